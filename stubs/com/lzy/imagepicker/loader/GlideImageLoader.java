// Stand-in for the lzy image picker (com.lzy.imagepicker), which no package registry serves.
// The app imports this loader from the picker's package (MineInfoActivity, WriteRecordActivity,
// PublishHomeWorkActivity: setImageLoader(new GlideImageLoader())).
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * {@link ImageLoader} on Glide 3.7: local paths load as files, http(s) paths as URLs.
 */
public class GlideImageLoader implements ImageLoader {

    private static final long serialVersionUID = 1L;

    private transient Context appContext;

    public GlideImageLoader() {
    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        if (activity == null || imageView == null || path == null) {
            return;
        }
        appContext = activity.getApplicationContext();
        DrawableRequestBuilder<?> request;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            request = Glide.with(activity).load(path);
        } else {
            request = Glide.with(activity).load(new File(path));
        }
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        if (appContext != null) {
            Glide.get(appContext).clearMemory();
        }
    }
}
