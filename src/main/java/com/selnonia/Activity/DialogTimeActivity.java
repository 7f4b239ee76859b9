/*
 * Base activity that inflates a five-wheel date-time picker once in onCreate, fills each wheel
 * from a string-array resource and wraps the view in a dialog from TimeDialog.startTime. rqxz sets
 * the wheels from the clicked button's text, puts a new DoneBtn on the done button and shows the
 * dialog. DoneBtn reads the wheel indexes back out of the same arrays. updateDays rebuilds the day
 * wheel whenever the year or month wheel changes, and it replaces days and the day adapter
 * together so they stay matched.
 */
package com.selnonia.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.selnonia.listener.OnWheelChangedListener;
import com.selnonia.rewriteView.TimeDialog;
import com.selnonia.rewriteView.WheelAdapter;
import com.selnonia.rewriteView.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * 带日期时间选择框的Activity: 界面上的日期按钮 android:onClick="rqxz" 时从底部弹出年月日时分滚轮,
 * 按完成把选中的日期写回按钮 (格式同 GetTime.getDate(0): yyyy-MM-dd, 显示时分时后加 " HH:mm").
 * 滚轮的值取自 R.array.date (年), months, days_28..days_31, times (时), branchs (分).
 */
public class DialogTimeActivity extends Activity {
	protected View startView;// 时间选择框界面
	protected WheelView startYearView;// 年
	protected WheelView startMonthView;// 月
	protected WheelView startDayView;// 日
	protected WheelView startTimeView;// 时
	protected WheelView startBranchView;// 分
	protected Button startDone;// 完成
	protected Dialog startDialog;
	private String[] years;
	private String[] months;
	private String[] days;
	private String[] times;
	private String[] branchs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startView = getLayoutInflater().inflate(R.layout.wheel_view_layout, null);
		startYearView = (WheelView) startView.findViewById(R.id.year);
		startMonthView = (WheelView) startView.findViewById(R.id.month);
		startDayView = (WheelView) startView.findViewById(R.id.day);
		startTimeView = (WheelView) startView.findViewById(R.id.time);
		startBranchView = (WheelView) startView.findViewById(R.id.branch);
		startDone = (Button) startView.findViewById(R.id.done);

		years = getResources().getStringArray(R.array.date);
		months = getResources().getStringArray(R.array.months);
		times = getResources().getStringArray(R.array.times);
		branchs = getResources().getStringArray(R.array.branchs);
		startYearView.setAdapter(new ArrayWheelAdapter(years));
		startMonthView.setAdapter(new ArrayWheelAdapter(months));
		startTimeView.setAdapter(new ArrayWheelAdapter(times));
		startBranchView.setAdapter(new ArrayWheelAdapter(branchs));
		// Fills the day wheel before any listener exists, so days is non-null before DoneBtn first
		// reads it.
		updateDays();
		// 年、月变化时日的天数跟着变
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		startYearView.addChangingListener(listener);
		startMonthView.addChangingListener(listener);

		startDialog = TimeDialog.startTime(this, startView);
	}

	/**
	 * 日期选择: 滚轮定位到按钮上的日期 (不是日期时用当前时间) 并弹出选择框, 完成后写回按钮
	 */
	public void rqxz(View view) {
		Button button = (Button) view;
		setTime(button.getText().toString());
		// A new listener is made on each click so the result goes back to the button just tapped;
		// the null time is overwritten in onClick.
		startDone.setOnClickListener(new DoneBtn(null, button));
		startDialog.show();
	}

	private void setTime(String text) {
		Date date;
		try {
			// Text with a time part parses here, date-only text falls to the second pattern, and
			// any other text falls back to the current moment.
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text);
		} catch (ParseException e) {
			try {
				date = new SimpleDateFormat("yyyy-MM-dd").parse(text);
			} catch (ParseException e1) {
				date = new Date();
			}
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// The year is matched by its decimal text against the years array; a year that is not in
		// the array yields index -1.
		startYearView.setCurrentItem(Arrays.asList(years).indexOf(
				String.valueOf(calendar.get(Calendar.YEAR))));
		// Calendar months are 0-based, which matches the month wheel index directly: March is 2.
		startMonthView.setCurrentItem(calendar.get(Calendar.MONTH));
		// The day wheel is rebuilt for the new month before the day is set, so a 31st can be
		// picked in a 31-day month.
		updateDays();
		// Day of month is 1-based, hence the minus one: the 7th is index 6. Hour and minute go in
		// unchanged, which relies on times and branchs starting at 0 with one item per unit.
		startDayView.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		startTimeView.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		startBranchView.setCurrentItem(calendar.get(Calendar.MINUTE));
	}

	/**
	 * 按选中的年月换日的滚轮: 大月31天, 小月30天, 2月闰年29天否则28天
	 */
	private void updateDays() {
		int id;
		// Wheel index plus one gives the calendar month, so index 1 is February; any month not
		// listed gets 31 days.
		switch (startMonthView.getCurrentItem() + 1) {
		case 4:
		case 6:
		case 9:
		case 11:
			id = R.array.days_30;
			break;
		case 2:
			// The leap test uses the year string currently under the year wheel.
			id = TimeDialog.isLeapYear(years[startYearView.getCurrentItem()]) ? R.array.days_29
					: R.array.days_28;
			break;
		default:
			id = R.array.days_31;
			break;
		}
		days = getResources().getStringArray(id);
		startDayView.setAdapter(new ArrayWheelAdapter(days));
	}

	/**
	 * 完成按钮: 把选中的日期 (时、分滚轮显示时带上时分) 写到按钮上并关闭选择框
	 */
	public class DoneBtn implements View.OnClickListener {
		private String time;
		private Button button;

		public DoneBtn(String time, Button button) {
			this.time = time;
			this.button = button;
		}

		@Override
		public void onClick(View v) {
			// Joins the raw year, month and day entries with hyphens, so the output uses each
			// array's own text and padding.
			time = years[startYearView.getCurrentItem()] + "-"
					+ months[startMonthView.getCurrentItem()] + "-"
					+ days[startDayView.getCurrentItem()];
			// The hour is added only when the hour wheel is visible, and minutes only when both
			// wheels are; a layout that hides them gives date-only text, which setTime can still
			// parse next time.
			if (startTimeView.getVisibility() == View.VISIBLE) {
				time += " " + times[startTimeView.getCurrentItem()];
				if (startBranchView.getVisibility() == View.VISIBLE) {
					time += ":" + branchs[startBranchView.getCurrentItem()];
				}
			}
			button.setText(time);
			startDialog.dismiss();
		}
	}

	/**
	 * 滚轮的值为字符串数组
	 */
	static class ArrayWheelAdapter implements WheelAdapter {
		private String[] items;

		ArrayWheelAdapter(String[] items) {
			this.items = items;
		}

		@Override
		public int getItemsCount() {
			return items.length;
		}

		@Override
		public String getItem(int index) {
			// An out-of-range index returns null instead of throwing.
			return index >= 0 && index < items.length ? items[index] : null;
		}

		@Override
		public int getMaximumLength() {
			// Returns the longest item's length; an empty array gives 0.
			int max = 0;
			for (String item : items) {
				max = Math.max(max, item.length());
			}
			return max;
		}
	}
}
