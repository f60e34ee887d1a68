/*
 * Wraps a content view between a stretchable header and footer inside a ScrollView, and turns
 * vertical drags at the edges into refresh and load-more requests. dispatchTouchEvent watches
 * every gesture. Once a pull passes the touch slop at the top or bottom, beginDrag takes the
 * gesture away from the ScrollView and its children, and later moves grow the header height or the
 * footer bottom margin. On release, startRefresh or startLoadMore set the busy flags, switch the
 * header or footer state and call the listener. The reset methods then animate the sizes back, and
 * stopRefresh and stopLoadMore clear the busy flags when the caller's work is done.
 */
package com.telvetra.app.widget.pulltorefresh2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.telvetra.app.widget.pulltorefresh.XListViewFooter;
import com.telvetra.app.widget.pulltorefresh.XListViewHeader;

/**
 * A ScrollView with a pull-to-refresh header and a "load more" footer around a content view set
 * with {@link #setView(View)}. It builds its only child itself (header, content, footer in a
 * vertical LinearLayout), so a layout must not put children inside it.
 * <ul>
 * <li>Pulling down at the top further than the header height and releasing calls
 * {@link IXScrollViewListener#onRefresh()} (if refresh is enabled).</li>
 * <li>With load enabled, a click on the footer or pulling up at the bottom calls
 * {@link IXScrollViewListener#onLoadMore()}; with auto-load also enabled, scrolling down to the
 * bottom does too.</li>
 * <li>{@link #stopRefresh()} and {@link #stopLoadMore()} are safe to call at any time.</li>
 * </ul>
 */
public class XScrollView extends ScrollView {

    /** Refresh and load-more callbacks. */
    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger movement is divided by this, so a 90 px drag grows the header or footer by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Pull-up distance in dp, converted at init, that the footer's bottom margin must exceed
     * before a release loads more.
     */
    private static final int PULL_LOAD_MORE_DELTA_DP = 50;
    private static final int RESET_DURATION = 250;

    /**
     * Which edge the current gesture is stretching; set by beginDrag and cleared on down, up and
     * cancel.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_HEADER = 1;
    private static final int DRAG_FOOTER = 2;

    private LinearLayout mLayout;
    private LinearLayout mContentLayout;
    private XListViewHeader mHeader;
    private XListViewFooter mFooter;

    private IXScrollViewListener mListener;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mEnableAutoLoad = false;
    private boolean mPullLoading = false;

    /**
     * -1 marks that no gesture is being tracked; it is set again on up and cancel.
     */
    private float mLastY = -1;
    private float mDownY;
    private int mDragMode = DRAG_NONE;
    private int mTouchSlop;
    private int mPullLoadDelta;
    /**
     * Whether the last scroll position was at the bottom, so that auto-load fires only on arriving
     * there.
     */
    private boolean mWasAtBottom = false;

    /**
     * Kept so that a new drag or a new reset can cancel the previous spring-back.
     */
    private ValueAnimator mHeaderAnimator;
    private ValueAnimator mFooterAnimator;

    public XScrollView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Truncated to whole pixels; at density 3 this is 150.
        mPullLoadDelta = (int) (PULL_LOAD_MORE_DELTA_DP * getResources().getDisplayMetrics().density);
        // Stretches the inner layout to at least the viewport height, so with short content the
        // footer sits at the bottom of the view.
        setFillViewport(true);

        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        mHeader = new XListViewHeader(context);
        mLayout.addView(mHeader, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mContentLayout = new LinearLayout(context);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.addView(mContentLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mFooter = new XListViewFooter(context);
        // Hidden from the start to match load being disabled by default.
        mFooter.hide();
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // startLoadMore ignores the click while load is disabled or already running.
                startLoadMore();
            }
        });
        mLayout.addView(mFooter, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The inner layout is this ScrollView's only child, which is why layouts must not add
        // children of their own.
        addView(mLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Puts the content between header and footer, replacing any earlier content. */
    public void setView(View content) {
        // Old content is removed first; a null argument therefore just clears the content.
        mContentLayout.removeAllViews();
        if (content == null) {
            return;
        }
        ViewParent parent = content.getParent();
        // A view that still has a parent cannot be added to another ViewGroup, so it is detached
        // first.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(content);
        }
        mContentLayout.addView(content, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The LinearLayout holding the content set with {@link #setView(View)}. */
    public LinearLayout getContentLayout() {
        return mContentLayout;
    }

    public XListViewHeader getHeaderView() {
        return mHeader;
    }

    public XListViewFooter getFooterView() {
        return mFooter;
    }

    public void setIXScrollViewListener(IXScrollViewListener l) {
        mListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Only the header's content is hidden; the row stays, and dispatchTouchEvent starts no
        // header drag while this flag is off.
        mHeader.setContentVisible(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Any load in progress is forgotten here, and the footer returns to its normal hint
        // whichever way the flag goes.
        mPullLoading = false;
        mFooter.setState(XListViewFooter.STATE_NORMAL);
        if (enable) {
            mFooter.show();
        } else {
            mFooter.hide();
        }
    }

    /** With load enabled, scrolling down to the bottom starts loading. */
    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    public boolean isPullRefreshEnable() {
        return mEnablePullRefresh;
    }

    public boolean isPullLoadEnable() {
        return mEnablePullLoad;
    }

    public boolean isAutoLoadEnable() {
        return mEnableAutoLoad;
    }

    public boolean isRefreshing() {
        return mPullRefreshing;
    }

    public boolean isLoadingMore() {
        return mPullLoading;
    }

    public void setRefreshTime(String time) {
        mHeader.setTime(time);
    }

    /** Ends a refresh and collapses the header. Safe when no refresh is running. */
    public void stopRefresh() {
        mPullRefreshing = false;
        mHeader.setState(XListViewHeader.STATE_NORMAL);
        // During a header drag the release handler resets the height; animating now would fight
        // the finger's updates.
        if (mDragMode != DRAG_HEADER) {
            resetHeaderHeight();
        }
    }

    /** Ends a load-more and resets the footer. Safe when no load is running. */
    public void stopLoadMore() {
        mPullLoading = false;
        // The footer's margin is not touched here; it springs back when a footer drag ends.
        mFooter.setState(XListViewFooter.STATE_NORMAL);
    }

    private void startRefresh() {
        // A refresh that never came back (one that found no network) does not block a new pull.
        if (!mEnablePullRefresh) {
            return;
        }
        mPullRefreshing = true;
        mHeader.setState(XListViewHeader.STATE_REFRESHING);
        // With no listener set, the header still shows the refreshing state until stopRefresh.
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // The footer click and the auto-load path both land here, so this check keeps a load from
        // starting twice or while disabled.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooter.setState(XListViewFooter.STATE_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    // ------------------------------------------------------------------ heights

    private void updateHeaderHeight(float delta) {
        // The delta is truncated to whole pixels before it is added, so a move of 0.9 px changes
        // nothing; the header clamps the sum at 0.
        mHeader.setVisiableHeight((int) delta + mHeader.getVisiableHeight());
        // During a refresh the header keeps its spinner state while it is dragged.
        if (mEnablePullRefresh && !mPullRefreshing) {
            mHeader.setState(mHeader.getVisiableHeight() > mHeader.getContentHeight()
                    ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
        }
    }

    private void resetHeaderHeight() {
        int from = mHeader.getVisiableHeight();
        // A running refresh keeps the header open at content height; otherwise it closes to 0.
        final int to = mPullRefreshing ? mHeader.getContentHeight() : 0;
        // The old animation is cancelled before the equality check, so it cannot keep changing the
        // height after this call returns.
        if (mHeaderAnimator != null) {
            mHeaderAnimator.cancel();
        }
        if (from == to) {
            return;
        }
        mHeaderAnimator = ValueAnimator.ofInt(from, to);
        mHeaderAnimator.setDuration(RESET_DURATION);
        mHeaderAnimator.setInterpolator(new DecelerateInterpolator());
        mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mHeader.setVisiableHeight((Integer) animation.getAnimatedValue());
            }
        });
        mHeaderAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mHeader.setVisiableHeight(to);
            }
        });
        mHeaderAnimator.start();
    }

    private void updateFooterHeight(float delta) {
        // The state is chosen from the unclamped sum, and setBottomMargin then clamps negatives;
        // at density 3, a margin of 140 plus a delta of 20 gives 160, which exceeds 150 and is
        // ready.
        int height = mFooter.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            mFooter.setState(height > mPullLoadDelta
                    ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
        }
        mFooter.setBottomMargin(height);
        // Keep the growing footer in view.
        post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the UI thread, once the margin change has had a chance to be laid
                // out; ScrollView clamps the target to its largest scroll, which is the bottom.
                scrollTo(0, mLayout.getHeight());
            }
        });
    }

    private void resetFooterHeight() {
        int from = mFooter.getBottomMargin();
        if (mFooterAnimator != null) {
            mFooterAnimator.cancel();
        }
        // Unlike the header, the footer always returns to 0, even while a load is running.
        if (from == 0) {
            return;
        }
        mFooterAnimator = ValueAnimator.ofInt(from, 0);
        mFooterAnimator.setDuration(RESET_DURATION);
        mFooterAnimator.setInterpolator(new DecelerateInterpolator());
        mFooterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFooter.setBottomMargin((Integer) animation.getAnimatedValue());
            }
        });
        mFooterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mFooter.setBottomMargin(0);
            }
        });
        mFooterAnimator.start();
    }

    // ------------------------------------------------------------------ touch

    private boolean isAtTop() {
        return getScrollY() <= 0;
    }

    private boolean isAtBottom() {
        // This is also true when the content is too short to scroll at all, so a pull-up works on
        // short content.
        return !canScrollVertically(1);
    }

    /**
     * Pull gestures are recognised here, so that they also work when the content is too short to
     * scroll (ScrollView then does not intercept) or the finger went down on a clickable child.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw screen coordinates; only differences between them are used.
        float y = ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts undecided; the down is still passed to the ScrollView
                // through super below.
                mLastY = y;
                mDownY = y;
                mDragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE: {
                // A move with no recorded down starts tracking from this point, so its delta is 0.
                if (mLastY == -1) {
                    mLastY = y;
                    mDownY = y;
                }
                float deltaY = y - mLastY;
                mLastY = y;
                if (mDragMode == DRAG_NONE) {
                    // Direction and slop are judged on the total travel since the down, so a slow
                    // drag that crosses the slop over several moves still starts a pull.
                    float total = y - mDownY;
                    if (mEnablePullRefresh && isAtTop() && total > mTouchSlop) {
                        // Only this step's movement counts, so that a gesture which scrolled
                        // the content back to the top does not make the header jump.
                        beginDrag(ev, DRAG_HEADER);
                    } else if (mEnablePullLoad && !mPullLoading && isAtBottom()
                            && total < -mTouchSlop) {
                        beginDrag(ev, DRAG_FOOTER);
                    }
                }
                if (mDragMode == DRAG_HEADER) {
                    // Returning true without calling super keeps the ScrollView from scrolling
                    // while a pull is being stretched.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    return true;
                } else if (mDragMode == DRAG_FOOTER) {
                    // Upward moves have a negative deltaY, so the sign is flipped to grow the
                    // footer.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mLastY = -1;
                int mode = mDragMode;
                mDragMode = DRAG_NONE;
                // Only a real release can start work; a cancel just lets the size spring back.
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (mode == DRAG_HEADER) {
                    if (up && mEnablePullRefresh
                            && mHeader.getVisiableHeight() > mHeader.getContentHeight()) {
                        // At density 2 the header must be taller than 120 px, which takes over 216
                        // px of finger travel.
                        startRefresh();
                    } else if (!mPullRefreshing) {
                        mHeader.setState(XListViewHeader.STATE_NORMAL);
                    }
                    resetHeaderHeight();
                    // The release is consumed; the ScrollView and its children already received a
                    // cancel in beginDrag.
                    return true;
                } else if (mode == DRAG_FOOTER) {
                    // At density 3 the margin must exceed 150 px, which takes over 270 px of
                    // upward finger travel.
                    if (up && mEnablePullLoad && mFooter.getBottomMargin() > mPullLoadDelta) {
                        startLoadMore();
                    } else if (!mPullLoading) {
                        mFooter.setState(XListViewFooter.STATE_NORMAL);
                    }
                    resetFooterHeight();
                    return true;
                }
                break;
            }
            default:
                break;
        }
        // Gestures that never became pulls pass through unchanged.
        return super.dispatchTouchEvent(ev);
    }

    private void beginDrag(MotionEvent ev, int mode) {
        mDragMode = mode;
        // Take over from a running spring-back animation.
        ValueAnimator running = mode == DRAG_HEADER ? mHeaderAnimator : mFooterAnimator;
        if (running != null) {
            running.cancel();
        }
        // A copy of the event turned into a cancel ends the ScrollView's own gesture and any press
        // on a child under the finger, so no click follows the pull.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        ViewParent parent = getParent();
        if (parent != null) {
            // Stops ancestors from intercepting the rest of this gesture.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Bottom is judged against the inner layout's height, footer included; for example, an 800
        // px view scrolled to 1200 in a 2000 px layout counts as being at the bottom.
        boolean atBottom = mLayout != null && t + getHeight() >= mLayout.getHeight();
        // Only a scroll that reaches the bottom starts an automatic load; staying there (for
        // example after a failed load) does not repeat it.
        if (atBottom && !mWasAtBottom && t > oldt && mEnableAutoLoad) {
            // startLoadMore also requires load to be enabled, so auto-load alone starts nothing.
            startLoadMore();
        }
        mWasAtBottom = atBottom;
    }
}
