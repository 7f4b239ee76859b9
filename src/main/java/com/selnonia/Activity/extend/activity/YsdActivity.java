/*
 * Abstract Android activity behind the entry screens: it binds the views of the ysd layout,
 * handles keys, scans and list taps, and passes the work that depends on the document type to
 * abstract hooks that subclasses implement (Down, ins, instm, saveDJ, Upload and others). In
 * portrait, onCreate binds views, reads intent extras, shows the progress dialog log and calls
 * create(), which starts the subclass download through Down(). Every child activity returns to
 * onActivityResult, which dispatches on request and result codes. Network work runs on plain
 * threads and reports integer "sj" codes through two main-thread Handlers, which show a toast, may
 * finish the activity and always dismiss log. Mutable fields such as product, content, ph, the box
 * numbers zxdxh/zxdpxxh and the totals zxdsl/zxdsl2 are shared between this class and its
 * subclasses.
 */
package com.selnonia.Activity.extend.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Activity.BlueToothAcitivity;
import com.selnonia.Activity.CPLBActivity;
import com.selnonia.Activity.CpcxActivity;
import com.selnonia.Activity.DJBZActivity;
import com.selnonia.Activity.DialogActivity;
import com.selnonia.Activity.KeyMenuActivity;
import com.selnonia.Activity.MipcaActivityCapture;
import com.selnonia.Activity.R;
import com.selnonia.Activity.SKActivity;
import com.selnonia.Activity.UpdateCPZLActivity;
import com.selnonia.Activity.XSfyActivity;
import com.selnonia.Activity.YGLBActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.YSDAdapter;
import com.selnonia.adapter.YSDCPAdapter;
import com.selnonia.db.SocketConn;
import com.selnonia.handler.ScanHandler;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.CxfsInterface;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Djph;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.IPPost;
import com.selnonia.model.Part;
import com.selnonia.model.Product;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.model.XSD;
import com.selnonia.model.Ygzl;
import com.selnonia.model.Zxd;
import com.selnonia.service.CGDDService;
import com.selnonia.service.SetKHZLService;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.GetItem;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.HadwareControll;
import com.selnonia.utils.UpdateContent;
import com.selnonia.utils.ViewFocus;
import com.selnonia.utils.WIFIOrGPRS;
import com.zkc.Service.CaptureService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @作用 做单抽象父类（做单子类[出库单，销售订单同时继承该类]）
 */
abstract public class YsdActivity extends KeyMenuActivity implements
		CxfsInterface, ContenItems,Variables {
	/**
	 * dialog总体按钮
	 *
	 */
	public enum StringButton {
		/**
		 * Constant order must match the labels in the button array: onActivityResult turns
		 * DialogActivity's "dialog" index into a constant with values()[index], so reordering
		 * either one would change which action a label runs.
		 */
		SCSJ,FY,TMXG,YSK,DJBZ,QH,DH,ZC,FHZCD
	}

	/**
	 * 按钮名称
	 *
	 */
	protected String[] button = new String[] { "上传数据", "费用", "资料修改", "预收款", "单据备注",
			"缺货", "多货", "正常", "返回主菜单", };

	private Button ysd_cancelButton, ysd_menuButton;// 取消、菜单
	protected Button ysd_scanButton;// 条码扫描按钮
	/**
	 * Read from the "variables" extra with default -1 and forwarded unchanged to CPLBActivity,
	 * XSfyActivity, UpdateCPZLActivity and BlueToothAcitivity.
	 */
	protected int variables;
	/**
	 * Starts at 1 and is written into ysd_shdh_text by create(); a result code 17 replaces it with
	 * the returned "hh" extra.
	 */
	protected int shdhhh = 1;// 送达的行号
	protected NotificationManager nm;
	protected ListView ysd_sjslv;// 实发数量
	protected TextView ysd_sjstext;
	private EditText ysd_zdr_text;// 制单人
	protected TextView ysd_dgs;// 大规数量
	protected EditText ysd_dgssl2Edit, ysd_dgsslEdit,ysd_numberEdit;// 大规数量、数量、产品编号
	protected EditText ysd_shdh_text;// 送货单号
	private TextView numberText;// 产品编号
	protected CGDDService cgddservice = null;
	protected boolean _isCFYSCP = false;
	private String shdh;
	protected String dh;
	protected Ygzl ygzl;
	protected Zxd zxd;
	protected FoxkingsetUserpass userpass;
	protected SimpleAdapter simpleadapter;
	protected RelativeLayout ysd_cpll;
	protected TextView ysd_pm, ysd_cpbh, ysd_dgs_text, ysd_sjssl, ysd_sjssl2,
			ysd_sjssldw, ysd_sjssl2dw;
	protected RelativeLayout ysd_dgsrl;
	private EditText ysd_xhEdit;// 装箱单号
	private LinearLayout ysd_zxdll;//装箱单layout
	protected List<Zxd> zsds;// 装箱单
	protected LinearLayout ysd_sjsll;// 实发数量LinearLayout
	protected ListView cplv, ysdlv;// 产品列表,引入单据
	/**
	 * Both handlers are built while the activity object is constructed on the main thread, so they
	 * use the main looper; worker threads send messages here and the toasts and log.dismiss() run
	 * on the UI thread.
	 */
	private MyHandler handler = new MyHandler();
	protected MyHandlerDOWN downhandler = new MyHandlerDOWN();
	/**
	 * Set to GetItem.getUni() in GetUI and replaced by cgddservice.getXSDDH(dh) when either
	 * delete-confirmation dialog is cancelled.
	 */
	protected String dhs = "";// 单号
	private HadwareControll Controll;// 硬件
	private String cplb = "";
	protected String ph = "";
	protected String khbh;// 客户编号，导入订单才需要
	protected YSDCPAdapter adapter;
	protected Product product;
	protected YSDAdapter ysdadapter;
	/**
	 * The same list instance backs simpleadapter, which savexsd creates once; savexsd only clears
	 * and refills it, so reassigning this field would leave the adapter showing a stale list.
	 */
	protected List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	protected int djbz;// 传入进来的单据标志
	protected String content;// 查询插入成功后的产品编号
	/**
	 * Shown by onCreate and by the upload dialog; both MyHandler and MyHandlerDOWN dismiss it
	 * after handling any message.
	 */
	protected AlertDialog log;// 滚动条
	protected String datetime = "";// 审核日期
	protected int position;// 点击位置
	protected LayoutInflater lf;
	protected boolean _isNOTZX = false;
	protected boolean _isZDW = false;//是否是最底位
	protected Button ysd_sjsslbtn;//规则与实数量按钮
	protected LinearLayout ysd_sjsll_ggys,ysd_sjsll_default;//规则与实数量layout、默认layout
	protected int zdsm = 0;// 0=条码 1=批号 2=数量为设定后输入的
	/**
	 * Set from the # box-number entry and restored from zxdpxxh after a box is deleted; savexsd
	 * resets it to 0.
	 */
	protected int zxdxh = 0;// 装箱单行号
	protected int zxdpxxh = 0;// 装箱单行号，`当前的最大装箱单行号,用于返回时，更新装箱单行号，防止第二次扫描时等于1
	protected int fjbz;
	/**
	 * Running totals filled by savexsd; they stay correct only because savexsd calls qkEditqb,
	 * which zeroes them, before it adds up the boxes.
	 */
	protected double zxdsl2 = 0, zxdsl = 0;//规格与实数量
	/**
	 * Sent as the socket option in getXSD.
	 */
	protected String option = "JHHSCP";//操作数据库语句
	protected boolean _isCPorClient = true;//默认为产品窗口
	/**
	 * True when the HSRQ system setting has a non-zero nValue; assigned at the end of create().
	 */
	protected boolean _isHSRQ;//首检启用效期
	/**
	 * Must run after setContentView and before GetUI, because GetUI already uses ysd_scanButton
	 * and ysd_numberEdit.
	 */
	private void UI() {
		ysd_scanButton = (Button) findViewById(R.id.ysd_scanButton);
		ysd_cancelButton = (Button) findViewById(R.id.ysd_cancelButton);
		ysd_menuButton = (Button) findViewById(R.id.ysd_menuButton);
		ysd_cpll = (RelativeLayout) findViewById(R.id.ysd_cpll);
		ysd_cpbh = (TextView) findViewById(R.id.ysd_cppm);
		ysd_pm = (TextView) findViewById(R.id.ysd_pm);
		ysd_dgsrl = (RelativeLayout) findViewById(R.id.ysd_dgsrl);
		ysd_dgs = (TextView) findViewById(R.id.ysd_dgs);
		ysd_sjsll_ggys = (LinearLayout)findViewById(R.id.ysd_sjsll_ggys);
		ysd_sjsll_default = (LinearLayout)findViewById(R.id.ysd_sjsll_default);
		ysd_zxdll = (LinearLayout) findViewById(R.id.ysd_zxdhll);
		ysd_xhEdit = (EditText) findViewById(R.id.ysd_xhEdit);
		ysd_sjsll = (LinearLayout) findViewById(R.id.ysd_sjsll);
		ysd_sjslv = (ListView)findViewById(R.id.ysd_sjslv);
		ysd_sjstext = (TextView)findViewById(R.id.ysd_sjsltext);
		ysd_dgssl2Edit = (EditText) findViewById(R.id.ysd_dgssl2Edit);
		ysd_dgsslEdit = (EditText) findViewById(R.id.ysd_dgsslEdit);
		ysd_shdh_text = (EditText) findViewById(R.id.ysd_shdh_text);
		ysd_numberEdit = (EditText) findViewById(R.id.ysd_numberEdit);
		ysd_zdr_text = (EditText) findViewById(R.id.ysd_zdr_text);
		ysd_sjssl2 = (TextView) findViewById(R.id.ysd_sjssl2);
		ysd_sjssl2dw = (TextView) findViewById(R.id.ysd_sjssl2dw);
		ysd_sjssldw = (TextView) findViewById(R.id.ysd_sjssldw);
		ysd_dgs_text = (TextView) findViewById(R.id.ysd_dgs_text);
		numberText = (TextView) findViewById(R.id.ysd_numberText);
		cplv = (ListView) findViewById(R.id.ysd_cplv);
		ysdlv = (ListView) findViewById(R.id.ysd_lv);
		ysd_sjsslbtn = (Button)findViewById(R.id.ysd_sjsslbtn);
		ysd_sjssl = (TextView)findViewById(R.id.ysd_sjssl);
	}

	/**
	 * Called last in onCreate, so no listener can fire while create() and Down() run; each view
	 * gets its own listener instance, dispatched on the view id.
	 */
	private void Listener() {
		ysd_sjsslbtn.setOnClickListener(new ButtonClickListener());
		ysd_cancelButton.setOnClickListener(new ButtonClickListener());
		ysd_menuButton.setOnClickListener(new ButtonClickListener());
		ysd_zdr_text.setOnClickListener(new ViewOnClickListener());
		numberText.setOnClickListener(new ViewOnClickListener());
		ysd_dgssl2Edit.setOnKeyListener(new ViewOnKeyListener());
		ysd_dgsslEdit.setOnKeyListener(new ViewOnKeyListener());
		ysd_shdh_text.setOnClickListener(new ViewOnClickListener());
		ysd_numberEdit.setOnKeyListener(new ViewOnKeyListener());
		cplv.setOnItemClickListener(new ViewItemClickListener());
		ysdlv.setOnItemClickListener(new ViewItemClickListener());
		ysd_sjslv.setOnItemClickListener(new ViewItemClickListener());
		ysd_scanButton.setOnClickListener(new ButtonClickListener());
		ysd_numberEdit.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A long press on the product code field hands the field, the user, the
				// notification manager and the application to UpdateContent.updateCpzl.
				UpdateContent update = new UpdateContent(ysd_numberEdit,YsdActivity.this, userpass, nm, (MyApplication) getApplication());
				update.updateCpzl();
				return true;
			}
		});
	}

	/**
	 * 按钮监听类
	 *
	 */
	class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ysd_scanButton:
				Intent sweep_intent = new Intent();
				sweep_intent.setClass(YsdActivity.this,
						MipcaActivityCapture.class);
				// Request and expected result code are both 35; onActivityResult ignores any other
				// result code for this request.
				sweep_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sweep_intent, 35);
				break;
			case R.id.ysd_cancelButton:
				cplv.setVisibility(ListView.GONE);
				// Hides the product list, then qkEdit clears the quantity and code fields and
				// resets the quantity panel.
				qkEdit();
				break;
			case R.id.ysd_menuButton:
				dialogmenu();// 弹出对话框菜单
				break;
			case R.id.ysd_sjsslbtn:
				openggys();
				break;
			}
		}
	}

	/**
	 *  做单时的规格与实数量锁功能
	 */
	protected abstract void openggys();
	/**
	 * view监听类
	 *
	 */
	class ViewOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// One intent serves every case; both launches use request code 0, whose results
			// onActivityResult dispatches only by result code.
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.ysd_numberText:
				// 初始化产品
				intent.setClass(YsdActivity.this, CpcxActivity.class);
				intent.putExtra("bz", 0);
				startActivityForResult(intent, 0);
				break;
			case R.id.ysd_zdr_text:
				intent.setClass(YsdActivity.this, YGLBActivity.class);
				intent.putExtra("userpass", userpass);
				intent.putExtra("content", ysd_zdr_text.getText().toString());
				startActivityForResult(intent, 0);
				break;
			case R.id.ysd_shdh_text:
				// A line-number text longer than 8 characters is replaced by the current shdhhh
				// and refocused; otherwise the subclass SAVE() runs.
				if (ysd_shdh_text.getText().length() > 8) {
					ViewFocus.Focus(ysd_shdh_text);
					ysd_shdh_text.setText(shdhhh + "");
				} else {
					SAVE();
				}
				break;
			}
		}
	}

	/**
	 * view键盘监听类
	 *
	 */
	class ViewOnKeyListener implements View.OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			switch (v.getId()) {
			// 产品
			case R.id.ysd_numberEdit:
				// On Enter down the helper fields are cleared, the code is read with newlines
				// removed, the field is emptied and the code goes to ScanCPZL; Enter up is also
				// consumed so it does not reach the EditText.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					qkEditqb();
					content = ysd_numberEdit.getText().toString();
					content = content.replace("\n", "");
					ysd_numberEdit.setText("");
					ScanCPZL(content);
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_ENTER
						&& KeyEvent.ACTION_UP == event.getAction()) {
					return true;
				} else if (keyCode == ((MyApplication) getApplication()).getSTAR()
						&& event.getAction() == KeyEvent.ACTION_DOWN) {// *
					// * opens the box panel in its disabled "not packed" mode and sets _isNOTZX; #
					// opens it editable. Both clear the code field.
					_isNOTZX = true;
					openXH(keyCode);
					ysd_numberEdit.setText("");
					return true;
				} else if (keyCode == ((MyApplication) getApplication()).getPOUND()
						&& event.getAction() == KeyEvent.ACTION_DOWN) {// #
					openXH(keyCode);
					ysd_numberEdit.setText("");
					return true;
				}
				else if (keyCode == 20 && event.getAction() == KeyEvent.ACTION_DOWN){// 向下键释放焦点
					viewFocus();
					return true;
				}
				else if (keyCode==((MyApplication)getApplication()).getSCAN()&&event.getAction() == KeyEvent.ACTION_DOWN){
					/**
					 * 启动 PDA扫码
					 */
					Sysset pdalx = SyssetService.find("PDALX", 0, "", XT);
					switch ((int)pdalx.getnValue()) {
					case 0:
						if(!Controll.is_isZT()){
							((MyApplication)getApplication()).keyListener = new ViewOnKeyListener();
							Controll.scan_start();
						}
						break;
					case 1:
						((MyApplication)getApplication()).blueScan = ysd_numberEdit;
						((MyApplication)getApplication()).isStartOpen = true;
						((MyApplication)getApplication()).keyListener = new ViewOnKeyListener();
						Intent newIntent = new Intent(getApplicationContext(),CaptureService.class);
						newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startService(newIntent);
						break;
					}
				}
				else if (keyCode==((MyApplication)getApplication()).getSCAN()&&KeyEvent.ACTION_UP == event.getAction()){
					// On scan-key release only the hardware scanner (PDALX 0) is stopped.
					Sysset pdalx = SyssetService.find("PDALX", 0, "", XT);
					switch ((int)pdalx.getnValue()) {
					case 0:
						Controll.scan_stop();//关闭扫码枪
						break;
					}
				}
				break;
			// 自拟数量
			case R.id.ysd_dgssl2Edit:
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// Hands the typed length, the next field ysd_dgsslEdit, the message and the
					// limit 8 to ViewFocus.Focus.
					ViewFocus.Focus(ysd_dgssl2Edit.getText().toString()
							.length(), ysd_dgssl2Edit, ysd_dgsslEdit, "长度超过8位请重新输入",
							YsdActivity.this, 8);
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_ENTER
						&& KeyEvent.ACTION_UP == event.getAction()) {
					return true;
				}
				break;
			// 实发数量和数量
			case R.id.ysd_dgsslEdit:
				if (keyCode == ((MyApplication) getApplication()).getSTAR()
						&& event.getAction() == KeyEvent.ACTION_DOWN) {// *
					// Needs product to be set; * toggles the unit mode only when hsgx1 is
					// non-zero, and zdwUpUI then repaints the quantity unit.
					if(product.getHsgx1()!=0){
						if(_isZDW){
							_isZDW = false;
						}else{
							_isZDW = true;
						}
					zdwUpUI();
					}
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// Same length check as above, with the line-number field as the next focus
					// target.
					ViewFocus.Focus(ysd_dgsslEdit.getText().toString()
							.length(), ysd_dgsslEdit, ysd_shdh_text, "长度超过8位请重新输入",
							YsdActivity.this, 8);
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_ENTER
						&& KeyEvent.ACTION_UP == event.getAction()) {
					return true;
				}
				break;
			}
			return false;
		}
	}

	/**
	 * 装箱单号键盘监听类
	 *
	 */
	class XHEdit implements View.OnKeyListener {
		/**
		 * The key that opened the panel, # or S2, decides what Enter does.
		 */
		private int onKeyCode;

		public XHEdit(int onKeyCode) {
			this.onKeyCode = onKeyCode;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// A non-numeric or empty box number leaves xh at -1, which is then used as the box
				// number.
				int xh = -1;
				try {
					xh = Integer.parseInt(ysd_xhEdit.getText().toString().replace("\n", ""));
				} catch (NumberFormatException e) {
					// 非数字时箱号保持-1
				}
				// # locks the field and makes xh the current box zxdxh; S2 opens
				// BlueToothAcitivity with request code 1 and closes the panel. onKey returns false
				// in every case, so the EditText also receives the key.
				if (onKeyCode == ((MyApplication) getApplication()).getPOUND()) {// #
					ysd_xhEdit.setEnabled(false);
					ysd_xhEdit.setText(xh + "");
					zxdxh = xh;
					ViewFocus.Focus(ysd_numberEdit);
				} else if (onKeyCode == ((MyApplication) getApplication()).getS2()) {
					Intent intent = new Intent(YsdActivity.this, BlueToothAcitivity.class);
					SetKHZLService khzlservice = new SetKHZLService(YsdActivity.this, userpass);
					intent.putExtra("zxdxh", xh);
					intent.putExtra("variables", variables);
					intent.putExtra("dh", dh);
					intent.putExtra("client", khzlservice.findList(khbh));
					startActivityForResult(intent, 1);
					closeXH();
				}
			}
			return false;
		}
	}

	/**
	 * Requires product; when _isZDW is true the panel turns red and shows dw1 as the unit,
	 * otherwise it shows dw on the blueaplah background.
	 */
	protected void zdwUpUI(){
          if(_isZDW){
        	  ysd_sjsll_default.setBackgroundResource(R.color.red);
        	  ysd_sjssldw.setText(product.getDw1());
          }else{
        	  ysd_sjssldw.setText(product.getDw());
        	  ysd_sjsll_default.setBackgroundResource(R.color.blueaplah);
          }
	}

	/**
	 * ListView监听类
	 *
	 */
	class ViewItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Dispatch is on the list's view id; the ysd_lv list is hidden after its hook runs.
			switch (parent.getId()) {
			case R.id.ysd_cplv:
				Cplv_itemClickListener( position);
				break;
			case R.id.ysd_sjslv:
				sjslvItemClickListener(position);
				break;
			case R.id.ysd_lv:
				Lv_itemClickListener( position);
				ysdlv.setVisibility(ListView.GONE);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup runs only in portrait; in any other orientation no content view is set and every
		// view field stays null.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.ysd);
			lf = this.getLayoutInflater();
			UI();
			// GetUI must come before create(), which reads userpass and dh and needs the scanner
			// setup done.
			GetUI(getIntent());
			LayoutInflater inflater = lf;
			View layout = inflater.inflate(R.layout.ysddialog,
					(ViewGroup) findViewById(R.id.dialog));
			// The dialog is shown before create() calls Down(), because the download result
			// arrives in MyHandlerDOWN, which dismisses it.
			log = new AlertDialog.Builder(YsdActivity.this).setView(layout)
					.show();
			log.setCanceledOnTouchOutside(false);
			create();
			Listener();
		}
	}

	/**
	 * 做单初始化
	 *
	 */
	private void create() {
		// Menu mode 1 hides the menu button; mode 0 keeps it.
		switch (MyApplication.getMENU()) {
		case 1:// PDA
			ysd_menuButton.setVisibility(View.GONE);
			break;
		case 0:// 手机
			break;
		}
		if (dh != null) {
			dh = dh.trim();
		}
		ysd_zdr_text.setText(userpass.getUsername()); // 制单人
		ViewFocus.Focus(ysd_numberEdit);
		ysd_shdh_text.setText(shdhhh + "");
		numberText.setText(MyApplication.getCxfs(0));// 初始化产品编号搜索方式
		// Down() runs before _isHSRQ is read, so code reached synchronously from Down still sees
		// _isHSRQ as false.
		Down();
		_isHSRQ = SyssetService.find("HSRQ", 0, "", LSXSD.F).getnValue()!=0?true:false;
	}
	

	/**
	 * 初始化变量，LINSTER
	 *
	 * @param intent
	 */
	private void GetUI(Intent intent) {
		// Missing string extras come back null; djbz defaults to 0.
		dh = intent.getStringExtra("dh");
		shdh = intent.getStringExtra("shdh");
		cplb = intent.getStringExtra("cplb");
		datetime = intent.getStringExtra("datetime");
		djbz = intent.getIntExtra("djbz", 0);
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		cgddservice = new CGDDService();
		userpass = MyApplication.getUserpass();
		// FJHH's nValue is truncated to int.
		fjbz = (int) SyssetService.find("FJHH", 0, "", LSXSD.F)
				.getnValue();
		variables= intent.getIntExtra("variables", -1);
		dhs = GetItem.getUni();
		// A non-zero scan key code means hardware scanning: the application's HadwareControll is
		// reused, or created and stored, then opened and given a ScanHandler that writes into
		// ysd_numberEdit. Without one, the camera scan button is shown only when getPdaOrPhone()
		// is 1.
		if (((MyApplication) getApplication()).getSCAN() != 0) {// PDA扫描
			Controll = ((MyApplication) getApplication()).getControll();
			if (Controll == null) {
				Controll = new HadwareControll(getApplicationContext());
				((MyApplication) getApplication()).setControll(Controll);
			}
			Controll.Open();
			Controll.m_handler = new ScanHandler(Controll,ysd_numberEdit,
					YsdActivity.this,
					((MyApplication) getApplication()));
		}else{
			switch (MyApplication.getPdaOrPhone()) {
			case 1:
				ysd_scanButton.setVisibility(View.VISIBLE);
				break;
			default:
				ysd_scanButton.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * 处理扫描传递回来的条码
	 * @param content:扫描得到的产品编码或者条码等
	 */
	private void ScanCPZL(String content) {
		// An empty code opens the product list. Otherwise one leading newline is removed and codes
		// longer than 16 bytes in the default charset go to instm(), shorter ones to ins(): a
		// 13-digit EAN is 13 bytes and goes to ins().
		if (content.equals("")) {
			// 初始化产品
			Intent intent = new Intent(YsdActivity.this, CPLBActivity.class);
			intent.putExtra("variables", variables);
			startActivityForResult( intent, 0);
		} else if (!content.equals("")) {
			// The strip changes only the parameter; instm() and ins() read the field content,
			// which callers set before calling.
			if(content.substring(0,1).equals("\n")){
				content = content.substring(1);
			}
			if (!content.equals("")) {
				if(content.getBytes().length>16){
					instm();
				}
				else{
					ins();
				}
			}
		}
	}
	/**
	 * 处理扫描类传递过来的条码
	 */
	protected abstract void instm();
	/**
	 * 处理扫描和输入传递过来的条码
	 */
	protected abstract void ins();
	/**
	 * The fee screen gets the document number and variables and returns through request code 0.
	 */
	protected void getFY() {
		Intent intentfy = new Intent();
		intentfy.setClass(YsdActivity.this, XSfyActivity.class);
		intentfy.putExtra("dh", dh);
		intentfy.putExtra("variables", variables);
		startActivityForResult(intentfy, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 35 counts only with result 35; LSXSD._isTM is true just while ScanCPZL runs, so
		// only code reached synchronously sees it set.
		switch (requestCode) {
		case 35:
			switch (resultCode) {
			case 35:
				Bundle bundle = data.getExtras();
				LSXSD._isTM= true;
				content = bundle.getString("result");
				ScanCPZL(content);
				LSXSD._isTM= false;
				return;

			default:
				return;
			}
		default:
			// Every other request code is dispatched by result code; 16 carries the menu index
			// picked in DialogActivity.
			switch (resultCode) {
				case 16:
					int dialog = data.getIntExtra("dialog", 0);
					// An index outside the enum range would throw ArrayIndexOutOfBoundsException.
					StringButton sb = StringButton.values()[dialog];
					switch (sb) {
						case SCSJ:// 上传数据
							dialog();
							break;
						case FY:// 费用
							getFY();
							break;
						case TMXG:// 资料修改
							Intent intentupdate = new Intent();
							intentupdate.setClass(YsdActivity.this, UpdateCPZLActivity.class);
							intentupdate.putExtra("variables", variables);
							startActivityForResult(intentupdate,0);
							break;
						case YSK:
							YSK();
							break;
						case DJBZ:// 单据备注
							Intent intent = new Intent();
							intent.setClass(YsdActivity.this, DJBZActivity.class);
							intent.putExtra("dh", dh);
							startActivityForResult(intent, 0);
							break;
						case QH:
							getQH();
							ViewFocus.Focus(ysdlv);
							break;
						case DH:
							getDH();
							ViewFocus.Focus(ysdlv);
							break;
						case ZC:
							getZC();
							ViewFocus.Focus(ysdlv);
							break;
						case FHZCD:
							dialogReturn();
							break;
					}

					break;
				case 26:// 条形码
					// A code returned with result 26 goes straight to ins(), without the length
					// test in ScanCPZL.
					content = data.getStringExtra("cpbh");
					ins();
					break;
				case 90:// 效期
					ph = data.getStringExtra("ph");
					phZdsm();// pos机的效期控制
					break;
				case 60:// 出库建议设置初始化
					MyApplication.setCptjsz();
					numberText.setText(MyApplication.getCxfs(0));
					break;
				case 27:// 业务员转入单据
					ygzl = (Ygzl) data
							.getSerializableExtra("ygzl");
					ysd_zdr_text.setText(ygzl.getXm());
					break;
				// Result 0 deletes a box only for request 1; zxdpxxh is decremented and the
				// current box number falls back to it.
				case 0:// 删除装箱单
					switch (requestCode) {
						case 1:
							CGDDService.updateXH(zxdpxxh, dh, false);
							zxdpxxh--;
							zxdxh = zxdpxxh;// 恢复装箱单装箱单号到最大号
							break;
					}
					break;
				case 41: // 处理是否有效期

					String phmx = data.getStringExtra("phmx");// 返回批号
					// sl2 arrives as an int extra and is widened when passed to saveDJ.
					int sl2 = data.getIntExtra("sl2", 0);// 返回零取整
					double sl = DoubleORString.getDouble(data.getDoubleExtra("sl", 0),this, 0);// 返回零取整
					// Only a non-empty batch detail produces a new document; the text saveDJ
					// returns becomes the shown quantity.
					if (!phmx.equals("")) {
						ysd_sjssl.setText(saveDJ(phmx, sl2, sl));
					}

					break;
				case 7:
					getBlueTooth(requestCode, resultCode, data);
					break;
				case 17:// 处理送货行信息
					XSD xsd = (XSD) data.getSerializableExtra("xsd");
					// In the product view the returned line replaces the row at position and its
					// line number becomes shdhhh; otherwise the product list closes and focus
					// returns to the code field.
					if (_isCPorClient) {
						shdhhh = data.getIntExtra("hh", 0);
						adapter.update(position, xsd);
					} else {
						cplv.setVisibility(ListView.GONE);
						ViewFocus.Focus(ysd_numberEdit);
					}
					ysd_cpbh.setVisibility(TextView.GONE);
					break;
			}
			// Set after every non-35 result, including result codes not listed above.
			MyApplication._isCreate = true;
			break;
	}
	}

	/**
	 * 预收款
	 *
	 */
	protected void YSK() {
		Intent intentsk = new Intent();
		intentsk.setClass(YsdActivity.this, SKActivity.class);
		intentsk.putExtra("dh", dh);
		startActivity(intentsk);
	}

	/**
	 * 对话框菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false stops the system options menu from appearing; the custom dialog menu is
		// shown instead.
		dialogmenu();
		return false;
	}

	/**
	 * The labels travel as the "button" extra; DialogActivity answers with result 16 and the
	 * chosen index.
	 */
	private void dialogmenu() {
		Intent intent = new Intent(YsdActivity.this, DialogActivity.class);
		intent.putExtra("button", button);
		startActivityForResult(intent, 0);
	}

	/**
	 * 保存
	 *
	 * @param _isSave
	 */
	protected void save(boolean _isSave) {
		// Saving needs a line number, and isSave() returning true means the actual quantity is
		// missing; only then does saveDJ run.
		if (ysd_shdh_text.getText().toString().equals("")) {
			Toast.makeText(YsdActivity.this, "请输入送货行号", Toast.LENGTH_SHORT)
					.show();
		} else if (isSave()) {
			Toast.makeText(YsdActivity.this, "请输入实际数", Toast.LENGTH_SHORT)
					.show();
		} else {
			saveDJ(_isSave);
		}
	}

	/**
	 * 得到批号明细
	 *
	 */
	protected String setPhmx(String cpbh) {
		String phmx = cgddservice.findDJPH(cpbh, dh);
		return phmx;
	}

	/**
	 *
	 * @param phmx
	 *            :单据批号
	 */
	protected void savePH(String phmx, boolean flag) {
		// phmx holds ';'-separated entries whose pieces GetItem.splitString splits on '|'; the
		// third piece is "sl2psl". With colour, size or spec details the first two pieces form the
		// batch and old batch rows are deleted first; with only batch management the first piece
		// is the batch and nothing is deleted.
		if (!product.getYsmx().equals("") || !product.getGgmx().equals("")) {// 包含，规格、颜色、尺码
			String[] phmxs = phmx.split(";");
			cgddservice.deleteph(product.getCpbh(), dh);
			for (String s : phmxs) {
				String[] ph = GetItem.splitString(s, "|");
				Djph djph = new Djph();
				djph.setDh(dh);
				djph.setCpbh(product.getCpbh());
				djph.setPh(ph[0] + "|" + ph[1]);
				// "2p5" gives sl 5 and sl2 2; "2p" splits to one element, so sl[1] throws
				// ArrayIndexOutOfBoundsException, caught by the broad catch, and sl becomes 0.
				String[] sl = ph[2].split("p");
				try {
					djph.setSl(Double.parseDouble(sl[1]));
				} catch (Exception e) {
					djph.setSl(0);
				}
				try {
					djph.setSl2(Double.parseDouble(sl[0]));
				} catch (NumberFormatException e) {
					djph.setSl2(0);
				}
				// Update first; a row is inserted only when the update touched no rows, so
				// repeated saves do not duplicate batches.
				if (cgddservice.updateDjph(djph, flag) == 0) {
					cgddservice.insertDjph(djph,flag);
				}
			}
		} else if (product.getQyph() == 1) {// 启用批号管理，但是没有使用规格
			String[] phmxs = phmx.split(";");
			for (String s : phmxs) {
				String[] ph = GetItem.splitString(s, "|");
				Djph djph = new Djph();
				djph.setDh(dh);
				djph.setCpbh(product.getCpbh());
				djph.setPh(ph[0]);
				String[] sl = ph[2].split("p");
				try {
					djph.setSl(Double.parseDouble(sl[1]));
				} catch (Exception e) {
					djph.setSl(0);
				}
				try {
					djph.setSl2(Double.parseDouble(sl[0]));
				} catch (NumberFormatException e) {
					djph.setSl2(0);
				}
				if (cgddservice.updateDjph(djph, flag) == 0) {
					cgddservice.insertDjph(djph,flag);
				}
			}
		}
		// Clearing ph stops the next product from reusing this batch.
		ph = "";
	}

	/**
	 * 保存序单
	 *
	 */
	protected void savexsd(Zxd zxd) {
		// Ends the current entry: box, box number, inputs, panel and unit mode are reset, then the
		// box lines saved for this product and document are reloaded.
		this.zxd = null;
		zxdxh = 0;
		qkEditqb();
		closeXH();
		if(_isZDW){
			_isZDW = false;
			zdwUpUI();
		}
		ViewFocus.Focus(ysd_numberEdit);
		zsds = cgddservice.findzxd(product.getUni(), dh);
		if (list != null) {
			list.clear();
		}
		ysd_sjsll.setVisibility(LinearLayout.VISIBLE);
		for (Zxd zxds : zsds) {
			zxdsl2 += zxds.getSl2();
			zxdsl += zxds.getSl();
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ysd_sjs_item_xh", zxds.getXh());
			// Each row is sl2 with dw2 followed by sl; with hsgx1 12, sl 24 shows as 2 and dw1
			// because 24 % 12 is 0, while sl 25 shows the raw 25 and dw.
			String sjssl = "%s%s",sjssl2,sjssl3;
			sjssl2 = zxds.getSl2()==0?"":zxds.getSl2()+product.getDw2();
			if(product.getHsgx1()!=0&&zxds.getSl()!=0){
				sjssl3 = zxds.getSl()%product.getHsgx1()==0?((int)zxds.getSl()/product.getHsgx1())+product.getDw1():zxds.getSl()+product.getDw();
			}else{
				sjssl3 = zxds.getSl()==0?"":zxds.getSl()+product.getDw();
			}
			sjssl = String.format(sjssl, sjssl2,sjssl3);
			map.put("ysd_sjs_item_sl", sjssl);
			list.add(map);
		}
		// The adapter and its visibility are set up once; later calls only refresh it.
		if (simpleadapter == null) {
			simpleadapter = new SimpleAdapter(YsdActivity.this, list,
					R.layout.ysd_sjs_item, new String[] { "ysd_sjs_item_xh",
							"ysd_sjs_item_sl" }, new int[] {
							R.id.ysd_sjs_item_xh, R.id.ysd_sjs_item_sl });
			ysd_sjslv.setVisibility(ListView.VISIBLE);
			ysd_sjslv.setAdapter(simpleadapter);
		}
		simpleadapter.notifyDataSetChanged();
		String sjstext = "";// 实发数量
		// The total uses the same pack-or-base rule as each row, prefixed by the sl2 total when it
		// is non-zero.
		if(product.getHsgx1()!=0&&zxdsl!=0){
			sjstext = zxdsl%product.getHsgx1()==0?((int)zxdsl/product.getHsgx1())+product.getDw1():zxdsl+product.getDw();
		}else{
			sjstext = zxdsl==0?"":(zxdsl+product.getDw());
		}
		sjstext = (zxdsl2==0?"":(zxdsl2+product.getDw2()))+sjstext;
		ysd_sjstext.setText(sjstext);
	}

	/**
	 * 清空输入信息
	 */
	protected void qkEdit() {
		// Unlike qkEditqb, this also clears the product code field and shows the second quantity
		// field and its unit again.
		ysd_dgsslEdit.setText("");
		ysd_dgssl2Edit.setText("");
		ysd_numberEdit.setText("");
		zxdsl2 = 0;
		zxdsl = 0;
		ysd_sjssl.setText("");
        ysd_dgssl2Edit.setVisibility(EditText.VISIBLE);
		ysd_sjssl2dw.setVisibility(TextView.VISIBLE);
		ysd_sjsll_ggys.setVisibility(LinearLayout.GONE);
		ysd_sjsll_default.setVisibility(LinearLayout.VISIBLE);
	}

	/**
	 * 清空所有辅助信息
	 *
	 */
	protected void qkEditqb() {
		// Unlike qkEdit, this keeps the product code, hides the actual-quantity panel and resets
		// the product name label.
		ysd_dgsslEdit.setText("");
		ysd_dgssl2Edit.setText("");
		ysd_sjsll.setVisibility(LinearLayout.GONE);
		zxdsl2 = 0;
		zxdsl = 0;
		ysd_dgs_text.setText("");
		ysd_pm.setText("品名:");
		ysd_dgs_text.setText("");
		ysd_sjssl.setText("");
		ysd_sjsll_ggys.setVisibility(LinearLayout.GONE);
		ysd_sjsll_default.setVisibility(LinearLayout.VISIBLE);
	}

	/**
	 * 辅件和散件套下来，是否悬浮窗纠正过来
	 *
	 * @param zsl
	 *            ：最大散件数
	 * @param sl
	 *            ：散件数
	 * @param sl2
	 *            ：整数
	 * @param hsgx
	 *            ：换算
	 * @param bz
	 *            ：比较方式,0为等于，1为大于，2为小于
	 * @return
	 */
	protected boolean _isFJHS(double zsl, double sl, double sl2, double hsgx,
			int bz) {
		// Compares zsl with sl2 * hsgx + sl using exact double comparison: zsl 30, sl2 2, hsgx 12,
		// sl 6 gives 30 == 30, so bz 0 returns true and bz 1 and 2 return false. Any other bz
		// returns false.
		switch (bz) {
		case 0:

			return zsl == sl2 * hsgx + sl ? true : false;
		case 1:
			return zsl > sl2 * hsgx + sl ? true : false;
		case 2:
			return zsl < sl2 * hsgx + sl ? true : false;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is consumed and replaced by back(); every other key returns false without
		// calling the superclass.
		boolean boo = false;
		// 主要是监听按钮事件
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			boo = true;
		}
		return boo;
	}

	/**
	 * 按返回键执行的操作
	 *
	 */
	protected void back() {
		// Resets the screen to its scan-ready state without leaving the activity.
		ViewFocus.Focus(ysd_numberEdit);
		cplv.setVisibility(ListView.GONE);
		ysdlv.setVisibility(ListView.GONE);
		if(_isZDW){
			_isZDW = false;
			zdwUpUI();
		}
		qkEditqb();
		qkEdit();
		closeXH();
	}

	protected void dialogReturn() {
		// Confirming finishes the activity; cancelling only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(YsdActivity.this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	protected void dialogCreate(String string) {
		// The positive button is labelled 取消 and reloads dhs from getXSDDH(dh); the negative
		// button is labelled 确认 and opens the second confirmation.
		AlertDialog.Builder builder = new AlertDialog.Builder(YsdActivity.this);
		builder.setMessage(string);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dhs = cgddservice.getXSDDH(dh);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialogCreate2();
						dialog.dismiss();
					}
				});
		builder.create().show();
	}


	/**
	 * 装箱单窗口打开、关闭
	 *
	 */
	protected void openXH(int onKeyCode) {
		// * shows the panel disabled with a hint; any other key enables it, focuses it and
		// installs an XHEdit that remembers which key opened it.
		ysd_zxdll.setVisibility(View.VISIBLE);
		ysd_xhEdit.setEnabled(true);
		if (onKeyCode==((MyApplication)getApplication()).getSTAR()) {
			ysd_xhEdit.setHint("下面核数产品将不装箱");
			ysd_xhEdit.setEnabled(false);
		}else{
			ysd_xhEdit.setHint("");
			ViewFocus.Focus(ysd_xhEdit);
			ysd_xhEdit.setOnKeyListener(new XHEdit(onKeyCode));
		}
	}

	/**
	 * 关闭装箱单
	 *
	 */
	 private void closeXH() {
		// Also clears _isNOTZX, so the not-packed mode lasts only until the panel closes.
		ysd_zxdll.setVisibility(View.GONE);
		ysd_xhEdit.setText("");
		_isNOTZX = false;
	}

	protected void dialogCreate2() {
		// Second step of deletion: 确认 calls the subclass delete(), 取消 reloads dhs just as the
		// first dialog does.
		AlertDialog.Builder builder = new AlertDialog.Builder(YsdActivity.this);
		builder.setMessage("是否确定删除？");
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dhs = cgddservice.getXSDDH(dh);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						delete();
						dialog.dismiss();
					}
				});
		builder.create().show();
	}


	/**
	 * 删除单据
	 */
	protected abstract void delete();

	/**
	 * On confirmation a new progress dialog replaces log, and a worker thread gets the server
	 * address and runs the subclass Upload; only a non-null address leads to a message for
	 * MyHandler.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(YsdActivity.this);
		builder.setMessage("确认上传吗？");
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						LayoutInflater inflater = getLayoutInflater();
						View layout = inflater.inflate(R.layout.ysddialog,
								(ViewGroup) findViewById(R.id.dialog));
						log = new AlertDialog.Builder(YsdActivity.this).setView(layout).show();
						log.setCanceledOnTouchOutside(false);
						new Thread(new Runnable() {
							public void run() {
								IPPost port = WIFIOrGPRS.getNameOrPort(YsdActivity.this, false, 0);
								if (port != null) {
									Message msg = new Message();
									Bundle bundle = new Bundle();
									// Upload's return value picks the MyHandler branch: 1 deletes
									// Zxd rows and finishes, 0, 2 and 3 only show an error toast.
									bundle.putInt("sj", Upload(port));
									msg.setData(bundle);
									handler.sendMessage(msg);
								}
							}
						}).start();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Called from create() on the UI thread; the download result reaches MyHandlerDOWN as an "sj"
	 * code.
	 */
	protected abstract void Down();

	/**
	 * Runs on the upload worker thread, so it must not touch views directly.
	 */
	protected abstract int Upload(IPPost port);

	/**
	 * Hook for a tap on the imported document list, which is hidden after it returns.
	 */
	protected abstract void Lv_itemClickListener(int position);

	protected abstract void Cplv_itemClickListener(int position);

	protected abstract void sjslvItemClickListener(int position);

	/**
	 * Runs when the line-number field is tapped and its text is at most 8 characters.
	 */
	protected abstract void SAVE();

	/**
	 * 确定执行的动作
	 * @return
	 */
	protected abstract boolean isSave();

	/**
	 * Runs from save() only after both input checks pass.
	 */
	protected abstract void saveDJ(boolean _isSAVE);

	// 生成最新的单据
	protected abstract String saveDJ(String phmx, double sl2, double sl);

	protected abstract void viewFocus();

	// 更新ListView数据
	protected XSD update(XSD xsd) {
		// With djdw at most 1 the price is per base unit: sl2 2, hsgx 12, sl 6, dj 1.5 gives (2 ×
		// 12 + 6) × 1.5 = 45. Otherwise it is per pack: (2 + 6 / 12) × 1.5 = 3.75, with hsgx 0
		// treated as 1. The amount is passed to DoubleORString.getDouble with 2.
		xsd.setDjbz("FJHS");
		double je;
		if(xsd.getDjdw()<=1){
			je = xsd.getSl2() * xsd.getProduct().getHsgx() + xsd.getSl();
			je = je*(xsd.getDj()!=0?xsd.getDj():0);
			xsd.setJe(DoubleORString.getDouble(je,this,2));
		}else{
			je = xsd.getSl2();
			je += xsd.getSl() / (xsd.getProduct().getHsgx()==0?1:xsd.getProduct().getHsgx());
			je = je *(xsd.getDj()!=0?xsd.getDj():0);
			xsd.setJe(DoubleORString.getDouble(je, this, 2));
		}
		// Also sets the line number to 1 and the current user as maker; the type name is set only
		// for djbz 0, 1 or 2.
		xsd.setDt(GetTime.getDate(2));
		xsd.setHh(1);
		xsd.setZdr(userpass.getUsername());
		switch (djbz) {
		case 0:
			xsd.setFlmc("销售单");
			break;
		case 1:
			xsd.setFlmc("其他出库单");
			break;
		case 2:
			xsd.setFlmc("调仓单");
			break;
		}
		return xsd;
	}

	// 第一步获取XSD(XSDZXD)
	protected boolean getXSD(String dh) {
		// Blocking socket download, meant for a worker thread. After the JSONException catch a
		// message is sent in every case: sj 3 on a saved download, 4 for no data, 1 for a failed
		// request or no address. A failed local save puts no sj, so getInt yields 0 and the
		// handler only dismisses log.
		List<XSD> xsds = new ArrayList<XSD>();
		Message msg = new Message();
		Bundle bundle = new Bundle();
		boolean _isResut = true;
		try {
			IPPost port = WIFIOrGPRS.getNameOrPort(
					YsdActivity.this, false, 2);
			if (port != null) {
				SocketCon con = new SocketCon();
				con.setIppost(port);
				con.setUsername(userpass.getUni());
				con.setZt(MyApplication.getZt());
				con.setKhbh(dh);
				con.setCpbh(cplb);
				con.setSyssetccrq(datetime);
				con.setItem((int) SyssetService.find("FJHH", 0, "",
						LSXSD.F).getnValue());
				con.setPage(djbz + "");
				con.setOption(option);
				con.setIphone(LSXSD.XZPARTCODE+"");
				con.setScfs(2);// 手机
				List<String> ll = SocketConn
						.getsocketConn(con,YsdActivity.this, true);
				// A first line of 失败 marks failure and 无数据 marks no data; anything else is JSON
				// rows.
				if (ll.size() > 0 && !ll.get(0).equals("失败")
						&& !ll.get(0).equals("无数据")) {
					for (String string : ll) {
						if (!string.equals("")) {
							// Blank lines are skipped; each other line must be one JSON object.
							xsds.add(readxsd(new JSONObject(string)));
						}
					}
					int sj = savexsd(xsds);
					if (sj == 1) {
						bundle.putInt("sj", 3);
						// The customer number is taken from the first row only after the rows were
						// saved.
						khbh = xsds.get(0).getKhbh().trim();
					} else {
						_isResut = false;
					}
				} else if (ll.size() > 0 && ll.get(0).equals("无数据")) {
					bundle.putInt("sj", 4);
					_isResut = true;
				} else {
					bundle.putInt("sj", 1);
					_isResut = false;
				}
			} else {
				// With no server address _isResut stays true although sj 1 is sent.
				bundle.putInt("sj", 1);
			}
		}catch (JSONException e){
			e.printStackTrace();
		}
		msg.setData(bundle);
		downhandler.sendMessage(msg);
		return _isResut;
	}

	protected int savexsd(List<XSD> xsds) {
		return CGDDService.transactionXSD(xsds, "newxsd");
	}

	protected String readzxd(List<Zxd> zxds) {
		// Each box with a non-zero number adds "xh[sl2Psl];"; box 1 gives 1[<sl2>P<sl>];, and box
		// 0 is skipped.
		String sql = "";
		for (Zxd zxd : zxds) {
			if (zxd.getXh() != 0) {
				sql = sql + zxd.getXh() + "[" + zxd.getSl2() + "P"
						+ zxd.getSl() + "];";
			}
		}
		return sql;
	}

	// 处理解析xsd节点
	private XSD readxsd(JSONObject item) throws JSONException {

		// Every key is read with getString, getInt or getDouble, which throw JSONException when
		// the key is missing, so one absent field fails the whole row.
		XSD xsd = new XSD();
		xsd.setUni(item.getString("uni"));
		xsd.setZh(item.getString("zh"));
		xsd.setHh(item.getInt("hh"));
		xsd.setPhh(item.getInt("phh"));
		xsd.setDh(item.getString("dh"));
		xsd.setPartdh(item.getString("partdh"));
		xsd.setKhdh(item.getString("khdh"));
		xsd.setRq(item.getString("rq"));
		xsd.setDdbh(item.getString("ddbh").trim());
		xsd.setHth(item.getString("hth"));
        xsd.setZllx(item.getString("zllx"));
		xsd.setKhbh(item.getString("khbh"));
		xsd.setKwbh(new Part("", "", item.getString("kwbh")));
		xsd.setKwmx(item.getString("kwmx"));
		xsd.setSl2(item.getDouble("sl2"));
		xsd.setSl(item.getDouble("sl"));
		xsd.setZsl(item.getDouble("zsl"));
		xsd.setWgsl(item.getDouble("wgsl"));
		xsd.setThsl(item.getDouble("thsl"));
		xsd.setCxsl(item.getDouble("cxsl"));
		xsd.setLj(item.getDouble("lj"));
		xsd.setDj(item.getDouble("dj"));
		xsd.setBzsj(item.getDouble("bzsj"));
		xsd.setSgdj(item.getDouble("sgdj"));
		xsd.setDjdw(item.getInt("djdw"));
		xsd.setJe(item.getDouble("je"));
		xsd.setKl(item.getDouble("kl"));
		xsd.setBb(item.getString("bb"));
		xsd.setHl(item.getDouble("hl"));
		xsd.setShuil(item.getString("shuil"));
		xsd.setPh(item.getString("ph"));
		xsd.setCbdj(item.getDouble("cbdj"));
		xsd.setJsdj(item.getDouble("jsdj"));
		xsd.setZrje(item.getDouble("zrje"));
		xsd.setZdr(item.getString("zdr"));
		xsd.setXgr(item.getString("xgr"));
		xsd.setShr(item.getString("shr"));
		xsd.setCx(item.getInt("cx"));
		xsd.setXm(item.getString("xm"));
		xsd.setXd(item.getInt("xd"));
		xsd.setDt(item.getString("dt"));
		xsd.setQyph(item.getInt("qyph"));
		xsd.setJgfsxh(item.getString("jgfsxh"));
		xsd.setDjbz(item.getString("djbz"));
		xsd.setCxdh(item.getString("cxdh"));
		xsd.setXzhl(item.getString("xzhl"));
		xsd.setUpdj(item.getString("updj"));
		xsd.setZsp(item.getInt("zsp"));
		xsd.setTjp(item.getInt("tjp"));
		xsd.setNozk(item.getInt("nozk"));
		xsd.setZzp(item.getInt("zzp"));
		xsd.setZzdh(item.getString("zzdh"));
		xsd.setPartcode(item.getString("partcode"));
		xsd.setCkjj(item.getDouble("ckjj"));
		xsd.setNdj(item.getDouble("ndj"));
		xsd.setJhrq(item.getString("jhrq"));
		xsd.setShrq(item.getString("shrq"));
		xsd.setPagnum(item.getInt("pagnum"));
		xsd.setHsr(item.getString("hsr"));
		xsd.setWgbz(item.getInt("wgbz"));
		xsd.setJhbz(item.getInt("jhbz"));
		xsd.setPacket(item.getInt("packet"));
		xsd.setPje(item.getString("pje"));
		xsd.setBoxid(item.getString("boxid"));
		xsd.setFdkl(item.getString("fdkl"));
		xsd.setNotzx(item.getInt("notzx"));
		xsd.setFzsl(item.getString("fzsl"));
		xsd.setBssl(item.getDouble("bssl"));
		xsd.setJlgg(item.getString("jlgg"));
		xsd.setBszr(item.getDouble("bszr"));
		xsd.setFlmc(item.getString("flmc"));
		xsd.setFromtype(item.getInt("fromtype"));
		xsd.setVth(item.getInt("vth"));
		xsd.setCusmc(item.getString("cusmc"));
		xsd.setDdsl(item.getDouble("ddsl"));
		xsd.setAllowqyph(item.getInt("allowqyph"));
		xsd.setFzdj(item.getDouble("fzdj"));
		xsd.setFzje(item.getDouble("fzje"));
		xsd.setCzje(item.getDouble("czje"));
		xsd.setDdrq(item.getString("ddrq"));
		xsd.setSjthsl(item.getDouble("sjthsl"));
		xsd.setThyy(item.getString("thyy"));
		xsd.setFph(item.getString("fph"));
		xsd.setFprq(item.getString("fprq"));
		xsd.setYjdh(item.getString("yjdh"));
		xsd.setBcdd(item.getInt("bcdd"));
		// The line's product carries only code, conversion factor and product uni.
		Product p = new Product();
		p.setCpbh(item.getString("cpbh"));
		p.setHsgx(item.getDouble("hsgx"));
		p.setUni(item.getString("cpuni"));
		xsd.setPhmx(item.getString("phmx"));
		xsd.setProduct(p);
		return xsd;
	}

	/**
	 * 通过销售单号,清单编号获取销售单明细
	 *
	 *
	 * @param dh
	 *
	 * @param bz
	 *            0:清单1:销售单
	 */
	protected abstract void GestLv(String lybz, String dh, int bz, String ls);

	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper l) {
			super(l);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A missing "sj" reads as 0, the same as an upload failure.
			int sj = msg.getData().getInt("sj");
			switch (sj) {
			case 0:
				Toast.makeText(YsdActivity.this,
						"上传未成功，请稍后再传", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(YsdActivity.this,
						"上传成功", Toast.LENGTH_SHORT).show();
				Zxd.Delete();
				finish();
				break;
			case 2:
				Toast.makeText(YsdActivity.this,
						"您所创建的新产品存在问题", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(YsdActivity.this,
						"在传输产品的时候网络出现问题,请重试!", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			log.dismiss();
		}
	}

	protected class MyHandlerDOWN extends Handler {

		public MyHandlerDOWN() {
		}

		public MyHandlerDOWN(Looper l) {
			super(l);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes 1, 2 and 4 finish the activity and 3 only reports success; any other code just
			// dismisses log.
			int sj = msg.getData().getInt("sj");

			switch (sj) {
			case 1:
				finish();
				Toast.makeText(YsdActivity.this, "您的网路注册出现问题请检查设置",
						0).show();
				break;
			case 2:
				finish();
				Toast.makeText(YsdActivity.this, "并为找到您所需要的产品类别,请核实后输入", 0)
						.show();
				break;
			case 3:
				Toast.makeText(YsdActivity.this, "下载成功", Toast.LENGTH_SHORT)
						.show();
				break;
			case 4:
				finish();
				Toast.makeText(YsdActivity.this, "您查询的内容并无符合的数据,请核实",
						Toast.LENGTH_SHORT).show();
				break;
			}
			log.dismiss();
		}
	}

	/**
	 * 使用蓝牙打印
	 */
	protected abstract void getBlueTooth(int requestCode,int resultCode,Intent data);

	protected abstract void getDH();

	protected abstract void getQH();

	protected abstract void getZC();

	/**
	 * 效期中，序列号的处理函数
	 */
	protected abstract void phZdsm();
	/**
	 * 更新条形码
	 */
	protected void updateContent(){
		// tm holds comma-separated barcode prefixes, and the first prefix matching the start of
		// content splits it. "M123" with content "123ABC" gives ph "ABC" and content "M123",
		// because the leading D or M is not compared. "690" with "690777" gives ph "777" and
		// content "690". Empty prefixes and prefixes longer than content are skipped.
		String qttm[] = product.getTm().split(",");
		for(int i=0;i<qttm.length;i++){
			if(qttm[i].equals("")||qttm[i].length()>content.length())continue;
			if(qttm[i].substring(0,1).equals("D")||qttm[i].substring(0,1).equals("M")){
				//D或M开头的类型
				if(qttm[i].substring(1).equals(content.substring(0,(qttm[i].getBytes().length-1)))){
					ph = content.substring(qttm[i].getBytes().length-1);
					content = qttm[i];
					break;
					}
			}else{
			//其他类型
				if(qttm[i].equals(content.substring(0,(qttm[i].getBytes().length)))){
				ph = content.substring(qttm[i].getBytes().length);
				content = qttm[i];
				break;
				}
			}
		}	
		
	}
	/**
	 * 通过单号和产品编号获取单据批号
	 */
	protected String getPH(String dh,String cpbh){
		// Looks up the document's batch text by product code and document number through
		// findDJPHSCSJ.
		return cgddservice.findDJPHSCSJ( cpbh, dh);
	}
}
