/*
 * Reads and deletes download records in the xztj table for one user code uni, using the inherited
 * helpers for connections and deletes.
 */
package com.selnonia.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.model.Xzjl;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载记录(xztj表)
 */
public class SetXzjlService extends GetSQLdatebase {

	/**
	 * 删除用户的下载记录
	 */
	public static void deleteXzjl(String uni) {
		// Removes every row for that uni, not only the latest one.
		delete("xztj", "uni = ?", new String[] { uni });
	}

	/**
	 * 查询用户的下载记录
	 */
	public static List<Xzjl> find(String uni) {
		List<Xzjl> xzjls = new ArrayList<Xzjl>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getDB();
			// Ordered by starttime descending; a query error is logged and the rows read before it
			// are returned.
			cursor = db.rawQuery("select * from xztj where uni = ? order by starttime desc",
					new String[] { uni });
			while (cursor.moveToNext()) {
				Xzjl xzjl = new Xzjl(cursor.getString(cursor.getColumnIndex("uni")),
						cursor.getString(cursor.getColumnIndex("starttime")),
						cursor.getString(cursor.getColumnIndex("endtime")),
						cursor.getString(cursor.getColumnIndex("bz")),
						cursor.getString(cursor.getColumnIndex("tms")));
				xzjls.add(xzjl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return xzjls;
	}
}
