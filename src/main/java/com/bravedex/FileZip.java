/*
 * Compresses a directory tree into one zip file, with every entry placed under the directory's own
 * name. zipFolder opens the output stream and passes the root to the recursive zipFile. zipFile
 * writes a trailing-slash entry for each directory and copies each file's bytes through a 4 KB
 * buffer. The output stream is closed in a finally block, even when a copy fails.
 */
package com.bravedex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩文件夹
 */
public class FileZip {

	/**
	 * 把文件夹(含子文件夹)压缩为zip,压缩包内以文件夹名为根目录
	 * 
	 * @param srcDir
	 *            要压缩的文件夹
	 * @param zipPath
	 *            生成的zip文件(不能在srcDir之内)
	 */
	public static void zipFolder(String srcDir, String zipPath) throws Exception {
		File src = new File(srcDir);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
		try {
			zipFile(src, src.getName(), out);
		} finally {
			out.close();
		}
	}

	private static void zipFile(File file, String name, ZipOutputStream out) throws Exception {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			// 空文件夹也写入
			out.putNextEntry(new ZipEntry(name + "/"));
			out.closeEntry();
			// listFiles returns null for a directory it cannot read, so only that directory's own
			// entry is written.
			if (files != null) {
				for (File f : files) {
					// Entry names join with a slash, so file a.jpg in folder sub under root pics
					// becomes pics/sub/a.jpg.
					zipFile(f, name + "/" + f.getName(), out);
				}
			}
		} else {
			out.putNextEntry(new ZipEntry(name));
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			out.closeEntry();
		}
	}
}
