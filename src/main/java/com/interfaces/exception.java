/*
 * Declares a single-method contract that maps a file path and a caught exception to a String.
 */
package com.interfaces;

public interface exception {

	String exceptionControl(Object filePath,Exception e);
}
