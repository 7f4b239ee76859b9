/*
 * Shows an editable list of fee rows loaded by SetXSFYService for the fee type that XSCKClass
 * derives from the app's variables value, and saves them for the order number passed in as "dh".
 * The row adapter writes typed amounts and checkbox states straight back into the shared Fy
 * objects in fys. The confirm button sums those amounts, stores the list on MyApplication, writes
 * two joined strings through XSDBZService, and returns the sum to the caller. Cancel just closes
 * the screen.
 */
package com.selnonia.Activity;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Fy;
import com.selnonia.service.SetXSFYService;
import com.selnonia.service.XSDBZService;
import com.selnonia.utils.StringSplit;
import com.selnonia.utils.XSCKClass;

import java.util.List;

public class XSfyActivity extends ListActivity implements ContenItems,Variables {
	private TextView price_lbcode, price_lbname, price_dd;
	private LinearLayout lcation_ll;
	private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	private Button qdButton,qxButton;
	/**
	 * One list shared with the adapter: row edits change these Fy objects in place, and the
	 * confirm handler reads the same objects.
	 */
	private List<Fy> fys;
	private String djlx,dh;
	/**
	 * Mode value from MyApplication, used both to choose the fee type and when building the
	 * payment string on confirm.
	 */
	private int variables;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lcation);
		variables=MyApplication.getVariables();
		price_lbcode = (TextView) findViewById(R.id.price_lbcode);
		price_lbname = (TextView) findViewById(R.id.price_lbname);
		price_dd = (TextView) findViewById(R.id.price_dd);
		lcation_ll = (LinearLayout) findViewById(R.id.lcation_ll);
		qdButton=(Button) findViewById(R.id.lcationqd);
		qxButton=(Button) findViewById(R.id.lcationqx);
		lcation_ll.setVisibility(View.VISIBLE);
		// Weight 1 on both labels splits the header row evenly between the two columns.
		lp.weight = 1.0f;
		price_lbname.setLayoutParams(lp);
		price_lbcode.setLayoutParams(lp);
		price_lbcode.setText("费用名称");
		price_lbname.setText("费用金额");
		price_dd.setVisibility(View.VISIBLE);
	// Order number that keys both saves on confirm; getStringExtra gives null if the caller sent
	// no "dh".
	dh=getIntent().getStringExtra("dh");
	    djlx=XSCKClass.findvariables(variables);
		fys=SetXSFYService.find(djlx);
	
		// The adapter is handed fys itself, so basefys and fys name the same list.
		getListView().setAdapter(new FYAdapter(fys, getLayoutInflater()));
		getListView().setOnItemSelectedListener(
				new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// When a row is selected by keypad or trackball, descendants may take
						// focus so the amount field can be typed into at once; with nothing
						// selected the list keeps focus first.
						getListView().setDescendantFocusability(
								ListView.FOCUS_AFTER_DESCENDANTS);
						EditText ed = (EditText) view.findViewById(R.id.xsfy_item_jeEdit);
						ed.requestFocus();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						getListView().setDescendantFocusability(
								ListView.FOCUS_BEFORE_DESCENDANTS);
					}

				});
		qdButton.setOnClickListener(new ButtonOnClickListener());
		qxButton.setOnClickListener(new ButtonOnClickListener());
	}

	/**
	 * Binds each Fy to a row with a name, an amount field and a checkbox, and pushes edits back
	 * into the list by position.
	 */
	class FYAdapter extends BaseAdapter {
		private double jes;
		public FYAdapter(List<Fy> basefys, LayoutInflater lf) {
			this.basefys = basefys;
			this.lf = lf;
		}

		private List<Fy> basefys;
		private LayoutInflater lf;

		@Override
		public int getCount() {
			return basefys.size();
		}

		public double getJe() {
			for (int i = 0; i < basefys.size(); i++) {
				Fy fy=basefys.get(i);
				jes+= fy.getJe();
			}
			return jes;
		}
		@Override
		public Object getItem(int position) {
			return basefys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// A fresh row is inflated on every call instead of reusing convertView, so each
			// EditText and CheckBox gets exactly one listener, bound to this position.
			View view = lf.inflate(R.layout.xsfy_item, null);
			final TextView rq = (TextView) view.findViewById(R.id.xsfy_item_rq);
			final EditText sr = (EditText) view.findViewById(R.id.xsfy_item_jeEdit);
			final CheckBox dd=(CheckBox) view.findViewById(R.id.xsfy_item_ddCheckBox);
			
			Fy fy=basefys.get(position);
			rq.setText(fy.getFjmc());
			// Zero is shown as an empty field rather than "0.0", e.g. je 12.5 shows "12.5" and je
			// 0 shows "".
			sr.setText(fy.getJe()==0 ? "":fy.getJe()+"");
			System.out.println(fy.toString());
			sr.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Empty text stores zero; "." or "-" leave the stored amount at its previous
					// value until the text parses.
					Fy fy = basefys.get(position);
					// empty text or a lone "." or "-" is not a number yet
					if (s.toString().equals("")) {
						fy.setJe(0);
						basefys.set(position, fy);
						fys=basefys;
					} else if(s.toString().equals(".")||s.toString().equals("-")){
						
					}else {
						try {
							fy.setJe(Double.parseDouble(sr
									.getText().toString()));
							basefys.set(position, fy);
							fys=basefys;
						} catch (NumberFormatException e) {
							// Clearing re-enters afterTextChanged with "", which stores zero
							// without setting text, so this cannot loop.
							sr.setText("");
						}
						
					}
				}
			});
			// Only records the new checked state; the box starts unchecked on each inflate.
			dd.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					Fy fy= basefys.get(position);
					fy.setDd(isChecked);
					basefys.set(position , fy);
					fys=basefys;
				}
			});
			return view;
		}

	}

	
	class ButtonOnClickListener implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lcationqd:
				
				// Confirm: total the amounts, save the fee string and then the payment string,
				// then return the total.
				Intent intent=new Intent(XSfyActivity.this, SKActivity.class);
				double sjje=0;
				// Empty fields were stored as 0, so they add nothing; e.g. amounts 10, 0 and 2.5
				// give sjje 12.5.
				for(Fy f : fys){
					sjje+=f.getJe();
				}
				((MyApplication) getApplication()).fys = fys;
				String split=StringSplit.splitFY(((MyApplication) getApplication()).skfs, 
						((MyApplication) getApplication()).fys);
				//保存表字段详情
				if(XSDBZService.update(dh, split,2)<=0){
					// An update count of zero or less means no record of kind 2 existed for dh, so
					// the string is inserted instead; the toast shows after whichever write
					// reports success.
					if(XSDBZService.insert(dh, split, 2)>0){
						Toast.makeText(XSfyActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(XSfyActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				}
				
				//保存表字段收款方式
				if(((MyApplication) getApplication()).skfs!=null){
					String sk=StringSplit.splitSKFS(((MyApplication) getApplication()).skfs,
							fys,variables);
					
					// Same update-then-insert order for kind 5, done only when a payment selection
					// exists on MyApplication.
					if(XSDBZService.update(dh, sk,5)<=0){
						XSDBZService.insert(dh, sk, 5);
					}
				}
				
				intent.putExtra("ysfy",sjje);
				// Result code 28 carries the fee total as "ysfy" to the calling screen.
				setResult(28, intent);
				finish();
				break;
			case R.id.lcationqx:
				// Cancel finishes without setResult, so the caller receives RESULT_CANCELED and
				// nothing is saved.
				finish();
				break;
			}
		}
		
	}
}
