/*
 * Stores BM rows in a per-prefix table named from the uni argument plus "bm", with a text primary
 * key uni and LBcode/LBname columns. Only onCreate creates the table, so it must run for a prefix
 * before the other methods use it. Each method opens its own handle and closes it in finally.
 * Exceptions are printed and swallowed, so failures show up as 0, null or an empty list. onCreate,
 * save and update go through getDB(file), while find and findList call the no-argument getDB().
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.Variables;
import com.selnonia.model.BM;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BMService extends GetSQLdatebase implements Variables {

	/**
	 * 创建 uni + "bm" 表
	 */
	public void onCreate(String uni, File file) {
		SQLiteDatabase db = null;
		try {
			db = getDB(file);
			// Table names cannot be bound as ? parameters, so the prefix is concatenated; prefix
			// "A01" yields table A01bm.
			String createPhoto = "create table if not exists " + uni
					+ "bm (uni varchar(200) primary key NOT NULL, LBcode integer, LBname varchar(200))";
			db.execSQL(createPhoto);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 保存一条记录
	 */
	public void save(BM bm, String uni, File file) {
		SQLiteDatabase db = null;
		try {
			db = getDB(file);
			String sql = "insert into " + uni + "bm (uni,LBcode,LBname)"
					+ "values(?,?,?)";
			// A duplicate uni breaks the primary key, so execSQL throws; the exception is printed
			// and the existing row stays as it was.
			db.execSQL(sql, new Object[] { bm.getUni(), bm.getLbcode(),
					bm.getLbname() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 更新记录(用uni找到这条记录更新)
	 */
	public int update(BM b, String uni, File file) {
		int fanhui = 0;
		SQLiteDatabase db = null;
		try {
			db = getDB(file);
			ContentValues values = new ContentValues();
			values.put("LBcode", b.getLbcode());
			values.put("LBname", b.getLbname());
			// Returns the number of rows changed: 0 when no row has that uni, and at most 1
			// because uni is the primary key.
			fanhui = db.update(uni + "bm", values, "uni = ?",
					new String[] { b.getUni() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return fanhui;
	}

	/**
	 * 按uni找单条记录
	 */
	public BM find(String uni, String queryUni) {
		// Here uni is the key value being looked up and queryUni is the table prefix, the reverse
		// of the other methods' naming.
		SQLiteDatabase db = null;
		Cursor cursor = null;
		BM b = null;
		try {
			db = getDB();
			String sql = "select * from " + queryUni + "bm where uni = ?";
			cursor = db.rawQuery(sql, new String[] { uni });
			// Only the first match is read; with no match b stays null and null is returned.
			if (cursor.moveToFirst()) {
				String uni1 = cursor.getString(cursor.getColumnIndex("uni"));
				// LBcode is declared integer but read back as a string for the BM constructor.
				String lbcode = cursor.getString(cursor
						.getColumnIndex("LBcode"));
				String lbname = cursor.getString(cursor
						.getColumnIndex("LBname"));
				b = new BM(uni1, lbcode, lbname);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return b;
	}

	/**
	 * 找表中全部记录
	 */
	public static List<BM> findList(String queryUni) {
		List<BM> bms = new ArrayList<BM>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		BM b = null;
		try {
			db = getDB();
			String sql = "select * from " + queryUni + "bm";
			cursor = db.rawQuery(sql, new String[] {});
			// moveToNext starts before the first row, so every row is visited; an empty table
			// gives an empty list, and so does a missing table once its exception is printed.
			while (cursor.moveToNext()) {
				String uni1 = cursor.getString(cursor.getColumnIndex("uni"));
				String lbcode = cursor.getString(cursor
						.getColumnIndex("LBcode"));
				String lbname = cursor.getString(cursor
						.getColumnIndex("LBname"));
				b = new BM(uni1, lbcode, lbname);
				bms.add(b);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return bms;
	}
}
