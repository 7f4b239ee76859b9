/*
 * Builds the rows of a list of order lines, holding either Cgdd records (variables 3) or XSD
 * records (4, 7, 8, 24). getView inflates one row, writes a line number, a reference quantity, a
 * split quantity and a product caption, then colours the row by the sign of jg, a difference of
 * two totals in base units. Rows whose product has qyph 1 get a button whose BtnListener records
 * the row in the field o and opens CGDDGGYSActivity.
 */
package com.selnonia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selnonia.Activity.R;
import com.selnonia.Activity.ph.CGDDGGYSActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Cgdd;
import com.selnonia.model.XSD;
import com.selnonia.utils.DoubleORString;

import java.util.ArrayList;
import java.util.List;

/**
 * 单据明细列表的适配器，按 variables 区分采购单（Cgdd）与销售单（XSD）
 */
public class YSDAdapter extends BaseAdapter implements Variables,ContenItems {//3进货单 8销售单
	/**
	 * Filled only by the Cgdd constructors; every method reads it when variables is 3.
	 */
	private List<Cgdd> cgdds;
	/**
	 * Filled only by the XSD constructors; every method reads it when variables is anything other
	 * than 3.
	 */
	private List<XSD> xsds;
	private LayoutInflater lf;
	int variables = 3;
	/**
	 * Set once by each constructor; getCount ignores it and reads the list size, so later
	 * additions still show.
	 */
	int count;
	private Context context;
	/**
	 * Written by each BtnListener constructor and read back through getObject.
	 */
	private Object o;
	// 构造方法 用来初始化数据

	public YSDAdapter() {
	}

	/**
	 * variables keeps its default of 3 here, so this adapter reads cgdds.
	 */
	public YSDAdapter(Cgdd cgdd, LayoutInflater lf,Context context) {
		cgdds = new ArrayList<Cgdd>();
		cgdds.add(cgdd);
		this.lf = lf;
		count = cgdds.size();
		this.context = context;
	}

	/**
	 * The caller's variables must not be 3, because with 3 getCount and getItem read cgdds, which
	 * stays null here.
	 */
	public YSDAdapter(XSD xsd, LayoutInflater lf,Context context, int variables) {
		xsds = new ArrayList<XSD>();
		xsds.add(xsd);
		this.lf = lf;
		count = xsds.size();
		this.variables = variables;
		this.context = context;
	}

	/**
	 * The caller's list is kept, not copied, so outside changes to it show up in getCount.
	 */
	public YSDAdapter(List<Cgdd> cgdds, LayoutInflater lf,Context context) {
		this.cgdds = cgdds;
		this.lf = lf;
		count = cgdds.size();
		this.context = context;
	}

	public YSDAdapter(List<XSD> xsds, LayoutInflater lf,Context context, int variables) {
		this.xsds = xsds;
		this.lf = lf;
		count = xsds.size();
		this.variables = variables;
		this.context = context;
	}

	/**
	 * Branches on variables the same way getView does: 3 means the Cgdd list and every other value
	 * the XSD list.
	 */
	@Override
	public int getCount() {
		// 返回显示条数
		int count;
		switch (variables) {
		case 3:
			count = cgdds.size();
			break;
		default:
			count = xsds.size();
			break;
		}
		return count;
	}

	/**
	 * Appends to the list that getCount and getView read, so the new row counts from the next
	 * refresh.
	 */
	public void addNewsItem(Cgdd cgdd) {
		cgdds.add(cgdd);
	}

	public void addNewsItem(XSD xsd) {
		xsds.add(xsd);
	}
	/**
	 * position must be within the list that variables selects, or List.get throws.
	 */
	@Override
	public Object getItem(int position) {
		switch (variables) {
		case 3:
			return cgdds.get(position);
		}
		return xsds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 返回最近一次绑定到按钮监听器的单据
	public Object getObject(){
		// o is assigned as a BtnListener is built inside getView, so this gives the last row whose
		// button was wired, not necessarily the one clicked.
		return o;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and the passed convertView is not reused, so no
		// text, colour or listener carries over from an earlier position.
		convertView = lf.inflate(R.layout.ysd_item, null);
		
		TextView hh = (TextView) convertView.findViewById(R.id.ysd_item_shhh);
		TextView dgs = (TextView) convertView.findViewById(R.id.ysd_item_dgs);
		TextView sjs = (TextView) convertView.findViewById(R.id.ysd_item_sjs);
		Button pm = (Button) convertView.findViewById(R.id.ysd_item_pmEdit);
		Button ysd_item_btn = (Button) convertView.findViewById(R.id.ysd_item_btn);
		// Cases 4, 24 and 7 never assign jg, so their rows keep 0 and always get the first
		// background colour.
		Double jg = 0.0;
		int sl2;
		String sl = "";
		double bigsl=0,smallsl=0,zs;
		switch (variables) {
		case 3:
			final Cgdd cgdd;
			cgdd = cgdds.get(position);
			if (cgdd.getHh()!=0) {
				
				hh.setText(cgdd.getHh()+"");
			}
			// The net quantity is zsl minus wgsl plus thsl; e.g. 30 - 5 + 1 gives 26, and with
			// hsgx 12 that is sl2 2 and smallsl 2.
			zs= cgdd.getZsl()-cgdd.getWgsl()+cgdd.getThsl();
			sl2=(int)(zs/cgdd.getHsgx());
			smallsl = zs - sl2*cgdd.getHsgx();
			
			if (cgdd.getHsgx()==0) {
				dgs.setText(zs + cgdd.getProduct().getDw());
			} else {
				// Mode 0 shows the net total in dw, mode 1 splits it into dw2 plus a remainder in
				// dw, and any other value leaves dgs as inflated.
				switch (MyApplication.getYSDZH()) {
				case 0:
					dgs.setText(zs + cgdd.getProduct().getDw());
					break;
				case 1:
					// When oldsl2 is 0 the unsplit total is shown even in mode 1.
					if (cgdd.getOldsl2()==0) {
						dgs.setText(zs + cgdd.getProduct().getDw());
					} else {
						dgs.setText(sl2	+ cgdd.getProduct().getDw2() + smallsl + cgdd.getProduct().getDw());
					}
					break;
				default:
					break;
				}
			}
			String sl2string="";;
			if (cgdd.getSl2()==0) {
				sl2string="";
			}else {
				sl2string=cgdd.getSl2()+cgdd.getProduct().getDw2();
			}
			
			String bigslsha = null,smallslsha = null;
			// Picks one quantity string, which is never null: "" for sl 0, sl in dw1 units when
			// hsgx1 divides it, e.g. sl 24 and hsgx1 12 give "2"+dw1, otherwise sl with dw as is,
			// e.g. 25.
			if ((cgdd.getProduct().getHsgx1() == 0) || (cgdd.getSl() == 0)) {
				if (cgdd.getSl() == 0) {
					smallslsha = "";
				}else {
					smallslsha = cgdd.getSl() + cgdd.getProduct().getDw();
				}
			} else {
				if (cgdd.getSl()%cgdd.getProduct().getHsgx1()==0) {
					
					// The cast applies to getSl alone before the division; the modulo test above
					// has already made the division exact.
					bigslsha = (int)cgdd.getSl()/cgdd.getProduct().getHsgx1()+ cgdd.getProduct().getDw1();
				}else {
					smallslsha = cgdd.getSl() + cgdd.getProduct().getDw();
				}
				
			}
			// The dw2 part, empty when sl2 is 0, is written directly before the part chosen above.
			sjs.setText(String.format("%s%s", sl2string,null==bigslsha?smallslsha:bigslsha));
			pm.setText(cgdd.getProduct().getTm().trim()+"  "+cgdd.getProduct().getBzgg()+"\n"+cgdd.getProduct().getPm() + " "
					+ cgdd.getProduct().getGg() + " " + cgdd.getProduct().getYs() + " " + cgdd.getProduct().getCd());
			// Old total minus current total in base units; e.g. oldsl2 2, oldsl 3, sl2 2, sl 0,
			// hsgx 12 give 27 - 24 = 3, a positive jg.
			jg = (cgdd.getOldsl2()*cgdd.getHsgx()+cgdd.getOldsl())-(cgdd.getSl2()*cgdd.getHsgx()+cgdd.getSl());
			// The button is made visible and given a listener only for products with qyph 1.
			if (cgdd.getProduct().getQyph()==1) {
				ysd_item_btn.setVisibility(View.VISIBLE);
				ysd_item_btn.setOnClickListener(new BtnListener(cgdd,cgdd.getDh()));
			}
			break;
		case 4:
		case 24:
			// These two modes set only sjs, pm and the button; the line number, dgs and jg are
			// left untouched.
			XSD xsd1 = xsds.get(position);
			
			if (xsd1.getSl2()==0) {
				sl2string="";
			}else {
				sl2string=xsd1.getSl2()+xsd1.getProduct().getDw2();
			}
			
			sl="";
			bigslsha=null;smallslsha=null;
			if ((xsd1.getProduct().getHsgx1() == 0) || (xsd1.getSl() == 0)) {
				if (xsd1.getSl() == 0) {
					smallslsha = "";
				}else {
					smallslsha = xsd1.getSl() + xsd1.getProduct().getDw();
				}
			} else {
				if (xsd1.getSl()%xsd1.getProduct().getHsgx1()==0) {
					
					bigslsha = (int)xsd1.getSl()/xsd1.getProduct().getHsgx1()+ xsd1.getProduct().getDw1();
				}else {
					smallslsha = xsd1.getSl() + xsd1.getProduct().getDw();
				}
				
			}
			sl=null==bigslsha?smallslsha:bigslsha;
			
			sjs.setText(String.format("%s%s", sl2string,sl));
			pm.setText((xsd1.getProduct().getPm() + " " + xsd1.getProduct().getGg() + " " + xsd1.getProduct().getYs() + " "
					+ xsd1.getProduct().getCd()));
			if (xsd1.getProduct().getQyph()==1) {
				ysd_item_btn.setVisibility(View.VISIBLE);
				ysd_item_btn.setOnClickListener(new BtnListener(xsd1, xsd1.getDdbh()));
			}
			break;
		case 8:
			// Mode 8 follows the Cgdd branch but takes hsgx from the product and compares
			// oldbigsl/oldsmallsl with sl2/sl.
			XSD xsd = xsds.get(position);
			if (xsd.getHh()!=0) {
				hh.setText(xsd.getHh()+"");
			}
			zs= xsd.getZsl()-xsd.getWgsl()+xsd.getThsl();
			
			 if (xsd.getProduct().getHsgx()==0) {
				dgs.setText(zs + xsd.getProduct().getDw());
			}else {
				switch (MyApplication.YSDZH) {
				case 0:
					dgs.setText(zs + xsd.getProduct().getDw());
					break;
				case 1:
					if (xsd.getOldbigsl()==0) {
						dgs.setText(zs + xsd.getProduct().getDw());
					} else {
						// The split is done only here, after hsgx is known to be non-zero; when
						// sl2 comes out 0 only the remainder and dw are shown.
						sl2= (int)(zs/xsd.getProduct().getHsgx());
						smallsl = DoubleORString.getDouble(zs - sl2*xsd.getProduct().getHsgx(), context, 0);
						dgs.setText(sl2==0?smallsl+xsd.getProduct().getDw():sl2	+ xsd.getProduct().getDw2() + smallsl + xsd.getProduct().getDw());
					}
					break;
				default:
					break;
				}
			}
			sl2string="";
			if (xsd.getSl2()==0) {
				sl2string="";
			}else {
				sl2string=xsd.getSl2()+xsd.getProduct().getDw2();
			}
			
			String bigslsha1 = null,smallslsha1 = null;
			if ((xsd.getProduct().getHsgx1() == 0) || (xsd.getSl() == 0)) {
				if (xsd.getSl() == 0) {
					smallslsha1 = "";
				}else {
					smallslsha1 = xsd.getSl() + xsd.getProduct().getDw();
				}
			} else {
				if (xsd.getSl()%xsd.getProduct().getHsgx1()==0) {
					
					bigslsha1 = (int)xsd.getSl()/xsd.getProduct().getHsgx1()+ xsd.getProduct().getDw1();
				}else {
					smallslsha1 = xsd.getSl() + xsd.getProduct().getDw();
				}
				
			}
			sl=null==bigslsha1?smallslsha1:bigslsha1;
			
			sjs.setText(String.format("%s%s", sl2string,sl));
			pm.setText((xsd.getProduct().getTm().trim() +"  "+xsd.getProduct().getBzgg()+"\n"+xsd.getProduct().getPm() + " "
					+ xsd.getProduct().getGg() + " " + xsd.getProduct().getYs() + " " + xsd.getProduct().getCd()));
			
			// bigsl and smallsl are reused here as the old and current totals in base units, and
			// jg is their difference.
			bigsl = xsd.getOldbigsl()*xsd.getProduct().getHsgx()+xsd.getOldsmallsl();
			smallsl = xsd.getSl2()*xsd.getProduct().getHsgx()+xsd.getSl();
			jg = bigsl-smallsl;
			if (xsd.getProduct().getQyph()==1) {
				ysd_item_btn.setVisibility(View.VISIBLE);
				ysd_item_btn.setOnClickListener(new BtnListener(xsd, xsd.getDdbh()));
			}
			break;
		case 7:
			XSD xsdfjhs = xsds.get(position);
			// Unlike mode 8, the net total is passed through DoubleORString.getDouble before
			// display, and the line number is written even when it is 0.
			zs = DoubleORString.getDouble(xsdfjhs.getZsl()-xsdfjhs.getWgsl()+xsdfjhs.getThsl(), context, 0);
			hh.setText(xsdfjhs.getHh()+"");
			if (xsdfjhs.getProduct().getHsgx()==0) {
				dgs.setText(zs + xsdfjhs.getProduct().getDw());
			} else if (xsdfjhs.getProduct().getHsgx()==0) {
				dgs.setText(zs + xsdfjhs.getProduct().getDw());
			} else {
				switch (MyApplication.YSDZH) {
				case 0:
					dgs.setText(zs + xsdfjhs.getProduct().getDw());
					break;
				case 1:
					// Mode 1 splits here without the oldbigsl check that mode 8 applies.
					sl2= (int)(zs/xsdfjhs.getProduct().getHsgx());
					smallsl = DoubleORString.getDouble(zs - sl2*xsdfjhs.getProduct().getHsgx(), context, 0);
					dgs.setText(sl2==0?smallsl+xsdfjhs.getProduct().getDw():sl2	+ xsdfjhs.getProduct().getDw2() + smallsl + xsdfjhs.getProduct().getDw());
					break;
				default:
					break;
				}
			}
			// 无换算关系时直接显示数量
			if (xsdfjhs.getProduct().getHsgx()==0) {
				sjs.setText(xsdfjhs.getSl() + xsdfjhs.getProduct().getDw());
			} else {
				if (xsdfjhs.getSl2()==0) {
					sl2string="";
				}else {
					sl2string=xsdfjhs.getSl2()+xsdfjhs.getProduct().getDw2();
				}
				
				bigslsha=null;smallslsha=null;
				if ((xsdfjhs.getProduct().getHsgx1() == 0) || (xsdfjhs.getSl() == 0)) {
					if (xsdfjhs.getSl() == 0) {
						smallslsha = "";
					}else {
						smallslsha = xsdfjhs.getSl() + xsdfjhs.getProduct().getDw();
					}
				} else {
					if (xsdfjhs.getSl()%xsdfjhs.getProduct().getHsgx1()==0) {
						
						bigslsha = (int)xsdfjhs.getSl()/xsdfjhs.getProduct().getHsgx1()+ xsdfjhs.getProduct().getDw1();
					}else {
						smallslsha = xsdfjhs.getSl() + xsdfjhs.getProduct().getDw();
					}
					
				}
				sjs.setText(String.format("%s%s", sl2string,null==bigslsha?smallslsha:bigslsha));
			}
			pm.setText((xsdfjhs.getProduct().getPm() + " " + xsdfjhs.getProduct().getGg() + " " + xsdfjhs.getProduct().getYs() + " "
					+ xsdfjhs.getProduct().getCd()));
			if (xsdfjhs.getProduct().getQyph()==1) {
				ysd_item_btn.setVisibility(View.VISIBLE);
				ysd_item_btn.setOnClickListener(new BtnListener(xsdfjhs, xsdfjhs.getDh()));
			}
			break;
		default:
			break;
		}
		// A zero difference, a negative one and a positive one each get their own background
		// colour; only the negative case also changes the four text colours.
		if (jg==0) {
			convertView.setBackgroundColor(Color.parseColor("#336633"));
		} else if(jg<0){
			convertView.setBackgroundColor(Color.parseColor("#FF0033"));
			pm.setTextColor(Color.parseColor("#333333"));
			hh.setTextColor(Color.parseColor("#333333"));
			dgs.setTextColor(Color.parseColor("#333333"));
			sjs.setTextColor(Color.parseColor("#333333"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#999933"));
		}
		return convertView;
	}

	/**
	 * Carries one row's record and order number to CGDDGGYSActivity; exactly one of cgdd and xsd
	 * is set, depending on the constructor used.
	 */
	class BtnListener implements View.OnClickListener {
		private Cgdd cgdd;
		private XSD xsd;
		private String dh;

		public BtnListener(Cgdd cgdd,String dh) {
			this.dh=dh;
			this.cgdd=cgdd;
			// Runs while getView binds the row, not on click, which is why getObject follows the
			// most recently bound row.
			o=cgdd;
		}
		public BtnListener(XSD xsd,String dh) {
			this.dh=dh;
			this.xsd=xsd;
			o=xsd;
		}

		@Override
		public void onClick(View v) {
			// context must be an Activity, since it is cast to one below to call
			// startActivityForResult with request code 0.
			Intent intent = new Intent(context,CGDDGGYSActivity.class);
			intent.putExtra("cgdd", cgdd);
			intent.putExtra("xsd", xsd);
			intent.putExtra("dh", dh);
			// Both record extras are put even though one is null; product comes from whichever
			// record is set.
			if (cgdd!=null) {
				intent.putExtra("product", cgdd.getProduct());
			}
			if (xsd!=null) {
				intent.putExtra("product", xsd.getProduct());
			}
			intent.putExtra("djbz", 3);
			((Activity) context).startActivityForResult(intent, 0);
		}

	}

}
