/*
 * Collects a document header (partner, price scheme and warehouse) and then hands it to a
 * follow-up entry screen. The int extra "variables" selects the document type and drives almost
 * every branch: which DH record is loaded, which pickers open and which activity comes next.
 * onCreate fills defaults from the DH record, the MRKW and KHCYCXFS settings and the launching
 * intent. Child screens report back through onActivityResult, keyed on the result code, and
 * replace client, gyszl, jgfsxh or the application-wide Kw warehouse. Outstanding balances are
 * fetched over a socket on worker threads and posted to MyHandler for display, while gotoXSCK
 * validates the fields and gotoXSCKD forwards them and clears the partner.
 */
package com.selnonia.Activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Activity.Acceptance.CGTHAcceptance;
import com.selnonia.Application.MyApplication;
import com.selnonia.AsyncTask.GetDownAsyncTask;
import com.selnonia.db.SocketConn;
import com.selnonia.handler.ScanHandler;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Client;
import com.selnonia.model.DH;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Gyszl;
import com.selnonia.model.IPPost;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.Part;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.service.DhService;
import com.selnonia.service.JgfsxhService;
import com.selnonia.service.PartService;
import com.selnonia.service.SetKHZLService;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.HadwareControll;
import com.selnonia.utils.ViewFocus;
import com.selnonia.utils.WIFIOrGPRS;
import com.zkc.Service.CaptureService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//销售出库窗体
public class SellUpActivity extends KeyMenuActivity implements ContenItems, Variables {

	/**
	 * Receives focus after Enter in locationEdit and after a partner is chosen; its click runs
	 * gotoXSCK.
	 */
	protected Button confirmButton;

	protected TextView numberText;
	protected EditText numberEdit;
	protected TextView clientText;
	protected TextView priceText;
	protected EditText priceEdit;
	/**
	 * Document type from the "variables" extra, 2 when the extra is missing; type 5 turns
	 * numberEdit into the receiving-warehouse field and hides the price fields.
	 */
	protected int variables;
	/**
	 * Selected price scheme; null means none is chosen, which blocks gotoXSCK except for type 5,
	 * where scheme 1 is assigned.
	 */
	protected Jgfsxh jgfsxh;
	/**
	 * MRKW setting read in onCreate; a non-empty cValue takes precedence over the warehouse stored
	 * on a chosen customer or supplier.
	 */
	protected Sysset mrkw;
	protected EditText locationEdit;
	protected TextView sellup_locationText;
	protected RelativeLayout sellup_clientn;

	protected NotificationManager nm;
	/**
	 * Taken from the KHCYCXFS setting's nValue, 1 when that setting is missing, and passed as the
	 * "number" extra to ClientActivity.
	 */
	protected int number = 1;
	/**
	 * Read from the "djbz" extra and passed unchanged to the next screen.
	 */
	protected int djbz = 0;
	protected MyHandler handler;
	protected TextView qkyeText, jfyeText, xyedText, cqqkText;
	/**
	 * client is filled for customer-type documents and, in type 5, for the chosen receiving
	 * warehouse; gyszl for types 3, 4 and 23. Either being non-null counts as a chosen partner in
	 * gotoXSCK, getCqqk and getCqqkmx, which check client first.
	 */
	protected Client client = null;
	protected Gyszl gyszl = null;
	protected FoxkingsetUserpass userpass;
	/**
	 * Per-type settings record from DhService; supplies the default price scheme (getMljgfsxh) and
	 * warehouse (getMlkw), where the text "null" is shown as empty.
	 */
	protected DH dh = null;
	protected DhService dhservice;
	/**
	 * 客户或供应商资料是否自带价格方案
	 */
	private boolean _isJGFSXH = false;
	protected Button sellup_dispatch;
	/**
	 * Scanner controller kept on MyApplication so later screens reuse it; it is only assigned when
	 * getSCAN() is non-zero.
	 */
	private HadwareControll Controll;
	/**
	 * From the "lx" extra; only consulted for type 4 when getBbsb() is not 1, where 1 routes to
	 * CGTHAcceptance and 0 to XSDActivity.
	 */
	private int lx;

	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取系统服务(NotificationManager)
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		dhservice = new DhService();
		Intent intent = getIntent();
		userpass = MyApplication.getUserpass();
		variables = intent.getIntExtra("variables", 2);
		djbz = intent.getIntExtra("djbz", 0);
		lx = intent.getIntExtra("lx", 0);

		// Types 0 and 1 switch to the dialog theme when getPdaOrPhone() is 2; the layout is the
		// same for every type, and setTheme runs before setContentView so the theme applies to the
		// inflated views.
		switch (variables) {
		case 0:
		case 1:
			switch (MyApplication.getPdaOrPhone()) {
			case 2:
				setTheme(android.R.style.Theme_Dialog);
				break;
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
			setContentView(R.layout.sellup);
			break;
		default:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
			setContentView(R.layout.sellup);
			break;
		}

		// A scheme passed by the caller takes priority; the DH default below is used only when
		// this extra is absent.
		jgfsxh = (Jgfsxh) intent.getSerializableExtra("jgfsxh");
		numberText = (TextView) findViewById(R.id.sellup_numberText);
		numberEdit = (EditText) findViewById(R.id.sellup_numberEdit);
		Sysset khcycxfs = SyssetService.find("KHCYCXFS", LSXSD.F);
		number = (int) (khcycxfs == null ? 1 : khcycxfs.getnValue());
		clientText = (TextView) findViewById(R.id.sellup_clientText);
		priceText = (TextView) findViewById(R.id.sellup_priceText);
		priceEdit = (EditText) findViewById(R.id.sellup_priceEdit);
		locationEdit = (EditText) findViewById(R.id.sellup_locationEdit);
		sellup_locationText = (TextView) findViewById(R.id.sellup_locationText);
		sellup_clientn = (RelativeLayout) findViewById(R.id.sellup_clientn);
		numberText.setText(MyApplication.getCxfs(1));
		// 扫描
		if (((MyApplication) getApplication()).getSCAN() != 0) {
			Controll = ((MyApplication) getApplication()).getControll();
			if (Controll == null) {
				Controll = new HadwareControll(getApplicationContext());
				((MyApplication) getApplication()).setControll(Controll);
			}
			Controll.m_handler = new ScanHandler(Controll, numberEdit,
					SellUpActivity.this, ((MyApplication) getApplication()));
			Controll.Open();
		}
		// Tapping the label opens CpcxActivity with bz=1; key code 158 in onKeyDown does the same.
		numberText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SellUpActivity.this,
						CpcxActivity.class);
				intent.putExtra("bz", 1);
				startActivityForResult(intent, 0);
			}
		});
		// 按单据类型取单号设置
		switch (variables) {
		// Each document type reads its DH record by a fixed key; unmatched types leave dh null,
		// which clears jgfsxh and skips the DH warehouse below.
		case 0:
		case 12:
			dh = dhservice.find("XSD", LSXSD.XZPARTCODE);
			break;
		case 1:
			dh = dhservice.find("KHDD", LSXSD.XZPARTCODE);
			break;
		case 2:
			dh = dhservice.find("XSTH", LSXSD.XZPARTCODE);
			break;
		case 3:
			dh = dhservice.find("YSD", LSXSD.XZPARTCODE);
			break;
		case 4:
			dh = dhservice.find("CGTH", LSXSD.XZPARTCODE);
			break;
		case 5:
			dh = dhservice.find("DCD", LSXSD.XZPARTCODE);
			// Type 5 relabels the fields: numberEdit holds the receiving warehouse, locationEdit
			// the issuing one, and the price fields are hidden.
			numberText.setText("调入仓");
			sellup_locationText.setText("调出仓");
			priceText.setVisibility(View.INVISIBLE);
			priceEdit.setVisibility(View.INVISIBLE);
			break;
		case 22:
			dh = dhservice.find("QTCK", LSXSD.XZPARTCODE);
			break;
		case 23:
			dh = dhservice.find("QTRK", LSXSD.XZPARTCODE);
			break;
		case 24:
			dh = dhservice.find("JSTH", LSXSD.XZPARTCODE);
			break;
		case 25:
			dh = dhservice.find("VXS", LSXSD.XZPARTCODE);
			break;
		default:
			break;
		}
		// Created on the main thread, so the no-argument Handler constructor binds it to the main
		// looper, and getCqqk's messages update views there.
		handler = new MyHandler();
		if (dh != null) {
			// 如果为空判断是什么单据
			if (jgfsxh == null) {
				// Example: getMljgfsxh() "3" puts "3" in priceEdit and, when getBbsb() is 1,
				// builds new Jgfsxh(3) without a database lookup; "null" or "" leaves jgfsxh null.
				priceEdit.setText(dh.getMljgfsxh().equals("null") ? "" : dh
						.getMljgfsxh());
				// 定价方式序号 检查
				if (dh.getMljgfsxh().equals("null")
						|| dh.getMljgfsxh().equals("")) {
					jgfsxh = null;
				} else {
					switch (MyApplication.getBbsb()) {
					case 1:
						jgfsxh = new Jgfsxh(Integer.parseInt(dh
								.getMljgfsxh()));
						break;
					default:
						jgfsxh = JgfsxhService.find(dh.getMljgfsxh(),
								userpass.getUni());
						break;
					}

				}
			}
			else {
				priceEdit.setText(jgfsxh.getJgfsxh() + "");
			}
			// 仓库编号
			((MyApplication) this.getApplication()).setKw(new Part("", "", dh
					.getMlkw()));
			locationEdit
					.setText(dh.getMlkw().equals("null") ? "" : dh.getMlkw());
		} else {
			jgfsxh = null;
		}
		// 从系统设置中查询默认仓库 是否存在 不存在 存储当前输入的仓库名称 然后载入
		// 查询默认仓库
		mrkw = SyssetService.find("MRKW", 0L, "", LSXSD.F);
		int cxkw = ((MyApplication) this.getApplication()).getCxkw();
		switch (variables) {
		case 5:
			// For type 5 with getCxkw() 1, the MRKW code is looked up as a Part and the first
			// match becomes the receiving warehouse (held in client), so focus goes straight to
			// the issuing warehouse.
			if (cxkw == 1 && !mrkw.getcValue().equals("")) {
				PartService parservice = new PartService();
				List<Part> ps = parservice.findList(userpass.getUni(),
						"lbcode = ?", new String[] { mrkw.getcValue() });
				if (ps.size() > 0) {
					Part p = ps.get(0);
					client = new Client(p.getLbcode(), p.getLbname());
					numberEdit.setText(p.getLbname());
					ViewFocus.Focus(locationEdit);
				}
			}
			break;
		// Other types: a non-empty MRKW replaces the DH warehouse, while type 25 always stores
		// warehouse "0" on the application and leaves locationEdit as filled from DH.
		default:
			// 仓库编号
			if (!mrkw.getcValue().equals("") && variables != 25) {
				((MyApplication) this.getApplication()).setKw(new Part("", "",
						mrkw.getcValue()));
				locationEdit.setText(mrkw.getcValue());
			}
			else if (variables == 25) {
				((MyApplication) this.getApplication()).setKw(new Part("", "",
						"0"));
			}
			break;
		}

		xyedText = (TextView) findViewById(R.id.sellup_XYEDEdit);
		qkyeText = (TextView) findViewById(R.id.sellup_QKYEEdit);
		cqqkText = (TextView) findViewById(R.id.sellup_CQQKEdit);
		jfyeText = (TextView) findViewById(R.id.sellup_JFYEEdit);
		// 返回按钮
		Button returnButton = (Button) findViewById(R.id.sellup_returnButton);
		// On getPdaOrPhone() 0 or 1, result 0 is set with a MainActivity intent before finishing;
		// on other values the activity only finishes and keeps any result set earlier.
		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (MyApplication.getPdaOrPhone()) {
				case 0:
				case 1:
					Intent i = new Intent(SellUpActivity.this,
							MainActivity.class);
					SellUpActivity.this.setResult(0, i);
					break;
				}
				SellUpActivity.this.finish();
			}
		});
		// 单击确定按钮获取焦点 然后执行
		confirmButton = (Button) findViewById(R.id.sellup_confirmButton);
		// Clearing the menu each time it is built leaves the long-press menu empty, so long
		// presses only trigger the picker listeners below.
		numberEdit.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.clear();
			}
		});
		numberEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					numberEdit.setSelectAllOnFocus(true);
				}
			}
		});
		priceEdit.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.clear();
			}
		});
		priceEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					priceEdit.setSelectAllOnFocus(true);
				}
			}
		});
		locationEdit.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.clear();
			}
		});
		locationEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					locationEdit.setSelectAllOnFocus(true);
				}
			}
		});
		/**
		 * 当你释放按键的时候判断是哪个按钮 然后执行按钮功能
		 */
		priceEdit.setOnKeyListener(new View.OnKeyListener() {
			// S1 opens PriceActivity on key-up for the listed types; types 2 and 4 stay locked
			// while the partner supplied its own scheme (_isJGFSXH), and unlisted types return
			// without opening. Enter moves on to the warehouse field, and the event is never
			// consumed.
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 选择价格方案键
				if (keyCode == ((MyApplication) getApplication()).getS1()
						&& KeyEvent.ACTION_UP == event.getAction()) {
					switch (variables) {
					case 0:
					case 1:
					case 3:
					case 5:
					case 12:
					case 22:
					case 23:
					case 24:
					case 25:
						break;
					case 2:
					case 4:
						if (_isJGFSXH) {
							return false;
						}
						break;
					default:
						return false;
					}
					Intent intent = new Intent(SellUpActivity.this,
							PriceActivity.class);
					startActivityForResult(intent, 0);
				}
				// 当手机回车的时候
				else if (keyCode == KeyEvent.KEYCODE_ENTER
						&& KeyEvent.ACTION_UP == event.getAction()) {
					ViewFocus.Focus(locationEdit);
				}
				return false;
			}
		});
		locationEdit.setOnKeyListener(new View.OnKeyListener() {
			// S2 on key-up opens LocationActiviy with count 1 and consumes the event; Enter moves
			// focus to the confirm button without consuming it.
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 选择仓库键
				if (keyCode == ((MyApplication) getApplication()).getS2()
						&& KeyEvent.ACTION_UP == event.getAction()) {
					Intent intent = new Intent(SellUpActivity.this,
							LocationActiviy.class);
					intent.putExtra("variables", variables);
					intent.putExtra("count", 1);
					startActivityForResult(intent, 0);
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_ENTER
						&& KeyEvent.ACTION_UP == event.getAction()) {
					ViewFocus.Focus(confirmButton);
					return false;
				}

				return false;
			}
		});
		// 能否进入下一步
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoXSCK();
			}
		});
		// 点击欠款明细
		cqqkText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCqqkmx();
			}
		});
		// Enter, S1, S2 and the scan key on numberEdit are handled by KeyListener.
		numberEdit.setOnKeyListener(new KeyListener());
		// 修改价格返回
		priceEdit.setOnLongClickListener(new OnLongClickListener() {
			// Same type rules as the S1 key on priceEdit, reached by a long press.
			@Override
			public boolean onLongClick(View v) {
				switch (variables) {
				case 0:
				case 1:
				case 3:
				case 5:
				case 12:
				case 22:
				case 23:
				case 24:
				case 25:
					break;
				case 2:
				case 4:
					if (_isJGFSXH) {
						return false;
					}
					break;
				default:
					return false;
				}
				Intent intent = new Intent(SellUpActivity.this,
						PriceActivity.class);
				startActivityForResult(intent, 0);
				return false;
			}
		});
		// 选择仓库
		locationEdit.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Intent intent = new Intent(SellUpActivity.this,
						LocationActiviy.class);
				intent.putExtra("variables", variables);
				intent.putExtra("count", 1);
				startActivityForResult(intent, 0);
				return false;
			}
		});
		// 客户名称
		numberEdit.setOnLongClickListener(new OnLongClickListener() {
			// A long press starts the server refresh of partner data only when the field is empty;
			// type 5 ignores it.
			@Override
			public boolean onLongClick(View v) {
				switch (variables) {
				case 5:
					break;
				default:
					if (numberEdit.getText().toString().equals("")) {
						getkhzl();
					}
					break;
				}
				return false;
			}
		});
		// 客户名称
		numberEdit.setOnClickListener(new OnClickListener() {
			// Only type 5 reacts to a tap, opening the warehouse picker with count 2, as Enter and
			// S2 do for that type.
			@Override
			public void onClick(View v) {
				switch (variables) {
				case 5:
					Intent intent = new Intent(SellUpActivity.this,
							LocationActiviy.class);
					intent.putExtra("variables", variables);
					intent.putExtra("count", 2);
					startActivityForResult(intent, 0);
					break;
				}
			}
		});
		// 调拨参照按钮 选择仓库
		sellup_dispatch = (Button) findViewById(R.id.sellup_dispatch);
		// Opens ClientActivity with dispatch=1 in addition to the number and variables extras that
		// KeyListener also sends.
		sellup_dispatch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SellUpActivity.this,
						ClientActivity.class);
				intent.putExtra("number", number);
				intent.putExtra("variables", variables);
				// dispatch == 1 代表是调拨的参照选择功能
				intent.putExtra("dispatch", 1);
				startActivityForResult(intent, 0);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Key code 158 is consumed here (flag stays true) and opens the same CpcxActivity screen as
	 * tapping numberText; other keys go to KeyMenuActivity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		case 158:
			Intent intent = new Intent(SellUpActivity.this, CpcxActivity.class);
			intent.putExtra("bz", 1);
			startActivityForResult(intent, 0);
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	/**
	 * Checks that a partner and a price scheme exist before calling gotoXSCKD. With no partner,
	 * customer-type documents fall back to the customer named by the MRKH setting through
	 * SetKHZLService; supplier types 3, 4 and 23 and type 5 only show a prompt. Example: type 0,
	 * no partner, MRKH resolves to a customer but jgfsxh is null, so the price-scheme prompt
	 * appears and client stays filled for the next try.
	 */
	protected void gotoXSCK() {
		if (client != null || gyszl != null) {
			if (jgfsxh != null) {
				gotoXSCKD();
			} else {
				switch (variables) {
				case 5:
					// Type 5 hides the price fields, so scheme 1 is assigned and kept in jgfsxh
					// for later calls.
					jgfsxh = new Jgfsxh(1);
					gotoXSCKD();
					break;
				default:
					Toast.makeText(this, "请选择价格方案", 0).show();
					break;
				}
			}
		} else {
			switch (variables) {
			case 0:
			case 1:
			case 2:
			case 12:
			case 22:
			case 24:
			case 25:
				// 查询默认客户
				Sysset mrkh = SyssetService.find("MRKH", 0, "",
						MyApplication.getF(), userpass.getUni() + "sysset");
				SetKHZLService khzl = new SetKHZLService(this,userpass);
				client = khzl.findList(mrkh.getcValue());
				if (client != null && jgfsxh != null) {
					gotoXSCKD();
				} else {
					if (jgfsxh == null)
						Toast.makeText(this, "请选择价格方案", 0).show();
					else
						Toast.makeText(this, "请先查询客户资料", 0).show();
				}
				break;
			case 3:
			case 4:
			case 23:
				Toast.makeText(this, "请先查询供应商资料", 0).show();
				break;
			case 5:
				Toast.makeText(this, "请先查询客户资料", 0).show();
				break;
			}
		}
	}

	/**
	 * Packs the header into an intent and opens the next screen chosen by type. For types 0 and 1
	 * on getPdaOrPhone() 2, the intent naming XSCKPadActivity is set as result 0x28 instead of
	 * being started. Requires jgfsxh to be non-null, which gotoXSCK ensures before calling.
	 */
	private void gotoXSCKD() {
		Intent intent = new Intent();
		switch (variables) {
		case 0:
		case 1:
		case 2:
		case 5:
		case 12:
		case 22:
		case 24:
		case 25:
			intent.putExtra("client", client);
			break;
		case 3:
		case 4:
		case 23:
			intent.putExtra("gyszl", gyszl);
			break;
		}
		// When getBbsb() is 1, scheme 5 is rewritten to 0 on the jgfsxh object itself, so the
		// change also stays on this screen.
		if (jgfsxh.getJgfsxh() == 5) {
			switch (MyApplication.getBbsb()) {
			case 1:
				jgfsxh.setJgfsxh(0);
				break;
			}
		}
		intent.putExtra("priceFA", jgfsxh);
		intent.putExtra("variables", variables);
		intent.putExtra("djbz", djbz);
		intent.putExtra("fldh", dh);
		switch (variables) {
		case 0:
		case 1:
			switch (MyApplication.getPdaOrPhone()) {
			case 0:
			case 1:
				intent.setClass(this, XSDActivity.class);
				intent.putExtra("djjm", 2);
				startActivityForResult(intent, 0);
				break;
			case 2:
				intent.setClass(this, XSCKPadActivity.class);
				setResult(0x28, intent);
				break;
			}

			break;
		case 2:
		case 3:
		case 22:
		case 23:
		case 24:
		case 25:
			intent.setClass(this, XSDActivity.class);
			intent.putExtra("djjm", 2);
			startActivityForResult(intent, 0);
			break;
		case 4:
			switch (MyApplication.getBbsb()) {
			case 1:
				intent.setClass(this, XSDActivity.class);
				intent.putExtra("djjm", 2);
				startActivityForResult(intent, 0);
				break;
			default:
				switch (lx) {
				case 0:
					intent.setClass(this, XSDActivity.class);
					intent.putExtra("djjm", 2);
					startActivityForResult(intent, 0);
					break;
				case 1:
					intent.setClass(this, CGTHAcceptance.class);
					startActivityForResult(intent, 0);
					break;
				}
				break;
			}
			break;
		case 5:
			// Type 5 does not continue without an issuing warehouse and moves focus to that field.
			if (locationEdit.getText().toString().equals("")) {
				ViewFocus.Focus(locationEdit);
				Toast.makeText(this, "请输入调出仓", 0).show();
			} else {
				intent.setClass(this, XSDActivity.class);
				intent.putExtra("djjm", 2);
				startActivityForResult(intent, 0);
			}
			break;
		case 12:
			intent.setClass(this, CXCKActivity.class);
			startActivityForResult(intent, 0);
			break;
		}
		// client and gyszl are cleared on every path here, including the type 5 prompt above, so
		// the partner must be chosen again; jgfsxh is kept.
		client = null;
		gyszl = null;
	}

	// 从服务器更新客户资料
	private void getkhzl() {
		// Locks the field and shows progress text while partner data is downloaded by
		// GetDownAsyncTask, which is handed numberEdit; without a server address the field is
		// unlocked and cleared at once.
		numberEdit.setEnabled(false);
		numberEdit.setText("正在更新数据");
		IPPost port = WIFIOrGPRS.getNameOrPort(this, true, 2);
		if (port != null) {
			List<String> userdb = new ArrayList<String>();
			List<String> userdbname = new ArrayList<String>();
			List<String> userdbtime = new ArrayList<String>();
			List<File> userfilename = new ArrayList<File>();
			userdb.add(userpass.getUni());
			Sysset syset = SyssetService.find(userpass.getUni(),
					LSXSD.F);
			userdbtime.add(syset.getcValue());
			userdbname.add(MyApplication.getZt());
			userfilename.add(LSXSD.F);
			// JQH is read from the XT store rather than LSXSD.F, and its cValue goes into the
			// model.
			Sysset binms = SyssetService.find("JQH", 0L, "", XT);
			KHzlAsyncTaskModel model = new KHzlAsyncTaskModel(port.getIp(),
					port.getPort(), 0, 0, userdbtime, 0, false, userdb,
					userdbname, userfilename, binms.getcValue(), null);
			// zys is 5 for customer-type documents and 6 for supplier types 3, 4 and 23; other
			// types keep the value the constructor set.
			switch (variables) {
			case 0:
			case 1:
			case 2:
			case 22:
			case 24:
			case 25:
				model.setZys(5);
				break;
			case 3:
			case 4:
			case 23:
				model.setZys(6);
				break;
			}

			SocketCon con = new SocketCon();
			con.setIppost(port);
			con.setPartcode(LSXSD.XZPARTCODE + "");
			GetDownAsyncTask down = new GetDownAsyncTask(this, nm, numberEdit,
					con, ((MyApplication) getApplication()));
			down.execute(model);
		} else {
			numberEdit.setEnabled(true);
			numberEdit.setText("");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Only the overdue-debt display is cleared; the other balance fields keep their values until a
	 * new partner arrives.
	 */
	private void deletesj() {
		cqqkText.setText("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 10:
			client = (Client) data.getSerializableExtra("client");
			gyszl = (Gyszl) data.getSerializableExtra("gyszl");
			switch (variables) {
			case 0:
			case 1:
			case 2:
			case 12:
			case 19:
			case 22:
			case 24:
			case 25:
				// The debt query blocks on the socket, so it runs on a worker thread; it reads the
				// client field already assigned above.
				new Thread(new Runnable() {
					@Override
					public void run() {
						getCqqk();
					}
				}).start();
				if (client != null) {
					numberEdit.setText(client.getKhbh());
					clientText.setText(client.getKhmc());
					xyedText.setText(client.getXyed() + "");
					// With getBbsb() 1 this balance field is left to MyHandler, which writes the
					// raw debt reply into qkyeText.
					switch (MyApplication.getBbsb()) {
					case 1: // 不执行
						break;
					default:
						qkyeText.setText(client.getQmje() + "");
						break;
					}

					jfyeText.setText(client.getJfye() + "");
					// A scheme stored on the customer wins over the document default and sets
					// _isJGFSXH. That flag locks price selection for types 2 and 4, and a customer
					// without a scheme clears it again.
					if (!client.getJgfsxh().equals("")) {
						switch (variables) {
						// 价格方案序号
						case 0:
						case 1:
						case 2:
						case 12:
						case 19:
						case 22:
						case 24:
						case 25:
							priceEdit.setText(client.getJgfsxh());
							jgfsxh = new Jgfsxh(Integer.parseInt(client
									.getJgfsxh()), client.getJgfsbz());
							this._isJGFSXH = true;
							break;
						}
					} else {
						this._isJGFSXH = false;
						// Without a customer scheme the DH default is restored, here always
						// through JgfsxhService, unlike onCreate, which builds it directly when
						// getBbsb() is 1.
						if (dh != null) {
							priceEdit
									.setText(dh.getMljgfsxh().equals("null") ? ""
											: dh.getMljgfsxh());
							// 定价方式序号 检查
							if (dh.getMljgfsxh().equals("null")
									|| dh.getMljgfsxh().equals("")) {
								jgfsxh = null;
							} else {
								jgfsxh = JgfsxhService.find(
										dh.getMljgfsxh(), userpass.getUni());
							}
						} else {
							jgfsxh = null;
						}
					}

					// A customer's own warehouse applies only if MRKW is unset; without one, the
					// DH warehouse, or an empty one when dh is null, is restored under the same
					// MRKW condition.
					if (client.getKwbh() != null && !client.getKwbh().equals("")) {
						if (mrkw == null || mrkw.getcValue().equals("")) {
							((MyApplication) SellUpActivity.this
									.getApplication())
									.setKw(new Part("", "", client.getKwbh()));
							locationEdit.setText(client.getKwbh());
						}
					} else {
						if (mrkw == null || mrkw.getcValue().equals("")) {
							if (dh != null) {
								// 仓库编号！
								((MyApplication) this.getApplication())
										.setKw(new Part("", "", dh.getMlkw()));
								locationEdit
										.setText(dh.getMlkw().equals("null") ? ""
												: dh.getMlkw());
							}
							else {
								((MyApplication) this.getApplication())
										.setKw(new Part("", "", ""));
								locationEdit.setText("");
							}
						}
					}
					switch (variables) {
					case 5:
						ViewFocus.Focus(locationEdit);
						break;
					default:
						ViewFocus.Focus(confirmButton);
						break;
					}
				} else {
					Toast.makeText(this, "您查询的客户不存在", 0).show();
					numberEdit.setText("");
				}
				break;
			case 3:
			case 4:
			case 23:
				if (gyszl != null) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							getCqqk();
						}
					}).start();
					numberEdit.setText(gyszl.getKhbh());
					clientText.setText(gyszl.getKhmc());
					xyedText.setText(gyszl.getXyed() + "");
					qkyeText.setText(gyszl.getQmje() + "");
					jfyeText.setText(gyszl.getJfye() + "");
					// Unlike the customer branch, a supplier without a scheme clears _isJGFSXH but
					// keeps the current jgfsxh.
					if (!gyszl.getJgfsxh().equals("")) {
						switch (variables) {
						// 价格方案序号
						// 供应商的要写入值
						case 3:
						case 4:
						case 23:
							priceEdit.setText(gyszl.getJgfsxh());
							jgfsxh = new Jgfsxh(Integer.parseInt(gyszl
									.getJgfsxh()),
									gyszl.getJgfsbz());
							this._isJGFSXH = true;
							break;
						}
					} else {
						this._isJGFSXH = false;
					}
					// The supplier's own warehouse applies only when no MRKW default is set.
					if (!gyszl.getKwbh().equals("")) {
						if (mrkw == null || mrkw.getcValue().equals("")) {
							// 仓库编号
							((MyApplication) SellUpActivity.this
									.getApplication())
									.setKw(new Part("", "", gyszl.getKwbh()));
							locationEdit.setText(gyszl.getKwbh());
						}
					}
					ViewFocus.Focus(confirmButton);
				} else {
					Toast.makeText(this, "您查询的供应商不存在", 0).show();
					numberEdit.setText("");

				}
				break;
			}
			break;
		case 11:
			// The returned scheme replaces any partner or DH scheme; _isJGFSXH is left unchanged.
			jgfsxh = (Jgfsxh) data.getSerializableExtra("price");
			priceEdit.setText(jgfsxh.getJgfsxh() + "");
			break;
		case 12:
			((MyApplication) this.getApplication())
					.setKw((Part) data.getSerializableExtra("location"));
			// The field reads the code back from the application-wide Kw just stored.
			locationEdit.setText(MyApplication.getKw().getLbcode());
			break;
		case 15:
			Part bms = (Part) data.getSerializableExtra("location");
			numberEdit.setText(bms.getLbcode());
			switch (variables) {
			case 5:
				clientText.setText(bms.getLbname());
				ViewFocus.Focus(locationEdit);
				break;
			}
			// The warehouse Part is wrapped as a Client from its code and name, so gotoXSCK sees a
			// partner; type 5 also shows its name and moves on.
			client = new Client(bms.getLbcode(), bms.getLbname());
			break;
		case 18:
			// nullcxgs defaults to 1, so the notice appears only when the child explicitly sends
			// 0.
			int nullcxgs = data.getIntExtra("nullcxgs", 1);
			if (nullcxgs == 0) {
				String nullkh = data.getStringExtra("khmc");
				Toast.makeText(this, "非常抱歉！\n暂时没有满足" + nullkh + "的促销",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 0x3c:
			MyApplication.setKhtjsz();
			numberText.setText(MyApplication.getCxfs(1));
			break;
		default:
			// Any other result, including a cancelled picker, clears and refocuses the input when
			// no partner is selected.
			if (client == null && gyszl == null) {
				numberEdit.setText("");
				ViewFocus.Focus(numberEdit);
			}
			break;
		}
	}

	// 后台查询欠款并通知界面更新
	private void getCqqk() {
		// Runs on a worker thread and builds a cqqk socket request for the current partner (item 1
		// for a customer, 0 for a supplier). The first reply line is posted to handler unless it
		// is the 失败 marker; nothing is posted when no address is found or the reply is empty.
		List<String> qqqk = null;
		IPPost port = WIFIOrGPRS.getNameOrPort(this, false, 2);
		if (port != null) {
			SocketCon con = new SocketCon();
			con.setIppost(port);
			con.setZt(MyApplication.getZt());
			con.setPage("0");
			con.setOption("cqqk");
			con.setScfs(2);
			if (client != null) {
				con.setKhbh(client.getKhbh());
				con.setItem(1);
			} else if (gyszl != null) {
				con.setKhbh(gyszl.getKhbh());
				con.setItem(0);
			}
			qqqk = SocketConn.getsocketConn(con, this, true);
		}
		if (qqqk != null && qqqk.size() > 0) {
			if (!qqqk.get(0).equals("失败")) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("cqqk", qqqk.get(0));
				msg.setData(b);
				handler.sendMessage(msg); // 向Handler发送消息
											// ,更新UI
			}
		}
	}

	/**
	 * Receives the cqqk string on the main thread. With getBbsb() 1 the whole reply goes to
	 * qkyeText; otherwise the text before the first ';' goes to cqqkText and is parsed into the
	 * partner's qmje, with an empty prefix counting as 0. Example: "12.5;3" shows "12.5" and sets
	 * qmje to 12.5.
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
			String cqqk = msg.getData().getString("cqqk");
			if (cqqk.length() > 0) {
				switch (MyApplication.getBbsb()) {
				case 1:
					qkyeText.setText(cqqk);
					break;
				default:
					String cqqks = cqqk.substring(0, cqqk.indexOf(';'));
					cqqkText.setText(cqqks);
					if (client != null) {
						client.setQmje(Double.parseDouble(cqqks.equals("") ? "0"
								: cqqks));
					} else if (gyszl != null) {
						gyszl.setQmje(Double
								.parseDouble(cqqks.equals("") ? "0" : cqqks));
					}
					break;
				}
			}
		}
	}

	// 客户编号输入框的按键处理
	class KeyListener implements OnKeyListener {
		/**
		 * Enter is handled on key-down (action 0) and consumed; S1 and S2 on key-down do their
		 * work but let the event continue; the scan key is consumed on both down and up.
		 */
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == 0) {
				switch (variables) {
				case 5:
					Intent intent = new Intent(SellUpActivity.this,
							LocationActiviy.class);
					intent.putExtra("variables", variables);
					intent.putExtra("count", 2);
					startActivityForResult(intent, 0);
					break;
				default:
					// Example: " K001\r\n" becomes "K001"; the field and debt display are cleared
					// before ClientActivity searches with that content.
					String numberss = numberEdit.getText().toString()
							.replace("\n", "").replace("\r", "").trim();
					// 清除编辑框里的内容 清除欠款显示
					numberEdit.setText("");
					deletesj();
					Intent intenta = new Intent(SellUpActivity.this,
							ClientActivity.class);
					intenta.putExtra("number", number);
					intenta.putExtra("content", numberss);
					intenta.putExtra("variables", variables);
					startActivityForResult(intenta, 0);
					break;
				}
				return true;
			} else if (keyCode == ((MyApplication) getApplication()).getS1()
					&& event.getAction() == 0) {
				switch (variables) {
				case 5:
					break;
				default:
					getCqqkmx();
					break;
				}
				return false;
			} else if (keyCode == ((MyApplication) getApplication()).getS2()
					&& event.getAction() == 0) {
				switch (variables) {
				case 5:
					Intent intent = new Intent(SellUpActivity.this,
							LocationActiviy.class);
					intent.putExtra("variables", variables);
					intent.putExtra("count", 2);
					startActivityForResult(intent, 0);
					break;
				default:
					getkhzl();
					break;
				}
				return false;
			} else if (keyCode == ((MyApplication) getApplication()).getSCAN()
					&& event.getAction() == 0) {
				// PDALX nValue 0 drives the built-in scanner through Controll, starting only when
				// is_isZT() is false; 1 points the application's blueScan at numberEdit and starts
				// CaptureService; both store a fresh KeyListener on the application.
				Sysset pdalx = SyssetService.find("PDALX", 0L, "", XT);
				switch ((int) pdalx.getnValue()) {
				case 0:
					if (!Controll.is_isZT()) {
						((MyApplication) getApplication()).keyListener = new KeyListener();
						Controll.scan_start();
					}
					break;
				case 1:
					((MyApplication) getApplication()).blueScan = numberEdit;
					((MyApplication) getApplication()).isStartOpen = true;
					((MyApplication) getApplication()).keyListener = new KeyListener();
					Intent newIntent = new Intent(getApplicationContext(),
							CaptureService.class);
					newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startService(newIntent);
					break;
				default:
					break;
				}
				return true;
			} else if (keyCode == ((MyApplication) getApplication()).getSCAN()
					&& KeyEvent.ACTION_UP == event.getAction()) {
				// Releasing the key stops the built-in scanner; the service-based mode has nothing
				// to stop here.
				Sysset pdalx = SyssetService.find("PDALX", 0L, "", XT);
				switch ((int) pdalx.getnValue()) {
				case 0:
					Controll.scan_stop();
					break;
				default:
					break;

				}
				return true;
			}
			return false;
		}
	}

	// 欠款明细
	private void getCqqkmx() {
		// Fetches the debt details on a worker thread and, on a usable reply, opens CqqkActivity
		// with the first line as "cqqkms"; without a partner or a server address nothing happens
		// and no message is shown.
		new Thread(new Runnable() {
			@Override
			public void run() {
				IPPost port = WIFIOrGPRS.getNameOrPort(SellUpActivity.this,
						false, 2);
				if (port != null && (client != null || gyszl != null)) {
					SocketCon con = new SocketCon();
					con.setIppost(port);
					con.setZt(MyApplication.getZt());
					con.setOption("cqqkmx");
					if (client != null) {
						con.setItem(1);
						con.setKhbh(client.getKhbh());
					} else if (gyszl != null) {
						con.setItem(0);
						con.setKhbh(gyszl.getKhbh());
					}
					List<String> qqqk = SocketConn.getsocketConn(con,
							SellUpActivity.this, true);
					if (qqqk != null && qqqk.size() > 0) {
						if (!qqqk.get(0).equals("失败")) {
							Intent intent = new Intent(SellUpActivity.this,
									CqqkActivity.class);
							intent.putExtra("cqqkms", qqqk.get(0));
							startActivity(intent);
						}
					}
				}
			}
		}).start();
	}
}
