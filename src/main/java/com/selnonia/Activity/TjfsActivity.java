/*
 * Lets the user enter a customer code, a product code and a description as the filter for the
 * report type passed in the "bblx" extra. Pressing request encodes the non-empty codes into one
 * string, stores it through ReportService and, on success, returns RESULT_OK to the caller. The
 * other button closes without a result.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selnonia.service.ReportService;

public class TjfsActivity extends KeyMenuActivity {
	private EditText tjfs_khbh;
	private EditText tjfs_cpbh;
	private EditText tjfs_tjms;
	private Button tjfs_requstbtn;
	private Button tjfs_endbtn;
	private String bblx; // 报表类型

	private void UI() {
		tjfs_khbh = (EditText) findViewById(R.id.tjfs_khbh);
		tjfs_cpbh = (EditText) findViewById(R.id.tjfs_cpbh);
		tjfs_requstbtn = (Button) findViewById(R.id.tjfs_requstbtn);
		tjfs_endbtn = (Button) findViewById(R.id.tjfs_endbtn);
		tjfs_tjms = (EditText) findViewById(R.id.tjfs_tjms);
	}

	private void Listener() {
		tjfs_requstbtn.setOnClickListener(new ButtonClickListener());
		tjfs_endbtn.setOnClickListener(new ButtonClickListener());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tjfs);
		bblx = this.getIntent().getStringExtra("bblx");
		UI();
		Listener();
	}

	/**
	 * 保存筛选的数据条件
	 * 
	 * @param lx
	 *            :统计的条件
	 * @param lsms
	 *            :描述
	 */
	private int Save(String lx, String lsms) {
		int i = 0;
		// Calls update with true first and retries with false only when that reports 0 or fewer
		// rows; the result of the last call made is returned.
		i = ReportService.update(XT, bblx, lx, lsms, true);
		if (i <= 0) {
			i = ReportService.update(XT, bblx, lx, lsms, false);
		}
		return i;
	}

	class ButtonClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tjfs_requstbtn:
				// Empty fields are skipped, so two empty fields give an empty condition; for
				// example, customer 001 and product A2 give K[001]C[A2].
				StringBuilder sb = new StringBuilder();
				if (!tjfs_khbh.getText().toString().equals(""))
					sb.append("K[").append(tjfs_khbh.getText().toString())
							.append("]");
				if (!tjfs_cpbh.getText().toString().equals(""))
					sb.append("C[").append(tjfs_cpbh.getText().toString())
							.append("]");
				// A failed save shows no message and leaves the screen open.
				if (TjfsActivity.this.Save(sb.toString(), tjfs_tjms.getText()
						.toString()) > 0) {
					Toast.makeText(TjfsActivity.this, "保存成功",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					// The caller gets RESULT_OK with an empty intent, so the saved condition is
					// not passed back.
					TjfsActivity.this.setResult(RESULT_OK, intent);
					TjfsActivity.this.finish();
				}
				break;
			case R.id.tjfs_endbtn:
				TjfsActivity.this.finish();
				break;
			}
		}

	}
}
