/*
 * Edits three remark fields for either a customer ("client" extra) or a supplier ("gyszl" extra),
 * showing the client's name when present and otherwise the supplier's. On confirm it returns the
 * three texts, with newlines stripped, as "bznr", "bznr2" and "bznr3" under result code 62. Cancel
 * just closes the screen. Focus listeners enlarge a field while it is focused and shrink it back
 * to 50 when it loses focus.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnonia.Activity.extend.activity.NoGGYSActivity;
import com.selnonia.model.Client;
import com.selnonia.model.Gyszl;
import com.selnonia.utils.Dip2px;

/**
 * 备注编辑页面
 */
public class KDRYActivity extends KeyMenuActivity {

	private TextView cpdjbz_khmc;
	private EditText cpdjbz_bznr;
	private EditText cpdjbz_bznr2;
	private EditText cpdjbz_bznr3;
	private Button cpdjbz_result;
	private Button cpdjbz_return;
	private Client client;
	private Gyszl gyszl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cpdjbz);
		// GetUI and UI must run before emtyp and Listener, which read the extras and the views
		// they fill.
		GetUI();
		UI();
		emtyp();
		Listener();
	}

	private void Listener() {
		cpdjbz_return.setOnClickListener(new ButtonOnClickListener());
		cpdjbz_result.setOnClickListener(new ButtonOnClickListener());
		cpdjbz_bznr.setOnFocusChangeListener(new EditOnFocusChangeListener());
		cpdjbz_bznr2.setOnFocusChangeListener(new EditOnFocusChangeListener());
		cpdjbz_bznr3.setOnFocusChangeListener(new EditOnFocusChangeListener());
	}

	private void emtyp() {
		// The client takes precedence. If neither extra was passed, gyszl is null and getKhmc()
		// throws.
		if (client == null) {
			cpdjbz_khmc.setText(gyszl.getKhmc());
		} else {
			cpdjbz_khmc.setText(client.getKhmc());
		}

	}

	private void GetUI() {
		client = (Client) this.getIntent().getSerializableExtra(
				"client");
		gyszl = (Gyszl) this.getIntent().getSerializableExtra(
				"gyszl");
	}

	private void UI() {
		cpdjbz_return = (Button) findViewById(R.id.cpdjbz_return);
		cpdjbz_result = (Button) findViewById(R.id.cpdjbz_result);
		cpdjbz_khmc = (TextView) findViewById(R.id.cpdjbz_khmc);
		cpdjbz_bznr = (EditText) findViewById(R.id.cpdjbz_bznr);
		cpdjbz_bznr2 = (EditText) findViewById(R.id.cpdjbz_bznr2);
		cpdjbz_bznr3 = (EditText) findViewById(R.id.cpdjbz_bznr3);
	}

	class ButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cpdjbz_return:
				finish();
				break;
			case R.id.cpdjbz_result:
				Intent intent = new Intent(KDRYActivity.this,
						NoGGYSActivity.class);
				// Newlines are removed without a replacement, so "a\nb" is returned as "ab".
				intent.putExtra(
						"bznr",
						cpdjbz_bznr.getText().toString().replace("\n", ""));
				intent.putExtra(
						"bznr2",
						cpdjbz_bznr2.getText().toString().replace("\n", ""));
				intent.putExtra(
						"bznr3",
						cpdjbz_bznr3.getText().toString().replace("\n", ""));
				// The caller receives result code 62 together with this intent's three extras.
				setResult(62, intent);
				finish();
				break;
			}
		}
	}

	class EditOnFocusChangeListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Width stays 100 and unfocused height is 50 for all three fields. While focused, bznr
			// and bznr3 grow to 200 and bznr2 grows to 100; these values are passed to
			// Dip2px.dip2px.
			switch (v.getId()) {
			case R.id.cpdjbz_bznr:
				if (hasFocus) {
					cpdjbz_bznr.setWidth(Dip2px.dip2px(KDRYActivity.this, 100));
					cpdjbz_bznr.setHeight(Dip2px.dip2px(KDRYActivity.this, 200));
				} else {
					cpdjbz_bznr.setWidth(Dip2px.dip2px(KDRYActivity.this, 100));
					cpdjbz_bznr.setHeight(Dip2px.dip2px(KDRYActivity.this, 50));
				}
				break;
			case R.id.cpdjbz_bznr2:
				if (hasFocus) {
					cpdjbz_bznr2
							.setWidth(Dip2px.dip2px(KDRYActivity.this, 100));
					cpdjbz_bznr2
							.setHeight(Dip2px.dip2px(KDRYActivity.this, 100));
				} else {
					cpdjbz_bznr2
							.setWidth(Dip2px.dip2px(KDRYActivity.this, 100));
					cpdjbz_bznr2
							.setHeight(Dip2px.dip2px(KDRYActivity.this, 50));
				}
				break;
			case R.id.cpdjbz_bznr3:
				if (hasFocus) {
					cpdjbz_bznr3
							.setWidth(Dip2px.dip2px(KDRYActivity.this, 100));
					cpdjbz_bznr3
							.setHeight(Dip2px.dip2px(KDRYActivity.this, 200));
				} else {
					cpdjbz_bznr3
							.setWidth(Dip2px.dip2px(KDRYActivity.this, 100));
					cpdjbz_bznr3
							.setHeight(Dip2px.dip2px(KDRYActivity.this, 50));
				}
				break;
			}
		}

	}

}
