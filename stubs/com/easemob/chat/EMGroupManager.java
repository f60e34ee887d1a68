/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob.chat.EMGroupManager): groups of the
 * logged-in user, kept in EMChatServer. Blocking calls, any thread.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.List;

public class EMGroupManager {

    private static final EMGroupManager INSTANCE = new EMGroupManager();

    private EMGroupManager() {
    }

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Groups live in the in-memory server, so there is nothing to load. */
    public void loadAllGroups() {
    }

    /** The group with this id (a fresh snapshot), or null. */
    public EMGroup getGroup(String groupId) {
        return EMChatServer.getGroup(groupId);
    }

    /** The groups the current user is a member of (empty when logged out). */
    public List<EMGroup> getAllGroups() {
        return EMChatServer.getJoinedGroups(EMChatServer.currentUserOrNull());
    }

    /** Same as getAllGroups, but throws when nobody is logged in. */
    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        return EMChatServer.getJoinedGroups(EMChatServer.requireLogin());
    }

    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        EMChatServer.requireLogin();
        EMGroup group = EMChatServer.getGroup(groupId);
        if (group == null) {
            throw new EaseMobException(com.easemob.EMError.GROUP_INVALID_ID, "no group " + groupId);
        }
        return group;
    }

    /**
     * Creates a public group owned by the current user. members join at once (each gets
     * onInvitationReceived); needApprovalRequired: others must apply and be accepted to join;
     * maxUsers counts the owner. Throws for an empty name or too many members.
     */
    public EMGroup createPublicGroup(String groupName, String desc, String[] members,
            boolean needApprovalRequired, int maxUsers) throws EaseMobException {
        return EMChatServer.createGroup(EMChatServer.requireLogin(), groupName, desc, members, true,
                needApprovalRequired, maxUsers);
    }

    /** A member adds users to the group; each gets onInvitationReceived. */
    public void addUsersToGroup(String groupId, String[] newMembers) throws EaseMobException {
        EMChatServer.addUsersToGroup(EMChatServer.requireLogin(), groupId, newMembers);
    }

    /** The owner removes a member; he gets onUserRemoved. */
    public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
        EMChatServer.removeUserFromGroup(EMChatServer.requireLogin(), groupId, username);
    }

    /** Joins at once if the group needs no approval, else the owner gets onApplicationReceived. */
    public void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
        EMChatServer.applyJoinToGroup(EMChatServer.requireLogin(), groupId, reason);
    }

    /** The owner (current user) accepts username's request to join groupId. */
    public void acceptApplication(String username, String groupId) throws EaseMobException {
        EMChatServer.acceptApplication(EMChatServer.requireLogin(), username, groupId);
    }

    public void declineApplication(String username, String groupId, String reason) throws EaseMobException {
        EMChatServer.declineApplication(EMChatServer.requireLogin(), username, groupId, reason);
    }

    /** A member (not the owner) leaves the group. */
    public void exitFromGroup(String groupId) throws EaseMobException {
        EMChatServer.exitFromGroup(EMChatServer.requireLogin(), groupId);
    }

    /** The owner dissolves the group; the others get onGroupDestroy. */
    public void exitAndDeleteGroup(String groupId) throws EaseMobException {
        EMChatServer.destroyGroup(EMChatServer.requireLogin(), groupId);
    }

    /** Adds a group listener (the same one twice is ignored) and delivers kept group events. */
    public void addGroupChangeListener(EMGroupChangeListener listener) {
        EMChatServer.addGroupChangeListener(listener);
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        EMChatServer.removeGroupChangeListener(listener);
    }
}
