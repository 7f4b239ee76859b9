/*
 * Sends a size-headed batch of JSON strings and binary blobs over a new TCP connection and returns
 * the whole reply decoded as GBK. The shorter overload forwards with no binary parts, and each
 * call opens and closes its own socket.
 */
package com.selnonia.socket;

import android.content.Context;

import com.selnonia.interfaces.SocketUpdate;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

public class SCSJSocket implements SocketUpdate {

	@Override
	public String getSocket(String ip,long port,String option,List<String> json,List<byte[]> typebyte,byte[] uuid) {
		System.out.println("SCSJSocket----"+ip);
		String ss2sd = "";
		// An empty list skips all network work and returns the empty string.
		if(json.size()>0 && !json.equals("]")){
			Socket socket = null;
			DataOutputStream dos = null;
			DataInputStream dis = null;
			socket = new Socket();
			InetSocketAddress isa = new InetSocketAddress(ip,(int)port);
			try {
				socket.connect(isa,10000);
				// The read timeout grows with the part count: three JSON parts give (3+10)*1000 =
				// 13000 ms.
				socket.setSoTimeout((json.size()+10)*1000);
				dos = new DataOutputStream(socket.getOutputStream());
				dis = new DataInputStream(socket.getInputStream());
				// Header: byte lengths of the JSON parts, then ';', then the lengths of the binary parts
				StringBuilder sess = new StringBuilder();
				for(int i=0;i<json.size();i++){
					int sss = json.get(i).getBytes().length;
					sess.append(sss + ",");
				}
				// Drops the last comma of the JSON lengths while binary lengths keep theirs, e.g.
				// parts of 5 and 12 bytes plus one 100-byte blob give 5,12;100, as the header.
				sess.delete(sess.toString().length() - 1,sess.toString().length());
				sess.append(";");
				if(typebyte!=null){
					for(int j=0;j<typebyte.size();j++){
						sess.append(typebyte.get(j).length + ",");
					}
				}
				dos.writeUTF(sess.toString());
				dos.writeUTF("OK");
				for(int i=0;i<json.size();i++){
					byte[] ss = json.get(i).getBytes();
					dos.write(ss, 0, ss.length);
				}
				if(typebyte!=null){
					for(int j=0;j<typebyte.size();j++){
						byte[] bb = typebyte.get(j);
						dos.write(bb, 0, bb.length);
					}
				}
				int ch = -1;
				byte[]  b = new byte[1024];
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Reads until end of stream, so the call only returns before the timeout once the
				// peer closes its side.
				while ((ch = dis.read(b)) != -1) {
					baos.write(b, 0, ch);
					
				}
				ss2sd = new String(baos.toByteArray(),"GBK");	//将字节以指定的编码形式转换成字符串
			} catch( Exception e) {
				// Any connect, write, read or decode error yields this fixed string instead of an
				// exception.
				ss2sd = "失败";
			} finally {
				try {
					if(dis!=null){
						dis.close();
					}
					if(dos!=null){
						dos.close();
					}
					if(socket!=null){
						socket.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return ss2sd;
	}

	public String getSocket(String ip, long port, String option, Context context,
			List<String> json, byte[] uuid) {
		return getSocket(ip,port,option,json,null,uuid);
	}

}
