/*
 * Feeds a ListView with rows for either Cgdd or XSD records, and the mode code in variables
 * decides which list and row layout are used. Each constructor fills one of the two lists and
 * caches its size in count, which getCount reports. getView inflates a new row on every call. It
 * sends saved documents and modes 3, 4, 8 and 24 to read, which builds a product row, and mode 7
 * to readClient, which builds a customer row. The search text in content picks which barcode a
 * product row shows.
 */
package com.selnonia.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnonia.Activity.R;
import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.CxfsInterface;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Cgdd;
import com.selnonia.model.XSD;

import java.util.List;

public class YSDCPAdapter extends BaseAdapter implements Variables,CxfsInterface {

	private List<Cgdd> cgdds;
	private List<XSD> xsds;
	
	private LayoutInflater lf;
	
	/**
	 * Defaults to 3, so the Cgdd constructor reads cgdds. getItem and read use 3 for cgdds and 4,
	 * 7, 8 or 24 for xsds, so the value must match the list that was supplied.
	 */
	private int variables=3;
	
	/**
	 * Matched against each barcode in read; a barcode that ends with this text or equals it is the
	 * one displayed.
	 */
	private String content ;
	/**
	 * Cached row count; it stays 0 with the no-argument constructor because neither list is set.
	 */
	int count;
	//是否来自已保存的单据
	private boolean _isSave;
	public YSDCPAdapter() {
	}
	
	public YSDCPAdapter(List<Cgdd> cgdds,LayoutInflater lf,String content){
		this.cgdds = cgdds;
		this.lf = lf;
		count=cgdds.size();
		this.content=content;
	}
	
	public YSDCPAdapter(List<XSD> xsds,LayoutInflater lf,String content,int variables,boolean _isSave){
		this.xsds = xsds;
		this.lf = lf;
		count=xsds.size();
		this.content=content;
		this.variables=variables;
		this._isSave=_isSave;
	}

	@Override
	public int getCount() {
		return count;
	}
	
	/**
	 * Appends and refreshes count but does not call notifyDataSetChanged, so the list redraws only
	 * when the caller notifies it.
	 */
	public void addNewsItem(Cgdd obj){
		cgdds.add(obj);
		count=cgdds.size();
	}
	
	public void addNewsItem(XSD obj){
		xsds.add(obj);
		count=xsds.size();
	}
	
	/**
	 * Replaces in place, so the size and count stay the same; only the redraw is needed.
	 */
	public void update(int position,XSD xsd){
		xsds.set(position, xsd);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		Object o = null;
		// Any mode other than those listed leaves o null.
		switch (variables) {
		case 3:
			o=cgdds.get(position);
			break;
		case 4:
		case 7:
		case 8:
		case 24:
			o=xsds.get(position);
			break;
		}
		return o;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=null;
		final int p=position;
		// A saved document always gets a product row, even in mode 7.
		if (_isSave) {
			view= read(p);
		}else {
			switch (variables) {
			case 3:
			case 4:
			case 8:
			case 24:
				view= read(p);
				break;
			case 7:
				view=readClient(p);
				break;
			}
		}
		return view;
	}
	/**
	 * 客户列表项
	 */
	private View readClient(final int p) {
		// Inflated fresh for every row; convertView is not reused.
		View view = lf.inflate(R.layout.ysd_kh_item, null);
		TextView khmc = (TextView) view.findViewById(R.id.ysd_kh_item_khmcText);
		TextView yjs = (TextView) view.findViewById(R.id.ysd_kh_item_yjsText);
		TextView sjs = (TextView) view.findViewById(R.id.ysd_kh_item_sjsText);
		TextView sjsText = (TextView) view.findViewById(R.id.ysd_kh_item_sjs);
		XSD xsd = xsds.get(p);
		
		khmc.setText(xsd.getKhmc());
		
		// An hsgx of 0 means no second unit applies, so the total zsl is shown with dw alone.
		if (xsd.getProduct().getHsgx()==0) {
			yjs.setText(xsd.getZsl()+xsd.getProduct().getDw());
		}else{
			// YSDZH 0 shows the plain total and 1 recomputes a two-unit quantity; other values
			// leave yjs untouched.
			switch (MyApplication.YSDZH) {
			case 0:
				yjs.setText(xsd.getZsl()+xsd.getProduct().getDw());
				break;
			case 1:{
				int wgsl2=0;
				double wgsl=0;
				int thsl2=0;
				double thsl=0;
				
				if (xsd.getProduct().getHsgx()==0) {
					wgsl=xsd.getWgsl();
					thsl=xsd.getThsl();
				}else {
					// Splits wgsl and thsl into whole multiples of hsgx and a remainder. For
					// example, wgsl 25 with hsgx 12 gives wgsl2 2 and wgsl 1.
					wgsl2=(int) (xsd.getWgsl()/xsd.getProduct().getHsgx());
					wgsl=xsd.getWgsl()-wgsl2*xsd.getProduct().getHsgx();
					thsl2=(int) (xsd.getThsl()/xsd.getProduct().getHsgx());
					thsl=xsd.getThsl()-thsl2*xsd.getProduct().getHsgx();
				}
				
				if (xsd.getOldbigsl()==0) {
					yjs.setText(xsd.getZsl()+xsd.getProduct().getDw());
				}else {
					// Takes the old large and small amounts, subtracts the wgsl parts and adds the
					// thsl parts. Example: oldbigsl 3, oldsmallsl 5, wgsl 25, thsl 0 and hsgx 12
					// give sl2 1 and sl 4, shown as 1 dw2 followed by 4 dw.
					int sl2=(int) (xsd.getOldbigsl()-wgsl2+thsl2);
					double sl=xsd.getOldsmallsl()-wgsl+thsl;
					
					// 大单位为负时用小单位数量抵补
					while (sl2<0&&!(sl<=0)) {
						sl2++;
						sl=sl-xsd.getProduct().getHsgx();
					}
					// With no large units left, only the small amount and dw are shown.
					yjs.setText(sl2==0?sl+xsd.getProduct().getDw():sl2+xsd.getProduct().getDw2()+sl+xsd.getProduct().getDw());
				}
				break;}
			default:
				break;
			}
		}
		
		String sjsString="";
		
		// Builds, for example, 2 dw2 followed by 3 dw for sl2 2 and sl 3; a zero part is left out.
		if (xsd.getSl2()!=0) {
			sjsString+=xsd.getSl2()+xsd.getProduct().getDw2();
		}
		if (xsd.getSl()!=0) {
			sjsString += xsd.getSl()+xsd.getProduct().getDw();
		}
		// When both parts are zero, the sjsText label is hidden and sjs keeps its layout text.
		if (sjsString.equals("")) {
			sjsText.setVisibility(View.GONE);
		}else {
			sjs.setText(sjsString);
		}
		
		return view;
	}
	/**
	 * 商品列表项
	 */
	private View read(final int p) {
		View view=lf.inflate(R.layout.ysd_cp_item, null);
		TextView bh=(TextView) view.findViewById(R.id.ysd_cp_item_bhText);
		TextView tm=(TextView) view.findViewById(R.id.ysd_cp_item_tmText);
		TextView pm=(TextView) view.findViewById(R.id.ysd_cp_item_pmText);
		TextView ph = (TextView) view.findViewById(R.id.ysd_cp_item_phText);
		
		// Mode 3 takes barcodes from the Cgdd product, modes 4 and 8 from getQttm, and mode 24
		// from the product barcode list; mode 7 shows product fields directly.
		switch (variables) {
		case 3:
			Cgdd cgdd = cgdds.get(p);
			bh.setText(cgdd.getProduct().getCpbh());
			String[] tms=cgdd.getProduct().getTm().split(",");
			for (int i = 0; i < tms.length; i++) {
				// The first barcode that ends with content wins.
				if (tms[i].endsWith(content)||tms[i].equals(content)) {
					tm.setText(tms[i]);
					break;
				}
			}
			// If no barcode matched and tm is still empty, the first barcode is shown instead.
			if (tm.getText().toString().equals("")) {
				if (tms.length>0) {
					tm.setText(tms[0].replace(",", ""));
				}else {
					tm.setText("请生成其他条码");
				}
			}
			// A Zsp of "1" marks a gift row and adds the 【赠品】 prefix; name, gg, ys and cd are
			// joined with no separator.
			pm.setText((cgdd.getZsp().equals("1")?"【赠品】":"")+cgdd.getProduct().getPm()+
					cgdd.getProduct().getGg()+
					cgdd.getProduct().getYs()+
					cgdd.getProduct().getCd());
			break;
		case 4:{
			XSD xsd=xsds.get(p);
			bh.setText(xsd.getProduct().getCpbh());
			
			String[] tmys=xsd.getQttm().split(",");
			for (int i = 0; i < tmys.length; i++) {
				// Suffix test by position: for "6901234" with content "234", lastIndexOf gives 4
				// and the length minus 3 is also 4, so it matches.
				if (tmys[i].lastIndexOf(content)==tmys[i].length()-content.length()||tmys[i].equals(content)) {
					// A code containing D or M is shown without its first character.
					if (tmys[i].indexOf("D")>=0||tmys[i].indexOf("M")>=0) {
						tm.setText(tmys[i].substring(1));
					}else {
						tm.setText(tmys[i]);
					}
					break;
				}
			}
			
			// Gift rows, where zsp is 1, get a red background.
			if (xsd.getZsp()==1) {
				view.setBackgroundColor(Color.RED);
			}
			// An empty ph hides the field; otherwise the field is made visible explicitly.
			if (xsd.getPh().equals("")) {
				ph.setVisibility(View.GONE);
			}else {
				ph.setVisibility(View.VISIBLE);
				ph.setText(xsd.getPh());
			}
			
			pm.setText((xsd.getZsp()==1?"【赠品】":"")+xsd.getProduct().getPm()+
					xsd.getProduct().getGg()+
					xsd.getProduct().getYs()+
					xsd.getProduct().getCd());
			}
			break;
		case 7:{
			XSD xsd=xsds.get(p);
			bh.setText(xsd.getProduct().getCpbh());
			tm.setText(xsd.getProduct().getTm());
			pm.setText(xsd.getProduct().getPm());
			}
			break;
		case 8:
			XSD xsd1=xsds.get(p);
			bh.setText(xsd1.getProduct().getCpbh());
			
			String[] tmysod=xsd1.getQttm().split(",");
			for (int i = 0; i < tmysod.length; i++) {
				if (tmysod[i].lastIndexOf(content)==tmysod[i].length()-content.length()||tmysod[i].equals(content)) {
					if (tmysod[i].indexOf("D")>=0||tmysod[i].indexOf("M")>=0) {
						tm.setText(tmysod[i].substring(1));
					}else {
						tm.setText(tmysod[i]);
					}
					break;
				}
			}
			
			if (xsd1.getZsp()==1) {
				view.setBackgroundColor(Color.RED);
			}
			if (xsd1.getPh().equals("")) {
				ph.setVisibility(View.GONE);
			}else {
				ph.setVisibility(View.VISIBLE);
				ph.setText(xsd1.getPh());
			}
			
			// Unlike modes 4 and 24, mode 8 adds no gift prefix to the name.
			pm.setText(xsd1.getProduct().getPm()+
					xsd1.getProduct().getGg()+
					xsd1.getProduct().getYs()+
					xsd1.getProduct().getCd());
			break;
		case 24:
			XSD history_xsd1=xsds.get(p);
			bh.setText(history_xsd1.getProduct().getCpbh());
			
			// Mode 24 matches against the product barcode list rather than getQttm.
			String[] history_tmysod=history_xsd1.getProduct().getTm().split(",");
			for (int i = 0; i < history_tmysod.length; i++) {
				if (history_tmysod[i].lastIndexOf(content)==history_tmysod[i].length()-content.length()||history_tmysod[i].equals(content)) {
					if (history_tmysod[i].indexOf("D")>=0||history_tmysod[i].indexOf("M")>=0) {
						tm.setText(history_tmysod[i].substring(1));
					}else {
						tm.setText(history_tmysod[i]);
					}
					break;
				}
			}
			
			if (history_xsd1.getZsp()==1) {
				view.setBackgroundColor(Color.RED);
			}
			if (history_xsd1.getPh().equals("")) {
				ph.setVisibility(View.GONE);
			}else {
				ph.setVisibility(View.VISIBLE);
				ph.setText(history_xsd1.getPh());
			}
			
			pm.setText((history_xsd1.getZsp()==1?"【赠品】":"")+history_xsd1.getProduct().getPm()+
					history_xsd1.getProduct().getGg()+
					history_xsd1.getProduct().getYs()+
					history_xsd1.getProduct().getCd());
			break;
		}
		return view;
	}
	
}
