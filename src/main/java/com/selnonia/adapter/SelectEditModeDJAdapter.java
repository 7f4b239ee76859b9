/*
 * Shows XSD documents with a check box per row for selecting them, reusing row views through a
 * ViewHolderEdit stored as the view's tag. The list, inflater, djlx, context and the itemStatus
 * array come from EditModeDJAdapter. Each bound row's box gets a MyCheckBoxChangedListener for its
 * position and is then checked from itemStatus.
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
import com.selnonia.model.XSD;
import com.selnonia.utils.DoubleORString;

import java.util.List;

public class SelectEditModeDJAdapter extends EditModeDJAdapter
{
	public SelectEditModeDJAdapter(List<XSD> xsds, LayoutInflater lf,
			String djlx, Context context)
	{
		super(xsds, lf, djlx, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolderEdit holder;
		// Views are inflated and looked up only when no recycled row is offered; otherwise the
		// holder saved in the tag supplies them.
		if (convertView == null)
		{
			convertView = lf.inflate(R.layout.selectdj_1_item, null);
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
		} else
		{
			holder = (ViewHolderEdit) convertView.getTag();
		}
		XSD xsd = (XSD) xsds.get(position);
		holder.khbh.setText(xsd.getKhbh());
		holder.dh.setText(xsd.getDh());
		holder.khmc.setText(xsd.getKhmc());

		if (djlx.equals("DCD"))
		{
			holder.zje.setVisibility(View.INVISIBLE);
		} else
		{
			// Visibility is set back explicitly because a reused row keeps whatever state it was
			// last given. The amount here is zje alone, with no zrje subtracted and no unit.
			holder.zje.setVisibility(View.VISIBLE);
			holder.zje.setText(DoubleORString.getDouble(xsd.getZje().doubleValue(), context,
					2)
					+ "");
		}

		holder.zsl.setText(xsd.getZsl1() + "件" + xsd.getZsl2() + "支");

		// track the check state of this row
		holder.checkBox
				.setOnCheckedChangeListener(new MyCheckBoxChangedListener(
						position));
		// The new listener is attached before setChecked, so any callback from this call is tied
		// to this position rather than to the one the recycled view last showed; itemStatus needs
		// an entry for every position.
		if (itemStatus[position])
			holder.checkBox.setChecked(true);
		else
			holder.checkBox.setChecked(false);

		return convertView;
	}

}
