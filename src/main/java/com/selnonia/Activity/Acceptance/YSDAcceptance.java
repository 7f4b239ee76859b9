/*
 * Runs a goods-receiving scan screen on top of YsdActivity, working on the Cgdd lines of the
 * current document number dh. A code lookup (ins) or barcode lookup (instm) selects one line
 * directly, or fills the cplv pick list when several match. ysd() then loads lines already saved
 * for that product, shows the expected quantity, and sets _isCFYSCP to choose whether entered
 * quantities replace or add to the saved ones. SAVE and saveDJ(String, double, double) put
 * quantities into the shared field cgdd before the inherited save runs. Down rebuilds the local
 * table from the server on a worker thread, and Upload sends the saved lines back.
 */
package com.selnonia.Activity.Acceptance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.selnonia.Activity.R;
import com.selnonia.Activity.extend.activity.YsdActivity;
import com.selnonia.Activity.ph.CGDDGGYSActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.YSDAdapter;
import com.selnonia.adapter.YSDCPAdapter;
import com.selnonia.db.SocketConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Cgdd;
import com.selnonia.model.IPPost;
import com.selnonia.model.Product;
import com.selnonia.model.SocketCon;
import com.selnonia.service.CGDDService;
import com.selnonia.service.GetSQLdatebase;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.SCSJ;
import com.selnonia.utils.ViewFocus;
import com.selnonia.utils.WIFIOrGPRS;
import com.bravedex.Dbgain;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验收单扫描页面,继承YsdActivity
 * @see YsdActivity
 */
public class YSDAcceptance extends YsdActivity{

	/**
	 * Holds the latest lookup results from ins/instm, or the saved lines loaded in ysd;
	 * Cplv_itemClickListener and dialogSJS index into it, so its order must match the list shown.
	 */
	private List<Cgdd> cgdds;// 跟当前商品相关的验收单Cgdd对象集合
	/**
	 * Null means no product is selected: SAVE refuses to save, isSave reports true, and qkEditqb
	 * resets it.
	 */
	private Cgdd cgdd;// 当前验收单对象

	@Override
	protected void SAVE() {
		// 描述：将输入框中的数量写入当前验收单并保存
		if (cgdd != null) {
			// Lines with qyph 1 get their quantities through saveDJ(String, double, double), so
			// the input boxes are ignored here; an empty box counts as 0.
			if (cgdd.getQyph() != 1) {
				String sl2Text = ysd_dgssl2Edit.getText().toString().equals("") ? "0"
						: ysd_dgssl2Edit.getText().toString();
				String slText = ysd_dgsslEdit.getText().toString().equals("") ? "0"
						: ysd_dgsslEdit.getText().toString();
				// When true, the entered numbers replace the stored ones; otherwise they are added
				// to a line already marked "YSD", e.g. saved sl2 2 plus 3 typed gives 5.
				if (_isCFYSCP) {
					cgdd.setSl2(Integer.parseInt(sl2Text));
					cgdd.setSl(Double.parseDouble(slText));
				} else {
					// 已是验收单时在原数量上累加
					cgdd.setSl2((!cgdd.getDjbz().equals("YSD") ? 0 : cgdd.getSl2())
							+ Integer.parseInt(sl2Text));
					cgdd.setSl((!cgdd.getDjbz().equals("YSD") ? 0.0 : cgdd.getSl())
							+ Double.parseDouble(slText));
				}
			}
			save(false);
			qkEdit();
			ViewFocus.Focus(ysd_numberEdit);
		} else {
			Toast.makeText(this, "请选择产品", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void saveDJ(boolean _isSave) {
		// 描述：计算金额，并且保存进当前验收单，更新当前界面List<Cgdd>数据集。
		double je = 0.00;
		// djdw picks the unit the price dj refers to. Cases 0 and 1 price the total in small
		// units: sl2 2, hsgx 12, sl 3, dj 1.5 gives (24+3)*1.5 = 40.5. Case 2 prices large units:
		// (2+3/12)*1.5 = 3.375. Any other djdw leaves je at 0.
		switch (cgdd.getDjdw()) {
		case 0:
		case 1:
			je = (cgdd.getSl2() * cgdd.getHsgx() + cgdd.getSl())* cgdd.getDj();
			break;
		case 2:
			je = (cgdd.getSl2() + cgdd.getSl()/cgdd.getHsgx()) * cgdd.getDj();
			break;
		}
		cgdd.setJe(DoubleORString.getDouble(je, this, 2));
		cgdd.setDt(GetTime.getDate(2));
		cgdd.setRq(GetTime.getDate(0));
		cgdd.setFlmc("验收单");
		cgdd.setZdr(userpass.getUsername());
		cgdd.setDjbz("YSD");
		cgdd.setStatus("-1");
		// Uses the same remaining-quantity formula as ysd: zsl minus wgsl plus thsl.
		cgdd.setDdsl(cgdd.getZsl() - cgdd.getWgsl() + cgdd.getThsl());
		// Tries an update first and inserts only when no row was updated. Only the insert path
		// advances the line counter shdhhh. The update path re-reads the stored line and shows
		// that copy, leaving the field unchanged.
		if (CGDDService.updateOld(cgdd) > 0) {
			Cgdd cgdd = cgddservice.find(this.cgdd, userpass.getUni());
			Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			ysd_shdh_text.setText(shdhhh + "");
			GestLv(cgdd);
		} else if (CGDDService.insert(cgdd) > 0) {
			Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			shdhhh++;
			ysd_shdh_text.setText(shdhhh + "");
			GestLv(cgdd);
		}
	}

	/**
	 * 加载Lv列表
	 * <p>传入类型：<br>
	 * Cgdd对象</p>
	 * @param cgdd	Cgdd类型
	 */
	private void GestLv(final Cgdd cgdd) {
		// Builds the adapter from one Cgdd, unlike the list-based adapter in GestLv(String,
		// String, int, String).
		ysdadapter = new YSDAdapter(cgdd,lf,YSDAcceptance.this);
		ysdlv.setVisibility(View.VISIBLE);
		ysdlv.setAdapter(ysdadapter);
	}

	@Override
	protected void Lv_itemClickListener(int position) {
		// 描述：当查询到的商品集合大于一时，当点击Listview列表的单行后，触发该事件操作商品集合中，选择对应商品。
		cgdd = (Cgdd) ysdadapter.getItem(position);
		ysd();
	}

	@Override
	protected void Cplv_itemClickListener(int position) {
		// 描述：从商品列表中选择对应商品
		cgdd = cgdds.get(position);
		product = cgdd.getProduct();
		updateContent();
		ysd();
	}

	/**
	 * 验收单操作
	 */
	private void ysd() {
		if (cplv.getVisibility() !=View.GONE) {
			cplv.setVisibility(View.GONE);
		}

		// Mode 2 with the product's cpbh and dh returns the lines already saved for this product;
		// whether any exist decides between the two branches below.
		List<Cgdd> cgdds = cgddservice.find(cgdd.getUni(), userpass.getUni(),
				2, cgdd.getProduct().getCpbh(),dh.trim(),this);// 获取验收单生成的商品
		StringBuilder builder;
		if (cgdds.size() > 0) {
			ysd_pm.setText("品名:" + cgdds.get(0).getProduct().getPm());
			// Mode 0 shows the total in small units (oldsl2*hsgx+oldsl). Mode 1 shows large and
			// small parts separately and drops any part that is zero.
			switch (MyApplication.getYSDZH()) {
			case 0:
				ysd_dgs_text.setText((cgdds.get(0).getOldsl2() * cgdds.get(0)
						.getHsgx() + cgdds.get(0).getOldsl())
						+ cgdds.get(0).getProduct().getDw() + "");
				break;
			case 1:
				builder = new StringBuilder();
				builder.append(cgdds.get(0).getOldsl2() == 0 ? ""
						: cgdds.get(0).getOldsl2()
								+ cgdds.get(0).getProduct().getDw2());
				builder.append(cgdds.get(0).getOldsl() == 0 ? ""
						: cgdds.get(0).getOldsl()
								+ cgdds.get(0).getProduct().getDw());
				ysd_dgs_text.setText(builder.toString());
				break;
			default:
				break;
			}
			ysd_shdh_text.setText(cgdds.get(0).getHh() + "");
			// An earlier saved line exists, so later input accumulates onto it, and cgdd switches
			// to that saved line.
			_isCFYSCP = false;
			cgdd = cgdds.get(0);
			this.cgdds = cgdds;
			product = cgdd.getProduct();
			hzyyscp(cgdds);
			AutomaticTM(cgdd, true);
		} else {
			// Remaining quantity to receive, e.g. zsl 100, wgsl 40, thsl 5 gives 65.
			Double zsl = cgdd.getZsl() - cgdd.getWgsl() + cgdd.getThsl();

			ysd_pm.setText("品名:" + cgdd.getProduct().getPm() + " | " + cgdd.getProduct().getBzgg());
			switch (MyApplication.getYSDZH()) {
			case 0:
				ysd_dgs_text.setText(zsl + cgdd.getProduct().getDw() + "");
				cgdd.setOldsl(zsl);
				cgdd.setOldsl2(0);
				break;
			case 1:
				if (cgdd.getHsgx() == 0) {
					ysd_dgs_text.setText(zsl + cgdd.getProduct().getDw()+ "");
					cgdd.setOldsl(zsl);
					cgdd.setOldsl2(0);
				} else {
					// Splits the remainder into whole large units and a small-unit rest: 65 with
					// hsgx 12 gives sl2 5 and sl 5.0. Without a conversion factor, mode 1 keeps
					// everything in small units, as mode 0 does.
					int sl2 = (int) (zsl / cgdd.getHsgx());
					double sl = zsl - sl2 * cgdd.getHsgx();
					ysd_dgs_text.setText(sl2 + cgdd.getProduct().getDw2() + sl+ cgdd.getProduct().getDw());
					cgdd.setOldsl(sl);
					cgdd.setOldsl2(sl2);
				}
				break;
			default:
				break;
			}

			// No saved line yet, so SAVE replaces the quantities instead of adding.
			_isCFYSCP = true;
			AutomaticTM(cgdd, true);
		}

		// Lines with qyph 1 show a read-only summary panel; the others show the two entry boxes
		// labelled with dw2 and dw.
		if (cgdd.getQyph() == 1) {
			ysd_sjsll_ggys.setVisibility(View.VISIBLE);
			ysd_sjsll_default.setVisibility(View.GONE);
			ysd_sjssl.setText((cgdd.getSl2() == 0 ? "" : cgdd.getSl2()
					+ cgdd.getProduct().getDw2())
					+ (cgdd.getSl() == 0 ? "" : cgdd.getSl()
							+ cgdd.getProduct().getDw()));
		} else {
			ysd_sjsll_ggys.setVisibility(View.GONE);
			ysd_sjsll_default.setVisibility(View.VISIBLE);
			ysd_sjssl2dw.setText(cgdd.getProduct().getDw2());
			ysd_sjssldw.setText(cgdd.getProduct().getDw());
		}

	}

	/**
	 * 将传入的List<Cgdd> 传入到当前界面Listview
	 * @param cgdds 传入Listview数据信息
	 */
	private void hzyyscp(List<Cgdd> cgdds) {
		ysd_sjsll.setVisibility(View.VISIBLE);
		list.clear();
		// Row i of list is built from cgdds element i. dialogSJS removes the same index from both,
		// which keeps them aligned. Each row also adds into the inherited totals zxdsl2 and zxdsl.
		for (Cgdd cgdd : cgdds) {
			zxdsl2 += cgdd.getSl2();
			zxdsl += cgdd.getSl();
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ysd_sjs_item_xh", "已验收数：");
			map.put("ysd_sjs_item_sl",
					((cgdd.getSl2() == 0) ? "" : cgdd.getSl2()
							+ product.getDw2())
							+ (cgdd.getSl() == 0 ? "" : cgdd.getSl()
									+ product.getDw()));
			list.add(map);
		}
		simpleadapter = new SimpleAdapter(YSDAcceptance.this, list,
				R.layout.ysd_sjs_item, new String[] { "ysd_sjs_item_xh",
						"ysd_sjs_item_sl" }, new int[] { R.id.ysd_sjs_item_xh,
						R.id.ysd_sjs_item_sl });
		ysd_sjslv.setVisibility(View.VISIBLE);
		ysd_sjslv.setAdapter(simpleadapter);
		ysd_sjstext.setText((zxdsl2 == 0 ? "" : zxdsl2+ product.getDw2())
				+ (zxdsl == 0 ? "" : zxdsl+ product.getDw()));
		ysd_sjslv.setAdapter(simpleadapter);
	}

	/**
	 * 按自动扫描开关处理当前商品的条码数量，或打开规格预设界面并设置输入焦点
	 * @param cgdd 当前商品
	 * @param _isSave 是否保存
	 */
	private void AutomaticTM(Cgdd cgdd, boolean _isSave) {
		// With auto-scan on and a ph value present, the scanned content is counted straight away.
		// A barcode matches when it equals content or contains it after its first character. Its
		// first letter picks the unit: D adds one large unit, M adds hsgx small units, and any
		// other letter adds one small unit. A line not yet marked "YSD" starts from zero.
		if (LSXSD.ZDSM == 1 && !ph.equals("")) {
			String[] tm = cgdd.getProduct().getTm().split(",");
			for (int i = 0; i < tm.length; i++) {
				if (tm[i].lastIndexOf(content) > 0 || tm[i].equals(content)) {
					// 条码首字母决定累加的单位
					if (tm[i].substring(0, 1).equals("D")) {
						this.cgdd.setSl2(!cgdd.getDjbz().equals("YSD") ? 1 : cgdd.getSl2() + 1);
						this.cgdd.setSl(!cgdd.getDjbz().equals("YSD") ? 0.0 : cgdd.getSl());
					} else if (tm[i].substring(0, 1).equals("M")) {
						this.cgdd.setSl2(!cgdd.getDjbz().equals("YSD") ? 0 : cgdd.getSl2());
						this.cgdd.setSl(!cgdd.getDjbz().equals("YSD") ? 1.0 * cgdd.getHsgx()
								: cgdd.getSl() + cgdd.getHsgx());
					} else {
						this.cgdd.setSl2(!cgdd.getDjbz().equals("YSD") ? 0 : cgdd.getSl2());
						this.cgdd.setSl(!cgdd.getDjbz().equals("YSD") ? 1.0 : cgdd.getSl() + 1.0);
					}
				}
			}
			if (cgdd.getHsgx() == 0) {
				ysd_dgssl2Edit.setVisibility(View.GONE);
			} else {
				ysd_dgssl2Edit.setVisibility(View.VISIBLE);
			}
			save(_isSave);
			// Records the ph entry with the counts appended, e.g. ph "A1" with sl2 1 and sl 0.0
			// becomes "A1| |1p0.0".
			savePH(ph + "| |" + this.cgdd.getSl2() + "p" + this.cgdd.getSl(), true);
			return;
		}
		// zdsm is set to 1 only while openggys copies it into the intent, then it is set back to
		// 0.
		if (LSXSD.ZDSM == 1
				&& (product.getQyph() == 1 || !product.getGgmx().equals("") || !product.getYsmx().equals(""))) {
			zdsm = 1;
			openggys();
			zdsm = 0;
		} else if (cgdd.getQyph() == 0) {
			// Focuses the large-unit box only when hsgx makes large units meaningful; otherwise
			// that box is hidden and the small-unit box takes focus.
			if (cgdd.getHsgx() == 0) {
				ysd_dgssl2Edit.setVisibility(View.GONE);
				ViewFocus.Focus(ysd_dgsslEdit);
			} else {
				ysd_dgssl2Edit.setVisibility(View.VISIBLE);
				ViewFocus.Focus(ysd_dgssl2Edit);
			}
		} else {
			openggys();
			ViewFocus.Focus(ysd_numberEdit);
		}
	}

	@Override
	protected void ins() {
		// 描述：当点击 查询按钮 并且EditText有文字输入时 ，触发该事件。
		List<Cgdd> newcgdds = cgddservice.find(content,
				userpass.getUni(), 1, null, dh,this);

		if (newcgdds.size() > 0) {
			cgdds = newcgdds;
			// A single match goes straight to ysd. Several matches clear the inputs and show the
			// pick list, and the choice then arrives through Cplv_itemClickListener.
			if (cgdds.size() == 1) {
				// 获取当前对象

				cgdd = cgdds.get(0);
				product = cgdd.getProduct();
				ysd();
			} else if (cgdds.size() > 0) {
				qkEdit();
				cplv.setVisibility(View.VISIBLE);
				adapter = new YSDCPAdapter(cgdds, lf, content);
				cplv.setAdapter(adapter);
				ViewFocus.Focus(cplv);
			}
		} else {
			this.qkEdit();
			Toast.makeText(this, "未有该产品或者您没有权限", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void instm() {
		// 描述：按条码查询商品
		List<Cgdd> newcgdds = cgddservice.findtm(content, userpass.getUni(), dh, this);

		// Same flow as ins, except a single match also calls updateContent before ysd.
		if (newcgdds.size() > 0) {
			cgdds = newcgdds;
			if (cgdds.size() == 1) {
				cgdd = cgdds.get(0);
				product = cgdd.getProduct();
				updateContent();
				ysd();
			} else if (cgdds.size() > 0) {
				qkEdit();
				cplv.setVisibility(View.VISIBLE);
				adapter = new YSDCPAdapter(cgdds, lf, content);
				cplv.setAdapter(adapter);
			}
		} else {
			this.qkEdit();
			Toast.makeText(this, "未有该产品或者您没有权限", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void getQH() {
		// Loads mode 6; GestLv(String, String, int, String) then appends the mode 7 results to it.
		this.GestLv(null, userpass.getUni(), 6, null);

	}

	@Override
	protected void getDH() {
		this.GestLv(null, userpass.getUni(), 5, null);
	}

	@Override
	protected void getZC() {
		this.GestLv(null, userpass.getUni(), 4, null);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void GestLv(String content, String uni, int count, String cpbh) {
		cplv.setVisibility(View.GONE);
		ysdlv.setVisibility(View.VISIBLE);
		List<Cgdd> cgdds = cgddservice.find(content, uni, count, cpbh, dh,this);
		switch (count) {
		// Only mode 6 gets the extra mode 7 rows; the other modes show their own results alone.
		case 6:
			// 追加类型7的数据
			List<Cgdd> cgdds_old = cgddservice.find(content, uni, 7, cpbh, dh,this);
			for (Cgdd cgdd : cgdds_old) {
				cgdds.add(cgdd);
			}
			break;
		default:
			break;
		}
		ysdadapter = new YSDAdapter(cgdds, lf, this);
		ysdlv.setAdapter(ysdadapter);

	}

	@Override
	protected void Down() {

		// Drops and recreates the local table. If the drop throws, the table is still created.
		try {
			CGDDService.drop("cgdd");
			CGDDService.CreateDB();
		} catch (Exception e) {
			CGDDService.CreateDB();
		}
		new Thread(new Runnable() {
			@SuppressWarnings("static-access")
			@Override
			public void run() {
				// 描述：多线程拉取该单据号下的所有商品数据。
				boolean _isSJ = false;
				// Retries getsj up to 10 times, 50 ms apart, stopping at the first success.
				for (int i = 0; !_isSJ && i < 10; i++) {
					_isSJ = getsj(dh);
					try {
						Thread.currentThread().sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		ysd_dgsrl.setVisibility(View.VISIBLE);
		if (CGDDService.getCgddCount(dh) > 0) {
			dialogCreate("是否重新验收?");
		}
	}

	/**
	 * 拉取单据号下的商品数据并保存
	 * @param dh 单据号
	 * @return 保存成功时返回true
	 */
	protected boolean getsj(String dh) {
		List<String> list = new ArrayList<String>();
		List<Cgdd> cgdds = new ArrayList<Cgdd>();
		int j = 0;
		try {

			IPPost ippost;
			// A null from getNameOrPort means no network endpoint is available, and only the toast
			// is shown. The toast is posted to the UI thread because this runs on the worker
			// thread.
			if ((ippost = WIFIOrGPRS.getNameOrPort(this, false,
					2)) != null) {
				SocketCon sc = new SocketCon();
				sc.setIppost(ippost);
				sc.setUsername(userpass.getUni());
				sc.setZt(MyApplication.getZt());
				sc.setCpbh(dh);
				sc.setItem(0);
				sc.setPage("0");
				sc.setOption("CGDHCP");
				sc.setScfs(2);
				list = SocketConn.getsocketConn(sc, this, true);
				for (String ss : list) {

					// Reply lines equal to "失败" are skipped. Every other line is parsed as JSON,
					// and each of its keys is copied onto the matching Cgdd field through Dbgain.
					// The Product is built from cpbh and cpuni, and the counted quantities start
					// at zero.
					if (!ss.equals("失败")) {

						JSONObject item = new JSONObject(ss);
						Cgdd cgdd = new Cgdd();
						Iterator<?> it = item.keys();
						HashMap<String, Field> map = Dbgain
								.getField(Cgdd.class);
						while (it.hasNext()) {
							String key = (String) it.next();
							String value = item.getString(key);
							Dbgain.getfind(map, key, value, cgdd);
						}
						Product p = new Product();
						p.setCpbh(item.getString("cpbh").trim());
						p.setUni(item.getString("cpuni").trim());
						cgdd.setProduct(p);
						cgdd.setSl(0.00);
						cgdd.setSl2(0);
						cgdds.add(cgdd);
					}

				}

				// The first received line is kept on the application object.
				if (cgdds.size()>0) {
					MyApplication app = (MyApplication) getApplication();
					app.cgdd = cgdds.get(0);
				}
				j = CGDDService.transaction(cgdds);
			} else {
				// 可能在后台线程中调用，提示需在主线程显示
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(YSDAcceptance.this, "网络获取失败", Toast.LENGTH_SHORT).show();
					}
				});
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only a transaction result of 1 counts as success. A JSONException or a failed network
		// lookup returns false, so the worker loop tries again.
		if (j == 1) {
			log.dismiss();
			return true;
		}
		return false;
	}

	@Override
	protected void delete() {
		// Clears both the stored lines and the ph records of this document.
		CGDDService.deletecgdd_db(dh);
		CGDDService.deleteph(dh);
	}

	@Override
	protected int Upload(IPPost ippost) {

		// Return codes: 3 by default and when the new-product upload replies "失败", 2 when it
		// replies "-1", 1 when the lines upload, and 0 when they do not. The status of dh is
		// stored as "1" or "0" to match.
		int i = 3;
		List<Cgdd> cgdds = cgddservice.find(null, userpass.getUni(), 3, null,
				dh.trim(),this);

		for (Cgdd cgdd : cgdds) {
			// Only lines with qyph 1 carry their ph detail read back from storage; the others send
			// an empty string.
			if (cgdd.getQyph() == 1) {
				cgdd.setPhmx(getPH(dh, cgdd.getProduct().getCpbh()));
			} else {
				cgdd.setPhmx("");
			}
		}
		String newcpzl = SCSJ.getScNewProduct(ippost,
				userpass.getUni(), this, MyApplication.getZt());
		if (!(newcpzl.equals("-1") || newcpzl.equals("失败"))) {

			if (SCSJ.getCgdd(ippost, MyApplication.getZt(), cgdds, nm, this) == 1) {

				cgddservice.updateStatus("1", dh);
				i = 1;
			} else {
				cgddservice.updateStatus("0", dh);
				i = 0;
			}
		} else if (newcpzl.equals("-1")) {
			i = 2;
		} else if (!newcpzl.equals("失败")) {
			i = 0;
		}
		return i;
	}

	@Override
	protected void openggys() {
		// 描述：打开规格预设界面
		Intent intent = new Intent(this, CGDDGGYSActivity.class);
		// Passes djbz 3 and request code 0; the result comes back through the inherited
		// activity-result handling.
		intent.putExtra("product", cgdd.getProduct());
		intent.putExtra("cgdd", cgdd);
		intent.putExtra("dh", dh);
		intent.putExtra("djbz", 3);
		intent.putExtra("ph", ph);
		intent.putExtra("zdsm", zdsm);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void viewFocus() {
		// 描述：大数输入框可见时聚焦大数输入框，否则聚焦小数输入框
		if (cgdds != null && cgdds.size() == 1) {
			if (ysd_dgssl2Edit.getVisibility() == View.GONE
					|| ysd_dgssl2Edit.getVisibility() == View.INVISIBLE) {
				ViewFocus.Focus(ysd_dgsslEdit);
			} else {
				ViewFocus.Focus(ysd_dgssl2Edit);
			}
		} else {
			if (ysd_dgssl2Edit.getVisibility() == View.GONE
					|| ysd_dgssl2Edit.getVisibility() == View.INVISIBLE) {
				ViewFocus.Focus(ysd_dgsslEdit);
			} else {
				ViewFocus.Focus(ysd_dgssl2Edit);
			}
		}
	}

	@Override
	protected boolean isSave() {
		// Reports true when nothing is selected, or when both quantities are zero.
		return cgdd == null ? true : (cgdd.getSl2() == 0 && cgdd.getSl() == 0) ? true
				: false;
	}

	@Override
	protected void qkEditqb() {

		super.qkEditqb();
		// Clears the selection after the inherited reset, so SAVE asks for a product again.
		cgdd = null;
	}

	@Override
	protected String saveDJ(String phmx, double sl2, double sl) {
		// 描述：保存批号明细及数量，返回数量显示文本
		if (cgdd == null) {
			// Falls back to the list adapter's object when nothing was selected by scanning.
			cgdd = (Cgdd) ysdadapter.getObject();
			product = cgdd.getProduct();
		}
		cgdd.setPhmx(phmx);
		cgdd.setSl2((int) sl2);
		cgdd.setSl(sl);
		cgdd.setQyph(1);
		save(false);
		savePH(phmx, false);
		// Builds the display text and leaves out zero parts, e.g. sl2 2 and sl 0 shows only "2"
		// followed by dw2.
		return (cgdd.getSl2() == 0 ? "" : cgdd.getSl2() + product.getDw2())
				+ (cgdd.getSl() == 0 ? "" : cgdd.getSl() + product.getDw());
	}

	@Override
	protected void getBlueTooth(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void phZdsm() {
		// 描述：根据自动扫描开关处理当前商品
		AutomaticTM(cgdd, true);
	}

	/**
	 * @param position
	 *            预验商品单击事件
	 */
	private void dialogSJS(String ms, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(ms);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setPositiveButton("修改", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Removes the row from both cgdds and list at the same index. Only lines without
				// ysmx, ggmx or qyph 1 are put back into the boxes for editing. _isCFYSCP is set
				// so the next SAVE replaces the quantities instead of adding.
				cgdd = cgdds.get(position);
				cgdds.remove(position);
				list.remove(position);
				simpleadapter.notifyDataSetChanged();

				if (cgdd.getProduct().getYsmx().equals("")
						&& cgdd.getProduct().getGgmx().equals("")
						&& cgdd.getProduct().getQyph() != 1) {
					ysd_dgssl2Edit.setText(cgdd.getSl2() + "");
					ysd_dgsslEdit.setText(cgdd.getSl() + "");
					ysd_sjstext.setText((zxdsl2 == 0 ? "" : zxdsl2
							+ product.getDw2())
							+ zxdsl + product.getDw());
					_isCFYSCP = true;
					viewFocus();
				}
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deletes the stored line by its uni and the ph records for its product, then
				// leaves through back().
				GetSQLdatebase.delete("cgdd_db", "uni = ?",
						new String[] { cgdds.get(position).getUni() });
				CGDDService.deleteph(dh, cgdds.get(position).getProduct()
						.getCpbh());
				back();
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	@Override
	protected void sjslvItemClickListener(int position) {
		dialogSJS("是否重新验收本行产品?", position);
	}
}
