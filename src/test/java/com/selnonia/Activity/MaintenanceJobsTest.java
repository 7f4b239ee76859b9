package com.selnonia.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.content.Intent;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.service.FileDownServer;
import com.selnonia.service.SyssetService;
import com.selnonia.testing.Fixture;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.ZipFile;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import org.robolectric.Robolectric;

import standin.ErpServer;
import standin.FtpStandIn;
import standin.NatRelayStandIn;

/** 文档上传, 版本更新, 数据清除, 外网模式 (NAT 中转). */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void stop() {
		Fixture.stop();
	}

	@Test
	public void sendDataFolderByFtp() throws Exception {
		FtpStandIn ftp = new FtpStandIn(FtpStandIn.PORT, tmp.getRoot());
		ftp.start();
		try {
			MainActivity main = Fixture.ready();
			Fixture.clickTile(main, "文档上传");
			confirm();
			Fixture.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
					&& ShadowToast.getTextOfLatestToast().startsWith("资料已经同步"), "ftp result");
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("资料已经同步到我公司"));
			String name = SyssetService.find("USERNAME", 0L, "", Variables.XT).getcValue() + "-" + Fixture.JQH + ".zip";
			File zip = new File(tmp.getRoot(), "iphoneData/" + name);
			try (ZipFile z = new ZipFile(zip)) {
				assertTrue(z.getEntry("swgl/sysset.db") != null);
			}
			assertFalse(new File(Variables.ZIP, name).exists());
		} finally {
			ftp.stop();
		}
	}

	@Test
	public void appUpdateDownloadsApkAndStartsInstaller() throws Exception {
		byte[] apk = "PK-new-version".getBytes("UTF-8");
		Fixture.erp().insert("files", new JSONObject().put("name", "Fockgod_goin.apk")
				.put("data", Base64.getEncoder().encodeToString(apk)));
		MainActivity main = Fixture.ready();
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		Fixture.clickTile(main, "版本更新");
		Fixture.runService(FileDownServer.class.getName());
		Fixture.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, "installer");
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void clearDataDeletesTheUsersTablesAndSettings() throws Exception {
		MainActivity main = Fixture.ready();
		String uni = com.selnonia.Application.MyApplication.getUserpass().getUni();
		assertTrue(SyssetService.find("DATABASEDB", LSXSD.F).getcValue().contains(uni + ";"));
		Fixture.clickTile(main, "数据清除");
		confirm();
		assertTrue(main.isFinishing());
		assertFalse(SyssetService.find("DATABASEDB", LSXSD.F).getcValue().contains(uni + ";"));
		assertEquals(null, SyssetService.find(uni + "cpzl", LSXSD.F));
	}

	@Test
	public void internetModeGoesThroughTheNatRelay() throws Exception {
		ErpServer erp = Fixture.erp();
		erp.insert("cpzl", new JSONObject("{cpbh:'T200',uni:'CPT200',tm:'6900000000200',qttm:'',dtm:'',pm:'外网酱油',"
				+ "gg:'',ys:'',cd:'',bzgg:'1*12',dw:'瓶',dw2:'箱',hsgx:12,lbcode:'01',lbname:'饮料',cksj:5,yhj:5,lsj:6,"
				+ "ndj:3,cbdj:3,ckjj:3,kwbh:'K01',pym:'WWJY',status:1}"));
		erp.insert("kc", new JSONObject("{cpbh:'T200',kwbh:'K01',zmkc:25}"));
		JSONObject kh = erp.insert("khzl", new JSONObject("{khbh:'C905',khmc:'外网茶行',pym:'WWCH',lxr:'钱九',"
				+ "lxdh:'13911110000',khdz:'湖滨路',jgfsxh:'1',ywy:'张三',xset:'120.00',yset:'30.00',status:0}"));
		MainActivity main = Fixture.ready();
		// 注册处替身总是拒绝: 测试自己存下它本会存的设置 (外网服务器, 端口, 通讯方式 1)
		SyssetConn.syssetSave("DATASERVER", 0, "erp.example", main, Variables.XT);
		SyssetConn.syssetSave("DATAPOST", erp.getPort(), null, main, Variables.XT);
		SyssetConn.syssetSave("SEND", 1, "", main, Variables.XT);
		WifiManager wm = (WifiManager) main.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wm.getConnectionInfo()).setSSID("Street"); // 离开公司网络
		NatRelayStandIn relay = new NatRelayStandIn("127.0.0.1", erp.getPort());
		relay.start();
		try {
			MyApplication.CareteSend(main); // 程序启动时 SEND=1 所做的
			Fixture.runService("com.selnonia.service.GETNAT");
			Fixture.waitFor(() -> MyApplication.getDs() != null, "NAT login");
			// 下载: 商品查询的库存 (locationkc) 经中转
			Fixture.clickTile(main, "商品查询");
			CommodityActivity c = Robolectric.buildActivity(CommodityActivity.class,
					shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
			final ListView lv = enter(c, R.id.commodity_numberEdit, "外网", R.id.commodity_lv);
			lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
			Fixture.waitFor(() -> lv.getAdapter().getView(0, null, lv).findViewById(R.id.commodity_item_kc)
					.getVisibility() == View.VISIBLE, "stock through the relay");
			assertEquals("账:2箱1瓶   实:2箱1瓶", ((TextView) lv.getAdapter().getView(0, null, lv)
					.findViewById(R.id.commodity_item_kc)).getText().toString());
			// 上传: 通讯录里重新定位客户 (xkh) 经中转
			Fixture.clickTile(main, "通讯录");
			ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class,
					shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
			ListView list = enter(contacts, R.id.contacts_numberEdit, "外网", R.id.contacts_lv);
			list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
			confirm();
			LSXSD.setGPS("120.25,30.35"); // 定位程序给的坐标
			Fixture.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
					&& ShadowToast.getTextOfLatestToast().endsWith("定位成功"), "upload through the relay");
			assertEquals("120.25", kh.optString("xset"));
			assertEquals("30.35", kh.optString("yset"));
			// 照片上传: 图像采集的图片包经中转
			CameraTextActivity camera = CustomerJobsTest.photoTaken(main);
			camera.findViewById(R.id.tjButton).performClick();
			Fixture.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("上传成功"), "photo through the relay");
			assertTrue(erp.rows("txcj").get(0).optString("photo").length() > 0);
		} finally {
			relay.stop();
			LSXSD.setGPS(null);
		}
	}

	/** Types into a screen's search field and presses Enter; returns its list. */
	private static ListView enter(android.app.Activity a, int edit, String text, int list) {
		Fixture.type(a, edit, text);
		View box = a.findViewById(edit);
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Fixture.idle();
		return (ListView) a.findViewById(list);
	}

	private static void confirm() {
		((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog())
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Fixture.idle();
	}
}
