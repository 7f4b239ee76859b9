/*
 * A data-entry screen for one product line of a document: it gathers quantities in big, small or
 * middle units, a price, a discount and a storage location, then hands the finished XSD record
 * back to the calling screen. onCreate runs onActivity, which reads intent extras (GetUI), binds
 * views (UI), runs the subclass Initialization, and then create. judgeXSD then decides between a
 * fresh record, a duplicate prompt, or loading an existing record. Text watchers write every field
 * change into the shared xsd and into three linked Price objects that updatePrice keeps
 * consistent. Location, promotion and purchase-history lookups run off the main thread and report
 * back through handlers. saveXSD validates the input, and save finishes the record through getxsd
 * before storing it or returning it as an activity result. Subclasses supply the quantity, money,
 * batch and price-dialog hooks.
 */
package com.selnonia.Activity.extend.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Activity.BzActivity;
import com.selnonia.Activity.CXCKActivity;
import com.selnonia.Activity.KeyMenuActivity;
import com.selnonia.Activity.LocationActiviy;
import com.selnonia.Activity.QPActivity;
import com.selnonia.Activity.R;
import com.selnonia.Activity.XSLSActivity;
import com.selnonia.Activity.ZzdActivity;
import com.selnonia.Activity.ph.XSDGGYSActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.Callable.LocationCallable;
import com.selnonia.Callable.PromotionCallable;
import com.selnonia.db.SocketConn;
import com.selnonia.db.XSDConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.SellupOrNoGGys;
import com.selnonia.model.CXPLY;
import com.selnonia.model.Client;
import com.selnonia.model.DH;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Gyszl;
import com.selnonia.model.IPPost;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Limitmount;
import com.selnonia.model.Part;
import com.selnonia.model.Price;
import com.selnonia.model.Product;
import com.selnonia.model.SocketCon;
import com.selnonia.model.XSD;
import com.selnonia.model.XSLS;
import com.selnonia.service.DhService;
import com.selnonia.service.SetCPZLService;
import com.selnonia.service.SetCXXXService;
import com.selnonia.service.SetXSLSService;
import com.selnonia.service.XSDService;
import com.selnonia.utils.Dip2px;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.GetPrice;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.StreamTool;
import com.selnonia.utils.Util;
import com.selnonia.utils.ViewFocus;
import com.selnonia.utils.WIFIOrGPRS;
import com.selnonia.utils.XSCKClass;
import com.bravedex.Dbgain;
import com.bravedex.Operation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NoGGYSActivity extends KeyMenuActivity {
	/**
	 * Static wait dialog that xsls() shows before the history query; MyHandlerXSLS dismisses it
	 * after handling any result message.
	 */
	protected static AlertDialog log;
	protected Gyszl gyszl;
	protected String mrkw;
	protected Part kw;
	private Part bzkw;
	protected long cxkw;
	protected String drbm;
	protected String dcbm;
	protected Client client;
	/**
	 * Static, so it is shared by every instance of the screen. MyHandlerXSLS overwrites it with
	 * each history message, including with null when the bundle carries no record. getxsd reads
	 * its date for Lsrq, and onKeyDown and the list click open XSLSActivity only when it is
	 * non-null.
	 */
	private static XSLS xsls = null;
	protected EditText noggys_smallEdit;
	/**
	 * Read from the "xg" extra. In judgeXSD with a passed-in record, 0 shows the duplicate dialog
	 * and 1 loads the record through emtyp. In IntentXSCK, 0 returns result 27 with an incremented
	 * hh and 1 returns result 30.
	 */
	private int xg = 0;
	/**
	 * Read from the "thmsbz" extra. When it is 1, getxsd compares the edited line with the stored
	 * one and keeps only the quantity difference, and save takes its special branch.
	 */
	private int thmsbz = 0;
	/**
	 * Set to 1 by getxsd when the stored and edited totals are equal. save then only re-saves the
	 * old record and returns without the normal checks.
	 */
	private int thmsbs = 0;
	protected Product product;
	protected int variables;
	protected FoxkingsetUserpass userpass;
	protected Jgfsxh jgfsxh;
	protected CXPLY cxply;
	protected XSD xsd;
	protected XSD oldxsd;
	protected String ph = "";
	protected String pcdh;
	protected int pcwg;
	protected String DJXS;
	protected String FLMC;
	protected String KHBH;
	protected int hh;
	protected SetCPZLService setcpzlservice;
	private XSDService xsdservice;
	protected TextView noggys_gysmcEdit;
	protected Button noggys_kwEdit;
	protected Button noggys_qp;
	protected TextView noggys_jgfsEdit;
	protected EditText noggys_priceEdit;
	protected TextView noggys_locationEdit;
	protected EditText noggys_bigEdit;
	protected TextView noggys_bigdw;
	protected TextView noggys_smalldw;
	protected EditText noggys_je;
	protected TextView noggys_djdw;
	protected TextView noggys_cxEdit;
	protected TextView noggys_tjText;
	protected TextView noggys_tmEdit;
	protected TextView noggys_pmEdit;
	protected TextView noggys_sltext;
	private LinearLayout noggys_tjll;
	private LinearLayout noggys_bigll;
	protected EditText noggys_klEdit;
	private ListView noggys_lssjlv;
	private TextView noggys_jykwkcEdit;
	private TextView noggys_bztv, noggys_bztv2, noggys_bztv3;
	private TextView noggys_gysmcText;
	private Button noggys_bzbutton;
	protected Button noggys_slButton;
	private TextView noggys_gg;
	private TextView noggys_ys;
	protected LinearLayout noggys_dggsl;
	protected LinearLayout noggys_sl, llje;
	private LinearLayout noggys_small_ll;
	protected LinearLayout noggys_fzll;
	protected EditText noggys_fzEdit;
	private TextView noggys_fzdw;
	private Button noggys_return;
	private Button noggys_result;

	protected FutureTask<String> locationFutureTask;
	protected FutureTask<CXPLY> promotionFutureTask;
	protected FutureTask<Integer> salesHFutureTask;
	/**
	 * Pool of three threads created in create(); location() and CX() submit to it, so both require
	 * create() to have run first.
	 */
	private ExecutorService es;

	private View view = null;
	private int zzd = 0;
	protected String dh;
	/**
	 * Passed to the promotion and history handlers; emtyp clears it when loading an existing line
	 * and sets it again only when that line carries a promotion document.
	 */
	private boolean _isOpenDJ = true;
	/**
	 * Bit from SellupOrNoGGys.autodw2. When it is 1, isUpJE rewrites the price field in the unit
	 * of the quantity just edited instead of only recomputing the amount.
	 */
	private int autodw2dw = 0;
	/**
	 * True when the small-quantity field counts middle units (dw1). Quantities typed there are
	 * multiplied by getHsgx1 before being stored as sl, and onZdw toggles the flag.
	 */
	private boolean _isMedium = false;
	/**
	 * Snapshot of the starting price, stored on the record as bzsjprices; getxsd converts it to
	 * the saved price unit.
	 */
	protected Price lsprices;
	/**
	 * Price expressed per big unit. updatePrice fills it from the current price and the conversion
	 * factor, with priceid 2 when the factor is non-zero.
	 */
	private Price djprices;
	/**
	 * Price expressed per base unit. updatePrice derives it by dividing a big- or middle-unit
	 * price by the factor; isUpJE and getxsd read it.
	 */
	private Price ljprices;
	protected Price prices;
	protected DH dhs;
	/**
	 * From the "djlx" extra. createXSD maps 1 to zsp and 2 to tjp, value 1 forces every price to
	 * zero, and emtyp derives it back from those two flags.
	 */
	protected int djlx;
	/**
	 * Weight returned by QPActivity (result 57); it is fed to the subclass result_qp_thsl to fill
	 * thsl.
	 */
	private double zl;
	/**
	 * Book stock returned by the server in Getzmkc, kept so save can pass it to dialogCP.
	 */
	private double zmkc;
	private PromotionCallable.CXHandler cxhandler;
	protected int cxms;
	/**
	 * Set to true once createXSD has built a record, and passed to getZR when getxsd computes
	 * zrje.
	 */
	private boolean _isOne = false;

	protected void edit() {
		// Only delegates; the boolean result of gotoEdit is dropped.
		gotoEdit();
	}

	protected void location() {
		// The callable takes a snapshot of the default location, customer, line, adjusted location
		// and product at call time, so later changes to these fields do not reach a running task.
		LocationCallable countCallable = new LocationCallable(mrkw, KHBH, xsd,
				bzkw, product, userpass, getApplicationContext());
		LocationCallable.MyHandler locationHandler = new LocationCallable.MyHandler(noggys_locationEdit);
		// done() runs on the worker thread after normal completion or cancellation. Any exception
		// from get() (including the CancellationException after onDestroy) is swallowed and
		// nothing is posted, so the location text keeps its old value.
		locationFutureTask = new FutureTask<String>(countCallable) {
			@Override
			protected void done() {
				try {
					String location = locationFutureTask.get();
					Message msg = new Message();
					msg.obj = location;
					// The result goes through the handler so that noggys_locationEdit is only
					// touched on the thread that owns the handler.
					locationHandler.sendMessage(msg);
				} catch (Exception e) {
				}
			}
		};
		es.execute(locationFutureTask);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) interrupts a running task; its done() still fires, but get() throws and no
		// message is posted to a view of the destroyed screen.
		if (locationFutureTask != null) {
			locationFutureTask.cancel(true);
		}
		if (promotionFutureTask != null) {
			promotionFutureTask.cancel(true);
		}
	}

	protected void CX() {
		// Same pattern as location(); the handler is also kept in cxhandler so the promotion click
		// and history case 3 can later ask getCX() whether a promotion was found.
		PromotionCallable countCallable = new PromotionCallable(cxply,
				_isOpenDJ, djprices, userpass, product, getApplicationContext());
		// The CXHandler writes the promoted price into the price field and unit label and receives
		// djprices by reference, so it must be created after updatePrice has set djprices.
		PromotionCallable.CXHandler locationHandler = cxhandler = new PromotionCallable.CXHandler(noggys_djdw, noggys_priceEdit,
				noggys_cxEdit, djprices, product, _isOpenDJ);
		promotionFutureTask = new FutureTask<CXPLY>(countCallable) {
			@Override
			protected void done() {
				try {
					CXPLY promotion = promotionFutureTask.get();
					Message msg = new Message();
					msg.obj = promotion;
					locationHandler.sendMessage(msg);
				} catch (Exception e) {
				}
			}
		};
		es.execute(promotionFutureTask);
	}

	private MyHandlerXSLS handlerxsls;

	protected void xsls() {
		// The wait dialog is shown only when the history setting is 0 and the price scheme is 0;
		// in the other cases the query runs without a visible indicator.
		if (((MyApplication) getApplication()).getXslssysset().getnValue() == 0
				&& jgfsxh.getJgfsxh() == 0) {
			log = Util.getlog("正在查询该产品的历史购买记录", getLayoutInflater(), this);
		}
		// The handler is built here on the calling thread, so its messages are processed there;
		// the worker thread below only posts to it.
		handlerxsls = new MyHandlerXSLS(noggys_jykwkcEdit, noggys_lssjlv, xsd,
				prices, noggys_djdw, noggys_priceEdit, product, _isOpenDJ,
				jgfsxh, false, this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Setting 1 reads history through SetXSLSService, and any other value asks the
				// server over a socket. Without a client, the service path posts nothing, while
				// the socket path posts code 2.
				if (((MyApplication) getApplication()).getXslssysset().getnValue() == 1) {
					if (client != null) {
						SetXSLSService xslsservice = new SetXSLSService(
								NoGGYSActivity.this, LSXSD.F);
						XSLS xsls = xslsservice.getxsls(
								product.getCpbh(), client.getKhbh(), userpass,
								LSXSD.F);
						Message msg = new Message();
						Bundle b = new Bundle();
						// msg.what stays at its default of 0 when a record is found, which the
						// handler treats as success.
						if (xsls != null) {
							b.putSerializable("xsls", xsls);
						} else {
							msg.what = 3;
						}
						msg.setData(b);
						handlerxsls.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					Bundle b = new Bundle();
					if (client != null) {
						IPPost ippost = WIFIOrGPRS.getNameOrPort(
								NoGGYSActivity.this, false, 2);
						if (ippost != null) {
							SocketCon con = new SocketCon();
							con.setIppost(ippost);
							con.setCpbh(product.getCpbh());
							con.setKhbh(client.getKhbh());
							con.setZt(MyApplication.getZt());
							con.setOption("xslsdetailed");
							// Message codes for the handler: 0 means a record was parsed, 1 means
							// no address or a failed or empty reply, 2 means no client, and 3
							// means an empty object or a parse error.
							List<String> xslss = SocketConn.getsocketConn(con,
									NoGGYSActivity.this, true);
							if (xslss != null && xslss.size() > 0
									&& !xslss.get(0).equals("失败")) {
								XSLS xsls = new XSLS();
								// The server reply "{}" is treated as "customer never bought this
								// product" (code 3), not as a failure.
								if (xslss.get(0).equals("{}")) {
									msg.what = 3;
								} else {
									try {
										// Each JSON key is copied onto the XSLS field of the same
										// name through Dbgain's reflection map; keys with no
										// matching field are left to Dbgain.
										JSONObject item = new JSONObject(xslss
												.get(0));
										Iterator<?> it = item.keys();
										HashMap<String, Field> map = Dbgain
												.getField(XSLS.class);
										while (it.hasNext()) {
											String key = (String) it.next();
											String value = item.getString(key);
											Dbgain.getfind(map, key, value, xsls);
										}
										msg.what = 0;
										b.putSerializable("xsls", xsls);
									} catch (NullPointerException e) {
										e.printStackTrace();
										msg.what = 3;
									} catch (JSONException e) {
										msg.what = 3;
										e.printStackTrace();
									}
								}
							} else {
								msg.what = 1;
							}
						} else {
							msg.what = 1;
						}
					} else {
						msg.what = 2;
					}
					msg.setData(b);
					handlerxsls.sendMessage(msg);
				}
			}
		}).start();
	}

	protected void changeLocation() {
		// The picker's answer comes back as result code 12 in onActivityResult, which replaces kw
		// and bzkw and reruns location().
		Intent intent = new Intent(this, LocationActiviy.class);
		intent.putExtra("variables", variables);
		intent.putExtra("product", product);
		intent.putExtra("count", 1);
		startActivityForResult(intent, 0);
	}

	protected void create() {
		// Call order matters: kw must already be set (GetUI takes it from MyApplication) because
		// bzkw copies its code below, and jgfsxh must be non-null because bzjgfs copies it.
		setcpzlservice = new SetCPZLService(this);
		xsdservice = XSCKClass.getVariables(variables, this);
		mrkw = SellupOrNoGGys.mrkw.getcValue();
		cxkw = ((MyApplication) getApplication()).getCxkw();
		// The executor is created only here, so location() and CX() fail if a subclass calls them
		// before create().
		es = Executors.newFixedThreadPool(3);
		dhs = SellupOrNoGGys.dhs;
		if (SellupOrNoGGys.autodw2 != null) {
			autodw2dw = SellupOrNoGGys.autodw2.getBitvalue();
		}
		// A separate Jgfsxh instance holds the starting scheme, so later setJgfsxh calls on jgfsxh
		// leave it unchanged; updateMZhs reverts to it when the quantity drops below one big unit.
		bzjgfs = new Jgfsxh(jgfsxh.getJgfsxh());
		if (product != null) {
			emtypCreate(true);
		}
		if (((MyApplication) getApplication()).getFldh() != null) {
			// When the fldh setting has Qykl 0, the discount field is made invisible but keeps its
			// space in the layout.
			if (((MyApplication) getApplication()).getFldh().getQykl() == 0) {
				noggys_klEdit.setVisibility(View.INVISIBLE);
			}
		}
		// Fallback location made from the initial location code; updateMZPart reverts to it when
		// the product has no own location.
		bzkw = new Part("", "", kw.getLbcode());
		if (MyApplication.getKdgysxs() == 0) {
			if (noggys_gysmcEdit != null || noggys_gysmcText != null) {
				noggys_gysmcEdit.setVisibility(View.GONE);
				noggys_gysmcText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * _isbz is true when called from create, where the price is fetched fresh for the scheme. It
	 * is false from emtyp, where prices has already been rebuilt from the stored record and must
	 * not be overwritten.
	 */
	private void emtypCreate(boolean _isbz) {
		if (product != null) {
			if (_isbz) {
				prices = getJG(jgfsxh.getJgfsxh(), false);
				if (kw == null) {
					kw = new Part("", "", product.getKwbh());
				}
			}
			getQyph();
			if (noggys_gysmcEdit != null) {
				noggys_gysmcEdit.setText("【" + product.getKhbh() + "】"
						+ product.getKhmc());
			}
			qyfz();
		}
	}

	protected void qyfz() {
		// The auxiliary-quantity row and the QP button appear only when the setting bit is 1, the
		// product has a non-empty fzdw, and both getIn_bpdj and getIn_spdj are 0. In that case the
		// big-quantity row is hidden.
		Limitmount qyfzsl = SellupOrNoGGys.qyfzsl;
		if (qyfzsl != null
				&& qyfzsl.getBitvalue() == 1
				&& product.getFzdw() != null
				&& !product.getFzdw().equals("")
				&& product.getIn_bpdj() == 0
				&& product.getIn_spdj() == 0
		) {
			noggys_fzll.setVisibility(View.VISIBLE);
			noggys_qp.setVisibility(View.VISIBLE);
			noggys_bigll.setVisibility(View.GONE);
		} else {
			noggys_fzll.setVisibility(View.GONE);
		}
	}

	protected XSD createXSD() {
		// A fresh record gets a random uni prefixed with "_", the current line number hh, currency
		// "RMB", tax "0.0", status "-1" and discount 1. The subclass allqyph hook runs last.
		XSD xsd = new XSD();
		xsd.setUni("_" + StreamTool.MakeValidateCodeT(9));
		xsd.setHh(hh);
		xsd.setDh(dh);
		xsd.setBb("RMB");
		xsd.setShuil("0.0");
		xsd.setZdr(userpass.getUsername());
		xsd.setDjbz(DJXS);
		xsd.setPartcode(String.valueOf(LSXSD.SCPARTCODE));
		xsd.setFlmc(FLMC);
		xsd.setStatus("-1");
		xsd.setOldbigsl(0);
		xsd.setOldsmallsl(0);
		// zsp and tjp are mutually exclusive flags set from djlx 1 and 2; emtyp reverses this
		// mapping when reopening a line.
		xsd.setZsp(djlx == 1 ? 1 : 0);
		xsd.setTjp(djlx == 2 ? 1 : 0);
		xsd.setKhbh(KHBH);
		xsd.setKwbh(kw);
		xsd.setPrices(prices);
		xsd.setBzsjprices(lsprices);
		xsd.setPcdh(pcdh);
		xsd.setPcwg(pcwg);
		xsd.setFzsl("");
		// sj and byr are cleared for every pcwg value other than 1.
		if (pcwg != 1) {
			xsd.setSj("");
			xsd.setByr("");
		}
		xsd.setKl(1);
		xsd.setJgfs(jgfsxh);
		xsd.setProduct(product);
		xsd.setQyph(product.getQyph());
		allqyph(xsd);
		_isOne = true;
		return xsd;
	}

	protected void updatePrice(Price price, double hsgx) {
		// Keeps ljprices (per base unit) and djprices (per big unit) consistent with one given
		// price and conversion factor hsgx. For djlx 1 all three prices become 0 with priceid 0.
		switch (djlx) {
		case 0:
		case 2:
			// With hsgx 0 there is only one unit, so ljprices and djprices become the very object
			// passed in. A later setPrice on prices then changes all three.
			if (hsgx == 0) {
				ljprices = price;
				djprices = price;
			} else {
				switch (price.getPriceid()) {
				// Big-unit price. Example: price 24 with priceid 2 and hsgx 12 gives ljprices 2
				// with id 1, and djprices 24 with id 2.
				case 2:
					if (ljprices != null) {
						ljprices.setPrice(DoubleORString.getDouble(
								price.getPrice() / hsgx, this, 1));
						ljprices.setPriceid(1);
					} else {
						ljprices = new Price(DoubleORString.getDouble(
								price.getPrice() / hsgx, this, 1), 1);
					}
					if (djprices != null) {
						djprices.setPrice(price.getPrice());
						djprices.setPriceid(price.getPriceid());
					} else {
						djprices = new Price(price.getPrice(),
								price.getPriceid());
					}
					break;
				// Middle-unit price (priceid 3). The base price is price/hsgx, and the big price
				// is rebuilt from that base price times product.getHsgx(). The price watcher
				// passes getHsgx1 as hsgx here.
				case 3:
					if (ljprices != null) {
						ljprices.setPrice(DoubleORString.getDouble(
								price.getPrice() / hsgx, this, 1));
						ljprices.setPriceid(1);
					} else {
						ljprices = new Price(DoubleORString.getDouble(
								price.getPrice() / hsgx, this, 1), 1);
					}
					if (djprices != null) {
						djprices.setPrice(ljprices.getPrice()
								* product.getHsgx());
						djprices.setPriceid(2);
					} else {
						djprices = new Price(ljprices.getPrice()
								* product.getHsgx(), 2);
					}
					break;
				// Base-unit price (priceid 0, 1 or any other). Example: price 2 with hsgx 12 gives
				// ljprices 2 keeping the caller's id, and djprices 24 with id 2.
				default:
					if (ljprices != null) {
						ljprices.setPrice(price.getPrice());
						ljprices.setPriceid(price.getPriceid());
					} else {
						ljprices = new Price(price.getPrice(),
								price.getPriceid());
					}
					if (djprices != null) {
						djprices.setPrice(DoubleORString.getDouble(
								price.getPrice() * hsgx, this, 1));
						djprices.setPriceid(2);
					} else {
						djprices = new Price(DoubleORString.getDouble(
								price.getPrice() * hsgx, this, 1), 2);
					}
					break;
				}
			}
			break;
		case 1:
			if (ljprices != null) {
				ljprices.setPrice(0);
				ljprices.setPriceid(0);
			} else {
				ljprices = new Price(0, 0);
			}
			if (djprices != null) {
				djprices.setPrice(0);
				djprices.setPriceid(0);
			} else {
				djprices = new Price(0, 0);
			}
			if (prices != null) {
				prices.setPrice(0);
				prices.setPriceid(0);
			} else {
				prices = new Price(0, 0);
			}
			break;
		}
	}

	/**
	 * Builds a new record for a product not yet on the document. If no price scheme was passed,
	 * the subclass openDJ is called; otherwise the price is fetched for the scheme, then the
	 * starting price is snapshotted before the derived prices and the location are set.
	 */
	private void CreateXSD() {
		if (jgfsxh == null) {
			openDJ();
		} else {
			if (prices == null) {
				prices = getJG(jgfsxh.getJgfsxh(), false);
			}
		}
		// lsprices is a copy, not a reference, so later edits to prices leave the starting price
		// intact.
		lsprices = new Price(prices.getPrice(), prices.getPriceid());
		updatePrice(prices, product.getHsgx());
		CreateKw();
		xsd = createXSD();
	}

	protected void CreateKw() {
		// A non-empty default location with the cxkw setting 1 overrides everything. Otherwise the
		// product's own location is used when it is non-blank, and in the remaining case kw stays
		// as it was.
		if (!mrkw.equals("") && cxkw == 1) {
			kw = new Part("", "", mrkw);
		} else {
			if (product.getKwbh() == null
					|| product.getKwbh().trim().equals("")) {
			} else {
				kw = new Part("", "", product.getKwbh());
			}
		}
	}

	/**
	 * Returns 1 only when no record was passed in and the service already holds a line for this
	 * product uni and djlx in document dh. The duplicate dialog then performs the screen setup
	 * that onActivity skips. Every other case returns 0.
	 */
	protected int judgeXSD() {
		int i = 0;
		if (xsd == null) {
			boolean _isExist = xsdservice.ExistXSD(userpass, dh,
					product.getUni(), djlx);
			if (_isExist) {
				dialog();
				i = 1;
			} else {
				CreateXSD();
			}
		} else {
			switch (xg) {
			case 0:
				dialog();
				break;
			case 1:
				emtyp(xsd);
				break;
			}
		}
		return i;
	}

	private static HashMap<String, String> getHashMap(Product product,
			String rq, double sl, Double dj, int dw, Double hsgx) {
		HashMap<String, String> map = new HashMap<String, String>();
		String sls;
		try {
			if (hsgx == 0) {
				sls = sl + product.getDw() + "";
			} else {
				int bsl = (int) (sl / hsgx);
				double ssl = sl - bsl * hsgx;
				sls = (bsl == 0 ? "" : bsl + product.getDw2())
						+ (ssl == 0 ? "" : ssl + product.getDw());
			}
		} catch (Exception e) {
			sls = "0" + product.getDw();
		}
		map.put("noggys_item_sj", rq);
		map.put("noggys_item_sl", sls);
		// A stored unit of 0 or 1 is labelled with the base unit dw; anything higher is labelled
		// with the big unit dw2.
		map.put("noggys_item_dj",
				dj + "/" + (dw <= 1 ? product.getDw() : product.getDw2()));
		return map;
	}

	protected void onActivity() {
		// Fixed order: extras, views, subclass Initialization, create, then record selection. When
		// judgeXSD returns 1, Control, Listener and updateUI are left to the duplicate dialog's
		// buttons.
		GetUI();
		UI();
		Initialization();
		create();
		if (judgeXSD() != 1) {
			Control();
			Listener();
			updateUI();
		}
	}

	protected void updateUI() {
		// The volume row is hidden when the product has no vlsize. The price field is locked when
		// a promotion was passed in, and the discount field is enabled only when dhs.getQykl() is
		// 1.
		if (product.getVlsize() == null || product.getVlsize().equals("")) {
			noggys_tjll.setVisibility(View.GONE);
		}
		if (cxply != null) {
			noggys_priceEdit.setEnabled(false);
		}
		if (dhs != null) {
			switch (dhs.getQykl()) {
			case 1:
				noggys_klEdit.setEnabled(true);
				break;
			default:
				noggys_klEdit.setEnabled(false);
				break;
			}
		}
	}

	protected void Control() {
		// Unit label for the price: priceid 2 shows dw2, 3 shows dw1, anything else shows dw. This
		// mapping is repeated in onActivityResult case 11.
		if (prices != null) {
			String dw;
			switch (prices.getPriceid()) {
			case 2:
				dw = product.getDw2();
				break;
			case 3:
				dw = product.getDw1();
				break;
			default:
				dw = product.getDw();
				break;
			}
			noggys_djdw.setText(dw);
			noggys_priceEdit.setText(prices.getPrice() + "");
		}
		getQyph();
		// Control reads xsd, so it must run only after judgeXSD, CreateXSD or emtyp has assigned a
		// record.
		noggys_kwEdit.setText(xsd.getKwbh().getLbcode());
		noggys_jgfsEdit.setText(jgfsxh == null ? "" : jgfsxh.getJgfsxh()
				+ "");
		noggys_klEdit.setText(xsd.getKl() + "");
		// bbsb values 1 and 3 show getGg, and any other value shows getBzgg.
		switch (MyApplication.getBbsb()) {
		case 1:
		case 3:
			noggys_gg.setText(product.getGg());
			break;
		default:
			noggys_gg.setText(product.getBzgg());
			break;
		}
		noggys_ys.setText(product.getYs() + "  " + product.getGg());
		noggys_tmEdit.setText(product.getTm());
		noggys_pmEdit.setText(product.getPm() + product.getYs()
				+ product.getCd());
		noggys_locationEdit.setText(product.getZmkc2() + product.getDw2()
				+ product.getZmkc() + product.getDw());
		noggys_bigdw.setText(product.getDw2());
		setfzdw();
		if (_isMedium) {
			noggys_smalldw.setText(product.getDw1());
		} else {
			noggys_smalldw.setText(product.getDw());
		}
		// For djlx 1 the price is shown as "0.0" and both the price and amount fields are
		// disabled, so the user cannot change them.
		switch (djlx) {
		case 1:
			noggys_priceEdit.setText("0.0");
			noggys_priceEdit.setEnabled(false);
			noggys_je.setEnabled(false);
			break;
		default:
			break;
		}
	}

	protected void setfzdw() {
		noggys_fzdw.setText(product.getFzdw());
	}

	protected void updateMZhs() {
		// Reprices when the total crosses one big unit. Total in base units is sl2*hsgx+sl; for
		// example, with hsgx 12, sl2 0 and sl 12 the total is 12 >= 12, so DhService supplies
		// another scheme and updateMZ reprices. Below that, the starting scheme from bzjgfs is
		// restored. Nothing happens with a promotion or with scheme 0.
		if (cxply == null && jgfsxh.getJgfsxh() != 0) {
			if (xsd.getSl2() * product.getHsgx() + xsd.getSl() >= product
					.getHsgx() && product.getHsgx() != 0) {
				int jgfs = DhService.findJGFSXH(DJXS, jgfsxh
						.getJgfsxh(), true, LSXSD.XZPARTCODE);
				if (jgfs != -1) {
					jgfsxh.setJgfsxh(jgfs);
					updateMZ(false);
				}
			} else if ((xsd.getSl2() * product.getHsgx() + xsd.getSl() < product
					.getHsgx())
					|| product.getHsgx() == 0) {
				// Reverts only when the scheme actually differs, so typing small quantities does
				// not refetch the price each time.
				if (jgfsxh.getJgfsxh() != bzjgfs.getJgfsxh()) {
					jgfsxh.setJgfsxh(bzjgfs.getJgfsxh());
					updateMZ(false);
				}
			}
		}
	}

	protected void updateMZPart() {
		// Runs only without a default location and when dhs names a zskw location. From one big
		// unit upward, kw switches to zskw. Below that, kw switches to the product's own location
		// or back to bzkw. Each switch refreshes the stock text through updateKW.
		if (mrkw.equals("") && dhs != null) {
			if (!dhs.getZskw().equals("")) {
				if (xsd.getSl2() * product.getHsgx() + xsd.getSl() >= product
						.getHsgx() && product.getHsgx() != 0) {
					// kw is mutated in place, and xsd holds the same Part object after createXSD
					// or emtyp, so the record's location changes with it.
					kw.setLbcode(dhs.getZskw());
					updateKW();
				} else if ((xsd.getSl2() * product.getHsgx() + xsd.getSl() < product
						.getHsgx()) || product.getHsgx() == 0) {
					if (product.getKwbh() != null
							&& !product.getKwbh().equals("")) {
						kw.setLbcode(product.getKwbh());
						updateKW();
					} else if (!kw.getLbcode().equals(bzkw.getLbcode())) {
						kw.setLbcode(bzkw.getLbcode());
						updateKW();
					}
				}
			}
		}
	}

	private void updateKW() {
		noggys_kwEdit.setText(kw.getLbcode());
		location();
	}

	private void updateMZ(boolean _isZero) {
		// Values are copied into the existing prices object rather than replacing it, because xsd
		// and the watchers hold that same reference.
		Price price = getJG(jgfsxh.getJgfsxh(), _isZero);
		if (price != null) {
			prices.setPrice(price.getPrice());
			prices.setPriceid(price.getPriceid());
			if (lsprices == null) {
				lsprices = new Price();
			}
			lsprices.setPrice(price.getPrice());
			lsprices.setPriceid(price.getPriceid());
			updatePrice(prices, product.getHsgx());
			// Only the zero-fallback call (history case 3) rewrites the price field. Id 2 shows
			// the big price, id 3 shows the base price times getHsgx1, and anything else shows the
			// base price.
			if (_isZero) {
				if (price.getPriceid() == 2) {
					noggys_priceEdit.setText(String.valueOf(djprices.getPrice()));
					noggys_djdw.setText(product.getDw2());
				} else if (price.getPriceid() == 3) {
					noggys_priceEdit.setText(String.valueOf(ljprices.getPrice()
							* product.getHsgx1()));
					noggys_djdw.setText(product.getDw1());
				} else {
					noggys_priceEdit.setText(String.valueOf(ljprices.getPrice()));
					noggys_djdw.setText(product.getDw());
				}
				noggys_jgfsEdit
						.setText(String.valueOf(jgfsxh.getJgfsxh()));
			}
		}
	}

	protected void notListener() {
		// Wires the auxiliary-quantity field and the QP button; Listener calls it among its other
		// bindings.
		noggys_fzEdit.setOnKeyListener(new EditOnKeyListener());
		noggys_fzEdit.addTextChangedListener(new EditTextWatcher(noggys_fzEdit));
		noggys_qp.setOnClickListener(new ButtonOnClickListener());
	}

	protected void Listener() {
		// Each call attaches new listener and watcher instances. addTextChangedListener adds
		// rather than replaces, so every call adds another watcher to these fields.
		noggys_cxEdit.setOnClickListener(new TextOnClickListener());
		noggys_kwEdit.setOnClickListener(new TextOnClickListener());
		noggys_djdw.setOnClickListener(new TextOnClickListener());
		noggys_bzbutton.setOnClickListener(new TextOnClickListener());
		noggys_priceEdit.setOnLongClickListener(new TextOnLongClickListener());

		noggys_bigEdit.setOnKeyListener(new EditOnKeyListener());
		noggys_smallEdit.setOnKeyListener(new EditOnKeyListener());
		noggys_je.setOnKeyListener(new EditOnKeyListener());
		noggys_klEdit.setOnKeyListener(new EditOnKeyListener());
		noggys_priceEdit.setOnKeyListener(new EditOnKeyListener());
		notListener();

		noggys_klEdit.addTextChangedListener(new EditTextWatcher(noggys_klEdit));
		noggys_bigEdit.addTextChangedListener(new EditTextWatcher(
				noggys_bigEdit));
		noggys_smallEdit.addTextChangedListener(new EditTextWatcher(
				noggys_smallEdit));
		noggys_smalldw.setOnClickListener(new TextOnClickListener());
		noggys_priceEdit.addTextChangedListener(new EditTextWatcher(
				noggys_priceEdit));

		// _isonCreate gates the history list and the two bottom buttons the same way it gates
		// layout inflation in onCreate.
		if (_isonCreate) {
			noggys_lssjlv.setOnItemClickListener(new ListOnItemClickListener());
			noggys_return.setOnClickListener(new ButtonOnClickListener());
			noggys_result.setOnClickListener(new ButtonOnClickListener());
		}
		if (noggys_slButton != null) {
			noggys_slButton.setOnClickListener(new ButtonOnClickListener());
		}
		noggys_priceEdit.setOnFocusChangeListener(new EditOnFocusChangeListener());
		noggys_priceEdit.setOnCreateContextMenuListener(new EditCreateContextMenuListener());
	}

	/**
	 * Opens the batch screen with the current record and location code. Its answer arrives as
	 * result 41, which fills the big and small quantities and sets qyph to 1.
	 */
	protected synchronized void gotoPHXSD() {
		if (xsd != null) {
			Intent intent = new Intent(this, XSDGGYSActivity.class);
			intent.putExtra("product", product);
			intent.putExtra("xsd", xsd);
			intent.putExtra("mrkw", mrkw);
			intent.putExtra("djbz", 2);
			intent.putExtra("kwbh", kw.getLbcode());
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and setup happen only when _isonCreate is set; otherwise the screen stays empty.
		if (_isonCreate) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.noggys);
			onActivity();
		}
	}

	class ButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.noggys_slButton:
				gotoPHXSD();
				break;
			case R.id.noggys_qp:
				// QP requires both an auxiliary quantity and a non-zero small quantity. An empty
				// fz field is sent as 0, and the weight returns as result 57.
				if (xsd.getFzsl().equals("") || xsd.getSl() == 0) {
					Toast.makeText(NoGGYSActivity.this, "请录入您的辅助数量以及产品数量",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					intent.setClass(NoGGYSActivity.this, QPActivity.class);
					intent.putExtra("state", 1);
					intent.putExtra("fl", Double.parseDouble(
							noggys_fzEdit.getText().toString().equals("") ? "0"
									: noggys_fzEdit.getText().toString()));
					intent.putExtra("dw", product.getFzdw());
					intent.putExtra("puni", xsd.getUni());
					intent.putExtra("dh", dh);
					startActivityForResult(intent, 0);
				}
				break;
			case R.id.noggys_result:
				saveXSD();
				break;
			case R.id.noggys_return:
				dialogBACK();
				break;
			}
		}
	}

	class TextOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.noggys_cxEdit:
				// The promotion screen opens only when the promotion task has reported a
				// promotion. This screen finishes right after starting it, so its result does not
				// come back here.
				if (cxhandler != null && cxhandler.getCX()) {
					intent = new Intent(NoGGYSActivity.this, CXCKActivity.class);
					intent.putExtra("dh", dh);
					intent.putExtra("client", client);
					intent.putExtra("priceFA", jgfsxh);
					intent.putExtra("hh", hh);
					intent.putExtra("product", product);
					intent.putExtra("variables", variables);
					startActivityForResult(intent, 0);
					finish();
				} else {
					Toast.makeText(NoGGYSActivity.this, "此商品无促销",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.noggys_kwEdit:
				// Location changes are refused when the line is on the default location and the
				// cxkw setting is 1; otherwise the picker opens.
				if (xsd.getKwbh().equals(mrkw) && cxkw == 1) {
					Toast.makeText(NoGGYSActivity.this, "车销库位开单中不让修改库位",
							Toast.LENGTH_SHORT).show();
				} else {
					changeLocation();
				}
				break;
			case R.id.noggys_djdw:
				djOrLj();
				break;
			case R.id.noggys_smalldw:
				onZdw();
				break;
			case R.id.noggys_bzbutton:
				Intent bzintent = new Intent(NoGGYSActivity.this,
						BzActivity.class);
				bzintent.putExtra("client", client);
				bzintent.putExtra("gyszl", gyszl);
				startActivityForResult(bzintent, 0);
				break;
			default:
				break;
			}
		}
	}

	protected boolean gotoEdit() {
		// For every bbsb value except 1, scheme 7 without the getNdj permission hides the amount
		// and price. Lacking the getGdj permission disables both fields. Focus is moved
		// afterwards, and the method always returns true.
		switch (MyApplication.getBbsb()) {
		case 1:

			break;
		default:
			if (userpass.getNdj() == 0 && jgfsxh.getJgfsxh() == 7) {
				noggys_je.setVisibility(View.INVISIBLE);
				noggys_priceEdit.setVisibility(View.INVISIBLE);
			}
			if (userpass.getGdj() == 0) {
				noggys_je.setEnabled(false);
				noggys_priceEdit.setEnabled(false);
			}
			break;
		}
		isFocus();
		return true;
	}

	protected boolean isFocus() {
		// Acts only while noggys_dggsl is not visible. With a non-zero factor, the big field is
		// focused and the method returns true. With factor 0, the big field and its unit are
		// hidden and focus goes to the auxiliary field if visible, else to the small field; the
		// method then returns false.
		if (noggys_dggsl.getVisibility() != View.VISIBLE) {
			double number = product.getHsgx() == 0 ? 0 : product.getHsgx();
			if (number != 0) {
				ViewFocus.Focus(noggys_bigEdit);
				return true;
			} else {
				noggys_bigEdit.setVisibility(View.GONE);
				noggys_bigdw.setVisibility(View.GONE);
				if (noggys_fzll != null) {
					if (noggys_fzll.getVisibility() == View.VISIBLE) {
						ViewFocus.Focus(noggys_fzEdit);
					} else {
						ViewFocus.Focus(noggys_smallEdit);
					}
				} else {
					ViewFocus.Focus(noggys_smallEdit);
				}
			}
		}
		return false;
	}

	class TextOnLongClickListener implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.noggys_priceEdit:
				openDJ();
				break;
			}
			// Returning false leaves the long click unconsumed, so default long-press handling
			// still follows openDJ.
			return false;
		}
	}

	class EditCreateContextMenuListener implements View.OnCreateContextMenuListener{

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
// Clearing the menu leaves the price field with an empty context menu.
menu.clear();
		}
	}
	class EditOnFocusChangeListener implements View.OnFocusChangeListener{

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			case R.id.noggys_priceEdit:
				// Selecting all on focus lets a new price replace the old one without deleting it
				// first.
				if(hasFocus){
					((EditText)v).setSelectAllOnFocus(true);
				}
				break;
			}
		}

	}
	class EditOnKeyListener implements View.OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// On Enter key-down the chain is: price goes to gotoEdit, big goes to small, small and
			// amount save, discount recomputes the amount, and auxiliary goes to small. Nothing
			// happens while product is null.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (product != null) {
					switch (v.getId()) {
					case R.id.noggys_priceEdit:
						gotoEdit();
						return true;
					case R.id.noggys_bigEdit:
						ViewFocus.Focus(noggys_smallEdit);
						return true;
					case R.id.noggys_smallEdit:
						saveXSD();
						return true;
					case R.id.noggys_klEdit:
						// A discount that fails to parse is stored as 1, and the amount is then
						// recomputed through the subclass getjinE.
						try {
							xsd.setKl(Double.parseDouble(noggys_klEdit
									.getText().toString()));
						} catch (NumberFormatException e) {
							xsd.setKl(1);
						}
						noggys_je.setText(getjinE(xsd.jsMoney(), xsd.getKl())
								+ "");
						ViewFocus.Focus(noggys_je);
						return true;
					case R.id.noggys_jeEdit:
						saveXSD();
						return true;
					case R.id.noggys_fzEdit:
						ViewFocus.Focus(noggys_smallEdit);
						return true;
					}
				}
			} else if (keyCode == KeyEvent.KEYCODE_ENTER
					&& 1 == event.getAction()) {
				return true;
			} else if (keyCode == ((MyApplication) getApplication()).getSTAR()
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (v.getId()) {
				case R.id.noggys_smallEdit:
					onZdw();
					break;
				}
			} else if (keyCode == ((MyApplication) getApplication()).getS2()
					&& event.getAction() == KeyEvent.ACTION_DOWN
					&& !noggys_priceEdit.getText().toString().equals("")) {
				switch (v.getId()) {
				case R.id.noggys_priceEdit:
					djOrLj();
					return true;
				}
			} else if (keyCode == ((MyApplication) getApplication()).getS1()
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (v.getId()) {
				case R.id.noggys_priceEdit:
					openDJ();
					return true;
				}
			}
			return false;
		}

	}

	protected abstract void getBznr(XSLS xsls);

	private Price djOrLj() {
		// Swaps the shown price between units. With the current id 0 or 1, the big-unit price is
		// shown (labelled dw2, or dw when dw2 is empty); otherwise the base price is shown.
		// Example: ljprices 2 and djprices 24 shown in the base unit switch to 24. The values are
		// copied into prices, keeping its reference.
		Price price;
		if (prices.getPriceid() <= 1) {
			price = djprices;
			noggys_djdw
					.setText(product.getDw2().equals("") ? product.getDw()
							: product.getDw2());
		} else {
			price = ljprices;
			noggys_djdw.setText(product.getDw());
		}
		prices.setPrice(price.getPrice());
		prices.setPriceid(price.getPriceid());
			noggys_priceEdit.setText(price.getPrice()+"");
		return price;
	}


	public void onZdw() {
			// Does nothing when the product has no middle unit dw1. The colour marks the mode, and
			// resetting the text to itself fires the small-field watcher, so sl is recomputed with
			// or without the getHsgx1 factor.
			if (product.getDw1() != null && !product.getDw1().equals("")) {
				if (_isMedium) {
					noggys_smalldw.setText(product.getDw());
					_isMedium = false;
					noggys_small_ll.setBackgroundResource(R.color.blueaplah);
				} else {
					noggys_smalldw.setText(product.getDw1());
					_isMedium = true;
					noggys_small_ll.setBackgroundResource(R.color.red);
				}
				noggys_smallEdit.setText(noggys_smallEdit.getText().toString());
			}
	}

	protected void UI() {
		noggys_gysmcEdit = (TextView) findViewById(R.id.noggys_gysmcEdit);
		noggys_kwEdit = (Button) findViewById(R.id.noggys_kwEdit);
		noggys_qp = (Button) findViewById(R.id.noggys_qp);
		noggys_tmEdit = (TextView) findViewById(R.id.noggys_tmText);
		noggys_pmEdit = (TextView) findViewById(R.id.noggys_pmEdit);
		noggys_jgfsEdit = (TextView) findViewById(R.id.noggys_jgfsEdit);
		noggys_bigdw = (TextView) findViewById(R.id.noggys_bigdw);
		noggys_smalldw = (TextView) findViewById(R.id.noggys_smalldw);
		noggys_je = (EditText) findViewById(R.id.noggys_jeEdit);
		noggys_djdw = (TextView) findViewById(R.id.noggys_djdw);
		noggys_priceEdit = (EditText) findViewById(R.id.noggys_priceEdit);
		noggys_locationEdit = (TextView) findViewById(R.id.noggys_locationEdit);
		noggys_cxEdit = (TextView) findViewById(R.id.noggys_cxEdit);
		noggys_tjText = (TextView) findViewById(R.id.noggys_tjText);
		noggys_tjll = (LinearLayout) findViewById(R.id.noggys_tjll);
		noggys_bigEdit = (EditText) findViewById(R.id.noggys_bigEdit);
		noggys_smallEdit = (EditText) findViewById(R.id.noggys_smallEdit);
		noggys_gg = (TextView) findViewById(R.id.noggys_ggText);
		noggys_ys = (TextView) findViewById(R.id.noggys_ysText);
		noggys_klEdit = (EditText) findViewById(R.id.noggys_klEdit);
		noggys_lssjlv = (ListView) findViewById(R.id.noggys_lssjlv);
		noggys_jykwkcEdit = (TextView) findViewById(R.id.noggys_jykwkcEdit);
		noggys_bztv = (TextView) findViewById(R.id.noggys_bztv);
		noggys_bztv2 = (TextView) findViewById(R.id.noggys_bztv2);
		noggys_bztv3 = (TextView) findViewById(R.id.noggys_bztv3);
		noggys_gysmcText = (TextView) findViewById(R.id.noggys_gysmcText);
		noggys_bzbutton = (Button) findViewById(R.id.noggys_bzbutton);
		noggys_dggsl = (LinearLayout) findViewById(R.id.noggys_dggsl);
		noggys_sl = (LinearLayout) findViewById(R.id.noggys_sl);
		noggys_small_ll = (LinearLayout) findViewById(R.id.noggys_small_ll);
		llje = (LinearLayout) findViewById(R.id.llje);
		noggys_sltext = (TextView) findViewById(R.id.noggys_sltext);
		noggys_slButton = (Button) findViewById(R.id.noggys_slButton);
		noggys_return = (Button) findViewById(R.id.noggys_return);
		noggys_result = (Button) findViewById(R.id.noggys_result);
		noggys_bigll = (LinearLayout) findViewById(R.id.noggys_bigll);
		noggys_fzll = (LinearLayout) findViewById(R.id.noggys_fzll);
		noggys_fzEdit = (EditText) findViewById(R.id.noggys_fzEdit);
		noggys_fzdw = (TextView) findViewById(R.id.noggys_fzdw);
	}

	protected String DJ() {
		// An empty field or a lone "." is replaced by the current price and read again; for
		// example, "." with a price of 3.5 yields "3.5". For djlx 1 a typed value is returned as
		// "0".
		String dj = noggys_priceEdit.getText().toString().trim();
		if (dj.equals("")) {
			noggys_priceEdit.setText(prices.getPrice() + "");
			dj = DJ();
		} else if (dj.equals(".")) {
			noggys_priceEdit.setText(prices.getPrice() + "");
			dj = DJ();
		} else {
			switch (djlx) {
			case 1:
				dj = "0";
				break;
			}
		}
		return dj;
	}

	protected abstract void Initialization();

	protected abstract void isSave();
	
	public abstract void allqyph(XSD xsd);

	protected abstract void getQyph();

	protected abstract XSD createxsd(XSD xsd);

	protected abstract void setzsl(XSD xsd);

	protected abstract double getjinE(double sl, double kl);

	protected abstract double sl(double sl);

	protected abstract double result_qp_thsl(double number);


	private XSD getxsd(XSD xsd) {
		// Turns the edited line into the record to save. With thmsbz 1 it loads the stored line
		// and keeps only the quantity change; otherwise the subclass createxsd fills it. It then
		// stamps price, money, package, date and promotion fields and normalises the reference
		// price unit.
		double psl = 0;
		int packet = 0;
		switch (thmsbz) {
		case 1:
			XSDService xsdservice = XSCKClass.getVariables(variables,
					NoGGYSActivity.this);
			oldxsd = xsdservice.find(dh, xsd.getProduct().getCpbh(), xsd
					.getDt(), userpass.getUni());
			double zsl = xsd.getSl2() * xsd.getProduct().getHsgx()
					+ xsd.getSl();
			double oldzsl = oldxsd.getSl2() * oldxsd.getProduct().getHsgx()
					+ oldxsd.getSl();
			// Example with hsgx 12: stored 1 big and 0 small (12) against new 2 big and 6 small
			// (30) gives a difference of 18, stored as sl2 1 and sl 6. A new random uni makes the
			// difference its own line. Equal totals only set thmsbs.
			if (oldzsl == zsl) {
				thmsbs = 1;
			} else {
				oldzsl = zsl - oldzsl;
				if (xsd.getProduct().getHsgx() == 0) {
					xsd.setSl(oldzsl);
				} else {
					xsd.setSl2((int) (oldzsl / xsd.getProduct().getHsgx()));
					xsd.setSl(oldzsl - xsd.getSl2() * xsd.getProduct().getHsgx());
				}
				xsd.setUni("_" + StreamTool.MakeValidateCodeT(9));
			}
			// zrje is computed from the typed amount minus the stored line's amount; an unparsable
			// amount gives 0.
			try {
				xsd.setZrje(xsd.getZR(Double.parseDouble(noggys_je.getText()
						.toString()) - oldxsd.getJe(),_isOne));
			} catch (NumberFormatException e) {
				xsd.setZrje(0);
			}
			createxsd(xsd);
			break;
		default:
			createxsd(xsd);
			try {
				xsd.setZrje(xsd.getZR(Double.parseDouble(noggys_je.getText()
						.toString()),_isOne));
			} catch (NumberFormatException e) {
				xsd.setZrje(0);
			}
			break;
		}
		switch (MyApplication.getBbsb()) {
		case 1:
			break;
		default:
			// Package counts apply only when bbsb is not 1 and SetCPZLService reports packaging
			// for the document. packetdw 2 counts big units: with sl 24, hsgx 12 and sl2 1 the
			// count is 24/12+1 = 3. Otherwise psl is the total in base units.
			if (SetCPZLService.isPacket(dh, userpass)) {
				if (product.getPacketdw() == 2) {
					psl = (int) xsd.getSl() / product.getHsgx() + xsd.getSl2();
				} else {
					psl = xsd.getSl2() * product.getHsgx() + xsd.getSl();
				}
				packet = 1;
			}
			break;
		}
		xsd.setZsl(xsd.getZSL(xsd.getSl2(), xsd.getSl(), product.getHsgx()));
		xsd.setDj(Double.parseDouble(DJ()));
		xsd.setDjdw(prices.getPriceid());
		xsd.setJe(getjinE(xsd.jsMoney(), 1));
		xsd.setProduct(product);
		// A price of "0" prefixes the batch text with the gift marker, and any remark text from
		// noggys_bztv comes before the existing ph.
		xsd.setPh((DJ().equals("0") ? "【赠送品】" : "")
				+ (noggys_bztv == null ? "" : noggys_bztv.getText()
						.toString()) + xsd.getPh());
		xsd.setLj(ljprices.getPrice());
		xsd.setPsl(psl);
		xsd.setPacket(packet);
		xsd.setRq(GetTime.getDate(0));
		xsd.setDt(GetTime.getDate(2));
		xsd.setUpdj(xsd.findUpdj() + "");
		xsd.setCkjj(product.getCkjj());
		xsd.setLsrq(xsls == null ? "" : xsls.getRq());
		xsd.setCxdh(cxply == null ? "" : cxply.getDh());
		xsd.setKwbh(kw);
		xsd.setPrices(prices);
		xsd.setJsdj(0);
		// The reference price is converted to the saved unit. Id 2 is divided by hsgx into id 1
		// (24 with hsgx 12 becomes 2). Id 3 is multiplied by getHsgx1 and keeps id 3. Any other id
		// is multiplied by hsgx into id 2.
		if (xsd.getBzsjprices().getPriceid() != xsd.getDjdw()) {
			Price p = xsd.getBzsjprices();
			if (xsd.getBzsjprices().getPriceid() == 2) {
				p.setPrice(DoubleORString.getDouble(xsd.getBzsjprices()
						.getPrice()
						/ product.getHsgx(), this, 1));
				p.setPriceid(1);
			} else if (xsd.getBzsjprices().getPriceid() == 3) {
				p.setPrice(DoubleORString.getDouble(xsd.getBzsjprices()
						.getPrice()
						* product.getHsgx1(), this, 1));
				p.setPriceid(3);
			} else {
				p.setPrice(DoubleORString.getDouble(xsd.getBzsjprices()
						.getPrice()
						* product.getHsgx(), this, 1));
				p.setPriceid(2);
			}
			xsd.setBzsjprices(p);
		}
		// The cx flag is 1 for gift lines (djlx 1) and, for djlx 0 or 2, only when a promotion is
		// attached.
		switch (djlx) {
		case 0:
		case 2:
			xsd.setCx(cxply == null ? 0 : 1);
			break;
		case 1:
			xsd.setCx(1);
			break;
		}
		cSlToSL2(xsd);
		return xsd;
	}

	private void cSlToSL2(XSD xsd) {
		// Only with the sltosl2 setting at 1 are whole big units folded out of the small quantity.
		// In middle-unit mode, the middle count sl1 is also cleared when such a fold happened.
		switch (((MyApplication) getApplication()).getSltosl2()) {
		case 1:
			if (!_isMedium) {
				sl(xsd);
			} else {
				if (sl(xsd)) {
					xsd.setSl1(0);
				}
			}
			break;
		}
	}

	private boolean sl(XSD xsd) {
		boolean isresult = false;
		// Folds only an exact multiple. With hsgx 12, sl 24 and sl2 1 the result is sl2 3 and sl
		// 0, while sl 25 is left unchanged. It returns whether the fold happened.
		if (xsd.getSl() != 0 && xsd.getSl() % product.getHsgx() == 0) {
			xsd.setSl2(Operation.getSum(new double[] {
					xsd.getSl2(),
					Operation.getDivide(new double[] { xsd.getSl(),
							product.getHsgx() }) }));
			xsd.setSl(0);
			isresult = true;
		}
		return isresult;
	}

	private void deleteSJ() {
		// Clearing both fields fires their watchers, which set sl2 and sl from the parsed value 0.
		noggys_bigEdit.setText("");
		noggys_smallEdit.setText("");
	}

	public Price getPrice(int jgfsxh) {
		// Returns null when no product is loaded; otherwise GetPrice resolves the price for this
		// scheme and the customer KHBH.
		Price prices = null;
		if (product != null) {
			prices = GetPrice.getprice(product, jgfsxh, product.getCpbh(), KHBH,
					NoGGYSActivity.this, LSXSD.F);
		}
		return prices;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == ((MyApplication) getApplication()).getS2()
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// view is only compared with null in this method. The S2 key opens the location picker
			// under the same default-location rule as the location button.
			if (view == null) {
				if (xsd.getKwbh().equals(mrkw) && cxkw == 1) {
					Toast.makeText(NoGGYSActivity.this, "车销库位开单中不让修改库位",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(NoGGYSActivity.this,
							LocationActiviy.class);
					intent.putExtra("variables", variables);
					intent.putExtra("count", 1);
					intent.putExtra("product", product);
					startActivityForResult(intent, 0);
				}
			} else {
				switch (view.getId()) {
				}
			}
		} else if (keyCode == ((MyApplication) getApplication()).getS1()) {
			if (xsls != null) {
				Intent intent = new Intent(this, XSLSActivity.class);
				intent.putExtra("product", product);
				intent.putExtra("xsls", xsls);
				startActivityForResult(intent, 0);
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogBACK();
		}
		// Returns false for every key, including Back, so the confirmation dialog is the only
		// handling Back gets here.
		return false;
	}

	protected void dialogBACK() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否放弃本次修改?");
		builder.setTitle("提示");
		// The positive button ("no") only closes the dialog. The negative button ("yes") discards
		// the edit, returning result 27 with result -1 and the unchanged hh.
		builder.setPositiveButton("否", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("是", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(NoGGYSActivity.this,
						XSCKActivity.class);
				intent.putExtra("hh", hh);
				intent.putExtra("result", -1);
				setResult(27, intent);
				finish();
			}
		});
		builder.create().show();
	}

	private Price getJG(int jgfsxh, boolean _isZero) {
		Price prices = getPrice(jgfsxh);
		// The fallback price lookup runs only for scheme 0 with a zero price and only when _isZero
		// is requested; otherwise the looked-up price is returned as is.
		if (jgfsxh == 0 && prices.getPrice() == 0 && _isZero) {
			prices = getZero(jgfsxh, prices);
		}
		return prices;
	}
	public Price getZero(int jgfsxh,Price prices){
		// MyApplication maps the scheme to a replacement, where -1 means none. For bbsb 1 a found
		// mapping is replaced by the scheme in fldh.getMljgfsxh, which becomes -1 if unparsable.
		// Both jgfsxh and bzjgfs adopt the result, so later reverts in updateMZhs keep it.
		int jg = MyApplication.getJgfsxh_0to(jgfsxh);
		switch (MyApplication.getBbsb()) {
		case 1:
			if (jg != -1) {
				jg = -1;
				try {
					jg = Integer.parseInt(((MyApplication) getApplication())
							.getFldh().getMljgfsxh());
				} catch (NumberFormatException e) {
				}
				prices = getPrice(jg);
				bzjgfs.setJgfsxh(jg);
				this.jgfsxh.setJgfsxh(jg);
			}
			break;
		default:
			prices = getPrice(jg);
			bzjgfs.setJgfsxh(jg);
			this.jgfsxh.setJgfsxh(jg);
			break;
		}
		return prices;
	}

	private Jgfsxh bzjgfs;

	protected boolean downlow() {
		// The minimum price check is active only when the downlowdj bit is 1; otherwise the limit
		// stays 0 and every non-negative price passes.
		double zdsj = 0;
		Limitmount downlowdj = MyApplication.getDownlowdj();
		if (downlowdj != null && downlowdj.getBitvalue() == 1) {
			// The minimum is converted to the line's price unit. Example: lowdj 2 per base unit
			// with hsgx 12 becomes 24 for a big-unit line, and a big-unit minimum is divided by
			// hsgx for other lines.
			if (xsd.getDjdw() == 2) {
				if (product.getLowdjdw() != 2) {
					zdsj = product.getLowdj() * product.getHsgx();
				} else {
					zdsj = product.getLowdj();
				}
			} else {
				if (product.getLowdjdw() == 2) {
					zdsj = product.getLowdj() / product.getHsgx();
				} else {
					zdsj = product.getLowdj();
				}
			}
		}
		return xsd.getDj() >= zdsj ? true : false;
	}

	protected void save() {
		Intent intent = new Intent(this, XSCKActivity.class);
		// getxsd must run first because it sets thmsbs and oldxsd, which the thmsbz branch below
		// reads.
		xsd = getxsd(xsd);
		switch (thmsbz) {
		case 1:
			// Every path through this switch sets the old line's jsdj to 0.
			if (xsd.getDjdw() != oldxsd.getDjdw()) {
				switch (oldxsd.getDjdw()) {
				case 0:
				case 1:
					oldxsd.setJsdj(0);
					break;
				case 2:
					oldxsd.setJsdj(0);
					break;
				}
			} else {
				oldxsd.setJsdj(0);
			}
			xsd.setDt(oldxsd.getDt());
			// With an unchanged total, only the old record is saved, on a background thread, and
			// the screen returns at once without waiting for the save.
			if (thmsbs == 1) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						XSDConn.XsdSave(oldxsd, NoGGYSActivity.this, userpass, variables);
					}
				}).start();
				IntentXSCK(intent);
				break;
			}
			// a changed quantity is saved like a new line
		default:
			// Quantities above 10,000,000 in either unit are rejected before any saving.
			if (xsd.getSl() > 10000000 || xsd.getSl2() > 10000000) {
				Toast.makeText(this, "您的数量过大!请检查!", Toast.LENGTH_SHORT).show();
				return;
			}
			// The minimum price check applies only to ordinary lines (djlx 0) without a promotion.
			if (djlx == 0 && cxply == null) {
				if (!downlow()) {
					Toast.makeText(this, "您的单价低于最低售价!请确认单价", 0).show();
					return;
				}
			}
			// zzd 2 hands the record to ZzdActivity as result 27 without saving it here.
			if (zzd == 2) {
				Intent intent1 = new Intent(this, ZzdActivity.class);
				intent1.putExtra("xsd", xsd);
				setResult(27, intent1);
				finish();
			} else if (variables == 5 && xsd.getKwbh().equals(mrkw) && cxkw == 1) {
				if (Getzmkc(xsd)) {
					dialogCP(zmkc, xsd);
				} else {
					deleteSJ();
					if (XSDConn.XsdSave(
							xsd,
							NoGGYSActivity.this, userpass, variables) > 0) {
						hh++;
						intent = new Intent(this, XSCKActivity.class);
						intent.putExtra("hh", hh);
						intent.putExtra("xsd", xsd);
						setResult(27, intent);
						finish();
					} else {
						Toast.makeText(NoGGYSActivity.this, "保存失败!请重试!",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			else if (cxkw == 1
					&& variables == 0
					&& xsd.getZsl() > Operation.getSum(new double[] {
							Operation.getMultiply(new double[] {
									product.getZmkc2(), product.getHsgx() }),
							product.getZmkc() })) {
				dialogZSL(intent);
			} else {
				// The normal path saves on a background thread and returns immediately through
				// IntentXSCK.
				new Thread(new Runnable() {
					@Override
					public void run() {
						XSDConn.XsdSave(xsd, NoGGYSActivity.this, userpass,
								variables);
					}
				}).start();
				IntentXSCK(intent);
			}
			break;
		}
	}

	protected abstract void openDJ();

	protected void saveXSD() {
		// An all-zero quantity is refused unless dhs.getZerosl() is non-zero, and focus goes back
		// to the entry fields.
		if (dhs.getZerosl() == 0 && xsd.getSl2() == 0 && xsd.getSl() == 0) {
			Toast.makeText(this, "请输入完数据之后按回车键确认数据", Toast.LENGTH_SHORT)
					.show();
			gotoEdit();
			return;
		}
		// An empty amount or a zero price is refused when djts is -1, and confirmed through
		// dialogDJ when djts is 1. Any other djts value, and every gift line, continues.
		if ((noggys_je.getText().toString().equals("") || prices.getPrice() == 0)) {
			if (dhs.getDjts() == -1 && djlx != 1) {
				Toast.makeText(this, "单价不允许为零", Toast.LENGTH_SHORT).show();
				noggys_priceEdit.setText("");
				ViewFocus.Focus(noggys_priceEdit);
				return;
			}
			if (dhs.getDjts() == 1 && djlx != 1) {
				dialogDJ();
				return;
			}
		}
		// In middle-unit mode the typed count is stored as sl1 (negative for variables 2 and 4).
		// The field is then rewritten as count*getHsgx1 after the flag is cleared, so its watcher
		// stores sl in base units. Example: 2 with getHsgx1 6 gives sl1 2 and sl 12.
		if (_isMedium) {
			_isMedium = false;
			switch (variables) {
			case 2:
			case 4:
				xsd.setSl1(-Math.abs(Double.parseDouble(noggys_smallEdit
						.getText()
						.toString()
						.equals("") ? "0"
								: noggys_smallEdit.getText().toString())));
				break;
			default:
				xsd.setSl1(Math.abs(Double.parseDouble(noggys_smallEdit
						.getText()
						.toString()
						.equals("") ? "0"
								: noggys_smallEdit.getText().toString())));
				break;
			}
			noggys_smallEdit.setText((Double
					.parseDouble(noggys_smallEdit.getText().toString()
							.equals("") ? "0" : noggys_smallEdit.getText()
							.toString()) * product.getHsgx1())
					+ "");
		} else {
			xsd.setSl1(0);
		}
		save();
	}

	protected void dialogDJ() {
		// Confirming saves the zero-price line with the same middle-unit conversion as saveXSD but
		// without the sign rule for variables 2 and 4. Choosing the other button clears the price
		// and focuses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("此产品价格为零");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (_isMedium) {
					_isMedium = false;
					xsd.setSl1(Double.parseDouble(noggys_smallEdit.getText()
							.toString()));
					noggys_smallEdit.setText((Double
							.parseDouble(noggys_smallEdit.getText().toString()) * product
							.getHsgx1()) + "");
				}
				save();
			}
		});
		builder.setNegativeButton("修改", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				noggys_priceEdit.setText("");
				ViewFocus.Focus(noggys_priceEdit);
			}
		});
		builder.create().show();
	}

	protected void dialogZSL(final Intent intent) {
		// Only informs the user and closes; the line stays on screen for correction.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("当前数量超过了当前车销库存!请重新录入!");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	protected void notinsert() {
		Toast.makeText(this, "您未输入数据", Toast.LENGTH_SHORT).show();
	}

	protected void IntentXSCK(Intent intent) {
		// xg 0 returns result 27 with the next line number, through the parent activity when this
		// screen is hosted in one. xg 1 returns result 30 with dh, the record and thmsbz. Both
		// cases finish the screen.
		switch (xg) {
		case 0:
			hh++;
			Intent intent1 = new Intent();
			intent1.putExtra("hh", hh);
			intent1.putExtra("xsd", xsd);
			if (getParent() == null) {
				setResult(27, intent1);
			} else {
				getParent().setResult(27, intent1);
			}
			break;
		case 1:
			intent1 = new Intent(this, XSCKActivity.class);
			intent1.putExtra("dh", dh);
			intent1.putExtra("xsd", xsd);
			intent1.putExtra("thmsbz", thmsbz);
			setResult(30, intent1);
			break;
		}
		finish();
	}

	// asks the server for the booked stock of this location; true when it differs from the entered quantity
	private boolean Getzmkc(XSD xsd) {
		List<String> zmkc = null;
		boolean _isZMkc = true;
		if (client != null) {
			IPPost ss = WIFIOrGPRS.getNameOrPort(this, false, 2);
			if (ss != null) {
				SocketCon con = new SocketCon();
				con.setIppost(ss);
				con.setZt(MyApplication.getZt());
				con.setCpbh(xsd.getProduct().getCpbh());
				con.setItem(1);
				con.setPage(xsd.getKwbh().getLbcode());
				con.setOption("dpck");
				con.setScfs(2);
				zmkc = SocketConn.getsocketConn(con, this, true);
			}
		}
		// Without a client, a network address or a usable reply, the check reports no difference,
		// so save proceeds to store. An unparsable number counts as a stock of 0.
		if (zmkc != null && zmkc.size() > 0 && !zmkc.get(0).equals("失败")) {
			double dqzmkc = 0;
			try {
				dqzmkc = Double.parseDouble(zmkc.get(0));
			} catch (NumberFormatException e) {
			}
			double xsdzmkc = xsd.getSl2() * xsd.getProduct().getHsgx()
					+ xsd.getSl();
			if (dqzmkc == xsdzmkc) {
				_isZMkc = false;
			} else {
				this.zmkc = dqzmkc;
				_isZMkc = true;
			}
		} else {
			_isZMkc = false;
		}
		return _isZMkc;
	}

	protected void dialogCP(Double zmkc, XSD xsd) {
		// Lists the entered quantity, the book quantity and the surplus or shortage, each split
		// into big and small units. Example with hsgx 12: book 30 against entered 1 big and 6
		// small (18) gives 12 short, shown as 1 dw2. The dialog cannot be cancelled.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		StringBuilder message = new StringBuilder("与账面库存不同\n");
		double xsdsl2 = xsd.getSl2();
		double xsdsl = xsd.getSl();
		double hsgx = xsd.getProduct().getHsgx();
		message.append("输入数量:")
				.append((xsdsl2 == 0 ? "" : xsdsl2 + xsd.getProduct().getDw2())
						+ (xsdsl == 0 ? "" : xsdsl + xsd.getProduct().getDw()))
				.append("\n");
		if (hsgx == 0) {
			message.append("账面数量:").append(
					zmkc + xsd.getProduct().getDw());
		} else {
			int sl2 = (int) (zmkc / hsgx);
			double sl = zmkc - sl2 * hsgx;
			message.append("账面数量:")
					.append(sl2 == 0 ? "" : sl2 + xsd.getProduct().getDw2())
					.append(sl == 0 ? "" : sl + xsd.getProduct().getDw())
					.append("\n");
		}
		double zmkcs = zmkc - (xsdsl2 * hsgx + xsdsl);
		if (zmkcs < 0) {
			message.append("多货       :");
		} else {
			message.append("少货       :");
		}
		if (hsgx == 0) {
			message.append(Math.abs(zmkcs) + xsd.getProduct().getDw());
		} else {
			int sl2 = (int) (Math.abs(zmkcs) / hsgx);
			double sl = Math.abs(zmkcs) - sl2 * hsgx;
			message.append((sl2 == 0 ? "" : sl2 + xsd.getProduct().getDw2())
					+ (sl == 0 ? "" : sl + xsd.getProduct().getDw()));
		}
		builder.setMessage(message.toString());
		builder.setTitle("提示");
		builder.setCancelable(false);
		// Recheck sets the record to null and keeps the screen open. Confirm saves synchronously,
		// whatever the save returns, and returns result 27 with the next line number.
		builder.setPositiveButton("重核", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				NoGGYSActivity.this.xsd = null;
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleteSJ();
				XSDConn.XsdSave(NoGGYSActivity.this.xsd, NoGGYSActivity.this,
						userpass, variables);
				hh++;
				Intent intent = new Intent(NoGGYSActivity.this,
						XSCKActivity.class);
				intent.putExtra("hh", hh);
				setResult(27, intent);
				finish();
			}
		});
		builder.create().show();
	}

	protected void dialog() {
		// Shown when the product is already on the document. "Modify" loads the stored line
		// through emtyp, and "add" creates a new one. Both then wire the views as onActivity would
		// have.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("此产品已重复");
		builder.setTitle("提示");
		builder.setPositiveButton("修改", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				xsd = xsdservice.findXSD(userpass, dh, product.getUni(), djlx);
				emtyp(xsd);
				Control();
				Listener();
				updateUI();
				gotoEdit();
			}
		});
		builder.setNegativeButton("增加", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				CreateXSD();
				Control();
				Listener();
				updateUI();
				gotoEdit();
			}
		});
		builder.create().show();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent;
		// Result codes: 41 batch quantities, 62 remarks, 12 location, 11 price scheme, 21
		// pass-through of dh and hh, and 57 weighed quantity. Any other code is ignored.
		switch (resultCode) {
		case 41:
			xsd.setPhmx(data.getStringExtra("phmx"));
			// For variables 2 and 4, the batch quantities are stored negated; the shown text uses
			// absolute values.
			switch (variables) {
			case 2:
			case 4:
				xsd.setSl2(-data.getIntExtra("sl2", 0));
				xsd.setSl(-(DoubleORString.getDouble(
						data.getDoubleExtra("sl", 0.0), this, 0)));
				break;
			default:
				xsd.setSl2(data.getIntExtra("sl2", 0));
				xsd.setSl(DoubleORString.getDouble(data
						.getDoubleExtra("sl", 0.0), this, 0));
				break;
			}
			String slxs = (xsd.getSl2() == 0 ? "" : Math.abs(xsd.getSl2())
					+ product.getDw2())
					+ ""
					+ (xsd.getSl() == 0 ? "" : Math.abs(xsd.getSl())
							+ product.getDw());
			noggys_sltext.setText(slxs);
			if (xsd.getSl() == 0) {
				noggys_bigEdit.setText(xsd.getSl2() + "");
			} else {
				noggys_bigEdit.setText(xsd.getSl2() + "");
				noggys_smallEdit.setText(xsd.getSl() + "");
			}
			xsd.setQyph(1);
			ViewFocus.Focus(noggys_result);
			break;
		case 62:
			String bznr = data.getStringExtra("bznr");
			String bznr2 = data.getStringExtra("bznr2");
			String bznr3 = data.getStringExtra("bznr3");
			bznr(bznr, bznr2, bznr3);
			xsd.setCusbh(bznr2);
			xsd.setCuspm(bznr3);
			gotoEdit();
			break;
		case 12:
			kw = (Part) data.getSerializableExtra("location");
			bzkw = new Part("", kw.getLbname(), kw.getLbcode());
			noggys_kwEdit.setText(kw.getLbcode());
			xsd.setKwbh(kw);
			location();
			break;
		case 11:
			// A missing extra gives scheme -1, which is passed on to getPrice. The new scheme also
			// becomes the revert scheme in bzjgfs.
			int jgfsxh = data.getIntExtra("jgfsxh", -1);
			noggys_jgfsEdit.setText(jgfsxh + "");
			prices = getPrice(jgfsxh);
			updatePrice(prices, product.getHsgx());
			xsd.setPrices(prices);
			xsd.setDj(prices.getPrice());
			xsd.setDjdw(prices.getPriceid());
			xsd.setBzsj(prices.getPrice());
			String dw;
			switch (prices.getPriceid()) {
			case 2:
				dw = product.getDw2();
				break;
			case 3:
				dw = product.getDw1();
				break;
			default:
				dw = product.getDw();
				break;
			}
			noggys_djdw.setText(dw);
			noggys_priceEdit.setText(prices.getPrice() + "");
			this.jgfsxh.setJgfsxh(jgfsxh);
			bzjgfs.setJgfsxh(jgfsxh);
			break;
		case 21:
			// The dh and hh chosen on the child screen are passed up as result 21, and this screen
			// closes.
			dh = data.getStringExtra("dh");
			hh = data.getIntExtra("hh", 1);
			intent = new Intent(this, XSCKActivity.class);
			intent.putExtra("dh", dh);
			intent.putExtra("hh", hh);
			setResult(21, intent);
			finish();
			break;
		case 57:
			// After a weighing, the text becomes ph, the subclass converts the weight into thsl,
			// the amount is recomputed and saving starts directly.
			xsd.setPh(data.getStringExtra("qptext"));
			zl = data.getDoubleExtra("zl", 0);
			xsd.setThsl(result_qp_thsl(zl));
			noggys_je.setText(getjinE(xsd.jsMoney(), xsd.getKl()) + "");
			saveXSD();
			break;
		}
	}

	protected void bznr(String bznr, String bznr2, String bznr3) {
		// An empty first remark leaves its space (INVISIBLE), while empty second and third remarks
		// collapse (GONE).
		if (!bznr.trim().equals("")) {
			noggys_bztv.setText(bznr);
			noggys_bztv.setVisibility(View.VISIBLE);
		} else {
			noggys_bztv.setVisibility(View.INVISIBLE);
		}
		if (!bznr2.trim().equals("")) {
			noggys_bztv2.setText(bznr2);
			noggys_bztv2.setVisibility(View.VISIBLE);
		} else {
			noggys_bztv2.setVisibility(View.GONE);
		}
		if (!bznr3.trim().equals("")) {
			noggys_bztv3.setText(bznr3);
			noggys_bztv3.setVisibility(View.VISIBLE);
		} else {
			noggys_bztv3.setVisibility(View.GONE);
		}
	}

	protected void isnotggys() {
		// Quantity text, for example 2 with dw2 followed by 6.0 with dw; zero parts are left out.
		String slxs = (xsd.getSl2() == 0 ? "" : xsd.getSl2()
				+ product.getDw2())
				+ ""
				+ (xsd.getSl() == 0 ? "" : xsd.getSl() + product.getDw());
		noggys_sltext.setText(slxs);
	}

	protected void emtyp(XSD xsd) {
		// Reopens a stored line: reloads the product, rebuilds the scheme, price and reference
		// price from the stored values, and derives djlx from tjp first, then zsp. A promotion
		// document on a non-gift line is reloaded and rechecked through CX.
		_isOpenDJ = false;
		variables = XSCKClass.getVariables(xsd);
		product = setcpzlservice.getprice(userpass.getUni(),
				xsd.getProduct().getUni(), true);
		jgfsxh = new Jgfsxh(Integer.parseInt(xsd.getJgfsxh()));
		prices = new Price(xsd.getDj(), xsd.getDjdw());
		lsprices = new Price(xsd.getBzsj(), xsd.getDjdw());
		updatePrice(prices, product.getHsgx());
		kw = new Part("", "", xsd.getKwbh().getLbcode());
		xsd.setProduct(product);
		xsd.setPrices(prices);
		xsd.setBzsjprices(lsprices);
		xsd.setKwbh(kw);
		xsd.setJgfs(jgfsxh);
		if (!product.getGgmx().equals("") || !product.getYsmx().equals("")) {
			isnotggys();
		}
		djlx = xsd.getTjp() == 1 ? 2 : xsd.getZsp() == 1 ? 1 : 0;
		if (!xsd.getCxdh().equals("") && xsd.getZsp() == 0) {
			_isOpenDJ = true;
			List<CXPLY> cxplys = SetCXXXService.getCxply(xsd.getCxdh(), userpass.getUni(),
					xsd.getProduct().getCpbh(), 1, true);
			// Only the first promotion returned for the document and product is used.
			cxply = cxplys.get(0);
			CX();
		}
		noggys_bigEdit.setText(xsd.getSl2() == 0 ? "" : DoubleORString.getDouble(
				Math.abs(xsd.getSl2()) + "", this, 0));
		// Middle-unit mode is chosen when dw1 exists and sl divides evenly by getHsgx1, including
		// sl 0. Example: sl 12, getHsgx1 6 and price 0.5 show a count of 2 and a price of 3.0.
		if (product.getDw1() != null
				&& !product.getDw1().equals("")
				&& xsd.getSl() % product.getHsgx1() == 0) {
			this._isMedium = true;
			noggys_priceEdit.setText(Operation.getMultiply(new double[] {
					prices.getPrice(), product.getHsgx1() })
					+ "");
			noggys_djdw.setText(product.getDw1());
			noggys_smallEdit.setText(DoubleORString.getDouble(Math.abs(xsd
					.getSl())
					/ product.getHsgx1() + "", this, 0));
			noggys_small_ll.setBackgroundResource(R.color.red);
		} else {
			noggys_priceEdit.setText((prices.getPrice()) + "");
			noggys_djdw.setText(xsd.getDjdw() <= 1 ? xsd.getProduct().getDw()
					: xsd.getProduct().getDw2());
			noggys_smallEdit.setText(xsd.getSl() == 0 ? "" : DoubleORString
					.getDouble(Math.abs(xsd.getSl()) + "", this, 0));
		}
		if (noggys_gysmcEdit != null) {
			noggys_gysmcEdit.setText("【" + product.getKhbh() + "】"
					+ product.getKhmc());
		}
		// The shown amount is je*kl; if formatting throws NumberFormatException, the raw je is
		// shown instead.
		try {
			noggys_je.setText(DoubleORString.getDouble(xsd.getJe()
					* xsd.getKl(), this, 2)
					+ "");
		} catch (NumberFormatException e) {
			noggys_je.setText(xsd.getJe() + "");
		}
		noggys_klEdit.setText(xsd.getKl() + "");
		setFZEdit(xsd);
		emtypCreate(false);
		// The record is assigned last, so the watchers fired by the setText calls above still see
		// the previous xsd.
		this.xsd = xsd;
	}

	protected void setFZEdit(XSD xsd) {
		noggys_fzEdit.setText(xsd.getFzsl());
		if (!product.getGgmx().equals("") || !product.getYsmx().equals("")
				|| mrkw.equals(kw.getLbcode())) {
			String slxs = (xsd.getSl2() == 0 ? "" : xsd.getSl2()
					+ product.getDw2())
					+ ""
					+ (xsd.getSl() == 0 ? "" : xsd.getSl() + product.getDw());
			noggys_sltext.setText(slxs);
		}
	}

	protected void GetUI() {
		// Defaults when extras are missing: hh 1, variables -1, zzd -1, djlx 0, xg 0 and thmsbz 0.
		// The location always comes from MyApplication, not from the intent.
		Intent intent = getIntent();
		product = (Product) intent.getSerializableExtra("product");
		client = (Client) intent.getSerializableExtra("client");
		gyszl = (Gyszl) intent.getSerializableExtra("gyszl");
		userpass = MyApplication.getUserpass();
		jgfsxh = (Jgfsxh) intent.getSerializableExtra("jgfsxh");
		cxply = (CXPLY) intent.getSerializableExtra("cxply");
		zzd = intent.getIntExtra("zzd", -1);
		kw = MyApplication.getKw();
		hh = intent.getIntExtra("hh", 1);
		dh = intent.getStringExtra("dh");
		variables = intent.getIntExtra("variables", -1);
		djlx = intent.getIntExtra("djlx", 0);
		xsd = (XSD) intent.getSerializableExtra("xsd");
		pcdh = intent.getStringExtra("pcdh");
		pcwg = intent.getIntExtra("pcwg", 0);
		drbm = intent.getStringExtra("drbm");
		dcbm = intent.getStringExtra("dcbm");
		ph = intent.getStringExtra("ph");
		xg = getIntent().getIntExtra("xg", 0);
		thmsbz = getIntent().getIntExtra("thmsbz", 0);
		cxms = getIntent().getIntExtra("cxms", 0);
	}

	/**
	 * One instance is attached per field, and onTextChanged dispatches on the field's view id.
	 */
	class EditTextWatcher implements TextWatcher {
		private EditText edittext;

		public EditTextWatcher(EditText edittext) {
			this.edittext = edittext;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Unparsable text, including an empty field, is treated as 0.
			double number = 0;
			try {
				number = Double.parseDouble(edittext.getText().toString());
			} catch (NumberFormatException e) {
			}
			switch (edittext.getId()) {

			case R.id.noggys_priceEdit:
				// Skipped until CreateXSD or emtyp has derived both unit prices.
				if (ljprices == null || djprices == null) {
					break;
				}
				// The price is compared with the matching unit's current value, so text written by
				// code that already equals the price causes no second update. Middle-unit prices
				// (id 3) are derived with getHsgx1.
				if (prices.getPriceid() <= 1) {
					if (number != ljprices.getPrice()) {
						prices.setPrice(number);
						updatePrice(prices, product.getHsgx());
					}
				} else if (prices.getPriceid() == 3) {
					if (number != Operation.getMultiply(new double[] {
							ljprices.getPrice(), product.getHsgx1() })) {
						prices.setPrice(number);
						updatePrice(prices, product.getHsgx1());
					}
				} else {
					if (number != djprices.getPrice()) {
						prices.setPrice(number);
						updatePrice(prices, product.getHsgx());
					}
				}
				switch(djlx){
				case 1:
					noggys_je.setText("0.0");
					break;
				default:
					// A non-zero price recomputes the amount; a zero price returns focus to the
					// price field. Gift lines always show "0.0".
					if(number!=0){
						noggys_je.setText(getjinE(xsd.jsMoney(), xsd.getKl())+"");
					}else{
						ViewFocus.Focus(noggys_priceEdit);
					}
					break;
				}
				isSave();
				break;
			case R.id.noggys_bigEdit:
				// The subclass sl hook converts the typed big quantity before it is stored; the
				// scheme and location are then rechecked for the new total.
				xsd.setSl2(sl(number));
				updateMZhs();
				updateMZPart();
				if (product.getVlsize() != null
						&& !product.getVlsize().equals("")) {
					// vlsize is split on "*" and multiplied out, then scaled by 1e9 into cubic
					// metres. Example: "500*400*300" gives 6e7, so 10 units give 0.6.
					double tj = 1;
					String[] products = product.getVlsize().split("\\*");
					for (int i = 0; i < products.length; i++) {
						tj *= Double.parseDouble(products[i]);
					}
					noggys_tjText.setText(DoubleORString.getDouble(
							(number * tj) / 1000000000, 4)
							+ "/立方米");
				}
				isUpJE(djprices);
				break;
			case R.id.noggys_smallEdit:
				if (_isMedium) {
					// In middle-unit mode the typed count is multiplied by getHsgx1 so that sl is
					// held in base units.
					xsd.setSl(sl(product.getHsgx1() * number));
				} else {
					xsd.setSl(sl(number));
				}
				updateMZhs();
				updateMZPart();
				isUpJE(ljprices);
				break;
			case R.id.noggys_klEdit:
				try {
					xsd.setKl(Double.parseDouble(noggys_klEdit.getText()
							.toString()));
				} catch (NumberFormatException e) {
					xsd.setKl(1);
				}
				noggys_je.setText(getjinE(xsd.jsMoney(), xsd.getKl()) + "");
				isSave();
				break;
			case R.id.noggys_fzEdit:
				xsd.setFzsl(number + "");
				break;
			}

		}

		public void isUpJE(Price price) {
			// With autodw2dw 1 the price field follows the unit just edited, and writing it fires
			// the price watcher, which recomputes the amount. Otherwise only the amount is
			// recomputed here.
			if (autodw2dw == 1) {
				if (_isMedium) {
					if (price.getPriceid() == 3) {
						noggys_priceEdit.setText(price.getPrice() + "");
					} else {
						switch (price.getPriceid()) {
						case 0:
						case 1:
							// Base price times getHsgx1 gives the middle-unit price; a big-unit
							// price is first divided by hsgx. Example: 24 with hsgx 12 and
							// getHsgx1 6 gives 12.
							prices.setPrice(Operation.getMultiply(new double[] {
									price.getPrice(), product.getHsgx1() }));
							prices.setPriceid(3);
							noggys_priceEdit.setText(Operation.getMultiply(new double[] {
									price.getPrice(), product.getHsgx1() })
									+ "");
							break;
						case 2:
							prices.setPrice(Operation.getMultiply(new double[] {
									Operation.getDivide(new double[] {
											price.getPrice(), product.getHsgx() }),
									product.getHsgx1() }));
							prices.setPriceid(3);
							noggys_priceEdit.setText(Operation.getMultiply(new double[] {
									Operation.getDivide(new double[] {
											price.getPrice(), product.getHsgx() }),
									product.getHsgx1() })
									+ "");
							break;
						}
						noggys_djdw.setText(product.getDw1());
					}
				} else {
					prices.setPrice(price.getPrice());
					prices.setPriceid(price.getPriceid());
					noggys_priceEdit.setText(price.getPrice() + "");
					noggys_djdw
							.setText(price.getPriceid() <= 1 ? product.getDw()
									: product.getDw2());
				}
			} else {
				switch(djlx){
				case 1:
					noggys_je.setText("0.0");
					break;
				default:
					if(price.getPrice()!=0){
						noggys_je.setText(getjinE(xsd.jsMoney(), xsd.getKl())+"");
					}else{
						ViewFocus.Focus(noggys_priceEdit);
					}
					break;
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			String content = "";
			switch (edittext.getId()) {
			case R.id.noggys_bigEdit:
				// The stored quantity is passed to Dip2px.lengthFilter along with a 10-character
				// limit; when it reports true, focus stays on the field.
				content = (xsd == null ? "" : xsd.getSl2()) + "";
				break;
			case R.id.noggys_smallEdit:
				content = (xsd == null ? "" : xsd.getSl()) + "";
				break;
			}
			if (Dip2px.lengthFilter(NoGGYSActivity.this, edittext, 10, "您只能输入10位数", content,
					true)) {
				ViewFocus.Focus(edittext);
			}
		}

	}

	class ListOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Opens the history detail only after a history record has been received.
			if (xsls != null) {
				Intent intent = new Intent(NoGGYSActivity.this, XSLSActivity.class);
				intent.putExtra("product", product);
				intent.putExtra("xsls", xsls);
				startActivityForResult(intent, 0);
			}
		}
	}

	class MyHandlerXSLS extends Handler {
		/**
		 * Holds the references it was built with. The prices it writes go to the enclosing
		 * activity's fields instead, because the arguments can be stale by the time the reply
		 * arrives.
		 */
		private boolean _isOpenDJ;
		private Product product;
		private EditText noggys_priceEdit;
		private TextView noggys_jykwkcEdit;
		private ListView noggys_lssjlv;
		private TextView noggys_djdw;
		private Price prices;
		private XSD xsd;
		private Jgfsxh jgfsxh;
		private boolean _isThread;
		private NoGGYSActivity activity;

		public MyHandlerXSLS(Looper looper) {
			super(looper);
		}

		public MyHandlerXSLS(TextView noggys_jykwkcEdit,
				ListView noggys_lssjlv, XSD xsd, Price prices,
				TextView noggys_djdw, EditText noggys_priceEdit,
				Product product, boolean _isOpenDJ, Jgfsxh jgfsxh,
				boolean _isThread, NoGGYSActivity activity) {
			super();
			this.jgfsxh = jgfsxh;
			this._isThread = _isThread;
			this.activity = activity;
			this._isOpenDJ = _isOpenDJ;
			this.product = product;
			this.noggys_priceEdit = noggys_priceEdit;
			this.noggys_djdw = noggys_djdw;
			this.prices = prices;
			this.xsd = xsd;
			this.noggys_lssjlv = noggys_lssjlv;
			this.noggys_jykwkcEdit = noggys_jykwkcEdit;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each message overwrites the static xsls, setting it to null for the failure codes.
			xsls = (XSLS) msg.getData().getSerializable("xsls");
			switch (msg.what) {
			case 0:
				// Only a screen with _isOpenDJ set fills the list; the first row is the last sale,
				// and a second row is added when rq1 is non-empty.
				if (_isOpenDJ && xsls != null) {
					List<HashMap<String, String>> xslsli = new ArrayList<HashMap<String, String>>();
					xslsli.add(getHashMap(product, xsls.getRq(), xsls.getSl(),
							xsls.getDj(), xsls.getDjdw(), xsls
									.getHsgx()));
					if (!xsls.getRq1().equals("")) {
						xslsli.add(getHashMap(product, xsls.getRq1(), xsls
								.getSl1(), xsls.getDj1(), xsls
								.getDjdw(), xsls.getHsgx()));
					}
					// xsls() passes _isThread as false, so in that path the last sale's price and
					// unit are adopted, and only under scheme 0.
					if (_isThread && !xsls.getRq1().equals("")) {
						if (jgfsxh.getJgfsxh() == 0) {
							noggys_djdw
									.setText(xsls.getDjdw() <= 1 ? (product == null ? xsd
											.getProduct().getDw()
											: product.getDw())
											: (product == null ? xsd
													.getProduct().getDw2()
													: product.getDw2()));
							if (NoGGYSActivity.this.prices == null) {
								NoGGYSActivity.this.prices = new Price(xsls.getDj1(), xsd.getDjdw());
							} else {
								NoGGYSActivity.this.prices.setPrice(xsls.getDj1());
								NoGGYSActivity.this.prices.setPriceid(xsd.getDjdw());
							}
							noggys_priceEdit.setText(xsls.getDj1() + "");
						}
					} else {
						if (jgfsxh.getJgfsxh() == 0) {
							noggys_djdw
									.setText(xsls.getDjdw() <= 1 ? (product == null ? xsd
											.getProduct().getDw()
											: product.getDw())
											: (product == null ? xsd
													.getProduct().getDw2()
													: product.getDw2()));
							if (NoGGYSActivity.this.prices == null) {
								NoGGYSActivity.this.prices = new Price(xsls.getDj(), xsls.getDjdw());
							} else {
								NoGGYSActivity.this.prices.setPrice(xsls.getDj());
								NoGGYSActivity.this.prices.setPriceid(xsls.getDjdw());
							}
							noggys_priceEdit.setText(xsls.getDj() + "");
						}
					}
					SimpleAdapter adapter = new SimpleAdapter(activity, xslsli,
							R.layout.noggys_item, new String[] {
									"noggys_item_sj", "noggys_item_sl",
									"noggys_item_dj" }, new int[] {
									R.id.noggys_item_sj, R.id.noggys_item_sl,
									R.id.noggys_item_dj });
					noggys_lssjlv.setAdapter(adapter);
					// The figure shown is the getxxts rate times the days since the last sale (0
					// when the rate is null), rounded and split into units by getLSSJ.
					Double dt = GetPrice.getxxts(xsls);
					double d = GetPrice.getTime(xsls.getRq(), GetTime
							.getDate(0));
					Double jhxl = DoubleORString
							.getDouble(d * (dt == null ? 0 : dt), activity, 2);
					noggys_jykwkcEdit.setText(getLSSJ(product,jhxl, activity));
				}
				break;
			case 1:
				Toast.makeText(activity, "您的网络不正常请检查!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(activity, "未检查到您的客户信息,请检查！",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(activity, "您当前客户未购买过产品", Toast.LENGTH_SHORT)
						.show();
				// With no history, the zero-price fallback runs only after the promotion task has
				// reported no promotion; if that task has not finished yet, it is skipped.
				if (cxhandler != null && !cxhandler.getCX()) {
					updateMZ(true);
				}
				break;
			default:
				break;
			}
			// The dialog is dismissed and focus is reset for every message code.
			if (log != null) {
				log.dismiss();
			}
			gotoEdit();
		}
	}

	private static String getLSSJ(Product product,double jysl, NoGGYSActivity activity) {
		// Splits a base-unit amount into big and small units. Example: 30 with hsgx 12 gives 2 dw2
		// and 6 dw, and hsgx 0 shows the whole amount in dw.
		String s;
		if (product.getHsgx() == 0) {
			s = DoubleORString.getDouble(jysl + "", activity, 0) + ""
					+ product.getDw();
		} else {
			int big = (int) (jysl / product.getHsgx());
			double small = jysl - (big * product.getHsgx());
			s = (big == 0 ? "" : DoubleORString.getDouble(big + "", activity, 0) + ""
					+ product.getDw2())
					+ (small == 0 ? "" : DoubleORString.getDouble(small + "", activity, 0)
							+ "" + product.getDw());
		}
		return s;
	}
}
