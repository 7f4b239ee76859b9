package com.selnonia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.selnonia.Activity.Purchase.KHDDPurchase;
import com.selnonia.Activity.Purchase.QTCKPurchase;
import com.selnonia.Activity.Purchase.QTRKPurchase;
import com.selnonia.Activity.Purchase.VXSPurchase;
import com.selnonia.Activity.Purchase.XSCKPurchase;
import com.selnonia.Activity.Purchase.XSTHPurchase;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.testing.Fixture;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.ErpServer;

/**
 * Sales jobs D1-D5 (jobs.md): each starts from the main menu tile after Fixture.ready() and goes
 * through the app's own screens; the tab hosts' pages are opened from the intents their tabs hold
 * (Robolectric does not run a TabHost's embedded activities).
 */
@RunWith(RobolectricTestRunner.class)
public class SalesJobsTest {

	/** Who opened each screen, and with which intent (null for a tab page: its host's opener gets the result). */
	private final Map<Activity, Object[]> openers = new IdentityHashMap<Activity, Object[]>();

	@After
	public void tearDown() {
		Fixture.stop();
	}

	/** D1: customer, product through 正常开单, a remark, upload; the stand-in stores the line and the handset marks it sent. */
	@Test
	public void d1_salesDeliveryUploaded() throws Exception {
		ErpServer erp = data();
		MainActivity main = Fixture.ready();
		XSCKiphoneActivity doc = document(main, "销售类", "销售出库", "销售单", "销售单", "C101");
		XSCKPurchase line = buy(doc, "P10", "P101", "正常开单", XSCKPurchase.class);
		type(line, R.id.noggys_bigEdit, "2");
		type(line, R.id.noggys_smallEdit, "6");
		click(line, R.id.noggys_result);
		back(line);
		waitRows("select * from xsd where cpbh = 'P101'", 1);

		DJBZActivity bz = menu(doc, "单据备注", DJBZActivity.class);
		type(bz, R.id.djbz_bzedit, "下午送货");
		click(bz, R.id.djbz_menu);
		upload(doc);

		JSONObject sent = waitSent(erp, "XSD", "P101");
		assertEquals("XSD", sent.getString("djbz"));
		assertEquals("C101", sent.getString("khbh"));
		assertEquals(2, sent.getDouble("sl2"), 0);
		assertEquals(6, sent.getDouble("sl"), 0);
		// 出库价 (方案 1) 5.0/瓶, 2 箱 x 12 + 6 瓶 = 30 瓶
		assertEquals(150, sent.getDouble("je"), 0.001);
		assertEquals("下午送货", sent.getString("btbz"));
		waitRows("select * from xsd where cpbh = 'P101' and status = '1'", 1);
		assertEquals(1, rows("select * from xsdbz where dh = '" + sent.getString("dh") + "' and status = 1").size());
	}

	/** D2: a customer order (客户订单) goes to table khdd and is uploaded. */
	@Test
	public void d2_customerOrderUploaded() throws Exception {
		ErpServer erp = data();
		MainActivity main = Fixture.ready();
		XSCKiphoneActivity doc = document(main, "销售类", "客户订单", "客户订单", "客户订单", "C101");
		KHDDPurchase line = buy(doc, "P10", "P102", "正常开单", KHDDPurchase.class);
		type(line, R.id.noggys_bigEdit, "3");
		click(line, R.id.noggys_result);
		back(line);
		waitRows("select * from khdd where cpbh = 'P102' and djbz = 'KHDD'", 1);
		upload(doc);

		JSONObject sent = waitSent(erp, "KHDD", "P102");
		assertEquals("KHDD", sent.getString("djbz"));
		assertEquals(3, sent.getDouble("sl2"), 0);
		assertEquals(216, sent.getDouble("je"), 0.001);
		waitRows("select * from khdd where cpbh = 'P102' and status = '1'", 1);
	}

	/** D3: a sales return (销售退货) keeps negative quantities and amount in xsd (XSTH) and is uploaded. */
	@Test
	public void d3_salesReturnUploadedNegative() throws Exception {
		ErpServer erp = data();
		MainActivity main = Fixture.ready();
		XSCKiphoneActivity doc = document(main, "销售类", "销售退货", "退货单", "退货单", "C101");
		XSTHPurchase line = buy(doc, "P10", "P101", "正常开单", XSTHPurchase.class);
		type(line, R.id.noggys_smallEdit, "4");
		click(line, R.id.noggys_result);
		back(line);
		waitRows("select * from xsd where cpbh = 'P101' and djbz = 'XSTH' and sl = -4", 1);
		upload(doc);

		JSONObject sent = waitSent(erp, "XSTH", "P101");
		assertEquals("XSTH", sent.getString("djbz"));
		assertEquals(-4, sent.getDouble("sl"), 0);
		assertEquals(-20, sent.getDouble("je"), 0.001);
		waitRows("select * from xsd where cpbh = 'P101' and status = '1'", 1);
	}

	/** D4: other out (22, customer), other in (23, supplier), virtual sale (25) each to its table, uploaded. */
	@Test
	public void d4_otherOutInAndVirtualSaleUploaded() throws Exception {
		ErpServer erp = data();
		MainActivity main = Fixture.ready();
		Object[][] docs = { { "其他出库", "其它出库单", "其他出库单", "C101", QTCKPurchase.class, "qtck", "QTCK", "P101" },
				{ "其他入库", "其它入库单", "其他入库单", "G101", QTRKPurchase.class, "qtrk", "QTRK", "P102" },
				{ "虚拟单", "虚拟销售单", "虚拟单", "C101", VXSPurchase.class, "vxs", "VXS", "P103" } };
		for (Object[] d : docs) {
			XSCKiphoneActivity doc = document(main, "仓库类", (String) d[0], (String) d[1], (String) d[2], (String) d[3]);
			@SuppressWarnings("unchecked")
			Activity line = buy(doc, "P10", (String) d[7], "正常开单", (Class<Activity>) d[4]);
			type(line, R.id.noggys_bigEdit, "1");
			click(line, R.id.noggys_result);
			back(line);
			waitRows("select * from " + d[5] + " where cpbh = '" + d[7] + "'", 1);
			upload(doc);
			JSONObject sent = waitSent(erp, (String) d[6], (String) d[7]);
			assertEquals(d[3], sent.getString("khbh"));
			waitRows("select * from " + d[5] + " where cpbh = '" + d[7] + "' and status = '1'", 1);
		}
	}

	/** D5: 获取客户订单 in a delivery lists the customer's open order; picking it saves its lines into the delivery. */
	@Test
	public void d5_customerOrderPulledIntoDelivery() throws Exception {
		ErpServer erp = data();
		for (String[] l : new String[][] { { "1", "P101", "2", "0", "5.0", "120" }, { "2", "P102", "0", "5", "6.0", "30" } }) {
			erp.insert("xsd", new JSONObject().put("dh", "DD2001").put("ddbh", "DD2001").put("djbz", "KHDD")
					.put("flmc", "客户订单").put("khbh", "C101").put("hh", Integer.parseInt(l[0])).put("rq", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()))
					.put("cpbh", l[1]).put("sl2", Integer.parseInt(l[2])).put("sl", Integer.parseInt(l[3])).put("hsgx", 12)
					.put("dj", Double.parseDouble(l[4])).put("bzsj", Double.parseDouble(l[4])).put("djdw", 0)
					.put("je", Double.parseDouble(l[5])).put("kl", 1).put("kwbh", "K01").put("jgfsxh", "1").put("zdr", "张三")
					.put("cusbh", "").put("cuspm", "").put("btbz", "周五前送"));
		}
		MainActivity main = Fixture.ready();
		XSCKiphoneActivity doc = document(main, "销售类", "销售出库", "销售单", "销售单", "C101");
		DKHDDActivity orders = menu(doc, "获取客户订单", DKHDDActivity.class);
		ListView lv = (ListView) orders.findViewById(R.id.client_list);
		Fixture.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1, "open orders");
		assertTrue(text(lv.getAdapter().getView(0, null, lv)).contains("DD2001"));
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		back(orders);

		List<Map<String, String>> lines = waitRows("select * from xsd where KHDD = 'DD2001' and djbz = 'XSD'", 2);
		String dh = lines.get(0).get("DH");
		assertEquals(dh, lines.get(1).get("DH"));
		assertEquals("C101|P101|2|0", lines.get(0).get("KHBH") + "|" + lines.get(0).get("cpbh") + "|" + lines.get(0).get("SL2")
				+ "|" + lines.get(0).get("SL"));
		assertEquals("C101|P102|0|5", lines.get(1).get("KHBH") + "|" + lines.get(1).get("cpbh") + "|" + lines.get(1).get("SL2")
				+ "|" + lines.get(1).get("SL"));
		upload(doc);
		assertEquals(dh, waitSent(erp, "XSD", "P102").getString("dh"));
	}

	// ---- the test's own data ----

	/** A customer, a supplier and three products of this test in the stand-in (seed data is not used). */
	private ErpServer data() throws Exception {
		ErpServer erp = Fixture.erp();
		erp.insert("khzl", new JSONObject().put("id", 101).put("khbh", "C101").put("khmc", "天天超市").put("lxr", "钱一")
				.put("lxdh", "13900000101").put("khdz", "北街1号").put("pym", "TTCS").put("zjm", "TTCS").put("jgfsxh", "1").put("kwbh", "K01").put("kl", 1)
				.put("status", 0).put("xyed", 3000).put("yjts", 30));
		erp.insert("gyszl", new JSONObject().put("id", 111).put("khbh", "G101").put("khmc", "山泉水厂").put("lxr", "孙二")
				.put("lxdh", "0571-1000101").put("khdz", "工业园9号").put("pym", "SQSC").put("zjm", "SQSC").put("jgfsxh", "1")
				.put("kwbh", "K01"));
		for (String[] p : new String[][] { { "P101", "测试饮料甲", "5.0", "4.0" }, { "P102", "测试饮料乙", "6.0", "5.0" },
				{ "P103", "测试饮料丙", "7.0", "6.0" } }) {
			erp.insert("cpzl", new JSONObject().put("cpbh", p[0]).put("uni", "CP" + p[0]).put("tm", "69" + p[0]).put("qttm", "")
					.put("dtm", "").put("pm", p[1]).put("gg", "500ml").put("ys", "").put("cd", "本地").put("bzgg", "1*12")
					.put("dw", "瓶").put("dw2", "箱").put("hsgx", 12).put("lbcode", "01").put("lbname", "饮料")
					.put("cksj", Double.parseDouble(p[2])).put("yhj", Double.parseDouble(p[3])).put("lsj", 7.0).put("ndj", 3.0)
					.put("cbdj", 3.0).put("ckjj", 3.0).put("kwbh", "K01").put("khbh", "G001").put("khmc", "清泉饮料厂")
					.put("status", 1).put("cksjdw", "0").put("yhjdw", "0").put("lsjdw", "0").put("ndjdw", "0")
					.put("ckjjdw", "0").put("qtjdw1", "0").put("qtjdw2", "0").put("qtjdw3", "0").put("qtjdw4", "0")
					.put("qtjdw5", "0").put("qtjdw6", "0").put("ggmx", "").put("ysmx", "").put("nosale", 0).put("hide", 0));
			erp.insert("kc", new JSONObject().put("cpbh", p[0]).put("kwbh", "K01").put("zmkc", 240));
		}
		return erp;
	}

	// ---- the user's steps ----

	/** Main menu tile → category tile → 单据 tab, partner typed and picked, 确定 → the document's product list. */
	private XSCKiphoneActivity document(MainActivity main, String category, String tile, String headerTab,
			String listTab, String partner) {
		// 同步时主界面开过的下载窗口已由 Fixture 处理
		shadowOf(main).clearNextStartedActivities();
		Activity menu = tile(main, category, MainLB_FKActivity.class);
		KHXZActivity khxz = tile(menu, tile, KHXZActivity.class);
		SellUpActivity sellUp = tab(khxz, headerTab, SellUpActivity.class);
		type(sellUp, R.id.sellup_numberEdit, partner);
		enter(sellUp, R.id.sellup_numberEdit);
		back(open(sellUp, ClientActivity.class));
		click(sellUp, R.id.sellup_confirmButton);
		XSDActivity xsd = open(sellUp, XSDActivity.class);
		return tab(xsd, listTab, XSCKiphoneActivity.class);
	}

	/** Search the products, press the row's buy button (购买) and open the tab of ProductsBuyTab. */
	private <T extends Activity> T buy(XSCKiphoneActivity doc, String search, String cpbh, String tabTitle,
			Class<T> cls) {
		type(doc, R.id.commodity_numberEdit, search);
		enter(doc, R.id.commodity_numberEdit);
		ListView lv = (ListView) doc.findViewById(R.id.commodity_lv);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (text(row).contains("69" + cpbh)) {
				row.findViewById(R.id.xsck_item_add).performClick();
				break;
			}
		}
		ProductsBuyTabActivity tabs = open(doc, ProductsBuyTabActivity.class);
		return tab(tabs, tabTitle, cls);
	}

	/** The menu key (MENU setting 1 hides the 菜单 button) → one of the DialogActivity buttons; returns the screen it opens, if any. */
	private <T extends Activity> T menu(XSCKiphoneActivity doc, String label, Class<T> cls) {
		doc.openOptionsMenu();
		Fixture.idle();
		DialogActivity d = open(doc, DialogActivity.class);
		ViewGroup buttons = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
		buttons = (ViewGroup) buttons.getChildAt(0);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			Button b = (Button) buttons.getChildAt(i);
			if (b.getText().toString().equals(label)) {
				b.performClick();
			}
		}
		back(d);
		return cls == null ? null : open(doc, cls);
	}

	/** 菜单 → 上传数据 → 保存单据: 上传单据. */
	private void upload(XSCKiphoneActivity doc) {
		menu(doc, "上传数据", null);
		dialogButton("保存单据", DialogInterface.BUTTON_POSITIVE);
	}

	// ---- screens ----

	private <T extends Activity> T tile(Activity grid, String label, Class<T> cls) {
		Fixture.clickTile(grid, label);
		return open(grid, cls);
	}

	/** Builds the screen the app just started, from the app's own intent. */
	private <T extends Activity> T open(Activity from, Class<T> cls) {
		Fixture.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, cls.getSimpleName());
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		T a = Robolectric.buildActivity(cls, i).setup().get();
		openers.put(a, new Object[] { from, i });
		Fixture.idle();
		return a;
	}

	/** The page of a tab host: the activity its tab's intent names. */
	private <T extends Activity> T tab(TabActivity host, String title, Class<T> cls) {
		T a = Fixture.tab(host, title);
		assertEquals(cls, a.getClass());
		openers.put(a, new Object[] { host, null });
		Fixture.idle();
		return a;
	}

	/** The finished screen's result goes to the screen that started it (a tab page's: its host's starter). */
	private void back(Activity child) {
		Fixture.waitFor(child::isFinishing, child.getClass().getSimpleName() + " finished");
		int code = shadowOf(child).getResultCode();
		Intent data = shadowOf(child).getResultIntent();
		Object[] o = openers.get(child);
		while (o[1] == null) {
			o = openers.get(o[0]);
		}
		shadowOf((Activity) o[0]).receiveResult((Intent) o[1], code, data);
		Fixture.idle();
	}

	private void dialogButton(String message, int which) {
		Fixture.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing()
				&& message.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())),
				"dialog " + message);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		Fixture.idle();
	}

	private static void type(Activity a, int id, String text) {
		Fixture.type(a, id, text);
		Fixture.idle();
	}

	private static void enter(Activity a, int id) {
		a.findViewById(id).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Fixture.idle();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		Fixture.idle();
	}

	private static String text(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof android.widget.TextView) {
			sb.append(((android.widget.TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(text(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	// ---- results ----

	/** Rows of the handset's account-set database. */
	private static List<Map<String, String>> rows(String sql) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(LSXSD.F.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor c = db.rawQuery(sql, null);
			while (c.moveToNext()) {
				Map<String, String> r = new java.util.HashMap<String, String>();
				for (int i = 0; i < c.getColumnCount(); i++) {
					r.put(c.getColumnName(i), c.getString(i));
				}
				out.add(r);
			}
			c.close();
		} finally {
			db.close();
		}
		return out;
	}

	private static List<Map<String, String>> waitRows(String sql, int n) {
		Fixture.waitFor(() -> rows(sql).size() == n, sql);
		return rows(sql);
	}

	/** The line of this kind (djbz) the handset uploaded for a product (handset numbers start with "_"). */
	private static JSONObject waitSent(ErpServer erp, String djbz, String cpbh) {
		Fixture.waitFor(() -> sent(erp, djbz, cpbh) != null, "upload of " + djbz + " " + cpbh);
		return sent(erp, djbz, cpbh);
	}

	private static JSONObject sent(ErpServer erp, String djbz, String cpbh) {
		synchronized (erp) {
			for (JSONObject r : erp.rows("xsd")) {
				if (r.optString("cpbh").equals(cpbh) && r.optString("djbz").equals(djbz) && r.optString("dh").startsWith("_")) {
					return r;
				}
			}
		}
		return null;
	}
}
