package com.selnonia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Txcj;
import com.selnonia.service.CreateXY;
import com.selnonia.service.SetCameraService;
import com.selnonia.testing.Fixture;

import java.awt.image.BufferedImage;
import java.io.File;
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
	}

	/** C1: 销售类 → 销售出库 → tab 新客户, typed and 提交新客户: the server keeps the customer, the handset its row. */
	@Test
	public void c1_newCustomerUploaded() throws Exception {
		ErpServer erp = Fixture.erp();
		NewClientActivity nc = newClientTab(Fixture.ready());
		Fixture.type(nc, R.id.newclient_khmcEdit, "新开杂货店");
		Fixture.type(nc, R.id.newclient_khdhEdit, "13912345678");
		Fixture.type(nc, R.id.newclient_khdzEdit, "北街8号");
		Fixture.type(nc, R.id.newclient_khlxrEdit, "周八");
		nc.findViewById(R.id.newclient_tjxkhButton).performClick();
		confirm();
		Fixture.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().contains("您的临时编号为"), "upload");
		JSONObject c = null;
		for (JSONObject r : erp.rows("khzl")) {
			if (r.optString("khmc").equals("新开杂货店")) {
				c = r;
			}
		}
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
	 * C2: 通讯录, search a customer, tap it: its numbers, 拨号 dials; long-press 确认: the fix the
	 * dispatch app gives is sent to the server as the customer's coordinates.
	 */
	@Test
	public void c2_addressBookDialsAndGeotags() throws Exception {
		ErpServer erp = Fixture.erp();
		JSONObject c = erp.insert("khzl", new JSONObject().put("khbh", "C901").put("khmc", "湖滨茶行")
				.put("pym", "HBCH").put("lxr", "钱九").put("lxdh", "13911112222,13933334444").put("khdz", "湖滨路9号")
				.put("jgfsxh", "1").put("ywy", "张三").put("xset", "120.00").put("yset", "30.00").put("status", 0));
		MainActivity main = Fixture.ready();
		Fixture.clickTile(main, "通讯录");
		ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		Fixture.type(contacts, R.id.contacts_numberEdit, "湖滨");
		View box = contacts.findViewById(R.id.contacts_numberEdit);
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Fixture.idle();
		ListView list = (ListView) contacts.findViewById(R.id.contacts_lv);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		list.performItemClick(row, 0, 0);
		DialogDBClientActivity numbers = Robolectric.buildActivity(DialogDBClientActivity.class,
				shadowOf(contacts).getNextStartedActivity()).setup().get();
		ListView nl = (ListView) numbers.findViewById(R.id.dialogclient_list);
		assertEquals(2, nl.getAdapter().getCount());
		nl.getAdapter().getView(1, null, nl).findViewById(R.id.dialogclient_item_ddh).performClick();
		Intent call = shadowOf(numbers).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13933334444", call.getDataString());

		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		confirm();
		LSXSD.setGPS("120.15,30.25"); // the dispatch app's fix
		Fixture.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().contains("定位"), "upload");
		assertEquals("客户编号：C901\r\n定位成功", ShadowToast.getTextOfLatestToast());
		assertEquals("120.15", c.optString("xset"));
		assertEquals("30.25", c.optString("yset"));
	}

	/**
	 * C3: 图像采集, customer picked by name, photo taken, note typed, 提交: the imagedb row is kept
	 * and the server has the photo with its customer (reply 1, 上传成功).
	 */
	@Test
	public void c3_fieldPhotoUploaded() throws Exception {
		ErpServer erp = Fixture.erp();
		MainActivity main = Fixture.ready();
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
		takePhoto((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null);
		Fixture.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().startsWith("您的坐标信息是"), "time and position");
		Fixture.type(camera, R.id.camera_bznr, "门头照");
		camera.findViewById(R.id.tjButton).performClick();
		Fixture.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), "upload");

		JSONObject up = erp.rows("txcj").get(0);
		assertEquals("KHC001", up.optString("khuni"));
		assertEquals("C001", up.optString("khbh"));
		assertEquals("门头照", up.optString("bznr"));
		assertEquals("张三", up.optString("zdr"));
		assertTrue(up.optString("photo").length() > 0);
		List<Txcj> kept = SetCameraService.find(LSXSD.F, "0");
		assertEquals(1, kept.size());
		assertEquals(up.optString("uni"), kept.get(0).getUni());
	}

	/** 主菜单 销售类 → 销售出库 → the 新客户 tab. */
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

	/** The system camera's part: a JPEG written where the app asked. */
	private static void takePhoto(Uri out) throws Exception {
		BufferedImage img = new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB);
		ImageIO.write(img, "jpg", new File(out.getPath()));
	}

	/** Clicks 确认 on the dialog just shown. */
	private static void confirm() {
		Fixture.idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Fixture.idle();
	}
}
