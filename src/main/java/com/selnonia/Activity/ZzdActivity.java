/*
 * Builds and saves an assembly order from a product's assembly rows (ZZMB). onCreate reads the
 * product, the client or gyszl, jgfsxh, the order number and counters from the intent, and loads
 * the rows. imiti turns each row into an XSD line in xsds, which ZZDAdapter shows. Each edit of
 * the set count in btsl calls imiti again, and it then only rescales the quantities and amounts of
 * the existing lines. Tapping a line opens dialogCP to edit it in another screen, delete it or
 * save. dialog saves the whole list through XSDConn.XsdSave. When variables is 2 or 4, every
 * quantity and amount is negative.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.ZZDAdapter;
import com.selnonia.db.XSDConn;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Gyszl;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Part;
import com.selnonia.model.Price;
import com.selnonia.model.Product;
import com.selnonia.model.XSD;
import com.selnonia.model.ZZMB;
import com.selnonia.service.SetCPZLService;
import com.selnonia.service.SetZZMBzlService;
import com.selnonia.service.XSDService;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.StreamTool;
import com.selnonia.utils.Util;
import com.selnonia.utils.XSCKClass;

import java.util.ArrayList;
import java.util.List;

/**
 *Function:  组装单
 */
public class ZzdActivity extends KeyMenuActivity implements ContenItems,Variables{

	private LayoutInflater lf;
	private ZZDAdapter adapter;
	/**
	 * Index of the line tapped last; onActivityResult replaces the line at this index.
	 */
	private int position;
	private String dh;
	private double sl;
	private double sl2;
	/**
	 * Line number for the next new line. It starts at the intent's "hh" (default 1) and grows by
	 * one per row in imiti.
	 */
	private int hh;
	private String DJXS = "XSD";// 单据形式
	/**
	 * Set count read from btsl; text that is not an integer counts as 0.
	 */
	private int CPTS = 0;// 产品套数
	private Product product;
	private Client client;
	private Gyszl gyszl;
	private FoxkingsetUserpass userpass;
	private Jgfsxh jgfsxh;
	/**
	 * Storage location from MyApplication; imiti may swap it for one built from a row's kwbh.
	 */
	private Part kw;
	private int pcwg;
	private String pcdh;
	private Price prices;
	/**
	 * Mode from the intent. It picks the service, the edit screen and the sign of quantities and
	 * amounts.
	 */
	private int variables;
	private XSDService service;
	private SetCPZLService setcpzlservice;
	private List<XSD> xsds = new ArrayList<XSD>();
	private EditText btsl;
	private ListView zzdlv;
	private List<ZZMB> zzms;
	private Button zzdButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzd);
		lf = getLayoutInflater();
		btsl = (EditText) findViewById(R.id.zzd_btEdit);
		zzdlv = (ListView) findViewById(R.id.zzd_ll);
		zzdButton = (Button) findViewById(R.id.zzd_btButton);
		product = (Product) getIntent().getSerializableExtra("product");
		client = (Client) getIntent().getSerializableExtra("client");
		// Used for the customer number only when client is null.
		gyszl = (Gyszl) getIntent().getSerializableExtra("gyszl");
		userpass = MyApplication.getUserpass();
		jgfsxh = (Jgfsxh) getIntent().getSerializableExtra("jgfsxh");
		kw = MyApplication.getKw();
		hh = getIntent().getIntExtra("hh", 1);
		dh = getIntent().getStringExtra("dh");
		pcdh = getIntent().getStringExtra("pcdh");
		pcwg = getIntent().getIntExtra("pcwg", 0);
		setcpzlservice = new SetCPZLService(this);
		variables = getIntent().getIntExtra("variables", 0);
		service = XSCKClass.getVariables(variables, this);
		// Must load before imiti, because imiti overwrites product with each row's priced product.
		zzms = SetZZMBzlService.findList(product.getCpbh());//组装明细
		
		// Set before the TextWatcher is added, so this first value does not fire imiti; the
		// explicit call below builds the lines for 1 set.
		btsl.setText("1");
		imiti();
		// Built after imiti so the adapter starts with the filled list.
		adapter = new ZZDAdapter(xsds, lf, this);
		zzdlv.setAdapter(adapter);
		btsl.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				// Reacts only to ENTER on key-up; returning true consumes that key.
				if(keyCode == KeyEvent.KEYCODE_ENTER && KeyEvent.ACTION_UP == event.getAction()){
					flag = true;
					// Only when getPdaOrPhone is 0 does ENTER open the save dialog; otherwise the
					// button does.
					if(MyApplication.getPdaOrPhone() == 0){
						dialog();
					}
				}
				return flag;
			}
		});
		
		zzdButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog();
			}
		});
		
		btsl.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Once lines exist, this call only rescales them to the new set count.
				imiti();
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		zzdlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Kept in the field because onActivityResult needs the index after the edit screen
				// returns.
				ZzdActivity.this.position = position;
				dialogCP(position);
			}
		});
	}
	
	/**
	 * Function: 生成单据集合，已生成时只按套数重算数量和金额
	 */
	private List<XSD> imiti(){
		try {
			// Blank or non-numeric text gives 0, so every quantity becomes 0.
			CPTS = Integer.parseInt(btsl.getText().toString());
		} catch (NumberFormatException e) {
			CPTS = 0;
		}// 产品数量
		// Rescale path: it keeps each line's other fields and edits made elsewhere, and recomputes
		// only quantities, amount, zsl and zrje.
		if(xsds.size()>0){
			for (XSD xsd : xsds) {
				// djdw 2 means the row counts in the large unit, otherwise the small unit.
				// Example: row sl 2, CPTS 3 gives sl2 6 and sl 0 for djdw 2, or sl 6 and sl2 0 for
				// djdw 1.
				sl2 = (xsd.getZzmb().getDjdw()==2)?((xsd.getZzmb().getSl()*CPTS)):0;// 大单位数量
				sl = (xsd.getZzmb().getDjdw()<2)?((xsd.getZzmb().getSl()*CPTS)):0;// 小单位数量
				switch (variables) {
				// variables 为 2 或 4 时数量和金额取负
				case 2:
				case 4:
					xsd.setSl2(-(Math.abs(sl2)));// 大单位数量
					xsd.setSl(-(Math.abs(sl)));// 小单位数量
					xsd.setJe(-Math.abs(xsd.jsMoney()));
					break;
				default:
					xsd.setSl2(Math.abs(sl2));// 大单位数量
					xsd.setSl(Math.abs(sl));// 小单位数量				
					xsd.setJe(Math.abs(xsd.jsMoney()));
				}
				// Total quantity is recomputed from the new signed quantities with the row's hsgx.
				xsd.setZsl(xsd.getZSL(xsd.getSl2(),xsd.getSl(),xsd.getZzmb().getHsgx()));
				xsd.setZrje(xsd.getZR(xsd.getJe(), false));// 折让金额
			}
			return xsds;
		}
		for (ZZMB zzmb : zzms) {
			// Each row loads its own priced product, which replaces the product field.
			product= setcpzlservice.getprice(userpass.getUni(), zzmb.getCpbh().trim(), false);
			prices = new Price(zzmb.getDj(), zzmb.getDjdw());// 单价
			sl2 = (zzmb.getDjdw()==2)?((zzmb.getSl()*CPTS)):0;// 大单位数量
			sl = (zzmb.getDjdw()<2)?((zzmb.getSl()*CPTS)):0;// 小单位数量
			// The stored location is kept only when its lbcode is the empty string; otherwise a
			// Part is built from this row's kwbh.
			if(kw == null || !kw.getLbcode().equals("")){
				kw = new Part("","",zzmb.getKwbh());
			}
			product.setHsgx(zzmb.getHsgx());
			XSD xsd = new XSD();
			xsd.setZzmb(zzmb);
			// Each line gets a local uni made of "_" plus the result of
			// StreamTool.MakeValidateCodeT(9).
			xsd.setUni("_" + StreamTool.MakeValidateCodeT(9));
			xsd.setHh(hh);
			xsd.setDh(dh);
			xsd.setBb("RMB");
			xsd.setShuil("0.0");
			xsd.setJsdj(prices.getPrice());
			xsd.setZdr(userpass.getUsername());
			xsd.setXm(Util.getXM(userpass));
			xsd.setDjbz(DJXS);
			xsd.setPartcode(LSXSD.SCPARTCODE+"");
			xsd.setFlmc("XSD");
			xsd.setStatus("-1");
			xsd.setOldbigsl(0);
			xsd.setOldsmallsl(0);
			// Customer number comes from client when present, otherwise from gyszl.
			xsd.setKhbh(client==null?gyszl.getKhbh():client.getKhbh());
			xsd.setKwbh(kw);
			xsd.setPrices(prices);
			xsd.setBzsjprices(prices);
			xsd.setPcdh(pcdh);
			xsd.setPcwg(pcwg);
			xsd.setKl(1.0);// 折扣率
			xsd.setJgfsxh(jgfsxh.getJgfsxh()+"");
			xsd.setJgfs(jgfsxh);
			xsd.setProduct(product);
			xsd.setZsl(xsd.getZSL(xsd.getSl2(),xsd.getSl(),product.getHsgx()));
			switch (variables) {
			// variables 为 2 或 4 时数量和金额取负
			case 2:
			case 4:
				xsd.setSl2(-(Math.abs(sl2)));// 大单位数量
				xsd.setSl(-(Math.abs(sl)));// 小单位数量
				xsd.setJe(-Math.abs(xsd.jsMoney()));
				break;
			default:
				xsd.setSl2(Math.abs(sl2));// 大单位数量
				xsd.setSl(Math.abs(sl));// 小单位数量				
				xsd.setJe(Math.abs(xsd.jsMoney()));
			}
			// Recomputed here because sl2 and sl were set only in the switch above.
			xsd.setZsl(xsd.getZSL(xsd.getSl2(),xsd.getSl(),product.getHsgx()));
			xsd.setProduct(product);
			// A zero price marks the line as a gift in the batch field, and zsp is set to 1 below.
			xsd.setPh(prices.getPrice()==0?"赠品;":"");// 批号 
			xsd.setZrje(xsd.getZR(xsd.getJe(), false));// 折让金额
			// priceid is passed as the unit flag. Example: priceid 2, dj 12, hsgx 6 gives 2.
			xsd.setLj(Double.parseDouble(getlj(product, prices.getPriceid(), 
					zzmb.getDj()+"", this)));// 单价
			xsd.setRq(GetTime.getDate(0));// 日期
			xsd.setDt(GetTime.getDate(2));// 日期（含时间）
			xsd.setUpdj(xsd.findUpdj()+"");
			xsd.setCkjj(product.getCkjj());
			xsd.setLsrq(LSXSD.xsls==null?"":LSXSD.xsls.getRq());//零售日期
			xsd.setCxdh("");// 促销单号
			xsd.setCx(0);// 是否是促销品  0 非促销品,1 促销品
			xsd.setZsp((xsd.getPrices().getPrice() == 0) ? 1 : 0);// 是否是赠品
			xsd.setZzp(1);//是否主件
			xsd.setZzdh(zzmb.getDh());// 组装单号
			xsds.add(xsd);
			// Moves to the next line number so each row gets a consecutive hh.
			hh ++;
		}
		return xsds;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 27 is handled, whatever the request code; other results leave the list
		// unchanged.
		switch (resultCode) {
		case 27:// 修改后的产品返回
			XSD xsd = (XSD) data.getSerializableExtra("xsd");
			// The edited line is put back at the same index it was tapped from.
			adapter.remove(position);
			adapter.addNewsItem(xsd, position);
			adapter.notifyDataSetChanged();
			break;
		}
	}
	
	/**
	 * Function: 返回价格
	 */
	private String getlj(Product product, int hsbz, String dj, Context context){
		String str = "0";
		// A flag of 1 or less returns the price as checked by DJ. A larger flag divides it by the
		// product's hsgx and formats it through DoubleORString.getDouble.
		if (hsbz <= 1) {
			str = DJ(dj);
		} else {
			Double lj = Double.parseDouble(DJ(dj));
			lj = lj / product.getHsgx();
			str = DoubleORString.getDouble(lj.toString(), context, 1);
		}
		return str;
	}
	
	/**
	 * 校验单价字符串，含 * 时返回 0
	 * @param dj
	 * @return
	 */
	private String DJ(String dj) {
		String str = dj;
		if (dj.equals("")) {
			DJ(String.valueOf(prices.getPrice()));
		} else if (dj.equals(".")) {
			DJ(prices.getPrice() + "");
		} else if (dj.substring(0, 1).equals("*")
				|| dj.substring(dj.length() - 1).equals("*")) {
			// A leading or trailing *, as in "*5" or "5*", gives "0".
			str = "0";
		} else if (dj.indexOf("*") >0 && dj.indexOf("*") <dj.length() ) {
			// A * inside the string, as in "3*4", also gives "0".
			str = "0";
		} else {
			str = dj;
		}
		return str;
	}
	
	/**
	 * 保存该单据对话框
	 */
	private void dialog(){
		Dialog diaButton = new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.btn_star)
		.setTitle("保存")
		.setMessage("是否确认保存这张组装单？")
		.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Saves every line in xsds in the current mode, then closes the screen.
				XSDConn.XsdSave(xsds, ZzdActivity.this, userpass,variables);
				Toast.makeText(ZzdActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				ZzdActivity.this.finish();
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Closes without saving, so the built lines are lost.
				ZzdActivity.this.finish();
			}
		}).setNeutralButton("返回", new DialogInterface.OnClickListener() {
			
			// Only dismisses the dialog and leaves the order open for more edits.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).create();
		diaButton.setCanceledOnTouchOutside(false);//空白处添加点击则不退出
		diaButton.show();
	}
	
	/**
	 * 组装单产品操作对话框
	 */
	private void dialogCP(final int position){
		Dialog diaButton = new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.btn_star)
		.setTitle("操作")
		.setMessage("您可以如下操作该组装单产品")
		.setPositiveButton("修改", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The edit screen class depends on variables. Its result comes back only through
				// onActivityResult with code 27.
				Intent updateIntent = new Intent(ZzdActivity.this, XSCKClass.getClass(variables));// 产品跳转
				XSD xsd = xsds.get(position);
				updateIntent.putExtra("xsd", xsd);
				updateIntent.putExtra("client", client);
				// zzd 2 and xg 1 tell the edit screen that it is editing a line of an assembly
				// order.
				updateIntent.putExtra("zzd", 2);// 是否组装单产品 修改
				updateIntent.putExtra("pcdh", pcdh);
				updateIntent.putExtra("pcwg", pcwg);
				updateIntent.putExtra("kw", kw);
				updateIntent.putExtra("jgfsxh", jgfsxh);
				updateIntent.putExtra("xg", 1);
				startActivityForResult(updateIntent, 0);
			}
		}).setNegativeButton("增加商品", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Saves and closes in the same way as "是" in the save dialog.
				XSDConn.XsdSave(xsds, ZzdActivity.this, userpass,variables);
				Toast.makeText(ZzdActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				ZzdActivity.this.finish();
			}
		}).setNeutralButton("删除商品", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Removes the line at the tapped index from the adapter and redraws.
				adapter.remove(position);
				adapter.notifyDataSetChanged();
			}
		}).create();
		diaButton.setCanceledOnTouchOutside(false);//空白处添加点击则不退出
		diaButton.show();
	}
}
