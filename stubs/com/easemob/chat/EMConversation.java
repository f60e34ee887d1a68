/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob.chat.EMConversation): the logged-in
 * user's conversation with one user or one group. It is a live view of the in-memory chat
 * server: each call reads the current state, oldest message first.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat
    }

    private final String owner;
    private final String userName;
    private final EMConversationType type;

    EMConversation(String owner, String userName, EMConversationType type) {
        this.owner = owner;
        this.userName = userName;
        this.type = type;
    }

    /** The other user's name, or the group id. */
    public String getUserName() {
        return userName;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    /** The messages, oldest first (a copy of the list; the messages themselves are shared). */
    public List<EMMessage> getAllMessages() {
        synchronized (EMChatServer.LOCK) {
            List<EMMessage> messages = EMChatServer.messagesOf(owner, userName);
            return messages == null ? new ArrayList<EMMessage>() : new ArrayList<EMMessage>(messages);
        }
    }

    public int getMsgCount() {
        synchronized (EMChatServer.LOCK) {
            List<EMMessage> messages = EMChatServer.messagesOf(owner, userName);
            return messages == null ? 0 : messages.size();
        }
    }

    /**
     * Returns the same as getMsgCount in this stub, because every message is held in memory. In
     * the SDK, this count also covers stored messages that have not been loaded into the
     * conversation.
     */
    public int getAllMsgCount() {
        return getMsgCount();
    }

    /** The newest message, or null. */
    public EMMessage getLastMessage() {
        synchronized (EMChatServer.LOCK) {
            List<EMMessage> messages = EMChatServer.messagesOf(owner, userName);
            return messages == null || messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public EMMessage getMessage(String msgId) {
        synchronized (EMChatServer.LOCK) {
            List<EMMessage> messages = EMChatServer.messagesOf(owner, userName);
            if (messages != null) {
                for (EMMessage message : messages) {
                    if (message.getMsgId() != null && message.getMsgId().equals(msgId)) {
                        return message;
                    }
                }
            }
            return null;
        }
    }

    /** Received messages not yet read. */
    public int getUnreadMsgCount() {
        synchronized (EMChatServer.LOCK) {
            return EMChatServer.unreadOf(owner, userName);
        }
    }

    public void markAllMessagesAsRead() {
        synchronized (EMChatServer.LOCK) {
            List<EMMessage> messages = EMChatServer.messagesOf(owner, userName);
            if (messages != null) {
                for (EMMessage message : messages) {
                    message.setUnread(false);
                }
            }
        }
    }

    /** Same as markAllMessagesAsRead. */
    public void resetUnreadMsgCount() {
        markAllMessagesAsRead();
    }

    public void markMessageAsRead(String msgId) {
        synchronized (EMChatServer.LOCK) {
            EMMessage message = getMessage(msgId);
            if (message != null) {
                message.setUnread(false);
            }
        }
    }

    @Override
    public String toString() {
        return "conversation{" + owner + " with " + userName + ", " + type + "}";
    }
}
