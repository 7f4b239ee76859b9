/*
 * Does the same job as the handheld variant: it reads "lb_bz" (99, 100, 101, 102) and fills the
 * inherited position, mThumbIds and tThumbIds before super.onCreate. The sets are smaller, with
 * two sales entries, two purchasing entries, one warehouse entry and two settings entries.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.selnonia.Activity.extend.activity.MainLBActivity;

/**
 * 主页列表   纯my 手机
 *
 */
public class MainLB_XHXActivity extends MainLBActivity{

	
	/**
	 *   标志
	 */

	private int bz;
	
	/**
	 * 销售列表图标位置数组
	 */
	private int[] xslposition = { 0, 2 };

	/**
	 * 采购列表图标位置数组
	 */
	private int[] cglposition = { 3, 4 };

	/**
	 * 仓库列表图标位置数组
	 */
	private int[] cklposition = { 13 };

	/**
	 * 设置列表图标位置数组
	 */
	private int[] szlposition = { 16,20 };
	//销售列表图标
	private Integer[] mThumbIdsXSL = {
		     R.drawable.xsck, R.drawable.xsth};
	/**
	 * Index 0 pairs with position 0 and R.drawable.xsck; index 1 pairs with position 2 and
	 * R.drawable.xsth.
	 */
	private String[]  tThumbIdsXSL = { 
			"销售出库","销售退货"};

	//采购列表图标
	private Integer[] mThumbIdsCGL = { R.drawable.ysd, R.drawable.cgth };
    private String[]  tThumbIdsCGL = {"验收单","采购退货"};
    //仓库列表图标
	private Integer[] mThumbIdsCKL = {R.drawable.ckpd};
	/**
	 * A single-entry group: position 13, one drawable and one label.
	 */
	private String[]  tThumbIdsCKL = {"仓库盘点"};
	//设置列表图标
    private Integer[] mThumbIdsSZL = {
			R.drawable.lltj, R.drawable.bbcx };
    private String[]  tThumbIdsSZL = {"流量统计", "设置"};


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		//获得界面类型
		Intent intent = getIntent();
		// A missing extra defaults to 0, so none of the cases match and nothing is assigned here.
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
		// Called last so the base onCreate sees the arrays chosen by the switch.
		super.onCreate(savedInstanceState);
	}
	


}
