/*
 * Keeps two local SQLite tables, zzd and zzdbt, in step with lists of ZZMB records. CreateDB makes
 * both tables, and each batch method writes a record by first trying an update and inserting only
 * when no row was changed. zzd rows are matched on uni, while zzdbt rows are matched on dh. When
 * anything in a transactional batch throws, it rolls back and replays the list through its
 * per-record variant, so one call to transaction or transactionBT covers both paths. The static
 * read, count and delete methods open their own handle through getDB() with no file and close it
 * before returning, while the write methods use the File passed in.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.CxfsInterface;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.ZZMB;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 入库模板二层
 *
 */
public class SetZZMBzlService extends GetSQLdatebase implements CxfsInterface, Variables {

    /**
     * 初始化数据库
     *
     * @param file
     */
    public void CreateDB(File file) {
        SQLiteDatabase db = null;
        try {
            db = getDB(file);
            // Both statements use IF NOT EXISTS, so calling this on a database that already has
            // the tables changes nothing. Only uni has a declared type and key; the other columns
            // are untyped, so SQLite keeps whatever type each stored value carries.
            String createunimain = "CREATE TABLE if not exists zzdbt(uni varchar primary key NOT NULL,[zh],[hh],[phh],[dh],[partdh],[rq],[kwbh],[cpbh],[cusbh],[cuspm],[hsgx],[sl],[zsl],[dj],[djdw],[je],[ph],[zdr],[xgr],[shr],[xd],[dt],[qyph],[jgfsxh],[djbz],[xzhl],[partcode],[pagnum],[status],[flmc],[topz],[ggmx],[ysmx],[prtnum],[allowqyph])";
            // zzd differs from zzdbt only in its extra columns: it has prop and ggjl where zzdbt
            // has status, topz, ggmx, ysmx and prtnum, and the save and update methods below write
            // exactly these sets.
            String createuniminor = "CREATE TABLE if not exists zzd(uni varchar primary key NOT NULL,zh,[hh] ,[phh],[dh],[partdh],[rq],[kwbh],[cpbh],[cusbh],[cuspm],[hsgx],[sl],[zsl],[dj],[djdw],[je],[ph],[zdr],[xgr],[shr],[xd],[dt],[qyph],[jgfsxh],[djbz],[xzhl],[partcode],[pagnum],[prop],[flmc],[ggjl],[allowqyph])";
            db.execSQL(createunimain);
            db.execSQL(createuniminor);
        } catch (Exception e) {
            // Any failure is only printed, so the caller gets no signal, and the finally block
            // still closes the handle.
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 批量操作数据
     *
     * @param listzzmb
     */
    public void transaction(List<ZZMB> listzzmb, File file) {
        SQLiteDatabase db = null;
        try {
            db = GetSQLdatebase.getDB(file);
            // All upserts share one transaction, so nothing is committed until
            // setTransactionSuccessful has run and endTransaction is called in finally.
            db.beginTransaction();
            // update returns the number of zzd rows whose uni matched, and 0 means the record is
            // new, so it is inserted. A list holding the same uni twice therefore ends with one
            // row: the first occurrence inserts it and the second overwrites it.
            for (ZZMB zzmb : listzzmb) {
                // 更新 返回值等于0,则更新失败
                if (updateMinor(zzmb, db) <= 0) {
                    // 更新失败,执行插入操作
                    saveMinor(zzmb, db);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Ending the transaction before it is marked successful rolls back every record
            // written so far. db is then set to null so the finally block does not end or close it
            // a second time.
            if (db != null) {
                db.endTransaction();
                db.close();
                db = null;
            }
            // The whole list is then replayed record by record without a transaction, and because
            // the batch was rolled back nothing is written twice. For example, if the second of
            // three records throws, the batch keeps none of them, and the replay stores each
            // record whose own update or insert succeeds.
            transactionNOSW(listzzmb, file);
        } finally {
            // db is still set here only when no exception was caught, and because
            // setTransactionSuccessful has run, endTransaction commits the batch.
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 不使用事务操作，同步效率低一点
     *
     * @param listzzmb
     * @param file
     */
    public void transactionNOSW(List<ZZMB> listzzmb, File file) {
        // Each record gets its own handle, opened and closed inside the loop. A failure on one
        // record is printed and the loop moves on, and every update or insert is committed on its
        // own, so earlier records stay written.
        SQLiteDatabase db = null;
        for (ZZMB zzmb : listzzmb) {
            try {
                db = getDB(file);
                // 更新 返回值等于0,则更新失败
                if (SetZZMBzlService.this.updateMinor(zzmb, db) <= 0) {
                    // 更新失败,执行插入操作
                    SetZZMBzlService.this.saveMinor(zzmb, db);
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
     * bt批量操作数据
     *
     * @param listzzmb
     */
    public void transactionBT(List<ZZMB> listzzmb, File file) {
        // Same flow as transaction, but aimed at zzdbt through updateMinorBT and saveMinorBT,
        // which match rows on dh rather than on uni.
        SQLiteDatabase db = null;
        try {
            db = GetSQLdatebase.getDB(file);
            db.beginTransaction();
            // A record is inserted only when no zzdbt row has its dh. When several rows share that
            // dh, the single update call rewrites all of them.
            for (ZZMB zzmb : listzzmb) {
                // 更新 返回值等于0,则更新失败
                if (updateMinorBT(zzmb, db) <= 0) {
                    // 更新失败,执行插入操作
                    saveMinorBT(zzmb, db);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Rolls back the partial batch and clears db so the finally block skips it, leaving
            // the replay below as the only write path.
            if (db != null) {
                db.endTransaction();
                db.close();
                db = null;
            }
            // The replay retries each record against zzdbt on its own handle, using the same dh
            // matching.
            transactionNOSWBT(listzzmb, file);
        } finally {
            // Only reached with db set after a clean run, so endTransaction here commits the whole
            // zzdbt batch.
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 不使用事务操作，同步效率低一点
     *
     * @param listzzmb
     * @param file
     */
    public void transactionNOSWBT(List<ZZMB> listzzmb, File file) {
        // One handle per record, closed in finally before the next opens. A failing record is
        // printed and skipped, and the rest are still written.
        SQLiteDatabase db = null;
        for (ZZMB zzmb : listzzmb) {
            try {
                db = getDB(file);
                // 更新 返回值等于0,则更新失败
                if (SetZZMBzlService.this.updateMinorBT(zzmb, db) <= 0) {
                    // 更新失败,执行插入操作
                    SetZZMBzlService.this.saveMinorBT(zzmb, db);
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
     * 向zzd表插入数据--传入SQLiteDatabase
     *
     * @param zzmb
     * @return
     */
    public int saveMinor(ZZMB zzmb, SQLiteDatabase db) {
        // Writes every zzd column, including the key uni. Inserting a uni that already exists
        // fails, which is why the batch methods call this only after updateMinor has changed no
        // row.
        ContentValues values = new ContentValues();
        values.put("uni", zzmb.getUni());
        values.put("zh", zzmb.getZh());
        values.put("hh", zzmb.getHh());
        values.put("phh", zzmb.getPhh());
        values.put("dh", zzmb.getDh());
        values.put("partdh", zzmb.getPartdh());
        values.put("rq", zzmb.getRq());
        values.put("kwbh", zzmb.getKwbh());
        values.put("cpbh", zzmb.getCpbh());
        values.put("cusbh", zzmb.getCusbh());
        values.put("cuspm", zzmb.getCuspm());
        values.put("hsgx", zzmb.getHsgx());
        values.put("sl", zzmb.getSl());
        values.put("zsl", zzmb.getZsl());
        values.put("dj", zzmb.getDj());
        values.put("djdw", zzmb.getDjdw());
        values.put("je", zzmb.getJe());
        values.put("ph", zzmb.getPh());
        values.put("zdr", zzmb.getZdr());
        values.put("xgr", zzmb.getXgr());
        values.put("shr", zzmb.getShr());
        values.put("xd", zzmb.getXd());
        values.put("dt", zzmb.getDt());
        values.put("qyph", zzmb.getQyph());
        values.put("jgfsxh", zzmb.getJgfsxh());
        values.put("djbz", zzmb.getDjbz());
        values.put("xzhl", zzmb.getXzhl());
        values.put("partcode", zzmb.getPartcode());
        values.put("pagnum", zzmb.getPagnum());
        values.put("prop", zzmb.getProp());
        values.put("flmc", zzmb.getFlmc());
        values.put("ggjl", zzmb.getGgjl());
        values.put("allowqyph", zzmb.getAllowqyph());
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and the long
        // is narrowed to int for the caller.
        int fanhui = (int) db.insert("zzd", null, values);
        return fanhui;
    }

    /**
     * 按uni更新zzd表数据--传入SQLiteDatabase
     *
     * @param zzmb
     * @return
     */
    public int updateMinor(ZZMB zzmb, SQLiteDatabase db) {
        // uni is left out of the values because it is the match key in the where clause, and every
        // other zzd column is overwritten with the record's values.
        ContentValues values = new ContentValues();
        values.put("zh", zzmb.getZh());
        values.put("hh", zzmb.getHh());
        values.put("phh", zzmb.getPhh());
        values.put("dh", zzmb.getDh());
        values.put("partdh", zzmb.getPartdh());
        values.put("rq", zzmb.getRq());
        values.put("kwbh", zzmb.getKwbh());
        values.put("cpbh", zzmb.getCpbh());
        values.put("cusbh", zzmb.getCusbh());
        values.put("cuspm", zzmb.getCuspm());
        values.put("hsgx", zzmb.getHsgx());
        values.put("sl", zzmb.getSl());
        values.put("zsl", zzmb.getZsl());
        values.put("dj", zzmb.getDj());
        values.put("djdw", zzmb.getDjdw());
        values.put("je", zzmb.getJe());
        values.put("ph", zzmb.getPh());
        values.put("zdr", zzmb.getZdr());
        values.put("xgr", zzmb.getXgr());
        values.put("shr", zzmb.getShr());
        values.put("xd", zzmb.getXd());
        values.put("dt", zzmb.getDt());
        values.put("qyph", zzmb.getQyph());
        values.put("jgfsxh", zzmb.getJgfsxh());
        values.put("djbz", zzmb.getDjbz());
        values.put("xzhl", zzmb.getXzhl());
        values.put("partcode", zzmb.getPartcode());
        values.put("pagnum", zzmb.getPagnum());
        values.put("prop", zzmb.getProp());
        values.put("flmc", zzmb.getFlmc());
        values.put("ggjl", zzmb.getGgjl());
        values.put("allowqyph", zzmb.getAllowqyph());
        // Returns the number of rows changed. Since uni is the primary key this is 0 or 1, and the
        // batch methods treat 0 as a signal to insert instead.
        int fanhui = db.update("zzd", values, "uni = ?", new String[]{zzmb.getUni()});
        return fanhui;
    }

    /**
     * 向zzdbt表插入数据--传入SQLiteDatabase
     *
     * @param zzmb
     * @return
     */
    public int saveMinorBT(ZZMB zzmb, SQLiteDatabase db) {
        // Writes the zzdbt column set, where status, topz, ggmx, ysmx and prtnum take the place of
        // zzd's prop and ggjl. The prtnum column is filled from getPatnum.
        ContentValues values = new ContentValues();
        values.put("uni", zzmb.getUni());
        values.put("zh", zzmb.getZh());
        values.put("hh", zzmb.getHh());
        values.put("phh", zzmb.getPhh());
        values.put("dh", zzmb.getDh());
        values.put("partdh", zzmb.getPartdh());
        values.put("rq", zzmb.getRq());
        values.put("kwbh", zzmb.getKwbh());
        values.put("cpbh", zzmb.getCpbh());
        values.put("cusbh", zzmb.getCusbh());
        values.put("cuspm", zzmb.getCuspm());
        values.put("hsgx", zzmb.getHsgx());
        values.put("sl", zzmb.getSl());
        values.put("zsl", zzmb.getZsl());
        values.put("dj", zzmb.getDj());
        values.put("djdw", zzmb.getDjdw());
        values.put("je", zzmb.getJe());
        values.put("ph", zzmb.getPh());
        values.put("zdr", zzmb.getZdr());
        values.put("xgr", zzmb.getXgr());
        values.put("shr", zzmb.getShr());
        values.put("xd", zzmb.getXd());
        values.put("dt", zzmb.getDt());
        values.put("qyph", zzmb.getQyph());
        values.put("jgfsxh", zzmb.getJgfsxh());
        values.put("djbz", zzmb.getDjbz());
        values.put("xzhl", zzmb.getXzhl());
        values.put("partcode", zzmb.getPartcode());
        values.put("pagnum", zzmb.getPagnum());
        values.put("status", zzmb.getStatus());
        values.put("flmc", zzmb.getFlmc());
        values.put("topz", zzmb.getTopz());
        values.put("ggmx", zzmb.getGgmx());
        values.put("ysmx", zzmb.getYsmx());
        values.put("prtnum", zzmb.getPatnum());
        values.put("allowqyph", zzmb.getAllowqyph());
        // Returns the new row id, or -1 when the insert fails, for instance because a row with
        // this uni already exists.
        int fanhui = (int) db.insert("zzdbt", null, values);
        return fanhui;
    }

    /**
     * 按单号更新zzdbt表数据--传入SQLiteDatabase
     *
     * @param zzmb
     * @return
     */
    public int updateMinorBT(ZZMB zzmb, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("zh", zzmb.getZh());
        values.put("hh", zzmb.getHh());
        values.put("phh", zzmb.getPhh());
        values.put("partdh", zzmb.getPartdh());
        values.put("rq", zzmb.getRq());
        values.put("kwbh", zzmb.getKwbh());
        values.put("cpbh", zzmb.getCpbh());
        values.put("cusbh", zzmb.getCusbh());
        values.put("cuspm", zzmb.getCuspm());
        values.put("hsgx", zzmb.getHsgx());
        values.put("sl", zzmb.getSl());
        values.put("zsl", zzmb.getZsl());
        values.put("dj", zzmb.getDj());
        values.put("djdw", zzmb.getDjdw());
        values.put("je", zzmb.getJe());
        values.put("ph", zzmb.getPh());
        values.put("zdr", zzmb.getZdr());
        values.put("xgr", zzmb.getXgr());
        values.put("shr", zzmb.getShr());
        values.put("xd", zzmb.getXd());
        values.put("dt", zzmb.getDt());
        values.put("qyph", zzmb.getQyph());
        values.put("jgfsxh", zzmb.getJgfsxh());
        values.put("djbz", zzmb.getDjbz());
        values.put("xzhl", zzmb.getXzhl());
        values.put("partcode", zzmb.getPartcode());
        values.put("pagnum", zzmb.getPagnum());
        values.put("status", zzmb.getStatus());
        values.put("flmc", zzmb.getFlmc());
        values.put("topz", zzmb.getTopz());
        values.put("ggmx", zzmb.getGgmx());
        values.put("ysmx", zzmb.getYsmx());
        values.put("prtnum", zzmb.getPatnum());
        values.put("allowqyph", zzmb.getAllowqyph());
        // dh is the one column not written, because it is the match key, while uni is written too,
        // so a matched row takes on the record's uni.
        values.put("uni", zzmb.getUni());
        // Matches every zzdbt row with the record's dh. A return of 0 means no such row exists,
        // and the caller then inserts.
        int fanhui = db.update("zzdbt", values, "dh = ?", new String[]{zzmb.getDh()});
        return fanhui;
    }

    /**
     * 删除zzd表中指定单号的数据--传入单号，始终返回0
     */
    public static int delete(String dh) {
        SQLiteDatabase db = null;
        int fanhui = 0;
        try {
            // Removes every zzd row with this dh, using the handle from getDB() with no file. The
            // count of deleted rows is discarded, and any error is only printed.
            db = getDB();
            db.delete("zzd", "dh = ?", new String[]{dh});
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
     * 根据产品编号查询zzd表信息
     *
     * @param cpbh
     * @return
     */
    public static List<ZZMB> findList(String cpbh) {
        List<ZZMB> list = new ArrayList<ZZMB>();
        // Selects the zzd rows whose dh appears on any zzdbt row with the given cpbh, so the two
        // tables are linked through dh. A cpbh with no zzdbt rows yields an empty list.
        String sql = "select * from zzd where dh in(select dh from zzdbt where cpbh = ?)";
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = getDB();
            cursor = db.rawQuery(sql, new String[]{cpbh});
            // Columns are read by name, so their order in the table does not matter. hh, phh,
            // djdw, xd, qyph, pagnum, ggjl and allowqyph are read as int, hsgx, sl, zsl, dj and je
            // as double, and the rest as strings.
            while (cursor.moveToNext()) {
                ZZMB zzmb = new ZZMB();
                zzmb.setUni(cursor.getString(cursor.getColumnIndex("uni")));
                zzmb.setZh(cursor.getString(cursor.getColumnIndex("zh")));
                zzmb.setHh(cursor.getInt(cursor.getColumnIndex("hh")));
                zzmb.setPhh(cursor.getInt(cursor.getColumnIndex("phh")));
                zzmb.setDh(cursor.getString(cursor.getColumnIndex("dh")));
                zzmb.setPartdh(cursor.getString(cursor.getColumnIndex("partdh")));
                zzmb.setRq(cursor.getString(cursor.getColumnIndex("rq")));
                zzmb.setKwbh(cursor.getString(cursor.getColumnIndex("kwbh")));
                zzmb.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
                zzmb.setCusbh(cursor.getString(cursor.getColumnIndex("cusbh")));
                zzmb.setCuspm(cursor.getString(cursor.getColumnIndex("cuspm")));
                zzmb.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
                zzmb.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
                zzmb.setZsl(cursor.getDouble(cursor.getColumnIndex("zsl")));
                zzmb.setDj(cursor.getDouble(cursor.getColumnIndex("dj")));
                zzmb.setDjdw(cursor.getInt(cursor.getColumnIndex("djdw")));
                zzmb.setJe(cursor.getDouble(cursor.getColumnIndex("je")));
                zzmb.setPh(cursor.getString(cursor.getColumnIndex("ph")));
                zzmb.setZdr(cursor.getString(cursor.getColumnIndex("zdr")));
                zzmb.setXgr(cursor.getString(cursor.getColumnIndex("xgr")));
                zzmb.setShr(cursor.getString(cursor.getColumnIndex("shr")));
                zzmb.setXd(cursor.getInt(cursor.getColumnIndex("xd")));
                zzmb.setDt(cursor.getString(cursor.getColumnIndex("dt")));
                zzmb.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
                zzmb.setJgfsxh(cursor.getString(cursor.getColumnIndex("jgfsxh")));
                zzmb.setDjbz(cursor.getString(cursor.getColumnIndex("djbz")));
                zzmb.setXzhl(cursor.getString(cursor.getColumnIndex("xzhl")));
                zzmb.setPartcode(cursor.getString(cursor.getColumnIndex("partcode")));
                zzmb.setPagnum(cursor.getInt(cursor.getColumnIndex("pagnum")));
                zzmb.setProp(cursor.getString(cursor.getColumnIndex("prop")));
                zzmb.setFlmc(cursor.getString(cursor.getColumnIndex("flmc")));
                zzmb.setGgjl(cursor.getInt(cursor.getColumnIndex("ggjl")));
                zzmb.setAllowqyph(cursor.getInt(cursor.getColumnIndex("allowqyph")));
                list.add(zzmb);
            }
        } catch (Exception e) {
            // Rows already added stay in the list, so a failure partway through returns a partial
            // list rather than an error.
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
     * 计算zzd表共有多少条数据
     *
     * @return
     */
    public static int findzzdSize() {
        int fanhui = 0;
        // count(*) is aliased as counts so the value can be fetched by column name. The query
        // yields exactly one row, and 0 is returned if anything fails.
        String sql = "select count(*) as counts from zzd";
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = getDB();
            cursor = db.rawQuery(sql, new String[]{});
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
     * 计算zzdbt表共有多少条数据
     *
     * @return
     */
    public static int findzzdbtSize() {
        int fanhui = 0;
        // Same counting as findzzdSize, applied to zzdbt.
        String sql = "select count(*) as counts from zzdbt";
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = getDB();
            cursor = db.rawQuery(sql, new String[]{});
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
}
