/*
 * A form screen collects details for a new client, checks the phone number against the server,
 * uploads the record, saves it locally and can then open an order screen for that client. onCreate
 * binds the buttons and picks a DH template from the "variables" extra. It also starts two
 * threads: one restarts a GPS service, the other waits for coordinates. Network work runs on
 * background threads in jiaoyan and SCSJ, which post Bundles to MyHandler; its "request" key (0
 * GPS, 1 phone check, 2 submission) picks the branch. The flags _isLXDH and _isTrue are shared by
 * listeners, threads and handler, and decide whether a submission may start and whether Go runs
 * after a save.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SocketConn;
import com.selnonia.db.UpdateConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Client;
import com.selnonia.model.DH;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.IPPost;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.service.CreateXY;
import com.selnonia.service.DhService;
import com.selnonia.service.SetKHZLService;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.StreamTool;
import com.selnonia.utils.Util;
import com.selnonia.utils.WIFIOrGPRS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NewClientActivity extends KeyMenuActivity {
	private EditText khmcEdit;
	private EditText khzjmEdit;
	private EditText khdhEdit;
	private EditText khdzEdit;
	private EditText khlxrEdit;
	private EditText xsetEdit;
	private EditText ysetEdit;
	private EditText jgfsxhEdit;
	private EditText khqyEdit;
	/**
	 * Progress dialog shown by getlog; each call replaces the reference, and MyHandler dismisses
	 * it when a check or submission reply arrives.
	 */
	private AlertDialog log;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
	 * handleMessage runs on the main thread and may touch views.
	 */
	private MyHandler handler = new MyHandler();
	/**
	 * Both stay empty here; onCreate copies them into the edits, and real coordinates arrive later
	 * through handler case 0.
	 */
	private String xset = "", yset = "";
	private Button newclient_khdhbtn;// 校验

	/**
	 * dhs, variables and djbz are copied from the launching intent in onCreate and forwarded
	 * unchanged by Go.
	 */
	private String dhs;
	private int variables;
	private int djbz;
	/**
	 * Default kw from the template, used by Go only when the MRKW setting has an empty value.
	 */
	private String mrkw;
	private DH dh = null;
	private FoxkingsetUserpass userpass;

	private Button sczhButton;
	private Button qdButton;
	private Button qxButton;
	private Button tjxkhButton;
	/**
	 * Set by onActivityResult on result code 11 and cleared by deleteNewClient; read by SCSJ and
	 * Go.
	 */
	private Jgfsxh jgfsxh;
	/**
	 * Set from result code 29; SCSJ reads index 0 as username and index 1 as userpass.
	 */
	private String[] wlzhxx;
	// 联系电话是否重复
	private boolean _isLXDH = true;
	// 创建QD,TJXKH是否
	private boolean _isTrue = true;

	/**
	 * A single switch on the view id serves four buttons; sczhButton and jgfsxhEdit have their own
	 * listeners.
	 */
	class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.newclient_khdhbtn:
				// 校验联系电话是否重复
				jiaoyan(khdhEdit.getText().toString());
				break;
			case R.id.newclient_qdButton:
				// Name and phone must both be non-empty. _isTrue = true makes handler case 2 call
				// Go after saving.
				if (!khmcEdit.getText().toString().equals("")
						&& !khdhEdit.getText().toString().equals("")) {
					// 创建
					_isTrue = true;
					dialog(khmcEdit.getText().toString(), "并进入开单界面");
				} else {
					Toast.makeText(NewClientActivity.this, "请填写完整的客户信息",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.newclient_qxButton:
				deleteNewClient();
				break;
			// Same check as the confirm button, but _isTrue = false keeps this screen open after
			// the save.
			case R.id.newclient_tjxkhButton:
				// 持久化到数据库 post提交数据 创建
				if (!khmcEdit.getText().toString().equals("")
						&& !khdhEdit.getText().toString().equals("")) {
					// 创建
					_isTrue = false;
					dialog(khmcEdit.getText().toString(), "");
				} else {
					Toast.makeText(NewClientActivity.this, "请填写完整的客户信息",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 首先创建GPS服务
		Intent broad = new Intent("com.selnonia.service.LOCATION");
		sendBroadcast(broad);
		setContentView(R.layout.newclient);

		Intent intent = getIntent();
		userpass = MyApplication.getUserpass();
		// A missing extra reads as 0 or null, so a bare launch behaves like variables 0 and picks
		// the XSD template.
		variables = intent.getIntExtra("variables", 0);
		dhs = intent.getStringExtra("dh");
		djbz = intent.getIntExtra("djbz", 0);
		khmcEdit = (EditText) findViewById(R.id.newclient_khmcEdit);
		khdhEdit = (EditText) findViewById(R.id.newclient_khdhEdit);
		khdzEdit = (EditText) findViewById(R.id.newclient_khdzEdit);
		khlxrEdit = (EditText) findViewById(R.id.newclient_khlxrEdit);
		xsetEdit = (EditText) findViewById(R.id.newclient_xsetEdit);
		ysetEdit = (EditText) findViewById(R.id.newclient_ysetEdit);
		khzjmEdit = (EditText) findViewById(R.id.newclient_khzjmEdit);
		jgfsxhEdit = (EditText) findViewById(R.id.newclient_jgfsxhEdit);
		khqyEdit = (EditText) findViewById(R.id.newclient_khqyEdit);
		sczhButton = (Button) findViewById(R.id.newclient_scxxButton);
		qdButton = (Button) findViewById(R.id.newclient_qdButton);
		qxButton = (Button) findViewById(R.id.newclient_qxButton);
		tjxkhButton = (Button) findViewById(R.id.newclient_tjxkhButton);
		newclient_khdhbtn = (Button) findViewById(R.id.newclient_khdhbtn);

		qdButton.setOnClickListener(new ButtonClickListener());
		qxButton.setOnClickListener(new ButtonClickListener());
		newclient_khdhbtn.setOnClickListener(new ButtonClickListener());
		tjxkhButton.setOnClickListener(new ButtonClickListener());

		xsetEdit.setText(xset);
		ysetEdit.setText(yset);
		// 获取 模板信息
        switch (variables) {
        // 0 and 12 share the XSD template. Any value outside 0–5 and 12 leaves dh null, so mrkw
        // stays null and Go falls back to price scheme 0.
        case 0:
        case 12:
            // 新增销售单
        	dh = DhService.find("XSD",LSXSD.XZPARTCODE);
            break;
        case 1:
            // 客户定单
        	dh = DhService.find("KHDD",LSXSD.XZPARTCODE);
            break;
        case 2:
            // 销售退货
        	dh = DhService.find("XSTH",LSXSD.XZPARTCODE);
            break;
        case 3:
            // 新增预收单
        	dh = DhService.find("YSD",LSXSD.XZPARTCODE);
            break;
        case 4:
            // 采购退货
        	dh = DhService.find("CGTH",LSXSD.XZPARTCODE);
            break;
        case 5:
            // 调拨单
        	dh = DhService.find("DBR",LSXSD.XZPARTCODE);
            break;
        }
        if(dh!=null){
        	// A template value equal to the text "null" becomes empty.
        	mrkw =dh.getMlkw().equals("null")?"":dh.getMlkw();
        }
		jgfsxhEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getIntentPrice();
			}
		});
		// 回车键或自定义键选择价格方案
		jgfsxhEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacts only on key-down, to Enter or to the key code stored as S1 in the
				// application. Returning false lets the EditText still process the key.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// 选择价格方案
					getIntentPrice();
				} else if (keyCode == ((MyApplication) getApplication()).getS1()
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					getIntentPrice();
				}
				return false;
			}
		});
		// 扫描网址
		sczhButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 0; the scan result comes back through onActivityResult as result
				// code 29.
				Intent intent = new Intent(NewClientActivity.this,
						WzscActivity.class);
				startActivityForResult(intent, 0);
			}

		});
		// 开启服务
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Stops and then starts a service in another package by explicit component, so
				// each opening of this screen restarts it; this runs off the main thread.
				ComponentName cn = new ComponentName("com.example.dispatch",
						"com.example.service.FixedGPSService");
				Intent intent = new Intent();
				intent.setComponent(cn);
				intent.setAction("com.selnonia.obGPS.FixedGPSService");
				stopService(intent);
				startService(intent);
			}
		}).start();
		// 经纬度判断
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Polls every 100 ms with no timeout until other code stores a fix in LSXSD. An
				// interrupt is only printed and the loop continues.
				while (LSXSD.getGPS() == null) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
				// The message carries no "request" key, so MyHandler reads the default 0 and takes
				// the GPS branch.
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("gps", LSXSD.getGPS());
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}).start();

	}

	// 接收传回参数返回值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode, because PriceActivity and WzscActivity are both
		// started with request 0. Other codes, including a cancelled return, are ignored.
		switch (resultCode) {
		case 11:
			jgfsxh = ((Jgfsxh) data.getSerializableExtra("price"));
			jgfsxhEdit.setText(jgfsxh.getJgfsxh() + "");
			break;
		case 29:
			wlzhxx = data.getStringArrayExtra("wlzhxx");
			break;
		default:
			break;
		}
	}

	/**
	 * Inflates the ysddialog layout with the given text. The dialog ignores outside touches and
	 * the back key, so only a handler branch calling log.dismiss() closes it.
	 */
	private void getlog(String str) {
		// 获取LayoutInflater对象
		LayoutInflater inflater = getLayoutInflater();
		// 获取布局文件的View对象
		View layout = inflater.inflate(R.layout.ysddialog,
				(ViewGroup) findViewById(R.id.dialog));
		// 创建AlertDialog
		log = new AlertDialog.Builder(this).setView(layout).show();
		TextView tv = (TextView) layout.findViewById(R.id.ysddialog_tx);
		tv.setText(str);
		log.setCanceledOnTouchOutside(false);
		log.setCancelable(false);
	}

	/**
	 * 校验联系电话是否已被其他客户使用,如已使用给用户一个选择
	 */
	private void jiaoyan(final String lxdh) {
		// Runs the phone query off the main thread with option "khdhjy", the phone in uni and the
		// current zt. It always posts request 1 to the handler.
		getlog("正在校验联系电话");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// With no address, no connection is tried and result stays empty, which the
				// handler reports as a network failure.
				IPPost ippost = WIFIOrGPRS.getNameOrPort(
						NewClientActivity.this, true, 2);
				String result = "";
				if (ippost != null) {
					SocketCon con = Util.createCon(ippost);
					con.setOption("khdhjy");
					con.setUni(lxdh);
					con.setZt(MyApplication.getZt());
					List<String> list = SocketConn.getsocketConn(con,
							NewClientActivity.this, true);
					// The reply is kept only if the first entry is neither empty nor the literal
					// failure text; otherwise result stays "".
					if (list != null && list.size() > 0
							&& !list.get(0).equals("")
							&& !list.get(0).equals("失败")) {
						result = list.get(0);
					}
				}
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				b.putInt("request", 1);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Shown when the phone matches an existing client. Continue sets _isLXDH and keeps the form;
	 * the other button opens the order screen for the matched client through Go.
	 */
	protected void dialog(final Client client, final String lxdh) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("通过联系电话:" + lxdh + "\r\n检测出" + client.getKhmc() + "【"
				+ client.getKhbh() + "】\r\n是否继续建立新客户");
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				_isLXDH = true;
			}
		});
		builder.setNegativeButton("使用该客户开单",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Go(client);
					}
				});
		builder.create().show();
	}

	/**
	 * Confirmation before upload; message is appended to the prompt. On confirm, SCSJ runs only
	 * while _isLXDH is true. That flag starts true, is cleared after each submission, and is set
	 * again by a phone check.
	 */
	protected void dialog(String username, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("用户名:" + username + "\r\n \u786e\u5b9a\u5c06\u6dfb\u52a0\u65b0\u5ba2\u6237"
				+ message);
		builder.setTitle("\u63d0\u793a");
		builder.setCancelable(false);
		builder.setPositiveButton("\u786e\u8ba4",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (_isLXDH) {
							getlog("正在校验提交新客户");
							SCSJ();
						} else {
							Toast.makeText(NewClientActivity.this,
									"您未校验电话或者电话号码已经重复", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 创建新客户
	 */
	private void SCSJ() {
		// Builds a Client from the form on a background thread, uploads it synchronously and hands
		// the reply and the Client to MyHandler as request 2.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String scsj = "";
				Client xy = new Client();
				xy.setKhdz(khdzEdit.getText().toString());
				xy.setKhmc(khmcEdit.getText().toString());
				xy.setLxr(khlxrEdit.getText().toString());
				xy.setLxdh(khdhEdit.getText().toString());
				xy.setZjm(khzjmEdit.getText().toString());
				String xset_ = xsetEdit.getText().toString();
				String yset_ = ysetEdit.getText().toString();
				// Empty or literal "null" coordinates become "0.0", so a form whose GPS fix never
				// arrived still sends numeric text.
				if (xset_.equals("")) {
					xset_ = "0.0";
				} else if (xset_.equals("null")) {
					xset_ = "0.0";
				}
				xy.setXset(xset_);
				if (yset_.equals("")) {
					yset_ = "0.0";
				} else if (yset_.equals("null")) {
					yset_ = "0.0";
				}
				xy.setYset(yset_);
				xy.setQymc(khqyEdit.getText().toString());
				xy.setYwy(userpass.getUsername());
				// Without a scan result both account fields are sent as empty strings.
				if (wlzhxx != null) {
					xy.setUsername(wlzhxx[0]);
					xy.setUserpass(wlzhxx[1]);
				} else {
					xy.setUsername("");
					xy.setUserpass("");
				}
				if (jgfsxh != null) {
					xy.setJgfsxh(jgfsxh.getJgfsxh() + "");
				} else {
					xy.setJgfsxh("");
				}
				// The same value, an underscore followed by the output of MakeValidateCodeT(9),
				// serves as both uni and khbh.
				String uni_ = "_" + StreamTool.MakeValidateCodeT(9);
				// 唯一编号
				xy.setUni(uni_);
				// 客户编号
				xy.setKhbh(uni_);
				// 上传创建新客户
				scsj = getScNewClient(xy, MyApplication.getZt());
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", scsj);
				b.putInt("request", 2);
				b.putSerializable("xy", xy);
				msg.setData(b);
				handler.sendMessage(msg);
				// Cleared only after the message is posted, so a second submission needs a new
				// phone check first.
				_isLXDH = false;
			}
		}).start();
	}

	// 价格方案
	private void getIntentPrice() {
		// Request 0; result code 11 brings the chosen scheme back to onActivityResult.
		Intent intent = new Intent(NewClientActivity.this, PriceActivity.class);
		startActivityForResult(intent, 0);
	}

	// 进入开单
	private void Go(Client client) {
		// Price scheme order: a chosen jgfsxh, otherwise the template's mljgfsxh parsed as int,
		// otherwise 0. For example, with no choice and a template value of "3", the scheme is 3.
		Intent intent = new Intent();
		Jgfsxh priceFA = new Jgfsxh();
		if (jgfsxh == null) {
			if (dh == null) {
                priceFA.setJgfsxh(0);
            } else {
                priceFA.setJgfsxh(Integer.parseInt(dh.getMljgfsxh()));
            }
		} else {
            priceFA = jgfsxh;
        }
		intent.putExtra("client", client);
		intent.putExtra("priceFA", priceFA);
		// kw is the MRKW setting's value, or mrkw when that value is empty.
		Sysset s = SyssetService.find("MRKW", 0L, "", LSXSD.F);
		intent.putExtra("kw", s.getcValue().equals("") ? mrkw : s.getcValue());
		intent.putExtra("variables", variables);
		intent.putExtra("dh", dhs);
		intent.putExtra("djbz", djbz);
        // 0, 1, 2 and 5 open XSDActivity with djjm 2 and finish this screen. 12 opens CXCKActivity
        // for a result and keeps this screen. 3, 4 and any other value start nothing.
        switch (variables) {
        case 0:
        case 1:
        case 2:
        case 5:
            // 进入开单界面
            intent.setClass(NewClientActivity.this,
                    XSDActivity.class);
            intent.putExtra("djjm", 2);
            startActivity(intent);
            finish();
            break;
        case 12:
        	intent.setClass(this, CXCKActivity.class);
            startActivityForResult(intent, 0);
            break;
        }
	}

	/**
	 * 封装联系电话，网址，业务员 值
	 */
	private HashMap<String, String> params(Client client) throws Exception {
		// Fourteen entries, one of them the fixed option "xkh"; getjson serialises them in the
		// map's iteration order.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("khmc", client.getKhmc());
		params.put("address", client.getKhdz());
		params.put("lxr", client.getLxr());
		params.put("phone", client.getLxdh());
		params.put("uni", client.getUni());
		params.put("zjm", client.getZjm());
		params.put("xset", client.getXset());
		params.put("yset", client.getYset());
		params.put("ywy", client.getYwy());
		params.put("username", client.getUsername());
		params.put("userpass", client.getUserpass());
		params.put("jgfsxh", client.getJgfsxh());
		params.put("khqy", client.getQymc());
		params.put("option", "xkh");
		return params;
	}

	/**
	 * 开始提交新客户
	 */
	public String getScNewClient(Client client, String zt) {
		// Payload shape: "[{foxginandroid:" + getjson output +
		// ",foxginoption:[{option:\"xkh\",zt:\"" + zt + "\"}]}]". Returns "" on any exception or
		// when no address is found, which handler case 2 treats as a failed upload.
		String scsj = "";
		List<String> newclients = new ArrayList<String>();
		try {
			String s = getjson(params(client));
			String s1 = ",foxginoption:[{option:\"xkh\",zt:\"" + zt + "\"}]}";
			newclients.add("[{foxginandroid:" + s + s1 + "]");
			IPPost ippost = WIFIOrGPRS.getNameOrPort(NewClientActivity.this, false,
					0);
			if (ippost != null) {
				scsj = UpdateConn.getsocketConn(ippost, "scsj", newclients,
						null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return scsj;
	}

	// 把hashmap 变成 String
	public String getjson(HashMap<String, String> hashmap) {
		// 获取map中的key集合
		Iterator<Map.Entry<String, String>> iterator = hashmap.entrySet()
				.iterator();
		// Each entry is written as key:"value", with the key unquoted and a trailing comma; the
		// last comma is removed below. For example, one entry a=1 yields [{a:"1"}].
		StringBuilder sb = new StringBuilder();
		sb.append("[{");
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			sb.append(entry.getKey() + ":\"" + entry.getValue() + "\",");
		}
		sb.deleteCharAt(sb.length() - 1);
		sb.append("}]");
		return sb.toString();
	}

	/**
	 * 删除新客户
	 */
	private void deleteNewClient() {
		// Clears the text fields, the chosen scheme and the scan result. The coordinate fields and
		// _isLXDH are left as they are.
		khmcEdit.setText("");
		khdhEdit.setText("");
		khdzEdit.setText("");
		khlxrEdit.setText("");
		khzjmEdit.setText("");
		jgfsxhEdit.setText("");
		khqyEdit.setText("");
		jgfsxh = null;
		wlzhxx = null;
	}

	/**
	 * Only the no-argument constructor is used in this activity.
	 */
	public class MyHandler extends Handler {

		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		// 子类必须重写此方法,接受数据
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			// A missing key reads as 0; this is how the GPS message reaches its branch.
			int request = b.getInt("request", 0);
			switch (request) {
			case 0:
				// 经纬度
				String gps_str = b.getString("gps");
				// Expects "x,y". For example, "120.1,30.2" puts 120.1 in xsetEdit and 30.2 in
				// ysetEdit. Resetting LSXSD to null means a later wait needs a fresh fix.
				String[] dbxx = gps_str.split(",");
				xsetEdit.setText(dbxx[0]);
				ysetEdit.setText(dbxx[1]);
				LSXSD.setGPS(null);
				break;
			case 1:
				String result = b.getString("result");
				// "-2" means no match; empty or failure text means the server was not reached, and
				// submission is still allowed. Any other reply is looked up with SetKHZLService,
				// and the choice dialog appears only if a Client is found.
				if (result.equals("-2")) {
					_isLXDH = true;
					Toast.makeText(NewClientActivity.this, "您的联系电话可以使用",
							Toast.LENGTH_SHORT).show();
				} else {
					if (result.equals("") || result.equals("失败")) {
						_isLXDH = true;
						Toast.makeText(NewClientActivity.this, "您的网络不通,无法检测联系电话有效性..."
								, Toast.LENGTH_SHORT).show();
					} else {
						SetKHZLService khzlservice = new SetKHZLService(
								NewClientActivity.this, userpass);
						Client client = khzlservice.findList(result);
						if (client != null) {
							dialog(client, khdhEdit.getText().toString());
						}
					}
				}
				if (log != null) {
					log.dismiss();
				}
				break;
			case 2:
                String scsj = b.getString("result");
                Client xy = (Client) b.getSerializable("xy");
                // 写入本地数据库
				if (scsj.equals("失败") || scsj.equals("-1") || scsj.equals("")) {
					if (scsj.equals("-1")) {
						Toast.makeText(NewClientActivity.this, "新客户录入错误", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(NewClientActivity.this, "上传新客户失败,请下次提交", Toast.LENGTH_SHORT).show();
						CreateXY createxy = new CreateXY(NewClientActivity.this);
						xy.setStatus("1");
						createxy.save(xy);
						if (_isTrue) {
							Go(xy);
						}
					}
				} else {
					Toast.makeText(NewClientActivity.this,
							xy.getKhmc() + ",您好!\n您的临时编号为:"+xy.getUni(), Toast.LENGTH_LONG).show();
					deleteNewClient();
					CreateXY createxy = new CreateXY(NewClientActivity.this);
					xy.setStatus("0");
					createxy.save(xy);
					if (_isTrue) {
						Go(xy);						
					}
				}

				// Reached in every branch of this case, so the progress dialog from the confirm
				// step always closes.
				if (log != null) {
					log.dismiss();
				}
				break;
			default:
				break;
			}
		}
	}
}
