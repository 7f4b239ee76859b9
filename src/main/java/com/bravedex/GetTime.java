package com.bravedex;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GetTime {
	/**
	 * 获得格式化后时间
	 * 
	 * @param date
	 *            时间
	 * @param format
	 *            格式
	 * @return
	 */
	public static String getDataTime(Date date, String format) {
		SimpleDateFormat df = new SimpleDateFormat(format);// 设置日期格式
		return df.format(date);
	}

	/**
	 * 获得格式化后时间
	 * 
	 * @param date
	 * @return
	 */
	public static String getDataTime(Date date) {
		return getDataTime(date, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 获得格式化后时间
	 * 
	 * @param time
	 *            时间
	 * @param currentSimpleDateFormat
	 *            当前格式
	 * @param convertSimpleDateFormat
	 *            需要转换的格式
	 * @return
	 * @throws ParseException
	 */
	public static String getDataTime(String time, String currentSimpleDateFormat, String convertSimpleDateFormat)
			throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(currentSimpleDateFormat);
		Date date = sdf.parse(time);
		return getDataTime(date, convertSimpleDateFormat);
	}

	/**
	 * 获取当前时间格式化格式
	 * 
	 * @param time
	 *            时间
	 * @param simpleDateFormat
	 *            当前格式
	 * @return
	 * @throws ParseException
	 */
	public static String getDataTime_Current(String time, String simpleDateFormat) throws ParseException {
		return GetTime.getDataTime(time, simpleDateFormat, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 获取需要转换的格式
	 * 
	 * @param time
	 *            时间
	 * @param simpleDateFormat
	 *            转换的格式
	 * @return
	 * @throws ParseException
	 */
	public static String getDataTime_Convert(String time, String simpleDateFormat) throws ParseException {
		return GetTime.getDataTime(time, "yyyy-MM-dd HH:mm:ss", simpleDateFormat);
	}

	/**
	 * 获取当前格式
	 * 
	 * @param time
	 * @return
	 * @throws ParseException
	 */
	public static String getDataTime(String time) throws ParseException {
		return GetTime.getDataTime(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
	}
	/**
	 * 获取当前时间yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String getDataTime() {
		return getDataTime(new Date());
	}
}
