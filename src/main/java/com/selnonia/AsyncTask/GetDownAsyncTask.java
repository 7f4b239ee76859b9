/*
 * Runs one background sync job, chosen by the model's zys code, against the server for each
 * account set listed in the model, then reports the outcome on the UI thread. doInBackground
 * stores the model, raises the static LSXSD.PBHT flag, and dispatches to a download chain, an
 * image download, an upload step or a fixed combination of these. It lowers the flag again and
 * returns 1 or 0. Every step shares the single SocketCon, rewriting its account fields before each
 * downloader is built, and every downloader result passes through getswtich for logging.
 * onPostExecute reads the model and zhs left by the background run to update widgets and local
 * settings.
 */
package com.selnonia.AsyncTask;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.AsyncTaskUI;
import com.selnonia.model.DownResult;
import com.selnonia.model.IPPost;
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.Limitmount;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Txcj;
import com.selnonia.service.LimitService;
import com.selnonia.service.SetCameraService;
import com.selnonia.service.SetKHZLService;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.FileUtils;
import com.selnonia.utils.GetItem;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.SCSJ;
import com.selnonia.utils.WIFIOrGPRS;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Works with three parallel lists in the model, getUserdb, getUserdbname and getUserfilename,
 * always read with the same index n. The last two must therefore be at least as long as getUserdb.
 */
@SuppressLint("NewApi")
public class GetDownAsyncTask extends AsyncTask<KHzlAsyncTaskModel, Integer, Integer> implements ContenItems,Variables {

    /**
     * Set only when doInBackground starts, so onPostExecute and every private step depend on that
     * having happened.
     */
    protected KHzlAsyncTaskModel model;
    protected Context context;
    protected NotificationManager nm;
    protected SocketCon con;
    /**
     * Holds the raw value of the most recent downloader's getDown call, which may be -1, -2 or a
     * count. onPostExecute shows it in the edit hint after a per-account refresh.
     */
    private int zhs = 0;
    protected File f;
    protected MyApplication myapplication;
    /**
     * Set only by the first constructor, and the zys 4 to 6 branches of onPostExecute write to it.
     */
    private EditText editName;
    protected AsyncTaskUI ui;

    /**
     * Builds a fresh AsyncTaskUI instead of taking one. It is the only constructor that stores the
     * name field, so it suits the per-account refresh jobs whose result goes to that EditText.
     */
    public GetDownAsyncTask(Context context, NotificationManager nm, EditText EditName, SocketCon con,
                            MyApplication myapplication) {
        super();
        this.context = context;
        this.ui = new AsyncTaskUI();
        this.nm = nm;
        this.con = con;
        this.editName = EditName;
        this.myapplication = myapplication;
    }

    /**
     * Takes the caller's UI holder, whose widgets onPostExecute updates in isOne mode. It leaves
     * the name field null.
     */
    public GetDownAsyncTask(AsyncTaskUI ui, NotificationManager nm, Context context, SocketCon con,
                            MyApplication myapplication) {
        this.context = context;
        this.ui = ui;
        this.nm = nm;
        this.con = con;
        this.myapplication = myapplication;
    }

    /**
     * Sets only the file, connection and UI holder, leaving context, nm, myapplication and the
     * name field null.
     */
    public GetDownAsyncTask(File f, SocketCon Con, AsyncTaskUI ui) {
        this.f = f;
        this.con = Con;
        this.ui = ui;
    }

    @Override
    protected Integer doInBackground(KHzlAsyncTaskModel... params) {
        // Only the first model is used, so further arguments are ignored.
        this.model = params[0];
        int i = 0;
        // The flag stays at 1 for the whole dispatch and is reset to 0 just before the result is
        // logged.
        LSXSD.PBHT = 1;
        // Codes: 0 downloads reference data, 1 sales history, 2 images, 4/5/6 refresh products,
        // customers or suppliers for each account, 3 runs the full sync chain, and 7 uploads only.
        // Any other code does nothing and returns 0.
        switch (model.getZys()) {
            case 1:
                i = downXSLS();
                break;
            case 0:
                i = downZL();
                break;
            case 4:
                // Every entry is processed even after a failure, so i reflects only the last
                // account. For example, failure on entry 0 followed by success on entry 1 returns
                // 1.
                for (int n = 0; n < model.getUserdb().size(); n++) {
                    String userdb = model.getUserdb().get(n);
                    String userzt = model.getUserdbname().get(n);
                    File userfile = model.getUserfilename().get(n);
                    con.setUsername(userdb);
                    con.setUseruni(userdb);
                    con.setZt(userzt);
                    // The device number is read from the XT settings store on every iteration and
                    // sent as the connection's iphone value.
                    String jqh = SyssetService.find("JQH", 0L, "", XT).getcValue();
                    con.setIphone(jqh);
                    zhs = new DownCpzl(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
                    // Only -1 from getswtich counts as failure, so a count of 0 still yields i =
                    // 1.
                    if (getswtich(zhs, "即时更新产品资料") == -1) {
                        i = 0;
                    } else {
                        i = 1;
                    }
                }
                break;
            case 5:
                for (int n = 0; n < model.getUserdb().size(); n++) {
                    String userdb = model.getUserdb().get(n);
                    String userzt = model.getUserdbname().get(n);
                    File userfile = model.getUserfilename().get(n);
                    con.setUsername(userdb);
                    con.setUseruni(userdb);
                    con.setZt(userzt);
                    String jqh = SyssetService.find("JQH", 0L, "", XT).getcValue();
                    con.setIphone(jqh);
                    zhs = new DownKhzl(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
                    if (getswtich(zhs, "即时更新客户资料") == -1) {
                        i = 0;
                    } else {
                        i = 1;
                    }
                }
                break;
            case 6:
                for (int n = 0; n < model.getUserdb().size(); n++) {
                    String userdb = model.getUserdb().get(n);
                    String userzt = model.getUserdbname().get(n);
                    File userfile = model.getUserfilename().get(n);
                    con.setUsername(userdb);
                    con.setUseruni(userdb);
                    con.setZt(userzt);
                    String jqh = SyssetService.find("JQH", 0L, "", XT).getcValue();
                    con.setIphone(jqh);
                    zhs = new DownGyszl(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
                    if (getswtich(zhs, "即时更新供应商资料") == -1) {
                        i = 0;
                    } else {
                        i = 1;
                    }
                }
                break;
            case 2:
                i = downImage();
                break;
            case 3:
                // Runs the steps in a fixed order: settings upload, reference data, sales history,
                // images, data upload. The first step that does not return 1 stops the chain and
                // leaves i at 0.
                if (TransimissionZB() == 1) {
                    if (downZL() == 1) {
                        if (downXSLS() == 1) {
                            if (downImage() == 1) {
                                if (Transimission() == 1) {
                                    i = 1;
                                }
                            }
                        }
                    }
                }
                break;
            case 7:
                // The upload result is discarded, so code 7 always returns 0 from doInBackground.
                Transimission();
                break;
            default:
                break;
        }
        LSXSD.PBHT = 0;
        // The result and finish time are appended to the work log before onPostExecute runs.
        FileUtils.storages("RESULT：" + i + " 本次更新结束" + ",时间:" + GetTime.getDate(2), "工作日志", true);
        return i;
    }

    /**
     * 下载图片
     */
    private int downImage() {
        // Holds the account names already handled, joined together. Any name found by indexOf
        // inside that string is skipped; for example, after "AB" is handled, a later "A" is
        // skipped.
        String zts = "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        for (int n = 0; n < model.getUserdb().size(); n++) {
            String userzt = model.getUserdbname().get(n);
            File userfile = model.getUserfilename().get(n);
            con.setZt(userzt);
            // Entries are handled only while Wi-Fi is enabled. Otherwise they are passed over
            // without failing, so the method still returns 1.
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                List<Txcj> txcjs = SetCameraService.find(userfile, "2");
                List<byte[]> bytetype = SetCameraService.findTyep(userfile, "2");
                // Pending camera records of type "2" are uploaded first, and only when both the
                // record list and the byte list are non-empty.
                if (txcjs.size() > 0 && bytetype.size() > 0) {
                    SCSJ.SC(txcjs, bytetype, context, userzt);
                }
                // Images are fetched only for account files whose IMAGEONE setting is 1. The first
                // failed download ends the method with 0.
                if (SyssetService.find("IMAGEONE", 0L, "", userfile).getnValue() == 1) {
                    if ((zts.indexOf(con.getZt())) < 0) {
                        zts += con.getZt();
                        zhs = new DownImage(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
                        if (getswtich(zhs, "图片资料下载") == -1) {
                            return 0;
                        }
                    }
                }
            }
        }
        return 1;
    }

    /**
     * 上传设置，成功后删除本地zhuobiao记录
     */
    private int TransimissionZB() {
        int i = 0;
        // In isOne mode nothing is uploaded and the step reports success. Otherwise a missing
        // server address from WIFIOrGPRS returns 0.
        if (!model.isOne()) {
            IPPost post = WIFIOrGPRS.getNameOrPort(context, false, 0);
            String bzzt = "";
            if (post != null) {

                for (int n = 0; n < model.getUserdb().size(); n++) {
                    String userzt = model.getUserdbname().get(n);
                    File userfile = model.getUserfilename().get(n);
                    // Each distinct account name is sent once, using the same substring test as
                    // the download loops.
                    if ((bzzt.indexOf(userzt)) < 0) {
                        int yanzheng = SCSJ.getXYSET(post, SyssetService.find("MAC", 0L, "-1", XT)
                                .getcValue(), model.getUserdbname().get(n), context);
                        // The local zhuobiao setting is removed only when getXYSET returns 1. Any
                        // other reply still lets the method return 1.
                        if (yanzheng == 1) {
                            SyssetService.delete("zhuobiao", userfile);
                        }
                        bzzt += model.getUserdbname().get(n);
                    }
                }
                return 1;
            }
        } else {
            i = 1;
        }
        return i;
    }

    /**
     * 上传数据
     */
    private int Transimission() {
        int i = 0;
        if (!model.isOne()) {
            IPPost post = WIFIOrGPRS.getNameOrPort(context, false, 0);
            if (post != null) {
                String bzzt = "";
                for (int n = 0; n < model.getUserdb().size(); n++) {
                    String userdb = model.getUserdb().get(n);
                    String userzt = model.getUserdbname().get(n);
                    File userfile = model.getUserfilename().get(n);
                    // The new-product upload runs for every entry, including repeated account
                    // names, because it comes before the duplicate check.
                    String cpzl = SCSJ.getScNewProduct(post, userdb, context, userzt);
                    if ((bzzt.indexOf(userzt)) < 0) {
                        String SCNewClint = SCSJ.getScNewClient(post, context, model.getUserdbname().get(n),
                                null, userfile);
                        // Data is uploaded only when both the new-client and new-product replies
                        // are neither "-1" nor the failure text "失败".
                        if (!SCNewClint.equals("-1") && SCNewClint.equals("失败") == false) {
                            if (!cpzl.equals("-1") && cpzl.equals("失败") == false) {
                                // A variables value of -1 means a full upload: getScsj is called
                                // for each type code in this fixed order. Then the packet data is
                                // sent, and packetbt follows only if packet did not return "-1" or
                                // the failure text. Last, pending type "1" camera records are
                                // uploaded.
                                if (model.getVariables() == -1) {
                                    SCSJ.getScsj(post, userzt, null, context, nm, 0, null, userfile);
                                    SCSJ.getScsj(post, userzt, null, context, nm, 2, null, userfile);
                                    SCSJ.getScsj(post, userzt, null, context, nm, 4, null, userfile);
                                    SCSJ.getScsj(post, userzt, null, context, nm, 5, null, userfile);
                                    SCSJ.getScsj(post, userzt, null, context, nm, 6, null, userfile);
                                    SCSJ.getScsj(post, userzt, null, context, nm, 3, null, userfile);
                                    SCSJ.getScsj(post, userzt, null, context, nm, 25, null, userfile);
                                    SCSJ.getScsj(post, userzt, null, context, nm, 1, null, userfile);
                                    SCSJ.getScsj(post, userzt, null, context, nm, 22, null, userfile);
                                    SCSJ.getScsj(post, userzt, null, context, nm, 23, null, userfile);
                                    String packet = SCSJ.getScPacket(post, "packet", null, context, MyApplication
                                            .getZt(), false);
                                    if (!packet.equals("-1") && packet.equals("失败") == false) {
                                        SCSJ.getScPacket(post, "packetbt", null, context,
                                                MyApplication.getZt(), false);
                                    }
                                    List<Txcj> txcjs = SetCameraService.find(userfile, "1");
                                    List<byte[]> bytetype = SetCameraService.findTyep(userfile, "1");
                                    if (txcjs.size() > 0 && bytetype.size() > 0) {
                                        SCSJ.SC(txcjs, bytetype, context, userzt);
                                    }
                                } else {
                                    // Any other variables value uploads just that one type,
                                    // passing the model's document number and user password.
                                    SCSJ.getScsj(post, userzt, model.getDh(), context, nm, model
                                            .getVariables(), model.getUserpass(), userfile);
                                }
                            }
                        }
                        // This settings check runs for every distinct account whether or not the
                        // uploads above succeeded. Like the settings step, the method returns 1
                        // once a server address was found.
                        int yanzheng = SCSJ.getXYSET(post, SyssetService.find("MAC", 0L, "-1", XT)
                                .getcValue(), model.getUserdbname().get(n), context);
                        if (yanzheng == 1) {
                            SyssetService.delete("zhuobiao", userfile);
                        }
                        bzzt += model.getUserdbname().get(n);
                    }
                }
                return 1;
            }
        } else {
            i = 1;
        }
        return i;
    }

    /**
     * 下载业务资料，不包括员工资料
     */
    private int downXSLS() {
        String zts = "";
        for (int n = 0; n < model.getUserdb().size(); n++) {
            String userzt = model.getUserdbname().get(n);
            File userfile = model.getUserfilename().get(n);
            con.setZt(userzt);
            // When a UI holder is present, the DOWNXSLS setting is not consulted. onPostExecute
            // writes that setting as 1 after a successful isOne sales-history download.
            if ((SyssetService.find("DOWNXSLS", 0L, "", userfile).getnValue() == 1 || ui != null)) {
                if ((zts.indexOf(con.getZt())) < 0) {
                    zts += con.getZt();
                    zhs = new DownXsls(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
                    if (getswtich(zhs, "销售历史资料") == -1) {
                        return 0;
                    }

                    // Industry and contract data are fetched only when MyApplication.getBbsb() is
                    // not 1. Any single failure aborts the whole method with 0.
                    if (MyApplication.getBbsb() != 1) {
                        zhs = new DownHYXX(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
                        if (getswtich(zhs, "行业信息资料") == -1) {
                            return 0;
                        }
                        zhs = new DownXSHT(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
                        if (getswtich(zhs, "合同信息资料") == -1) {
                            return 0;
                        }
                    }

                }
            }
        }
        return 1;
    }

    /**
     * 下载各项资料，包括员工
     */
    private int downZL() {
        String zts = "";
        String ztss = "";
        // Server time comes first, with no account file. If it fails, no other downloads in this
        // method are attempted.
        zhs = new DownTime(ui, nm, context, con, myapplication).getDown(ui, model, null);
        if (getswtich(zhs, "获取当前服务器时间") == -1) {
            return 0;
        }
        {
            // SJSJKZ holds a time window split on "-". Only a value with more than two parts is
            // acted on, and times[0] and times[1] are read as "HH:mm". For example,
            // "08:30-17:45-1" gives 08:30:00 and 17:45:00 on the reference date, while
            // "08:30-17:45" has two parts and does nothing.
            Limitmount l = LimitService.find("SJSJKZ");
            if (l != null) {
                String time = l.getCvalue();
                String[] times = time.split("-");
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date start = null;
                Date end = null;
                String datetime = "";
                // The reference date-time is the model's new date-time when present, otherwise the
                // current time from GetTime.getDate(2). Both are parsed as "yyyy-MM-dd HH:mm:ss".
                if (model.getNewdatetime() == null) {
                    datetime = GetTime.getDate(2);
                    try {
                        start = df.parse(datetime);
                        end = df.parse(datetime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        datetime = model.getNewdatetime();
                        start = df.parse(model.getNewdatetime());
                        end = df.parse(model.getNewdatetime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // If parsing failed above, start is still null, so the calls below throw. That
                // exception is caught here and neither the service start nor the broadcast
                // happens.
                try {
                    if (times.length > 2) {

                        String[] starts = times[0].split(":");
                        String[] ends = times[1].split(":");
                        start.setHours(Integer.parseInt(starts[0]));
                        start.setMinutes(Integer.parseInt(starts[1]));
                        start.setSeconds(0);
                        end.setHours(Integer.parseInt(ends[0]));
                        end.setMinutes(Integer.parseInt(ends[1]));
                        end.setSeconds(0);
                        // Inside the window, the GpsService in the com.selnonia.dispatch package is
                        // started. Outside it, a SIGNAL_ACTION broadcast with signal 0 is sent
                        // instead.
                        if (GetTime.getTime(start, datetime) && !GetTime.getTime(end, datetime)) {
                            ComponentName componentName = new ComponentName("com.selnonia.dispatch",
                                    "com.selnonia.obGPS.service.GpsService");
                            Intent intent = new Intent();
                            intent.setComponent(componentName);
                            intent.setAction("com.android.obGPS.GpsService");
                            context.startService(intent);

                        } else {
                            Intent upipReceiver = new Intent();
                            upipReceiver.setAction("android.intent.action.SIGNAL_ACTION");
                            upipReceiver.putExtra("signal", 0);
                            context.sendBroadcast(upipReceiver);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ComponentName componentName = new ComponentName("com.selnonia.dispatch",
                        "com.selnonia.obGPS.service.GpsService");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.setAction("com.android.obGPS.GpsService");
                context.startService(intent);
            }
        }
        // Deletion lists are fetched per entry, without the duplicate check, and only outside
        // isOne mode.
        if (!model.isOne()) {
            for (int n = 0; n < model.getUserdb().size(); n++) {
                String userdb = model.getUserdb().get(n);
                String userzt = model.getUserdbname().get(n);
                File userfile = model.getUserfilename().get(n);
                con.setUseruni(userdb);
                con.setZt(userzt);
                zhs = new DownDelete(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
                if (getswtich(zhs, "获取删除信息") == -1) {
                    return 0;
                }
            }
        }
        for (int n = 0; n < model.getUserdb().size(); n++) {
            String userzt = model.getUserdbname().get(n);
            File userfile = model.getUserfilename().get(n);
            con.setZt(userzt);
            // Shared data is fetched once per distinct account name, with an empty useruni.
            con.setUseruni("");
            if ((zts.indexOf(con.getZt())) < 0) {
                zts += con.getZt();
                zhs = new DownBm(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
                if (getswtich(zhs, "全部部门资料") == -1) {
                    return 0;
                }
                zhs = new DownDh(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
                if (getswtich(zhs, "单据设置资料") == -1) {
                    return 0;
                }
                zhs = new DownXsfy(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
                if (getswtich(zhs, "费用资料") == -1) {
                    return 0;
                }
                zhs = new DownKhlb(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
                if (getswtich(zhs, "客户类别") == -1) {
                    return 0;
                }
                zhs = new DownCplb(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
                if (getswtich(zhs, "产品类别") == -1) {
                    return 0;
                }
                zhs = new DownGyslb(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
                if (getswtich(zhs, "供应商类别") == -1) {
                    return 0;
                }
                zhs = new DownYfmb(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
                if (getswtich(zhs, "运费模板") == -1) {
                    return 0;
                }
                zhs = new DownZzmb(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
                if (getswtich(zhs, "组装模板") == -1) {
                    return 0;
                }
                zhs = new DownCX(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
                if (getswtich(zhs, "促销资料") == -1) {
                    return 0;
                }
                zhs = new DownKw(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
                if (getswtich(zhs, "全部库位资料") == -1) {
                    return 0;
                }
                zhs = new DownLimit(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
                if (getswtich(zhs, "控制权限资料") == -1) {
                    return 0;
                }
                zhs = new DownSkfs(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
                if (getswtich(zhs, "收款方式资料") == -1) {
                    return 0;
                }
                zhs = new DownZyks(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
                if (getswtich(zhs, "备注信息资料") == -1) {
                    return 0;
                }
            }
        }
        // Private data is fetched for every entry, with username and useruni set to that entry's
        // userdb. Departments and storage locations are fetched here a second time in this private
        // scope.
        for (int n = 0; n < model.getUserdb().size(); n++) {
            String userdb = model.getUserdb().get(n);
            String userzt = model.getUserdbname().get(n);
            File userfile = model.getUserfilename().get(n);
            con.setUsername(userdb);
            con.setUseruni(userdb);
            con.setZt(userzt);
            zhs = new DownKhzl(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
            if (getswtich(zhs, "客户资料") == -1) {
                return 0;
            }
            zhs = new DownCpzl(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
            if (getswtich(zhs, "产品资料") == -1) {
                return 0;
            }
            zhs = new DownGyszl(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
            if (getswtich(zhs, "供应商资料") == -1) {
                return 0;
            }
            zhs = new DownBm(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
            if (getswtich(zhs, "私有部门资料") == -1) {
                return 0;
            }
            zhs = new DownJgfsxh(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
            if (getswtich(zhs, "私有价格方案资料") == -1) {
                return 0;
            }
            zhs = new DownKw(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
            if (getswtich(zhs, "私有库位资料") == -1) {
                return 0;
            }
            zhs = new DownUsermenu(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
            if (getswtich(zhs, "用户权限资料") == -1) {
                return 0;
            }
            zhs = new DownYgzl(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
            if (getswtich(zhs, "员工资料") == -1) {
                return 0;
            }
        }
        // The last pass uses its own list of handled names, so it is not affected by the
        // shared-data pass above.
        if (MyApplication.getBbsb() != 1) {
            for (int n = 0; n < model.getUserdb().size(); n++) {
                String userzt = model.getUserdbname().get(n);
                File userfile = model.getUserfilename().get(n);
                con.setZt(userzt);
                con.setUseruni("");
                if ((ztss.indexOf(con.getZt())) < 0) {
                    ztss += con.getZt();
                    zhs = new DownJXPH(ui, nm, context, con, myapplication).getDown(ui, model, userfile);
                    if (getswtich(zhs, "备注信息资料") == -1) {
                        return 0;
                    }
                }
            }
        }
        return 1;
    }

    /**
     * 拆分操作
     *
     * @param item
     * @return
     */
    protected DownResult getItem(String item) {
        // Parses a "count;datetime" reply. The part after ";" becomes the datetime, and a
        // non-empty first part becomes the item count, which must be an integer or parseInt
        // throws.
        DownResult result = new DownResult();
        String[] khzlitems = item.split(";");
        if (khzlitems.length > 1) {
            result.setDatetime(khzlitems[1]);
        }
        if (!khzlitems[0].equals("")) {
            result.setItem(Integer.parseInt(khzlitems[0]));
        }
        // Counts under 1000 become page = count with hh = 1; for example, "350" gives page 350 and
        // hh 1. Larger counts are split by GetItem.items with 1000, taking hh from index 0 and
        // page from index 1. A count of "0" or an empty first part sets neither value.
        if (!khzlitems[0].equals("0") && !khzlitems[0].equals("")) {
            int[] items;
            if (Integer.parseInt(khzlitems[0]) < 1000) {
                items = new int[]{1, result.getItem()};
            } else {
                items = GetItem.items(result.getItem(), 1000);
            }
            result.setPage(items[1]);
            result.setHh(items[0]);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {

        FileUtils.storages("RESULT：" + result + " 本次更新结束PostExecute" + ",时间:" + GetTime.getDate(2), "工作日志", true);
        // In isOne mode the ui holder must be non-null, because its start button text and state
        // are set for results 1 and 0.
        if (model.isOne()) {
            switch (result) {
                case 1:
                    ui.getQd().setText("下载完成");
                    ui.getQd().setEnabled(true);
                    // DOWNSTART is set to 1 on success and -1 on failure, marking how the last
                    // isOne download ended.
                    myapplication.setDOWNSTART(1);
                    switch (model.getZys()) {
                        case 0:
                            // After reference data succeeds, each account's system time and unique
                            // data are saved with the model's new date-time. Then its userdb +
                            // "DD" setting is removed.
                            SetKHZLService khzlservice = new SetKHZLService(context, con.getUseruni());
                            for (int n = 0; n < model.getUserdb().size(); n++) {
                                String userdb = model.getUserdb().get(n);
                                File userfile = model.getUserfilename().get(n);
                                khzlservice.UpdateSystem(userdb, model.getNewdatetime(), userfile);
                                khzlservice.SaveUni(userdb, model.getNewdatetime(), userfile);
                                SyssetService.delete(userdb + "DD", userfile);
                            }
                            break;
                        case 2:
                            ui.getXsls().setText("产品图片下载完成");
                            ui.getHydj().setVisibility(View.GONE);
                            for (int n = 0; n < model.getUserdb().size(); n++) {
                                File userfile = model.getUserfilename().get(n);
                                SyssetService.delete("imageDD", userfile);
                            }
                            break;
                        case 1:
                            for (int n = 0; n < model.getUserdb().size(); n++) {
                                File userfile = model.getUserfilename().get(n);
                                // Clears the DD setting and saves DOWNXSLS = 1 for each account
                                // file, which lets later sales-history runs proceed without a UI
                                // holder.
                                SyssetService.delete("DD", userfile);
                                SyssetConn.syssetSave("DOWNXSLS", 1L, null, context, userfile);
                            }
                            ui.getXsls().setText("销售历史下载完成");
                            ui.getXsht().setText("合同信息下载完成");
                            ui.getHydj().setText("行业信息下载完成");
                            break;
                        default:
                            break;
                    }
                    break;
                case 0:
                    myapplication.setDOWNSTART(-1);
                    ui.getQd().setText("下载未完成");
                    ui.getQd().setEnabled(true);
                    break;
                default:
                    break;
            }
        } else {
            switch (result) {
                case 0:
                    switch (model.getZys()) {
                        case 4:
                        case 5:
                        case 6:
                            // A failed refresh re-enables the input box, clears it and puts the
                            // failure message in its hint.
                            editName.setEnabled(true);
                            editName.setText("");
                            editName.setHint("此次更新失败,请重试");
                            break;
                        default:
                            break;
                    }
                    break;
                case 1:
                    switch (model.getZys()) {
                        case 3:
                            SetKHZLService khzlservice = new SetKHZLService(context, con.getUseruni());
                            for (int n = 0; n < model.getUserdb().size(); n++) {
                                String userdb = model.getUserdb().get(n);
                                File userfile = model.getUserfilename().get(n);
                                // The pending deletions in MyApplication.deletezl are applied
                                // once, to the first account file only, because the static field
                                // is cleared right after.
                                if (MyApplication.deletezl != null) {
                                    khzlservice.transactiondelete(MyApplication.deletezl, userfile);
                                    MyApplication.deletezl = null;
                                }
                                khzlservice.UpdateSystem(userdb, model.getNewdatetime(), userfile);
                                khzlservice.SaveUni(userdb, model.getNewdatetime(), userfile);
                                SyssetService.delete(userdb + "DD", userfile);
                            }
                            break;
                        case 4:
                        case 5:
                        case 6:
                            // A successful refresh shows the last downloader's count in the hint.
                            // The missing break only falls through to the default break.
                            editName.setEnabled(true);
                            editName.setText("");
                            editName.setHint("此次更新" + zhs + "条");
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        FileUtils.storages("本次下载数据已经结束" + ",时间:" + GetTime.getDate(2), "工作日志", true);
    }

    protected String getPostExecuteString(int result) {
        return "";
    }

    /**
     * Code -2 is logged as a parse failure and -1 as a communication failure, and both come back
     * as -1. Any other value is logged as success and returned unchanged; for example, 37 returns
     * 37. Callers test only for -1, so 0 counts as success.
     */
    protected int getswtich(int bz, String content) {
        switch (bz) {
            case -2:
                FileUtils.storages("下载" + content + "失败\n" + "\t失败原因：解析失败\n" + "\t失败时间：" + GetTime.getDate(2),
                        "工作日志", true);
                bz = -1;
                break;
            case -1:
                FileUtils.storages("下载" + content + "失败\n" + "\t失败原因：通讯失败\n" + "\t失败时间：" + GetTime.getDate(2),
                        "工作日志", true);
                bz = -1;
                break;
            default:
                FileUtils.storages("下载" + content + "成功\n" + "\t时间：" + GetTime.getDate(2), "工作日志", true);
                break;
        }
        return bz;
    }
}
