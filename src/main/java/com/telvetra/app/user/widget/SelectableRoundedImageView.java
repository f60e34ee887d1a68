package com.telvetra.app.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose drawable (any kind, including a colour placeholder, a GlideBitmapDrawable or
 * null) is clipped to a rectangle with rounded corners (6dp each by default; each corner can be
 * set) or to an oval, with an optional border. The scale type defaults to CENTER_CROP unless the
 * layout sets android:scaleType. No custom XML attributes.
 */
public class SelectableRoundedImageView extends ImageView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final float DEFAULT_RADIUS_DP = 6f;

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    /** Radii in pixels, in the order left-top, right-top, right-bottom, left-bottom (x, y each). */
    private final float[] mRadii = new float[8];
    private boolean mOval = false;
    private float mBorderWidth = 0f;
    private int mBorderColor = Color.BLACK;

    public SelectableRoundedImageView(Context context) {
        super(context);
        init(null);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mMaskPaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(mBorderColor);
        float r = dp(DEFAULT_RADIUS_DP);
        setCornerRadii(r, r, r, r);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private void setCornerRadii(float leftTop, float rightTop, float leftBottom, float rightBottom) {
        mRadii[0] = mRadii[1] = Math.max(0f, leftTop);
        mRadii[2] = mRadii[3] = Math.max(0f, rightTop);
        mRadii[4] = mRadii[5] = Math.max(0f, rightBottom);
        mRadii[6] = mRadii[7] = Math.max(0f, leftBottom);
        invalidate();
    }

    /** Sets the four corner radii, in dp. */
    public void setCornerRadiiDP(float leftTop, float rightTop, float leftBottom, float rightBottom) {
        setCornerRadii(dp(leftTop), dp(rightTop), dp(leftBottom), dp(rightBottom));
    }

    /** Sets all four corner radii, in dp. */
    public void setCornerRadiusDP(float radius) {
        setCornerRadiiDP(radius, radius, radius, radius);
    }

    /** Radius of one corner in pixels: 0 left-top, 1 right-top, 2 right-bottom, 3 left-bottom. */
    public float getCornerRadius(int corner) {
        return mRadii[corner * 2];
    }

    /** true clips to an oval (a circle in a square view) instead of a rounded rectangle. */
    public void setOval(boolean oval) {
        mOval = oval;
        invalidate();
    }

    public boolean isOval() {
        return mOval;
    }

    /** Border width in dp; 0 draws no border. */
    public void setBorderWidthDP(float width) {
        mBorderWidth = Math.max(0f, dp(width));
        invalidate();
    }

    /** Border width in pixels. */
    public float getBorderWidth() {
        return mBorderWidth;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        mBorderPaint.setColor(color);
        invalidate();
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    private void buildPath(float inset) {
        mPath.reset();
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (mOval) {
            mPath.addOval(mRect, Path.Direction.CW);
        } else {
            float[] radii = new float[8];
            for (int i = 0; i < 8; i++) {
                radii[i] = Math.max(0f, mRadii[i] - inset);
            }
            mPath.addRoundRect(mRect, radii, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        int save = canvas.saveLayer(0, 0, w, h, null);
        super.onDraw(canvas);
        // Clear everything outside the rounded shape.
        buildPath(0f);
        mPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        canvas.drawPath(mPath, mMaskPaint);
        canvas.restoreToCount(save);

        if (mBorderWidth > 0f) {
            mBorderPaint.setStrokeWidth(mBorderWidth);
            buildPath(mBorderWidth / 2f);
            canvas.drawPath(mPath, mBorderPaint);
        }
    }
}
