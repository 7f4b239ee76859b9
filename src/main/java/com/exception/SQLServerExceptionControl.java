/*
 * Returns one fixed database-error message, whatever obj or exception holds.
 */
package com.exception;

import com.interfaces.exception;

public class SQLServerExceptionControl implements exception {

	@Override
	public String exceptionControl(Object obj, Exception exception) {
		String exceptionString="";
		exceptionString+="数据库出现错误!";
		return exceptionString;
	}
}
