/*
 * Reads and writes Client rows in the KHZL table, passing lxr, lxdh and khdz through the GetJM
 * helper built from the constructor's context. save applies getclose and find applies getopensj.
 * lxr and khdz take the row's uni as the second argument while lxdh takes a fixed string, so
 * values must be read back with the same argument they were written with. find takes an explicit
 * File, while save and update use getDB() without one. All three print exceptions and return an
 * empty list or 0 on failure.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.Variables;
import com.selnonia.model.Client;
import com.selnonia.utils.GetJM;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户资料(KHZL表)的读写,联系人、电话、地址加密保存
 */
public class CreateXY extends GetSQLdatebase implements Variables {
	/**
	 * Used by both find and save, so stored bytes are turned back into text by the same helper
	 * that produced them.
	 */
	private GetJM getjm;

	public CreateXY(Context mainActivity) {
		getjm = new GetJM(mainActivity);
	}

	public List<Client> find(String status, String khid, File f) {
		List<Client> xys = new ArrayList<Client>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getDB(f);
			String sql;
			// khid null filters on status alone; if status is null too, String.valueOf binds the
			// text "null". status null with khid set filters on khbh alone, and both set filter on
			// both, for example find("1", null, f) runs status = ?.
			if (khid == null) {
				sql = "select * from KHZL where status = ?";
				cursor = db.rawQuery(sql, new String[] { String.valueOf(status) });
			} else if (status == null && khid != null) {
				sql = "select * from KHZL where khbh = ?";
				cursor = db.rawQuery(sql, new String[] { khid });
			} else {
				sql = "select * from KHZL where status = ? and khbh = ?";
				cursor = db.rawQuery(sql, new String[] { status, khid });
			}
			while (cursor.moveToNext()) {
				Client client = new Client();
				client.setUni(cursor.getString(cursor.getColumnIndex("uni")));
				client.setKhmc(cursor.getString(cursor.getColumnIndex("khmc")));
				// setUni runs first because lxr and khdz are opened with the row's uni; each
				// result is trimmed of surrounding whitespace.
				client.setLxr(new String(getjm.getopensj(cursor.getBlob(cursor.getColumnIndex("lxr")),client.getUni())).trim());
				client.setLxdh(new String(getjm.getopensj(cursor.getBlob(cursor.getColumnIndex("lxdh")),"0")).trim());
				client.setKhdz(new String(getjm.getopensj(cursor.getBlob(cursor.getColumnIndex("khdz")),client.getUni())).trim());
				client.setZjm(cursor.getString(cursor.getColumnIndex("zjm")));
				client.setXset(cursor.getString(cursor.getColumnIndex("xset")));
				client.setYset(cursor.getString(cursor.getColumnIndex("yset")));
				client.setYwy(cursor.getString(cursor.getColumnIndex("ywy")));
				client.setCardpass(cursor.getString(cursor.getColumnIndex("cardpass")));
				// Column mrjgfa feeds the jgfsxh property, the same pairing save uses.
				client.setJgfsxh(cursor.getString(cursor.getColumnIndex("mrjgfa")));
				client.setQymc(cursor.getString(cursor.getColumnIndex("qymc")));
				xys.add(client);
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
		return xys;
	}

	/**
	 * Inserts a KHZL row in which pym, nosale and hide always get fixed values rather than Client
	 * fields.
	 */
	public void save(Client client) {
		SQLiteDatabase db = null;
		try {
			db = getDB();
			ContentValues values = new ContentValues();
			values.put("khbh", client.getKhbh());
			values.put("xset", client.getXset());
			values.put("yset", client.getYset());
			values.put("status", client.getStatus());
			values.put("khmc", client.getKhmc());
			// The client's uni goes in as the second argument, matching find, so a row must keep
			// that uni for khdz and lxr to be read back.
			values.put("khdz", getjm.getclose(client.getKhdz(), client.getUni()));
			values.put("lxr", getjm.getclose(client.getLxr(), client.getUni()));
			values.put("lxdh", getjm.getclose(client.getLxdh(), "0"));
			values.put("uni", client.getUni());
			values.put("ywy", client.getYwy());
			values.put("zjm", client.getZjm());
			values.put("pym", "");
			values.put("nosale", "0");
			values.put("hide", "0");
			values.put("cardpass", client.getCardpass());
			values.put("mrjgfa", client.getJgfsxh());
			values.put("qymc", client.getQymc());
			db.insert("KHZL", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Sets status on every khzl row whose khbh matches and returns how many changed; SQLite table
	 * names ignore case, so khzl is the same table as KHZL.
	 */
	public int update(String khid, int status) {
		int fanhui = 0;
		ContentValues values = new ContentValues();
		values.put("status", status);
		SQLiteDatabase db = null;
		try {
			db = getDB();
			fanhui = db.update("khzl", values, "khbh = ?",new String[] { khid });
			// Returning inside try still runs finally, so the handle is closed either way.
			return fanhui;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return fanhui;
	}
}
