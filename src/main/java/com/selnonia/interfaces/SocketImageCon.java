package com.selnonia.interfaces;

import android.content.Context;

import com.selnonia.model.SocketCon;

/**
 * Takes raw bytes plus a connection and context, and returns a single String result.
 */
public interface SocketImageCon {
	/**
	 * @category socket 上传图片 控制栈
	 * @param sc
	 * @param context
	 * @param datas
	 * @return
	 */
	public String getSocket(SocketCon sc, Context context,
			byte[] datas);

	
}
