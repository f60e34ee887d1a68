// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no package registry
// serves in this API. Written from the calls in qlearn/teacher/ui/GrowthReportActivity.java and
// qlearn/teacher/ui/HomeWorkStatisticActivity.java.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the charts: a plain View that keeps its data ({@link #getData()}), settings, legend
 * and animation phases, and draws a simple picture of the data (no highlighting, no gestures).
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected T mData;
    protected String mDescription = "Description";
    protected String mNoDataText = "No chart data available.";
    protected String mNoDataTextDescription;
    protected Legend mLegend = new Legend();
    protected boolean mTouchEnabled = true;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    private ValueAnimator animatorX;
    private ValueAnimator animatorY;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setDescription(String description) {
        mDescription = description == null ? "" : description;
        invalidate();
    }

    public String getDescription() {
        return mDescription;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
        invalidate();
    }

    public String getNoDataTextDescription() {
        return mNoDataTextDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingOption easingX,
            Easing.EasingOption easingY) {
        animatorX = animate(animatorX, durationMillisX, Easing.getEasingFunctionFromOption(easingX), true);
        animatorY = animate(animatorY, durationMillisY, Easing.getEasingFunctionFromOption(easingY), false);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animateXY(durationMillisX, durationMillisY, Easing.EasingOption.Linear, Easing.EasingOption.Linear);
    }

    public void animateY(int durationMillis) {
        animatorY = animate(animatorY, durationMillis,
                Easing.getEasingFunctionFromOption(Easing.EasingOption.Linear), false);
    }

    private ValueAnimator animate(ValueAnimator old, int duration, TimeInterpolator easing, final boolean x) {
        if (old != null) {
            old.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, duration));
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float phase = ((Float) animation.getAnimatedValue()).floatValue();
                if (x) {
                    mPhaseX = phase;
                } else {
                    mPhaseY = phase;
                }
                invalidate();
            }
        });
        animator.start();
        return animator;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animatorX != null) {
            animatorX.end();
        }
        if (animatorY != null) {
            animatorY.end();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    protected float dp(float value) {
        return value * mDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF content = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        if (mData == null || mData.getYValCount() == 0) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, content.centerX(), content.centerY(), mTextPaint);
            if (!TextUtils.isEmpty(mNoDataTextDescription)) {
                canvas.drawText(mNoDataTextDescription, content.centerX(),
                        content.centerY() + dp(16), mTextPaint);
            }
            return;
        }
        RectF plot = drawLegend(canvas, content);
        drawData(canvas, plot);
        if (!TextUtils.isEmpty(mDescription)) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextSize(dp(9));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, content.right - dp(4), content.bottom - dp(4), mTextPaint);
        }
    }

    /** Draws the data inside this rectangle. */
    protected abstract void drawData(Canvas canvas, RectF plot);

    /** Labels and colours of the legend: one per data set (the pie overrides it: one per slice). */
    protected List<Object[]> legendEntries() {
        List<Object[]> entries = new ArrayList<Object[]>();
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            if (!TextUtils.isEmpty(set.getLabel())) {
                entries.add(new Object[] {set.getLabel(), Integer.valueOf(set.getColor(0))});
            }
        }
        return entries;
    }

    /** Draws the legend and returns the room left for the data. */
    private RectF drawLegend(Canvas canvas, RectF content) {
        RectF plot = new RectF(content);
        if (!mLegend.isEnabled()) {
            return plot;
        }
        List<Object[]> entries = legendEntries();
        if (entries.isEmpty()) {
            return plot;
        }
        float square = dp(8);
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float lineHeight = Math.max(square, mTextPaint.getTextSize()) + dp(mLegend.getYEntrySpace());
        float space = dp(mLegend.getXEntrySpace());
        mPaint.setStyle(Paint.Style.FILL);
        // Only LEFT_OF_CHART gets its own layout. Every other position is drawn as one unwrapped
        // row at the bottom left. MPAndroidChart lays the legend out that way only for
        // BELOW_CHART_LEFT.
        if (mLegend.getPosition() == Legend.LegendPosition.LEFT_OF_CHART) {
            float maxWidth = 0f;
            for (Object[] e : entries) {
                maxWidth = Math.max(maxWidth, mTextPaint.measureText((String) e[0]));
            }
            float x = content.left + dp(mLegend.getXOffset());
            float y = content.centerY() - lineHeight * entries.size() / 2f + dp(mLegend.getYOffset()) / 2f;
            for (Object[] e : entries) {
                mPaint.setColor(((Integer) e[1]).intValue());
                canvas.drawRect(x, y, x + square, y + square, mPaint);
                canvas.drawText((String) e[0], x + square + space, y + square, mTextPaint);
                y += lineHeight;
            }
            plot.left = x + square + space + maxWidth + space;
        } else {
            float x = content.left + dp(mLegend.getXOffset());
            float y = content.bottom - dp(mLegend.getYOffset()) - square;
            for (Object[] e : entries) {
                mPaint.setColor(((Integer) e[1]).intValue());
                canvas.drawRect(x, y, x + square, y + square, mPaint);
                canvas.drawText((String) e[0], x + square + space / 2f, y + square, mTextPaint);
                x += square + space + mTextPaint.measureText((String) e[0]) + space;
            }
            plot.bottom = y - dp(mLegend.getYOffset());
        }
        return plot;
    }
}
