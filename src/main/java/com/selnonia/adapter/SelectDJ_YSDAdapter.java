/*
 * Lists Cgdd orders in the same row layout as the XSD document list, with the amount field always
 * hidden. delete() removes the order's stored records through CGDDService.deletecgdd_db and
 * deleteph, keyed by its dh, then drops it from the list and refreshes. addNewsItem only appends
 * to the list.
 */
package com.selnonia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnonia.Activity.R;
import com.selnonia.Activity.extend.adapter.DJAdapter;
import com.selnonia.model.Cgdd;
import com.selnonia.service.CGDDService;

import java.util.List;

public class SelectDJ_YSDAdapter extends DJAdapter
{
	private List<Cgdd> cgdds;
	private LayoutInflater lf;
	private String status;

	public SelectDJ_YSDAdapter(List<Cgdd> cgdds, LayoutInflater lf, String status)
	{
		this.cgdds = cgdds;
		this.lf = lf;
		this.status = status;
	}

	@Override
	public int getCount()
	{
		return cgdds.size();
	}

	@Override
	public Object getItem(int position)
	{
		return cgdds.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int p, View convertView, ViewGroup parent)
	{
		final int position = p;

		View view = lf.inflate(R.layout.selectdj_item, null);
		TextView khbh = (TextView) view
				.findViewById(R.id.selectdj_item_khbhEdit);
		TextView dh = (TextView) view.findViewById(R.id.selectdj_item_dhEdit);
		TextView khmc = (TextView) view
				.findViewById(R.id.selectdj_item_khmcEdit);
		TextView zje = (TextView) view.findViewById(R.id.selectdj_item_zjeEdit);
		TextView zsl = (TextView) view.findViewById(R.id.selectdj_item_zslEdit);

		Cgdd cgdd = cgdds.get(position);

		khbh.setText(cgdd.getKhbh());
		dh.setText(cgdd.getDh());
		khmc.setText(cgdd.getKhmc());
		zje.setVisibility(View.INVISIBLE);
		// sl2 goes with "件" and sl with "支", so sl2 2 and sl 10 read "2件10支".
		zsl.setText(cgdd.getSl2() + "件" + cgdd.getSl() + "支");

		return view;

	}

	@Override
	public void addNewsItem(Object obj)
	{
		cgdds.add((Cgdd) obj);

	}

	@Override
	public void delete(int position)
	{
		// Both deletes read dh before the list removal; after remove, the index would point at the
		// next order.
		CGDDService.deletecgdd_db(cgdds.get(position).getDh());
		CGDDService.deleteph(cgdds.get(position).getDh());
		// Removed only after both deletes have run, and then notifyDataSetChanged redraws the
		// rows.
		cgdds.remove(position);
		notifyDataSetChanged();

	}
}
