/*
 * Runs the product list in return mode on top of XSCKActivity: it titles the screen, hides the
 * PTOM button and sets click mode 1, so a tapped product opens a sale line of class 2. Each page
 * of products is wrapped in an XSCKAdapter whose constructor arguments depend on variables. More
 * rows load when the list is scrolled to its end or when the configured left and right keys are
 * pressed. onStop keeps the adapter, product list and dh in MyApplication unless black() has set
 * _isDestroy, and onDestroy clears them only in that case. Result 16 with dialog index 0 finishes
 * with result 34. Result 56 clears the input and the list.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Activity.extend.activity.XSCKActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.XSCKAdapter;
import com.selnonia.adapter.YGSPAdapter;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Price;
import com.selnonia.model.Product;
import com.selnonia.model.XSD;
import com.selnonia.utils.GetPrice;
import com.selnonia.utils.ViewFocus;
import com.selnonia.utils.XSCKClass;

import java.util.ArrayList;
import java.util.List;

public class ReturnedProductsActivity extends XSCKActivity {
    private enum ButtonString{
        QD
    }
    private ListView commodity_lv;
    private XSCKAdapter xsadapter;
    private Product product;
    private XSD nxsd;
    private List<XSD> xsds;
    private YGSPAdapter ygspadapter;
    private TextView xsck_title;
    
    /**
     * Chooses what a row click does: 0 opens the product as a plain sale line, 1 opens it with
     * type 1 and the class for variables 2, and 2 edits an existing XSD in ygspadapter. onCreate
     * sets it to 1.
     */
    private int _isExchange=0;//列表点击的处理模式 0、1、2
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already false while the base setup runs.
        _isOnCreate=false;
        super.onCreate(savedInstanceState);
        //下面3句为ListView的加载新的数据
        Listener();
        // The activity itself is the scroll listener.
        commodity_lv.setOnScrollListener(this);
        //退货模式下不可再进行PTOM转换
        commodity_PTOMButton.setVisibility(View.GONE);
        // The single label sits at index 0, which is the index onActivityResult maps to
        // ButtonString.QD.
        button=new String[]{"确认保存"};
        _isExchange=1;
    }


    @Override
    protected void UI() {
        super.UI();
        commodity_lv=(ListView) findViewById(R.id.commodity_lv);
        xsck_title=(TextView) findViewById(R.id.xsck_title);
        xsck_title.setVisibility(View.VISIBLE);
        xsck_title.setText ("退货模式");
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onStop() {
        // A plain stop stashes the adapter, product list and dh in the application object; once
        // black() has set _isDestroy the stash is skipped.
        if(!_isDestroy){
            ((MyApplication)this.getApplication()).setXsckadapter(xsadapter);
            ((MyApplication)this.getApplication()).setProducts(products);
            ((MyApplication)this.getApplication()).setDh(dh);
        }
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stash only on the exit path through black(), and clears Fldh too.
        if(_isDestroy){
            ((MyApplication)this.getApplication()).setXsckadapter(null);
            ((MyApplication)this.getApplication()).setProducts(null);
            ((MyApplication)this.getApplication()).setDh(null);
            ((MyApplication)this.getApplication()).setFldh(null);
        }
    }

/**
 *     监听
 */
    @Override
    protected void Listener() {
        super.Listener();
        commodity_lv.setOnKeyListener(new KeyListener());
        commodity_lv.setOnItemClickListener(new ItemClickListener());
    }


    @Override
    protected void architecture(String conunt) {
        // initializeAdapter may return null, which leaves the list without an adapter. The adapter
        // is set again and refreshed only when it holds at least a full page of items.
        commodity_lv.setAdapter(initializeAdapter(page, conunt));
        if(xsadapter!=null&&xsadapter.getCount()>=items){
            commodity_lv.setAdapter(xsadapter);
            xsadapter.notifyDataSetChanged();
        }
    }
/**使用返回数据刷新界面或者数据*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode){
            case 16://弹出对话框处理事件
                int dialog=data.getIntExtra("dialog", 2);
                ButtonString bs =ButtonString.values()[dialog];
                switch(bs){
                case QD:
                    setResult(34);
                    finish();//结束本activity
                    break;
                }
               
                break;
            case 56:
                ViewFocus.Focus(commodity_numberEdit);
                commodity_numberEdit.setText("");
                removeAdapter();
                ViewGone();
                _isYZWZ=true;
                break;
        }
    }
    /**
     * 处理XSK类型的数据,并返回对应的Adapter
     * @param xsadapter
     * @return
     */
    private XSCKAdapter XSCK(XSCKAdapter xsadapter) {
        // Values 3 and 4 pass gyszl in place of client and drop drbm, dcbm, pcwg and pcdh. Any
        // unlisted value leaves the passed-in adapter unchanged.
        switch(variables){
        case 0:
        case 1:
        case 2:
        case 5:
        case 6:
            xsadapter=new XSCKAdapter(XSCKClass.getClass(variables), products,lf ,this, userpass.getUni(), "0", client, userpass, jgfsxh, hh, dh, variables,drbm,dcbm,pcwg,pcdh,0,MyApplication.getZt(),conunt,commodity_numberEdit);
            break;
        case 3:
        case 4:
            xsadapter=new XSCKAdapter(XSCKClass.getClass(variables), products,lf ,this, userpass.getUni(), "0",gyszl, userpass, jgfsxh, hh, dh, variables,0,MyApplication.getZt(),conunt,commodity_numberEdit);
            break;
        }
        _isOneCP=false;
        // overpage is the zero-based index of the last page. With items 20, counts 40 gives 1 and
        // counts 41 gives 2.
        overpage=(counts%items==0?(counts/items)-1:counts/items);
        page=0;
        ViewFocus.Focus(commodity_lv);
        return xsadapter;
    }

    /**
     * 初始化XSCK
     * @param page
     * @return
     */
    private XSCKAdapter initializeAdapter(int page, String conunt) {
        try {
            // When getfind finds nothing, the old rows are cleared and the adapter is dropped to
            // null. Any exception is only printed, and the current xsadapter is returned.
            if (!getfind(page,conunt)) {//无数据
                if (xsadapter!=null) {
                    xsadapter.removeXSCK();
                    xsadapter.notifyDataSetChanged();
                    xsadapter=null;
                }
                Toast.makeText(ReturnedProductsActivity.this, "您所查询的商品不存在", Toast.LENGTH_SHORT).show();
            } else {//有数据
                xsadapter = XSCK(xsadapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xsadapter;
    }
    /**
     * 更新xsd和产品信息
     * @param xsd
     * @param p
     */
    private void update(XSD xsd,Product p){
        // The same Price, looked up by product number, price-type number and client number, goes
        // into both prices and bzsjprices.
        xsd.setProduct(p);
        Price pc=GetPrice.getprice(p, jgfsxh.getJgfsxh(), p.getCpbh(),client.getKhbh(),this,LSXSD.F);
        xsd.setPrices(pc);
        xsd.setBzsjprices(pc);
    }
    
    /**
     * 获取选中项  0 表示未选中
     * @return
     */
    private int getItem(){
        // getSelectedItemPosition gives -1 when nothing is selected, so no selection and the first
        // row both return 0.
        int i=commodity_lv.getSelectedItemPosition();
        return (i<0?0:i);
    }
    /**
     * 向下翻
     */
    @Override
    protected void Roll() {
        // The next page loads only when the last visible index equals the adapter's row count and
        // counts says more records exist. The query is conunt if one is set, otherwise the default
        // mrcpbh value.
        if (xsadapter != null && visibleLastIndex==xsadapter.getCount()&&counts> visibleLastIndex) {
            page++;
            List<Product> products = new ArrayList<Product>();
            if(conunt==null){
                products = loadMoreData(page,mrcpbh.getcValue());
            }else{
                products = loadMoreData(page, conunt);
            }
            // An empty page adds no rows.
            if (products.size()>0) {
                xsadapter.addNewItem(products);
                xsadapter.notifyDataSetChanged();
            }    
        }
        // Set after every call, whether or not a page was loaded.
        _isLoad=true;
    }

    class KeyListener implements View.OnKeyListener{
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Holding key 139 switches _isXSD off, and releasing it switches it back on. That flag
            // selects which branch below handles the key.
            if(keyCode==139&&event.getAction()==KeyEvent.ACTION_DOWN){
                _isXSD=false;
            }else if (keyCode==139&&KeyEvent.ACTION_UP==event.getAction()){
                _isXSD=true;
            }
            if(_isXSD){
                // Left and right here are the application's configured key codes. The current rows
                // are removed, ViewFocus.getKeys gives the new page within overpage, and that page
                // is loaded and the event consumed.
                if((keyCode==((MyApplication) getApplication()).getLEFT()||keyCode==((MyApplication) getApplication()).getRIGHT())&&event.getAction()==KeyEvent.ACTION_DOWN){
                    xsadapter.removeXSCK();
                    page=ViewFocus.getKeys(page, overpage, keyCode, ReturnedProductsActivity.this,(MyApplication) getApplication());
                    if(conunt==null){
                      loadMoreData(page,mrcpbh.getcValue());
                  }else{
                      loadMoreData(page, conunt);
                  }
                    xsadapter.notifyDataSetChanged();
                    return true;
                }
            }else{
                // While key 139 is held, the configured up and down keys are forwarded to the list
                // as DPAD moves and left unconsumed. Every other key is swallowed.
                if(keyCode==((MyApplication) getApplication()).getUP()&&event.getAction()==KeyEvent.ACTION_DOWN){ 
                    commodity_lv.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, event);
                }else if (keyCode==((MyApplication) getApplication()).getDOWN()&&event.getAction()==KeyEvent.ACTION_DOWN){
                    commodity_lv.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, event);
                }else{
                    return true;
                }
            }
            return false;
        }
    }
    class ItemClickListener implements AdapterView.OnItemClickListener{
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                switch(_isExchange){
                case 0:
                    product=products.get(position);
                    xsadapter.openXSD(product, 0, true, pcwg,pcdh);
                    break;
                case 1:
                    product=products.get(position);
                    // Return mode always opens the line with the class for variables 2, whatever
                    // the screen's own variables is.
                    xsadapter.openXSD(1,product, 0, true, pcwg, pcdh, XSCKClass.getClass(2),2);
                    break;
                case 2:
                    XSD xxsd=(XSD) ygspadapter.getItem(position);
                    // A negative amount marks a returned line, which is edited with class 2; other
                    // lines use the class for the current variables.
                    if(xxsd.getJe()<0){
                        ygspadapter.updateXSD(xxsd, XSCKClass.getClass(2),1);
                    }else{
                        ygspadapter.updateXSD(xxsd, XSCKClass.getClass(variables),1);
                    }
                    break;
                }
            }
        }
    @Override
    protected void ViewGone() {
        // Makes the list visible; black() and result 56 both call it.
        commodity_lv.setVisibility(View.VISIBLE);

    }


    @Override
    protected void adapter() {
        // Unlike XSCK, this path passes MyApplication.getPdaOrPhone() instead of 0, has no case 6,
        // and advances page. An empty product list changes nothing.
        if(products.size()>0){
            switch(variables){
            case 0:
            case 1:
            case 2:
            case 5:
                xsadapter=new XSCKAdapter(XSCKClass.getClass(variables), products,lf ,this, userpass.getUni(), "0", client, userpass, jgfsxh, hh, dh, variables,drbm,dcbm,pcwg,pcdh,MyApplication.getPdaOrPhone(),MyApplication.getZt(),conunt,commodity_numberEdit);
                break;
            case 3:
            case 4:
                xsadapter=new XSCKAdapter(XSCKClass.getClass(variables), products,lf ,this, userpass.getUni(), "0",gyszl, userpass, jgfsxh, hh, dh, variables,MyApplication.getPdaOrPhone(),MyApplication.getZt(),conunt,commodity_numberEdit);
                break;
            }
            page++;
            if(xsadapter!=null&&xsadapter.getCount()>=items){
                commodity_lv.setAdapter(xsadapter);
                xsadapter.notifyDataSetChanged();
            }
        }
    
        
    }
    /**
     * 弹窗界面时获取产品信息
     * @param position 产品序号
     * @return 产品信息
     */
    @Override
    protected Product getXSLSProduct(int position) {
        // Reads the product straight from the adapter's rows, not from products.
        Product p=(Product) xsadapter.getItem(position);
        return p;
    }
    /**
     * 获取产品后关闭弹窗时更新历史数据信息
     * @param position 当前item
     * @param nprduct   产品信息
     */
    @Override
    protected void upjssj(int position, Product nprduct) {
        xsadapter.setNewItem(position, nprduct);
    }
    @Override
    protected void removeAdapter() {
        if(xsadapter!=null){
            xsadapter.removeXSCK();
            xsadapter.notifyDataSetChanged();
        }
        
    }
    /**
     * adapter 刷新
     */
    @Override
    protected void upNotifyDataSetChanged() {
        xsadapter.notifyDataSetChanged();
    }
    @Override
    protected int getAdapterPosition(int hh) {
        // The adapter has to get hh first, because getPostion reports the row for that hh.
        xsadapter.SetHh(hh);
        return xsadapter.getPostion();
    }
    @Override
    protected void addItem(List<Product> product) {
        xsadapter.addNewItem(product);
    }
    @Override
    protected void UIYGCP(List<XSD> xsdss, boolean _isUP) {
    }
    /**获取产品信息后  查看该产品的图片信息*/
    @Override
    protected void getCpzlImage(Product product) {
        // Opens the product exactly as click mode 0 does.
        xsadapter.openXSD(product, 0, true,pcwg,pcdh);
    }
    @Override
    protected int getCurrentNumber() {
        return 0;
    }
    @Override
    protected void RequestedOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    @Override
    protected void black() {
            // _isDestroy is set before finish() so that onStop skips the stash and onDestroy
            // clears the application state.
            ViewGone();
            removeAdapter();
            ((MyApplication) this.getApplication()).setDh(null);
            _isDestroy=true;
            finish();
    }


}
