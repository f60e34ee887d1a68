/*
 * A small popup with a like button and a comment button, placed to the left of an anchor.
 * showPopupWindow toggles the popup. When it opens, the like button's text and star icon are set
 * from hasPraised, and the content is measured to place it. A click reports TYPE_PRAISE for the
 * first button and TYPE_COMMENT for any other view, then closes the popup. The listener decides
 * what a like or an unlike does.
 */
package com.telvetra.app.user.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvetra.app.qlearn.teacher.R;

/**
 * 朋友圈式的“赞 / 评论”弹框，出现在按钮左侧。点“赞”（已赞时为“取消”）回调 1，点“评论”回调 2，点后关闭。
 */
public class WxPraiseWindow extends PopupWindow implements View.OnClickListener {

    /** 点赞或取消赞 */
    public static final int TYPE_PRAISE = 1;
    /** 评论 */
    public static final int TYPE_COMMENT = 2;

    public interface ClickWxListener {
        void onWxClick(int wxtype);
    }

    private View contentView;
    private ImageView praiseLogo;
    private TextView praiseTxt;
    private ClickWxListener listener;

    @SuppressLint("InflateParams")
    public WxPraiseWindow(Activity context, ClickWxListener listener) {
        super(context);
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_wx_praise, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.AnimationPreview);
        praiseLogo = (ImageView) contentView.findViewById(R.id.praise_logo);
        praiseTxt = (TextView) contentView.findViewById(R.id.praise_txt);
        contentView.findViewById(R.id.pop_button_01).setOnClickListener(this);
        contentView.findViewById(R.id.pop_button_02).setOnClickListener(this);
    }

    /**
     * Toggles the window. hasPraised picks the first button's text: "取消" when the user already
     * liked the record, "赞" otherwise.
     */
    public void showPopupWindow(View anchor, boolean hasPraised) {
        if (isShowing()) {
            dismiss();
            return;
        }
        praiseTxt.setText(hasPraised ? "取消" : "赞");
        praiseLogo.setImageResource(hasPraised ? android.R.drawable.btn_star_big_on
                : android.R.drawable.btn_star_big_off);
        // The window is WRAP_CONTENT and not yet laid out, so the content is measured here with no
        // limits to learn its size before placing it.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = contentView.getMeasuredWidth();
        // showAsDropDown puts the popup's top at the anchor's bottom. An x offset of -w puts its
        // right edge at the anchor's left edge, and -(anchorHeight + h) / 2 centres it vertically.
        // For example, a 40 px anchor and a 60 px popup give -50: the top sits 10 px above the
        // anchor, and both centres are at 20.
        int h = contentView.getMeasuredHeight();
        // Left of the anchor, vertically centred on it.
        showAsDropDown(anchor, -w, -(anchor.getHeight() + h) / 2);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Only pop_button_01 counts as a like; any other clicked view is reported as a
            // comment.
            listener.onWxClick(v.getId() == R.id.pop_button_01 ? TYPE_PRAISE : TYPE_COMMENT);
        }
        dismiss();
    }
}
