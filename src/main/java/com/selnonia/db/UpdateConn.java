/*
 * Sends data over a socket to the IPPost's host and port, using SCSJSocket for communication mode
 * 0 and NatSCSJSocket otherwise, and returns that socket's string reply.
 */
package com.selnonia.db;

import com.selnonia.interfaces.SocketUpdate;
import com.selnonia.model.IPPost;
import com.selnonia.socket.NatSCSJSocket;
import com.selnonia.socket.SCSJSocket;
import com.selnonia.utils.StreamTool;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class UpdateConn {

	private static SocketUpdate update;

	public static String getsocketConn(IPPost post, String option,
			List<String> json, List<byte[]> typebyte) {
		if (post.getCommunicationMode() == 0) {
			update = new SCSJSocket();
		} else {
			update = new NatSCSJSocket();
		}
	
		byte[] uuid = null;
		try {
			// Both modes get a code from MakeValidateCodeT(3) as GBK bytes; if the encoding fails,
			// uuid stays null.
			uuid = StreamTool.MakeValidateCodeT(3).getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		 return  update.getSocket(post.getIp(), post.getPort(), option, json,
		 typebyte,
		 uuid);
	}
}
