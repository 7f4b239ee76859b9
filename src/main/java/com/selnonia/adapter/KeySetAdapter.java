/*
 * Lists KeySet entries as rows with an input field, a label and an info button, and lets the user
 * assign a key to an entry by pressing it. getView builds a new row for each position, shows the
 * entry's key and stored value, and attaches listeners that capture that position. A key press in
 * the field writes the key code into the entry and passes the entry to
 * SetKeySetService.transaction. The button opens DialogMessageActivity with the entry's
 * description, so the context has to be an Activity.
 */
package com.selnonia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnonia.Activity.DialogMessageActivity;
import com.selnonia.Activity.R;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.KeySet;
import com.selnonia.service.SetKeySetService;

import java.util.List;

public class KeySetAdapter extends BaseAdapter implements Variables {
	private Context context;
	private LayoutInflater lf;
	private List<KeySet> keyTable;
	private SetKeySetService service;

	public KeySetAdapter(List<KeySet> keyTable, LayoutInflater lf,
			Context context) {
		this.keyTable = keyTable;
		this.lf = lf;
		this.context = context;
		service = new SetKeySetService();
	}

	@Override
	public int getCount() {

		return keyTable.size();
	}

	@Override
	public Object getItem(int position) {
		return keyTable.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contentview, ViewGroup parent) {
		// A new row is inflated on every call and the recycled contentview is ignored, so the
		// holder stored as the tag is never read back here.
		View view = lf.inflate(R.layout.keyset_item, null);
		ViewHolderEdit holder = new ViewHolderEdit();
		holder.keyset_item_et = (EditText) view
				.findViewById(R.id.keyset_item_et);
		holder.keyset_item_tv = (TextView) view
				.findViewById(R.id.keyset_item_tv);
		holder.keyset_item_ibn = (ImageButton) view
				.findViewById(R.id.keyset_item_ibn);
		holder.keyset_item_et.setOnKeyListener(new EditTextWatcher(position));
		holder.keyset_item_ibn.setOnClickListener(new BtnClickListener(
				position));
		view.setTag(holder);

		KeySet k = keyTable.get(position);
		// A stored value of 0 is shown as an empty field, so 0 means "no key assigned".
		holder.keyset_item_et
				.setText(k.getValue() == 0 ? "" : String.valueOf(k.getValue()));
		holder.keyset_item_tv.setText(k.getKey());

		return view;
	}

	class EditTextWatcher implements View.OnKeyListener {

		private int position;

		public EditTextWatcher(int position) {
			this.position = position;
		}

		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			// Only key-down acts, so each press writes once. Returning true for every event
			// consumes all keys, so the field only ever shows the numeric code. For example,
			// pressing a key with code 66 shows "66".
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				((EditText) view).setText(String.valueOf(keyCode));
				keyTable.get(position).setValue(keyCode);
				KeySet k = keyTable.get(position);
				// 更新数据
				k.setValue(keyCode);
				service.transaction(k);
			}
			return true;
		}
	};

	class ViewHolderEdit {

		EditText keyset_item_et;

		TextView keyset_item_tv;

		ImageButton keyset_item_ibn;

	}

	class BtnClickListener implements View.OnClickListener {

		private int position;

		public BtnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			KeySet k = keyTable.get(position);
			// The description goes under the "message" extra, and the cast means the context must
			// be an Activity.
			Intent intent = new Intent(context, DialogMessageActivity.class);
			intent.putExtra("message", k.getDescription());
			((Activity) context).startActivity(intent);
		}

	};

}
