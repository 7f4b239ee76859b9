/*
 * Constants shared by implementing classes: status strings, numeric document and menu codes,
 * table-name arrays with their key clauses, and storage paths. All fields are implicitly public,
 * static and final, the File fields and _isSUO included, so _isSUO is always false.
 */
package com.selnonia.interfaces;

import android.os.Environment;

import java.io.File;

public interface Variables {
	String IPADDRESS = "/vedio/";
	/**
	 * These status codes are strings, so compare them with equals, not ==.
	 */
	String WFDJ = "0";//未付单价
	String YFDJ = "1";//已付单价
	String YCWFDJ = "3";//异常未付单价
	String YCYFDJ = "4";//异常已付单价
	String WSKDJ = "-3";//未收款单价
	String LSD = "-1";
	
    public static final int EditMode = 1;
    public static final int NormalMode = 0;
    
    public static final int FK = 0;//付款
	public static int INTENT_SCSJ = 0;//上次上传时间
	public static int INTENT_XZSJ = 1;
	public static int INTENT_JSSJ = 2;
    
	/**
	 * Codes repeat across groups: YSD and ZFFY are both 3, DYCS and CGTH are both 4, and SKZR and
	 * DBD are both 6. A value has a meaning only together with its group.
	 */
	public static final int XHX = 1;//销货等单销货行
	public static final int FYNR = 2;//销货等单费用行
	public static final int YSD = 3;//运输单
	public static final int ZFFY = 3;//支付费用 f2 记账明细
	public static final int DYCS = 4;
	public static final int CGTH = 4;//采货退货
	public static final int XSTH = 2;//销售退货
	public static final int DCD = 5;
	public static final int DBD = 6;
	public static final int FJHS = 7;
	public static final int HTHNR = 8;
	public static final int SKNR = 0;
	public static final int SKZR = 6;
	public static final int ZFNR = 5;
	public static final int BZNR = 1;
	public static final int JL = 3;
	public static final int MRKW = 7;
	public static final int VXS = 25;
	public static final int JSJT = 24;
	
	public static final int TBZL = 27;
	public static final int CXTB = 28;

	public static final int SPCX = 10;//货物查询
	public static final int TXL = 11;//通讯录
	/**
	 * CXCX and XSCKSX share 12, so both cannot be case labels in one switch.
	 */
	public static final int CXCX = 12;//查询查询
	public static final int XSCKSX = 12;
	public static final int MAP = 14;
	public static final int TXCJ = 15;//通讯采集
	public static final int REPORT = 18;//报损
	public static final int SJQC = 17;
	public static final int LLTJ = 16;
	public static final int SZ = 20;
	public static final int ZC = 21;
	public static final int QTCK = 22;
	public static final int QTRK = 23;
	
	public final static int PD = 13;
	public final static int XSCK = 0;	//销售出库
	/**
	 * SQL column constraint fragments; ON UPDATE CASCADE carries a key change in the referenced
	 * table over to rows that point at it.
	 */
	public final static String cpzlForeignKey = "cpbh REFERENCES cpzl(CPBH) ON UPDATE CASCADE";
	public final static String gyszlForeignKey = "KHBH REFERENCES gyszl(khbh) ON UPDATE CASCADE";
	public final static String khzlForeignKey = "KHBH REFERENCES khzl(khbh) ON UPDATE CASCADE";
	/**
	 * xsds, xsdbzs and xsdForeignKey are parallel nine-entry arrays: index i gives a table, its
	 * companion table and its key clause. For example, index 2 gives ysd, ysdbz and a gyszl
	 * reference, while indexes 6 and 7 (dcd, dbd) get a bare KHBH with no reference.
	 */
	public final static String[] xsds = {"xsd","khdd","ysd","cgth","qtck","qtrk","dcd","dbd","vxs"};
	public final static String[] xsdbzs = {"xsdbz","khddbz","ysdbz","cgthbz","qtckbz","qtrkbz","dcdbz","dbdbz","vxsbz"};
	public final static String[] xsdForeignKey = {"KHBH REFERENCES khzl(khbh) ON UPDATE CASCADE","KHBH REFERENCES khzl(khbh) ON UPDATE CASCADE",
		"KHBH REFERENCES gyszl(khbh) ON UPDATE CASCADE","KHBH REFERENCES gyszl(khbh) ON UPDATE CASCADE",
		"KHBH REFERENCES khzl(khbh) ON UPDATE CASCADE","KHBH REFERENCES gyszl(khbh) ON UPDATE CASCADE",
		"KHBH","KHBH","KHBH REFERENCES khzl(khbh) ON UPDATE CASCADE"};
	public final static int XSL = 99;
	public final static int CGL = 100;
	public final static int CKL = 101;
	public final static int SZL = 102;
	
	public static final int YWBB = 0;//业务表备
    public static final int UPDATE = 30;// PDA下载
    public static final int FTP = 29;// FTP下载
	public static final int DYSD = 26;
	public static final int JHHS = 8;

	public static boolean _isSUO = false;

	  public static final int DJCX = 9;	//单据查询
	  public static final int  BZWHS = 19;// 包装物回收

	public static final int GSFK = 2;
	public static final int KHDD = 1;
	public static final int PARTCODE = 0;

	// 数字常量，switch的case标签与单据代码比较时使用
	public static final int ZERO = 0;
	public static final int ONE = 1;
	public static final int TWO = 2;
	public static final int THREE = 3;
	public static final int FOUR = 4;
	public static final int FIVE = 5;
	public static final int SIX = 6;
	public static final int SEVEN = 7;
	public static final int EIGHT = 8;
	/**
	 * The named digits skip 9 to 11 and other values, so only the listed numbers have names.
	 */
	public static final int TWELVE = 12;
	public static final int NINETEEN = 19;
	public static final int TWENTY_TWO = 22;
	public static final int TWENTY_THREE = 23;
	public static final int TWENTY_FOUR = 24;
	public static final int TWENTY_FIVE = 25;

    /**
     * These paths are built once, when Variables is first initialized, from the external storage
     * directory at that moment. A later change of storage is not reflected.
     */
    public File PATH = new File(Environment.getExternalStorageDirectory().getPath()+"/swgl");//主文件
    public File ZIP = new File(Environment.getExternalStorageDirectory().getPath());
    public File C = new File(Environment.getExternalStorageDirectory().getPath()+"/swgl/map.db");
    public File XT = new File(Environment.getExternalStorageDirectory().getPath()+"/swgl/sysset.db");
    public File D = new File(Environment.getExternalStorageDirectory().getPath()+"/swgl/123.txt");
    public File IMAGE = new File(Environment.getExternalStorageDirectory().getPath()+"/swgl/image");//图片文件
    /**
     * XSLS points to the same swgl directory as PATH.
     */
    public File XSLS = new File(Environment.getExternalStorageDirectory().getPath()+"/swgl");//上次销售零售
    /**
     * Crash is a path string for swgl/log, not a File like the others.
     */
    public  String Crash = Environment.getExternalStorageDirectory().getPath()+"/swgl/log";
}
