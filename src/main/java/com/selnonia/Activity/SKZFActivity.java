/*
 * Takes one code payment for the SKFS row passed in by SKMXActivity. The code is typed into
 * skzf_code or scanned through MipcaActivityCapture, checked by prefix against the type from
 * Pay.judgeZfzt, and sent with ConSocket.getPay on a background thread. MyHandler gets the reply
 * on the main thread. On "10000" it returns position and the returned code with result 91 and
 * finishes, otherwise it shows the reply's second field in the code box. pay is static and works
 * through the static fields skfs, skzf_code, handler, dh, je and log, so readIntent, UI and
 * Initialization must run before any pay call.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.SKFS;
import com.selnonia.socket.ConSocket;
import com.selnonia.utils.Pay;
import com.selnonia.utils.Util;

public class SKZFActivity extends KeyMenuActivity implements Variables, OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.skzf);
		readIntent(getIntent());
		UI();
		Initialization();
		listener();
	}
	
	private void listener(){
		skzf_scan.setOnClickListener(this);
		skzf_pay.setOnClickListener(this);
		skzf_cancel.setOnClickListener(this);
	}
	
	private void Initialization(){
		// Shows name, a type label chosen by ntype (4 gives one label, anything else the other)
		// and the amount, joined as name---label:amount.
		skzf_ms.setText(skfs.getKmmc().trim() + "---" + (skfs.getNtype() == 4 ? "支付宝" : "微信") + ":" + je);
		handler = new MyHandler(skzf_code);
	}
	
	private void readIntent(Intent intent){
		dh = intent.getStringExtra("dh");
		je = intent.getDoubleExtra("je", 0.0);
		skfs = (SKFS) intent.getSerializableExtra("skfs");
		position = intent.getIntExtra("position", 0);
	}

	protected void UI() {
		skzf_scan = (Button) findViewById(R.id.skzf_scan);
		skzf_pay = (Button) findViewById(R.id.skzf_pay);
		skzf_cancel = (Button) findViewById(R.id.skzf_cancel);
		skzf_ms = (TextView) findViewById(R.id.skzf_ms);
		skzf_code = (EditText) findViewById(R.id.skzf_code);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.skzf_scan:
			scan();
			break;
		case R.id.skzf_pay:
			pay(skzf_code.getText().toString(), getLayoutInflater(), this);
			break;
		case R.id.skzf_cancel:
			finish();
			break;
		}
	}

	/**
	 * A ZFB code must start with "28" and a WX code with "13". On a mismatch a message is written
	 * into skzf_code and the method returns before any dialog or thread starts. Any other zfzt
	 * skips the check.
	 */
	private static void pay(final String payCode, LayoutInflater lf, Context context) {
		final int zfzt = Pay.judgeZfzt(skfs);
		switch (zfzt) {
		case ZFB:
			if (payCode.indexOf("28") == 0) {
				skzf_code.setText(payCode);
			}else{
				skzf_code.setText("您扫描的不是支付宝条码,请确认后重新扫描!");
				return;
			}
			break;
		case WX:
			if (payCode.indexOf("13") == 0) {
				skzf_code.setText(payCode);
			}else{
				skzf_code.setText("您扫描的不是微信条码,请确认后重新扫描!");
				return;
			}
			break;
		}
		log = Util.getlog("正在提交您的支付请求!请稍后...", lf, context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String code = Pay.code(skfs);
				Message msg = new Message();
				String result = "";
				// An empty Pay.code sends nothing and posts what 0, which the handler shows as a
				// toast.
				if(!code.equals("")){
					// 支付
					result = ConSocket.getPay(Pay.payUTF(zfzt, Pay.judgeZfcode(), "XS"
							+ Pay.judgeDH(dh), je, payCode,MyApplication.getJqh(),MyApplication.getJqh(),code, Pay.title()));
					msg.what = 1;
				} else
					msg.what = 0;
				Bundle b = new Bundle();
				b.putString("result", result);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		}).start();
	}

	class MyHandler extends Handler {
		private EditText skzf_code;

		public MyHandler(EditText skzf_code) {
			this.skzf_code = skzf_code;
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("result");
			switch (msg.what) {
			case 0:
				Toast.makeText(SKZFActivity.this,
						"未找到您的服务登记号!请确认填写后再使用...",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// A reply with fewer than two comma fields changes nothing. The dialog is
				// dismissed below for both what values.
				if (!"".equals(result)) {
					String[] results = result.split(",");
					if (results.length > 1)
						if ("10000".equals(results[0])) {
							confirm(results[1]);
						} else {
							skzf_code.setText(results[1]);
						}
				}
				break;
			}
			SKZFActivity.log.dismiss();
		}
	}
	
	private void confirm(String payCode) {
		Intent intent = new Intent();
		intent.putExtra("position", position);
		intent.putExtra("payCode", payCode);
		// SKMXActivity.onActivityResult switches on this resultCode, not on the request code.
		this.setResult(91, intent);
		finish();
	}

	private void scan() {
		Intent sweep_intent = new Intent();
		sweep_intent.setClass(this, MipcaActivityCapture.class);
		sweep_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		SKZFActivity.this.startActivityForResult(sweep_intent, 35);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 35 is handled. Its "result" extra goes straight to pay, which runs the
		// same prefix check as typed input.
		switch (resultCode) {
		case 35:
			pay(data.getExtras().getString("result"), getLayoutInflater(), this);
			break;
		}
	}

	private static SKFS skfs;
	private Button skzf_scan, skzf_pay, skzf_cancel;
	private TextView skzf_ms;
	private static EditText skzf_code;
	private static MyHandler handler;
	private static String dh;
	private static double je;
	private static AlertDialog log;
	private int position;

	/**
	 * SKMXActivity's refund switch uses these same values.
	 */
	public static final int ZFB = 1;
	public static final int WX = 2;
}
