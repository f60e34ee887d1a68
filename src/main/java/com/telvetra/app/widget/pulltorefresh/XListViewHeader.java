/*
 * Builds a pull-to-refresh header in code: an outer container whose height is the visible height,
 * holding a fixed-height content row with a hint and time text block, and an arrow and a spinner
 * to the left of that block. A scrolling container calls setVisiableHeight while the user pulls
 * and compares the result with getContentHeight to decide when a release should refresh. setState
 * switches the hint text and swaps the arrow for the spinner, and it rotates the arrow between the
 * normal and ready states. setTime fills and shows the optional last-update line.
 */
package com.telvetra.app.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The pull-to-refresh header: an arrow or a spinner next to a hint ("下拉刷新") and the last
 * refresh time. Built in code. Its visible height grows while the user pulls; the content (a fixed
 * height row) is aligned to the bottom of the visible part.
 */
public class XListViewHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    static final String HINT_NORMAL = "下拉刷新";
    static final String HINT_READY = "松开刷新数据";
    static final String HINT_LOADING = "正在加载...";
    static final String TIME_LABEL = "上次更新时间：";

    private static final int CONTENT_HEIGHT_DP = 60;

    private LinearLayout mContainer;
    private RelativeLayout mContent;
    private ImageView mArrowImageView;
    private ProgressBar mProgressBar;
    private TextView mHintTextView;
    private LinearLayout mTimeLine;
    private TextView mTimeTextView;
    private int mState = STATE_NORMAL;
    private int mContentHeight;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Converts dp to pixels and truncates the result; at density 2, dp(24) gives 48.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        // At density 2 this is 120 px; the pull must exceed it before a release can refresh.
        mContentHeight = dp(CONTENT_HEIGHT_DP);

        // The container's height is the visible height; it starts collapsed.
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(VERTICAL);
        // Bottom gravity keeps the content row against the lower edge, so while the container is
        // shorter than the row, only the row's lower part shows.
        mContainer.setGravity(Gravity.BOTTOM);
        addView(mContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));

        mContent = new RelativeLayout(context);
        // The content row keeps this fixed height whatever the container's height is.
        mContainer.addView(mContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                mContentHeight));

        // Texts, centred.
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        // The generated id lets the arrow and the spinner be placed LEFT_OF this block in the
        // RelativeLayout.
        texts.setId(View.generateViewId());
        RelativeLayout.LayoutParams textsLp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textsLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mContent.addView(texts, textsLp);

        mHintTextView = new TextView(context);
        mHintTextView.setText(HINT_NORMAL);
        mHintTextView.setTextColor(Color.DKGRAY);
        mHintTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        texts.addView(mHintTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        mTimeLine = new LinearLayout(context);
        mTimeLine.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams timeLp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeLp.topMargin = dp(3);
        texts.addView(mTimeLine, timeLp);
        TextView label = new TextView(context);
        label.setText(TIME_LABEL);
        label.setTextColor(Color.GRAY);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTimeLine.addView(label);
        mTimeTextView = new TextView(context);
        mTimeTextView.setTextColor(Color.GRAY);
        mTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTimeLine.addView(mTimeTextView);
        // No time is known until the first setTime.
        mTimeLine.setVisibility(View.GONE);

        // Arrow and spinner share the spot left of the texts.
        mArrowImageView = new ImageView(context);
        mArrowImageView.setImageDrawable(new ArrowDrawable(dp(24), Color.GRAY));
        RelativeLayout.LayoutParams arrowLp = new RelativeLayout.LayoutParams(dp(30), dp(30));
        arrowLp.addRule(RelativeLayout.LEFT_OF, texts.getId());
        arrowLp.addRule(RelativeLayout.CENTER_VERTICAL);
        arrowLp.rightMargin = dp(20);
        mContent.addView(mArrowImageView, arrowLp);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        RelativeLayout.LayoutParams progressLp = new RelativeLayout.LayoutParams(dp(30), dp(30));
        progressLp.addRule(RelativeLayout.LEFT_OF, texts.getId());
        progressLp.addRule(RelativeLayout.CENTER_VERTICAL);
        progressLp.rightMargin = dp(20);
        mContent.addView(mProgressBar, progressLp);
        // INVISIBLE keeps the spinner's space; setState swaps it with the arrow in the same spot.
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    /** One of {@link #STATE_NORMAL}, {@link #STATE_READY}, {@link #STATE_REFRESHING}. */
    public void setState(int state) {
        // Equal states return at once; the pull logic calls this on every move, and without the
        // check each call would restart the arrow animation.
        if (state == mState) {
            return;
        }
        if (state == STATE_REFRESHING) {
            // Any running rotation is dropped and the arrow is reset to 0, so it points the normal
            // way when it reappears.
            mArrowImageView.animate().cancel();
            mArrowImageView.setRotation(0f);
            mArrowImageView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mHintTextView.setText(HINT_LOADING);
        } else {
            mArrowImageView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
            if (state == STATE_READY) {
                // The ready state turns the arrow half round over 180 ms.
                mArrowImageView.animate().rotation(180f).setDuration(180).start();
                mHintTextView.setText(HINT_READY);
            } else {
                // Leaving the ready state turns the arrow back smoothly; coming from refreshing,
                // where the arrow was already reset, it simply snaps to 0.
                if (mState == STATE_READY) {
                    mArrowImageView.animate().rotation(0f).setDuration(180).start();
                } else {
                    mArrowImageView.animate().cancel();
                    mArrowImageView.setRotation(0f);
                }
                mHintTextView.setText(HINT_NORMAL);
            }
        }
        // Stored last, because the branches above compare against the previous state.
        mState = state;
    }

    public int getState() {
        return mState;
    }

    /** Sets the visible height in pixels (negative values count as 0). */
    public void setVisiableHeight(int height) {
        // Negative values clamp to 0, so a drag that moves back past the start closes the header
        // without going below zero.
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        // Only a changed height is applied, so equal values during a drag request no new layout.
        if (lp.height != height) {
            lp.height = height;
            mContainer.setLayoutParams(lp);
        }
    }

    /** The visible height in pixels, as last set (does not need a layout pass). */
    public int getVisiableHeight() {
        return ((LinearLayout.LayoutParams) mContainer.getLayoutParams()).height;
    }

    /** Height of the content row in pixels: pulling further than this arms the refresh. */
    public int getContentHeight() {
        return mContentHeight;
    }

    /** Shows or hides the content (arrow, texts); the header row itself stays. */
    public void setContentVisible(boolean visible) {
        // INVISIBLE keeps the content's layout space, so the row and its heights do not change
        // when the content is hidden.
        mContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** Sets the time shown after "上次更新时间：". */
    public void setTime(CharSequence time) {
        mTimeTextView.setText(time);
        // A null or empty time hides the whole line, label included; any other text shows it.
        mTimeLine.setVisibility(time == null || time.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public CharSequence getTime() {
        return mTimeTextView.getText();
    }

    public CharSequence getHintText() {
        return mHintTextView.getText();
    }
}
