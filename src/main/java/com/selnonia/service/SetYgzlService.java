/*
 * Stores and reads Ygzl records in a SQLite table whose name is the caller's uni prefix followed
 * by "ygzl". CreateDB creates that table. transaction and transactionNOSW upsert a list by calling
 * updateMain and then falling back to saveMain when no row matched. find and findSize read the
 * table through the no-argument getDB. Every method that opens a handle closes it in finally, and
 * exceptions are only printed, so callers see failure only as missing rows, an empty list or a
 * zero count.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.CxfsInterface;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Ygzl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SetYgzlService extends GetSQLdatebase implements CxfsInterface,Variables{
	public void CreateDB(String uni, File file) {
		SQLiteDatabase db = null;
		try {
			db = getDB(file);
			// Only uni has a declared type. The other columns take whatever type each value is
			// bound with. Because uni is the primary key, a second insert with the same uni fails.
			// "if not exists" lets this run on every start without error.
			String createunimain ="create table if not exists "+uni+"ygzl "+
					"(uni varchar primary key NOT NULL,xd,dt,lbcode,lbname,zybh,xm,xb,jg,whcd,lxdh,jtzz,sfid,sfdz,csrq,rzrq,lzrq,txrq,jbgz,gzid,zw,xyed,yjts,jsrq,snm,bznr,ygjk,hidedt,zldt,nosale,hide)";	
			db.execSQL(createunimain);
	} catch (Exception e) {
			e.printStackTrace();
	} finally {
		if (db != null) db.close();
	}
	}
	/**
	 * 事务保存
	 */
	public void transaction(List<Ygzl> ygzls,String uni, File file) {
		SQLiteDatabase db = null;
		try {
		db = getDB(file);
		// All rows in the list share this one transaction. If any call throws,
		// setTransactionSuccessful is skipped and endTransaction rolls back every row written so
		// far.
		db.beginTransaction();
		for (Ygzl ygzl : ygzls) {

				// update returns the number of rows whose uni matched. Zero means the record is
				// new, so it is inserted instead. For example, uni "A1" not yet stored gives
				// update 0, and saveMain then adds the row.
				if (updateMain(ygzl,uni,db) <= 0)
					saveMain(ygzl,uni,db);

		}

			
		db.setTransactionSuccessful();

		
} catch (Exception e) {
		e.printStackTrace();
 } finally {
	if (db != null) {
		// endTransaction must run before close. It commits only if setTransactionSuccessful was
		// reached and rolls back otherwise.
		db.endTransaction();
		db.close();
	}
	 }
	}
	/**
	 * 非事务保存
	 */
	public void transactionNOSW(List<Ygzl> ygzls,String uni, File file) {
		SQLiteDatabase db = null;
		// Unlike transaction, each record gets its own handle and its own try. A record that
		// throws is printed and skipped, the loop goes on, and rows already written stay written.
		for (Ygzl ygzl : ygzls) {
			try {
			db = getDB(file);

					if (updateMain(ygzl,uni,db) <= 0)
						saveMain(ygzl,uni,db);

	} catch (Exception e) {
			e.printStackTrace();
	 } finally {
		if (db != null) db.close();
		 }
		}
	}
	/**
	 * 按行修改
	 */
	public  int updateMain(Ygzl ygzl, String uni, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("xd", ygzl.getXd());
		values.put("dt", ygzl.getDt());
		values.put("lbcode", ygzl.getLbcode());
		values.put("lbname", ygzl.getLbname());
		values.put("zybh", ygzl.getZybh());
		values.put("xm", ygzl.getXm());
		values.put("xb", ygzl.getXb());
		values.put("jg", ygzl.getJg());
		values.put("whcd", ygzl.getWhcd());
		values.put("lxdh", ygzl.getLxdh());
		values.put("jtzz", ygzl.getJtzz());
		values.put("sfid", ygzl.getSfid());
		values.put("sfdz", ygzl.getSfdz());
		values.put("csrq", ygzl.getCsrq());
		values.put("rzrq", ygzl.getRzrq());
		values.put("lzrq", ygzl.getLzrq());
		values.put("txrq", ygzl.getTxrq());
		values.put("jbgz", ygzl.getJbgz());
		values.put("gzid", ygzl.getGzid());
		values.put("zw", ygzl.getZw());
		values.put("xyed", ygzl.getXyed());
		values.put("yjts", ygzl.getYjts());
		values.put("jsrq", ygzl.getJsrq());
		values.put("snm", ygzl.getSnm());
		values.put("bznr", ygzl.getBznr());
		values.put("ygjk", ygzl.getYgjk());
		values.put("hidedt", ygzl.getHidedt());
		values.put("zldt", ygzl.getZldt());
		values.put("nosale", ygzl.getNosale());
		values.put("hide", ygzl.getHide());
		// Every column except uni is rewritten, with uni bound as the match parameter. The table
		// name is joined from the prefix, as in every other query here.
		int fanhui = db.update(uni+"ygzl", values, "uni" + " = ?",
				new String[] { ygzl.getUni() });
		return fanhui;
	}
	/**
	 * 按行保存
	 */
	public int saveMain(Ygzl ygzl, String uni, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("uni", ygzl.getUni());
		values.put("xd", ygzl.getXd());
		values.put("dt", ygzl.getDt());
		values.put("lbcode", ygzl.getLbcode());
		values.put("lbname", ygzl.getLbname());
		values.put("zybh", ygzl.getZybh());
		values.put("xm", ygzl.getXm());
		values.put("xb", ygzl.getXb());
		values.put("jg", ygzl.getJg());
		values.put("whcd", ygzl.getWhcd());
		values.put("lxdh", ygzl.getLxdh());
		values.put("jtzz", ygzl.getJtzz());
		values.put("sfid", ygzl.getSfid());
		values.put("sfdz", ygzl.getSfdz());
		values.put("csrq", ygzl.getCsrq());
		values.put("rzrq", ygzl.getRzrq());
		values.put("lzrq", ygzl.getLzrq());
		values.put("txrq", ygzl.getTxrq());
		values.put("jbgz", ygzl.getJbgz());
		values.put("gzid", ygzl.getGzid());
		values.put("zw", ygzl.getZw());
		values.put("xyed", ygzl.getXyed());
		values.put("yjts", ygzl.getYjts());
		values.put("jsrq", ygzl.getJsrq());
		values.put("snm", ygzl.getSnm());
		values.put("bznr", ygzl.getBznr());
		values.put("ygjk", ygzl.getYgjk());
		values.put("hidedt", ygzl.getHidedt());
		values.put("zldt", ygzl.getZldt());
		values.put("nosale", ygzl.getNosale());
		values.put("hide", ygzl.getHide());
		// insert returns the new rowid, or -1 when the row could not be written, for example on a
		// duplicate uni. The value is narrowed to int.
		int fanhui = (int) db.insert(uni+"ygzl", null, values);
		return fanhui;
	}
	/**
	 * 查询本地数据库
	 * 
	 */
	public static List<Ygzl> find(String useruni,String lbcode) {
		List<Ygzl> ygzls = new ArrayList<Ygzl>();
		SQLiteDatabase db = null; 
	    Cursor cursor=null; 
		try {
			db = getDB(); 
			// A null lbcode returns every row, hidden ones included. Otherwise only rows with that
			// lbcode and hide = 0 are returned.
			if(lbcode==null){
			cursor=db.rawQuery("select * from "+useruni+"ygzl", new String[]{});
			}else{
			cursor=db.rawQuery("select * from "+useruni+"ygzl where lbcode = ? and hide = 0", new String[]{lbcode});	
			}
			 while (cursor.moveToNext()) {
				 Ygzl ygzl = new Ygzl();
				 // Columns are looked up by name, so their order in the table does not matter. uni
				 // is not read back into the object.
				 ygzl.setXd(cursor.getInt(cursor.getColumnIndex("xd")));
				 ygzl.setDt(cursor.getString(cursor.getColumnIndex("dt")));
				 ygzl.setLbcode(cursor.getString(cursor.getColumnIndex("lbcode")));
				 ygzl.setLbname(cursor.getString(cursor.getColumnIndex("lbname")));
				 ygzl.setZybh(cursor.getString(cursor.getColumnIndex("zybh")));
				 ygzl.setXm(cursor.getString(cursor.getColumnIndex("xm")));
				 ygzl.setXb(cursor.getString(cursor.getColumnIndex("xb")));
				 ygzl.setJg(cursor.getString(cursor.getColumnIndex("jg")));
				 ygzl.setWhcd(cursor.getString(cursor.getColumnIndex("whcd")));
				 ygzl.setLxdh(cursor.getString(cursor.getColumnIndex("lxdh")));
				 ygzl.setJtzz(cursor.getString(cursor.getColumnIndex("jtzz")));
				 ygzl.setSfid(cursor.getString(cursor.getColumnIndex("sfid")));
				 ygzl.setSfdz(cursor.getString(cursor.getColumnIndex("sfdz")));
				 ygzl.setCsrq(cursor.getString(cursor.getColumnIndex("csrq")));
				 ygzl.setRzrq(cursor.getString(cursor.getColumnIndex("rzrq")));
				 ygzl.setLzrq(cursor.getString(cursor.getColumnIndex("lzrq")));
				 ygzl.setTxrq(cursor.getString(cursor.getColumnIndex("txrq")));
				 ygzl.setJbgz(cursor.getInt(cursor.getColumnIndex("jbgz")));
				 ygzl.setGzid(cursor.getString(cursor.getColumnIndex("gzid")));
				 ygzl.setZw(cursor.getString(cursor.getColumnIndex("zw")));
				 ygzl.setXyed(cursor.getInt(cursor.getColumnIndex("xyed")));
				 ygzl.setYjts(cursor.getInt(cursor.getColumnIndex("yjts")));
				 ygzl.setJsrq(cursor.getString(cursor.getColumnIndex("jsrq")));
				 ygzl.setSnm(cursor.getInt(cursor.getColumnIndex("snm")));
				 ygzl.setBznr(cursor.getString(cursor.getColumnIndex("bznr")));
				 // ygjk is read as a double. xd, jbgz, xyed, yjts, snm, nosale and hide are read
				 // as ints, and the remaining columns as strings.
				 ygzl.setYgjk(cursor.getDouble(cursor.getColumnIndex("ygjk")));
				 ygzl.setHidedt(cursor.getString(cursor.getColumnIndex("hidedt")));
				 ygzl.setZldt(cursor.getString(cursor.getColumnIndex("zldt")));
				 ygzl.setNosale(cursor.getInt(cursor.getColumnIndex("nosale")));
				 ygzl.setHide(cursor.getInt(cursor.getColumnIndex("hide")));	
				ygzls.add(ygzl);
		   }
		
	} catch (Exception e) {
			e.printStackTrace();
	} finally {
		if (cursor != null) cursor.close();
		if (db != null) db.close();
	}
		
		// If the query or a read throws, the records built before the failure are still returned,
		// which can be an empty list.
		return ygzls;
		
	}
	/**
	 * 查询记录数
	 * 
	 */
	public static int findSize(String useruni) {
		SQLiteDatabase db = null; 
	    Cursor cursor=null; 
		try {
			db = getDB(); 
			// count(*) always yields exactly one row, so the loop returns on its first pass. The
			// finally block still closes the cursor and handle before that value reaches the
			// caller.
			cursor=db.rawQuery("select count(*) as counts from "+useruni+"ygzl", new String[]{});
			 while (cursor.moveToNext()) {	
					return cursor.getInt(cursor.getColumnIndex("counts"));
		    }
		} catch (Exception e) {
				e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			if (db != null) db.close();
		}
		// Reached only when the query throws, for example when the table does not exist yet. That
		// makes a failure look the same as an empty table.
		return 0;
		
	}
}
