package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备注册服务器 sync.server.example:6302 的替身 (stand-in for the device registry, channel E,
 * bravedex/OfflineData + socket/UtilSocket).
 * 真正的注册服务器是授权(licence/expiry)服务器, 本替身总是拒绝: 每个请求都答"没有记录",
 * 所以应用永远拿不到服务器地址, 只能用公司内网(GSWL)方式连接 ERP 服务器替身.
 * 帧格式同应用: 读一条 readUTF 请求, 写一条 writeUTF 回复, 然后关闭连接.
 * msg:0 (readOfflineIp, 要求 "ip:port") 答 "" (查询不到注册信息);
 * 其余 (msg:1 SQL 查询) 答 {"status":"100","result":"[]"} (零行).
 */
public class RegistryStandIn {
	/** 应用写死的端口 (OfflineData.port) */
	public static final int PORT = 6302;

	private final ServerSocket ss;

	public RegistryStandIn(int port) throws IOException {
		ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public void start() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!ss.isClosed()) {
					try (Socket s = ss.accept()) {
						DataInputStream dis = new DataInputStream(s.getInputStream());
						DataOutputStream dos = new DataOutputStream(s.getOutputStream());
						dos.writeUTF(jujue(dis.readUTF()));
						dos.flush();
					} catch (IOException e) {
						// 连接出错或已关闭: 继续下一个
					}
				}
			}
		}, "RegistryStandIn");
		t.setDaemon(true);
		t.start();
	}

	public void stop() throws IOException {
		ss.close();
	}

	/** 拒绝回复 */
	private static String jujue(String qingqiu) {
		int msg = 1;
		try {
			msg = new JSONObject(qingqiu).optInt("msg", 1);
		} catch (JSONException e) {
			// 无法解析的请求同样拒绝
		}
		if (msg == 0) {
			return "";
		}
		return "{\"status\":\"100\",\"result\":\"[]\"}";
	}
}
