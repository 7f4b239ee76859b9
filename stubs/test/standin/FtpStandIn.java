package standin;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * FTP 服务器 ftp.upload.example:21 的替身 (stand-in for the support FTP server, channel H,
 * bravedex/Ftp + MainActivity.dialogFTP): 一个真正的 FTP 服务器 (Apache FtpServer), 只在本机回环地址监听.
 * 只接受 MainActivity 传入的用户名/密码, 根目录为 gen; 应用 MKD/CWD //iphoneData 后
 * STOR <USERNAME>-<JQH>.zip, 文件落在 gen/iphoneData/ 下.
 * 应用的端口 21 写死在 Ftp.connectFtp 中, 所以测试用 port = 21 (需要 root 或相应权限).
 */
public class FtpStandIn {
	/** 应用写死的端口 */
	public static final int PORT = 21;
	/** MainActivity.dialogFTP 传入的用户名和密码 */
	public static final String USERNAME = "FTP_USER_PLACEHOLDER";
	public static final String PASSWORD = "FTP_PASSWORD_PLACEHOLDER";

	private final FtpServer server;

	public FtpStandIn(int port, File gen) throws FtpException {
		FtpServerFactory sf = new FtpServerFactory();
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		lf.setPort(port);
		sf.addListener("default", lf.createListener());
		BaseUser user = new BaseUser();
		user.setName(USERNAME);
		user.setPassword(PASSWORD);
		user.setHomeDirectory(gen.getAbsolutePath());
		user.setAuthorities(Collections.<Authority> singletonList(new WritePermission()));
		UserManager um = new PropertiesUserManagerFactory().createUserManager();
		um.save(user);
		sf.setUserManager(um);
		server = sf.createServer();
	}

	public void start() throws FtpException {
		server.start();
	}

	public void stop() {
		server.stop();
	}
}
