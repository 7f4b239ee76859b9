package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.CxfsInterface;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Cgdd;
import com.selnonia.model.XSD;
import java.util.List;

/**
 * 采购订单服务类
 *
 */
public class CGDDService extends GetSQLdatebase implements Variables, CxfsInterface {

    /**
     * 事务方法，传入订单记录数据列表
     *
     * @param ddlist 订单记录列表
     * @return 至少插入过一条记录时为1，否则为0
     */
    public static int transaction(List<Cgdd> ddlist) {
        int fanhui = 0;
        SQLiteDatabase db = null;
        try {
            db = GetSQLdatebase.getDB();
            // All inserts share one transaction. endTransaction in finally commits only if
            // setTransactionSuccessful was reached, so an exception from any getInset rolls back
            // every row of the list.
            db.beginTransaction();
            for (Cgdd cgdd : ddlist) {
                getInset(cgdd, db);
                // Set after each getInset returns, so an empty list returns 0.
                fanhui = 1;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if (db != null) {
                // The transaction has to be ended before the connection is closed.
                db.endTransaction();
                db.close();
            }
        }
        return fanhui;
    }

    /**
     * 事务方法 传入订单记录数据
     *
     * @param cgdd
     * @return
     */
    public static int transaction(Cgdd cgdd) {
        int fanhui = 0;
        SQLiteDatabase db = null;
        try {
            db = GetSQLdatebase.getDB();
            // An exception from getInset leaves fanhui at 0 and rolls back its writes, as in the
            // list version.
            db.beginTransaction();
            fanhui = getInset(cgdd, db);
            db.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            db.endTransaction();
            if (db != null) {
                db.close();
            }
        }
        return fanhui;
    }

    public static int transactionXSD(List<XSD> ddlist, String dbdrop) {
        int fanhui = 0;
        SQLiteDatabase db = null;
        try {
            db = GetSQLdatebase.getDB();
            db.beginTransaction();
            for (XSD xsd : ddlist) {
                // dbdrop is handed to getInset unchanged for every row. An exception is printed
                // and rolls back the whole list.
                getInset(xsd, db, dbdrop);
                fanhui = 1;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (db != null) {
                db.close();
            }
        }

        return fanhui;
    }

    /**
     * 获取对应单据号的记录数
     *
     * @param dh
     * @return
     */
    public static int getCgddCount(String dh) {

        // count(*) without GROUP BY always yields exactly one row, so an unknown dh gives 0, not
        // an empty cursor.
        String sql = "select count(*) as counts from cgdd_db where dh = ?";

        Cursor cursor = null;
        SQLiteDatabase db = null;
        int fanhui = 0;

        try {
            db = GetSQLdatebase.getDB();
            cursor = db.rawQuery(sql, new String[]{dh});
            if (cursor.moveToNext()) {
                fanhui = cursor.getInt(cursor.getColumnIndex("counts"));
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
        return fanhui;
    }

    /**
     * 获取newxsd_db表内对应订单编号的最大单据号
     *
     * @param dh
     * @return
     */
    public static String getXSDDH(String dh) {
        // max() over no matching rows still yields one row holding NULL, so in that case fanhui
        // becomes null rather than the initial "".
        String sql = "select max(dh) as dh from newxsd_db where ddbh = ?";
        Cursor cursor = null;
        SQLiteDatabase db = null;
        // "" survives only when the query throws, because the aggregate always returns a row.
        String fanhui = "";
        try {
            db = GetSQLdatebase.getDB();
            cursor = db.rawQuery(sql, new String[]{dh});
            if (cursor.moveToNext()) {
                fanhui = cursor.getString(cursor.getColumnIndex("dh"));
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
        return fanhui;
    }

    public static int getXSDCount(String dh, int variables, int fjbz) {
        String sql = "";
        // Only variables 4, 7, 8 and 24 select a table. For 7, fjbz picks whether rq is matched as
        // rq <= dh (0) or rq = dh (1), so dh is compared against rq there. Any other combination
        // leaves sql empty.
        switch (variables) {
            case 4:
                sql = "select count(*) as counts from cgthxsd_db where dh = ?";
                break;
            case 7:
                switch (fjbz) {
                    case 0:
                        sql = "select count(*) as counts from newxsd_db where rq <= ?";
                        break;
                    case 1:
                        sql = "select count(*) as counts from newxsd_db where rq = ?";
                        break;
                    default:
                        break;
                }
                break;
            case 8:
                sql = "select count(*) as counts from newxsd_db where ddbh = ?";
                break;
            case 24:
                sql = "select count(*) as counts from jsjtxsd_db where ddbh = ?";
                break;
            default:
                break;
        }

        Cursor cursor = null;
        SQLiteDatabase db = null;
        int fanhui = 0;

        try {
            db = GetSQLdatebase.getDB();

            // The same dh argument binds the single placeholder of whichever query was chosen.
            cursor = db.rawQuery(sql, new String[]{dh});
            if (cursor.moveToNext()) {
                fanhui = cursor.getInt(cursor.getColumnIndex("counts"));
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
        return fanhui;
    }

    /**
     * 插入一条订单记录
     *
     * @param cgdd
     * @return
     */
    public static int insert(Cgdd cgdd) {
        int fanhui = 0;
        // getProduct() must be non-null, because it is dereferenced before the database is opened.
        ContentValues values = new ContentValues();
        values.put("sl2", cgdd.getSl2());
        values.put("sl", cgdd.getSl());
        values.put("djbz", cgdd.getDjbz());
        values.put("zsl", cgdd.getZsl());
        values.put("hh", cgdd.getHh());
        values.put("oldsl2", cgdd.getOldsl2());
        values.put("oldsl", cgdd.getOldsl());
        values.put("je", cgdd.getJe());
        values.put("rq", cgdd.getRq());
        values.put("dt", cgdd.getDt());
        values.put("flmc", cgdd.getFlmc());
        values.put("zdr", cgdd.getZdr());
        values.put("uni", cgdd.getUni());
        values.put("cpuni", cgdd.getProduct().getUni());
        values.put("cpbh", cgdd.getProduct().getCpbh());
        values.put("hsgx", cgdd.getHsgx());
        values.put("ndj", cgdd.getNdj());
        values.put("nozk", cgdd.getNozk());
        values.put("packet", cgdd.getPacket());
        values.put("zh", cgdd.getZh());
        values.put("dh", cgdd.getDh());
        values.put("ddbh", cgdd.getDdbh());
        values.put("hth", cgdd.getHth());
        values.put("zllx", cgdd.getZllx());
        values.put("khbh", cgdd.getKhbh());
        values.put("kwbh", cgdd.getKwbh());
        values.put("kwmx", cgdd.getKwmx());
        values.put("cusbh", cgdd.getCusbh());
        values.put("cuspm", cgdd.getCuspm());
        values.put("thsl", cgdd.getThsl());
        values.put("wgsl", cgdd.getWgsl());
        values.put("lj", cgdd.getLj());
        values.put("dj", cgdd.getDj());
        values.put("bzsj", cgdd.getBzsj());
        values.put("djdw", cgdd.getDjdw());
        values.put("kl", cgdd.getKl());
        values.put("bb", cgdd.getBb());
        values.put("hl", cgdd.getHl());
        values.put("shuil", cgdd.getShuil());
        values.put("ph", cgdd.getPh());
        values.put("cbdj", cgdd.getCbdj());
        values.put("ckjj", cgdd.getCkjj());
        values.put("jsdj", cgdd.getJsdj());
        values.put("zrje", cgdd.getZrje());
        values.put("xgr", cgdd.getXgr());
        values.put("shr", cgdd.getShr());
        values.put("cx", cgdd.getCx());
        values.put("xm", cgdd.getXm());
        values.put("xd", cgdd.getXd());
        values.put("qyph", cgdd.getQyph());
        values.put("jgfsxh", cgdd.getJgfsxh());
        values.put("cxdh", cgdd.getCxdh());
        values.put("xzhl", cgdd.getXzhl());
        values.put("updj", cgdd.getUpdj());
        values.put("zsp", cgdd.getZsp());
        values.put("partcode", cgdd.getPartcode());
        values.put("pagnum", cgdd.getPagnum());
        values.put("sgdj", cgdd.getSgdj());
        values.put("jhbz", cgdd.getJhbz());
        values.put("wgbz", cgdd.getWgbz());
        values.put("jhrq", cgdd.getJhrq());
        values.put("shrq", cgdd.getShrq());
        values.put("fdkl", cgdd.getFdkl());
        values.put("phh", cgdd.getPhh());
        values.put("partdh", cgdd.getPartdh());
        values.put("tjp", cgdd.getTjp());
        values.put("fzsl", cgdd.getFzsl());
        values.put("bssl", cgdd.getBssl());
        values.put("jlgg", cgdd.getJlgg());
        values.put("bszr", cgdd.getBszr());
        values.put("khdh", cgdd.getKhdh());
        values.put("vth", cgdd.getVth());
        values.put("phmx", cgdd.getPhmx());
        values.put("ddsl", cgdd.getDdsl());
        values.put("status", cgdd.getStatus());

        SQLiteDatabase db = null;
        try {
            db = GetSQLdatebase.getDB();
            // insert returns the new row id, or -1 when SQLite rejects the row. 0 means an
            // exception was caught.
            fanhui = (int) db.insert("cgdd_db", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return fanhui;
    }

    public static int update(XSD xsd, boolean _save) {
        int fanhui = 0;
        ContentValues values = new ContentValues();

        values.put("sl2", xsd.getSl2());
        values.put("sl", xsd.getSl());
        values.put("djbz", xsd.getDjbz());
        // When _save is false, zsl is left out of values and the stored zsl keeps its value.
        if (_save)
            values.put("zsl", xsd.getZsl());
        values.put("hh", xsd.getHh());
        // Column oldsl2 is fed from getOldbigsl and oldsl from getOldsmallsl, here and in the
        // other XSD writers.
        values.put("oldsl2", xsd.getOldbigsl());
        values.put("oldsl", xsd.getOldsmallsl());
        values.put("je", xsd.getJe());
        values.put("rq", xsd.getRq());
        values.put("dt", xsd.getDt());
        values.put("flmc", xsd.getFlmc());
        values.put("zdr", xsd.getZdr());
        values.put("dh", xsd.getDh());

        SQLiteDatabase db = null;
        try {
            db = GetSQLdatebase.getDB();
            // Returns the number of rows whose uni matches, or 0 when none match or on exception.
            fanhui = db.update("newxsd", values, "uni = ?", new String[]{xsd.getUni()});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return fanhui;
    }

    /**
     * 添加一行xsd记录
     *
     * @param xsd
     * @return
     */
    public static int insert(XSD xsd, boolean _save) {
        // The target table defaults to newxsd_db.
        return insert(xsd, _save, "newxsd_db");
    }

    public static int insert(XSD xsd, boolean _save, String dbdrop) {

        int fanhui = 0;
        ContentValues values = new ContentValues();

        values.put("uni", xsd.getUni());
        values.put("zh", xsd.getZh());
        values.put("hh", xsd.getHh());
        // getDdbh() must be non-null. The value is stored trimmed, so exact ddbh = ? lookups such
        // as getXSDDH must pass the trimmed value.
        values.put("ddbh", xsd.getDdbh().trim());
        values.put("phh", xsd.getPhh());
        values.put("dh", xsd.getDh());
        values.put("partdh", xsd.getPartdh());
        values.put("ddrq", xsd.getDdrq());
        values.put("rq", xsd.getRq());
        values.put("hth", xsd.getHth());
        values.put("zllx", xsd.getZllx());
        values.put("khbh", xsd.getKhbh());
        // getKwbh() and getProduct() must be non-null. Only the lbcode of kwbh is stored.
        values.put("kwbh", xsd.getKwbh().getLbcode());
        values.put("kwmx", xsd.getKwmx());
        values.put("cpbh", xsd.getProduct().getCpbh());
        values.put("cusbh", xsd.getProduct().getCusbh());
        values.put("cuspm", xsd.getProduct().getCuspm());
        values.put("hsgx", xsd.getProduct().getHsgx());
        values.put("sl2", xsd.getSl2());
        values.put("sl", xsd.getSl());
        values.put("zsl", xsd.getZsl());
        values.put("wgsl", xsd.getWgsl());
        values.put("thsl", xsd.getThsl());
        values.put("cxsl", xsd.getCxsl());
        values.put("lj", xsd.getLj());
        values.put("dj", xsd.getDj());
        values.put("bzsj", xsd.getBzsj());
        values.put("sgdj", xsd.getSgdj());
        values.put("djdw", xsd.getDjdw());
        values.put("je", xsd.getJe());
        values.put("kl", xsd.getKl());
        values.put("bb", xsd.getBb());
        values.put("hl", xsd.getHl());
        values.put("shuil", xsd.getShuil());
        values.put("ph", xsd.getPh());
        values.put("cbdj", xsd.getCbdj());
        values.put("jsdj", xsd.getJsdj());
        values.put("zrje", xsd.getZrje());
        values.put("zdr", xsd.getZdr());
        values.put("xgr", xsd.getXgr());
        values.put("shr", xsd.getShr());
        values.put("cx", xsd.getCx());
        values.put("xm", xsd.getXm());
        values.put("xd", xsd.getXd());
        values.put("dt", xsd.getDt());
        values.put("qyph", xsd.getQyph());
        values.put("jgfsxh", xsd.getJgfsxh());
        values.put("djbz", xsd.getDjbz());
        values.put("cxdh", xsd.getCxdh());
        values.put("sjthsl", xsd.getSjthsl());
        values.put("xzhl", xsd.getXzhl());
        values.put("updj", xsd.getUpdj());
        values.put("zsp", xsd.getZsp());
        values.put("tjp", xsd.getTjp());
        values.put("nozk", xsd.getNozk());
        values.put("zzp", xsd.getZzp());
        values.put("zzdh", xsd.getZzdh());
        values.put("thyy", xsd.getThyy());
        values.put("partcode", xsd.getPartcode());
        values.put("ckjj", xsd.getCkjj());
        values.put("ndj", xsd.getNdj());
        values.put("jhrq", xsd.getJhrq());
        values.put("shrq", xsd.getShrq());
        values.put("pagnum", xsd.getPagnum());
        values.put("hsr", xsd.getHsr());
        values.put("wgbz", xsd.getWgbz());
        values.put("jhbz", xsd.getJhbz());
        values.put("fph", xsd.getFph());
        values.put("fprq", xsd.getFprq());
        values.put("packet", xsd.getPacket());
        values.put("pje", xsd.getPje());
        values.put("yjdh", xsd.getYjdh());
        values.put("boxid", xsd.getBoxid());
        values.put("fdkl", xsd.getFdkl());
        values.put("notzx", xsd.getNotzx());
        values.put("fzsl", xsd.getFzsl());
        values.put("bssl", xsd.getBssl());
        values.put("jlgg", xsd.getJlgg());
        values.put("bszr", xsd.getBszr());
        values.put("flmc", xsd.getFlmc());
        values.put("fromtype", xsd.getFromtype());
        values.put("bcdd", xsd.getBcdd());
        values.put("vth", xsd.getVth());
        values.put("ddsl", xsd.getDdsl());
        values.put("allowqyph", xsd.getAllowqyph());
        values.put("fzdj", xsd.getFzdj());
        values.put("fzje", xsd.getFzje());
        values.put("czje", xsd.getCzje());
        values.put("oldsl2", xsd.getOldbigsl());
        values.put("oldsl", xsd.getOldsmallsl());
        values.put("khdh", xsd.getKhdh());
        values.put("phmx", xsd.getPhmx());

        SQLiteDatabase db = null;
        try {
            db = GetSQLdatebase.getDB();
            // dbdrop is the target table name. The return convention matches insert(Cgdd): row id,
            // -1 on rejection, 0 on exception.
            fanhui = (int) db.insert(dbdrop, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return fanhui;
    }

    /**
     * 更新Cgdd记录，传入订单记录数据，更新数量、金额、日期等字段，条件是uni且单据标志为YSD
     *
     * @param cgdd 需要更新的采购订单数据
     * @return
     */
    public static int updateOld(Cgdd cgdd) {

        int fanhui = 0;
        ContentValues values = new ContentValues();
        values.put("sl2", cgdd.getSl2());
        values.put("sl", cgdd.getSl());
        values.put("djbz", cgdd.getDjbz());
        values.put("zsl", cgdd.getZsl());
        values.put("oldsl2", cgdd.getOldsl2());
        values.put("oldsl", cgdd.getOldsl());
        values.put("je", cgdd.getJe());
        values.put("rq", cgdd.getRq());
        values.put("dt", cgdd.getDt());
        values.put("phmx", cgdd.getPhmx());
        SQLiteDatabase db = null;
        try {
            db = GetSQLdatebase.getDB();
            // Only rows still marked djbz 'YSD' match. djbz is also written from cgdd, so any
            // other value moves the row out of reach of later updateOld calls.
            fanhui = db.update("cgdd_db", values, "uni = ? and djbz = 'YSD'", new String[]{cgdd.getUni()});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return fanhui;
    }

    public static int updateOld(XSD xsd, boolean _issave) {
        // The default target is newxsd_db, and only rows with djbz 'JHHS' are touched.
        return updateOld(xsd, _issave, "newxsd_db", "uni = ? and djbz = 'JHHS'");
    }

    /**
     * where must hold exactly one ? placeholder, which is bound to xsd.getUni(). dbdrop is the
     * table to update.
     */
    public static int updateOld(XSD xsd, boolean _issave, String dbdrop, String where) {

        int fanhui = 0;
        ContentValues values = new ContentValues();

        values.put("sl2", xsd.getSl2());
        values.put("sl", xsd.getSl());
        values.put("djbz", xsd.getDjbz());
        // As in update, zsl is written only when _issave is true.
        if (_issave)
            values.put("zsl", xsd.getZsl());
        values.put("oldsl2", xsd.getOldbigsl());
        values.put("oldsl", xsd.getOldsmallsl());
        values.put("je", xsd.getJe());
        values.put("rq", xsd.getRq());
        values.put("dt", xsd.getDt());
        values.put("dh", xsd.getDh());
        // getDdbh() must be non-null. It is trimmed as in insert so that ddbh values stay
        // comparable.
        values.put("ddbh", xsd.getDdbh().trim());
        values.put("khdh", xsd.getKhdh());
        values.put("hsr", xsd.getHsr());
        values.put("phmx", xsd.getPhmx());
        SQLiteDatabase db = null;
        try {
            db = GetSQLdatebase.getDB();
            // Returns the number of rows matched by where, or 0 on exception.
            fanhui = db.update(dbdrop, values, where, new String[]{xsd.getUni()});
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
