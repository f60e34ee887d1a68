/*
 * Keeps two pieces of state. mChecked is the logical on/off value; mThumbFraction is the drawn
 * thumb position, which lags behind it during an animation or a drag. User changes go through
 * changeByUser, which sets mChecked, animates the thumb with a ValueAnimator and then calls the
 * listener; setCheck jumps without animation. onTouchEvent turns a short touch into performClick
 * and a sideways slide into a drag that settles on the nearer side. onDraw reads only
 * mThumbFraction, so colour and thumb position change together frame by frame.
 */
package com.telvetra.app.im.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * An on/off switch drawn by the view itself: a rounded track (green when on, grey when off) and a
 * white round thumb. A tap, or a slide of the thumb, flips the state, redraws and then calls
 * {@link OnChangedListener#OnChanged(View, boolean)} with the new state. {@link #setCheck(boolean)}
 * only sets the state; it never calls the listener. The initial state comes from
 * {@code android:checked} (default off). Default size 52dp x 32dp.
 */
public class SwitchButton extends View {

    /** Called after the user changed the state. */
    public interface OnChangedListener {
        void OnChanged(View v, boolean checkState);
    }

    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFE5E5E5;
    private static final int COLOR_THUMB = Color.WHITE;
    private static final int COLOR_THUMB_SHADOW = 0x33000000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    /**
     * Changed only by init, setCheck and changeByUser.
     */
    private boolean mChecked = false;
    /** Thumb position, 0 = off (left) to 1 = on (right). */
    private float mThumbFraction = 0f;
    private OnChangedListener mListener;
    private ValueAnimator mAnimator;

    private float mDownX;
    /**
     * Thumb position at touch-down; moves are measured from here, not from the animated value.
     */
    private float mDownFraction;
    private boolean mDragging;
    /**
     * Pixels a finger must move before a touch counts as a drag instead of a tap.
     */
    private int mTouchSlop;

    public SwitchButton(Context context) {
        super(context);
        init(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            // Asks for android:checked only, so index 0 in the result is that attribute.
            TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[] {android.R.attr.checked});
            try {
                mChecked = a.getBoolean(0, false);
            } finally {
                a.recycle();
            }
        }
        // The thumb starts at rest on the matching side, with no animation.
        mThumbFraction = mChecked ? 1f : 0f;
        setClickable(true);
        setFocusable(true);
    }

    private int dp(float value) {
        // Adds 0.5 before truncating, which rounds: 32dp at density 1.33 is 42.56 + 0.5 = 43.06,
        // so 43 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        mListener = listener;
    }

    /** Sets the state and redraws; does not call the listener. */
    public void setCheck(boolean checked) {
        // Cancels a running animation first; otherwise its next frame would move the thumb back.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mChecked = checked;
        mThumbFraction = checked ? 1f : 0f;
        invalidate();
    }

    /** The current state: true is on. */
    public boolean isChoose() {
        return mChecked;
    }

    /** Flips the state as a user tap does (redraw, then the listener). */
    public void toggle() {
        changeByUser(!mChecked);
    }

    private void changeByUser(boolean checked) {
        // The thumb still animates when nothing changed, so a drag released on its own side snaps
        // back.
        boolean changed = checked != mChecked;
        mChecked = checked;
        animateThumbTo(checked ? 1f : 0f);
        if (changed && mListener != null) {
            // Called as the animation starts, not when it ends.
            mListener.OnChanged(this, checked);
        }
    }

    private void animateThumbTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // No zero-length animator is made; the view just redraws at the target.
        if (mThumbFraction == target) {
            invalidate();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mThumbFraction, target);
        // Time scales with the distance left: going from 0.3 to 1 takes 0.7 × 200 = 140 ms, and a
        // full flip takes 200 ms.
        mAnimator.setDuration((long) (200 * Math.abs(target - mThumbFraction)));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mThumbFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean performClick() {
        // A click (tap, keyboard, accessibility or a test's performClick) flips the state.
        changeByUser(!mChecked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize takes the exact size from an EXACTLY spec, keeps the default up to an
        // AT_MOST limit, and keeps the default as is when the spec is UNSPECIFIED.
        int w = resolveSize(dp(52) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(dp(32) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    private float trackWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private float trackHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** Distance the thumb travels between off and on, in pixels. */
    private float travel() {
        // The thumb's diameter is the track height, so it travels width minus height: a 52 × 32 px
        // track gives 20 px. The minimum of 1 keeps the drag division from dividing by zero.
        return Math.max(1f, trackWidth() - trackHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = trackWidth();
        float h = trackHeight();
        // Nothing is drawn before layout or when padding takes all the space.
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = h / 2f;

        // Track: blend from the off colour to the on colour with the thumb position.
        mPaint.setStyle(Paint.Style.FILL);
        // Mid-drag at 0.5, the track shows the colour halfway between off and on.
        mPaint.setColor(blend(COLOR_OFF, COLOR_ON, mThumbFraction));
        mRect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // Thumb.
        float inset = Math.max(1f, h / 16f);
        // With a 52 × 32 px track, the centre goes from left + 16 at off to left + 36 at on, one
        // radius in from the right edge.
        float cx = left + radius + travel() * mThumbFraction;
        float cy = top + radius;
        mPaint.setColor(COLOR_THUMB_SHADOW);
        // The shadow is the same circle shifted down by half the inset, drawn first so the thumb
        // covers most of it.
        canvas.drawCircle(cx, cy + inset / 2f, radius - inset, mPaint);
        mPaint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, cy, radius - inset, mPaint);

        if (!isEnabled()) {
            // A translucent white wash over the whole switch marks it as disabled.
            mPaint.setColor(0x66FFFFFF);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }

    private static int blend(int from, int to, float f) {
        // The fraction is clamped first; then each channel is interpolated in a straight line and
        // truncated.
        f = Math.max(0f, Math.min(1f, f));
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.argb(a, r, g, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled view gets the default handling, which neither clicks nor moves the thumb.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownFraction = mThumbFraction;
                mDragging = false;
                if (mAnimator != null) {
                    // Cancelling freezes the thumb where it is drawn, so a drag can start
                    // mid-animation.
                    mAnimator.cancel();
                }
                setPressed(true);
                // Returning true on down keeps the later events of this gesture coming to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        // Once the finger has moved sideways past the slop, a scrolling parent may
                        // no longer take the gesture.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging) {
                    // Position follows the finger from the down point: with 20 px of travel,
                    // starting at 0 with dx 12 gives 0.6. The result is clamped to 0..1.
                    mThumbFraction = Math.max(0f, Math.min(1f, mDownFraction + dx / travel()));
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (mDragging) {
                    mDragging = false;
                    // The nearer side wins: 0.6 turns on and 0.4 turns off; exactly 0.5 turns on.
                    changeByUser(mThumbFraction >= 0.5f);
                } else {
                    // A touch that never passed the slop counts as a tap and flips the state.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                mDragging = false;
                // A cancelled gesture returns the thumb to mChecked without calling the listener.
                animateThumbTo(mChecked ? 1f : 0f);
                return true;
            default:
                return true;
        }
    }
}
