// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry serves.
// Written from the calls in qlearn/teacher/BMapActivity.java.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * A plain View in place of the map: it draws a grid that moves with the map, a cross at the
 * centre and a dot for the user's location. Dragging pans the map; every touch event also goes
 * to the map's {@link BaiduMap.OnMapTouchListener}.
 */
public class MapView extends View {

    private static final int GRID = 64;

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;
    private boolean paused;
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        setBackgroundColor(Color.rgb(236, 234, 224));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        // Only marks the view destroyed and drops the touch listener, so later touches are
        // ignored; the Baidu SDK's onDestroy also frees the map's own resources.
        destroyed = true;
        map.setOnMapTouchListener(null);
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.setScreenSize(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (destroyed) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                map.panBy(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        map.dispatchTouch(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws a grid that moves with the map, a location dot, a centre cross and the centre's
        // coordinates as text, in place of map tiles, unlike the Baidu SDK, whose map view shows
        // real map imagery.
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        Point origin = map.getProjection().toScreenLocation(new LatLng(0.0, 0.0));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(Color.rgb(210, 206, 190));
        int startX = ((origin.x % GRID) + GRID) % GRID;
        for (int x = startX; x < w; x += GRID) {
            canvas.drawLine(x, 0, x, h, paint);
        }
        int startY = ((origin.y % GRID) + GRID) % GRID;
        for (int y = startY; y < h; y += GRID) {
            canvas.drawLine(0, y, w, y, paint);
        }

        MyLocationData data = map.getLocationData();
        if (map.isMyLocationEnabled() && data != null) {
            Point p = map.getProjection().toScreenLocation(new LatLng(data.latitude, data.longitude));
            float radius = (float) (data.accuracy / 111000.0 / map.degreesPerPixel());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(48, 30, 120, 230));
            canvas.drawCircle(p.x, p.y, Math.max(radius, 12f), paint);
            paint.setColor(Color.rgb(30, 120, 230));
            canvas.drawCircle(p.x, p.y, 8f, paint);
        }

        Point c = map.screenCentre();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(Color.rgb(220, 60, 50));
        canvas.drawLine(c.x - 16, c.y, c.x + 16, c.y, paint);
        canvas.drawLine(c.x, c.y - 16, c.x, c.y + 16, paint);

        LatLng t = map.target();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(24f);
        canvas.drawText(String.format(java.util.Locale.US, "%.5f, %.5f", t.latitude, t.longitude),
                8f, h - 12f, paint);
    }
}
