/*
 * Fetches HTTP resources with HttpURLConnection, either as one string or as a file written through
 * FileUtils; each call overwrites the shared url field.
 */
package com.selnonia.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * http请求/下载文件--返回字符串
 * 
 */
public class HttpDownloader {
	private URL url = null;

	/** 根据URL下载内容 **/
	public String download(String urlStr) {
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		try {
			url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			// InputStreamReader here uses the platform default charset, and readLine drops line
			// breaks, so the lines are joined with no separator. On any exception, whatever was
			// read so far, possibly nothing, is returned.
			buffer = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (buffer != null) {
				try {
					buffer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	/***
	 * 下载文件
	 * 
	 * @param urlStr
	 *            网络地址
	 * @param path
	 *            本地路径
	 * @return 有存在文件返回1 下载成功返回0 ,下载失败或异常返回-1
	 */
	public int downFile(String urlStr, String path, String fileName) {
		// Returns 1 when the file already exists, without any request; 0 when write2SDFromInput
		// returns a file; and -1 when it returns null or an exception occurs.
		int filereturn = -1;
		InputStream in = null;
		try {
			FileUtils fileUtils = new FileUtils();
			/** 判断文件是否存在 **/
			if (fileUtils.isFileExist(path, fileName)) {
				return 1;
			} else {
				/** 根据URL获取IO流 **/
				in = getInputStreamFromUrl(urlStr);
				/** 把输入流写到本地文件 **/
				File resultFile = fileUtils.write2SDFromInput(path, fileName,
						getInputStreamFromUrl(urlStr));
				if (resultFile == null)
					return filereturn;
				return filereturn = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return filereturn;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/***
	 * 根据URL获取IO流
	 * 
	 * @param urlStr
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public InputStream getInputStreamFromUrl(String urlStr)
			throws MalformedURLException, IOException {
		// The caller owns the returned stream and must close it.
		url = new URL(urlStr);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		return urlConn.getInputStream();
	}
}
