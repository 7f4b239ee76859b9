/*
 * Requests strings over a socket for a part code, using CXXGSocket in communication mode 0 and
 * NatCXXGSocket otherwise. The Nat path first creates MyApplication's sender if it is absent. When
 * the reply ends in "失败", the code retries: without limit while LSXSD.ZDXZ is 1, and with one
 * bounded extra pass otherwise. With _isTrue the raw strings are kept; otherwise each is parsed as
 * JSON, its "f" value is kept and, in the retry paths, its "d" value becomes con's uni.
 */
package com.selnonia.db;

import android.content.Context;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.SocketIntentCon;
import com.selnonia.model.SocketCon;
import com.selnonia.socket.CXXGSocket;
import com.selnonia.socket.NatCXXGSocket;
import com.selnonia.utils.StreamTool;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SocketConn {

	/**
	 * Shared across calls and replaced at the start of each.
	 */
	private static SocketIntentCon intentcon;

	private static List<String> getsocketConn(SocketCon con, String partcode,
			Context context, boolean _isTrue) {
		List<String> list = new ArrayList<String>();
		byte[] uuid = null;
		if (con.getIppost().getCommunicationMode() == 0) {
			intentcon = new CXXGSocket();
		} else {
			intentcon = new NatCXXGSocket();
			if (MyApplication.getDs() == null) {
				MyApplication.CareteSend(context);
			}
			try {
				uuid = StreamTool.MakeValidateCodeT(3).getBytes("GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		boolean _isUNI = false;
		int j = 0;
		List<String> newString = new ArrayList<String>();
		newString = intentcon.getSocket(con, partcode, context, uuid);
		// Only a reply whose last element is "失败" enters the retry branches; an empty reply takes
		// the plain branch and yields an empty list.
		if (newString.size() > 0
				&& newString.get(newString.size() - 1).equals("失败")) {
			if (LSXSD.ZDXZ == 1) {
				// Each pass gathers the current reply into list and then fetches another with a
				// fresh code; _isUNI ends true only when a string after the last "失败" in the
				// gathered reply was accepted.
				while (!_isUNI) {
					try {
						uuid = StreamTool.MakeValidateCodeT(3).getBytes("GBK");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					for (String string : newString) {
						if (!string.equals("失败")) {
							try {
								if (_isTrue) {
									list.add(string);
								} else {
									// A string that is not JSON or lacks "f" or "d" is skipped
									// without a message.
									JSONObject item = new JSONObject(string);
									String json = item.getString("f");
									list.add(json);
									con.setUni(item.getString("d"));
								}
								_isUNI = true;
							} catch (Exception e) {
							}
						} else {
							_isUNI = false;
						}
					}
					newString = intentcon.getSocket(con, partcode, context,
							uuid);
				}
			} else {
				// The first reply is scanned the same way, and a trailing "失败" leaves _isUNI
				// false.
				for (String string : newString) {
					if (!string.equals("失败")) {
						if (_isTrue) {
							list.add(string);
							_isUNI = true;
						} else {
							try {
								JSONObject item = new JSONObject(string);
								String json = item.getString("f");
								list.add(json);
								con.setUni(item.getString("d"));
								_isUNI = true;
							} catch (Exception e) {
							}
						}
					} else {
						_isUNI = false;
					}
				}
				// j counts "失败" strings in re-fetched replies, so the loop stops as soon as a
				// retried reply contains one.
				while (!_isUNI && j < 1) {
					try {
						uuid = StreamTool.MakeValidateCodeT(3).getBytes("GBK");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					newString = intentcon.getSocket(con, partcode, context,
							uuid);
					for (String string : newString) {
						if (!string.equals("失败")) {
							if (_isTrue) {
								list.add(string);
								_isUNI = true;
							} else {
								try {
									JSONObject item = new JSONObject(string);
									String json = item.getString("f");
									list.add(json);
									con.setUni(item.getString("d"));
									_isUNI = true;
								} catch (Exception e) {
								}
							}
						} else {
							_isUNI = false;
							j++;
						}
					}
				}
				// When the final reply still ends in "失败", the marker is appended so the caller
				// sees the failure.
				if (newString.get(newString.size() - 1).equals("失败")) {
					list.add("失败");
				}
			}
		} else {
			// Here the reply has no trailing failure: with _isTrue every string is copied;
			// otherwise JSON strings give their "f" value, "失败" strings stay as they are, and
			// con's uni is left unchanged.
			if (_isTrue) {
				for (String string : newString) {
					list.add(string);
				}
			} else {
				for (String string : newString) {
					if (!string.equals("失败")) {
						try {
							JSONObject item = new JSONObject(string);
							String json = item.getString("f");
							list.add(json);
						} catch (Exception e) {
							e.printStackTrace();
						}
					
					}else{
						list.add(string);
					}
				}
			}
		}
		return list;
	}

	public static List<String> getsocketConn(SocketCon con, Context context,
			boolean _isTrue) {
		// Appending "" turns LSXSD.XZPARTCODE into text whatever its declared type.
		return getsocketConn(con, LSXSD.XZPARTCODE + "", context, _isTrue);
	}
}
