/*
 * Lists the Cgdd lines that CGDDService returns for the dh passed in the launching intent,
 * reloading them and rebuilding the adapter on every resume, with variables fixed at 3. Each row
 * shows only cpbh, Tm, pm and the quantity, and every other label of the shared row layout is
 * hidden. The onActivityResult handling for result code 16 follows the same dialog codes 11, 21
 * and 22 as OneDJActivity, but this class starts no activity for a result itself.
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
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Cgdd;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Gyszl;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Part;
import com.selnonia.model.XSD;
import com.selnonia.service.CGDDService;
import com.selnonia.service.SyssetService;
import com.selnonia.service.XSDBZService;

import java.util.List;

public class OneDJ_YSDActivity extends ListActivity implements ContenItems, Variables {
	private List<Cgdd> cgdds;
	private OneAdapter adapter;
	private FoxkingsetUserpass userpass;
	private int variables;
	Activity mActivity;
	/**
	 * Document number from the "dh" extra, used as the query key in onResume.
	 */
	private String dh;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.onedj);
		Intent intent = getIntent();
		dh = intent.getStringExtra("dh");
		userpass = MyApplication.getUserpass();
		mActivity = this;
	}

	protected void onResume() {
		super.onResume();
		// Fixed at 3, so case 22 always takes the Gyszl branch.
		variables = 3;
		CGDDService cgddservice = new CGDDService();
		// Filters by the current user's uni, type 3 and the intent's dh, with empty strings in the
		// other text arguments.
		cgdds = cgddservice.find("",userpass.getUni(), 3, "",dh,this);
		// Closing is only scheduled, so an adapter over the empty list is still set below.
		if (cgdds.size() == 0) {
			this.finish();
		}
		adapter = new OneAdapter(cgdds, null);
		setListAdapter(adapter);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 16:
			// The default of 2 matches no case, so a missing "dialog" extra is ignored.
			int dialog = data.getIntExtra("dialog", 2);
			XSD xsd = (XSD) data.getSerializableExtra("xsd");
			switch (dialog) {
			case 11:
				// uploaded documents may only be edited when SCXG allows it
				if (SyssetService.find("SCXG", 0, "", LSXSD.F).getnValue() != 1
						&& xsd.getStatus().equals("1") || xsd.getStatus().equals("0")) {
					// && binds tighter than ||: this blocks when SCXG's nValue is not 1 and status
					// is "1", or whenever status is "0".
					Toast.makeText(this, "\u5df2\u4e0a\u4f20\u5355\u636e\u4e0d\u53ef\u4fee\u6539", Toast.LENGTH_SHORT).show();
				} else {
					// Opens XSDActivity with variables 3, the dh and djbz "2", then closes this
					// list.
					Intent fzintent = new Intent(this, XSDActivity.class);
					fzintent.putExtra("variables", variables);
					fzintent.putExtra("dh", xsd.getDh());
					fzintent.putExtra("djbz", "2");
					startActivity(fzintent);
					finish();
				}
				break;
			case 21:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("\u662f\u5426\u5c06\u8be5\u4ea7\u54c1\u4ece\u672c\u5355\u4e2d\u5220\u9664");
				builder.setTitle("\u63d0\u793a");
				builder.setCancelable(false);
				builder.setPositiveButton("\u786e\u8ba4",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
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
					// hh is the Cgdd count plus one; for example, 2 lines give 3.
					intent.putExtra("hh", cgdds.size() + 1);
					intent.putExtra("dh", xsd.getDh());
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
					// An empty stored value for key 7 falls back to the lbcode of kwbh before it
					// is saved app-wide as a Part.
					String mrkw = XSDBZService.find(xsd.getDh(),7);
					MyApplication application = (MyApplication) getApplication();
					if(mrkw.equals("")){mrkw=xsd.getKwbh().getLbcode();}
					application.setKw(new Part("","",mrkw));
					intent.putExtra("kw", xsd.getKwbh());
					intent.putExtra("djjm", 2);
					startActivity(intent);
					finish();
				}
				// Reached in both branches, so the activity also closes after the toast.
				this.finish();
				break;
			}
			break;
		}
	}
	
	/**
	 * Same row layout as OneDJActivity's adapter, but over Cgdd items and with no delete support.
	 */
	class OneAdapter extends BaseAdapter {
		private List<Cgdd> cgdds;
		LayoutInflater lf;

		public OneAdapter(List<Cgdd> cgdds, LayoutInflater lf) {
			this.cgdds = cgdds;
			this.lf = lf;
		}

		public int getCount() {
			return cgdds.size();
		}

		public Object getItem(int position) {
			return cgdds.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A new row inflates the layout and caches all eleven views; a recycled row reads them
		 * back from its tag.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderEdit holder = null;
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
				holder.xzkcsView = (TextView) convertView.findViewById(R.id.onedj_item_xzkcs);
				holder.jtView = (TextView) convertView.findViewById(R.id.onedj_item_jt);
				holder.xzkdsView = (TextView) convertView.findViewById(R.id.onedj_item_xzkds);
				holder.zdjView = (TextView) convertView.findViewById(R.id.onedj_item_zdj);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderEdit) convertView.getTag();
			}
			Cgdd cgdd = (Cgdd) cgdds.get(position);
			holder.cpbh.setText(cgdd.getProduct().getCpbh());
			holder.Tm.setText(cgdd.getProduct().getTm());
			holder.pm.setText(cgdd.getProduct().getPm());
			// Visibility is set again on every bind, not just at inflation, so any view handed in
			// by the list still ends up with these labels hidden.
			holder.je.setVisibility(View.GONE);
			holder.Oldbigsl.setVisibility(View.GONE);
			holder.xzkcsView.setVisibility(View.GONE);
			holder.jtView.setVisibility(View.GONE);
			holder.xzkdsView.setVisibility(View.GONE);
			holder.zdjView.setVisibility(View.GONE);
			// The sl2 part with dw2 is left out when sl2 is 0; sl and dw are always shown, for
			// example sl2 0, sl 4 and dw "pc" give "4pc".
			holder.sl2.setText((cgdd.getSl2()==0?"":(cgdd.getSl2() + cgdd.getProduct().getDw2())) + cgdd.getSl()+ cgdd.getProduct().getDw());
			return convertView;
		}

	}

	/**
	 * Adds the label views that this screen hides on every row.
	 */
	static class ViewHolderEdit {
		TextView cpbh, Tm, pm, sl2, lsrq, je, Oldbigsl,xzkcsView,jtView,xzkdsView,zdjView;
	}
}
