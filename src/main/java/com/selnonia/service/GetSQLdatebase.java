/*
 * Static helpers that open the application's SQLite file, taken from MyApplication.getF, and run
 * drop, delete and view-creation statements; each call opens and closes its own connection.
 */
package com.selnonia.service;

import android.database.sqlite.SQLiteDatabase;

import com.selnonia.Application.MyApplication;

import java.io.File;

public class GetSQLdatebase {

	public static File getFile()
	{
		return MyApplication.getF();
	}
	
	public static SQLiteDatabase getDB()
	{
		return getDB(getFile());
	}
	
	/**
	 * A null f falls back to the application file. If that is also null the method returns null,
	 * and callers then fail inside their own try blocks.
	 */
	public static SQLiteDatabase getDB(File f)
	{
		SQLiteDatabase db = null;
		if(f==null)
		{
			f = getFile();
		}
		if(f!=null)
		{
			db = SQLiteDatabase.openOrCreateDatabase(f, null);
		}
		return db;
	}
	
	public static void drop(String dropdb){
		SQLiteDatabase db = null;
		try {
			db = getDB();
			db.execSQL("drop TABLE "+dropdb);
		} catch (Exception e) {
			e.printStackTrace();
		}finally
		{
			if(db!=null)
				db.close();
		}
	}
	
	
	/**
	 * Returns the number of rows deleted, or 0 when the statement fails.
	 */
	public static int delete(String dropdb,String where,String[] wheres){
		SQLiteDatabase db = null;
		int i = 0;
		try {
			db = getDB();
			i = db.delete(dropdb, where, wheres);
		} catch (Exception e) {
			e.printStackTrace();
		}finally
		{
			if(db!=null)
				db.close();
		}
		return i;
	}
	
	public static void createView(String username, String sql) {
		createView(getFile(), username, sql);
	}
	
	/**
	 * Opens the given file directly, with no fallback to the application file.
	 */
	public static void createView(File file, String username, String sql) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		try {
			String by = "";
			String yj;

			// 将LEFT(x,n)改写为SQLite的substr(x,1,n)
			while (sql.indexOf("LEFT(") > 0) {
				by = sql.substring(0, sql.indexOf(",", sql.indexOf("LEFT(")));
				by = by.replace("LEFT(", "substr(");
				by += ",1";
				// yj is the rest of the string from the first comma after LEFT(. For example,
				// "select LEFT(name,3) from t" becomes "select substr(name" + ",1" + ",3) from t",
				// which is substr(name,1,3). The loop repeats until no LEFT( remains beyond index
				// 0.
				yj = sql.substring(sql.indexOf(",", sql.indexOf("LEFT(")));
				by += yj;
				sql = by;
			}
			// The same rewrite for lower-case left(, because indexOf is case-sensitive.
			while (sql.indexOf("left(") > 0) {
				by = sql.substring(0, sql.indexOf(",", sql.indexOf("left(")));
				by = by.replace("left(", "substr(");
				by += ",1";
				yj = sql.substring(sql.indexOf(",", sql.indexOf("left(")));
				by += yj;
				sql = by;
			}
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}
	
}
