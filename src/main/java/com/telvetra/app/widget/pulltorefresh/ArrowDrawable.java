/*
 * A Drawable that strokes a downward arrow. Its geometry is rebuilt into a single path whenever
 * the bounds change, so draw only strokes the stored path. The intrinsic size is the constructor's
 * size in both directions. Alpha and colour filter are applied to the one paint and trigger a
 * redraw.
 */
package com.telvetra.app.widget.pulltorefresh;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A downward arrow (shaft plus head) drawn with a path, for the pull-to-refresh header. The
 * header rotates the ImageView that holds it to point the arrow up.
 */
public class ArrowDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int size;

    /**
     * @param size  intrinsic width and height in pixels
     * @param color arrow colour
     */
    public ArrowDrawable(int size, int color) {
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is a twelfth of the size but at least 2 px; for example, 48 px gives 4 px.
        paint.setStrokeWidth(Math.max(2f, size / 12f));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The path stays empty until bounds are set, so nothing is drawn before setBounds.
        path.reset();
        float w = bounds.width();
        float h = bounds.height();
        float cx = bounds.left + w / 2f;
        float top = bounds.top + h * 0.1f;
        float bottom = bounds.top + h * 0.9f;
        // For 48x48 bounds at the origin, the shaft runs from y 4.8 to 43.2 and the head arms are
        // 14.4 long. They start at (9.6, 28.8) and (38.4, 28.8) and meet at the tip (24, 43.2).
        float head = Math.min(w, h) * 0.3f;
        // shaft
        path.moveTo(cx, top);
        path.lineTo(cx, bottom);
        // head
        path.moveTo(cx - head, bottom - head);
        path.lineTo(cx, bottom);
        path.lineTo(cx + head, bottom - head);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because only the antialiased strokes are painted and the rest of
        // the bounds stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
