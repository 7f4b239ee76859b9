/*
 * Shows XSD documents, one row each, with customer number, document number, customer name, amount
 * and quantities. The constructor gets the XSDService used for deletion from
 * XSCKClass.getVariables with the modle value. delete() removes the document through that service,
 * passing the stored userpass and cxkw, then drops it from the list and refreshes. addNewsItem
 * only appends and does not notify itself.
 */
package com.selnonia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnonia.Activity.R;
import com.selnonia.Activity.extend.adapter.DJAdapter;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.XSD;
import com.selnonia.service.XSDService;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.XSCKClass;

import java.util.List;

public class SelectDJAdapter extends DJAdapter implements ContenItems
{
	private List<XSD> xsds;
	private LayoutInflater lf;
	/**
	 * Recorded at construction; getCount uses the live list size instead.
	 */
	int count;
	private Context context;
	private String djlx;
	private XSDService service;
	private int cxkw;
	private FoxkingsetUserpass userpass;

	public SelectDJAdapter()
	{
	}

	public SelectDJAdapter(FoxkingsetUserpass userpass, List<XSD> xsds,
			LayoutInflater lf, Context context, String djlx, int modle, int cxkw)
	{
		this.xsds = xsds;
		this.lf = lf;
		count = xsds.size();
		this.context = context;
		this.djlx = djlx;
		service = XSCKClass.getVariables(modle, context);
		this.cxkw = cxkw;
		this.userpass = userpass;
	}

	@Override
	public int getCount()
	{
		return xsds.size();
	}

	@Override
	public void delete(final int position)
	{
		// The service delete runs before the list removal, since xsds.get(position) must still
		// point at this document to supply its dh.
		service.deleteXsd(userpass, xsds.get(position).getDh(), cxkw);
		xsds.remove(position);
		notifyDataSetChanged();
	}

	@Override
	protected void addNewsItem(Object obj)
	{
		xsds.add((XSD) obj);
	}

	@Override
	public Object getItem(int position)
	{
		return xsds.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int p, View convertView, ViewGroup parent)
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

		XSD xsd = xsds.get(position);

		khbh.setText(xsd.getKhbh());
		dh.setText(xsd.getDh());
		khmc.setText(xsd.getKhmc());
		// "DCD" documents hide the amount with INVISIBLE, which keeps its space in the row. Other
		// documents show zje minus zrje, formatted by DoubleORString.getDouble with argument 2 and
		// suffixed "元"; for example, zje 100 and zrje 5 format 95.
		if (djlx.equals("DCD"))
		{
			zje.setVisibility(View.INVISIBLE);
		} else
		{
			zje.setText(DoubleORString.getDouble(xsd.getZje().doubleValue() - xsd.getZrje(),
					context, 2) + "元");
		}
		// zsl1 takes the "件" unit and zsl2 the "支" unit, so 3 and 12 read "3件12支".
		zsl.setText(xsd.getZsl1() + "件" + xsd.getZsl2() + "支");
		// A status of "-2" paints the row red; rows are never reused, so other rows need no colour
		// reset.
		if (xsd.getStatus().equals("-2"))
		{
			view.setBackgroundColor(Color.parseColor("#CC0000"));
		}

		return view;

	}
}
