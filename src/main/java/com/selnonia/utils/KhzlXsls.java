/*
 * Looks up the xsls value stored for a customer number khbh in the khbhxsls table, either opening
 * the database from a file or using one the caller already holds.
 */
package com.selnonia.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;

import java.io.File;

/**
 * 客户资料 获取销售乱数
 * 
 */
public class KhzlXsls extends LSXSD implements Variables {
	public static String getkhzlxsls(String khbh,File f) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// This literal is returned when no row matches or the query fails.
		String xsls = "xsls";
		String sql = "select xsls from khbhxsls where khbh = ?";
		try {
			db = SQLiteDatabase.openOrCreateDatabase(f, null);
			cursor = db.rawQuery(sql, new String[] { khbh });
			if (cursor.moveToFirst()) {
				xsls = cursor.getString(cursor.getColumnIndex("xsls"));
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
		return xsls;
	}
	
	/**
	 * Leaves db open for the caller and returns an empty string when no row matches; on a hit it
	 * also stores the value and khbh in the static fields xslss and khbh.
	 */
	public static String getkhzlxsls(String khbh,SQLiteDatabase db) {
		Cursor cursor = null;
		String xsls = "";
		String sql = "select xsls from khbhxsls where khbh = ?";
		try {
			cursor = db.rawQuery(sql, new String[] { khbh });
			if (cursor.moveToFirst()) {
				xsls = cursor.getString(cursor.getColumnIndex("xsls"));
				xslss = xsls;
				KhzlXsls.khbh = khbh;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return xsls;
	}
}
