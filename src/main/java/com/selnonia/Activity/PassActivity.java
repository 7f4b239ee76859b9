/*
 * Password screen that sets a first password, checks it on entry, or changes it, keeping it as the
 * SUPERPDA Sysset value. onCreate reads the stored value into ysmm and hides rows to match the
 * mode. With no stored password the old-password row is hidden. Otherwise the new-password rows
 * are hidden unless the pass extra is 1. BtnOnClickListener calls UpdatePass in change mode or
 * Goin otherwise, then finishes with result code 54 and an intent for MountActivity. A failed
 * change is the exception: it keeps the screen open. Goin adds result 1 on success, and the exit
 * button adds result 0.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selnonia.db.SyssetConn;
import com.selnonia.model.Sysset;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.ViewFocus;

public class PassActivity extends KeyMenuActivity {
	private EditText pass_password_olded;
	private EditText pass_passworded;
	private EditText pass_password2ed;
	private LinearLayout ysll;
	private LinearLayout pass_wordll;
	private LinearLayout pass_word2ll;
	private Button resultBtn;
	private Button exitBtn;
    private Button pass_reBtn;
	/**
	 * Stored password; an empty string means none is set yet, which puts Goin into set-password
	 * mode.
	 */
	private String ysmm;
	/**
	 * Mode flag from the pass extra: 1 means change password, and anything else (default 0) means
	 * set or check on entry.
	 */
	private int password; 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pass);
		UI();
		Sysset sysset= SyssetService.find("SUPERPDA", 0L, "", XT);
		// equals is called on this value, so find must return a Sysset whose cValue is not null.
		ysmm=sysset.getcValue();
		if(ysmm.equals("")){
			ysll.setVisibility(View.GONE);
		}else{
			//判断是否是第一次进入程序 是密码修改
			password=getIntent().getIntExtra("pass", 0);
			if(password!=1){
				pass_wordll.setVisibility(View.GONE);
				pass_word2ll.setVisibility(View.GONE);
			}
		}
		Listener();
	}
	//登陆进入
	private void Goin(Intent intent) {
		// With no stored password, both new entries must match before the first password is saved
		// and result 1 is added. On a mismatch the intent carries no result extra, but onClick
		// still finishes the activity with it.
		if(ysmm.equals("")){
			// The two entries are compared trimmed, and the trimmed text is saved.
			if(pass_passworded.getText().toString().trim().equals(pass_password2ed.getText().toString().trim())){
				SyssetConn.syssetSave("SUPERPDA",0L,pass_passworded.getText().toString().trim(),this,XT);
				intent.putExtra("result", 1);
			}else{
				Toast.makeText(this, "密码不一致,请重试!", Toast.LENGTH_SHORT).show();
			}
		}else{
			
			// With a stored password, entry needs the trimmed old-password field to equal it
			// exactly; a mismatch clears that field.
			if(ysmm.equals(pass_password_olded.getText().toString().trim())){
				intent.putExtra("result", 1);
			}else{
				Toast.makeText(this, "密码输入错误,请重试!", Toast.LENGTH_SHORT).show();
				pass_password_olded.setText("");
			}	
		}
	}
	//修改密码
	private boolean UpdatePass(Intent intent) {
		// Checks the old password first, then that both new entries match; only then is the
		// trimmed new value saved and true returned. No result extra is written, so a successful
		// change returns an intent without one.
		if(ysmm.equals(pass_password_olded.getText().toString().trim())){
			if(pass_passworded.getText().toString().trim().equals(pass_password2ed.getText().toString().trim())){
				SyssetConn.syssetSave("SUPERPDA",0L,pass_passworded.getText().toString().trim(),this,XT);
				return true;
			}else{
				Toast.makeText(this, "新密码不一致,请重试!", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, "原始密码不对,请核对!", Toast.LENGTH_SHORT).show();
		}
		return false;
	}
	//按键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back returns the same code 54 as the buttons, with result 0. It also returns true,
			// so the default back handling never runs.
			Intent intent1=new Intent(this,MountActivity.class);
			intent1.putExtra("result", 0);
			setResult(54, intent1);
			finish();
			flag=true;
			break;
		default:
			flag=super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
	private void Listener() {
		resultBtn.setOnClickListener(new BtnOnClickListener());
		exitBtn.setOnClickListener(new BtnOnClickListener());
		pass_reBtn.setOnClickListener(new BtnOnClickListener());
	}
	private void UI() {
		pass_password_olded=(EditText)findViewById(R.id.pass_password_olded);
		pass_passworded=(EditText)findViewById(R.id.pass_passworded);
		pass_password2ed=(EditText)findViewById(R.id.pass_password2ed);
		ysll=(LinearLayout)findViewById(R.id.pass_ymmll);
		pass_wordll=(LinearLayout)findViewById(R.id.pass_wordll);
		pass_word2ll=(LinearLayout)findViewById(R.id.pass_word2ll);
		
		resultBtn=(Button)findViewById(R.id.pass_resultBtn);
		exitBtn=(Button)findViewById(R.id.pass_exitBtn);
		pass_reBtn=(Button)findViewById(R.id.pass_reBtn);
	}
	class BtnOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			Intent intent=new Intent(PassActivity.this,MountActivity.class);
			switch (view.getId()) {
			case R.id.pass_resultBtn:
				// In change mode a failure clears all three fields, refocuses the old-password
				// field and returns before setResult, so the screen stays open for another try.
				if(password==1){
					boolean UpdatePass=UpdatePass(intent);
					if(!UpdatePass){
						pass_password2ed.setText("");
						pass_passworded.setText("");
						pass_password_olded.setText("");
						ViewFocus.Focus(pass_password_olded);
						return;
					}
				}else{
					Goin(intent);
				}
				break;	
			case R.id.pass_exitBtn:
				intent.putExtra("result", 0);
				break;
			// pass_reBtn lands here, so it finishes with code 54 and an intent with no result
			// extra.
			default:
				break;
			}
			setResult(54, intent);
			finish();
		}
		
	}

}
