/*
 * Works out a unit price and unit code for a product from a price-type index, and a daily sales
 * rate from a sales-history record. getprice chooses one of two index tables by
 * MyApplication.getBbsb(). Each table fills a Price that starts at 0.0 with id 0. getxxts combines
 * getTime and getSl.
 */
package com.selnonia.utils;

import android.content.Context;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.AnnalsLocation;
import com.selnonia.model.Price;
import com.selnonia.model.Product;
import com.selnonia.model.XSLS;
import com.selnonia.service.SetXSLSService;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GetPrice implements Variables{

	public static Price getprice(Product product,int items,String cpbh,String khbh,Context context,File dbfile){
		Price price=new Price(0.0, 0);
		SetXSLSService slsService= new SetXSLSService(context, dbfile);
		// A Bbsb value of 1 uses the XHX table and every other value uses the FK table. The two
		// tables map the same index to different fields; for example, index 4 reads qtj2 in one
		// and qtj1 in the other.
		switch (MyApplication.getBbsb()) {
		case 1:
			price=getXHXPrice(product, items, slsService, cpbh, khbh, dbfile, price);
			break;

		default:
			price=getFKPrice(product, items, slsService, cpbh, khbh, dbfile, price);
			break;
		}
		// A zero price always reports unit id 0, whatever the branch set.
		if (price.getPrice()==0.00) {
			price.setPriceid(0);
		}
		return price;
	}

	private static Price getXHXPrice(Product product,int items,
			SetXSLSService slsService,String cpbh,String khbh,
			File dbfile,Price price) {
		// An index with no case leaves the price at 0.0 with id 0. Unit codes go through
		// Integer.parseInt, so a non-numeric unit string throws.
		switch (items) {
		case 0:
		case 5:
			// Indexes 0 and 5 use the customer's recorded last price for the product, and give 0
			// when there is no customer or no record.
			if (khbh!=null) {
				AnnalsLocation annalsLocation=slsService.getAnnalsLocation(cpbh, khbh, dbfile);
				if (annalsLocation!=null) {
					price.setPrice(Double.parseDouble(annalsLocation.getUpprice()));
					price.setPriceid(Integer.parseInt(annalsLocation.getUpdw()));
				}else {
					price.setPrice(0.0);
					price.setPriceid(0);
				}
			}else {
				price.setPrice(0.0);
				price.setPriceid(0);
			}
			break;
		case 1:
			price.setPrice(product.getCksj());
			price.setPriceid(Integer.parseInt(product.getCksjdw()));
			break;
		case 2:
			price.setPrice(product.getYhj());
			price.setPriceid(Integer.parseInt(product.getYhjdw()));
			break;
		case 3:
			price.setPrice(product.getLsj());
			price.setPriceid(Integer.parseInt(product.getLsjdw()));
			break;
		case 4:
			price.setPrice(product.getQtj2());
			price.setPriceid(Integer.parseInt(product.getQtjdw2()));
			break;
		case 6:
			price.setPrice(product.getNdj());
			price.setPriceid(Integer.parseInt(product.getNdjdw()));
			break;
		case 7:
			price.setPrice(product.getQtj3());
			price.setPriceid(Integer.parseInt(product.getQtjdw3()));
			break;
		case 8:
			price.setPrice(product.getQtj1());
			price.setPriceid(Integer.parseInt(product.getQtjdw1()));
			break;
		}
		return price;
	}

	private static Price getFKPrice(Product product,int items,
			SetXSLSService slsService,String cpbh,String khbh,
			File dbfile,Price price) {
		switch (items) {
		case 0:
			// Unlike the XHX table, this one passes khbh on even when it is null.
			AnnalsLocation annalsLocation=slsService.getAnnalsLocation(cpbh, khbh, dbfile);
			if (annalsLocation!=null) {
				price.setPrice(Double.parseDouble(annalsLocation.getUpprice()));
				price.setPriceid(Integer.parseInt(annalsLocation.getUpdw()));
			}else {
				price.setPrice(0.0);
				price.setPriceid(0);
			}
			break;
		case 1:
			price.setPrice(product.getCksj());
			price.setPriceid(Integer.parseInt(product.getCksjdw()));
			break;
		case 2:
			price.setPrice(product.getYhj());
			price.setPriceid(Integer.parseInt(product.getYhjdw()));
			break;
		case 3:
			price.setPrice(product.getLsj());
			price.setPriceid(Integer.parseInt(product.getLsjdw()));
			break;
		case 4:
			price.setPrice(product.getQtj1());
			price.setPriceid(Integer.parseInt(product.getQtjdw1()));
			break;
		case 5:
			price.setPrice(product.getQtj2());
			price.setPriceid(Integer.parseInt(product.getQtjdw2()));
			break;
		case 6:
			price.setPrice(product.getQtj3());
			price.setPriceid(Integer.parseInt(product.getQtjdw3()));
			break;
		case 7:
			price.setPrice(product.getNdj());
			price.setPriceid(Integer.parseInt(product.getNdjdw()));
			break;
		case 8:
			// Indexes 8 and 9 take the whole Price from the service, and a null result becomes a
			// fresh zero price.
			price=slsService.getxsht(cpbh, khbh);
			if (price==null) {
				price=new Price(0.0, 0);
			}
			break;
		case 9:
			price=slsService.getHydj(cpbh, khbh);
			if (price==null) {
				price=new Price(0.0, 0);
			}
			break;
		case 10:
			price.setPrice(product.getCkjj());
			price.setPriceid(Integer.parseInt(product.getCkjjdw()));
			break;
		case 11:
			price.setPrice(product.getQtj4());
			price.setPriceid(Integer.parseInt(product.getQtjdw4()));
			break;
		case 12:
			price.setPrice(product.getQtj5());
			price.setPriceid(Integer.parseInt(product.getQtjdw5()));
			break;
		case 13:
			price.setPrice(product.getQtj6());
			price.setPriceid(Integer.parseInt(product.getQtjdw6()));
			break;
		}
		return price;
	}

	public static Double getxxts(XSLS xsls) {
		int time=0;
		int zsl=0;
		// The highest positive slot from sl4 down to sl1 picks the start date, and the quantity
		// sums that slot and all lower ones. If no slot is positive, the method returns null.
		if (xsls.getSl4()>0) {
			 time=getTime(xsls.getRq4(), xsls.getRq());
			 zsl=getSl(xsls.getSl4(),xsls.getSl3(),xsls.getSl2(),xsls.getSl1());
		}else if (xsls.getSl3()>0) {
			time=getTime(xsls.getRq3(), xsls.getRq());
			zsl=getSl(xsls.getSl3(),xsls.getSl2(),xsls.getSl1());
		}else if (xsls.getSl2()>0) {
			time=getTime(xsls.getRq2(), xsls.getRq());
			zsl=getSl(xsls.getSl2(),xsls.getSl1());
		}else if (xsls.getSl1()>0) {
			time=getTime(xsls.getRq1(), xsls.getRq());
			zsl=getSl(xsls.getSl1());
		}else {
			return null;
		}
		Double mtxl=0.0;
		// Example: sl3=6, sl2=3 and sl1=1, with rq3 four days before rq, give zsl 10 and time 4.
		// Integer division yields 2, returned as 2.0. A same-day gap returns the whole sum.
		if (zsl!=0&&time==0) {
			mtxl=zsl+0.0;
		}else if (zsl!=0) {
			mtxl=zsl/time+0.0;
		}
		return mtxl;
	}
	
	private static int getSl(Double... sl) {
		int zsl=0;
		for (int i = 0; i < sl.length; i++) {
			// The compound assignment narrows each running total to int, so 1.5 plus 1.5 sums to
			// 2, not 3.
			zsl+=sl[i];
		}
		return zsl;
	}
	
	public static int getTime(String oldtime,String newdatetime) {
		int xzda=0;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date xzrq=df.parse(newdatetime);
			Date todaydate=df.parse(oldtime);
			// Counts whole days from oldtime to newdatetime, truncated toward zero. The result is
			// negative when oldtime is later, and 0 if either date fails to parse.
			xzda=(int) ((xzrq.getTime()-todaydate.getTime())/ (60 * 60 * 24 * 1000));
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		return xzda;
	}
}
