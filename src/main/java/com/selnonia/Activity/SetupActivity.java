/*
 * Settings screen that shows, edits and saves the current user's default customer, pricing method
 * and storage location, and changes the user's password. Defaults are read from and written to a
 * per-user sysset store named from the user's uni. Picker screens return their choice through
 * onActivityResult, and each keystroke in the three fields is also saved. The password change
 * checks input locally, shows a modal dialog, and sends an UPDATEPASS request on a background
 * thread. MyHandler then handles the reply on the main thread, using the shared password and log
 * fields.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SocketConn;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.IPPost;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Part;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.service.SyssetService;
import com.selnonia.service.XTUSERService;
import com.selnonia.utils.WIFIOrGPRS;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置
 * **/
public class SetupActivity extends KeyMenuActivity implements Variables, ContenItems {
	// 默认客户UI
	private EditText steup_mrkh;
	private Button steup_mrkhbutton;
	// 默认价格方式
	private EditText steup_mrjgfs;
	private Button steup_mrjgfsbutton;
	// 默认库位
	private EditText steup_mrkw;
	private Button steup_mrkwbutton;
	// 修改密码
	private EditText steup_ysmm, steup_onemm, steup_twomm;
	private Button steup_resultmm, steup_emptymm;
	// 新密码
	private String password = "";
	// 客户信息
	private Client client;
	// 提示
	private AlertDialog log;
	// 修改密码处理返回信息
	private MyHandler handler = new MyHandler();
	// 基本数据
	private FoxkingsetUserpass userpass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏显示
		setContentView(R.layout.setup);
		// 得到用户基本数据
		userpass = MyApplication.getUserpass();

		// 加载UI组件
		UI();
		// 监听
		Listener();
		// 加载默认客户，价格方式和库位

		Sysset mrkh = SyssetService.find("MRKH", 0, "", MyApplication.getF(),
				userpass.getUni() + "sysset");
		// The pricing method is stored as a number (nValue), not as text, so it is shown by string
		// concatenation below.
		Sysset mrjgfs = SyssetService.find("MRJGFSXH", 0, "",
				MyApplication.getF(), userpass.getUni() + "sysset");
		Sysset mrkw = SyssetService.find("MRKW", 0, "", MyApplication.getF(),
				userpass.getUni() + "sysset");

		// The text watchers are already registered, so each setText here fires onTextChanged and
		// saves the loaded value again.
		steup_mrkh.setText(mrkh.getcValue());
		steup_mrjgfs.setText(mrjgfs.getnValue() + "");
		steup_mrkw.setText(mrkw.getcValue());
	}

	/** 加载UI */
	private void UI() {
		steup_mrkh = (EditText) findViewById(R.id.steup_mrkh);
		steup_mrjgfs = (EditText) findViewById(R.id.steup_mrjgfs);
		steup_mrkw = (EditText) findViewById(R.id.steup_mrkw);
		steup_ysmm = (EditText) findViewById(R.id.steup_ysmm);
		steup_onemm = (EditText) findViewById(R.id.steup_onemm);
		steup_twomm = (EditText) findViewById(R.id.steup_twomm);
		steup_resultmm = (Button) findViewById(R.id.steup_resultmm);
		steup_emptymm = (Button) findViewById(R.id.steup_emptymm);
		steup_mrkhbutton = (Button) findViewById(R.id.steup_mrkhbutton);
		steup_mrjgfsbutton = (Button) findViewById(R.id.steup_mrjgfsbutton);
		steup_mrkwbutton = (Button) findViewById(R.id.steup_mrkwbutton);
	}

	/** 监听 */
	private void Listener() {
		// 加载按钮监听事件
		steup_resultmm.setOnClickListener(new ButtonOnClickListener());
		steup_emptymm.setOnClickListener(new ButtonOnClickListener());
		steup_mrkhbutton.setOnClickListener(new ButtonOnClickListener());
		steup_mrjgfsbutton.setOnClickListener(new ButtonOnClickListener());
		steup_mrkwbutton.setOnClickListener(new ButtonOnClickListener());
		// 加载验证监听事件
		steup_mrkh.addTextChangedListener(new EditTextWatcher(steup_mrkh));
		steup_mrjgfs.addTextChangedListener(new EditTextWatcher(steup_mrjgfs));
		steup_mrkw.addTextChangedListener(new EditTextWatcher(steup_mrkw));
	}

	/** 接收返回的值 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 创建默认数据库
		SyssetService.Create(userpass.getUni() + "sysset", MyApplication.getF());
		// 获得返回的值
		switch (resultCode) {
		// 客户
		case 10:
			client = (Client) data.getSerializableExtra("client");
			if (client != null) {
				// setText fires the watcher, which saves the displayed name under MRKH. The next
				// line must come after it so the customer number overwrites that name.
				steup_mrkh.setText(client.getKhmc());
				SyssetConn.syssetSave("MRKH", 0L, client.getKhbh(), this,
						MyApplication.getF(), userpass.getUni() + "sysset");
			}
			break;
		// 价格方式
		case 11:
			Jgfsxh pricingMethod = (Jgfsxh) data
					.getSerializableExtra("price");
			if (pricingMethod != null) {
				// The watcher parses this name as an integer, and a non-numeric name saves 0. The
				// save below then replaces it with the real jgfsxh, so the order matters.
				steup_mrjgfs.setText(pricingMethod.getJgfsmc());
				SyssetConn.syssetSave("MRJGFSXH",
						pricingMethod.getJgfsxh(), "", this,
						MyApplication.getF(), userpass.getUni() + "sysset");
			}
			break;
		// 库位
		case 12:
			Part part = (Part) data.getSerializableExtra("location");
			if (part != null) {
				// As with the customer, the watcher first saves the location name. The following
				// save replaces it with the location code.
				steup_mrkw.setText(part.getLbname());
				SyssetConn.syssetSave("MRKW", 0L, part.getLbcode(), this,
						MyApplication.getF(), userpass.getUni() + "sysset");
			}
			break;

		default:
			break;
		}
	}

	/************** 按钮 ***************/
	class ButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			// 默认客户
			case R.id.steup_mrkhbutton:
				intent.setClass(SetupActivity.this, ClientActivity.class);
				intent.putExtra("number", 1);
				// The field's current text is passed to the customer picker.
				intent.putExtra("content", steup_mrkh.getText().toString());
				intent.putExtra("variables", 20);
				startActivityForResult(intent, 0);
				break;
			// 默认价格方式
			case R.id.steup_mrjgfsbutton:
				intent.setClass(SetupActivity.this, PriceActivity.class);
				startActivityForResult(intent, 0);
				break;
			// 默认库位
			case R.id.steup_mrkwbutton:
				intent.setClass(SetupActivity.this, LocationActiviy.class);
				intent.putExtra("variables", 21);
				intent.putExtra("count", 1);
				startActivityForResult(intent, 0);
				break;
			// 确定
			case R.id.steup_resultmm:
				// 老密码是否正确（前端验证）
				if (!steup_ysmm.getText().toString().trim()
						.equals(userpass.getPassword())) {
					Toast.makeText(SetupActivity.this, "原始密码错误,请重新确认",
							Toast.LENGTH_SHORT).show();
				}
				// 两次密码输入是否正确
				else if (!steup_onemm.getText().toString().trim()
						.equals(steup_twomm.getText().toString().trim()))
					Toast.makeText(SetupActivity.this, "两次密码输入有错误,请重新确认",
							Toast.LENGTH_SHORT).show();
				else {
					// 新密码
					password = steup_onemm.getText().toString().trim();
					// 修改密码提示Dialog
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.ysddialog,
							(ViewGroup) findViewById(R.id.dialog));
					TextView ysddialog_tx = (TextView) layout
							.findViewById(R.id.ysddialog_tx);
					ysddialog_tx.setText("正在修改密码....");
					log = new android.app.AlertDialog.Builder(
							SetupActivity.this).setView(layout).show();
					// Touching outside cannot close the dialog. It closes only in
					// MyHandler.handleMessage.
					log.setCanceledOnTouchOutside(false);
					// 启动线程
					new Thread(new Runnable() {
						public void run() {
							// If no address is returned, no request is sent. result stays empty,
							// which is reported below as failure.
							IPPost port = WIFIOrGPRS.getNameOrPort(
									SetupActivity.this, false, 2);
							List<String> result = new ArrayList<String>();
							if (port != null) {
								SocketCon con = new SocketCon();
								con.setIppost(port);
								con.setKhbh(userpass.getOlduni());
								con.setCpbh(password);
								con.setOption("UPDATEPASS");
								con.setZt(MyApplication.getZt());
								result = SocketConn.getsocketConn(con,
										SetupActivity.this, true);
							}
							Message msg = new Message();
							Bundle b = new Bundle();
							// Any non-empty reply whose first entry is not "失败" counts as success.
							// For example, ["OK"] passes "OK" on. An empty list or ["失败"] passes
							// "0".
							if (result
									.size() > 0&&!result.get(0).equals("失败")) {
								b.putString("result", result.get(0));
							} else
								b.putString("result", "0");
							msg.setData(b);
							// handler was created with the activity on the main thread, so its
							// Toast and dialog calls run there and not on this worker thread.
							handler.sendMessage(msg);
						}
					}).start();
				}
				break;
			// 重置
			case R.id.steup_emptymm:
				steup_ysmm.setText("");
				steup_onemm.setText("");
				steup_twomm.setText("");
				break;
			}
		}
	}

	/*************** 验证监听 ***************/
	class EditTextWatcher implements TextWatcher {
		// EditText
		private EditText edit;

		public EditTextWatcher(EditText edit) {
			this.edit = edit;
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			// The store is created again on every keystroke before saving, because a text change
			// can arrive without going through onActivityResult.
			SyssetService.Create(userpass.getUni() + "sysset",
					MyApplication.getF());
			// One watcher class serves all three fields. The watched view's id picks which setting
			// key receives the text.
			switch (edit.getId()) {
			// 默认客户
			case R.id.steup_mrkh:
				SyssetConn.syssetSave("MRKH", 0L, edit.getText().toString()
						.trim(), SetupActivity.this, MyApplication.getF(),
						userpass.getUni() + "sysset");
				break;
			// 默认价格方式
			case R.id.steup_mrjgfs:
				try {
					// For example, "3" saves 3. Text such as "abc" or an empty field throws
					// NumberFormatException, and 0 is saved instead.
					SyssetConn.syssetSave("MRJGFSXH", Integer.parseInt(edit
							.getText().toString().trim()), "",
							SetupActivity.this, MyApplication.getF(),
							userpass.getUni() + "sysset");
				} catch (NumberFormatException e) {
					SyssetConn.syssetSave("MRJGFSXH", 0L, "",
							SetupActivity.this, MyApplication.getF(),
							userpass.getUni() + "sysset");
				}
				break;
			// 默认库位
			case R.id.steup_mrkw:
				SyssetConn.syssetSave("MRKW", 0L, edit.getText().toString()
						.trim(), SetupActivity.this, MyApplication.getF(),
						userpass.getUni() + "sysset");
				break;
			}
		}
	}

	/**************** 修改密码 *******************/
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
			// "0" is the failure marker set by the worker thread. Any other string means the
			// server accepted the change.
			if (msg.getData().getString("result").equals("0"))
				Toast.makeText(SetupActivity.this, "修改密码失败",
						Toast.LENGTH_SHORT).show();
			else {
				Toast.makeText(SetupActivity.this, "修改密码成功",
						Toast.LENGTH_SHORT).show();
				// The cached and stored password are updated only on success, so the next
				// old-password check compares against the new one.
				userpass.setPassword(password);
				XTUSERService.update(userpass, MyApplication.getF());
			}
			// The dialog is closed on both success and failure.
			log.dismiss();
		}
	}
}
