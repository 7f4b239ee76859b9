/*
 * Edits the remark for the document whose number arrives as "dh", with the "name" extra shown as a
 * heading. The text is loaded with XSDBZService.find and can be extended with phrases from
 * ZykActivity. It is saved by the save button or by the options-menu hook; both update first and
 * insert when no row was updated.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.service.XSDBZService;
import com.selnonia.utils.Dip2px;

/**
 * 单据备注
 */
public class DJBZActivity extends KeyMenuActivity {
	private TextView djbz_khmc;
	private String dh;
	private EditText djbz_bzed;
	private Button djbz_menu;
	private Button djbz_cybz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
		setContentView(R.layout.djbz);
		Intent intent = getIntent();
		dh = intent.getStringExtra("dh");
		String name = intent.getStringExtra("name");
		djbz_khmc = (TextView) findViewById(R.id.djbz_khmc);
		djbz_bzed = (EditText) findViewById(R.id.djbz_bzedit);
		djbz_menu = (Button) findViewById(R.id.djbz_menu);
		djbz_cybz = (Button) findViewById(R.id.djbz_cybz);
		// 保存
		djbz_menu.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Line breaks are removed before saving, so a multi-line remark is stored as a
				// single line.
				String bz = djbz_bzed.getText().toString().replace("\n", "");
				StringBuilder sb = new StringBuilder();
				sb.append(bz);
				int rs = XSDBZService.update(dh, sb.toString(), 1);
				// An update that changes no row means no remark exists yet, so one is inserted. If
				// both calls fail, the screen stays open with no message.
				if (rs > 0) {// 保存成功
					finish();
				} else {
					long result = XSDBZService.insert(dh, sb.toString(), 1);
					if (result > 0) {// 保存成功
						finish();
					}
				}
			}
		});
		// 常用备注
		djbz_cybz.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(DJBZActivity.this, ZykActivity.class);
				startActivityForResult(in, 0);
			}
		});
		djbz_khmc.setText(name);
		String djbz = XSDBZService.find(dh, 1);
		// An empty stored remark leaves the field as the layout defines it.
		if (!djbz.equals(""))
			djbz_bzed.setText(djbz);
		// 获得焦点时加高输入框
		djbz_bzed.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The box grows to 300dp high while focused and shrinks back to 50dp when focus
				// leaves; the width stays 100dp.
				if (hasFocus) {
					djbz_bzed.setWidth(Dip2px.dip2px(DJBZActivity.this, 100));
					djbz_bzed.setHeight(Dip2px.dip2px(DJBZActivity.this, 300));
				} else {
					djbz_bzed.setWidth(Dip2px.dip2px(DJBZActivity.this, 100));
					djbz_bzed.setHeight(Dip2px.dip2px(DJBZActivity.this, 50));
				}
			}
		});
		// 限制备注只能输入100个字
		djbz_bzed.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {// 长度是否太长的监听器
				// Runs after every edit, so pasted or appended text is also checked against the
				// 100-character limit.
				Dip2px.lengthFilter(DJBZActivity.this, djbz_bzed, 100, "您只能输入100个字", "", false);
			}
		});

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// Result code 16 carries the chosen phrase in "lbname". It is trimmed and appended to the
		// end of the current text, not inserted at the cursor.
		case 16:// 获取常用的备注
			String lbname = data.getStringExtra("lbname");
			if (lbname != null) {
				djbz_bzed.setText(djbz_bzed.getText().toString() + lbname.trim());
			}
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		String bz = djbz_bzed.getText().toString().replace("\n", "");
		StringBuilder sb = new StringBuilder();
		sb.append(bz);
		int rs = XSDBZService.update(dh, sb.toString(), 1);
		if (rs > 0) {// 保存成功
			Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			long result = XSDBZService.insert(dh, sb.toString(), 1);
			if (result > 0) {// 保存成功
				Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		return false;
	}
}
