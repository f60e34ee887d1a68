// Stand-in for the SweetAlert dialog library (com.wenhui.pedant.SweetAlert), which no package
// registry serves. Written from the calls in pj/shops/GoodFragment.java and
// qlearn/mine/AddressManageActivity.java (getProgressHelper().setBarColor(...)).
package com.wenhui.pedant.SweetAlert;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

/**
 * Look of the spinner a {@link SweetAlertDialog} shows in PROGRESS_TYPE.
 */
public class ProgressHelper {

    private ProgressBar progressBar;
    private int barColor = 0xFF000000;
    private boolean barColorSet;

    ProgressHelper() {
    }

    public void setBarColor(int color) {
        barColor = color;
        barColorSet = true;
        apply();
    }

    public int getBarColor() {
        return barColor;
    }

    void setProgressBar(ProgressBar bar) {
        progressBar = bar;
        apply();
    }

    private void apply() {
        if (progressBar == null || !barColorSet) {
            return;
        }
        // Tints the platform spinner's drawable; the library instead colours the bar of its own
        // ProgressWheel view.
        Drawable d = progressBar.getIndeterminateDrawable();
        if (d != null) {
            d.mutate().setColorFilter(barColor, PorterDuff.Mode.SRC_IN);
        }
        progressBar.invalidate();
    }
}
