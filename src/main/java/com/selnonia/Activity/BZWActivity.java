/*
 * Lists a customer's products and keeps one header row in packetbt, plus item rows in packet,
 * through BZWService. onCreate looks up an existing header only when dh is non-empty, loads
 * products from SetPacketService, and creates and inserts a new header if none was found. Each row
 * button opens BZW_ItemActivity, whose result 18 adds the item's pack totals to the header and
 * saves them. The menu key, or Enter in the number field, opens DialogActivity, whose result 16
 * picks refresh, save, cancel or upload. Upload runs on a worker thread and reports through
 * MyHandler.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.IPPost;
import com.selnonia.model.Packet;
import com.selnonia.model.Product;
import com.selnonia.service.BZWService;
import com.selnonia.service.SetPacketService;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.GetItem;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.KhzlXsls;
import com.selnonia.utils.SCSJ;
import com.selnonia.utils.ViewFocus;
import com.selnonia.utils.WIFIOrGPRS;

import java.util.List;

public class BZWActivity extends KeyMenuActivity{
    private EditText commodity_numberEdit;//商品编号
    private Button commodity_MenuButton;
    private ListView commodity_lv;
    /**
     * Built during activity construction on the main thread, so its messages run on the UI thread,
     * where the upload dialog can be dismissed.
     */
    private MyHandler handler=new MyHandler();
    private FoxkingsetUserpass userpass;
    private BZWBaseAdapter adapter;
    /**
     * Either replaced along with the adapter, or changed in place by set() followed by
     * notifyDataSetChanged.
     */
    private List<Product> products;
    private String dh;//单号
    private String khbh;//客户编号
    private String kwbh;
    private Packet packet;//打包表对象
    /**
     * The upload progress dialog. MyHandler dismisses it, so it must be shown before the worker
     * thread starts.
     */
    private AlertDialog log;
    /**
     * Labels used when dh is set; index 0 is blank where upload would be. Positions follow
     * ButtonString order, because the index DialogActivity returns is mapped through values().
     */
    private String []button={"","已回收产品","保存单据","取消单据"};
    /**
     * Labels used without a dh; upload sits at index 0, matching ButtonString.SCSJ.
     */
    private String []buttonBZ={"上传单据","已回收产品","保存单据","取消单据"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Follows the orientation of the activity below this one in the stack.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        setContentView(R.layout.bzwactivity);
        dh=getIntent().getStringExtra("dh");
        khbh=getIntent().getStringExtra("khbh");
        kwbh=getIntent().getStringExtra("kwbh");
        userpass=MyApplication.getUserpass();
        UI();
        Listener();
        // A MENU value of 1 hides the menu button; any other value leaves it visible.
        switch (MyApplication.getMENU()) {
            case 1:
                commodity_MenuButton.setVisibility(View.GONE);
                break;
        }
        // With a found header, its own dh goes to SetPacketService as the third argument; without
        // one, an empty string does.
        if(dh!=null&&!"".equals(dh)){
            packet=BZWService.findPacketbt(dh, LSXSD.F);
            if(packet==null){
                products=SetPacketService.find(dh, khbh, "", KhzlXsls.getkhzlxsls(khbh, LSXSD.F), userpass);
            }else{
                products=SetPacketService.find(dh, khbh, packet.getDh(), KhzlXsls.getkhzlxsls(khbh, LSXSD.F), userpass);
            }

        }else{
            // With no order number, products are listed by customer alone.
            products = SetPacketService.find(khbh, KhzlXsls.getkhzlxsls(khbh, LSXSD.F),userpass);
        }
        adapter=new BZWBaseAdapter(products);
        commodity_lv.setAdapter(adapter);
        // The new header gets two GetItem.getUni() values, the user name and the incoming dh. It
        // is inserted at once, so the later update by uni and delete by dh find a row.
        if(packet==null){
            packet=new Packet(GetItem.getUni(), GetItem.getUni(), GetTime.getDate(0), khbh, userpass.getUsername(),
                    GetTime.getDate(2), LSXSD.SCPARTCODE+"","PAIN",2, userpass.getUsername(), 0, dh, SyssetService.find("CH", 0, "", XT).getcValue());
            BZWService.insertPacketBT(packet, LSXSD.F);
        }
    }

    //控件实例化
    protected void UI() {
        commodity_numberEdit=(EditText)findViewById(R.id.commodity_numberEdit);
        commodity_MenuButton=(Button)findViewById(R.id.commodity_MenuButton);
        commodity_lv=(ListView)findViewById(R.id.commodity_lv);
    }
    //控件监听器
    protected void Listener() {
        //回车键监听
        commodity_numberEdit.setOnKeyListener(new KeyListener());
        commodity_MenuButton.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 16:
                // Defaults to 2 (BCDJ, save) when the dialog extra is absent; an index outside
                // 0..3 throws from the values() array access.
                int itemId=data.getIntExtra("dialog", 2);
                ButtonString bs=ButtonString.values()[itemId];
                switch (bs) {
                    case YHSCP://　已回收产品
                        //重新更新数据
                        products=SetPacketService.findPacket(khbh, KhzlXsls.getkhzlxsls(khbh, LSXSD.F),userpass);
                        adapter=new BZWBaseAdapter(products);
                        commodity_lv.setAdapter(adapter);
                        break;
                    case BCDJ://保存单据
                        // Saving only closes the screen; header totals were already written on
                        // each result 18.
                        finish();
                        break;
                    case QXDJ://取消单据
                        // Item rows are deleted only after the header delete reports at least one
                        // row. If it reports none, a toast asks for a retry and the screen stays
                        // open.
                        if(BZWService.delete("packetbt", "dh = ?", new String[]{packet.getDh()}, LSXSD.F)>0){
                            BZWService.delete("packet", "dh = ?", new String[]{packet.getDh()}, LSXSD.F);
                            finish();
                        }else{
                            Toast.makeText(this, "取消失败,请重试", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case SCSJ://上传单据
                        LayoutInflater inflater=getLayoutInflater();
                        View layout=inflater.inflate(
                                R.layout.ysddialog,
                                (ViewGroup) findViewById(R.id.dialog));
                        TextView  Chong_xing_dbox_text=
                                (TextView) layout
                                        .findViewById(R.id.ysddialog_tx);
                        Chong_xing_dbox_text.setText(""+"正在上传数据....");
                        log=new AlertDialog.Builder(this).setView(layout)
                                .show();
                        // Touching outside cannot close it, so it stays until MyHandler dismisses
                        // it.
                        log.setCanceledOnTouchOutside(false);
                        // Network calls run off the UI thread; the outcome travels back only as
                        // the "xsd" string in the message Bundle.
                        new Thread(new Runnable() {
                            public void run() {
                                Message msg = new Message();
                                Bundle b = new Bundle();
                                IPPost port = WIFIOrGPRS.getNameOrPort(BZWActivity.this, false, 0);
                                // With no port, "-2" is sent instead of any upload result.
                                if(port!=null){
                                    String xsd=SCSJ.getScPacket(port,"packet", packet.getDh(), BZWActivity.this,MyApplication.getZt(),false);
                                    String packetbt="-1";
                                    // The packetbt header is uploaded only after the packet items
                                    // succeed; if the items return -1 or 失败, the bundle gets "-1".
                                    if (!xsd.equals("-1") && !xsd.equals("失败")) {
                                        //正常回复
                                        packetbt=SCSJ.getScPacket(port, "packetbt", packet.getDh(), BZWActivity.this, MyApplication.getZt(),false);
                                    }
                                    b.putString("xsd", packetbt);
                                }else{
                                    b.putString("xsd","-2");
                                }
                                msg.setData(b);
                                handler.sendMessage(msg);
                            }
                        }).start();
                        break;
                }
                break;
            case 18:
                // Defaults to 0 and must index products, since set() replaces that entry.
                int position=data.getIntExtra("position", 0);
                //修正后的商品
                Product product=(Product)data.getSerializableExtra("product");
                // Adds the edited item's pack values to the header totals (for example header psl
                // 3 plus item psl 2 gives 5), then writes all three totals to the packetbt row
                // matched by uni.
                packet.setPsl(packet.getPsl()+product.getPack().getPsl());
                packet.setPyjje(packet.getPyjje()+product.getPack().getPyjje());
                packet.setPyjsl(packet.getPyjsl()+product.getPack().getPyjsl());
                ContentValues values=new ContentValues();
                values.put("psl", packet.getPsl());
                values.put("pyjje", packet.getPyjje());
                values.put("pyjsl", packet.getPyjsl());
                BZWService.update("packetbt", values, "uni = ?", new String[]{packet.getUni()}, LSXSD.F);
                products.set(position, product);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * A menu key press opens the action dialog; returning false means no options menu is shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        //弹出对话框是保存单据
        dialogSave();
        return false;
    }

    //返回键: 焦点回到商品编号输入框
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result=false;
        // Only the back key's ACTION_DOWN is consumed, moving focus to the number field; every
        // other key returns false.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if (event.getAction()== KeyEvent.ACTION_DOWN){
                ViewFocus.Focus(commodity_numberEdit);
                result=true;
            }
        }
        return result;
    }
    //弹出保存单据对话框
    protected void dialogSave() {
        Intent intent=new Intent(this, DialogActivity.class);
        // A non-empty dh selects the label set without an upload entry.
        if(dh!=null&&!"".equals(dh)){
            intent.putExtra("button", button);
        }else{
            intent.putExtra("button", buttonBZ);
        }
        startActivityForResult(intent, 0);
    }
    //点击事件
    class ClickListener implements View.OnClickListener{

        public void onClick(View v) {

        }

    }
    //独自的控件集合
    class BZWView{
        public TextView bzw_ysyjtext;
        public TextView bzw_hsbzstext;
        public TextView bzw_ysbzstext;
        public TextView bzw_qbzstext;
        public TextView bzw_spms;//商品名称规格产地样式
        public Button bzw_hsButton;
    }
    //实现扫码枪效果的回车键监听
    class KeyListener implements View.OnKeyListener {
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN of Enter in the number field opens the action dialog, the same one
            // the menu key opens.
            if (keyCode == KeyEvent.KEYCODE_ENTER && KeyEvent.ACTION_DOWN == event.getAction()) {
                switch (view.getId()) {
                    case R.id.commodity_numberEdit:
                        dialogSave();
                        break;
                }
            }
            return false;
        }
    }
    //适配器主要往控件进行赋值
    class BZWBaseAdapter extends BaseAdapter implements ContenItems{
        private List<Product> products;
        public BZWBaseAdapter(List<Product> products){
            this.products=products;
        }
        public int getCount() {
            return products.size();
        }
        public Object getItem(int position) {
            return products.get(position);
        }
        public long getItemId(int position) {
            return position;
        }
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call, ignoring convertView, and binds it through the
            // private getView overload.
            View view=getLayoutInflater().inflate(R.layout.bzw, null);
            getView(view, products.get(position), position);
            return view;
        }
        private void getView(View view,final Product product,final int position){
            BZWActivity.BZWView views=new BZWActivity.BZWView();
            views.bzw_ysyjtext = (TextView)view.findViewById(R.id.bzw_ysyjtext);
            views.bzw_hsbzstext = (TextView)view.findViewById(R.id.bzw_hsbzstext);
            views.bzw_qbzstext = (TextView)view.findViewById(R.id.bzw_qbzstext);
            views.bzw_spms = (TextView)view.findViewById(R.id.bzw_spms);
            views.bzw_hsButton = (Button)view.findViewById(R.id.bzw_hsButton);
            views.bzw_ysbzstext = (TextView)view.findViewById(R.id.bzw_ysbzstext);
            // sl2 comes from the xsd record, and sl adds xsd sl to xsls psl; a missing record
            // counts as 0.
            double sl2=product.getXsd()==null?0:product.getXsd().getSl2();
            double sl=(product.getXsd()==null?0:product.getXsd().getSl())+(product.getXsls()==null?0:product.getXsls().getPsl());
            String slString;
            double zsl;
            // A packetdw of 2 shows the total in dw2 as sl/hsgx+sl2 (sl 24, hsgx 12, sl2 1 gives
            // 3). Otherwise it shows dw as hsgx*sl2+sl (12*1+24 gives 36). Either value passes
            // through DoubleORString.getDouble.
            if(product.getPacketdw()==2){
                zsl=DoubleORString.getDouble((sl/product.getHsgx())+sl2, BZWActivity.this, 0);
                slString=zsl+product.getDw2();
            }else{
                zsl=DoubleORString.getDouble((product.getHsgx()*sl2)+sl, BZWActivity.this, 0);
                slString=zsl+product.getDw();
            }
            views.bzw_spms.setText(product.getPm()+product.getGg()+product.getCd()+product.getYs());
            views.bzw_hsbzstext.setText(""+slString);
            // Pack figures appear only when the product has a pack. A pyjdjdw of 1 or less uses
            // dw, and larger values use dw2.
            if(product.getPack()!=null){
                views.bzw_ysbzstext.setText(product.getPack().getPsl()+(product.getPack().getPyjdjdw()<=1?product.getDw():product.getDw2()));
                views.bzw_ysyjtext.setText(product.getPack().getPyjje()+"");
            }
            // Sends the product, its list position and the header dh to BZW_ItemActivity; that
            // position comes back with result 18 to choose the entry to replace.
            views.bzw_hsButton.setOnClickListener(new View.OnClickListener(){

                public void onClick(View v) {
                    Intent intent =new Intent(BZWActivity.this,BZW_ItemActivity.class);
                    intent.putExtra("product", product);
                    intent.putExtra("position", position);
                    intent.putExtra("khbh", khbh);
                    intent.putExtra("kwbh", kwbh);
                    intent.putExtra("bddh", packet.getDh());
                    startActivityForResult(intent, 0);
                }

            });
        }
    }
    /**
     * Constant order must match the label arrays, because onActivityResult turns the returned
     * index into a constant with values().
     */
    public enum ButtonString{
        SCSJ,YHSCP,BCDJ,QXDJ
    }

    class MyHandler extends Handler{
        public MyHandler(){
        }
        public MyHandler(Looper L){
            super(L);
        }
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            //处理消息
            //这里可以根据回传过来的msg的内容，处理其他事务的更新
            String sj=msg.getData().getString("xsd");
            // A null, empty, 失败 or -1 result counts as a failure. -1 gets its own message, and the
            // others share a save-later message. Any other value shows success with the header dh.
            if(sj==null||sj.equals("")||sj.equals("失败")||sj.equals("-1")){
                if(sj==null){
                    Toast.makeText(BZWActivity.this, "您的数据没有保存成功,在关闭程序后5分钟内将自动保存", Toast.LENGTH_SHORT).show();
                }else if(sj.equals("-1")){
                    Toast.makeText(BZWActivity.this, "您所上传的商品有问题,请修改此单!", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(BZWActivity.this, "您的数据没有保存成功,在关闭程序后5分钟内将自动保存", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(BZWActivity.this, "上传成功单号:"+packet.getDh(), Toast.LENGTH_SHORT).show();
            }
            // Dismisses the dialog in every case, so log must already be set, as the upload branch
            // does before starting the thread.
            log.dismiss();
        }
    }
}
