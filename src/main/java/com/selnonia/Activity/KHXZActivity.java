/*
 * Tab screen that reads a form code ("variables") and a mode ("djjm") from its launching intent,
 * picks up to three activity classes and tab titles through nested switches, then hosts each
 * chosen activity as a tab. When MyApplication.getBbsb() returns 1, mode 1 with form 3 gets two
 * tabs and every other combination gets one; otherwise three title/class pairs are built and null
 * titles are skipped. Tab contents come from getIntent in mode 1 and getIntentPD in mode 4, and no
 * tab is added in other modes. updateTabBackground recolours the tabs after setup and on each tab
 * change.
 */
package com.selnonia.Activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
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

public class KHXZActivity extends TabActivity implements Variables,ContenItems {

	private TabHost mTabHost;
	/**
	 * Activity classes hosted by the first, second and third tab, paired by index with the titles
	 * djlx, newlx and slx.
	 */
	private Class<?> myclass;
	private Class<?> myfclass;
	private Class<?> mysclass;
	private String newlx;
	private int variables;//表单
	private int hh;
	private String dcbm;//调出部门
	private String drbm;//调入部门
	private String djlx;
	private String shdh;
	private String slx;
	private Client client;
	private DH fldh;
	private Jgfsxh jgfsxh;
	private Gyszl gyszl; 
	private Part kw;
	private int djbz;//单据状态
	private int djjm;//单据皆命
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// requestWindowFeature has to come before setContentView on the next line; Android rejects
		// window features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		this.setContentView(R.layout.xsd);
		Intent intent = this.getIntent();
		// Missing extras fall back to form 0 and mode 1.
		variables = intent.getIntExtra("variables",0);//表单
		djjm = intent.getIntExtra("djjm",1);
		// Mode 1 runs two switches on the form code: the first sets the classes and the second and
		// third tab titles, the second sets the first tab title djlx and overrides the first
		// switch's djlx, except for form 19, which it does not list.
		switch(djjm) {
		case 1://进销存 单据皆命
			switch(variables) {
			case 0://销售单
			case 1://客户订单
			case 2://销售退货单
			case 12://促销单
			case 22://其他出库
			case 23://其他入库
			case 24://即出即退单
			case 25://虚拟单
				newlx="新客户";
				slx="未收款单据";
				// Example: mode 1, form 0 gives tabs for SellUpActivity, NewClientActivity and
				// SelectDJ_SKD_Activity; this case group is the only one that sets slx and
				// mysclass.
				myclass = SellUpActivity.class;
				myfclass = NewClientActivity.class;
				mysclass = SelectDJ_SKD_Activity.class;
				break;
			case 3://验收单   进销存专用
				myclass = Ysd_YSActivity.class;
				myfclass = SellUpActivity.class;
				newlx="新验收单";
				djlx="验收单";
				break;
			case 4://采购退货
				myclass = SellUpActivity.class;
				newlx="调退货仓";
				myfclass = SellUpActivity.class;
				break;
			case 6://调拨单 进销存专用
				myfclass = NewProductActivity.class;
				newlx="新产品";
				break;
			case 19://配送单   进销存专用
				myclass = BzwSellupActivity.class;
				myfclass = BzwSellupActivity.class;
				newlx="以销售历史";
				djlx="以客户单号";
				break;
			}
			
			switch(variables) {
			case 0://销售单
				djlx="销售单";
				break;
			case 1://客户订单
				djlx="客户订单";
				break;
			case 2://销售退货单
				djlx="退货单";
				break;
			case 3://验收单   进销存专用
				djlx="验收单";break;
			case 4://采购退货
				djlx="采购退货";
				break;

			case 5://调仓单
				djlx="调仓单";
				break;
			case 6://调拨单 进销存专用
				djlx="调拨单";
				// Inside mode 1 this inner switch always matches, so form 6 always hosts
				// DBDActivity as its first tab.
				switch(djjm) {
				case 1:
					myclass = DBDActivity.class;
					break;
				}
				break;
			case 12://促销单
				djlx="促销单";
				break;
			case 22://其他出库
				djlx="其它出库单";
				break;
			case 23://其他入库
				djlx="其它入库单";
				break;
			case 24://即出即退单
				djlx="即送即退单";
				break;
			case 25://虚拟单
				djlx="虚拟销售单";
				break;
			}
			break;
		// Mode 3 handles only forms 3, 7 and 8, each pairing its own screen with
		// NewProductActivity.
		case 3://手机进销存
			switch(variables){
			case 3://验收单   进销存专用
				myclass = YSDAcceptance.class;
				newlx="新产品";
				djlx="验收单";
				myfclass = NewProductActivity.class;
				break;
			case 7://分拣核数 
				myclass = FJHSAcceptance.class;
				newlx="新产品";
				djlx="分拣核数";
				myfclass = NewProductActivity.class;
				break;
			case 8://拣货核数 
				myclass = JHHSAcceptance.class;
				newlx="新产品";
				djlx="拣货核数";
				myfclass = NewProductActivity.class;
				break;
				
			}
			break;
		case 2://mbis和手持的 单据皆命
			switch(variables) {
			case 0://销售单
				// Device type 0 or 1 selects the phone layout and 2 the pad layout; any other
				// value leaves myclass null.
				switch(MyApplication.getPdaOrPhone()) {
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
			
			switch(variables) {
			case 0://销售单
				djlx="销售单";
				break;
			case 1://客户订单
				djlx="客户订单";
				break;
			case 2://销售退货单
				djlx="退货单";
				break;
			case 3://验收单   进销存专用
				djlx="验收单";break;
			case 4://采购退货
				djlx="采购退货";
				break;
			case 5://调仓单
				djlx="调仓单";
				break;
			case 6://调拨单 进销存专用
				djlx="调拨单";
				switch(djjm) {
				case 1:
					myclass = DBDActivity.class;
					break;
				}
				break;
			case 12://促销单
				djlx="促销单";
				break;
			case 22://其他出库
				djlx="其他出库单";
				break;
			case 23://其他入库
				djlx="其他入库单";
				break;
			case 24://即出即退单
				djlx="即送即退单";
				break;
			case 25://虚拟单
				djlx="虚拟单";
				break;
			}
			newlx="新产品";
			myfclass = NewProductActivity.class;
			
			break;
		// Mode 4 ignores the form code when choosing classes and always hosts PDActivity.
		case 4://盘点
			myclass = PDActivity.class;
			djlx="仓库盘点";
			newlx="新产品";
			myfclass = NewProductActivity.class;
			break;
		}
		String[] tabTitle = null;
		Class<?>[] tabclass = null;
		// With Bbsb set to 1, only mode 1 with form 3 shows the second tab; every other case shows
		// just the first.
		if(MyApplication.getBbsb()==1) {
			switch(djjm) {
			case 1:
				switch(variables) {
				case 3:
					tabTitle = new String[]{djlx,newlx};
					tabclass = new Class<?>[]{myclass,myfclass};
					break;
				default:
					tabTitle = new String[]{djlx};
					tabclass = new Class<?>[]{myclass};
					break;
				}
				break;
				default:
					tabTitle = new String[]{djlx};
					tabclass = new Class<?>[]{myclass};
			}
		}else {
			// All three pairs are built and a title left null by the switches is skipped in the
			// loop, so mode 3, which never sets slx, gets two tabs.
			tabTitle = new String[]{djlx,newlx,slx};
			tabclass = new Class<?>[]{myclass,myfclass,mysclass};
		}

		mTabHost = this.getTabHost();
		for(int i=0;i<tabTitle.length;i++) {
			if(tabTitle[i]!= null) {
				
				TextView view = (TextView)getLayoutInflater().inflate(R.layout.xsd_item, null);  
				view.setText(tabTitle[i]);  
				
				switch(djjm){
				case 1://进销存 单据皆命
					// The tab index i is passed as lx so the hosted activity can tell which tab it
					// sits in; the title doubles as the tab tag.
					mTabHost.addTab(mTabHost.newTabSpec(tabTitle[i]).setIndicator(view).setContent(this.getIntent(tabclass[i],i)));
					break;
				
				case 4:
					mTabHost.addTab(mTabHost.newTabSpec(tabTitle[i]).setIndicator(view).setContent(this.getIntentPD(tabclass[i])));
					break;
				}
			}
		}

	    // TabHost does not recolour the indicators itself, so the colours are applied once here
	    // and again on each tab change.
	    updateTabBackground(mTabHost);
	    mTabHost.setOnTabChangedListener(new OnTabChangeListener() {// 选择监听
	        @Override
	        public void onTabChanged(String tabId) {
	            updateTabBackground(mTabHost);
	        }
	    });
	}


    /**
     * Colours every indicator: the current tab gets bluegreen and all others blues, so exactly one
     * tab looks selected.
     */
    private void updateTabBackground(TabHost tabHost) {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            // 这里获得的tabview是布局文件每个选项卡的线性布局
            View tabView = tabHost.getTabWidget().getChildAt(i);

            if (tabHost.getCurrentTab() == i) {// 选中
                tabView.setBackgroundResource(R.color.bluegreen);
            } else {// 不选中
                tabView.setBackgroundResource(R.color.blues);
            }
        }
    }
	private Intent getIntent(Class<?> mclass,int lx) {
		Intent in = new Intent();
		in.setClass(this, mclass);
		in.putExtra("variables", variables);//表单
		in.putExtra("djbz", djbz);
		in.putExtra("lx", lx);//添加产品 用
		// Passes the value XSCKClass.findvariables derives from the form code under "djlx", not
		// the tab title held in the field of the same name.
		in.putExtra("djlx", XSCKClass.findvariables(variables));//添加产品 用
		return in;
	}
	
	

	private Intent getIntentPD(Class<?> mclass) {
		Intent in = new Intent();
		in.setClass(this, mclass);
		in.putExtra("variables", variables);//表单
		return in;
	}
}
