/*
 * Turns a class-not-found failure into a bracketed message that embeds obj as the class name;
 * exception is ignored.
 */
package com.exception;

import com.interfaces.exception;

public class ClassNotFoundExceptionControl  implements exception {


    @Override
    public String exceptionControl(Object obj, Exception exception) {
        String exceptionString="";
        exceptionString+="【找不到类文件,类文件名:"+obj+"】";
        return exceptionString;
    }

}
