/*
 * Draws the ImageView as usual into an offscreen layer, then erases everything outside a circle or
 * rounded-rectangle outline, and finally strokes a border ring on top. buildPath rebuilds the
 * shared mPath for the current size and a given inset. onDraw calls it twice: once inset by the
 * full border width for the mask, and once by half the width for the stroke. The protected fields
 * let a subclass switch the shape and set the border.
 */
package com.telvetra.app.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose drawable (any kind, including a colour placeholder, a GlideBitmapDrawable or
 * null) is clipped to a rectangle with 6dp rounded corners, or, for CircularImageView, to a
 * circle, inside an optional border. The scale type defaults to CENTER_CROP unless the layout sets
 * android:scaleType. No custom XML attributes.
 */
public class SelectableRoundedImageView extends ImageView {

    /**
     * The namespace used to read android:scaleType straight from the raw layout attributes.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final float CORNER_RADIUS_DP = 6f;

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    /** Clip to the largest centred circle instead of the rounded rectangle. */
    protected boolean mCircle = false;
    /** Border width in pixels; the picture is clipped inside it. */
    protected int mBorderWidth = 0;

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
        // CENTER_CROP is applied only when no scaleType was given in XML; attrs is null for the
        // code-only constructor, which always gets CENTER_CROP.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
        // DST_OUT clears whatever is under the painted area. Combined with the inverse fill below,
        // it erases the picture outside the outline.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mMaskPaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    /** The outline, inset by the given pixels. */
    private void buildPath(float inset) {
        mPath.reset();
        float w = getWidth();
        float h = getHeight();
        if (mCircle) {
            // The radius is half the shorter side minus the inset. For example, an 100x80 view
            // with a 4 px border gives 40 - 4 = 36. It is clamped to 0 when the inset is larger.
            mPath.addCircle(w / 2f, h / 2f, Math.max(0f, Math.min(w, h) / 2f - inset), Path.Direction.CW);
        } else {
            // The radius is 6dp in pixels minus the inset, so the inner corners follow the border.
            // For example, density 2 and an inset of 4 give 12 - 4 = 8 px.
            float r = Math.max(0f, CORNER_RADIUS_DP * getResources().getDisplayMetrics().density - inset);
            mRect.set(inset, inset, w - inset, h - inset);
            mPath.addRoundRect(mRect, r, r, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // A view without size has nothing to draw, and saveLayer needs a non-empty area.
        if (w <= 0 || h <= 0) {
            return;
        }
        // Drawing into a separate layer means the DST_OUT mask erases only this view's picture,
        // not what lies behind the view.
        int save = canvas.saveLayer(0, 0, w, h, null);
        super.onDraw(canvas);
        // Clear everything outside the shape.
        buildPath(mBorderWidth);
        // With the inverse fill the path covers everything outside the outline, which is the part
        // to erase.
        mPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        canvas.drawPath(mPath, mMaskPaint);
        // Restoring the layer composites the clipped picture onto the canvas before the border
        // goes on top.
        canvas.restoreToCount(save);

        if (mBorderWidth > 0) {
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // A stroke is centred on its path, so an outline inset by half the width puts the ring
            // between the edge and the full border width. For example, a 4 px border has its path
            // at 2 and covers 0 to 4, exactly around the mask cut at 4.
            buildPath(mBorderWidth / 2f);
            canvas.drawPath(mPath, mBorderPaint);
        }
    }
}
