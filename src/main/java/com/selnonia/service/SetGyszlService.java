/*
 * Keeps a local SQLite copy of Gyszl records (table gyszl) and KhorGysLB category rows (table
 * gyslb), and reads them back as paged lists, single lookups and counts. The batch writers upsert
 * by uni: they update when a row matches and insert when none does, either inside one transaction
 * or one record at a time. Three contact fields pass through the shared GetJM instance on write
 * and back on read, keyed by "0" or by the row's uni. findList and getCount take their filter from
 * a remote socket query when SetCXFSService reports a query column, or from CPZLTJ otherwise, then
 * add the nosale/hide conditions. Record reads use the per-user table GYSZL plus the user's uni,
 * while writes target gyszl.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SocketConn;
import com.selnonia.interfaces.CxfsInterface;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Gyszl;
import com.selnonia.model.IPPost;
import com.selnonia.model.KhorGysLB;
import com.selnonia.model.SocketCon;
import com.selnonia.utils.CPZLTJ;
import com.selnonia.utils.GetJM;
import com.selnonia.utils.WIFIOrGPRS;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SetGyszlService extends GetSQLdatebase implements CxfsInterface,
		Variables {

	/**
	 * Static, so each construction replaces the GetJM that every SetGyszlService instance uses for
	 * the lxdh, lxr and khdz fields.
	 */
	private static GetJM getjm;

	/**
	 * Supplies the uni that becomes the table-name suffix for reads and the username on socket
	 * requests.
	 */
	private FoxkingsetUserpass user;

	public SetGyszlService(Context mcontext, FoxkingsetUserpass userpass) {

		getjm = new GetJM(mcontext);
		this.user = userpass;
	}

	/**
	 * Builds a user that holds only its uni, which is the only user field this class reads.
	 */
	public SetGyszlService(Context mcontext, String guid) {
		getjm = new GetJM(mcontext);
		user = new FoxkingsetUserpass();
		user.setUni(guid);

	}

	/**
	 * All records share one transaction: an exception on any record skips
	 * setTransactionSuccessful, so endTransaction rolls back the whole batch and the error is only
	 * printed.
	 */
	public void transaction(List<Gyszl> gyszls, File path) {
		SQLiteDatabase db = null;
		try {
			db = getDB(path);
			db.beginTransaction();
			for (Gyszl gyszl : gyszls) {
				// gysuni is computed here but passed only to updateMain, where it serves as the
				// GetJM key for lxr and khdz.
				String gysuni = "";
				// In mode 1 (MyApplication.getBbsb() == 1) khbh stands in for the uni; every other
				// mode keeps the record's own uni.
				switch (MyApplication.getBbsb()) {
				case 1:
					gysuni = gyszl.getKhbh();
					break;
				default:
					gysuni = gyszl.getUni();
					break;
				}
				// Decides update or insert by whether a gyszl row with the same uni already
				// exists.
				if (selectMain(gyszl, db)) {
					updateMain(gyszl, gysuni, db);
				} else {
					saveMain(gyszl, db);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Returns true when at least one gyszl row has this uni, because moveToFirst fails on an empty
	 * result.
	 */
	public boolean selectMain(Gyszl gyszl, SQLiteDatabase db) {
		String sqlString = "select uni from gyszl where uni = ?";
		Cursor cursor = db.rawQuery(sqlString,
				new String[] { gyszl.getUni() });

		return cursor.moveToFirst();
	}

	/**
	 * Renames a row's key from runi to xuni and returns the number of rows changed, which is 0
	 * when no row has runi.
	 */
	public int xhxGYuni(String xuni, String runi, SQLiteDatabase db) {

		ContentValues values = new ContentValues();
		values.put("uni", xuni);
		int fanhui = db.update("gyszl", values, "uni = ?", new String[] { runi });
		return fanhui;
	}

	/**
	 * Each record gets its own connection and no transaction, so a failing record is printed and
	 * skipped while earlier records stay written and later ones still run.
	 */
	public void transactionNOSW(List<Gyszl> gyszls, File path) {
		SQLiteDatabase db = null;

		for (Gyszl gyszl : gyszls) {
			String gysuni = "";
			switch (MyApplication.getBbsb()) {
			case 1:
				gysuni = gyszl.getKhbh();
				break;
			default:
				gysuni = gyszl.getUni();
				break;
			}
			try {
				db = getDB(path);
				db.execSQL("PRAGMA foreign_keys = ON");
				// a number of "---" marks the record for deletion
				if (gyszl.getKhbh().equals("---")) {
					// This delete is the inherited helper and does not receive db, the connection
					// opened above.
					delete("gyszl", "uni = ?", new String[] { gyszl.getUni() });
				} else {

					if (selectMain(gyszl, db)) {
						updateMain(gyszl, gysuni, db);
						// In mode 1 updateMain has already written khbh into uni; this call then
						// asks to rename any row still keyed by the incoming uni to khbh.
						switch (MyApplication.getBbsb()) {
						case 1:
							xhxGYuni(gysuni, gyszl.getUni(), db);
							break;
						default:

							break;
						}
					} else {
						saveMain(gyszl, db);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	/**
	 * Tries an update first and inserts only when it touched no rows, all inside one transaction
	 * that rolls back entirely if any row throws.
	 */
	public void transactionLB(List<KhorGysLB> khorgyslbs, File path) {
		SQLiteDatabase db = null;
		try {
			db = getDB(path);
			db.beginTransaction();
			for (KhorGysLB korgyslb : khorgyslbs) {

				int num = updatemainLB(korgyslb, db);
				// updatemainLB returns the number of rows updated, so 0 means no gyslb row had
				// this uni yet.
				if (num <= 0) {
					saveMainLB(korgyslb, db);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Same update-then-insert as transactionLB, but on a fresh connection per row and without a
	 * transaction, so a failure affects only that row.
	 */
	public void transactionNOSWLB(List<KhorGysLB> khorgyslbs, File path) {
		SQLiteDatabase db = null;
		for (KhorGysLB korgyslb : khorgyslbs) {

			try {
				db = getDB(path);

				int num = updatemainLB(korgyslb, db);
				if (num <= 0) {
					saveMainLB(korgyslb, db);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	/**
	 * Rewrites every column except uni on the gyslb row whose uni matches; SQLite compares column
	 * names without regard to case, so "UNI" finds the uni column.
	 */
	public int updatemainLB(KhorGysLB keg, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("xd", keg.getXd());
		values.put("dt", keg.getDt());
		values.put("jfbl", keg.getJfbl());
		values.put("lbcode", keg.getLbcode());
		values.put("lbname", keg.getLbname());
		values.put("parentkey", keg.getParentkey());

		int fanhui = db.update("gyslb", values, "UNI = ?",
				new String[] { keg.getUni() });
		return fanhui;
	}

	/**
	 * Returns the new row id cast to int; SQLiteDatabase.insert reports failure as -1.
	 */
	public int saveMainLB(KhorGysLB keg, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("uni", keg.getUni());
		values.put("xd", keg.getXd());
		values.put("dt", keg.getDt());
		values.put("jfbl", keg.getJfbl());
		values.put("lbcode", keg.getLbcode());
		values.put("lbname", keg.getLbname());
		values.put("parentkey", keg.getParentkey());
		int fanhui = (int) db.insert("gyslb", null, values);
		return fanhui;
	}

	/**
	 * The placeholders, the column list and the array below must stay in the same order, one value
	 * per column, since execSQL binds them by position.
	 */
	public void saveMain(Gyszl gyszl, SQLiteDatabase db) {
		db.execSQL(
				"insert into gyszl (uni,xd,hh,dt,lbcode,lbname,qymc,line,zllx,khbh,khjc,khmc,zjm,xyed,yjts,"
						+ "jsrq,snm,bznr,bb,hl,shuil,kl,qmje,yshk,yjje,jgfsxh,ywy,kwbh,jhzq,jhrq,csrq,jhcs,nosale,yhzh,shuih,"
						+ "khh,jhdz,http,email,jfbl,jfye,hidedt,shr,hygs,hygsdz,hygsdh,hygslxr,pym,wbm,wbh,khsm1,khsm2,khsm3,zkh,"
						+ "ddrq,zcxh,zldt,hide,ddxh,xsxh,lddrq,khm,yyjkrq,yjdh,lyr" + ",tohttp" + ",lxkh"
						+ ",lxdh,lxr,khdz)"
						+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,"
						+ "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { gyszl.getUni(), gyszl.isXd(),
						gyszl.getHh(), gyszl.getDt(), gyszl.getLbcode(),
						gyszl.getLbname(), gyszl.getQymc(),
						gyszl.getLine(), gyszl.getZllx(),
						gyszl.getKhbh(), gyszl.getKhjc(),
						gyszl.getKhmc(), gyszl.getZjm(),
						gyszl.getXyed(), gyszl.getYjts(), gyszl.getJsrq(),
						gyszl.isSnm(), gyszl.getBznr(), gyszl.getBb(),
						gyszl.getHl(), gyszl.getShuil(), gyszl.getKl(),
						gyszl.getQmje(), gyszl.getYshk(),
						gyszl.getYjje(), gyszl.getJgfsxh(),
						gyszl.getYwy(), gyszl.getKwbh(),
						gyszl.getJhzq(), gyszl.getJhrq(),
						gyszl.getCsrq(), gyszl.getJhcs(),
						gyszl.isNosale(), gyszl.getYhzh(),
						gyszl.getShuih(), gyszl.getKhh(),
						gyszl.getJhdz(), gyszl.getHttp(),
						gyszl.getEmail(), gyszl.getJfbl(), gyszl.getJfye(),
						gyszl.getHidedt(), gyszl.getShr(), gyszl.getHygs(),
						gyszl.getHygsdz(), gyszl.getHygsdh(),
						gyszl.getHygslxr(), gyszl.getPym(),
						gyszl.getWbm(), gyszl.getWbh(),
						gyszl.getKhsm1(), gyszl.getKhsm2(),
						gyszl.getKhsm3(), gyszl.getZkh(),
						gyszl.getDdrq(), gyszl.getZcxh(),
						gyszl.getZldt(), gyszl.getHide(), gyszl.getDdxh(),
						gyszl.getXsxh(), gyszl.getLddrq(),
						gyszl.getKhm(), gyszl.getYyjkrq(),
						gyszl.getYjdh(), gyszl.getLyr(), gyszl.isTohttp(),
						gyszl.getLxkh(),
						getjm.getclose(gyszl.getLxdh(), "0"),
						getjm.getclose(gyszl.getLxr(), gyszl.getUni()),
						getjm.getclose(gyszl.getKhdz(), gyszl.getUni()) });

	}

	/**
	 * Copies every field of gyszl onto the row whose uni equals gyszl.getUni() and returns the
	 * number of rows changed. olduni is the key passed to GetJM for lxr and khdz; in mode 1 it is
	 * khbh, which this method also writes as the new uni, so readers that pass the row's uni use
	 * the same key.
	 */
	public int updateMain(Gyszl gyszl, String olduni, SQLiteDatabase db) {

		ContentValues values = new ContentValues();
		values.put("xd", gyszl.isXd());
		values.put("hh", gyszl.getHh());
		values.put("dt", gyszl.getDt());
		values.put("lbcode", gyszl.getLbcode());
		values.put("lbname", gyszl.getLbname());
		values.put("qymc", gyszl.getQymc());
		values.put("line", gyszl.getLine());
		values.put("zllx", gyszl.getZllx());
		values.put("khbh", gyszl.getKhbh());
		values.put("khjc", gyszl.getKhjc());
		values.put("khmc", gyszl.getKhmc());
		values.put("zjm", gyszl.getZjm());
		values.put("xyed", gyszl.getXyed());
		values.put("yjts", gyszl.getYjts());
		values.put("jsrq", gyszl.getJsrq());
		values.put("snm", gyszl.isSnm());
		values.put("bznr", gyszl.getBznr());
		values.put("bb", gyszl.getBb());
		values.put("hl", gyszl.getHl());
		values.put("shuil", gyszl.getShuil());
		values.put("kl", gyszl.getKl());
		values.put("qmje", gyszl.getQmje());
		values.put("yshk", gyszl.getYshk());
		values.put("yjje", gyszl.getYjje());
		values.put("jgfsxh", gyszl.getJgfsxh());
		values.put("ywy", gyszl.getYwy());
		values.put("kwbh", gyszl.getKwbh());
		values.put("jhzq", gyszl.getJhzq());
		values.put("jhrq", gyszl.getJhrq());
		values.put("csrq", gyszl.getCsrq());
		values.put("jhcs", gyszl.getJhcs());
		values.put("nosale", gyszl.isNosale());
		values.put("yhzh", gyszl.getYhzh());
		values.put("shuih", gyszl.getShuih());
		values.put("khh", gyszl.getKhh());
		values.put("jhdz", gyszl.getJhdz());
		values.put("http", gyszl.getHttp());
		values.put("email", gyszl.getEmail());
		values.put("jfbl", gyszl.getJfbl());
		values.put("jfye", gyszl.getJfye());
		values.put("hidedt", gyszl.getHidedt());
		values.put("shr", gyszl.getShr());
		values.put("hygs", gyszl.getHygs());
		values.put("hygsdz", gyszl.getHygsdz());
		values.put("hygsdh", gyszl.getHygsdh());
		values.put("hygslxr", gyszl.getHygslxr());
		values.put("pym", gyszl.getPym());
		values.put("wbm", gyszl.getWbm());
		values.put("wbh", gyszl.getWbh());
		values.put("khsm1", gyszl.getKhsm1());
		values.put("khsm2", gyszl.getKhsm2());
		values.put("khsm3", gyszl.getKhsm3());
		values.put("zkh", gyszl.getZkh());
		values.put("ddrq", gyszl.getDdrq());
		values.put("zcxh", gyszl.getZcxh());
		values.put("zldt", gyszl.getZldt());
		values.put("hide", gyszl.getHide());
		values.put("ddxh", gyszl.getDdxh());
		values.put("xsxh", gyszl.getXsxh());
		values.put("lddrq", gyszl.getLddrq());
		values.put("khm", gyszl.getKhm());
		values.put("yyjkrq", gyszl.getYyjkrq());
		values.put("yjdh", gyszl.getYjdh());
		values.put("lyr", gyszl.getLyr());
		values.put("tohttp", gyszl.isTohttp());
		values.put("lxkh", gyszl.getLxkh());
		// lxdh is always keyed by the constant "0", matching the "0" that the readers pass to
		// getopensj.
		values.put("lxdh", getjm.getclose(gyszl.getLxdh(), "0"));
		values.put("lxr", getjm.getclose(gyszl.getLxr(), olduni));
		values.put("khdz", getjm.getclose(gyszl.getKhdz(), olduni));

		// Only mode 1 changes the primary key; the where clause still matches on the incoming uni,
		// so the row is found before its uni is replaced.
		switch (MyApplication.getBbsb()) {
		case 1:
			values.put("uni", gyszl.getKhbh());
			break;
		default:

			break;
		}
		int fanhui = db.update("gyszl", values, "uni = ?",
				new String[] { gyszl.getUni() });
		return fanhui;
	}

	/**
	 * Returns one page of records: count is the page size and cishu the zero-based page number,
	 * and quanbu selects the nosale/hide filter. Failures are printed and produce an empty or
	 * partly filled list instead of an exception.
	 */
	public List<Gyszl> findList(String key, int count, int cishu,
			Context mcontext, int quanbu) {
		List<Gyszl> gyszls = new ArrayList<Gyszl>();
		String sqlString = "";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		String sql = "";
		// A non-empty status means the filter comes from the server; an empty one means CPZLTJ
		// builds it locally from key.
		String cxfss = SetCXFSService.getStatus(1, LSXSD.XT);
		if (!cxfss.equals("")) {

			IPPost ipPost = WIFIOrGPRS.getNameOrPort(mcontext, false, 2);

			if (ipPost != null) {
				SocketCon socketCon = new SocketCon();
				socketCon.setIppost(ipPost);
				socketCon.setZt(MyApplication.getZt());
				// This option asks the server for matching khbh values, which are placed into an
				// IN list below.
				socketCon.setOption("gyszlcoumntkhbh");
				socketCon.setUsername(user.getUni());
				socketCon.setItem(count);
				socketCon.setPage(cishu + "");
				// Keeps the text after the first dot of the status as the column to search; for
				// "t.col" that is "col", and with no dot indexOf gives -1, so the whole string is
				// kept. key is wrapped in % for a substring match.
				socketCon.setUni(cxfss.substring(cxfss.indexOf(".") + 1)
						+ " like '%" + quoteLiteral(key) + "%'");
				List<String> listcou = SocketConn.getsocketConn(socketCon,
						mcontext, true);
				if (listcou != null && listcou.size() > 0) {
					// A first reply of "失败" is treated as failure and leaves sql empty, as does no
					// reply or a null ipPost.
					if (listcou.get(0).equals("失败")) {

					} else {
						// The server reply is inserted verbatim between the parentheses, so it
						// must already be a comma-separated list of SQL literals.
						sql = "main.khbh in (" + listcou.get(0) + ")";
					}
				}
			}
		} else {

			String Sqlkhzl = CPZLTJ.getKhzl(key, mcontext);

			sql = "(" + Sqlkhzl + ") ";
		}
		sql = nosale(sql, quanbu);

		// The limit clause is offset,rowcount: count 20 and cishu 2 give "limit 40,20", and count
		// 0 gives "limit 10,10".
		sqlString = "select * from GYSZL" + user.getUni()
				+ " as main where " + sql + " limit "
				+ (count == 0 ? 10 : (count * cishu)) + ","
				+ (count == 0 ? 10 : count);
		try {
			db = getDB();
			cursor = db.rawQuery(sqlString, null);
			gyszls = findList(cursor, gyszls);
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

		return gyszls;
	}

	/**
	 * Maps each remaining cursor row to a new Gyszl, appends it to the given list and returns that
	 * same list. Columns are found by name, so the query must select them all; lxr, lxdh and khdz
	 * are read as blobs, passed through getopensj with the same keys used on write, turned into
	 * Strings with the platform charset and trimmed.
	 */
	private List<Gyszl> findList(Cursor cursor,
			List<Gyszl> gyszls) {
		while (cursor.moveToNext()) {
			Gyszl gyszl = new Gyszl();
			gyszl.setUni(cursor.getString(cursor.getColumnIndex("uni")));
			gyszl.setHh(cursor.getInt(cursor.getColumnIndex("hh")));
			gyszl.setDt(cursor.getString(cursor.getColumnIndex("dt")));
			gyszl.setLbcode(cursor.getString(cursor.getColumnIndex("lbcode")));
			gyszl.setLbname(cursor.getString(cursor.getColumnIndex("lbname")));
			gyszl.setQymc(cursor.getString(cursor
					.getColumnIndex("qymc")));
			gyszl.setLine(cursor.getString(cursor.getColumnIndex("line")));
			gyszl.setZllx(cursor.getString(cursor.getColumnIndex("zllx")));
			gyszl.setKhbh(cursor.getString(cursor.getColumnIndex("khbh")));
			gyszl.setKhjc(cursor.getString(cursor
					.getColumnIndex("khjc")));
			gyszl.setKhmc(cursor.getString(cursor
					.getColumnIndex("khmc")));
			gyszl.setZjm(cursor.getString(cursor.getColumnIndex("zjm")));
			// Uses the uni set just above as the key, so uni must be read before lxr and khdz.
			gyszl.setLxr(new String(getjm.getopensj(
					cursor.getBlob(cursor.getColumnIndex("lxr")),
					gyszl.getUni())).trim());
			gyszl.setLxdh(new String(getjm.getopensj(
					cursor.getBlob(cursor.getColumnIndex("lxdh")), "0"))
					.trim());
			gyszl.setKhdz(new String(getjm.getopensj(
					cursor.getBlob(cursor.getColumnIndex("khdz")),
					gyszl.getUni())).trim());
			gyszl.setXyed(cursor.getInt(cursor.getColumnIndex("xyed")));
			gyszl.setYjts(cursor.getInt(cursor.getColumnIndex("yjts")));
			gyszl.setJsrq(cursor.getString(cursor.getColumnIndex("jsrq")));
			gyszl.setBznr(cursor.getString(cursor.getColumnIndex("bznr")));
			gyszl.setBb(cursor.getString(cursor.getColumnIndex("bb")));
			gyszl.setHl(cursor.getDouble(cursor.getColumnIndex("hl")));
			gyszl.setShuil(cursor.getDouble(cursor.getColumnIndex("shuil")));
			gyszl.setKl(cursor.getDouble(cursor.getColumnIndex("kl")));
			gyszl.setQmje(cursor.getDouble(cursor
					.getColumnIndex("qmje")));
			gyszl.setYshk(cursor.getDouble(cursor.getColumnIndex("yshk")));
			gyszl.setYjje(cursor.getDouble(cursor.getColumnIndex("yjje")));
			gyszl.setJgfsxh(cursor.getString(cursor
					.getColumnIndex("jgfsxh")));
			gyszl.setYwy(cursor.getString(cursor.getColumnIndex("ywy")));
			gyszl.setKwbh(cursor.getString(cursor
					.getColumnIndex("kwbh")));
			gyszl.setJhzq(cursor.getInt(cursor.getColumnIndex("jhzq")));
			gyszl.setJhrq(cursor.getString(cursor
					.getColumnIndex("jhrq")));
			gyszl.setCsrq(cursor.getString(cursor
					.getColumnIndex("csrq")));
			gyszl.setJhcs(cursor.getInt(cursor.getColumnIndex("jhcs")));
			gyszl.setYhzh(cursor.getString(cursor
					.getColumnIndex("yhzh")));
			gyszl.setShuih(cursor.getString(cursor.getColumnIndex("shuih")));
			gyszl.setKhh(cursor.getString(cursor.getColumnIndex("khh")));
			gyszl.setJhdz(cursor.getString(cursor
					.getColumnIndex("jhdz")));
			gyszl.setHttp(cursor.getString(cursor.getColumnIndex("http")));
			gyszl.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			gyszl.setJfbl(cursor.getString(cursor.getColumnIndex("jfbl")));
			gyszl.setJfye(cursor.getInt(cursor.getColumnIndex("jfye")));
			gyszl.setHidedt(cursor.getString(cursor.getColumnIndex("hidedt")));
			gyszl.setShr(cursor.getString(cursor.getColumnIndex("shr")));
			gyszl.setHygs(cursor.getString(cursor.getColumnIndex("hygs")));
			gyszl.setHygsdz(cursor.getString(cursor.getColumnIndex("hygsdz")));
			gyszl.setHygsdh(cursor.getString(cursor.getColumnIndex("hygsdh")));
			gyszl.setHygslxr(cursor.getString(cursor.getColumnIndex("hygslxr")));
			gyszl.setPym(cursor.getString(cursor.getColumnIndex("pym")));
			gyszl.setWbm(cursor.getString(cursor.getColumnIndex("wbm")));
			gyszl.setWbh(cursor.getString(cursor.getColumnIndex("wbh")));
			gyszl.setKhsm1(cursor.getString(cursor
					.getColumnIndex("khsm1")));
			gyszl.setKhsm2(cursor.getString(cursor
					.getColumnIndex("khsm2")));
			gyszl.setKhsm3(cursor.getString(cursor
					.getColumnIndex("khsm3")));
			gyszl.setZkh(cursor.getString(cursor.getColumnIndex("zkh")));
			gyszl.setDdrq(cursor.getString(cursor.getColumnIndex("ddrq")));
			gyszl.setZcxh(cursor.getString(cursor
					.getColumnIndex("zcxh")));
			gyszl.setZldt(cursor.getString(cursor.getColumnIndex("zldt")));
			gyszl.setDdxh(cursor.getString(cursor.getColumnIndex("ddxh")));
			gyszl.setXsxh(cursor.getString(cursor.getColumnIndex("xsxh")));
			gyszl.setLddrq(cursor.getString(cursor.getColumnIndex("lddrq")));
			gyszl.setKhm(cursor.getString(cursor
					.getColumnIndex("khm")));
			gyszl.setYyjkrq(cursor.getString(cursor
					.getColumnIndex("yyjkrq")));
			gyszl.setYjdh(cursor.getString(cursor.getColumnIndex("yjdh")));
			gyszl.setLyr(cursor.getString(cursor.getColumnIndex("lyr")));
			gyszl.setLxkh(cursor.getInt(cursor.getColumnIndex("lxkh")));
			gyszls.add(gyszl);
		}
		return gyszls;
	}

	/**
	 * Returns a single record by khbh; when several rows match, the loop overwrites the same
	 * object and the last row wins, and with no match the result is an empty Gyszl, never null.
	 */
	public Gyszl findListGYSZL(String khbh) {
		String sqlString = "select * from GYSZL" + user.getUni()
				+ " where khbh = ?";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		Gyszl gyszl = new Gyszl();
		try {
			db = getDB();
			cursor = db.rawQuery(sqlString, new String[] { khbh });
			while (cursor.moveToNext()) {

				gyszl.setUni(cursor.getString(cursor.getColumnIndex("uni")));
				gyszl.setHh(cursor.getInt(cursor.getColumnIndex("hh")));
				gyszl.setDt(cursor.getString(cursor.getColumnIndex("dt")));
				gyszl.setLbcode(cursor.getString(cursor.getColumnIndex("lbcode")));
				gyszl.setLbname(cursor.getString(cursor.getColumnIndex("lbname")));
				gyszl.setQymc(cursor.getString(cursor
						.getColumnIndex("qymc")));
				gyszl.setLine(cursor.getString(cursor.getColumnIndex("line")));
				gyszl.setZllx(cursor.getString(cursor
						.getColumnIndex("zllx")));
				gyszl.setKhbh(cursor.getString(cursor
						.getColumnIndex("khbh")));
				gyszl.setKhjc(cursor.getString(cursor
						.getColumnIndex("khjc")));
				gyszl.setKhmc(cursor.getString(cursor
						.getColumnIndex("khmc")));
				gyszl.setZjm(cursor.getString(cursor
						.getColumnIndex("zjm")));
				// As in findList, uni must already be set on gyszl because it is the key for lxr
				// and khdz.
				gyszl.setLxr(new String(getjm.getopensj(
						cursor.getBlob(cursor.getColumnIndex("lxr")),
						gyszl.getUni())).trim());
				gyszl.setLxdh(new String(getjm.getopensj(
						cursor.getBlob(cursor.getColumnIndex("lxdh")), "0"))
						.trim());
				gyszl.setKhdz(new String(getjm.getopensj(
						cursor.getBlob(cursor.getColumnIndex("khdz")),
						gyszl.getUni())).trim());
				gyszl.setXyed(cursor.getInt(cursor.getColumnIndex("xyed")));
				gyszl.setYjts(cursor.getInt(cursor.getColumnIndex("yjts")));
				gyszl.setJsrq(cursor.getString(cursor
						.getColumnIndex("jsrq")));
				gyszl.setBznr(cursor.getString(cursor.getColumnIndex("bznr")));
				gyszl.setBb(cursor.getString(cursor.getColumnIndex("bb")));
				gyszl.setHl(cursor.getDouble(cursor.getColumnIndex("hl")));
				gyszl.setShuil(cursor.getDouble(cursor.getColumnIndex("shuil")));
				gyszl.setKl(cursor.getDouble(cursor.getColumnIndex("kl")));
				gyszl.setQmje(cursor.getDouble(cursor
						.getColumnIndex("qmje")));
				gyszl.setYshk(cursor.getDouble(cursor.getColumnIndex("yshk")));
				gyszl.setYjje(cursor.getDouble(cursor.getColumnIndex("yjje")));
				gyszl.setJgfsxh(cursor.getString(cursor
						.getColumnIndex("jgfsxh")));
				gyszl.setYwy(cursor.getString(cursor.getColumnIndex("ywy")));
				gyszl.setKwbh(cursor.getString(cursor
						.getColumnIndex("kwbh")));
				gyszl.setJhzq(cursor.getInt(cursor
						.getColumnIndex("jhzq")));
				gyszl.setJhrq(cursor.getString(cursor
						.getColumnIndex("jhrq")));
				gyszl.setCsrq(cursor.getString(cursor
						.getColumnIndex("csrq")));
				gyszl.setJhcs(cursor.getInt(cursor.getColumnIndex("jhcs")));
				gyszl.setYhzh(cursor.getString(cursor
						.getColumnIndex("yhzh")));
				gyszl.setShuih(cursor.getString(cursor.getColumnIndex("shuih")));
				gyszl.setKhh(cursor.getString(cursor.getColumnIndex("khh")));
				gyszl.setJhdz(cursor.getString(cursor
						.getColumnIndex("jhdz")));
				gyszl.setHttp(cursor.getString(cursor.getColumnIndex("http")));
				gyszl.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				gyszl.setJfbl(cursor.getString(cursor.getColumnIndex("jfbl")));
				gyszl.setJfye(cursor.getInt(cursor.getColumnIndex("jfye")));
				gyszl.setHidedt(cursor.getString(cursor
						.getColumnIndex("hidedt")));
				gyszl.setShr(cursor.getString(cursor.getColumnIndex("shr")));
				gyszl.setHygs(cursor.getString(cursor.getColumnIndex("hygs")));
				gyszl.setHygsdz(cursor.getString(cursor
						.getColumnIndex("hygsdz")));
				gyszl.setHygsdh(cursor.getString(cursor
						.getColumnIndex("hygsdh")));
				gyszl.setHygslxr(cursor.getString(cursor
						.getColumnIndex("hygslxr")));
				gyszl.setPym(cursor.getString(cursor.getColumnIndex("pym")));
				gyszl.setWbm(cursor.getString(cursor.getColumnIndex("wbm")));
				gyszl.setWbh(cursor.getString(cursor.getColumnIndex("wbh")));
				gyszl.setKhsm1(cursor.getString(cursor
						.getColumnIndex("khsm1")));
				gyszl.setKhsm2(cursor.getString(cursor
						.getColumnIndex("khsm2")));
				gyszl.setKhsm3(cursor.getString(cursor
						.getColumnIndex("khsm3")));
				gyszl.setZkh(cursor.getString(cursor
						.getColumnIndex("zkh")));
				gyszl.setDdrq(cursor.getString(cursor.getColumnIndex("ddrq")));
				gyszl.setZcxh(cursor.getString(cursor
						.getColumnIndex("zcxh")));
				gyszl.setZldt(cursor.getString(cursor.getColumnIndex("zldt")));
				gyszl.setDdxh(cursor.getString(cursor.getColumnIndex("ddxh")));
				gyszl.setXsxh(cursor.getString(cursor
						.getColumnIndex("xsxh")));
				gyszl.setLddrq(cursor.getString(cursor.getColumnIndex("lddrq")));
				gyszl.setKhm(cursor.getString(cursor
						.getColumnIndex("khm")));
				gyszl.setYyjkrq(cursor.getString(cursor
						.getColumnIndex("yyjkrq")));
				gyszl.setYjdh(cursor.getString(cursor.getColumnIndex("yjdh")));
				gyszl.setLyr(cursor.getString(cursor.getColumnIndex("lyr")));
				gyszl.setLxkh(cursor.getInt(cursor
						.getColumnIndex("lxkh")));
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
		return gyszl;
	}

	/**
	 * Appends the visibility filter: quanbu 4 keeps only hide = 0 rows, and any other value also
	 * requires nosale = 0. For input "(x)" and quanbu 0 the result is "(x) and nosale = 0 and hide
	 * = 0".
	 */
	public String nosale(String sql, int quanbu) {
		switch (quanbu) {
		case 4:

			sql += " and hide = 0";
			break;

		default:
			sql += " and nosale = 0 and hide = 0";
			break;
		}

		return sql;

	}

	/**
	 * Counts matches with the same filter choice as findList, remotely or locally. Returns 0 on
	 * server failure, a non-numeric reply or an empty local filter.
	 */
	public int getCount(String key, Context mcontext, int quanbu) {

		String sql = "";
		int gycount = 0;
		Cursor cursor = null;
		SQLiteDatabase db = null;

		String cxfss = SetCXFSService.getStatus(1, LSXSD.XT);
		if (!cxfss.equals("")) {

			IPPost ipPost = WIFIOrGPRS.getNameOrPort(mcontext, false, 2);

			if (ipPost != null) {

				SocketCon socketCon = new SocketCon();
				socketCon.setIppost(ipPost);
				socketCon.setZt(MyApplication.getZt());
				// Unlike findList, this option asks the server for a number, which is parsed from
				// the first reply element.
				socketCon.setOption("gyszlcoumnt");
				socketCon.setUsername(user.getUni());
				socketCon.setUni(cxfss.substring(cxfss.indexOf(".") + 1)
						+ " like '%" + quoteLiteral(key) + "%'");
				List<String> listcou = SocketConn.getsocketConn(socketCon,
						mcontext, true);
				if (listcou != null && listcou.size() > 0) {
					if (listcou.get(0).equals("失败")) {

					} else {
						try {
							// A reply that is not an integer is ignored and the count stays 0.
							gycount += Integer.parseInt(listcou.get(0));
						} catch (NumberFormatException one) {
						}
					}
				}
			}
		} else {
			String Sqlkhzl = CPZLTJ.getKhzl(key, mcontext);

			// With an empty local filter no query is run, so the count stays 0.
			if (!Sqlkhzl.equals("")) {

				sql = "(" + Sqlkhzl + ")";

				sql = nosale(sql, quanbu);

				String sqlString = "select count(*) as zs from GYSZL"
						+ user.getUni() + " as main where " + sql;
				try {
					db = getDB();
					cursor = db.rawQuery(sqlString, null);
					gycount += getCoumnt(cursor);
				} catch (NumberFormatException two) {
					two.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
					if (db != null) {
						db.close();
					}
				}
			}
		}

		return gycount;
	}

	/**
	 * Doubles each single quote so key stays inside the '%...%' literal: "a'b" becomes "a''b", and
	 * null becomes an empty string.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? "" : value.replace("'", "''");
	}

	/**
	 * Reads the zs column of the first row, or 0 when the cursor has no rows.
	 */
	private int getCoumnt(Cursor cursor) {
		return cursor.moveToNext() ? cursor.getInt(cursor.getColumnIndex("zs")) : 0;
	}

	/**
	 * Loads every gyslb row into a new KhorGysLB in table order; an exception is printed and the
	 * rows read so far are returned.
	 */
	public List<KhorGysLB> findgyslb() {
		List<KhorGysLB> khorgyslbs = new ArrayList<KhorGysLB>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		String sqlString = "select * from gyslb";

		try {
			db = getDB();
			cursor = db.rawQuery(sqlString, new String[] {});
			while (cursor.moveToNext()) {
				KhorGysLB gyslb = new KhorGysLB();
				gyslb.setDt(cursor.getString(cursor.getColumnIndex("dt")));
				gyslb.setJfbl(cursor.getString(cursor.getColumnIndex("jfbl")));
				gyslb.setLbcode(cursor.getString(cursor.getColumnIndex("lbcode")));
				gyslb.setLbname(cursor.getString(cursor.getColumnIndex("lbname")));
				gyslb.setParentkey(cursor.getString(cursor
						.getColumnIndex("parentkey")));
				gyslb.setUni(cursor.getString(cursor.getColumnIndex("uni")));
				gyslb.setXd(cursor.getInt(cursor.getColumnIndex("xd")));
				khorgyslbs.add(gyslb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			db.close();
		}

		return khorgyslbs;
	}

	/**
	 * Returns the row count of gyslb from the first result row; count(*) always yields one row, so
	 * the return inside the loop runs at most once.
	 */
	public int findSize() {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		int size = 0;
		String sqlString = "select count(*) as counts from gyslb";

		try {
			db = getDB();
			cursor = db.rawQuery(sqlString, new String[] {});
			// Returning inside the loop still runs the finally block, so the cursor and connection
			// are closed on this path too.
			while (cursor.moveToNext()) {
				size = cursor.getInt(cursor.getColumnIndex("counts"));
				return size;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			db.close();
		}

		return size;

	}
}
