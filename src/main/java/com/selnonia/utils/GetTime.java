/*
 * Formats the current time as text and does day arithmetic and ordering checks on date strings,
 * all through SimpleDateFormat and Calendar in the default time zone. getDate builds text from the
 * clock, and getNextDate falls back to it when no input date is given. The getTime overloads parse
 * both sides and reduce the check to the sign of a millisecond difference. On a parse failure,
 * getNextDate and the getTime overloads print the stack trace and return an empty string or false,
 * while getTimeFormat, getndaydatetiem and datestringislong pass the ParseException to the caller.
 */
package com.selnonia.utils;

import com.selnonia.interfaces.ContenItems;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 得到系统当前时间
 * 
 */
public class GetTime implements ContenItems {
	public static String getDate(int date_bz) {
		String date = "";
		/** 获取系统当前时间 **/
		Calendar calendar = Calendar.getInstance();
		String mYear = calendar.get(Calendar.YEAR) + "";
		String mMonth = "";
		// Calendar.MONTH counts from 0, so one is added before padding; only month and day get a
		// leading zero.
		if ((calendar.get(Calendar.MONTH) + 1) < 10) {
			mMonth = "0" + (calendar.get(Calendar.MONTH) + 1);
		} else {
			mMonth = (calendar.get(Calendar.MONTH) + 1) + "";
		}
		String mDay = "";
		if ((calendar.get(Calendar.DATE)) < 10) {
			mDay = "0" + (calendar.get(Calendar.DATE));
		} else {
			mDay = (calendar.get(Calendar.DATE)) + "";
		}
		// Hour, minute and second are not padded, so 9:05 in mode 1 comes out as 9:5.
		String mHour = calendar.get(Calendar.HOUR_OF_DAY) + "";
		String mMinute = calendar.get(Calendar.MINUTE) + "";
		String mSecond = calendar.get(Calendar.SECOND) + "";
		// date_bz picks the layout: 0 is date only, 1 is hour:minute, 2 is date then time, and 3
		// is time then date, with two spaces between the halves; any other value returns the empty
		// string.
		if (date_bz == 0) {
			date = mYear + "-" + mMonth + "-" + mDay;
		} else if (date_bz == 1) {
			date = mHour + ":" + mMinute;
		} else if (date_bz == 2) {
			date = mYear + "-" + mMonth + "-" + mDay + "  " + mHour + ":"
					+ mMinute + ":" + mSecond;
		} else if (date_bz == 3) {
			date = mHour + ":" + mMinute + ":" + mSecond + "  " + mYear + "-"
					+ mMonth + "-" + mDay;
		}
		return date;
	}

	/***
	 * 获取date日期的下date天日期
	 * 
	 * @param datestr
	 *            传入的日期
	 * @param date
	 *            天数
	 * @return 返回的日期
	 */
	public static String getNextDate(String datestr, int date) {
		// A null or empty input is replaced by the current time from getDate(2).
		if (datestr == null) {
			datestr = getDate(2);
		} else if (datestr.equals("")) {
			datestr = getDate(2);
		}
		String jg = "";
		try {
			if (!datestr.equals("")) {
				SimpleDateFormat datefmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date edt = datefmt.parse(datestr);
				Calendar now = Calendar.getInstance();
				now.setTime(edt);
				// Adding to DAY_OF_YEAR rolls across month and year ends, and a negative count
				// moves backwards.
				now.add(Calendar.DAY_OF_YEAR, date);
				jg = datefmt.format(now.getTime());
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return jg;
	}

	/***
	 * 获取date日期的下一天日期
	 * 
	 * @param datestr
	 * @return
	 */
	public static String getNextDate(String datestr) {
		return getNextDate(datestr, 1);
	}

	/***
	 * 判断格式化后两个日期的大小
	 * 
	 * @param oldtime
	 *            传入的日期
	 * @param newdatetime
	 *            对比的日期,是否大于等于传入的日期
	 * @return
	 */
	public static boolean getTime(String oldtime, String newdatetime) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return GetTime.getTime(oldtime, newdatetime, df, true, 0);
	}

	/**
	 * 格式化时间
	 * 
	 * @param format
	 * @param content
	 * @return
	 * @throws ParseException
	 */
	public static String getTimeFormat(String format, String content)
			throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat(format);
		Date da = df.parse(content);
		// Reformatting with the same pattern normalises the text, so a month given as 3 under MM
		// comes back as 03.
		content = df.format(da);
		return content;
	}

	/***
	 * 判断格式化后两个日期的大小
	 * 
	 * @param oldtime
	 *            传入的日期
	 * @param newdatetime
	 *            对比的日期,是否大于等于传入的日期加ycsj毫秒
	 * @param ycsj
	 *            延迟的毫秒数
	 * @return
	 */
	public static boolean getTime(String oldtime, String newdatetime, long ycsj) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return GetTime.getTime(oldtime, newdatetime, df, true, ycsj);
	}

	/***
	 * 判断格式化后两个日期的大小
	 * 
	 * @param date
	 *            传入的日期
	 * @param time
	 *            对比的日期,是否大于等于传入的日期
	 * @return
	 */
	public static boolean getTime(Date date, String time) {
		return getTime(date, time, "yyyy-MM-dd HH:mm:ss");
	}

	/***
	 * 判断格式化后两个日期的大小
	 * 
	 * @param date
	 *            传入的日期
	 * @param time
	 *            对比的日期,是否大于等于传入的日期
	 * @param format
	 *            格式
	 * @return
	 */
	public static boolean getTime(Date date, String time, String format) {
		SimpleDateFormat df = new SimpleDateFormat(format);
		Date now = null;
		try {
			now = df.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		// The result is true when the parsed time is at or after date, compared in milliseconds.
		Double days = Double.valueOf(now.getTime() - date.getTime());
		if (days >= 0) {
			return true;
		}
		return false;
	}

	/***
	 * 判断格式化后两个日期的大小
	 * 
	 * @param oldtime
	 *            传入的日期
	 * @param newdatetime
	 *            对比的日期
	 * @param df
	 *            判断的类型
	 * @param _isDouble
	 *            true newdatetime>=oldtime false newdatetime>oldtime
	 * @return true newdatetime>=oldtime false newdatetime>oldtime
	 */
	public static boolean getTime(String oldtime, String newdatetime,
			SimpleDateFormat df, boolean _isDouble, long ycsj) {
		Date now = null;
		Date old = null;
		try {
			now = df.parse(newdatetime);
			old = df.parse(oldtime);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		// Dividing by the milliseconds in a day does not change the sign, and the sign alone
		// decides the result. With oldtime 10:00:00, newdatetime 10:00:30 and ycsj 60000, the
		// difference is -30000, so both modes return false.
		Double days = new Double(now.getTime() - (old.getTime() + ycsj))
				/ (1000 * 60 * 60 * 24);
		if (_isDouble) {
			if (days >= 0) {
				return true;
			}
		} else {
			if (days > 0) {
				return true;
			}
		}
		return false;
	}

	/***
	 * 计算本地时间 几天后是几号
	 * 
	 * @param time
	 *            传入时间
	 * @param days
	 *            多少天后
	 * @param simple
	 *            格式
	 * @return
	 * @throws ParseException
	 */
	public static String getndaydatetiem(String time, int days, String simple)
			throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(simple);
		Date date = sdf.parse(time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Adding to Calendar.DATE carries into month and year, and the result is written back in
		// the same pattern.
		cal.add(Calendar.DATE, days);
		return new SimpleDateFormat(simple).format(cal.getTime());
	}

	/***
	 * 按simpleFormat格式的时间转换为毫秒数
	 * 
	 * @param dt
	 * @return
	 * @throws ParseException
	 */
	public static long datestringislong(String dt, String simpleFormat)
			throws ParseException {
		long timeStart;
		SimpleDateFormat sdf = new SimpleDateFormat(simpleFormat);
		// An empty string maps to the instant of the fixed fallback literal; a pattern other than
		// the two literal layouts may fail to parse it and throw.
		if (dt.equals("")) {
			if (simpleFormat.equals("yyyy-MM-dd HH:mm:ss")) {
				timeStart = sdf.parse("1900-01-01 00:00:00").getTime();
			} else {
				timeStart = sdf.parse("1900-01-01").getTime();
			}
		} else {
			timeStart = sdf.parse(dt).getTime();
		}
		return timeStart;
	}
}
