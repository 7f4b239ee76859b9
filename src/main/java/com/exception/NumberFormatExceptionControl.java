/*
 * Maps a number conversion failure to one fixed bracketed message asking the user to check input;
 * both arguments are ignored.
 */
package com.exception;

import com.interfaces.exception;

public class NumberFormatExceptionControl implements exception {



    @Override
    public String exceptionControl(Object obj, Exception exception) {
        String exceptionString="";
        exceptionString+="【字符转换错误,请检查您录入的内容是否正确】";
        return exceptionString;
    }

}
