package standin;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ERP 服务器替身的上传部分 (stand-in for the ERP server's channel C "scsj" uploads, protocol.md
 * §4). 每个 JSON 部分是 [{foxginandroid:[{行}],foxginoption:[{option,zt}]}], 按外层/内层 option
 * 存进对应的表, 并改库存 (表 kc), 应收应付 (表 ysk), 销售历史 (表 xsls), 订单状态. 回复是应用
 * 要解析的号码, 每个后面跟 ";" (单据号 / 客户编号 / 产品编号); 图像采集回 "1", 软件注册回登记记录.
 */
class ErpUpload {

	private final ErpServer db;

	ErpUpload(ErpServer db) {
		this.db = db;
	}

	String receive(List<String> parts, List<byte[]> bins) throws JSONException {
		List<String> keys = new ArrayList<String>();
		String reply = null;
		for (int i = 0; i < parts.size(); i++) {
			JSONObject p = new JSONArray(parts.get(i)).getJSONObject(0);
			JSONObject row = p.getJSONArray("foxginandroid").getJSONObject(0);
			JSONObject opt = p.getJSONArray("foxginoption").getJSONObject(0);
			String outer = opt.optString("option"), inner = row.optString("option");
			row.remove("option");
			if (!opt.optString("zt").equals("")) {
				row.put("zt", opt.optString("zt"));
			}
			String key;
			if (inner.equals("zuobiao")) {
				db.insert("location", row);
				key = row.optString("uni");
			} else if (inner.equals("scsj")) {
				document(row);
				key = row.optString("dh");
			} else if (outer.equals("ysd")) {
				receipt(row);
				key = row.optString("dh");
			} else if (outer.equals("pdd")) {
				db.insert("pdd", row);
				JSONObject k = kc(row.optString("cpbh"), row.optString("kwbh"));
				double hsgx = ErpQuery.num(row.opt("hsgx"));
				k.put("zmkc", ErpQuery.num(row.opt("sjkc2")) * hsgx + ErpQuery.num(row.opt("sjkc")));
				touch(k);
				key = row.optString("dh");
			} else if (inner.equals("cgth") || inner.equals("jhhs") || inner.equals("fjhs") || inner.equals("jsjt")) {
				check(inner, row);
				key = row.optString("dh");
			} else if (outer.equals("xkh")) {
				key = customer(row);
			} else if (outer.equals("newproduct")) {
				key = product(row, bins);
			} else if (outer.equals("packet") || outer.equals("packetbt")) {
				db.insert(outer, row);
				key = row.optString("dh");
			} else if (outer.equals("txcj")) {
				if (i < bins.size()) {
					row.put("photo", Base64.getEncoder().encodeToString(bins.get(i)));
				}
				db.insert("txcj", row);
				key = null;
				reply = "1";
			} else if (outer.equals("software")) {
				key = null;
				reply = software(row).toString();
			} else {
				return "-1";
			}
			if (key != null && !keys.contains(key)) {
				keys.add(key);
			}
		}
		if (reply != null) {
			return reply;
		}
		StringBuilder sb = new StringBuilder();
		for (String k : keys) {
			sb.append(k).append(';');
		}
		return sb.toString();
	}

	/** 销售/库存单据的一行 (按 uni 去重: 重发的行只回单号) */
	private void document(JSONObject l) throws JSONException {
		if (db.first("xsd", "uni", l.optString("uni")) != null) {
			return;
		}
		db.insert("xsd", l);
		String djbz = l.optString("djbz"), cpbh = l.optString("cpbh"), kwbh = l.optString("kwbh");
		double q = db.query.qty(l);
		// 数量的符号: 销售退货、采购退货的数量本身为负
		if (djbz.equals("XSD") || djbz.equals("XSTH") || djbz.equals("QTCK") || djbz.equals("JSTH")
				|| djbz.equals("DBD") || djbz.equals("DCD")) {
			addStock(cpbh, kwbh, -q);
		} else if (djbz.equals("YSD") || djbz.equals("CGTH") || djbz.equals("QTRK")) {
			addStock(cpbh, kwbh, q);
		}
		if (djbz.equals("DCD") || djbz.equals("DBD")) {
			// 调仓单, 调拨单的往来方是调入库位
			addStock(cpbh, l.optString("khbh"), q);
		}
		if (djbz.equals("XSD")) {
			history(l);
		}
		if (djbz.equals("XSD") || djbz.equals("XSTH")) {
			owe(l, "1");
		} else if (djbz.equals("YSD") || djbz.equals("CGTH")) {
			owe(l, "0");
		}
		// 由客户订单转成的单据: 订单关闭
		String ddbh = l.optString("ddbh");
		if (!ddbh.equals("") && !ddbh.equals(l.optString("dh"))) {
			for (JSONObject o : db.rows("xsd")) {
				if (o.optString("dh").equals(ddbh) && o.optString("djbz").equals("KHDD")) {
					o.put("status", "1");
				}
			}
		}
	}

	/** 按采购订单验收的一行: 入库, 应付, 订单关闭 */
	private void receipt(JSONObject l) throws JSONException {
		db.insert("ysd", l);
		addStock(l.optString("cpbh"), l.optString("kwbh"), db.query.qty(l));
		owe(l, "0");
		for (JSONObject o : db.rows("cgdd")) {
			if (o.optString("dh").equals(l.optString("ddbh"))) {
				o.put("status", "1");
			}
		}
	}

	/** 拣货/分拣/即送即退/采购退货核对结果: 存表, 原单完成; 采购退货出库 */
	private void check(String table, JSONObject l) throws JSONException {
		db.insert(table, l);
		for (JSONObject o : db.rows("jhd")) {
			if (o.optString("dh").equals(l.optString("dh")) || o.optString("dh").equals(l.optString("ddbh"))) {
				o.put("status", "1");
			}
		}
		if (table.equals("cgth")) {
			// 退货行的数量本身为负 (同 document)
			addStock(l.optString("cpbh"), l.optString("kwbh"), db.query.qty(l));
		}
	}

	/** 新客户 (有 khmc) 或客户坐标更新; 回客户编号 (坐标更新回 uni) */
	private String customer(JSONObject r) throws JSONException {
		JSONObject c = db.first("khzl", "uni", r.optString("uni"));
		if (!r.has("khmc")) {
			if (c != null) {
				c.put("xset", r.optString("xset")).put("yset", r.optString("yset")).put("dt", ErpServer.stamp());
			}
			return r.optString("uni");
		}
		if (c == null) {
			c = db.insert("khzl", new JSONObject().put("status", "0"));
		}
		Iterator<?> it = r.keys();
		while (it.hasNext()) {
			String k = (String) it.next();
			String to = k.equals("address") ? "khdz" : k.equals("phone") ? "lxdh" : k.equals("khqy") ? "qymc" : k;
			c.put(to, r.get(k));
		}
		if (c.optString("khbh").equals("")) {
			c.put("khbh", r.optString("uni"));
		}
		c.put("dt", ErpServer.stamp());
		return c.optString("khbh");
	}

	/** 新建/修改的产品 (连同新照片); 回产品编号 */
	private String product(JSONObject r, List<byte[]> bins) throws JSONException {
		String cpbh = r.optString("cpbh");
		JSONObject p = db.first("cpzl", "cpbh", cpbh);
		if (p == null) {
			p = db.insert("cpzl", new JSONObject());
		}
		Iterator<?> it = r.keys();
		while (it.hasNext()) {
			String k = (String) it.next();
			p.put(k, r.get(k));
		}
		p.put("status", "1").put("dt", ErpServer.stamp());
		// 应用只传新照片, 编号接在该产品已有的照片后面
		int n = 0;
		for (JSONObject o : db.rows("cpzlphoto")) {
			if (o.optString("cpbh").equals(cpbh)) {
				n++;
			}
		}
		for (int i = n; i < n + bins.size(); i++) {
			db.insert("cpzlphoto", new JSONObject().put("cpbh", cpbh).put("filename", cpbh + "_" + i + ".jpg")
					.put("ms", p.optString("pm")).put("ntype", String.valueOf(i))
					.put("photo", Base64.getEncoder().encodeToString(bins.get(i - n))));
		}
		return cpbh;
	}

	/** 软件注册: 服务器给注册号 (产品+主机号+模块+数量的校验和) 和验证码, 有效一年 */
	private JSONObject software(JSONObject r) throws JSONException {
		CRC32 c = new CRC32();
		c.update((r.optString("pp") + "|" + r.optString("svrid") + "|" + r.optString("cpid") + "|"
				+ r.optString("model") + "|" + r.optString("sl") + "|" + r.optString("zcmc")).getBytes());
		String zch = String.format("%08X", c.getValue());
		c.reset();
		c.update((zch + r.optString("khbh")).getBytes());
		Calendar end = Calendar.getInstance();
		end.add(Calendar.YEAR, 1);
		String today = ErpServer.now().substring(0, 10);
		String erq = String.format("%tF", end);
		r.put("zch", zch).put("yzm", String.format("%06d", c.getValue() % 1000000)).put("sqrq", today)
				.put("srq", today).put("erq", erq).put("yxq", erq).put("wgbz", "1").put("dt", ErpServer.stamp());
		db.insert("software", r);
		return ErpQuery.software(r);
	}

	/** 销售历史: 该客户该产品最近 5 次 (dj/sl/rq/cx/jsdj/kl, 1..4 是更早的; sl 是基本单位数量) */
	private void history(JSONObject l) throws JSONException {
		JSONObject x = db.query.xsls(l.optString("khbh"), l.optString("cpbh"));
		if (x == null) {
			x = db.insert("xsls", new JSONObject().put("khbh", l.optString("khbh")).put("cpbh", l.optString("cpbh")));
		}
		for (String f : new String[] { "dj", "sl", "rq", "cx", "jsdj", "kl" }) {
			// 应用读全部键: 没有更早的销售时 rq 为 '', 其余为 0
			Object none = f.equals("rq") ? "" : (Object) 0;
			for (int i = 4; i > 1; i--) {
				x.put(f + i, x.has(f + (i - 1)) ? x.opt(f + (i - 1)) : none);
			}
			x.put(f + 1, x.has(f) ? x.opt(f) : none);
			x.put(f, f.equals("sl") ? db.query.qty(l) : l.has(f) ? l.opt(f) : none);
		}
		x.put("djdw", l.opt("djdw")).put("hsgx", l.opt("hsgx")).put("cusbh", l.opt("cusbh"))
				.put("cuspm", l.opt("cuspm")).put("dt", ErpServer.stamp());
	}

	/** 应收 (lx 1, 客户) / 应付 (lx 0, 供应商), 每张单据一行, 减去单据上已收的 */
	private void owe(JSONObject l, String lx) throws JSONException {
		JSONObject y = null;
		for (JSONObject o : db.rows("ysk")) {
			if (o.optString("dh").equals(l.optString("dh"))) {
				y = o;
			}
		}
		if (y == null) {
			y = db.insert("ysk", new JSONObject().put("khbh", l.optString("khbh")).put("lx", lx)
					.put("dh", l.optString("dh")).put("rq", l.optString("rq")).put("je", 0));
		}
		// 单据第一行的收款内容 xtbz: 第 7 项本次收款 (不含费用), 第 8 项折让, 都从应收应付中减去
		String[] sk = l.optString("xtbz").split(",");
		double ss = sk.length > 7 ? ErpQuery.num(sk[6]) + ErpQuery.num(sk[7]) : 0;
		// 同服务器的金额列: 保留到分
		y.put("je", Math.round((y.optDouble("je", 0) + ErpQuery.num(l.opt("je")) - ss) * 100) / 100.0);
	}

	private void addStock(String cpbh, String kwbh, double q) throws JSONException {
		JSONObject k = kc(cpbh, kwbh);
		k.put("zmkc", k.optDouble("zmkc", 0) + q);
		touch(k);
	}

	private JSONObject kc(String cpbh, String kwbh) throws JSONException {
		for (JSONObject k : db.rows("kc")) {
			if (k.optString("cpbh").equals(cpbh) && k.optString("kwbh").equals(kwbh)) {
				return k;
			}
		}
		return db.insert("kc", new JSONObject().put("cpbh", cpbh).put("kwbh", kwbh).put("zmkc", 0));
	}

	/** 库存变了: 库存行和产品行的 dt 更新, 下次同步产品时带上新库存 */
	private void touch(JSONObject k) throws JSONException {
		k.put("dt", ErpServer.stamp());
		JSONObject p = db.first("cpzl", "cpbh", k.optString("cpbh"));
		if (p != null) {
			p.put("dt", ErpServer.stamp());
		}
	}
}
