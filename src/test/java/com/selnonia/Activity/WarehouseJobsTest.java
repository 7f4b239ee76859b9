/*
 * Robolectric tests that drive the warehouse screens reached from the main menu. They seed rows
 * into the server held by Fixture.erp(), tap through screens and check toasts, server rows and the
 * account-set SQLite file. Each test seeds its server rows, gets the main screen from
 * Fixture.ready(), and walks screens with open, started, pick and build. Every screen opened for a
 * result hands its result back through Fixture.result before the caller goes on. Fixture is static
 * and shared by all tests, so stop() resets it after each one.
 */
package com.selnonia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;

import com.selnonia.Activity.ph.PDDGGYSActivity;
import com.selnonia.testing.Fixture;

import java.util.ArrayList;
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

/** Warehouse jobs and the stocktake, each from the main menu tile. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseJobsTest {

	@After
	public void stop() {
		// Runs after every test, so the server rows and screens from one test cannot satisfy the
		// checks of the next.
		Fixture.stop();
	}

	@Test
	public void warehouseMoveSavedAndUploaded() throws Exception {
		// Server rows are inserted before Fixture.ready(), as in every test here, so they already
		// exist when the main screen is built.
		warehouses();
		product("P901", "散装白糖", "");
		MainActivity main = Fixture.ready();
		Activity menu = open(main, () -> Fixture.clickTile(main, "仓库类"));
		SellUpActivity sellup = open(menu, () -> Fixture.clickTile(menu, "调仓单"));
		// 调入仓 西仓 K12, 调出仓 东仓 K11
		pick(sellup, () -> sellup.findViewById(R.id.sellup_numberEdit).performClick(), 1);
		// A long click on the location field opens the second picker. Its row 0 is the first
		// inserted warehouse, 东仓 K11.
		pick(sellup, () -> sellup.findViewById(R.id.sellup_locationEdit).performLongClick(), 0);
		XSDActivity xsd = open(sellup, () -> sellup.findViewById(R.id.sellup_confirmButton).performClick());
		XSCKiphoneActivity xsck = Fixture.tab(xsd, "调仓单");
		line(xsck, "P901", "2");
		// upload() reads the move's dh from the local dcd table, then returns only the server xsd
		// rows carrying that dh. One line typed gives one row.
		List<JSONObject> stored = upload(xsck, "dcd");
		assertEquals(1, stored.size());
		// The stored row has the picks reversed: kwbh holds the sending warehouse K11 and khbh the
		// receiving K12.
		assertEquals("K11", stored.get(0).optString("kwbh"));
		assertEquals("K12", stored.get(0).optString("khbh"));
		assertEquals("P901", stored.get(0).optString("cpbh"));
		// The local status only turns 1 once the upload has finished, so it is polled. local()
		// prints a single-row column as "[1]".
		Fixture.waitFor(() -> local("select status from dcd").equals("[1]"), "dcd status 1");
	}

	/** A move needs the receiving warehouse, then the sending one, before its lines open. */
	@Test
	public void moveNeedsBothWarehouses() throws Exception {
		warehouses();
		MainActivity main = Fixture.ready();
		Activity menu = open(main, () -> Fixture.clickTile(main, "仓库类"));
		SellUpActivity sellup = open(menu, () -> Fixture.clickTile(menu, "调仓单"));
		View ok = sellup.findViewById(R.id.sellup_confirmButton);
		// 确定 is tapped before any pick is made.
		ok.performClick();
		assertEquals("请先查询客户资料", ShadowToast.getTextOfLatestToast());
		pick(sellup, () -> sellup.findViewById(R.id.sellup_numberEdit).performClick(), 1);
		// With only the receiving warehouse picked, 确定 must open no screen and must name the
		// missing sending warehouse.
		nothingStarted(sellup, () -> ok.performClick());
		assertEquals("请输入调出仓", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void transferSavedAndUploaded() throws Exception {
		departmentLocations();
		product("P902", "散装红糖", "");
		MainActivity main = Fixture.ready();
		Activity menu = open(main, () -> Fixture.clickTile(main, "仓库类"));
		DBDActivity dbd = open(menu, () -> Fixture.clickTile(menu, "调拨单"));
		// The fields are filled in screen order, each by pressing Enter and picking a list row.
		// The choices are receiving department, receiving location, a third choice (jgfs), sending
		// department row 1, then sending location.
		pick(dbd, () -> enter(dbd, R.id.dbd_drbmEdit), 0);
		pick(dbd, () -> enter(dbd, R.id.dbd_drkwEdit), 0);
		pick(dbd, () -> enter(dbd, R.id.dbd_jgfsEdit), 0);
		pick(dbd, () -> enter(dbd, R.id.dbd_dcbmEdit), 1);
		pick(dbd, () -> enter(dbd, R.id.dbd_dckwEdit), 0);
		// 确定 here is read with getNextStartedActivity rather than the for-result helper, after an
		// idle so the start has happened.
		dbd.findViewById(R.id.dbd_quedingButton).performClick();
		Fixture.idle();
		XSDActivity xsd = build(shadowOf(dbd).getNextStartedActivity());
		XSCKiphoneActivity xsck = Fixture.tab(xsd, "调拨单");
		line(xsck, "P902", "3");
		List<JSONObject> stored = upload(xsck, "dbd");
		assertEquals(1, stored.size());
		assertEquals("DBD", stored.get(0).optString("djbz"));
		// kwbh is the sending location 201 (仓储部) and khbh the receiving 101 (销售部).
		assertEquals("201", stored.get(0).optString("kwbh"));
		assertEquals("101", stored.get(0).optString("khbh"));
		// hth carries both department numbers as integers: receiving 1, then sending 2.
		assertEquals("1,2", stored.get(0).optString("hth"));
		Fixture.waitFor(() -> local("select status from dbd").equals("[1]"), "dbd status 1");
		// 单据表头备注 (7 = 仓库) 在 xsdbz; dbdbz 只在删单时清理
		assertEquals("[201]", local("select bz from xsdbz where status = 7 and dh = '" + stored.get(0).optString("dh") + "'"));
	}

	/**
	 * 确定 names the first missing choice and opens nothing; a department list row gives that row's
	 * department also when an unshown "---" department comes first.
	 */
	@Test
	public void transferNeedsEveryChoice() throws Exception {
		departmentLocations();
		// rows() returns the live server list, so reordering it below changes what the app
		// downloads.
		List<JSONObject> bm = Fixture.erp().rows("bm");
		Fixture.erp().insert("bm", new JSONObject("{lbcode:'09',lbname:'---'}"));
		// The row just appended is moved to index 0. Every real department therefore sits one
		// index further down than the visible list row, and a picker that used the row position as
		// the table index would return the wrong department.
		bm.add(0, bm.remove(bm.size() - 1));
		MainActivity main = Fixture.ready();
		Activity menu = open(main, () -> Fixture.clickTile(main, "仓库类"));
		DBDActivity dbd = open(menu, () -> Fixture.clickTile(menu, "调拨单"));
		dbd.findViewById(R.id.dbd_quedingButton).performClick();
		// The receiving location is the first missing choice named, even though its department is
		// also empty.
		assertEquals("未选调入库位", ShadowToast.getTextOfLatestToast());
		pick(dbd, () -> enter(dbd, R.id.dbd_drbmEdit), 0);
		pick(dbd, () -> enter(dbd, R.id.dbd_drkwEdit), 0);
		nothingStarted(dbd, () -> dbd.findViewById(R.id.dbd_quedingButton).performClick());
		assertEquals("未选调出库位", ShadowToast.getTextOfLatestToast());
		pick(dbd, () -> enter(dbd, R.id.dbd_dcbmEdit), 1);
		// Row 1 of the visible list must still yield 仓储部 despite the hidden row in front.
		assertEquals("仓储部", ((EditText) dbd.findViewById(R.id.dbd_dcbmEdit)).getText().toString());
	}

	@Test
	public void vanStockRebuiltFromServer() throws Exception {
		// Two stock rows for van location C01. Only these should reach cxkw.
		Fixture.erp().insert("kc", new JSONObject("{cpbh:'P001',kwbh:'C01',zmkc:30}"));
		Fixture.erp().insert("kc", new JSONObject("{cpbh:'P003',kwbh:'C01',zmkc:12}"));
		MainActivity main = Fixture.ready();
		// The van location is set after Fixture.ready(), because the 车销同步 tile refuses without it.
		vanLocation("C01");
		CxtbActivity cxtb = open(main, () -> Fixture.clickTile(main, "车销同步"));
		clickText(cxtb, "车销同步");
		Fixture.waitFor(() -> "已成功将车销库位同步,请核对准确".equals(ShadowToast.getTextOfLatestToast()), "van sync");
		// cxkw holds one row per product, with the server's zmkc read back as a real: 30 becomes
		// 30.0.
		assertEquals("[P001/30.0, P003/12.0]", local("select cpbh||'/'||zmkc from cxkw order by cpbh"));
		// The on-screen table shows one row per synced product, two here.
		assertEquals(2, ((TableLayout) cxtb.findViewById(R.id.cxtb_tl)).getChildCount());
		// 服务器不通时, 本地车销库存保留
		Fixture.erp().stop();
		clickText(cxtb, "车销同步");
		Fixture.waitFor(() -> "通讯失败!请稍后重试".equals(ShadowToast.getTextOfLatestToast()), "failed van sync");
		assertEquals("[P001/30.0, P003/12.0]", local("select cpbh||'/'||zmkc from cxkw order by cpbh"));
	}

	/** 单据同步: today's move to the van picked from the server's list is saved to dcd and added to cxkw. */
	@Test
	public void moveToVanSavedToDcd() throws Exception {
		String today = today();
		// A DCD move dated today, from K01 to van C01. Its sl2 of 2 cases with hsgx 12 plus sl 3
		// gives 2×12+3 = 27 units, and je 94.5 = 27 × 3.5.
		Fixture.erp().insert("xsd", new JSONObject("{dh:'DC9001',djbz:'DCD',khbh:'C01',kwbh:'K01',cpbh:'P003',hh:1,"
				+ "sl2:2,sl:3,hsgx:12,dj:3.5,djdw:0,je:94.5,status:'0',btbz:'补货',rq:'" + today + "'}"));
		MainActivity main = Fixture.ready();
		vanLocation("C01");
		CxtbActivity cxtb = open(main, () -> Fixture.clickTile(main, "车销同步"));
		ShadowActivity.IntentForResult r = started(cxtb, () -> clickText(cxtb, "单据同步"));
		DDCDActivity ddcd = build(r);
		ListView lv = (ListView) ddcd.findViewById(R.id.client_list);
		// The list fills after a load, so the test waits until it holds exactly the one move of
		// the day.
		Fixture.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1, "moves of the day");
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Fixture.result(cxtb, r, ddcd);
		Fixture.waitFor(() -> "已成功将车销库位同步,请核对准确".equals(ShadowToast.getTextOfLatestToast()), "bill sync");
		// The stored sl is the unit total, 27.0, not the entered sl of 3.
		assertEquals("[DC9001/C01/P003/27.0]", local("select dh||'/'||khbh||'/'||cpbh||'/'||sl from dcd"));
		// The same 27 units become the van's stock for P003.
		assertEquals("[P003/27.0]", local("select cpbh||'/'||zmkc from cxkw"));
	}

	/** Without a van location the tile refuses. */
	@Test
	public void noVanLocationRefused() {
		MainActivity main = Fixture.ready();
		// The check only tests that nothing opens and which toast appears.
		nothingStarted(main, () -> Fixture.clickTile(main, "车销同步"));
		assertEquals("未设置车销库位,禁止使用该功能!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void packagingRecoveredAndUploaded() throws Exception {
		BZWActivity bzw = packaging();
		ListView lv = (ListView) bzw.findViewById(R.id.commodity_lv);
		// One row for the customer's one owed product, P004.
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		ShadowActivity.IntentForResult i = started(bzw, () -> row.findViewById(R.id.bzw_hsButton).performClick());
		BZW_ItemActivity item = build(i);
		// Returned 4 plus deposit 1 makes 5, within the 6 owed, so the entry is accepted.
		Fixture.type(item, R.id.bzw_item_bzsEdit, "4");
		Fixture.type(item, R.id.bzw_item_yjEdit, "1");
		item.findViewById(R.id.bzw_item_resultbt).performClick();
		Fixture.result(bzw, i, item);
		// The menu key opens a menu screen for a result. Its view with id 0 is tapped, and the
		// result returned to bzw starts the upload.
		ShadowActivity.IntentForResult m = started(bzw, () -> menuKey(bzw));
		Activity dialog = build(m);
		dialog.findViewById(0).performClick();
		Fixture.result(bzw, m, dialog);
		Fixture.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("上传成功单号:"), "packaging upload");
		// The server-side dh is cut from the success toast after its fixed prefix.
		String dh = ShadowToast.getTextOfLatestToast().substring("上传成功单号:".length());
		// only() fails unless exactly one header row and one line row carry this dh.
		JSONObject bt = only(Fixture.erp().rows("packetbt"), dh);
		JSONObject p = only(Fixture.erp().rows("packet"), dh);
		assertEquals("C003", bt.optString("khbh"));
		assertEquals("P004", p.optString("cpbh"));
		assertEquals(4, p.optDouble("psl"), 0);
		assertEquals(1, p.optDouble("pyjsl"), 0);
		// After the upload the local header row is marked status 1.
		assertEquals("[1]", local("select status from packetbt"));
	}

	/** Returned plus deposit above what the customer owes is refused and nothing is saved. */
	@Test
	public void moreThanOwedRefused() throws Exception {
		BZWActivity bzw = packaging();
		ListView lv = (ListView) bzw.findViewById(R.id.commodity_lv);
		View row = lv.getAdapter().getView(0, null, lv);
		BZW_ItemActivity item = open(bzw, () -> row.findViewById(R.id.bzw_hsButton).performClick());
		// 客户欠 6 个: 4+3 已超过
		Fixture.type(item, R.id.bzw_item_bzsEdit, "4");
		Fixture.type(item, R.id.bzw_item_yjEdit, "3");
		item.findViewById(R.id.bzw_item_resultbt).performClick();
		assertEquals("收回包装数+押包装数已超过客户欠包装数", ShadowToast.getTextOfLatestToast());
		// 8 returned plus 5 deposit is 13, also above the 6 owed.
		Fixture.type(item, R.id.bzw_item_bzsEdit, "8");
		Fixture.type(item, R.id.bzw_item_yjEdit, "5");
		item.findViewById(R.id.bzw_item_resultbt).performClick();
		assertEquals("收回包装数+押包装数已超过客户欠包装数", ShadowToast.getTextOfLatestToast());
		// After a refusal the entry screen stays open.
		assertTrue(!item.isFinishing());
		// No packet line was stored locally by either refused attempt.
		assertEquals("[]", local("select uni from packet"));
	}

	@Test
	public void stocktakeCountedAndUploaded() throws Exception {
		product("P903", "散装冰糖", "K21");
		// The last cpzl row is P903, just inserted; qyph 1 marks it as a batch-numbered product.
		// The put changes the live server row.
		Fixture.erp().rows("cpzl").get(Fixture.erp().rows("cpzl").size() - 1).put("qyph", 1);
		PDActivity pd = stocktake(stocktakeScreen());
		// 批号产品: 批号界面录入 批号 B1201 2 箱 5 袋
		Fixture.type(pd, R.id.ysd_numberEdit, "P903");
		enter(pd, R.id.ysd_numberEdit);
		// For a batch-numbered product the quantity button opens the batch entry screen for a
		// result.
		ShadowActivity.IntentForResult r = started(pd, () -> pd.findViewById(R.id.ysd_sjsslbtn).performClick());
		PDDGGYSActivity ggys = build(r);
		ListView lv = (ListView) ggys.findViewById(R.id.ggys_list);
		View row = lv.getAdapter().getView(0, null, lv);
		((EditText) row.findViewById(R.id.ph_item_ph)).setText("B1201");
		((EditText) row.findViewById(R.id.ph_item_sl2Edit)).setText("2");
		((EditText) row.findViewById(R.id.ph_item_slEdit)).setText("5");
		ggys.findViewById(R.id.ggys_result).performClick();
		Fixture.result(pd, r, ggys);
		// The tmppdd cpbh column holds the product's uni, "CP" + cpbh, so P903 shows as CPP903.
		// sjkc is units (5) and sjkc2 cases (2).
		assertEquals("[CPP903/K21/5.0/2.0]", local("select cpbh||'/'||kwbh||'/'||sjkc||'/'||sjkc2 from tmppdd"));
		// djph keeps the batch line under the plain product number.
		assertEquals("[P903/B1201/5.0/2.0]", local("select cpbh||'/'||ph||'/'||sl||'/'||sl2 from djph"));
		// 上传本次盘点
		ShadowActivity.IntentForResult m = started(pd, () -> menuKey(pd));
		Activity dialog = build(m);
		dialog.findViewById(0).performClick();
		Fixture.result(pd, m, dialog);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Fixture.waitFor(() -> pd.isFinishing(), "stocktake upload");
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		List<JSONObject> sent = Fixture.erp().rows("pdd");
		assertEquals(1, sent.size());
		assertEquals("K21", sent.get(0).optString("kwbh"));
		assertEquals("P903", sent.get(0).optString("cpbh"));
		// phmx packs each batch as batch, "| |", cases, "p", units and ";". B1201 with 2 cases and
		// 5 units gives "B1201| |2.0p5.0;".
		assertEquals("B1201| |2.0p5.0;", sent.get(0).optString("phmx"));
		assertEquals("[]", local("select uni from tmppdd"));
		assertEquals("[K21/5.0/2.0]", local("select kwbh||'/'||sjkc||'/'||sjkc2 from pdd"));
		assertEquals("[1/K21/5.0/2.0]", local("select hh||'/'||kwbh||'/'||sjkc||'/'||sjkc2 from pddbt"));
	}

	/** A count needs a quantity; a location with an unfinished count resumes it (same dh, next line). */
	@Test
	public void countNeedsQuantityAndResumes() throws Exception {
		product("P904", "散装盐", "K21");
		KHXZActivity khxz = stocktakeScreen();
		PDActivity pd = stocktake(khxz);
		// Both quantity fields are empty, so the save is refused.
		count(pd, "P904", "", "");
		assertEquals("您未输入数据", ShadowToast.getTextOfLatestToast());
		count(pd, "P904", "1", "4");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		PDActivity again = stocktake(khxz);
		AlertDialog resume = (AlertDialog) ShadowDialog.getLatestDialog();
		// The resume dialog's positive button is labelled 否, and tapping it keeps the unfinished
		// count.
		assertEquals("否", resume.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		resume.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Fixture.idle();
		count(again, "P904", "0", "3");
		assertEquals("[1/4.0/1.0, 2/3.0/0.0]", local("select hh||'/'||sjkc||'/'||sjkc2 from tmppdd order by hh"));
		// One distinct dh prints as "[dh]", which has no comma, so the split gives exactly 1.
		assertEquals(1, local("select distinct dh from tmppdd").split(",").length);
	}

	// ---- helpers ----

	/** Location 盘点仓 K21 on the server; main menu 仓库类 > 仓库盘点. */
	private static KHXZActivity stocktakeScreen() throws Exception {
		// K21 belongs to user U001, the only location this user can choose.
		Fixture.erp().insert("kw", new JSONObject("{useruni:'U001',lbcode:'K21',lbname:'盘点仓',partcode:'0',parentkey:'',ck:1}"));
		MainActivity main = Fixture.ready();
		Activity menu = open(main, () -> Fixture.clickTile(main, "仓库类"));
		return open(menu, () -> Fixture.clickTile(menu, "仓库盘点"));
	}

	/** The tab 仓库盘点 with 盘点仓 K21 chosen in its location dialog. */
	private static PDActivity stocktake(KHXZActivity khxz) {
		PDActivity pd = Fixture.tab(khxz, "仓库盘点");
		AlertDialog kw = (AlertDialog) ShadowDialog.getLatestDialog();
		Spinner sp = find(kw.getWindow().getDecorView(), Spinner.class);
		// The location spinner offers exactly one entry, K21.
		assertEquals(1, sp.getCount());
		Fixture.idle();
		// The toast is reset after idling, so an older toast cannot satisfy the wait below.
		ShadowToast.reset();
		kw.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Fixture.waitFor(() -> "该库位有效".equals(ShadowToast.getTextOfLatestToast()), "location accepted");
		return pd;
	}

	/** Scans a product on the stocktake screen and enters its count (cases, units), Enter saves. */
	private static void count(PDActivity pd, String cpbh, String big, String small) {
		Fixture.type(pd, R.id.ysd_numberEdit, cpbh);
		// Enter on the number field loads the product before its quantities are typed. Enter on
		// the units field then saves.
		enter(pd, R.id.ysd_numberEdit);
		Fixture.type(pd, R.id.ysd_dgssl2Edit, big);
		Fixture.type(pd, R.id.ysd_dgsslEdit, small);
		enter(pd, R.id.ysd_dgsslEdit);
	}

	/**
	 * 明明副食店 C003 owes 6 boxes of 苏打饼干 P004 packaging (sales history psl); the history is
	 * downloaded, then 仓库类 > 包装物回收, customer C003 looked up, 确定.
	 */
	private static BZWActivity packaging() throws Exception {
		// Sales history for customer C003 and product P004 with psl 6, dated today. This is the
		// packaging the customer owes.
		Fixture.erp().insert("xsls", new JSONObject("{khbh:'C003',cpbh:'P004',zllx:'',dj:8,sl:10,djdw:0,hsgx:10,jsdj:8,kl:1,"
				+ "cx:'',cusbh:'',cuspm:'',psl:6,pyjsl:0,pyjje:0,rq:'" + today() + "'}"));
		MainActivity main = Fixture.ready();
		// The history is downloaded after Fixture.ready() and before the menu opens, so the
		// packaging screen can read it.
		salesHistory();
		Activity menu = open(main, () -> Fixture.clickTile(main, "仓库类"));
		BzwSellupActivity sellup = open(menu, () -> Fixture.clickTile(menu, "包装物回收"));
		Fixture.type(sellup, R.id.sellup_numberEdit, "C003");
		// Enter on the customer field starts a lookup screen. Its result is handed straight back
		// before 确定.
		ShadowActivity.IntentForResult c = started(sellup, () -> enter(sellup, R.id.sellup_numberEdit));
		Fixture.result(sellup, c, build(c));
		return open(sellup, () -> sellup.findViewById(R.id.sellup_confirmButton).performClick());
	}

	/** The first view of this class under v. */
	private static <T extends View> T find(View v, Class<T> type) {
		// This is a depth-first, pre-order search: v itself is checked first, then each child in
		// order. It returns null when no view matches.
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T t = find(g.getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private static String today() {
		// The date uses the local time zone in the form yyyy-MM-dd, the same form as the rq fields
		// seeded above.
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
	}

	/** The one row of a stand-in table with this dh. */
	private static JSONObject only(List<JSONObject> rows, String dh) {
		JSONObject found = null;
		for (JSONObject r : rows) {
			if (r.optString("dh").equals(dh)) {
				// A second row with the same dh fails here.
				assertEquals("one row for " + dh, null, found);
				found = r;
			}
		}
		assertNotNull("no row for " + dh, found);
		return found;
	}

	/** 系统设置 tab 下载设置: switch on 下载历史资料 and run its download window. */
	private static void salesHistory() {
		// A fresh login screen is built each time, because the settings are reached through its 挂接
		// button.
		GoinActivity goin = Robolectric.buildActivity(GoinActivity.class).setup().get();
		goin.findViewById(R.id.goin_mountButton).performClick();
		MountListActivity list = build(shadowOf(goin).getNextStartedActivity());
		MountFileActivity file = Fixture.tab(list, "File");
		ShadowActivity.IntentForResult r = started(file, () -> file.findViewById(R.id.mountfile_downxslsButton).performClick());
		DialogDBActivity dialog = build(r);
		android.widget.Button qd = (android.widget.Button) dialog.findViewById(R.id.dialogdb_qd);
		// The first tap starts the download, and the button is re-enabled when it ends. The second
		// tap comes only after the text reads 下载完成.
		qd.performClick();
		Fixture.waitFor(() -> qd.isEnabled(), "sales history download");
		assertEquals("下载完成", qd.getText().toString());
		qd.performClick();
		Fixture.result(file, r, dialog);
		// 下载历史资料界面 > 读取SD卡中历史资料: 同一窗口下载到该帐套的库
		shadowOf(file).clearNextStartedActivities();
		file.findViewById(R.id.mountfile_xzsjButton).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Fixture.idle();
		DialogDBActivity sd = build(shadowOf(file).getNextStartedActivity());
		android.widget.Button sdqd = (android.widget.Button) sd.findViewById(R.id.dialogdb_qd);
		sdqd.performClick();
		Fixture.waitFor(() -> sdqd.isEnabled(), "history download into the account's file");
		assertEquals("下载完成", sdqd.getText().toString());
		sdqd.performClick();
	}

	/** 系统设置 (挂接 on the login screen) tab 显示设置: the van's location MRKW. */
	private static void vanLocation(String kwbh) {
		GoinActivity goin = Robolectric.buildActivity(GoinActivity.class).setup().get();
		goin.findViewById(R.id.goin_mountButton).performClick();
		MountListActivity list = build(shadowOf(goin).getNextStartedActivity());
		MountXSActivity xs = Fixture.tab(list, "xs");
		// Typing into the van location field is the whole setting; no save button is tapped.
		Fixture.type(xs, R.id.mountxs_ckkw, kwbh);
	}

	/** Clicks the view showing this text (buttons with an XML onClick and no id). */
	private static void clickText(Activity a, String text) {
		List<View> found = new ArrayList<View>();
		// findViewsWithText searches the whole window. The first match is clicked, so a matching
		// view earlier in the tree wins.
		a.getWindow().getDecorView().findViewsWithText((ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
		assertTrue("no view " + text, !found.isEmpty());
		found.get(0).performClick();
		Fixture.idle();
	}

	/** Runs the action and checks that it started no screen. */
	private static void nothingStarted(Activity a, Runnable action) {
		// The empty loop body discards every queued start, so only a start caused by the action
		// counts.
		while (shadowOf(a).getNextStartedActivity() != null) {
			// 之前开过的窗口不算
		}
		action.run();
		Fixture.idle();
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	/** Enter (key up) on an input field. */
	private static void enter(Activity a, int id) {
		View v = a.findViewById(id);
		// Both halves of the key press are sent, because the fields act on the key-up half.
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** On a document screen: search the product, enter big units on its line screen, save. */
	private static void line(Activity xsck, String cpbh, String big) {
		Fixture.type(xsck, R.id.commodity_numberEdit, cpbh);
		ShadowActivity.IntentForResult line = started(xsck, () -> enter(xsck, R.id.commodity_numberEdit));
		Activity entry = build(line);
		Fixture.type(entry, R.id.noggys_bigEdit, big);
		entry.findViewById(R.id.noggys_result).performClick();
		// The line screen closes itself on save. The wait ensures it has finished before its
		// result goes back.
		Fixture.waitFor(() -> entry.isFinishing(), "line saved");
		Fixture.result(xsck, line, entry);
	}

	/**
	 * 部门编号在手机上是整数 (01 -> 1), 库位按部门编号开头: 销售部 1 的库位 101 (张三的库位表),
	 * 仓储部 2 的库位 201 (全部库位表).
	 */
	private static void departmentLocations() throws Exception {
		Fixture.erp().insert("kw", new JSONObject("{useruni:'U001',lbcode:'101',lbname:'销售部仓',partcode:'0',parentkey:'',ck:1}"));
		// This location has no useruni, so it is not tied to user U001.
		Fixture.erp().insert("kw", new JSONObject("{lbcode:'201',lbname:'仓储部仓',partcode:'0',parentkey:'',ck:1}"));
	}

	/** Two warehouses (ck 1: 仓库) of user 张三 on the server: 东仓 K11 and 西仓 K12. */
	private static void warehouses() throws Exception {
		Fixture.erp().insert("kw", new JSONObject("{useruni:'U001',lbcode:'K11',lbname:'东仓',partcode:'0',parentkey:'',ck:1}"));
		Fixture.erp().insert("kw", new JSONObject("{useruni:'U001',lbcode:'K12',lbname:'西仓',partcode:'0',parentkey:'',ck:1}"));
	}

	/** Runs the action and builds the activity it started (for a result or not). */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Activity from, Runnable action) {
		ShadowActivity.IntentForResult r = started(from, action);
		// The cast is unchecked: a wrong T at the call site fails with a ClassCastException there.
		return (T) build(r);
	}

	private static ShadowActivity.IntentForResult started(Activity from, Runnable action) {
		// Starts queued before the action are drained first, so the assertion below sees only this
		// action's start.
		while (shadowOf(from).getNextStartedActivityForResult() != null) {
			// 之前开过的窗口不算
		}
		action.run();
		Fixture.idle();
		ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
		// Fails naming the screen that should have started something.
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), r);
		return r;
	}

	private static <T extends Activity> T build(ShadowActivity.IntentForResult r) {
		return build(r.intent);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T build(Intent intent) {
		try {
			// The activity class is resolved from the intent's component and built with that same
			// intent, so its extras reach onCreate. setup() runs it through create, start and
			// resume.
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A product on the server (20 a case, 10 a bag); kwbh = its default location. */
	private static void product(String cpbh, String pm, String kwbh) throws Exception {
		// The barcode is "69009" + cpbh without its first letter + "0000", so P901 gives
		// 690099010000. The uni is "CP" + cpbh, and hsgx 20 is 20 bags a case.
		Fixture.erp().insert("cpzl", new JSONObject("{cpbh:'" + cpbh + "',uni:'CP" + cpbh + "',tm:'69009" + cpbh.substring(1)
				+ "0000',qttm:'',dtm:'',pm:'" + pm + "',gg:'1kg',ys:'',cd:'本地',bzgg:'1*20',dw:'袋',dw2:'箱',hsgx:20,lbcode:'02',"
				+ "lbname:'食品',cksj:10,yhj:9,lsj:12,ndj:8,cbdj:7,ckjj:7,qtj1:10,qtj2:9,qtj3:12,qtj4:0,qtj5:0,qtj6:0,kwbh:'" + kwbh
				+ "',khbh:'G002',khmc:'美味食品厂',pym:'BT',status:1,tc:'0',cksjdw:'0',yhjdw:'0',lsjdw:'0',ndjdw:'0',ckjjdw:'0',"
				+ "qtjdw1:'0',qtjdw2:'0',qtjdw3:'0',qtjdw4:'0',qtjdw5:'0',qtjdw6:'0'}"));
	}

	/** One column of a query on the account-set database, as a list. */
	private static String local(String sql) {
		List<String> l = new ArrayList<String>();
		// Each call opens the account-set file LSXSD.F directly and closes it in finally, so
		// queries see what the app has committed.
		android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(
				com.selnonia.interfaces.LSXSD.F, null);
		try (android.database.Cursor c = db.rawQuery(sql, null)) {
			while (c.moveToNext()) {
				// Only the first column is read, as a string, so numbers come back as "5.0".
				l.add(c.getString(0));
			}
		} finally {
			db.close();
		}
		// List.toString() gives "[a, b]" and "[]" when no row matches. The assertions compare
		// against that form.
		return l.toString();
	}

	/** Opens a list picker from the action, taps its row and hands the result back. */
	private static void pick(Activity from, Runnable action, int row) {
		ShadowActivity.IntentForResult r = started(from, action);
		Activity list = build(r);
		// Pickers show their rows in the standard android.R.id.list view.
		ListView lv = (ListView) list.findViewById(android.R.id.list);
		// The row index serves as both position and id.
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		Fixture.result(from, r, list);
	}

	/** The handset's menu key (MENU setting 1: no menu button on screen). */
	private static void menuKey(Activity a) {
		// The key goes to the decor view, so the activity's own key handling receives it.
		View decor = a.getWindow().getDecorView();
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
	}

	/** Menu 上传数据 on a document screen, 上传单据 in the save dialog; the rows the stand-in stored for its dh. */
	private static List<JSONObject> upload(Activity xsck, String table) {
		// The brackets are stripped from local()'s output, so one distinct dh "[D1]" becomes "D1".
		String dh = local("select distinct dh from " + table).replaceAll("[\\[\\]]", "");
		ShadowActivity.IntentForResult m = started(xsck, () -> menuKey(xsck));
		Activity dialog = build(m);
		// In the menu screen, the view with id 3 is the 上传数据 entry.
		dialog.findViewById(3).performClick();
		Fixture.result(xsck, m, dialog);
		AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
		// The positive button of the save dialog is 上传单据.
		save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		Fixture.waitFor(() -> {
			// The list is cleared on every poll, so repeated polls don't add the same rows twice.
			// Both moves and transfers arrive in the server's xsd table.
			rows.clear();
			for (JSONObject r : Fixture.erp().rows("xsd")) {
				if (r.optString("dh").equals(dh)) {
					rows.add(r);
				}
			}
			return !rows.isEmpty();
		}, "upload");
		return rows;
	}
}
