/*
 * Writes Packet objects into local packet and packetbt tables, and offers generic update and
 * delete plus a packetbt lookup by ddbh. Each File overload opens a handle through getDB(file),
 * closes it in finally, and returns 0 or null after printing any exception. The insert overloads
 * that take a SQLiteDatabase only map columns and run the statement, never opening or closing
 * anything, so a caller holding an open handle can run several in a row.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.Variables;
import com.selnonia.model.Packet;
import com.bravedex.Dbgain;

import java.io.File;

/**
 * 不接触服务器保存BZW
 * 
 */
public class BZWService extends GetSQLdatebase implements Variables {
	public static int insertPacket(Packet packet, boolean _isUp, File file) {
		SQLiteDatabase db = null;
		int i = 0;
		try {
			db = getDB(file);
			i = insertPacket(packet, _isUp, db);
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
	 * Maps 26 Packet fields to packet columns. _isUp picks insert, which returns the new row id
	 * cast to int or -1 when insert fails, or update matched on uni, which returns the number of
	 * rows changed.
	 */
	public static int insertPacket(Packet packet, boolean _isUp,
			SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("uni", packet.getUni());
		values.put("zh", packet.getZh());
		values.put("hh", packet.getHh());
		values.put("dh", packet.getDh());
		values.put("rq", packet.getRq());
		values.put("zllx", packet.getZllx());
		values.put("khbh", packet.getKhbh());
		values.put("kwbh", packet.getKwbh());
		values.put("cpbh", packet.getCpbh());
		values.put("hsgx", packet.getHsgx());
		values.put("zdr", packet.getZdr());
		values.put("xgr", packet.getXgr());
		values.put("shr", packet.getShr());
		values.put("xd", packet.getXd());
		values.put("dt", packet.getDt());
		values.put("partcode", packet.getPartcode());
		values.put("djbz", packet.getDjbz());
		values.put("psl", packet.getPsl());
		values.put("pyjdj", packet.getPyjdj());
		values.put("pyjdjdw", packet.getPyjdjdw());
		values.put("pyjsl", packet.getPyjsl());
		values.put("pyjje", packet.getPyjje());
		values.put("partdh", packet.getPartdh());
		values.put("ph", packet.getPh());
		values.put("pagnum", packet.getPagnum());
		values.put("cpuni", packet.getCpuni());
		int i = 0;
		if (_isUp) {
			values.put("cpuni", packet.getCpuni());
			i = (int) db.insert("packet", null, values);
		} else {
			// In update mode uni is also in values, so it is rewritten with the same value it is
			// matched on.
			i = db.update("packet", values, "uni = ?",
					new String[] { packet.getUni() });
		}
		return i;
	}

	public static int insertPacketBT(Packet packet, File file) {
		SQLiteDatabase db = null;
		int i = 0;
		try {
			db = getDB(file);
			i = insertPacketBT(packet, db);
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
	 * Always inserts into packetbt and has no update mode; returns the new row id as int, or -1
	 * when the insert fails.
	 */
	public static int insertPacketBT(Packet packet, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("uni", packet.getUni());
		values.put("hh", packet.getHh());
		values.put("zh", packet.getZh());
		values.put("dh", packet.getDh());
		values.put("rq", packet.getRq());
		values.put("zdr", packet.getZdr());
		values.put("xgr", packet.getXgr());
		values.put("shr", packet.getShr());
		values.put("dt", packet.getDt());
		values.put("xd", packet.getXd());
		values.put("djbz", packet.getDjbz());
		values.put("khbh", packet.getKhbh());
		values.put("partcode", packet.getPartcode());
		values.put("status", packet.getStatus());
		values.put("topz", packet.getTopz());
		values.put("psl", packet.getPsl());
		values.put("pyjje", packet.getPyjje());
		values.put("pyjsl", packet.getPyjsl());
		values.put("partdh", packet.getPartdh());
		values.put("shstr", packet.getShstr());
		values.put("shbz", packet.getShbz());
		values.put("fromtype", packet.getFromtype());
		values.put("bznr", packet.getBznr());
		values.put("xtbz", packet.getXtbz());
		values.put("prtnum", packet.getPrtnum());
		values.put("ch", packet.getCh());
		values.put("pcdh", packet.getPcdh());
		values.put("xm", packet.getXm());
		values.put("sj", packet.getSj());
		values.put("ddbh", packet.getDdbh());
		return (int) db.insert("packetbt", null, values);
	}

	/**
	 * whereArgs bind to the ? marks in whereClause in order; returns rows changed, or 0 when an
	 * exception was printed.
	 */
	public static int update(String tabName, ContentValues values,
			String whereClause, String whereArgs[], File file) {
		SQLiteDatabase db = null;
		int i = 0;
		try {
			db = getDB(file);
			i = db.update(tabName, values, whereClause, whereArgs);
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
	 * A null whereClause makes SQLiteDatabase.delete remove every row of the table and return that
	 * count.
	 */
	public static int delete(String tableName, String whereClause,
			String whereArgs[], File file) {
		SQLiteDatabase db = null;
		int i = 0;
		try {
			db = getDB(file);
			i = db.delete(tableName, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return i;
	}

	public static Packet findPacketbt(String ddbh, File file) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		Packet packet = null;
		try {
			db = getDB(file);
			String sql = "select * from packetbt where ddbh = ?";
			cursor = db.rawQuery(sql, new String[] { ddbh });
			// Only the first row for this ddbh is used; with no row, packet stays null.
			if (cursor.moveToFirst()) {
				String[] dbli = new String[cursor.getColumnNames().length];
				for (int i = 0; i < cursor.getColumnNames().length; i++) {
					// Each column is looked up by its own name, so dbli[i] lines up with
					// getColumnNames()[i], the pairing Dbgain.getfind receives.
					dbli[i] = cursor.getString(cursor.getColumnIndex(cursor
							.getColumnName(i)));
				}
				packet = (Packet) Dbgain.getfind(Packet.class,
						cursor.getColumnNames(), dbli);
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
		return packet;
	}
}
