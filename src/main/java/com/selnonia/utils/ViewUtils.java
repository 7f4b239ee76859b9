/*
 * Fills a Spinner from a list through an ArrayAdapter and passes its selection events to a
 * caller-supplied SpinnerCreate callback. Also reads a ListView's selected position, clamped to
 * zero.
 */
package com.selnonia.utils;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.selnonia.Activity.R;

import java.util.List;

public class ViewUtils<T> {
	public static int getItem(ListView lv) {
		int i = lv.getSelectedItemPosition();
		// getSelectedItemPosition is negative when nothing is selected, so the result is clamped
		// to the first row.
		if (i < 0) {
			i = 0;
		}

		return i;
	}

	public void CreateSpinner(List<T> ll, Spinner sp,
			int j, Context ctx,
			final SpinnerCreate sc) {
		ArrayAdapter<T> aa = new ArrayAdapter<T>(ctx,
				R.layout.myspinner, ll);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(aa);
		// The callback receives the spinner after the adapter is attached but before the initial
		// selection and the item listener are set.
		sc.SpinnerListener(sp);
		sp.setSelection(j);
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				sc.onItemSelected(parent, view, position, id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// When the selection is cleared, the spinner hides itself.
				parent.setVisibility(View.INVISIBLE);
			}

		});
	}

	public interface SpinnerCreate {
		void SpinnerListener(Spinner sp);

		void onItemSelected(AdapterView<?> parent, View view, int position,
				long id);
	}
}
