/*
 * Runs an acceptance screen for immediate-delivery returns on top of YsdActivity. It looks up XSD
 * records through cgddservice.findJSJT, or findxsdtm for scanned codes, and lets the user pick
 * one. It shows that record's quantities and saves the entered return amounts in the local
 * "jsjtxsd_db" table. Every selection path sets the shared xsd and product fields and then calls
 * ysdXSD, which either reloads earlier entries through findLSJU or fills the screen itself; both
 * paths end in AutomaticTM. savePH prices and stamps the record before update inserts or replaces
 * it. Upload reloads the stored records, makes their quantities and amounts negative and posts
 * them through SCSJ.getXSD.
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
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.IPPost;
import com.selnonia.model.XSD;
import com.selnonia.model.Zxd;
import com.selnonia.service.CGDDService;
import com.selnonia.service.SetKHZLService;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.SCSJ;
import com.selnonia.utils.ViewFocus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 即送即退验收
 */
public class JSJTAcceptance extends YsdActivity {
	/**
	 * Latest multi-result lookup from ins or instm; Cplv_itemClickListener indexes it by list
	 * position, so it must stay in step with the list bound to cplv.
	 */
	private List<XSD> xsds = new ArrayList<XSD>();// 对象集合
	/**
	 * Currently selected record, read and changed by most methods; null means nothing is selected,
	 * which SAVE, isSave and saveDJ check, and qkEditqb resets it to null.
	 */
	private XSD xsd;

	@Override
	protected void Down() {
		// The table is dropped and then recreated; if the drop throws, creation is still attempted
		// in the catch, so later steps find the table either way.
		try {
			CGDDService.drop("jsjtxsd");
			CGDDService.CreateDBJSTHXSD();
		} catch (Exception e) {
			CGDDService.CreateDBJSTHXSD();
		}
		// Retries getXSD(dh) on a background thread up to 10 times, 50 ms apart, resetting option
		// to "jsjtcp" before each try; only if all ten fail is a message with sj = 1 posted to
		// downhandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean _isXSD = false;
				int i = 0;
				while (!_isXSD && i < 10) {
					option = "jsjtcp";
					_isXSD = getXSD(dh);
					i++;
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (!_isXSD) {
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putInt("sj", 1);// 存入数据
					msg.setData(b);
					downhandler.sendMessage(msg);
				}
			}
		}).start();
		ysd_dgsrl.setVisibility(View.VISIBLE);
		// If records already exist for this dh, the user is asked whether to run the return again.
		if (CGDDService.getXSDCount(dh, variables, fjbz) > 0) {
			dialogCreate("是否重新退货?");
		}
	}

	@Override
	protected int savexsd(List<XSD> xsds) {
		// The whole list is written into "jsjtxsd" by one transactionXSD call, and its count is
		// passed back unchanged.
		return CGDDService.transactionXSD(xsds, "jsjtxsd");
	}

	@Override
	protected void SAVE() {
		// Sets xsd quantities before save(false). Without batch tracking the two edit fields are
		// parsed, and empty text counts as "0". When _isCFYSCP is set by findLSJU, the Zxd totals
		// for this product and dh are added. Otherwise the old value is kept only for djbz "JHHS".
		// Example: sl 2, field "3", djbz "JHHS" gives 5; any other djbz gives 3.
		if (xsd != null) {
			if (xsd.getQyph() == 1) {
				if (_isCFYSCP) {
					Zxd zxd = CGDDService.find(xsd.getProduct().getUni(), dh, 0);
					xsd.setSl2(xsd.getSl2() + zxd.getSl2());
					xsd.setSl(xsd.getSl() + zxd.getSl());
				} else {
					xsd.setSl2((xsd.getDjbz().equals("JHHS") ? xsd.getSl2() : 0) + xsd.getSl2());
					xsd.setSl((xsd.getDjbz().equals("JHHS") ? xsd.getSl() : 0) + xsd.getSl());
				}
			} else {
				if (_isCFYSCP) {
					Zxd zxd = CGDDService.find(xsd.getProduct().getUni(), dh, 0);
					xsd.setSl2(zxd.getSl2()
							+ Double.parseDouble(ysd_dgssl2Edit.getText().toString().equals("") ? "0" : ysd_dgssl2Edit.getText().toString()));
					xsd.setSl(zxd.getSl() + Double.parseDouble(ysd_dgsslEdit.getText().toString().equals("") ? "0" : ysd_dgsslEdit.getText().toString()));
				} else {
					xsd.setSl2((xsd.getDjbz().equals("JHHS") ? xsd.getSl2() : 0)
							+ Double.parseDouble(ysd_dgssl2Edit.getText().toString().equals("") ? "0" : ysd_dgssl2Edit.getText().toString()));
					xsd.setSl((xsd.getDjbz().equals("JHHS") ? xsd.getSl() : 0)
							+ Double.parseDouble(ysd_dgsslEdit.getText().toString().equals("") ? "0" : ysd_dgsslEdit.getText().toString()));
				}
			}
			save(false);
		} else {
			Toast.makeText(this, "请选择产品", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void ins() {
		// Mode 1 lookup by the entered content. One match selects it at once, several open the
		// picker list, and none clears the fields and shows a toast.
		List<XSD> newxsds = cgddservice.findJSJT(content, userpass.getUni(), 1, null, variables, null, null, djbz, this);
		if (newxsds.size() > 0) {
			xsds = newxsds;
			if (xsds.size() == 1) {
				xsd = xsds.get(0);
				product = xsd.getProduct();
				ysdXSD();
			} else if (xsds.size() > 0) {
				qkEdit();
				cplv.setVisibility(View.VISIBLE);
				adapter = new YSDCPAdapter(xsds, lf, content, variables, true);
				cplv.setAdapter(adapter);
				ViewFocus.Focus(cplv);
			}
		} else {
			qkEdit();
			Toast.makeText(this, "未有该产品或者您没有权限", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		button = new String[] { "上传数据", "整单退货", "", "打印单据", "单据备注", "已退商品", "", "", "返回主菜单" };
		ysd_dgs.setText("购买数:");
		ysd_sjssl2.setText("退货数:");
	}

	@Override
	protected void getFY() {
		// This menu action asks for a whole-order return instead of paging.
		dialogZdth("是否整单退货?");
	}

	protected void dialogZdth(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setCancelable(false);
		// The positive button only dismisses; the whole-order return runs from the negative
		// button.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ZDTH();
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 整单退货
	 */
	protected void ZDTH() {
		// Empty content with mode 1 fetches every record for the user. Each one is put into
		// this.xsd in turn because savePH works on that field. An over-limit record opens a dialog
		// that does not block, so the loop goes on.
		List<XSD> newxsds = cgddservice.findJSJT("", userpass.getUni(), 1, null, variables, null, null, djbz, this);
		for (XSD xsd : newxsds) {
			this.xsd = xsd;
			savePH(false);
		}
		dialog();
	}

	@Override
	protected void YSK() {
		// Opens BlueToothAcitivity with variables, dh and the client list for khbh; getBlueTooth
		// is empty, so the returned result is not handled here.
		Intent intent = new Intent(this, BlueToothAcitivity.class);
		intent.putExtra("variables", variables);
		intent.putExtra("dh", dh);
		SetKHZLService khzlservice = new SetKHZLService(this, userpass);
		intent.putExtra("client", khzlservice.findList(khbh));
		startActivityForResult(intent, 0);
	}

	@Override
	protected void Cplv_itemClickListener(int position) {
		xsd = xsds.get(position);
		product = xsd.getProduct();
		updateContent();
		ysdXSD();
	}

	/**
	 * Hides the picker and shows the batch panel or the default panel by qyph. The shown quantity
	 * leaves out zero parts: sl2 2 and sl 0 show as "2.0" plus dw2. A mode 2 lookup on xsd uni and
	 * dh then decides between reloading earlier entries and filling the screen fresh.
	 */
	private void ysdXSD() {
		if ((cplv.getVisibility() != View.GONE)) {
			cplv.setVisibility(View.GONE);
		}
		if (xsd.getQyph() == 1) {
			ysd_sjsll_ggys.setVisibility(View.VISIBLE);
			ysd_sjsll_default.setVisibility(View.GONE);
		} else {
			ysd_sjsll_ggys.setVisibility(View.GONE);
			ysd_sjsll_default.setVisibility(View.VISIBLE);
			ysd_sjssl.setText(new StringBuilder().append(xsd.getSl2() == 0 ? "" : xsd.getSl2() + xsd.getProduct().getDw2())
					.append(xsd.getSl() == 0 ? "" : xsd.getSl() + xsd.getProduct().getDw()).toString());
			if (xsd.getProduct().getHsgx() == 0) {
				ysd_dgssl2Edit.setVisibility(View.GONE);
				ysd_sjssl2dw.setVisibility(View.GONE);
			} else {
				ysd_dgssl2Edit.setVisibility(View.VISIBLE);
				ysd_sjssl2dw.setVisibility(View.VISIBLE);
				ysd_sjssl2dw.setText(xsd.getProduct().getDw2());
			}
		}
		List<XSD> xsds = cgddservice.findJSJT(content, userpass.getUni(), 2, xsd.getUni(), variables, null, dh, djbz, this);
		if (xsds.size() > 0) {
			// With sysset JHHSCFCP equal to 1, the user confirms before earlier entries are
			// loaded.
			if (SyssetService.find("JHHSCFCP", 0, null, LSXSD.F).getnValue() == 1) {
				dialogLxjl(xsds);
			} else {
				findLSJU(xsds.get(0));
			}
		} else {
			// Quantity available to return: zsl minus wgsl plus thsl, e.g. 10 - 2 + 1 = 9.
			double zsl = xsd.getZsl() - xsd.getWgsl() + xsd.getThsl();
			ysd_pm.setText("品名:" + xsd.getProduct().getPm());
			if (xsd.getProduct().getHsgx() == 0) {
				ysd_dgs_text.setText(zsl + xsd.getProduct().getDw());
				xsd.setOldsmallsl(zsl);
				xsd.setOldbigsl(0);
			} else {
				int sl2 = 0;
				MyApplication application = (MyApplication) getApplication();
				// YSDZH 0 shows everything in the small unit. With YSDZH 1 and a nonzero oldbigsl,
				// the total is split by hsgx: 25 with hsgx 12 gives sl2 2 and sl 1.0. Any other
				// YSDZH value leaves the text and old values untouched.
				switch (MyApplication.getYSDZH()) {
				case 0:
					ysd_dgs_text.setText(zsl + xsd.getProduct().getDw());
					xsd.setOldsmallsl(zsl);
					xsd.setOldbigsl(sl2);
					break;
				case 1:
					if (xsd.getOldbigsl() == 0) {
						ysd_dgs_text.setText(zsl + xsd.getProduct().getDw());
						xsd.setOldsmallsl(zsl);
						xsd.setOldbigsl(sl2);
						break;
					} else {
						sl2 = (int) (zsl / xsd.getProduct().getHsgx());
						double sl = DoubleORString.getDouble(zsl - sl2 * xsd.getProduct().getHsgx(), this, 0);
						ysd_dgs_text.setText(sl2 == 0 ? sl + xsd.getProduct().getDw() : sl2 + xsd.getProduct().getDw2() + sl + xsd.getProduct().getDw());
						xsd.setOldsmallsl(sl);
						xsd.setOldbigsl(sl2);
						break;
					}
				}
			}
			// Marks this as a fresh entry, so SAVE uses the edit fields alone and savePH assigns
			// the running hh.
			_isCFYSCP = false;
			ysd_sjssldw.setText(xsd.getProduct().getDw());
			AutomaticTM(xsd, true);
			if (xsd.getQyph() == 1) {
				ysd_sjsll_ggys.setVisibility(View.VISIBLE);
				ysd_sjsll_default.setVisibility(View.GONE);
				ysd_sjssl.setText(new StringBuilder().append(xsd.getSl2() == 0 ? "" : xsd.getSl2() + xsd.getProduct().getDw2())
						.append(xsd.getSl() == 0 ? "" : xsd.getSl() + xsd.getProduct().getDw()).toString());
			} else {
				ysd_sjsll_ggys.setVisibility(View.GONE);
				ysd_sjsll_default.setVisibility(View.VISIBLE);
				ysd_sjssl2dw.setText(xsd.getProduct().getDw2());
				ysd_sjssldw.setText(xsd.getProduct().getDw());
			}
			if (LSXSD.ZDSM == 1) {
				ViewFocus.Focus(ysd_numberEdit);
			}
		}
	}

	/**
	 * 自动输码
	 * 
	 * @param xsd
	 */
	private void AutomaticTM(XSD xsd, boolean _isSave) {
		// Acts only when ZDSM is 1. With a batch ph, the product tm list is split on commas and
		// the entry matching content is found, either equal or containing content past index 0. A
		// leading "D" sets one big unit, "M" sets hsgx small units, and anything else sets one
		// small unit. With djbz "JHHS" these add to the current values. Example: "M" with hsgx 12
		// and other djbz gives sl2 0 and sl 12.
		boolean _isCreate = false;
		if (LSXSD.ZDSM == 1 && !ph.equals("")) {
			String[] tm = xsd.getProduct().getTm().split(",");
			for (int i = 0; i < tm.length; i++) {
				if (tm[i].lastIndexOf(content) > 0 || tm[i].equals(content)) {
					if (tm[i].substring(0, 1).equals("D")) {
						this.xsd.setSl2(xsd.getDjbz().equals("JHHS") ? 1 + xsd.getSl2() : 1);
						this.xsd.setSl(xsd.getDjbz().equals("JHHS") ? xsd.getSl() : 0);
					} else if (tm[i].substring(0, 1).equals("M")) {
						this.xsd.setSl2(xsd.getDjbz().equals("JHHS") ? xsd.getSl2() : 0);
						this.xsd.setSl(xsd.getDjbz().equals("JHHS") ? xsd.getSl() + xsd.getProduct().getHsgx() : 1 * xsd.getProduct().getHsgx());
					} else {
						this.xsd.setSl2(xsd.getDjbz().equals("JHHS") ? xsd.getSl2() : 0);
						this.xsd.setSl(xsd.getDjbz().equals("JHHS") ? 1 + xsd.getSl() : 1);
					}

					save(_isSave);
					// The batch string passed on is ph, then "| |", then sl2, "p" and sl.
					savePH(ph + "| |" + this.xsd.getSl2() + "p" + this.xsd.getSl(), true);
					_isCreate = true;
					break;
				}
			}

		} else if (LSXSD.ZDSM == 1 && (product.getQyph() == 1 || !product.getGgmx().equals("") || !product.getYsmx().equals(""))) {
			// zdsm is 1 only while openggys builds its intent; startActivityForResult returns at
			// once, so it is reset right after.
			zdsm = 1;
			openggys();
			zdsm = 0;
		}
		if (!_isCreate) {
			// When no code was saved, the passed record becomes the selection and focus moves to
			// the first field the user must fill.
			this.xsd = xsd;
			if (xsd.getQyph() == 0) {
				if (xsd.getProduct().getHsgx() == 0) {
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
		// Zxd totals from an earlier selection are cleared before showing a record picked from the
		// saved list.
		zxdsl2 = 0;
		zxdsl = 0;
		ysdXSD();
	}

	@Override
	protected void getQH() {
		// The GestLv override ignores its count and cpbh, so getQH, getDH and getZC all show the
		// same mode 13 list.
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
	protected void saveDJ(boolean _isSave) {
		// Asks first when the record's phmx does not contain the current ph; an empty ph is found
		// at index 0, so it goes straight to saving.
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
		// "确定" only dismisses; saving happens only through "取消".
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				savePH(_isSave);

			}
		});
		builder.create().show();
	}

	private void savePH(boolean _isSave) {
		double je = 0;
		xsd.setDh(dhs);
		// Amount by djdw. For 0 or 1, the total in small units is multiplied by dj. For 2, the
		// total in big units is multiplied by dj. Example: sl2 2, hsgx 12, sl 3, dj 0.5 gives
		// (24+3)*0.5 = 13.5, stored as -13.5. Any other djdw leaves je 0.
		switch (xsd.getDjdw()) {
		case 0:
		case 1:
			je = (xsd.getSl2() * xsd.getProduct().getHsgx() + xsd.getSl()) * xsd.getDj();
			break;
		case 2:
			je = (xsd.getSl2() + xsd.getSl() / xsd.getProduct().getHsgx()) * xsd.getDj();
			break;
		}
		xsd.setJe(-DoubleORString.getDouble(je, this, 2));
		xsd.setDt(GetTime.getDate(2));
		// Records reloaded by findLSJU keep their existing hh; only fresh entries take the running
		// shdhhh.
		if (!_isCFYSCP) {
			xsd.setHh(shdhhh);
		}
		xsd.setFlmc("即送即退");
		xsd.setZdr(userpass.getUsername());
		xsd.setDjbz("JSTH");
		xsd.setDdbh(dh);
		xsd.setHsr(ygzl == null ? userpass.getUsername() : ygzl.getXm());
		// Compares in small units: oldbigsl 1 and oldsmallsl 3 with hsgx 12 allow 15, so entering
		// 16 asks before saving.
		if (xsd.getOldbigsl() * xsd.getProduct().getHsgx() + xsd.getOldsmallsl() < xsd.getSl2() * xsd.getProduct().getHsgx() + xsd.getSl()) {
			dialogReturn(zxd);
		} else {
			update(xsd);
		}
	}

	private void dialogReturn(final Zxd zxd) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("已经超过销售数是否保存？");
		builder.setTitle("提示");
		builder.setCancelable(false);
		// Captured so that the buttons act on this record even if xsd changes while the dialog is
		// open.
		final XSD current = xsd;
		builder.setPositiveButton("修改", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// "修改" subtracts the edit-field amounts that SAVE added and does not save; "保存"
				// saves the record as it is.
				current.setSl2(current.getSl2()
						- Double.parseDouble(ysd_dgssl2Edit.getText().toString().equals("") ? "0" : ysd_dgssl2Edit.getText().toString()));
				current.setSl(current.getSl() - Double.parseDouble(ysd_dgsslEdit.getText().toString().equals("") ? "0" : ysd_dgsslEdit.getText().toString()));
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("保存", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				update(current);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected XSD update(XSD xsd) {
		// Updates by uni first; if no row matched, it inserts and increments shdhhh so the next
		// fresh entry gets the next hh. If both report no rows, nothing is shown and the record is
		// still returned.
		if (CGDDService.updateOld(xsd, true, "jsjtxsd_db", "uni = ?") > 0) {
			Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			ysd_shdh_text.setText(shdhhh + "");
			GestLv(xsd);
		} else if (CGDDService.insert(xsd, true, "jsjtxsd_db") > 0) {
			Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			shdhhh++;
			ysd_shdh_text.setText(shdhhh + "");
			GestLv(xsd);
		}
		return xsd;
	}

	private void GestLv(XSD xsd) {
		// Shows a list that holds just the saved record.
		ysdadapter = new YSDAdapter(xsd, lf, this, variables);
		ysdlv.setVisibility(View.VISIBLE);
		ysdlv.setAdapter(ysdadapter);
	}

	@Override
	protected void GestLv(String content, String uni, int count, String cpbh) {
		cplv.setVisibility(View.GONE);
		ysdlv.setVisibility(View.VISIBLE);
		// Mode 13 lookup limited to this dh.
		List<XSD> xsds = cgddservice.findJSJT(content, uni, 13, null, variables, null, dh, djbz, this);
		ysdadapter = new YSDAdapter(xsds, lf, this, variables);
		ysdlv.setAdapter(ysdadapter);
	}

	@Override
	protected void delete() {
		// Removes every stored row whose ddbh is dh, plus the batch data kept for dh.
		CGDDService.delete("jsjtxsd_db", "ddbh = ?", new String[] { dh });
		CGDDService.deleteph(dh);
	}

	@Override
	protected int Upload(IPPost port) {
		// Mode 3 reload. Math.abs followed by negation makes quantities and amounts negative
		// whatever sign they were stored with. Batch records get phmx rebuilt from getPH, and the
		// others get an empty string. Returns 1 only when SCSJ.getXSD returns 1, otherwise 0.
		List<XSD> xsds = cgddservice.findJSJT(null, userpass.getUni(), 3, null, variables, null, dh, djbz, this);
		for (XSD xsd : xsds) {
			xsd.setSl2(-Math.abs(xsd.getSl2()));
			xsd.setSl(-Math.abs(xsd.getSl()));
			xsd.setZje(-Math.abs(xsd.getZje()));
			xsd.setJe(-Math.abs(xsd.getJe()));
			if (xsd.getQyph() == 1) {
				xsd.setPhmx(getPH(dh, xsd.getProduct().getCpbh()));
			} else {
				xsd.setPhmx("");
			}
		}
		return SCSJ.getXSD(port, MyApplication.getZt(), xsds, this, variables, 3, zxdpxxh, nm, LSXSD.F) == 1 ? 1 : 0;
	}

	@Override
	protected void getBlueTooth(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void phZdsm() {
		// Reruns automatic code entry on the current selection.
		AutomaticTM(xsd, true);

	}

	@Override
	protected void openggys() {

		// Opens the spec and colour screen for xsd with request code 0 and djbz 3, passing the
		// current ph and zdsm.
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
		// In both branches the big-unit field gets focus while visible, and the small-unit field
		// otherwise.
		if (xsds != null && xsds.size() == 1) {
			if (ysd_dgssl2Edit.getVisibility() != View.GONE && ysd_dgssl2Edit.getVisibility() != View.INVISIBLE) {
				ViewFocus.Focus(ysd_dgssl2Edit);
			} else {
				ViewFocus.Focus(ysd_dgsslEdit);
			}
		} else {
			if (ysd_dgssl2Edit.getVisibility() != View.GONE && ysd_dgssl2Edit.getVisibility() != View.INVISIBLE) {
				ViewFocus.Focus(ysd_dgssl2Edit);
			} else {
				ViewFocus.Focus(ysd_dgsslEdit);
			}
		}
	}

	@Override
	protected boolean isSave() {
		// True when nothing is selected or both quantities are zero.
		return (xsd == null || (xsd.getSl2() == 0 && xsd.getSl() == 0));
	}

	@Override
	protected void qkEditqb() {
		super.qkEditqb();
		// Drops the selection after the base class clears its fields.
		xsd = null;
	}

	private void findLSJU(XSD xsd) {
		// The totals are zeroed here before adding the records for this product.
		zxdsl2 = 0;
		zxdsl = 0;
		// Sums every Zxd record for this product and dh into zxdsl2 and zxdsl and lists each one;
		// records with sl 2 and 3 give zxdsl 5.
		zsds = cgddservice.findzxd(xsd.getProduct().getUni(), dh);
		if (zsds.size() > 0) {
			list.clear();
			ysd_sjsll.setVisibility(View.VISIBLE);
			for (Zxd zxd : zsds) {
				zxdsl2 += zxd.getSl2();
				zxdsl += zxd.getSl();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ysd_sjs_item_xh", zxd.getXh());
				map.put("ysd_sjs_item_sl", new StringBuilder().append(zxd.getSl2() == 0 ? "" : zxd.getSl2() + xsd.getProduct().getDw2())
						.append(zxd.getSl() == 0 ? "" : zxd.getSl() + xsd.getProduct().getDw()).toString());
				list.add(map);// 在list里添加数据
			}
			simpleadapter = new SimpleAdapter(this, list, R.layout.ysd_sjs_item, new String[] { "ysd_sjs_item_xh", "ysd_sjs_item_sl" }, new int[] {
					R.id.ysd_sjs_item_xh, R.id.ysd_sjs_item_sl });
			ysd_sjslv.setVisibility(View.VISIBLE);
			ysd_sjslv.setAdapter(simpleadapter);
			ysd_sjstext.setText(new StringBuilder().append(zxdsl2 == 0 ? "" : zxdsl2 + xsd.getProduct().getDw2())
					.append(zxdsl == 0 ? "" : zxdsl + xsd.getProduct().getDw()).toString());
		}
		ysd_pm.setVisibility(View.VISIBLE);
		ysd_pm.setText("品名:" + xsd.getProduct().getPm());
		// Same available-quantity split as in ysdXSD.
		Double zsl = xsd.getZsl() - xsd.getWgsl() + xsd.getThsl();
		if (xsd.getProduct().getHsgx() == 0) {
			ysd_dgs_text.setText(zsl + xsd.getProduct().getDw());
			xsd.setOldsmallsl(zsl);
			xsd.setOldbigsl(0);
		} else {
			int sl2 = 0;
			MyApplication application = (MyApplication) getApplication();
			switch (MyApplication.getYSDZH()) {
			case 0:
				ysd_dgs_text.setText(zsl + xsd.getProduct().getDw());
				xsd.setOldsmallsl(zsl);
				xsd.setOldbigsl(sl2);
				break;
			case 1:
				if (xsd.getOldbigsl() == 0) {
					ysd_dgs_text.setText(zsl + xsd.getProduct().getDw());
					xsd.setOldsmallsl(zsl);
					xsd.setOldbigsl(sl2);
					break;
				} else {
					sl2 = (int) (zsl / xsd.getProduct().getHsgx());
					double sl = DoubleORString.getDouble(zsl - sl2 * xsd.getProduct().getHsgx(), this, 0);
					ysd_dgs_text.setText(sl2 == 0 ? sl + xsd.getProduct().getDw() : sl2 + xsd.getProduct().getDw2() + sl + xsd.getProduct().getDw());
					xsd.setOldsmallsl(sl);
					xsd.setOldbigsl(sl2);
					break;
				}
			}
		}
		// Overwrites the text from oldbigsl and oldsmallsl; the small part is shown even when
		// zero.
		ysd_dgs_text.setText(new StringBuilder().append(xsd.getOldbigsl() == 0 ? "" : xsd.getOldbigsl() + xsd.getProduct().getDw2()).append(xsd.getOldsmallsl())
				.append(xsd.getProduct().getDw()).toString());
		ysd_shdh_text.setText(xsd.getHh() + "");
		// Marks a reload, so SAVE adds the Zxd totals and savePH keeps the record's hh.
		_isCFYSCP = true;
		if (xsd.getProduct().getHsgx() == 0) {
			ysd_dgssl2Edit.setVisibility(View.INVISIBLE);
		} else {
			ysd_dgssl2Edit.setVisibility(View.VISIBLE);
		}
		// Reads the product field, which callers set from the selected record before this runs.
		ysd_sjssl2dw.setText(product.getDw2());
		ysd_sjssldw.setText(product.getDw());
		// Passes the looked-up record, so when no code matches it replaces this.xsd.
		AutomaticTM(xsd, true);
		if (xsd.getQyph() == 1) {
			ysd_sjsll_ggys.setVisibility(View.VISIBLE);
			ysd_sjsll_default.setVisibility(View.GONE);
			ysd_sjssl.setText(new StringBuilder().append(xsd.getSl2() == 0 ? "" : xsd.getSl2() + xsd.getProduct().getDw2())
					.append(xsd.getSl() == 0 ? "" : xsd.getSl() + xsd.getProduct().getDw()).toString());
		} else {
			ysd_sjsll_ggys.setVisibility(View.GONE);
			ysd_sjsll_default.setVisibility(View.VISIBLE);
			ysd_sjssl2dw.setText(xsd.getProduct().getDw2());
			ysd_sjssldw.setText(xsd.getProduct().getDw());
		}
	}

	private void dialogLxjl(final List<XSD> xsds) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("此次查询商品已核数是否继续");
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("继续", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Only "继续" loads the first earlier record; "取消" just closes.
				findLSJU(xsds.get(0));
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void sjslvItemClickListener(int position) {

	}

	@Override
	protected String saveDJ(String phmx, double sl2, double sl) {
		if (xsd == null) {
			xsd = (XSD) ysdadapter.getObject();
			product = xsd.getProduct();
		}
		xsd.setPhmx(phmx);
		xsd.setSl2(sl2);
		xsd.setSl(sl);
		xsd.setQyph(1);
		save(false);
		savePH(phmx, false);
		return new StringBuilder().append(xsd.getSl2() == 0 ? "" : xsd.getSl2() + product.getDw2())
				.append(xsd.getSl() == 0 ? "" : xsd.getSl() + product.getDw()).toString();
	}

	@Override
	protected void instm() {
		// Code lookup limited to dh; like ins, except that it also calls updateContent, passes 8
		// to the adapter and does not focus the list.
		List<XSD> newxsds = cgddservice.findxsdtm(content, userpass.getUni(), dh, this);
		if (newxsds.size() > 0) {
			xsds = newxsds;
			if (xsds.size() == 1) {
				xsd = xsds.get(0);
				product = xsd.getProduct();
				updateContent();
				ysdXSD();
			} else if (xsds.size() > 0) {
				qkEdit();
				cplv.setVisibility(View.VISIBLE);
				adapter = new YSDCPAdapter(xsds, lf, content, 8, true);
				cplv.setAdapter(adapter);
			}
		} else {
			qkEdit();
			Toast.makeText(this, "未有该产品或者您没有权限", Toast.LENGTH_SHORT).show();
		}
	}

}
