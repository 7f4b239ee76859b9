/*
 * Stores and reads sales history, sales contracts and contract prices in SQLite: it creates the
 * tables, writes batches by trying an update and inserting when nothing matched, and serves
 * lookups by product and customer number. Sales history is split over numbered tables (xsls,
 * xsls1, xsls2 …), and the khbhxsls table maps each customer number to the table that holds its
 * rows. The dbname field holds the table that newly mapped customers are assigned to. It is loaded
 * from the sysset key XSLSDBNAME and moved to the next number by getConten once the current table
 * holds more than 200000 rows. The contract and price batch writers run in one transaction and, on
 * any exception, retry the list record by record without a transaction. Methods that take a
 * SQLiteDatabase leave opening, closing and transactions to the caller; the others open their own
 * connection and close it in finally.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.CxfsInterface;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.AnnalsLocation;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.HYDJ;
import com.selnonia.model.Price;
import com.selnonia.model.Sysset;
import com.selnonia.model.XSHT;
import com.selnonia.model.XSLS;
import com.selnonia.utils.FileUtils;
import com.selnonia.utils.KhzlXsls;

import java.io.File;
import java.util.List;

/**
 * 销售历史数据库操作类
 */
public class SetXSLSService extends GetSQLdatebase implements CxfsInterface,
        ContenItems, Variables {
    /**
     * Name of the sales history table that getConten assigns new customers to. It is set per
     * instance, so another instance only sees a rollover after it rereads sysset.
     */
    private String dbname = null;

    public SetXSLSService(Context context, File file) {
        // Reads the current table name from the XSLSDBNAME row of the given database file; when
        // find returns null, the base table "xsls" is used.
        Sysset sysname = SyssetService.find("XSLSDBNAME", file);
        dbname = sysname != null ? sysname.getcValue() : "xsls";
    }

    /**
     * 建立客户编号与销售历史表的关系表
     *
     * @param file
     */
    public void CreateKHBHXSLS(File file) {
        // Creates the customer-to-table mapping table and its index in the given file; a second
        // call leaves both as they are.
        SQLiteDatabase db = null;
        try {
            db = getDB(file);
            StringBuilder sql = new StringBuilder();
            sql.append("create table if not exists ");
            sql.append("khbhxsls");
            sql.append(" (");
            sql.append("KHBH");
            // The KHBH column has no declared type, only a reference to khzl(KHBH), so renaming a
            // customer number in khzl also renames it here through ON UPDATE CASCADE.
            sql.append(" REFERENCES khzl(KHBH) ON UPDATE CASCADE,");
            sql.append("xsls");
            sql.append(" varchar(20))");
            db.execSQL(sql.toString());

            // The same builder is cleared and reused for the index statement.
            sql.delete(0, sql.length());
            // There is no IF NOT EXISTS here, so on later calls this statement throws SQLException
            // because the index already exists, and the empty catch below absorbs it; a failure in
            // the table step also skips this one.
            sql.append("CREATE  INDEX [XSLS_KHBHXSLS] On ");
            sql.append("khbhxsls");
            sql.append(" (");
            sql.append("[khbh]");
            sql.append(" ASC)");
            db.execSQL(sql.toString());
        } catch (SQLException e) {
            // 表或索引已存在时忽略
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    // 建立销售历史表
    public void CreateDBXSLS(String implXSLS, File file) {
        SQLiteDatabase db = null;
        try {
            db = getDB(file);
            // Builds the table on this connection through the overload below; a SQLException is
            // printed and the index step still runs.
            CreateDBXSLS(implXSLS, db);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        // The index is built after this connection is closed, on a new connection from the
        // no-argument getDB rather than from the file passed in here.
        CreateIndex(implXSLS);
    }

    /**
     * 建立销售历史表
     */
    public void CreateDBXSLS(String implXSLS, SQLiteDatabase db)
            throws SQLException {
        // Builds the sales history table under the given name. The name is concatenated into the
        // SQL, because table names cannot be bound, so it must be a plain identifier such as
        // "xsls2". All value columns are varchar(20) and hold text; readers such as getCursor
        // convert them with getDouble or getInt. The dj, sl, rq and cx group repeats with suffixes
        // 1 to 4, and so do jsdj and kl. SQLException goes to the caller, who owns db.
        StringBuilder sql = new StringBuilder();
        sql.append("create table if not exists ");
        sql.append(implXSLS);
        sql.append(" (");
        sql.append("uni");
        sql.append(" varchar primary key NOT NULL,");
        sql.append("zllx");
        sql.append(" varchar(20),");
        sql.append("khbh");
        // khbh and cpbh have no declared type; they reference khzl and cpzl, and ON UPDATE CASCADE
        // carries renamed numbers into this table.
        sql.append(" REFERENCES khzl(khbh) ON UPDATE CASCADE,");
        sql.append("cpbh");
        sql.append(" REFERENCES cpzl(CPBH) ON UPDATE CASCADE,");
        sql.append("hsgx");
        sql.append(" varchar(20),");
        sql.append("djdw");
        sql.append(" varchar(20),");
        sql.append("dj");
        sql.append(" varchar(20),");
        sql.append("sl");
        sql.append(" varchar(20),");
        sql.append("rq");
        sql.append(" varchar(20),");
        sql.append("cx");
        sql.append(" varchar(20),");
        sql.append("dj1");
        sql.append(" varchar(20),");
        sql.append("sl1");
        sql.append(" varchar(20),");
        sql.append("rq1");
        sql.append(" varchar(20),");
        sql.append("cx1");
        sql.append(" varchar(20),");
        sql.append("dj2");
        sql.append(" varchar(20),");
        sql.append("sl2");
        sql.append(" varchar(20),");
        sql.append("rq2");
        sql.append(" varchar(20),");
        sql.append("cx2");
        sql.append(" varchar(20),");
        sql.append("dj3");
        sql.append(" varchar(20),");
        sql.append("sl3");
        sql.append(" varchar(20),");
        sql.append("rq3");
        sql.append(" varchar(20),");
        sql.append("cx3");
        sql.append(" varchar(20),");
        sql.append("dj4");
        sql.append(" varchar(20),");
        sql.append("sl4");
        sql.append(" varchar(20),");
        sql.append("rq4");
        sql.append(" varchar(20),");
        sql.append("cx4");
        sql.append(" varchar(20),");
        sql.append("xd");
        sql.append(" varchar(20),");
        sql.append("dt");
        sql.append(" varchar(20),");
        sql.append("jsdj");
        sql.append(" varchar(20),");
        sql.append("jsdj1");
        sql.append(" varchar(20),");
        sql.append("jsdj2");
        sql.append(" varchar(20),");
        sql.append("jsdj3");
        sql.append(" varchar(20),");
        sql.append("jsdj4");
        sql.append(" varchar(20),");
        sql.append("kl");
        sql.append(" varchar(20),");
        sql.append("kl1");
        sql.append(" varchar(20),");
        sql.append("kl2");
        sql.append(" varchar(20),");
        sql.append("kl3");
        sql.append(" varchar(20),");
        sql.append("kl4");
        sql.append(" varchar(20),");
        sql.append("cusbh");
        sql.append(" varchar(20),");
        sql.append("cuspm");
        sql.append(" varchar(20),");
        sql.append("cxj");
        sql.append(" varchar(20),");
        sql.append("cxdh");
        sql.append(" varchar(20),");
        sql.append("nosale");
        sql.append(" varchar(20),");
        sql.append("sxj");
        sql.append(" varchar(20),");
        sql.append("ndj");
        sql.append(" varchar(20),");
        sql.append("psl");
        sql.append(" varchar(20),");
        sql.append("pyjsl");
        sql.append(" varchar(20),");
        sql.append("pyjje");
        sql.append(" varchar(20))");
        // create table if not exists makes a repeat call harmless, so getConten can call this for
        // a table that already exists.
        db.execSQL(sql.toString());
    }

    // 建立销售历史表索引
    public void CreateIndex(String implXSLS) {
        SQLiteDatabase db = null;
        try {
            // Opens the database through the no-argument getDB, which may be a different database
            // than the file-based overloads use.
            db = getDB();
            // The index name is built from the table name, so "xsls1" gets index XY_xsls1 on
            // (khbh, cpbh). This is the pair that updateXsls and the lookups filter on. If the
            // index already exists, the SQLException is absorbed below.
            db.execSQL("CREATE  INDEX [XY_" + implXSLS + "]  On " + implXSLS
                    + " ([khbh] ASC,[cpbh] ASC)");
        } catch (SQLException e) {
            // 索引已存在时忽略
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 建立销售合同表
     */
    public void CreateDBXSHT() {
        SQLiteDatabase db = null;
        try {
            // The contract table is created on the database from the no-argument getDB.
            db = getDB();
            StringBuilder sql = new StringBuilder();
            // uni is the primary key that updateXsht matches on. The column list, in this order,
            // is the same as the 63 columns that saveXsht inserts.
            sql.append("create table if not exists xsht (");
            sql.append(" uni varchar primary key NOT NULL,");
            sql.append(" zh varchar(20),");
            sql.append(" hh varchar(20),");
            sql.append(" dh varchar(20),");
            sql.append(" rq varchar(20),");
            sql.append(" chrq varchar(20),");
            sql.append(" ddbh varchar(20),");
            sql.append(" hth varchar(20),");
            sql.append(" zllx varchar(20),");
            sql.append(" khbh varchar(20),");
            sql.append(" kwbh varchar(20),");
            sql.append(" kwmx varchar(20),");
            sql.append(" cpbh varchar(20),");
            sql.append(" cusbh varchar(20),");
            sql.append(" cuspm varchar(20),");
            sql.append(" hsgx varchar(20),");
            sql.append(" sl2 varchar(20),");
            sql.append(" sl varchar(20),");
            sql.append(" zsl varchar(20),");
            sql.append(" thsl varchar(20),");
            sql.append(" wgsl varchar(20),");
            sql.append(" lj varchar(20),");
            sql.append(" dj varchar(20),");
            sql.append(" bzsj varchar(20),");
            sql.append(" djdw varchar(20),");
            sql.append(" je varchar(20),");
            sql.append(" kl varchar(20),");
            sql.append(" bb varchar(20),");
            sql.append(" hl varchar(20),");
            sql.append(" shuil varchar(20),");
            sql.append(" ph varchar(20),");
            sql.append(" cbdj varchar(20),");
            sql.append(" jsdj varchar(20),");
            sql.append(" zrje varchar(20),");
            sql.append(" zdr varchar(20),");
            sql.append(" xgr varchar(20),");
            sql.append(" shr varchar(20),");
            sql.append(" cx varchar(20),");
            sql.append(" xm varchar(20),");
            sql.append(" xd varchar(20),");
            sql.append(" dt varchar(20),");
            sql.append(" qyph varchar(20),");
            sql.append(" jgfsxh varchar(20),");
            sql.append(" djbz varchar(20),");
            sql.append(" cxdh varchar(20),");
            sql.append(" xzhl varchar(20),");
            sql.append(" updj varchar(20),");
            sql.append(" zsp varchar(20),");
            sql.append(" partcode varchar(20),");
            sql.append(" ckjj varchar(20),");
            sql.append(" ndj varchar(20),");
            sql.append(" pagnum varchar(20),");
            sql.append(" thph varchar(20),");
            sql.append(" thyy varchar(20),");
            sql.append(" sgdj varchar(20),");
            sql.append(" packet varchar(20),");
            sql.append(" pje varchar(20),");
            sql.append(" partdh varchar(20),");
            sql.append(" tjp varchar(20),");
            sql.append(" fzsl varchar(20),");
            sql.append(" bssl varchar(20),");
            sql.append(" jlgg varchar(20),");
            sql.append(" flmc varchar(20))");

            // if not exists makes repeat calls harmless; any other SQLException is printed and the
            // connection is still closed.
            db.execSQL(sql.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 获得一个有效的销售历史表
     *
     * @param Xsls
     * @param db
     * @return
     */
    private String getConten(XSLS Xsls, SQLiteDatabase db, File file) {
        // Decides which sales history table a customer with no mapping gets, and records that
        // mapping. It first counts the rows in the current table named by dbname.
        String sql = "select count(*) as hs from " + dbname;
        Cursor cursor = db.rawQuery(sql, new String[]{});
        int hs = 0;
        if (cursor.moveToFirst()) {
            hs = cursor.getInt(cursor.getColumnIndex("hs"));
        }
        String dbnames = "";
        // Up to and including 200000 rows, the current table is kept: 200000 stays, 200001 moves
        // on to the branch below.
        if (hs <= 200000) {
            // updateXslskhzl sets an existing mapping row for this customer to dbname. When it
            // changes nothing, no mapping row exists yet, so one is inserted. This keeps a single
            // row per customer as long as callers go through here.
            if (updateXslskhzl(Xsls, db) <= 0) {
                insertxslskhzl(Xsls.getKhbh(), dbname, db);
            }
            cursor.close();
            dbnames = dbname;
        } else {
            // Over the limit, the customer's mapping is looked up through the file; an empty
            // string means the customer has none.
            String khzlxsls = KhzlXsls.getkhzlxsls(Xsls.getKhbh(),
                    file);
            if (khzlxsls.equals("")) {
                // 当前表已满，新建下一个编号的销售历史表
                String dbnamesll = dbname.substring(4);
                int dbnamesl = dbnamesll.equals("") ? 0 : new Integer(
                        dbnamesll).intValue();
                dbname = "xsls" + (dbnamesl + 1);
                // The new table is created on the caller's connection. Inside transactionXsls it
                // is therefore part of that transaction and is rolled back with it.
                CreateDBXSLS(dbname, db);
                // Stores the new name in sysset so that later instances start from it. The field
                // dbname has already moved, so this instance uses it at once.
                update(new Sysset("XSLSDBNAME", 0L, dbname), db);
                if (updateXslskhzl(Xsls, db) <= 0) {
                    insertxslskhzl(Xsls.getKhbh(), dbname, db);
                }
                dbnames = dbname;
                cursor.close();
            } else {
                // The customer already has a mapping: the cursor is closed, the current dbname is
                // returned and the mapping row is left unchanged.
                cursor.close();
                dbnames = dbname;
            }
        }
        return dbnames;
    }

    /**
     * Writes nvalue and cvalue to the sysset row whose name matches. It returns the number of rows
     * changed: 0 when no such row exists, because nothing is inserted, or when an exception was
     * caught and printed.
     */
    public int update(Sysset set, SQLiteDatabase db) {
        int fanhui = 0;
        try {
            ContentValues cv = new ContentValues();
            cv.put("nvalue", set.getnValue());
            cv.put("cvalue", set.getcValue());
            fanhui = db.update("sysset", cv, "name = ?",
                    new String[]{set.getName()});

        } catch (Exception e) {
            e.printStackTrace();
        }
        return fanhui;
    }

    /**
     * Adds one mapping row (customer number, table name) with bound arguments; a SQLException goes
     * to the caller.
     */
    private void insertxslskhzl(String gxsdwbh, String dbname, SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("insert into ");
        sql.append("khbhxsls");
        sql.append(" (");
        sql.append("khbh");
        sql.append(",");
        sql.append("xsls");
        sql.append(")");
        sql.append("values(?,?)");
        db.execSQL(sql.toString(), new String[]{gxsdwbh, dbname});

    }

    private int updateXslskhzl(XSLS Xsls, SQLiteDatabase db) {

        // Sets the xsls column of the customer's mapping row to the current table name. Returns
        // the rows changed; 0 means no mapping row exists yet.
        ContentValues cv = new ContentValues();
        // Uses the field dbname rather than a parameter, so it reflects a rollover that getConten
        // has just made.
        cv.put("xsls", dbname);
        int fanhui = db.update("khbhxsls", cv, "khbh = ?",
                new String[]{Xsls.getKhbh()});
        return fanhui;
    }

    /**
     * 建立合约定价表
     */
    public void CreateDBHYDJ() {
        // Creates the contract price table on the no-argument getDB database. Its 11 columns, in
        // this order, are the ones saveHydj inserts; uni is the key that updateHydj matches on.
        SQLiteDatabase db = null;
        try {
            db = getDB();
            StringBuilder sql = new StringBuilder();
            sql.append("create table if not exists hydj (");
            sql.append(" uni varchar primary key NOT NULL,");
            sql.append(" zllx varchar(20),");
            sql.append(" khbh varchar(20),");
            sql.append(" cpbh varchar(20),");
            sql.append(" dj varchar(20),");
            sql.append(" djdw varchar(20),");
            sql.append(" cxj varchar(20),");
            sql.append(" dt varchar(20),");
            sql.append(" rq varchar(20),");
            sql.append(" nosale varchar(20),");
            sql.append(" sxj varchar(20))");

            db.execSQL(sql.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 把销售历史添加到销售历史表
     *
     * @param Xsls
     */
    public void saveXsls(XSLS Xsls, String dbname, SQLiteDatabase db) {
        // Inserts one sales history row into the named table, with all 48 columns taken from the
        // XSLS getters.
        ContentValues cv = new ContentValues();
        cv.put("uni", Xsls.getUni());
        cv.put("zllx", Xsls.getZllx());
        cv.put("khbh", Xsls.getKhbh());
        cv.put("cpbh", Xsls.getCpbh());
        cv.put("hsgx", Xsls.getHsgx());
        cv.put("djdw", Xsls.getDjdw());
        cv.put("dj", Xsls.getDj());
        cv.put("sl", Xsls.getSl());
        cv.put("rq", Xsls.getRq());
        cv.put("cx", Xsls.getCx());
        cv.put("dj1", Xsls.getDj1());
        cv.put("sl1", Xsls.getSl1());
        cv.put("rq1", Xsls.getRq1());
        cv.put("cx1", Xsls.getCx1());
        cv.put("dj2", Xsls.getDj2());
        cv.put("sl2", Xsls.getSl2());
        cv.put("rq2", Xsls.getRq2());
        cv.put("cx2", Xsls.getCx2());
        cv.put("dj3", Xsls.getDj3());
        cv.put("sl3", Xsls.getSl3());
        cv.put("rq3", Xsls.getRq3());
        cv.put("cx3", Xsls.getCx3());
        cv.put("dj4", Xsls.getDj4());
        cv.put("sl4", Xsls.getSl4());
        cv.put("rq4", Xsls.getRq4());
        cv.put("cx4", Xsls.getCx4());
        cv.put("xd", Xsls.getXd());
        cv.put("dt", Xsls.getDt());
        cv.put("jsdj", Xsls.getJsdj());
        cv.put("jsdj1", Xsls.getJsdj1());
        cv.put("jsdj2", Xsls.getJsdj2());
        cv.put("jsdj3", Xsls.getJsdj3());
        cv.put("jsdj4", Xsls.getJsdj4());
        cv.put("kl", Xsls.getKl());
        cv.put("kl1", Xsls.getKl1());
        cv.put("kl2", Xsls.getKl2());
        cv.put("kl3", Xsls.getKl3());
        cv.put("kl4", Xsls.getKl4());
        cv.put("cusbh", Xsls.getCusbh());
        cv.put("cuspm", Xsls.getCuspm());
        cv.put("cxj", Xsls.getCxj());
        cv.put("cxdh", Xsls.getCxdh());
        cv.put("nosale", Xsls.getNosale());
        cv.put("sxj", Xsls.getSxj());
        cv.put("ndj", Xsls.getNdj());
        cv.put("psl", Xsls.getPsl());
        cv.put("pyjsl", Xsls.getPyjsl());
        cv.put("pyjje", Xsls.getPyjje());

        // SQLiteDatabase.insert reports a constraint failure, such as a uni that already exists,
        // by returning -1 rather than throwing. The result is not checked here, so no exception
        // reaches the caller's transaction.
        db.insert(dbname, null, cv);
    }

    /**
     * Writes a batch of sales history in one transaction on one connection: each record updates
     * the matching customer/product row in its customer's table, or is inserted.
     */
    public void transactionXsls(List<XSLS> xsls, File file) {
        String dbname = "";
        SQLiteDatabase db = null;
        try {
            db = getDB(file);
            db.beginTransaction();
            for (XSLS x : xsls) {
                // Records for the customer number held in LSXSD.khbh go to the table in
                // LSXSD.xslss without a mapping lookup.
                if (LSXSD.khbh.equals(x.getKhbh())) {
                    dbname = LSXSD.xslss;
                } else {
                    // The lookup uses the open connection, so it sees mapping rows that getConten
                    // inserted earlier in this same transaction. A second record for a new
                    // customer therefore finds the table chosen for the first one.
                    dbname = KhzlXsls.getkhzlxsls(x.getKhbh(), db);
                }
                // With no mapping, getConten picks a table and records the mapping, and the record
                // is inserted there. Otherwise an update by cpbh and khbh is tried, and when 0
                // rows change it is inserted. For example, a customer mapped to xsls2 with a new
                // product updates nothing and is inserted into xsls2.
                if (dbname.equals("")) {
                    // 保存到相应的销售历史表里
                    saveXsls(x, getConten(x, db, file), db);
                } else if (updateXsls(x, dbname, db) <= 0) {
                    // 保存到相应的销售历史表里
                    saveXsls(x, dbname, db);
                }
            }
            // Reached only when every record went through. A SQLException skips it, so
            // endTransaction rolls back the whole batch, including new tables and mappings. Other
            // exception types propagate after finally has run.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    // endTransaction commits or rolls back. If it throws, the last table name used
                    // is appended to a log file, and the connection is closed in either case.
                    db.endTransaction();
                } catch (Exception e) {
                    FileUtils.storages("错误内容：dbname:" + dbname + "\n ",
                            "销售历史错误日志.txt", true);
                }
                db.close();
            }
        }
    }

    /**
     * Same update-or-insert logic without a transaction. Each record gets its own connection, and
     * a failure on one record is printed and the loop goes on. The mapping is looked up through
     * the file, not the open connection, and LSXSD.khbh gets no special case here.
     */
    public void transactionXslsNOSW(List<XSLS> xsls, File file) {
        SQLiteDatabase db = null;
        for (XSLS x : xsls) {
            try {
                // A new connection is opened on every pass and closed in this iteration's finally,
                // so db never leaks from one record to the next.
                db = getDB(file);
                String dbname = KhzlXsls.getkhzlxsls(x.getKhbh(), file);
                if (dbname.equals("")) {
                    dbname = getConten(x, db, file);
                    // 保存到相应的销售历史表里
                    saveXsls(x, dbname, db);
                } else if (updateXsls(x, dbname, db) <= 0) {
                    // 保存到相应的销售历史表里
                    saveXsls(x, dbname, db);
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
     * Writes sales contracts in one transaction: update by uni, insert when nothing matched.
     */
    public void transactionXsht(List<XSHT> xshts, File file) {
        SQLiteDatabase db = null;
        try {
            db = getDB(file);
            db.beginTransaction();
            for (XSHT xsht : xshts) {
                if (updateXsht(xsht, db) <= 0) {
                    // saveXsht uses execSQL, which throws on a failed insert, for example a
                    // duplicate uni. That aborts the loop and starts the per-record retry below.
                    saveXsht(xsht, db);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Any exception ends and closes the failed transaction, then retries the whole list
            // once, record by record, through transactionXshtNOSW.
            if (db != null) {
                db.endTransaction();
                db.close();
                // Set to null so that finally does not end or close the connection a second time.
                db = null;
            }
            // The transaction was rolled back, so the retry writes every record again, not only
            // the one that failed.
            transactionXshtNOSW(xshts, file);
        } finally {
            if (db != null) {
                // On the success path, ending the transaction after setTransactionSuccessful
                // commits it.
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Writes each contract on its own connection with no transaction. A failing record is printed
     * and skipped, and the others are still written.
     */
    public void transactionXshtNOSW(List<XSHT> xshts, File file) {
        SQLiteDatabase db = null;
        for (XSHT xsht : xshts) {
            try {
                db = getDB(file);
                if (updateXsht(xsht, db) <= 0) {
                    saveXsht(xsht, db);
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
     * Same shape as transactionXsht: one transaction, update by uni, insert on no match, and the
     * whole list is retried record by record after the failed transaction ends on any exception.
     */
    public void transactionHydj(List<HYDJ> hydj, File file) {
        SQLiteDatabase db = null;
        try {
            db = getDB(file);
            // Price rows are written with updateHydj and, when no row has that uni, saveHydj.
            db.beginTransaction();

            for (HYDJ hy : hydj) {
                if (updateHydj(hy, db) <= 0) {
                    saveHydj(hy, db);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (db != null) {
                db.endTransaction();
                db.close();
                // Nulled after closing so finally skips it; the per-record retry then opens its
                // own connections.
                db = null;
            }
            transactionHydjNOSW(hydj, file);
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Per-record fallback for prices: each record gets its own connection, and a failing record is
     * printed and skipped.
     */
    public void transactionHydjNOSW(List<HYDJ> hydj, File file) {
        SQLiteDatabase db = null;
        for (HYDJ hy : hydj) {
            try {
                db = getDB(file);
                if (updateHydj(hy, db) <= 0) {
                    saveHydj(hy, db);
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
     * 更新到销售历史表
     *
     * @param Xsls
     */
    public int updateXsls(XSLS Xsls, String dbname, SQLiteDatabase db) {
        // Overwrites every value column except uni, khbh and cpbh. khbh and cpbh form the match
        // key, and uni keeps the value it was inserted with.
        ContentValues cv = new ContentValues();
        cv.put("zllx", Xsls.getZllx());
        cv.put("hsgx", Xsls.getHsgx());
        cv.put("djdw", Xsls.getDjdw());
        cv.put("dj", Xsls.getDj());
        cv.put("sl", Xsls.getSl());
        cv.put("rq", Xsls.getRq());
        cv.put("cx", Xsls.getCx());
        cv.put("dj1", Xsls.getDj1());
        cv.put("sl1", Xsls.getSl1());
        cv.put("rq1", Xsls.getRq1());
        cv.put("cx1", Xsls.getCx1());
        cv.put("dj2", Xsls.getDj2());
        cv.put("sl2", Xsls.getSl2());
        cv.put("rq2", Xsls.getRq2());
        cv.put("cx2", Xsls.getCx2());
        cv.put("dj3", Xsls.getDj3());
        cv.put("sl3", Xsls.getSl3());
        cv.put("rq3", Xsls.getRq3());
        cv.put("cx3", Xsls.getCx3());
        cv.put("dj4", Xsls.getDj4());
        cv.put("sl4", Xsls.getSl4());
        cv.put("rq4", Xsls.getRq4());
        cv.put("cx4", Xsls.getCx4());
        cv.put("xd", Xsls.getXd());
        cv.put("dt", Xsls.getDt());
        cv.put("jsdj", Xsls.getJsdj());
        cv.put("jsdj1", Xsls.getJsdj1());
        cv.put("jsdj2", Xsls.getJsdj2());
        cv.put("jsdj3", Xsls.getJsdj3());
        cv.put("jsdj4", Xsls.getJsdj4());
        cv.put("kl", Xsls.getKl());
        cv.put("kl1", Xsls.getKl1());
        cv.put("kl2", Xsls.getKl2());
        cv.put("kl3", Xsls.getKl3());
        cv.put("kl4", Xsls.getKl4());
        cv.put("cusbh", Xsls.getCusbh());
        cv.put("cuspm", Xsls.getCuspm());
        cv.put("cxj", Xsls.getCxj());
        cv.put("cxdh", Xsls.getCxdh());
        cv.put("nosale", Xsls.getNosale());
        cv.put("sxj", Xsls.getSxj());
        cv.put("ndj", Xsls.getNdj());
        cv.put("psl", Xsls.getPsl());
        cv.put("pyjsl", Xsls.getPyjsl());
        cv.put("pyjje", Xsls.getPyjje());

        // Returns the number of rows changed. 0 tells the callers to insert; if several rows share
        // the pair, all of them get the same values.
        int fanhui = db.update(dbname, cv, "cpbh = ? and khbh = ?",
                new String[]{Xsls.getCpbh(), Xsls.getKhbh()});
        return fanhui;

    }

    /**
     * 把销售合同添加到销售合同表
     *
     * @param xsht
     */
    public void saveXsht(XSHT xsht, SQLiteDatabase db) {
        // Inserts one contract with bound arguments. There are 63 columns and 6×10+3 = 63
        // placeholders, and the column list and bindArgs must stay in the same order and count. A
        // new column has to be added to all three.
        StringBuilder sql = new StringBuilder();
        sql.append("insert into xsht (");
        sql.append("uni");
        sql.append(",");
        sql.append("zh");
        sql.append(",");
        sql.append("hh");
        sql.append(",");
        sql.append("dh");
        sql.append(",");
        sql.append("rq");
        sql.append(",");
        sql.append("chrq");
        sql.append(",");
        sql.append("ddbh");
        sql.append(",");
        sql.append("hth");
        sql.append(",");
        sql.append("zllx");
        sql.append(",");
        sql.append("khbh");
        sql.append(",");
        sql.append("kwbh");
        sql.append(",");
        sql.append("kwmx");
        sql.append(",");
        sql.append("cpbh");
        sql.append(",");
        sql.append("cusbh");
        sql.append(",");
        sql.append("cuspm");
        sql.append(",");
        sql.append("hsgx");
        sql.append(",");
        sql.append("sl2");
        sql.append(",");
        sql.append("sl");
        sql.append(",");
        sql.append("zsl");
        sql.append(",");
        sql.append("thsl");
        sql.append(",");
        sql.append("wgsl");
        sql.append(",");
        sql.append("lj");
        sql.append(",");
        sql.append("dj");
        sql.append(",");
        sql.append("bzsj");
        sql.append(",");
        sql.append("djdw");
        sql.append(",");
        sql.append("je");
        sql.append(",");
        sql.append("kl");
        sql.append(",");
        sql.append("bb");
        sql.append(",");
        sql.append("hl");
        sql.append(",");
        sql.append("shuil");
        sql.append(",");
        sql.append("ph");
        sql.append(",");
        sql.append("cbdj");
        sql.append(",");
        sql.append("jsdj");
        sql.append(",");
        sql.append("zrje");
        sql.append(",");
        sql.append("zdr");
        sql.append(",");
        sql.append("xgr");
        sql.append(",");
        sql.append("shr");
        sql.append(",");
        sql.append("cx");
        sql.append(",");
        sql.append("xm");
        sql.append(",");
        sql.append("xd");
        sql.append(",");
        sql.append("dt");
        sql.append(",");
        sql.append("qyph");
        sql.append(",");
        sql.append("jgfsxh");
        sql.append(",");
        sql.append("djbz");
        sql.append(",");
        sql.append("cxdh");
        sql.append(",");
        sql.append("xzhl");
        sql.append(",");
        sql.append("updj");
        sql.append(",");
        sql.append("zsp");
        sql.append(",");
        sql.append("partcode");
        sql.append(",");
        sql.append("ckjj");
        sql.append(",");
        sql.append("ndj");
        sql.append(",");
        sql.append("pagnum");
        sql.append(",");
        sql.append("thph");
        sql.append(",");
        sql.append("thyy");
        sql.append(",");
        sql.append("sgdj");
        sql.append(",");
        sql.append("packet");
        sql.append(",");
        sql.append("pje");
        sql.append(",");
        sql.append("partdh");
        sql.append(",");
        sql.append("tjp");
        sql.append(",");
        sql.append("fzsl");
        sql.append(",");
        sql.append("bssl");
        sql.append(",");
        sql.append("jlgg");
        sql.append(",");
        sql.append("flmc");
        sql.append(")");
        sql.append("values");
        sql.append("(");
        sql.append("?,?,?,?,?,?,?,?,?,?,");
        sql.append("?,?,?,?,?,?,?,?,?,?,");
        sql.append("?,?,?,?,?,?,?,?,?,?,");
        sql.append("?,?,?,?,?,?,?,?,?,?,");
        sql.append("?,?,?,?,?,?,?,?,?,?,");
        sql.append("?,?,?,?,?,?,?,?,?,?,");
        sql.append("?,?,?");
        sql.append(")");

        Object[] bindArgs = new Object[]{xsht.getUni(), xsht.getZh(),
                xsht.getHh(), xsht.getDh(), xsht.getRq(), xsht.getChrq(),
                xsht.getDdbh(), xsht.getHth(), xsht.getZllx(), xsht.getKhbh(),
                xsht.getKwbh(), xsht.getKwmx(), xsht.getCpbh(),
                xsht.getCusbh(), xsht.getCuspm(), xsht.getHsgx(),
                xsht.getSl2(), xsht.getSl(), xsht.getZsl(), xsht.getThsl(),
                xsht.getWgsl(), xsht.getLj(), xsht.getDj(), xsht.getBzsj(),
                xsht.getDjdw(), xsht.getJe(), xsht.getKl(), xsht.getBb(),
                xsht.getHl(), xsht.getShuil(), xsht.getPh(), xsht.getCbdj(),
                xsht.getJsdj(), xsht.getZrje(), xsht.getZdr(), xsht.getXgr(),
                xsht.getShr(), xsht.getCx(), xsht.getXm(), xsht.getXd(),
                xsht.getDt(), xsht.getQyph(), xsht.getJgfsxh(),
                xsht.getDjbz(), xsht.getCxdh(), xsht.getXzhl(),
                xsht.getUpdj(), xsht.getZsp(), xsht.getPartcode(),
                xsht.getCkjj(), xsht.getNdj(), xsht.getPagnum(),
                xsht.getThph(), xsht.getThyy(), xsht.getSgdj(),
                xsht.getPacket(), xsht.getPje(), xsht.getPartdh(),
                xsht.getTjp(), xsht.getFzsl(), xsht.getBssl(),
                xsht.getJlgg(), xsht.getFlmc()};

        // Unlike SQLiteDatabase.insert, execSQL throws SQLException when the insert fails; the
        // transactional caller depends on that to switch to its fallback.
        db.execSQL(sql.toString(), bindArgs);
    }

    /**
     * 把销售合同更新到销售合同表
     *
     * @param xsht
     */
    public int updateXsht(XSHT xsht, SQLiteDatabase db) {

        // Sets all 63 columns, uni included, to the record's values; uni is also the match key, so
        // it is rewritten with the same value.
        ContentValues cv = new ContentValues();
        cv.put("uni", xsht.getUni());
        cv.put("zh", xsht.getZh());
        cv.put("hh", xsht.getHh());
        cv.put("dh", xsht.getDh());
        cv.put("rq", xsht.getRq());
        cv.put("chrq", xsht.getChrq());
        cv.put("ddbh", xsht.getDdbh());
        cv.put("hth", xsht.getHth());
        cv.put("zllx", xsht.getZllx());
        cv.put("khbh", xsht.getKhbh());
        cv.put("kwbh", xsht.getKwbh());
        cv.put("kwmx", xsht.getKwmx());
        cv.put("cpbh", xsht.getCpbh());
        cv.put("cusbh", xsht.getCusbh());
        cv.put("cuspm", xsht.getCuspm());
        cv.put("hsgx", xsht.getHsgx());
        cv.put("sl2", xsht.getSl2());
        cv.put("sl", xsht.getSl());
        cv.put("zsl", xsht.getZsl());
        cv.put("thsl", xsht.getThsl());
        cv.put("wgsl", xsht.getWgsl());
        cv.put("lj", xsht.getLj());
        cv.put("dj", xsht.getDj());
        cv.put("bzsj", xsht.getBzsj());
        cv.put("djdw", xsht.getDjdw());
        cv.put("je", xsht.getJe());
        cv.put("kl", xsht.getKl());
        cv.put("bb", xsht.getBb());
        cv.put("hl", xsht.getHl());
        cv.put("shuil", xsht.getShuil());
        cv.put("ph", xsht.getPh());
        cv.put("cbdj", xsht.getCbdj());
        cv.put("jsdj", xsht.getJsdj());
        cv.put("zrje", xsht.getZrje());
        cv.put("zdr", xsht.getZdr());
        cv.put("xgr", xsht.getXgr());
        cv.put("shr", xsht.getShr());
        cv.put("cx", xsht.getCx());
        cv.put("xm", xsht.getXm());
        cv.put("xd", xsht.getXd());
        cv.put("dt", xsht.getDt());
        cv.put("qyph", xsht.getQyph());
        cv.put("jgfsxh", xsht.getJgfsxh());
        cv.put("djbz", xsht.getDjbz());
        cv.put("cxdh", xsht.getCxdh());
        cv.put("xzhl", xsht.getXzhl());
        cv.put("updj", xsht.getUpdj());
        cv.put("zsp", xsht.getZsp());
        cv.put("partcode", xsht.getPartcode());
        cv.put("ckjj", xsht.getCkjj());
        cv.put("ndj", xsht.getNdj());
        cv.put("pagnum", xsht.getPagnum());
        cv.put("thph", xsht.getThph());
        cv.put("thyy", xsht.getThyy());
        cv.put("sgdj", xsht.getSgdj());
        cv.put("packet", xsht.getPacket());
        cv.put("pje", xsht.getPje());
        cv.put("partdh", xsht.getPartdh());
        cv.put("tjp", xsht.getTjp());
        cv.put("fzsl", xsht.getFzsl());
        cv.put("bssl", xsht.getBssl());
        cv.put("jlgg", xsht.getJlgg());
        cv.put("flmc", xsht.getFlmc());

        // Column names in SQLite are not case-sensitive, so "UNI" matches the uni column. The row
        // count returned decides whether the caller inserts.
        int fanhui = db.update("xsht", cv, "UNI = ?",
                new String[]{xsht.getUni()});
        return fanhui;

    }

    /**
     * 把合约定价添加到合约定价表
     *
     * @param hydj
     */
    public void saveHydj(HYDJ hydj, SQLiteDatabase db) {
        // Inserts one price row: 11 columns, 11 placeholders and 11 bindArgs in the same order.
        StringBuilder sql = new StringBuilder();
        sql.append("insert into hydj (");
        sql.append("uni");
        sql.append(",");
        sql.append("zllx");
        sql.append(",");
        sql.append("khbh");
        sql.append(",");
        sql.append("cpbh");
        sql.append(",");
        sql.append("dj");
        sql.append(",");
        sql.append("djdw");
        sql.append(",");
        sql.append("cxj");
        sql.append(",");
        sql.append("dt");
        sql.append(",");
        sql.append("rq");
        sql.append(",");
        sql.append("nosale");
        sql.append(",");
        sql.append("sxj");
        sql.append(")");
        sql.append("values");
        sql.append("(");
        sql.append("?,?,?,?,?,?,?,?,?,?,?");
        sql.append(")");

        Object[] bindArgs = new Object[]{hydj.getUni(),
                hydj.getZllx(), hydj.getKhbh(),
                hydj.getCpbh(), hydj.getDj(), hydj.getDjdw(),
                hydj.getCxj(), hydj.getDt(), hydj.getRq(),
                hydj.getNosale(), hydj.getSxj()};

        // Throws SQLException on failure, for example a duplicate uni, which sends transactionHydj
        // to its per-record retry.
        db.execSQL(sql.toString(), bindArgs);
    }

    /**
     * 把合约定价更新到合约定价表
     *
     * @param hydj
     */
    public int updateHydj(HYDJ hydj, SQLiteDatabase db) {

        // Sets all 11 columns for the row with this uni and returns the row count; 0 means the
        // caller inserts.
        ContentValues cv = new ContentValues();
        cv.put("uni", hydj.getUni());
        cv.put("zllx", hydj.getZllx());
        cv.put("khbh", hydj.getKhbh());
        cv.put("cpbh", hydj.getCpbh());
        cv.put("dj", hydj.getDj());
        cv.put("djdw", hydj.getDjdw());
        cv.put("cxj", hydj.getCxj());
        cv.put("dt", hydj.getDt());
        cv.put("rq", hydj.getRq());
        cv.put("nosale", hydj.getNosale());
        cv.put("sxj", hydj.getSxj());

        int fanhui = db.update("hydj", cv, "UNI = ?",
                new String[]{hydj.getUni()});
        return fanhui;

    }

    // 寻找最近一次开单信息
    public AnnalsLocation getAnnalsLocation(String cpbh, String khbh, File file) {
        AnnalsLocation annals = null;
        // A null customer number returns null without opening the database.
        if (khbh != null) {
            // The table comes from the customer's mapping. For a customer with no mapping the name
            // is empty, the statement fails to prepare, the exception is printed below and null is
            // returned.
            String sql = "select * from "
                    + KhzlXsls.getkhzlxsls(khbh, file)
                    + " where cpbh = ? and khbh = ?";
            Cursor cursor = null;
            SQLiteDatabase db = null;
            try {
                db = getDB(file);
                cursor = db.rawQuery(sql, new String[]{cpbh, khbh});

                // Only the first matching row is used. sl is read with getInt, so the stored text
                // quantity is converted to a whole number.
                if (cursor.moveToFirst()) {
                    String updata = cursor.getString(cursor.getColumnIndex("rq"));
                    String upprice = cursor
                            .getString(cursor.getColumnIndex("dj"));
                    int upnumber = cursor.getInt(cursor.getColumnIndex("sl"));
                    String updw = cursor.getString(cursor.getColumnIndex("djdw"));
                    String uphsgx = cursor.getString(cursor
                            .getColumnIndex("hsgx"));

                    annals = new AnnalsLocation(khbh, cpbh, updata, upprice,
                            upnumber, updw, uphsgx);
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
        }
        return annals;

    }

    // 获取合约定价
    public Price getHydj(String cpbh, String khbh) {
        // Returns the contract price for a product and customer from hydj, or null when khbh is
        // null, no row matches or a query error was printed.
        Price price = null;
        if (khbh != null) {
            Cursor cursor = null;
            SQLiteDatabase db = null;
            String sql = "select * from hydj where cpbh = ? and khbh = ?";
            try {
                db = getDB();
                cursor = db.rawQuery(sql, new String[]{cpbh, khbh});
                if (cursor.moveToFirst()) {

                    // dj and djdw are stored as text and converted here with getDouble and getInt.
                    Double upprice = cursor.getDouble(cursor
                            .getColumnIndex("dj"));
                    int updw = cursor.getInt(cursor
                            .getColumnIndex("djdw"));

                    price = new Price(upprice, updw);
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
        }
        return price;

    }

    /**
     * Same lookup and conversion as getHydj, but on the xsht contract table; only the first
     * matching row is used.
     */
    public Price getxsht(String cpbh, String khbh) {
        Price price = null;
        if (khbh != null) {
            Cursor cursor = null;
            SQLiteDatabase db = null;
            String sql = "select * from xsht where cpbh = ? and khbh = ?";
            try {
                db = getDB();
                cursor = db.rawQuery(sql, new String[]{cpbh, khbh});
                if (cursor.moveToFirst()) {
                    Double upprice = cursor.getDouble(cursor
                            .getColumnIndex("dj"));
                    int updw = cursor.getInt(cursor
                            .getColumnIndex("djdw"));

                    price = new Price(upprice, updw);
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
        }
        return price;

    }

    /**
     * Reads a customer's sales history row for a product from the customer's mapped table. It
     * returns null when there is no mapping, no matching row, or an exception was printed.
     */
    public XSLS getxsls(String cpbh, String khbh,
                        FoxkingsetUserpass user, File file) {
        XSLS xsls = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            String jg = KhzlXsls.getkhzlxsls(khbh, file);
            db = getDB(file);
            // With no mapping the query is skipped, and the connection opened above is still
            // closed in finally.
            if (!jg.equals("")) {
                // 启用产品合并时按主产品编号查询
                StringBuilder sql = new StringBuilder();
                sql.append("select * from ");
                sql.append(jg);
                sql.append(" where ");
                sql.append("cpbh");
                // The CASE picks the product number to match. If limitmount has no CPZLMERGE row
                // or its bitvalue is 0, or the product's maincp in the user's cpzl table is empty,
                // the given cpbh is used. Otherwise maincp is used. For example, with merging on
                // and P2 whose maincp is P1, the row for P1 is returned. With merging on and no
                // cpzl row for cpbh, both subqueries give NULL and nothing matches.
                sql.append(" = (case when ifnull((select bitvalue from limitmount where name = 'CPZLMERGE'),0) = 0 "
                        + "or (select (case when maincp <> '' then maincp else '' end) maincp from cpzl"
                        + user.getUni()
                        + " where cpbh = ?) = '' then ? else "
                        + "(select maincp from cpzl"
                        + user.getUni()
                        + " where cpbh = ?) end) and ");
                sql.append("khbh");
                sql.append(" = ?");
                // The four arguments fill the placeholders in order: cpbh for the maincp check,
                // cpbh as the fallback, cpbh for the maincp select, then khbh.
                cursor = db.rawQuery(sql.toString(), new String[]{cpbh,
                        cpbh, cpbh, khbh});
                if (cursor.moveToFirst()) {
                    xsls = getCursor(cursor);
                }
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
        return xsls;

    }

    /**
     * Builds an XSLS from the current row, reading each column by name. Text columns are converted
     * with getDouble or getInt, and a NULL column reads as 0. The ndj column goes into the
     * constructor argument named zhdj.
     */
    private XSLS getCursor(Cursor cursor) {
        String uni = cursor.getString(cursor.getColumnIndex("uni"));
        String zllx = cursor.getString(cursor.getColumnIndex("zllx"));
        String xslskhbh = cursor.getString(cursor.getColumnIndex("khbh"));
        String xslscpbh = cursor.getString(cursor.getColumnIndex("cpbh"));
        double hsgx = cursor.getDouble(cursor.getColumnIndex("hsgx"));
        int djdw = cursor.getInt(cursor.getColumnIndex("djdw"));
        double dj = cursor.getDouble(cursor.getColumnIndex("dj"));
        double sl = cursor.getDouble(cursor.getColumnIndex("sl"));
        String rq = cursor.getString(cursor.getColumnIndex("rq"));
        int cx = cursor.getInt(cursor.getColumnIndex("cx"));
        double dj1 = cursor.getDouble(cursor.getColumnIndex("dj1"));
        double sl1 = cursor.getDouble(cursor.getColumnIndex("sl1"));
        String rq1 = cursor.getString(cursor.getColumnIndex("rq1"));
        int cx1 = cursor.getInt(cursor.getColumnIndex("cx1"));
        double dj2 = cursor.getDouble(cursor.getColumnIndex("dj2"));
        double sl2 = cursor.getDouble(cursor.getColumnIndex("sl2"));
        String rq2 = cursor.getString(cursor.getColumnIndex("rq2"));
        int cx2 = cursor.getInt(cursor.getColumnIndex("cx2"));
        double dj3 = cursor.getDouble(cursor.getColumnIndex("dj3"));
        double sl3 = cursor.getDouble(cursor.getColumnIndex("sl3"));
        String rq3 = cursor.getString(cursor.getColumnIndex("rq3"));
        int cx3 = cursor.getInt(cursor.getColumnIndex("cx3"));
        double dj4 = cursor.getDouble(cursor.getColumnIndex("dj4"));
        double sl4 = cursor.getDouble(cursor.getColumnIndex("sl4"));
        String rq4 = cursor.getString(cursor.getColumnIndex("rq4"));
        int cx4 = cursor.getInt(cursor.getColumnIndex("cx4"));
        int xd = cursor.getInt(cursor.getColumnIndex("xd"));
        String dt = cursor.getString(cursor.getColumnIndex("dt"));
        double jsdj = cursor.getDouble(cursor.getColumnIndex("jsdj"));
        double jsdj1 = cursor.getDouble(cursor.getColumnIndex("jsdj1"));
        double jsdj2 = cursor.getDouble(cursor.getColumnIndex("jsdj2"));
        double jsdj3 = cursor.getDouble(cursor.getColumnIndex("jsdj3"));
        double jsdj4 = cursor.getDouble(cursor.getColumnIndex("jsdj4"));
        double kl = cursor.getDouble(cursor.getColumnIndex("kl"));
        double kl1 = cursor.getDouble(cursor.getColumnIndex("kl1"));
        double kl2 = cursor.getDouble(cursor.getColumnIndex("kl2"));
        double kl3 = cursor.getDouble(cursor.getColumnIndex("kl3"));
        double kl4 = cursor.getDouble(cursor.getColumnIndex("kl4"));
        String cusbh = cursor.getString(cursor.getColumnIndex("cusbh"));
        String cuspm = cursor.getString(cursor.getColumnIndex("cuspm"));
        double cxj = cursor.getDouble(cursor.getColumnIndex("cxj"));
        String cxdh = cursor.getString(cursor.getColumnIndex("cxdh"));
        int nosale = cursor.getInt(cursor.getColumnIndex("nosale"));
        int sxj = cursor.getInt(cursor.getColumnIndex("sxj"));
        double zhdj = cursor.getDouble(cursor.getColumnIndex("ndj"));
        double psl = cursor.getDouble(cursor.getColumnIndex("psl"));
        double pyjje = cursor.getDouble(cursor.getColumnIndex("pyjje"));
        double pyjsl = cursor.getDouble(cursor.getColumnIndex("pyjsl"));

        // The last four arguments are passed as ndj, pyjje, pyjsl, psl, not in the order they were
        // read. The order of this argument list has to stay in step with the XSLS constructor.
        return new XSLS(uni, zllx, xslskhbh, xslscpbh, hsgx, djdw, dj,
                sl, rq, cx, dj1, sl1, rq1, cx1, dj2, sl2, rq2, cx2, dj3,
                sl3, rq3, cx3, dj4, sl4, rq4, cx4, xd, dt, jsdj, jsdj1,
                jsdj2, jsdj3, jsdj4, kl, kl1, kl2, kl3, kl4, cusbh, cuspm,
                cxj, cxdh, nosale, sxj, zhdj, pyjje, pyjsl, psl);
    }

    /**
     * Returns one sales history row for the customer from its mapped table, any product, or null
     * when there is no mapping or no row.
     */
    public XSLS getxsls(String khbh, File file) {
        XSLS xsls = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            String jg = KhzlXsls.getkhzlxsls(khbh, file);
            db = getDB(file);
            if (!jg.equals("")) {
                StringBuilder sql = new StringBuilder();
                sql.append("select * from ");
                sql.append(jg);
                sql.append(" where ");
                sql.append("khbh");
                sql.append(" = ?");
                cursor = db.rawQuery(sql.toString(), new String[]{khbh});
                // 取最后一条记录
                while (cursor.moveToNext()) {
                    xsls = getCursor(cursor);
                }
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
        return xsls;

    }

    /**
     * 判断表是否有数据
     */
    public static boolean isFile(String xslsname, File file) {
        // Returns true when the named table has at least one row. An empty name gives false
        // without a query. A table that does not exist makes the query throw, which is printed,
        // and false is returned.
        boolean isFile = false;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            // This method is static and calls the static getDB(File) of the base class, so it
            // needs no instance and no dbname.
            db = getDB(file);
            if (!xslsname.equals("")) {
                String sql = "select * from " + xslsname;
                cursor = db.rawQuery(sql, new String[]{});
                // Only the first row is fetched; moveToNext on a fresh cursor lands on it when the
                // table has rows.
                if (cursor.moveToNext()) {
                    isFile = true;
                }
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
        return isFile;
    }
}
