/*
 * Lets the user apply a discount to one sales document, named by the "dh" extra, either as a rate
 * or as a fixed discount amount. onCreate loads the document's XSD lines through the service
 * chosen by the "variables" extra and totals the ordinary lines. It then wires two text watchers
 * that keep the rate, discount and discounted-total fields in step through the shared fields kl,
 * zrje and zhje. The confirm button reads that state and writes zrje, and in the rate case kl,
 * back to the lines before closing, while cancel closes without writing.
 */
package com.selnonia.Activity;

import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.XSD;
import com.selnonia.service.XSDService;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.XSCKClass;
import com.bravedex.Operation;

import java.util.ArrayList;
import java.util.List;

/**
 * 本单金额,扣率,折让金额,折后金额
 */
public class StempActivity extends KeyMenuActivity implements Variables,
		ContenItems {
	private EditText bdjeEdit;
	private EditText klEdit;
	private EditText zrjeEdit;
	private EditText zhjeEdit;
	private Button stamp;
	private Button cancel;
	private String dh;
	private int variables;
	private FoxkingsetUserpass userpass;
	/**
	 * Sum of je over the lines whose tjp, zsp and cx are all 0; it is set once in onCreate and not
	 * changed afterwards.
	 */
	private double bdje = 0;
	/**
	 * Current rate; 1 and 0 both mean no rate discount, which decides whether the amount field is
	 * editable and which branch the confirm button takes.
	 */
	private double kl = 1;
	private double zrje = 0;
	private double zhje = 0;
	private List<XSD> xsds;
	private XSDService service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stamp);
		UI();
		dh = this.getIntent().getStringExtra("dh");
		variables = this.getIntent().getIntExtra("variables", 0);
		userpass = MyApplication.getUserpass();
		// The service depends on the "variables" extra, which defaults to 0 when absent.
		service = XSCKClass.getVariables(variables, this);
		Client client = (Client) this.getIntent().getSerializableExtra(
				"client");
		// A client rate of 0 falls back to 1. The text is set before the rate watcher is attached,
		// so it triggers no recalculation, and kl itself stays 1 until the user edits the field.
		klEdit.setText(client.getKl() == 0 ? kl + "" : client.getKl() + "");
		xsds = service.findList(dh, userpass.getUni(), LSXSD.F, true);
		// Lines with tjp, zsp or cx set are left out of the total; for example, lines with je 30
		// and 20 plus a cx line of 5 give bdje 50.
		for (XSD bdxsd : xsds) {
			if (bdxsd.getTjp() == 0 && bdxsd.getZsp() == 0
				&& bdxsd.getCx() == 0)
			bdje = Operation.getSum(bdje, bdxsd.getJe());
		}
		bdjeEdit.setText(bdje + "");
		
		klEdit.addTextChangedListener(new TextWatcher() {

			/**
			 * 当文本发生改变之后调用
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// An empty field counts as rate 1 and unparsable text also falls back to 1, so
					// clearing the field unlocks the discount amount again.
					kl = Double.parseDouble((((StempActivity) StempActivity.this).klEdit.getText().toString()
							.equals("") ? "1" :((StempActivity) StempActivity.this).klEdit.getText().toString()));
				} catch (NumberFormatException e) {
					kl = 1;
				}
				
				if(kl == 1 || kl == 0){
					zrjeEdit.setEnabled(true);
				}else{
					
					// With a real rate the amount field is locked and both totals are rebuilt from
					// every loaded line, not only the counted ones; for example, je 10 and 20 at
					// kl 0.9 give zhje 27 and zrje 3.
					zrjeEdit.setEnabled(false);
					zhje = 0;
					zrje = 0;
					for (XSD xsd : xsds) {	
						//原来的金额乘以新的折扣
						double zxje = xsd.getJe()*kl;//实收金额
						zhje = zhje+DoubleORString.getDouble(zxje,StempActivity.this,2);
						double zk = xsd.getJe()-zxje;
						zrje = zrje + DoubleORString.getDouble(zk,StempActivity.this,2);
					}
					// These setText calls fire the discount watcher, which returns at once because
					// the field is now disabled.
					zrjeEdit.setText(zrje + "");
					zhjeEdit.setText(zhje+"");
					
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		zrjeEdit.addTextChangedListener(new TextWatcher(){
			
			/**
			 * 当文本发生改变之后调用
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A disabled field is filled by the rate watcher, which sets both totals itself.
				if (!zrjeEdit.isEnabled()) {
					return;
				}
				try {
					zrje = Double.parseDouble(zrjeEdit.getText().toString());
				} catch (NumberFormatException e) {
					zrje = 0;
				}
				// A zero or unparsable amount rewrites the rate field with kl, which fires the
				// rate watcher again; otherwise the discounted total is bdje minus the amount, so
				// 100 and 15 give 85.
				if(zrje == 0 ){
					klEdit.setText( kl + "" );
				}else{
					zhje = bdje-zrje;
					zhjeEdit.setText( DoubleORString.getDouble(zhje,StempActivity.this,2) + "");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		stamp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With rate 1 or 0 and a discount amount typed, that amount is spread over the counted
				// lines. Any other case goes to the rate branch.
				if((kl == 1 || kl == 0) && !zrjeEdit.getText().toString().equals("")){
					double zr;
					try {
						zr = Double.parseDouble(zrjeEdit.getText().toString());
					} catch (NumberFormatException e) {
						zr = 0;
					}
					List<XSD> updatexsd = new ArrayList<XSD>();
					for (XSD xsd : xsds) {
						if (xsd.getTjp() == 0 && xsd.getZsp() == 0
							&& xsd.getCx() == 0) {
							// The amount is used up line by line in list order. A line whose je
							// fits in what remains is discounted in full; the next line takes the
							// remainder and the loop stops. For example, 25 over je 10 and 20
							// gives 10 and 15.
							if (Math.abs(zr) >= Math.abs(xsd.getJe())) {
								xsd.setZrje(xsd.getJe());
								zr = Operation.getSubtract(zr,xsd.getJe());
								updatexsd.add(xsd);
							} else {
								xsd.setZrje(zr);
								zr = 0;
								updatexsd.add(xsd);
								break;
							}
						}
					}
					// A positive leftover means the amount exceeded the counted lines; nothing is
					// written, though the zrje values set above stay on the in-memory lines.
					if (zr > 0) {
						Toast.makeText(StempActivity.this, "您输入的折让金额大于本单金额!请重新输入",
								Toast.LENGTH_SHORT).show();
						return;
					}
					ContentValues values;
					// Only the lines touched by the loop are updated, and only in their zrje
					// column.
					for (XSD xsd : updatexsd) {
						values = new ContentValues();
						values.put("zrje", xsd.getZrje());
						service.updateXsd(values, xsd,false);
					}
					Toast.makeText(StempActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					StempActivity.this.finish();
				}else{
					ContentValues values;
					// Every line gets zrje = je - je*kl, rounded to 2 decimals, with a rate of 0 taken
					// as 1. For example, je 10 at kl 0.9 gives 1.00, stored together with kl.
					for (XSD xsd : xsds) {
					    xsd.setZrje(DoubleORString.getDouble(Operation
					    .getSubtract(xsd.getJe(),
							    Operation.getMultiply(xsd.getJe(),(kl == 0 ? 1 : kl))), StempActivity.this, 2));
					    xsd.setKl(kl == 0 ? 1 : kl);
					    values = new ContentValues();
					    values.put("zrje", xsd.getZrje());
					    values.put("kl", xsd.getKl());
					    service.updateXsd(values, xsd,false);
				    }
					Toast.makeText(StempActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					StempActivity.this.finish();
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StempActivity.this.finish();
			}
		});
	}

	/**
	 * Must run after setContentView, because the listeners set up in onCreate use these views.
	 */
	private void UI() {
		bdjeEdit = (EditText) findViewById(R.id.stamp_bdjeEdit);
		klEdit = (EditText) findViewById(R.id.stamp_klEdit);
		zrjeEdit = (EditText) findViewById(R.id.stamp_zrjeEdit);
		zhjeEdit = (EditText) findViewById(R.id.stamp_zhjeEdit);
		stamp = (Button) findViewById(R.id.stamp_stampButton);
		cancel = (Button) findViewById(R.id.stamp_cancelButton);
	}
}
