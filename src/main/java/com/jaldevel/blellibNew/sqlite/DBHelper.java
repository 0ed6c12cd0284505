/*
 * Opens the SQLite database SDK_DB at schema version 1 and creates the sdk_lockmodel table when
 * the database is first created. The handle passed to onCreate is kept in a static field, and
 * close() closes it before the helper's own close.
 */
package com.jaldevel.blellibNew.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public static final int VERSION = 1;

	private static final String DB_NAME = "SDK_DB";

	private static final String TBL_NAME = "SDK_TBL";

	/**
	 * Each row holds an auto-increment _id, a BLOB lockModel and a lockSn text column declared
	 * with width 20.
	 */
	private final static String CREAT_TBL = "create table sdk_lockmodel("
			+ "_id integer NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+ "lockModel BLOB," + "lockSn varchar(20)" + ")";

	private static SQLiteDatabase db = null;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void close() {
		if (db != null) {
			db.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		DBHelper.db = db;

		db.execSQL(CREAT_TBL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
