/*
 * Reads and writes rows of the SQLite tables cgdd, cgdd_db, newxsd, newxsd_db, jsjtxsd, cgthxsd,
 * zxd and djph, and their _db counterparts. djphsl reuses its caller's database. Every other
 * method that reaches SQLite gets a database from getDB, runs its statements, and closes the
 * cursor and database in a finally block. Writers copy model getters into ContentValues. Readers
 * join a record table with a product table named CPZL plus a caller-given suffix, and rebuild Cgdd
 * or XSD objects around a nested Product. Integer codes choose both the SQL and the columns the
 * mapping reads, so the two must change together. Errors are printed and swallowed, so callers get
 * 0, -1, null, empty or partial results.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.selnonia.interfaces.CxfsInterface;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Cgdd;
import com.selnonia.model.XSD;
import android.database.Cursor;
import java.util.List;
import android.content.Context;
import com.selnonia.model.Product;
import com.selnonia.utils.CPZLTJ;
import java.util.ArrayList;
import com.selnonia.model.Part;
import com.selnonia.model.GGYS;
import com.selnonia.model.Zxd;
import com.selnonia.model.Djph;

/**
 * Static helpers that create the SQLite tables for purchase orders and sales records,
 * delete a purchase order row, and copy a Cgdd or XSD model into ContentValues for insertion.
 */
public class CGDDService extends GetSQLdatebase implements Variables,
        CxfsInterface {


	/**
	 * Creates cgdd if it is absent. Apart from the uni key, hh (int) and dt (datetime), every
	 * column is varchar(20), which gives it TEXT affinity: numbers written through ContentValues
	 * are stored as text. The difference filters in find convert them back to numbers when they do
	 * arithmetic. Because the statement is "create table if not exists", a cgdd table that already
	 * exists keeps its current columns; columns added to this string appear only where the table
	 * is created fresh.
	 */
	public static void CreateDB() {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = getDB();
			// uni is the primary key and NOT NULL. Inserting a row whose uni is already stored, or
			// is null, fails, and SQLiteDatabase.insert then returns -1 instead of replacing the
			// existing row.
			String sql = "create table if not exists cgdd (uni varchar primary key NOT NULL,"
					+ "zh varchar(20),"
					+ "hh int,"
					+ "dh varchar(20),"
					+ "rq varchar(20),"
					+ "ddbh varchar(20),"
					+ "hth varchar(20),"
					+ "zllx varchar(20),"
					+ "khbh varchar(20),"
					+ "kwbh varchar(20),"
					+ "kwmx varchar(20),"
					+ "cpbh varchar(20),"
					+ "cpuni varchar(20),"
					+ "cusbh varchar(20),"
					+ "cuspm varchar(20),"
					+ "hsgx varchar(20),"
					+ "sl2 varchar(20),"
					+ "sl varchar(20),"
					+ "zsl varchar(20),"
					+ "thsl varchar(20),"
					+ "wgsl varchar(20),"
					+ "lj varchar(20),"
					+ "dj varchar(20),"
					+ "bzsj varchar(20),"
					+ "djdw varchar(20),"
					+ "je varchar(20),"
					+ "kl varchar(20),"
					+ "bb varchar(20),"
					+ "hl varchar(20),"
					+ "shuil varchar(20),"
					+ "ph varchar(20),"
					+ "cbdj varchar(20),"
					+ "ckjj varchar(20),"
					+ "ndj varchar(20),"
					+ "jsdj varchar(20),"
					+ "zrje varchar(20),"
					+ "zdr varchar(20),"
					+ "xgr varchar(20),"
					+ "shr varchar(20),"
					+ "cx varchar(20),"
					+ "xm varchar(20),"
					+ "xd varchar(20),"
					+ "dt datetime,"
					+ "qyph varchar(20),"
					+ "jgfsxh varchar(20),"
					+ "djbz varchar(20),"
					+ "cxdh varchar(20),"
					+ "xzhl varchar(20),"
					+ "updj varchar(20),"
					+ "zsp varchar(20)," + "partcode varchar(20),"
					+ "pagnum varchar(20)," + "sgdj varchar(20),"
					+ "jhbz varchar(20)," + "wgbz varchar(20),"
					+ "jhrq varchar(20)," + "shrq varchar(20),"
					+ "packet varchar(20)," + "pje varchar(20),"
					+ "fdkl varchar(20)," + "phh varchar(20)," 
					+ "partdh varchar(20)," + "tjp varchar(20)," + "fzsl varchar(20)," + "bssl varchar(20)," 
					+ "jlgg varchar(20)," + "nozk varchar(20)," + "bszr varchar(20)," + "khdh varchar(20)," + "flmc varchar(20)," 
					+ "vth varchar(20)," + "oldsl varchar(20), oldsl2 varchar(20),phmx varchar(20))";
			sqLiteDatabase.execSQL(sql);
		} catch (SQLException e) {
			// The failure is only printed and the caller is not told. If the table was not
			// created, later inserts into it fail on their own with -1.
			e.printStackTrace();
		} finally {
			// The null check covers a getDB call that throws before the variable is assigned.
			// close runs whether or not the statement succeeded.
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
	}

	/**
	 * Creates newxsd, the table that find(XSD, String), findxsdtm, most findXSD codes and the
	 * summing helpers read. The columns after uni have no declared type, so SQLite gives them no
	 * affinity. Each value keeps the storage class ContentValues supplied: numbers stay numeric
	 * and strings stay text. That storage class decides how max(dh) or rq <= ? order the values.
	 */
	public static void CreateDBXSD() {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = getDB();
			// The square brackets only quote the column names, so a name that clashes with an SQL
			// keyword can still be used; they add no type.
			String sql = "create table if not exists newxsd (uni varchar primary key NOT NULL," + "[zh],"
					+ "[hh]," + "[phh]," + "[dh]," + "[partdh]," + "[khdh]"
					+ ",[ddrq]," + "[rq]," + "[ddbh]," + "[hth]," + "[zllx],"
					+ "[khbh]," + "[kwbh]," + "[kwmx]," + "[cpbh],"
					+ "[cusbh]," + "[cuspm]," + "[hsgx]," + "[sl2],"
					+ "[sl]," + "[zsl]," + "[wgsl]," + "[thsl]," + "[cxsl]," + "[lj],"
					+ "[dj]," + "[bzsj]," + "[sgdj]," + "[djdw]," + "[je],"
					+ "[kl]," + "[bb]," + "[hl]," + "[shuil]," + "[ph],"
					+ "[cbdj]," + "[jsdj]," + "[zrje]," + "[zdr]," + "[xgr],"
					+ "[shr]," + "[cx]," + "[xm]," + "[xd]," + "[dt],"
					+ "[qyph]," + "[jgfsxh]," + "[djbz]," + "[cxdh],"
					+ "[sjthsl]," + "[xzhl]," + "[updj]," + "[zsp],"
					+ "[tjp]," + "[nozk]," + "[zzp]," + "[zzdh]," + "[thyy],"
					+ "[partcode]," + "[ckjj]," + "[ndj]," + "[jhrq],"
					+ "[shrq]," + "[pagnum]," + "[hsr]," + "[wgbz],"
					+ "[jhbz]," + "[fph]," + "[fprq]," + "[packet],"
					+ "[pje]," + "[yjdh]," + "[boxid],"
					+ "[fdkl],"
					+ "[notzx],"
					+ "[fzsl],"
					+ "[bssl],"
					+ "[jlgg],"
					+ "[bszr],"
					+ "[flmc],"
					+ "[fromtype],"
					+ "[bcdd],"
					+ "[vth],"
					+ "[cusmc],"
					+ "[ddsl],"
					+ "[allowqyph],"
					+ "[fzdj],"
					+ "[fzje],"
					+ "[czje],"
					+ "[oldsl],"
					+ "[oldsl2],"
					+ "[phmx])";
			sqLiteDatabase.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
	}

	/**
	 * Creates jsjtxsd with the same untyped column list as newxsd. findJSJT reads this table and
	 * jsjtxsd_db, and getXSDCount code 24 counts jsjtxsd_db. Keeping the column lists identical
	 * lets one XSD mapping serve all of these tables.
	 */
	public static void CreateDBJSTHXSD() {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = getDB();
			String sql = "create table if not exists jsjtxsd (uni varchar primary key NOT NULL," + "[zh],"
					+ "[hh]," + "[phh]," + "[dh]," + "[partdh]," + "[khdh]"
					+ ",[ddrq]," + "[rq]," + "[ddbh]," + "[hth]," + "[zllx],"
					+ "[khbh]," + "[kwbh]," + "[kwmx]," + "[cpbh],"
					+ "[cusbh]," + "[cuspm]," + "[hsgx]," + "[sl2],"
					+ "[sl]," + "[zsl]," + "[wgsl]," + "[thsl]," + "[cxsl]," + "[lj],"
					+ "[dj]," + "[bzsj]," + "[sgdj]," + "[djdw]," + "[je],"
					+ "[kl]," + "[bb]," + "[hl]," + "[shuil]," + "[ph],"
					+ "[cbdj]," + "[jsdj]," + "[zrje]," + "[zdr]," + "[xgr],"
					+ "[shr]," + "[cx]," + "[xm]," + "[xd]," + "[dt],"
					+ "[qyph]," + "[jgfsxh]," + "[djbz]," + "[cxdh],"
					+ "[sjthsl]," + "[xzhl]," + "[updj]," + "[zsp],"
					+ "[tjp]," + "[nozk]," + "[zzp]," + "[zzdh]," + "[thyy],"
					+ "[partcode]," + "[ckjj]," + "[ndj]," + "[jhrq],"
					+ "[shrq]," + "[pagnum]," + "[hsr]," + "[wgbz],"
					+ "[jhbz]," + "[fph]," + "[fprq]," + "[packet],"
					+ "[pje]," + "[yjdh]," + "[boxid],"
					+ "[fdkl],"
					+ "[notzx],"
					+ "[fzsl],"
					+ "[bssl],"
					+ "[jlgg],"
					+ "[bszr],"
					+ "[flmc],"
					+ "[fromtype],"
					+ "[bcdd],"
					+ "[vth],"
					+ "[cusmc],"
					+ "[ddsl],"
					+ "[allowqyph],"
					+ "[fzdj],"
					+ "[fzje],"
					+ "[czje],"
					+ "[oldsl],"
					+ "[oldsl2],"
					+ "[phmx])";
			sqLiteDatabase.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
	}

	/**
	 * Creates cgthxsd with the same untyped column list as newxsd. findCGTH joins it and
	 * cgthxsd_db with the product table, and getXSDCount code 4 counts cgthxsd_db rows.
	 */
	public static void CreateDBCGTHXSD() {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = getDB();
			String sql = "create table if not exists cgthxsd (uni varchar primary key NOT NULL," + "[zh],"
					+ "[hh]," + "[phh]," + "[dh]," + "[partdh]," + "[khdh]"
					+ ",[ddrq]," + "[rq]," + "[ddbh]," + "[hth]," + "[zllx],"
					+ "[khbh]," + "[kwbh]," + "[kwmx]," + "[cpbh],"
					+ "[cusbh]," + "[cuspm]," + "[hsgx]," + "[sl2],"
					+ "[sl]," + "[zsl]," + "[wgsl]," + "[thsl]," + "[cxsl]," + "[lj],"
					+ "[dj]," + "[bzsj]," + "[sgdj]," + "[djdw]," + "[je],"
					+ "[kl]," + "[bb]," + "[hl]," + "[shuil]," + "[ph],"
					+ "[cbdj]," + "[jsdj]," + "[zrje]," + "[zdr]," + "[xgr],"
					+ "[shr]," + "[cx]," + "[xm]," + "[xd]," + "[dt],"
					+ "[qyph]," + "[jgfsxh]," + "[djbz]," + "[cxdh],"
					+ "[sjthsl]," + "[xzhl]," + "[updj]," + "[zsp],"
					+ "[tjp]," + "[nozk]," + "[zzp]," + "[zzdh]," + "[thyy],"
					+ "[partcode]," + "[ckjj]," + "[ndj]," + "[jhrq],"
					+ "[shrq]," + "[pagnum]," + "[hsr]," + "[wgbz],"
					+ "[jhbz]," + "[fph]," + "[fprq]," + "[packet],"
					+ "[pje]," + "[yjdh]," + "[boxid],"
					+ "[fdkl],"
					+ "[notzx],"
					+ "[fzsl],"
					+ "[bssl],"
					+ "[jlgg],"
					+ "[bszr],"
					+ "[flmc],"
					+ "[fromtype],"
					+ "[bcdd],"
					+ "[vth],"
					+ "[cusmc],"
					+ "[ddsl],"
					+ "[allowqyph],"
					+ "[fzdj],"
					+ "[fzje],"
					+ "[czje],"
					+ "[oldsl],"
					+ "[oldsl2],"
					+ "[phmx])";
			sqLiteDatabase.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
	}

	/**
	 * Creates cgdd_db with cgdd's typed columns up to oldsl2, followed by an untyped status
	 * column. insert(Cgdd) writes status, updateStatus changes it for a dh, and findCount groups
	 * only the rows whose status matches. deletecgdd_db, getCgddCount and updateOld(Cgdd) also
	 * work on this table rather than on cgdd.
	 */
	public static void CreateDBCGDD() {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = getDB();
			String sql = "create table if not exists cgdd_db (uni varchar primary key NOT NULL,"
					+ "zh varchar(20),"
					+ "hh int,"
					+ "dh varchar(20),"
					+ "rq varchar(20),"
					+ "ddbh varchar(20),"
					+ "hth varchar(20),"
					+ "zllx varchar(20),"
					+ "khbh varchar(20),"
					+ "kwbh varchar(20),"
					+ "kwmx varchar(20),"
					+ "cpbh varchar(20),"
					+ "cpuni varchar(20),"
					+ "cusbh varchar(20),"
					+ "cuspm varchar(20),"
					+ "hsgx varchar(20),"
					+ "sl2 varchar(20),"
					+ "sl varchar(20),"
					+ "zsl varchar(20),"
					+ "thsl varchar(20),"
					+ "wgsl varchar(20),"
					+ "lj varchar(20),"
					+ "dj varchar(20),"
					+ "bzsj varchar(20),"
					+ "djdw varchar(20),"
					+ "je varchar(20),"
					+ "kl varchar(20),"
					+ "bb varchar(20),"
					+ "hl varchar(20),"
					+ "shuil varchar(20),"
					+ "ph varchar(20),"
					+ "cbdj varchar(20),"
					+ "ckjj varchar(20),"
					+ "ndj varchar(20),"
					+ "jsdj varchar(20),"
					+ "zrje varchar(20),"
					+ "zdr varchar(20),"
					+ "xgr varchar(20),"
					+ "shr varchar(20),"
					+ "cx varchar(20),"
					+ "xm varchar(20),"
					+ "xd varchar(20),"
					+ "dt datetime,"
					+ "qyph varchar(20),"
					+ "jgfsxh varchar(20),"
					+ "djbz varchar(20),"
					+ "cxdh varchar(20),"
					+ "xzhl varchar(20),"
					+ "updj varchar(20),"
					+ "zsp varchar(20)," + "partcode varchar(20),"
					+ "pagnum varchar(20)," + "sgdj varchar(20),"
					+ "jhbz varchar(20)," + "wgbz varchar(20),"
					+ "jhrq varchar(20)," + "shrq varchar(20),"
					+ "packet varchar(20)," + "pje varchar(20),"
					+ "fdkl varchar(20)," + "phh varchar(20)," 
					+ "partdh varchar(20)," + "tjp varchar(20)," + "fzsl varchar(20)," + "bssl varchar(20)," 
					+ "jlgg varchar(20)," + "nozk varchar(20)," + "bszr varchar(20)," + "khdh varchar(20)," + "flmc varchar(20)," 
					+ "vth varchar(20)," + "oldsl varchar(20), oldsl2 varchar(20),status)";
			sqLiteDatabase.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
	}

	/**
	 * Creates newxsd_db with newxsd's untyped columns through oldsl2. insert(XSD, boolean) writes
	 * here by default, and updateOld(XSD, boolean) targets rows here whose djbz is JHHS. getXSDDH,
	 * findsl and the findXSD codes that name newxsd_db read it.
	 */
	public static void CreateDBXSD_db() {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = getDB();
			String sql = "create table if not exists newxsd_db (uni varchar primary key NOT NULL," + "[zh],"
					+ "[hh]," + "[phh]," + "[dh]," + "[partdh]," + "[khdh]"
					+ ",[ddrq]," + "[rq]," + "[ddbh]," + "[hth]," + "[zllx],"
					+ "[khbh]," + "[kwbh]," + "[kwmx]," + "[cpbh],"
					+ "[cusbh]," + "[cuspm]," + "[hsgx]," + "[sl2],"
					+ "[sl]," + "[zsl]," + "[wgsl]," + "[thsl]," + "[cxsl]," + "[lj],"
					+ "[dj]," + "[bzsj]," + "[sgdj]," + "[djdw]," + "[je],"
					+ "[kl]," + "[bb]," + "[hl]," + "[shuil]," + "[ph],"
					+ "[cbdj]," + "[jsdj]," + "[zrje]," + "[zdr]," + "[xgr],"
					+ "[shr]," + "[cx]," + "[xm]," + "[xd]," + "[dt],"
					+ "[qyph]," + "[jgfsxh]," + "[djbz]," + "[cxdh],"
					+ "[sjthsl]," + "[xzhl]," + "[updj]," + "[zsp],"
					+ "[tjp]," + "[nozk]," + "[zzp]," + "[zzdh]," + "[thyy],"
					+ "[partcode]," + "[ckjj]," + "[ndj]," + "[jhrq],"
					+ "[shrq]," + "[pagnum]," + "[hsr]," + "[wgbz],"
					+ "[jhbz]," + "[fph]," + "[fprq]," + "[packet],"
					+ "[pje]," + "[yjdh]," + "[boxid],"
					+ "[fdkl],"
					+ "[notzx],"
					+ "[fzsl],"
					+ "[bssl],"
					+ "[jlgg],"
					+ "[bszr],"
					+ "[flmc],"
					+ "[fromtype],"
					+ "[bcdd],"
					+ "[vth],"
					+ "[cusmc],"
					+ "[ddsl],"
					+ "[allowqyph],"
					+ "[fzdj],"
					+ "[fzje],"
					+ "[czje],"
					+ "[oldsl],"
					+ "[oldsl2])";
			sqLiteDatabase.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
	}

	/**
	 * Deletes every cgdd_db row whose dh equals the argument, which is bound as a parameter rather
	 * than placed in the text. No count is returned, so a dh that matches nothing and a delete
	 * that fails look the same to the caller.
	 */
	public static void deletecgdd_db(String dh) {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = getDB();
			String sql = "delete from cgdd_db where dh = ?";
			sqLiteDatabase.execSQL(sql, new Object[] { dh });
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
	}

	/**
	 * Copies one Cgdd into cgdd on the database the caller passes in, so the insert joins the
	 * caller's open transaction; this method neither opens nor closes anything. insert's row ID is
	 * narrowed to int. A rejected row, such as one with a uni already stored, gives -1 without
	 * throwing. oldsl and oldsl2 are not among the values, so they stay null in the new row.
	 */
	private static int getInset(Cgdd document, SQLiteDatabase sqLiteDatabase) {
		ContentValues item = new ContentValues();
		item.put("uni", document.getUni());
		item.put("zh", document.getZh());
		item.put("hh", document.getHh());
		item.put("dh", document.getDh());
		item.put("rq", document.getRq());
		item.put("ddbh", document.getDdbh());
		item.put("hth", document.getHth());
		item.put("zllx", document.getZllx());
		item.put("khbh", document.getKhbh());
		item.put("kwbh", document.getKwbh());
		item.put("kwmx", document.getKwmx());
		// getProduct must return a Product here. A null one throws, and transaction(List) answers
		// by rolling back every row of the batch.
		item.put("cpbh", document.getProduct().getCpbh());
		item.put("cpuni", document.getProduct().getUni());
		item.put("cusbh", document.getCusbh());
		item.put("cuspm", document.getCuspm());
		item.put("hsgx", document.getHsgx());
		item.put("zsl", document.getZsl());
		item.put("thsl", document.getThsl());
		item.put("wgsl", document.getWgsl());
		item.put("lj", document.getLj());
		item.put("dj", document.getDj());
		item.put("bzsj", document.getBzsj());
		item.put("djdw", document.getDjdw());
		item.put("je", document.getJe());
		item.put("kl", document.getKl());
		item.put("bb", document.getBb());
		item.put("hl", document.getHl());
		item.put("shuil", document.getShuil());
		item.put("ph", document.getPh());
		item.put("cbdj", document.getCbdj());
		item.put("ckjj", document.getCkjj());
		item.put("ndj", document.getNdj());
		item.put("jsdj", document.getJsdj());
		item.put("zrje", document.getZrje());
		item.put("zdr", document.getZdr());
		item.put("xgr", document.getXgr());
		item.put("shr", document.getShr());
		item.put("cx", document.getCx());
		item.put("xm", document.getXm());
		item.put("xd", document.getXd());
		item.put("dt", document.getDt());
		item.put("qyph", document.getQyph());
		item.put("jgfsxh", document.getJgfsxh());
		item.put("djbz", document.getDjbz());
		item.put("cxdh", document.getCxdh());
		item.put("xzhl", document.getXzhl());
		item.put("updj", document.getUpdj());
		item.put("zsp", document.getZsp());
		item.put("partcode", document.getPartcode());
		item.put("pagnum", document.getPagnum());
		item.put("sgdj", document.getSgdj());
		item.put("jhbz", document.getJhbz());
		item.put("wgbz", document.getWgbz());
		item.put("jhrq", document.getJhrq());
		item.put("shrq", document.getShrq());
		item.put("packet", document.getPacket());
		item.put("fdkl", document.getFdkl());
		item.put("phh", document.getPhh());
		item.put("partdh", document.getPartdh());
		item.put("tjp", document.getTjp());
		item.put("fzsl", document.getFzsl());
		item.put("bssl", document.getBssl());
		item.put("jlgg", document.getJlgg());
		item.put("nozk", document.getNozk());
		item.put("bszr", document.getBszr());
		item.put("khdh", document.getKhdh());
		item.put("flmc", document.getFlmc());
		item.put("vth", document.getVth());
		item.put("sl2", document.getSl2());
		item.put("sl", document.getSl());
		item.put("phmx", document.getPhmx());
		
		return (int) sqLiteDatabase.insert("cgdd", null, item);
	}
	
	/**
	 * Copies one XSD into the table named by dbname, on the caller's database and inside the
	 * caller's transaction. The insert result is dropped, so a rejected row is silent. cpbh,
	 * cusbh, cuspm and hsgx come from the nested Product, not from fields of the XSD itself.
	 * getKwbh must return a Part, whose lbcode is what gets stored as kwbh.
	 */
	private static void getInset(XSD document, SQLiteDatabase sqLiteDatabase, String dbname) {
		ContentValues item = new ContentValues();
		item.put("uni", document.getUni());
		item.put("zh", document.getZh());
		item.put("hh", document.getHh());
		item.put("phh", document.getPhh());
		item.put("dh", document.getDh());
		item.put("partdh", document.getPartdh());
		item.put("khdh", document.getKhdh());
		item.put("ddrq", document.getDdrq());
		item.put("rq", document.getRq());
		item.put("ddbh", document.getDdbh());
		item.put("hth", document.getHth());
		item.put("zllx", document.getZllx());
		
		item.put("khbh", document.getKhbh());
		item.put("kwbh", document.getKwbh().getLbcode());
		item.put("kwmx", document.getKwmx());
		item.put("cpbh", document.getProduct().getCpbh());
		item.put("cusbh", document.getProduct().getCusbh());
		item.put("cuspm", document.getProduct().getCuspm());
		item.put("hsgx", document.getProduct().getHsgx());
		
		item.put("sl2", document.getSl2());
		item.put("sl", document.getSl());
		item.put("zsl", document.getZsl());
		item.put("wgsl", document.getWgsl());
		item.put("thsl", document.getThsl());
		item.put("cxsl", document.getCxsl());
		
		item.put("lj", document.getLj());
		item.put("dj", document.getDj());
		item.put("bzsj", document.getBzsj());
		item.put("sgdj", document.getSgdj());
		item.put("djdw", document.getDjdw());
		
		item.put("je", document.getJe());
		item.put("kl", document.getKl());
		item.put("bb", document.getBb());
		item.put("hl", document.getHl());
		item.put("shuil", document.getShuil());
		item.put("ph", document.getPh());
		item.put("cbdj", document.getCbdj());
		item.put("jsdj", document.getJsdj());
		item.put("zrje", document.getZrje());
		item.put("zdr", document.getZdr());
		item.put("xgr", document.getXgr());
		item.put("shr", document.getShr());
		item.put("cx", document.getCx());
		item.put("xm", document.getXm());
		item.put("xd", document.getXd());
		item.put("dt", document.getDt());
		item.put("qyph", document.getQyph());
		item.put("jgfsxh", document.getJgfsxh());
		item.put("djbz", document.getDjbz());
		item.put("cxdh", document.getCxdh());
		item.put("sjthsl", document.getSjthsl());
		item.put("xzhl", document.getXzhl());
		item.put("updj", document.getUpdj());
		item.put("zsp", document.getZsp());
		item.put("tjp", document.getTjp());
		
		item.put("nozk", document.getNozk());
		item.put("zzp", document.getZzp());
		item.put("zzdh", document.getZzdh());
		item.put("thyy", document.getThyy());

		item.put("partcode", document.getPartcode());
		
		item.put("ckjj", document.getCkjj());
		item.put("ndj", document.getNdj());
		item.put("jhrq", document.getJhrq());
		item.put("shrq", document.getShrq());
		item.put("pagnum", document.getPagnum());
		item.put("hsr", document.getHsr());
		item.put("wgbz", document.getWgbz());
		item.put("jhbz", document.getJhbz());
		item.put("fph", document.getFph());
		item.put("fprq", document.getFprq());
		item.put("packet", document.getPacket());
		
		//收款
		item.put("pje",document.getPje());
		item.put("yjdh", document.getYjdh());
		item.put("boxid",document.getBoxid());
		
		item.put("fdkl", document.getFdkl());
		item.put("notzx", document.getNotzx());
		
		//散货
		item.put("fzsl", document.getFzsl());
		item.put("bssl", document.getBssl());
		item.put("jlgg", document.getJlgg());
		item.put("bszr", document.getBszr());
		item.put("flmc", document.getFlmc());
		item.put("fromtype",document.getFromtype());
		item.put("bcdd", document.getBcdd());
		item.put("vth", document.getVth());
		//批号帐套名称
		item.put("cusmc", document.getCusmc());
		item.put("ddsl", document.getDdsl());
		item.put("allowqyph", document.getAllowqyph());
		item.put("fzdj", document.getFzdj());
		item.put("fzje", document.getFzje());
		item.put("czje", document.getCzje());
		// oldsl2 and oldsl are filled from the current sl2 and sl, so each batched row starts with
		// equal current and old values. insert(XSD, boolean, String) instead writes getOldbigsl
		// and getOldsmallsl into the same two columns.
		item.put("oldsl2", document.getSl2());
		item.put("oldsl", document.getSl());
		//批号明细
		item.put("phmx", document.getPhmx());
		sqLiteDatabase.insert(dbname, null, item);
	}


    /**
     * 事务方法，传入订单记录数据列表
     *
     * @param ddlist 订单记录列表
     * @return 至少插入过一条记录时为1，否则为0
     */
    public static int transaction(List<Cgdd> ddlist) {
        // Inserts every Cgdd of the list into cgdd within one transaction. fanhui becomes 1 once
        // the first element reaches getInset, so an empty list returns 0 and a non-empty one
        // returns 1 unless an exception occurs. On an exception fanhui is reset to 0,
        // setTransactionSuccessful is never reached, and endTransaction rolls all rows back. A row
        // that insert rejects with -1 does not throw, so it neither stops the loop nor changes the
        // result.
        int fanhui = 0;
        SQLiteDatabase db = null;
        try {
            db = GetSQLdatebase.getDB();
            // The transaction starts after getDB and before the first insert, so every row of the
            // list commits or rolls back together.
            db.beginTransaction();
            for (Cgdd cgdd : ddlist) {
                getInset(cgdd, db);
                fanhui = 1;
            }
            // Only marks the batch for commit. The commit itself happens in endTransaction in the
            // finally block, just before close.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            fanhui = 0;
        } finally {
            if (db != null) {
                // endTransaction runs before close, so the commit or rollback completes on the
                // same database object that began the transaction.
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
        // Inserts a single Cgdd into cgdd inside its own transaction and returns getInset's
        // narrowed row ID. That is a positive ID on success, -1 when insert rejects the row, and 0
        // when an exception such as a null product is thrown. In the exception case the empty
        // catch keeps fanhui at 0 and endTransaction rolls back.
        int fanhui = 0;
        SQLiteDatabase db = null;
        try {
            db = GetSQLdatebase.getDB();
            db.beginTransaction();
            fanhui = getInset(cgdd, db);
            db.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return fanhui;
    }

    /**
     * Inserts every XSD of the list into the table named by dbdrop within one transaction, with
     * the same 0/1 result and rollback rules as transaction(List<Cgdd>). dbdrop must name a table
     * that has every column getInset(XSD) writes, such as newxsd, jsjtxsd or cgthxsd. A table
     * lacking one of them makes insert reject that row with -1, which is dropped silently.
     */
    public static int transactionXSD(List<XSD> ddlist, String dbdrop) {
        int fanhui = 0;
        SQLiteDatabase db = null;
        try {
            db = GetSQLdatebase.getDB();
            db.beginTransaction();
            for (XSD xsd : ddlist) {
                getInset(xsd, db, dbdrop);
                fanhui = 1;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Once an exception is thrown, rows already inserted in this call are rolled back
            // along with the failing one. The caller then sees 0, exactly as for an empty list.
            fanhui = 0;
        } finally {
            if (db != null) {
                db.endTransaction();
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

        // count(*) without group by always yields exactly one row. The 0 default therefore
        // survives only when getDB or the query throws; a dh with no cgdd_db rows gives the
        // counted 0.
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
        // The dh argument is matched against ddbh, not against the dh column. Without group by,
        // max returns one row even when nothing matches, with a NULL value, and the value read
        // from it replaces the empty-string default. Because newxsd_db columns are untyped, text
        // dh values are compared character by character, so "9" ranks above "10".
        String sql = "select max(dh) as dh from newxsd_db where ddbh = ?";
        Cursor cursor = null;
        SQLiteDatabase db = null;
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

    /**
     * Counts rows in a table chosen by variables, matching the dh argument against a column chosen
     * by the same code. Code 4 counts cgthxsd_db by dh, 7 counts newxsd_db by rq, 8 counts
     * newxsd_db by ddbh, and 24 counts jsjtxsd_db by ddbh. Only code 7 reads fjbz: 0 counts rows
     * with rq up to and including the argument, 1 counts rows with exactly that rq.
     */
    public static int getXSDCount(String dh, int variables, int fjbz) {
        String sql = "";
        switch (variables) {
            case 4:
                sql = "select count(*) as counts from cgthxsd_db where dh = ?";
                break;
            case 7:
                switch (fjbz) {
                    case 0:
                        // rq <= ? relies on SQLite's comparison of the stored value with the bound
                        // text. For two text values that comparison goes character by character,
                        // with the leading characters deciding the order.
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

            // count(*) always returns one row, so moveToNext is true whenever the query runs.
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
        // Copies a Cgdd, including its status, into ContentValues and calls insert on cgdd_db,
        // returning the result narrowed to int: the row ID, or -1 when insert rejects the values.
        // The values are gathered before the try block, so a null product makes
        // getProduct().getUni() throw to the caller instead of producing 0. Inside the try, an
        // exception leaves 0.
        int fanhui = 0;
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

    /**
     * Updates the newxsd row whose uni equals xsd.getUni() and returns the number of rows changed,
     * 0 when none match or an exception occurs. zsl is written only when _save is true; with false
     * the stored zsl stays while sl2, sl, djbz, hh, je, rq, dt, flmc, zdr and dh are replaced.
     * oldsl2 and oldsl take getOldbigsl and getOldsmallsl.
     */
    public static int update(XSD xsd, boolean _save) {
        int fanhui = 0;
        ContentValues values = new ContentValues();

        values.put("sl2", xsd.getSl2());
        values.put("sl", xsd.getSl());
        values.put("djbz", xsd.getDjbz());
        if (_save)
            values.put("zsl", xsd.getZsl());
        values.put("hh", xsd.getHh());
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
            // uni is newxsd's primary key, so at most one row can match and a successful call
            // returns 0 or 1.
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
        // Delegates with newxsd_db as the target table.
        return insert(xsd, _save, "newxsd_db");
    }

    /**
     * Copies an XSD into the table named by dbdrop and returns insert's row ID narrowed to int: -1
     * when insert rejects the values, 0 when an exception is thrown inside the try. All values are
     * collected before the try, so getDdbh, getKwbh and getProduct must return non-null objects.
     * Otherwise trim, getLbcode or the product getters throw straight to the caller.
     */
    public static int insert(XSD xsd, boolean _save, String dbdrop) {

        int fanhui = 0;
        ContentValues values = new ContentValues();

        values.put("uni", xsd.getUni());
        values.put("zh", xsd.getZh());
        values.put("hh", xsd.getHh());
        // ddbh is stored trimmed: " A1 " is saved as "A1". A later lookup that binds " A1 "
        // against ddbh would therefore not find the row.
        values.put("ddbh", xsd.getDdbh().trim());
        values.put("phh", xsd.getPhh());
        values.put("dh", xsd.getDh());
        values.put("partdh", xsd.getPartdh());
        values.put("ddrq", xsd.getDdrq());
        values.put("rq", xsd.getRq());
        values.put("hth", xsd.getHth());
        values.put("zllx", xsd.getZllx());
        values.put("khbh", xsd.getKhbh());
        // kwbh keeps only the Part's lbcode. The find methods rebuild a Part from that single
        // value, passing it as the third constructor argument with the first two empty.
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
        // oldsl2 and oldsl take getOldbigsl and getOldsmallsl, whereas getInset(XSD) copies the
        // current sl2 and sl into these columns.
        values.put("oldsl2", xsd.getOldbigsl());
        values.put("oldsl", xsd.getOldsmallsl());
        values.put("khdh", xsd.getKhdh());
        values.put("phmx", xsd.getPhmx());

        SQLiteDatabase db = null;
        try {
            db = GetSQLdatebase.getDB();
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

        // Passes the new values to update on cgdd_db with the condition uni = ? and djbz = 'YSD',
        // and returns update's count, or 0 after an exception. djbz is both written and tested, so
        // a row updated with a djbz other than YSD no longer meets this condition on later calls.
        // It also drops out of find codes 2 to 4, which filter on YSD.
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
        // Targets newxsd_db rows that share the uni and have djbz JHHS. As with updateOld(Cgdd),
        // writing a different djbz takes the row out of that condition for later calls.
        return updateOld(xsd, _issave, "newxsd_db", "uni = ? and djbz = 'JHHS'");
    }

    /**
     * Writes the XSD's values to the rows of dbdrop selected by where and returns update's count.
     * where must contain exactly one ? placeholder, because xsd.getUni() is the only bound
     * argument; any other values must be literals in where. zsl is written only when _issave is
     * true. ddbh is trimmed before the try, so a null ddbh throws to the caller.
     */
    public static int updateOld(XSD xsd, boolean _issave, String dbdrop, String where) {

        int fanhui = 0;
        ContentValues values = new ContentValues();

        values.put("sl2", xsd.getSl2());
        values.put("sl", xsd.getSl());
        values.put("djbz", xsd.getDjbz());
        if (_issave)
            values.put("zsl", xsd.getZsl());
        values.put("oldsl2", xsd.getOldbigsl());
        values.put("oldsl", xsd.getOldsmallsl());
        values.put("je", xsd.getJe());
        values.put("rq", xsd.getRq());
        values.put("dt", xsd.getDt());
        values.put("dh", xsd.getDh());
        values.put("ddbh", xsd.getDdbh().trim());
        values.put("khdh", xsd.getKhdh());
        values.put("hsr", xsd.getHsr());
        values.put("phmx", xsd.getPhmx());
        SQLiteDatabase db = null;
        try {
            db = GetSQLdatebase.getDB();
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

	/**
	 * 采购订单查询
	 */
	public List<Cgdd> find(String content, String uni, int count, String cpbh, String ddbh, Context context) {
		// Runs one of seven queries chosen by count and maps each row into a Cgdd with a nested
		// Product. uni is not a row key here but the suffix of the product table name CPZL+uni,
		// and it is spliced into the SQL text. If an exception interrupts the loop, the list still
		// returns, holding the rows mapped before it.
		List<Cgdd> cgdds = new ArrayList<>();
		String sql = "";
		// 查询参数，按 SQL 中 ? 的顺序
		String[] args = null;
		// Every code joins a record table with CPZL+uni on cpbh, so product fields arrive in the
		// same row. Codes 4 to 6 read cgdd_db under the alias cgdd, so cgdd.* there expands
		// cgdd_db's columns. Codes 1 and 7 read the cgdd table itself.
		switch (count) {
		case 1:// 查询满足条件的货品 无单号
			// The condition that CPZLTJ.getCPzl builds from content is spliced inside parentheses,
			// so an or within it stays grouped and cannot bypass cgdd.cpbh = main.cpbh. Nothing is
			// bound for this code.
			sql = "select cgdd.*,main.bzgg as bzgg,main.pm as pm,main.qttm as qttm,main.tm as tm,main.dw as dw,main.dw2 as dw2,"
					+ "main.cd as cd,main.gg as gg,main.ys as ys,main.ggmx as ggmx,main.ysmx as ysmx,main.hsgx as hsgx,main.qyph as qyph from cgdd,CPZL"
					+ uni + " as main where " + "cgdd.cpbh = main.cpbh and ("
					+ CPZLTJ.getCPzl(content, context) + ")";
			break;
		case 2:// 订单货品详情
			// Joins cgdd_db with CPZL+uni and requires djbz YSD, so a row whose djbz was changed
			// by updateOld(Cgdd) is not found by this code.
			sql = "select cgdd_db.*,c.bzgg as bzgg,c.tm as tm,c.pm as pm,c.qttm as qttm,c.dw as dw,c.dw2 as dw2,"
					+ "c.cd as cd,c.gg as gg,c.ys as ys,c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.qyph as qyph from cgdd_db,CPZL"
					+ uni + " as c where cgdd_db.cpbh = c.cpbh and cgdd_db.cpbh = ?" + " and "
					+ "cgdd_db.djbz = " + "'YSD'" + " and cgdd_db.dh = ?" + " and cgdd_db.uni = ?";
			// Binding follows the placeholder order cpbh, dh, uni. The cpbh argument fills cpbh,
			// ddbh fills dh, and the content argument supplies the row uni.
			args = new String[] { String.valueOf(cpbh), String.valueOf(ddbh), String.valueOf(content) };
			break;
		case 3:// 查询已有订单
			// Lists YSD rows of cgdd_db whose dh equals the ddbh argument, newest dt first. This
			// select list has no qttm, which is why the mapping below reads tm and ddsl for code 3
			// instead of qttm.
			sql = "select cgdd_db.*,c.bzgg as bzgg,c.pm as pm,c.tm as tm,"
					+ "c.dw as dw,c.dw2 as dw2,c.cd as cd,c.gg as gg,c.ys as ys,"
					+ "c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.qyph as qyph from "
					+ "cgdd_db,CPZL" + uni + " as c where " + "cgdd_db.cpbh = c.cpbh and cgdd_db.djbz = " + "'YSD'"
					+ " and cgdd_db.dh = ?" + " order by cgdd_db.dt desc";
			args = new String[] { String.valueOf(ddbh) };
			break;
		case 4:// 全满足
			// Keeps only YSD rows where (zsl − wgsl + thsl) − (sl2 × hsgx + sl) is exactly zero.
			// For example, zsl 100, wgsl 10, thsl 5, sl2 3, hsgx 24 and sl 23 give 95 − (72 + 23)
			// = 0, so that row is listed. hh is an int column, so ordering by hh descending is
			// numeric.
			sql = "select cgdd.*,c.bzgg as bzgg,c.tm as tm,c.pm as pm,c.qttm as qttm,c.dw as dw,c.dw2 as dw2,c.cd as cd,"
					+ "c.gg as gg,c.ys as ys,c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.qyph as qyph "
					+ "from cgdd_db as cgdd,CPZL" + uni + " as c "
					+ "where cgdd.cpbh = c.cpbh and cgdd.djbz = 'YSD' and " + "(cgdd.zsl-cgdd.wgsl+cgdd.thsl)"
					+ "-((cgdd.sl2 * cgdd.hsgx)+cgdd.sl) " + "== 0 and cgdd.ddbh = ?"
					+ " order by cgdd.hh desc";
			args = new String[] { String.valueOf(ddbh) };
			break;
		case 5:// 差额小于0
			// Same difference, below zero. With the numbers above but sl 30, it is 95 − 102 = −7
			// and the row is listed. Unlike code 4 there is no djbz filter.
			sql = "select cgdd.*,c.bzgg as bzgg,c.tm as tm,c.pm as pm,c.qttm as qttm,c.dw as dw,c.dw2 as dw2,c.cd as cd,"
					+ "c.gg as gg,c.ys as ys,c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.qyph as qyph "
					+ "from cgdd_db as cgdd,CPZL" + uni + " as c " + "where cgdd.cpbh = c.cpbh  and "
					+ "(cgdd.zsl-cgdd.wgsl+cgdd.thsl)" + "-((cgdd.sl2 * cgdd.hsgx)+cgdd.sl) " + "< 0 and cgdd.ddbh = ?"
					+ " order by cgdd.hh desc";
			args = new String[] { String.valueOf(ddbh) };
			break;
		case 6:// 差额大于0
			// Same difference, above zero, again with no djbz filter. With the numbers above but
			// sl 20, it is 95 − 92 = 3.
			sql = "select cgdd.*,c.bzgg as bzgg,c.tm as tm,c.pm as pm,c.qttm as qttm,c.dw as dw,c.dw2 as dw2,c.cd as cd,"
					+ "c.gg as gg,c.ys as ys,c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.qyph as qyph "
					+ "from cgdd_db as cgdd,CPZL" + uni + " as c " + "where cgdd.cpbh = c.cpbh  and "
					+ "(cgdd.zsl-cgdd.wgsl+cgdd.thsl)" + "-((cgdd.sl2 * cgdd.hsgx)+cgdd.sl) " + "> 0 and cgdd.ddbh = ?"
					+ " order by cgdd.hh desc";
			args = new String[] { String.valueOf(ddbh) };
			break;
		case 7:// 订单外的货品
			// Reads the cgdd table, keeps rows with a positive difference, and drops every product
			// whose cpbh already appears in cgdd_db under the given ddbh. A product present there
			// even once is excluded.
			sql = "select cgdd.*,c.bzgg as bzgg,c.tm as tm,c.pm as pm,c.qttm as qttm,c.dw as dw,c.dw2 as dw2,c.cd as cd,"
					+ "c.gg as gg,c.ys as ys,c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.qyph as qyph "
					+ "from cgdd,CPZL" + uni + " as c " + "where cgdd.cpbh = c.cpbh  and "
					+ "(cgdd.zsl-cgdd.wgsl+cgdd.thsl)" + "-((cgdd.sl2 * cgdd.hsgx)+cgdd.sl) " + "> 0" + " and "
					+ "cgdd.cpbh not in(select cpbh from cgdd_db where ddbh = ?) " + "order by cgdd.hh"
					+ " desc";
			args = new String[] { String.valueOf(ddbh) };
			break;
		default:
			break;
		}
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			// args is null for code 1 because that statement has no placeholders. The other codes
			// bind one or three strings in placeholder order.
			cursor = db.rawQuery(sql, args);
			// Each cursor row becomes a new Cgdd and Product, added in the order the statement
			// returns them. A cpbh with several rows in the product table therefore yields one
			// entry per match.
			while (cursor.moveToNext()) {
				Cgdd cgdd = new Cgdd();
				Product p = new Product();
				// cpuni comes from the record table's own column, since none of these select lists
				// alias a product uni as cpuni.
				p.setUni(cursor.getString(cursor.getColumnIndex("cpuni")));
				p.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
				p.setPm(cursor.getString(cursor.getColumnIndex("pm")));
				p.setDw(cursor.getString(cursor.getColumnIndex("dw")));
				p.setDw2(cursor.getString(cursor.getColumnIndex("dw2")));
				p.setCd(cursor.getString(cursor.getColumnIndex("cd")));
				p.setGg(cursor.getString(cursor.getColumnIndex("gg")));
				p.setYs(cursor.getString(cursor.getColumnIndex("ys")));
				p.setYsmx(cursor.getString(cursor.getColumnIndex("ysmx")));
				p.setGgmx(cursor.getString(cursor.getColumnIndex("ggmx")));
				p.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
				p.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
				p.setBzgg(cursor.getString(cursor.getColumnIndex("bzgg")));
				// This switch must match the select lists. Only code 3 lacks qttm, so only code 3
				// skips it. Reading a column that a code's statement does not return would end the
				// loop early through the catch.
				switch (count) {
				case 3:
					p.setTm(cursor.getString(cursor.getColumnIndex("tm")));
					cgdd.setDdsl(cursor.getDouble(cursor.getColumnIndex("ddsl")));
					break;
				default:
					p.setQttm(cursor.getString(cursor.getColumnIndex("qttm")));
					p.setTm(cursor.getString(cursor.getColumnIndex("tm")));
					break;
				}
				cgdd.setProduct(p);
				// hsgx is copied into both the Product and the Cgdd from the same cursor column.
				cgdd.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
				cgdd.setZsl(cursor.getInt(cursor.getColumnIndex("zsl")));
				cgdd.setWgsl(cursor.getDouble(cursor.getColumnIndex("wgsl")));
				cgdd.setThsl(cursor.getDouble(cursor.getColumnIndex("thsl")));
				cgdd.setBb(cursor.getString(cursor.getColumnIndex("bb")));
				cgdd.setBssl(cursor.getDouble(cursor.getColumnIndex("bssl")));
				cgdd.setBszr(cursor.getDouble(cursor.getColumnIndex("bszr")));
				cgdd.setBzsj(cursor.getDouble(cursor.getColumnIndex("bzsj")));
				cgdd.setCbdj(cursor.getDouble(cursor.getColumnIndex("cbdj")));
				cgdd.setCkjj(cursor.getDouble(cursor.getColumnIndex("ckjj")));
				cgdd.setCusbh(cursor.getString(cursor.getColumnIndex("cusbh")));
				cgdd.setCuspm(cursor.getString(cursor.getColumnIndex("cuspm")));
				cgdd.setCx(cursor.getString(cursor.getColumnIndex("cx")));
				cgdd.setCxdh(cursor.getString(cursor.getColumnIndex("cxdh")));
				cgdd.setDdbh(cursor.getString(cursor.getColumnIndex("ddbh")));
				cgdd.setDh(cursor.getString(cursor.getColumnIndex("dh")));
				cgdd.setDj(cursor.getDouble(cursor.getColumnIndex("dj")));
				cgdd.setDjbz(cursor.getString(cursor.getColumnIndex("djbz")));
				cgdd.setDjdw(cursor.getInt(cursor.getColumnIndex("djdw")));
				cgdd.setDt(cursor.getString(cursor.getColumnIndex("dt")));
				cgdd.setFdkl(cursor.getDouble(cursor.getColumnIndex("fdkl")));
				cgdd.setFlmc(cursor.getString(cursor.getColumnIndex("flmc")));
				cgdd.setFzsl(cursor.getDouble(cursor.getColumnIndex("fzsl")));
				cgdd.setHh(cursor.getInt(cursor.getColumnIndex("hh")));
				cgdd.setHl(cursor.getDouble(cursor.getColumnIndex("hl")));
				cgdd.setHth(cursor.getString(cursor.getColumnIndex("hth")));
				cgdd.setJe(cursor.getDouble(cursor.getColumnIndex("je")));
				cgdd.setJgfsxh(cursor.getString(cursor.getColumnIndex("jgfsxh")));
				cgdd.setJhbz(cursor.getInt(cursor.getColumnIndex("jhbz")));
				cgdd.setJhrq(cursor.getString(cursor.getColumnIndex("jhrq")));
				cgdd.setJlgg(cursor.getString(cursor.getColumnIndex("jlgg")));
				cgdd.setJsdj(cursor.getDouble(cursor.getColumnIndex("jsdj")));
				cgdd.setKhbh(cursor.getString(cursor.getColumnIndex("khbh")));
				cgdd.setKhdh(cursor.getString(cursor.getColumnIndex("khdh")));
				cgdd.setKl(cursor.getDouble(cursor.getColumnIndex("kl")));
				cgdd.setKwbh(cursor.getString(cursor.getColumnIndex("kwbh")));
				cgdd.setKwmx(cursor.getString(cursor.getColumnIndex("kwmx")));
				cgdd.setLj(cursor.getDouble(cursor.getColumnIndex("lj")));
				cgdd.setNdj(cursor.getDouble(cursor.getColumnIndex("ndj")));
				cgdd.setNozk(cursor.getString(cursor.getColumnIndex("nozk")));
				cgdd.setPacket(cursor.getString(cursor.getColumnIndex("packet")));
				cgdd.setPagnum(cursor.getInt(cursor.getColumnIndex("pagnum")));
				cgdd.setPartcode(cursor.getString(cursor.getColumnIndex("partcode")));
				cgdd.setPartdh(cursor.getString(cursor.getColumnIndex("partdh")));
				cgdd.setPh(cursor.getString(cursor.getColumnIndex("ph")));
				cgdd.setPhh(cursor.getInt(cursor.getColumnIndex("phh")));
				cgdd.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
				cgdd.setRq(cursor.getString(cursor.getColumnIndex("rq")));
				cgdd.setSgdj(cursor.getString(cursor.getColumnIndex("sgdj")));
				cgdd.setShr(cursor.getString(cursor.getColumnIndex("shr")));
				cgdd.setShrq(cursor.getString(cursor.getColumnIndex("shrq")));
				cgdd.setShuil(cursor.getDouble(cursor.getColumnIndex("shuil")));
				cgdd.setSl(cursor.getInt(cursor.getColumnIndex("sl")));
				cgdd.setSl2(cursor.getInt(cursor.getColumnIndex("sl2")));
				cgdd.setTjp(cursor.getString(cursor.getColumnIndex("tjp")));
				cgdd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
				cgdd.setUpdj(cursor.getString(cursor.getColumnIndex("updj")));
				cgdd.setVth(cursor.getString(cursor.getColumnIndex("vth")));
				cgdd.setWgbz(cursor.getInt(cursor.getColumnIndex("wgbz")));
				cgdd.setXd(cursor.getString(cursor.getColumnIndex("xd")));
				cgdd.setXgr(cursor.getString(cursor.getColumnIndex("xgr")));
				cgdd.setXm(cursor.getString(cursor.getColumnIndex("xm")));
				cgdd.setXzhl(cursor.getString(cursor.getColumnIndex("xzhl")));
				cgdd.setZdr(cursor.getString(cursor.getColumnIndex("zdr")));
				cgdd.setZh(cursor.getString(cursor.getColumnIndex("zh")));
				cgdd.setZllx(cursor.getString(cursor.getColumnIndex("zllx")));
				cgdd.setZrje(cursor.getDouble(cursor.getColumnIndex("zrje")));
				cgdd.setZsp(cursor.getString(cursor.getColumnIndex("zsp")));
				cgdd.setOldsl2(cursor.getInt(cursor.getColumnIndex("oldsl2")));
				cgdd.setOldsl(cursor.getInt(cursor.getColumnIndex("oldsl")));
				cgdd.setPhmx(cursor.getString(cursor.getColumnIndex("phmx")));
				cgdds.add(cgdd);
			}
			// Returning from inside try still runs the finally block, so cursor and database are
			// closed before the caller gets the list.
			return cgdds;
		} catch (Exception e) {
			// After a failure the rows mapped so far are returned, so the caller cannot tell a
			// partial list from a complete one.
			e.printStackTrace();
			return cgdds;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}
	/**
	 * 查询采购订单统计信息
	 */
	public List<Cgdd> findCount(String status) {
		// Groups cgdd_db rows by ddbh for one status value. Joining gyszl on khbh means only rows
		// with a matching gyszl entry are counted. Each group becomes one Cgdd holding summed sl2
		// and sl plus max() of ddbh, khmc and khbh, which gives one definite value per group. The
		// grouped ddbh goes into the Cgdd's dh field, not its ddbh field.
		List<Cgdd> cgdds = new ArrayList<>();
		String sql = "select max(ddbh) as ddbh,sum(sl2) as sl2,sum(sl) as sl,max(k.khmc) as khmc,max(k.khbh) as khbh from cgdd_db,gyszl as k where cgdd_db.khbh = k.khbh and cgdd_db.status = ? group by cgdd_db.ddbh";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			cursor = db.rawQuery(sql, new String[] { status });
			while (cursor.moveToNext()) {
				Cgdd cgdd = new Cgdd();
				cgdd.setDh(cursor.getString(cursor.getColumnIndex("ddbh")));
				// The summed sl2 is read as an int and sl as a double, so an sl2 total of 7.5
				// arrives as 7 while sl keeps its fraction.
				cgdd.setSl2(cursor.getInt(cursor.getColumnIndex("sl2")));
				cgdd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
				cgdd.setKhmc(cursor.getString(cursor.getColumnIndex("khmc")));
				cgdd.setKhbh(cursor.getString(cursor.getColumnIndex("khbh")));
				cgdds.add(cgdd);
			}
			return cgdds;
		} catch (Exception e) {
			e.printStackTrace();
			return cgdds;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}


	// 工厂寻单
	public List<Cgdd> findtm(String sqlcont, String sqluni, String gcdh,
			Context context) {
		// Finds cgdd rows whose product-table dtm or tm value is a leading part of sqlcont. sqluni
		// names the product table and is spliced into the SQL.
		List<Cgdd> ods = new ArrayList<Cgdd>();
		// SQLite's substr counts position 0 as the place before the first character, so substr(?,
		// 0, length(dtm) + 1) returns the first length(dtm) characters of the bound string. With
		// dtm 'AB12' and sqlcont 'AB12XY', substr yields 'AB12' and the row matches. The <> ''
		// tests stop an empty dtm or tm from matching every input, because substr(?, 0, 1) is the
		// empty string. cgdd as created here has neither column, so both come from the product
		// table.
		String sql = "select cgdd.*,main.pm as pm,main.qttm as qttm,main.dw as dw,main.dw2 as dw2,"
				+ "main.cd as cd,main.gg as gg,main.ys as ys,main.ggmx as ggmx,main.ysmx as ysmx,main.hsgx as hsgx,main.qyph as qyph from cgdd,CPZL"
				+ sqluni
				+ " as main "
				+ "where cgdd.cpbh = main.cpbh and ((dtm = substr(?,0,length(dtm)+1)"
				+ " and dtm <>'') or (tm = substr(?,0,length(tm)+1) and tm <>''))";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			cursor = db.rawQuery(sql, new String[] { sqlcont, sqlcont });
			while (cursor.moveToNext()) {
				Cgdd cgdd = new Cgdd();
				Product p = new Product();
				// cpuni is cgdd's own column. This query selects no uni from the product table.
				p.setUni(cursor.getString(cursor.getColumnIndex("cpuni")));
				p.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
				p.setPm(cursor.getString(cursor.getColumnIndex("pm")));
				p.setDw(cursor.getString(cursor.getColumnIndex("dw")));
				p.setDw2(cursor.getString(cursor.getColumnIndex("dw2")));
				p.setCd(cursor.getString(cursor.getColumnIndex("cd")));
				p.setGg(cursor.getString(cursor.getColumnIndex("gg")));
				p.setYs(cursor.getString(cursor.getColumnIndex("ys")));
				p.setYsmx(cursor.getString(cursor.getColumnIndex("ysmx")));
				p.setGgmx(cursor.getString(cursor.getColumnIndex("ggmx")));
				p.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
				// 条码取自 qttm
				p.setTm(cursor.getString(cursor.getColumnIndex("qttm")));
				p.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
				cgdd.setProduct(p);
				cgdd.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
				cgdd.setZsl(cursor.getInt(cursor.getColumnIndex("zsl")));
				cgdd.setWgsl(cursor.getDouble(cursor.getColumnIndex("wgsl")));
				cgdd.setThsl(cursor.getDouble(cursor.getColumnIndex("thsl")));
				cgdd.setBb(cursor.getString(cursor.getColumnIndex("bb")));
				cgdd.setBssl(cursor.getDouble(cursor.getColumnIndex("bssl")));
				cgdd.setBszr(cursor.getDouble(cursor.getColumnIndex("bszr")));
				cgdd.setBzsj(cursor.getDouble(cursor.getColumnIndex("bzsj")));
				cgdd.setCbdj(cursor.getDouble(cursor.getColumnIndex("cbdj")));
				cgdd.setCkjj(cursor.getDouble(cursor.getColumnIndex("ckjj")));
				cgdd.setCusbh(cursor.getString(cursor.getColumnIndex("cusbh")));
				cgdd.setCuspm(cursor.getString(cursor.getColumnIndex("cuspm")));
				cgdd.setCx(cursor.getString(cursor.getColumnIndex("cx")));
				cgdd.setCxdh(cursor.getString(cursor.getColumnIndex("cxdh")));
				cgdd.setDdbh(cursor.getString(cursor.getColumnIndex("ddbh")));
				cgdd.setDh(cursor.getString(cursor.getColumnIndex("dh")));
				cgdd.setDj(cursor.getDouble(cursor.getColumnIndex("dj")));
				cgdd.setDjbz(cursor.getString(cursor.getColumnIndex("djbz")));
				cgdd.setDjdw(cursor.getInt(cursor.getColumnIndex("djdw")));
				cgdd.setDt(cursor.getString(cursor.getColumnIndex("dt")));
				cgdd.setFdkl(cursor.getDouble(cursor.getColumnIndex("fdkl")));
				cgdd.setFlmc(cursor.getString(cursor.getColumnIndex("flmc")));
				cgdd.setFzsl(cursor.getDouble(cursor.getColumnIndex("fzsl")));
				cgdd.setHh(cursor.getInt(cursor.getColumnIndex("hh")));
				cgdd.setHl(cursor.getDouble(cursor.getColumnIndex("hl")));
				cgdd.setHth(cursor.getString(cursor.getColumnIndex("hth")));
				cgdd.setJe(cursor.getDouble(cursor.getColumnIndex("je")));
				cgdd.setJgfsxh(cursor.getString(cursor.getColumnIndex("jgfsxh")));
				cgdd.setJhbz(cursor.getInt(cursor.getColumnIndex("jhbz")));
				cgdd.setJhrq(cursor.getString(cursor.getColumnIndex("jhrq")));
				cgdd.setJlgg(cursor.getString(cursor.getColumnIndex("jlgg")));
				cgdd.setJsdj(cursor.getDouble(cursor.getColumnIndex("jsdj")));
				cgdd.setKhbh(cursor.getString(cursor.getColumnIndex("khbh")));
				cgdd.setKhdh(cursor.getString(cursor.getColumnIndex("khdh")));
				cgdd.setKl(cursor.getDouble(cursor.getColumnIndex("kl")));
				cgdd.setKwbh(cursor.getString(cursor.getColumnIndex("kwbh")));
				cgdd.setKwmx(cursor.getString(cursor.getColumnIndex("kwmx")));
				cgdd.setLj(cursor.getDouble(cursor.getColumnIndex("lj")));
				cgdd.setNdj(cursor.getDouble(cursor.getColumnIndex("ndj")));
				cgdd.setNozk(cursor.getString(cursor.getColumnIndex("nozk")));
				cgdd.setPacket(cursor.getString(cursor.getColumnIndex("packet")));
				cgdd.setPagnum(cursor.getInt(cursor.getColumnIndex("pagnum")));
				cgdd.setPartcode(cursor.getString(cursor
						.getColumnIndex("partcode")));
				cgdd.setPartdh(cursor.getString(cursor.getColumnIndex("partdh")));
				cgdd.setPh(cursor.getString(cursor.getColumnIndex("ph")));
				cgdd.setPhh(cursor.getInt(cursor.getColumnIndex("phh")));
				cgdd.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
				cgdd.setRq(cursor.getString(cursor.getColumnIndex("rq")));
				cgdd.setSgdj(cursor.getString(cursor.getColumnIndex("sgdj")));
				cgdd.setShr(cursor.getString(cursor.getColumnIndex("shr")));
				cgdd.setShrq(cursor.getString(cursor.getColumnIndex("shrq")));
				cgdd.setShuil(cursor.getDouble(cursor.getColumnIndex("shuil")));
				cgdd.setSl(cursor.getInt(cursor.getColumnIndex("sl")));
				cgdd.setSl2(cursor.getInt(cursor.getColumnIndex("sl2")));
				cgdd.setTjp(cursor.getString(cursor.getColumnIndex("tjp")));
				cgdd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
				cgdd.setUpdj(cursor.getString(cursor.getColumnIndex("updj")));
				cgdd.setVth(cursor.getString(cursor.getColumnIndex("vth")));
				cgdd.setWgbz(cursor.getInt(cursor.getColumnIndex("wgbz")));
				cgdd.setXd(cursor.getString(cursor.getColumnIndex("xd")));
				cgdd.setXgr(cursor.getString(cursor.getColumnIndex("xgr")));
				cgdd.setXm(cursor.getString(cursor.getColumnIndex("xm")));
				cgdd.setXzhl(cursor.getString(cursor.getColumnIndex("xzhl")));
				cgdd.setZdr(cursor.getString(cursor.getColumnIndex("zdr")));
				cgdd.setZh(cursor.getString(cursor.getColumnIndex("zh")));
				cgdd.setZllx(cursor.getString(cursor.getColumnIndex("zllx")));
				cgdd.setZrje(cursor.getDouble(cursor.getColumnIndex("zrje")));
				cgdd.setZsp(cursor.getString(cursor.getColumnIndex("zsp")));
				cgdd.setOldsl2(cursor.getInt(cursor.getColumnIndex("oldsl2")));
				cgdd.setOldsl(cursor.getInt(cursor.getColumnIndex("oldsl")));
				cgdd.setPhmx(cursor.getString(cursor.getColumnIndex("phmx")));
				ods.add(cgdd);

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
		return ods;
	}

	// 销售寻单条码
	public List<XSD> findxsdtm(String sqlcont, String sqluni, String htbh,
			Context context) {
		// Applies findtm's prefix match to newxsd rows joined with CPZL+sqluni. Each row becomes
		// an XSD whose Product carries the product-table fields, with its tm filled from qttm.
		List<XSD> xsds = new ArrayList<XSD>();
		String sql = "select newxsd.*,main.cpuni as cpuni,main.pm as pm,main.qttm as qttm,main.dw as dw,main.dw2 as dw2,"
				+ "main.cd as cd,main.gg as gg,main.ys as ys,main.ggmx as ggmx,main.ysmx as ysmx,main.hsgx as hsgx,main.qyph as qyph from newxsd,CPZL"
				+ sqluni
				+ " as main "
				+ "where newxsd.cpbh = main.cpbh and ((dtm = substr(?,0,length(dtm)+1)"
				+ " and dtm <>'') or (tm = substr(?,0,length(tm)+1) and tm <>''))";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			// sqlcont is bound twice, first for the dtm test and then for the tm test, matching
			// the placeholder order.
			cursor = db.rawQuery(sql, new String[] { sqlcont, sqlcont });
			while (cursor.moveToNext()) {
				XSD xsd = new XSD();
				// 绑定的产品
				Product p = new Product();
				p.setPm(cursor.getString(cursor.getColumnIndex("pm")));
				p.setUni(cursor.getString(cursor.getColumnIndex("cpuni")));
				p.setDw(cursor.getString(cursor.getColumnIndex("dw")));
				p.setDw2(cursor.getString(cursor.getColumnIndex("dw2")));
				p.setGg(cursor.getString(cursor.getColumnIndex("gg")));
				p.setYs(cursor.getString(cursor.getColumnIndex("ys")));
				p.setCd(cursor.getString(cursor.getColumnIndex("cd")));
				p.setYsmx(cursor.getString(cursor.getColumnIndex("ysmx")));
				p.setGgmx(cursor.getString(cursor.getColumnIndex("ggmx")));
				p.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
				p.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
				p.setTm(cursor.getString(cursor.getColumnIndex("qttm")));
				// XSD fields are copied one by one from newxsd's columns. cx, xd, zsp, tjp, nozk
				// and packet are read with getInt here, whereas the Cgdd mappings above read those
				// names as strings.
				xsd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
				xsd.setZh(cursor.getString(cursor.getColumnIndex("zh")));
				xsd.setHh(cursor.getInt(cursor.getColumnIndex("hh")));
				xsd.setPhh(cursor.getInt(cursor.getColumnIndex("phh")));
				xsd.setDh(cursor.getString(cursor.getColumnIndex("dh")));
				xsd.setPartdh(cursor.getString(cursor.getColumnIndex("partdh")));
				xsd.setPhmx(cursor.getString(cursor.getColumnIndex("phmx")));
				xsd.setKhdh(cursor.getString(cursor.getColumnIndex("khdh")));
				xsd.setRq(cursor.getString(cursor.getColumnIndex("rq")));
				xsd.setDdbh(cursor.getString(cursor.getColumnIndex("ddbh")));
				xsd.setHth(cursor.getString(cursor.getColumnIndex("hth")));
				xsd.setZllx(cursor.getString(cursor.getColumnIndex("zllx")));
				xsd.setKhbh(cursor.getString(cursor.getColumnIndex("khbh")));
				// 库位只带编号
				xsd.setKwbh(new Part("", "", cursor.getString(cursor
						.getColumnIndex("kwbh"))));
				xsd.setKwmx(cursor.getString(cursor.getColumnIndex("kwmx")));
				p.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
				p.setCusbh(cursor.getString(cursor.getColumnIndex("cusbh")));
				p.setCuspm(cursor.getString(cursor.getColumnIndex("cuspm")));
				p.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
				xsd.setWgsl(cursor.getDouble(cursor.getColumnIndex("wgsl")));
				xsd.setThsl(cursor.getDouble(cursor.getColumnIndex("thsl")));
				xsd.setCxsl(cursor.getDouble(cursor.getColumnIndex("cxsl")));
				xsd.setLj(cursor.getDouble(cursor.getColumnIndex("lj")));
				xsd.setDj(cursor.getDouble(cursor.getColumnIndex("dj")));
				xsd.setBzsj(cursor.getDouble(cursor.getColumnIndex("bzsj")));
				xsd.setSgdj(cursor.getDouble(cursor.getColumnIndex("sgdj")));
				xsd.setDjdw(cursor.getInt(cursor.getColumnIndex("djdw")));
				xsd.setJe(cursor.getDouble(cursor.getColumnIndex("je")));
				xsd.setKl(cursor.getDouble(cursor.getColumnIndex("kl")));
				xsd.setBb(cursor.getString(cursor.getColumnIndex("bb")));
				xsd.setHl(cursor.getDouble(cursor.getColumnIndex("hl")));
				xsd.setShuil(cursor.getString(cursor.getColumnIndex("shuil")));
				xsd.setPh(cursor.getString(cursor.getColumnIndex("ph")));
				xsd.setCbdj(cursor.getDouble(cursor.getColumnIndex("cbdj")));
				xsd.setJsdj(cursor.getDouble(cursor.getColumnIndex("jsdj")));
				xsd.setZrje(cursor.getDouble(cursor.getColumnIndex("zrje")));
				xsd.setZdr(cursor.getString(cursor.getColumnIndex("zdr")));
				xsd.setXgr(cursor.getString(cursor.getColumnIndex("xgr")));
				xsd.setShr(cursor.getString(cursor.getColumnIndex("shr")));
				xsd.setCx(cursor.getInt(cursor.getColumnIndex("cx")));
				xsd.setXm(cursor.getString(cursor.getColumnIndex("xm")));
				xsd.setXd(cursor.getInt(cursor.getColumnIndex("xd")));
				xsd.setDt(cursor.getString(cursor.getColumnIndex("dt")));
				xsd.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
				xsd.setJgfsxh(cursor.getString(cursor.getColumnIndex("jgfsxh")));
				xsd.setDjbz(cursor.getString(cursor.getColumnIndex("djbz")));
				xsd.setCxdh(cursor.getString(cursor.getColumnIndex("cxdh")));
				xsd.setXzhl(cursor.getString(cursor.getColumnIndex("xzhl")));
				xsd.setUpdj(cursor.getString(cursor.getColumnIndex("updj")));
				xsd.setZsp(cursor.getInt(cursor.getColumnIndex("zsp")));
				xsd.setTjp(cursor.getInt(cursor.getColumnIndex("tjp")));
				xsd.setNozk(cursor.getInt(cursor.getColumnIndex("nozk")));
				xsd.setZzp(cursor.getInt(cursor.getColumnIndex("zzp")));
				xsd.setZzdh(cursor.getString(cursor.getColumnIndex("zzdh")));
				xsd.setPartcode(cursor.getString(cursor.getColumnIndex("partcode")));
				xsd.setCkjj(cursor.getDouble(cursor.getColumnIndex("ckjj")));
				xsd.setNdj(cursor.getDouble(cursor.getColumnIndex("ndj")));
				xsd.setJhrq(cursor.getString(cursor.getColumnIndex("jhrq")));
				xsd.setShrq(cursor.getString(cursor.getColumnIndex("shrq")));
				xsd.setPagnum(cursor.getInt(cursor.getColumnIndex("pagnum")));
				xsd.setHsr(cursor.getString(cursor.getColumnIndex("hsr")));
				xsd.setWgbz(cursor.getInt(cursor.getColumnIndex("wgbz")));
				xsd.setJhbz(cursor.getInt(cursor.getColumnIndex("jhbz")));
				xsd.setPacket(cursor.getInt(cursor.getColumnIndex("packet")));
				xsd.setPje(cursor.getString(cursor.getColumnIndex("pje")));
				xsd.setBoxid(cursor.getString(cursor.getColumnIndex("boxid")));
				xsd.setFdkl(cursor.getString(cursor.getColumnIndex("fdkl")));
				xsd.setNotzx(cursor.getInt(cursor.getColumnIndex("notzx")));
				xsd.setFzsl(cursor.getString(cursor.getColumnIndex("fzsl")));
				xsd.setBssl(cursor.getDouble(cursor.getColumnIndex("bssl")));
				xsd.setJlgg(cursor.getString(cursor.getColumnIndex("jlgg")));
				xsd.setBszr(cursor.getDouble(cursor.getColumnIndex("bszr")));
				xsd.setFlmc(cursor.getString(cursor.getColumnIndex("flmc")));
				xsd.setFromtype(cursor.getInt(cursor.getColumnIndex("fromtype")));
				xsd.setVth(cursor.getInt(cursor.getColumnIndex("vth")));
				xsd.setCusmc(cursor.getString(cursor.getColumnIndex("cusmc")));
				xsd.setDdsl(cursor.getDouble(cursor.getColumnIndex("ddsl")));
				xsd.setAllowqyph(cursor.getInt(cursor
						.getColumnIndex("allowqyph")));
				xsd.setFzdj(cursor.getDouble(cursor.getColumnIndex("fzdj")));
				xsd.setFzje(cursor.getDouble(cursor.getColumnIndex("fzje")));
				xsd.setCzje(cursor.getDouble(cursor.getColumnIndex("czje")));
				xsd.setDdrq(cursor.getString(cursor.getColumnIndex("ddrq")));
				xsd.setSjthsl(cursor.getDouble(cursor.getColumnIndex("sjthsl")));
				xsd.setThyy(cursor.getString(cursor.getColumnIndex("thyy")));
				// 发票号及发票日期
				xsd.setFph(cursor.getString(cursor.getColumnIndex("fph")));
				xsd.setFprq(cursor.getString(cursor.getColumnIndex("fprq")));
				xsd.setYjdh(cursor.getString(cursor.getColumnIndex("yjdh")));
				xsd.setBcdd(cursor.getInt(cursor.getColumnIndex("bcdd")));
				// 本次数量清零
				xsd.setSl2(0.0);
				xsd.setSl(0.0);
				// zsl, oldsl and oldsl2 keep their stored values even though sl2 and sl were set
				// to 0 just above.
				xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("zsl")));
				xsd.setOldsmallsl(cursor.getDouble(cursor
						.getColumnIndex("oldsl")));
				xsd.setOldbigsl(cursor.getDouble(cursor
						.getColumnIndex("oldsl2")));
				xsd.setProduct(p);
				xsds.add(xsd);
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
		return xsds;
	}

	/**
	 * 获取产品总数
	 * 
	 * @param filter
	 *            查询过滤条件/ null
	 * @param sqluni
	 *            CPZL表名后缀
	 * @param _isCGXSD
	 *            true=找CGDD false=找XSD
	 * @return 返回产品数量
	 */
	public int findCounts(String filter, int ph, String sqluni,
			boolean _isCGXSD, Context context) {
		// Counts joined rows of cgdd, when _isCGXSD is true, or newxsd, when false, against
		// CPZL+sqluni under the condition CPZLTJ.getCPzl builds from filter. That condition is
		// spliced into the SQL, so nothing is bound. count(*) always returns one row, so 0 means
		// either no matches or a failure.
		int counts = 0;
		String sql;
		if (_isCGXSD) {
			sql = "select count(*) as counts from cgdd,CPZL" + sqluni
					+ " as main where cgdd.cpbh = main.cpbh and ("
					+ CPZLTJ.getCPzl(filter, context) + ")";
		} else {
			sql = "select count(*) as counts from newxsd,CPZL" + sqluni
					+ " as main where newxsd.cpbh = main.cpbh and ("
					+ CPZLTJ.getCPzl(filter, context) + ")";
		}
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			// rawQuery receives null arguments because the statement has no placeholders.
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				counts = cursor.getInt(cursor.getColumnIndex("counts"));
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
		return counts;
	}

	/**
	 * Returns, as a string, the value of the column named by lr from the first cgdd row whose dh
	 * matches, or "" when no row matches. lr is spliced into the select list and is also the name
	 * looked up in the cursor. For example, findCGDD("rq", "A1") runs select rq from cgdd where
	 * cgdd.dh = ? with "A1" bound.
	 */
	public String findCGDD(String lr, String dh) {
		String rq = "";
		String sql = "select " + lr + " from cgdd where cgdd.dh = ?";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			cursor = db.rawQuery(sql, new String[] { dh });
			if (cursor.moveToNext()) {
				// Only the first matching row is read. With several rows for the same dh, which
				// one comes first is not fixed, because the query has no order by.
				rq = cursor.getString(cursor.getColumnIndex(lr));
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
		return rq;
	}

    /**
     * 用订单的uni查询，查不到时返回传入的订单
     */
    public Cgdd find(Cgdd cgdd,String cpzlDb) {
        // Fetches the cgdd row with the given uni joined to CPZL+cpzlDb and returns a new Cgdd
        // built from it, or the argument itself when no row matches. hsgx is read from cgdd's own
        // column because this select list adds no product hsgx. The Product receives only uni,
        // cpbh, dw, dw2, cd, gg, ys, tm and pm.
        String sql="select cgdd.*,c.pm as pm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.ys as ys,c.gg as gg,c.cd as cd from cgdd,CPZL"+cpzlDb+" as c where cgdd.cpbh = c.cpbh and cgdd.uni = ?";
        Cursor cursor=null;
        SQLiteDatabase sqLiteDatabase=null;
        try {
            sqLiteDatabase=getDB();
            cursor=sqLiteDatabase.rawQuery(sql,new String[]{cgdd.getUni()});
            if (cursor.moveToNext()){
                // The argument is replaced before any column is read. If a read then throws, the
                // caller receives this partly filled object, not the original.
                cgdd=new Cgdd();
               //读取产品信息
                Product product=new Product();
                product.setUni(cursor.getString(cursor.getColumnIndex("cpuni")));
                product.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
                product.setDw(cursor.getString(cursor.getColumnIndex("dw")));
                product.setDw2(cursor.getString(cursor.getColumnIndex("dw2")));
                product.setCd(cursor.getString(cursor.getColumnIndex("cd")));
                product.setGg(cursor.getString(cursor.getColumnIndex("gg")));
                product.setYs(cursor.getString(cursor.getColumnIndex("ys")));
                product.setTm(cursor.getString(cursor.getColumnIndex("tm")));
                product.setPm(cursor.getString(cursor.getColumnIndex("pm")));
                cgdd.setProduct(product);
                cgdd.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
                cgdd.setZsl(cursor.getInt(cursor.getColumnIndex("zsl")));
                cgdd.setWgsl(cursor.getDouble(cursor.getColumnIndex("wgsl")));
                cgdd.setThsl(cursor.getDouble(cursor.getColumnIndex("thsl")));
                cgdd.setBb(cursor.getString(cursor.getColumnIndex("bb")));
                cgdd.setBssl(cursor.getDouble(cursor.getColumnIndex("bssl")));
                cgdd.setBszr(cursor.getDouble(cursor.getColumnIndex("bszr")));
                cgdd.setBzsj(cursor.getDouble(cursor.getColumnIndex("bzsj")));
                cgdd.setCbdj(cursor.getDouble(cursor.getColumnIndex("cbdj")));
                cgdd.setCkjj(cursor.getDouble(cursor.getColumnIndex("ckjj")));
                cgdd.setCusbh(cursor.getString(cursor.getColumnIndex("cusbh")));
                cgdd.setCuspm(cursor.getString(cursor.getColumnIndex("cuspm")));
                cgdd.setCx(cursor.getString(cursor.getColumnIndex("cx")));
                cgdd.setCxdh(cursor.getString(cursor.getColumnIndex("cxdh")));
                cgdd.setDdbh(cursor.getString(cursor.getColumnIndex("ddbh")));
                cgdd.setDh(cursor.getString(cursor.getColumnIndex("dh")));
                cgdd.setDj(cursor.getDouble(cursor.getColumnIndex("dj")));
                cgdd.setDjbz(cursor.getString(cursor.getColumnIndex("djbz")));
                cgdd.setDjdw(cursor.getInt(cursor.getColumnIndex("djdw")));
                cgdd.setDt(cursor.getString(cursor.getColumnIndex("dt")));
                cgdd.setFdkl(cursor.getDouble(cursor.getColumnIndex("fdkl")));
                cgdd.setFlmc(cursor.getString(cursor.getColumnIndex("flmc")));
                cgdd.setFzsl(cursor.getDouble(cursor.getColumnIndex("fzsl")));
                cgdd.setHh(cursor.getInt(cursor.getColumnIndex("hh")));
                cgdd.setHl(cursor.getDouble(cursor.getColumnIndex("hl")));
                cgdd.setHth(cursor.getString(cursor.getColumnIndex("hth")));
                cgdd.setJe(cursor.getDouble(cursor.getColumnIndex("je")));
                cgdd.setJgfsxh(cursor.getString(cursor.getColumnIndex("jgfsxh")));
                cgdd.setJhbz(cursor.getInt(cursor.getColumnIndex("jhbz")));
                cgdd.setJhrq(cursor.getString(cursor.getColumnIndex("jhrq")));
                cgdd.setJlgg(cursor.getString(cursor.getColumnIndex("jlgg")));
                cgdd.setJsdj(cursor.getDouble(cursor.getColumnIndex("jsdj")));
                cgdd.setKhbh(cursor.getString(cursor.getColumnIndex("khbh")));
                cgdd.setKhdh(cursor.getString(cursor.getColumnIndex("khdh")));
                cgdd.setKl(cursor.getDouble(cursor.getColumnIndex("kl")));
                cgdd.setKwbh(cursor.getString(cursor.getColumnIndex("kwbh")));
                cgdd.setKwmx(cursor.getString(cursor.getColumnIndex("kwmx")));
                cgdd.setLj(cursor.getDouble(cursor.getColumnIndex("lj")));
                cgdd.setNdj(cursor.getDouble(cursor.getColumnIndex("ndj")));
                cgdd.setNozk(cursor.getString(cursor.getColumnIndex("nozk")));
                cgdd.setPacket(cursor.getString(cursor.getColumnIndex("packet")));
                cgdd.setPagnum(cursor.getInt(cursor.getColumnIndex("pagnum")));
                cgdd.setPartcode(cursor.getString(cursor.getColumnIndex("partcode")));
                cgdd.setPartdh(cursor.getString(cursor.getColumnIndex("partdh")));
                cgdd.setPh(cursor.getString(cursor.getColumnIndex("ph")));
                cgdd.setPhh(cursor.getInt(cursor.getColumnIndex("phh")));
                cgdd.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
                cgdd.setRq(cursor.getString(cursor.getColumnIndex("rq")));
                cgdd.setSgdj(cursor.getString(cursor.getColumnIndex("sgdj")));
                cgdd.setShr(cursor.getString(cursor.getColumnIndex("shr")));
                cgdd.setShrq(cursor.getString(cursor.getColumnIndex("shrq")));
                cgdd.setShuil(cursor.getDouble(cursor.getColumnIndex("shuil")));
                cgdd.setSl(cursor.getInt(cursor.getColumnIndex("sl")));
                cgdd.setSl2(cursor.getInt(cursor.getColumnIndex("sl2")));
                cgdd.setTjp(cursor.getString(cursor.getColumnIndex("tjp")));
                cgdd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
                cgdd.setUpdj(cursor.getString(cursor.getColumnIndex("updj")));
                cgdd.setVth(cursor.getString(cursor.getColumnIndex("vth")));
                cgdd.setWgbz(cursor.getInt(cursor.getColumnIndex("wgbz")));
                cgdd.setXd(cursor.getString(cursor.getColumnIndex("xd")));
                cgdd.setXgr(cursor.getString(cursor.getColumnIndex("xgr")));
                cgdd.setXm(cursor.getString(cursor.getColumnIndex("xm")));
                cgdd.setXzhl(cursor.getString(cursor.getColumnIndex("xzhl")));
                cgdd.setZdr(cursor.getString(cursor.getColumnIndex("zdr")));
                cgdd.setZh(cursor.getString(cursor.getColumnIndex("zh")));
                cgdd.setZllx(cursor.getString(cursor.getColumnIndex("zllx")));
                cgdd.setZrje(cursor.getDouble(cursor.getColumnIndex("zrje")));
                cgdd.setZsp(cursor.getString(cursor.getColumnIndex("zsp")));
                cgdd.setOldsl2(cursor.getInt(cursor.getColumnIndex("oldsl2")));
                cgdd.setOldsl(cursor.getInt(cursor.getColumnIndex("oldsl")));
                cgdd.setPhmx(cursor.getString(cursor.getColumnIndex("phmx")));
                // Returning from inside try still runs finally, so both handles are closed before
                // the object reaches the caller.
                return cgdd;
            }

        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
            if(sqLiteDatabase!=null){
                sqLiteDatabase.close();
            }
        }
        return cgdd;
    }

    /**
     * 根据销售订单的 uni查询销售订单
     * @param xsds
     * @param cpzlDb  产品表
     * @return
     */
    public XSD find(XSD xsds,String cpzlDb){
        // Fetches the newxsd row with the uni of xsds joined to CPZL+cpzlDb. It returns null when
        // no row matches or when the query fails before a row is reached. qttm is stored on the
        // XSD itself, not on its Product, and the Product uni comes from the product table's uni,
        // aliased cpuni.
        String sql= "select newxsd.*,c.pm as pm,c.qttm as qttm,c.dw as dw,c.dw2 as dw2,c.uni as cpuni from newxsd,CPZL"+cpzlDb+" as c where newxsd.cpbh = c.cpbh and newxsd.uni = ?";
        Cursor cursor=null;
        SQLiteDatabase sqLiteDatabase=null;
        // xsd stays null until a row is found. A failure after that point returns the partly
        // filled object, since the assignment has already happened.
        XSD xsd=null;
        try {
            sqLiteDatabase=getDB();
            cursor=sqLiteDatabase.rawQuery(sql,new String[]{xsds.getUni()});
            if(cursor.moveToNext()){
                xsd=new XSD();
                Product p=new Product();
                p.setPm(cursor.getString(cursor.getColumnIndex("pm")));
                p.setDw(cursor.getString(cursor.getColumnIndex("dw")));
                p.setDw2(cursor.getString(cursor.getColumnIndex("dw2")));
               p.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
               p.setCusbh(cursor.getString(cursor.getColumnIndex("cusbh")));
               p.setCuspm(cursor.getString(cursor.getColumnIndex("cuspm")));
               p.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
               p.setUni(cursor.getString(cursor.getColumnIndex("cpuni")));
                xsd.setProduct(p);
                xsd.setQttm(cursor.getString(cursor.getColumnIndex("qttm")));
                xsd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
                xsd.setZh(cursor.getString(cursor.getColumnIndex("zh")));
                xsd.setHh(cursor.getInt(cursor.getColumnIndex("hh")));
                xsd.setPhh(cursor.getInt(cursor.getColumnIndex("phh")));
                xsd.setDh(cursor.getString(cursor.getColumnIndex("dh")));
                xsd.setPartdh(cursor.getString(cursor.getColumnIndex("partdh")));
                xsd.setKhdh(cursor.getString(cursor.getColumnIndex("khdh")));
                xsd.setRq(cursor.getString(cursor.getColumnIndex("rq")));
                xsd.setDdbh(cursor.getString(cursor.getColumnIndex("ddbh")));
                xsd.setHth(cursor.getString(cursor.getColumnIndex("hth")));
                xsd.setZllx(cursor.getString(cursor.getColumnIndex("zllx")));
                xsd.setKhbh(cursor.getString(cursor.getColumnIndex("khbh")));
                // kwbh comes back as a Part with the stored code as its third constructor argument
                // and empty strings for the first two. This matches insert(XSD), which stores only
                // getKwbh().getLbcode().
                xsd.setKwbh(new Part("","",cursor.getString(cursor.getColumnIndex("kwbh"))));
                xsd.setKwmx(cursor.getString(cursor.getColumnIndex("kwmx")));
                xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2")));
                xsd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
                xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("zsl")));
                xsd.setWgsl(cursor.getDouble(cursor.getColumnIndex("wgsl")));
                xsd.setThsl(cursor.getDouble(cursor.getColumnIndex("thsl")));
                xsd.setCxsl(cursor.getDouble(cursor.getColumnIndex("cxsl")));
                xsd.setLj(cursor.getDouble(cursor.getColumnIndex("lj")));
                xsd.setDj(cursor.getDouble(cursor.getColumnIndex("dj")));
                xsd.setBzsj(cursor.getDouble(cursor.getColumnIndex("bzsj")));
                xsd.setSgdj(cursor.getDouble(cursor.getColumnIndex("sgdj")));
                xsd.setDjdw(cursor.getInt(cursor.getColumnIndex("djdw")));
                xsd.setJe(cursor.getDouble(cursor.getColumnIndex("je")));
               xsd.setKl(cursor.getDouble(cursor.getColumnIndex("kl")));
                xsd.setBb(cursor.getString(cursor.getColumnIndex("bb")));
                xsd.setHl(cursor.getDouble(cursor.getColumnIndex("hl")));
                xsd.setShuil(cursor.getString(cursor.getColumnIndex("shuil")));
                xsd.setPh(cursor.getString(cursor.getColumnIndex("ph")));
                xsd.setCbdj(cursor.getDouble(cursor.getColumnIndex("cbdj")));
                xsd.setJsdj(cursor.getDouble(cursor.getColumnIndex("jsdj")));
                xsd.setZrje(cursor.getDouble(cursor.getColumnIndex("zrje")));
                xsd.setZdr(cursor.getString(cursor.getColumnIndex("zdr")));
                xsd.setXgr(cursor.getString(cursor.getColumnIndex("xgr")));
                xsd.setShr(cursor.getString(cursor.getColumnIndex("shr")));
                xsd.setCx(cursor.getInt(cursor.getColumnIndex("cx")));
                xsd.setXm(cursor.getString(cursor.getColumnIndex("xm")));
               xsd.setXd(cursor.getInt(cursor.getColumnIndex("xd")));
                xsd.setDt(cursor.getString(cursor.getColumnIndex("dt")));
                xsd.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
                xsd.setJgfsxh(cursor.getString(cursor.getColumnIndex("jgfsxh")));
                xsd.setDjbz(cursor.getString(cursor.getColumnIndex("djbz")));
                xsd.setCxdh(cursor.getString(cursor.getColumnIndex("cxdh")));
                xsd.setXzhl(cursor.getString(cursor.getColumnIndex("xzhl")));
                xsd.setUpdj(cursor.getString(cursor.getColumnIndex("updj")));
                xsd.setZsp(cursor.getInt(cursor.getColumnIndex("zsp")));
                xsd.setTjp(cursor.getInt(cursor.getColumnIndex("tjp")));
                xsd.setNozk(cursor.getInt(cursor.getColumnIndex("nozk")));
                xsd.setZzp(cursor.getInt(cursor.getColumnIndex("zzp")));
                xsd.setZzdh(cursor.getString(cursor.getColumnIndex("zzdh")));
                xsd.setPartcode(cursor.getString(cursor.getColumnIndex("partcode")));
                xsd.setCkjj(cursor.getDouble(cursor.getColumnIndex("ckjj")));
                xsd.setNdj(cursor.getDouble(cursor.getColumnIndex("ndj")));
                xsd.setJhrq(cursor.getString(cursor.getColumnIndex("jhrq")));
                xsd.setShrq(cursor.getString(cursor.getColumnIndex("shrq")));
                xsd.setPagnum(cursor.getInt(cursor.getColumnIndex("pagnum")));
                xsd.setHsr(cursor.getString(cursor.getColumnIndex("hsr")));
                xsd.setWgbz(cursor.getInt(cursor.getColumnIndex("wgbz")));
                xsd.setJhbz(cursor.getInt(cursor.getColumnIndex("jhbz")));
                xsd.setPacket(cursor.getInt(cursor.getColumnIndex("packet")));
                xsd.setPje(cursor.getString(cursor.getColumnIndex("pje")));
               xsd.setBoxid(cursor.getString(cursor.getColumnIndex("boxid")));
                xsd.setFdkl(cursor.getString(cursor.getColumnIndex("fdkl")));
                xsd.setNotzx(cursor.getInt(cursor.getColumnIndex("notzx")));
                xsd.setFzsl(cursor.getString(cursor.getColumnIndex("fzsl")));
                xsd.setBssl(cursor.getDouble(cursor.getColumnIndex("bssl")));
                xsd.setJlgg(cursor.getString(cursor.getColumnIndex("jlgg")));
                xsd.setBszr(cursor.getDouble(cursor.getColumnIndex("bszr")));
                xsd.setFlmc(cursor.getString(cursor.getColumnIndex("flmc")));
                xsd.setFromtype(cursor.getInt(cursor.getColumnIndex("fromtype")));
                xsd.setVth(cursor.getInt(cursor.getColumnIndex("vth")));
                xsd.setCusmc(cursor.getString(cursor.getColumnIndex("cusmc")));
                xsd.setDdsl(cursor.getDouble(cursor.getColumnIndex("ddsl")));
                xsd.setAllowqyph(cursor.getInt(cursor.getColumnIndex("allowqyph")));
                xsd.setFzdj(cursor.getDouble(cursor.getColumnIndex("fzdj")));
                xsd.setFzje(cursor.getDouble(cursor.getColumnIndex("fzje")));
                xsd.setCzje(cursor.getDouble(cursor.getColumnIndex("czje")));
                xsd.setDdrq(cursor.getString(cursor.getColumnIndex("ddrq")));
                xsd.setSjthsl(cursor.getDouble(cursor.getColumnIndex("sjthsl")));
                xsd.setThyy(cursor.getString(cursor.getColumnIndex("thyy")));
                xsd.setFph(cursor.getString(cursor.getColumnIndex("fph")));
                xsd.setFprq(cursor.getString(cursor.getColumnIndex("fprq")));
                xsd.setYjdh(cursor.getString(cursor.getColumnIndex("yjdh")));
                xsd.setBcdd(cursor.getInt(cursor.getColumnIndex("bcdd")));
                xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("oldsl")));
                xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("oldsl2")));
                return xsd;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
            if(sqLiteDatabase!=null){
                sqLiteDatabase.close();
            }
        }
        return xsd;
    }

    /**
     * 只拼出查询语句，不执行，始终返回null
     * @param dh
     * @param cpzlDb  产品表
     * @return
     */
    public XSD findXSDBT(String dh,String cpzlDb) {
        String sql="select newxsd.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.uni as cpuni from newxsd,CPZL"+cpzlDb+
                " as c where newxsd.cpbh = c.cpbh  and  newxsd.uni not in(select uni from newxsd_db where ddbh = '"+dh+"') order by newxsd.hh desc";
        return null;
    }

	
	/**
	 * Runs one of thirteen queries against jsjtxsd or jsjtxsd_db, chosen by count, and maps each
	 * row into an XSD with a nested Product. variables is read only by code 1; djbz is read only
	 * by codes 7 and 8 and their khmc step. uni is appended to CPZL and KHZL and put in front of
	 * part to form table names, and is spliced into the SQL along with code 1's CPZLTJ condition.
	 */
	public List<XSD> findJSJT(String content, String uni, int count, String cpbh, int variables, String khbh,
			String dh, int djbz, Context context) {
		List<XSD> list=new ArrayList<XSD>();
		String sql="";
		// Values are bound as arguments; String.valueOf keeps a null value as the text 'null'
		String[] args=null;
		switch (count) {
		case 1:
			sql="select jsjtxsd.*,"
					+"main.pm as pm,main.qttm as qttm,main.tm as tm,main.dw as dw,main.dw2 as dw2,main.gg as gg,"
					+"main.ys as ys,main.cd as cd,main.ysmx as ysmx,main.ggmx as ggmx,main.hsgx as hsgx,main.uni as cpuni,main.qyph as qyph"
					+" from jsjtxsd,CPZL"+uni+" as main where"
					+" jsjtxsd.cpbh = main.cpbh and ("+CPZLTJ.getCPzl( content,context)+")";
			// variables 7 adds group by cpbh, so each product yields one row. The columns not
			// grouped come from one of that product's rows.
			switch (variables) {
			case 7:
				sql+=" group by cpbh";
				break;
			}
			break;
		case 2:
			// The cpbh argument is bound to jsjtxsd_db.uni and dh to ddbh, so this code fetches
			// one JHHS row by its uni within a ddbh.
			sql="select jsjtxsd_db.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,"
					+"c.ys as ys,c.cd as cd,c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni,c.qyph as qyph"
					+" from jsjtxsd_db,CPZL"+uni+" as c where"
					+" jsjtxsd_db.cpbh = c.cpbh and jsjtxsd_db.uni = ?"
					+ " and"+" jsjtxsd_db.djbz = 'JHHS' and"
					+" jsjtxsd_db.ddbh = ?";
			args=new String[]{String.valueOf(cpbh), String.valueOf(dh)};
			break;
		case 3:
			// All jsjtxsd_db rows of a ddbh, newest dt first, with no djbz filter.
			sql="select jsjtxsd_db.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,"
					+"c.ys as ys,c.cd as cd,c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni,c.qyph as qyph"
					+" from jsjtxsd_db,CPZL"+uni+" as c where"
					+" jsjtxsd_db.cpbh = c.cpbh and jsjtxsd_db.ddbh = ?"
					+" order by jsjtxsd_db.dt desc";
			args=new String[]{String.valueOf(dh)};
			break;
		case 4:
			// JHHS rows of a ddbh whose (zsl − wgsl + thsl) − (sl2 × hsgx + sl) is exactly zero.
			// For example, zsl 50, wgsl 0, thsl 0, sl2 2, hsgx 20 and sl 10 give 50 − 50 = 0.
			sql="select n.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,"
					+"c.ys as ys,c.cd as cd,c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni,c.qyph as qyph"
					+" from jsjtxsd_db as n,CPZL"+uni+" as c where"
					+" n.cpbh = c.cpbh and n.djbz = 'JHHS' and (n.zsl-n.wgsl+n.thsl)-"
					+"((n.sl2 * n.hsgx)+n.sl) == 0 and n.ddbh = ? order by n.hh desc";
			args=new String[]{String.valueOf(dh)};
			break;
		case 5:
			// Same difference, below zero. jsjtxsd_db is read under the alias jsjtxsd, so
			// jsjtxsd.* here expands jsjtxsd_db's columns; there is no djbz filter.
			sql="select jsjtxsd.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,"
					+"c.ys as ys,c.cd as cd,c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni,c.qyph as qyph"
					+" from jsjtxsd_db as jsjtxsd,CPZL"+uni+" as c where "
					+"jsjtxsd.cpbh = c.cpbh  and (jsjtxsd.zsl-jsjtxsd.wgsl+jsjtxsd.thsl)-"
					+"((jsjtxsd.sl2 * jsjtxsd.hsgx)+jsjtxsd.sl) < 0 and jsjtxsd.ddbh = ? order by jsjtxsd.hh desc";
			args=new String[]{String.valueOf(dh)};
			break;
		case 6:
			// Same difference, above zero, on jsjtxsd_db aliased as jsjtxsd and limited to one
			// ddbh.
			sql="select jsjtxsd.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,"
					+"c.ys as ys,c.cd as cd,c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni,c.qyph as qyph"
					+" from jsjtxsd_db as jsjtxsd,CPZL"+uni+" as c where "
					+"jsjtxsd.cpbh = c.cpbh  and (jsjtxsd.zsl-jsjtxsd.wgsl+jsjtxsd.thsl)-"
					+"((jsjtxsd.sl2 * jsjtxsd.hsgx)+jsjtxsd.sl) > 0 and jsjtxsd.ddbh = ? order by jsjtxsd.hh desc";
			args=new String[]{String.valueOf(dh)};
			break;
		case 7:
			// djbz chooses the table that supplies the name for khbh. djbz 0 and 1 join KHZL+uni
			// on khbh and also select lxkh; djbz 2 joins uni+part on lbcode, takes lbname as khmc,
			// and selects no lxkh.
			switch (djbz) {
			case 0:
			case 1:
				// The sums have no group by, so all matching rows collapse into exactly one result
				// row, even when nothing matches. In that case its columns are NULL. Otherwise the
				// star columns come from one of the matched rows, not from a total.
				sql = "select jsjtxsd.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg," +
						"c.ys as ys,c.cd as cd,c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni,c.qyph as qyph"
						+ ",k.khmc,k.lxkh,c.uni as cpuni,sum(oldsl) as oldsl_1, sum(oldsl2) as oldsl_2,sum(zsl) as oldzsl"
						+" from jsjtxsd,CPZL"+uni+" as c,KHZL"+uni+" as k where jsjtxsd.cpbh = c.cpbh and jsjtxsd.khbh = ?"
						+" and c.cpbh = ? " +
						"and jsjtxsd.khbh = k.khbh";
				args=new String[]{String.valueOf(khbh), String.valueOf(cpbh)};
				break;
			case 2:
				sql = "select jsjtxsd.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg," +
						"c.ys as ys,c.cd as cd,c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni,c.qyph as qyph"
						+ ",p.lbname as khmc,c.uni as cpuni,sum(oldsl) as oldsl_1, sum(oldsl2) as oldsl_2,sum(zsl) as oldzsl"
						+" from jsjtxsd,CPZL"+uni+" as c,"+uni+"part as p where jsjtxsd.cpbh = c.cpbh and jsjtxsd.khbh = ?"
						+" and c.cpbh = ? " +
						"and jsjtxsd.khbh = p.lbcode";
				args=new String[]{String.valueOf(khbh), String.valueOf(cpbh)};
				break;
			}
			break;
		case 8:
			// Code 8 groups by khbh, giving one XSD per khbh for the product. sl, sl2, oldsl and
			// oldsl2 are summed, and zsl − wgsl + thsl is summed into newzsl. djbz again chooses
			// KHZL or the part table.
			switch (djbz) {
			case 0:
			case 1:
				// For example, two rows of one khbh with (zsl, wgsl, thsl) of (10, 2, 1) and (5,
				// 0, 0) give newzsl = 9 + 5 = 14.
				sql="select jsjtxsd.*,k.khmc,k.lxkh,sum(jsjtxsd.oldsl) as newoldsl,sum(jsjtxsd.oldsl2) as newoldsl2,sum(jsjtxsd.sl) as newsl," +
						"sum(jsjtxsd.sl2) as newsl2,sum(jsjtxsd.zsl-jsjtxsd.wgsl+jsjtxsd.thsl) as newzsl,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg," +
						"c.ys as ys,c.cd as cd,c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni,c.qyph as qyph" +
						" from KHZL"+uni+" as k,jsjtxsd,CPZL"+uni+" as c where jsjtxsd.khbh = k.khbh and c.cpbh = jsjtxsd.cpbh" +
						" and jsjtxsd.cpbh =? group by jsjtxsd.khbh";
				args=new String[]{String.valueOf(cpbh)};
				break;
			case 2:
				sql="select jsjtxsd.*,p.lbname as khmc,sum(jsjtxsd.oldsl) as newoldsl,sum(jsjtxsd.oldsl2) as newoldsl2,sum(jsjtxsd.sl) as newsl," +
						"sum(jsjtxsd.sl2) as newsl2,sum(jsjtxsd.zsl-jsjtxsd.wgsl+jsjtxsd.thsl) as newzsl,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg," +
						"c.ys as ys,c.cd as cd,c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni,c.qyph as qyph" +
						" from "+uni+"part as p,jsjtxsd,CPZL"+uni+" as c where jsjtxsd.khbh = p.lbcode and c.cpbh = jsjtxsd.cpbh" +
						" and jsjtxsd.cpbh =? group by jsjtxsd.khbh";
				args=new String[]{String.valueOf(cpbh)};
				break;
			}
			break;
		case 9:
			// Selects plain jsjtxsd rows, with no product join, whose cpbh and whose khbh each
			// appear in jsjtxsd_db under some ddbh that also occurs in jsjtxsd. The two tests are
			// independent, so a row passes when its product and its khbh were each seen, not
			// necessarily in the same row.
			sql="select * from jsjtxsd where cpbh in (select cpbh from jsjtxsd_db where ddbh in(select ddbh from jsjtxsd)" +
					" group by cpbh) and khbh in (select khbh from jsjtxsd_db where ddbh in(select ddbh from jsjtxsd) group by khbh)";
			break;
		case 10:
			// FJHS rows of jsjtxsd with their product fields, newest dt first; nothing is bound.
			sql="select jsjtxsd.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,"
					+"c.ys as ys,c.cd as cd,c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni,c.qyph as qyph"
					+" from jsjtxsd,CPZL"+uni+" as c where jsjtxsd.cpbh = c.cpbh"
					+" and jsjtxsd.djbz = 'FJHS' order by jsjtxsd.dt desc";
			break;
		case 11:
			// jsjtxsd rows whose uni is not yet in jsjtxsd_db for the given ddbh, highest hh
			// first.
			sql="select jsjtxsd.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,"
					+"c.ys as ys,c.cd as cd,c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni,c.qyph as qyph"
					+" from jsjtxsd,CPZL"+uni+" as c where jsjtxsd.cpbh = c.cpbh "
					+" and  jsjtxsd.uni not in(select uni from jsjtxsd_db where ddbh = ?) order by jsjtxsd.hh desc";
			args=new String[]{String.valueOf(dh)};
			break;
		case 12:
			// Applies the positive-difference test to every jsjtxsd_db row, whatever its ddbh;
			// nothing is bound.
			sql="select jsjtxsd.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,"
					+"c.ys as ys,c.cd as cd,c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni,c.qyph as qyph"
					+" from jsjtxsd_db as jsjtxsd,CPZL"+uni+" as c where "
					+"jsjtxsd.cpbh = c.cpbh  and (jsjtxsd.zsl-jsjtxsd.wgsl+jsjtxsd.thsl)-"
					+"((jsjtxsd.sl2 * jsjtxsd.hsgx)+jsjtxsd.sl) > 0 order by jsjtxsd.hh desc";
			break;
		case 13:
			// All jsjtxsd_db rows of a ddbh, oldest dt first.
			sql="select jsjtxsd_db.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,"
					+"c.ys as ys,c.cd as cd,c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni,c.qyph as qyph"
					+" from CPZL"+uni+" as c,jsjtxsd_db where jsjtxsd_db.cpbh = c.cpbh "
					+" and jsjtxsd_db.ddbh = ? order by jsjtxsd_db.dt";
			args=new String[]{String.valueOf(dh)};
					break;
		}
		SQLiteDatabase db=null;
		Cursor cursor=null;
		try {
			db = getDB();
			// args stays null for codes 1, 9, 10 and 12, whose statements have no placeholders.
			cursor = db.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				XSD xsd = new XSD();
				Product p=new Product();
				// Code 9's select * carries no product aliases, so only uni is read here. Every
				// other code's statement supplies the aliased product columns read in the default
				// branch, where tm is filled from qttm.
				switch (count) {
					case 9:
						xsd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
						break;
					default:
						p.setPm(cursor.getString(cursor.getColumnIndex("pm")));
						p.setUni(cursor.getString(cursor.getColumnIndex("cpuni")));
						p.setTm(cursor.getString(cursor.getColumnIndex("qttm")));
						p.setDw(cursor.getString(cursor.getColumnIndex("dw")));
						p.setDw2(cursor.getString(cursor.getColumnIndex("dw2")));
						p.setGg(cursor.getString(cursor.getColumnIndex("gg")));
						p.setYs(cursor.getString(cursor.getColumnIndex("ys")));
						p.setCd(cursor.getString(cursor.getColumnIndex("cd")));
						p.setYsmx(cursor.getString(cursor.getColumnIndex("ysmx")));
						p.setGgmx(cursor.getString(cursor.getColumnIndex("ggmx")));
						p.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
						p.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
						xsd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
						break;
				}
				xsd.setZh(cursor.getString(cursor.getColumnIndex("zh")));
				xsd.setHh(cursor.getInt(cursor.getColumnIndex("hh")));
				xsd.setPhh(cursor.getInt(cursor.getColumnIndex("phh")));
				xsd.setDh(cursor.getString(cursor.getColumnIndex("dh")));
				xsd.setPartdh(cursor.getString(cursor.getColumnIndex("partdh")));
				xsd.setPhmx(cursor.getString(cursor.getColumnIndex("phmx")));
				xsd.setKhdh(cursor.getString(cursor.getColumnIndex("khdh")));
				xsd.setRq(cursor.getString(cursor.getColumnIndex("rq")));
				xsd.setDdbh(cursor.getString(cursor.getColumnIndex("ddbh")));
				xsd.setHth(cursor.getString(cursor.getColumnIndex("hth")));
				xsd.setZllx(cursor.getString(cursor.getColumnIndex("zllx")));
				xsd.setKhbh(cursor.getString(cursor.getColumnIndex("khbh")));
				xsd.setKwbh(new Part("", "", cursor.getString(cursor
						.getColumnIndex("kwbh"))));
				xsd.setKwmx(cursor.getString(cursor.getColumnIndex("kwmx")));
				p.setCpbh(cursor.getString(cursor
						.getColumnIndex("cpbh")));
				p.setCusbh(cursor.getString(cursor
						.getColumnIndex("cusbh")));
				p.setCuspm(cursor.getString(cursor
						.getColumnIndex("cuspm")));
				p.setHsgx(cursor.getDouble(cursor
						.getColumnIndex("hsgx")));
				xsd.setWgsl(cursor.getDouble(cursor.getColumnIndex("wgsl")));
				xsd.setThsl(cursor.getDouble(cursor.getColumnIndex("thsl")));
				xsd.setCxsl(cursor.getDouble(cursor.getColumnIndex("cxsl")));
				xsd.setLj(cursor.getDouble(cursor.getColumnIndex("lj")));
				xsd.setDj(cursor.getDouble(cursor.getColumnIndex("dj")));
				xsd.setBzsj(cursor.getDouble(cursor.getColumnIndex("bzsj")));
				xsd.setSgdj(cursor.getDouble(cursor.getColumnIndex("sgdj")));
				xsd.setDjdw(cursor.getInt(cursor.getColumnIndex("djdw")));
				xsd.setJe(cursor.getDouble(cursor.getColumnIndex("je")));
				xsd.setKl(cursor.getDouble(cursor.getColumnIndex("kl")));
				xsd.setBb(cursor.getString(cursor.getColumnIndex("bb")));
				xsd.setHl(cursor.getDouble(cursor.getColumnIndex("hl")));
				xsd.setShuil(cursor.getString(cursor.getColumnIndex("shuil")));
				xsd.setPh(cursor.getString(cursor.getColumnIndex("ph")));
				xsd.setCbdj(cursor.getDouble(cursor.getColumnIndex("cbdj")));
				xsd.setJsdj(cursor.getDouble(cursor.getColumnIndex("jsdj")));
				xsd.setZrje(cursor.getDouble(cursor.getColumnIndex("zrje")));
				xsd.setZdr(cursor.getString(cursor.getColumnIndex("zdr")));
				xsd.setXgr(cursor.getString(cursor.getColumnIndex("xgr")));
				xsd.setShr(cursor.getString(cursor.getColumnIndex("shr")));
				xsd.setCx(cursor.getInt(cursor.getColumnIndex("cx")));
				xsd.setXm(cursor.getString(cursor.getColumnIndex("xm")));
				xsd.setXd(cursor.getInt(cursor.getColumnIndex("xd")));
				xsd.setDt(cursor.getString(cursor.getColumnIndex("dt")));
				xsd.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
				xsd.setJgfsxh(cursor.getString(cursor.getColumnIndex("jgfsxh")));
				xsd.setDjbz(cursor.getString(cursor.getColumnIndex("djbz")));
				xsd.setCxdh(cursor.getString(cursor.getColumnIndex("cxdh")));
				xsd.setXzhl(cursor.getString(cursor.getColumnIndex("xzhl")));
				xsd.setUpdj(cursor.getString(cursor.getColumnIndex("updj")));
				xsd.setZsp(cursor.getInt(cursor.getColumnIndex("zsp")));
				xsd.setTjp(cursor.getInt(cursor.getColumnIndex("tjp")));
				xsd.setNozk(cursor.getInt(cursor.getColumnIndex("nozk")));
				xsd.setZzp(cursor.getInt(cursor.getColumnIndex("zzp")));
				xsd.setZzdh(cursor.getString(cursor.getColumnIndex("zzdh")));
				xsd.setPartcode(cursor.getString(cursor.getColumnIndex("partcode")));
				xsd.setCkjj(cursor.getDouble(cursor.getColumnIndex("ckjj")));
				xsd.setNdj(cursor.getDouble(cursor.getColumnIndex("ndj")));
				xsd.setJhrq(cursor.getString(cursor.getColumnIndex("jhrq")));
				xsd.setShrq(cursor.getString(cursor.getColumnIndex("shrq")));
				xsd.setPagnum(cursor.getInt(cursor.getColumnIndex("pagnum")));
				xsd.setHsr(cursor.getString(cursor.getColumnIndex("hsr")));
				xsd.setWgbz(cursor.getInt(cursor.getColumnIndex("wgbz")));
				xsd.setJhbz(cursor.getInt(cursor.getColumnIndex("jhbz")));
				xsd.setPacket(cursor.getInt(cursor.getColumnIndex("packet")));
				xsd.setPje(cursor.getString(cursor.getColumnIndex("pje")));
				xsd.setBoxid(cursor.getString(cursor.getColumnIndex("boxid")));
				xsd.setFdkl(cursor.getString(cursor.getColumnIndex("fdkl")));
				xsd.setNotzx(cursor.getInt(cursor.getColumnIndex("notzx")));
				xsd.setFzsl(cursor.getString(cursor.getColumnIndex("fzsl")));
				xsd.setBssl(cursor.getDouble(cursor.getColumnIndex("bssl")));
				xsd.setJlgg(cursor.getString(cursor.getColumnIndex("jlgg")));
				xsd.setBszr(cursor.getDouble(cursor.getColumnIndex("bszr")));
				xsd.setFlmc(cursor.getString(cursor.getColumnIndex("flmc")));
				xsd.setFromtype(cursor.getInt(cursor.getColumnIndex("fromtype")));
				xsd.setVth(cursor.getInt(cursor.getColumnIndex("vth")));
				xsd.setCusmc(cursor.getString(cursor.getColumnIndex("cusmc")));
				xsd.setDdsl(cursor.getDouble(cursor.getColumnIndex("ddsl")));
				xsd.setAllowqyph(cursor.getInt(cursor.getColumnIndex("allowqyph")));
				xsd.setFzdj(cursor.getDouble(cursor.getColumnIndex("fzdj")));
				xsd.setFzje(cursor.getDouble(cursor.getColumnIndex("fzje")));
				xsd.setCzje(cursor.getDouble(cursor.getColumnIndex("czje")));
				xsd.setDdrq(cursor.getString(cursor.getColumnIndex("ddrq")));
				xsd.setSjthsl(cursor.getDouble(cursor.getColumnIndex("sjthsl")));
				xsd.setThyy(cursor.getString(cursor.getColumnIndex("thyy")));
				xsd.setFph(cursor.getString(cursor.getColumnIndex("fph")));
				xsd.setFprq(cursor.getString(cursor.getColumnIndex("fprq")));
				xsd.setYjdh(cursor.getString(cursor.getColumnIndex("yjdh")));
				xsd.setBcdd(cursor.getInt(cursor.getColumnIndex("bcdd")));

				// This switch sets the quantity fields, and for codes 7 and 8 khmc, from the
				// columns each statement provides. Changing a statement's aggregates requires
				// changing its branch here.
				switch (count) {
					// Code 8's values come from the summed aliases, so each XSD stands for a whole
					// khbh group rather than a single row.
					case 8:
						xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("newoldsl2")));
						xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("newoldsl")));
						xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("newzsl")));
						xsd.setKhmc(cursor.getString(cursor.getColumnIndex("khmc")));
						xsd.setKhbh(cursor.getString(cursor.getColumnIndex("khbh")));
						xsd.setSl(cursor.getDouble(cursor.getColumnIndex("newsl")));
						xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("newsl2")));
						// lxkh is selected only by the KHZL variant, so it is read only for djbz 0
						// and 1. When it is 1, khmc is replaced by the row's cusmc. For djbz 2 the
						// part table's lbname stays as khmc.
						switch (djbz) {
							case 0:
							case 1:
								int i= cursor.getInt(cursor.getColumnIndex("lxkh"));
								switch (i) {
									case 1:
										xsd.setKhmc(xsd.getCusmc());
										break;
								}
								break;}
						break;
					case 7:
						xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("oldsl_1")));
						xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("oldsl_2")));
						xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2")));
						xsd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
						xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("oldzsl")));
						xsd.setKhmc(cursor.getString(cursor
								.getColumnIndex("khmc")));
						switch (djbz) {
							case 0:
							case 1:
								int i= cursor.getInt(cursor.getColumnIndex("lxkh"));
								switch (i) {
									case 1:
										xsd.setKhmc(xsd.getCusmc());
										break;
								}
								break;}
						break;
					// Code 11 rows start with sl2 and sl at zero but keep their stored zsl and old
					// values.
					case 11:
						xsd.setSl2(0.0);
						xsd.setSl(0.0);
						xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("zsl")));
						xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("oldsl")));
						xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("oldsl2")));
						break;
					// Code 12 reads only sl2 and sl. zsl and the old values are not set on these
					// XSD objects.
					case 12:
						xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2")));
						xsd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
						break;
					// For code 1 the stored sl2 and sl are kept only when content is the empty
					// string; with any search text they are set to 0. equals is called on content,
					// so a null content throws and ends the loop with the rows mapped so far.
					case 1:
						if (content.equals("")) {
							xsd.setSl2(cursor.getDouble(cursor
									.getColumnIndex("sl2")));
							xsd.setSl(cursor.getDouble(cursor
									.getColumnIndex("sl")));
						} else {
							xsd.setSl2(0);
							xsd.setSl(0);
						}
						xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("zsl")));
						xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("oldsl")));
					xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("oldsl2")));
						break;
					// Code 13 reads sl2, sl and the two old values, but not zsl.
					case 13:
						xsd.setSl2(cursor.getDouble(cursor
								.getColumnIndex("sl2")));
						xsd.setSl(cursor.getDouble(cursor
								.getColumnIndex("sl")));
						xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("oldsl2")));
						xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("oldsl")));
						break;
					// Codes 2 to 6, 9 and 10 take every quantity from its own column.
					default:
						xsd.setSl2(cursor.getDouble(cursor
								.getColumnIndex("sl2")));
						xsd.setSl(cursor.getDouble(cursor
								.getColumnIndex("sl")));
						xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("zsl")));
						xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("oldsl")));
						xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("oldsl2")));
						break;
				}
				xsd.setProduct(p);
				list.add(xsd);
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

		// The list is returned after finally has closed both handles. An exception partway through
		// leaves only the rows mapped before it.
		return list;
	}


	/**
	 * 查询 cgthxsd 明细，count 决定查询语句和字段映射
	 */
	public List<XSD> findCGTH(String content, String uni, int count,String cpbh,int variables,String khbh,String dh,int djbz,Context context) {
		// Applies findJSJT's scheme to cgthxsd and cgthxsd_db: the same thirteen count codes, the
		// same roles for variables, djbz and uni, and the same column mapping. The one difference
		// is that code 1 always sets sl2 and sl to 0, whatever content holds.
		List<XSD> xsds = new ArrayList<XSD>();
		String sql = "";
		String[] args = null;
		switch (count) {
			case 1:
				// Joins cgthxsd with CPZL+uni under the spliced CPZLTJ condition. variables 7
				// appends group by cpbh, giving one row per product.
				sql = "select cgthxsd.*,main.pm as pm,main.qttm as qttm,main.tm as tm,main.dw as dw," +
						"main.dw2 as dw2,main.gg as gg,main.ys as ys,main.cd as cd,main.ysmx as ysmx,main.ggmx as ggmx,main.hsgx as hsgx,main.uni as cpuni,main.qyph as qyph from cgthxsd,CPZL"+uni+" as main " +
						"where cgthxsd.cpbh = main.cpbh and (" +CPZLTJ.getCPzl(content, context)+")";
				switch (variables) {
					case 7:
						sql+=" group by cpbh";
						break;
	
					default:
						break;
				}
				break;
			case 2:
				sql = "select cgthxsd_db.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
						"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
						"c.qyph as qyph from cgthxsd_db,CPZL"+uni+" as c where cgthxsd_db.cpbh = c.cpbh and cgthxsd_db.uni = ? and cgthxsd_db.djbz = 'JHHS' and cgthxsd_db.ddbh = ?";
				// cpbh is bound to cgthxsd_db.uni and dh to ddbh, in the placeholder order of the
				// statement above.
				args = new String[]{String.valueOf(cpbh), String.valueOf(dh)};
				break;
			case 3:
				sql = "select cgthxsd_db.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
						"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
						"c.qyph as qyph from cgthxsd_db,CPZL"+uni+" as c where cgthxsd_db.cpbh = c.cpbh and cgthxsd_db.ddbh = ? order by cgthxsd_db.dt desc";
				args = new String[]{String.valueOf(dh)};
				break;
			case 4:
				// Zero difference among JHHS rows of the ddbh. Codes 5 and 6 below test below and
				// above zero on cgthxsd_db aliased as cgthxsd.
				sql = "select n.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
						"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
						"c.qyph as qyph from cgthxsd_db as n,CPZL"+uni+" as c " + 
						"where n.cpbh = c.cpbh and n.djbz = 'JHHS' and (n.zsl-n.wgsl+n.thsl)-((n.sl2 * n.hsgx)+n.sl) == 0 and n.ddbh = ?" + 
						" order by n.hh desc";
				args = new String[]{String.valueOf(dh)};
				break;
			case 5:
				sql = "select cgthxsd.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
						"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
						"c.qyph as qyph from cgthxsd_db as cgthxsd,CPZL"+uni+" as c " + 
						"where cgthxsd.cpbh = c.cpbh "+ 
						" and (cgthxsd.zsl-cgthxsd.wgsl+cgthxsd.thsl)-((cgthxsd.sl2 * cgthxsd.hsgx)+cgthxsd.sl) < 0 and cgthxsd.ddbh = ?" + 
						" order by cgthxsd.hh desc";
				args = new String[]{String.valueOf(dh)};
				break;
			case 6:
				sql = "select cgthxsd.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
						"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
						"c.qyph as qyph from cgthxsd_db as cgthxsd,CPZL"+uni+" as c " + 
						"where cgthxsd.cpbh = c.cpbh "+ 
						" and (cgthxsd.zsl-cgthxsd.wgsl+cgthxsd.thsl)-((cgthxsd.sl2 * cgthxsd.hsgx)+cgthxsd.sl) > 0 and cgthxsd.ddbh = ?" + 
						" order by cgthxsd.hh desc";
				args = new String[]{String.valueOf(dh)};
				break;
			case 7:
				switch (djbz) {
					case 0:
					case 1:
						// Aggregates without group by yield exactly one result row for the khbh
						// and cpbh pair. KHZL+uni supplies khmc and lxkh.
						sql = "select cgthxsd.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
								"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
								"c.qyph as qyph,k.khmc,k.lxkh,sum(oldsl) as oldsl_1, sum(oldsl2) as oldsl_2,sum(zsl) as oldzsl"+
								" from cgthxsd,CPZL"+uni+" as c,KHZL"+uni+" as k where cgthxsd.cpbh = c.cpbh and cgthxsd.khbh = ?"+
								" and c.cpbh = ? and cgthxsd.khbh = k.khbh";
						args = new String[]{String.valueOf(khbh), String.valueOf(cpbh)};
						break;
					case 2:
						sql = "select cgthxsd.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
								"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
								"c.qyph as qyph,p.lbname as khmc,sum(oldsl) as oldsl_1, sum(oldsl2) as oldsl_2,sum(zsl) as oldzsl"+ 
								" from cgthxsd,CPZL"+uni+" as c,"+uni+"part as p where cgthxsd.cpbh = c.cpbh and cgthxsd.khbh = ?"+ 
								" and c.cpbh = ? and cgthxsd.khbh = p.lbcode";
						args = new String[]{String.valueOf(khbh), String.valueOf(cpbh)};
						break;
	
					default:
						break;
				}
	
				break;
			case 8:
				switch (djbz) {
					case 0:
					case 1:
						// Groups by khbh for one cpbh, summing the quantities and the net zsl −
						// wgsl + thsl into newzsl.
						sql = "select cgthxsd.*,k.khmc,k.lxkh,sum(cgthxsd.oldsl) as newoldsl,sum(cgthxsd.oldsl2) as newoldsl2,sum(cgthxsd.sl) as newsl," +
								"sum(cgthxsd.sl2) as newsl2,sum(cgthxsd.zsl-cgthxsd.wgsl+cgthxsd.thsl) as newzsl," +
								"c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
								"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
								"c.qyph as qyph "+
								"from KHZL"+uni+" as k,cgthxsd,CPZL"+uni+" as c where cgthxsd.khbh = k.khbh and c.cpbh = cgthxsd.cpbh and cgthxsd.cpbh =? group by cgthxsd.khbh";
						args = new String[]{String.valueOf(cpbh)};
						break;
					case 2:
						sql = "select cgthxsd.*,p.lbname as khmc,sum(cgthxsd.oldsl) as newoldsl,sum(cgthxsd.oldsl2) as newoldsl2,sum(cgthxsd.sl) as newsl," +
								"sum(cgthxsd.sl2) as newsl2,sum(cgthxsd.zsl-cgthxsd.wgsl+cgthxsd.thsl) as newzsl," +
								"c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
								"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
								"c.qyph as qyph "+
								"from "+uni+"part as p,cgthxsd,CPZL"+uni+" as c where cgthxsd.khbh = p.lbcode and c.cpbh = cgthxsd.cpbh and cgthxsd.cpbh =? group by cgthxsd.khbh";
						args = new String[]{String.valueOf(cpbh)};
						break;
	
					default:
						break;
				}
	
				break;
			case 9:
				// Plain cgthxsd rows whose cpbh and whose khbh each occur in cgthxsd_db under a
				// ddbh that is also present in cgthxsd.
				sql = "select * from cgthxsd where cpbh in (select cpbh from cgthxsd_db where ddbh in(select ddbh from cgthxsd) group by cpbh) and khbh in (select khbh from cgthxsd_db where ddbh in(select ddbh from cgthxsd) group by khbh)";
				break;
			case 10:
				sql = "select cgthxsd.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
						"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
						"c.qyph as qyph from cgthxsd,CPZL"+uni+" as c " + 
						"where cgthxsd.cpbh = c.cpbh and cgthxsd.djbz = 'FJHS'" + 
						" order by cgthxsd.dt desc";
				break;
			case 11:		//查询订单比较有无的
				// Keeps cgthxsd rows whose uni has no row in cgthxsd_db for the given ddbh,
				// highest hh first.
				sql = "select cgthxsd.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
				"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
				"c.qyph as qyph from cgthxsd,CPZL"+uni+" as c " + 
				"where cgthxsd.cpbh = c.cpbh " + 
				" and  cgthxsd.uni not in(select uni from cgthxsd_db where ddbh = ?)"+
				" order by cgthxsd.hh desc";
				args = new String[]{String.valueOf(dh)};
				break;
			case 12:
				// Positive difference over all of cgthxsd_db, whatever its ddbh; nothing is bound.
				sql = "select cgthxsd.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
				"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
				"c.qyph as qyph from cgthxsd_db as cgthxsd,CPZL"+uni+" as c " + 
				"where cgthxsd.cpbh = c.cpbh "+ 
				" and (cgthxsd.zsl-cgthxsd.wgsl+cgthxsd.thsl)-((cgthxsd.sl2 * cgthxsd.hsgx)+cgthxsd.sl) > 0" + 
				" order by cgthxsd.hh desc";
				break;
			case 13:
				// All cgthxsd_db rows of the ddbh, oldest dt first.
				sql = "select cgthxsd_db.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
						"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
						"c.qyph as qyph from CPZL"+uni+" as c,cgthxsd_db " + 
						"where cgthxsd_db.cpbh = c.cpbh  and cgthxsd_db.ddbh = ?" + 
						" order by cgthxsd_db.dt";
				args = new String[]{String.valueOf(dh)};
				break;
			default:
				break;
		}
	
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			// args stays null for codes 1, 9, 10 and 12, whose statements have no placeholders.
			cursor = db.rawQuery(sql, args);
			while(cursor.moveToNext()){
				XSD xsd = new XSD();
				Product p = new Product();
					// As in findJSJT, code 9 reads only uni here, because its select * carries no
					// product aliases.
					switch (count) {
					case 9:
						xsd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
							break;
						default:
							p.setPm(cursor.getString(cursor.getColumnIndex("pm")));
							p.setUni(cursor.getString(cursor.getColumnIndex("cpuni")));
							p.setTm(cursor.getString(cursor.getColumnIndex("qttm")));
							p.setDw(cursor.getString(cursor.getColumnIndex("dw")));
							p.setDw2(cursor.getString(cursor.getColumnIndex("dw2")));
							p.setGg(cursor.getString(cursor.getColumnIndex("gg")));
							p.setYs(cursor.getString(cursor.getColumnIndex("ys")));
							p.setCd(cursor.getString(cursor.getColumnIndex("cd")));
							p.setYsmx(cursor.getString(cursor.getColumnIndex("ysmx")));
							p.setGgmx(cursor.getString(cursor.getColumnIndex("ggmx")));
							p.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
							p.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
							xsd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
							break;
					}
				xsd.setZh(cursor.getString(cursor.getColumnIndex("zh")));
				xsd.setHh(cursor.getInt(cursor.getColumnIndex("hh")));
				xsd.setPhh(cursor.getInt(cursor.getColumnIndex("phh")));
				xsd.setDh(cursor.getString(cursor.getColumnIndex("dh")));
				xsd.setPartdh(cursor.getString(cursor.getColumnIndex("partdh")));
				xsd.setPhmx(cursor.getString(cursor.getColumnIndex("phmx")));
				xsd.setKhdh(cursor.getString(cursor.getColumnIndex("khdh")));
				xsd.setRq(cursor.getString(cursor.getColumnIndex("rq")));
				xsd.setDdbh(cursor.getString(cursor.getColumnIndex("ddbh")));
				xsd.setHth(cursor.getString(cursor.getColumnIndex("hth")));
				xsd.setZllx(cursor.getString(cursor.getColumnIndex("zllx")));
				xsd.setKhbh(cursor.getString(cursor.getColumnIndex("khbh")));
				xsd.setKwbh(new Part("", "", cursor.getString(cursor.getColumnIndex("kwbh"))));
				xsd.setKwmx(cursor.getString(cursor.getColumnIndex("kwmx")));
				p.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
				p.setCusbh(cursor.getString(cursor.getColumnIndex("cusbh")));
							p.setCuspm(cursor.getString(cursor.getColumnIndex("cuspm")));
							p.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
					xsd.setWgsl(cursor.getDouble(cursor.getColumnIndex("wgsl")));
					xsd.setThsl(cursor.getDouble(cursor.getColumnIndex("thsl")));
					xsd.setCxsl(cursor.getDouble(cursor.getColumnIndex("cxsl")));
					xsd.setLj(cursor.getDouble(cursor.getColumnIndex("lj")));
					xsd.setDj(cursor.getDouble(cursor.getColumnIndex("dj")));
					xsd.setBzsj(cursor.getDouble(cursor.getColumnIndex("bzsj")));
					xsd.setSgdj(cursor.getDouble(cursor.getColumnIndex("sgdj")));
					xsd.setDjdw(cursor.getInt(cursor.getColumnIndex("djdw")));
					xsd.setJe(cursor.getDouble(cursor.getColumnIndex("je")));
					xsd.setKl(cursor.getDouble(cursor.getColumnIndex("kl")));
					xsd.setBb(cursor.getString(cursor.getColumnIndex("bb")));
					xsd.setHl(cursor.getDouble(cursor.getColumnIndex("hl")));
					xsd.setShuil(cursor.getString(cursor.getColumnIndex("shuil")));
					xsd.setPh(cursor.getString(cursor.getColumnIndex("ph")));
					xsd.setCbdj(cursor.getDouble(cursor.getColumnIndex("cbdj")));
					xsd.setJsdj(cursor.getDouble(cursor.getColumnIndex("jsdj")));
					xsd.setZrje(cursor.getDouble(cursor.getColumnIndex("zrje")));
					xsd.setZdr(cursor.getString(cursor.getColumnIndex("zdr")));
					xsd.setXgr(cursor.getString(cursor.getColumnIndex("xgr")));
					xsd.setShr(cursor.getString(cursor.getColumnIndex("shr")));
					xsd.setCx(cursor.getInt(cursor.getColumnIndex("cx")));
					xsd.setXm(cursor.getString(cursor.getColumnIndex("xm")));
					xsd.setXd(cursor.getInt(cursor.getColumnIndex("xd")));
					xsd.setDt(cursor.getString(cursor.getColumnIndex("dt")));
					xsd.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
					xsd.setJgfsxh(cursor.getString(cursor.getColumnIndex("jgfsxh")));
					xsd.setDjbz(cursor.getString(cursor.getColumnIndex("djbz")));
					xsd.setCxdh(cursor.getString(cursor.getColumnIndex("cxdh")));
					xsd.setXzhl(cursor.getString(cursor.getColumnIndex("xzhl")));
					xsd.setUpdj(cursor.getString(cursor.getColumnIndex("updj")));
					xsd.setZsp(cursor.getInt(cursor.getColumnIndex("zsp")));
					xsd.setTjp(cursor.getInt(cursor.getColumnIndex("tjp")));
					xsd.setNozk(cursor.getInt(cursor.getColumnIndex("nozk")));
					xsd.setZzp(cursor.getInt(cursor.getColumnIndex("zzp")));
					xsd.setZzdh(cursor.getString(cursor.getColumnIndex("zzdh")));
					xsd.setPartcode(cursor.getString(cursor.getColumnIndex("partcode")));
					xsd.setCkjj(cursor.getDouble(cursor.getColumnIndex("ckjj")));
					xsd.setNdj(cursor.getDouble(cursor.getColumnIndex("ndj")));
					xsd.setJhrq(cursor.getString(cursor.getColumnIndex("jhrq")));
					xsd.setShrq(cursor.getString(cursor.getColumnIndex("shrq")));
					xsd.setPagnum(cursor.getInt(cursor.getColumnIndex("pagnum")));
					xsd.setHsr(cursor.getString(cursor.getColumnIndex("hsr")));
					xsd.setWgbz(cursor.getInt(cursor.getColumnIndex("wgbz")));
					xsd.setJhbz(cursor.getInt(cursor.getColumnIndex("jhbz")));
					xsd.setPacket(cursor.getInt(cursor.getColumnIndex("packet")));
					xsd.setPje(cursor.getString(cursor.getColumnIndex("pje")));
					xsd.setBoxid(cursor.getString(cursor.getColumnIndex("boxid")));
					xsd.setFdkl(cursor.getString(cursor.getColumnIndex("fdkl")));
					xsd.setNotzx(cursor.getInt(cursor.getColumnIndex("notzx")));
					xsd.setFzsl(cursor.getString(cursor.getColumnIndex("fzsl")));
					xsd.setBssl(cursor.getDouble(cursor.getColumnIndex("bssl")));
					xsd.setJlgg(cursor.getString(cursor.getColumnIndex("jlgg")));
					xsd.setBszr(cursor.getDouble(cursor.getColumnIndex("bszr")));
					xsd.setFlmc(cursor.getString(cursor.getColumnIndex("flmc")));
					xsd.setFromtype(cursor.getInt(cursor.getColumnIndex("fromtype")));
					xsd.setVth(cursor.getInt(cursor.getColumnIndex("vth")));
					xsd.setCusmc(cursor.getString(cursor.getColumnIndex("cusmc")));
					xsd.setDdsl(cursor.getDouble(cursor.getColumnIndex("ddsl")));
					xsd.setAllowqyph(cursor.getInt(cursor.getColumnIndex("allowqyph")));
					xsd.setFzdj(cursor.getDouble(cursor.getColumnIndex("fzdj")));
					xsd.setFzje(cursor.getDouble(cursor.getColumnIndex("fzje")));
					xsd.setCzje(cursor.getDouble(cursor.getColumnIndex("czje")));
					xsd.setDdrq(cursor.getString(cursor.getColumnIndex("ddrq")));
					xsd.setSjthsl(cursor.getDouble(cursor.getColumnIndex("sjthsl")));
					xsd.setThyy(cursor.getString(cursor.getColumnIndex("thyy")));
					xsd.setFph(cursor.getString(cursor.getColumnIndex("fph")));
					xsd.setFprq(cursor.getString(cursor.getColumnIndex("fprq")));
					xsd.setYjdh(cursor.getString(cursor.getColumnIndex("yjdh")));
					xsd.setBcdd(cursor.getInt(cursor.getColumnIndex("bcdd")));
	
				switch (count) {
				// sl2 and sl always start at zero here; findJSJT keeps them when content is empty.
				case 1:
					xsd.setSl2(0.0);
						xsd.setSl(0.0);
						xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("zsl")));
							xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("oldsl")));
							xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("oldsl2")));
						break;
				// khmc comes from KHZL or the part table. lxkh is read only for djbz 0 and 1, and
				// an lxkh of 1 replaces khmc with cusmc.
				case 7:
					xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("oldsl_1")));
					xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("oldsl_2")));
					xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2")));
					xsd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
					xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("oldzsl")));
					xsd.setKhmc(cursor.getString(cursor.getColumnIndex("khmc")));
					switch (djbz) {
						case 0:
						case 1:
							int lxkh = cursor.getInt(cursor.getColumnIndex("lxkh"));
							switch (lxkh) {
							case 1:
								xsd.setKhmc(xsd.getCusmc());
								break;
	
							default:
								break;
							}
							break;
	
						default:
							break;
					}
					break;
				// Code 8's values come from the aliases summed per khbh.
				case 8:
					xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("newoldsl2")));
					xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("newoldsl")));
					xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("newzsl")));
					xsd.setKhmc(cursor.getString(cursor.getColumnIndex("khmc")));
					xsd.setKhbh(cursor.getString(cursor.getColumnIndex("khbh")));
					xsd.setSl(cursor.getDouble(cursor.getColumnIndex("newsl")));
						xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("newsl2")));
					switch (djbz) {
						case 0:
						case 1:
							int lxkh = cursor.getInt(cursor.getColumnIndex("lxkh"));
							switch (lxkh) {
							case 1:
								xsd.setKhmc(xsd.getCusmc());
								break;
	
							default:
								break;
							}
							break;
	
						default:
							break;
					}
	
					break;
				case 11:
					xsd.setSl2(0.0);
					xsd.setSl(0.0);
					xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("zsl")));
					xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("oldsl")));
					xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("oldsl2")));
					break;
				case 12:
					xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2")));
					xsd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
					break;
				case 13:
					xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2")));
					xsd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
					xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("oldsl2")));
					xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("oldsl")));
					break;
				// Codes 2 to 6, 9 and 10 read each quantity from its own column.
				default:
					xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2")));
						xsd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
						xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("zsl")));
						xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("oldsl")));
						xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("oldsl2")));
					break;
				}
				xsd.setProduct(p);
				xsds.add(xsd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		return xsds;
	}


    /**
     * 查询XSD
     */
    public List<XSD> findXSD(String content, String uni, int type, String cpbh, int mouldetype, String khbh, String dh, int djbz, Context context)
    {
        // Runs one of thirteen queries on newxsd or newxsd_db, chosen by type, and maps rows into
        // XSD objects as findJSJT does. Each product select here also returns bzgg, hsgx1, dw1 and
        // the product kwbh as cpkwbh, and code 13 joins zxd. Arguments are bound exactly as
        // passed, without String.valueOf. Android rejects a null bind value with an exception, so
        // a null cpbh, dh or khbh turns into an empty list through the catch.
        List<XSD> xsds = new ArrayList<XSD>();
        String sql = "";
        // values bound to the "?" placeholders of the chosen query
        String[] args = null;
        // type plays the role count plays in findJSJT. mouldetype is read only by code 1, and djbz
        // by codes 7, 8 and 13 and the khmc step.
        switch (type)
        {
            case 1:
                sql = "select newxsd.*," +
                        "main.bzgg as bzgg," +
                        "main.pm as pm," +
                        "main.qttm as qttm," +
                        "main.tm as tm," +
                        "main.dw as dw," +
                        "main.dw2 as dw2," +
                        "main.gg as gg," +
                        "main.ys as ys," +
                        "main.cd as cd," +
                        "main.ysmx as ysmx," +
                        "main.ggmx as ggmx," +
                        "main.hsgx as hsgx," +
                        "main.hsgx1 as hsgx1," +
                        "main.dw1 as dw1," +
                        "main.uni as cpuni," +
                        "main.qyph as qyph," +
                        "main.kwbh as cpkwbh " +
                        "from newxsd,CPZL" + uni + " as main " +
                        "where newxsd.cpbh = main.cpbh and " + "(" + CPZLTJ.getCPzl(content, context) + ")";
                // mouldetype 7 groups by newxsd.cpbh, so each product yields one row whose columns
                // not grouped come from one of its rows.
                switch (mouldetype)
                {
                    case 7:
                        sql += " group by newxsd.cpbh";
                        break;
                    default:
                        break;
                }
                break;

            case 2:
                sql = "select newxsd_db.*,c.bzgg as bzgg," +
                        "c.pm as pm," +
                        "c.qttm as qttm," +
                        "c.tm as tm," +
                        "c.dw as dw," +
                        "c.dw2 as dw2," +
                        "c.gg as gg," +
                        "c.ys as ys," +
                        "c.cd as cd," +
                        "c.ysmx as ysmx," +
                        "c.ggmx as ggmx," +
                        "c.hsgx as hsgx," +
                        "c.hsgx1 as hsgx1," +
                        "c.dw1 as dw1," +
                        "c.uni as cpuni," +
                        "c.qyph as qyph," +
                        "c.kwbh as cpkwbh " +
                        "from newxsd_db,CPZL" + uni + " as c " +
                        "where newxsd_db.cpbh = c.cpbh and newxsd_db.uni = ? and newxsd_db.djbz = 'JHHS' and newxsd_db.ddbh = ?";
                // The placeholders are newxsd_db.uni then ddbh, so the cpbh argument carries the
                // row uni.
                args = new String[]{cpbh, dh};
                break;

            case 3:
                // Unlike code 3 of findJSJT and findCGTH, this code filters JHHS rows by dh, not
                // ddbh.
                sql = "select newxsd_db.*,c.bzgg as bzgg," +
                        "c.pm as pm," +
                        "c.qttm as qttm," +
                        "c.tm as tm," +
                        "c.dw as dw," +
                        "c.dw2 as dw2," +
                        "c.gg as gg," +
                        "c.ys as ys," +
                        "c.cd as cd," +
                        "c.ysmx as ysmx," +
                        "c.ggmx as ggmx," +
                        "c.hsgx as hsgx," +
                        "c.hsgx1 as hsgx1," +
                        "c.dw1 as dw1," +
                        "c.uni as cpuni," +
                        "c.qyph as qyph," +
                        "c.kwbh as cpkwbh " +
                        "from newxsd_db,CPZL" + uni + " as c " +
                        "where newxsd_db.cpbh = c.cpbh and newxsd_db.djbz = 'JHHS' and newxsd_db.dh = ? order by newxsd_db.dt desc";
                args = new String[]{dh};
                break;

            case 4:
                // JHHS rows of a ddbh whose (zsl − wgsl + thsl) − (sl2 × hsgx + sl) equals zero,
                // highest hh first.
                sql = "select n.*,c.bzgg as bzgg," +
                        "c.pm as pm," +
                        "c.qttm as qttm," +
                        "c.tm as tm," +
                        "c.dw as dw," +
                        "c.dw2 as dw2," +
                        "c.gg as gg," +
                        "c.ys as ys," +
                        "c.cd as cd," +
                        "c.ysmx as ysmx," +
                        "c.ggmx as ggmx," +
                        "c.hsgx as hsgx," +
                        "c.hsgx1 as hsgx1," +
                        "c.dw1 as dw1," +
                        "c.uni as cpuni," +
                        "c.qyph as qyph," +
                        "c.kwbh as cpkwbh " +
                        "from newxsd_db as n,CPZL" + uni + " as c " +
                        "where n.cpbh = c.cpbh and n.djbz = 'JHHS' and (n.zsl-n.wgsl+n.thsl)-((n.sl2 * n.hsgx)+n.sl) == 0 and n.ddbh = ? order by n.hh desc";
                args = new String[]{dh};
                break;

            case 5:
                // Codes 5 and 6 read newxsd_db under the alias newxsd, so newxsd.* expands
                // newxsd_db's columns. They test the difference below and above zero.
                sql = "select newxsd.*,c.bzgg as bzgg," +
                        "c.pm as pm," +
                        "c.qttm as qttm," +
                        "c.tm as tm," +
                        "c.dw as dw," +
                        "c.dw2 as dw2," +
                        "c.gg as gg," +
                        "c.ys as ys," +
                        "c.cd as cd," +
                        "c.ysmx as ysmx," +
                        "c.ggmx as ggmx," +
                        "c.hsgx as hsgx," +
                        "c.hsgx1 as hsgx1," +
                        "c.dw1 as dw1," +
                        "c.uni as cpuni," +
                        "c.qyph as qyph," +
                        "c.kwbh as cpkwbh " +
                        "from newxsd_db as newxsd,CPZL" + uni + " as c " +
                        "where newxsd.cpbh = c.cpbh  and (newxsd.zsl-newxsd.wgsl+newxsd.thsl)-((newxsd.sl2 * newxsd.hsgx)+newxsd.sl) < 0 and newxsd.ddbh = ? order by newxsd.hh desc";
                args = new String[]{dh};
                break;

            case 6:
                sql = "select newxsd.*,c.bzgg as bzgg," +
                        "c.pm as pm," +
                        "c.qttm as qttm," +
                        "c.tm as tm," +
                        "c.dw as dw," +
                        "c.dw2 as dw2," +
                        "c.gg as gg," +
                        "c.ys as ys," +
                        "c.cd as cd," +
                        "c.ysmx as ysmx," +
                        "c.ggmx as ggmx," +
                        "c.hsgx as hsgx," +
                        "c.hsgx1 as hsgx1," +
                        "c.dw1 as dw1," +
                        "c.uni as cpuni," +
                        "c.qyph as qyph," +
                        "c.kwbh as cpkwbh " +
                        "from newxsd_db as newxsd,CPZL" + uni + " as c " +
                        "where newxsd.cpbh = c.cpbh  and (newxsd.zsl-newxsd.wgsl+newxsd.thsl)-((newxsd.sl2 * newxsd.hsgx)+newxsd.sl) > 0 and newxsd.ddbh = ? order by newxsd.hh desc";
                args = new String[]{dh};
                break;

            case 7:
                switch (djbz)
                {
                    case 0:
                    case 1:
                        // Without group by, the three sums collapse all rows of the khbh and cpbh
                        // pair into a single result row.
                        sql = "select newxsd.*,c.bzgg as bzgg," +
                                "c.pm as pm," +
                                "c.tm as tm," +
                                "c.qttm as qttm," +
                                "c.dw as dw," +
                                "c.dw2 as dw2," +
                                "c.gg as gg," +
                                "c.ys as ys," +
                                "c.cd as cd," +
                                "c.ysmx as ysmx," +
                                "c.ggmx as ggmx," +
                                "c.hsgx as hsgx," +
                                "c.hsgx1 as hsgx1," +
                                "c.dw1 as dw1," +
                                "k.khmc,k.lxkh," +
                                "c.uni as cpuni," +
                                "sum(oldsl) as oldsl_1, " +
                                "sum(oldsl2) as oldsl_2," +
                                "sum(zsl) as oldzsl," +
                                "c.qyph as qyph," +
                                "c.kwbh as cpkwbh " +
                                "from newxsd,CPZL" + uni + " as c," +
                                "KHZL" + uni + " as k " +
                                "where newxsd.cpbh = c.cpbh and newxsd.khbh = ? and c.cpbh = ? and newxsd.khbh = k.khbh";
                        args = new String[]{khbh, cpbh};
                        break;
                    case 2:
                        sql = "select newxsd.*,c.bzgg as bzgg," +
                                "c.pm as pm," +
                                "c.tm as tm," +
                                "c.qttm as qttm," +
                                "c.dw as dw," +
                                "c.dw2 as dw2," +
                                "c.gg as gg," +
                                "c.ys as ys," +
                                "c.cd as cd," +
                                "c.ysmx as ysmx," +
                                "c.ggmx as ggmx," +
                                "c.hsgx as hsgx," +
                                "c.hsgx1 as hsgx1," +
                                "c.dw1 as dw1," +
                                "p.lbname as khmc," +
                                "c.uni as cpuni," +
                                "sum(oldsl) as oldsl_1, " +
                                "sum(oldsl2) as oldsl_2," +
                                "sum(zsl) as oldzsl," +
                                "c.qyph as qyph," +
                                "c.kwbh as cpkwbh " +
                                "from newxsd,CPZL" + uni + " as c," +
                                uni + "part as p " +
                                "where newxsd.cpbh = c.cpbh and newxsd.khbh = ? and c.cpbh = ? and newxsd.khbh = p.lbcode";
                        args = new String[]{khbh, cpbh};
                        break;
                }
                break;

            case 8:

                switch (djbz)
                {
                    case 0:
                    case 1:
                        // Groups newxsd by khbh for one cpbh, summing the quantities and the net
                        // zsl − wgsl + thsl into newzsl.
                        sql = "select newxsd.*,k.khmc,k.lxkh,sum(newxsd.oldsl) as newoldsl," +
                                "sum(newxsd.oldsl2) as newoldsl2," +
                                "sum(newxsd.sl) as newsl," +
                                "sum(newxsd.sl2) as newsl2," +
                                "sum(newxsd.zsl-newxsd.wgsl+newxsd.thsl) as newzsl," +
                                "c.bzgg as bzgg," +
                                "c.dw as dw," +
                                "c.dw2 as dw2," +
                                "c.pm as pm," +
                                "c.tm as tm," +
                                "c.qttm as qttm," +
                                "c.gg as gg," +
                                "c.ys as ys," +
                                "c.cd as cd," +
                                "c.ysmx as ysmx," +
                                "c.ggmx," +
                                "c.hsgx as hsgx," +
                                "c.hsgx1 as hsgx1," +
                                "c.dw1 as dw1," +
                                "c.uni as cpuni," +
                                "c.qyph as qyph," +
                                "c.kwbh as cpkwbh " +
                                "from KHZL" + uni + " as k,newxsd," +
                                "CPZL" + uni + " as c " +
                                "where newxsd.khbh = k.khbh and c.cpbh = newxsd.cpbh and newxsd.cpbh = ? group by newxsd.khbh";
                        args = new String[]{cpbh};
                        break;
                    case 2:
                        sql = "select newxsd.*,p.lbname as khmc,sum(newxsd.oldsl) as newoldsl," +
                                "sum(newxsd.oldsl2) as newoldsl2," +
                                "sum(newxsd.sl) as newsl," +
                                "sum(newxsd.sl2) as newsl2," +
                                "sum(newxsd.zsl-newxsd.wgsl+newxsd.thsl) as newzsl," +
                                "c.bzgg as bzgg," +
                                "c.dw as dw," +
                                "c.dw2 as dw2," +
                                "c.pm as pm," +
                                "c.tm as tm," +
                                "c.qttm as qttm," +
                                "c.gg as gg," +
                                "c.ys as ys," +
                                "c.cd as cd," +
                                "c.ysmx as ysmx," +
                                "c.ggmx as ggmx," +
                                "c.hsgx as hsgx," +
                                "c.hsgx1 as hsgx1," +
                                "c.dw1 as dw1," +
                                "c.uni as cpuni," +
                                "c.qyph," +
                                "c.kwbh as cpkwbh " +
                                "from " + uni + "part as p,newxsd," +
                                "CPZL" + uni + " as c " +
                                "where newxsd.khbh = p.lbcode and c.cpbh = newxsd.cpbh and newxsd.cpbh = ? group by newxsd.khbh";
                        args = new String[]{cpbh};
                        break;
                }

                break;

            case 9:
                // Plain newxsd rows whose cpbh and khbh each appear in newxsd_db under a ddbh that
                // is present in newxsd. The rows carry no product columns.
                sql = "select * from newxsd where cpbh in (select cpbh from newxsd_db where ddbh in(select ddbh from newxsd) group by cpbh) and khbh in (select khbh from newxsd_db where ddbh in(select ddbh from newxsd) group by khbh)";
                break;

            case 10:
                // FJHS rows of newxsd with their product fields, newest dt first; nothing is
                // bound.
                sql = "select newxsd.*," +
                        "c.bzgg as bzgg," +
                        "c.pm as pm," +
                        "c.qttm as qttm," +
                        "c.tm as tm," +
                        "c.dw as dw," +
                        "c.dw2 as dw2," +
                        "c.gg as gg," +
                        "c.ys as ys," +
                        "c.cd as cd," +
                        "c.ysmx as ysmx," +
                        "c.ggmx as ggmx," +
                        "c.hsgx as hsgx," +
                        "c.hsgx1 as hsgx1," +
                        "c.dw1 as dw1," +
                        "c.uni as cpuni," +
                        "c.qyph as qyph," +
                        "c.kwbh as cpkwbh " +
                        "from newxsd,CPZL" + uni + " as c " +
                        "where newxsd.cpbh = c.cpbh and newxsd.djbz = 'FJHS' order by newxsd.dt desc";
                break;

            case 11:
                // newxsd rows whose uni has no newxsd_db row for the given ddbh, highest hh first.
                sql = "select newxsd.*,c.bzgg as bzgg," +
                        "c.pm as pm," +
                        "c.qttm as qttm," +
                        "c.tm as tm," +
                        "c.dw as dw," +
                        "c.dw2 as dw2," +
                        "c.gg as gg," +
                        "c.ys as ys," +
                        "c.cd as cd," +
                        "c.ysmx as ysmx," +
                        "c.ggmx as ggmx," +
                        "c.hsgx as hsgx," +
                        "c.hsgx1 as hsgx1," +
                        "c.dw1 as dw1," +
                        "c.uni as cpuni," +
                        "c.qyph as qyph," +
                        "c.kwbh as cpkwbh " +
                        "from newxsd,CPZL" + uni + " as c " +
                        "where newxsd.cpbh = c.cpbh " +
                        " and " +
                        " newxsd.uni not in" +
                        "(select uni from newxsd_db where ddbh = ?) order by newxsd.hh desc";
                args = new String[]{dh};
                break;

            case 12:
                // Positive difference across all of newxsd_db, whatever its ddbh; nothing is
                // bound.
                sql = "select newxsd.*,c.bzgg as bzgg," +
                        "c.pm as pm," +
                        "c.qttm as qttm," +
                        "c.tm as tm," +
                        "c.dw as dw," +
                        "c.dw2 as dw2," +
                        "c.gg as gg," +
                        "c.ys as ys," +
                        "c.cd as cd," +
                        "c.ysmx as ysmx," +
                        "c.ggmx as ggmx," +
                        "c.hsgx as hsgx," +
                        "c.hsgx1 as hsgx1," +
                        "c.dw1 as dw1," +
                        "c.uni as cpuni," +
                        "c.qyph as qyph," +
                        "c.kwbh as cpkwbh " +
                        "from newxsd_db as newxsd,CPZL" + uni + " as c " +
                        "where newxsd.cpbh = c.cpbh  and (newxsd.zsl-newxsd.wgsl+newxsd.thsl)-((newxsd.sl2 * newxsd.hsgx)+newxsd.sl) > 0" +
                        " order by newxsd.hh desc";
                break;

            case 13:
                // Joins zxd rows whose xh equals djbz, which is spliced in as a number, to the
                // product by cpuni, and groups by zxd.cpuni. sl2_1 and sl_1 hold the summed zxd
                // quantities per product, while the newxsd_db columns come from one row of each
                // group. For example, zxd rows with xh 2 and sl 3 and 4 give sl_1 = 7 when djbz is
                // 2 and the product has one matching newxsd_db row.
                sql = "select newxsd_db.*,c.bzgg as bzgg," +
                        "c.pm as pm," +
                        "c.tm as tm," +
                        "c.qttm as qttm," +
                        "c.dw as dw," +
                        "c.dw2 as dw2," +
                        "c.gg as gg," +
                        "c.ys as ys," +
                        "c.cd as cd," +
                        "c.ysmx as ysmx," +
                        "c.ggmx as ggmx," +
                        "c.hsgx as hsgx," +
                        "c.hsgx1 as hsgx1," +
                        "c.dw1 as dw1," +
                        "c.uni as cpuni," +
                        "c.kwbh as cpkwbh," +
                        "sum(zxd.sl2) as sl2_1,sum(zxd.sl) as sl_1," +
                        "c.qyph as qyph " +
                        "from CPZL" + uni + " as c,zxd,newxsd_db " +
                        "where newxsd_db.cpbh = c.cpbh and newxsd_db.djbz = 'JHHS' and newxsd_db.ddbh = ? " +
                        "and zxd.xh = " + djbz + " and zxd.cpuni = c.uni group by zxd.cpuni order by newxsd_db.dt";
                // Only dh is bound. xh is already part of the text because djbz is an int.
                args = new String[]{dh};
                break;

        }

        Cursor cursor = null;
        SQLiteDatabase db = null;
        try
        {
            db = getDB();
            // args stays null for codes 1, 9, 10 and 12, whose statements have no placeholders.
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext())
            {
                XSD xsd = new XSD();
                Product p = new Product();
                switch (type)
                {
                    case 9:
                        xsd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
                        break;
                    default:
                        // Product fields come from the aliases. cpkwbh keeps the product table's
                        // kwbh separate from the row's own kwbh, which becomes the XSD's Part
                        // below.
                        p.setUni(cursor.getString(cursor.getColumnIndex("cpuni")));
                        p.setQttm(cursor.getString(cursor.getColumnIndex("qttm")));
                        p.setTm(cursor.getString(cursor.getColumnIndex("tm")));
                        p.setDw(cursor.getString(cursor.getColumnIndex("dw")));
                        p.setDw2(cursor.getString(cursor.getColumnIndex("dw2")));
                        p.setDw1(cursor.getString(cursor.getColumnIndex("dw1")));
                        p.setGg(cursor.getString(cursor.getColumnIndex("gg")));
                        p.setYs(cursor.getString(cursor.getColumnIndex("ys")));
                        p.setCd(cursor.getString(cursor.getColumnIndex("cd")));
                        p.setYsmx(cursor.getString(cursor.getColumnIndex("ysmx")));
                        p.setGgmx(cursor.getString(cursor.getColumnIndex("ggmx")));
                        p.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
                        p.setHsgx1(cursor.getDouble(cursor.getColumnIndex("hsgx1")));
                        p.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
                        p.setKwbh(cursor.getString(cursor.getColumnIndex("cpkwbh")));
                        p.setPm(cursor.getString(cursor.getColumnIndex("pm")));
                        p.setBzgg(cursor.getString(cursor.getColumnIndex("bzgg")));
                        xsd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
                        break;
                }
                xsd.setZh(cursor.getString(cursor.getColumnIndex("zh")));
                xsd.setHh(cursor.getInt(cursor.getColumnIndex("hh")));
                xsd.setPhh(cursor.getInt(cursor.getColumnIndex("phh")));
                xsd.setDh(cursor.getString(cursor.getColumnIndex("dh")));
                xsd.setPartdh(cursor.getString(cursor.getColumnIndex("partdh")));
                xsd.setPhmx(cursor.getString(cursor.getColumnIndex("phmx")));
                xsd.setKhdh(cursor.getString(cursor.getColumnIndex("khdh")));
                xsd.setRq(cursor.getString(cursor.getColumnIndex("rq")));
                xsd.setDdbh(cursor.getString(cursor.getColumnIndex("ddbh")));
                xsd.setHth(cursor.getString(cursor.getColumnIndex("hth")));
                xsd.setZllx(cursor.getString(cursor.getColumnIndex("zllx")));
                xsd.setKhbh(cursor.getString(cursor.getColumnIndex("khbh")));
                xsd.setKwbh(new Part("", "", cursor.getString(cursor.getColumnIndex("kwbh"))));
                xsd.setKwmx(cursor.getString(cursor.getColumnIndex("kwmx")));
                p.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
                p.setCusbh(cursor.getString(cursor.getColumnIndex("cusbh")));
                p.setCuspm(cursor.getString(cursor.getColumnIndex("cuspm")));
                p.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
                xsd.setWgsl(cursor.getDouble(cursor.getColumnIndex("wgsl")));
                xsd.setThsl(cursor.getDouble(cursor.getColumnIndex("thsl")));
                xsd.setCxsl(cursor.getDouble(cursor.getColumnIndex("cxsl")));
                xsd.setLj(cursor.getDouble(cursor.getColumnIndex("lj")));
                xsd.setDj(cursor.getDouble(cursor.getColumnIndex("dj")));
                xsd.setBzsj(cursor.getDouble(cursor.getColumnIndex("bzsj")));
                xsd.setSgdj(cursor.getDouble(cursor.getColumnIndex("sgdj")));
                xsd.setDjdw(cursor.getInt(cursor.getColumnIndex("djdw")));
                xsd.setJe(cursor.getDouble(cursor.getColumnIndex("je")));
                xsd.setKl(cursor.getDouble(cursor.getColumnIndex("kl")));
                xsd.setBb(cursor.getString(cursor.getColumnIndex("bb")));
                xsd.setHl(cursor.getDouble(cursor.getColumnIndex("hl")));
                xsd.setShuil(cursor.getString(cursor.getColumnIndex("shuil")));
                xsd.setPh(cursor.getString(cursor.getColumnIndex("ph")));
                xsd.setCbdj(cursor.getDouble(cursor.getColumnIndex("cbdj")));
                xsd.setJsdj(cursor.getDouble(cursor.getColumnIndex("jsdj")));
                xsd.setZrje(cursor.getDouble(cursor.getColumnIndex("zrje")));
                xsd.setZdr(cursor.getString(cursor.getColumnIndex("zdr")));
                xsd.setXgr(cursor.getString(cursor.getColumnIndex("xgr")));
                xsd.setShr(cursor.getString(cursor.getColumnIndex("shr")));
                xsd.setCx(cursor.getInt(cursor.getColumnIndex("cx")));
                xsd.setXm(cursor.getString(cursor.getColumnIndex("xm")));
                xsd.setXd(cursor.getInt(cursor.getColumnIndex("xd")));
                xsd.setDt(cursor.getString(cursor.getColumnIndex("dt")));
                xsd.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
                xsd.setJgfsxh(cursor.getString(cursor.getColumnIndex("jgfsxh")));
                xsd.setDjbz(cursor.getString(cursor.getColumnIndex("djbz")));
                xsd.setCxdh(cursor.getString(cursor.getColumnIndex("cxdh")));
                xsd.setXzhl(cursor.getString(cursor.getColumnIndex("xzhl")));
                xsd.setUpdj(cursor.getString(cursor.getColumnIndex("updj")));
                xsd.setZsp(cursor.getInt(cursor.getColumnIndex("zsp")));
                xsd.setTjp(cursor.getInt(cursor.getColumnIndex("tjp")));
                xsd.setNozk(cursor.getInt(cursor.getColumnIndex("nozk")));
                xsd.setZzp(cursor.getInt(cursor.getColumnIndex("zzp")));
                xsd.setZzdh(cursor.getString(cursor.getColumnIndex("zzdh")));
                xsd.setPartcode(cursor.getString(cursor.getColumnIndex("partcode")));
                xsd.setCkjj(cursor.getDouble(cursor.getColumnIndex("ckjj")));
                xsd.setNdj(cursor.getDouble(cursor.getColumnIndex("ndj")));
                xsd.setJhrq(cursor.getString(cursor.getColumnIndex("jhrq")));
                xsd.setShrq(cursor.getString(cursor.getColumnIndex("shrq")));
                xsd.setPagnum(cursor.getInt(cursor.getColumnIndex("pagnum")));
                xsd.setHsr(cursor.getString(cursor.getColumnIndex("hsr")));
                xsd.setWgbz(cursor.getInt(cursor.getColumnIndex("wgbz")));
                xsd.setJhbz(cursor.getInt(cursor.getColumnIndex("jhbz")));
                xsd.setPacket(cursor.getInt(cursor.getColumnIndex("packet")));
                xsd.setPje(cursor.getString(cursor.getColumnIndex("pje")));
                xsd.setBoxid(cursor.getString(cursor.getColumnIndex("boxid")));
                xsd.setFdkl(cursor.getString(cursor.getColumnIndex("fdkl")));
                xsd.setNotzx(cursor.getInt(cursor.getColumnIndex("notzx")));
                xsd.setFzsl(cursor.getString(cursor.getColumnIndex("fzsl")));
                xsd.setBssl(cursor.getDouble(cursor.getColumnIndex("bssl")));
                xsd.setJlgg(cursor.getString(cursor.getColumnIndex("jlgg")));
                xsd.setBszr(cursor.getDouble(cursor.getColumnIndex("bszr")));
                xsd.setFlmc(cursor.getString(cursor.getColumnIndex("flmc")));
                xsd.setFromtype(cursor.getInt(cursor.getColumnIndex("fromtype")));
                xsd.setVth(cursor.getInt(cursor.getColumnIndex("vth")));
                xsd.setCusmc(cursor.getString(cursor.getColumnIndex("cusmc")));
                xsd.setDdsl(cursor.getDouble(cursor.getColumnIndex("ddsl")));
                xsd.setAllowqyph(cursor.getInt(cursor.getColumnIndex("allowqyph")));
                xsd.setFzdj(cursor.getDouble(cursor.getColumnIndex("fzdj")));
                xsd.setFzje(cursor.getDouble(cursor.getColumnIndex("fzje")));
                xsd.setCzje(cursor.getDouble(cursor.getColumnIndex("czje")));
                xsd.setDdrq(cursor.getString(cursor.getColumnIndex("ddrq")));
                xsd.setSjthsl(cursor.getDouble(cursor.getColumnIndex("sjthsl")));
                xsd.setThyy(cursor.getString(cursor.getColumnIndex("thyy")));
                xsd.setFph(cursor.getString(cursor.getColumnIndex("fph")));
                xsd.setFprq(cursor.getString(cursor.getColumnIndex("fprq")));
                xsd.setYjdh(cursor.getString(cursor.getColumnIndex("yjdh")));
                xsd.setBcdd(cursor.getInt(cursor.getColumnIndex("bcdd")));

                switch (type)
                {
                    // Code 1 always starts sl2 and sl at zero, whatever content holds, while
                    // keeping zsl and the old values.
                    case 1:
                        xsd.setSl2(0);
                        xsd.setSl(0);
                        xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("zsl")));
                        xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("oldsl")));
                        xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("oldsl2")));
                        break;
                    // Code 7 takes its old values and zsl from the sums over the khbh and cpbh
                    // pair, and sl2 and sl from the single row SQLite supplies.
                    case 7:
                        xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("oldsl_1")));
                        xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("oldsl_2")));
                        xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2")));
                        xsd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
                        xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("oldzsl")));
                        xsd.setKhmc(cursor.getString(cursor.getColumnIndex("khmc")));
                        // lxkh is selected only for djbz 0 and 1. When it is 1, khmc is replaced
                        // by the row's cusmc.
                        switch (djbz)
                        {
                            case 0:
                            case 1:
                            {
                                int lxkh = cursor.getInt(cursor.getColumnIndex("lxkh"));
                                switch (lxkh)
                                {
                                    case 1:
                                        xsd.setKhmc(xsd.getCusmc());
                                        break;

                                }
                            }
                            break;
                        }

                        break;
                    // Code 8 takes every quantity from the per-khbh sums, so each XSD stands for a
                    // whole khbh group.
                    case 8:
                        xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("newoldsl2")));
                        xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("newoldsl")));
                        xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("newzsl")));
                        xsd.setKhmc(cursor.getString(cursor.getColumnIndex("khmc")));
                        xsd.setKhbh(cursor.getString(cursor.getColumnIndex("khbh")));
                        xsd.setSl(cursor.getDouble(cursor.getColumnIndex("newsl")));
                        xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("newsl2")));
                        switch (djbz)
                        {
                            case 0:
                            case 1:
                            {
                                int lxkh = cursor.getInt(cursor.getColumnIndex("lxkh"));
                                switch (lxkh)
                                {
                                    case 1:
                                        xsd.setKhmc(xsd.getCusmc());
                                        break;
                                }
                            }
                            break;
                        }
                        break;
                    case 11:
                        xsd.setSl2(0);
                        xsd.setSl(0);
                        xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("zsl")));
                        xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("oldsl")));
                        xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("oldsl2")));
                        break;
                    case 12:
                        xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2")));
                        xsd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
                        break;
                    // Code 13 takes sl2 and sl from the zxd sums rather than from newxsd_db, and
                    // leaves zsl and the old values unset.
                    case 13:
                        xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2_1")));
                        xsd.setSl(cursor.getDouble(cursor.getColumnIndex("sl_1")));
                        break;
                    // Codes 2 to 6, 9 and 10 read each quantity from its own column.
                    default:
                        xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2")));
                        xsd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
                        xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("zsl")));
                        xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("oldsl")));
                        xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("oldsl2")));
                        break;
                }

                xsd.setProduct(p);

                xsds.add(xsd);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }

            if (db != null)
            {
                db.close();
            }
        }
        return xsds;
    }



    /**
     * 到库房进行分货
     * @param _path
     * @return
     */
    public List<XSD> findXSDFJHS(String _path) {
        // For each product of newxsd_db rows whose ddbh also occurs in newxsd, sums sl2 and sl
        // into one XSD. zsl, thsl and wgsl are filled separately from findXSD_db totals over
        // newxsd for that cpbh. Each result row therefore costs three further getDB and close
        // rounds, run while this method's cursor is still open.
        List<XSD> xsds = new ArrayList<XSD>();
        String sql = "select sum(newxsd.sl2) as sl2,sum(newxsd.sl) as sl,c.pm as pm,c.hsgx as hsgx,c.hsgx1 as hsgx1" +
                ",c.qttm as qttm,c.dw as dw,c.dw2 as dw2,c.uni as cpuni,c.cpbh as cpbh,c.gg as gg,c.ys as ys" +
                ",c.cd as cd,c.bzgg as bzgg from newxsd_db as newxsd,CPZL" + _path + " as c where newxsd.cpbh = c.cpbh and newxsd.ddbh in" +
                "(select ddbh from newxsd) group by newxsd.cpbh";
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = getDB();
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                XSD xsd = new XSD();
                Product p = new Product();
                p.setUni(cursor.getString(cursor.getColumnIndex("cpuni")));
                p.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
                p.setPm(cursor.getString(cursor.getColumnIndex("pm")));
                p.setTm(cursor.getString(cursor.getColumnIndex("qttm")));
                p.setDw(cursor.getString(cursor.getColumnIndex("dw")));
                p.setDw2(cursor.getString(cursor.getColumnIndex("dw2")));
                p.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
                p.setHsgx1(cursor.getDouble(cursor.getColumnIndex("hsgx1")));
                p.setYs(cursor.getString(cursor.getColumnIndex("ys")));
                p.setGg(cursor.getString(cursor.getColumnIndex("gg")));
                p.setCd(cursor.getString(cursor.getColumnIndex("cd")));
                p.setBzgg(cursor.getString(cursor.getColumnIndex("bzgg")));

                // findXSD_db sums newxsd, not newxsd_db, so these three fields total a different
                // table than the sl2 and sl beside them. A cpbh with no newxsd rows gets 0 for
                // each.
                xsd.setZsl(findXSD_db(p.getCpbh(), "zsl"));
                xsd.setThsl(findXSD_db(p.getCpbh(), "thsl"));
                xsd.setWgsl(findXSD_db(p.getCpbh(), "wgsl"));
                xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2")));
                xsd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
                xsd.setProduct(p);
                xsds.add(xsd);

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
        return xsds;
    }

    /**
     * Sums the column named by sls over newxsd_db rows of one ddbh and cpbh; sls is spliced in as
     * both the summed column and the result alias, so the cursor lookup finds it. For example,
     * findsl("sl2", "P1", "D1") runs select sum(sl2) as sl2 with "D1" and "P1" bound. The 0.0
     * default remains when the query fails.
     */
    public double findsl(String sls,String cpbh,String ddbh){
        String sql = "select sum("+sls+") as "+sls+" from newxsd_db where ddbh = ? and cpbh = ?";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        double sl = 0.0;
        try {
            db = getDB();
            // The bind order is ddbh then cpbh to match the placeholders, although the method
            // takes cpbh first.
            cursor = db.rawQuery(sql, new String[]{ddbh, cpbh});
            while(cursor.moveToNext()){
                sl = cursor.getDouble(cursor.getColumnIndex(sls));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
            if(db!=null)
                db.close();
        }
        return sl;
    }

    /**
     * Delegates with ddbh as the filter column.
     */
    public String findString(String sls,String cpbh,String ddbh,String tbname) {
        return findString(sls, cpbh, ddbh, tbname, "ddbh");
    }
    /**
     * Returns column sls from table tbname for rows whose whereddbh column matches ddbh and whose
     * cpbh matches. The table, filter column and selected column are spliced into the SQL, while
     * the two values are bound.
     */
    public String findString(String sls,String cpbh,String ddbh,String tbname,String whereddbh){
        String sql = "select "+sls+" as "+sls+" from "+tbname+" where "+whereddbh+" = ? and cpbh = ?";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String sl ="";
        try {
            db = getDB();
            cursor = db.rawQuery(sql, new String[]{ddbh, cpbh});
            // Each matching row overwrites sl, so with several matches the last row's value is
            // returned; with none, "" is returned.
            while(cursor.moveToNext()){
                sl = cursor.getString(cursor.getColumnIndex(sls));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
            if(db!=null)
                db.close();
        }
        return sl;
    }
    /**
     * Builds text describing the djph rows of one dh and cpbh, one {ph:"…",sl2:…,sl:…} entry per
     * row. Rows A (1.0, 2.0) and B (0.0, 5.0) give
     * [{ph:"A",sl2:1.0,sl:2.0},{ph:"B",sl2:0.0,sl:5.0}]; no rows give [].
     */
    public String findDJPH(String cpbh,String dh){
        String sql = "select * from djph where dh = ? and cpbh = ?";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        StringBuilder sl = new StringBuilder("[");
        try {
            db = getDB();
            cursor = db.rawQuery(sql, new String[]{dh,cpbh});
            while(cursor.moveToNext()){
                sl.append("{");
                // The doubles are appended in Java's Double text form, so a stored 2 appears as
                // 2.0.
                sl.append("ph:\"").append(cursor.getString(cursor.getColumnIndex("ph"))).append("\",");
                sl.append("sl2:").append(cursor.getDouble(cursor.getColumnIndex("sl2"))).append(",");
                sl.append("sl:").append(cursor.getDouble(cursor.getColumnIndex("sl"))).append("},");
            }
            // The buffer starts with "[", so a length above 1 means at least one entry was
            // appended; only then is the trailing comma removed before the closing bracket.
            if (sl.toString().length() > 1)
                sl.delete(sl.toString().length()-1,sl.toString().length());
            sl.append("]");
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            if(cursor!=null)
                cursor.close();
            if(db!=null)
                db.close();
        }
        return sl.toString();
    }
    /**
     * Joins one entry per djph row of the dh and cpbh: ph, the literal "| |", sl2, the letter p,
     * sl and a semicolon. Rows A (1.0, 2.0) and B (0.0, 5.0) give "A| |1.0p2.0;B| |0.0p5.0;", and
     * no rows give "".
     */
    public String findDJPHSCSJ(String cpbh,String dh){
        String sql = "select * from djph where dh = ? and cpbh = ?";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        StringBuilder sl = new StringBuilder("");
        try {
            db = getDB();
            cursor = db.rawQuery(sql, new String[]{dh,cpbh});
            while(cursor.moveToNext()){
                sl.append(cursor.getString(cursor.getColumnIndex("ph")))
                        .append("| |")
                        .append(cursor.getDouble(cursor.getColumnIndex("sl2")))
                        .append("p")
                        .append(cursor.getDouble(cursor.getColumnIndex("sl")))
                        .append(";");
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            if(cursor!=null)
                cursor.close();
            if(db!=null)
                db.close();
        }
        return sl.toString();
    }
    /**
     * Maps each djph row of the dh and cpbh into a GGYS. ph goes into its gg field, sl2 is read as
     * an int and sl as a double.
     */
    public List<GGYS> findListPH(String cpbh,String dh){
        String sql = "select * from djph where dh = ? and cpbh = ?";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<GGYS> ggyss = new ArrayList<GGYS>();
        try {
            db = getDB();
            cursor = db.rawQuery(sql, new String[]{dh,cpbh});
            while(cursor.moveToNext()){
                GGYS ggys = new GGYS();
                ggys.setGg(cursor.getString(cursor.getColumnIndex("ph")));
                ggys.setSl2(cursor.getInt(cursor.getColumnIndex("sl2")));
                ggys.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
                ggyss.add(ggys);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            if(cursor!=null)
                cursor.close();
            if(db!=null)
                db.close();
        }
        return ggyss;
    }
    /**
     * 到仓库进行汇总
     * @param _path
     * @return
     */
    public List<XSD> findXSDFJHSQH(String _path){
        // Sums zsl, thsl, wgsl, sl2 and sl of newxsd per cpbh, but only for products outside the
        // cpbh set of newxsd_db rows whose ddbh occurs in newxsd, the set findXSDFJHS reports. sl2
        // and sl are then set to 0 on each XSD instead of taking the sums.
        List<XSD> xsds = new ArrayList<XSD>();
        String sql = "select sum(newxsd.zsl) as zsl,sum(newxsd.thsl) as thsl,sum(newxsd.wgsl) as wgsl,sum(newxsd.sl2) as sl2" +
                ",sum(newxsd.sl) as sl,c.pm as pm,c.hsgx as hsgx,c.hsgx1 as hsgx1,c.qttm as qttm,c.dw as dw,c.dw2 as dw2" +
                ",c.uni as cpuni,c.cpbh as cpbh,c.bzgg as bzgg,c.cd as cd,c.ys as ys" +
                ",c.gg as gg from newxsd,CPZL"+_path+" as c where newxsd.cpbh = c.cpbh and newxsd.cpbh not in" +
                "(select cpbh from newxsd_db where ddbh in (select ddbh from newxsd)) group by newxsd.cpbh";
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = getDB();
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                XSD xsd = new XSD();
                Product p = new Product();
                p.setUni(cursor.getString(cursor.getColumnIndex("cpuni")));
                p.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
                p.setPm(cursor.getString(cursor.getColumnIndex("pm")));
                p.setTm(cursor.getString(cursor.getColumnIndex("qttm")));
                p.setDw(cursor.getString(cursor.getColumnIndex("dw")));
                p.setDw2(cursor.getString(cursor.getColumnIndex("dw2")));
                p.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
                p.setHsgx1(cursor.getDouble(cursor.getColumnIndex("hsgx1")));
                p.setBzgg(cursor.getString(cursor.getColumnIndex("bzgg")));
                p.setCd(cursor.getString(cursor.getColumnIndex("cd")));
                p.setYs(cursor.getString(cursor.getColumnIndex("ys")));
                p.setGg(cursor.getString(cursor.getColumnIndex("gg")));
                xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("zsl")));
                xsd.setThsl(cursor.getDouble(cursor.getColumnIndex("thsl")));
                xsd.setWgsl(cursor.getDouble(cursor.getColumnIndex("wgsl")));
                xsd.setSl2(0.0);
                xsd.setSl(0.0);
                xsd.setProduct(p);
                xsds.add(xsd);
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
        return xsds;
    }

    /**
     * 得到不同统计中的数据
     * @param cpuni
     * @param tj
     * @return
     */
    public double findXSD_db(String cpuni,String tj){
        // Sums the column named by tj over newxsd rows whose cpbh equals the cpuni argument; tj is
        // spliced in as both column and alias. Because of the group by, a product with no rows
        // yields no result row, so moveToNext is false and 0 is returned. Otherwise the single
        // group's total is returned.
        double sj = 0;
        String sql = "select sum(newxsd."+tj+") as "+tj+" from newxsd where cpbh = ? group by newxsd.cpbh";
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try{
            db = getDB();
            cursor = db.rawQuery(sql,new String[]{cpuni});
            if(cursor.moveToNext()){
                sj = cursor.getDouble(cursor.getColumnIndex(tj));
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
            if(db!=null){
                db.close();
            }
        }
        return sj;
    }

    /**
     * 根据条件得出实收量
     * @param khbh
     * @param cpbh
     * @param djbz
     * @param datetime
     * @param fjbz        1：单独得到某天的数据，0：到某天的所有数据
     * @return
     */
    public double[] findXSDZSL(String khbh,String cpbh,String djbz,String datetime,int fjbz){
        // Returns the {sl2, sl} totals for one khbh and cpbh. For djbz JHHS it sums newxsd_db rows
        // up to or on datetime, for fjbz 0 or 1, and nets out wgsl and thsl. For any other djbz it
        // returns the plain sums of newxsd rows carrying that djbz. {0, 0} remains when the query
        // fails.
        String sql = "";
        double[] zsl = {0d,0d};
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try{
            db = getDB();
            // equals is called on djbz, so a null djbz throws inside the try and {0, 0} is
            // returned.
            if(djbz.equals("JHHS")){
                switch (fjbz){
                    case 0:
                        sql = "select sum(sl2) as sl2,sum(sl) as sl,sum(wgsl) as wgsl,sum(thsl) as thsl,hsgx from newxsd_db " +
                                "where khbh = ? AND cpbh = ? AND rq <= ?";
                        break;
                    case 1:
                        sql = "select sum(sl2) as sl2,sum(sl) as sl,sum(wgsl) as wgsl,sum(thsl) as thsl,hsgx from newxsd_db " +
                                "where khbh = ? AND cpbh = ? AND rq = ?";
                        break;
                    default:
                        break;
                }
                // The bind order khbh, cpbh, datetime follows the placeholder order of both JHHS
                // statements.
                cursor = db.rawQuery(sql,new String[]{khbh,cpbh,datetime});
            }else{
                sql = "select sum(sl2) as sl2,sum(sl) as sl from newxsd " +
                        "where khbh = ? AND cpbh = ? and djbz = ?";
                cursor = db.rawQuery(sql,new String[]{khbh,cpbh,djbz});
            }

            // Aggregates without group by always return one row, so this branch runs whenever the
            // query succeeded.
            if(cursor.moveToNext()){
                Double sl2 = cursor.getDouble(cursor.getColumnIndex("sl2"));
                Double sl = cursor.getDouble(cursor.getColumnIndex("sl"));
                if(djbz.equals("JHHS")) {
                    Double wgsl = cursor.getDouble(cursor.getColumnIndex("wgsl"));
                    Double thsl = cursor.getDouble(cursor.getColumnIndex("thsl"));
                    // When the summed sl2 is zero, all netting happens in sl: sl 40, wgsl 6 and
                    // thsl 2 give 40 − 6 + 2 = 36.
                    if (sl2 == 0) {
                        sl = sl - wgsl + thsl;
                    } else {
                        // hsgx is not aggregated, so SQLite supplies it from one of the matched
                        // rows, and that single value is used to split the summed wgsl and thsl.
                        Double hsgx = cursor.getDouble(cursor.getColumnIndex("hsgx"));
                        if(hsgx > 0){
                            // wgsl and thsl are split into whole hsgx units plus a remainder. With
                            // sl2 5, sl 3, wgsl 30, thsl 4 and hsgx 12: wgsl gives 2 units and 6
                            // left, thsl gives 0 units and 4 left. sl2 becomes 5 − 2 + 0 = 3 and
                            // sl becomes 3 − 6 + 4 = 1.
                            int wgslbig = (int) (wgsl / hsgx);
                            Double wgslsmall = wgsl - (wgslbig * hsgx);
                            int thslbig = (int) (thsl / hsgx);
                            Double thslsmall = thsl - (thslbig * hsgx);
                            sl2 = sl2 - wgslbig + thslbig;
                            sl = sl - wgslsmall + thslsmall;
                        }else{
                            // A zero or negative hsgx cannot serve as the divisor, so everything
                            // is netted in sl, as in the sl2 == 0 case.
                            sl = sl - wgsl + thsl;
                        }
                    }
                }
                // The first element always holds the sl2 total and the second the sl total.
                zsl = new double[]{sl2,sl};

            }


        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
            if(db!=null){
                db.close();
            }
        }

        return zsl;
    }

    /**
     * Counts newxsd rows of the khbh and cpbh whose djbz differs from the argument. Rows with a
     * NULL djbz are not counted, because <> against NULL is never true in SQL.
     */
    public int findXSDOput(String khbh,String cpbh,String djbz){
        String sql = "select count(*) as counts from newxsd where khbh = ? AND cpbh = ? and djbz <> ?";
        int zsl = 0;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getDB();
            cursor = db.rawQuery(sql,new String[]{khbh,cpbh,djbz});
            if(cursor.moveToNext()) {
                zsl = cursor.getInt(cursor.getColumnIndex("counts"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            if(cursor!=null)
                cursor.close();
            if(db!=null)
                db.close();
        }
        return zsl;
    }


    /**
     * Updates the zxd row that has the same cpuni, ddbh and xh; only when that changes nothing is
     * a new row inserted. A new entry whose sl2 and sl are both zero is not inserted, yet 1 is
     * returned as if it had been written.
     */
    public static int saveZxd(Zxd zxd){
        int fanhui = 0;
        // updateZxd returns 0 both when no row matches and when it fails, so either case falls
        // through to the insert.
        fanhui = updateZxd(zxd);
        if(fanhui <= 0) {
            ContentValues values = new ContentValues();
            values.put("uni", zxd.getUni());
            values.put("cpuni", zxd.getCpuni());
            values.put("xh", zxd.getXh());
            values.put("sl2", zxd.getSl2());
            values.put("sl", zxd.getSl());
            values.put("ddbh", zxd.getDdbh());
            values.put("dt", zxd.getDt());
            SQLiteDatabase db = null;
            try {
                db = getDB();
                // The comparison with 0 is exact, so a value such as 0.0001 counts as non-zero and
                // is inserted.
                if(zxd.getSl2() == 0 && zxd.getSl() == 0){
                    fanhui = 1;
                }else {
                    // insert returns the new row ID, or -1 when SQLite rejects the values,
                    // narrowed to int.
                    fanhui = (int) db.insert("zxd", null, values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                if (db != null) {
                    db.close();
                }
            }
        }
        return fanhui;
    }
    /**
     * Overwrites sl2, sl, dt and xh of the zxd rows that match cpuni, ddbh and xh, and returns how
     * many changed. xh is written with the value it is matched on, so this never moves an entry to
     * another xh; updateXH does that.
     */
    public static int updateZxd(Zxd zxd){
        ContentValues values = new ContentValues();
        values.put("sl2", zxd.getSl2());
        values.put("sl", zxd.getSl());
        values.put("dt", zxd.getDt());
        values.put("xh", zxd.getXh());
        int fanhui = 0;
        SQLiteDatabase db = null;
        try {
            db = getDB();
            fanhui = db.update("zxd", values, "cpuni = ? and ddbh = ? and xh = ?",
                    new String[] {zxd.getCpuni(),zxd.getDdbh(),zxd.getXh()+""});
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
     * Moves the zxd rows of one ddbh between xh 0 and a given xh. With _isXG true, rows still at
     * xh 0 get xh; with false, rows at xh go back to 0. For example, updateXH(3, d, true) gives 3
     * to the entries saved with xh 0 under d, and updateXH(3, d, false) returns them to 0.
     */
    public static int updateXH(int xh,String dh,boolean _isXG){
        ContentValues values = new ContentValues();
        if(_isXG){
            values.put("xh", xh);
        }else{
            values.put("xh", 0);
        }

        int fanhui = 0;
        SQLiteDatabase db = null;
        try {
            db = getDB();
            if(_isXG) {
                fanhui = db.update("zxd", values, "xh = 0 and ddbh = ?",
                        new String[]{dh});
            }else{
                // xh is an int, so it enters the text as digits; only dh is bound.
                fanhui = db.update("zxd", values, "xh = "+xh+" and ddbh = ?",
                        new String[]{dh});
            }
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
     * Passing null as the where clause makes delete remove every row of zxd.
     */
    public static void  deleteZxd(){
        SQLiteDatabase db = null;
        try {
            db = getDB();
            db.delete("zxd", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Deletes the zxd rows with this entry's xh, cpuni and ddbh and returns how many were removed.
     * xh is spliced in as a number and the two strings are bound.
     */
    public static int deleteZxd(Zxd zxd){
        int fanhui = 0;
        SQLiteDatabase db = null;
        try {
            db = getDB();
            fanhui = db.delete("zxd", "xh = "+zxd.getXh()+" and cpuni = ? and ddbh = ?",
                    new String[] {zxd.getCpuni(),zxd.getDdbh()});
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
     * Returns one Zxd per xh for a cpuni and ddbh, highest xh first, with sl2 and sl summed over
     * the rows sharing that xh. uni and dt are not aggregated, so each comes from one row of its
     * group.
     */
    public List<Zxd> findzxd(String cpuni, String ddbh) {
        String sql = "select uni,cpuni,xh,sum(sl2) as sl2,sum(sl) as sl,ddbh,dt from zxd where cpuni = ? and ddbh = ? group by xh order by xh desc";
        List<Zxd> zxds = new ArrayList<Zxd>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getDB();
            cursor = db.rawQuery(sql,new String[]{cpuni,ddbh});
            while(cursor.moveToNext()){
                Zxd zxd = new Zxd();
                zxd.setCpuni(cursor.getString(cursor.getColumnIndex("cpuni")));
                zxd.setDdbh(cursor.getString(cursor.getColumnIndex("ddbh")));
                zxd.setDt(cursor.getString(cursor.getColumnIndex("dt")));
                zxd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
                zxd.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2")));
                zxd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
                zxd.setXh(cursor.getInt(cursor.getColumnIndex("xh")));
                zxds.add(zxd);
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
            if(db!=null){
                db.close();
            }
        }
        return zxds;
    }

    /**
     * Same grouping limited to one xh, so the list holds at most one element.
     */
    public List<Zxd> findzxd(String cpuni,String ddbh,int xh){
        String sql = "select uni,cpuni,xh,sum(sl2) as sl2,sum(sl) as sl,ddbh,dt from zxd where cpuni = ? and ddbh = ? and xh = "+xh+" group by xh";
        List<Zxd> zxds = new ArrayList<Zxd>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getDB();
            cursor = db.rawQuery(sql,new String[]{cpuni,ddbh});
            while(cursor.moveToNext()){
                Zxd zxd = new Zxd();
                zxd.setCpuni(cursor.getString(cursor.getColumnIndex("cpuni")));
                zxd.setDdbh(cursor.getString(cursor.getColumnIndex("ddbh")));
                zxd.setDt(cursor.getString(cursor.getColumnIndex("dt")));
                zxd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
                zxd.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2")));
                zxd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
                zxd.setXh(cursor.getInt(cursor.getColumnIndex("xh")));
                zxds.add(zxd);
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
            if(db!=null){
                db.close();
            }
        }
        return zxds;
    }


    /**
     * Sums sl2 and sl over the zxd rows of a cpuni and ddbh whose xh differs from the given one.
     * Grouping by the fixed ddbh yields a single group. With rows at xh 1, 2 and 3 holding sl 3, 5
     * and 4, and xh 2, sl is 3 + 4 = 7. When no row qualifies, the group by returns no row.
     */
    public static Zxd find(String cpuni, String ddbh, int xh) {
	String sql = "select uni,cpuni,xh,sum(sl2) as sl2,sum(sl) as sl,ddbh,dt from zxd where cpuni = ? and ddbh = ? and xh <>" + xh + " group by ddbh";
	Cursor cursor = null;
	SQLiteDatabase db = null;
	// The Zxd is created before the query, so the method never returns null: with no qualifying
	// row, or after a failure, the caller gets an object the cursor never filled.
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
     * Inserts a djph row for a dh, cpbh and ph and returns the row ID narrowed to int, -1 when
     * rejected, or 0 after an exception. With _isADD true, the stored sl2 and sl are the given
     * totals minus what the other ph entries of the same cpbh and dh already hold: a total of 10
     * with 6 held elsewhere stores 4.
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
		// djphsl runs on this method's open database and closes only its own cursor, so both
		// subtractions finish before finally closes db.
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

    /**
     * Computes sl2 and sl the same way as insertDjph, then updates the existing row identified by
     * cpbh, ph and dh and returns the number of rows changed.
     */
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
	    // ph is part of the condition, so a ph not yet stored changes nothing and returns 0; a new
	    // ph goes through insertDjph instead.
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
	    // lbcode names the column to sum and is spliced into the statement; this class calls it
	    // only with "sl2" or "sl". The ph <> ? condition leaves out the entry being written, so
	    // its own earlier value never feeds into its new value.
	    cursor = db.rawQuery("select sum(" + lbcode + ") as " + lbcode + " from djph where cpbh = ? and ph <> ? and dh = ?", new String[] { djph.getCpbh(), djph.getPh(), djph.getDh() });
	    // sum without group by always returns one row, so moveToFirst is true whenever the query
	    // ran. When no other ph exists, that row holds NULL.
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
     * Returns every djph row of a cpbh and dh as Djph objects, in whatever order SQLite yields
     * them, since there is no order by.
     */
    public static List<Djph> findDjph(String cpbh, String dh) {
	SQLiteDatabase db = null;
	Cursor cursor = null;
	List<Djph> djphs = new ArrayList<Djph>();
	try {
	    db = getDB();
	    // The bind order cpbh then dh follows this statement's placeholders, the reverse of
	    // findDJPH's.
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
     * Removes all djph rows of a dh, across every product, and returns the count.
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

    /**
     * Removes only the djph rows of one dh and one cpbh.
     */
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

    /**
     * Sets status on every cgdd_db row whose dh equals the argument named date and returns the
     * count. findCount later selects rows by this status value.
     */
    public int updateStatus(String status, String date) {
	SQLiteDatabase db = null;
	int i = 0;
	try {
	    db = getDB();
	    ContentValues values = new ContentValues();
	    values.put("status", status);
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
