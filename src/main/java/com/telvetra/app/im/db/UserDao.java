/*
 * Keeps the current chat user's contacts in ImDbOpenHelper's contact table, tagging each row with
 * owner() at the time of the call. saveContact inserts or overwrites a row, getContactList loads
 * them all into EaseUser objects keyed by user name, and deleteContact removes one. Each call
 * takes ImDbOpenHelper.LOCK and opens and closes its own helper.
 */
package com.telvetra.app.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in chat user's contacts as kept on the device (user name, nick, avatar URL).
 */
public class UserDao {

    public static final String TABLE_NAME = "uers";
    public static final String COLUMN_NAME_ID = "username";
    public static final String COLUMN_NAME_NICK = "nick";
    public static final String COLUMN_NAME_AVATAR = "avatar";

    private final Context context;

    public UserDao(Context context) {
        this.context = context;
    }

    /** Stores (or replaces) one contact. */
    public void saveContact(EaseUser user) {
        synchronized (ImDbOpenHelper.LOCK) {
            ImDbOpenHelper helper = new ImDbOpenHelper(context);
            try {
                ContentValues values = new ContentValues();
                // Owner and username form the primary key, so CONFLICT_REPLACE below overwrites
                // this owner's earlier row for the same user while other accounts keep theirs.
                values.put(ImDbOpenHelper.COLUMN_OWNER, ImDbOpenHelper.owner());
                values.put(COLUMN_NAME_ID, user.getUsername());
                // Nick and avatar are written as given, so a null value replaces whatever was
                // stored.
                values.put(COLUMN_NAME_NICK, user.getNick());
                values.put(COLUMN_NAME_AVATAR, user.getAvatar());
                helper.getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
            } finally {
                helper.close();
            }
        }
    }

    /** The stored contacts, keyed by user name. */
    public Map<String, EaseUser> getContactList() {
        // Stays empty when nothing is stored or no row matches the current owner.
        Map<String, EaseUser> users = new HashMap<String, EaseUser>();
        synchronized (ImDbOpenHelper.LOCK) {
            ImDbOpenHelper helper = new ImDbOpenHelper(context);
            try {
                Cursor c = helper.getReadableDatabase().query(TABLE_NAME, null, ImDbOpenHelper.COLUMN_OWNER + "=?",
                        new String[] {ImDbOpenHelper.owner()}, null, null, null);
                try {
                    while (c.moveToNext()) {
                        // Each row becomes a new EaseUser built from its user name, then gets its
                        // nick and avatar. The primary key rules out two rows with the same name
                        // for one owner.
                        EaseUser user = new EaseUser(c.getString(c.getColumnIndex(COLUMN_NAME_ID)));
                        user.setNick(c.getString(c.getColumnIndex(COLUMN_NAME_NICK)));
                        user.setAvatar(c.getString(c.getColumnIndex(COLUMN_NAME_AVATAR)));
                        users.put(user.getUsername(), user);
                    }
                } finally {
                    c.close();
                }
            } finally {
                helper.close();
            }
        }
        return users;
    }

    /** Forgets a contact. */
    public void deleteContact(String username) {
        synchronized (ImDbOpenHelper.LOCK) {
            ImDbOpenHelper helper = new ImDbOpenHelper(context);
            try {
                helper.getWritableDatabase().delete(TABLE_NAME, ImDbOpenHelper.COLUMN_OWNER + "=? AND "
                        + COLUMN_NAME_ID + "=?", new String[] {ImDbOpenHelper.owner(), username == null ? "" : username});
            } finally {
                helper.close();
            }
        }
    }
}
