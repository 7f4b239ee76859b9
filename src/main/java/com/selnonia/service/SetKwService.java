/*
 * Stock rows in the cxkw table are kept here, keyed by product code, batch (ph) and ys, with two
 * quantity columns, zmkc and pzmkc. The two transaction methods walk a list of Kxtb records and
 * call select to decide, for each record, between writing through save and adjusting amounts
 * through updateZmkc. When a FoxkingsetUserpass is given, every lookup resolves the product code
 * first: if the CPZLMERGE flag in limitmount is unset or zero, or the product's maincp in the
 * per-user table cpzl plus uni is empty, the code itself is used, otherwise that maincp is used.
 * Each method opens its own database handle and closes it in finally.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Kxtb;
import com.selnonia.utils.GetItem;
import com.bravedex.Dbgain;

import java.util.ArrayList;
import java.util.List;

public class SetKwService extends GetSQLdatebase {
	/**
	 * Returns false at the first record that throws, and true once all records are done. Records
	 * written before the failure stay written, because each one is handled on its own handle.
	 */
	public static synchronized boolean transaction(List<Kxtb> bk) {
		boolean isScucess = false;
		SQLiteDatabase db = null;
		for (int i = 0; i < bk.size(); i++) {
			Kxtb kxtb = (Kxtb) bk.get(i);
			try {
				db = getDB();
				db.execSQL("PRAGMA foreign_keys = ON");
				// With no user given, existence is matched on the exact cpbh, ph and ys, with no
				// maincp resolution.
				if (select(kxtb, null, db)) {
					save(kxtb, db, false);
				} else {
					save(kxtb, db, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return isScucess;
			} finally {
				if (db != null)
					db.close();
			}
		}
		isScucess = true;
		return isScucess;
	}

	/**
	 * Unlike the overload above, a matching row has the record's amount added to it rather than
	 * overwritten. A failure sets the result to false and stops the loop.
	 */
	public static synchronized boolean transaction(List<Kxtb> bk,
			FoxkingsetUserpass f) {
		boolean isScucess = true;
		SQLiteDatabase db = null;
		for (int i = 0; i < bk.size(); i++) {
			Kxtb kxtb = (Kxtb) bk.get(i);
			try {
				db = getDB();
				db.execSQL("PRAGMA foreign_keys = ON");
				if (select(kxtb, f, db)) {
					// An empty batch adds the record's zmkc, and a batch adds its pzmkc.
					// updateZmkc opens and closes its own handle while this loop's handle is still
					// open.
					if (kxtb.getPh().equals("")) {
						updateZmkc(kxtb.getCpbh(), kxtb.getPh(),
								String.valueOf(kxtb.getZmkc()), f);
					} else {
						updateZmkc(kxtb.getCpbh(), kxtb.getPh(),
								String.valueOf(kxtb.getPzmkc()), f);
					}

				} else {
					save(kxtb, db, true);
				}
			} catch (Exception e) {
				isScucess = false;
				e.printStackTrace();
				break;
			} finally {
				if (db != null)
					db.close();
			}
		}
		return isScucess;
	}

	/**
	 * Returns true when the query yields at least one row. Only a row's presence is checked, and
	 * its uni value is not read.
	 */
	public static boolean select(Kxtb k, FoxkingsetUserpass f, SQLiteDatabase db) {
		boolean isExist = true;
		Cursor cursor = null;
		String sql = "";
		if (f != null) {
			// The cpzl table name is built by appending f.getUni(). The product code is bound
			// three times: once for the maincp lookup in the condition, once as the fallback, and
			// once for the merged code.
			sql = "select uni from cxkw where cpbh = (case when ifnull((select bitvalue from limitmount where name = 'CPZLMERGE'),0) = 0 or (select (case when maincp <> '' then maincp else '' end) maincp from cpzl"
					+ f.getUni()
					+ " where cpbh = ?) = '' then ? else (select maincp from cpzl"
					+ f.getUni() + " where cpbh = ?) end) and ph = ? and ys = ?";
			cursor = db.rawQuery(sql, new String[] { k.getCpbh(), k.getCpbh(),
					k.getCpbh(), k.getPh(), k.getYs() });
		} else {
			sql = "select uni from cxkw where cpbh = ? and ph = ? and ys = ?";
			cursor = db.rawQuery(sql, new String[] { k.getCpbh(), k.getPh(),
					k.getYs() });
		}
		if ((cursor == null) || (!cursor.moveToFirst())) {
			isExist = false;
		}
		return isExist;
	}

	/**
	 * When _isUp is true a full row is inserted, uni included. When it is false the quantity and
	 * descriptive columns are overwritten on the row whose uni, ph and ys match the record.
	 */
	private static void save(Kxtb k, SQLiteDatabase db, boolean _isUp)
			throws Exception {
		ContentValues v = new ContentValues();
		v.put("cpbh", k.getCpbh());
		v.put("kwbh", k.getKwbh());
		v.put("zmkc", Double.valueOf(k.getZmkc()));
		v.put("dt", k.getDt());
		v.put("pzmkc", Double.valueOf(k.getPzmkc()));
		if (_isUp) {
			v.put("ph", k.getPh());
			v.put("uni", k.getUni());
			v.put("ys", k.getYs());
			db.insert("cxkw", null, v);
		} else {
			db.update("cxkw", v, "uni = ? and ph = ? and ys = ?",
					new String[] { k.getUni(), k.getPh(), k.getYs() });
		}
	}

	/**
	 * The amount is added in SQL, so a negative zmkc string lowers the stock. For example, a
	 * stored zmkc of 10 with the argument "5" gives 15. Errors are only printed.
	 */
	public static void updateZmkc(String cpbh, String ph, String zmkc,
			FoxkingsetUserpass f) {
		SQLiteDatabase db = null;
		try {
			db = getDB();
			// With no batch, every row of the resolved product has its zmkc raised, whatever its
			// ph. With a batch, both columns are raised, but only on rows of that ph.
			if ("".equals(ph)) {
				String sql = "update cxkw set zmkc = zmkc + ? where cpbh = (case when ifnull((select bitvalue from limitmount where name = 'CPZLMERGE'),0) = 0 or (select (case when maincp <> '' then maincp else '' end) maincp from cpzl"
						+ f.getUni()
						+ " where cpbh = ?) = '' then ? else (select maincp from cpzl"
						+ f.getUni() + " where cpbh = ?) end)";
				db.execSQL(sql, new String[] { zmkc, cpbh, cpbh, cpbh });
			} else {
				String sql = "update cxkw set pzmkc = pzmkc + ?,zmkc = zmkc + ? where cpbh = (case when ifnull((select bitvalue from limitmount where name = 'CPZLMERGE'),0) = 0 or (select (case when maincp <> '' then maincp else '' end) maincp from cpzl"
						+ f.getUni()
						+ " where cpbh = ?) = '' then ? else (select maincp from cpzl"
						+ f.getUni() + " where cpbh = ?) end) and ph = ?";
				db.execSQL(sql, new String[] { zmkc, zmkc, cpbh, cpbh, cpbh, ph });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}

	}

	/**
	 * Unlike updateZmkc, this method subtracts. It reads the current row through findKxtb and
	 * writes back the computed absolute values. For example, a stored zmkc of 10 with the argument
	 * "3" writes 7.
	 */
	public static void insertZmkc(String cpbh, String ph, String zmkc,
			FoxkingsetUserpass f) {
		Kxtb k = findKxtb(cpbh, ph, f.getUni());
		int pzmkc = 0;
		ContentValues v = null;
		SQLiteDatabase db = null;
		try {

			db = getDB();
			v = new ContentValues();
			// A non-numeric zmkc makes parseDouble throw. The exception is caught and printed, and
			// nothing is written.
			if (k != null) {
				if ("".equals(ph)) {
					v.put("zmkc",
							Double.valueOf(k.getZmkc()
									- Double.parseDouble(zmkc)));
					db.update("cxkw", v,
							"cpbh = (case when ifnull((select bitvalue from limitmount where name = 'CPZLMERGE'),0) = 0 or (select (case when maincp <> '' then maincp else '' end) maincp from cpzl"
									+ f.getUni()
									+ " where cpbh = ?) = '' then ? else (select maincp from cpzl"
									+ f.getUni() + " where cpbh = ?) end) and ph = ?",
							new String[] { cpbh, cpbh, cpbh, ph });
				} else {
					v.put("pzmkc",
							Double.valueOf(k.getPzmkc()
									- Double.parseDouble(zmkc)));
					v.put("zmkc",
							Double.valueOf(k.getZmkc()
									- Double.parseDouble(zmkc)));
					db.update("cxkw", v,
							"cpbh = (case when ifnull((select bitvalue from limitmount where name = 'CPZLMERGE'),0) = 0 or (select (case when maincp <> '' then maincp else '' end) maincp from cpzl"
									+ f.getUni()
									+ " where cpbh = ?) = '' then ? else (select maincp from cpzl"
									+ f.getUni() + " where cpbh = ?) end) and ph = ?",
							new String[] { cpbh, cpbh, cpbh, ph });
				}
			} else {
				// With no stored row, a new row is created with a fresh uni from GetItem and the
				// magnitude of the amount. For example, "-4" stores 4.
				if ("".equals(ph)) {
					v.put("uni", GetItem.getUni());
					v.put("cpbh", cpbh);
					v.put("kwbh", "");
					v.put("zmkc", Double.valueOf(Math.abs(Double.parseDouble(zmkc))));
					v.put("dt", "");
					v.put("ph", "");
					v.put("ys", "");
					// A row without a batch starts with pzmkc at zero.
					v.put("pzmkc", Integer.valueOf(pzmkc));
					db.insert("cxkw", null, v);
				} else {
					v.put("uni", GetItem.getUni());
					v.put("cpbh", cpbh);
					v.put("kwbh", "");
					v.put("zmkc", Double.valueOf(Math.abs(Double.parseDouble(zmkc))));
					v.put("dt", "");
					v.put("ph", ph);
					v.put("ys", "");
					// A row with a batch starts with pzmkc equal to zmkc.
					v.put("pzmkc", Double.valueOf(Math.abs(Double.parseDouble(zmkc))));
					db.insert("cxkw", null, v);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}

	}

	/**
	 * Returns every row of the resolved product, across all batches. The list is empty when
	 * nothing matches or the query fails.
	 */
	public static List<Kxtb> findKxtb(String cpbh, String uni) {
		List<Kxtb> bk = new ArrayList<Kxtb>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			String sql = "select * from cxkw where cpbh = (case when ifnull((select bitvalue from limitmount where name = 'CPZLMERGE'),0) = 0 or (select (case when maincp <> '' then maincp else '' end) maincp from cpzl"
					+ uni
					+ " where cpbh = ?) = ''  then ? else (select maincp from cpzl"
					+ uni + " where cpbh = ?) end)";
			cursor = db.rawQuery(sql, new String[] { cpbh, cpbh, cpbh });
			while (cursor.moveToNext()) {
				// Each column is read as a string by name, and Dbgain.getfind maps the column
				// names and values onto a Kxtb.
				String[] data = new String[cursor.getColumnNames().length];
				for (int i = 0; i < data.length; i++) {
					data[i] = cursor.getString(cursor
							.getColumnIndex(cursor.getColumnNames()[i]));
				}
				Kxtb k = (Kxtb) Dbgain.getfind(Kxtb.class, cursor.getColumnNames(),
						data);
				bk.add(k);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return bk;
	}

	/**
	 * When several rows share the resolved code and batch, the loop keeps only the last one read.
	 * Returns null when none match or the query fails.
	 */
	public static Kxtb findKxtb(String cpbh, String ph, String uni) {
		Cursor cursor = null;
		Kxtb k = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			String sql = "select * from cxkw where cpbh = (case when ifnull((select bitvalue from limitmount where name = 'CPZLMERGE'),0) = 0 or (select (case when maincp <> '' then maincp else '' end) maincp from cpzl"
					+ uni
					+ " where cpbh = ?) = '' then ? else (select maincp from cpzl"
					+ uni + " where cpbh = ?) end) and ph = ?";
			cursor = db.rawQuery(sql, new String[] { cpbh, cpbh, cpbh, ph });
			while (cursor.moveToNext()) {
				String[] data = new String[cursor.getColumnNames().length];
				for (int i = 0; i < data.length; i++) {
					data[i] = cursor.getString(cursor
							.getColumnIndex(cursor.getColumnNames()[i]));
				}
				k = (Kxtb) Dbgain.getfind(Kxtb.class, cursor.getColumnNames(),
						data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return k;
	}

	public static int delete() {
		int index = 0;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			// The empty where clause applies no filter, so every row of cxkw is removed. The count
			// that delete reports is returned, or 0 when it throws.
			index = db.delete("cxkw", "", new String[0]);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return index;
	}
}
