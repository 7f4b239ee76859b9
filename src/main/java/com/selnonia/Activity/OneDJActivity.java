/*
 * Lists the detail lines that share the dh of the XSD passed in the launching intent, and sends a
 * tapped line to DialogDJActivity. onCreate reads the intent extras and the current user. onResume
 * works out the type code and the service from that XSD through XSCKClass, reloads the lines and
 * rebuilds the adapter on every resume. The dialog answers with result code 16 and a dialog code:
 * 11 opens XSDActivity for the document, 21 asks to delete the tapped line, and 22 opens
 * XSDActivity with hh set past the last line. The tapped index is kept in the position field, so
 * the delete confirmation removes that same row through OneAdapter.delete.
 */
package com.selnonia.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Activity.extend.activity.SelectDJActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Gyszl;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Part;
import com.selnonia.model.XSD;
import com.selnonia.service.SyssetService;
import com.selnonia.service.XSDBZService;
import com.selnonia.service.XSDService;
import com.selnonia.utils.XSCKClass;

import java.util.List;

public class OneDJActivity extends ListActivity implements ContenItems, Variables {
	private XSD xsd;
	private List<XSD> xsds;
	private OneAdapter adapter;
	private FoxkingsetUserpass userpass;
	private XSDService service;
	private int variables;
	/**
	 * Starts as "1" but onCreate overwrites it with the "status" extra, which is null if the
	 * caller did not set it; it is forwarded unchanged to DialogDJActivity.
	 */
	private String status = "1";
	/**
	 * Index of the row last tapped; the delete confirmation reads it later, after the dialog
	 * activity has returned.
	 */
	private int position;
	Activity mActivity;
	/**
	 * getView calls djlx.equals for every row, so the launching intent must supply the "djlx"
	 * extra.
	 */
	private String djlx;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.onedj);
		Intent intent = getIntent();
		xsd = (XSD) intent.getSerializableExtra("xsd");
		userpass = MyApplication.getUserpass();
		status = intent.getStringExtra("status");
		djlx = intent.getStringExtra("djlx");
		mActivity = this;
	}

	protected void onResume() {
		super.onResume();
		// Recomputed on each resume from the intent's XSD; the same int then picks the service,
		// and both are reused by onActivityResult and OneAdapter.delete.
		variables = XSCKClass.getVariables(xsd);
		service = XSCKClass.getVariables(variables, this);
		xsds = service.findList(xsd.getDh(), null, 0, userpass.getUni(),
				LSXSD.F, true);
		// finish() only schedules closing, so the adapter and click listener below are still set
		// up, here on an empty list.
		if (xsds.size() == 0) {
			this.finish();
		}
		// No inflater is passed; getView fetches one from mActivity the first time it needs one.
		adapter = new OneAdapter(xsds, null);
		setListAdapter(adapter);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(OneDJActivity.this,
								DialogDJActivity.class);
						// Written through OneDJActivity.this because the callback's own position
						// parameter shadows the field.
						OneDJActivity.this.position = position;
						XSD xsd = xsds.get(position);
						intent.putExtra("xsd", xsd);
						intent.putExtra("bzdj", "OneDJ");
						intent.putExtra("status", status);
						// The request code 0 is never checked; onActivityResult switches on the
						// result code only.
						startActivityForResult(intent, 0);
			}
		});
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 16 is handled, so a cancelled dialog, whose data may be null, falls
		// through without reading data.
		switch (resultCode) {
		case 16:
			// The default of 2 matches no case below, so a missing "dialog" extra does nothing.
			int dialog = data.getIntExtra("dialog", 2);
			XSD xsd = (XSD) data.getSerializableExtra("xsd");
			switch (dialog) {
			case 11:
				// uploaded documents may only be edited when SCXG allows it
				if (SyssetService.find("SCXG", 0, "", LSXSD.F).getnValue() != 1
						&& xsd.getStatus().equals("1") || xsd.getStatus().equals("0")) {
					// Because && binds tighter than ||, this blocks when SCXG's nValue is not 1
					// and status is "1", or whenever status is "0"; for example, nValue 1 with
					// status "0" is blocked, while nValue 1 with status "1" goes on.
					Toast.makeText(this, "\u5df2\u4e0a\u4f20\u5355\u636e\u4e0d\u53ef\u4fee\u6539", Toast.LENGTH_SHORT).show();
				} else {
					// Hands over variables, dh and djbz "2", then finishes, so returning from
					// XSDActivity does not land on this list.
					Intent fzintent = new Intent(this, XSDActivity.class);
					fzintent.putExtra("variables", variables);
					fzintent.putExtra("dh", xsd.getDh());
					fzintent.putExtra("djbz", "2");
					startActivity(fzintent);
					finish();
				}
				break;
			case 21:
				// Not cancelable, so the user must choose one of the two buttons; only the
				// positive one touches the list.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("\u662f\u5426\u5c06\u8be5\u4ea7\u54c1\u4ece\u672c\u5355\u4e2d\u5220\u9664");
				builder.setTitle("\u63d0\u793a");
				builder.setCancelable(false);
				builder.setPositiveButton("\u786e\u8ba4",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Uses the field set on tap, not anything from the dialog, to pick
								// the row to delete.
								adapter.delete(position);
							}
						});
				builder.setNegativeButton("\u53d6\u6d88",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				break;
			case 22:
				if (SyssetService.find("SCXG", 0, "", LSXSD.F).getnValue() != 1
						&& xsd.getStatus().equals("1") || xsd.getStatus().equals("0")) {
					Toast.makeText(this, "\u5df2\u4e0a\u4f20\u5355\u636e\u4e0d\u53ef\u4fee\u6539", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(this, XSDActivity.class);
					// hh is one past the current line count; for example, 3 lines give 4.
					intent.putExtra("hh", xsds.size() + 1);
					intent.putExtra("dh", xsd.getDh());
					// Type codes 4 and 3 both send a Gyszl built from khbh and khmc; every other
					// code sends a Client instead.
					if (variables == 4) {
						intent.putExtra("gyszl",
								new Gyszl(xsd.getKhbh(), xsd.getKhmc()));
					} else if (variables == 3) {
						intent.putExtra("gyszl",
								new Gyszl(xsd.getKhbh(), xsd.getKhmc()));
					} else {
						intent.putExtra("client",new Client(xsd.getKhbh(), xsd.getKhmc()));
					}
					// parseInt throws NumberFormatException if jgfsxh is not a decimal integer.
					intent.putExtra("priceFA", new Jgfsxh(Integer.parseInt(xsd.getJgfsxh())));
					intent.putExtra("variables", variables);
					intent.putExtra("djbz", xsd.getStatus());
					// Takes the value stored for this dh under key 7; if it is empty, it falls
					// back to the lbcode of the document's kwbh, and the result is stored app-wide
					// as a Part whose first two fields are empty.
					String mrkw = XSDBZService.find(xsd.getDh(),7);
					MyApplication application = (MyApplication) getApplication();
					if(mrkw.equals("")){mrkw=xsd.getKwbh().getLbcode();}
					application.setKw(new Part("","",mrkw));
					intent.putExtra("kw", xsd.getKwbh());
					intent.putExtra("djjm", 2);
					startActivity(intent);
					finish();
				}
				// Runs in both branches, so the list also closes after the "cannot modify" toast.
				this.finish();
				break;
			}
			break;
		}
	}
	
	/**
	 * Holds the same List instance as the activity's xsds field, so a remove here also changes
	 * what case 22 counts for hh.
	 */
	class OneAdapter extends BaseAdapter {
		private List<XSD> xsds;
		LayoutInflater lf;

		public OneAdapter(List<XSD> xsds, LayoutInflater lf) {
			this.xsds = xsds;
			this.lf = lf;
		}

		public int getCount() {
			return xsds.size();
		}

		/**
		 * Deletes the line from storage by its uni, drops it from the list, then re-queries the
		 * dh; if lines remain it shows a toast, otherwise it returns result code 17 and closes the
		 * activity.
		 */
		public void delete(int position){
			// remove the detail line from the database as well
			XSD xsd = xsds.get(position);
			service.deleteXsdmx(xsd.getUni());
			xsds.remove(position);
			List<XSD> xsds1 = service.findList(xsd.getDh(), userpass.getUni(), LSXSD.F, true);
			if(xsds1.size()>0){
				Toast.makeText(mActivity, "\u5220\u9664\u5355\u4e00\u660e\u7ec6\u6210\u529f", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(OneDJActivity.this,SelectDJActivity.class);
				// The caller receives result code 17; the intent only carries data back, so its
				// target class does not start anything.
				OneDJActivity.this.setResult(17, intent);
				OneDJActivity.this.finish();
			}
			// Redraws the rows after the removal; when the activity is finishing, this only
			// refreshes a list that is closing.
			notifyDataSetChanged();
		}
		
		public Object getItem(int position) {
			return xsds.get(position);
		}

		public long getItemId(int position) {
			// Every row reports id 0, so callers cannot tell rows apart by id.
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderEdit holder = null;
			// Inflates and looks up the views only for a new row; a recycled row gets its holder
			// back from the tag.
			if (convertView == null) {
				if (lf == null) {
					lf = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}
				convertView = lf.inflate(R.layout.onedj_item,null);
				holder = new ViewHolderEdit();
				holder.cpbh = (TextView) convertView.findViewById(R.id.onedj_item_cpbhEdit);
				holder.Tm = (TextView) convertView.findViewById(R.id.onedj_item_cptmEdit);
				holder.pm = (TextView) convertView.findViewById(R.id.onedj_item_cpmcEdit);
				holder.je = (TextView) convertView.findViewById(R.id.onedj_item_zdj_text);
				holder.sl2 = (TextView) convertView.findViewById(R.id.onedj_item_xzkcs_text);
				holder.lsrq = (TextView) convertView.findViewById(R.id.onedj_item_xzkds_text);
				holder.Oldbigsl = (TextView) convertView.findViewById(R.id.onedj_item_scgmrqEdit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderEdit) convertView.getTag();
			}
			XSD xsd = (XSD) xsds.get(position);
			holder.cpbh.setText(xsd.getProduct().getCpbh());
			holder.Tm.setText(xsd.getProduct().getTm());
			holder.pm.setText(xsd.getProduct().getPm());
			// For djlx "DCD" the amount view is hidden; otherwise it shows je minus zrje as a
			// double, for example je 100 and zrje 15 give "85.0".
			if(djlx.equals("DCD")){
				holder.je.setVisibility(View.INVISIBLE);
			}else{
				holder.je.setText((new Double(xsd.getJe()) - xsd.getZrje()) + "");
				
			}
			
			// The sl2 part, followed by dw2, is left out when sl2 is 0, then sl and dw are always
			// appended; for example, sl2 0, sl 5 and dw "pc" give "5pc".
			holder.sl2.setText((xsd.getSl2()==0?"":(xsd.getSl2() + xsd
					.getProduct().getDw2())) + xsd.getSl()
					+ xsd.getProduct().getDw());
			holder.lsrq.setText("\u4e0a\u6b21\u8ba2\u8d27\u65e5\u671f\uff1a" + xsd.getLsrq());
			// Each part is dropped when its count is 0, so both being 0 shows empty text.
			holder.Oldbigsl.setText((xsd.getOldbigsl()==0?"":(xsd.getOldbigsl()+xsd.getProduct().getDw2()))
					+(xsd.getOldsmallsl()==0?"":(xsd.getOldsmallsl()+xsd.getProduct().getDw())));
			return convertView;
		}

	}

	/**
	 * Caches one row's TextViews so recycled rows skip findViewById.
	 */
	static class ViewHolderEdit {
		TextView cpbh, Tm, pm, sl2, lsrq, je, Oldbigsl;
	}
}
