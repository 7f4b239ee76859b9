/*
 * Collects up to three remark texts for a bill and returns them to the caller. onCreate reads a
 * Client and a Gyszl from the intent, binds the views, shows the client's khmc, or the supplier's
 * when no client was passed, and then attaches listeners. Confirming strips line breaks from the
 * three fields and sets result code 62 with the keys bznr, bznr2 and bznr3; the return button
 * closes with no result. Each field grows while it has focus and shrinks back to 50dp high when
 * focus leaves.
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

public class BzActivity extends KeyMenuActivity {

	private EditText cpdjbz_bznr, cpdjbz_bznr2, cpdjbz_bznr3;
	private TextView cpdjbz_khmc;
	private Button cpdjbz_return, cpdjbz_result;
	private Gyszl gyszl;
	private Client client;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.cpdjbz);
		GetUI();
		UI();
		// Must run after both GetUI and UI, since it needs the intent extras and the name view.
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
		// With no client extra, gyszl is read instead, so callers must pass at least one of the
		// two.
		if (client == null) {
			cpdjbz_khmc.setText(gyszl.getKhmc());
		} else {
			cpdjbz_khmc.setText(client.getKhmc());
		}
	}

	private void GetUI() {
		client = (Client) this.getIntent().getSerializableExtra("client");
		gyszl = (Gyszl) this.getIntent().getSerializableExtra("gyszl");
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
				Intent intent = new Intent(BzActivity.this, NoGGYSActivity.class);
				// Line breaks are removed so each remark goes back as a single line; setResult
				// delivers these extras to whichever activity started this one, whatever class the
				// intent names.
				intent.putExtra("bznr", cpdjbz_bznr.getText().toString().replace("\n", ""));
				intent.putExtra("bznr2", cpdjbz_bznr2.getText().toString().replace("\n", ""));
				intent.putExtra("bznr3", cpdjbz_bznr3.getText().toString().replace("\n", ""));

				BzActivity.this.setResult(62, intent);
				finish();
				break;

			}
		}

	}

	class EditOnFocusChangeListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Sizes are in dp through Dip2px: on focus the first and third fields become 100 by
			// 200 and the second 100 by 100, and each returns to 100 by 50 when focus leaves.
			switch (v.getId()) {
			case R.id.cpdjbz_bznr:
				if (hasFocus) {
					cpdjbz_bznr.setWidth(Dip2px.dip2px(BzActivity.this, 100f));
					cpdjbz_bznr.setHeight(Dip2px.dip2px(BzActivity.this, 200f));
				} else {
					cpdjbz_bznr.setWidth(Dip2px.dip2px(BzActivity.this, 100f));
					cpdjbz_bznr.setHeight(Dip2px.dip2px(BzActivity.this, 50f));
				}
				break;
			case R.id.cpdjbz_bznr2:
				if (hasFocus) {
					cpdjbz_bznr2.setWidth(Dip2px.dip2px(BzActivity.this, 100f));
					cpdjbz_bznr2.setHeight(Dip2px.dip2px(BzActivity.this, 100f));
				} else {
					cpdjbz_bznr2.setWidth(Dip2px.dip2px(BzActivity.this, 100f));
					cpdjbz_bznr2.setHeight(Dip2px.dip2px(BzActivity.this, 50f));
				}
				break;
			case R.id.cpdjbz_bznr3:
				if (hasFocus) {
					cpdjbz_bznr3.setWidth(Dip2px.dip2px(BzActivity.this, 100f));
					cpdjbz_bznr3.setHeight(Dip2px.dip2px(BzActivity.this, 200f));
				} else {
					cpdjbz_bznr3.setWidth(Dip2px.dip2px(BzActivity.this, 100f));
					cpdjbz_bznr3.setHeight(Dip2px.dip2px(BzActivity.this, 50f));
				}
				break;
			}
		}

	}
}
