package com.selnonia.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.CxfsInterface;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Cgdd;
import com.selnonia.model.Product;
import com.selnonia.utils.CPZLTJ;

import java.util.ArrayList;
import java.util.List;

public class CGDDService extends GetSQLdatebase implements Variables, CxfsInterface {
	/**
	 * 采购订单查询
	 */
	public List<Cgdd> find(String content, String uni, int count, String cpbh, String ddbh, Context context) {
		List<Cgdd> cgdds = new ArrayList<>();
		String sql = "";
		// 查询参数，按 SQL 中 ? 的顺序
		String[] args = null;
		switch (count) {
		case 1:// 查询满足条件的货品 无单号
			sql = "select cgdd.*,main.bzgg as bzgg,main.pm as pm,main.qttm as qttm,main.tm as tm,main.dw as dw,main.dw2 as dw2,"
					+ "main.cd as cd,main.gg as gg,main.ys as ys,main.ggmx as ggmx,main.ysmx as ysmx,main.hsgx as hsgx,main.qyph as qyph from cgdd,CPZL"
					+ uni + " as main where " + "cgdd.cpbh = main.cpbh and ("
					+ CPZLTJ.getCPzl(content, context) + ")";
			break;
		case 2:// 订单货品详情
			sql = "select cgdd_db.*,c.bzgg as bzgg,c.tm as tm,c.pm as pm,c.qttm as qttm,c.dw as dw,c.dw2 as dw2,"
					+ "c.cd as cd,c.gg as gg,c.ys as ys,c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.qyph as qyph from cgdd_db,CPZL"
					+ uni + " as c where cgdd_db.cpbh = c.cpbh and cgdd_db.cpbh = ?" + " and "
					+ "cgdd_db.djbz = " + "'YSD'" + " and cgdd_db.dh = ?" + " and cgdd_db.uni = ?";
			args = new String[] { String.valueOf(cpbh), String.valueOf(ddbh), String.valueOf(content) };
			break;
		case 3:// 查询已有订单
			sql = "select cgdd_db.*,c.bzgg as bzgg,c.pm as pm,c.tm as tm,"
					+ "c.dw as dw,c.dw2 as dw2,c.cd as cd,c.gg as gg,c.ys as ys,"
					+ "c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.qyph as qyph from "
					+ "cgdd_db,CPZL" + uni + " as c where " + "cgdd_db.cpbh = c.cpbh and cgdd_db.djbz = " + "'YSD'"
					+ " and cgdd_db.dh = ?" + " order by cgdd_db.dt desc";
			args = new String[] { String.valueOf(ddbh) };
			break;
		case 4:// 全满足
			sql = "select cgdd.*,c.bzgg as bzgg,c.tm as tm,c.pm as pm,c.qttm as qttm,c.dw as dw,c.dw2 as dw2,c.cd as cd,"
					+ "c.gg as gg,c.ys as ys,c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.qyph as qyph "
					+ "from cgdd_db as cgdd,CPZL" + uni + " as c "
					+ "where cgdd.cpbh = c.cpbh and cgdd.djbz = 'YSD' and " + "(cgdd.zsl-cgdd.wgsl+cgdd.thsl)"
					+ "-((cgdd.sl2 * cgdd.hsgx)+cgdd.sl) " + "== 0 and cgdd.ddbh = ?"
					+ " order by cgdd.hh desc";
			args = new String[] { String.valueOf(ddbh) };
			break;
		case 5:// 差额小于0
			sql = "select cgdd.*,c.bzgg as bzgg,c.tm as tm,c.pm as pm,c.qttm as qttm,c.dw as dw,c.dw2 as dw2,c.cd as cd,"
					+ "c.gg as gg,c.ys as ys,c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.qyph as qyph "
					+ "from cgdd_db as cgdd,CPZL" + uni + " as c " + "where cgdd.cpbh = c.cpbh  and "
					+ "(cgdd.zsl-cgdd.wgsl+cgdd.thsl)" + "-((cgdd.sl2 * cgdd.hsgx)+cgdd.sl) " + "< 0 and cgdd.ddbh = ?"
					+ " order by cgdd.hh desc";
			args = new String[] { String.valueOf(ddbh) };
			break;
		case 6:// 差额大于0
			sql = "select cgdd.*,c.bzgg as bzgg,c.tm as tm,c.pm as pm,c.qttm as qttm,c.dw as dw,c.dw2 as dw2,c.cd as cd,"
					+ "c.gg as gg,c.ys as ys,c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.qyph as qyph "
					+ "from cgdd_db as cgdd,CPZL" + uni + " as c " + "where cgdd.cpbh = c.cpbh  and "
					+ "(cgdd.zsl-cgdd.wgsl+cgdd.thsl)" + "-((cgdd.sl2 * cgdd.hsgx)+cgdd.sl) " + "> 0 and cgdd.ddbh = ?"
					+ " order by cgdd.hh desc";
			args = new String[] { String.valueOf(ddbh) };
			break;
		case 7:// 订单外的货品
			sql = "select cgdd.*,c.bzgg as bzgg,c.tm as tm,c.pm as pm,c.qttm as qttm,c.dw as dw,c.dw2 as dw2,c.cd as cd,"
					+ "c.gg as gg,c.ys as ys,c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.qyph as qyph "
					+ "from cgdd,CPZL" + uni + " as c " + "where cgdd.cpbh = c.cpbh  and "
					+ "(cgdd.zsl-cgdd.wgsl+cgdd.thsl)" + "-((cgdd.sl2 * cgdd.hsgx)+cgdd.sl) " + "> 0" + " and "
					+ "cgdd.cpbh not in(select cpbh from cgdd_db where ddbh = ?) " + "order by cgdd.hh"
					+ " desc";
			args = new String[] { String.valueOf(ddbh) };
			break;
		default:
			break;
		}
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			cursor = db.rawQuery(sql, args);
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
				p.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
				p.setBzgg(cursor.getString(cursor.getColumnIndex("bzgg")));
				switch (count) {
				case 3:
					p.setTm(cursor.getString(cursor.getColumnIndex("tm")));
					cgdd.setDdsl(cursor.getDouble(cursor.getColumnIndex("ddsl")));
					break;
				default:
					p.setQttm(cursor.getString(cursor.getColumnIndex("qttm")));
					p.setTm(cursor.getString(cursor.getColumnIndex("tm")));
					break;
				}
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
				cgdd.setPartcode(cursor.getString(cursor.getColumnIndex("partcode")));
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
				cgdds.add(cgdd);
			}
			return cgdds;
		} catch (Exception e) {
			e.printStackTrace();
			return cgdds;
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
	 * 查询采购订单统计信息
	 */
	public List<Cgdd> findCount(String status) {
		List<Cgdd> cgdds = new ArrayList<>();
		String sql = "select max(ddbh) as ddbh,sum(sl2) as sl2,sum(sl) as sl,max(k.khmc) as khmc,max(k.khbh) as khbh from cgdd_db,gyszl as k where cgdd_db.khbh = k.khbh and cgdd_db.status = ? group by cgdd_db.ddbh";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			cursor = db.rawQuery(sql, new String[] { status });
			while (cursor.moveToNext()) {
				Cgdd cgdd = new Cgdd();
				cgdd.setDh(cursor.getString(cursor.getColumnIndex("ddbh")));
				cgdd.setSl2(cursor.getInt(cursor.getColumnIndex("sl2")));
				cgdd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
				cgdd.setKhmc(cursor.getString(cursor.getColumnIndex("khmc")));
				cgdd.setKhbh(cursor.getString(cursor.getColumnIndex("khbh")));
				cgdds.add(cgdd);
			}
			return cgdds;
		} catch (Exception e) {
			e.printStackTrace();
			return cgdds;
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
