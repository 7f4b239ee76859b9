package com.selnonia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnonia.Application.MyApplication;
import com.selnonia.testing.Fixture;
import com.selnonia.utils.HadwareControll;
import com.zkc.Service.CaptureService;

import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.ErpServer;

@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

	@After
	public void stop() {
		Fixture.stop();
	}

	/** A product of the test's own, with stock in two locations, on the ERP stand-in. */
	private static void product(ErpServer erp) throws Exception {
		erp.insert("cpzl", new JSONObject("{cpbh:'T100',uni:'CPT100',tm:'6911111111118',qttm:'6911111111118,',dtm:'',"
				+ "pm:'测试酱油500ml',gg:'500ml',ys:'',cd:'本地',bzgg:'1*12',dw:'瓶',dw2:'箱',hsgx:12,"
				+ "lbcode:'01',lbname:'饮料',cksj:5,yhj:4.5,lsj:6,ndj:3,cbdj:3,ckjj:3,qtj1:0,qtj2:0,qtj3:0,"
				+ "qtj4:0,qtj5:0,qtj6:0,kwbh:'K01',pym:'CSJY',status:1,cksjdw:'0',yhjdw:'0',lsjdw:'0',"
				+ "ndjdw:'0',ckjjdw:'0',qtjdw1:'0',qtjdw2:'0',qtjdw3:'0',qtjdw4:'0',qtjdw5:'0',qtjdw6:'0'}"));
		erp.insert("kc", new JSONObject("{cpbh:'T100',kwbh:'K01',zmkc:20}"));
		erp.insert("kc", new JSONObject("{cpbh:'T100',kwbh:'K02',zmkc:5}"));
	}

	private static void enter(EditText edit, String text) {
		edit.setText(text);
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Fixture.idle();
	}

	/** The product lookup screen opened from the main menu tile. */
	private static CommodityActivity lookup(MainActivity main) {
		Fixture.clickTile(main, "商品查询");
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		return Robolectric.buildActivity(CommodityActivity.class, started.intent).setup().get();
	}

	/** The first row of a list as drawn now. */
	private static View row(ListView lv) {
		return lv.getAdapter().getView(0, null, lv);
	}

	/** A view with this text under root (buttons without an id). */
	private static View withText(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View v = withText(g.getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** The camera app: writes a JPEG where the caller asked, then the caller gets RESULT_OK. */
	private static void photo(Activity caller) throws Exception {
		ShadowActivity.IntentForResult cam = shadowOf(caller).getNextStartedActivityForResult();
		Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		FileOutputStream f = new FileOutputStream(out.getPath());
		b.compress(Bitmap.CompressFormat.JPEG, 90, f);
		f.close();
		shadowOf(caller).receiveResult(cam.intent, Activity.RESULT_OK, null);
		// 系统裁剪写回同一个文件
		ShadowActivity.IntentForResult crop = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(caller).receiveResult(crop.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void p1_productLookupWithStock() throws Exception {
		product(Fixture.erp());
		CommodityActivity c = lookup(Fixture.ready());
		enter((EditText) c.findViewById(R.id.commodity_numberEdit), "酱油");
		final ListView lv = (ListView) c.findViewById(R.id.commodity_lv);
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("T100", ((TextView) row.findViewById(R.id.commodity_item_bh)).getText().toString());
		lv.performItemClick(row, 0, 0);
		Fixture.waitFor(() -> lv.getAdapter().getView(0, null, lv).findViewById(R.id.commodity_item_kc)
				.getVisibility() == View.VISIBLE, "stock");
		TextView kc = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.commodity_item_kc);
		System.out.println("KC " + kc.getText());
	}

	@Test
	public void p2_productPhotosSavedAndUploaded() throws Exception {
		ErpServer erp = Fixture.erp();
		product(erp);
		CommodityActivity c = lookup(Fixture.ready());
		enter((EditText) c.findViewById(R.id.commodity_numberEdit), "6911111111118");
		ListView lv = (ListView) c.findViewById(R.id.commodity_lv);
		row(lv).findViewById(R.id.commodity_item_add).performClick();
		Gallery3DActivity g = Robolectric.buildActivity(Gallery3DActivity.class, shadowOf(c).getNextStartedActivity())
				.setup().get();
		withText(g.getWindow().getDecorView(), "图片处理").performClick();
		ShadowActivity.IntentForResult started = shadowOf(g).getNextStartedActivityForResult();
		ImageRenderingActivity ir = Robolectric.buildActivity(ImageRenderingActivity.class, started.intent).setup().get();
		ir.findViewById(R.id.image_iv).performClick();
		photo(ir);
		withText(ir.getWindow().getDecorView(), "完成").performClick();
		org.robolectric.shadows.ShadowToast.reset();
		Fixture.result(g, started, ir);
		Fixture.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null, "upload");
		System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		System.out.println("ERP " + erp.rows("cpzlphoto"));
		System.out.println("LOCAL " + com.selnonia.service.SetCPZLService.getimagecpzl("T100").size());
	}

	/** 仓库类 → 仓库盘点: the stocktake tab host (仓库盘点 / 新产品). */
	private static KHXZActivity stocktake(MainActivity main) {
		Fixture.clickTile(main, "仓库类");
		MainLB_FKActivity lb = Robolectric.buildActivity(MainLB_FKActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		Fixture.clickTile(lb, "仓库盘点");
		Intent next = shadowOf(lb).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(lb).getNextStartedActivityForResult().intent;
		}
		return Robolectric.buildActivity(KHXZActivity.class, next).setup().get();
	}

	@Test
	public void p3_newProductSavedAndUploaded() throws Exception {
		ErpServer erp = Fixture.erp();
		NewProductActivity n = Fixture.tab(stocktake(Fixture.ready()), "新产品");
		Fixture.type(n, R.id.newproduct_tm, "6922222222226");
		Fixture.type(n, R.id.newproduct_pm, "新品蜂蜜250g");
		Fixture.type(n, R.id.newproduct_gg, "250g");
		Fixture.type(n, R.id.newproduct_bzgg, "1*20");
		Fixture.type(n, R.id.newproduct_dw2, "箱");
		Fixture.type(n, R.id.newproduct_dw, "瓶");
		org.robolectric.shadows.ShadowToast.reset();
		n.findViewById(R.id.newproduct_qd).performClick();
		Fixture.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null, "upload");
		System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		for (JSONObject r : erp.rows("cpzl")) System.out.println("ERP " + r);
		android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(com.selnonia.interfaces.LSXSD.F.getPath(), null, 0);
		android.database.Cursor cu = db.rawQuery("select cpbh,pm,tm,qttm,hsgx,status from cpzl", null);
		while (cu.moveToNext()) System.out.println("ROW " + cu.getString(0) + " " + cu.getString(1)+ " " + cu.getString(2)+ " " + cu.getString(3)+ " " + cu.getString(4)+ " " + cu.getString(5));
		cu.close(); db.close();
	}

	/** The hardware menu key (the menu button is hidden in the PDA menu style). */
	private static void menuKey(Activity a) {
		View decor = a.getWindow().getDecorView();
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		Fixture.idle();
	}

	/** The screen last started for a result, which must be of this class. */
	private static ShadowActivity.IntentForResult started(Activity caller, Class<?> c) {
		ShadowActivity.IntentForResult last = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(c.getName(), last.intent.getComponent().getClassName());
		return last;
	}

	/** Picks the button of a DialogActivity menu the caller opened, and hands its choice back. */
	private static void menu(Activity caller, String label) {
		ShadowActivity.IntentForResult started = started(caller, DialogActivity.class);
		DialogActivity d = Robolectric.buildActivity(DialogActivity.class, started.intent).setup().get();
		withText(d.getWindow().getDecorView(), label).performClick();
		Fixture.result(caller, started, d);
	}

	@Test
	public void p4_fixBarcodeUploaded() throws Exception {
		ErpServer erp = Fixture.erp();
		product(erp);
		// 盘点要选的库位 (仓库 ck 1)
		erp.insert("kw", new JSONObject("{useruni:'U001',lbcode:'K09',lbname:'盘点仓',partcode:'0',parentkey:'',ck:1}"));
		PDActivity pd = Fixture.tab(stocktake(Fixture.ready()), "仓库盘点");
		Fixture.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null, "location");
		((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
				.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Fixture.waitFor(() -> pd.findViewById(R.id.ysd_numberEdit).isEnabled(), "location checked");
		pd.findViewById(R.id.ysd_menuButton).performClick();
		menu(pd, "资料修改");
		ShadowActivity.IntentForResult started = started(pd, UpdateCPZLActivity.class);
		UpdateCPZLActivity u = Robolectric.buildActivity(UpdateCPZLActivity.class, started.intent).setup().get();
		enter((EditText) u.findViewById(R.id.commodity_numberEdit), "酱油");
		ListView lv = (ListView) u.findViewById(R.id.commodity_lv);
		System.out.println("ADAPTER " + lv.getAdapter() + " TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		lv.performItemClick(row(lv), 0, 0);
		ShadowActivity.IntentForResult tmStarted = started(u, UpdateTM.class);
		UpdateTM tm = Robolectric.buildActivity(UpdateTM.class, tmStarted.intent).setup().get();
		System.out.println("PM " + ((TextView) tm.findViewById(R.id.updatetm_cpmc)).getText());
		((android.widget.RadioButton) tm.findViewById(R.id.updatetm_up)).setChecked(true);
		Fixture.type(tm, R.id.updatetm_tm, "6933333333335");
		Fixture.type(tm, R.id.updatetm_mtm, "16933333333332");
		Fixture.type(tm, R.id.updatetm_dtm, "26933333333339");
		tm.findViewById(R.id.updatetm_result).performClick();
		System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		Fixture.result(u, tmStarted, tm);
		menuKey(u);
		menu(u, "上传数据");
		Fixture.waitFor(() -> u.isFinishing(), "upload");
		System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		JSONObject p = null;
		for (JSONObject r : erp.rows("cpzl")) if (r.optString("cpbh").equals("T100")) p = r;
		System.out.println("ERP " + p);
	}

	/** 挂接 → tab bb: the handset profile screen (device type, PDA model). */
	private static MountBBActivity profile() {
		GoinActivity goin = Robolectric.buildActivity(GoinActivity.class).setup().get();
		goin.findViewById(R.id.goin_mountButton).performClick();
		MountListActivity list = Robolectric.buildActivity(MountListActivity.class,
				shadowOf(goin).getNextStartedActivity()).setup().get();
		return Fixture.tab(list, "bb");
	}

	/** The system side of startService: each started CaptureService intent reaches the one running service. */
	private ServiceController<CaptureService> scanner;

	private void services() {
		Intent i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (scanner == null) {
				scanner = Robolectric.buildService(CaptureService.class, i).create();
			}
			scanner.withIntent(i).startCommand(0, 1);
		}
		Fixture.idle();
	}

	@Test
	public void h1_scannedCodeFindsProduct() throws Exception {
		product(Fixture.erp());
		Fixture.ready();
		// 手机设成 PDA (扫描头 ID2013), 再登录
		profile().findViewById(R.id.mountfile_PDAradio).performClick();
		// 扫描提示音 (res/raw/beep.wav) 在 Robolectric 的播放器里有 100 ms 长
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		CommodityActivity c = lookup(Fixture.login("张三", "123"));
		EditText edit = (EditText) c.findViewById(R.id.commodity_numberEdit);
		int scan = ((MyApplication) c.getApplication()).getSCAN();
		// 按下扫描键, 扫描头读到条码, 松开
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, scan));
		services();
		Intent read = new Intent(c, CaptureService.class).putExtra(HadwareControll.SCAN_CODE, "6911111111118");
		c.startService(read);
		services();
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, scan));
		services();
		ListView lv = (ListView) c.findViewById(R.id.commodity_lv);
		System.out.println("ADAPTER " + lv.getAdapter() + " TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals("T100", ((TextView) row(lv).findViewById(R.id.commodity_item_bh)).getText().toString());
	}
}
