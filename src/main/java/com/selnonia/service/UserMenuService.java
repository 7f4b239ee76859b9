/*
 * Stores and reads menu-permission rows in a table whose name is the caller's prefix followed by
 * "usermenu", so each prefix gets its own table. onCreate must run against a database file before
 * save or update can write to that table. Those two methods take the file explicitly, while find
 * and findList use the inherited no-argument getDB(). Each method opens its own connection and
 * closes it in finally. Any SQL failure is printed and turned into a null, an empty list or zero
 * rows.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.Variables;
import com.selnonia.model.Usermenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserMenuService extends GetSQLdatebase implements Variables{
	
	/**
	 * 创建表
	 */
	public void onCreate(String uni,File db) {
		SQLiteDatabase sdb = null;
		try {
			// openOrCreateDatabase creates the file if it is missing, and "if not exists" makes
			// repeat calls harmless; for prefix "a1" the table is "a1usermenu".
			sdb = SQLiteDatabase.openOrCreateDatabase(db,null);
			sdb.execSQL("create table if not exists "+uni+"usermenu ("
					+ "uni varchar(20) primary key,"
					+ "username varchar(200), "
					+ "formname varchar(200),"
					+ "userqx varchar(200),"
					+ "dt varchar(200),"
					+ "menutype varchar(200),"
					+ "menuname varchar(200))");
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(sdb!=null){
				sdb.close();
			}
		}
	}
	
	/**
	 * 保存
	 */
	public  void save(Usermenu model,String uni,File db){
		SQLiteDatabase sdb = null;
		try {
			sdb  = getDB(db);
			 // Because uni is the primary key, inserting a row whose uni already exists fails
			 // inside execSQL; the exception is only printed, so the stored row stays unchanged.
			 sdb.execSQL("insert into "+uni+"usermenu (uni,username,formname,userqx,dt,menutype,menuname)values(?,?,?,?,?,?,?)",
					 new Object[]{model.getUni(),model.getUsername(),model.getFormname(),model.getUserqx(),model.getDt(),model.getMenutype(),model.getMenuname()});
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
	public  int update(Usermenu model,String uni,File db){
		SQLiteDatabase sdb = null;
		int rows = 0;
		// Every column except uni is rewritten, so a null getter value stores NULL rather than
		// keeping the old value.
		ContentValues values = new ContentValues();
		values.put("username", model.getUsername());
		values.put("formname", model.getFormname());
		values.put("userqx", model.getUserqx());
		values.put("dt",model.getDt());
		values.put("menutype",model.getMenutype());
		values.put("menuname", model.getMenuname());
		try {
			sdb  = getDB(db);
			// Returns the number of matched rows, which is 0 when no row has that uni or when the
			// update throws.
			rows = sdb.update(uni+"usermenu", values, "uni = ?", new String[]{model.getUni()});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(sdb!=null){
				sdb.close();
			}
		}
		return rows;
	}
	
	/**
	 * 查询是否有数据
	 */
	public static Usermenu find(String username,String uni){
		Usermenu p = null;
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = getDB();
			// The argument is compared with the formname column, and only the first matching row
			// becomes a Usermenu; with no match the method returns null.
			c = db.rawQuery("select * from "+uni+"usermenu where formname = ?", 
					new String[]{username});
			if(c.moveToFirst()){
				String uni1 = c.getString(c.getColumnIndex("uni"));
				String username1 = c.getString(c.getColumnIndex("username"));
				String formname = c.getString(c.getColumnIndex("formname"));
				String userqx = c.getString(c.getColumnIndex("userqx"));
				String dt = c.getString(c.getColumnIndex("dt"));
				String menutype = c.getString(c.getColumnIndex("menutype"));
				String menuname = c.getString(c.getColumnIndex("menuname"));
				// menuname is passed as the third constructor argument, ahead of formname, in the
				// same order findList uses.
				p = new Usermenu(uni1,username1,menuname,formname,userqx,dt,menutype);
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
		return p;
	}
	
	/**
	 * 查询
	 */
	public static List<Usermenu> findList(String uni){
		List<Usermenu> persons = new ArrayList<Usermenu>();
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = getDB();
			c = db.rawQuery("select * from "+uni+"usermenu", new String[0]);
			// The cursor starts before the first row, so moveToNext reads every row, and an empty
			// table yields an empty list rather than null.
			while(c.moveToNext()){
				String uni1 = c.getString(c.getColumnIndex("uni"));
				String username1 = c.getString(c.getColumnIndex("username"));
				String formname = c.getString(c.getColumnIndex("formname"));
				String userqx = c.getString(c.getColumnIndex("userqx"));
				String dt = c.getString(c.getColumnIndex("dt"));
				String menutype = c.getString(c.getColumnIndex("menutype"));
				String menuname = c.getString(c.getColumnIndex("menuname"));
				persons.add(new Usermenu(uni1,username1,menuname,formname,userqx,dt,menutype));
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
		return persons;
	}

}
