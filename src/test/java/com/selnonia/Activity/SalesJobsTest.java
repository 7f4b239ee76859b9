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

import com.selnonia.Activity.Purchase.XSCKPurchase;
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
		XSCKiphoneActivity doc = document(main, 99, 0, "销售出库", "销售单", "C101");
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

		JSONObject sent = waitSent(erp, "P101");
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

	// ---- the test's own data ----

	/** A customer and two products of this test in the stand-in (seed data is not used). */
	private ErpServer data() throws Exception {
		ErpServer erp = Fixture.erp();
		erp.insert("khzl", new JSONObject().put("id", 101).put("khbh", "C101").put("khmc", "天天超市").put("lxr", "钱一")
				.put("lxdh", "13900000101").put("khdz", "北街1号").put("pym", "TTCS").put("zjm", "TTCS").put("jgfsxh", "1").put("kwbh", "K01").put("kl", 1)
				.put("status", 0).put("xyed", 3000).put("yjts", 30));
		for (String[] p : new String[][] { { "P101", "测试饮料甲", "5.0", "4.0" }, { "P102", "测试饮料乙", "6.0", "5.0" } }) {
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

	/** Main menu tile (99 销售类 / 101 仓库类) → category tile → 单据 tab, customer typed and picked, 确定 → the product list. */
	private XSCKiphoneActivity document(MainActivity main, int category, int code, String tile, String tabTitle,
			String customer) {
		// 同步时主界面开过的下载窗口已由 Fixture 处理
		shadowOf(main).clearNextStartedActivities();
		Activity menu = tile(main, category == 99 ? "销售类" : "仓库类", MainLB_FKActivity.class);
		KHXZActivity khxz = tile(menu, tile, KHXZActivity.class);
		SellUpActivity sellUp = tab(khxz, tabTitle, SellUpActivity.class);
		type(sellUp, R.id.sellup_numberEdit, customer);
		enter(sellUp, R.id.sellup_numberEdit);
		back(open(sellUp, ClientActivity.class));
		click(sellUp, R.id.sellup_confirmButton);
		XSDActivity xsd = open(sellUp, XSDActivity.class);
		return tab(xsd, tabTitle, XSCKiphoneActivity.class);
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

	/** The line the stand-in stored for a product. */
	private static JSONObject waitSent(ErpServer erp, String cpbh) {
		Fixture.waitFor(() -> sent(erp, cpbh) != null, "upload of " + cpbh);
		return sent(erp, cpbh);
	}

	private static JSONObject sent(ErpServer erp, String cpbh) {
		synchronized (erp) {
			for (JSONObject r : erp.rows("xsd")) {
				if (r.optString("cpbh").equals(cpbh)) {
					return r;
				}
			}
		}
		return null;
	}
}
