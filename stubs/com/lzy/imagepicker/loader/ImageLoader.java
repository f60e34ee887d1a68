// Stand-in for the lzy image picker (com.lzy.imagepicker), which no package registry serves.
// Written from the callers of ImagePicker.setImageLoader (MineInfoActivity, WriteRecordActivity,
// PublishHomeWorkActivity).
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * How the picker draws its thumbnails.
 */
public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
