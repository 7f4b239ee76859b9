/*
 * Stores and reads customer records (table khzl), customer categories (table khlb) and queued
 * location rows (table location) in local SQLite databases. Batch writers upsert lists either
 * inside one transaction or by opening and closing the database for each item. Paged readers query
 * a per-user view named KHZL plus the user's uni, and take their filter either from CPZLTJ or from
 * a list of khbh values returned by a socket request. The contact fields lxr, lxdh and khdz are
 * written through GetJM.getclose and read through GetJM.getopensj, and both sides must pass the
 * same second argument. Location rows move from send = 0 to send = 1 once
 * transaction(List<NewClient>) confirms them, and update() puts every row back to 0.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SocketConn;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.CxfsInterface;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.IPPost;
import com.selnonia.model.KhorGysLB;
import com.selnonia.model.NewClient;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.utils.CPZLTJ;
import com.selnonia.utils.GetJM;
import com.selnonia.utils.WIFIOrGPRS;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getDB comes from GetSQLdatebase, and constants such as C, XT and GPSDRIFT come from the
 * implemented interfaces or LSXSD.
 */
public class SetKHZLService extends GetSQLdatebase implements CxfsInterface,Variables{
	/**
	 * Its getUni() value is used as a suffix or prefix in every per-user view, table and Sysset
	 * key name built here, so it must be set before any query runs.
	 */
	private FoxkingsetUserpass user;
	/**
	 * Holds the DATABASEDB value last read by UpdateSystem, a semicolon-terminated list of uni
	 * values.
	 */
	private String databasedb;
	private Context context;
	private GetJM getjm;
	
	/**
	 * Builds a category from a JSON object; a missing key, or an xd value that cannot be read as
	 * an int, throws JSONException before anything is returned.
	 */
	public KhorGysLB lbs(String json) throws JSONException{
		KhorGysLB lb = new KhorGysLB();
		JSONObject arObj = new JSONObject(json);
		lb.setDt(arObj.getString("dt"));
		lb.setJfbl(arObj.getString("jfbl"));
		lb.setLbcode(arObj.getString("lbcode"));
		lb.setLbname(arObj.getString("lbname"));
		lb.setParentkey(arObj.getString("parentkey"));
		lb.setUni(arObj.getString("uni"));
		lb.setXd(arObj.getInt("xd"));
		return lb;
	}
	
	public SetKHZLService(Context context,FoxkingsetUserpass user) {
		this.context = context;
		getjm = new GetJM(context);
		this.user = user;
	}
	
	/**
	 * Only the uni of the new user object is set, so findList with an empty query string filters
	 * on whatever getUsername returns for an otherwise empty user.
	 */
	public SetKHZLService(Context context,String UserName) {
		this.context = context;
		getjm = new GetJM(context);
		user = new FoxkingsetUserpass();
		user.setUni(UserName);
	}
	
//	更新 SYSSET表的 DATABASEDB的值
	public void UpdateSystem(String SysTemUni,String DATABASEDB ,File sysSetDbFile){
		// Adds SysTemUni to the DATABASEDB list only if it is not already there. For example, a
		// stored value of "A;B;" splits to [A, B], so a SysTemUni of "C" is saved as "A;B;C;".
		// With no row, the value "" splits to [""], which gives "C;".
		Sysset sysset = SyssetService.find("DATABASEDB", sysSetDbFile);
		databasedb = sysset==null?"":sysset.getcValue();
		String[] array = databasedb.split(";");
		if (getSystemUNI(SysTemUni, array)) {
			SyssetConn.syssetSave("DATABASEDB", 0L , databasedb + SysTemUni + ";", context, sysSetDbFile);
		}
	}
	
//	保存值到SYSSET表中
	public void SaveUni(String SysTemUni,String DATABASEDB ,File sysSetDbFile){
		// Writes the value under the key SysTemUni with id 0, which is the same id that
		// UpdateSystem uses for DATABASEDB.
		SyssetConn.syssetSave(SysTemUni, 0L , DATABASEDB, context, sysSetDbFile);
	}
	
	/**
	 * Returns true only when x equals none of the entries, which here means x still has to be
	 * appended; a null x throws NullPointerException.
	 */
	public boolean getSystemUNI(String x,String[] ar){
		for (int i = 0; i < ar.length; i++) {
			if (x.equals(ar[i])){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Each call reads from offset 0. Rows that transaction(List<NewClient>) marks with send = 1
	 * drop out of the query, so repeated calls move forward through the queue. The imei argument
	 * is copied onto every row, and on any error the rows read so far are returned.
	 */
	public static List<NewClient> getfinlClient(String imei,int limit,int page){
		List<NewClient> clist = new ArrayList<NewClient>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{
			db = SQLiteDatabase.openOrCreateDatabase(C,null);
			String sql = "select * from location where send = 0 limit 0,"+limit;
			cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				NewClient newclient = new NewClient();
				newclient.setUni(cursor.getString(cursor.getColumnIndex("uni")));
				newclient.setLdt(cursor.getString(cursor.getColumnIndex("ldt")));
				newclient.setXset(cursor.getString(cursor.getColumnIndex("xset")));
				newclient.setYset(cursor.getString(cursor.getColumnIndex("yset")));
				newclient.setImei(imei);
				newclient.setBz(cursor.getInt(cursor.getColumnIndex("bz")));
				newclient.setRadius(cursor.getDouble(cursor.getColumnIndex("radius")));
				newclient.setSpeed(cursor.getDouble(cursor.getColumnIndex("speed")));
				newclient.setDrift(cursor.getInt(cursor.getColumnIndex("drift")));
				clist.add(newclient);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
		}
		return clist;
	}
	
	public static List<NewClient> update(){
		List<NewClient> clists = new ArrayList<NewClient>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{
			// Opens its own handle on C through openOrCreateDatabase instead of using getDB, which
			// is also true of every location-table method.
			db = SQLiteDatabase.openOrCreateDatabase(C,null);
			// Clears the sent flag on every row, so the next getfinlClient calls return the whole
			// table again. The returned list is always empty.
			String sql = "update location set send = 0 ";
			db.execSQL(sql);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
		}
		return clists;
	}
	
	/**
	 * Counts the rows still queued with send = 0, and returns 0 if the query fails.
	 */
	public static int getfinlClientsize(String imei){
		int s = 0;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{
			db = SQLiteDatabase.openOrCreateDatabase(C,null);
			String sql = "select count(*) as counts from location where send = 0";
			cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				s = cursor.getInt(cursor.getColumnIndex("counts"));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
		}
		return s;
	}
	/**
	 * Uses a bound parameter, so the uni is never parsed as SQL; a uni that matches no row changes
	 * nothing.
	 */
	private static void updatelocation(String uni,SQLiteDatabase db){
		String sql = "update location set send = 1 where uni = ?";
		db.execSQL(sql, new String[]{uni});
	}
	/**
	 * Marks every listed row as sent in one transaction. It returns 1 only after
	 * setTransactionSuccessful, so the endTransaction in finally commits. If an exception occurs,
	 * it returns 0 and endTransaction rolls back every change.
	 */
	public static int transaction(List<NewClient> _list){
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(C,null);
		try{
			int in = 0;
			db.beginTransaction();
			for (NewClient z : _list) {
				updatelocation(z.getUni(),db);
			}
			db.setTransactionSuccessful();
			in = 1;
			return in;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
			db.close();
		}
		return 0;
	}
	/**
	 * @param _list
	 * @param sysSetDbFile
	 * 多个更新插入
	 * 使用事物（更新快）
	 */
	public void transaction(List<Client> _list,File sysSetDbFile){
		SQLiteDatabase shap = null;
		try{
			shap = getDB(sysSetDbFile);
			shap.beginTransaction();
			shap.execSQL("PRAGMA foreign_keys = ON");
			for (Client client : _list) {
				String khuni = ""; 
				// When getBbsb() is 1, the key passed to getclose for lxr and khdz is khbh;
				// otherwise it is the client's uni.
				switch (MyApplication.getBbsb()) {
				case 1:
					khuni = client.getKhbh();
					break;
				default:
					khuni = client.getUni();
					break;
				}
				// The existence check and the update both match on uni, so a row that is found is
				// always overwritten in place.
				if (selectMain(client,shap)) {
					updatemain(client ,khuni,shap);
				}else{
					saveMain(client ,khuni,shap);
				}
			}
			shap.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(shap!=null){
				shap.endTransaction();
				shap.close();
			}
		}
	}
	
	/**
	 * Replaces the primary uni of one khzl row and returns how many rows changed, which is 0 when
	 * the old uni does not exist.
	 */
	public int xhxKHuni(String newuni,String uni,SQLiteDatabase shap){
		ContentValues values = new ContentValues();
		values.put("uni", newuni);
		return shap.update("khzl", values, "uni = ?", new String[]{uni});
	}
	/**
	 * @param _list
	 * @param sysSetDbFile
	 * 多个更新插入
	 * 没有事物（所用的是开启关闭数据库）
	 */
	public void transactionNOSW(List<Client> _list,File sysSetDbFile){
		SQLiteDatabase shap = null;
		// Each client gets its own open and close, so a failure is printed and affects only that
		// client while the loop continues.
		for (Client client : _list) {
			String khuni = ""; 
			switch (MyApplication.getBbsb()) {
			case 1:
				khuni = client.getKhbh();
				break;
			default:
				khuni = client.getUni();
				break;
			}
			try{
				shap = getDB(sysSetDbFile);
				shap.execSQL("PRAGMA foreign_keys = ON");
				// A khbh of "---" makes this client a deletion of the khzl row with its uni
				// instead of an upsert; a null khbh throws here and is caught for that client.
				if (client.getKhbh().equals("---")) {
					delete("khzl", "uni = ?", new String[]{client.getUni()});
				}else {
					if (selectMain(client,shap) ) {
						updatemain(client ,khuni,shap);
						switch (MyApplication.getBbsb()) {
						case 1:
							// In mode 1, after the update the row's uni is renamed to khbh.
							// findList decodes lxr and khdz with the row's uni, so this keeps that
							// key equal to the khbh that updatemain used for getclose.
							xhxKHuni(khuni,client.getUni(),shap);
							break;
						default:
							break;
						}
					}else{
						saveMain(client ,khuni,shap);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(shap!=null){
					shap.close();
				}
			}
		}
	}
	/**
	 * @param _list
	 * @param sysSetDbFile
	 * 多个更新插入
	 * 使用事物（更新快）
	 */
	public void transactionLB(List<KhorGysLB> _list,File sysSetDbFile){
		SQLiteDatabase shap = null;
		try{
			shap = getDB(sysSetDbFile);
			shap.beginTransaction();
			for (KhorGysLB client : _list) {
				// The update runs first, and the insert happens only when no row with that uni
				// matched, so a repeated category is never inserted twice.
				if (updatemainLB(client, shap)<=0) {
					saveMainLB(client, shap);
				}
			}
			shap.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(shap!=null){
				shap.endTransaction();
				shap.close();
			}
		}
	}
	/**
	 * @param _list
	 * @param sysSetDbFile
	 * 多个更新插入
	 * 没有事物（所用的是开启关闭数据库）
	 */
	public void transactionNOSWLB(List<KhorGysLB> _list,File sysSetDbFile){
		// Works the same way as transactionLB, but each category is committed alone, so one bad
		// item does not undo the others.
		SQLiteDatabase shap = null;
		for (KhorGysLB client : _list) {
			try{
				shap = getDB(sysSetDbFile);
				if (updatemainLB(client, shap)<=0) {
					saveMainLB(client, shap);
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(shap!=null){
					shap.close();
				}
			}
		}
	}
	/**
	 * Each string in the list is a complete SQL statement run as given, and all of them share one
	 * transaction.
	 */
	public void transactiondelete(List<String> _list,File sysSetDbFile){
		SQLiteDatabase shap = null;
		try{
			shap = getDB(sysSetDbFile);
			shap.beginTransaction();
			for (String client : _list) {
				delete(client, shap);
			}
			shap.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(shap!=null){
				shap.endTransaction();
				shap.close();
			}
		}
	}
	
	/**
	 * Runs the string as SQL through execSQL, which returns nothing, so callers cannot learn how
	 * many rows changed.
	 */
	public void delete(String client ,SQLiteDatabase shap){
		shap.execSQL(client);
	}
	
	/**
	 * @param sysSetDbFile
	 * @return 删除用户所有资料，成功返回true
	 */
	public boolean transactiondeleteDB(File sysSetDbFile){
		boolean bn = true;
		SQLiteDatabase shap = null;
		try{
			shap = getDB(sysSetDbFile);
			shap.beginTransaction();
			deleteDB(shap);
			SyssetService service = new SyssetService();
			Sysset sysset = service.find("DATABASEDB",shap);
			String db = sysset.getcValue();
			SyssetService.delete(user.getUni() + "khzl", shap);
			SyssetService.delete(user.getUni() + "cpzl", shap);
			SyssetService.delete(user.getUni() + "gyszl", shap);
			SyssetService.delete(user.getUni() + "ygzl", shap);
			SyssetService.delete(user.getUni() + "BZ", shap);
			SyssetService.delete(user.getUni() + "bm", shap);
			SyssetService.delete(user.getUni() + "jgfsxh", shap);
			SyssetService.delete(user.getUni() + "kw", shap);
			SyssetService.delete(user.getUni() + "usermenu", shap);
			SyssetService.delete(user.getUni() + "usermenuerror", shap);
			db = db.replace(user.getUni() + ";", "");
			// The list without this user is saved before the key equal to the bare uni is deleted,
			// and both steps sit in the same transaction.
			SyssetConn.syssetSave("DATABASEDB", 0L, db, new SyssetService(), shap);
			SyssetService.delete(user.getUni(), shap);
			shap.setTransactionSuccessful();
		}catch(IllegalStateException e){
			bn = false;
			e.printStackTrace();
		}finally{
			if(shap!=null){
				shap.endTransaction();
				shap.close();
			}
		}
		return bn;
	}
	
	/**
	 * Each object is first probed with a select. If the view or table does not exist, the probe
	 * throws SQLException and its drop is skipped. Each object has its own try block, so a missing
	 * one does not stop the others from being dropped.
	 */
	private void deleteDB(SQLiteDatabase shap){
		try{
			shap.rawQuery("select * from KHZL" + user.getUni(), new String[]{});
			// The three customer, product and supplier objects are views with the uni as a suffix,
			// while the later objects are tables with the uni as a prefix.
			String s = "drop View KHZL" + user.getUni();
			shap.execSQL(s);
		}catch(SQLException e){}
		try{
			shap.rawQuery("select * from CPZL" + user.getUni(), new String[]{});
			String s = "drop View CPZL" + user.getUni();
			shap.execSQL(s);
		}catch(SQLException e){}
		try{
			shap.rawQuery("select * from GYSZL" + user.getUni(), null);
			String s = "drop View GYSZL" + user.getUni();
			shap.execSQL(s);
		}catch(SQLException e){}
		try{
			shap.rawQuery("select * from "+ user.getUni() + "part", null);
			String s = "drop TABLE " + user.getUni() + "part";
			shap.execSQL(s);
		}catch(SQLException e){}
		try{
			shap.rawQuery("select * from "+ user.getUni() + "bm", null);
			String s = "drop TABLE " + user.getUni() + "bm";
			shap.execSQL(s);
		}catch(SQLException e){}
		try{
			shap.rawQuery("select * from "+ user.getUni() + "jgfsxh", null);
			String s = "drop TABLE " + user.getUni() + "jgfsxh";
			shap.execSQL(s);
		}catch(SQLException e){}
		try{
			shap.rawQuery("select * from "+ user.getUni() + "usermenu", null);
			String s = "drop TABLE " + user.getUni() + "usermenu";
			shap.execSQL(s);
		}catch(SQLException e){}
		try{
			shap.rawQuery("select * from "+ user.getUni() + "ygzl", null);
			String s = "drop TABLE " + user.getUni() + "ygzl";
			shap.execSQL(s);
		}catch(SQLException e){}
	}
	
	/**
	 * @param client
	 * @return
	 * 查询某个资料是否存在
	 */
	public boolean selectMain(Client client,SQLiteDatabase shap){
		Cursor cursor = null;
		try{	
			cursor =  shap.rawQuery("select uni from khzl where uni = ?", new String[]{client.getUni()});
			if(cursor.moveToFirst()){
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}
		return false;
	}
	
	/**
	 * @param client
	 * @return
	 * 把单个客户保存到数据库
	 */
	public int saveMain(Client client ,String newuni,SQLiteDatabase db){
		ContentValues values = new ContentValues();
		values.put("uni", client.getUni());
		values.put("bb", client.getBb());
		values.put("bznr", client.getBznr());
		values.put("cardpass", client.getCardpass());
		values.put("csrq", client.getCsrq());
		values.put("ddrq", client.getDdrq());
		values.put("ddxh", client.getDdxh());
		values.put("dt", client.getDt());
		values.put("email", client.getEmail());
		values.put("hh", client.getHh());
		values.put("hide", client.getHide());
		values.put("hidedt", client.getHidedt());
		values.put("hl", client.getHl());
		values.put("http", client.getHttp());
		values.put("hygs", client.getHygs());
		values.put("hygsdh", client.getHygsdh());
		values.put("hygsdz", client.getHygsdz());
		values.put("hygslxr", client.getHygslxr());
		values.put("jfbl", client.getJfbl());
		values.put("jfye", client.getJfye());
		values.put("jhcs", client.getJhcs());
		values.put("jhdz", client.getJhdz());
		values.put("jhrq", client.getJhrq());
		values.put("jhzq", client.getJhzq());
		values.put("jsrq", client.getJsrq());
		values.put("khbh", client.getKhbh());
		values.put("khh", client.getKhh());
		values.put("khjc", client.getKhjc());
		values.put("khmc", client.getKhmc());
		values.put("khsm1", client.getKhsm1());
		values.put("khsm2", client.getKhsm2());
		values.put("khsm3", client.getKhsm3());
		values.put("kl", client.getKl());
		values.put("lbcode", client.getLbcode());
		values.put("lbname", client.getLbname());
		values.put("lddrq", client.getLddrq());
		values.put("line", client.getLine());
		values.put("mrjgfa", client.getJgfsxh());
		values.put("mrkw", client.getKwbh());
		values.put("nosale", client.getNosale());
		values.put("pym", client.getPym());
		values.put("qmje", client.getQmje());
		values.put("qymc", client.getQymc());
		values.put("shr", client.getShr());
		values.put("shuih", client.getShuih());
		values.put("shuil", client.getShuil());
		values.put("snm", client.getSnm());
		values.put("wbh", client.getWbh());
		values.put("wbm", client.getWbm());
		values.put("xd", client.getXd());
		values.put("xsxh", client.getXsxh());
		values.put("xyed", client.getXyed());
		values.put("yhzh", client.getYhzh());
		values.put("yjje", client.getYjje());
		values.put("yjts", client.getYjts());
		values.put("yshk", client.getYshk());
		values.put("ywy", client.getYwy());
		values.put("zcxh", client.getZcxh());
		values.put("zjm", client.getZjm());
		values.put("zkh", client.getZkh());
		values.put("zldt", client.getZldt());
		values.put("zllx", client.getZllx());
		values.put("xset", client.getXset());
		values.put("yset", client.getYset());
		values.put("lxkh", client.getLxkh());
		// lxr and khdz are passed to getclose with newuni and lxdh with "0". findList later reads
		// them back with the row's uni and "0", so newuni must equal the stored uni for the first
		// two to come back. getLxdh must not be null because of the trim call.
		values.put("lxr", getjm.getclose(client.getLxr(),newuni));
		values.put("lxdh", getjm.getclose(client.getLxdh().trim(),"0"));
		values.put("khdz", getjm.getclose(client.getKhdz(),newuni));
		// The lock on the class object serialises inserts and updates from every instance in this
		// process.
		synchronized (SetKHZLService.class) {
			return (int) db.insert("khzl", null, values);
		}
	}
	/**
	 * @param client
	 * @return
	 * 把单个客户类别保存到数据库
	 */
	public int saveMainLB(KhorGysLB client ,SQLiteDatabase db){
		ContentValues values = new ContentValues();
		values.put("uni", client.getUni());
		values.put("xd", client.getXd());
		values.put("dt", client.getDt());
		values.put("jfbl", client.getJfbl());
		values.put("lbcode", client.getLbcode());
		values.put("lbname", client.getLbname());
		values.put("parentkey", client.getParentkey());
		synchronized (SetKHZLService.class) {
			return (int) db.insert("khlb", null, values);
		}
	}

	/**
	 * @param client
	 * @return
	 * 更新单个客户
	 */
	public int updatemain(Client client,String newuni,SQLiteDatabase db){
		ContentValues values = new ContentValues();
		values.put("qymc", client.getQymc());
		values.put("khbh", client.getKhbh());
		values.put("khmc", client.getKhmc());
		values.put("lbcode", client.getLbcode());
		values.put("mrjgfa", client.getJgfsxh());
		values.put("zjm", client.getZjm());
		values.put("mrkw", client.getKwbh());
		values.put("bb", client.getBb());
		values.put("bznr", client.getBznr());
		values.put("cardpass", client.getCardpass());
		values.put("csrq", client.getCsrq());
		values.put("ddrq", client.getDdrq());
		values.put("ddxh", client.getDdxh());
		values.put("dt", client.getDt());
		values.put("email", client.getEmail());
		values.put("hh", client.getHh());
		values.put("hide", client.getHide());
		values.put("hidedt", client.getHidedt());
		values.put("hl", client.getHl());
		values.put("http", client.getHttp());
		values.put("hygs", client.getHygs());
		values.put("hygsdh", client.getHygsdh());
		values.put("hygsdz", client.getHygsdz());
		values.put("hygslxr", client.getHygslxr());
		values.put("jfbl", client.getJfbl());
		values.put("jfye", client.getJfye());
		values.put("jhcs", client.getJhcs());
		values.put("jhdz", client.getJhdz());
		values.put("jhrq", client.getJhrq());
		values.put("jhzq", client.getJhzq());
		values.put("jsrq", client.getJsrq());
		values.put("khh", client.getKhh());
		values.put("khjc", client.getKhjc());
		values.put("khsm1", client.getKhsm1());
		values.put("khsm2", client.getKhsm2());
		values.put("khsm3", client.getKhsm3());
		values.put("kl", client.getKl());
		values.put("lbname", client.getLbname());
		values.put("lddrq", client.getLddrq());
		values.put("line", client.getLine());
		values.put("nosale", client.getNosale());
		values.put("pym", client.getPym());
		values.put("qmje", client.getQmje());
		values.put("shr", client.getShr());
		values.put("shuih", client.getShuih());
		values.put("shuil", client.getShuil());
		values.put("snm", client.getSnm());
		values.put("wbh", client.getWbh());
		values.put("wbm", client.getWbm());
		values.put("xd", client.getXd());
		values.put("xsxh", client.getXsxh());
		values.put("xyed", client.getXyed());
		values.put("yhzh", client.getYhzh());
		values.put("yjje", client.getYjje());
		values.put("yjts", client.getYjts());
		values.put("yshk", client.getYshk());
		values.put("ywy", client.getYwy());
		values.put("zcxh", client.getZcxh());
		values.put("zkh", client.getZkh());
		values.put("zldt", client.getZldt());
		values.put("zllx", client.getZllx());
		values.put("xset", client.getXset());
		values.put("yset", client.getYset());
		values.put("lxkh", client.getLxkh());
		values.put("lxr", getjm.getclose(client.getLxr(),newuni));
		values.put("lxdh", getjm.getclose(client.getLxdh().trim(),"0"));
		values.put("khdz", getjm.getclose(client.getKhdz(),newuni));
		synchronized (SetKHZLService.class) {
			return db.update("khzl", values, "UNI = ?", new String[] { client.getUni() });
		}
	}
	/**
	 * @param client
	 * @return
	 * 更新单个客户类别
	 */
	public int updatemainLB(KhorGysLB client,SQLiteDatabase db){
		ContentValues values = new ContentValues();
		values.put("xd", client.getXd());
		values.put("dt", client.getDt());
		values.put("jfbl", client.getJfbl());
		values.put("lbcode", client.getLbcode());
		values.put("lbname", client.getLbname());
		values.put("parentkey", client.getParentkey());
		synchronized (SetKHZLService.class) {
			return db.update("khlb", values, "UNI = ?", new String[] { client.getUni() });
		}
	}

	
	/**
	 * 筛选
	 * 模糊查询 
	 * @return 
	 * 
	 */
	public List<Client> findList(String chaxunzili,int limt,int page,Context context,int nosale) {
		List<Client> scs = new ArrayList<Client>();
		String orderdt = "";
		if(chaxunzili.equals("")){
			orderdt = " and main.ywy = '"+String.valueOf(user.getUsername()).replace("'", "''")+"' order by main.zldt desc";
		}else{
			orderdt = " order by main.khbh";
		}
		Cursor cursor = null;
		SQLiteDatabase shap = null;
		String usertengs = "";
		// An empty status means the filter is built locally by CPZLTJ; any other value sends the
		// search to the server.
		String status = SetCXFSService.getStatus(1,XT);
		if (status.equals("")) {
//			筛选条件
			usertengs = "("+CPZLTJ.getKhzl(chaxunzili, context)+") ";
		}else{
			IPPost ipp = WIFIOrGPRS.getNameOrPort(context, false, 2);
			if (ipp!=null) {
				SocketCon socketCon = new SocketCon();
				socketCon.setIppost(ipp);
				socketCon.setZt(MyApplication.getZt());
				socketCon.setOption("khzlcoumntkhbh");
				socketCon.setUsername(user.getUni());
				socketCon.setItem(limt);
				socketCon.setPage(String.valueOf(page));
				// Only the part of status after the first dot is used as the column name. For
				// example, "main.khmc" with the query "ab" becomes "khmc like '%ab%'".
				int index = status.indexOf(".")+1;
				String _status = status.substring(index);
				socketCon.setUni(_status + " like '%" + chaxunzili.replace("'", "''") + "%'");
				List<String> socketConn = SocketConn.getsocketConn(socketCon, context,true);
				if (socketConn!=null && socketConn.size() > 0) {
					// A first reply of "失败", or an empty or null reply, leaves usertengs empty,
					// and the method then returns an empty list without running any query.
					if (!socketConn.get(0).equals("失败")) {
						usertengs = "main.khbh in ("+socketConn.get(0)+")";
					}
				}
			}
		}
		if (usertengs.equals("")) {
			return scs;
		}
		// The hide and nosale conditions are appended before orderdt, because ORDER BY has to come
		// after the whole WHERE clause.
		usertengs = nosale(usertengs, nosale);
		// The offset is limt*page and the count is limt, so page is zero-based. For example, limt
		// 20 and page 2 give "limit 40,20", and limt 0 gives "limit 10,10".
		String sql = "select * from KHZL" +user.getUni() + " as main where " + usertengs + orderdt + " limit " + (limt == 0 ? 10 : limt*page) + "," + (limt == 0 ? 10 : limt);
		try {
			shap = getDB();
			cursor = shap.rawQuery(sql, null);
			scs = findList(cursor, scs);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
			if (shap!=null) {
				shap.close();
			}
		}
		return scs;
	}
	
	
	/**
	 * @param cursor
	 * @param scs
	 * @return
	 * 集合方法
	 */
	private List<Client> findList(Cursor ss,List<Client> scs){
		while(ss.moveToNext()) {  
			String uni = ss.getString(ss.getColumnIndex("uni"));
			String qymc = ss.getString(ss.getColumnIndex("qymc"));
			String khbh = ss.getString(ss.getColumnIndex("khbh")).trim();
			String khmca = ss.getString(ss.getColumnIndex("khmc"));
			String khmc = new String(khmca).trim();
			String lbcode = ss.getString(ss.getColumnIndex("lbcode"));
			String jgfsxh = ss.getString(ss.getColumnIndex("mrjgfa"));
			jgfsxh = jgfsxh==null?"":jgfsxh.trim();
			String zjm = ss.getString(ss.getColumnIndex("zjm"));
			// lxr and khdz are decoded with the row's own uni and lxdh with "0", which match the
			// second arguments that saveMain and updatemain pass to getclose.
			String lxra = new String(getjm.getopensj(ss.getBlob(ss.getColumnIndex("lxr")),uni)).trim();
			String lxr = lxra;
			String lxdha = new String(getjm.getopensj(ss.getBlob(ss.getColumnIndex("lxdh")),"0")).trim();
			String lxdh = lxdha;
			String khdza = new String(getjm.getopensj(ss.getBlob(ss.getColumnIndex("khdz")),uni)).trim();
			String khdz = khdza;
			String mrkw = ss.getString(ss.getColumnIndex("mrkw"));
			double kl = ss.getDouble(ss.getColumnIndex("kl"));
			int xyed = ss.getInt(ss.getColumnIndex("xyed"));
			double qkye = ss.getDouble(ss.getColumnIndex("qmje"));
			double yshk = ss.getDouble(ss.getColumnIndex("yshk"));
			int jfye = ss.getInt(ss.getColumnIndex("jfye"));
			int lxkh = ss.getInt(ss.getColumnIndex("lxkh"));
			String hygsdz = ss.getString(ss.getColumnIndex("hygsdz"));
			
			Client client = new Client(uni, qymc, khbh, khmc, lxr,lxdh,khdz, lbcode, mrkw, jgfsxh, zjm, kl, xyed, jfye, qkye, yshk,lxkh,hygsdz);
			scs.add(client);
		}
		return scs;
	}
	
	
	
	
	/**
	 * @param limt
	 * @param page
	 * @param context
	 * @return
	 * 按指定位置范围查询
	 */
	public List<Client> findList(int limt,int page,Context context,double xset,double yset,int nosale) {
		List<Client> scs = new ArrayList<Client>();
		String orderdt = "";
		Cursor cursor = null;
		SQLiteDatabase shap = null;
		String usertengs = "";
//			筛选条件
			usertengs = "(main.xset >= ? and main.xset <= ? and main.yset >= ? and main.yset <=?) ";

		usertengs = nosale(usertengs, nosale);
		String sql = "select * from KHZL" +user.getUni() + " as main where " + usertengs + orderdt + " limit " + (limt == 0 ? 10 : limt*page) + "," + (limt == 0 ? 10 : limt);
		try {
			shap = getDB();
			cursor = shap.rawQuery(sql, new String[]{String.valueOf(xset-LSXSD.GPSDRIFT),String.valueOf(LSXSD.GPSDRIFT+xset),String.valueOf(yset-LSXSD.GPSDRIFT),String.valueOf(LSXSD.GPSDRIFT+yset)});
			scs = findList(cursor, scs);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
			if (shap!=null) {
				shap.close();
			}
		}
		return scs;
	}
	
	
	/**
	 * Looks up a customer by exact khbh. If several rows match, the last one read is returned; if
	 * none match, the result is null.
	 */
	public Client findList(String chaxunzili) {
		Cursor cursor = null;
		SQLiteDatabase shap = null;
		Client scs = null;
		String sql = "select * from KHZL" + user.getUni() + " where khbh = ?";
		try {
			shap = getDB();
			cursor = shap.rawQuery(sql, new String[]{chaxunzili});
			while(cursor.moveToNext()) {  
				String uni = cursor.getString(cursor.getColumnIndex("uni"));
				String qymc = cursor.getString(cursor.getColumnIndex("qymc"));
				String khbh = cursor.getString(cursor.getColumnIndex("khbh")).trim();
				String khmca = cursor.getString(cursor.getColumnIndex("khmc"));
				String khmc = new String(khmca).trim();
				String lbcode = cursor.getString(cursor.getColumnIndex("lbcode"));
				String jgfsxh = cursor.getString(cursor.getColumnIndex("mrjgfa"));
				jgfsxh = jgfsxh==null?"":jgfsxh.trim();
				String zjm = cursor.getString(cursor.getColumnIndex("zjm"));
				String lxra = new String(getjm.getopensj(cursor.getBlob(cursor.getColumnIndex("lxr")),uni)).trim();
				String lxr = lxra;
				String lxdha = new String(getjm.getopensj(cursor.getBlob(cursor.getColumnIndex("lxdh")),"0")).trim();
				String lxdh = lxdha;
				String khdza = new String(getjm.getopensj(cursor.getBlob(cursor.getColumnIndex("khdz")),uni)).trim();
				String khdz = khdza;
				String mrkw = cursor.getString(cursor.getColumnIndex("mrkw"));
				double kl = cursor.getDouble(cursor.getColumnIndex("kl"));
				int xyed = cursor.getInt(cursor.getColumnIndex("xyed"));
				double qkye = cursor.getDouble(cursor.getColumnIndex("qmje"));
				double yshk = cursor.getDouble(cursor.getColumnIndex("yshk"));
				int lxkh = cursor.getInt(cursor.getColumnIndex("lxkh"));
				int jfye = cursor.getInt(cursor.getColumnIndex("jfye"));
				String hygsdz = cursor.getString(cursor.getColumnIndex("hygsdz"));
				scs = new Client(uni, qymc, khbh, khmc, lxr,lxdh,khdz, lbcode, mrkw, jgfsxh, zjm, kl, xyed, jfye, qkye, yshk,lxkh,hygsdz);
			} 
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
			if (shap!=null) {
				shap.close();
			}
		}
		return scs;
	}
	
	
	/**
	 * Returns the khbh of the first row with this uni, or null when no row matches.
	 */
	public String findkhbh(String chaxunzili) {
		Cursor cursor = null;
		SQLiteDatabase shap = null;
		String scs = null;
		String sql = "select khbh from KHZL" + user.getUni() + " where uni = ?";
		try {
			shap = getDB();
			cursor = shap.rawQuery(sql, new String[]{chaxunzili});
			if(cursor.moveToNext()) {  
				scs = cursor.getString(cursor.getColumnIndex("khbh"));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
			if (shap!=null) {
				shap.close();
			}
		}
		return scs;
	}
	
	/**
	 * @param context
	 * @return
	 * 获得筛选的数量
	 */
	public int getCoumnt(String chaxunzili,Context context,int nosale){
		int coumnt = 0;
		Cursor cursor = null;
		SQLiteDatabase shap = null;
		String usertengs = ""; 
		String status = SetCXFSService.getStatus(1,XT);
		if (status.equals("")) {
			usertengs = CPZLTJ.getKhzl(chaxunzili, context);
		}else{
			IPPost ipp = WIFIOrGPRS.getNameOrPort(context, false, 2);
			if (ipp!=null) {
				SocketCon socketCon = new SocketCon();
				socketCon.setIppost(ipp);
				socketCon.setZt(MyApplication.getZt());
				socketCon.setOption("khzlcoumnt");
				socketCon.setUsername(user.getUni());
				int index = status.indexOf(".")+1;
				String _status = status.substring(index);
				socketCon.setUni(_status + " like '%" + chaxunzili.replace("'", "''") + "%'");
				List<String> socketConn = SocketConn.getsocketConn(socketCon, context,true);
				if (socketConn!=null && socketConn.size() > 0) {
					if (!socketConn.get(0).equals("失败")) {
						try{
							coumnt = Integer.parseInt(socketConn.get(0));
						}catch(NumberFormatException e){}
					}
				}
			}
		}
		if(!usertengs.equals("")){
			usertengs = "("+usertengs+")";
			String sql = "select count(*) as zs from KHZL" +user.getUni() + " as main where " + usertengs;
			// nosale is applied to the whole statement, which is correct here only because the
			// statement ends with the WHERE clause and has no ORDER BY or LIMIT.
			sql = nosale(sql, nosale);
			try {
				shap = getDB();
				cursor = shap.rawQuery(sql, null);
				coumnt += getCoumnt(cursor);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}finally{
				if (cursor!=null) {
					cursor.close();
				}
				if (shap!=null) {
					shap.close();
				}
			}
		}
		
		return coumnt;
	}
	
	/**
	 * @param select
	 * @param v
	 * @return
	 * v为2时只过滤隐藏的资料，其他情况同时过滤停售和隐藏的资料
	 */
	public String nosale(String select,int v){
		switch (v) {
		case 2:
			return select + " and hide = 0";
		default:
			return select + " and nosale = 0 and hide = 0";
		}
	}
	
	
	/**
	 * @param context
	 * @return
	 * 获得筛选的数量
	 */
	public int getCoumnt(Context context,double xset,double yset,int nosale){
		int coumnt = 0;
		Cursor cursor = null;
		SQLiteDatabase shap = null;
			String sql = "select count(*) as zs from KHZL" +user.getUni() + " where (xset >= ? and xset <= ? and yset >= ? and yset <=?)";
			sql = nosale(sql, nosale);
			try {
				shap = getDB();
				cursor = shap.rawQuery(sql, new String[]{String.valueOf(xset-LSXSD.GPSDRIFT),String.valueOf(LSXSD.GPSDRIFT+xset),String.valueOf(yset-LSXSD.GPSDRIFT),String.valueOf(LSXSD.GPSDRIFT+yset)});
				coumnt = getCoumnt(cursor);
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (cursor!=null) {
					cursor.close();
				}
				if (shap!=null) {
					shap.close();
				}
			}
		return coumnt;
	}
	
	/**
	 * Returns the zs value from the first row, or 0 if the cursor has no rows.
	 */
	private int getCoumnt(Cursor cursor){
		while(cursor.moveToNext()){
			int coumnt = cursor.getInt(cursor.getColumnIndex("zs"));
			return coumnt;
		}
		return 0;
	}
	
	/**
	 * XXX is inserted as the whole WHERE clause without binding, so the caller must supply valid
	 * SQL. The result is the uni of the last matching row, or "" when nothing matches or the query
	 * fails.
	 */
	public String findUNI(String XXX,String x) {
		String uni = "";
		String sql = "select * from KHZL" +user.getUni() +" where " + XXX;
		Cursor cursor = null;
		SQLiteDatabase shap = null;
		try {
			shap = getDB();
			cursor = shap.rawQuery(sql, new String[]{});
			while(cursor.moveToNext()) {  
				uni = cursor.getString(cursor.getColumnIndex("uni"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
			if (shap!=null) {
				shap.close();
			}
		}
		return uni;
	}

	
	/**
	 * Reads every category row from khlb, in no defined order, into a new list; errors are printed
	 * and the rows read so far are returned.
	 */
	public List<KhorGysLB> findkhlb(){
		List<KhorGysLB> scs = new ArrayList<KhorGysLB>();
		Cursor cursor = null;
		SQLiteDatabase shap = null;
		String sql = "select * from khlb";
		try{
			shap = getDB();
			cursor = shap.rawQuery(sql, new String[]{});
			while(cursor.moveToNext()){
				KhorGysLB khorGysLB = new KhorGysLB();
				khorGysLB.setDt(cursor.getString(cursor.getColumnIndex("dt")));
				khorGysLB.setJfbl(cursor.getString(cursor.getColumnIndex("jfbl")));
				khorGysLB.setLbcode(cursor.getString(cursor.getColumnIndex("lbcode")));
				khorGysLB.setLbname(cursor.getString(cursor.getColumnIndex("lbname")));
				khorGysLB.setParentkey(cursor.getString(cursor.getColumnIndex("parentkey")));
				khorGysLB.setUni(cursor.getString(cursor.getColumnIndex("uni")));
				khorGysLB.setXd(cursor.getInt(cursor.getColumnIndex("xd")));
				scs.add(khorGysLB);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			cursor.close();
			shap.close();
		}
		return scs;
	}
}
