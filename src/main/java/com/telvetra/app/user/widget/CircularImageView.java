package com.telvetra.app.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its drawable (any kind, including Glide's cross-fade and a null
 * drawable) clipped to a circle, with an optional border ring around it. The scale type defaults
 * to CENTER_CROP unless the layout sets android:scaleType. No custom XML attributes.
 */
public class CircularImageView extends ImageView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMaskPath = new Path();
    private int mBorderWidth = 0;
    private int mBorderColor = Color.WHITE;

    public CircularImageView(Context context) {
        super(context);
        init(null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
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
    }

    /** Border ring width in pixels; 0 draws no border. */
    public void setBorderWidth(int borderWidth) {
        mBorderWidth = Math.max(0, borderWidth);
        invalidate();
    }

    public int getBorderWidth() {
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

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float cx = w / 2f;
        float cy = h / 2f;
        float radius = Math.min(w, h) / 2f;

        int save = canvas.saveLayer(0, 0, w, h, null);
        super.onDraw(canvas);
        // Clear everything outside the circle.
        mMaskPath.reset();
        mMaskPath.addCircle(cx, cy, Math.max(0f, radius - mBorderWidth), Path.Direction.CW);
        mMaskPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        canvas.drawPath(mMaskPath, mMaskPaint);
        canvas.restoreToCount(save);

        if (mBorderWidth > 0) {
            mBorderPaint.setStrokeWidth(mBorderWidth);
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
