/*
 * Downloads binary data over the shared DatagramSocket and writes it to a file. It sends a JSON
 * request wrapped as {"j":...,"d":"x"} with a 3-character GBK validate code. It then receives the
 * byte chunks through MyProtocol.receiveByte and writes them in order. The file depends on the
 * option: a user-named .txt for "bluetooth", a fixed .apk for "upload", and otherwise a file under
 * IMAGE named cpbh followed by lower-cased khbh. The send, receive and write all run under
 * LSXSD.sz. The method returns "0", or "失败" if there is no socket or an IOException escapes; in
 * the latter case a record is also saved through SyssetConn.
 */
package com.selnonia.socket;

import android.content.Context;

import com.selnonia.Application.MyApplication;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.SocketImageCon;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.SocketCon;
import com.selnonia.utils.MyProtocol;
import com.selnonia.utils.StreamTool;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramSocket;
import java.util.List;
import java.util.Locale;

public class NatImageSocket implements Variables, SocketImageCon {
    /**
     * null and the text "null" both map to "".
     */
    private String findSC(String s) {
        return s == null ? "" : (s.equals("null") ? "" : s);
    }

    @Override
    public String getSocket(SocketCon socketCon, Context context, byte[] sn) {
        String statu = "0";
        // The directory is created before the socket check so the default branch can open a file
        // under IMAGE.
        if (!IMAGE.exists()) {
            IMAGE.mkdirs();
        }
        DatagramSocket ds = MyApplication.getDs();
        if (ds == null) {
            statu = "失败";
        } else {
            synchronized (LSXSD.sz) {
                try {
                    // khbh is inserted without findSC, so null shows as the text null here; the
                    // default file name below calls toLowerCase on it and so needs it non-null.
                    String ja = "{\"mac\":\"" + StreamTool.getLocalMacAddress(context) + "\",\"datetime\":\""
                            + findSC(socketCon.getDatetime()) + "\",\"username\":\"" + findSC(socketCon.getUsername())
                            + "\",\"option\":\"" + findSC(socketCon.getOption()) + "\",\"page\":\""
                            + findSC(socketCon.getPage()) + "\",\"item\":\"" + socketCon.getItem() + "\",\"cpbh\":\""
                            + findSC(socketCon.getCpbh()) + "\",\"khbh\":\"" + socketCon.getKhbh() + "\",\"syssetccrq\":\""
                            + findSC(socketCon.getSyssetccrq()) + "\",\"iphone\":\"" + findSC(socketCon.getIphone()) + "\",\"zt\":\""
                            + findSC(socketCon.getZt()) + "\",status:0}";
                    StringBuilder jsp = new StringBuilder();
                    jsp.append("{\"j\":" + ja + ",\"d\":\"" + "x" + "\"}");
                    byte[] b = StreamTool.MakeValidateCodeT(3).getBytes("GBK");
                    MyProtocol.send(ds, jsp.toString(), sn, MyProtocol.jym, b);
                    FileOutputStream fos = null;
                    // The receive argument is getItem() plus 20; item 5 gives 25.
                    List<byte[]> byteList = MyProtocol.receiveByte(ds, socketCon.getItem() + 20, b, sn);
                    // The file is opened only after receiveByte returns, so a receive that throws
                    // leaves no new or truncated file.
                    if (socketCon.getOption().equals("bluetooth")) {
                        fos = new FileOutputStream(PATH + "//" + socketCon.getUsername() + ".txt");
                    } else if (socketCon.getOption().equals("upload")) {
                        fos = new FileOutputStream(PATH + "//Fockgod_goin.apk");
                    } else {
                        // With cpbh "A01" and khbh "KH9" the data goes to IMAGE//A01kh9.
                        fos = new FileOutputStream(IMAGE + "//" + socketCon.getCpbh() + socketCon.getKhbh().toLowerCase(Locale.CHINA));
                    }
                    try {
                        // Write errors are only printed and the file is still closed, so the
                        // status stays "0" even if a chunk was not written.
                        for (int i = 0; i < byteList.size(); i++) {
                            fos.write(byteList.get(i));
                            fos.flush();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null)
                            fos.close();
                    }
                } catch (IOException e) {
                    statu = "失败";
                    SyssetConn.syssetSave(socketCon.getUsername() + "DD", socketCon.getItem(), (socketCon.getDatetime() == null ? "" : socketCon.getDatetime()) + ";" + socketCon.getOption(), context, LSXSD.F);
                }
            }
        }
        return statu;
    }
}
