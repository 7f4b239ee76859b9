/*
 * Keeps report column definitions in a "report" table and buffers business records in a "bb"
 * table, using SQLite handles from GetSQLdatebase. insert seeds the six lx/lxms pairs under report
 * type "YWBB" by trying an update and inserting only when nothing matched, and find reads rows
 * back by type. Create and delete manage the bb table, and transaction upserts Ywtc records into
 * it as one all-or-nothing batch. Each public method opens its own database and closes it in
 * finally, except findReport, which leaves the caller's handle and the returned cursor open.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.model.Report;
import com.selnonia.model.Ywtc;
import com.selnonia.utils.GetItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReportService extends GetSQLdatebase {
    /**
     * Column expressions stored in report.value, paired by index with the descriptions in lxms;
     * insert walks both arrays with one index, so they must stay the same length and order.
     */
    private static String lx[] = { "K[QYMC]",
	    "K[KHBH]", "C[LBNAME]",
	    "C[PP]", "K[KHBH]C[CPBH]",
	    "K[KHBH]C[PP]" };
    private static String lxms[] = { "\u6309\u533a\u57df\u7edf\u8ba1",
	    "\u6309\u5ba2\u6237\u7edf\u8ba1", "\u6309\u4ea7\u54c1\u7c7b\u522b\u7edf\u8ba1",
	    "\u6309\u54c1\u724c\u7edf\u8ba1", "\u6309\u5ba2\u6237+\u4ea7\u54c1",
	    "\u6309\u5ba2\u6237+\u54c1\u724c" };

    /**
     * 更新或插入数据
     * 
     * @param bblx
     *            报表类型
     * @param lx
     *            列
     * @param lxms
     *            列描述
     */
    private static int update(SQLiteDatabase db, String bblx, String lx,
	    String lxms, boolean _isUpOrIn) {
	// With _isUpOrIn true, rewrites uni and bblx on rows whose value and ms both match and returns
	// the affected row count, which is 0 when no row matches; otherwise inserts all four columns
	// and returns the new rowid cast to int, or -1 if the insert fails.
	int i = 0;
	ContentValues val = new ContentValues();
	val.put("uni", GetItem.getUni());
	val.put("bblx", bblx);
	if (_isUpOrIn) {
	    i = db.update("report", val, "value = ? and ms = ?", new String[] {
		    lx, lxms });
	} else {
	    val.put("value", lx);
	    val.put("ms", lxms);
	    i = (int) db.insert("report", null, val);
	}
	return i;
    }

    /**
     * Opens the database in f for a single write and returns 0 if any exception is thrown, so
     * callers cannot tell a failure from an update that matched nothing.
     */
    public static int update(File f, String bblx, String lx, String lxms,
	    boolean _isUpOrIn) {
	int i = 0;
	SQLiteDatabase db = null;
	try {
	    db = getDB(f);
	    i = update(db, bblx, lx, lxms, _isUpOrIn);
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    if (db != null) {
		db.close();
	    }
	}
	return i;
    }

    public static void insert(File f) {
	SQLiteDatabase db = null;
	try {
	    db = getDB(f);
	    db.beginTransaction();
	    // Update comes first so a re-run refreshes uni on existing pairs instead of adding
	    // duplicates; an insert happens only when the update touched no rows.
	    for (int i = 0; i < lx.length; i++) {
		if (update(db, "YWBB", lx[i], lxms[i], true) <= 0) {
		    update(db, "YWBB", lx[i], lxms[i], false);
		}
	    }
	    // If an exception is thrown before this line, endTransaction in finally rolls back every
	    // pair written so far.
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
     * Returns every report row of type bblx; the list is empty when none match and, because rows
     * are added one at a time, holds only the rows read before an exception if one occurs.
     */
    public static List<Report> find(File f, String bblx) {
	List<Report> list = new ArrayList<Report>();
	SQLiteDatabase db = null;
	Cursor cursor = null;
	try {
	    db = getDB(f);
	    String sql = "select * from report where bblx = ?";
	    cursor = db.rawQuery(sql, new String[] { bblx });
	    while (cursor.moveToNext()) {
		Report report = new Report();
		report.setUni(cursor.getString(cursor.getColumnIndex("uni")));
		report.setBblx(cursor.getString(cursor
			.getColumnIndex("bblx")));
		report.setMs(cursor.getString(cursor.getColumnIndex("ms")));
		report.setValue(cursor.getString(cursor.getColumnIndex("value")));
		list.add(report);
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
	return list;
    }

    /**
     * The caller owns both db and the returned cursor and must close them.
     */
    public static Cursor findReport(SQLiteDatabase db, String sql,
	    String... slq) {
	return db.rawQuery(sql, slq);

    }

    /**
     * Only SQLException is caught here, so dropping a missing bb table is printed and ignored,
     * while other exceptions reach the caller.
     */
    public static void delete() {
	SQLiteDatabase db = null;
	try {
	    db = getDB();
	    db.execSQL("drop TABLE bb");
	} catch (SQLException e) {
	    e.printStackTrace();
	} finally {
	    if (db != null) {
		db.close();
	    }
	}
    }

    public static void Create() {
	SQLiteDatabase db = null;
	try {
	    db = getDB();
	    // "if not exists" makes repeated calls harmless; the columns other than uni are declared
	    // without types.
	    String sql = "create table if not exists bb (uni varchar primary key NOT NULL,"
		    + "bmbh,khbh,cpbh,xm,sl,je,dj,tc,hsgx)";
	    db.execSQL(sql);
	} catch (SQLException e) {
	    e.printStackTrace();
	} finally {
	    if (db != null) {
		db.close();
	    }
	}
    }

    /**
     * 在事务中批量更新或插入, 某条记录失败时不提交并返回0.
     */
    public static int transaction(List<Ywtc> ywtcs) {
	SQLiteDatabase db = null;
	try {
	    db = getDB();
	    db.beginTransaction();
	    for (Ywtc ywtc : ywtcs) {
		// Tries an update keyed on uni first and inserts only when no row matched, so each record
		// ends up as a single row.
		int i = insert(ywtc, db, false);
		if (i <= 0) {
		    i = insert(ywtc, db, true);
		}
		// Returning here still runs finally, and endTransaction without setTransactionSuccessful
		// discards earlier writes: with three records where the second cannot be updated or
		// inserted, the first is rolled back too and 0 is returned.
		if (i <= 0)
		    return 0;
	    }
	    db.setTransactionSuccessful();
	    return 1;
	} catch (Exception e) {
	    e.printStackTrace();
	    return 0;
	} finally {
	    if (db != null) {
		db.endTransaction();
		db.close();
	    }
	}

    }

    /**
     * With _isInUP true, inserts including uni and returns the rowid or -1; otherwise updates the
     * row with that uni and returns the number of rows changed.
     */
    private static int insert(Ywtc ywtc, SQLiteDatabase db, boolean _isInUP) {
	int i = 0;
	ContentValues val = new ContentValues();
	val.put("bmbh", ywtc.getBmbh());
	val.put("khbh", ywtc.getKhbh());
	val.put("cpbh", ywtc.getCpbh());
	val.put("xm", ywtc.getXm());
	val.put("sl", ywtc.getSl());
	val.put("je", ywtc.getJe());
	val.put("dj", ywtc.getDj());
	val.put("tc", ywtc.getTc());
	val.put("hsgx", ywtc.getHsgx());
	if (_isInUP) {
	    val.put("uni", ywtc.getUni());
	    i = (int) db.insert("bb", null, val);
	} else {
	    String whereClause = "uni = ?";
	    i = db.update("bb", val, whereClause,
		    new String[] { ywtc.getUni() });
	}
	return i;
    }

}
