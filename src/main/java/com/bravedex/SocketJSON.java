/*
 * Sends one request to the TCP server named in a SocketCon and returns its text replies as a list.
 * getSocket builds a JSON string from the SocketCon fields, using findSC to blank out missing
 * values, or sends the username field verbatim for option "scsj". It then writes the string
 * length-prefixed and reads replies until the server closes the stream.
 */
package com.bravedex;

import com.selnonia.model.SocketCon;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class SocketJSON {

	/**
	 * Turns both null and the text "null" into an empty string, so neither is sent inside the JSON
	 * quotes; any other value, including an empty one, is returned unchanged.
	 */
	private String findSC(String nr) {
		if (nr == null) {
			nr = "";
		} else if (nr.equals("null")) {
			nr = "";
		}
		return nr;
	}

	/**
	 * socket方法
	 * 
	 * @param socketCon
	 * @param bxdm
	 * @return 服务器返回的数据
	 */
	public List<String> getSocket(SocketCon socketCon, String bxdm) {
		DataOutputStream dos = null;
		DataInputStream dis = null;
		Socket socket = null;
		List<String> list=new ArrayList<String>();
		try {
			socket = new Socket();
			InetSocketAddress isa = new InetSocketAddress(socketCon.getIp(), socketCon.getPort());
			// Connecting waits up to 10 seconds and each read up to 60. A read timeout is an
			// IOException, so replies already read stay in the list and the failure entry is
			// appended after them.
			socket.connect(isa, 10000);
			socket.setSoTimeout(60000);
			dos = new DataOutputStream(socket.getOutputStream());
			dis = new DataInputStream(socket.getInputStream());
			
			String json = null;
			if(socketCon.getOption().equals("scsj")){
				json=socketCon.getUsername();
				// This overwrites the caller's SocketCon username with a fixed value once the
				// payload has been taken from it.
				socketCon.setUsername("zhuobiao");
			}else{
				json ="{\"mac\":\""+findSC(socketCon.getMac())+"\","+
						"\"datetime\":\""+findSC(socketCon.getDatetime())+"\","+
						"\"username\":\""+findSC(socketCon.getUsername())+"\","+
						"\"option\":\""+findSC(socketCon.getOption())+"\","+
						"\"page\":\""+findSC(socketCon.getPage())+"\","+
						"\"item\":\""+socketCon.getItem()+"\","+
						"\"cpbh\":\""+findSC(socketCon.getCpbh())+"\","+
						"\"khbh\":\""+findSC(socketCon.getKhbh())+"\","+
						"\"syssetccrq\":\""+findSC(socketCon.getSyssetccrq())+"\","+
						"\"iphone\":\""+findSC(socketCon.getIphone())+"\","+
						"\"zt\":\""+findSC(socketCon.getZt())+"\","+
						"\"uni\":\""+findSC(socketCon.getUni())+"\","+
						"\"partcode\":\""+findSC(bxdm)+"\","+
						"\"version\":\""+findSC(socketCon.getVersion())+"\""+",status:0}";
			}
			//2.写入数据长度
			dos.writeInt(json.getBytes("UTF-8").length);
			//3.写入具体的数据
			dos.write(json.getBytes("UTF-8"));
			
			//4.读取输入流
			while(true){
				// Each reply is read as a 2-byte length followed by modified UTF-8. The loop
				// normally ends when the server closes the stream, which raises EOFException.
				String temp=dis.readUTF();
				if(temp==null)break;
				if(temp.equals("开启")||temp.equals("sss"))continue;
				list.add(temp);//添加到list
				System.out.println(temp);
			}
		} catch (EOFException e) {
			// 服务器关闭连接，读取结束
		} catch (IOException e) {
			list.add("失败");
		} finally {
			try {
				if (dis != null)
					dis.close();
				if (dos != null)
					dos.close();
				if (socket != null)
					socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
