package com.selnonia.service;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.CxfsInterface;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Cgdd;
import com.selnonia.model.Part;
import com.selnonia.model.Product;
import com.selnonia.model.XSD;
import com.selnonia.utils.CPZLTJ;

import java.util.ArrayList;
import java.util.List;

public class CGDDService extends GetSQLdatebase implements Variables,
		CxfsInterface {

	// 工厂寻单
	public List<Cgdd> findtm(String sqlcont, String sqluni, String gcdh,
			Context context) {
		List<Cgdd> ods = new ArrayList<Cgdd>();
		String sql = "select cgdd.*,main.pm as pm,main.qttm as qttm,main.dw as dw,main.dw2 as dw2,"
				+ "main.cd as cd,main.gg as gg,main.ys as ys,main.ggmx as ggmx,main.ysmx as ysmx,main.hsgx as hsgx,main.qyph as qyph from cgdd,CPZL"
				+ sqluni
				+ " as main "
				+ "where cgdd.cpbh = main.cpbh and ((dtm = substr(?,0,length(dtm)+1)"
				+ " and dtm <>'') or (tm = substr(?,0,length(tm)+1) and tm <>''))";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			cursor = db.rawQuery(sql, new String[] { sqlcont, sqlcont });
			while (cursor.moveToNext()) {
				Cgdd cgdd = new Cgdd();
				Product p = new Product();
				p.setUni(cursor.getString(cursor.getColumnIndex("cpuni")));
				p.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
				p.setPm(cursor.getString(cursor.getColumnIndex("pm")));
				p.setDw(cursor.getString(cursor.getColumnIndex("dw")));
				p.setDw2(cursor.getString(cursor.getColumnIndex("dw2")));
				p.setCd(cursor.getString(cursor.getColumnIndex("cd")));
				p.setGg(cursor.getString(cursor.getColumnIndex("gg")));
				p.setYs(cursor.getString(cursor.getColumnIndex("ys")));
				p.setYsmx(cursor.getString(cursor.getColumnIndex("ysmx")));
				p.setGgmx(cursor.getString(cursor.getColumnIndex("ggmx")));
				p.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
				// 条码取自 qttm
				p.setTm(cursor.getString(cursor.getColumnIndex("qttm")));
				p.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
				cgdd.setProduct(p);
				cgdd.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
				cgdd.setZsl(cursor.getInt(cursor.getColumnIndex("zsl")));
				cgdd.setWgsl(cursor.getDouble(cursor.getColumnIndex("wgsl")));
				cgdd.setThsl(cursor.getDouble(cursor.getColumnIndex("thsl")));
				cgdd.setBb(cursor.getString(cursor.getColumnIndex("bb")));
				cgdd.setBssl(cursor.getDouble(cursor.getColumnIndex("bssl")));
				cgdd.setBszr(cursor.getDouble(cursor.getColumnIndex("bszr")));
				cgdd.setBzsj(cursor.getDouble(cursor.getColumnIndex("bzsj")));
				cgdd.setCbdj(cursor.getDouble(cursor.getColumnIndex("cbdj")));
				cgdd.setCkjj(cursor.getDouble(cursor.getColumnIndex("ckjj")));
				cgdd.setCusbh(cursor.getString(cursor.getColumnIndex("cusbh")));
				cgdd.setCuspm(cursor.getString(cursor.getColumnIndex("cuspm")));
				cgdd.setCx(cursor.getString(cursor.getColumnIndex("cx")));
				cgdd.setCxdh(cursor.getString(cursor.getColumnIndex("cxdh")));
				cgdd.setDdbh(cursor.getString(cursor.getColumnIndex("ddbh")));
				cgdd.setDh(cursor.getString(cursor.getColumnIndex("dh")));
				cgdd.setDj(cursor.getDouble(cursor.getColumnIndex("dj")));
				cgdd.setDjbz(cursor.getString(cursor.getColumnIndex("djbz")));
				cgdd.setDjdw(cursor.getInt(cursor.getColumnIndex("djdw")));
				cgdd.setDt(cursor.getString(cursor.getColumnIndex("dt")));
				cgdd.setFdkl(cursor.getDouble(cursor.getColumnIndex("fdkl")));
				cgdd.setFlmc(cursor.getString(cursor.getColumnIndex("flmc")));
				cgdd.setFzsl(cursor.getDouble(cursor.getColumnIndex("fzsl")));
				cgdd.setHh(cursor.getInt(cursor.getColumnIndex("hh")));
				cgdd.setHl(cursor.getDouble(cursor.getColumnIndex("hl")));
				cgdd.setHth(cursor.getString(cursor.getColumnIndex("hth")));
				cgdd.setJe(cursor.getDouble(cursor.getColumnIndex("je")));
				cgdd.setJgfsxh(cursor.getString(cursor.getColumnIndex("jgfsxh")));
				cgdd.setJhbz(cursor.getInt(cursor.getColumnIndex("jhbz")));
				cgdd.setJhrq(cursor.getString(cursor.getColumnIndex("jhrq")));
				cgdd.setJlgg(cursor.getString(cursor.getColumnIndex("jlgg")));
				cgdd.setJsdj(cursor.getDouble(cursor.getColumnIndex("jsdj")));
				cgdd.setKhbh(cursor.getString(cursor.getColumnIndex("khbh")));
				cgdd.setKhdh(cursor.getString(cursor.getColumnIndex("khdh")));
				cgdd.setKl(cursor.getDouble(cursor.getColumnIndex("kl")));
				cgdd.setKwbh(cursor.getString(cursor.getColumnIndex("kwbh")));
				cgdd.setKwmx(cursor.getString(cursor.getColumnIndex("kwmx")));
				cgdd.setLj(cursor.getDouble(cursor.getColumnIndex("lj")));
				cgdd.setNdj(cursor.getDouble(cursor.getColumnIndex("ndj")));
				cgdd.setNozk(cursor.getString(cursor.getColumnIndex("nozk")));
				cgdd.setPacket(cursor.getString(cursor.getColumnIndex("packet")));
				cgdd.setPagnum(cursor.getInt(cursor.getColumnIndex("pagnum")));
				cgdd.setPartcode(cursor.getString(cursor
						.getColumnIndex("partcode")));
				cgdd.setPartdh(cursor.getString(cursor.getColumnIndex("partdh")));
				cgdd.setPh(cursor.getString(cursor.getColumnIndex("ph")));
				cgdd.setPhh(cursor.getInt(cursor.getColumnIndex("phh")));
				cgdd.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
				cgdd.setRq(cursor.getString(cursor.getColumnIndex("rq")));
				cgdd.setSgdj(cursor.getString(cursor.getColumnIndex("sgdj")));
				cgdd.setShr(cursor.getString(cursor.getColumnIndex("shr")));
				cgdd.setShrq(cursor.getString(cursor.getColumnIndex("shrq")));
				cgdd.setShuil(cursor.getDouble(cursor.getColumnIndex("shuil")));
				cgdd.setSl(cursor.getInt(cursor.getColumnIndex("sl")));
				cgdd.setSl2(cursor.getInt(cursor.getColumnIndex("sl2")));
				cgdd.setTjp(cursor.getString(cursor.getColumnIndex("tjp")));
				cgdd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
				cgdd.setUpdj(cursor.getString(cursor.getColumnIndex("updj")));
				cgdd.setVth(cursor.getString(cursor.getColumnIndex("vth")));
				cgdd.setWgbz(cursor.getInt(cursor.getColumnIndex("wgbz")));
				cgdd.setXd(cursor.getString(cursor.getColumnIndex("xd")));
				cgdd.setXgr(cursor.getString(cursor.getColumnIndex("xgr")));
				cgdd.setXm(cursor.getString(cursor.getColumnIndex("xm")));
				cgdd.setXzhl(cursor.getString(cursor.getColumnIndex("xzhl")));
				cgdd.setZdr(cursor.getString(cursor.getColumnIndex("zdr")));
				cgdd.setZh(cursor.getString(cursor.getColumnIndex("zh")));
				cgdd.setZllx(cursor.getString(cursor.getColumnIndex("zllx")));
				cgdd.setZrje(cursor.getDouble(cursor.getColumnIndex("zrje")));
				cgdd.setZsp(cursor.getString(cursor.getColumnIndex("zsp")));
				cgdd.setOldsl2(cursor.getInt(cursor.getColumnIndex("oldsl2")));
				cgdd.setOldsl(cursor.getInt(cursor.getColumnIndex("oldsl")));
				cgdd.setPhmx(cursor.getString(cursor.getColumnIndex("phmx")));
				ods.add(cgdd);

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
		return ods;
	}

	// 销售寻单条码
	public List<XSD> findxsdtm(String sqlcont, String sqluni, String htbh,
			Context context) {
		List<XSD> xsds = new ArrayList<XSD>();
		String sql = "select newxsd.*,main.cpuni as cpuni,main.pm as pm,main.qttm as qttm,main.dw as dw,main.dw2 as dw2,"
				+ "main.cd as cd,main.gg as gg,main.ys as ys,main.ggmx as ggmx,main.ysmx as ysmx,main.hsgx as hsgx,main.qyph as qyph from newxsd,CPZL"
				+ sqluni
				+ " as main "
				+ "where newxsd.cpbh = main.cpbh and ((dtm = substr(?,0,length(dtm)+1)"
				+ " and dtm <>'') or (tm = substr(?,0,length(tm)+1) and tm <>''))";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			cursor = db.rawQuery(sql, new String[] { sqlcont, sqlcont });
			while (cursor.moveToNext()) {
				XSD xsd = new XSD();
				// 绑定的产品
				Product p = new Product();
				p.setPm(cursor.getString(cursor.getColumnIndex("pm")));
				p.setUni(cursor.getString(cursor.getColumnIndex("cpuni")));
				p.setDw(cursor.getString(cursor.getColumnIndex("dw")));
				p.setDw2(cursor.getString(cursor.getColumnIndex("dw2")));
				p.setGg(cursor.getString(cursor.getColumnIndex("gg")));
				p.setYs(cursor.getString(cursor.getColumnIndex("ys")));
				p.setCd(cursor.getString(cursor.getColumnIndex("cd")));
				p.setYsmx(cursor.getString(cursor.getColumnIndex("ysmx")));
				p.setGgmx(cursor.getString(cursor.getColumnIndex("ggmx")));
				p.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
				p.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
				p.setTm(cursor.getString(cursor.getColumnIndex("qttm")));
				xsd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
				xsd.setZh(cursor.getString(cursor.getColumnIndex("zh")));
				xsd.setHh(cursor.getInt(cursor.getColumnIndex("hh")));
				xsd.setPhh(cursor.getInt(cursor.getColumnIndex("phh")));
				xsd.setDh(cursor.getString(cursor.getColumnIndex("dh")));
				xsd.setPartdh(cursor.getString(cursor.getColumnIndex("partdh")));
				xsd.setPhmx(cursor.getString(cursor.getColumnIndex("phmx")));
				xsd.setKhdh(cursor.getString(cursor.getColumnIndex("khdh")));
				xsd.setRq(cursor.getString(cursor.getColumnIndex("rq")));
				xsd.setDdbh(cursor.getString(cursor.getColumnIndex("ddbh")));
				xsd.setHth(cursor.getString(cursor.getColumnIndex("hth")));
				xsd.setZllx(cursor.getString(cursor.getColumnIndex("zllx")));
				xsd.setKhbh(cursor.getString(cursor.getColumnIndex("khbh")));
				// 库位只带编号
				xsd.setKwbh(new Part("", "", cursor.getString(cursor
						.getColumnIndex("kwbh"))));
				xsd.setKwmx(cursor.getString(cursor.getColumnIndex("kwmx")));
				p.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
				p.setCusbh(cursor.getString(cursor.getColumnIndex("cusbh")));
				p.setCuspm(cursor.getString(cursor.getColumnIndex("cuspm")));
				p.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
				xsd.setWgsl(cursor.getDouble(cursor.getColumnIndex("wgsl")));
				xsd.setThsl(cursor.getDouble(cursor.getColumnIndex("thsl")));
				xsd.setCxsl(cursor.getDouble(cursor.getColumnIndex("cxsl")));
				xsd.setLj(cursor.getDouble(cursor.getColumnIndex("lj")));
				xsd.setDj(cursor.getDouble(cursor.getColumnIndex("dj")));
				xsd.setBzsj(cursor.getDouble(cursor.getColumnIndex("bzsj")));
				xsd.setSgdj(cursor.getDouble(cursor.getColumnIndex("sgdj")));
				xsd.setDjdw(cursor.getInt(cursor.getColumnIndex("djdw")));
				xsd.setJe(cursor.getDouble(cursor.getColumnIndex("je")));
				xsd.setKl(cursor.getDouble(cursor.getColumnIndex("kl")));
				xsd.setBb(cursor.getString(cursor.getColumnIndex("bb")));
				xsd.setHl(cursor.getDouble(cursor.getColumnIndex("hl")));
				xsd.setShuil(cursor.getString(cursor.getColumnIndex("shuil")));
				xsd.setPh(cursor.getString(cursor.getColumnIndex("ph")));
				xsd.setCbdj(cursor.getDouble(cursor.getColumnIndex("cbdj")));
				xsd.setJsdj(cursor.getDouble(cursor.getColumnIndex("jsdj")));
				xsd.setZrje(cursor.getDouble(cursor.getColumnIndex("zrje")));
				xsd.setZdr(cursor.getString(cursor.getColumnIndex("zdr")));
				xsd.setXgr(cursor.getString(cursor.getColumnIndex("xgr")));
				xsd.setShr(cursor.getString(cursor.getColumnIndex("shr")));
				xsd.setCx(cursor.getInt(cursor.getColumnIndex("cx")));
				xsd.setXm(cursor.getString(cursor.getColumnIndex("xm")));
				xsd.setXd(cursor.getInt(cursor.getColumnIndex("xd")));
				xsd.setDt(cursor.getString(cursor.getColumnIndex("dt")));
				xsd.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
				xsd.setJgfsxh(cursor.getString(cursor.getColumnIndex("jgfsxh")));
				xsd.setDjbz(cursor.getString(cursor.getColumnIndex("djbz")));
				xsd.setCxdh(cursor.getString(cursor.getColumnIndex("cxdh")));
				xsd.setXzhl(cursor.getString(cursor.getColumnIndex("xzhl")));
				xsd.setUpdj(cursor.getString(cursor.getColumnIndex("updj")));
				xsd.setZsp(cursor.getInt(cursor.getColumnIndex("zsp")));
				xsd.setTjp(cursor.getInt(cursor.getColumnIndex("tjp")));
				xsd.setNozk(cursor.getInt(cursor.getColumnIndex("nozk")));
				xsd.setZzp(cursor.getInt(cursor.getColumnIndex("zzp")));
				xsd.setZzdh(cursor.getString(cursor.getColumnIndex("zzdh")));
				xsd.setPartcode(cursor.getString(cursor.getColumnIndex("partcode")));
				xsd.setCkjj(cursor.getDouble(cursor.getColumnIndex("ckjj")));
				xsd.setNdj(cursor.getDouble(cursor.getColumnIndex("ndj")));
				xsd.setJhrq(cursor.getString(cursor.getColumnIndex("jhrq")));
				xsd.setShrq(cursor.getString(cursor.getColumnIndex("shrq")));
				xsd.setPagnum(cursor.getInt(cursor.getColumnIndex("pagnum")));
				xsd.setHsr(cursor.getString(cursor.getColumnIndex("hsr")));
				xsd.setWgbz(cursor.getInt(cursor.getColumnIndex("wgbz")));
				xsd.setJhbz(cursor.getInt(cursor.getColumnIndex("jhbz")));
				xsd.setPacket(cursor.getInt(cursor.getColumnIndex("packet")));
				xsd.setPje(cursor.getString(cursor.getColumnIndex("pje")));
				xsd.setBoxid(cursor.getString(cursor.getColumnIndex("boxid")));
				xsd.setFdkl(cursor.getString(cursor.getColumnIndex("fdkl")));
				xsd.setNotzx(cursor.getInt(cursor.getColumnIndex("notzx")));
				xsd.setFzsl(cursor.getString(cursor.getColumnIndex("fzsl")));
				xsd.setBssl(cursor.getDouble(cursor.getColumnIndex("bssl")));
				xsd.setJlgg(cursor.getString(cursor.getColumnIndex("jlgg")));
				xsd.setBszr(cursor.getDouble(cursor.getColumnIndex("bszr")));
				xsd.setFlmc(cursor.getString(cursor.getColumnIndex("flmc")));
				xsd.setFromtype(cursor.getInt(cursor.getColumnIndex("fromtype")));
				xsd.setVth(cursor.getInt(cursor.getColumnIndex("vth")));
				xsd.setCusmc(cursor.getString(cursor.getColumnIndex("cusmc")));
				xsd.setDdsl(cursor.getDouble(cursor.getColumnIndex("ddsl")));
				xsd.setAllowqyph(cursor.getInt(cursor
						.getColumnIndex("allowqyph")));
				xsd.setFzdj(cursor.getDouble(cursor.getColumnIndex("fzdj")));
				xsd.setFzje(cursor.getDouble(cursor.getColumnIndex("fzje")));
				xsd.setCzje(cursor.getDouble(cursor.getColumnIndex("czje")));
				xsd.setDdrq(cursor.getString(cursor.getColumnIndex("ddrq")));
				xsd.setSjthsl(cursor.getDouble(cursor.getColumnIndex("sjthsl")));
				xsd.setThyy(cursor.getString(cursor.getColumnIndex("thyy")));
				// 发票号及发票日期
				xsd.setFph(cursor.getString(cursor.getColumnIndex("fph")));
				xsd.setFprq(cursor.getString(cursor.getColumnIndex("fprq")));
				xsd.setYjdh(cursor.getString(cursor.getColumnIndex("yjdh")));
				xsd.setBcdd(cursor.getInt(cursor.getColumnIndex("bcdd")));
				// 本次数量清零
				xsd.setSl2(0.0);
				xsd.setSl(0.0);
				xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("zsl")));
				xsd.setOldsmallsl(cursor.getDouble(cursor
						.getColumnIndex("oldsl")));
				xsd.setOldbigsl(cursor.getDouble(cursor
						.getColumnIndex("oldsl2")));
				xsd.setProduct(p);
				xsds.add(xsd);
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

	/**
	 * 获取产品总数
	 * 
	 * @param filter
	 *            查询过滤条件/ null
	 * @param sqluni
	 *            CPZL表名后缀
	 * @param _isCGXSD
	 *            true=找CGDD false=找XSD
	 * @return 返回产品数量
	 */
	public int findCounts(String filter, int ph, String sqluni,
			boolean _isCGXSD, Context context) {
		int counts = 0;
		String sql;
		if (_isCGXSD) {
			sql = "select count(*) as counts from cgdd,CPZL" + sqluni
					+ " as main where cgdd.cpbh = main.cpbh and ("
					+ CPZLTJ.getCPzl(filter, context) + ")";
		} else {
			sql = "select count(*) as counts from newxsd,CPZL" + sqluni
					+ " as main where newxsd.cpbh = main.cpbh and ("
					+ CPZLTJ.getCPzl(filter, context) + ")";
		}
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				counts = cursor.getInt(cursor.getColumnIndex("counts"));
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
		return counts;
	}

	public String findCGDD(String lr, String dh) {
		String rq = "";
		String sql = "select " + lr + " from cgdd where cgdd.dh = ?";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			cursor = db.rawQuery(sql, new String[] { dh });
			if (cursor.moveToNext()) {
				rq = cursor.getString(cursor.getColumnIndex(lr));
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
		return rq;
	}


}
