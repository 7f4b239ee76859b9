/*
 * Reads and writes rows of the dh table in a SQLite database file, keyed by the djbz and partcode
 * columns. Writes turn a DH into ContentValues through getContent, and reads fetch every column as
 * a string and pass the column names and values to Dbgain.getfind to build DH objects. Each method
 * opens its own connection through GetSQLdatebase.getDB and closes the cursor and database in
 * finally. Exceptions are printed and swallowed, so the caller gets a default result: nothing for
 * save, 0 for update, null or an empty list for the finders, and -1 for findJGFSXH.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.Variables;
import com.selnonia.model.DH;
import com.bravedex.Dbgain;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 单据主表SERVICE
 *
 */
public class DhService extends GetSQLdatebase implements Variables{
	
	/**
	 * 保存单据主表
	 * @param dh
	 * @param f
	 */
	public void save(DH dh,File f){
		// With a null f, getDB falls back to the application's database file. The row id returned
		// by insert is discarded, so a failed insert shows only in the log.
		SQLiteDatabase db = null;
		try {
			db = getDB(f);
			db.insert("dh", null, getContent(dh,true));
		} catch (Exception e) {
			e.printStackTrace();
		}finally
		{
			if(db!=null)
				db.close();
		}
	}
	
	/**
	 * Maps each DH getter to its upper-case column. With _isUP true the key columns DJBZ and
	 * PARTCODE are added as well. save passes true so a new row carries its key, and update passes
	 * false so the key only finds the row and is never rewritten.
	 */
	private ContentValues getContent(DH dh,boolean _isUP){
		ContentValues values = new ContentValues();
		values.put("HH", dh.getHh());
		values.put("DH", dh.getDh());
	 	values.put("ZH", dh.getZh());
	 	values.put("DJMC", dh.getDjmc());
	 	values.put("FROMTB", dh.getFromtb());
		values.put("TOPZ", dh.getTopz());
		values.put("AUTOPZ", dh.getAutopz());
		values.put("KCLX", dh.getKclx());
		values.put("KCDC", dh.getKcdc());
		values.put("KCTS", dh.getKcts());
		values.put("DJTS", dh.getDjts());
		values.put("ZKDC", dh.getZkdc());
		values.put("ZKLX", dh.getZklx());
		values.put("XSLS", dh.getXsls());
		values.put("CGLS", dh.getCgls());
		values.put("SLDC", dh.getSldc());
		values.put("ZEROSL", dh.getZerosl());
		values.put("TZNDJ", dh.getTzndj());
		values.put("REPDJ", dh.getRepdj());
		values.put("LASTKL", dh.getLastkl());
		values.put("SAVEASHH", dh.getSaveashh());
		values.put("MLKW", dh.getMlkw());
		values.put("MLBB", dh.getMlbb());
		values.put("MLHL", dh.getMlhl());
		values.put("MLSHUIL", dh.getMlshuil());
		values.put("MLJGFSXH", dh.getMljgfsxh());
		values.put("ZSJGFSXH", dh.getZsjgfsxh());
		values.put("USJGFSXH", dh.getUsjgfsxh());
		values.put("GDFJXM", dh.getGdfjxm());
		values.put("KHDDSOURCE", dh.getKhddsource());
		values.put("DJDC", dh.getDjdc());
		values.put("JSCBDJ", dh.getJscbdj());
		values.put("ADDPH", dh.getAddph());
		values.put("INACT", dh.getInact());
		values.put("PRTNUM", dh.getPrtnum());
		values.put("SKDC", dh.getSkdc());
		values.put("PAYMENT", dh.getPayment());
		values.put("DT", dh.getDt());
		values.put("FLMC", dh.getFlmc());
		values.put("MENUTYPE", dh.getMenutype());
		values.put("QYKL", dh.getQykl());
		values.put("QYJSDJ", dh.getQyjsdj());
		values.put("QYZRJE", dh.getQyzrje());
		values.put("QYBSSL", dh.getQybssl());
		values.put("REPAIRJE", dh.getRepairje());
		values.put("SAVEPDA", dh.getSavepda());
		values.put("SHSET", dh.getShset());
		values.put("ZSKW", dh.getZskw());
		if(_isUP)
		{
			values.put("DJBZ", dh.getDjbz());
			values.put("PARTCODE", dh.getPartcode());
		}
		return values;
	}
	
	/**
	 * 提交数据
	 * @param dh
	 * @param f
	 * @return
	 */
	public int update(DH dh,File f){
		int i = 0;
		SQLiteDatabase db = null;
		try {
			db = getDB(f);
			// Returns the number of rows whose djbz and partcode match; 0 means no match or an
			// error.
			i = db.update("dh",getContent(dh,false) , "djbz = ? and partcode = ?", new String[]{dh.getDjbz(),dh.getPartcode()});
		} catch (Exception e) {
			e.printStackTrace();
		}finally
		{
			if(db!=null)
				db.close();
		}
		return i;
	}
	
	/**
	 * 查询主表中字段
	 * @param _djbz　单据标志
	 * @param partcode 店号
	 * @return
	 */
	public synchronized static DH find(String _djbz,int partcode){
		DH dh = null;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			cursor = db.rawQuery("select * from dh where djbz = ? and partcode = ?", new String[]{_djbz,partcode+""});
			// Only the first matching row becomes a DH; with no match dh stays null.
			if(cursor.moveToFirst()){
				// Every column is read as a string in the result's own column order, so names and
				// values line up index by index for Dbgain.getfind.
				String[] dbData = new String[cursor.getColumnNames().length];
				for(int i = 0;i<dbData.length;i++)
				{
					dbData[i] = cursor.getString(cursor.getColumnIndex(cursor.getColumnNames()[i]));
				}
				dh = (DH) Dbgain.getfind(DH.class, cursor.getColumnNames(), dbData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally
		{
			if(cursor!=null)
				cursor.close();
			if(db!=null)
				db.close();
		}
		return dh;
	}
	
	/**
	 * 查询总单
	 * @return　返回总单集合
	 */
	public static List<DH> find(){
		Cursor cursor = null;
		SQLiteDatabase db = null;
		List<DH> dhs = new ArrayList<DH>();
		try {
			db = getDB();
			cursor = db.rawQuery("select * from dh", new String[]{});
			// Builds one DH per row. The list is empty, never null, when the table has no rows or
			// the query fails.
			while (cursor.moveToNext()) {
				String[] dbData = new String[cursor.getColumnNames().length];
				for(int i = 0;i<dbData.length;i++)
				{
					dbData[i] = cursor.getString(cursor.getColumnIndex(cursor.getColumnNames()[i]));
				}
				dhs.add((DH) Dbgain.getfind(DH.class, cursor.getColumnNames(), dbData));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally
		{
			if(cursor!=null)
				cursor.close();
			if(db!=null)
				db.close();
		}
		return dhs;
	}
	
	
	/**
	 * 查询有无使用的加工方式序号或者制售
	 * @param djbz
	 * @param usjgfsxh
	 * @param _isus true查询zsjgfsxh, false查询usjgfsxh
	 * @param partcode
	 * @return 未找到时返回-1
	 */
	public static int findJGFSXH(String djbz,int usjgfsxh,boolean _isus,int partcode){
		// With _isus true the query returns ZSJGFSXH from rows whose USJGFSXH is the given number
		// or empty; with false the two columns swap roles. For example, djbz A, usjgfsxh 3 and
		// _isus true, with a row holding USJGFSXH '3' and ZSJGFSXH '5', gives 5.
		String sql = "";
		if(_isus){
			sql = "select zsjgfsxh from dh where djbz=? and (usjgfsxh = ? or usjgfsxh = '') and partcode = ?" ;
		}else{
			sql = "select usjgfsxh from dh where djbz=? and (zsjgfsxh = ? or zsjgfsxh = '') and partcode = ?" ;
		}
		Cursor cursor = null;
		SQLiteDatabase db = null;
		String zsjgfsxh = "";
		try {
			db = getDB();
			// The usjgfsxh argument binds to whichever column the chosen query filters on, not
			// always USJGFSXH.
			cursor = db.rawQuery(sql, new String[]{djbz,usjgfsxh+"",partcode+""});
			if(cursor.moveToFirst())
			{
				if(_isus)
					zsjgfsxh = cursor.getString(cursor.getColumnIndex("ZSJGFSXH")); 
				else
					zsjgfsxh = cursor.getString(cursor.getColumnIndex("USJGFSXH")); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally
		{
			if(cursor!=null)
				cursor.close();
			if(db!=null)
				db.close();
		}
		// -1 covers no row, a null value and an empty string. The parse runs outside the try, so a
		// non-numeric value reaches the caller as a NumberFormatException.
		return (zsjgfsxh == null || zsjgfsxh.equals(""))?-1:Integer.parseInt(zsjgfsxh);
	}

}
