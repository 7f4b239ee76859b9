/*
 * Stores and reads stock-count detail rows in SQLite through getDB from GetSQLdatebase. Instance
 * methods work on the table named at construction, and static methods use fixed or passed table
 * names. Each method opens the database, runs one statement or query, and closes the cursor and
 * database in finally. Exceptions are printed and swallowed, so callers get default results
 * instead: 0, null, an empty list or an empty PDD. Rows are written by save and update, read back
 * per row, per order (dh) or joined with product data, then moved between tables or summed per dh
 * into pddbt.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.CxfsInterface;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.PDD;
import com.selnonia.model.Product;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state but the table name, so one instance can serve any table with the pdd column
 * layout.
 */
public class SetPDDServer extends GetSQLdatebase implements CxfsInterface,Variables{

	/**
	 * Table name concatenated straight into every instance query, so it must be a valid SQLite
	 * identifier and not user text.
	 */
	private String selectname;
	
	
	
	public SetPDDServer(String selectname) {
		this.selectname = selectname;
	}

	/**
	 * 创建盘点明细表
	 */
	public static void Create(){
		SQLiteDatabase db = null;
		try{
			db = getDB();
			// Only uni has a declared type, and the other columns have none, so SQLite stores
			// their values exactly as given. Because of "if not exists", repeat calls do nothing,
			// and a changed column list here never alters a table that already exists.
			String sql = "create table if not exists pdd (" +
					"uni varchar primary key NOT NULL,zh,hh,dh,rq," +
					"kwbh,cpbh,hsgx,qmkc,qmkcje,sjkc,sjkc2,sjkcje,sl," +
					"dj,je,zdr,xd,dt,xzhl,topz,partcode,phmx)";
			db.execSQL(sql);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null){db.close();}
		}
	}
	
	/**
	 * 按uni删除盘点明细
	 * @param kwbh
	 */
	public void deletedj(String kwbh){
		SQLiteDatabase db = null;
		try{
			db = getDB();
			// The argument is matched against the uni column, whatever its name says.
			db.delete(selectname, "uni = ?", new String[]{kwbh});
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null){db.close();}
		}
	}
	
	/**
	 * 删除盘点明细
	 * @param uni
	 * @return
	 */
	public int delete(String uni,String where){
		int returnz = 0;
		SQLiteDatabase db = null;
		try{
			db = getDB();
			// where must hold exactly one ? placeholder, because one bind value is passed. For
			// example, delete("D01", "dh = ?") removes every row of order D01 and returns their
			// count. It returns 0 when opening or deleting fails.
			returnz = db.delete(selectname, where, new String[]{uni});
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null){db.close();}
		}
		return returnz;
	}
	
	/**
	 * 删除盘点明细
	 * @param uni
	 * @return
	 */
	public int delete(String dbname,String uni,String where){
		int returnz = 0;
		SQLiteDatabase db = null;
		try{
			db = getDB();
			// Same as the two-argument delete, but on the named table instead of selectname.
			returnz = db.delete(dbname, where, new String[]{uni});
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null){db.close();}
		}
		return returnz;
	}
	
	/**
	 * 保存
	 * @param pdd
	 * @return
	 */
	public int save(PDD pdd){
		int savecontent = 0;
		SQLiteDatabase db = null;
		try{
			db = getDB();
			ContentValues values = new ContentValues();
			values.put("uni", pdd.getUni());
			values.put("cpbh", pdd.getCpbh());
			values.put("dh", pdd.getDh());
			values.put("dt", pdd.getDt());
			values.put("kwbh", pdd.getKwbh());
			values.put("partcode", pdd.getPartcode());
			values.put("rq", pdd.getRq());
			values.put("xzhl", pdd.getXzhl());
			values.put("zdr", pdd.getZdr());
			values.put("zh", pdd.getZh());
			
			values.put("dj", pdd.getDj());
			values.put("hh", pdd.getHh());
			values.put("hsgx", pdd.getHsgx());
			values.put("je", pdd.getJe());
			values.put("qmkc", pdd.getQmkc());
			values.put("qmkcje", pdd.getQmkcje());
			values.put("sjkc", pdd.getSjkc());
			values.put("sjkc2", pdd.getSjkc2());
			values.put("sjkcje",pdd.getSjkcje());
			values.put("sl", pdd.getSl());
			values.put("topz", pdd.getTopz());
			values.put("xd", pdd.getXd());
			values.put("phmx", pdd.getPhmx());
			// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, such as
			// on a duplicate uni. Here that long is cast to int, and 0 means an exception was
			// thrown before the insert.
			savecontent = (int) db.insert(selectname, null, values);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null){db.close();}
		}
		return savecontent;
	}
	
	/**
	 * 更新
	 * @param pdd
	 * @return
	 */
	public int update(PDD pdd){
		int savecontent = 0;
		SQLiteDatabase db = null;
		try{
			db = getDB();
			ContentValues values = new ContentValues();
			values.put("sjkc", pdd.getSjkc());
			values.put("sjkc2", pdd.getSjkc2());
			values.put("phmx", pdd.getPhmx());
			// Only the counted quantities sjkc and sjkc2 and phmx are rewritten. The other columns
			// keep the values from save. The result is the number of rows whose uni matched.
			savecontent = db.update(selectname, values, "uni = ?", new String[]{pdd.getUni()});
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null){db.close();}
		}
		return savecontent;
	}
	
	/**
	 * 查询卡位盘点
	 * @param kwbh
	 */
	public String[] find(String kwbh,FoxkingsetUserpass userpass){
		String[] ss = null;
		String sql = "";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try{
			db = getDB();
			// dh and hh are bare columns in a grouped query, so SQLite takes them from some row
			// inside each rq group. Only the first group after ordering by dt descending is read
			// below.
			sql = "select dh,rq,hh from "+selectname+" where kwbh = ? group by rq order by dt desc";
			cursor = db.rawQuery(sql, new String[]{kwbh});
			// Returns null when the slot has no rows, so callers must check before indexing the
			// array.
			if(cursor.moveToFirst()){
				String dh = cursor.getString(cursor.getColumnIndex("dh"));
				String rq = cursor.getString(cursor.getColumnIndex("rq"));
				String hh = cursor.getString(cursor.getColumnIndex("hh"));
				ss = new String[]{dh,rq,hh};
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){cursor.close();}
			if(db!=null){db.close();}
		}
		return ss;
	}
	
	/**
	 * 按单号汇总查询盘点
	 * @return
	 */
	public List<PDD> find(){
		String sql = "select max(uni) as uni,max(zh) as zh,count(hh) as hh," +
				"max(dh) as dhs,max(rq) as rq,max(kwbh) as kwbh," +
				"max(cpbh) as cpbh,max(hsgx) as hsgx,sum(qmkc) as qmkc,sum(qmkcje) as qmkcje," +
				"sum(sjkc) as sjkc,sum(sjkc2) as sjkc2," +
				"sum(sjkcje) as sjkcje,sum(sl) as sl,max(dj) as dj," +
				"sum(je) as je,max(zdr) as zdr,max(xd) as xd," +
				"max(dt) as dt,max(xzhl) as xzhl,max(topz) as topz,max(partcode) as partcode from "+
				selectname+" group by dh";
		List<PDD> pdds = new ArrayList<PDD>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try{
			db = getDB();
			// No bind arguments, because the statement has no placeholders.
			cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				PDD pdd = new PDD();
				pdd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
				pdd.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
				pdd.setDh(cursor.getString(cursor.getColumnIndex("dhs")));
				pdd.setDj(cursor.getDouble(cursor.getColumnIndex("dj")));
				pdd.setDt(cursor.getString(cursor.getColumnIndex("dt")));
				pdd.setHh(cursor.getInt(cursor.getColumnIndex("hh")));
				pdd.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
				pdd.setJe(cursor.getDouble(cursor.getColumnIndex("je")));
				pdd.setKwbh(cursor.getString(cursor.getColumnIndex("kwbh")));
				pdd.setPartcode(cursor.getString(cursor.getColumnIndex("partcode")));
				pdd.setQmkc(cursor.getDouble(cursor.getColumnIndex("qmkc")));
				pdd.setQmkcje(cursor.getDouble(cursor.getColumnIndex("qmkcje")));
				pdd.setRq(cursor.getString(cursor.getColumnIndex("rq")));
				pdd.setSjkc(cursor.getDouble(cursor.getColumnIndex("sjkc")));
				pdd.setSjkc2(cursor.getDouble(cursor.getColumnIndex("sjkc2")));
				pdd.setSjkcje(cursor.getDouble(cursor.getColumnIndex("sjkcje")));
				pdd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
				pdd.setTopz(cursor.getInt(cursor.getColumnIndex("topz")));
				pdd.setXd(cursor.getInt(cursor.getColumnIndex("xd")));
				pdd.setXzhl(cursor.getString(cursor.getColumnIndex("xzhl")));
				pdd.setZdr(cursor.getString(cursor.getColumnIndex("zdr")));
				pdd.setZh(cursor.getString(cursor.getColumnIndex("zh")));
				pdds.add(pdd);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){cursor.close();}
			if(db!=null){db.close();}
		}
		return pdds;
	}
	
	/**
	 * 查询盘点单明细
	 * @return
	 */
	public List<PDD> find(Product product,String dh,Context context,FoxkingsetUserpass userpass){
		String sql = "";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		List<PDD> pdds = new ArrayList<PDD>();
		try{
			db = getDB();
			// With no product, each detail is inner-joined to the product table whose name ends in
			// the user's uni. Lines whose cpbh matches no product uni are left out. Product
			// columns use the aliases cpuni and maincpbh so they don't clash with the detail's own
			// uni and cpbh.
			if(product==null){
				sql = "select pdd.*,main.pm as pm,main.tm as tm,main.qttm as qttm,main.dw as dw,main.dw2 as dw2," +
						"main.uni as cpuni,main.cpbh as maincpbh,main.hsgx as hsgx,main.gg as gg," +
						"main.ys as ys,main.cd as cd,main.ysmx as ysmx,main.ggmx as ggmx,main.qyph as qyph," +
						"main.bzgg as bzgg from "+
						selectname+" as pdd,CPZL"+userpass.getUni()+" as main where main.uni = pdd.cpbh and dh = ?";
				cursor = db.rawQuery(sql, new String[]{dh});
			}else{
				// With a product, no join is made. Only that product's lines in order dh are read,
				// and the caller's Product object is attached to each one.
				sql = "select * from "+selectname+" where dh = ? and cpbh = ?";
				cursor = db.rawQuery(sql, new String[]{dh,product.getUni()});
			}
			while(cursor.moveToNext()){
				PDD pdd = new PDD();
				pdd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
				pdd.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
				pdd.setDh(cursor.getString(cursor.getColumnIndex("dh")));
				pdd.setDj(cursor.getDouble(cursor.getColumnIndex("dj")));
				pdd.setDt(cursor.getString(cursor.getColumnIndex("dt")));
				pdd.setHh(cursor.getInt(cursor.getColumnIndex("hh")));
				pdd.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
				pdd.setJe(cursor.getDouble(cursor.getColumnIndex("je")));
				pdd.setKwbh(cursor.getString(cursor.getColumnIndex("kwbh")));
				pdd.setPartcode(cursor.getString(cursor.getColumnIndex("partcode")));
				pdd.setQmkc(cursor.getDouble(cursor.getColumnIndex("qmkc")));
				pdd.setQmkcje(cursor.getDouble(cursor.getColumnIndex("qmkcje")));
				pdd.setRq(cursor.getString(cursor.getColumnIndex("rq")));
				pdd.setSjkc(cursor.getDouble(cursor.getColumnIndex("sjkc")));
				pdd.setSjkc2(cursor.getDouble(cursor.getColumnIndex("sjkc2")));
				pdd.setSjkcje(cursor.getDouble(cursor.getColumnIndex("sjkcje")));
				pdd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
				pdd.setTopz(cursor.getInt(cursor.getColumnIndex("topz")));
				pdd.setXd(cursor.getInt(cursor.getColumnIndex("xd")));
				pdd.setXzhl(cursor.getString(cursor.getColumnIndex("xzhl")));
				pdd.setZdr(cursor.getString(cursor.getColumnIndex("zdr")));
				pdd.setZh(cursor.getString(cursor.getColumnIndex("zh")));
				pdd.setPhmx(cursor.getString(cursor.getColumnIndex("phmx")));
				// Builds a new Product for each row from the joined columns. The alias names must
				// match the select above, or getColumnIndex returns -1 and the read throws.
				if(product==null){
					Product products = new Product();
					products.setPm(cursor.getString(cursor.getColumnIndex("pm")));
					products.setTm(cursor.getString(cursor.getColumnIndex("tm")));
					products.setQttm(cursor.getString(cursor.getColumnIndex("qttm")));
					products.setDw(cursor.getString(cursor.getColumnIndex("dw")));
					products.setDw2(cursor.getString(cursor.getColumnIndex("dw2")));
					products.setUni(cursor.getString(cursor.getColumnIndex("cpuni")));
					products.setCpbh(cursor.getString(cursor.getColumnIndex("maincpbh")));
					products.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
					products.setGg(cursor.getString(cursor.getColumnIndex("gg")));
					products.setYs(cursor.getString(cursor.getColumnIndex("ys")));
					products.setCd(cursor.getString(cursor.getColumnIndex("cd")));
					products.setYsmx(cursor.getString(cursor.getColumnIndex("ysmx")));
					products.setGgmx(cursor.getString(cursor.getColumnIndex("ggmx")));
					products.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
					products.setBzgg(cursor.getString(cursor.getColumnIndex("bzgg")));
					pdd.setProduct(products);
				}else{
					// Every row shares the same Product instance passed in.
					pdd.setProduct(product);
				}
				pdds.add(pdd);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){cursor.close();}
			if(db!=null){db.close();}
		}
		return pdds;
	}
	
	/**
	 * 查询在盘点单中的商品明细
	 * @param product
	 * @param dh
	 * @return
	 */
	public List<PDD> findpdd(Product product,String dh){
		String sql = "";
		List<PDD> pdds = new ArrayList<PDD>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try{
			db = getDB();
			// cpbh is fixed by the where clause, so grouping by it yields at most one row. That
			// row sums the counted quantities over all of the product's lines in the order and
			// takes the highest line number. For example, lines with hh 1 and 3 and sjkc 2 and 4
			// give hh 3 and sjkc 6.
			sql = "select sum(sjkc) as sjkc,sum(sjkc2) as sjkc2,max(hh) as hh from " +
					selectname+" where cpbh = ? and dh = ? group by cpbh order by hh";
			// A null product throws here, inside the try, so the method returns an empty list.
			cursor = db.rawQuery(sql, new String[]{product.getUni(),dh});
			while(cursor.moveToNext()){
				PDD pdd = new PDD();
				pdd.setHh(cursor.getInt(cursor.getColumnIndex("hh")));
				pdd.setSjkc(cursor.getDouble(cursor.getColumnIndex("sjkc")));
				pdd.setSjkc2(cursor.getDouble(cursor.getColumnIndex("sjkc2")));
				pdd.setProduct(product);
				pdds.add(pdd);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){cursor.close();}
			if(db!=null){db.close();}
		}
		return pdds;
	}
	
	/**
	 * 按单号汇总pdd明细写入pddbt
	 */
	public static void updatePDDBT(String dh,File f) {
		String sql = "";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try{
			// Opens the database stored in the given file instead of the default one, and both pdd
			// and pddbt are read from that file.
			db = getDB(f);
			if(dh==null){
				// There is no column list on pddbt, so the selected values fill its columns by
				// position. pddbt's column order must match this select list. A null dh summarizes
				// every order.
				sql = "insert into pddbt " +
						"select max(uni) as uni,max(zh) as zh,count(hh) as hh," +
						"max(dh) as dhs,max(rq) as rq,max(kwbh) as kwbh," +
						"max(cpbh) as cpbh,max(hsgx) as hsgx,sum(qmkc) as qmkc,sum(qmkcje) as qmkcje," +
						"sum(sjkc) as sjkc,sum(sjkc2) as sjkc2," +
						"sum(sjkcje) as sjkcje,sum(sl) as sl,max(dj) as dj," +
						"sum(je) as je,max(zdr) as zdr,max(xd) as xd," +
						"max(dt) as dt,max(xzhl) as xzhl,max(topz) as topz,max(partcode) as partcode from "+
						"pdd group by dh";
				db.execSQL(sql, new String[]{});
			}else{
				sql = "insert into pddbt " +
						"select max(uni) as uni,max(zh) as zh,count(hh) as hh," +
						"max(dh) as dhs,max(rq) as rq,max(kwbh) as kwbh," +
						"max(cpbh) as cpbh,max(hsgx) as hsgx,sum(qmkc) as qmkc,sum(qmkcje) as qmkcje," +
						"sum(sjkc) as sjkc,sum(sjkc2) as sjkc2," +
						"sum(sjkcje) as sjkcje,sum(sl) as sl,max(dj) as dj," +
						"sum(je) as je,max(zdr) as zdr,max(xd) as xd," +
						"max(dt) as dt,max(xzhl) as xzhl,max(topz) as topz,max(partcode) as partcode from "+
						"pdd where dh = ? group by dh";
				// A non-null dh limits the summary to that one order, so at most one row is
				// inserted.
				db.execSQL(sql, new String[]{dh});
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){cursor.close();}
			if(db!=null){db.close();}
		}
	}
	
	/**
	 * 将盘点明细从dbname移到newdbname
	 */
	public static void updatePDD(String dh,String dbname,String newdbname) {
		String sql = "";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try{
			db = getDB();
			if(dh==null){
				// select * copies by position, so newdbname needs the same column count and order
				// as dbname. A null dh moves every row.
				sql = "insert into "+newdbname+" select * from "+dbname;
				// The copy runs before the delete. If the copy throws, the catch skips the delete
				// and no rows are lost.
				db.execSQL(sql, new String[]{});
				sql = "delete from "+dbname;
				db.execSQL(sql, new String[]{});
			}else{
				// Same move limited to one order. The two table names are concatenated into the
				// SQL, and only dh is bound.
				sql = "insert into "+newdbname+" select * from "+dbname+" where dh = ?";
				db.execSQL(sql, new String[]{dh});
				sql = "delete from "+dbname+" where dh = ?";
				db.execSQL(sql, new String[]{dh});
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){cursor.close();}
			if(db!=null){db.close();}
		}
	}
	
	/**
	 * 查询记录
	 * @param product
	 * @return
	 */
	public PDD find(Product product,String dh){
		PDD pdd = new PDD();
		String sql = "";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try{
			db = getDB();
			// hh descending makes the first row the highest-numbered line of this product in the
			// order.
			sql = "select * from "+selectname+" where dh = ? and cpbh = ? order by hh desc";
			// A null product throws here, and the caught exception leaves the empty PDD to be
			// returned.
			cursor = db.rawQuery(sql, new String[]{dh,product.getUni()});
			// When nothing matches, the returned PDD is new and has no fields set, never null.
			// Callers should test a field such as uni to tell a miss from a hit.
			if(cursor.moveToFirst()){
				pdd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
				pdd.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
				pdd.setDh(cursor.getString(cursor.getColumnIndex("dh")));
				pdd.setDj(cursor.getDouble(cursor.getColumnIndex("dj")));
				pdd.setDt(cursor.getString(cursor.getColumnIndex("dt")));
				pdd.setHh(cursor.getInt(cursor.getColumnIndex("hh")));
				pdd.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
				pdd.setJe(cursor.getDouble(cursor.getColumnIndex("je")));
				pdd.setKwbh(cursor.getString(cursor.getColumnIndex("kwbh")));
				pdd.setPartcode(cursor.getString(cursor.getColumnIndex("partcode")));
				pdd.setQmkc(cursor.getDouble(cursor.getColumnIndex("qmkc")));
				pdd.setQmkcje(cursor.getDouble(cursor.getColumnIndex("qmkcje")));
				pdd.setRq(cursor.getString(cursor.getColumnIndex("rq")));
				pdd.setSjkc(cursor.getDouble(cursor.getColumnIndex("sjkc")));
				pdd.setSjkc2(cursor.getDouble(cursor.getColumnIndex("sjkc2")));
				pdd.setSjkcje(cursor.getDouble(cursor.getColumnIndex("sjkcje")));
				pdd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
				pdd.setTopz(cursor.getInt(cursor.getColumnIndex("topz")));
				pdd.setXd(cursor.getInt(cursor.getColumnIndex("xd")));
				pdd.setXzhl(cursor.getString(cursor.getColumnIndex("xzhl")));
				pdd.setZdr(cursor.getString(cursor.getColumnIndex("zdr")));
				pdd.setZh(cursor.getString(cursor.getColumnIndex("zh")));
				pdd.setPhmx(cursor.getString(cursor.getColumnIndex("phmx")));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){cursor.close();}
			if(db!=null){db.close();}
		}
		return pdd;
	}

}
