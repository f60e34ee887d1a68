// Stand-in for FlycoBanner (com.flyco.*), which no package registry serves.
// The app's user.widget.SimpleImageBanner extends this class (used by pj/shops/ShopActivity.java
// and pj/shops/ShopDetialActivity.java).
package com.flyco.banner.widget.Banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flyco.banner.anim.BaseAnimator;
import com.flyco.banner.widget.Banner.base.BaseBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner with one dot per slide: the current dot is white, the others grey; the select and
 * unselect animations play on the dots that change.
 */
public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {

    private final List<ImageView> dots = new ArrayList<ImageView>();
    private int lastDot = -1;

    public BaseIndicatorBanner(Context context) {
        this(context, null);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View onCreateIndicator() {
        dots.clear();
        lastDot = -1;
        float density = mContext.getResources().getDisplayMetrics().density;
        int size = (int) (6 * density);
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView dot = new ImageView(mContext);
            dot.setImageDrawable(dotDrawable(false, size));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = i == 0 ? 0 : size;
            container.addView(dot, lp);
            dots.add(dot);
        }
        return container;
    }

    @Override
    protected void setCurrentIndicator(int position) {
        if (position < 0 || position >= dots.size()) {
            return;
        }
        int size = dots.get(position).getLayoutParams().width;
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageDrawable(dotDrawable(i == position, size));
        }
        if (lastDot >= 0 && lastDot < dots.size() && lastDot != position) {
            BaseAnimator unselect = newAnimator(mUnselectAnimClass);
            if (unselect != null) {
                unselect.playOn(dots.get(lastDot));
            }
        }
        BaseAnimator select = newAnimator(mSelectAnimClass);
        if (select != null) {
            select.playOn(dots.get(position));
        }
        lastDot = position;
    }

    /** The index of the highlighted dot, or -1. */
    public int getCurrentIndicator() {
        return lastDot;
    }

    /**
     * Dot size, gap and colours are fixed here (6dp dots, 6dp gaps, white and translucent white);
     * the library reads them from its bb_indicator attributes and setters.
     */
    private static GradientDrawable dotDrawable(boolean selected, int size) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setSize(size, size);
        d.setColor(selected ? Color.WHITE : Color.argb(0x88, 0xFF, 0xFF, 0xFF));
        return d;
    }
}
