/*
 * Sends one request to the host and port held in the SocketCon and collects each string reply
 * until the server closes the stream. The request is the raw username text when the option is
 * "scsj"; otherwise it is a JSON-like object built from the SocketCon fields, the device MAC
 * address, the part code and the app version. On an I/O failure it appends a failure marker and
 * records the username, item and datetime;option through SyssetConn.
 */
package com.selnonia.socket;

import android.content.Context;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.SocketIntentCon;
import com.selnonia.model.SocketCon;
import com.selnonia.utils.StreamTool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class CXXGSocket implements SocketIntentCon {

	@Override
	public List<String> getSocket(SocketCon con, String partcode,
			Context context, byte[] bytei) {
		Socket socket = null;
		DataOutputStream dos = null;
		DataInputStream dis = null;
		List<String> list = new ArrayList<String>();
		socket = new Socket();
		InetSocketAddress isa = new InetSocketAddress(con.getIppost().getIp(),
				con.getIppost().getPort());
		try {
			socket.connect(isa, 5000);
			// The read timeout grows with item, and 0 counts as 1: item 0 or 1 gives 1*10*6000 =
			// 60000 ms, and item 3 gives 180000 ms.
			socket.setSoTimeout((con.getItem() == 0 ? 1 : con.getItem()) * 10
					* 6000);
			dos = new DataOutputStream(socket.getOutputStream());
			dis = new DataInputStream(socket.getInputStream());
			String ou;
			if (con.getOption().equals("scsj")) {
				ou = con.getUsername();
				// The username is replaced after its old value becomes the request body, so a
				// later failure is saved under "zhuobiaoDD".
				con.setUsername("zhuobiao");
			} else {
				ou = "{\"mac\":\"" + StreamTool.getLocalMacAddress(context)
						+ "\",\"datetime\":\"" + findSC(con.getDatetime())
						+ "\",\"username\":\"" + findSC(con.getUsername())
						+ "\",\"option\":\"" + findSC(con.getOption())
						+ "\",\"page\":\"" + findSC(con.getPage())
						+ "\",\"item\":\"" + (con.getItem()) + "\",\"cpbh\":\""
						+ findSC(con.getCpbh()) + "\",\"khbh\":\""
						+ findSC(con.getKhbh()) + "\",\"syssetccrq\":\""
						+ findSC(con.getSyssetccrq()) + "\",\"iphone\":\""
						+ findSC(con.getIphone()) + "\",\"zt\":\""
						+ findSC(con.getZt()) + "\",\"uni\":\""
						+ findSC(con.getUni()) + "\",\"partcode\":\""
						+ findSC(partcode) + "\",\"version\":\""
						+ MyApplication.versionName + "\",status:0}";
			}
			// length-prefixed UTF-8 request
			int l = ou.getBytes("UTF-8").length;
			// writeInt sends the UTF-8 byte count as 4 big-endian bytes, which differs from the
			// char count for non-ASCII text.
			dos.writeInt(l);
			dos.write(ou.getBytes("UTF-8"));
			while (true) {
				// Each reply must be a 2-byte length followed by modified UTF-8; the stream's end
				// raises EOFException, which ends this loop and returns the replies read so far.
				String dis_ex = dis.readUTF();
				if (dis_ex != null) {
					// Replies equal to either of these two fixed strings are skipped and never
					// reach the list.
					if(dis_ex.equals("\u5f00\u542f")||dis_ex.equals("sss")){
						continue;
					}
					list.add(dis_ex);
					System.out.println(dis_ex);
				} else {
					SyssetConn.syssetSave(
							con.getUsername() + "DD",
							con.getItem(),
							(con.getDatetime() == null ? "" : con.getDatetime())
									+ ";" + con.getOption(), context, LSXSD.F);

					break;
				}
			}
		} catch (EOFException e) {
			System.out.println("");
		} catch (IOException e) {
			// Connect failures and timeouts land here, so the fixed failure string follows any
			// replies already read.
			list.add("\u5931\u8d25");
			SyssetConn.syssetSave(
					con.getUsername() + "DD",
					con.getItem(),
					(con.getDatetime() == null ? "" : con.getDatetime()) + ";"
							+ con.getOption(), context, LSXSD.F);
		} finally {
			try {
				if (dis != null) {
					dis.close();
				}
				if (dos != null) {
					dos.close();
				}
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	private String findSC(String nr) {
		// Both null and the literal text "null" become "", so absent fields are sent as empty
		// values.
		return nr == null ? "" : nr.equals("null") ? "" : nr;
	}

}
