/*
 * Lists phone numbers, one row each, with the number, a call button and a message button. The call
 * button starts an ACTION_CALL intent on a "tel:" URI built from that row's number, using the
 * stored Context. The message button only shows a toast, and every row is inflated anew on each
 * getView.
 */
package com.selnonia.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Activity.R;

import java.util.List;

public class SMSorIPHONE extends BaseAdapter
{

	private LayoutInflater lf;
	private Context context;
	private List<String> lxdh;
	/**
	 * Set to the list size at construction only; getCount reads lxdh.size() directly, so this
	 * value does not follow later changes.
	 */
	int count;

	public SMSorIPHONE(List<String> lxdh, LayoutInflater lf, Context context)
	{
		this.lf = lf;
		this.context = context;
		this.lxdh = lxdh;
		count = lxdh.size();
	}

	/**
	 * Leaves the list and inflater unset, and getCount, getItem and getView all use them.
	 */
	public SMSorIPHONE()
	{
	}

	@Override
	public int getCount()
	{
		return lxdh.size();
	}

	@Override
	public Object getItem(int position)
	{
		return lxdh.get(position);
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

		View view = lf.inflate(R.layout.dialogclient_item, null);
		TextView tm = (TextView) view.findViewById(R.id.dialogclient_item_lxdh);
		ImageButton ddh = (ImageButton) view
				.findViewById(R.id.dialogclient_item_ddh);
		ImageButton fdx = (ImageButton) view
				.findViewById(R.id.dialogclient_item_fdx);
		// Captured as final so the click listener dials this row's number; it shadows the lxdh
		// field.
		final String lxdh = this.lxdh.get(position);
		tm.setText(lxdh);
		ddh.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// With the number "12345" this builds the URI "tel:12345"; ACTION_CALL places the
				// call directly, which Android permits only with the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ lxdh));
				context.startActivity(intent);
			}
		});
		fdx.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Toast.makeText(context, "暂未开发", Toast.LENGTH_LONG).show();
			}
		});

		return view;
	}

}
