/*
 * Runs the counting screen for a purchase-return document. Down drops and rebuilds the local
 * "cgthxsd" table, then a background thread fetches the supplier's return lines through getXSD and
 * readcgth and stores them with savexsd, reporting progress through downhandler. A scanned or
 * typed code is looked up by ins or instm; ysdXSD or findLSJU then shows the expected and already
 * counted quantities for the chosen line. SAVE, saveDJ and savePH price the line and write it to
 * "cgthxsd_db" through update. The fields xsd, product and the base-class flag _isCFYSCP carry the
 * current line between these steps, and Upload later sends the saved rows with their signs
 * flipped.
 */
package com.selnonia.Activity.Acceptance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.selnonia.Activity.BlueToothAcitivity;
import com.selnonia.Activity.R;
import com.selnonia.Activity.extend.activity.YsdActivity;
import com.selnonia.Activity.ph.CGDDGGYSActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.YSDAdapter;
import com.selnonia.adapter.YSDCPAdapter;
import com.selnonia.db.SocketConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Gyszl;
import com.selnonia.model.IPPost;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Part;
import com.selnonia.model.Price;
import com.selnonia.model.SocketCon;
import com.selnonia.model.XSD;
import com.selnonia.model.Zxd;
import com.selnonia.service.CGDDService;
import com.selnonia.service.SetCPZLService;
import com.selnonia.service.SetKHZLService;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.GetItem;
import com.selnonia.utils.GetPrice;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.SCSJ;
import com.selnonia.utils.ViewFocus;
import com.selnonia.utils.WIFIOrGPRS;
import com.bravedex.Operation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 采购退货验货点数
 */
public class CGTHAcceptance extends YsdActivity {
	/**
	 * Resolves a product code to a product in readcgth; it is created in onCreate, so no download
	 * may run before that.
	 */
	private SetCPZLService cpzlservice;
	private String djbzmc;
	private String flmc;
	/**
	 * Price scheme taken from the "priceFA" intent extra; readcgth reads it without a null check.
	 */
	private Jgfsxh jgfsxh;
	/**
	 * Supplier from the "gyszl" intent extra; its khbh is sent to the server by Down and stamped
	 * on every downloaded row.
	 */
	private Gyszl gyszl;
	/**
	 * Candidates from the last lookup; with more than one, viewFocus focuses the product list.
	 */
	private List<XSD> xsds = new ArrayList<XSD>();
	/**
	 * Line being counted; null means nothing is selected, so SAVE shows a toast and isSave returns
	 * true.
	 */
	private XSD xsd;

	@Override
	protected void Down() {
		try {
			// If the drop throws, the catch only recreates the table, so a fresh table exists
			// either way before the download starts.
			CGDDService.drop("cgthxsd");
			CGDDService.CreateDBCGTHXSD();
		} catch (Exception e1) {
			CGDDService.CreateDBCGTHXSD();
		}
		// Tries the download up to 10 times with 50 ms pauses and stops at the first attempt that
		// returns true. option is reset before each try because getXSD sends it as the server
		// command.
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean _isXSD = false;
				for (int i = 0; !_isXSD && i < 10; i++) {
					option = "cgthcp";
					_isXSD = getXSD(gyszl.getKhbh());
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Each getXSD call already posts its own message, so this extra sj=1 message is
				// sent only after all ten attempts have failed.
				if (!_isXSD) {
					Message msg = new Message();
					Bundle b = new Bundle();// 存放数据
					b.putInt("sj", 1);
					msg.setData(b);
					downhandler.sendMessage(msg);
				}
			}
		}).start();
		ysd_dgsrl.setVisibility(View.VISIBLE);
		// Runs on the UI thread right after the thread starts, without waiting for it; any rows
		// already counted for this document prompt a redo question.
		if (CGDDService.getXSDCount(dh, variables, fjbz) > 0) {
			dialogCreate("是否重新退货?");
		}
	}

	@Override
	protected int savexsd(List<XSD> xsds) {
		// getXSD treats a return of 1 as success.
		return CGDDService.transactionXSD(xsds, "cgthxsd");
	}

	@Override
	protected void SAVE() {
		if (xsd != null) {
			// Batch-enabled lines (qyph 1) keep the quantities already set on xsd by saveDJ; other
			// lines take them from the two edit boxes, where an empty box counts as 0.
			if (xsd.getQyph() == 1) {
				if (_isCFYSCP) {
					// For a product counted before, the stored record's totals are added to the
					// new amounts.
					Zxd zxd = CGDDService.find(xsd.getProduct().getUni(), dh, 0);
					xsd.setSl2(Operation.getSum(new double[] { xsd.getSl2(), zxd.getSl2() }));
					xsd.setSl(xsd.getSl() + zxd.getSl());
				} else {
					xsd.setSl2((!xsd.getDjbz().equals("JHHS") ? 0.0 : xsd.getSl2()) + xsd.getSl2());
					xsd.setSl((xsd.getDjbz().equals("JHHS") ? xsd.getSl() : 0.0) + xsd.getSl());
				}
			} else {
				if (_isCFYSCP) {
					Zxd zxd = CGDDService.find(xsd.getProduct().getUni(), dh, 0);
					xsd.setSl2((Double.parseDouble(ysd_dgssl2Edit.getText().toString().equals("") ? "0" : ysd_dgssl2Edit
							.getText().toString())) + zxd.getSl2());
					xsd.setSl((Double.parseDouble(ysd_dgsslEdit.getText().toString().equals("") ? "0" : ysd_dgsslEdit
							.getText().toString())) + zxd.getSl());
				} else {
					// For djbz "JHHS" the typed amount is added to the current value; otherwise it
					// replaces it. Example: JHHS, sl2 2, box 3 gives 5; for "CGTH" it gives 3.
					xsd.setSl2((!xsd.getDjbz().equals("JHHS") ? 0.0 : xsd.getSl2())
							+ (Double.parseDouble(ysd_dgssl2Edit.getText().toString().equals("") ? "0" : ysd_dgssl2Edit
									.getText().toString())));
					xsd.setSl((xsd.getDjbz().equals("JHHS") ? xsd.getSl() : 0.0)
							+ (Double.parseDouble(ysd_dgsslEdit.getText().toString().equals("") ? "0" : ysd_dgsslEdit
									.getText().toString())));
				}
			}
			save(false);
		} else {
			Toast.makeText(this, "请选择产品", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void ins() {
		// Mode 1 lookup: one match goes straight to counting; several show a YSDCPAdapter list
		// whose clicks come back through Cplv_itemClickListener; none clears the inputs and shows
		// a toast.
		List<XSD> newxsds = cgddservice.findCGTH(content, userpass.getUni(), 1, null, variables, null, null, djbz, this);
		if (newxsds.size() > 0) {
			xsds = newxsds;
			if (xsds.size() == 1) {
				// 单产品
				xsd = xsds.get(0);
				product = xsd.getProduct();
				ysdXSD();
			} else if (xsds.size() > 0) {
				// 多产品
				qkEdit();
				cplv.setVisibility(View.VISIBLE);
				adapter = new YSDCPAdapter(xsds, lf, content, variables, true);
				cplv.setAdapter(adapter);
			}
		} else {
			qkEdit();
			Toast.makeText(CGTHAcceptance.this, "未有该产品或者您没有权限", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// gyszl and jgfsxh must be set before any download, because Down and readcgth dereference
		// them without null checks.
		getUI();
		super.onCreate(savedInstanceState);
		button = new String[] { "上传数据", "", "", "打印单据", "单据备注", "已退商品", "", "", "返回主菜单" };
		cpzlservice = new SetCPZLService(this);
		flmc = "采购退货单";
		// Stamped as djbz on each downloaded row; savePH later sets the same value.
		djbzmc = "CGTH";
		ysd_dgs.setText("退货数:");
	}

	private void getUI() {
		jgfsxh = (Jgfsxh) getIntent().getSerializableExtra("priceFA");
		gyszl = (Gyszl) getIntent().getSerializableExtra("gyszl");
	}

	@Override
	protected void YSK() {
		// Opens the Bluetooth screen with this document and the client list for khbh, using
		// request code 0.
		Intent intent = new Intent(this, BlueToothAcitivity.class);
		intent.putExtra("variables", variables);
		intent.putExtra("dh", dh);
		SetKHZLService khzlservice = new SetKHZLService(this, userpass);
		intent.putExtra("client", khzlservice.findList(khbh));
		startActivityForResult(intent, 0);
	}

	@Override
	protected void Cplv_itemClickListener(int position) {
		// The position indexes xsds directly, because the product list adapter is built from that
		// same list.
		xsd = xsds.get(position);
		product = xsd.getProduct();
		updateContent();
		ysdXSD();
	}

	private void ysdXSD() {
		if (cplv.getVisibility() != View.GONE) {
			cplv.setVisibility(View.GONE);
		}
		if (xsd.getQyph() == 1) {
			ysd_sjsll_ggys.setVisibility(View.VISIBLE);
			ysd_sjsll_default.setVisibility(View.GONE);
		} else {
			ysd_sjsll_ggys.setVisibility(View.GONE);
			ysd_sjsll_default.setVisibility(View.VISIBLE);
			// 已点数量
			ysd_sjssl.setText((xsd.getSl2() == 0.0 ? "" : xsd.getSl2() + xsd.getProduct().getDw2())
					+ (xsd.getSl() == 0.0 ? "" : xsd.getSl() + xsd.getProduct().getDw()));

			// 显示换算包装规则
			if (xsd.getProduct().getHsgx() == 0.0) {
				ysd_dgssl2Edit.setVisibility(View.GONE);
				ysd_sjssl2dw.setVisibility(View.GONE);
			} else {
				ysd_dgssl2Edit.setVisibility(View.VISIBLE);
				ysd_sjssl2dw.setVisibility(View.VISIBLE);
				ysd_sjssl2dw.setText(xsd.getProduct().getDw2());
			}
		}
		// 是否重复
		List<XSD> xsds = cgddservice.findCGTH(content, userpass.getUni(), 2, xsd.getUni(), variables, null, dh, djbz,
				this);
		if (xsds.size() > 0) {
			// When the system setting JHHSCFCP is 1 the user is asked first; otherwise the history
			// loads at once.
			if (SyssetService.find("JHHSCFCP", 0L, null, LSXSD.F).getnValue() == 1L) {
				dialogLxjl(xsds);
			} else {
				findLSJU(xsds.get(0));
			}
		} else {
			// The expected return is the total minus wgsl plus thsl; for example 50 - 10 + 5 gives
			// 45.
			double zsl = xsd.getZsl() - xsd.getWgsl() + xsd.getThsl();
			ysd_pm.setVisibility(View.VISIBLE);
			ysd_pm.setText("品名:" + xsd.getProduct().getPm());
			if (xsd.getProduct().getHsgx() == 0.0) {
				ysd_dgs_text.setText(zsl + xsd.getProduct().getDw());
				xsd.setOldsmallsl(zsl);
				xsd.setOldbigsl(0.0);
			} else {
				int sl2 = 0;
				MyApplication application = ((MyApplication) getApplication());
				// Mode 0 shows everything in small units. Mode 1 splits the total into big and
				// small units only when oldbigsl is nonzero. Any other mode leaves the text and
				// the old quantities unchanged.
				switch (MyApplication.getYSDZH()) {
				case 0:
					ysd_dgs_text.setText(zsl + xsd.getProduct().getDw());
					xsd.setOldsmallsl(zsl);
					xsd.setOldbigsl(sl2);
					break;
				case 1:
					if (xsd.getOldbigsl() != 0.0) {
						// The cast truncates: with hsgx 12 and zsl 30, sl2 is 2 and the remainder
						// sl is 6, shown as "2" + dw2 + "6.0" + dw.
						sl2 = (int) (zsl / xsd.getProduct().getHsgx());
						double sl = DoubleORString.getDouble(zsl - (sl2 * xsd.getProduct().getHsgx()), this, 0);
						ysd_dgs_text.setText(sl2 == 0 ? sl + xsd.getProduct().getDw() : sl2 + xsd.getProduct().getDw2()
								+ sl + xsd.getProduct().getDw());
						xsd.setOldsmallsl(sl);
						xsd.setOldbigsl(sl2);
					} else {
						ysd_dgs_text.setText(zsl + xsd.getProduct().getDw());
						xsd.setOldsmallsl(zsl);
						xsd.setOldbigsl(sl2);
					}
					break;
				default:
					break;
				}
			}
			// Marks this as a fresh count, so SAVE does not add stored totals.
			_isCFYSCP = false;
			ysd_sjssldw.setText(xsd.getProduct().getDw());

			AutomaticTM(xsd, true);
			if (xsd.getQyph() == 1) {
				ysd_sjsll_ggys.setVisibility(View.VISIBLE);
				ysd_sjsll_default.setVisibility(View.GONE);
				// 已点数量
				ysd_sjssl.setText((xsd.getSl2() == 0.0 ? "" : xsd.getSl2() + xsd.getProduct().getDw2())
						+ (xsd.getSl() == 0.0 ? "" : xsd.getSl() + xsd.getProduct().getDw()));
			} else {
				ysd_sjsll_ggys.setVisibility(View.GONE);
				ysd_sjsll_default.setVisibility(View.VISIBLE);
				// 显示换算包装规则
				ysd_sjssl2dw.setText(xsd.getProduct().getDw2());
				ysd_sjssldw.setText(xsd.getProduct().getDw());
			}
			// In auto-scan mode the next scan goes to the number box.
			if (LSXSD.ZDSM == 1) {
				ViewFocus.Focus(ysd_numberEdit);
			}
		}
	}

	/**
	 * In auto-scan mode with a batch number ph, finds the product barcode matching the scanned
	 * content and counts one unit. Quantities are read from the argument but written to the field.
	 * When no barcode matches, the argument becomes the current line and focus moves to the right
	 * input.
	 */
	private void AutomaticTM(XSD xsd, boolean _isSave) {
		boolean _isCreate = false;
		if (LSXSD.ZDSM == 1 && !ph.equals("")) {
			String[] tm = xsd.getProduct().getTm().split(",");
			for (int i = 0; i < tm.length; i++) {
				// Matches an exact barcode, or one where the content appears after the first
				// character; for example, barcode "D123" with content "123" gives lastIndexOf 1.
				if (tm[i].lastIndexOf(content) > 0 || tm[i].equals(content)) {
					// The prefix picks the unit. "D" counts one big unit; "M" counts hsgx small
					// units (12 when hsgx is 12); any other prefix counts one small unit. JHHS
					// lines add to the current amount, and other lines replace it.
					if (tm[i].substring(0, 1).equals("D")) {
						this.xsd.setSl2((xsd.getDjbz().equals("JHHS") ? 1.0 + xsd.getSl2() : 1.0));
						this.xsd.setSl(!xsd.getDjbz().equals("JHHS") ? 0.0 : xsd.getSl());
					} else if (tm[i].substring(0, 1).equals("M")) {
						this.xsd.setSl2(!xsd.getDjbz().equals("JHHS") ? 0.0 : xsd.getSl2());
						this.xsd.setSl(!xsd.getDjbz().equals("JHHS") ? 1.0 * xsd.getProduct().getHsgx() : xsd.getSl()
								+ xsd.getProduct().getHsgx());
					} else {
						this.xsd.setSl2(!xsd.getDjbz().equals("JHHS") ? 0.0 : xsd.getSl2());
						this.xsd.setSl((xsd.getDjbz().equals("JHHS") ? 1.0 + xsd.getSl() : 1.0));
					}
					save(_isSave);

					savePH(ph + "| |" + this.xsd.getSl2() + "p" + this.xsd.getSl(), true);
					_isCreate = true;
					break;
				}
			}
		} else if (LSXSD.ZDSM == 1
				&& (product.getQyph() == 1 || !product.getGgmx().equals("") || !product.getYsmx().equals(""))) {
			// zdsm can be reset at once because openggys has already copied it into the intent,
			// and startActivityForResult does not wait for the result.
			zdsm = 1;
			openggys();
			zdsm = 0;
		}
		if (!_isCreate) {
			this.xsd = xsd;
			// With no conversion factor only the small-unit box is used; batch lines focus the
			// batch button instead.
			if (xsd.getQyph() == 0) {
				if (xsd.getProduct().getHsgx() == 0.0) {
					ysd_dgssl2Edit.setVisibility(View.GONE);
					ViewFocus.Focus(ysd_dgsslEdit);
				} else {
					ysd_dgssl2Edit.setVisibility(View.VISIBLE);
					ViewFocus.Focus(ysd_dgssl2Edit);
				}
			} else {
				ViewFocus.Focus(ysd_sjsslbtn);
			}
		}
	}

	@Override
	protected void Lv_itemClickListener(int position) {
		XSD xsd = (XSD) ysdadapter.getItem(position);
		this.xsd = xsd;
		product = xsd.getProduct();
		// Clears the history totals, which findLSJU recomputes when the product was counted
		// before.
		zxdsl2 = 0.0;
		zxdsl = 0.0;
		ysdXSD();
	}

	@Override
	protected void getQH() {
		GestLv(null, userpass.getUni(), 6, null);
	}

	@Override
	protected void getDH() {
		GestLv(null, userpass.getUni(), 5, null);
	}

	@Override
	protected void getZC() {
		GestLv(null, userpass.getUni(), 4, null);
	}

	@Override
	protected void saveDJ(final boolean _isSave) {
		// A batch number missing from the line's phmx triggers a confirmation before saving.
		if (xsd.getPhmx().indexOf(ph) == -1) {
			dialogCreate2(_isSave);
		} else {
			savePH(_isSave);
		}
	}

	protected void dialogCreate2(final boolean _isSave) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否重新拣货该产品!");
		builder.setTitle("当前扫描产品不属于本单批号产品");
		builder.setCancelable(false);
		// The positive button "确定" only closes the dialog without saving; the negative button "取消"
		// goes on to save.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				savePH(_isSave);
			}
		});
		builder.create().show();
	}

	private void savePH(boolean _isSave) {
		double je = 0.0;
		xsd.setDh(dhs);
		// djdw 0 or 1 prices per small unit: hsgx 12, sl2 2, sl 6 and dj 3 give (24 + 6) × 3 = 90.
		// djdw 2 prices per big unit: dj 36 gives (2 + 0.5) × 36 = 90. Any other djdw leaves je at
		// 0.
		switch (xsd.getDjdw()) {
		case 0:
		case 1:
			je = (xsd.getSl2() * xsd.getProduct().getHsgx() + xsd.getSl()) * xsd.getDj();
			break;
		case 2:
			je = (xsd.getSl2() + xsd.getSl() / xsd.getProduct().getHsgx()) * xsd.getDj();
			break;
		default:
			break;
		}
		xsd.setJe(DoubleORString.getDouble(je, this, 2));
		xsd.setDt(GetTime.getDate(2));
		// Only a fresh line takes the next row number; a re-counted line keeps its own.
		if (!_isCFYSCP) {
			xsd.setHh(shdhhh);
		}
		xsd.setFlmc("采购退货单");
		xsd.setZdr(userpass.getUsername());
		xsd.setDjbz("CGTH");
		xsd.setDdbh(dh);
		xsd.setHsr(ygzl == null ? userpass.getUsername() : ygzl.getXm());
		// Compares the counted quantity with the expected one, both in small units. With an
		// expected 2 big and 6 small at hsgx 12 (30) and a count of 3 big (36), the dialog opens.
		if (xsd.getOldbigsl() * xsd.getProduct().getHsgx() + xsd.getOldsmallsl() < xsd.getSl2()
				* xsd.getProduct().getHsgx() + xsd.getSl()) {
			dialogReturnTH();
		} else {
			update(xsd);
		}
	}

	private void dialogReturnTH() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("已经超过退货数是否保存？");
		builder.setTitle("提示");
		builder.setCancelable(false);
		// "修改" subtracts the typed box values, undoing what SAVE added, and saves nothing; "保存"
		// saves the over-count anyway.
		builder.setPositiveButton("修改", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				xsd.setSl2(xsd.getSl2()
						- (Double.parseDouble(ysd_dgssl2Edit.getText().toString().equals("") ? "0" : ysd_dgssl2Edit
								.getText().toString())));
				xsd.setSl(xsd.getSl()
						- (Double.parseDouble(ysd_dgsslEdit.getText().toString().equals("") ? "0" : ysd_dgsslEdit
								.getText().toString())));
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("保存", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				update(xsd);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected XSD update(XSD xsd) {
		// Tries an update by uni first, and inserts only if no row changed. Only an insert
		// advances the row counter shdhhh; if both fail, nothing is shown.
		if (CGDDService.updateOld(xsd, true, "cgthxsd_db", "uni = ?") > 0) {
			Toast.makeText(CGTHAcceptance.this, "保存成功", Toast.LENGTH_SHORT).show();
			ysd_shdh_text.setText(shdhhh + "");
			GestLv(xsd);
		} else if (CGDDService.insert(xsd, true, "cgthxsd_db") > 0) {
			Toast.makeText(CGTHAcceptance.this, "保存成功", Toast.LENGTH_SHORT).show();
			shdhhh += 1;
			ysd_shdh_text.setText(shdhhh + "");
			GestLv(xsd);
		}
		return xsd;
	}

	/**
	 * Shows the list with only the saved line, then clears the inputs. qkEditqb also sets the
	 * field xsd to null.
	 */
	private void GestLv(XSD xsd) {
		ysdadapter = new YSDAdapter(xsd, lf, this, variables);
		ysdlv.setVisibility(View.VISIBLE);
		ysdlv.setAdapter(ysdadapter);
		ViewFocus.Focus(ysd_numberEdit);
		cplv.setVisibility(View.GONE);
		qkEditqb();
		qkEdit();
	}

	@Override
	protected void GestLv(String content, String uni, int count, String cpbh) {
		cplv.setVisibility(View.GONE);
		ysdlv.setVisibility(View.VISIBLE);
		// Every call queries mode 13 for this document dh; count and cpbh are not used here, so
		// getQH, getDH and getZC all produce the same list.
		List<XSD> xsds = cgddservice.findCGTH(content, uni, 13, null, variables, null, dh, djbz, this);
		ysdadapter = new YSDAdapter(xsds, lf, this, variables);
		ysdlv.setAdapter(ysdadapter);
	}

	@Override
	protected void delete() {
		// Removes every counted row and batch record for document dh.
		CGDDService.delete("cgthxsd_db", "ddbh = ?", new String[] { dh });
		CGDDService.deleteph(dh);
	}

	@Override
	protected int Upload(IPPost port) {
		int result = 0;
		List<XSD> xsds = cgddservice.findCGTH(null, userpass.getUni(), 3, null, variables, null, dh, djbz, this);
		// Flips the sign of the quantities and amounts on each row; batch lines get their batch
		// details from getPH, and other lines get an empty string.
		for (XSD xsd : xsds) {
			xsd.setSl2(-xsd.getSl2());
			xsd.setSl(-xsd.getSl());
			xsd.setZje(-xsd.getZje());
			xsd.setJe(-xsd.getJe());
			if (xsd.getQyph() == 1) {
				xsd.setPhmx(getPH(dh, xsd.getProduct().getCpbh()));
			} else {
				xsd.setPhmx("");
			}
		}
		// Returns 1 only when SCSJ.getXSD reports 1.
		if (SCSJ.getXSD(port, MyApplication.getZt(), xsds, this, variables, 4, zxdpxxh, nm, LSXSD.F) == 1) {
			result = 1;
		}

		return result;
	}

	/**
	 * 从服务器下载退货产品数据
	 * 
	 * @param dh
	 * @return
	 */
	@Override
	protected boolean getXSD(String dh) {
		// dh here is the supplier code sent as khbh. Codes sent to downhandler: 3 means saved, 4
		// means the server had no data, 1 means failure.
		boolean _isResut = true;
		// 临时销售单集合
		List<XSD> xsds = new ArrayList<XSD>();
		Message msg = new Message();
		Bundle b = new Bundle();
		try {
			IPPost port = WIFIOrGPRS.getNameOrPort(this, false, 2);
			if (port != null) {
				SocketCon con = new SocketCon();
				con.setIppost(port);
				// 用户名
				con.setUsername(userpass.getUni());
				// 帐套
				con.setZt(MyApplication.getZt());
				// 客户编号
				con.setKhbh(dh);
				// 操作命令
				con.setOption(option);
				con.setIphone(LSXSD.XZPARTCODE + "");
				con.setScfs(2);

				List<String> ll = SocketConn.getsocketConn(con, this, true);
				// The server marks the first entry "失败" for failure or "无数据" for no data.
				if (ll.size() > 0 && !ll.get(0).equals("失败") && !ll.get(0).equals("无数据")) {
					// The new document number is set before readcgth runs, because readcgth stamps
					// dh on each row.
					this.dh = GetItem.getDH(variables, this);
					for (int i = 0, k = ll.size(); i < k; i++) {
						String string = ll.get(i);
						if (!string.equals("")) {
							// Row numbers start at 1; rows whose product code is not found locally
							// are dropped.
							XSD row = readcgth(new JSONObject(string), i + 1);
							if (row.getProduct() != null) {
								xsds.add(row);
							}
						}
					}
					if (savexsd(xsds) == 1) {
						b.putInt("sj", 3);
						khbh = xsds.get(0).getKhbh().trim();
					} else {
						// A failed save returns false, so Down retries, but no sj value is put in
						// the message.
						_isResut = false;
					}
				} else {
					if (ll.size() > 0 && ll.get(0).equals("无数据")) {
						b.putInt("sj", 4);
						// No data still counts as success, so Down stops retrying.
						_isResut = true;
					} else {
						b.putInt("sj", 1);
						_isResut = false;
					}
				}
			} else {
				// With no connection the result stays true, so Down does not retry.
				b.putInt("sj", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		msg.setData(b);
		downhandler.sendMessage(msg);
		return _isResut;
	}

	private XSD readcgth(JSONObject item, int hh) throws JSONException {
		XSD xsd = new XSD();
		xsd.setDh(dh);
		xsd.setUni(GetItem.getUni());
		xsd.setBb("RMB");
		xsd.setProduct(cpzlservice.find(userpass.getUni(), "cpbh = ?", new String[] { item.getString("cpbh") }));
		xsd.setKwbh(new Part("", "", item.getString("kwbh")));
		xsd.setKl(1.0);
		// zmkc is split into big and small units: hsgx 12 and 30 give sl2 2 and sl 6. Without a
		// product or a conversion factor, all of it goes to sl.
		double zsl = item.getDouble("zmkc");
		if (xsd.getProduct() == null || xsd.getProduct().getHsgx() == 0) {
			xsd.setSl(zsl);
		} else {
			xsd.setSl2((int) (zsl / xsd.getProduct().getHsgx()));
			xsd.setSl(zsl - (xsd.getSl2() * xsd.getProduct().getHsgx()));
		}
		xsd.setZdr(userpass.getUsername());
		xsd.setRq(GetTime.getDate(0));
		xsd.setDt(GetTime.getDate(2));
		xsd.setJgfs(jgfsxh);
		xsd.setJgfsxh((jgfsxh.getJgfsxh()) + "");
		xsd.setKhbh(gyszl.getKhbh());
		xsd.setFlmc(flmc);
		xsd.setDjbz(djbzmc);
		xsd.setHh(hh);
		xsd.setZsl(zsl);
		xsd.setPartcode(LSXSD.XZPARTCODE + "");
		// Returns without a price when the product is missing; getXSD then drops the row.
		if (xsd.getProduct() == null) {
			return xsd;
		}
		Price p = GetPrice.getprice(xsd.getProduct(), jgfsxh.getJgfsxh(), xsd.getProduct().getCpbh(), khbh,
				this, LSXSD.F);
		// priceid below 2 is a small-unit price used as is. Otherwise the price is per big unit
		// and lj is price / hsgx: 36 at hsgx 12 gives 3, and with zsl 30 je is 90.
		if (p.getPriceid() < 2) {
			xsd.setLj(p.getPrice());
			xsd.setDjdw(p.getPriceid());
			xsd.setDj(p.getPrice());
			xsd.setBzsj(p.getPrice());
		} else {
			xsd.setLj(DoubleORString.getDouble(p.getPrice() / xsd.getProduct().getHsgx(), this, 2));
			xsd.setDj(p.getPrice());
			xsd.setDjdw(p.getPriceid());
			xsd.setBzsj(p.getPrice());
		}
		xsd.setJe((DoubleORString.getDouble(xsd.getLj() * zsl, this, 2)));
		return xsd;
	}

	@Override
	protected void openggys() {
		// Opens the spec/color screen with djbz code 3, the current batch and the auto-scan flag,
		// using request code 0.
		Intent intent = new Intent(this, CGDDGGYSActivity.class);
		intent.putExtra("product", xsd.getProduct());
		intent.putExtra("xsd", xsd);
		intent.putExtra("dh", dh);
		intent.putExtra("djbz", 3);
		intent.putExtra("ph", ph);
		intent.putExtra("zdsm", zdsm);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void viewFocus() {
		// Several candidates focus the product list; otherwise the big-unit box gets focus when
		// shown, else the small-unit box.
		if (xsds != null && xsds.size() > 1) {
			ViewFocus.Focus(cplv);
		} else if (ysd_dgssl2Edit.getVisibility() == View.GONE || ysd_dgssl2Edit.getVisibility() == View.INVISIBLE) {
			ViewFocus.Focus(ysd_dgsslEdit);
		} else {
			ViewFocus.Focus(ysd_dgssl2Edit);
		}
	}

	@Override
	protected boolean isSave() {
		// True when no line is selected or both quantities are zero.
		return xsd == null || (xsd.getSl2() == 0.0 && xsd.getSl() == 0.0);
	}

	@Override
	protected void qkEditqb() {
		super.qkEditqb();
		// Also drops the current line, so the next SAVE needs a new selection.
		xsd = null;
	}

	/**
	 * 验收点数再次扫描后获取验货历史
	 * 
	 * @param xsd
	 */
	private void findLSJU(XSD xsd) {
		zxdsl2 = 0.0;
		zxdsl = 0.0;
		// Sums every earlier count record for this product and document into zxdsl2 and zxdsl, and
		// lists each one with its number and quantity.
		zsds = cgddservice.findzxd(xsd.getProduct().getUni(), dh);
		if (zsds.size() > 0) {
			list.clear();
			ysd_sjsll.setVisibility(View.VISIBLE);
			for (Zxd zxd : zsds) {
				zxdsl2 += zxd.getSl2();
				zxdsl += zxd.getSl();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ysd_sjs_item_xh", zxd.getXh());
				map.put("ysd_sjs_item_sl", (zxd.getSl2() == 0.0 ? "" : (zxd.getSl2() + xsd.getProduct().getDw2()))
						+ (zxd.getSl() == 0.0 ? "" : (zxd.getSl() + xsd.getProduct().getDw())));
				list.add(map);
			}
			simpleadapter = new SimpleAdapter(CGTHAcceptance.this, list, R.layout.ysd_sjs_item, new String[] {
					"ysd_sjs_item_xh", "ysd_sjs_item_sl" }, new int[] { R.id.ysd_sjs_item_xh, R.id.ysd_sjs_item_sl });
			ysd_sjslv.setVisibility(View.VISIBLE);
			ysd_sjslv.setAdapter(simpleadapter);
			ysd_sjstext.setText((zxdsl2 == 0.0 ? "" : (zxdsl2 + xsd.getProduct().getDw2()))
					+ (zxdsl == 0.0 ? "" : (zxdsl + xsd.getProduct().getDw())));
		}
		ysd_pm.setVisibility(View.VISIBLE);
		ysd_pm.setText("品名:" + xsd.getProduct().getPm());
		Double zsl = xsd.getZsl() - xsd.getWgsl() + xsd.getThsl();
		if (xsd.getProduct().getHsgx() == 0.0) {
			ysd_dgs_text.setText(zsl + xsd.getProduct().getDw());
			xsd.setOldsmallsl(zsl);
			xsd.setOldbigsl(0.0);
		} else {
			int sl2 = 0;
			MyApplication application = ((MyApplication) getApplication());
			switch (MyApplication.getYSDZH()) {
			case 0:
				ysd_dgs_text.setText(zsl + xsd.getProduct().getDw());
				xsd.setOldsmallsl(zsl);
				xsd.setOldbigsl(sl2);
				break;
			case 1:
				if (xsd.getOldbigsl() != 0.0) {
					sl2 = (int) (zsl / (xsd.getProduct().getHsgx()));
					double sl = DoubleORString.getDouble(zsl - (sl2 * xsd.getProduct().getHsgx()), this, 0);
					ysd_dgs_text.setText(sl2 == 0 ? sl + xsd.getProduct().getDw() : sl2 + xsd.getProduct().getDw2()
							+ sl + xsd.getProduct().getDw());
					xsd.setOldsmallsl(sl);
					xsd.setOldbigsl(sl2);
				} else {
					ysd_dgs_text.setText(zsl + xsd.getProduct().getDw());
					xsd.setOldsmallsl(zsl);
					xsd.setOldbigsl(sl2);
				}
				break;
			default:
				break;
			}
		}
		// Overwrites the expected-quantity text set above with the oldbigsl/oldsmallsl form,
		// whatever the display mode.
		ysd_dgs_text.setText((xsd.getOldbigsl() == 0.0 ? "" : (xsd.getOldbigsl() + xsd.getProduct().getDw2()))
				+ xsd.getOldsmallsl() + xsd.getProduct().getDw());
		ysd_shdh_text.setText(xsd.getHh() + "");
		// Makes SAVE add the stored totals to the new entry.
		_isCFYSCP = true;
		if (xsd.getProduct().getHsgx() == 0.0) {
			// INVISIBLE keeps the box's layout space; viewFocus treats it as hidden just like
			// GONE.
			ysd_dgssl2Edit.setVisibility(View.INVISIBLE);
		} else {
			ysd_dgssl2Edit.setVisibility(View.VISIBLE);
		}
		// Uses the field product, which every caller sets before reaching this point.
		ysd_sjssl2dw.setText(product.getDw2());
		ysd_sjssldw.setText(product.getDw());

		AutomaticTM(xsd, true);
		if (xsd.getQyph() == 1) {
			ysd_sjsll_ggys.setVisibility(View.VISIBLE);
			ysd_sjsll_default.setVisibility(View.GONE);
			// 已点数量
			ysd_sjssl.setText((xsd.getSl2() == 0.0 ? "" : (xsd.getSl2() + xsd.getProduct().getDw2()))
					+ (xsd.getSl() == 0.0 ? "" : (xsd.getSl() + xsd.getProduct().getDw())));
		} else {
			ysd_sjsll_ggys.setVisibility(View.GONE);
			ysd_sjsll_default.setVisibility(View.VISIBLE);
			// 显示换算包装规则
			ysd_sjssl2dw.setText(xsd.getProduct().getDw2());
			ysd_sjssldw.setText(xsd.getProduct().getDw());
		}
	}

	/**
	 * 商品已核数时询问是否继续
	 * 
	 * @param xsds
	 */
	private void dialogLxjl(final List<XSD> xsds) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("此次查询商品已核数是否继续");
		builder.setTitle("提示");
		builder.setCancelable(false);
		// The positive button "取消" only closes the dialog; the negative button "继续" loads the
		// history of the first match.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("继续", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				findLSJU(xsds.get(0));
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected String saveDJ(String phmx, double sl2, double sl) {
		if (xsd == null) {
			// With no line selected, the line comes from the list adapter.
			this.xsd = (XSD) ysdadapter.getObject();
			product = xsd.getProduct();
		}
		xsd.setPhmx(phmx);
		xsd.setSl2(sl2);
		xsd.setSl(sl);
		// Marks the line batch-enabled, saves it and records the batch. The returned text drops
		// zero parts: sl2 2 and sl 6 give "2.0" + dw2 + "6.0" + dw, and both zero give "".
		xsd.setQyph(1);
		save(false);
		savePH(phmx, false);
		return (xsd.getSl2() == 0.0 ? "" : (xsd.getSl2() + product.getDw2()))
				+ (xsd.getSl() == 0.0 ? "" : (xsd.getSl() + product.getDw()));
	}

	@Override
	protected void phZdsm() {
		// Reruns automatic barcode counting on the current line.
		AutomaticTM(xsd, true);
	}

	@Override
	protected void instm() {
		// Works like ins but uses a barcode lookup limited to document dh, and builds the list
		// adapter with 8 in place of variables.
		List<XSD> newxsds = cgddservice.findxsdtm(content, userpass.getUni(), dh, this);
		if (newxsds.size() > 0) {
			xsds = newxsds;
			if (xsds.size() == 1) {
				// 单产品
				xsd = xsds.get(0);
				product = xsd.getProduct();
				updateContent();
				ysdXSD();
			} else if (xsds.size() > 0) {
				// 多产品
				qkEdit();
				cplv.setVisibility(View.VISIBLE);
				adapter = new YSDCPAdapter(xsds, lf, content, 8, true);
				cplv.setAdapter(adapter);
			}
		} else {
			qkEdit();
			Toast.makeText(CGTHAcceptance.this, "未有该产品或者您没有权限", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Bluetooth results are ignored on this screen.
	 */
	@Override
	protected void getBlueTooth(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void sjslvItemClickListener(int position) {
	}
}
