/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob.chat.EMChatManager): login/logout, the
 * current user, conversations and messages, answering friend requests, connection and message
 * listeners. Everything runs synchronously on the caller's thread against EMChatServer.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.EMEventListener;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /**
     * Logs in; any non-empty user name succeeds (the password is not checked) and replaces a
     * user already logged in. Calls callback.onSuccess(), then the connection listeners'
     * onConnected(), then delivers the events kept for this user. An empty name gives
     * onError(EMError.INVALID_USER_NAME, ...).
     */
    public void login(String userName, String password, EMCallBack callback) {
        if (userName == null || userName.trim().length() == 0) {
            if (callback != null) {
                callback.onError(EMError.INVALID_USER_NAME, "user name is empty");
            }
            return;
        }
        EMChatServer.login(userName);
        if (callback != null) {
            callback.onSuccess();
        }
        EMChatServer.connected();
    }

    public void logout() {
        EMChatServer.logout();
    }

    public void logout(EMCallBack callback) {
        logout(false, callback);
    }

    /** Logs out and calls callback.onSuccess() (callback may be null). */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMChatServer.logout();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The logged-in user's name, or "" when nobody is logged in (never null). */
    public String getCurrentUser() {
        String user = EMChatServer.currentUserOrNull();
        return user == null ? "" : user;
    }

    public boolean isConnected() {
        return EMChatServer.currentUserOrNull() != null;
    }

    /** Stores the nick of the logged-in user on the server; false if nobody is logged in. */
    public boolean updateCurrentUserNick(String nick) {
        String user = EMChatServer.currentUserOrNull();
        if (user == null) {
            return false;
        }
        EMChatServer.setNick(user, nick);
        return true;
    }

    /** Conversations live in the in-memory server, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /**
     * The current user's conversation with a user or a group (a group id gives a group
     * conversation). Never null; it is empty until a message is sent or received.
     */
    public EMConversation getConversation(String username) {
        synchronized (EMChatServer.LOCK) {
            String owner = EMChatServer.currentUserOrNull();
            return new EMConversation(owner, username, EMChatServer.typeOf(owner, username));
        }
    }

    public EMConversation getConversationByType(String username, EMConversation.EMConversationType type) {
        return new EMConversation(EMChatServer.currentUserOrNull(), username,
                type == null ? EMConversation.EMConversationType.Chat : type);
    }

    /**
     * The current user's conversations that hold at least one message, keyed by user name or
     * group id. Iterate getConversationsByRecent() for the newest-first order.
     */
    public Hashtable<String, EMConversation> getAllConversations() {
        Hashtable<String, EMConversation> table = new Hashtable<String, EMConversation>();
        for (EMConversation c : getConversationsByRecent()) {
            table.put(c.getUserName(), c);
        }
        return table;
    }

    /** The current user's non-empty conversations, the most recent message first. */
    public List<EMConversation> getConversationsByRecent() {
        List<EMConversation> list = new ArrayList<EMConversation>();
        synchronized (EMChatServer.LOCK) {
            String owner = EMChatServer.currentUserOrNull();
            List<String[]> ids = EMChatServer.conversationsOf(owner);
            for (String[] id : ids) {
                list.add(new EMConversation(owner, id[0], EMConversation.EMConversationType.valueOf(id[1])));
            }
        }
        return list;
    }

    /** Deletes the current user's conversation (and its messages); false if there was none. */
    public boolean deleteConversation(String username) {
        return EMChatServer.deleteConversation(EMChatServer.currentUserOrNull(), username);
    }

    /** Unread received messages of the current user over all conversations. */
    public int getUnreadMsgsCount() {
        return EMChatServer.getUnreadMsgsCount(EMChatServer.currentUserOrNull());
    }

    public void markAllConversationsAsRead() {
        for (EMConversation c : getConversationsByRecent()) {
            c.markAllMessagesAsRead();
        }
    }

    /**
     * Sends a message from the current user (blocking). It is added to the sender's
     * conversation, and a copy (unread) to the receiver's or to every other group member's,
     * who get EventNewMessage. Throws (status FAIL) when not logged in, without receipt/body,
     * to a group the sender is not in, or to a user who blacklisted the sender.
     */
    public void sendMessage(EMMessage message) throws EaseMobException {
        EMChatServer.send(EMChatServer.requireLogin(), message);
    }

    /** Same as sendMessage(EMMessage), reporting through the callback (may be null). */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        try {
            sendMessage(message);
        } catch (EaseMobException e) {
            if (callback != null) {
                callback.onError(e.getErrorCode(), e.getMessage());
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Accepts the pending friend request from username: both become contacts. */
    public void acceptInvitation(String username) throws EaseMobException {
        EMChatServer.acceptInvitation(EMChatServer.requireLogin(), username);
    }

    /** Refuses the pending friend request from username. */
    public void refuseInvitation(String username) throws EaseMobException {
        EMChatServer.refuseInvitation(EMChatServer.requireLogin(), username);
    }

    /** The action of the broadcast an incoming call sends (extras "from" and "type": "voice"/"video"). */
    public String getIncomingCallBroadcastAction() {
        return "com.easemob.chat.incoming_call";
    }

    public void addConnectionListener(EMConnectionListener listener) {
        EMChatServer.addConnectionListener(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        EMChatServer.removeConnectionListener(listener);
    }

    /** Registers a message listener (EventNewMessage); adding the same one twice is ignored. */
    public void registerEventListener(EMEventListener listener) {
        EMChatServer.addEventListener(listener);
    }

    public void unregisterEventListener(EMEventListener listener) {
        EMChatServer.removeEventListener(listener);
    }
}
