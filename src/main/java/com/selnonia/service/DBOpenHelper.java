/*
 * Creates the app's storage locations and SQLite schemas. The constructor makes sure the PATH and
 * Crash directories and the files C and XT exist. onCreate() then builds one table set through
 * getDB(C) and a second through getDB(XT). onCreate(File) builds a larger table set in any given
 * file, including a row table, a bz table and two indexes for each name in xsds, while CreateIndex
 * drops and rebuilds indexes named table_column, the same naming that onCreate(File) uses. Every
 * table statement uses "if not exists", so rerunning a method leaves existing tables and their
 * rows untouched, and each schema method gets, uses and closes its own connection.
 */
package com.selnonia.service;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.Variables;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Inherits getDB from GetSQLdatebase and takes PATH, C, XT, Crash, xsds, xsdForeignKey and xsdbzs
 * from Variables or the superclass; it declares no fields of its own.
 */
public class DBOpenHelper extends GetSQLdatebase implements Variables {

	/**
	 * Only checks and creates, never deletes or truncates, so building the helper again on a
	 * device that already has these paths changes nothing. I/O failures are printed and swallowed,
	 * so construction does not throw for them.
	 */
	public DBOpenHelper() {
		// The directory comes first because File.createNewFile throws IOException instead of
		// creating missing parent directories; a false result from mkdirs is not checked.
		if (!PATH.exists())
			PATH.mkdirs();
		// createNewFile makes an empty file; if it throws IOException, the trace is printed and
		// the constructor goes on to the next check.
		if (!C.exists())
			try {
				C.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		if (!XT.exists())
			try {
				XT.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		// Crash is a path string, so a new File is built once for the existence check and again
		// for mkdirs.
		if (!new File(Crash).exists())
			new File(Crash).mkdirs();
	}

	/**
	 * Returns true when the file is absent, meaning it still has to be created; an existing
	 * directory at that path also counts as existing and gives false.
	 */
	public boolean isCreate(File file) {
		return !file.exists();
	}

	/**
	 * Works in two phases, first through getDB(C) and then, after a 500 ms pause, through
	 * getDB(XT). An SQLException in either phase skips that phase's remaining statements and is
	 * printed, the connection is still closed in finally, and the second phase runs even if the
	 * first one failed.
	 */
	public void onCreate() {
		SQLiteDatabase db = null;
		try {
			// db stays null if getDB itself throws an SQLException, which is why the finally block
			// checks for null before closing.
			db = getDB(C);
			// 定位信息
			db.execSQL("create table if not exists location (uni varchar primary key NOT NULL,ldt Datetime,xset varchar ,"
					+ "yset varchar,send integer,radius varchar,speed varchar,drift varchar,bz)");
			// 客户临时档案
			db.execSQL("create table if not exists client (uni varchar primary key NOT NULL,dh varchar,khbh varchar,khmc varchar,lxdh varchar,lxr varchar,"
					+ "xset varchar ,yset varchar,zcxh varchar,send integer)");
			// 客户拜访轨迹
			db.execSQL("create table if not exists ywbft(uni varchar primary key NOT NULL,rq varchar,dh varchar,khbh varchar,khmc varchar,"
					+ "bfmd varchar,bfjg varchar,hxdt varchar,edt varchar,send integer)");
			// 设置
			db.execSQL("create table if not exists settings (name varchar primary key NOT NULL,title,content)");
			// Columns declared with no type, such as dh and khuni, have no type affinity in
			// SQLite, so each value keeps the storage class it was inserted with.
			db.execSQL("create table if not exists zxdz (id integer primary key NOT NULL,dh,khuni,mdys,mxname,bx,btname)");
			// AUTOINCREMENT on the integer primary key stops SQLite from reusing an id, even after
			// the row with the largest id is deleted; zid is a plain integer column with no
			// constraint.
			db.execSQL("create table if not exists zxdzms (id integer PRIMARY KEY autoincrement,zid integer,dh,"
					+ "photo blob,dt,xset,yset,khuni)");
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		SQLiteDatabase xtsd = null;
		try {
			// The pause runs after the first connection is closed and before the second is
			// obtained; if it is interrupted, the trace is printed, the interrupt flag stays
			// cleared, and table creation continues.
			Thread.sleep(500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		try {
			xtsd = getDB(XT);
			// 系统设置
			xtsd.execSQL("create table if not exists sysset (name varchar primary key NOT NULL,nvalue integer,cvalue varchar(200))");
			xtsd.execSQL("create table if not exists data (name varchar primary key NOT NULL,nvalue integer,cvalue varchar(200))");
			// 系统状态
			xtsd.execSQL("create table if not exists xtzt (uni varchar,sysname varchar,dataname varchar)");
			xtsd.execSQL("create table if not exists cxfs (uni varchar primary key NOT NULL,value,valuech,status,bz,checks)");
			xtsd.execSQL("create table if not exists kdbutton (uni varchar primary key NOT NULL,value,hh,checks,status,bz)");
			xtsd.execSQL("create table if not exists report(uni varchar primary key NOT NULL,bblx,value,ms)");
			xtsd.execSQL("create table if not exists keyset(key varchar primary key NOT NULL,value,description,dt)");
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (xtsd != null)
				xtsd.close();
		}
	}

	/**
	 * Creates the file if it is missing, then issues every table and index statement through a
	 * single connection. Unlike onCreate(), it catches any Exception, not only SQLException, so a
	 * failure at any statement stops all later ones but the connection is still closed.
	 */
	public void onCreate(File curFile) {
		if (!curFile.exists())
			try {
				// An IOException here is only printed; getDB is still called with the same file
				// afterwards.
				curFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		SQLiteDatabase db = null;
		try {
			db = getDB(curFile);

			db.execSQL("create table if not exists sysset (name varchar primary key NOT NULL,nvalue integer,cvalue varchar(200))");
			// Only khbh is the primary key; uni is not unique here. SQLite does not enforce
			// varchar(20) lengths and stores longer text unchanged. lxr, lxdh and khdz are
			// declared blob, so their values are stored as given, with no conversion to text.
			db.execSQL("create table if not exists khzl(uni varchar,bb varchar(20),bznr varchar(20),cardpass varchar(20),cgdh varchar(20),csrq varchar(20),cwdh varchar(20),ddrq varchar(20),ddxh varchar(20),dt varchar(20),email varchar(20),hh varchar(20),hide varchar(20),hidedt varchar(20),hl varchar(20),http varchar(20),hygs varchar(20),hygsdh varchar(20),hygsdz varchar(20),hygslxr varchar(20),jfbl varchar(20),jfye varchar(20),jhcs varchar(20),jhdz varchar(20),jhrq varchar(20),jhzq varchar(20),jsrq varchar(20),khbh varchar(20) primary key NOT NULL,khh varchar(20),khjc varchar(20),khmc varchar(20),khsm1 varchar(20),khsm2 varchar(20),khsm3 varchar(20),kl varchar(20),lbcode varchar(20),lbname varchar(20),lddrq varchar(20),line varchar(20),mrjgfa varchar(20),mrkw varchar(20),nosale varchar(20),pym varchar(20),qmje varchar(20),qymc varchar(20),shr varchar(20),shuih varchar(20),shuil varchar(20),snm varchar(20),wbh varchar(20),wbm varchar(20),xd varchar(20),xsxh varchar(20),xyed varchar(20),yhzh varchar(20),yjje varchar(20),yjts varchar(20),yshk varchar(20),ywy varchar(20),zcxh varchar(20),zjm varchar(20),zkh varchar(20),zldt varchar(20),zllx varchar(20),xset varchar(20),yset varchar(20),lxkh varchar(20),lxr blob,lxdh blob,khdz blob,status)");
			// The key column khbh has no declared type, so it keeps whatever storage class is
			// inserted: text '1' and integer 1 count as two different keys.
			db.execSQL("create table if not exists gyszl (uni varchar,xd,hh,dt,lbcode,lbname,qymc,line,zllx,khbh primary key NOT NULL,khjc,khmc,zjm,xyed,yjts,jsrq,snm,"
					+ "bznr,bb,hl,shuil,kl,qmje,yshk,yjje,jgfsxh,ywy,kwbh,jhzq,jhrq,csrq,jhcs,nosale,yhzh,"
					+ "shuih,khh,jhdz,http,email,jfbl,jfye,hidedt,shr,hygs,hygsdz,hygsdh,hygslxr,pym,wbm,wbh,khsm1,khsm2,khsm3,zkh,ddrq,zcxh,"
					+ "zldt,cgdh,cwdh,hide,ddxh,xsxh,lddrq,khm,yyjkrq,yjdh,lyr,tohttp,lxkh,lxdh blob,lxr blob,khdz blob)");
			// cpbh is this table's primary key, which lets the REFERENCES cpzl(CPBH) clauses in
			// later tables point at it. SQLite matches column names without regard to case, and it
			// does not need the parent table to exist when a child table is created.
			db.execSQL("create table if not exists cpzl (uni varchar,cbdj varchar(20),cd varchar(20),ckjj varchar(20),"
					+ "ckjjdw varchar(20),cpbh varchar(20) primary key NOT NULL,cpuni varchar(20),dw varchar(20),dw2 varchar(20),dw1 varchar(20),"
					+ "gg varchar(20),bzgg varchar(20),hsgx varchar(20),ldj varchar(20),pm varchar(20),tm varchar(20),ys varchar(20),zmkc varchar(20),"
					+ "zmkc2 varchar(20),pym varchar(20),kwbh varchar(20),ysmx varchar(20),ggmx varchar(20),sequence varchar(20),dt varchar(20),xd varchar(20),"
					+ "rep varchar(20),lbcode varchar(20),lbname varchar(20),dtm varchar(20),pp varchar(20),hsgx1 varchar(20),zdkc varchar(20),"
					+ "zgkc varchar(20),kcdw varchar(20),bzq varchar(20),thday varchar(20),thl varchar(20),zllx varchar(20),khbh varchar(20),"
					+ "khmc varchar(20),bznr varchar(20),kwmx varchar(20),qyph varchar(20),nosale varchar(20),tjsp varchar(20),packet varchar(20),"
					+ "hide varchar(20),season varchar(20),sm varchar(20),zzp varchar(20),zsp varchar(20),cxj varchar(20),cxjdw varchar(20),"
					+ "lowdj varchar(20),djdw varchar(20),wbm varchar(20),wbh varchar(20),setndj varchar(20),hidedt varchar(20),vlsize varchar(20),"
					+ "cl varchar(20),ldt varchar(20),csjhrq varchar(20),cxdh varchar(20),jhrq varchar(20),hidedate varchar(20),cpsm1 varchar(20),"
					+ "cpsm2 varchar(20),cpsm3 varchar(20),lowdjdw varchar(20),zppacket varchar(20),zldt varchar(20),gysdh varchar(20),qttm varchar(20),"
					+ "fzdw varchar(20),sxj varchar(20),ggjl varchar(20),djsm varchar(20),bdtm varchar(20),jfbl varchar(20),nozk varchar(20),"
					+ "keyword varchar(20),in_bpdj,in_lpdj,in_spdj,out_bpdj,out_lpdj,out_spdj,qmkc,zzmkc,packetdw,status,cksj blob,cksjdw varchar(20),"
					+ "yhj blob,yhjdw varchar(20),lsj blob,lsjdw varchar(20),qtj1 blob,qtjdw1 varchar(20),qtj2 blob,qtjdw2 varhchar(20),"
					+ "qtj3 blob,qtjdw3 varchar(20),qtj4 blob,qtjdw4 varchar(20),qtj5 blob,qtjdw5 varchar(20),qtj6 blob,qtjdw6 varchar(20),"
					+ "ndj blob,ndjdw varchar(20),maincp varchar(20),maincpms varchar(20),pyszm varchar(20))");
			db.execSQL("create table if not exists limitmount (name varchar primary key NOT NULL,nvalue integer,cvalue varchar(200),dvalue,bitvalue,longvalue,dt)");
			// Square brackets quote identifiers in SQLite. Every column of dh is untyped and there
			// is no primary key, so duplicate rows are accepted.
			db.execSQL("create table if not exists dh ([HH],[DH],[ZH],[DJBZ],[DJMC],[FROMTB],[TOPZ],[AUTOPZ],[KCLX],[KCDC],[KCTS],[DJTS],[ZKDC],[ZKLX],[XSLS],[CGLS],[SLDC],[ZEROSL],[TZNDJ],[REPDJ],[LASTKL],[SAVEASHH],[MLKW],[MLBB],[MLHL],[MLSHUIL],[MLJGFSXH],[ZSJGFSXH],[USJGFSXH],[GDFJXM],[KHDDSOURCE],[DJDC],[JSCBDJ],[ADDPH],[INACT],[PRTNUM],[SKDC],[PAYMENT],[DT],[PARTCODE],[FLMC],[MENUTYPE],[QYKL],[QYJSDJ],[QYZRJE],[QYBSSL],[REPAIRJE],[SAVEPDA],[SHSET],[ZSKW])");
			db.execSQL("create table if not exists xsdbz(DH varchar(10),bz varchar(255),status varchar(255))");
			db.execSQL("create table if not exists xtzt (uni varchar,sysname varchar,dataname varchar)");
			db.execSQL("create table if not exists user (uni varchar primary key NOT NULL,usercode varchar,"
					+ "username varchar,systype varchar,sysname varchar,userforzl varchar,userphone varchar,ndj varchar,gdj varchar)");
			db.execSQL("create table if not exists cxfilebt(uni varchar(20),rq varchar(20),hth varchar(20),hh varchar(20),dh varchar(20),cxkh varchar(20),"
					+ "khbh varchar(20),khmc varchar(20),sdt varchar(20),edt varchar(20),cxcp varchar(20),zsl varchar(20),zje varchar(20),zslmode varchar(20),"
					+ "pnum varchar(20),zsmode varchar(20),moreandmore varchar(20),xd varchar(20),dt varchar(20),status varchar(20),bznr varchar(20),"
					+ "zdr varchar(20),xgr varchar(20),shr varchar(20),djbz varchar(20),one varchar(20),zjekl varchar(20),djjgfsxh varchar(20),"
					+ "ckjgfsxh varchar(20),dxms varchar(20),cxpms varchar(20),zspms varchar(20),zsfy varchar(20),repdj varchar(20),addzsp varchar(20),"
					+ "repzss varchar(20),jzbz varchar(20),zpjgfsxh varchar(20),zspvalue varchar(20),prtnum varchar(20),xsfy varchar(20),cgfy varchar(20),"
					+ "calccxfy varchar(20),sldw varchar(20),xm varchar(20),fjxq varchar(20),cxkhfield varchar(20),shtdt varchar(20),ehtdt varchar(20),"
					+ "xgsl varchar(20),fdkl varchar(20),zlxs varchar(20),xldh varchar(20),partdh varchar(20),partcode varchar(20),cxlx varchar(20),"
					+ "recmd varchar(20))");

			// Foreign keys, including ON UPDATE CASCADE, take effect only when enforcement is
			// switched on for the connection. With it on, changing a cpzl cpbh from 'A1' to 'A2'
			// rewrites 'A1' to 'A2' in the matching cxfile rows. The same clause appears in
			// cxfilefj, cpzlphoto, cgdd_db, newxsd_db, jsjtxsd_db, cgthxsd_db, packet, pdd, pddbt,
			// djph, jxph and each table built from xsds.
			db.execSQL("create table if not exists cxfile(uni varchar(20) primary key NOT NULL,hh varchar(20),rq varchar(20),dh varchar(20),"
					+ "cpbh REFERENCES cpzl(CPBH) ON UPDATE CASCADE,olddj varchar(20),dj varchar(20),sl varchar(20),je varchar(20)," + "kl varchar(20),ckdj varchar(20),xssl varchar(20),yxsl varchar(20),"
					+ "djdw varchar(20),xd varchar(20),dt varchar(20),dw varchar(20),djbz varchar(20),xzhl varchar(20),khbh varchar(20),whje varchar(20)," + "nhje varchar(20),cbdj varchar(20),ddsp varchar(20),xldh varchar(20),partdh varchar(20),"
					+ "yxls varchar(20),partcode varchar(20),cxlx varchar(20),recmd varchar(20),status varchar(20))");
			db.execSQL("create table if not exists cxfilefj(uni varchar(20) primary key NOT NULL,hh varchar(20),rq varchar(20),dh varchar(20),"
					+ "cpbh REFERENCES cpzl(CPBH) ON UPDATE CASCADE,dj varchar(20),shsl varchar(20),sl varchar(20),xssl varchar(20),yxsl varchar(20),"
					+ "djdw varchar(20),xd varchar(20),dt varchar(20),dw varchar(20),djbz varchar(20),tmp varchar(20),khbh varchar(20),whje varchar(20),"
					+ "nhje varchar(20),cbdj varchar(20),ddsp varchar(20),zsms varchar(20),xldh varchar(20),partdh varchar(20),yxls varchar(20),partcode varchar(20))");
			db.execSQL("create table if not exists cxfilefy(uni varchar(20) primary key NOT NULL,hh varchar(20),rq varchar(20),dh varchar(20),"
					+ "kmbh varchar(20),khbh varchar(20),je varchar(20),whje varchar(20),nhje varchar(20),shsl varchar(20),"
					+ "xd varchar(20),dt varchar(20),yxje varchar(20),djdw varchar(20),dw varchar(20),partdh varchar(20),partcode varchar(20),zsms varchar(20),kmmc varchar(20))");
			db.execSQL("create table if not exists cpzlphoto (uni varchar primary key NOT NULL,cpbh REFERENCES cpzl(CPBH) ON UPDATE CASCADE,filename varchar(20),ms varchar(20),dt varchar(20),photo blob,ntype)");
			db.execSQL("create table if not exists khzb (khbh varchar(20),xset varchar(20),yset varchar(20),status varchar(20),khmc varchar(20),address varchar(20),lxr varchar(20),"
					+ "phone varchar(20),uni varchar(20),ywy varchar(20),zjm varchar(20),username varchar(20),userpass varchar(20),jgfsxh varchar(20),khqy varchar(20))");
			// 采购订单临时档
			db.execSQL("create table if not exists cgdd_db (uni varchar primary key NOT NULL,zh varchar(20),hh int,dh varchar(20),rq varchar(20),ddbh varchar(20)," +
					"hth varchar(20),zllx varchar(20),khbh varchar(20),kwbh varchar(20),kwmx varchar(20),cpbh REFERENCES cpzl(CPBH) ON UPDATE CASCADE,cpuni varchar(20),cusbh varchar(20),cuspm varchar(20),hsgx varchar(20)," +
					"sl2 varchar(20),sl varchar(20),zsl varchar(20),thsl varchar(20),wgsl varchar(20),lj varchar(20),dj varchar(20)," +
					"bzsj varchar(20),djdw varchar(20),je varchar(20),kl varchar(20),bb varchar(20),hl varchar(20),shuil varchar(20)," +
					"ph varchar(20),cbdj varchar(20),ckjj varchar(20),ndj varchar(20),jsdj varchar(20),zrje varchar(20),zdr varchar(20)," +
					"xgr varchar(20),shr varchar(20),cx varchar(20),xm varchar(20),xd varchar(20),dt datetime,qyph varchar(20)," +
					"jgfsxh varchar(20),djbz varchar(20),cxdh varchar(20),xzhl varchar(20),updj varchar(20),zsp varchar(20),partcode varchar(20)," +
					"pagnum varchar(20),sgdj varchar(20),jhbz varchar(20),wgbz varchar(20),jhrq varchar(20),shrq varchar(20),packet varchar(20),pje varchar(20)," +
					"fdkl varchar(20),phh varchar(20),partdh varchar(20),tjp varchar(20),fzsl varchar(20),bssl varchar(20),jlgg varchar(20)," +
					"nozk varchar(20),bszr varchar(20),khdh varchar(20),flmc varchar(20),vth varchar(20),oldsl varchar(20), oldsl2 varchar(20),phmx varchar(20),status,ddsl)");
			// The next two statements repeat this column list exactly for jsjtxsd_db and
			// cgthxsd_db. Each is keyed by uni, and all columns except uni and cpbh are untyped.
			db.execSQL("create table if not exists newxsd_db (uni varchar primary key NOT NULL,[zh],[hh],[phh],[dh],[partdh],[khdh],[ddrq],[rq],[ddbh],[hth],[zllx],[khbh],[kwbh],[kwmx],cpbh REFERENCES cpzl(CPBH) ON UPDATE CASCADE,[cusbh],[cuspm],[hsgx]," +
					"[sl2],[sl],[zsl],[wgsl],[thsl],[cxsl],[lj],[dj],[bzsj],[sgdj],[djdw],[je],[kl],[bb],[hl],[shuil],[ph],[cbdj]," +
					"[jsdj],[zrje],[zdr],[xgr],[shr],[cx],[xm],[xd],[dt],[qyph],[jgfsxh],[djbz],[cxdh],[sjthsl],[xzhl],[updj]," +
					"[zsp],[tjp],[nozk],[zzp],[zzdh],[thyy],[partcode],[ckjj],[ndj],[jhrq],[shrq],[pagnum],[hsr],[wgbz],[jhbz]," +
					"[fph],[fprq],[packet],[pje],[yjdh],[boxid],[fdkl],[notzx],[fzsl],[bssl],[jlgg],[bszr]," +
					"[flmc],[fromtype],[bcdd],[vth],[cusmc],[ddsl],[allowqyph],[fzdj],[fzje],[czje],[oldsl],[oldsl2],[phmx])");
			
			db.execSQL("create table if not exists jsjtxsd_db (uni varchar primary key NOT NULL,[zh],[hh],[phh],[dh],[partdh],[khdh],[ddrq],[rq],[ddbh],[hth],[zllx],[khbh],[kwbh],[kwmx],cpbh REFERENCES cpzl(CPBH) ON UPDATE CASCADE,[cusbh],[cuspm],[hsgx]," +
					"[sl2],[sl],[zsl],[wgsl],[thsl],[cxsl],[lj],[dj],[bzsj],[sgdj],[djdw],[je],[kl],[bb],[hl],[shuil],[ph],[cbdj]," +
					"[jsdj],[zrje],[zdr],[xgr],[shr],[cx],[xm],[xd],[dt],[qyph],[jgfsxh],[djbz],[cxdh],[sjthsl],[xzhl],[updj]," +
					"[zsp],[tjp],[nozk],[zzp],[zzdh],[thyy],[partcode],[ckjj],[ndj],[jhrq],[shrq],[pagnum],[hsr],[wgbz],[jhbz]," +
					"[fph],[fprq],[packet],[pje],[yjdh],[boxid],[fdkl],[notzx],[fzsl],[bssl],[jlgg],[bszr]," +
					"[flmc],[fromtype],[bcdd],[vth],[cusmc],[ddsl],[allowqyph],[fzdj],[fzje],[czje],[oldsl],[oldsl2],[phmx])");
			
			db.execSQL("create table if not exists cgthxsd_db (uni varchar primary key NOT NULL,[zh],[hh],[phh],[dh],[partdh],[khdh],[ddrq],[rq],[ddbh],[hth],[zllx],[khbh],[kwbh],[kwmx],cpbh REFERENCES cpzl(CPBH) ON UPDATE CASCADE,[cusbh],[cuspm],[hsgx]," +
					"[sl2],[sl],[zsl],[wgsl],[thsl],[cxsl],[lj],[dj],[bzsj],[sgdj],[djdw],[je],[kl],[bb],[hl],[shuil],[ph],[cbdj]," +
					"[jsdj],[zrje],[zdr],[xgr],[shr],[cx],[xm],[xd],[dt],[qyph],[jgfsxh],[djbz],[cxdh],[sjthsl],[xzhl],[updj]," +
					"[zsp],[tjp],[nozk],[zzp],[zzdh],[thyy],[partcode],[ckjj],[ndj],[jhrq],[shrq],[pagnum],[hsr],[wgbz],[jhbz]," +
					"[fph],[fprq],[packet],[pje],[yjdh],[boxid],[fdkl],[notzx],[fzsl],[bssl],[jlgg],[bszr]," +
					"[flmc],[fromtype],[bcdd],[vth],[cusmc],[ddsl],[allowqyph],[fzdj],[fzje],[czje],[oldsl],[oldsl2],[phmx])");
			
			db.execSQL("create table if not exists khlb (uni varchar primary key NOT NULL,xd,dt,parentkey,lbname,lbcode,jfbl)");
			db.execSQL("create table if not exists gyslb (uni varchar primary key NOT NULL,xd,dt,parentkey,lbname,lbcode,jfbl)");
			db.execSQL("create table if not exists cplb (uni varchar primary key NOT NULL,parentkey,lbname,jjgx,dt,xd,lbcode,jfbl)");
			db.execSQL("create table if not exists zxd(uni varchar primary key NOT NULL,cpuni,xh,sl2,sl,ddbh,dt)");
			db.execSQL("create table if not exists skfs([UNI] varchar primary key NOT NULL,[KMBH],[KMMC],[XD],[DT],[JE],[ZPRQ],[DZRQ],[ZPH],[ZPBZNR],[INZPH],[INPASS],[ZRJE],[NOODD],[XGMC],[PROP],[NTYPE])");
			db.execSQL("create table if not exists kmbm([UNI] varchar primary key NOT NULL,[XD],[DT],[KMBH],[KMMC],[FULLKMMC],[JD],[LBCODE],[LBNAME],[XGZL],[PROP],[ZJM],[JB],[WBDM],[QCYE],[JFJE],[DFJE],[QMYE],[HIDEDT],[ZLDT],[NOSALE],[HIDE])");
			db.execSQL("create table if not exists zyk([uni] varchar primary key NOT NULL,[xd],[dt],[lbcode],[lbname],[zjm])");
			db.execSQL("create table if not exists imagedb (uni,dt,xd,khuni,ptype,bznr,zdr,xset,yset,image blob,status,dh,khbh,rq)");
			db.execSQL("create table if not exists djfj(fjbh,fjmc,type,fy,aplidj,je,xd,dt)");
			//插入软件使用的dll的资料
			db.execSQL("create table if not exists software(uni varchar primary key NOT NULL,djmc,pid,mk)");
			db.execSQL("create table if not exists xztj(uni,starttime,endtime,bz,tms)");
			db.execSQL("create table if not exists bzwsm(uni,cpuni,dh,ysbz,sssl,sqyj,ybzs,qbzs)");
			db.execSQL("create table if not exists packet(uni,zh,hh,dh,rq,zllx,khbh,kwbh,cpbh REFERENCES cpzl(CPBH) ON UPDATE CASCADE,hsgx,zdr,xgr,shr,xd,dt,partcode,djbz,psl,pyjdj,pyjdjdw,pyjsl,pyjje,partdh,ph,pagnum,cpuni)");
			db.execSQL("create table if not exists packetbt(uni,hh,zh,dh,rq,zdr,shr,xgr,dt,xd,djbz,khbh,partcode,status,topz," +
					"psl,pyjje,pyjsl,partdh,shstr,shbz,fromtype, bznr,xtbz,prtnum,pagnum,ch,pcdh,xm,sj,ddbh)");
			db.execSQL("create table if not exists pdd (uni varchar primary key NOT NULL,zh,hh,dh,rq,kwbh,cpbh REFERENCES cpzl(CPBH) ON UPDATE CASCADE,hsgx,qmkc,qmkcje," +
					"sjkc,sjkc2,sjkcje,sl,dj,je,zdr,xd,dt,xzhl,topz,partcode,phmx)");
			// tmppdd has the same columns as pdd, but its cpbh has no REFERENCES clause, so its
			// rows are not tied to cpzl even when enforcement is on.
			db.execSQL("create table if not exists tmppdd (uni varchar primary key NOT NULL,zh,hh,dh,rq,kwbh,cpbh,hsgx,qmkc,qmkcje," +
					"sjkc,sjkc2,sjkcje,sl,dj,je,zdr,xd,dt,xzhl,topz,partcode,phmx)");
			db.execSQL("create table if not exists pddbt (uni varchar primary key NOT NULL,zh,hh,dh,rq,kwbh,cpbh REFERENCES cpzl(CPBH) ON UPDATE CASCADE,hsgx,qmkc,qmkcje," +
					"sjkc,sjkc2,sjkcje,sl,dj,je,zdr,xd,dt,xzhl,topz,partcode)");
			db.execSQL("create table if not exists djph(dh,cpbh REFERENCES cpzl(CPBH) ON UPDATE CASCADE,sl2,sl,ph)");
			db.execSQL("create table if not exists jxph(UNI,cpbh REFERENCES cpzl(CPBH) ON UPDATE CASCADE,PH,YS,VRQ,JXYY,JSYY,JSBZ,DT)");
			db.execSQL("create table if not exists bzwcp(puni varchar,cpbh,dj,sl,ysl,dh)");
			db.execSQL("create table if not exists cxkw(uni varchar,cpbh,kwbh,zmkc,dt,ph,ys,pzmkc)");
			db.execSQL("create table if not exists billphoto (uni varchar primary key NOT NULL,dh,photo blob,dt)");
			// Creates one row table for each name in xsds. xsdForeignKey and xsdbzs are read at
			// the same index, so both must hold at least xsds.length entries; otherwise an
			// ArrayIndexOutOfBoundsException ends the loop through the catch below. An empty xsds
			// creates nothing here.
			for (int i = 0; i < xsds.length; i++) {
				String tablename = xsds[i];
				// The table name and xsdForeignKey[i] are spliced in as raw SQL text. The name
				// must therefore be a valid unquoted identifier, and the fragment may hold one or
				// more comma-separated column definitions placed between RQ Char and KWBH.
				db.execSQL("create table if not exists "
						+ tablename
						+ " (UNI varchar,HH int,DH Char,RQ Char,"
						+ xsdForeignKey[i]
						+ ",KWBH,KWMX,cpbh REFERENCES cpzl(CPBH) ON UPDATE CASCADE,CPUNI,CUSBH,CUSPM,HSGX,HSGX1,SL1,SL2,SL,ZSL,LJ,DJ,BZSJ,DJDW,JE,KL,BB,SHUIL,PH,CBDJ,JSDJ,"
						+ "ZRJE,ZDR,CX,XM,DT,QYPH,JGFSXH,DJBZ,CXDH,XZHL,UPDJ,ZSP BIT,CKJJ,NDJ,PARTCODE,THYY,PHMX,JDR,PACKET,"
						+ "PJE,BOXID,PHH INt,NOTZX BIT,TJP,ZZP,ZZDH,FZSL,JLGG,FLMC,PM,TM,SLDW1,SLDW2,SLDW3,KHMC,STATUS,"
						+ "OLDBIGSL,OLDSMALLSL,LSRQ,WGBZ,JHBZ,PCDH,PCWG,HTH,BZXH,PSL,KHDD,SJ,BYR,THSL,FROMTYPE,ALLOWQYPH)");
				// Each row table gets a companion table, named by xsdbzs at the same index, with
				// the same three columns as xsdbz.
				db.execSQL("create table if not exists "
						+ xsdbzs[i]
						+ "(DH varchar(10),bz varchar(255),status varchar(255))");
				// 创建索引
				db.execSQL("CREATE  INDEX IF NOT EXISTS [" + tablename + "_DH] On "
						+ tablename + " (DH)");
				// Index names join the table and the column: a table named t1 gets [t1_DH] and
				// [t1_CPUNI]. CreateIndex produces the same names, so it can drop and rebuild
				// these. IF NOT EXISTS keeps reruns from failing.
				db.execSQL("CREATE  INDEX IF NOT EXISTS [" + tablename + "_CPUNI]  On "
						+ tablename + " (CPUNI)");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * Each map key is a table name and each string in its array is a column, so every pair has its
	 * index [table_column] dropped and created again. The file is opened directly rather than
	 * through getDB, and an empty map just opens and closes it.
	 */
	public static void CreateIndex(File curFile,
			HashMap<String, String[]> indexs) {
		// openOrCreateDatabase creates the file when it is missing; with a wrong path, every
		// CREATE INDEX then fails on the new empty database and is printed.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(curFile, null);
		for (Iterator<Map.Entry<String, String[]>> iterator = indexs.entrySet()
				.iterator(); iterator.hasNext();) {
			Map.Entry<String, String[]> entry = iterator.next();
			for (String string : entry.getValue()) {
				try {
					// The drop fails when no such index exists, and that SQLException is ignored
					// so the create still runs. For example, on a first run for key t1 and column
					// DH, no [t1_DH] exists yet, the drop fails silently, and the index is then
					// created.
					db.execSQL("DROP INDEX [" + entry.getKey() + "_" + string
							+ "]");
				} catch (SQLException e) {
				}
				try {
					// No IF NOT EXISTS is needed because the drop came first. A failure here, such
					// as a missing table or column, is printed and the loop moves on to the next
					// column.
					db.execSQL("CREATE  INDEX [" + entry.getKey() + "_" + string
							+ "]  On " + entry.getKey() + " (" + string + ")");
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		// All SQLExceptions are caught inside the loops, so only another kind of exception keeps
		// this close from being reached.
		db.close();
	}

}
