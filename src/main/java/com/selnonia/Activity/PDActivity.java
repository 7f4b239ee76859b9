/*
 * Drives a stock-count screen: the user first picks a storage location, then scans or types
 * product codes, and each match is shown with its existing count rows for the current count
 * document dh so quantities can be entered and saved. Location choice runs through dialogkw, a
 * background reachability check and KWBHMyHandler, which either resumes an earlier count for that
 * location through createdialog or starts a new one. Product lookup goes ScanCPZL, then instm or
 * ins, then evaluation and evaluation_OK, after which AutomaticTM may add to the count straight
 * from the scanned code. savePDD inserts a new row when the product differs from cpbh and
 * otherwise updates the stored row. The menu actions handled in onActivityResult upload every row
 * of the document through SCSJ, list them, or leave the screen.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Activity.ph.PDDGGYSActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.handler.ScanHandler;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.IPPost;
import com.selnonia.model.PDD;
import com.selnonia.model.Part;
import com.selnonia.model.Product;
import com.selnonia.model.Sysset;
import com.selnonia.service.CGDDService;
import com.selnonia.service.PartService;
import com.selnonia.service.SetCPZLService;
import com.selnonia.service.SetPDDServer;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.GetItem;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.HadwareControll;
import com.selnonia.utils.SCSJ;
import com.selnonia.utils.ViewFocus;
import com.selnonia.utils.ViewUtils;
import com.selnonia.utils.ViewUtils.SpinnerCreate;
import com.selnonia.utils.WIFIOrGPRS;
import com.zkc.Service.CaptureService;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields not declared here (the ysd_* views, product, dh, ph, content, userpass, variables,
 * handler, log) come from YsdModelActivity; hh, cpbh, pdd and pdds below all describe the count in
 * progress and are advanced or cleared by the save, reset and re-count paths.
 */
public class PDActivity extends YsdModelActivity {
	/**
	 * Scanner controller shared through MyApplication; it stays null when getSCAN() is 0, which is
	 * why enpty checks it before use.
	 */
	private HadwareControll Controll;

	/**
	 * Order matches the button array below; onActivityResult turns the returned dialog index into
	 * a constant with values()[index], so 0 is SCPD (upload this count) and 3 is FHZCD (back to
	 * main menu).
	 */
	public enum StringButton {
		SCPD, ZLXG, CKCP, FHZCD
	}

	private pddAdapter adapter;
	private cpzlAdapter cpzladapter;
	/**
	 * Row number for the next new row: starts at 1, grows after each successful insert in savePDD,
	 * and becomes the stored last row number plus one when a count is resumed (stored "4" gives
	 * 5).
	 */
	private int hh = 1;
	private String date; // 盘点日期
	private String kwbh; // 储位条码
	private PDD pdd;
	/**
	 * Uni of the product saved most recently; savePDD and the save listeners compare it with the
	 * current product to choose between inserting a new row and updating the stored one, and
	 * setting it to "" forces the next save to insert.
	 */
	private String cpbh = ""; // 当前记录中的产品编号
	private long tmzd = 0;
	/**
	 * Created on the main thread, so messages sent from dialogkw's worker thread are handled on
	 * the UI thread; the Bundle key "sj" carries either the location code or a failure marker.
	 */
	protected KWBHMyHandler kwbhhandler = new KWBHMyHandler(); // 处理库位编号
	private String[] button = { "上传本次盘点", "资料修改", "查看盘点产品", "返回主菜单" };
	/**
	 * Location selected in the spinner or accepted by KWBHMyHandler; evaluation compares it with a
	 * product's default location.
	 */
	private String kw; // 库位编号
	/**
	 * Rows of the current product in the current document as last loaded; updatedialog indexes
	 * into it by list position, so it must match what the row list shows.
	 */
	private List<PDD> pdds;
	/**
	 * Results of the last lookup by ins or instm; Ysd_CplvOnItemClickListener picks from it by
	 * list position, and several paths clear it to empty the candidate list.
	 */
	private List<Product> products;
	private SetCPZLService setCPZLService;
	private SetPDDServer pddServer;
	/**
	 * Last spinner index chosen in the location dialog, passed to CreateSpinner so a reopened
	 * dialog is built with the same entry.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setCPZLService = new SetCPZLService(this);
		// Count rows are read and written through a SetPDDServer constructed with the name tmppdd.
		pddServer = new SetPDDServer("tmppdd");
		Gone();
		activity = this;
		lf = getLayoutInflater();
		ysd_numberEdit.setOnKeyListener(new YSD_NumberOnClick());
		date = GetTime.getDate(0);
		ysd_cplv.setOnItemClickListener(new Ysd_CplvOnItemClickListener());
		// Both quantity fields share the save listener; Enter in the second-unit field only moves
		// focus, Enter in the first-unit field saves.
		ysd_dgsslEdit.setOnKeyListener(new YSD_SaveOnClick(dh, hh));
		ysd_dgssl2Edit.setOnKeyListener(new YSD_SaveOnClick(dh, hh));
		ysd_menuButton.setOnClickListener(new Ysd_MenuButtonOnClickListener());
		ysd_cancelButton.setOnClickListener(new Ysd_MenuButtonOnClickListener());
		ysd_sjsslbtn.setOnClickListener(new Ysd_MenuButtonOnClickListener());
		// The ZDSM setting is read into tmzd here, while AutomaticTM branches on LSXSD.ZDSM.
		tmzd = SyssetService.find("ZDSM", 0L, null, LSXSD.F).getnValue();
		// The code field stays disabled until KWBHMyHandler accepts a location.
		ysd_numberEdit.setEnabled(false);
		kwbh = getIntent().getStringExtra("kwbh");
		// A non-zero SCAN key code means a hardware scanner is configured; the controller is
		// reused from MyApplication when one exists, so only one instance is kept, and its handler
		// is pointed at this screen's code field before it is opened.
		if (((MyApplication) getApplication()).getSCAN() != 0) {
			Controll = ((MyApplication) getApplication()).getControll();
			if (Controll == null) {
				Controll = new HadwareControll(getApplicationContext());
				((MyApplication) getApplication()).setControll(Controll);
			}
			Controll.m_handler = new ScanHandler(Controll, ysd_numberEdit,
					this, (MyApplication) getApplication());
			Controll.Open();
		}
		// Without a location in the intent the user must pick one; a passed code goes straight to
		// the handler as if the dialog had returned it, skipping the network check.
		if (kwbh == null || kwbh.equals("")) {
			dialogkw();
		} else {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("sj", kwbh);
			msg.setData(b);
			kwbhhandler.sendMessage(msg);
		}
		ysd_sjslv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				updatedialog(position);
			}
		});
	}

	/**
	 * 盘点判断
	 * 
	 * @param product
	 */
	private void evaluation(Product product) {
		pdds = pddServer.find(product, dh, this, userpass);
		// The location warning appears only when the product has a default location, it differs
		// from kw, and the product has no rows yet in this document; once a row exists, later
		// scans of the same product skip the prompt.
		if (!product.getKwbh().equals("")
				&& !product.getKwbh().equals(kw)
				&& pdds.size() == 0) {
			dialog(product);
		} else {
			evaluation_OK(product);
		}
	}

	/**
	 * 符合或者确认继续盘点产品
	 * 
	 * @param product
	 */
	private void evaluation_OK(final Product product) {
		ysd_cpll.setVisibility(View.VISIBLE);
		// A non-empty default location is shown in 【】 before getPm, getGg, getYs and getCd joined
		// by spaces; an empty one adds nothing.
		ysd_cppm.setText((product.getKwbh().equals("") ? "" : "【"
				+ product.getKwbh() + "】")
				+ product.getPm() + " " + product.getGg() + " "
				+ product.getYs() + " " + product.getCd());
		ysd_cptm.setText(product.getTm());
		// A fresh PDD becomes the working record; AutomaticTM and the ysd_sjsslbtn path read it.
		pdd = new PDD();
		// Products with getQyph() of 1 are counted through PDDGGYSActivity via ysd_sjsslbtn, so
		// the plain quantity fields are hidden; others get both quantity fields with their unit
		// labels.
		if (product.getQyph() == 1) {
			ysd_sjsll_default.setVisibility(View.GONE);
			ysd_sjsll_ggys.setVisibility(View.VISIBLE);
			ViewFocus.Focus(ysd_sjsslbtn);
		} else {
			ysd_sjsll_default.setVisibility(View.VISIBLE);
			ysd_sjsll_ggys.setVisibility(View.GONE);
			ysd_sjssl2dw.setText(product.getDw2());
			ysd_sjssldw.setText(product.getDw());
			// With getHsgx() of 0 there is no second unit, so its field and label are hidden;
			// enpty makes them visible again for the next product.
			if (product.getHsgx() == 0) {
				ysd_sjssl2dw.setVisibility(View.INVISIBLE);
				ysd_dgssl2Edit.setVisibility(View.INVISIBLE);
			}
		}
		pdds = pddServer.find(product, dh, this, userpass);
		// Earlier rows are listed only when some exist; pddAdapter sums their quantities for the
		// total label.
		if (pdds.size() > 0) {
			ysd_sjsll.setVisibility(View.VISIBLE);
			adapter = new pddAdapter(pdds, lf, variables);
			ysd_sjslv.setAdapter(adapter);
		}
		// When AutomaticTM counted from the scanned code, the screen is reset for the next scan.
		if (AutomaticTM()) {
			enpty();
		}
	}

	/**
	 * 产品默认库位与当前盘点库位不符时的确认对话框
	 * 
	 * @param product
	 *            产品
	 */
	protected void dialog(final Product product) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您当前产品默认库位【" + product.getKwbh() + "】与您当前盘点库位【" + kw
				+ "】不符,是否确认盘点该产品");
		builder.setTitle("提示"); // 提示
		// Not cancelable, so the user must choose: confirm continues into evaluation_OK, cancel
		// resets the screen without counting.
		builder.setCancelable(false);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						evaluation_OK(product);
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						enpty();
					}
				});
		builder.create().show();
	}

	/**
	 * 重新盘点某行时回显该行的盘点记录
	 * 
	 * @param pdd
	 */
	private void evaluation(PDD pdd) {
		ysd_cpll.setVisibility(View.VISIBLE);
		ysd_cppm.setText(pdd.getProduct().getPm());
		ysd_cptm.setText(pdd.getProduct().getTm());
		ysd_sjssl2dw.setText(pdd.getProduct().getDw2());
		ysd_sjssldw.setText(pdd.getProduct().getDw());
		// The quantity fields are prefilled with the removed row's values so the user can correct
		// and save them again as a new row.
		ysd_dgssl2Edit.setText(pdd.getSjkc2() + "");
		ysd_dgsslEdit.setText(pdd.getSjkc() + "");
		if (product.getHsgx() == 0) {
			ysd_sjssl2dw.setVisibility(View.INVISIBLE);
			ysd_dgssl2Edit.setVisibility(View.INVISIBLE);
		}
		pdds = pddServer.find(product, dh, this, userpass);
		if (pdds.size() > 0) {
			ysd_sjsll.setVisibility(View.VISIBLE);
			adapter = new pddAdapter(pdds, lf, variables);
			ysd_sjslv.setAdapter(adapter);
		}
		if (AutomaticTM()) {
			enpty();
		}
	}

	/**
	 * 按扫描到的条码自动累加盘点数量，返回是否已自动保存
	 */
	private boolean AutomaticTM() {
		// Stays true only on the LSXSD.ZDSM == 1 branch, whether or not a code matched; every
		// other branch leaves the amount to the user and returns false.
		boolean _isAuto = true;
		// Products with getQyph() of 1 and a non-empty getGgmx or getYsmx are counted per variant
		// elsewhere, so only pdd's totals are shown: second-unit amount then first-unit amount,
		// each omitted when 0 (sjkc2 2.0, sjkc 5.0, dw2 "B", dw "A" gives "2.0B5.0A").
		if (product.getQyph() == 1
				&& (!product.getGgmx().equals("") || !product.getYsmx().equals(
						""))) {
			products.clear();
			if (cpzladapter != null) {
				cpzladapter.notifyDataSetChanged();
			}
			ysd_sjssl
					.setText((pdd.getSjkc2() == 0 ? "" : pdd.getSjkc2()
							+ product.getDw2())
							+ (pdd.getSjkc() == 0 ? "" : pdd.getSjkc()
									+ product.getDw()));
			_isAuto = false;
		} else {
			if (LSXSD.ZDSM == 1) {
				updateContent();
				// getQttm holds comma-separated codes; every code equal to or ending with the
				// scanned content counts as a hit, so each hit adds once more.
				String[] tm = product.getQttm().split(",");
				for (int i = 0; i < tm.length; i++) {
					if (tm[i].endsWith(content)
							|| tm[i].equals(content)) {
						// The stored row for this product in document dh is the base for the
						// increment.
						pdd = pddServer.find(product, dh);
						// The first character of the matched code picks the unit: D adds one to
						// the second-unit count, M adds getHsgx() to the first-unit count (stored
						// 24 with getHsgx() 12 gives 36), anything else adds one to the first-unit
						// count; when cpbh differs from the product a new PDD starts from zero.
						if (tm[i].substring(0, 1).equals("D")) {
							if (cpbh.equals(product.getUni())) {
								// The stored second-unit count is kept only when a row adapter
								// exists; with none the count becomes 1.
								savePDD(pdd.getSjkc(), (adapter == null ? 0
										: pdd.getSjkc2()) + 1, pdd);
							} else {
								pdd = new PDD();
								savePDD(0, 1, pdd);
							}
						} else if (tm[i].substring(0, 1).equals("M")) {
							if (cpbh.equals(product.getUni())) {
								savePDD(pdd.getSjkc() + product.getHsgx(),
										pdd.getSjkc2(), pdd);
							} else {
								pdd = new PDD();
								savePDD(product.getHsgx(), 0, pdd);
							}
						} else {
							if (cpbh.equals(product.getUni())) {
								savePDD(pdd.getSjkc() + 1, pdd.getSjkc2(), pdd);
							} else {
								pdd = new PDD();
								savePDD(1, 0, pdd);
							}
						}
						// savePH receives ph, then "| |", then the new counts joined by p: ph "X",
						// sjkc2 1.0, sjkc 3.0 gives "X| |1.0p3.0".
						savePH(ph + "| |" + pdd.getSjkc2() + "p"
								+ pdd.getSjkc(), true);
					}
				}
			} else {
				// Without automatic counting, the candidate list is cleared and focus goes where
				// the amount is entered: the variant button, the second-unit field when visible,
				// else the first-unit field.
				products.clear();
				if (cpzladapter != null) {
					cpzladapter.notifyDataSetChanged();
				}
				if (product.getQyph() == 1) {
					ViewFocus.Focus(ysd_sjsslbtn);
				} else {
					if (ysd_dgssl2Edit.getVisibility() == View.INVISIBLE) {
						ViewFocus.Focus(ysd_dgsslEdit);
					} else {
						ViewFocus.Focus(ysd_dgssl2Edit);
					}
				}
				_isAuto = false;
			}
		}
		return _isAuto;
	}

	/**
	 * 商品资料帅选
	 */
	@Override
	protected void ScanCPZL(String content) {
		// Empty input opens the product list screen instead of searching.
		if (content.equals("")) {
			Intent intent = new Intent(this, CPLBActivity.class);
			intent.putExtra("variables", variables);
			startActivityForResult(intent, 0);
		} else {
			// Input longer than 16 bytes in the default charset is looked up as a barcode through
			// instm; shorter input is first counted with Content and only then listed through ins
			// with item argument 20.
			if (content.getBytes().length > 16) {
				instm();
			} else {
				if (Content(variables, bz) > 0) {
					ins(20);
				} else {
					Toast.makeText(this, "未查到该商品", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	// 进入前选择库位
	private void dialogkw() {
		Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请输入盘点库位");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		final Spinner spinner = new Spinner(this);
		builder.setView(spinner);
		builder.setCancelable(false);
		// Only parts matching "ck = 1" for the user's uni are offered as locations.
		PartService partservice = new PartService();
		final List<Part> parts = partservice.findList(userpass.getUni(),
				"ck = 1", null);
		ViewUtils<Part> locationspinner = new ViewUtils<Part>();
		locationspinner.CreateSpinner(parts, spinner, position, this,
				new SpinnerCreate() {
					@Override
					public void SpinnerListener(Spinner spinner) {
						spinner.setPrompt("库位");
					}

					@Override
					public void onItemSelected(AdapterView<?> adapterView,
							View view, int position, long id) {
						((TextView) view).setTextColor(Color.BLACK);
						// kw changes on every selection, so the confirm button sends whichever
						// entry was selected last.
						Part cxfs = parts.get(position);
						PDActivity.this.position = position;
						kw = cxfs.getLbcode();
					}
				});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The reachability check runs off the UI thread; the handler receives the chosen
				// kw on success, and 失败 when getNameOrPort returns null, which makes it reopen
				// this dialog.
				new Thread(new Runnable() {
					public void run() {
						IPPost nameorport = WIFIOrGPRS.getNameOrPort(
								PDActivity.this, false, 2);
						Message msg = new Message();
						Bundle b = new Bundle();
						if (nameorport != null) {
							b.putString("sj", kw);
						} else {
							b.putString("sj", "失败");
						}
						msg.setData(b);
						kwbhhandler.sendMessage(msg);
					}
				}).start();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Cancel leaves the screen, since counting needs a location.
				finish();
			}
		});
		try {
			builder.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Both amounts 0 only shows a toast. When cpbh differs from the product uni, pdd is filled as
	 * a new row (row number hh, location kwbh, date, time, user, new uni) and inserted; on success
	 * cpbh takes the product uni and hh advances. Otherwise the given amounts replace the row's
	 * amounts and it is updated. Either success refreshes the document list, resets the screen and
	 * refocuses the code field.
	 */
	private void savePDD(double dgssl, double dgssl2, PDD pdd) {
		if (dgssl == 0 && dgssl2 == 0) {
			Toast.makeText(this, "您未输入数据", Toast.LENGTH_SHORT).show();
		} else if (!cpbh.equals(product.getUni())) {
			pdd.setCpbh(product.getUni());
			pdd.setDh(dh);
			pdd.setDt(GetTime.getDate(2));
			pdd.setHh(hh);
			pdd.setHsgx(product.getHsgx());
			pdd.setKwbh(kwbh);
			pdd.setPartcode(LSXSD.SCPARTCODE + "");
			pdd.setRq(date);
			if (dgssl != 0 || dgssl2 != 0) {
				pdd.setSjkc(dgssl);
				pdd.setSjkc2(dgssl2);
			}
			pdd.setUni(GetItem.getUni());
			pdd.setZdr(userpass.getUsername());
			if (pddServer.save(pdd) > 0) {
				cpbh = product.getUni();
				Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
				cplbUI();
				enpty();
				ViewFocus.Focus(ysd_numberEdit);
				// hh grows only after a successful insert, so a failed insert reuses the same row
				// number.
				hh++;
			}
		} else {
			pdd.setSjkc(dgssl);
			pdd.setSjkc2(dgssl2);
			if (pddServer.update(pdd) > 0) {
				Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
				cplbUI();
				enpty();
				ViewFocus.Focus(ysd_numberEdit);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only resets the input and never leaves the screen; key code 158 opens CpcxActivity
		// with bz 0; only other keys reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			enpty();
		} else if (keyCode == 158) {
			Intent intent = new Intent(this, CpcxActivity.class);
			intent.putExtra("bz", 0);
			startActivityForResult(intent, 0);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	// 清空输入栏和当前产品信息
	private void empty() {
		ysd_cppm.setText("");
		ysd_cptm.setText("");
		ysd_dgssl2Edit.setText("");
		ysd_dgsslEdit.setText("");
		ysd_sjssl2dw.setText("");
		ysd_sjssldw.setText("");
		ysd_cpll.setVisibility(View.GONE);
		ysd_cplv.setVisibility(View.GONE);
		ysd_sjsll.setVisibility(View.GONE);
	}

	// 清空输入并重置界面
	private void enpty() {
		// Beyond empty, also clears the candidate list, zeroes the row adapter's totals, shows the
		// second-unit field and label again, and calls set_isZT(false) on the scanner controller.
		empty();
		if (products != null) {
			products.clear();
			if (cpzladapter != null) {
				cpzladapter.notifyDataSetChanged();
			}
		}
		if (adapter != null) {
			adapter.close();
		}
		if (ysd_sjssl2dw.getVisibility() == View.INVISIBLE) {
			ysd_sjssl2dw.setVisibility(View.VISIBLE);
		}
		if (ysd_dgssl2Edit.getVisibility() == View.INVISIBLE) {
			ysd_dgssl2Edit.setVisibility(View.VISIBLE);
		}
		if (Controll != null) {
			Controll.set_isZT(false);
		}
		ViewFocus.Focus(ysd_numberEdit);
	}

	/**
	 * 初始化右上角按钮事件
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu key opens the button dialog instead of a menu; returning false keeps the system
		// menu from showing.
		dialogSave(button);
		return false;
	}

	/**
	 * 返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatch is on resultCode since every launch here uses request code 0: 16 carries a
		// chosen menu index, 41 carries counts and a phmx string.
		switch (resultCode) {
		case 16:
			int dialog = data.getIntExtra("dialog", 0);
			// The index maps by position onto StringButton, so 2 gives CKCP.
			StringButton sb = StringButton.values()[dialog];
			switch (sb) {
			case SCPD:
				dialog();
				break;
			case ZLXG:
				Intent intentupdate = new Intent();
				intentupdate.setClass(this, UpdateCPZLActivity.class);
				intentupdate.putExtra("variables", variables);
				startActivityForResult(intentupdate, 0);
				break;
			case CKCP:
				// A null product fetches every row of the document for the main list.
				List<PDD> bills = pddServer.find(null, dh, this, userpass);
				pddYAdapter adapter2 = new pddYAdapter(bills, lf, variables);
				ysd_lv.setAdapter(adapter2);
				break;
			case FHZCD:
				finish();
				break;
			}
			break;
		case 41:
			String phmx = data.getStringExtra("phmx");
			// sl2 is read as an int and widened to double, while sl is a double passed through
			// DoubleORString.getDouble.
			double sjkc2 = data.getIntExtra("sl2", 0);
			double sjkc = DoubleORString.getDouble(
					data.getDoubleExtra("sl", 0), this, 0);
			String slxs = (sjkc2 == 0 ? "" : sjkc2 + product.getDw2())
					+ (sjkc == 0 ? "" : sjkc + product.getDw());
			ysd_sjssl.setText(slxs);
			// For an already saved product the stored row is fetched so savePDD updates it; the
			// returned amounts replace the stored ones instead of being added.
			if (!cpbh.equals(product.getUni())) {
				pdd = new PDD();
				pdd.setPhmx(phmx);
				savePDD(sjkc, sjkc2, pdd);
			} else {
				pdd = pddServer.find(product, dh);
				pdd.setPhmx(phmx);
				savePDD(sjkc, sjkc2, pdd);
			}
			// AutomaticTM passes true to savePH, this path passes false.
			savePH(phmx, false);
			break;
		}
	}

	/**
	 * 提示框
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认上传吗？");
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 显示上传中
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.ysddialog,
						(ViewGroup) findViewById(R.id.dialog));
				// The upload progress dialog is kept in log and cannot be dismissed by touching
				// outside it.
				log = new AlertDialog.Builder(PDActivity.this)
						.setView(layout).show();
				log.setCanceledOnTouchOutside(false);
				new Thread(new Runnable() {
					public void run() {
						// Upload runs on a worker thread; when getNameOrPort returns null no
						// message is sent to handler.
						IPPost nameorport = WIFIOrGPRS.getNameOrPort(
								PDActivity.this, false, 0);
						if (nameorport != null) {
							Message msg = new Message();
							Bundle b = new Bundle();
							List<PDD> pdds = pddServer.find(null, dh,
									PDActivity.this, userpass);
							// Before upload, rows whose product has getQyph() of 1 get phmx
							// rebuilt by getPH for the document and product number; other rows get
							// an empty phmx.
							for (PDD p : pdds) {
								if (p.getProduct().getQyph() == 1) {
									p.setPhmx(getPH(dh, p.getProduct()
											.getCpbh()));
								} else {
									p.setPhmx("");
								}
							}

							// A return value of 1 counts as success: handler receives sj "1",
							// status 1 and dh; any other value sends sj "0" with status 1.
							if (SCSJ.getPDD(nameorport,
									MyApplication.getZt(), pdds, nm,
									PDActivity.this) == 1) {
								b.putString("sj", "1");
								b.putInt("status", 1);
								b.putString("dh", dh);
								msg.setData(b);
								handler.sendMessage(msg);
							} else {
								b.putString("sj", "0");
								b.putInt("status", 1);
								msg.setData(b);
								handler.sendMessage(msg);
							}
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
	 * 处理库位条码的Handler
	 * 
	 */
	class KWBHMyHandler extends Handler {
		public KWBHMyHandler() {
			super();
		}

		public KWBHMyHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String sj = msg.getData().getString("sj");
			// null, "-1", "" and 失败 all reject the location and reopen the location dialog.
			if (sj == null || sj.equals("-1") || sj.equals("") || sj.equals("失败")) {
				Toast.makeText(PDActivity.this, "您输入的库位不存在或者网络又问题请重试",
						Toast.LENGTH_SHORT).show();
				dialogkw();
			} else {
				Toast.makeText(PDActivity.this, "该库位有效", Toast.LENGTH_SHORT)
						.show();
				kwbh = sj;
				kw = sj;
				// A stored count for this location comes back as [document number, date, last row
				// number]; with one the user chooses to resume or restart, without one
				// SetPDDServer.Create() starts a new count.
				String[] kwxx = pddServer.find(kwbh, userpass);
				if (kwxx != null) {
					createdialog(kwxx, kwbh);
				} else {
					SetPDDServer.Create();
				}
				ViewFocus.Focus(ysd_numberEdit);
				// Code entry is enabled only once a location is accepted.
				ysd_numberEdit.setEnabled(true);
			}
		}
	}

	/**
	 * 提示框 判断是否重新开始本次盘点
	 * 
	 * @param kwxx
	 * @param kwbh
	 */
	protected void createdialog(final String[] kwxx, final String kwbh) {
		Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否重新盘点？");
		builder.setTitle("提示");
		builder.setCancelable(false);
		// The positive button 否 (no restart) resumes: dh, date and hh come from kwxx, so kwxx[2]
		// "7" gives hh 8; Integer.parseInt throws NumberFormatException when that entry is not a
		// whole number.
		builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dh = kwxx[0];
				date = kwxx[1];
				hh = Integer.parseInt(kwxx[2]) + 1;
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 是 restarts: every row for this location and the records CGDDService.deleteph
				// removes for the old document are deleted before Create runs; dh, date and hh
				// keep their current values.
				pddServer.delete(kwbh, "kwbh = ?");
				CGDDService.deleteph(kwxx[0]);
				SetPDDServer.Create();
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 盘点中更改该商品的数量提示框
	 * 
	 * @param position
	 */
	protected void updatedialog(final int position) {
		Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否重新盘点该行产品？");
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Yes removes the row from pdds and the database, clears cpbh so the next save
				// inserts a new row, removes ph data for the document and product number, and
				// shows the old values through evaluation(PDD) for re-entry.
				pdd = pdds.get(position);
				pdds.remove(position);
				adapter.notifyDataSetChanged();
				cpbh = "";
				pddServer.delete(pdd.getUni(), "uni = ?");
				CGDDService.deleteph(dh, product.getCpbh());
				evaluation(pdd);
			}
		});
		builder.create().show();
	}

	protected void cplbUI() {
		// findpdd(product, dh) supplies the rows shown in the main list after each save.
		List<PDD> pdds = pddServer.findpdd(product, dh);
		pddYAdapter adapter2 = new pddYAdapter(pdds, lf, variables);
		ysd_lv.setAdapter(adapter2);
	}

	// 隐藏
	protected void Gone() {
		// Hides parts of the shared layout that counting does not use.
		ysd_pm.setVisibility(View.GONE);
		ysd_dgs.setVisibility(View.GONE);
		ysd_dgs_text.setVisibility(View.GONE);
		ysd_shdh_text.setVisibility(View.GONE);
		ysd_shdh.setVisibility(View.GONE);
	}

	/*************************** 模块化方法 ***************************/

	/**
	 * 模块化:查找商品资料条数
	 * 
	 * @param variables
	 * @param bz
	 * @return
	 */
	protected int Content(int variables, int bz) {
		// Counts matches for the current content; ScanCPZL treats any value above 0 as found.
		return setCPZLService.findListCount(variables, userpass.getUni(),
				content, this);
	}

	/**
	 * 模块化:商品资料帅选
	 * 
	 * @param item
	 */
	protected void ins(int item) {
		// One result goes straight to evaluation, several fill the candidate list for a tap, none
		// shows a toast.
		products = new ArrayList<Product>();
		products = setCPZLService.findList(variables, userpass.getUni(),
				content, item, 0, this);
		if (products.size() == 1) {
			empty();
			product = products.get(0);
			evaluation(product);
		} else if (products.size() > 1) {
			empty();
			ysd_cplv.setVisibility(View.VISIBLE);
			cpzladapter = new cpzlAdapter(products, lf, variables);
			ysd_cplv.setAdapter(cpzladapter);
		} else {
			Toast.makeText(this, "未查到该商品", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 模块化:查看条码
	 */
	protected void instm() {
		products = new ArrayList<Product>();
		// Same branching as ins, but findtm matches on barcode; the size check after the
		// single-result case means two or more.
		products = setCPZLService.findtm(variables, userpass.getUni(), content,
				this);
		if (products.size() == 1) {
			empty();
			product = products.get(0);
			evaluation(product);
		} else if (products.size() > 0) {
			empty();
			ysd_cplv.setVisibility(View.VISIBLE);
			cpzladapter = new cpzlAdapter(products, lf, variables);
			ysd_cplv.setAdapter(cpzladapter);
		} else {
			Toast.makeText(this, "未查到该商品", Toast.LENGTH_SHORT).show();
		}
	}

	/********************* 事件监听 ********************/
	/**
	 * 输入栏数字监听
	 * 
	 */
	class YSD_NumberOnClick implements OnKeyListener {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean z = false;
			// Enter on release (action 1, ACTION_UP) submits: content is copied, the field
			// cleared, and ScanCPZL searches.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& 1 == event.getAction()) { // 数字栏
				content = ysd_numberEdit.getText().toString();
				ysd_numberEdit.setText("");
				ScanCPZL(content);
				z = true;
			} else if (keyCode == ((MyApplication) getApplication()).getSCAN()
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				Sysset pdalx = SyssetService.find("PDALX", 0L, "", XT);
				switch ((int) pdalx.getnValue()) {
				case 0:// 小手持
					// While is_isZT() is true no new scan is started.
					if (!Controll.is_isZT()) {
						((MyApplication) getApplication()).keyListener = new YSD_NumberOnClick();
						Controll.scan_start();
					}
					break;
				case 1:// 蓝牙扫描
					((MyApplication) getApplication()).blueScan = ysd_numberEdit;
					((MyApplication) getApplication()).isStartOpen = true;
					((MyApplication) getApplication()).keyListener = new YSD_NumberOnClick();
					Intent newIntent = new Intent(getApplicationContext(),
							CaptureService.class);
					newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startService(newIntent);
					break;
				}
			} else if (keyCode == ((MyApplication) getApplication()).getSCAN()
					&& KeyEvent.ACTION_UP == event.getAction()) {
				Sysset pdalx = SyssetService.find("PDALX", 0L, "", XT);
				switch ((int) pdalx.getnValue()) {
				case 0:// 小手持
					Controll.scan_stop();
					break;
				}
			}
			return z;
		}
	}

	/**
	 * 输入栏保存回车时的监听
	 */
	class YSD_SaveOnClick implements OnKeyListener {
		String dh;
		int hh;

		public YSD_SaveOnClick(String dh, int hh) {
			this.dh = dh;
			this.hh = hh;
		}

		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean z = false;
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& 1 == event.getAction()) {
				// ysd_zdr_text shares the save case with the first-unit field.
				switch (v.getId()) {
				case R.id.ysd_dgssl2Edit:
					ViewFocus.Focus(ysd_dgsslEdit);
					break;
				case R.id.ysd_zdr_text:
				case R.id.ysd_dgsslEdit: // 大盒底下数编辑框
					double dgssl2 = 0;
					// Empty or non-numeric input parses to 0, so a blank field counts as nothing
					// entered.
					try {
						dgssl2 = Double.parseDouble(ysd_dgssl2Edit.getText()
								.toString());
					} catch (NumberFormatException e) {

					}
					double dgssl = 0;
					try {
						dgssl = Double.parseDouble(ysd_dgsslEdit.getText()
								.toString());
					} catch (NumberFormatException e) {

					}
					if (product == null) {
						Toast.makeText(PDActivity.this, "您未选产品",
								Toast.LENGTH_SHORT).show();
						empty();
					} else {
						// A product not yet saved gets a new row; otherwise the typed amounts are
						// added to the stored row, so stored 10 plus typed 5 saves 15.
						if (!cpbh.equals(product.getUni())) {
							savePDD(dgssl, dgssl2, new PDD());
						} else {
							pdd = pddServer.find(product, PDActivity.this.dh);
							dgssl += pdd.getSjkc();
							dgssl2 += pdd.getSjkc2();
							savePDD(dgssl, dgssl2, pdd);
						}
					}
					break;
				}
				// Every Enter release is consumed, including on fields not listed in the switch.
				z = true;
			} else if (keyCode == KeyEvent.KEYCODE_ENTER
					&& 1 == event.getAction()) {
				z = true;
			}
			return z;
		}
	}

	/**
	 * 商品资料适配器
	 */
	class cpzlAdapter extends BaseAdapter implements Variables {
		private List<Product> objects;
		private LayoutInflater lf;
		private int variables;

		private cpzlAdapter(List<Product> objects, LayoutInflater lf,
				int variables) {
			this.lf = lf;
			this.objects = objects;
			this.variables = variables;
		}

		@Override
		public int getCount() {
			return objects.size();
		}

		@Override
		public Object getItem(int position) {
			return objects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// Rows are built only when variables is 13, and a new view is inflated for every row.
			switch (variables) {
			case 13:
				view = lf.inflate(R.layout.ysd_cp_item, null);
				TextView bh = (TextView) view
						.findViewById(R.id.ysd_cp_item_bhText);
				TextView tm = (TextView) view
						.findViewById(R.id.ysd_cp_item_tmText);
				TextView pm = (TextView) view
						.findViewById(R.id.ysd_cp_item_pmText);
				Product product = objects.get(position);
				bh.setText(product.getCpbh());
				tm.setText(product.getTm());
				pm.setText(product.getPm() + " " + product.getGg() + " "
						+ product.getYs() + " " + product.getCd());
				break;
			default:
				break;
			}
			return view;
		}
	}

	/**
	 * 当前产品盘点记录适配器
	 */
	class pddAdapter extends BaseAdapter implements Variables {
		private List<PDD> objects;
		private LayoutInflater lf;
		private int variables;
		/**
		 * Sums of all rows' second-unit and first-unit amounts, computed once in the constructor.
		 */
		private double sl2, sl;

		private pddAdapter(List<PDD> objects, LayoutInflater lf, int variables) {
			this.lf = lf;
			this.objects = objects;
			this.variables = variables;
			sl2 = 0;
			sl = 0;
			for (PDD pdd : objects) {
				sl2 += pdd.getSjkc2();
				sl += pdd.getSjkc();
			}
		}

		@Override
		public int getCount() {
			return objects.size();
		}

		@Override
		public Object getItem(int position) {
			return objects.get(position);
		}

		/**
		 * After close both totals are 0, so getZSL returns an empty string.
		 */
		public void close() {
			sl2 = 0;
			sl = 0;
		}

		/**
		 * Formats the totals with the first row's units, omitting a zero amount: sl2 3.0 and sl
		 * 0.0 give "3.0" plus getDw2; a non-zero total needs at least one row.
		 */
		public String getZSL() {
			String zsl = (sl2 == 0 ? "" : sl2 + objects.get(0).getProduct()
					.getDw2())
					+ (sl == 0 ? "" : sl + objects.get(0).getProduct().getDw());
			return zsl;
		}

		public double getsjkc2() {
			return sl2;
		}

		public double getsjkc() {
			return sl;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView xh = null;
			TextView sl = null;
			PDD pdd = null;
			View view = convertView;
			switch (variables) {
			case 13:
				pdd = objects.get(position);
				if (view == null) {
					view = lf.inflate(R.layout.ysd_sjs_item, null);
					// The total label is refreshed only when a row view is newly inflated, not
					// when a recycled view is reused.
					ysd_sjsltext.setText(getZSL());
				}
				xh = (TextView) view.findViewById(R.id.ysd_sjs_item_xh);
				sl = (TextView) view.findViewById(R.id.ysd_sjs_item_sl);
				xh.setText(pdd.getHh() + "");
				sl.setText((pdd.getSjkc2() == 0 ? "" : pdd.getSjkc2()
						+ pdd.getProduct().getDw2())
						+ (pdd.getSjkc() == 0 ? "" : pdd.getSjkc()
								+ pdd.getProduct().getDw()));
				break;
			}
			return view;
		}
	}

	/*************************** pddYAdapter ***************************/

	/**
	 * 盘点已盘产品pddYAdapter
	 * 
	 */
	class pddYAdapter extends BaseAdapter implements Variables {
		private List<PDD> objects;
		private LayoutInflater lf;
		private int variables;

		private pddYAdapter(List<PDD> objects, LayoutInflater lf, int variables) {
			this.lf = lf;
			this.objects = objects;
			this.variables = variables;
		}

		@Override
		public int getCount() {
			return objects.size();
		}

		@Override
		public Object getItem(int position) {
			return objects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView hh = null; // 行号
			TextView sjs = null; // 数量
			Button pm = null; // 商品名
			TextView dgs = null;
			PDD pdd = null;
			Button ms = null;
			View view = convertView;
			switch (variables) {
			case 13:
				if (view == null) {
					view = lf.inflate(R.layout.ysd_item, null);
				}
				hh = (TextView) view.findViewById(R.id.ysd_item_shhh);
				sjs = (TextView) view.findViewById(R.id.ysd_item_sjs);
				dgs = (TextView) view.findViewById(R.id.ysd_item_dgs);
				dgs.setVisibility(View.GONE);
				pm = (Button) view.findViewById(R.id.ysd_item_pmEdit);
				ms = (Button) view.findViewById(R.id.ysd_item_btn);
				pdd = objects.get(position);
				hh.setText(pdd.getHh() + "");
				sjs.setText((pdd.getSjkc2() == 0 ? "" : pdd.getSjkc2()
						+ pdd.getProduct().getDw2())
						+ (pdd.getSjkc() == 0 ? "" : pdd.getSjkc()
								+ pdd.getProduct().getDw()));
				sjs.setTextSize(16);
				// getQyph() of 1 marks products counted in PDDGGYSActivity: without variant
				// details they are labelled 【批号】, with them 【多规格】, and both get a button opening
				// that screen; other products show getGg, getYs and getCd instead.
				if (pdd.getProduct().getQyph() == 1
						&& pdd.getProduct().getGgmx().equals("")
						&& pdd.getProduct().getYsmx().equals("")) {
					pm.setText(pdd.getProduct().getTm() + "  "
							+ pdd.getProduct().getBzgg() + "\n"
							+ pdd.getProduct().getPm() + " 【批号】 "
							+ pdd.getProduct().getCd());
					ms.setOnClickListener(new BtnListener(pdd, pdd.getProduct()));
				} else if (pdd.getProduct().getQyph() == 1) {
					pm.setText(pdd.getProduct().getTm() + "  "
							+ pdd.getProduct().getBzgg() + "\n"
							+ pdd.getProduct().getPm() + " 【多规格】 "
							+ pdd.getProduct().getCd());
					ms.setOnClickListener(new BtnListener(pdd, pdd.getProduct()));
				} else {
					pm.setText(pdd.getProduct().getTm() + "  "
							+ pdd.getProduct().getBzgg() + "\n"
							+ pdd.getProduct().getPm() + " "
							+ pdd.getProduct().getGg() + " "
							+ pdd.getProduct().getYs() + " "
							+ pdd.getProduct().getCd());
				}
				view.setBackgroundColor(Color.parseColor("#336633"));
				break;
			default:
				break;
			}
			return view;
		}

		/**
		 * Opens PDDGGYSActivity for one row's record and product with djbz 3 and the current dh
		 * and ph; its result comes back through onActivityResult.
		 */
		class BtnListener implements OnClickListener {
			private PDD pdd;
			private Product product;

			public BtnListener(PDD pdd, Product product) {
				this.pdd = pdd;
				this.product = product;
			}

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(PDActivity.this,
						PDDGGYSActivity.class);
				intent.putExtra("pdd", pdd);
				intent.putExtra("djbz", 3);
				intent.putExtra("product", product);
				intent.putExtra("dh", dh);
				intent.putExtra("ph", ph);
				startActivityForResult(intent, 0);
			}
		}
	}

	/*************************** 监听 ***************************/

	/**
	 * 右下角按钮监听
	 */
	class Ysd_MenuButtonOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// One listener serves three buttons told apart by view id: menu opens the button
			// dialog, cancel resets, ysd_sjsslbtn opens PDDGGYSActivity for the current pdd and
			// product.
			switch (v.getId()) {
			case R.id.ysd_menuButton:
				dialogSave(button);
				break;
			case R.id.ysd_cancelButton:
				enpty();
				break;
			case R.id.ysd_sjsslbtn:
				Intent intent = new Intent(PDActivity.this,
						PDDGGYSActivity.class);
				intent.putExtra("pdd", pdd);
				intent.putExtra("djbz", 3);
				intent.putExtra("product", product);
				intent.putExtra("dh", dh);
				intent.putExtra("ph", ph);
				startActivityForResult(intent, 0);
				break;
			}
		}
	}

	/**
	 * A tapped candidate becomes the current product and goes through the same location check as a
	 * single match from ins or instm.
	 */
	class Ysd_CplvOnItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			product = products.get(position);
			evaluation(product);
		}
	}
}
