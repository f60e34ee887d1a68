/*
 * Opens a chat screen for the user named in the intent, and closes at once if no user is named. On
 * a fresh start it creates EaseUI's chat fragment and passes it all the intent extras; after
 * recreation it takes back the fragment the system restored. The static activityInstance lets
 * other code reach the open screen. A new intent for another user finishes this screen and starts
 * a fresh one.
 */
package com.telvetra.app.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.ui.EaseChatFragment;
import com.telvetra.app.qlearn.teacher.BaseChatActivity;
import com.telvetra.app.qlearn.teacher.R;

/**
 * 聊天页面: one-to-one chat (or group chat with EaseConstant.EXTRA_CHAT_TYPE) with the user in
 * the extra "userId", hosted by EaseUI's chat fragment in em_activity_chat.
 */
public class ChatActivity extends BaseChatActivity {

    /** The open chat screen, or null. */
    public static ChatActivity activityInstance;

    private EaseChatFragment chatFragment;
    private String toChatUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        // Set before the user check, so a screen that finishes at once is still the current
        // instance until its onDestroy.
        activityInstance = this;
        toChatUsername = getIntent().getStringExtra(EaseConstant.EXTRA_USER_ID);
        if (TextUtils.isEmpty(toChatUsername)) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            chatFragment = new EaseChatFragment();
            // The fragment reads the chat target and the chat type from these same extras.
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        } else {
            // The restored fragment is already attached; adding a new one would put two fragments
            // in the container.
            chatFragment = (EaseChatFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    /** A chat with another user replaces this one. */
    @Override
    protected void onNewIntent(Intent intent) {
        String username = intent.getStringExtra(EaseConstant.EXTRA_USER_ID);
        if (!TextUtils.isEmpty(username) && !username.equals(toChatUsername)) {
            // finish, then startActivity: a fresh screen is needed because this one has already
            // handed its extras to its fragment.
            finish();
            startActivity(intent);
        } else {
            super.onNewIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer screen may already have set the field before this one is destroyed, for example
        // after onNewIntent restarted the chat.
        if (activityInstance == this) {
            activityInstance = null;
        }
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    public EaseChatFragment getChatFragment() {
        return chatFragment;
    }
}
