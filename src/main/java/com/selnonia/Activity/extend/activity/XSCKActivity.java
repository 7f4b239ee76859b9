/*
 * Drives a product-entry screen whose behaviour is switched by the integer variables read from the
 * launching Intent, while subclasses supply list rendering, paging and adapter lookups through the
 * abstract hooks. onCreate wires the views, reads the extras, picks or splits the current dh, and
 * from then on text typed or scanned into commodity_numberEdit flows through GetCPZL and
 * xsck(String) to the subclass architecture method. Menu choices come back through
 * onActivityResult as result codes and enum ordinals. They lead to adding packaging lines
 * (createp), uploading on a worker thread (save and savesj), setting lines to status "-3" (guadan)
 * or printing. Worker threads post status messages to MyHandler, which refreshes the list on the
 * main thread.
 */
package com.selnonia.Activity.extend.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Activity.BZWActivity;
import com.selnonia.Activity.BlueToothAcitivity;
import com.selnonia.Activity.CPLBActivity;
import com.selnonia.Activity.CpcxActivity;
import com.selnonia.Activity.DJBZActivity;
import com.selnonia.Activity.DKHDDActivity;
import com.selnonia.Activity.DYWYActivity;
import com.selnonia.Activity.DialogActivity;
import com.selnonia.Activity.HthActivity;
import com.selnonia.Activity.KeyMenuActivity;
import com.selnonia.Activity.MipcaActivityCapture;
import com.selnonia.Activity.R;
import com.selnonia.Activity.ReturnedProductsActivity;
import com.selnonia.Activity.SKActivity;
import com.selnonia.Activity.StempActivity;
import com.selnonia.Activity.UpdateCPZLActivity;
import com.selnonia.Activity.XSfyActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.db.BillPhotoConn;
import com.selnonia.db.SocketConn;
import com.selnonia.db.XSDConn;
import com.selnonia.handler.ScanHandler;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.SellupOrNoGGys;
import com.selnonia.model.BillPhoto;
import com.selnonia.model.Bzwcp;
import com.selnonia.model.Client;
import com.selnonia.model.DH;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Gyszl;
import com.selnonia.model.IPPost;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Kxtb;
import com.selnonia.model.Price;
import com.selnonia.model.Product;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.model.XSD;
import com.selnonia.model.XSLS;
import com.selnonia.service.DhService;
import com.selnonia.service.LimitService;
import com.selnonia.service.SetBzwcpService;
import com.selnonia.service.SetCPZLService;
import com.selnonia.service.SetCXFSService;
import com.selnonia.service.SetKwService;
import com.selnonia.service.SetXSLSService;
import com.selnonia.service.SyssetService;
import com.selnonia.service.XSDBZService;
import com.selnonia.service.XSDService;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.GetItem;
import com.selnonia.utils.GetPrint;
import com.selnonia.utils.HadwareControll;
import com.selnonia.utils.ImageHelper;
import com.selnonia.utils.KhzlXsls;
import com.selnonia.utils.PhotoUtil;
import com.selnonia.utils.SCSJ;
import com.selnonia.utils.StreamTool;
import com.selnonia.utils.UpdateContent;
import com.selnonia.utils.Util;
import com.selnonia.utils.ViewFocus;
import com.selnonia.utils.WIFIOrGPRS;
import com.selnonia.utils.XSCKClass;
import com.bravedex.GetTime;
import com.zkc.Service.CaptureService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses must implement the abstract hooks below; this class also listens to list scrolling so
 * that the first scroll event can trigger the subclass Roll hook.
 */
public abstract class XSCKActivity extends KeyMenuActivity implements
		AbsListView.OnScrollListener {

	protected String dh;
	/**
	 * "-1" means no split has happened; splitDH replaces it with both new numbers, and the SCSJ
	 * menu branch then uses it in place of dh.
	 */
	protected String dhnew = "-1";
	protected Client client;
	/**
	 * Next line number for lines built here; it starts at the "hh" extra (default 1), createp
	 * increments it once per generated line, and results 21 and 27 overwrite it.
	 */
	protected int hh = 1;
	/**
	 * Copied from the "djbz" extra; the values 1 and 2 make splitDH copy the existing lines to new
	 * numbers when the screen opens.
	 */
	private int djbz = 0;
	/**
	 * Selects the document kind; it is read from the "variables" extra with default -1, and the
	 * switches in onCreate, xsck, createp and the ZF branch key off it.
	 */
	protected int variables;
	protected LayoutInflater lf;
	/**
	 * Set to true just before leaving through FHZCD or the print screen.
	 */
	protected boolean _isDestroy = false;
	private SetCPZLService cpzlservice;
	/**
	 * Tells paging whether the last load returned rows; loadMoreData sets it false once a page
	 * comes back empty.
	 */
	protected boolean _isGD = false;

	private NotificationManager nm;
	/**
	 * Set true by code search and false by the LSCP history listing; it is only assigned in this
	 * class.
	 */
	protected boolean _isCpOrCPLS = false;
	protected int visibleLastIndex = 0;
	protected FoxkingsetUserpass userpass;
	protected String[] button;
	protected List<Product> products;
	/**
	 * Set to 1L here and not read anywhere in this class.
	 */
	protected long queryMode = 1L;
	/**
	 * Page size used for every product query; item() fills it from the "cpzlitems" or "items"
	 * setting.
	 */
	protected int items = 0;
	protected boolean _isXSLS = true;
	protected HadwareControll Controll;
	protected Sysset jscx;
	protected String khzlxsls;
	protected GetPrint getprint = null;
	protected boolean _isYZWZ = true;
	protected String conunt = null;
	protected SetXSLSService xslsservice;
	protected int overpage = 0;
	protected int counts = 0;
	protected boolean _isXSD = true;
	protected Sysset mrcpbh;
	protected List<XSD> ygxsd;
	protected int page = 0;
	/**
	 * Extra filter passed through to every findList call; GetCPZL resets it to empty before each
	 * search.
	 */
	protected String where = "";
	/**
	 * Guards onScrollStateChanged so that Roll runs only once until a subclass sets it back to
	 * true.
	 */
	protected boolean _isLoad = true;
	/**
	 * Cleared after an order import (result 61), so HQKHDD is offered only once per screen.
	 */
	private boolean _isDKHDD_OK = true;
	/**
	 * Subclasses can set this false before onCreate reaches it (for example from
	 * RequestedOrientation) to skip the private onCreate setup of dh, flmc and button.
	 */
	protected boolean _isOnCreate = true;
	/**
	 * Chooses between the print flow and the plain flow; goCrop, MenuButton and dialogscsj set it,
	 * and each save thread checks it before uploading.
	 */
	private boolean _isBLUE = true;
	protected String flmc;
	/**
	 * Text seen at the previous onTextChanged call, compared by EditTextWatcher to decide whether
	 * to search.
	 */
	String editlength = "";
	protected Jgfsxh jgfsxh;
	protected UpdateContent update;
	protected DH fldh;
	protected boolean _isOneCP = false;
	private Button commodity_MenuButton;
	protected Button commodity_plgx;
	protected String dcbm;
	protected String drbm;
	protected Sysset pdalx;
	protected Gyszl gyszl;
	protected Button commodity_PTOMButton;
	private TextView commodity_numberText;
	protected TextView commodity_js;
	protected EditText commodity_numberEdit;
	private Button commodity_sweep_code;
	/**
	 * Together with pcwg, restricts product queries to the cxkw join in loadMoreData and getfind
	 * when it is non-empty, pcwg is 1 and variables is 0.
	 */
	protected String pcdh = "";
	protected int pcwg;
	/**
	 * Copied from result 30; the value 1 makes that branch reload the whole list instead of
	 * replacing one row.
	 */
	protected int thmsbz;
	private Sysset qyph;
	/**
	 * File target returned by PhotoUtil.gotoPhoto; goCrop decodes the camera picture from its
	 * path.
	 */
	private Uri mOutPutFileUri;
	/**
	 * Equals the general request code 0, so results from the print screen are also handled by
	 * MenuButton.
	 */
	private static final int BlueToothRequestCode = 0;
	/**
	 * Request code for the camera; a request 35 result also falls through to this check.
	 */
	private static final int CAMCAR = 3;
	protected XSDService service;

	/**
	 * Reads the launch extras into fields; it must run before anything that uses userpass,
	 * variables or dh. It also clears the application's skfs and fys and stores fldh on the
	 * application object.
	 */
	private void Intent(Intent intent) {
		userpass = MyApplication.getUserpass();
		((MyApplication) getApplication()).skfs = null;
		((MyApplication) getApplication()).fys = null;
		// The cast Serializable extras are null when the caller did not send them; client is
		// dereferenced later by xsck, getXSLS and intentBZWGL.
		client = (Client) intent.getSerializableExtra("client");
		gyszl = (Gyszl) intent.getSerializableExtra("gyszl");
		jgfsxh = (Jgfsxh) intent.getSerializableExtra("priceFA");
		dh = intent.getStringExtra("dh");
		djbz = intent.getIntExtra("djbz", 0);
		hh = intent.getIntExtra("hh", 1);
		// The default -1 matches no case in the onCreate switch, which leaves flmc and button
		// null.
		variables = intent.getIntExtra("variables", -1);
		drbm = intent.getStringExtra("drbm");
		dcbm = intent.getStringExtra("dcbm");
		fldh = (DH) intent.getSerializableExtra("fldh");
		((MyApplication) getApplication()).setFldh(fldh);

	}

	/**
	 * Binds the views and, when a scan key is configured and PDALX is 0, attaches a ScanHandler
	 * that writes into commodity_numberEdit. It must run after setContentView.
	 */
	protected void UI() {
		commodity_numberEdit = (EditText) findViewById(R.id.commodity_numberEdit);
		commodity_PTOMButton = (Button) findViewById(R.id.commodity_PTOMButton);
		commodity_MenuButton = (Button) findViewById(R.id.commodity_MenuButton);
		commodity_js = (TextView) findViewById(R.id.commodity_js);
		commodity_numberText = (TextView) findViewById(R.id.commodity_numberText);
		commodity_sweep_code = (Button) findViewById(R.id.commodity_sweep_code);
		// Cached here and used by the scan key-down branch; the key-up branch reads the setting
		// again.
		pdalx = SyssetService.find("PDALX", 0, "", XT);
		if (((MyApplication) getApplication()).getSCAN() != 0
				&& (int) pdalx.getnValue() == 0) {
			// The scanner controller is kept on the application object, so it is reused across
			// screens instead of being created again each time.
			Controll = ((MyApplication) getApplication()).getControll();
			if (Controll == null) {
				Controll = new HadwareControll(getApplicationContext());
				((MyApplication) getApplication()).setControll(Controll);
			}
			// The scan handler is rebound on every UI call, so results go to this screen's edit
			// field.
			Controll.m_handler = new ScanHandler(Controll, commodity_numberEdit,
					getApplicationContext(), (MyApplication) getApplication());
		}
	}

	protected abstract void RequestedOrientation();

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * BlueToothMenuButton maps the "dialog" extra to these values by ordinal, so reordering them
	 * changes which action each index runs; the default index 2 selects SK.
	 */
	protected enum BlueToothMenu {
		SCSJ, HH, SK, ZF, FHZCD;
	}

	/**
	 * Returns the page size: the "cpzlitems" setting when it exists, otherwise the "items" setting
	 * found with default 10; a value that does not parse as an integer leaves 10.
	 */
	private int item() {
		Sysset cpzlitem = SyssetService.find("cpzlitems", LSXSD.F);
		int items = 10;
		try {
			if (cpzlitem == null)
				items = Integer
						.parseInt(SyssetService
								.find("items", 10, "", LSXSD.F).getcValue());
			else
				items = Integer.parseInt(cpzlitem.getcValue());
		} catch (NumberFormatException e) {
		}
		return items;
	}

	/**
	 * Attaches the click, key, text and long-click handlers; when getMENU returns 1 the menu
	 * button is hidden and gets no listener.
	 */
	protected void Listener() {
		switch (MyApplication.getMENU()) {
		case 1:
			commodity_MenuButton.setVisibility(View.GONE);
			break;
		default:
			commodity_MenuButton.setVisibility(View.VISIBLE);
			commodity_MenuButton.setOnClickListener(new ButtonOnClickLisener());
			break;
		}
		commodity_numberEdit.setOnKeyListener(new KeyListener());
		commodity_numberEdit.addTextChangedListener(new EditTextWatcher());
		commodity_numberEdit.setOnLongClickListener(new LongClickListener());
		commodity_PTOMButton.setOnClickListener(new ButtonOnClickLisener());
		// Tapping the label opens CpcxActivity with request 0, so its result goes through
		// MenuButton.
		commodity_numberText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(XSCKActivity.this,
						CpcxActivity.class);
				intent.putExtra("bz", 0);
				startActivityForResult(intent, 0);
			}
		});
		commodity_sweep_code.setOnClickListener(new ButtonOnClickLisener());
	}

	/**
	 * Routes the three buttons: product list (request 0), the menu dialog, and the scan screen
	 * with request 35, whose result is searched in onActivityResult.
	 */
	class ButtonOnClickLisener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.commodity_PTOMButton:
				Intent intent = new Intent(XSCKActivity.this, CPLBActivity.class);
				startActivityForResult(intent, 0);
				break;
			case R.id.commodity_MenuButton:
				dialogSave();
				break;
			case R.id.commodity_sweep_code:
				Intent sweep_intent = new Intent();
				sweep_intent.setClass(XSCKActivity.this,
						MipcaActivityCapture.class);
				sweep_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sweep_intent, 35);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Handles Enter (search and clear), the S2 key (updateCpzl) and the scan key; LSXSD._isTM is
	 * true only while the scan key is held down. Scan key events return false so that further
	 * handling can still see them.
	 */
	class KeyListener implements View.OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				GetCPZL(true);
				return true;
			} else if (keyCode == ((MyApplication) getApplication()).getS2()
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				update.updateCpzl();
				return true;
			} else if (keyCode == ((MyApplication) getApplication()).getSCAN()
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				LSXSD._isTM = true;
				// PDALX 0 drives the hardware controller and PDALX 1 starts CaptureService, which
				// is given the edit field to write into; any other value does nothing.
				switch ((int) pdalx.getnValue()) {
				case 0:
					if (Controll != null) {
						// A new scan is not started while is_isZT reports true.
						if (!Controll.is_isZT()) {
							((MyApplication) getApplication()).keyListener = new KeyListener();
							Controll.scan_start();
						}
					}
					break;
				case 1:
					((MyApplication) getApplication()).blueScan = commodity_numberEdit;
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
			} else if (keyCode == ((MyApplication) getApplication()).getSCAN()
					&& KeyEvent.ACTION_UP == event.getAction()) {
				// The setting is read again here, so a change made while the key is held still
				// decides how scanning stops.
				Sysset pdalx = SyssetService.find("PDALX", 0, "", XT);
				LSXSD._isTM = false;
				switch ((int) pdalx.getnValue()) {
				case 0:
					if (Controll != null)
						Controll.scan_stop();
					break;
				}
			}
			return false;
		}
	}

	/**
	 * Runs a search without clearing the field when the text is longer than 2 bytes, equals the
	 * text recorded at the previous call, and JSCX is 1. For any other change the text is recorded
	 * and nothing is searched.
	 */
	class EditTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Any edit clears the scan flag that the scan key set.
			LSXSD._isTM = false;
			if (commodity_numberEdit.getText().toString().getBytes().length > 2
					&& editlength.equals(commodity_numberEdit.getText()
							.toString()) && jscx.getnValue() == 1) {
				editlength = commodity_numberEdit.getText().toString();
				GetCPZL(false);
			} else
				editlength = commodity_numberEdit.getText().toString();

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * Long press runs the same updateCpzl call as the S2 key and returns false, so the press is
	 * not marked as consumed.
	 */
	class LongClickListener implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			update.updateCpzl();
			return false;
		}
	}

	/**
	 * The order matters: orientation before the layout, UI after setContentView, Intent before the
	 * services that need variables and userpass, and the handler before any background work posts
	 * to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RequestedOrientation();
		setContentView(R.layout.xsck);
		UI();
		Intent(getIntent());
		ViewGone();
		lf = getLayoutInflater();
		cpzlservice = new SetCPZLService(this);
		xslsservice = new SetXSLSService(this, LSXSD.F);
		// XSCKClass picks the data service for the document kind, so it needs variables from
		// Intent first.
		service = XSCKClass.getVariables(variables, this);
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		update = new UpdateContent(commodity_numberEdit, this, userpass, nm,
				(MyApplication) getApplication());
		// Throws if userpass is null, because it is read here without a check.
		getprint = new GetPrint(userpass.getUni());
		jscx = SyssetService.find("JSCX", 0, "", LSXSD.F);
		items = item();
		handler = new MyHandler(this);
		// Controll is only non-null when UI set it up, so a screen with no scan key or PDALX other
		// than 0 skips Open.
		if (((MyApplication) getApplication()).getSCAN() != 0
				&& Controll != null) {
			Controll.Open();
		}
		Listener();
		commodity_numberText
				.setText(MyApplication.getCxfs(0));
		if (_isOnCreate)
			onCreate();
		CreateNoGGYS();
	}

	/**
	 * Fills static fields on SellupOrNoGGys from settings and limits for the current document
	 * kind; they are shared by every screen that reads them.
	 */
	private void CreateNoGGYS() {
		SellupOrNoGGys.mrkw = SyssetService.find("MRKW", 0, "", LSXSD.F);
		SellupOrNoGGys.dhs = DhService.find(XSCKClass.findvariables(variables), LSXSD.XZPARTCODE);
		SellupOrNoGGys.autodw2 = LimitService.find("AUTODW2DW");
		SellupOrNoGGys.qyfzsl = LimitService.find("QYFZSL");

	}

	protected abstract void architecture(String conunt);

	protected abstract void UIYGCP(List<XSD> xsd, boolean dj);

	protected abstract void Roll();

	protected abstract void adapter();

	protected abstract void addItem(List<Product> products);

	/**
	 * Picks the document number: a fresh one when neither the intent nor the application has one,
	 * otherwise the application's, or else the one splitDH gives. It then records the warehouse,
	 * sets pcdh, label and buttons, and may ask for a category.
	 */
	private void onCreate() {
		if ((dh == null || dh.equals(""))
				&& ((MyApplication) getApplication()).getDh() == null)
			dh = GetItem.getDH(variables, this);
		else {
			if (((MyApplication) getApplication()).getDh() != null)
				dh = ((MyApplication) getApplication()).getDh();
			else
				dh = splitDH();
		}
		// Saves record kind 7 for dh, holding the current warehouse code or an empty string when
		// none is set.
		if (MyApplication.getKw() == null)
			XSDBZService.save(dh, "", 7);
		else
			XSDBZService.save(dh, MyApplication.getKw().getLbcode(),
					7);
		// pcdh and pcwg are enabled only when the current warehouse code matches the MRKW setting
		// (ignoring case) and getCxkw returns 1.
		if (MyApplication.getKw() != null
				&& MyApplication.getKw().getLbcode()
						.equalsIgnoreCase(
								SyssetService.find("MRKW", 0l, "",
										LSXSD.F).getcValue())
				&& ((MyApplication) getApplication()).getCxkw() == 1) {
			pcdh = GetItem.pcdh(MyApplication.getKw().getLbcode());
			pcwg = 1;
		} else {
			pcdh = "";
			pcwg = 0;
		}
		// Each known kind sets flmc and the button set keyed by its code; any other value leaves
		// both unchanged.
		switch (variables) {
		case 0:
			flmc = "销售单";
			button = SetCXFSService.getStringButton("XSCK", XT);
			break;
		case 1:
			flmc = "客户订单";
			button = SetCXFSService.getStringButton("KHDD", XT);
			break;
		case 2:
			flmc = "销售退货单";
			button = SetCXFSService.getStringButton("XSTH", XT);
			break;
		case 3:
			flmc = "验收单";
			button = SetCXFSService.getStringButton("YSD", XT);
			break;
		case 4:
			flmc = "采购退货单";
			button = SetCXFSService.getStringButton("CGTH", XT);
			break;
		case 5:
			flmc = "调仓单";
			button = SetCXFSService.getStringButton("DCD", XT);
			break;
		case 6:
			flmc = "调拨单";
			button = SetCXFSService.getStringButton("DBD", XT);
			break;
		case 22:
			flmc = "其它出库单";
			button = SetCXFSService.getStringButton("QTCK", XT);
			break;
		case 23:
			flmc = "其它入库单";
			button = SetCXFSService.getStringButton("QTRK", XT);
			break;
		case 24:
			flmc = "即送即退单";
			button = SetCXFSService.getStringButton("JSTH", XT);
			break;
		case 25:
			flmc = "虚拟销售单";
			button = SetCXFSService.getStringButton("VXS", XT);
			break;
		default:
			break;
		}
		switch (MyApplication.getPdaOrPhone()) {
		case 1:
			commodity_sweep_code.setVisibility(View.VISIBLE);
			break;
		default:
			commodity_sweep_code.setVisibility(View.GONE);
			break;
		}
		qyph = SyssetService.find("QYPH", XT);
		// Builds the choice list from the comma-separated fldh names with this screen's flmc added
		// last. MyApplication.flmc keeps that default unless the user picks another entry; "a,b"
		// shows a, b and then flmc.
		if (fldh != null && !fldh.getFlmc().trim().equals("")
				&& fldh.getFlmc().split(",").length > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选择单据类别");
			String[] cities = fldh.getFlmc().split(",");
			final String[] citiess = new String[cities.length + 1];
			System.arraycopy(cities, 0, citiess, 0, cities.length);
			citiess[citiess.length - 1] = flmc;
			MyApplication.flmc = flmc;
			builder.setItems(citiess, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					MyApplication.flmc = citiess[which];
				}
			});
			builder.show();
		} else {
			MyApplication.flmc = flmc;
		}
	}

	/**
	 * When nothing has been searched yet (conunt is null) and MRCPBH holds a code, that code is
	 * searched and returned. Otherwise the last search is repeated and "" is returned, and if both
	 * are missing nothing is searched. The parameter is not read.
	 */
	protected String Mrcpbh(boolean mrcpbh) {
		this.mrcpbh = SyssetService.find("MRCPBH", LSXSD.F);
		_isCpOrCPLS = true;
		if (conunt == null)
			if (this.mrcpbh != null
					&& !this.mrcpbh.getcValue().equals("")) {
				xsck(this.mrcpbh.getcValue());
				return this.mrcpbh.getcValue();
			}
		if (conunt != null)
			xsck(conunt);
		return "";
	}

	/**
	 * An empty field opens the product list instead of searching; otherwise newlines and tabs are
	 * removed and the text is trimmed before the search.
	 */
	private void GetCPZL(boolean isNULL) {
		try {
			conunt = commodity_numberEdit.getText().toString();
			if (conunt.equals("")) {
				Intent intent = new Intent(this, CPLBActivity.class);
				startActivityForResult(intent, 0);
			} else {
				conunt = conunt.replace("\n", "").replace("\t", "").trim();
				where = "";
				_isCpOrCPLS = true;
				xsck(conunt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when the search threw, so the field is cleared whenever isNULL is true.
		if (isNULL)
			commodity_numberEdit.setText("");
	}

	/**
	 * Each new search starts from page 0 and hides the totals footer before the subclass renders
	 * the results.
	 */
	protected void xsck(String conunt) {
		page = 0;
		if (commodity_js.getVisibility() != View.GONE)
			commodity_js.setVisibility(View.GONE);
		architecture(conunt);
	}

	private String getClientXsls() {
		return KhzlXsls.getkhzlxsls(client.getKhbh(), LSXSD.F);
	}

	/**
	 * Shows the client's purchase-history products for kinds 0, 1, 2, 22, 24 and 25; other kinds
	 * only get the view reset. Those kinds need a non-null client.
	 */
	private void xsck() {
		page = 0;
		commodity_js.setVisibility(View.GONE);
		ViewGone();
		switch (variables) {
		case 0:
		case 1:
		case 2:
		case 24:
		case 25:
		case 22:
			khzlxsls = getClientXsls();
			products = getfind(khzlxsls, client.getKhbh());
			adapter();
			break;
		}
		_isYZWZ = true;
	}

	/**
	 * Fetches history for one row only when the DOWNXSLS setting exists and its value is 1.
	 */
	protected void getxsls(int position) {
		Sysset xslssysset = SyssetService.find("DOWNXSLS", LSXSD.F);
		if (xslssysset != null && xslssysset.getnValue() == 1) {
			getXSLS(getXSLSProduct(position), client.getKhbh(), position);
		}
	}

	protected abstract Product getXSLSProduct(int position);

	/**
	 * Finds the latest non-empty date slot, checking Rq4 first and Rq last, and the case chosen
	 * falls through to every older slot. For example, when only Rq2, Rq1 and Rq are filled, i
	 * becomes 3 and three blocks are appended. The unit is Dw when Djdw is 1 or less, otherwise
	 * Dw2.
	 */
	private void getXSLS(final Product product, final String khbh,
			final int position) {
		XSLS xsls = xslsservice.getxsls(product.getCpbh(), khbh, userpass, LSXSD.F);
		StringBuilder sb = new StringBuilder();
		if (xsls != null) {
			int i = 0;
			if (xsls.getRq4() != null && !xsls.getRq4().equals(""))
				i = 1;
			else if (xsls.getRq3() != null && !xsls.getRq3().equals(""))
				i = 2;
			else if (xsls.getRq2() != null && !xsls.getRq2().equals(""))
				i = 3;
			else if (xsls.getRq1() != null && !xsls.getRq1().equals(""))
				i = 4;
			else if (xsls.getRq() != null && !xsls.getRq().equals(""))
				i = 5;
			// Case 6 is never chosen by the code above, because i only takes the values 0 to 5.
			switch (i) {
			case 1:
				sb.append("销售日期:")
						.append(xsls.getRq4())
						.append("\n")
						.append("购买数量:")
						.append(xsls.getSl4())
						.append("\n")
						.append("购买价格:")
						.append(xsls.getDj4())
						.append("/")
						.append(xsls.getDjdw() <= 1 ? product.getDw()
								: product.getDw2()).append("\n");
			case 2:
				sb.append("销售日期:")
						.append(xsls.getRq3())
						.append("\n")
						.append("购买数量:")
						.append(xsls.getSl3())
						.append("\n")
						.append("购买价格:")
						.append(xsls.getDj3())
						.append("/")
						.append(xsls.getDjdw() <= 1 ? product.getDw()
								: product.getDw2()).append("\n");
			case 3:
				sb.append("销售日期:")
						.append(xsls.getRq2())
						.append("\n")
						.append("购买数量:")
						.append(xsls.getSl2())
						.append("\n")
						.append("购买价格:")
						.append(xsls.getDj2())
						.append("/")
						.append(xsls.getDjdw() <= 1 ? product.getDw()
								: product.getDw2()).append("\n");
			case 4:
				sb.append("销售日期:")
						.append(xsls.getRq1())
						.append("\n")
						.append("购买数量:")
						.append(xsls.getSl1())
						.append("\n")
						.append("购买价格:")
						.append(xsls.getDj1())
						.append("/")
						.append(xsls.getDjdw() <= 1 ? product.getDw()
								: product.getDw2()).append("\n");
			case 5:
				sb.append("销售日期:")
						.append(xsls.getRq())
						.append("\n")
						.append("购买数量:")
						.append(xsls.getSl())
						.append("\n")
						.append("购买价格:")
						.append(xsls.getDj())
						.append("/")
						.append(xsls.getDjdw() <= 1 ? product.getDw()
								: product.getDw2()).append("\n");
				break;
			case 6:
				sb.append("销售日期:")
						.append(xsls.getRq())
						.append("\n")
						.append("购买数量:")
						.append(xsls.getSl())
						.append("\n")
						.append("购买价格:")
						.append(xsls.getDj())
						.append("/")
						.append(xsls.getDjdw() <= 1 ? product.getDw()
								: product.getDw2());
				break;
			default:
				break;
			}
			// 回调到界面
			getjssj(position, sb.toString());
		}
	}

	/**
	 * Stores the text on the row, lets the subclass update it, then posts status 3 so the list is
	 * refreshed on the handler's thread; this allows calls from worker threads. An out-of-range
	 * index or other error is ignored.
	 */
	protected void getjssj(int i, String string) {
		try {
			Product product = products.get(i);
			product.setJssj(string);
			upjssj(i, product);
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putInt("status", 3);
			msg.setData(b);
			handler.sendMessage(msg);
		} catch (Exception e) {
		}
	}

	protected abstract void upjssj(int pozition, Product product);

	/**
	 * Same flow as getjssj, but it stores the text with setJgfsxs.
	 */
	protected void getjgfs(int i, String string) {
		try {
			Product product = products.get(i);
			product.setJgfsxs(string);
			upjssj(i, product);
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putInt("status", 3);
			msg.setData(b);
			handler.sendMessage(msg);
		} catch (Exception e) {
		}
	}

	/**
	 * Back clears the search field and list instead of leaving the screen. Key code 158 opens the
	 * same query screen as tapping the label. Every other key returns false without calling the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			ViewFocus.Focus(commodity_numberEdit);
			commodity_numberEdit.setText("");
			removeAdapter();
			ViewGone();
			_isYZWZ = true;
			return true;
		} else if (keyCode == 158) {
			Intent intent = new Intent(this, CpcxActivity.class);
			intent.putExtra("bz", 0);
			startActivityForResult(intent, 0);
			return true;
		}
		return false;
	}

	/**
	 * MenuButton maps the "dialog" extra from DialogActivity to these values by ordinal, so their
	 * order must match the button order that screen uses; the default index 2 selects THMS.
	 */
	protected enum ButtonString {
		BZWHS, HQKHDD, THMS, SCSJ, BDDY, ZLXG, KDRY, YGCP, LSCP, HTH, SK, FY, DJBZ, BDZK, QXDJ, FHZCD
	}

	/**
	 * DialogActivity gets the button codes and the document kind; the choice comes back as result
	 * 16 with request 0.
	 */
	protected void dialogSave() {
		Intent intent = new Intent(this, DialogActivity.class);
		intent.putExtra("button", button);
		intent.putExtra("variables", variables);
		startActivityForResult(intent, 0);
	}

	/**
	 * Passing true skips the lookup and always returns false, so the SCSJ branch goes straight to
	 * getSCSJ.
	 */
	protected boolean isPacket(String dh, boolean isHSORSC) {
		return isHSORSC ? false : SetCPZLService.isPacket(dh, userpass);
	}

	protected abstract void upNotifyDataSetChanged();

	/**
	 * Request 0 covers every screen started with 0 (including the print screen), request 1 goes to
	 * BlueToothMenuButton, request 35 handles scan text, and CAMCAR finishes a photo.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			MenuButton(resultCode, data);
			break;
		case 1:
			BlueToothMenuButton(resultCode, data);
			break;
		case 35:
			switch (resultCode) {
			case 35:
				Bundle bundle = data.getExtras();
				// The scan flag is held true only for the duration of the search, so code inside
				// xsck can tell a scanned code from typed text.
				LSXSD._isTM = true;
				xsck(bundle.getString("result"));
				LSXSD._isTM = false;
				break;
			default:
				break;

			}
			// falls through to the camera result check
		case CAMCAR:
			switch (resultCode) {
			case RESULT_OK:
				goCrop();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Decodes only the bounds first, then samples by height/200. A 1000-pixel-tall photo gives
	 * inSampleSize 5, and anything under 200 pixels gives 0, which is raised to 1. The image goes
	 * through ImageHelper, is compressed at quality 40 and is stored for dh; then packaging lines
	 * are added, an upload starts and the screen closes.
	 */
	private void goCrop() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mOutPutFileUri.getPath(), opts);
		opts.inJustDecodeBounds = false;
		int be = (int) (opts.outHeight / (float) 200);
		if (be <= 0)
			be = 1;
		opts.inSampleSize = be;
		opts.inPurgeable = true;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inInputShareable = true;
		Bitmap photo = BitmapFactory.decodeFile(
				mOutPutFileUri.getPath(), opts);
		photo = ImageHelper.image(mOutPutFileUri, photo);
		byte[] BillimagePhoto = PhotoUtil.Bitmap2Bytes(photo, 40);
		BillPhoto bill = new BillPhoto();
		bill.setDh(dh);
		bill.setDt(GetTime.getDataTime());
		// Each photo gets "_" plus a 9-character code from StreamTool as its key.
		bill.setUni("_" + StreamTool.MakeValidateCodeT(9));
		bill.setPhoto(BillimagePhoto);
		// The bitmap is only needed until its bytes are taken, so it is recycled before the
		// database work.
		if (!photo.isRecycled()) {
			photo.recycle();
			System.gc();
		}
		try {
			BillPhotoConn.saveBillPhoto(bill);
			createp();
			_isBLUE = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (!_isBLUE)
						save();
				}
			}).start();
			black();
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Handles only result 16 and ignores every other result code.
	 */
	private void BlueToothMenuButton(int resultCode, Intent data) {
		switch (resultCode) {
		case 16:
			int dialog = data.getIntExtra("dialog", 2);
			BlueToothMenu bs = BlueToothMenu.values()[dialog];
			switch (bs) {
			case SCSJ:
				getSCSJSJ(dh, 0, false);
				break;
			case HH:
				Intent intent = new Intent();
				intent.setClass(this, ReturnedProductsActivity.class);
				intent.putExtra("dh", dh);
				intent.putExtra("variables", variables);
				intent.putExtra("client", client);
				intent.putExtra("gyszl", gyszl);
				intent.putExtra("priceFA", jgfsxh);
				intent.putExtra("djbz", djbz);
				intent.putExtra("drbm", drbm);
				intent.putExtra("dcbm", dcbm);
				intent.putExtra("fldh", fldh);
				startActivityForResult(intent, 0);
				break;
			case SK:
				SK(new Intent());
				break;
			case ZF:
				// Adds a copy of every line with a new key and its quantities and amount forced to
				// one sign, then uploads. Kinds 2 and 4 get positive values; every other kind gets
				// negative values, so sl 5 becomes -5 for kind 0.
				new Thread(new Runnable() {
					@Override
					public void run() {
						XSDService xsdservice = XSCKClass.getVariables(variables,
								XSCKActivity.this);
						List<XSD> xsds;
						xsds = xsdservice.findList(dh, null, 0,
								userpass.getUni(), LSXSD.F, false);
						for (XSD xsd : xsds) {
							xsd.setUni("_" + StreamTool.MakeValidateCodeT(9));
							switch (variables) {
							case 2:
							case 4:
								xsd.setSl(Math.abs(xsd.getSl()));
								xsd.setSl2(Math.abs(xsd.getSl2()));
								xsd.setJe(Math.abs(xsd.getJe()));
								break;
							default:
								xsd.setSl(-Math.abs(xsd.getSl()));
								xsd.setSl2(-Math.abs(xsd.getSl2()));
								xsd.setJe(-Math.abs(xsd.getJe()));
								break;
							}
							XSDConn.XsdSave(xsd, XSCKActivity.this,
									userpass, variables);
						}
						save();
					}
				}).start();
				break;
			case FHZCD:
				_isDestroy = true;
				finish();
				break;
			}
			break;
		}
	}

	/**
	 * Dispatches on the result code returned by each child screen; codes not listed are ignored.
	 */
	private void MenuButton(int resultCode, Intent data) {
		switch (resultCode) {
		case 7:
			// A false "ysddj" extra stops the flow with a toast asking the user to bind a printer.
			boolean isDY = data.getBooleanExtra("ysddj", true);
			if (!isDY) {
				Toast.makeText(this, "您好请绑定您的打印机!!", Toast.LENGTH_LONG).show();
				break;

			}
			// With photos enabled and a camera present, the finishing work moves to goCrop after
			// the camera returns with CAMCAR; otherwise it runs now.
			if (judgeCamera())
				mOutPutFileUri = PhotoUtil.gotoPhoto("temporary.jpg", this,
						new PhotoUtil.PhotoIntent() {
							@Override
							public void gotoIntent(Intent intent) {
								startActivityForResult(intent, CAMCAR);
							}
						});
			else {
				createp();
				// _isBLUE is cleared before the thread starts, so the thread's check passes unless
				// another path sets it back to true first.
				_isBLUE = false;
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (!_isBLUE)
							save();
					}
				}).start();
				black();
			}

			break;
		case 15:
			getCpzlImage((Product) data.getSerializableExtra("product"));
			break;
		case 16:
			int dialog = data.getIntExtra("dialog", 2);
			// A local copy, so the SCSJ branch can swap in dhnew without changing the field.
			String dh = this.dh;
			Intent intent = new Intent();
			ButtonString bs = ButtonString.values()[dialog];
			switch (bs) {
			case BZWHS:
				if (isPacket(dh, false)) {
					intentBZWGL(dh);
				} else {
					Toast.makeText(this, "您所开产品不存在包装物", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case HQKHDD:
				// Offered once: result 61, sent after an import, clears _isDKHDD_OK.
				if (_isDKHDD_OK) {
					intent.setClass(this, DKHDDActivity.class);
					intent.putExtra("client", client);
					intent.putExtra("dh", dh);
					intent.putExtra("pcdh", pcdh);
					intent.putExtra("pcwg", pcwg);
					startActivityForResult(intent, 0);
				} else
					Toast.makeText(this, "您已调入客户订单,不可重复调入",
							Toast.LENGTH_SHORT).show();
				break;
			case THMS:
				intent.setClass(this, ReturnedProductsActivity.class);
				intent.putExtra("dh", this.dh);
				intent.putExtra("variables", variables);
				intent.putExtra("client", client);
				intent.putExtra("gyszl", gyszl);
				intent.putExtra("priceFA", jgfsxh);
				intent.putExtra("djbz", djbz);
				intent.putExtra("drbm", drbm);
				intent.putExtra("dcbm", dcbm);
				intent.putExtra("fldh", fldh);
				intent.putExtra("pcdh", pcdh);
				intent.putExtra("pcwg", pcwg);
				startActivityForResult(intent, 0);
				break;
			case SCSJ: {
				if (!dhnew.equals("-1"))
					dh = dhnew;
				if (isPacket(dh, true))
					dialog(dh);
				else
					getSCSJ(dh);
				break;
			}
			case BDDY:
				intent.setClass(this, BlueToothAcitivity.class);
				intent.putExtra("dh", dh);
				intent.putExtra("client", client);
				intent.putExtra("variables", variables);
				startActivityForResult(intent, BlueToothRequestCode);
				break;
			case ZLXG:
				intent.setClass(this, UpdateCPZLActivity.class);
				intent.putExtra("variables", variables);
				startActivityForResult(intent, 0);
				break;
			case KDRY:
				gotoDYWY(intent);
				break;
			case YGCP:
				// Lists the lines already entered for dh; results 30 and 61 reuse this same list
				// in ygxsd.
				ygxsd = service.findList(dh, null, 0,
						userpass.getUni(),LSXSD.F, true);
				ViewGone();
				UIYGCP(ygxsd, true);
				break;
			case LSCP:
				_isCpOrCPLS = false;
				xsck();
				break;
			case HTH:
				intent.setClass(this, HthActivity.class);
				intent.putExtra("pz", 8);
				intent.putExtra("context", "合同号");
				intent.putExtra("dh", dh);
				startActivity(intent);
				break;
			case SK:
				SK(intent);
				break;
			case FY:
				intent.setClass(this, XSfyActivity.class);
				intent.putExtra("dh", dh);
				intent.putExtra("variables", variables);
				startActivityForResult(intent, 0);
				break;
			case DJBZ:
				intent.setClass(this, DJBZActivity.class);
				intent.putExtra("dh", dh);
				intent.putExtra(
						"name",
						client != null ? client.getKhmc() : gyszl != null ? gyszl
								.getKhmc() : "未知");
				startActivityForResult(intent, 0);
				break;
			case BDZK:
				intent.setClass(this, StempActivity.class);
				intent.putExtra("dh", dh);
				intent.putExtra("client", client);
				intent.putExtra("variables", variables);
				startActivityForResult(intent, 0);
				break;
			case QXDJ:
				// Deletes the lines for dh through the service and then closes the screen with
				// black.
				service.deleteXsd(userpass, dh,
						((MyApplication) getApplication()).getCxkw());
				black();
				break;
			case FHZCD:
				_isDestroy = true;
				black();
				break;
			default:
				break;
			}
			break;
		case 21:
			// Replaces the current number and line counter with the values the child screen sends
			// back.
			this.dh = data.getStringExtra("dh");
			hh = data.getIntExtra("hh", 1);
			break;
		case 23:
			if (Updateywy(data.getStringExtra("dywyname"),
					data.getStringExtra("dsjname"),
					data.getStringExtra("dbygname")) > 0)
				Toast.makeText(this, "修改开单业务员成功", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(this, "您未开单", Toast.LENGTH_SHORT).show();
			break;
		case 26:
			// "-1" is the marker for an empty category. Otherwise the last zero-based page index
			// is worked out from the row count: 25 rows with items 10 give 2, and 20 rows give 1.
			conunt = data.getStringExtra("cpbh");
			if (conunt.equals("-1"))
				Toast.makeText(this, "此类别无产品", Toast.LENGTH_SHORT).show();
			else {
				xsck(conunt);
				int coumnt = cpzlservice.getCount(variables, userpass.getUni(),
						conunt, this);
				overpage = coumnt % items == 0 ? coumnt / items - 1 : coumnt
						/ items;
			}
			break;
		// Result 0 puts the edited line back on the row whose position the subclass finds for hh.
		// A failure leaves the switch early and skips the field reset below.
		case 27: {
			int result = data.getIntExtra("result", 0);
			switch (result) {
			case 0:
				try{
					hh = data.getIntExtra("hh", 1);
					int position = getAdapterPosition(hh);
					products.get(position).setXsd(
							(XSD) data.getSerializableExtra("xsd"));
					upNotifyDataSetChanged();
				} catch (Exception e1) {
					break;
				}
			}
			// With a single product shown and _isYZWZ set, the field is cleared and focused for
			// the next entry.
			if (_isOneCP && _isYZWZ) {
				ViewFocus.Focus(commodity_numberEdit);
				commodity_numberEdit.setText("");
				_isYZWZ = true;
				LSXSD._isTM = false;
			}
			break;
		}
		// Uploads the current dh in the background; the print choice follows from _isBLUE.
		case 55:
			getSCSJSJ(this.dh, 0, _isBLUE);
			break;
		case 30:
			XSD xsd = (XSD) data.getSerializableExtra("xsd");
			thmsbz = data.getIntExtra("thmsbz", 0);
			// thmsbz 1 reloads every line of the returned document; otherwise only the row at
			// getCurrentNumber is replaced in ygxsd.
			if (thmsbz == 1) {
				ygxsd = service.findList(xsd.getDh(), null, 0,
						userpass.getUni(),LSXSD.F, true);
				UIYGCP(ygxsd, true);
			} else {
				ygxsd.remove(getCurrentNumber());
				ygxsd.add(getCurrentNumber(), xsd);
				UIYGCP(ygxsd, false);
			}
			break;
		// While _isBLUE is true a true "result" reopens the menu dialog; otherwise the screen
		// closes through blackDJ(false), which calls black.
		case 32:
			if (_isBLUE) {
				boolean r = data.getBooleanExtra("result", true);
				if (r) {
					Intent intentdyhz = new Intent(this, DialogActivity.class);
					intentdyhz.putExtra("button", button);
					intentdyhz.putExtra("variables", variables);
					startActivityForResult(intentdyhz, 0);
				}
			} else {
				blackDJ(_isBLUE);
			}
			break;
		case 61:
			_isDKHDD_OK = false;
			ygxsd = service.findList(this.dh, null, 0,
					userpass.getUni(),LSXSD.F, true);
			ViewGone();
			UIYGCP(ygxsd, true);
			break;
		case 60:
			// Reloads the search-mode settings and refreshes the label that shows the first mode.
			MyApplication.setCptjsz();
			commodity_numberText
					.setText(MyApplication.getCxfs(0));
			break;
		default:
			break;
		}
	}

	/**
	 * True only when the photo setting is 1 and the device reports a back or front camera.
	 */
	private boolean judgeCamera() {
		if (((MyApplication) getApplication()).getPhoto() == 1)
			return getPackageManager()
					.hasSystemFeature("android.hardware.camera")
					|| getPackageManager().hasSystemFeature(
							"android.hardware.camera.front");
		else
			return false;
	}

	/**
	 * With pcwg 1 all three names are stored; otherwise the second and third are passed as empty
	 * strings.
	 */
	private int Updateywy(String ywyname, String dsjname, String dbygname) {
		return pcwg == 1 ? service.updateYWY(dh, ywyname, dsjname, dbygname)
				: service.updateYWY(dh, ywyname, "", "");
	}

	/**
	 * Asks the user to confirm the document maker: confirming continues to dialogscsj, and "修改"
	 * opens DYWYActivity instead.
	 */
	protected void dialogywy(final String dh) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请确认本单制单人为：" + Util.getXM(userpass));
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialogscsj(dh);
			}

		});
		builder.setNegativeButton("修改",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						gotoDYWY(new Intent());
					}
				});
		builder.create().show();
	}

	/**
	 * The result comes back to MenuButton as code 23 with the chosen names.
	 */
	private void gotoDYWY(Intent intent) {
		intent.setClass(this, DYWYActivity.class);
		intent.putExtra("goinname", "");
		intent.putExtra("userpass", userpass.getUni());
		startActivityForResult(intent, 0);
	}

	/**
	 * YWYRESULT 0 goes straight to the save dialog and 1 asks for confirmation first; any other
	 * value does nothing.
	 */
	protected void getSCSJ(final String dh) {
		Sysset ywyresult = SyssetService.find("YWYRESULT", 0, "", LSXSD.F);
		switch ((int) ywyresult.getnValue()) {
		case 0:
			dialogscsj(dh);
			break;
		case 1:
			dialogywy(dh);
			break;
		default:
			break;
		}

	}

	/**
	 * When getBbsb returns 1 the document is uploaded and printed directly, without the dialog and
	 * without createp. Otherwise the dialog offers upload, payment (hidden for kinds 3 and 5) and
	 * the neutral action (hidden for kinds 3, 5 and 6).
	 */
	protected void dialogscsj(final String dh) {
		switch (MyApplication.getBbsb()) {
		case 1:
			getSCSJSJ(dh, 0, true);
			break;
		default:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("保存单据");
			builder.setTitle("提示");
			builder.setCancelable(false);
			builder.setPositiveButton("上传单据", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// With printing off (DYXW 0) the packaging lines are added and the upload
					// starts. With printing on, nothing is uploaded here and blackDJ(true) follows
					// the DYXW value.
					if (dyxw() == 0) {
						createp();
						getSCSJSJ(dh, 0, true);
						_isBLUE = false;
					} else {
						_isBLUE = false;
						blackDJ(true);
					}
					dialog.dismiss();
				}

			});

			if (variables != 3 && variables != 5)
				builder.setNegativeButton("收款",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								createp();
								getSCSJSJ(dh, 1, true);
								_isBLUE = false;
								dialog.dismiss();
							}

						});
			if (variables != 3 && variables != 5
					&& variables != 6)
				builder.setNeutralButton("挂单/打印",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// This choice needs printing turned on; it adds packaging lines,
								// sets every line to status "-3" and opens the print screen. The
								// entrance extra uses _isBLUE as it was before the assignment
								// below.
								if (dyxw() == 0) {
									Toast.makeText(XSCKActivity.this,
											"检测到未开启打印功能,请设置!", Toast.LENGTH_SHORT)
											.show();
								} else {
									createp();
									guadan();
									blackDJ(1);
									_isBLUE = true;
								}
								dialog.dismiss();
							}
						});
			builder.create().show();
		}
	}

	/**
	 * With a connection, it uploads new clients, new products and packaging in turn. The packetbt
	 * upload runs only when the packet upload did not return "-1" or "失败", and the document itself
	 * is sent only when all three succeed. With no connection every line gets status "0".
	 */
	private void savesj(List<XSD> xsds, XSDService xsdservice, String dh) {
		IPPost port = WIFIOrGPRS.getNameOrPort(this, true, 0);
		if (port != null) {
			String newclient = SCSJ.getScNewClient(port, this,
					MyApplication.getZt(), client != null ? client.getKhbh()
							: null, LSXSD.F);
			String newcpzl = SCSJ.getScNewProduct(port,
					userpass.getUni(), this, MyApplication.getZt());
			String packet = SCSJ.getScPacket(port, "packet", dh,
					this, MyApplication.getZt(), true);
			String packetbt = "-1";
			if (!packet.equals("-1") && !packet.equals("失败"))
				packetbt = SCSJ.getScPacket(port, "packetbt", dh,
						this, MyApplication.getZt(), true);
			if (!newclient.equals("-1")
					&& !newclient.equals("失败")
					&& !newcpzl.equals("-1")
					&& !newcpzl.equals("失败")
					&& !packetbt.equals("-1")
					&& !packetbt.equals("失败")) {
				SCSJ.getScsj("", port, MyApplication.getZt(), dh,
						getApplicationContext(), nm, variables, userpass,
						LSXSD.F);
			}
		} else {
			for (XSD xsd : xsds) {
				xsd.setStatus("0");
				xsdservice.updateXsd(xsd, false);
			}
		}
	}

	protected abstract void black();

	/**
	 * The payment screen gets the current dh, parties and kind; its result comes back through
	 * request 0.
	 */
	private void SK(Intent intent) {
		intent.setClass(this, SKActivity.class);
		intent.putExtra("dh", dh);
		intent.putExtra("client", client);
		intent.putExtra("gyszl", gyszl);
		intent.putExtra("variables", variables);
		startActivityForResult(intent, 0);

	}

	private void save() {
		save(dh);
	}

	/**
	 * Reads the lines again from storage, so the upload reflects what has been saved up to this
	 * moment.
	 */
	private void save(String dh) {
		XSDService xsdservice = XSCKClass.getVariables(variables, this);
		List<XSD> xsds = xsdservice.findList(dh, null, 0, userpass.getUni(),LSXSD.F, false);
		savesj(xsds, xsdservice, dh);
	}

	/**
	 * Sets every line of dh to status "-3".
	 */
	private void guadan() {
		XSDService xsdservice = XSCKClass.getVariables(variables, this);
		List<XSD> xsds = xsdservice.findList(dh, null, 0, userpass.getUni(), LSXSD.F, false);
		for (XSD xsd : xsds) {
			xsd.setStatus("-3");
			xsdservice.updateXsd(xsd, false);
		}
	}

	/**
	 * Adds one line for every packaging record with a non-zero Yzl on each existing line, priced
	 * at Zljz. For example Yzl 3 with Zljz 1.5 gives je 4.5, or -4.5 for kind 2. The new lines are
	 * saved in one call.
	 */
	private void createp() {
		XSDService xsdservice = XSCKClass.getVariables(variables, this);
		List<XSD> xsds = xsdservice.findList(dh, null, 0, userpass.getUni(), LSXSD.F, false);
		List<XSD> bzwxsd = new ArrayList<XSD>();
		SetCPZLService cpzlservice = new SetCPZLService(this);
		for (XSD xsd : xsds) {
			List<Bzwcp> bzwcps = SetBzwcpService.find(xsd.getUni());
			for (Bzwcp bzwcp : bzwcps)
				if (bzwcp.getYzl() != 0.0) {

					XSD bzxsd = new XSD();
					bzxsd.setUni("_" + StreamTool.MakeValidateCodeT(9));
					// The line number comes from the shared hh counter, so generated lines
					// continue after the ones already entered.
					bzxsd.setHh(hh);
					bzxsd.setDh(dh);
					bzxsd.setBb(xsd.getBb());
					bzxsd.setShuil("0.0");
					bzxsd.setZdr(userpass.getUsername());
					bzxsd.setDjbz(xsd.getDjbz());
					bzxsd.setPartcode((new StringBuilder()).append(LSXSD.SCPARTCODE).toString());
					bzxsd.setFlmc(xsd.getFlmc());
					bzxsd.setStatus("-1");
					bzxsd.setOldbigsl(0.0);
					bzxsd.setOldsmallsl(0.0);
					bzxsd.setZsp(0);
					bzxsd.setTjp(0);
					bzxsd.setKhbh(xsd.getKhbh());
					bzxsd.setKwbh(xsd.getKwbh());
					bzxsd.setPrices(new Price(bzwcp.getZljz(), 0));
					bzxsd.setPcdh(pcdh);
					bzxsd.setPcwg(pcwg);
					bzxsd.setFzsl("");
					bzxsd.setFromtype(-2);
					switch (variables) {
					case 2:
						bzxsd.setSl(-bzwcp.getYzl());
						bzxsd.setJe(-(bzwcp.getYzl() * bzwcp.getZljz()));
						bzxsd.setZsl(-bzwcp.getYzl());
						break;
					default:
						bzxsd.setSl(bzwcp.getYzl());
						bzxsd.setJe(bzwcp.getYzl() * bzwcp.getZljz());
						bzxsd.setZsl(bzwcp.getYzl());
						break;
					}
					bzxsd.setDj(bzwcp.getZljz());
					bzxsd.setLj(bzwcp.getZljz());
					// Without pcwg the Sj and Byr values are cleared on the new line.
					if (pcwg != 1) {
						bzxsd.setSj("");
						bzxsd.setByr("");
					}
					bzxsd.setKl(1.0D);
					bzxsd.setJgfs(jgfsxh);
					bzxsd.setProduct(cpzlservice.find(userpass.getUni(), "uni = ?", new String[] {bzwcp.getUni()}));
					bzxsd.setDt(xsd.getDt());
					bzxsd.setRq(xsd.getRq());
					bzxsd.setJsdj(bzwcp.getZljz());
					bzxsd.setBzsjprices(new Price(bzwcp.getZljz(), 0));
					bzwxsd.add(bzxsd);
					hh++;

				}
		}
		XSDConn.XsdSave(bzwxsd, this, userpass, variables);
	}

	/**
	 * djbz 0 uploads on a worker thread while blackDJ moves on right away, 1 opens the payment
	 * screen, and 2 sets every line to status "-3" before blackDJ; other values do nothing.
	 */
	private void getSCSJSJ(final String dh, int djbz, boolean isDY) {
		switch (djbz) {
		case 0:
			new Thread(new Runnable() {
				@Override
				public void run() {
					save(dh);// 上传单据
				}
			}).start();
			blackDJ(isDY);
			break;
		case 1:
			SK(new Intent());
			break;
		case 2:
			guadan();
			blackDJ(isDY);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns one page of search results and sets _isGD from whether it has rows, showing the "末页"
	 * toast when it is empty. An exception returns an empty list and leaves _isGD unchanged.
	 */
	protected List<Product> loadMoreData(int page, String content) {
		List<Product> loadproducts = new ArrayList<Product>();
		try {
			// The join keeps only products listed in cxkw, matched on cpbh or maincp.
			if (!pcdh.equals("") && pcwg == 1 && variables == 0) {
				loadproducts = cpzlservice.findList(variables,
						userpass.getUni(), content, items, page, this, dh,
						where,
						" inner join (select cpbh from cxkw group by cpbh)as cxkw on cxkw.cpbh = main.cpbh or cxkw.cpbh = main.maincp ");
			} else {
				loadproducts = cpzlservice.findList(variables,
						userpass.getUni(), content, items, page, this, dh,
						where, "");
			}
			if (loadproducts.size() > 0) {
				_isGD = true;
			} else {
				Toast.makeText(this, "末页", Toast.LENGTH_SHORT).show();
				_isGD = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loadproducts;
	}

	/**
	 * Loads one page of history products, hands it to the subclass addItem, and sets _isGD from
	 * the page size.
	 */
	protected void loadMoreData(int page, String where, String khbh) {
		List<Product> loadproducts = new ArrayList<Product>();
		try {
			loadproducts = cpzlservice.findxsls(userpass.getUni(), where, khbh,
					items + "", page);
			addItem(loadproducts);
			if (loadproducts.size() > 0) {
				_isGD = true;
			} else {
				_isGD = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For djbz 1 or 2, marks the original lines status "4" and copies them to a new number onedh
	 * with new keys, reassigned to client (or gyszl) when djbz is 2. djbz 1 also makes a
	 * sign-flipped copy under a second number. Otherwise it returns the dh of the last line found,
	 * or "" if none.
	 */
	private String splitDH() {
		boolean isMin = true;
		String onedh = "";
		if (djbz == 1 || djbz == 2) {
			// The local dh shadows the field and holds the second number, used only by the djbz 1
			// copy.
			String dh = GetItem.getDH(variables, this);
			onedh = GetItem.getDH(variables, this);
			List<XSD> xsds = service.findList(this.dh, userpass.getUni(),LSXSD.F, true);
			for (XSD xsd : xsds) {
				xsd.setStatus("4");
				service.updateXsd(xsd, false);
			}
			for (XSD xsd : xsds) {
				xsd.setDh(onedh);
				xsd.setUni(GetItem.getUni());
				xsd.setStatus("-1");
				if ((client != null || gyszl != null) && djbz == 2) {
					xsd.setKhbh(client == null ? gyszl.getKhbh() : client
							.getKhbh());
					xsd.setKhmc(client == null ? gyszl.getKhmc() : client
							.getKhmc());
					xsd.setStatus("-1");
				}
				service.updateXsd(xsd, true);
			}
			// Negative amounts with negative quantities become positive and positive ones become
			// negative. isMin keeps the direction of the last flipped line and stays true when no
			// line is flipped.
			if (djbz == 1) {
				for (XSD xsd : xsds) {
					xsd.setDh(dh);
					xsd.setUni(GetItem.getUni());
					if (xsd.getJe() < 0
							&& (xsd.getSl() < 0 || xsd.getSl2() < 0)) {
						xsd.setJe(Math.abs(xsd.getJe()));
						xsd.setSl(Math.abs(xsd.getSl()));
						xsd.setSl2(Math.abs(xsd.getSl2()));
						xsd.setZrje(Math.abs(xsd.getZrje()));
						isMin = true;
					} else if (xsd.getJe() > 0
							&& (xsd.getSl() > 0 || xsd.getSl2() > 0)) {
						xsd.setJe(-xsd.getJe());
						xsd.setSl(-xsd.getSl());
						xsd.setSl2(-xsd.getSl2());
						xsd.setZrje(-xsd.getZrje());
						isMin = false;
					}
					xsd.setStatus("3");
					service.updateXsd(xsd, true);
				}
				// Record kinds 0, 2, 3 and 5 are copied unchanged to onedh, and through the split
				// helpers to the second number.
				XSDBZService.save(onedh, XSDBZService.find(this.dh, 0),
						0);
				XSDBZService.save(onedh, XSDBZService.find(this.dh, 2),
						2);
				XSDBZService.save(onedh, XSDBZService.find(this.dh, 3),
						3);
				XSDBZService.save(onedh, XSDBZService.find(this.dh, 5),
						5);

				XSDBZService.save(dh, SKSplit(XSDBZService.find(this.dh,
						0), isMin), 0);
				XSDBZService.save(dh, FynrSplit(
						XSDBZService.find(this.dh, 2), isMin),
						2);
				XSDBZService.save(dh, ZFFYSplit(
						XSDBZService.find(this.dh, 3), isMin),
						3);
				XSDBZService.save(dh, ZFNRSplit(
						XSDBZService.find(this.dh, 5), isMin),
						5);
			}
			// Holds both numbers joined by "','"; the SCSJ menu branch passes this string as dh.
			dhnew = (new StringBuilder()).append(dh).append("','")
					.append(onedh).toString();
			return onedh;
		} else {
			List<XSD> xsds = service.findList(this.dh, userpass.getUni(),LSXSD.F, true);
			for (XSD xsd : xsds) {
				onedh = xsd.getDh();
			}
			return onedh;
		}
	}

	/**
	 * Rebuilds "%"-separated entries. In a three-part "#" entry the bracketed numbers and the
	 * middle value become absolute when isMin is true, otherwise negated: "x[2]y#3#z[4;w" gives
	 * "x[2.0]y#3.0#z[4.0;w%". In a two-part entry the bracket is always negated.
	 */
	private String FynrSplit(String fynr, boolean isMin) {
		StringBuilder sb = new StringBuilder();
		String[] fynrs = fynr.split("%");
		for (String s : fynrs) {
			String[] fys = s.split("#");
			// Every entry needs "[" and "]" in its first part and "[" before ";" in its third; a
			// missing marker makes substring throw.
			if (fys.length == 3) {
				sb.append(fys[0].substring(0, fys[0].indexOf('[')));
				double one = Double.parseDouble(fys[0].substring(
						fys[0].indexOf('[') + 1, fys[0].indexOf(']')));
				sb.append('[').append(isMin ? Math.abs(one) : -one).append(']')
						.append(fys[0].substring(fys[0].indexOf(']') + 1))
						.append('#');
				double two = Double.parseDouble(fys[1]);
				sb.append(isMin ? Math.abs(two) : -two).append('#');
				sb.append(fys[2].substring(0, fys[2].indexOf('[')));
				double three = Double.parseDouble(fys[2].substring(
						fys[2].indexOf('[') + 1, fys[2].indexOf(';')));
				sb.append('[').append(isMin ? Math.abs(three) : -three)
						.append(fys[2].substring(fys[2].indexOf(';')))
						.append('%');
			} else if (fys.length == 2) {
				sb.append(fys[0].substring(0, fys[0].indexOf('[')));
				double one = -Double.parseDouble(fys[0].substring(
						fys[0].indexOf('[') + 1, fys[0].indexOf(']')));
				sb.append('[').append(one).append(']')
						.append(fys[0].substring(fys[0].indexOf(']') + 1))
						.append('#');
				sb.append(Double.parseDouble(fys[1])).append('#').append('%');
			}

		}
		return sb.toString();
	}

	/**
	 * Negates the number between "[" and ";" in each ":"-separated entry, so "a[5;b:c[1;d" becomes
	 * "a[-5.0;b:c[-1.0;d:". An empty input returns "".
	 */
	private String ZFNRSplit(String zfnr, boolean isMin) {
		StringBuilder sb = new StringBuilder();
		if (!zfnr.equals("")) {
			String[] zfnrs = zfnr.split(":");
			for (String string : zfnrs) {
				String nr = string.substring(string.indexOf("[") + 1,
						string.indexOf(";"));
				double nrd = -Double.parseDouble(nr);
				sb.append(string.substring(0, string.indexOf('[')));
				sb.append('[').append(nrd);
				sb.append(string.substring(string.indexOf(';'))).append(":");
			}
		}
		return sb.toString();
	}

	private String ZFFYSplit(String zffy, boolean isMin) {
		// "12" gives "-12.0", and an empty value stays "".
		return zffy.equals("") ? "" : -Double.parseDouble(zffy) + "";
	}

	/**
	 * Negates the 7th and 8th comma-separated fields and joins them back without a trailing comma;
	 * input with fewer than 8 fields throws.
	 */
	private String SKSplit(String sk, boolean isMin) {
		StringBuilder sb = new StringBuilder();
		if (!sk.equals("")) {
			String[] sks = sk.split(",");
			sks[6] = -Double.parseDouble(sks[6]) + "";
			sks[7] = -Double.parseDouble(sks[7]) + "";
			for (String string : sks) {
				sb.append(string).append(',');
			}
			sb.delete(sb.toString().length() - 1, sb.toString().length());
		}
		return sb.toString();
	}

	/**
	 * Text over 16 bytes looks products up through findListPH when QYPH is 1. Otherwise it loads
	 * one page, and a single hit with TMXSP non-zero adds products that share a shortened Tm
	 * prefix. It returns whether anything was found.
	 */
	protected boolean getfind(int num, String where2) {
		if (where2.getBytes().length > 16 && qyph != null
				&& qyph.getnValue() == 1) {
			products = cpzlservice.findListPH(variables, userpass.getUni(),
					where2, this);
			// The byte count depends on the default charset, so multi-byte characters reach the
			// 16-byte limit sooner than ASCII.
			return products == null || products.size() == 0 ? false : true;
		} else {
			if (!pcdh.equals("") && pcwg == 1
					&& variables == 0) {
				products = cpzlservice.findList(variables, userpass.getUni(),
						where2, items, num, this, dh, where,
						" inner join (select cpbh as cxkwcpbh from cxkw group by cpbh)as cxkw on cxkw.cxkwcpbh = main.cpbh or cxkw.cxkwcpbh = main.maincp ");
			} else {
				products = cpzlservice.findList(variables, userpass.getUni(),
						where2, items, num, this, dh, where, "");
			}
			if (products.size() == 1) {
				Sysset tmsxs = SyssetService.find("TMXSP", 0, "", XT);
				if (tmsxs.getnValue() != 0) {
					try {
						// Drops the last TMXSP characters; a 13-character Tm with TMXSP 3 searches
						// on its first 10. counts is updated only in this case.
						String tms = products.get(0).getTm()
								.substring(0, (int) (products.get(0).getTm().length() -
										tmsxs.getnValue()));
						products.addAll(cpzlservice.findTMXSList(variables,
								userpass.getUni(), tms, where,
								products.get(0).getTm()));
						counts = products.size();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return products.size() == 0 ? false : true;

		}
	}

	/**
	 * Counts history rows first and queries a page only when there is at least one, so no rows
	 * gives an empty list.
	 */
	private List<Product> getfind(String xsls, String khbh) {
		List<Product> products = new ArrayList<Product>();
		counts = cpzlservice.findxslsCounts(userpass.getUni(), xsls, khbh);
		if (counts > 0)
			products = cpzlservice.findxsls(userpass.getUni(), xsls, khbh,
					items + "", page);
		return products;
	}

	/**
	 * An exception leaves products as it was before the call and returns that list.
	 */
	protected List<Product> initializeAdapter(String where, String khbh) {
		try {
			products = getfind(where, khbh);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return products;
	}

	/**
	 * Opens the menu dialog instead of the options menu; returning false keeps the system menu
	 * hidden.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		dialogSave();
		return false;
	}

	/**
	 * Needs a non-null client and a current warehouse, since both are read without a check.
	 */
	private void intentBZWGL(String dh) {
		Intent intent = new Intent(this, BZWActivity.class);
		intent.putExtra("dh", dh);
		intent.putExtra("khbh", client.getKhbh());
		intent.putExtra("kwbh", MyApplication.getKw().getLbcode());
		startActivity(intent);
	}

	/**
	 * Offers packaging recovery: "回收" opens the packaging screen, and cancel goes on to getSCSJ.
	 */
	protected void dialog(final String dh) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您的单据存在包装物,是否回收?");
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setPositiveButton("回收", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				intentBZWGL(dh);
			}

		});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						getSCSJ(dh);
					}
				});
		builder.create().show();
	}

	/**
	 * Confirm opens the print screen and cancel closes through black.
	 */
	private void dialogdy() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否打印本张单据");
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				gotoBlueTooth();
				dialog.dismiss();
			}

		});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						black();
					}
				});
		builder.create().show();
	}

	/**
	 * 显示页脚结算情况
	 */
	protected void XSLD(List<XSD> xsds) {
		// Sums quantities, net amount (je - zrje) and gift value for lines with zsp 1. Gift
		// quantity with djdw 1 or less is sl2*hsgx+sl, so sl2 2, hsgx 12 and sl 3 give 27.
		// Otherwise it is sl/hsgx+sl2, so sl 6 and sl2 2 give 2.5, times bzsj.
		double zsje = 0;
		double xszje = 0;
		double zsl = 0;
		double zsl2 = 0;
		// getFbfy is a percentage, so 15 becomes 0.15 for the margin sum.
		double fbfy = new BigDecimal(((MyApplication) getApplication())
				.getFbfy()).divide(new BigDecimal(100)).doubleValue();
		double cl = 0;
		double mlje = 0;
		for (XSD xsd : xsds) {
			zsl += xsd.getSl();
			zsl2 += xsd.getSl2();
			if (xsd.getZsp() == 1)
				zsje += (xsd.getDjdw() <= 1 ? xsd.getSl2()
						* xsd.getProduct().getHsgx() + xsd.getSl()
						: xsd.getSl()
						/ (xsd.getProduct().getHsgx() == 0 ? 1 : xsd
								.getProduct().getHsgx()) + xsd.getSl2())
						* xsd.getBzsj();
			// Cost is ndj, divided by hsgx when ndjdw is "2"; a non-numeric ndjdw throws here. The
			// margin adds (lj - cost) * zsl * fbfy.
			cl = Integer.parseInt(xsd.getProduct().getNdjdw()) == 2 ? xsd
					.getProduct().getNdj()
					/ xsd.getProduct().getHsgx() : xsd.getProduct().getNdj();
			double ndjcj = new BigDecimal(xsd.getLj()).subtract(
					new BigDecimal(cl)).doubleValue();
			mlje += new BigDecimal(ndjcj).multiply(new BigDecimal(xsd.getZsl()))
					.multiply(new BigDecimal(fbfy)).doubleValue();
			xszje += new BigDecimal(xsd.getJe()).subtract(
					new BigDecimal(xsd.getZrje())).doubleValue();
		}
		double xszje1 = DoubleORString.getDouble(xszje, this, 2);
		if (xsds.size() == 0)
			commodity_js.setText("您未开产品");
		else {
			commodity_js.setTextColor(Color.WHITE);
			commodity_js.setBackgroundColor(Color.RED);
			double yslje = SetBzwcpService.findBZJE(dh);
			// When packaging amounts exist they are added to the total and shown separately; the
			// ratio divides gift value by the net amount, using 1 when that is 0.
			if (yslje == 0)
				commodity_js.setText("总金额:"
						+ xszje1
						+ "元      总数量:"
						+ (zsl2 == 0 ? "" : zsl2 + "件")
						+ (zsl == 0 ? "" : zsl + "支")
						+ "\n赠送金额:"
						+ DoubleORString.getDouble(zsje, this, 2)
						+ "\n销售力度："
						+ DoubleORString.getDouble((zsje / (xszje1 == 0 ? 1
								: xszje1)) * 100, 3) + "%");
			else
				commodity_js.setText("总金额:"
						+ DoubleORString.getDouble((new StringBuilder())
								.append((new BigDecimal(xszje1)).add(new BigDecimal(yslje))
										.doubleValue()).toString(), this, 2)
						+ "元(商品总金额:"
						+ DoubleORString.getDouble((new StringBuilder()).append(
								xszje1).toString(), this, 2) + "包装物金额:"
						+ DoubleORString.getDouble((new StringBuilder())
								.append(yslje).toString(), this, 2) + "元) \n总数量:"
						+ (zsl2 == 0 ? "" : zsl2 + "件")
						+ (zsl == 0 ? "" : zsl + "支") + "\n赠送金额:"
						+ DoubleORString.getDouble(zsje, this, 2) + "\n销售力度："
						+ DoubleORString.getDouble((zsje / (xszje1 == 0 ? 1
								: xszje1)) * 100, 3) + "%");
			// The margin line is appended only when the fee percentage is non-zero.
			if (fbfy != 0)
				commodity_js.setText((new StringBuilder())
						.append(commodity_js.getText()).append("\n ")
						.append("毛利金额(除费用")
						.append(((MyApplication) getApplication()).getFbfy())
						.append("%):")
						.append(DoubleORString.getDouble(mlje, this, 2))
						.append("元").toString());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Index just past the last visible row, kept for subclasses that decide when to load more.
		this.visibleLastIndex = firstVisibleItem + visibleItemCount;
	}

	protected abstract int getAdapterPosition(int _pozition);

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Roll runs on the first scroll-state change after _isLoad is set, and not again until a
		// subclass sets the flag back.
		if (_isLoad) {
			_isLoad = false;
			Roll();
		}
	}

	/**
	 * Fetches stock for row i on a worker thread and posts status 2, which toasts and refreshes
	 * the list. With getCxkw 1 it sums local records, otherwise it asks the server for
	 * "locationkc".
	 */
	protected void ss(final int i) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Product product = products.get(i);
				if (((MyApplication) getApplication()).getCxkw() == 1) {
					List<Kxtb> kxtbs = SetKwService.findKxtb(product.getCpbh(),
							userpass.getUni());
					double zmkc = 0;
					for (Kxtb kxtb : kxtbs) {
						// Records with an empty ph contribute zmkc; the others contribute pzmkc.
						if (kxtb.getPh().equals(""))
							zmkc += kxtb.getZmkc();
						else
							zmkc += kxtb.getPzmkc();
					}
					product.setGzmkc(true);
					if (product.getHsgx() == 0) {
						product.setZmkc(zmkc);
						product.setZmkc2(0);
					} else {
						// Splits stock into whole hsgx units and a remainder: 25 with hsgx 12
						// gives 2 units and 1 left.
						int sl2 = (int) (zmkc / product.getHsgx());
						double sl = zmkc - sl2 * product.getHsgx();
						product.setZmkc2(sl2);
						product.setZmkc(sl);
					}
				} else {
					List<String> locationkc = new ArrayList<String>();
					IPPost port = WIFIOrGPRS.getNameOrPort(XSCKActivity.this,
							false, 2);
					if (port != null) {
						try {
							SocketCon con = new SocketCon();
							con.setIppost(port);
							con.setUsername(userpass.getUni());
							con.setZt(MyApplication.getZt());
							con.setCpbh(products.get(i).getCpbh());
							con.setOption("locationkc");
							con.setPartcode((new StringBuilder()).append(
									SyssetService.find("PARTCODE", 0, "",
											LSXSD.F).getnValue()).toString());
							switch (variables) {
							case 6:
								// Kind 6 asks for the client's stock, or "" without a client;
								// every other kind asks for "全部".
								con.setIphone(client == null ? "" : client.getKhbh());
								break;
							default:
								con.setIphone("全部");
								break;
							}
							locationkc = SocketConn
									.getsocketConn(con, XSCKActivity.this, true);
							// The product is marked and stored before the reply is parsed, so it
							// stays marked even when parsing fails.
							product.setGzmkc(true);
							SetCPZLService.updateCPZL(product, userpass.getUni());
							double zmkc = 0;
							double hsgx = 0;
							if (locationkc.size() > 0
									&& !locationkc.get(0).equals("失败")
											&& !locationkc.get(0).trim().equals("")) {
								// Sums zmkc over the JSON array, while hsgx is taken from the last
								// element; hsgx 0 leaves everything in the remainder.
								JSONArray array = new JSONArray(locationkc
										.get(0));
								for (int i = 0; i < array.length(); i++) {
									JSONObject item = array.getJSONObject(i);
									zmkc += item.getDouble("zmkc");
									hsgx = item.getDouble("hsgx");
								}
								double sl2 = hsgx == 0 ? 0 : (int) (zmkc / hsgx);
								try {
									product.setZmkc2(sl2);
									product.setZmkc(zmkc - product.getZmkc2() * hsgx);
									product.setGzmkc(true);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
						}
					}
				}
				upjssj(i, product);
				Message msg = new Message();
				Bundle b = new Bundle();// 存放数据
				b.putInt("status", 2);
				msg.setData(b);
				handler.sendMessage(msg);
			}

		}).start();
	}

	/**
	 * Created on the main thread in onCreate, so messages run there. Status 2 shows a toast and
	 * falls through to the refresh of status 3; other statuses are ignored.
	 */
	static class MyHandler extends Handler {
		private XSCKActivity activity;

		public MyHandler(XSCKActivity activity) {
			this.activity = activity;
		}

		/**
		 * Leaves activity null, so a status 2 or 3 message sent to a handler built this way would
		 * throw.
		 */
		public MyHandler(Looper L) {
			super(L);
		};

		@Override
		public void handleMessage(Message msg) {
			// 此处可以更新UI
			super.handleMessage(msg);
			Bundle b = msg.getData();
			int status = b.getInt("status");
			switch (status) {
			case 2:
				Toast.makeText(activity, "获取库存成功", Toast.LENGTH_SHORT).show();
			case 3:
				activity.upNotifyDataSetChanged();
				break;
			}
		}
	}

	private MyHandler handler;

	/**
	 * true follows the DYXW setting; false always closes through black.
	 */
	private void blackDJ(boolean isDY) {
		if (isDY)
			blackDJ(dyxw());
		else
			blackDJ(0);
	}

	/**
	 * A missing DYXW setting counts as 0, which means no printing.
	 */
	private int dyxw() {
		Sysset dyxw = SyssetService.find("DYXW", LSXSD.F);
		return dyxw == null ? 0 : (int) dyxw.getnValue();
	}

	/**
	 * 0 closes, 1 opens the print screen, 2 asks first; other values do nothing.
	 */
	private void blackDJ(int dyxw) {
		switch (dyxw) {
		case 0:
			black();
			break;
		case 1:
			gotoBlueTooth();
			break;
		case 2:
			dialogdy();
			break;
		}
	}

	/**
	 * Clears the list, then starts the print screen with request 0, so its result goes through
	 * MenuButton. The entrance extra is 1 only while _isBLUE is true.
	 */
	private void gotoBlueTooth() {
		ViewGone();
		removeAdapter();
		Intent intent = new Intent();
		intent.setClass(this, BlueToothAcitivity.class);
		intent.putExtra("dh", dh);
		intent.putExtra("variables", variables);
		intent.putExtra("client", client);
		if (_isBLUE)
			intent.putExtra("entrance", 1);
		startActivityForResult(intent, BlueToothRequestCode);
		_isDestroy = true;
	}

	protected abstract void removeAdapter();

	protected abstract void ViewGone();

	protected abstract int getCurrentNumber();

	protected abstract void getCpzlImage(Product product);
}
