/*
 * One-method interface whose getName returns a boolean rather than a name.
 */
package com.selnonia.interfaces;

public interface IBinderInterface {

	/**
	 * 通过binder实现调用成员函数
	 */
	public boolean getName();
}
