/*
 * Uploads a batch of JSON strings, and optionally a list of binary chunks, over the shared
 * DatagramSocket, then returns the first reply string. The method is synchronized on the instance,
 * and the upload and receive also hold LSXSD.sz. Each string goes out as {"j":...,"d":"s"}. The
 * last packet of the transfer is flagged differently from the earlier ones: jym for a final string
 * with no chunks after it, imageEnd for the last chunk, and zd or imageInterrupt for the rest. A
 * 300-second receive timeout applies during the exchange and is reset to 0 afterwards. It returns
 * "失败" on a missing socket, a timeout error, repeated send failures or a receive error, and "" on
 * a chunk send error or an empty or "失败" reply.
 */
package com.selnonia.socket;

import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.SocketUpdate;
import com.selnonia.utils.FileUtils;
import com.selnonia.utils.GetTime;
import com.selnonia.utils.MyProtocol;
import com.selnonia.utils.StreamTool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.List;

public class NatSCSJSocket implements SocketUpdate {
    @Override
    public synchronized String getSocket(String ipaddress, long socketPort, String encoding, List<String> listString, List<byte[]> bytess, byte[] sn) {
        String strin = "";
        FileUtils.storages("等候开始上传数据" + GetTime.getDate(2), "UDP流程.txt", true);
        DatagramSocket ds = MyApplication.getDs();
        if (ds == null) {
            strin = "失败";
        } else {
            try {
                // 300000 ms is five minutes; the timeout is set on the socket other classes share,
                // so the finally block resets it.
                ds.setSoTimeout(300000);
                synchronized (LSXSD.sz) {
                    FileUtils.storages("开始上传数据" + GetTime.getDate(2), "UDP流程.txt", true);
                    //验证码
                    byte[] b = null;
                    // One code is used for every packet and for the receive.
                    String vc = StreamTool.MakeValidateCodeT(3);
                    try {
                        // If GBK is unsupported, b stays null and is passed on as it is.
                        b = vc.getBytes("GBK");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    // With an empty listString nothing is sent, not even the chunks, and the
                    // method goes straight to receiving with a count of 0.
                    if (listString.size() > 0) {
                        int cs = 0;
                        for (int i = 0; i < listString.size(); i++) {
                            try {
                                StringBuilder jsp = new StringBuilder();
                                // A string gets the final flag only if it is the last one and no
                                // chunks follow.
                                if (i == listString.size() - 1 && (bytess == null || bytess.size() == 0)) {
                                    jsp.append("{\"j\":" + listString.get(i) + ",\"d\":\"s\"}");
                                    MyProtocol.send(ds, jsp.toString(), sn, MyProtocol.jym, b);
                                } else {
                                    jsp.append("{\"j\":" + listString.get(i) + ",\"d\":\"s\"}");
                                    MyProtocol.send(ds, jsp.toString(), sn, MyProtocol.zd, b);
                                }
                            } catch (IOException e) {
                                //发送失败则重发这一段，失败5次则结束上传
                                if (++cs < 5) {
                                    // The i++ of the loop cancels this, so the same segment is
                                    // sent again; cs is never reset, so it counts failures over
                                    // the whole batch, and one failure on segment 2 plus four on
                                    // segment 7 end the upload.
                                    i--;
                                } else {
                                    // Returning here still runs the outer finally, so the timeout
                                    // is reset to 0.
                                    return "失败";
                                }
                            }

                        }
                        try {
                            if (bytess != null && bytess.size() > 0) {
                                for (int i = 0; i < bytess.size(); i++) {
                                    // Only the last chunk carries imageEnd; the chunks before it
                                    // carry imageInterrupt.
                                    if (i == bytess.size() - 1) {
                                        MyProtocol.send(ds, sn, bytess.get(i), MyProtocol.imageEnd, b);
                                    } else {
                                        MyProtocol.send(ds, sn, bytess.get(i), MyProtocol.imageInterrupt, b);
                                    }
                                }
                            }
                        } catch (IOException e) {
                            // A chunk send failure is not retried and returns strin, which is
                            // still "" at this point.
                            return strin;
                        }
                    }
                    List<String> strings = null;
                    try {
                        // The number of strings sent is passed as the receive argument.
                        strings = MyProtocol.receiveString(ds, listString.size(), b, sn);
                        if (strings != null && strings.size() > 0) {
                            // A "失败" or empty reply leaves strin as "".
                            if (!strings.get(0).equals("失败")) {
                                strin = strings.get(0);
                            }
                        }
                    } catch (IOException e) {
                        strin = "失败";
                        e.printStackTrace();
                    }
                    FileUtils.storages("完成上传数据" + GetTime.getDate(2), "UDP流程.txt", true);
                }
            } catch (SocketException e1) {
                // Only setSoTimeout throws SocketException here, so a failure to set the timeout
                // means nothing was sent.
                strin = "失败";
            } finally {
                try {
                    // A timeout of 0 means later receives on the shared socket block with no
                    // limit.
                    ds.setSoTimeout(0);
                } catch (SocketException e1) {
                    e1.printStackTrace();
                }
            }
            FileUtils.storages("释放同步锁--上传数据" + GetTime.getDate(2), "UDP流程.txt", true);
        }
        return strin;
    }

    /**
     * Passing null chunks means the last string is sent with jym.
     */
    public String getSocket(String ipaddress, long socketPort, String encoding, List<String> listString, byte[] sn) throws IOException {
        return getSocket(ipaddress, socketPort, encoding, listString, null, sn);
    }
}
