/*
 * Lists XSD lines in update_item rows, showing the product code, barcode and name, a quantity with
 * units, the unit price, the discount and the amount. Any line whose kwbh is the empty string is
 * drawn entirely in red.
 */
package com.selnonia.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnonia.Activity.R;
import com.selnonia.model.XSD;

import java.util.List;

public class GGDJAdapter extends BaseAdapter {

	private List<XSD> xsds;
	private LayoutInflater lf;
	int count;

	public GGDJAdapter(List<XSD> xsds, LayoutInflater lf) {
		this.xsds = xsds;
		this.lf = lf;
		count = xsds.size();
	}

	public GGDJAdapter() {

	}

	@Override
	public int getCount() {
		return xsds.size();
	}

	public void addNewsItem(XSD xsd) {
		xsds.add(xsd);
	}

	@Override
	public Object getItem(int position) {
		return xsds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new view whose text starts in the layout's default colour. Only red
		// has to be applied, with no reset for other lines.
		convertView = lf.inflate(R.layout.update_item, null);
		TextView cpbh = (TextView) convertView
				.findViewById(R.id.update_item_cpbhEdit);
		TextView cptm = (TextView) convertView
				.findViewById(R.id.update_item_cptmEdit);
		TextView cpmc = (TextView) convertView
				.findViewById(R.id.update_item_cpmcEdit);
		TextView sl = (TextView) convertView
				.findViewById(R.id.update_item_slEdit);
		TextView dj = (TextView) convertView
				.findViewById(R.id.update_item_djEdit);
		TextView zk = (TextView) convertView
				.findViewById(R.id.update_item_zkEdit);
		TextView je = (TextView) convertView
				.findViewById(R.id.update_item_jeEdit);

		XSD xsd = xsds.get(position);
		// kwbh为空值时用红色字显示
		if (xsd.getKwbh().equals("")) {
			cpbh.setTextColor(Color.RED);
			cptm.setTextColor(Color.RED);
			cpmc.setTextColor(Color.RED);
			sl.setTextColor(Color.RED);
			dj.setTextColor(Color.RED);
			zk.setTextColor(Color.RED);
			je.setTextColor(Color.RED);
		}
		cpbh.setText(xsd.getProduct().getCpbh());
		cptm.setText(xsd.getProduct().getTm());
		cpmc.setText(xsd.getProduct().getPm());
		sl.setText(getSL(xsd));
		dj.setText(xsd.getDj() + "");
		zk.setText(xsd.getKl() + "");
		je.setText(xsd.getJe() + "");
		return convertView;
	}

	/**
	 * 获取带单位的数量文字
	 * 
	 * @param xsd
	 * @return
	 */
	private String getSL(XSD xsd) {
		// The quantity in the second unit comes first, followed by the quantity in the base unit.
		// A part is left out when its count is 0. For example, sl2 3 with dw2 "箱" and sl 5 with dw
		// "支" gives "3箱5支". When sl2 is 0 the result is "5支", and when both are 0 it is "".
		String sl = "";
		if (xsd.getSl2() != 0)
			sl = xsd.getSl2() + xsd.getProduct().getDw2();
		if (xsd.getSl() != 0)
			sl = sl + xsd.getSl() + xsd.getProduct().getDw();
		return sl;
	}
}
