package com.telvetra.app.user.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import nl.qbusict.cupboard.CupboardFactory;

/**
 * 数据库创建类
 */
public class CupboardSQLiteOpenHelper extends SQLiteOpenHelper {
	/**
	 * Changing the name opens a different, empty database file.
	 */
	private static final String DATABASE_NAME = "my_qlearn.db";
	/**
	 * Raise this whenever an entity gains fields or a class is registered; onUpgrade only runs on
	 * a version change.
	 */
	private static final int DATABASE_VERSION = 1;

	static {
		// 云助教离线消息
		CupboardFactory.cupboard().register(CmdLoaclMessage.class);
		// 用户班级中的学生信息
		CupboardFactory.cupboard().register(MyClassStudent.class);
		// 我的班级
		CupboardFactory.cupboard().register(MyClassBean.class);
		// 我的孩子
		CupboardFactory.cupboard().register(ChildBean.class);
		// 成长树中的领取树叶
		CupboardFactory.cupboard().register(TreeLeaf.class);
	}

	/**
	 * 构造函数
	 */
	public CupboardSQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Creates tables only for classes registered in the static block, which runs before any helper
	 * exists.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// this will ensure that all tables are created
		CupboardFactory.cupboard().withDatabase(db).createTables();

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// this will upgrade tables, adding columns and new tables.
		// Note that existing columns will not be converted
		CupboardFactory.cupboard().withDatabase(db).upgradeTables();
	}
}
