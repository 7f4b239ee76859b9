/*
 * Shows a paged product list in commodity_lv through an XSCKAdapter, opens UpdateTM for the
 * product the user taps, and uploads the edited barcodes when the activity result picks the upload
 * button. Much of the state it uses (products, page, conunt, variables, counts, items, dh) lives
 * in XSCKActivity and is shared with these overrides. initializeAdapter, adapter and XSCK build or
 * drop the adapter, while Roll and the left/right keys load further pages into it. The upload runs
 * on a worker thread that reports a result string to MyHandler, which shows a toast, dismisses the
 * progress dialog and may finish the activity. onStop parks the adapter, products and dh in
 * MyApplication, and onDestroy clears them again.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Activity.extend.activity.XSCKActivity;
import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.XSCKAdapter;
import com.selnonia.model.IPPost;
import com.selnonia.model.Product;
import com.selnonia.model.XSD;
import com.selnonia.utils.SCSJ;
import com.selnonia.utils.ViewFocus;
import com.selnonia.utils.WIFIOrGPRS;
import com.selnonia.utils.XSCKClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @describe:商品资料修改条码上传
 */
public class UpdateCPZLActivity extends XSCKActivity {

    /**
     * The product list. Key handling, paging and item clicks all act on its selected position.
     */
    private ListView commodity_lv;
    private XSCKAdapter xsadapter;
    /**
     * Receives the upload report from the worker thread. MyHandler maps each result string to a
     * toast.
     */
    private MyHandler myhandler = new MyHandler();
    /**
     * Progress dialog created by getlog and dismissed by MyHandler once the upload report arrives.
     * It is null until the first upload starts.
     */
    private AlertDialog log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the superclass sees false during its own setup.
        _isOnCreate = false;
        super.onCreate(savedInstanceState);
        // Listener attaches listeners to commodity_lv, so the list must already be assigned by
        // UI() at this point, or these calls fail.
        Listener();
        commodity_lv.setOnScrollListener(this);
        commodity_PTOMButton.setVisibility(View.GONE);
        // Labels for the result dialog. Their order matches the ordinals of ButtonString: 0
        // uploads and 1 cancels.
        button = new String[] {"上传数据", "取消"};
    }

    @Override
    protected void UI() {
        super.UI();
        commodity_lv = (ListView) findViewById(R.id.commodity_lv);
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
        // When the activity only leaves the screen (_isDestroy false), the adapter, product list
        // and dh are stored in MyApplication so the list can be picked up again.
        if (!_isDestroy) {
            ((MyApplication) getApplication()).setXsckadapter(xsadapter);
            ((MyApplication) getApplication()).setProducts(products);
            ((MyApplication) getApplication()).setDh(dh);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. When _isDestroy is set, it clears the same application
        // fields plus fldh, so no stale list survives the activity.
        if (_isDestroy) {
            ((MyApplication) getApplication()).setXsckadapter(null);
            ((MyApplication) getApplication()).setProducts(null);
            ((MyApplication) getApplication()).setDh(null);
            ((MyApplication) getApplication()).setFldh(null);
        }
    }

    @Override
    protected void Listener() {
        super.Listener();
        commodity_lv.setOnKeyListener(new KeyListener());
        commodity_lv.setOnItemClickListener(new ItemClickListener());
    }

    @Override
    protected void architecture(String conunt) {
        // 适配器初始化
        commodity_lv.setAdapter(initializeAdapter(page, conunt));
        // The list is bound once to whatever initializeAdapter returns, which may be null. It is
        // rebound and refreshed only when the adapter holds at least items rows.
        if (xsadapter != null && xsadapter.getCount() >= items) {
            commodity_lv.setAdapter(xsadapter);
            xsadapter.notifyDataSetChanged();
        }
    }

    /**
     * The ordinal is the value sent back in the "dialog" extra. XCXG (0) uploads the changes and
     * QX (1) closes the screen.
     */
    private enum ButtonString {
        XCXG, QX
    }

    /**
     * Inflates ysddialog with the given text and shows it as a dialog that neither a back press
     * nor an outside touch can close. Only MyHandler's dismiss removes it.
     */
    private void getlog(String content) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.ysddialog, (ViewGroup) findViewById(R.id.dialog));
        log = new AlertDialog.Builder(UpdateCPZLActivity.this).setView(layout).show();
        TextView tv = (TextView) layout.findViewById(R.id.ysddialog_tx);
        tv.setText(content);
        log.setCanceledOnTouchOutside(false);
        log.setCancelable(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 16 triggers any action. Every other result code is ignored.
        switch (resultCode) {
            case 16:
                int dialog = data.getIntExtra("dialog", 2);
                ButtonString bs = ButtonString.values()[dialog];
                switch (bs) {
                    case XCXG:// 上传修改内容
                        getlog("正在上传您修改的产品,请稍后...");
                        // The upload runs off the main thread, so the progress dialog is drawn.
                        new Thread(new Runnable() {
                            public void run() {
                        IPPost port = WIFIOrGPRS
                                .getNameOrPort(UpdateCPZLActivity.this, false, 0);
                        // Stays "失败" when no IP/port is available, so the handler reports a
                        // failed transfer.
                        String result = "失败";
                        // getNameOrPort returns null when no address is available, and the upload
                        // is then skipped.
                        if (port != null) {
                            result = SCSJ.getScNewProduct(port, userpass.getUni(),
                                    UpdateCPZLActivity.this, MyApplication.getZt());
                        }
                        // 把传输结果发送给handler
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putString("report", result);
                        msg.setData(b);
                        // The handler was created without a Looper on the thread that built the
                        // activity, so the result is handled on the main thread.
                        myhandler.sendMessage(msg);
                            }
                        }).start();
                        break;
                    case QX:
                        // Cancel closes the screen without uploading anything.
                        finish();
                        break;
                }
                break;
        }
    }

    /**
     * Maps the device's configured keys (read from MyApplication) to list actions. Key 139 acts as
     * a lock: while it is held, every key is consumed unhandled.
     */
    class KeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Pressing 139 clears _isXSD and releasing it sets it again. While it is clear, the
            // final else branch returns true for every key.
            if (keyCode == 139 && event.getAction() == KeyEvent.ACTION_DOWN) {
                // 按键139按下
                _isXSD = false;
            } else if (keyCode == 139 && KeyEvent.ACTION_UP == event.getAction()) {
                // 按键139抬起
                _isXSD = true;
            }
            if (_isXSD) {
                if ((keyCode == ((MyApplication) getApplication()).getLEFT() || keyCode == ((MyApplication) getApplication())
                        .getRIGHT()) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // getKeys gives the new page index. That page is loaded with the search text,
                    // or with mrcpbh's value when conunt is null, and it replaces the adapter rows
                    // only when it is non-empty, so an empty page leaves the current rows on
                    // screen.
                    page = ViewFocus.getKeys(page, overpage, keyCode,
                            UpdateCPZLActivity.this, (MyApplication) getApplication());
                    List<Product> products = new ArrayList<Product>();
                    if (conunt == null) {
                        products = loadMoreData(page, mrcpbh.getcValue());
                    } else {
                        products = loadMoreData(page, conunt);
                    }
                    if (products.size() > 0) {
                        xsadapter.removeXSCK();
                        xsadapter.addNewItem(products);
                        xsadapter.notifyDataSetChanged();
                    }
                    return true;
                } else if (keyCode == ((MyApplication) getApplication()).getUP()
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Translates the configured up/down keys into D-pad events so the ListView
                    // moves its selection.
                    commodity_lv.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, event);
                } else if (keyCode == ((MyApplication) getApplication()).getDOWN()
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    commodity_lv.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, event);
                } else if (keyCode == ((MyApplication) getApplication()).getS2()
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // S2 runs ss on the selected row, or on row 0 when nothing is selected.
                    ss(getItem());
                    return true;
                } else if (keyCode == ((MyApplication) getApplication()).getONE()
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Pressing ONE selects the row and shows its jgfs value from getprint.
                    // Releasing ONE calls getjgfs with null.
                    commodity_lv.setSelection(getItem());
                    getjgfs(getItem(),
                            getprint.getjgfs((Product) xsadapter.getItem(getItem())));
                    return true;
                } else if (keyCode == ((MyApplication) getApplication()).getONE()
                        && KeyEvent.ACTION_UP == event.getAction()) {
                    getjgfs(getItem(), null);
                    return true;
                } else if (keyCode == ((MyApplication) getApplication()).getTWO()
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // TWO passes the selected product to the adapter's GetCx.
                    xsadapter.GetCx((Product) xsadapter.getItem(getItem()));
                    return true;
                }
            } else {
                return true;
            }
            // Returning false leaves every unmatched key to the ListView's default handling.
            return false;
        }
    }

    /**
     * 初始化适配器
     */
    private XSCKAdapter initializeAdapter(int page, String content) {
        // When getfind reports no match, the old rows are removed, the adapter is dropped and a
        // "not found" toast is shown, so null is returned. Any exception is only printed, and the
        // current xsadapter is returned.
        try {
            if (!getfind(page, content)) {
                if (xsadapter != null) {
                    xsadapter.removeXSCK();
                    xsadapter.notifyDataSetChanged();
                    xsadapter = null;
                }
                Toast.makeText(this, "您所查询的商品不存在", Toast.LENGTH_SHORT).show();
            } else {
                xsadapter = XSCK(xsadapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xsadapter;
    }

    /**
     * 获得当前选中列表项位置,未选中时为0
     */
    private int getItem() {
        // getSelectedItemPosition gives -1 when nothing is selected. The value is clamped to 0, so
        // key actions then target the first row.
        int i = commodity_lv.getSelectedItemPosition();
        if (i < 0)
            i = 0;
        return i;
    }

    @Override
    protected void Roll() {
        // Loads the next page only when the last visible index equals the adapter's row count and
        // the total counts is larger. Example: with 20 rows loaded and counts 35, page goes up by
        // one and the new rows are appended. With counts 20, nothing loads. _isLoad is set either
        // way.
        if (xsadapter != null && visibleLastIndex == xsadapter.getCount() && counts > visibleLastIndex) {
            page++;
            List<Product> products = new ArrayList<Product>();
            if (conunt == null) {
                products = loadMoreData(page, mrcpbh.getcValue());
            } else {
                products = loadMoreData(page, conunt);
            }
            if (products.size() > 0) {
                xsadapter.addNewItem(products);
                xsadapter.notifyDataSetChanged();
            }
        }
        _isLoad = true;
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Sends the tapped product, taken from products by the click position, to UpdateTM as
            // a Serializable extra with request code 0.
            Intent intent = new Intent(UpdateCPZLActivity.this, UpdateTM.class);
            intent.putExtra("product", (Serializable) products.get(position));
            UpdateCPZLActivity.this.startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void ViewGone() {
        // Makes the product list visible.
        commodity_lv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void adapter() {
        // Builds a new adapter only when products is non-empty. variables 0, 1, 2 and 5 pass
        // client and the drbm/dcbm/pcwg/pcdh values, while 3 and 4 pass gyszl. Any other value
        // keeps the previous adapter. page is advanced even then.
        if (products.size() > 0) {
            switch (variables) {
                case 0:
                case 1:
                case 2:
                case 5:
                    xsadapter = new XSCKAdapter(XSCKClass.getClass(variables), products, lf,
                            UpdateCPZLActivity.this, userpass.getUni(), "0", client, userpass,
                            jgfsxh, hh, dh, variables, drbm, dcbm, pcwg, pcdh,
                            MyApplication.getPdaOrPhone(), MyApplication.getZt(), conunt,
                            commodity_numberEdit);
                    break;
                case 3:
                case 4:
                    xsadapter = new XSCKAdapter(XSCKClass.getClass(variables), products, lf,
                            UpdateCPZLActivity.this, userpass.getUni(), "0", gyszl, userpass,
                            jgfsxh, hh, dh, variables, MyApplication.getPdaOrPhone(),
                            MyApplication.getZt(), conunt, commodity_numberEdit);
                    break;
                default:
                    break;
            }
            page += 1;

            // Same threshold as architecture: the list is bound only when the adapter holds at
            // least items rows.
            if (xsadapter != null && xsadapter.getCount() >= items) {
                commodity_lv.setAdapter(xsadapter);
                xsadapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Has no effect for this screen.
     */
    @Override
    protected void UIYGCP(List<XSD> xsdss, boolean _isUP) {
    }

    /**
     * Always reports 0 to the superclass.
     */
    @Override
    protected int getCurrentNumber() {
        return 0;
    }

    /**
     * Builds the adapter like adapter() does, but it also accepts variables 6 and 13 and passes 0
     * where adapter() passes getPdaOrPhone. It resets page to 0, clears _isOneCP and focuses the
     * list. For other variables the passed adapter is returned unchanged.
     */
    private XSCKAdapter XSCK(XSCKAdapter xsadapter) {
        switch (variables) {
            case 0:
            case 1:
            case 2:
            case 5:
            case 6:
            case 13:
                xsadapter = new XSCKAdapter(XSCKClass.getClass(variables), products, lf,
                        UpdateCPZLActivity.this, userpass.getUni(), "0", client, userpass, jgfsxh,
                        hh, dh, variables, drbm, dcbm, pcwg, pcdh, 0, MyApplication.getZt(), conunt,
                        commodity_numberEdit);
                break;
            case 3:
            case 4:
                xsadapter = new XSCKAdapter(XSCKClass.getClass(variables), products, lf,
                        UpdateCPZLActivity.this, userpass.getUni(), "0", gyszl, userpass, jgfsxh,
                        hh, dh, variables, 0, MyApplication.getZt(), conunt, commodity_numberEdit);
                break;
            default:
                break;
        }
        _isOneCP = false;
        page = 0;
        ViewFocus.Focus(commodity_lv);
        return xsadapter;
    }

    @Override
    protected Product getXSLSProduct(int position) {
        // The position is an adapter position, so it must lie inside the rows currently loaded.
        Product product = (Product) xsadapter.getItem(position);
        return product;
    }

    @Override
    protected void getCpzlImage(Product product) {
        xsadapter.openXSD(product, 0, true, pcwg, pcdh);
    }

    @Override
    protected void upjssj(int i, Product product) {
        xsadapter.setNewItem(i, product);
    }

    @Override
    protected void removeAdapter() {
        if (xsadapter != null) {
            xsadapter.removeXSCK();
            xsadapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void upNotifyDataSetChanged() {
        xsadapter.notifyDataSetChanged();
    }

    /**
     * Hands hh to the adapter, then returns the position the adapter reports for it.
     */
    @Override
    protected int getAdapterPosition(int hh) {
        xsadapter.SetHh(hh);
        return xsadapter.getPostion();
    }

    @Override
    protected void RequestedOrientation() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void addItem(List<Product> products) {
        xsadapter.addNewItem(products);
    }

    /**
     * Shows the list, empties the adapter and finishes the activity.
     */
    @Override
    protected void black() {
        ViewGone();
        removeAdapter();
        finish();
    }

    /**
     * Receives the upload report posted by the worker thread and turns it into user feedback.
     */
    class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("report");
            // "1" means no barcode was changed, "失败" means no address was available or the
            // transfer failed, and "-1" means the server rejected the content. Any other string
            // counts as success and closes the screen.
            if (result.equals("1")) {
                Toast.makeText(UpdateCPZLActivity.this, "您本次并没有修改条码", Toast.LENGTH_SHORT).show();
            } else if (result.equals("失败")) {
                Toast.makeText(UpdateCPZLActivity.this, "本次传输保存失败,请重试", Toast.LENGTH_SHORT).show();
            } else if (result.equals("-1")) {
                Toast.makeText(UpdateCPZLActivity.this, "此处上传内容存在错误,请检查服务端报错文档",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(UpdateCPZLActivity.this, "条码上传成功", Toast.LENGTH_SHORT).show();
                finish();
            }
            // The dialog is dismissed for every result, including success after finish() is
            // called.
            if (log != null) {
                log.dismiss();
            }
        }
    }
}
