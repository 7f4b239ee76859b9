/*
 * An EditText that adds nothing; its only constructor suits inflation from XML layouts.
 */
package com.selnonia.rewriteView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 登录界面的密码输入框
 */
public class MyEditText extends EditText {

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
