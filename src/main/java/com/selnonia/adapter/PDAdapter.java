/*
 * Adapter for stocktaking documents. Each row reuses the selectdj_item layout: it shows the
 * location number and document number, hides the name and amount fields, and shows quantities as
 * sjkc2 件 plus sjkc 支. delete picks the tables by status and removes the row from them. It then
 * drops the row from the list and refreshes.
 */
package com.selnonia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnonia.Activity.R;
import com.selnonia.Activity.extend.adapter.DJAdapter;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.PDD;
import com.selnonia.service.SetPDDServer;

import java.util.List;

/** 盘点单据的适配器 */
public class PDAdapter extends DJAdapter implements Variables {

	private List<PDD> pdds;

	private LayoutInflater lf;
	private String status;

	public PDAdapter(List<PDD> pdds, LayoutInflater lf, String status) {
		this.pdds = pdds;
		this.lf = lf;
		this.status = status;
	}

	@Override
	public int getCount() {
		return pdds.size();

	}

	@Override
	public Object getItem(int position) {
		return pdds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentview, ViewGroup parent) {
		int p = position;
		View view = lf.inflate(R.layout.selectdj_item, null);

		TextView khbh = (TextView) view.findViewById(R.id.selectdj_item_khbhEdit);
		TextView dh = (TextView) view.findViewById(R.id.selectdj_item_dhEdit);
		TextView khmc = (TextView) view.findViewById(R.id.selectdj_item_khmcEdit);
		TextView zje = (TextView) view.findViewById(R.id.selectdj_item_zjeEdit);
		TextView zsl = (TextView) view.findViewById(R.id.selectdj_item_zslEdit);

		PDD pdd = pdds.get(p);
		khbh.setText(pdd.getKwbh());
		dh.setText(pdd.getDh());
		khmc.setVisibility(View.INVISIBLE);
		zje.setVisibility(View.INVISIBLE);
		zsl.setText(pdd.getSjkc2() + "件" + pdd.getSjkc() + "支");
		return view;

	}

	@Override
	public void addNewsItem(Object obj) {
		pdds.add((PDD) obj);
	}

	@Override
	public void delete(int position) {
		// With status "1" the document is deleted by dh from pdd and from pddbt, and with "-1"
		// only from tmppdd. Any other status only drops the row from the list.
		if (status.equals("1")) {
			SetPDDServer pddServer = new SetPDDServer("pdd");
			pddServer.delete(pdds.get(position).getDh(), "dh = ?");
			pddServer.delete("pddbt", pdds.get(position).getDh(), "dh = ?");
		} else if (status.equals("-1")) {
			SetPDDServer pddServer = new SetPDDServer("tmppdd");
			pddServer.delete(pdds.get(position).getDh(), "dh = ?");
		}
		// The list entry is removed only after the database calls, because those calls still read
		// pdds.get(position) for its dh.
		pdds.remove(position);
		this.notifyDataSetChanged();// 删除后要更新
	}

}
