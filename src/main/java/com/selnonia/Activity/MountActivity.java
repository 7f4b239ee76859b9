/*
 * Binds the device to a data server from a settings screen, using either the WiFi or the GPRS
 * route chosen by a radio group. On save, a worker thread stores the form values through
 * SyssetConn. The WiFi route uses the typed address and port, or finds one by broadcast; the GPRS
 * route uses the config from WIFIOrGPRS. Both send a "jqsb" request keyed by the MAC text, build
 * one sqlite file per returned account name, and reduce the outcome to an integer code. Worker
 * threads report only through the three Handler subclasses, which update dialogs, toasts and the
 * save button on the main thread.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SocketConn;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.IPPost;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.service.DBOpenHelper;
import com.selnonia.service.SetCXFSService;
import com.selnonia.service.SetFkCXFSService;
import com.selnonia.service.SetXHXCXFSService;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.GetPost;
import com.selnonia.utils.StreamTool;
import com.selnonia.utils.WIFIOrGPRS;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜单内的挂接
 */
public class MountActivity extends KeyMenuActivity {

	// 视图
	private EditText zhuserver;
	/**
	 * In WiFi mode this field holds the port, and in GPRS mode the secondary server; getWIFIGZ and
	 * getGPRSGZ swap its hint, label and text.
	 */
	private EditText fzserver;
	private TextView fzservertext;

	/**
	 * Filled with the local MAC address, saved as "MAC", and sent as the username of every socket
	 * request.
	 */
	private EditText macEdit;
	/**
	 * Department code; getzt requires it, SaveZT parses it to an int, and updateUser passes it on
	 * to getPart.
	 */
	private EditText bmEdit;
	private Button saveButton;

	private EditText jqhEdit;

	private RadioButton WIFI;
	private RadioButton GPRS;
	private RadioGroup fashionGroup;

	// 变量
	private String xsls;

	private Sysset zhuce;

	/**
	 * 0 selects WiFi and 1 selects GPRS; the save thread stores it as "LINKTYE" and branches on
	 * it.
	 */
	private Integer fashion = 0; // 默认为WIFI

	private MyHandler handler;

	private WifiManager wifiManager;
	/**
	 * Snapshots of WIFIIP and WIFIPORT taken once in onCreate; getWIFIGZ refills the form from
	 * them, and values saved later do not refresh them.
	 */
	private Sysset ip = null;
	private Sysset dkh = null;
	/**
	 * The dialog's cancel button sets this to false, so the GPRS check it triggers keeps WiFi on;
	 * the listener then sets it back to true.
	 */
	private boolean _isWIFI = true;

	/**
	 * Stays null if the package lookup fails; its versionCode is saved as "GGZT".
	 */
	private PackageInfo info;

	/** 执行保存按钮的执行句柄 */
	public static SaveButtonHandler savehandler;
	/** 执行 初始化验证提示的执行句柄 */
	private XXSBHandler xxsbhandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mount);

		// Created on the main thread with the no-argument constructor, so each handler is bound to
		// the main looper and runs its messages there even when background threads send them.
		handler = new MyHandler();

		savehandler = new SaveButtonHandler();
		xxsbhandler = new XXSBHandler();

		// UI初始化
		UI();

		// Reading the MAC can throw, for example while WiFi has never been on; the user then gets
		// a hint toast and the field stays empty.
		try {
			macEdit.setText(StreamTool.getLocalMacAddress(this));
		} catch (Exception e1) {
			Toast.makeText(MountActivity.this, "请开启WIFI一次以获得您的网卡地址！",
					Toast.LENGTH_SHORT).show();
		}

		// 查询默认部门编号
		final Sysset bm = SyssetService.find("PARTCODE", LSXSD.F);
		bmEdit.setText(bm == null ? "" : bm.getnValue() + "");

		final Sysset xslss = SyssetService.find("XSLSDBNAME", LSXSD.F);
		this.xsls = xslss == null ? "" : xslss.getcValue();

		zhuce = SyssetService.find("DATASERVER1", XT);
		zhuserver.setText(zhuce == null ? "" : zhuce.getcValue());

		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

		try {
			this.info = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		// 查询机器号
		final Sysset jqh = SyssetService.find("JQH", XT);
		jqhEdit.setText(jqh == null ? "" : jqh.getcValue());

		dkh = SyssetService.find("WIFIPORT", XT);
		ip = SyssetService.find("WIFIIP", XT);

		// A result of 1 picks WiFi; any other value picks GPRS, and the matching fill method
		// replaces the server text set above.
		int w = WIFIOrGPRS.getWifiORGprs(MountActivity.this);
		if (1 == w) {
			WIFI.setChecked(true);
			fashion = 0;
			getWIFIGZ();
		} else {
			GPRS.setChecked(true);
			fashion = 1;
			getGPRSGZ();
		}

		fashionGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Choosing WiFi also turns the radio on; choosing GPRS turns it off unless
						// the dialog's cancel button has just set _isWIFI to false.
						if (WIFI.getId() == checkedId) {
							fashion = 0;
							getWIFIGZ();
							openWIFI();
						} else if (GPRS.getId() == checkedId) {
							fashion = 1;
							getGPRSGZ();
							if (_isWIFI)
								closeWIFI();
							else
								_isWIFI = true;
						}
					}
				});

		// Starts the SSID watcher, then opens PassActivity if a super password is stored;
		// onActivityResult starts the watcher again after a successful check.
		Thread();
		// 验证密码
		gotoPass();

		saveButton = (Button) findViewById(R.id.mount_saveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the department code is checked here; getzt shows its own toast, so an empty
				// code shows two toasts.
				if (getzt()) {

					// Button code 0 disables the save button until XXSBHandler enables it again.
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putInt("Button", 0);
					msg.setData(b);
					savehandler.sendMessage(msg);

					new Thread() {

						@Override
						public void run() {

							// Without an IMEI, only a toast is shown (code 2), and "PHONEIMEI"
							// keeps its old value.
							String imei = StreamTool.getSIMIMEI(MountActivity.this);
							if (imei == null || imei.equals(""))
							{
								Message msg = new Message();
								Bundle b = new Bundle();
								b.putInt("Button", 2);
								msg.setData(b);
								savehandler.sendMessage(msg);									
							}
							else
								SyssetConn.syssetSave("PHONEIMEI", 0, imei, MountActivity.this, XT);
							
							// 连接方式保存
							SyssetConn.syssetSave("LINKTYE", fashion, null,
									MountActivity.this, XT);
							// GPRS stores both typed servers; WiFi stores a fixed host as
							// DATASERVER1, and getWIFI saves the typed IP and port later.
							if (fashion == 1) {
								SyssetConn.syssetSave("DATASERVER1", 0,
										zhuserver.getText().toString().trim(),
										MountActivity.this, XT);
								SyssetConn.syssetSave("DATASERVER2", 0, fzserver
										.getText().toString().trim(),
										MountActivity.this, XT);
							} else {
								SyssetConn.syssetSave("DATASERVER1", 0,
										"dataserver.example", MountActivity.this,
										XT);
							}
							SyssetConn.syssetSave("MAC", 0, macEdit.getText()
									.toString(), MountActivity.this, XT);
							SyssetConn
									.syssetSave("GGZT", info.versionCode, "",
											MountActivity.this, XT);
							SyssetConn.syssetSave("items", 0, "10",
									MountActivity.this, XT);

							// 保存机器号
							SyssetConn.syssetSave("JQH", 0,
									jqhEdit.getText().toString(),
									MountActivity.this, XT);
							Message msg = new Message();
							Bundle b = new Bundle();
							b.putInt("Button", 1);
							msg.setData(b);
							savehandler.sendMessage(msg);

							// Network state is read again here: WiFi choice with w not -1 and not
							// 0 goes to getWIFI; GPRS choice or w == -1 goes to getGPRS; WiFi
							// choice with w == 0 reports code 3.
							int w = WIFIOrGPRS.getWifiORGprs(MountActivity.this);

							if (fashion == 0 && (w != -1 && w != 0)) {
								getWIFI();
							} else if (fashion == 1 || w == -1) {
								try {
									// A SocketException here is turned into code 3, "network not
									// normal".
									getGPRS();
								} catch (SocketException e) {
									e.printStackTrace();
									sendXXSB(3);
								}
							} else {
								sendXXSB(3);
							}
						}

					}.start();

				} else {
					Toast.makeText(MountActivity.this, "请填写您的详细信息",
							Toast.LENGTH_SHORT).show();
				}

			}

		});

		Button returnButton = (Button) findViewById(R.id.mount_returnButton);
		returnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same path as the back key: result code 1, then finish.
				reulstClose();
			}

		});
	}

	private void saveUserpass(String userpass) {
		SyssetConn
				.syssetSave("PASSWORD", 0, userpass, this, XT);
	}

	private void saveUsername(String username) {
		SyssetConn
				.syssetSave("USERNAME", 0, username, this, XT);

		// Also puts the username in MyApplication's static state, so the app sees it without
		// reading the store again.
		MyApplication.setUs(username);
	}

	/**
	 * 生成整套账套的sqlite
	 * 
	 * @param zt
	 * @param bm
	 */
	private File SaveZT(String zt, String bm) {
		// Creates <account>.db under swgl on external storage, makes it the app's current file and
		// account, and builds its tables through DBOpenHelper. It then writes "ZT" both to the
		// store named by XT and to the new file.
		File f = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/swgl/" + zt + ".db");
		((MyApplication) getApplication()).setF(f);
		((MyApplication) getApplication()).setZt(zt);

		// 新建数据库
		DBOpenHelper db = new DBOpenHelper();
		db.onCreate(f);

		// A department text that is not an integer, such as "12a", leaves bmcode at 0 and is
		// stored that way.
		int bmcode = 0;
		try {
			bmcode = Integer.parseInt(bm);
		} catch (Exception e) {
		}
		// If no XSLSDBNAME was found in onCreate, "xsls" is written into the account file.
		SyssetConn.syssetSave("XSLSDBNAME", 0,
				this.xsls.equals("") ? "xsls" : this.xsls, this, f);
		SyssetConn.syssetSave("ZT", 0, zt, this, XT);
		SyssetConn.syssetSave("ZT", 0, zt, this, f);
		SyssetConn.syssetSave("PARTCODE", bmcode, null, this, f);
		MyApplication.setJqh(this.jqhEdit.getText().toString());
		return f;
	}

	/**
	 * 账套数据库文件是否位于 swgl 目录内
	 * 
	 * @param zt
	 */
	private boolean isZtInFolder(String zt) {
		// Compares canonical paths, so a name that climbs out of swgl is rejected: "../x" resolves
		// to the parent directory and fails the prefix test, while "a" gives swgl/a.db and passes.
		// An IOException also returns false.
		File base = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/swgl/");
		File f = new File(base, zt + ".db");
		try {
			return f.getCanonicalPath().startsWith(
					base.getCanonicalPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 查询是否需要密码
	 */
	private void gotoPass() {
		// 验证密码
		Sysset pass = SyssetService.find("SUPERPDA", 0, "", XT);
		// A non-empty SUPERPDA value means a password is required; the answer comes back through
		// onActivityResult.
		if (!pass.getcValue().equals("")) {
			final Intent intent = new Intent(this, PassActivity.class);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code, not the request code; 54 is the password screen's reply.
		// Result 0 closes this screen; any other result starts the SSID watcher again, and other
		// codes are ignored.
		switch (resultCode) {
		case 54:// 密码验证
			int result = data.getIntExtra("result", 0);
			if (result == 0) {
				finish();
			} else {
				Thread();
			}
			break;
		}
	}

	/**
	 * UI初始化
	 */
	private void UI() {
		// Must run before any field is used; onCreate calls it before the first setText.
		zhuserver = (EditText) findViewById(R.id.mount_zhuserverEdit);
		fzserver = (EditText) findViewById(R.id.mount_fuserverEdit);
		fzservertext = (TextView) findViewById(R.id.mount_fuserverText);

		macEdit = (EditText) findViewById(R.id.mount_macEdit);
		bmEdit = (EditText) findViewById(R.id.mount_bmEdit);
		jqhEdit = (EditText) findViewById(R.id.mount_jqhEdit);

		WIFI = (RadioButton) findViewById(R.id.mount_WIFIradio);
		GPRS = (RadioButton) findViewById(R.id.mount_GPRSradio);
		fashionGroup = (RadioGroup) findViewById(R.id.mount_genderGroup);
	}

	private void getWIFIGZ() {
		// In WiFi mode the second field is a port; the stored numeric value is cast to int so it
		// shows without decimals.
		fzserver.setHint("请输入您的端口号");
		fzservertext.setText("端    口   号:");
		zhuserver.setText(ip == null ? "" : ip.getcValue());
		fzserver.setText(dkh == null ? "" : (int) dkh.getnValue() + "");
	}

	private void getGPRSGZ() {
		// In GPRS mode the secondary server is always the fixed host; the primary comes from
		// DATASERVER1, or the fixed host if none is stored.
		fzserver.setHint("请输入您的副服务器地址");
		fzservertext.setText(R.string.mount_fserver);
		Sysset dts = SyssetService.find("DATASERVER1", XT);
		if (dts == null) {
			zhuserver.setText("dataserver.example");
			fzserver.setText("dataserver.example");
		} else {
			zhuserver.setText(dts.getcValue());
			fzserver.setText("dataserver.example");
		}
	}

	/**
	 * 用户信息更新
	 * 
	 * @param json
	 * @return
	 */
	private String[] jsonUser(String json) {
		// Keys are read in order, so a missing key leaves it and every later value as ""; for
		// example, JSON without "zt" keeps username and userpass but returns "" for zt and
		// superpda.
		String username = "", userpass = "", zt = "", superpda = "";
		try {
			JSONObject j = new JSONObject(json);
			username = j.getString("username");
			userpass = j.getString("userpass");
			zt = j.getString("zt");
			superpda = j.getString("superpda");

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return new String[] { username, userpass, zt, superpda };
	}

	/**
	 * 取设置
	 */
	private void getWIFI() {

		Message msg = new Message();
		Bundle b = new Bundle();

		try {

				if (zhuserver.getText().toString().equals("")
						&& fzserver.getText().toString().equals("")) {

					String ip = WIFIOrGPRS.SocketPrint(
							"255.255.255.255", 39985);

					if (!ip.equals("")) {
						String[] ips = ip.split(";");

						SyssetConn.syssetSave("WIFIPORT",
								Integer.parseInt(ips[1]), "", this,
								XT);
						SyssetConn.syssetSave("WIFIIP", 0, ips[0],
								this, XT);

						b.putInt("XXSB",
								SocketFoxking(ips[0], Integer.parseInt(ips[1])));
					} else {
						b.putInt("XXSB", 2);
					}

				}

				/* 保存线上服务器如果有 */
				else {

					// A non-numeric port stores 9 here, but the parse below fails the same way and
					// its catch stores 2 under the same key, so 2 is what is sent.
					SyssetConn
							.syssetSave("WIFIIP", 0, zhuserver
									.getText().toString().trim(), this,
									XT);

					try {
						SyssetConn.syssetSave("WIFIPORT", Integer
								.parseInt(fzserver.getText().toString()
										.trim()), "", this, XT);
					} catch (Exception e) {
						b.putInt("XXSB", 9);
					}

					try {
						b.putInt(
								"XXSB",
								SocketFoxking(zhuserver
										.getText().toString().trim(), Integer
										.parseInt(fzserver.getText().toString()
												.trim())));
					} catch (NumberFormatException e) {
						b.putInt("XXSB", 2);
					}
				}
		} catch (UnsupportedEncodingException e) {
			b.putInt("XXSB", 2);
		}

		// Every branch above puts one "XXSB" value in the bundle before it goes to the UI thread.
		msg.setData(b);
		xxsbhandler.sendMessage(msg);
	}

	private int SocketFoxking(IPPost ippost) {
		// Starts at -1, which the handler shows as "server unavailable"; it stays -1 if no account
		// name passes isZtInFolder.
		int XXSB = -1;

		/* 用户登录 */
		SocketCon con = new SocketCon();
		con.setIppost(ippost);
		con.setOption("jqsb");
		con.setUsername(macEdit.getText().toString());

		List<String> jqsb = SocketConn.getsocketConn(con, this, true);

		// The first reply line decides the code: "1" gives 1 (wrong user or password), "{}" gives
		// 8 (no account set), "失败" or an empty list gives 2, and anything else is read as user
		// JSON.
		if (jqsb.size() > 0 && !jqsb.get(0).equals("{}")
				&& !jqsb.get(0).equals("失败") && !jqsb.get(0).equals("1")) {
			String[] user = jsonUser(jqsb.get(0));

			saveUsername(user[0]);

			saveUserpass(user[1]);

			// Account names are comma-separated, for example "a,b" gives two sqlite files, each
			// with its own "bbsb" and updateUser round.
			String[] zts = user[2].split(",");
			String superpda = user[3];

			// 超级密码
			SyssetConn.syssetSave("SUPERPDA", 0,
					superpda, this, XT);

			for (int i = 0; i < zts.length; i++) {

				if (!isZtInFolder(zts[i]))
					continue;

				File f = SaveZT(zts[i], bmEdit.getText().toString());

				// 获得版别识别
				SocketCon con1 = new SocketCon();
				con1.setIppost(ippost);
				con1.setOption("bbsb");
				con1.setUsername(macEdit.getText().toString());

				List<String> bbsbs = SocketConn.getsocketConn(con1, this, true);

				if (bbsbs.size() > 0 && !bbsbs.get(0).equals("")) {
					// The reply is read as "code;name"; a code of 1 chooses SetXHXCXFSService, and
					// any other code, or one that fails to parse and leaves s at 0, chooses
					// SetFkCXFSService.
					String[] bbsb = bbsbs.get(0).split(";");
					int s = 0;

					SyssetConn.syssetSave("BBSB", 0,
							bbsb[0], this, XT);

					try {
						s = Integer.parseInt(bbsb[0]);
						((MyApplication) getApplication()).setBbsb(s);
						((MyApplication) getApplication()).setBbname(bbsb[1]);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					((MyApplication) getApplication()).setBbsb(s);

					SetCXFSService cxfs;
					if (s == 1)
						cxfs = new SetXHXCXFSService();
					else
						cxfs = new SetFkCXFSService();

					cxfs.InsertDJ(XT);

				}

				// 更新用户
				XXSB = updateUser(ippost, bmEdit.getText().toString(),
						zts[i], f);

			}
		} else if (jqsb.size() > 0 && jqsb.get(0).equals("1")) {
			XXSB = 1;
		} else if (jqsb.size() > 0 && jqsb.get(0).equals("{}")) {
			XXSB = 8;
		} else
			XXSB = 2;
		return XXSB;
	}

	private int SocketFoxking(String ip, int port) {

		IPPost ippost = new IPPost(ip, port, 0);
		int XXSB;
		// Only the upper bound is checked; 65536 gives code 4 with no connection attempt.
		if (port < 65536) {
			XXSB = SocketFoxking(ippost);
		} else {
			XXSB = 4;
		}

		return XXSB;
	}

	/**
	 * 取项目
	 * 
	 * @throws SocketException
	 */
	private void getGPRS() throws SocketException {
		// Proceeds only with a non-null config that has a non-empty IP and a non-null
		// MyAndroidConfig; otherwise it reports code 2.
		IPPost ippost = WIFIOrGPRS.getNameOrPort(this, true, 1);
		Message msg = new Message();
		Bundle b = new Bundle();

		if (ippost != null && !ippost.getIp().equals("")
				&& ippost.getMyAndroidConfig() != null) {

			saveUsername(ippost.getMyAndroidConfig().getUsername());
			saveUserpass(ippost.getMyAndroidConfig().getPass());

			// Mode 1 creates MyApplication's send object if none exists and connects with this
			// IPPost as is. Other modes rebuild it from IP and port, which adds the port range
			// check.
			if (ippost.getCommunicationMode() == 1
					&& MyApplication.getDs() == null) {
				MyApplication.CareteSend(this);
			}

			SyssetConn
					.syssetSave("DATASERVER", 0, ippost.getIp().trim(), this,
							XT);
			SyssetConn.syssetSave("DATAPOST", ippost.getPort(), null, this,
					XT);
			SyssetConn.syssetSave("SEND", ippost.getCommunicationMode(), "",
					this, XT);

			if (ippost.getCommunicationMode() == 1) {
				b.putInt("XXSB", SocketFoxking(ippost));
			}
			else {
				b.putInt("XXSB",
						SocketFoxking(ippost.getIp(), ippost.getPort()));
			}

		} else
			b.putInt("XXSB", 2);

		msg.setData(b);
		xxsbhandler.sendMessage(msg);
	}

	/**
	 * Sends a bare status code to the UI thread when no server exchange has produced one.
	 */
	private void sendXXSB(int code) {
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putInt("XXSB", code);
		msg.setData(b);
		xxsbhandler.sendMessage(msg);
	}

	/**
	 * 项目信息获取
	 * 
	 * @param ippost
	 * @param bm
	 * @param zt
	 * @param f
	 * @return
	 */
	private int updateUser(IPPost ippost, String bm, String zt, File f) {
		// The getpost calls run in order and stop at the first failure: getPart failing gives 5,
		// getLimit 6, getPost 7, and getXTZT failing leaves -1. All four passing gives 0.
		GetPost getpost = new GetPost();
		int XXSB = -1;

		if (getpost.getXTZT(ippost, zt, MountActivity.this))
			if (getpost.getPost(ippost, zt, MountActivity.this))
				if (getpost.getLimit(ippost, zt, MountActivity.this, f))
					if (getpost.getPart(ippost, zt, MountActivity.this, bm, f))
						XXSB = 0;
					else
						XXSB = 5;
				else
					XXSB = 6;
			else
				XXSB = 7;

		return XXSB;

	}

	private boolean getzt() {
		boolean _isHC = true;
		if (bmEdit.getText().toString().equals("")) {
			_isHC = false;
			Toast.makeText(this, "请输入您的部门号", Toast.LENGTH_SHORT).show();
		}
		return _isHC;
	}

	private void clearEdit() {
		zhuserver.setText("");
		fzserver.setText("");
		jqhEdit.setText("");
	}

	private void openWIFI() {
		// Acts only while the radio is off or turning off; the watcher is started again because
		// the earlier one ends as soon as WiFi is not on.
		if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED
				|| wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
			wifiManager.setWifiEnabled(true);
			Toast.makeText(this, "您的wifi已经打开！", Toast.LENGTH_SHORT).show();
			Thread();
		}
	}

	private void Thread() {
		// Loops while WiFi is on or turning on, with no pause, until a non-empty SSID appears; it
		// sends one message and stops. If WiFi is off it ends at once.
		new Thread(new Runnable() {
			private boolean _isWhile = true;

			@Override
			public void run() {
				while ((wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED || wifiManager
						.getWifiState() == WifiManager.WIFI_STATE_ENABLING)
						&& _isWhile) {
					WifiInfo info = wifiManager.getConnectionInfo();
					if (info.getSSID() != null && !info.getSSID().equals("")) {

						Sysset gswl = SyssetService.find("GSWL", XT);

						Message msg = new Message();
						Bundle b = new Bundle();
						// A dialog is offered only when no list is stored or the SSID is not in
						// it; for example, list "Office;" and SSID "Office" send an empty message,
						// which MyHandler ignores.
						if (gswl == null || gswl.getcValue().equals("")) {
							b.putString("SSID", info.getSSID());
							b.putString("GSWL", "");
							msg.setData(b);
						} else {
							if (!gswl.getcValue().equals("")
									&& gswl.getcValue().indexOf(info.getSSID()) < 0) {
								b.putString("SSID", info.getSSID());
								b.putString("GSWL", gswl.getcValue());
								msg.setData(b);
							}

						}
						handler.sendMessage(msg);
						_isWhile = false;
						break;
					}
				}
			}

		}).start();
	}

	protected void dialogdelete(final String ssid, final String gswl)
			throws Exception {
		AlertDialog.Builder buider = new AlertDialog.Builder(this);
		// Confirm stores the SSID plus ";" at the end of the list and selects WiFi; cancel selects
		// GPRS and sets _isWIFI to false, so the radio change does not switch WiFi off.
		buider.setMessage("是否将" + ssid + "设置成公司内部网络");
		buider.setTitle("提示");
		buider.setCancelable(false);

		buider.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				fashion = 0;
				getWIFIGZ();
				WIFI.setChecked(true);
				SyssetConn.syssetSave("GSWL", 0, gswl + ssid
						+ ";", MountActivity.this, XT);
				if (dialog != null)
					dialog.dismiss();
			}
		});
		buider.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				fashion = 1;
				getGPRSGZ();
				_isWIFI = false;
				GPRS.setChecked(true);
				if (dialog != null)
					dialog.dismiss();
			}
		});

		if (buider != null)
			buider.create().show();
	}

	private void closeWIFI() {
		// Acts only while WiFi is on or turning on, so a second call has no effect.
		if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED
				|| wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
			wifiManager.setWifiEnabled(false);
			Toast.makeText(MountActivity.this, "您的wifi已经关闭！",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		// Only the back key is consumed; other keys return false without calling super.
		boolean HC = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			reulstClose();
			HC = true;
		}

			break;
		}

		return HC;
	}

	private void reulstClose() {
		// Returns result code 1 with extra "result" = 1; the GoinActivity target only carries the
		// extra.
		Intent intent = new Intent(MountActivity.this, GoinActivity.class);
		intent.putExtra("result", 1);
		setResult(1, intent);
		finish();
	}

	class MyHandler extends Handler {

		public MyHandler() {
			super();
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String ssid = b.getString("SSID");
			String gswl = b.getString("GSWL");
			// Messages without an SSID are ignored, and exceptions from building the dialog are
			// caught and dropped.
			if (ssid != null) {
				try {
					dialogdelete(ssid, gswl);
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 *  保存按钮的监听
	 */
	public class SaveButtonHandler extends Handler
	{
		public SaveButtonHandler() {
			super();
		}
		
		public SaveButtonHandler(Looper L) {
			super(L);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int button = msg.getData().getInt("Button");
			
			// 0 disables the button with "saving" text, 1 changes the text to "fetching data", and
			// 2 only shows the no-SIM toast.
			switch (button) {
			case 0:
				saveButton.setText("正在保存资料");
				saveButton.setEnabled(false);
				break;
			case 1:
				saveButton.setText("正在获取数据");
				break;
			case 2:
				Toast.makeText(MountActivity.this, "检测到您这次未插入手机SIM卡,将在下次记录您的手机卡号", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	
	/**
	 * 执行 初始化验证提示的执行句柄
	 */
	class XXSBHandler extends Handler {

		public XXSBHandler() {
			super();
		}

		public XXSBHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each code maps to one toast, and only 0 also closes the screen; every message, even
			// one with an unknown code, then resets the button text and enables it.
			int XXSB = msg.getData().getInt("XXSB");
			switch (XXSB) {
			case -1:
				Toast.makeText(MountActivity.this, "此服务器不可用",
						Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Toast.makeText(MountActivity.this, "连接服务器成功",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 1:
				Toast.makeText(MountActivity.this, "您的用户名密码填写错误",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(MountActivity.this, "查找不到您的Ip地址请与供应商联系",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(MountActivity.this, "您的网络不正常请重试",
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(MountActivity.this, "您的端口号输入有误",
						Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(MountActivity.this, "所填写部门不存在,请重新输入",
						Toast.LENGTH_SHORT).show();
				break;
			case 6:
				Toast.makeText(MountActivity.this, "权限获取失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case 7:
				Toast.makeText(MountActivity.this, "端口获取失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case 8:
				Toast.makeText(MountActivity.this, "未指定账套!请检查",
						Toast.LENGTH_SHORT).show();
				break;
			case 9:
				Toast.makeText(MountActivity.this, "端口号填写错误,请填写1-65535之间的数字",
						Toast.LENGTH_SHORT).show();
				break;
			}
			saveButton.setText("保存");
			saveButton.setEnabled(true);
		}
	}

}
