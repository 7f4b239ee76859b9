/*
 * Lists XSD records in selectdj_item rows showing the customer code, the document number and a
 * quantity summary. The name and total-amount fields are hidden. delete removes a record from the
 * list and, depending on status, also deletes the stored rows with that document number.
 */
package com.selnonia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnonia.Activity.R;
import com.selnonia.Activity.extend.adapter.DJAdapter;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.XSD;
import com.selnonia.service.SetPDDServer;

import java.util.List;

public class JSJTAdapter extends DJAdapter implements Variables {

	private List<XSD> xsds;
	private LayoutInflater lf;
	private String status;

	public JSJTAdapter(List<XSD> xsds, LayoutInflater lf, String status) {
		this.xsds = xsds;
		this.lf = lf;
		this.status = status;
	}

	@Override
	public int getCount() {
		return xsds.size();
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
		convertView = lf.inflate(R.layout.selectdj_item, null);
		TextView khbh = (TextView) convertView
				.findViewById(R.id.selectdj_item_khbhEdit);
		TextView dh = (TextView) convertView
				.findViewById(R.id.selectdj_item_dhEdit);
		TextView khmc = (TextView) convertView
				.findViewById(R.id.selectdj_item_khmcEdit);
		TextView zje = (TextView) convertView
				.findViewById(R.id.selectdj_item_zjeEdit);
		TextView zsl = (TextView) convertView
				.findViewById(R.id.selectdj_item_zslEdit);

		XSD xsd = xsds.get(position);
		khbh.setText(xsd.getKhbh());
		dh.setText(xsd.getDh());
		// 4 is View.INVISIBLE, so these fields are hidden but keep their space in the row layout.
		khmc.setVisibility(4);
		zje.setVisibility(4);
		// For example, sl2 2 and sl 10 show "2件10支".
		zsl.setText(xsd.getSl2() + "件" + xsd.getSl() + "支");
		return convertView;
	}

	@Override
	public void addNewsItem(Object object) {
		xsds.add((XSD) object);
	}

	@Override
	public void delete(int position) {
		// A status of "1" deletes by dh from both pdd and pddbt, while "-1" deletes only from
		// tmppdd. Any other status only removes the record from memory. The dh value is read
		// before xsds.remove, since the index no longer points to that record afterwards.
		if (status.equals("1")) {
			SetPDDServer pddServer = new SetPDDServer("pdd");
			pddServer.delete(xsds.get(position).getDh(), "dh = ?");
			pddServer.delete("pddbt",xsds.get(position).getDh(), "dh = ?");
		} else if (status.equals("-1")) {
			SetPDDServer pddServer = new SetPDDServer("tmppdd");
			pddServer.delete(xsds.get(position).getDh(), "dh = ?");
		}
		xsds.remove(position);
		this.notifyDataSetChanged();
	}
}
