/*
 * Keeps a set of package names to leave alone in one SQLite table managed through
 * SQLiteOpenHelper, which creates the table on first use and drops and rebuilds it on a version
 * change. Readers return the rows either as RunningItem objects or as plain name strings; writers
 * insert one name or delete by name or by row id. Every call opens the database through
 * getWritableDatabase, so callers only need to construct the helper with a Context.
 */
package com.ralvanix.files.rambooster.ramcleaner.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralvanix.files.rambooster.ramcleaner.RunningItem;

import java.util.ArrayList;

public class IgnorList_DataBase extends SQLiteOpenHelper {

	// Database Information
	private static final String	DATABASE_NAME	= "ramcleaner.db";

	// database version
	private static final int	DATABASE_VERSION	= 1;

	// table name
	public static final String	TABLE_IGNORE_LIST	= "ignoreListTable";

	// Table columns
	public static final String	COLUMN_ID	= "_id";
	public static final String	COLUMN_PAK	= "package";

	// creating table query
	private static final String	DATABASE_CREATE	= "create table " + TABLE_IGNORE_LIST + "(" + COLUMN_ID + " integer primary key autoincrement, " + COLUMN_PAK + " text not null unique" + ")";

	public IgnorList_DataBase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(IgnorList_DataBase.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_IGNORE_LIST);
		onCreate(db);
	}

	/**
	 * return the ignored packages as RunningItem list
	 */
	public ArrayList<RunningItem> getPakgList() {
		ArrayList<RunningItem> returnList = new ArrayList<RunningItem>();
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.query(TABLE_IGNORE_LIST, null, null, null, null,
					null, null);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						RunningItem userData = new RunningItem();
						// The pid field receives the row _id, which is the value deletePak(int)
						// matches on.
						userData.setPak(cursor.getString(cursor
								.getColumnIndex(COLUMN_PAK)));
						userData.setPid(cursor.getInt(cursor
								.getColumnIndex(COLUMN_ID)));

						returnList.add(userData);
					}
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {

		}
		// Any exception is swallowed, so a failure yields the rows read so far or an empty list.
		return returnList;
	}
	
	
	
	/**
	 * return an ArrayList to Packages Names
	 */
	
	public ArrayList<String> getPakgListpkg() {
		ArrayList<String> returnList = new ArrayList<String>();
		
			// Unlike getPakgList, exceptions here propagate to the caller.
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.query(TABLE_IGNORE_LIST, null, null, null, null,
					null, null);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						returnList.add(cursor.getString(cursor
								.getColumnIndex(COLUMN_PAK)));
					}
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		
		return returnList;
	}

	/*** Adding Pakage to list Database */
	public long insertPak(String pak) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_PAK, pak);
		// Returns the new row id, or -1 when the insert fails, for example for a package already
		// in the table.
		return this.getWritableDatabase().insert(TABLE_IGNORE_LIST, null,
				values);
	}

	/** Delete PakName in Ignore List */
	
	public long deletePak(String pakgName) {
		// Returns the number of rows removed: 1 if the name was stored, 0 otherwise, given the
		// unique column.
		return this.getWritableDatabase().delete(TABLE_IGNORE_LIST,
				COLUMN_PAK + "=?", new String[] { pakgName });
	}
	
	/** Delete Item From Ignore List Using ID */

	public long deletePak(int appId) {
		// The id becomes text only because whereArgs takes strings; 5 becomes "5" and matches the
		// row whose _id is 5.
		return this.getWritableDatabase().delete(TABLE_IGNORE_LIST,
				COLUMN_ID + "=?", new String[] { appId + "" });
	}

}
