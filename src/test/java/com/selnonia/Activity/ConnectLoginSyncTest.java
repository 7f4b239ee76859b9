/*
 * Robolectric tests of attaching the handset to the ERP server, logging in, the master-data sync
 * and its background service, choosing a department, and the download-settings screen. Each test
 * seeds rows on the server through Fixture.erp() and then drives the app with Fixture.connect,
 * ready or login. It then checks the system settings through SyssetService and counts rows in the
 * current account set's SQLite file with count. Fixture.stop runs after every test, so each test
 * starts from a fresh fixture.
 */
package com.selnonia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.service.FileDownServer;
import com.selnonia.service.SyssetService;
import com.selnonia.testing.Fixture;
import com.selnonia.utils.GetTime;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ErpServer;

/** 挂接, 登录, 同步资料 and the background sync, 部门, 下载设置. */
@RunWith(RobolectricTestRunner.class)
public class ConnectLoginSyncTest {

	@After
	public void stop() {
		Fixture.stop();
	}

	@Test
	public void connectRegistersHandset() throws Exception {
		// A device row keyed by the fixture's MAC lets connect find an account set; with no such
		// row the attach is refused, as unknownMachineRefused shows.
		Fixture.erp().insert("device", new JSONObject().put("mac", Fixture.MAC).put("username", "pda07")
				.put("userpass", "pw07").put("zt", "demo").put("superpda", "6666").put("bbsb", "3").put("bbname", "示例"));
		Fixture.connect();
		assertEquals("连接服务器成功", ShadowToast.getTextOfLatestToast());
		// The connection settings are stored as type 0 with the loopback address, and the test
		// server's port goes into both WIFIPORT and scsj.
		assertEquals(0, n("LINKTYE"));
		assertEquals("127.0.0.1", c("WIFIIP"));
		assertEquals(Fixture.erp().getPort(), n("WIFIPORT"));
		assertEquals(Fixture.erp().getPort(), n("scsj"));
		assertEquals(Fixture.MAC, c("MAC"));
		assertEquals(Fixture.JQH, c("JQH"));
		assertEquals("pda07", c("USERNAME"));
		assertEquals("6666", c("SUPERPDA"));
		assertEquals("3", c("BBSB"));
		assertEquals("demo", c("ZT"));
		// GSWL only has to contain the fixture's SSID, not equal it.
		assertTrue(c("GSWL").contains(Fixture.SSID));
		// Connect also pulls down the two named users and the PHSET limit row.
		assertEquals(2, count("user", "username in ('张三','李四')"));
		assertEquals(1, count("limitmount", "name='PHSET'"));
		assertEquals(1, n("XJZB")); // 回到登录界面后建了桌面快捷方式
	}

	@Test
	public void logIn() throws Exception {
		Fixture.erp().insert("user", new JSONObject("{uni:'U009',usercode:'789',username:'王五',systype:'0',"
				+ "sysname:'示例公司',userforzl:'',userphone:'',ndj:0,gdj:0,zt:'demo'}"));
		Fixture.connect();
		MainActivity main = Fixture.login("王五", "789");
		// After 王五 logs in, the main menu grid shows 15 tiles.
		assertEquals(15, ((GridView) main.findViewById(R.id.gridview)).getAdapter().getCount());
		// Both USER and USERUNI hold the server row's uni U009, not the user's name or code.
		assertEquals("U009", SyssetService.find("USER", 0, "", Variables.XT, "data").getcValue());
		assertEquals("U009", SyssetService.find("USERUNI", 0, "", Variables.XT, "data").getcValue());
		// TIME in the account set holds today's date, formatted by GetTime.getDate(0).
		assertEquals(GetTime.getDate(0), SyssetService.find("TIME", LSXSD.F).getcValue());
	}

	@Test
	public void syncMasterData() throws Exception {
		ErpServer erp = Fixture.erp();
		erp.insert("khzl", new JSONObject("{id:9,khbh:'C009',khmc:'新客户',lxr:'',lxdh:'',khdz:''}"));
		erp.insert("cpzl", new JSONObject("{id:9,cpbh:'P009',pm:'新产品',dw:'个',hsgx:1,ndj:5}"));
		erp.insert("gyszl", new JSONObject("{id:19,khbh:'G009',khmc:'新供应商',lxr:'',lxdh:'',khdz:''}"));
		erp.insert("ygzl", new JSONObject("{zybh:'Y009',xm:'新员工'}"));
		erp.insert("jgfsxh", new JSONObject("{useruni:'U001',jgfsxh:9,jgfsmc:'新价',jgbz:0}"));
		erp.insert("kw", new JSONObject("{useruni:'U001',lbcode:'K09',lbname:'新库位',partcode:'0',parentkey:''}"));
		erp.insert("usermenu", new JSONObject("{useruni:'U001',username:'U001',menuname:'BZW',userqx:'增加'}"));
		erp.insert("limitmount", new JSONObject("{name:'GPSKZ',nvalue:0,cvalue:'',dvalue:'',bitvalue:1,longvalue:''}"));
		erp.insert("cxxx", new JSONObject("{dh:'CX009',rq:'2026-01-01',sdt:'2026-01-01 00:00:00',edt:'2099-12-31 23:59:59',status:'1'}"));
		erp.insert("cxcp", new JSONObject("{dh:'CX009',hh:1,cpbh:'P009',dj:4,sl:1,djdw:0,status:'1'}"));
		// ready connects and logs in, and the sync it runs must bring every row inserted above
		// into the account set.
		MainActivity main = Fixture.ready();
		// Each pair is a local table and a where clause; the per-user tables carry the U001
		// prefix, and the promotion rows land in cxfilebt and cxfile.
		String[][] rows = { { "khzl", "khbh='C009'" }, { "cpzl", "cpbh='P009'" }, { "gyszl", "khbh='G009'" },
				{ "U001ygzl", "zybh='Y009'" }, { "U001jgfsxh", "jgfsxh=9" }, { "U001part", "lbcode='K09'" },
				{ "U001usermenu", "menuname='BZW'" }, { "limitmount", "name='GPSKZ'" }, { "cxfilebt", "dh='CX009'" },
				{ "cxfile", "dh='CX009' and cpbh='P009'" } };
		for (String[] r : rows) {
			// The table name is passed as the failure message, so a failing pair names its table.
			assertEquals(r[0], 1, count(r[0], r[1]));
		}
		// The sync stores a setting keyed by the user uni U001, and the main screen's date label
		// must end with that value on a line of its own.
		String last = SyssetService.find("U001", LSXSD.F).getcValue();
		assertTrue(((TextView) main.findViewById(R.id.main_datetime)).getText().toString().endsWith("\n" + last));
	}

	@Test
	public void chooseDepartment() throws Exception {
		Fixture.erp().insert("bm", new JSONObject("{useruni:'U001',lbcode:'07',lbname:'外勤部'}"));
		// QYPART is switched on in the server's copy before ready, so the sync brings the
		// department switch down with the rest.
		for (JSONObject l : Fixture.erp().rows("limitmount")) {
			if (l.optString("name").equals("QYPART")) {
				l.put("bitvalue", 1); // 启用部门
			}
		}
		Fixture.ready();
		SyssetService.delete("PARTCODE", LSXSD.F); // 帐套还没有工作部门
		MainActivity main = Fixture.login("张三", "123");
		// With no PARTCODE set, the login starts PartActivity next, and the test builds that
		// screen from the started intent.
		PartActivity part = Robolectric.buildActivity(PartActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		part.findViewById(R.id.part_partEdit).performClick();
		// The department list is started for a result, and the IntentForResult is kept so that
		// Fixture.result can hand the choice back.
		IntentForResult started = shadowOf(part).getNextStartedActivityForResult();
		PartListActivity list = Robolectric.buildActivity(PartListActivity.class, started.intent).setup().get();
		// The list has two rows, one more than the department inserted above.
		assertEquals(2, list.getListView().getCount());
		// Position 1 is the second row, which the test expects to be 外勤部 with code 07, stored as
		// the number 7.
		shadowOf(list.getListView()).performItemClick(1);
		Fixture.result(part, started, list);
		part.findViewById(R.id.part_confirmButton).performClick();
		assertEquals(7, SyssetService.find("PARTCODE", LSXSD.F).getnValue());
		// The choice is also held in LSXSD.SCPARTCODE for the running session.
		assertEquals(7, LSXSD.SCPARTCODE);
	}

	@Test
	public void downloadTemplatesImagesHistory() throws Exception {
		ErpServer erp = Fixture.erp();
		erp.insert("files", new JSONObject("{name:'ysd.txt',text:'@head\\n验收单'}"));
		erp.insert("cpzlphoto", new JSONObject("{uni:'PH009',cpbh:'P002',filename:'P002_0.jpg',ms:'可乐',ntype:'0',photo:'AQID'}"));
		erp.insert("xsls", new JSONObject("{uni:'LS009',khbh:'C002',cpbh:'P002',dj:3,sl:5,rq:'2026-01-01',hsgx:24,jsdj:3,kl:1}"));
		Fixture.ready();
		GoinActivity goin = Robolectric.buildActivity(GoinActivity.class).setup().get();
		goin.findViewById(R.id.goin_mountButton).performClick();
		MountListActivity tabs = Robolectric.buildActivity(MountListActivity.class, shadowOf(goin).getNextStartedActivity())
				.setup().get();
		MountFileActivity file = Fixture.tab(tabs, "File");
		file.findViewById(R.id.mountfile_fileButton).performClick();
		// The fixture runs FileDownServer after the button has started it.
		Fixture.runService(FileDownServer.class.getName());
		final NotificationManager nm = (NotificationManager) file.getSystemService(Context.NOTIFICATION_SERVICE);
		// The test waits for ten notifications, one per template downloaded.
		Fixture.waitFor(() -> shadowOf(nm).size() == 10, "10 templates");
		// The saved file is read back as GB18030 and must match the server text byte for byte.
		assertEquals("@head\n验收单", new String(Files.readAllBytes(new File(Variables.PATH, "ysd.txt").toPath()), "GB18030"));
		download(file, R.id.mountfile_imagetoggleButton);
		// The photo row exists and has bytes only after the image toggle's download window has run
		// to the end.
		assertEquals(1, count("cpzlphoto", "cpbh='P002' and photo is not null"));
		download(file, R.id.mountfile_downxslsButton);
		assertEquals(1, count("xsls", "khbh='C002' and cpbh='P002'"));
	}

	// ---- rules the jobs rest on ----

	@Test
	public void unknownMachineRefused() throws Exception {
		// With the device table emptied, no account set matches this MAC, so mount returns the
		// refusal text and no ZT setting is saved.
		Fixture.erp().rows("device").clear();
		assertEquals("未指定账套!请检查", Fixture.mount());
		assertNull(SyssetService.find("ZT", Variables.XT));
	}

	@Test
	public void wrongPasswordRefused() {
		Fixture.connect();
		// login returns null for a wrong password; 张三's code on the server is 123, so 124 fails.
		assertNull(Fixture.login("张三", "124"));
		assertEquals("密码错误！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void secondSyncFetchesOnlyChanges() throws Exception {
		Fixture.ready();
		Fixture.erp().insert("khzl", new JSONObject("{id:9,khbh:'C009',khmc:'新客户',lxr:'',lxdh:'',khdz:''}"));
		DialogDBActivity sync = Fixture.sync(); // 同步资料
		// The dialog counts only the customer added after the first sync, while the table ends
		// with four rows, so the rows stored earlier are kept.
		assertEquals("客户资料下载：1条", ((TextView) sync.findViewById(R.id.dialogdb_khzl)).getText().toString());
		assertEquals(4, count("khzl", "1=1"));
	}

	@Test
	public void backgroundServiceSyncsAndDeletes() throws Exception {
		MainActivity main = Fixture.ready();
		Fixture.runService("com.selnonia.service.GETCPZL"); // 登录时启动的后台同步
		// The test waits until the first background pass has stored deletecx and LSXSD.PBHT is
		// back to 0.
		Fixture.waitFor(() -> SyssetService.find("deletecx", LSXSD.F) != null && LSXSD.PBHT == 0, "first background sync");
		Fixture.erp().insert("khzl", new JSONObject("{id:9,khbh:'C009',khmc:'新客户',lxr:'',lxdh:'',khdz:''}"));
		// This row asks the next pass to delete the local KHZL rows that match khbh='C002'.
		Fixture.erp().insert("deletecx", new JSONObject("{maintb:'KHZL',forexpr:\"khbh='C002'\"}"));
		// Back opens the exit question, and its positive button exits; Fixture.idle then lets the
		// exit broadcast run.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Fixture.idle(); // 退出时广播 → UpIpReceiver → UpIpService
		// runService returning non-null shows that the exit started GETCPZL again.
		assertNotNull(Fixture.runService("com.selnonia.service.GETCPZL"));
		AlarmManager am = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		// The next alarm must be more than four minutes away, that is 4*60*1000 = 240000 ms after
		// now.
		assertTrue(shadowOf(am).getNextScheduledAlarm().triggerAtTime > System.currentTimeMillis() + 4 * 60 * 1000);
		// The second pass must both add C009 and delete C002, and PBHT must end at 0 again.
		Fixture.waitFor(() -> count("khzl", "khbh='C009'") == 1 && count("khzl", "khbh='C002'") == 0 && LSXSD.PBHT == 0,
				"background sync");
	}

	/** Turns on a download toggle of 下载设置 and runs its download window to the end. */
	private static void download(MountFileActivity file, int toggle) {
		// Clicking the toggle starts DialogDBActivity for a result, and the window is built from
		// that intent.
		file.findViewById(toggle).performClick();
		IntentForResult started = shadowOf(file).getNextStartedActivityForResult();
		DialogDBActivity d = Robolectric.buildActivity(DialogDBActivity.class, started.intent).setup().get();
		Fixture.idle();
		final Button qd = (Button) d.findViewById(R.id.dialogdb_qd);
		// The first click starts the download; the test then waits for the button to be enabled
		// again with 下载完成, and the second click closes the window.
		qd.performClick();
		Fixture.waitFor(() -> qd.isEnabled(), "download");
		assertEquals("下载完成", qd.getText().toString());
		qd.performClick();
		// The window's result is handed back to the download-settings screen.
		Fixture.result(file, started, d);
	}

	/**
	 * Returns the text value of a Variables.XT setting; if the key is missing, find returns null
	 * and getcValue throws.
	 */
	private static String c(String key) {
		return SyssetService.find(key, Variables.XT).getcValue();
	}

	/**
	 * Returns the numeric value of a Variables.XT setting, as a long.
	 */
	private static long n(String key) {
		return SyssetService.find(key, Variables.XT).getnValue();
	}

	/** Rows of the current account set's table that match where. */
	static int count(String table, String where) {
		// Opens the file named by MyApplication.getF() read-only and closes it after each call, so
		// every count sees the app's latest writes.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(MyApplication.getF().getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// table and where are pasted into the SQL text, so where must be a valid SQLite condition;
		// count(*) always gives exactly one row, read at column 0.
		try (Cursor c = db.rawQuery("select count(*) from " + table + " where " + where, null)) {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			db.close();
		}
	}
}
