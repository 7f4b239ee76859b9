/*
 * Reads and writes files on external storage. readFile joins a file's lines with spaces. The
 * instance methods build paths from SDCardRoot, which the constructor sets, to create directories
 * and files and to copy a stream into a file. storages writes or appends text to a .txt file
 * inside a swgl folder. write2SDFromInput calls creatSDDir before createFileInSDCard so that the
 * file's parent directory exists when the file is created.
 */
package com.selnonia.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtils
{
	/**
	 * Read once in the constructor, so each instance keeps the storage root it saw when it was
	 * built.
	 */
	private String SDCardRoot;

	public FileUtils()
	{
		// 当前根目录
		SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	/**
	 * Each line is followed by one space, so a file holding "a" and "b" on two lines gives "a b ".
	 * A path that is not a regular file gives null, and an IOException returns whatever text was
	 * read before it.
	 */
	public static String readFile(String filePath){
		String fileContent = "";
		File file = new File(filePath);
		if (file != null && file.isFile()) {
			BufferedReader reader = null;
			try {
				InputStreamReader is =  new InputStreamReader(new FileInputStream(file));
				reader = new BufferedReader(is);
				String line = null;
				while ((line = reader.readLine()) != null) {
					fileContent += line + " ";
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}else{
			fileContent = null;
		}
		return fileContent; 
	}

	/**
	 * 在SD卡上创建文件
	 * @param fileName
	 * @param dir
	 * @return
	 * @throws IOException
	 */
	public File createFileInSDCard(String fileName, String dir)
			throws IOException
	{
		// The path is root/dir/fileName, and the result of createNewFile is ignored, so an
		// existing file is returned as it is.
		File file = new File(SDCardRoot + File.separator + dir + File.separator + fileName);
		System.out.println("file-----" + file);
		file.createNewFile();
		return file;
	}

	/**
	 * 在SD卡上创建目录
	 * @param dirName
	 * @return
	 */
	public File creatSDDir(String dirName)
	{
		File dir = new File(SDCardRoot + File.separator + dirName + File.separator); 
		dir.mkdirs();
		return dir;
	}

	/**
	 * 判断文件是否存在
	 * @param fileName
	 * @param path
	 * @return
	 */
	public boolean isFileExist(String fileName, String path)
	{
		// No separator is added between path and fileName, so path must end with one, as in
		// "docs/" plus "a.txt".
		File file = new File(SDCardRoot + File.separator + path + fileName);
		return file.exists();
	}

	/**
	 * 将一个输入流里面的数据写入SD卡中
	 * @param path		目录名
	 * @param fileName	文件名
	 * @param input		输入流
	 * @return
	 */
	public File write2SDFromInput(String path, String fileName, InputStream input)
	{
		File file = null;
		OutputStream output = null;
		try
		{
			creatSDDir(path);
			file = createFileInSDCard(fileName, path);
			output = new FileOutputStream(file);
			// Copies in 4 KB chunks until read returns -1; the input stream is left open for the
			// caller.
			byte buffer[] = new byte[4 * 1024];
			int temp;
			while ((temp = input.read(buffer)) != -1)
			{
				output.write(buffer, 0, temp);
			}
			output.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// A partly written file is deleted and null is returned.
			if (file != null)
			{
				file.delete();
				file = null;
			}
		}
		finally
		{
			try
			{
				output.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * Does nothing unless storage is mounted; ".txt" is appended only when the name does not
	 * already contain it anywhere, and two CRLF pairs follow the text.
	 */
	public static void storages(String weikeName,String filename,boolean _isUp){
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String filePath=Environment.getExternalStorageDirectory().getPath();//SD卡根目录
			if(filename.indexOf(".txt")<0){
				filename+=".txt";
			}
			WriteTxtFiless(weikeName+"\r\n\r\n",filePath,filename, _isUp);
		}
	}
	/**
	 * _isUp picks append or overwrite only for an existing file; a new file is always written
	 * fresh, and every exception is swallowed.
	 */
	private static void WriteTxtFiless(String strContent, String strFilePath,String name,boolean _isUp) {             
		try { 
			File file=new File(strFilePath+File.separator+"swgl");
			if (!file.exists()) {//如果文件夹不存在
				file.mkdirs();//创建文件夹
			}
			File txtFile=new File(file+File.separator+name);
			if(txtFile.exists()){
				FileOutputStream fos = new FileOutputStream(file+File.separator+name,_isUp);   
				fos.write(strContent.getBytes());   
				fos.close();	
			}else{               
				FileOutputStream fos = new FileOutputStream(file+File.separator+name);   
				fos.write(strContent.getBytes());   
				fos.close();
			} 
		}catch (Exception e) {
		}
	}
}
