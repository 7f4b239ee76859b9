/*
 * Builds a scrolling column of buttons from the "button" string-array extra and returns the index
 * of the one chosen. Each non-empty entry becomes a Button whose view id is its array index, and a
 * click finishes with result code 16 and that index in the "dialog" extra. A long press asks for
 * confirmation, then calls SetCXFSService.updateStringButton under a key picked by "variables". A
 * non-zero result blanks that array entry and hides the button. Key listeners on the end buttons
 * wrap D-pad focus around.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.Toast;

import com.selnonia.service.SetCXFSService;
import com.selnonia.utils.Dip2px;
import com.selnonia.utils.ViewFocus;

/**
 * 长按删除设置选项
 */
public class DialogActivity extends KeyMenuActivity {

	private String[] buttons;
	private Button startbtn, endbtn;
	/**
	 * Defaults to -1. Values 0 to 6 pick the key for updateStringButton; any other value leaves
	 * flags at 0, so the fixed-item toast is shown.
	 */
	private int variables;// 判断从哪里进来的。然后传值。进行数据库更新操作

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);

		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		scrollView.setVerticalScrollBarEnabled(false);

		LinearLayout layout = new LinearLayout(this);
		scrollView.addView(layout);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		setContentView(scrollView);

		Intent intent = getIntent();
		buttons = intent.getStringArrayExtra("button");
		variables = intent.getIntExtra("variables", -1); // 默认为-1

		// Skipped entries keep their index, so ids can have gaps: ["A", "", "C"] gives buttons
		// with ids 0 and 2.
		for (int i = 0; i < buttons.length; i++) {
			if (!buttons[i].equals("")) {
				layout.addView(getButton(i, buttons[i]));
			}
		}
	}

	private Button getButton(int id, String text) {
		Button button = new Button(this);
		button.setText(text);
		// The id doubles as the array index read by the click result and by dialog().
		button.setId(id);
		button.setLayoutParams(new LayoutParams(Dip2px.dip2px(this, 150.0F),
				LayoutParams.WRAP_CONTENT));
		button.setOnClickListener(new ButtonClickListener());
		button.setOnLongClickListener(new ButtonTouchListener(button));
		// startbtn is the first button actually added, while endbtn is set only when the last
		// array entry is non-empty. With a single button both checks match, and the second
		// listener replaces the first.
		if (startbtn == null) {
			startbtn = button;
			button.setOnKeyListener(new ButtonDownKeyListener());
		}
		if (id == buttons.length - 1) {
			endbtn = button;
			button.setOnKeyListener(new ButtonUpKeyListener());
		}

		return button;
	}

	class ButtonClickListener implements Button.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("dialog", v.getId());
			setResult(16, intent);
			finish();
		}
	}

	class ButtonTouchListener implements Button.OnLongClickListener {

		private Button button;

		public ButtonTouchListener(Button button) {
			this.button = button;
		}

		@Override
		public boolean onLongClick(View v) {
			dialog(v, button);
			return true;
		}
	}

	class ButtonUpKeyListener implements Button.OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean flag = true;
			// Down on the last button moves focus to the first. Both press and release of that key
			// are consumed, so the default focus move does not also run.
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
					&& event.getAction() == KeyEvent.ACTION_DOWN) {// 从上往下切换
				ViewFocus.Focus(startbtn);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
					&& event.getAction() == KeyEvent.ACTION_UP) {// 当UP的时候取消
			} else {
				flag = false;
			}
			return flag;
		}
	}

	class ButtonDownKeyListener implements Button.OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean flag = true;
			// Up on the first button moves focus to the last, mirroring the listener above.
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP
					&& event.getAction() == KeyEvent.ACTION_DOWN) {// 从下往上切换
				ViewFocus.Focus(endbtn);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
					&& event.getAction() == KeyEvent.ACTION_UP) {// 当UP的时候取消
			} else {
				flag = false;
			}
			return flag;
		}
	}

	protected void dialog(final View v, final Button button) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		dialog.setMessage("您是否确认不用【" + button.getText().toString() + "】这个功能");
		dialog.setTitle("提示");
		dialog.setCancelable(false);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int flags = 0;
				String name = buttons[v.getId()]; // 需要取消的名字
				switch (variables) {
				case 0:
					flags = SetCXFSService.updateStringButton("XSCK", name, 0,
							XT); // 销售出库
					break;
				case 1:
					flags = SetCXFSService.updateStringButton("KHDD", name, 0,
							XT); // 客户点单
					break;
				case 2:
					flags = SetCXFSService.updateStringButton("XSTH", name, 0,
							XT); // 销售退货
					break;
				case 3:
					flags = SetCXFSService.updateStringButton("YSD", name, 0,
							XT); // 验收单
					break;
				case 4:
					flags = SetCXFSService.updateStringButton("CGTH", name, 0,
							XT); // 采购退货
					break;
				case 5:
					flags = SetCXFSService.updateStringButton("DCD", name, 0,
							XT); // 订车单
					break;
				case 6:
					flags = SetCXFSService.updateStringButton("DBD", name, 0,
							XT); // 调拨单
					break;
				}

				// Zero leaves the item in place with a toast. Otherwise the entry is blanked and
				// the button set to GONE, so it takes no space in the column.
				if (flags == 0) {
					Toast.makeText(DialogActivity.this, "此项为固定项,不可取消",
							Toast.LENGTH_SHORT).show();
				} else {
					buttons[v.getId()] = ""; // 取消成功后。数组内容直接为空
					button.setVisibility(Button.GONE);
				}
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}

}
