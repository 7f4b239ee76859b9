/*
 * Holds four static setting and limit references, null until something assigns them.
 */
package com.selnonia.interfaces;

import com.selnonia.model.DH;
import com.selnonia.model.Limitmount;
import com.selnonia.model.Sysset;

public class SellupOrNoGGys {
	public static Sysset mrkw;
	public static Limitmount qyfzsl;
	public static DH dhs;//点号
	public static Limitmount autodw2;
}
