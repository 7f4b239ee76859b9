/*
 * Adapts a list of XSD rows to editable list items for the sales-out screen. Each item shows the
 * product's image, name, code, unit price, net amount, quantity fields and discount field. getView
 * binds a row to its views through text watchers and click listeners, which write changes straight
 * into that XSD and recompute its amount through getje. The update and delete buttons save or
 * remove a row, and XSLD then rewrites the totals banner in commodity_js. The int variables, fixed
 * at construction, picks the service, the activity that updateXSD opens, and the zero-clamping
 * rule used by the +/- buttons.
 */
package com.selnonia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Activity.R;
import com.selnonia.db.XSDConn;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Gyszl;
import com.selnonia.model.ImageCpzl;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.XSD;
import com.selnonia.service.SetCPZLService;
import com.selnonia.service.XSDService;
import com.selnonia.utils.Dip2px;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.LoadImage;
import com.selnonia.utils.XSCKClass;

import java.util.List;

/**
 * 销售出库
 */
public class YGSPpdaAdapter extends BaseAdapter implements Variables,ContenItems {
	/**
	 * Held by reference, so removeXSD and its clear overload also change the caller's list; a list
	 * index is the item position.
	 */
	private List<XSD> xsds;
	private LayoutInflater lf;
	private XSDService service;
	private Context context;
	/**
	 * Summary banner owned by the caller; only XSLD writes to it.
	 */
	private TextView commodity_js;
	private FoxkingsetUserpass userpass;
	/**
	 * Picks the service here, the activity class in updateXSD, and the clamping branch in onClick;
	 * there is no setter, so it stays fixed for the adapter's life.
	 */
	private int variables;
	private Client client;
	private Gyszl gyszl;
	private Jgfsxh jgfsxh ;
	private String dh;
	private int hh;
	public int getHh() {
		return hh;
	}
	public void setHh(int hh) {
		this.hh = hh;
	}
	public YGSPpdaAdapter(List<XSD> xsds, LayoutInflater lf, Context context, String dh, TextView commodity_js,
			FoxkingsetUserpass userpass, int variables, Client client, Gyszl gyszl, Jgfsxh jgfsxh) {
		super();
		this.xsds = xsds;
		this.lf = lf;
		this.context = context;
		this.commodity_js = commodity_js;
		this.userpass = userpass;
		this.variables = variables;
		this.service=XSCKClass.getVariables(variables, context);
		this.dh = dh;
		this.client = client;
		this.gyszl = gyszl;
		this.jgfsxh=jgfsxh;
	}
	@Override
	public int getCount() {
		return xsds.size();
	}

	/**
	 * Removes by index and does not refresh the view; the delete handler calls
	 * notifyDataSetChanged and XSLD itself.
	 */
	public void removeXSD(int i) {
		xsds.remove(i);
	}

	public void removeXSD() {
		if (xsds != null) {
			xsds.clear();
		}
	}

	@Override
	public Object getItem(int position) {
		return xsds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	/**
	 * Saves every row one by one, then rebuilds the banner once from the whole list.
	 */
	public void update() {
		for (XSD xsd : xsds) {
			XSDConn.XsdCXSave(xsd,userpass,variables, context);
		}
		XSLD(xsds);
		Toast.makeText(context, "全部更新成功", Toast.LENGTH_SHORT).show();
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		// Recycled rows keep their old widgets and the watchers stored in their tags, so those
		// must be detached before any text is set.
		if (convertView == null) {
			view = lf.inflate(R.layout.ygck_pda_iphone, null);
		} else {
			view = convertView;
		}
		ImageView image = (ImageView) view.findViewById(R.id.xsck_pda_iphone_image);
		TextView pm = (TextView) view.findViewById(R.id.xsck_pda_iphone_pm);
		TextView tm = (TextView) view.findViewById(R.id.xsck_pda_iphone_tm);
		TextView je = (TextView) view.findViewById(R.id.xsck_pda_iphone_je);
		TextView dj = (TextView) view.findViewById(R.id.xsck_pda_iphone_dj);
		EditText sl2 = (EditText) view.findViewById(R.id.noggys_bigEdit);
		EditText sl = (EditText) view.findViewById(R.id.noggys_smallEdit);
		je.setTextColor(Color.RED);
		EditText kl = (EditText) view.findViewById(R.id.noggys_klEdit);
		TextView sl2dw = (TextView) view.findViewById(R.id.noggys_bigdw);
		TextView sldw = (TextView) view.findViewById(R.id.noggys_smalldw);
		ImageButton noggys_small_downButton = (ImageButton) view.findViewById(R.id.noggys_small_downButton);
		ImageButton noggys_small_upButton = (ImageButton) view.findViewById(R.id.noggys_small_upButton);
		ImageButton noggys_big_downButton = (ImageButton) view.findViewById(R.id.noggys_big_downButton);
		ImageButton noggys_big_upButton = (ImageButton) view.findViewById(R.id.noggys_big_upButton);
		ImageButton noggys_kl_downButton = (ImageButton) view.findViewById(R.id.noggys_kl_downButton);
		ImageButton noggys_kl_upButton = (ImageButton) view.findViewById(R.id.noggys_kl_upButton);
		Button updateButton = (Button) view.findViewById(R.id.xsck_pda_iphone_update);
		Button deleteButton = (Button) view.findViewById(R.id.xsck_pda_iphone_delete);
		// Done before the setText calls below: otherwise a recycled row's old watchers would fire
		// and write this row's numbers into the XSD it showed before.
		removeOldWatcher(sl2);
		removeOldWatcher(sl);
		removeOldWatcher(kl);
		final XSD xsd = xsds.get(position);
		List<ImageCpzl> cpzlimages = SetCPZLService.getimagecpzl(xsd.getProduct().getCpbh(), 0);
		if (cpzlimages != null) {
			if (cpzlimages.size()>0 && cpzlimages.get(0).getFilename().lastIndexOf(".") >= 0) {
				ImageCpzl cpzlimage = cpzlimages.get(0);
				// Only the first image is used, when its file name has an extension. The file is
				// IMAGE/ followed by cpbh and the upper-cased extension. Example: cpbh "A1" with
				// "x.jpg" gives "A1.JPG".
				Bitmap bitmap = LoadImage.getLoacalBitmap(IMAGE + "/" + xsd.getProduct().getCpbh() + cpzlimage.getFilename().substring(cpzlimage.getFilename().lastIndexOf("."))
						.toUpperCase());
				image.setImageBitmap(bitmap);
			}
			
		}
		pm.setText(xsd.getProduct().getPm());
		tm.setText(xsd.getProduct().getTm());
		je.setText("金额："+DoubleORString.getDouble(xsd.getJe()-xsd.getZrje(),context,2)+"元      ");
		dj.setText("单价："+DoubleORString.getDouble(xsd.getDj()+"",context,1)+"元  ");
		// A zero quantity shows an empty field; the watcher reads empty text as 0, so the two stay
		// consistent.
		sl.setText(xsd.getSl() == 0 ? "" : DoubleORString.getDouble(xsd.getSl()+"",context,0));
		sldw.setText(xsd.getProduct().getDw());
		kl.setText(DoubleORString.getDouble(xsd.getKl()+"",2));
		// hsgx non-zero means the product has a second, larger unit; only then are sl2 and its
		// buttons shown.
		if(xsd.getProduct().getHsgx()!=0){//判断包装箱数是否为0
			sl2.setVisibility(View.VISIBLE);
			sl2dw.setVisibility(View.VISIBLE);
			noggys_big_downButton.setVisibility(View.VISIBLE);
			noggys_big_upButton.setVisibility(View.VISIBLE);
			sl2.setText(xsd.getSl2() == 0 ? "" :DoubleORString.getDouble(xsd.getSl2()+"",context,0));
			sl2dw.setText(xsd.getProduct().getDw2());
		}else{
			// INVISIBLE rather than GONE keeps the item layout the same size whether or not the
			// big-unit controls are shown.
			sl2.setVisibility(View.INVISIBLE);
			sl2dw.setVisibility(View.INVISIBLE);
			noggys_big_downButton.setVisibility(View.INVISIBLE);
			noggys_big_upButton.setVisibility(View.INVISIBLE);
		}
		
		//更新金额
		addWatcher(sl2, new sl2TextWatcher(xsd, sl2,je));
		addWatcher(sl, new sl2TextWatcher(xsd, sl,je));
		//点击事件
		updateButton.setOnClickListener(new ButtonOnClickListener(xsd, position));
		deleteButton.setOnClickListener(new ButtonOnClickListener(xsd, position));
		//加减
		noggys_small_downButton.setOnClickListener(new ButtonOnClickListener(xsd, position,sl,je));
		noggys_small_upButton.setOnClickListener(new ButtonOnClickListener(xsd, position,sl,je));
		noggys_big_downButton.setOnClickListener(new ButtonOnClickListener(xsd, position,sl2,je));
		noggys_big_upButton.setOnClickListener(new ButtonOnClickListener(xsd, position,sl2,je));
		noggys_kl_downButton.setOnClickListener(new ButtonOnClickListener(xsd, position,kl,je));
		noggys_kl_upButton.setOnClickListener(new ButtonOnClickListener(xsd, position,kl,je));
		addWatcher(kl, new klTextWatcher(xsd, kl));
		return view;
	}

	/**
	 * Looks up the watcher under the view's own id as tag key, the same key addWatcher stores it
	 * under.
	 */
	private static void removeOldWatcher(EditText edit) {
		Object old = edit.getTag(edit.getId());
		if (old instanceof TextWatcher) {
			edit.removeTextChangedListener((TextWatcher) old);
		}
	}

	/**
	 * The tag keeps a handle on the watcher, so the next bind of this recycled view can remove it.
	 */
	private static void addWatcher(EditText edit, TextWatcher watcher) {
		edit.addTextChangedListener(watcher);
		edit.setTag(edit.getId(), watcher);
	}

	/**
	 * The two-argument form is for update/delete; the four-argument form also needs the field to
	 * rewrite and the amount label for the +/- buttons.
	 */
	class ButtonOnClickListener implements View.OnClickListener {
		private XSD xsd;
		private int position;
		private EditText edit;
		private TextView je;
		public ButtonOnClickListener(XSD xsd, int position) {
			super();
			this.xsd = xsd;
			this.position = position;
		}
		public ButtonOnClickListener(XSD xsd, int position,EditText edit,TextView je) {
			super();
			this.xsd = xsd;
			this.position = position;
			this.edit=edit;
			this.je=je;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//下减
			case R.id.noggys_big_downButton:
				// With variables 0 or 1 the big quantity stops at zero: 0 becomes -1, then is
				// reset to 0; any other value lets it go negative.
				xsd.setSl2(xsd.getSl2()-1);
				switch (variables) {
				//<0时设为0
				case 0:
				case 1:
					if(xsd.getSl2()<0){
						xsd.setSl2(0);
					}
					break;
				}
				// This setText also fires the field's text watcher, which stores the same value
				// again and recomputes the amount before the explicit getje below.
				edit.setText(DoubleORString.getDouble(xsd.getSl2()+"",context,0));
				getje(xsd, je);
				break;
			//上加
			case R.id.noggys_big_upButton:
				xsd.setSl2(xsd.getSl2()+1);
				
				switch (variables) {
				//>0时设为0
				case 2:
					if(xsd.getSl2()>0){
						xsd.setSl2(0);
					}
					break;
				}
				edit.setText(DoubleORString.getDouble(xsd.getSl2()+"",context,0));
				getje(xsd, je);
				break;
			case R.id.noggys_small_downButton:
				xsd.setSl(xsd.getSl()-1);
				switch (variables) {
				//<0时设为0
				case 0:
				case 1:
					if(xsd.getSl()<0){
						xsd.setSl(0);
					}
					break;
				}
				edit.setText(DoubleORString.getDouble(xsd.getSl()+"",context,0));
				getje(xsd, je);
				break;
			case R.id.noggys_small_upButton:
				xsd.setSl(xsd.getSl()+1);
				switch (variables) {
				//>0时设为0
				case 2:
					if(xsd.getSl()>0){
						xsd.setSl(0);
					}
					break;
				}
				edit.setText(DoubleORString.getDouble(xsd.getSl()+"",context,0));
				getje(xsd, je);
				break;
			case R.id.noggys_kl_downButton:
				// Steps the discount by 0.05 without a bound here; the kl field's watcher clamps
				// it. Example: 1.00 becomes 1.05, the text is set, the watcher sees 1.05 > 1 and
				// resets both xsd and text to 1.
				xsd.setKl(DoubleORString.getDouble((xsd.getKl()-0.05),2));
				edit.setText(DoubleORString.getDouble(xsd.getKl()+"",2));
				getje(xsd, je);
				break;
			case R.id.noggys_kl_upButton:
				xsd.setKl(DoubleORString.getDouble((xsd.getKl()+0.05),2));
				edit.setText(DoubleORString.getDouble(xsd.getKl()+"",2));
				getje(xsd, je);
				break;
			// Saves only this row, then refreshes the totals across all rows.
			case R.id.xsck_pda_iphone_update:
				XSDConn.XsdCXSave(xsd,userpass,variables, context);
				XSLD(xsds);
				Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
				break;
			case R.id.xsck_pda_iphone_delete:
				// The row leaves the list only if the service reports more than zero rows deleted;
				// notifyDataSetChanged rebinds the items, so later listeners get their new
				// positions.
				if (service.deleteXsdmx(xsd.getUni()) > 0) {
					removeXSD(position);
					notifyDataSetChanged();
					XSLD(xsds);
				} else {
					Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}

	}
	//更新金额
	class sl2TextWatcher implements TextWatcher{
		/**
		 * Reused for both quantity fields; the field's id decides whether the parsed number goes
		 * to sl2 or sl.
		 */
		private XSD xsd;
		private EditText sl2;
		private TextView je;
		
		public sl2TextWatcher(XSD xsd, EditText sl2, TextView je) {
			super();
			this.xsd = xsd;
			this.sl2 = sl2;
			this.je = je;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Empty or non-numeric text, such as a lone "-" while typing, leaves sl at 0, so
			// clearing a field zeroes that quantity.
			double sl=0;
			try {
				sl = Double.parseDouble(sl2.getText().toString());
			} catch (NumberFormatException e) {
			}
			
			switch (sl2.getId()) {
			case R.id.noggys_bigEdit:
				xsd.setSl2(sl);
				break;
			case R.id.noggys_smallEdit:
				xsd.setSl(sl);
				break;
			}
			
			getje(xsd, je);
		}
		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}
	//折扣限制在0到1之间
			class klTextWatcher implements TextWatcher{
				/**
				 * Attached to the discount field; it only enforces the 0..1 range and does not
				 * recompute the amount.
				 */
				private XSD xsd;
				private EditText kl;
				
				public klTextWatcher(XSD xsd, EditText kl) {
					super();
					this.xsd = xsd;
					this.kl = kl;
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					double kls;
					try {
						kls = Double.parseDouble(kl.getText().toString());
					} catch (NumberFormatException e) {
						// Text that can't be parsed is ignored, leaving xsd and the field
						// untouched.
						return;
					}
					// An out-of-range entry is replaced by the nearest bound in xsd and the field;
					// that setText re-enters this method, which then finds the value in range and
					// stops.
					if(kls > 1){
						xsd.setKl(1.00);
							kl.setText(DoubleORString.getDouble("1",2));
					}else if(kls < 0){
						xsd.setKl(0.00);
							kl.setText(DoubleORString.getDouble("0",2));
					}
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
				
			}
	/**
	 * je is the gross amount from jsMoney, and zrje is the discount part je − je·kl. The label
	 * shows je − zrje, which is je·kl. Example: je 100, kl 0.8 gives zrje 20 and a shown amount of
	 * 80.
	 */
	public void getje(XSD xsd, TextView je) {
		xsd.setJe(DoubleORString.getDouble(xsd.jsMoney(),context,2));
		xsd.setZrje(DoubleORString.getDouble(xsd.getJe()-(xsd.getJe()*xsd.getKl()),context,2));
		je.setText("金额："+DoubleORString.getDouble(xsd.getJe()-xsd.getZrje(),context,2)+"元      ");
	}

	/**
	 * 此方法专用于修改销售出库的窗口
	 * 
	 * @param xsd
	 */
	public void updateXSD(XSD xsd) {
		// 打开销售出库窗口
		Intent updateIntent = new Intent(context, XSCKClass.getClass(variables));
		// 将XSD通过窗口传送
		updateIntent.putExtra("xsd", xsd);
		// The receiving activity gets the row, the party objects and the order number, plus fixed
		// flags xg=1 and ggys=2; context must be an Activity for the startActivityForResult cast.
		updateIntent.putExtra("client", client);
		updateIntent.putExtra("gyszl", gyszl);
		updateIntent.putExtra("dh", dh);
		updateIntent.putExtra("xg", 1);
		updateIntent.putExtra("ggys",2);
		// djlx is 1 when zsp is 1; otherwise it is 2 when tjp is 1, else 0. zsp takes priority if
		// both are set.
		updateIntent.putExtra("djlx", xsd.getZsp()==1?1:xsd.getTjp()==1?2:0);
		((Activity)context).startActivityForResult(updateIntent, 0);
	}
 
	/**
	 * Sums the big and small quantities and the net amounts (je − zrje) of all rows. Example: nets
	 * of 80 and 20 give a total of 100.
	 */
	public void XSLD(List<XSD> xsds) {
		double xszje = 0;
		double zsl = 0;
		double zsl2 = 0;
		for (XSD xsd : xsds) {
			zsl2 += xsd.getSl2();
			zsl += xsd.getSl();
			xszje += xsd.getJe()-xsd.getZrje();
		}
		xszje = DoubleORString.getDouble(xszje,context,2);
		// An empty list shows only a prompt and does not reset the colours set by an earlier
		// non-empty call.
		if (xsds.size() == 0) {
			commodity_js.setText("您未开产品");
		} else {
			commodity_js.setTextColor(Color.WHITE);
			commodity_js.setTextSize(Dip2px.dip2px(context, 18));
			commodity_js.setBackgroundColor(Color.RED);
			StringBuilder sb = new StringBuilder();
			sb.append("总金额:" + xszje + "\t 总数量：\t 件数:" + zsl2 + "零数:" + zsl)
			.append("\n");
			// The order number and maker are read from the first row alone, taking every row as
			// part of the same order.
			sb.append("本单单号:" + xsds.get(0).getDh()).append("\t");
			sb.append("制单人:" + xsds.get(0).getZdr());
			commodity_js.setText(sb.toString());
		}
	}
}
