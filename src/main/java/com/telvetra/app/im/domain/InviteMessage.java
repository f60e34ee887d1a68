/*
 * Holds one request as plain mutable fields. InviteMessgeDao fills them from rows and sets the id
 * when saving, and NewFriendsMsgAdapter reads them to bind a row and sets the status to AGREED
 * after accepting.
 */
package com.telvetra.app.im.domain;

/**
 * A friend request or group application received by the logged-in chat user, as stored by
 * InviteMessgeDao and listed by NewFriendsMsgActivity ("申请与通知").
 */
public class InviteMessage {

    /** What happened to the request. */
    public enum InviteMesageStatus {
        /** Someone asked to be my friend. */
        BEINVITEED,
        /** Someone refused my request. */
        BEREFUSED,
        /** Someone accepted my request. */
        BEAGREED,
        /** Someone asked to join my group. */
        BEAPPLYED,
        /** I accepted the request. */
        AGREED,
        /** I refused the request. */
        REFUSED
    }

    /**
     * The database row id, which stays 0 until saveMessage or a load sets it.
     */
    private int id;
    private String from;
    /**
     * In milliseconds. A value of 0 or less makes saveMessage store the current time.
     */
    private long time;
    private String reason;
    /**
     * Starts as BEINVITEED, the same default the DAO and the adapter use for a null status. The
     * database holds ordinal(), so adding or reordering constants changes what saved rows mean.
     */
    private InviteMesageStatus status = InviteMesageStatus.BEINVITEED;
    private String groupId;
    private String groupName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The chat user name of the one who sent the request. */
    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public InviteMesageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMesageStatus status) {
        this.status = status;
    }

    /** The group of a group application, else null. */
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
