/*
 * Reads and writes the request table and the unread_count table for whichever chat user
 * ImDbOpenHelper.owner() returns at the time of the call. Every public method takes
 * ImDbOpenHelper.LOCK, opens a fresh helper and closes it in finally, so no database handle
 * outlives a call. saveMessage stores a request and raises the unread count inside one locked
 * section, and the two count methods read and reset that count. NewFriendsMsgAdapter calls
 * updateMessage after accepting a request.
 */
package com.telvetra.app.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telvetra.app.im.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the friend requests and group applications the logged-in chat user received, and how
 * many of them are still unread (NewFriendsMsgActivity resets the count to 0).
 */
public class InviteMessgeDao {

    public static final String TABLE_NAME = "new_friends_msgs";
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_FROM = "username";
    public static final String COLUMN_NAME_GROUP_ID = "groupid";
    public static final String COLUMN_NAME_GROUP_NAME = "groupname";
    public static final String COLUMN_NAME_TIME = "time";
    public static final String COLUMN_NAME_REASON = "reason";
    /** The InviteMesageStatus ordinal. */
    public static final String COLUMN_NAME_STATUS = "status";

    /**
     * Kept only to build a new ImDbOpenHelper on each call.
     */
    private final Context context;

    public InviteMessgeDao(Context context) {
        this.context = context;
    }

    /**
     * Stores a received request (an earlier one from the same user for the same group, or for
     * friendship, is replaced) and counts it as unread. Returns the row id, also set on message.
     */
    public int saveMessage(InviteMessage message) {
        synchronized (ImDbOpenHelper.LOCK) {
            ImDbOpenHelper helper = new ImDbOpenHelper(context);
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                // Read once, so the delete, the insert and the count all use the same owner.
                String owner = ImDbOpenHelper.owner();
                // A null sender is stored as an empty string, because selection arguments may not
                // be null.
                String from = message.getFrom() == null ? "" : message.getFrom();
                // Friend requests need IS NULL. A groupid=? argument cannot be bound to null, and
                // NULL never equals anything in SQL, so such a condition would match no old row.
                if (message.getGroupId() == null) {
                    db.delete(TABLE_NAME, ImDbOpenHelper.COLUMN_OWNER + "=? AND " + COLUMN_NAME_FROM + "=? AND "
                            + COLUMN_NAME_GROUP_ID + " IS NULL", new String[] {owner, from});
                } else {
                    db.delete(TABLE_NAME, ImDbOpenHelper.COLUMN_OWNER + "=? AND " + COLUMN_NAME_FROM + "=? AND "
                            + COLUMN_NAME_GROUP_ID + "=?", new String[] {owner, from, message.getGroupId()});
                }
                ContentValues values = new ContentValues();
                values.put(ImDbOpenHelper.COLUMN_OWNER, owner);
                values.put(COLUMN_NAME_FROM, from);
                values.put(COLUMN_NAME_GROUP_ID, message.getGroupId());
                values.put(COLUMN_NAME_GROUP_NAME, message.getGroupName());
                values.put(COLUMN_NAME_REASON, message.getReason());
                // A time of 0 or less means none was set, and the current clock is stored instead.
                values.put(COLUMN_NAME_TIME, message.getTime() > 0 ? message.getTime() : System.currentTimeMillis());
                // Stored as the ordinal: BEAPPLYED, for example, is saved as 3, so the order of
                // the enum constants must stay fixed.
                InviteMessage.InviteMesageStatus status = message.getStatus() == null
                        ? InviteMessage.InviteMesageStatus.BEINVITEED : message.getStatus();
                values.put(COLUMN_NAME_STATUS, status.ordinal());
                // insert returns the new row id, or -1 if the row could not be written, and that
                // value is what gets set on message.
                int id = (int) db.insert(TABLE_NAME, null, values);
                message.setId(id);
                // The count rises by one even when an older request was replaced above, so 2
                // unread becomes 3.
                writeUnread(db, owner, readUnread(db, owner) + 1);
                return id;
            } finally {
                helper.close();
            }
        }
    }

    /** Updates the columns in values (e.g. COLUMN_NAME_STATUS) of the message with this id. */
    public void updateMessage(int msgId, ContentValues values) {
        synchronized (ImDbOpenHelper.LOCK) {
            ImDbOpenHelper helper = new ImDbOpenHelper(context);
            try {
                // The owner condition limits the update to the current user's rows, so an id
                // belonging to another account changes nothing.
                helper.getWritableDatabase().update(TABLE_NAME, values, COLUMN_NAME_ID + "=? AND "
                        + ImDbOpenHelper.COLUMN_OWNER + "=?", new String[] {String.valueOf(msgId), ImDbOpenHelper.owner()});
            } finally {
                helper.close();
            }
        }
    }

    /** The current user's requests, newest first. */
    public List<InviteMessage> getMessagesList() {
        List<InviteMessage> list = new ArrayList<InviteMessage>();
        // Fetched once, outside the loop, to map each stored ordinal back to its constant.
        InviteMessage.InviteMesageStatus[] statuses = InviteMessage.InviteMesageStatus.values();
        synchronized (ImDbOpenHelper.LOCK) {
            ImDbOpenHelper helper = new ImDbOpenHelper(context);
            try {
                Cursor c = helper.getReadableDatabase().query(TABLE_NAME, null, ImDbOpenHelper.COLUMN_OWNER + "=?",
                        new String[] {ImDbOpenHelper.owner()}, null, null, COLUMN_NAME_ID + " DESC");
                try {
                    while (c.moveToNext()) {
                        InviteMessage msg = new InviteMessage();
                        msg.setId(c.getInt(c.getColumnIndex(COLUMN_NAME_ID)));
                        msg.setFrom(c.getString(c.getColumnIndex(COLUMN_NAME_FROM)));
                        msg.setGroupId(c.getString(c.getColumnIndex(COLUMN_NAME_GROUP_ID)));
                        msg.setGroupName(c.getString(c.getColumnIndex(COLUMN_NAME_GROUP_NAME)));
                        msg.setReason(c.getString(c.getColumnIndex(COLUMN_NAME_REASON)));
                        msg.setTime(c.getLong(c.getColumnIndex(COLUMN_NAME_TIME)));
                        int status = c.getInt(c.getColumnIndex(COLUMN_NAME_STATUS));
                        // An ordinal out of range, such as 9 when there are six constants, falls
                        // back to BEINVITEED instead of throwing.
                        msg.setStatus(status >= 0 && status < statuses.length ? statuses[status]
                                : InviteMessage.InviteMesageStatus.BEINVITEED);
                        list.add(msg);
                    }
                } finally {
                    c.close();
                }
            } finally {
                helper.close();
            }
        }
        return list;
    }

    /** Deletes every stored request from this user. */
    public void deleteMessage(String from) {
        synchronized (ImDbOpenHelper.LOCK) {
            ImDbOpenHelper helper = new ImDbOpenHelper(context);
            try {
                // Removes both friend requests and group applications from that sender, and leaves
                // the unread count as it is.
                helper.getWritableDatabase().delete(TABLE_NAME, ImDbOpenHelper.COLUMN_OWNER + "=? AND "
                        + COLUMN_NAME_FROM + "=?", new String[] {ImDbOpenHelper.owner(), from == null ? "" : from});
            } finally {
                helper.close();
            }
        }
    }

    /** How many stored requests the current user has not looked at yet. */
    public int getUnreadMessagesCount() {
        synchronized (ImDbOpenHelper.LOCK) {
            ImDbOpenHelper helper = new ImDbOpenHelper(context);
            try {
                // Returns 0 while the user has no count row yet.
                return readUnread(helper.getReadableDatabase(), ImDbOpenHelper.owner());
            } finally {
                helper.close();
            }
        }
    }

    /**
     * Sets the current user's count directly. Negative values are stored as 0, so -2 becomes 0.
     */
    public void saveUnreadMessageCount(int count) {
        synchronized (ImDbOpenHelper.LOCK) {
            ImDbOpenHelper helper = new ImDbOpenHelper(context);
            try {
                writeUnread(helper.getWritableDatabase(), ImDbOpenHelper.owner(), Math.max(0, count));
            } finally {
                helper.close();
            }
        }
    }

    private static int readUnread(SQLiteDatabase db, String owner) {
        // The caller must hold LOCK and keep db open. saveMessage passes its writable db so the
        // read and the write happen in one locked section.
        Cursor c = db.query(ImDbOpenHelper.TABLE_UNREAD, new String[] {ImDbOpenHelper.COLUMN_UNREAD_COUNT},
                ImDbOpenHelper.COLUMN_OWNER + "=?", new String[] {owner}, null, null, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private static void writeUnread(SQLiteDatabase db, String owner, int count) {
        ContentValues values = new ContentValues();
        values.put(ImDbOpenHelper.COLUMN_OWNER, owner);
        values.put(ImDbOpenHelper.COLUMN_UNREAD_COUNT, count);
        // CONFLICT_REPLACE overwrites the owner's single row, or creates it on the first write.
        db.insertWithOnConflict(ImDbOpenHelper.TABLE_UNREAD, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
