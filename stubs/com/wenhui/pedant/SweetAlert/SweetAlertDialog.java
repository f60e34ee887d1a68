// Stand-in for the SweetAlert dialog library (com.wenhui.pedant.SweetAlert), which no package
// registry serves. Written from its callers (AddFriendsActivity, GoodFragment,
// AddressManageActivity, SettingActivity, FeedbackActivity, PraizeSettingActivity,
// RecordDetailActivity, UserHomepagerActivity, WriteRecordActivity, OrderIdActivity).
package com.wenhui.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Alert dialog built in code: a type mark ("!" for WARNING_TYPE, a spinner for PROGRESS_TYPE,
 * nothing for NORMAL_TYPE), a title, a content line and the cancel / confirm buttons.
 *
 * <p>Each setter updates the dialog at once, shown or not, and returns the dialog. A click on
 * confirm (or cancel) calls its listener with this dialog; without a listener the click closes
 * the dialog. The cancel button shows only after {@code showCancelButton(true)}; in
 * PROGRESS_TYPE both buttons are hidden. Tests reach the buttons through
 * {@link #getConfirmButton()} and {@link #getCancelButton()}.
 */
public class SweetAlertDialog extends Dialog {

    /**
     * Only these three types change the look here; the library's error, success and custom-image
     * types (1, 2 and 4) show no mark in this stub.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final ProgressHelper progressHelper = new ProgressHelper();
    private final TextView markView;
    private final ProgressBar progressBar;
    private final TextView titleView;
    private final TextView contentView;
    private final Button cancelButton;
    private final Button confirmButton;
    private final LinearLayout buttonRow;

    private int alertType;
    private String titleText;
    private String contentText;
    /**
     * The default labels are fixed strings here; the library takes its default button text from
     * its own resources.
     */
    private String cancelText = "取消";
    private String confirmText = "确定";
    private boolean showCancel;
    private OnSweetClickListener cancelClickListener;
    private OnSweetClickListener confirmClickListener;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);

        // The view is built in code and appears with no entrance animation, whereas the library
        // inflates a layout and animates it in.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(6 * density);
        root.setBackground(bg);

        markView = new TextView(context);
        markView.setText("!");
        markView.setTextSize(36);
        markView.setTextColor(Color.rgb(248, 187, 134));
        markView.setGravity(Gravity.CENTER);
        root.addView(markView, wrap());

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        root.addView(progressBar, wrap());
        progressHelper.setProgressBar(progressBar);

        titleView = new TextView(context);
        titleView.setId(View.generateViewId());
        titleView.setTextSize(19);
        titleView.setTextColor(Color.rgb(87, 87, 87));
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, pad / 2, 0, 0);
        root.addView(titleView, matchWidth());

        contentView = new TextView(context);
        contentView.setId(View.generateViewId());
        contentView.setTextSize(14);
        contentView.setTextColor(Color.rgb(121, 121, 121));
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(0, pad / 2, 0, 0);
        root.addView(contentView, matchWidth());

        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.CENTER);
        buttonRow.setPadding(0, pad, 0, 0);
        cancelButton = new Button(context);
        cancelButton.setId(View.generateViewId());
        confirmButton = new Button(context);
        confirmButton.setId(View.generateViewId());
        buttonRow.addView(cancelButton, wrap());
        buttonRow.addView(confirmButton, wrap());
        root.addView(buttonRow, matchWidth());

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(SweetAlertDialog.this);
                } else {
                    dismissWithAnimation();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(SweetAlertDialog.this);
                } else {
                    dismissWithAnimation();
                }
            }
        });

        setContentView(root);
        this.alertType = alertType;
        refresh();
    }

    private static LinearLayout.LayoutParams wrap() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private static LinearLayout.LayoutParams matchWidth() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        if (!TextUtils.isEmpty(text)) {
            showCancel = true;
        }
        refresh();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        refresh();
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    /** Switches the dialog to another type (e.g. PROGRESS_TYPE while a request runs). */
    public void changeAlertType(int alertType) {
        this.alertType = alertType;
        refresh();
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    /** Closes the dialog (the stand-in has no animation). Safe to call when already closed. */
    public void dismissWithAnimation() {
        if (!isShowing()) {
            return;
        }
        try {
            dismiss();
        } catch (IllegalArgumentException e) {
            // the window went away with its activity
        }
    }

    public int getAlerType() {
        return alertType;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getContentText() {
        return contentText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public boolean isShowCancelButton() {
        return showCancel;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    private void refresh() {
        boolean progress = alertType == PROGRESS_TYPE;
        markView.setVisibility(alertType == WARNING_TYPE ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        titleView.setText(titleText);
        titleView.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        contentView.setText(contentText);
        contentView.setVisibility(TextUtils.isEmpty(contentText) ? View.GONE : View.VISIBLE);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
        cancelButton.setVisibility(showCancel && !progress ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(progress ? View.GONE : View.VISIBLE);
        buttonRow.setVisibility(progress ? View.GONE : View.VISIBLE);
    }
}
