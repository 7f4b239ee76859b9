/*
 * Searches products matching the content extra and shows them page by page, or returns at once
 * when at most one matches. listConn loads the first page through getcpzl, then either finishes
 * with result code 13 or builds the list through setSimleAdapterOnCreate. That method also prices
 * each row with GetPrice for the jgfsxh and client extras. The footer button runs loadMoreData
 * after a two-second delay; it appends the next page and rebuilds the adapter. zonghangshu records
 * the total once a short page reveals the end, and onScroll then drops the footer. A long press
 * opens ProductDetailItemsActivity, and a RESULT_OK from it is passed back as code 13.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Product;
import com.selnonia.service.SetCPZLService;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.GetPrice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductDetailActivity extends KeyMenuActivity implements ContenItems,AbsListView.OnScrollListener {
	private String option;
	private Product product;
	private String content;
	private int jgfsxh;
	private Client client;
	private ListView product_list;
	/**
	 * Read only by listConn; it is never assigned, so the first request asks for page 0.
	 */
	private int page;
	private List<Product> products;
	private FoxkingsetUserpass userpass;
	private Button loadMoreButton;
	private SimpleAdapter adapter;
	/**
	 * Total row count once known. It stays 0 until a page comes back short, and onScroll compares
	 * it with the item count.
	 */
	private int zonghangshu;
	private Handler handler=new Handler();
	private View loadMoreView;
	/**
	 * Last visible row index, kept by onScroll and used to restore the scroll position after more
	 * rows load.
	 */
	private int visibleLastIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.productdetail);
		Intent intent=getIntent();
		userpass=MyApplication.getUserpass();
		content=intent.getStringExtra("content");
		jgfsxh=intent.getIntExtra("jgfsxh",-1);
		option=intent.getStringExtra("option");
		client=(Client)intent.getSerializableExtra("client");
		loadMoreView=getLayoutInflater().inflate(R.layout.loadmore, null);
		loadMoreButton=(Button)loadMoreView.findViewById(R.id.loadMoreButton);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				loadMoreButton.setText("正在加载中...");
				// The handler was created on the main thread, so the load runs there after 2000 ms
				// while the button shows the loading text.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						loadMoreData(content);
						// setAdapter in loadMoreData resets the list position, so the previous
						// last visible row is reselected.
						product_list.setSelection(visibleLastIndex);
						Toast.makeText(ProductDetailActivity.this, "数据加载完！", Toast.LENGTH_SHORT).show();
						loadMoreButton.setText("查看更多...");
					}
				}, 2000);
			}
		});
		product_list=(ListView)findViewById(R.id.productdetail_list);
		product_list.addFooterView(loadMoreView);
		product_list.setOnScrollListener(this);
		listConn();
		product_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list has no header, so position indexes products directly.
				Product p=(Product) products.get(position);
				Intent intent=new Intent(ProductDetailActivity.this,ProductDetailItemsActivity.class);
				intent.putExtra("product", p);
				intent.putExtra("client", client);
				startActivityForResult(intent, 0);
				return true;
			}
		});
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer, so every row is present when it equals zonghangshu +
		// 1; for example, 23 products give 24 items. After the footer is removed the count falls
		// to 23, so the toast does not repeat.
		visibleLastIndex=firstVisibleItem+visibleItemCount-1;
		if(totalItemCount==zonghangshu+1){
			product_list.removeFooterView(loadMoreView);
			Toast.makeText(this, "数据全部加载完！", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex=adapter.getCount()-1;
		int lastIndex=itemsLastIndex+1;
	}
	private void loadMoreData(String content) {
		
		int count=adapter.getCount();
		String num=SyssetService.find("items", 0L, "10", LSXSD.F).getcValue();
		// The next page number is the rows shown divided by the page size; for example, 20 rows at
		// size 10 request page 2.
		int page=count/Integer.parseInt(num);
		// For example, 23 rows at size 10 leave 3 over, so the total is fixed at 23 and nothing is
		// fetched.
		if(count%Integer.parseInt(num)!=0){
			// A partly full last page means every row is already loaded.
			zonghangshu=count;
			return;
		}
		try {
			List<Product> products2 = getcpzl(Integer.parseInt(page+""));
			for (Product product : products2) {
				products.add(product);
			}
			// A page shorter than the page size is the last one, so the total becomes the full
			// list size.
			if(products2.size()<Integer.parseInt(num)){
				zonghangshu=products.size();
			}
			// The adapter is rebuilt from the whole list, so every row is priced again, not just
			// the new ones.
			setSimleAdapterOnCreate(products);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	private void setSimleAdapterOnCreate(List<Product> products2){
		List<HashMap<String, Object>> products = new ArrayList<HashMap<String, Object>>();
		for (Product product : products2) {
			// Each map uses the same keys as the adapter's from array. The price entry calls
			// GetPrice with jgfsxh and the client's number, so client must be set.
			HashMap<String, Object> curmap = new HashMap<String, Object>();
			// 产品编号
			curmap.put("productdetail_item_cpbhEdit", product.getCpbh());
			// 产品名称
			curmap.put("productdetail_item_cpmcEdit", product.getPm());
			// The stock text joins both quantities with their units, second unit first, with no
			// separator.
			String kc = product.getZmkc2() + product.getDw2()
					+ product.getZmkc() + product.getDw();
			// 库存
			curmap.put("productdetail_item_locationEdit", kc);
			// 产品规格
			curmap.put("productdetail_item_ggEdit", product.getGg());
			// 产品厂地
			curmap.put("productdetail_item_cdEdit", product.getCd());
			// 产品颜色
			curmap.put("productdetail_item_ysEdit", product.getYs());
			// 产品条码
			curmap.put("productdetail_item_cptmEdit", product.getTm());
			// 包装规格
			curmap.put("productdetail_item_bzggEdit", product.getBzgg());
			// 售价
			curmap.put("productdetail_item_spjgEdit",
					GetPrice.getprice(product, jgfsxh,
							product.getCpbh(), client.getKhbh(),
							this, LSXSD.F).getPrice());
			products.add(curmap);
		}
		adapter = new SimpleAdapter(
				this,
				products,
				R.layout.productdetail_item,
				new String[] { "productdetail_item_cpbhEdit",
						"productdetail_item_cpmcEdit",
						"productdetail_item_locationEdit",
						"productdetail_item_ggEdit",
						"productdetail_item_cdEdit",
						"productdetail_item_ysEdit",
						"productdetail_item_cptmEdit",
						"productdetail_item_bzggEdit",
						"productdetail_item_spjgEdit" },
				new int[] { R.id.productdetail_item_cpbhEdit,
						R.id.productdetail_item_cpmcEdit,
						R.id.productdetail_item_locationEdit,
						R.id.productdetail_item_ggEdit,
						R.id.productdetail_item_cdEdit,
						R.id.productdetail_item_ysEdit,
						R.id.productdetail_item_cptmEdit,
						R.id.productdetail_item_bzggEdit,
						R.id.productdetail_item_spjgEdit });
		adapter.notifyDataSetChanged();
		product_list.setAdapter(adapter);
		
	}
	private void listConn(){
		products=new ArrayList<Product>();
		try {
			// If loading throws, finish is requested but execution goes on; the still-empty list
			// then takes the at-most-one branch below.
			products=getcpzl(page);
		} catch (Exception e) {
			e.printStackTrace();
			Intent intent1=new Intent();
			setResult(13,intent1);
			finish();
		}
		// Zero or one match sets result 13, with the single product under "product" when there is
		// one. finish does not stop the rest of this method, so the adapter is still built.
		if(products.size()<=1){
			Intent intent2=new Intent();
			for (Product p : products) {
				intent2.putExtra("product", p);
			}
			setResult(13,intent2);
			finish();
		}
		// A first page shorter than the items setting means everything fit, so the total is known
		// already.
		if(products.size()<Integer.parseInt(SyssetService.find("items", 0L, "10", LSXSD.F).getcValue())){
			zonghangshu=products.size();
		}
		setSimleAdapterOnCreate(products);
	}	
	
	public List<Product> getcpzl(int page) throws Exception{
		List<Product> products = new ArrayList<Product>();
		SetCPZLService cpzlservice= new SetCPZLService(this);
		// The page size comes from the items setting, read here with a default of "0", and the
		// search text comes from the content extra.
		products=cpzlservice.findList(0, userpass.getUni(), content,
				Integer.parseInt(SyssetService.find("items", 0L,"0",LSXSD.F).getcValue()),
				page,this);
		return products;
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled: the chosen product goes back with code 13, aimed at
		// ADDCXZPitem when option is "ADD" and with no target class otherwise.
		switch (resultCode) {
		case RESULT_OK:
			product=(Product)data.getSerializableExtra("product");
			Intent intent=new Intent();
			if(option!=null&&option.equals("ADD")){
				intent.setClass(this, ADDCXZPitem.class);
			}
			intent.putExtra("product", product);
			setResult(13,intent);
			finish();
			break;
		
		}
	}
}
