/*
 * Loads a CXPLY list for a document number and user key off the UI thread, then shows it in a
 * ListView through a CXCPAdapter and dismisses the waiting dialog. The adapter is kept in a public
 * static field, so other classes can reach the list currently shown. After loading, selecting a
 * row moves focus into that row's edit field.
 */
package com.selnonia.AsyncTask;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.selnonia.Activity.R;
import com.selnonia.adapter.CXCPAdapter;
import com.selnonia.model.CXPLY;
import com.selnonia.service.SetCXXXService;

import java.util.ArrayList;
import java.util.List;

public class CxplyAsyncTask extends AsyncTask<Integer, List<CXPLY>, List<CXPLY>> {

	private String dh;
	private String uni;
	private ListView lv;
	public static com.selnonia.adapter.CXCPAdapter adapter;
	private LayoutInflater lf;
	private Context context;
	private AlertDialog log;

	public CxplyAsyncTask(String dh, String uni, ListView lv, Context context,
			LayoutInflater lf, AlertDialog log) {
		this.dh = dh;
		this.uni = uni;
		this.lv = lv;
		this.context = context;
		this.lf = lf;
		this.log = log;
	}

	@Override
	protected List<CXPLY> doInBackground(Integer... params) {
		List<CXPLY> cxplys = new ArrayList<CXPLY>();
		try {
			// Uses fixed arguments: empty content, tj 0 and no like-matching; the execute
			// parameters are not read. On failure the stack trace is printed and the empty list is
			// returned.
			cxplys = getcxply(dh, uni, "", 0, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cxplys;
	}

	@Override
	protected void onPostExecute(List<CXPLY> result) {
		// Runs on the UI thread, so the ListView and the dialog can be updated here.
		adapter = new CXCPAdapter(result, lf, context, lv);
		lv.setAdapter(adapter);
		log.dismiss();
		lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Letting descendants take focus after the list allows the row's EditText to
				// receive it. onNothingSelected restores the list-first focus order.
				lv.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
				EditText ed = (EditText) view
						.findViewById(R.id.cxply_item_dglEdit);
				ed.requestFocus();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				lv.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
			}
		});
	}

	private List<CXPLY> getcxply(String dh, String uni, String content,
			int tj, boolean _isLike) {
		List<CXPLY> cxplys = SetCXXXService.getCxply(dh, uni, content, tj,
				_isLike);
		return cxplys;
	}

}
