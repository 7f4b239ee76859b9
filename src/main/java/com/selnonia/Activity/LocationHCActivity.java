/*
 * Lets the user enter a counted quantity in big and small units for a product and returns both
 * texts to the caller with result code 20. Without an xsd it shows figures from the xsls sale
 * record (last sale date and quantity, daily sales, expected stock), and Enter in either field
 * shows actual minus expected stock. With an xsd those labels are hidden and the fields start from
 * the xsd's stored quantities.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnonia.model.Product;
import com.selnonia.model.XSD;
import com.selnonia.model.XSLS;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.GetPrice;
import com.selnonia.utils.GetTime;

public class LocationHCActivity extends KeyMenuActivity {
	private TextView xsls_cpbh_khbh_lsrq_text, xsls_cpbh_khbh_lssl_text,
			xsls_cpbh_khbh_rjxl_text, xsls_cpbh_khbh_yjkc_text,
			xsls_cpbh_khbh_cy_text, xsls_cpbh_khbh_bigdw_text,
			xsls_cpbh_khbh_smalldw_text;
	private Button xsls_cpbh_khbh_qd_button;
	private EditText xsls_cpbh_khbh_sjkc_big_edit,
			xsls_cpbh_khbh_sjkc_small_edit;
	private Product product;
	private XSLS xsls;
	// xsd
	private XSD xsd;

	// 页面创建函数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 定义视图
		setContentView(R.layout.xsls_cpbh_khbh);
		// 更新视图
		xsls_cpbh_khbh_lsrq_text = (TextView) this
				.findViewById(R.id.xsls_cpbh_khbh_lsrq_text);
		xsls_cpbh_khbh_lssl_text = (TextView) this
				.findViewById(R.id.xsls_cpbh_khbh_lssl_text);
		xsls_cpbh_khbh_rjxl_text = (TextView) this
				.findViewById(R.id.xsls_cpbh_khbh_rjxl_text);
		xsls_cpbh_khbh_yjkc_text = (TextView) this
				.findViewById(R.id.xsls_cpbh_khbh_yjkc_text);
		xsls_cpbh_khbh_cy_text = (TextView) this
				.findViewById(R.id.xsls_cpbh_khbh_cy_text);
		xsls_cpbh_khbh_bigdw_text = (TextView) this
				.findViewById(R.id.xsls_cpbh_khbh_bigdw_text);
		xsls_cpbh_khbh_smalldw_text = (TextView) this
				.findViewById(R.id.xsls_cpbh_khbh_smalldw_text);
		xsls_cpbh_khbh_sjkc_big_edit = (EditText) this
				.findViewById(R.id.xsls_cpbh_khbh_sjkc_big_edit);
		xsls_cpbh_khbh_sjkc_small_edit = (EditText) this
				.findViewById(R.id.xsls_cpbh_khbh_sjkc_small_edit);
		// 获取intent
		Intent intent = getIntent();
		// 获取xsls
		xsls = (XSLS) intent.getSerializableExtra("xsls");
		// 获取xsd
		xsd = (XSD) intent.getSerializableExtra("xsd");
		// 获取产品对象
		product = (Product) intent.getSerializableExtra("product");
		// 获取产品数量
		String oldbigsl = intent.getStringExtra("oldbigsl");
		// Quantities arrive as strings and are shown as given; a null extra becomes an empty
		// field.
		String oldsmallsl = intent.getStringExtra("oldsmallsl");
		// In this branch both xsls and product must be present, since getDayXL and the unit labels
		// read them.
		if (xsd == null) {
			getDayXL(xsls);
			// 填入数量
			xsls_cpbh_khbh_sjkc_big_edit
					.setText(oldbigsl == null ? "" : oldbigsl + "");
			xsls_cpbh_khbh_sjkc_small_edit
					.setText(oldsmallsl == null ? "" : oldsmallsl + "");

			// 填入单位
			xsls_cpbh_khbh_bigdw_text.setText(product.getDw2());
			xsls_cpbh_khbh_smalldw_text.setText(product.getDw());
		} else {
			// 隐藏5个textview
			xsls_cpbh_khbh_lsrq_text.setVisibility(View.GONE);
			xsls_cpbh_khbh_lssl_text.setVisibility(View.GONE);
			xsls_cpbh_khbh_rjxl_text.setVisibility(View.GONE);
			xsls_cpbh_khbh_yjkc_text.setVisibility(View.GONE);
			xsls_cpbh_khbh_cy_text.setVisibility(View.GONE);

			xsls_cpbh_khbh_bigdw_text.setVisibility(View.GONE);
			xsls_cpbh_khbh_smalldw_text.setVisibility(View.GONE);

			// 填入数量
			xsls_cpbh_khbh_sjkc_big_edit.setText(xsd.getOldbigsl() + "");
			xsls_cpbh_khbh_sjkc_small_edit.setText(xsd.getOldsmallsl() + "");

			// 填入单位
			xsls_cpbh_khbh_bigdw_text.setText(xsd.getProduct().getDw());
			xsls_cpbh_khbh_smalldw_text.setText(xsd.getProduct().getDw2());
		}

		// 按钮点击事件
		xsls_cpbh_khbh_qd_button = (Button) this
				.findViewById(R.id.xsls_cpbh_khbh_qd_button);
		// 添加点击事件
		xsls_cpbh_khbh_qd_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 获取intent
				Intent intent = new Intent();
				// 放入大单位的单品数量
				intent.putExtra(
						"oldbigsl",
						xsls_cpbh_khbh_sjkc_big_edit.getText() == null ? "0"
								: xsls_cpbh_khbh_sjkc_big_edit.getText()
										.toString());
				// 放入小单位的单品数量
				intent.putExtra(
						"oldsmallsl",
						xsls_cpbh_khbh_sjkc_small_edit.getText() == null ? "0"
								: xsls_cpbh_khbh_sjkc_small_edit.getText()
										.toString());
				// The caller reads result code 20 with the extras oldbigsl and oldsmallsl.
				setResult(20, intent);
				finish();// 结束当前Activity
			}
		});
		// One listener class serves both fields, so editing either one recalculates the
		// difference.
		xsls_cpbh_khbh_sjkc_big_edit.setOnKeyListener(new bigSmallEdit());
		xsls_cpbh_khbh_sjkc_small_edit.setOnKeyListener(new bigSmallEdit());
	}

	// 键盘监听事件
	class bigSmallEdit implements View.OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			Double cy = 0.0;

			// Only the release of Enter recalculates; returning false here and at the end lets the
			// field still handle the key.
			if (keyCode != KeyEvent.KEYCODE_ENTER
					|| KeyEvent.ACTION_UP != event.getAction()) {
				return false;
			}
			if (xsd == null) {
				// 实际库存
				Double loc1 = new Double(xsls_cpbh_khbh_sjkc_big_edit
						.getText().toString().equals("") ? "0"
						: xsls_cpbh_khbh_sjkc_big_edit.getText().toString())
						* product.getHsgx()
						+ new Double(
								xsls_cpbh_khbh_sjkc_small_edit.getText()
										.toString().equals("") ? "0"
										: xsls_cpbh_khbh_sjkc_small_edit
												.getText().toString());

				// 盈亏差异
				cy = new Double(loc1)
						- new Double(
								xsls_cpbh_khbh_yjkc_text.getText().toString());
				xsls_cpbh_khbh_cy_text.setText(cy.toString());

			} else {
				// 盈亏差异
				cy = new Double(
						new Double(
								xsls_cpbh_khbh_sjkc_big_edit.getText()
										.toString().equals("") ? "0"
										: xsls_cpbh_khbh_sjkc_big_edit
												.getText().toString())
								* xsd.getProduct().getHsgx()
								+ new Double(
										xsls_cpbh_khbh_sjkc_small_edit.getText()
												.toString().equals("") ? "0"
												: xsls_cpbh_khbh_sjkc_small_edit
														.getText().toString()));
			}
			return false;
		}
	}

	// 获取销售量计算
	private void getDayXL(XSLS xsls) {
		// getxxts may return null, which counts as zero sales per day and is shown as a one-order
		// note.
		Double days = GetPrice.getxxts(xsls);
		// 获取相差的天数
		double time = GetPrice.getTime(xsls.getRq(), GetTime.getDate(0));
		// 预计销量
		Double a1 = days == null ? 0 : days;
		// Expected sales since the last sale are daily sales times the day gap, passed through
		// DoubleORString.getDouble with 0.
		Double yjkc = DoubleORString.getDouble((double) (a1 * time), this, 0);
		xsls_cpbh_khbh_rjxl_text.setText("" + yjkc);
		xsls_cpbh_khbh_lsrq_text.setText(xsls.getRq());
		xsls_cpbh_khbh_lssl_text.setText(xsls.getSl() + "");
		// This replaces the text set just above, so the field ends up showing daily sales, not
		// expected sales.
		xsls_cpbh_khbh_rjxl_text
				.setText(days == null ? "该客户只订购一次货物" : DoubleORString
						.getDouble(days, LocationHCActivity.this, 0) + "");
		// Expected stock is the last quantity minus expected sales: sl 100 at 5 a day over 6 days
		// gives 70.0 if getDouble keeps 30. The key listener parses this text back as a number.
		xsls_cpbh_khbh_yjkc_text.setText((new Double(xsls.getSl()).doubleValue() - yjkc
				.doubleValue()) + "");
	}

}
