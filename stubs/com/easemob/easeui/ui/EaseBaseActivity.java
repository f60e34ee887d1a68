/*
 * Stand-in for the EaseUI library (com.easemob.easeui.ui.EaseBaseActivity): base activity of
 * the chat screens.
 */
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public class EaseBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** Title-bar back button (android:onClick="back"). */
    public void back(View view) {
        finish();
    }
}
