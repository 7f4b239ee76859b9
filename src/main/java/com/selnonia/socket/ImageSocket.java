/*
 * Downloads data over a TCP connection and either saves it to a file or passes it on as photo
 * data. The option decides where the bytes go: "bluetooth" writes a .txt file named after the
 * user, "upload" writes a fixed .apk file under PATH, and any other option fills an in-memory
 * buffer. It connects, sends one length-prefixed UTF-8 JSON request built from the SocketCon
 * fields, and copies every byte received until the server closes the stream. Buffered bytes are
 * then given to SetCPZLService.updatephoto. It returns "0", or "失败" if the sink cannot be opened
 * or a non-EOF IOException occurs.
 */
package com.selnonia.socket;

import android.content.Context;

import com.selnonia.interfaces.SocketImageCon;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.SocketCon;
import com.selnonia.service.SetCPZLService;
import com.selnonia.utils.StreamTool;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class ImageSocket implements Variables,SocketImageCon {

	@Override
	public String getSocket(SocketCon socketCon, Context context,byte[] sn) {
		System.out.println("ImageSocket----" + socketCon.getIppost().getIp());
		DataOutputStream input = null;
		DataInputStream input2 = null;
		FileOutputStream fos = null;
		ByteArrayOutputStream bof = null;

		try {
			if (!IMAGE.exists()) {
				IMAGE.mkdirs();
			}
			// getOption() is compared with equals, so a null option throws NullPointerException
			// here.
			if (socketCon.getOption().equals("bluetooth")) {
				fos = new FileOutputStream(PATH + "//" + socketCon.getUsername() + ".txt");
			} else if (socketCon.getOption().equals("upload")) {
				fos = new FileOutputStream(PATH + "//Fockgod_goin.apk");
			} else {
				bof = new ByteArrayOutputStream();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "失败";
		}
		Socket s = new Socket();
		InetSocketAddress sc = new InetSocketAddress(socketCon.getIppost().getIp(), socketCon.getIppost().getPort());
		String statu = "0";
		try {
			try {
				// 60 * 1000 = 60000 ms bounds only the connect; no read timeout is set on s, so
				// the read loop below can block as long as the server keeps the connection open.
				s.connect(sc, 60 * 1000);
				input = new DataOutputStream(s.getOutputStream());
				input2 = new DataInputStream(s.getInputStream());
				String ja = "{\"mac\":\"" + StreamTool.getLocalMacAddress(context) + "\",\"datetime\":\""
						+ (socketCon.getDatetime() == null ? "" : socketCon.getDatetime()) + "\",\"username\":\""
						+ socketCon.getUsername() + "\",\"option\":\"" + socketCon.getOption() + "\",\"page\":\""
						+ socketCon.getPage() + "\",\"item\":\"" + socketCon.getItem() + "\",\"cpbh\":\""
						+ socketCon.getCpbh() + "\",\"khbh\":\"" + socketCon.getKhbh() + "\",\"syssetccrq\":\""
						+ socketCon.getSyssetccrq() + "\",\"iphone\":\"" + socketCon.getIphone() + "\",\"zt\":\""
						+ socketCon.getZt() + "\",\"status\":0}";
				//先写UTF-8长度，再写内容
				int fl = ja.getBytes("UTF-8").length;
				// The count is the UTF-8 byte length, not ja.length(), so non-ASCII characters in
				// any field raise it; a 120-byte payload goes out as the int 120 (four big-endian
				// bytes) followed by those 120 bytes.
				input.writeInt(fl);
				input.write(ja.getBytes("UTF-8"));
				byte[] buffer = new byte[1024];
				int count = 0;
				// read returns -1 only once the server closes its side, so the end of the response
				// is marked by the connection closing, not by a length.
				while ((count = input2.read(buffer)) != -1) {
					// This repeats the test used to open the sink, so fos is non-null for these
					// two options and bof for all others.
					if (socketCon.getOption().equals("bluetooth") || socketCon.getOption().equals("upload")) {
						fos.write(buffer, 0, count);
					} else {
						bof.write(buffer, 0, count);
					}
				}
				if (!socketCon.getOption().equals("bluetooth") && !socketCon.getOption().equals("upload")) {
					SetCPZLService.updatephoto(socketCon.getCpbh(), socketCon.getKhbh(), bof.toByteArray(),
							socketCon.getF());
				}
			} catch (EOFException e) {
			} catch (IOException e) {
				// Only IOExceptions other than EOFException land here; an EOFException is caught
				// just above and leaves the status at "0".
				statu = "失败";
			} finally {
				try {
					if (fos != null)
						fos.close();
					if (bof != null)
						bof.close();
					if (input2 != null) {
						input2.close();
					}
					if (input != null) {
						input.close();
					}
					if (s != null) {
						s.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Throwable ex) {
			// Any Throwable from the block, checked or not, is rethrown unchanged through
			// sneakyThrow, so getSocket needs no throws clause.
			throw sneakyThrow(ex);
		}
		return statu;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		throw (T) throwable;
	}

}
