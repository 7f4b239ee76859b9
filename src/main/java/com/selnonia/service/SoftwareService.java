/*
 * Reads and writes rows of a local SQLite table named software, mapping its uni, pid, mk and djmc
 * columns to Software objects. Public methods open a database through the inherited getDB, do
 * their work and close it again. Writes go through the private insert helper, which either inserts
 * a row or updates the row whose uni matches. transaction upserts a whole list inside one
 * transaction. Both find overloads build a list from a query and return null instead of a list
 * when an error occurs.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.model.Software;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SoftwareService extends GetSQLdatebase {

	/**
	 * Opens a fresh database for this single write; any failure is printed and the method returns
	 * 0.
	 */
	public static int insert(Software software, boolean _isInToUp) {
		int fanhui = 0;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			fanhui = insert(software, db, _isInToUp);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return fanhui;
	}

	/**
	 * 
	 * @标题：insert
	 * @功能描述：_isInToUp 为 true 时插入，否则按 uni 更新
	 * @param software
	 * @param db
	 * @param _isInToUp
	 * @return
	 */
	private static int insert(Software software, SQLiteDatabase db,
			boolean _isInToUp) {
		// The result depends on the branch: an insert gives the new row id, or -1 from SQLite on
		// error; an update gives the number of rows whose uni matched, so 0 means no such row
		// exists.
		int fanhui = 0;
		try {
			ContentValues values = new ContentValues();
			values.put("djmc", software.getDjmc());
			values.put("pid", software.getPid());
			values.put("mk", software.getMk());
			// uni is written only on insert; on update it is the match key, so it stays unchanged.
			if (_isInToUp) {
				values.put("uni", software.getUni());
				fanhui = (int) db.insert("software", null, values);
			} else {
				fanhui = db.update("software", values, "uni = ?",
						new String[] { software.getUni() });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fanhui;
	}

	public static int transaction(List<Software> softwares, File f) {
		int fanhui = 0;
		SQLiteDatabase db = null;
		try {
			// A null file selects the default database from getDB(); otherwise the given file is
			// opened.
			if (f == null) {
				db = getDB();
			} else {
				db = getDB(f);
			}
			db.beginTransaction();
			for (Software software : softwares) {
				// Update first, insert only when the update touched 0 rows. For example, a list
				// where one uni exists and one is new gives one update and one insert. fanhui
				// keeps only the result of the last insert and stays 0 if every row was updated.
				if (insert(software, db, false) <= 0) {
					fanhui = insert(software, db, true);
				}
			}
			// If this line is not reached, endTransaction rolls back, so an exception anywhere in
			// the loop discards every write in the batch.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
		return fanhui;
	}

	public static List<Software> find(String pid) {
		List<Software> softwares = new ArrayList<Software>();
		SQLiteDatabase db = null;
		try {
			db = getDB();
			Cursor cursor = db.rawQuery(
					"select * from software where pid = ?", new String[] { pid });
			while (cursor.moveToNext()) {
				Software software = new Software();
				software.setUni(cursor.getString(cursor
						.getColumnIndex("uni")));
				software.setPid(cursor.getString(cursor.getColumnIndex("pid")));
				software.setMk(cursor.getString(cursor
						.getColumnIndex("mk")));
				software.setDjmc(cursor.getString(cursor
						.getColumnIndex("djmc")));
				softwares.add(software);
			}
		} catch (Exception e) {
			// Callers get null rather than a partial list when the query or a read fails.
			softwares = null;
			e.printStackTrace();
		} finally {
			db.close();
		}
		return softwares;
	}
	
	/**
	 * where is pasted into the SQL text as given, for example "pid = ? and mk = ?", and the
	 * varargs fill its ? placeholders in order.
	 */
	public static List<Software> find(String where, String... pid) {
		List<Software> softwares = new ArrayList<Software>();
		SQLiteDatabase db = null;
		try {
			db = getDB();
			Cursor cursor = db.rawQuery(
					"select * from software where " + where, pid);
			while (cursor.moveToNext()) {
				Software software = new Software();
				software.setUni(cursor.getString(cursor
						.getColumnIndex("uni")));
				software.setPid(cursor.getString(cursor.getColumnIndex("pid")));
				software.setMk(cursor.getString(cursor
						.getColumnIndex("mk")));
				software.setDjmc(cursor.getString(cursor
						.getColumnIndex("djmc")));
				softwares.add(software);
			}
		} catch (Exception e) {
			softwares = null;
			e.printStackTrace();
		} finally {
			db.close();
		}
		return softwares;
	}
}
