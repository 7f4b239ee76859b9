/*
 * Stores and reads the local SQLite copies of product records (cpzl), product categories (cplb),
 * product photos (cpzlphoto) and jxph batch records. Each save is an upsert: it updates by uni and
 * inserts only when no row matched. The plain variants write a whole list in one transaction on
 * the database opened from a file. The NOSW variants open and close a connection per record, so
 * one failing record does not stop the rest. Product queries read the per-user view CPZL+useruni,
 * add a nosale/hide filter chosen by document type, and map each row onto Product by column name.
 * They also decrypt the price blobs with the product uni and attach the first photo. Errors are
 * printed and swallowed, so callers get 0, -1, null or whatever list was built before the error.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Cplb;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.ImageCpzl;
import com.selnonia.model.JXPH;
import com.selnonia.model.Product;
import com.selnonia.utils.CPZLTJ;
import com.selnonia.utils.GetJM;
import com.selnonia.utils.XSCKClass;
import com.bravedex.Dbgain;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 产品资料(cpzl表,按用户的视图 CPZL+用户uni)、产品类别(cplb)、产品图片(cpzlphoto)、禁销批号(jxph)
 */
public class SetCPZLService extends GetSQLdatebase implements Variables {

	/**
	 * The price columns of cpzl are blobs. Each is stored as the price text encrypted with
	 * GetJM.getclose and keyed on the product uni, the same way SetCXXXService reads ndj back.
	 */
	private static final String[] JGS = { "cksj", "yhj", "lsj", "qtj1", "qtj2",
			"qtj3", "qtj4", "qtj5", "qtj6", "ndj" };

	/**
	 * Passed to GetJM and, in the private findList, to XSCKClass.getVariables to pick the
	 * XSDService for a document type.
	 */
	private Context context;

	/**
	 * Shared by getValues, which hides each price on save, and getProduct, which opens it on read;
	 * both use the product uni, so the two must see the same uni.
	 */
	private GetJM getjm;

	public SetCPZLService(Context context) {
		this.context = context;
		getjm = new GetJM(context);
	}

	/**
	 * 视图语句:服务器返回 CPZL+用户uni 的 CREATE VIEW 语句,这里把 SQL Server 的 ISNULL 改写为 SQLite 的 ifnull.
	 * LEFT( is rewritten later by GetSQLdatebase.createView.
	 */
	public static String createView(String sql) {
		// Example: "select ISNULL(a,0)" becomes "select ifnull(a,0)". Only the all-upper and
		// all-lower spellings are matched, so other casings pass through unchanged.
		return sql.replace("ISNULL(", "ifnull(").replace("isnull(", "ifnull(");
	}

	/*************************** 产品资料保存 ***************************/

	/**
	 * 事务保存
	 */
	public void transaction(List<Product> products, String useruni, File file) {
		SQLiteDatabase db = null;
		try {
			// Saves go to the database opened from file, while the query methods below open theirs
			// with getDB() and no argument.
			db = getDB(file);
			// Turned on before the transaction starts, so a changed cpbh cascades to the rows that
			// reference cpzl(CPBH).
			db.execSQL("PRAGMA foreign_keys = ON");
			// Every product commits together. An exception on any of them skips
			// setTransactionSuccessful, so endTransaction rolls back the whole list.
			db.beginTransaction();
			for (Product product : products) {
				// update returns the number of rows changed; only 0 leads to an insert, so running
				// the same list twice updates rows instead of duplicating them.
				if (updateMain(product, db) <= 0)
					saveMain(product, db);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// db stays null when getDB throws, and then neither endTransaction nor close runs.
			// Otherwise endTransaction has to come before close.
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * 非事务保存
	 */
	public void transactionNOSW(List<Product> products, String useruni,
			File file) {
		SQLiteDatabase db = null;
		// No transaction here: each product is written on its own connection. A failing product is
		// printed and skipped, and products already written stay written.
		for (Product product : products) {
			try {
				db = getDB(file);
				db.execSQL("PRAGMA foreign_keys = ON");
				if (updateMain(product, db) <= 0)
					saveMain(product, db);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null)
					db.close();
			}
		}
	}

	/**
	 * 按行修改,以 uni 为准(cpbh 也一起更新)
	 */
	private int updateMain(Product product, SQLiteDatabase db) {
		// uni appears only in the where clause, so the matched row keeps its key while cpbh and
		// every other mapped column are overwritten.
		ContentValues values = getValues(product);
		return db.update("cpzl", values, "uni = ?",
				new String[] { product.getUni() });
	}

	/**
	 * 按行保存
	 */
	private int saveMain(Product product, SQLiteDatabase db) {
		ContentValues values = getValues(product);
		// uni is added only for the insert, because getValues leaves it out so that the update's
		// SET list never touches the key.
		values.put("uni", product.getUni());
		// insert yields the new rowid, or -1 on failure, narrowed to int; the callers in this
		// class ignore the value.
		return (int) db.insert("cpzl", null, values);
	}

	/**
	 * A column that is not put here is left as stored by updateMain and is not set by saveMain.
	 * Adding a Product field therefore means adding it here too.
	 */
	private ContentValues getValues(Product p) {
		ContentValues values = new ContentValues();
		values.put("cpbh", p.getCpbh());
		values.put("cbdj", p.getCbdj());
		values.put("cd", p.getCd());
		values.put("ckjj", p.getCkjj());
		values.put("ckjjdw", p.getCkjjdw());
		values.put("dw", p.getDw());
		values.put("dw2", p.getDw2());
		values.put("dw1", p.getDw1());
		values.put("gg", p.getGg());
		values.put("bzgg", p.getBzgg());
		values.put("hsgx", p.getHsgx());
		values.put("ldj", p.getLdj());
		values.put("pm", p.getPm());
		values.put("tm", p.getTm());
		values.put("ys", p.getYs());
		values.put("zmkc", p.getZmkc());
		values.put("zmkc2", p.getZmkc2());
		values.put("pym", p.getPym());
		values.put("kwbh", p.getKwbh());
		values.put("ysmx", p.getYsmx());
		values.put("ggmx", p.getGgmx());
		values.put("sequence", p.getSequence());
		values.put("dt", p.getDt());
		values.put("xd", p.getXd());
		values.put("rep", p.getRep());
		values.put("lbcode", p.getLbcode());
		values.put("lbname", p.getLbname());
		values.put("dtm", p.getDtm());
		values.put("pp", p.getPp());
		values.put("hsgx1", p.getHsgx1());
		values.put("zdkc", p.getZdkc());
		values.put("zgkc", p.getZgkc());
		values.put("kcdw", p.getKcdw());
		values.put("bzq", p.getBzq());
		values.put("thday", p.getThday());
		values.put("thl", p.getThl());
		values.put("zllx", p.getZllx());
		values.put("khbh", p.getKhbh());
		values.put("khmc", p.getKhmc());
		values.put("bznr", p.getBznr());
		values.put("kwmx", p.getKwmx());
		values.put("qyph", p.getQyph());
		values.put("nosale", p.getNosale());
		values.put("tjsp", p.getTjsp());
		values.put("packet", p.getPacket());
		values.put("hide", p.getHide());
		values.put("season", p.getSeason());
		values.put("sm", p.getSm());
		values.put("zzp", p.getZzp());
		values.put("zsp", p.getZsp());
		values.put("cxj", p.getCxj());
		values.put("cxjdw", p.getCxjdw());
		values.put("lowdj", p.getLowdj());
		values.put("djdw", p.getDjdw());
		values.put("wbm", p.getWbm());
		values.put("wbh", p.getWbh());
		values.put("setndj", p.getSetndj());
		values.put("hidedt", p.getHidedt());
		values.put("vlsize", p.getVlsize());
		values.put("cl", p.getCl());
		values.put("ldt", p.getLdt());
		values.put("csjhrq", p.getCsjhrq());
		values.put("cxdh", p.getCxdh());
		values.put("jhrq", p.getJhrq());
		values.put("hidedate", p.getHidedate());
		values.put("cpsm1", p.getCpsm1());
		values.put("cpsm2", p.getCpsm2());
		values.put("cpsm3", p.getCpsm3());
		values.put("lowdjdw", p.getLowdjdw());
		values.put("zppacket", p.getZppacket());
		values.put("zldt", p.getZldt());
		values.put("gysdh", p.getGysdh());
		values.put("qttm", p.getQttm());
		values.put("fzdw", p.getFzdw());
		values.put("sxj", p.getSxj());
		values.put("ggjl", p.getGgjl());
		values.put("djsm", p.getDjsm());
		values.put("bdtm", p.getBdtm());
		values.put("jfbl", p.getJfbl());
		values.put("nozk", p.getNozk());
		values.put("keyword", p.getKeyword());
		values.put("in_bpdj", p.getIn_bpdj());
		values.put("in_lpdj", p.getIn_lpdj());
		values.put("in_spdj", p.getIn_spdj());
		values.put("out_bpdj", p.getOut_bpdj());
		values.put("out_lpdj", p.getOut_lpdj());
		values.put("out_spdj", p.getOut_spdj());
		values.put("qmkc", p.getQmkc());
		values.put("zzmkc", p.getZzmkc());
		values.put("packetdw", p.getPacketdw());
		values.put("status", p.getStatus());
		values.put("maincp", p.getMaincp());
		values.put("maincpms", p.getMaincpms());
		values.put("pyszm", p.getPyszm());
		// 价格加密保存
		values.put("cksj", getjm.getclose(String.valueOf(p.getCksj()), p.getUni()));
		values.put("cksjdw", p.getCksjdw());
		values.put("yhj", getjm.getclose(String.valueOf(p.getYhj()), p.getUni()));
		values.put("yhjdw", p.getYhjdw());
		values.put("lsj", getjm.getclose(String.valueOf(p.getLsj()), p.getUni()));
		values.put("lsjdw", p.getLsjdw());
		values.put("qtj1", getjm.getclose(String.valueOf(p.getQtj1()), p.getUni()));
		values.put("qtjdw1", p.getQtjdw1());
		values.put("qtj2", getjm.getclose(String.valueOf(p.getQtj2()), p.getUni()));
		values.put("qtjdw2", p.getQtjdw2());
		values.put("qtj3", getjm.getclose(String.valueOf(p.getQtj3()), p.getUni()));
		values.put("qtjdw3", p.getQtjdw3());
		values.put("qtj4", getjm.getclose(String.valueOf(p.getQtj4()), p.getUni()));
		values.put("qtjdw4", p.getQtjdw4());
		values.put("qtj5", getjm.getclose(String.valueOf(p.getQtj5()), p.getUni()));
		values.put("qtjdw5", p.getQtjdw5());
		values.put("qtj6", getjm.getclose(String.valueOf(p.getQtj6()), p.getUni()));
		values.put("qtjdw6", p.getQtjdw6());
		values.put("ndj", getjm.getclose(String.valueOf(p.getNdj()), p.getUni()));
		values.put("ndjdw", p.getNdjdw());
		return values;
	}

	/**
	 * 修改产品资料中的指定列(以 uni 为准),返回修改的行数
	 */
	public static int updateCPZL(ContentValues values, Product product,
			String useruni) {
		// Only the columns in values are written, so the caller decides what changes. The result
		// is the number of rows changed, which is 0 when no row has this uni or when the update
		// threw.
		int fanhui = 0;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			fanhui = db.update("cpzl", values, "uni = ?",
					new String[] { product.getUni() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return fanhui;
	}

	/**
	 * 保存产品的库存(zmkc 小单位, zmkc2 大单位)
	 */
	public static void updateCPZL(Product product, String useruni) {
		// Only the two stock columns are sent, so prices and all other columns keep their stored
		// values.
		ContentValues values = new ContentValues();
		values.put("zmkc", product.getZmkc());
		values.put("zmkc2", product.getZmkc2());
		updateCPZL(values, product, useruni);
	}

	/**
	 * 新产品上传成功后修改状态; cpbhs 为服务器返回的产品编号,以 ";" 分隔
	 */
	public static void updateStatus(String useruni, String cpbhs) {
		SQLiteDatabase db = null;
		try {
			db = getDB();
			ContentValues values = new ContentValues();
			// The same values object is reused for every code, and it sets only status.
			values.put("status", 1);
			// Example: ";A01;;A02" splits into "", "A01", "", "A02", and the empty pieces are
			// skipped. Rows are matched by cpbh, not uni, and there is no transaction, so updates
			// made before an exception stay.
			for (String cpbh : cpbhs.split(";")) {
				if (!cpbh.equals(""))
					db.update("cpzl", values, "cpbh = ?", new String[] { cpbh });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	/*************************** 产品资料查询 ***************************/

	/**
	 * 停售/隐藏过滤: 销售类单据(0 销售出库, 1 客户订单, 24 即送即退, 25 虚拟销售)过滤停售和隐藏的产品,其他只过滤隐藏的产品
	 */
	private static String nosale(int variables) {
		// Example: 24 adds both the nosale and hide conditions, while 2 adds only hide. The text
		// starts with " and" and uses the alias main, so the query must already have a where
		// clause over an alias main.
		switch (variables) {
		case 0:
		case 1:
		case 24:
		case 25:
			return " and main.nosale = 0 and main.hide = 0";
		default:
			return " and main.hide = 0";
		}
	}

	/**
	 * 按条件查找一个产品, where 中的列用 main. 前缀或不加前缀, 没有时返回 null
	 */
	public Product find(String useruni, String where, String[] wheres) {
		// Only the first row is returned, with no order by and no nosale filter, so hidden
		// products are found too. findList still reads, and attaches photos to, every matching
		// row.
		List<Product> products = findList("select main.* from CPZL" + useruni
				+ " as main where " + where, wheres, 0, null);
		return products.size() > 0 ? products.get(0) : null;
	}

	/**
	 * 查找价格(及图片); _isUni 为 true 时 cp 是产品 uni, 否则是产品编号; 没有时返回 null
	 */
	public Product getprice(String useruni, String cp, boolean _isUni) {
		// With no sale or hide filter, a hidden or stopped product still gives back its prices.
		return find(useruni, _isUni ? "main.uni = ?" : "main.cpbh = ?",
				new String[] { cp });
	}

	/**
	 * 指定状态的产品(新建 -1、修改 0), 直接查 cpzl 表, 用于上传新产品
	 */
	public List<Product> findList(int variables, String useruni, String status) {
		// status has no declared type, so the stored integer is compared with an integer.
		return findList("select main.* from cpzl as main where main.status = cast(? as integer)",
				new String[] { status }, variables, null);
	}

	/**
	 * 筛选,模糊查询,分页
	 */
	public List<Product> findList(int variables, String useruni,
			String content, int items, int page, Context context) {
		// The CPZLTJ condition is wrapped in parentheses so the ANDs from nosale apply to all of
		// it. The two ? of "limit ?,?" are filled by limit(items, page).
		String sql = "select main.* from CPZL" + useruni + " as main where ("
				+ CPZLTJ.getCPzl(content, context) + ")" + nosale(variables)
				+ " limit ?,?";
		return findList(sql, limit(items, page), variables, null);
	}

	/**
	 * 开单时的筛选,分页; join 为附加的连接语句, where 为附加条件; 每个产品带出本单(dh)已开的数量(product.getXsd())
	 */
	public List<Product> findList(int variables, String useruni,
			String content, int items, int page, Context context, String dh,
			String where, String join) {
		// join is pasted straight after "as main", so it must be empty or begin with a space, e.g.
		// " left join x on ...". An empty or null where adds nothing.
		String sql = "select main.* from CPZL" + useruni + " as main" + join
				+ " where (" + CPZLTJ.getCPzl(content, context) + ")"
				+ (where == null || where.equals("") ? "" : " and (" + where + ")")
				+ nosale(variables) + " limit ?,?";
		// A dh is passed here, so every product also carries its totals on that document.
		return findList(sql, limit(items, page), variables, dh);
	}

	/**
	 * 按批号查找产品(jxph 中的批号)
	 */
	public List<Product> findListPH(int variables, String useruni,
			String content, Context context) {
		// PH must equal content exactly. Because of the IN subquery, a product with several
		// matching jxph rows still comes back once.
		String sql = "select main.* from CPZL" + useruni
				+ " as main where main.cpbh in (select cpbh from jxph where PH = ?)"
				+ nosale(variables);
		return findList(sql, new String[] { content }, variables, null);
	}

	/**
	 * 按条码查找产品(条码或其它条码)
	 */
	public List<Product> findtm(int variables, String useruni, String content,
			Context context) {
		// The qttm pattern matches content followed by a comma anywhere in the list. For example,
		// content 123 matches qttm "555,123,".
		String sql = "select main.* from CPZL" + useruni
				+ " as main where (main.tm = ? or main.qttm like ?)"
				+ nosale(variables);
		return findList(sql, new String[] { content, "%" + content + ",%" },
				variables, null);
	}

	/**
	 * 条码相似的产品: 条码以 tms 开头, 不包括条码为 tm 的产品本身
	 */
	public List<Product> findTMXSList(int variables, String useruni,
			String tms, String where, String tm) {
		// Example: tms "6901" with tm "690123" returns products whose tm starts with 6901, such as
		// 690100, but not 690123 itself.
		String sql = "select main.* from CPZL" + useruni
				+ " as main where main.tm like ? and main.tm <> ?"
				+ (where == null || where.equals("") ? "" : " and (" + where + ")")
				+ nosale(variables);
		return findList(sql, new String[] { tms + "%", tm }, variables, null);
	}

	/**
	 * 客户的历史产品, xsls 为客户所在的销售历史表名, 分页
	 */
	public List<Product> findxsls(String useruni, String xsls, String khbh,
			String items, int page) {
		// xsls is pasted in as a table name and joined on cpbh. nosale(0) applies the full sale
		// filter, and newest rq comes first. A product appears once for each of its history rows.
		String sql = "select main.* from " + xsls + " as xsls,CPZL" + useruni
				+ " as main where xsls.cpbh = main.cpbh and xsls.khbh = ?"
				+ nosale(0) + " order by xsls.rq desc limit ?,?";
		// This parse runs outside any try, so a non-numeric items throws to the caller. Unlike
		// limit(), "0" is not replaced, so it gives "limit x,0" and no rows. Example: "20" with
		// page 3 gives offset 60.
		int item = Integer.parseInt(items);
		return findList(sql, new String[] { khbh, String.valueOf(item * page),
				String.valueOf(item) }, 0, null);
	}

	/**
	 * 客户的历史产品数量
	 */
	public int findxslsCounts(String useruni, String xsls, String khbh) {
		// Counts the same joined rows that findxsls pages through, so it matches that paging.
		String sql = "select count(*) as counts from " + xsls + " as xsls,CPZL"
				+ useruni + " as main where xsls.cpbh = main.cpbh and xsls.khbh = ?"
				+ nosale(0);
		return getCount(sql, new String[] { khbh });
	}

	/**
	 * 筛选的数量
	 */
	public int getCount(int variables, String useruni, String content,
			Context context) {
		// Same condition as the paged findList without join or where, and no limit; it gives the
		// total used for paging.
		String sql = "select count(*) as counts from CPZL" + useruni
				+ " as main where (" + CPZLTJ.getCPzl(content, context) + ")"
				+ nosale(variables);
		return getCount(sql, new String[] {});
	}

	/**
	 * 筛选的数量
	 */
	public int findListCount(int variables, String useruni, String content,
			Context context) {
		// Gives exactly getCount's result for the same arguments.
		return getCount(variables, useruni, content, context);
	}

	/**
	 * 用户的产品数量
	 */
	public static int findCpzlCount(int variables, String useruni) {
		// "1 = 1" supplies the where clause that nosale's leading " and" needs.
		return getCount("select count(*) as counts from CPZL" + useruni
				+ " as main where 1 = 1" + nosale(variables), new String[] {});
	}

	/**
	 * The query must name its result column counts. The value is 0 when no row comes back or on
	 * any exception.
	 */
	private static int getCount(String sql, String[] args) {
		int counts = 0;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			cursor = db.rawQuery(sql, args);
			if (cursor.moveToNext()) {
				counts = cursor.getInt(cursor.getColumnIndex("counts"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return counts;
	}

	/**
	 * limit 的参数: 起始行 items*page, 行数 items (items 为 0 时取 10 行)
	 */
	private static String[] limit(int items, int page) {
		// page counts from 0. Example: items 0 and page 3 become offset 30, 10 rows; items 20 and
		// page 0 become offset 0, 20 rows.
		int item = items == 0 ? 10 : items;
		return new String[] { String.valueOf(item * page), String.valueOf(item) };
	}

	/**
	 * Runs the query and reads every row into a Product. With a dh, each product also carries the
	 * totals of its lines on that document, read through the document type's XSDService.
	 */
	private List<Product> findList(String sql, String[] args, int variables,
			String dh) {
		// If a row throws, the catch keeps the products read up to then and returns them.
		List<Product> products = new ArrayList<Product>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			cursor = db.rawQuery(sql, args);
			// The field map is built once per query and reused for every row.
			HashMap<String, Field> map = Dbgain.getField(Product.class);
			// The XSDService is looked up by document type only when dh is given; otherwise no
			// totals are read.
			XSDService xsdservice = dh == null ? null : XSCKClass.getVariables(
					variables, context);
			while (cursor.moveToNext()) {
				Product product = getProduct(cursor, map);
				// Runs one more query per row on the same open db and loads photo details without
				// the image bytes.
				product.setImage(getImage(product.getCpbh(), db));
				if (xsdservice != null)
					product.setXsd(xsdservice.findXSDBT(dh, product.getUni(),
							LSXSD.F));
				products.add(product);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return products;
	}

	/**
	 * Every column of the row is set on the Product by name through Dbgain, so whatever columns
	 * the server's view holds are taken. The encrypted price columns are decrypted with the
	 * product uni once the other columns are in.
	 */
	private Product getProduct(Cursor cursor, HashMap<String, Field> map) {
		// Two passes are needed because decrypting a price needs the uni, which may come after the
		// price columns in the view.
		Product product = new Product();
		String[] names = cursor.getColumnNames();
		for (int i = 0; i < names.length; i++) {
			if (!isJg(names[i]))
				Dbgain.getfind(map, names[i], cursor.getString(i), product);
		}
		for (int i = 0; i < names.length; i++) {
			// Only price cells actually stored as BLOB are decrypted. A price column that is null
			// or text keeps the Product default.
			if (isJg(names[i]) && cursor.getType(i) == Cursor.FIELD_TYPE_BLOB)
				Dbgain.getfind(map, names[i], new String(getjm.getopensj(
						cursor.getBlob(i), product.getUni())), product);
		}
		return product;
	}

	/**
	 * The match ignores case, so CKSJ or Cksj from the server view counts as a price column.
	 */
	private static boolean isJg(String name) {
		for (String jg : JGS) {
			if (jg.equalsIgnoreCase(name))
				return true;
		}
		return false;
	}

	/**
	 * 产品的第一张图片资料(不含图片数据); 没有图片时返回空的 ImageCpzl
	 */
	private static ImageCpzl getImage(String cpbh, SQLiteDatabase db) {
		// Returns the row with the lowest ntype. Nothing is caught here, so a failure goes on to
		// the calling findList.
		ImageCpzl image = new ImageCpzl();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"select uni,cpbh,filename,ms,dt,ntype from cpzlphoto where cpbh = ? order by ntype limit 1",
					new String[] { cpbh });
			if (cursor.moveToFirst()) {
				image.setUni(cursor.getString(cursor.getColumnIndex("uni")));
				image.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
				image.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
				image.setMs(cursor.getString(cursor.getColumnIndex("ms")));
				image.setDt(cursor.getString(cursor.getColumnIndex("dt")));
				image.setNtype(cursor.getInt(cursor.getColumnIndex("ntype")));
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return image;
	}

	/**
	 * 本单(xsd表)是否有带包装物的产品: 产品 packet = 1, 且不是整盘包装(zppacket = 1)或该行为赠品
	 */
	public static boolean isPacket(String dh, FoxkingsetUserpass userpass) {
		// packet 0 never counts. packet 1 with zppacket 1 counts only when the xsd line has zsp =
		// 1, so 1/1/0 is not counted. packet 1 with any other zppacket counts. Other packet values
		// give null and are not counted.
		String sql = "select count(*) as counts from xsd,CPZL" + userpass.getUni()
				+ " as cpzl where xsd.cpbh = cpzl.cpbh and xsd.dh = ? and "
				+ "(case when cpzl.packet = 0 then '0' when cpzl.packet = 1 then (case when cpzl.zppacket = 1 then "
				+ "(case when xsd.zsp = 1 then '1' else '0' end) else '1' end) end) = '1'";
		return getCount(sql, new String[] { dh }) > 0;
	}

	/*************************** 产品类别 ***************************/

	public void transactionLB(List<Cplb> cplbs, File file) {
		SQLiteDatabase db = null;
		try {
			db = getDB(file);
			db.beginTransaction();
			for (Cplb cplb : cplbs) {
				if (updateMainLB(cplb, db) <= 0)
					saveMainLB(cplb, db);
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
	 * Each category gets its own connection, so a failing one is printed and the loop moves on.
	 */
	public void transactionNOSWLB(List<Cplb> cplbs, File file) {
		SQLiteDatabase db = null;
		for (Cplb cplb : cplbs) {
			try {
				db = getDB(file);
				if (updateMainLB(cplb, db) <= 0)
					saveMainLB(cplb, db);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null)
					db.close();
			}
		}
	}

	/**
	 * uni is only the match key, so it is not in the SET list.
	 */
	private int updateMainLB(Cplb cplb, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("parentkey", cplb.getParentkey());
		values.put("lbname", cplb.getLbname());
		values.put("jjgx", cplb.getJjgx());
		values.put("dt", cplb.getDt());
		values.put("xd", cplb.getXd());
		values.put("lbcode", cplb.getLbcode());
		values.put("jfbl", cplb.getJfbl());
		return db.update("cplb", values, "uni = ?",
				new String[] { cplb.getUni() });
	}

	/**
	 * uni is set here because the insert needs it as the key.
	 */
	private int saveMainLB(Cplb cplb, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("uni", cplb.getUni());
		values.put("parentkey", cplb.getParentkey());
		values.put("lbname", cplb.getLbname());
		values.put("jjgx", cplb.getJjgx());
		values.put("dt", cplb.getDt());
		values.put("xd", cplb.getXd());
		values.put("lbcode", cplb.getLbcode());
		values.put("jfbl", cplb.getJfbl());
		return (int) db.insert("cplb", null, values);
	}

	/**
	 * 所有产品类别
	 */
	public List<Cplb> findcplb() {
		// No where and no order by, so rows come back in whatever order SQLite returns them.
		return findcplb("select * from cplb", new String[] {});
	}

	/**
	 * 下级产品类别, 顶级的上级为 "ALL"
	 */
	public static List<Cplb> findcplb(String parentkey) {
		// Compares parentkey exactly; top-level categories have "ALL" as their parent.
		return findcplb("select * from cplb where parentkey = ?",
				new String[] { parentkey });
	}

	/**
	 * Reads columns by name, so the query must return all eight cplb columns.
	 */
	private static List<Cplb> findcplb(String sql, String[] args) {
		List<Cplb> cplbs = new ArrayList<Cplb>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			cursor = db.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				Cplb cplb = new Cplb();
				cplb.setUni(cursor.getString(cursor.getColumnIndex("uni")));
				cplb.setParentkey(cursor.getString(cursor.getColumnIndex("parentkey")));
				cplb.setLbname(cursor.getString(cursor.getColumnIndex("lbname")));
				cplb.setJjgx(cursor.getString(cursor.getColumnIndex("jjgx")));
				cplb.setDt(cursor.getString(cursor.getColumnIndex("dt")));
				cplb.setXd(cursor.getInt(cursor.getColumnIndex("xd")));
				cplb.setLbcode(cursor.getString(cursor.getColumnIndex("lbcode")));
				cplb.setJfbl(cursor.getString(cursor.getColumnIndex("jfbl")));
				cplbs.add(cplb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return cplbs;
	}

	/*************************** 产品图片 ***************************/

	/**
	 * 保存图片资料(以 uni 为准); 成功返回 0, 失败返回 -1. A record without photo data keeps the photo
	 * already stored.
	 */
	public static int transactionImage(List<ImageCpzl> images, File file) {
		// fanhui becomes 0 only after every image is written and the transaction is marked
		// successful. Any exception leaves -1, and the whole list is rolled back.
		int fanhui = -1;
		SQLiteDatabase db = null;
		try {
			db = getDB(file);
			db.beginTransaction();
			for (ImageCpzl image : images) {
				ContentValues values = new ContentValues();
				values.put("cpbh", image.getCpbh());
				values.put("filename", image.getFilename());
				values.put("ms", image.getMs());
				values.put("dt", image.getDt());
				values.put("ntype", image.getNtype());
				// With no photo, the update leaves the stored photo as is. An insert for a new uni
				// then has no photo until updatephoto fills it.
				if (image.getPhoto() != null)
					values.put("photo", image.getPhoto());
				// Matches by uni; 0 rows changed means a new image, which is inserted with its uni
				// added.
				if (db.update("cpzlphoto", values, "uni = ?",
						new String[] { image.getUni() }) <= 0) {
					values.put("uni", image.getUni());
					db.insert("cpzlphoto", null, values);
				}
			}
			db.setTransactionSuccessful();
			fanhui = 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
		return fanhui;
	}

	/**
	 * 产品的所有图片(含图片数据), 按序号排列
	 */
	public static List<ImageCpzl> getimagecpzl(String cpbh) {
		// Includes the photo bytes of every image of the product, lowest ntype first.
		return getimagecpzl("select * from cpzlphoto where cpbh = ? order by ntype",
				new String[] { cpbh });
	}

	/**
	 * 产品指定序号(ntype)的图片
	 */
	public static List<ImageCpzl> getimagecpzl(String cpbh, int ntype) {
		// ntype has no declared type, so the stored integer is compared with an integer.
		return getimagecpzl(
				"select * from cpzlphoto where cpbh = ? and ntype = cast(? as integer)",
				new String[] { cpbh, String.valueOf(ntype) });
	}

	/**
	 * Unlike getImage, this also reads the photo column, so each result carries its bytes.
	 */
	private static List<ImageCpzl> getimagecpzl(String sql, String[] args) {
		List<ImageCpzl> images = new ArrayList<ImageCpzl>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			cursor = db.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				ImageCpzl image = new ImageCpzl();
				image.setUni(cursor.getString(cursor.getColumnIndex("uni")));
				image.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
				image.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
				image.setMs(cursor.getString(cursor.getColumnIndex("ms")));
				image.setDt(cursor.getString(cursor.getColumnIndex("dt")));
				image.setNtype(cursor.getInt(cursor.getColumnIndex("ntype")));
				image.setPhoto(cursor.getBlob(cursor.getColumnIndex("photo")));
				images.add(image);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return images;
	}

	/**
	 * 保存下载的图片: 写入图片文件 IMAGE/产品编号+khbh (与 NAT 方式下载的文件同名), 并存入 cpzlphoto.
	 * khbh is either the image's ntype (DownImage) or the file extension such as ".jpg"
	 * (XSCKAdapter), and picks the cpzlphoto row accordingly.
	 */
	public static void updatephoto(String cpbh, String khbh, byte[] photo,
			File file) {
		FileOutputStream fos = null;
		try {
			if (!IMAGE.exists())
				IMAGE.mkdirs();
			// Example: cpbh A01 with khbh ".JPG" writes IMAGE//A01.jpg, and with khbh "2" writes
			// IMAGE//A012. A write failure is only printed, and the database update below still
			// runs.
			fos = new FileOutputStream(IMAGE + "//" + cpbh
					+ khbh.toLowerCase(Locale.CHINA));
			fos.write(photo);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		SQLiteDatabase db = null;
		try {
			db = getDB(file);
			ContentValues values = new ContentValues();
			values.put("photo", photo);
			// A leading dot means an extension, and every cpzlphoto row of the product whose
			// filename ends with it gets the bytes. Otherwise khbh is compared as an integer
			// ntype.
			if (khbh.startsWith("."))
				db.update("cpzlphoto", values, "cpbh = ? and filename like ?",
						new String[] { cpbh, "%" + khbh });
			else
				db.update("cpzlphoto", values,
						"cpbh = ? and ntype = cast(? as integer)",
						new String[] { cpbh, khbh });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	/*************************** 禁销批号 ***************************/

	public void transactionJXPH(List<JXPH> jxphs, File file) {
		// Same upsert and rollback as the product save, keyed on UNI.
		SQLiteDatabase db = null;
		try {
			db = getDB(file);
			db.beginTransaction();
			for (JXPH jxph : jxphs) {
				if (updateJXPH(jxph, db) <= 0)
					saveJXPH(jxph, db);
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
	 * One connection per record, no transaction; a failed record is printed and skipped.
	 */
	public void transactionNOSWJXPH(List<JXPH> jxphs, File file) {
		SQLiteDatabase db = null;
		for (JXPH jxph : jxphs) {
			try {
				db = getDB(file);
				if (updateJXPH(jxph, db) <= 0)
					saveJXPH(jxph, db);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null)
					db.close();
			}
		}
	}

	/**
	 * Only UNI is used as the match key; it is left out of the SET list.
	 */
	private int updateJXPH(JXPH jxph, SQLiteDatabase db) {
		ContentValues values = getValues(jxph);
		return db.update("jxph", values, "UNI = ?",
				new String[] { jxph.getUni() });
	}

	private int saveJXPH(JXPH jxph, SQLiteDatabase db) {
		ContentValues values = getValues(jxph);
		// UNI is added only here, because an insert needs the key.
		values.put("UNI", jxph.getUni());
		return (int) db.insert("jxph", null, values);
	}

	/**
	 * Shared by update and insert, so both write the same eight columns.
	 */
	private ContentValues getValues(JXPH jxph) {
		ContentValues values = new ContentValues();
		values.put("cpbh", jxph.getCpbh());
		values.put("PH", jxph.getPh());
		values.put("YS", jxph.getYs());
		values.put("VRQ", jxph.getVrq());
		values.put("JXYY", jxph.getJxyy());
		values.put("JSYY", jxph.getJsyy());
		values.put("JSBZ", jxph.getJsbz());
		values.put("DT", jxph.getDt());
		return values;
	}

	/**
	 * 产品某颜色(批号)的禁销记录, 没有时返回 null
	 */
	public JXPH readJxph(String cpbh, String ys) {
		// Returns the first row for this cpbh and YS, or null when there is none or the query
		// throws.
		JXPH jxph = null;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			cursor = db.rawQuery("select * from jxph where cpbh = ? and YS = ?",
					new String[] { cpbh, ys });
			if (cursor.moveToFirst()) {
				jxph = new JXPH();
				jxph.setUni(cursor.getString(cursor.getColumnIndex("UNI")));
				jxph.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
				jxph.setPh(cursor.getString(cursor.getColumnIndex("PH")));
				jxph.setYs(cursor.getString(cursor.getColumnIndex("YS")));
				jxph.setVrq(cursor.getString(cursor.getColumnIndex("VRQ")));
				jxph.setJxyy(cursor.getString(cursor.getColumnIndex("JXYY")));
				jxph.setJsyy(cursor.getString(cursor.getColumnIndex("JSYY")));
				jxph.setJsbz(cursor.getInt(cursor.getColumnIndex("JSBZ")));
				jxph.setDt(cursor.getString(cursor.getColumnIndex("DT")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return jxph;
	}
}
