/*
 * Runs two one-shot socket exchanges with a device server, each opening, using and closing its own
 * connection. getXTSZ sends a JSON request built from the MAC, user name and status in writeUTF
 * framing. getXTZT sends caller-supplied JSON behind a four-byte length prefix. Both read one
 * writeUTF-framed reply and return an empty string on failure.
 */
package com.selnonia.socket;

import android.content.Context;

import com.selnonia.utils.StreamTool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class XTSZSocket {
	// 获取设备信息
	public static String getXTSZ(String ip, int port, String username,
			String zt, Context c) {
		System.out.println("XTSZSocket----"+ip);
		Socket socket = null;
		DataOutputStream dos = null;
		DataInputStream dis = null;
		String s2 = "";
		try {
			socket = new Socket();
			InetSocketAddress isa = new InetSocketAddress(ip, port);
			socket.connect(isa, 5000);
			// Connecting waits up to 5 s, and the reply may take up to 60 s before a timeout ends
			// the call with an empty result.
			socket.setSoTimeout(60000);
			dos = new DataOutputStream(socket.getOutputStream());
			dis = new DataInputStream(socket.getInputStream());
			dos.writeUTF("{\"mac\":\""+StreamTool.getLocalMacAddress(c)+"\",username:\""
					+ username + "\",option:\"xtzl\",\"zt\":\"" + zt + "\"}");
			// readUTF expects a two-byte length followed by modified UTF-8, so the peer must frame
			// its reply that way.
			s2 = dis.readUTF();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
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
		return s2;
	}

	// 获取设备状态
	public static String getXTZT(String ip, int port, String json) {
		Socket socket = null;
		DataOutputStream dos = null;
		DataInputStream dis = null;
		String s2 = "";
		try {
			socket = new Socket();
			InetSocketAddress isa = new InetSocketAddress(ip, port);
			socket.connect(isa, 10000);
			socket.setSoTimeout(60000);
			dos = new DataOutputStream(socket.getOutputStream());
			dis = new DataInputStream(socket.getInputStream());
			// Length-prefixed UTF-8 request
			int n = json.getBytes("UTF-8").length;
			// writeInt sends the byte count big-endian, e.g. the two-byte request {} goes out as
			// 00 00 00 02 followed by its two bytes.
			dos.writeInt(n);
			dos.write(json.getBytes("UTF-8"));
			s2 = dis.readUTF();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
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
		return s2;
	}
}
