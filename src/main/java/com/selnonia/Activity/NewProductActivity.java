/*
 * Lets a user enter a new product, saves it locally, and then uploads it with any chosen pictures
 * on a background thread. The confirm handler first checks the NEWCPKZ limit. It then validates
 * the packing spec through getBzgg, which also sets cshsgx and bzggs, builds the Product, and
 * saves it through SetCPZLService; when opened with djjm 3 it also saves a purchase order. The
 * upload result comes back to MyHandler, which shows the outcome and either clears the form or
 * resets product. Together, product and saved decide whether a repeat submit is refused, retried
 * with the earlier identifiers, or treated as new.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Cgdd;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.IPPost;
import com.selnonia.model.ImageRendering;
import com.selnonia.model.Limitmount;
import com.selnonia.model.Product;
import com.selnonia.service.CGDDService;
import com.selnonia.service.LimitService;
import com.selnonia.service.SetCPZLService;
import com.selnonia.utils.PhotoUtil;
import com.selnonia.utils.SCSJ;
import com.selnonia.utils.StreamTool;
import com.selnonia.utils.Util;
import com.selnonia.utils.WIFIOrGPRS;

import java.util.ArrayList;
import java.util.List;

public class NewProductActivity extends KeyMenuActivity {
	private EditText newproduct_tm, newproduct_pm, newproduct_gg,
			newproduct_ys, newproduct_cd, newproduct_bzgg, newproduct_dw2,
			newproduct_dw;
	private Button newproduct_qd, newproduct_qx, newproduct_addimage;
	/**
	 * Last product sent for upload; non-null blocks a resubmit of the same name, and the handler
	 * sets it to null after any failure result.
	 */
	private Product product;
	/**
	 * First locally saved product for a name, kept so a retry after a failed upload reuses its uni
	 * and cpbh instead of creating a second record.
	 */
	private Product saved;
	private FoxkingsetUserpass userpass;
	/**
	 * Conversion ratio computed by getBzgg from the packing spec, e.g. "1*24*20" gives 480; copied
	 * into the product as hsgx.
	 */
	private double cshsgx;
	/**
	 * Packing-spec override: null means the typed text is used as bzgg, while "" is stored when a
	 * single-part spec is accepted with no second unit.
	 */
	private String bzggs;
	/**
	 * Value 3 marks entry from the purchasing side, which makes the first save of a product also
	 * create a purchase order.
	 */
	private int djjm;
	/**
	 * Pictures returned by ImageRenderingActivity; null until one returns OK, and each entry is
	 * sent as bytes with the upload.
	 */
	private List<ImageRendering> maps;

	/**
	 * Built during activity construction, so it is bound to that thread's looper and handleMessage
	 * can touch the views and toast.
	 */
	private MyHandler handler = new MyHandler();
	private AlertDialog log;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
		setContentView(R.layout.newproduct);
		UI();
		userpass = MyApplication.getUserpass();
		djjm = getIntent().getIntExtra("djjm", 1);// 从访问那边获得进货还是销售，用于采购订单的增添成功
		newproduct_addimage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NewProductActivity.this,
						ImageRenderingActivity.class);
				startActivityForResult(intent, 0);

			}
		});

		newproduct_qd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Limitmount limit = LimitService.find("NEWCPKZ");
				// A missing limit record counts as permitted; any stored value other than 1
				// refuses the add.
				double qx = limit == null ? 1d : limit.getNvalue();

				if (qx == 1d) {

					// getBzgg must run first because it sets cshsgx and bzggs, which the product
					// reads below.
					if (getBzgg(newproduct_bzgg.getText().toString())
							&& !newproduct_pm.getText().toString().equals("")) {

						final Product product = new Product();
						product.setTm(newproduct_tm.getText().toString());
						product.setPm(newproduct_pm.getText().toString());
						product.setGg(newproduct_gg.getText().toString());
						product.setYs(newproduct_ys.getText().toString());
						product.setCd(newproduct_cd.getText().toString());
						product.setBzgg(bzggs == null ? newproduct_bzgg
								.getText().toString() : bzggs);
						product.setDw2(newproduct_dw2.getText().toString());
						product.setDw(newproduct_dw.getText().toString());
						product.setUni("_"
								+ StreamTool.MakeValidateCodeT(9)
										.toUpperCase());// 创建一个标识
						product.setCpbh("_"
								+ StreamTool.MakeValidateCodeT(9)
										.toUpperCase());// 创建一个品号
						product.setHsgx(cshsgx);// 默认的换算关系
						product.setLbcode("0");// 默认类别
						product.setQttm(newproduct_tm.getText().toString() + ",");// 其它条码
						product.setCksjdw("0");
						product.setYhjdw("0");
						product.setLsjdw("0");
						product.setLsjdw("0");
						product.setQtjdw2("0");
						product.setQtjdw3("0");
						product.setNdjdw("0");
						product.setQtjdw4("0");
						product.setQtjdw5("0");
						product.setQtjdw6("0");

						product.setStatus(-1);// 状态
						// Once an upload of a name is pending or has succeeded, pressing confirm
						// again with the same name only shows a warning; a different name goes
						// through as a new product.
						if (NewProductActivity.this.product != null) {
							if (!Contrast(product))// 和原来数据对比
							{
								Toast.makeText(NewProductActivity.this,
										"您的数据已经保存成功!请不要重复提交", Toast.LENGTH_SHORT)
										.show();
								return;
							}
						}
						// A retry can only reach here after the handler has nulled product on
						// failure; it keeps the earlier identifiers so the local save updates the
						// same record instead of adding one.
						boolean retry = saved != null && saved.getPm().equals(product.getPm());
						if (retry) {
							product.setUni(saved.getUni());
							product.setCpbh(saved.getCpbh());
						}
						NewProductActivity.this.product = product;

						List<Product> products = new ArrayList<Product>();
						products.add(product);
					
						SetCPZLService setcpzlservice = new SetCPZLService(NewProductActivity.this) ;
						// The local save happens before and regardless of the upload outcome; a
						// retry of the same name updates the record already saved.
						setcpzlservice.transactionNOSW(products, userpass.getUni(), LSXSD.F) ;

						// Only the first submission of a name creates the purchase order and
						// records saved, so a retry does not duplicate the order.
						if (!retry) {
							if (djjm == 3)// 说明是采购这边过来的增添，需要保存一个订单
								CGDDService.transaction(getCgdd(product));// 执行采购保存
							saved = product;
						}

						// The dialog is kept in log so the handler can dismiss it whatever the
						// result.
						log = Util.getlog("正在提交您的新产品资料", getLayoutInflater(),
								NewProductActivity.this);
						new Thread(new Runnable() {

							@Override
							public void run() {

							 IPPost ip=WIFIOrGPRS.getNameOrPort(NewProductActivity.this,false,0);
							// Without an address, a failure result is posted to the handler.
							if(ip!=null){
								List<byte[]>ss=new ArrayList<byte[]>();
								// With no pictures chosen, an empty list is uploaded.
								if(maps!=null)
								for(ImageRendering ir:maps)
								 {
									 byte[] results = PhotoUtil.Bitmap2Bytes(
												ir.getBitmap(), 100);
									 ss.add(results);
								 }
								String result=SCSJ
										.getScNewProduct(ip,NewProductActivity.this,MyApplication.getZt(), product,ss,
												userpass.getUni());// 把资料提交到后台保存
								Message msg = new Message();
								Bundle b = new Bundle();
								b.putString("result", result);
								msg.setData(b);
								// The outcome travels under the key "result"; handleMessage reads
								// that same key.
								handler.sendMessage(msg);
							} else {
								Message msg = new Message();
								Bundle b = new Bundle();
								b.putString("result", "失败");
								msg.setData(b);
								handler.sendMessage(msg);
							}

							}
						}).start();
					} else
						Toast.makeText(NewProductActivity.this, "资料填写不全请慎重输入",
								Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(NewProductActivity.this, "您没有添加新产品的权限",
							Toast.LENGTH_SHORT).show();
			}
		});

		newproduct_qx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				empty();
			}
		});
	}

	/**
	 * Returns true when the new name differs from the last submitted product; callers must ensure
	 * this.product is non-null.
	 */
	private boolean Contrast(Product product) {
		if (!product.getPm().equals(this.product.getPm()))
			return true;

		return false;
	}

	private void empty() {
		newproduct_tm.setText("");
		newproduct_pm.setText("");
		newproduct_gg.setText("");
		newproduct_ys.setText("");
		newproduct_cd.setText("");
		newproduct_bzgg.setText("");
		newproduct_dw2.setText("");
		newproduct_dw.setText("");
	}

	/**
	 * 设置换算关系
	 */
	private boolean getBzgg(String bzgg) {
		// The flag is reassigned for each segment, so the outcome comes from the later segments,
		// e.g. a bad first part can be overruled by a valid later one.
		boolean _isBzgg = true;
		// 换算关系 1*24 或 1*24*20
		cshsgx = 1;
		// Trailing empty parts are dropped by split, so "1*" yields just ["1"]; input of only
		// asterisks yields no parts, the loop is skipped, and true is returned with a ratio of 1.
		String[] hsgxString = bzgg.split("\\*");
		for (int i = 0; i < hsgxString.length; i++) {
			// A multi-part spec multiplies every part, e.g. "1*24" gives 1 × 24 = 24.
			if (!hsgxString[i].equals("") && hsgxString.length != 1) {
				bzggs = null;
				try {
					cshsgx *= Double.parseDouble(hsgxString[i]);// 字符转换换算关系
				} catch (NumberFormatException e) {
					// A segment that is not a number is refused, as a wrong form is below.
					cshsgx = 0;
					_isBzgg = false;
					Toast.makeText(this, "请以1*24或1*24*20 形式表示", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (newproduct_dw2.getText().toString().equals("")) {
				cshsgx = 0;
				bzggs = "";
				_isBzgg = true;
			} else {
				_isBzgg = false;
				Toast.makeText(this, "请以1*24或1*24*20 形式表示", Toast.LENGTH_SHORT)
						.show();
			}
		}
		return _isBzgg;
	}

	protected Cgdd getCgdd(Product product) {

		// The shared order object on the application is reset and reused, so every field it
		// carries is overwritten here, with a fresh identifier per call.
		Cgdd cgdd = ((MyApplication) getApplication()).cgdd;
		cgdd.setSl2(0);
		cgdd.setSl(0);
		cgdd.setZsl(0);
		cgdd.setLj(0);
		cgdd.setBzsj(0);
		cgdd.setJe(0);
		cgdd.setCbdj(0);
		cgdd.setCkjj(0);
		cgdd.setNdj(0);
		cgdd.setJsdj(0);
		cgdd.setZrje(0);
		cgdd.setCx("0");
		cgdd.setProduct(product);
		cgdd.setDj(0);
		cgdd.setDjdw(0);
		cgdd.setUni("_" + StreamTool.MakeValidateCodeT(9).toUpperCase());
		return cgdd;
	}

	protected void UI() {
		newproduct_tm = (EditText) findViewById(R.id.newproduct_tm);
		newproduct_pm = (EditText) findViewById(R.id.newproduct_pm);
		newproduct_gg = (EditText) findViewById(R.id.newproduct_gg);
		newproduct_ys = (EditText) findViewById(R.id.newproduct_ys);
		newproduct_cd = (EditText) findViewById(R.id.newproduct_cd);
		newproduct_bzgg = (EditText) findViewById(R.id.newproduct_bzgg);
		newproduct_dw2 = (EditText) findViewById(R.id.newproduct_dw2);
		newproduct_dw = (EditText) findViewById(R.id.newproduct_dw);
		newproduct_qd = (Button) findViewById(R.id.newproduct_qd);
		newproduct_qx = (Button) findViewById(R.id.newproduct_qx);
		newproduct_addimage = (Button) findViewById(R.id.newproduct_addimage);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is consumed, so this screen cannot be left with it; other keys return false
		// without going to the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// ImageRenderingActivity puts the photos into getIrs() and returns RESULT_OK (完成).
		switch (resultCode) {
		case RESULT_OK:
			// Any OK result, whatever the request code, replaces maps with the application's
			// current picture list.
			maps=((MyApplication)getApplication()).getIrs();
			

			break;

		default:
			break;
		}
	}

	public class MyHandler extends Handler {

		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// UI界面的更新等相关操作
			String result = msg.getData().getString("result");
			// Clearing product on any failure lets the same name be confirmed again, which then
			// becomes a retry that reuses saved's identifiers.
			if (result.equals("失败")) {
				Toast.makeText(NewProductActivity.this, "您的网络信号不强,此次传输产品失败!稍后系统将重新传输",
						Toast.LENGTH_SHORT).show();
				product = null;
			} else if (result.equals("-1")) {
				Toast.makeText(NewProductActivity.this, "您的产品资料填写错误,请确认后重新点保存",
						Toast.LENGTH_SHORT).show();
				product = null;
			} else if (result.equals("")) {
				Toast.makeText(NewProductActivity.this, "您的产品后台保存时出错,请核实",
						Toast.LENGTH_SHORT).show();
				product = null;
			} else {
				// On success product stays set, so the same name is refused afterwards until
				// another name is submitted.
				Toast.makeText(NewProductActivity.this, "保存成功", Toast.LENGTH_SHORT)
						.show();
				empty();
			}
			if (log != null)
				log.dismiss();
		}
	}
	
}
