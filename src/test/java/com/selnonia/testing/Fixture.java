package com.selnonia.testing;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.selnonia.Activity.DialogDBActivity;
import com.selnonia.Activity.GoinActivity;
import com.selnonia.Activity.MainActivity;
import com.selnonia.Activity.MountActivity;
import com.selnonia.Activity.MountListActivity;
import com.selnonia.Activity.R;
import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Sysset;
import com.selnonia.service.SyssetService;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.ErpServer;

/**
 * The shared starting point of the job tests: a handset connected to the ERP stand-in, synced
 * and logged in, each step through the app's own screens the way a user runs it.
 * Call inside a Robolectric test; call {@link #stop()} in @After.
 */
public final class Fixture {

	/** The company Wi-Fi the handset is on (accepted into GSWL on the set-up screen). */
	public static final String SSID = "CompanyLAN";
	public static final String MAC = "02:00:00:00:00:01";
	/** Machine number (JQH) and department typed on the set-up screen. */
	public static final String JQH = "PDA01";
	public static final String BM = "01";
	/** How long a step may take (socket threads, AsyncTasks). */
	public static final long TIMEOUT_MS = 30000;

	private static ErpServer erp;
	private static MainActivity main;
	/** The download window the main menu opened by itself at a user's first login. */
	private static ShadowActivity.IntentForResult pending;

	private Fixture() {
	}

	/** The ERP stand-in of this test: seed loaded, listening on loopback. Also gives the test a fresh handset. */
	public static ErpServer erp() {
		if (erp == null) {
			freshHandset();
			try {
				ErpServer s = new ErpServer();
				s.load(new File("stubs/seed.json"));
				s.start(0);
				erp = s;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return erp;
	}

	/** 挂接 from the login screen, typing 127.0.0.1 and the stand-in's port; fails unless 连接服务器成功. */
	public static void connect() {
		String t = mount();
		if (!"连接服务器成功".equals(t)) {
			fail("connect: " + t);
		}
	}

	/**
	 * The set-up screen of 挂接 (登录 → 挂接 → 网络设置): accepts the Wi-Fi as company LAN, types
	 * 127.0.0.1, the stand-in's port, department {@link #BM} and machine number {@link #JQH}, saves;
	 * returns the toast that reports the result.
	 */
	public static String mount() {
		erp();
		GoinActivity goin = Robolectric.buildActivity(GoinActivity.class, launcher()).setup().get();
		Intent mountList = shadowOf(goin).getNextStartedActivity();
		MountListActivity list = Robolectric.buildActivity(MountListActivity.class, mountList).setup().get();
		final MountActivity mount = (MountActivity) tab(list, "Wite");
		Sysset gswl = SyssetService.find("GSWL", Variables.XT);
		if (gswl == null || !gswl.getcValue().contains(SSID)) {
			// 进入时询问是否把当前 Wi-Fi 设成公司内部网络: 确认
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(),
					"GSWL question");
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		}
		type(mount, R.id.mount_zhuserverEdit, "127.0.0.1");
		type(mount, R.id.mount_fuserverEdit, String.valueOf(erp.getPort()));
		type(mount, R.id.mount_bmEdit, BM);
		type(mount, R.id.mount_jqhEdit, JQH);
		ShadowToast.reset();
		mount.findViewById(R.id.mount_saveButton).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null, "connect result");
		String toast = ShadowToast.getTextOfLatestToast();
		if (mount.isFinishing()) {
			// 连接成功: 设置界面关闭 (连同所在的标签页), 回到登录界面
			list.finish();
			shadowOf(goin).receiveResult(mountList, Activity.RESULT_CANCELED, null);
			idle();
		}
		return toast;
	}

	/**
	 * Logs in through the login screen (account set and user picked in the spinners, password typed,
	 * 登录 clicked). Returns the main menu, or null when the login was refused (toast shows why).
	 * For a user who never downloaded, the main menu starts the full download; {@link #sync()} runs it.
	 */
	public static MainActivity login(String user, String password) {
		erp();
		GoinActivity goin = Robolectric.buildActivity(GoinActivity.class, launcher()).setup().get();
		select(goin, R.id.goin_userspinnerId, user);
		type(goin, R.id.goin_passwordEdit, password);
		goin.findViewById(R.id.goin_entryButton).performClick();
		idle();
		Intent next = shadowOf(goin).getNextStartedActivity();
		while (next != null && !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
			next = shadowOf(goin).getNextStartedActivity();
		}
		if (next == null) {
			return null;
		}
		main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Sysset done = SyssetService.find("DATABASEDB", LSXSD.F);
		if (done == null || !(";" + done.getcValue()).contains(";" + MyApplication.getUserpass().getUni() + ";")) {
			// 从未下载过的用户: 主界面自己开下载窗口
			waitFor(() -> (pending = nextForResult(main, DialogDBActivity.class)) != null, "first download window");
		}
		return main;
	}

	/**
	 * 同步资料: the download window run to its end, from the main menu of the logged-in user (张三 if
	 * nobody is): the window the main menu opened by itself for a first login, else the 同步资料 tile.
	 */
	public static DialogDBActivity sync() {
		if (main == null) {
			login("张三", "123");
		}
		ShadowActivity.IntentForResult started = pending;
		pending = null;
		if (started == null) {
			clickTile(main, "同步资料");
			started = nextForResult(main, DialogDBActivity.class);
		}
		DialogDBActivity dialog = Robolectric.buildActivity(DialogDBActivity.class, started.intent).setup().get();
		final Button qd = (Button) dialog.findViewById(R.id.dialogdb_qd);
		qd.performClick();
		waitFor(() -> qd.isEnabled(), "download");
		if (!"下载完成".equals(qd.getText().toString())) {
			fail("download: " + qd.getText());
		}
		qd.performClick();
		result(main, started, dialog);
		return dialog;
	}

	/** erp + connect + sync + login 张三. */
	public static MainActivity ready() {
		erp();
		connect();
		sync();
		return login("张三", "123");
	}

	/** Stops the stand-ins. */
	public static void stop() {
		if (erp != null) {
			erp.stop();
			erp = null;
		}
		main = null;
		pending = null;
	}

	// ---- helpers ----

	/** Runs what is due on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until cond holds (background threads keep going meanwhile). */
	public static void waitFor(BooleanSupplier cond, String what) {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (true) {
			idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Opens the tab of a TabActivity with the Intent its TabSpec carries. Robolectric cannot start
	 * child activities through LocalActivityManager, so the tab's activity runs on its own.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T tab(TabActivity host, String tag) {
		TabHost.TabSpec spec = ((ShadowTabHost) Shadow.extract(host.getTabHost())).getSpecByTag(tag);
		Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs the service the app started last with this class name or action (Robolectric only records
	 * startService): created and given the start command. Null when none was started.
	 */
	@SuppressWarnings("unchecked")
	public static Service runService(String classOrAction) {
		Context app = RuntimeEnvironment.getApplication();
		Intent found = null;
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (classOrAction.equals(i.getAction())
					|| i.getComponent() != null && classOrAction.equals(i.getComponent().getClassName())) {
				found = i;
			}
		}
		if (found == null) {
			return null;
		}
		try {
			String name = found.getComponent() != null ? found.getComponent().getClassName()
					: app.getPackageManager().resolveService(found, 0).serviceInfo.name;
			return Robolectric.buildService((Class<Service>) Class.forName(name), found).create().startCommand(0, 1).get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Clicks the tile with this label in a menu grid (main menu, category menus). */
	public static void clickTile(Activity a, String label) {
		GridView grid = (GridView) a.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			TextView t = (TextView) v.findViewById(R.id.night_item_tx);
			if (t.getText().toString().equals(label)) {
				grid.performItemClick(v, i, i);
				return;
			}
		}
		fail("no tile " + label);
	}

	/** Picks the spinner entry whose text is label. */
	public static void select(Activity a, int id, String label) {
		Spinner sp = (Spinner) a.findViewById(id);
		for (int i = 0; i < sp.getCount(); i++) {
			if (sp.getItemAtPosition(i).toString().equals(label)) {
				sp.setSelection(i);
				idle();
				return;
			}
		}
		fail("no entry " + label);
	}

	/**
	 * The next activity started for a result (by any activity; from is only the way to ask) that is of
	 * class c; those of other classes started before it are dropped.
	 */
	public static ShadowActivity.IntentForResult nextForResult(Activity from, Class<? extends Activity> c) {
		ShadowActivity.IntentForResult r;
		while ((r = shadowOf(from).getNextStartedActivityForResult()) != null) {
			if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(c.getName())) {
				return r;
			}
		}
		return null;
	}

	/** Hands a finished activity's result back to the activity that started it for a result. */
	public static void result(Activity caller, ShadowActivity.IntentForResult started, Activity finished) {
		assertTrue(finished.isFinishing());
		ShadowActivity f = shadowOf(finished);
		shadowOf(caller).receiveResult(started.intent, f.getResultCode(), f.getResultIntent());
		idle();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static Intent launcher() {
		Context app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/**
	 * A handset as after a fresh install: external storage mounted at the folder the app's paths
	 * (Variables.PATH, XT: fixed when first used in this JVM) point to, swgl/ empty, the app's cached settings forgotten, company Wi-Fi connected, a SIM in.
	 */
	private static void freshHandset() {
		File root = Variables.PATH.getParentFile();
		ShadowEnvironment.setExternalStorageDirectory(root.toPath());
		delete(Variables.PATH);
		Variables.PATH.mkdirs();
		resetStatics();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = ShadowWifiInfo.newInstance();
		shadowOf(wi).setSSID(SSID);
		shadowOf(wi).setMacAddress(MAC);
		shadowOf(wm).setConnectionInfo(wi);
		wm.setWifiEnabled(true);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimSerialNumber("89860000000000000001");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo lan = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, lan);
		shadowOf(cm).setActiveNetworkInfo(lan);
	}

	private static void delete(File f) {
		File[] l = f.listFiles();
		if (l != null) {
			for (File c : l) {
				delete(c);
			}
		}
		f.delete();
	}

	/** The app keeps settings in statics (one process per test run here): back to their first values. */
	private static void resetStatics() {
		Object[][] app = { { "f", null }, { "zt", null }, { "ywy", null }, { "byg", null }, { "sj", null },
				{ "kw", null }, { "deletezl", null }, { "menu", -1 }, { "YSDZH", -1 }, { "bbsb", -1 },
				{ "bbname", "" }, { "PdaOrPhone", -1 }, { "variables", -1 }, { "userpass", null },
				{ "downlowdj", null }, { "cptjsz", null }, { "cphbtjsz", null }, { "cpqbtjsz", null },
				{ "khtjsz", null }, { "khhbtjsz", null }, { "khqbtjsz", null }, { "phxq", -1 },
				{ "cpcxfs", null }, { "khcxfs", null }, { "khcxlxdh", 0 }, { "us", null }, { "jqh", null },
				{ "ds", null }, { "SEND", -1 }, { "kdgysxs", -1 }, { "jgfsxh_0to", -1 } };
		set(MyApplication.class, app);
		Object[][] ls = { { "F", null }, { "SCPARTCODE", 0 }, { "XZPARTCODE", 0 }, { "ZDSM", 0 }, { "PBHT", 0 },
				{ "ZDXZ", 0 }, { "_DBLock", 0 }, { "khbh", "" }, { "xsls", null } };
		set(LSXSD.class, ls);
		LSXSD.F = MyApplication.getF();
	}

	private static void set(Class<?> c, Object[][] values) {
		for (Object[] v : values) {
			try {
				Field f = c.getDeclaredField((String) v[0]);
				f.setAccessible(true);
				f.set(null, v[1]);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(c.getSimpleName() + "." + v[0], e);
			}
		}
	}
}
