/*
 * Base screen for a scan-and-enter flow on the ysd layout; subclasses supply ScanCPZL to handle a
 * scanned code. onCreate binds every view through UI() and wires the query-mode label, the camera
 * scan button and a long-press on the input field. Scan results come back through
 * onActivityResult, with LSXSD._isTM set to true only while ScanCPZL runs. Upload results arrive
 * as Messages on MyHandler, which can close the screen. updateContent splits a scanned string into
 * a known barcode and a batch suffix in ph, and savePH stores batch details for the current dh and
 * product.
 */
package com.selnonia.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Djph;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Product;
import com.selnonia.service.CGDDService;
import com.selnonia.service.SetPDDServer;
import com.selnonia.utils.GetItem;
import com.selnonia.utils.UpdateContent;

public abstract class YsdModelActivity extends KeyMenuActivity{

	protected MyHandler handler=new MyHandler();
	protected  Activity activity;
	protected  String content;
	protected  Product product;
	/**
	 * Set in onCreate from GetItem.getUni(); savePH writes it into each Djph record.
	 */
	protected String dh;
	
	/**
	 * Stays empty until updateContent finds a matching barcode prefix, then holds the rest of the
	 * scanned string.
	 */
	protected String ph="";
	
	protected CGDDService cgddservice;
	
	protected LayoutInflater lf;
	
	protected NotificationManager nm;
	
	/**
	 * MyHandler dismisses this dialog after every message, so it must be assigned before any
	 * upload result is posted.
	 */
	protected AlertDialog log;
	
	/**
	 * Read from the launching Intent's "variables" extra, defaulting to 1 when the extra is
	 * absent.
	 */
	protected int variables;
	
	protected int bz=1;
	
	protected FoxkingsetUserpass userpass;
	
	protected LinearLayout ysd_zxdhll;
	protected EditText ysd_xhEdit;
	
	protected LinearLayout ysd_ll;//商品查询条件布局
	protected TextView ysd_numberText;//查询方式
	protected EditText ysd_numberEdit;//输入查询条件
	protected Button ysd_cancelButton;
	
	protected Button ysd_menuButton;
	
	protected Button ysd_scanButton;
	
	protected RelativeLayout ysd_cpll;
	protected TextView ysd_cppm;
	protected TextView ysd_cptm;
	protected ListView ysd_cplv;
	
	protected RelativeLayout ysd_dgsrl;
	protected TextView ysd_pm;//品名
	protected TextView ysd_dgs;//生产日期/订购数
	protected TextView ysd_dgs_text;//生产日期/订购数
	protected LinearLayout ysd_sjsll;
	protected ListView ysd_sjslv;
	protected TextView ysd_sjsltext;
	
	protected LinearLayout ysd_sjll;
	protected TextView ysd_sjssl2;
	protected EditText ysd_dgssl2Edit;
	protected TextView ysd_sjssl2dw;
	protected EditText ysd_dgsslEdit;
	protected TextView ysd_sjssldw;
	
	protected TextView ysd_shdh;
	protected EditText ysd_shdh_text;
	protected ListView ysd_lv;
	
	protected LinearLayout ysd_sjsll_default;
	protected LinearLayout ysd_sjsll_ggys;
	protected TextView ysd_sjssl;
	protected Button ysd_sjsslbtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ysd);
		userpass=MyApplication.getUserpass();
		// Reads the start extra before UI() runs; the views are bound only after it.
		variables=getIntent().getIntExtra("variables", 1);
		cgddservice=new CGDDService();
		nm=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		dh=GetItem.getUni();
		UI();  
		// The camera scan button is shown only when getPdaOrPhone() returns 1; any other value
		// hides it.
		switch (MyApplication.getPdaOrPhone()) {
		case 1:
			ysd_scanButton.setVisibility(View.VISIBLE);
			break;
		default:
			ysd_scanButton.setVisibility(View.GONE);
			break;
		}
		
		ysd_numberText.setText(MyApplication.getCxfs(0));
		
		ysd_numberText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(YsdModelActivity.this,CpcxActivity.class);
				intent.putExtra("bz", 0);
				startActivityForResult(intent, 0);
			}
			
		});
		
		ysd_scanButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent sweep_intent=new Intent();
				sweep_intent.setClass(YsdModelActivity.this, MipcaActivityCapture.class);
				sweep_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(sweep_intent,35);
				
			}
		});
		
		// Returning true consumes the long-press, so no other long-click handling follows the
		// content update.
		ysd_numberEdit.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				UpdateContent updateContent=new UpdateContent(ysd_numberEdit,YsdModelActivity.this,userpass,nm,
						(MyApplication)getApplication());
				updateContent.updateCpzl();
				return true;
			}
		});
		
		
	}
	
	/**
	 * Uses the activity field as the Intent context, so a subclass must set it before calling this
	 * method. The result comes back under request code 0.
	 */
	protected void dialogSave(String[] _button) {
		Intent intent = new Intent(activity,DialogActivity.class);
		intent.putExtra("button", _button);
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only a scanner reply with result code 35 is handled; a cancelled scan returns another
		// code and is ignored.
		case 35:
			switch (resultCode) {
			case 35:
				Bundle bundle=data.getExtras();
				// The flag is raised only for the duration of ScanCPZL, so code it reads sees true
				// only on the camera path.
				LSXSD._isTM = true;
				content=bundle.getString("result");
				ScanCPZL(content);
				LSXSD._isTM = false;
				break;
			default:
				break;
		}
			break;
		default:
			// Request code 0 is shared by the query-mode screen and dialogSave, so only result
			// code 60 triggers a reload of the query mode and its label.
			switch(resultCode){
			case 60:
				MyApplication.setCptjsz();
				ysd_numberText.setText(MyApplication.getCxfs(0));
				break;
			}
			break;
		}
		
		
	}
	protected abstract void ScanCPZL(String content2);
	class MyHandler extends Handler{

		public MyHandler() {
		}
		public MyHandler(Looper L) {
			super(L);
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages are expected to carry "sj"; status defaults to 0, which skips the PDD
			// updates.
			Bundle bundle=msg.getData();
			String sj=bundle.getString("sj");
			int status = bundle.getInt("status", 0);
			String dh = bundle.getString("dh");
			if(sj.equals("1"))
			{
				Toast.makeText(YsdModelActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
				// For status 1, the PDD record for the message's dh is updated before the screen
				// finishes; any other status only finishes.
				switch (status) {
				case 1:
					SetPDDServer.updatePDD(dh, "tmppdd", "pdd");
					SetPDDServer.updatePDDBT(dh, MyApplication.getF());
					break;

				default:
					break;
				}
				finish();
			}else{
				Toast.makeText(YsdModelActivity.this, "上传未成功，请稍后再传", Toast.LENGTH_SHORT).show();
			}
			
			log.dismiss();
		}
	}
	
	protected void UI(){
		ysd_zxdhll=(LinearLayout)findViewById(R.id.ysd_zxdhll);
		ysd_xhEdit=(EditText)findViewById(R.id.ysd_xhEdit);
		ysd_ll=(LinearLayout)findViewById(R.id.ysd_ll);
		ysd_numberText=(TextView)findViewById(R.id.ysd_numberText);
		ysd_numberEdit=(EditText)findViewById(R.id.ysd_numberEdit);
		ysd_cancelButton=(Button)findViewById(R.id.ysd_cancelButton);
		ysd_menuButton=(Button)findViewById(R.id.ysd_menuButton);
		ysd_scanButton=(Button)findViewById(R.id.ysd_scanButton);
		
		ysd_cpll=(RelativeLayout)findViewById(R.id.ysd_cpll);
		ysd_cppm=(TextView)findViewById(R.id.ysd_cppm);
		ysd_cptm=(TextView)findViewById(R.id.ysd_cptm);
		ysd_cplv=(ListView)findViewById(R.id.ysd_cplv);
		
		ysd_dgsrl=(RelativeLayout)findViewById(R.id.ysd_dgsrl);
		ysd_pm=(TextView)findViewById(R.id.ysd_pm);
		ysd_dgs=(TextView)findViewById(R.id.ysd_dgs);
		ysd_dgs_text=(TextView)findViewById(R.id.ysd_dgs_text);
		ysd_sjsll=(LinearLayout)findViewById(R.id.ysd_sjsll);
		ysd_sjslv=(ListView)findViewById(R.id.ysd_sjslv);
		ysd_sjsltext=(TextView)findViewById(R.id.ysd_sjsltext);
		
		ysd_sjll=(LinearLayout)findViewById(R.id.ysd_sjll);
		ysd_sjssl2=(TextView)findViewById(R.id.ysd_sjssl2);
		ysd_dgssl2Edit=(EditText)findViewById(R.id.ysd_dgssl2Edit);
		ysd_sjssl2dw=(TextView)findViewById(R.id.ysd_sjssl2dw);
		ysd_dgsslEdit=(EditText)findViewById(R.id.ysd_dgsslEdit);
		ysd_sjssldw=(TextView)findViewById(R.id.ysd_sjssldw);
		
		ysd_shdh=(TextView)findViewById(R.id.ysd_shdh);
		ysd_shdh_text=(EditText)findViewById(R.id.ysd_shdh_text);
		ysd_lv=(ListView)findViewById(R.id.ysd_lv);
		
		// A MENU setting of 1 hides the menu button; with any other value it keeps its layout
		// visibility.
		if(MyApplication.getMENU() == 1){
			ysd_menuButton.setVisibility(View.GONE);
		}
		
		ysd_sjsll_default=(LinearLayout)findViewById(R.id.ysd_sjsll_default);
		ysd_sjsll_ggys=(LinearLayout)findViewById(R.id.ysd_sjsll_ggys);
		ysd_sjssl=(TextView)findViewById(R.id.ysd_sjssl);
		ysd_sjsslbtn=(Button)findViewById(R.id.ysd_sjsslbtn);
	}
	
	protected String getPH(String dh,String cpbh){
		return cgddservice.findDJPHSCSJ(cpbh,dh);
	}
	
	protected void savePH(String phmx,boolean isDg){
		String[] phs=phmx.split(";");
		for(String tmp:phs){
			String[] ph=GetItem.splitString(tmp, "|");
			Djph djph=new Djph();
			djph.setDh(dh);
			djph.setCpbh(product.getCpbh());
			djph.setPh(ph[0]);
			// The third field holds two quantities joined by "p": "2p10" gives sl 10 and sl2 2.
			String[] sl=ph[2].split("p");
			// The broad catch also covers a field with no "p". For "10", sl becomes 0 and sl2
			// becomes 10.
			try {
				djph.setSl(Double.parseDouble(sl[1]));
			} catch (Exception e) {
				djph.setSl(0);
			}
			try {
				djph.setSl2(Double.parseDouble(sl[0]));
			} catch (NumberFormatException e) {
				djph.setSl2(0);
			}
			// A batch is inserted only when updateDjph returns 0, so saving the same batch again
			// updates it instead of adding a duplicate.
			if(CGDDService.updateDjph(djph,isDg) == 0)
				CGDDService.insertDjph(djph,isDg);
		}
	}
	
	protected void updateContent(){
		// The product's extra barcodes are comma-separated; the first one that matches wins
		// because of the break.
		String[] qttm=product.getQttm().split(",");
		for(int i=0;i<qttm.length;i++){
			// Empty entries, and entries longer than the scanned content, are skipped so the
			// prefix substrings below stay in range.
			if(qttm[i].equals("") || qttm[i].length() > content.length())
				continue;
			// For an entry starting with D or M, only the part after that letter is compared.
			// Entry "D123" against content "123456" compares "123", giving ph "456" and content
			// "D123".
			if(qttm[i].substring(0, 1).equals("D") || qttm[i].substring(0, 1).equals("M")){
				if(qttm[i].substring(1).equals(content.substring(0, qttm[i].getBytes().length-1))){
					ph=content.substring(qttm[i].getBytes().length-1);
					content=qttm[i];
					break;
				}
			}else if(qttm[i].equals(content.substring(0,qttm[i].getBytes().length))){
				ph=content.substring(qttm[i].getBytes().length);
				content=qttm[i];
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyValue;
		switch(keyCode){
		// Key code 158 opens the same query-mode screen as tapping the query label; every other
		// key goes to the parent class.
		case 158://查询
			Intent intent=new Intent(YsdModelActivity.this,CpcxActivity.class);
			intent.putExtra("bz", 0);
			startActivityForResult(intent, 0);
			keyValue=true;
			break;
		default:
			keyValue=super.onKeyDown(keyCode, event);
		}
		return keyValue;
	}
}
