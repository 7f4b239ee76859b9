/*
 * Lets the user choose a search field and type text to search by. The code, barcode and name
 * buttons set tj and update the label. Pressing Enter in the text field returns tj as "tjpd" and
 * the typed text as "content", with result code 1, and closes the screen. The view button instead
 * returns tjpd -1 with no content.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class CXPLYitem extends KeyMenuActivity {
	/**
	 * Selected search field. It starts at 0, the code button's value, so pressing Enter before any
	 * button searches by code.
	 */
	private int tj = 0;
	private Button cxplyitem_ckButton;
	private Button cxplyitem_bmButton;
	private Button cxplyitem_tmButton;
	private Button cxplyitem_pmButton;
	private TextView cxplyitem_tjText;
	private EditText cxplyitem_partEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.cxplyitem);
		cxplyitem_tjText = (TextView) this.findViewById(R.id.cxplyitem_tjText);
		cxplyitem_partEdit = (EditText) this
				.findViewById(R.id.cxplyitem_partEdit);
		cxplyitem_ckButton = (Button) this
				.findViewById(R.id.cxplyitem_ckButton);
		cxplyitem_bmButton = (Button) this
				.findViewById(R.id.cxplyitem_bmButton);
		cxplyitem_tmButton = (Button) this
				.findViewById(R.id.cxplyitem_tmButton);
		cxplyitem_pmButton = (Button) this
				.findViewById(R.id.cxplyitem_pmButton);
		cxplyitem_ckButton.setOnClickListener(new ButtonClickListener());
		cxplyitem_bmButton.setOnClickListener(new ButtonClickListener());
		cxplyitem_tmButton.setOnClickListener(new ButtonClickListener());
		cxplyitem_pmButton.setOnClickListener(new ButtonClickListener());
		// The text is read on every key event, but only the release of Enter returns a result.
		// Returning false lets the field still handle the key itself.
		cxplyitem_partEdit.setOnKeyListener(new View.OnKeyListener(){

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				String content = cxplyitem_partEdit.getText().toString();
				if(keyCode ==KeyEvent.KEYCODE_ENTER&&KeyEvent.ACTION_UP==event.getAction()){
					Intent intent = new Intent(CXPLYitem.this, CXPLYActivity.class);
					intent.putExtra("tjpd", tj);
					intent.putExtra("content", content);
					// Both exits use result code 1 and carry the filter in the "tjpd" extra.
					setResult(1, intent);
					finish();
				}
				return false;
			}
		});
	}

	class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(CXPLYitem.this, CXPLYActivity.class);
			switch (v.getId()) {
			// The view button sets no "content" extra, so any receiver reading it gets null.
			case R.id.cxplyitem_ckButton:
				//查看
				intent.putExtra("tjpd", -1);
				setResult(1, intent);
				finish();
				break;
			case R.id.cxplyitem_bmButton:
				//编码
				tj = 0;
				cxplyitem_tjText.setText(R.string.product_number);
				break;
			case R.id.cxplyitem_tmButton:
				//条码
				tj = 1;
				cxplyitem_tjText.setText(R.string.product_code);
				break;
			case R.id.cxplyitem_pmButton:
				//品名
				tj = 2;
				cxplyitem_tjText.setText(R.string.product_pricename);
				break;
			}
		}
	}
}
