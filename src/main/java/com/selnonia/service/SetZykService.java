/*
 * Upserts Zyk records into the zyk table, matching on uni and inserting only when an update
 * changes no row, and reads them back filtered by zjm. transaction runs a whole list in one
 * transaction, while transactionNOSW opens a handle per record. The insert and update helpers work
 * on the caller's open database and leave closing it to the caller.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.Variables;
import com.selnonia.model.Zyk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 初始化模板
 *
 */
public class SetZykService extends GetSQLdatebase implements Variables {

    /**
     * 数据库插入操作,需外部提供sqlite数据库操作类
     *
     * @param zyk
     * @return
     */
    public static int insert(Zyk zyk, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("uni", zyk.getUni());
        values.put("lbcode", zyk.getLbcode());
        values.put("lbname", zyk.getLbname());
        values.put("dt", zyk.getDt());
        values.put("zjm", zyk.getZjm());
        values.put("xd", zyk.getXd());
        // Returns the new row id, or -1 when the insert fails, for instance when uni is already
        // present.
        int fanhui = (int) db.insert("zyk", null, values);
        return fanhui;
    }

    /**
     * 数据库更新操作,需外部提供sqlite数据库操作类
     *
     * @param zyk
     * @return
     */
    public static int update(Zyk zyk, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("lbcode", zyk.getLbcode());
        values.put("lbname", zyk.getLbname());
        values.put("dt", zyk.getDt());
        values.put("zjm", zyk.getZjm());
        values.put("xd", zyk.getXd());
        // uni serves only as the match key, so it is left out of the values. The result is the
        // number of rows changed, and 0 sends the record to insert.
        int fanhui = db.update("zyk", values, "uni = ?", new String[]{zyk.getUni()});
        return fanhui;
    }

    /**
     * 批量操作数据
     *
     * @param listzyk
     */
    public static void transaction(List<Zyk> listzyk, File file) {
        SQLiteDatabase db = null;
        try {
            db = getDB(file);
            // A failure here has no per-record fallback. The catch only prints, and endTransaction
            // in finally, with setTransactionSuccessful never reached, rolls back the whole list.
            db.beginTransaction();
            for (Zyk zyk : listzyk) {
                // 更新 返回值等于0,则更新失败
                if (update(zyk, db) <= 0) {
                    // 更新失败,执行插入操作
                    insert(zyk, db);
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
     * 不使用事务操作，同步效率低一点
     *
     * @param listzyk
     * @param file
     */
    public static void transactionNOSW(List<Zyk> listzyk, File file) {
        SQLiteDatabase db = null;
        // Each record is written and committed on its own handle, so one failing record is printed
        // and skipped while the others are kept.
        for (Zyk zyk : listzyk) {
            try {
                db = getDB(file);
                // 更新 返回值等于0,则更新失败
                if (update(zyk, db) <= 0) {
                    // 更新失败,执行插入操作
                    insert(zyk, db);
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
     * A null or empty zjm returns every zyk row, and any other value returns only exact matches.
     * Errors are printed, and rows read before a failure are still returned.
     */
    public static List<Zyk> findList(String zjm) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<Zyk> list = new ArrayList<Zyk>();
        try {
            db = getDB();
            if (zjm != null && !zjm.equals("")) {
                cursor = db.rawQuery("select * from zyk where zjm = ?", new String[]{zjm});
            } else {
                cursor = db.rawQuery("select * from zyk", new String[]{});
            }
            while (cursor.moveToNext()) {
                Zyk zyk = new Zyk();
                zyk.setUni(cursor.getString(cursor.getColumnIndex("uni")));
                zyk.setXd(cursor.getInt(cursor.getColumnIndex("xd")));
                zyk.setDt(cursor.getString(cursor.getColumnIndex("dt")));
                zyk.setLbcode(cursor.getString(cursor.getColumnIndex("lbcode")));
                zyk.setLbname(cursor.getString(cursor.getColumnIndex("lbname")));
                zyk.setZjm(cursor.getString(cursor.getColumnIndex("zjm")));
                list.add(zyk);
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
