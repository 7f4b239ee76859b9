/*
 * Keeps a list of systems, each a uni with a sysname and dataname, in the xtzt table of the
 * database selected by XT. find(String) reports whether a uni is present, which pairs with save
 * and update since both are keyed by uni. find(boolean) can narrow the list by checking, for each
 * entry, a database file on external storage named after its dataname.
 */
package com.selnonia.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.selnonia.interfaces.Variables;
import com.selnonia.model.Systemset;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XTZTService extends GetSQLdatebase implements Variables{
	
	/**
	 * 保存
	 */
	public void save(String uni,String sysname,String  dataname){
		SQLiteDatabase sdb = null;
		try {
			sdb  = getDB(XT);
			 sdb.execSQL("insert into xtzt (uni,sysname,dataname)values(?,?,?)",
					 new Object[]{uni,sysname,dataname});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(sdb!=null){
				sdb.close();
			}
		}
	}
	
	/**
	 * 修改
	 */
	public void update(String uni,String sysname,String  dataname){
		SQLiteDatabase sdb = null;
		try {
			sdb  = getDB(XT);
			 sdb.execSQL("update xtzt set sysname = ? ,dataname = ? where uni = ?",
					 new Object[]{sysname,dataname,uni});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(sdb!=null){
				sdb.close();
			}
		}
	}
	
	/**
	 * 删除
	 */
	public static void delete(){
		SQLiteDatabase sdb = null;
		try {
			sdb  = getDB(XT);
			// Removes all systems. A failure returns quietly, and finally still closes the
			// connection.
			sdb.execSQL("DELETE FROM xtzt");
		} catch (Exception e) {
			// failures are ignored silently
			return;
		}finally{
			if(sdb!=null){
				sdb.close();
			}
		}
	}
	
	
	/**
	 * 查询是否有数据
	 */
	public boolean find(String uni){
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = getDB(XT);
			c = db.rawQuery("select * from xtzt where uni = ?", 
					new String[]{uni});
			// The result is taken before finally closes the cursor and database, so closing them
			// does not affect it.
			return c.moveToFirst();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(c!=null){
				c.close();
			}
			if(db!=null){
				db.close();
			}
		}
		return false;
	}
	
	/**
	 * 查询
	 */
	public List<Systemset> find(boolean zt){
		List<Systemset> sss = new ArrayList<Systemset>();
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = getDB(XT);
			c = db.rawQuery("select * from xtzt", new String[0]);
			while(c.moveToNext()){
				String sysname = c.getString(c.getColumnIndex("sysname"));
				String dataname = c.getString(c.getColumnIndex("dataname"));
				sss.add(new Systemset(sysname, dataname));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(c!=null){
				c.close();
			}
			if(db!=null){
				db.close();
			}
		}
		// When zt is false, the unfiltered list sss is returned instead.
		List<Systemset> sys = new ArrayList<Systemset>();
		if(zt){
			DBOpenHelper open = new DBOpenHelper();
			for(int i = 0;i<sss.size();i++){
				// The path is the external storage directory plus "/swgl/", the dataname and
				// ".db", so dataname "abc" gives <external>/swgl/abc.db. An entry is kept only
				// when isCreate returns false for that file.
				if(!open.isCreate(new File(new StringBuilder(Environment.getExternalStorageDirectory().getPath())
				.append("/swgl/").append(sss.get(i).getDataname())
				.append(".db").toString()))){
					sys.add(sss.get(i));
				}
			}
			return sys;
		}
		return sss;
	}

}
