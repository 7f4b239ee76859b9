/*
 * Shared integer and string codes, grouped under the inline headings. Every field of an interface
 * is implicitly public, static and final, so these values can never be reassigned, even where
 * final is not written.
 */
package com.selnonia.interfaces;

/**
 * 系统所有TAB值和SOCKET返回值
 */
public interface ContenItems {
	public static int height = 80;
	public static int width= 65;

	// TAB默认路径
	public static String SDJ = "SelectDJ";
	public static String ONEDJ = "OneDJ";

	// SOCKET返回值
	public static int CLIENT_OK = 0x0A;
	/**
	 * Values are not unique. KD_OK and RETURNPRODUCT_OK are both 0x38, and ZYK_OK, SOFTWAREADD_OK
	 * and DIALOG are all 0x10. A receiver cannot tell those apart by value alone, and one switch
	 * can use only one of each group as a case label.
	 */
	public static int LOCATIONHC_OK = 0X14;
	public static int CPDJBZ_OK = 0X3E;
	public static int FZBD = 0x0B;
	public static int SELECTCXD = 0x12;
	public static int SELECTDJ = 0x11;
	public static int LOCATION_OK = 0x0C;
	public static int PRODUCTDETAILTM_0K = 0X0E;
	public static int PASS = 0x36;
	public static int RETURNPRODUCT_OK = 0X38;

	public static int CXFS_OK = 0x3C;
	public static int KD_OK = 0x38;
	public static int QP_OK = 0x39;
	public static int GGYS_OK = 0X29;
	public static int PRODUCTDETAIL_0K = 0X0D;
	public static int ZYK_OK = 0X10;
	public static int UPDATE_OK = 0X0F;
	public static int SWEEP_OK = 0X23;
	public static int SOFTWAREADD_OK = 0X10;
	public static int CPZLIMAGE_OK = 0X0F;

	public static int XSFY_OK = 0X1C;
	public static int WLGSXX_OK = 0X1D;
	public static int XSCKPDA_OK = 0X28;
	public static int XSCKYM = 0x02;
	public static int TXLYM = 0x05;
	public static int SPCXYM = 0x04;
	public static int ADDCXP = 0X19;
	public static int SK_OK = 0X37;
	public static int SKZF_OK = 0X5B;
	public static int XTDJ = 0x00;
	public static int UPDJ = 0x01;
	public static int GGDJ = 0X02;
	public static int DYDJ=0X03;// 底单打印
	/**
	 * GETDATE to GETTIMEDATE are the consecutive selector values 0 to 3.
	 */
	public static int GETDATE = 0;
	public static int GETTIME = 1;
	public static int GETDATETIME = 2;
	public static int GETTIMEDATE = 3;

	public static int ONEDJCP = 0X11;// MAINACTIVITY BACK
	public static int DIALOG = 0X10;// 提示框
	public static int XSCKUPDATE = 0X1E;
	public static int DYBD = 10; // 底单打印
	public static int CXCP = 1;
	public static int FY = 0x0B;// 附加费用
	public static int LSCP = 8; // 历史出价
	public static int DHHCP = 0X22;// 调货核仓

	public static int DKHDD_OK = 0X3D;// 打开客户底单
	public static int CPLB_OK = 0X1A;// 产品类别
	public static int PARTLB_OK = 0X1B;// 往来单位类别
	public static int YSDCLIENT = 0X11;// 销售单
	public static int CXZSCP = 0X2;
	public static int XSHT = 7;// 销售合同
	public static int XSLS = 0X2;// 销售零售
	public static int HB = 0X2;// 回榜
	public static int SK = 0X09;// 收款需要传进的值
	public static int JFDH = 0X09;// 积分兑换
	public static int QB = 0X01;// 签榜
	/**
	 * The decimal-place selectors run SLXSW 0, DJXSW 1, JEXSW 2, HSGXXSW 3. QB shares 0X01 with
	 * DJXSW, so the value alone does not say which meaning applies.
	 */
	public static int DJXSW = 0X01;// 单价小数位
	public static int JEXSW = 0X02;// 金额小数位
	public static int HSGXXSW = 0X03;// 含税更新小数位
	public static int YGCP = 0X07;
	public static int YSDJM=0X07;// 显示订金码
	public static int SLXSW = 0X00;// 数量小数位
	public static int PDJM=0x08;		//盘点结束码
	public static int BZW = 0X12;
	public static int XZSL = 1000;
	public static int DOWNDJ = 0X02;// 下载单据
	public static int PRODUCT = 0X01;//PDA查询产品
	public static int PRICE_OK = 0X0B;//查询历史价格
	public static int GOTO_OK = 0X01;//查询产品信息
	public static int CBDJ=0x04;		//成本单据
	public static int QXDJ=0x04;	//取消确认
	public static int HYDJ=0X06	;		//换货单
	public static int LOCATION_NUMBER= 0X0F;//返回发送条码、颜色、规格、产地、批次
	public static int DOUBLEZH=0x04;		//是否启用自动两面

	/**
	 * CXKW_Y and CXKW_N form a 1/0 flag pair.
	 */
	public static int CXKW_Y = 0x01;// 有成箱控位
	public static int CXKW_N = 0x00;// 无成箱控位
	public static int CXXX = 0x00;// 底单明细等

	public static int DJCXYM = 0x06;

	public static int SCDJ = 0X15;//上传单据
	/**
	 * CXMX_OK through SCHUANDJ are 0x13 to 0x17 (19 to 23), mixing hex and decimal. SCHUANDJ
	 * equals DYWY (23), and SCMAIN equals CKDJ (22).
	 */
	public final static int CXMX_OK=0X13;
	public final static int CXMX_ERROR=0X14	;
	public static final int CXMX_SC = 21;//扫条码查询
	public final static int SCMAIN = 22;//return
	public final static int SCHUANDJ = 23;//穿DJ
	public static int CPHH = 0x1b;// 产品货号
	public static int DYWY = 23;

	public static final String CXDJ = "CxcxDJ";

	public static int CKDJ = 22;
	public static int CXZSFY = 3;
	public static int DJBZ = 5;
	public static int DYHZ = 32;
	public static int GGYS_ZDSM = 90;
	public static int SCSJ_2 = 1;
	public static int TCDJ = 6;
	public static int XTSZ = 4;
	public static int YSDYM = 3;
	
}
