/*
 * Service that reschedules itself every five minutes with an AlarmManager alarm and, on each
 * start, prepares a background download of per-company data. When external storage is mounted and
 * LSXSD.PBHT is 0, it checks a date kept in the system database. Then, for each company file under
 * /swgl/ whose isCreate check returns false, it may reset six serial-number settings to 001 and
 * collects the tables listed in DATABASEDB with their stored times. A new thread turns on mobile
 * data if Wi-Fi is down and runs GetDownAsyncTask with those lists. Any other PBHT value only
 * writes a log line.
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
import com.selnonia.utils.FileUtils;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.OPENGPRS;
import com.selnonia.utils.WIFIOrGPRS;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *自动更新服务
 *
 */
public class IntentService extends Service implements Variables,ContenItems {
	/**
	 * Created once in onCreate for action GETCPZL with FLAG_UPDATE_CURRENT. Reusing this same
	 * PendingIntent lets am.cancel remove an alarm set earlier.
	 */
	private PendingIntent sender;
	private AlarmManager am;
	private NotificationManager nm;
	private ConnectivityManager mCM;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mCM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("com.selnonia.service.GETCPZL");
		sender = PendingIntent.getService(this, 0, intent,  PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Cancelling first leaves at most one pending alarm, even when the service is started
		// again and again. set fires only once, so the five-minute cycle continues only because
		// every start re-arms it.
		am.cancel(sender);
		/**
		 * 五分钟时间更新量
		 */
		long fiveminutes = 300000;
		// RTC_WAKEUP counts from wall-clock time and wakes the device when the alarm fires.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + fiveminutes,
				sender);// 5分钟后再次执行服务
		// 以下自动开启服务
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			switch (LSXSD.PBHT) {
			//本次更新操作结束
			case 0:
				FileUtils.storages("本次更新开始启动,时间:"+GetTime.getDate(2), "工作日志", true);
				XTZTService xtzt = new XTZTService();
				List<Systemset> systemsets = xtzt.find(true);
				// Declared final so the Runnable below can read them. All four lists are filled
				// before the thread starts and grow together, so index i refers to the same table
				// in each.
				final List<String> userdb = new ArrayList<String>();
				final List<String> userdbname = new ArrayList<String>();
				final List<String> userdbtime = new ArrayList<String>();
				final List<File> userfilename = new ArrayList<File>();
				for (Systemset systemset : systemsets) {
					DBOpenHelper open = new DBOpenHelper();
					// The window is 60000*60*24*5 = 432,000,000 ms, which is five days and still
					// fits in an int. The stored USERDATETIME of the system database is compared
					// with today's date in yyyy-MM-dd form.
					if (GetTime.getTime(SyssetService
							.find("USERDATETIME", 0, GetTime.getDate(0), LSXSD.XT)
							.getcValue(), GetTime.getDate(0),
							new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA),
							false, 60000*60*24*5)) {
						FileUtils.storages("", "工作日志", false);
						FileUtils.storages("", "操作记录", false);
					} else {
						if (SyssetService
								.find("USERDATETIME", 0, GetTime.getDate(0), LSXSD.XT)
								.getcValue().equals(GetTime.getDate(0))) {
							SyssetConn.syssetSave("USERDATETIME", 0,
									GetTime.getDate(0), this, LSXSD.XT);
						}
					}
					// Only company files for which isCreate returns false are checked and scanned.
					if (!open.isCreate(new File(Environment
							.getExternalStorageDirectory().getPath()
							+ "/swgl/" + systemset.getDataname()+".db"))) {
						// The same date check, with a window of 0, against this company file. When
						// it holds, the six serial counters are reset to 001 and today is stored
						// as USERDATETIME.
						if (GetTime
								.getTime(SyssetService
										.find("USERDATETIME", 0, GetTime.getDate(0), new File(
												Environment.getExternalStorageDirectory()
														.getPath()
														+ "/swgl/"
														+ systemset
																.getDataname()+".db"))
										.getcValue(), GetTime.getDate(0),
										new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA),
										false, 0)) {
						SyssetConn.syssetSave("DBDXLH", 0, "001",
								IntentService.this, new File(Environment
										.getExternalStorageDirectory().getPath()
										+ "/swgl/" + systemset.getDataname()+".db"));
						SyssetConn.syssetSave("CGTHXLH", 0, "001",
								IntentService.this, new File(Environment
										.getExternalStorageDirectory().getPath()
										+ "/swgl/" + systemset.getDataname()+".db"));
						SyssetConn.syssetSave("YSDXLH", 0, "001",
								IntentService.this, new File(Environment
										.getExternalStorageDirectory().getPath()
										+ "/swgl/" + systemset.getDataname()+".db"));
						SyssetConn.syssetSave("XSCKXLH", 0, "001",
								IntentService.this, new File(Environment
										.getExternalStorageDirectory().getPath()
										+ "/swgl/" + systemset.getDataname()+".db"));
						SyssetConn.syssetSave("XSTHXLH", 0, "001",
								IntentService.this, new File(Environment
										.getExternalStorageDirectory().getPath()
										+ "/swgl/" + systemset.getDataname()+".db"));
						SyssetConn.syssetSave("KHDDXLH", 0, "001",
								IntentService.this, new File(Environment
										.getExternalStorageDirectory().getPath()
										+ "/swgl/" + systemset.getDataname()+".db"));
						SyssetConn.syssetSave("USERDATETIME", 0, GetTime.getDate(0),
								IntentService.this, new File(Environment
										.getExternalStorageDirectory().getPath()
										+ "/swgl/" + systemset.getDataname()+".db"));
						} else {
							if (SyssetService
									.find("USERDATETIME", 0, GetTime.getDate(0),
											new File(Environment
													.getExternalStorageDirectory()
													.getPath()
													+ "/swgl/"
													+ systemset.getDataname()+".db"))
									.getcValue().equals(GetTime.getDate(0))) {
								SyssetConn.syssetSave("USERDATETIME", 0,
										GetTime.getDate(0), IntentService.this,
										new File(Environment
												.getExternalStorageDirectory()
												.getPath()
												+ "/swgl/"
												+ systemset.getDataname()+".db"));
							}
						}

						// DATABASEDB holds table names separated by semicolons, and each name also
						// keys a setting that holds a time. For example, "A;B" adds two entries to
						// each of the four lists, and an empty value adds nothing.
						String datadb = SyssetService
								.find("DATABASEDB", 0, "", new File(
										Environment.getExternalStorageDirectory()
												.getPath()
												+ "/swgl/" + systemset.getDataname()+".db"))
								.getcValue();
						if (!datadb.equals("")) {
							String[] datadbs = datadb.split(";");
							for (String _datadb : datadbs) {
								userdb.add(_datadb);
								userdbtime.add(SyssetService.find(
										_datadb, 0, "", new File(Environment
												.getExternalStorageDirectory()
												.getPath()
												+ "/swgl/" + systemset.getDataname()+".db"))
										.getcValue());
								userdbname.add(systemset.getDataname());
								userfilename.add(new File(Environment
										.getExternalStorageDirectory().getPath()
										+ "/swgl/" + systemset.getDataname()+".db"));
							}
						}
					}
				}

				// 在其他的线程中启动客户端下载服务
										new Thread(new Runnable() {
											
											@Override
											public void run() {
												
												//wifi未连接时打开数据流量
												NetworkInfo mWifi = mCM
														.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
												// Mobile data is switched on through OPENGPRS only
												// when Wi-Fi is not connected.
												if (!mWifi.isConnected()) {
													OPENGPRS.gprsEnabled(true, mCM);
												}

												// Nothing is downloaded unless at least one table
												// was collected.
												if (userdb.size() > 0
														&& userdbname.size() > 0) {
													IPPost ippost = WIFIOrGPRS
															.getNameOrPort(
																	IntentService.this,
																	true,
																	1);
													if (ippost != null) {
														SocketCon smodel = new SocketCon();
														smodel.setIppost(ippost);
														smodel.setPartcode(LSXSD.XZPARTCODE
																+ "");
														String jqh = SyssetService
																.find("JQH", 0, "",
																		LSXSD.XT)
																.getcValue();
														smodel.setIphone(jqh);
														// Gives this new worker thread a Looper before the
														// AsyncTask is created on it. Each run starts a
														// fresh thread, so prepare is called once per
														// thread.
														Looper.prepare();
														GetDownAsyncTask khzlAsyncTask = new GetDownAsyncTask(
																null,
																nm,
																IntentService.this,
																smodel,
																(MyApplication) getApplication());
														// Passes the address and port, the four collected
														// lists in the order built above, and the value of
														// the JQH setting.
														KHzlAsyncTaskModel asyncTaskModel = new KHzlAsyncTaskModel(
																ippost.getIp(),
																ippost.getPort(), 0,
																0, userdbtime, 0,
																false, userdb,
																userdbname,
																userfilename, jqh,
																null);
														asyncTaskModel.setZys(3);
														khzlAsyncTask
																.execute(asyncTaskModel);
													}
												}
											}
										}).start();
				break;
			// Any non-zero PBHT skips this run, and the alarm set above still brings another
			// attempt five minutes later.
			default:
				//显示未更新完成/更新失败
				FileUtils.storages("上一次更新未更新完毕,将在5分钟后再次请求更新:"+GetTime.getDate(2), "工作日志", true);
				break;
			}
		}
	}
	
}
