/*
 * Writes and reads rows of the one kmbm table, where the uni column picks the row. save and update
 * copy Kmbm properties into ContentValues through getDB(dbPath). The static readers use getDB()
 * and copy each column back into a Kmbm by name. Every call opens and closes its own connection.
 * Exceptions are printed rather than thrown, so callers see only empty, zero or unfilled results.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.Variables;
import com.selnonia.model.Kmbm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KmbmService extends GetSQLdatebase implements Variables {

	/**
	 * Writes all 22 properties, uni included. The row id that insert returns is not kept, and the
	 * method returns nothing.
	 */
	public void save(Kmbm kmbm,File dbPath) {
		SQLiteDatabase db = null;
		try {
			db=getDB(dbPath);
			ContentValues values = new ContentValues();
			values.put("uni", kmbm.getUni());
			values.put("xd",kmbm.getXd());
			values.put("dt", kmbm.getDt());
			values.put("kmbh", kmbm.getKmbh());
			values.put("kmmc", kmbm.getKmmc());
			values.put("fullkmmc", kmbm.getFullkmmc());
			values.put("jd", kmbm.getJd());
			values.put("lbcode", kmbm.getLbcode());
			values.put("lbname", kmbm.getLbname());
			values.put("xgzl", kmbm.getXgzl());
			values.put("prop", kmbm.getProp());
			values.put("zjm", kmbm.getZjm());
			values.put("jb", kmbm.getJb());
			values.put("wbdm", kmbm.getWbdm());
			values.put("qcye", kmbm.getQcye());
			values.put("jfje", kmbm.getJfje());
			values.put("dfje", kmbm.getDfje());
			values.put("qmye", kmbm.getQmye());
			values.put("hidedt", kmbm.getHidedt());
			values.put("zldt", kmbm.getZldt());
			values.put("nosale", kmbm.getNosale());
			values.put("hide", kmbm.getHide());
			db.insert("kmbm", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (db != null) {
				db.close();
			}
		}

	}

	/**
	 * Rewrites every property except uni, which selects the row. Because c starts at 0, a return
	 * of 0 covers both "no row with this uni" and "the update threw".
	 */
	public int update(Kmbm kmbm,File dbPath) {
		ContentValues values = new ContentValues();
		values.put("xd",kmbm.getXd());
		values.put("dt", kmbm.getDt());
		values.put("kmbh", kmbm.getKmbh());
		values.put("kmmc", kmbm.getKmmc());
		values.put("fullkmmc", kmbm.getFullkmmc());
		values.put("jd", kmbm.getJd());
		values.put("lbcode", kmbm.getLbcode());
		values.put("lbname", kmbm.getLbname());
		values.put("xgzl", kmbm.getXgzl());
		values.put("prop", kmbm.getProp());
		values.put("zjm", kmbm.getZjm());
		values.put("jb", kmbm.getJb());
		values.put("wbdm", kmbm.getWbdm());
		values.put("qcye", kmbm.getQcye());
		values.put("jfje", kmbm.getJfje());
		values.put("dfje", kmbm.getDfje());
		values.put("qmye", kmbm.getQmye());
		values.put("hidedt", kmbm.getHidedt());
		values.put("zldt", kmbm.getZldt());
		values.put("nosale", kmbm.getNosale());
		values.put("hide", kmbm.getHide());
		SQLiteDatabase db = null;
		int c = 0;
		try {
			db=getDB(dbPath);
			
			c = db.update("kmbm", values, "uni = ?",
					new String[] { kmbm.getUni() });
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (db != null) {
				db.close();
			}
		}
		return c;
	}

	/**
	 * Returns every row, an empty list for an empty table, or the rows read before an exception.
	 */
	public static List<Kmbm> find() {
		SQLiteDatabase db = null;
		Cursor cur = null;
		List<Kmbm> kmbms = new ArrayList<Kmbm>();
		try {
			db=getDB();
			cur = db.rawQuery("select * from kmbm",null);
			// DFJE, JFJE, QCYE and QMYE are read as doubles; HIDE, JB, JD, NOSALE and XD as ints;
			// the rest as strings. A new column needs a line here and in find(String) with the
			// matching getter type.
			while (cur.moveToNext()) {
				Kmbm kmbm =new  Kmbm();
				kmbm.setUni(cur.getString(cur.getColumnIndex("UNI")));
				kmbm.setDfje(cur.getDouble(cur.getColumnIndex("DFJE")));
				kmbm.setDt(cur.getString(cur.getColumnIndex("DT")));
				kmbm.setFullkmmc(cur.getString(cur.getColumnIndex("FULLKMMC")));
				kmbm.setHide(cur.getInt(cur.getColumnIndex("HIDE")));
				kmbm.setJb(cur.getInt(cur.getColumnIndex("JB")));
				kmbm.setJd(cur.getInt(cur.getColumnIndex("JD")));
				kmbm.setJfje(cur.getDouble(cur.getColumnIndex("JFJE")));
				kmbm.setKmbh(cur.getString(cur.getColumnIndex("KMBH")));
				kmbm.setKmmc(cur.getString(cur.getColumnIndex("KMMC")));
				kmbm.setLbcode(cur.getString(cur.getColumnIndex("LBCODE")));
				kmbm.setLbname(cur.getString(cur.getColumnIndex("LBNAME")));
				kmbm.setNosale(cur.getInt(cur.getColumnIndex("NOSALE")));
				kmbm.setProp(cur.getString(cur.getColumnIndex("PROP")));
				kmbm.setQcye(cur.getDouble(cur.getColumnIndex("QCYE")));
				kmbm.setQmye(cur.getDouble(cur.getColumnIndex("QMYE")));
				kmbm.setWbdm(cur.getString(cur.getColumnIndex("WBDM")));
				kmbm.setXd(cur.getInt(cur.getColumnIndex("XD")));
				kmbm.setXgzl(cur.getString(cur.getColumnIndex("XGZL")));
				kmbm.setZjm(cur.getString(cur.getColumnIndex("ZJM")));
				kmbm.setZldt(cur.getString(cur.getColumnIndex("ZLDT")));
				kmbm.setHidedt(cur.getString(cur.getColumnIndex("HIDEDT")));
				kmbms.add(kmbm);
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
		return kmbms;
	}
	public static int findSize() {
		SQLiteDatabase db = null;
		Cursor cur = null;
		try {
			db=getDB();
			// count(*) always gives one row, so the final 0 is reached only when opening or
			// querying throws.
			cur = db.rawQuery("select count(*) as counts from kmbm",null);
			if(cur.moveToNext()){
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
	public static Kmbm find(String kmbh) {
		SQLiteDatabase db = null;
		Cursor cur = null;
		// Created before the query, so the method never returns null. With no match, the caller
		// gets a Kmbm on which no setter was called.
		Kmbm kmbm =new  Kmbm();
		try {
			db=getDB();
			// Spaces are stripped from the stored kmbh but not from the argument. A stored "10 01"
			// matches "1001", while an argument of "10 01" matches nothing.
			cur = db.query("kmbm", null, "replace(kmbh,' ','') = ?", new String[]{kmbh}, null, null, null);
			// If several stored codes reduce to the same value, each row overwrites the last, and
			// the final row read wins.
			while (cur.moveToNext()) {
				kmbm.setUni(cur.getString(cur.getColumnIndex("UNI")));
				kmbm.setDfje(cur.getDouble(cur.getColumnIndex("DFJE")));
				kmbm.setDt(cur.getString(cur.getColumnIndex("DT")));
				kmbm.setFullkmmc(cur.getString(cur.getColumnIndex("FULLKMMC")));
				kmbm.setHide(cur.getInt(cur.getColumnIndex("HIDE")));
				kmbm.setJb(cur.getInt(cur.getColumnIndex("JB")));
				kmbm.setJd(cur.getInt(cur.getColumnIndex("JD")));
				kmbm.setJfje(cur.getDouble(cur.getColumnIndex("JFJE")));
				kmbm.setKmbh(cur.getString(cur.getColumnIndex("KMBH")));
				kmbm.setKmmc(cur.getString(cur.getColumnIndex("KMMC")));
				kmbm.setLbcode(cur.getString(cur.getColumnIndex("LBCODE")));
				kmbm.setLbname(cur.getString(cur.getColumnIndex("LBNAME")));
				kmbm.setNosale(cur.getInt(cur.getColumnIndex("NOSALE")));
				kmbm.setProp(cur.getString(cur.getColumnIndex("PROP")));
				kmbm.setQcye(cur.getDouble(cur.getColumnIndex("QCYE")));
				kmbm.setQmye(cur.getDouble(cur.getColumnIndex("QMYE")));
				kmbm.setWbdm(cur.getString(cur.getColumnIndex("WBDM")));
				kmbm.setXd(cur.getInt(cur.getColumnIndex("XD")));
				kmbm.setXgzl(cur.getString(cur.getColumnIndex("XGZL")));
				kmbm.setZjm(cur.getString(cur.getColumnIndex("ZJM")));
				kmbm.setZldt(cur.getString(cur.getColumnIndex("ZLDT")));
				kmbm.setHidedt(cur.getString(cur.getColumnIndex("HIDEDT")));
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
		return kmbm;
	}
}
