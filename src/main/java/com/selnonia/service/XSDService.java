/*
 * Stores and reads the line rows of documents in a SQLite table whose name is held in dbname, plus
 * a companion table named by dbbz that shares the dh column. Every method that reaches the
 * database opens its own handle through getDB() or getDB(f), runs its statements, and closes the
 * handle in a finally block, so calls share no connection, only the two table names. Read paths
 * join the line table with a CPZL table whose name ends in a caller-supplied uni, then rebuild
 * each row as an XSD carrying a Product and Price objects. Write paths copy XSD or Dcd fields into
 * columns one by one. Failures inside the database work are printed and swallowed, so callers
 * receive 0, -1, null, false or a partial or empty list rather than an exception.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.db.XSDConn;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.CxfsInterface;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Dcd;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Part;
import com.selnonia.model.Price;
import com.selnonia.model.Product;
import com.selnonia.model.XSD;
import com.selnonia.utils.GetJM;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every statement here concatenates dbname or dbbz into its SQL text instead of binding it, so
 * both must be usable table identifiers exactly as passed to the constructor.
 */
public class XSDService extends GetSQLdatebase implements Variables,
		CxfsInterface,ContenItems {
	/**
	 * Name of the line table used by every method except findJSJTBT, which queries the fixed table
	 * jsjtxsd_db.
	 */
	private String dbname;
	/**
	 * Companion table name; only the four delete methods touch it, removing its rows that carry
	 * the same dh as the deleted lines.
	 */
	private String dbbz;
	/**
	 * Helper built from the Context handed to the constructor.
	 */
	private GetJM jm;
	/**
	 * Only stores the names and builds the helper; nothing is opened or checked here, so a wrong
	 * table name shows up only when a later query fails and its exception is printed.
	 */
	public XSDService(String dbname,String dbbz,Context context) {
		super();
		this.dbname = dbname;
		this.dbbz = dbbz;
		jm = new GetJM(context);
	}
	
	/**
	 * Removes document dh from both tables. cxkw 0 deletes at once; cxkw 1 first loads the lines
	 * through findListDelete and passes each one to XSDConn.updatezm with false; any other cxkw
	 * returns without deleting anything.
	 */
	public void deleteXsd(FoxkingsetUserpass userpass,String dh,int cxkw){
		SQLiteDatabase db = null;
		try {
			db = getDB();
			switch (cxkw) {
			case 0://删除草稿单
				break;
			case 1: //删除转为草稿的单据的币种数据
				// The lines must be read before the DELETE statements below run, because
				// findListDelete queries the very rows that are about to be removed; after the
				// deletes it would find none.
				List<XSD> listXSD = findListDelete(userpass,dh);
				for (XSD item:listXSD){
					XSDConn.updatezm(item,userpass,false);
				}
				break;
			default:
				// This early return skips both DELETE statements, but the finally block still
				// closes the handle.
				return;
			}
			// dh is passed as a bind value, while the table name is joined into the SQL text. No
			// transaction wraps the two deletes, so if the second one fails the first stays done.
			db.execSQL("DELETE FROM "+dbname+" WHERE dh = ?",new Object[]{dh});
			db.execSQL("DELETE FROM "+dbbz+" WHERE dh = ?",new Object[]{dh});
		} catch (Exception e) {
			// An exception from updatezm or from either DELETE is only printed; the caller gets no
			// sign that the document was left in place.
			e.printStackTrace();
		}finally{
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * @see 删除未审核的数据并且反冲币种
	 * @param userpass
	 * @param dh
	 * @param cxkw
	 */
	
	public void deleteXsd_DCD(FoxkingsetUserpass userpass,String dh,int cxkw){
		// Same flow as deleteXsd, except that in case 1 each loaded line has its quantities
		// negated, and its phmx rebuilt, before it goes to updatezm.
		SQLiteDatabase db = null;
		try {
			db = getDB();
			switch (cxkw) {
			case 0://删除草稿单
				break;
			case 1: //删除转为草稿的单据的币种数据
				List<XSD> listXSD = findListDelete(userpass,dh);
				
				for (XSD item:listXSD){
					
					// Only the loaded objects change sign; the table rows are deleted afterwards,
					// so the negated values are never written back here. Example: sl 5 and sl2 2
					// become -5 and -2.
					item.setSl(-item.getSl());
					item.setSl2(-item.getSl2());
					// getPh() holds the ph column read by findListDelete. An empty ph leaves phmx
					// untouched. A null ph makes equals throw, and the catch below then skips both
					// DELETE statements.
					if(!item.getPh().equals("")){
						// Builds phmx from ph, the text "| |", the negated sl2, the letter p and
						// the negated sl. With ph A1, sl2 -2.0 and sl -5.0 held as doubles, the
						// result is A1| |-2.0p-5.0.
						item.setPhmx(item.getPh()+"| "+"|"+item.getSl2()+"p"+item.getSl());
					}
					XSDConn.updatezm(item,userpass,false);
				}
				break;
			default:
				return;
			}
			db.execSQL("DELETE FROM "+dbname+" WHERE dh = ?",new Object[]{dh});
			db.execSQL("DELETE FROM "+dbbz+" WHERE dh = ?",new Object[]{dh});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Same steps as deleteXsd: with cxkw 1 each loaded line goes to updatezm unchanged, then both
	 * tables lose their dh rows; cxkw outside 0 and 1 deletes nothing.
	 */
	public void deleteXsdBT(FoxkingsetUserpass userpass,String dh,int cxkw){
		SQLiteDatabase db = null;
		try {
			db = getDB();
			switch (cxkw) {
			case 0://删除草稿单
				break;
			case 1: //删除转为草稿的单据的币种数据
				List<XSD> listXSD = findListDelete(userpass,dh);
				
				for (XSD item:listXSD){
					XSDConn.updatezm(item,userpass,false);
				}
				break;
			default:
				return;
			}
			db.execSQL("DELETE FROM "+dbname+" WHERE dh = ?",new Object[]{dh});
			db.execSQL("DELETE FROM "+dbbz+" WHERE dh = ?",new Object[]{dh});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * Deletes every line whose status equals djlx, together with the companion rows of those
	 * documents. The dh values are collected first because the companion table is matched by dh,
	 * not by status, and the list could not be rebuilt once the lines are gone.
	 */
	public void deleteXsdDjlx(String djlx){
		SQLiteDatabase db = null;
		try {
			db = getDB();
			// The cursor is read only within this method to build the dh list; djlx is compared
			// with the status column as a string bind value.
			Cursor cursor = db.rawQuery("select dh from "+dbname+" where status = ?",new String[]{djlx});
			StringBuilder dhs = new StringBuilder();
			while(cursor.moveToNext()){
				// Joins each dh as a quoted literal with commas between them, so rows A and B give
				// 'A','B', ready to be placed inside the IN list below.
				if (dhs.length() > 0) {
					dhs.append(',');
				}
				dhs.append("'").append(cursor.getString(cursor.getColumnIndex("DH"))).append("'");
			}
			
			// When no line has that status the builder stays empty, and neither table is touched.
			if(!dhs.toString().equals("")){
				db.execSQL("DELETE FROM "+dbname+" WHERE status = ?", new Object[]{djlx});
				// The IN list is spliced into the SQL text, so the empty bind array matches a
				// statement that has no placeholders.
				db.execSQL("DELETE FROM "+dbbz+" WHERE dh in ("+dhs.toString()+")", new Object[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * Deletes the line whose uni matches and returns the affected-row count from
	 * SQLiteDatabase.delete; 0 when nothing matched or when an exception was printed. The
	 * companion table is left as it is.
	 */
	public int deleteXsdmx(String uni){
		int id = 0;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			id = db.delete(dbname, "uni = ?", new String[]{uni});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (db != null) {
				db.close();
			}
		}
		return id;
	}
	
	/**
	 * Copies the XSD into ContentValues column by column and hands them to the ContentValues
	 * overload. With _isXS true a new row is inserted, including UNI; with false, the row whose
	 * uni equals xsd.getUni() is updated.
	 */
	public int updateXsd(XSD xsd,boolean _isXS){
		ContentValues values = new ContentValues();
		values.put("HH", xsd.getHh());
		values.put("DH", xsd.getDh());
		values.put("RQ", xsd.getRq());
		values.put("KHBH", xsd.getKhbh());
		// This mapping runs outside any try block, so if getKwbh(), getProduct(), getPrices(),
		// getBzsjprices() or getJgfs() return null, the NullPointerException reaches the caller
		// instead of being printed.
		values.put("KWBH", xsd.getKwbh().getLbcode());
		values.put("KWMX", xsd.getKwmx());
		values.put("CPBH", xsd.getProduct().getCpbh());
		values.put("CPUNI", xsd.getProduct().getUni());
		values.put("CUSBH", xsd.getCusbh());
		values.put("CUSPM", xsd.getCuspm());
		values.put("HSGX", xsd.getProduct().getHsgx());
		values.put("HSGX1", xsd.getProduct().getHsgx1());
		values.put("SL2", xsd.getSl2());	
		values.put("SL", xsd.getSl());
		values.put("SL1", xsd.getSl1());
		values.put("ZSL", xsd.getZsl());
		values.put("LJ", xsd.getLj());
		// DJ and DJDW both come from the Price object, not from a plain unit-price field, so
		// whatever was last set through setPrices is what gets stored.
		values.put("DJ", xsd.getPrices().getPrice());
		// BZSJ is taken from the separate price object set through setBzsjprices.
		values.put("BZSJ", xsd.getBzsjprices().getPrice());
		values.put("DJDW", xsd.getPrices().getPriceid());
		values.put("JE", xsd.getJe());
		values.put("KL", xsd.getKl());
		values.put("BB", xsd.getBb());
		values.put("SHUIL", xsd.getShuil());
		values.put("PH", xsd.getPh());
		values.put("CBDJ", xsd.getCbdj());
		values.put("JSDJ", xsd.getJsdj());
		values.put("ZRJE", xsd.getZrje());
		values.put("ZDR", xsd.getZdr());
		values.put("XM", xsd.getXm());
		values.put("DT", xsd.getDt());
		values.put("QYPH", xsd.getQyph());
		values.put("JGFSXH", xsd.getJgfs().getJgfsxh());
		values.put("DJBZ", xsd.getDjbz());
		values.put("CXDH", xsd.getCxdh());
		values.put("CX", xsd.getCx());
		values.put("XZHL", xsd.getXzhl());
		values.put("UPDJ", xsd.getUpdj());
		values.put("ZSP", xsd.getZsp());
		values.put("CKJJ", xsd.getCkjj());
		values.put("NDJ", xsd.getNdj());
		values.put("PARTCODE", xsd.getPartcode());
		values.put("THYY", xsd.getThyy());
		values.put("PHMX", xsd.getPhmx());
		values.put("JDR", xsd.getJdr());
		values.put("PACKET", xsd.getPacket());
		values.put("PJE", xsd.getPje());
		values.put("BOXID", xsd.getBoxid());
		values.put("PHH", xsd.getPhh());
		values.put("NOTZX", xsd.getNotzx());
		values.put("TJP", xsd.getTjp());
		values.put("ZZDH", xsd.getZzdh());
		values.put("FZSL", xsd.getFzsl());
		values.put("JLGG", xsd.getJlgg());
		values.put("FLMC", xsd.getFlmc());
		values.put("PM", xsd.getProduct().getPm());
		values.put("TM", xsd.getProduct().getTm());
		values.put("SLDW1", xsd.getProduct().getDw());
		values.put("SLDW2", xsd.getProduct().getDw2());
		// SLDW3 is filled from getDw1 while SLDW2 takes getDw2; readXSD, findXSD, findcx and
		// findListXSD read them back with the same crossing, so the three units survive a save and
		// reload.
		values.put("SLDW3", xsd.getProduct().getDw1());
		values.put("KHMC", xsd.getKhmc());
		values.put("STATUS",xsd.getStatus());
		values.put("OLDBIGSL",xsd.getOldbigsl());
		values.put("OLDSMALLSL",xsd.getOldsmallsl());
		values.put("LSRQ",xsd.getLsrq());
		values.put("WGBZ",xsd.getWgbz());
		values.put("JHBZ",xsd.getJhbz());
		values.put("PCDH",xsd.getPcdh());
		values.put("PCWG",xsd.getPcwg());
		values.put("HTH",xsd.getHth());
		values.put("PSL",xsd.getPsl());
		// KHDD holds getDdbh(); the readers put the KHDD column back into the ddbh constructor
		// argument.
		values.put("KHDD",xsd.getDdbh());
		values.put("SJ",xsd.getSj());
		values.put("BYR",xsd.getByr());
		values.put("THSL",xsd.getThsl());
		values.put("FROMTYPE",xsd.getFromtype());
		values.put("ALLOWQYPH",xsd.getAllowqyph());
		
		// UNI is written only on insert; on update it serves as the WHERE key and is not changed.
		if (_isXS) {
			values.put("UNI", xsd.getUni());
		}
		// Returns the new rowid on insert, or the number of updated rows on update, each narrowed
		// to int.
		return updateXsd(values,xsd,_isXS);
	}
	/**
	 * Sets XM, SJ and BYR on every line of document dh in one statement and returns how many rows
	 * changed; 0 when dh has no lines or on error.
	 */
	public int updateYWY(String dh,String ywy,String sj,String byg){
		ContentValues values = new ContentValues();
		values.put("XM", ywy);
		values.put("SJ", sj);
		values.put("BYR", byg);
		int id = 0;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			id = (int) db.update(dbname, values, "dh = ?", new String[]{dh});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (db != null) {
				db.close();
			}
		}
		return id;
	}
	
	/**
	 * SQLiteDatabase.insert returns -1 when the row could not be inserted without throwing, so on
	 * the insert path -1 signals failure and 0 signals a caught exception; on the update path the
	 * result is the count of rows whose uni matched.
	 */
	public int updateXsd(ContentValues values,XSD xsd,boolean _isXS){
		int id = 0;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			if (_isXS) {
				id = (int) db.insert(dbname, null, values);
			}else {
				id = (int) db.update(dbname, values, "uni = ?", new String[]{xsd.getUni()});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (db != null) {
				db.close();
			}
		}
		return id;
	}
	
	/**
	 * Maps a Dcd into the line table with only a subset of columns and always inserts. RQ and DT
	 * come from getBtrq and getBtdt, and columns not put here are left to the table's defaults.
	 */
	public int insertDcd(Dcd d){
		ContentValues values = new ContentValues();
		values.put("DH", d.getDh());
		values.put("RQ", d.getBtrq());
		values.put("KHBH", d.getKhbh());
		values.put("KWBH", d.getKwbh());
		values.put("CPBH", d.getCpbh());
		values.put("HSGX", d.getHsgx());	
		values.put("SL", d.getSl());
		// ZSL receives the same value as SL, so a Dcd line with sl 8 is stored with ZSL 8.
		values.put("ZSL", d.getSl());
		values.put("LJ", d.getLj());
		values.put("DJ", d.getDj());
		values.put("DJDW", d.getDjdw());
		values.put("JE", d.getJe());
		values.put("PH", d.getPh());
		values.put("DT", d.getBtdt());
		values.put("UNI", d.getUni());
		values.put("JGFSXH", d.getJgfsxh());
		// Passing true selects the insert branch of the Dcd overload, so UNI comes from the values
		// above rather than serving as a key.
		return updateXsd(values,d,true);
	}
	/**
	 * Same insert-or-update choice as the XSD overload; when updating, the row is found through
	 * d.getUni().
	 */
	public int updateXsd(ContentValues values,Dcd d,boolean _isXS){
		int id = 0;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			if (_isXS) {
				id = (int) db.insert(dbname, null, values);
			}else {
				id = (int) db.update(dbname, values, "uni = ?", new String[]{d.getUni()});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (db != null) {
				db.close();
			}
		}
		return id;
	}
	
	/**
	 * Writes the XSD's status to every line of its document, matched by dh; no other column
	 * changes and nothing is returned.
	 */
	public void updateXsdDH(XSD xsd){
		SQLiteDatabase db = null;
		try {
			db = getDB();
			db.execSQL("update "+dbname+" set STATUS = ? where DH = ?",new Object[]{xsd.getStatus(),xsd.getDh()});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * Overwrites 40 columns on each line of document dh whose cpbh equals the product's cpbh. The
	 * SET list and the argument array must stay in the same order: 40 values for the SET list,
	 * then cpbh and dh for the WHERE clause, 42 in all.
	 */
	public void updateXsdCPBH(XSD xsd){
		SQLiteDatabase db = null;
		try {
			db = getDB();
			// Unlike updateXsd, DJ and DJDW come from getDj() and getDjdw() rather than from the
			// Price object. When several lines of one document share the cpbh, each receives the
			// same values, UNI included.
			db.execSQL("update "+dbname+" set RQ=?,KHBH=?,KWBH=?,UNI=?,CPUNI=?,HSGX=?,SL2=?,SL=?,ZSL=?,LJ=?,DJ=?,BZSJ=?,DJDW=?,JE=?,KL=?,BB=?,SHUIL=?,PH=?,CBDJ=?,JSDJ=?,ZRJE=?,ZDR=?,XM=?,DT=?,JGFSXH=?,DJBZ=?,UPDJ=?,ZSP=?,CKJJ=?,PARTCODE=?,FLMC=? ,PM=?,TM=?,SLDW1=?,SLDW2=?,STATUS = ?,OLDBIGSL = ?,OLDSMALLSL = ?,SJ = ?,BYR = ?  where CPBH = ? and DH = ?",
					new Object[]{xsd.getRq(),xsd.getKhbh(),xsd.getKwbh().getLbcode(),xsd.getUni(),
					xsd.getProduct().getUni(),xsd.getProduct().getHsgx(),xsd.getSl2(),xsd.getSl(),xsd.getZsl(),
					xsd.getLj(),xsd.getDj(),xsd.getBzsj(),xsd.getDjdw(),xsd.getJe(),xsd.getKl(),
					xsd.getBb(),xsd.getShuil(),xsd.getPh(),xsd.getCbdj(),xsd.getJsdj(),
					xsd.getZrje(),xsd.getZdr(),xsd.getXm(),xsd.getDt(),xsd.getJgfsxh(),
					xsd.getDjbz(),xsd.getUpdj(),xsd.getZsp(),xsd.getCkjj(),xsd.getPartcode(),xsd.getFlmc(),
					xsd.getProduct().getPm(),xsd.getProduct().getTm(),xsd.getProduct().getDw(),xsd.getProduct().getDw2(),
					xsd.getStatus(),xsd.getOldbigsl(),xsd.getOldsmallsl(),xsd.getSj(),xsd.getByr(),
					xsd.getProduct().getCpbh(),xsd.getDh()});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (db != null) {
				db.close();
			}
		}
	}
	
	
	/**
	 * Reads the status of the first line of document dh and maps "3" to "4" and anything else to
	 * "1". It then writes that status to the lines of dh that do not already have it and returns
	 * how many changed.
	 */
	public int updateStaute(String dh){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		int id = 0;
		// If dh has no lines, status stays empty and the update below matches no row, so 0 is
		// returned.
		String status = "";
		try {
			db = getDB();
			cursor = db.rawQuery("select status from "+dbname+" where dh = ?",new String[]{dh});
			if (cursor.moveToNext()) {
				// Only the first row returned decides. Example: a document whose first line has
				// status 3 becomes 4 throughout, and one whose first line has status 0 becomes 1
				// throughout.
				if(cursor.getString(cursor.getColumnIndex("STATUS")).equals("3")){
					status = "4";
				}else{
					status = "1";
				}
				
			}
			ContentValues values = new ContentValues();
			values.put("status", status);
			// The status <> ? condition keeps lines already at the target value out of the count,
			// so calling this twice returns 0 the second time.
			id = db.update(dbname, values, "dh = ? and status <> ?", new String[]{dh,status});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return id;
	}
	
	/**
	 * 根据单号查找一条
	 * 
	 * @param _dh
	 *            单号
	 */
	public XSD find(String _dh, String _cpbh, String _dt,String useruni) {
		XSD xsd = null;
		// Groups one product's lines in one document by dt, so gsl2, gsl and gzje are the sums
		// over those lines. The joined CPZL row supplies gysbh and gysmc, and zje is fixed at 0.
		// Bind order is dt, dh, cpbh.
		String sql = "select "+dbname+".dt,0 AS zje,sum("+dbname+".sl2) as gsl2,sum("+dbname+".sl) as gsl,sum("+dbname+".je) as gzje,*,main.khbh as gysbh,main.khmc as gysmc from "+dbname+",CPZL"
				+ useruni
				+ " as main where "+dbname+".dt = ? and "+dbname+".cpbh = main.cpbh and "+dbname+".dh = ? and "+dbname+".cpbh = ? group by "+dbname+".dt";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			cursor = db.rawQuery(sql, new String[] { _dt, _dh,
					_cpbh });
			// dt is filtered to a single value, so the GROUP BY yields at most one group and
			// reading only the first row loses nothing.
			if (cursor.moveToFirst()) {
				xsd = readXSD(cursor);
				// The per-line quantities and amount read by readXSD are replaced with the group
				// sums. Example: two lines with sl 3 and 4 give an XSD with sl 7.
				xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("gsl2")));
				xsd.setSl(cursor.getDouble(cursor.getColumnIndex("gsl")));
				xsd.setJe(cursor.getDouble(cursor.getColumnIndex("gzje")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return xsd;
	}
	

	public XSD find(String _dh, String _uni,String useruni) {
		// Loads the line whose uni matches, joined with its CPZL row. zje is the sum of JE over
		// all lines of _dh, so it is the document total rather than this line's amount. Returns
		// null when nothing matches or on error.
		XSD xsd = null;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			cursor = db.rawQuery("select *,(select sum(JE) from "+dbname+" where dh = ? group by dh) as zje,main.khbh as gysbh,main.khmc as gysmc from "+dbname+",CPZL"+useruni+" as main where main.cpbh = "+dbname+".cpbh and "+dbname+".uni = ?",
					new String[] { _dh,_uni });
			if (cursor.moveToFirst()) {		
				xsd = readXSD(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return xsd;
	}

	/**
	 * Shared by the find methods. It expects the row to carry the line columns, the gysbh and
	 * gysmc aliases, zje, and product columns such as ys, gg and qyph.
	 */
	private XSD readXSD(Cursor cursor) {
		Product p = new Product();
		p.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
		p.setUni(cursor.getString(cursor.getColumnIndex("CPUNI")));
		p.setCusbh(cursor.getString(cursor.getColumnIndex("CUSBH")));
		p.setCuspm(cursor.getString(cursor.getColumnIndex("CUSPM")));
		double hsgx = cursor.getDouble(cursor.getColumnIndex("HSGX"));
		// A stored HSGX of 0 reaches the Product as 1.00, while any other value, such as 12, is
		// kept as it is.
		if(hsgx == 0){
			hsgx = 1.00;
		}
		p.setHsgx(hsgx);
		p.setPm(cursor.getString(cursor.getColumnIndex("PM")));
		p.setTm(cursor.getString(cursor.getColumnIndex("TM")));
		p.setDw(cursor.getString(cursor.getColumnIndex("SLDW1")));
		p.setDw2(cursor.getString(cursor.getColumnIndex("SLDW2")));
		p.setDw1(cursor.getString(cursor.getColumnIndex("SLDW3")));
		p.setYs(cursor.getString(cursor.getColumnIndex("ys")));
		p.setGg(cursor.getString(cursor.getColumnIndex("gg")));
		p.setKhmc(cursor.getString(cursor.getColumnIndex("gysmc")));
		p.setKhbh(cursor.getString(cursor.getColumnIndex("gysbh")));
		p.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
	
		String uni = cursor.getString(cursor.getColumnIndex("UNI"));
		int hh = cursor.getInt(cursor.getColumnIndex("HH"));
		String dh = cursor.getString(cursor.getColumnIndex("DH"));
		String rq = cursor.getString(cursor.getColumnIndex("RQ"));
		String khbh = cursor.getString(cursor.getColumnIndex("KHBH"));
		Part kwbh = new Part(
				"", "", cursor.getString(cursor.getColumnIndex("KWBH")));
		String kwmx = cursor.getString(cursor.getColumnIndex("KWMX"));
		double sl2 = cursor.getDouble(cursor.getColumnIndex("SL2"));
		double sl1 = cursor.getDouble(cursor.getColumnIndex("SL1"));
		double sl = cursor.getDouble(cursor.getColumnIndex("SL"));
		double zsl = cursor.getDouble(cursor.getColumnIndex("ZSL"));
		double lj = cursor.getDouble(cursor.getColumnIndex("LJ"));
		double dj = cursor.getDouble(cursor.getColumnIndex("DJ"));
		double bzsj = cursor.getDouble(cursor.getColumnIndex("BZSJ"));
		int djdw = cursor.getInt(cursor.getColumnIndex("DJDW"));
		double je = cursor.getDouble(cursor.getColumnIndex("JE"));
		double kl = cursor.getDouble(cursor.getColumnIndex("KL"));
		String bb = cursor.getString(cursor.getColumnIndex("BB"));
		String shuil = cursor.getString(cursor.getColumnIndex("SHUIL"));
		String ph = cursor.getString(cursor.getColumnIndex("PH"));
		double cbdj = cursor.getDouble(cursor.getColumnIndex("CBDJ"));
		double jsdj = cursor.getDouble(cursor.getColumnIndex("JSDJ"));
		double zrje = cursor.getDouble(cursor.getColumnIndex("ZRJE"));
		String zdr = cursor.getString(cursor.getColumnIndex("ZDR"));
		int cx = cursor.getInt(cursor.getColumnIndex("CX"));
		String xm = cursor.getString(cursor.getColumnIndex("XM"));
		String dt = cursor.getString(cursor.getColumnIndex("DT"));
		int qyph = cursor.getInt(cursor.getColumnIndex("QYPH"));
		String jgfsxh = cursor.getString(cursor.getColumnIndex("JGFSXH"));
		String djbz = cursor.getString(cursor.getColumnIndex("DJBZ"));
		String cxdh = cursor.getString(cursor.getColumnIndex("CXDH"));
		String xzhl = cursor.getString(cursor.getColumnIndex("XZHL"));
		String updj = cursor.getString(cursor.getColumnIndex("UPDJ"));
		int zsp = cursor.getInt(cursor.getColumnIndex("ZSP"));
		double ckjj = cursor.getDouble(cursor.getColumnIndex("CKJJ"));
		double ndj = cursor.getDouble(cursor.getColumnIndex("NDJ"));
		String partcode = cursor.getString(cursor.getColumnIndex("PARTCODE"));
		String thyy = cursor.getString(cursor.getColumnIndex("THYY"));
		String phmx = cursor.getString(cursor.getColumnIndex("PHMX"));
		String jdr = cursor.getString(cursor.getColumnIndex("JDR"));
		int packet = cursor.getInt(cursor.getColumnIndex("PACKET"));
		String pje = cursor.getString(cursor.getColumnIndex("PJE"));
		String boxid = cursor.getString(cursor.getColumnIndex("BOXID"));
		int phh = cursor.getInt(cursor.getColumnIndex("PHH"));
		int notzx = cursor.getInt(cursor.getColumnIndex("NOTZX"));
		int tjp = cursor.getInt(cursor.getColumnIndex("TJP"));
		int zzp = cursor.getInt(cursor.getColumnIndex("ZZP"));
		String zzdh = cursor.getString(cursor.getColumnIndex("ZZDH"));
		String fzsl = cursor.getString(cursor.getColumnIndex("FZSL"));
		String jlgg = cursor.getString(cursor.getColumnIndex("JLGG"));
		String flmc = cursor.getString(cursor.getColumnIndex("FLMC"));
		String khmc = cursor.getString(cursor.getColumnIndex("KHMC"));
		String status = cursor.getString(cursor.getColumnIndex("STATUS"));
		double oldbigsl = cursor.getDouble(cursor.getColumnIndex("OLDBIGSL"));
		double oldsmallsl = cursor.getDouble(cursor.getColumnIndex("OLDSMALLSL"));
		String lsrq = cursor.getString(cursor.getColumnIndex("LSRQ"));
		// zje comes from the caller's query: the grouped find selects 0 for it, and the uni-based
		// find selects the document total.
		Double zje = cursor.getDouble(cursor.getColumnIndex("zje"));
		int wgbz = cursor.getInt(cursor.getColumnIndex("WGBZ"));
		int jhbz = cursor.getInt(cursor.getColumnIndex("JHBZ"));
		String pcdh = cursor.getString(cursor.getColumnIndex("PCDH"));
		int pcwg = cursor.getInt(cursor.getColumnIndex("PCWG"));
		String hth = cursor.getString(cursor.getColumnIndex("HTH"));
		double psl = cursor.getDouble(cursor.getColumnIndex("PSL"));
		String cusbh = cursor.getString(cursor.getColumnIndex("CUSBH"));
		String cuspm = cursor.getString(cursor.getColumnIndex("CUSPM"));
		String ddbh = cursor.getString(cursor.getColumnIndex("KHDD"));
		String sj = cursor.getString(cursor.getColumnIndex("SJ"));
		String byr = cursor.getString(cursor.getColumnIndex("BYR"));
		double thsl = cursor.getDouble(cursor.getColumnIndex("THSL"));
		int fromtype = cursor.getInt(cursor.getColumnIndex("FROMTYPE"));
		int allowqyph = cursor.getInt(cursor.getColumnIndex("ALLOWQYPH"));
		// Only the Price built from dj and djdw is attached here; getXSD also attaches the bzsj
		// price and a Jgfsxh.
		Price price = new Price(dj,djdw);

		// readXSD, findcx and getXSD pass zje and place p after ddbh. findXSD and findListXSD pass
		// no zje and place p after hth, so those calls resolve to a different XSD constructor; the
		// order must follow the one the argument types select.
		XSD xsd = new XSD(uni, hh,dh, rq,khbh,kwbh, kwmx,sl1, sl2,sl,zsl, lj, dj,bzsj,djdw, je, kl, bb, shuil, ph,cbdj,jsdj,zrje,
				zdr,cx,xm,dt,qyph,jgfsxh,djbz,cxdh,xzhl,updj,zsp,ckjj,ndj,partcode,thyy,phmx,jdr,packet,pje,boxid,phh,notzx,
				tjp,zzp,zzdh,fzsl,jlgg,flmc,khmc,status,oldbigsl,oldsmallsl,lsrq,zje,wgbz,jhbz,pcdh,pcwg,hth, psl, cusbh, cuspm, ddbh, p,sj,byr,thsl,fromtype,allowqyph);
		xsd.setPrices(price);
		return xsd;
	}
	
	/**
	 * 判断此单是否存在相同的产品编号
	 * @param userpass
	 * @param _dh
	 * @param _uni
	 * @param djlx
	 * @return
	 */
	public boolean ExistXSD(FoxkingsetUserpass userpass, String _dh, String _uni, int djlx){
		// Reports whether document _dh already has a line for the product whose cpuni is _uni,
		// within the kind djlx selects: 0 keeps rows with zsp 0 and tjp 0, 1 keeps zsp 1, 2 keeps
		// tjp 1, and any other value adds no filter.
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String sql = "";
		switch (djlx) {
		case 0:	
			sql = " and "+dbname+".zsp = 0 and "+dbname+".tjp = 0";
			break;
		case 1:
			sql = " and "+dbname+".zsp = 1";
			break;
		case 2:
			sql = " and "+dbname+".tjp = 1";
			break;
		default:
			break;
		}
		
		try {
			db = getDB();
			cursor = db.rawQuery(
					"select cpbh from "+dbname+" where "+dbname+".dh = ? and "+dbname+".cpuni = ?"+sql,
					new String[] { _dh,_uni });
			if(cursor.moveToNext()){
				// Returning from inside the try still runs the finally block, so the cursor and
				// the database are closed before true reaches the caller.
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return false;
	}

	/**
	 * 根据Uni查询一条明细资料
	 * @param userpass
	 * @param _dh
	 * @param _uni
	 * @param djlx
	 * @return
	 */
	public XSD findXSD(FoxkingsetUserpass userpass, String _dh, String _uni, int djlx) {
		// Applies the same djlx filter as ExistXSD and reads the first matching line. It joins
		// CPZL on cpuni = cpzl.uni, whereas find and findcx join on cpbh, and it names the CPZL
		// table from userpass.getUni().
		SQLiteDatabase db = null;
		Cursor cursor = null;
		XSD xsd = null;
		String sql = "";
		switch (djlx) {
		case 0:	
			sql = " and "+dbname+".zsp = 0 and "+dbname+".tjp = 0";
			break;
		case 1:
			sql = " and "+dbname+".zsp = 1";
			break;
		case 2:
			sql = " and "+dbname+".tjp = 1";
			break;
		default:
			break;
		}
		
		try {
			db = getDB();
			// The CPZL product fields are given explicit aliases (YS, GG, GGMX, YSMX, QYPH, gysbh,
			// gysmc) so the lookups below can find them next to the line's own columns from the .*
			// part.
			cursor = db.rawQuery(
					"select cpzl.khbh as gysbh,cpzl.khmc as gysmc ,cpzl.YS as YS,cpzl.gg as GG,cpzl.ggmx as GGMX,cpzl.ysmx as YSMX,cpzl.qyph as QYPH,"+dbname+".* from "+dbname+",CPZL"+userpass.getUni()+" as cpzl where  "+dbname+".cpuni = cpzl.uni and "+dbname+".dh = ? and "+dbname+".cpuni = ?" + sql,
					new String[] { _dh,_uni });
			if (cursor.moveToNext()) {
				Product p = new Product();
				p.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
				p.setUni(cursor.getString(cursor.getColumnIndex("CPUNI")));
				p.setCusbh(cursor.getString(cursor.getColumnIndex("CUSBH")));
				p.setCuspm(cursor.getString(cursor.getColumnIndex("CUSPM")));
				double hsgx = cursor.getDouble(cursor.getColumnIndex("HSGX"));
				// Same rule as readXSD: a stored zero ratio becomes 1.00.
				if(hsgx == 0){
					hsgx = 1.00;
				}
				p.setHsgx(hsgx);
				p.setPm(cursor.getString(cursor.getColumnIndex("PM")));
				p.setTm(cursor.getString(cursor.getColumnIndex("TM")));
				p.setDw(cursor.getString(cursor.getColumnIndex("SLDW1")));
				p.setDw2(cursor.getString(cursor.getColumnIndex("SLDW2")));
				p.setDw1(cursor.getString(cursor.getColumnIndex("SLDW3")));
				p.setYs(cursor.getString(cursor.getColumnIndex("YS")));
				p.setGg(cursor.getString(cursor.getColumnIndex("GG")));
				p.setGgmx(cursor.getString(cursor.getColumnIndex("GGMX")));
				p.setYsmx(cursor.getString(cursor.getColumnIndex("YSMX")));
				p.setQyph(cursor.getInt(cursor.getColumnIndex("QYPH")));
				p.setKhbh(cursor.getString(cursor.getColumnIndex("gysbh")));
				p.setKhmc(cursor.getString(cursor.getColumnIndex("gysmc")));
				String uni = cursor.getString(cursor.getColumnIndex("UNI"));
				int hh = cursor.getInt(cursor.getColumnIndex("HH"));
				// Only this reader trims dh. A null DH would make trim throw, and the catch would
				// then leave the result null.
				String dh = cursor.getString(cursor.getColumnIndex("DH")).trim();
				String rq = cursor.getString(cursor.getColumnIndex("RQ"));
				String khbh = cursor.getString(cursor.getColumnIndex("KHBH"));
				Part kwbh = new Part(
						"", "", cursor.getString(cursor.getColumnIndex("KWBH")));
				String kwmx = cursor.getString(cursor.getColumnIndex("KWMX"));
				double sl1 = cursor.getDouble(cursor.getColumnIndex("SL1"));
				double sl2 = cursor.getDouble(cursor.getColumnIndex("SL2"));
				double sl = cursor.getDouble(cursor.getColumnIndex("SL"));
				double zsl = cursor.getDouble(cursor.getColumnIndex("ZSL"));
				double lj = cursor.getDouble(cursor.getColumnIndex("LJ"));
				double dj = cursor.getDouble(cursor.getColumnIndex("DJ"));
				double bzsj = cursor.getDouble(cursor.getColumnIndex("BZSJ"));
				int djdw = cursor.getInt(cursor.getColumnIndex("DJDW"));
				double je = cursor.getDouble(cursor.getColumnIndex("JE"));
				double kl = cursor.getDouble(cursor.getColumnIndex("KL"));
				String bb = cursor.getString(cursor.getColumnIndex("BB"));
				String shuil = cursor.getString(cursor.getColumnIndex("SHUIL"));
				String ph = cursor.getString(cursor.getColumnIndex("PH"));
				double cbdj = cursor.getDouble(cursor.getColumnIndex("CBDJ"));
				double jsdj = cursor.getDouble(cursor.getColumnIndex("JSDJ"));
				double zrje = cursor.getDouble(cursor.getColumnIndex("ZRJE"));
				String zdr = cursor.getString(cursor.getColumnIndex("ZDR"));
				int cx = cursor.getInt(cursor.getColumnIndex("CX"));
				String xm = cursor.getString(cursor.getColumnIndex("XM"));
				String dt = cursor.getString(cursor.getColumnIndex("DT"));
				int qyph = cursor.getInt(cursor.getColumnIndex("QYPH"));
				String jgfsxh = cursor.getString(cursor.getColumnIndex("JGFSXH"));
				String djbz = cursor.getString(cursor.getColumnIndex("DJBZ"));
				String cxdh = cursor.getString(cursor.getColumnIndex("CXDH"));
				String xzhl = cursor.getString(cursor.getColumnIndex("XZHL"));
				String updj = cursor.getString(cursor.getColumnIndex("UPDJ"));
				int zsp = cursor.getInt(cursor.getColumnIndex("ZSP"));
				double ckjj = cursor.getDouble(cursor.getColumnIndex("CKJJ"));
				double ndj = cursor.getDouble(cursor.getColumnIndex("NDJ"));
				String partcode = cursor.getString(cursor.getColumnIndex("PARTCODE"));
				String thyy = cursor.getString(cursor.getColumnIndex("THYY"));
				String phmx = cursor.getString(cursor.getColumnIndex("PHMX"));
				String jdr = cursor.getString(cursor.getColumnIndex("JDR"));
				int packet = cursor.getInt(cursor.getColumnIndex("PACKET"));
				String pje = cursor.getString(cursor.getColumnIndex("PJE"));
				String boxid = cursor.getString(cursor.getColumnIndex("BOXID"));
				int phh = cursor.getInt(cursor.getColumnIndex("PHH"));
				int notzx = cursor.getInt(cursor.getColumnIndex("NOTZX"));
				int tjp = cursor.getInt(cursor.getColumnIndex("TJP"));
				int zzp = cursor.getInt(cursor.getColumnIndex("ZZP"));
				String zzdh = cursor.getString(cursor.getColumnIndex("ZZDH"));
				String fzsl = cursor.getString(cursor.getColumnIndex("FZSL"));
				String jlgg = cursor.getString(cursor.getColumnIndex("JLGG"));
				String flmc = cursor.getString(cursor.getColumnIndex("FLMC"));
				String khmc = cursor.getString(cursor.getColumnIndex("KHMC"));
				String status = cursor.getString(cursor.getColumnIndex("STATUS"));
				double oldbigsl = cursor.getDouble(cursor.getColumnIndex("OLDBIGSL"));
				double oldsmallsl = cursor.getDouble(cursor.getColumnIndex("OLDSMALLSL"));
				int wgbz = cursor.getInt(cursor.getColumnIndex("WGBZ"));
				int jhbz = cursor.getInt(cursor.getColumnIndex("JHBZ"));
				String pcdh = cursor.getString(cursor.getColumnIndex("PCDH"));
				int pcwg = cursor.getInt(cursor.getColumnIndex("PCWG"));
				String hth = cursor.getString(cursor.getColumnIndex("HTH"));
				String lsrq = cursor.getString(cursor.getColumnIndex("LSRQ"));
				double psl = cursor.getDouble(cursor.getColumnIndex("PSL"));
				String cusbh = cursor.getString(cursor.getColumnIndex("CUSBH"));
				String cuspm = cursor.getString(cursor.getColumnIndex("CUSPM"));
				String ddbh = cursor.getString(cursor.getColumnIndex("KHDD"));
				String sj = cursor.getString(cursor.getColumnIndex("SJ"));
				String byr = cursor.getString(cursor.getColumnIndex("BYR"));
				double thsl = cursor.getDouble(cursor.getColumnIndex("THSL"));
				int fromtype = cursor.getInt(cursor.getColumnIndex("FROMTYPE"));
				int allowqyph = cursor.getInt(cursor.getColumnIndex("ALLOWQYPH"));
				xsd = new XSD(uni, hh,dh, rq,khbh,kwbh, kwmx,sl1, sl2,sl,zsl, lj, dj,bzsj,djdw, je, kl, bb, shuil, ph,cbdj,jsdj,zrje,
						zdr,cx,xm,dt,qyph,jgfsxh,djbz,cxdh,xzhl,updj,zsp,ckjj,ndj,partcode,thyy,phmx,jdr,packet,pje,boxid,phh,notzx,
						tjp,zzp,zzdh,fzsl,jlgg,flmc,khmc,status,oldbigsl,oldsmallsl,lsrq,wgbz,jhbz,pcdh,pcwg,hth,p, psl, cusbh, cuspm, ddbh,sj,byr,thsl,fromtype,allowqyph);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return xsd;
	}
	
	/**
	 * 通过一条发生得到的明细资料查找此商品的方正资料。。。
	 * @param xsds
	 * @param _uni
	 * @return
	 */
	public XSD findcx(XSD xsds, String _uni) {
		// Re-reads from the database the line named by the given XSD's uni, cpbh and dh, joined
		// with the CPZL table whose suffix is _uni. The first placeholder feeds the zje subselect
		// with the same dh, so four values are bound in the order dh, uni, cpbh, dh.
		XSD xsd = null;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			cursor = db.rawQuery("select *,(select sum(JE) from "+dbname+" where dh = ? group by dh) as zje,main.*,main.khbh as gysbh,main.khmc as gysmc  from "+dbname+",CPZL"+_uni+" as main where "+dbname+".cpbh = main.cpbh and "+dbname+".uni = ? and "+dbname+".cpbh = ? and "+dbname+".dh = ?",
					new String[] {xsds.getDh(), xsds.getUni(),xsds.getProduct().getCpbh(),xsds.getDh() });
			if (cursor.moveToFirst()) {	
				Product p = new Product();
				p.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
				p.setUni(cursor.getString(cursor.getColumnIndex("CPUNI")));
				p.setCusbh(cursor.getString(cursor.getColumnIndex("CUSBH")));
				p.setCuspm(cursor.getString(cursor.getColumnIndex("CUSPM")));
				double hsgx = cursor.getDouble(cursor.getColumnIndex("HSGX"));
				if(hsgx == 0){
					hsgx = 1.00;
				}
				p.setHsgx(hsgx);
				p.setPm(cursor.getString(cursor.getColumnIndex("PM")));
				p.setTm(cursor.getString(cursor.getColumnIndex("TM")));
				p.setDw(cursor.getString(cursor.getColumnIndex("SLDW1")));
				p.setDw2(cursor.getString(cursor.getColumnIndex("SLDW2")));
				p.setDw1(cursor.getString(cursor.getColumnIndex("SLDW3")));
				p.setYs(cursor.getString(cursor.getColumnIndex("ys")));
				p.setGg(cursor.getString(cursor.getColumnIndex("gg")));
				p.setKhmc(cursor.getString(cursor.getColumnIndex("gysmc")));
				// Unlike readXSD, qyph is not copied onto the Product here; only the line's own
				// QYPH value goes into the XSD.
				p.setKhbh(cursor.getString(cursor.getColumnIndex("gysbh")));
		
			
				String uni = cursor.getString(cursor.getColumnIndex("UNI"));
				int hh = cursor.getInt(cursor.getColumnIndex("HH"));
				String dh = cursor.getString(cursor.getColumnIndex("DH"));
				String rq = cursor.getString(cursor.getColumnIndex("RQ"));
				String khbh = cursor.getString(cursor.getColumnIndex("KHBH"));
				Part kwbh = new Part(
						"", "", cursor.getString(cursor.getColumnIndex("KWBH")));
				String kwmx = cursor.getString(cursor.getColumnIndex("KWMX"));
				double sl2 = cursor.getDouble(cursor.getColumnIndex("SL2"));
				double sl = cursor.getDouble(cursor.getColumnIndex("SL"));
				double zsl = cursor.getDouble(cursor.getColumnIndex("ZSL"));
				double lj = cursor.getDouble(cursor.getColumnIndex("LJ"));
				double dj = cursor.getDouble(cursor.getColumnIndex("DJ"));
				double bzsj = cursor.getDouble(cursor.getColumnIndex("BZSJ"));
				int djdw = cursor.getInt(cursor.getColumnIndex("DJDW"));
				double je = cursor.getDouble(cursor.getColumnIndex("JE"));
				double kl = cursor.getDouble(cursor.getColumnIndex("KL"));
				String bb = cursor.getString(cursor.getColumnIndex("BB"));
				String shuil = cursor.getString(cursor.getColumnIndex("SHUIL"));
				String ph = cursor.getString(cursor.getColumnIndex("PH"));
				double cbdj = cursor.getDouble(cursor.getColumnIndex("CBDJ"));
				double jsdj = cursor.getDouble(cursor.getColumnIndex("JSDJ"));
				double zrje = cursor.getDouble(cursor.getColumnIndex("ZRJE"));
				String zdr = cursor.getString(cursor.getColumnIndex("ZDR"));
				int cx = cursor.getInt(cursor.getColumnIndex("CX"));
				String xm = cursor.getString(cursor.getColumnIndex("XM"));
				String dt = cursor.getString(cursor.getColumnIndex("DT"));
				int qyph = cursor.getInt(cursor.getColumnIndex("QYPH"));
				String jgfsxh = cursor.getString(cursor.getColumnIndex("JGFSXH"));
				String djbz = cursor.getString(cursor.getColumnIndex("DJBZ"));
				String cxdh = cursor.getString(cursor.getColumnIndex("CXDH"));
				String xzhl = cursor.getString(cursor.getColumnIndex("XZHL"));
				String updj = cursor.getString(cursor.getColumnIndex("UPDJ"));
				int zsp = cursor.getInt(cursor.getColumnIndex("ZSP"));
				double ckjj = cursor.getDouble(cursor.getColumnIndex("CKJJ"));
				double ndj = cursor.getDouble(cursor.getColumnIndex("NDJ"));
				String partcode = cursor.getString(cursor.getColumnIndex("PARTCODE"));
				String thyy = cursor.getString(cursor.getColumnIndex("THYY"));
				String phmx = cursor.getString(cursor.getColumnIndex("PHMX"));
				String jdr = cursor.getString(cursor.getColumnIndex("JDR"));
				int packet = cursor.getInt(cursor.getColumnIndex("PACKET"));
				String pje = cursor.getString(cursor.getColumnIndex("PJE"));
				String boxid = cursor.getString(cursor.getColumnIndex("BOXID"));
				int phh = cursor.getInt(cursor.getColumnIndex("PHH"));
				int notzx = cursor.getInt(cursor.getColumnIndex("NOTZX"));
				int tjp = cursor.getInt(cursor.getColumnIndex("TJP"));
				int zzp = cursor.getInt(cursor.getColumnIndex("ZZP"));
				String zzdh = cursor.getString(cursor.getColumnIndex("ZZDH"));
				String fzsl = cursor.getString(cursor.getColumnIndex("FZSL"));
				String jlgg = cursor.getString(cursor.getColumnIndex("JLGG"));
				String flmc = cursor.getString(cursor.getColumnIndex("FLMC"));
				String khmc = cursor.getString(cursor.getColumnIndex("KHMC"));
				String status = cursor.getString(cursor.getColumnIndex("STATUS"));
				double oldbigsl = cursor.getDouble(cursor.getColumnIndex("OLDBIGSL"));
				double oldsmallsl = cursor.getDouble(cursor.getColumnIndex("OLDSMALLSL"));
				String lsrq = cursor.getString(cursor.getColumnIndex("LSRQ"));
				Double zje = cursor.getDouble(cursor.getColumnIndex("zje"));
				int wgbz = cursor.getInt(cursor.getColumnIndex("WGBZ"));
				int jhbz = cursor.getInt(cursor.getColumnIndex("JHBZ"));
				String pcdh = cursor.getString(cursor.getColumnIndex("PCDH"));
				int pcwg = cursor.getInt(cursor.getColumnIndex("PCWG"));
				String hth = cursor.getString(cursor.getColumnIndex("HTH"));
				double psl = cursor.getDouble(cursor.getColumnIndex("PSL"));
				String cusbh = cursor.getString(cursor.getColumnIndex("CUSBH"));
				String cuspm = cursor.getString(cursor.getColumnIndex("CUSPM"));
				String ddbh = cursor.getString(cursor.getColumnIndex("KHDD"));
				String sj = cursor.getString(cursor.getColumnIndex("SJ"));
				double sl1 = cursor.getDouble(cursor.getColumnIndex("SL1"));
				String byr = cursor.getString(cursor.getColumnIndex("BYR"));
				double thsl = cursor.getDouble(cursor.getColumnIndex("THSL"));
				int fromtype = cursor.getInt(cursor.getColumnIndex("FROMTYPE"));
				int allowqyph = cursor.getInt(cursor.getColumnIndex("ALLOWQYPH"));
				xsd = new XSD(uni, hh,dh, rq,khbh,kwbh, kwmx,sl1, sl2,sl,zsl, lj, dj,bzsj,djdw, je, kl, bb, shuil, ph,cbdj,jsdj,zrje,
						zdr,cx,xm,dt,qyph,jgfsxh,djbz,cxdh,xzhl,updj,zsp,ckjj,ndj,partcode,thyy,phmx,jdr,packet,pje,boxid,phh,notzx,
						tjp,zzp,zzdh,fzsl,jlgg,flmc,khmc,status,oldbigsl,oldsmallsl,lsrq,zje,wgbz,jhbz,pcdh,pcwg,hth, psl, cusbh, cuspm, ddbh, p,sj,byr,thsl,fromtype,allowqyph);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return xsd;
	}
	
	/**
	 * 查找转帐草稿单的金额是否对应
	 * @param _dh
	 * @return
	 */
	public XSD findXSDBT(String _dh,String cpuni,File f){
		// Collapses all lines of one product in one document into a single row: ZHS counts the
		// lines, quantities and amounts are summed, and the other columns take MAX. Example: two
		// lines with SL 3 and 4 and JE 30 and 40 give ZHS 2, SL 7, JE 70. SL1 is not selected.
		String sql ="select count(*) as ZHS,max(dh) as DH,MAX(RQ) AS RQ,MAX(KHBH)AS KHBH,max(KWBH) AS KWBH,SUM(SL2) AS SL2,SUM(SL) AS SL ,SUM(ZSL)AS ZSL,"
				+ "SUM(JE) AS JE, MAX(KL) AS KL,MAX(BB) AS BB,MAX(SHUIL)AS SHUIL,sum(ZRJE) AS ZRJE,MAX(ZDR)AS ZDR from "+dbname+" as xsd where xsd.DH = ? and xsd.CPUNI = ? order by xsd.hh";
		// Bound in placeholder order: document number first, then product cpuni.
		String[] content ={_dh,cpuni} ;
		return findXSDBT(sql,content,f);
	}
	
	/**
	 * 查找待同步草稿单的金额是否对应
	 * @param _dh
	 * @return
	 */
	public static XSD findJSJTBT(String _dh,File f){
		// Static, so it cannot use dbname: it reads the fixed table jsjtxsd_db, matches by ddbh
		// instead of dh, and opens the database from the given File.
		String sql ="select count(*) as ZHS,max(dh) as DH,MAX(RQ) AS RQ,MAX(KHBH)AS KHBH,max(KWBH) AS KWBH,SUM(SL2) AS SL2,SUM(SL) AS SL ,SUM(ZSL)AS ZSL,"
				+ "SUM(JE) AS JE, MAX(KL) AS KL,MAX(BB) AS BB,MAX(SHUIL)AS SHUIL,sum(ZRJE) AS ZRJE,MAX(ZDR)AS ZDR from jsjtxsd_db as xsd where xsd.ddbh = ? order by xsd.hh";
		String[] content ={_dh} ;
		return findXSDBT(sql, content,f);
	}
	/**
	 * 转帐草稿单判断是否关联
	 * @param sql
	 * @param content
	 * @return
	 */
	private static XSD findXSDBT(String sql,String[] content,File f){
		// Runs one of the aggregate queries and copies its row into a new XSD. An aggregate
		// without GROUP BY yields one row even when nothing matches, with ZHS 0, so the result is
		// non-null in that case too; callers can check the count, which is stored through setHh.
		Cursor cursor = null;
		SQLiteDatabase db = null;
		XSD xsd = new XSD();
		try {
			db = getDB(f);
			cursor = db.rawQuery(sql,content);
			if (cursor.moveToNext()) {
				xsd.setHh(cursor.getInt(cursor.getColumnIndex("ZHS")));
				xsd.setDh(cursor.getString(cursor.getColumnIndex("DH")));
				xsd.setRq(cursor.getString(cursor.getColumnIndex("RQ")));
				xsd.setKhbh(cursor.getString(cursor.getColumnIndex("KHBH")));
				xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("SL2")));
				xsd.setSl(cursor.getDouble(cursor.getColumnIndex("SL")));
				try {
					// Only the query from findXSDBT(String, File) selects SL1. The read is wrapped
					// in its own empty catch so that, for the other two queries, sl1 keeps
					// whatever new XSD() gave it and the remaining fields are still read.
					xsd.setSl1(cursor.getDouble(cursor.getColumnIndex("SL1")));
				} catch (Exception e) {

				}
				
				xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("ZSL")));
				xsd.setJe(cursor.getDouble(cursor.getColumnIndex("JE")));
				xsd.setKl(cursor.getDouble(cursor.getColumnIndex("KL")));
				xsd.setBb(cursor.getString(cursor.getColumnIndex("BB")));
				xsd.setShuil(cursor.getString(cursor.getColumnIndex("SHUIL")));
				xsd.setZrje(cursor.getDouble(cursor.getColumnIndex("ZRJE")));
				xsd.setZdr(cursor.getString(cursor.getColumnIndex("ZDR")));
				String kwbh = cursor.getString(cursor.getColumnIndex("KWBH"));
				// The kwbh code is turned into a Part through PartService.find using the
				// still-open handle, so this must run before the finally block closes db.
				xsd.setKwbh(PartService.find(kwbh, db));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return xsd;
	}
	
	public XSD findXSDBT(String _dh,File f){
		// Summarises all lines of a document regardless of product; this is the only variant that
		// also sums SL1.
		String sql ="select count(*) as ZHS,max(dh) as DH,MAX(RQ) AS RQ,MAX(KHBH)AS KHBH,max(KWBH) AS KWBH,SUM(SL2) AS SL2,SUM(SL1) AS SL1,"
				+ "SUM(SL) AS SL ,SUM(ZSL)AS ZSL,"
				+ "SUM(JE) AS JE, MAX(KL) AS KL,MAX(BB) AS BB,MAX(SHUIL)AS SHUIL,sum(ZRJE) AS ZRJE,MAX(ZDR)AS ZDR from "+dbname+" where "+dbname+".dh = ? order by "+dbname+".hh";
		String[] content ={_dh} ;
		return findXSDBT(sql,content,f);
	}

	
	/**
	 * 查找销售明细资料
	 */
	public List<XSD> findList(String _dh,String count,int queryMode,String uni,File f,boolean _isTrue){
		// Delegates with _isDYDJ true, so _dh is placed into an IN list and count selects the
		// filtered query modes.
		return findList(_dh, true,count,queryMode,uni,f,_isTrue);
	}
	public List<XSD> findList(String _dh,String uni,File f,boolean _isTrue){
		// With no count, this lists every line of the documents in _dh through the first IN-list
		// query.
		return findList(_dh, true,null,0,uni,f,_isTrue);
	}
	/**
	 * Chooses one of several joined queries and maps each row through getXSD. With count null:
	 * _isDYDJ true inlines _dh as IN ('...'), so a value such as A','B lists two documents; false
	 * binds dh twice and keeps only lines with dj > 0.
	 */
	public List<XSD> findList(String _dh,boolean _isDYDJ,String count, int queryMode,String _uni,File f,boolean _isTrue) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<XSD> xsds = new ArrayList<XSD>();
		try {
			db = getDB(f);
			if (count == null) {
				if (_isDYDJ) {
					cursor = db.rawQuery("select "+dbname+".*,(select sum(JE) from "+dbname+" where dh in ('"+_dh+"') group by dh) as zje,main.khmc as gysmc,main.khbh as gysbh,main.* from "+dbname+",CPZL"+_uni+" as main where main.cpbh = "+dbname+".cpbh and "+dbname+".dh in ('"+_dh+"') order by "+dbname+".hh", new String[] {});
				}else{
					cursor = db.rawQuery("select "+dbname+".*,(select sum(JE) from "+dbname+" where dh =? group by dh) as zje,main.khmc as gysmc,main.khbh as gysbh,main.* from "+dbname+",CPZL"+_uni+" as main where "+dbname+".cpbh = main.cpbh and "+dbname+".dh =? and "+dbname+".dj > 0 order by "+dbname+".hh", new String[] { _dh,_dh });
				}
			}else {
				// With count given, modes 1 and 4 to 7 match cpbh by prefix (count%), 2 matches tm
				// by suffix (%count) and 3 matches pm anywhere (%count%). Example: count 12 in
				// mode 1 finds cpbh 1234 but not 3123.
				switch (queryMode) {
				case 1:
				case 4:
				case 5:
				case 6:
				case 7:
					cursor = db.rawQuery("select xsd.*,(select sum(JE) from "+dbname+" where dh in ('"+_dh+"') group by dh) as zje,main.*,main.khmc as gysmc,main.khbh as gysbh from "+dbname+" as xsd,CPZL"+_uni+" as main where main.cpbh = xsd.cpbh and xsd.dh in ('"+_dh+"') and xsd.cpbh like ? order by xsd.hh", new String[] { count+"%" });
					break;
				case 2:
					cursor = db.rawQuery("select xsd.*,(select sum(JE) from "+dbname+" where dh in ('"+_dh+"') group by dh) as zje,main.*,main.khmc as gysmc,main.khbh as gysbh from "+dbname+" as xsd,CPZL"+_uni+" as main where main.cpbh = xsd.cpbh and xsd.dh in ('"+_dh+"') and xsd.tm like ? order by xsd.hh", new String[] { "%"+count });
					break;
				case 3:
					cursor = db.rawQuery("select xsd.*,(select sum(JE) from "+dbname+" where dh in ('"+_dh+"') group by dh) as zje,main.*,main.khmc as gysmc,main.khbh as gysbh from "+dbname+" as xsd,CPZL"+_uni+" as main where main.cpbh = xsd.cpbh and xsd.dh in ('"+_dh+"') and xsd.pm like ? order by xsd.hh", new String[] { "%"+count+"%" });
					break;
				// Any other mode leaves cursor null; moveToNext then throws a
				// NullPointerException, which is caught, and the empty list is returned.
				default:
					break;
				}
			}
			while (cursor.moveToNext()) {
				// _isTrue only decides whether getXSD turns a zero hsgx into 1.00.
				xsds.add(getXSD(cursor,_isTrue));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return xsds;
	}
	
	
	/**
	 * 交货明细查询
	 * @param _dh
	 * @param _uni
	 * @param where
	 * @param whereCount
	 * @param f
	 * @return
	 */
	public List<XSD> findListWhere(String _dh,String _uni, String where,String[] whereCount,File f,boolean _isTrue) {
		// Lists the lines of the IN-list _dh joined with the CPZL table. When where is given it is
		// appended as raw SQL after and, and whereCount supplies the values for the ? marks inside
		// it, so the two must agree in number.
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<XSD> xsds = new ArrayList<XSD>();
		try {
			db = getDB(f);
			String sql ="";
			if (where == null) {
				sql = "select xsd.*,(select sum(JE) from "+dbname+" where dh in ('"+_dh+"') group by dh) as zje,main.*,main.khmc as gysmc,main.khbh as gysbh from "+dbname+" as xsd,CPZL"+_uni+" as main where main.cpbh = xsd.cpbh and xsd.dh in ('"+_dh+"') order by xsd.hh";
			}else{
				sql = "select xsd.*,(select sum(JE) from "+dbname+" where dh in ('"+_dh+"') group by dh) as zje,main.*,main.khmc as gysmc,main.khbh as gysbh from "+dbname+" as xsd,CPZL"+_uni+" as main where main.cpbh = xsd.cpbh and xsd.dh in ('"+_dh+"') and "+where+" order by xsd.hh";
			}
			cursor = db.rawQuery(sql, whereCount);
			while (cursor.moveToNext()) {
				xsds.add(getXSD(cursor,_isTrue));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return xsds;
	}
	
	/**
	 * 统计状态不等于status的明细条数
	 * @param f
	 * @return
	 */
	public int findContentBill(File f,String status){
		// Counts the rows of the whole table, across all documents, whose status differs from the
		// argument; rows with a NULL status are not counted because != against NULL is not true in
		// SQLite. Returns 0 on failure.
		Cursor cursor = null;
		SQLiteDatabase db = null;
		int id = 0;
		try {
			db = getDB(f);
			String sql = "select count(*) as counts from "+dbname+" as xsd where status != ?";
			cursor = db.rawQuery(sql, new String[]{status});
			if (cursor.moveToFirst()) {
				id = cursor.getInt(cursor.getColumnIndex("counts"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return id;
	}
	
	
	/**
	 * 查询删除单据
	 * @param userpass
	 * @param _dh
	 * @return
	 */
	public List<XSD> findListDelete(FoxkingsetUserpass userpass,String _dh) {
		// Loads a slim copy of each line of _dh for the delete methods: only sl, sl2, ph and cpbh,
		// plus hsgx taken from the CPZL table rather than from the line. The inner join drops
		// lines whose cpbh has no CPZL row, so those are not passed to updatezm.
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<XSD> xsds = new ArrayList<XSD>();
		try {
			db = getDB();
			String  sql = "select xsd.sl as sl,xsd.sl2 as sl2,main.hsgx as hsgx,xsd.cpbh as cpbh,xsd.ph as ph from "+dbname+" as xsd,CPZL"+userpass.getUni()+
					" as main where main.cpbh = xsd.cpbh and xsd.dh = ? order by xsd.hh";
			cursor = db.rawQuery(sql,new String[] { _dh});
			while (cursor.moveToNext()) {	
				XSD xsd = new XSD();
				Product product = new Product();
				product.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
				// hsgx is used as stored in CPZL, with no zero-to-one substitution, unlike the
				// full readers.
				product.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
				xsd.setProduct(product);
				xsd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
				xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2")));
				xsd.setPh(cursor.getString(cursor.getColumnIndex("ph")));
				xsds.add(xsd);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return xsds;
	}
	
	/**
	 * Reader for the findList and findListWhere rows. It reads product columns such as dw, cd,
	 * fzdw, in_bpdj, ndjdw and maincp by name, so it only fits rows that also carry the joined
	 * CPZL columns, as those queries do through main.*.
	 */
	private XSD getXSD(Cursor cursor,boolean _isTrue) throws Exception{
		Product p = new Product();
		p.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
		p.setUni(cursor.getString(cursor.getColumnIndex("CPUNI")));
		p.setCusbh(cursor.getString(cursor.getColumnIndex("CUSBH")));
		p.setCuspm(cursor.getString(cursor.getColumnIndex("CUSPM")));
		double hsgx = cursor.getDouble(cursor.getColumnIndex("hsgx"));
		// Here a zero hsgx becomes 1.00 only when _isTrue is set; with _isTrue false a stored 0
		// stays 0 on the Product.
		if(hsgx == 0 && _isTrue){
			hsgx = 1.00;
		}
		p.setHsgx(hsgx);
		p.setPm(cursor.getString(cursor.getColumnIndex("pm")));
		p.setTm(cursor.getString(cursor.getColumnIndex("tm")));
		p.setDw(cursor.getString(cursor.getColumnIndex("dw")));
		p.setDw2(cursor.getString(cursor.getColumnIndex("dw2")));
		p.setDw1(cursor.getString(cursor.getColumnIndex("dw1")));
		p.setYs(cursor.getString(cursor.getColumnIndex("ys")));
		p.setGg(cursor.getString(cursor.getColumnIndex("gg")));
		p.setCd(cursor.getString(cursor.getColumnIndex("cd")));
		p.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
		p.setGgmx(cursor.getString(cursor.getColumnIndex("ggmx")));
		p.setYsmx(cursor.getString(cursor.getColumnIndex("ysmx")));
		p.setKhbh(cursor.getString(cursor.getColumnIndex("gysbh")));
		p.setKhmc(cursor.getString(cursor.getColumnIndex("gysmc")));
		p.setFzdw(cursor.getString(cursor.getColumnIndex("fzdw")));
		p.setIn_bpdj(cursor.getDouble(cursor.getColumnIndex("in_bpdj")));
		p.setIn_spdj(cursor.getDouble(cursor.getColumnIndex("in_spdj")));
		// The same NDJ value goes onto the Product and into the XSD constructor below.
		double ndj =cursor.getDouble(cursor.getColumnIndex("NDJ"));
		p.setNdj(ndj);
		p.setNdjdw(cursor.getString(cursor.getColumnIndex("ndjdw")));
		p.setMaincp(cursor.getString(cursor.getColumnIndex("maincp")));

		String uni = cursor.getString(cursor.getColumnIndex("UNI"));
		int hh = cursor.getInt(cursor.getColumnIndex("HH"));
		String dh = cursor.getString(cursor.getColumnIndex("DH"));
		String rq = cursor.getString(cursor.getColumnIndex("RQ"));
		String khbh = cursor.getString(cursor.getColumnIndex("KHBH"));
		Part kwbh = new Part(
				"", "", cursor.getString(cursor.getColumnIndex("KWBH")));
		double sl2 = cursor.getDouble(cursor.getColumnIndex("SL2"));
		double sl = cursor.getDouble(cursor.getColumnIndex("SL"));
		double zsl = cursor.getDouble(cursor.getColumnIndex("ZSL"));
		double lj = cursor.getDouble(cursor.getColumnIndex("LJ"));
		double dj = cursor.getDouble(cursor.getColumnIndex("DJ"));
		double bzsj = cursor.getDouble(cursor.getColumnIndex("BZSJ"));
		int djdw = cursor.getInt(cursor.getColumnIndex("DJDW"));	
		// Both prices share the unit code djdw; only the amounts differ, dj for the main price and
		// bzsj for the second.
		Price price = new Price(dj,djdw);
		Price bzPrice=new Price(bzsj, djdw);
		double je = cursor.getDouble(cursor.getColumnIndex("JE"));
		double kl = cursor.getDouble(cursor.getColumnIndex("KL"));
		String bb = cursor.getString(cursor.getColumnIndex("BB"));
		String shuil = cursor.getString(cursor.getColumnIndex("SHUIL"));
		String ph = cursor.getString(cursor.getColumnIndex("PH"));
		double cbdj = cursor.getDouble(cursor.getColumnIndex("CBDJ"));
		double jsdj = cursor.getDouble(cursor.getColumnIndex("JSDJ"));
		double zrje = cursor.getDouble(cursor.getColumnIndex("ZRJE"));
		String zdr = cursor.getString(cursor.getColumnIndex("ZDR"));
		String xm = cursor.getString(cursor.getColumnIndex("XM"));
		String dt = cursor.getString(cursor.getColumnIndex("DT"));
		String jgfsxh = cursor.getString(cursor.getColumnIndex("JGFSXH"));
		String djbz = cursor.getString(cursor.getColumnIndex("DJBZ"));
		String updj = cursor.getString(cursor.getColumnIndex("UPDJ"));
		double ckjj = cursor.getDouble(cursor.getColumnIndex("CKJJ"));
		String partcode = cursor.getString(cursor.getColumnIndex("PARTCODE"));
		String flmc = cursor.getString(cursor.getColumnIndex("FLMC"));
		String kwmx = cursor.getString(cursor.getColumnIndex("KWMX"));
		int cx = cursor.getInt(cursor.getColumnIndex("CX"));
		int qyph = cursor.getInt(cursor.getColumnIndex("QYPH"));
		String cxdh = cursor.getString(cursor.getColumnIndex("CXDH"));
		String xzhl = cursor.getString(cursor.getColumnIndex("XZHL"));
		int zsp = cursor.getInt(cursor.getColumnIndex("ZSP"));
		
		String thyy = cursor.getString(cursor.getColumnIndex("THYY"));
		String phmx = cursor.getString(cursor.getColumnIndex("PHMX"));
		String jdr = cursor.getString(cursor.getColumnIndex("JDR"));
		int packet = cursor.getInt(cursor.getColumnIndex("PACKET"));
		String pje = cursor.getString(cursor.getColumnIndex("PJE"));
		String boxid = cursor.getString(cursor.getColumnIndex("BOXID"));
		int phh = cursor.getInt(cursor.getColumnIndex("PHH"));
		int notzx = cursor.getInt(cursor.getColumnIndex("NOTZX"));
		int tjp = cursor.getInt(cursor.getColumnIndex("TJP"));
		int zzp = cursor.getInt(cursor.getColumnIndex("ZZP"));
		String zzdh = cursor.getString(cursor.getColumnIndex("ZZDH"));
		String fzsl = cursor.getString(cursor.getColumnIndex("FZSL"));
		String jlgg = cursor.getString(cursor.getColumnIndex("JLGG"));
		String khmc = cursor.getString(cursor.getColumnIndex("KHMC"));
		String status = cursor.getString(cursor.getColumnIndex("STATUS"));
		double oldbigsl = cursor.getDouble(cursor.getColumnIndex("OLDBIGSL"));
		double oldsmallsl = cursor.getDouble(cursor.getColumnIndex("OLDSMALLSL"));	
		String lsrq = cursor.getString(cursor.getColumnIndex("LSRQ"));
		Double zje = cursor.getDouble(cursor.getColumnIndex("zje"));
		int wgbz = cursor.getInt(cursor.getColumnIndex("WGBZ"));
		int jhbz = cursor.getInt(cursor.getColumnIndex("JHBZ"));
		String pcdh = cursor.getString(cursor.getColumnIndex("PCDH"));
		int pcwg = cursor.getInt(cursor.getColumnIndex("PCWG"));
		String hth = cursor.getString(cursor.getColumnIndex("HTH"));
		double psl = cursor.getDouble(cursor.getColumnIndex("PSL"));
		String cusbh = cursor.getString(cursor.getColumnIndex("CUSBH"));
		String cuspm = cursor.getString(cursor.getColumnIndex("CUSPM"));
		String ddbh = cursor.getString(cursor.getColumnIndex("KHDD"));
		String sj = cursor.getString(cursor.getColumnIndex("SJ"));
		double sl1 = cursor.getDouble(cursor.getColumnIndex("SL1"));
		String byr = cursor.getString(cursor.getColumnIndex("BYR"));
		double thsl = cursor.getDouble(cursor.getColumnIndex("THSL"));
		int fromtype = cursor.getInt(cursor.getColumnIndex("FROMTYPE"));
		int allowqyph = cursor.getInt(cursor.getColumnIndex("ALLOWQYPH"));

		XSD xsd = new XSD(uni, hh,dh, rq,khbh,kwbh, kwmx,sl1, sl2,sl,zsl, lj, dj,bzsj, djdw,
				je, kl, bb, shuil, ph,cbdj,jsdj,zrje,zdr,cx,xm,dt,qyph,jgfsxh,djbz,cxdh,
				xzhl,updj,zsp,ckjj,ndj,partcode,thyy,phmx,jdr,packet,pje,boxid,phh,notzx,tjp,zzp,zzdh,fzsl,jlgg,flmc,khmc,status,oldbigsl,oldsmallsl,lsrq,zje,wgbz,jhbz,pcdh,pcwg,hth, psl, cusbh, cuspm,
				ddbh,p,sj,byr,thsl,fromtype,allowqyph);
		// Integer.parseInt throws NumberFormatException when JGFSXH is null or not numeric.
		// Because getXSD declares throws Exception, that ends the caller's loop, and the caller
		// returns the rows collected so far.
		xsd.setJgfs(new Jgfsxh(Integer.parseInt(jgfsxh)));
		xsd.setPrices(price);
		xsd.setBzsjprices(bzPrice);
		return xsd;
	}
	/**
	 * * 根据dh查询统计条数
	 *
	 * @param _dh
	 * @return
	 */
	
	public int findCount(String _dh) {
		// _dh is inlined into an IN list as in findList, so several quoted numbers can be counted
		// together; the ORDER BY does not affect the single count row.
		SQLiteDatabase db = null;
		Cursor cursor = null;
		int id = 0;
		try {
			db = getDB();
			cursor = db.rawQuery(
					"select count(*) as counts from "+dbname+" where dh in ('" + _dh
							+ "') order by hh", new String[] {});
			if (cursor.moveToNext()) {
				id = cursor.getInt(cursor.getColumnIndex("counts"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return id;
	}

	
	/**
	 * Returns every line with status '0' and djbz equal to content, ordered by dh and then hh.
	 * Only the line table's own columns are read, so product data comes from the copied PM, TM and
	 * SLDW columns and no CPZL join is needed.
	 */
	public List<XSD> findListXSD(String content) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<XSD> xsds = new ArrayList<XSD>();
		try {
			db = getDB();
			cursor = db
					.rawQuery(
							"select * from "+dbname+" where status = '0' and djbz = ? order by dh,hh",
							new String[] { content });
			while (cursor.moveToNext()) {
				Product p = new Product();
				p.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
				p.setUni(cursor.getString(cursor.getColumnIndex("CPUNI")));
				p.setCusbh(cursor.getString(cursor.getColumnIndex("CUSBH")));
				p.setCuspm(cursor.getString(cursor.getColumnIndex("CUSPM")));
				// The ratio is taken as stored; no zero-to-one substitution happens here.
				p.setHsgx(cursor.getDouble(cursor.getColumnIndex("HSGX")));
				p.setPm(cursor.getString(cursor.getColumnIndex("PM")));
				p.setTm(cursor.getString(cursor.getColumnIndex("TM")));
				p.setDw(cursor.getString(cursor.getColumnIndex("SLDW1")));
				p.setDw2(cursor.getString(cursor.getColumnIndex("SLDW2")));
				p.setDw1(cursor.getString(cursor.getColumnIndex("SLDW3")));

				String uni = cursor.getString(cursor.getColumnIndex("UNI"));
				int hh = cursor.getInt(cursor.getColumnIndex("HH"));
				String dh = cursor.getString(cursor.getColumnIndex("DH"));
				String rq = cursor.getString(cursor.getColumnIndex("RQ"));
				String khbh = cursor.getString(cursor.getColumnIndex("KHBH"));
				Part kwbh = new Part(
						"", "", cursor.getString(cursor.getColumnIndex("KWBH")));
				double sl2 = cursor.getDouble(cursor.getColumnIndex("SL2"));
				double sl = cursor.getDouble(cursor.getColumnIndex("SL"));
				double zsl = cursor.getDouble(cursor.getColumnIndex("ZSL"));
				double lj = cursor.getDouble(cursor.getColumnIndex("LJ"));
				double dj = cursor.getDouble(cursor.getColumnIndex("DJ"));
				double bzsj = cursor.getDouble(cursor.getColumnIndex("BZSJ"));
				int djdw = cursor.getInt(cursor.getColumnIndex("DJDW"));
				double je = cursor.getDouble(cursor.getColumnIndex("JE"));
				double kl = cursor.getDouble(cursor.getColumnIndex("KL"));
				String bb = cursor.getString(cursor.getColumnIndex("BB"));
				String shuil = cursor.getString(cursor.getColumnIndex("SHUIL"));
				String ph = cursor.getString(cursor.getColumnIndex("PH"));
				double cbdj = cursor.getDouble(cursor.getColumnIndex("CBDJ"));
				double jsdj = cursor.getDouble(cursor.getColumnIndex("JSDJ"));
				double zrje = cursor.getDouble(cursor.getColumnIndex("ZRJE"));
				String zdr = cursor.getString(cursor.getColumnIndex("ZDR"));
				String xm = cursor.getString(cursor.getColumnIndex("XM"));
				String dt = cursor.getString(cursor.getColumnIndex("DT"));
				String jgfsxh = cursor.getString(cursor.getColumnIndex("JGFSXH"));
				String djbz = cursor.getString(cursor.getColumnIndex("DJBZ"));
				String updj = cursor.getString(cursor.getColumnIndex("UPDJ"));
				double ckjj = cursor.getDouble(cursor.getColumnIndex("CKJJ"));
				String partcode = cursor.getString(cursor
						.getColumnIndex("PARTCODE"));
				String flmc = cursor.getString(cursor.getColumnIndex("FLMC"));
				String kwmx = cursor.getString(cursor.getColumnIndex("KWMX"));
				int cx = cursor.getInt(cursor.getColumnIndex("CX"));
				int qyph = cursor.getInt(cursor.getColumnIndex("QYPH"));
				String cxdh = cursor.getString(cursor.getColumnIndex("CXDH"));
				String xzhl = cursor.getString(cursor.getColumnIndex("XZHL"));
				int zsp = cursor.getInt(cursor.getColumnIndex("ZSP"));
				double ndj = cursor.getDouble(cursor.getColumnIndex("NDJ"));
				String thyy = cursor.getString(cursor.getColumnIndex("THYY"));
				String phmx = cursor.getString(cursor.getColumnIndex("PHMX"));
				String jdr = cursor.getString(cursor.getColumnIndex("JDR"));
				int packet = cursor.getInt(cursor.getColumnIndex("PACKET"));
				String pje = cursor.getString(cursor.getColumnIndex("PJE"));
				String boxid = cursor.getString(cursor.getColumnIndex("BOXID"));
				int phh = cursor.getInt(cursor.getColumnIndex("PHH"));
				int notzx = cursor.getInt(cursor.getColumnIndex("NOTZX"));
				int tjp = cursor.getInt(cursor.getColumnIndex("TJP"));
				int zzp = cursor.getInt(cursor.getColumnIndex("ZZP"));
				String zzdh = cursor.getString(cursor.getColumnIndex("ZZDH"));
				String fzsl = cursor.getString(cursor.getColumnIndex("FZSL"));
				String jlgg = cursor.getString(cursor.getColumnIndex("JLGG"));
				String khmc = cursor.getString(cursor.getColumnIndex("KHMC"));
				String status = cursor.getString(cursor.getColumnIndex("STATUS"));
				double oldbigsl = cursor.getDouble(cursor.getColumnIndex("OLDBIGSL"));
				double oldsmallsl = cursor.getDouble(cursor.getColumnIndex("OLDSMALLSL"));	
				String lsrq = cursor.getString(cursor.getColumnIndex("LSRQ"));
				int wgbz = cursor.getInt(cursor.getColumnIndex("WGBZ"));
				int jhbz = cursor.getInt(cursor.getColumnIndex("JHBZ"));
				String pcdh = cursor.getString(cursor.getColumnIndex("PCDH"));
				int pcwg = cursor.getInt(cursor.getColumnIndex("PCWG"));
				String hth = cursor.getString(cursor.getColumnIndex("HTH"));
				double psl = cursor.getDouble(cursor.getColumnIndex("PSL"));
				String cusbh = cursor.getString(cursor.getColumnIndex("CUSBH"));
				String cuspm = cursor.getString(cursor.getColumnIndex("CUSPM"));
				String ddbh = cursor.getString(cursor.getColumnIndex("KHDD"));
				String sj = cursor.getString(cursor.getColumnIndex("SJ"));
				String byr = cursor.getString(cursor.getColumnIndex("BYR"));
				double sl1 = cursor.getDouble(cursor.getColumnIndex("SL1"));
				double thsl = cursor.getDouble(cursor.getColumnIndex("THSL"));
				int fromtype = cursor.getInt(cursor.getColumnIndex("FROMTYPE"));
				int allowqyph = cursor.getInt(cursor.getColumnIndex("ALLOWQYPH"));
				XSD xsd = new XSD(uni, hh,dh, rq,khbh,kwbh,kwmx,sl1, sl2,sl,zsl, lj, dj,bzsj,djdw, je, kl, bb, shuil, ph,cbdj,jsdj,zrje,
						zdr,cx,xm,dt,qyph,jgfsxh,djbz,cxdh,xzhl,updj,zsp,ckjj,ndj,partcode,thyy,phmx,jdr,packet,pje,boxid,phh,notzx,tjp,
						zzp,zzdh,fzsl,jlgg,flmc,khmc,status,oldbigsl,oldsmallsl,lsrq,wgbz,jhbz,pcdh,pcwg,hth, p,psl, cusbh, cuspm, ddbh,sj,byr,thsl,fromtype,allowqyph);
				Price price = new Price(dj,djdw);
				Price bzPrice = new Price(bzsj,djdw);
				// A JGFSXH that Integer.parseInt rejects ends the loop, and the catch returns the
				// lines already added.
				xsd.setJgfs(new Jgfsxh(Integer.parseInt(jgfsxh)));
				xsd.setPrices(price);
				xsd.setBzsjprices(bzPrice);
				xsds.add(xsd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return xsds;
	}
	
	/**
	 * Summarises documents, one row per dh, for a given zdr, status and djbz. djlx picks the
	 * partner table: CGTH, YSD and QTRK join GYSZL<uni>, DCD and DBD join <uni>part on LBcode and
	 * take LBname, and any other value joins KHZL<uni> on khbh.
	 */
	public List<XSD> findListHZ(String _zdr,String _status,String djlx,FoxkingsetUserpass userpass){
		List<XSD> xsds = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		xsds = new ArrayList<XSD>();
		// These defaults cover every djlx not named below. userpass.getUni() and the djlx checks
		// run before the try block, so a null userpass or djlx throws to the caller.
		String khbhname = "KHZL" + userpass.getUni();
		String gl = "x.khbh = main.khbh";
		String khmcs = "main.khmc";

		if (djlx.equals("CGTH")
				|| djlx.equals("YSD")
				|| djlx.equals("QTRK")) {

			khbhname = "GYSZL" + userpass.getUni();
		} else if (djlx.equals("DCD")
				|| djlx.equals("DBD")) {
			khbhname = userpass.getUni() + "part";
			gl = "x.khbh = main.LBcode";
			khmcs = "main.LBname";
		}
		try {
			db = getDB();
			// A _status of "-1" also takes rows with status '-2'; any other value matches exactly.
			// In both queries, rows with fromtype -2 are left out.
			if (_status.equals("-1")) {
				// zsl adds thsl to sl on each row before summing. Example: rows with sl 5 and thsl
				// 1 and with sl 3 and thsl 0 give zsl 9. zdr is matched unqualified against the
				// joined tables.
				cursor = db.rawQuery(
						"select max(x.khbh) as khbh,max(x.dh) as dh,max("+khmcs+") as khmc,max(x.djbz) as djbz,sum(x.sl+thsl) as zsl,sum(x.sl2) as zsl2,sum(x.je) as zje,sum(x.zrje) as zrje,max(x.status) as status from "
								+ dbname
								+ " as x ,"
								+ khbhname
								+ " as main where "+gl+" and zdr = ? and (x.status = ? or x.status = '-2') and x.djbz = ? and x.fromtype <> -2 group by x.dh order by x.dh desc",
						new String[] { _zdr, _status, djlx });
			} else {
				cursor = db.rawQuery(
						"select max(x.khbh) as khbh,max(x.dh) as dh,max("+khmcs+") as khmc,max(x.djbz) as djbz,sum(x.sl+thsl) as zsl,sum(x.sl2) as zsl2,sum(x.je) as zje,sum(x.zrje) as zrje,max(x.status) as status from "
								+ dbname
								+ " as x ,"
								+ khbhname
								+ " as main where "+gl+" and zdr = ? and x.status = ? and x.djbz = ? and x.fromtype <> -2 group by x.dh order by x.dh desc",
						new String[] { _zdr, _status, djlx });
			}

			while (cursor.moveToNext()) {
				String khbh = cursor.getString(cursor.getColumnIndex("khbh"));
				String dh = cursor.getString(cursor.getColumnIndex("dh"));
				// zsl and zsl2 are read as strings, so the summary XSD receives the text of the
				// sums, while zje and zrje are read as doubles.
				String zsl = cursor.getString(cursor.getColumnIndex("zsl"));
				String zsl2 = cursor.getString(cursor.getColumnIndex("zsl2"));
				Double zje = cursor.getDouble(cursor.getColumnIndex("zje"));
				Double zrje = cursor.getDouble(cursor.getColumnIndex("zrje"));
				String khmc = cursor.getString(cursor.getColumnIndex("khmc"));
				String djbz = cursor.getString(cursor.getColumnIndex("djbz"));
				String status = cursor.getString(cursor.getColumnIndex("status"));
				// Uses the short XSD constructor, so only these nine summary values are set on
				// each row.
				xsds.add(new XSD(khbh, khmc, dh, zje, zrje,zsl,zsl2,status,djbz));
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

		return xsds;
	}
}
