package com.selnonia.service;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.CxfsInterface;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Cgdd;
import com.selnonia.model.XSD;

/**
 * Static helpers that create the SQLite tables for purchase orders and sales records,
 * delete a purchase order row, and copy a Cgdd or XSD model into ContentValues for insertion.
 */
public class CGDDService extends GetSQLdatebase implements Variables,
        CxfsInterface {


	/**
	 * Creates the cgdd table if it is absent. The handle obtained from getDB() is closed on every
	 * path, including after an exception.
	 */
	public static void CreateDB() {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = getDB();
			// "if not exists" makes repeated calls harmless. It also means columns added to this
			// list never reach a table that already exists on the device; that would need ALTER
			// TABLE. SQLite does not enforce the varchar(20) length, so longer strings are kept
			// whole.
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
			// Any SQLException is only printed. The method returns normally, so callers get no
			// sign that the table may be missing.
			sqLiteDatabase.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// If getDB() throws, sqLiteDatabase is still null, and this check keeps the finally
			// block from failing a second time.
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
	}

	public static void CreateDBXSD() {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = getDB();
			// Bracketed names are quoted identifiers with no declared type. These columns
			// therefore have no affinity and keep each value in the storage class it was inserted
			// with: a Java int stays INTEGER and a String stays TEXT.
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

	public static void CreateDBJSTHXSD() {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = getDB();
			// Same column list as newxsd, so the XSD mapper can write rows here as well.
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

	public static void CreateDBCGTHXSD() {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = getDB();
			// Same column list as newxsd, so the XSD mapper can write rows here as well.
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

	public static void CreateDBCGDD() {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = getDB();
			// Same columns as cgdd except the last one: status takes the place of phmx. A row
			// carrying phmx, such as the one the Cgdd mapper builds, would be rejected here.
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

	public static void CreateDBXSD_db() {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = getDB();
			// Same columns as newxsd except that phmx is absent, so rows that carry phmx cannot be
			// inserted here.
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
	 * Opens its own handle and closes it afterwards. A failure is only printed, so the caller
	 * cannot tell whether any rows were removed.
	 */
	public static void deletecgdd_db(String dh) {
		SQLiteDatabase sqLiteDatabase = null;
		try {
			sqLiteDatabase = getDB();
			// Deletes every row that shares the order number dh, not a single line by uni. dh is
			// bound as a value, not spliced into the SQL. A null dh deletes nothing, because "=
			// NULL" is never true in SQL.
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
	 * Writes only to cgdd, never to cgdd_db. oldsl and oldsl2 are not put, so those columns stay
	 * NULL in the new row.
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
		// Product code and uni come from the nested product. If getProduct() returns null, a
		// NullPointerException is thrown before anything is inserted.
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
		
		// The long row id is narrowed to int. -1 still means the insert failed, for example on a
		// duplicate uni. Ids above 2147483647 wrap, so 2147483648 becomes -2147483648.
		return (int) sqLiteDatabase.insert("cgdd", null, item);
	}
	
	/**
	 * Valid dbname values are tables created with a phmx column, that is newxsd, jsjtxsd or
	 * cgthxsd, which all share one column list. newxsd_db has no phmx column, so SQLite rejects
	 * the whole row if it is passed here.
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
		// The storage location is stored as its lbcode string. getKwbh() and getProduct() must not
		// return null, or the row is never inserted.
		item.put("kwbh", document.getKwbh().getLbcode());
		item.put("kwmx", document.getKwmx());
		item.put("cpbh", document.getProduct().getCpbh());
		// Unlike the Cgdd mapper, cusbh, cuspm and hsgx are taken from the product rather than
		// from the document itself.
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
		// oldsl2 and oldsl start out equal to sl2 and sl at insert time. The order matters only
		// for readability, since each key is put once.
		item.put("oldsl2", document.getSl2());
		item.put("oldsl", document.getSl());
		//批号明细
		item.put("phmx", document.getPhmx());
		// Android's insert reports a failure, such as a duplicate uni or an unknown column, by
		// returning -1 rather than throwing. The result is dropped here, so the caller cannot tell
		// that a row was not stored.
		sqLiteDatabase.insert(dbname, null, item);
	}
}
