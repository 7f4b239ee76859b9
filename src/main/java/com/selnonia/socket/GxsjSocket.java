/*
 * Migrates tables in local SQLite databases, mostly the file F, by renaming a table to a _temp_
 * name, creating the new layout, copying the rows across and dropping the temp table. Each rebuild
 * runs in one transaction while holding _writeLock, so a failed step rolls the whole rebuild back
 * and writers using that lock cannot interleave. When another thread holds the database lock, the
 * method sleeps one second and calls itself again; Java monitors are reentrant, so the nested call
 * can take _writeLock again. Both addTable overloads, create and getdeleteView run a single
 * statement with no transaction.
 */
package com.selnonia.socket;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;

import java.io.File;

public class GxsjSocket extends LSXSD implements Variables {

	// Rebuilds the cxfilebt table with the current column set
	public static void updateCreate() {
		synchronized (_writeLock) {
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(F,
					null);
			try {
				if (!db.isDbLockedByOtherThreads()) {
					db.beginTransaction();
					getupdate(db);
					db.setTransactionSuccessful();
				} else {
					// Each retry opens its own handle while this one stays open until the nested
					// call returns; retries go on with no limit while the lock is held elsewhere.
					Thread.sleep(1000);
					updateCreate();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Without setTransactionSuccessful, ending here rolls back, so after an exception
				// cxfilebt stays as it was and the error is only printed.
				if (db.inTransaction()) {
					db.endTransaction();
				}
				if (db != null) {
					db.close();
				}
			}
		}
	}

	// Renames the old table, creates the new one, copies the rows and drops the old one
	private static void getupdate(SQLiteDatabase db) {
		String temptable = "_temp_cxfilebt";
		String tablename = "cxfilebt";
		String createtablesql = "create table if not exists cxfilebt(uni varchar(20),rq varchar(20),hth varchar(20),hh varchar(20),dh varchar(20),cxkh varchar(20),"
				+ "khbh varchar(20),khmc varchar(20),sdt varchar(20),edt varchar(20),cxcp varchar(20),"
				+ "zsl varchar(20),zje varchar(20),zslmode varchar(20),pnum varchar(20),zsmode varchar(20),"
				+ "moreandmore varchar(20),xd varchar(20),dt varchar(20),status varchar(20),bznr varchar(20),"
				+ "zdr varchar(20),xgr varchar(20),shr varchar(20),djbz varchar(20),one varchar(20),"
				+ "zjekl varchar(20),djjgfsxh varchar(20),ckjgfsxh varchar(20),dxms varchar(20),cxpms varchar(20),"
				+ "zspms varchar(20),zsfy varchar(20),repdj varchar(20),addzsp varchar(20),repzss varchar(20),"
				+ "jzbz varchar(20),zpjgfsxh varchar(20),zspvalue varchar(20),prtnum varchar(20),xsfy varchar(20),"
				+ "cgfy varchar(20),calccxfy varchar(20),sldw varchar(20),xm varchar(20),fjxq varchar(20),"
				+ "cxkhfield varchar(20),shtdt varchar(20),ehtdt varchar(20),xgsl varchar(20),fdkl varchar(20),"
				+ "zlxs varchar(20),xldh varchar(20),partdh varchar(20),partcode varchar(20),"
				+ "cxlx varchar(20),recmd varchar(20))";
		// The INSERT has no column list, so the SELECT must name the columns in the same order as
		// the create statement; a column missing from the old table makes the copy fail and the
		// rebuild roll back.
		String cpkhsql = "INSERT INTO "
				+ tablename
				+ " SELECT uni,rq,hth,hh,dh,cxkh,khbh,khmc,sdt,edt,cxcp,zsl,zje,zslmode,pnum,"
				+ "zsmode,moreandmore,xd,dt,status,bznr,zdr,xgr,shr,djbz,one,zjekl,djjgfsxh,"
				+ "ckjgfsxh,dxms,cxpms,zspms,zsfy,repdj,addzsp,repzss,jzbz,zpjgfsxh,zspvalue,prtnum,"
				+ "xsfy,cgfy,calccxfy,sldw,xm,fjxq,cxkhfield,shtdt,ehtdt,xgsl,fdkl,zlxs,xldh,partdh,"
				+ "partcode,cxlx,recmd FROM " + temptable;
		// Renaming first frees the name cxfilebt, so the "if not exists" create below builds the
		// new layout instead of being skipped.
		db.execSQL("ALTER TABLE " + tablename + " RENAME TO " + temptable);
		db.execSQL(createtablesql);
		db.execSQL(cpkhsql);
		db.execSQL("DROP TABLE " + temptable);
	}

	// Rebuilds the khzb table with the added columns
	public static void updateKHZB() {
		synchronized (_writeLock) {
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(F,
					null);
			try {
				if (!db.isDbLockedByOtherThreads()) {
					db.beginTransaction();
					getupdatekhzb(db);
					db.setTransactionSuccessful();
				} else {
					Thread.sleep(1000);
					updateKHZB();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db.inTransaction()) {
					db.endTransaction();
				}
				if (db != null) {
					db.close();
				}
			}
		}
	}

	// New columns are filled with empty strings
	private static void getupdatekhzb(SQLiteDatabase db) {
		String temptable = "_temp_khzb";
		String tablename = "khzb";
		String createtablesql = "create table if not exists khzb ("
				+ "khbh varchar(20),xset varchar(20),yset varchar(20),status varchar(20),khmc varchar(20),address varchar(20),"
				+ "lxr varchar(20),phone varchar(20),uni varchar(20),ywy varchar(20))";
		// Columns map by position: khbh, xset, yset and status are copied, and the six new columns
		// khmc through ywy each receive "".
		String cpkhsql = "INSERT INTO "
				+ tablename
				+ " SELECT khbh,xset,yset,status,"
				+ "\"\",\"\",\"\",\"\",\"\",\"\" FROM " + temptable;
		db.execSQL("ALTER TABLE " + tablename + " RENAME TO " + temptable);
		db.execSQL(createtablesql);
		db.execSQL(cpkhsql);
		db.execSQL("DROP TABLE " + temptable);
	}

	// Rebuilds the jgfsxh table of each given prefix
	public static void updateJGFS(String[] username) {
		synchronized (_writeLock) {
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(F,
					null);
			try {
				if (!db.isDbLockedByOtherThreads()) {
					db.beginTransaction();
					// All prefixes share one transaction, so a failure on any of them, such as a
					// missing table, also undoes those already rebuilt; an empty array commits
					// with no change.
					for (int i = 0; i < username.length; i++) {
						getupdatejgfs(db, username[i]);
					}
					db.setTransactionSuccessful();
				} else {
					Thread.sleep(1000);
					updateJGFS(username);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db.inTransaction()) {
					db.endTransaction();
				}
				if (db != null) {
					db.close();
				}
			}
		}
	}

	// Adds the JGBZ column, filled with empty strings
	private static void getupdatejgfs(SQLiteDatabase db, String tablename) {
		// A prefix "abc" gives table abcjgfsxh and temp table _temp_abcjgfsxh.
		tablename = tablename + "jgfsxh";
		String temptable = "_temp_" + tablename;
		// uni is a NOT NULL primary key here, so old rows with a null or repeated uni make the
		// copy fail.
		String createtablesql = "create table if not exists " + tablename
				+ " (uni varchar primary key NOT NULL, JGFSXH integer, "
				+ "JGFSMC varchar(200),JGBZ varchar(200))";
		String cpkhsql = "INSERT INTO " + tablename
				+ " SELECT uni,JGFSXH,JGFSMC,\"\" FROM " + temptable;
		db.execSQL("ALTER TABLE " + tablename + " RENAME TO " + temptable);
		db.execSQL(createtablesql);
		db.execSQL(cpkhsql);
		db.execSQL("DROP TABLE " + temptable);
	}

	// Rebuilds a table from the given create and insert statements
	public static void updateUSER(String zlmc, String createtable, String intab,
			File db) throws Exception {
		// Unlike the fixed migrations, exceptions propagate after finally rolls back, so the
		// caller learns that the rebuild failed.
		synchronized (_writeLock) {
			SQLiteDatabase sd = SQLiteDatabase.openOrCreateDatabase(db, null);
			try {
				if (!sd.isDbLockedByOtherThreads()) {
					sd.beginTransaction();
					// zlmc names the table to rebuild, and intab must read from _temp_ plus that
					// name, because that is where getupdateuser moves the old rows.
					getupdateuser(sd, zlmc, createtable, intab);
					sd.setTransactionSuccessful();
				} else {
					Thread.sleep(1000);
					updateUSER(zlmc, createtable, intab, db);
				}
			} finally {
				if (sd.inTransaction()) {
					sd.endTransaction();
				}
				if (sd != null) {
					sd.close();
				}
			}
		}
	}

	// Runs a create statement
	public static void addTable(String name, File db) throws Exception {
		// name is a whole SQL statement, not a table name; errors are printed and swallowed.
		synchronized (_writeLock) {
			SQLiteDatabase sd = SQLiteDatabase.openOrCreateDatabase(db, null);
			try {
				sd.execSQL(name);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (sd != null) {
					sd.close();
				}
			}
		}
	}

	// Adds a column to a table
	public static void addTable(String record, String name, File db) {
		// Builds ALTER TABLE record ADD name; for example, record "khzb" with name "memo
		// varchar(20)" adds that column. Adding a column that already exists throws, and the error
		// is only printed; this overload does not take _writeLock.
		SQLiteDatabase sd = SQLiteDatabase.openOrCreateDatabase(db, null);
		try {
			sd.execSQL("ALTER TABLE " + record + " ADD " + name);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sd != null) {
				sd.close();
			}
		}
	}

	public static void create(String sql) {
		// Runs any statement against F without _writeLock or a transaction, and only prints
		// errors.
		SQLiteDatabase sd = SQLiteDatabase.openOrCreateDatabase(F, null);
		try {
			sd.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sd != null) {
				sd.close();
			}
		}
	}

	// A leftover temp table from an earlier run is dropped first
	private static void getupdateuser(SQLiteDatabase db, String temptable,
			String createtablesql, String cpkhsql) {
		try {
			// If no such table exists, the SQLException is ignored so the rename below can use the
			// name.
			db.execSQL("DROP TABLE _temp_" + temptable);
		} catch (SQLException e) {
		}
		// SQL errors in these steps are printed here and rethrown.
		try {
			db.execSQL("ALTER TABLE " + temptable + " RENAME TO _temp_"
					+ temptable);
			db.execSQL(createtablesql);
			db.execSQL(cpkhsql);
			db.execSQL("DROP TABLE _temp_" + temptable);
		} catch (SQLException e) {
			e.printStackTrace();
			// Rethrown so updateUSER ends the transaction without success, which rolls back the
			// rename and copy.
			throw e;
		}
	}

	// Empties a table by dropping and recreating it
	public static void deleteUSER(String tablename, String createtablesql)
			throws Exception {
		synchronized (_writeLock) {
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(F,
					null);
			try {
				if (!db.isDbLockedByOtherThreads()) {
					db.beginTransaction();
					getdeleteTable(db, tablename, createtablesql);
					db.setTransactionSuccessful();
				} else {
					Thread.sleep(1000);
					deleteUSER(tablename, createtablesql);
				}
			} finally {
				if (db.inTransaction()) {
					db.endTransaction();
				}
				if (db != null) {
					db.close();
				}
			}
		}
	}

	private static void getdeleteTable(SQLiteDatabase db, String tablename,
			String createtablesql) {
		// DROP TABLE has no IF EXISTS, so a missing table throws here, nothing is created and
		// deleteUSER passes the error on.
		db.execSQL("DROP TABLE " + tablename);
		db.execSQL(createtablesql);
	}

	public static void getdeleteView(File dbFile, String tablename) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		try {
			// IF EXISTS makes a missing view a no-op; other errors propagate once the database is
			// closed.
			db.execSQL("Drop View If Exists " + tablename);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public static void createxsdbz() {
		synchronized (_writeLock) {
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(F,
					null);
			try {
				if (!db.isDbLockedByOtherThreads()) {
					db.beginTransaction();
					// "if not exists" means calling this again leaves an existing xsdbz and its
					// rows untouched.
					db.execSQL("create table if not exists xsdbz(DH varchar(10),bz varchar(255))");
					db.setTransactionSuccessful();
				} else {
					Thread.sleep(1000);
					createxsdbz();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db.inTransaction()) {
					db.endTransaction();
				}
				if (db != null) {
					db.close();
				}
			}
		}
	}

}
