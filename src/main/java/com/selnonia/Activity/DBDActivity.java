/*
 * Collects the two sides of a stock transfer and a pricing scheme, then hands them to XSDActivity.
 * The in side is drbm and drpart, and the out side is dcbm and dcpart. Pressing Enter on a field
 * opens a picker with startActivityForResult. onActivityResult stores the returned object, shows
 * its name and moves focus to the next field, in the order drbm, drkw, jgfs, dcbm, dckw, then the
 * confirm button. A "conn" extra of 0 marks the in side and 1 the out side, both going out and
 * coming back.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.BM;
import com.selnonia.model.Client;
import com.selnonia.model.DH;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Part;
import com.selnonia.service.DhService;
import com.selnonia.service.JgfsxhService;
import com.selnonia.utils.ViewFocus;

public class DBDActivity extends KeyMenuActivity {
	private EditText dbd_drbmEdit;
	private EditText dbd_drkwEdit;
	private EditText dbd_jgfsEdit;
	private EditText dbd_dcbmEdit;
	private EditText dbd_dckwEdit;
	private Button dbd_quedingButton;
	private Button dbd_quxiaoButton;
	/**
	 * Entry code read from the launching intent (default 0) and passed unchanged to XSDActivity.
	 */
	private int variables;

	private Part drpart;// 调入库位
	private Jgfsxh pricingMethod;// 价格方案
	private Part dcpart;// 调出库位
	private BM drbm;//调入部门
	private BM dcbm;//调出部门
	private FoxkingsetUserpass userpass;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		setContentView(R.layout.dbd);
		userpass = MyApplication.getUserpass();
		variables = getIntent().getIntExtra("variables", 0);
		UI();
		DhService dhservice = new DhService();
		// Looks up stored defaults for "DBD". When they hold a non-empty pricing scheme code, that
		// scheme is pre-selected so the user can skip the price picker.
		DH dh = dhservice.find("DBD", LSXSD.XZPARTCODE);
		if (dh != null && !dh.getMljgfsxh().equals("")) {
			// Shows the scheme code here; picking a scheme later replaces it with the scheme name.
			dbd_jgfsEdit.setText(dh.getMljgfsxh() + "");
			pricingMethod = JgfsxhService.find(dh.getMljgfsxh(), userpass.getUni());
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every picker is started with request code 0, so the branch is chosen by result code
		// alone. A cancelled picker returns RESULT_CANCELED, which matches no case and leaves the
		// fields as they were.
		switch (resultCode) {
		case 11:
			pricingMethod = (Jgfsxh) data.getSerializableExtra("price");
			dbd_jgfsEdit.setText(pricingMethod.getJgfsmc());
			ViewFocus.Focus(dbd_dcbmEdit);
			break;
		case 12:
			Part part = (Part) data.getSerializableExtra("location");
			// conn echoes the value gotoKW sent: 0 fills the in-location and 1 the out-location;
			// any other value is ignored.
			int conn = data.getIntExtra("conn", 0);
			switch (conn) {
			case 0:
				dbd_drkwEdit.setText(part.getLbname());
				ViewFocus.Focus(dbd_jgfsEdit);
				drpart = part;
				break;
			case 1:
				dbd_dckwEdit.setText(part.getLbname());
				ViewFocus.Focus(dbd_quedingButton);
				dcpart = part;
				break;
			}
			break;
		// RESULT_OK (-1) carries a department BM under "part", and conn again picks the in or out
		// side.
		case android.app.Activity.RESULT_OK:
			BM bm = (BM) data.getSerializableExtra("part");
			int c = data.getIntExtra("conn", 0);
			switch (c) {
			case 0:
				dbd_drbmEdit.setText(bm.getLbname());
				ViewFocus.Focus(dbd_drkwEdit);
				drbm = bm;
				break;
			case 1:
				dbd_dcbmEdit.setText(bm.getLbname());
				ViewFocus.Focus(dbd_dckwEdit);
				dcbm = bm;
				break;
			}
			break;
		}
	}
	private void gotoBM(int conn) {
		Intent intent = new Intent(this, PartListActivity.class);
		intent.putExtra("dbd", 1);
		intent.putExtra("conn", conn);
		startActivityForResult(intent, 0);
	}
	/**
	 * Passes the department already chosen for the same side to the location picker. If none has
	 * been picked yet, the "bm" extra is null.
	 */
	private void gotoKW(int conn, BM bm) {
		Intent intent = new Intent(this, LocationActiviy.class);
		intent.putExtra("dbd", 1);
		intent.putExtra("conn", conn);
		intent.putExtra("count", 1);
		intent.putExtra("bm", bm);
		startActivityForResult(intent, 0);
	}
	private void UI() {// 定义控件
		dbd_drbmEdit = (EditText) findViewById(R.id.dbd_drbmEdit);
		dbd_drkwEdit = (EditText) findViewById(R.id.dbd_drkwEdit);
		dbd_jgfsEdit = (EditText) findViewById(R.id.dbd_jgfsEdit);
		dbd_dcbmEdit = (EditText) findViewById(R.id.dbd_dcbmEdit);
		dbd_dckwEdit = (EditText) findViewById(R.id.dbd_dckwEdit);
		dbd_quedingButton = (Button) findViewById(R.id.dbd_quedingButton);
		dbd_quxiaoButton = (Button) findViewById(R.id.dbd_quxiaoButton);

		dbd_drbmEdit.setOnKeyListener(new EditKeyListener());
		dbd_drkwEdit.setOnKeyListener(new EditKeyListener());
		dbd_dcbmEdit.setOnKeyListener(new EditKeyListener());
		dbd_dckwEdit.setOnKeyListener(new EditKeyListener());
		dbd_jgfsEdit.setOnKeyListener(new EditKeyListener());

		dbd_quedingButton.setOnClickListener(new ButtonClickListener());
		dbd_quxiaoButton.setOnClickListener(new ButtonClickListener());
	}
	class EditKeyListener implements View.OnKeyListener {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean flags = false;
			// Acts on key release and consumes only that event; the Enter key-down returns false
			// and keeps its default handling.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
				switch (v.getId()) {
				case R.id.dbd_drbmEdit:
					gotoBM(0);
					break;
				case R.id.dbd_drkwEdit:
					gotoKW(0, drbm);
					break;
				case R.id.dbd_dcbmEdit:
					gotoBM(1);
					break;
				case R.id.dbd_dckwEdit:
					gotoKW(1, dcbm);
					break;
				case R.id.dbd_jgfsEdit:
					Intent intent = new Intent(DBDActivity.this, PriceActivity.class);
					startActivityForResult(intent, 0);
					break;
				}
				flags = true;
			}
			return flags;
		}
	}
	/**
	 * Checks the selections in a fixed order and reports only the first one missing. With nothing
	 * chosen, the in-location message appears first.
	 */
	private void Goin() {
		if (drpart == null) {
			Toast.makeText(this, "未选调入库位", Toast.LENGTH_SHORT).show();
			return;
		} else if (dcpart == null) {
			Toast.makeText(this, "未选调出库位", Toast.LENGTH_SHORT).show();
			return;
		} else if (pricingMethod == null) {
			Toast.makeText(this, "未选价格方案", Toast.LENGTH_SHORT).show();
			return;
		} else if (drbm == null) {
			Toast.makeText(this, "未选调入部门", Toast.LENGTH_SHORT).show();
			return;
		} else if (dcbm == null) {
			Toast.makeText(this, "未选调出部门", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(DBDActivity.this, XSDActivity.class);
		intent.putExtra("priceFA", pricingMethod);
		// The in-location travels as a Client built from its code and name. The out-location is
		// not put in the intent but stored on the application object through setKw.
		intent.putExtra("client", new Client(drpart.getLbcode(), drpart.getLbname()));
		((MyApplication) getApplication()).setKw(dcpart);
		intent.putExtra("drbm", drbm.getLbcode());
		intent.putExtra("dcbm", dcbm.getLbcode());
		intent.putExtra("variables", variables);
		intent.putExtra("djjm", 2);
		startActivity(intent);
		// Finishing here means Back from XSDActivity does not return to this form.
		finish();
	}
	class ButtonClickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dbd_quedingButton:
				Goin();
				break;
			case R.id.dbd_quxiaoButton:
				finish();
				break;
			}
		}
	}
}
