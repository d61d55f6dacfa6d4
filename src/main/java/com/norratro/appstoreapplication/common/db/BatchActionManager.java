/*
 * Stores, in a local SQLite table, user-action records whose report failed, so they can be sent
 * again later. getInstance hands out one helper per process, built on the application context.
 * addNewGameLog inserts a row and writes the generated id back into the GameLog.
 * getFailGameLogList reads all rows oldest first, and removGameLogByProductidAndActiontype deletes
 * every row for one product and action type.
 */
package com.norratro.appstoreapplication.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.exception.DbException;
import com.norratro.appstoreapplication.common.entity.GameLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报失败的用户操作记录，待 batchAction 重新上报
 */
public class BatchActionManager extends SQLiteOpenHelper {
	private static final String TABLE = "GameLog";
	/**
	 * Created lazily; getInstance is synchronized so two threads cannot create two helpers.
	 */
	private static BatchActionManager manager;

	private BatchActionManager(Context context) {
		// Database version 1. onUpgrade is empty, so an existing table is left as it is.
		super(context, "gamelog.db", null, 1);
	}

	public static synchronized BatchActionManager getInstance(Context context) {
		if (manager == null) {
			// The application context is used so the singleton does not hold on to an activity.
			manager = new BatchActionManager(context.getApplicationContext());
		}
		return manager;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER, operatortype INTEGER, productid INTEGER, issuccess INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addNewGameLog(GameLog log) throws DbException {
		ContentValues values = new ContentValues();
		values.put("date", log.getDate());
		values.put("operatortype", log.getOperatortype());
		values.put("productid", log.getProductid());
		values.put("issuccess", log.getIssuccess());
		// The row id returned by insert becomes the log's id; insert returns -1 when the row
		// cannot be written.
		log.setId(getWritableDatabase().insert(TABLE, null, values));
	}

	public void removGameLogByProductidAndActiontype(int productid, int actiontype) throws DbException {
		// Deletes all matching rows, not only the first one.
		getWritableDatabase().delete(TABLE, "productid=? AND operatortype=?",
				new String[] { String.valueOf(productid), String.valueOf(actiontype) });
	}

	public List<GameLog> getFailGameLogList() {
		List<GameLog> list = new ArrayList<GameLog>();
		// Ordering by the autoincrement id returns rows in insertion order.
		Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "id");
		while (c.moveToNext()) {
			GameLog log = new GameLog();
			log.setId(c.getLong(c.getColumnIndex("id")));
			log.setDate(c.getLong(c.getColumnIndex("date")));
			log.setOperatortype(c.getInt(c.getColumnIndex("operatortype")));
			log.setProductid(c.getInt(c.getColumnIndex("productid")));
			log.setIssuccess(c.getInt(c.getColumnIndex("issuccess")));
			list.add(log);
		}
		c.close();
		return list;
	}
}
