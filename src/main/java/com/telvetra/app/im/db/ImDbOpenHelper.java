/*
 * Defines the schema of im_qlearn.db and how the DAOs reach it. InviteMessgeDao and UserDao each
 * build a helper under LOCK, open the database and close the helper before releasing the lock. The
 * request table and the UserDao table tag every row with its owner, and unread_count holds one row
 * per owner. Filtering on owner() happens inside each DAO query, not here.
 */
package com.telvetra.app.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.chat.EMChatManager;

/**
 * The chat screens' own SQLite store (im_qlearn.db): friend requests, their unread count and
 * the contacts. Every row belongs to the chat user that was logged in when it was written, so
 * several accounts on one device keep apart. Each DAO call opens and closes the database.
 */
class ImDbOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "im_qlearn.db";
    private static final int DATABASE_VERSION = 1;

    /** Held by every DAO call, so calls from worker threads do not overlap. */
    static final Object LOCK = new Object();

    static final String COLUMN_OWNER = "owner";
    static final String TABLE_UNREAD = "unread_count";
    static final String COLUMN_UNREAD_COUNT = "count";

    ImDbOpenHelper(Context context) {
        // The application context is used when there is one, so a helper made from an Activity
        // does not keep that Activity.
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                DATABASE_NAME, null, DATABASE_VERSION);
    }

    /** The chat user whose rows are read and written ("" when logged out). */
    static String owner() {
        return EMChatManager.getInstance().getCurrentUser();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Requests get an autoincrement id, so later inserts have larger ids; InviteMessgeDao
        // sorts on this to list the newest first.
        db.execSQL("CREATE TABLE " + InviteMessgeDao.TABLE_NAME + " ("
                + InviteMessgeDao.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_OWNER + " TEXT NOT NULL, "
                + InviteMessgeDao.COLUMN_NAME_FROM + " TEXT, "
                + InviteMessgeDao.COLUMN_NAME_GROUP_ID + " TEXT, "
                + InviteMessgeDao.COLUMN_NAME_GROUP_NAME + " TEXT, "
                + InviteMessgeDao.COLUMN_NAME_REASON + " TEXT, "
                + InviteMessgeDao.COLUMN_NAME_STATUS + " INTEGER, "
                + InviteMessgeDao.COLUMN_NAME_TIME + " INTEGER)");
        // With owner as the primary key there is one count per chat user, and writing it with
        // CONFLICT_REPLACE overwrites that row.
        db.execSQL("CREATE TABLE " + TABLE_UNREAD + " (" + COLUMN_OWNER + " TEXT PRIMARY KEY, "
                + COLUMN_UNREAD_COUNT + " INTEGER)");
        // The composite key of owner and username lets two accounts store the same contact
        // separately, while a second save of that contact for one owner replaces its row.
        db.execSQL("CREATE TABLE " + UserDao.TABLE_NAME + " (" + COLUMN_OWNER + " TEXT NOT NULL, "
                + UserDao.COLUMN_NAME_ID + " TEXT NOT NULL, " + UserDao.COLUMN_NAME_NICK + " TEXT, "
                + UserDao.COLUMN_NAME_AVATAR + " TEXT, PRIMARY KEY (" + COLUMN_OWNER + ", "
                + UserDao.COLUMN_NAME_ID + "))");
    }

    /**
     * Left empty, so raising DATABASE_VERSION leaves the existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
