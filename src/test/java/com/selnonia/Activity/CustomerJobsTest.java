package com.selnonia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Txcj;
import com.selnonia.service.CreateXY;
import com.selnonia.service.SetCameraService;
import com.selnonia.testing.Fixture;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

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

@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest {

	@After
	public void stop() {
		Fixture.stop();
		LSXSD.setGPS(null);
	}

	/** 销售类 → 销售出库 → tab 新客户, typed and 提交新客户: the server keeps the customer, the handset its row. */
	@Test
	public void newCustomerUploaded() throws Exception {
		ErpServer erp = Fixture.erp();
		NewClientActivity nc = newClientTab(Fixture.ready());
		Fixture.type(nc, R.id.newclient_khmcEdit, "新开杂货店");
		Fixture.type(nc, R.id.newclient_khdhEdit, "13912345678");
		Fixture.type(nc, R.id.newclient_khdzEdit, "北街8号");
		Fixture.type(nc, R.id.newclient_khlxrEdit, "周八");
		nc.findViewById(R.id.newclient_tjxkhButton).performClick();
		confirm();
		waitToast("您的临时编号为");
		JSONObject c = customer(erp, "新开杂货店");
		String khbh = c.optString("khbh");
		assertTrue(khbh, khbh.matches("_[0-9a-f]{9}"));
		assertEquals("13912345678", c.optString("lxdh"));
		assertEquals("北街8号", c.optString("khdz"));
		assertEquals("张三", c.optString("ywy"));
		assertEquals("120.55", c.optString("xset"));
		assertEquals("30.45", c.optString("yset"));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(khbh));
		assertEquals("新开杂货店", new CreateXY(nc).find("0", khbh, LSXSD.F).get(0).getKhmc());
	}

	/**
	 * Rules: no name, nothing is sent; 校验 of a phone another customer has names that customer;
	 * with the server gone the customer is kept on the handset as pending (status 1).
	 */
	@Test
	public void newCustomerRules() throws Exception {
		ErpServer erp = Fixture.erp();
		NewClientActivity nc = newClientTab(Fixture.ready());
		int before = erp.rows("khzl").size();
		Fixture.type(nc, R.id.newclient_khdhEdit, "13900000001");
		ShadowDialog.reset();
		nc.findViewById(R.id.newclient_tjxkhButton).performClick();
		Fixture.idle();
		assertEquals("请填写完整的客户信息", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		nc.findViewById(R.id.newclient_khdhbtn).performClick();
		Fixture.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("阳光超市【C001】"),
				"phone check");
		confirm(); // 继续

		Fixture.type(nc, R.id.newclient_khmcEdit, "断网小店");
		erp.stop();
		nc.findViewById(R.id.newclient_tjxkhButton).performClick();
		confirm();
		waitToast("上传新客户失败,请下次提交");
		assertEquals(before, erp.rows("khzl").size());
		assertEquals("断网小店", new CreateXY(nc).find("1", null, LSXSD.F).get(0).getKhmc());
	}

	/**
	 * 通讯录, search a customer, tap it: its numbers, 拨号 dials, 短信 is not there yet; long-press
	 * 确认: the fix the dispatch app gives is sent to the server as the customer's coordinates.
	 */
	@Test
	public void addressBookDialsAndGeotags() throws Exception {
		ErpServer erp = Fixture.erp();
		JSONObject c = erp.insert("khzl", customer("C901", "湖滨茶行", "13911112222,13933334444"));
		ListView list = contacts(Fixture.ready(), "湖滨");
		ContactsActivity contacts = (ContactsActivity) list.getContext();
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		list.performItemClick(row, 0, 0);
		DialogDBClientActivity numbers = Robolectric.buildActivity(DialogDBClientActivity.class,
				shadowOf(contacts).getNextStartedActivity()).setup().get();
		ListView nl = (ListView) numbers.findViewById(R.id.dialogclient_list);
		assertEquals(2, nl.getAdapter().getCount());
		View second = nl.getAdapter().getView(1, null, nl);
		second.findViewById(R.id.dialogclient_item_ddh).performClick();
		Intent call = shadowOf(numbers).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13933334444", call.getDataString());
		second.findViewById(R.id.dialogclient_item_fdx).performClick();
		assertEquals("暂未开发", ShadowToast.getTextOfLatestToast());

		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		confirm();
		LSXSD.setGPS("120.15,30.25"); // the dispatch app's fix
		waitToast("定位");
		assertEquals("客户编号：C901\r\n定位成功", ShadowToast.getTextOfLatestToast());
		assertEquals("120.15", c.optString("xset"));
		assertEquals("30.25", c.optString("yset"));
		String log = new String(Files.readAllBytes(new File(Variables.PATH, "定位坐标记录.txt").toPath()), "UTF-8");
		assertTrue(log, log.contains("客户编号:C901\t客户名称:湖滨茶行\t客户坐标:120.15\t30.25"));
	}

	/**
	 * Rules: a customer without a phone number opens no number list; with the server gone the
	 * re-geotag fails and the customer is marked for the background upload (status 1).
	 */
	@Test
	public void addressBookRules() throws Exception {
		ErpServer erp = Fixture.erp();
		erp.insert("khzl", customer("C902", "湖滨书店", ""));
		erp.insert("khzl", customer("C903", "湖滨茶社", ""));
		MainActivity main = Fixture.ready();
		SyssetConn.syssetSave("khzlitem", 0L, "1", main, LSXSD.F);
		ListView list = contacts(main, "湖滨");
		ContactsActivity contacts = (ContactsActivity) list.getContext();
		// 每页 1 条: 滚到底部, 第二页按同一中文查询载入
		assertEquals(1, list.getAdapter().getCount());
		contacts.onScroll(list, 0, 1, 1);
		contacts.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		shadowOf(contacts).clearNextStartedActivities();
		list.performItemClick(row, 0, 0);
		assertNull(shadowOf(contacts).getNextStartedActivity());

		erp.stop();
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		confirm();
		LSXSD.setGPS("120.15,30.25");
		waitToast("定位");
		assertEquals("定位失败当前网络不可用或者服务器连接不通", ShadowToast.getTextOfLatestToast());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(LSXSD.F.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor st = db.rawQuery("select status from khzl where khbh = ?", new String[] { "C902" })) {
			assertTrue(st.moveToFirst());
			assertEquals(1, st.getInt(0));
		} finally {
			db.close();
		}
	}

	/**
	 * 图像采集, customer picked by name, photo taken, note typed, 提交: the imagedb row is kept
	 * (marked sent) and the server has the photo with its customer (reply 1, 上传成功).
	 */
	@Test
	public void fieldPhotoUploaded() throws Exception {
		ErpServer erp = Fixture.erp();
		CameraTextActivity camera = photoTaken(Fixture.ready());
		Fixture.type(camera, R.id.camera_bznr, "门头照");
		camera.findViewById(R.id.tjButton).performClick();
		waitToast("上传成功");

		JSONObject up = erp.rows("txcj").get(0);
		assertEquals("KHC001", up.optString("khuni"));
		assertEquals("C001", up.optString("khbh"));
		assertEquals("门头照", up.optString("bznr"));
		assertEquals("张三", up.optString("zdr"));
		assertTrue(up.optString("photo").length() > 0);
		List<Txcj> sent = SetCameraService.find(LSXSD.F, "0");
		assertEquals(1, sent.size());
		assertEquals(up.optString("uni"), sent.get(0).getUni());
	}

	/** Rule: with the server gone the photo stays on the handset as pending (status 1) for the background upload. */
	@Test
	public void fieldPhotoKeptWhenServerGone() throws Exception {
		ErpServer erp = Fixture.erp();
		CameraTextActivity camera = photoTaken(Fixture.ready());
		erp.stop();
		camera.findViewById(R.id.tjButton).performClick();
		waitToast("上传失败，系统将在后台上传");
		assertTrue(erp.rows("txcj").isEmpty());
		List<Txcj> pending = SetCameraService.find(LSXSD.F, "1");
		assertEquals(1, pending.size());
		assertEquals("C001", pending.get(0).getClient().getKhbh());
	}

	/** 主菜单 销售类 → 销售出库 → the 新客户 tab, once the dispatch app's fix has filled in the position. */
	private static NewClientActivity newClientTab(MainActivity main) {
		Fixture.clickTile(main, "销售类");
		Intent lb = shadowOf(main).getNextStartedActivityForResult().intent;
		MainLB_FKActivity sales = Robolectric.buildActivity(MainLB_FKActivity.class, lb).setup().get();
		Fixture.clickTile(sales, "销售出库");
		Intent k = shadowOf(sales).getNextStartedActivityForResult().intent;
		KHXZActivity khxz = Robolectric.buildActivity(KHXZActivity.class, k).setup().get();
		final NewClientActivity nc = Fixture.tab(khxz, "新客户");
		LSXSD.setGPS("120.55,30.45"); // the dispatch app's fix
		Fixture.waitFor(() -> ((TextView) nc.findViewById(R.id.newclient_xsetEdit)).getText().length() > 0, "position");
		return nc;
	}

	/** 主菜单 通讯录, the search typed and Enter pressed: the customer list. */
	private static ListView contacts(MainActivity main, String search) {
		Fixture.clickTile(main, "通讯录");
		ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		Fixture.type(contacts, R.id.contacts_numberEdit, search);
		View box = contacts.findViewById(R.id.contacts_numberEdit);
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Fixture.idle();
		return (ListView) contacts.findViewById(R.id.contacts_lv);
	}

	/** 主菜单 图像采集, customer 阳光超市 picked by name (ClientActivity), a photo taken: time and position shown. */
	static CameraTextActivity photoTaken(MainActivity main) throws Exception {
		Fixture.clickTile(main, "图像采集");
		CameraTextActivity camera = Robolectric.buildActivity(CameraTextActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		Fixture.type(camera, R.id.camera_khmc, "阳光");
		camera.findViewById(R.id.camera_khmc).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
		ClientActivity clients = Robolectric.buildActivity(ClientActivity.class, pick.intent).setup().get();
		Fixture.result(camera, pick, clients);
		assertEquals("阳光超市", ((TextView) camera.findViewById(R.id.camera_khmc)).getText().toString());

		camera.findViewById(R.id.ivTest).performClick();
		ShadowActivity.IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// the system camera's part: a JPEG written where the app asked
		Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null);
		waitToast("您的坐标信息是");
		assertFalse(new File(out.getPath()).exists());
		return camera;
	}

	/** A customer row for the ERP stand-in, of the sales rep 张三. */
	private static JSONObject customer(String khbh, String khmc, String lxdh) throws Exception {
		return new JSONObject().put("khbh", khbh).put("khmc", khmc).put("pym", khbh).put("lxr", "钱九")
				.put("lxdh", lxdh).put("khdz", "湖滨路9号").put("jgfsxh", "1").put("ywy", "张三")
				.put("xset", "120.00").put("yset", "30.00").put("status", 0);
	}

	private static JSONObject customer(ErpServer erp, String khmc) {
		for (JSONObject r : erp.rows("khzl")) {
			if (r.optString("khmc").equals(khmc)) {
				return r;
			}
		}
		throw new AssertionError("no customer " + khmc);
	}

	private static void waitToast(String part) {
		Fixture.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().contains(part), "toast " + part);
	}

	/** Clicks the positive button of the dialog just shown. */
	private static void confirm() {
		Fixture.idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Fixture.idle();
	}
}
