/*
 * Acceptance tests that drive the purchasing and warehouse-checking screens under Robolectric,
 * from a main-menu tile to the upload, against an in-process ErpServer. Each test seeds server
 * rows through Fixture.erp(), opens the screen path with the private navigation helpers, enters
 * quantities with Enter key events and button clicks, and then checks both the handset database
 * (through count and row) and the rows the server received. Screens started for a result are built
 * by hand from the recorded intent and answered through Fixture.result, so each step follows the
 * order in which the app starts its screens.
 */
package com.selnonia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selnonia.Activity.Acceptance.CGTHAcceptance;
import com.selnonia.Activity.Acceptance.FJHSAcceptance;
import com.selnonia.Activity.Acceptance.JHHSAcceptance;
import com.selnonia.Activity.Acceptance.JSJTAcceptance;
import com.selnonia.Activity.Acceptance.YSDAcceptance;
import com.selnonia.Activity.Purchase.YSDPurchase;
import com.selnonia.Activity.ph.CGDDGGYSActivity;
import com.selnonia.model.XSD;
import com.selnonia.service.GetSQLdatebase;
import com.selnonia.testing.Fixture;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ErpServer;

/** Purchasing and warehouse checking jobs, each from its main-menu tile. */
@RunWith(RobolectricTestRunner.class)
public class PurchasingJobsTest {

	@After
	public void stop() {
		// Runs after every test, so each test starts with a fresh server and handset state from
		// Fixture.
		Fixture.stop();
	}

	/**
	 * Purchase order CG2001 looked up; 4 boxes + 6 bags of P003 received, and 3 boxes of the
	 * batch-kept product P009 under batch B2401 (spec/batch screen); uploaded.
	 */
	@Test
	public void goodsReceiptAgainstPurchaseOrder() throws Exception {
		ErpServer erp = Fixture.erp();
		// Copies the first product row so that P009 has every field a product needs; removing "id"
		// lets the insert store it as a new row instead of clashing with the copied one.
		JSONObject batchKept = new JSONObject(erp.rows("cpzl").get(0).toString());
		batchKept.remove("id");
		erp.insert("cpzl", batchKept.put("cpbh", "P009").put("uni", "CPP009").put("tm", "6900000000097").put("pm", "酸奶200g")
				.put("qyph", 1));
		// Both order lines share this header text, and each insert closes it with its own line
		// fields; the date is today's so that the search on the handset finds the order.
		String order = "{dh:'CG2001',djbz:'CGDD',khbh:'G002',rq:'" + today() + "',djdw:0,kwbh:'K01',jgfsxh:'1',status:'0',";
		erp.insert("cgdd", new JSONObject(order + "hh:1,cpbh:'P003',sl2:5,sl:0,zsl:60,hsgx:12,dj:2,je:120}"));
		erp.insert("cgdd", new JSONObject(order + "hh:2,cpbh:'P009',sl2:5,sl:0,zsl:120,hsgx:24,dj:2,je:240}"));
		YSDAcceptance ysd = openReceipt(Fixture.ready(), "CG2001", "SH-77");
		// openReceipt has already waited for the download dialog to close, so both order lines are
		// on the handset by now.
		assertEquals(2, count("select * from cgdd where dh = 'CG2001'"));

		enter(ysd, R.id.ysd_numberEdit, "P003");
		Fixture.type(ysd, R.id.ysd_dgssl2Edit, "4");
		Fixture.type(ysd, R.id.ysd_dgsslEdit, "6");
		// Clicking the delivery-note text saves the line entered so far; the toast checked next
		// confirms the save.
		ysd.findViewById(R.id.ysd_shdh_text).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		enter(ysd, R.id.ysd_numberEdit, "P009");
		// P009 has qyph set to 1, so entering it starts the spec/batch screen for a result instead
		// of taking quantities on this screen.
		ShadowActivity.IntentForResult batch = shadowOf(ysd).getNextStartedActivityForResult();
		CGDDGGYSActivity g = Robolectric.buildActivity(CGDDGGYSActivity.class, batch.intent).setup().get();
		ListView rows = (ListView) g.findViewById(R.id.ggys_list);
		View first = rows.getAdapter().getView(0, null, rows);
		((EditText) first.findViewById(R.id.ph_item_ph)).setText("B2401");
		((EditText) first.findViewById(R.id.ph_item_sl2Edit)).setText("3");
		g.findViewById(R.id.ggys_result).performClick();
		// Hands the batch screen's result back to the receipt screen; only then does the djph row
		// exist.
		Fixture.result(ysd, batch, g);
		assertEquals("P009|B2401|3", row("select cpbh, ph, sl2 from djph where dh = 'CG2001'"));
		upload(ysd);

		assertEquals("P003|4|6.0|1", row("select cpbh, sl2, sl, status from cgdd_db where dh = 'CG2001' and hh = 1"));
		assertEquals("P009|3|1", row("select cpbh, sl2, status from cgdd_db where dh = 'CG2001' and hh = 2"));
		List<JSONObject> in = erp.rows("ysd");
		assertEquals(2, in.size());
		for (JSONObject l : in) {
			assertEquals("CG2001", l.getString("ddbh"));
			// zsl is boxes times hsgx plus the loose units: P003 gives 4 × 12 + 6 = 54 and P009
			// gives 3 × 24 = 72.
			assertEquals(l.getString("cpbh").equals("P003") ? "54" : "72", l.getString("zsl"));
			assertEquals(l.getString("cpbh").equals("P003") ? "" : "B2401| |3.0p0.0;", l.getString("phmx"));
		}
		// The last cgdd row on the server is expected to carry status "1" after the upload.
		assertEquals("1", erp.rows("cgdd").get(erp.rows("cgdd").size() - 1).getString("status"));
	}

	/** A receipt without order from 美味食品厂 (新验收单): 2 boxes of P004 entered, uploaded. */
	@Test
	public void freeGoodsReceipt() throws Exception {
		final ErpServer erp = Fixture.erp();
		MainActivity main = Fixture.ready();
		MainLB_FKActivity lb = tiles(main, "采购类", "验收单");
		KHXZActivity khxz = open(lb, KHXZActivity.class);
		SellUpActivity up = Fixture.tab(khxz, "新验收单");
		// Pressing Enter on the supplier text starts the supplier picker for a result; the
		// returned supplier is G002, as the later assertions show.
		enter(up, R.id.sellup_numberEdit, "美味");
		ShadowActivity.IntentForResult pick = shadowOf(up).getNextStartedActivityForResult();
		ClientActivity supplier = Robolectric.buildActivity(ClientActivity.class, pick.intent).setup().get();
		Fixture.result(up, pick, supplier);
		up.findViewById(R.id.sellup_confirmButton).performClick();
		XSDActivity x = open(up, XSDActivity.class);
		XSCKiphoneActivity list = Fixture.tab(x, "验收单");
		enter(list, R.id.commodity_numberEdit, "P004");
		ShadowActivity.IntentForResult line = shadowOf(list).getNextStartedActivityForResult();
		YSDPurchase p = Robolectric.buildActivity(YSDPurchase.class, line.intent).setup().get();
		Fixture.type(p, R.id.noggys_bigEdit, "2");
		p.findViewById(R.id.noggys_result).performClick();
		// Waits until the line is stored before answering the caller, so the row is there when the
		// result is delivered.
		Fixture.waitFor(() -> count("select * from ysd") > 0, "line saved");
		Fixture.result(list, line, p);
		// Before upload the local line has status -1; the wait after the upload looks for status
		// 1.
		assertEquals("P004|2|YSD|G002|-1", row("select cpbh, sl2, djbz, khbh, status from ysd"));

		menu(list, "上传数据");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Fixture.waitFor(() -> "1".equals(row("select status from ysd")), "upload");
		JSONObject in = erp.rows("xsd").get(erp.rows("xsd").size() - 1);
		assertEquals("YSD P004 G002 2.0", in.getString("djbz") + " " + in.getString("cpbh") + " " + in.getString("khbh")
				+ " " + in.getString("sl2"));
	}

	/** Returnable stock of 美味食品厂 (调退货仓) listed, 1 box of P004 from 一号车 returned, uploaded. */
	@Test
	public void purchaseReturn() throws Exception {
		ErpServer erp = Fixture.erp();
		// Seeds 30 units of P004 in warehouse K02; the same object is read again at the end, where
		// the test expects it to show the server's stock after the return.
		JSONObject stock = erp.insert("kc", new JSONObject("{cpbh:'P004',kwbh:'K02',zmkc:30}"));
		MainActivity main = Fixture.ready();
		MainLB_FKActivity lb = tiles(main, "采购类", "采购退货");
		KHXZActivity khxz = open(lb, KHXZActivity.class);
		SellUpActivity up = Fixture.tab(khxz, "调退货仓");
		enter(up, R.id.sellup_numberEdit, "美味");
		ShadowActivity.IntentForResult pick = shadowOf(up).getNextStartedActivityForResult();
		ClientActivity supplier = Robolectric.buildActivity(ClientActivity.class, pick.intent).setup().get();
		Fixture.result(up, pick, supplier);
		up.findViewById(R.id.sellup_confirmButton).performClick();
		CGTHAcceptance th = open(up, CGTHAcceptance.class);
		Fixture.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), "returnable stock download");
		// The 30 seeded units appear here as 3 boxes. After one box is returned the stock is
		// expected at 20, so one box counts as ten units in this data.
		assertEquals("3", row("select sl2 from cgthxsd where cpbh = 'P004' and kwbh = 'K02'"));

		enter(th, R.id.ysd_numberEdit, "P004");
		ListView lines = (ListView) th.findViewById(R.id.ysd_cplv);
		// Selects each row that lies in warehouse K02, so the return is booked against that
		// warehouse.
		for (int i = 0; i < lines.getAdapter().getCount(); i++) {
			if (((XSD) lines.getAdapter().getItem(i)).getKwbh().getLbcode().equals("K02")) {
				clickRow(lines, i);
			}
		}
		Fixture.type(th, R.id.ysd_dgssl2Edit, "1");
		th.findViewById(R.id.ysd_shdh_text).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("K02|1|CGTH", row("select kwbh, sl2, djbz from cgthxsd_db where cpbh = 'P004'"));
		upload(th);

		JSONObject back = erp.rows("cgth").get(0);
		// The return reaches the server as a negative quantity, -1.0 for the one box returned.
		assertEquals("P004 K02 G002 -1.0", back.getString("cpbh") + " " + back.getString("kwbh") + " "
				+ back.getString("khbh") + " " + back.getString("sl2"));
		assertEquals(20, stock.getInt("zmkc"));
	}

	/** Picking list JH2001 looked up, P001 counted one box at a time (twice), uploaded. */
	@Test
	public void pickingCheck() throws Exception {
		ErpServer erp = Fixture.erp();
		erp.insert("jhd", new JSONObject("{dh:'JH2001',djbz:'XSD',khbh:'C001',hh:1,rq:'" + today()
				+ "',cpbh:'P001',sl2:2,sl:0,zsl:48,hsgx:24,dj:2,djdw:0,je:96,kwbh:'K01',jgfsxh:'1'}"));
		MainActivity main = Fixture.ready();
		MainLB_FKActivity lb = tiles(main, "仓库类", "拣货核数");
		Ysd_YSActivity ys = open(lb, Ysd_YSActivity.class);
		search(ys, "JH2001");
		clickRow((ListView) ys.findViewById(R.id.ysd_ys_lv), 0);
		XSDActivity x = open(ys, XSDActivity.class);
		JHHSAcceptance jh = Fixture.tab(x, "拣货核数");
		Fixture.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), "picking list download");
		assertEquals("JH2001|P001|48", row("select ddbh, cpbh, zsl from newxsd"));

		// Two passes of one box each are added to the same line instead of making a second one:
		// the next assertions expect sl2 2 and a single zxd row.
		for (int i = 0; i < 2; i++) {
			enter(jh, R.id.ysd_numberEdit, "P001");
			Fixture.type(jh, R.id.ysd_dgssl2Edit, "1");
			jh.findViewById(R.id.ysd_shdh_text).performClick();
			assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		}
		assertEquals("JH2001|2|JHHS", row("select ddbh, sl2, djbz from newxsd_db where cpbh = 'P001'"));
		assertEquals("1|JH2001|0|2", row("select count(*), ddbh, xh, sl2 from zxd where cpuni = 'CPP001'"));
		upload(jh);

		JSONObject up = erp.rows("jhhs").get(0);
		assertEquals("JH2001", up.getString("ddbh"));
		assertEquals("2.0", up.getString("sl2"));
		assertEquals("1", erp.rows("jhd").get(erp.rows("jhd").size() - 1).getString("status"));
	}

	/** Today's 食品 picked goods sorted: P004 shared out to its two customers, uploaded. */
	@Test
	public void sortingCheck() throws Exception {
		ErpServer erp = Fixture.erp();
		erp.insert("jhd", new JSONObject("{dh:'FJ2001',djbz:'XSD',khbh:'C001',hh:1,rq:'" + today()
				+ "',cpbh:'P004',sl2:2,sl:0,zsl:20,hsgx:10,dj:6,djdw:0,je:120,kwbh:'K01',jgfsxh:'1'}"));
		erp.insert("jhd", new JSONObject("{dh:'FJ2002',djbz:'XSD',khbh:'C003',hh:1,rq:'" + today()
				+ "',cpbh:'P004',sl2:1,sl:0,zsl:10,hsgx:10,dj:6,djdw:0,je:60,kwbh:'K01',jgfsxh:'1'}"));
		MainActivity main = Fixture.ready();
		MainLB_FKActivity lb = tiles(main, "仓库类", "分拣核数");
		Ysd_YSActivity ys = open(lb, Ysd_YSActivity.class);
		// Enter on the search field with a category code opens the sorting screen for that
		// category and today's picked goods.
		enter(ys, R.id.ysd_ys_cgddEdit, "02");
		FJHSAcceptance fj = open(ys, FJHSAcceptance.class);
		Fixture.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), "picked goods download");
		assertEquals(2, count("select * from newxsd where cpbh = 'P004'"));
		enter(fj, R.id.ysd_numberEdit, "P004");
		ListView customers = (ListView) fj.findViewById(R.id.ysd_cplv);
		// One row for each of the two customers with P004 on today's picking lists.
		assertEquals(2, customers.getAdapter().getCount());
		// Each row click starts the share screen for a result. The first customer gets 2 boxes and
		// the second gets 1 (2 - i), and Enter on the empty bag field ends the entry.
		for (int i = 0; i < 2; i++) {
			clickRow(customers, i);
			ShadowActivity.IntentForResult r = shadowOf(fj).getNextStartedActivityForResult();
			YsdClientActivity share = Robolectric.buildActivity(YsdClientActivity.class, r.intent).setup().get();
			Fixture.type(share, R.id.ysdclient_sl2, String.valueOf(2 - i));
			enter(share, R.id.ysdclient_sl, "");
			Fixture.result(fj, r, share);
		}
		assertEquals("C001:2.0,C003:1.0", row("select group_concat(khbh || ':' || sl2) from newxsd_db where cpbh = 'P004' order by khbh"));
		upload(fj);

		List<JSONObject> up = new java.util.ArrayList<JSONObject>(erp.rows("fjhs"));
		// The server's row order is not relied on; sorting by ddbh puts FJ2001 first.
		up.sort(java.util.Comparator.comparing(o -> o.optString("ddbh")));
		assertEquals(2, up.size());
		assertEquals("FJ2001 C001 2.0 PDA01", up.get(0).getString("ddbh") + " " + up.get(0).getString("khbh") + " "
				+ up.get(0).getString("sl2") + " " + up.get(0).getString("imei"));
		assertEquals("FJ2002 C003 1.0", up.get(1).getString("ddbh") + " " + up.get(1).getString("khbh") + " " + up.get(1).getString("sl2"));
	}

	/** The deliver-and-take-back note of 阳光超市 opened, 1 box of P002 taken back, uploaded. */
	@Test
	public void deliverAndTakeBack() throws Exception {
		ErpServer erp = Fixture.erp();
		erp.insert("jhd", new JSONObject("{dh:'JT2001',djbz:'JSTH',khbh:'C001',hh:1,rq:'" + today()
				+ "',cpbh:'P002',sl2:3,sl:0,zsl:72,hsgx:24,dj:3,djdw:0,je:216,kwbh:'K01',jgfsxh:'1'}"));
		MainActivity main = Fixture.ready();
		MainLB_FKActivity lb = tiles(main, "销售类", "即送即退");
		JSTHActivity js = open(lb, JSTHActivity.class);
		enter(js, R.id.ysd_ys_cgddEdit, "阳光");
		ShadowActivity.IntentForResult pick = shadowOf(js).getNextStartedActivityForResult();
		ClientActivity client = Robolectric.buildActivity(ClientActivity.class, pick.intent).setup().get();
		Fixture.result(js, pick, client);
		Fixture.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), "notes of the customer");
		clickRow((ListView) js.findViewById(R.id.ysd_ys_lv), 0);
		JSJTAcceptance jt = open(js, JSJTAcceptance.class);
		Fixture.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), "note download");
		assertEquals("JT2001|P002|72", row("select ddbh, cpbh, zsl from jsjtxsd"));
		enter(jt, R.id.ysd_numberEdit, "P002");
		Fixture.type(jt, R.id.ysd_dgssl2Edit, "1");
		jt.findViewById(R.id.ysd_shdh_text).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// je is negative for the taken-back box: 1 box × 24 units × price 3 gives -72.
		assertEquals("JT2001|1|-72|JSTH", row("select ddbh, sl2, je, djbz from jsjtxsd_db where cpbh = 'P002'"));
		upload(jt);

		JSONObject up = erp.rows("jsjt").get(0);
		assertEquals("JT2001", up.getString("ddbh"));
		assertEquals("-1.0", up.getString("sl2"));
		assertEquals("1", erp.rows("jhd").get(erp.rows("jhd").size() - 1).getString("status"));
	}

	// ---- the rules the jobs rest on ----

	/**
	 * Goods receipt: a receipt without order needs its supplier; an order the server does not have
	 * is refused; an order is not opened without the delivery note number; an upload that does not
	 * reach the server leaves the lines unsent (status 0).
	 */
	@Test
	public void receiptRefusals() throws Exception {
		ErpServer erp = Fixture.erp();
		erp.insert("cgdd", new JSONObject("{dh:'CG3001',djbz:'CGDD',khbh:'G001',hh:1,rq:'" + today()
				+ "',cpbh:'P001',sl2:1,sl:0,zsl:24,hsgx:24,dj:1,djdw:0,je:24,kwbh:'K01',jgfsxh:'1',status:'0'}"));
		MainActivity main = Fixture.ready();
		MainLB_FKActivity lb = tiles(main, "采购类", "验收单");
		KHXZActivity khxz = open(lb, KHXZActivity.class);
		SellUpActivity free = Fixture.tab(khxz, "新验收单");
		// Confirming without a chosen supplier is refused with a toast.
		free.findViewById(R.id.sellup_confirmButton).performClick();
		assertEquals("请先查询供应商资料", ShadowToast.getTextOfLatestToast());

		Ysd_YSActivity ys = Fixture.tab(khxz, "验收单");
		ListView found = (ListView) ys.findViewById(R.id.ysd_ys_lv);
		search(ys, "CG9999");
		assertEquals("下载未成功或无此单据请重新搜索", ShadowToast.getTextOfLatestToast());
		// A search that finds nothing keeps the result list hidden.
		assertEquals(View.GONE, found.getVisibility());

		search(ys, "CG3001");
		clickRow(found, 0);
		assertEquals("请输入送货单号", ShadowToast.getTextOfLatestToast());
		Intent last = shadowOf(ys).peekNextStartedActivity();
		// Without a delivery note number, the row click must not start XSDActivity. Either nothing
		// was started or the next start is another screen.
		assertTrue(last == null || !last.getComponent().getClassName().equals(XSDActivity.class.getName()));

		Fixture.type(ys, R.id.ysd_ys_shdhEdit, "SH-9");
		clickRow(found, 0);
		final YSDAcceptance ysd = Fixture.tab(open(ys, XSDActivity.class), "验收单");
		Fixture.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), "order download");
		enter(ysd, R.id.ysd_numberEdit, "P001");
		Fixture.type(ysd, R.id.ysd_dgssl2Edit, "1");
		ysd.findViewById(R.id.ysd_shdh_text).performClick();
		// Stopping the server before uploading makes the upload fail, so the lines must keep
		// status 0 and the screen must stay open.
		erp.stop();
		menu(ysd, "上传数据");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Fixture.waitFor(() -> "上传未成功，请稍后再传".equals(ShadowToast.getTextOfLatestToast()), "failed upload");
		assertEquals("0", row("select status from cgdd_db where dh = 'CG3001'"));
		assertTrue(!ysd.isFinishing());
	}

	/**
	 * Checking screens: sorting a category nothing was picked for today closes the screen with a
	 * notice; taking back more than was delivered asks first, and 修改 keeps nothing.
	 */
	@Test
	public void checkingRefusals() throws Exception {
		ErpServer erp = Fixture.erp();
		erp.insert("jhd", new JSONObject("{dh:'JT3001',djbz:'JSTH',khbh:'C001',hh:1,rq:'" + today()
				+ "',cpbh:'P002',sl2:1,sl:0,zsl:24,hsgx:24,dj:3,djdw:0,je:72,kwbh:'K01',jgfsxh:'1'}"));
		MainActivity main = Fixture.ready();
		MainLB_FKActivity lb = tiles(main, "仓库类", "分拣核数");
		Ysd_YSActivity ys = open(lb, Ysd_YSActivity.class);
		// The category searched for here has nothing picked today, so the sorting screen is
		// expected to finish by itself.
		enter(ys, R.id.ysd_ys_cgddEdit, "09");
		final FJHSAcceptance fj = open(ys, FJHSAcceptance.class);
		Fixture.waitFor(() -> fj.isFinishing(), "empty sorting closes");
		assertEquals("您查询的内容并无符合的数据,请核实", ShadowToast.getTextOfLatestToast());

		lb = tiles(main, "销售类", "即送即退");
		JSTHActivity js = open(lb, JSTHActivity.class);
		enter(js, R.id.ysd_ys_cgddEdit, "阳光");
		ShadowActivity.IntentForResult pick = shadowOf(js).getNextStartedActivityForResult();
		Fixture.result(js, pick, Robolectric.buildActivity(ClientActivity.class, pick.intent).setup().get());
		Fixture.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), "notes of the customer");
		clickRow((ListView) js.findViewById(R.id.ysd_ys_lv), 0);
		JSJTAcceptance jt = open(js, JSJTAcceptance.class);
		Fixture.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), "note download");
		enter(jt, R.id.ysd_numberEdit, "P002");
		// Two boxes against the one delivered triggers the confirmation dialog checked next.
		Fixture.type(jt, R.id.ysd_dgssl2Edit, "2");
		jt.findViewById(R.id.ysd_shdh_text).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("已经超过销售数是否保存？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the dialog's positive button is pressed, no line is stored for the note.
		assertEquals(0, count("select * from jsjtxsd_db"));
	}

	// ---- the way there ----

	/** Main menu tile group (销售类, 采购类, 仓库类) and then the tile item in it; returns the group screen. */
	private static MainLB_FKActivity tiles(MainActivity main, String group, String item) {
		// The tile group opens MainLB_FKActivity, which must be built before its item tile can be
		// clicked; the item's own screen is left started on lb for the caller to open.
		Fixture.clickTile(main, group);
		MainLB_FKActivity lb = open(main, MainLB_FKActivity.class);
		Fixture.clickTile(lb, item);
		return lb;
	}

	/** 采购类 ▸ 验收单 ▸ tab 验收单: search the order, type the delivery note, open it (cgdd downloaded). */
	private static YSDAcceptance openReceipt(MainActivity main, String order, String note) {
		MainLB_FKActivity lb = tiles(main, "采购类", "验收单");
		KHXZActivity khxz = open(lb, KHXZActivity.class);
		Ysd_YSActivity ys = Fixture.tab(khxz, "验收单");
		// The search must finish before the note number is typed and the row is clicked, because
		// the row click is refused while the note field is empty.
		search(ys, order);
		Fixture.type(ys, R.id.ysd_ys_shdhEdit, note);
		clickRow((ListView) ys.findViewById(R.id.ysd_ys_lv), 0);
		XSDActivity x = open(ys, XSDActivity.class);
		final YSDAcceptance ysd = Fixture.tab(x, "验收单");
		// Returns only once the download dialog is gone, so the order lines are on the handset
		// when the caller starts entering.
		Fixture.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), "order download");
		return ysd;
	}

	/** Types the search text on a document search screen, presses Enter, waits for the list. */
	private static void search(Ysd_YSActivity ys, String text) {
		enter(ys, R.id.ysd_ys_cgddEdit, text);
		// The search shows a dialog while it downloads, and the wait ends once that dialog is no
		// longer showing.
		Fixture.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), "search " + text);
	}

	/** Menu 上传数据 of an acceptance screen, confirmed; waits for the screen to close. */
	private static void upload(final Activity a) {
		menu(a, "上传数据");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Ends on whichever comes first, the screen finishing or the failure toast. The following
		// assertion then fails the test on a failed upload instead of leaving it to wait.
		Fixture.waitFor(() -> a.isFinishing() || "上传未成功，请稍后再传".equals(ShadowToast.getTextOfLatestToast()), "upload");
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
	}

	/** Opens the screen's menu (menu key: DialogActivity) and picks an entry. */
	private static void menu(Activity a, String item) {
		a.openOptionsMenu();
		Fixture.idle();
		// Opening the menu starts DialogActivity for a result, and its "button" extra lists the
		// entry labels in order.
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		DialogActivity d = Robolectric.buildActivity(DialogActivity.class, r.intent).setup().get();
		String[] b = r.intent.getStringArrayExtra("button");
		for (int i = 0; i < b.length; i++) {
			if (b[i].equals(item)) {
				// Each button's view id equals its position in the "button" array, which is how
				// the label is matched to a view. If no label matches, nothing is clicked, but the
				// result is still delivered.
				d.findViewById(i).performClick();
			}
		}
		Fixture.result(a, r, d);
	}

	/** Starts the activity of class c that a started last (earlier starts of other screens are skipped). */
	private static <T extends Activity> T open(Activity a, Class<T> c) {
		Intent i;
		// Takes the recorded starts one by one and discards those for other classes, so they can
		// no longer be opened afterwards. It builds the first intent whose class matches c.
		while ((i = shadowOf(a).getNextStartedActivity()) != null) {
			if (i.getComponent().getClassName().equals(c.getName())) {
				return Robolectric.buildActivity(c, i).setup().get();
			}
		}
		// No recorded start matched c.
		throw new AssertionError(c.getSimpleName() + " not started");
	}

	/** Types text and presses Enter in an input. */
	private static void enter(Activity a, int id, String text) {
		EditText e = (EditText) a.findViewById(id);
		e.setText(text);
		// Both key-down and key-up Enter events are sent as a real key press would send them; idle
		// then runs the work they posted.
		e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Fixture.idle();
	}

	/**
	 * Clicks row i as the list would: the row view comes from the adapter, and the id passed is
	 * the adapter's item id for that position.
	 */
	private static void clickRow(ListView lv, int i) {
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getAdapter().getItemId(i));
		Fixture.idle();
	}

	/** Number of rows a query gives on the handset's account-set database. */
	private static int count(String sql) {
		SQLiteDatabase db = GetSQLdatebase.getDB();
		// The cursor closes as the try block ends, before the finally closes the database, so
		// every query leaves no handle open.
		try (Cursor c = db.rawQuery(sql, null)) {
			return c.getCount();
		} finally {
			db.close();
		}
	}

	/** The first row of a query on the handset's account-set database, columns joined by "|". */
	private static String row(String sql) {
		SQLiteDatabase db = GetSQLdatebase.getDB();
		try (Cursor c = db.rawQuery(sql, null)) {
			if (!c.moveToFirst()) {
				// An empty result gives null, so an assertion expecting a value fails with null
				// shown as the actual value.
				return null;
			}
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < c.getColumnCount(); i++) {
				// Cursor.getString gives each column as text, which is why stored REAL values
				// appear as "6.0" in the expected strings.
				b.append(i == 0 ? "" : "|").append(c.getString(i));
			}
			return b.toString();
		} finally {
			db.close();
		}
	}

	/**
	 * Today's device date as yyyy-MM-dd, written into seeded rows so that the screens' searches
	 * for today's documents find them.
	 */
	private static String today() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
	}
}
