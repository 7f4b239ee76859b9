/*
 * Lists a product's prices in a two-column `GridView`, one "label:price unit" entry per price
 * type, and sizes the grid to fit its rows. `open` looks up each price through `GetPrice` for the
 * chosen customer, or for none when the client is null. It keeps the nonzero prices, swaps in a
 * new adapter only while the grid is hidden, then recomputes its height and applies the requested
 * visibility. A hide request skips all lookups.
 */
package com.selnonia.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.selnonia.adapter.GvBaseAdapter;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Client;
import com.selnonia.model.Jgfsxh;
import com.selnonia.model.Price;
import com.selnonia.model.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开价格
 */
public class OpenPrice {
    private List<Jgfsxh> jgfsxhs;
    private String jgfs;
    private Client client;
    private Context context;
    private LayoutInflater lf;

    /**
     * @param jgfsxhs
     * @param jgfs
     * @param client : 为null时，代表没有选择任何客户
     * @param context
     * @param lf
     */
    public OpenPrice(List<Jgfsxh> jgfsxhs, String jgfs, Client client, Context context, LayoutInflater lf){
        this.jgfsxhs = jgfsxhs;
        this.jgfs = jgfs;
        this.client = client;
        this.context = context;
        this.lf = lf;
    }
    /**
     * 打开价格
     * @param visibility  View.GONE隐藏，View.VISIBLE  显示
     * @param product
     * @param gv  显示价格的GridView
     */
    public void open(int visibility,Product product, GridView gv) {
        // Hiding does no price lookups; only the visibility is changed below.
        if (visibility != View.GONE) {
            List<String> jgtxs = new ArrayList<String>();
            for (int i = 0; i < jgfsxhs.size(); i++) {
                Jgfsxh jgfsxh = jgfsxhs.get(i);
                String jgtx = "";
                // With no client selected, the customer code passed to the lookup is null.
                Price price = GetPrice.getprice(product, jgfsxh.getJgfsxh(), product.getCpbh(),
                        client != null ? client.getKhbh() : null, context,LSXSD.F);
                // When `jgfs` is "0" the label is the price-type code, otherwise its name. Price
                // id 2 picks `getDw2()` as the unit, anything else `getDw()`; for example code
                // "A", price 12.5 and id 2 give "A:12.5" plus `getDw2()`.
                jgtx = (jgfs.equals("0") ? jgfsxh.getJgfsxh() : jgfsxh.getJgfsmc()) + ":" + price.getPrice()
                        + (_isPrice(price.getPriceid()) ? product.getDw2() : product.getDw());
                // Only nonzero prices are listed.
                if (!jgtx.equals("") && price.getPrice() != 0) {
                    jgtxs.add(jgtx);
                }
            }
            // A grid that is already showing keeps its current adapter, so its list is rebuilt
            // only on the next open after a hide.
            if (gv.getVisibility() == View.GONE) {
                gv.setAdapter(new GvBaseAdapter(jgtxs, lf));
            }
            // Runs whether or not the adapter was replaced.
            setListViewHeightBasedOnChildren(gv);
        }
        gv.setVisibility(visibility);
    }

    /**
     * 更新GridView需要的高度
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // GridView的列数，每行只计算一次高度
        int col = 2;
        // Measures only the first item of each two-item row: 5 items measure indices 0, 2 and 4,
        // that is 3 rows.
        for (int i = 0, len = listAdapter.getCount(); i < len; i+=col) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds 20 px of slack beyond the summed row heights.
        params.height = totalHeight + 20;
        // params.height最后得到整个ListView完整显示需要的高度
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) params;
        // The cast above requires the grid's parent to supply margin-capable layout params;
        // otherwise it throws `ClassCastException`.
        layoutParams.setMargins(10, 10, 10, 10);
        listView.setLayoutParams(params);
    }
    /**
     * True only for price id 2, which selects the second unit.
     */
    private boolean _isPrice(int jgdw) {
        return (jgdw == 2);
    }
}
