/*
 * Lets the user look up documents by number or, in mode 8, by product category and date, then
 * opens the chosen one in a detail screen. The "variables" intent extra sets the mode. onCreate
 * uses it to pick which fields show, and initialize uses it to decide what Enter in the order
 * field does. Mode 3 lists orders, mode 7 passes the category and date straight to FJHSAcceptance,
 * and mode 8 searches by number, switching to category-and-date search when the entry is empty.
 * Lookups run on a background thread through getdh, which fills the shared fjhs list. MyHandler
 * then binds that list to the ListView on the UI thread and closes the wait dialog, and ItemClick
 * uses _iSJHHS to choose the screen for the tapped row.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Activity.Acceptance.FJHSAcceptance;
import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.YSDYSAdapter;
import com.selnonia.db.SocketConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.FJHS;
import com.selnonia.model.IPPost;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.ViewFocus;
import com.selnonia.utils.WIFIOrGPRS;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ysd_YSActivity extends KeyMenuActivity implements Variables {
	/**
	 * Created without a Looper while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread and may touch views.
	 */
	private MyHandler handler = new MyHandler();
	protected LayoutInflater lf;
	protected RadioGroup ddGroup;
	private RadioButton xsdRadio, qtckRadio, dcdRadio;
	protected EditText ysd_ys_cgddEdit, ysd_ys_shdhEdit;
	protected TextView ysd_ys_cgdh, ysd_ys_shdh, ysd_ys_datetext;
	protected ListView ysd_ys_lv;
	protected YSDYSAdapter adapter;
	protected DatePicker ysd_ys_datetime;
	private AlertDialog log;
	/**
	 * Retry counter for getdh, reset to 0 before each mode 3 and mode 8 search and capped at 5.
	 */
	private int j = 0;
	/**
	 * Defaults to -1 when the extra is absent, and no switch case in this class matches -1.
	 */
	protected int variables = -1;
	/**
	 * Written by the background search thread and read by MyHandler and ItemClick; null until the
	 * first search finishes.
	 */
	private List<FJHS> fjhs = null;// 接货分接单
	/**
	 * True means rows open XSDActivity; set false once mode 8 switches to category-and-date
	 * search, after which rows open FJHSAcceptance.
	 */
	private boolean _iSJHHS = true;// 是接货还是分接单
	/**
	 * Sent as the page (and in the dated search also as khbh) of mode 8 requests, and passed to
	 * both detail screens.
	 */
	private int djbz = 0;// 单据标志（销售单，其他出库单，待出单）的值
	private String conunt;// 发货单号和出库单号
	private TextView ysd_ys_yh;
	private EditText ysd_ys_yhEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.ysd_ys);
		lf = getLayoutInflater();
		variables = this.getIntent().getIntExtra("variables", -1);
		ysd_ys_cgddEdit = (EditText) findViewById(R.id.ysd_ys_cgddEdit);
		ysd_ys_shdhEdit = (EditText) findViewById(R.id.ysd_ys_shdhEdit);
		ysd_ys_shdh = (TextView) findViewById(R.id.ysd_ys_shdh);
		ysd_ys_cgdh = (TextView) findViewById(R.id.ysd_ys_cgdd);
		ysd_ys_lv = (ListView) findViewById(R.id.ysd_ys_lv);
		ysd_ys_datetime = (DatePicker) findViewById(R.id.ysd_ys_datetime);
		ysd_ys_datetext = (TextView) findViewById(R.id.ysd_ys_datetx);
		ddGroup = (RadioGroup) findViewById(R.id.ysd_ys_ddGroup);
		xsdRadio = (RadioButton) findViewById(R.id.ysd_ys_xsd);
		qtckRadio = (RadioButton) findViewById(R.id.ysd_ys_qtck);
		dcdRadio = (RadioButton) findViewById(R.id.ysd_ys_dcd);
		// The listener is attached only afterwards, so this does not fire it, and djbz keeps its
		// initial 0, which already matches this button.
		xsdRadio.setChecked(true);
		ysd_ys_yh = (TextView) findViewById(R.id.ysd_ys_yh);
		ysd_ys_yhEdit= (EditText) findViewById(R.id.ysd_ys_yhEdit);
		ViewFocus.Focus(ysd_ys_shdhEdit);
		
		ddGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (xsdRadio.getId() == checkedId) {
					djbz = 0;
				} else if (qtckRadio.getId() == checkedId) {
					djbz = 1;
				} else if (dcdRadio.getId() == checkedId) {
					djbz = 2;
				}
			}
		});
		ysd_ys_cgddEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Action 1 is ACTION_UP, so a search runs once per key release rather than on both
				// down and up. Returning false lets the EditText still handle the key.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& 1 == event.getAction()) {
					conunt = ysd_ys_cgddEdit.getText().toString();
					// Drops a leading newline left by an earlier Enter, e.g. "\nA12" becomes
					// "A12". The empty check comes first because substring(0, 1) would throw on
					// "".
					conunt=conunt.equals("")?"":(conunt.substring(0, 1).equals("\n")?conunt.substring(1):conunt);
					initialize(conunt);
				}
				return false;
			}
		});
		switch (variables) {
		case 3:
			this.ysd_ys_datetime.setVisibility(View.GONE);
			this.ysd_ys_datetext.setVisibility(View.GONE);
			this.ddGroup.setVisibility(View.GONE);
			break;
		case 7:// 分接单，分接货
			this.ysd_ys_cgdh.setText("产品类别");
			ysd_ys_shdhEdit.setVisibility(View.GONE);
			this.ysd_ys_shdh.setVisibility(View.GONE);
			Date date = new Date();
			// Date.getYear counts from 1900, hence the +1900. Its zero-based month matches what
			// DatePicker.init expects.
			this.ysd_ys_datetime.init(date.getYear() + 1900, date.getMonth(),
					date.getDate(), null);
			break;
		case 8:
			this.ysd_ys_cgdh.setText("单号");
			ysd_ys_shdhEdit.setVisibility(View.GONE);
			this.ysd_ys_shdh.setVisibility(View.GONE);
			this.ysd_ys_datetext.setVisibility(View.GONE);
			this.ysd_ys_datetime.setVisibility(View.GONE);
			this.ysd_ys_yh.setVisibility(View.VISIBLE);
			this.ysd_ys_yhEdit.setVisibility(View.VISIBLE);
			break;
		}
		ysd_ys_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				ItemClick(position);
			}
		});
	}

	/**
	 * Reads fjhs, which holds rows only after a search has bound the list.
	 */
	protected void ItemClick(int position) {
		if (_iSJHHS) {
			String dh =fjhs.get(position).getDh();
			if (ysd_ys_shdhEdit.getVisibility() != View.GONE) {
				// A delivery number is required only in mode 3, and only while its field is shown.
				if (ysd_ys_shdhEdit.getText().toString().equals("")&&variables==3) {
					Toast.makeText(this, "请输入送货单号", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			Intent intent = new Intent(this, XSDActivity.class);
			intent.putExtra("dh", dh);
			intent.putExtra("shdh", ysd_ys_shdhEdit.getText().toString());
			intent.putExtra("variables", variables);
			intent.putExtra("djbz", djbz);
			intent.putExtra("djjm", 3);
			startActivity(intent);
		} else {
			FJHS fjh = fjhs.get(position);
			Intent intent = new Intent(this, FJHSAcceptance.class);
			intent.putExtra("dh", fjh.getDh());
			intent.putExtra("shdh", ysd_ys_shdhEdit.getText().toString());
			intent.putExtra("variables", variables);
			intent.putExtra("djbz", djbz);
			startActivity(intent);
		}
	}

	/**
	 * Called on each Enter in the order field with the cleaned text.
	 */
	protected void initialize(String conunt) {
		switch (variables) {
		case 3:
			j = 0;
			initializeAdapter(conunt);
			break;
		case 7:// 分接单，分接货
			Intent intent = new Intent(this, FJHSAcceptance.class);
			intent.putExtra("variables", variables);
			intent.putExtra("cplb", conunt);
			// Formats the picked date as yyyy-MM-dd with zero padding, e.g. month index 2 and day
			// 7 give "-03-07".
			intent.putExtra(
					"datetime",
					new StringBuilder().append(ysd_ys_datetime.getYear())
							.append("-")
							.append((ysd_ys_datetime.getMonth() + 1) < 10 ? "0"+ (ysd_ys_datetime.getMonth() + 1): (ysd_ys_datetime.getMonth() + 1))
							.append("-")
							.append(ysd_ys_datetime.getDayOfMonth() < 10 ? "0"+ ysd_ys_datetime.getDayOfMonth(): ysd_ys_datetime.getDayOfMonth())
							.toString());
			intent.putExtra("djbz", djbz);
			startActivity(intent);
			// Closes this screen so going back from FJHSAcceptance does not return here.
			finish();
			break;
		case 8:
			// Mode 8 works in three steps. Text typed while the date is hidden searches by number.
			// An empty entry while the date is hidden reveals the date picker, relabels the field
			// and switches rows to FJHSAcceptance. Any entry while the date is shown runs the
			// dated search.
			if (!conunt.equals("") && ysd_ys_datetime.getVisibility() == View.GONE) {
				j = 0;
				initializeAdapter(conunt);
				_iSJHHS = true;
			} else {
				if (ysd_ys_datetime.getVisibility() == View.GONE) {
					this.ysd_ys_datetext.setVisibility(View.VISIBLE);
					ysd_ys_datetime.setVisibility(View.VISIBLE);
					this.ysd_ys_cgdh.setText("产品类别");
					_iSJHHS = false;
					ViewFocus.Focus(ysd_ys_cgddEdit);
				} else {
					if (conunt.equals("")) {
						initializeAdapterFJ(conunt,
								new StringBuilder()
										.append(ysd_ys_datetime.getYear())
										.append("-")
										.append((ysd_ys_datetime.getMonth() + 1) < 10 ? "0"+ (ysd_ys_datetime.getMonth() + 1):(ysd_ys_datetime.getMonth() + 1))
										.append("-")
										.append(ysd_ys_datetime.getDayOfMonth() < 10 ? "0"+ ysd_ys_datetime.getDayOfMonth(): ysd_ys_datetime.getDayOfMonth())
										.toString());
					} else {
						initializeAdapterFJ(
								conunt.equals("\n") ? conunt
										.substring(1) : conunt,
								new StringBuilder()
										.append(ysd_ys_datetime.getYear())
										.append("-")
										.append((ysd_ys_datetime.getMonth() + 1) < 10 ? "0"+ (ysd_ys_datetime.getMonth() + 1):(ysd_ys_datetime.getMonth() + 1))
										.append("-")
										.append(ysd_ys_datetime.getDayOfMonth() < 10 ? "0"+ ysd_ys_datetime.getDayOfMonth():ysd_ys_datetime.getDayOfMonth())
										.toString());
					}
				}
			}
			break;
		}
	}

	/**
	 * Shows a wait dialog that an outside touch cannot close, then searches off the UI thread. The
	 * handler gets "0" when rows came back and "-1" when none did.
	 */
	private void initializeAdapter(final String content) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.ysddialog,
				(ViewGroup) findViewById(R.id.dialog));
		log = new AlertDialog.Builder(this).setView(layout).show();
		log.setCanceledOnTouchOutside(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				fjhs = getdh(content);
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("dh", fjhs.size() > 0 ? "0" : "-1");
				msg.setData(b);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Sends one request whose option depends on the mode. The first response string is parsed as a
	 * JSON array of objects with dh and khmc. Returns an empty list when no server address is
	 * available, the reply is empty or the failure marker, or the JSON cannot be parsed.
	 */
	protected List<FJHS> getdh(String content) {
		List<FJHS> ss = new ArrayList<FJHS>();
		SocketCon con = null;
		List<String> sss = new ArrayList<String>();
		// With a null address no request is sent and the empty list is returned.
		IPPost port = WIFIOrGPRS.getNameOrPort(Ysd_YSActivity.this, false, 2);
		if (port != null) {
			con = new SocketCon();
			con.setIppost(port);
			con.setZt(MyApplication.getZt());
			con.setIphone(LSXSD.XZPARTCODE+"");
			con.setUsername(content);
			switch (variables) {
			case 3:
				con.setOption("CGDH");
				break;
			case 4:
				con.setOption("CGTH");
				break;
			case 8:
				con.setOption("JHHS");
				con.setPage(djbz+"");
				break;
			case 24:
				con.setOption("JSJT");
				break;
			}
			sss = SocketConn.getsocketConn(con, Ysd_YSActivity.this, true);
			// Only the first response element is parsed.
			if (sss.size() > 0 && !sss.get(0).equals("失败")) {
				try {
					JSONArray array = new JSONArray(sss.get(0));
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						FJHS fjhs = new FJHS();
						fjhs.setDh(item.getString("dh"));
						fjhs.setKhmc(item.getString("khmc"));
						ss.add(fjhs);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (sss.equals("失败")) {
				try {
					if (j < 5) {
						Thread.sleep(1000);
						j++;
						getdh(content);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return ss;
	}

	/**
	 * Always reports "OK", so the handler binds the result even when it is empty and shows no
	 * toast.
	 */
	private void initializeAdapterFJ(final String content, final String datetime) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.ysddialog,
				(ViewGroup) findViewById(R.id.dialog));
		log = new AlertDialog.Builder(this).setView(layout).show();
		log.setCanceledOnTouchOutside(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				fjhs = getdh(content, datetime);
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("dh", "OK");
				msg.setData(b);
				handler.sendMessage(msg);
			}

		}).start();
	}

	/**
	 * Sends a request only in mode 8. In any other mode sss stays empty and an empty list is
	 * returned.
	 */
	private List<FJHS> getdh(String content, String datetime) {
		List<FJHS> ss = new ArrayList<FJHS>();
		SocketCon con = null;
		List<String> sss = new ArrayList<String>();
		IPPost port = WIFIOrGPRS.getNameOrPort(Ysd_YSActivity.this, false, 2);
		if (port != null) {
			switch (variables) {
			case 8:
				Sysset fjhs = SyssetService.find("FJHH", LSXSD.F);
				con = new SocketCon();
				con.setIppost(port);
				con.setUsername(content);
				con.setZt(MyApplication.getZt());
				con.setKhbh(djbz + "");
				// Sends 1 only when the FJHH setting exists and its value is nonzero, otherwise 0.
				con.setItem(fjhs == null ? 0 : fjhs.getnValue() == 0 ? 0 : 1);
				con.setPage(djbz + "");
				con.setOption("JHHS");
				con.setIphone(LSXSD.XZPARTCODE+"");
				con.setSyssetccrq(datetime);
				sss = SocketConn.getsocketConn(con, Ysd_YSActivity.this, true);
				break;
			}

			if (sss.size() > 0 && !sss.get(0).equals("失败")) {
				try {
					JSONArray array = new JSONArray(sss.get(0));
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						FJHS fjhs = new FJHS();
						fjhs.setDh(item.getString("dh"));
						fjhs.setKhmc(item.getString("khmc"));
						ss.add(fjhs);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (sss.equals("失败")) {
				try {
					if (j < 5) {
						Thread.sleep(1000);
						j++;
						getdh(content);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return ss;
	}

	/**
	 * Receives the outcome of both background searches on the UI thread.
	 */
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String dh = msg.getData().getString("dh");
			// "0" and "OK" bind fjhs to the list. "-1" shows a toast, hides the list and refocuses
			// the input for a new search.
			if (dh.equals("0") || dh.equals("OK")) {
				adapter = new YSDYSAdapter(fjhs, lf);
				ysd_ys_lv.setVisibility(View.VISIBLE);
				ysd_ys_lv.setAdapter(adapter);
				// Clears the input so the next scan starts from an empty field.
				ysd_ys_cgddEdit.setText("");
			}else{
				Toast.makeText(Ysd_YSActivity.this, "下载未成功或无此单据请重新搜索", Toast.LENGTH_SHORT).show();
				ysd_ys_lv.setVisibility(View.GONE);
				ViewFocus.Focus(ysd_ys_cgddEdit);
			}
		    // Closes the wait dialog most recently opened by either search method.
		    log.dismiss();
		}
	}
}
