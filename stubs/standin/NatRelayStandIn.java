package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * NAT 中转服务器 nat.example:12023 (UDP) 的替身 (stand-in for the NAT relay, channel D,
 * utils/MyProtocol, socket/Nat*Socket, service/NATIpService, utils/HeartThread).
 * 登录 0x19 'E' 答 "OK", 心跳 0x19 'D' 0x19 'I' 答 "hj".
 * 应用的包 [sn:3][box:3][数据][结束符:2] 按 hp(分段)/hk/hj/hn/hm
 * 拼回, 收到 hj 或 hm 即请求完整,
 * 再用 ERP 服务器替身的真实 TCP 通道转发:
 * {"j":..,"d":"x"} 含 partcode 走通道 A (int32 长度 + UTF-8 JSON, 读 writeUTF 记录直到关闭),
 * 不含 partcode (NatImageSocket) 走通道 B (同样请求, 读原始字节直到关闭);
 * {"j":..,"d":"s"} 各段加 hn/hm 图片走通道 C (writeUTF 头, "OK", 各段, 读 GBK 回复直到关闭).
 * 回复按应用解析的格式 [box:3][sn:3][数据≤1024][结束符] 逐包发回 (hp 续, hk 记录完, hj 全部完),
 * 每包等应用回 r4O 再发下一包, 收到 r4P 重发本包.
 */
public class NatRelayStandIn {
	/** 应用写死的端口 (MyProtocol.NAT_PORT) */
	public static final int NAT_PORT = 12023;
	/** 每包数据最大长度 (LSXSD.ECHOMAX) */
	private static final int ECHOMAX = 1024;

	private final String erpHost;
	private final int erpPort;
	private final DatagramSocket ds;
	/** 正在接收的请求, 键 = 来源地址 + sn + box */
	private final Map<String, Qingqiu> qingqius = new ConcurrentHashMap<String, Qingqiu>();
	/** 等待应用确认 (r4O/r4P) 的回复, 键 = 来源地址 + sn */
	private final Map<String, BlockingQueue<String>> querens = new ConcurrentHashMap<String, BlockingQueue<String>>();

	/** 一个请求: 已收完的 JSON 段和图片段, 及当前未完的段 */
	private static class Qingqiu {
		List<byte[]> json = new ArrayList<byte[]>();
		List<byte[]> tupian = new ArrayList<byte[]>();
		ByteArrayOutputStream duan = new ByteArrayOutputStream();
	}

	public NatRelayStandIn(String erpHost, int erpPort) throws IOException {
		this.erpHost = erpHost;
		this.erpPort = erpPort;
		ds = new DatagramSocket(NAT_PORT, InetAddress.getLoopbackAddress());
	}

	public void start() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buf = new byte[65536];
				while (!ds.isClosed()) {
					DatagramPacket p = new DatagramPacket(buf, buf.length);
					try {
						ds.receive(p);
						byte[] b = new byte[p.getLength()];
						System.arraycopy(p.getData(), p.getOffset(), b, 0, b.length);
						chuli(b, p.getSocketAddress());
					} catch (IOException e) {
						// 已关闭或单包出错
					}
				}
			}
		}, "NatRelayStandIn");
		t.setDaemon(true);
		t.start();
	}

	public void stop() {
		ds.close();
	}

	private void chuli(byte[] b, final SocketAddress from) throws IOException {
		int n = b.length;
		if (n >= 2 && b[0] == 0x19) {
			if (b[1] == 'E') {
				// 登录
				fa("OK".getBytes("GBK"), from);
			} else if (b[1] == 'D' && n >= 4 && b[2] == 0x19 && b[3] == 'I') {
				// 心跳
				fa("hj".getBytes("GBK"), from);
			}
			return;
		}
		if (n < 8) {
			return;
		}
		String wei = new String(b, n - 3, 3, "GBK");
		if (n == 9 && (wei.equals("r4O") || wei.equals("r4P"))) {
			// 应用的确认: topBox + sn + r4O, 或 "cXX" + sn + r4P
			BlockingQueue<String> q = querens.get(from + new String(b, 3, 3, "GBK"));
			if (q != null) {
				q.offer(wei);
			}
			return;
		}
		String biaozhi = new String(b, n - 2, 2, "GBK");
		final byte[] sn = new byte[] { b[0], b[1], b[2] };
		final byte[] box = new byte[] { b[3], b[4], b[5] };
		String key = from + new String(sn, "GBK") + new String(box, "GBK");
		Qingqiu q = qingqius.get(key);
		if (q == null) {
			q = new Qingqiu();
			qingqius.put(key, q);
		}
		q.duan.write(b, 6, n - 8);
		if (biaozhi.equals("hk") || biaozhi.equals("hj")) {
			q.json.add(q.duan.toByteArray());
		} else if (biaozhi.equals("hn") || biaozhi.equals("hm")) {
			q.tupian.add(q.duan.toByteArray());
		} else {
			// hp: 同一段未完
			return;
		}
		q.duan.reset();
		if (biaozhi.equals("hj") || biaozhi.equals("hm")) {
			qingqius.remove(key);
			final Qingqiu wan = q;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						huifu(from, sn, box, zhuanfa(wan));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, "NatRelayStandIn-zhuanfa").start();
		}
	}

	/** 转发给 ERP 服务器替身, 返回要发回应用的各条记录 */
	private List<byte[]> zhuanfa(Qingqiu q) throws IOException {
		String diyi = new String(q.json.get(0), "GBK");
		if (diyi.endsWith(",\"d\":\"x\"}")) {
			String ja = jiekai(diyi);
			if (ja.contains("\"partcode\":")) {
				return tongdaoA(ja);
			}
			List<byte[]> jilu = new ArrayList<byte[]>();
			jilu.add(tongdaoB(ja));
			return jilu;
		}
		List<String> json = new ArrayList<String>();
		for (byte[] j : q.json) {
			json.add(jiekai(new String(j, "GBK")));
		}
		List<byte[]> jilu = new ArrayList<byte[]>();
		jilu.add(tongdaoC(json, q.tupian));
		return jilu;
	}

	/** 去掉外层 {"j":...,"d":"x"} / {"j":...,"d":"s"} */
	private static String jiekai(String s) {
		return s.substring("{\"j\":".length(), s.length() - ",\"d\":\"x\"}".length());
	}

	/** 通道 A: 记录 (去掉保活记录 开启/sss); 连接失败时末尾加 失败 */
	private List<byte[]> tongdaoA(String ja) throws IOException {
		List<byte[]> jilu = new ArrayList<byte[]>();
		try (Socket s = new Socket(erpHost, erpPort)) {
			qingqiuAB(s, ja);
			DataInputStream dis = new DataInputStream(s.getInputStream());
			while (true) {
				String r = dis.readUTF();
				if (!r.equals("开启") && !r.equals("sss")) {
					jilu.add(r.getBytes("GBK"));
				}
			}
		} catch (EOFException e) {
			// 服务端关闭, 读完
		} catch (IOException e) {
			jilu.add("失败".getBytes("GBK"));
		}
		// 应用会把相同的前后两段当重发丢掉, 空回复只能以 {} 表示 (NatCXXGSocket 再把它变成 "")
		if (jilu.size() == 0 || (jilu.size() == 1 && jilu.get(0).length == 0)) {
			jilu.clear();
			jilu.add("{}".getBytes("GBK"));
		}
		return jilu;
	}

	/** 通道 B: 文件原始字节 */
	private byte[] tongdaoB(String ja) throws IOException {
		byte[] b;
		try (Socket s = new Socket(erpHost, erpPort)) {
			qingqiuAB(s, ja);
			b = duwan(s.getInputStream());
		} catch (IOException e) {
			return "失败".getBytes("GBK");
		}
		return b.length == 0 ? "{}".getBytes("GBK") : b;
	}

	/** 通道 C: 头为各 JSON 段的 UTF-8 字节数以 , 连接, 再 ;, 再各图片字节数各接 , */
	private byte[] tongdaoC(List<String> json, List<byte[]> tupian) throws IOException {
		byte[] b;
		try (Socket s = new Socket(erpHost, erpPort)) {
			StringBuilder tou = new StringBuilder();
			for (int i = 0; i < json.size(); i++) {
				tou.append(i == 0 ? "" : ",").append(json.get(i).getBytes("UTF-8").length);
			}
			tou.append(";");
			for (byte[] t : tupian) {
				tou.append(t.length).append(",");
			}
			DataOutputStream dos = new DataOutputStream(s.getOutputStream());
			dos.writeUTF(tou.toString());
			dos.writeUTF("OK");
			for (String j : json) {
				dos.write(j.getBytes("UTF-8"));
			}
			for (byte[] t : tupian) {
				dos.write(t);
			}
			dos.flush();
			b = duwan(s.getInputStream());
		} catch (IOException e) {
			return "失败".getBytes("GBK");
		}
		// 直连时空回复给应用 "", 经中转时 失败 也让 NatSCSJSocket 得到 ""
		return b.length == 0 ? "失败".getBytes("GBK") : b;
	}

	private static void qingqiuAB(Socket s, String ja) throws IOException {
		byte[] b = ja.getBytes("UTF-8");
		DataOutputStream dos = new DataOutputStream(s.getOutputStream());
		dos.writeInt(b.length);
		dos.write(b);
		dos.flush();
	}

	private static byte[] duwan(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	/** 逐包发回: 记录超过 ECHOMAX 的分段以 hp 结束, 记录末段 hk, 最后一段 hj */
	private void huifu(SocketAddress to, byte[] sn, byte[] box, List<byte[]> jilu) throws IOException, InterruptedException {
		String key = to + new String(sn, "GBK");
		BlockingQueue<String> q = new LinkedBlockingQueue<String>();
		querens.put(key, q);
		try {
			for (int i = 0; i < jilu.size(); i++) {
				byte[] r = jilu.get(i);
				int k = 0;
				do {
					int len = Math.min(ECHOMAX, r.length - k);
					String biaozhi = k + len < r.length ? "hp" : (i == jilu.size() - 1 ? "hj" : "hk");
					ByteArrayOutputStream bao = new ByteArrayOutputStream();
					bao.write(box);
					bao.write(sn);
					bao.write(r, k, len);
					bao.write(biaozhi.getBytes("GBK"));
					String queren;
					do {
						fa(bao.toByteArray(), to);
						// 应用每次超时 (item+10 秒) 会要求重发, 五次后放弃; 这里久等无确认也放弃
						queren = q.poll(10, TimeUnit.MINUTES);
						if (queren == null) {
							return;
						}
					} while (queren.equals("r4P"));
					k += len;
				} while (k < r.length);
			}
		} finally {
			querens.remove(key);
		}
	}

	private void fa(byte[] b, SocketAddress to) throws IOException {
		ds.send(new DatagramPacket(b, b.length, to));
	}
}
