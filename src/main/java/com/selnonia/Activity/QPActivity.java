/*
 * Lets the user enter quantities for the list of Bzwcp rows loaded for a "puni" key, then totals
 * them and returns the result. onCreate binds the views, reads the extras, attaches the
 * row-selection listener and fills the list, in that order, because create needs both the views
 * and the extras. result rewrites the rows under that key and sends the totals back with result
 * code 57, unless the "押" total exceeds the actual total.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.adapter.QPAdapter;
import com.selnonia.model.Bzwcp;
import com.selnonia.service.SetBzwcpService;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.SCSJ;

import java.util.LinkedList;
import java.util.List;

public class QPActivity extends KeyMenuActivity {

	private String puni;
	private double fl;
	private String dw;
	private TextView qp_flsl;
	private ListView qp_lv;
	/**
	 * 当前单号
	 */
	private String dh;
	
	private List<Bzwcp> bzwcplv;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qp);
		
		// UI must come before create, which writes into qp_flsl and qp_lv.
		UI();
		GetIntent(getIntent());
		Listener();
		create();
	}
	 
	
	private void Listener(){
		qp_lv.setOnItemSelectedListener(new ListOnItemSelectedListener());
	}
	
	private void create(){
		// Appends the formatted "fl" extra to whatever label text the layout already holds.
		qp_flsl.setText(qp_flsl.getText().toString() + DoubleORString.getDouble(String.valueOf(fl), this, 0));
		bzwcplv = SetBzwcpService.find(puni);
		qp_lv.setAdapter(new QPAdapter(dw,  bzwcplv, getLayoutInflater(), this));
	}
	
	private void GetIntent(Intent intent){
		fl = intent.getDoubleExtra("fl", 0);
		dw = intent.getStringExtra("dw");
		puni = intent.getStringExtra("puni");
		dh = intent.getStringExtra("dh");
	}
	
	
	private void UI(){
		qp_flsl = (TextView)findViewById(R.id.qp_flsl);
		qp_lv = (ListView)findViewById(R.id.qp_lv);
	}
	
	
	
	public void result(View v){
		Intent intent = new Intent();
		StringBuilder qptext = new StringBuilder();
		/**总重量*/
		double zl = 0;
		/**实际数量*/
		double sjsl = 0;
		/**押辅助数量*/
		double ysl = 0;
		//保存数据库
		SetBzwcpService.deletePuni(puni);
		for (Bzwcp bzwcp : bzwcplv) {
			bzwcp.setDh(dh);
			/**
			 * 只有实际装量不为零的
			 */
			if(bzwcp.getSjzl()!=0){
			// If the first insert returns 0 or less, it is retried with the flag set to true.
			if(SetBzwcpService.insert(puni,bzwcp,false) <= 0){
				SetBzwcpService.insert(puni,bzwcp,true);
			}
			
			// Weight is the item's zl times its actual amount. For example, rows with zl 2.5 and
			// sjzl 4, and zl 1 and sjzl 0, give zl 10 and sjsl 4, since the second row is skipped
			// entirely.
			zl = zl + (bzwcp.getZl()*bzwcp.getSjzl());
			sjsl = sjsl + bzwcp.getSjzl();
			ysl = ysl + bzwcp.getYzl();
			
			// Each kept row adds one JSON-style entry ending in ';'.
			qptext.append(SCSJ.getjson_2(qpmap(bzwcp))).append(";");
			
	   }
		}
		// When the "押" total is greater, only a toast is shown, and the screen stays open without
		// setting a result.
		if(ysl > sjsl){
			Toast.makeText(this, "您填写的押辅助数量大于了您填写的实际辅助数量", Toast.LENGTH_SHORT).show();
		}else{
		intent.putExtra("qptext", qptext.toString());
		intent.putExtra("zl", zl);
		intent.putExtra("sjsl", sjsl);
		intent.putExtra("ysl", ysl);
		setResult(57, intent);
		finish();
		}
	}
	
	public void black(View v){
		finish();
	}
	
	private List<String> qpmap(final Bzwcp bzwcp){
		List<String> qpmap = new LinkedList<String>();
		qpmap.add(bzwcp.getName());
		qpmap.add(String.valueOf(bzwcp.getSjzl()));
		// A zero yzl is left out, so an entry has either two or three values.
		if(bzwcp.getYzl() != 0){
			qpmap.add(String.valueOf(bzwcp.getYzl()));
		}
		return qpmap;
	}
	
	
    class ListOnItemSelectedListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent,
				View view, int position, long id) {

			// Lets the selected row's EditTexts take focus. Focus goes to the actual-amount field
			// while it is empty, and otherwise to the second field.
			qp_lv.setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);

			EditText sjet = (EditText) view.findViewById(R.id.qp_item_sjet);
			EditText yet = (EditText) view.findViewById(R.id.qp_item_yet);

			if (sjet.getText().toString().equals("")) {
				sjet.requestFocus();
			} else {
				yet.requestFocus();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			// Gives focus back to the list itself when nothing is selected.
			qp_lv.setDescendantFocusability(ListView.FOCUS_BEFORE_DESCENDANTS);

		}
	}
	
}
