// Stand-in for FlycoBanner (com.flyco.*), which no package registry serves.
// Written from the callers pj/shops/ShopActivity.java and pj/shops/ShopDetialActivity.java.
package com.flyco.banner.anim.select;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.banner.anim.BaseAnimator;

/**
 * The selected indicator turns once around.
 */
public class RotateEnter extends BaseAnimator {

    public RotateEnter() {
        duration = 300;
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "rotation", 0f, 360f));
    }
}
