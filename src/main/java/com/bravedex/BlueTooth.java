/*
 * Turns a line-based print template into text lines and raw byte commands sent to a listener. The
 * constructor reads a GB18030 file and sorts its lines into five static lists by section markers.
 * BlueTooth renders one section against any number of model objects, while BlueTooth_For renders
 * the loop section against one object per call. Each line is split into ';'-separated items, and
 * the first ','-field of each item is either a quoted literal, a "???" byte command, or a
 * Class.property reference resolved by reflection.
 */
package com.bravedex;

import com.model.Promotion;
import com.model.PromotionMx;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BlueTooth {

	/**
	 * Template sections: FOR holds the lines repeated for each detail object, and BODY_BUTTEN
	 * takes the lines after the loop closes.
	 */
	public enum dy {
		HEAD, BODY_TOP, BODY_BUTTEN, END, FOR
	}

	/**
	 * The section lists are static, so each new instance replaces them, and every instance renders
	 * from the template loaded most recently.
	 */
	private static List<String> head;
	private static List<String> body_top;
	private static List<String> body_butten;
	private static List<String> end;
	private static List<String> fors;
	/**
	 * Lines before any marker are stored under HEAD.
	 */
	private dy currentSection = dy.HEAD;

	public BlueTooth(String path) {

		head = new ArrayList<String>();
		body_top = new ArrayList<String>();
		body_butten = new ArrayList<String>();
		end = new ArrayList<String>();
		fors = new ArrayList<String>();
		String encoding = "GB18030";
		File file = new File(path);
		if (file.isFile()) {

		} else {
			System.out.println("");
		}
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), encoding));
			String linetxt = null;
			while ((linetxt = bufferedReader.readLine()) != null) {

				// A marker line must match exactly, with no surrounding spaces, and is never
				// stored; "@/for" switches to BODY_BUTTEN.
				if (linetxt.equals("@head")) {
					currentSection = BlueTooth.dy.HEAD;
				} else if (linetxt.equals("@body")) {
					currentSection = BlueTooth.dy.BODY_TOP;
				} else if (linetxt.equals("@end")) {
					currentSection = BlueTooth.dy.END;
				} else if (linetxt.equals("@for")) {
					currentSection = BlueTooth.dy.FOR;
				} else if (linetxt.equals("@/for")) {
					currentSection = BlueTooth.dy.BODY_BUTTEN;
				} else {
					switch (currentSection) {
					case HEAD:
						head.add(linetxt);
						break;
					case BODY_TOP:
						body_top.add(linetxt);
						break;
					case BODY_BUTTEN:
						body_butten.add(linetxt);
						break;
					case END:
						end.add(linetxt);
						break;
					case FOR:
						fors.add(linetxt);
						break;
					default:
						break;
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			// If the file cannot be opened or read, the stack trace is printed and the lists keep
			// whatever was read before the failure, possibly nothing.
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Shows the required call order: the header sections, then one BlueTooth_For call per detail
	 * row, then the sections after the loop.
	 */
	public static void main(String[] args) {

		BlueTooth b = new BlueTooth("xsd.txt");
		Promotion p = new Promotion();
		p.setCxdh("CX000000001");
		PromotionMx mx = new PromotionMx();
		mx.setCpbh("0101010101");
		b.BlueTooth(dy.HEAD, listener, p, mx);// 头
		b.BlueTooth(dy.BODY_TOP, listener, p, mx);// 表头
		b.BlueTooth_For(p, listener);
		b.BlueTooth_For(p, listener);
		b.BlueTooth_For(p, listener);
		b.BlueTooth_For(p, listener);
		b.BlueTooth_For(p, listener);
		b.BlueTooth_For(p, listener);
		b.BlueTooth_For(p, listener);
		b.BlueTooth_For(p, listener);
		b.BlueTooth(dy.BODY_BUTTEN, listener, p, mx);
		b.BlueTooth(dy.END, listener, (Object[]) null);// 尾部
	}

	/**
	 * Returns the stored list itself rather than a copy, so callers must not modify it.
	 */
	private List<String> readBlueToothList(dy d) {
		List<String> io;
		switch (d) {
		case HEAD:
			io = head;
			break;
		case BODY_TOP:
			io = body_top;
			break;
		case BODY_BUTTEN:
			io = body_butten;
			break;
		case END:
			io = end;
			break;
		case FOR:
			io = fors;
			break;
		default:
			io = new ArrayList<String>();
		}
		return io;
	}

	/**
	 * Renders every FOR line against the single object p, so each call produces one detail row.
	 */
	public <T> void BlueTooth_For(T p, BlueToothListener listener) {
		String strs = null;
		String[] ss = null;
		String[] communication = null;
		for (String s : fors) {
			StringBuilder blueData = new StringBuilder();
			ss = s.split(";");
			for (String ds : ss) {
				communication = ds.split(",");
				if (communication.length > 1) {
					try {
						{
							Integer.parseInt(communication[1]);
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				if (communication[0].indexOf("'") == 0) {
					blueData.append(communication[0].subSequence(1,
							communication[0].length() - 1));
				} else if (communication[0].indexOf("???") == 0) {
					sendByteCommand(ds, true, listener);
				} else {
					Object _o = readObject(communication[0], p);
					if (_o != null) {
						strs = read(
								_o,
								communication[0].substring(communication[0]
										.indexOf(".") + 1));
						blueData.append(strs);
					}
				}
			}
			Print(blueData.toString(), listener);
		}
	}

	/**
	 * The whole item is passed in, so "???1,2" yields the bytes {1, 2}, even though the caller's
	 * first ','-field was only "???1". Each value must be a decimal in -128..127, or new Byte
	 * throws NumberFormatException, which this method does not catch.
	 */
	private void sendByteCommand(String communication, boolean _isString,
			BlueToothListener listener) {
		int commands = communication.indexOf("???");
		String strs = communication.substring(commands + 3).trim();
		String[] s_byte = strs.split(",");
		byte[] byt = new byte[s_byte.length];
		for (int i = 0; i < s_byte.length; i++) {
			byte _byte = new Byte(s_byte[i]);
			byt[i] = _byte;
		}
		if (_isString) {
			listener.BlueTooth_byte(byt);
		} else {

		}
	}

	/**
	 * Byte commands are sent as soon as they are met, so they reach the listener before the text
	 * of their own line, which is sent as one string once all of its items are read.
	 */
	public void BlueTooth(dy d, BlueToothListener listener, Object... os) {

		List<String> t = readBlueToothList(d);
		String strs = null;
		String[] ss = null;
		String[] communication = null;
		for (int i = 0; i < t.size(); i++) {
			StringBuilder blueData = new StringBuilder();
			ss = t.get(i).split(";");
			for (String s : ss) {
				communication = s.split(",");
				if (communication.length > 1) {
					try {
						{
							Integer.parseInt(communication[1]);
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				// A literal loses its first and last characters, so the item 'Total:' appends
				// Total:.
				if (communication[0].indexOf("'") == 0) {
					blueData.append(communication[0].subSequence(1,
							communication[0].length() - 1));
				} else if (communication[0].indexOf("???") == 0) {
					sendByteCommand(s, true, listener);
				} else {
					// For "Promotion.Cxdh", the object whose simple class name is Promotion is
					// chosen, and read calls getCxdh on it. An item with no matching object
					// appends nothing.
					Object _o = readObject(communication[0], os);
					if (_o != null) {
						strs = read(
								_o,
								communication[0].substring(communication[0]
										.indexOf(".") + 1));
						blueData.append(strs);
					}
				}
			}
			Print(blueData.toString(), listener);
		}
	}

	/**
	 * Empty results, such as a line made only of byte commands, are not sent.
	 */
	public void Print(String print, BlueToothListener listener) {
		if (!print.equals("")) {
			listener.BlueTooth_String(print);
		}
	}

	/**
	 * Matches by simple class name, and the first match wins. A type without '.', such as an empty
	 * item, matches nothing. os entries must be non-null.
	 */
	private Object readObject(String type, Object... os) {
		Object _o = null;
		if (type.indexOf(".") < 0) {
			return _o;
		}
		String typeName = type.substring(0, type.indexOf("."));
		for (Object p : os) {
			String name = p.getClass().getName()
					.substring(p.getClass().getName().lastIndexOf(".") + 1);
			if (typeName.equals(name)) {
				_o = p;
				break;
			}
		}
		return _o;
	}

	/**
	 * Calls the public no-argument getter "get"+s. A null result becomes the text "null", and any
	 * reflection failure prints the stack trace and yields an empty string.
	 */
	private String read(Object data, String s) {

		String strs = "";
		try {
			Method method = data.getClass().getMethod("get" + s);
			strs = String.valueOf(method.invoke(data));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strs;
	}

	public String blueString() {
		return null;

	}

	/**
	 * Receives rendered output: one call per non-empty text line and one per byte command.
	 */
	public static abstract class BlueToothListener {
		public abstract void BlueTooth_String(String blueToothModel);

		public abstract void BlueTooth_byte(byte[] blueToothModel);
	}

	/**
	 * Used by main; it prints text lines to standard output and ignores byte commands.
	 */
	static BlueToothListener listener = new BlueToothListener() {

		@Override
		public void BlueTooth_String(String blueToothModel) {
			System.out.println(blueToothModel);
		}

		@Override
		public void BlueTooth_byte(byte[] blueToothModel) {

		}
	};
}
