/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob.chat.EMGroup): a snapshot of a group of
 * the in-memory chat server, taken when it was returned (fetch it again to see changes).
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

    private final String groupId;
    private final String groupName;
    private final String description;
    private final String owner;
    private final List<String> members;
    private final boolean isPublic;
    private final boolean membersOnly;
    private final int maxUsers;

    EMGroup(String groupId, String groupName, String description, String owner, List<String> members,
            boolean isPublic, boolean membersOnly, int maxUsers) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
        this.members = new ArrayList<String>(members);
        this.isPublic = isPublic;
        this.membersOnly = membersOnly;
        this.maxUsers = maxUsers;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }

    /** All members, the owner first. */
    public List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    public int getAffiliationsCount() {
        return members.size();
    }

    public boolean isPublic() {
        return isPublic;
    }

    /** True when joining needs the owner's approval. */
    public boolean isMembersOnly() {
        return membersOnly;
    }

    public int getMaxUsers() {
        return maxUsers;
    }

    @Override
    public String toString() {
        return groupName;
    }
}
