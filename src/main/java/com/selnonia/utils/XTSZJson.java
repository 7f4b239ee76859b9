/*
 * Converts JSON text into model objects, one method per model type. The org.json getters make
 * every listed key required and of a compatible type. A missing key or bad value throws inside the
 * try, the stack trace is printed and parsing stops, so the array methods keep or save only the
 * records read before the failure. writekmbm saves records as it goes and returns a count, while
 * the other methods return the parsed objects.
 */
package com.selnonia.utils;

import android.content.Context;

import com.selnonia.db.KmbmConn;
import com.selnonia.model.Fy;
import com.selnonia.model.Kmbm;
import com.selnonia.model.Part;
import com.selnonia.model.SKFS;
import com.selnonia.model.Zyk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XTSZJson {
	/**
	 * Each record is saved through KmbmConn.kmbmSave before the next one is read. Because sum is
	 * set only after the whole array succeeds, a failure midway returns 0 even though the earlier
	 * records were already saved.
	 */
	public static int writekmbm(String json, Context content, File outfilepath) {
		System.out.println(json);
		int sum = 0;
		try {
			JSONArray arrays = new JSONArray(json);
			for (int i = 0; i < arrays.length(); i++) {

				JSONObject data = arrays.getJSONObject(i);
				Kmbm kmbm = new Kmbm();
				kmbm.setUni(data.getString("uni"));
				kmbm.setDfje(data.getDouble("dfje"));
				kmbm.setDt(data.getString("dt"));
				kmbm.setFullkmmc(data.getString("fullkmmc"));
				kmbm.setHide(data.getInt("hide"));
				kmbm.setJb(data.getInt("jb"));
				kmbm.setJd(data.getInt("jd"));
				kmbm.setJfje(data.getDouble("jfje"));
				kmbm.setKmbh(data.getString("kmbh"));
				kmbm.setKmmc(data.getString("kmmc"));
				kmbm.setLbcode(data.getString("lbcode"));
				kmbm.setLbname(data.getString("lbname"));
				kmbm.setNosale(data.getInt("nosale"));
				kmbm.setProp(data.getString("prop"));
				kmbm.setQcye(data.getDouble("qcye"));
				kmbm.setQmye(data.getDouble("qmye"));
				kmbm.setWbdm(data.getString("wbdm"));
				kmbm.setXd(data.getInt("xd"));
				kmbm.setXgzl(data.getString("xgzl"));
				kmbm.setZjm(data.getString("zjm"));
				kmbm.setZldt(data.getString("zldt"));
				KmbmConn.kmbmSave(kmbm, outfilepath);
			}
			sum = arrays.length();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sum;
	}

	/**
	 * Each SKFS is added only after all of its fields are read, so on an error the list holds just
	 * the complete records before it; an empty array gives an empty list.
	 */
	public static List<SKFS> writeskfs(String json) {

		List<SKFS> skfs = new ArrayList<SKFS>();
		SKFS data1 = null;
		try {
			JSONArray arrays = new JSONArray(json);
			for (int i = 0; i < arrays.length(); i++) {
				JSONObject data = arrays.getJSONObject(i);
				data1 = new SKFS();
				data1.setDt(data.getString("dt"));
				data1.setDzrq(data.getString("dzrq"));
				data1.setInpass(data.getInt("inpass"));
				data1.setInzph(data.getInt("inzph"));
				data1.setJe(data.getDouble("je"));
				data1.setKmbh(data.getString("kmbh"));
				data1.setKmmc(data.getString("kmmc"));
				data1.setNoodd(data.getInt("noodd"));
				data1.setUni(data.getString("uni"));
				data1.setXd(data.getInt("xd"));
				data1.setXgmc(data.getString("xgmc"));
				data1.setZpbznr(data.getString("zpbznr"));
				data1.setZph(data.getString("zph"));
				data1.setZprq(data.getString("zprq"));
				data1.setZrje(data.getDouble("zrje"));
				data1.setProp(data.getString("prop"));
				skfs.add(data1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return skfs;
	}

	/**
	 * Returns null for an empty string or text that cannot be parsed. json must be non-null, since
	 * equals is called outside the try. If a key is missing after parsing succeeds, the partly
	 * filled Zyk is returned.
	 */
	public static Zyk writezyk(String json) {

		Zyk zyk = null;
		if (!json.equals("")) {
			try {
				JSONObject data = new JSONObject(json);
				if (!json.equals("")) {
					zyk = new Zyk();
					zyk.setUni(data.getString("uni"));
					zyk.setDt(data.getString("dt"));
					zyk.setLbcode(data.getString("lbcode"));
					zyk.setLbname(data.getString("lbname"));
					zyk.setXd(data.getInt("xd"));
					zyk.setZjm(data.getString("zjm"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return zyk;
	}

	/**
	 * The empty check sits inside the try, so a null json is caught and gives null. A missing key
	 * returns the partly filled Fy.
	 */
	public static Fy writefys(String json) {

		Fy fy = null;
		try {
			if (!json.equals("")) {
				JSONObject data = new JSONObject(json);
				fy = new Fy();
				fy.setFjbh(data.getString("fjbh"));
				fy.setFjmc(data.getString("fjmc"));
				// A comma is appended, so "1,2" is stored as "1,2,".
				fy.setAplidj(data.getString("aplidj") + ",");
				fy.setDt(data.getString("dt"));
				fy.setFy(data.getInt("fy"));
				fy.setJe(data.getDouble("je"));
				fy.setType(data.getString("type"));
				fy.setXd(data.getInt("xd"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fy;
	}

	/**
	 * Behaves like writeskfs: each Part is added only once all of its fields are read, and on an
	 * error the list holds the records completed before it.
	 */
	public static List<Part> writebm(String json) {
		List<Part> board = new ArrayList<Part>();
		try {
			JSONArray arrays = new JSONArray(json);
			for (int i = 0; i < arrays.length(); i++) {
				JSONObject data = arrays.getJSONObject(i);
				Part bm = new Part();
				bm.setUni(data.getString("uni"));
				bm.setByb(data.getInt("byb"));
				bm.setCgb(data.getInt("cgb"));
				bm.setCk(data.getInt("ck"));
				bm.setCkby(data.getInt("ckby"));
				bm.setDcl(data.getInt("dcl"));
				bm.setDt(data.getString("dt"));
				bm.setFpc(data.getInt("fpc"));
				bm.setJdb(data.getInt("jdb"));
				bm.setJhb(data.getInt("jhb"));
				bm.setJsrq(data.getString("jsrq"));
				bm.setKdb(data.getInt("kdb"));
				bm.setNotjscbdj(data.getInt("notjscbdj"));
				bm.setOnlykwbh(data.getString("onlykwbh"));
				bm.setParentkey(data.getString("parentkey"));
				bm.setPart(data.getInt("part"));
				bm.setPartcode(data.getString("partcode"));
				bm.setSkhjs(data.getInt("skhjs"));
				bm.setSnm(data.getInt("snm"));
				bm.setTcjscbj(data.getString("tcjscbj"));
				bm.setTcjsfs(data.getString("tcjsfs"));
				bm.setTcvalue(data.getString("tcvalue"));
				bm.setThc(data.getInt("thc"));
				bm.setThjtc(data.getInt("thjtc"));
				bm.setXd(data.getInt("xd"));
				bm.setXyed(data.getInt("xyed"));
				bm.setYjts(data.getInt("yjts"));
				bm.setYsb(data.getInt("ysb"));
				bm.setYwb(data.getInt("ywb"));
				bm.setLbcode(data.getString("lbcode"));
				bm.setLbname(data.getString("lbname"));
				board.add(bm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return board;
	}

}
