/*
 * Reuses SelectableRoundedImageView's drawing with its circle flag on and a white border paint.
 * setBorderWidth sets the width by which that class insets the clip and strokes the ring.
 */
package com.telvetra.app.user.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * An ImageView that shows its drawable clipped to a circle, with an optional white border ring
 * around it.
 */
public class CircularImageView extends SelectableRoundedImageView {

    public CircularImageView(Context context) {
        super(context);
        init();
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Every constructor runs this after the superclass's own setup, so the circle clip and the
        // white ring hold from the first draw.
        mCircle = true;
        mBorderPaint.setColor(Color.WHITE);
    }

    /** Border ring width in pixels; 0 draws no border. */
    public void setBorderWidth(int borderWidth) {
        // Negative widths become 0, which draws no ring; invalidate is needed because onDraw reads
        // mBorderWidth on each draw.
        mBorderWidth = Math.max(0, borderWidth);
        invalidate();
    }
}
