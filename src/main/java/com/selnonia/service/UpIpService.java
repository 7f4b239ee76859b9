/*
 * Sticky service that, on every start, rearms a one-shot alarm that fires a service intent with
 * action com.selnonia.service.GETCPZL five minutes later. When external storage is mounted and
 * LSXSD.PBHT is 0, it collects download targets from per-user .db files under /swgl/. For each
 * Systemset from XTZTService.find(true), it reads the DATABASEDB setting, splits it on semicolons
 * and fills four index-aligned lists: the target name, its stored time, the data name and the
 * file. A worker thread then looks up a server address and, if one is found and targets exist,
 * runs a GetDownAsyncTask over those lists.
 */
package com.selnonia.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import com.selnonia.Application.MyApplication;
import com.selnonia.AsyncTask.GetDownAsyncTask;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.IPPost;
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Systemset;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.OPENGPRS;
import com.selnonia.utils.WIFIOrGPRS;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UpIpService extends Service implements Variables, ContenItems {

	/**
	 * 网络管理器
	 */
	private ConnectivityManager mCM;

	/**
	 * 通知栏管理器
	 */
	private NotificationManager nm;

	/**
	 * 定时器管理器
	 */
	private AlarmManager am;

	/**
	 * 定时启动本服务的意图
	 */
	private PendingIntent sender;

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mCM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// FLAG_UPDATE_CURRENT lets later creates reuse the same PendingIntent, so
		// am.cancel(sender) matches an alarm set by an earlier instance.
		Intent intent = new Intent("com.selnonia.service.GETCPZL");
		sender = PendingIntent.getService(UpIpService.this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 5 * 60 * 1000 = 300000 ms, five minutes.
		long syncWindows = 5 * 60 * 1000;
		// Cancelling first keeps at most one pending alarm, so repeated starts push the next
		// firing later instead of stacking alarms.
		am.cancel(sender);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + syncWindows, sender);	
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			switch (LSXSD.PBHT) {
			case 0:
				final XTZTService xtzt = new XTZTService();
				final List<Systemset> systemsets = xtzt.find(true);
				final List<String> userdb = new ArrayList<String>();
				final List<String> userdbname = new ArrayList<String>();
				final List<String> userdbtime = new ArrayList<String>();
				final List<File> userfilename = new ArrayList<File>();
				for (Systemset systemset : systemsets) {
					DBOpenHelper open = new DBOpenHelper();
					// The window passed to GetTime.getTime is 5 * 24 * 60 * 60 * 1000 = 432000000
					// ms, five days; find falls back to today's date when USERDATETIME has no row.
					if (!GetTime.getTime(SyssetService.find("USERDATETIME", 0,
							GetTime.getDate(0), XT).getcValue(),
							GetTime.getDate(0), new SimpleDateFormat(
									"yyyy-MM-dd", Locale.CHINA), false,
							(long) 5 * 24 * 60 * 60 * 1000)) {
						// syssetSave writes today's date only when getTime returned false and the
						// stored USERDATETIME equals today's date.
						if (SyssetService.find("USERDATETIME", 0,
								GetTime.getDate(0), XT).getcValue()
								.equals(GetTime.getDate(0))) {
							SyssetConn.syssetSave("USERDATETIME", 0,
									GetTime.getDate(0), UpIpService.this,
									XT);
						}
					}
					// Targets are collected for this user only when isCreate returns false for the
					// user's .db path.
					if (!open.isCreate(new File(Environment
							.getExternalStorageDirectory().getPath()
							+ "/swgl/" + systemset.getDataname() + ".db"))) {
						String datadb = SyssetService.find(
								"DATABASEDB",
								0,
								"",
								new File(Environment
										.getExternalStorageDirectory()
										.getPath()
										+ "/swgl/"
										+ systemset.getDataname() + ".db"))
								.getcValue();
						// An empty DATABASEDB, which is also the default when the row is missing,
						// adds nothing. A value of "a;b" adds two entries to each of the four
						// lists.
						if (!datadb.equals("")) {
							String[] datadbs = datadb.split(";");
							for (String string : datadbs) {
								userdb.add(string);
								// Each target's time is the cvalue stored under the target's own
								// name in the same file, or "" if that row is absent.
								userdbtime
										.add(SyssetService
												.find(string, 0, "",
														new File(
																Environment
																		.getExternalStorageDirectory()
																		.getPath()
																		+ "/swgl/"
																		+ systemset
																				.getDataname()
																		+ ".db"))
												.getcValue());
								userdbname.add(systemset.getDataname());
								userfilename
										.add(new File(Environment
												.getExternalStorageDirectory()
												.getPath()
												+ "/swgl/"
												+ systemset.getDataname()
												+ ".db"));
							}
						}
					}
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						NetworkInfo mWifi = mCM
								.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						// OPENGPRS.gprsEnabled(true, ...) is called only when Wi-Fi is not
						// connected, before the server lookup.
						if (!mWifi.isConnected()) {
							OPENGPRS.gprsEnabled(true, mCM);
						}
						// userdbname grows in step with userdb, so both size checks pass or fail
						// together.
						if (userdb.size() > 0 && userdbname.size() > 0) {
							IPPost ippost = WIFIOrGPRS.getNameOrPort(
									UpIpService.this, true, 1);
							if(ippost != null){
								SocketCon con = new SocketCon();
								con.setIppost(ippost);
								con.setPartcode(LSXSD.XZPARTCODE + "");
								String jqh = SyssetService
										.find("JQH", 0, "", XT)
										.getcValue();
								con.setIphone(jqh);
								// The task is created on a plain worker thread, so a Looper is
								// prepared there first; each start makes a new thread, so prepare
								// runs only once per thread.
								Looper.prepare();
								GetDownAsyncTask khzlAsyncTask = new GetDownAsyncTask(
										null, nm, UpIpService.this, con,
										(MyApplication) getApplication());
								KHzlAsyncTaskModel khzlAsyncTaskModel = new KHzlAsyncTaskModel(
										ippost.getIp(), ippost.getPort(), 0, 0,
										userdbtime, 0, false, userdb, userdbname,
										userfilename, jqh, null);
								khzlAsyncTaskModel.setZys(3);
								khzlAsyncTask.execute(khzlAsyncTaskModel);
							}
						}
					}
				}).start();
				break;
			}
		}
		// START_STICKY asks the system to recreate this service after its process is killed.
		return START_STICKY;
	}

}
