/*
 * Glide wrappers that load a URL into an ImageView without the default animation and show a
 * placeholder until the image arrives.
 */
package com.telvetra.app.network.http;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvetra.app.qlearn.teacher.R;

public class GlideImageUtils  {

    public static void setAvatar(Context mContext, String imgUrl,
                                 ImageView mNetworkImageView) {
        // The placeholder is the default avatar drawable.
        Glide.with(mContext).load(imgUrl).dontAnimate()
                .placeholder(R.drawable.ease_default_avatar).into(mNetworkImageView);
    }

    /**
     * Same as setAvatar, except the caller chooses the placeholder drawable id.
     */
    public static void setImageLoader(Context mContext, String imgUrl,
                                      ImageView mNetworkImageView,int DefaultID) {
        Glide.with(mContext).load(imgUrl).dontAnimate()
                .placeholder(DefaultID).into(mNetworkImageView);
    }

}
