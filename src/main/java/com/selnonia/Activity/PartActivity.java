/*
 * Lets the user pick a BM from PartListActivity, by tapping the field or by pressing the key code
 * from MyApplication.getS1(), and on confirm saves its lbcode as the PARTCODE setting. After
 * saving, it re-reads PARTCODE and the TYPS and QYPART limits to recompute the shared
 * LSXSD.SCPARTCODE and LSXSD.XZPARTCODE values. Back simply closes the screen without saving.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.BM;
import com.selnonia.model.Limitmount;
import com.selnonia.model.Sysset;
import com.selnonia.service.LimitService;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.ViewFocus;

public class PartActivity extends KeyMenuActivity{

	private Button returnButton, confirmButton;
	private EditText partEdit ;
	/**
	 * Stays null until PartListActivity returns RESULT_OK, and until then the confirm button does
	 * nothing.
	 */
	private BM bm;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.part);
		partEdit = (EditText)this.findViewById(R.id.part_partEdit);
		returnButton = (Button)this.findViewById(R.id.part_returnButton);
		confirmButton = (Button)this.findViewById(R.id.part_confirmButton);
		partEdit.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				Intent intent = new Intent(PartActivity.this,PartListActivity.class);
				PartActivity.this.startActivityForResult(intent, 0);
			}});
		partEdit.setOnKeyListener(new OnKeyListener(){
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean e = false;
				// Reacts only on ACTION_UP, so one key press opens the list once; Enter moves
				// focus to the confirm button instead.
				if(keyCode == ((MyApplication)getApplication()).getS1()&&KeyEvent.ACTION_UP==event.getAction()){
					Intent intent = new Intent(PartActivity.this,PartListActivity.class);
					PartActivity.this.startActivityForResult(intent, 0);
					e = true;}
				else if(keyCode == KeyEvent.KEYCODE_ENTER&&KeyEvent.ACTION_UP==event.getAction()){
					ViewFocus.Focus(confirmButton);
					e = true;}
				return e;
			}});
		returnButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				PartActivity.this.finish();
			}});
		confirmButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(bm == null) return;
				// parseInt throws NumberFormatException if lbcode is not a decimal integer.
				SyssetConn.syssetSave("PARTCODE", Integer.parseInt(bm.getLbcode()),
						null, PartActivity.this, LSXSD.F);
				// This local Sysset shadows the bm field for the rest of the handler.
				Sysset bm = SyssetService.find("PARTCODE", LSXSD.F);
				Limitmount  typs = LimitService.find("TYPS");
				Limitmount qypart = LimitService.find("QYPART");
				// Yields 0 unless QYPART exists with bitvalue 1; then it takes PARTCODE's nValue,
				// or -1 if the setting was not found. For example, bitvalue 1 and nValue 12 give
				// 12.
				LSXSD.SCPARTCODE = (int) (qypart==null?0:(qypart.getBitvalue()==1?(bm==null?-1:bm.getnValue()):0));
				// Copies SCPARTCODE only when it is nonzero and TYPS exists with nvalue 0; for
				// example, SCPARTCODE 12 with TYPS nvalue 1 gives 0.
				LSXSD.XZPARTCODE = LSXSD.SCPARTCODE==0?0:(typs==null?0:(typs.getNvalue()==0?LSXSD.SCPARTCODE:0));
			}});

	}
	/**
	 * Any result other than RESULT_OK leaves bm and the field unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode){
			case RESULT_OK:
				bm = (BM)data.getSerializableExtra("part");
				partEdit.setText(bm.getLbname());
			break;
		}
	}
}
