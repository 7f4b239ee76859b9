/*
 * Exchanges data with a relay server over UDP, using GBK-encoded frames that carry a caller id, a
 * box address and an end marker. On the send side, `send` encodes a string and splits it into
 * chunks of at most `LSXSD.ECHOMAX` bytes. `Output` then frames each chunk and posts it to
 * `NAT_IP:NAT_PORT`, which is read again on every send. On the receive side, `receiveByte` parses
 * each reply and answers it with an acknowledgement. It joins the payloads into segments until a
 * stop marker arrives, and on timeouts it asks the server to resend.
 */
package com.selnonia.utils;

import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * HDC拓展协议
 */
public class MyProtocol implements Variables {
    public static final int NAT_PORT = 12023;
    public static final String SPLITOR = "|";
    /** 服务端登陆指令 */
    public static final byte[] CLIENTLOGIN = { 0x19, 'E' };// 25 69
    /** 心跳数据指令 */
    public static final byte[] HEART = { 0x19, 'D' };// 25 68
    /** 结束标识符 */
    public static final byte[] jym = { 'h', 'j' };// 68 6a/* （停止符） */
    public static final byte[] zd = { 'h', 'k' };// 68 6b/*(一段结束) */
    public static final byte[] fg = { 'h', 'p' };// 68 70/*(分段结束) */
    public static final byte[] imageEnd = { 'h', 'm' };// 68 6d/*（图像结束标识） */
    /** 图像开始 */
    public static final byte[] image = { 'h', 'l' };// 68 6c
    public static final byte[] imageInterrupt = { 'h', 'n' };// 68 6e/*（图像中断标识） */
    public static final byte[] Interrupt = { 'h', 'o' };// 68 6f/*（中断标识） */
    public static final byte[] content = { 'h', 0x14 };// 68 14/*（内容标识） */
    /* 后台监控结束标识符 */
    public static final byte[] isCheck = { 'h', 0x15 };// 68 15 /*（后台监控结束标识） */
    /*****************************服务器数据*************************************/
    public static String NAT_IP = "nat.example";
    public static final byte[] offClient = { 0x19, 'I' };// 25 73 断开客户端
    public static final byte[] onClient = { 0x19, 'J' };// 25 74 连接客户端
    public static volatile boolean _isWhile = false;
    public static byte[] openclose = { 0x68, 0x5F, 0x55, 0x49, 0x5E };
    /** 源地址  标识符     终端ID源  终端ID目  标识符    数据段    结束标识符*/
    private static int[] receiveLength = { 0, 3, 6, 8 };// 每个指令开始索引和长度
    /**
     * Sent after the reply's source bytes and the uuid, to acknowledge a packet and ask for the
     * next one.
     */
    private static byte[] okSuffix = { 'r', '4', 'O' };                          // r4O请求服务器继续发送下一条命令。  
    /**
     * Sent after a fixed three-byte prefix and the uuid when a receive times out, so the server
     * repeats the current data.
     */
    private static byte[] retrySuffix = { 'r', '4', 'P' };                        //r4P请求服务器继续发送本条命令数据。

    /**
     * 3.服务端收包函数,显示控制板回复
     * @param ds   DatagramSocket
     * @return
     * @throws IOException
     */
    public static DatagramPacket recevie(DatagramSocket ds) throws IOException {
        // The buffer is sized to the largest expected reply; `receive` blocks until a datagram
        // arrives or the socket's timeout fires. The caller must use `getLength()`, not the buffer
        // size.
        byte[] buf = new byte[LSXSD.SENDECHOMAX];
        DatagramPacket rp = new DatagramPacket(buf, buf.length);
        ds.receive(rp);
        return rp;
    }

    /**
     * 拆分byte[]数组
     * @param src
     * @param start  开始索引
     * @param length  长度
     * @return
     */
    public static byte[] byteMerger(byte[] src, int start, int length) {
        // `System.arraycopy` throws if `start` plus `length` runs past `src`, so callers must
        // check the packet length first.
        byte[] data = new byte[length];
        System.arraycopy(src, start, data, 0, length);
        return data;
    }
    /**
     * 接收对方返回
     * @param item  
     * @param receive   接收box地址
     * @return
     */
    public static List<byte[]> receiveByte(DatagramSocket ds, int item, final byte[] receive, final byte[] uuid) {
        // Holds the payload bytes of the current segment until an end marker closes it.
        byte[] data = new byte[0];
        List<byte[]> content = new ArrayList<>();
        boolean _isWhile = true;
        // Holds the previous payload so that a packet the server sends twice is acknowledged again
        // but not appended twice.
        byte[] lastdata = new byte[0];
        // Counts consecutive timeouts; any packet of at least eight bytes resets it.
        int i = 0;
        while (_isWhile) {
            // Recomputed on every pass: with `item` = 5, each receive waits at most (5+10)*1000 =
            // 15000 ms.
            int timeout = (item + 10) * 1000;
            try {
                ds.setSoTimeout(timeout);
                byte[] b = new byte[LSXSD.SENDECHOMAX];
                DatagramPacket rp = new DatagramPacket(b, b.length);
                ds.receive(rp);
                if (rp.getLength() < 8) {
                    // 数据包长度不足（源地址+box地址+结束标识符），忽略
                    continue;
                }
                // Only a packet long enough to parse counts as activity, so short packets do not
                // refill the retry budget.
                i = 0;
                // For a 20-byte packet, bytes 0–2 are the source, bytes 3–5 the box id, bytes 6–17
                // the 12-byte payload and bytes 18–19 the end marker.
                byte[] topBox = MyProtocol.byteMerger(rp.getData(), receiveLength[0], 3);
                byte[] boxreceive = MyProtocol.byteMerger(rp.getData(), receiveLength[1], 3);
                // 数据段截取8个长度
                byte[] methodResponse = MyProtocol.byteMerger(rp.getData(), receiveLength[2], rp.getLength() - 8);
                // 结束标志
                byte[] stopPDP = MyProtocol.byteMerger(rp.getData(), rp.getLength() - 2, 2);

                // Packets addressed to any other id are dropped without an acknowledgement.
                if (Arrays.equals(boxreceive, uuid)) {
                    // The acknowledgement below is still sent for a duplicate, so the server can
                    // move on.
                    if (!Arrays.equals(lastdata, methodResponse)) {
                        data = MyProtocol.byteMerger(data, methodResponse, methodResponse.length);
                        lastdata = methodResponse;
                        // `zd` closes one segment and starts a new one, `jym` closes the last
                        // segment and ends the loop, and any other marker leaves the payload
                        // appended to the open segment.
                        if (Arrays.equals(stopPDP, zd)) {
                            if (data.length > 0) {
                                content.add(data);
                            }
                            data = new byte[0];
                        } else if (Arrays.equals(stopPDP, jym)) {
                            if (data.length > 0) {
                                content.add(data);
                            }
                            _isWhile = false;
                        }
                    }
                    // The acknowledgement is the reply's source bytes, then the uuid, then
                    // `okSuffix`, decoded and re-encoded as GBK.
                    String sendStr = new String(topBox, "GBK") + new String(uuid, "GBK") + new String(okSuffix, "GBK");
                    DatagramPacket send = new DatagramPacket(sendStr.getBytes("GBK"), sendStr.getBytes("GBK").length, InetAddress.getByName(NAT_IP), NAT_PORT);
                    ds.send(send);
                }
            } catch (SocketException e) {
                // The local loop flag, not the static field, controls this loop, so only a closed
                // socket ends it here; other socket errors retry.
                e.printStackTrace();
                if (ds.isClosed()) {
                    _isWhile = false;
                }
            }catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }catch (UnknownHostException e) {
                e.printStackTrace();
            }catch(IOException e){
                // Timeouts land here, since a socket timeout is an `IOException` that is not a
                // `SocketException`: the first four ask for a resend and the fifth in a row ends
                // the loop.
                if (++i < 5) {
                    // 超时后请求服务器重发本条数据
                    try {
                        String sendStr = new String(new byte[] { 'c', 'X', 'X' }, "GBK") + new String(uuid, "GBK") + new String(retrySuffix, "GBK");
                        DatagramPacket send = new DatagramPacket(sendStr.getBytes("GBK"), sendStr.getBytes("GBK").length, InetAddress.getByName(NAT_IP), NAT_PORT);
                        ds.send(send);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    try {
                        // The failure text is added as one more entry after any segments already
                        // collected, so callers see it as the last list item.
                        content.add("失败".getBytes("GBK"));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    _isWhile = false;
                }
            }
        }
        return content;
    }
    public static List<String> receiveString(DatagramSocket ds, int item, final byte[] receive, final byte[] uuid) throws IOException{
         // Each segment is decoded as GBK, including the failure marker that may end the list.
         List<byte[]> cont = receiveByte(ds, item, receive, uuid);
         List<String> strings = new ArrayList<String>();
         for (byte[] b : cont) {
             strings.add(new String(b, 0, b.length, "GBK"));
         }
         return strings;
    }

    /**
     * 拼接byte[]静态方法
     * 
     * @param byte1
     * @param byte2
     * @param length2
     * @return
     */
    public static byte[] byteMerger(byte[] byte1, byte[] byte2, int length2) {
        // Copies all of `byte1`, then the first `length2` bytes of `byte2`; an empty `byte1`
        // simply yields a prefix of `byte2`.
        byte[] byte3 = new byte[byte1.length + length2];
        System.arraycopy(byte1, 0, byte3, 0, byte1.length);
        System.arraycopy(byte2, 0, byte3, byte1.length, length2);
        return byte3;
    }

    /**
     * 拆分数据，每个数据的最大长度根据服务器而定
     * 
     * @param ary
     * @param subSize
     * @return
     */
    private static List<byte[]> splitAry(byte[] ary, int subSize) {
        // Takes the ceiling of length / `subSize`: 1000 bytes with 400 gives 3 chunks of 400, 400
        // and 200, while 800 gives 2. An empty array gives no chunks, and `subSize` 0 throws
        // `ArithmeticException`.
        int quot = 0;
        if (ary.length % subSize == 0)
            // 计算子数组个数
            quot = ary.length / subSize;
        else
            quot = ary.length / subSize + 1;
        List<byte[]> subAryList = new ArrayList<byte[]>();
        for (int i = 0; i < quot; i++) {
            // 第i个子数组的开始位置
            int idx = i * subSize;
            byte[] bs;
            // Only the last chunk can be shorter, sized to the remaining bytes.
            if (i == (quot - 1)) {
                bs = new byte[ary.length - idx];
            } else {
                bs = new byte[subSize];
            }
            // The `idx` bound stops the copy at the array end within the short last chunk.
            for (int j = 0; j < subSize && idx < ary.length; j++) {
                bs[j] = ary[idx];
                idx++;
            }
            subAryList.add(bs);
        }
        return subAryList;
    }
    
    /**
     * 以GBK编码发送字符串数据
     * 
     * @param ds
     * @param msg : 消息内容
     * @param uuid
     * @param port : 结束标识符
     * @param rec : box地址
     * @throws IOException
     */
    public static void send(DatagramSocket ds, String msg, byte[] uuid, byte[] port, byte[] rec) throws IOException {
        byte[] b = msg.getBytes("GBK");
        send(ds, uuid, b, port, rec);
    }

    public static void send(DatagramSocket ds, byte[] uuid, byte[] b, byte[] port, byte[] rec) throws IOException {
        // Payloads of exactly `ECHOMAX` bytes still go as one packet.
        if (b.length > LSXSD.ECHOMAX) {
            List<byte[]> bb = splitAry(b, LSXSD.ECHOMAX);
            for (int i = 0; i < bb.size(); i++) {
                if (i == bb.size() - 1) {
                    Output(ds, uuid, bb.get(i), port, rec);
                } else {
                    // Every chunk except the last ends with the segment marker `fg`; only the last
                    // carries the caller's terminator.
                    Output(ds, uuid, bb.get(i), fg, rec);
                }
            }
        } else {
            Output(ds, uuid, b, port, rec);
        }
    }
    /**
     * 发送数据到NAT_IP服务器,数据包：uuid+box地址+发送数据+结束符
     * @param ds
     * @param uuid
     * @param out
     * @param port
     * @param rec
     * @throws IOException
     */
    private static void Output(DatagramSocket ds, byte[] uuid, byte[] out, byte[] port, byte[] rec)
            throws IOException {
        // The frame is uuid, then box address, then payload, then terminator, with no length
        // field, so the terminator is what delimits the data.
        byte[] temp = MyProtocol.byteMerger(uuid, rec, rec.length);
        byte[] temp2 = MyProtocol.byteMerger(temp, out, out.length);
        byte[] sends = MyProtocol.byteMerger(temp2, port, port.length);
        DatagramPacket p = new DatagramPacket(sends, sends.length, InetAddress.getByName(MyProtocol.NAT_IP), MyProtocol.NAT_PORT);
        ds.send(p);
        try {
            // Paces the datagrams: a message split into n chunks takes at least n*200 ms to send.
            // An interrupt only cuts the pause short.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
