/*
 * A ListView with a pull-down refresh header and a pull-up load-more footer whose sizes follow the
 * finger. dispatchTouchEvent decides on each move whether a header or footer drag begins, and
 * feeds the movement to updateHeaderHeight or updateFooterHeight. On release it either starts the
 * operation, or lets resetHeaderHeight and resetFooterHeight animate the row back. mPullRefreshing
 * and mPullLoading mark running operations until the caller calls stopRefresh or stopLoadMore. The
 * list is its own scroll listener: it forwards to the caller's listener and also starts loading
 * when a scroll brings the footer into view.
 */
package com.telvetra.app.widget.pulltorefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView with a pull-to-refresh header and a "load more" footer.
 * <ul>
 * <li>The constructor adds one header row (the refresh header) before any header a caller adds,
 * so the first caller row or header has position 1. The row stays when refresh is disabled (its
 * content is then hidden and its height 0).</li>
 * <li>The footer row is added on the first {@link #setAdapter} call (so it is the last footer). It
 * is hidden until {@link #setPullLoadEnable}(true).</li>
 * <li>Pulling down at the top further than the header height and releasing calls
 * {@link IXListViewListener#onRefresh()} (if refresh is enabled).</li>
 * <li>With load enabled, a click on the footer, pulling up at the end, or scrolling (touch or
 * fling) until the footer comes into view calls {@link IXListViewListener#onLoadMore()}.</li>
 * <li>{@link #stopRefresh()} and {@link #stopLoadMore()} end the running operation; both are safe
 * to call at any time.</li>
 * </ul>
 * Both extra rows are added as not selectable, so they never reach the item click listeners.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Refresh and load-more callbacks. */
    public interface IXListViewListener {
        /**
         * Called when a header pull is released beyond the header's content height while refresh
         * is enabled; the header stays open until stopRefresh.
         */
        void onRefresh();

        /**
         * Not called again until stopLoadMore or setPullLoadEnable clears mPullLoading, because
         * startLoadMore checks that flag first.
         */
        void onLoadMore();
    }

    /** Drag distance is divided by this, so the header follows the finger with some resistance. */
    private static final float OFFSET_RADIO = 1.8f;
    /** Pulling the footer up by more than this (dp) and releasing starts loading. */
    private static final int PULL_LOAD_MORE_DELTA_DP = 50;
    /**
     * Duration in milliseconds of both spring-back animations.
     */
    private static final int RESET_DURATION = 250;

    /**
     * Which row the current gesture is dragging. It is chosen once a move passes the touch slop
     * and cleared on UP or CANCEL.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_HEADER = 1;
    private static final int DRAG_FOOTER = 2;

    private IXListViewListener mListViewListener;
    private OnScrollListener mScrollListener;

    private XListViewHeader mHeaderView;
    private XListViewFooter mFooterView;
    /**
     * Becomes true once the footer is in the list. The load paths check it, so no load starts
     * before there is a footer row.
     */
    private boolean mIsFooterReady = false;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;

    /**
     * -1 means no gesture is being tracked; a MOVE that arrives without a DOWN starts tracking
     * from its own position.
     */
    private float mLastY = -1;
    private float mDownY;
    private int mDragMode = DRAG_NONE;
    /**
     * A drag begins only after the finger's total movement since DOWN exceeds this many pixels.
     */
    private int mTouchSlop;
    /**
     * 50dp in pixels; at density 3 that is 150.
     */
    private int mPullLoadDelta;

    private int mScrollState = SCROLL_STATE_IDLE;
    /**
     * atEnd from the previous onScroll call, so a load starts only when the end comes into view,
     * not while it stays there.
     */
    private boolean mWasAtEnd = false;

    private ValueAnimator mHeaderAnimator;
    private ValueAnimator mFooterAnimator;

    private final OnClickListener mFooterClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoadMore();
        }
    };

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // Registered through super because the overridden setOnScrollListener only stores the
        // caller's listener; this keeps the list receiving scroll callbacks itself.
        super.setOnScrollListener(this);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullLoadDelta = (int) (PULL_LOAD_MORE_DELTA_DP * getResources().getDisplayMetrics().density);

        mHeaderView = new XListViewHeader(context);
        // Added first and not selectable, so it is always position 0 and item clicks never report
        // it.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new XListViewFooter(context);
        // The footer is created and hidden here, but it joins the list only in setAdapter.
        mFooterView.hide();
        mFooterView.setOnClickListener(mFooterClick);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // ListView's own constructor may call this (android:entries) before the fields exist.
        if (mFooterView != null && !mIsFooterReady) {
            mIsFooterReady = true;
            // Added before super.setAdapter, so the adapter the list uses includes the footer. The
            // flag keeps later setAdapter calls from adding it again.
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    // ------------------------------------------------------------------ settings

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /** Enables or disables pull-to-refresh; when disabled the header row stays but is empty. */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Only the header's content visibility changes; the row stays at position 0, so caller
        // positions do not shift.
        mHeaderView.setContentVisible(enable);
    }

    /** Shows the footer and lets it start loading (true), or hides it (false). */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            // Both branches clear mPullLoading and set the footer back to normal, so toggling ends
            // the load state shown here; the listener's own work is not stopped.
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            mFooterView.hide();
        } else {
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public boolean isPullRefreshEnable() {
        return mEnablePullRefresh;
    }

    public boolean isPullLoadEnable() {
        return mEnablePullLoad;
    }

    public boolean isRefreshing() {
        return mPullRefreshing;
    }

    public boolean isLoadingMore() {
        return mPullLoading;
    }

    /** Sets the text shown after the header's "上次更新时间：" label. */
    public void setRefreshTime(String time) {
        mHeaderView.setTime(time);
    }

    /** The refresh header row (position 0). */
    public XListViewHeader getHeaderView() {
        return mHeaderView;
    }

    /** The load-more footer row; a click on it (or on its hint text) starts loading. */
    public XListViewFooter getFooterView() {
        return mFooterView;
    }

    // ------------------------------------------------------------------ stop

    /** Ends a refresh and collapses the header. Safe when no refresh is running. */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        // The header returns to its normal state whether or not a refresh was running.
        mHeaderView.setState(XListViewHeader.STATE_NORMAL);
        // During a header drag the finger controls the height, and the release path runs
        // resetHeaderHeight itself.
        if (mDragMode != DRAG_HEADER) {
            resetHeaderHeight();
        }
    }

    /** Ends a load-more and resets the footer. Safe when no load is running. */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        // Only the footer's state is reset; its visibility and margin are left as they are.
        mFooterView.setState(XListViewFooter.STATE_NORMAL);
    }

    // ------------------------------------------------------------------ start

    private void startRefresh() {
        // A refresh that never came back (one that found no network) does not block a new pull.
        if (!mEnablePullRefresh) {
            return;
        }
        // Set before onRefresh, so a listener that calls stopRefresh straight away does clear it,
        // and the release path then collapses the header.
        mPullRefreshing = true;
        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // No load starts while load is disabled, while one is already running, or before the
        // footer has been added.
        if (!mEnablePullLoad || mPullLoading || !mIsFooterReady) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    // ------------------------------------------------------------------ header / footer height

    private void updateHeaderHeight(float delta) {
        // delta can be negative, so moving the finger back up shrinks the header again.
        mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // Uses the same test as release: for example, with a 60 px content height, 70 px
            // visible shows READY and 60 shows NORMAL.
            if (mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
                mHeaderView.setState(XListViewHeader.STATE_READY);
            } else {
                mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        // Keeps the list scrolled to the top, so a growing header pushes the rows down instead of
        // scrolling them away.
        setSelection(0);
    }

    /** Animates the header to its rest height: the content height while refreshing, else 0. */
    private void resetHeaderHeight() {
        int from = mHeaderView.getVisiableHeight();
        // While refreshing, the header rests open at its content height; otherwise it closes to 0.
        int to = mPullRefreshing ? mHeaderView.getContentHeight() : 0;
        if (mHeaderAnimator != null) {
            // A running animation is cancelled first so that it cannot keep writing the old
            // target. When from equals to, the method stops after that.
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
                mHeaderView.setVisiableHeight((Integer) animation.getAnimatedValue());
            }
        });
        final int target = to;
        mHeaderAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mHeaderView.setVisiableHeight(target);
            }
        });
        mHeaderAnimator.start();
    }

    private void updateFooterHeight(float delta) {
        // The footer's bottom margin is the pull distance; delta is positive when the finger moves
        // up.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            // For example, at density 3 the threshold is 150 px, so a 160 px margin shows READY.
            if (height > mPullLoadDelta) {
                mFooterView.setState(XListViewFooter.STATE_READY);
            } else {
                mFooterView.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int from = mFooterView.getBottomMargin();
        if (mFooterAnimator != null) {
            mFooterAnimator.cancel();
        }
        // Nothing to animate back when the footer is not pulled.
        if (from == 0) {
            return;
        }
        mFooterAnimator = ValueAnimator.ofInt(from, 0);
        mFooterAnimator.setDuration(RESET_DURATION);
        mFooterAnimator.setInterpolator(new DecelerateInterpolator());
        mFooterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFooterView.setBottomMargin((Integer) animation.getAnimatedValue());
            }
        });
        mFooterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mFooterView.setBottomMargin(0);
            }
        });
        mFooterAnimator.start();
    }

    // ------------------------------------------------------------------ touch

    private boolean isAtTop() {
        // Position 0 is the refresh header, and canScrollVertically(-1) being false means nothing
        // is scrolled above the top.
        return getFirstVisiblePosition() == 0 && !canScrollVertically(-1);
    }

    private boolean isAtBottom() {
        // An empty list counts as at the bottom. Otherwise the last visible position must be the
        // final row, which is the footer once it is added.
        return !canScrollVertically(1)
                && (getChildCount() == 0 || getLastVisiblePosition() >= getCount() - 1);
    }

    /**
     * The pull gestures are recognised here rather than in onTouchEvent, so that they also work
     * when the finger went down on a clickable row. Once a pull starts, the list and its rows get
     * a CANCEL and the rest of the gesture is consumed here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // mDownY keeps the gesture's start for the slop test, and mLastY gives each move's
                // own step.
                mLastY = y;
                mDownY = y;
                mDragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE: {
                if (mLastY == -1) {
                    mLastY = y;
                    mDownY = y;
                }
                float deltaY = y - mLastY;
                mLastY = y;
                if (mDragMode == DRAG_NONE) {
                    float total = y - mDownY;
                    // The finger must have moved down past the slop at the top. For example, with
                    // a slop of 24, DOWN at 500 and a MOVE at 530 give 30, which starts a header
                    // drag.
                    if (mEnablePullRefresh && isAtTop() && total > mTouchSlop) {
                        // Only this step's movement counts, so that a gesture which scrolled
                        // the content back to the top does not make the header jump.
                        beginDrag(ev, DRAG_HEADER);
                    } else if (mEnablePullLoad && !mPullLoading && mIsFooterReady && isAtBottom()
                            && total < -mTouchSlop) {
                        // A footer drag needs upward movement past the slop, load enabled and
                        // idle, the footer added and the list at its end.
                        beginDrag(ev, DRAG_FOOTER);
                    }
                }
                if (mDragMode == DRAG_HEADER) {
                    // The header grows by the step divided by 1.8, so an 18 px finger move adds 10
                    // px.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    // Returning true here means ListView never sees the move, so the rows do not
                    // scroll during a pull.
                    return true;
                } else if (mDragMode == DRAG_FOOTER) {
                    // Moving up gives a negative deltaY, so the sign is flipped for the margin to
                    // grow.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Cleared so that a MOVE without a DOWN starts tracking afresh.
                mLastY = -1;
                // The mode is cleared before any callback runs, so a stopRefresh called from
                // within onRefresh sees DRAG_NONE and collapses the header itself.
                int mode = mDragMode;
                mDragMode = DRAG_NONE;
                if (mode == DRAG_HEADER) {
                    // Only a real UP past the content height starts a refresh; a CANCEL always
                    // springs back.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mEnablePullRefresh
                            && mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
                        startRefresh();
                    } else if (!mPullRefreshing) {
                        mHeaderView.setState(XListViewHeader.STATE_NORMAL);
                    }
                    // After startRefresh the header animates to its content height; otherwise it
                    // closes to 0.
                    resetHeaderHeight();
                    return true;
                } else if (mode == DRAG_FOOTER) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mEnablePullLoad
                            && mFooterView.getBottomMargin() > mPullLoadDelta) {
                        // The margin must pass the 50dp threshold on an UP; a shorter pull only
                        // springs back.
                        startLoadMore();
                    } else if (!mPullLoading) {
                        mFooterView.setState(XListViewFooter.STATE_NORMAL);
                    }
                    resetFooterHeight();
                    return true;
                }
                break;
            }
            default:
                break;
        }
        // Gestures that never become a pull go to ListView normally, including the DOWN, so rows
        // can still be pressed and clicked.
        return super.dispatchTouchEvent(ev);
    }

    private void beginDrag(MotionEvent ev, int mode) {
        mDragMode = mode;
        // Take over from a running spring-back animation.
        ValueAnimator running = mode == DRAG_HEADER ? mHeaderAnimator : mFooterAnimator;
        if (running != null) {
            running.cancel();
        }
        // A copy of the current event, turned into CANCEL and sent to super, ends the list's own
        // scroll and the pressed state of any row. The copy is recycled because obtain allocates
        // it.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        ViewParent parent = getParent();
        if (parent != null) {
            // Stops enclosing views from intercepting the rest of the gesture, so the pull is not
            // taken over by a parent.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    // ------------------------------------------------------------------ scroll

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // super is not called, so the list stays its own scroll listener and only forwards to l.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stored so that onScroll can tell a user scroll or fling from a plain layout pass, which
        // comes with SCROLL_STATE_IDLE.
        mScrollState = scrollState;
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // totalItemCount includes the header and footer rows. For example, first 5, visible 6 and
        // total 11 give 5 + 6 = 11, so the end is in view.
        boolean atEnd = totalItemCount > 0 && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount;
        // Load when the user scrolls the footer into view; a layout pass alone (new data, or a
        // failed load leaving the footer in view) does not start another load.
        if (atEnd && !mWasAtEnd && mScrollState != SCROLL_STATE_IDLE) {
            startLoadMore();
        }
        // Updated on every call, so scrolling away from the end and back starts another load.
        mWasAtEnd = atEnd;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
