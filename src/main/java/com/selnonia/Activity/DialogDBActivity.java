/*
 * Shows a download dialog that, depending on the "option" extra, starts a GetDownAsyncTask to
 * fetch customer data, sales records, images or current-period data from a server into local
 * database files. onCreate fills an account spinner (skipped for khzl and jstb) whose choice is
 * kept in zt, and wires the confirm and cancel buttons to ButtonClickListener. The confirm button
 * acts on the DOWNSTART value held by MyApplication: 0 starts a download, -1 returns to
 * MainActivity and 1 clears the LSXSD flags and closes. The back key is swallowed, so the dialog
 * closes only through these buttons.
 */
package com.selnonia.Activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.AsyncTask.GetDownAsyncTask;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.AsyncTaskUI;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.IPPost;
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.model.Systemset;
import com.selnonia.service.SyssetService;
import com.selnonia.service.XTZTService;
import com.selnonia.utils.WIFIOrGPRS;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DialogDBActivity extends KeyMenuActivity {
	private NotificationManager nm;
	/**
	 * Name of the account picked in the spinner. It stays empty for khzl and jstb, where no
	 * spinner is set up, and the XSLS, IMAGE and DQZL branches refuse to start while it is empty.
	 */
	private String zt = "";
	/**
	 * Mode read from the "option" extra; equals is called on it, so the starting intent must carry
	 * it. The values handled here are khzl, jstb, XSLS, IMAGE and DQZL.
	 */
	private String option;
	private List<Systemset> systemset;
	private Spinner dialogdb_spinnerId;
	private Button dialogdb_qd;
	private Button dialogdb_qx;
	private TextView dialogdb_yhm;
	private CheckBox dialogdb_xzccCheckBox;
	/**
	 * Progress views handed to AsyncTaskUI together with the confirm button, so the download task
	 * can report into them.
	 */
	private TextView dialogdb_tx;
	private TextView dialogdb_khzl;
	private TextView dialogdb_cpzl;
	private TextView dialogdb_gyszl;
	private TextView dialogdb_ygzl;
	private TextView dialogdb_zzmb;
	private TextView dialogdb_xtzl;
	private TextView dialogdb_cxxx;
	private TextView dialogdb_cxcp;
	private TextView dialogdb_cxzscp;
	private TextView dialogdb_cxzsfy;
	private TextView dialogdb_xsls;
	private TextView dialogdb_xsht;
	private TextView dialogdb_hydj;
	private TextView dialogdb_kmbm;
	private FoxkingsetUserpass userpass;
	private LinearLayout ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.dialogdb);
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = getIntent();
		userpass = MyApplication.getUserpass();
		((MyApplication) getApplication()).setDOWNSTART(0);
		if (userpass == null) {
			// Fallback user when none is stored, so the user name label and the download lists
			// below have an object to read from.
			userpass = new FoxkingsetUserpass("", "foxgin", "", "", "", "");
		}
		option = intent.getStringExtra("option");
		ll = (LinearLayout) findViewById(R.id.dialogdb_ztll);
		// Customer data and static tables are not chosen per account, so the account row is hidden
		// and the spinner is never created.
		if (option.equals("khzl") || option.equals("jstb")) {
			ll.setVisibility(View.GONE);
		} else {
			dialogdb_spinnerId = (Spinner) findViewById(R.id.dialogdb_spinnerId);
			XTZTService xtzt = new XTZTService();
			systemset = xtzt.find(true);
			ArrayAdapter<Systemset> adapter = new ArrayAdapter<Systemset>(
					DialogDBActivity.this, R.layout.myspinner, systemset);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			dialogdb_spinnerId.setAdapter(adapter);
			dialogdb_spinnerId.setPrompt("帐套");
			dialogdb_spinnerId
					.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> adapterView,
								View view, int position, long id) {
							TextView tv = (TextView) view;
							if (tv != null) {
								// Shows the data name in the selected row and records it in zt for
								// the download branches.
								tv.setText(systemset.get(position).getDataname());
								zt = systemset.get(position).getDataname();
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> adapterView) {
							// With nothing selected the spinner is hidden, while zt keeps its
							// previous value.
							adapterView.setVisibility(View.INVISIBLE);
						}
					});
		}
		dialogdb_yhm = (TextView) findViewById(R.id.dialogdb_yhm);
		dialogdb_yhm.setText("用户名：" + userpass.getUsername());
		dialogdb_qd = (Button) findViewById(R.id.dialogdb_qd);
		dialogdb_qd.setOnClickListener(new ButtonClickListener());
		dialogdb_qx = (Button) findViewById(R.id.dialogdb_qx);
		dialogdb_qx.setOnClickListener(new ButtonClickListener());
		dialogdb_xzccCheckBox = (CheckBox) findViewById(R.id.dialogdb_xzccCheckBox);
		dialogdb_tx = (TextView) findViewById(R.id.dialogdb_tx);
		dialogdb_khzl = (TextView) findViewById(R.id.dialogdb_khzl);
		dialogdb_cpzl = (TextView) findViewById(R.id.dialogdb_cpzl);
		dialogdb_gyszl = (TextView) findViewById(R.id.dialogdb_gyszl);
		dialogdb_ygzl = (TextView) findViewById(R.id.dialogdb_ygzl);
		dialogdb_zzmb = (TextView) findViewById(R.id.dialogdb_zzmb);
		dialogdb_xtzl = (TextView) findViewById(R.id.dialogdb_xtzl);
		dialogdb_cxxx = (TextView) findViewById(R.id.dialogdb_cxxx);
		dialogdb_cxcp = (TextView) findViewById(R.id.dialogdb_cxcp);
		dialogdb_cxzscp = (TextView) findViewById(R.id.dialogdb_cxzscp);
		dialogdb_cxzsfy = (TextView) findViewById(R.id.dialogdb_cxzsfy);
		dialogdb_xsls = (TextView) findViewById(R.id.dialogdb_xsls);
		dialogdb_xsht = (TextView) findViewById(R.id.dialogdb_xsht);
		dialogdb_hydj = (TextView) findViewById(R.id.dialogdb_hydj);
		dialogdb_kmbm = (TextView) findViewById(R.id.dialogdb_zmbm);
		dialogdb_xzccCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Mirrors the checkbox into the shared static LSXSD.ZDXZ, 1 when checked
						// and 0 when not; confirm in state 1 resets it to 0.
						if (isChecked) {
							LSXSD.ZDXZ = 1;
						} else {
							LSXSD.ZDXZ = 0;
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		// Returning true consumes the back key, so the dialog cannot be dismissed this way; every
		// other key goes to KeyMenuActivity.
		case KeyEvent.KEYCODE_BACK:
			// 返回键被屏蔽
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	class ButtonClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialogdb_qd:
				// Dispatches on DOWNSTART: 0 starts a download, -1 closes back to MainActivity and
				// 1 ends the dialog. Any other value makes the press do nothing.
				switch (((MyApplication) getApplication()).getDOWNSTART()) {
				case -1:
					Intent intent = new Intent(DialogDBActivity.this,
							MainActivity.class);
					// scmain 2 separates this failure return from the cancel path, which uses the
					// same result code 22 with scmain 1 for khzl.
					intent.putExtra("scmain", 2);
					setResult(22, intent);
					DialogDBActivity.this.finish();
					break;
				case 1:
					// Clears the flags raised for the download: PBHT set to 1 in case 0 and ZDXZ
					// set by the checkbox.
					LSXSD.PBHT = 0;
					LSXSD.ZDXZ = 0;
					if (option.equals("XSLS")) {
						((MyApplication) getApplication())
								.setXslssysset(new Sysset("DOWNXSLS", 1, ""));
					}
					DialogDBActivity.this.finish();
					break;
				case 0:
					// Marks a download in progress and disables both buttons, so a second press
					// cannot start another task while this one runs.
					LSXSD.PBHT = 1;
					dialogdb_qd.setText("下载中");
					dialogdb_qd.setEnabled(false);
					dialogdb_qx.setEnabled(false);
					// Four parallel lists with one entry each: user id, its time value, account
					// name and database file. The defaults describe the user's own database
					// LSXSD.F; the XSLS, IMAGE and DQZL branches replace each with a single entry
					// for the chosen account.
					List<String> userdb = new ArrayList<String>();// ids
					List<String> userdbname = new ArrayList<String>();// zt
					List<String> userdbtime = new ArrayList<String>();// cvalue
					List<File> userfilename = new ArrayList<File>();// files
																	// name
					userdb.add(userpass.getUni());
					// The time value is read from the Sysset record keyed by the user's uni in
					// LSXSD.F.
					userdbtime.add(SyssetService.find(userpass.getUni(), 0, "",
							LSXSD.F).getcValue());
					userdbname.add(MyApplication.getZt());
					userfilename.add(LSXSD.F);
					// Resolves the server address for the current network. A null result leads to
					// the failure branch that sets DOWNSTART to -1.
					IPPost port = WIFIOrGPRS.getNameOrPort(
							DialogDBActivity.this, true, 1);
					if (port != null) {
						KHzlAsyncTaskModel model = new KHzlAsyncTaskModel(port
								.getIp(), port.getPort(), 0, 0, userdbtime, 0,
								true, userdb, userdbname, userfilename,
								SyssetService.find("JQH", 0, "", XT)
										.getcValue(), null);
						AsyncTaskUI ui = new AsyncTaskUI(dialogdb_qd,
								dialogdb_tx, dialogdb_khzl, dialogdb_cpzl,
								dialogdb_gyszl, dialogdb_ygzl, dialogdb_zzmb,
								dialogdb_xtzl, dialogdb_cxxx, dialogdb_cxcp,
								dialogdb_cxzscp, dialogdb_cxzsfy, dialogdb_xsls,
								dialogdb_xsht, dialogdb_hydj, dialogdb_kmbm);
						SocketCon con = new SocketCon();
						con.setIppost(port);
						con.setIphone(SyssetService.find("JQH", 0, "",
								XT).getcValue());
						con.setPartcode(LSXSD.XZPARTCODE + "");
						ui.getXiaoxi().setVisibility(View.GONE);
						// The task gets the progress views, the notification manager, the socket
						// settings and the application object.
						GetDownAsyncTask khzl = new GetDownAsyncTask(ui, nm,
								DialogDBActivity.this, con,
								(MyApplication) getApplication());
						if (option.equals("khzl") || option.equals("jstb")) {// 更新客户资料静态表
							// zys selects the download kind: 0 here, 1 for XSLS and DQZL, 2 for
							// IMAGE. For khzl and jstb the default lists for LSXSD.F are sent
							// unchanged.
							model.setZys(0);
							khzl.execute(model);
						} else if (option.equals("XSLS")) {// 更新销售流水
							// Needs an account choice. For example, choosing account A sends the
							// "xsls" time from LSXSD.F, the name A and the file <external
							// storage>/swgl/A.db.
							if (!zt.equals("")) {
								Sysset xsls = SyssetService.find("xsls",
										0, "", LSXSD.F);
								if (userdbtime.size() > 0) {
									userdbtime.clear();
								}
								userdbtime.add(xsls.getcValue());
								model.setUserdbtime(userdbtime);
								if (userdbname.size() > 0) {
									userdbname.clear();
								}
								userdbname.add(zt);
								if (userfilename.size() > 0) {
									userfilename.clear();
								}
								userfilename.add(new File(Environment
										.getExternalStorageDirectory()
										.getPath()
										+ "/swgl/" + zt + ".db"));
								model.setZys(1);
								khzl.execute(model);
							} else {
								Toast.makeText(DialogDBActivity.this, "请选择要更新的帐套", Toast.LENGTH_SHORT)
								.show();
							}
						} else if (option.equals("IMAGE")) {// 下载图片
							if (!zt.equals("")) {
								// Same as XSLS, except that the time comes from the "image" record
								// and zys is 2.
								Sysset jqh = SyssetService.find("image",
										0, "", LSXSD.F);
								if (userdbtime.size() > 0) {
									userdbtime.clear();
								}
								userdbtime.add(jqh.getcValue());
								if (userdbname.size() > 0) {
									userdbname.clear();
								}
								userdbname.add(zt);
								if (userfilename.size() > 0) {
									userfilename.clear();
								}
								userfilename.add(new File(Environment
										.getExternalStorageDirectory()
										.getPath()
										+ "/swgl/" + zt + ".db"));
								model.setUserdbtime(userdbtime);

								model.setZys(2);
								khzl.execute(model);
							} else {
								Toast.makeText(DialogDBActivity.this, "请选择要更新的帐套", Toast.LENGTH_SHORT)
								.show();
							}
						} else if (option.equals("DQZL")) {// 当期资料
							if (!zt.equals("")) {
								// Unlike XSLS, the xsls time is read from the chosen account's own
								// file rather than from LSXSD.F.
								Sysset xsls = SyssetService.find("xsls",
										0, "",
										new File(Environment
												.getExternalStorageDirectory()
												.getPath()
												+ "/swgl/" + zt + ".db"));
								if (userdbtime.size() > 0) {
									userdbtime.clear();
								}
								userdbtime.add(xsls.getcValue());
								if (userdbname.size() > 0) {
									userdbname.clear();
								}
								userdbname.add(zt);
								if (userfilename.size() > 0) {
									userfilename.clear();
								}
								userfilename.add(new File(Environment
										.getExternalStorageDirectory()
										.getPath()
										+ "/swgl/" + zt + ".db"));
								model.setUserdbtime(userdbtime);
								// Downloads the sales records into that file, as XSLS does.
								model.setZys(1);
								khzl.execute(model);
							} else {
								Toast.makeText(DialogDBActivity.this, "请选择要更新的帐套", Toast.LENGTH_SHORT)
								.show();
							}
						}
					} else {
						((MyApplication) getApplication()).setDOWNSTART(-1);
						dialogdb_qd.setText("下载失败");
						dialogdb_qd.setEnabled(true);
						dialogdb_qx.setEnabled(true);
					}
					break;
				}
				break;
			case R.id.dialogdb_qx:
				// Cancel returns result 22. khzl goes back to MainActivity with scmain 1; XSLS and
				// IMAGE first store DOWNXSLS or IMAGEONE as 0 in LSXSD.F and target
				// MountFileActivity. Other options return an intent with no target class.
				Intent intent3 = new Intent();
				if (option.equals("khzl")) {
					intent3.setClass(DialogDBActivity.this, MainActivity.class);
					intent3.putExtra("scmain", 1);
				} else if (option.equals("XSLS")) {
					SyssetConn.syssetSave("DOWNXSLS", 0, "",
							DialogDBActivity.this, LSXSD.F);
					intent3.setClass(DialogDBActivity.this,
							MountFileActivity.class);
				} else if (option.equals("IMAGE")) {
					SyssetConn.syssetSave("IMAGEONE", 0, "",
							DialogDBActivity.this, LSXSD.F);
					intent3.setClass(DialogDBActivity.this,
							MountFileActivity.class);
				}
				setResult(22, intent3);
				DialogDBActivity.this.finish();
				break;
			}
		}
	}
}
