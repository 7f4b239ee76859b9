/*
 * Lists the top-level software entries, those SoftwareService.find returns for "ALL", seeding the
 * store with GetItem.create() when that query comes back empty. A tap opens SoftwareActivity with
 * the chosen entry and the "variables" extra. A long press or the footer button opens
 * SoftwareAddActivity to edit or add an entry. onActivityResult then reloads the list whatever the
 * result code.
 */
package com.selnonia.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnonia.interfaces.Variables;
import com.selnonia.model.Software;
import com.selnonia.service.SoftwareService;
import com.selnonia.utils.Dip2px;
import com.selnonia.utils.GetItem;

import java.util.List;

public class SoftwareRegistrationActivity extends KeyMenuActivity implements
		Variables {
	private ListView gridView;

	/**
	 * Passed through unchanged to the screens opened from this list; 0 when the extra is missing.
	 */
	private int variables;

	private List<Software> softwares;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.client);
		gridView = (ListView) findViewById(R.id.client_list);
		variables = this.getIntent().getIntExtra("variables", 0);
		Button btn = new Button(this);
		btn.setText("添加新产品");
		btn.setFocusable(true);
		btn.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // The footer is added before setAdapter, which older Android versions require for header
        // and footer views.
        gridView.addFooterView(btn);
		softwares = SoftwareService.find("ALL");
		// Seeding runs only for an empty list, not a null result; the second find reads back the
		// records just written.
		if (softwares != null && softwares.size() == 0) {
			SoftwareService.transaction(GetItem.create(), null);
			softwares = SoftwareService.find("ALL");
		}
		SoftAdapter adapter = new SoftAdapter(softwares, this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ItemClickListener());
		gridView.setOnItemLongClickListener(new ItemClickLongListener());
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SoftwareRegistrationActivity.this,
						SoftwareAddActivity.class);
				startActivityForResult(intent, 0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads from the store after any return from SoftwareAddActivity, saved or cancelled,
		// and sets a new adapter over the fresh list.
		softwares = SoftwareService.find("ALL");
		gridView.setAdapter(new SoftAdapter(softwares, this));
	}

	/**
	 * Builds a black single-line label at textSize scaled pixels, cut with an ellipsis when too
	 * long.
	 */
	private TextView getTextView(int textSize, Context context, String text,
			AbsListView.LayoutParams params) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextSize(textSize);
		view.setLayoutParams(params);
		view.setTextColor(Color.BLACK);
		view.setSingleLine();
		view.setEllipsize(TextUtils.TruncateAt.END);
		return view;
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(SoftwareRegistrationActivity.this,
					SoftwareActivity.class);
			// Sent as a Serializable extra, which SoftwareAddActivity reads back with
			// getSerializableExtra.
			intent.putExtra("software", softwares.get(position));
			intent.putExtra("variables", variables);
			startActivity(intent);
		}
	}

	class ItemClickLongListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(SoftwareRegistrationActivity.this,
					SoftwareAddActivity.class);
			intent.putExtra("software", softwares.get(position));
			intent.putExtra("variables", variables);
			startActivityForResult(intent, 0);
			return true;
		}

	}

	class SoftAdapter extends BaseAdapter {
		private List<Software> softwares;
		private Context context;

		public SoftAdapter(List<Software> purchases, Context context) {
			this.softwares = purchases;
			this.context = context;
		}

		@Override
		public int getCount() {
			return softwares.size();
		}

		@Override
		public Object getItem(int position) {
			return softwares.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are reused: one is built only when convertView is null, and the label text is
			// reset below every time so a recycled row shows the current entry.
			if (convertView == null) {
				LinearLayout ll = new LinearLayout(context);

				// Row height is 50 dp converted to pixels by Dip2px.
				ll.addView(getTextView(18, context, softwares.get(position)
						.getDjmc(), new AbsListView.LayoutParams(
						AbsListView.LayoutParams.FILL_PARENT, Dip2px.dip2px(
								SoftwareRegistrationActivity.this, 50))));
				convertView = ll;
			}
			((TextView) ((LinearLayout) convertView).getChildAt(0))
					.setText(softwares.get(position).getDjmc());
			return convertView;
		}

	}
}
