/*
 * Collects client rows not yet sent (send = 0) as Pcd objects holding each row's dh and khbh. It
 * opens the database named by C directly, rather than through getDB.
 */
package com.selnonia.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.Variables;
import com.selnonia.model.Pcd;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区查询处理
 */
public class SetPcdService implements Variables {
    /**
     * 查询需要传送的地区
     */
    public static List<Pcd> getfinalpcd() {
        List<Pcd> newPcd = new ArrayList<Pcd>();
        SQLiteDatabase mDatabase = null;
        Cursor mCursor = null;
        try {
            mDatabase = SQLiteDatabase.openOrCreateDatabase(C, null);
            String sql = "select * from client where send = 0";
            // The query has no placeholders, so null arguments are passed. If the client table is
            // missing, the exception is caught and an empty list returns.
            mCursor = mDatabase.rawQuery(sql, null);
            while (mCursor.moveToNext()) {
                Pcd d = new Pcd();
                d.setPcdh(mCursor.getString(mCursor.getColumnIndex("dh")));
                d.setKhbh(mCursor.getString(mCursor.getColumnIndex("khbh")));
                newPcd.add(d);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            if (mDatabase != null) {
                mDatabase.close();
            }
        }
        return newPcd;
    }
}
