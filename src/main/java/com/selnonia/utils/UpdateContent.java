/*
 * Starts a product-data download from the data server. `updateCpzl` locks the status field and
 * asks `WIFIOrGPRS` for the download server address. It collects the login's database id,
 * last-update time, account name and file key into single-entry lists. It then passes them with
 * the device number to a `GetDownAsyncTask`, which runs in the background.
 */
package com.selnonia.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;

import com.selnonia.Application.MyApplication;
import com.selnonia.AsyncTask.GetDownAsyncTask;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.IPPost;
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.SocketCon;
import com.selnonia.service.SyssetService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpdateContent implements Variables {
    private EditText edittext;
    private Context context;
    private FoxkingsetUserpass userpass;
    private NotificationManager nm;
    private MyApplication myApplication;

    /**
     * @param edittext:文本显示
     * @param context
     * @param userpass :登入信息
     * @param nm
     * @param myApplication
     */
    public UpdateContent(EditText edittext, Context context, FoxkingsetUserpass userpass, NotificationManager nm,
            MyApplication myApplication) {
        this.edittext = edittext;
        this.context = context;
        this.userpass = userpass;
        this.nm = nm;
        this.myApplication = myApplication;
    }

    public void updateCpzl() {
        // Locks the field while the request is being set up; this method re-enables it only when
        // no server address is found.
        edittext.setEnabled(false);
        edittext.setText("正在更新数据");
        IPPost port = WIFIOrGPRS.getNameOrPort(context, true, 2);// 获取数据下载服务器地址
        // Without a server address nothing is sent and the field is unlocked right away.
        if (port != null) {
            List<String> userdb = new ArrayList<String>();
            List<String> userdbname = new ArrayList<String>();
            List<String> userdbtime = new ArrayList<String>();
            List<File> userfilename = new ArrayList<File>();
            // The four lists run in parallel, one entry each, all keyed to the current login.
            userdb.add(userpass.getUni());
            // The stored value for this login's id is sent as the last-update time, so the server
            // can tell what is newer.
            userdbtime.add(SyssetService.find(userpass.getUni(), LSXSD.F).getcValue());
            userdbname.add(MyApplication.getZt());
            userfilename.add(LSXSD.F);
            KHzlAsyncTaskModel model = new KHzlAsyncTaskModel(port.getIp(), port.getPort(), 4, 0, userdbtime, 0,
                    false, userdb, userdbname, userfilename, SyssetService.find("JQH", 0L, "", XT).getcValue(), null);
            // 向数据服务器请求数据
            SocketCon con = new SocketCon();
            con.setIppost(port);
            // The part code is passed as text.
            con.setPartcode(LSXSD.XZPARTCODE + "");
            GetDownAsyncTask down = new GetDownAsyncTask(context, nm, edittext, con, myApplication);
            // Returns at once; the download and any later status changes happen in the task.
            down.execute(model);
        } else {
            edittext.setEnabled(true);
        }
    }
}
