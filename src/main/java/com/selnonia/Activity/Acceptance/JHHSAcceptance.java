/*
 * Runs a counting screen for the products of order dh: the user finds a product by code or
 * barcode, then types or scans the counted amounts sl2 and sl. Each count is stored on the XSD
 * record and also as a Zxd row numbered by zxdxh. ins and instm pick one XSD, either directly or
 * from the cplv list. ysdXSD and findLSJU then fill the labels and add up the earlier Zxd rows.
 * SAVE, AutomaticTM and saveDJ raise the XSD totals, savePH works out the Zxd difference, and
 * update writes both. The fields xsd, xsds and _isZXDUP, with the inherited zxd, zxdsl, zxdsl2 and
 * _isCFYSCP, carry state between these steps, so a product must be selected before savePH runs.
 */
package com.selnonia.Activity.Acceptance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.selnonia.Activity.BlueToothAcitivity;
import com.selnonia.Activity.CpcxActivity;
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
import com.selnonia.utils.StreamTool;
import com.selnonia.utils.ViewFocus;
import com.bravedex.Operation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fills in the hooks of YsdActivity with the lookup, counting and saving steps for records whose
 * djbz becomes "JHHS" once they are saved.
 */
public class JHHSAcceptance extends YsdActivity {
	
	/**
	 * The selected record; null means nothing is selected, which SAVE, isSave and saveDJ each
	 * check.
	 */
	private XSD xsd;
	/**
	 * Holds the result of the last lookup, and cplv clicks index into it, so it must stay the list
	 * that the cplv adapter was built from.
	 */
	private List<XSD> xsds = new ArrayList<XSD>();//存放多条商品详细。
	/**
	 * Set true by sjslvItemClickListener after an earlier Zxd row is taken back for editing; SAVE
	 * then adds the typed amounts to that Zxd's stored amounts instead of to the XSD totals, and
	 * ins and findLSJU reset it.
	 */
	private boolean _isZXDUP = false;
	
	
	@Override
	protected void Down() {
		 // The drop can throw, and the catch still runs CreateDBXSD, so the table is recreated
		 // either way.
		 try {
			 CGDDService.drop("newxsd"); 
				CGDDService.CreateDBXSD();
		} catch (Exception e) {
			CGDDService.CreateDBXSD();
		}
		 // Calls getXSD up to 10 times, 50 ms apart, and posts a message with sj=1 to downhandler
		 // only if every attempt fails; it runs alongside the UI code below, which does not wait
		 // for it.
		 new Thread(new Runnable() {
			@Override
			public void run() {
				int i = 0;
				boolean _isXSD = false;
				while (!_isXSD && i<10) {
					_isXSD =getXSD(dh);
					i++;
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if(_isXSD == false){
					Message msg = new Message();
					Bundle b = new Bundle();// 存放数据
					b.putInt("sj", 1);
					msg.setData(b);
					downhandler.sendMessage(msg);
					}
			}
		}).start();
		 ysd_dgsrl.setVisibility(View.VISIBLE);
		// The confirmation is asked only when records for dh already exist.
		if(CGDDService.getXSDCount(dh, variables,fjbz) > 0)
		{
		dialogCreate("是否重新拣货?");
		}
	}
	
	@Override
	protected void SAVE() {
		if(xsd != null)
		{	
			// When qyph is 1 the amounts are not read from the edit boxes; they come from the
			// values already on xsd.
			if(xsd.getQyph() == 1) 
			{
				if(_isCFYSCP == true){														//判断是否是从验收界面传过来的。
					Zxd zxd = CGDDService.find(xsd.getProduct().getUni(), dh,0);			//如果是从验收界面打开的，因为zxd表存在多条数据。
					xsd.setSl2(xsd.getSl2() + zxd.getSl2());								//每次送数量之前，
					xsd.setSl(xsd.getSl() + zxd.getSl());									//都在xsd上加上zxd的数量。
				}else{
					xsd.setSl2((xsd.getDjbz().equals("JHHS")?xsd.getSl2():0) + xsd.getSl2());//否则就直接加上 sl2 、sl就行了。 
					xsd.setSl((xsd.getDjbz().equals("JHHS")?xsd.getSl():0) + xsd.getSl());
				}
			}else 
			{
				// Base is the Zxd row stored under this.zxd's xh, plus the typed amount; an empty
				// box parses as "0".
				if(_isZXDUP == true){
					Zxd zxd = CGDDService.find(xsd.getProduct().getUni(), dh,this.zxd.getXh());
					xsd.setSl2(zxd.getSl2() + Double.parseDouble(ysd_dgssl2Edit.getText().toString().equals("")? "0":ysd_dgssl2Edit.getText().toString()));
					// With _isZDW the typed sl is taken as a count of hsgx1 units, so 3 with hsgx1
					// 12 adds 36.
					if(_isZDW == true){
					xsd.setSl(zxd.getSl() + Operation.getMultiply(new double[]{Double.parseDouble(ysd_dgsslEdit.getText().toString().equals("")? "0":ysd_dgsslEdit.getText().toString()),product.getHsgx1()}));
					}else {
					xsd.setSl(zxd.getSl() + Double.parseDouble(ysd_dgsslEdit.getText().toString().equals("")? "0":ysd_dgsslEdit.getText().toString()));
					}
				}else{
					// A record already marked "JHHS" keeps its totals as the base, and any other
					// record starts from 0: stored sl2 2 plus typed 3 gives 5 for "JHHS", and 3
					// otherwise.
					xsd.setSl2((xsd.getDjbz().equals("JHHS")?xsd.getSl2():0) + Double.parseDouble(ysd_dgssl2Edit.getText().toString().equals("")? "0":ysd_dgssl2Edit.getText().toString()));
					if(_isZDW == true){
						xsd.setSl((xsd.getDjbz().equals("JHHS")?xsd.getSl():0) + Operation.getMultiply(new double[]{Double.parseDouble(ysd_dgsslEdit.getText().toString().equals("")? "0":ysd_dgsslEdit.getText().toString()),product.getHsgx1()}));
					}else{
					xsd.setSl((xsd.getDjbz().equals("JHHS")?xsd.getSl():0) + Double.parseDouble(ysd_dgsslEdit.getText().toString().equals("")? "0":ysd_dgsslEdit.getText().toString()));
					}
				}   
			}
			save(false);
		}
		else Toast.makeText(this, "请选择产品", Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void ins() {
		// Lookup mode 1 matches content for this user; the result decides between selecting the
		// product directly, showing a choice list, or showing a message.
		List<XSD> newxsds = cgddservice.findXSD(content, userpass.getUni(), 1,
				null,variables,null,null,djbz, this);
		// A fresh lookup cancels any pending edit of an earlier Zxd row.
		_isZXDUP = false;
		if (newxsds.size() > 0) {
			xsds = newxsds;
			// One match is selected at once; several go into cplv for the user to pick; none
			// clears the inputs and shows a message.
			if (xsds.size() == 1) {
				xsd = xsds.get(0);
				product = xsd.getProduct();
				ysd_sjsll.setVisibility(View.VISIBLE);
				ysdXSD();
			} else {
				if(xsds.size()>0){
					qkEdit();
					cplv.setVisibility(View.VISIBLE);
					adapter = new YSDCPAdapter(xsds, lf,content,variables,true);
					cplv.setAdapter(adapter);
					ViewFocus.Focus(cplv);
				}
			}
		} else {
			qkEdit();
			Toast.makeText(this, "未有该产品或者您没有权限", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void Cplv_itemClickListener(int position) {
		// The position is valid because the cplv adapter was built from this same xsds list.
		xsd = xsds.get(position);
		product = xsd.getProduct();
		updateContent();
		ysdXSD();
	}
	
	
	
	/**
	 * 商品编号搜索商品返回的xsd对象。
	 */
	private void ysdXSD() {
		// The record list is hidden while the single selected product is shown.
		ysdlv.setVisibility(View.GONE);
		
		if (cplv.getVisibility() != View.GONE) 
			cplv.setVisibility(View.GONE);
		// Products with qyph 1 show the ggys panel instead of the plain quantity fields.
		if(xsd.getQyph() == 1){
			ysd_sjsll_ggys.setVisibility(View.VISIBLE);
			ysd_sjsll_default.setVisibility(View.GONE);
		}else {
			ysd_sjsll_ggys.setVisibility(View.GONE);
			ysd_sjsll_default.setVisibility(View.VISIBLE);
			String sjssl ="";
			// When sl is a whole multiple of hsgx1 it is shown as sl divided by hsgx1 followed by
			// dw1; for example sl 24 with hsgx1 12 uses dw1, while sl 25 stays in dw.
			if (xsd.getProduct().getHsgx1()!=0 && xsd.getSl() != 0) {
				if(xsd.getSl() % xsd.getProduct().getHsgx1() == 0)
					sjssl = "" + (int) xsd.getSl() / xsd.getProduct().getHsgx1()
					+ xsd.getProduct().getDw1();
				else
					sjssl = "" + (xsd.getSl()) + xsd.getProduct().getDw();
			} else {
				if (xsd.getSl() == 0)
					sjssl = "";
				else
					sjssl = "" + (xsd.getSl()) + xsd.getProduct().getDw();
			}
			// The sl2 part is left out when sl2 is 0.
			ysd_sjssl.setText((xsd.getSl2() ==0.0? "":xsd.getSl2() + xsd.getProduct().getDw2()) + sjssl);
			
			// A product with hsgx 0 has no second unit, so the sl2 input and its unit label are
			// hidden.
			if(xsd.getProduct().getHsgx() == 0){
				ysd_dgssl2Edit.setVisibility(View.GONE);
				ysd_sjssl2dw.setVisibility(View.GONE);
			}else {
				ysd_dgssl2Edit.setVisibility(View.VISIBLE);
				ysd_sjssl2dw.setVisibility(View.VISIBLE);
				ysd_sjssl2dw.setText(xsd.getProduct().getDw2());
			}
		}
			// Mode 2 looks for records of this same uni within dh; finding any means the product
			// was counted before.
			List<XSD> xsds = cgddservice.findXSD(content, userpass.getUni(), 2, xsd.getUni(),variables,null,dh,djbz,this);
			if(xsds.size() > 0){
				// When the JHHSCFCP setting is 1 the user is asked through dialogLxjl first;
				// otherwise the earlier counts are loaded straight away.
				if (SyssetService.find("JHHSCFCP", 0L, null, LSXSD.F).getnValue() == 1L) {
					dialogLxjl(xsds);
				}else {
					findLSJU(xsds.get(0));
				}
			}else {
			// The expected amount is zsl minus wgsl plus thsl; for example 10 - 4 + 1 gives 7.
			double zsl = xsd.getZsl() - xsd.getWgsl() + xsd.getThsl();
			ysd_pm.setText("【" + xsd.getProduct().getKwbh() + "】品名:"
					+ xsd.getProduct().getPm());
			if (xsd.getProduct().getHsgx() == 0) {
				ysd_dgs_text.setText(zsl + xsd.getProduct().getDw());
				xsd.setOldsmallsl(zsl);
				xsd.setOldbigsl(0);
			} else {
				double sl = 0; // 记录当前散货数量
				int sl2 = 0; // 记录当前整件数量
				MyApplication application = (MyApplication) getApplication();
				// Mode 0 shows everything in dw; mode 1 splits the amount into whole hsgx units
				// plus a remainder, unless oldbigsl is 0.
				switch (application.getYSDZH()) {
				case 0:
					// 设置没有换算关系之前的单位
					ysd_dgs_text.setText(zsl + xsd.getProduct().getDw());
					xsd.setOldsmallsl(zsl);
					xsd.setOldbigsl(sl2);
					break;
				case 1:
					if (xsd.getOldbigsl() == 0) {
						ysd_dgs_text.setText(zsl + xsd.getProduct().getDw());
						xsd.setOldsmallsl(zsl);
						xsd.setOldbigsl(sl2);
					} else {
						// Example: zsl 27 with hsgx 12 gives sl2 2 and sl 3, shown as sl2, dw2,
						// sl, dw.
						sl2 = (int) (zsl / xsd.getProduct().getHsgx());
						sl = zsl - (sl2 * xsd.getProduct().getHsgx());
						sl = DoubleORString.getDouble(sl, this, 0);
						if (sl > xsd.getProduct().getHsgx1()) { // 比较散货是否大于大单位与小单位换算关系
						}
						ysd_dgs_text
								.setText(sl2 == 0 ? sl
										+ xsd.getProduct().getDw()
										: sl2
												+ xsd.getProduct().getDw2()
												+ sl
												+ xsd.getProduct().getDw());
						// The split shown here is kept in oldbigsl and oldsmallsl; when JHHSCGDGS
						// is 1, savePH compares the new totals against it.
						xsd.setOldsmallsl(sl);
						xsd.setOldbigsl(sl2);
					}
					break;
				default:
					break;
				}
			}
			_isCFYSCP = false;

			ysd_sjssldw.setText(xsd.getProduct().getDw());
			// Passing true lets a scan that matches a barcode save right away.
			AutomaticTM(xsd,true);
			if(xsd.getQyph() == 1){
				ysd_sjsll_ggys.setVisibility(View.VISIBLE);
				ysd_sjsll_default.setVisibility(View.GONE);
				ysd_sjssl.setText((xsd.getSl2() ==0.0? "":xsd.getSl2() + xsd.getProduct().getDw2()) + (xsd.getSl() ==0.0? "":xsd.getSl() + xsd.getProduct().getDw()));
			}else {
				ysd_sjsll_ggys.setVisibility(View.GONE);
				ysd_sjsll_default.setVisibility(View.VISIBLE);
				ysd_sjssl2dw.setText(xsd.getProduct().getDw2());
				ysd_sjssldw.setText(xsd.getProduct().getDw());
			}
			// In scan mode the focus goes back to the barcode input.
			if(LSXSD.ZDSM == 1)
			ViewFocus.Focus(ysd_numberEdit);
		
		
		}
	}
	
	
	/**
	 * 自动扫描：条码匹配时按条码前缀累加数量并保存批号，
	 * 否则设置数量输入框的焦点。
	 * @param xsd ,_isSave
	 */
	private void AutomaticTM(XSD xsd,boolean _isSave) {
		// Becomes true once a scanned code has matched and been saved; if none matched, the passed
		// record becomes the selection and the focus moves to a quantity input.
		boolean _isCreate = false;
		if(LSXSD.ZDSM == 1){//是否自动扫描
		// Counting by barcode happens only while ph is not empty.
		if(!ph.equals("")){
		 // tm holds several barcodes, separated by commas.
		 String[] tm = xsd.getProduct().getTm().split(",");
		 
		 for (int i = 0; i < tm.length; i++) {
			// A code matches when it equals content, or when content occurs in it after its first
			// character; for example content "123" matches "D123".
			if(tm[i].lastIndexOf(content) > 0 || tm[i].equals(content)){
				// A code starting with "D" adds 1 to sl2, one starting with "M" adds hsgx to sl,
				// and any other adds 1 to sl; records not yet marked "JHHS" restart from these
				// single amounts, so "M" with sl 24 and hsgx 12 gives 36 for "JHHS".
				if (tm[i].substring(0,1).equals("D")) {
					this.xsd.setSl2(xsd.getDjbz().equals("JHHS")?xsd.getSl2() + 1:1);
					this.xsd.setSl(xsd.getDjbz().equals("JHHS")?xsd.getSl():0);
				}else if(tm[i].substring(0,1).equals("M")){
					this.xsd.setSl2(xsd.getDjbz().equals("JHHS")?xsd.getSl2():0);
					this.xsd.setSl(xsd.getDjbz().equals("JHHS")?xsd.getSl() + xsd.getProduct().getHsgx():1 * xsd.getProduct().getHsgx());
				}else {
					this.xsd.setSl2(xsd.getDjbz().equals("JHHS")?xsd.getSl2():0);
					this.xsd.setSl(xsd.getDjbz().equals("JHHS")?xsd.getSl() + 1:1);
				}
				save(_isSave);
				// The saved text is ph, then "| |", then sl2, then "p", then sl.
				savePH(ph + "| |"+this.xsd.getSl2()+"p" + this.xsd.getSl(),true);
				_isCreate = true;
				// Only the first matching code is counted.
				break;
			}
		}
		}else if(LSXSD.ZDSM == 1 && (product.getQyph() == 1 ||!product.getGgmx().equals("") || !product.getYsmx().equals(""))){
			zdsm = 1;
			openggys();
			zdsm = 0;
		}
		}
		// Nothing was counted by scanning, so the user has to type the amount.
		if(_isCreate == false){
			this.xsd = xsd;
			//未启用批号
			if(xsd.getQyph() == 0){
				// The first empty input gets the focus: sl when there is no second unit, sl2
				// otherwise.
				if (xsd.getProduct().getHsgx() == 0) {
					ysd_dgssl2Edit.setVisibility(View.GONE);
					ViewFocus.Focus(ysd_dgsslEdit);
				}else{
					ysd_dgssl2Edit.setVisibility(View.VISIBLE);
					ViewFocus.Focus(ysd_dgssl2Edit);
				}
			}else {
				this.openggys();
				ViewFocus.Focus(ysd_numberEdit);
			}
		}
	}
	@Override
	protected void Lv_itemClickListener(int position) {
		// The running Zxd totals are reset before the picked record is shown.
		XSD xsd = (XSD) ysdadapter.getItem(position);
		this.xsd = xsd;//验收单的xsd要单独设置为全局变量
		product = xsd.getProduct();
		zxdsl2 = 0;
		zxdsl = 0;
		ysdXSD();
	}
	@Override
	protected void getQH() {
		// Mode 6 also appends the mode 11 results; see GestLv.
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
		// An empty ph is found at index 0, so it saves without asking; a ph missing from phmx asks
		// first.
		if(xsd.getPhmx().indexOf(ph) == -1)
			dialogCreate2(_isSave);
		else savePH(_isSave);
	}
	/**
	 * 当前批号不属于本单时，确认是否继续保存。
	 * @param _isSave 
	 */
	protected void dialogCreate2(final boolean _isSave) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否重新拣货该产品!");
		builder.setTitle("当前扫描产品不属于本单批号产品");
		builder.setCancelable(false);
		// The confirm button only closes the dialog, so nothing is saved.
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
				// Only the cancel button goes on to save.
				savePH(_isSave);
			}
		});
		builder.create().show();
	}
	
	
	/**
	 * 保存当前xsd：计算金额、填写核数信息，
	 * 并按上次装箱数量计算本次装箱单的数量。
	 */
	private void savePH(boolean _isSave) {
		double je = 0.0;
		xsd.setDh(dhs);
		// djdw 0 or 1 prices each small unit, for example (2×12+3)×1.5 = 40.5; djdw 2 prices each
		// large unit, for example (2+6/12)×10 = 25; any other djdw leaves je at 0.
		switch (xsd.getDjdw()) {
		case 0:
		case 1:
			je = (xsd.getSl2()
					* xsd.getProduct().getHsgx()
					+ xsd.getSl())
				* xsd.getDj();
			break;
		case 2:
			je = (xsd.getSl2()
					+ xsd.getSl()
					/ xsd.getProduct().getHsgx())
				* xsd.getDj();
			break;
		default:
			break;
		}
		xsd.setJe(DoubleORString.getDouble(je, this,2));
		xsd.setDt(GetTime.getDate(2));
		// Unless _isHSRQ is set, rq becomes today's date.
		if (_isHSRQ == false)
			xsd.setRq(GetTime.getDate(0));// 默认当前日期
		// flmc is set only for djbz 0, 1 and 2; other values leave it as it was.
		switch (djbz) {
		case 0:
			xsd.setFlmc("销售单");
			break;
		case 1:
			xsd.setFlmc("其他出库单");
			break;
		case 2:
			xsd.setFlmc("调入单");
			break;
		default:
			break;
		}
		// From now on SAVE and AutomaticTM add to these totals instead of starting again from
		// zero.
		xsd.setDjbz("JHHS");
		// The worker from ygzl is used when set, otherwise the logged-in user.
		xsd.setHsr(ygzl == null ? userpass.getUsername() : ygzl.getXm());
		
		String datetime = GetTime.getDate(2);
		Zxd zxd = new Zxd();
		Zxd oldzxd;
		// With no current Zxd, a new one with an 8-character uni is built under zxdxh, holding the
		// XSD totals minus the row already stored at that xh; for example sl 36 minus a stored 24
		// gives 12.
		if (this.zxd == null) {
			
			oldzxd = CGDDService.find(xsd.getProduct().getUni(),xsd.getDdbh(),zxdxh);
			zxd.setUni(StreamTool.MakeValidateCodeT(8)); // 设置zxd的uni。
			zxd.setCpuni(xsd.getProduct().getUni());
			zxd.setXh(zxdxh);
			zxd.setDdbh(xsd.getDdbh());
			zxd.setDt(datetime);
			if (_isSave == true) {
				zxd.setSl(xsd.getSl()
						- oldzxd.getSl());
				zxd.setSl2(xsd.getSl2()
						- oldzxd.getSl2());
			}else {
				zxd.setSl(xsd.getSl()
						- oldzxd.getSl());
				zxd.setSl2(xsd.getSl2()
						- oldzxd.getSl2());
			}
			// Kept in this.zxd so the next save updates this row again instead of making another.
			this.zxd = zxd;
		} else{
			// An existing Zxd is worked out again against the row stored under its own xh.
			oldzxd = CGDDService.find(xsd.getProduct().getUni(),xsd.getDdbh(),this.zxd.getXh());
			this.zxd.setSl(xsd.getSl() 
					- oldzxd.getSl());
			this.zxd.setSl2(xsd.getSl2() 
					- oldzxd.getSl2());
			zxd = this.zxd;
		}
		// notzx 1 makes update skip Zxd.Save and makes Upload skip the boxid.
		if(_isNOTZX == true){
			xsd.setNotzx(1);
		}
		if(SyssetService.find("JHHSCGDGS", 0L, null, LSXSD.F).getnValue() == 1L){	
			// Both sides are in small units; old 2 and 3 with hsgx 12 give 27, so new sl2 2 and sl
			// 5, giving 29, asks before saving.
			if(xsd.getOldbigsl() * xsd.getProduct().getHsgx() + xsd.getOldsmallsl() < xsd.getSl2() * xsd.getProduct().getHsgx() + xsd.getSl()){
				dialogReturn(zxd);
			}else {
			update(xsd);
			savexsd(zxd);
			}
		}else {
		update(xsd);
		savexsd(zxd);
		}
	}
	private void dialogReturn(final Zxd zxd) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("已经超过订购数是否保存？");
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setPositiveButton("修改", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The amounts still in the edit boxes are taken off sl2 and sl, and nothing is
				// saved.
				xsd.setSl2(xsd.getSl2() - Double.parseDouble(ysd_dgssl2Edit.getText().toString().equals("")? "0":ysd_dgssl2Edit.getText().toString()));
				xsd.setSl(xsd.getSl() - Double.parseDouble(ysd_dgsslEdit.getText().toString().equals("")? "0":ysd_dgsslEdit.getText().toString()));
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("保存", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Saves even though the count is over the ordered amount.
				update(xsd);
				savexsd(zxd);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	
	
	@Override
	protected XSD update(XSD xsd) {
		// Tries an update first and inserts only when no row changed; only an insert moves the
		// counter shdhhh forward.
		if(cgddservice.updateOld(xsd,true) > 0){
		Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
		ysd_shdh_text.setText( ""+ shdhhh);
		GestLv(xsd);
		}else {
			if(cgddservice.insert(xsd,true) > 0){				
			Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			shdhhh++;//保存成功后，把序号增加
			ysd_shdh_text.setText( ""+ shdhhh);
			//保存成功后，把该商品显示到listview里面。
			GestLv(xsd);
			}
		}
		// Writes the field zxd set by savePH, not the parameter, whatever the update or insert
		// returned.
		if(xsd.getNotzx() != 1)
		Zxd.Save(zxd);
		return xsd;
	}
	private void GestLv(XSD xsd) {
		// Shows a list holding just the saved record.
		ysdadapter = new YSDAdapter(xsd, lf,this,variables);
		ysdlv.setVisibility(View.VISIBLE);
		ysdlv.setAdapter(ysdadapter);
	}
	/**
	 * 按条件查询商品并显示到列表。
	 */
	@Override
	protected void GestLv(String content, String uni, int count,String cpbh) {
		cplv.setVisibility(View.GONE);
		ysdlv.setVisibility(View.VISIBLE);
		List<XSD> xsdsnew = new ArrayList<XSD>(); 
		// The lookup mode is count; mode 6 also adds the mode 11 results to the same adapter
		// before refreshing it.
		List<XSD> xsds = cgddservice.findXSD(content, uni, count,cpbh,variables,null,dh,djbz,this);
		ysdadapter = new YSDAdapter(xsds, lf,this,variables);
		ysdlv.setAdapter(ysdadapter);
		switch (count) {
		case 6:
			xsdsnew=cgddservice.findXSD(content, uni, 11,null,variables,null,dh,djbz,this);
			break;
		default:
			break;
		}
		for (XSD newcpbh : xsdsnew) {
			ysdadapter.addNewsItem(newcpbh);
		}
		ysdadapter.notifyDataSetChanged();//通知更新GUI
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean dealed = false;
		if (keyCode == ((MyApplication) getApplication()).getS1()) {
			// A new box number is taken, and if updateXH changes nothing the number is given back
			// and the user is told.
			zxdpxxh++;
			zxdxh = zxdpxxh;
			if(CGDDService.updateXH(zxdxh, dh, true) >0 ){
			Intent intent = new Intent(this, BlueToothAcitivity.class);
			SetKHZLService khzlservice = new SetKHZLService(this, userpass);
				intent.putExtra("zxdxh", zxdxh);
				intent.putExtra("variables", variables);
				intent.putExtra("dh",dh);
				intent.putExtra("client", khzlservice.findList(khbh));
				// Request code 1; getBlueTooth resets zxdxh when this returns.
				startActivityForResult(intent, 1);
			} else {
				zxdpxxh--;
				Toast.makeText(this, "您未核产品", Toast.LENGTH_SHORT).show();
			}
			dealed = true;
		} else if (keyCode == ((MyApplication) getApplication()).getS2()) {
			openXH(keyCode);
			
			dealed = true;
		} else if (keyCode == ((MyApplication) getApplication()).getPOUND()) {
			openXH(keyCode);
			dealed = true;
		} else if(keyCode ==  ((MyApplication) getApplication()).getSTAR()){
			// STAR sets _isNOTZX, so later saves mark records with notzx 1.
			_isNOTZX = true;
			openXH(keyCode);
				dealed = true;
		}else if(keyCode ==  158){
			Intent intent = new Intent(JHHSAcceptance.this, CpcxActivity.class);
			intent.putExtra("bz", 0);
			startActivityForResult(intent, 0);
			dealed = true;
		}
		else {
			dealed = super.onKeyDown(keyCode, event);
		}
		return dealed;
	}
	@Override
	protected void delete() {
		// Removes the newxsd_db rows for dh, the Zxd data and the ph data.
		cgddservice.delete("newxsd_db", "ddbh = ?", new String[] { dh });
		Zxd.Delete();//清除zxd文件内容
		CGDDService.deleteph(dh);//清除ph内容
	}
	@Override
	protected int Upload(IPPost port) {
		// Mode 3 loads the records of dhs to send.
		List<XSD> xsds = cgddservice.findXSD(null, userpass.getUni(), 3,
				null, variables, null, dhs, djbz, this);
		for (XSD xsd2 : xsds) {
			// Only records with notzx 0 get a boxid, built by readzxd from their Zxd rows.
			if(xsd2.getNotzx() == 0){
				List<Zxd> zxds = cgddservice.findzxd(xsd2.getProduct().getUni(), xsd2.getDdbh());
				xsd2.setBoxid(readzxd(zxds));
			}
			// phmx is rebuilt from the stored ph data for qyph 1 and emptied for every other
			// record.
			if(xsd2.getQyph() == 1)
				xsd2.setPhmx(getPH(dh,xsd2.getProduct().getCpbh()));
			else xsd2.setPhmx("");
		}
		int result = SCSJ.getXSD(port, MyApplication.getZt(), xsds, this, variables,djbz,
				zxdpxxh,nm,LSXSD.F);
		// Any result from SCSJ other than 1 is reported as 0.
		return result == 1 ? 1 : 0;
		
	}
	
	@Override
	protected void openggys() {
		 // The flag is cleared before launching, so further calls do nothing until it is set true
		 // again.
		 if(MyApplication._isCreate){
				MyApplication._isCreate =false;
		Intent intent = new Intent(JHHSAcceptance.this, CGDDGGYSActivity.class);
		intent.putExtra("product", xsd.getProduct());
		intent.putExtra("xsd", xsd);
		intent.putExtra("dh", dh);
		intent.putExtra("djbz", 3);
		intent.putExtra("ph", ph);	
		intent.putExtra("zdsm", zdsm);	
		startActivityForResult(intent, 0);
		}
	}
	@Override
	protected void viewFocus() {
		// Focuses sl2 when its input is shown, otherwise sl; INVISIBLE counts as hidden here too.
		if(xsds != null && xsds.size() == 1){
			if(ysd_dgssl2Edit.getVisibility() == View.GONE || ysd_dgssl2Edit.getVisibility() == View.INVISIBLE)
				ViewFocus.Focus(ysd_dgsslEdit);
			else ViewFocus.Focus(ysd_dgssl2Edit);
		}else if(ysd_dgssl2Edit.getVisibility() == View.GONE || ysd_dgssl2Edit.getVisibility() == View.INVISIBLE)
			ViewFocus.Focus(ysd_dgsslEdit);
		else ViewFocus.Focus(ysd_dgssl2Edit);
		
	}
	@Override
	protected boolean isSave() {
		// True when nothing is selected or both amounts are zero.
		if(xsd == null || (xsd.getSl2() == 0   && xsd.getSl() == 0))
			return true;
		else return false;
	}
	@Override
	protected void qkEditqb() {
		super.qkEditqb();
		// The selection is dropped as well once the parent has cleared the inputs.
		xsd = null;
	}
	
	/**
	 * 历史记录显示在下面。
	 * @param xsd
	 */
	private void findLSJU(XSD xsd) {
		int sl2 = 0;
		double sl = 0;
		ysdlv.setVisibility(View.GONE);
		// The totals are zeroed here before adding the records for this product.
		zxdsl2 = 0;
		zxdsl = 0;
		// Loads every Zxd row of this product in dh, adding them up into zxdsl2 and zxdsl and
		// making one list row for each, holding its xh and amount.
		zsds = cgddservice.findzxd(xsd.getProduct().getUni(), dh);
		if (zsds.size() > 0) {
			// The list is cleared only when rows were found.
			list.clear();
			ysd_sjsll.setVisibility(View.VISIBLE);
			for (Zxd zxd : zsds) {
				zxdsl2 += zxd.getSl2();
				zxdsl += zxd.getSl();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ysd_sjs_item_xh", zxd.getXh());
				String sjssl = "%s%s";
				String sjssl2=zxd.getSl2()==0? "":zxd.getSl2()+xsd.getProduct().getDw2();			
				String sjssl1="";
				if (xsd.getProduct().getHsgx1() != 0 && zxd.getSl() != 0) {
					if(zxd.getSl() % xsd.getProduct().getHsgx1() == 0)
								sjssl1= "" + (int) zxd.getSl()
									/ xsd.getProduct().getHsgx1()
									+ xsd.getProduct().getDw1();
					else
						sjssl1 = "" + zxd.getSl() + xsd.getProduct().getDw();
				} else {
					if (zxd.getSl() == 0)
						sjssl1 = "";
					else
						sjssl1 = "" + zxd.getSl() + xsd.getProduct().getDw();
				}
			// The format just joins the sl2 text and the sl text.
			map.put("ysd_sjs_item_sl", String.format(sjssl, sjssl2, sjssl1));
			list.add(map);
			}

			String[] from = { "ysd_sjs_item_xh", "ysd_sjs_item_sl" };
			int[] to = { R.id.ysd_sjs_item_xh , R.id.ysd_sjs_item_sl};
			simpleadapter = new SimpleAdapter(this, list, R.layout.ysd_sjs_item, from, to);
			ysd_sjslv.setVisibility(View.VISIBLE);
			ysd_sjslv.setAdapter(simpleadapter);
			String sjssl = "";
			// The totals are formatted with the same hsgx1 rule as each row.
			if (xsd.getProduct().getHsgx1() != 0 && zxdsl != 0) {
				if(zxdsl % xsd.getProduct().getHsgx1() == 0)
						sjssl = "" + (int) zxdsl / xsd.getProduct().getHsgx1()
							+ xsd.getProduct().getDw1();
				else
					sjssl = "" + zxdsl + xsd.getProduct().getDw();
			} else {
				if (zxdsl == 0)
					sjssl = "";
				else
					sjssl = "" + zxdsl + xsd.getProduct().getDw();
			}
			ysd_sjstext.setText((zxdsl2 == 0 ? "" : zxdsl2+xsd.getProduct().getDw2())
					+ sjssl);	
		}
		
		ysd_pm.setVisibility(View.VISIBLE);
		ysd_pm.setText("【" + xsd.getProduct().getKwbh() + "】品名:" + xsd.getProduct().getPm());
		Double zsl = xsd.getZsl() - xsd.getWgsl() + xsd.getThsl();
		
		if (xsd.getProduct().getHsgx() == 0) {
			
			ysd_dgs_text.setText(zsl +xsd.getProduct().getDw());
			xsd.setOldsmallsl(zsl);
			xsd.setOldbigsl(0);
		}else {
			sl = 0; // 记录当前散货数量
			sl2 = 0; // 记录当前整件数量
			MyApplication application = (MyApplication) getApplication();
			switch (application.getYSDZH()) {
			case 0:
				// 设置没有换算关系之前的单位
				ysd_dgs_text.setText(zsl +xsd.getProduct().getDw());
				xsd.setOldsmallsl(zsl);
				xsd.setOldbigsl(sl2);
				break;
			case 1:
				if (xsd.getOldbigsl() == 0) {
					ysd_dgs_text.setText(zsl +xsd.getProduct().getDw());
					xsd.setOldsmallsl(zsl);
					xsd.setOldbigsl(sl2);
				} else {
						sl2 = (int) (zsl / xsd.getProduct()
							.getHsgx());
					
					sl = DoubleORString.getDouble(zsl - sl2
							* xsd.getProduct().getHsgx(), this,0);
					if (sl > xsd.getProduct().getHsgx1()) { 	// 比较散货是否大于大单位与小单位换算关系
					}
					ysd_dgs_text.setText(sl2 == 0 ? sl
							+ xsd.getProduct().getDw() : ""+ sl2+ xsd.getProduct().getDw2() + sl+ xsd.getProduct().getDw());
					xsd.setOldsmallsl(sl);
					xsd.setOldbigsl(sl2);
				}
				break;
			default:
				break;
			}
		}
		// Replaces the text set by the switch: oldbigsl with dw2 (left out when 0), then
		// oldsmallsl with dw.
		ysd_dgs_text.setText((xsd.getOldbigsl() == 0? "":xsd.getOldbigsl()+xsd.getProduct().getDw2()) + xsd.getOldsmallsl() + xsd.getProduct().getDw());
		ysd_shdh_text.setText(xsd.getHh() + "");
		// _isCFYSCP makes SAVE add the Zxd stored at xh 0 when qyph is 1.
		_isCFYSCP = true;
		_isZXDUP = false;
		// INVISIBLE keeps the layout in place; viewFocus treats it the same as GONE.
		if(xsd.getProduct().getHsgx() == 0)
			ysd_dgssl2Edit.setVisibility(View.INVISIBLE);
		else ysd_dgssl2Edit.setVisibility(View.VISIBLE);
		// These labels use the field product, which callers set to this record's product.
		ysd_sjssl2dw.setText(product.getDw2());
		ysd_sjssldw.setText(product.getDw());
		AutomaticTM(xsd,true);
		if(xsd.getQyph() == 1){
			ysd_sjsll_ggys.setVisibility(View.VISIBLE);
			ysd_sjsll_default.setVisibility(View.GONE);
			ysd_sjssl.setText((xsd.getSl2() ==0.0? "":xsd.getSl2() + xsd.getProduct().getDw2()) + (xsd.getSl() ==0.0? "":xsd.getSl() + xsd.getProduct().getDw()));
		}else {
			ysd_sjsll_ggys.setVisibility(View.GONE);
			ysd_sjsll_default.setVisibility(View.VISIBLE);
			ysd_sjssl2dw.setText(xsd.getProduct().getDw2());
			ysd_sjssldw.setText(xsd.getProduct().getDw());
		}
	}
	/**
	 * 商品已核数时提示是否继续。
	 * @param xsds 
	 */
	private void dialogLxjl(final List<XSD> xsds) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("此次查询商品已核数是否继续");
		builder.setTitle("提示");
		builder.setCancelable(false);
		// Cancel just closes; only "继续" loads the earlier counts.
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
		String result = "";
		if(xsd == null){//未选中商品时取列表当前的商品赋值给全局的xsd。
		xsd = (XSD) ysdadapter.getObject();
		product = xsd.getProduct();
		}
		// The given amounts replace sl2 and sl rather than adding to them, and qyph is forced to
		// 1.
		xsd.setPhmx(phmx);
		xsd.setSl2(sl2);
		xsd.setSl(sl);
		xsd.setQyph(1);
		// The returned text leaves out any amount that is zero.
		result = (xsd.getSl2() ==0.0? "":xsd.getSl2() + product.getDw2()) + (xsd.getSl() ==0.0? "":xsd.getSl() + product.getDw());
		save(false);
		savePH(phmx, false);
		return result;
	}
	/**
	 * 按条码查找商品，有多个产品时显示列表。
	 */
	@Override
	protected void instm() {
		// Searches by barcode within dh; unlike ins it also calls updateContent for a single
		// match, and it passes 8 to YSDCPAdapter.
		List<XSD> newxsds = cgddservice.findxsdtm(content, userpass.getUni(), dh, this);
		if (newxsds.size() > 0) {
			xsds = newxsds;
			if (xsds.size() == 1) {
				xsd = xsds.get(0);
				product = xsd.getProduct();
				updateContent();
				ysdXSD();
			} else {
				if(xsds.size()>0){
					qkEdit();
					cplv.setVisibility(View.VISIBLE);
					adapter = new YSDCPAdapter(xsds, lf,content,8,true);
					cplv.setAdapter(adapter);
				}
			}
		} else {
			qkEdit();
			Toast.makeText(this, "未有该产品或者您没有权限", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void getBlueTooth(int requestCode, int resultCode, Intent data) {
		// Both request codes reset zxdxh to 0, so new Zxd rows use xh 0 until S1 takes another
		// number.
		switch (requestCode) {
		case 0:
			zxdxh = 0;
			Toast.makeText(this, "装箱单产生成功,当前箱号:" + zxdpxxh, Toast.LENGTH_SHORT).show();
			break;
		case 1:
			zxdxh = 0;
			Toast.makeText(this, "装箱单产生成功,当前箱号:" + zxdpxxh, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	@Override
	protected void phZdsm() {
		// Retries the scan with the current selection, allowing a save.
		AutomaticTM(xsd,true);
	}
	
	
	/**拣货明细的点击事件**/
	@Override
	protected void sjslvItemClickListener(int position) {
		// Takes the tapped Zxd out of zsds, out of the list and out of the Zxd store, then loads
		// its amounts into the edit boxes so they can be typed again.
		zxd = zsds.get(position);
		zsds.remove(position);
		list.remove(position);
		Zxd.Delete(zxd);
		simpleadapter.notifyDataSetChanged();//通知更新GUI
		
		ysd_dgssl2Edit.setText(zxd.getSl2() == 0? "":zxd.getSl2()+"");
		if (product.getHsgx1() != 0) {
			// An sl that is a whole multiple of hsgx1 is shown in large units with _isZDW set, so
			// 36 with hsgx1 12 shows 3 and SAVE multiplies it back to 36.
			if(zxd.getSl() % product.getHsgx1() == 0){
			ysd_dgsslEdit.setText(((int)Operation.getDivide(new double[]{zxd.getSl(),product.getHsgx1()})) +"");
			_isZDW = true;
			zdwUpUI();
			}else ysd_dgsslEdit.setText(zxd.getSl() + "");
		} else
			ysd_dgsslEdit.setText(zxd.getSl() + "");
		
		// The removed row is taken off the running totals shown under the list.
		zxdsl -= zxd.getSl();
		zxdsl2 -= zxd.getSl2();
		ysd_sjstext.setText((zxdsl2 == 0? "":zxdsl2+product.getDw2()) + zxdsl + product.getDw());
		_isCFYSCP = false;
		// SAVE will now use the Zxd stored at this.zxd's xh instead of the xh 0 row.
		_isZXDUP = true;
	}
}
