/*
 * Builds SQL condition fragments that match a search text against field lists held in
 * MyApplication, one set for products and one for clients. Single quotes in the text are doubled
 * before it goes into a literal.
 */
package com.selnonia.utils;

import android.content.Context;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.LSXSD;

public class CPZLTJ {
	/**
	 * 获取产品查询条件SQL语句
	 */
	public static String getCPzl(String count, Context context) {
		// When LSXSD._isTM is set, a product search is only a substring match on main.qttm.
		return !LSXSD._isTM ? getCPzl(count, context,
				MyApplication.getCptjsz(), MyApplication.getCphbtjsz(),
				MyApplication.getCpqbtjsz()) : "main.qttm like '%" + escapeQuotes(count)
				+ "%'";
	}

	/**
	 * 获取客户查询条件SQL语句
	 */
	public static String getKhzl(String count, Context context) {
		return getCPzl(count, context, MyApplication.getKhtjsz(),
				MyApplication.getKhhbtjsz(), MyApplication.getKhqbtjsz());

	}

	// 转义单引号，防止拼接进SQL字面量时被截断
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private static String getCPzl(String count, Context context,
			String[] tjsz, String[] hbtjsz, String[] qbtjsz) {
		count = escapeQuotes(count);
		StringBuilder sb = new StringBuilder();
		// 开始生成sql;
		// 加入条件：1、tjsz数组里所有字段拼起来的内容
		if (tjsz.length > 0) {
			sb.append('(');
			for (int i = 0; i < tjsz.length; i++) {
				sb.append("rtrim(ltrim(" + tjsz[i] + "))").append("||','||");
			}
			// Removing the trailing two characters leaves ||',' so the joined text ends in a
			// comma; e.g. "red shirt" becomes like '%red%shirt%,%'.
			sb.delete(sb.length() - 2, sb.length());
			sb.append(" like '%" + count.trim().replace(" ", "%")+"%,%')");
		}
		// 加入条件：2、hbtjsz数组里所有字段拼起来的内容

		if (hbtjsz.length > 0) {
			if (tjsz.length != 0) {
				sb.append(" or (','||");
			}else{
				sb.append("','||");
			}
			for (int i = 0; i < hbtjsz.length; i++) {
				sb.append("rtrim(ltrim(" + hbtjsz[i] + "))").append("||','||");
			}
			// Removing all seven characters of ||','|| leaves a leading comma only, so like
			// '%,AB%' matches a field that starts with AB.
			sb.delete(sb.length() - 7, sb.length());
			sb.append(" like '%," + count + "%'");
			if (tjsz.length != 0) {
				sb.append(")");
			}
		}
		// 加入条件：3、qbtjsz数组里所有字段拼起来的内容
		if (qbtjsz.length > 0) {
			// Each later group is OR-ed in parentheses only when an earlier group exists.
			if (tjsz.length != 0 || hbtjsz.length != 0) {
				sb.append(" or (");
			}
			for (int i = 0; i < qbtjsz.length; i++) {
				sb.append("rtrim(ltrim(" + qbtjsz[i] + "))").append("||','||");
			}
			// This keeps the trailing comma, so like '%AB,%' matches a field that ends with AB.
			sb.delete(sb.length() - 2, sb.length());
			sb.append(" like '%" + count + ",%'");
			if (tjsz.length != 0 || hbtjsz.length != 0) {
				sb.append(")");
			}
		}
		return sb.toString();
	}

}
