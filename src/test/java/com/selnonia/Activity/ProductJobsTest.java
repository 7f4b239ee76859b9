/*
 * Robolectric tests that drive the app's product screens from end to end: product lookup with
 * stock, product photos, new products, barcode correction, and three ways a code is scanned in.
 * Each test seeds the ErpServer through ready(), which returns the logged-in main screen. It then
 * walks the screens by building each started activity from the intent its caller recorded, and
 * hands results back through Fixture.result. Checks read toasts, list rows, the ErpServer's rows
 * and the handset database queried by local(). Work that finishes later is awaited with
 * Fixture.waitFor on a condition such as the latest toast text.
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
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Kxtb;
import com.selnonia.service.SetCPZLService;
import com.selnonia.service.SetKwService;
import com.selnonia.service.SyssetService;
import com.selnonia.testing.Fixture;
import com.selnonia.utils.HadwareControll;
import com.zkc.Service.CaptureService;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.ErpServer;

/** Product lookup, photos, new product, barcode fix and scan input. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

	/**
	 * Barcode of the seeded product T100: it is written as its tm and qttm in ready(), and it is
	 * the code searched, scanned or drawn into a QR frame in the tests.
	 */
	private static final String TM = "6911111111118";

	/** The system side of startService: each started CaptureService intent reaches the one running service. */
	private ServiceController<CaptureService> scanner;

	/**
	 * Runs after each test, pass or fail, and hands teardown to Fixture.stop.
	 */
	@After
	public void stop() {
		Fixture.stop();
	}

	// ---- 商品查询 ----

	@Test
	public void productLookupWithStock() throws Exception {
		// Opens the lookup screen from a freshly seeded, logged-in main screen.
		CommodityActivity c = lookup(ready());
		ListView lv = search(c, "酱油");
		assertEquals(1, lv.getAdapter().getCount());
		// ready() gives T100 a hsgx of 12, so the 25 bottles shown below split as 2 cases of 12
		// plus 1 bottle.
		assertEquals("T100", text(row(lv), R.id.commodity_item_bh));
		// 点一行: 库存由服务器按库位算出 (option locationkc), 20 + 5 瓶 = 2 箱 1 瓶
		assertEquals("账:2箱1瓶   实:2箱1瓶", stock(lv));
	}

	/** The search fields ticked in 查询方式 (CpcxActivity) decide what a typed text matches. */
	@Test
	public void searchFieldsChosenInQueryMode() throws Exception {
		CommodityActivity c = lookup(ready());
		// Tapping the query-mode label opens CpcxActivity for a result.
		c.findViewById(R.id.commodity_numberText).performClick();
		ShadowActivity.IntentForResult started = Fixture.nextForResult(c, CpcxActivity.class);
		CpcxActivity q = Robolectric.buildActivity(CpcxActivity.class, started.intent).setup().get();
		ListView fields = (ListView) q.findViewById(R.id.cxfs_list);
		// Ticks only the 产品编号 field and unticks every other one, so a search can match only on
		// product code.
		for (int i = 0; i < fields.getAdapter().getCount(); i++) {
			CheckBox box = (CheckBox) fields.getAdapter().getView(i, null, fields).findViewById(R.id.cxfs_itemcb);
			box.setChecked(box.getText().toString().equals("产品编号"));
		}
		// Confirming finishes CpcxActivity; Fixture.result passes its result to the waiting lookup
		// screen, whose label then names the chosen field.
		q.findViewById(R.id.cxfs_resultButton).performClick();
		Fixture.result(c, started, q);
		assertEquals("产品编号", text(c.getWindow().getDecorView(), R.id.commodity_numberText));
		// With code-only matching, the name 酱油 finds nothing and a toast says so, while the code
		// T100 still finds the row.
		search(c, "酱油");
		assertEquals("您所查询的商品不存在", ShadowToast.getTextOfLatestToast());
		assertEquals("T100", text(row(search(c, "T100")), R.id.commodity_item_bh));
	}

	/** With 车销库位 ticked (挂接, tab xs), the stock shown is the handset's own cxkw table. */
	@Test
	public void stockFromVanStock() throws Exception {
		MainActivity main = ready();
		((CheckBox) Fixture.tab(mountList(), "xs").findViewById(R.id.mountxs_cxCheck)).setChecked(true);
		// One cxkw record of 30 bottles for T100 in K02, written straight into the handset table
		// through SetKwService.
		Kxtb k = new Kxtb();
		k.setUni("CX1");
		k.setCpbh("T100");
		k.setKwbh("K02");
		k.setZmkc(30);
		k.setPh("");
		k.setYs("");
		SetKwService.transaction(Arrays.asList(k));
		// 30 bottles at 12 per case gives 2 cases and 6 bottles, not the server's 25, which shows
		// the local table was used.
		assertEquals("账:2箱6瓶   实:2箱6瓶", stock(search(lookup(main), "酱油")));
	}

	// ---- 产品图片 ----

	@Test
	public void productPhotosSavedAndUploaded() throws Exception {
		CommodityActivity c = lookup(ready());
		// The add button on the row found by barcode opens Gallery3DActivity.
		row(search(c, TM)).findViewById(R.id.commodity_item_add).performClick();
		Gallery3DActivity g = Robolectric.buildActivity(Gallery3DActivity.class, shadowOf(c).getNextStartedActivity())
				.setup().get();
		// The 图片处理 button has no id, so it is found by its text.
		withText(g.getWindow().getDecorView(), "图片处理").performClick();
		ShadowActivity.IntentForResult started = Fixture.nextForResult(g, ImageRenderingActivity.class);
		// photos() takes one picture; handing its result back makes the gallery save it locally
		// and upload it.
		Fixture.result(g, started, photos(started));
		Fixture.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), "upload");
		assertEquals(1, SetCPZLService.getimagecpzl("T100").size());
		// File names are numbered from 0 after the product code.
		JSONObject sent = row(Fixture.erp(), "cpzlphoto", "T100");
		assertEquals("T100_0.jpg", sent.optString("filename"));
		// 第二张: 只传新照片, 编号接在第一张后面, 第一张仍在
		withText(g.getWindow().getDecorView(), "图片处理").performClick();
		started = Fixture.nextForResult(g, ImageRenderingActivity.class);
		Fixture.result(g, started, photos(started));
		Fixture.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), "second upload");
		// Collects the file names of every T100 row in server order; exactly two names in sequence
		// means the first photo was not sent again.
		StringBuilder names = new StringBuilder();
		for (JSONObject r : Fixture.erp().rows("cpzlphoto")) {
			names.append(r.optString("cpbh").equals("T100") ? r.optString("filename") + " " : "");
		}
		assertEquals("T100_0.jpg T100_1.jpg ", names.toString());
		// 点画廊里的照片: 全屏看
		g.itemClickListener(null, null, 0, 0);
		CpzlImageActivity full = Robolectric.buildActivity(CpzlImageActivity.class, shadowOf(g).getNextStartedActivity())
				.setup().get();
		assertNotNull(((android.widget.ImageView) full.findViewById(R.id.cpzlimage_image)).getDrawable());
	}

	// ---- 新产品 ----

	@Test
	public void newProductSavedAndUploaded() throws Exception {
		MainActivity main = ready();
		NewProductActivity n = newProduct(main);
		fill(n, "新品蜂蜜250g", "1*20");
		n.findViewById(R.id.newproduct_qd).performClick();
		Fixture.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), "upload");
		// 不等下次同步, 商品查询按名字就找得到 (产品视图把空的文字列当 '')
		assertEquals(1, search(lookup(main), "蜂蜜").getAdapter().getCount());
		// The row is found by tm because the product code is made on the handset and is not known
		// to the test.
		JSONObject sent = row(Fixture.erp(), "cpzl", "6922222222226", "tm");
		assertEquals("新品蜂蜜250g", sent.optString("pm"));
		// qttm holds the barcode followed by a comma, the same form as the seeded product's qttm.
		assertEquals("6922222222226,", sent.optString("qttm"));
		// The packing spec "1*20" gives a conversion factor of 20.
		assertEquals(20, sent.optDouble("hsgx"), 0);
		assertTrue(sent.optString("cpbh").startsWith("_"));
		// 服务器收下后本机的 -1 (新建) 改为 1
		assertEquals("1", local("select status from cpzl where tm = '6922222222226'"));
	}

	/** Name missing, or a case unit without an "1*24" spec or with a word in it: refused, nothing saved. */
	@Test
	public void incompleteProductRefused() throws Exception {
		NewProductActivity n = newProduct(ready());
		// Empty name with a valid spec.
		fill(n, "", "1*20");
		n.findViewById(R.id.newproduct_qd).performClick();
		assertEquals("资料填写不全请慎重输入", ShadowToast.getTextOfLatestToast());
		// "20" has no "1*" part.
		fill(n, "新品蜂蜜250g", "20");
		n.findViewById(R.id.newproduct_qd).performClick();
		assertTrue(ShadowToast.showedToast("请以1*24或1*24*20 形式表示"));
		// Clears the recorded toasts so the next check sees only the third attempt's toast.
		ShadowToast.reset();
		fill(n, "新品蜂蜜250g", "1*箱");
		n.findViewById(R.id.newproduct_qd).performClick();
		assertTrue(ShadowToast.showedToast("请以1*24或1*24*20 形式表示"));
		// null means local() found no row at all, so none of the three attempts saved anything.
		assertEquals(null, local("select status from cpzl where tm = '6922222222226'"));
	}

	/** Server unreachable: the product stays on the handset with status -1, to be sent later. */
	@Test
	public void newProductKeptWhenUploadFails() throws Exception {
		NewProductActivity n = newProduct(ready());
		// The server is stopped before the tap, so the upload started by 确定 fails.
		Fixture.erp().stop();
		fill(n, "新品蜂蜜250g", "1*20");
		n.findViewById(R.id.newproduct_qd).performClick();
		// Waits for any toast, since the failure text itself is checked next.
		Fixture.waitFor(() -> ShadowToast.getLatestToast() != null, "upload");
		assertEquals("您的网络信号不强,此次传输产品失败!稍后系统将重新传输", ShadowToast.getTextOfLatestToast());
		assertEquals("-1", local("select status from cpzl where tm = '6922222222226'"));
	}

	/** Photos taken with 添加图片 (ImageRenderingActivity, 完成) go up with the new product. */
	@Test
	public void newProductPhotosUploaded() throws Exception {
		NewProductActivity n = newProduct(ready());
		// Photos are added before the form is filled and saved.
		n.findViewById(R.id.newproduct_addimage).performClick();
		ShadowActivity.IntentForResult started = Fixture.nextForResult(n, ImageRenderingActivity.class);
		Fixture.result(n, started, photos(started));
		fill(n, "新品蜂蜜250g", "1*20");
		n.findViewById(R.id.newproduct_qd).performClick();
		Fixture.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), "upload");
		String cpbh = row(Fixture.erp(), "cpzl", "6922222222226", "tm").optString("cpbh");
		// The photo is named after the cpbh that reached the server, with index 0.
		assertEquals(cpbh + "_0.jpg", row(Fixture.erp(), "cpzlphoto", cpbh).optString("filename"));
	}

	// ---- 资料修改 ----

	@Test
	public void fixBarcodeUploaded() throws Exception {
		UpdateCPZLActivity u = updateCpzl(ready());
		ListView lv = search(u, "酱油");
		// Tapping the row opens UpdateTM for a result, filled with the chosen product.
		lv.performItemClick(row(lv), 0, 0);
		ShadowActivity.IntentForResult started = Fixture.nextForResult(u, UpdateTM.class);
		UpdateTM tm = Robolectric.buildActivity(UpdateTM.class, started.intent).setup().get();
		assertEquals("测试酱油500ml", text(tm.getWindow().getDecorView(), R.id.updatetm_cpmc));
		// 修改条码: 新条码, 包装 (M) 和整箱 (D) 条码
		((RadioButton) tm.findViewById(R.id.updatetm_up)).setChecked(true);
		Fixture.type(tm, R.id.updatetm_tm, "6933333333335");
		Fixture.type(tm, R.id.updatetm_mtm, "16933333333332");
		Fixture.type(tm, R.id.updatetm_dtm, "26933333333339");
		tm.findViewById(R.id.updatetm_result).performClick();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The change is saved on the handset first, with status -1 until it is sent.
		assertEquals("-1", local("select status from cpzl where cpbh = 'T100'"));
		Fixture.result(u, started, tm);
		// The menu button is hidden, so the menu is opened with the hardware key.
		menuKey(u);
		menu(u, "上传数据");
		uploaded("条码上传成功");
		JSONObject p = row(Fixture.erp(), "cpzl", "T100");
		assertEquals("6933333333335", p.optString("tm"));
		assertEquals("26933333333339", p.optString("dtm"));
		// qttm joins the main code, M plus the package code and D plus the case code, each
		// followed by a comma.
		assertEquals("6933333333335,M16933333333332,D26933333333339,", p.optString("qttm"));
		// Once the server has the change, the local status goes back to 1.
		assertEquals("1", local("select status from cpzl where cpbh = 'T100'"));
	}

	@Test
	public void uploadWithoutChangesSaysSo() throws Exception {
		UpdateCPZLActivity u = updateCpzl(ready());
		menuKey(u);
		menu(u, "上传数据");
		// No product changed since the screen opened, so nothing is sent.
		uploaded("您本次并没有修改条码");
		// 没有上传端口: 报失败, 不报成功
		SyssetService.delete("scsj", Variables.XT);
		menuKey(u);
		menu(u, "上传数据");
		uploaded("本次传输保存失败,请重试");
	}

	/**
	 * Waits until the latest toast equals the text, using the text as waitFor's label.
	 */
	private static void uploaded(String toast) {
		Fixture.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), toast);
	}

	// ---- 扫描输入 ----

	/** PDA with the built-in scan engine (ID2013): key down, the engine reads, the product is listed. */
	@Test
	public void scannedCodeFindsProduct() throws Exception {
		ready();
		// PDA mode is chosen on the profile tab before logging in, so the lookup screen is opened
		// after the choice.
		profile().findViewById(R.id.mountfile_PDAradio).performClick();
		// 扫描提示音 (res/raw/beep.wav) 在 Robolectric 的播放器里有 100 ms 长
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		CommodityActivity c = lookup(Fixture.login("张三", "123"));
		EditText edit = (EditText) c.findViewById(R.id.commodity_numberEdit);
		// The scan key code comes from MyApplication.
		int scan = ((MyApplication) c.getApplication()).getSCAN();
		// Key down on the search field; services() then delivers any service intents the key
		// started to the one CaptureService.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, scan));
		services();
		// The read code arrives as the SCAN_CODE extra of a CaptureService start, as the engine's
		// result would.
		c.startService(new Intent(c, CaptureService.class).putExtra(HadwareControll.SCAN_CODE, TM));
		services();
		// Key up ends the scan; after the last services() the product list shows T100.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, scan));
		services();
		assertEquals("T100", text(row((ListView) c.findViewById(R.id.commodity_lv)), R.id.commodity_item_bh));
	}

	/** SM2016 scanners broadcast the code (Scan_zcReceiver). */
	@Test
	public void broadcastScannerFindsProduct() throws Exception {
		ready();
		MountBBActivity bb = profile();
		bb.findViewById(R.id.mountfile_PDAradio).performClick();
		// Selects the SM2016 model, whose scanner sends the code as a broadcast.
		bb.findViewById(R.id.mountfile_sm2016).performClick();
		MainActivity main = Fixture.login("张三", "123");
		Fixture.clickTile(main, "商品查询");
		// The controller is kept so the screen can be taken through pause, stop and destroy later.
		ActivityController<CommodityActivity> screen = Robolectric.buildActivity(CommodityActivity.class,
				Fixture.nextForResult(main, CommodityActivity.class).intent).setup();
		CommodityActivity c = screen.get();
		// Action com.android.scanservice.scancontext with the code in the Scan_context extra.
		Intent scan = new Intent("com.android.scanservice.scancontext").putExtra("Scan_context", TM);
		c.sendBroadcast(scan);
		// Lets the registered receiver run and the search finish before the list is read.
		Fixture.idle();
		assertEquals("T100", text(row((ListView) c.findViewById(R.id.commodity_lv)), R.id.commodity_item_bh));
		// 界面关闭后它的扫描接收器也注销
		screen.pause().stop().destroy();
		// No receiver in the application still matches the scan intent.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(scan).isEmpty());
	}

	/** A phone scans with its camera (扫码, MipcaActivityCapture). */
	@Test
	public void cameraCodeFindsProduct() throws Exception {
		CommodityActivity c = lookup(ready());
		c.findViewById(R.id.commodity_sweep_code).performClick();
		ShadowActivity.IntentForResult started = Fixture.nextForResult(c, MipcaActivityCapture.class);
		final MipcaActivityCapture m = Robolectric.buildActivity(MipcaActivityCapture.class, started.intent).setup().get();
		// Robolectric creates no real surface, so each registered callback is told surfaceCreated
		// by hand; the camera the activity opened is then read from its private field.
		SurfaceHolder holder = ((SurfaceView) m.findViewById(R.id.preview_view)).getHolder();
		for (SurfaceHolder.Callback cb : shadowOf((SurfaceView) m.findViewById(R.id.preview_view)).getFakeSurfaceHolder()
				.getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		Camera camera = ReflectionHelpers.getField(m, "camera");
		// One 640x480 preview frame holding a QR code of TM.
		shadowOf(camera).invokePreviewCallback(frame(TM, 640, 480));
		// Decoding may finish later; the activity finishing marks a decoded code.
		Fixture.waitFor(() -> m.isFinishing(), "decode");
		// Hands the decoded code back to the lookup screen, which lists the matching product.
		Fixture.result(c, started, m);
		assertEquals("T100", text(row((ListView) c.findViewById(R.id.commodity_lv)), R.id.commodity_item_bh));
	}

	// ---- steps ----

	/** A product of the test's own (stock 20 + 5 in two locations) and a stocktake location, then ready. */
	private static MainActivity ready() throws Exception {
		ErpServer erp = Fixture.erp();
		// T100 has 12 bottles per case (hsgx 12) and status 1, meaning already on the server.
		erp.insert("cpzl", new JSONObject("{cpbh:'T100',uni:'CPT100',tm:'" + TM + "',qttm:'" + TM + ",',dtm:'',"
				+ "pm:'测试酱油500ml',gg:'500ml',ys:'',cd:'本地',bzgg:'1*12',dw:'瓶',dw2:'箱',hsgx:12,lbcode:'01',"
				+ "lbname:'饮料',cksj:5,yhj:4.5,lsj:6,ndj:3,cbdj:3,ckjj:3,kwbh:'K01',pym:'CSJY',status:1}"));
		// Two stock rows, 20 in K01 and 5 in K02, sum to the 25 bottles shown on lookup.
		erp.insert("kc", new JSONObject("{cpbh:'T100',kwbh:'K01',zmkc:20}"));
		erp.insert("kc", new JSONObject("{cpbh:'T100',kwbh:'K02',zmkc:5}"));
		// A stocktake location K09 for user U001, offered when stocktake opens.
		erp.insert("kw", new JSONObject("{useruni:'U001',lbcode:'K09',lbname:'盘点仓',partcode:'0',parentkey:'',ck:1}"));
		return Fixture.ready();
	}

	/** 商品查询 from the main menu. */
	private static CommodityActivity lookup(MainActivity main) {
		// The tile starts CommodityActivity for a result; the screen is built from that recorded
		// intent.
		Fixture.clickTile(main, "商品查询");
		return Robolectric.buildActivity(CommodityActivity.class, Fixture.nextForResult(main, CommodityActivity.class).intent)
				.setup().get();
	}

	/** Types into the screen's search field and presses Enter; returns the product list. */
	private static ListView search(Activity a, String text) {
		// Clears toasts so a not-found toast read afterwards comes from this search.
		ShadowToast.reset();
		EditText edit = (EditText) a.findViewById(R.id.commodity_numberEdit);
		edit.setText(text);
		// Sends a full Enter press, down then up, then lets queued work run before the list is
		// read.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Fixture.idle();
		return (ListView) a.findViewById(R.id.commodity_lv);
	}

	/** Taps the first row of the product list and returns the stock line it then shows. */
	private static String stock(final ListView lv) {
		// The stock line is shown only after the tap's lookup finishes, so this waits until it is
		// visible.
		lv.performItemClick(row(lv), 0, 0);
		// row() builds the view anew from the adapter on each poll, so each check sees current
		// adapter data.
		Fixture.waitFor(() -> row(lv).findViewById(R.id.commodity_item_kc).getVisibility() == View.VISIBLE, "stock");
		return text(row(lv), R.id.commodity_item_kc);
	}

	/** 仓库类 → 仓库盘点 → tab 新产品. */
	private static NewProductActivity newProduct(MainActivity main) {
		NewProductActivity n = Fixture.tab(stocktake(main), "新产品");
		// Clears toasts raised while opening the tab so they can't satisfy later checks.
		ShadowToast.reset();
		return n;
	}

	/**
	 * Always uses the same barcode, which the tests then use to find the product locally and on
	 * the server; only name and packing spec vary.
	 */
	private static void fill(NewProductActivity n, String pm, String bzgg) {
		Fixture.type(n, R.id.newproduct_tm, "6922222222226");
		Fixture.type(n, R.id.newproduct_pm, pm);
		Fixture.type(n, R.id.newproduct_gg, "250g");
		Fixture.type(n, R.id.newproduct_bzgg, bzgg);
		Fixture.type(n, R.id.newproduct_dw2, "箱");
		Fixture.type(n, R.id.newproduct_dw, "瓶");
	}

	/** 仓库类 → 仓库盘点: the stocktake tab host (仓库盘点 / 新产品). */
	private static KHXZActivity stocktake(MainActivity main) {
		// Two screens deep: the 仓库类 tile opens MainLB_FKActivity, whose 仓库盘点 tile opens the tab
		// host.
		Fixture.clickTile(main, "仓库类");
		MainLB_FKActivity lb = Robolectric.buildActivity(MainLB_FKActivity.class,
				Fixture.nextForResult(main, MainLB_FKActivity.class).intent).setup().get();
		Fixture.clickTile(lb, "仓库盘点");
		return Robolectric.buildActivity(KHXZActivity.class, Fixture.nextForResult(lb, KHXZActivity.class).intent).setup().get();
	}

	/** Stocktake: pick the location, then menu 资料修改. */
	private static UpdateCPZLActivity updateCpzl(MainActivity main) {
		final PDActivity pd = Fixture.tab(stocktake(main), "仓库盘点");
		// Opening stocktake shows a location dialog; the test waits for it and confirms the
		// offered location.
		Fixture.waitFor(() -> ShadowDialog.getLatestDialog() != null, "location");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The search field is enabled only after the location has been checked.
		Fixture.waitFor(() -> pd.findViewById(R.id.ysd_numberEdit).isEnabled(), "location checked");
		pd.findViewById(R.id.ysd_menuButton).performClick();
		menu(pd, "资料修改");
		UpdateCPZLActivity u = Robolectric.buildActivity(UpdateCPZLActivity.class,
				Fixture.nextForResult(pd, UpdateCPZLActivity.class).intent).setup().get();
		ShadowToast.reset();
		return u;
	}

	/**
	 * ImageRenderingActivity as started: tap the picture (camera, then crop), 完成. The camera app
	 * writes a JPEG where it was asked to; the crop writes back to the same file.
	 */
	private static ImageRenderingActivity photos(ShadowActivity.IntentForResult started) throws Exception {
		ImageRenderingActivity ir = Robolectric.buildActivity(ImageRenderingActivity.class, started.intent).setup().get();
		ir.findViewById(R.id.image_iv).performClick();
		// Tapping the picture starts the camera for a result, with EXTRA_OUTPUT naming the file to
		// write.
		ShadowActivity.IntentForResult cam = shadowOf(ir).getNextStartedActivityForResult();
		Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 40x40 red JPEG at quality 90 is written to that path, as the camera app would.
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		FileOutputStream f = new FileOutputStream(out.getPath());
		b.compress(Bitmap.CompressFormat.JPEG, 90, f);
		f.close();
		// An OK camera result makes the screen request a crop, which the next step checks by
		// action.
		shadowOf(ir).receiveResult(cam.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(ir).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(ir).receiveResult(crop.intent, Activity.RESULT_OK, null);
		withText(ir.getWindow().getDecorView(), "完成").performClick();
		ShadowToast.reset();
		return ir;
	}

	/** 挂接 from the login screen: the set-up tabs. */
	private static MountListActivity mountList() {
		// The 挂接 button on the login screen opens the set-up tabs.
		GoinActivity goin = Robolectric.buildActivity(GoinActivity.class).setup().get();
		goin.findViewById(R.id.goin_mountButton).performClick();
		return Robolectric.buildActivity(MountListActivity.class, shadowOf(goin).getNextStartedActivity()).setup().get();
	}

	/** The handset profile tab (device type, PDA model). */
	private static MountBBActivity profile() {
		return Fixture.tab(mountList(), "bb");
	}

	private void services() {
		Intent i;
		// Drains every recorded service start, in order, until none is left.
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			// The service is created once per test, with the first intent; later intents reuse it.
			if (scanner == null) {
				scanner = Robolectric.buildService(CaptureService.class, i).create();
			}
			// Each intent is delivered as a start command with flags 0 and start id 1.
			scanner.withIntent(i).startCommand(0, 1);
		}
		Fixture.idle();
	}

	/** A landscape camera frame (NV21) showing a QR code of text. */
	private static byte[] frame(String text, int w, int h) throws Exception {
		// A 300x300 matrix, where true marks a dark module.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		// NV21 holds a w*h luminance plane followed by half as many bytes of chroma; 640x480 gives
		// 460800 bytes.
		byte[] data = new byte[w * h * 3 / 2];
		// All bytes at 255 make a white picture.
		Arrays.fill(data, (byte) 255);
		for (int y = 0; y < qr.getHeight(); y++) {
			for (int x = 0; x < qr.getWidth(); x++) {
				if (qr.get(x, y)) {
					// Dark modules set luminance to 0, centred: at 640x480 the offsets are 90 rows
					// and 170 columns, so module (x, y) lands at index (y + 90) * 640 + x + 170.
					data[(y + (h - qr.getHeight()) / 2) * w + x + (w - qr.getWidth()) / 2] = 0;
				}
			}
		}
		return data;
	}

	/** The hardware menu key (the menu button is hidden in the PDA menu style). */
	private static void menuKey(Activity a) {
		View decor = a.getWindow().getDecorView();
		// A full press, down then up, on the decor view, then queued work runs.
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		Fixture.idle();
	}

	/** Picks the button of the DialogActivity menu the caller opened, and hands the choice back. */
	private static void menu(Activity caller, String label) {
		// The caller opened DialogActivity for a result; it is built from that intent.
		ShadowActivity.IntentForResult started = Fixture.nextForResult(caller, DialogActivity.class);
		DialogActivity d = Robolectric.buildActivity(DialogActivity.class, started.intent).setup().get();
		withText(d.getWindow().getDecorView(), label).performClick();
		// The tapped button's choice goes back to the caller, which acts on it.
		Fixture.result(caller, started, d);
	}

	private static View row(ListView lv) {
		// Builds the first row's view anew from the adapter, with no view to recycle.
		return lv.getAdapter().getView(0, null, lv);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A view with this text under root (buttons without an id). */
	private static View withText(View root, String text) {
		// Depth-first search in child order; the first match wins, and callers click it directly,
		// so a missing label ends in a NullPointerException.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** The ERP stand-in's row of table whose key (default cpbh) is value. */
	private static JSONObject row(ErpServer erp, String table, String value, String... key) {
		for (JSONObject r : erp.rows(table)) {
			// With no key given, rows are matched on cpbh; the first match in server order is
			// returned.
			if (r.optString(key.length > 0 ? key[0] : "cpbh").equals(value)) {
				return r;
			}
		}
		// Fails the test, naming the table and value that were looked for.
		throw new AssertionError("no " + table + " " + value);
	}

	/** First column of the first row of a query on the account-set database, or null. */
	private static String local(String sql) {
		// Opens the database file at LSXSD.F with flags 0, read-write.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(LSXSD.F.getPath(), null, 0);
		try (Cursor c = db.rawQuery(sql, null)) {
			// null when the query returns no row.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			// The cursor is closed by try-with-resources before the database is closed here.
			db.close();
		}
	}
}
