/*
 * Robolectric tests that walk from main-menu tiles through document review, the commission report,
 * user defaults and password change, and licence registration. Screens are not launched by the app
 * here: open builds whatever activity the caller started last, and back hands the finished
 * screen's result to its caller. Both helpers share the field started, so back must follow the
 * open that built the same screen. Documents are saved locally by delivery with status -1, report
 * data and licences live as server rows, and checks read the UI, Fixture.erp() rows or the
 * account-set file LSXSD.F.
 */
package com.selnonia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnonia.Activity.extend.activity.SelectDJActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.db.XSDConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Part;
import com.selnonia.model.Price;
import com.selnonia.model.Product;
import com.selnonia.model.Software;
import com.selnonia.model.XSD;
import com.selnonia.service.ReportService;
import com.selnonia.service.SetCPZLService;
import com.selnonia.service.SoftwareService;
import com.selnonia.service.SyssetService;
import com.selnonia.testing.Fixture;
import com.selnonia.utils.GetItem;
import com.selnonia.utils.GetTime;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Review and manage documents, the commission report, the user's defaults
 * and password, and the software-licence registration. Each starts from its main-menu tile on a
 * handset made ready by the shared fixture. The documents to review are saved the way the sales
 * delivery's line-entry screen saves its lines (see delivery).
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsReportsJobsTest {

	@After
	public void stop() {
		Fixture.stop();
	}

	// ---- review and manage documents ----

	@Test
	public void reviewAndManageDocuments() throws Exception {
		// ready connects and logs in 张三, so MyApplication.getUserpass() is set before delivery
		// uses it.
		MainActivity main = Fixture.ready();
		// Document a is for C001 with two lines of 1 box and 2 pieces each; b is for C002 with two
		// lines of 3 pieces each.
		String a = delivery("C001", new String[] { "P001", "P003" }, 1, 2);
		String b = delivery("C002", new String[] { "P002", "P004" }, 0, 3);
		DJCKActivity djck = deliveries(main);

		// 临时单据: 两张; 已传单据: 没有
		SelectDJActivity temp = Fixture.tab(djck, "临时单据");
		// The temporary tab lists b before a, even though a was saved first.
		assertEquals(b + "|" + a, rows(temp));
		assertEquals("", rows(Fixture.tab(djck, "已传单据")));

		// 重新上传 A
		pick(list(temp), a);
		choose(temp, "上传单据");
		// The upload closes the list screen when it is done, so the test waits for isFinishing.
		Fixture.waitFor(() -> temp.isFinishing(), "upload");
		assertEquals("您的单据:" + a + "已经提交成功", ShadowToast.getTextOfLatestToast());
		// Each of a's two lines becomes its own server row with the same dh.
		assertEquals(2, Fixture.erp().rows("xsd").stream().filter(r -> r.optString("dh").equals(a)).count());
		SelectDJActivity sent = Fixture.tab(djck, "已传单据");
		// Once uploaded, a moves to the sent tab.
		assertEquals(a, rows(sent));

		// 查看单据 B: 删一行明细, 再改另一行 (回到开单界面)
		SelectDJActivity temp2 = Fixture.tab(djck, "临时单据");
		pick(list(temp2), b);
		choose(temp2, "查看单据");
		OneDJActivity one = open(temp2);
		assertEquals(2, one.getListView().getAdapter().getCount());
		// Row 0 is clicked with a null view, since only the position and id reach the handler.
		one.getListView().performItemClick(null, 0, 0);
		DialogDJActivity line = open(one);
		line.findViewById(R.id.dialogdj_sc).performClick();
		// Handing back the line dialog's delete result makes OneDJActivity ask for confirmation,
		// which confirm answers.
		back(one, line);
		confirm();
		assertEquals("删除单一明细成功", ShadowToast.getTextOfLatestToast());
		// Only one of b's two lines is left in xsd.
		assertEquals(1, count("select * from xsd where dh = '" + b + "'", LSXSD.F));
		one.getListView().performItemClick(null, 0, 0);
		line = open(one);
		line.findViewById(R.id.dialogdj_ck).performClick();
		back(one, line);
		// The edit choice reopens the line-entry screen XSDActivity with b's number and its C002
		// customer as extras.
		Intent edit = shadowOf(one).getNextStartedActivity();
		assertEquals(XSDActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(b, edit.getStringExtra("dh"));
		assertEquals("C002", ((Client) edit.getSerializableExtra("client")).getKhbh());

		// 删除单据 B
		pick(list(temp2), b);
		choose(temp2, "删除单据");
		confirm();
		assertEquals("删除单据成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", rows(temp2));
		// Deleting the document removes its last line from xsd and leaves the temporary tab empty.
		assertEquals(0, count("select * from xsd where dh = '" + b + "'", LSXSD.F));

		// 补打 A: 蓝牙打印界面打开本单
		pick(list(sent), a);
		choose(sent, "补打单据");
		// Reprinting opens the Bluetooth print screen with the same dh and customer extras.
		Intent print = shadowOf(sent).getNextStartedActivity();
		assertEquals(BlueToothAcitivity.class.getName(), print.getComponent().getClassName());
		assertEquals(a, print.getStringExtra("dh"));
		assertEquals("C001", ((Client) print.getSerializableExtra("client")).getKhbh());

		// 单据拍照 A: 拍一张, 存为本单的照片
		pick(list(sent), a);
		choose(sent, "单据拍照");
		BillGallery3DActivity photos = open(sent);
		Adapter gallery = ((AdapterView<?>) photos.findViewById(R.id.Gallery01)).getAdapter();
		// The gallery starts empty, and its adapter is kept so that the count can be checked after
		// the photo is saved.
		assertEquals(0, gallery.getCount());
		clickText(photos, "图片处理");
		ImageRenderingActivity camera = open(photos);
		takePhoto(camera);
		clickText(camera, "完成");
		back(photos, camera);
		assertEquals(1, gallery.getCount());
		// The saved photo is both shown in the gallery and stored as one billphoto row for a.
		assertEquals(1, count("select * from billphoto where dh = '" + a + "'", LSXSD.F));
	}

	@Test
	public void failedUploadLeavesDocumentUnsentAndLocked() throws Exception {
		MainActivity main = Fixture.ready();
		String a = delivery("C001", new String[] { "P001" }, 1, 0);
		DJCKActivity djck = deliveries(main);
		// 服务器不在: 单据转为未传单据
		Fixture.erp().stop();
		SelectDJActivity temp = Fixture.tab(djck, "临时单据");
		pick(list(temp), a);
		// The toast is cleared first, so the wait below ends on this upload's toast and not an
		// earlier one.
		ShadowToast.reset();
		choose(temp, "上传单据");
		Fixture.waitFor(() -> ShadowToast.getLatestToast() != null, "upload");
		assertEquals("您的网络有问题，此次提交失败请重试", ShadowToast.getTextOfLatestToast());
		assertEquals("", rows(Fixture.tab(djck, "临时单据")));
		SelectDJActivity unsent = Fixture.tab(djck, "未传单据");
		assertEquals(a, rows(unsent));
		// 未传单据不能删除, 明细不能修改
		pick(list(unsent), a);
		DialogActivity d = open(unsent);
		// The menu for an unsent document has no delete entry at all; findText returns null.
		assertNull(findText(d.getWindow().getDecorView(), "删除单据"));
		clickText(d, "查看单据");
		back(unsent, d);
		OneDJActivity one = open(unsent);
		one.getListView().performItemClick(null, 0, 0);
		DialogDJActivity line = open(one);
		line.findViewById(R.id.dialogdj_ck).performClick();
		back(one, line);
		assertEquals("已上传单据不可修改", ShadowToast.getTextOfLatestToast());
		// Drains every intent the screen started and checks that none of them reopens XSDActivity.
		for (Intent i; (i = shadowOf(one).getNextStartedActivity()) != null;) {
			assertNotEquals(XSDActivity.class.getName(), i.getComponent().getClassName());
		}
	}

	/** The camera and the crop screen the photo screen opens, answered with a JPEG in the file it names. */
	private static void takePhoto(ImageRenderingActivity ir) throws Exception {
		// Clicking the image starts the camera for a result, with EXTRA_OUTPUT naming the file it
		// must write.
		ir.findViewById(R.id.image_iv).performClick();
		ShadowActivity.IntentForResult cam = shadowOf(ir).getNextStartedActivityForResult();
		Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 40×40 JPEG is written where the app asked, before the result is delivered, because the
		// app reads that file when the result arrives.
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		shadowOf(ir).receiveResult(cam.intent, Activity.RESULT_OK, null);
		// The camera result makes the screen start the crop intent, which is answered with no
		// data.
		ShadowActivity.IntentForResult crop = shadowOf(ir).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(ir).receiveResult(crop.intent, Activity.RESULT_OK, null);
		Fixture.idle();
	}

	/** Clicks the view showing this text. */
	private static void clickText(Activity a, String label) {
		// Searches the whole window, so the label may sit in any nested layout; a missing label
		// fails with its name.
		View v = findText(a.getWindow().getDecorView(), label);
		assertNotNull("no view " + label, v);
		v.performClick();
		Fixture.idle();
	}

	/**
	 * Walks the tree depth-first in child order and returns the first TextView whose text equals
	 * label exactly; a Button also matches, since it is a TextView.
	 */
	private static View findText(View v, String label) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(label)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findText(((ViewGroup) v).getChildAt(i), label);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Answers the question the screen asked with its positive button. */
	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so the effects of the click finish before the next assertion.
		Fixture.idle();
	}

	private static ListView list(SelectDJActivity l) {
		return (ListView) l.findViewById(R.id.selectdj_lv);
	}

	/**
	 * A sales delivery of the user for a customer, one line per product (sl2 boxes, sl pieces), saved
	 * as the line-entry screen saves each line (NoGGYSActivity createXSD/getxsd, XSDConn.XsdSave):
	 * a temporary document (status -1).
	 */
	private static String delivery(String khbh, String[] cpbh, double sl2, double sl) {
		Context ctx = RuntimeEnvironment.getApplication();
		FoxkingsetUserpass u = MyApplication.getUserpass();
		// The number is taken once, so every line of the document shares the same dh.
		String dh = GetItem.getDH(0, ctx);
		for (int i = 0; i < cpbh.length; i++) {
			Product p = new SetCPZLService(ctx).getprice(u.getUni(), cpbh[i], false);
			XSD x = new XSD();
			x.setUni(GetItem.getUni());
			// Line numbers start at 1 in cpbh order.
			x.setHh(i + 1);
			x.setDh(dh);
			x.setBb("RMB");
			x.setShuil("0.0");
			x.setZdr(u.getUsername());
			x.setDjbz("XSD");
			x.setFlmc("销售单");
			// Status -1 is what puts the document under 临时单据.
			x.setStatus("-1");
			x.setKhbh(khbh);
			x.setKwbh(new Part("", "", "K01"));
			x.setKl(1);
			x.setJgfs(new Jgfsxh(1));
			x.setProduct(p);
			x.setSl2(sl2);
			x.setSl(sl);
			// Total pieces are boxes times the product's hsgx plus loose pieces; with hsgx 12, sl2
			// 1 and sl 2 that gives 14.
			x.setZsl(sl2 * p.getHsgx() + sl);
			x.setPrices(new Price(p.getCksj(), 0));
			x.setDj(p.getCksj());
			// The amount is total pieces times the sale price cksj, which is also used as the unit
			// price dj.
			x.setJe(x.getZsl() * p.getCksj());
			x.setRq(GetTime.getDate(0));
			x.setDt(GetTime.getDate(2));
			// XsdSave must return a positive value for each line, otherwise the test fails at
			// once.
			assertTrue(XSDConn.XsdSave(x, ctx, u, 0) > 0);
		}
		return dh;
	}

	/** The document numbers a document list shows, in order. */
	private static String rows(SelectDJActivity list) {
		// Joins each row's number with "|", and returns "" for an empty list, so "b|a" or "" can
		// be compared directly.
		StringBuilder b = new StringBuilder();
		ListView lv = (ListView) list.findViewById(R.id.selectdj_lv);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row is built fresh by getView with a null convertView, so no recycled view is
			// shown.
			TextView dh = (TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.selectdj_item_dhEdit);
			b.append(b.length() > 0 ? "|" : "").append(dh.getText());
		}
		return b.toString();
	}

	/** Picks the entry labelled label in the pop-up menu (DialogActivity) the screen opened. */
	private void choose(Activity caller, String label) {
		// open must come first, because back relies on the IntentForResult that open stored.
		DialogActivity d = open(caller);
		clickText(d, label);
		back(caller, d);
	}

	/** Main menu 单据查询 → 销售出库: the tabs of the sales deliveries. */
	private DJCKActivity deliveries(MainActivity main) {
		// The tiles are clicked by their text: 单据查询 and then 销售出库.
		Fixture.clickTile(main, "单据查询");
		DJCKMenuActivity menu = open(main);
		Fixture.clickTile(menu, "销售出库");
		return open(menu);
	}

	// ---- commission report ----

	@Test
	public void commissionReport() throws Exception {
		// Uses the same date format as the rq column that sale writes, so today's rows fall in the
		// queried range.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// 张三今天的两张销售单 (P001 提成 0.02, P003 提成 0.03)
		sale("XS9001", "C001", "P001", 48, 96);
		sale("XS9001", "C001", "P003", 12, 42);
		sale("XS9002", "C002", "P001", 24, 48);
		ReportYWBBActivity ywbb = reports(Fixture.ready());

		// 增加一种统计方式
		Fixture.clickTile(ywbb, "增加");
		TjfsActivity tjfs = open(ywbb);
		Fixture.type(tjfs, R.id.tjfs_khbh, "KHBH");
		Fixture.type(tjfs, R.id.tjfs_cpbh, "CPBH");
		Fixture.type(tjfs, R.id.tjfs_tjms, "客户产品提成");
		tjfs.findViewById(R.id.tjfs_requstbtn).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		back(ywbb, tjfs);
		// The two typed field names are saved as the value K[KHBH]C[CPBH], together with the
		// description.
		assertEquals(1, ReportService.find(Variables.XT, "YWBB").stream()
				.filter(r -> r.getMs().equals("客户产品提成") && r.getValue().equals("K[KHBH]C[CPBH]")).count());

		Fixture.clickTile(ywbb, "客户产品提成");
		ReportFormActivity form = open(ywbb);
		Fixture.type(form, R.id.reportfrom_startedit, today);
		form.findViewById(R.id.reportfrom_cx).performClick();
		// The total line is hidden until the query ends, so the test waits for it to become
		// visible.
		Fixture.waitFor(() -> ((TextView) form.findViewById(R.id.reportfrom_tj)).getVisibility() == View.VISIBLE, "report");
		assertEquals("总数量:84  总金额:186  总提成:4.14", text(form, R.id.reportfrom_tj));
		// The query writes one bb row for each of the three server sale lines.
		assertEquals(3, count("select * from bb", LSXSD.F));
		// 每个客户一组
		ListView lv = (ListView) form.findViewById(R.id.reportfrom_lv);
		// The rows are grouped by customer, C001 and C002, giving two list entries.
		assertEquals(2, lv.getAdapter().getCount());
		assertTrue(allText(lv.getAdapter().getView(0, null, lv)).contains("阳光超市"));
	}

	/** Main menu 销售类 → 报表查询 → 业务报表: the report definitions. */
	private ReportYWBBActivity reports(MainActivity main) {
		Fixture.clickTile(main, "销售类");
		MainLB_FKActivity lb = open(main);
		Fixture.clickTile(lb, "报表查询");
		ReportActivity report = open(lb);
		Fixture.clickTile(report, "业务报表");
		return open(report);
	}

	/** 服务器上的一行销售单 (张三今天开的) */
	private static void sale(String dh, String khbh, String cpbh, double sl, double je) throws Exception {
		// The unit price is derived as je/sl, so 96/48 gives 2; sl2 is 0, so zsl equals sl.
		Fixture.erp().insert("xsd", new JSONObject().put("dh", dh).put("djbz", "XSD").put("khbh", khbh)
				.put("cpbh", cpbh).put("sl", sl).put("sl2", 0).put("zsl", sl).put("je", je).put("dj", je / sl)
				.put("zdr", "张三").put("rq", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).put("kwbh", "K01"));
	}

	private static int count(String sql, File db) {
		// getCount counts every row of the query, so a select * gives the number of matching rows.
		SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(db, null);
		try (Cursor c = d.rawQuery(sql, null)) {
			return c.getCount();
		} finally {
			d.close();
		}
	}

	@Test
	public void reportDates() {
		ReportYWBBActivity ywbb = reports(Fixture.ready());
		Fixture.clickTile(ywbb, "按客户统计");
		ReportFormActivity form = open(ywbb);
		// An empty end date is refused before any query runs.
		Fixture.type(form, R.id.reportfrom_endedit, "");
		form.findViewById(R.id.reportfrom_cx).performClick();
		assertEquals("请输入查询起止日期", ShadowToast.getTextOfLatestToast());
		// A month or day without its leading zero, as in 2024-1-5, is refused as a bad format.
		Fixture.type(form, R.id.reportfrom_startedit, "2024-1-5");
		form.findViewById(R.id.reportfrom_cx).performClick();
		assertEquals("您的日期格式填写有误", ShadowToast.getTextOfLatestToast());
		// 没有销售的日子
		Fixture.type(form, R.id.reportfrom_startedit, "2001-01-01");
		ShadowToast.reset();
		form.findViewById(R.id.reportfrom_cx).performClick();
		Fixture.waitFor(() -> ShadowToast.getLatestToast() != null, "report");
		assertEquals("您的当前查询无提成信息", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count("select * from bb", LSXSD.F));
	}

	// ---- user defaults and password ----

	@Test
	public void userDefaultsAndPassword() throws Exception {
		// 一个车库 (ck=1 的库位才可选)
		Fixture.erp().insert("kw", new JSONObject().put("useruni", "U001").put("lbcode", "K03").put("lbname", "三号车")
				.put("partcode", "0").put("parentkey", "").put("ck", 1));
		SetupActivity setup = setup(Fixture.ready());
		// The defaults are stored in the table named by the user's uni followed by sysset.
		String uni = MyApplication.getUserpass().getUni();

		// 默认客户: 输入编号, 按钮查到唯一的客户即返回
		Fixture.type(setup, R.id.steup_mrkh, "C001");
		// The search button finds exactly one customer for C001 and returns at once, so its result
		// is handed straight back.
		back(setup, click(setup, R.id.steup_mrkhbutton));
		PriceActivity price = click(setup, R.id.steup_mrjgfsbutton);
		pick(price.getListView(), "优惠价");
		back(setup, price);
		LocationActiviy kw = click(setup, R.id.steup_mrkwbutton);
		pick(kw.getListView(), "三号车");
		back(setup, kw);
		assertEquals("C001", SyssetService.find("MRKH", 0, "", LSXSD.F, uni + "sysset").getcValue());
		// Picking 优惠价 stores price scheme number 2.
		assertEquals(2, SyssetService.find("MRJGFSXH", 0, "", LSXSD.F, uni + "sysset").getnValue());
		assertEquals("K03", SyssetService.find("MRKW", 0, "", LSXSD.F, uni + "sysset").getcValue());
		// After the pick, the customer field shows the name instead of the typed number.
		assertEquals("阳光超市", text(setup, R.id.steup_mrkh));

		// 改密码: 原密码不对时不发出
		Fixture.type(setup, R.id.steup_ysmm, "999");
		Fixture.type(setup, R.id.steup_onemm, "789");
		Fixture.type(setup, R.id.steup_twomm, "789");
		setup.findViewById(R.id.steup_resultmm).performClick();
		assertEquals("原始密码错误,请重新确认", ShadowToast.getTextOfLatestToast());
		// A wrong original password sends nothing, so the server code is still 123.
		assertEquals("123", Fixture.erp().rows("user").get(0).optString("usercode"));
		Fixture.type(setup, R.id.steup_ysmm, "123");
		ShadowToast.reset();
		setup.findViewById(R.id.steup_resultmm).performClick();
		Fixture.waitFor(() -> ShadowToast.getLatestToast() != null, "UPDATEPASS");
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		assertEquals("789", Fixture.erp().rows("user").get(0).optString("usercode"));
		// A new login with 789 succeeds, which shows that the server took the change.
		assertNotNull(login("789"));
	}

	@Test
	public void passwordChangeRefused() {
		SetupActivity setup = setup(Fixture.ready());
		Fixture.type(setup, R.id.steup_ysmm, "123");
		Fixture.type(setup, R.id.steup_onemm, "789");
		Fixture.type(setup, R.id.steup_twomm, "788");
		setup.findViewById(R.id.steup_resultmm).performClick();
		// The two new-password fields differ, so the request is refused on the handset.
		assertEquals("两次密码输入有错误,请重新确认", ShadowToast.getTextOfLatestToast());
		// 服务器不认这个用户
		Fixture.erp().rows("user").removeIf(u -> u.optString("uni").equals("U001"));
		Fixture.type(setup, R.id.steup_twomm, "789");
		ShadowToast.reset();
		setup.findViewById(R.id.steup_resultmm).performClick();
		Fixture.waitFor(() -> ShadowToast.getLatestToast() != null, "UPDATEPASS");
		assertEquals("修改密码失败", ShadowToast.getTextOfLatestToast());
		// Because the change failed, 789 does not log in.
		assertNull(login("789"));
	}

	/** Main menu 设置类 → 设置. */
	private SetupActivity setup(MainActivity main) {
		Fixture.clickTile(main, "设置类");
		MainLB_FKActivity lb = open(main);
		Fixture.clickTile(lb, "设置");
		return open(lb);
	}

	// ---- software-licence registration ----

	@Test
	public void registerSoftwareLicence() {
		MainActivity main = Fixture.ready();
		Fixture.clickTile(main, "注册");
		SoftwareRegistrationActivity reg = open(main);
		ListView families = (ListView) reg.findViewById(R.id.client_list);
		// The third row, at index 2, is expected to be an existing product family.
		assertTrue(allText(families.getAdapter().getView(2, null, families)).contains("星辰软件注册"));

		// 添加新产品: 名称, 旗下产品, 模块 "名称[代号]"
		families.getAdapter().getView(families.getAdapter().getCount() - 1, null, families).performClick();
		SoftwareAddActivity add = open(reg);
		Fixture.type(add, R.id.softwareadd_softwareEdit, "天地ERP注册");
		// Each list's first row holds its input fields; for modules, child 0 is the name and child
		// 1 the code.
		rowEdit(add, R.id.softwareadd_softwarecp, 0).setText("天地ERP");
		rowEdit(add, R.id.softwareadd_softwaremk, 0).setText("库存");
		rowEdit(add, R.id.softwareadd_softwaremk, 1).setText("K");
		add.findViewById(R.id.softwareadd_resultButton).performClick();
		// The add screen finishes with result code 16.
		assertEquals(16, shadowOf(add).getResultCode());
		// The new family is stored with pid ALL, and its product is stored under the family's uni.
		Software family = SoftwareService.find("djmc = ? and pid = ?", "天地ERP注册", "ALL").get(0);
		Software product = SoftwareService.find(family.getUni()).get(0);
		assertEquals("天地ERP", product.getDjmc());
		// A module is saved as name[code] followed by a semicolon, so 库存 with code K becomes
		// 库存[K];.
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
		// The registration block becomes visible only after the server answers.
		Fixture.waitFor(() -> sw.findViewById(R.id.software_zcmll).getVisibility() == View.VISIBLE, "registration");
		JSONObject r = Fixture.erp().rows("software").get(0);
		assertEquals("C001", r.optString("khbh"));
		assertEquals("天地ERP", r.optString("pp"));
		assertEquals("K", r.optString("model"));
		assertEquals("5", r.optString("sl"));
		// The code and check number come from the server row, and the screen must show the same
		// values.
		assertEquals(r.optString("zch"), text(sw, R.id.software_zcm));
		assertEquals(r.optString("yzm"), text(sw, R.id.software_yzm));
	}

	@Test
	public void licenceLookup() throws Exception {
		MainActivity main = Fixture.ready();
		Fixture.clickTile(main, "注册");
		SoftwareRegistrationActivity reg = open(main);
		pick((ListView) reg.findViewById(R.id.client_list), "星辰软件注册");
		SoftwareActivity sw = open(reg);
		sw.findViewById(R.id.software_sq).performClick();
		// Asking without a customer is refused before any request is sent.
		assertEquals("您未选择客户", ShadowToast.getTextOfLatestToast());
		Fixture.type(sw, R.id.software_khzl, "C002");
		back(sw, click(sw, R.id.software_search));
		Fixture.select(sw, R.id.software_cpSpinner, "星辰普及版");
		ShadowToast.reset();
		sw.findViewById(R.id.software_cx).performClick();
		Fixture.waitFor(() -> ShadowToast.getLatestToast() != null, "lookup");
		// Without a server row for C002 and this product, the lookup reports that none exists.
		assertEquals("您所查询客户不存在该产品", ShadowToast.getTextOfLatestToast());
		// 服务器上有这个客户的注册
		Fixture.erp().insert("software", new JSONObject().put("khbh", "C002").put("pp", "星辰普及版").put("cpid", "")
				.put("model", "JC[2]").put("sl", 3).put("zcmc", "好邻居便利店").put("svrid", "SRV9").put("zch", "1A2B3C4D")
				.put("yzm", "123456").put("yxq", "2030-01-01"));
		sw.findViewById(R.id.software_cx).performClick();
		// The second lookup finds the inserted row and fills in the registration fields.
		Fixture.waitFor(() -> sw.findViewById(R.id.software_zcmll).getVisibility() == View.VISIBLE, "lookup");
		assertEquals("1A2B3C4D", text(sw, R.id.software_zcm));
		assertEquals("123456", text(sw, R.id.software_yzm));
		assertEquals("3", text(sw, R.id.software_ds));
		assertEquals("2", text(sw, R.id.software_yds));
		assertEquals("SRV9", text(sw, R.id.software_zjid));
	}

	/** The EditText at index n (counting across the row) of a list row built by the adapter. */
	private static EditText rowEdit(Activity a, int list, int n) {
		// Only the list's first row is read, and n counts its direct children only.
		ListView lv = (ListView) a.findViewById(list);
		ViewGroup row = (ViewGroup) lv.getAdapter().getView(0, null, lv);
		return (EditText) row.getChildAt(n);
	}

	// ---- helpers ----

	private ShadowActivity.IntentForResult started;

	/** Builds the screen the activity started last (for a result or not). */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(Activity from) {
		// A start for a result is preferred; when there is none, started becomes null and the
		// plain started intent is used.
		started = shadowOf(from).getNextStartedActivityForResult();
		Intent i = started != null ? started.intent : shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
		try {
			// The class is loaded from the intent's component name, so the built screen is
			// whichever one the app started.
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 张三 logs in again. Fixture.login takes whatever screen was started last as the main menu, so
	 * the screens this test started before are forgotten first.
	 */
	private static MainActivity login(String password) {
		// The application's queue of started activities is cleared, because Fixture.login takes
		// the last one as the main menu.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return Fixture.login("张三", password);
	}

	/** Hands the finished screen's result back to the screen that opened it. */
	private void back(Activity caller, Activity finished) {
		// started is the one stored by the last open, so an open in between would hand the result
		// to the wrong request.
		Fixture.result(caller, started, finished);
	}

	/** Clicks the list row whose text contains label. */
	private static void pick(ListView lv, String label) {
		// Clicks the first row whose joined text contains label, using the adapter's own item id,
		// then idles.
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
		// A TextView, Button included, gives only its own text; any other view that is not a group
		// gives "".
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				// Children are joined with "|", so a label only matches within a single child's
				// text.
				b.append(allText(((ViewGroup) v).getChildAt(i))).append('|');
			}
		}
		return b.toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The click is followed by an idle so the screen it starts is queued before open builds it.
	 */
	private <T extends Activity> T click(Activity a, int id) {
		a.findViewById(id).performClick();
		Fixture.idle();
		return open(a);
	}
}
