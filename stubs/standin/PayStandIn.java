package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 支付服务器 www.payhost.example:6305 的替身 (stand-in for the payment host, channel G,
 * socket/ConSocket.getPay + utils/Pay).
 * 请求: GBK 原始文本, 以 \r\r\r 结尾, 无长度前缀; 回复: GBK 原始文本, 写完即关闭连接.
 * 默认总是答"未支付" ("40004,<消息>"); 只有测试自己调用 setPaid(true) 后才答成功
 * "10000,<paycode>" (paycode = 请求第三段: 支付时是订单号, 撤销时是原 paycode).
 */
public class PayStandIn {
	/** 应用写死的端口 (ConSocket.getPay) */
	public static final int PORT = 6305;

	private final ServerSocket ss;
	private volatile boolean paid = false;

	public PayStandIn(int port) throws IOException {
		ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	/** 仅供测试: true 时之后的请求都答成功 */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void start() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!ss.isClosed()) {
					try (Socket s = ss.accept()) {
						String qingqiu = du(s.getInputStream());
						OutputStream out = s.getOutputStream();
						out.write(huifu(qingqiu).getBytes("GBK"));
						out.flush();
					} catch (IOException e) {
						// 连接出错或已关闭: 继续下一个
					}
				}
			}
		}, "PayStandIn");
		t.setDaemon(true);
		t.start();
	}

	public void stop() throws IOException {
		ss.close();
	}

	/** 读到 \r\r\r 为止 (不含) */
	private static String du(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int r = 0;
		int c;
		while (r < 3 && (c = in.read()) != -1) {
			bos.write(c);
			r = c == '\r' ? r + 1 : 0;
		}
		String s = new String(bos.toByteArray(), "GBK");
		return r == 3 ? s.substring(0, s.length() - 3) : s;
	}

	private String huifu(String qingqiu) {
		String[] d = qingqiu.split(",");
		if (paid && d.length > 2) {
			return "10000," + d[2];
		}
		return "40004,支付失败:用户未付款";
	}
}
