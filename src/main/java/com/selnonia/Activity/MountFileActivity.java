/*
 * Builds a portrait settings screen whose controls read and write stored Sysset flags and start
 * download work. On creation it loads the IMAGEONE and DOWNXSLS records through SyssetService to
 * set two toggles, then wires the listeners. One button starts FileDownServer, one sends a
 * broadcast, and one opens a two-choice dialog; the toggles save flags through SyssetConn and open
 * DialogDBActivity for a result. onActivityResult closes the loop by unchecking the DOWNXSLS
 * toggle when that activity returns code 22, which reruns the toggle's off branch.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Sysset;
import com.selnonia.service.FileDownServer;
import com.selnonia.service.SyssetService;

/**
 * 文件下载设置界面
 *
 */
public class MountFileActivity extends KeyMenuActivity {

	private Button fileButton;
	private ToggleButton imageToggleButton,downxslsToggleButton;
	private Button zdgxButton,mountfile_xzsjButton;//自动更新
	private TextView downxslstx;//注释信息
	private Sysset downxsls;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.mountfile);
		//工作线程优先级
		android.os.Process.setThreadPriority(-12);
		Sysset imageone = SyssetService.find("IMAGEONE",LSXSD.F);//图片控制
		downxsls = SyssetService.find("DOWNXSLS",LSXSD.F);//下载历史资料
		fileButton = (Button) findViewById(R.id.mountfile_fileButton);
		imageToggleButton = (ToggleButton) findViewById(R.id.mountfile_imagetoggleButton);
		// Unchecked when the record is missing or its nValue is 0; any other value, e.g. 1, checks
		// it. Both toggles are set before their listeners are attached below, so restoring state
		// saves nothing and opens no dialog.
		imageToggleButton.setChecked(imageone==null?false:(imageone.getnValue()==0?false:true));
		downxslsToggleButton = (ToggleButton) findViewById(R.id.mountfile_downxslsButton);
		downxslsToggleButton.setChecked(downxsls==null?false:(downxsls.getnValue()==0?false:true));
		zdgxButton = (Button) findViewById(R.id.mountfile_zdgxtoggleButton);
		downxslstx = (TextView) findViewById(R.id.mountfile_downxslstx);
		mountfile_xzsjButton = (Button) findViewById(R.id.mountfile_xzsjButton);//下载历史资料
		fileButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(MountFileActivity.this, "正在下载文件", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(MountFileActivity.this,FileDownServer.class);
				// Fixed list of ten codes passed under xzgs, with update set to 0; the service
				// reads both extras.
				intent.putExtra("xzgs", new String[]{"xsd","zxd","dcd","xsth","khdd","qtck","qtrk","jsth","cgth","ysd"});
				intent.putExtra("update", 0);
				startService(intent);
			}
		});
		//下载历史资料
		downxslsToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking only shows the note and opens the picker; DOWNXSLS is stored as 1 only
				// from the SD-card choice in dialogdelete.
				if(isChecked){
					downxslstx.setVisibility(View.VISIBLE);
					Intent intent = new Intent(MountFileActivity.this,DialogDBActivity.class);
					intent.putExtra("option", "XSLS");
					startActivityForResult(intent, 0);
				}else{
					// Persists 0 and replaces the copy held by MyApplication, so the in-memory
					// record matches the stored value.
					SyssetConn.syssetSave("DOWNXSLS", 0l, null, MountFileActivity.this, LSXSD.F);//false
					((MyApplication)getApplication()).setXslssysset(new Sysset("DOWNXSLS", 0l, ""));
					downxslstx.setVisibility(View.GONE);
				}
			}
		});
		//图片显示控制
		imageToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// Unlike the other toggle, the flag is saved as 1 before the picker opens, so
					// it stays on whatever the picker returns.
					SyssetConn.syssetSave("IMAGEONE", 1l, null, MountFileActivity.this, LSXSD.F);
					Intent intent = new Intent(MountFileActivity.this, com.selnonia.Activity.DialogDBActivity.class);
					intent.putExtra("option", "IMAGE");
					startActivityForResult(intent, 0);
				}else{
					SyssetConn.syssetSave("IMAGEONE", 0l, null, MountFileActivity.this, LSXSD.F);
				}
			}
		});
		//自动更新
		zdgxButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent upipReceiver = new Intent();
		    	// Implicit broadcast: whichever receiver registers this action does the work, and
		    	// this screen gets no reply.
		    	upipReceiver.setAction("com.selnonia.receiver.GETCPZL");    
		    	MountFileActivity.this.sendBroadcast(upipReceiver);
			}
		});
		//下载历史资料界面
		mountfile_xzsjButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogdelete();
			}
			
		});
	}
	/**
	 * 选择弹出对话框
	 */
	protected void dialogdelete(){
		AlertDialog.Builder buider=new AlertDialog.Builder(this); 
		buider.setMessage("下载历史资料/读取SD卡中历史资料");
		buider.setTitle("提示");
		// Back or an outside tap cannot dismiss it, so one of the two buttons must be chosen.
		buider.setCancelable(false);//不能取消
		buider.setPositiveButton("下载历史资料",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();	
			}
		});
		buider.setNegativeButton("读取SD卡中历史资料",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Starts the picker without requesting a result, so this path never reaches
				// onActivityResult.
				SyssetConn.syssetSave("DOWNXSLS", 1l, null, MountFileActivity.this, LSXSD.F);
				Intent intent = new Intent(MountFileActivity.this, com.selnonia.Activity.DialogDBActivity.class);
				intent.putExtra("option", "DQZL");//读取sd卡中的db
				startActivity(intent);
			}
		});
		AlertDialog dl=buider.create();
		dl.show();		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, and both pickers use request code 0, so code 22 from either
		// unchecks the DOWNXSLS toggle. That setChecked fires its listener, which saves 0, resets
		// the cached record and hides the note; if the toggle is already off, nothing fires.
		switch (resultCode) {
			case 22:
				downxslsToggleButton.setChecked(false);//false
				break;
			default:
				break;
		}
	}
	/**
	 * Maps two button ids to ItemsTestActivity with variables 1 or 2; any other id does nothing.
	 */
	class ButtonOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
				case R.id.mountfile_cpthButton:
					intent.setClass(MountFileActivity.this,ItemsTestActivity.class);
					intent.putExtra("variables", 1);
					startActivity(intent);
					break;
				case R.id.mountfile_khthButton:
					intent.setClass(MountFileActivity.this,ItemsTestActivity.class);
					intent.putExtra("variables", 2);
					startActivity(intent);
					break;
				default:
					break;
			}
		}
	}
}
