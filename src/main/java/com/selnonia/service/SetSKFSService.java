/*
 * Stores payment methods in the skfs table, keyed by UNI. The write methods take an explicit
 * database file and upsert each SKFS, updating first and inserting only when no row matched,
 * either inside one transaction or with one connection per row. The read methods share one private
 * query helper that opens the default database from getDB() and maps each row to an SKFS. Read
 * failures are logged and give an empty or partial list, so callers see errors as missing data.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.Variables;
import com.selnonia.model.SKFS;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 收款方式(skfs表)
 */
public class SetSKFSService extends GetSQLdatebase implements Variables {

	/**
	 * 数据库插入操作,需外部提供sqlite数据库操作类
	 */
	public static int insert(SKFS skfs, SQLiteDatabase db) {
		ContentValues values = getValues(skfs);
		// UNI is added only for insert; getValues leaves it out so that update can match on it
		// without rewriting it.
		values.put("UNI", skfs.getUni());
		// Returns the new row id, or -1 when the insert fails.
		int fanhui = (int) db.insert("skfs", null, values);
		return fanhui;
	}

	/**
	 * 数据库更新操作,需外部提供sqlite数据库操作类
	 */
	public static int update(SKFS skfs, SQLiteDatabase db) {
		ContentValues values = getValues(skfs);
		// UNI is the match key and is not among the values. A return of 0 makes the caller insert.
		int fanhui = db.update("skfs", values, "UNI = ?",
				new String[] { skfs.getUni() });
		return fanhui;
	}

	private static ContentValues getValues(SKFS skfs) {
		ContentValues values = new ContentValues();
		values.put("KMBH", skfs.getKmbh());
		values.put("KMMC", skfs.getKmmc());
		values.put("XD", skfs.getXd());
		values.put("DT", skfs.getDt());
		values.put("JE", skfs.getJe());
		values.put("ZPRQ", skfs.getZprq());
		values.put("DZRQ", skfs.getDzrq());
		values.put("ZPH", skfs.getZph());
		values.put("ZPBZNR", skfs.getZpbznr());
		values.put("INZPH", skfs.getInzph());
		values.put("INPASS", skfs.getInpass());
		values.put("ZRJE", skfs.getZrje());
		values.put("NOODD", skfs.getNoodd());
		values.put("XGMC", skfs.getXgmc());
		values.put("PROP", skfs.getProp());
		values.put("NTYPE", skfs.getNtype());
		return values;
	}

	/**
	 * 批量操作数据(事务)
	 */
	public static void transaction(List<SKFS> skfss, File file) {
		SQLiteDatabase db = null;
		try {
			db = getDB(file);
			db.beginTransaction();
			// 更新 返回值等于0,则执行插入操作
			for (SKFS skfs : skfss) {
				// SQLiteDatabase.insert returns -1 instead of throwing, so a failed insert does
				// not roll back the other rows; only an exception, for example from update, does.
				if (update(skfs, db) <= 0) {
					insert(skfs, db);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * 不使用事务操作
	 */
	public static void transactionNOSW(List<SKFS> skfss, File file) {
		SQLiteDatabase db = null;
		for (SKFS skfs : skfss) {
			try {
				// Opens and closes a connection for every row, so a failure on one row is logged
				// and the loop goes on with the next; rows written before it stay saved.
				db = getDB(file);
				if (update(skfs, db) <= 0) {
					insert(skfs, db);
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
	 * 查询所有收款方式
	 */
	public static List<SKFS> find() {
		// Sorted by XD ascending; an empty table or a failed query gives an empty list.
		return find("select * from skfs order by XD", new String[] {});
	}

	/**
	 * 默认的现金科目,没有时返回 null
	 */
	public static SKFS findSKFS() {
		// There is no ORDER BY, so if several rows are named 现金, the one returned is whichever
		// SQLite yields first.
		List<SKFS> skfss = find("select * from skfs where KMMC = ?",
				new String[] { "现金" });
		return skfss.size() > 0 ? skfss.get(0) : null;
	}

	/**
	 * 按科目编号查询,没有时返回 null
	 */
	public static SKFS findSKFS(String kmbh) {
		List<SKFS> skfss = find("select * from skfs where KMBH = ?",
				new String[] { kmbh });
		return skfss.size() > 0 ? skfss.get(0) : null;
	}

	private static List<SKFS> find(String sql, String[] args) {
		List<SKFS> skfss = new ArrayList<SKFS>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// Reads use getDB() with no file, while the write methods above use the file passed
			// in.
			db = getDB();
			cursor = db.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				SKFS skfs = new SKFS();
				// getColumnIndex returns -1 for a missing column, and reading that index throws,
				// which ends the loop; rows mapped before that point are still returned.
				skfs.setUni(cursor.getString(cursor.getColumnIndex("UNI")));
				skfs.setKmbh(cursor.getString(cursor.getColumnIndex("KMBH")));
				skfs.setKmmc(cursor.getString(cursor.getColumnIndex("KMMC")));
				skfs.setXd(cursor.getInt(cursor.getColumnIndex("XD")));
				skfs.setDt(cursor.getString(cursor.getColumnIndex("DT")));
				skfs.setJe(cursor.getDouble(cursor.getColumnIndex("JE")));
				skfs.setZprq(cursor.getString(cursor.getColumnIndex("ZPRQ")));
				skfs.setDzrq(cursor.getString(cursor.getColumnIndex("DZRQ")));
				skfs.setZph(cursor.getString(cursor.getColumnIndex("ZPH")));
				skfs.setZpbznr(cursor.getString(cursor.getColumnIndex("ZPBZNR")));
				skfs.setInzph(cursor.getInt(cursor.getColumnIndex("INZPH")));
				skfs.setInpass(cursor.getInt(cursor.getColumnIndex("INPASS")));
				skfs.setZrje(cursor.getDouble(cursor.getColumnIndex("ZRJE")));
				skfs.setNoodd(cursor.getInt(cursor.getColumnIndex("NOODD")));
				skfs.setXgmc(cursor.getString(cursor.getColumnIndex("XGMC")));
				skfs.setProp(cursor.getString(cursor.getColumnIndex("PROP")));
				skfs.setNtype(cursor.getInt(cursor.getColumnIndex("NTYPE")));
				skfss.add(skfs);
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
		return skfss;
	}
}
