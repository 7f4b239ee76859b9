/*
 * Shows the text passed in the "context" extra and lets the user pick one of two buttons.
 * bluetooth_yl_dy finishes with result code 1 and bluetooth_yl_fh with result code 2, neither with
 * a data Intent, so the caller tells the choice apart by the code alone.
 */
package com.selnonia.Activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DYYLActivity extends KeyMenuActivity {

	private Button dy, fh;
	private String context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
		setContentView(R.layout.bluetooth_yl);
		context = getIntent().getStringExtra("context");

		TextView tv = (TextView) findViewById(R.id.bluetooth_yl_tv);
		tv.setText(context);

		dy = (Button) findViewById(R.id.bluetooth_yl_dy);
		fh = (Button) findViewById(R.id.bluetooth_yl_fh);

		dy.setOnClickListener(new ButtonsClickListener());
		fh.setOnClickListener(new ButtonsClickListener());
	}

	class ButtonsClickListener implements Button.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bluetooth_yl_dy:
				setResult(1);
				finish();
				break;
			case R.id.bluetooth_yl_fh:
				setResult(2);
				finish();
				break;
			}
		}
	}

}
