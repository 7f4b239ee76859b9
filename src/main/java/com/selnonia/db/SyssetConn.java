/*
 * Saves a Sysset built from a name, a numeric value and a text value. It writes either into a
 * file-backed store, under table "sysset" or a given dbname, or into an open SQLiteDatabase. Each
 * public overload creates a SyssetService and passes it to a helper that builds the Sysset and
 * calls save.
 */
package com.selnonia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.model.Sysset;
import com.selnonia.service.SyssetService;

import java.io.File;

public class SyssetConn {
	// 保存采集
	public static void syssetSave(String name, long nvalue, String cvalue,
			Context context,File file) {
		SyssetService syssevice = new SyssetService();
		syssetSave(name, nvalue, cvalue, syssevice,file);
	}

	public static void syssetSave(String name, long nvalue, String cvalue,
			Context context,File file,String dbname) {
		SyssetService syssevice = new SyssetService();
		syssetSave(name, nvalue, cvalue, syssevice,file,dbname);
	}

	/**
	 * These two file-based helpers are synchronized on the class, so they run one at a time; the
	 * SQLiteDatabase path is not synchronized.
	 */
	private synchronized static void syssetSave(String name, long nvalue,
			String cvalue, SyssetService syssevice,File file) {
		Sysset sysset = new Sysset(name, nvalue, cvalue);
		syssevice.save("sysset", sysset,file);
	}
	private synchronized static void syssetSave(String name, long nvalue,
			String cvalue, SyssetService syssevice,File file,String dbname) {
		Sysset sysset = new Sysset(name, nvalue, cvalue);
		syssevice.save(dbname, sysset,file);
	}
	public static void syssetSave(String name, long nvalue, String cvalue,
			Context context,SQLiteDatabase db) {
		SyssetService syssevice = new SyssetService();
		syssetSave(name, nvalue, cvalue, syssevice,db);
	}
	public static void syssetSave(String name, long nvalue, String cvalue,SyssetService syssevice,SQLiteDatabase db){
		Sysset sysset = new Sysset(name, nvalue, cvalue);
		syssevice.save("sysset", sysset,db);
	}

}
