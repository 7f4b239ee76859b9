/*
 * Manages name/value settings tables in SQLite files; each table has a text primary key name, an
 * integer nvalue and a text cvalue. Create builds such a table and its index under a chosen name.
 * save, update and selectName write rows or test whether a name exists, and the find overloads
 * read one row into a Sysset through getCursor. File-based methods open the file, delegate to the
 * overload that takes an SQLiteDatabase, then close it. Writers lock on the SyssetService class,
 * which the static synchronized finds and delete also use. Some methods take the table name as
 * dbname; others use the fixed table sysset.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.Variables;
import com.selnonia.model.Sysset;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.HashMap;

public class SyssetService extends GetSQLdatebase implements Variables{
	
	public static void Create(String dbname, File f) {
		SQLiteDatabase db = null;
		try {
			db = GetSQLdatebase.getDB(f);
			// dbname is concatenated into the DDL, so it must be a valid table identifier; "if not
			// exists" makes repeat calls harmless.
			String CreateTable = "create table if not exists " + dbname
					+ " (name varchar primary key NOT NULL,"
					+ "nvalue integer," + "cvalue varchar(200))";
			db.execSQL(CreateTable);
			String columns[] = { "name" };
			HashMap<String, String[]> map = new HashMap<String, String[]>();
			map.put(dbname, columns);
			// CreateIndex receives a map from table name to the columns to index, here only name.
			DBOpenHelper.CreateIndex(f, map);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 
	 * @标题：save
	 * @功能描述：增加系统设置表内容
	 * @deprecated
	 * @param sysset
	 */
	public void save(Sysset sysset, File file, String dbname) {
		synchronized (SyssetService.class) {
			SQLiteDatabase db = null;
			try {
				db = GetSQLdatebase.getDB(file);
				save(sysset, db, dbname);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	/**
	 * 
	 * @标题：save
	 * @功能描述：增加系统设置表内容
	 * @param sysset
	 * @param db
	 * @throws Exception
	 */
	public void save(Sysset sysset, SQLiteDatabase db, String dbname)
			throws Exception {
		ContentValues values = new ContentValues();
		values.put("name", sysset.getName());
		values.put("nvalue", sysset.getnValue());
		values.put("cvalue", sysset.getcValue());
		// SQLite's insert reports a constraint failure, such as a duplicate name, by returning -1,
		// and that result is discarded here.
		db.insert(dbname, null, values);

	}

	/**
	 * 
	 * @标题：update
	 * @功能描述：更新选定的系统设置
	 * @deprecated
	 * @param sysset
	 * @return
	 */
	public int update(Sysset sysset, File file, String dbname) {
		synchronized (SyssetService.class) {
			int fanhui = 0;
			SQLiteDatabase db = null;
			try {
				db = GetSQLdatebase.getDB(file);
				fanhui = update(sysset, db, dbname);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return fanhui;
		}
	}

	/**
	 * 
	 * @标题：save
	 * @功能描述：保存设置
	 * @param dbname
	 * @param sysset
	 */
	public void save(String dbname, Sysset sysset, File file) {
		synchronized (SyssetService.class) {
			SQLiteDatabase db = null;
			try {
				db = GetSQLdatebase.getDB(file);
				// Upsert: update when a row with this name exists, insert otherwise. The class
				// lock keeps the check and the write from interleaving with other locked writers
				// in this process.
				if (selectName(dbname, sysset, db)) {
					update(sysset, db, dbname);
				} else {
					save(sysset, db, dbname);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	/**
	 * 
	 * @标题：save
	 * @功能描述：系统设置保存
	 * @param dbname
	 * @param sysset
	 * @param db
	 */
	public void save(String dbname, Sysset sysset, SQLiteDatabase db) {
		// Same upsert as above, but on a database the caller owns, which this method leaves open.
		synchronized (SyssetService.class) {
			try {
				if (selectName(dbname, sysset, db)) {
					update(sysset, db, dbname);
				} else {
					save(sysset, db, dbname);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 
	 * @标题：selectName
	 * @功能描述：查询是否存在选定数据
	 * @param dbname
	 * @param sysset
	 * @param db
	 * @return
	 */
	public boolean selectName(String dbname, Sysset sysset, SQLiteDatabase db) {
		// moveToFirst is true only when at least one row with this name exists.
		Cursor cursor = db.query(dbname, new String[] { "name" }, "name = ?",
				new String[] { sysset.getName() }, "", "", "");
		return cursor.moveToFirst();
	}

	/**
	 * 
	 * @标题：update
	 * @功能描述：更新选定的系统设置
	 * @param sysset
	 * @param db
	 * @return
	 * @throws Exception
	 */
	public int update(Sysset sysset, SQLiteDatabase db, String dbname)
			throws Exception {
		ContentValues values = new ContentValues();
		values.put("nvalue", sysset.getnValue());
		values.put("cvalue", sysset.getcValue());
		// Only the value columns change, because name is the key; the result is the number of rows
		// matched, 0 when the name is absent.
		return db.update(dbname, values, "name = ?",
				new String[] { sysset.getName() });
	}

	/**
	 * 
	 * @标题：find
	 * @功能描述：查询系统设置
	 * @param name
	 * @return
	 */
	public synchronized static Sysset find(String name, File file) {
		Sysset sysset = null;
		// A missing file returns null without opening or creating a database.
		if (file.exists()) {
			Cursor cursor = null;
			SQLiteDatabase db = null;
			try {
				db = GetSQLdatebase.getDB(file);
				cursor = db.rawQuery("select * from sysset where name = ?",
						new String[] { name });
				sysset = getCursor(sysset, cursor);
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
		}
		return sysset;
	}
	
	/**
	 * 
	 * @标题：find
	 * @功能描述：查询系统设置
	 * @param name
	 * @return
	 */
	public synchronized static Sysset find(String name, long nvalue, String cvalue, File file) {
		// Starting from the given defaults means the result is never null. For example, find("X",
		// 0, "", file) on an absent name or a missing file returns cvalue "".
		Sysset sysset = new Sysset(name, nvalue, cvalue);
		if (file.exists()) {
			Cursor cursor = null;
			SQLiteDatabase db = null;
			try {
				db = GetSQLdatebase.getDB(file);
				cursor = db.rawQuery("select * from sysset where name = ?",
						new String[] { name });
				sysset = getCursor(sysset, cursor);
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
		}
		return sysset;
	}

	/**
	 * Only the first row is read. With an empty cursor the passed object, even null, is returned
	 * unchanged; otherwise it is filled in place, and a new one is made only when it is null.
	 */
	private static Sysset getCursor(Sysset sysset, Cursor cursor) {
		if (cursor.moveToFirst()) {
			if(sysset == null) {
				sysset = new Sysset();
			}
			sysset.setName(cursor.getString(cursor.getColumnIndex("name")));
			sysset.setnValue(cursor.getInt(cursor.getColumnIndex("nvalue")));
			sysset.setcValue(cursor
					.getString(cursor.getColumnIndex("cvalue")));
		}
		return sysset;
	}

	/**
	 * 
	 * @标题：find
	 * @功能描述：查询系统设置
	 * @param name
	 * @return
	 */
	public synchronized static Sysset find(String name, int nvalue, String cvalue, File file, String dbname) {
		// Unlike the other file overloads, this one does not check that the file exists, and it
		// reads from the table named by dbname, which is concatenated into the SQL.
		Sysset sysset = new Sysset(name, nvalue, cvalue);
		String ss = "";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB(file);
			cursor = db.rawQuery("select * from " + dbname + " where name = ?",
					new String[] { name });
			sysset = getCursor(sysset, cursor);
		} catch (Exception e) {
			try {
				PrintStream ps = new PrintStream(ss);
				e.printStackTrace(ps);
				System.out.println(ps);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return sysset;
	}

	/**
	 * 
	 * @标题：find
	 * @功能描述：查询系统设置
	 * @param name
	 * @return
	 */
	public synchronized Sysset find(String name, SQLiteDatabase db) {
		// Runs on the caller's open database and leaves it open; only the cursor is closed here.
		Sysset sysset = null;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from sysset where name = ?",
					new String[] { name });
			sysset = getCursor(sysset, cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return sysset;
	}

	/**
	 * 
	 * @标题：delete
	 * @功能描述：删除系统设置参数
	 * @param uni
	 * @param f
	 */
	public static synchronized void delete(String uni, File f) {
		SQLiteDatabase db = null;
		try {
			db = getDB(f);
			delete(uni, db);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 
	 * @标题：delete
	 * @功能描述：删除系统设置参数
	 * @param uni
	 * @param db
	 */
	public static void delete(String uni, SQLiteDatabase db){
		// The uni argument is matched against the name column of the fixed sysset table.
		String sql = "DELETE FROM sysset WHERE name=?";
		db.execSQL(sql, new Object[] { uni });
	}
}
