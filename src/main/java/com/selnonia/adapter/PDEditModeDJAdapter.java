/*
 * Edit-mode list of stocktaking documents with a checkbox per row. xsds, lf and itemStatus come
 * from EditModeDJAdapter. getView recycles rows through a view holder and restores each box from
 * itemStatus. delete only removes the document's records from the given table and pddbt. The
 * caller updates the list and view.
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
import com.selnonia.service.SetPDDServer;

import java.util.List;

/** 盘点单据编辑模式适配器 */
public class PDEditModeDJAdapter extends EditModeDJAdapter {

	public PDEditModeDJAdapter(List<?> xsds, LayoutInflater lf, String djlx, Context context) {
		super(xsds, lf, djlx, context);
	}

	@Override
	public View getView(int position, View contentview, ViewGroup parent) {
		View view;
		ViewHolderEdit holder;
		// Inflates and caches the views only when there is no recycled row. A recycled row reuses
		// the holder stored in its tag.
		if (contentview == null) {
			view = lf.inflate(R.layout.selectdj_1_item, null);
			holder = new ViewHolderEdit();
			holder.khbh = (TextView) view
					.findViewById(R.id.selectdj_item_khbhEdit);
			holder.dh = (TextView) view.findViewById(R.id.selectdj_item_dhEdit);
			holder.khmc = (TextView) view
					.findViewById(R.id.selectdj_item_khmcEdit);
			holder.zje = (TextView) view.findViewById(R.id.selectdj_item_zjeEdit);
			holder.zsl = (TextView) view.findViewById(R.id.selectdj_item_zslEdit);
			holder.checkBox = (CheckBox) view
					.findViewById(R.id.selectdj_item_checkBoxEdit);
			view.setTag(holder);// 条目绑定一个对象
		} else {
			view = contentview;
			holder = (ViewHolderEdit) view.getTag();
		}
		PDD pdd = (PDD) xsds.get(position);
		holder.khbh.setText(pdd.getKwbh());
		holder.dh.setText(pdd.getDh());
		// Here dh and zje are hidden and khmc stays visible as laid out.
		holder.dh.setVisibility(View.INVISIBLE);
		holder.zje.setVisibility(View.INVISIBLE);
		holder.zsl.setText(pdd.getSjkc2() + "件" + pdd.getSjkc() + "支");
		// The new listener for this position replaces the recycled box's old one before the
		// checked state is restored, so the old row's listener never sees that change.
		holder.checkBox.setOnCheckedChangeListener(new MyCheckBoxChangedListener(position));
		// itemStatus is indexed by position, so it must be at least as long as xsds.
		if (itemStatus[position]) {// 重新恢复选中状态
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		return view;
	}

	/**
	 * The database rows go but xsds is left as is. The caller must remove the entry and notify
	 * afterwards.
	 */
	public void delete(int position,String tbname) {
		SetPDDServer pddServer = new SetPDDServer(tbname);
		pddServer.delete(((PDD) xsds.get(position)).getDh(), "dh = ?");
		pddServer.delete("pddbt", ((PDD) xsds.get(position)).getDh(), "dh = ?");
	}
}
