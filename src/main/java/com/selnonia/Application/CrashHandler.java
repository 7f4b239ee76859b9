/*
 * Singleton that logs uncaught exceptions. init installs it as the default handler and keeps the
 * earlier one. uncaughtException writes a line with GetTime.getDate(2), the version name and the
 * thread name, plus the stack trace, through FileUtils.storages, then passes the exception on.
 */
package com.selnonia.Application;

import android.content.Context;

import com.selnonia.utils.FileUtils;
import com.selnonia.utils.GetTime;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 程序崩溃时把错误写入 swgl/错误记录.txt,再交给系统默认的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 注册为默认的未捕获异常处理
	 */
	public void init(Context context) {
		// 重复注册时不能把自己当作默认处理,否则崩溃时循环调用
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// The stack trace is printed into memory first so it can be stored as one string.
		ex.printStackTrace(pw);
		pw.close();
		FileUtils.storages(GetTime.getDate(2) + "\t版本号:" + MyApplication.versionName + "\t线程:"
				+ thread.getName() + "\r\n" + sw.toString(), "错误记录", true);
		// With no earlier handler, handling ends here after the log is written.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
