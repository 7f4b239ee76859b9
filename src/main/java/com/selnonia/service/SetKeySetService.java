/*
 * Keeps the custom key table in the XT database. createKeySet writes a zero value for each name in
 * keys and returns those rows, find reads one row or all of them, and transaction saves one edited
 * row. Every write tries an update on the key column first and inserts only when no row matched,
 * so existing rows are overwritten rather than duplicated. Each method opens its own connection
 * and closes it before returning.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.Variables;
import com.selnonia.model.KeySet;
import com.bravedex.GetTime;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义按键设置,保存在系统库(XT)的 keyset 表中
 */
public class SetKeySetService extends GetSQLdatebase implements Variables {
	/**
	 * keys and descriptions are parallel arrays: descriptions[i] is the text stored with keys[i].
	 * These are the names GoinActivity and MyApplication look up.
	 */
	private static String[] keys = { "F1", "F2", "ONE", "TWO", "THREE",
			"LEFT", "RIGHT", "UP", "DOWN", "STAR", "POUND" };
	/**
	 * Must be at least as long as keys, since createKeySet reads both with the same index; a
	 * shorter array throws inside the loop, the exception is caught, and the transaction rolls
	 * back.
	 */
	private static String[] descriptions = { "功能键F1", "功能键F2", "数字键1",
			"数字键2", "数字键3", "方向键左", "方向键右", "方向键上", "方向键下", "星号键*",
			"井号键#" };

	/**
	 * 生成默认按键(键值为0,表示未设置),并保存
	 */
	public List<KeySet> createKeySet() {
		List<KeySet> keysets = new ArrayList<KeySet>();
		SQLiteDatabase db = null;
		try {
			db = getDB(XT);
			db.beginTransaction();
			for (int i = 0; i < keys.length; i++) {
				KeySet keyset = new KeySet();
				keyset.setKey(keys[i]);
				keyset.setValue(0);
				keyset.setDescription(descriptions[i]);
				keyset.setDt(GetTime.getDataTime());
				// An existing row gets its value and dt reset but keeps its stored description,
				// because update writes only those two columns; the description is written only
				// when a row is inserted.
				if (update(keyset, db) <= 0)
					insert(keyset, db);
				keysets.add(keyset);
			}
			// Reached only when all keys were saved; if anything threw, endTransaction rolls back
			// every row, yet the list returned still holds the keys built before the failure.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
		return keysets;
	}

	/**
	 * 查询所有按键
	 */
	public List<KeySet> find() {
		List<KeySet> keysets = new ArrayList<KeySet>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getDB(XT);
			cursor = db.rawQuery("select * from keyset", null);
			while (cursor.moveToNext()) {
				keysets.add(getKeySet(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return keysets;
	}

	/**
	 * 按键名查询,没有时返回 null
	 */
	public static KeySet find(String key) {
		KeySet keyset = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getDB(XT);
			cursor = db.rawQuery("select * from keyset where key = ?",
					new String[] { key });
			// Only the first matching row is used; null comes back both when no row matches and
			// when the query throws.
			if (cursor.moveToFirst()) {
				keyset = getKeySet(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return keyset;
	}

	/**
	 * 保存单个按键(先更新,没有则插入)
	 */
	public void transaction(KeySet keyset) {
		SQLiteDatabase db = null;
		try {
			db = getDB(XT);
			keyset.setDt(GetTime.getDataTime());
			// Runs without a transaction, as a single update or insert on its own connection.
			if (update(keyset, db) <= 0)
				insert(keyset, db);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	private static KeySet getKeySet(Cursor cursor) {
		KeySet keyset = new KeySet();
		keyset.setKey(cursor.getString(cursor.getColumnIndex("key")));
		keyset.setValue(cursor.getInt(cursor.getColumnIndex("value")));
		keyset.setDescription(cursor.getString(cursor
				.getColumnIndex("description")));
		keyset.setDt(cursor.getString(cursor.getColumnIndex("dt")));
		return keyset;
	}

	private int update(KeySet keyset, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("value", keyset.getValue());
		values.put("dt", keyset.getDt());
		return db.update("keyset", values, "key = ?",
				new String[] { keyset.getKey() });
	}

	private int insert(KeySet keyset, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("key", keyset.getKey());
		values.put("value", keyset.getValue());
		values.put("description", keyset.getDescription());
		values.put("dt", keyset.getDt());
		// The new row id cast to int; -1 when the insert fails.
		return (int) db.insert("keyset", null, values);
	}
}
