/*
 * Casts whatever UtilSocket.getSocket returns for the packet and context to IPPost.
 */
package com.selnonia.rewriteView;

import android.content.Context;

import com.selnonia.model.IPPost;
import com.selnonia.socket.UtilSocket;

public class GetIP {
	public static IPPost getip(String packet, Context mainActivity) {
		return (IPPost) UtilSocket.getSocket(packet, mainActivity);
	}

}
