/*
 * Search field selectors: customer fields are numbered 1 to 5 and product fields 1 to 8, so the
 * same number names a different field in each group.
 */
package com.selnonia.interfaces;

//1.客户查询显示编号，名称，拼音码，助记码，电话，2.产品编号，条码，名称，规格，产地，颜色
public interface CxfsInterface {
	 public static int KHBH=1;	//1
	 public static int KHMC=2;	//2
	 public static int KHPYM=3; //3
	 public static int KHPHONE=4; //4
	 public static int KHZJM=5; //5
	 public static int CPBH=1;	//1
	 public static int CPTM=2;	//2
	 public static int CPPM=3;	//3
	 public static int CPGG=4;	//4
	 public static int CPYS=5;	//5
	 public static int CPCD=6;	//6
	 public static int PYMTM=7;	//7
	 public static int CPLB=8;	//8
}
