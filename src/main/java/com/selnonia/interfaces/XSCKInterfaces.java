/*
 * Class holding one protected string, djlx, for subclasses to use.
 */
package com.selnonia.interfaces;

public class XSCKInterfaces { 
	protected String djlx;
}
