/*
 * Shows Cgdd documents in a checkable list and reuses rows through a ViewHolderEdit kept in each
 * view's tag. The list, inflater and itemStatus check flags are held by EditModeDJAdapter. delete
 * removes a document's stored records through CGDDService, keyed by its dh.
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
import com.selnonia.model.Cgdd;
import com.selnonia.service.CGDDService;

import java.util.List;

public class YSDEditModeDJAdapter extends EditModeDJAdapter {

	public YSDEditModeDJAdapter(List<?> xsds, LayoutInflater lf, String djlx,
			Context context) {
		super(xsds, lf, djlx, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderEdit viewHolder = null;
		if (convertView == null) {
			convertView = lf.inflate(R.layout.selectdj_1_item, null);
			viewHolder = new ViewHolderEdit();
			viewHolder.khbh = (TextView) convertView.findViewById(R.id.selectdj_item_khbhEdit);
			viewHolder.dh = (TextView) convertView.findViewById(R.id.selectdj_item_dhEdit);
			viewHolder.khmc = (TextView) convertView.findViewById(R.id.selectdj_item_khmcEdit);
			viewHolder.zje=(TextView) convertView.findViewById(R.id.selectdj_item_zjeEdit);
			viewHolder.zsl=(TextView) convertView.findViewById(R.id.selectdj_item_zslEdit);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.selectdj_item_checkBoxEdit);
			convertView.setTag(viewHolder);
		}  else {
			viewHolder = (ViewHolderEdit) convertView.getTag();
		}
		// The inherited list is untyped, so every entry must be a Cgdd or this cast fails.
		Cgdd cgdd=(Cgdd)xsds.get(position);
		viewHolder.khbh.setText(cgdd.getKhbh());
		viewHolder.dh.setText(cgdd.getDh());
		viewHolder.khmc.setText(cgdd.getKhmc());
		// INVISIBLE hides the amount but keeps its space in the row.
		viewHolder.zje.setVisibility(View.INVISIBLE);
		viewHolder.zsl.setText(cgdd.getSl2()+"件"+cgdd.getSl()+"支");
		
		// The listener is replaced before setChecked, so a recycled check box reports changes for
		// this position rather than the one it showed last.
		viewHolder.checkBox.setOnCheckedChangeListener(new MyCheckBoxChangedListener(position));
		if (itemStatus[position]) {
			viewHolder.checkBox.setChecked(true);
		}else {
			viewHolder.checkBox.setChecked(false);
		}
		
		return convertView;
	}
	
	/**
	 * Deletes stored data keyed by dh; xsds itself is left unchanged.
	 */
	public void delete(int position){
		Cgdd cgdd = (Cgdd) xsds.get(position);
		CGDDService.deletecgdd_db(cgdd.getDh());
		CGDDService.deleteph(cgdd.getDh());
	}
	
}
