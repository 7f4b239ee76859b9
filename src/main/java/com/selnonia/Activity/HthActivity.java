/*
 * Builds its view in code as a row with a label showing the inherited context text, an input field
 * and a confirm button. The button inserts the entered text with the inherited dh and pz through
 * XSDBZService and then closes the activity. ContentView installs this row as the content.
 */
package com.selnonia.Activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnonia.Activity.extend.activity.ConnetActivity;
import com.selnonia.service.XSDBZService;

public class HthActivity extends ConnetActivity {

	@Override
	public ViewGroup getView() {		
		LinearLayout ll=new LinearLayout(this);		
		//弹出框的内容为一个TextView
		TextView tv=new TextView(this);
		tv.setText(context);
		tv.setTextSize(18);
		tv.setTextColor(Color.WHITE);
		//将TextView添加到LinearLayout布局中
		ll.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));		
		//创建一个编辑框 用于输入数据
		final EditText et=new EditText(this);
		et.setMinWidth(100);
		// Weight 1 lets the input field take the width left over by the label and the button.
		ll.addView(et, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));		
		//创建一个按钮
		Button bt=new Button(this);
		bt.setText("确定");
		//给按钮创建一个监听事件
		bt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The text is trimmed before insertion, and an empty entry is still inserted as an
				// empty string.
				XSDBZService.insert(dh, et.getText().toString().trim(), pz);
				finish();
			}
		});
		ll.addView(bt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));		
		return ll;
	}

	@Override
	protected void ContentView() {
		this.setContentView(this.getView());
	}	
}
