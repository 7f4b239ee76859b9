/*
 * Drives a payment screen for one order number. It loads the order lines: sales orders when a
 * customer is passed or the mode is 3 or 4, purchase orders otherwise. It computes the amount due,
 * and as the user types the amount taken and a discount, the balance label updates. A worker
 * thread fetches the party's earlier outstanding debt over the socket link and passes it to
 * MyHandler on the UI thread, which adds it to the amount due. The fee and points screens report
 * back through onActivityResult to adjust the totals. Submitting writes the payment method, fee
 * share and a comma-joined summary into XSDBZService slots keyed by the order number, then
 * finishes with result 55.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SocketConn;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Cgdd;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Fy;
import com.selnonia.model.Gyszl;
import com.selnonia.model.IPPost;
import com.selnonia.model.JFFS;
import com.selnonia.model.Kmbm;
import com.selnonia.model.SKFS;
import com.selnonia.model.SocketCon;
import com.selnonia.model.XSD;
import com.selnonia.service.CGDDService;
import com.selnonia.service.SetGyszlService;
import com.selnonia.service.SetKHZLService;
import com.selnonia.service.SetSKFSService;
import com.selnonia.service.XSDBZService;
import com.selnonia.service.XSDService;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.StringSplit;
import com.selnonia.utils.WIFIOrGPRS;
import com.selnonia.utils.XSCKClass;

import java.util.ArrayList;
import java.util.List;

/**
 * 收款类
 */
public class SKActivity extends KeyMenuActivity implements Variables,ContenItems{
	
	/**
	 * Order number from the intent; keys every XSDBZService read and write and is passed to the
	 * fee, points and detail screens.
	 */
	private String dh;
	/**
	 * Mode code from the intent: 2 and 4 switch the labels to refund wording and flip signs in the
	 * balance and submit string, while 3 and 4 show the payable-fee label and hide the points row.
	 */
	private int variables;
	private TextView shoukuan_yshkText;
	private TextView shoukuan_yyqkText;
	private TextView shoukuan_bdyeText;
	private TextView shoukuan_yshjText;
	private EditText shoukuan_bcskEdit;
	private EditText shoukuan_skzrText;
	private TextView shoukuan_zhyeText;
	private Button shoukuan_submit;
	private Button shoukuan_return;
	private TextView shoukuan_zhye;
	private TextView shoukuan_bcsk;
	private TextView shoukuan_skzr;
	private TextView shoukuan_yshj;
	private List<Cgdd> cgdds;
	private List<XSD> xsds;
	private XSDService service;
	private FoxkingsetUserpass userpass;
	private Button shoukuan_fydj;
	private Button shoukuan_skmx;
	private TextView shoukuan_bcfy;
	private double bcsk;
	private double skzr;
	private Client client;
	/**
	 * Amount due: earlier debt plus this order's net total minus yshk plus fees, rounded to two
	 * decimals; getZhye measures the balance against it.
	 */
	private double yshj=0.0;
	/**
	 * Balance after payment, kept as a non-negative number; the label beside it tells whether it
	 * is still owed or is change to give back.
	 */
	private double zhye;
	private double zje=0.0;
	private TextView shoukuan_dqjf;
	private TextView shoukuan_jfdhje;
	private Button  shoukuan_jfButton;
	private JFFS jffs;
	private LayoutInflater lf;
	/**
	 * Count of outstanding orders taken from the debt reply; stays "0" until a reply with a ';'
	 * arrives.
	 */
	private String qkds="0";
	private Gyszl gyszl;
	private LinearLayout shoukuan_jfll;
	private TextView shoukuan_fyje;
	private double yshk=0;
	private double ysfy;
	private double zffy;
	private List<SKFS> skfss=null;
	private SKFS skfs=null;
	private List<Kmbm> kmbms;

	private String zph;
	private String zprq;
	private double zpje;
	private double zpzje;
	/**
	 * Built with the no-arg constructor while the activity is created on the UI thread, so it uses
	 * that thread's looper and the worker's result is handled where views may be touched.
	 */
	private MyHandler handler=new MyHandler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
		setContentView(R.layout.shoukuan);
		UI();
		lf = getLayoutInflater();//获取布局加载器
		dh = getIntent().getStringExtra("dh");
		userpass=MyApplication.getUserpass();
		variables=getIntent().getIntExtra("variables", 0);
		service=XSCKClass.getVariables(variables, this);
		// These locals shadow the fields of the same name; the fields are filled from fresh
		// lookups further down and fall back to these intent objects only if those lookups leave
		// them null.
		Client client=(Client)getIntent().getSerializableExtra("client");
		Gyszl gyszl=(Gyszl)getIntent().getSerializableExtra("gyszl");
		
		switch(variables){
		case 3:
		case 4:
			shoukuan_bcfy.setText("应付费用");
			shoukuan_jfll.setVisibility(View.GONE);
			break;
		default:
			if(client!=null){
				shoukuan_dqjf.setText(shoukuan_dqjf.getText().toString()+client.getJfye());
			}
			shoukuan_bcfy.setText("应收费用");
			break;
		}
		
		
		
		SetKHZLService khzlservice=new SetKHZLService(this,userpass);
		SetGyszlService gyszlservice=new SetGyszlService(this,userpass);
		//获取所有收款方式
		
		
		skfss=SetSKFSService.find();
		
		// The first method becomes the default when any exist; an empty list leaves skfs null.
		if(skfss.size()>0){
			skfs=skfss.get(0);
		}
		ArrayAdapter<SKFS> consignorAdapter=new ArrayAdapter<SKFS>(this,R.layout.shoukuanmyspinner,skfss);
		consignorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		
		
		shoukuan_fydj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SKActivity.this,XSfyActivity.class);
				intent.putExtra("dh", dh);
				startActivityForResult(intent,0);

			}
		});
		
		shoukuan_jfButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SKActivity.this,JFDHActivity.class);
				intent.putExtra("dh", dh);
				// Sends the customer's points balance, or the supplier's when no customer is held.
				intent.putExtra("khjf", (SKActivity.this.client==null)?SKActivity.this.gyszl.getJfye():SKActivity.this.client.getJfye());
				startActivityForResult(intent, 0);
			}
		});
		
		shoukuan_skmx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SKActivity.this,SKMXActivity.class);
				intent.putExtra("dh", dh);
				intent.putExtra("bcsk", bcsk);
				intent.putExtra("variables", variables);
				startActivityForResult(intent, 0);
			}
		});
		
		
		
		// Fee total stored in slot 2 for this order; a non-numeric value counts as no fee.
		try{
			ysfy=Double.parseDouble(XSDBZService.find(dh,2));
		}catch (NumberFormatException e) {
			ysfy=0;
		}
		
		
		shoukuan_bcskEdit.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// This watcher is attached before dataXSD fills the field, so prefilling the amount
			// also sets bcsk and the balance; empty or non-numeric text counts as 0.
			public void afterTextChanged(Editable s) {
				try{
				bcsk=Double.parseDouble(shoukuan_bcskEdit.getText().toString());
				}catch (NumberFormatException e) {
					bcsk=0;
				}
				getZhye(bcsk,skzr);
			}
		});
		shoukuan_fyje.setText(ysfy+"");
		switch(variables){
		case 2:
		case 4:
			shoukuan_bcsk.setText("本次退款");
			shoukuan_skzr.setText("退款折让");
			shoukuan_yshj.setText("应退合计");
			break;
		}
		// With no customer, modes 3 and 4 read sales orders without a party lookup, and the other
		// modes read purchase orders and resolve the supplier.
		if(client==null){
			switch(variables){
			case 3:
			case 4:
				xsds=findxsd(dh); 
				dataXSD();
				break;
			default:
				cgdds=findcgdd(dh);
				
				if(gyszl==null){
					if(cgdds.size()>0){
						// With no supplier passed, the supplier is looked up by the code on the
						// first purchase order; with no orders, gyszl stays null and yshk stays 0.
						this.gyszl=gyszlservice.findListGYSZL(cgdds.get(0).getKhbh());
						yshk=this.gyszl.getYshk();
					}
				}else{
					this.gyszl=gyszlservice.findListGYSZL(gyszl.getKhbh());
					yshk=this.gyszl.getYshk();
				}
				
				
				dataCGDD();
				break;
			}
			
		}else{
			
			this.client=khzlservice.findList(client.getKhbh());
			// A failed customer lookup leaves yshk at 0 instead of failing.
			yshk=(this.client==null)?0:this.client.getYshk();
			xsds=findxsd(dh); 
			dataXSD();
			
		}
		// Falls back to the intent objects so that the debt query, points button and submit string
		// still have a party.
		if(this.client==null){
			this.client=client;
		}
		if(this.gyszl==null){
			this.gyszl=gyszl;
		}
		if(this.client!=null || this.gyszl!=null){

			new Thread(new Runnable() {
				String cqqk="";
				@Override
				public void run() {
					int i=0;
					// Retries up to 10 times while the reply is empty; when the party's type code
					// is not 0, or the mode excludes it, no request is made and the loop just
					// counts down.
					while(i<10 && cqqk.equals("")){
						i++;
						if(SKActivity.this.client!=null && variables!=2){
							if(SKActivity.this.client.getLxkh()==0){
								cqqk=getCqqk(SKActivity.this.client.getKhbh());
							}
						}else if(SKActivity.this.gyszl!=null && variables!=4){
							if(SKActivity.this.gyszl.getLxkh()==0){
								cqqk=getCqqk(SKActivity.this.gyszl.getKhbh());
							}
						}
					}
					
					// The result is posted even when empty; the handler finds no ';' in it and
					// changes nothing.
					Message msg=new Message();
					Bundle b=new Bundle();
					b.putString("cqqk", cqqk);
					msg.setData(b);
					handler.sendMessage(msg);
				}
			}).start();
		}
		
		shoukuan_skzrText.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				try{
				skzr=Double.parseDouble(shoukuan_skzrText.getText().toString());
				}catch(NumberFormatException e){
					skzr=0;
				}
				getZhye(bcsk,skzr);
			}
		});
		
		
		shoukuan_submit.setOnClickListener(new ButtonOnClickListener());
		shoukuan_return.setOnClickListener(new ButtonOnClickListener());
	}
	
	/**
	 * 获取账户余额
	 * @param bcsk
	 * @param skzr
	 */
	private void getZhye(double bcsk,double skzr){
		// In refund modes the payment and discount add to the due amount; otherwise they, and any
		// points deduction, reduce it. Example: yshj 100, bcsk 80, skzr 5 gives 15, shown as still
		// owed.
		switch(variables){
		case 2:
		case 4:
			zhye=yshj+bcsk+skzr;
			break;
		default:
			if(jffs!=null){
				zhye=yshj-bcsk-skzr-jffs.getJfje();
			}else{
				zhye=yshj-bcsk-skzr;
			}
			break;
		}
		// A negative result is flipped before display: with yshj 100 and bcsk 120 the raw value is
		// -20, shown as 20 of change.
		if(zhye>0){
			shoukuan_zhye.setText("尚有欠款");
			zhye=DoubleORString.getDouble(zhye, this, 2);
			shoukuan_zhyeText.setText(zhye+"");
		}else{
			zhye=DoubleORString.getDouble(-zhye, this, 2);
	    	shoukuan_zhyeText.setText(zhye+"");
			shoukuan_zhye.setText("找回余额");
		}
	}
	/**
	 * 获取抄欠欠款和欠款张数
	 * @param khbh
	 * @return
	 */
	private String getCqqk(String khbh){
		List<String> qqqk=null;
		// With no address available, no request is sent and the method returns "".
		IPPost port=WIFIOrGPRS.getNameOrPort(SKActivity.this, false,2);
		if(port!=null){
			SocketCon con=new SocketCon();
			con.setIppost(port);
			con.setZt(MyApplication.getZt());
			con.setKhbh(khbh);
			con.setPage("0");
			con.setOption("cqqk");
			con.setScfs(2);
			// The item flag tells the server whether the code is a customer (1) or a supplier (0).
			if(client!=null){
				con.setItem(1);
			}else if(gyszl!=null){
				con.setItem(0);
			}
			qqqk = SocketConn.getsocketConn(con,SKActivity.this,true);
		}
		// Returns the first reply line unless the list is empty or that line is the failure
		// marker; the empty string signals the retry loop to try again.
		if(qqqk!=null && qqqk.size()>0 && !qqqk.get(0).equals("失败")){
			return qqqk.get(0);
		}
		return "";
	}
	/**
	 * 按单号查询销售单
	 * @param dh
	 * @return
	 */
	private List<XSD> findxsd(String dh) {
		return service.findList(dh, userpass.getUni(),LSXSD.F,true);
	}

	/**
	 * 按单号查询采购单
	 * @param dh
	 * @return
	 */
	private List<Cgdd> findcgdd(String dh) {
		//类初始化
		CGDDService cgddservice = new CGDDService();
		return cgddservice.find(null, userpass.getUni(), 3, null, dh,this);
	}
	
	private void dataXSD() {
		double zrje=0.0;
		shoukuan_yshkText.setText(yshk+"");
		// zje is reassigned from each row in turn, so it ends as the last row's total, while
		// discounts are summed over all rows.
		for(XSD xsd:xsds){
			zje=xsd.getZje();
			zrje+=xsd.getZrje();
		}
		zje=zje-zrje;
		zje=DoubleORString.getDouble(zje,this,2);
		shoukuan_bdyeText.setText(zje+"");
		// Example: empty earlier-debt text counts as 0, so zje 500, yshk 100 and ysfy 20 give a
		// due amount of 420.
		yshj=Double.parseDouble(shoukuan_yyqkText.getText().toString().equals("")?"0":shoukuan_yyqkText.getText().toString())+zje-yshk+ysfy;
		yshj=DoubleORString.getDouble(yshj,this,2);
		shoukuan_yshjText.setText(yshj+"");
		// Setting the text fires the watcher above, which updates bcsk and the balance; refund
		// modes fill in the absolute value.
		switch(variables){
		case 2:
		case 4:
			shoukuan_bcskEdit.setText(Math.abs(yshj)+"");
			break;
		default:
			shoukuan_bcskEdit.setText(yshj+"");
			break;
		}
	}

	private void dataCGDD() {
		double zrje=0.0;
		shoukuan_yshkText.setText(yshk+"");
		// Unlike dataXSD, both amounts accumulate across all purchase-order rows, and the payment
		// field is not prefilled.
		for(Cgdd cgdd:cgdds){
			zje+=cgdd.getJe();
			zrje+=cgdd.getZrje();
		}
		zje=zje-zrje;
		zje=DoubleORString.getDouble(zje,this,2);
		shoukuan_bdyeText.setText(zje+"");
		yshj=Double.parseDouble(shoukuan_yyqkText.getText().toString().equals("")?"0":shoukuan_yyqkText.getText().toString())+zje-yshk+ysfy;
		yshj=DoubleORString.getDouble(yshj,this,2);
		shoukuan_yshjText.setText(yshj+"");
	}

	/**
	 * 绑定界面控制组件
	 */
	private void UI() {
		shoukuan_yshkText = (TextView)findViewById(R.id.shoukuan_yshkText);
    	shoukuan_yyqkText = (TextView)findViewById(R.id.shoukuan_yyqkText);
    	shoukuan_bdyeText = (TextView)findViewById(R.id.shoukuan_bdyeText);
    	shoukuan_yshjText = (TextView)findViewById(R.id.shoukuan_yshjText);
    	shoukuan_bcskEdit = (EditText)findViewById(R.id.shoukuan_bcskEdit);
    	shoukuan_skzrText = (EditText)findViewById(R.id.shoukuan_skzrEdit);
    	shoukuan_zhyeText = (TextView)findViewById(R.id.shoukuan_zhyeText);
    	shoukuan_zhye = (TextView)findViewById(R.id.shoukuan_zhye);
    	shoukuan_submit = (Button)findViewById(R.id.shoukuan_submit);
    	shoukuan_return = (Button)findViewById(R.id.shoukuan_return);
    	shoukuan_bcsk = (TextView)findViewById(R.id.shoukuan_bcsk);
    	shoukuan_skzr = (TextView)findViewById(R.id.shoukuan_skzr);
    	shoukuan_yshj = (TextView)findViewById(R.id.shoukuan_yshj);
    	shoukuan_fyje = (TextView)findViewById(R.id.shoukuan_fyje);
    	shoukuan_fydj = (Button)findViewById(R.id.shoukuan_fydj);
    	shoukuan_skmx = (Button)findViewById(R.id.shoukuan_skmx);
    	shoukuan_bcfy = (TextView)findViewById(R.id.shoukuan_bcfy);
    	shoukuan_dqjf = (TextView)findViewById(R.id.shoukuan_dqjf);
    	shoukuan_jfdhje = (TextView)findViewById(R.id.shoukuan_jfdhje);
    	shoukuan_jfButton=(Button)findViewById(R.id.shoukuan_jfButton);
    	shoukuan_jfll=(LinearLayout)findViewById(R.id.shoukuan_jfll);
	}
	
	/**
	 * 生成以逗号分隔的收款提交字符串
	 * @return
	 */
	private String getSubmit(){
		StringBuilder sb=new StringBuilder();
		// Fields in order: credit limit, outstanding order count, yshk, earlier debt, net order
		// total, due without fees, payment net of fees, discount, balance, points used.
		sb.append((client==null?gyszl.getXyed():client.getXyed())).append(',');
		sb.append(qkds).append(',');
		sb.append(yshk).append(',');
		sb.append(shoukuan_yyqkText.getText().toString().equals("")?"0":shoukuan_yyqkText.getText().toString()).append(',');
		sb.append(zje).append(',');
		sb.append(yshj-ysfy).append(',');
		switch(variables){
		case 2:
		case 4:
			// The payment field is 0 when the payment is below the fee; otherwise in normal modes
			// the fee is removed, so bcsk 100 and ysfy 20 give 80.
			if(bcsk<ysfy){
				sb.append(0).append(',');
			}else{
				sb.append(-(bcsk+ysfy)).append(',');
			}
			sb.append(-skzr).append(',');
			break;
		default:
			if(bcsk<ysfy){
				sb.append(0).append(',');
			}else{
				sb.append(bcsk-ysfy).append(',');
			}
			sb.append(skzr).append(',');
			break;
		}
		sb.append(zhye).append(',');
		if(jffs!=null){
			sb.append(jffs.getDhjf());
		}else{
			sb.append(0);
		}
		return sb.toString();
	}
	
 	class ButtonOnClickListener implements View.OnClickListener {
 		@Override
 		public void onClick(View v) {
 			switch (v.getId()) {
 			case R.id.shoukuan_submit:
 				// An empty slot 5 means no payment methods were chosen in the detail screen, so
 				// the whole amount is booked to the cash method.
 				if(XSDBZService.find(dh, 5).equals("")){
 					SKFS skfs = SetSKFSService.findSKFS();
 					if(skfs==null){
 						Toast.makeText(SKActivity.this,"您好！您没有设置现金科目,无法默认为现金收款",Toast.LENGTH_SHORT).show();
 						break;
 					}
 					skfs.setJe(bcsk);
 					List<SKFS> skfss=new ArrayList<SKFS>();
 					skfss.add(skfs);
 					String submit=StringSplit.splitSKFSS(skfss);
 					// Update is tried first and insert only when no row was changed, so each slot
 					// holds one value per order.
 					if(XSDBZService.update(dh, submit, 5)<=0){
 						if(XSDBZService.insert(dh, submit, 5)>0){
 							((MyApplication)getApplication()).skfs=skfss;
 						}
 					}else{
 						((MyApplication)getApplication()).skfs=skfss;
 					}
 					
 					String fy=StringSplit.splitFY(skfss,((MyApplication)getApplication()).fys);
 					if(XSDBZService.update(dh, fy, 2)<=0){
 						XSDBZService.insert(dh, fy, 2);
 					}
 				}
 				
 				// Cheque totals larger than the payment stop the save before anything else is
 				// written.
 				if(zpzje>bcsk){
 					Toast.makeText(SKActivity.this,"您填写的支票金额大于本次收款金额",Toast.LENGTH_SHORT).show();
 					break;
 				}
 				
 				if(zpje!=0){
 					if(kmbms==null){
 						kmbms=new ArrayList<Kmbm>();
 					}
 					kmbms.add(new Kmbm(skfs, zph, zprq, zpje));
 				}
 				
 				// Slot 3 receives the smaller of the payment and the fee: bcsk 15 with ysfy 20
 				// stores 15, and bcsk 100 stores 20.
 				if(bcsk<=ysfy){
 					if(XSDBZService.update(dh, bcsk+"", 3)<=0){
 						XSDBZService.insert(dh, bcsk+"", 3);
 					}
 				}else{
 					if(XSDBZService.update(dh, ysfy+"", 3)<=0){
 						XSDBZService.insert(dh, ysfy+"", 3);
 					}
 				}
 				String submit=getSubmit();
 				// The screen closes with result 55 only when the summary row is saved; if both the
 				// update and the insert change nothing, it stays open with no message.
 				if(XSDBZService.update(dh, submit, 0)<=0){
 					if(XSDBZService.insert(dh, submit, 0)>0){
 						Toast.makeText(SKActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
 						Intent intent=new Intent();
 						setResult(55,intent);
 						finish();
 					}
 				}else{
 					Toast.makeText(SKActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
 					Intent intent=new Intent();
 					setResult(55,intent);
 					finish();
 				}
 				break;
 			case R.id.shoukuan_return:
 				finish();
 				break;
 			 }
 		}
 	}
 	
 	class MyHandler extends Handler{

		public MyHandler() {
			super();
		}

		public MyHandler(Looper L){
			super(L);
		}
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			Bundle b=msg.getData();
			// The worker never sets "status", so its messages take the default 0 branch.
			int status=b.getInt("status",0);
			String cqqk=b.getString("cqqk");
			switch(status){
			case 0:
				if(!cqqk.equals("失败")){
					// Example: "350.5;3" sets the earlier debt to 350.5 and qkds to "3", then
					// recomputes the due amount and balance; a reply with no ';' or with ';' first
					// leaves the screen unchanged.
					int cqqklength=cqqk.indexOf(';');
					if(cqqklength>0){
						String cqqks=cqqk.substring(0, cqqklength);
						qkds=cqqk.substring(cqqk.indexOf(';')+1);
						shoukuan_yyqkText.setText(cqqks);
						//本次应收:抄欠欠款+本单金额-应收货款+费用,保留2位小数
						yshj=DoubleORString.getDouble(
								Double.parseDouble(shoukuan_yyqkText.getText().toString().equals("")?"0":shoukuan_yyqkText.getText().toString())
								+zje-yshk+ysfy,
								SKActivity.this,2);
						shoukuan_yshjText.setText(yshj+"     欠单数:"+qkds+"张");
						getZhye(bcsk,skzr);
					}
				}
				break;
			case 1:
				// Opens the fee screen with the reply text as its extra, unless the reply is the
				// failure marker.
				if(!cqqk.equals("失败")){
					Intent intent=new Intent(SKActivity.this,XSfyActivity.class);
					intent.putExtra("cxxx",cqqk);
					startActivityForResult(intent,0);	
				}
				break;
			}
		}
	}
	
	/**
	 * 费用列表适配器
	 */
	 class FYAdapter extends BaseAdapter{
		private List<Fy> fys;
		private double je;
		public FYAdapter(List<Fy> fys){
			this.fys=fys;
		}
		@Override
		public int getCount() {
			return fys.size();
		}
		public double getJe() {
			// The sum is added into the field je, which keeps its value between calls, so a second
			// call on amounts 10 and 5 returns 30.
			for(int i=0;i<fys.size();i++){
				
				Fy fy=fys.get(i);
				je+=fy.getJe();
			}
			return je;
		}

		@Override
		public Object getItem(int position) {
			return fys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused; a new one is inflated only when none is given, and
			// only the amount text is set.
			View view=convertView;
			if(view==null){
				view = lf.inflate(R.layout.location_item, null);
			}
			TextView location_item_lbcode = (TextView)view.findViewById(R.id.location_item_lbcode);
			TextView je=(TextView) view.findViewById(R.id.location_item_lbname);
			
			Fy fy=fys.get(position);
			je.setText(fy.getJe()+"");
			
			return view;
		}
		
	 }
	
	/**
	 * 结束返回活动时要储存的数据
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		
		// Result 9 comes back with a points exchange and 28 with a new fee total; other codes are
		// ignored.
		switch(resultCode){
		case 9:
			jffs = (JFFS) data.getSerializableExtra("jf");
			shoukuan_jfdhje.setVisibility(View.VISIBLE);
			shoukuan_jfdhje.setText("使用积分:"+jffs.getDhjf()+"抵消金额:"+jffs.getJfje());
			break;
		case 28:
			// The old fee is removed before the new one is added: yshj 120 with ysfy 20 leaves
			// 100, and a new fee of 35 makes it 135.
			double jh=yshj-ysfy;
			ysfy=data.getDoubleExtra("ysfy",0);
			yshj=ysfy+jh;
			shoukuan_yshjText.setText(yshj+"");
			shoukuan_fyje.setText(ysfy+"");
			getZhye(bcsk,skzr);
			break;
		}
	}
}
