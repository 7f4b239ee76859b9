/*
 * Edits one software entry as a name plus two growable lists of EditText rows: product entries
 * (plain strings) and modules (name and code pairs). onCreate fills both backing lists and hands
 * them to two adapters. The lists come from the records SoftwareService.find returns for the
 * passed-in entry's uni, or start with one blank row each. Each row's TextWatcher writes typed
 * text straight back into the shared list at its position, and each row's "+" button appends a
 * blank entry and regrows its ListView. Saving turns the lists into one parent Software plus one
 * child per product, all carrying the same joined module string, and passes them together to
 * SoftwareService.transaction.
 */
package com.selnonia.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.model.Software;
import com.selnonia.service.SoftwareService;
import com.selnonia.utils.GetItem;

import java.util.ArrayList;
import java.util.List;

public class SoftwareAddActivity extends KeyMenuActivity implements ContenItems {
	private EditText softwareName;
	private ListView softwareadd_softwarecp;
	private ListView softwareadd_softwaremk;
	private Button softwareadd_resultBtn;
	private Button softwareadd_exitBtn;

	private SoftwarecpAdapter cpadapter;
	private SoftwaremkAdapter mkadapter;
	/**
	 * Backing lists shared by reference with the adapters and row watchers, so edits in any row
	 * land here and are what the save button reads.
	 */
	private List<softwaremk> softwaremk;
	private List<String> softwarecp;

	/**
	 * Record passed in for editing; null when the screen is opened to add a new entry.
	 */
	private Software software;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.softwareadd);
		// UI must run after setContentView, since it looks up views in the inflated layout, and
		// before the adapters and listeners below are attached.
		UI();
		Listener();
		software = (Software) this.getIntent().getSerializableExtra("software");
		softwarecp = new ArrayList<String>();
		softwaremk = new ArrayList<softwaremk>();
		if (software != null) {
			// Each record found under the entry's uni adds one product row; a blank row is
			// appended after them as a free row to type into.
			List<Software> softwares = SoftwareService.find(software.getUni());
			for (Software software : softwares) {
				softwarecp.add(software.getDjmc());
			}
			softwarecp.add("");
			if (softwares.size() > 0) {
				// Only the first record's module string is read; save writes the same module
				// string to every product record.
				String mks[] = softwares.get(0).getMk().split(";");
				// each entry is stored as "name[code]"
				for (String string : mks) {
					// Example: "Core[A1];UI[B2];" splits into "Core[A1]" and "UI[B2]" (split drops
					// the trailing empty piece), and the first becomes name "Core", code "A1". An
					// entry lacking '[' or ']' makes substring throw
					// StringIndexOutOfBoundsException.
					softwaremk.add(new softwaremk(string.substring(0,
							string.indexOf('[')), string.substring(
							string.indexOf('[') + 1, string.indexOf(']'))));
				}
			}
		} else {
			// New entry: one blank product row and one module row whose name and code start as
			// null.
			softwarecp.add("");
			softwaremk.add(new softwaremk());
		}
		cpadapter = new SoftwarecpAdapter(softwarecp, this);
		softwareadd_softwarecp.setAdapter(cpadapter);
		mkadapter = new SoftwaremkAdapter(softwaremk, this);
		softwareadd_softwaremk.setAdapter(mkadapter);
		// While a row is selected, the list lets that row's EditText take focus for typing; with
		// nothing selected, the list takes focus before its rows.
		softwareadd_softwarecp
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						softwareadd_softwarecp
								.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
						view.requestFocus();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						softwareadd_softwarecp
								.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
					}
				});
		softwareadd_softwaremk
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						softwareadd_softwaremk
								.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
						view.requestFocus();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						softwareadd_softwaremk
								.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
					}
				});
		softwareadd_resultBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (softwarecp.size() > 0) {
					List<Software> softwares = new ArrayList<Software>();
					Software fsoftware = new Software();
					// The parent gets a fresh uni and pid "ALL", the value the registration list
					// queries for top-level entries.
					fsoftware.setUni(GetItem.getUni());
					fsoftware.setDjmc(softwareName.getText().toString());
					fsoftware.setPid("ALL");
					softwares.add(fsoftware);
					// Modules are joined as name[code]; the format onCreate parses back. A field
					// still null is appended as the text "null".
					StringBuilder sb = new StringBuilder();
					for (softwaremk string : softwaremk) {
						sb.append(string.getSoftwarename())
								.append('[')
								.append(string.getSoftwaredh())
								.append(']')
								.append(';');
					}
					// Every product row, including a blank one, becomes a child record whose pid
					// is the parent's uni.
					for (String string : softwarecp) {
						Software s = new Software();
						s.setUni(GetItem.getUni());
						s.setMk(sb.toString());
						s.setPid(fsoftware.getUni());
						s.setDjmc(string);
						softwares.add(s);
					}
					if (softwares.size() > 0) {
						// After the write the screen closes with result code 16, and the calling
						// list reloads in onActivityResult.
						SoftwareService.transaction(softwares,
								MyApplication.getF());
						Intent intent = new Intent();
						setResult(16, intent);
						finish();
					} else {
						Toast.makeText(SoftwareAddActivity.this, "数据获取失败",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(SoftwareAddActivity.this,
							"您没有新增产品无法保存", Toast.LENGTH_SHORT).show();
				}
			}
		});
		softwareadd_exitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void UI() {
		softwareName = (EditText) findViewById(R.id.softwareadd_softwareEdit);
		softwareadd_softwarecp = (ListView) findViewById(R.id.softwareadd_softwarecp);
		softwareadd_softwaremk = (ListView) findViewById(R.id.softwareadd_softwaremk);
		softwareadd_resultBtn = (Button) findViewById(R.id.softwareadd_resultButton);
		softwareadd_exitBtn = (Button) findViewById(R.id.softwareadd_exitButton);
	}

	protected void Listener() {
	}

	/**
	 * The text is set here, before the caller adds any TextWatcher, so filling a row does not
	 * write back into its list.
	 */
	private EditText getTextView(Context context, String text,
			LinearLayout.LayoutParams params) {
		EditText view = new EditText(context);
		view.setText(text);
		view.setLayoutParams(params);
		view.setSingleLine();
		return view;
	}

	/**
	 * Product rows are built fresh on every getView call instead of reusing convertView, so each
	 * new EditText gets a watcher bound to the current position.
	 */
	class SoftwarecpAdapter extends BaseAdapter {
		private List<String> softwarecps;
		private Context context;

		public SoftwarecpAdapter(List<String> softwarecp, Context context) {
			super();
			this.softwarecps = softwarecp;
			this.context = context;
		}

		@Override
		public int getCount() {
			return softwarecps.size();
		}

		@Override
		public Object getItem(int position) {
			return softwarecps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LinearLayout ll = new LinearLayout(context);
			EditText e = getTextView(context, softwarecps.get(position),
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 50,
							1.0F));
			ll.addView(e);
			Button b = new Button(context);
			b.setText("+");
			b.setLayoutParams(new LinearLayout.LayoutParams(50, 50));
			ll.addView(b);
			convertView = ll;
			e.addTextChangedListener(new EditTextWatcherCp(position,
					softwarecps));
			b.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Appends a blank product at the end whichever row's button was pressed, then
					// redraws.
					softwarecps.add("");
					SoftwarecpAdapter.this.notifyDataSetChanged();
					// Sets the list's height to fit every row: each row is rebuilt, measured
					// unconstrained and summed, and the dividers between rows are added. Example:
					// 3 rows of 50 px with a 1 px divider give 150 + 1*2 = 152.
					int totalHeight = 0;
					for (int i = 0; i < cpadapter.getCount(); i++) {
						View listItem = cpadapter.getView(i, null,
								softwareadd_softwarecp);
						listItem.measure(0, 0);
						totalHeight += listItem.getMeasuredHeight();
					}
					ViewGroup.LayoutParams params = softwareadd_softwarecp
							.getLayoutParams();  
			        params.height = totalHeight + softwareadd_softwarecp.getDividerHeight()  
			                * (cpadapter.getCount() - 1);  
					softwareadd_softwarecp.setLayoutParams(params); 
				}
			});
			return convertView;
		}

	}

	/**
	 * Module rows hold a name field, a 50-pixel code field and a "+" button; each field gets its
	 * own watcher told which half of the pair it edits.
	 */
	class SoftwaremkAdapter extends BaseAdapter {
		private List<softwaremk> softwaremks;
		private Context context;

		public SoftwaremkAdapter(List<softwaremk> softwaremk, Context context) {
			super();
			this.softwaremks = softwaremk;
			this.context = context;
		}

		@Override
		public int getCount() {
			return softwaremks.size();
		}

		@Override
		public Object getItem(int position) {
			return softwaremks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LinearLayout ll = new LinearLayout(context);
			EditText name = getTextView(context, softwaremks.get(position)
					.getSoftwarename(), new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 50, 1.0F));
			EditText dh = getTextView(context, softwaremks.get(position)
					.getSoftwaredh(), new LinearLayout.LayoutParams(50, 50));
			ll.addView(name);
			ll.addView(dh);
			name.addTextChangedListener(new EditTextWatcher(position,
					softwaremks, true));
			dh.addTextChangedListener(new EditTextWatcher(position,
					softwaremks, false));
			Button b = new Button(context);
			b.setText("+");
			b.setLayoutParams(new LinearLayout.LayoutParams(50, 50));
			ll.addView(b);
			convertView = ll;
			b.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Appends a module with both fields null, then resizes this list the same way
					// as the product list.
					softwaremks.add(new softwaremk());
					SoftwaremkAdapter.this.notifyDataSetChanged();
					int totalHeight = 0;
					for (int i = 0; i < mkadapter.getCount(); i++) {
						View listItem = mkadapter.getView(i, null,
								softwareadd_softwaremk);
						listItem.measure(0, 0);
						totalHeight += listItem.getMeasuredHeight();
					}
					ViewGroup.LayoutParams params = softwareadd_softwaremk
							.getLayoutParams();  
			        params.height = totalHeight + softwareadd_softwaremk.getDividerHeight()  
			                * (mkadapter.getCount() - 1);  
					softwareadd_softwaremk.setLayoutParams(params); 
				}
			});
			return convertView;
		}
	}

	/**
	 * b true means the watcher edits the module name, false the module code.
	 */
	class EditTextWatcher implements TextWatcher {
		private int position;
		private List<softwaremk> softwarecps;
		private Boolean b;

		public EditTextWatcher(int position, List<softwaremk> list, Boolean b) {
			this.position = position;
			this.softwarecps = list;
			this.b = b;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The entry is replaced rather than mutated: the old one supplies the unedited field,
			// and remove then add at the same index keeps list order.
			softwaremk mk = softwarecps.get(position);
			softwarecps.remove(position);
			if (b) {
				softwarecps.add(position, new softwaremk(s.toString(), mk
						.getSoftwaredh()));
			} else {
				softwarecps.add(position, new softwaremk(mk.getSoftwarename(),
						s.toString()));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}

	/**
	 * Replaces the product string at the row's position with the field's current text.
	 */
	class EditTextWatcherCp implements TextWatcher {
		private int position;
		private List<String> softwarecps;

		public EditTextWatcherCp(int position, List<String> list) {
			this.position = position;
			this.softwarecps = list;
		}

		@Override
		public void afterTextChanged(Editable s) {
			softwarecps.remove(position);
			softwarecps.add(position, s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}

	/**
	 * One module as a name and code pair; the no-argument constructor leaves both null.
	 */
	class softwaremk {

		/**
		 * 模块名称
		 */
		private String softwarename;// 模块名称
		/**
		 * 模块代号
		 */
		private String softwaredh;// 模块代号

		public String getSoftwarename() {
			return softwarename;
		}

		public void setSoftwarename(String softwarename) {
			this.softwarename = softwarename;
		}

		public String getSoftwaredh() {
			return softwaredh;
		}

		public void setSoftwaredh(String softwaredh) {
			this.softwaredh = softwaredh;
		}

		public softwaremk(String softwarename, String softwaredh) {
			super();
			this.softwarename = softwarename;
			this.softwaredh = softwaredh;
		}

		public softwaremk() {
			super();
		}

	}

}
