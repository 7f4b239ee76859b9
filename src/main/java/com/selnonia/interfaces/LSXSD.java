/*
 * Process-wide static state for sales: product and promotion lists, the map of open sales orders,
 * lock flags, and limits read from settings. The static block runs once, on first use of the
 * class, after the field initializers above it, so F and the defaults are already set when it
 * queries settings.
 */
package com.selnonia.interfaces;

import com.selnonia.model.CXPLY;
import com.selnonia.model.CXZSCP;
import com.selnonia.model.Limitmount;
import com.selnonia.model.OPENXSD;
import com.selnonia.model.Product;
import com.selnonia.model.Sysset;
import com.selnonia.model.XSLS;
import com.selnonia.service.GetSQLdatebase;
import com.selnonia.service.LimitService;
import com.selnonia.service.SyssetService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 销售单--现金销售
 * 
 */
public class LSXSD implements Variables{
	public static List<CXPLY> cxcp = new ArrayList<CXPLY>();
	public static List<CXZSCP> cxzscp = new ArrayList<CXZSCP>();
	public static List<Product> products = new ArrayList<Product>();
	public static XSLS xsls = null;
	/**
	 * Zero-length array: it holds no data, so any use of it is by identity.
	 */
	public static final byte[] _writeLock = new byte[0];
	public static final byte[] sz = new byte[]{109,65};
	public static File F = GetSQLdatebase.getFile();
	public static boolean _isTM = false;// 当前输入框是否是条码
	public static int ZDXZ = 0;//自动行组
	public static int ZDXHCS = 5;//查询导入不足次数
	public static int _DBLock = 0;//销售锁 0=off 1=on
	private static String GPS = null;
	public static String khbh = "";
	public static String xslss = "";
	public static int PBHT=0;//破备货条件继续
	public static Sysset bm = null;//系统设置表 -部门
	private static Limitmount typs = null;
	private static Limitmount qypart = null;
	public static int SCPARTCODE = 0;
	public static int XZPARTCODE = 0; //限制别人商品
	public static char FGF='\t';//分隔符
	public static int ZDSM = 0;		//自动锁面
	public static boolean _isXsls=true;
	public static boolean _isImage=true;
	public static HashMap<String,OPENXSD> openxsds = new HashMap<String,OPENXSD>();//保存打开的销售单用来判断是不是被开此单
	
	public static int ECHOMAX = 1024;
	/**
	 * Computed once when the class loads: 1024 + 10 = 1034. A later change to ECHOMAX does not
	 * update it.
	 */
	public static int SENDECHOMAX = ECHOMAX+10;
	public static double GPSDRIFT = 0.002;//偏移量
	
	static{
		// The stored GPSCX text replaces the 0.002 initializer; "0.002000" is passed to find as
		// its default.
		GPSDRIFT = Double.parseDouble(SyssetService.find("GPSCX", 0, "0.002000", XT).getcValue());
		bm = SyssetService.find("PARTCODE", 0, "", F);
		typs = LimitService.find("TYPS");
		qypart = LimitService.find("QYPART");
		// Trace: QYPART with bit 1 and a PARTCODE value of 5 gives 5. QYPART with bit 1 and no
		// PARTCODE setting gives -1. A missing QYPART, or any other bit, gives 0.
		SCPARTCODE = (int)(qypart == null ? 0 : qypart.getBitvalue() == 1 ? bm== null ?-1:  bm.getnValue() : 0);
		// Non-zero only when SCPARTCODE is non-zero and TYPS exists with bit 0. For example,
		// SCPARTCODE 5 with TYPS bit 0 gives 5, and with TYPS bit 1 gives 0.
		XZPARTCODE = SCPARTCODE == 0 ? 0 :(typs == null ? 0 : typs.getBitvalue() == 0 ? SCPARTCODE : 0);
		ZDSM = (int) SyssetService.find("ZDSM", 0,"", F).getnValue();
	}
	
	public static String getGPS() {
		return GPS;
	}
	
	public static void setGPS(String gPS) {
		GPS = gPS;
	}

}
