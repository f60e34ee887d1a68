// Stand-in for FlycoBanner (com.flyco.*), which no package registry serves.
// Written from the callers pj/shops/ShopActivity.java and pj/shops/ShopDetialActivity.java.
package com.flyco.banner.anim.unselect;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.banner.anim.BaseAnimator;

/**
 * The unselected indicator just stays as it is.
 */
public class NoAnimExist extends BaseAnimator {

    public NoAnimExist() {
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 1f, 1f));
    }
}
