/*
 * Fetches stock records for the location named by the "cxkw" extra from a server over a socket,
 * stores them locally and lists them as table rows. Two paths fill the same table. cogradient
 * pulls the whole location with option "cxtb" and replaces the local set. A bill number returned
 * from DDCDActivity pulls that bill's lines with option "dcd", stores them as bill records and
 * saves them as stock. Each path resets the table, shows a wait dialog and runs a background
 * thread that sends MyHandler one what=1 message per record, then a what=0 message whose "sj"
 * status picks a toast and dismisses the dialog. Both paths are blocked while readTemporaryBill
 * finds pending local bills.
 */
package com.selnonia.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SocketConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.model.Dcd;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.IPPost;
import com.selnonia.model.Kxtb;
import com.selnonia.model.SocketCon;
import com.selnonia.model.XSD;
import com.selnonia.service.SetKwService;
import com.selnonia.service.XSDService;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.Util;
import com.selnonia.utils.WIFIOrGPRS;
import com.selnonia.utils.XSCKClass;
import com.bravedex.Dbgain;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车销库位同步和查询
 */
public class CxtbActivity extends DialogTimeActivity
{
    /**
     * Status codes carried in the "sj" entry of the final what=0 message; MyHandler chooses its
     * toast by them.
     */
    public static final int NODATA = 2;
    public static final int NOSOCKET = 3;
    public static final int SQLEX = 0;
    public static final int SUCCESS = 1;
    public static final byte[] bb = new byte[0];
    public TextView cxtb_message;
    public Button cxtb_rqbtn;
    public TextView cxtb_tv;
    public List<Kxtb> kxtbs;
    public AlertDialog log;
    private String time;
    public TableLayout tl;
    public FoxkingsetUserpass userpass;

    /**
     * WC and FP hold the Android layout values WRAP_CONTENT (-2) and MATCH_PARENT (-1), used for
     * each added row. The handler is created here, on the thread that builds the activity, so its
     * messages run on the UI thread.
     */
    public CxtbActivity()
    {
        WC = -2;
        FP = -1;
        kwbh = "";
        myhandler = new MyHandler();
        item = 1;
        synchronous = false;
    } 
    public final int WC;
    public final int FP;
    public String kwbh;//库位编号
    public MyHandler myhandler;
    /**
     * Number shown in each row's first column; removeTable resets it to 1.
     */
    private int item;
    /**
     * Set by initialise when pending local bills exist; while true, both sync actions do nothing.
     */
    private boolean synchronous;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.cxtb);
        kwbh = getIntent().getStringExtra("cxkw");
        userpass = MyApplication.getUserpass();
        getUI();
        initialise();
    } 

    @Override
    public void rqxz(View v)
    {
        super.rqxz(v);
        if(v.getId() == cxtb_rqbtn.getId())
        {
            // The base class's done button is rebound to a DoneBtn built with cxtb_rqbtn; that
            // button's text is what billcogradient later sends as "rq".
            startDone.setOnClickListener(new DialogTimeActivity.DoneBtn(time, cxtb_rqbtn));
        } 
    } 

    private void initialise()
    {
        // Appends the location number to the label text that the layout provides.
        cxtb_tv.setText((new StringBuilder()).append(cxtb_tv.getText().toString()).append(kwbh).toString());
        cxtb_rqbtn.setText(GetTime.getDate(0));
        // 8 is View.GONE: the start time and branch views from the base class are not used on this
        // screen.
        startTimeView.setVisibility(8);
        startBranchView.setVisibility(8);
        int num = readTemporaryBill();
        // A positive count makes the warning visible (0 is View.VISIBLE) and sets synchronous, so
        // neither sync can start.
        if(num > 0)
        {
            cxtb_message.setVisibility(0);
            synchronous = true;
            cxtb_message.setText("\u8BF7\u5C06\u672A\u4F20\u5355\u636E|\u4E34\u65F6\u5355\u636E|\u672A\u6536\u6B3E\u5355\u636E\u5904\u7406\u6389\uFF0C\u624D\u53EF\u4EE5\u4F7F\u7528\u8F66\u9500\u540C\u6B65\u529F\u80FD");
        } 
    } 

    private void getUI()
    {
        cxtb_tv = (TextView)findViewById(R.id.cxtb_tv);//车销库位
        cxtb_message = (TextView)findViewById(R.id.cxtb_message);//提示用户信息
        cxtb_rqbtn = (Button)findViewById(R.id.cxtb_rqbtn);
    } 

    public void billcogradient(View v)
    {
        if(!synchronous)
        {
            Intent intent = new Intent(this, DDCDActivity.class);
            intent.putExtra("cxkw", kwbh);
            intent.putExtra("rq", cxtb_rqbtn.getText().toString());
            // Request code 0; the chosen bill comes back to onActivityResult in the "dh" extra.
            startActivityForResult(intent, 0);
        } 
    } 

    public void cogradient(View v)
    {
        if(!synchronous)
        {
            log = Util.getlog("\u6B63\u5728\u540C\u6B65\u8F66\u9500\u5E93\u4F4D\u8D44\u6599", getLayoutInflater(), this);
            // A fresh list for each run; the worker thread fills it and then saves it as a whole.
            kxtbs = new ArrayList<Kxtb>();
            removeTable();
            (new Thread(new Runnable()
            {

                @Override
                public void run()
                {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    try
                    {
                        // A null address means no usable connection and ends as NOSOCKET.
                        IPPost ippost = WIFIOrGPRS.getNameOrPort(CxtbActivity.this, false, 2);
                        if(ippost != null)
                        {
                            SocketCon socketCon = new SocketCon();
                            socketCon.setIppost(ippost);
                            socketCon.setUsername(userpass.getUni());
                            socketCon.setZt(MyApplication.getZt());
                            socketCon.setKhbh(kwbh);
                            socketCon.setOption("cxtb");
                            socketCon.setIphone((new StringBuilder()).append(LSXSD.XZPARTCODE).toString());
                            socketCon.setScfs(2);
                            List<String> list = SocketConn.getsocketConn(socketCon, CxtbActivity.this, true);
                            // The first reply line is checked against two marker strings. If it
                            // matches neither, the lines are parsed as data; the second marker
                            // yields NODATA; the first marker or an empty list yields NOSOCKET.
                            if(list.size() > 0 && !list.get(0).equals("\u5931\u8D25") && !list.get(0).equals("\u65E0\u6570\u636E"))
                            {
                                for(Iterator<String> iterator = list.iterator(); iterator.hasNext(); )
                                {
                                    String s = (String)iterator.next();
                                    if(!s.equals(""))
                                    {
                                        Kxtb kxtb = (Kxtb)readJson(s, new Kxtb(), Kxtb.class);
                                        kxtbs.add(kxtb);
                                        Message mm = new Message();
                                        Bundle bul = new Bundle();
                                        mm.what = 1;
                                        bul.putSerializable("kxtb", kxtb);
                                        mm.setData(bul);
                                        // Each record is posted to the UI thread as soon as it is
                                        // parsed, so rows appear during the fetch. The handler
                                        // runs them in send order, before the final status
                                        // message.
                                        myhandler.sendMessage(mm);
                                    } 
                                } 

                                if(kxtbs.size() > 0)
                                {
                                    // Local records are replaced only when the fetch brought
                                    // records, so a failed or empty fetch keeps them.
                                    SetKwService.delete();
                                    // Stores the whole list through SetKwService.transaction; a
                                    // false result is reported as SQLEX.
                                    if(!saveKxtb(kxtbs))
                                    {
                                        bundle.putInt("sj", SQLEX);
                                    } else
                                    {
                                        bundle.putInt("sj", SUCCESS);
                                    } 
                                } else
                                {
                                    bundle.putInt("sj", NODATA);
                                } 
                            } else
                            if(list.size() > 0 && list.get(0).equals("\u65E0\u6570\u636E"))
                            {
                                bundle.putInt("sj", NODATA);
                            } else
                            {
                                bundle.putInt("sj", NOSOCKET);
                            } 
                        } else
                        {
                            bundle.putInt("sj", NOSOCKET);
                        } 
                    } catch(JSONException jsonexception)
                    {
                        jsonexception.printStackTrace();
                    } 
                    msg.setData(bundle);
                    msg.what = 0;
                    // Sent after every branch above and after a JSONException, so the wait dialog
                    // is dismissed in each of those cases.
                    myhandler.sendMessage(msg);
                } 
            })).start();
        } 
    } 

    private int readTemporaryBill()
    {
        XSDService xsds = XSCKClass.getVariables(0, this);
        // Counts local bills matching LSXSD.F and "1"; any result above zero blocks both sync
        // paths.
        return xsds.findContentBill(LSXSD.F, "1");
    } 

    private boolean saveKxtb(List<Kxtb> kxtbs)
    {
        // Variant without user data, used by the whole-location sync right after the old records
        // are deleted.
        return SetKwService.transaction(kxtbs);
    } 

    private boolean saveKxtb(List<Kxtb> kxtbs, FoxkingsetUserpass userpass)
    {
        // Variant that passes the current user; the bill-based sync uses it without deleting the
        // stored stock first.
        return SetKwService.transaction(kxtbs, userpass);
    } 

    private Object readJson(String res, Object obj, Class<?> klass)
        throws JSONException
    {
        // Every value is read with getString, so numbers arrive as text. Each key and value goes
        // to Dbgain.getfind together with the field map of klass, and the same obj that was passed
        // in is returned.
        JSONObject jsonobject = new JSONObject(res);
        HashMap<String, Field> map = Dbgain.getField(klass);
        for(Iterator<?> iterator = jsonobject.keys(); iterator.hasNext();)
        {
            String key = (String)iterator.next();
            String value = jsonobject.getString(key);
            Dbgain.getfind(map, key, value, obj);
        } 

        return obj;
    } 

    private void removeTable()
    {
        // Numbering restarts at 1 for each new sync.
        item = 1;
        if(tl == null)
        {
            // Only the first call looks the table up and sets it to stretch all columns; later
            // calls remove rows from the existing table.
            tl = (TableLayout)findViewById(R.id.cxtb_tl);
            tl.setStretchAllColumns(true);
        } else
        {
            int size = tl.getChildCount();
            for(int i = size; i > 0; i--)
                tl.removeView(tl.getChildAt(i));

        } 
    } 

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK (-1) starts a bill sync; any other result code leaves the screen as it
        // is.
        switch(resultCode)
        {
        default:
            break;

        case -1: 
        {
            final String dh = data.getStringExtra("dh");
            // Only the first comma-separated value is used: " A01 ,B02" gives the bill number
            // "A01".
            String bill[] = dh.split(",");
            final String s = bill[0].trim();
            log = Util.getlog("\u6B63\u5728\u540C\u6B65\u8F66\u9500\u5E93\u4F4D\u8D44\u6599", getLayoutInflater(), this);
            kxtbs = new ArrayList<Kxtb>();
            removeTable();
            (new Thread(new Runnable()
            {

                @Override
                public void run()
                {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    XSDService xsds = XSCKClass.getVariables(5, CxtbActivity.this);
                    try
                    {
                        IPPost ippost = WIFIOrGPRS.getNameOrPort(CxtbActivity.this, false, 2);
                        if(ippost != null)
                        {
                            List<String> list = null;
                            SocketCon socketCon = new SocketCon();
                            socketCon.setIppost(ippost);
                            // For this request the username field carries the bill number, not the
                            // user id.
                            socketCon.setUsername(s);
                            socketCon.setZt(MyApplication.getZt());
                            socketCon.setOption("dcd");
                            socketCon.setScfs(2);
                            list = SocketConn.getsocketConn(socketCon, CxtbActivity.this, true);
                            if(list.size() > 0 && !list.get(0).equals("\u5931\u8D25") && !list.get(0).equals("\u65E0\u6570\u636E"))
                            {
                                // Local records already held for this bill number are deleted
                                // before its lines are inserted again, so a repeated sync replaces
                                // them.
                                List<XSD> _xsds = xsds.findList(s, userpass.getUni(), LSXSD.F, true);
                                if(_xsds.size() > 0)
                                    xsds.deleteXsd_DCD(userpass, s, ((MyApplication)getApplication()).getCxkw());
                                for(Iterator<String> iterator = list.iterator(); iterator.hasNext(); )
                                {
                                    String str = (String)iterator.next();
                                    if(!str.equals(""))
                                    {
                                        Dcd dcd = (Dcd)readJson(str, new Dcd(), Dcd.class);
                                        // Each line is stored as a bill record and copied into a
                                        // Kxtb for the table. khbh becomes kwbh, btdt becomes dt,
                                        // and sl fills both zmkc and pzmkc, so the row shows the
                                        // same quantity whichever field the handler reads.
                                        xsds.insertDcd(dcd);
                                        Kxtb kxtb = new Kxtb();
                                        kxtb.setDw2(dcd.getDw2());
                                        kxtb.setDw(dcd.getDw());
                                        kxtb.setHsgx(dcd.getHsgx());
                                        kxtb.setBzgg(dcd.getBzgg());
                                        kxtb.setPmms(dcd.getPmms());
                                        kxtb.setUni(dcd.getUni());
                                        kxtb.setCpbh(dcd.getCpbh());
                                        kxtb.setKwbh(dcd.getKhbh());
                                        kxtb.setZmkc(dcd.getSl());
                                        kxtb.setDt(dcd.getBtdt());
                                        kxtb.setPh(dcd.getPh());
                                        kxtb.setYs(dcd.getYs());
                                        kxtb.setPzmkc(dcd.getSl());
                                        kxtbs.add(kxtb);
                                        Message mm = new Message();
                                        Bundle bul = new Bundle();
                                        mm.what = 1;
                                        bul.putSerializable("kxtb", kxtb);
                                        mm.setData(bul);
                                        myhandler.sendMessage(mm);
                                    } 
                                } 

                                if(kxtbs.size() > 0)
                                {
                                    if(!saveKxtb(kxtbs, userpass))
                                    {
                                        bundle.putInt("sj", SQLEX);
                                    } else
                                    {
                                        bundle.putInt("sj", SUCCESS);
                                    } 
                                } else
                                {
                                    bundle.putInt("sj", NODATA);
                                } 
                            } else
                            if(list.size() > 0 && list.get(0).equals("\u65E0\u6570\u636E"))
                            {
                                bundle.putInt("sj", NODATA);
                            } else
                            {
                                bundle.putInt("sj", NOSOCKET);
                            } 
                        } else
                        {
                            bundle.putInt("sj", NOSOCKET);
                        } 
                    } catch(JSONException jsonexception)
                    {
                        jsonexception.printStackTrace();
                    } 
                    msg.setData(bundle);
                    msg.what = 0;
                    myhandler.sendMessage(msg);
                } 
            })).start();
            // Runs at once on the UI thread and shows the bill number while the sync thread is
            // still working.
            Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
        } 
        break;
        } 
    }

    @SuppressWarnings("deprecation")
	private TextView col(String text)
    {
        TextView tv = new TextView(this);
        // Each cell gets the shapee drawable as its background; getColor(int) is the deprecated
        // form, hence the suppression.
        tv.setBackgroundResource(R.drawable.shapee);
        tv.setText(text);
        tv.setTextColor(getResources().getColor(R.color.black));
        return tv;
    } 

    /**
     * Splits a quantity into whole large units plus a rest. With sl 25 and rate 12, whole is 2 and
     * remainder 25 - 24 = 1.0, giving "2" + unit + "1.0" + unit2. A rate of 0 skips the split
     * ("25.0" + unit2). A quantity below one large unit, such as 5, prints only "5.0" + unit2.
     */
    private String getSL(String unit, String unit2, double sl, double rate)
    {
        String kc;
        if(rate == 0.0D)
        {
            kc = (new StringBuilder()).append(String.valueOf(sl)).append(unit2).toString();
        } else
        {
            // The int cast truncates toward zero, so any fractional part of sl stays in the
            // remainder.
            int whole = (int)(sl / rate);
            double remainder = sl - (double)whole * rate;
            if(whole == 0)
                kc = (new StringBuilder()).append(String.valueOf(remainder)).append(unit2).toString();
            else
                kc = (new StringBuilder()).append(String.valueOf(whole)).append(unit).append(String.valueOf(remainder)).append(unit2).toString();
        } 
        return kc;
    } 

    protected class MyHandler extends Handler
    {

        public MyHandler()
        {
        } 

        public MyHandler(Looper looper)
        {
            super(looper);
        } 

        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // Only what=0 messages carry "sj"; for row messages getInt returns 0 and the value
            // goes unused.
            int i = bundle.getInt("sj");
            switch(msg.what)
            {
            default:
                break;

            case 1:
            {
                TableRow row = new TableRow(CxtbActivity.this);
                row.setBackgroundColor(Color.rgb(222, 220, 210));
                Kxtb kxtb = (Kxtb)bundle.getSerializable("kxtb");
                row.addView(col(String.valueOf(item)));
                item++;
                row.addView(col((new StringBuilder()).append(kxtb.getPmms()).append("  ").append(kxtb.getBzgg()).toString()));
                row.addView(col((new StringBuilder()).append(kxtb.getPh()).append(kxtb.getYs()).toString()));
                // A record with an empty ph shows zmkc, and one with a ph value shows pzmkc. dw2
                // is passed as the whole-unit name, dw as the remainder unit and hsgx as the rate.
                if(kxtb.getPh().equals(""))
                    row.addView(col(getSL(kxtb.getDw2(), kxtb.getDw(), kxtb.getZmkc(), kxtb.getHsgx())));
                else
                    row.addView(col(getSL(kxtb.getDw2(), kxtb.getDw(), kxtb.getPzmkc(), kxtb.getHsgx())));
                // FP width and WC height: the row spans the table and is as tall as its cells.
                tl.addView(row, new android.widget.TableLayout.LayoutParams(FP, WC));
                break;
            } 
            case 0:
                switch(i)
                {
                default:
                    break;

                case SQLEX:
                    Toast.makeText(CxtbActivity.this, "\u4FDD\u5B58\u6570\u636E\u51FA\u73B0\u95EE\u9898,\u8BF7\u4E0E\u4F9B\u5E94\u5546\u8054\u7CFB!", Toast.LENGTH_SHORT).show();
                    break;

                case SUCCESS:
                    Toast.makeText(CxtbActivity.this, "\u5DF2\u6210\u529F\u5C06\u8F66\u9500\u5E93\u4F4D\u540C\u6B65,\u8BF7\u6838\u5BF9\u51C6\u786E", Toast.LENGTH_SHORT).show();
                    break;

                case NODATA:
                    Toast.makeText(CxtbActivity.this, "\u672A\u627E\u5230\u8F66\u9500\u5E93\u4F4D\u7684\u4EA7\u54C1,\u8BF7\u5728\u798F\u79D1\u4E2D\u67E5\u8BE2!", Toast.LENGTH_SHORT).show();
                    break;

                case NOSOCKET:
                    Toast.makeText(CxtbActivity.this, "\u901A\u8BAF\u5931\u8D25!\u8BF7\u7A0D\u540E\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
                    break;
                } 
                // Runs after the inner switch for every status value, including ones outside the
                // four codes.
                log.dismiss();
                break;
            } 
        } 
    } 


}
