/*
 * Helpers for page counts, random codes, a fixed software list and document numbers. getDH does
 * the main work. It first resets the per-type daily counters in Sysset when the GetTime check on
 * the stored USERDATETIME says so. It then builds a number from the JQH setting, a per-type part
 * from DhService, the current date and that type's counter, and saves the counter advanced by xlh.
 * It repeats until XSDService finds no record with that number, so each attempt uses up one
 * counter value. pcdh builds the same date suffix for a batch number, without a counter.
 */
package com.selnonia.utils;

import android.content.Context;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.DH;
import com.selnonia.model.Software;
import com.selnonia.model.Sysset;
import com.selnonia.service.DhService;
import com.selnonia.service.SyssetService;
import com.selnonia.service.XSDService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class GetItem implements Variables, ContenItems
{
	/**
	 * Ceiling division, returned together with the page size: items 25 with hhxz 10 gives {3, 10};
	 * an hhxz of 0 throws ArithmeticException.
	 */
	public static int[] items(int items, int hhxz)
	{
		return new int[]
		{ items % hhxz == 0 ? items / hhxz : items / hhxz + 1, hhxz };
	}

	/**
	 * Rejects an empty string or one shorter than three characters; a null str fails at
	 * toCharArray because "".equals(null) is false.
	 */
	public static char[] getStringOfInt(String str) throws Exception
	{
		if ("".equals(str))
		{
			throw new Exception("未获取到批号组成部分数据!请检查");
		}
		char[] ch = str.toCharArray();

		if (ch.length < 3)
		{
			throw new Exception("原数据数组小于三位!请检查是否符合规范");
		}

		return str.toCharArray();
	}

	/**
	 * Builds an identifier from an underscore followed by a 9-character code from
	 * StreamTool.MakeValidateCodeT.
	 */
	public static String getUni()
	{
		return "_" + StreamTool.MakeValidateCodeT(9);
	}
	
	public static Software createSoftWare(String uni,String pid,String mk,String djmc){
		Software s=new Software();
		s.setDjmc(djmc);
		s.setMk(mk);
		s.setPid(pid);
		s.setUni(uni);
		return s;
	}
	
	/**
	 * Builds four parent entries with fixed uni values "_00000000N" and pid "ALL", plus eight
	 * children. Each child gets a random uni and uses its parent's uni as pid. For some children,
	 * mk holds a semicolon-separated module list with a letter code for each module.
	 */
	public static List<Software> create(){
		List<Software> softwaress = new ArrayList<Software>();
		String uni="_000000001";
		softwaress.add(createSoftWare(uni, "ALL", "", "VPN注册"));
		softwaress.add(createSoftWare(getUni(), uni, "", "VPN"));
		uni="_000000002";
		softwaress.add(createSoftWare(uni, "ALL", "", "PDA注册"));
		softwaress.add(createSoftWare(getUni(), uni, "", "PDA"));
		uni="_000000003";
		softwaress.add(createSoftWare(uni, "ALL", "", "星辰软件注册"));
		softwaress.add(createSoftWare(getUni(), uni, "进销存[J];财务[C];POS[P];远程传输[Y];条码打印[T];报表[B]", "星辰标准版"));
		softwaress.add(createSoftWare(getUni(), uni, "进销存[J];财务[C];POS[P];远程传输[Y];条码打印[T];报表[B]", "星辰普及版"));
		softwaress.add(createSoftWare(getUni(), uni, "进销存[J];财务[C];POS[P];远程传输[Y];条码打印[T];报表[B]", "星辰POS"));
		softwaress.add(createSoftWare(getUni(), uni, "进销存[J];财务[C];POS[P];远程传输[Y];条码打印[T];报表[B]", "星辰商超版"));
		softwaress.add(createSoftWare(getUni(), uni, "进销存[J];财务[C];POS[P];远程传输[Y];条码打印[T];报表[B]", "星辰完美版"));
		uni="_000000004";
		softwaress.add(createSoftWare(uni, "ALL", "", "云帆软件注册"));
		softwaress.add(createSoftWare(getUni(), uni, "商务管理[J];标准财务[C];云帆商超[P];远程服务[Y];地图应用[T];网上商城[B]", "云帆商务"));
		return softwaress;
	}
	/**
	 * 单号生成
	 * @param i	单据类别
	 * @return
	 */
	public static String getDH(int i, Context context)
	{
		// 根据日期判断是否初始化各个类别的流水号
		boolean b=GetTime.getTime(SyssetService.find("USERDATETIME", 0L, GetTime.getDate(0), LSXSD.F).getcValue(), GetTime.getDate(0), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA), false, 0L);
		// When the check is true, eleven counters are reset to "001" and USERDATETIME is set to
		// today, so numbering restarts from 001.
		if(b){
			SyssetConn.syssetSave("XSCKXLH", 0L, "001", context, LSXSD.F);
			SyssetConn.syssetSave("KHDDXLH", 0L, "001", context, LSXSD.F);
			SyssetConn.syssetSave("XSTHXLH", 0L, "001", context, LSXSD.F);
			SyssetConn.syssetSave("CGTHXLH", 0L, "001", context, LSXSD.F);
			SyssetConn.syssetSave("DBDXLH", 0L, "001", context, LSXSD.F);
			SyssetConn.syssetSave("DCDXLH", 0L, "001", context, LSXSD.F);
			SyssetConn.syssetSave("YSDXLH", 0L, "001", context, LSXSD.F);
			SyssetConn.syssetSave("QTCKXLH", 0L, "001", context, LSXSD.F);
			SyssetConn.syssetSave("QTRKXLH", 0L, "001", context, LSXSD.F);
			SyssetConn.syssetSave("VXSXLH", 0L, "001", context, LSXSD.F);
			SyssetConn.syssetSave("JSJTXLH", 0L, "001", context, LSXSD.F);
			SyssetConn.syssetSave("USERDATETIME", 0L, GetTime.getDate(0), context, LSXSD.F);
		}else{
			// Otherwise today's date is written back only when the stored value already equals it.
			if(SyssetService.find("USERDATETIME", 0L, GetTime.getDate(0), LSXSD.F).getcValue().equals(GetTime.getDate(0))){
				SyssetConn.syssetSave("USERDATETIME", 0L, GetTime.getDate(0), context, LSXSD.F);
			}
		}
		
		// Used only in the loop condition, to test whether a generated number already exists.
		XSDService xsdSer =XSCKClass.getVariables(i, context);

		Calendar calendar = Calendar.getInstance();
		String mYear = String.valueOf(calendar.get(Calendar.YEAR));
		// Calendar months start at zero, hence the +1; month 3 and day 5 become "03" and "05".
		String mMonth = calendar.get(Calendar.MONTH) + 1 < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1)
				: String.valueOf(calendar.get(Calendar.MONTH) + 1);
		String mDay = calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : String
				.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

		StringBuilder sb = null;
		
		// The whole number is rebuilt on every pass, including a fresh counter read, until it is
		// unused.
		do{
			sb = new StringBuilder();
			DH dh=null;
			// Types 0 and 12 share the "XSD" part. Type 24 reads "JSTH" here but uses the counter
			// key JSJTXLH below. Any other type leaves dh null, which adds an empty part.
			switch(i){
				case 0:	dh=DhService.find("XSD", LSXSD.XZPARTCODE);break;
				case 1:dh=DhService.find("KHDD", LSXSD.XZPARTCODE);break;
				case 2:dh=DhService.find("XSTH", LSXSD.XZPARTCODE);break;	//	销售退回
				case 3:dh=DhService.find("YSD", LSXSD.XZPARTCODE);break;	//	预售单
				case 4:dh=DhService.find("CGTH", LSXSD.XZPARTCODE);break;
				case 5:dh=DhService.find("DCD", LSXSD.XZPARTCODE);break;
				case 6:dh=DhService.find("DBD", LSXSD.XZPARTCODE);break;
				case 12:dh=DhService.find("XSD", LSXSD.XZPARTCODE);break;
				case 22:dh=DhService.find("QTCK", LSXSD.XZPARTCODE);break;
				case 23:dh=DhService.find("QTRK", LSXSD.XZPARTCODE);break;
				case 24:dh=DhService.find("JSTH", LSXSD.XZPARTCODE);break;
				case 25:dh=DhService.find("VXS", LSXSD.XZPARTCODE);break;
			}
			
			Sysset sysset = null;
			// For version 1 the layout is JQH + part + MMdd. Otherwise an underscore is prepended
			// and the last two digits of the year come before MMdd. For example, JQH "A1", part
			// "X", month 3 and day 5 give "A1X0305" in version 1.
			switch (MyApplication.getBbsb())
			{
				case 1:
					sb.append(SyssetService.find("JQH", 0L, "", XT).getcValue()).append(dh == null ? "" : dh.getZh()).append(mMonth).append(mDay);
					break;
				default:
					sb.append("_").append(SyssetService.find("JQH", 0L, "", XT).getcValue())
							.append(dh == null ? "" : dh.getZh()).append(mYear.substring(mYear.length() - 2)).append(mMonth).append(mDay);
					break;
			}
			
			// Each listed type appends its stored counter and saves the next one. A missing
			// counter appends "001" and stores "002", and any other type gets a random "_" code in
			// place of a counter.
			switch(i){
				case 0:
				case 12:
					sysset =  SyssetService.find("XSCKXLH",  LSXSD.F);
					if(sysset==null){
						sb.append("001");
						SyssetConn.syssetSave("XSCKXLH", 0L, "002", context, LSXSD.F);
					}else{
						sb.append(sysset.getcValue());
						SyssetConn.syssetSave("XSCKXLH", 0L, xlh(sysset.getcValue()), context, LSXSD.F);
					}
					break;
				case 1:sysset =  SyssetService.find("KHDDXLH",  LSXSD.F);
					if(sysset==null){
						sb.append("001");
						SyssetConn.syssetSave("KHDDXLH", 0L, "002", context, LSXSD.F);
					}else{
						sb.append(sysset.getcValue());
						SyssetConn.syssetSave("KHDDXLH", 0L, xlh(sysset.getcValue()), context, LSXSD.F);
					}
					break;
				case 2: sysset =  SyssetService.find("XSTHXLH",  LSXSD.F);
					if(sysset==null){
						sb.append("001");
						SyssetConn.syssetSave("XSTHXLH", 0L, "002", context, LSXSD.F);
					}else{
						sb.append(sysset.getcValue());
						SyssetConn.syssetSave("XSTHXLH", 0L, xlh(sysset.getcValue()), context, LSXSD.F);
					}
					break;
				case 3: sysset =  SyssetService.find("YSDXLH",  LSXSD.F);
					if(sysset==null){
						sb.append("001");
						SyssetConn.syssetSave("YSDXLH", 0L, "002", context, LSXSD.F);
					}else{
						sb.append(sysset.getcValue());
						SyssetConn.syssetSave("YSDXLH", 0L, xlh(sysset.getcValue()), context, LSXSD.F);
					}
					break;
				case 4: sysset =  SyssetService.find("CGTHXLH",  LSXSD.F);
					if(sysset==null){
						sb.append("001");
						SyssetConn.syssetSave("CGTHXLH", 0L, "002", context, LSXSD.F);
					}else{
						sb.append(sysset.getcValue());
						SyssetConn.syssetSave("CGTHXLH", 0L, xlh(sysset.getcValue()), context, LSXSD.F);
					}
					break;
				case 5: sysset =  SyssetService.find("DCDXLH",  LSXSD.F);
					if(sysset==null){
						sb.append("001");
						SyssetConn.syssetSave("DCDXLH", 0L, "002", context, LSXSD.F);
					}else{
						sb.append(sysset.getcValue());
						SyssetConn.syssetSave("DCDXLH", 0L, xlh(sysset.getcValue()), context, LSXSD.F);
					}
					break;
				case 6: sysset =  SyssetService.find("DBDXLH",  LSXSD.F);
					if(sysset==null){
						sb.append("001");
						SyssetConn.syssetSave("DBDXLH", 0L, "002", context, LSXSD.F);
					}else{
						sb.append(sysset.getcValue());
						SyssetConn.syssetSave("DBDXLH", 0L, xlh(sysset.getcValue()), context, LSXSD.F);
					}
					break;
				case 22: sysset =  SyssetService.find("QTCKXLH",  LSXSD.F);
					if(sysset==null){
						sb.append("001");
						SyssetConn.syssetSave("QTCKXLH", 0L, "002", context, LSXSD.F);
					}else{
						sb.append(sysset.getcValue());
						SyssetConn.syssetSave("QTCKXLH", 0L, xlh(sysset.getcValue()), context, LSXSD.F);
					}
					break;
				case 23: sysset =  SyssetService.find("QTRKXLH",  LSXSD.F);
					if(sysset==null){
						sb.append("001");
						SyssetConn.syssetSave("QTRKXLH", 0L, "002", context, LSXSD.F);
					}else{
						sb.append(sysset.getcValue());
						SyssetConn.syssetSave("QTRKXLH", 0L, xlh(sysset.getcValue()), context, LSXSD.F);
					}
					break;
				case 24: sysset =  SyssetService.find("JSJTXLH",  LSXSD.F);
					if(sysset==null){
						sb.append("001");
						SyssetConn.syssetSave("JSJTXLH", 0L, "002", context, LSXSD.F);
					}else{
						sb.append(sysset.getcValue());
						SyssetConn.syssetSave("JSJTXLH", 0L, xlh(sysset.getcValue()), context, LSXSD.F);
					}
					break;
				case 25: sysset =  SyssetService.find("VXSXLH",  LSXSD.F);
				if(sysset==null){
					sb.append("001");
					SyssetConn.syssetSave("VXSXLH", 0L, "002", context, LSXSD.F);
				}else{
					sb.append(sysset.getcValue());
					SyssetConn.syssetSave("VXSXLH", 0L, xlh(sysset.getcValue()), context, LSXSD.F);
				}
				break;
				default:sb.append("_"+StreamTool.MakeValidateCodeT(9));break;
			}
		}while(xsdSer.findCount(sb.toString())>0);
		return sb.toString();
	}
	
	/**
	 * 批次单号生成
	 * 
	 * @param kw
	 * @return
	 */
	public static String pcdh(String kw)
	{
		// Result is "_" + kw + yyMMdd; a null kw is appended as the text "null".
		Calendar calendar = Calendar.getInstance();
		String mYear = String.valueOf(calendar.get(Calendar.YEAR));
		String mMonth = calendar.get(Calendar.MONTH) + 1 < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1)
				: String.valueOf(calendar.get(Calendar.MONTH) + 1);
		String mDay = calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : String
				.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

		StringBuilder sb = new StringBuilder();
		sb.append("_").append(kw).append(mYear.substring(mYear.length() - 2)).append(mMonth).append(mDay);
		return sb.toString();
	}

	/**
	 * 流水号加一，补足三位
	 * 
	 * @param xlh
	 * @return
	 */
	private static String xlh(String xlh)
	{
		// Text that cannot be parsed counts as 1, so it yields "002".
		int xlhint = 1;

		try
		{
			xlhint = Integer.parseInt(xlh);
		}
		catch (NumberFormatException e)
		{
		}

		// Values below 1000 are incremented, so "009" becomes "010" and "999" becomes "1000".
		// Values of 1000 or more wrap to "001".
		if (xlhint < 1000)
		{
			xlh = String.valueOf(++xlhint);
		}
		else
		{
			xlh = "1";
		}

		while (xlh.length() < 3)
		{
			xlh = "0" + xlh;
		}
		return xlh;
	}

	public static String[] splitString(String src, String splitor)
	{
		// Every character of splitor is a delimiter and empty tokens are skipped, so "a,,b" split
		// on "," gives {"a", "b"}.
		StringTokenizer s = new StringTokenizer(src, splitor);
		String[] strs = new String[s.countTokens()];
		int i = 0;
		while (s.hasMoreTokens())
		{
			strs[i++] = s.nextToken();
		}
		return strs;
	}
}
