/*
 * Chooses which group of main-list shortcuts the base MainLBActivity shows, based on the integer
 * extra "lb_bz": 99 sales, 100 purchasing, 101 warehouse and 102 settings. For the chosen group it
 * assigns the inherited fields position, mThumbIds and tThumbIds from three parallel arrays, and
 * only then calls super.onCreate.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.selnonia.Activity.extend.activity.MainLBActivity;

/**
 * 主页列表   手持类
 *
 */
public class MainLB_FKActivity extends MainLBActivity{

	/**
	 *   标志
	 */

	private int bz;
	
	/**
	 * 销售列表图标位置数组
	 */
	private int[] xslposition = { 0, 1, 2, 24, 12, 18 };

	/**
	 * 采购列表图标位置数组
	 */
	private int[] cglposition = { 3, 4 };

	/**
	 * 仓库列表图标位置数组
	 */
	private int[] cklposition = { 22, 23, 5, 6, 7, 8, 25, 13, 19 };

	/**
	 * 设置列表图标位置数组
	 */
	private int[] szlposition = { 16, 20 };
	//销售列表图标
	private Integer[] mThumbIdsXSL = {
		    R.drawable.xsl_xsck, R.drawable.xsl_khdd, R.drawable.xsl_xsth,
			R.drawable.xsl_jsjt, R.drawable.xsl_cxcx,R.drawable.xsl_bbcx};
	/**
	 * Labels pair with the drawables above by index, and both match xslposition in length (six
	 * each), so entry i of all three arrays describes the same shortcut.
	 */
	private String[]  tThumbIdsXSL = {
			"销售出库", "客户订单", "销售退货",
			"即送即退","促销查询","报表查询"};

	//采购列表图标
	private Integer[] mThumbIdsCGL = { R.drawable.cgl_ysd,R.drawable.cgl_cgth };
    /**
     * Same index pairing as the sales arrays: two positions, two drawables, two labels.
     */
    private String[]  tThumbIdsCGL = {"验收单","采购退货"};
    //仓库列表图标
	private Integer[] mThumbIdsCKL = {
			R.drawable.ckl_qtck,R.drawable.ckl_qtrk, R.drawable.ckl_dcd, R.drawable.ckl_dbd,
			R.drawable.ckl_fjhs,R.drawable.ckl_jhhs, R.drawable.ckl_xld, R.drawable.ckl_ckpd,
			R.drawable.ckl_bzhs };
	/**
	 * Nine labels for nine drawables and nine positions; keep all three arrays the same length and
	 * order when adding or removing a shortcut.
	 */
	private String[]  tThumbIdsCKL ={"其他出库","其他入库", "调仓单", "调拨单", "分拣核数", "拣货核数", "虚拟单",
			"仓库盘点","包装物回收"};
	//设置列表图标
    private Integer[] mThumbIdsSZL = {
			R.drawable.szl_lltj, R.drawable.szl_sz};
    private String[]  tThumbIdsSZL = {"流量统计","设置"};


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		//获得界面类型
		Intent intent = getIntent();
		// A missing extra yields 0, which reaches the default branch and leaves the inherited
		// fields without any assignment from this class.
		bz = intent.getIntExtra("lb_bz",0);
		switch (bz) {
		case 99:          //销售列表
			position = xslposition;
			mThumbIds = mThumbIdsXSL;
			tThumbIds = tThumbIdsXSL;
			break;
		case 100:         //采购列表
			position = cglposition;
			mThumbIds = mThumbIdsCGL;
			tThumbIds = tThumbIdsCGL;
			break;
		case 101:          //仓库列表
			position = cklposition;
			mThumbIds = mThumbIdsCKL;
			tThumbIds = tThumbIdsCKL;
			break;
		case 102:          //设置列表
			position = szlposition;
			mThumbIds = mThumbIdsSZL;
			tThumbIds = tThumbIdsSZL;
			break;

		default:
			break;
		}
		// The switch runs before super.onCreate so the chosen arrays are already in place when the
		// base class's onCreate executes.
		super.onCreate(savedInstanceState);
	}
	


}
