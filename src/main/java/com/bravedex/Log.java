/*
 * Callback with one method, e, that receives a message string.
 */
package com.bravedex;

/**
 * 错误记录的输出(ExceptionPrint.writerException 逐行写入)
 */
public interface Log {

	void e(String msg);
}
