/*
 * Handles an incoming-call broadcast. Only while the helper reports a logged-in user, it reads the
 * caller and call type from the intent extras and writes a debug log line.
 */
package com.telvetra.app.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.util.EMLog;
import com.telvetra.app.im.qmain.EMHelper;

public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (EMHelper.getInstance().isLoggedIn()) {
            String from = intent.getStringExtra("from");
            String type = intent.getStringExtra("type");
            // The call counts as video only when the type extra is exactly "video"; a missing
            // extra or any other value gives false.
            boolean isVideo = "video".equals(type);
            EMLog.d("CallReceiver", "app received a incoming call");
        }

    }
}
