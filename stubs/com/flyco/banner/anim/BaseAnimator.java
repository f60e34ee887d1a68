// Stand-in for FlycoBanner (com.flyco.*), which no package registry serves.
// Written from the callers pj/shops/ShopActivity.java and pj/shops/ShopDetialActivity.java
// (setSelectAnimClass(RotateEnter.class) / setUnselectAnimClass(NoAnimExist.class)).
package com.flyco.banner.anim;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Animation played on a banner's indicator when it becomes selected or unselected. Subclasses
 * need a public no-argument constructor: the banner creates them from their class.
 */
public abstract class BaseAnimator {

    protected AnimatorSet animatorSet = new AnimatorSet();
    protected long duration = 200;

    public abstract void setAnimation(View view);

    public BaseAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    public void playOn(View view) {
        reset(view);
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    public static void reset(View view) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setRotation(0f);
        view.setRotationY(0f);
        view.setRotationX(0f);
    }
}
