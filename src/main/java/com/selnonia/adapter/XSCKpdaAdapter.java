/*
 * Backs a product-picking list for a sales or order document: each row shows a product's image,
 * name, description, a price per unit and a select button. Tapping the image ensures a document
 * line exists via openXSD and then opens a purchase screen. Tapping the button toggles the product
 * in the shared LSXSD.openxsds map and recolours the row. saveopenxsd later writes a line for
 * every queued product, and removeopenxsd resets those rows and empties the map. Rows are cached
 * per position in viewMap so that the update methods can find them again by position.
 */
package com.selnonia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Activity.CXXXActivity;
import com.selnonia.Activity.CpzlImageActivity;
import com.selnonia.Activity.Gallery3DActivity;
import com.selnonia.Activity.Purchase.PDAXSCKNoPurchase;
import com.selnonia.Activity.R;
import com.selnonia.Application.MyApplication;
import com.selnonia.db.XSDConn;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.CXPLY;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.ImageCpzl;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.OPENXSD;
import com.selnonia.model.Part;
import com.selnonia.model.Price;
import com.selnonia.model.Product;
import com.selnonia.model.Sysset;
import com.selnonia.model.ViewHolder;
import com.selnonia.model.XSD;
import com.selnonia.service.JgfsxhService;
import com.selnonia.service.SetCXXXService;
import com.selnonia.service.SyssetService;
import com.selnonia.service.XSDService;
import com.selnonia.utils.AsyncBitmapLoader;
import com.selnonia.utils.Dip2px;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.GetPrice;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.StreamTool;
import com.selnonia.utils.Util;
import com.selnonia.utils.XSCKClass;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XSCKpdaAdapter extends BaseAdapter implements Variables,
		ContenItems {
	private Context context;
	private TextView bdzj;
	private LayoutInflater lf;
	private AsyncBitmapLoader asyncBitmapLoader;// 异步图片加载器
	private List<Product> products;// 产品数据集合
	/**
	 * Caches each inflated row by list position; getView reuses it instead of convertView, and
	 * updateView/updateViewReduction look rows up here, so a row is only reachable after it has
	 * been shown once.
	 */
	private Map<Integer, View> viewMap = new HashMap<Integer, View>();
	private Client client;// 客户信息
	private Jgfsxh jgfsxh;// 价格方式序号
	private List<Jgfsxh> jgfsxhs;// 价格方式序号集合
	private FoxkingsetUserpass userpass;// 操作用户
	/**
	 * Document kind selector: it picks the service through XSCKClass.getVariables, 0 and 1 set the
	 * document tag in openXSD, and intentCS adds no promotion extras for 5 and 6.
	 */
	private int variables;
	private XSDService service;// 数据库服务
	private int hh;// 行号
	private String dh;// 单号
	private int pcwg;// 批次网格
	private String pcdh;// 批次单号
	private Display display;
	/**
	 * Either 0 or 1, taken from the JGFSCK setting; JgzlAdapter receives it as jgbz, where 0
	 * labels a price by its number and 1 by its name.
	 */
	private int jgfs;
	private int position;
	private Class<?> myclass;
	/**
	 * Calls openXSD for every queued product with the same quantities sl2 and sl, and xxts
	 * refreshes the bdzj header after each save that reports success; the queue itself is emptied
	 * only by removeopenxsd.
	 */
	public int saveopenxsd(double sl2, double sl) {
		int result = 0;
		for (Iterator<Map.Entry<String, OPENXSD>> it = LSXSD.openxsds.entrySet()
				.iterator(); it.hasNext();) {
			Map.Entry<String, OPENXSD> item = it.next();
			xxts(openXSD(item.getValue().getProduct(), item.getValue()
					.getDjlx(), item.getValue().getPcwg(), item.getValue()
					.getPcdh(), sl2, sl), dh, false, result);
		}
		return result;
	}
	/**
	 * Resets each queued row's button first, using the position stored in its entry, and only then
	 * clears the shared map; rows that were never cached are skipped by updateViewReduction.
	 */
	public void removeopenxsd() {
		for (Iterator<Map.Entry<String, OPENXSD>> it = LSXSD.openxsds.entrySet()
				.iterator(); it.hasNext();) {
			Map.Entry<String, OPENXSD> item = it.next();
			updateViewReduction(item.getValue().getPosition());
		}
		LSXSD.openxsds.clear();
	}
	/**
	 * Clears the row cache together with the data so that rows built for old positions are not
	 * shown for new products.
	 */
	public void removeXSCK() {
		if (products != null) {
			products.clear();
		}
		viewMap.clear();
	}

	/**
	 * Appends without notifying the list, so the caller must call notifyDataSetChanged to display
	 * the new item.
	 */
	public void addNewsItem(Product product) {
		products.add(product);
	}

	public void addNewsItem(List<Product> product) {
		products.addAll(product);
	}

	public XSCKpdaAdapter(Class<?> myclass,List<Product> products, LayoutInflater lf, Client client,
			Jgfsxh jgfsxh, FoxkingsetUserpass userpass, Context context,
			int variables, int hh, String dh, int pcwg, String pcdh,
			Display display, TextView bdzj) {
		this.lf = lf;
		this.products = products;
		this.client = client;
		this.jgfsxh = jgfsxh;
		this.userpass = userpass;
		this.context = context;
		this.variables = variables;
		this.service = XSCKClass.getVariables(variables, context);
		this.hh = hh;
		this.dh = dh;
		this.pcwg = pcwg;
		this.pcdh = pcdh;
		this.display = display;
		this.myclass=myclass;
		JgfsxhService jgfsxhservice = new JgfsxhService();
		// Price modes of the current user, listed by JgzlAdapter.
		this.jgfsxhs = jgfsxhservice.findList(userpass.getUni());
		Sysset jgfssysset = SyssetService.find("JGFSCK", LSXSD.F);
		// Missing setting or nValue 0 gives 0; any other value gives 1.
		this.jgfs = jgfssysset == null ? 0 : jgfssysset.getnValue() == 0 ? 0
				: 1;
		this.bdzj = bdzj;
		asyncBitmapLoader = new AsyncBitmapLoader();
	}

	/**
	 * Returns 1 without saving when document dh already has a line for this product's uni;
	 * otherwise it builds a new line with status -1 and returns the result of XSDConn.XsdSave.
	 */
	public int openXSD(Product product, int djlx, int pcwg, String pcdh,
			double sl2, double sl) {
		int i = 0;
		if (service.findListWhere(dh, userpass.getUni(), "xsd.cpuni = ?",
				new String[] { product.getUni() }, LSXSD.F, false).size() > 0) {
			i = 1;
		} else {
			XSD xsd = new XSD();
			// The new line's uni is an underscore followed by a 9-character code from StreamTool.
			xsd.setUni("_" + StreamTool.MakeValidateCodeT(9));
			xsd.setDh(dh);
			xsd.setKhbh(client.getKhbh());
			xsd.setBb("RMB");
			xsd.setShuil("0.0");
			xsd.setZdr(userpass.getUsername());
			xsd.setPartcode(LSXSD.SCPARTCODE + "");
			// Only kinds 0 and 1 set the document tag and name; any other kind leaves them unset.
			switch (variables) {
			case 0:
				xsd.setDjbz("XSD");
				xsd.setFlmc("销售单");
				break;
			case 1:
				xsd.setDjbz("KHDD");
				xsd.setFlmc("客户订单");
				break;
			}
			xsd.setStatus("-1");
			xsd.setProduct(product);
			xsd.setJgfs(jgfsxh);
			xsd.setHh(hh);
			xsd.setPcdh(pcdh);
			xsd.setPcwg(pcwg);
			// The second-unit quantity is recorded only when the product has a nonzero conversion
			// factor hsgx.
			if (product.getHsgx() != 0) {
				xsd.setSl2(sl2);
			}
			xsd.setSl(sl);
			xsd.setKl(1);
			Price dj = GetPrice.getprice(product, jgfsxh.getJgfsxh(),
					product.getCpbh(), client.getKhbh(), context, LSXSD.F);
			xsd.setPrices(dj);
			xsd.setJsdj(dj.getPrice());
			xsd.setBzsjprices(dj);
			// Total in base units: with hsgx 12, sl2 2 and sl 3 this gives 12*2+3 = 27.
			xsd.setZsl(product.getHsgx() * sl2 + sl);
			xsd.setCkjj(product.getCkjj());
			// A null or blank product location falls back to the application's default location.
			if (product.getKwbh() == null
					|| product.getKwbh().trim().equals("")) {
				xsd.setKwbh(MyApplication.getKw());
			} else {
				xsd.setKwbh(new Part("", "", product.getKwbh()));
			}
			// A price with priceid 2 is per second unit, so it is divided down to a base-unit
			// price: price 24 with hsgx 12 gives 2.
			xsd.setLj(dj.getPriceid() == 2 ? dj.getPrice()
					/ product.getHsgx() : dj.getPrice());
			// The amount is rounded to 2 digits by DoubleORString.
			xsd.setJe(DoubleORString.getDouble(xsd.jsMoney() * 1.0, context, 2));
			// Recomputed as price times discount; kl was set to 1 above, so this equals the price.
			xsd.setJsdj(xsd.getPrices().getPrice() * xsd.getKl());
			xsd.setXm(Util.getXM(userpass));
			xsd.setRq(GetTime.getDate(0));
			xsd.setDt(GetTime.getDate(2));
			xsd.setUpdj(xsd.findUpdj() + "");
			i = XSDConn.XsdSave(xsd, context, userpass, variables);
		}
		return i;
	}

	/*
	 * 
	 * 传递优惠政策或者限量价格等参数
	 */
	public void intentCS(Intent intent, Product product, int djlx, int pcwg,
			String pcdh) {
		List<CXPLY> cxplys = null;
		// Promotions are looked up only when a client exists; jgfsxh is dereferenced here, so it
		// must be set.
		if (client != null) {
			cxplys = SetCXXXService.getCXJG(client.getKhbh(),
					jgfsxh.getJgfsxh(), product.getCpbh(),
					userpass.getUni(), true);
		}
		switch (variables) {
		case 5:
		case 6:
			break;
		default:
			if (cxplys != null && cxplys.size() != 0) {
				// A single promotion travels in the intent itself; several redirect the intent to
				// CXXXActivity with their document numbers joined by "','", e.g. A and B give
				// "A','B" after the trailing three characters are deleted.
				if (cxplys.size() == 1) {
					intent.putExtra("cxply", cxplys.get(0));
				} else {
					intent.setClass(context, CXXXActivity.class);
					StringBuilder sb = new StringBuilder();
					for (CXPLY cxply : cxplys) {
						sb.append(cxply.getCxgs().getDh()).append("','");
					}
					if (sb != null) {
						sb.delete(sb.toString().length() - 3, sb.toString()
								.length());
					}
					intent.putExtra("cxxx", sb.toString());
				}
			}
			break;
		}
		// These extras are added for every kind, whether or not the target class was changed
		// above.
		intent.putExtra("product", product);
		intent.putExtra("client", client);
		intent.putExtra("userpass", userpass);
		intent.putExtra("jgfsxh", jgfsxh);
		intent.putExtra("hh", hh);
		intent.putExtra("dh", dh);
		intent.putExtra("variables", variables);
		intent.putExtra("djlx", djlx);
		intent.putExtra("pcdh", pcdh);
		intent.putExtra("pcwg", pcwg);
	}

	@Override
	public int getCount() {
		return products.size();
	}

	public void setNewItem(int location, Product product) {
		products.set(location, product);
	}

	public void SetHh(int hh) {
		this.hh = hh;
	}

	/**
	 * Stores the position that the no-argument getPostion returns.
	 */
	public void getPostion(int position) {
		this.position = position;
	}

	public int getPostion() {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored: each position is inflated once and then served from viewMap for
		// as long as the cache holds it.
		View rowView = viewMap.get(position);

		if (rowView == null) {
			rowView = lf.inflate(R.layout.xsck_pda_iphone, null);
			final ViewHolder holders = new ViewHolder();
			holders.setIv((ImageView) rowView
					.findViewById(R.id.xsck_pda_iphone_image));
			holders.setCpmc((TextView) rowView
					.findViewById(R.id.xsck_pda_iphone_pm));
			holders.setCpms((TextView) rowView
					.findViewById(R.id.xsck_pda_iphone_xs));
			holders.setJg((TextView) rowView
					.findViewById(R.id.xsck_pda_iphone_jgje));
			holders.setResult((Button) rowView
					.findViewById(R.id.xsck_pda_iphone_result));
			final Product product = (Product) products.get(position);
			// Name, description, price and both click listeners are set only inside this callback,
			// so they depend on the loader calling it back.
			Bitmap bitmap = asyncBitmapLoader.loadBitmap(holders, product,
					new AsyncBitmapLoader.ImageCallBack() {
						@Override
						public void imageLoad(ViewHolder holder, Bitmap bitmap) {
							holder.getIv().setImageBitmap(bitmap);
							holders.getCpmc().setText(product.getPm());
							holders.getCpms().setText(
									product.getYs() + product.getGg()
											+ product.getCd()
											+ product.getBzgg());
							Price price=GetPrice.getprice(product, jgfsxh.getJgfsxh(), product.getCpbh(), client.getKhbh(), context, LSXSD.F);
							// Price shown to 1 decimal place, followed by the base unit dw when
							// priceid is 1 or less and by the second unit dw2 otherwise.
							holders.getJg().setText(DoubleORString.getDouble(price.getPrice()+"",context,1)+"/"+(price.getPriceid()<=1?product.getDw():product.getDw2()));
							// Button and image share one listener type, which tells them apart by
							// view id.
							holders.getResult().setOnClickListener(new onClicket(product,position));
							holders.getIv().setOnClickListener(new onClicket(product,position));
						}
					});
			// Shows a placeholder until the loader delivers the bitmap.
			if (bitmap == null) {
				holders.getIv().setImageResource(R.drawable.loading);
			} else {
				holders.getIv().setImageBitmap(bitmap);
			}
			rowView.setTag(holders);
			viewMap.put(position, rowView);	
		}

		return rowView;
	}

	/**
	 * Acts only when i is positive; it shows the document number and the line count read from the
	 * document header, then marks the row selected when is is true and resets it otherwise.
	 */
	private void xxts(int i, String dh, boolean is, int position) {
		if (i > 0) {
			XSD xsdbt = service.findXSDBT(dh, LSXSD.F);
			bdzj.setText("单号:" + dh + "  行数" + xsdbt.getHh());
			if (is) {
				updateView(position);
			} else {
				updateViewReduction(position);
			}
		}
	}
	/**
	 * Requires the row at this position to be in viewMap already; it marks the row red with white
	 * text.
	 */
	private void updateView(int position){
		View rowView = viewMap.get(position);
		ViewHolder holder = (ViewHolder) rowView.getTag();
		holder.getResult().setText("已勾选");
		holder.getResult().setBackgroundColor(Color.RED);
		holder.getResult().setTextColor(Color.WHITE);
		viewMap.put(position, rowView);
		notifyDataSetChanged();
	}
	/**
	 * Rows that are not cached are left alone; otherwise the button goes back to its default label
	 * and colour.
	 */
	private void updateViewReduction(int position){
		View rowView = viewMap.get(position);
		if (rowView != null) {
			ViewHolder holder = (ViewHolder) rowView.getTag();
			holder.getResult().setText("选定");
			holder.getResult().setBackgroundColor(Color.parseColor("#333366"));
			viewMap.put(position, rowView);
			notifyDataSetChanged();
		}
	}
	

	/**
	 * Opens the gallery whenever an IMAGEONE setting row exists; its value is not checked.
	 */
	public void GetCx(Product product) {
		Sysset imageone = SyssetService.find("IMAGEONE", LSXSD.F);
		if (imageone != null) {
			Intent intent = new Intent(context, Gallery3DActivity.class);
			intent.putExtra("product", product);
			context.startActivity(intent);
		} else {
			Toast.makeText(context, "您未开启产品图片", 0).show();
		}
	}


	private void OpenCpzlImage(ImageCpzl cpzlimage, Product product) {
		// Builds IMAGE/product code plus the lowercased extension, e.g. code A1 with file pic.JPG
		// gives IMAGE/A1.jpg; the filename must contain a dot.
		String path = IMAGE + "/" + cpzlimage.getCpbh()
				+ cpzlimage.getFilename().substring(
						cpzlimage.getFilename().lastIndexOf("."))
						.toLowerCase();
		Intent intent = new Intent(context, CpzlImageActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("product", product);
		((Activity) context).startActivityForResult(intent, 0);
	}

	class onClicket implements View.OnClickListener {
		private Product product;
		private int position;
		public onClicket(Product product,int position) {
			this.product = product;
			this.position=position;
		}
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.xsck_pda_iphone_image:
				// Ensures a line with zero quantities exists and opens the purchase screen only
				// when openXSD reports success or an existing line.
				if(openXSD(product, 0, pcwg, pcdh, 0, 0)>0){
					Intent intent=new Intent(context,PDAXSCKNoPurchase.class);
					intent.putExtra("client", client);
					intent.putExtra("jgfsxh", jgfsxh);
					intent.putExtra("dh", dh);
					intent.putExtra("variables", variables);
					intent.putExtra("pcdh", pcdh);
					intent.putExtra("pcwg", pcwg);
					intent.putExtra("hh", hh);
					intent.putExtra("product", product);
					context.startActivity(intent);
				}
				break;
			case R.id.xsck_pda_iphone_result:
				// The shared queue is keyed by product code cpbh, so a second tap on the same
				// product removes it; the stored position lets removeopenxsd reset the row later.
				OPENXSD xsd=LSXSD.openxsds.get(product.getCpbh());
				if(xsd==null){
					xsd=new OPENXSD();
					xsd.setDjlx(0);
					xsd.setPcdh(pcdh);
					xsd.setPcwg(pcwg);
					xsd.setProduct(product);
					xsd.setPosition(position);
					LSXSD.openxsds.put(product.getCpbh(), xsd);
					updateView(position);
				}else{
					LSXSD.openxsds.remove(product.getCpbh());
					updateViewReduction(position);
				}
				break;
			}
		}
		
	}

	/*
	 * 监听
	 */
	class Touch implements View.OnTouchListener {
		private ViewHolder holder;
		private Product product;

		public Touch(ViewHolder holder, Product product) {
			this.holder = holder;
			this.product = product;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Shows the holder's price grid with every price mode while the finger is down and
			// hides it on release; returning true consumes all touch events.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				holder.getJgzsgv().setVisibility(View.VISIBLE);
				holder.getJgzsgv().setAdapter(
						new JgzlAdapter(jgfsxhs, jgfs, product, context));
				XSCKpdaAdapter.this.notifyDataSetChanged();
				break;
			case MotionEvent.ACTION_UP:
				holder.getJgzsgv().setVisibility(View.GONE);
				break;
			default:
				break;
			}
			return true;
		}

	}

	/**
	 * Lists each of the user's price modes with this product's price in that mode.
	 */
	class JgzlAdapter extends BaseAdapter {
		private int jgbz;
		private List<Jgfsxh> jgfsxhs;
		private Product product;
		private Context context;

		public JgzlAdapter(List<Jgfsxh> jgfsxhs, int jgbz,
				Product product, Context context) {
			this.jgbz = jgbz;
			this.jgfsxhs = jgfsxhs;
			this.product = product;
			this.context = context;
		}

		@Override
		public int getCount() {
			return jgfsxhs.size();
		}

		@Override
		public Object getItem(int position) {
			return jgfsxhs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new TextView for each call, with no recycling; its size is 18 passed
			// through Dip2px.px2dip.
			TextView t = new TextView(context);
			t.setTextColor(Color.BLACK);
			t.setTextSize(Dip2px.px2dip(context, 18));
			t.setText(getjg(position));
			return t;
		}

		private String getjg(int position) {
			Jgfsxh jgfsxh = jgfsxhs.get(position);
			String result = "";
			switch (jgbz) {
			case 0:
				result = jgfsxh.getJgfsxh() + ":";
				break;
			default:
				result = jgfsxh.getJgfsmc() + ":";
				break;
			}
			// Chooses the product's price field by mode number, and modes 3 and 4 both show lsj;
			// any number not listed yields only the label.
			switch (jgfsxh.getJgfsxh()) {
			case 1:
				result += product.getCksj()+ (_isPrice(product.getCksjdw())? product.getDw2(): product.getDw());
				break;
			case 2:
				result += product.getYhj()+ (_isPrice(product.getYhjdw())? product.getDw2(): product.getDw());
				break;
			case 3:
				result +=  product.getLsj()+ (_isPrice(product.getLsjdw())? product.getDw2(): product.getDw());
				break;
			case 4:
				result += product.getLsj()+ (_isPrice(product.getLsjdw())? product.getDw2(): product.getDw());
				break;
			case 5:
				result += product.getQtj2()+ (_isPrice(product.getQtjdw2())? product.getDw2(): product.getDw());
				break;
			case 6:
				result += product.getQtj3()+ (_isPrice(product.getQtjdw3())? product.getDw2(): product.getDw());
				break;
			case 7:
				result += product.getNdj()+ (_isPrice(product.getNdjdw())? product.getDw2(): product.getDw());
				break;
			case 11:
				result += product.getQtj4()+ (_isPrice(product.getQtjdw4())? product.getDw2(): product.getDw());
				break;
			case 12:
				result += product.getQtj5()+ (_isPrice(product.getQtjdw5())? product.getDw2(): product.getDw());
				break;
			case 13:
				result += product.getQtj6()+ (_isPrice(product.getQtjdw6())? product.getDw2(): product.getDw());
				break;
			}
			return result;
		}

		// 判断显示的单位哪个
		private boolean _isPrice(String jgdw) {
			// A unit flag of "2" selects the second unit dw2, while null or any other value
			// selects the base unit dw.
			return jgdw != null && jgdw.equals("2");
		}

	}


}
