// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no package registry serves.
// Written from the calls in qlearn/teacher/BMapActivity.java.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * A marker image. The app only ever passes null ("use the default marker").
 */
public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
