/*
 * Keeps Jgfsxh rows in SQLite tables whose names are the caller's uni prefix followed by "jgfsxh",
 * so onCreate must run for a prefix before save, update or the finders use it. Writes open the
 * database through getDB(dbPath) and the static and list reads through getDB(). Each call opens
 * and closes its own connection in finally. Exceptions are printed and turned into a default
 * return instead of being thrown.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.Variables;
import com.selnonia.model.Jgfsxh;
import com.bravedex.Dbgain;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JgfsxhService extends GetSQLdatebase implements Variables {
	public void onCreate(String uni, File dbPath) {
		SQLiteDatabase db = null;
		try {
			db = getDB(dbPath);
			// Only the table name comes from the prefix. With "if not exists", repeat calls do
			// nothing, and an existing table keeps its old columns.
			db.execSQL("create table if not exists " + uni
					+ "jgfsxh" + " (" + "uni" + " varchar primary key NOT NULL, "
					+ "JGFSXH" + " integer, " + "JGFSMC" + " varchar(200),"
					+ "JGBZ" + " varchar(200))");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public void save(Jgfsxh jgfs, String uni, File dbPath) {
		SQLiteDatabase db = null;
		try {
			db = getDB(dbPath);
			// Values are bound, but the table name is concatenated. A Jgfsxh whose uni already
			// exists breaks the primary key, and that exception only reaches the catch.
			db.execSQL("insert into " + uni
					+ "jgfsxh " + "(uni,JGFSXH,JGFSMC,JGBZ)"
					+ "values(?,?,?,?)",
					new Object[] { jgfs.getUni(), jgfs.getJgfsxh(),
							jgfs.getJgfsmc(), jgfs.getJgbz() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}

	}

	public int update(Jgfsxh jgfs, String uni, File dbPath) {
		SQLiteDatabase db = null;

		ContentValues values = new ContentValues();
		values.put("JGFSXH", jgfs.getJgfsxh());
		values.put("JGFSMC", jgfs.getJgfsmc());
		values.put("JGBZ", jgfs.getJgbz());
		// -1 means opening or updating threw, while 0 means no row has that uni.
		int c = -1;
		try {
			db = getDB(dbPath);
			c = db.update (uni
					+ "jgfsxh", values, "uni = ?",
					new String[] { jgfs.getUni() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return c;

	}

	public static Jgfsxh find(String jgfsxh, String uni) {
		SQLiteDatabase db = null;
		Cursor cur = null;
		Jgfsxh jgfsxhs = null;
		try {
			db = getDB();
			// The lower-case jgfsxh names the JGFSXH column because SQLite column names ignore
			// case. The text argument gets numeric affinity against that integer column, so "3"
			// matches 3.
			cur = db.rawQuery("select * from " + uni + "jgfsxh where jgfsxh = ?",
					new String[] { jgfsxh });
			// Only the first match is mapped, and with none the method returns null.
			if (cur.moveToFirst()) {
				String jgfsxhuni = cur.getString(cur.getColumnIndex("uni"));
				int jgfsxhno = cur.getInt(cur.getColumnIndex("JGFSXH"));
				String jgfsxhname = cur
						.getString(cur.getColumnIndex("JGFSMC"));
				int jgfsxhbz = cur.getInt(cur.getColumnIndex("JGBZ"));
				jgfsxhs = new Jgfsxh(jgfsxhuni, jgfsxhno,
						jgfsxhname, jgfsxhbz);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return jgfsxhs;

	}

	public static int findBZ(String bz, String uni) {
		SQLiteDatabase db = null;
		Cursor cur = null;
		// Stays -1 when no row has that JGFSXH or the query throws.
		int jgfsxhbz = -1;
		try {
			db = getDB();
			cur = db.rawQuery("select * from " + uni + "jgfsxh where JGFSXH = ?",
					new String[] { bz });
			if (cur.moveToFirst()) {

				jgfsxhbz = cur.getInt(cur.getColumnIndex("JGBZ"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return jgfsxhbz;

	}

	public List<Jgfsxh> findList(String uni) {
		SQLiteDatabase db = null;
		Cursor cur = null;
		List<Jgfsxh> jgfsxhs = new ArrayList<Jgfsxh>();
		try {
			db = getDB();
			cur = db.rawQuery("select * from " + uni + "jgfsxh", new String[] { });
			// Each column is read as text in cursor order and paired with getColumnNames() for
			// Dbgain.getfind. An empty table gives an empty list, and a mid-scan failure returns
			// the rows built so far.
			while (cur.moveToNext()) {
				String[] dbData = new String[cur.getColumnNames().length];
				for (int i = 0; i < dbData.length; i++) {
					dbData[i] = cur
							.getString(cur.getColumnIndex(cur
									.getColumnNames()[i]));
				}
				Jgfsxh jgfsxh = (Jgfsxh) Dbgain
						.getfind(Jgfsxh.class,
								cur.getColumnNames(), dbData);
				jgfsxhs.add(jgfsxh);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return jgfsxhs;

	}

}
