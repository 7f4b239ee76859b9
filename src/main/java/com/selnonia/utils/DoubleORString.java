/*
 * Rounds numbers half up to a given number of decimals through BigDecimal, and spells money
 * amounts in Chinese capital numerals. The Context overloads ignore the context and call the plain
 * versions.
 */
package com.selnonia.utils;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字按小数位四舍五入,返回double或字符串
 * 小数位: 0 数量(取整), 1 单价, 2 金额 (见 ContenItems 的 SLXSW/DJXSW/JEXSW)
 */
public class DoubleORString {

	private static final String[] DIGIT = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };
	private static final String[] UNIT = { "", "拾", "佰", "仟" };
	private static final String[] GROUP = { "", "万", "亿", "万" };

	/**
	 * 四舍五入保留xsw位小数
	 * @param d		数值
	 * @param context	调用的界面,可为null
	 * @param xsw	小数位
	 * @return double
	 */
	public static double getDouble(double d, Context context, int xsw) {
		return getDouble(d, xsw);
	}

	/**
	 * 四舍五入保留xsw位小数,返回字符串(如 "12.50","3")
	 * @param s		数值字符串
	 * @param context	调用的界面,可为null
	 * @param xsw	小数位
	 * @return String
	 */
	public static String getDouble(String s, Context context, int xsw) {
		return getDouble(s, xsw);
	}

	public static double getDouble(double d, int xsw) {
		// NaN/无穷大没有小数位可取,原样返回
		if (Double.isNaN(d) || Double.isInfinite(d)) {
			return d;
		}
		// Building the BigDecimal from the decimal text keeps 2.675 as 2.675, so rounding to 2
		// places gives 2.68 instead of the 2.67 that the binary value would give.
		return new BigDecimal(String.valueOf(d)).setScale(xsw, RoundingMode.HALF_UP).doubleValue();
	}

	public static String getDouble(String s, int xsw) {
		// Throws NumberFormatException for text that is not a number, and a null s throws as well.
		// Example: "12.5" with xsw 2 gives "12.50".
		return new BigDecimal(s.trim()).setScale(xsw, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * 金额转中文大写,如 1234.5 → 壹仟贰佰叁拾肆元伍角
	 * @param n 金额(四舍五入到分)
	 * @return 大写金额
	 */
	public static String digitUppercase(double n) {
		long fen = new BigDecimal(String.valueOf(Math.abs(n))).setScale(2, RoundingMode.HALF_UP)
				.movePointRight(2).longValue();
		// The sign is dropped when the amount rounds to zero cents, so -0.001 gives 零元整.
		String head = n < 0 && fen > 0 ? "负" : "";
		long yuan = fen / 100;
		int jiao = (int) (fen / 10 % 10);
		int f = (int) (fen % 10);

		StringBuilder sb = new StringBuilder();
		// 整数部分,每4位一节(元/万/亿/万亿)
		String s = String.valueOf(yuan);
		boolean zero = false;// 前面有未写出的零
		boolean groupHas = false;// 当前一节有非零数字
		for (int i = 0; i < s.length(); i++) {
			int d = s.charAt(i) - '0';
			int pos = s.length() - 1 - i;
			if (d == 0) {
				zero = true;
			} else {
				// A run of zeros is written as a single 零, and only before a later nonzero digit.
				// For example, 1005.07 gives yuan 1005, jiao 0 and f 7, and yields 壹仟零伍元零柒分.
				if (zero && sb.length() > 0) {
					sb.append(DIGIT[0]);
				}
				zero = false;
				groupHas = true;
				sb.append(DIGIT[d]).append(UNIT[pos % 4]);
			}
			if (pos % 4 == 0) {
				if (groupHas) {
					sb.append(GROUP[pos / 4 % GROUP.length]);
				}
				groupHas = false;
			}
		}
		if (yuan > 0) {
			sb.append("元");
		}
		if (jiao == 0 && f == 0) {
			if (yuan == 0) {
				sb.append("零元");
			}
			sb.append("整");
		} else {
			if (jiao > 0) {
				sb.append(DIGIT[jiao]).append("角");
			} else if (yuan > 0) {
				sb.append(DIGIT[0]);
			}
			if (f > 0) {
				sb.append(DIGIT[f]).append("分");
			}
		}
		return head + sb.toString();
	}
}
