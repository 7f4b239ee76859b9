/*
 * Writes lists of header records into table cxfilebt and detail records into cxfile, cxfilefj and
 * cxfilefy of a SQLite file, and reads them back joined with per-uni product and customer tables.
 * Every write follows the same upsert path: update the row by its key and, when no row changed,
 * insert it. The header writers first delete the rows of all four tables whose dh is in a given
 * list. The plain variants run this in one transaction that rolls back on an exception, while the
 * NOSW variants open and close a connection per record, so one failing record leaves the others
 * written. On the read side, getCXJG finds the headers whose cxkh rule fits a customer through
 * getCXGS and then loads their products through getCxply.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.CxfsInterface;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.CXCP;
import com.selnonia.model.CXGS;
import com.selnonia.model.CXPLY;
import com.selnonia.model.CXZSCP;
import com.selnonia.model.CXZSFY;
import com.selnonia.model.Cxxx;
import com.selnonia.utils.GetJM;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * getDB comes from GetSQLdatebase: the instance writers open the database file passed to them,
 * while the static readers call the no-argument getDB.
 */
public class SetCXXXService extends GetSQLdatebase implements CxfsInterface,Variables{
	/**
	 * Replaces the header rows for the dh list and upserts each header by dh, all in one
	 * transaction; any exception is printed and swallowed, so the caller only sees that nothing
	 * changed.
	 */
	public void transactionCxxx(List<Cxxx>cxxxxs, File mIdatabaseName, String dh){
		SQLiteDatabase db = null;
		try {
			db = getDB(mIdatabaseName);
			// From here until setTransactionSuccessful, the delete and every insert or update
			// commit together or not at all.
			db.beginTransaction();
			// Runs before the loop, so headers whose dh is in the list are gone and their update
			// below changes 0 rows and falls through to an insert; the detail tables for those dh
			// are cleared at the same time.
			delete(dh, db);
			for (Cxxx cxxx : cxxxxs) {
				// update returns the number of rows changed; 0 means no header with that dh
				// exists. If the list holds the same dh twice, the second record overwrites the
				// row the first one inserted.
				if(updateCxxx(cxxx, db) <= 0){
					saveCxxx(cxxx, db);
				}
			}
			// Reached only if every statement succeeded; otherwise endTransaction rolls back
			// everything, including the delete.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// getDB or beginTransaction may have thrown, leaving db null or not in a transaction,
			// so both are checked before ending.
			if (db != null && db.inTransaction()) {
				db.endTransaction();
			}
			if (db != null) {
				db.close();
			}
		}
	}
	// Without a transaction: the database is opened and closed again for every record
	public void transactionCxxxNOSW(List<Cxxx>cxxxxs, File mIdatabaseName, String dh){
		
		SQLiteDatabase db = null;
		try {
			db = getDB(mIdatabaseName);
			// The delete is committed on its own connection before any record is written; if it
			// fails, the records below are still upserted.
			delete(dh, db);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		// Each record gets its own connection, so an exception on one record is printed and the
		// loop moves on to the next.
		for(Cxxx cxxx : cxxxxs){
		try {
			db = getDB(mIdatabaseName);
			if(updateCxxx(cxxx, db) <= 0){
				saveCxxx(cxxx, db);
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
	// dh is a comma separated list of numbers; the trailing separator is dropped
	public void delete(String dh, SQLiteDatabase db) throws Exception{
		// Drops the last character whatever it is, so callers must end dh with a separator:
		// "12,15," becomes "12,15", but "12,15" would become "12,1".
		if(dh.length()>0){
			dh = dh.substring(0, dh.length()-1);
			}
		// An empty string gives zero values rather than one empty value.
		String[] dhs = dh.length() > 0 ? dh.split(",") : new String[0];
		for (int i = 0; i < dhs.length; i++) {
			// Trimming lets "12, 15," bind "15" instead of " 15".
			dhs[i] = dhs[i].trim();
		}
		// The values are bound, not concatenated; two values give "dh in(?,?)".
		String where = "dh in(" + placeholders(dhs.length) + ")";
		// The same dh list is removed from all four tables, inside the caller's transaction when
		// called from transactionCxxx. delete is the only method here that removes detail rows;
		// the detail writers only update or insert.
		db.delete("cxfilebt", where, dhs);
		db.delete("cxfile", where, dhs);
		db.delete("cxfilefy", where, dhs);
		db.delete("cxfilefj", where, dhs);
	}
	/**
	 * Builds one "?" per bound value, comma separated: 3 gives "?,?,?", 0 gives an empty string.
	 */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append("?");
		}
		return sb.toString();
	}
	/**
	 * Upserts cxfile rows keyed on the pair (cpbh, dh) in one transaction; unlike the header
	 * writer, it removes nothing first.
	 */
	public void transactionCxcp(List<CXCP>cxcps, File mIdatabaseName){
		SQLiteDatabase db = null;
		try {
			db = getDB(mIdatabaseName);
			db.beginTransaction();
			for (CXCP cxcp : cxcps) {
				if(updateCxcp(cxcp, db) <= 0){
					saveCxcp(cxcp, db);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.inTransaction()) {
				db.endTransaction();
			}
			if (db != null) {
				db.close();
			}
		}
	}
	/**
	 * Per-record version of transactionCxcp: each row is written on its own connection and a
	 * failure skips only that row.
	 */
	public void transactionCxcpNOSW(List<CXCP> cxcps, File mIdatabaseName) {
		SQLiteDatabase db = null;
		for (CXCP cxcp : cxcps) {
			try {
				db = getDB(mIdatabaseName);
				if (updateCxcp(cxcp, db) <= 0) {
					saveCxcp(cxcp, db);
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
	 * Upserts cxfilefj rows keyed on uni in one transaction, inserting through saveCxzszp when no
	 * row matched.
	 */
	public void transactionCxzscp(List<CXZSCP>cxzscps, File mIdatabaseName){
		SQLiteDatabase db = null;
		try {
			db = getDB(mIdatabaseName);
			db.beginTransaction();
			for (CXZSCP cxzscp : cxzscps) {
				if(updateCxzscp(cxzscp, db) <= 0){
					saveCxzszp(cxzscp, db);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.inTransaction()) {
				db.endTransaction();
			}
			if (db != null) {
				db.close();
			}
		}
	}
	/**
	 * Per-record version of transactionCxzscp; a failing row is printed and skipped.
	 */
	public void transactionCxzscpNOSW(List<CXZSCP>cxzscps, File mIdatabaseName){
		SQLiteDatabase db = null;
		for (CXZSCP cxzscp : cxzscps) {
			try {
				db = getDB(mIdatabaseName);
				if (updateCxzscp(cxzscp, db) <= 0) {
					saveCxzszp(cxzscp, db);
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
	 * Upserts cxfilefy rows keyed on uni in one transaction, inserting through saveCxzpfy when no
	 * row matched.
	 */
	public void transactionCxzsfy(List<CXZSFY>cxzsfys, File mIdatabaseName){
		SQLiteDatabase db = null;
		try {
			db = getDB(mIdatabaseName);
			db.beginTransaction();
			for (CXZSFY cxzsfy : cxzsfys) {
				if(updateCxzsfy(cxzsfy, db) <= 0){
					saveCxzpfy(cxzsfy, db);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.inTransaction()) {
				db.endTransaction();
			}
			if (db != null) {
				db.close();
			}
		}
	}
	/**
	 * Per-record version of transactionCxzsfy; a failing row is printed and skipped.
	 */
	public void transactionCxzsfyNOSW(List<CXZSFY>cxzsfys, File mIdatabaseName){
		SQLiteDatabase db = null;
		for (CXZSFY cxzsfy : cxzsfys) {
			try {
				db = getDB(mIdatabaseName);
				if (updateCxzsfy(cxzsfy, db) <= 0) {
					saveCxzpfy(cxzsfy, db);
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
	 * Inserts one cxfilebt row with 57 columns. The column list, the placeholders and the value
	 * array are matched by position, so a column added or moved must change all three in the same
	 * place. execSQL throws on failure, and the calling transaction method catches it.
	 */
	public void saveCxxx(Cxxx cxxx,SQLiteDatabase db) {
		db.execSQL("insert into cxfilebt (uni" +
				",rq" +
				",hth" +
				",hh" +
				",dh" +
				",cxkh" +
				",khbh" +
				",khmc" +
				",sdt" +
				",edt" +
				",cxcp" +
				",zsl" +
				",zje" +
				",zslmode" +
				",pnum" +
				",zsmode" +
				",moreandmore" +
				",xd" +
				",dt" +
				",status" +
				",bznr" +
				",zdr" +
				",xgr" +
				",shr" +
				",djbz" +
				",one" +
				",zjekl" +
				",djjgfsxh" +
				",ckjgfsxh" +
				",dxms" +
				",cxpms" +
				",zspms" +
				",zsfy" +
				",repdj" +
				",addzsp" +
				",repzss" +
				",jzbz" +
				",zpjgfsxh" +
				",zspvalue" +
				",prtnum" +
				",xsfy" +
				",cgfy" +
				",calccxfy" +
				",sldw" +
				",xm" +
				",fjxq" +
				",cxkhfield" +
				",shtdt" +
				",ehtdt" +
				",xgsl" +
				",fdkl" +
				",zlxs" +
				",xldh" +
				",partdh" +
				",partcode" +
				",cxlx" +
				",recmd" +
				")values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { cxxx.getUni()
				, cxxx.getRq()
				, cxxx.getHth()
				, cxxx.getHh()
				, cxxx.getDh()
				, cxxx.getCxkh()
				, cxxx.getKhbh()
				, cxxx.getKhmc()
				, cxxx.getSdt()
				, cxxx.getEdt()
				, cxxx.getCxcp()
				, cxxx.getZsl()
				, cxxx.getZje()
				, cxxx.getZslmode()
				, cxxx.getPnum()
				, cxxx.getZsmode()
				, cxxx.getMoreandmore()
				, cxxx.getXd()
				, cxxx.getDt()
				, cxxx.getStatus()
				, cxxx.getBznr()
				, cxxx.getZdr()
				, cxxx.getXgr()
				, cxxx.getShr()
				, cxxx.getDjbz()
				, cxxx.getOne()
				, cxxx.getZjekl()
				, cxxx.getDjjgfsxh()
				, cxxx.getCkjgfsxh()
				, cxxx.getDxms()
				, cxxx.getCxpms()
				, cxxx.getZspms()
				, cxxx.getZsfy()
				, cxxx.getRepdj()
				, cxxx.getAddzsp()
				, cxxx.getRepzss()
				, cxxx.getJzbz()
				, cxxx.getZpjgfsxh()
				, cxxx.getZspvalue()
				, cxxx.getPrtnum()
				, cxxx.getXsfy()
				, cxxx.getCgfy()
				, cxxx.getCalccxfy()
				, cxxx.getSldw()
				, cxxx.getXm()
				, cxxx.getFjxq()
				, cxxx.getCxkhfield()
				, cxxx.getShtdt()
				, cxxx.getEhtdt()
				, cxxx.getXgsl()
				, cxxx.getFdkl()
				, cxxx.getZlxs()
				, cxxx.getXldh()
				, cxxx.getPartdh()
				, cxxx.getPartcode()
				, cxxx.getCxlx()
				,cxxx.getRecmd()});
	}
	/**
	 * Inserts one cxfile row; the 31 column names and the 31 values are matched by position.
	 */
	public void saveCxcp(CXCP cxcp,SQLiteDatabase db){
		db.execSQL("insert into cxfile (uni,hh,rq,dh,cpbh,olddj,dj,sl,je,kl,ckdj,xssl,yxsl" +
				",djdw,xd,dt,dw,djbz,xzhl,khbh,whje,nhje,cbdj,ddsp,xldh,partdh,yxls,partcode,cxlx,recmd,status)"
				+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] {cxcp.getUni(),cxcp.getHh(),cxcp.getRq()
		,cxcp.getDh(),cxcp.getCpbh(),cxcp.getOlddj(),cxcp.getDj(),cxcp.getSl()
		,cxcp.getJe(),cxcp.getKl(),cxcp.getCkdj(),cxcp.getXssl(),cxcp.getYxsl()
		,cxcp.getDjdw(),cxcp.getXd(),cxcp.getDt(),cxcp.getDw(),cxcp.getDjbz()
		,cxcp.getXzhl(),cxcp.getKhbh(),cxcp.getWhje(),cxcp.getNhje(),cxcp.getCbdj()
		,cxcp.getDdsp(), cxcp.getXldh(), cxcp.getPartdh(), cxcp.getYxls(), cxcp.getPartcode(), cxcp.getCxlx()
		, cxcp.getRecmd()
		, cxcp.getStatus()});
	}
	/**
	 * Inserts one cxfilefj row; the column names and the values are matched by position.
	 */
	public void saveCxzszp(CXZSCP cxzscp,SQLiteDatabase db){
		db.execSQL("insert into cxfilefj (uni,hh,rq,dh,cpbh,dj,shsl,sl,xssl,yxsl,djdw,xd,dt,dw,djbz,tmp,khbh,whje,nhje,cbdj,ddsp,zsms,xldh,partdh,yxls,partcode)"
				+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] {cxzscp.getUni(),cxzscp.getHh(),cxzscp.getRq(),cxzscp.getDh(),cxzscp.getCpbh(),
		cxzscp.getDj(),cxzscp.getShsl(),cxzscp.getSl(),cxzscp.getXssl(),
		cxzscp.getYxsl(),cxzscp.getDjdw(),cxzscp.getXd(),cxzscp.getDt(),cxzscp.getDw(),cxzscp.getDjbz(),
		cxzscp.getTmp(),cxzscp.getKhbh(),cxzscp.getWhje(),cxzscp.getNhje(),cxzscp.getCbdj(),cxzscp.getDdsp(),
		cxzscp.getZsms(), cxzscp.getXldh(), cxzscp.getPartdh(), cxzscp.getYxls(), cxzscp.getPartcode()});
	}
	/**
	 * Inserts one cxfilefy row; the column names and the values are matched by position.
	 */
	public void saveCxzpfy(CXZSFY cxzsfy,SQLiteDatabase db){
		db.execSQL("insert into cxfilefy (uni,hh,rq,dh,kmbh,khbh,je,whje,nhje,shsl,xd,dt,yxje,djdw,dw,partdh,partcode,zsms,kmmc)"
				+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] {cxzsfy.getUni(),cxzsfy.getHh(),cxzsfy.getRq(),cxzsfy.getDh(),cxzsfy.getKmbh(),
		cxzsfy.getKhbh(),cxzsfy.getJe(),cxzsfy.getWhje(),
		cxzsfy.getNhje(),cxzsfy.getShsl(),cxzsfy.getXd(),cxzsfy.getDt(),cxzsfy.getYxje(),
		cxzsfy.getDjdw(),cxzsfy.getDw(),cxzsfy.getPartdh(),cxzsfy.getPartcode(),cxzsfy.getZsms(),cxzsfy.getKmmc()});
	}
	/**
	 * Overwrites every column of the header whose dh matches. dh is not put into values, so the
	 * key never changes. Returns the number of rows changed, which the callers read as "0 means
	 * insert".
	 */
	public int updateCxxx(Cxxx cxxx, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("uni", cxxx.getUni());
		values.put("rq", cxxx.getRq());
		values.put("hth", cxxx.getHth());
		values.put("hh", cxxx.getHh());
		values.put("cxkh", cxxx.getCxkh());
		values.put("khbh", cxxx.getKhbh());
		values.put("khmc", cxxx.getKhmc());
		values.put("sdt", cxxx.getSdt());
		values.put("edt", cxxx.getEdt());
		values.put("cxcp", cxxx.getCxcp());
		values.put("zsl", cxxx.getZsl());
		values.put("zje", cxxx.getZje());
		values.put("zslmode", cxxx.getZslmode());
		values.put("pnum", cxxx.getPnum());
		values.put("zsmode", cxxx.getZsmode());
		values.put("moreandmore", cxxx.getMoreandmore());
		values.put("xd", cxxx.getXd());
		values.put("dt", cxxx.getDt());
		values.put("status", cxxx.getStatus());
		values.put("bznr", cxxx.getBznr());
		values.put("zdr", cxxx.getZdr());
		values.put("xgr", cxxx.getXgr());
		values.put("shr", cxxx.getShr());
		values.put("djbz", cxxx.getDjbz());
		values.put("one", cxxx.getOne());
		values.put("zjekl", cxxx.getZjekl());
		values.put("djjgfsxh", cxxx.getDjjgfsxh());
		values.put("ckjgfsxh", cxxx.getCkjgfsxh());
		values.put("dxms", cxxx.getDxms());
		values.put("cxpms", cxxx.getCxpms());
		values.put("zspms", cxxx.getZspms());
		values.put("zsfy", cxxx.getZsfy());
		values.put("repdj", cxxx.getRepdj());
		values.put("addzsp", cxxx.getAddzsp());
		values.put("repzss", cxxx.getRepzss());
		values.put("jzbz", cxxx.getJzbz());
		values.put("zpjgfsxh", cxxx.getZpjgfsxh());
		values.put("zspvalue", cxxx.getZspvalue());
		values.put("prtnum", cxxx.getPrtnum());
		values.put("xsfy", cxxx.getXsfy());
		values.put("cgfy", cxxx.getCgfy());
		values.put("calccxfy", cxxx.getCalccxfy());
		values.put("sldw", cxxx.getSldw());
		values.put("xm", cxxx.getXm());
		values.put("fjxq", cxxx.getFjxq());
		values.put("cxkhfield", cxxx.getCxkhfield());
		values.put("shtdt", cxxx.getShtdt());
		values.put("ehtdt", cxxx.getEhtdt());
		values.put("xgsl", cxxx.getXgsl());
		values.put("fdkl", cxxx.getFdkl());
		values.put("zlxs", cxxx.getZlxs());
		values.put("xldh", cxxx.getXldh());
		values.put("partdh", cxxx.getPartdh());
		values.put("partcode", cxxx.getPartcode());
		values.put("cxlx", cxxx.getCxlx());
		values.put("recmd", cxxx.getRecmd());
		int fanhui = db.update("cxfilebt", values, "dh = ?",
				new String[] {cxxx.getDh()});
		return fanhui;
	}
	/**
	 * Matches on both cpbh and dh and rewrites neither, so a product row stays under the same
	 * header; the same cpbh under another dh counts as a separate row.
	 */
	public int updateCxcp(CXCP cxcp, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("hh", cxcp.getHh());
		values.put("rq", cxcp.getRq());
		values.put("uni", cxcp.getUni());
		values.put("olddj", cxcp.getOlddj());
		values.put("dj", cxcp.getDj());
		values.put("sl", cxcp.getSl());
		values.put("je", cxcp.getJe());
		values.put("kl", cxcp.getKl());
		values.put("ckdj", cxcp.getCkdj());
		values.put("xssl", cxcp.getXssl());
		values.put("yxsl", cxcp.getYxsl());
		values.put("djdw", cxcp.getDjdw());
		values.put("xd", cxcp.getXd());
		values.put("dt", cxcp.getDt());
		values.put("dw", cxcp.getDw());
		values.put("djbz", cxcp.getDjbz());
		values.put("xzhl", cxcp.getXzhl());
		values.put("khbh", cxcp.getKhbh());
		values.put("whje", cxcp.getWhje());
		values.put("nhje", cxcp.getNhje());
		values.put("cbdj", cxcp.getCbdj());
		values.put("ddsp", cxcp.getDdsp());
		values.put("xldh", cxcp.getXldh());
		values.put("partdh", cxcp.getPartdh());
		values.put("yxls", cxcp.getYxls());
		values.put("partcode", cxcp.getPartcode());
		values.put("cxlx", cxcp.getCxlx());
		values.put("recmd", cxcp.getRecmd());
		values.put("status", cxcp.getStatus());
		int fanhui = db.update("cxfile", values, "cpbh = ? and dh = ?",
				new String[] {cxcp.getCpbh(), cxcp.getDh()});
		return fanhui;
	}
	/**
	 * Matches on uni only and also rewrites dh and cpbh, so an update can move an existing row to
	 * another header or product.
	 */
	public int updateCxzscp(CXZSCP cxzscp, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("hh", cxzscp.getHh());
		values.put("rq", cxzscp.getRq());
		values.put("dh", cxzscp.getDh());
		values.put("cpbh", cxzscp.getCpbh());
		values.put("dj", cxzscp.getDj());
		values.put("shsl", cxzscp.getShsl());
		values.put("sl", cxzscp.getSl());
		values.put("xssl", cxzscp.getXssl());
		values.put("yxsl", cxzscp.getYxsl());
		values.put("djdw", cxzscp.getDjdw());
		values.put("xd", cxzscp.getXd());
		values.put("dt", cxzscp.getDt());
		values.put("dw", cxzscp.getDw());
		values.put("djbz", cxzscp.getDjbz());
		values.put("tmp", cxzscp.getTmp());
		values.put("khbh", cxzscp.getKhbh());
		values.put("whje", cxzscp.getWhje());
		values.put("nhje", cxzscp.getNhje());
		values.put("cbdj", cxzscp.getCbdj());
		values.put("ddsp", cxzscp.getDdsp());
		values.put("zsms", cxzscp.getZsms());
		values.put("xldh", cxzscp.getXldh());
		values.put("partdh", cxzscp.getPartdh());
		values.put("yxls", cxzscp.getYxls());
		values.put("partcode", cxzscp.getPartcode());
		int fanhui = db.update("cxfilefj", values, "uni = ?",
				new String[] {cxzscp.getUni()});
		return fanhui;
	}
	/**
	 * Matches on uni only and also rewrites dh, so an update can move an existing row to another
	 * header.
	 */
	public int updateCxzsfy(CXZSFY cxzsfy, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("hh", cxzsfy.getHh());
		values.put("rq", cxzsfy.getRq());
		values.put("dh", cxzsfy.getDh());
		values.put("kmbh", cxzsfy.getKmbh());
		values.put("khbh", cxzsfy.getKhbh());
		values.put("je", cxzsfy.getJe());
		values.put("whje", cxzsfy.getWhje());
		values.put("nhje", cxzsfy.getNhje());
		values.put("shsl", cxzsfy.getShsl());
		values.put("xd", cxzsfy.getXd());
		values.put("dt", cxzsfy.getDt());
		values.put("yxje", cxzsfy.getYxje());
		values.put("djdw", cxzsfy.getDjdw());
		values.put("dw", cxzsfy.getDw());
		values.put("partdh", cxzsfy.getPartdh());
		values.put("partcode", cxzsfy.getPartcode());
		values.put("zsms", cxzsfy.getZsms());
		values.put("kmmc", cxzsfy.getKmmc());
		int fanhui = db.update("cxfilefy", values, "uni = ?",
				new String[] {cxzsfy.getUni()});
		return fanhui;
	}

	/**
	 * Collects the cxkhfield text of every header with cxkh = 5. getCXGS turns each entry into one
	 * group of conditions. On error it returns the rows read so far, never null.
	 */
	private static List<String> getCxkhfield(){
		List<String> lists = new ArrayList<String>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		String sql = "select CXKHFIELD from cxfilebt where cxkh = 5";
		try {
			db = getDB();
			cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				String cxkhfileld = cursor.getString(cursor.getColumnIndex("cxkhfield"));
				lists.add(cxkhfileld);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return lists;
		
	}
	/**
	 * Reads one column of the customer row khbh from table KHZL followed by uni. Returns the first
	 * row's value, or null when no row matches or the query fails.
	 */
	private static String getCPZL(String khbh,String cxfs,String uni){
		Cursor cursor = null;
		SQLiteDatabase db = null;
		String cpzl = null;
		// Lowercasing with a fixed locale keeps the column name independent of the device
		// language; "JGFSXH" becomes "jgfsxh" and is then read from column mrjgfa.
		String bz = cxfs.toLowerCase(Locale.CHINA);
		if(bz.equals("jgfsxh")){
			bz = "mrjgfa";
		}
		// Column and table names cannot be bound, so they are concatenated; only khbh is a bound
		// value. With bz "lbcode" and uni "A1" the query is "SELECT lbcode FROM KHZLA1 where khbh
		// = ?".
		String sql = "SELECT "+bz+" FROM KHZL" + uni + " where khbh = ?";
		try {
			db = getDB();
			cursor = db.rawQuery(sql, new String[]{khbh});
			if(cursor.moveToFirst()){
				cpzl = cursor.getString(cursor.getColumnIndex(bz));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return cpzl;
		
	}
	/**
	 * Finds the headers that apply to the customer for product cpbh, joins their dh values and
	 * loads the matching products. A null cpbh skips the product filter in both steps.
	 */
	public static List<CXPLY> getCXJG(String khbh, int jgfsxh, String cpbh,
			String useruni, boolean _isLike){
		List<CXGS> cxgss = getCXGS(khbh, jgfsxh, LSXSD.SCPARTCODE, cpbh, useruni);
		StringBuilder sb = new StringBuilder();
		for(CXGS cxgs : cxgss){
			// Joins the dh values with the three-character separator "','": dh values D1 and D2
			// give "D1','D2','", and the delete below trims that to "D1','D2".
			sb.append(cxgs.getDh()).append("','");
		}
		if(sb.length()>0){
			sb.delete(sb.toString().length()-3, sb.toString().length());
		}
		// tj = 1 filters on cxfile.cpbh, and _isLike true makes that an exact match. With no
		// headers, the empty string reaches getCxply as one placeholder bound to "".
		List<CXPLY> cxplys = getCxply(sb.toString(), useruni, cpbh, 1, _isLike);
		return cxplys;
	}
	
	/**
	 * Builds a query that ORs one condition per cxkh kind, then requires status 1 and a partcode
	 * of partcode or '0'. The "?" placeholders and the args list must grow in the same order,
	 * because rawQuery binds them by position.
	 */
	public static List<CXGS> getCXGS(String khbh, int jgfsxh, int partcode,
			String cpbh, String useruni) {
		List<CXGS> cxgss = new ArrayList<CXGS>();
		Cursor cursor = null;
		SQLiteDatabase db = null; 
		StringBuilder sb = new StringBuilder();
		List<String> args = new ArrayList<String>();
		if(cpbh==null){
			sb.append("SELECT * FROM CXFILEBT where (");
			// The cxkh = 1 condition is added only when the customer has an lbcode value; with no
			// value, headers of that kind never match.
			String like  = getCPZL(khbh, "lbcode", useruni);
			if(like != null){
				sb.append("(cxkh = 1 and khbh like ?) or");
				// The pattern "%X,%" matches X when a comma follows it anywhere in the stored
				// list: "%B02,%" matches "A01,B02," but "%A0,%" does not match "A01,".
				args.add("%" + like + ",%");
			}
			sb.append("(cxkh = 2 and khbh like ?) or");
			args.add("%" + khbh + ",%");
			// jgfsxh is an int, so it is written into the SQL instead of being bound; it adds no
			// entry to args.
			sb.append("(cxkh = 3 and khbh like '%").append(jgfsxh).append(",%') or");
			List<String> lists = getCxkhfield();
			if(lists==null||lists.size()==0){
				// Removes the trailing "or" left by the cxkh = 3 condition when no cxkh = 5
				// headers exist.
				sb.delete(sb.length()-2, sb.length());
			}else{
				sb.append("(cxkh = 5 and(");
				String[] strs;
				for(String list : lists){
					// Splits one stored field list on runs of tabs, spaces and newlines.
					strs = list.split("[\\t \\n]+");

					for(int i =0;i<strs.length;i++){
						// Keeps the text after the first dot; a token without a dot is used whole,
						// since indexOf returns -1.
						String ss = strs[i].substring(strs[i].indexOf(".")+1);
						sb.append("khbh like ? and ");
						// Each token becomes one more like test on the customer's value of that
						// column, and args gets the matching pattern in the same position.
						args.add("%" + getCPZL(khbh, ss, useruni) + ",%");
					}
					// Removes the last "and " after the tokens. Two lists "a.x b.y" and "c.z" end
					// up as "(cxkh = 5 and(khbh like ? and khbh like ? ) or (khbh like ? ))" after
					// the deletes at this line and below.
					sb.delete(sb.length()-4, sb.length());
					sb.append(") or (");
				}
				// Removes the " or (" added after the last list, and the ")" appended next closes
				// the "(cxkh = 5 and(" group.
				sb.delete(sb.length()-5, sb.length());
				sb.append(")");
			}
			// cxkh = 0 headers need no customer match; the whole OR group is closed here before
			// the status and partcode filters.
			sb.append(" or (cxkh = 0)) and status = 1 and (partcode like '"+partcode+"' or partcode='0')");
		}else{
			// Same conditions as the branch above, prefixed with bt, plus a join to cxfile so that
			// only headers holding product cpbh are returned.
			sb.append("SELECT * FROM CXFILEBT as bt,CXFILE as f where (");
			String like  = getCPZL(khbh, "lbcode", useruni);
			if(like != null){
				sb.append("(bt.cxkh = 1 and bt.khbh like ?) or");
				args.add("%" + like + ",%");
			}
			sb.append("(bt.cxkh = 2 and bt.khbh like ?) or");
			args.add("%" + khbh + ",%");
			sb.append("(bt.cxkh = 3 and bt.khbh like '%").append(jgfsxh).append(",%') or");
			List<String> lists = getCxkhfield();
			if(lists==null||lists.size()==0){
				sb.delete(sb.length()-2, sb.length());
			}else{
				sb.append("(bt.cxkh = 5 and(");
				String[] strs;
				for(String list : lists){
					strs = list.split("[\\t \\n]+");

					for(int i =0;i<strs.length;i++){
						String ss = strs[i].substring(strs[i].indexOf(".")+1);
						sb.append("bt.khbh like ? and ");
						args.add("%" + getCPZL(khbh, ss, useruni) + ",%");
					}
					sb.delete(sb.length()-4, sb.length());
					sb.append(") or (");
				}
				sb.delete(sb.length()-5, sb.length());
				sb.append(")");
			}
			sb.append(" or (bt.cxkh = 0)) and bt.status = 1 and (bt.partcode like '"+partcode+"' or bt.partcode='0')");
			// cpbh is the last placeholder in the query, so it is added to args last.
			sb.append("and bt.DH = f.DH and f.cpbh = ?");
			args.add(cpbh);
		}

		try {
			db = getDB();
			// On error the list holds the rows read so far, possibly none.
			cursor = db.rawQuery(sb.toString(), args.toArray(new String[0]));
			while (cursor.moveToNext()) {
				CXGS cxgs = new CXGS();
				cxgs.setDh(cursor.getString(cursor.getColumnIndex("dh")));
				cxgs.setCxlx(cursor.getString(cursor.getColumnIndex("cxlx")));
				cxgs.setBznr(cursor.getString(cursor.getColumnIndex("bznr")));
				cxgs.setHth(cursor.getString(cursor.getColumnIndex("hth")));
				cxgs.setCxpms(cursor.getString(cursor.getColumnIndex("cxpms")));
				cxgss.add(cxgs);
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
		return cxgss;
	}
	/**
	 * Reads selected columns of the header with the given dh. When no row matches, the new,
	 * unfilled Cxxx is returned instead of null.
	 */
	public static Cxxx getcxxx(String dh) {
		Cxxx cxxx = new Cxxx();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		String sql = "SELECT pnum,zsl,sldw,zje,cxpms,moreandmore,zsmode,addzsp" +
				" FROM cxfilebt where dh=?";
		try {
			db = getDB();
			// String.valueOf turns a null dh into the text "null" rather than passing null as a
			// bind value.
			cursor = db.rawQuery(sql, new String[]{String.valueOf(dh)});
			if(cursor.moveToFirst()){
				cxxx.setPnum(cursor.getInt(cursor.getColumnIndex("pnum")));
				cxxx.setZsl(cursor.getDouble(cursor.getColumnIndex("zsl")));
				cxxx.setSldw(cursor.getInt(cursor.getColumnIndex("sldw")));
				cxxx.setZje(cursor.getDouble(cursor.getColumnIndex("zje")));
				cxxx.setCxpms(cursor.getString(cursor.getColumnIndex("cxpms")));
				cxxx.setMoreandmore(cursor.getInt(cursor.getColumnIndex("moreandmore")));
				cxxx.setZsmode(cursor.getInt(cursor.getColumnIndex("zsmode")));
				cxxx.setAddzsp(cursor.getInt(cursor.getColumnIndex("addzsp")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return cxxx;
	}
	/**
	 * Loads one row per product line of the given headers, joined with the header and the product
	 * table CPZL followed by uni. tj picks the column content filters on: 1 cpbh, 2 tm, 3 pm; any
	 * other value adds no filter.
	 */
	public static List<CXPLY> getCxply(String dh, String uni, 
			String content, int tj,boolean isLike){
		List<CXPLY> cxplys = new ArrayList<CXPLY>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		// Reverses getCXJG's join: with limit -1, "D1','D2" splits into D1 and D2, and an empty
		// string gives one empty value.
		String[] dhs = String.valueOf(dh).split("','", -1);
		// cxfilebt.* adds the header columns to each row. The dh read below has the same value
		// from either table because of the cxfilebt.dh = cxfile.dh join.
		String sql = "select cxfile.cpbh as cpbh,cpzl.uni as cpuni,cpzl.pm as pm,cpzl.gg as gg,cpzl.ys as ys,cpzl.cd as cd,cpzl.tm as tm,cpzl.kwbh as kwbh,cxfile.xssl AS xssl,"+
		"cxfile.olddj as olddj,cxfile.dj as dj,cxfile.djdw as djdw,cxfile.kl as kl,cpzl.dw2 as dw2,cpzl.dw as dw,"+
		"cxfile.dh as dh,cpzl.hsgx as hsgx,cpzl.ckjj as ckjj,cpzl.ckjjdw as ckjjdw,"+
		"cxfilebt.* from cxfilebt,cxfile,CPZL"+uni+" as cpzl where cxfile.dh"+
		" in ("+placeholders(dhs.length)+")"+" and cxfilebt.dh = cxfile.dh and "+
		"cxfile.cpbh = cpzl.cpbh";
		StringBuilder sb = new StringBuilder(sql);
		// The dh values fill the first placeholders and the filter value is added after them,
		// matching the order of the "?" in the SQL.
		List<String> args = new ArrayList<String>(Arrays.asList(dhs));
		if(content != null && !content.equals("")){
			// isLike selects exact matching, otherwise a like pattern is used
			if(isLike){
				switch (tj) {
				case 1:
					sb.append(" and cxfile.cpbh = ?");
					args.add(content);
					break;
				case 2:
					sb.append(" and cpzl.tm = ?");
					args.add(content);
					break;
				case 3:
					sb.append(" and cpzl.pm = ?");
					args.add(content);
					break;
				default:
					break;
				}
			}else{
				// The loose patterns differ by column: cpbh "12" matches codes starting with 12,
				// tm "123" matches codes ending in 123, and pm matches anywhere in the text.
				switch (tj) {
				case 1:
					sb.append(" and cxfile.cpbh like ?");
					args.add(content + "%");
					break;
				case 2:
					sb.append(" and cpzl.tm like ?");
					args.add("%" + content);
					break;
				case 3:
					sb.append(" and cpzl.pm like ?");
					args.add("%" + content + "%");
					break;
				default:
					break;
				}
			}
		}
		
		try {
			db = getDB();
			cursor = db.rawQuery(sb.toString(), args.toArray(new String[0]));
			while (cursor.moveToNext()) {
				CXPLY cxply = new CXPLY();
				cxply.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
				cxply.setPm(cursor.getString(cursor.getColumnIndex("pm")));
				cxply.setGg(cursor.getString(cursor.getColumnIndex("gg")));
				cxply.setYs(cursor.getString(cursor.getColumnIndex("ys")));
				cxply.setCd(cursor.getString(cursor.getColumnIndex("cd")));
				cxply.setTm(cursor.getString(cursor.getColumnIndex("tm")));
				cxply.setXssl(cursor.getDouble(cursor.getColumnIndex("xssl")));
				cxply.setOlddj(cursor.getDouble(cursor.getColumnIndex("olddj")));
				cxply.setDj(cursor.getDouble(cursor.getColumnIndex("dj")));
				cxply.setDjdw(cursor.getInt(cursor.getColumnIndex("djdw")));
				cxply.setKl(cursor.getDouble(cursor.getColumnIndex("kl")));
				cxply.setDw2(cursor.getString(cursor.getColumnIndex("dw2")));
				cxply.setDw(cursor.getString(cursor.getColumnIndex("dw")));
				cxply.setDh(cursor.getString(cursor.getColumnIndex("dh")));
				cxply.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
				cxply.setCkjj(cursor.getDouble(cursor.getColumnIndex("ckjj")));
				cxply.setCkjjdw(cursor.getInt(cursor.getColumnIndex("ckjjdw")));
				cxply.setCpuni(cursor.getString(cursor.getColumnIndex("cpuni")));
				cxply.setKwbh(cursor.getString(cursor.getColumnIndex("kwbh")));
				// Each product row carries its own copy of the header fields, so two products of
				// one header give two CXGS objects.
				CXGS cxgs = new CXGS();
				cxgs.setDh(cursor.getString(cursor.getColumnIndex("dh")));
				cxgs.setCxlx(cursor.getString(cursor.getColumnIndex("cxlx")));
				cxgs.setBznr(cursor.getString(cursor.getColumnIndex("bznr")));
				cxgs.setHth(cursor.getString(cursor.getColumnIndex("hth")));
				cxgs.setCxpms(cursor.getString(cursor.getColumnIndex("cxpms")));
				cxply.setCxgs(cxgs);
				cxplys.add(cxply);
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
		return cxplys;
		
	}
	/**
	 * Lists the cxfilefj rows of one header, joined with product table CPZL followed by uni and
	 * with the header's zspvalue; ndj needs a GetJM built from context.
	 */
	public static List<CXZSCP> getcxzscp(String dh, String uni, Context context){
		List<CXZSCP> cxzscps = new ArrayList<CXZSCP>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		GetJM getjm = new GetJM(context);
		String sql = "select cxfilefj.dj as dj,cxfilefj.cpbh as cpbh,cxfilefj.sl as sl,cxfilefj.xssl as xssl," +
				"cxfilefj.shsl as shsl,cxfilefj.djdw as djdw,c.uni as uni,c.pm as pm,c.gg as gg," +
						"c.ys as ys,c.cd as cd,c.dw2 as dw2,c.dw as dw,c.kwbh as kwbh,c.tm as tm," +
								"cxfilebt.zspvalue as zspvalue,c.hsgx as hsgx,c.ckjj as ckjj,c.ckjjdw as ckjjdw," +
								"c.ndj as ndj,c.ldj as ldj from "
				+"cxfilefj,CPZL"+uni+" as c,cxfilebt where cxfilefj.cpbh = c.cpbh and cxfilefj.dh"+
				"=?"+" and cxfilebt.dh = cxfilefj.dh";
		
		
		try {
			db = getDB();
			cursor = db.rawQuery(sql, new String[]{String.valueOf(dh)});
			while(cursor.moveToNext()){
				CXZSCP cxzscp = new CXZSCP();
				// cpuni must be set before the ndj line below, which passes it to getopensj.
				cxzscp.setCpuni(cursor.getString(cursor.getColumnIndex("uni")));
				cxzscp.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
				cxzscp.setDj(cursor.getDouble(cursor.getColumnIndex("dj")));
				cxzscp.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
				cxzscp.setXssl(cursor.getDouble(cursor.getColumnIndex("xssl")));
				cxzscp.setShsl(cursor.getDouble(cursor.getColumnIndex("shsl")));
				cxzscp.setDjdw(cursor.getInt(cursor.getColumnIndex("djdw")));
				cxzscp.setPm(cursor.getString(cursor.getColumnIndex("pm")));
				cxzscp.setGg(cursor.getString(cursor.getColumnIndex("gg")));
				cxzscp.setYs(cursor.getString(cursor.getColumnIndex("ys")));
				cxzscp.setCd(cursor.getString(cursor.getColumnIndex("cd")));
				cxzscp.setDw2(cursor.getString(cursor.getColumnIndex("dw2")));
				cxzscp.setDw1(cursor.getString(cursor.getColumnIndex("dw")));
				cxzscp.setTm(cursor.getString(cursor.getColumnIndex("tm")));
				cxzscp.setZspvalue(cursor.getString(cursor.getColumnIndex("zspvalue")));
				cxzscp.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
				cxzscp.setCkjj(cursor.getDouble(cursor.getColumnIndex("ckjj")));
				cxzscp.setCkjjdw(cursor.getInt(cursor.getColumnIndex("ckjjdw")));
				// ndj is stored encrypted and decrypted with the product's uni
				cxzscp.setNdj(Double.parseDouble(new String(getjm.getopensj(cursor.getBlob(cursor.getColumnIndex("ndj")), cxzscp.getCpuni()))));
				cxzscp.setLdj(cursor.getDouble(cursor.getColumnIndex("ldj")));
				cxzscp.setKwbh(cursor.getString(cursor.getColumnIndex("kwbh")));
				cxzscps.add(cxzscp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return cxzscps;
		
	}
	/**
	 * Reads the cxfilefy rows of one header, filling only kmbh, shsl, je and kmmc; on error the
	 * rows read so far are returned.
	 */
	public static List<CXZSFY> getCxzsfy(String dh, String uni){
		List<CXZSFY> cxzsfys = new ArrayList<CXZSFY>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		String sql = "select kmbh,shsl,je,kmmc from cxfilefy where dh = ?";
		try {
			db = getDB();
			cursor = db.rawQuery(sql, new String[]{String.valueOf(dh)});
			while(cursor.moveToNext()){
				CXZSFY cxzsfy = new CXZSFY();
				cxzsfy.setKmbh(cursor.getString(cursor.getColumnIndex("kmbh")));
				cxzsfy.setShsl(cursor.getDouble(cursor.getColumnIndex("shsl")));
				cxzsfy.setJe(cursor.getDouble(cursor.getColumnIndex("je")));
				cxzsfy.setKmmc(cursor.getString(cursor.getColumnIndex("kmmc")));
				cxzsfys.add(cxzsfy);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return cxzsfys;
	}
}
