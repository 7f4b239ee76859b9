package com.selnonia.interfaces;

import java.util.List;

/**
 * abstract is redundant on an interface method; implementers must still supply getSocket.
 */
public interface SocketUpdate {
	/**
	 * @category socket 上传控制栈
	 * @param pc
	 * @param id
	 * @param cusimei
	 * @param name
	 *            粗新的历史 ，传入只读不能修改
	 * @param bm
	 * @param buffer
	 * @return
	 */
	public abstract String getSocket(String pc,long id,String cusimei,List<String> name,List<byte[]> bm,byte[] buffer);
	
}
