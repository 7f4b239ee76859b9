/*
 * Lets the user fill in a promotion across four tabs, then saves the chosen promotion and gift
 * products as sales-document rows. Each tab is a fragment swapped into main_content. The tabs and
 * this activity share the static lists LSXSD.cxcp (promotion products) and LSXSD.cxzscp (gift
 * products), whose rows hold a typed quantity string in getDgsl. On the confirm or save button,
 * getcxtj checks those lists, and getJson turns each filled row into an XSD saved through
 * XSDConn.XsdCXSave. The activity then returns dh and the next line number hh to its caller and
 * clears both lists. gainIntent must run before initialization, because initialization reads
 * variables and dh.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.XSDConn;
import com.selnonia.fragment.CxcpFragment;
import com.selnonia.fragment.CxfjFragment;
import com.selnonia.fragment.CxsmFragment;
import com.selnonia.fragment.CxzpFragment;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.AnnalsLocation;
import com.selnonia.model.CXGS;
import com.selnonia.model.CXPLY;
import com.selnonia.model.CXZSCP;
import com.selnonia.model.Client;
import com.selnonia.model.Cxxx;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Part;
import com.selnonia.model.Price;
import com.selnonia.model.Product;
import com.selnonia.model.XSD;
import com.selnonia.service.SetCPZLService;
import com.selnonia.service.SetCXXXService;
import com.selnonia.service.SetXSLSService;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.GetItem;
import com.selnonia.utils.GetPrice;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.Util;
import com.selnonia.utils.XSCKClass;
import com.selnonia.view.myRadioButton;


public class CXMXActivity extends FragmentActivity implements ContenItems,Variables,View.OnClickListener{
	private SetCPZLService setcpzlservice;
	private SetXSLSService xslsservice;
	/**
	 * Line number for the next saved row. It starts from the intent extra (default 1) and is
	 * replaced by the value each XsdCXSave call returns, so the last value goes back to the
	 * caller.
	 */
	private int hh = 1;
	@SuppressWarnings("unused")
	private boolean _isZSP = true;
	private FoxkingsetUserpass userpass;
	private CXGS cxgs;
	private Client client;
	private Part kw;
	private Jgfsxh jgfsxh;
	/**
	 * Document number written on every row. It is taken from the intent, or generated in
	 * initialization when the intent has none.
	 */
	private String dh;
	/**
	 * Document-type code from the intent (-1 when absent). It is passed to GetItem.getDH,
	 * XSCKClass and XsdCXSave.
	 */
	public int variables;
	/**
	 * Category name from the intent. When non-empty it overrides the name XSCKClass derives from
	 * variables.
	 */
	public String flmc;
	
	private myRadioButton cxms_cxgs, cxms_cxms, cxms_cxzp, cxms_cxfy;
	private CxsmFragment cxsm;
	private CxcpFragment cxcp;
	private CxzpFragment cxzp;
	private CxfjFragment cxfj;
	/**
	 * 销售上层菜单控制按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both branches are empty, so every key, including the two configured in the application,
		// goes to the default handling.
		if (keyCode == ((MyApplication)getApplication()).getS2()) {
			
		}else if (keyCode == ((MyApplication)getApplication()).getS1()) {
			
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Handles the tab buttons and the three action buttons by view id. Every tab case paints its
	 * own button red and the other three white, then replaces main_content with a freshly created
	 * fragment.
	 */
	public void radioclick(View v){
		switch(v.getId()){
		case R.id.cxms_cxgs:
			cxms_cxgs.setTextColor(getResources().getColor(R.color.red));
			cxms_cxms.setTextColor(getResources().getColor(R.color.white));
			cxms_cxzp.setTextColor(getResources().getColor(R.color.white));
			cxms_cxfy.setTextColor(getResources().getColor(R.color.white));
			cxsm = new CxsmFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.main_content, cxsm).commit();
			break;
		case R.id.cxms_cxms:
			cxms_cxgs.setTextColor(getResources().getColor(R.color.white));
			cxms_cxms.setTextColor(getResources().getColor(R.color.red));
			cxms_cxzp.setTextColor(getResources().getColor(R.color.white));
			cxms_cxfy.setTextColor(getResources().getColor(R.color.white));
			cxcp = new CxcpFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.main_content, cxcp).commit();
			break;	
		case R.id.cxms_cxzp:
			cxms_cxgs.setTextColor(getResources().getColor(R.color.white));
			cxms_cxms.setTextColor(getResources().getColor(R.color.white));
			cxms_cxzp.setTextColor(getResources().getColor(R.color.red));
			cxms_cxfy.setTextColor(getResources().getColor(R.color.white));
			cxzp = new CxzpFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.main_content, cxzp).commit();
			break;
		case R.id.cxms_cxfy:
			cxms_cxgs.setTextColor(getResources().getColor(R.color.white));
			cxms_cxms.setTextColor(getResources().getColor(R.color.white));
			cxms_cxzp.setTextColor(getResources().getColor(R.color.white));
			cxms_cxfy.setTextColor(getResources().getColor(R.color.red));
			cxfj = new CxfjFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.main_content, cxfj).commit();
			break;
		// Confirm and save differ only in the result code, 19 versus 21. On check result 0 the
		// rows are saved first, so the hh in the intent is already the next free line. On 1 the
		// user is sent to the gift tab; on 2 the user is sent to the promotion-product tab.
		case R.id.cxms_qdButton:
			int tjqd = getcxtj();
			if (tjqd == 0) {
				getJson(v);
				Intent  qdintent = new Intent(CXMXActivity.this, CXCKActivity.class);
				qdintent.putExtra("dh", dh);
				qdintent.putExtra("hh", hh);
				setResult(19, qdintent);
				// The shared lists are cleared only after a successful save, so a failed check
				// leaves the user's entries in place for correction.
				LSXSD.cxcp.clear();
				LSXSD.cxzscp.clear();
				finish();
			}else if (tjqd == 1) {
				Toast.makeText(CXMXActivity.this, "您的赠品品种数超标", Toast.LENGTH_SHORT).show();
				cxzp = new CxzpFragment();
				getSupportFragmentManager().beginTransaction().replace(R.id.main_content, cxzp).commit();
			}else if (tjqd == 2) {
				Toast.makeText(CXMXActivity.this, "您未开促销品", Toast.LENGTH_SHORT).show();
				cxcp = new CxcpFragment();
				getSupportFragmentManager().beginTransaction().replace(R.id.main_content, cxcp).commit();
			}
			break;
		case R.id.cxms_scButton:
			int tjsc = getcxtj();
			if (tjsc == 0) {
				getJson(v);
				Intent scintent = new Intent(CXMXActivity.this, CXCKActivity.class);
				scintent.putExtra("dh", dh);
				scintent.putExtra("hh", hh);
				setResult(21, scintent);
				LSXSD.cxcp.clear();
				LSXSD.cxzscp.clear();
				finish();
			}else if (tjsc == 1) {
				Toast.makeText(CXMXActivity.this, "您的赠品品种数超标", Toast.LENGTH_SHORT).show();
				cxzp = new CxzpFragment();
				getSupportFragmentManager().beginTransaction().replace(R.id.main_content, cxzp).commit();
			}else if (tjsc == 2) {
				Toast.makeText(CXMXActivity.this, "您未开促销品", Toast.LENGTH_SHORT).show();
				cxcp = new CxcpFragment();
				getSupportFragmentManager().beginTransaction().replace(R.id.main_content, cxcp).commit();
			}
			break;
		// Leaves without saving and without setting a result.
		case R.id.cxms_qkButton:
			finish();
			break;
		}
	}
	
	
	/**
	 * Promotion, client and price scheme come from serializable extras. The default location kw
	 * and the user come from static MyApplication state rather than the intent.
	 */
	private void gainIntent(Intent intent) {
		cxgs = (CXGS) intent.getSerializableExtra("cxgs");
		client = (Client) intent.getSerializableExtra("client");
		kw = MyApplication.getKw();
		jgfsxh = (Jgfsxh) intent.getSerializableExtra("priceFA");
		userpass = MyApplication.getUserpass();
		dh = intent.getStringExtra("dh");
		hh = intent.getIntExtra("hh", 1);
		variables = intent.getIntExtra("variables", -1);
		flmc = intent.getStringExtra("flmc");
	}
	
	private void initialization(){
		setcpzlservice = new SetCPZLService(this);
		xslsservice = new SetXSLSService(this,LSXSD.F);
		// A missing dh is generated from the document type, which is why gainIntent must have set
		// variables first.
		if (dh == null) {
			dh = GetItem.getDH(variables, this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.cxms);
        // The order matters: UI fills the button fields that Listener then uses, and initView
        // shows the first tab.
        gainIntent(getIntent());
        initialization();
        initView();
        UI();
        Listener();
	}
	
	private void UI() {
		cxms_cxgs = (myRadioButton) findViewById(R.id.cxms_cxgs);
		cxms_cxms = (myRadioButton) findViewById(R.id.cxms_cxms);
		cxms_cxzp = (myRadioButton) findViewById(R.id.cxms_cxzp);
		cxms_cxfy = (myRadioButton) findViewById(R.id.cxms_cxfy);
	}

	
	/**
	 * These listeners only swap fragments through onClick and do not recolor the buttons; the
	 * recoloring is done in radioclick.
	 */
	private void Listener() {
		cxms_cxgs.setOnClickListener(this);
		cxms_cxms.setOnClickListener(this);
		cxms_cxzp.setOnClickListener(this);
		cxms_cxfy.setOnClickListener(this);
	}

	public void initView(){
        cxsm = new CxsmFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, cxsm).commit();
	}
	
	/**
	 * Returns 0 when the entries may be saved, 1 when there are too many gift products, and 2 when
	 * no promotion product has a quantity. A row counts when its quantity string is non-null and
	 * non-empty, so "0" still counts here. The 2 check runs last and overrides 1. Example: zsmode
	 * 1, two gift rows and no promotion rows gives 1, then 2.
	 */
	private int getcxtj() {
		int zsps = 0 , cpps = 0;	//赠品品种统计、促销品品种统计
		int _isCXTJ = 0;
		for (int i = 0; i < LSXSD.cxzscp.size(); i++) {
			CXZSCP cxzscp = LSXSD.cxzscp.get(i);
			if (cxzscp.getDgsl() != null && !cxzscp.getDgsl().equals(""))
				zsps++;
		}
		for (int i = 0; i < LSXSD.cxcp.size(); i++) {
			CXPLY cxply = LSXSD.cxcp.get(i);
			if (cxply.getDgsl() != null && !cxply.getDgsl().equals("")) {
				String cpbh = cxply.getCpbh();
				cpps++;
			}
		}
		// The promotion record is looked up by the promotion's document number; its zsmode decides
		// whether more than one gift product is allowed.
		Cxxx cxxx = getcxtj(cxgs.getDh());
		//判断是不是赠送品
		if (cxxx.getZsmode() != 2) {
			if (zsps > 1)
				_isCXTJ = 1;
		}
		//判断是否有促销品
		if (cpps < 1) 
			_isCXTJ = 2;
		return _isCXTJ;
	}
	
	/**
	 * Delegates to the static SetCXXXService lookup.
	 */
	private Cxxx getcxtj(String dh) {
		return SetCXXXService.getcxxx(dh);
	}
	
	private String getJson(View v) {
		v.invalidate();
		Double zje = 0d;
		// The default location is captured before the loops because kw itself is overwritten per
		// row below.
		Part mrkw = kw;	//默认库位
		String cpuni, tm, dw, djdw, dw2, pm, cpbh, sl, hsbz;
		double hsgx, ckjj, kl, dj, bzsj;
		for (int i = 0; i < LSXSD.cxcp.size(); i++) {
			CXPLY cxply = LSXSD.cxcp.get(i);
			// Promotion rows with quantity "0" are skipped here, although getcxtj counts them.
			if (cxply.getDgsl() != null && !cxply.getDgsl().equals("") && !cxply.getDgsl().equals("0")) {
				cpbh = cxply.getCpbh();
				cpuni = cxply.getCpuni();
				tm = cxply.getTm();
				kl = DoubleORString.getDouble((cxply.getKl()), 0x02);
				// A discount rate that parses to 0 is treated as 1.00, meaning no discount.
				if (kl == 0) {
					kl = 1.00;
				}
				hsgx = cxply.getHsgx();
				bzsj = DoubleORString.getDouble((cxply.getOlddj()),this, 0x02);
				dj = DoubleORString.getDouble((cxply.getDj()),this, 0x01);
				sl = cxply.getDgsl();
				hsbz = cxply.getDjdw()+"";
				ckjj = cxply.getCkjj();
				pm = cxply.getPm();
				dw = cxply.getDw();
				dw2 = cxply.getDw2();
				int bigquan = 0 , smallquan = 0;
				if (!sl.equals("")) {
					// The quantity is typed as "big.small". Example: "3.5" gives bigquan 3 and
					// smallquan 5. A value without a dot counts as big units when hsbz is "2" and
					// as small units otherwise. The part after the dot is parsed as an integer, so
					// "3.05" also gives smallquan 5.
					String[] sls = sl.split("\\.");
					if (hsbz.equals("2")) {
						if (sls.length == 1) {
							bigquan = Integer.parseInt(sls[0]);
						}else {
							bigquan = Integer.parseInt(sls[0]);
							smallquan = Integer.parseInt(sls[1]);
						}
					}else {
						if (sls.length == 1) {
							smallquan = Integer.parseInt(sls[0]);
						}else {
							bigquan = Integer.parseInt(sls[0]);
							smallquan = Integer.parseInt(sls[1]);
						}
					}
				}
				zje = zje + DoubleORString.getDouble(getje(dj, bigquan, smallquan, hsbz, hsgx).doubleValue() , this, 0x02);
				// Sales history for this product and client, used only for the history date set
				// further down.
				AnnalsLocation annals = xslsservice.getAnnalsLocation(cpbh, client.getKhbh(), LSXSD.F);
				
				// Without a default location, kw is set to each row's own location.
				if (mrkw == null||mrkw.getLbcode().equals("")) {
					kw = new Part("", "", cxply.getKwbh());
				}
				String pcdh = "";	//批次单号
				int pcwg = 0;		//是否启用批次
				// Batch tracking is switched on only when the row's location equals the MRKW
				// system setting and the application's getCxkw flag is 1. The setting is read
				// again for every row.
				if (kw.getLbcode().equals(SyssetService.find("MRKW", 0L, "", LSXSD.F).getcValue()) && ((MyApplication)getApplication()).getCxkw() == 1) {
					pcdh = GetItem.pcdh(kw.getLbcode());
					pcwg = 1;
				}
				Product p = new Product();
				p.setTm(tm);
				p.setPm(pm);
				p.setCpbh(cpbh);
				p.setUni(cpuni);
				p.setHsgx(hsgx);
				p.setDw(dw);
				p.setDw2(dw2);

				//销售单子表model
				XSD xsds = new XSD();
				//销售子表编号
				xsds.setUni(GetItem.getUni());
				//行号
				xsds.setHh(hh);
				//付字
				xsds.setDh(dh);
				//销售日期
				xsds.setRq(GetTime.getDate(0));
				//客户编号
				xsds.setKhbh(client.getKhbh());
				//库位编号
				xsds.setKwbh(kw);
				//销售大数
				xsds.setSl2(bigquan);
				//销售小数
				xsds.setSl(smallquan);
				//换算值
				xsds.setZsl(getZSL(hsbz, bigquan, smallquan, hsgx));
				//品种价
				Price jg = new Price(dj ,(hsbz.equals("2"))?2:1 );
				// Both prices carry unit flag 2 when hsbz is "2" and 1 otherwise, matching
				// setDjdw.
				Price bzsjs = new Price(bzsj ,(hsbz.equals("2"))?2:1 );
				xsds.setPrices(jg);		//销售价格Price
				xsds.setBzsjprices(bzsjs);//标准售价Price
				xsds.setDjdw((hsbz.equals("2"))?2:1);
				//金额
				xsds.setJe(DoubleORString.getDouble(getje(dj, bigquan, smallquan, hsbz, hsgx).doubleValue() , this, 0x02));
				//客户扣率
				xsds.setKl(kl);
				//币种
				xsds.setBb("RMB");
				//税率
				xsds.setShuil("0.0");
				//批号
				xsds.setPh("");
				//参考成本价
				xsds.setCbdj(0d);
				//成本价
				xsds.setJsdj(dj);
				//制单人
				xsds.setZdr(userpass.getUsername());
				//销售部门
				xsds.setXm(Util.getXM(userpass));
				//成本价调价时间
				xsds.setDt(GetTime.getDate(0x02));
				//价格方案
				xsds.setJgfs(new Jgfsxh(jgfsxh.getJgfsxh()));
				//客户价
				xsds.setUpdj("");
				//参考成本价
				xsds.setCkjj(ckjj);
				//部门代码
				xsds.setPartcode(LSXSD.SCPARTCODE + "");
				// Document flag and, when flmc is empty, the category name are both derived from
				// variables.
				xsds.setDjbz(XSCKClass.findvariables(variables));	//单据标志
				if (flmc !=null && !flmc.equals(""))
					xsds.setFlmc(flmc);		//分类名称
				else
					xsds.setFlmc(XSCKClass.findvariablesFlmc(variables));	//分类名称
				xsds.setStatus("-1");
				xsds.setLsrq((annals == null)?"":annals.getUpdata());	//历史日期（单数）
				xsds.setCxdh(cxgs.getDh());
				xsds.setCx(1);
				xsds.setPcdh(pcdh);
				xsds.setPcwg(pcwg);
				xsds.setProduct(p);
				// XsdCXSave returns the line number to use for the next row, so rows receive
				// consecutive hh values in list order.
				hh = XSDConn.XsdCXSave(xsds, userpass, variables, this);
			}
		}
		if (_isZSP) {
			for (int i = 0; i < LSXSD.cxzscp.size(); i++) {
				CXZSCP cxzscp = LSXSD.cxzscp.get(i);
				// Gift rows need only a non-empty quantity; unlike promotion rows, "0" is not
				// excluded.
				if (cxzscp.getDgsl() != null && !cxzscp.getDgsl().equals("")) {
					
					cpbh = cxzscp.getCpbh();
					cpuni = cxzscp.getCpuni();
					tm = cxzscp.getTm();
					hsgx = cxzscp.getHsgx();
					sl = cxzscp.getDgsl();
					hsbz = cxzscp.getDjdw()+"";
					ckjj = cxzscp.getCkjj();
					pm = cxzscp.getPm();
					dw = cxzscp.getDw1();
					dw2 = cxzscp.getDw2();
					Product product = setcpzlservice.getprice(userpass.getUni(), cpuni, true);
					// Gift rows still record the standard price, looked up through the client's
					// price scheme, while the selling price dj and the discount kl are forced to 0
					// below, so their amount is always 0.
					bzsj = GetPrice.getprice(product, jgfsxh.getJgfsxh(), cpbh, client.getKhbh(), this, LSXSD.F).getPrice();
					zje = 0d;
					dj = 0;
					kl = 0;
					int bigquan = 0 , smallquan = 0;
					if (mrkw == null||mrkw.getLbcode().equals("")) {
						kw = new Part("", "", cxzscp.getKwbh());
					}
					if (!sl.equals("")) {
						String[] sls = sl.split("\\.");
						if (hsbz.equals("2")) {
							if (sls.length == 1) {
								bigquan = Integer.parseInt(sls[0]);
							}else {
								bigquan = Integer.parseInt(sls[0]);
								smallquan = Integer.parseInt(sls[1]);
							}
						}else {
							if (sls.length == 1) {
								smallquan = Integer.parseInt(sls[0]);
							}else {
								bigquan = Integer.parseInt(sls[0]);
								smallquan = Integer.parseInt(sls[1]);
							}
						}
					}
					zje = (zje + getje(dj, bigquan, smallquan, hsbz, hsgx));
					String pcdh = "";	//批次单号
					int pcwg = 0;		//是否启用批次
					if (kw.getLbcode().equals(SyssetService.find("MRKW", 0L, "", LSXSD.F).getcValue()) && ((MyApplication)getApplication()).getCxkw() == 1) {
						pcdh = GetItem.pcdh(kw.getLbcode());
						pcwg = 1;
					}
					Product p = new Product();
					p.setTm(tm);
					p.setPm(pm);
					p.setCpbh(cpbh);
					p.setUni(cpuni);
					p.setHsgx(hsgx);
					p.setDw(dw);
					p.setDw2(dw2);
					
					XSD xsds = new XSD();
					//销售子表编号
					xsds.setUni(GetItem.getUni());
					//行号
					xsds.setHh(hh);
					//付字
					xsds.setDh(dh);
					//销售日期
					xsds.setRq(GetTime.getDate(0));
					//客户编号
					xsds.setKhbh(client.getKhbh());
					//库位编号
					xsds.setKwbh(kw);
					//销售大数
					xsds.setSl2(bigquan);
					//销售小数
					xsds.setSl(smallquan);
					//换算值
					xsds.setZsl(getZSL(hsbz, bigquan, smallquan, hsgx));
					//品种价
					Price jg = new Price(dj ,(hsbz.equals("2"))?2:1 );
					Price bzsjs = new Price(bzsj ,(hsbz.equals("2"))?2:1 );
					xsds.setPrices(jg);		//销售价格Price
					xsds.setBzsjprices(bzsjs);//标准售价Price
					xsds.setDjdw((hsbz.equals("2"))?2:1);
					//金额
					xsds.setJe(getje(dj, bigquan, smallquan, hsbz, hsgx));
					//客户扣率
					xsds.setKl(kl);
					//币种
					xsds.setBb("RMB");
					//税率
					xsds.setShuil("0.0");
					//批号
					xsds.setPh("赠送品");
					//成本价
					xsds.setJsdj(dj);
					//制单人
					xsds.setZdr(userpass.getUsername());
					//销售部门
					xsds.setXm(Util.getXM(userpass));
					//成本价调价时间
					xsds.setDt(GetTime.getDate(0x02));
					//价格方案
					xsds.setJgfs(new Jgfsxh(jgfsxh.getJgfsxh()));
					xsds.setDjbz(XSCKClass.findvariables(variables));
					if (flmc !=null && !flmc.equals(""))
						xsds.setFlmc(flmc);		//分类名称
					else
						xsds.setFlmc(XSCKClass.findvariablesFlmc(variables));	//分类名称
					//参考成本价
					xsds.setCkjj(ckjj);
					//部门代码
					xsds.setPartcode(LSXSD.SCPARTCODE + "");
					xsds.setStatus("-1");
					xsds.setCxdh(cxgs.getDh());
					xsds.setCx(1);
					// The batch-number marker and setZsp(1) are what distinguish a gift row from a
					// promotion row; both carry cx 1 and the promotion's document number.
					xsds.setZsp(1);
					xsds.setPcdh(pcdh);
					xsds.setPcwg(pcwg);
					xsds.setProduct(p);
					hh = XSDConn.XsdCXSave(xsds, userpass, variables, this);
				}
			}
			return null;
		}else {
			return null;
		}
	}
	
	/*计算实际转数*/
	private double getZSL(String hsbz, int bigquan, int smallquan, double hsgx) {
		return (bigquan*hsgx) + (smallquan);
	}

	/*计算金额*/
	private Double getje(double dj, int bigs, int smalls, String hsbz, double hsgx) {
		Double big = (double) bigs;
		Double small = (double) smalls;
		Double je = 0d;
		if (hsbz.equals("2")) {//判定hsbz是否为2，2则为包装单价单位，否则为大包单位
			je = (big + (small/hsgx))*dj;
		}else {
			je = (big*hsgx + small)*dj;
		}
		return je;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cxms_cxgs:
			cxsm = new CxsmFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.main_content, cxsm).commit();
			break;
        case R.id.cxms_cxms:
        	cxcp = new CxcpFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.main_content, cxcp).commit();
			break;
		case R.id.cxms_cxzp:
			cxzp = new CxzpFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.main_content, cxzp).commit();
			break;
		case R.id.cxms_cxfy:
			cxfj = new CxfjFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.main_content, cxfj).commit();
			break;
		default:
			break;
		}
	}
}
