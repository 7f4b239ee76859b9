package com.selnonia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.GridView;
import android.widget.TextView;

import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.service.SyssetService;
import com.selnonia.testing.Fixture;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ErpServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectLoginSyncTest {

	@After
	public void stop() {
		Fixture.stop();
	}

	@Test
	public void s1_connectRegistersHandset() {
		Fixture.connect();
		assertEquals("127.0.0.1", SyssetService.find("WIFIIP", Variables.XT).getcValue());
	}

	@Test
	public void l1_logIn() {
		Fixture.connect();
		MainActivity main = Fixture.login("张三", "123");
		assertEquals(15, ((GridView) main.findViewById(R.id.gridview)).getAdapter().getCount());
		assertEquals("U001", SyssetService.find("USERUNI", 0, "", Variables.XT, "data").getcValue());
		assertNotNull(SyssetService.find("TIME", LSXSD.F));
	}

	@Test
	public void l2_syncMasterData() throws Exception {
		ErpServer erp = Fixture.erp();
		erp.insert("khzl", new JSONObject("{id:9,khbh:'C009',khmc:'新客户',lxr:'',lxdh:'',khdz:''}"));
		erp.insert("cpzl", new JSONObject("{id:9,cpbh:'P009',pm:'新产品',dw:'个',hsgx:1,ndj:5}"));
		erp.insert("gyszl", new JSONObject("{id:19,khbh:'G009',khmc:'新供应商',lxr:'',lxdh:'',khdz:''}"));
		erp.insert("ygzl", new JSONObject("{zybh:'Y009',xm:'新员工'}"));
		erp.insert("jgfsxh", new JSONObject("{useruni:'U001',jgfsxh:9,jgfsmc:'新价',jgbz:0}"));
		erp.insert("kw", new JSONObject("{useruni:'U001',lbcode:'K09',lbname:'新库位',partcode:'0',parentkey:''}"));
		erp.insert("usermenu", new JSONObject("{useruni:'U001',username:'U001',menuname:'BZW',formname:'BZW',userqx:'增加',menutype:'0'}"));
		erp.insert("limitmount", new JSONObject("{name:'GPSKZ',nvalue:0,cvalue:'',dvalue:'',bitvalue:1,longvalue:''}"));
		erp.insert("cxxx", new JSONObject("{dh:'CX009',rq:'2026-01-01',sdt:'2026-01-01 00:00:00',edt:'2099-12-31 23:59:59',status:'1',partcode:'0',cxlx:'0',djbz:'CX'}"));
		erp.insert("cxcp", new JSONObject("{dh:'CX009',hh:1,cpbh:'P009',dj:4,sl:1,djdw:0,partcode:'0',cxlx:'0',status:'1'}"));
		MainActivity main = Fixture.ready();
		String[][] expect = { { "khzl", "khbh='C009'" }, { "cpzl", "cpbh='P009'" }, { "gyszl", "khbh='G009'" },
				{ "U001ygzl", "zybh='Y009'" }, { "U001jgfsxh", "jgfsxh=9" }, { "U001part", "lbcode='K09'" },
				{ "U001usermenu", "menuname='BZW'" }, { "limitmount", "name='GPSKZ'" }, { "cxfilebt", "dh='CX009'" },
				{ "cxfile", "dh='CX009'" } };
		for (String[] e : expect) {
			System.out.println("CHECK " + e[0] + " " + count(e[0], e[1]));
		}
		System.out.println("DT " + ((TextView) main.findViewById(R.id.main_datetime)).getText());
	}

	@Test
	public void s6_downloadTemplatesImagesHistory() throws Exception {
		ErpServer erp = Fixture.erp();
		erp.insert("files", new JSONObject("{name:'ysd.txt',text:'@head\\n验收单'}"));
		erp.insert("cpzlphoto", new JSONObject("{uni:'PH009',cpbh:'P002',filename:'P002_0.jpg',ms:'可乐',ntype:'0',photo:'AQID'}"));
		erp.insert("xsls", new JSONObject("{uni:'LS009',khbh:'C002',cpbh:'P002',zllx:'',dj:3,sl:5,rq:'2026-01-01',cx:'',djdw:0,hsgx:24,jsdj:3,kl:1,cusbh:'',cuspm:''}"));
		Fixture.ready();
		GoinActivity goin = org.robolectric.Robolectric.buildActivity(GoinActivity.class).setup().get();
		goin.findViewById(R.id.goin_mountButton).performClick();
		MountListActivity list = org.robolectric.Robolectric.buildActivity(MountListActivity.class,
				org.robolectric.Shadows.shadowOf(goin).getNextStartedActivity()).setup().get();
		MountFileActivity file = Fixture.tab(list, "File");
		file.findViewById(R.id.mountfile_fileButton).performClick();
		Fixture.runService(com.selnonia.service.FileDownServer.class.getName());
		final java.io.File ysd = new java.io.File(Variables.PATH, "ysd.txt");
		Fixture.waitFor(() -> ysd.length() > 0, "template");
		System.out.println("TPL " + new String(java.nio.file.Files.readAllBytes(ysd.toPath()), "GB18030"));
		((android.widget.ToggleButton) file.findViewById(R.id.mountfile_imagetoggleButton)).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult img = org.robolectric.Shadows.shadowOf(file).getNextStartedActivityForResult();
		DialogDBActivity d = org.robolectric.Robolectric.buildActivity(DialogDBActivity.class, img.intent).setup().get();
		Fixture.idle();
		final android.widget.Button qd = (android.widget.Button) d.findViewById(R.id.dialogdb_qd);
		qd.performClick();
		Fixture.waitFor(() -> qd.isEnabled(), "images");
		System.out.println("IMG " + qd.getText() + " " + count("cpzlphoto", "cpbh='P002'") + " " + count("cpzlphoto", "cpbh='P002' and photo is not null"));
		android.app.NotificationManager nm = (android.app.NotificationManager) file.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		for (android.app.Notification n : org.robolectric.Shadows.shadowOf(nm).getAllNotifications()) System.out.println("NOTE " + n.extras);
		qd.performClick();
		Fixture.result(file, img, d);
		((android.widget.ToggleButton) file.findViewById(R.id.mountfile_downxslsButton)).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult xs = org.robolectric.Shadows.shadowOf(file).getNextStartedActivityForResult();
		d = org.robolectric.Robolectric.buildActivity(DialogDBActivity.class, xs.intent).setup().get();
		Fixture.idle();
		final android.widget.Button qd2 = (android.widget.Button) d.findViewById(R.id.dialogdb_qd);
		qd2.performClick();
		Fixture.waitFor(() -> qd2.isEnabled(), "xsls");
		System.out.println("XSLS " + qd2.getText() + " " + count("xsls", "khbh='C002'") + " " + count("xsls", "1=1"));
	}

	@Test
	public void l3_chooseDepartment() throws Exception {
		for (JSONObject l : Fixture.erp().rows("limitmount")) {
			if (l.optString("name").equals("QYPART")) {
				l.put("bitvalue", 1);
			}
		}
		Fixture.ready();
		SyssetService.delete("PARTCODE", LSXSD.F);
		MainActivity main = Fixture.login("张三", "123");
		android.content.Intent pi = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
		System.out.println("PART " + pi + " SC " + LSXSD.SCPARTCODE);
		PartActivity part = org.robolectric.Robolectric.buildActivity(PartActivity.class, pi).setup().get();
		part.findViewById(R.id.part_partEdit).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult li = org.robolectric.Shadows.shadowOf(part).getNextStartedActivityForResult();
		PartListActivity list = org.robolectric.Robolectric.buildActivity(PartListActivity.class, li.intent).setup().get();
		System.out.println("LIST " + list.getListView().getCount());
		org.robolectric.Shadows.shadowOf(list.getListView()).performItemClick(0);
		Fixture.result(part, li, list);
		part.findViewById(R.id.part_confirmButton).performClick();
		System.out.println("PARTCODE " + SyssetService.find("PARTCODE", LSXSD.F).getnValue() + " SC " + LSXSD.SCPARTCODE + " XZ " + LSXSD.XZPARTCODE);
	}

	@Test
	public void l2_backgroundSync() throws Exception {
		Fixture.ready();
		Fixture.erp().insert("khzl", new JSONObject("{id:9,khbh:'C009',khmc:'新客户',lxr:'',lxdh:'',khdz:''}"));
		android.content.Intent b = new android.content.Intent("com.selnonia.receiver.GETCPZL");
		org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(b);
		Fixture.idle();
		System.out.println("SVC " + Fixture.runService("com.selnonia.service.GETCPZL"));
		Fixture.waitFor(() -> count("khzl", "khbh='C009'") == 1, "background sync");
	}

	static int count(String table, String where) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(LSXSD.F.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("select count(*) from " + table + " where " + where, null)) {
			c.moveToFirst();
			return c.getInt(0);
		} catch (Exception e) {
			return -1;
		} finally {
			db.close();
		}
	}
}
