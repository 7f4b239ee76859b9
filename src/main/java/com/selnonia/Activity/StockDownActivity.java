/*
 * Collects four text fields for a stock entry and hands them to StockDownService, which runs
 * separately from this screen. Both buttons use ClickListener. Submitting looks up a server
 * address through WIFIOrGPRS, packs the fields into a StockDown extra together with the address
 * and port, starts the service and clears the form. The clean button only clears the form.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.selnonia.listener.EditTextMaxLengthWatcher;
import com.selnonia.model.IPPost;
import com.selnonia.model.StockDown;
import com.selnonia.service.StockDownService;
import com.selnonia.utils.WIFIOrGPRS;

public class StockDownActivity extends KeyMenuActivity {

	private EditText supplierEdit;
	private EditText supplierText;
	private EditText numberTextEdit;
	private EditText storageTextEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.stockdown);
		supplierEdit = (EditText) findViewById(R.id.supplierEditText);
		supplierText = (EditText) findViewById(R.id.supplierText);
		numberTextEdit = (EditText) findViewById(R.id.numberTextEdit);
		storageTextEdit = (EditText) findViewById(R.id.storageTextEdit);
		// EditTextMaxLengthWatcher is attached with 2 to the storage field and with 5 to the
		// supplier field; the other two fields get no watcher.
		storageTextEdit.addTextChangedListener(new EditTextMaxLengthWatcher(2,
				storageTextEdit));
		supplierEdit.addTextChangedListener(new EditTextMaxLengthWatcher(5,
				supplierEdit));

		Button bt = (Button) findViewById(R.id.stockdown_referring);
		// Each button gets its own ClickListener instance, which dispatches on the pressed view's
		// id.
		bt.setOnClickListener(new ClickListener());
		bt = (Button) findViewById(R.id.stockdown_clean);
		bt.setOnClickListener(new ClickListener());
	}

	/** * 清空所有输入框 */
	private void cleanAll() {
		supplierEdit.setText("");
		supplierText.setText("");
		numberTextEdit.setText("");
		storageTextEdit.setText("");
	}

	/** * 按钮的监听器 */
	class ClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			Button bt = (Button) v;
			switch (bt.getId()) {
			case R.id.stockdown_referring:
				/* 提交数据 */
				IPPost service = WIFIOrGPRS.getNameOrPort(
						StockDownActivity.this, true, 2);
				// When no server address comes back, the press does nothing and the typed values
				// stay in place.
				if (service != null) {
					StockDown stockDown = new StockDown(supplierEdit.getText()
							.toString(), supplierText.getText().toString(),
							numberTextEdit.getText().toString(),
							storageTextEdit.getText().toString());
					Intent i = new Intent();
					i.putExtra("stockdown", stockDown);
					i.putExtra("server", service.getIp());
					i.putExtra("post", service.getPort());
					i.setClass(StockDownActivity.this, StockDownService.class);
					StockDownActivity.this.startService(i);
					// The form is cleared right after startService returns, so from then on the
					// values exist only in the intent.
					cleanAll();
				}
				break;
			case R.id.stockdown_clean:
				cleanAll();
				break;
			default:
				break;
			}
		}
	}

}
