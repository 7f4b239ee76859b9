package com.selnonia.service;

/**
 * 标准版的开单按钮预设,由 InsertDJ 写入 kdbutton 表
 */
public class SetFkCXFSService extends SetCXFSService {

	/**
	 * 顺序与 bzbutton 一致: 回收包装物, 获取客户订单, 退货模式, 上传数据, 本单打印, 资料修改, 开单人员, 已选产品,
	 * 历史产品, 合同号, 收款, 费用, 单据备注, 本单折扣, 取消单据, 返回主菜单.
	 * checks 1 = shown. bz 1 = fixed: shown when checks is 1 and cannot be switched off by the user;
	 * with checks 0 it does not apply to that document type and MenuSetUpActivity hides it.
	 * bz 0 = optional, the user can switch it on and off.
	 */
	public SetFkCXFSService() {
		// 销售出库
		xsckchecks = new int[] {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
		xsckbz = new int[] {0,0,0,1,0,0,0,1,0,0,0,0,0,0,1,1};
		// 客户订单
		khddchecks = new int[] {0,0,0,1,1,1,1,1,1,1,1,1,1,1,1,1};
		khddbz = new int[] {1,1,1,1,0,0,0,1,0,0,0,0,0,0,1,1};
		// 销售退货
		xsthchecks = new int[] {0,0,0,1,1,1,1,1,1,1,1,1,1,1,1,1};
		xsthbz = new int[] {1,1,1,1,0,0,0,1,0,0,0,0,0,0,1,1};
		// 验收单
		ysdchecks = new int[] {0,0,0,1,1,1,1,1,0,0,0,0,1,1,1,1};
		ysdbz = new int[] {1,1,1,1,0,0,0,1,1,1,1,1,0,0,1,1};
		// 采购退货
		cgthchecks = new int[] {0,0,0,1,1,1,1,1,0,0,0,0,1,1,1,1};
		cgthbz = new int[] {1,1,1,1,0,0,0,1,1,1,1,1,0,0,1,1};
		// 调仓单
		dcdchecks = new int[] {0,0,0,1,1,1,1,1,0,0,0,0,1,0,1,1};
		dcdbz = new int[] {1,1,1,1,0,0,0,1,1,1,1,1,0,1,1,1};
		// 调拨单
		dbdchecks = new int[] {0,0,0,1,1,1,1,1,0,0,0,0,1,0,1,1};
		dbdbz = new int[] {1,1,1,1,0,0,0,1,1,1,1,1,0,1,1,1};
		// 其他出库单
		qtckchecks = new int[] {0,0,0,1,1,1,1,1,1,0,0,0,1,1,1,1};
		qtckbz = new int[] {1,1,1,1,0,0,0,1,0,1,1,1,0,0,1,1};
		// 其他入库单
		qtrkchecks = new int[] {0,0,0,1,1,1,1,1,0,0,0,0,1,0,1,1};
		qtrkbz = new int[] {1,1,1,1,0,0,0,1,1,1,1,1,0,1,1,1};
		// 虚拟单
		vxschecks = new int[] {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
		vxsbz = new int[] {0,0,0,1,0,0,0,1,0,0,0,0,0,0,1,1};
		// 即送即退单
		jsthchecks = new int[] {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
		jsthbz = new int[] {0,0,0,1,0,0,0,1,0,0,0,0,0,0,1,1};
	}
}
