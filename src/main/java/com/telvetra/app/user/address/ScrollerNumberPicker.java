package com.telvetra.app.user.address;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A wheel of texts drawn by the view itself: the selected text sits in the middle between two
 * lines, with its neighbours above and below. Dragging moves the selection one item per item
 * height, calling selecting(...) on each change; releasing calls endSelect(...).
 * setDefault(index) selects an item from code and calls endSelect(...) as well.
 */
public class ScrollerNumberPicker extends View {

    public interface OnSelectListener {
        /** The wheel stopped on this item. */
        void endSelect(int id, String text);

        /** The wheel is being dragged over this item. */
        void selecting(int id, String text);
    }

    private static final int SHOW_COUNT = 5;

    private ArrayList<String> data = new ArrayList<String>();
    private int selected = 0;
    /** Drag offset of the wheel in pixels, less than one item either way. */
    private float offset = 0;
    private float lastY;
    private boolean scrolling = false;
    private boolean enable = true;
    private OnSelectListener onSelectListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final float itemHeight;
    private final float textSize;

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        itemHeight = 36 * density;
        textSize = 16 * scaled;
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(Math.max(1, density));
    }

    /** Replaces the texts; the selection stays if still in range, otherwise goes to 0. */
    public void setData(ArrayList<String> list) {
        data = list == null ? new ArrayList<String>() : list;
        if (selected >= data.size()) {
            selected = 0;
        }
        offset = 0;
        invalidate();
    }

    /**
     * Selects this item (clamped to the list) and calls endSelect. Does nothing on an empty list.
     */
    public void setDefault(int index) {
        if (data.isEmpty()) {
            return;
        }
        selected = Math.max(0, Math.min(index, data.size() - 1));
        offset = 0;
        invalidate();
        if (onSelectListener != null) {
            onSelectListener.endSelect(selected, getSelectedText());
        }
    }

    public String getSelectedText() {
        return data.isEmpty() ? "" : data.get(selected);
    }

    public int getSelected() {
        return selected;
    }

    public int getListSize() {
        return data.size();
    }

    public String getItemText(int index) {
        return index >= 0 && index < data.size() ? data.get(index) : "";
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize((int) (itemHeight * SHOW_COUNT), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable || data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            scrolling = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        case MotionEvent.ACTION_MOVE:
            offset += event.getY() - lastY;
            lastY = event.getY();
            moveByOffset();
            invalidate();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            scrolling = false;
            offset = 0;
            invalidate();
            if (onSelectListener != null) {
                onSelectListener.endSelect(selected, getSelectedText());
            }
            return true;
        default:
            return true;
        }
    }

    /** Turns whole items of drag into selection changes; a finger moving down selects upwards. */
    private void moveByOffset() {
        while (offset > itemHeight / 2 && selected > 0) {
            offset -= itemHeight;
            selected--;
            notifySelecting();
        }
        while (offset < -itemHeight / 2 && selected < data.size() - 1) {
            offset += itemHeight;
            selected++;
            notifySelecting();
        }
        // At either end the wheel does not move past the first or last item.
        offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
    }

    private void notifySelecting() {
        if (onSelectListener != null) {
            onSelectListener.selecting(selected, getSelectedText());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        int half = SHOW_COUNT / 2 + 1;
        for (int i = selected - half; i <= selected + half; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            float y = centerY + (i - selected) * itemHeight + offset;
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * half));
            textPaint.setTextSize(textSize * (1f - 0.25f * distance));
            textPaint.setColor(i == selected ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            textPaint.setAlpha((int) (255 * (1f - 0.6f * distance)));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(data.get(i), centerX, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
