/*
 * Keeps two SQLite tables of user-selectable settings: cxfs, which holds search-field choices as
 * column expressions with Chinese labels, and kdbutton, which holds button rows for each document
 * type. Insert and InsertDJ seed them inside one transaction each, updating a row first and
 * inserting it only when the update changed nothing, so rerunning them keeps one row per key. Each
 * static reader or updater opens the database from the given file through getDB, runs one query or
 * update, and closes it in finally. Errors are only printed, so callers get an empty or partial
 * result, and rows read back become CXFS objects through Dbgain.getfind.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.CXFS;
import com.selnonia.utils.GetItem;
import com.bravedex.Dbgain;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SetCXFSService extends GetSQLdatebase implements Variables{
	/**
	 * 输入商品常用查询方式
	 */
	String[] cptjsz = { "main.pm", "main.pp", "main.lbname", "main.cd","main.ys", "main.ysmx", "main.ggmx","main.gg", "main.pym", 
			"main.keyword", "main.cpsm1", "main.cpsm2","main.cpsm3", "main.pyszm" };
	/**
	 * Labels paired by index with cptjsz; Insert reads both arrays at the same i, so they must
	 * keep the same length and order.
	 */
	String[] cptjszch = { "品名", "品牌", "类别", "产地", "颜色","颜色明细", "规格明细", "规格","拼音码", "关键字", "产品说明1","产品说明2", "产品说明3", "拼音数字码" };
	/**
	 * 输入产品货号常用查询方式
	 */
	String[] cphbtjsz = { "main.cpbh" };
	String[] cphbtjszch = { "产品编号" };
	/**
	 * 输入条码常用查询方式
	 */
	String[] cpqbtjsz = { "main.qttm" };
	String[] cpqbtjszch = {"条码"};
	/**
	 * 快速区客户查询方式
	 */
	String[] khtjsz = { "main.khmc", "main.pym" };
	String[] khtjszch = { "客户名称", "拼音码" };
	/**
	 * 输入客户编号常用查询方式
	 */
	String[] khhbtjsz = { "main.khbh", "main.zjm" };
	String[] khhbtjszch = { "客户编号", "助记码" };
	/**
	 * Empty, so the loop over it in Insert writes no rows for status 2 under the customer bz.
	 */
	String[] khqbtjsz = {};
	String[] khqbtjszch = {};
	/**
	 * 客户电话、地址查询方式
	 */
	String[] khwxtjsz = { "main.lxdh", "minor.khdz" };
	String[] khwxtjszch = { "联系电话", "客户地址" };
	
	/**
	 * Button labels shared by every document type; a label's index is stored as its hh column,
	 * which getStringList sorts by.
	 */
	String[] bzbutton = {"回收包装物","获取客户订单","退货模式","上传数据","本单打印","资料修改","开单人员","已选产品","历史产品","合同号","收款","费用","单据备注","本单折扣","取消单据","返回主菜单"};
	/**
	 * Maps each document type code that InsertDJ writes into kdbutton.status to its Chinese name;
	 * getButtonBT copies that name into valuech.
	 */
	private static HashMap<String,String> kdbutton;
	static {
		kdbutton = new HashMap<String, String>();
		kdbutton.put("XSCK", "销售出库");
		kdbutton.put("KHDD", "客户订单");
		kdbutton.put("XSTH", "销售退货");
		kdbutton.put("YSD", "验收单");
		kdbutton.put("CGTH", "采购退货");
		kdbutton.put("DCD", "调仓单");
		kdbutton.put("DBD", "调拨单");
		kdbutton.put("QTCK", "其他出库单");
		kdbutton.put("QTRK", "其他入库单");
		kdbutton.put("VXS", "虚拟单");
		kdbutton.put("JSTH", "即送即退");
	}
	
	/**
	 * The checks and bz arrays are read at each bzbutton index, so an array shorter than bzbutton
	 * makes InsertDJ throw; the catch then ends the transaction unmarked and no button rows from
	 * that call are kept.
	 */
	protected int[] xsckchecks ={};
	protected int[] xsckbz ={};
	protected int[] khddchecks ={};
	protected int[] khddbz ={};
	protected int[] xsthchecks = {};
	protected int[] xsthbz = {};
	protected int[] ysdchecks = {};
	protected int[] ysdbz = {};
	protected int[] cgthchecks = {};
	protected int[] cgthbz = {};
	
	protected int[] dbdchecks = {};
	protected int[] dbdbz = {};
	protected int[] dcdchecks = {};
	protected int[] dcdbz = {};
	protected int[] qtckchecks = {};
	protected int[] qtckbz = {};
	protected int[] qtrkchecks = {};
	protected int[] qtrkbz = {};
	protected int[] vxschecks = {};
	protected int[] vxsbz = {};
	protected int[] jsthchecks = {};
	protected int[] jsthbz = {};
	
	/**
	 * Writes all bzbutton labels for each of the eleven document types, taking checks and bz for
	 * label i from that type's two arrays.
	 */
	public void InsertDJ (File SQLfile){
		SQLiteDatabase db = null;
		try {
			db = getDB(SQLfile);
			db.beginTransaction();
			for(int i=0;i<bzbutton.length;i++){
				// Upsert: updateButton returns the number of matching rows, and only a count of 0
				// leads to a fresh insert, so repeated calls do not duplicate buttons.
				if(updateButton(bzbutton[i],"XSCK", i, xsckchecks[i], xsckbz[i], db)==0)
					insertButton(bzbutton[i], "XSCK", i, xsckchecks[i], xsckbz[i], db);
			}
			for(int i=0;i<bzbutton.length;i++){
				if(updateButton(bzbutton[i],"KHDD", i, khddchecks[i], khddbz[i], db)==0)
					insertButton(bzbutton[i], "KHDD", i, khddchecks[i], khddbz[i], db);
			}
			for(int i=0;i<bzbutton.length;i++){
				if(updateButton(bzbutton[i],"XSTH", i, xsthchecks[i], xsthbz[i], db)==0)
					insertButton(bzbutton[i], "XSTH", i, xsthchecks[i], xsthbz[i], db);
			}
			for(int i=0;i<bzbutton.length;i++){
				if(updateButton(bzbutton[i],"YSD", i, ysdchecks[i], ysdbz[i], db)==0)
					insertButton(bzbutton[i], "YSD", i, ysdchecks[i], ysdbz[i], db);
			}
			for(int i=0;i<bzbutton.length;i++){
				if(updateButton(bzbutton[i],"CGTH", i, cgthchecks[i], cgthbz[i], db)==0)
					insertButton(bzbutton[i], "CGTH", i, cgthchecks[i], cgthbz[i], db);
			}
			for(int i=0;i<bzbutton.length;i++){
				if(updateButton(bzbutton[i],"DCD", i, dcdchecks[i], dcdbz[i], db)==0)
					insertButton(bzbutton[i], "DCD", i, dcdchecks[i], dcdbz[i], db);
			}
			for(int i=0;i<bzbutton.length;i++){
				if(updateButton(bzbutton[i],"DBD", i, dbdchecks[i], dbdbz[i], db)==0)
					insertButton(bzbutton[i], "DBD", i, dbdchecks[i], dbdbz[i], db);
			}
			for(int i=0;i<bzbutton.length;i++){
				if(updateButton(bzbutton[i],"QTCK", i, qtckchecks[i], qtckbz[i], db)==0)
					insertButton(bzbutton[i], "QTCK", i, qtckchecks[i], qtckbz[i], db);
			}
			for(int i=0;i<bzbutton.length;i++){
				if(updateButton(bzbutton[i],"QTRK", i, qtrkchecks[i], qtrkbz[i], db)==0)
					insertButton(bzbutton[i], "QTRK", i, qtrkchecks[i], qtrkbz[i], db);
			}
			for(int i=0;i<bzbutton.length;i++){
				if(updateButton(bzbutton[i],"VXS", i, vxschecks[i], vxsbz[i], db)==0)
					insertButton(bzbutton[i], "VXS", i, vxschecks[i], vxsbz[i], db);
			}
			for(int i=0;i<bzbutton.length;i++){
				if(updateButton(bzbutton[i],"JSTH", i, jsthchecks[i], jsthbz[i], db)==0)
					insertButton(bzbutton[i], "JSTH", i, jsthchecks[i], jsthbz[i], db);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!= null){
				// endTransaction commits only if setTransactionSuccessful ran; any exception above
				// skips it and rolls back every write in this call.
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * Seeds cxfs with the search fields, giving each a status group (0 main, 1 code number, 2
	 * barcode, 4 phone and address) and storing check as its checks value.
	 */
	public void Insert (int check,File SQLfile){
		SQLiteDatabase db = null;
		try {
			db = getDB(SQLfile);
			db.beginTransaction();
			// bz: 0 产品查询方式, 1 客户查询方式
			for(int i=0;i<cptjsz.length;i++){
				if(update(cptjsz[i], cptjszch[i], 0, 0,check,db)==0)
					insert(cptjsz[i], cptjszch[i], 0, 0,check,db);
			}
			for(int i=0;i<cphbtjsz.length;i++){
				if(update(cphbtjsz[i], cphbtjszch[i], 1, 0,check,db)==0)
					insert(cphbtjsz[i], cphbtjszch[i], 1, 0,check,db);
			}
			
			for(int i=0;i<cpqbtjsz.length;i++){
				if(update(cpqbtjsz[i], cpqbtjszch[i], 2, 0,check,db)==0)
					insert(cpqbtjsz[i], cpqbtjszch[i], 2, 0,check,db);
			}
			for(int i=0;i<khtjsz.length;i++){
				if(update(khtjsz[i], khtjszch[i], 0, 1,check,db)==0)
					insert(khtjsz[i], khtjszch[i], 0, 1,check,db);
			}
			for(int i=0;i<khhbtjsz.length;i++){
				if(update(khhbtjsz[i], khhbtjszch[i], 1, 1,check,db)==0)
					insert(khhbtjsz[i], khhbtjszch[i], 1, 1,check,db);
			}
			for(int i=0;i<khqbtjsz.length;i++){
				if(update(khqbtjsz[i], khqbtjszch[i], 2, 1,check,db)==0)
					insert(khqbtjsz[i], khqbtjszch[i], 2, 1,check,db);
			}
			for(int i=0;i<khwxtjsz.length;i++){
				// Phone and address rows are always written with status 4 and checks 0, ignoring
				// check, so each run of Insert sets their checks back to 0; getStatus reads this
				// group.
				if(update(khwxtjsz[i], khwxtjszch[i], 4, 1,0,db)==0)
					insert(khwxtjsz[i], khwxtjszch[i], 4, 1,0,db);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!= null){
				db.endTransaction();
				db.close();
			}
		}
	}
	/**
	 * Stores a new row with the expression in value and a uni from GetItem.getUni().
	 */
	private void insert(String uni,String valueCh,int status,int bz,int checks,SQLiteDatabase db) throws Exception{
		ContentValues cv = new ContentValues();
		cv.put("uni", GetItem.getUni());
		cv.put("value", uni);
		cv.put("status", status);
		cv.put("bz", bz);
		cv.put("checks", checks);
		cv.put("valuech", valueCh);
		db.insert("cxfs", null, cv);
	}
	private void insertButton(String uni,String status,int hh,int checks,int bz,SQLiteDatabase db){
		ContentValues cv = new ContentValues();
		cv.put("uni", GetItem.getUni());
		cv.put("value", uni);
		cv.put("hh", hh);
		cv.put("bz", bz);
		cv.put("checks", checks);
		cv.put("status", status);
		db.insert("kdbutton", null, cv);
	}
	/**
	 * Matches on status plus value and overwrites bz, hh and checks; the returned row count tells
	 * InsertDJ whether to insert.
	 */
	private int updateButton(String uni,String status,int hh,int checks,int bz,SQLiteDatabase db) throws Exception{
		ContentValues cv = new ContentValues();
		cv.put("bz", bz);
		cv.put("hh", hh);
		cv.put("checks", checks);
		return 	db.update("kdbutton", cv, "status = ? and value = ?", new String[]{status,uni});
	}
	
	/**
	 * Matches on value and bz, so main.pym, which appears in both product and customer lists,
	 * stays as two separate rows; uni is rewritten on each match.
	 */
	private int update(String uni,String valueCh,int status,int bz,int checks,SQLiteDatabase db) throws Exception{
		ContentValues cv = new ContentValues();
		cv.put("uni", GetItem.getUni());
		cv.put("status", status);
		cv.put("checks", checks);
		cv.put("valuech", valueCh);
		return 	db.update("cxfs", cv, "value = ? and bz = "+bz, new String[]{uni});
	}
	
	/**
	 * Returns the checked value expressions for one status and bz, joined with commas and split
	 * back into an array; with no match the result is the empty array.
	 */
	public static String[] getString (int status,int bz,File SQLfile){
		SQLiteDatabase db = null;
		String[] strings = new String[]{};
		StringBuilder sb = new StringBuilder();
		Cursor cursor;
		try {
			db = getDB(SQLfile);
			cursor = db.rawQuery("select * from cxfs where status = "+status+" and bz = "+bz+" and checks = 1", null);
			while(cursor.moveToNext()){
				sb.append(cursor.getString(cursor.getColumnIndex("value")));
				sb.append(",");
			}
			if(!sb.toString().equals("")){
				// Drops the trailing comma, e.g. "main.pm,main.pp," becomes "main.pm,main.pp" and
				// then splits into two entries.
				sb.delete(sb.toString().length()-1,sb.toString().length());
				// When MyApplication.getBbsb() returns 1, the barcode expression main.qttm is
				// replaced with main.tm before splitting; any other value keeps the stored text.
				switch (MyApplication.getBbsb()) {
					case 1:
						strings = sb.toString().replace("main.qttm", "main.tm").split(",");
						break;
					default:
						strings = sb.toString().split(",");
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!= null)
				db.close();
		}
		return strings;
	}
	
	/**
	 * The parameter is compared with bz, not status; the query fixes status at 4, so it returns
	 * checked phone and address expressions, e.g. "main.lxdh,minor.khdz", or "" when none are
	 * checked.
	 */
	public static String getStatus (int status,File SQLfile){
		SQLiteDatabase db = null;
		StringBuilder sb = new StringBuilder();
		Cursor cursor;
		try {
			db = getDB(SQLfile);
			 cursor = db.rawQuery("select * from cxfs where bz = "+status+" and checks = 1 and status = 4", null);
			while(cursor.moveToNext()){
				sb.append(cursor.getString(cursor.getColumnIndex("value")));
				sb.append(",");
			}
			if(sb.toString().length()>0)
				sb.delete(sb.toString().length()-1,sb.toString().length());
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!= null)
				db.close();
		}
		return sb.toString();
	}
	
	/**
	 * Returns every cxfs row for one bz whether checked or not, reading every column as a string
	 * before mapping it to a CXFS.
	 */
	public static List<CXFS> getString (int bz,File SQLfile){
		SQLiteDatabase db = null;
		List<CXFS> cxfss = new ArrayList<CXFS>();
		String[] dbdata;
		try {
			db = getDB(SQLfile);
			Cursor dbcs = db.rawQuery("select * from cxfs where bz = "+bz, null);
			while(dbcs.moveToNext()){
				dbdata = new String[dbcs.getColumnNames().length];
				for(int i=0;i<dbdata.length;i++)
					dbdata[i] = dbcs.getString(dbcs.getColumnIndex(dbcs.getColumnNames()[i]));
				cxfss.add((CXFS)Dbgain.getfind(CXFS.class, dbcs.getColumnNames(), dbdata));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!= null)
				db.close();
		}
		return cxfss;
	}
	
	/**
	 * Reads one document type's buttons in hh order; isWhere true returns every row, false applies
	 * the visibility filter below.
	 */
	private static List<CXFS> getStringList (String status,File SQLfile,boolean isWhere){
		SQLiteDatabase db = null;
		List<CXFS> cxfss = new ArrayList<CXFS>();
		String[] dbdata;
		Cursor dbcs;
		try {
			db = getDB(SQLfile);
			if(isWhere)
				dbcs = db.rawQuery("select * from kdbutton where status = ? order by hh", new String[]{status});
			else
				dbcs = db.rawQuery("select * from kdbutton where status = ? and (bz != 1 or checks = 1) order by hh", new String[]{status}	);
			while(dbcs.moveToNext()){
				dbdata = new String[dbcs.getColumnNames().length];
				for(int i=0;i<dbdata.length;i++)
					dbdata[i] = dbcs.getString(dbcs.getColumnIndex(dbcs.getColumnNames()[i]));
				cxfss.add((CXFS)Dbgain.getfind(CXFS.class, dbcs.getColumnNames(), dbdata));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!= null)
				db.close();
		}
		return cxfss;
	}
	
	public static List<CXFS> getStringList (String status,File SQLfile){
		return getStringList(status, SQLfile,false);
	}
	
	/**
	 * Builds one slot per button of the document type in hh order: checks 0 gives "", checks 1
	 * gives the label, and any other checks value leaves the slot null.
	 */
	public static String[] getStringButton(String status,File SQLfile){
		List<CXFS> lSeriess = getStringList(status, SQLfile,true);
		String[] button = new String[lSeriess.size()];
		CXFS cxfs;
		for(int i=0;i<lSeriess.size();i++){
			 cxfs = lSeriess.get(i);
			 switch(cxfs.getChecks()){
			 case 0:
				 button[i] = "";
				 break;
			 case 1:
				 button[i] = cxfs.getValue();
				 break;
			 }
		}
		return button;
	}
	
	/**
	 * Lists each distinct document type in kdbutton, labelled from the kdbutton map.
	 */
	public static List<CXFS>  getButtonBT (File SQLfile){
		SQLiteDatabase db = null;
		List<CXFS> cxfss = new ArrayList<CXFS>();
		String[] dbdata;
		Cursor dbcs;
		try {
			db = getDB(SQLfile);
			// Grouping by status yields one row per distinct document type present in kdbutton,
			// with only the status column filled.
			dbcs = db.rawQuery("select status from kdbutton group by status", null);
			while(dbcs.moveToNext()){
				dbdata = new String[dbcs.getColumnNames().length];
				for(int i=0;i<dbdata.length;i++)
					dbdata[i] = dbcs.getString(dbcs.getColumnIndex(dbcs.getColumnNames()[i]));
				cxfss.add((CXFS)Dbgain.getfind(CXFS.class, dbcs.getColumnNames(), dbdata));
			}
			// A status that has no key in kdbutton gets a null valuech.
			for(int i=0;i<cxfss.size();i++)
				cxfss.get(i).setValuech(kdbutton.get(cxfss.get(i).getStatus()));
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!= null)
				db.close();
		}
		return cxfss;
	}
	
	/**
	 * Returns the cxfs rows matching both bz and checks, e.g. bz 0 and checks 1 lists the selected
	 * product search fields.
	 */
	public static List<CXFS> getFind(int bz,int checks,File SQLfile){
		SQLiteDatabase db = null;
		List<CXFS> cxfss = new ArrayList<CXFS>();
		String[] dbdata;
		try {
			db = getDB(SQLfile);
			Cursor dbcs = db.rawQuery("select * from cxfs where bz = "+bz+" and checks = "+checks, null);
			while(dbcs.moveToNext()){
				dbdata = new String[dbcs.getColumnNames().length];
				for(int i=0;i<dbdata.length;i++)
					dbdata[i] = dbcs.getString(dbcs.getColumnIndex(dbcs.getColumnNames()[i]));
				cxfss.add((CXFS)Dbgain.getfind(CXFS.class, dbcs.getColumnNames(), dbdata));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!= null)
				db.close();
		}
		return cxfss;
	}
	
	/**
	 * Sets checks on cxfs rows matched by their uni and bz; since update rewrites uni on each
	 * seed, a uni read before Insert ran may no longer match.
	 */
	public static void updateString (String uni,int bz,int checks,File SQLfile){
		SQLiteDatabase db = null;
		try {
			db = getDB(SQLfile);
			ContentValues cv = new ContentValues();
			cv.put("checks", checks);
			db.update("cxfs", cv, "uni = ? and bz = "+bz, new String[]{uni});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!= null)
				db.close();
		}
	}
	/**
	 * Only rows with bz 0 can be toggled here; the returned count is 0 when the status, label and
	 * bz 0 do not match a row or when the update fails.
	 */
	public static int updateStringButton (String status,String button,int checks,File SQLfile){
		SQLiteDatabase db = null;
		int bol = 0;
		try {
			db = getDB(SQLfile);
			ContentValues cv = new ContentValues();
			cv.put("checks", checks);
			bol = db.update("kdbutton", cv, "status = ? and value = ? and bz = 0", new String[]{status,button});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!= null)
				db.close();
		}
		return bol;
	}
	/**
	 * Same as updateString but matches on the stored expression in value, which stays stable when
	 * Insert runs again.
	 */
	public static void updateStringValue (String value,int bz,int checks,File SQLfile){
		SQLiteDatabase db = null;
		try {
			db = getDB(SQLfile);
			ContentValues cv = new ContentValues();
			cv.put("checks", checks);
			db.update("cxfs", cv, "value = ? and bz = "+bz, new String[]{value});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!= null)
				db.close();
		}
	}
	
	/**
	 * Removes every cxfs row; kdbutton is left unchanged, and a later Insert rebuilds the rows
	 * through its insert branch.
	 */
	public static void delete (File SQLfile){
		SQLiteDatabase db = null;
		try {
			db = getDB(SQLfile);
			db.delete("cxfs", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!= null)
				db.close();
		}
	}
}
