/*
 * Sends JSON-like text requests to a configurable server over TCP and returns its replies as
 * strings. The static server address and port are shared by every call, so setServerip and setPort
 * change where read and readOfflineIp connect. readOfflineSQL makes two round trips: it first asks
 * that server for a host:port pair, then sends the joined SQL strings to that host and collects
 * each reply until the connection ends. SocketPrint instead exchanges a single UDP datagram with
 * any given host.
 */
package com.bravedex;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class OfflineData {
	/**
	 * Shared process-wide target; a change through the setters affects all later calls from any
	 * instance.
	 */
	private static String serverip = "sync.server.example";
	private static int port = 6302;
	
	
	public static String getServerip() {
		return serverip;
	}
	public static void setServerip(String serverip) {
		OfflineData.serverip = serverip;
	}
	public static int getPort() {
		return port;
	}
	public static void setPort(int port) {
		OfflineData.port = port;
	}
	public String read(String username,String userpass,String itemname,int type){
		// Only the values placed inside SQL quotes pass through escapeSql; itemname and the JSON
		// fields are inserted as given.
		String json = "{MAC:\"-5423\",USERNAME:\"" + username + "\",PASSWORD:\"" + userpass + "\",msg:1,type:" + type + ",msgSql:\"select " + itemname
				+ " from pay where username = '" + escapeSql(username) + "' and pass = '" + escapeSql(userpass) + "' and type = " + type + "\"}";
		return getSocket(serverip, json, port);
	}
	public static String read(String sql){
		String json = "{MAC:\"-5423\",msg:1,msgSql:\"" + sql + "\"}";
		return getSocket(serverip, json, port);
	}
	
	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubling each single quote keeps the value inside one SQL string literal, e.g. O'Neil
		// becomes O''Neil; null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 解析服务器交互
	 * @param server ip地址
	 * @param str 参数
	 * @param port 端口号
	 * @return
	 */
	@SuppressWarnings("resource")
	private static String getSocket(String server, String str, int port) {
		Socket socket = null;
		DataOutputStream dos = null;
		DataInputStream dis = null;
		// Stays "-1" when connecting, writing or reading throws, so callers treat "-1" as the
		// failure marker; readOfflineSQL tests for it.
		String list = "-1";
		try {
			// 实例化Socket
			socket = new Socket();
			// 获得SocketAddress
			InetSocketAddress isa = new InetSocketAddress(server, port);
			// 连接到服务器并设置超时时间
			socket.connect(isa, 5000);
			// 设置读取数据的超时时间
			socket.setSoTimeout(1000 * 60);
			// 写入数据，并获取返回的数据
			dos = new DataOutputStream(socket.getOutputStream());
			dis = new DataInputStream(socket.getInputStream());
			// writeUTF sends a two-byte length then modified UTF-8, and readUTF expects the reply
			// in the same framing; a request over 65535 encoded bytes makes writeUTF throw, which
			// also yields "-1".
			dos.writeUTF(str);
			list = dis.readUTF();
		} catch (IOException e) {
			// 连接或通信失败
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
		return list;
	}

	/**
	 * 交互获取服务器解析ip地址和端口号
	 * @param username
	 * @param userpass
	 * @return
	 */
	private String[] readOfflineIp(String username,String userpass)
	{
		String sss="";
		// msg:0 asks the configured server for the parsing host, which is read back as host:port.
		String json = "{MAC:\"-5423\",USERNAME:\"" + username + "\",PASSWORD:\"" + userpass + "\",msg:0}";
		sss = getSocket(serverip,json,port);
		// A failed call returns "-1", which splits into a single element.
		String []s = sss.split(":");
		return s;
	}
	
	/**
	 * 离线数据解析
	 * @param sqls	SQL语句
	 * @param username
	 * @param password
	 * @param zt
	 * @return
	 */
	public List<String> readOfflineSQL(List<String> sqls,String username,String password,String zt)
	{
		List<String> result = new ArrayList<String>();
		String []offlines = readOfflineIp(username, password);
		int port = 0;
		// split always returns at least one element, even for a string with no colon, so index 0
		// can be read here.
		if(offlines[0].equals("-1"))
		{
			result.add("{\"status\":103,\"msg\":\"与解析服务器连接失败!\",\"result\":\"\"}");
		}
		else
		{
			// Fewer than two parts means the reply carried no port.
			if(offlines.length>=2)
			{
				StringBuilder sb = new StringBuilder();
				for(String s:sqls)
				{
					// Each statement gets a trailing ";;" and the last two characters are removed,
					// e.g. [a, b] becomes a;;b; an empty list leaves an empty string.
					sb.append(s).append(";;");
				}
				if(sb.toString().length() >0 )
				{
					sb.delete(sb.toString().length()-2, sb.toString().length());
				}
				String json = "{\"status\":1,\"zt\":\""+zt+"\",\"username\":\""+username+"\",\"selectArgs\":\""+sb.toString()+"\"}";
				try{
					// Whitespace around the port text is trimmed before parsing; a non-numeric
					// port becomes a status 103 entry instead of an exception.
					port = Integer.parseInt(offlines[1].trim());
					// The returned list replaces result, so all entries come from the second
					// server.
					result = getSocket(offlines[0].trim(), port,json);
				}
				catch(NumberFormatException e)
				{
					result.add("{\"status\":103,\"msg\":\"端口号不正确\",\"result\":\"\"}");
					e.printStackTrace();
				}
			}
			else
			{
				result.add("{\"status\":103,\"msg\":\"查询不到相关解析注册信息\",\"result\":\"\"}");
			}
		}
		return result;
	}
	
	/**
	 * 与离线解析服务器交互，读取返回的各条数据直到连接结束
	 * @param ip
	 * @param port
	 * @param str
	 * @return
	 */
	private List<String> getSocket(String ip,int port,String str){
		// Frames the request as a four-byte length followed by raw UTF-8 bytes, then reads replies
		// as writeUTF-style strings. An I/O failure appends a status 102 entry after any replies
		// already collected.
		DataOutputStream dos=null;
		DataInputStream dis=null;
		List<String> strings = new ArrayList<String>();
		Socket socket = new Socket();
		InetSocketAddress isa = new InetSocketAddress(ip, port);
		try {
			// Connect timeout is 10 seconds and no read timeout is set, so each read waits until
			// the server sends data or closes.
			socket.connect(isa, 10000);
			// 写入数据在获得返回数据

			dos = new DataOutputStream(socket.getOutputStream());
			dis = new DataInputStream(socket.getInputStream());
			int i  = str.getBytes("UTF-8").length;
			dos.writeInt(i);
			dos.write(str.getBytes("UTF-8"));
			// Reading stops when the server closes the stream: readUTF throws EOFException, which
			// ends the loop while keeping every entry read so far.
			while (true) {
				String temp=dis.readUTF();
				if(temp==null) {
					break;
				}
				// These two marker strings are dropped rather than returned as data.
				if(temp.equals("开启")||temp.equals("sss"))
				{
					continue;
				}
				strings.add(temp);
			}
		}
		catch(EOFException eff){
			// 服务端关闭连接，数据读取结束
		}
		catch (IOException e) {
			// 处理异常
			strings.add("{\"status\":102,\"msg\":\""+e.getMessage()+"\",\"result\":\"\"}");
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
		return strings;
	}
	
	public static String SocketPrint(String ip,int port,String content) throws UnsupportedEncodingException{
		// Sends the whole content as one UDP datagram and waits up to 60 seconds for one reply; on
		// any I/O failure or timeout the empty string is returned.
		byte[] send = content.getBytes("UTF-8");
		DatagramSocket client = null;
		String result = "";
		try {
			client = new DatagramSocket();
			client.setSoTimeout(1000 * 60);
			InetAddress isa = InetAddress.getByName(ip);
			DatagramPacket sendPacket = new DatagramPacket(send, send.length, isa, port);
			client.send(sendPacket);
			// A reply longer than 1024 bytes is cut to the buffer size; getLength gives the bytes
			// actually received, so only those are decoded.
			byte[] ss = new byte[1024];
			DatagramPacket receivePacket = new DatagramPacket(ss, ss.length);
			client.receive(receivePacket);
			result = new String(ss, 0, receivePacket.getLength(), "UTF-8");

		} 
		catch (IOException e) {
			// 处理异常
			e.printStackTrace();
		} 
		finally {
			if(client != null)
			{
				client.close();
			}
		}
		return result;
	}
}
