/*
 * Builds a load-more row in code: a vertical LinearLayout holding one centred horizontal content
 * row, with a small spinner and a hint text inside it. setState swaps the hint text and the
 * spinner's visibility. setBottomMargin stretches the space under the content row, and hide and
 * show collapse or restore that row's height. A scrolling container drives these from its touch
 * handling, and a click listener set on the row is also set on the hint text.
 */
package com.telvetra.app.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "load more" row: a hint ("查看更多") and a spinner shown while loading. Built in code.
 * {@link #hide()} collapses it to zero height, {@link #show()} restores it. The bottom margin
 * grows while the user pulls up past the end of the list.
 */
public class XListViewFooter extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    static final String HINT_NORMAL = "查看更多";
    static final String HINT_READY = "松开载入更多";
    static final String HINT_LOADING = "正在加载...";

    private LinearLayout mContentView;
    private ProgressBar mProgressBar;
    private TextView mHintView;
    private int mState = STATE_NORMAL;
    private boolean mShowing = true;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Converts dp to pixels and truncates the result; at density 1.5, dp(50) gives 75 and dp(24)
     * gives 36.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        mContentView = new LinearLayout(context);
        mContentView.setOrientation(HORIZONTAL);
        mContentView.setGravity(Gravity.CENTER);
        mContentView.setMinimumHeight(dp(50));
        int pad = dp(10);
        mContentView.setPadding(pad, pad, pad, pad);
        // The content row carries the bottom margin and the height that the methods below change,
        // so its LayoutParams must stay LinearLayout.LayoutParams for their casts to hold.
        addView(mContentView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LinearLayout.LayoutParams progressLp = new LinearLayout.LayoutParams(dp(24), dp(24));
        progressLp.rightMargin = dp(10);
        mContentView.addView(mProgressBar, progressLp);
        // GONE rather than INVISIBLE, so the hint alone stays centred until loading starts.
        mProgressBar.setVisibility(View.GONE);

        mHintView = new TextView(context);
        mHintView.setText(HINT_NORMAL);
        mHintView.setTextColor(Color.DKGRAY);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mContentView.addView(mHintView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
    }

    /** One of {@link #STATE_NORMAL}, {@link #STATE_READY}, {@link #STATE_LOADING}. */
    public void setState(int state) {
        // Any value other than STATE_LOADING or STATE_READY is displayed like STATE_NORMAL, but it
        // is still stored and returned by getState as given.
        mState = state;
        if (state == STATE_LOADING) {
            mProgressBar.setVisibility(View.VISIBLE);
            mHintView.setText(HINT_LOADING);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mHintView.setText(state == STATE_READY ? HINT_READY : HINT_NORMAL);
        }
    }

    public int getState() {
        return mState;
    }

    public void setBottomMargin(int height) {
        // Negative values clamp to 0, so callers can pass a shrinking running sum without checking
        // it first.
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        // Only a changed margin is applied, so repeated equal values during a drag request no new
        // layout.
        if (lp.bottomMargin != height) {
            lp.bottomMargin = height;
            mContentView.setLayoutParams(lp);
        }
    }

    public int getBottomMargin() {
        return ((LinearLayout.LayoutParams) mContentView.getLayoutParams()).bottomMargin;
    }

    /** Collapses the row to zero height. */
    public void hide() {
        mShowing = false;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        // Zero height plus GONE removes the row from layout; the margin is cleared too, so a later
        // show starts with no leftover space below the row.
        lp.height = 0;
        lp.bottomMargin = 0;
        mContentView.setLayoutParams(lp);
        mContentView.setVisibility(View.GONE);
    }

    /** Restores the row. */
    public void show() {
        mShowing = true;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        // Only the height is restored; the bottom margin stays at 0 until setBottomMargin changes
        // it.
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
        mContentView.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return mShowing;
    }

    public CharSequence getHintText() {
        return mHintView.getText();
    }

    /** The hint TextView; it forwards clicks like the row itself. */
    public TextView getHintView() {
        return mHintView;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // A click on the text (for example performClick on the view found by its text) acts like
        // a click on the row.
        mHintView.setOnClickListener(l);
        // A non-null listener makes the text clickable, but passing null leaves it clickable, so
        // clicking is switched off here explicitly.
        if (l == null) {
            mHintView.setClickable(false);
        }
    }
}
