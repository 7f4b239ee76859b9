/*
 * Turns named print-template fields into fixed-width text for a printed sales document, measuring
 * width in GBK bytes so each Chinese character takes two columns. Callers first fill the shared
 * state through the setters (document header xsdbt, user, client, payment method, the sknrs
 * payment array, order number dh, subtotal xj, box number, entrance). They then call one of the
 * getString overloads once per template field. Each overload matches the field key and reads the
 * value from that state, from the passed line item and product, or from a "|"-separated entry of
 * res. It hands the value to getCupMake for padding or truncation. Keys with a leading "-" read
 * per-line item data, and keys that match nothing yield "".
 */
package com.selnonia.utils;

import android.content.Context;

import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Product;
import com.selnonia.model.SKFS;
import com.selnonia.model.XSD;
import com.selnonia.service.XSDBZService;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对编码打印的处理方法类
 *
 */
public class Code implements ContenItems,Variables {

	private XSD xsdbt;    //xsdbt类
	private FoxkingsetUserpass userpass;//用户信息
	private Client client; //客户信息
	private SKFS skfs; //收款方式
	private Context context;
	private String sknr;
	private String dh;
	/**
	 * Read by fixed position in getString: 0 credit limit, 1 unpaid order count, 2 prepayment, 3
	 * prior debt, 5 receivable total, 6 amount received, 7 payment discount, 8 change, 9 points
	 * balance; when null, each of these prints as zero.
	 */
	private String[] sknrs;
	private String zfnr;
	/**
	 * Only zrje has an explicit initializer, though all three start at 0.0 as double fields.
	 */
	private double zje,zk,zrje = new Double(0.00);
	private double slzh;
	private double slzh2;
	private double xj;
	/**
	 * Chooses how 单号 is printed: 1 lowercases the order number, and any other value uppercases it
	 * and drops underscores.
	 */
	private int entrance;
	private int zxdxh;
	
	public int getEntrance() {
		return entrance;
	}
	public void setEntrance(int entrance) {
		this.entrance = entrance;
	}
	public XSD getXsdbt() {
		return xsdbt;
	}
	public void setXsdbt(XSD xsdbt) {
		this.xsdbt = xsdbt;
	}
	public double getXj() {
		return xj;
	}
	public void setXj(double xj) {
		this.xj = xj;
	}
	public Client getClient() {
		return client;
	}
	public void setClient(Client client) {
		this.client = client;
	}
	public FoxkingsetUserpass getUserpass() {
		return userpass;
	}
	public void setUserpass(FoxkingsetUserpass userpass) {
		this.userpass = userpass;
	}
	public String getZfnr() {
		return zfnr;
	}
	public void setZfnr(String zfnr) {
		this.zfnr = zfnr;
	}
	public String getSknr() {
		return sknr;
	}
	public void setSknr(String sknr) {
		this.sknr = sknr;
	}
	public SKFS getSkfs() {
		return skfs;
	}
	public void setSkfs(SKFS skfs) {
		this.skfs = skfs;
	}
	public String[] getSknrs() {
		return sknrs;
	}
	public void setSknrs(String[] sknrs) {
		this.sknrs = sknrs;
	}
	public double getSlzh() {
		return slzh;
	}
	public void setSlzh(double slzh) {
		this.slzh = slzh;
	}
	public double getSlzh2() {
		return slzh2;
	}
	public void setSlzh2(double slzh2) {
		this.slzh2 = slzh2;
	}
	public double getZje() {
		return zje;
	}
	public void setZje(double zje) {
		this.zje = zje;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public String getDh() {
		return dh;
	}
	public void setDh(String dh) {
		this.dh = dh;
	}
	public double getZk() {
		return zk;
	}
	public void setZk(double zk) {
		this.zk = zk;
	}
	public double getZrje() {
		return zrje;
	}
	public void setZrje(double zrje) {
		this.zrje = zrje;
	}
	public int getZxdxh() {
		return zxdxh;
	}
	public void setZxdxh(int zxdxh) {
		this.zxdxh = zxdxh;
	}
	
	/**
	 * 对字符串进行固定位数
	 * @param name
	 * @param length
	 * @param qbhb 1-前补 2-后补
	 * @param isJQ true-截取
	 * @return
	 * @throws UnsupportedEncodingException 
	 */
	private String getCupMake(String name,int length,int qbhb,boolean _isJQ) throws UnsupportedEncodingException{
		// A null name yields "", and a length of 0 returns the name unchanged, without trimming.
		String newname = "";
		if(name != null){
			if(length != 0){			
				int aa = 0;
				try {
					// Width is counted in GBK bytes of the trimmed text; if the encoding lookup
					// fails here, aa stays 0 and the name is padded by the full length.
					byte[] bb = name.trim().getBytes("GBK");
					aa = bb.length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}				
				// qbhb 1 pads in front (right-aligns) and 2 pads behind (left-aligns); any other
				// value returns "".
				if(qbhb == 1){
					if(aa < length){						
						// One space per missing byte is added to the untrimmed name: "中文" with
						// length 6 has 4 bytes, so two spaces go in front.
						for (int po = 0; po < length-aa; po++) {
							name = " "+name;
						}
						newname = name;
					}else{
						// Without _isJQ, text at or over the width is returned as is and may
						// overrun the column.
						if(_isJQ){
							byte[] bb = name.trim().getBytes("GBK");
							// Characters are dropped from the end until the GBK bytes fit. A
							// two-byte character can leave one byte spare, which the single space
							// fills: "ab中文" (6 bytes) at length 5 becomes "ab中" (4 bytes), then "
							// ab中".
							while(bb.length > length){
								name = name.trim().substring(0, name.trim().length()-1);
								bb = name.getBytes("GBK");
							}
							newname = new String(bb,"GBK");
							if(bb.length < length){
								newname = " "+newname;
			        		}
						}else{
							newname = name;
						}
					}
				}else if(qbhb == 2){
					if(aa < length){
						for (int po = 0; po < length-aa; po++) {
							name = name+" ";
						}
						newname = name;
					}else{
						// Same truncation as the front-padded branch, but the spare byte is filled
						// with a trailing space.
						if(_isJQ){
							byte[] bb = name.trim().getBytes("GBK");
							while(bb.length > length){
								name = name.trim().substring(0, name.trim().length()-1);
								bb = name.getBytes("GBK");
							}
							newname = new String(bb,"GBK");
							if(bb.length < length){
								newname = newname+" ";
			        		}
						}else{
							newname = name;
						}
					}
				}
				
			}else
				newname = name;
		}
		return newname;
	}
	
	/**
	 * 根据小单小数量返回  ，主单数量
	 * @param sl1 小单小数量
	 * @param sl2 小单大数量
	 * @param d1 小单单位
	 * @param d2 大单单位
	 * @return
	 */
	private String getSL(String sl1,String sl2,String d1,String d2){
		// The large quantity and its unit come first, then the small one; a part equal to "0" is
		// left out, so "3","2","支","件" gives "2件3支" and both zero gives "".
		return (sl2.equals("0")?"":sl2+d2)+(sl1.equals("0")?"":sl1+d1)+"";
	}
	
	/**
	 * 根据小单小数量返回  ，主单数量
	 * @param sl1 小单小数量
	 * @param sl2 小单大数量
	 * @return
	 */
	private String getSL(double sl1,double sl2){
		// Doubles become text with Java's default formatting, so 3.0 and 2.0 give "2.0件3.0支"; an
		// exact zero becomes "0", so that part is dropped.
		return getSL(sl1==0?"0":sl1+"", sl2==0?"0":sl2+"", "支", "件");
	}
	
	/**
	 * 获取本单折扣，如1=>""、0.9=>"9"
	 * @param zk
	 * @return
	 */
	private String getzk(double zk){
		// Turns the discount rate into tenths, truncating: 1.0 gives "", 0.9 gives "9", 0.85 gives
		// "8".
		return zk==1.0?"":(int)(zk*10)+"";
	}
	
	/**
	 * @param 传入要找的字符串
	 * @return 返回截取字符串
	 */
	private String findString(String string) {
		// Non-greedy match of the text between a pair of single quotes.
		String pattern ="\\'(.*?)\\'";
		return findString(string,pattern);
	}
	
	public String findString(String string,String pattern){
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(string);
		String ss = "";
		// Every match overwrites ss, so the last quoted section wins: "'ab' and 'cd'" gives "cd";
		// no match gives "".
		while(m.find()){		
			ss = m.group(1);
		}
		return ss;
	}
	
	/**
	 * 同一串字符串获取存在形式 '????????'？为使用的封装好的方法 根据不同的string关键字获取相应的返回值 例如：- 单品
	 * @param xsd xsd类包含了所需要的基础数据
	 * @param product 产品类
	 * @param string 存在形式
	 * @param length 长度
	 * @return 返回string
	 * @throws UnsupportedEncodingException 
	 */
	public String getString(String string,int length,XSD xsd,Product product,
			String[] res,int position,int page) throws UnsupportedEncodingException{
		String result = "";		 
		// The entry at position is split on "|": ph[0] and ph[1] form the batch text, and ph[2]
		// holds the batch quantity as large count, "p", small count.
		String[] ph = GetItem.splitString(res[position], "|");
		if(string.equals("-批号")){   //判断传入赋值	
			// Right-aligns ph[0], with "+" and ph[1] appended only when ph[1] is not blank.
			result = getCupMake(((ph[0].trim().equals("")?"":ph[0].trim())+
					(ph[1].trim().equals("")?"":"+"+ph[1].trim())),length,1,true);	
		}else if(string.equals("-批号数量")){
			String[] phsl = ph[2].split("p");
			// For "2p3", sl2 is 2 and sl is 3.0; a non-integer large count makes parseInt throw
			// NumberFormatException.
			Integer sl2 = Integer.parseInt(phsl[0]);
			double sl = Double.parseDouble(phsl[1]);
			// Djdw 2 prints only the large count; otherwise everything converts to small units,
			// e.g. "2p3" with Hsgx 12 gives 2*12+3 = 27.
			if(xsd.getDjdw() == 2){
				result = getCupMake(sl2+"",length,1,true);
			}else{
				result = getCupMake(sl2*product.getHsgx()+sl+"",length,1,true);
			}
		}else if(string.equals("-批号标准数量")){
			String[] phsl = ph[2].split("p");
			Integer sl2 = Integer.parseInt(phsl[0]);
			double sl = Double.parseDouble(phsl[1]);
			// Large count with Dw2, then small count with Dw, each omitted when zero,
			// left-aligned.
			result = getCupMake((sl2==0?"":sl2+product.getDw2())+
					(sl==0?"":sl+product.getDw()),length,2,true);
		}else if(string.equals("-单位")){
			result = getCupMake(xsd==null?"":(xsd.getDjdw()<=1?xsd.getProduct().getDw():xsd.getProduct().getDw2()),length,1,true);
		}
		return result;
	}	
	
	/**
	 * 同一串字符串获取存在形式 '????????'？为使用的封装好的方法 根据不同的string关键字获取相应的返回值 例如：部门编号
	 * @param xsd xsd类包含了所需要的基础数据
	 * @param product 产品类
	 * @param string 存在形式
	 * @param length 长度
	 * @return 返回string
	 * @throws UnsupportedEncodingException 
	 */
	public String getString(String string,int length,XSD xsd,Product product,int page) throws UnsupportedEncodingException{
		String result = "";		 
		// Any key containing a quote is a literal: the quoted text is returned without padding.
		if(string.indexOf("'")>=0){  //判断“’”的存在 
			result = findString(string);
		}else if(string.equals("客户编号")){   //判断传入赋值	
			// Client keys dereference client without a null check, so setClient must come before
			// them; the same holds for xsdbt, userpass and dh in their keys.
			result = getCupMake(client.getKhbh(),length,2,true);
		}else if(string.equals("客户名称")){
			result = getCupMake(client.getKhmc().trim(),length,2,true);
		}else if(string.equals("数量总和")){
			// Totals are right-aligned without truncation, so a wide value can overrun its column
			// rather than lose digits.
			result = getCupMake(getSL(xsdbt.getSl(),xsdbt.getSl2()),length,1,false);
		}else if(string.equals("总金额")){
			result = getCupMake(new StringBuilder(String.valueOf(DoubleORString.getDouble(xsdbt.getJe(),context,2))).toString(),length,1,false);
		}else if(string.equals("制单人电话")){
			result = getCupMake(userpass.getUserphone().trim(),length,1,true);
		}else if(string.equals("客户电话")){
			result = getCupMake(client.getLxdh(),length,2,true);
		}else if(string.equals("制单人")){
			result = getCupMake(userpass.getUsername(),length,2,false);
		}else if(string.equals("单号")){
			switch(entrance){
			case 1:
				result = getCupMake(dh.toLowerCase(Locale.ENGLISH),length,2,false);
				break;
			default:
				result = getCupMake(dh.toUpperCase(Locale.ENGLISH).replace("_", ""),length,2,false);
				break;
			}
		}else if(string.equals("本单折扣")){
			// Header discount goes through getzk, so an undiscounted order prints blank.
			result = getCupMake(getzk(xsdbt.getKl()),length,2,false);
		}else if(string.equals("销售折让")){
			result = getCupMake(DoubleORString.getDouble(xsdbt.getZrje()+"",context,2),length,2,false);	
		}else if(string.equals("金额大写")){
			result = getCupMake(DoubleORString.digitUppercase(xsdbt.getJe()),length,2,false);
		}else if(string.equals("小计大写")){
			result = getCupMake(DoubleORString.digitUppercase(xj),length,2,false);
		}else if(string.equals("收款方式")){
			// An empty zfnr prints nothing; otherwise a null skfs prints 现金 and a set one prints
			// its Kmmc.
			result = getCupMake(zfnr.equals("")?"":(skfs==null?"现金":skfs.getKmmc()),length,2,false);
		}else if(string.equals("信用额度")){
			result = getCupMake(DoubleORString.getDouble((sknrs==null?"0.00":sknrs[0]),context,2),length,2,false);
		}else if(string.equals("欠单数")){
			// Count fields (欠单数, 积分余额) use the getDouble overload without context, with 0 as the
			// last argument, while money fields pass 2.
			result = getCupMake(DoubleORString.getDouble((sknrs==null?"0.00":sknrs[1]),0),length,2,false);
		}else if(string.equals("预收货款")){
			result = getCupMake(DoubleORString.getDouble((sknrs==null?"0.00":sknrs[2]),context,2),length,2,false);
		}else if(string.equals("原有欠款")){
			result = getCupMake(DoubleORString.getDouble((sknrs==null?"0.00":sknrs[3]),context,2),length,2,false);
		}else if(string.equals("应收合计")){
			result = getCupMake(DoubleORString.getDouble((sknrs==null?"0.00":sknrs[5]),context,2),length,2,false);
		}else if(string.equals("本次收款")){
			result = getCupMake(DoubleORString.getDouble((sknrs==null?"0.00":sknrs[6]),context,2),length,2,false);
		}else if(string.equals("收款折让")){
			result = getCupMake(DoubleORString.getDouble((sknrs==null?"0.00":sknrs[7]),context,2),length,2,false);
		}else if(string.equals("找回余额")){
			result = getCupMake(DoubleORString.getDouble((sknrs==null?"0.00":sknrs[8]),context,2),length,2,false);
		}else if(string.equals("积分余额")){
			result = getCupMake(DoubleORString.getDouble((sknrs==null?"0.00":sknrs[9]),0),length,2,false);
		}else if(string.equals("折后金额")){
			// Header amount minus header allowance, e.g. 100 - 5 prints 95.
			result = getCupMake(DoubleORString.getDouble((xsdbt.getJe()-xsdbt.getZrje())+"",context,2),length,2,false);
		}else if(string.equals("备注")){
			// The note is looked up through XSDBZService by order number, with 1 as the second
			// argument.
			result = getCupMake(XSDBZService.find(dh,1),length,2,true);
		}else if(string.equals("箱号")){
			result = getCupMake(zxdxh+"",length,2,false);
		}else if(string.equals("日期")){
			result = getCupMake(xsdbt.getRq(),length,2,false);
		}else if(string.equals("订单号")){
			result = getCupMake(dh,length,2,false);
		}else if(string.equals("助记码")){
			result = getCupMake(client.getZjm(),length,2,true);
		}else if(string.equals("联系人")){
			result = getCupMake(client.getLxr(),length,2,true);
		}else if(string.equals("客户地址")){
			result = getCupMake(client.getKhdz(),length,2,true);
		}else if(string.equals("调入库位")){
			// The destination location prints the client's name.
			result = getCupMake(client.getKhmc(),length,2,true);
		}else if(string.equals("调出库位")){
			result = getCupMake(xsdbt.getKwbh().getLbcode(),length,2,true);
		}else if(string.equals("调出库位名称")){
			result = getCupMake(xsdbt.getKwbh().getLbname(),length,2,true);
		}else if(string.equals("-品名")){
			result = getCupMake(xsd==null?"":xsd.getProduct().getPm(),length,2,true);
		}else if(string.equals("-条码")){
			result = getCupMake(xsd==null?"":xsd.getProduct().getTm(),length,2,true);
		}else if(string.equals("-数量")){
			// With no item the column is blank, and with Hsgx 0 only Sl prints. Djdw 0 or 1
			// combines both counts into small units, e.g. Sl 3, Sl2 2, Hsgx 12 gives 27; otherwise
			// only Sl2 prints.
			if(xsd == null){
				result = getCupMake("",length,1,true);
			}else if(product.getHsgx() == 0){
				result = getCupMake(DoubleORString.getDouble(xsd.getSl()+"",context,0),length,1,true);
			}else if(xsd.getDjdw()<=1){
				result = getCupMake(DoubleORString.getDouble((xsd.getSl()+(xsd.getSl2()*xsd.getProduct().getHsgx()))+"",context,0),length,1,true);
			}else{
				result = getCupMake(DoubleORString.getDouble(xsd.getSl2()+"",context,0),length,1,true);
			}
		}else if(string.equals("-标准数量")){
			if(xsd == null){
				result = getCupMake("",length,1,true);
			}else if(product.getHsgx() == 0){
				result = getCupMake(DoubleORString.getDouble(xsd.getSl()+"",context,0)+xsd.getProduct().getDw(),length,1,true);
			}else{
				// Prints Sl2 with Dw2 when non-zero. After it comes Sl1 with Dw1 when Sl1 is
				// non-zero, else Sl with Dw when Sl is non-zero; all zero prints "".
				result = getCupMake((xsd.getSl2()==0?"":DoubleORString.getDouble(xsd.getSl2()+"",context,0)+xsd.getProduct().getDw2())+
						(xsd.getSl1()==0?(xsd.getSl()==0?"":DoubleORString.getDouble(xsd.getSl()+"",context,0)+xsd.getProduct().getDw())
						:DoubleORString.getDouble(xsd.getSl1()+"",context,0)+xsd.getProduct().getDw1()),length,1,true);
			}
		}else if(string.equals("-单价")){
			result = getCupMake(xsd==null?"":DoubleORString.getDouble(xsd.getDj()+"",context,1),length,1,true);
		}else if(string.equals("-金额")){
			// -金额 applies the line discount Kl to Je (100 at 0.9 gives 90), while -金额/折扣 prints Je
			// as stored.
			result = getCupMake(xsd==null?"":DoubleORString.getDouble((xsd.getJe()*xsd.getKl())+"",context,2),length,1,true);
		}else if(string.equals("-金额/折扣")){
			result = getCupMake(xsd==null?"":DoubleORString.getDouble(xsd.getJe()+"",context,2),length,1,true);
		}else if(string.equals("-单位")){
			result = getCupMake(xsd==null?"":(xsd.getDjdw()<=1?xsd.getProduct().getDw():xsd.getProduct().getDw2()),length,1,true);
		}else if(string.equals("-单品总数量")){
			// The == compares the whole sum, so the total in small units is passed with "0" as the
			// large part: Sl2 2, Hsgx 12, Sl 3 gives 27 followed by Dw, and a zero total prints
			// "".
			result = getCupMake(xsd==null?"":getSL((xsd.getSl2()*xsd.getProduct().getHsgx())+xsd.getSl()==0?"0":(xsd.getSl2()*xsd.getProduct().getHsgx())+xsd.getSl()+"","0",xsd.getProduct().getDw(),xsd.getProduct().getDw2()),length,1,true);
		}else if(string.equals("-折扣")){
			result = getCupMake(xsd==null?"":getzk(xsd.getKl()),length,1,true);
		}else if(string.equals("-包装规格")){
			result = getCupMake(xsd==null?"":product.getBzgg(),length,2,true);
		}else if(string.equals("-规格")){
			result = getCupMake(xsd==null?"":product.getGg(),length,2,true);
		}else if(string.equals("-颜色")){
			result = getCupMake(xsd==null?"":product.getYs(),length,2,true);
		}else if(string.equals("-产地")){
			result = getCupMake(xsd==null?"":product.getCd(),length,2,true);
		}else if(string.equals("-序号")){
			result = getCupMake(xsd==null?"":xsd.getHh()+"",length,2,true);
		}else if(string.equals("-备注")){
			result = getCupMake(xsd==null?"":xsd.getPh(),length,2,true);
		}else if(string.equals("-客户品号")){
			result = getCupMake(xsd==null?"":xsd.getCusbh(),length,2,true);
		}else if(string.equals("-客户品名")){
			result = getCupMake(xsd==null?"":xsd.getCuspm(),length,2,true);
		}else if(string.equals("-辅助数量")){
			result = getCupMake(xsd==null?"":xsd.getFzsl(),length,1,true);
		}else if(string.equals("-辅助单位")){
			result = getCupMake(xsd==null?"":product.getFzdw(),length,2,true);
		}else if(string.equals("-净重")){
			// Net weight is Zsl plus Thsl, formatted with 0 as the last argument and
			// right-aligned.
			result = getCupMake(xsd==null?"":DoubleORString.getDouble((xsd.getZsl()+xsd.getThsl())+"",context,0),length,1,true);
		}else if(string.equals("-产品编号")){
			result = getCupMake(xsd==null?"":xsd.getProduct().getCpbh(),length,2,true);
		}else if(string.equals("小计")){
			result = getCupMake(DoubleORString.getDouble(xj+"",context,2),length,1,true);
		}else if(string.equals("页号")){
			// Page numbers are zero-based on input and printed one-based without padding: page 0
			// prints "1".
			result = page+1+"";
		}
		
		return result;
	}
}
