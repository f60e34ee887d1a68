/*
 * Stand-in for the EaseUI library (com.easemob.easeui.ui.EaseChatFragment): a chat screen for
 * one user or one group, its views built in code: a title, the messages of the conversation
 * (oldest first, sent ones on the right), a text field and a send button.
 * Arguments: EaseConstant.EXTRA_USER_ID (user name or group id) and EaseConstant.EXTRA_CHAT_TYPE
 * (CHATTYPE_SINGLE by default, or CHATTYPE_GROUP). While the fragment is resumed, the
 * conversation is kept read and messages arriving for it are shown at once.
 */
package com.easemob.easeui.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment implements EMEventListener {

    protected String toChatUsername;
    protected int chatType = EaseConstant.CHATTYPE_SINGLE;
    protected EMConversation conversation;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextView titleView;
    private ListView listView;
    private EditText inputView;
    private Button sendButton;
    private MessageAdapter adapter;
    private boolean resumed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            toChatUsername = args.getString(EaseConstant.EXTRA_USER_ID);
            chatType = args.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        }
        conversation = EMChatManager.getInstance().getConversationByType(toChatUsername,
                chatType == EaseConstant.CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat
                        : EMConversation.EMConversationType.Chat);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The library's fragment inflates its own layout, with an input menu for voice, pictures
        // and other content; this stub builds a title, a text list and a text field in code.
        Context context = inflater.getContext();
        int pad = dp(context, 8);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.rgb(240, 240, 240));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(Color.rgb(0x2b, 0xb2, 0x73));
        titleView.setPadding(pad, pad + pad / 2, pad, pad + pad / 2);
        titleView.setText(titleText());
        root.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        listView = new ListView(context);
        listView.setDivider(null);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.WHITE);
        bar.setPadding(pad, pad / 2, pad, pad / 2);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        inputView = new EditText(context);
        inputView.setHint("请输入消息");
        bar.addView(inputView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputView.getText().toString();
                if (text.trim().length() > 0) {
                    sendTextMessage(text);
                    inputView.setText("");
                }
            }
        });
        bar.addView(sendButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        EMChatManager.getInstance().registerEventListener(this);
        refresh();
    }

    @Override
    public void onPause() {
        resumed = false;
        EMChatManager.getInstance().unregisterEventListener(this);
        super.onPause();
    }

    /** Shows a message that arrived for this conversation (other ones are left unread). */
    @Override
    public void onEvent(EMNotifierEvent event) {
        if (event.getEvent() != EMNotifierEvent.Event.EventNewMessage || !(event.getData() instanceof EMMessage)) {
            return;
        }
        EMMessage message = (EMMessage) event.getData();
        if (toChatUsername == null || !toChatUsername.equals(message.getUserName())) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refresh();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    /** Sends content to this conversation and shows it; a failure shows a toast. */
    public void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        refresh();
    }

    public EMConversation getConversation() {
        return conversation;
    }

    public EditText getInputView() {
        return inputView;
    }

    public Button getSendButton() {
        return sendButton;
    }

    public ListView getMessageListView() {
        return listView;
    }

    /** Re-reads the conversation (marking it read while resumed) and redraws the list. */
    protected void refresh() {
        if (conversation == null || adapter == null) {
            return;
        }
        if (resumed) {
            conversation.markAllMessagesAsRead();
        }
        adapter.setMessages(conversation.getAllMessages());
        if (titleView != null) {
            titleView.setText(titleText());
        }
        if (adapter.getCount() > 0) {
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    private String titleText() {
        if (toChatUsername == null) {
            return "";
        }
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
            return group == null ? toChatUsername : group.getGroupName();
        }
        return nickOf(toChatUsername);
    }

    private static String nickOf(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        EaseUser user = provider == null ? null : provider.getUser(username);
        return user == null ? username : user.getNick();
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private class MessageAdapter extends BaseAdapter {

        private List<EMMessage> messages = new ArrayList<EMMessage>();

        void setMessages(List<EMMessage> messages) {
            this.messages = messages;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            FrameLayout row = convertView instanceof FrameLayout ? (FrameLayout) convertView : null;
            TextView bubble;
            if (row == null) {
                row = new FrameLayout(context);
                int pad = dp(context, 8);
                row.setPadding(pad, pad / 2, pad, pad / 2);
                bubble = new TextView(context);
                bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                bubble.setTextColor(Color.BLACK);
                bubble.setPadding(pad, pad, pad, pad);
                row.addView(bubble);
            } else {
                bubble = (TextView) row.getChildAt(0);
            }
            EMMessage message = getItem(position);
            boolean sent = message.direct() == EMMessage.Direct.SEND;
            // A body that is not text shows as its toString text here; the library draws a kind of
            // row for each message type.
            String text = message.getBody() instanceof TextMessageBody
                    ? ((TextMessageBody) message.getBody()).getMessage() : String.valueOf(message.getBody());
            if (!sent && message.getChatType() == EMMessage.ChatType.GroupChat) {
                text = nickOf(message.getFrom()) + ": " + text;
            }
            if (message.status() == EMMessage.Status.FAIL) {
                text = text + "（发送失败）";
            }
            bubble.setText(text);
            bubble.setBackgroundColor(sent ? Color.rgb(0xa0, 0xe7, 0x5a) : Color.WHITE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, sent ? Gravity.END : Gravity.START);
            bubble.setLayoutParams(params);
            return row;
        }
    }
}
