/*
 * Keeps one free-text note (bz) for each combination of dh and status in the xsdbz table, with
 * save acting as an upsert built from update and insert. Each method opens and closes its own
 * connection through the inherited getDB().
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.Variables;

public class XSDBZService extends GetSQLdatebase implements Variables {

	public static String find(String dh, int cold) {
		String fanhui = "";
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = getDB();
			// cold is an int, so it is appended straight into the SQL as the status value; when no
			// row matches, the empty string is returned.
			c = db.rawQuery("select * from xsdbz where dh = ? and status = "+cold,
					new String[] { dh });
			if (c.moveToFirst()) {
				 fanhui = c.getString(c.getColumnIndex("bz"));
			} 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return fanhui;
	}

	public static int update(String dhp, String bz, int cold) {
		int fanhui = 0;
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = getDB();
			ContentValues values = new ContentValues();
			values.put("bz", bz);
			fanhui = db.update("xsdbz", values, "dh = ? and status = "+cold, new String[] { dhp });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return fanhui;
	}

	public static long insert(String dh, String bz, int cold) {
		long fanhui = 0;
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = getDB();
			ContentValues values = new ContentValues();
			values.put("bz", bz);
			values.put("dh", dh);
			values.put("status", cold);
			fanhui = db.insert("xsdbz", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return fanhui;
	}

	public static void save(String dh, String bz, int cold) {
		// An update that matches no rows, or one that fails, returns 0 and triggers the insert, so
		// save("A1","x",2) inserts the first time and only updates afterward.
		if (update(dh, bz, cold) <= 0) {
			insert(dh, bz, cold);
		}
	}

}
