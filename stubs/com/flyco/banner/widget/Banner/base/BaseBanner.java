// Stand-in for FlycoBanner (com.flyco.*), which no package registry serves.
// Written from the callers pj/shops/ShopActivity.java and pj/shops/ShopDetialActivity.java
// (through the app's user.widget.SimpleImageBanner, which extends BaseIndicatorBanner).
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.banner.anim.BaseAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: a ViewPager of slides built by {@link #onCreateItemView(int)} from the source list
 * {@link #mDatas}, with a bottom bar holding the caption (set through
 * {@link #onTitleSlect(TextView, int)}) and the indicator ({@link #onCreateIndicator()}).
 *
 * <p>{@link #startScroll()} shows the source and, with more than one slide, moves to the next
 * slide after {@code delay} seconds and then every {@code period} seconds, wrapping around. The
 * scrolling pauses while a finger is down and while the view is detached. The setters return the
 * subclass type so they chain.
 *
 * @param <E> slide data type
 * @param <T> the concrete banner class
 */
public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {

    public interface OnItemClickL {
        void onItemClick(int position);
    }

    protected Context mContext;
    protected List<E> mDatas = new ArrayList<E>();
    protected ViewPager mViewPager;
    protected int mCurrentPositon;
    protected Class<? extends BaseAnimator> mSelectAnimClass;
    protected Class<? extends BaseAnimator> mUnselectAnimClass;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView titleView;
    private final LinearLayout indicatorContainer;
    private final LinearLayout bottomBar;
    private final SlideAdapter adapter = new SlideAdapter();
    private long delaySeconds = 5;
    private long periodSeconds = 5;
    private boolean scrolling;
    private boolean scheduled;
    private OnItemClickL onItemClickL;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            scheduled = false;
            int count = mDatas.size();
            if (!scrolling || count < 2) {
                return;
            }
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            schedule(periodSeconds);
        }
    };

    public BaseBanner(Context context) {
        this(context, null);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (6 * density);
        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setPadding(pad * 2, pad, pad * 2, pad);
        bottomBar.setBackgroundColor(Color.argb(0x55, 0, 0, 0));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.addView(indicatorContainer, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomBar, barParams);

        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageShown(position);
            }
        });
    }

    /** Builds the view of the slide at this position of {@link #mDatas}. */
    protected abstract View onCreateItemView(int position);

    /** Builds the indicator shown at the right of the bottom bar; null: none. */
    protected View onCreateIndicator() {
        return null;
    }

    /** Moves the indicator to this slide. */
    protected void setCurrentIndicator(int position) {
    }

    /** Puts the caption of this slide into the bottom bar's text view. */
    protected void onTitleSlect(TextView tv, int position) {
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setSource(List<E> list) {
        mDatas = list == null ? new ArrayList<E>() : list;
        return self();
    }

    public T setDelay(long delaySeconds) {
        this.delaySeconds = Math.max(0, delaySeconds);
        return self();
    }

    public T setPeriod(long periodSeconds) {
        this.periodSeconds = Math.max(1, periodSeconds);
        return self();
    }

    public T setSelectAnimClass(Class<? extends BaseAnimator> animClass) {
        mSelectAnimClass = animClass;
        return self();
    }

    public T setUnselectAnimClass(Class<? extends BaseAnimator> animClass) {
        mUnselectAnimClass = animClass;
        return self();
    }

    public void setOnItemClickL(OnItemClickL listener) {
        onItemClickL = listener;
    }

    /** Shows the source from its first slide and starts the automatic scrolling. */
    public void startScroll() {
        adapter.notifyDataSetChanged();
        indicatorContainer.removeAllViews();
        View indicator = onCreateIndicator();
        if (indicator != null) {
            indicatorContainer.addView(indicator);
        }
        mViewPager.setCurrentItem(0, false);
        onPageShown(0);
        scrolling = true;
        handler.removeCallbacks(advance);
        scheduled = false;
        schedule(delaySeconds);
    }

    /** Stops the automatic scrolling. */
    public void pauseScroll() {
        scrolling = false;
        handler.removeCallbacks(advance);
        scheduled = false;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public List<E> getSource() {
        return mDatas;
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /** Creates an animator of this class; null when there is none or it cannot be made. */
    protected static BaseAnimator newAnimator(Class<? extends BaseAnimator> animClass) {
        if (animClass == null) {
            return null;
        }
        try {
            return animClass.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(advance);
                scheduled = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    schedule(periodSeconds);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) {
            schedule(periodSeconds);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advance);
        scheduled = false;
        super.onDetachedFromWindow();
    }

    private void schedule(long seconds) {
        if (scheduled || mDatas.size() < 2) {
            return;
        }
        scheduled = true;
        handler.postDelayed(advance, seconds * 1000L);
    }

    private void onPageShown(int position) {
        mCurrentPositon = position;
        if (position >= 0 && position < mDatas.size()) {
            onTitleSlect(titleView, position);
            setCurrentIndicator(position);
        }
    }

    private class SlideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View item = onCreateItemView(position);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickL != null) {
                        onItemClickL.onItemClick(position);
                    }
                }
            });
            container.addView(item, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
