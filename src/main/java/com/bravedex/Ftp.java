/*
 * Wraps an Apache Commons Net FTPClient to connect with stored credentials, create and enter a
 * base directory, upload streams, byte arrays or local file trees, and recursively download a
 * remote directory tree. connectFtp creates the client held in the ftp field, so every other
 * method except startDown and closeFtp needs it to have run first. The methods share that client's
 * working directory and move it with absolute or relative directory changes. startDown connects on
 * its own, and closeFtp logs out and disconnects.
 */
package com.bravedex;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class Ftp {
	private FTPClient ftp;

	/**
	 * Stays 0 unless setBufferSize is called before connectFtp, because connectFtp reads it only
	 * once.
	 */
	private int bufferSize;
	private String address;
	private Integer port;
	private String username;
	private String password;
	private String path;

	/**
	 * 
	 * @param address
	 *            地址
	 * @param port
	 *            端口(默认21)
	 * @param username
	 * @param password
	 * @param path
	 *            文件路径
	 */
	public Ftp(String address, Integer port, String username, String password, String path) {
		super();
		this.address = address;
		this.port = port;
		this.username = username;
		this.password = password;
		this.path = path;
	}

	/**
	 * 设置缓冲区大小
	 * 
	 * @param bufferSize
	 * @return
	 */
	public Ftp setBufferSize(int bufferSize) {
		// Returns this so calls can chain, as in new Ftp(...).setBufferSize(1024).connectFtp().
		this.bufferSize = bufferSize;
		return this;
	}

	/**
	 * 链接FTP
	 * 
	 * @return
	 * @throws Exception
	 */
	public boolean connectFtp() throws Exception {
		// Each call builds a fresh client and replaces whatever the field held before.
		ftp = new FTPClient();
		boolean flag = false;
		// A null port falls back to the standard FTP port 21.
		if (this.port == null) {
			ftp.connect(this.address, 21);
		} else {
			ftp.connect(this.address, this.port);
		}
		ftp.login(this.username, this.password);
		ftp.setFileType(FTP.BINARY_FILE_TYPE);
		ftp.enterLocalPassiveMode();
		ftp.setBufferSize(this.bufferSize);// 设置缓冲区
		ftp.setSendBufferSize(this.bufferSize);
		// The reply checked is the server's answer to the most recent command, here the file-type
		// command. Any code that is not a positive completion disconnects and returns false.
		int reply = ftp.getReplyCode();
		if (!FTPReply.isPositiveCompletion(reply)) {
			ftp.disconnect();
			return flag;
		}
		// The makeDirectory result is ignored, so a base directory that already exists does not
		// stop the connect before changing into it.
		Directory(this.path);
		ftp.changeWorkingDirectory(this.path);
		flag = true;
		return flag;
	}

	/**
	 * 新建文件夹
	 * 
	 * @param path
	 * @return
	 * @throws IOException
	 */
	public boolean Directory(String path) throws IOException {
		// Returns the server's success as a boolean and throws nothing when the directory exists.
		return ftp.makeDirectory(path);
	}

	/**
	 * 关闭链接
	 */
	public void closeFtp() {
		// The guard lets this run before connectFtp or a second time without error.
		if (ftp != null && ftp.isConnected()) {
			try {
				ftp.logout();
				ftp.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 文件上传
	 * 
	 * @param filename
	 *            文件名称
	 * @param input
	 *            文件输入流
	 * @throws IOException
	 */
	public void upload(String filename, InputStream input) throws IOException {
		// The caller still owns the input stream and must close it.
		ftp.setControlEncoding("UTF-8");
		ftp.changeWorkingDirectory(this.path);
		ftp.storeFile(filename, input);
	}

	/**
	 * 文件上传
	 * 
	 * @param filename
	 *            文件名称
	 * @param input
	 *            byte
	 * @throws IOException
	 */
	public void upload(String filename, byte[] input) throws IOException {
		InputStream in = new ByteArrayInputStream(input);
		ftp.changeWorkingDirectory(this.path);
		ftp.storeFile(filename, in);
	}

	/**
	 * 上传文件/文件夹
	 * 
	 * @param f
	 * @throws Exception
	 */
	public void upload(File f) throws Exception {
		// With ":" and "\" the remote path keeps what follows the drive colon. For example,
		// "C:\data\a" becomes path + "\" + "\data\a".
		upload(f, ":", "\\");
	}

	/**
	 * 上传文件/文件夹,带起点
	 * 
	 * @param f
	 *            目标文件/文件夹
	 * @param start
	 *            起点,一般是":"
	 * @param end
	 *            尾点,一般是"\"
	 * @throws Exception
	 */
	public void upload(File f, String start, String end) throws Exception {
		if (f.isDirectory()) {
			this.Directory(
					this.path + "\\" + f.getPath().substring(f.getPath().indexOf(start) + 1));
			ftp.changeWorkingDirectory(
					this.path + "\\" + f.getPath().substring(f.getPath().indexOf(start) + 1));
			String[] files = f.list();
			for (String fstr : files) {
				File file = new File(f.getPath() + "/" + fstr);
				if (file.isDirectory()) {
					// Moving up is only a step before the recursive call, which changes to its own
					// absolute remote path anyway.
					ftp.changeToParentDirectory();
					upload(file, start, end);
				} else {
					ftp.setControlEncoding("UTF-8");
					// For "C:\data\a\x.txt", cutting at the last end separator gives "\data\a", so
					// the file lands in its parent's remote directory.
					ftp.changeWorkingDirectory(this.path + "\\"
							+ file.getPath().substring(file.getPath().indexOf(start) + 1, file.getPath().lastIndexOf(end)));
					FileInputStream input = new FileInputStream(file);
					ftp.storeFile(file.getName(), input);
					input.close();
				}
			}
		} else {
			// A single file goes straight into the base path under its own name, with no
			// subdirectory.
			File file = new File(f.getPath());
			FileInputStream input = new FileInputStream(file);
			ftp.setControlEncoding("UTF-8");
			ftp.changeWorkingDirectory(this.path);
			ftp.storeFile(file.getName(), input);
			input.close();
		}
	}

	/**
	 * 开始下载FTP服务器上的文件
	 * 
	 * @param localBaseDir
	 *            本地存放路径
	 * @param remoteBaseDir
	 *            远程主机上的目录
	 * @throws Exception
	 */
	public void startDown(String localBaseDir, String remoteBaseDir) throws Exception {
		// The connection opened here is left open, so the caller still needs closeFtp.
		if (this.connectFtp()) {
			try {
				FTPFile[] files = null;
				// 转码
				ftp.setControlEncoding("UTF-8");
				String filename = remoteBaseDir;
				boolean changedir = ftp.changeWorkingDirectory(filename);
				if (changedir) {
					files = ftp.listFiles();
					for (int i = 0; i < files.length; i++) {
						try {
							// A failure on one entry is printed and the loop moves on to the next.
							downloadFile(files[i], localBaseDir, remoteBaseDir);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			System.err.println("链接失败！");
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param ftpFile
	 *            相对于remotePath的文件名
	 * @param relativeLocalPath
	 *            相对于localPath的文件名
	 * @param relativeRemotePath
	 *            相对于remotePath的文件名
	 */
	@SuppressWarnings("resource")
	private void downloadFile(FTPFile ftpFile, String relativeLocalPath, String relativeRemotePath) {
		if (ftpFile.isFile()) {
			// Names that contain "?" are skipped without being downloaded.
			if (ftpFile.getName().indexOf("?") == -1) {
				OutputStream outputStream = null;
				try {
					// The local path is plain concatenation, so relativeLocalPath needs a trailing
					// separator, as in "D:/down/" + "a.txt". Existing local files are skipped, so
					// a rerun does not overwrite earlier downloads.
					File locaFile = new File(relativeLocalPath + ftpFile.getName());
					if (locaFile.exists()) {
						return;
					} else {

						outputStream = new FileOutputStream(
								relativeLocalPath + ftpFile.getName());
						boolean retrieved = ftp.retrieveFile(ftpFile.getName(), outputStream);
						outputStream.flush();
						outputStream.close();
						if (!retrieved) {
							// Removing the partial file lets a later run try again instead of
							// skipping it as already present.
							locaFile.delete();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						// Closes the stream on the exception path too; on success it closes a
						// second time.
						if (outputStream != null) {
							outputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
						System.err.println("输出文件流异常");
					}
				}
			}
		} else {
			String newlocalRelatePath = relativeLocalPath + ftpFile.getName();
			String newRemote = new String(
					relativeRemotePath + ftpFile.getName().toString());
			File fl = new File(newlocalRelatePath);
			if (!fl.exists()) {
				fl.mkdirs();
			}
			try {
				newlocalRelatePath = newlocalRelatePath + '/';
				newRemote = newRemote + "/";
				String currentWorkDir = ftpFile.getName().toString();
				// The relative change assumes the working directory is the entry's parent. The
				// later move back to the parent keeps that true for the sibling entries that
				// follow.
				boolean changedir = ftp.changeWorkingDirectory(currentWorkDir);
				if (changedir) {
					FTPFile[] files = null;
					files = ftp.listFiles();
					for (int i = 0; i < files.length; i++) {
						downloadFile(files[i], newlocalRelatePath, newRemote);
					}
				}
				if (changedir) {
					ftp.changeToParentDirectory();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
