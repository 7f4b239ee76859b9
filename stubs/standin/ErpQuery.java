/*
 * Answers each request by reading rows from the ErpServer tables through rows and first, and never
 * writes to them except when UPDATEPASS sets usercode and dt on a user row. reply matches the
 * option first against SYNC, then against the four paged tables, then against the four day-window
 * tables, and only then against the switch; an option it does not know gives an empty list. file
 * is separate and returns bytes decoded from a photo or file row, or zero bytes. since, window,
 * page and ofZt do the filtering and paging that both parts share.
 */
package standin;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ERP 服务器替身的查询部分 (stand-in for the ERP server's channel A query/download options and
 * channel B file options, protocol.md §3, §5). 每个回复都由请求和 ErpServer 里的表算出.
 * 同步 (§5.2): 取 dt 在 (datetime, syssetccrq] 之间的行, 按账套 zt, 按用户 (行的 useruni);
 * 分页表按 id 排序, item = 每页条数, page = 页号, uni = 上一页最后一条的 id/uni.
 * 按天下载 (xsls/hydj/xsht/image) 取 dt 在 [datetime, syssetccrq) 的行.
 */
class ErpQuery {

	private final ErpServer db;

	ErpQuery(ErpServer db) {
		this.db = db;
	}

	static boolean isFile(String option) {
		return option.equals("imagedown") || option.equals("bluetooth") || option.equals("upload");
	}

	/** 同步选项: option, 表, A = 一条记录是全部行的数组 / O = 每行一条记录, U = 按用户 / D = datetime 是单号表 */
	private static final String[][] SYNC = {
			{ "bm", "bm", "A", "U" }, { "kw", "kw", "A", "U" }, { "jgfsxh", "jgfsxh", "A", "U" },
			{ "usermenu", "usermenu", "A", "U" }, { "dh", "dh", "A", "" }, { "limit", "limitmount", "A", "" },
			{ "skfs", "skfs", "A", "" }, { "xsfy", "xsfy", "O", "" }, { "khlb", "khlb", "O", "" },
			{ "cplb", "cplb", "O", "" }, { "gyslb", "gyslb", "O", "" }, { "kwbm", "kmbm", "O", "" },
			{ "zyk", "zyk", "O", "" }, { "jxph", "jxph", "O", "" }, { "cxxx", "cxxx", "O", "" },
			{ "zzdbt", "zzdbt", "O", "" }, { "deletecx", "deletecx", "O", "" }, { "cxcp", "cxcp", "O", "D" },
			{ "cxzscp", "cxzscp", "O", "D" }, { "cxzsfy", "cxzsfy", "O", "D" }, { "zzd", "zzd", "O", "D" } };

	/** 单据明细行 (XSD-line) 的全部键: i = 整数, d = 小数, 其余文本 (YsdActivity.readxsd 逐个必取) */
	private static final String LINE_I = " hh phh djdw cx xd qyph zsp tjp nozk zzp pagnum wgbz jhbz packet notzx"
			+ " fromtype vth allowqyph bcdd jgfsxh ";
	private static final String LINE_D = " sl2 sl zsl wgsl thsl cxsl lj dj bzsj sgdj je kl hl cbdj jsdj zrje ckjj"
			+ " ndj bssl bszr ddsl fzdj fzje czje sjthsl hsgx ";
	private static final String LINE_S = " uni zh dh partdh khdh rq ddbh hth zllx khbh kwbh kwmx bb shuil ph zdr"
			+ " xgr shr xm dt djbz cxdh xzhl updj zzdh partcode jhrq shrq hsr pje boxid fdkl fzsl jlgg flmc"
			+ " cusmc ddrq thyy fph fprq yjdh cpbh cpuni phmx cusbh cuspm ";

	List<String> reply(JSONObject req) throws JSONException {
		String o = s(req, "option");
		List<String> out = new ArrayList<String>();
		for (String[] t : SYNC) {
			if (t[0].equals(o)) {
				List<JSONObject> rows = t[3].equals("D") ? byDh(t[1], s(req, "datetime"))
						: since(t[1], req, t[3].equals("U"));
				if (t[2].equals("A")) {
					out.add(new JSONArray(rows).toString());
				} else {
					for (JSONObject r : rows) {
						out.add(r.toString());
					}
				}
				return out;
			}
		}
		// 分页表: 客户, 产品, 供应商, 员工
		for (String t : new String[] { "khzl", "cpzl", "gyszl", "ygzl" }) {
			if (o.equals(t + "item")) {
				out.add(since(t, req, false).size() + ";" + ErpServer.mark());
				return out;
			} else if (o.equals(t)) {
				for (JSONObject r : page(since(t, req, false), req)) {
					JSONObject f = copy(r);
					if (t.equals("cpzl")) {
						stockOf(f);
						// 服务器的产品视图把文字列 ISNULL 成 '': 手机的查询条件用 || 连接这些列, 一个空值就让整行查不到
						for (String k : new String[] { "pm", "pp", "lbname", "cd", "ys", "ysmx", "ggmx", "gg", "pym",
								"keyword", "cpsm1", "cpsm2", "cpsm3", "pyszm", "cpbh", "tm", "qttm", "dtm" }) {
							f.put(k, r.isNull(k) ? "" : r.optString(k));
						}
					} else if (!t.equals("ygzl")) {
						for (String k : new String[] { "lxr", "lxdh", "khdz" }) {
							f.put(k, r.isNull(k) ? "" : r.optString(k));
						}
					}
					out.add(new JSONObject().put("f", f).put("d", r.optString("id")).toString());
				}
				return out;
			} else if (o.equals(t + "view")) {
				out.add("CREATE VIEW IF NOT EXISTS " + t.toUpperCase() + s(req, "username") + " AS SELECT "
						+ (t.equals("cpzl") ? cpzlColumns() : "*") + " FROM " + t);
				return out;
			}
		}
		// 按天下载: 销售历史, 行业价, 合同, 产品照片
		for (String t : new String[] { "xsls", "hydj", "xsht", "image" }) {
			String table = t.equals("image") ? "cpzlphoto" : t;
			if (o.equals(t + "dbtime") || o.equals(t + "date")) {
				String start = ErpServer.now();
				for (JSONObject r : ofZt(table, req)) {
					if (r.optString("dt").compareTo(start) < 0) {
						start = r.optString("dt");
					}
				}
				out.add(ErpServer.now() + ";" + start);
				return out;
			} else if (o.equals(t + "item")) {
				out.add(String.valueOf(window(table, req).size()));
				return out;
			} else if (o.equals(t)) {
				List<JSONObject> rows = window(table, req);
				if (!t.equals("image")) {
					rows = page(rows, req);
				}
				for (JSONObject r : rows) {
					JSONObject c = copy(r);
					c.remove("photo");
					out.add(c.toString());
				}
				return out;
			}
		}
		JSONObject r;
		JSONArray a;
		String cpbh = s(req, "cpbh"), khbh = s(req, "khbh"), user = s(req, "username"), zt = s(req, "zt");
		switch (o) {
		case "time":
		case "datetime":
			out.add(ErpServer.mark());
			break;
		case "jqsb":
		case "bbsb":
			r = device(user);
			if (o.equals("bbsb")) {
				out.add(r == null ? "" : r.optString("bbsb") + ";" + r.optString("bbname"));
			} else if (r == null) {
				out.add("{}");
			} else {
				out.add(new JSONObject().put("username", r.optString("username")).put("userpass", r.optString("userpass"))
						.put("zt", r.optString("zt")).put("superpda", r.optString("superpda")).toString());
			}
			break;
		case "xtzt": {
			JSONArray zts = new JSONArray(), users = new JSONArray();
			for (JSONObject z : db.rows("xtzt")) {
				zts.put(new JSONObject().put("uni", z.optString("uni")).put("sysname", z.optString("sysname"))
						.put("dataname", z.optString("dataname")));
			}
			for (JSONObject u : ofZt("user", req)) {
				users.put(new JSONObject().put("uni", u.optString("uni")).put("usercode", u.optString("usercode"))
						.put("username", u.optString("username")).put("systype", u.optString("systype"))
						.put("sysname", u.optString("sysname")).put("userforzl", u.optString("userforzl"))
						.put("userphone", u.optString("userphone")).put("ndj", u.optInt("ndj"))
						.put("gdj", u.optInt("gdj")));
			}
			out.add(new JSONArray().put(new JSONObject().put("foxgoinandroid", zts.toString()))
					.put(new JSONObject().put("foxgoinandroid", users.toString())).toString());
			break;
		}
		case "post":
			a = new JSONArray();
			for (String n : new String[] { "scsj", "jsdk", "DATAPOST" }) {
				a.put(new JSONObject().put("name", n).put("port", db.getPort()));
			}
			out.add(a.toString());
			break;
		case "part":
			out.add(db.first("bm", "lbcode", user) != null ? "1" : "0");
			break;
		case "UPDATEPASS":
			r = db.first("user", "uni", khbh);
			if (r != null) {
				r.put("usercode", cpbh).put("dt", ErpServer.stamp());
			}
			out.add(r != null ? "1" : "0");
			break;
		case "zzdbtitem":
			out.add(String.valueOf(since("zzdbt", req, false).size()));
			break;
		case "locationkc": {
			String kw = s(req, "iphone");
			if (db.first("kw", "lbcode", kw) != null) {
				double kc = stock(cpbh, kw, null), hsgx = hsgx(cpbh);
				int kc2 = hsgx == 0 ? 0 : (int) (kc / hsgx);
				out.add(kc2 + ";" + ErpServer.fmt(kc - kc2 * hsgx));
			} else {
				a = new JSONArray();
				for (JSONObject k : db.rows("kc")) {
					if (k.optString("cpbh").equals(cpbh)) {
						double z = k.optDouble("zmkc", 0);
						a.put(new JSONObject().put("kwbh", k.optString("kwbh")).put("zmkc", z)
								.put("sjkc", k.optDouble("sjkc", z)).put("hsgx", hsgx(cpbh)));
					}
				}
				out.add(a.toString());
			}
			break;
		}
		case "ggyslocationkc":
			out.add(ErpServer.fmt(stock(cpbh, s(req, "page"), khbh)));
			break;
		case "dpck":
			out.add(ErpServer.fmt(stock(cpbh, s(req, "page"), null)));
			break;
		case "xslsdetailed":
			r = xsls(khbh, cpbh);
			out.add(r == null ? "{}" : r.toString());
			break;
		case "cqqk":
		case "cqqkmx": {
			double sum = 0;
			a = new JSONArray();
			for (JSONObject y : db.rows("ysk")) {
				if (y.optString("khbh").equals(khbh) && y.optString("lx").equals(s(req, "item"))
						&& y.optDouble("je", 0) != 0) {
					sum += y.optDouble("je", 0);
					a.put(new JSONObject().put("dh", y.optString("dh")).put("rq", y.optString("rq"))
							.put("je", y.optDouble("je", 0)));
				}
			}
			out.add(o.equals("cqqk") ? ErpServer.fmt(sum) + ";" + a.length() : a.toString());
			break;
		}
		case "khdddh":
		case "dcddh": {
			// 未取用的客户订单 / 某日调往该库位的调仓单: "dh,rq[,备注];..."
			StringBuilder sb = new StringBuilder();
			String date = s(req, "datetime").length() >= 10 ? s(req, "datetime").substring(0, 10) : "";
			for (List<JSONObject> d : docs("xsd", o.equals("khdddh") ? "KHDD" : "DCD").values()) {
				JSONObject h = d.get(0);
				if (h.optString("khbh").equals(khbh) && !h.optString("status").equals("1")
						&& h.optString("rq").startsWith(date)) {
					sb.append(h.optString("dh")).append(',').append(h.optString("rq"));
					if (!h.optString("btbz").equals("")) {
						sb.append(',').append(h.optString("btbz"));
					}
					sb.append(';');
				}
			}
			out.add(sb.toString());
			break;
		}
		case "khdd":
			for (JSONObject l : db.rows("xsd")) {
				if (l.optString("dh").equals(user) && l.optString("djbz").equals("KHDD")) {
					out.add(line(l).toString());
				}
			}
			break;
		case "dcd":
			for (JSONObject l : db.rows("xsd")) {
				if (l.optString("dh").equals(user.split(",")[0]) && l.optString("djbz").equals("DCD")) {
					// 明细行的全部键 (批号 ph 等, 没有的为空), 外加颜色 ys
					JSONObject d = line(l).put("ys", l.optString("ys"));
					JSONObject p = db.first("cpzl", "cpbh", l.optString("cpbh"));
					d.put("sl", qty(l)).put("btrq", l.optString("rq")).put("btdt", l.optString("dt"));
					if (p != null) {
						d.put("dw", p.optString("dw")).put("dw2", p.optString("dw2")).put("bzgg", p.optString("bzgg"))
								.put("pmms", p.optString("pm")).put("hsgx", p.optDouble("hsgx", 0));
					}
					out.add(d.toString());
				}
			}
			if (out.isEmpty()) {
				out.add("无数据");
			}
			break;
		case "cxtb":
			for (JSONObject k : db.rows("kc")) {
				if (k.optString("kwbh").equals(khbh)) {
					JSONObject p = db.first("cpzl", "cpbh", k.optString("cpbh"));
					JSONObject x = new JSONObject().put("uni", k.optString("uni")).put("cpbh", k.optString("cpbh"))
							.put("ph", k.optString("ph")).put("ys", k.optString("ys")).put("kwbh", khbh)
							.put("zmkc", k.optDouble("zmkc", 0)).put("pzmkc", k.optDouble("zmkc", 0))
							.put("dt", k.optString("dt"));
					if (p != null) {
						x.put("dw", p.optString("dw")).put("dw2", p.optString("dw2")).put("bzgg", p.optString("bzgg"))
								.put("pmms", p.optString("pm")).put("hsgx", p.optDouble("hsgx", 0));
					}
					out.add(x.toString());
				}
			}
			if (out.isEmpty()) {
				out.add("无数据");
			}
			break;
		case "CGDH":
		case "JHHS":
		case "JSJT": {
			// 单据查找: 未完成的采购订单 / 拣货单 / 即送即退单, 单号或往来单位名称含查找文字
			String table = o.equals("CGDH") ? "cgdd" : "jhd";
			String djbz = o.equals("CGDH") ? null : o.equals("JSJT") ? "JSTH" : jhdDjbz(s(req, "page"));
			String date = s(req, "syssetccrq");
			a = new JSONArray();
			for (List<JSONObject> d : docs(table, djbz).values()) {
				JSONObject h = d.get(0);
				String mc = name(table.equals("cgdd") ? "gyszl" : "khzl", h.optString("khbh"));
				if (h.optString("status").equals("1") || !h.optString("rq").startsWith(date)) {
					continue;
				}
				boolean hit = !date.equals("") ? hasLb(d, user)
						: h.optString("dh").contains(user) || mc.contains(user) || h.optString("khbh").equals(user);
				if (hit) {
					a.put(new JSONObject().put("dh", h.optString("dh")).put("khmc", mc));
				}
			}
			out.add(a.toString());
			break;
		}
		case "CGTH":
			a = new JSONArray();
			for (JSONObject g : ofZt("gyszl", req)) {
				if (g.optString("khbh").contains(user) || g.optString("khmc").contains(user)) {
					a.put(new JSONObject().put("dh", g.optString("khbh")).put("khmc", g.optString("khmc")));
				}
			}
			out.add(a.toString());
			break;
		case "JHHSCP":
		case "jsjtcp":
			for (List<JSONObject> d : docs("jhd", o.equals("jsjtcp") ? "JSTH" : jhdDjbz(s(req, "page"))).values()) {
				JSONObject h = d.get(0);
				boolean hit = !khbh.equals("") ? h.optString("dh").equals(khbh)
						: !h.optString("status").equals("1") && h.optString("rq").startsWith(s(req, "syssetccrq"));
				for (JSONObject l : hit ? d : new ArrayList<JSONObject>()) {
					if (!khbh.equals("") || lb(l).startsWith(cpbh)) {
						out.add(line(l).toString());
					}
				}
			}
			if (out.isEmpty()) {
				out.add("无数据");
			}
			break;
		case "cgthcp":
			for (JSONObject k : db.rows("kc")) {
				JSONObject p = db.first("cpzl", "cpbh", k.optString("cpbh"));
				if (p != null && p.optString("khbh").equals(khbh) && k.optDouble("zmkc", 0) > 0) {
					out.add(new JSONObject().put("cpbh", k.optString("cpbh")).put("kwbh", k.optString("kwbh"))
							.put("zmkc", k.optDouble("zmkc", 0)).toString());
				}
			}
			if (out.isEmpty()) {
				out.add("无数据");
			}
			break;
		case "CGDHCP":
			for (JSONObject l : db.rows("cgdd")) {
				if (l.optString("dh").equals(cpbh)) {
					JSONObject c = copy(l);
					JSONObject p = db.first("cpzl", "cpbh", l.optString("cpbh"));
					if (!c.has("cpuni")) {
						c.put("cpuni", p == null ? "" : p.optString("uni"));
					}
					// 验收行的订单编号就是这张采购订单 (应用按 ddbh 找已验收的行, 上传后按它关单)
					if (!c.has("ddbh")) {
						c.put("ddbh", l.optString("dh"));
					}
					out.add(c.toString());
				}
			}
			break;
		case "khzlcoumnt":
		case "khzlcoumntkhbh":
		case "gyszlcoumnt":
		case "gyszlcoumntkhbh": {
			// uni = "<列> like '%文字%'"
			String cond = s(req, "uni");
			int i = cond.indexOf(" like '%");
			String col = cond.substring(0, i).trim(), text = cond.substring(i + 8, cond.length() - 2).replace("''", "'");
			StringBuilder sb = new StringBuilder();
			int n = 0;
			for (JSONObject c : ofZt(o.startsWith("kh") ? "khzl" : "gyszl", req)) {
				if (c.optString(col).contains(text)) {
					n++;
					sb.append(sb.length() == 0 ? "" : ",").append('\'').append(c.optString("khbh").replace("'", "''")).append('\'');
				}
			}
			out.add(o.endsWith("khbh") ? (n == 0 ? "''" : sb.toString()) : String.valueOf(n));
			break;
		}
		case "khdhjy":
			r = db.first("khzl", "lxdh", s(req, "uni"));
			out.add(r == null ? "-2" : r.optString("khbh"));
			break;
		case "report":
			report(req, out);
			break;
		case "software":
			r = null;
			for (JSONObject w : db.rows("software")) {
				if (w.optString("khbh").equals(khbh) && w.optString("pp").equals(user)) {
					r = w;
				}
			}
			out.add(software(r).toString());
			break;
		default:
			break;
		}
		return out;
	}

	/** 通道 B: 照片, 打印格式, 安装包的字节; 没有时零字节 */
	byte[] file(JSONObject req) throws UnsupportedEncodingException {
		String o = s(req, "option");
		JSONObject r = null;
		if (o.equals("imagedown")) {
			for (JSONObject p : db.rows("cpzlphoto")) {
				if (p.optString("cpbh").equals(s(req, "cpbh"))
						&& (r == null || p.optString("ntype").equals(s(req, "khbh")))) {
					r = p;
				}
			}
			return r == null ? new byte[0] : Base64.getDecoder().decode(r.optString("photo"));
		}
		r = db.first("files", "name", o.equals("upload") ? "Fockgod_goin.apk" : s(req, "username") + ".txt");
		if (r == null) {
			return new byte[0];
		}
		return r.has("text") ? r.optString("text").getBytes("GB18030") : Base64.getDecoder().decode(r.optString("data"));
	}

	/** 提成报表: 该制单人在日期内的销售单, 按请求给的客户列 (K.xxx) / 产品列 (C.xxx) 分组 */
	private void report(JSONObject req, List<String> out) throws JSONException {
		String from = s(req, "datetime"), to = s(req, "syssetccrq") + "~";
		String kCol = column(s(req, "khbh"), "K."), cCol = column(s(req, "cpbh"), "C.");
		JSONObject u = db.first("user", "username", s(req, "username"));
		Map<String, JSONObject> g = new LinkedHashMap<String, JSONObject>();
		for (JSONObject l : db.rows("xsd")) {
			String djbz = l.optString("djbz"), rq = l.optString("rq");
			if (!(djbz.equals("XSD") || djbz.equals("XSTH")) || !l.optString("zdr").equals(s(req, "username"))
					|| rq.compareTo(from) < 0 || rq.compareTo(to) > 0) {
				continue;
			}
			JSONObject p = db.first("cpzl", "cpbh", l.optString("cpbh"));
			JSONObject c = db.first("khzl", "khbh", l.optString("khbh"));
			String kv = kCol.equals("") ? "" : (c != null ? c : l).optString(kCol);
			String cv = cCol.equals("") ? "" : (p != null ? p : l).optString(cCol);
			String k = kv + "|" + cv;
			JSONObject x = g.get(k);
			if (x == null) {
				x = new JSONObject().put("uni", "R" + (g.size() + 1)).put("bmbh", u == null ? "" : u.optString("bmbh"))
						.put("khbh", kv).put("cpbh", cv)
						.put("xm", s(req, "username")).put("sl", 0).put("je", 0).put("tc", 0)
						.put("hsgx", cCol.equals("cpbh") && p != null ? p.optDouble("hsgx", 0) : 0);
				g.put(k, x);
			}
			double je = l.optDouble("je", 0);
			x.put("sl", x.getDouble("sl") + qty(l)).put("je", x.getDouble("je") + je)
					.put("tc", x.getDouble("tc") + je * (p == null ? 0 : p.optDouble("tc", 0)));
		}
		for (JSONObject x : g.values()) {
			x.put("dj", x.getDouble("sl") == 0 ? 0 : x.getDouble("je") / x.getDouble("sl"));
			out.add(x.toString());
		}
		if (out.isEmpty()) {
			out.add("");
		}
	}

	/** 报表的分组列: "K.QYMC" 给 qymc; 没有这个前缀 (如 '') 给 "" */
	private static String column(String v, String prefix) {
		return v.toUpperCase().startsWith(prefix) ? v.substring(prefix.length()).toLowerCase() : "";
	}

	/** 产品视图的列: 手机 cpzl 表 (DBOpenHelper) 的全部列, 查询用的文字列 ISNULL 成 '' */
	private static String cpzlColumns() {
		String text = " pm pp lbname cd ys ysmx ggmx gg pym keyword cpsm1 cpsm2 cpsm3 pyszm cpbh tm qttm dtm ";
		StringBuilder sb = new StringBuilder();
		for (String c : ("uni cbdj cd ckjj ckjjdw cpbh cpuni dw dw2 dw1 gg bzgg hsgx ldj pm tm ys zmkc zmkc2 pym kwbh ysmx "
				+ "ggmx sequence dt xd rep lbcode lbname dtm pp hsgx1 zdkc zgkc kcdw bzq thday thl zllx khbh khmc bznr kwmx qyph "
				+ "nosale tjsp packet hide season sm zzp zsp cxj cxjdw lowdj djdw wbm wbh setndj hidedt vlsize cl ldt csjhrq cxdh "
				+ "jhrq hidedate cpsm1 cpsm2 cpsm3 lowdjdw zppacket zldt gysdh qttm fzdw sxj ggjl djsm bdtm jfbl nozk keyword "
				+ "in_bpdj in_lpdj in_spdj out_bpdj out_lpdj out_spdj qmkc zzmkc packetdw status cksj cksjdw yhj yhjdw lsj "
				+ "lsjdw qtj1 qtjdw1 qtj2 qtjdw2 qtj3 qtjdw3 qtj4 qtjdw4 qtj5 qtjdw5 qtj6 qtjdw6 ndj ndjdw maincp maincpms "
				+ "pyszm").split(" ")) {
			sb.append(sb.length() == 0 ? "" : ",").append(text.contains(" " + c + " ") ? "ISNULL(" + c + ",'') AS " + c : c);
		}
		return sb.toString();
	}

	/** 软件注册记录, 全部键都在; 没有登记时 uni 为空 */
	static JSONObject software(JSONObject r) throws JSONException {
		JSONObject o = new JSONObject();
		for (String k : "bznr cpid cuspm dt erq khbh model pp sqrq srq svrid uni xsdh yxq yzm zch zcmc zdr".split(" ")) {
			o.put(k, r == null ? "" : r.optString(k));
		}
		return o.put("sl", r == null ? 0 : r.optInt("sl")).put("wgbz", r != null && r.optString("wgbz").equals("1"));
	}

	/** 按 MAC 找机器 (mac "*" = 任何机器) */
	private JSONObject device(String mac) {
		JSONObject any = null;
		for (JSONObject d : db.rows("device")) {
			if (d.optString("mac").equalsIgnoreCase(mac)) {
				return d;
			} else if (d.optString("mac").equals("*")) {
				any = d;
			}
		}
		return any;
	}

	/** 明细行补全 XSD-line 的全部键 */
	private JSONObject line(JSONObject l) throws JSONException {
		JSONObject o = copy(l);
		JSONObject p = db.first("cpzl", "cpbh", l.optString("cpbh"));
		if (p != null && !l.has("cpuni")) {
			o.put("cpuni", p.optString("uni"));
		}
		if (p != null && !l.has("hsgx")) {
			o.put("hsgx", p.optDouble("hsgx", 0));
		}
		// 行的订单编号 = 这张待拣货/即送即退单 (应用按 ddbh 存取核数和装箱, 上传后按它关单)
		if (!l.has("ddbh")) {
			o.put("ddbh", l.optString("dh"));
		}
		for (String k : (LINE_I + LINE_D + LINE_S).trim().split(" +")) {
			Object v = o.opt(k);
			if (LINE_I.contains(" " + k + " ")) {
				o.put(k, (int) num(v));
			} else if (LINE_D.contains(" " + k + " ")) {
				o.put(k, num(v));
			} else {
				o.put(k, v == null || v == JSONObject.NULL ? "" : v.toString());
			}
		}
		return o;
	}

	/** 产品行带上各库位库存之和 (zmkc2 大单位, zmkc 余数) */
	private void stockOf(JSONObject p) throws JSONException {
		double kc = 0, hsgx = p.optDouble("hsgx", 0);
		boolean has = false;
		for (JSONObject k : db.rows("kc")) {
			if (k.optString("cpbh").equals(p.optString("cpbh"))) {
				kc += k.optDouble("zmkc", 0);
				has = true;
			}
		}
		if (has) {
			int kc2 = hsgx == 0 ? 0 : (int) (kc / hsgx);
			p.put("zmkc2", kc2).put("zmkc", kc - kc2 * hsgx);
		}
	}

	/** 某产品在某库位 (及颜色) 的库存, 基本单位 */
	private double stock(String cpbh, String kwbh, String ys) {
		double kc = 0;
		for (JSONObject k : db.rows("kc")) {
			if (k.optString("cpbh").equals(cpbh) && k.optString("kwbh").equals(kwbh)
					&& (ys == null || ys.equals("") || k.optString("ys").equals(ys))) {
				kc += k.optDouble("zmkc", 0);
			}
		}
		return kc;
	}

	private double hsgx(String cpbh) {
		JSONObject p = db.first("cpzl", "cpbh", cpbh);
		return p == null ? 0 : p.optDouble("hsgx", 0);
	}

	JSONObject xsls(String khbh, String cpbh) {
		for (JSONObject x : db.rows("xsls")) {
			if (x.optString("khbh").equals(khbh) && x.optString("cpbh").equals(cpbh)) {
				return x;
			}
		}
		return null;
	}

	/** 明细行的基本单位数量: zsl, 没有时 sl2*hsgx+sl */
	double qty(JSONObject l) {
		if (num(l.opt("zsl")) != 0) {
			return num(l.opt("zsl"));
		}
		double hsgx = num(l.opt("hsgx")) != 0 ? num(l.opt("hsgx")) : hsgx(l.optString("cpbh"));
		return num(l.opt("sl2")) * hsgx + num(l.opt("sl"));
	}

	/** 拣货单 page = djbz: 0 销售单, 1 其他出库, 2 调仓单 */
	private static String jhdDjbz(String page) {
		return page.equals("1") ? "QTCK" : page.equals("2") ? "DCD" : "XSD";
	}

	private String lb(JSONObject l) {
		JSONObject p = db.first("cpzl", "cpbh", l.optString("cpbh"));
		return p == null ? "" : p.optString("lbcode");
	}

	private boolean hasLb(List<JSONObject> d, String lbcode) {
		for (JSONObject l : d) {
			if (lb(l).startsWith(lbcode)) {
				return true;
			}
		}
		return false;
	}

	private String name(String table, String khbh) {
		JSONObject r = db.first(table, "khbh", khbh);
		return r == null ? "" : r.optString("khmc");
	}

	/** 表中某类单据的明细, 按单号分组 (djbz 为 null 时不分类) */
	Map<String, List<JSONObject>> docs(String table, String djbz) {
		Map<String, List<JSONObject>> m = new LinkedHashMap<String, List<JSONObject>>();
		for (JSONObject l : db.rows(table)) {
			if (djbz == null || l.optString("djbz").equals(djbz)) {
				List<JSONObject> d = m.get(l.optString("dh"));
				if (d == null) {
					d = new ArrayList<JSONObject>();
					m.put(l.optString("dh"), d);
				}
				d.add(l);
			}
		}
		return m;
	}

	private List<JSONObject> ofZt(String table, JSONObject req) {
		String zt = s(req, "zt");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : db.rows(table)) {
			if (zt.equals("") || !r.has("zt") || r.optString("zt").equals(zt)) {
				l.add(r);
			}
		}
		return l;
	}

	/** dt 在 (datetime, syssetccrq] 的行; perUser 时只要 useruni = username 的行 */
	private List<JSONObject> since(String table, JSONObject req, boolean perUser) {
		String from = s(req, "datetime"), to = s(req, "syssetccrq");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : ofZt(table, req)) {
			String dt = r.optString("dt");
			if ((!perUser || r.optString("useruni").equals(s(req, "username"))) && dt.compareTo(from) > 0
					&& (to.equals("") || dt.compareTo(to) <= 0)) {
				l.add(r);
			}
		}
		return l;
	}

	/** dt 在 [datetime, syssetccrq) 的行 */
	private List<JSONObject> window(String table, JSONObject req) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : ofZt(table, req)) {
			String dt = r.optString("dt");
			if (dt.compareTo(s(req, "datetime")) >= 0 && dt.compareTo(s(req, "syssetccrq")) < 0) {
				l.add(r);
			}
		}
		return l;
	}

	/** datetime = "'A1','B2'": 这些单号的行 */
	private List<JSONObject> byDh(String table, String list) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : db.rows(table)) {
			if (list.contains("'" + r.optString("dh") + "'")) {
				l.add(r);
			}
		}
		return l;
	}

	/** 按 id 排序后取一页: 从 uni (上页最后一条的 id 或 uni) 之后, 否则从 page*item 起, 取 item 条 */
	private static List<JSONObject> page(List<JSONObject> rows, JSONObject req) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return a.optInt("id") - b.optInt("id");
			}
		});
		int item = req.optInt("item") > 0 ? req.optInt("item") : 1000;
		int start = req.optInt("page") * item;
		String cur = s(req, "uni");
		for (int i = 0; i < rows.size() && !cur.equals(""); i++) {
			if (rows.get(i).optString("id").equals(cur) || rows.get(i).optString("uni").equals(cur)) {
				start = i + 1;
			}
		}
		return rows.subList(Math.min(start, rows.size()), Math.min(start + item, rows.size()));
	}

	static JSONObject copy(JSONObject r) {
		JSONObject c = new JSONObject();
		Iterator<?> it = r.keys();
		try {
			while (it.hasNext()) {
				String k = (String) it.next();
				c.put(k, r.get(k));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return c;
	}

	static double num(Object v) {
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		}
		try {
			return Double.parseDouble(String.valueOf(v).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 请求字段, null 和 "null" 当空 */
	static String s(JSONObject req, String k) {
		String v = req.optString(k, "");
		return v.equals("null") ? "" : v;
	}
}
