/*
 * Draws the checkbox rows of an edit-mode list of XSD records, reusing recycled views through a
 * ViewHolderEdit stored as the view tag. The list, the inflater, the itemStatus flags and the
 * checkbox listener all come from EditModeDJAdapter.
 */
package com.selnonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selnonia.Activity.R;
import com.selnonia.Activity.extend.adapter.EditModeDJAdapter;
import com.selnonia.model.PDD;
import com.selnonia.model.XSD;
import com.selnonia.service.SetPDDServer;

import java.util.List;

public class JSJTEditModeDJAdapter extends EditModeDJAdapter {

	public JSJTEditModeDJAdapter(List<?> xsds, LayoutInflater lf, String djlx,
			Context context) {
		super(xsds, lf, djlx, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderEdit holder = null;
		// A new view is built and tagged only when nothing can be recycled. Otherwise the cached
		// holder skips six findViewById lookups.
		if (convertView == null) {
			convertView = lf
					.inflate(R.layout.selectdj_1_item, null);
			holder = new ViewHolderEdit();
			holder.khbh = (TextView) convertView
					.findViewById(R.id.selectdj_item_khbhEdit);
			holder.dh = (TextView) convertView
					.findViewById(R.id.selectdj_item_dhEdit);
			holder.khmc = (TextView) convertView
					.findViewById(R.id.selectdj_item_khmcEdit);
			holder.zje = (TextView) convertView
					.findViewById(R.id.selectdj_item_zjeEdit);
			holder.zsl = (TextView) convertView
					.findViewById(R.id.selectdj_item_zslEdit);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.selectdj_item_checkBoxEdit);
			convertView.setTag(holder);
		}else{
			holder = ( ViewHolderEdit) convertView.getTag();
		}

		XSD xsd = (XSD) xsds.get(position);
		holder.khbh.setText(xsd.getKhbh());
		holder.dh.setText(xsd.getDh());
		// Here the document number is hidden, unlike in JSJTAdapter, and khmc is left as it is.
		holder.dh.setVisibility(4);
		holder.zje.setVisibility(4);
		holder.zsl.setText(xsd.getSl2() + "件" + xsd.getSl() + "支");

		// The listener is replaced before setChecked. Any callback fired while the checkbox is
		// restored from itemStatus is then tied to this position, not to the row the recycled view
		// showed before.
		holder.checkBox.setOnCheckedChangeListener(new MyCheckBoxChangedListener(position));
		if (itemStatus[position]) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		return convertView;
	}
	
	/**
	 * The record at position is cast to PDD to get dh. Rows with that dh are deleted from the
	 * given table and from pddbt. The in-memory list and the display are left unchanged.
	 */
	public void delete(int position, String tbname) {
		SetPDDServer pddServer = new SetPDDServer(tbname);
		pddServer.delete(((PDD) xsds.get(position)).getDh(), "dh = ?");
		pddServer.delete("pddbt", ((PDD) xsds.get(position)).getDh(), "dh = ?");
	}

}
