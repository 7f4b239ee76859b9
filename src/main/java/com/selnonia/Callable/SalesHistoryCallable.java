/*
 * Loads a customer's last sales record for a product, either from local storage or over a socket
 * with option "xslsdetailed", and prepares what the screen shows for it. call() returns a flag: 0
 * shown, 1 no network, 2 no customer, 3 no history. The caller sends that flag as msg.what to
 * MyHandlerXSLS. When _isOpenDJ is set, showXSLS() fills the unit, price, adapter and quantity
 * strings on this instance. MyHandlerXSLS is an inner class and reads those strings straight from
 * the same instance, so call() must finish before the message is handled.
 */
package com.selnonia.Callable;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Activity.R;
import com.selnonia.Activity.extend.activity.NoGGYSActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.db.SocketConn;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.IPPost;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Price;
import com.selnonia.model.Product;
import com.selnonia.model.SocketCon;
import com.selnonia.model.XSD;
import com.selnonia.model.XSLS;
import com.selnonia.service.SetXSLSService;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.GetPrice;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.WIFIOrGPRS;
import com.bravedex.Dbgain;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class SalesHistoryCallable implements Callable<Integer>,ContenItems{
	private XSLS xsls;
	/**
	 * The adapter made in showXSLS() wraps this same list, so the rows added at the end of call()
	 * still appear in it.
	 */
	private List<HashMap<String,String>> xslsli=new ArrayList<HashMap<String,String>>();
	private Product product;
	private Context context;
	private Jgfsxh jgfsxh;
	private String noggy_djdw,noggys_price,noggys_jykwkc;
	private SimpleAdapter adapter;
	private boolean _isOpenDJ;
	private Client client;
	private FoxkingsetUserpass userpass;
	/**
	 * 1 means local history; any other value, including the default 0, means network history.
	 */
	private int xslsshow;
	private Price price;
	public SalesHistoryCallable(Client client,Product product,Price price,Jgfsxh jgfsxh,Context context){
		this.client=client;
		this.product=product;
		this.context=context;
		this.price=price;
		this.jgfsxh=jgfsxh;
		this.userpass=MyApplication.getUserpass();
	}
	/**
	 * @param xslsshow 决定加载谁的历史记录,1为本地,0为网络
	 */
	public SalesHistoryCallable setXslsshow(int xslsshow) {
		this.xslsshow = xslsshow;
		return this;
	}
	public SalesHistoryCallable set_isOpenDJ(boolean _isOpenDJ) {
		this._isOpenDJ = _isOpenDJ;
		return this;
	}
	public Integer call() throws Exception {
		int flag=0;
		if(xslsshow==1){
			if(client!=null){
				// With xslsshow 1 and a null client nothing is loaded and flag stays 0.
				SetXSLSService xslsservice=new SetXSLSService(context,LSXSD.F);
				xsls=xslsservice.getxsls(this.product.getCpbh(), this.client.getKhbh(),userpass,LSXSD.F);
				if(xsls!=null){
					flag=0;
					showXSLS(xsls);
				}else{
					flag=3;
				}
			}
		}else{
			if(client!=null){
				IPPost ip=WIFIOrGPRS.getNameOrPort(context,false,2);
				if(ip!=null){
					SocketCon con=new SocketCon();
					con.setIppost(ip);
					con.setCpbh(product.getCpbh());
					con.setKhbh(client.getKhbh());
					con.setZt(MyApplication.getZt());
					con.setOption("xslsdetailed");
					List<String> xslss= SocketConn.getsocketConn(con,context,true);
					if(xslss!=null&&xslss.size()>0&&!xslss.get(0).equals("失败")){
						xsls=new XSLS();
						// An empty JSON object means the customer has no history for this product,
						// which gives flag 3.
						if(xslss.get(0).equals("{}")){
							flag=3;
						}else{
							try {
								JSONObject xslsjson=new JSONObject(xslss.get(0));
								Iterator<?> it=xslsjson.keys();
								// Each key of the JSON reply is passed with its string value to
								// Dbgain.getfind, together with the field map from
								// Dbgain.getField(XSLS.class), to fill the new XSLS.
								HashMap<String, Field> hf=Dbgain.getField(XSLS.class);
								while(it.hasNext()){
									String fieldName=(String) it.next();
									String fieldValue=xslsjson.getString(fieldName);
									Dbgain.getfind(hf, fieldName, fieldValue, xsls);
								}
								flag=0;
								showXSLS(xsls);
							}catch (NullPointerException e) {
								e.printStackTrace();
								flag=3;
							} catch (JSONException e) {
								flag=3;
								e.printStackTrace();
							}
						}
					}else{
						flag=1;
					}
				}else{
					flag=1;
				}
			}else{
				flag=2;
			}
		}
		// The rows are added after showXSLS() has built the adapter; this works because the
		// adapter holds the list, not a copy of it.
		if(xsls!=null){
			xslsli.add(getHashMap(product, xsls.getRq(), xsls.getSl(), xsls.getDj(), xsls.getDjdw(), xsls.getHsgx()));
			// A second row, for the earlier sale in Rq1, Sl1 and Dj1, is added only when getRq1()
			// is not empty; it shares the first row's djdw and hsgx.
			if(!xsls.getRq1().equals("")){
				xslsli.add(getHashMap(product, xsls.getRq1(), xsls.getSl1(), xsls.getDj1(), xsls.getDjdw(), xsls.getHsgx()));
			}
		}
		return flag;
	}
	public void showXSLS(XSLS xsls){
		if(_isOpenDJ&&xsls!=null){
			// The price and unit are taken from the history only when getJgfsxh() is 0; otherwise
			// the current price stays and only the list and quantity are prepared.
			if(jgfsxh.getJgfsxh()==0){
				noggy_djdw=xsls.getDjdw()<=1?product.getDw():product.getDw2();
				price.setPrice(xsls.getDj());
				price.setPriceid(xsls.getDjdw());
				noggys_price=String.valueOf(xsls.getDj());
			}
			adapter=new SimpleAdapter(context, xslsli, R.layout.noggys_item, new String[]{"noggys_item_sj","noggys_item_sl","noggys_item_dj"}
			,new int[]{R.id.noggys_item_sj,R.id.noggys_item_sl,R.id.noggys_item_dj});
			Double dt=GetPrice.getxxts(xsls);
			double f=GetPrice.getTime(xsls.getRq(), GetTime.getDate(0));
			// The quantity is getxxts(xsls), or 0 when it is null, times getTime(rq,
			// GetTime.getDate(0)), formatted to 2 decimals; getLSSJ then splits it into units.
			Double jhxl=DoubleORString.getDouble((dt==null?0d:dt)*f, context,2);
			noggys_jykwkc=getLSSJ(product, jhxl, context);
			
			
		}
	}
	
	private static HashMap<String, String> getHashMap(Product product,String rq,double sl,Double dj,int dw,Double hsgx){
		HashMap<String, String> hash=new HashMap<String, String>();
		String sls=null;
		try {
			// A null hsgx throws when unboxed, and the catch turns that into "0" plus the base
			// unit.
			if(hsgx==0){
				sls=sl+product.getDw();
			}else{
				// Example: sl=30 and hsgx=12 give bsl=2 and ssl=6.0, so the text is
				// "2"+dw2+"6.0"+dw; a zero part is left out.
				int bsl=(int) (sl/hsgx);
				double ssl=sl-bsl*(hsgx);
				sls=(bsl==0?"":(bsl+product.getDw2()))+(ssl==0?"":(ssl+product.getDw()));
			}
		} catch (Exception e) {
			sls="0"+product.getDw();
		}
		hash.put("noggys_item_sj",rq);
		hash.put("noggys_item_sl", sls);
		hash.put("noggys_item_dj", dj+"/"+(dw<=1?product.getDw():product.getDw2()));
		return hash;
	}
	private static String getLSSJ(Product product,double jysl,Context context){
		String JYSJ;
		if(product.getHsgx()==0){
			JYSJ=DoubleORString.getDouble(jysl+"", context,0)+product.getDw();
		}else{
			// Same split as getHashMap, but each part goes through DoubleORString.getDouble with 0
			// decimals; with hsgx 0 the whole amount is shown in the base unit.
			int JYSL1=(int) (jysl/product.getHsgx());
			double JYSL2=jysl-JYSL1*product.getHsgx();
			JYSJ=(JYSL1==0?"":(DoubleORString.getDouble(JYSL1+"", context,0)+product.getDw2()))+(JYSL2==0?"":(DoubleORString.getDouble(JYSL2+"", context,0)+product.getDw()));
		}
		return JYSJ;
	}
	/**
	 *	更新ui界面
	 *
	 */
	public class MyHandlerXSLS extends Handler {
		private TextView noggys_jykwkcEdit;
		private TextView noggys_djdw;
		private EditText noggys_priceEdit;
		private ListView noggys_lssjlv;
		private XSD xsd;
		private Price prices;
		private boolean _isOpenDJ;
		private Product product;
		private boolean _isThread;
		private Jgfsxh jgfsxh;
		private NoGGYSActivity activity;
		/**
		 * This constructor leaves the views null, so only flags 1–3 can be handled; flag 0 would
		 * fail on the null views, and a Toast there would get a null context.
		 */
		public MyHandlerXSLS(Looper L){
			super(L);
		};
		
		public MyHandlerXSLS(TextView noggys_jykwkcEdit, ListView noggys_lssjlv, XSD xsd, Price prices, 
						TextView noggys_djdw, EditText noggys_priceEdit,Product product,
						boolean _isOpenDJ,Jgfsxh jgfsxh,boolean _isThread,NoGGYSActivity activity){
			this.jgfsxh=jgfsxh;
			this._isThread=_isThread;
			this.activity=activity;
			this._isOpenDJ=_isOpenDJ;
			this.product=product;
			this.noggys_priceEdit=noggys_priceEdit;
			this.noggys_djdw=noggys_djdw;
			this.prices=prices;
			this.xsd=xsd;
			this.noggys_lssjlv=noggys_lssjlv;
			this.noggys_jykwkcEdit=noggys_jykwkcEdit;
			
		}
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			XSLS serializable = (XSLS) msg.getData().getSerializable("xsls");
			switch (msg.what) {
			// Flag 0 copies the strings and adapter prepared by showXSLS(); if _isOpenDJ was false
			// these are still null.
			case 0:
				noggys_djdw.setText(noggy_djdw);
				noggys_priceEdit.setText(noggys_price);
				noggys_lssjlv.setAdapter(adapter);
				noggys_jykwkcEdit.setText(noggys_jykwkc);
				break;
			case 1:
				Toast.makeText(this.activity, "您的网络不正常请检查!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(this.activity, "未检查到您的客户信息,请检查！", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(this.activity, "您当前客户未购买过产品", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
	
	
}
