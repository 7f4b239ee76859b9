/*
 * Keeps bill photos as blobs in a billphoto table keyed by uni, with dh grouping several photos
 * under one number and dt stored alongside. createBillPhoto is static, takes a File, and prints
 * and swallows errors. The instance methods use the no-argument getDB() and rethrow any failure as
 * a plain Exception carrying the original message plus a note naming the key. Every call opens and
 * closes its own handle.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.model.BillPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BillphotoService extends GetSQLdatebase {

	/**
	 * 初始化数据库表
	 */
	public static void createBillPhoto(File file) {
		SQLiteDatabase db = null;
		try {
			db = getDB(file);
			// Only uni is typed and constrained; dh and dt have no declared type, so SQLite keeps
			// each value with whatever type it was given.
			db.execSQL("create table if not exists billphoto (uni varchar primary key NOT NULL,dh,photo blob,dt)");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 查询单笔图片信息
	 */
	public byte[] getBillPhoto(String uni) throws Exception {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		byte[] photo = null;
		try {
			db = getDB();
			String sql = "select * from billphoto where uni = ?";
			cursor = db.rawQuery(sql, new String[] { uni });
			// A missing uni is not an error: photo stays null and null is returned; the not-found
			// message appears only when the query itself throws.
			if (cursor.moveToFirst()) {
				photo = cursor
						.getBlob(cursor.getColumnIndex("photo"));
			}
		} catch (Exception e) {
			throw new Exception(e.getMessage() + "\t未找到对应UNI号【" + uni
					+ "】的图片数据");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return photo;
	}

	/**
	 * 查询对应单号的所有图片信息
	 */
	public List<byte[]> listBillPhoto(String dh) throws Exception {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<byte[]> photos = new ArrayList<byte[]>();
		try {
			db = getDB();
			String sql = "select uni,photo from billphoto where dh = ?";
			cursor = db.rawQuery(sql, new String[] { dh });
			// Photos come back in cursor order; a dh with no rows yields an empty list.
			while (cursor.moveToNext()) {
				cursor.getString(cursor.getColumnIndex("uni"));
				byte[] photo = cursor.getBlob(cursor
						.getColumnIndex("photo"));
				photos.add(photo);
			}
			// Returning inside try still runs finally, so cursor and db are closed before the
			// caller gets the list.
			return photos;
		} catch (Exception e) {
			throw new Exception(e.getMessage() + "\t未找到对应单号【" + dh + "】的图片数据");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 保存单笔图片信息
	 */
	public int saveBillPhoto(BillPhoto billPhoto) throws Exception {
		SQLiteDatabase db = null;
		ContentValues values = new ContentValues();
		values.put("uni", billPhoto.getUni());
		values.put("dh", billPhoto.getDh());
		values.put("dt", billPhoto.getDt());
		values.put("photo", billPhoto.getPhoto());
		int i = 0;
		try {
			db = getDB();
			// insert returns the new row id, or -1 when it fails, for example on a duplicate uni;
			// that -1 is returned, not thrown.
			i = (int) db.insert("billphoto", null, values);
		} catch (Exception e) {
			throw new Exception(e.getMessage() + "\t " + "保存失败!"
					+ billPhoto.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return i;
	}

	/**
	 * 更新单笔图片信息
	 */
	public int updateBillPhoto(BillPhoto billPhoto) throws Exception {
		SQLiteDatabase db = null;
		ContentValues values = new ContentValues();
		values.put("dh", billPhoto.getDh());
		values.put("dt", billPhoto.getDt());
		values.put("photo", billPhoto.getPhoto());
		int i = 0;
		try {
			db = getDB();
			// uni is left out of values and serves only as the match key; returns 0 when no row
			// has that uni.
			i = db.update("billphoto", values,
					"uni = ?", new String[] { billPhoto.getUni() });
		} catch (Exception e) {
			throw new Exception(e.getMessage() + "\t " + "保存失败!"
					+ billPhoto.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return i;
	}

}
