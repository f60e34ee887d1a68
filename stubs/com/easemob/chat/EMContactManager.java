/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob.chat.EMContactManager): the logged-in
 * user's contacts, friend requests and blacklist, kept in EMChatServer. The blocking calls may
 * run on any thread; answering a request is EMChatManager.acceptInvitation/refuseInvitation.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.List;

public class EMContactManager {

    private static final EMContactManager INSTANCE = new EMContactManager();

    private EMContactManager() {
    }

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    /** Sets (replaces) the contact listener and delivers the events kept for the current user. */
    public void setContactListener(EMContactListener listener) {
        EMChatServer.setContactListener(listener);
    }

    public void removeContactListener() {
        EMChatServer.setContactListener(null);
    }

    /** The current user's contacts from the server (blocking). */
    public List<String> getContactUserNames() throws EaseMobException {
        return EMChatServer.getContacts(EMChatServer.requireLogin());
    }

    /**
     * Sends a friend request to toAddUser; he gets onContactInvited(currentUser, reason) and
     * the request waits until he accepts or refuses. Throws for oneself or an existing contact.
     */
    public void addContact(String toAddUser, String reason) throws EaseMobException {
        EMChatServer.addContact(EMChatServer.requireLogin(), toAddUser, reason);
    }

    /** Ends the friendship both ways; the other user gets onContactDeleted. */
    public void deleteContact(String username) throws EaseMobException {
        EMChatServer.deleteContact(EMChatServer.requireLogin(), username);
    }

    /** Users the current user blocked (empty when logged out). */
    public List<String> getBlackListUsernames() {
        return EMChatServer.getBlackList(EMChatServer.currentUserOrNull());
    }

    /**
     * Blocks username: his messages and friend requests no longer reach the current user.
     * He stays a contact. both is accepted and ignored.
     */
    public void addUserToBlackList(String username, boolean both) throws EaseMobException {
        EMChatServer.addToBlackList(EMChatServer.requireLogin(), username);
    }

    public void deleteUserFromBlackList(String username) throws EaseMobException {
        EMChatServer.removeFromBlackList(EMChatServer.requireLogin(), username);
    }
}
