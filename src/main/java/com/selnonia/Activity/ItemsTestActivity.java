/*
 * Edits one numeric setting. The "variables" extra picks the key: 1 for cpzlitems and 2 for
 * khzlitem. The value is loaded through SyssetService, with the "items" record as fallback, and
 * saved back under the chosen key through SyssetConn.
 */
package com.selnonia.Activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Sysset;
import com.selnonia.service.SyssetService;

/**
 * 录入资料考核
 */
public class ItemsTestActivity extends KeyMenuActivity {
	private EditText itemEdit;
	private int variables;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 强制为竖屏
		setContentView(R.layout.itemtest);
		// Defaults to 1 when the extra is absent. Any other value loads only the fallback, and the
		// save button then does nothing.
		variables = getIntent().getIntExtra("variables", 1);
		itemEdit = (EditText) findViewById(R.id.item_itemEdit);
		Sysset items = null;
		switch(variables){
			case 1:
				items = SyssetService.find("cpzlitems", LSXSD.F);
				break;
			case 2:
				items = SyssetService.find("khzlitem", LSXSD.F);
				break;
		}
		//如果没有设置的话,使用items的设置
		if(items == null){
			items = SyssetService.find("items", LSXSD.F);
		}
		// The field is left empty when neither the chosen key nor the fallback has a record.
		itemEdit.setText(items == null?"":items.getcValue());
		Button referButton = (Button) findViewById(R.id.item_referButton);
		referButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				switch(variables){
				case 1:
					// An empty field is saved as "10". Other input is stored untrimmed, and the
					// toast and finish follow the call without checking its outcome.
					SyssetConn.syssetSave("cpzlitems", 0l,(itemEdit.getText().toString().equals("")?"10":itemEdit.getText().toString()), ItemsTestActivity.this,LSXSD.F);
					Toast.makeText(ItemsTestActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
					ItemsTestActivity.this.finish();
					break;
				case 2:
					SyssetConn.syssetSave("khzlitem", 0l,(itemEdit.getText().toString().equals("")?"10":itemEdit.getText().toString()), ItemsTestActivity.this,LSXSD.F);
					Toast.makeText(ItemsTestActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
					ItemsTestActivity.this.finish();
					break;
				}
			}			
		});
		Button returnButton = (Button) findViewById(R.id.item_returnButton);
		returnButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ItemsTestActivity.this.finish();
			}			
		});
	}
}
