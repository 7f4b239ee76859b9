/*
 * Sends a GBK-encoded text request to a fixed host on port 6305 and returns the whole reply, read
 * until the server closes the connection.
 */
package com.selnonia.socket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class ConSocket {

	public static boolean getSocket(String ip, long port) {
		return false;
	}

	public static String getPay(String nr) {
		Socket socket;
		DataOutputStream dos = null;
		DataInputStream dis = null;
		socket = new Socket();
		StringBuilder b = new StringBuilder();
		InetSocketAddress isa = new InetSocketAddress("www.payhost.example", 6305);
		try {
			socket.connect(isa, 10000);
			// The limit is 10*6000 = 60000 ms for each read, not for the whole exchange.
			socket.setSoTimeout(10 * 6000);
			dos = new DataOutputStream(socket.getOutputStream());
			dis = new DataInputStream(socket.getInputStream());
			dos.write(nr.getBytes("GBK"));
			dos.flush();
			byte[] bb = new byte[1024];
			int n;
			// Reads chunks of up to 1024 bytes until end of stream; on any exception the text read
			// so far is returned, or "" if nothing arrived.
			while ((n = dis.read(bb)) != -1) {
				b.append(new String(bb, 0, n, "GBK"));
			}
		} catch (Exception e) {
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
		return b.toString();
	}

}
