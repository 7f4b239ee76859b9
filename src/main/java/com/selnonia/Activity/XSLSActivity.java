/*
 * Shows a product's sales history as a list of up to five dated rows taken from the XSLS object
 * passed in the Intent. getXSLS counts the filled date slots, and getXSLSS builds the rows with
 * getHashMap or getHashMapD and rebinds the list. onKeyDown flips _isXSLS and rebuilds, so the
 * same history can be shown in two quantity and price layouts. The product from the Intent
 * supplies the unit names used in every row.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Product;
import com.selnonia.model.XSLS;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.ViewFocus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XSLSActivity extends KeyMenuActivity implements Variables
{
	private ListView xsls_lssjlv = null;
	private List<HashMap<String, String>> xslsli;
	private Product product;
	/**
	 * true selects getHashMap rows and false selects getHashMapD; it starts true, and only the S2
	 * key changes it.
	 */
	private boolean _isXSLS = true;
	private XSLS xsls;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.xsls);
		this.xsls_lssjlv = (ListView) this.findViewById(R.id.xsls_lssjlv);
		//接收上一级页面传过来的 参数  产品  和 历史销售月份
		Intent intent = this.getIntent();
		this.product = (Product) intent.getSerializableExtra("product");
		this.xsls = (XSLS)intent.getSerializableExtra("xsls");
		this.getXSLSS(this.xsls, this._isXSLS);
		this.xsls_lssjlv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
			{
			}
		});
	}
	//加载历史月份
	private void getXSLSS(XSLS xsls,boolean _isXSLS)
	{
		// A null history leaves the list unbound; otherwise each call replaces the row list and
		// the adapter, which is what lets the key toggle redraw.
		if(xsls!=null)
		{
			this.xslsli = new ArrayList<HashMap<String, String>>();
			// Example: with rq2 filled and rq3 and rq4 empty, i is THREE, so rows rq, rq1 and rq2
			// are added and the chain stops. With i of zero no comparison matches, so all five
			// slots are added.
			int i=this.getXSLS(xsls);
			//第一个月份总是加载，之后的月份加载到第 i 个为止
			this.xslsli.add(
					_isXSLS?
					this.getHashMap(xsls.getRq(), xsls.getSl(), xsls.getDj(),xsls.getDjdw(),xsls.getHsgx())
					:this.getHashMapD(xsls.getRq(), xsls.getSl(), xsls.getDj(), xsls.getDjdw(),xsls.getHsgx()));
			if(i!=ONE)
			{
				this.xslsli.add(
						_isXSLS?
						this.getHashMap(xsls.getRq1(), xsls.getSl1(),xsls.getDj1(),xsls.getDjdw(),xsls.getHsgx())
						:this.getHashMapD(xsls.getRq1(), xsls.getSl1(),xsls.getDj1(),xsls.getDjdw(),xsls.getHsgx()));
				if(i!=TWO)
				{
					this.xslsli.add(
							_isXSLS?
							this.getHashMap(xsls.getRq2(), xsls.getSl2(),xsls.getDj2(),xsls.getDjdw(),xsls.getHsgx())
							:this.getHashMapD(xsls.getRq2(), xsls.getSl2(),xsls.getDj2(),xsls.getDjdw(),xsls.getHsgx()));
					if(i!=THREE)
					{
						this.xslsli.add(
								_isXSLS?
								this.getHashMap(xsls.getRq3(), xsls.getSl3(),xsls.getDj3(),xsls.getDjdw(),xsls.getHsgx())
								:this.getHashMapD(xsls.getRq3(), xsls.getSl3(),xsls.getDj3(),xsls.getDjdw(),xsls.getHsgx()));
						if(i!=FOUR)
						{
							this.xslsli.add(
									_isXSLS?
									this.getHashMap(xsls.getRq4(), xsls.getSl4(),xsls.getDj4(),xsls.getDjdw(),xsls.getHsgx())
									:this.getHashMapD(xsls.getRq4(), xsls.getSl4(),xsls.getDj4(),xsls.getDjdw(),xsls.getHsgx()));
						}
					}
				}
			}
				// Binds the three map keys to the date, quantity and price views of the
				// noggys_item row layout.
				SimpleAdapter adapter = new SimpleAdapter(this,this.xslsli,R.layout.noggys_item,
					new String[]{"noggys_item_sj","noggys_item_sl","noggys_item_dj"},
					new int[]{R.id.noggys_item_sj,R.id.noggys_item_sl,R.id.noggys_item_dj});
			this.xsls_lssjlv.setAdapter(adapter);
			ViewFocus.Focus(this.xsls_lssjlv);
		}
	}
	//重载键盘事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean istrue = true;
		// Keycode 4 is the Android Back key, so Back and the app's S1 key both close the screen;
		// other keys that neither close nor toggle return false.
		if(keyCode==((MyApplication)this.getApplication()).getS1()||keyCode==4)
		{
			this.finish();
		}
		else if(keyCode==((MyApplication)this.getApplication()).getS2())
		{
			if(this._isXSLS)
			{
				this._isXSLS = false;
			}
			else
			{
				this._isXSLS = true;
			}
			this.getXSLSS(this.xsls, this._isXSLS);
		}
		else
		{
			istrue = false;
		}
		return istrue;	
	}
	private HashMap<String, String> getHashMap(String rq,double sl,double dj,int dw,Double hsgx)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		String sls = "";
		try 
		{
			// hsgx is a boxed Double, so a null value throws on unboxing here, and the catch then
			// shows zero in the base unit.
			if(hsgx==0)
			{
				sls = sl+this.product.getDw();
			}
			else
			{
				
				// Splits the base quantity into whole large units and a remainder: sl 25 with hsgx
				// 12 gives bsl 2 and ssl 1.0, shown as 2 in dw2 followed by 1.0 in dw; a zero part
				// is left out.
				int bsl= (int) (sl/hsgx);
				double ssl=sl-bsl*hsgx;
				sls = ((bsl==0?"":bsl+this.product.getDw2()) +((ssl==0?"":ssl+this.product.getDw())));
			}
		} 
		catch (Exception e)
		{
			sls = 0+this.product.getDw();
		}
		map.put("noggys_item_sj", rq);
		map.put("noggys_item_sl", sls);
		// dw of ONE or less labels the price with the base unit dw, and anything else with dw2.
		map.put("noggys_item_dj",dj+"/"+(dw<=ONE? this.product.getDw():this.product.getDw2()));
		return map;
	}
	private HashMap<String,String> getHashMapD(String rq,double sl,double dj,int dw,Double hsgx)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("noggys_item_sj",rq);
		// This layout labels the quantity with the opposite unit to the price rule in getHashMap.
		map.put("noggys_item_sl",sl+(dw<=ONE?this.product.getDw2():this.product.getDw()));
		String djs="";
		if(hsgx==null)
		{
			// Without a conversion factor the raw price is shown in its own unit.
			djs = dj+"/"+(dw<=ONE? this.product.getDw():this.product.getDw2());
		}
		else if(dw<=ONE)
		{
			// Converts the price into the other unit: with dj 2 and hsgx 12 a base-unit price
			// becomes 24 per dw2, and in the else branch a dw2 price of 24 becomes 2 per dw.
			// DoubleORString.getDouble formats the result.
			djs = DoubleORString.getDouble(hsgx*dj,this, ONE)+"/"+this.product.getDw2();
		}
		else
		{
			djs = DoubleORString.getDouble(dj/hsgx,this, ONE)+"/"+this.product.getDw();
		}
		map.put("noggys_item_dj", djs);
		return map;
	}
	/**
	 * Checks the dates from the last slot backwards, and the first non-empty one fixes the count,
	 * so empty earlier slots do not lower it; with every date empty it returns 0.
	 */
	private int getXSLS(XSLS xsls)
	{
		int i =0;
		if(xsls.getRq4()!=null&&!xsls.getRq4().equals(""))
		{
			i=FIVE;
		}
		else if(xsls.getRq3()!=null&&!xsls.getRq3().equals(""))
		{
			i=FOUR;
		}else if(xsls.getRq2()!=null&&!xsls.getRq2().equals(""))
		{
			i=THREE;
		}else if(xsls.getRq1()!=null&&!xsls.getRq1().equals(""))
		{
			i=TWO;
		}else if(xsls.getRq()!=null&&!xsls.getRq().equals(""))
		{
			i=ONE;
		}
		return i;
	}
}
