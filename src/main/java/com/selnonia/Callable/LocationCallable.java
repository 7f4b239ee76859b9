/*
 * Works out how much stock a product has at a location and turns it into a display string such as
 * "2 cases 6 units". call() gets a "larger;remainder" pair from downlocation(). That pair is
 * summed from local stock rows when the default location code matches the chosen location, and is
 * otherwise requested over a socket with option "locationkc". call() then writes the pair back
 * into the Product, saves it through SetCPZLService and returns the text. MyHandler puts that text
 * into a TextView on the thread that owns the view.
 */
package com.selnonia.Callable;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SocketConn;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.IPPost;
import com.selnonia.model.Kxtb;
import com.selnonia.model.Part;
import com.selnonia.model.Product;
import com.selnonia.model.SocketCon;
import com.selnonia.model.XSD;
import com.selnonia.service.SetCPZLService;
import com.selnonia.service.SetKwService;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.WIFIOrGPRS;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LocationCallable implements Callable<String>,ContenItems{
	private Part kw;
	private String mrkw,khbh;
	private FoxkingsetUserpass userpass;
	private Product product;
	private Context context;
	private XSD xsd;
	public LocationCallable(String mrkw,String khbh,XSD xsd,Part kw,Product product,FoxkingsetUserpass userpass,Context context){
		this.mrkw=mrkw;
		this.khbh=khbh;
		this.kw=kw;
		this.product=product;
		this.userpass=userpass;
		this.context=context;
		this.xsd=xsd;
	}
	public String call() throws Exception {
		String kcl=downlocation();
		String lock="";
		// A null, empty or "失败" reply leaves lock empty, so the caller gets "" and the product is
		// neither changed nor saved.
		if(kcl!=null&&!kcl.equals("")&&!kcl.equals("失败")){
			String[] kcls=kcl.split(";");
			if(kcls.length>1){
				//更新商品
				product.setZmkc(Double.parseDouble(kcls[1]));
				product.setZmkc2(Double.parseDouble(kcls[0]));
				// When both counts are zero the text is "0" plus the base unit; otherwise any part
				// that is zero is left out of the text.
				if(product.getZmkc()==0&&product.getZmkc2()==0){
					lock="0"+product.getDw();
				}else{
					lock=(product.getZmkc2()==0?"":(DoubleORString.getDouble(product.getZmkc2()+"", context,0)+product.getDw2()))
							+(product.getZmkc()==0?"":(DoubleORString.getDouble(product.getZmkc()+"", context,0)+product.getDw()));
				}
				SetCPZLService.updateCPZL(product, userpass.getUni());
			}
		}
		
		
		return lock;
	}
	private String downlocation(){
		// Local path: stock is summed from the Kxtb rows for this product and not fetched over the
		// network.
		if(mrkw.equals(kw.getLbcode())){
			List<Kxtb> list=SetKwService.findKxtb(product.getCpbh(), userpass.getUni());
			double kc=0;
			for(Kxtb k:list){
				// A row with an empty ph adds getZmkc(); any other row adds getPzmkc().
				if(k.getPh().equals(""))
					kc+=k.getZmkc();
				else
					kc+=k.getPzmkc();
			}
			if(product.getHsgx()==0)
				return "0;"+kc;
			else{
				// Example: kc=30 and hsgx=12 give kc2=2 and kc1=30-24=6.0, so the method returns
				// "2;6.0"; when hsgx is 0 no split is made and it returns "0;30.0".
				int kc2=(int)(kc/product.getHsgx());
				double kc1=kc-kc2*product.getHsgx();
				return kc2+";"+kc1;
			}
		}else{
			List<String> result = new ArrayList<String>();
			IPPost ip=WIFIOrGPRS.getNameOrPort(context,false,2);
			if(ip!=null){
				SocketCon con=new SocketCon();
					con.setIppost(ip);
					con.setUsername(userpass.getUni());
					con.setZt(MyApplication.getZt());
					con.setKhbh(khbh);
					con.setCpbh(product.getCpbh());
					con.setOption("locationkc");
					con.setIphone(xsd.getKwbh().getLbcode());
					result=SocketConn.getsocketConn(con, context, true);
			}
			// If no address is found, result stays an empty list, so "" is returned and call()
			// skips the update.
			return result.size()>0&&!result.get(0).equals("失败")?result.get(0):"";
		}
		
		
	}
	

	/**
	 * Expects msg.obj to be the String returned by call(); a non-String object would fail the
	 * cast.
	 */
	public static class MyHandler extends Handler{
		
		private TextView noggys_locationEdit;
		public MyHandler(TextView noggys_locationEdit) {
			this.noggys_locationEdit=noggys_locationEdit;
		}
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			noggys_locationEdit.setText((String)msg.obj);
		};
	}
}
