/*
 * Holds app-wide settings and shared objects for the whole process. Most getters load a value
 * lazily from a settings store through SyssetService.find or LimitService.find. They cache it in a
 * field and treat -1 or null as "not loaded yet". Many setters write through with
 * SyssetConn.syssetSave before or after updating that cache. Most caches are static, so static
 * getters can be called from anywhere without an instance, and the setCptjsz/setKhtjsz calls drop
 * cached query settings so the next read reloads them. onCreate registers a crash handler, reads
 * the version name and starts a thread that waits for external storage before optionally starting
 * a service.
 */
package com.selnonia.Application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.selnonia.Activity.CpcxActivity;
import com.selnonia.adapter.XSCKAdapter;
import com.selnonia.adapter.YGSPAdapter;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.CXFS;
import com.selnonia.model.Cgdd;
import com.selnonia.model.DH;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Fy;
import com.selnonia.model.ImageRendering;
import com.selnonia.model.Limitmount;
import com.selnonia.model.Part;
import com.selnonia.model.Product;
import com.selnonia.model.SKFS;
import com.selnonia.model.Sysset;
import com.selnonia.service.LimitService;
import com.selnonia.service.PartService;
import com.selnonia.service.SetCXFSService;
import com.selnonia.service.SetKeySetService;
import com.selnonia.service.SyssetService;
import com.selnonia.service.XTUSERService;
import com.selnonia.utils.GetItem;
import com.selnonia.utils.HadwareControll;

import java.io.File;
import java.net.DatagramSocket;
import java.util.List;
import java.util.Locale;

/**
 * XT is used unqualified by many lookups and is not declared here, so it comes from the Variables
 * interface.
 */
public class MyApplication extends Application  implements Variables{  //全局变量,储存需要在程序中传递的值
	private List<ImageRendering> irs;//图片列表
	public List<SKFS> skfs;//收款方式
	public List<Fy> fys;
	public Cgdd cgdd;
	public View.OnKeyListener keyListener;
	private Sysset xslssysset;//销售系统设置
	/**
	 * Each of these int and double fields starts at -1, which its getter reads as "not loaded". A
	 * stored value of -1 is therefore fetched again on every call.
	 */
	private double fbfy=-1;//银行费用
	private int print=-1;//是否打印
	private int cxkw=-1;//是否批发存在库位操作
	private int photo=-1;//是否拍照
	private int sltosl2=-1;//锁条是否开启
	/**
	 * Unlike its neighbours it has no lazy load and no persistence, and it starts at 0.
	 */
	private int DOWNSTART;
	/*************批号有效日期********************/
	private Limitmount BatchForm;
	/**
	 * These three start at -1 and are filled only by setBatchForm, from the digits of the PHSET
	 * limit.
	 */
	private int BatchForm_Batch=-1;
	private int BatchForm_Colour=-1;
	private int BatchForm_EffectiveDate=-1;
	private int txrq = -1;//显示日期
	/**
	 * Static, so the value cached by getJgfsxh_0to is shared by all callers, whatever hbzh they
	 * pass later.
	 */
	private static int jgfsxh_0to  = -1;//价格方式限号输入0调用手机键盘
	public  int S1 = -1;//复制
	public  int S2 = -1;//全选
	private int UP=-1;//上标
	private int DOWN=-1;//下标
	private int LEFT=-1;//左标
	private int RIGHT=-1;//右标
	private int ONE=-1;//数量
	private int TWO=-1;//数量
	private int THREE=-1;//数量
	private int STAR=-1;//*
	private int POUND=-1;//#
	public int SCAN=-1;
	public  int LSCAN = -1;
	public  int RSCAN = -1;
	//销售出库
	private XSCKAdapter xsckadapter;
	//盘点数据
	private List<Product> products;
	private String dh;//盘点单号
	//员工收货
	private YGSPAdapter ygadapter;
	private DH fldh;
	//是否扫描安装
	public boolean isScanOpen;
	public boolean isStartOpen;
	//蓝牙接收
	public EditText blueScan;
	//硬件控制
	private HadwareControll Controll;
	/**
	 * Cached location of the main settings database, built by getF and used as the store for the
	 * key settings such as STAR and SCAN.
	 */
	private static File f = null;//主表地址

	private static String zt = null, ywy = null,byg=null,sj=null;//状态//业务员//保管员//收件人
	public static String flmc;
	private static Part kw = null;//库位
	public static List<String> deletezl = null;//解除资料
	/**
	 * Computed once, when the class is first loaded.
	 */
	public static String uuid = GetItem.getUni();//存放当前生成uuid
	private static int menu = -1;//MENU下边工具栏
	public static int YSDZH = -1;//警告 销售随笔是否转零售打印1
	public static String versionName=null;
	private static int bbsb = -1;//版本形式
	private static String bbname = "";//版本名称
	private static int PdaOrPhone= -1;//pda/phone
	private static int variables=-1;//量大
	private static FoxkingsetUserpass userpass = null;//登录用户
	public static Limitmount downlowdj;//登录是否下载单价
	private static String[] cptjsz = null, cphbtjsz = null, cpqbtjsz = null, khtjsz = null, khhbtjsz = null, khqbtjsz = null;  //商品模糊词句,产品拼音词句,产品全部词句,模糊词句,拼音词句,全部词句
	public static int phxq = -1;//进货系统内码是否取设置默认0
	private static String cpcxfs = null,khcxfs = null;  //产品查询方式,客户查询方式
	/**
	 * Written only as a side effect of getKhcxfs, so it is meaningful only after the customer
	 * query mode has been read.
	 */
	public static int khcxlxdh = 0;//客户查询联系电话,0不是,1只有联系电话一种查询方式,2多种查询方式中含联系电话

	public static boolean _isRun = true;
	public static boolean _isCreate = true;

	public static int kdgysxs = -1;
	/**
	 * Builds the path from the external storage root plus "/swgl" plus the stored ZTFILE name,
	 * which is expected to begin with "/". For example, a stored "/a.db" gives
	 * <storage>/swgl/a.db, and an empty value falls back to "/swgl.db".
	 */
	public static File getF() {
		if(f==null){
			String pt = SyssetService.find("ZTFILE", 0, "", XT, "data").getcValue();
			if(pt.equals("")){
				pt = "/swgl.db";
			}
			f=new File(Environment.getExternalStorageDirectory().getPath()+"/swgl"+pt);
		}
		return f;
	}
	public void setF(File f) {
		// Saves only the part from the last "/" on, so ".../swgl/shop.db" is stored as "/shop.db".
		// This is the form getF expects, and any directory other than swgl is not kept.
		SyssetConn.syssetSave("ZTFILE",0L, f.getPath().toString().substring(f.getPath().toString().lastIndexOf("/")),this,XT,"data");
		MyApplication.f = f;
	}
 	public static String getZt() {
		if(zt == null){
			zt = SyssetService.find("ZT", 0, "", XT, "data").getcValue();
		}
		return zt;
	}
	public void setZt(String zt) {
		SyssetConn.syssetSave("ZT",0L, zt,this,XT,"data");
		MyApplication.zt = zt;
	}
	/**
	 * The first matching part for the stored PART code is returned without being cached, so every
	 * call queries again until setKw stores one. This needs getUserpass() to return a user,
	 * because getUni is called on it.
	 */
	public static Part getKw() {
		if(kw==null){
			PartService ps =new PartService();
			List<Part> la = ps.findList(getUserpass().getUni(), "lbcode = ?", new String[]{SyssetService.find("PART", 0 ,"", XT, "data").getcValue()});
			if(la != null && la.size() > 0){
				return la.get(0);
			}
		}
		return kw;
	}
	/**
	 * A null part clears only the in-memory cache; the stored PART code is left as it was.
	 */
	public void setKw(Part kw) {
		if(kw != null){
			SyssetConn.syssetSave("PART",0L, kw.getLbcode(),this,XT,"data");
		}
		MyApplication.kw = kw;
	}
	public static int getMENU() {
		if(menu==-1)
			menu = (int) (SyssetService.find("MENU", 1, "", XT, "data").getnValue());
		return menu;
	}
	
	public void setMENU(int mENU) {
		SyssetConn.syssetSave("MENU",mENU, "",this,XT,"data");
		menu = mENU;
	}
	/**
	 * When the stored user has a non-blank userforzl, its uni is overwritten with that value. A
	 * null lookup is cached as null, so the next call tries again.
	 */
	public static FoxkingsetUserpass getUserpass() {
		if(userpass==null){
			FoxkingsetUserpass fku = XTUSERService.finduseruni(SyssetService.find("USERUNI", 0, "", XT, "data").getcValue());
			if(fku != null && !fku.getUserforzl().trim().equals(""))
				fku.setUni(fku.getUserforzl());
			userpass = fku;
		}
		return userpass;
	}
	
	public void setUserpass(FoxkingsetUserpass u) {
		// USER receives the uni while USERUNI receives the olduni, and getUserpass reloads by
		// USERUNI, so a reload finds the user by its olduni.
		SyssetConn.syssetSave("USER", 0L, u.getUni(),this,XT,"data");
		SyssetConn.syssetSave("USERUNI", 0L , u.getOlduni() , this, XT, "data");
		MyApplication.userpass = u;
	}
	
	public static int getPdaOrPhone() {
		if(PdaOrPhone==-1)
			PdaOrPhone = (int) (SyssetService.find("PdaOrPhone", 1, "", XT, "data").getnValue());
		return PdaOrPhone;
	}
	
	public void setPdaOrPhone(int pdaOrPhone) {
		SyssetConn.syssetSave("PdaOrPhone",pdaOrPhone, "",this,XT,"data");
		PdaOrPhone = pdaOrPhone;
	}
	
	/**
	 * When getBbsb() is 1, a missing limit or an nValue of 0 leaves -1 in place, so the next call
	 * looks again; otherwise the first hbzh is cached and every later argument is ignored. In
	 * other modes, a missing limit or empty cValue returns hbzh without caching it. Otherwise
	 * cValue is parsed, for example "3" gives 3 for any hbzh.
	 */
	public static int getJgfsxh_0to(int hbzh) {
		if(jgfsxh_0to == -1){
			Limitmount jgfsxh_0tolimit = LimitService.find("JGFSXH_0TO");
			if(getBbsb() == 1){
				if(jgfsxh_0tolimit == null)
					jgfsxh_0to = -1;
				else if(jgfsxh_0tolimit.getNvalue() == 0)
					jgfsxh_0to = -1;
				else
					jgfsxh_0to = hbzh;
			}else{
				if (jgfsxh_0tolimit == null || jgfsxh_0tolimit.getCvalue().equals("")){
					jgfsxh_0to = -1;
					return hbzh;
				}
				jgfsxh_0to = Integer.parseInt(jgfsxh_0tolimit.getCvalue());
			}
		}
		return jgfsxh_0to;
	}
	
	
	public void setJgfsxh_0to(int jgfsxh) {
		jgfsxh_0to = jgfsxh;
	}
	
	public static int getBbsb() {
		if(bbsb == -1){
			// The default "0" keeps an absent setting parseable; a non-numeric stored value makes
			// parseInt throw NumberFormatException.
			bbsb = Integer.parseInt(SyssetService.find("BBSB", 0 , "0", XT, "data").getcValue());
		}
		return bbsb;
	}
	
	public void setBbsb(int sb) {
		SyssetConn.syssetSave("BBSB",0L, ""+sb,this,XT,"data");
		bbsb = sb;
	}
	
	public String getBbname() {
		// The empty string is the "not loaded" mark here, so an empty stored name is fetched again
		// on each call.
		if("".equals(bbname)){
			bbname = SyssetService.find("BBNAME", 0, "", XT, "data").getcValue();
		}
		return bbname;
	}
	
	public void setBbname(String string) {
		bbname = string;
		SyssetConn.syssetSave("BBNAME",0L, string,this,XT,"data");
		
	}
	public int getPhoto() {
		if(photo == -1){
			// PRINT and PHOTO use the four-argument find without the trailing "data" argument that
			// ZT and MENU pass.
			photo = (int) SyssetService.find("PHOTO", 0L, "", XT).getnValue();
		}
		return photo;
	}
	public void setPhoto(int photo) {
		this.photo = photo;
		SyssetConn.syssetSave("PHOTO",photo, "",this,XT);
	}
	public int getPrint() {
		if(print==-1)
			print = (int) (SyssetService.find("PRINT", 0L, "", XT).getnValue());
		return print;
	}
	public void setPrint(int print) {
		this.print = print;
		SyssetConn.syssetSave("PRINT",print, "",this,XT);
	}
	public int getCxkw() {
		if(cxkw==-1){
			// Read from LSXSD.F rather than XT, and the setter saves to the same store through the
			// application context.
			cxkw = (int) (SyssetService.find("CXKW", 0L, null,LSXSD.F).getnValue());
		}
		return cxkw;
	}
	public void setCxkw(int cxkw) {
		this.cxkw = cxkw;
		SyssetConn.syssetSave("CXKW",cxkw, "",getApplicationContext(),LSXSD.F);
	}

	/** 获得销售时锁条设置,0锁条不开启,1开启*/
	public int getSltosl2() {
		// If the SLTOSL2 limit is missing, the field stays -1 and the lookup is repeated on the
		// next call. Otherwise its bit value, 0 or 1, is cached.
		if(sltosl2 == -1){
			if(LimitService.find("SLTOSL2")!= null)
				sltosl2 = LimitService.find("SLTOSL2").getBitvalue();
		}
		return sltosl2;
	}
	public int getDOWNSTART() {
		return DOWNSTART;
	}
	public void setDOWNSTART(int dOWNSTART) {
		DOWNSTART = dOWNSTART;
	}
	
	/** 获得显示日期, 如果没值时自动去填充值,返回设置值,如果没值或未开启,则为 -2不显示*/
	public int getTxrq() {
		// After the first call the field holds -2 ("hidden") or the limit's nValue. For example, a
		// bit value of 1 with an nValue of 30 caches 30, while a bit value of 0 caches -2.
		if(txrq==-1){
			Limitmount showdqcp = LimitService.find("SHOWDQCP");
			if(showdqcp == null)//如果没值,则设置为不显示
				txrq = -2;
			else{
				if(showdqcp.getBitvalue() == 1)
					txrq = showdqcp.getNvalue();
				else
					txrq = -2;
			}
		}
		return txrq;
	}

	/** 设置显示日期,没值或未开启时为 -2不显示*/
	public void setTxrq(Limitmount txrq) {
		// Updates only the cached value; nothing is saved, so the next process start reads
		// SHOWDQCP again.
		if(txrq == null)//如果没值,则设置为不显示
			this.txrq = -2;
		else{
			if(txrq.getBitvalue() == 1)
				this.txrq =txrq.getNvalue();
			else
				this.txrq = -2;
		}
	}

	public Limitmount getBatchForm() throws Exception {
		if(BatchForm==null){
			// Loading goes through setBatchForm, so a missing or malformed PHSET limit surfaces
			// here as the wrapped Exception.
			setBatchForm(LimitService.find("PHSET"));
		}
		return BatchForm;
	}
	
	public void setBatchForm(Limitmount batchForm) throws Exception {
		try{
			// The first three characters from GetItem.getStringOfInt are read as single-digit
			// flags for batch, colour and effective date; for example '1','0','1' sets them to 1,
			// 0 and 1. A null limit, fewer than three characters or a non-digit throws an
			// Exception, which is rethrown with the batch message. Flags parsed before a failure
			// keep their new values, but BatchForm itself is assigned only after all three
			// succeed.
			char c[] = GetItem.getStringOfInt(batchForm.getLongvalue());
			this.setBatchForm_Batch(Integer.parseInt(String.valueOf(c[0])));
			this.setBatchForm_Colour(Integer.parseInt(String.valueOf(c[1])));
			this.setBatchForm_EffectiveDate(Integer.parseInt(String.valueOf(c[2])));
			BatchForm = batchForm;
		}catch (Exception e) {
			throw new Exception("批号组成部分出错!请检查\t\n"+ e.getMessage());
		}
		
	}

	public int getBatchForm_Batch() {
		return BatchForm_Batch;
	}

	public void setBatchForm_Batch(int batchForm_Batch) {
		BatchForm_Batch = batchForm_Batch;
	}

	public int getBatchForm_Colour() {
		return BatchForm_Colour;
	}

	public void setBatchForm_Colour(int batchForm_Colour) {
		BatchForm_Colour = batchForm_Colour;
	}

	public int getBatchForm_EffectiveDate() {
		return BatchForm_EffectiveDate;
	}

	public void setBatchForm_EffectiveDate(int batchForm_EffectiveDate) {
		BatchForm_EffectiveDate = batchForm_EffectiveDate;
	}
	
	public double getFbfy() {
		if(fbfy == -1){
			// The default "0.0" means an absent setting parses to 0.0, so the -1 check triggers
			// only once.
			fbfy =Double.parseDouble(SyssetService.find("FBFY", 0L, "0.0",LSXSD.F).getcValue());
		}
		return fbfy;
	}
	/**
	 * Empty input, or a lone "." while a decimal is being typed, counts as 0.0. The saved text
	 * is String.valueOf of the double, e.g. "12" is saved as "12.0", which getFbfy parses back.
	 */
	public void setFbfy(String fbfy) {
		if(fbfy.equals("") || fbfy.equals("."))
			this.fbfy = 0.0;
		else
			this.fbfy = Double.parseDouble(fbfy);
		SyssetConn.syssetSave("FBFY", 0L, String.valueOf(this.fbfy),getApplicationContext(),LSXSD.F);
	}

	public Sysset getXslssysset() {
		if(xslssysset ==null){
			// Loaded once; setXslssysset replaces the cached object without saving it.
			xslssysset = SyssetService.find("DOWNXSLS", 0L, "", LSXSD.F);
		}
		return xslssysset;
	}

	public void setXslssysset(Sysset xslssysset) {
		this.xslssysset = xslssysset;
	}

	public List<ImageRendering> getIrs() {
		return irs;
	}

	public void setIrs(List<ImageRendering> irs) {
		this.irs = irs;
	}

	public XSCKAdapter getXsckadapter() {
		return xsckadapter;
	}
	public void setXsckadapter(XSCKAdapter xsckadapter) {
		this.xsckadapter = xsckadapter;
	}
	public List<Product> getProducts() {
		return products;
	}
	public void setProducts(List<Product> products) {
		this.products = products;
	}
	public String getDh() {
		return dh;
	}
	public void setDh(String dh) {
		this.dh = dh;
	}
	public YGSPAdapter getYgadapter() {
		return ygadapter;
	}
	public void setYgadapter(YGSPAdapter ygadapter) {
		this.ygadapter = ygadapter;
	}
	public DH getFldh() {
		return fldh;
	}
	public void setFldh(DH getdh) {
		this.fldh = getdh;
	}

	public static int getKdgysxs() {
		if(kdgysxs == -1){
			// The value comes from the numeric part of the KDGYSNAME setting; setKdgysxs changes
			// only memory.
			kdgysxs = (int) (SyssetService.find("KDGYSNAME", 0L, "", LSXSD.F).getnValue());
		}
		return kdgysxs;
	}

	public static void setKdgysxs(int kdgysxs) {
		MyApplication.kdgysxs = kdgysxs;
	}
	/**
	 * Synchronized on the class, so two threads cannot both run the first lookup. A missing limit
	 * stays null and is looked up again on the next call.
	 */
	public static synchronized Limitmount getDownlowdj() {
		if(downlowdj == null){// 获得是否下载零售单据
			downlowdj = LimitService.find("DOWNLOWDJ");
		}
		return downlowdj;
	}

	// 获得进货系统内码是否取设置默认0
	public static synchronized int getPhxq() {
		if(phxq == -1){
			// A missing PHXQ setting is cached as 0, so it is not looked up again.
			Sysset sy = SyssetService.find("PHXQ",LSXSD.F);
			phxq = (int) (sy == null?0:sy.getnValue());
		}
		return phxq;
	}
	// 设置进货系统内码是否取设置
	public static synchronized void setPhxq(int p) {
		phxq = p;
	}
	// 得到查询方式,0,产品,1是客户
	public static String getCxfs(int i) {
		String cx = "";
		switch (i) {
			case 0://产品
				cx = getCpcxfs();
				break;
			case 1://客户
				cx = getKhcxfs();
				break;
		}
		return cx;
	}

	// 得到产品查询方式
	private static String getCpcxfs() {
		// The label depends on how many product query modes find returns: none gives the fixed
		// "无效查询" text, one gives that mode's own label, and two or more give the generic "产品查询".
		// The result is cached until setCptjsz clears it.
		if(cpcxfs == null){
			List<CXFS> cx = SetCXFSService.getFind(0, 1,XT);
			if(cx.size() == 0){
				cpcxfs = "无效查询";
			}else if(cx.size() == 1){
				//只有一种查询方式时直接显示该方式,有2个以上取默认提示
				cpcxfs = cx.get(0).getValuech();
			}else{
				cpcxfs = "产品查询";
			}
		}
		return cpcxfs;
	}
	// 得到客户查询方式
	private static String getKhcxfs() {
		// Sets khcxlxdh as well: 0 for no modes, 1 when the only mode is 联系电话, and 2 when several
		// modes include it. With several modes and none of them 联系电话, khcxlxdh keeps whatever
		// value it had before.
		if(khcxfs == null){
			List<CXFS> cx = SetCXFSService.getFind(1, 1,XT);
			if(cx.size() == 0){
				khcxfs = "无效查询";
				khcxlxdh = 0;
			}else if(cx.size() == 1){
				khcxfs = cx.get(0).getValuech();
				//如果只选择了联系电话一个查询方式,直接表明光标是在列表0上
				if(cx.get(0).getValuech().equals("联系电话")){
					khcxlxdh = 1;
				}else{
					khcxlxdh = 0;
				}
			}else{
				khcxfs = "客户查询";
				//如果有联系电话选择,则光标在列表1上,
				for (CXFS cf : cx) {
					if(cf.getValuech().equals("联系电话")){
						khcxlxdh = 2;
						break;
					}
				}
			}
		}
		return khcxfs;
	}
	
	// 清空产品查询条件和查询方式,下次读取时重新获取
	public static void setCptjsz() {
		cptjsz = null;
		cphbtjsz = null;
		cpqbtjsz = null;
		cpcxfs = null;
	}
	
	/**
	 * Same as setCptjsz, for the customer lists and the customer query label.
	 */
	public static void setKhtjsz() {
		khtjsz = null;
		khhbtjsz = null;
		khqbtjsz = null;
		khcxfs = null;
	}
	
	/**
	 * An empty array is treated like null, so an empty result is never cached and is fetched again
	 * on each call. The first argument picks the list (0, 1, 2) and the second picks product (0)
	 * or customer (1).
	 */
	public static String[] getCptjsz() {
		if(cptjsz == null || cptjsz.length == 0){
			cptjsz = SetCXFSService.getString(0, 0,XT);//模糊词句
		}
		return cptjsz;
	}
	public static String[] getCphbtjsz() {
		if(cphbtjsz == null || cphbtjsz.length == 0){
			cphbtjsz = SetCXFSService.getString(1, 0,XT);//拼音词句
		}
		return cphbtjsz;
	}
	public static String[] getCpqbtjsz() {
		if(cpqbtjsz == null || cpqbtjsz.length == 0){
			cpqbtjsz = SetCXFSService.getString(2, 0,XT);//全部词句
		}
		return cpqbtjsz;
	}
	
	public static String[] getKhtjsz() {
		if(khtjsz == null || khtjsz.length == 0){
			khtjsz = SetCXFSService.getString(0, 1,XT);//模糊词句
		}
		return khtjsz;
	}
	public static String[] getKhhbtjsz() {
		if(khhbtjsz == null || khhbtjsz.length == 0){
			khhbtjsz = SetCXFSService.getString(1, 1,XT);//拼音词句
		}
		return khhbtjsz;
	}
	public static String[] getKhqbtjsz() {
		if(khqbtjsz == null || khqbtjsz.length == 0){
			khqbtjsz = SetCXFSService.getString(2, 1,XT);//全部词句
		}
		return khqbtjsz;
	}
	public static int getVariables() {
		if(variables==-1)
			variables = (int) (SyssetService.find("VARIABLES", 0, "", XT, "data").getnValue());
		return variables;
	}

	public static int getYSDZH() {
		if(YSDZH==-1){
			// A missing YSDZH setting is cached as 0.
			Sysset sy = SyssetService.find("YSDZH",LSXSD.F);
			YSDZH = (int) (sy == null?0:sy.getnValue());
		}
		return YSDZH;
	}
	public void setYSDZH(int i) {
		SyssetConn.syssetSave("YSDZH",i, "",this,LSXSD.F);
		YSDZH = i;
	}
	
	public void setVariables(int vari) {
		SyssetConn.syssetSave("VARIABLES",vari, "",this,XT,"data");
		variables = vari;
	}

	private static String us = null, jqh = null;// 用户名称//jqh 软硬件绑定
	
	/**
	 * Only held here for other code to share; nothing in this class opens or closes the socket.
	 */
	private static DatagramSocket ds = null;
	public static DatagramSocket getDs() {
		return ds;
	}

	public static void setDs(DatagramSocket ds) {
		MyApplication.ds = ds;
	}


	private static int SEND = -1;
	public static synchronized int getSEND() {
		// Passes -1 as the second argument, and a stored -1 leaves the cache unset, so the setting
		// is read again on each call.
		if(SEND == -1)
			SEND = (int) SyssetService.find("SEND",-1L, "",XT).getnValue();
		return SEND;
	}
	public static synchronized void setSEND(int send) {
		SEND = send;
	}

	public static String getUs() {
		if(us == null)
			us = SyssetService.find("USERNAME",0L, "",XT).getcValue().toUpperCase(Locale.CHINA);
		return us;
	}
	public static String getJqh() {
		if(jqh == null)
			jqh = SyssetService.find("JQH", 0L, "123", XT).getcValue();
		return jqh;
	}
	
	public static void setUs(String u) {
		MyApplication.us = u;
	}
	public static void setJqh(String jqh) {
		MyApplication.jqh = jqh;
	}
	
	public static String getywy() {
		if(ywy == null)
			ywy = SyssetService.find("DYWYNAME",0L, "",LSXSD.F).getcValue();
		return ywy;
	}

	/**
	 * These setters change only the cached name; nothing is saved.
	 */
	public static void setywy(String ywy) {
		MyApplication.ywy = ywy;
	}	

	public static void setsj(String Ssj) {
		MyApplication.sj = Ssj;
	}

	public static void setbyg(String byg) {
		MyApplication.byg = byg;
	}

	public static String getsj() {
		if(sj == null)
			sj = SyssetService.find("DSJNAME",0L, "",LSXSD.F).getcValue();
		return sj;
	}

	public static String getbyg() {
		if(byg == null)
			byg = SyssetService.find("DBYGNAME",0L, "",LSXSD.F).getcValue();
		return byg;
	}
	
	/**
	 * The directional and number key codes have no lazy load or persistence and stay -1 until a
	 * setter is called.
	 */
	public int getUP() {
		return UP;
	}

	public void setUP(int uP) {
		UP = uP;
	}

	public int getDOWN() {
		return DOWN;
	}

	public void setDOWN(int dOWN) {
		DOWN = dOWN;
	}

	public int getLEFT() {
		return LEFT;
	}

	public void setLEFT(int lEFT) {
		LEFT = lEFT;
	}

	public int getRIGHT() {
		return RIGHT;
	}

	public void setRIGHT(int rIGHT) {
		RIGHT = rIGHT;
	}

	public int getONE() {
		return ONE;
	}

	public void setONE(int oNE) {
		ONE = oNE;
	}

	public int getTWO() {
		return TWO;
	}

	public void setTWO(int tWO) {
		TWO = tWO;
	}

	public int getTHREE() {
		return THREE;
	}

	public void setTHREE(int tHREE) {
		THREE = tHREE;
	}
	
	public  int getS1() {
		if(S1==-1){
			// Any exception from the lookup, such as a missing F1 entry, leaves -1 in place, so
			// the lookup is retried on the next call.
			try{
				S1 = SetKeySetService.find("F1").getValue();
			}
			catch (Exception e) {
				S1 = -1;
			}
		}
		return S1;
	}

	public  void setS1(int s1) {
		S1 = s1;
	}

	public  int getS2() {
		if(S2==-1){
			try{
				S2 = SetKeySetService.find("F2").getValue();
			}
			catch (Exception e) {
				S2 = -1;
			}
		}
		return S2;
	}

	public  void setS2(int s2) {
		S2 = s2;
	}

	public int getSTAR() {
		if(STAR==-1)
			STAR = (int) (SyssetService.find("STAR", 0L, "", getF()).getnValue());
		return STAR;
	}
	public void setSTAR(int sTAR) {
		STAR = sTAR;
		SyssetConn.syssetSave("STAR",sTAR, "",null,getF());
	}
	public int getPOUND() {
		if(POUND==-1)
			POUND = (int) (SyssetService.find("POUND", 0L, "", getF()).getnValue());
		return POUND;
	}
	public void setPOUND(int pOUND) {
		POUND = pOUND;
		SyssetConn.syssetSave("POUND",pOUND, "",null,getF());
	}
	public int getSCAN() {
		if(SCAN==-1)
			SCAN = (int) (SyssetService.find("SCAN", 0L, "", getF()).getnValue());

		return SCAN;
	}
	public void setSCAN(int sCAN) {
		SCAN = sCAN;
		SyssetConn.syssetSave("SCAN",sCAN, "",null,getF());
	}
	public int getLSCAN() {
		if(LSCAN==-1)
			LSCAN = (int) (SyssetService.find("LSCAN", 0L, "", getF()).getnValue());
		return LSCAN;
	}
	public void setLSCAN(int lCAN) {
		LSCAN = lCAN;
		SyssetConn.syssetSave("LSCAN",lCAN, "",null,getF());
	}
	public int getRSCAN() {
		if(RSCAN==-1)
			RSCAN = (int) (SyssetService.find("RSCAN", 0L, "", getF()).getnValue());
		return RSCAN;
	}
	public void setRSCAN(int rCAN) {
		RSCAN = rCAN;
		SyssetConn.syssetSave("RSCAN",rCAN, "",null,getF());
	}

	public HadwareControll getControll() {
		return Controll;
	}
	public void setControll(HadwareControll controll) {
		Controll = controll;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		final MyApplication m = this;
		// The crash handler is initialised before the version lookup and the storage thread run.
		CrashHandler crashHandler = CrashHandler.getInstance();    
	      //注册crashHandler    
		crashHandler.init(getApplicationContext());
		
		try {
			PackageManager pm = getApplicationContext().getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getApplicationContext().getPackageName(), 0);
			// If the package lookup fails, versionName stays null.
			versionName = pi.versionName; //得到软件版本号
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// 等待存储卡挂载后,按设置启动服务
		new Thread(new Runnable() {
			boolean b = true;
			@Override
			public void run() {
				while(b){
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
						// The service starts only when the stored JQH is non-empty and SEND equals
						// 1. Both are static getters reached through the instance.
						if(!m.getJqh().equals("") && m.getSEND() == 1)
							CareteSend(m.getApplicationContext());
						b = false;
					}
				}
			}
		}).start();
	}
	
	/**
	 * The action string is paired with setPackage, so only a service inside this app's own package
	 * can receive the intent.
	 */
	public static void CareteSend(Context context) {
    	Intent i = new Intent();
    	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
    	i.setAction("com.selnonia.service.GETNAT");
    	i.setPackage(context.getPackageName());
    	context.startService(i);
    }
	
	/**
	 * A non-static inner class, so each listener holds a reference to the MyApplication that
	 * created it. Each click opens CpcxActivity and passes the listener's bz value as the "bz"
	 * extra.
	 */
	public class TextClickListener implements View.OnClickListener
	{
		private int bz;
		private Context context;
		
		public TextClickListener(int bz,Context context)
		{
			this.bz = bz;
			this.context = context;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(context,CpcxActivity.class);
			intent.putExtra("bz", this.bz);
			context.startActivity(intent);
			
		}
	};
	
	/**
	 * Public and static with no assignment here, so it stays null until other code sets it.
	 */
	public static Activity activity;
}
