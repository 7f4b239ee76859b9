/*
 * Lists saved XSD records for the current user in two modes and lets the user view, photograph,
 * reprint, delete or upload them. Normal mode binds the records to a SelectDJAdapter on one
 * layout, and edit mode binds them to a SelectEditModeDJAdapter on another layout for
 * multi-selection. Menu choices come back from DialogActivity through onActivityResult as an index
 * used as an enum ordinal. Uploads run scsj on a worker thread, which posts a Bundle to MyHandler
 * on the main thread to show the outcome. onCreate must read the intent extras before building the
 * service, and the service must exist before any list is loaded.
 */
package com.selnonia.Activity.extend.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Activity.BillGallery3DActivity;
import com.selnonia.Activity.BlueToothAcitivity;
import com.selnonia.Activity.DialogActivity;
import com.selnonia.Activity.KeyMenuActivity;
import com.selnonia.Activity.MainActivity;
import com.selnonia.Activity.OneDJActivity;
import com.selnonia.Activity.R;
import com.selnonia.Application.MyApplication;
import com.selnonia.adapter.SelectDJAdapter;
import com.selnonia.adapter.SelectEditModeDJAdapter;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.IPPost;
import com.selnonia.model.XSD;
import com.selnonia.service.XSDService;
import com.selnonia.utils.DoubleORString;
import com.selnonia.utils.OPENGPRS;
import com.selnonia.utils.SCSJ;
import com.selnonia.utils.WIFIOrGPRS;
import com.selnonia.utils.XSCKClass;

import java.util.List;

/**
 * Keeps both modes in one activity by swapping the whole content view and rebinding views,
 * adapters and listeners on each switch.
 */
public class SelectDJActivity extends KeyMenuActivity{
    /**
     * Progress dialog shown by Dialog() before an upload starts; MyHandler dismisses it when an
     * upload fails.
     */
    protected  AlertDialog log;
    /**
     * 所有的行数据
     */
    private List<XSD> xsds = null;
    /**
     * 列出所有单据的适配器
     */
    private SelectDJAdapter adapter;
    /**
     * 编辑状态下的适配器
     */
    private SelectEditModeDJAdapter edadapter;
    /**
     * 加载组件
     */
    protected LayoutInflater lf;
    /**
     * 单据服务
     */
    protected XSDService xsdservice;
    /**
     * Both list references are looked up again after every setContentView, because the previous
     * view tree is discarded.
     */
    protected ListView lv = null;
    protected ListView EditLv = null;
    private Button scButton = null;
    private Button deleteButton = null;
    private Button quitButton = null;
    /**
     * Select-all checkbox of the edit layout; its state is forwarded to the edit adapter.
     */
    protected CheckBox qxBoxCheck = null;
    protected NotificationManager nm;// 状态栏
    /**
     * Assigned at the end of onCreate; EditModeAdapter uses it to get an inflater and as the
     * context for formatting amounts.
     */
    Activity mActivity;
    /**
     * Intent extra, 0 when absent; it picks the service in XSCKClass.getVariables, and values 3
     * and 4 make scsj skip the new-client upload.
     */
    protected int variables;
    /**
     * Created while the activity is constructed, so the no-argument Handler constructor ties it to
     * the main thread's looper, where upload results are handled.
     */
    protected MyHandler handler = new MyHandler();
    /**
     * True means the next press of the mode key enters edit mode; false means it returns to normal
     * mode.
     */
    private boolean _isNorE = true;
    protected FoxkingsetUserpass userpass;
    /**
     * Must be present in the intent, because several methods call equals on it; the value "0"
     * hides the photo and delete actions.
     */
    protected String status;
    protected String djlx;
    /**
     * 当前选中的单据
     */
    private XSD xsd;
    /**
     * 当前浏览的代号标识
     */
    protected int position = 0;
    /**
     * 主状态数据标识0.正常浏览 1.编辑
     */
    protected int zt;
    /**
     * 正常浏览模式菜单
     */
    protected String[] NormalModebutton = {"查看单据","单据拍照","上传单据","补打单据","删除单据"};
    /**
     * 编辑模式菜单
     */
    protected String[] EditModebutton = {"上传单据","删除单据","切换回单选","返回主菜单"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the orientation, reads the extras, builds the service and then shows the normal
        // list; the service must exist before toNormalMode loads data.
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        lf = getLayoutInflater();
        // Runs before getVariables, because it sets the variables field that choice depends on.
        GetUI();
        xsdservice = XSCKClass.getVariables(variables,this);
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        toNormalMode();
        // Assigned after the first list is shown, so only code that runs later, such as the edit
        // adapter, can rely on it.
        mActivity = this;
    }

    /**
     * 获取UI通信
     */
    protected void GetUI(){
        // Reads each extra once; later calls to findSC and the menus reuse these fields.
        Intent intent = getIntent();
        djlx = intent.getStringExtra("djlx");
        userpass=MyApplication.getUserpass();
        // Defaults to 0 when the caller did not supply it.
        variables  = intent.getIntExtra("variables",0);
        status = intent.getStringExtra("status");
    }

    /**
     * 主状态下启动对话框
     *
     * @param position
     *            当前点击的行所在的索引位置
     */
    protected void startDialog(int position) {
        Intent intent = new Intent(this, DialogActivity.class);
        // Remembers the tapped record and its index, because the menu answer arrives later in
        // onActivityResult and acts on them.
        xsd = xsds.get(position);
        this.position = position;
        // For status "0" the photo and delete labels are blanked rather than removed, so the array
        // keeps five entries and each index still matches its NormalModeButton ordinal.
        if(status.equals("0")){
            intent.putExtra("button", new String[]{"查看单据","","上传单据","补打单据",""});
        }else{
            intent.putExtra("button", NormalModebutton);
        }
        // Request code 1 tells onActivityResult that the answer belongs to the normal-mode menu.
        startActivityForResult(intent, 1);
    }
    /**
     * 切换回普通模式
     */
    protected void toNormalMode() {
        // Replacing the content view drops the edit layout and its listeners, so everything below
        // is bound again.
        setContentView(R.layout.selectdj);
        lv = (ListView) findViewById(R.id.selectdj_lv);
        // Recording the mode lets a refresh result (code 0) reload the list into whichever mode is
        // showing.
        zt = 0;
        // Must follow the lookup of lv, because findSC(0) sets its adapter on lv.
        findSC(0);
        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                startDialog(position);
            }
        });
        // 长按进入编辑模式
        lv.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Returning true consumes the long press, so the item-click menu does not also
                // open.
                toEditMode();
                return true;
            }
        });
    }

    /**
     * 切换到编辑模式
     */
    protected void toEditMode() {
        setContentView(R.layout.selectdj_1);
        EditLv = (ListView) findViewById(R.id.selectdj_1_lv);
        scButton = (Button) findViewById(R.id.selectdj_1_sc);
        deleteButton = (Button) findViewById(R.id.selectdj_1_delete);
        quitButton = (Button) findViewById(R.id.selectdj_1_quit);
        // The select-all box is looked up in the activity layout, so it must be part of
        // selectdj_1.
        qxBoxCheck = (CheckBox) findViewById(R.id.selectdj_item_qxBoxCheck);
        zt = 1;
        findSC(1);
        // INVISIBLE hides the delete button but keeps its space, so the other two buttons stay in
        // place.
        if(status.equals("0")){
            deleteButton.setVisibility(View.INVISIBLE);
        }
        // A single listener class dispatches on the view id, so these three buttons share one
        // implementation.
        deleteButton.setOnClickListener(new ButtonOnClickListener());
        quitButton.setOnClickListener(new ButtonOnClickListener());
        scButton.setOnClickListener(new ButtonOnClickListener());
        EditLv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A row tap flips that row's selection in the adapter created by findSC(1).
                edadapter.toggle(position);
            }
        });
        // 全选框状态改变
        qxBoxCheck
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        edadapter.toggleTotal(isChecked);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only this method changes _isNorE, so switching mode by long press or from the menu does
        // not update it. Other keys go to the superclass; for the mode key, returning false leaves
        // the key event unconsumed.
        if (keyCode==((MyApplication) getApplication()).getS1() && _isNorE) {
            toEditMode();
            _isNorE = false;
        } else if (keyCode==((MyApplication) getApplication()).getS1() && !_isNorE) {
            // Clearing the edit adapter stops the menu key from opening the edit-mode menu once
            // the normal list is back.
            edadapter = null;
            toNormalMode();
            _isNorE = true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // edadapter is non-null after findSC(1) has built it, so the menu key shows the edit-mode
        // dialog in edit mode and does nothing in normal mode.
        if (edadapter != null ){
            dialogSave();
        }
        return false;//不显示系统菜单
    }

    /**
     * 显示编辑模式主菜单
     */
    protected void dialogSave() {
        Intent intent = new Intent(this, DialogActivity.class);
        // As in startDialog, the delete label is blanked for status "0" so the four indices still
        // match EditModeButton ordinals.
        if(status.equals("0")){
            intent.putExtra("button", new String[]{"上传单据","","切换回单选","返回主菜单"});
        }else{
            intent.putExtra("button", EditModebutton);
        }
        // Request code 0 marks the answer as coming from the edit-mode menu.
        startActivityForResult(intent, 0);
    }

    /**
     * 上传数据
     *
     * @param date
     *            需要上传的单号字符串
     */
    protected Bundle scsj(String date) {
        // Starts empty, so for variables 3 and 4, where the new-client step is skipped, neither
        // failure test matches and the document upload goes ahead.
        String newclient="";
        IPPost port = WIFIOrGPRS.getNameOrPort(this, false,0);
        Bundle b = new Bundle();
        // 上传新客户方法
        switch(variables){
            case 3:
            case 4:
                break;
            default :
                newclient=SCSJ.getScNewClient(port,this,MyApplication.getZt(),null,LSXSD.F);
                break;
        }

        // A failed new-client upload skips the document upload and returns the failure value under
        // "xsd" for MyHandler to explain.
        if (newclient.equals("-1") || newclient.equals("失败")) {
            if (newclient.equals("失败")) {
                b.putString("xsd", "失败");
            } else {
                if (newclient.equals("-1")) {
                    b.putString("xsd", "-1");
                }

            }
        } else {
            // 开始上传数据
            String sj = SCSJ.getScsj(port,MyApplication.getZt(),date,this, nm,variables, userpass,LSXSD.F);
            // These failure values pass through unchanged so the handler can show a specific
            // message for each one.
            if (sj.equals("") || sj.equals("失败") || sj.equals("不存在") || sj.equals("没有库存") || sj.equals("nolocation") || sj.equals("-1")) {
                b.putString("xsd", sj);
            } else {
                if (sj.equals("-2")) {
                    b.putString("xsd", "您的单据已经提交成功!请确认后重新确认后重传!");
                } else {
                    // The earlier empty-string test ensures sj has at least one character here;
                    // its last character is dropped, so "X," becomes "X" inside the success text.
                    b.putString("xsd", "您的单据:" + sj.substring(0, sj.length() - 1) + "已经提交成功");
                }

            }
        }
        return b;
    }

    protected void Dialog(){
        LayoutInflater inflater = getLayoutInflater();
        // Inflates the custom progress layout and sets its message before the dialog is built.
        View layout = inflater.inflate(R.layout.ysddialog, (ViewGroup) findViewById(R.id.dialog));
        TextView text1 = (TextView) layout.findViewById(R.id.ysddialog_tx);
        text1.setText("正在上传数据....");
        // Kept in the log field so MyHandler can dismiss it from the main thread when the upload
        // finishes.
        log = new AlertDialog.Builder(this)
                .setView(layout)
                .show();
        log.setCanceledOnTouchOutside(false);//此句代码可以在点击空白处的时候,让对话框不消失
    }


    protected void subMitDate(final String date) {
        // Network work runs off the main thread; the Bundle from scsj goes back to the main thread
        // through handler, where toasts and dialog changes are allowed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager mCM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mWifi = mCM.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // When Wi-Fi is not connected, mobile data is switched on through OPENGPRS before
                // the upload is tried.
                if(!mWifi.isConnected()){
                    OPENGPRS.gprsEnabled(true, mCM);
                }
                Message msg = new Message();
                msg.setData(scsj(date));
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 数据库查找数据,即可用List
     * @param content 编辑模式和浏览模式
     */
    protected void findSC(int content){
        // Reloads the records from the service on every call, so deletions and uploads show up
        // after a refresh.
        xsds = xsdservice.findListHZ(userpass.getUsername(),status,djlx,userpass);
        // A null result makes the activity send result code 17 with a "nullXSD" extra and finish,
        // and no adapter is set.
        if(xsds == null){
            Intent intents = new Intent(this,MainActivity.class);
            intents.putExtra("nullXSD",0);
            setResult(17,intents);
            finish();
        }else{
            // Mode 0 binds to lv and mode 1 binds to EditLv, so the matching layout must already
            // be set; both adapters are given the same xsds list.
            switch(content){
                case 0:
                    adapter = new SelectDJAdapter(userpass,xsds, lf,this,djlx,variables, ((MyApplication) getApplication()).getCxkw());
                    lv.setAdapter(adapter);
                    break;
                case 1:
                    edadapter= new SelectEditModeDJAdapter(xsds,lf,djlx,this);
                    EditLv.setAdapter(edadapter);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the result code first and on the request code only for menu answers (16).
        switch(resultCode){
            //刷新列表
            case 0:
                // Result 0 reloads the list in the current mode, whether it came from
                // OneDJActivity or another screen.
                findSC(zt);
                break;
            case 16:
                // The chosen index defaults to 1 when the extra is missing.
                int dialog = data.getIntExtra("dialog", 1);
                Intent intent;
                switch (requestCode) {
                    case 1:// 正常模式
                        // The index is used directly as an ordinal, so the five labels from
                        // startDialog line up with the five constants by position; for example,
                        // index 2 gives SC and starts an upload of the remembered record.
                        switch (NormalModeButton.values()[dialog]) {
                            case CKDJ:// 查看单据
                                intent = new Intent(this, OneDJActivity.class);
                                intent.putExtra("xsd",xsd);
                                intent.putExtra("variables",status);
                                intent.putExtra("djlx",djlx);
                                // Started with request code 0, so a result of 0 refreshes the list
                                // and a result of 17 removes the remembered row.
                                startActivityForResult(intent, 0);
                                break;
                            case BDDJ:// 补打单据
                                Client client = XSCKClass.readClient(xsd.getKhbh(),this,userpass,variables);
                                // When readClient returns null, printing is skipped without a
                                // message.
                                if(client !=null){
                                    Intent dyintent = new Intent(this,BlueToothAcitivity.class);
                                    dyintent.putExtra("dh",xsd.getDh());
                                    dyintent.putExtra("client",client);
                                    dyintent.putExtra("variables",variables);
                                    startActivity(dyintent);
                                }
                                break;
                            case SCDJ:// 删除单据
                                AlertDialog.Builder builder =new AlertDialog.Builder(this);
                                builder.setMessage("是否将本单删除");
                                builder.setTitle("提示");
                                builder.setCancelable(false);
                                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Removes the row at the index remembered when the menu
                                        // was opened, then redraws the list.
                                        adapter.delete(position);
                                        adapter.notifyDataSetChanged();
                                        Toast.makeText(SelectDJActivity.this, "删除单据成功", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                                break;
                            case SC://上传
                                // The progress dialog is shown before the thread starts, so the
                                // handler always has a dialog to dismiss.
                                Dialog();
                                subMitDate(xsd.getDh());
                                break;
                            case DJPZ://单据拍照
                                intent = new Intent(this, BillGallery3DActivity.class);
                                intent.putExtra("dh",xsds.get(position).getDh());
                                startActivity(intent);
                                break;
                        }
                        break;
                    case 0:// 编辑模式主菜单
                        // The four edit-menu indices map by position onto the EditModeButton
                        // constants.
                        switch (EditModeButton.values()[dialog]) {
                            case SC:// 上传数据
                                SCSJ();
                                break;
                            case SCDJ:// 删除单据
                                delete();
                                break;
                            case QHDX:// 切换回单选
                                // Clearing the edit adapter before switching keeps the menu key
                                // from opening the edit menu in normal mode.
                                edadapter = null;
                                toNormalMode();
                                break;
                            case FHZCD:// 返回主菜单
                                finish();
                                break;
                        }
                        break;
                }
                break;
            case 17:
                // Result 17 removes the last remembered row from the normal adapter without
                // reloading from the service.
                adapter.delete(position);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 删除单笔或多笔单据
     */
    protected void delete() {
        if (edadapter.getSelectedItemIndexes() == true) {
            // The flag array runs in step with xsds, so index i refers to xsds.get(i).
            boolean[] deleteindex = edadapter.getBooleanIndexes();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < xsds.size(); i++) {
                if (deleteindex[i] == true) {
                    sb.append("'").append(xsds.get(i).getDh()).append("',");
                    // Each selected record is deleted through the service one at a time, using the
                    // application's getCxkw value.
                    xsdservice.deleteXsdBT(userpass,xsds.get(i).getDh(),((MyApplication) getApplication()).getCxkw());
                }
            }
            // Switching to normal mode runs findSC(0), which reloads the list so the deleted
            // records disappear.
            toNormalMode();
        } else {
            Toast.makeText(SelectDJActivity.this, "您未选择要删除的单据",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 上传选中的单据
     */
    protected void SCSJ() {
        if (edadapter.getSelectedItemIndexes() == true) {
            boolean[] deleteindex = edadapter.getBooleanIndexes();
            StringBuilder sb = new StringBuilder();
            // Builds a quoted, comma-terminated list of the selected record numbers, such as
            // 'A1','B2', for two selections.
            for (int i = 0; i < xsds.size(); i++) {
                if (deleteindex[i] == true) {
                    sb.append("'").append(xsds.get(i).getDh()).append("',");
                }
            }
            if (sb.length() > 0){
                // Dropping the last two characters and then the first turns 'A1','B2', into
                // A1','B2, which is the string passed to subMitDate.
                sb.delete(sb.length() - 2, sb.length());
                sb.delete(0, 1);// 批量上传数据
                Dialog();
                subMitDate(sb.toString());
            }else{
                Toast.makeText(SelectDJActivity.this, "您未选择要上传的单据",Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(SelectDJActivity.this, "您未选择要上传的单据",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 正常模式菜单项按钮
     */
    protected enum NormalModeButton {
        /**
         * onActivityResult looks these up by ordinal, so reordering them changes which action each
         * menu index runs.
         */
        CKDJ, DJPZ,SC ,BDDJ,SCDJ
    }
    /**
     * 编辑模式菜单项按钮
     */
    protected enum EditModeButton {
        /**
         * Same ordinal rule as NormalModeButton, applied to the four edit-menu indices.
         */
        SC, SCDJ,QHDX, FHZCD
    }

    /**
     * 处理上传结果
     */
    public class MyHandler extends Handler {

        /**
         * Without an explicit looper, the handler binds to the looper of the thread that
         * constructs it.
         */
        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }
/*----------------下面是接收handler的数据然后处理----------------*/

        @Override
        public void handleMessage(Message msg) {// handle message
            super.handleMessage(msg);
            Bundle b = msg.getData();
            String sj = b.getString("xsd");
            String kc = b.getString("pricekc");
            String cpkc = b.getString("kc");
            // Bundles that carry "pricekc" or "kc" are ignored; the Bundle built by scsj sets only
            // "xsd", so upload results always get past this test.
            if (kc == null && cpkc == null) {
                if (sj == null
                        || sj.equals("")
                        || sj.equals("失败")
                        || sj.equals("不存在")
                        || sj.equals("没有库存")
                        || sj.equals("nolocation")
                        || sj.equals("-1")) {
                    // Each known failure value gets its own toast; any other failure value falls
                    // through to the generic message.
                    if (sj == null) {
                        Toast.makeText(SelectDJActivity.this, "您的数据没有保存成功,在关闭程序后5分钟内将自动保存", Toast.LENGTH_SHORT).show();
                    } else if (sj.equals("没有库存")) {
                        Toast.makeText(SelectDJActivity.this, "您开的销售单中产品未选库位,请核查",
                                Toast.LENGTH_SHORT).show();
                    } else if (sj.equals("不存在")) {
                        Toast.makeText(SelectDJActivity.this, "您未开单", Toast.LENGTH_SHORT).show();
                    } else if (sj.equals("nolocation")) {
                        Toast.makeText(SelectDJActivity.this, "您所上传的商品中包含已删除的库位", Toast.LENGTH_SHORT).show();
                    }else if (sj.equals("-1")) {
                        Toast.makeText(SelectDJActivity.this, "您所上传的商品有问题,请修改此单!",
                                Toast.LENGTH_SHORT).show();
                    } else if (sj.equals("失败")) {
                        Toast.makeText(SelectDJActivity.this, "您的网络有问题，此次提交失败请重试",
                                Toast.LENGTH_SHORT).show();
                    } else if (sj.equals("-1")) {
                        Toast.makeText(SelectDJActivity.this, "未有您新客户的记录,或者新客户内容有问题",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SelectDJActivity.this, "您的数据没有保存成功,在关闭程序后5分钟内将自动保存", Toast.LENGTH_SHORT).show();
                    }
                    // On failure the progress dialog is dismissed and the activity stays open so
                    // the user can try again.
                    log.dismiss();
                } else {
                    // Any other value is the success text built in scsj; it is shown as a long
                    // toast and the activity closes.
                    Toast.makeText(SelectDJActivity.this, sj, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }
    /**
     * 所有的按钮单击事件
     *
     */
    class ButtonOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Dispatches on the view id, so each of the three edit-layout buttons can share this
            // one listener.
            switch (v.getId()) {
                case R.id.selectdj_1_sc:
                    SCSJ();
                    break;
                case R.id.selectdj_1_delete:
                    delete();
                    break;
                case R.id.selectdj_1_quit:
                    // Clearing the edit adapter before switching keeps the menu key from opening
                    // the edit menu in normal mode.
                    edadapter = null;
                    toNormalMode();
                    break;
            }
        }

    }

    /**
     * 编辑模式适配器
     */
    class EditModeAdapter extends BaseAdapter {
        LayoutInflater inflater = null;
        /**
         * Holds one selection flag per record, sized when the adapter is created, while getCount
         * reads xsds.size() live, so the two must stay equal.
         */
        boolean[] itemStatus = new boolean[xsds.size()];

        @Override
        public int getCount() {
            return xsds.size();
        }

        /**
         * 当指定选项改变时触发此方法
         *
         * @param position
         */
        public void toggle(int position) {
            // Flips one row's flag and redraws the list so the checkbox shows the new state.
            if (itemStatus[position]) {
                itemStatus[position] = false;
            } else {
                itemStatus[position] = true;
            }
            notifyDataSetChanged();
        }

        /**
         * 当点击全选框时触发
         *
         * @param _isTotal
         *            复选框状态
         */
        public void toggleTotal(boolean _isTotal) {
            // Sets every flag to the select-all state, then redraws the list once.
            for (int i = 0; i < getCount(); i++) {
                if (_isTotal) {
                    itemStatus[i] = true;
                } else {
                    itemStatus[i] = false;
                }
            }
            notifyDataSetChanged();
        }

        /**
         * 是否有选中项
         *
         * @return 是否选中
         */
        public boolean getSelectedItemIndexes() {
            // Returns true for any non-empty flag array, whether or not a flag is set; which rows
            // are chosen is found by walking getBooleanIndexes.
            if (itemStatus == null || itemStatus.length == 0) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * 获取boolean类型选中项集合
         *
         * @return boolean类型选中项数据集
         */
        public boolean[] getBooleanIndexes() {
            // Returns the adapter's own array, so callers see later toggles and can change it.
            return itemStatus;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolderEdit holder;

            // A new row view is inflated only when there is none to reuse, and its child views are
            // cached in the tag so recycled rows skip findViewById.
            if (convertView == null) {
                if (inflater == null) {
                    // The inflater is fetched from mActivity on first use, so mActivity must be
                    // set before the list draws.
                    inflater = (LayoutInflater) mActivity
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                }
                convertView = inflater.inflate(
                        R.layout.selectdj_1_item, null);
                holder = new ViewHolderEdit();
                holder.khbh = (TextView) convertView
                        .findViewById(R.id.selectdj_item_khbhEdit);
                holder.dh = (TextView) convertView
                        .findViewById(R.id.selectdj_item_dhEdit);
                holder.khmc = (TextView) convertView
                        .findViewById(R.id.selectdj_item_khmcEdit);
                holder.zje = (TextView) convertView
                        .findViewById(R.id.selectdj_item_zjeEdit);
                holder.zsl = (TextView) convertView
                        .findViewById(R.id.selectdj_item_zslEdit);
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.selectdj_item_checkBoxEdit);

                convertView.setTag(holder);
            } else {
                // 获取之前存储过的组件
                holder = (ViewHolderEdit) convertView.getTag();
            }
            XSD xsd = xsds.get(position);
            holder.khbh.setText(xsd.getKhbh());
            holder.dh.setText(xsd.getDh());
            holder.khmc.setText(xsd.getKhmc());
            // For djlx "DCD" the amount view is hidden but keeps its space; for other types it is
            // removed from the layout after its text is set.
            if (djlx.equals("DCD")) {
                holder.zje.setVisibility(View.INVISIBLE);
            } else{
                holder.zje.setVisibility(View.GONE);
                holder.zje.setText(DoubleORString.getDouble(xsd.getZje().doubleValue(),mActivity,2)+"");
            }

            holder.zsl.setText(xsd.getZsl1() + "件" + xsd.getZsl2() + "支");

            // A fresh listener replaces the one from the row's previous position before setChecked
            // runs, so a recycled checkbox writes only to this row's flag.
            holder.checkBox
                    .setOnCheckedChangeListener(new MyCheckBoxChangedListener(
                            position));
            // Restores the checkbox from the stored flag, because recycled row views keep the
            // state they last showed.
            if (itemStatus[position]) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            return convertView;
        }

        /**
         * 复选框改变监听
         */
        class MyCheckBoxChangedListener implements OnCheckedChangeListener {
            /**
             * Fixed when the row is bound, so each checkbox change updates the flag of the row it
             * currently shows.
             */
            int position;

            MyCheckBoxChangedListener(int position) {
                this.position = position;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    itemStatus[position] = true;
                } else {
                    itemStatus[position] = false;
                }
            }

        }
    }

    /**
     * 编辑模式记录项
     */
    static class ViewHolderEdit {
        /**
         * Caches the child views of one row so getView can refill a recycled row without looking
         * them up again.
         */
        TextView khbh;
        TextView dh;
        TextView khmc;
        TextView zje;
        TextView zsl;
        CheckBox checkBox;
    }

}
