/*
 * Persists captured images with their client and position details in the imagedb table and reads
 * them back by status. insert adds or updates one row keyed by uni, and updateStatus sets status 0
 * on a batch of rows. find returns the metadata and findTyep the image bytes of rows with a given
 * status, both in uni order.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.CxfsInterface;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Client;
import com.selnonia.model.Txcj;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SetCameraService extends GetSQLdatebase implements CxfsInterface,Variables{

	/**
	 * With _isUP true, inserts a new row including uni; otherwise updates the row with that uni.
	 * Returns the rowid, -1 or the changed-row count, or 0 when an exception is caught, which also
	 * happens if txcj has no client.
	 */
	public static int insert(Txcj txcj, boolean _isUP) {
		SQLiteDatabase db = null;
		int i = 0;
		try {
			db = getDB();
			ContentValues val = new ContentValues();
			val.put("dt", txcj.getDt());
			val.put("xd", txcj.getXd());
			val.put("khuni", txcj.getClient().getUni());
			val.put("ptype", txcj.getType());
			val.put("bznr", txcj.getBznr());
			val.put("zdr", txcj.getZdr());
			val.put("xset", txcj.getXset());
			val.put("yset", txcj.getYset());
			val.put("image", txcj.getImagebyte());
			val.put("status", txcj.getStatus());
			val.put("dh", txcj.getDh());
			val.put("rq", txcj.getRq());
			val.put("khbh", txcj.getClient().getKhbh());
			if (_isUP) {
				val.put("uni", txcj.getUni());
				i = (int) db.insert("imagedb", null, val);
			} else {
				String whereClause = "uni = ?";
				i = db.update("imagedb", val, whereClause,
						new String[] { txcj.getUni() });

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return i;
	}

	/**
	 * 批量更新照片状态
	 */
	public static int updateStatus(List<Txcj> list) {
		int i = 0;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			StringBuilder sb = new StringBuilder();
			// Builds one placeholder per item, so three items give "uni in(?,?,?)" with their unis
			// bound in list order.
			sb.append("uni in(");
			String[] args = new String[list.size()];
			for(int j=0;j<list.size();j++){
				sb.append("?,");
				args[j] = String.valueOf(list.get(j).getUni());
			}
			// Strips the trailing comma; the closing parenthesis is added in the update call. For
			// an empty list this strips "(" instead, the update throws, and 0 is returned.
			sb.delete(sb.toString().length()-1, sb.toString().length());
			ContentValues val = new ContentValues();
			val.put("status", 0);
			// Returns how many rows were set to status 0, or 0 if the update failed.
			i = db.update("imagedb", val, sb.toString()+")", args);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return i;
    }
	
	
	
	public static List<Txcj> find(File f, String status) {
		List<Txcj> list = new ArrayList<Txcj>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// Opens the database file from getFile().
			db = SQLiteDatabase.openOrCreateDatabase(getFile(), null);
			cursor = db.rawQuery(
					"select * from imagedb where status = " + status
							+ " order by uni", new String[] {});
			// Each Client is rebuilt with only uni and khbh; the image blob is not read here, and
			// findTyep supplies it.
			while (cursor.moveToNext()) {
				Txcj txcj = new Txcj();
				txcj.setUni(cursor.getString(cursor.getColumnIndex("uni")));
				txcj.setDt(cursor.getString(cursor.getColumnIndex("dt")));
				txcj.setXd(cursor.getInt(cursor.getColumnIndex("xd")));
				String khuni = cursor.getString(cursor.getColumnIndex("khuni"));
				String khbh = cursor.getString(cursor.getColumnIndex("khbh"));
				Client c = new Client();
				c.setUni(khuni);
				c.setKhbh(khbh);
				txcj.setClient(c);
				txcj.setRq(cursor.getString(cursor.getColumnIndex("rq")));
				txcj.setType(cursor.getInt(cursor.getColumnIndex("ptype")));
				txcj.setBznr(cursor.getString(cursor.getColumnIndex("bznr")));
				txcj.setZdr(cursor.getString(cursor.getColumnIndex("zdr")));
				txcj.setXset(cursor.getDouble(cursor.getColumnIndex("xset")));
				txcj.setYset(cursor.getDouble(cursor.getColumnIndex("yset")));
				txcj.setDh(cursor.getString(cursor.getColumnIndex("dh")));
				list.add(txcj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}
	
	/**
	 * Uses the same status filter and uni ordering as find, so for an unchanged table the blobs
	 * line up by index with find's results.
	 */
	public static List<byte[]> findTyep(File f, String status) {
		List<byte[]> list = new ArrayList<byte[]>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getDB();
			cursor = db.rawQuery("select image from imagedb where status = " + status
							+ " order by uni", new String[] {});
			while (cursor.moveToNext()) {
				list.add(cursor.getBlob(cursor.getColumnIndex("image")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

}
