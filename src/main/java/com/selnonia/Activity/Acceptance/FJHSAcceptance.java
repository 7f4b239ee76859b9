/*
 * Search pending sales orders (XSD) for picking, narrow a product down to its customers, and open
 * YsdClientActivity once a single customer order remains. Down rebuilds the local "newxsd" table
 * and fetches data on a background thread. ins and the two list-click handlers share one narrowing
 * path: query code 8 lists a product's customers and code 7 fetches the one customer's order, with
 * sl2/sl refreshed through findsl before hand-off. The xsds field and _isCPorClient record what
 * cplv currently shows, so a click resolves against the same list. Upload reconciles picked
 * against sorted quantities per order, then sends the code-10 rows through SCSJ.getXSD.
 */
package com.selnonia.Activity.Acceptance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.selnonia.Activity.extend.activity.YsdActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.YSDAdapter;
import com.selnonia.adapter.YSDCPAdapter;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.IPPost;
import com.selnonia.model.XSD;
import com.selnonia.model.Zxd;
import com.selnonia.service.CGDDService;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.SCSJ;
import com.selnonia.utils.ViewFocus;

import java.util.ArrayList;
import java.util.List;

public class FJHSAcceptance extends YsdActivity {

	/**
	 * Order being edited: saveDJ writes into it and dereferences it, isSave reads it, and qkEditqb
	 * clears it.
	 */
	private XSD xsd;
	/**
	 * Backing list for cplv, holding products or customers as _isCPorClient says; GestLv and
	 * Upload also replace it.
	 */
	private List<XSD> xsds = new ArrayList<XSD>();
	@Override
	protected void phZdsm() {
	}
	@Override
	protected void Down() {
		// Drop then create gives a fresh table; if the drop throws, the catch still creates it.
		try {
			CGDDService.drop("newxsd");
			CGDDService.CreateDBXSD();
		} catch (Exception e) {
			CGDDService.CreateDBXSD();
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Tries getXSD("") up to 10 times with a 50 ms pause, so at most about half a
				// second of sleep; after ten failures downhandler gets a message with sj=1.
				boolean _isXSD = false; int i = 0;
				while (!_isXSD&&i<10) {
					_isXSD = getXSD("");
					i++;
					try {Thread.sleep(50);} catch (InterruptedException e) {e.printStackTrace();}
				}
				if (!_isXSD) {
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putInt("sj", 1);
					msg.setData(b);
					downhandler.sendMessage(msg);
				}
			}
		}).start();
		
		ysd_dgsrl.setVisibility(View.GONE);
		if (CGDDService.getXSDCount(datetime, variables, fjbz)>0) {
			dialogCreate("是否重新拣货?");
		}
	}
	
	@Override
	protected void SAVE() {}
	


	@Override
	protected void ins() {
		
		// Code 1 searches by the typed content; none gives a toast, one goes on to the customer
		// lookup, several fill cplv with products.
		List<XSD> newxsds = cgddservice.findXSD(content, userpass.getUni(),1,null,variables,null,null,djbz,this);
		if (newxsds.size()>0) {
			if (newxsds.size()==1) {
				
				ysd_cpll.setVisibility(View.VISIBLE);ysd_cpbh.setVisibility(View.VISIBLE);
				ysd_cpbh.setText(newxsds.get(0).getProduct().getPm());
				
				//唯一的产品搜索客户单号
				List<XSD> clients = cgddservice.findXSD(content, userpass.getUni(),8,newxsds.get(0).getProduct().getCpbh(),variables,null,null,djbz,this);
				
				// Exactly one customer: fetch that customer's order for the product and open it
				// directly.
				if (clients.size()>0&&clients.size()==1) {//查到唯一的客户跳转到客户拣货中	
					//获取唯一的客户订单信息
					newxsds = cgddservice.findXSD(content, userpass.getUni(),7,clients.get(0).getProduct().getCpbh(),variables,clients.get(0).getKhbh(),null,djbz,this);
					
					Intent intent = new Intent(FJHSAcceptance.this,com.selnonia.Activity.YsdClientActivity.class);
					XSD xsd = newxsds.get(0);
					xsd.setSl2(cgddservice.findsl("sl2", xsd.getProduct().getCpbh(), xsd.getDdbh()));
					xsd.setSl(cgddservice.findsl("sl", xsd.getProduct().getCpbh(), xsd.getDdbh()));
					intent.putExtra("xsd", xsd);//XSD
					intent.putExtra("hh", shdhhh);//请求码
					intent.putExtra("variables", variables);//公式
					intent.putExtra("djbz", djbz);//单据编号
					startActivityForResult(intent, 0);
					// No list is shown on this path.
					_isCPorClient = false;
					
				}else if(clients.size()>0){//如果有多个客户
					// Marks cplv as a customer list, so a tap opens the tapped customer instead of
					// searching again.
					_isCPorClient = true;
					qkEdit();
			
					//获取客户信息
					xsds.clear(); 
					for (XSD xsd : clients) {
						xsd.setSl2(cgddservice.findsl("sl2", xsd.getProduct().getCpbh(), xsd.getDdbh()));
						xsd.setSl(cgddservice.findsl("sl", xsd.getProduct().getCpbh(), xsd.getDdbh()));
						xsds.add(xsd);
					}
					
					cplv.setVisibility(View.VISIBLE);
					// Customer lists pass null content and false, unlike the product list built
					// below.
					adapter = new YSDCPAdapter(xsds,lf,null,variables,false);//展示list询价单列表
					cplv.setAdapter(adapter);
				}
			}else if (newxsds.size()>0) {
				_isCPorClient = false;
				qkEdit();
				//获取多个产品
				xsds = newxsds;
				//显示产品
				cplv.setVisibility(View.VISIBLE);
				adapter = new YSDCPAdapter(xsds,lf,content,variables,true);//展示list询价单列表
				cplv.setAdapter(adapter);
			}	
		}else{
			qkEdit();
			Toast.makeText(this, "未有该产品或者您没有权限", Toast.LENGTH_SHORT).show();	
		}
		
	}


	@Override
	protected void Cplv_itemClickListener(int position) {
		//如果是多个客户
		
		if (_isCPorClient) {
			this.position = position;
			Intent intent = new Intent(FJHSAcceptance.this,com.selnonia.Activity.YsdClientActivity.class);
			// Customer rows already had sl/sl2 refreshed when the list was built.
			intent.putExtra("xsd", xsds.get(position));//XSD
			intent.putExtra("hh", shdhhh);//请求码
			intent.putExtra("variables", variables);//公式
			startActivityForResult(intent, 0);

		} else {
			//获取唯一的产品
			
			XSD xsd = xsds.get(position);			
			//唯一的产品搜索客户单号
			List<XSD> clients = cgddservice.findXSD(content, userpass.getUni(), 8,xsd.getProduct().getCpbh(), variables,  null, null,djbz,this);
			// Same narrowing as ins, applied to the tapped product.
			if (clients.size() > 0 && clients.size() == 1) {// 查到唯一的客户跳转到客户拣货中
				// 获取唯一的客户订单信息
				clients = cgddservice.findXSD(content, userpass.getUni(), 7,clients.get(0).getProduct().getCpbh(), variables, clients.get(0).getKhbh(), null,djbz,this);

				Intent intent = new Intent(FJHSAcceptance.this,com.selnonia.Activity.YsdClientActivity.class);
				XSD xsdclients = clients.get(0);
				xsdclients.setSl2(cgddservice.findsl("sl2", xsdclients.getProduct().getCpbh(), xsdclients.getDdbh()));
				xsdclients.setSl(cgddservice.findsl("sl", xsdclients.getProduct().getCpbh(), xsdclients.getDdbh()));
				intent.putExtra("xsd", xsdclients);// xsd
				intent.putExtra("hh", shdhhh);// 请求码
				intent.putExtra("variables", variables);// 公式
				startActivityForResult(intent, 0);

			} else {
				
				// No customers means the user may not sort any customer of this product.
				if (clients.size()>0) {//获取多个客户
					_isCPorClient = true;
					qkEdit();
					
					//获取客户信息
					cplv.setVisibility(View.VISIBLE);
					xsds.clear(); 
					for (XSD xsd2 : clients) {
						xsd2.setSl2(cgddservice.findsl("sl2", xsd2.getProduct().getCpbh(), xsd2.getDdbh()));
						xsd2.setSl(cgddservice.findsl("sl", xsd2.getProduct().getCpbh(), xsd2.getDdbh()));
						xsds.add(xsd2);
					}
				   adapter = new YSDCPAdapter(xsds, lf, null,variables, false);// 展示list询价单列表
				   cplv.setAdapter(adapter);
				}else {
					Toast.makeText(this, "您无权分拣该产品的客户,请核实客户权限", Toast.LENGTH_SHORT).show();		
				}
			}
		}
	}
	
	@Override
	protected void sjslvItemClickListener(int position) {}
	
	@Override
	protected void Lv_itemClickListener(int position) {
		
		//唯一的产品搜索客户单号
		XSD xsdfjhs = (XSD) ysdadapter.getItem(position);
		
		List<XSD> clients = cgddservice.findXSD(content, userpass.getUni(), 8,xsdfjhs.getProduct().getCpbh(), variables,  null, null,djbz,this);
		if (clients.size() > 0 && clients.size() == 1) {// 查到唯一的客户跳转到客户拣货中
			// 获取唯一的客户订单信息
			clients = cgddservice.findXSD(content, userpass.getUni(), 7,clients.get(0).getProduct().getCpbh(), variables, clients.get(0).getKhbh(), null,djbz,this);

			Intent intent = new Intent(FJHSAcceptance.this,com.selnonia.Activity.YsdClientActivity.class);
			XSD xsdclients = clients.get(0);
			xsdclients.setSl2(cgddservice.findsl("sl2", xsdclients.getProduct().getCpbh(), xsdclients.getDdbh()));
			xsdclients.setSl(cgddservice.findsl("sl", xsdclients.getProduct().getCpbh(), xsdclients.getDdbh()));
			intent.putExtra("xsd", xsdclients);// xsd
			intent.putExtra("hh", shdhhh);// 请求码
			intent.putExtra("variables", variables);// 公式
			startActivityForResult(intent, 0);

		}else if(clients.size()>0){
			_isCPorClient = true;
			qkEdit();
			
			//获取客户信息
			cplv.setVisibility(View.VISIBLE);
			// Built in a local list and stored in the field, so later cplv taps index into the
			// list the adapter shows.
			List<XSD> xsds = new ArrayList<XSD>();
			for (XSD xsd : clients) {
				xsd.setSl2(cgddservice.findsl("sl2", xsd.getProduct().getCpbh(), xsd.getDdbh()));
				xsd.setSl(cgddservice.findsl("sl", xsd.getProduct().getCpbh(), xsd.getDdbh()));
				xsds.add(xsd);
			}
		    adapter = new YSDCPAdapter(xsds, lf, null,variables, false);// 展示list询价单列表
		    this.xsds = xsds;
		    cplv.setAdapter(adapter);
		}
	}
	
	
	@Override
    protected void getQH() {  GestLv(null,userpass.getUni(), 12, null); }
	@Override
	protected void getDH() {  GestLv(null,userpass.getUni(), 13, null); }
	@Override
	protected void getZC() {  GestLv(null,userpass.getUni(), 14, null); }
	@Override
	protected void saveDJ(boolean _isSave) {}

	
	@Override
	protected void GestLv(String content,String uni,int count,String cpbh) {
		
		cplv.setVisibility(View.GONE);
		ysdlv.setVisibility(View.VISIBLE);
		// Replaces the field, so any list cplv held is dropped.
		xsds = cgddservice.findXSDFJHS(uni);//获取询价单所有未拣货的客户信息
		List<XSD> xsdsnews = new ArrayList<XSD>();
		
		switch (count) {
		case 12://产品拥有最少
			for (XSD xsd : xsds) {
				// Remaining quantity is zsl - wgsl + thsl, e.g. 10 - 4 + 1 = 7, passed with sl,
				// sl2 and hsgx to _isFJHS using mode 1; mode 12 then appends the rows from
				// findXSDFJHSQH.
				if (_isFJHS(DoubleORString.getDouble(xsd.getZsl()-xsd.getWgsl()+xsd.getThsl(), this, 0),xsd.getSl(), xsd.getSl2(), xsd.getProduct().getHsgx(),1)){
					xsdsnews.add(xsd);
				}
			}
			
			List<XSD> xsdsnewss = cgddservice.findXSDFJHSQH(uni);
			for (XSD xsd : xsdsnewss) {
				xsdsnews.add(xsd);
			}
			
			ysdadapter = new YSDAdapter(xsdsnews, lf,FJHSAcceptance.this,variables);
			ysdlv.setAdapter(ysdadapter);
			break;
		case 13://产品拥有较少
			
			for (XSD xsd : xsds) {
				// Same test with mode 2.
				if (_isFJHS(DoubleORString.getDouble(xsd.getZsl()-xsd.getWgsl()+xsd.getThsl(), this, 0),xsd.getSl(), xsd.getSl2(), xsd.getProduct().getHsgx(),2)){
					xsdsnews.add(xsd);
				}
			}
			ysdadapter = new YSDAdapter(xsdsnews, lf,FJHSAcceptance.this,variables);//展示询价单列表
			ysdlv.setAdapter(ysdadapter);
			break;
		case 14://产品拥有最多
			
			for (XSD xsd : xsds) {
				// Same test with mode 0.
				if (_isFJHS(DoubleORString.getDouble(xsd.getZsl()-xsd.getWgsl()+xsd.getThsl(), this, 0),xsd.getSl(), xsd.getSl2(), xsd.getProduct().getHsgx(),0)){
					xsdsnews.add(xsd);
				}
			}

			ysdadapter = new YSDAdapter(xsdsnews, lf,FJHSAcceptance.this,variables);//展示询价单列表
			ysdlv.setAdapter(ysdadapter);
			break;
		}
	}
	@Override
	protected void openggys() {}
	@Override
	protected void delete() {
		// Clears the local order table and the Zxd data.
		CGDDService.delete("newxsd_db", "", new String[]{});
		Zxd.Delete();
		
	}
	
	
	@Override
	protected int Upload(IPPost port) {
		
		// Code 9 loads the orders to reconcile.
		xsds = cgddservice.findXSD(null, userpass.getUni(), 9,null,variables,null,null,djbz,FJHSAcceptance.this);
		for (XSD xsd : xsds) {
			double[] jhhs = cgddservice.findXSDZSL(xsd.getKhbh(), xsd.getProduct().getCpbh(), "JHHS", datetime, fjbz);
			double[] fjhs = cgddservice.findXSDZSL(xsd.getKhbh(), xsd.getProduct().getCpbh(), "FJHS", datetime, fjbz);
			// Index 0 counts large units of hsgx small units and index 1 counts small units, so
			// the total is zsl[0]*hsgx+zsl[1].
			double[] zsl = new double[]{jhhs[0]-fjhs[0], jhhs[1]-fjhs[1]};
			//减法
			while (zsl[1]<0&&zsl[0]!=0) {
				zsl[0]-=1; zsl[1]+=xsd.getProduct().getHsgx();
			}
			
			//正负问题
			while (zsl[0]<0&&zsl[1]!=0) {
				zsl[0]+=1; zsl[1]-=xsd.getProduct().getHsgx();
			}	
			// Number of FJHS records for this customer and product; it decides the over-picked
			// branches.
			int zhs = cgddservice.findXSDOput(xsd.getKhbh(), xsd.getProduct().getCpbh(), "FJHS");
			// Picked and sorted match, so the row is left untouched.
			if (zsl[0]==0&&zsl[1]==0) {
				continue;
			}else if (zsl[0]*xsd.getProduct().getHsgx()+zsl[1]>xsd.getZsl()&&zhs>1) {//已经拣货超过了询价数量 
				if (xsd.getProduct().getHsgx()==0) {
					xsd.setSl2(0); xsd.setSl(xsd.getZsl());
				}else if (zsl[0]==0) {
					xsd.setSl2(0); xsd.setSl(xsd.getZsl());
				}
				CGDDService.update(update(xsd),false);
			}else if (zsl[0]*xsd.getProduct().getHsgx()+zsl[1]>0) {
				if (xsd.getProduct().getHsgx()==0) {
					xsd.setSl2(0); xsd.setSl(zsl[1]);
				}else if (zsl[0]==0) {
					xsd.setSl2(0); xsd.setSl(zsl[1]);
				}else if (zsl[0]<0) {
					xsd.setSl2(zsl[0]); xsd.setSl(zsl[1]);//转换问题
				}else {
					xsd.setSl2(zsl[0]); xsd.setSl(zsl[1]);//转换问题
				}
				CGDDService.update(update(xsd),false);
			}else if(zhs==1){//只有一条数据但是超卖
				if (xsd.getProduct().getHsgx()==0) {
					xsd.setSl2(0); xsd.setSl(zsl[1]);
				}else if (zsl[0]==0) {
					xsd.setSl2(0); xsd.setSl(zsl[1]);
				}else {
					xsd.setSl2(zsl[0]); xsd.setSl(zsl[1]);//转换问题
				}
				CGDDService.update(update(xsd),false);
			}
		}


		// Code 10 re-reads the rows to send; a phmx of "[]" is sent as an empty string.
		xsds = cgddservice.findXSD(null, userpass.getUni(), 10,null,variables,null,null,djbz,FJHSAcceptance.this);
		
		for (XSD xsd : xsds) xsd.setPhmx(xsd.getPhmx().equals("[]")?"":xsd.getPhmx());
		
		int i = SCSJ.getXSD(port, MyApplication.getZt(), xsds, FJHSAcceptance.this,variables,djbz,zxdpxxh, nm,XT);
		// Any result other than 1 is reported as 0.
		return i==1?1:0;
	}
	
	@Override
	protected boolean isSave() {
		// && binds before ||, so this is true with no order held or with both quantities zero.
		return xsd==null||xsd.getSl2()==0&&xsd.getSl()==0;
	}
	@Override
	protected void viewFocus() {
		// The focus goes to the sl2 box when it is visible and to the sl box otherwise.
		if (xsds!=null&&xsds.size()==1) {//如果只有一个数据
			if (ysd_dgssl2Edit.getVisibility()==View.GONE
				||ysd_dgssl2Edit.getVisibility()==View.INVISIBLE) ViewFocus.Focus(ysd_dgsslEdit); 
			else ViewFocus.Focus(ysd_dgssl2Edit);
		}else {
			if (ysd_dgssl2Edit.getVisibility()==View.GONE
					||ysd_dgssl2Edit.getVisibility()==View.INVISIBLE) ViewFocus.Focus(ysd_dgsslEdit);
			else ViewFocus.Focus(ysd_dgssl2Edit);
		}
		
	}
	
	@Override
	protected void qkEditqb(){
		// Dropping xsd after the base clearing makes isSave report true.
		super.qkEditqb(); xsd=null;
	}
	
	@Override
	protected String saveDJ(String phmx,double sl2,double sl) {
		
		// qyph is set to 1 on every save.
		xsd.setPhmx(phmx); xsd.setSl2(sl2);  xsd.setSl(sl);xsd.setQyph(1);
		
		// Zero parts are left out: sl2=2, sl=0 gives "2.0" followed by dw2 only.
		return new StringBuilder()
			   .append(xsd.getSl2()==0?"":xsd.getSl2()+product.getDw2())
			   .append(xsd.getSl()==0?"":xsd.getSl()+product.getDw())
			   .toString();
	}
	
	@Override
	protected void instm() {}
	@Override
	protected void getBlueTooth(int requestCode, int resultCode, Intent data) {}
}
