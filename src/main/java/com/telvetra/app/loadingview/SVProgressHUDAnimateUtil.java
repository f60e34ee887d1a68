/*
 * Maps a HUD gravity to its enter or exit animation resource: slide for top and bottom, fade for
 * center.
 */
package com.telvetra.app.loadingview;

import android.view.Gravity;

import com.easemob.easeui.R;

public class SVProgressHUDAnimateUtil {

    private static final int INVALID = -1;

    static int getAnimationResource(int gravity, boolean isInAnimation) {
        // Matches exact values only, so a combined flag such as TOP | LEFT gets INVALID (-1).
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.svslide_in_bottom : R.anim.svslide_out_bottom;
            case Gravity.CENTER:
                return isInAnimation ? R.anim.svfade_in_center : R.anim.svfade_out_center;
            case Gravity.TOP:
                return isInAnimation ? R.anim.svslide_in_top : R.anim.svslide_out_top;
            default:
                return INVALID;
        }
    }

}
