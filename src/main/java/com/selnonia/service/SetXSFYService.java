/*
 * Stores fee items in the djfj table, identified by the fee code fjbh. Saving works like the
 * payment method service: update by fjbh, insert when nothing matched, with either one transaction
 * for the whole list or one connection per item, both on a given database file. Reads go to the
 * default database and return fee items in xd order, optionally filtered by the document types
 * listed in aplidj.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.Variables;
import com.selnonia.model.Fy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 销售费用项目(djfj表)
 */
public class SetXSFYService extends GetSQLdatebase implements Variables {

	/**
	 * 按行保存
	 */
	public static int insert(Fy fy, SQLiteDatabase db) {
		ContentValues values = getValues(fy);
		values.put("fjbh", fy.getFjbh());
		// Returns the new row id, or -1 when the insert fails.
		int fanhui = (int) db.insert("djfj", null, values);
		return fanhui;
	}

	/**
	 * 按行修改
	 */
	public static int update(Fy fy, SQLiteDatabase db) {
		ContentValues values = getValues(fy);
		// djfj has no key column; fjbh (the fee code) identifies the row. A return of 0 makes the
		// caller insert.
		int fanhui = db.update("djfj", values, "fjbh = ?",
				new String[] { fy.getFjbh() });
		return fanhui;
	}

	private static ContentValues getValues(Fy fy) {
		ContentValues values = new ContentValues();
		values.put("fjmc", fy.getFjmc());
		values.put("type", fy.getType());
		values.put("fy", fy.getFy());
		values.put("aplidj", fy.getAplidj());
		values.put("je", fy.getJe());
		values.put("xd", fy.getXd());
		values.put("dt", fy.getDt());
		return values;
	}

	/**
	 * 事务保存
	 */
	public static void transaction(List<Fy> fys, File file) {
		SQLiteDatabase db = null;
		try {
			db = getDB(file);
			db.beginTransaction();
			for (Fy fy : fys) {
				// A failed insert returns -1 rather than throwing, so it does not undo the rows
				// already written in this transaction.
				if (update(fy, db) <= 0)
					insert(fy, db);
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
	 * 非事务保存
	 */
	public static void transactionNOSW(List<Fy> fys, File file) {
		SQLiteDatabase db = null;
		for (Fy fy : fys) {
			try {
				// Each item gets its own connection, so a failing item is logged and skipped while
				// the rest are still saved.
				db = getDB(file);
				if (update(fy, db) <= 0)
					insert(fy, db);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null)
					db.close();
			}
		}
	}

	/**
	 * 查询所有费用项目
	 */
	public static List<Fy> find() {
		return find("select * from djfj order by xd", new String[] {});
	}

	/**
	 * 查询适用于某单据类型的费用项目,djlx 如 "XSD","KHDD"(aplidj 中列出适用的单据类型)
	 */
	public static List<Fy> find(String djlx) {
		// Substring match: djlx "DD" also matches a row whose aplidj holds "KHDD", % or _ inside
		// djlx act as wildcards, and a null djlx searches for the text null.
		return find("select * from djfj where aplidj like ? order by xd",
				new String[] { "%" + djlx + "%" });
	}

	/**
	 * Any exception is logged and ends reading, returning the items mapped so far, which may be
	 * none.
	 */
	private static List<Fy> find(String sql, String[] args) {
		List<Fy> fys = new ArrayList<Fy>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getDB();
			cursor = db.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				Fy fy = new Fy();
				fy.setFjbh(cursor.getString(cursor.getColumnIndex("fjbh")));
				fy.setFjmc(cursor.getString(cursor.getColumnIndex("fjmc")));
				fy.setType(cursor.getString(cursor.getColumnIndex("type")));
				fy.setFy(cursor.getInt(cursor.getColumnIndex("fy")));
				fy.setAplidj(cursor.getString(cursor.getColumnIndex("aplidj")));
				fy.setJe(cursor.getDouble(cursor.getColumnIndex("je")));
				fy.setXd(cursor.getInt(cursor.getColumnIndex("xd")));
				fy.setDt(cursor.getString(cursor.getColumnIndex("dt")));
				fys.add(fy);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return fys;
	}
}
