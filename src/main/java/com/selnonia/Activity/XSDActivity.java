/*
 * Builds a tabbed screen for one document. onCreate reads the document parameters from the
 * launching Intent, then uses djjm and variables to choose the page classes and tab titles, and
 * adds one tab per page. When MyApplication.getBbsb() returns 1 it shows only the document page,
 * plus a second page for the THREE acceptance list; otherwise it offers up to three pages. Each
 * tab's content Intent comes from one of four helpers picked by djjm, and each helper forwards a
 * different subset of the received fields. updateTabBackground recolours the tab strip once after
 * setup and again on every tab change.
 */
package com.selnonia.Activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.selnonia.Activity.Acceptance.FJHSAcceptance;
import com.selnonia.Activity.Acceptance.JHHSAcceptance;
import com.selnonia.Activity.Acceptance.YSDAcceptance;
import com.selnonia.Activity.SelectDJ.SelectDJ_SKD_Activity;
import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Client;
import com.selnonia.model.DH;
import com.selnonia.model.Gyszl;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Part;
import com.selnonia.utils.XSCKClass;

/**
 * 单据活动类
 */
public class XSDActivity extends TabActivity implements Variables,ContenItems
{
	/**
	 * Assigned from getTabHost() just before the tab loop; getIntent reads its current tab, so it
	 * must be set before any tab content is built.
	 */
	private TabHost mTabHost;
	/**
	 * Document type code from the caller; together with djjm it selects the page classes and the
	 * title in djlx, and every helper forwards it to its page.
	 */
	private int variables;
	private int djbz;//单据标志
	private DH fldh;
	private Gyszl gyszl;//供应商资料
	private Jgfsxh jgfsxh;//得到单据价格方式
	private Client client;//客户资料
	private int hh;
	private Part kw;//仓库库位 
	private String drbm;//调 入 部门
	private String dcbm;//调出部门
	private String shdh;//送货单上面的单号
	private String dhs=null;//上一级界面传过来的单号
	/**
	 * Selects the page family and which Intent helper fills each tab; defaults to ONE when the
	 * caller omits it.
	 */
	private int djjm;//单据简码
	private String djlx;//单据类型  展示给界面看的
	private String newlx;//第二个页面的标题
	private String slx;//第三个页面的标题
	/**
	 * myclass is the first tab's page, myfclass the second and mysclass the third; the tab loop
	 * drops any that stays null, so that tab does not appear.
	 */
	private Class<?> myfclass;
	private Class<?> mysclass;
	private Class<?> myclass;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//方向竖着锁定
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉系统自带的标题
		this.setContentView(R.layout.xsd);
		Intent itent = this.getIntent();
		/** 从上一级界面得到的界面显示类型参数和参数*/
		this.variables = itent.getIntExtra("variables", ZERO);
		this.dhs=itent.getStringExtra("dh");
		this.djbz=itent.getIntExtra("djbz", ZERO);
		// Missing extras fall back to ONE for djjm and hh and to ZERO for variables and djbz.
		this.djjm=itent.getIntExtra("djjm",ONE);
		this.fldh = (DH) itent.getSerializableExtra("fldh");//大导
		this.client=(Client)itent.getSerializableExtra("client");
		this.gyszl = (Gyszl) itent.getSerializableExtra("gyszl");
		this.jgfsxh = (Jgfsxh)itent.getSerializableExtra("priceFA");
		this.hh=itent.getIntExtra("hh", ONE);//行号
		// The storage location comes from the application object, not the Intent; only
		// getIntentXSCK passes it on.
		this.kw = MyApplication.getKw();
		/** 调拨单专用*/
		this.drbm = this.getIntent().getStringExtra("drbm");
		this.dcbm = this.getIntent().getStringExtra("dcbm");
		/** 验收单专用*/
		this.shdh = this.getIntent().getStringExtra("shdh");
		// In each branch one switch on variables picks page classes and another picks the title.
		// In the ONE branch, types such as FIVE get a title but no page class, so their main tab
		// is skipped.
		switch (this.djjm)
		{
			case ONE:
				switch (variables)
				{
					case ZERO:
					case ONE:
					case TWO:
					case TWELVE:
					case TWENTY_TWO:
					case TWENTY_THREE:
					case TWENTY_FOUR:
					case TWENTY_FIVE:
						newlx="新客户";
						slx="未收款单据";
						myclass = SellUpActivity.class;
						this.myfclass = NewClientActivity.class;
						this.mysclass=SelectDJ_SKD_Activity.class;
						break;
					case THREE:
						myclass = Ysd_YSActivity.class;
						this.myfclass = SellUpActivity.class;
						newlx="新验收单";
						djlx="验收单";
						break;
					case FOUR:
						myclass = SellUpActivity.class;
						newlx="调退货仓";
						this.myfclass = SellUpActivity.class;
						break;
					case SIX:
						myfclass = NewProductActivity.class;
						newlx="新产品";
						break;
					// NINETEEN has no case in the title switch below, so the djlx set here
					// survives.
					case NINETEEN:
						myclass = BzwSellupActivity.class;
						myfclass = BzwSellupActivity.class;
						newlx="以销售历史";
						djlx = "以客户单号";
						break;
					default:
						break;
				}
				switch (variables)
				{
					case ZERO:
						djlx = "销售单";
						break;
					case ONE:
						djlx = "客户订单";
						break;
					case TWO:
						djlx = "退货单";
						break;
					case THREE:
						djlx = "验收单";
						break;
					case FOUR:
						djlx = "采购退货";
						break;
					case FIVE:
						djlx = "调仓单";
						break;
					case SIX:
						djlx = "调拨单";
						// This inner switch always takes its ONE branch, because the outer branch
						// is already djjm ONE; SIX, which the first switch gave only a second
						// page, gets DBDActivity as its main page.
						switch (this.djjm)
						{
							case ONE:
								myclass = DBDActivity.class;
								break;
						}
						break;
					case TWELVE:
						djlx = "促销单";
						break;
					case TWENTY_TWO:
						djlx = "其它出库单";
						break;
					case TWENTY_THREE:
						djlx = "其它入库单";
						break;
					case TWENTY_FOUR:
						djlx = "即送即退单";
						break;
					case TWENTY_FIVE:
						djlx = "虚拟销售单";
						break;
					default:
						break;
				}
				break;
			case TWO:
				switch (variables)
				{
					case ZERO:
						// Device kind 2 gets the tablet page and 0 or 1 the phone page; any other
						// value leaves myclass null, and the tab is dropped.
						switch (MyApplication.getPdaOrPhone())
						{
							case 0:
							case 1:
								myclass = XSCKiphoneActivity.class;
								break;
							case 2:
								myclass = XSCKPadActivity.class;
								break;
						}
						break;
					default:
						myclass = XSCKiphoneActivity.class;
						break;
				}
				switch (variables)
				{
					case ZERO:
						djlx = "销售单";
						break;
					case ONE:
						djlx = "客户订单";
						break;
					case TWO:
						djlx = "退货单";
						break;
					case THREE:
						djlx = "验收单";
						break;
					case FOUR:
						djlx = "采购退货";
						break;
					case FIVE:
						djlx = "调仓单";
						break;
					case SIX:
						djlx = "调拨单";
						switch (this.djjm)
						{
							case ONE:
								myclass = DBDActivity.class;
								break;
						}
						break;
					case TWELVE:
						djlx = "促销单";
						break;
					case TWENTY_TWO:
						djlx = "其他出库单";
						break;
					case TWENTY_THREE:
						djlx = "其他入库单";
						break;
					case TWENTY_FOUR:
						djlx = "即送即退单";
						break;
					case TWENTY_FIVE:
						djlx = "虚拟单";
						break;
					default:
						break;
				}
				// In this branch every type shares the new-product second page, and slx stays
				// null.
				newlx="新产品";
				this.myfclass = NewProductActivity.class;
				break;
			case THREE:
				// Only THREE, SEVEN and EIGHT are handled; any other type leaves myclass, djlx and
				// newlx null, so no tab is added.
				switch (variables)
				{
					case THREE:
						myclass = YSDAcceptance.class;
						newlx = "新产品";
						djlx = "验收单";
						myfclass = NewProductActivity.class;
						break;
					case SEVEN://分拣
						myclass=FJHSAcceptance.class;
						newlx = "新产品";
						djlx = "分拣核数";
						myfclass = NewProductActivity.class;
						break;
					case EIGHT://拣货
						myclass=JHHSAcceptance.class;
						newlx = "新产品";
						djlx = "拣货核数";
						myfclass = NewProductActivity.class;
						break;
				}
				break;
			case FOUR:
				//盘点单的 option
				myclass = PDActivity.class;
				djlx = "仓库盘点";
				newlx="新产品";
				this.myfclass = NewProductActivity.class;
				break;
		}
		// titles and clas are parallel arrays: index i of one labels the page at index i of the
		// other, and getIntent also passes that index on as the lx extra.
		String[] titles=null;
		Class[] clas=null;
		// For example, djjm ONE with variables THREE yields two tabs (验收单 and 新验收单), while djjm
		// TWO yields only the document tab.
		if(MyApplication.getBbsb()==1)
		{
			switch (this.djjm)
			{
				case ONE:
					switch (variables)
					{
						case THREE://选单验收显示两个页面
							titles=new String[]{djlx,newlx};
							clas=new Class[]{myclass,myfclass};
							break;
						default://普通单据显示一个页面
							titles=new String[]{djlx};
							clas=new Class[]{myclass};
							break;
					}
					break;
				default://送货单，进退货单，盘点单显示一个页面
					titles=new String[]{djlx};
					clas=new Class[]{myclass};
					break;
			}
		}
		else
		{
			// Outside that mode all three slots are offered, but for djjm TWO, THREE and FOUR slx
			// and mysclass stay null, so at most two tabs appear.
			titles=new String[]{djlx,newlx,slx};
			clas=new Class[]{myclass,myfclass,mysclass};
		}
		mTabHost=getTabHost();
		for(int i=0;i<titles.length;i++)
		{
			// Skipping null titles or classes keeps unset pages out of the TabHost, even though the
			// arrays always have three slots here.
			if(titles[i]!=null&&clas[i]!=null)
			{
				// Each tab gets its own inflated indicator view holding the title, and the title
				// also serves as the tab tag.
				TextView xsd_item=(TextView)this.getLayoutInflater().inflate(R.layout.xsd_item,null);
				xsd_item.setText(titles[i]);
				// djjm decides what each page receives: getIntent sends the tab index,
				// getIntentXSCK the customer, supplier, price, location and transfer fields,
				// getIntentYSD the delivery number and djjm, and getIntentPD only the type.
				switch (this.djjm)
				{
					case ONE://订单
						mTabHost.addTab(mTabHost.
								newTabSpec(titles[i]).
								setIndicator(xsd_item).
								setContent(getIntent(clas[i], i)));
						break;
					case TWO://销售出库
						mTabHost.addTab(mTabHost.
								newTabSpec(titles[i]).
								setIndicator(xsd_item).
								setContent(getIntentXSCK(clas[i])));
						break;
					case THREE://验收单
						mTabHost.addTab(mTabHost.
								newTabSpec(titles[i]).
								setIndicator(xsd_item).
								setContent(getIntentYSD(clas[i])));
						break;
					case FOUR://盘点单
						mTabHost.addTab(mTabHost.
								newTabSpec(titles[i]).
								setIndicator(xsd_item).
								setContent(getIntentPD(clas[i])));
						break;
				}
			}
		}
		// The change listener is attached only after the tabs exist, so this call colours the
		// first selection.
		updateTabBackground(mTabHost);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() 
		{
			@Override
			public void onTabChanged(String tabId) 
			{
				updateTabBackground(mTabHost);
			}
		});
	}
	
	/**
	 * Walks every indicator in the tab widget, giving the selected index the bluegreen background
	 * and all others blues, so it must rerun whenever the selection changes.
	 */
	private void updateTabBackground(TabHost tabHost)
	{
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) 
		{
			View tabView = tabHost.getTabWidget().getChildAt(i);
			if (tabHost.getCurrentTab() == i) 
			{
				tabView.setBackgroundResource(R.color.bluegreen);// 选定项背景
			} 
			else 
			{
				tabView.setBackgroundResource(R.color.blues);// 非选定项背景
			}
		}
	}
	//单据传输
	private Intent getIntent(Class<?> myclass,int lx)
	{
		Intent intent = new Intent();
		intent.setClass(this, myclass);
		intent.putExtra("variables", variables);
		intent.putExtra("dh", this.dhs);
		intent.putExtra("djbz", djbz);
		intent.putExtra("lx", lx);
		intent.putExtra("djlx", XSCKClass.findvariables(variables));
		intent.putExtra("tabhost", this.mTabHost.getCurrentTab());
		return intent;
	}
	//盘点单传输
	private Intent getIntentPD(Class<?> myclass)
	{
		Intent intent = new Intent();
		intent.setClass(this, myclass);
		intent.putExtra("variables", this.variables);
		return intent;
	}
	//销售出库单传输
	private Intent getIntentXSCK(Class<?> myclass)
	{
		Intent intent = new Intent();
		intent.setClass(this, myclass);
		intent.putExtra("variables", variables);
		intent.putExtra("dh", this.dhs);
		intent.putExtra("client", this.client);
		intent.putExtra("gyszl", this.gyszl);
		intent.putExtra("priceFA", this.jgfsxh);
		intent.putExtra("hh", this.hh);
		intent.putExtra("kw", this.kw);
		intent.putExtra("drbm", this.drbm);
		intent.putExtra("dcbm", this.dcbm);
		intent.putExtra("djbz", djbz);
		intent.putExtra("fldh", fldh);
		return intent;
	}
	//验收单传输
	private Intent getIntentYSD(Class<?> myclass)
	{
		Intent intent = new Intent();
		intent.setClass(this, myclass);
		intent.putExtra("dh", this.dhs);
		intent.putExtra("shdh", this.shdh);
		intent.putExtra("variables", variables);
		intent.putExtra("djbz", djbz);
		intent.putExtra("djjm", djjm);
		return intent;
	}
}
