/*
 * Shows a small action menu for a document and returns the chosen action to the caller as result
 * code 16 with a numeric "dialog" extra. The "bzdj" extra selects the mode: OneDJ relabels the
 * buttons for deleting and editing detail lines, and CxcxDJ relabels them for promotion details
 * and other purchases. Any other mode shows view, upload and print, plus delete unless status is
 * "0". The reply also carries the xsd and cxgs extras this activity was started with, when they
 * are present.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.selnonia.Activity.extend.activity.SelectDJActivity;
import com.selnonia.model.CXGS;
import com.selnonia.model.XSD;

public class DialogDJActivity extends KeyMenuActivity {
	private Button scButton;
	private Button ckButton;
	private Button schuanButton;
	private Button dyinButton;
	private Button fzbdButton;
	private String djbz;
	private CXGS cxgs;
	private XSD xsd;
	private String status;//当前是0或则1的状态设置那个删除
	private int hh=0;
	private int dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.dialogdj);
		Intent intent = getIntent();
		xsd=(XSD) intent.getSerializableExtra("xsd");
		djbz=intent.getStringExtra("bzdj");
		cxgs=(CXGS)intent.getSerializableExtra("cxgs");
		status = intent.getStringExtra("status");
		scButton = (Button) findViewById(R.id.dialogdj_sc);
		ckButton = (Button) findViewById(R.id.dialogdj_ck);
		schuanButton = (Button) findViewById(R.id.dialogdj_schuan);
		dyinButton = (Button) findViewById(R.id.dialogdj_dyin);
		fzbdButton = (Button) findViewById(R.id.dialogdj_fzbd);
		// Defaults to 1 when the extra is absent, and is sent back only when it is 0.
		hh=intent.getIntExtra("hh", 1);
		if(djbz.equals("OneDJ")){
			scButton.setText("删除明细");
			ckButton.setText("修改明细");
			schuanButton.setVisibility(View.GONE);
			dyinButton.setVisibility(View.GONE);
		}else if(djbz.equals("CxcxDJ")){
			scButton.setText("促销明细");
			ckButton.setText("其他购物");
			schuanButton.setVisibility(View.GONE);
			dyinButton.setVisibility(View.GONE);
			fzbdButton.setVisibility(View.GONE);
		}else{
			// status is read only in this branch and must be present here, since equals is called
			// on it.
			if(status.equals("0")){
				scButton.setVisibility(View.GONE);
			}
			fzbdButton.setVisibility(View.GONE);
		}
		scButton.setOnClickListener(new ButtonClickListener());
		ckButton.setOnClickListener(new ButtonClickListener());
		schuanButton.setOnClickListener(new ButtonClickListener());
		dyinButton.setOnClickListener(new ButtonClickListener());
		fzbdButton.setOnClickListener(new ButtonClickListener());
	}

	class ButtonClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// The target class is set per mode (SelectDJ, OneDJ or CxcxDJ); for any other bzdj
			// value the intent carries no class.
			if(djbz.equals("SelectDJ")){
				intent.setClass(DialogDJActivity.this, SelectDJActivity.class);
			}else if(djbz.equals("OneDJ")){
				intent.setClass(DialogDJActivity.this, OneDJActivity.class);
			}else if(djbz.equals("CxcxDJ")){
				intent.setClass(DialogDJActivity.this, CXCKActivity.class);
			}
			switch (v.getId()) {
			// Action codes returned: view 22, upload 23, print 3, fzbd 11, delete 21.
			case R.id.dialogdj_ck:
				dialog = 22;
				break;
			case R.id.dialogdj_schuan:
				dialog = 23;
				break;
			case R.id.dialogdj_dyin:
				dialog = 3;
				break;
			case R.id.dialogdj_fzbd:
				dialog = 11;
				break;
			case R.id.dialogdj_sc:
				dialog = 21;
				break;
			}
			intent.putExtra("dialog", dialog);
			if(xsd!=null){
				intent.putExtra("xsd", xsd);
			}
			if(cxgs!=null){
				intent.putExtra("cxgs", cxgs);
			}
			if(hh==0){
				intent.putExtra("hh", hh);
			}
			setResult(16, intent);
			DialogDJActivity.this.finish();
		}
	}
}
