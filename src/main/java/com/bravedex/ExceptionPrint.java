/*
 * Writes an exception report either through a Log or to a per-day text file under the classpath
 * root. A report holds the version and project name, an analysis from a reflectively loaded
 * com.exception.<SimpleName>Control if one exists, the caller's lines, the exception text and its
 * stack frames filtered by the Distinguish prefix. The overloads without a Distinguish argument
 * use the one given to the constructor. All public methods are synchronized on the instance, so
 * reports from one instance do not interleave.
 */
package com.bravedex;

import com.interfaces.exception;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ExceptionPrint
{

	// 版本号
	private String version;
	// 项目名称
	private String projectName;
	// 写入文件的名字
	private String filename;
	//默认
	private String Distinguish;

	public  ExceptionPrint(String version,String projectName,String filename)
	{
		this.version=version;
		this.projectName=projectName;
		this.filename=filename;
	}

	public  ExceptionPrint(String version,String projectName,String filename,String Distinguish)
	{
		this.version=version;
		this.projectName=projectName;
		this.filename=filename;
		this.Distinguish=Distinguish;
	}

	/**
	 * Leaves filename and Distinguish null, so the file name ends in the text null and every stack
	 * frame is kept.
	 */
	public ExceptionPrint(String version,String projectName)
	{
		this.version=version;
		this.projectName=projectName;
	}

	public synchronized void writerException(Object object, List<String> print, Log log, Exception e)
	{
		writerException(object, print,log,e,Distinguish);
	}

	public synchronized void writerException(Object object, List<String> print, Log log, Exception e,String Distinguish)
	{
		String ss="";
		log.e("版本号:"+version);
		log.e("项目名称:"+projectName);
		try {
			Class<?> c ;
			// The simple name is taken from the text before the first colon of toString, after its
			// last dot: "java.lang.NullPointerException: x" gives NullPointerException.
			if(e.toString().indexOf(":")==-1)
				ss=e.toString();
			else
				ss=e.toString().substring(0, e.toString().indexOf(":"));
			// If that class is missing or cannot be instantiated, the empty catch below drops the
			// analysis section without output.
			c = Class.forName("com.exception."+ss.substring(ss.lastIndexOf(".")+1)+"Control");
			exception ec =  (exception) c.newInstance();
			log.e("-------------------错误分析(开始)-------------------------");
			log.e(ec.exceptionControl(object, e));
			log.e("-------------------错误分析(结束)-------------------------");
		} catch (ClassNotFoundException
				| InstantiationException | IllegalAccessException e1) {
		}
		log.e("-------------------错误代码块(开始)-------------------------");
		if (print != null) {
			for(String s :print)
			{
				log.e(s);
			}
		}
		if (e != null) {
			log.e(e.toString());
			StackTraceElement[] stes = e.getStackTrace();
			for (StackTraceElement ste : stes) {
				// Only frames whose text starts with Distinguish are logged. A null Distinguish,
				// as left by the constructors without it, logs every frame.
				if(Distinguish==null || ste.toString().indexOf(Distinguish)==0)
				log.e(ste.toString());
			}
		}
		log.e("-------------------错误代码块(结束)-------------------------");
	}

	public synchronized void writerException(Object object, List<String> print, Exception e)
	{
		writerException(object, print,e,Distinguish);
	}

	public synchronized void writerException(Object object, List<String> print, Exception e,String Distinguish)
	{
		String ss="";
		storages("版本号:"+version,true);
		storages("项目名称:"+projectName,true);
		try {
			Class<?> c ;
			if(e.toString().indexOf(":")==-1)
				ss=e.toString();
			else
				ss=e.toString().substring(0, e.toString().indexOf(":"));
			c = Class.forName("com.exception."+ss.substring(ss.lastIndexOf(".")+1)+"Control");
			exception ec =  (exception) c.newInstance();
			storages("-------------------错误分析(开始)-------------------------",true);
			storages(ec.exceptionControl(object, e),true);
			storages("-------------------错误分析(结束)-------------------------",true);
		} catch (ClassNotFoundException
				| InstantiationException | IllegalAccessException e1) {
		}
		storages("-------------------错误代码块(开始)-------------------------",true);
		if (print != null) {
			for(String s :print)
			{
				// File lines get GetTime.getDataTime() and a tab in front; stack frames get two
				// tabs.
				storages(GetTime.getDataTime()+"\t"+s,true);
			}
		}
		if (e != null) {
			storages(GetTime.getDataTime()+"\t"+e.toString(),true);
			StackTraceElement[] stes = e.getStackTrace();
			for (StackTraceElement ste : stes) {
				if(Distinguish==null || ste.toString().indexOf(Distinguish)==0)
					storages(GetTime.getDataTime()+"\t\t"+ste.toString(),true);
			}
		}
		storages("-------------------错误代码块(结束)-------------------------",true);
	}

	public synchronized void emptyException()
	{
		storages("版本号:"+version,true);
		storages("项目名称:"+projectName,true);
		storages("-------------------错误代码块(开始)-------------------------",true);
		// Opens today's file without append and writes nothing, which truncates it.
		WriteTxtFiless("",ExceptionPrint.class.getResource("/").getPath(),false);
		storages("-------------------错误代码块(结束)-------------------------",true);
	}

	/**
	 * 写入文件
	 * @param text  写入文件的内容
	 * @param t true 在原有的基础上加入 ， false清空在写入
	 */
	private void storages(String text,boolean t)
	{
		WriteTxtFiless(text+"\r\n",ExceptionPrint.class.getResource("/").getPath(),t);
	}

	private void WriteTxtFiless(String strContent, String strFilePath, boolean aFlag)
	{
		// The file name is today's date as yyyy-MM-dd with filename joined directly after it, so a
		// new file starts each day.
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd",Locale.SIMPLIFIED_CHINESE);
		FileOutputStream fos;
		try
		{
			// Any failure here, such as a folder that cannot be created, is swallowed without
			// output.
			File file = new File(strFilePath+File.separator+"错误记录");
			if (!file.exists()) {
				file.mkdirs();
			}
			File path=new File(file+File.separator+df.format(new Date())+filename);
			// Append mode applies only when the file already exists; otherwise a new file is
			// created. Text is written with the platform's default charset.
			if(path.exists())
			{
				fos = new FileOutputStream(file+File.separator+df.format(new Date())+filename,aFlag);
				fos.write(strContent.getBytes());
				fos.close();
			}
			else
			{
				fos = new FileOutputStream(file+File.separator+df.format(new Date())+filename);
				fos.write(strContent.getBytes());
				fos.close();
			}
		}
		catch(Exception e)
		{

		}
	}

}
