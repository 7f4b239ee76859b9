/*
 * Draws a vertical list of text rows from a WheelAdapter, keeping currentItem in the middle and
 * holding a sub-row scrollingOffset while a drag is in progress. onMeasure sizes one row from the
 * adapter's maximum length and sets itemHeight, and onDraw renders rows around currentItem shifted
 * by that offset. onTouchEvent passes drag distances to doScroll, which moves currentItem one
 * index per full row, and on release justify snaps any leftover offset. Index changes from touch
 * go through setCurrentItem, so listeners see each step, and one inflated row view is reused to
 * draw every row.
 */
package com.selnonia.rewriteView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.selnonia.Activity.R;
import com.selnonia.listener.OnWheelChangedListener;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件: 上下拖动或点击上下行选值, 中间一行为当前值.
 * 每一行用 R.layout.wheel_view 画出 (文字在 whell_view_textview), 中间行底图 wheel_val, 背景 wheel_bg.
 */
@SuppressWarnings("deprecation")
public class WheelView extends View {
	/** 显示的行数 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;// 当前值的位置
	private int scrollingOffset = 0;// 拖动中未满一行的偏移
	private int itemHeight = 0;
	private float lastY;
	private float downY;
	private boolean moved;// 按下后是否拖动过
	private int touchSlop;
	private View itemView;// 画每一行用的界面
	private TextView itemText;
	private Drawable centerDrawable;
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemView = LayoutInflater.from(context).inflate(R.layout.wheel_view, null);
		itemText = (TextView) itemView.findViewById(R.id.whell_view_textview);
		centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setBackgroundResource(R.drawable.wheel_bg);
	}

	/**
	 * adapter must not be null. If the new adapter has no items, currentItem becomes -1. Listeners
	 * are not notified even when this method moves currentItem.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// 新数据比原来少时 (如31天换成30天) 当前值落到最后一行
		if (currentItem >= adapter.getItemsCount()) {
			currentItem = adapter.getItemsCount() - 1;
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 超出范围的位置取最近的一端, 值有变化时通知监听
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Listeners are called in the order they were added, each receiving the old and the
			// new index.
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 宽按最长的值, 高按VISIBLE_ITEMS行
		StringBuilder sb = new StringBuilder("0");
		// For a maximum length of 4 the sample text is "0000"; with no adapter, or a length below
		// 2, it stays "0".
		for (int i = 1; adapter != null && i < adapter.getMaximumLength(); i++) {
			sb.append('0');
		}
		itemText.setText(sb);
		itemView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// itemHeight is set only here; until the first measure it is 0, and onTouchEvent ignores
		// events.
		itemHeight = itemView.getMeasuredHeight();
		int width = itemView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int center = getHeight() / 2;
		centerDrawable.setBounds(0, center - itemHeight / 2, getWidth(), center
				+ itemHeight / 2);
		centerDrawable.draw(canvas);
		if (adapter == null) {
			return;
		}
		// 多画上下各一行, 拖动时不留空白
		int half = VISIBLE_ITEMS / 2 + 1;
		// half is 5 / 2 + 1 = 3, so rows -3 to 3 are drawn, seven in all; a null from getItem
		// leaves that slot empty.
		for (int i = -half; i <= half; i++) {
			String text = adapter.getItem(currentItem + i);
			if (text == null) {
				continue;
			}
			itemText.setText(text);
			itemView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			itemView.layout(0, 0, getWidth(), itemHeight);
			canvas.save();
			// Row top is the center, minus half a row, plus i rows, plus the drag offset: height
			// 250, itemHeight 50, i = -1 and offset 10 give 125 - 25 - 50 + 10 = 60.
			canvas.translate(0, center - itemHeight / 2 + i * itemHeight + scrollingOffset);
			itemView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true even when disabled or unmeasured still consumes the gesture, so it does
		// not pass to views behind.
		if (!isEnabled() || adapter == null || itemHeight == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = downY = event.getY();
			moved = false;
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the vertical drag once this view has
				// received the down event.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getY() - downY) > touchSlop) {
				moved = true;
			}
			// Example: lastY 100.0 and a move to 103.7 give delta 3 and lastY 103.0, so the 0.7
			// carries into the next move.
			int delta = (int) (event.getY() - lastY);
			// 只扣掉已用的整像素, 慢慢拖也能累计
			lastY += delta;
			doScroll(delta);
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				// 点击中间行以上或以下的行, 选中该行
				int rows = (int) Math.floor((event.getY() - getHeight() / 2f + itemHeight / 2f) / itemHeight);
				setCurrentItem(currentItem + rows);
			}
			// Runs after both taps and drags, so any leftover offset is settled on release.
			justify();
			break;
		case MotionEvent.ACTION_CANCEL:
			justify();
			break;
		}
		return true;
	}

	/**
	 * 往下拖 (delta>0) 显示前面的值; 每满一行当前值移一位, 到头后不再拖动
	 */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		// Integer division truncates toward zero: itemHeight 50 with offset 120 gives count 2, and
		// offset -70 gives -1, so a partial row never moves the index.
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int last = adapter.getItemsCount() - 1;
		// End clamp example: currentItem 1 and count 2 would give pos -1, so count becomes 1 and
		// pos 0; the remainder 120 - 50 = 70 is then dropped by the end check below.
		if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos > last) {
			count = currentItem - last;
			pos = last;
		}
		// Saved before setCurrentItem because a listener that calls setAdapter resets
		// scrollingOffset to 0, which would lose the remainder.
		int offset = scrollingOffset;
		setCurrentItem(pos);
		scrollingOffset = offset - count * itemHeight;
		// At the first row a positive offset, and at the last row a negative one, is discarded, so
		// the wheel cannot be dragged past its ends.
		if ((scrollingOffset > 0 && currentItem == 0)
				|| (scrollingOffset < 0 && currentItem == last)) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	/**
	 * 松手后对齐: 偏移超过半行时移到下一行
	 */
	private void justify() {
		int offset = scrollingOffset;
		scrollingOffset = 0;
		// With itemHeight 50 the threshold is 25: offset 30 selects the previous item, while -20
		// keeps the current one. The offset is cleared first so the redraw centers the chosen row.
		if (offset > itemHeight / 2) {
			setCurrentItem(currentItem - 1);
		} else if (offset < -itemHeight / 2) {
			setCurrentItem(currentItem + 1);
		}
		invalidate();
	}
}
