/*
 * Writes and reads rows of the limitmount table, each found by its name column and holding nvalue,
 * cvalue, bitvalue, dvalue, longvalue and dt. Writes go through getDB(dbPath) and the static reads
 * through getDB(). Every call closes its own connection and prints exceptions instead of throwing
 * them.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.Variables;
import com.selnonia.model.Limitmount;
import com.bravedex.Dbgain;

import java.io.File;

public class LimitService extends GetSQLdatebase implements Variables {

	public void save(Limitmount limitmount,File dbPath) {
		SQLiteDatabase db = null;
		try {
			db=getDB(dbPath);
			ContentValues values = new ContentValues();
			values.put("name", limitmount.getName());
			values.put("nvalue", limitmount.getNvalue());
			values.put("cvalue", limitmount.getCvalue());
			values.put("bitvalue", limitmount.getBitvalue());
			values.put("dvalue", limitmount.getDvalue());
			values.put("longvalue", limitmount.getLongvalue());
			values.put("dt", limitmount.getDt());
			// The row id from insert is not kept, so a row that was not added goes unnoticed here.
			db.insert("limitmount", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (db != null) {
				db.close();
			}
		}

	}

	/**
	 * Matches on name and rewrites the other six columns. -1 means the update threw, and 0 means
	 * no row has that name.
	 */
	public int update(Limitmount limitmount,File dbPath) {
		ContentValues values = new ContentValues();
		values.put("nvalue", limitmount.getNvalue());
		values.put("cvalue", limitmount.getCvalue());
		values.put("bitvalue", limitmount.getBitvalue());
		values.put("dvalue", limitmount.getDvalue());
		values.put("longvalue", limitmount.getLongvalue());
		values.put("dt", limitmount.getDt());
		SQLiteDatabase db = null;
		int c = -1;
		try {
			db=getDB(dbPath);
			c = db.update("limitmount", values, "name = ?",
					new String[] { limitmount.getName() });
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (db != null) {
				db.close();
			}
		}
		return c;

	}

	public static Limitmount find(String name) {
		SQLiteDatabase db = null;
		Cursor cur = null;
		Limitmount limit = null;
		try {
			db=getDB();
			cur = db.rawQuery("select * from limitmount where name = ?",
					new String[] { name });
			// Only the first row for the name is mapped, through Dbgain.getfind with the column
			// names and their text values. null means no row matched or the query threw.
			if (cur.moveToFirst()) {
				String[] dbData = new String[cur.getColumnNames().length];
				for (int i = 0; i < dbData.length; i++) {
					dbData[i] = cur.getString(cur.getColumnIndex(cur
							.getColumnNames()[i]));
				}
				limit = (Limitmount) Dbgain.getfind(Limitmount.class,
						cur.getColumnNames(), dbData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cur != null) {
				cur.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return limit;
	}

	public static int findSize() {
		SQLiteDatabase db = null;
		Cursor cur = null;
		try {
			db=getDB();

			// The count query always returns one row, so the final 0 comes only from a failure.
			cur = db.rawQuery("select count(*) as counts from limitmount", new String[] {});
			if(cur.moveToFirst()){
			return  cur.getInt(cur.getColumnIndex("counts"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cur != null) {
				cur.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return 0;
	}
}
