/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob.chat.EMGroupChangeListener): group events
 * for the logged-in user, added with EMGroupManager.addGroupChangeListener. Kept while the
 * user is logged out and delivered after login, like the contact events.
 */
package com.easemob.chat;

public interface EMGroupChangeListener {

    /** inviter added the current user to the group (members join at once, nothing to accept). */
    void onInvitationReceived(String groupId, String groupName, String inviter, String reason);

    /** applicant asks to join a group the current user owns; see EMGroupManager.acceptApplication. */
    void onApplicationReceived(String groupId, String groupName, String applicant, String reason);

    /** The owner accepted the current user's application: the user is now a member. */
    void onApplicationAccept(String groupId, String groupName, String accepter);

    /** The owner declined the current user's application. */
    void onApplicationDeclined(String groupId, String groupName, String decliner, String reason);

    /** The owner removed the current user from the group. */
    void onUserRemoved(String groupId, String groupName);

    /** The owner dissolved the group. */
    void onGroupDestroy(String groupId, String groupName);
}
