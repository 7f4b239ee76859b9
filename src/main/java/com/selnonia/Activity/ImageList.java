/*
 * Screen with two buttons. One opens Gallery3DActivity and closes this screen. The other clears
 * the shared product selection in LSXSD.products and closes. The product read from the intent and
 * the list view are kept in fields.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.OpenOrClose;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Product;

public class ImageList extends KeyMenuActivity {
	private Button imagelist_fhButton;
	private Button imagelist_xsButton;
	private ListView lv;
	private OpenOrClose adapter;
	private Product product;
	private LayoutInflater lf;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 强制为竖屏
		setContentView(R.layout.imagelist);
		lf = getLayoutInflater();
		
		product = (Product) getIntent().getSerializableExtra("product");
		MyApplication.getUserpass();
		imagelist_fhButton = (Button) findViewById(R.id.imagelist_fhButton);
		imagelist_xsButton = (Button) findViewById(R.id.imagelist_xsButton);
		imagelist_xsButton.setOnClickListener(new ButtonOnClickListener());
		imagelist_fhButton.setOnClickListener(new ButtonOnClickListener());
		lv = (ListView) findViewById(R.id.imagelist_lv);
	}
	
	/**
	 * A single listener class serves both buttons and dispatches on the clicked view's id.
	 */
	class ButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imagelist_xsButton:
				Intent intent = new Intent(ImageList.this,
						Gallery3DActivity.class);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so leaving the gallery does
				// not return here.
				finish();
				break;
			case R.id.imagelist_fhButton:
				// Clears the shared selection before leaving, matching the gallery's back-key
				// behaviour.
				LSXSD.products.clear();
				finish();
				break;
			}
		}
	}
}
