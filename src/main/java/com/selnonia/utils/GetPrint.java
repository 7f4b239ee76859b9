/*
 * Builds printable price text for a product. The constructor loads the price types configured for
 * a user and whether labels show the type number or its name. getjgfs writes each type's price
 * with its unit, two per line, and cx picks the cheapest promotion price for a client.
 */
package com.selnonia.utils;

import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.CXPLY;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Product;
import com.selnonia.model.Sysset;
import com.selnonia.service.JgfsxhService;
import com.selnonia.service.SetCXXXService;
import com.selnonia.service.SyssetService;

import java.util.ArrayList;
import java.util.List;

public class GetPrint {

	/**
	 * Configured price types, walked in list order by getjgfs.
	 */
	private List<Jgfsxh> jgfsxhs = new ArrayList<Jgfsxh>();
	
	/**
	 * Entries written so far plus one; it is reset after each getjgfs call so the layout starts
	 * over.
	 */
	private int itemCount = 1;
	
	private String priceMode;
	
	public GetPrint(String uni) {
		JgfsxhService jgfsxhService = new JgfsxhService();
		jgfsxhs = jgfsxhService.findList(uni);
		Sysset ss = SyssetService.find("JGFSCK", 0L, "",
                LSXSD.F);
        // "0" when the JGFSCK setting's number is 0, which makes labels show the type number;
        // otherwise labels show the type name.
        priceMode = ss.getnValue() == 0 ? "0" : "1";
	}
	
	public String getjgfs(Product product) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < jgfsxhs.size(); i++) {
			Jgfsxh jgfsxh = jgfsxhs.get(i);
			// Type codes 1 to 7 and 11 to 13 each print their own product price. The unit is dw2
			// when that price's unit code is "2", otherwise dw. Other codes print nothing.
			switch (jgfsxh.getJgfsxh()) {
			case 1:
				itemCount++;
				sb.append((priceMode.equals("0") ? jgfsxh
						.getJgfsxh() : jgfsxh
						.getJgfsmc())
						+ ":"
						+ product.getCksj()
						+ (product.getCksjdw().equals("2") ? product
								.getDw2() : product.getDw()));
				break;
			case 2:
				itemCount++;
				sb.append((priceMode.equals("0") ? jgfsxh
						.getJgfsxh() : jgfsxh
						.getJgfsmc())
						+ ":"
						+ product.getYhj()
						+ (product.getYhjdw().equals("2") ? product
								.getDw2() : product.getDw()));
				break;
			case 3:
				itemCount++;
				sb.append((priceMode.equals("0") ? jgfsxh
						.getJgfsxh() : jgfsxh
						.getJgfsmc())
						+ ":"
						+ product.getLsj()
						+ (product.getLsjdw().equals("2") ? product
								.getDw2() : product.getDw()));
				break;
			case 4:
				itemCount++;
				sb.append((priceMode.equals("0") ? jgfsxh
						.getJgfsxh() : jgfsxh
						.getJgfsmc())
						+ ":"
						+ product.getQtj1()
						+ (product.getQtjdw1().equals("2") ? product
								.getDw2() : product.getDw()));
				break;
			case 5:
				itemCount++;
				sb.append((priceMode.equals("0") ? jgfsxh
						.getJgfsxh() : jgfsxh
						.getJgfsmc())
						+ ":"
						+ product.getQtj2()
						+ (product.getQtjdw2().equals("2") ? product
								.getDw2() : product.getDw()));
				break;
			case 6:
				itemCount++;
				sb.append((priceMode.equals("0") ? jgfsxh
						.getJgfsxh() : jgfsxh
						.getJgfsmc())
						+ ":"
						+ product.getQtj3()
						+ (product.getQtjdw3().equals("2") ? product
								.getDw2() : product.getDw()));
				break;
			case 7:
				itemCount++;
				sb.append((priceMode.equals("0") ? jgfsxh
						.getJgfsxh() : jgfsxh
						.getJgfsmc())
						+ ":"
						+ product.getNdj()
						+ (product.getNdjdw().equals("2") ? product
								.getDw2() : product.getDw()));
				break;
			case 11:
				itemCount++;
				sb.append((priceMode.equals("0") ? jgfsxh
						.getJgfsxh() : jgfsxh
						.getJgfsmc())
						+ ":"
						+ product.getQtj4()
						+ (product.getQtjdw4().equals("2") ? product
								.getDw2() : product.getDw()));
				break;
			case 12:
				itemCount++;
				sb.append((priceMode.equals("0") ? jgfsxh
						.getJgfsxh() : jgfsxh
						.getJgfsmc())
						+ ":"
						+ product.getQtj5()
						+ (product.getQtjdw5().equals("2") ? product
								.getDw2() : product.getDw()));
				break;
			case 13:
				itemCount++;
				sb.append((priceMode.equals("0") ? jgfsxh
						.getJgfsxh() : jgfsxh
						.getJgfsmc())
						+ ":"
						+ product.getQtj6()
						+ (product.getQtjdw6().equals("2") ? product
								.getDw2() : product.getDw()));
				break;
			default:
				break;
			}
			// With itemCount starting at 1, the first entry makes it 2 and gets a tab, and the
			// second makes it 3 and gets a newline, so two entries fit per line. The check also
			// runs for codes that printed nothing, which repeats the last separator.
			if (itemCount % 2 == 0) {
				sb.append("\t");
			}
			if (itemCount != 1 && itemCount % 2 == 1) {
				sb.append("\n");
			}
		}
		itemCount = 1;
		return sb.toString();
	}
	
	public String cx(Client client,Jgfsxh jgfsxh,Product product, FoxkingsetUserpass userpass){
		double i=0;
		String cxmx="";
		String bs="";
		List<CXPLY> cxplys=SetCXXXService.getCXJG(client.getKhbh(), jgfsxh.getJgfsxh(), product.getCpbh(), userpass.getUni(),true);
		for (CXPLY cxply : cxplys) {
			// Keeps the lowest dj seen; while i holds 0, the next entry is taken regardless of its
			// price.
			if (i==0) {
				i=cxply.getDj();
				cxmx=cxply.getCxgs().getCxpms();
				bs=cxply.getDjdw()+"";
			}else if (i>cxply.getDj()) {
				i=cxply.getDj();
				cxmx=cxply.getCxgs().getCxpms();
				bs=cxply.getDjdw()+"";
			}
		}
		String[] cx={i+"",bs,cxmx};
		// With no promotion, i stays 0 and the fixed no-promotion text is returned. Otherwise, for
		// example, dj 9.5 with unit code 2 and dw2 "box" gives "9.5box/" followed by the
		// description, while unit codes up to 1 use dw. The ternary keeps Integer.parseInt from
		// seeing an empty bs.
		return cx[0].equals("0.0")?"暂无促销":cx[0]+(Integer.parseInt(cx[1])<=1?product.getDw():product.getDw2())+"/"+cx[2];
	}
}
