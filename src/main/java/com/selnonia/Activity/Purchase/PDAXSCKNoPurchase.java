/*
 * Extends the PDAXSCKPurchase entry screen with its own layout and on-screen buttons for stepping
 * quantities, saving and leaving. Save writes the line item and closes the screen. Exit and the
 * back key delete the detail rows stored under the item's uni before closing. A text watcher
 * clamps the typed kl rate to the range 0 to 1.
 */
package com.selnonia.Activity.Purchase;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.selnonia.Activity.R;
import com.selnonia.model.XSD;
import com.selnonia.utils.DoubleORString;

public class PDAXSCKNoPurchase extends PDAXSCKPurchase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void ContentView() {
		// The layout must hold every id looked up in UI, or findViewById returns null and Listener
		// fails.
		setContentView(R.layout.ipdashoppingno);
	}
	
	@Override
	protected void Listener() {
		// The fields used below are assigned in UI, so UI has to run before Listener.
		super.Listener();
		request.setOnClickListener(new ButtonsClickListener());
		exit.setOnClickListener(new ButtonsClickListener());
		
		bigUp.setOnClickListener(new ButtonsClickListener());
		bigDown.setOnClickListener(new ButtonsClickListener());
		smallUp.setOnClickListener(new ButtonsClickListener());
		smallDown.setOnClickListener(new ButtonsClickListener());
		
		// The watcher keeps the xsd reference held at this moment, so a later reassignment of the
		// xsd field would not reach it.
		noggys_klEdit.addTextChangedListener(new klTextWatcher(xsd,noggys_klEdit));
	}
	
	private  Button   request,exit;
	private ImageButton bigUp,bigDown,smallUp,smallDown;
	@Override
	protected void UI() {
		super.UI();
		
		request=(Button) findViewById(R.id.noggys_requestButton);
		exit=(Button) findViewById(R.id.noggys_exitButton);
		bigUp=(ImageButton) findViewById(R.id.noggys_big_upButton);
		bigDown=(ImageButton) findViewById(R.id.noggys_big_downButton);
		smallUp=(ImageButton) findViewById(R.id.noggys_small_upButton);
		smallDown=(ImageButton) findViewById(R.id.noggys_small_downButton);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean helpe = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back discards the stored detail rows for this item, as the exit button does, and
			// returning true stops the default back handling.
			service.deleteXsdmx(xsd.getUni());
			finish();
			helpe = true;
		}else{
			helpe= super.onKeyDown(keyCode, event);
		}
		return helpe;
	}
	
	// Keeps the entered rate within 0 to 1
	class klTextWatcher implements TextWatcher {
		private EditText kl;
		private XSD xsd;
		public klTextWatcher(XSD xsd,EditText kl) {
			this.xsd=xsd;
			this.kl=kl;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			double kls;
			try {
				// Reads the field directly rather than s, and unparsable text such as "" or "."
				// leaves everything unchanged.
				kls=Double.parseDouble(kl.getText().toString());
			} catch (NumberFormatException e) {
				return;
			}
			// Only out-of-range input is written to xsd; for example, 1.5 becomes 1 and the field
			// shows the 2-place value. The setText call re-enters this method, which then finds
			// the value in range and stops.
			if(kls>1){
				xsd.setKl(1);
				kl.setText(DoubleORString.getDouble("1", 2));
			}else if(kls<0){
				xsd.setKl(0);
				kl.setText(DoubleORString.getDouble("0", 2));
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}
	
	class ButtonsClickListener implements View.OnClickListener {
		
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.noggys_big_upButton:
					xsd.setSl2(xsd.getSl2() + 1);
					// For variables 2 the count may not rise above 0: -1 plus 1 gives 0, and 0
					// plus 1 is reset to 0.
					switch (variables) {
					case 2:
						if(xsd.getSl2()>0){
							xsd.setSl2(0);
						}
						break;
					}
					noggys_bigEdit.setText(DoubleORString.getDouble(
							xsd.getSl2()+"", PDAXSCKNoPurchase.this, 0));
					break;
				case R.id.noggys_big_downButton:
					xsd.setSl2(xsd.getSl2() - 1);
					// For variables 0 or 1 the count may not drop below 0, so 0 minus 1 is reset
					// to 0. Other values have no limit.
					switch (variables) {
					case 0:
					case 1:
						if(xsd.getSl2()<0){
							xsd.setSl2(0);
						}
						break;
					}
					noggys_bigEdit.setText(DoubleORString.getDouble(
							xsd.getSl2()+"", PDAXSCKNoPurchase.this, 0));
					break;

				case R.id.noggys_small_upButton:
					xsd.setSl(xsd.getSl() + 1);
					switch (variables) {
					case 2:
						if(xsd.getSl()>0){
							xsd.setSl(0);
						}
						break;
					}
					noggys_smallEdit.setText(DoubleORString.getDouble(xsd.getSl()+ "",PDAXSCKNoPurchase.this, 0));
					break;
				case R.id.noggys_small_downButton:
					xsd.setSl(xsd.getSl() - 1);
					switch (variables) {
					case 0:
					case 1:
						if(xsd.getSl()<0){
							xsd.setSl(0);
						}
						break;
					}
					noggys_smallEdit.setText(DoubleORString.getDouble(xsd.getSl()+ "",PDAXSCKNoPurchase.this, 0));
					break;
					
				case R.id.noggys_requestButton:
					saveXSD();
					finish();
					break;
				case R.id.noggys_exitButton:
					// Unlike save, leaving this way deletes the rows stored under the item's uni.
					service.deleteXsdmx(xsd.getUni());
					finish();
					break;
				
					case R.id.noggys_kl_upButton:
					noggys_klEdit.setText(DoubleORString.getDouble(xsd.getKl()+0.05 + "", 2));
					break;
				case R.id.noggys_kl_downButton:
					noggys_klEdit.setText(DoubleORString.getDouble(xsd.getKl()-0.05 + "", 2));
					break;
				}
			}
	}
	

	@Override
	protected void isSave() {
		
	}
	
}
