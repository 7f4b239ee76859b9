/*
 * Fetches a list of reply strings over the application's shared DatagramSocket through MyProtocol.
 * For option "scsj" the username field is used as the raw request body, and the username is then
 * replaced with "zhuobiao". For any other option, a JSON request is built from the SocketCon
 * fields. The request is wrapped as {"j":...,"d":"x"} and sent with a fresh GBK-encoded validate
 * code. The reply is received under the LSXSD.sz lock. On success and on IOException alike it
 * saves a record through SyssetConn.syssetSave and logs each returned string to a file. The list
 * ends with "失败" when there is no socket or an IOException occurs.
 */
package com.selnonia.socket;

import android.content.Context;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.SocketIntentCon;
import com.selnonia.model.SocketCon;
import com.selnonia.utils.FileUtils;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.MyProtocol;
import com.selnonia.utils.StreamTool;

import java.io.IOException;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;

public class NatCXXGSocket implements SocketIntentCon {

    /**
     * Both null and the literal text "null" become "", so neither appears in the JSON; a null page
     * gives "page":"".
     */
    private String findSC(String s) {
        return s == null ? "" : (s.equals("null") ? "" : s);
    }

    @Override
    public List<String> getSocket(SocketCon socketCon, String partcode, Context context, byte[] sn) {
        //用来存放接受的返回数据
        List<String> strings = new ArrayList<String>();
        DatagramSocket ds = MyApplication.getDs();
        if (ds != null) {
            FileUtils.storages("开始获取数据" + GetTime.getDate(2), "UDP流程.txt", true);
            try {
                String ja;
                /*
                * 各条件为空则设为""
                * */
                if (socketCon.getOption().equals("scsj")) {
                    ja = socketCon.getUsername();
                    // The swap happens after the body is taken, so the syssetSave calls below key
                    // this request as "zhuobiaoDD", not as the original username plus "DD".
                    socketCon.setUsername("zhuobiao");
                } else {
                    ja = "{\"mac\":\"" + StreamTool.getLocalMacAddress(context) + "\",\"datetime\":\""
                            + findSC(socketCon.getDatetime()) + "\",\"username\":\""
                            + findSC(socketCon.getUsername()) + "\",\"option\":\"" + findSC(socketCon.getOption())
                            + "\",\"page\":\"" + findSC(socketCon.getPage()) + "\",\"item\":\"" + socketCon.getItem()
                            + "\",\"cpbh\":\"" + findSC(socketCon.getCpbh()) + "\",\"khbh\":\""
                            + findSC(socketCon.getKhbh()) + "\",\"syssetccrq\":\"" + findSC(socketCon.getSyssetccrq())
                            + "\",\"iphone\":\"" + findSC(socketCon.getIphone()) + "\",\"zt\":\"" + findSC(socketCon.getZt())
                            + "\",\"uni\":\"" + findSC(socketCon.getUni()) + "\",\"partcode\":\"" + findSC(partcode)
                            + "\",\"version\":\"" + MyApplication.versionName + "\",status:0}";
                }
                StringBuilder jsp = new StringBuilder();
                //传入到数据到服务器
                jsp.append("{\"j\":" + ja + ",\"d\":\"" + "x" + "\"}");
                //验证码
                byte[] b = StreamTool.MakeValidateCodeT(3).getBytes("GBK");
                System.out.println("进入了通讯方法");
                // The send and the receive happen together under LSXSD.sz, the same lock
                // NatImageSocket and NatSCSJSocket hold around this socket, so another request
                // cannot run between them and take this reply.
                synchronized (LSXSD.sz) {
                    MyProtocol.send(ds, jsp.toString(), sn, MyProtocol.jym, b);
                    strings = MyProtocol.receiveString(ds, socketCon.getItem(), b, sn);
                    System.out.println("释放了通讯方法");
                }
                FileUtils.storages("获取数据成功" + GetTime.getDate(2), "UDP流程.txt", true);
                // A lone "{}" reply becomes a single "" entry, so callers get one empty string
                // instead of an empty object.
                if (strings.size() == 1 && strings.get(0).equals("{}")) {
                    strings.clear();
                    strings.add("");
                }
                SyssetConn.syssetSave(socketCon.getUsername() + "DD", socketCon.getItem(), (socketCon.getDatetime() == null ? "" : socketCon.getDatetime()) + ";"
                        + socketCon.getOption(), context, LSXSD.F);

            } catch (IOException e) {
                // strings is assigned only after a successful receive, so an exception in send or
                // receive leaves the initial empty list and the result is ["失败"].
                strings.add("失败");
                SyssetConn.syssetSave(socketCon.getUsername() + "DD", socketCon.getItem(), (socketCon.getDatetime() == null ? "" : socketCon.getDatetime()) + ";"
                        + socketCon.getOption(), context, LSXSD.F);
            }
            // Each entry is appended to the log under the current option, including a "失败" entry.
            for (int i = 0; i < strings.size(); i++) {
                FileUtils.storages("下载对象:" + socketCon.getOption() + "\n\t" + strings.get(i), "下载内容", true);
            }
        } else {
            // Without a shared socket nothing is sent and no record is saved.
            strings.add("失败");
        }
        return strings;
    }
}
