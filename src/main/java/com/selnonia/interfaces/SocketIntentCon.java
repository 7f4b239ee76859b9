package com.selnonia.interfaces;

import android.content.Context;

import com.selnonia.model.SocketCon;

import java.util.List;

/**
 * The result comes back as a list of strings; the data argument is sent as raw bytes.
 */
public interface SocketIntentCon {
	/**
	 * @category socket 控制栈
	 * @param sc
	 * @param name
	 *            粗新的历史 ，传入只读不能修改
	 * @param context
	 * @param data
	 * @return
	 */
	public List<String> getSocket(SocketCon sc, String name,
			Context context, byte[] data);
	
}
