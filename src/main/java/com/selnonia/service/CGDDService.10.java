package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.CxfsInterface;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Djph;
import com.selnonia.model.Zxd;

import java.util.ArrayList;
import java.util.List;

public class CGDDService extends GetSQLdatebase implements Variables,
	CxfsInterface {

    public static Zxd find(String cpuni, String ddbh, int xh) {
	// Filtering on one ddbh makes the grouping yield at most one row. Uni, cpuni, xh and dt then
	// come from one of the summed rows, not from a fixed one.
	String sql = "select uni,cpuni,xh,sum(sl2) as sl2,sum(sl) as sl,ddbh,dt from zxd where cpuni = ? and ddbh = ? and xh <>" + xh + " group by ddbh";
	Cursor cursor = null;
	SQLiteDatabase db = null;
	Zxd zxd = new Zxd();
	try {
	    db = getDB();
	    cursor = db.rawQuery(sql, new String[] { cpuni, ddbh });
	    if (cursor.moveToNext()) {
		zxd.setCpuni(cursor.getString(cursor.getColumnIndex("cpuni")));
		zxd.setDdbh(cursor.getString(cursor.getColumnIndex("ddbh")));
		zxd.setDt(cursor.getString(cursor.getColumnIndex("dt")));
		zxd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
		zxd.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2")));
		zxd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
		zxd.setXh(cursor.getInt(cursor.getColumnIndex("xh")));
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    // On no match or an error the caller gets an empty Zxd, never null.
	    return zxd;
	} finally {
	    if (cursor != null) {
		cursor.close();
	    }
	    if (db != null) {
		db.close();
	    }
	}
	return zxd;
    }

    /**
     * Returns the new row id cast to int, -1 when the insert fails, or 0 on an exception.
     */
    public static int insertDjph(Djph djph, boolean _isADD) {
	SQLiteDatabase db = null;
	int i = 0;
	try {
	    db = getDB();
	    ContentValues values = new ContentValues();
	    values.put("dh", djph.getDh());
	    values.put("cpbh", djph.getCpbh());
	    if (_isADD) {
		// Stores only the part not already booked under other batch numbers of this product and
		// document; e.g. a total of 10 with 4 on other batches stores 6.
		values.put("sl2", Double.valueOf(djph.getSl2() - djphsl(db, "sl2", djph)));
		values.put("sl", Double.valueOf(djph.getSl() - djphsl(db, "sl", djph)));
	    } else {
		values.put("sl2", Double.valueOf(djph.getSl2()));
		values.put("sl", Double.valueOf(djph.getSl()));
	    }
	    values.put("ph", djph.getPh());
	    i = (int) db.insert("djph", null, values);
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    if (db != null) {
		db.close();
	    }
	}
	return i;
    }

    public static int updateDjph(Djph djph, boolean _isADD) {
	SQLiteDatabase db = null;
	int i = 0;
	try {
	    db = getDB();
	    ContentValues values = new ContentValues();
	    if (_isADD) {
		values.put("sl2", Double.valueOf(djph.getSl2() - djphsl(db, "sl2", djph)));
		values.put("sl", Double.valueOf(djph.getSl() - djphsl(db, "sl", djph)));
	    } else {
		values.put("sl2", Double.valueOf(djph.getSl2()));
		values.put("sl", Double.valueOf(djph.getSl()));
	    }
	    // A row is matched on product, batch and document together. Returns the number of rows
	    // changed, or 0 on an exception.
	    i = db.update("djph", values, "cpbh = ? and ph = ? and dh = ?", new String[] { djph.getCpbh(), djph.getPh(), djph.getDh() });
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    if (db != null) {
		db.close();
	    }
	}
	return i;
    }

    // Sums the given quantity column over the other batch numbers of the same product and document
    private static double djphsl(SQLiteDatabase db, String lbcode, Djph djph) {
	Cursor cursor = null;
	double sl = 0.0;
	try {
	    // The column name is joined into the SQL, so only the fixed names "sl" and "sl2" are
	    // passed. The caller owns the database and closes it.
	    cursor = db.rawQuery("select sum(" + lbcode + ") as " + lbcode + " from djph where cpbh = ? and ph <> ? and dh = ?", new String[] { djph.getCpbh(), djph.getPh(), djph.getDh() });
	    if (cursor.moveToFirst()) {
		sl = cursor.getDouble(cursor.getColumnIndex(lbcode));
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    if (cursor != null) {
		cursor.close();
	    }
	}
	return sl;
    }

    /**
     * Returns an empty list when nothing matches or the query fails.
     */
    public static List<Djph> findDjph(String cpbh, String dh) {
	SQLiteDatabase db = null;
	Cursor cursor = null;
	List<Djph> djphs = new ArrayList<Djph>();
	try {
	    db = getDB();
	    cursor = db.rawQuery("select * from djph where cpbh = ? and dh = ?", new String[] { cpbh, dh });
	    while (cursor.moveToNext()) {
		Djph djph = new Djph();
		djph.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
		djph.setDh(cursor.getString(cursor.getColumnIndex("dh")));
		djph.setPh(cursor.getString(cursor.getColumnIndex("ph")));
		djph.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
		djph.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2")));
		djphs.add(djph);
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
	return djphs;
    }

    /**
     * Removes every batch row of the document, whatever the product.
     */
    public static int deleteph(String dh) {
	SQLiteDatabase db = null;
	int i = 0;
	try {
	    db = getDB();
	    i = db.delete("djph", "dh = ?", new String[] { dh });
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    if (db != null) {
		db.close();
	    }
	}
	return i;
    }

    public static int deleteph(String dh, String cpbh) {
	SQLiteDatabase db = null;
	int i = 0;
	try {
	    db = getDB();
	    i = db.delete("djph", "dh = ? and cpbh = ?", new String[] { dh, cpbh });
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    if (db != null) {
		db.close();
	    }
	}
	return i;
    }

    public int updateStatus(String status, String date) {
	SQLiteDatabase db = null;
	int i = 0;
	try {
	    db = getDB();
	    ContentValues values = new ContentValues();
	    values.put("status", status);
	    // The date argument is matched against the dh column.
	    i = db.update("cgdd_db", values, "dh = ?", new String[] { date });
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    if (db != null) {
		db.close();
	    }
	}
	return i;
    }
}
