/*
 * Shifts each byte by a one-byte key built from a uni code and the static jqh, which the
 * constructor sets from StreamTool.getLocalMacAddress. getclose adds the key and getopensj
 * subtracts it, so they reverse each other when both see the same uni and jqh. When getBbsb() is
 * 1, both return the given array unchanged.
 */
package com.selnonia.utils;

import android.content.Context;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.Variables;

public class GetJM implements Variables{

	/**
	 * Static and shared, so each new instance overwrites it; it stays "" if the lookup throws.
	 */
	private static String jqh = "";
	public GetJM(Context context) {
		try{
			jqh = StreamTool.getLocalMacAddress(context);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * @param sjs		明文
	 * @param uni		uni码
	 * @return			密文
	 */
	public byte[] getclose(String sjs,String uni){
		byte[] sj = sjs.getBytes();
		byte[] newsj=new byte[sj.length];
		switch (MyApplication.getBbsb())
		{
			case 1:
				newsj=sj;
				break;
			default:
				byte _int = getInt(uni,jqh);
				for(int i=0;i<sj.length;i++){
					newsj[i]=(byte)(sj[i]+_int);
				}
				break;
		}
		return newsj;
	} 
	
	/**
	 * @param sj		接收二进制密文
	 * @param uni		uni码
	 * @return			解密后的一串字符
	 */
	public byte[] getopensj(byte[] sj,String uni){
		byte[] newsj=new byte[sj.length];
		switch (MyApplication.getBbsb())
		{
			case 1:
				newsj=sj;
				break;
			default:
				byte _int = getInt(uni,jqh);
				for(int i=0;i<sj.length;i++){
					newsj[i]=(byte)(sj[i]-_int);
				}
				break;
		}
		return newsj;
	}
	
	
	/**
	 * Drops one leading "_", uppercases, then sums the bytes of uni and imei with byte wraparound;
	 * an empty uni throws at substring.
	 */
	private byte getInt(String uni,String imei){
		if(uni.substring(0, 1).equals("_")){
			uni=uni.substring(1);
		}
		uni = uni.toUpperCase();
		byte[] ss = uni.getBytes();
		byte sss=0;
		for(int i=0;i<ss.length;i++){
			sss=(byte)(ss[i]+sss);
		}
		byte[] imeis = imei.getBytes();
		for(int i=0;i<imeis.length;i++){
			sss=(byte)(imeis[i]+sss);
		}
		return sss;
	}
}
