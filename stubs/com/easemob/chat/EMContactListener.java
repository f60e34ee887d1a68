/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob.chat.EMContactListener): contact events
 * for the logged-in user, set with EMContactManager.setContactListener. Events that happen
 * while the user is logged out (or before a listener is set) are kept and delivered once the
 * user is logged in and a listener is set.
 */
package com.easemob.chat;

import java.util.List;

public interface EMContactListener {

    /** These users became contacts of the current user. */
    void onContactAdded(List<String> usernames);

    /** These users removed the current user from their contacts (and so are no longer contacts). */
    void onContactDeleted(List<String> usernames);

    /** username sent the current user a friend request; accept with EMChatManager.acceptInvitation. */
    void onContactInvited(String username, String reason);

    /** username accepted the current user's friend request. */
    void onContactAgreed(String username);

    /** username refused the current user's friend request. */
    void onContactRefused(String username);
}
