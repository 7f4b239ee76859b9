package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台 ERP 服务器的替身 (stand-in for the back-office ERP server, protocol.md channels A, B, C and
 * the LAN discovery F).
 * 一个 TCP 端口, 按头两个字节分流: 00 00 = 通道 A/B 的 int32 长度 + UTF-8 JSON 请求 (A 回
 * writeUTF 记录, B 回文件字节), 否则 = 通道 C 上传 (writeUTF 头, "OK", 各部分; 回 GBK 文本).
 * 每次回复后关闭连接. UDP 发现端口收到任何报文都回 "ip;port".
 * 数据放在内存表里 (表名 -> 行), 由种子文件 (stubs/seed.json) 装入; 查询由 ErpQuery 按请求和
 * 数据计算, 上传由 ErpUpload 存表并改库存/应收. 每行都有 id (整数序号), uni 和 dt (变更时间,
 * yyyy-MM-dd HH:mm:ss, 同步按它取"某时以后变更的行"). 行可带 zt (只属该账套), 按用户下载的表
 * (bm kw jgfsxh usermenu) 用 useruni 标明所属用户 (没有 = 公共). 种子里以 "@today" 开头的值换成今天.
 * 表: device(mac,"*"=任何机器) xtzt user limitmount bm kw jgfsxh usermenu dh skfs xsfy khlb cplb gyslb
 * kmbm zyk jxph cxxx cxcp cxzscp cxzsfy zzdbt zzd deletecx khzl cpzl gyszl ygzl kc(库存 cpbh kwbh zmkc)
 * cpzlphoto(photo=base64) xsls hydj xsht ysk(应收应付 khbh lx dh rq je) cgdd(采购订单) jhd(待拣货/即送即退单)
 * xsd(单据明细) files(name, text 或 data=base64) software; 上传另存 ysd pdd jhhs fjhs cgth jsjt packet
 * packetbt txcj location.
 */
public class ErpServer {

	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	private int nextId = 1;
	private ServerSocket server;
	private Thread accepting;
	private DatagramSocket udp;
	private int port;
	final ErpQuery query = new ErpQuery(this);
	final ErpUpload upload = new ErpUpload(this);

	/** 装入种子: {"表名":[行,...],...} */
	public synchronized void load(File seed) throws IOException, JSONException {
		JSONObject o = new JSONObject(new String(readAll(new FileInputStream(seed)), "UTF-8"));
		Iterator<?> it = o.keys();
		while (it.hasNext()) {
			String table = (String) it.next();
			JSONArray a = o.getJSONArray(table);
			for (int i = 0; i < a.length(); i++) {
				JSONObject row = a.getJSONObject(i);
				// 种子里的日期 "@today..." 换成今天, 演示单据 (待验收, 待拣货) 总是当天的
				Iterator<?> ks = row.keys();
				while (ks.hasNext()) {
					String k = (String) ks.next();
					String v = row.optString(k);
					if (v.startsWith("@today")) {
						row.put(k, now().substring(0, 10) + v.substring(6));
					}
				}
				insert(table, row);
			}
		}
	}

	/** 插入一行, 缺 id/uni/dt 时补上 */
	public synchronized JSONObject insert(String table, JSONObject row) {
		try {
			if (row.has("id")) {
				nextId = Math.max(nextId, row.optInt("id") + 1);
			} else {
				row.put("id", nextId++);
			}
			if (!row.has("uni")) {
				row.put("uni", "S" + row.optInt("id"));
			}
			if (!row.has("dt")) {
				row.put("dt", stamp());
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		rows(table).add(row);
		return row;
	}

	/** 表的全部行 (活的列表) */
	public synchronized List<JSONObject> rows(String table) {
		List<JSONObject> l = tables.get(table);
		if (l == null) {
			l = new ArrayList<JSONObject>();
			tables.put(table, l);
		}
		return l;
	}

	/** key 等于 value 的第一行, 没有时 null */
	synchronized JSONObject first(String table, String key, String value) {
		for (JSONObject r : rows(table)) {
			if (r.optString(key).equals(value)) {
				return r;
			}
		}
		return null;
	}

	/** 开始监听 TCP 端口 (0 = 任意空闲端口), 返回实际端口 */
	public int start(int p) throws IOException {
		server = new ServerSocket(p);
		port = server.getLocalPort();
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket s = server.accept();
						new Thread(new Runnable() {
							public void run() {
								serve(s);
							}
						}).start();
					} catch (IOException e) {
						// 关闭时 accept 抛出, 循环结束
					}
				}
			}
		}, "erp-accept");
		t.setDaemon(true);
		t.start();
		accepting = t;
		return port;
	}

	/** 开始回答 UDP 局域网发现 (应用用 39985) */
	public void startDiscovery(int udpPort) throws IOException {
		udp = new DatagramSocket(udpPort);
		Thread t = new Thread(new Runnable() {
			public void run() {
				byte[] buf = new byte[1024];
				while (!udp.isClosed()) {
					try {
						DatagramPacket in = new DatagramPacket(buf, buf.length);
						udp.receive(in);
						// 请求来自本机的一个地址时答那个地址, 否则答本机名的地址
						InetAddress a = in.getAddress();
						if (NetworkInterface.getByInetAddress(a) == null) {
							a = InetAddress.getLocalHost();
						}
						byte[] out = (a.getHostAddress() + ";" + port).getBytes("UTF-8");
						udp.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
					} catch (IOException e) {
						// 关闭时 receive 抛出
					}
				}
			}
		}, "erp-discovery");
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return port;
	}

	public void stop() {
		try {
			if (server != null) {
				server.close();
				// accept 中的线程退出后端口才真正关闭, 之前到达的连接仍会被接受
				accepting.join();
			}
		} catch (IOException | InterruptedException e) {
		}
		if (udp != null) {
			udp.close();
		}
	}

	/** 一个连接: 分流, 计算回复, 写出, 关闭 */
	private void serve(Socket s) {
		try {
			s.setSoTimeout(60000);
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			OutputStream out = s.getOutputStream();
			int b0 = in.readUnsignedByte();
			int b1 = in.readUnsignedByte();
			if (b0 == 0 && b1 == 0) {
				byte[] body = new byte[in.readUnsignedShort()];
				in.readFully(body);
				JSONObject req = new JSONObject(new String(body, "UTF-8"));
				if (ErpQuery.isFile(req.optString("option"))) {
					byte[] data;
					synchronized (this) {
						data = query.file(req);
					}
					out.write(data);
				} else {
					List<String> records;
					try {
						synchronized (this) {
							records = query.reply(req);
						}
					} catch (Exception e) {
						e.printStackTrace();
						records = new ArrayList<String>();
						records.add("失败");
					}
					DataOutputStream dos = new DataOutputStream(out);
					for (String r : records) {
						dos.writeUTF(r);
					}
					dos.flush();
				}
			} else {
				byte[] h = new byte[(b0 << 8) | b1];
				in.readFully(h);
				String header = new String(h, "UTF-8");
				in.readUTF(); // "OK"
				String[] lens = header.split(";", -1);
				List<String> parts = new ArrayList<String>();
				for (String l : lens[0].split(",")) {
					byte[] b = new byte[Integer.parseInt(l.trim())];
					in.readFully(b);
					parts.add(new String(b, "UTF-8"));
				}
				List<byte[]> bins = new ArrayList<byte[]>();
				if (lens.length > 1) {
					for (String l : lens[1].split(",")) {
						if (!l.trim().equals("")) {
							byte[] b = new byte[Integer.parseInt(l.trim())];
							in.readFully(b);
							bins.add(b);
						}
					}
				}
				String reply;
				try {
					synchronized (this) {
						reply = upload.receive(parts, bins);
					}
				} catch (Exception e) {
					e.printStackTrace();
					reply = "-1";
				}
				out.write(reply.getBytes("GBK"));
			}
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	/** 服务器时间 yyyy-MM-dd HH:mm:ss */
	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String mark = "", stamped = "";

	/** 交给客户端作同步标记的服务器时间 (time, *item): 不早于任何行的 dt */
	static synchronized String mark() {
		String n = now();
		mark = n.compareTo(stamped) < 0 ? stamped : n;
		return mark;
	}

	/** 新行/改行的 dt: 晚于已交出的标记, 同一秒里交出标记后的变更下次同步仍取得到 */
	static synchronized String stamp() {
		String n = now();
		if (n.compareTo(mark) <= 0) {
			try {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				n = f.format(new Date(f.parse(mark).getTime() + 1000));
			} catch (java.text.ParseException e) {
				throw new IllegalStateException(e);
			}
		}
		if (n.compareTo(stamped) > 0) {
			stamped = n;
		}
		return n;
	}

	/** 数字文本: 整数不带 ".0" */
	static String fmt(double d) {
		return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(d);
	}

	static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				b.write(buf, 0, n);
			}
			return b.toByteArray();
		} finally {
			in.close();
		}
	}

	/** java -cp <classes> standin.ErpServer [seed.json] [port] [udp 端口, 默认 39985] */
	public static void main(String[] args) throws Exception {
		ErpServer s = new ErpServer();
		s.load(new File(args.length > 0 ? args[0] : "stubs/seed.json"));
		int p = s.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
		int u = args.length > 2 ? Integer.parseInt(args[2]) : 39985;
		try {
			s.startDiscovery(u);
		} catch (IOException e) {
			System.out.println("UDP " + u + ": " + e.getMessage());
		}
		System.out.println(p);
		Thread.sleep(Long.MAX_VALUE);
	}
}
