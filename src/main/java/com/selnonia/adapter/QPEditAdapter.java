/*
 * Backs a list of editable rows, each showing one Bzwcp's name and weight (zl) in two text fields,
 * with an add button and a remove button. getView builds each row fresh, and the row's text
 * watchers write edits straight back into the shared list at the position captured when the row
 * was built. Removal deletes the matching "bzwcp" record through SetBzwcpService by its uni value
 * before dropping the entry, and the list never ends a removal empty.
 */
package com.selnonia.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;

import com.selnonia.Activity.R;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.model.Bzwcp;
import com.selnonia.service.SetBzwcpService;
import com.selnonia.utils.DoubleORString;

import java.util.List;

public class QPEditAdapter extends BaseAdapter implements ContenItems
{
	private List<Bzwcp> bzwcps;
	private LayoutInflater lf;
	private Context context;

	public QPEditAdapter(List<Bzwcp> bzwcps, LayoutInflater lf, Context context)
	{
		this.bzwcps = bzwcps;
		this.lf = lf;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return bzwcps.size();
	}

	@Override
	public Object getItem(int position)
	{
		return bzwcps.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;

	}
	/**
	 * Appends a blank Bzwcp, and notifyDataSetChanged makes the list rebuild its rows so the new
	 * empty row appears.
	 */
	public void add()
	{
		bzwcps.add(new Bzwcp());
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		// convertView is ignored and a new row is inflated on every call, so each row's listeners
		// are attached only to that row's own views.
		View view = lf.inflate(R.layout.qpedit_item, null);
		ImageButton ibtn = (ImageButton) view
				.findViewById(R.id.qp_item_imbtn);
		ImageButton ibdowntn = (ImageButton) view
				.findViewById(R.id.qp_item_imdownbtn);
		EditText et = (EditText) view.findViewById(R.id.qp_item_et);
		// A weight of exactly 0 shows as an empty field rather than a formatted zero; any other
		// weight goes through DoubleORString.getDouble with 0 as its third argument.
		et.setText(bzwcps.get(position).getZl() == 0.00d ? "" : DoubleORString
				.getDouble(bzwcps.get(position).getZl() + "", context,
						0));
		final EditText nameet = (EditText) view.findViewById(R.id.qp_item_etfl);
		nameet.setText(bzwcps.get(position).getName());
		ibtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				add();
			}
		});
		ibdowntn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// position was fixed when this row was built; after each removal the list is
				// rebuilt, so the rows' positions line up with the list again.
				Bzwcp bzwcp = bzwcps.get(position);
				SetBzwcpService.delete("bzwcp", "uni = ?",
						new String[] { bzwcp.getUni() });
				bzwcps.remove(position);
				// Removing the last entry adds a fresh blank one, and add() already notifies, so
				// only the else branch calls notifyDataSetChanged.
				if (bzwcps.size() == 0)
					add();
				else
					notifyDataSetChanged();
			}
		});
		nameet.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				Bzwcp bzwcp = bzwcps.get(position);
				bzwcp.setName(s.toString());
				bzwcps.set(position, bzwcp);
			}
		});
		et.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				Bzwcp bzwcp = bzwcps.get(position);
				// an emptied field counts as no weight
				try
				{
					// Typing "12.5" stores 12.5; an empty field stores 0.
					bzwcp.setZl(s.length() == 0 ? 0 : Double.parseDouble(s.toString()));
				}
				catch (NumberFormatException e)
				{
					// a partial number such as a lone "." counts as no weight
					bzwcp.setZl(0);
				}
				bzwcps.set(position, bzwcp);
			}
		});

		return view;

	}
}
