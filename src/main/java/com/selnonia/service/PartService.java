/*
 * Stores and reads Part records in SQLite tables named by a caller-given prefix plus "part".
 * onCreate creates such a table. save inserts every column; update rewrites every column except
 * uni, which serves as the row key. The find, findSize, findList and findpart methods read rows
 * back into Part objects. Each method opens a database through the inherited getDB overloads and
 * closes what it opened in a finally block. Exceptions are printed and swallowed, so callers only
 * see a fallback result: 0, -1, null or an empty list.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.Variables;
import com.selnonia.model.Part;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 部件表操作类
 * 
 */
public class PartService extends GetSQLdatebase  implements Variables{

	/**
	 * 创建部件表
	 */
	public void onCreate(String uni,File sqlfile){
		// sld stays null until getDB returns, so the finally block closes only a database that was
		// actually opened.
		SQLiteDatabase sld= null;
		try {
			sld = getDB(sqlfile);
			// The table name is the prefix plus "part", so prefix "u7" gives table "u7part".
			// Columns after LBname are declared without types, so SQLite stores whatever value
			// type is put into them. With "if not exists", a repeat call leaves an existing table
			// as it is.
			sld.execSQL("create table if not exists "+uni+"part (" +
					"uni varchar(200) primary key " +
					", LBcode varchar(200)" +
					", LBname varchar(200)" +
					",xd,dt,parentkey,xyed,yjts,jsrq,snm,ywb,jhb,ysb,cgb,ck,thc,tcjsfs,tcjscbj,thjtc,skhjs,tcvalue,part,ckby,jdb,notjscbdj,partcode,onlykwbh)");
		} catch (Exception e) {
			// A failure is only printed; the caller gets no signal that the table is missing.
			e.printStackTrace();
		}finally{
			if(sld!=null)
				sld.close();
		}
		
	}

	/**
	 * 增加Part数据
	 * 
	 * @param part
	 * @return 插入行的id，插入失败为-1，出现异常为0
	 */
	public int save(Part part,String uni,File sqlfile) {
		SQLiteDatabase sld= null;
		// If getDB or building the values throws, the result stays 0. A failed insert, such as a
		// duplicate uni primary key, makes SQLiteDatabase.insert return -1 instead.
		int id = 0;
		try {
			sld = getDB(sqlfile);
			ContentValues cv = new ContentValues();
			cv.put("uni", part.getUni());
			cv.put("LBcode", part.getLbcode());
			cv.put("LBname", part.getLbname());
			cv.put("xd", part.getXd());
			cv.put("dt", part.getDt());
			cv.put("parentkey", part.getParentkey());
			cv.put("xyed", part.getXyed());
			cv.put("yjts", part.getYjts());
			cv.put("jsrq", part.getJsrq());
			cv.put("snm", part.getSnm());
			cv.put("ywb", part.getYwb());
			cv.put("jhb", part.getJhb());
			cv.put("ysb", part.getYsb());
			cv.put("cgb", part.getCgb());
			cv.put("ck", part.getCk());
			cv.put("thc", part.getThc());
			cv.put("tcjsfs", part.getTcjsfs());
			cv.put("tcjscbj", part.getTcjsbj());
			cv.put("thjtc", part.getThjtc());
			cv.put("skhjs", part.getSkhjs());
			cv.put("tcvalue", part.getTcvalue());
			cv.put("part", part.getPart());
			cv.put("ckby", part.getCkby());
			cv.put("jdb", part.getJdb());
			cv.put("notjscbdj", part.getNotjscbdj());
			cv.put("partcode", part.getPartcode());
			cv.put("onlykwbh", part.getOnlykwbh());
			// insert returns the new row id as a long, which is cast to int here.
			id = (int) sld.insert(uni+"part", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(sld!=null)
				sld.close();
		}
		return id;
	}
	/**
	 * 更新Part数据
	 * 
	 * @param part
	 * @return 更新的行数，出现异常为-1
	 */
	public int update(Part part,String uni,File sqlfile) {
		// The result stays -1 when opening the database or running the update throws.
		int id = -1;
		// uni is left out of the values because it only selects the row in the WHERE clause below.
		ContentValues cv = new ContentValues();
		cv.put("LBcode", part.getLbcode());
		cv.put("LBname", part.getLbname());
		cv.put("xd", part.getXd());
		cv.put("dt", part.getDt());
		cv.put("parentkey", part.getParentkey());
		cv.put("xyed", part.getXyed());
		cv.put("yjts", part.getYjts());
		cv.put("jsrq", part.getJsrq());
		cv.put("snm", part.getSnm());
		cv.put("ywb", part.getYwb());
		cv.put("jhb", part.getJhb());
		cv.put("ysb", part.getYsb());
		cv.put("cgb", part.getCgb());
		cv.put("ck", part.getCk());
		cv.put("thc", part.getThc());
		cv.put("tcjsfs", part.getTcjsfs());
		cv.put("tcjscbj", part.getTcjsbj());
		cv.put("thjtc", part.getThjtc());
		cv.put("skhjs", part.getSkhjs());
		cv.put("tcvalue", part.getTcvalue());
		cv.put("part", part.getPart());
		cv.put("ckby", part.getCkby());
		cv.put("jdb", part.getJdb());
		cv.put("notjscbdj", part.getNotjscbdj());
		cv.put("partcode", part.getPartcode());
		cv.put("onlykwbh", part.getOnlykwbh());
		SQLiteDatabase sld= null;
		try {
			sld = getDB(sqlfile);
			// update returns the number of rows that matched, so 0 means no row has this uni.
			id = sld.update(uni+"part", cv, "uni = ?", new String[]{part.getUni()});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(sld!=null)
				sld.close();
		}
		return id;
	}
	
	/**
	 * 查询Part
	 * @param LBcode
	 * @param sld 数据库对象
	 * @return 返回对象，若为null,则表示未查找
	 */
	public static Part find(String LBcode, SQLiteDatabase sld) {
		// This reads the unprefixed table "part", unlike the prefixed tables the other methods
		// use. The caller owns sld, so it is never closed here.
		String sql = "select * from part where LBcode = ?";
		Part part = null;
		Cursor cursor = null ;
		try {
			cursor = sld.rawQuery(sql, new String[]{LBcode});
			part = find(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Only the cursor opened here is closed; the database stays open for the caller.
			if(cursor!=null)
				cursor.close();
		}
		return part;
	}
	/** 查找Part的提取方法，为执行了sld查询后返回的结果 */
	private static Part find(Cursor cursor) throws Exception{
		Part part = null;
		if(cursor.moveToFirst()){
			part = new Part();
			int columnIndex = cursor.getColumnIndex("uni");
			part.setUni(cursor.getString(columnIndex));
			columnIndex = cursor.getColumnIndex("LBcode");
			part.setLbcode(cursor.getString(columnIndex));
			columnIndex = cursor.getColumnIndex("LBname");
			part.setLbname(cursor.getString(columnIndex));
			columnIndex = cursor.getColumnIndex("xd");
			// Columns read with getInt return 0 for a stored NULL, so a missing number cannot be
			// told apart from an actual 0.
			part.setXd(cursor.getInt(columnIndex));
			columnIndex = cursor.getColumnIndex("dt");
			part.setDt(cursor.getString(columnIndex));
			columnIndex = cursor.getColumnIndex("parentkey");
			part.setParentkey(cursor.getString(columnIndex));
			columnIndex = cursor.getColumnIndex("xyed");
			part.setXyed(cursor.getInt(columnIndex));
			columnIndex = cursor.getColumnIndex("yjts");
			part.setYjts(cursor.getInt(columnIndex));
			columnIndex = cursor.getColumnIndex("jsrq");
			part.setJsrq(cursor.getString(columnIndex));
			columnIndex = cursor.getColumnIndex("snm");
			part.setSnm(cursor.getInt(columnIndex));
			columnIndex = cursor.getColumnIndex("ywb");
			part.setYwb(cursor.getInt(columnIndex));
			columnIndex = cursor.getColumnIndex("jhb");
			part.setJhb(cursor.getInt(columnIndex));
			columnIndex = cursor.getColumnIndex("ysb");
			part.setYsb(cursor.getInt(columnIndex));
			columnIndex = cursor.getColumnIndex("cgb");
			part.setCgb(cursor.getInt(columnIndex));
			columnIndex = cursor.getColumnIndex("ck");
			part.setCk(cursor.getInt(columnIndex));
			columnIndex = cursor.getColumnIndex("thc");
			part.setThc(cursor.getInt(columnIndex));
			columnIndex = cursor.getColumnIndex("tcjsfs");
			part.setTcjsfs(cursor.getString(columnIndex));
			columnIndex = cursor.getColumnIndex("tcjscbj");
			part.setTcjscbj(cursor.getString(columnIndex));
			columnIndex = cursor.getColumnIndex("thjtc");
			part.setThjtc(cursor.getInt(columnIndex));
			columnIndex = cursor.getColumnIndex("skhjs");
			part.setSkhjs(cursor.getInt(columnIndex));
			columnIndex = cursor.getColumnIndex("tcvalue");
			part.setTcvalue(cursor.getString(columnIndex));
			columnIndex = cursor.getColumnIndex("part");
			part.setPart(cursor.getInt(columnIndex));
			columnIndex = cursor.getColumnIndex("ckby");
			part.setCkby(cursor.getInt(columnIndex));
			columnIndex = cursor.getColumnIndex("jdb");
			part.setJdb(cursor.getInt(columnIndex));
			columnIndex = cursor.getColumnIndex("notjscbdj");
			part.setNotjscbdj(cursor.getInt(columnIndex));
			columnIndex = cursor.getColumnIndex("partcode");
			part.setPartcode(cursor.getString(columnIndex));
			columnIndex = cursor.getColumnIndex("onlykwbh");
			part.setOnlykwbh(cursor.getString(columnIndex));
		}
		return part;
	}
	
	/**
	 * 查询Part
	 * @param LBcode
	 * @return 返回对象，若为null,则表示未查找
	 */
	public static Part find(String LBcode) {
		String sql = "select * from part where LBcode = ?";
		Part part = null;
		Cursor cursor = null ;
		SQLiteDatabase sld= null;
		try {
			// This overload opens its own database through the no-argument getDB and closes both
			// the cursor and the database in finally.
			sld = getDB();
			cursor = sld.rawQuery(sql, new String[]{LBcode});
			part = find(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
			if(sld!=null)
				sld.close();
		}
		return part;
	}
	/**
	 * 查询库中 所有行数
	 */
	public static int findSize(String uni) {
		// count(*) is aliased as counts so the value can be fetched by column name. It returns one
		// row, or the method returns 0 if the table is missing and the query throws.
		String sql = "select count(*) as counts from " + uni+"part";
		Cursor cursor = null;
		SQLiteDatabase sld= null;
		int size = 0;
		try {
			sld = getDB();
			// The argument array is empty because this SQL has no ? placeholders.
			cursor = sld.rawQuery(sql, new String[] {});
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex("counts");
				size = cursor.getInt(columnIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
			if(sld!=null)
				sld.close();
		}

		return size;
	}
	
	/**
	 * 查询列表对象
	 * @param where 查询条件
	 * @param wheres 查询条件值
	 * @return List<Part> 返回列表
	 */
	public List<Part> findList(String uni,String where,String[] wheres){
		// where is appended to the SQL text as it is, and wheres fills its ? placeholders. For
		// example, where "parentkey = ?" with {"p1"} selects the children of p1. The list is empty
		// when nothing matches or an error occurs.
		List<Part> parts = new ArrayList<Part>();
		Cursor cursor = null;
		SQLiteDatabase sld= null;
		try {
			sld = getDB();
			cursor = sld.rawQuery("select * from "+uni+"part where "+where, wheres);
			// The cursor starts before the first row, so moveToNext visits every row, each mapped
			// the same way as in find(Cursor).
			while(cursor.moveToNext()){
				Part part = new Part();
				int columnIndex = cursor.getColumnIndex("uni");
				part.setUni(cursor.getString(columnIndex));
				columnIndex = cursor.getColumnIndex("LBcode");
				part.setLbcode(cursor.getString(columnIndex));
				columnIndex = cursor.getColumnIndex("LBname");
				part.setLbname(cursor.getString(columnIndex));
				columnIndex = cursor.getColumnIndex("xd");
				part.setXd(cursor.getInt(columnIndex));
				columnIndex = cursor.getColumnIndex("dt");
				part.setDt(cursor.getString(columnIndex));
				columnIndex = cursor.getColumnIndex("parentkey");
				part.setParentkey(cursor.getString(columnIndex));
				columnIndex = cursor.getColumnIndex("xyed");
				part.setXyed(cursor.getInt(columnIndex));
				columnIndex = cursor.getColumnIndex("yjts");
				part.setYjts(cursor.getInt(columnIndex));
				columnIndex = cursor.getColumnIndex("jsrq");
				part.setJsrq(cursor.getString(columnIndex));
				columnIndex = cursor.getColumnIndex("snm");
				part.setSnm(cursor.getInt(columnIndex));
				columnIndex = cursor.getColumnIndex("ywb");
				part.setYwb(cursor.getInt(columnIndex));
				columnIndex = cursor.getColumnIndex("jhb");
				part.setJhb(cursor.getInt(columnIndex));
				columnIndex = cursor.getColumnIndex("ysb");
				part.setYsb(cursor.getInt(columnIndex));
				columnIndex = cursor.getColumnIndex("cgb");
				part.setCgb(cursor.getInt(columnIndex));
				columnIndex = cursor.getColumnIndex("ck");
				part.setCk(cursor.getInt(columnIndex));
				columnIndex = cursor.getColumnIndex("thc");
				part.setThc(cursor.getInt(columnIndex));
				columnIndex = cursor.getColumnIndex("tcjsfs");
				part.setTcjsfs(cursor.getString(columnIndex));
				columnIndex = cursor.getColumnIndex("tcjscbj");
				part.setTcjscbj(cursor.getString(columnIndex));
				columnIndex = cursor.getColumnIndex("thjtc");
				part.setThjtc(cursor.getInt(columnIndex));
				columnIndex = cursor.getColumnIndex("skhjs");
				part.setSkhjs(cursor.getInt(columnIndex));
				columnIndex = cursor.getColumnIndex("tcvalue");
				part.setTcvalue(cursor.getString(columnIndex));
				columnIndex = cursor.getColumnIndex("part");
				part.setPart(cursor.getInt(columnIndex));
				columnIndex = cursor.getColumnIndex("ckby");
				part.setCkby(cursor.getInt(columnIndex));
				columnIndex = cursor.getColumnIndex("jdb");
				part.setJdb(cursor.getInt(columnIndex));
				columnIndex = cursor.getColumnIndex("notjscbdj");
				part.setNotjscbdj(cursor.getInt(columnIndex));
				columnIndex = cursor.getColumnIndex("partcode");
				part.setPartcode(cursor.getString(columnIndex));
				columnIndex = cursor.getColumnIndex("onlykwbh");
				part.setOnlykwbh(cursor.getString(columnIndex));
				parts.add(part);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
			if(sld!=null)
				sld.close();
		}
		return parts;
	}
	
	
	
	/**
	 * 查询父key为指定uni的部件
	 * @param useruni 表名前缀
	 * @param uni 父key
	 * @return List<Part> 返回列表
	 */
	public static List<Part> findpart(String useruni,String uni){
		// Each returned Part has only uni, parentkey, LBname, dt, xd and LBcode filled in. Its
		// other fields keep whatever defaults Part gives them.
		List<Part> parts = new ArrayList<Part>();
		Cursor cursor = null;
		SQLiteDatabase sld= null;
		String sql = "select * from "+useruni+"part where parentkey = ?";
		try {
			sld = getDB();
			cursor = sld.rawQuery(sql, new String[]{uni});
			// An empty result leaves the loop at once, returning an empty list.
			while(cursor.moveToNext()){
				Part part = new Part();
				int columnIndex = cursor.getColumnIndex("uni");
				part.setUni(cursor.getString(columnIndex));
				columnIndex = cursor.getColumnIndex("parentkey");
				part.setParentkey(cursor.getString(columnIndex));
				columnIndex = cursor.getColumnIndex("LBname");
				part.setLbname(cursor.getString(columnIndex));
				columnIndex = cursor.getColumnIndex("dt");
				part.setDt(cursor.getString(columnIndex));
				columnIndex = cursor.getColumnIndex("xd");
				part.setXd(cursor.getInt(columnIndex));
				columnIndex = cursor.getColumnIndex("LBcode");
				part.setLbcode(cursor.getString(columnIndex));
				parts.add(part);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
			if(sld!=null)
				sld.close();
		}
		return parts;
	}
}
