/*
 * Binds either a list of Product rows or a list of XSD rows to list item views for an order-entry
 * screen, picking one of two layouts by PdaOrIphone. The constructors decide which list is filled,
 * and getCount and getItem branch on whether products is null, so one list is expected per
 * instance. In the phone layout each row gets buttons handled by ButtonClickListener, which can
 * open a detail activity through openXSD, fetch a text shown in xsls via getjssj, delete an XSD
 * line and rebuild the adapter, or open a gallery via GetCx. The deprecated dialog path downloads
 * image data over sockets and reports the result to MyHandler, which opens the image or shows a
 * toast.
 */
package com.selnonia.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Activity.CXXXActivity;
import com.selnonia.Activity.CpzlImageActivity;
import com.selnonia.Activity.Gallery3DActivity;
import com.selnonia.Activity.ProductsBuyTabActivity;
import com.selnonia.Activity.R;
import com.selnonia.Activity.ZzdActivity;
import com.selnonia.db.ImageConn;
import com.selnonia.db.SocketConn;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.CXPLY;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Gyszl;
import com.selnonia.model.IPPost;
import com.selnonia.model.ImageCpzl;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Part;
import com.selnonia.model.Product;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.model.XSD;
import com.selnonia.service.JgfsxhService;
import com.selnonia.service.SetCPZLService;
import com.selnonia.service.SetCXXXService;
import com.selnonia.service.SyssetService;
import com.selnonia.service.XSDService;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.GetPrint;
import com.selnonia.utils.OpenPrice;
import com.selnonia.utils.WIFIOrGPRS;
import com.selnonia.utils.XSCKClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The unqualified constants IMAGE and XT used below are inherited through the implemented
 * interfaces Variables and ContenItems.
 */
public class XSCKAdapter extends BaseAdapter implements Variables,
		ContenItems {
	private LayoutInflater lf;

	private Context context;

	private List<Product> products;
	/**
	 * Holds the row whose add button was tapped last, set through getPostion(int) in
	 * ButtonClickListener and read back with getPostion().
	 */
	private int position;
	private List<XSD> xsds;

	private XSDService service;

	/**
	 * A value of 1 selects the phone layout with per-row buttons; every other value selects the
	 * PDA layout.
	 */
	private int PdaOrIphone;

	private OpenPrice openprice;

	private ListView commodity_lv;
	/**
	 * Document number forwarded to the next activity and used to reload XSD lines after a delete.
	 */
	private String dh;

	/**
	 * "0" gives the row buttons the add/promotion/detail set; any other value gives the
	 * change/delete set with the third button hidden.
	 */
	private String status;

	private String uni;

	private FoxkingsetUserpass userpass;
	private Client client;
	private List<Jgfsxh> jgfsxhs;

	private Jgfsxh jgfsxh;

	private String jgfs;

	/**
	 * Selects the document kind: it changes the add button text, whether the price grid is used,
	 * which rows getjssj fills, and whether openXSD looks up promotions.
	 */
	private int variables;

	private GetPrint getprint = null;

	private int index = 0;

	private Gyszl gyszl;

	private Part kw;

	private Class<?> myclass;

	private AlertDialog.Builder builder;

	private DialogInterface dialog;

	/**
	 * builder, dialog and handler are shared between dialog() and MyHandler, so the handler can
	 * dismiss the dialog captured in the positive-button callback.
	 */
	private MyHandler handler;

	private String zt;
	private int hh;

	private String drbm;
	private String dcbm;

	/**
	 * Reassigned on every pda or iphone bind, so these refer to the views of the most recently
	 * bound row; getjssj and the touch listener act on that row.
	 */
	private TextView xsls;
	private TextView jgfss;

	/**
	 * Set from the list size at construction only; getCount reads the live list size instead.
	 */
	int count;

	private String ph;

	private int pcwg;

	private String pcdh;

	private EditText ed;

	/**
	 * The value is forwarded as the "hh" extra by openXSD.
	 */
	public void SetHh(int hh) {
		this.hh = hh;
	}

	public XSCKAdapter() {

	}

	/**
	 * Sets only the fields openXSD needs for the target class and customer; the lists, inflater,
	 * service and openprice stay null, so this instance cannot bind views.
	 */
	public XSCKAdapter(Class<?> myclass, int variables,
			FoxkingsetUserpass userpass, Client client, Jgfsxh jgfsxh,
			Context context) {
		this.myclass = myclass;
		this.variables = variables;
		this.userpass = userpass;
		this.client = client;
		this.jgfsxh = jgfsxh;
		this.context = context;
	}

	/**
	 * Customer variant: loads jgfsxhs for uni, derives jgfs, and passes client into OpenPrice so
	 * price rows can be shown per customer.
	 */
	public XSCKAdapter(Class<?> myclass, List<Product> products,
			LayoutInflater lf, Context context, String uni, String status,
			Client client, FoxkingsetUserpass userpass, Jgfsxh jgfsxh, int hh,
			String dh, int variables, String drbm, String dcbm, int pcwg,
			String pcdh, int PdaOrIphone, String zt, String ph, EditText ed) {
		this.products = products;
		this.lf = lf;
		this.count = products.size();
		this.context = context;
		this.uni = uni;
		this.status = status;
		this.client = client;
		this.userpass = userpass;
		this.jgfsxh = jgfsxh;
		this.hh = hh;
		this.dh = dh;
		this.variables = variables;
		// Chosen by variables; iphone uses it to reload already-bought quantities and the delete
		// branch uses it to remove a line.
		this.service = XSCKClass.getVariables(variables, context);
		JgfsxhService jgfsxhservice = new JgfsxhService();
		this.jgfsxhs = jgfsxhservice.findList(uni);
		Sysset jgfss = SyssetService.find("JGFSCK", LSXSD.F);
		// Example: no JGFSCK row gives "0", a row with nValue 0 gives "0", and a row with nValue 3
		// gives "1".
		jgfs = (jgfss == null) ? "0" : (jgfss.getnValue() == 0) ? "0" : "1";
		getprint = new GetPrint(uni);
		this.drbm = drbm;
		this.dcbm = dcbm;
		this.pcwg = pcwg;
		this.pcdh = pcdh;
		this.PdaOrIphone = PdaOrIphone;
		this.zt = zt;
		this.myclass = myclass;
		this.ph = ph;
		this.ed = ed;
		openprice = new OpenPrice(jgfsxhs, jgfs, client, context, lf);
	}

	/**
	 * Supplier variant: client stays null, so openXSD skips the promotion lookup, and drbm, dcbm,
	 * pcwg and pcdh keep their defaults.
	 */
	public XSCKAdapter(Class<?> myclass, List<Product> products,
			LayoutInflater lf, Context context, String uni, String status,
			Gyszl gyszl, FoxkingsetUserpass userpass, Jgfsxh jgfsxh, int hh,
			String dh, int variables, int PdaOrIphone, String zt, String ph,
			EditText ed) {
		this.products = products;
		this.lf = lf;
		this.count = products.size();
		this.context = context;
		this.uni = uni;
		this.status = status;
		this.gyszl = gyszl;
		this.userpass = userpass;
		this.jgfsxh = jgfsxh;
		this.hh = hh;
		this.dh = dh;
		this.variables = variables;
		this.service = XSCKClass.getVariables(variables, context);
		JgfsxhService jgfsxhservice = new JgfsxhService();
		this.jgfsxhs = jgfsxhservice.findList(uni);
		Sysset jgfss = SyssetService.find("JGFSCK", LSXSD.F);
		jgfs = (jgfss == null) ? "0" : (jgfss.getnValue() == 0) ? "0" : "1";
		getprint = new GetPrint(uni);
		this.PdaOrIphone = PdaOrIphone;
		this.zt = zt;
		this.myclass = myclass;
		this.ph = ph;
		this.ed = ed;
		openprice = new OpenPrice(jgfsxhs, jgfs, client, context, lf);
	}

	/**
	 * XSD-list variant used when rebuilding after a delete; jgfsxhs, jgfs, client and variables
	 * are not set here, so OpenPrice receives null for the first three.
	 */
	public XSCKAdapter(List<XSD> xsds, LayoutInflater lf, Context context,
			String status, ListView commodity_lv, String dh,
			FoxkingsetUserpass userpass, int PdaOrIphone, String zt) {
		this.xsds = xsds;
		this.lf = lf;
		this.count = xsds.size();
		this.context = context;
		this.status = status;
		this.commodity_lv = commodity_lv;
		this.dh = dh;
		this.userpass = userpass;
		this.PdaOrIphone = PdaOrIphone;
		this.zt = zt;
		openprice = new OpenPrice(jgfsxhs, jgfs, client, context, lf);
	}

	@Override
	public int getCount() {
		// products takes precedence; xsds is read only when products is null.
		return (products == null) ? xsds.size() : products.size();
	}

	@Override
	public Object getItem(int index) {
		// An index above the size yields a blank object, an index equal to the size throws inside
		// get and is caught with a toast and a null result, and if both lists are non-null the
		// result is null.
		Object o = null;
		if (products == null) {
			if (index > xsds.size()) {
				o = new XSD();
			} else {
				try {
					o = xsds.get(index);
				} catch (Exception e) {
					Toast.makeText(context, "不存在该行产品", Toast.LENGTH_SHORT)
							.show();
				}
			}
		} else if (xsds == null) {
			if (index > products.size()) {
				o = new Product();
			} else {
				try {
					o = products.get(index);
				} catch (Exception e) {
					Toast.makeText(context, "不存在该行产品", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
		return o;
	}

	/**
	 * Clears in place, so the list the caller handed to the constructor is emptied too, since the
	 * same reference is stored.
	 */
	public void removeXSCK() {
		if (products != null) {
			products.clear();
		}
		if (xsds != null) {
			xsds.clear();
		}
	}

	public void getPostion(int position) {
		this.position = position;
	}

	public int getPostion() {
		return this.position;
	}

	/**
	 * These mutate the backing list directly; rows update only after notifyDataSetChanged.
	 */
	public void addNewsItem(Product products) {
		this.products.add(products);
	}

	public void addNewItem(List<Product> products) {
		this.products.addAll(products);
	}

	public void addNewsItem(XSD xsds) {
		this.xsds.add(xsds);
	}

	public void setNewItem(int position, Product products) {
		this.products.set(position, products);
	}

	public void setNewItem(int position, XSD xsds) {
		this.xsds.set(position, xsds);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is not reused, so no state from a
		// previous row carries over.
		View view;
		switch (PdaOrIphone) {
		case 1:
			view = lf.inflate(R.layout.xsck_iphone, null);
			iphone(position, view, drbm, dcbm);
			break;
		default:
			view = lf.inflate(R.layout.xsck_pda, null);
			pda(position, view);
			break;
		}
		return view;
	}

	/**
	 * Fills the compact layout; stock text appears only when isGzmkc is true, and the price grid
	 * follows whether the product already holds a price text.
	 */
	private void pda(int position, View view) {
		TextView tm = (TextView) view.findViewById(R.id.xsck_item_tm);
		TextView pm = (TextView) view.findViewById(R.id.xsck_item_pm);
		TextView kc = (TextView) view.findViewById(R.id.xsck_item_kc);
		TextView bzgg = (TextView) view.findViewById(R.id.xsck_item_bzgg);
		TextView gg = (TextView) view.findViewById(R.id.xsck_item_gg);
		xsls = (TextView) view.findViewById(R.id.xsck_item_xsls);
		jgfss = (TextView) view.findViewById(R.id.xsck_item_jgfs);
		GridView gv = (GridView) view.findViewById(R.id.xsck_item_gridview);
		if (products != null) {
			Product product = products.get(position);
			tm.setText(product.getTm());
			pm.setText(product.getPm());
			bzgg.setText(product.getBzgg());
			gg.setText(product.getGg());
			if (product.isGzmkc()) {
				kc.setVisibility(View.VISIBLE);
				kc.setTextColor(-6849536);
				// With hsgx 0 one formatted quantity and unit is shown; otherwise the second
				// quantity with dw2 comes first, then the first quantity with dw.
				if (product.getHsgx() == 0) {
					kc.setText(DoubleORString.getDouble(product.getZmkc() + "",context,0)
							+ product.getDw());
				} else {
					kc.setText(DoubleORString.getDouble(product.getZmkc2() + "",context,0)
							+ product.getDw2() + DoubleORString.getDouble(product.getZmkc() + "",context,0)	+ product.getDw());
				}
			}
			// Because the view is new, the text is written only when switching xsls to visible; a
			// null jssj keeps it hidden.
			if (product.getJssj() == null) {
				if (xsls.getVisibility() != View.GONE) {
					xsls.setVisibility(View.GONE);
				}
			} else if (xsls.getVisibility() != View.VISIBLE) {
				xsls.setVisibility(View.VISIBLE);
				xsls.setText(product.getJssj());
			}
			// For variables 5 the grid is left as inflated; otherwise it is opened or closed
			// depending on getJgfsxs.
			switch (variables) {
			case 5:
				break;
			default:
				if (product.getJgfsxs() == null) {
					openprice.open(View.GONE, product, gv);
				} else {
					openprice.open(View.VISIBLE, product, gv);
				}
				break;
			}

		}
	}

	private void iphone(int position, View view, String drbm, String dcbm) {
		TextView tm = (TextView) view.findViewById(R.id.xsck_item_tm);
		TextView pm = (TextView) view.findViewById(R.id.xsck_item_pm);
		TextView kc = (TextView) view.findViewById(R.id.xsck_item_kc);
		TextView bzgg = (TextView) view.findViewById(R.id.xsck_item_bzgg);
		TextView gg = (TextView) view.findViewById(R.id.xsck_item_gg);
		TextView ygcp = (TextView) view.findViewById(R.id.xsck_item_ygcp);
		Button xsck_item_add = (Button) view.findViewById(R.id.xsck_item_add);
		Button xsck_item_xs = (Button) view.findViewById(R.id.xsck_item_xs);
		Button xsck_item_cx = (Button) view.findViewById(R.id.xsck_item_cx);
		xsls = (TextView) view.findViewById(R.id.xsck_item_xsls);
		jgfss = (TextView) view.findViewById(R.id.xsck_item_jgfs);
		ImageButton xsck_item_jgxs = (ImageButton) view
				.findViewById(R.id.xsck_item_jgxs);
		GridView gv = (GridView) view.findViewById(R.id.xsck_item_gridview);

		// Button labels depend on status first and then on variables; values not listed keep the
		// layout's own add text.
		if (status.equals("0")) {
			switch (variables) {
			case 0:
				xsck_item_add.setText("购买");
				break;
			case 1:
				xsck_item_add.setText("订购");
				break;
			case 2:
			case 4:
				xsck_item_add.setText("退货");
				break;
			case 3:
				xsck_item_add.setText("验收");
				break;
			case 5:
			case 6:
				xsck_item_add.setText("选择");
				break;
			default:
				break;
			}
			xsck_item_xs.setText("促销");
			xsck_item_cx.setText("明细");
			xsck_item_cx.setVisibility(View.VISIBLE);
		} else {
			xsck_item_add.setText("更改");
			xsck_item_xs.setText("删除");
			xsck_item_cx.setVisibility(View.GONE);
		}
		if (products != null) {
			Product product = products.get(position);
			// A row whose XSD has any nonzero quantity is marked green, and the XSD header is
			// reloaded to show each bought quantity with its unit, leaving out a quantity that is
			// zero.
			if(product.getXsd() != null && (product.getXsd().getSl2() != 0 || product.getXsd().getSl() != 0)) {
				ygcp.setVisibility(View.VISIBLE);
				XSD xsd = service.findXSDBT(product.getXsd().getDh(), product.getUni(), LSXSD.F);
				ygcp.setText("已购买:"+(xsd.getSl2() == 0 ? "" : xsd.getSl2()+product.getDw2())+(xsd.getSl() == 0 ? "" : xsd.getSl()+product.getDw()));
				view.setBackgroundResource(R.color.green);
			}
			tm.setText(product.getTm());
			pm.setText(product.getPm() + "  " + product.getYs() + "  "
					+ product.getCd());
			bzgg.setText(product.getBzgg());
			gg.setText(product.getGg());
			if (product.isGzmkc()) {
				kc.setVisibility(View.VISIBLE);
				kc.setTextColor(-6849536);
				if (product.getHsgx() == 0) {
					kc.setText(DoubleORString.getDouble(product.getZmkc() + "",context,0)
							+ product.getDw());
				} else {
					kc.setText(DoubleORString.getDouble(product.getZmkc2() + "",context,0)
							+ product.getDw2() + DoubleORString.getDouble(product.getZmkc() + "",context,0)
							+ product.getDw());
				}
			}else {
				kc.setVisibility(View.GONE);
			}
			if (product.getJssj() == null) {
				if (xsls.getVisibility() != View.GONE) {
					xsls.setVisibility(View.GONE);
				}
			} else if (xsls.getVisibility() != View.VISIBLE) {
				xsls.setVisibility(View.VISIBLE);
				xsls.setText(product.getJssj());
			}
			// All three buttons share one listener class, and onClick dispatches on the clicked
			// view's id.
			xsck_item_add.setOnClickListener(new ButtonClickListener(product,
					client, drbm, dcbm, position));
			xsck_item_xs.setOnClickListener(new ButtonClickListener(product,
					client, drbm, dcbm, position));
			xsck_item_cx.setOnClickListener(new ButtonClickListener(product,
					client, drbm, dcbm, position));
			// For variables 5 the price button is hidden and gets no touch listener.
			switch (variables) {
			case 5:
				xsck_item_jgxs.setVisibility(View.GONE);
				break;
			default:
				xsck_item_jgxs.setVisibility(View.VISIBLE);
				xsck_item_jgxs.setOnTouchListener(new TextOnTouchListener(
						products.get(position), gv));
				break;
			}
		}
	}

	/**
	 * Shows the price grid only while the button is held: down opens it and hides xsls, up closes
	 * it again.
	 */
	class TextOnTouchListener implements View.OnTouchListener {

		private GridView gv;
		private Product product;

		public TextOnTouchListener(Product product, GridView gv) {
			this.gv = gv;
			this.product = product;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.xsck_item_jgxs:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					openprice.open(View.VISIBLE, product, gv);
					xsls.setVisibility(View.GONE);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					openprice.open(View.GONE, product, gv);
				}
				break;
			}
			// Returning true consumes the event, which keeps ACTION_UP coming to this listener
			// after ACTION_DOWN.
			return true;
		}

	}

	/**
	 * Only the listed variables values act; the text is stored on the product so the next bind
	 * shows it in xsls, and notifyDataSetChanged forces that rebind.
	 */
	private void getjssj(Product product) {
		switch (variables) {
		case 0:
		case 1:
		case 2:
		case 5:
		case 12:
		case 22:
		case 24:
		case 25:
			product.setJssj(getprint.cx(client, jgfsxh, product,userpass));
			jgfss.setVisibility(View.VISIBLE);
			jgfss.setTextColor(-6849536);
			notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Carries the row's product, its XSD, the customer, the department codes and the row position
	 * into the click handling.
	 */
	class ButtonClickListener implements View.OnClickListener {

		private Product product;
		private Client client;
		private XSD xsd;
		private String drbm;
		private String dcbm;
		private int position;

		public ButtonClickListener(Product product, Client client,
				String drbm, String dcbm, int position) {
			this.product = product;
			this.xsd = product.getXsd();
			this.client = client;
			this.drbm = drbm;
			this.dcbm = dcbm;
			this.position = position;
		}

		/**
		 * Leaves product null and position 0, so only the XSD-based branches can use it.
		 */
		public ButtonClickListener(XSD xsd, Client client, String drbm,
				String dcbm) {
			this.xsd = xsd;
			this.client = client;
			this.drbm = drbm;
			this.dcbm = dcbm;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.xsck_item_add:
				// Clears the input field and records the row before any activity is opened.
				ed.setText("");
				getPostion(position);
				if (status.equals("0")) {
					// In browse mode the detail screen opens through openXSD with djlx 0 and not
					// special.
					openXSD(product, 0, false,pcwg,pcdh);
				} else {
					// In edit mode the row's existing XSD is sent to ProductsBuyTabActivity for
					// change.
					Intent updateIntent = new Intent(context,
							ProductsBuyTabActivity.class);
					updateIntent.putExtra("xsd", xsd);
					updateIntent.putExtra("userpass", userpass);
					((Activity) context).startActivityForResult(updateIntent, 0);
				}
				break;
			case R.id.xsck_item_xs:
				if (status.equals("0")) {
					getjssj(product);
				} else {
					// Deletes the line, reloads the remaining lines for dh and the user, and
					// replaces the list's adapter with an XSD-list adapter.
					service.deleteXsdmx(xsd.getUni());
					List<XSD> xsds = service
							.findList(dh, userpass.getUni(), LSXSD.F,true);
					XSCKAdapter adapter = new XSCKAdapter(xsds, lf, context,
							status, commodity_lv, dh, userpass, PdaOrIphone, zt);
					commodity_lv.setAdapter(adapter);
					notifyDataSetChanged();
				}
				break;
			case R.id.xsck_item_cx:
				GetCx(product);
				break;
			}

		}

	}

	/**
	 * The gallery opens only when an IMAGEONE setting row exists; its value is not checked.
	 */
	public void GetCx(Product product) {
		Sysset imageone = SyssetService.find("IMAGEONE", LSXSD.F);
		if (imageone != null) {
			Intent intent2 = new Intent(context, Gallery3DActivity.class);
			intent2.putExtra("product", product);
			context.startActivity(intent2);
		} else {
			Toast.makeText(context, "您未开启产品图片", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Example: cpbh "A1" and filename "x.JPG" give IMAGE + "/A1.jpg"; a filename with no dot makes
	 * lastIndexOf return -1 and substring throw.
	 */
	private void OpenCpzlImage(ImageCpzl cpzlimage) {
		String path = IMAGE + "/" + cpzlimage.getCpbh()
				+ cpzlimage.getFilename().substring(
						cpzlimage.getFilename().lastIndexOf(".")).toLowerCase();
		Intent intent = new Intent(context, CpzlImageActivity.class);
		intent.putExtra("path", path);
		((Activity) context).startActivityForResult(intent, 0);
	}

	@Deprecated
	private void dialog(Product product) {
		builder = new AlertDialog.Builder(context);
		builder.setMessage("您的此张产品图片未下载");
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				builder.setMessage("正在下载图片基本资料");
				XSCKAdapter.this.dialog = dialog;
				IPPost port = WIFIOrGPRS.getNameOrPort(context, true, 2);
				if (port != null) {
					SocketCon socketcon = new SocketCon();
					socketcon.setIppost(port);
					socketcon.setOption("image");
					socketcon.setUsername("image");
					socketcon.setZt(zt);
					socketcon.setCpbh(product.getCpbh());
					socketcon.setIphone(SyssetService.find("JQH", 0L, "",
							XSCKAdapter.XT).getcValue());
					socketcon.setScfs(2);

					List<String> jsons = SocketConn.getsocketConn(socketcon,
							context, true);
					for (String json : jsons) {
						// The fixed failure marker is skipped; every other entry must parse as a
						// JSON object with the five keys or the JSONException is printed.
						if (json.equals("失败")) {
						} else {
							try {
								JSONObject row = new JSONObject(json);
								String cpbh = row.getString("cpbh");
								String dt = row.getString("dt");
								String filename = row.getString("filename");
								String ms = row.getString("ms");
								String uni = row.getString("uni");

								new SetCPZLService(context);
								List<ImageCpzl> imagecpzls = new ArrayList<ImageCpzl>();
								ImageCpzl imagecpzl = new ImageCpzl(uni, cpbh,
										filename, ms, dt);
								imagecpzls.add(imagecpzl);
								// MyHandler(ImageCpzl) calls the no-argument Handler constructor,
								// so it binds to the looper of the thread running this click.
								handler = new MyHandler(imagecpzl);
								SetCPZLService.transactionImage(imagecpzls,
										LSXSD.F);
								Message msg = new Message();
								Bundle b = new Bundle();
								socketcon.setUsername("image");
								socketcon.setZt(zt);
								// The khbh field carries the file extension, such as ".jpg", for
								// the download request.
								socketcon.setKhbh(imagecpzl.getFilename()
										.substring(
												imagecpzl.getFilename()
														.lastIndexOf(".")));
								socketcon.setCpbh(imagecpzl.getCpbh());
								socketcon.setOption("imagedown");
								if (ImageConn.getsocketConn(socketcon, context)
										.equals("0")) {
									b.putInt("status", 1);
									msg.setData(b);
									handler.sendMessage(msg);
								} else {
									b.putInt("status", 2);
									msg.setData(b);
									handler.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Status 0 updates the dialog text, 1 dismisses the stored dialog and opens the image, and 2
	 * shows a network toast; other values do nothing.
	 */
	class MyHandler extends Handler {

		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		private ImageCpzl imagecpzl;

		public MyHandler(ImageCpzl imagecpzl) {
			this.imagecpzl = imagecpzl;
		}

		// 接收下载结果消息
		@Override
		public void handleMessage(Message msg) {
			// 此处可以更新UI
			super.handleMessage(msg);
			int status = msg.getData().getInt("status");
			switch (status) {
			case 0:
				builder.setMessage("正在下载图片");
				break;
			case 1:
				dialog.dismiss();
				OpenCpzlImage(imagecpzl);
				break;
			case 2:
				Toast.makeText(context, "您的网络 有问题请重试", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	}

	/**
	 * The target is chosen in order: zzp 1 wins, then Special uses myclass, otherwise
	 * ProductsBuyTabActivity; promotions are queried only with a non-null client, which then needs
	 * jgfsxh and userpass too.
	 */
	public void openXSD(int cxms, Product product, int djlx, boolean Special,
			int pcwg, String pcdh,Class<?> myclass,int variables) {
		List<CXPLY> cxplys =null;
		if(client != null) {
			cxplys = SetCXXXService.getCXJG(
					client.getKhbh(), jgfsxh.getJgfsxh(),
					product.getCpbh(), userpass.getUni(),true);
		}
		Intent intent = new Intent();
		if (product.getZzp() == 1) {
			intent.setClass(context, ZzdActivity.class);
		} else if (Special) {
			intent.setClass(context, myclass);
		} else {
			intent.setClass(context, ProductsBuyTabActivity.class);
		}
		// For variables 5 and 6 no promotion extra is added; one promotion goes as "cxply", and
		// several reroute to CXXXActivity with their document numbers joined.
		switch (variables) {
		case 5:
		case 6:
			break;
		default:
			if (cxplys == null || cxplys.size() == 0) {

			} else {
				if (cxplys.size() == 1) {
					intent.putExtra("cxply", cxplys.get(0));
				} else {
					intent.setClass(context, CXXXActivity.class);
					// Example: numbers D1 and D2 build "D1','D2','", and deleting the last three
					// characters leaves "D1','D2".
					StringBuilder sb = new StringBuilder();
					for (CXPLY cxply : cxplys) {
						sb.append(cxply.getCxgs().getDh()+"','");
					}
					if (sb != null) {
						sb.delete(sb.toString().length()-3, sb.toString().length());
					}
					intent.putExtra("cxxx", sb.toString());
				}
			}
			break;
		}
		// Every extra is put regardless of kind, so fields the chosen constructor never set arrive
		// as null or 0.
		intent.putExtra("product", product);
		intent.putExtra("client", client);
		intent.putExtra("gyszl", gyszl);
		intent.putExtra("userpass", userpass);
		intent.putExtra("jgfsxh", jgfsxh);
		intent.putExtra("hh", hh);
		intent.putExtra("dh", dh);
		intent.putExtra("variables", variables);
		intent.putExtra("djlx", djlx);
		intent.putExtra("pcdh", pcdh);
		intent.putExtra("pcwg", pcwg);
		intent.putExtra("drbm", drbm);
		intent.putExtra("dcbm", dcbm);
		intent.putExtra("ph", ph);
		intent.putExtra("cxms", cxms);
		((Activity) context).startActivityForResult(intent, 0);
	}

	/**
	 * Short form that passes cxms 0 together with the myclass and variables stored at
	 * construction.
	 */
	public void openXSD(Product product, int djlx, boolean Special, int pcwg,
			String pcdh) {
		openXSD(0,product, djlx, Special, pcwg, pcdh, myclass, variables);
	}
}
