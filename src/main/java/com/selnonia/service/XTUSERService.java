/*
 * Manages rows of the user table, mapping each row to a FoxkingsetUserpass whose password property
 * is kept in the usercode column. Some methods take the database file explicitly and others use
 * the inherited no-argument getDB(), so callers must know which database they mean. Every method
 * opens a fresh connection and closes it in finally. Failure is reported by printing the stack
 * trace and returning null, zero rows or nothing. The lookups all map columns the same way,
 * reading ndj and gdj as integers.
 */
package com.selnonia.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.Variables;
import com.selnonia.model.FoxkingsetUserpass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XTUSERService extends GetSQLdatebase implements Variables{
	
	/**
	 * 保存
	 */
	public void save(FoxkingsetUserpass model,File db){
		SQLiteDatabase sdb = null;
		try {
			sdb  = getDB(db);
			 // The column order in the SQL must line up with the array: uni first, then
			 // getPassword into usercode, then the rest. A failure is printed and leaves the table
			 // unchanged.
			 sdb.execSQL("insert into user (uni,usercode,username,systype,sysname,userforzl,userphone,ndj,gdj)values(?,?,?,?,?,?,?,?,?)",
					 new Object[]{model.getUni(),model.getPassword(),model.getUsername(),model.getSystype()
					 ,model.getSysname(),model.getUserforzl(),model.getUserphone(),model.getNdj(),model.getGdj()});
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
	public static void update(FoxkingsetUserpass model,File db){
		SQLiteDatabase sdb = null;
		try {
			sdb  = getDB(db);
			 // uni is the last bound value because it fills the where clause; all other columns
			 // are overwritten, and no row changes if that uni is absent.
			 sdb.execSQL("update user set usercode = ? ,username = ? ,systype = ?,sysname = ?,userforzl = ?,userphone = ?,ndj = ?,gdj = ? where uni = ?",
					 new Object[]{model.getPassword(),model.getUsername(),model.getSystype()
					 ,model.getSysname(),model.getUserforzl(),model.getUserphone(),model.getNdj(),model.getGdj(),model.getUni()});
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
	public int deleteuser(String uni,File db){
		int rows = 0;
		SQLiteDatabase sdb = null;
		try {
			sdb  = getDB(db);
			// Returns the count of deleted rows, which is 0 when no user has that uni or when the
			// delete throws.
			rows = sdb.delete("user", "uni = ?",
					new String[]{uni});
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
	 * 删除
	 */
	public static int deleteUser(String uni){
		int rows = 0;
		SQLiteDatabase sdb = null;
		try {
			// Runs the same delete as deleteuser(String, File), but against the database returned
			// by the no-argument getDB().
			sdb  = getDB();
			rows = sdb.delete("user", "uni = ?",
					new String[]{uni});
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
	 * 查找
	 */
	public  FoxkingsetUserpass find(String uni,File db){
		FoxkingsetUserpass resule = null;
		SQLiteDatabase sdb = null;
		Cursor cursor = null;
		try {
			sdb  = getDB(db);
			cursor = sdb.rawQuery("select * from user where uni = ?", 
					new String[]{uni});
			// Only the first row with the given uni is read, and with no match the method returns
			// null.
			if(cursor.moveToFirst()){
				resule = new FoxkingsetUserpass();
				resule.setUni(cursor.getString(cursor.getColumnIndex("uni")));
				resule.setPassword(cursor.getString(cursor.getColumnIndex("usercode")));
				resule.setUsername(cursor.getString(cursor.getColumnIndex("username")));
				resule.setSystype(cursor.getString(cursor.getColumnIndex("systype")));
				resule.setSysname(cursor.getString(cursor.getColumnIndex("sysname")));
				resule.setUserforzl(cursor.getString(cursor.getColumnIndex("userforzl")));
				resule.setUserphone(cursor.getString(cursor.getColumnIndex("userphone")));
				resule.setNdj(cursor.getInt(cursor.getColumnIndex("ndj")));
				resule.setGdj(cursor.getInt(cursor.getColumnIndex("gdj")));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			if(sdb!=null){
				sdb.close();
			}
		}
		return resule;
	}
	
	/**
	 * 删除
	 */
	public static void deleteuser(File db){
		SQLiteDatabase sdb = null;
		try {
			sdb  = getDB(db);
			// Clears every user row. The return in catch still runs finally, so the connection is
			// closed on both paths.
			sdb.execSQL("DELETE FROM user");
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
	 * 查询
	 */
	public  static FoxkingsetUserpass findusername(String username){
		String re = "username = ?";
		// finduser receives the where clause and the value separately, so the value is bound as a
		// parameter.
		return finduser(username, re);
	}
	
	/**
	 * 查询
	 */
	public  static FoxkingsetUserpass finduseruni(String uni){
		String re = "uni = ?";
		return finduser(uni, re);
	}
	
	/**
	 * 查询
	 */
	private static FoxkingsetUserpass finduser(String username,String re){
		FoxkingsetUserpass userpass = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getDB();
			cursor = db.rawQuery("select * from user where "+re, 
					new String[]{username});
			if(cursor.moveToFirst()){
				userpass = new FoxkingsetUserpass();
				userpass.setUni(cursor.getString(cursor.getColumnIndex("uni")));
				userpass.setPassword(cursor.getString(cursor.getColumnIndex("usercode")));
				userpass.setUsername(cursor.getString(cursor.getColumnIndex("username")));
				userpass.setSystype(cursor.getString(cursor.getColumnIndex("systype")));
				userpass.setSysname(cursor.getString(cursor.getColumnIndex("sysname")));
				userpass.setUserforzl(cursor.getString(cursor.getColumnIndex("userforzl")));
				userpass.setUserphone(cursor.getString(cursor.getColumnIndex("userphone")));
				userpass.setNdj(cursor.getInt(cursor.getColumnIndex("ndj")));
				userpass.setGdj(cursor.getInt(cursor.getColumnIndex("gdj")));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
		}
		return userpass;
	}
	
	/**
	 * 查询
	 */
	public List<FoxkingsetUserpass> find(){
		List<FoxkingsetUserpass> persons = new ArrayList<FoxkingsetUserpass>();
		FoxkingsetUserpass userpass;
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = getDB();
			c = db.rawQuery("select * from user", new String[0]);
			// A new object is created for each row, so each list entry holds its own values.
			while(c.moveToNext()){
				 userpass = new FoxkingsetUserpass();
				userpass.setUni(c.getString(c.getColumnIndex("uni")));
				userpass.setPassword(c.getString(c.getColumnIndex("usercode")));
				userpass.setUsername(c.getString(c.getColumnIndex("username")));
				userpass.setSystype(c.getString(c.getColumnIndex("systype")));
				userpass.setSysname(c.getString(c.getColumnIndex("sysname")));
				userpass.setUserforzl(c.getString(c.getColumnIndex("userforzl")));
				userpass.setUserphone(c.getString(c.getColumnIndex("userphone")));
				userpass.setNdj(c.getInt(c.getColumnIndex("ndj")));
				userpass.setGdj(c.getInt(c.getColumnIndex("gdj")));
				persons.add(userpass);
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
