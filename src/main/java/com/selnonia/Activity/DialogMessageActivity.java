package com.selnonia.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Displays the text from the "message" extra and closes the screen when black is called.
 */
public class DialogMessageActivity extends KeyMenuActivity {

	private TextView dialogmessage_tv;

	private String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogmessage);
		dialogmessage_tv = (TextView) findViewById(R.id.dialogmessage_tv);
		message = getIntent().getStringExtra("message");
		dialogmessage_tv.setText(message);
	}

	/**
	 * Has the public void name(View) form that Android needs for an android:onClick handler named
	 * in a layout; it only finishes the activity.
	 */
	public void black(View v) {
		this.finish();
	}
}
