/*
 * Prints one document, identified by dh, to a paired Bluetooth printer over SPP, or renders it as
 * preview text. onCreate reads the intent extras and system settings, picks a template name and
 * title from the variables code, loads the rows into utils and the header into xsdbt, then lists
 * bonded devices. Print2 reads the template from /swgl/<xzgs>.txt on external storage, splits it
 * into head, body and end sections, and passes each through body(). body() either writes bytes to
 * the printer or appends to the field sb. A Code object resolves template fields, and updateCode
 * keeps its running totals current row by row.
 */
package com.selnonia.Activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.selnonia.Activity.Acceptance.JHHSAcceptance;
import com.selnonia.Activity.Acceptance.YSDAcceptance;
import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Product;
import com.selnonia.model.SKFS;
import com.selnonia.model.XSD;
import com.selnonia.model.Zxd;
import com.selnonia.service.CGDDService;
import com.selnonia.service.SetCPZLService;
import com.selnonia.service.SetSKFSService;
import com.selnonia.service.SyssetService;
import com.selnonia.service.XSDBZService;
import com.selnonia.service.XSDService;
import com.selnonia.utils.BtSPP;
import com.selnonia.utils.Code;
import com.selnonia.utils.FileUtils;
import com.selnonia.utils.ViewFocus;
import com.selnonia.utils.XSCKClass;
import com.bravedex.GetTime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BlueToothAcitivity extends KeyMenuActivity {
	private Button ssButton, ylButton; // 打印，预览 按钮
	private FoxkingsetUserpass userpass;
	private String dh, zfnr, xzgs, bz, sknr;// 单号，付款内容，格式文件名，单据名称，收款内容
	/**
	 * Document type code; a missing extra gives -1, which falls into the default branch and uses
	 * the sales-order template.
	 */
	private int variables;
	private SKFS skfs;
	private XSDService service;
	private List<XSD> utils;
	private int zxdxh;
	/**
	 * Totals that Print2 zeroes and updateCode accumulates; xj is a subtotal that is reset before
	 * each page.
	 */
	private double slzh = 0, slzh2 = 0, zje = 0, xj = 0, zk = 0, zrje = 0;
	private String[] sknrs;
	/**
	 * Row number, reset by Print2 and raised once per non-null row, so numbering continues across
	 * pages.
	 */
	private int hh = 0;
	/**
	 * Pause in milliseconds after each printer write, taken from the DYYC setting.
	 */
	private long dyjg;
	private SetCPZLService cpzlservice;
	/**
	 * Rows per page, from the DYZX setting; bzlist and the paging loop in Print2 both depend on
	 * it.
	 */
	private int dyzx;
	private boolean _isFY;

	public static BluetoothAdapter myBluetoothAdapter;
	public String SelectedBDAddress;
	private Code code;

	private StringBuilder sb;
	private Client client;
	private int entrance;
	private XSD xsdbt;
	/**
	 * Cleared when the printer fails to open or printing throws; it decides between result codes 7
	 * and 32 and sets the ysddj extra.
	 */
	private boolean _isCG = true;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
		setContentView(R.layout.bluetooth);
		ssButton = (Button) findViewById(R.id.bluetooth_client_upButton);
		ylButton = (Button) findViewById(R.id.bluetooth_client_ylButton);
		bluetooth_ll = (LinearLayout) findViewById(R.id.bluetooth_ll);
		bluetooth_ll.setVisibility(View.VISIBLE);

		Intent intent = this.getIntent();
		this.dh = intent.getStringExtra("dh");
		this.variables = intent.getIntExtra("variables", -1);
		client = (Client) intent.getSerializableExtra("client");
		userpass = MyApplication.getUserpass();

		this.zxdxh = intent.getIntExtra("zxdxh", 1);
		entrance = intent.getIntExtra("entrance", 0);
		// These settings are read before the switch below because bzlist uses dyzx and _isFY.
		dyjg = SyssetService.find("DYYC", 0L, "", XT).getnValue();
		cpzlservice = new SetCPZLService(this);
		dyzx = (int) SyssetService.find("DYZX", 0L, "", XT)
				.getnValue();
		_isFY = SyssetService.find("FYKZ", 0L, "", XT).getnValue() != 0;

		// sknr中获取的内容为收款内容,zfnr中获取的内容为付款内容
		sknr = XSDBZService.find(dh, 0);
		zfnr = XSDBZService.find(dh, 5);

		skfs = null;
		// The text before the first '[' in the payment content is looked up as the payment method.
		if (!zfnr.equals("")) {
			skfs = SetSKFSService.findSKFS(zfnr.substring(0, zfnr.indexOf('[')));
		}
		sknrs = null;
		if (!sknr.equals("")) {
			// The receipt content is split into its comma-separated parts, which go to Code.
			sknrs = sknr.split(",");
		}
		service = XSCKClass.getVariables(variables, this);
		// Each case sets the template base name xzgs and the title bz, then loads the rows and
		// header; only cases 0, 1, 2, 5 and default pad the rows with bzlist.
		switch (variables) {
			case 0:
				xzgs = "xsd";
				bz = "销售单";
				utils = service.findList(dh, null, 0, userpass.getUni(),
						LSXSD.F, true);
				xsdbt = service.findXSDBT(dh, LSXSD.F);
				bzlist();
				break;
			case 1:
				xzgs = "khdd";
				bz = "销售单";
				utils = service.findList(dh, null, 0, userpass.getUni(),
						LSXSD.F, true);
				xsdbt = service.findXSDBT(dh, LSXSD.F);
				bzlist();
				break;
			case 2:
				xzgs = "xsth";
				bz = "销售退货单";
				utils = service.findList(dh, null, 0, userpass.getUni(),
						LSXSD.F, true);
				xsdbt = service.findXSDBT(dh, LSXSD.F);
				bzlist();
				break;
			case 3:
				xzgs = "ysd";
				bz = "验收单";
				utils = service.findList(dh, null, 0, userpass.getUni(),
						LSXSD.F, true);
				xsdbt = service.findXSDBT(dh, LSXSD.F);
				break;
			case 4:
				xzgs = "cgth";
				bz = "采购退货单";
				utils = service.findList(dh, null, 0, userpass.getUni(),
						LSXSD.F, true);
				xsdbt = service.findXSDBT(dh, LSXSD.F);
				break;
			case 5:
				xzgs = "dcd";
				bz = "调仓单";
				utils = service.findList(dh, null, 0, userpass.getUni(),
						LSXSD.F, true);
				xsdbt = service.findXSDBT(dh, LSXSD.F);
				bzlist();
				break;
			// Packing list rows come from CGDDService; rows with notzx 1 are dropped, and the rest
			// take sl and sl2 from the first packing record for their product, order number and
			// zxdxh.
			case 8:
				xzgs = "zxd";
				bz = "装箱单";
				CGDDService cgdds = new CGDDService();
				utils = cgdds.findXSD(null, userpass.getUni(), 13, null,
						variables, null, dh, zxdxh, this);
				xsdbt = cgdds.findXSDBT(dh, userpass.getUni());

				List<Zxd> zxds;
				for (int i = 0; i < utils.size(); i++) {
					XSD xs = utils.get(i);
					if (xs.getNotzx() == 1) {
						utils.remove(i);
						// 删除后下一项移到当前位置，需重新检查
						i--;
					} else {
						zxds = cgdds.findzxd(xs.getProduct().getUni(), xs
								.getDdbh(), zxdxh);
						xs.setSl2(zxds.get(0).getSl2());

						xs.setSl(zxds.get(0).getSl());
					}

				}
				break;
			case 25:
				xzgs = "vxs";
				bz = "虚拟单";
				utils = service.findList(dh, null, 0, userpass.getUni(),
						LSXSD.F, true);
				xsdbt = service.findXSDBT(dh, LSXSD.F);
				break;
			case 22:
				xzgs = "qtck";
				bz = "其它出库单";
				utils = service.findList(dh, null, 0, userpass.getUni(),
						LSXSD.F, true);
				xsdbt = service.findXSDBT(dh, LSXSD.F);
				break;
			case 23:
				xzgs = "qtrk";
				bz = "其它 入库单";
				utils = service.findList(dh, null, 0, userpass.getUni(),
						LSXSD.F, true);
				xsdbt = service.findXSDBT(dh, LSXSD.F);
				break;
			case 24:
				xzgs = "jsth";
				bz = "即送即退单";
				CGDDService cgddservice = new CGDDService();
				utils = cgddservice.findJSJT(null, userpass.getUni(),
						3, null, variables, null, dh, 0, this);
				// The header here comes from a static XSDService lookup, not from the instance
				// chosen by XSCKClass.
				xsdbt = XSDService.findJSJTBT(dh, LSXSD.F);
				break;
			default:
				xzgs = "xsd";
				bz = "无此格式,将下载销售单";
				utils = service.findList(dh, null, 0, userpass.getUni(),
						LSXSD.F, true);
				xsdbt = service.findXSDBT(dh, LSXSD.F);
				bzlist();
				break;
		}
		// With no adapter or no bonded device, result 7 with ysddj false is returned. finish()
		// does not end onCreate, so the listeners and code below are still set up.
		if (!ListBluetoothDevice()) {
			Intent s = new Intent(BlueToothAcitivity.this, YSDAcceptance.class);
			s.putExtra("ysddj", false);
			setResult(7, s);
			finish();
		}
		// Prints directly; for types 8 and 24 it then returns result 7 at once, with ysddj
		// carrying whether printing succeeded.
		ssButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Print2(SelectedBDAddress, true);
				switch (variables) {
					case 8:
					case 24:
						Intent intent = new Intent(BlueToothAcitivity.this, JHHSAcceptance.class);
						intent.putExtra("ysddj", _isCG);
						setResult(7, intent);
						finish();
						break;
				}
			}
		});
		ylButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh builder is needed because Print2 in preview mode appends to this field;
				// DYYLActivity shows the text, and a result of 1 from it starts a real print.
				sb = new StringBuilder();
				Print2(SelectedBDAddress, false);
				Intent intent = new Intent(BlueToothAcitivity.this,
						DYYLActivity.class);
				intent.putExtra("context", sb.toString());
				startActivityForResult(intent, 0);
			}
		});
		// Built last so that skfs, sknrs and xsdbt are already set; the totals passed here are
		// zero and are updated later through updateCode.
		code = getCode();
	}


	/**
	 * Pads utils with null rows, which print the row template with no data and leave the totals
	 * unchanged. With paging on, 7 rows and dyzx 5 become 10 rows; with paging off and dyzx 5, 3
	 * rows become 5 and 7 rows stay 7.
	 */
	private void bzlist() {
		if (_isFY) {
			for (; utils.size() % dyzx != 0;) {
				utils.add(null);
			}
		} else {
			if (dyzx > 0) {
				for (; utils.size() < dyzx;) {
					utils.add(null);
				}
			}
		}
	}

	private Code getCode() {
		Code code = new Code();
		code.setClient(client);
		code.setContext(this);
		code.setDh(dh);
		code.setSkfs(skfs);
		code.setSknr(sknr);
		code.setSknrs(sknrs);
		code.setSlzh(slzh);
		code.setSlzh2(slzh2);
		code.setUserpass(userpass);
		code.setZfnr(zfnr);
		code.setZje(zje);
		code.setZk(zk);
		code.setZrje(zrje);
		code.setZxdxh(zxdxh);
		code.setXj(xj);
		code.setXsdbt(xsdbt);
		code.setEntrance(entrance);
		return code;
	}

	/**
	 * Only result code 1 prints. The Bluetooth enable request returns Activity.RESULT_OK, which is
	 * -1, so it falls to default.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
			case 1: {
				Print2(SelectedBDAddress, true);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	@SuppressLint("NewApi")
	public boolean ListBluetoothDevice() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		ListView listView = (ListView) findViewById(R.id.bluetoothlv);
		@SuppressWarnings("deprecation")
		SimpleAdapter m_adapter = new SimpleAdapter(
				this, list, R.layout.bluetooth_items, new String[] {
				"bluetooth_items_nameText",
				"bluetooth_items_addressText" }, new int[] {
				R.id.bluetooth_items_nameText,
				R.id.bluetooth_items_addressText });
		listView.setAdapter(m_adapter);
		myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (myBluetoothAdapter == null) {
			Toast.makeText(this, "没有找到蓝牙适配器", Toast.LENGTH_LONG).show();
			return false;
		}
		if (!myBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, 2);
		}
		Set<BluetoothDevice> pairedDevices = myBluetoothAdapter
				.getBondedDevices();
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("bluetooth_items_nameText", device.getName());
				map.put("bluetooth_items_addressText", device.getAddress());
				list.add(map);
			}
			// A single bonded device is selected automatically, and focus moves to the print
			// button.
			if (list.size() == 1) {
				SelectedBDAddress = list.get(0).get(
						"bluetooth_items_addressText");
				ViewFocus.Focus(ssButton);
			}
		} else {
			return false;
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("NewApi")
			@SuppressWarnings("rawtypes")
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The ListView's tag holds the row view highlighted last, so its background can be
				// cleared before the new row is highlighted.
				SelectedBDAddress = list.get(position).get(
						"bluetooth_items_addressText");
				if (((ListView) parent).getTag() != null) {
					((View) ((ListView) parent).getTag())
							.setBackgroundDrawable(null);
				}
				((ListView) parent).setTag(view);
				view.setBackgroundColor(Color.BLUE);
			}
		});
		return true;
	}

	private enum Section {
		HEAD, BODY, END, FOR
	}

	private List<String> head, body, end, fors;
	private LinearLayout bluetooth_ll;

	/**
	 * Not reset by Print2, so template lines before the first marker go to whichever section the
	 * previous run ended in.
	 */
	private Section section = Section.HEAD;
	/**
	 * Stays set across body() calls while a loop block is open.
	 */
	private boolean _isFOR = false;

	public void Print2(String BDAddress, boolean _isString) {
		// Reset on each call so that a preview followed by a print does not double the totals.
		slzh = 0;
		slzh2 = 0;
		zje = 0;
		zk = 0;
		zrje = 0;
		hh = 0;
		head = new ArrayList<String>();
		body = new ArrayList<String>();
		end = new ArrayList<String>();
		fors = new ArrayList<String>();
		if (_isString) {
			// The printer is opened only for a real print; preview runs never open it.
			if (!BtSPP.OpenPrinter(BDAddress)) {
				Toast.makeText(this, BtSPP.ErrorMessage, Toast.LENGTH_LONG)
						.show();
				_isCG = false;
				return;
			}
		}
		try {
			File file = new File(Environment.getExternalStorageDirectory()
					.getPath()
					+ "/swgl/" + xzgs + ".txt");
			if (!file.isFile()) {
				System.out.println("");
			}
			BufferedReader br = null;
			String line = "";

			// The template is read as GB18030, and output is encoded as GBK.
			br = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), "GB18030"));
			while ((line = br.readLine()) != null) {
				// Marker lines only switch the section and are not stored.
				if (line.equals("@head")) {
					section = Section.HEAD;
					continue;
				} else if (line.equals("@body")) {
					section = Section.BODY;
					continue;
				} else if (line.equals("@end")) {
					section = Section.END;
					continue;
				}
				switch (section) {
					case HEAD:
						head.add(line);
						break;
					case BODY:
						body.add(line);
						break;
					case END:
						end.add(line);
						break;
				}
			}
			if (br != null) {
				br.close();
			}
			// The print count lives in slot 4 of XSDBZService. A stored "2" prints 3 and saves
			// "3"; an empty value prints 1 and inserts "1"; a value that does not parse prints 1.
			// Preview shows the next count without saving it.
			String dycs = XSDBZService.find(dh, 4);

			int intdycs;

			if (dycs.equals("")) {
				if (_isString) {
					XSDBZService.insert(dh, "1", 4);
				}

				intdycs = 1;
			} else {
				try {
					intdycs = Integer.parseInt(dycs) + 1;
				} catch (Exception e) {
					intdycs = 1;
				}
				if (_isString) {
					XSDBZService.update(dh, intdycs + "", 4);
				}
			}
			// The footer lines are appended to the end section, so they go through the same
			// command and field parsing as template lines.
			end.add("???10");
			end.add("'打印次数:" + intdycs + "',0;");
			end.add("???10");
			end.add("'打印时间:" + GetTime.getDataTime() + "',0;");
			end.add("???10");
			end.add("???10");
			body(head, _isString, 0, utils);

			if (_isFY) {
				// Rounded up so a last partial page is kept when bzlist has not padded utils. Only
				// variables 0, 1, 2, 5 and the default case call bzlist.
				int page = (utils.size() + dyzx - 1) / dyzx;
				// For example, 12 rows with dyzx 5 give 3 pages, with sublists 0–5, 5–10 and
				// 10–12; xj restarts on each page.
				for (int i = 0; i < page; i++) {
					xj = 0;
					body(body, _isString, i, utils.subList(i * dyzx, Math.min((i + 1)
							* dyzx, utils.size())));
				}
			} else {
				xj = 0;
				body(body, _isString, 0, utils);
			}
			// The end section runs after every row, so the totals it shows cover the whole
			// document.
			body(end, _isString, 0, utils);
		} catch (FileNotFoundException e) {
			_isCG = false;
			FileUtils.storages(e.toString(), "错误记录", false);
			Toast.makeText(this, "您未下载打印格式文件", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			_isCG = false;
			FileUtils.storages(e.toString(), "错误记录", false);
		} finally {
			// Runs even in preview mode, when no connection was opened.
			BtSPP.SPPClose();
		}
	}

	/**
	 * Empty text is skipped, so no pause follows it; each write is followed by the dyjg pause.
	 */
	private void Out(String neirong) throws UnsupportedEncodingException,
			InterruptedException {
		if (!neirong.equals("")) {
			BtSPP.SPPWrite(neirong.getBytes("GBK"));
			Thread.sleep(dyjg);
		}
	}

	private void Out(byte[] bytes) throws UnsupportedEncodingException,
			InterruptedException {
		if (bytes.length > 0) {
			BtSPP.SPPWrite(bytes);
			Thread.sleep(dyjg);
		}
	}

	/**
	 * The comma-separated decimals after "???" become bytes, so "???1,2" gives {1, 2}. A value
	 * outside -128 to 127 throws NumberFormatException, which ends in Print2's catch. In preview,
	 * one newline is appended instead.
	 */
	private void sendCommand(String string, boolean _isString)
			throws UnsupportedEncodingException, InterruptedException {
		String[] cs = string.substring(string.indexOf("???") + 3).trim()
				.split(",");
		byte[] csByte = new byte[cs.length];
		for (int i = 0; i < cs.length; i++) {
			csByte[i] = new Byte(cs[i]);
		}
		if (_isString) {
			Out(csByte);
		} else {
			sb.append("\n");
		}
	}

	/**
	 * Uses the same parsing as sendCommand but returns the bytes instead of sending them.
	 */
	private byte[] csByte(String string, boolean _isString)
			throws UnsupportedEncodingException, InterruptedException {
		String[] cs = string.substring(string.indexOf("???") + 3).trim()
				.split(",");
		byte[] csByte = new byte[cs.length];
		for (int i = 0; i < cs.length; i++) {
			csByte[i] = new Byte(cs[i]);
		}
		return csByte;
	}

	private void body(List<String> listString, boolean _isString, int page,
					  List<XSD> xsds) throws UnsupportedEncodingException,
			InterruptedException {
		List<byte[]> forsbyte;
		StringBuilder sb = new StringBuilder(), nsb, cpsb;
		Product product;
		// Cleared on each call so that a loop block from an earlier section or page is not
		// repeated.
		if (fors != null) {
			fors.clear();
		}
		for (String string : listString) {
			if (!_isFOR) {
				sb = new StringBuilder();
			}
			if (string.indexOf("???") >= 0 && !_isFOR) {
				sendCommand(string, _isString);
				continue;
			}
			if (string.trim().equals("@for")) {
				_isFOR = true;
			} else if (string.trim().equals("@/for")) {
				_isFOR = false;
				for (XSD xsd : xsds) {
					cpsb = new StringBuilder();
					product = null;
					// A null padding row is formatted with a null row and product, gets no row
					// number and leaves the totals unchanged.
					if (xsd != null) {
						hh = hh + 1;
						xsd.setHh(hh);
						product = cpzlservice.getprice(userpass.getUni(), xsd
								.getProduct().getUni(), true);
						updateCode(xsd);
					}
					forsbyte = new ArrayList<byte[]>();
					for (String cp : fors) {
						nsb = new StringBuilder();
						if (cp.indexOf("???") >= 0) {
							// In preview, "???10" and "???16" inside a loop become newlines; other
							// command lines add nothing to the preview text.
							if (!_isString
									&& (cp.equals("???10") || cp.equals("???16"))) {
								cpsb.append("\n");
								continue;
							}
							forsbyte.add(csByte(cp, _isString));
						} else {
							forsbyte.add(getbodyString(cp, nsb, xsd, product,
									page).getBytes("GBK"));
							if (!_isString) {
								cpsb.append(nsb.toString());
							}
						}
					}
					// A row's bytes are collected first and written only after all of its template
					// lines are formatted.
					if (_isString) {
						for (byte[] b : forsbyte) {
							Out(b);
						}
					} else {
						this.sb.append(cpsb.toString());
					}
				}
			} else if (_isFOR) {
				fors.add(string);
			} else {
				getbodyString(string, sb, null, null, page);
				if (_isString) {
					Out(sb.toString());
				} else {
					this.sb.append(sb.toString());
				}
			}
		}
	}

	/**
	 * Adds the row to the totals before its fields are formatted, so Code sees totals that include
	 * this row. zk takes the last row's kl instead of a sum.
	 */
	private void updateCode(XSD xsd) {
		slzh += xsd.getSl();
		slzh2 += xsd.getSl2();
		zje += xsd.getJe();
		zk = xsd.getKl();
		zrje += xsd.getZrje();
		xj += xsd.getJe();
		code.setSlzh(slzh);
		code.setSlzh2(slzh2);
		code.setZje(zje);
		code.setZk(zk);
		code.setZrje(zrje);
		code.setXj(xj);
	}

	/**
	 * Splits a line on ';' into fields written as "name,width"; "A,10;B" gives A with width 10 and
	 * B with width 0, and a width that does not parse also stays 0. If the first field contains
	 * "-批号", the whole line repeats once per ';'-separated entry of the row's phmx, with a newline
	 * after each; an empty phmx adds nothing.
	 */
	private String getbodyString(String string, StringBuilder sb, XSD xsd,
								 Product product, int page) throws UnsupportedEncodingException {
		String[] project = string.split(";"), dy;
		if (project[0].indexOf("-批号") >= 0) {
			if (!xsd.getPhmx().equals("")) {
				int length;
				String[] phmxs= xsd.getPhmx()
						.split(";");
				for (int i = 0; i < phmxs.length; i++) {
					for (String nr : project) {
						dy = nr.split(",");
						length = 0;
						if (dy.length > 1) {
							try {
								length = Integer
										.parseInt(dy[1]);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
						sb.append(code.getString(dy[0], length, xsd, product,
								phmxs, i, page));
					}
					sb.append("\n");
				}
			}
		} else {
			int length;
			for (String nr : project) {
				dy = nr.split(",");
				length = 0;
				if (dy.length > 1) {
					try {
						length = Integer.parseInt(dy[1]);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				sb.append(code.getString(dy[0], length, xsd, product, page));
			}
		}
		return sb.toString();
	}

	@Override
	public void onBackPressed() {
		// Closes any open printer connection before leaving the screen.
		BtSPP.SPPClose();
		super.onBackPressed();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// 返回键
			case KeyEvent.KEYCODE_BACK:
				// The Back key returns result 7 after a successful run and 32 after a failure,
				// with result true in both cases.
				Intent intent = new Intent();
				intent.putExtra("result", true);
				if (_isCG) {
					setResult(7, intent);
				} else {
					setResult(32, intent);
				}
				finish();
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
