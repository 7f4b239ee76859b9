package com.selnonia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Software;
import com.selnonia.service.ReportService;
import com.selnonia.service.SoftwareService;
import com.selnonia.service.SyssetService;
import com.selnonia.testing.Fixture;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs Q1-Q4 (jobs.md): review and manage documents, the commission report, the user's defaults
 * and password, and the software-licence registration. Each starts from its main-menu tile.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsReportsJobsTest {

	@After
	public void stop() {
		Fixture.stop();
	}

	// ---- Q2 commission report ----

	@Test
	public void q2_commissionReport() throws Exception {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// 张三今天的两张销售单 (P001 提成 0.02, P003 提成 0.03)
		sale("XS9001", "C001", "P001", 48, 96);
		sale("XS9001", "C001", "P003", 12, 42);
		sale("XS9002", "C002", "P001", 24, 48);
		MainActivity main = Fixture.ready();
		Fixture.clickTile(main, "销售类");
		MainLB_FKActivity lb = open(main);
		Fixture.clickTile(lb, "报表查询");
		ReportActivity report = open(lb);
		Fixture.clickTile(report, "业务报表");
		ReportYWBBActivity ywbb = open(report);

		// 增加一种统计方式
		Fixture.clickTile(ywbb, "增加");
		TjfsActivity tjfs = open(ywbb);
		Fixture.type(tjfs, R.id.tjfs_khbh, "KHBH");
		Fixture.type(tjfs, R.id.tjfs_cpbh, "CPBH");
		Fixture.type(tjfs, R.id.tjfs_tjms, "客户产品提成");
		tjfs.findViewById(R.id.tjfs_requstbtn).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		back(ywbb, tjfs);
		assertEquals(1, ReportService.find(Variables.XT, "YWBB").stream()
				.filter(r -> r.getMs().equals("客户产品提成") && r.getValue().equals("K[KHBH]C[CPBH]")).count());

		Fixture.clickTile(ywbb, "客户产品提成");
		ReportFormActivity form = open(ywbb);
		Fixture.type(form, R.id.reportfrom_startedit, today);
		form.findViewById(R.id.reportfrom_cx).performClick();
		Fixture.waitFor(() -> ((TextView) form.findViewById(R.id.reportfrom_tj)).getVisibility() == View.VISIBLE, "report");
		assertEquals("总数量:84  总金额:186  总提成:4.14", text(form, R.id.reportfrom_tj));
		assertEquals(3, count("select * from bb", LSXSD.F));
		// 每个客户一组
		ListView lv = (ListView) form.findViewById(R.id.reportfrom_lv);
		assertEquals(2, lv.getAdapter().getCount());
		assertTrue(allText(lv.getAdapter().getView(0, null, lv)).contains("阳光超市"));
	}

	/** 服务器上的一行销售单 (张三今天开的) */
	private static void sale(String dh, String khbh, String cpbh, double sl, double je) throws Exception {
		Fixture.erp().insert("xsd", new JSONObject().put("dh", dh).put("djbz", "XSD").put("khbh", khbh)
				.put("cpbh", cpbh).put("sl", sl).put("sl2", 0).put("zsl", sl).put("je", je).put("dj", je / sl)
				.put("zdr", "张三").put("rq", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).put("kwbh", "K01"));
	}

	private static int count(String sql, File db) {
		SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(db, null);
		try (Cursor c = d.rawQuery(sql, null)) {
			return c.getCount();
		} finally {
			d.close();
		}
	}

	// ---- Q3 user defaults and password ----

	@Test
	public void q3_userDefaultsAndPassword() throws Exception {
		// 一个车库 (ck=1 的库位才可选)
		Fixture.erp().insert("kw", new JSONObject().put("useruni", "U001").put("lbcode", "K03").put("lbname", "三号车")
				.put("partcode", "0").put("parentkey", "").put("ck", 1));
		MainActivity main = Fixture.ready();
		String uni = MyApplication.getUserpass().getUni();
		Fixture.clickTile(main, "设置类");
		MainLB_FKActivity lb = open(main);
		Fixture.clickTile(lb, "设置");
		SetupActivity setup = open(lb);

		// 默认客户: 输入编号, 按钮查到唯一的客户即返回
		Fixture.type(setup, R.id.steup_mrkh, "C001");
		back(setup, click(setup, R.id.steup_mrkhbutton));
		PriceActivity price = click(setup, R.id.steup_mrjgfsbutton);
		pick(price.getListView(), "优惠价");
		back(setup, price);
		LocationActiviy kw = click(setup, R.id.steup_mrkwbutton);
		pick(kw.getListView(), "三号车");
		back(setup, kw);
		assertEquals("C001", SyssetService.find("MRKH", 0, "", LSXSD.F, uni + "sysset").getcValue());
		assertEquals(2, SyssetService.find("MRJGFSXH", 0, "", LSXSD.F, uni + "sysset").getnValue());
		assertEquals("K03", SyssetService.find("MRKW", 0, "", LSXSD.F, uni + "sysset").getcValue());
		assertEquals("阳光超市", text(setup, R.id.steup_mrkh));

		// 改密码: 原密码不对时不发出
		Fixture.type(setup, R.id.steup_ysmm, "999");
		Fixture.type(setup, R.id.steup_onemm, "789");
		Fixture.type(setup, R.id.steup_twomm, "789");
		setup.findViewById(R.id.steup_resultmm).performClick();
		assertEquals("原始密码错误,请重新确认", ShadowToast.getTextOfLatestToast());
		assertEquals("123", Fixture.erp().rows("user").get(0).optString("usercode"));
		Fixture.type(setup, R.id.steup_ysmm, "123");
		ShadowToast.reset();
		setup.findViewById(R.id.steup_resultmm).performClick();
		Fixture.waitFor(() -> ShadowToast.getLatestToast() != null, "UPDATEPASS");
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		assertEquals("789", Fixture.erp().rows("user").get(0).optString("usercode"));
		assertNotNull(Fixture.login("张三", "789"));
	}

	// ---- Q4 software-licence registration ----

	@Test
	public void q4_registerSoftwareLicence() {
		MainActivity main = Fixture.ready();
		Fixture.clickTile(main, "注册");
		SoftwareRegistrationActivity reg = open(main);
		ListView families = (ListView) reg.findViewById(R.id.client_list);
		assertTrue(allText(families.getAdapter().getView(2, null, families)).contains("星辰软件注册"));

		// 添加新产品: 名称, 旗下产品, 模块 "名称[代号]"
		families.getAdapter().getView(families.getAdapter().getCount() - 1, null, families).performClick();
		SoftwareAddActivity add = open(reg);
		Fixture.type(add, R.id.softwareadd_softwareEdit, "天地ERP注册");
		rowEdit(add, R.id.softwareadd_softwarecp, 0).setText("天地ERP");
		rowEdit(add, R.id.softwareadd_softwaremk, 0).setText("库存");
		rowEdit(add, R.id.softwareadd_softwaremk, 1).setText("K");
		add.findViewById(R.id.softwareadd_resultButton).performClick();
		assertEquals(16, shadowOf(add).getResultCode());
		Software family = SoftwareService.find("djmc = ? and pid = ?", "天地ERP注册", "ALL").get(0);
		Software product = SoftwareService.find(family.getUni()).get(0);
		assertEquals("天地ERP", product.getDjmc());
		assertEquals("库存[K];", product.getMk());

		// 为客户申请注册: 客户, 产品, 模块, 点数, 主机ID
		Fixture.clickTile(main, "注册");
		reg = open(main);
		pick((ListView) reg.findViewById(R.id.client_list), "天地ERP注册");
		SoftwareActivity sw = open(reg);
		Fixture.type(sw, R.id.software_khzl, "C001");
		back(sw, click(sw, R.id.software_search));
		assertEquals("阳光超市", text(sw, R.id.software_zcmc));
		Fixture.select(sw, R.id.software_cpSpinner, "天地ERP");
		GridView mk = (GridView) sw.findViewById(R.id.software_gridview);
		((CheckBox) ((ViewGroup) mk.getAdapter().getView(0, null, mk)).getChildAt(0)).setChecked(true);
		Fixture.type(sw, R.id.software_ds, "5");
		Fixture.type(sw, R.id.software_zjid, "HOST-01");
		sw.findViewById(R.id.software_sq).performClick();
		Fixture.waitFor(() -> sw.findViewById(R.id.software_zcmll).getVisibility() == View.VISIBLE, "registration");
		JSONObject r = Fixture.erp().rows("software").get(0);
		assertEquals("C001", r.optString("khbh"));
		assertEquals("天地ERP", r.optString("pp"));
		assertEquals("K", r.optString("model"));
		assertEquals("5", r.optString("sl"));
		assertEquals(r.optString("zch"), text(sw, R.id.software_zcm));
		assertEquals(r.optString("yzm"), text(sw, R.id.software_yzm));
	}

	/** The EditText at index n (counting across the row) of a list row built by the adapter. */
	private static EditText rowEdit(Activity a, int list, int n) {
		ListView lv = (ListView) a.findViewById(list);
		ViewGroup row = (ViewGroup) lv.getAdapter().getView(0, null, lv);
		return (EditText) row.getChildAt(n);
	}

	// ---- helpers ----

	private ShadowActivity.IntentForResult started;

	/** Builds the screen the activity started last (for a result or not). */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(Activity from) {
		started = shadowOf(from).getNextStartedActivityForResult();
		Intent i = started != null ? started.intent : shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
		try {
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Hands the finished screen's result back to the screen that opened it. */
	private void back(Activity caller, Activity finished) {
		Fixture.result(caller, started, finished);
	}

	/** Clicks the list row whose text contains label. */
	private static void pick(ListView lv, String label) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (allText(row).contains(label)) {
				lv.performItemClick(row, i, lv.getAdapter().getItemId(i));
				Fixture.idle();
				return;
			}
		}
		throw new AssertionError("no row " + label);
	}

	private static String allText(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(allText(((ViewGroup) v).getChildAt(i))).append('|');
			}
		}
		return b.toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private <T extends Activity> T click(Activity a, int id) {
		a.findViewById(id).performClick();
		Fixture.idle();
		return open(a);
	}
}
