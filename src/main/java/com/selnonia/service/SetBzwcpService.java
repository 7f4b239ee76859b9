/*
 * Stores package-completion quantities per parent record (puni) and product (cpbh) in the bzwcp
 * table. insert either adds a row or updates the one matching puni and cpbh, and deletePuni clears
 * all rows of a parent. findBZJE totals unit value times quantity for one order number. find lists
 * every packaged product from cpzl together with any quantities already recorded under the given
 * parent.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.CxfsInterface;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Bzwcp;

import java.util.ArrayList;
import java.util.List;

public class SetBzwcpService extends GetSQLdatebase implements CxfsInterface,
	Variables {

    /**
     * 插入包装完成产品记录
     */
    public static int insert(String puni, Bzwcp bzwcp, boolean _isInOrUp) {
	// Maps the model fields onto columns: sjzl becomes sl, yzl becomes ysl and zljz becomes dj.
	SQLiteDatabase db = null;
	int i = 0;
	ContentValues val = new ContentValues();
	val.put("sl", bzwcp.getSjzl());
	val.put("ysl", bzwcp.getYzl());
	val.put("dj", bzwcp.getZljz());
	val.put("dh", bzwcp.getDh());
	try {
	    db = getDB();
	    // The insert sets the key columns puni and cpbh, using the product's uni as cpbh; the
	    // update leaves them unchanged and matches on both.
	    if (_isInOrUp) {
		val.put("puni", puni);
		val.put("cpbh", bzwcp.getUni());
		i = (int) db.insert("bzwcp", null, val);
	    } else {
		String whereClause = "puni = ? and cpbh = ?";
		i = db.update("bzwcp", val, whereClause, new String[] { puni,
			bzwcp.getUni() });
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    db.close();
	}
	// Returns the rowid or -1 for an insert, the number of changed rows for an update, and 0 if an
	// exception was caught.
	return i;
    }

    /**
     * 删除包装完成产品数据
     */
    public static int deletePuni(String puni) {
	// Removes every bzwcp row of that parent, whatever its product.
	return delete("bzwcp", "puni = ?", new String[] { puni });
    }

    public static double findBZJE(String dh) {
	double je = 0;
	SQLiteDatabase db = null;
	try {
	    db = getDB();
	    // Sums unit value times quantity over all rows of one order; for example, rows with dj 2.5
	    // and ysl 4 plus dj 1 and ysl 3 give 13.0.
	    Cursor cursor = db.rawQuery(
		    "select sum(dj*ysl) as zsl from bzwcp where dh = ?",
		    new String[] { dh });
	    if (cursor.moveToFirst()) {
		je = cursor.getDouble(cursor.getColumnIndex("zsl"));
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    db.close();
	}
	// Stays 0 when no row is returned or an exception is caught.
	return je;
    }

    /**
     * 查找包装完成产品数据
     */
    public static List<Bzwcp> find(String puni) {
	List<Bzwcp> list = new ArrayList<Bzwcp>();
	SQLiteDatabase db = null;
	Cursor cursor = null;
	try {
	    db = getDB();
	    // The left join keeps each cpzl product with zppacket = 1 even when this parent has no
	    // bzwcp row for it, in which case YSL and SL come back null; the results are ordered by
	    // product number.
	    String sql = "select cpzl.UNI,IN_BPDJ AS ZLJZ,IN_SPDJ AS ZL,"
		    + "PM AS NAME,bzwcp.ysl as YSL,bzwcp.sl as SL "
		    + "from cpzl left join (select * from bzwcp where puni = ?) "
		    + "as bzwcp on bzwcp.cpbh = cpzl.uni where cpzl.zppacket = 1 order by cpzl.cpbh";
	    cursor = db.rawQuery(sql, new String[] { puni });
	    while (cursor.moveToNext()) {
		Bzwcp bzwcp = new Bzwcp();
		bzwcp.setUni(cursor.getString(cursor.getColumnIndex("uni")));
		bzwcp.setName(cursor.getString(cursor.getColumnIndex("NAME")));
		bzwcp.setZl(cursor.getDouble(cursor.getColumnIndex("ZL")));
		bzwcp.setZljz(cursor.getDouble(cursor.getColumnIndex("ZLJZ")));
		bzwcp.setSjzl(cursor.getDouble(cursor.getColumnIndex("SL")));
		bzwcp.setYzl(cursor.getDouble(cursor.getColumnIndex("YSL")));
		list.add(bzwcp);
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
}
