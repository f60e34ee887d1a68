/*
 * A small drop-down popup with two text items, each shown only when its text is non-empty. bind
 * attaches the click listener only to visible items. onClick maps the clicked view's id to 1 or 2
 * for PopWindowListener and then closes the popup. showPopupWindow toggles between showing and
 * closing.
 */
package com.telvetra.app.user.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvetra.app.qlearn.teacher.R;

/**
 * A drop-down menu with two items (popup_dialog_two_items); an item with empty text is hidden.
 * A click reports the item (1 or 2) to the listener and closes the menu.
 */
public class TwoItemsWindow extends PopupWindow implements View.OnClickListener {

    private final PopWindowListener listener;

    @SuppressLint("InflateParams")
    public TwoItemsWindow(Activity context, String item1Text, String item2Text, PopWindowListener listener) {
        super();
        this.listener = listener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_dialog_two_items, null);
        setContentView(contentView);
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // The width is a third of the display width plus 110 px; for example, a 1080 px display
        // gives 360 + 110 = 470.
        setWidth(w / 3 + 110);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.AnimationPreview);
        bind((TextView) contentView.findViewById(R.id.pop_select_item1), item1Text);
        bind((TextView) contentView.findViewById(R.id.pop_select_item2), item2Text);
    }

    private void bind(TextView item, String text) {
        if (TextUtils.isEmpty(text)) {
            // A hidden item gets no click listener, so it can never be reported.
            item.setVisibility(View.GONE);
        } else {
            item.setText(text);
            item.setVisibility(View.VISIBLE);
            item.setOnClickListener(this);
        }
    }

    /** Shows the menu under parent, or closes it when it is showing. */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            // Shows the popup 5 px below the anchor's bottom edge, lined up with its left edge.
            showAsDropDown(parent, 0, 5);
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (listener != null) {
            if (id == R.id.pop_select_item1) {
                listener.onItemsClik(1);
            } else if (id == R.id.pop_select_item2) {
                listener.onItemsClik(2);
            }
        }
        // The popup closes even when there is no listener.
        dismiss();
    }

    public interface PopWindowListener {
        /**
         * position is 1 or 2, matching the two items; this class passes no other value.
         */
        void onItemsClik(int position);
    }
}
