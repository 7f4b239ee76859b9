package com.selnonia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import android.widget.TextView;

import com.selnonia.Activity.Purchase.KHDDPurchase;
import com.selnonia.Activity.Purchase.QTCKPurchase;
import com.selnonia.Activity.Purchase.QTRKPurchase;
import com.selnonia.Activity.Purchase.VXSPurchase;
import com.selnonia.Activity.Purchase.XSCKPurchase;
import com.selnonia.Activity.Purchase.XSTHPurchase;
import com.selnonia.Activity.ph.XSDGGYSActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.service.XSDBZService;
import com.selnonia.testing.Fixture;

import java.util.ArrayList;
import java.util.HashMap;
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
import org.robolectric.shadows.ShadowToast;

import standin.ErpServer;

/**
 * Sales jobs: each starts from the main menu tile after Fixture.ready() and goes
 * through the app's own screens; the tab hosts' pages are opened from the intents their tabs hold
 * (Robolectric does not run a TabHost's embedded activities).
 */
@RunWith(RobolectricTestRunner.class)
public class SalesJobsTest {

	/** Who opened each screen, and with which intent (null for a tab page: its host's opener gets the result). */
	private final Map<Activity, Object[]> openers = new IdentityHashMap<Activity, Object[]>();

	@After
	public void tearDown() {
		// Runs after each test, whether it passed or failed, so the next test's Fixture.ready() is
		// not sharing this test's Fixture state.
		Fixture.stop();
	}

	/** Customer, product through 正常开单, a remark, upload; the stand-in stores the line and the handset marks it sent. */
	@Test
	public void salesDeliveryUploaded() throws Exception {
		ErpServer erp = data();
		MainActivity main = Fixture.ready();
		XSCKiphoneActivity doc = document(main, "销售类", "销售出库", "销售单", "销售单", "C101");
		XSCKPurchase line = buy(doc, "P10", "P101", "正常开单", XSCKPurchase.class);
		// 2 in the big-unit field and 6 in the small-unit field: with hsgx 12 from product(), that
		// is 2 cases and 6 bottles.
		type(line, R.id.noggys_bigEdit, "2");
		type(line, R.id.noggys_smallEdit, "6");
		click(line, R.id.noggys_result);
		// line is a tab page of ProductsBuyTabActivity, so its opener entry holds a null intent;
		// back follows it to the tab host, whose entry names doc and the intent doc started it
		// with, and doc receives the result.
		back(line);
		// One saved row for P101 shows that the line screen's result reached doc and was stored
		// before the document is uploaded.
		waitRows("select * from xsd where cpbh = 'P101'", 1);
		// 已选产品列表上按 2 键 (通用键盘 9): 不取产品列表里的行
		menu(doc, "已选产品", null);
		((MyApplication) doc.getApplication()).setTWO(KeyEvent.KEYCODE_2);
		// Cleared first because assertNull only passes if no toast at all appears from this point,
		// so an earlier toast would fail the check.
		ShadowToast.reset();
		doc.findViewById(R.id.commodity_lv).requestFocus();
		doc.findViewById(R.id.commodity_lv).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2));
		assertNull(ShadowToast.getLatestToast());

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
		// After the upload, the same handset row must carry status '1'; waitRows keeps polling
		// until it does.
		waitRows("select * from xsd where cpbh = 'P101' and status = '1'", 1);
		// The remark typed in DJBZActivity is kept in xsdbz under the uploaded document number and
		// must also be marked with status 1.
		assertEquals(1, rows("select * from xsdbz where dh = '" + sent.getString("dh") + "' and status = 1").size());

		// 同一客户再开单, 同一产品: 行界面列出上次的销售 (xslsdetailed)
		doc = document(main, "销售类", "销售出库", "销售单", "销售单", "C101");
		line = buy(doc, "P10", "P101", "正常开单", XSCKPurchase.class);
		ListView last = (ListView) line.findViewById(R.id.noggys_lssjlv);
		Fixture.waitFor(() -> last.getAdapter() != null && last.getAdapter().getCount() == 1, "last sale");
		// text() puts '|' after each TextView's text, so a row holding the single quantity text
		// "2箱6.0瓶" reads "2箱6.0瓶|".
		assertEquals("2箱6.0瓶|", text(last.getAdapter().getView(0, null, last).findViewById(R.id.noggys_item_sl)));
	}

	/** A customer order (客户订单) goes to table khdd and is uploaded. */
	@Test
	public void customerOrderUploaded() throws Exception {
		ErpServer erp = data();
		MainActivity main = Fixture.ready();
		XSCKiphoneActivity doc = document(main, "销售类", "客户订单", "客户订单", "客户订单", "C101");
		KHDDPurchase line = buy(doc, "P10", "P102", "正常开单", KHDDPurchase.class);
		type(line, R.id.noggys_bigEdit, "3");
		click(line, R.id.noggys_result);
		back(line);
		// The order line is stored in khdd, not in xsd, with djbz KHDD.
		waitRows("select * from khdd where cpbh = 'P102' and djbz = 'KHDD'", 1);
		upload(doc);

		JSONObject sent = waitSent(erp, "KHDD", "P102");
		assertEquals("KHDD", sent.getString("djbz"));
		assertEquals(3, sent.getDouble("sl2"), 0);
		// 3 cases × 12 bottles × 6.0 (P102's cksj) = 216.
		assertEquals(216, sent.getDouble("je"), 0.001);
		waitRows("select * from khdd where cpbh = 'P102' and status = '1'", 1);
	}

	/** A sales return (销售退货) keeps negative quantities and amount in xsd (XSTH) and is uploaded. */
	@Test
	public void salesReturnUploadedNegative() throws Exception {
		ErpServer erp = data();
		MainActivity main = Fixture.ready();
		XSCKiphoneActivity doc = document(main, "销售类", "销售退货", "退货单", "退货单", "C101");
		XSTHPurchase line = buy(doc, "P10", "P101", "正常开单", XSTHPurchase.class);
		type(line, R.id.noggys_smallEdit, "4");
		click(line, R.id.noggys_result);
		back(line);
		// The typed 4 bottles are stored as sl -4 under djbz XSTH in the same xsd table as
		// deliveries.
		waitRows("select * from xsd where cpbh = 'P101' and djbz = 'XSTH' and sl = -4", 1);
		upload(doc);

		JSONObject sent = waitSent(erp, "XSTH", "P101");
		assertEquals("XSTH", sent.getString("djbz"));
		assertEquals(-4, sent.getDouble("sl"), 0);
		// -4 bottles × 5.0 (P101's cksj) = -20.
		assertEquals(-20, sent.getDouble("je"), 0.001);
		waitRows("select * from xsd where cpbh = 'P101' and status = '1'", 1);
	}

	/** Other out (22, customer), other in (23, supplier), virtual sale (25) each to its table, uploaded. */
	@Test
	public void otherOutInAndVirtualSaleUploaded() throws Exception {
		ErpServer erp = data();
		MainActivity main = Fixture.ready();
		// 仓库类 tile, KHXZ tab, XSD tab, partner, table (= djbz), product
		String[][] docs = { { "其他出库", "其它出库单", "其他出库单", "C101", "qtck", "P101" },
				{ "其他入库", "其它入库单", "其他入库单", "G101", "qtrk", "P102" },
				{ "虚拟单", "虚拟销售单", "虚拟单", "C101", "vxs", "P103" } };
		// Indexed with docs: entry i is the line screen expected for docs[i].
		Class<?>[] lines = { QTCKPurchase.class, QTRKPurchase.class, VXSPurchase.class };
		for (int i = 0; i < docs.length; i++) {
			String[] d = docs[i];
			XSCKiphoneActivity doc = document(main, "仓库类", d[0], d[1], d[2], d[3]);
			// asSubclass turns the Class<?> into a Class of an Activity subtype, which is what
			// buy's type parameter needs.
			Activity line = buy(doc, "P10", d[5], "正常开单", lines[i].asSubclass(Activity.class));
			type(line, R.id.noggys_bigEdit, "1");
			click(line, R.id.noggys_result);
			back(line);
			waitRows("select * from " + d[4] + " where cpbh = '" + d[5] + "'", 1);
			upload(doc);
			// The uploaded djbz is the table name in upper case (qtck gives QTCK), and khbh is the
			// partner picked, G101 for the supplier document.
			assertEquals(d[3], waitSent(erp, d[4].toUpperCase(), d[5]).getString("khbh"));
			waitRows("select * from " + d[4] + " where cpbh = '" + d[5] + "' and status = '1'", 1);
		}
	}

	/** 获取客户订单 in a delivery lists the customer's open order; picking it saves its lines into the delivery. */
	@Test
	public void customerOrderPulledIntoDelivery() throws Exception {
		ErpServer erp = data();
		// Each entry is hh, cpbh, sl2, sl, price, je: P101 is 2 cases × 12 × 5.0 = 120, P102 is 5
		// bottles × 6.0 = 30.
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
		// One list row is expected, because both order lines share the document number DD2001.
		Fixture.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1, "open orders");
		assertTrue(text(lv.getAdapter().getView(0, null, lv)).contains("DD2001"));
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		back(orders);

		// The delivery lines point back to the order through the KHDD column and keep djbz XSD;
		// ordering by cpbh puts P101 first.
		List<Map<String, String>> lines = waitRows("select * from xsd where KHDD = 'DD2001' and djbz = 'XSD' order by cpbh", 2);
		// Map keys are the column names the cursor reports, so their case follows the table: DH
		// and KHBH upper case, cpbh lower.
		String dh = lines.get(0).get("DH");
		assertEquals(dh, lines.get(1).get("DH"));
		assertEquals("C101|P101|2|0", lines.get(0).get("KHBH") + "|" + lines.get(0).get("cpbh") + "|" + lines.get(0).get("SL2")
				+ "|" + lines.get(0).get("SL"));
		assertEquals("C101|P102|0|5", lines.get(1).get("KHBH") + "|" + lines.get(1).get("cpbh") + "|" + lines.get(1).get("SL2")
				+ "|" + lines.get(1).get("SL"));
		upload(doc);
		// The pulled lines are uploaded under the delivery's own number, not the order's DD2001.
		assertEquals(dh, waitSent(erp, "XSD", "P102").getString("dh"));
	}

	/** Price scheme (PriceActivity from the line's price): the picked scheme prices the line, kept with it. */
	@Test
	public void priceSchemePickedOnLinePricesIt() throws Exception {
		data();
		MainActivity main = Fixture.ready();
		XSCKiphoneActivity doc = document(main, "销售类", "销售出库", "销售单", "销售单", "C101");
		XSCKPurchase line = buy(doc, "P10", "P101", "正常开单", XSCKPurchase.class);
		// A long click on the line's price field starts PriceActivity from the line screen.
		line.findViewById(R.id.noggys_priceEdit).performLongClick();
		PriceActivity price = open(line, PriceActivity.class);
		ListView lv = price.getListView();
		// row() finds the scheme's position by text; no row view is passed, only the position.
		lv.performItemClick(null, row(lv, "优惠价"), 0);
		back(price);
		type(line, R.id.noggys_bigEdit, "1");
		click(line, R.id.noggys_result);
		back(line);
		Map<String, String> l = waitRows("select * from xsd where cpbh = 'P101'", 1).get(0);
		// 优惠价 (方案 2) 4.0/瓶, 1 箱 = 12 瓶
		assertEquals("4|2|48", l.get("DJ") + "|" + l.get("JGFSXH") + "|" + l.get("JE"));
	}

	/** Returns inside the document (退货模式): the returned product becomes a negative line of the same delivery. */
	@Test
	public void returnInsideDeliveryIsNegativeLine() throws Exception {
		ErpServer erp = data();
		MainActivity main = Fixture.ready();
		XSCKiphoneActivity doc = document(main, "销售类", "销售出库", "销售单", "销售单", "C101");
		XSCKPurchase sale = buy(doc, "P10", "P101", "正常开单", XSCKPurchase.class);
		type(sale, R.id.noggys_bigEdit, "1");
		click(sale, R.id.noggys_result);
		back(sale);
		ReturnedProductsActivity ret = menu(doc, "退货模式", ReturnedProductsActivity.class);
		type(ret, R.id.commodity_numberEdit, "P10");
		enter(ret, R.id.commodity_numberEdit);
		ListView lv = (ListView) ret.findViewById(R.id.commodity_lv);
		// product() gives every product the barcode "69" + cpbh, which is the text the row is
		// found by.
		lv.performItemClick(null, row(lv, "69P102"), 0);
		// Picking a row in return mode opens the return line screen, XSTHPurchase, from
		// ReturnedProductsActivity.
		XSTHPurchase taken = open(ret, XSTHPurchase.class);
		type(taken, R.id.noggys_smallEdit, "3");
		click(taken, R.id.noggys_result);
		back(taken);
		// The return lines are only saved by 确认保存 in return mode's own menu, before that screen is
		// closed.
		menu(ret, "确认保存", null);
		back(ret);
		upload(doc);

		// Unlike a separate return document, this returned line is uploaded with djbz XSD.
		JSONObject returned = waitSent(erp, "XSD", "P102");
		assertEquals(-3, returned.getDouble("sl"), 0);
		// -3 bottles × 6.0 (P102's cksj) = -18.
		assertEquals(-18, returned.getDouble("je"), 0.001);
		assertEquals("0", returned.getString("pcwg"));
		// The negative line and the sale line share one document number.
		assertEquals(returned.getString("dh"), waitSent(erp, "XSD", "P101").getString("dh"));
	}

	/** 本单折扣, 费用, 合同号: the rate spreads a discount (zrje) over the lines; fees and contract go with the document. */
	@Test
	public void discountFeesAndContractKeptOnUpload() throws Exception {
		ErpServer erp = data();
		// A fee F09 for XSD documents, which the 费用 screen lists by its name 装卸费.
		erp.insert("xsfy", new JSONObject().put("fjbh", "F09").put("fjmc", "装卸费").put("type", "XSD").put("fy", 0)
				.put("aplidj", "XSD").put("je", 0).put("xd", 0));
		MainActivity main = Fixture.ready();
		XSCKiphoneActivity doc = document(main, "销售类", "销售出库", "销售单", "销售单", "C101");
		// P101: 2 cases = 24 × 5.0 = 120; P102: 1 case = 12 × 6.0 = 72; together 192, the document
		// amount checked below.
		for (String[] p : new String[][] { { "P101", "2" }, { "P102", "1" } }) {
			XSCKPurchase line = buy(doc, "P10", p[0], "正常开单", XSCKPurchase.class);
			type(line, R.id.noggys_bigEdit, p[1]);
			click(line, R.id.noggys_result);
			back(line);
		}
		waitRows("select * from xsd where cpbh in ('P101', 'P102')", 2);
		StempActivity stamp = menu(doc, "本单折扣", StempActivity.class);
		assertEquals("192.0", ((EditText) stamp.findViewById(R.id.stamp_bdjeEdit)).getText().toString());
		type(stamp, R.id.stamp_klEdit, "0.9");
		// 192 × 0.9 = 172.8 after the rate is typed.
		assertEquals("172.8", ((EditText) stamp.findViewById(R.id.stamp_zhjeEdit)).getText().toString());
		click(stamp, R.id.stamp_stampButton);
		back(stamp);
		XSfyActivity fees = menu(doc, "费用", XSfyActivity.class);
		ListView lv = fees.getListView();
		View fee = lv.getAdapter().getView(row(lv, "装卸费"), null, lv);
		((EditText) fee.findViewById(R.id.xsfy_item_jeEdit)).setText("15");
		click(fees, R.id.lcationqd);
		back(fees);
		// 收款明细 现金 10 + 支付宝 10: 装卸费 15 记现金 10, 支付宝 只记补足的 5
		SKActivity sk = menu(doc, "收款", SKActivity.class);
		click(sk, R.id.shoukuan_skmx);
		SKMXActivity mx = open(sk, SKMXActivity.class);
		ListView pays = (ListView) mx.findViewById(R.id.skmx_lv);
		for (String kmmc : new String[] { "现金", "支付宝" }) {
			((EditText) pays.getAdapter().getView(row(pays, kmmc), null, pays).findViewById(R.id.skmx_item_je)).setText("10");
		}
		click(mx, R.id.skmx_confirm);
		// The fees string is read back through XSDBZService under the document number from
		// SKActivity's intent, before the upload.
		String ysfy = XSDBZService.find(sk.getIntent().getStringExtra("dh"), 2);
		assertTrue(ysfy, ysfy.matches("F09\\[15.0\\]\\d#15.0#\\d+\\[10.0;;\\],\\d+\\[5.0;;\\],%.*"));
		HthActivity hth = menu(doc, "合同号", HthActivity.class);
		// The contract form is the first child of the content view, and its EditText is that
		// form's second child.
		ViewGroup form = (ViewGroup) ((ViewGroup) hth.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(1)).setText("HT-88");
		clickText(hth, "确定");
		upload(doc);

		JSONObject first = waitSent(erp, "XSD", "P101"), second = waitSent(erp, "XSD", "P102");
		// The 10% taken off is spread per line: 120 × 0.1 = 12 and 72 × 0.1 = 7.2.
		assertEquals(12, first.getDouble("zrje"), 0.001);
		assertEquals(7.2, second.getDouble("zrje"), 0.001);
		assertEquals(0.9, second.getDouble("kl"), 0.001);
		// Fees and contract number go with the document, so they are looked for on whichever of
		// the two lines carries ysfy.
		JSONObject head = first.optString("ysfy").equals("") ? second : first;
		assertTrue(head.getString("ysfy"), head.getString("ysfy").startsWith("F09[15.0]"));
		assertEquals("HT-88", head.getString("hth"));
	}

	/** Kits (组装单): the set count multiplies each component of the kit into the delivery's lines. */
	@Test
	public void kitSetsMultiplyItsComponents() throws Exception {
		ErpServer erp = data();
		// P110 is the kit product (zzp 1); zzdbt names it as the head of kit ZZ01.
		erp.insert("cpzl", product("P110", "测试礼盒", 20.0).put("zzp", 1));
		erp.insert("zzdbt", new JSONObject().put("dh", "ZZ01").put("hh", 1).put("cpbh", "P110").put("sl", 1).put("kwbh", "K01"));
		// Per kit: 2 of P101 at 5.0, and 1 of P102 at price 0.
		erp.insert("zzd", new JSONObject().put("dh", "ZZ01").put("hh", 1).put("cpbh", "P101").put("sl", 2).put("dj", 5.0)
				.put("djdw", 0).put("hsgx", 12).put("kwbh", "K01"));
		erp.insert("zzd", new JSONObject().put("dh", "ZZ01").put("hh", 2).put("cpbh", "P102").put("sl", 1).put("dj", 0)
				.put("djdw", 0).put("hsgx", 12).put("kwbh", "K01"));
		MainActivity main = Fixture.ready();
		XSCKiphoneActivity doc = document(main, "销售类", "销售出库", "销售单", "销售单", "C101");
		// Searching the kit's code gives one match, so the kit screen opens at once.
		ZzdActivity kit = buyOne(doc, "P110", ZzdActivity.class);
		type(kit, R.id.zzd_btEdit, "3");
		click(kit, R.id.zzd_btButton);
		dialogButton("是否确认保存这张组装单？", DialogInterface.BUTTON_POSITIVE);
		back(kit);
		upload(doc);

		JSONObject a = waitSent(erp, "XSD", "P101"), b = waitSent(erp, "XSD", "P102");
		// 3 sets × 2 = 6 bottles of P101, and 6 × 5.0 = 30.
		assertEquals(6, a.getDouble("sl"), 0);
		assertEquals(30, a.getDouble("je"), 0.001);
		assertEquals("ZZ01", a.getString("zzdh"));
		// 3 sets × 1 = 3 of P102; the zero-priced component is uploaded with zsp "1".
		assertEquals(3, b.getDouble("sl"), 0);
		assertEquals("1", b.getString("zsp"));
	}

	/**
	 * Packaging (QP, gas sold by weight in bottles): the bottles' tare (count x weight) comes off the weighed
	 * quantity, and bottles left on deposit become a deposit line (count x deposit value) when the delivery is saved.
	 */
	@Test
	public void packagingDepositBecomesALine() throws Exception {
		ErpServer erp = data();
		erp.insert("limitmount", new JSONObject().put("name", "QYFZSL").put("nvalue", 0).put("cvalue", "").put("dvalue", "")
				.put("bitvalue", 1).put("longvalue", ""));
		// P120 is sold by 公斤 at 8.0 with no case unit (hsgx 0) and 瓶 as its extra unit.
		erp.insert("cpzl", product("P120", "测试液化气", 8.0).put("dw", "公斤").put("dw2", "").put("hsgx", 0).put("fzdw", "瓶")
				.put("in_bpdj", 0).put("in_spdj", 0));
		// P121 is the bottle (zppacket 1): 100 as in_bpdj and 15 as in_spdj, the deposit value and
		// tare weight in the worked numbers below.
		erp.insert("cpzl", product("P121", "测试钢瓶", 0).put("zppacket", 1).put("in_bpdj", 100).put("in_spdj", 15));
		MainActivity main = Fixture.ready();
		XSCKiphoneActivity doc = document(main, "销售类", "销售出库", "销售单", "销售单", "C101");
		XSCKPurchase gas = buy(doc, "P12", "P120", "正常开单", XSCKPurchase.class);
		// 2 bottles in the extra-unit field and 60 as the weighed quantity.
		type(gas, R.id.noggys_fzEdit, "2");
		type(gas, R.id.noggys_smallEdit, "60");
		click(gas, R.id.noggys_qp);
		QPActivity qp = open(gas, QPActivity.class);
		ListView lv = (ListView) qp.findViewById(R.id.qp_lv);
		View bottle = lv.getAdapter().getView(row(lv, "测试钢瓶"), null, lv);
		((EditText) bottle.findViewById(R.id.qp_item_sjet)).setText("2");
		((EditText) bottle.findViewById(R.id.qp_item_yet)).setText("1");
		clickText(qp, "确定");
		back(qp);
		back(gas);
		upload(doc);

		JSONObject deposit = waitSent(erp, "XSD", "P121");
		assertEquals(1, deposit.getDouble("sl"), 0);
		assertEquals(100, deposit.getDouble("je"), 0.001);
		JSONObject line = waitSent(erp, "XSD", "P120");
		// The deposit line is part of the same delivery as the gas.
		assertEquals(deposit.getString("dh"), line.getString("dh"));
		// 毛重 60 公斤 - 2 瓶 x 15 公斤 = 30 公斤 x 8.0
		assertEquals(-30, line.getDouble("thsl"), 0);
		assertEquals(240, line.getDouble("je"), 0.001);
	}

	/** Spec entry (XSDGGYS): quantities typed per spec add up to the line's quantity, kept with the spec detail. */
	@Test
	public void specQuantitiesAddUpToTheLine() throws Exception {
		ErpServer erp = data();
		// P130 has the specs S and M, 10 件 to a 包.
		erp.insert("cpzl", product("P130", "测试T恤", 30.0).put("ggmx", "S;M").put("dw", "件").put("dw2", "包")
				.put("hsgx", 10));
		MainActivity main = Fixture.ready();
		XSCKiphoneActivity doc = document(main, "销售类", "销售出库", "销售单", "销售单", "C101");
		XSCKPurchase line = buyOne(doc, "P130", XSCKPurchase.class);
		// The line screen itself starts the spec screen for a product with ggmx.
		XSDGGYSActivity specs = open(line, XSDGGYSActivity.class);
		// 每次取行视图都新建该行的数量对象, 所以像列表显示时一样每行只取一次
		ListView lv = (ListView) specs.findViewById(R.id.ggys_list);
		View s = lv.getAdapter().getView(0, null, lv), m = lv.getAdapter().getView(1, null, lv);
		assertTrue(text(s).startsWith("S") && text(m).startsWith("M"));
		((EditText) s.findViewById(R.id.ggmx_item_sl2Edit)).setText("1");
		((EditText) m.findViewById(R.id.ggmx_item_slEdit)).setText("5");
		click(specs, R.id.ggys_result);
		back(specs);
		click(line, R.id.noggys_result);
		back(line);
		Map<String, String> l = waitRows("select * from xsd where cpbh = 'P130'", 1).get(0);
		// 1 包 (10 件) + 5 件 = 15 件 x 30.0
		assertEquals("1|5|450", l.get("SL2") + "|" + l.get("SL") + "|" + l.get("JE"));
		// The spec detail in PHMX must hold an entry for each of S and M with its own quantities.
		assertTrue(l.get("PHMX"), l.get("PHMX").contains("S| |1p0") && l.get("PHMX").contains("M| |0p5"));
	}

	// ---- the test's own data ----

	/** A customer, a supplier and three products of this test in the stand-in (seed data is not used). */
	private ErpServer data() throws Exception {
		ErpServer erp = Fixture.erp();
		// Customer C101 uses price scheme 1 (jgfsxh), store K01 and rate 1.
		erp.insert("khzl", new JSONObject().put("id", 101).put("khbh", "C101").put("khmc", "天天超市").put("lxr", "钱一")
				.put("lxdh", "13900000101").put("khdz", "北街1号").put("pym", "TTCS").put("zjm", "TTCS").put("jgfsxh", "1").put("kwbh", "K01").put("kl", 1)
				.put("status", 0).put("xyed", 3000).put("yjts", 30));
		erp.insert("gyszl", new JSONObject().put("id", 111).put("khbh", "G101").put("khmc", "山泉水厂").put("lxr", "孙二")
				.put("lxdh", "0571-1000101").put("khdz", "工业园9号").put("pym", "SQSC").put("zjm", "SQSC").put("jgfsxh", "1")
				.put("kwbh", "K01"));
		for (String[] p : new String[][] { { "P101", "测试饮料甲", "5.0" }, { "P102", "测试饮料乙", "6.0" },
				{ "P103", "测试饮料丙", "7.0" } }) {
			erp.insert("cpzl", product(p[0], p[1], Double.parseDouble(p[2])));
			// 240 in stock in K01 for each product.
			erp.insert("kc", new JSONObject().put("cpbh", p[0]).put("kwbh", "K01").put("zmkc", 240));
		}
		return erp;
	}

	/** A product sold by the bottle (瓶), 12 to a case (箱): 出库价 cksj, 优惠价 one less. */
	private static JSONObject product(String cpbh, String pm, double cksj) throws Exception {
		// tm = "69" + cpbh is the barcode row() searches for; yhj is cksj - 1 (5.0 gives 4.0).
		return new JSONObject().put("cpbh", cpbh).put("uni", "CP" + cpbh).put("tm", "69" + cpbh).put("qttm", "")
				.put("dtm", "").put("pm", pm).put("gg", "500ml").put("ys", "").put("cd", "本地").put("bzgg", "1*12")
				.put("dw", "瓶").put("dw2", "箱").put("hsgx", 12).put("lbcode", "01").put("lbname", "饮料").put("cksj", cksj)
				.put("yhj", cksj - 1).put("lsj", cksj + 2).put("ndj", 3.0).put("cbdj", 3.0).put("ckjj", 3.0).put("kwbh", "K01")
				.put("khbh", "G001").put("khmc", "清泉饮料厂").put("status", 1).put("cksjdw", "0").put("yhjdw", "0")
				.put("lsjdw", "0").put("ndjdw", "0").put("ckjjdw", "0").put("qtjdw1", "0").put("qtjdw2", "0")
				.put("qtjdw3", "0").put("qtjdw4", "0").put("qtjdw5", "0").put("qtjdw6", "0").put("ggmx", "").put("ysmx", "")
				.put("nosale", 0).put("hide", 0).put("zzp", 0).put("zppacket", 0);
	}

	// ---- the user's steps ----

	/** Main menu tile → category tile → 单据 tab, partner typed and picked, 确定 → the document's product list. */
	private XSCKiphoneActivity document(MainActivity main, String category, String tile, String headerTab,
			String listTab, String partner) {
		// 同步时主界面开过的下载窗口已由 Fixture 处理
		shadowOf(main).clearNextStartedActivities();
		// Each tile starts a screen; open checks its class and builds it from the app's own
		// intent.
		Activity menu = tile(main, category, MainLB_FKActivity.class);
		KHXZActivity khxz = tile(menu, tile, KHXZActivity.class);
		SellUpActivity sellUp = tab(khxz, headerTab, SellUpActivity.class);
		type(sellUp, R.id.sellup_numberEdit, partner);
		enter(sellUp, R.id.sellup_numberEdit);
		// Typing the partner code and pressing Enter starts ClientActivity; finishing it returns
		// the pick to SellUpActivity.
		back(open(sellUp, ClientActivity.class));
		click(sellUp, R.id.sellup_confirmButton);
		XSDActivity xsd = open(sellUp, XSDActivity.class);
		// XSDActivity is a tab host, so the product list is taken from its tab's intent, not
		// started.
		return tab(xsd, listTab, XSCKiphoneActivity.class);
	}

	/** Search the products, press the row's buy button (购买) and open the tab of ProductsBuyTab. */
	private <T extends Activity> T buy(XSCKiphoneActivity doc, String search, String cpbh, String tabTitle,
			Class<T> cls) {
		type(doc, R.id.commodity_numberEdit, search);
		enter(doc, R.id.commodity_numberEdit);
		ListView lv = (ListView) doc.findViewById(R.id.commodity_lv);
		// A fresh row view from the adapter is clicked on its 购买 button, which starts
		// ProductsBuyTabActivity from doc.
		lv.getAdapter().getView(row(lv, "69" + cpbh), null, lv).findViewById(R.id.xsck_item_add).performClick();
		ProductsBuyTabActivity tabs = open(doc, ProductsBuyTabActivity.class);
		return tab(tabs, tabTitle, cls);
	}

	/** A search with one match opens that product's screen at once (line entry, or the kit screen for a kit). */
	private <T extends Activity> T buyOne(XSCKiphoneActivity doc, String cpbh, Class<T> cls) {
		type(doc, R.id.commodity_numberEdit, cpbh);
		enter(doc, R.id.commodity_numberEdit);
		// No list click is needed: the one match is opened by the app from the Enter key.
		return open(doc, cls);
	}

	/** The menu key (MENU setting 1 hides the 菜单 button) → one of the DialogActivity buttons; returns the screen it opens, if any. */
	private <T extends Activity> T menu(Activity doc, String label, Class<T> cls) {
		// Opening the options menu makes the app start DialogActivity from doc, which open then
		// builds.
		doc.openOptionsMenu();
		Fixture.idle();
		DialogActivity d = open(doc, DialogActivity.class);
		clickText(d, label);
		// The chosen button's result goes back to doc, which then acts on it.
		back(d);
		// cls is null when the choice opens no screen or the test does not need it.
		return cls == null ? null : open(doc, cls);
	}

	/** 菜单 → 上传数据 → 保存单据: 上传单据. */
	private void upload(XSCKiphoneActivity doc) {
		menu(doc, "上传数据", null);
		// 上传数据 asks with a dialog; its positive button 保存单据 starts the upload.
		dialogButton("保存单据", DialogInterface.BUTTON_POSITIVE);
	}

	// ---- screens ----

	private <T extends Activity> T tile(Activity grid, String label, Class<T> cls) {
		Fixture.clickTile(grid, label);
		return open(grid, cls);
	}

	/** Builds the screen the app just started, from the app's own intent. */
	private <T extends Activity> T open(Activity from, Class<T> cls) {
		// Waits until from has started something, so a started screen is never missed because the
		// app was still working.
		Fixture.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, cls.getSimpleName());
		// getNextStartedActivity removes the intent, so the next open sees the screen started
		// after this one.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// Built with the app's own intent, so its extras reach the new screen as they would on a
		// device.
		T a = Robolectric.buildActivity(cls, i).setup().get();
		// The intent is kept so back can deliver a result that matches this start.
		openers.put(a, new Object[] { from, i });
		Fixture.idle();
		return a;
	}

	/** The page of a tab host: the activity its tab's intent names. */
	private <T extends Activity> T tab(TabActivity host, String title, Class<T> cls) {
		T a = Fixture.tab(host, title);
		assertEquals(cls, a.getClass());
		// A null intent marks a tab page: back skips it and goes on to the host's starter.
		openers.put(a, new Object[] { host, null });
		Fixture.idle();
		return a;
	}

	/** The finished screen's result goes to the screen that started it (a tab page's: its host's starter). */
	private void back(Activity child) {
		// The result is only read after the screen has finished and so has set it.
		Fixture.waitFor(child::isFinishing, child.getClass().getSimpleName() + " finished");
		int code = shadowOf(child).getResultCode();
		Intent data = shadowOf(child).getResultIntent();
		Object[] o = openers.get(child);
		// Climbs through tab pages to the first screen started with an intent; child must have
		// been created by open or tab.
		while (o[1] == null) {
			o = openers.get(o[0]);
		}
		// The starting intent is given back so the starter can tell which of its requests this
		// result answers.
		shadowOf((Activity) o[0]).receiveResult((Intent) o[1], code, data);
		Fixture.idle();
	}

	private void dialogButton(String message, int which) {
		// Waits for the newest dialog to be a showing AlertDialog with exactly this message, so an
		// older dialog is not pressed.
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

	/** Position of the list row whose text contains this. */
	private static int row(AdapterView<?> lv, String contains) {
		// Each getView call builds a fresh row view from the adapter; the first row whose text
		// contains the string wins.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (text(lv.getAdapter().getView(i, null, lv)).contains(contains)) {
				return i;
			}
		}
		// No match fails the test, naming the text looked for.
		throw new AssertionError("no row " + contains);
	}

	private static void clickText(Activity a, String label) {
		// Only touchable views are searched; the first Button with exactly this text is clicked.
		for (View v : a.findViewById(android.R.id.content).getTouchables()) {
			if (v instanceof Button && ((Button) v).getText().toString().equals(label)) {
				v.performClick();
				Fixture.idle();
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	/**
	 * Depth-first: each TextView's text is followed by '|' and children follow their parent, so a
	 * row with "S" and "10" gives "S|10|".
	 */
	private static String text(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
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
		// Opened read-only on each call, so every read sees what the app has written so far.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(LSXSD.F.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor c = db.rawQuery(sql, null);
			while (c.moveToNext()) {
				Map<String, String> r = new HashMap<String, String>();
				for (int i = 0; i < c.getColumnCount(); i++) {
					r.put(c.getColumnName(i), c.getString(i));
				}
				out.add(r);
			}
			c.close();
		} finally {
			// Closed in finally, so a failing query still releases the database.
			db.close();
		}
		return out;
	}

	private static List<Map<String, String>> waitRows(String sql, int n) {
		// Polls until exactly n rows match, then queries once more for the rows it returns.
		Fixture.waitFor(() -> rows(sql).size() == n, sql);
		return rows(sql);
	}

	/** The line of this kind (djbz) the handset uploaded for a product (handset numbers start with "_"). */
	private static JSONObject waitSent(ErpServer erp, String djbz, String cpbh) {
		Fixture.waitFor(() -> sent(erp, djbz, cpbh) != null, "upload of " + djbz + " " + cpbh);
		return sent(erp, djbz, cpbh);
	}

	private static JSONObject sent(ErpServer erp, String djbz, String cpbh) {
		// The scan is done while holding the lock of the erp object.
		synchronized (erp) {
			for (JSONObject r : erp.rows("xsd")) {
				if (r.optString("cpbh").equals(cpbh) && r.optString("djbz").equals(djbz) && r.optString("dh").startsWith("_")) {
					return r;
				}
			}
		}
		// null means nothing has been uploaded yet; waitSent keeps polling on it.
		return null;
	}
}
