/*
 * Supplies the two views the indicator banner needs for each position: onCreateItemView inflates a
 * slide and loads the item's image into it, and onTitleSlect sets the caption. Both read the base
 * class's mDatas at the given position, so the position must be within that list. A null item
 * gives an empty caption and a null image address.
 */
package com.telvetra.app.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.banner.widget.Banner.BaseIndicatorBanner;
import com.flyco.widget.BannerItem;
import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.qlearn.teacher.R;

/**
 * Banner of pictures with a caption and dots: each slide is adapter_simple_image with the item's
 * imgUrl, and the caption is the item's title.
 */
public class SimpleImageBanner extends BaseIndicatorBanner<BannerItem, SimpleImageBanner> {

    public SimpleImageBanner(Context context) {
        // The shorter constructors chain down to the three-argument one, so all setup goes through
        // the superclass once.
        this(context, null);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onTitleSlect(TextView tv, int position) {
        BannerItem item = mDatas.get(position);
        // A null item or a null title gives an empty caption rather than the text "null".
        tv.setText(item == null || item.title == null ? "" : item.title);
    }

    @Override
    public View onCreateItemView(int position) {
        View inflate = View.inflate(mContext, R.layout.adapter_simple_image, null);
        ImageView iv = (ImageView) inflate.findViewById(R.id.icon);
        BannerItem item = mDatas.get(position);
        // A null item passes a null image address; the drawable resource is passed along with it.
        GlideImageUtils.setImageLoader(mContext, item == null ? null : item.imgUrl, iv,
                R.drawable.imgbtn_photo_selecter);
        return inflate;
    }
}
