/*
 * Stand-in for the EaseUI library (com.easemob.easeui.widget.EaseAlertDialog): a message with
 * one OK button that closes the dialog; its views are built in code.
 */
package com.easemob.easeui.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EaseAlertDialog extends Dialog {

    private final String message;

    public EaseAlertDialog(Context context, int msgId) {
        this(context, context.getString(msgId));
    }

    /**
     * Only a message and one OK button here; the library's dialog also shows a title and can take
     * a cancel button and a callback for the user's choice.
     */
    public EaseAlertDialog(Context context, String msg) {
        super(context);
        this.message = msg == null ? "" : msg;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);

        TextView text = new TextView(context);
        text.setText(message);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setPadding(0, 0, 0, pad);
        root.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        okParams.gravity = Gravity.END;
        root.addView(ok, okParams);

        setContentView(root);
        setCanceledOnTouchOutside(true);
    }

    /** The message shown. */
    public String getMessage() {
        return message;
    }
}
