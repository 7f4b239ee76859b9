package com.selnonia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.CXFS;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.KeySet;
import com.selnonia.model.Sysset;
import com.selnonia.model.Systemset;
import com.selnonia.service.DBOpenHelper;
import com.selnonia.service.GetSQLdatebase;
import com.selnonia.service.SetCXFSService;
import com.selnonia.service.SetFkCXFSService;
import com.selnonia.service.SetKeySetService;
import com.selnonia.service.SyssetService;
import com.selnonia.service.XTUSERService;
import com.selnonia.service.XTZTService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.util.List;

import standin.ErpServer;

/**
 * Local set-up jobs: the admin password, a new account set, the handset profile,
 * and the behaviour and display options. Each set-up screen opens with the Intent that
 * MountListActivity gives its tab. Robolectric does not start a TabActivity's child screens. The
 * rows that connecting would have stored are saved here through the app's own services.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupJobsTest {

	/**
	 * Read once for the class; its parent folder is the swgl folder that startProgram empties.
	 */
	private static final File XT = Variables.XT;
	private Application app;
	private ErpServer erp;

	/**
	 * The app's static fields (XT, LSXSD.F) keep the external storage folder they first saw. Each
	 * test points external storage at that same folder and starts with an empty swgl. The launcher
	 * then builds sysset.db, as it does when the program starts.
	 */
	@Before
	public void startProgram() {
		// External storage is set to swgl's parent, so the app's fixed paths lead back to these
		// same files.
		File swgl = XT.getParentFile();
		ShadowEnvironment.setExternalStorageDirectory(swgl.getParentFile().toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// listFiles is null when the folder is missing, and then nothing is deleted.
		File[] old = swgl.listFiles();
		if (old != null) {
			for (File f : old) {
				f.delete();
			}
		}
		app = RuntimeEnvironment.getApplication();
		// The launcher run is what creates the settings database the tests write into.
		Robolectric.buildActivity(GoinActivity.class).setup();
		// With no connection stored yet the launcher opens the set-up tabs (MountListActivity).
		shadowOf(app).clearNextStartedActivities();
	}

	@After
	public void stopErp() {
		if (erp != null) {
			erp.stop();
		}
	}

	// ---- device-setup admin password ----

	@Test
	public void adminPasswordGuardsSetup() {
		// The admin password 8866 is stored as SUPERPDA's cValue.
		SyssetConn.syssetSave("SUPERPDA", 0L, "8866", app, XT);

		MountActivity mount = open(MountActivity.class);
		PassActivity pass = next(mount, PassActivity.class);
		type(pass, R.id.pass_password_olded, "1234");
		click(pass, R.id.pass_resultBtn);
		// The wrong password only shows a toast; MountActivity learns of it through the result
		// answer passes on.
		assertEquals("密码输入错误,请重试!", ShadowToast.getTextOfLatestToast());
		answer(mount, pass);
		// The refused result closes the set-up screen.
		assertTrue(mount.isFinishing());

		mount = open(MountActivity.class);
		pass = next(mount, PassActivity.class);
		type(pass, R.id.pass_password_olded, "8866");
		click(pass, R.id.pass_resultBtn);
		answer(mount, pass);
		// The right password leaves the set-up screen open.
		assertFalse(mount.isFinishing());

		pass = changePassword("8866", "5577", "5577");
		assertTrue(pass.isFinishing());
		// The change is saved under SUPERPDA and is what guards the next opening.
		assertEquals("5577", xt("SUPERPDA").getcValue());
		pass = next(open(MountActivity.class), PassActivity.class);
		type(pass, R.id.pass_password_olded, "5577");
		click(pass, R.id.pass_resultBtn);
		// A correct password puts result 1 in the result intent.
		assertEquals(1, shadowOf(pass).getResultIntent().getIntExtra("result", 0));
	}

	@Test
	public void noStoredPasswordOpensSetupUnguarded() {
		MountActivity mount = open(MountActivity.class);
		// With no SUPERPDA stored, no password screen is started.
		assertNull(shadowOf(mount).getNextStartedActivity());
	}

	@Test
	public void changeRefusedOnWrongOldOrUnequalNew() {
		SyssetConn.syssetSave("SUPERPDA", 0L, "8866", app, XT);
		PassActivity pass = changePassword("0000", "5577", "5577");
		assertEquals("原始密码不对,请核对!", ShadowToast.getTextOfLatestToast());
		assertFalse(pass.isFinishing());
		pass = changePassword("8866", "5577", "5578");
		assertEquals("新密码不一致,请重试!", ShadowToast.getTextOfLatestToast());
		assertFalse(pass.isFinishing());
		// Both refusals leave the stored password as it was.
		assertEquals("8866", xt("SUPERPDA").getcValue());
	}

	// ---- add an account set ----

	@Test
	public void newAccountSetDbWithPartcode() throws Exception {
		lanErp();
		erp.insert("xtzt", new JSONObject().put("uni", "Z1").put("sysname", "总公司").put("dataname", "zgs"));
		erp.insert("xtzt", new JSONObject().put("uni", "Z2").put("sysname", "分公司").put("dataname", "fgs"));
		erp.insert("user", new JSONObject().put("uni", "U7").put("usercode", "7").put("username", "王五")
				.put("systype", "0").put("sysname", "分公司").put("userforzl", "U7").put("userphone", "")
				.put("ndj", 0).put("gdj", 0).put("zt", "fgs"));
		// The local account-set list holds only Z2 before the new one is added.
		new XTZTService().save("Z2", "分公司", "fgs");

		NewZT newzt = addAccountSet("12");
		assertEquals("帳套增加完毕", ShadowToast.getTextOfLatestToast());
		assertTrue(newzt.isFinishing());
		// The new database is named after the account set's dataname and lies in swgl.
		File fgs = new File(XT.getParentFile(), "fgs.db");
		assertEquals(12, SyssetService.find("PARTCODE", fgs).getnValue());
		assertEquals("王五", new XTUSERService().find("U7", fgs).getUsername());
		List<Systemset> zts = new XTZTService().find(false);
		assertEquals(2, zts.size());
	}

	@Test
	public void emptyDepartmentCodeCreatesNothing() throws Exception {
		lanErp();
		new XTZTService().save("Z2", "分公司", "fgs");
		NewZT newzt = addAccountSet("");
		// An empty code keeps NewZT open and creates no database.
		assertFalse(newzt.isFinishing());
		assertFalse(new File(XT.getParentFile(), "fgs.db").exists());
	}

	@Test
	public void nonNumericDepartmentCodeSavesZero() throws Exception {
		lanErp();
		new XTZTService().save("Z2", "分公司", "fgs");
		addAccountSet("A1");
		// A code that is not a number is stored as 0.
		assertEquals(0, SyssetService.find("PARTCODE", new File(XT.getParentFile(), "fgs.db")).getnValue());
	}

	// ---- handset profile ----

	@Test
	public void handsetProfileSaved() {
		// Two Wi-Fi names, each followed by ';'.
		SyssetConn.syssetSave("GSWL", 0L, "Office;Guest;", app, XT);
		MountBBActivity bb = open(MountBBActivity.class);
		click(bb, R.id.mountfile_PDAradio);
		assertEquals(0, xt("PdaOrPhone").getnValue());
		assertEquals(0, xt("PDALX").getnValue());
		click(bb, R.id.mountfile_custom);
		// Choosing custom also starts KeySetActivity, opened next.
		assertEquals(1, xt("PDALX").getnValue());

		KeySetActivity keys = next(bb, KeySetActivity.class);
		View f1 = row(keys, R.id.myList, 0);
		// Key code 131 is KeyEvent.KEYCODE_F1; pressing it in F1's field stores it for F1.
		f1.findViewById(R.id.keyset_item_et).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 131));
		assertEquals(131, SetKeySetService.find("F1").getValue());
		// Setting one key leaves eleven key rows in the store.
		assertEquals(11, new SetKeySetService().find().size());
		f1.findViewById(R.id.keyset_item_ibn).performClick();
		DialogMessageActivity help = next(keys, DialogMessageActivity.class);
		assertEquals("功能键F1", ((TextView) help.findViewById(R.id.dialogmessage_tv)).getText().toString());

		click(bb, R.id.mountfile_MenuPhoneradio);
		assertEquals(0, xt("MENU").getnValue());

		click(bb, R.id.mountbb_nwbt);
		ListView wl = (ListView) bb.findViewById(R.id.mountbb_nbwl);
		assertEquals(2, wl.getAdapter().getCount());
		// Clicking the second of the two entries leaves GSWL as "Office;".
		shadowOf(wl).performItemClick(1);
		assertEquals("Office;", xt("GSWL").getcValue());
	}

	@Test
	public void reopenShowsStoredChoicesWithoutKeySetup() {
		SyssetConn.syssetSave("PdaOrPhone", 0L, "", app, XT);
		SyssetConn.syssetSave("PDALX", 1L, "", app, XT);
		SyssetConn.syssetSave("MENU", 0L, "", app, XT);
		MountBBActivity bb = open(MountBBActivity.class);
		assertTrue(checked(bb, R.id.mountfile_PDAradio));
		assertTrue(checked(bb, R.id.mountfile_custom));
		assertTrue(checked(bb, R.id.mountfile_MenuPhoneradio));
		// With choices already stored, reopening starts no key set-up screen.
		assertNull(shadowOf(bb).getNextStartedActivity());
	}

	@Test
	public void keySetupShowsStoredKeys() {
		SetKeySetService keys = new SetKeySetService();
		// The key rows must exist before F1 can be found and changed.
		keys.createKeySet();
		KeySet f1 = SetKeySetService.find("F1");
		f1.setValue(131);
		keys.transaction(f1);
		KeySetActivity screen = open(KeySetActivity.class);
		assertEquals("131", ((EditText) row(screen, R.id.myList, 0).findViewById(R.id.keyset_item_et)).getText().toString());
	}

	// ---- behaviour and display options ----

	@Test
	public void optionsSaved() {
		accountDb();
		MountXSActivity xs = open(MountXSActivity.class);
		type(xs, R.id.mountxs_ckkw, "K01");
		click(xs, R.id.mountfile_scxg_s);
		type(xs, R.id.mountxs_dyls, "30");
		// "." alone is typed first, then ".5", which is stored as "0.5".
		type(xs, R.id.mountxs_cbfyed, ".");
		type(xs, R.id.mountxs_cbfyed, ".5");
		assertEquals("0.5", SyssetService.find("FBFY", LSXSD.F).getcValue());
		assertEquals("K01", SyssetService.find("MRKW", LSXSD.F).getcValue());
		assertEquals(1, SyssetService.find("SCXG", LSXSD.F).getnValue());
		// DYZX goes to XT, while the other options here go to the account database LSXSD.F.
		assertEquals(30, xt("DYZX").getnValue());

		click(xs, R.id.mountfile_cpthButton);
		ItemsTestActivity items = next(xs, ItemsTestActivity.class);
		type(items, R.id.item_itemEdit, "20");
		click(items, R.id.item_referButton);
		assertEquals("20", SyssetService.find("cpzlitems", LSXSD.F).getcValue());

		click(xs, R.id.mountfile_cdButtonButton);
		MenuSetUpActivity menu = next(xs, MenuSetUpActivity.class);
		Spinner types = (Spinner) menu.findViewById(R.id.menusetup_spinner);
		for (int i = 0; i < types.getAdapter().getCount(); i++) {
			assertNotNull(((CXFS) types.getAdapter().getItem(i)).getValuech()); // 即送即退 (JSTH) 也有名字
		}
		showButtons(menu, "XSCK");
		// Unticking row 0, which the check below finds as 回收包装物, sets its checks to 0 once
		// confirmed.
		row(menu, R.id.menusetup_list, 0).findViewById(R.id.cxfs_itemcb).performClick();
		click(menu, R.id.menusetup_result);
		assertEquals(0, button("XSCK", "回收包装物").getChecks());

		click(xs, R.id.mountfile_kqywytoggleButton);
		// Switching the toggle on stores DYWY 1 and starts the clerk screen.
		assertEquals(1, SyssetService.find("DYWY", LSXSD.F).getnValue());
		DYWYActivity dywy = next(xs, DYWYActivity.class);
		type(dywy, R.id.dywy_ywyname, "张三");
		click(dywy, R.id.dywy_queding);
		click(dywy, R.id.dywy_result);
		assertEquals("张三", SyssetService.find("DYWYNAME", LSXSD.F).getcValue());
		answer(xs, dywy);
		// With a clerk saved, the toggle stays on after the result comes back.
		assertTrue(checked(xs, R.id.mountfile_kqywytoggleButton));
	}

	@Test
	public void printClerksNeedAnAdministrator() {
		// Only the tables are made, with no administrator stored.
		new DBOpenHelper().onCreate(LSXSD.F);
		MountXSActivity xs = open(MountXSActivity.class);
		click(xs, R.id.mountfile_kqywytoggleButton);
		assertEquals("未找到管理员信息，您无权设置", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(xs).getNextStartedActivity());
		// DYWY stays 0.
		assertEquals(0, SyssetService.find("DYWY", 0, null, LSXSD.F).getnValue());
	}

	@Test
	public void emptyClerkListSwitchesPrintingOff() {
		accountDb();
		MountXSActivity xs = open(MountXSActivity.class);
		click(xs, R.id.mountfile_kqywytoggleButton);
		DYWYActivity dywy = next(xs, DYWYActivity.class);
		click(dywy, R.id.dywy_result);
		answer(xs, dywy);
		// Confirming with no clerk switches printing off again.
		assertFalse(checked(xs, R.id.mountfile_kqywytoggleButton));
		assertEquals(0, SyssetService.find("DYWY", LSXSD.F).getnValue());
	}

	@Test
	public void fixedMenuButtonStaysOn() {
		accountDb();
		MenuSetUpActivity menu = open(MenuSetUpActivity.class);
		showButtons(menu, "XSCK");
		row(menu, R.id.menusetup_list, 3).findViewById(R.id.cxfs_itemcb).performClick();
		// Row 3 (上传数据) cannot be unticked; after confirming its checks are still 1.
		assertEquals("此项不可以关闭", ShadowToast.getTextOfLatestToast());
		click(menu, R.id.menusetup_result);
		assertEquals(1, button("XSCK", "上传数据").getChecks());
	}

	// ---- shared steps ----

	/** Opens a set-up tab's screen with the Intent MountListActivity gives it (no extras). */
	private <T extends Activity> T open(Class<T> screen) {
		// Same as MountListActivity's tab intent: no extras.
		return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
	}

	/** Opens the screen that from has just started, with the Intent it was given. */
	private <T extends Activity> T next(Activity from, Class<T> screen) {
		// Takes the intent from's started-screen list, so each call gets the next one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Hands the result that screen finished with back to caller. */
	private static void answer(Activity caller, Activity screen) {
		// The screen's own intent is passed back as the request it answers.
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static boolean checked(Activity a, int id) {
		return ((CompoundButton) a.findViewById(id)).isChecked();
	}

	private static View row(Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		// populateItems builds the row views, so getChildAt finds the row at this position.
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	private static Sysset xt(String name) {
		return SyssetService.find(name, XT);
	}

	/** PassActivity in change mode (extra pass=1): old, new and repeated password, then confirm. */
	private PassActivity changePassword(String old, String password, String repeat) {
		// Extra pass=1 opens the screen in change mode instead of asking for the password.
		PassActivity pass = Robolectric.buildActivity(PassActivity.class,
				new Intent(app, PassActivity.class).putExtra("pass", 1)).setup().get();
		type(pass, R.id.pass_password_olded, old);
		type(pass, R.id.pass_passworded, password);
		type(pass, R.id.pass_password2ed, repeat);
		click(pass, R.id.pass_resultBtn);
		return pass;
	}

	/**
	 * The ERP stand-in on the company LAN, as connecting leaves it: WIFIIP/WIFIPORT, and the
	 * Wi-Fi the handset is on listed in GSWL.
	 */
	private void lanErp() throws Exception {
		erp = new ErpServer();
		// Port 0 is passed and the returned port is stored as WIFIPORT's nValue.
		int port = erp.start(0);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setSSID("Office");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		SyssetConn.syssetSave("WIFIIP", 0L, "localhost", app, XT);
		SyssetConn.syssetSave("WIFIPORT", port, "", app, XT);
		// GSWL then names the current Wi-Fi, so the handset counts as on the company LAN.
		SyssetConn.syssetSave("GSWL", 0L, wifi.getSSID() + ";", app, XT);
	}

	/** MountBBActivity 自由主题 → NewZT: picks the first account set, types the code, confirms. */
	private NewZT addAccountSet(String partcode) {
		MountBBActivity bb = open(MountBBActivity.class);
		click(bb, R.id.mountbb_newbt);
		NewZT newzt = next(bb, NewZT.class);
		// Runs what NewZT posted on start before the code is typed.
		ShadowLooper.idleMainLooper();
		type(newzt, R.id.newzt_bm_lbcodeEdit, partcode);
		click(newzt, R.id.newzt_resultBt);
		return newzt;
	}

	/**
	 * The account database as connecting and the first download leave it: its tables, the
	 * administrator in DATABASEDB and in user, and the menu buttons in kdbutton.
	 */
	private void accountDb() {
		new DBOpenHelper().onCreate(LSXSD.F);
		// Both the account database and the file GetSQLdatebase gives get their tables.
		new DBOpenHelper().onCreate(GetSQLdatebase.getFile());
		FoxkingsetUserpass admin = new FoxkingsetUserpass();
		admin.setUni("U1");
		admin.setUsername("管理员");
		new XTUSERService().save(admin, GetSQLdatebase.getFile());
		// DATABASEDB lists the administrator U1, which the clerk screen looks for.
		SyssetConn.syssetSave("DATABASEDB", 0L, "U1;", app, LSXSD.F);
		// The menu buttons are written to XT, where button() reads them.
		new SetFkCXFSService().InsertDJ(XT);
	}

	/** Selects the document type in the menu set-up spinner. */
	private static void showButtons(MenuSetUpActivity menu, String status) {
		Spinner spinner = (Spinner) menu.findViewById(R.id.menusetup_spinner);
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			// The last item whose status matches is selected, without animation.
			if (((CXFS) spinner.getAdapter().getItem(i)).getStatus().equals(status)) {
				spinner.setSelection(i, false);
			}
		}
		// Runs what the selection posted before the caller reads the list.
		ShadowLooper.idleMainLooper();
	}

	private static CXFS button(String status, String value) {
		// The first button of that document type with this value, or null if there is none.
		for (CXFS b : SetCXFSService.getStringList(status, XT)) {
			if (b.getValue().equals(value)) {
				return b;
			}
		}
		return null;
	}
}
