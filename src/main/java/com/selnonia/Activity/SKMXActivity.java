/*
 * Shows an editable list of the SKFS entries for order dh and saves them. Amounts, zph, paycode
 * and dt are first filled from the type-5 record that XSDBZService keeps for dh. Each row can open
 * SKZFActivity to take a code payment, or start a refund on a background thread whose reply comes
 * back to the main thread through MyHandler. The skfss list is shared state: the row watchers,
 * onActivityResult and MyHandler all change its items in place, so the confirm button saves
 * whatever the list holds at that moment.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Fy;
import com.selnonia.model.SKFS;
import com.selnonia.service.SetSKFSService;
import com.selnonia.service.XSDBZService;
import com.selnonia.socket.ConSocket;
import com.selnonia.utils.Pay;
import com.selnonia.utils.StringSplit;
import com.selnonia.utils.Util;

import java.util.List;

public class SKMXActivity extends KeyMenuActivity implements Variables {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dh = getIntent().getStringExtra("dh");
		variables = getIntent().getIntExtra("variables", 0);
		double bcsk = getIntent().getDoubleExtra("bcsk", 0.0);
		setContentView(R.layout.skmx);
		UI();
		handler = new MyHandler();
		// Appends the amount to the label's layout text, so a label "X" with bcsk 12.5 becomes
		// "X12.5".
		skmx_bcsk.setText(skmx_bcsk.getText().toString() + bcsk);
		skfss = SetSKFSService.find();
		String zfnr = XSDBZService.find(dh, 5);
		if (!zfnr.equals("")) {
			// The stored text is a ":"-separated list of entries of the form
			// kmbh[je;zph;paycode;dt]. For example, "01[12.5;Z9;P1;D]" sets je 12.5, zph "Z9",
			// paycode "P1" and dt "D" on the entry whose kmbh is "01".
			String[] zfnrs = zfnr.split(":");
			for (SKFS skfs : skfss) {
				for (String s : zfnrs) {
					// The match must start at index 0 and include the "[", so kmbh "1" does not
					// pick up an entry for "10[...]".
					if (s.indexOf(skfs.getKmbh() + "[") == 0) {
						// split drops trailing empty fields, so the fourth field (dt) must be
						// non-empty or fields[3] is out of range.
						String[] fields = s
								.substring(s.indexOf("[") + 1, s.indexOf("]"))
								.split(";");
						skfs.setJe(Double.parseDouble(fields[0]));
						skfs.setDt(fields[3]);
						skfs.setZph(fields[1]);
						skfs.setPaycode(fields[2]);
					}
				}
			}
		}
		// The adapter holds this same list instance, so edits made in the rows change the objects
		// that getSKFS later serializes.
		adapter = new SKAdapter(skfss);
		skmx_lv.setAdapter(adapter);
		// The same fys list feeds both the type-5 and the type-2 strings built on confirm.
		fys = ((MyApplication) getApplication()).fys;
		skmx_lv.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// When a row is selected, for example by key navigation, its descendants may take
				// focus, so the amount field gets the cursor. When nothing is selected, the list
				// takes focus first again.
				skmx_lv.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
				EditText ed = (EditText) view.findViewById(R.id.skmx_item_je);
				ed.requestFocus();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				skmx_lv.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
			}
		});
		skmx_confirm.setOnClickListener(new ButtonOnClickListener());
		skmx_cancel.setOnClickListener(new ButtonOnClickListener());

	}

	/**
	 * Turns skfss and fys into the stored string, in the mode given by the variables intent extra.
	 */
	private String getSKFS(int variables) {
		return StringSplit.splitSKFS(skfss, fys, variables);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 91 is handled. SKZFActivity.confirm sends it with the row position and
		// the payCode it got back, and the new paycode is written onto that row.
		switch (resultCode) {
		case 91:
			SKFS skfs = skfss.get(data.getIntExtra("position", 0));
			skfs.setPaycode(data.getStringExtra("payCode"));
			adapter.notifyDataSetChanged();
			break;
		}
	}

	class ButtonOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Each save tries update first and inserts only if no row changed. finish() only
			// schedules the close, so the type-2 write below still runs in the same click.
			case R.id.skmx_confirm:
				String submit = getSKFS(variables);
				if (XSDBZService.update(dh, submit, 5) > 0){
					((MyApplication) getApplication()).skfs = skfss;
					Toast.makeText(SKMXActivity.this, "保存成功", Toast.LENGTH_SHORT)
							.show();
					finish();
				} else if (XSDBZService.insert(dh, submit, 5) > 0) {
					Toast.makeText(SKMXActivity.this, "保存成功", Toast.LENGTH_SHORT)
							.show();
					finish();
					((MyApplication) getApplication()).skfs = skfss;
				}
				String fy = StringSplit.splitFY(skfss, ((MyApplication) getApplication()).fys);
				if (XSDBZService.update(dh, fy, 2) <= 0)
					XSDBZService.insert(dh, fy, 2);
				break;
			case R.id.skmx_cancel:
				finish();
				break;
			}
		}
	}

	/**
	 * Must run after setContentView and before onCreate touches any of these views.
	 */
	protected void UI() {
		skmx_bcsk = (TextView) findViewById(R.id.skmx_bcsk);
		skmx_lv = (ListView) findViewById(R.id.skmx_lv);
		skmx_confirm = (Button) findViewById(R.id.skmx_confirm);
		skmx_cancel = (Button) findViewById(R.id.skmx_cancel);
	}

	class SKAdapter extends BaseAdapter {
		private List<SKFS> skfss;

		public SKAdapter(List<SKFS> skfss) {
			this.skfss = skfss;
		}

		@Override
		public int getCount() {
			return skfss.size();
		}

		@Override
		public Object getItem(int position) {
			return skfss.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and skips convertView. The text watchers added below
			// are therefore never stacked on a reused view.
			View view = getLayoutInflater().inflate(R.layout.skmx_item, null);
			TextView skmx_skfs = (TextView) view
					.findViewById(R.id.skmx_item_skfs);
			EditText skmx_skje = (EditText) view.findViewById(R.id.skmx_item_je);
			EditText skmx_skzph = (EditText) view
					.findViewById(R.id.skmx_item_zph);
			Button skmx_item_btn = (Button) view
					.findViewById(R.id.skmx_item_btn);
			Button skmx_item_cancel = (Button) view
					.findViewById(R.id.skmx_item_cancel);
			LinearLayout skmx_item_payll = (LinearLayout) view
					.findViewById(R.id.skmx_item_payll);
			TextView skmx_item_paycode = (TextView) view
					.findViewById(R.id.skmx_item_paycode);
			final SKFS skfs = skfss.get(position);
			skmx_skfs.setText(skfs.getKmmc());
			// An amount of 0.0 shows as an empty field, and 12.5 shows as "12.5".
			skmx_skje.setText(skfs.getJe() == 0.0 ? "" : skfs.getJe()
					+ "");
			// Types 4 and 5 show the pay button and hide zph. While a paycode is held, the amount
			// field is locked and the code is shown. Every other type shows zph and hides the pay
			// button.
			switch (skfs.getNtype()) {
			case 4:
			case 5:
				if (!skfs.getPaycode().equals("")) {
					skmx_item_payll.setVisibility(View.VISIBLE);
					skmx_item_paycode.setText(skfs.getPaycode());
					skmx_skje.setEnabled(false);
				} else
					skmx_skje.setEnabled(true);
				skmx_item_btn.setText("支付");
				skmx_skzph.setVisibility(View.INVISIBLE);
				break;
			default:
				skmx_skzph.setText(skfs.getZph());
				skmx_item_btn.setVisibility(View.INVISIBLE);
				break;
			}
			skmx_skje.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Skips partial inputs such as "", "." and "-" that parseDouble rejects. Emptying
					// the field keeps the previous amount.
					if (!s.toString().equals("") && !s.toString().equals(".") && !s.toString().equals("-")) {
						try {
							skfs.setJe(Double.parseDouble(s.toString()));
						} catch (NumberFormatException e) {
							// Partial input; keep the previous amount.
						}
					}
				}
			});
			skmx_skzph.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// An empty field is ignored, so clearing zph keeps the last non-empty value.
					if (!s.toString().equals("")) {
						skfs.setZph(s.toString());
					}
				}
			});
			skmx_item_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The amount comes from the model, which the amount watcher updates, and must
					// be above zero. The position goes with the request so the reply with code 91
					// can find this row again.
					double je = skfs.getJe();
					if (je <= 0)
						Toast.makeText(SKMXActivity.this, "请输入您的支付金额",
								Toast.LENGTH_SHORT).show();
					else {
						Intent intent = new Intent();
						intent.setClass(SKMXActivity.this, SKZFActivity.class);
						intent.putExtra("position", position);
						intent.putExtra("je", je);
						intent.putExtra("dh", dh);
						intent.putExtra("skfs", skfs);
						startActivityForResult(intent, 0);
					}
					System.out.println(je);
				}
			});
			skmx_item_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The progress dialog opens before the thread starts, and MyHandler closes it.
					log = Util.getlog("正在提交您的退款请求!请稍后...", getLayoutInflater(),
							SKMXActivity.this);
					new Thread(new Runnable() {
						@Override
						public void run() {
							// This runs off the main thread because ConSocket.getPay does network
							// work. If Pay.code is empty, no request is sent and result stays "".
							// A zfzt other than ZFB or WX also leaves result "".
							int zfzt = Pay.judgeZfzt(skfs);
							String code = Pay.code(skfs);
							Message msg = new Message();
							String result = "";
							if (!code.equals("")) {
								switch (zfzt) {
								case SKZFActivity.ZFB:
									result = ConSocket.getPay(Pay.revoke_zfb_UTF(zfzt,
											Pay.judgerevokecode(), skfs.getPaycode(),
											skfs.getJe(), code));
									break;
								case SKZFActivity.WX:
									result = ConSocket.getPay(Pay.revokeUTF(zfzt,
											Pay.judgerevokecode(), skfs.getPaycode(),
											skfs.getJe(), "XT"
													+ Pay.judgeDH(dh), code));
									break;
								}
								// The refund uses order number "XT" plus Pay.judgeDH(dh), while
								// SKZFActivity pays under "XS" plus the same value.
								msg.what = 1;
							} else
								msg.what = 0;
							Bundle b = new Bundle();
							b.putString("result", result);
							b.putInt("position", position);
							msg.setData(b);
							handler.sendMessage(msg);
						}
					}).start();
				}
			});
			return view;
		}
	}

	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Drops replies that arrive after onDestroy, so no row or toast is touched on a
			// finished activity.
			if (destroyed)
				return;
			Bundle b = msg.getData();
			String result = b.getString("result");
			int position = b.getInt("position");
			// A first field of "10000" clears that row's paycode and amount and redraws the list.
			// Any other reply, including an empty one, is shown as a raw toast. msg.what is not
			// checked here.
			String[] results = result.split(",");
			if (results[0].equals("10000")) {
				SKFS skfs = skfss.get(position);
				skfs.setPaycode("");
				skfs.setJe(0.0);
				adapter.notifyDataSetChanged();
				Toast.makeText(SKMXActivity.this, "退款成功!", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(SKMXActivity.this, result, Toast.LENGTH_SHORT)
						.show();
			}
			log.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Setting the flag and clearing the queue together stop any reply still in flight from
		// reaching handleMessage. Dismissing the dialog keeps it from outliving the window.
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
		if (log != null && log.isShowing())
			log.dismiss();
		super.onDestroy();
	}

	/**
	 * Per instance, so each onCreate sets its own.
	 */
	private MyHandler handler;
	private AlertDialog log;
	private boolean destroyed;
	private String dh;
	private int variables;
	private SKAdapter adapter;
	private TextView skmx_bcsk;
	private ListView skmx_lv;
	private Button skmx_confirm, skmx_cancel;
	private List<SKFS> skfss;
	private List<Fy> fys;
	private double jy;
	private double bcfy;
}
