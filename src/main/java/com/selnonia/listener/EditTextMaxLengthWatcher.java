/*
 * TextWatcher that trims an EditText back to maxLen characters during onTextChanged and keeps the
 * cursor where it was, or at the new end.
 */
package com.selnonia.listener;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入框最大字符数, 超出部分在输入时截掉
 */
public class EditTextMaxLengthWatcher implements TextWatcher {
	private int maxLen;// 最大长度
	private EditText editText;

	public EditTextMaxLengthWatcher(int maxLen, EditText editText) {
		this.maxLen = maxLen;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		Editable editable = editText.getText();
		int len = editable.length();
		if (len > maxLen) {
			// 截取前maxLen个字符, 光标尽量留在原处. setText会再进一次这里, 那时长度已不超
			int selEndIndex = Selection.getSelectionEnd(editable);
			// Keeps the first maxLen characters: with maxLen 5, pasting to reach abcdefg with the
			// cursor at 7 leaves abcde and moves the cursor to 5.
			editText.setText(editable.toString().substring(0, maxLen));
			editable = editText.getText();
			if (selEndIndex > editable.length()) {
				selEndIndex = editable.length();
			}
			Selection.setSelection(editable, selEndIndex);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
