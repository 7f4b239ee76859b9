/*
 * Runs a points-redemption screen that takes the customer's available points from the "khjf"
 * intent extra and shows a list of redemption rows. At most one row is built, from the "JFDHBL"
 * limit value, which is a ratio string. Typing points into a row's edit field recomputes that
 * row's amount through jfdhjejs and writes both values onto the row's JFFS object in jffss. On
 * confirm, all rows are summed into a new JFFS. If the total is too high a toast is shown;
 * otherwise the total is returned with result code 9.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.JFFS;
import com.selnonia.model.Limitmount;
import com.selnonia.service.LimitService;

import java.util.ArrayList;
import java.util.List;

/***
 * 积分兑换单界面
 */
public class JFDHActivity extends KeyMenuActivity implements Variables,ContenItems {

	/**
	 * Customer's available points from the intent, 0 when the extra is absent; confirm rejects any
	 * total above this.
	 */
	private int khjf;
	private ListView jfmx_lv;
	private Button jfmx_confirm;
	private Button jfmx_cancel;
	private TextView jfmx_kyjf;
	private JFAdapter adapter;
	/**
	 * Shared with JFAdapter: the rows' TextWatchers mutate its elements and confirm sums them. It
	 * is empty when no JFDHBL limit exists.
	 */
	private List<JFFS> jffss;
	/**
	 * Total built on each confirm click and sent back as the "jf" extra.
	 */
	private JFFS jffs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		khjf = this.getIntent().getIntExtra("khjf", 0);
		setContentView(R.layout.jfmx);
		UI();
		jffss = new ArrayList<JFFS>();
		Limitmount limit = LimitService.find("JFDHBL");
		if (limit != null) {
			jffss.add(new JFFS(limit.getCvalue()));
		}
		adapter = new JFAdapter(jffss);
		jfmx_lv.setAdapter(adapter);
		// Appends the number to the label's existing layout text, so it must run after
		// setContentView and UI().
		jfmx_kyjf.setText(jfmx_kyjf.getText().toString() + khjf);
		jfmx_lv.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Letting descendants take focus lets the selected row's EditText grab focus, for
				// example during key navigation; onNothingSelected hands focus back to the list
				// first.
				jfmx_lv.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
				EditText ed = (EditText) view.findViewById(R.id.jfmx_item_jf);
				ed.requestFocus();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				jfmx_lv.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
			}
		});
		jfmx_confirm.setOnClickListener(new ButtonOnClickListener());
		jfmx_cancel.setOnClickListener(new ButtonOnClickListener());
	}

	/**
	 * Splits the ratio at the first "/" and returns points × numerator / denominator. For example,
	 * "1/100" with 250 points gives 250 × 1 / 100 = 2.5. A ratio with no "/" makes substring
	 * throw, and a zero denominator yields Infinity or NaN.
	 */
	protected double jfdhjejs(JFFS jffs) {
		double zi = Double.parseDouble(jffs.getJfbl().substring(0,
				jffs.getJfbl().indexOf("/")));
		double mu = Double.parseDouble(jffs.getJfbl().substring(
				jffs.getJfbl().indexOf("/") + 1));

		return jffs.getDhjf() * zi / mu;
	}

	protected void UI() {
		jfmx_kyjf = (TextView) findViewById(R.id.jfmx_kyjf);
		// The list and buttons use skmx_ ids, and ButtonOnClickListener switches on those same
		// ids.
		jfmx_lv = (ListView) findViewById(R.id.skmx_lv);
		jfmx_confirm = (Button) findViewById(R.id.skmx_confirm);
		jfmx_cancel = (Button) findViewById(R.id.skmx_cancel);
	}

	class JFAdapter extends BaseAdapter {

		private List<JFFS> jffss;

		public JFAdapter(List<JFFS> jffss) {
			this.jffss = jffss;
		}

		@Override
		public int getCount() {
			return jffss.size();
		}

		@Override
		public Object getItem(int position) {
			return jffss.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so each call inflates a fresh row and attaches a new
			// TextWatcher bound to the same JFFS element.
			View view = getLayoutInflater().inflate(R.layout.jfmx_item, null);
			TextView jfmx_jfbl = (TextView) view
					.findViewById(R.id.jfmx_item_jfbl);
			EditText jfmx_jf = (EditText) view.findViewById(R.id.jfmx_item_jf);
			final TextView jfmx_jfdhje = (TextView) view
					.findViewById(R.id.jfmx_item_jfdhje);

			final JFFS jffs = jffss.get(position);
			jfmx_jfbl.setText(jffs.getJfbl());
			// Zero points are shown as an empty field rather than "0".
			jfmx_jf.setText(jffs.getDhjf() == 0 ? "" : jffs.getDhjf()
					+ "");
			jfmx_jfdhje.setText(jffs.getJfje() + "");
			jfmx_jf.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Partial inputs such as "", "." or "-" count as 0 points. This branch updates
					// jffs but leaves the amount text as it was.
					if (s.toString().equals("") || s.toString().equals(".") || s.toString().equals("-")) {
						jffs.setDhjf(0);
						jffs.setJfje(jfdhjejs(jffs));
					} else {
						// Any other text is parsed as an int; text that does not parse counts as zero points.
						try {
							jffs.setDhjf(new Integer(s.toString()));
						} catch (NumberFormatException e) {
							jffs.setDhjf(0);
						}
						jffs.setJfje(jfdhjejs(jffs));
						jfmx_jfdhje.setText(jffs.getJfje() + "");
					}
				}
			});
			return view;
		}
	}

	class ButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.skmx_confirm:
				// The total gets an empty ratio and only accumulates dhjf and jfje, so its ratio
				// is never parsed. For example, rows of 100 and 50 points give 150.
				jffs = new JFFS("");
				for (JFFS jff : jffss) {
					jffs.setDhjf(jff.getDhjf() + jffs.getDhjf());
					jffs.setJfje(jff.getJfje() + jffs.getJfje());
				}
				// The check is strictly greater, so using exactly all available points is
				// accepted.
				if (jffs.getDhjf() > khjf) {
					Toast.makeText(JFDHActivity.this, "您当前使用积分已经超过客户的总积分",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(JFDHActivity.this,
							SKActivity.class);
					intent.putExtra("jf", jffs);
					setResult(9, intent);
					finish();
				}
				break;
			case R.id.skmx_cancel:
				finish();
				break;
			}
		}
	}

}
