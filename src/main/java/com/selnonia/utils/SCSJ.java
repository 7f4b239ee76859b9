/*
 * Packages locally stored documents, client coordinates, new clients, products, packets and photo
 * records as bracketed key/value text, sends them through UpdateConn.getsocketConn, and writes the
 * server's reply back into local state. Every submitter builds one string per row: an opening
 * bracket, a payload made by getjson from a field map, an option block naming the server handler
 * and the caller's zt value, and a closing bracket. The reply text decides the outcome: the exact
 * failure literal, "-1" and often an empty reply count as failure, and the tests differ by
 * submitter. Other replies count as success and lead to status updates, service calls and Android
 * notifications. The document submitter getScsj is static synchronized and shares the static
 * notification counter with getPDD; the coordinate upload keeps its attempt count in a static
 * field.
 */
package com.selnonia.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selnonia.Activity.R;
import com.selnonia.db.UpdateConn;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Cgdd;
import com.selnonia.model.Client;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.IPPost;
import com.selnonia.model.NewClient;
import com.selnonia.model.PDD;
import com.selnonia.model.Packet;
import com.selnonia.model.Part;
import com.selnonia.model.Product;
import com.selnonia.model.Sysset;
import com.selnonia.model.Txcj;
import com.selnonia.model.XSD;
import com.selnonia.model.subitContent;
import com.selnonia.service.CreateXY;
import com.selnonia.service.SetCPZLService;
import com.selnonia.service.SetCameraService;
import com.selnonia.service.SetKHZLService;
import com.selnonia.service.SetPacketService;
import com.selnonia.service.SyssetService;
import com.selnonia.service.XSDBZService;
import com.selnonia.service.XSDService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * XT, used when reading the CH system setting, is not declared in this class and so is taken from
 * the implemented Variables interface.
 */
public class SCSJ implements Variables {
	/**
	 * Attempt counter for the private coordinate upload. It is static, so it is shared by all
	 * calls, and it is set back to 0 after each non-empty page.
	 */
	private static int retryCount = 0;
	/**
	 * Next notification id for getScsj and getPDD. Each notification takes the current value and
	 * the counter moves up by one, so separate notifications get separate ids and do not replace
	 * one another.
	 */
	private static int notification_id = 19172439;
	/**
	 * @param port
	 *            端口
	 * @param destDh
	 *            为空时提交所有未提交单据
	 * @param docType
	 *            单据类型
	 */
	public synchronized static String getScsj(String uni, IPPost port,
			String option, String destDh, final Context context,
			NotificationManager notificationManager, int docType,
			FoxkingsetUserpass userpass, File dbPath) {
		// Holds the reply of the group sent most recently. Each group overwrites it, so the caller
		// sees only the last group's outcome. Because the method is static synchronized,
		// concurrent calls to it run one at a time.
		String Scsj = "";
		// Collects, as "dh;" text, each document number that has already been given a header row
		// in this call. The collection spans all groups, and indexOf on it decides whether a row
		// is the first of its number.
		String dhbz = "";
		// docType selects which XSDService instance XSCKClass returns. On the document-number
		// path, this is the only use of the caller's docType.
		XSDService xsdService = XSCKClass.getVariables(docType, context);
		List<XSD> xsds = new ArrayList<XSD>();
		// One string per row of the current group. It is cleared at the start of each group, so
		// each server call carries only that group's rows.
		List<String> xsdstr = new ArrayList<String>();
		if (destDh != null) {// 明确要提交单据时改变提交单据值,一般是通常保存后调用
			xsds = xsdService.findList(destDh, null, 0, userpass.getUni(),
					dbPath, false);
			for (XSD x : xsds) {
				// Only the first row decides the type, so the break stops the loop after one row.
				// An empty result leaves docType unchanged, and the method then returns the
				// not-found marker.
				docType = XSCKClass.getVariables(x);
				break;
			}
		} else {
			// Without a document number, docType picks the kind code passed to findListXSD. Any
			// docType outside these cases, 12 for example, leaves the list empty.
			switch (docType) {
			case 1:
				xsds = xsdService.findListXSD("KHDD");
				break;
			case 2:
				xsds = xsdService.findListXSD("XSTH");
				break;
			case 0:
				xsds = xsdService.findListXSD("XSD");
				break;
			case 3:
				xsds = xsdService.findListXSD("YSD");
				break;
			case 4:
				xsds = xsdService.findListXSD("CGTH");
				break;
			case 5:
				xsds = xsdService.findListXSD("DCD");
				break;
			case 6:
				xsds = xsdService.findListXSD("DBD");
				break;
			case 22:
				xsds = xsdService.findListXSD("QTCK");
				break;
			case 23:
				xsds = xsdService.findListXSD("QTRK");
				break;
			case 24:
				xsds = xsdService.findListXSD("JSTH");
				break;
			case 25:
				xsds = xsdService.findListXSD("VXS");
				break;
			}
		}

		// An empty list returns this fixed marker before any server call or status change.
		if (xsds.size() == 0) {
			return "不存在";
		}
		int hh;
		if (docType != 25) {// 虚拟销售订单提交用不着库位代码
			for (int i = 0; i < xsds.size(); i++) {
				XSD x = xsds.get(i);
				// A location code that is blank after trimming is replaced with a new Part built
				// from two empty strings and "0", so params always reads a Part here. getKwbh()
				// must not be null at this point.
				if (x.getKwbh().getLbcode().trim().equals(""))
					x.setKwbh(new Part("", "", "0"));
			}
		}

		// 按单号把相邻的明细分组,每组单独提交
		XSD fXSD = null;
		// Only adjacent rows with equal trimmed numbers share a group. For numbers A, A, B, A the
		// groups are [A, A], [B], [A], and each group is sent in its own server call.
		List<List<XSD>> lxsds = new ArrayList<List<XSD>>();
		List<XSD> xsds2 = new ArrayList<XSD>();
		for (XSD x : xsds) {
			if (fXSD == null) {
				fXSD = x;
				xsds2.add(x);
				continue;
			}
			// A change of number closes the current group and starts a new one with this row.
			if (!(fXSD.getDh().trim().equals(x.getDh().trim()))) {
				fXSD = x;
				lxsds.add(xsds2);
				xsds2 = new ArrayList<XSD>();
				xsds2.add(x);
				continue;
			}
			if (fXSD.getDh().trim().equals(x.getDh().trim())) {
				fXSD = x;
				xsds2.add(x);
			}
		}
		// The last open group is added after the loop. The list is non-empty at this point, so
		// this group holds at least one row.
		lxsds.add(xsds2);
		// 提交服务器开始
		for (List<XSD> xsds3 : lxsds) {
			// Line numbers start again at 1 for every group.
			hh = 1;
			xsdstr.clear();
			for (XSD x : xsds3) {
				StringBuilder xsd = new StringBuilder();
				xsd.append('[');
				xsd.append("{foxginandroid:");
				if (dhbz.indexOf(x.getDh()) < 0) {// 对相同单号值决断头部文本只在最初生成
					hh = 1;
					x.setHh(hh);
					subitContent s = new subitContent();
					s.setBznr(XSDBZService.find(x.getDh(), 1));// 备注内容
					s.setDycs(XSDBZService.find(x.getDh(), 4));// 打印次数
					s.setFynr(XSDBZService.find(x.getDh(), 2));// 费用内容
					s.setSknr(XSDBZService.find(x.getDh(), 0));// 收款内容
					s.setZffy(XSDBZService.find(x.getDh(), 3));// 支付费用
					s.setZfnr(XSDBZService.find(x.getDh(), 5));// 支付内容
					// The CH value is read again for every header row. It is not cached across the
					// loop.
					s.setCh(SyssetService.find("CH", 0L, "", XT).getcValue());
					switch (docType) {
					case 6:// 调拨单使用单据自身的合同号
						s.setHth(x.getHth());
						break;
					default:
						s.setHth(XSDBZService.find(x.getDh(), 8));// 合同编号
						break;
					}
					// findCount for the number is sent as tms, and s carries the header texts into
					// params.
					xsd.append(getjson(params(x, xsdService.findCount(x.getDh()),
							s)));
					// Recording the number sends later rows with that number down the else branch
					// without a header, even in later groups. Example: rows A, A, A in one group
					// get line numbers 1, 2 and 3, and only the first has header fields.
					dhbz += x.getDh() + ";";
					hh += 1;
				} else {
					// Rows after the first take the running line number. Because params receives a
					// null subitContent, their header fields go out as empty strings.
					x.setHh(hh);
					hh += 1;
					xsd.append(getjson(params(x, xsdService.findCount(x.getDh()),
							null)));
				}
				// Appends the option block that names the server handler; types 0, 1 and 2 all use
				// xsd. The block ends with a comma that the next step removes.
				switch (docType) {
				case 25:
					xsd.append(",foxginoption:[{option:\"vxs\",zt:\"" + option
							+ "\"}]},");
					break;
				case 1:
					xsd.append(",foxginoption:[{option:\"xsd\",zt:\"" + option
							+ "\"}]},");
					break;
				case 0:
					xsd.append(",foxginoption:[{option:\"xsd\",zt:\"" + option
							+ "\"}]},");
					break;
				case 3:
					xsd.append(",foxginoption:[{option:\"ysdxsck\",zt:\""
							+ option + "\"}]},");
					break;
				case 4:
					xsd.append(",foxginoption:[{option:\"cgth\",zt:\"" + option
							+ "\"}]},");
					break;
				case 24:
					xsd.append(",foxginoption:[{option:\"jsjt\",zt:\"" + option
							+ "\"}]},");
					break;
				case 2:
					xsd.append(",foxginoption:[{option:\"xsd\",zt:\"" + option
							+ "\"}]},");
					break;
				case 5:
					xsd.append(",foxginoption:[{option:\"dcd\",zt:\"" + option
							+ "\"}]},");
					break;
				case 6:
					xsd.append(",foxginoption:[{option:\"dbd\",zt:\"" + option
							+ "\"}]},");
					break;
				case 22:
					xsd.append(",foxginoption:[{option:\"qtck\",zt:\"" + option
							+ "\"}]},");
					break;
				case 23:
					xsd.append(",foxginoption:[{option:\"qtrk\",zt:\"" + option
							+ "\"}]},");
					break;
				}
				// Removing the trailing comma before adding the final bracket gives each row the
				// form [{...:[{k:"v",...}],...:[{option:"...",zt:"..."}]}].
				xsd.deleteCharAt(xsd.length() - 1);
				xsd.append(']');
				xsdstr.add(xsd.toString());

			}
			// The whole group goes out in one call with the scsj command and no binary parts. The
			// branches below classify the reply in a fixed order, so a reply matching an earlier
			// test never reaches the later ones.
			Scsj = UpdateConn.getsocketConn(port, "scsj", xsdstr, null);
			// This is a substring test and it runs first, so any reply containing "-1" is a
			// failure. Rows already at status 3 keep that status, all others become -1, and each
			// row is saved before the next group is processed.
			if (Scsj.indexOf("-1") >= 0) {// 提交失败
				for (int j = 0; j < xsds3.size(); j++) {
					XSD xsd = xsds3.get(j);
					if (xsd.getStatus().equals("3")) {
						xsd.setStatus("3");
					} else {
						xsd.setStatus("-1");
					}
					xsdService.updateXsd(xsd, false);
				}
				Scsj = "-1";
				continue;
			} else if (Scsj.indexOf("-2") >= 0) {// 重复提交
				for (int j = 0; j < xsds3.size(); j++) {
					XSD xsd = xsds3.get(j);
					xsd.setStatus("1");
					xsdService.updateXsd(xsd, false);
				}
				switch (docType) {
				case 1:
				case 0:
				case 2:
				// Type 12 can reach here only on the document-number path, where docType comes
				// from XSCKClass and not from the list-selection switch.
				case 12:
					showNotification(R.drawable.wargerpage, "单据提交失败", "提交",
							"您的单据已经提交,请不要重复提交", context, notificationManager,
							notification_id++);
					break;
				case 3:
					showNotification(R.drawable.wargerpage, "验收单提交失败",
							"提交", "您的单据已经提交,请不要重复提交", context,
							notificationManager, notification_id++);
					break;
				case 5:
					showNotification(R.drawable.wargerpage, "调仓单提交失败",
							"提交", "您的单据已经提交,请不要重复提交", context,
							notificationManager, notification_id++);
					break;
				case 6:
					showNotification(R.drawable.wargerpage, "调拨单提交失败",
							"提交", "您的单据已经提交,请不要重复提交", context,
							notificationManager, notification_id++);
					break;
				case 4:
					showNotification(R.drawable.wargerpage, "采购退货单提交失败",
							"提交", "您的单据已经提交,请不要重复提交", context,
							notificationManager, notification_id++);
					break;
				case 22:
					showNotification(R.drawable.wargerpage, "其它出库单提交失败",
							"提交", "您的单据已经提交,请不要重复提交", context,
							notificationManager, notification_id++);
					break;
				case 23:
					showNotification(R.drawable.wargerpage, "其它入库单提交失败",
							"提交", "您的单据已经提交,请不要重复提交", context,
							notificationManager, notification_id++);
					break;
				case 24:
					showNotification(R.drawable.wargerpage, "即送即退单提交失败",
							"提交", "您的单据已经提交,请不要重复提交", context,
							notificationManager, notification_id++);
					break;
				case 25:
					showNotification(R.drawable.wargerpage, "虚拟单提交失败",
							"提交", "您的单据已经提交,请不要重复提交", context,
							notificationManager, notification_id++);
					break;
				}
				// Normalises the reply to "-2" so the caller gets a fixed value for this case.
				Scsj = "-2";
				continue;
			} else if (Scsj.equals("失败") || Scsj.equals("")) {// 提交失败或无返回值
				for (int j = 0; j < xsds3.size(); j++) {
					XSD xsd = xsds3.get(j);
					if (xsd.getStatus().equals("3")) {
						xsd.setStatus("3");
					} else {
						xsd.setStatus("0");
					}
					xsdService.updateXsd(xsd, false);
				}
				continue;
			} else {// 成功
				// Any other reply counts as success, and every row in the group is saved with
				// status 1.
				for (int j = 0; j < xsds3.size(); j++) {
					XSD xsd = xsds3.get(j);
					xsd.setStatus("1");
					xsdService.updateXsd(xsd, false);
				}
				// The reply is split on semicolons. For each piece, updateStaute gets that number,
				// deleteXsdDjlx is called with "4", and a success notification naming the number
				// is shown. Example: reply "D1;D2" gives two notifications with consecutive ids.
				String[] s = Scsj.split(";");
				for (int i = 0; i < s.length; i++) {
					xsdService.updateStaute(s[i]);
					xsdService.deleteXsdDjlx("4");
					switch (docType) {
					case 1:
					case 0:
					case 12:
					case 2:
						showNotification(R.drawable.wargerpage, "单据提交成功",
								"提交", "您的单号:" + s[i] + "已经提交成功", context,
								notificationManager, notification_id++);
						break;
					case 3:
						showNotification(R.drawable.wargerpage, "验收单提交成功",
								"提交", "您的单号:" + s[i] + "已经提交成功", context,
								notificationManager, notification_id++);
						break;
					case 5:
						showNotification(R.drawable.wargerpage, "调仓单提交成功",
								"提交", "您的单号:" + s[i] + "已经提交成功", context,
								notificationManager, notification_id++);
						break;
					case 6:
						showNotification(R.drawable.wargerpage, "调拨单提交成功",
								"提交", "您的单号:" + s[i] + "已经提交成功", context,
								notificationManager, notification_id++);
						break;
					case 4:
						showNotification(R.drawable.wargerpage, "采购退货单提交成功",
								"提交", "您的单号:" + s[i] + "已经提交成功", context,
								notificationManager, notification_id++);
						break;
					case 24:
						showNotification(R.drawable.wargerpage, "即送即退单提交成功",
								"提交", "您的单号:" + s[i] + "已经提交成功", context,
								notificationManager, notification_id++);
						break;
					case 22:
						showNotification(R.drawable.wargerpage, "其它出库单提交成功",
								"提交", "您的单号:" + s[i] + "已经提交成功", context,
								notificationManager, notification_id++);
						break;
					case 23:
						showNotification(R.drawable.wargerpage, "其它入库单提交成功",
								"提交", "您的单号:" + s[i] + "已经提交成功", context,
								notificationManager, notification_id++);
						break;
					case 25:
						showNotification(R.drawable.wargerpage, "虚拟单提交成功",
								"提交", "您的单号:" + s[i] + "已经提交成功", context,
								notificationManager, notification_id++);
						break;
					}

				}
			}
		}
		// Returns the last group's value: "-1", "-2", the raw failure or empty reply, or the raw
		// success reply. Results of earlier groups survive only in the saved row statuses.
		return Scsj;
	}

	public static String getScsj(IPPost port, String option, String destDh,
			final Context context, NotificationManager notificationManager,
			int docType, FoxkingsetUserpass userpass, File dbPath) {
		// Forwards every argument unchanged and passes null for uni.
		return getScsj(null, port, option, destDh, context, notificationManager,
				docType, userpass, dbPath);
	}

	public static void showNotification(int icon, String tickertext,
			String contentTitle, String contentText,
			final Context context,
			NotificationManager notificationManager, int notification_id) {
		// Builds a notification with the ticker text and the current time. It plays the default
		// sound and its PendingIntent wraps an empty Intent.
		Notification n = new Notification(icon, tickertext,
				System.currentTimeMillis());
		n.defaults = Notification.DEFAULT_SOUND;
		final PendingIntent pt = PendingIntent.getActivity(context, 0,
				new Intent(), 0);
		n.setLatestEventInfo(context, contentTitle, contentText, pt);
		// NotificationManager replaces any notification already shown under the same id. Callers
		// that pass a fixed id therefore see only the latest message.
		notificationManager.notify(notification_id, n);
	}

	public static int getCgdd(IPPost port, String option, List<Cgdd> cgdds,
			NotificationManager notificationManager, final Context context) {
		// A fixed id, so each successful acceptance upload replaces the previous notification
		// instead of adding another.
		int i = 19172439;
		StringBuilder cgd;
		List<String> scsjss = new ArrayList<String>();
		// Batch totals: every row carries the sums over all rows, as text.
		Double dzslsl2 = 0.0;
		Double dzslsl = 0.0;
		// A single generated value, an underscore followed by what MakeValidateCodeT(9) returns,
		// is passed to paramsCgdd as its dh argument. Every row in this call therefore sends the
		// same dh, while each row's uni field gets a separate value generated inside paramsCgdd.
		String uni = "_" + StreamTool.MakeValidateCodeT(9);
		String dhbz = "";
		boolean flag = false;
		// A null or empty list sends nothing and returns 0.
		if (cgdds != null && cgdds.size() > 0) {
			for (Cgdd c : cgdds) {
				dzslsl2 += c.getSl2();
				dzslsl += c.getSl();
			}
			for (Cgdd c : cgdds) {
				c.setZslsl(dzslsl + "");
				c.setZslsl2(dzslsl2 + "");
				// zsl is sl2 converted by the hsgx ratio, plus sl, truncated to int. For sl2 = 2,
				// hsgx = 12 and sl = 3 it is 27.
				c.setZsl((int) (c.getSl2() * c.getHsgx() + c.getSl()));
				try {
					cgd = new StringBuilder();
					cgd.append('[');
					cgd.append("{foxginandroid:");
					// The first row of each dh gets remark kinds 1, 0, 2, 3 and 4 looked up by its
					// ddbh, plus the row count as tms. Later rows with that dh pass empty texts
					// and 0.
					if (dhbz.indexOf(c.getDh()) < 0) {
						cgd.append(getjson(paramsCgdd(c, uni,
								XSDBZService.find(c.getDdbh(), 1),
								XSDBZService.find(c.getDdbh(), 0),
								XSDBZService.find(c.getDdbh(), 2),
								cgdds.size(),
								XSDBZService.find(c.getDdbh(), 3),
								XSDBZService.find(c.getDdbh(), 4))));
						dhbz += c.getDh() + ";";
					} else {
						cgd.append(getjson(paramsCgdd(c, uni, "", "", "", 0,
								"", "")));
					}
					cgd.append(",foxginoption:[{option:\"ysd\",zt:\"" + option
							+ "\"}]},");
					cgd.deleteCharAt(cgd.length() - 1);
					cgd.append(']');
					scsjss.add(cgd.toString().substring(0, 1).equals("[") ? cgd
							.toString() : "[" + cgd.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Only the exact failure literal or "-1" counts as failure here. Any other reply,
			// including an empty one, returns 1 and shows a notification naming the first row's
			// number.
			String Scsj = UpdateConn.getsocketConn(port, "scsj", scsjss, null);
			if (Scsj.equals("失败") || Scsj.equals("-1")) {
				flag = false;
			} else {
				flag = true;
				String contentText = "您的单号:" + cgdds.get(0).getDh() + "已经提交成功";
				showNotification(R.drawable.wargerpage, "验收单提交成功", "提交",
						contentText, context, notificationManager, i);
			}
		}
		return flag?1:0;
	}

	public static int getPDD(IPPost port, String option, List<PDD> Pdds,
			NotificationManager notificationManager, final Context context) {
		StringBuilder pdd;
		List<String> scsjss = new ArrayList<String>();
		boolean flag = false;
		// A null or empty list returns 0 without a server call.
		if (Pdds != null && Pdds.size() > 0) {
			for (PDD c : Pdds) {
				try {
					pdd = new StringBuilder();
					pdd.append('[');
					pdd.append("{foxginandroid:");
					// Each count row becomes one string with the pdd option. paramsPDD does not
					// guard against null text fields.
					pdd.append(getjson(paramsPDD(c)));
					pdd.append(",foxginoption:[{option:\"pdd\",zt:\"" + option
							+ "\"}]},");
					pdd.deleteCharAt(pdd.length() - 1);
					pdd.append(']');
					scsjss.add(pdd.toString().substring(0, 1).equals("[") ? pdd
							.toString() : "[" + pdd.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The reply is judged the same way as in getCgdd: only the failure literal or "-1"
			// returns 0.
			String Scsj = UpdateConn.getsocketConn(port, "scsj", scsjss, null);
			if (Scsj.equals("失败") || Scsj.equals("-1")) {
				flag = false;
			} else {
				flag = true;
				// Uses the shared static counter, so repeated count uploads each add their own
				// notification.
				String contentText = "您的盘点单已经提交成功";
				showNotification(R.drawable.wargerpage, "单据提交成功", "提交",
						contentText, context, notificationManager,
						notification_id++);
			}
		}
		return flag?1:0;
	}

	public static int getXSD(IPPost port, String option, List<XSD> xsds,
			final Context context, int docType, int djbz, int boxid,
			NotificationManager notificationManager, File dbPath) {
		StringBuilder xsd;
		// The JQH setting is read once per call. paramsJHHS uses it only for type 7, sending its
		// value as imei.
		Sysset s = SyssetService.find("JQH", dbPath);
		// This local id hides the static counter, so every notification from this method uses the
		// same id and replaces the last one.
		int notification_id = 19172439;
		List<String> scsjss = new ArrayList<String>();
		// Sums the two quantity columns and the amount over all rows, so that each row carries the
		// batch totals zsl1, zsl2 and zje.
		Double dzslsl2 = 0.0;
		Double dzslsl = 0.0;
		double dzje = 0.0;
		boolean flag = false;
		if (xsds != null && xsds.size() > 0) {
			for (XSD c : xsds) {
				dzslsl2 += c.getSl2();
				dzslsl += c.getSl();
				dzje += c.getJe();
			}
			for (XSD c : xsds) {
				c.setZsl1(dzslsl + "");
				c.setZsl2(dzslsl2 + "");
				c.setZje(dzje);
				// Here the ratio comes from the product and there is no int cast. For sl2 = 2,
				// hsgx = 10 and sl = 3, zsl is 23.
				c.setZsl(c.getSl2() * c.getProduct().getHsgx() + c.getSl());
				try {
					xsd = new StringBuilder();
					xsd.append('[');
					xsd.append("{foxginandroid:");
					// djbz picks the kind code sent in the djbz field: 0 XSD, 1 QTCK, 2 DCD, 3
					// JSTH, 4 CGTH. Remark kinds 1, 0 and 2 fill bznr, xtbz and ysfy. For 3 and 4
					// the row count replaces boxid, and paramsJHHS sends that count as tms for
					// type 24.
					switch (djbz) {
					case 0:
						xsd.append(getjson(paramsJHHS(c, docType, XSDBZService
								.find(c.getDdbh(), 1), s, XSDBZService.find(
								c.getDdbh(), 0), XSDBZService.find(
								c.getDdbh(), 2), "XSD", boxid)));
						break;
					case 1:
						xsd.append(getjson(paramsJHHS(c, docType, XSDBZService
								.find(c.getDdbh(), 1), s, XSDBZService.find(
								c.getDdbh(), 0), XSDBZService.find(
								c.getDdbh(), 2), "QTCK", boxid)));
						break;
					case 2:
						xsd.append(getjson(paramsJHHS(c, docType, XSDBZService
								.find(c.getDdbh(), 1), s, XSDBZService.find(
								c.getDdbh(), 0), XSDBZService.find(
								c.getDdbh(), 2), "DCD", boxid)));
						break;
					case 3:
						xsd.append(getjson(paramsJHHS(c, docType, XSDBZService
								.find(c.getDdbh(), 1), s, XSDBZService.find(
								c.getDdbh(), 0), XSDBZService.find(
								c.getDdbh(), 2), "JSTH", xsds.size())));
						break;
					case 4:
						xsd.append(getjson(paramsJHHS(c, docType, XSDBZService
								.find(c.getDdbh(), 1), s, XSDBZService.find(
								c.getDdbh(), 0), XSDBZService.find(
								c.getDdbh(), 2), "CGTH", xsds.size())));
						break;
					}
					// The option depends on docType, and for types 7 and 8 on djbz as well.
					// Example: type 8 with djbz 1 sends jhhs_qtck, and type 7 with djbz 2 sends
					// fjhs_dcd.
					switch (docType) {
					case 4:
						xsd.append(",foxginoption:[{option:\"cgth\",zt:\""
								+ option + "\"}]},");
						break;
					case 8:
						switch (djbz) {
						case 0:
							xsd.append(",foxginoption:[{option:\"jhhs\",zt:\""
									+ option + "\"}]},");
							break;
						case 1:
							xsd.append(",foxginoption:[{option:\"jhhs_qtck\",zt:\""
									+ option + "\"}]},");
							break;
						case 2:
							xsd.append(",foxginoption:[{option:\"jhhs_dcd\",zt:\""
									+ option + "\"}]},");
							break;
						}
						break;
					case 7:
						switch (djbz) {
						case 0:
							xsd.append(",foxginoption:[{option:\"fjhs\",zt:\""
									+ option + "\"}]},");
							break;
						case 1:
							xsd.append(",foxginoption:[{option:\"fjhs_qtck\",zt:\""
									+ option + "\"}]},");
							break;
						case 2:
							xsd.append(",foxginoption:[{option:\"fjhs_dcd\",zt:\""
									+ option + "\"}]},");
							break;
						}
						break;
					case 24:
						xsd.append(",foxginoption:[{option:\"jsjt\",zt:\""
								+ option + "\"}]},");
						break;
					}
					xsd.deleteCharAt(xsd.length() - 1);
					xsd.append(']');
					scsjss.add(xsd.toString().substring(0, 1).equals("[") ? xsd
							.toString() : "[" + xsd.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// All rows go in one call. Only the exact failure literal or "-1" returns 0; any other
			// reply returns 1.
			String Scsj = UpdateConn.getsocketConn(port, "scsj", scsjss, null);
			if (Scsj.equals("失败") || Scsj.equals("-1")) {
				flag = false;
			} else {
				flag = true;
				// Only types 7, 8, 24 and 4 show a notification. For any other type the upload can
				// succeed without one.
				switch (docType) {
				case 7:
					showNotification(R.drawable.wargerpage, "分拣数据上传成功",
							"提交", "您分拣数据已经提交成功", context,
							notificationManager, notification_id);
					break;
				case 8:
					showNotification(R.drawable.wargerpage, "拣货数据上传成功",
							"提交", "您拣货数据已经提交成功", context,
							notificationManager, notification_id);
					break;
				case 24:
					showNotification(R.drawable.wargerpage, "即送即退单上传成功",
							"提交", "您即送即退单数据已经提交成功", context,
							notificationManager, notification_id);
					break;
				case 4:
					showNotification(R.drawable.wargerpage, "采购退货单上传成功",
							"提交", "您采购退货单数据已经提交成功", context,
							notificationManager, notification_id);
					break;
				}

			}
		}
		return flag?1:0;
	}

	public static int getXYSET(IPPost port, String namePort, String option,
			final Context context) {
		// Clients are sent in pages of 20. Below 20 there is one page holding size rows. Otherwise
		// GetItem.items supplies rows[0], used as the page count, and rows[1], used as the page
		// size.
		int size = SetKHZLService.getfinlClientsize(namePort);
		int rows[];
		if (size < 20) {
			rows = new int[] { 1, size };
		} else {
			rows = GetItem.items(size, 20);
		}
		int flag = 0;
		// Pages are read by index and sent in order. The loop stops at the first page that returns
		// 0, and the result is that of the last page tried. With size 0 one page of size 0 is
		// requested.
		for (int i = 0; i < rows[0]; i++) {
			flag = getXYSET(port, namePort, option, SetKHZLService
					.getfinlClient(namePort, rows[1], i), context);
			if (flag == 0) {
				break;
			}
		}
		return flag;
	}

	private static int getXYSET(IPPost port, String namePort, String option,
			List<NewClient> clients, final Context context) {
		// A new builder is created for every client, so each string holds exactly one client.
		List<String> xsd = new ArrayList<String>();
		StringBuilder xy;
		boolean wheres = true;
		xy = new StringBuilder();
		xy.append('[');
		for (NewClient newClient : clients) {
			try {
				xy = new StringBuilder();
				xy.append('[');
				xy.append("{foxginandroid:");
				// The server option is xsd, but the payload map itself carries option zuobiao.
				xy.append(getjson(paramsxsetyset(newClient)));
				xy.append(",foxginoption:[{option:\"xsd\",zt:\"" + option
						+ "\"}]},");
				xy.deleteCharAt(xy.length() - 1);
				xy.append(']');
				xsd.add(xy.toString().substring(0, 1).equals("[") ? xy
						.toString() : "[" + xy.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (xsd.size() > 0) {
			// Writes the first and last row strings to the log under tag DY.
			Log.e("DY", xsd.get(0));
			Log.e("DY", xsd.get(xsd.size() - 1));
			// The page is sent again while the reply is the failure literal, "-1" or empty.
			// retryCount starts at 0 and counts each send, so a page is sent at most four times.
			do {
				String scsj = UpdateConn.getsocketConn(port, "scsj", xsd, null);
				retryCount += 1;
				if (scsj.equals("失败") || scsj.equals("-1") || scsj.equals("")) {
					wheres = true;
				} else {
					wheres = false;
				}
			} while (wheres == true && retryCount < 4);
			boolean flag = false;
			// Only after a successful send are the clients passed to SetKHZLService.transaction. A
			// non-zero result gives 1; a zero result gives 0, which stops the paging loop.
			if (wheres != true) {
				int i = SetKHZLService.transaction(clients);
				flag = i != 0;
			}
			// Setting the counter back to 0 gives the next page its own four attempts.
			retryCount = 0;
			return flag?1:0;
		}
		// A page with no rows sends nothing and returns 0, which ends the paging loop.
		return 0;
	}

	public static String getScNewClient(IPPost port,
			final Context context, String option, String ywy, File dbPath) {
		CreateXY crxy = new CreateXY(context);
		// Loads the clients CreateXY.find returns for "1" and the given ywy, each of which is sent
		// with option xkh.
		List<Client> xys = crxy.find("1", ywy, dbPath);
		StringBuilder xy = new StringBuilder();
		List<String> khzl = new ArrayList<String>();
		xy.append('[');
		for (Client c : xys) {
			try {
				xy = new StringBuilder();
				xy.append('[');
				xy.append("{foxginandroid:");
				xy.append(getjson(params(c)));
				xy.append(",foxginoption:[{option:\"xkh\",zt:\"" + option
						+ "\"}]},");
				xy.deleteCharAt(xy.length() - 1);
				xy.append(']');
				khzl.add(xy.toString().substring(0, 1).equals("[") ? xy
						.toString() : "[" + xy.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (khzl.size() > 0) {
			String Scsj = UpdateConn.getsocketConn(port, "scsj", khzl, null);
			// The exact failure literal or "-1" is returned unchanged, and no client is updated.
			if (Scsj.equals("失败") || Scsj.equals("-1")) {
				return Scsj;
			} else {
				// Any other reply is read as semicolon-separated codes. Each non-empty code goes
				// to crxy.update with 0, and an empty reply updates nothing.
				String[] f = Scsj.split(";");
				for (int i = 0; i < f.length; i++) {
					String string = f[i];
					if (!string.equals("")) {
						crxy.update((string.split(";"))[0], 0);
					}
				}
				return Scsj;
			}
		} else {
			// With no clients to send, returns "1" without a server call.
			return "1";
		}
	}

	/**
	 * Only jgfsxh, username and userpass are guarded against null. Other null getters become the
	 * text null, because getjson joins values with string concatenation.
	 */
	private static HashMap<String, String> params(Client c) throws Exception {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("xset", c.getXset());
		m.put("yset", c.getYset());
		m.put("khbh", c.getKhbh());
		m.put("khmc", c.getKhmc());
		m.put("address", c.getKhdz());
		m.put("lxr", c.getLxr());
		m.put("phone", c.getLxdh());
		m.put("uni", c.getUni());
		m.put("ywy", c.getYwy());
		m.put("jgfsxh", c.getJgfsxh() == null ? "" : c.getJgfsxh());
		m.put("option", "xkh");
		m.put("khqy", c.getQymc());
		m.put("username", c.getUsername() == null ? "" : c.getUsername());
		m.put("userpass", c.getUserpass() == null ? "" : c.getUserpass());
		return m;
	}

	/**
	 * Numeric getters are turned into text with + "", while string getters are stored as they
	 * come, nulls included.
	 */
	private static HashMap<String, String> params(Packet p) throws Exception {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("uni", p.getUni());
		m.put("hh", p.getHh() + "");
		m.put("zh", p.getZh());
		m.put("dh", p.getDh());
		m.put("rq", p.getRq());
		m.put("zdr", p.getZdr());
		m.put("shr", p.getShr());
		m.put("xgr", p.getXgr());
		m.put("zllx", p.getZllx());
		m.put("khbh", p.getKhbh());
		m.put("kwbh", p.getKwbh());
		m.put("cpbh", p.getCpbh());
		m.put("cpuni", p.getUni());
		m.put("hsgx", p.getHsgx() + "");
		m.put("xd", p.getXd() + "");
		m.put("dt", p.getDt());
		m.put("partcode", p.getPartcode());
		m.put("djbz", p.getDjbz());
		m.put("psl", p.getPsl() + "");
		m.put("pyjdj", p.getPyjdj() + "");
		m.put("pyjdjdw", p.getPyjdjdw() + "");
		m.put("pyjsl", p.getPyjsl() + "");
		m.put("pyjje", p.getPyjje() + "");
		m.put("partdh", p.getPartdh());
		m.put("ph", p.getPh());
		m.put("pagnum", p.getPagnum() + "");
		m.put("ch", p.getCh());
		m.put("status", p.getStatus());
		m.put("topz", p.getTopz() + "");
		m.put("shstr", p.getShstr());
		m.put("shbz", p.getShbz() + "");
		m.put("fromtype", p.getFromtype() + "");
		m.put("bznr", p.getBznr());
		m.put("xtbz", p.getXtbz());
		m.put("prtnum", p.getPrtnum() + "");
		m.put("pcdh", p.getPcdh());
		m.put("xm", p.getXm());
		m.put("sj", p.getSj());
		return m;
	}

	public static String getScNewProduct(IPPost port,
			String usernameuni, final Context context, String option) {
		SetCPZLService scpzl = new SetCPZLService(context);
		// Gathers the products that findList returns for the codes "0" and "-1" into one list.
		List<Product> products = scpzl.findList(0, usernameuni, "0");
		products.addAll(scpzl.findList(0, usernameuni, "-1"));
		List<String> cpzl = new ArrayList<String>();
		for (Product product : products) {
			cpzl.add(getProduct(product, option));
		}
		// Sends the product strings with no binary parts.
		return getScsj(port, cpzl, null, context, usernameuni);
	}
	
	public static String getScPacket(IPPost port,
			String dbname_packet,String dh, final Context context, String option,boolean listBool) {
		List<Packet> Packets ;
		// The table name is compared ignoring case. It picks the query and, through getPacket, is
		// also sent as the option.
		if (dbname_packet.equalsIgnoreCase("packetbt")) {
			Packets = SetPacketService.findPacketbt(dh,listBool);
		}else {
			Packets = SetPacketService.find(dh,listBool);
		}
		List<String> packetStr = new ArrayList<String>();
		StringBuilder deldh = new StringBuilder();
		for (Packet Packet : Packets) {
			packetStr.add(getPacket(Packet,dbname_packet, option));
			if (dbname_packet.equalsIgnoreCase("packetbt")) {
				// Only for packetbt, each number is added as a quoted, comma-terminated item.
				// Numbers A and B give 'A','B', before the last comma is removed.
				deldh.append("'").append(Packet.getDh()).append("',");
			}
		}
		// Drops the final comma, turning 'A','B', into 'A','B'. The guard on a non-empty list
		// avoids deleting from an empty builder.
		if (Packets.size()>0 && dbname_packet.equalsIgnoreCase("packetbt")) deldh.delete(deldh.toString().length()-1, deldh.toString().length());
		return getScsjPacket(port, packetStr, context, dbname_packet, deldh.toString());
	}
	
	private static String getScsjPacket(IPPost port, List<String> cpzl,
			final Context context, String dbname, String dh) {
		String Scsj;
		// An empty list returns "1" without a server call.
		if (cpzl.size() > 0) {
			Scsj = UpdateConn.getsocketConn(port, "scsj", cpzl, null);
			if (Scsj.equals("失败") || Scsj.equals("-1")||Scsj.equals("")) {
				return Scsj;
			} else {
				// After a reply that is not a failure, only packetbt rows have their status
				// updated, using the quoted number list.
				if (dbname.equalsIgnoreCase("packetbt")) SetPacketService.updateStatus(dh);
			}
		} else {
			Scsj = "1";
		}
		return Scsj;
	}
	
	private static String getScsj(IPPost port, List<String> cpzl,
			List<byte[]> b, final Context context, String uni) {
		String Scsj;
		// An empty list returns "1" without a server call.
		if (cpzl.size() > 0) {
			Scsj = UpdateConn.getsocketConn(port, "scsj", cpzl, b);
			if (Scsj.equals("失败") || Scsj.equals("-1")||Scsj.equals("")) {
				return Scsj;
			} else {
				// The last character of the reply is dropped before the reply is passed to
				// updateStatus. A reply of "P1;P2;" becomes "P1;P2".
				SetCPZLService.updateStatus(uni, Scsj.substring(0, Scsj.length() - 1));
			}
		} else {
			Scsj = "1";
		}
		return Scsj;
	}

	private static String getProduct(Product c, String option) {
		StringBuilder xy = new StringBuilder();
		xy.append('[');
		try {
			// If the map or JSON step throws, the trace is printed and whatever was already built
			// is returned.
			xy = new StringBuilder();
			xy.append('[');
			xy.append("{foxginandroid:");
			xy.append(getjson(params(c)));
			xy.append(",foxginoption:[{option:\"newproduct\",zt:\"" + option
					+ "\"}]},");
			xy.deleteCharAt(xy.length() - 1);
			xy.append(']');
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xy.toString().substring(0, 1).equals("[") ? xy.toString() : "["
				+ xy.toString();
	}
	
	/**
	 * @param dbname 同时作为提交的 option
	 */
	public static String getPacket(Packet p,String dbname, String option) {
		StringBuilder xy = new StringBuilder();
		xy.append('[');
		try {
			xy = new StringBuilder();
			xy.append('[');
			xy.append("{foxginandroid:");
			xy.append(getjson(params(p)));
			// The table name becomes the option, so each table goes to a different server handler.
			xy.append(",foxginoption:[{option:\"" + dbname + "\",zt:\"" + option
					+ "\"}]},");
			xy.deleteCharAt(xy.length() - 1);
			xy.append(']');
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xy.toString().substring(0, 1).equals("[") ? xy.toString() : "["
				+ xy.toString();
	}
	
	public static String getScNewProduct(IPPost port,
			final Context context, String option, Product p,
			List<byte[]> b, String uni) {
		List<String> cpzl = new ArrayList<String>();
		// A single product is sent together with its binary parts b. uni is passed on for the
		// status update after success.
		cpzl.add(getProduct(p, option));
		return getScsj(port, cpzl, b, context, uni);
	}

	private static HashMap<String, String> params(Product c) throws Exception {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("cpbh", c.getCpbh());
		m.put("uni", c.getUni());
		m.put("tm", c.getTm());
		// getjson puts each value inside double quotes without escaping, so double quotes in the
		// name are replaced with a curly quote to keep the text intact.
		m.put("pm", c.getPm().replace("\"", "\u201C"));
		m.put("gg", c.getGg());
		m.put("ys", c.getYs());
		m.put("cd", c.getCd());
		m.put("bzgg", c.getBzgg());
		m.put("hsgx", c.getHsgx() + "");
		m.put("dw2", c.getDw2());
		m.put("dw", c.getDw());
		m.put("lbcode", c.getLbcode());
		m.put("qttm", c.getQttm());
		m.put("dtm", c.getDtm());
		m.put("status", c.getStatus() + "");
		return m;
	}

	public static String getjson(Map<String, String> map) {
		// Output order follows HashMap iteration, which is not fixed. The server cannot rely on
		// key order.
		Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
		StringBuilder s = new StringBuilder();
		s.append("[{");
		while (it.hasNext()) {
			Map.Entry<String, String> e = it.next();
			s.append(e.getKey() + ":\"" + e.getValue() + "\",");
		}
		// For an empty map this removes the "{" instead, giving [}].
		s.deleteCharAt(s.length() - 1);// 删除最后一个逗号
		s.append("}]");
		return s.toString();
	}

	public static String getjson_2(List<String> map) {
		StringBuilder s = new StringBuilder();
		// The first element is written followed by "[", and later elements are each followed by
		// ",". ["a", "b", "c"] gives a[b,c], and ["a"] gives a]. An empty list makes deleteCharAt
		// throw StringIndexOutOfBoundsException.
		for (int i = 0; i < map.size(); i++) {
			if (i == 0) {
				s.append(map.get(i));
				s.append(("["));
			} else {
				s.append(map.get(i)).append(",");
			}
		}
		s.deleteCharAt(s.length() - 1);// 删除最后一个逗号
		s.append(("]"));
		return s.toString();
	}

	private static Map<String, String> paramsxsetyset(NewClient c)
			throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uni", c.getUni());
		// The payload names itself zuobiao and carries coordinates, radius, speed and drift as
		// text.
		params.put("option", "zuobiao");
		params.put("xset", c.getXset());
		params.put("yset", c.getYset());
		params.put("imei", c.getImei());
		params.put("ldt", c.getLdt());
		params.put("bz", c.getBz() + "");
		params.put("radius", c.getRadius() + "");
		params.put("speed", c.getSpeed() + "");
		params.put("drift", c.getDrift() + "");
		return params;
	}


	private static Map<String, String> paramsCgdd(Cgdd x, String dh, String bznr,
			String xtbz, String tjsp, int variables, String zffykj, String dycs)
			throws Exception {
		// Fields that may be null are sent as empty strings; numeric fields are turned into text
		// with + "".
		Map<String, String> params = new HashMap<String, String>();
		params.put("bb", x.getBb() == null ? "" : x.getBb());
		params.put("bssl", x.getBssl() + "");
		params.put("bszr", x.getBszr() + "");
		params.put("bzsj", x.getBzsj() + "");
		params.put("cbdj", x.getCbdj() + "");
		params.put("ckjj", x.getCkjj() + "");
		params.put("cpbh", x.getProduct().getCpbh());
		params.put("cpuni", x.getProduct().getUni());
		params.put("cusbh", x.getCusbh() == null ? "" : x.getCusbh());
		params.put("cuspm", x.getCuspm() == null ? "" : x.getCuspm());
		params.put("cx", x.getCx() == null ? "" : x.getCx());
		params.put("cxdh", x.getCxdh() == null ? "" : x.getCxdh());
		params.put("ddbh", x.getDdbh() == null ? "" : x.getDdbh());
		params.put("ddsl", x.getDdsl() + "");
		// Receives the single value generated once per getCgdd call, so dh is the same for every
		// row of the batch.
		params.put("dh", dh);
		params.put("dj", x.getDj() + "");
		params.put("djbz", x.getDjbz());
		params.put("djdw", x.getDjdw() + "");
		params.put("dt", x.getDt());
		params.put("fdkl", x.getFdkl() + "");
		params.put("flmc", x.getFlmc());
		params.put("fzsl", x.getFzsl() + "");
		params.put("hh", x.getHh() + "");
		params.put("hl", x.getHl() + "");
		params.put("hsgx", x.getHsgx() + "");
		params.put("hth", x.getHth() == null ? "" : x.getHth());
		params.put("je", x.getJe() + "");
		params.put("jgfsxh", x.getJgfsxh() == null ? "" : x.getJgfsxh());
		params.put("jhbz", x.getJhbz() + "");
		params.put("jhrq", x.getJhrq() == null ? "" : x.getJhrq());
		params.put("jlgg", x.getJlgg() == null ? "" : x.getJlgg());
		params.put("jsdj", x.getJsdj() + "");
		params.put("khbh", x.getKhbh());
		params.put("khdh", x.getKhdh() == null ? "" : x.getKhdh());
		params.put("kl", x.getKl() + "");
		params.put("kwbh", x.getKwbh() == null ? "" : x.getKwbh());
		params.put("kwmx", x.getKwmx() == null ? "" : x.getKwmx());
		params.put("lj", x.getLj() + "");
		params.put("ndj", x.getNdj() + "");
		params.put("nozk", x.getNozk() == null ? "" : x.getNozk());
		params.put("packet", x.getPacket() == null ? "" : x.getPacket());
		params.put("pagnum", x.getPagnum() + "");
		params.put("partcode", x.getPartcode() == null ? "" : x.getPartcode());
		params.put("partdh", x.getPartdh() == null ? "" : x.getPartdh());
		params.put("ph", x.getPh() == null ? "" : x.getPh());
		params.put("phh", x.getPhh() + "");
		params.put("qyph", x.getQyph() + "");
		params.put("rq", x.getRq());
		params.put("sgdj", x.getSgdj() == null ? "" : x.getSgdj());
		params.put("shr", x.getShr() == null ? "" : x.getShr());
		params.put("shrq", x.getShrq() == null ? "" : x.getShrq());
		params.put("shuil", x.getShuil() + "");
		params.put("sl", x.getSl() + "");
		params.put("sl2", x.getSl2() + "");
		params.put("thsl", x.getThsl() + "");
		params.put("tjp", x.getTjp() == null ? "" : x.getTjp());
		// Unlike dh, uni is generated again for every row.
		params.put("uni", "_" + StreamTool.MakeValidateCodeT(9));
		params.put("updj", x.getUpdj() == null ? "" : x.getUpdj());
		params.put("vth", x.getVth() == null ? "" : x.getVth());
		params.put("wgbz", x.getWgbz() + "");
		params.put("wgsl", x.getWgsl() + "");
		params.put("xd", x.getXd() == null ? "" : x.getXd());
		params.put("xgr", x.getXgr() == null ? "" : x.getXgr());
		params.put("xm", x.getXm() == null ? "" : x.getXm());
		params.put("xzhl", x.getXzhl() == null ? "" : x.getXzhl());
		params.put("zdr", x.getZdr() == null ? "" : x.getZdr());
		params.put("zh", x.getZh() == null ? "" : x.getZh());
		params.put("zllx", x.getZllx() == null ? "" : x.getZllx());
		params.put("zrje", x.getZrje() + "");
		params.put("zsl", x.getZsl() + "");
		params.put("zsp", x.getZsp() == null ? "" : x.getZsp());
		params.put("zslsl", x.getZslsl() == null ? "" : x.getZslsl());
		params.put("zslsl2", x.getZslsl2() == null ? "" : x.getZslsl2());
		params.put("bznr", bznr);
		params.put("xtbz", xtbz);
		// Extra arguments are sent under these keys: tjsp as ysfy, variables as tms, zffykj as
		// zffy and dycs as prtnum.
		params.put("ysfy", tjsp);
		params.put("tms", variables + "");
		params.put("zffy", zffykj);
		params.put("prtnum", dycs);
		params.put("phmx", x.getPhmx());
		return params;
	}

	/**
	 * No field is null-guarded, so a null text getter goes out as null. getProduct() must not be
	 * null.
	 */
	private static Map<String, String> paramsPDD(PDD c) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cpbh", c.getProduct().getCpbh());
		params.put("cpuni", c.getProduct().getUni());
		params.put("dh", c.getDh());
		params.put("dt", c.getDt());
		params.put("kwbh", c.getKwbh());
		params.put("partcode", c.getPartcode());
		params.put("rq", c.getRq());
		params.put("uni", c.getUni());
		params.put("xzhl", c.getXzhl());
		params.put("zdr", c.getZdr());
		params.put("zh", c.getZh());
		params.put("dj", c.getDj() + "");
		params.put("hh", c.getHh() + "");
		params.put("hsgx", c.getHsgx() + "");
		params.put("je", c.getJe() + "");
		params.put("qmkc", c.getQmkc() + "");
		params.put("qmkcje", c.getQmkcje() + "");
		params.put("sjkc", c.getSjkc() + "");
		params.put("sjkc2", c.getSjkc2() + "");
		params.put("sjkcje", c.getSjkcje() + "");
		params.put("sl", c.getSl() + "");
		params.put("topz", c.getTopz() + "");
		params.put("xd", c.getXd() + "");
		params.put("phmx", c.getPhmx());
		return params;
	}

	/**
	 * Every value passes through getString, so nulls and the literal text null become the default
	 * given. variables is sent as tms, and s is null for rows that are not the first of their
	 * number.
	 */
	private static Map<String, String> params(XSD c, int variables,
			subitContent s) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uni", getString(c.getUni(), ""));
		params.put("hh", getString(c.getHh(), ""));
		params.put("dh", getString(c.getDh(), ""));
		params.put("rq", getString(c.getRq(), ""));
		params.put("khbh", getString(c.getKhbh(), ""));
		// getKwbh() must not be null. getScsj replaces only blank codes, and does not do so for
		// type 25.
		params.put("kwbh", getString(c.getKwbh().getLbcode(), ""));
		params.put("kwmx", getString(c.getKwmx(), ""));
		params.put("cpbh", getString(c.getProduct().getCpbh(), ""));
		params.put("cpuni", getString(c.getProduct().getUni(), ""));
		params.put("hsgx", getString(c.getProduct().getHsgx(), ""));
		params.put("sl2", getString(c.getSl2(), ""));
		params.put("sl", getString(c.getSl(), ""));
		params.put("sl1", getString(c.getSl1(), "0"));
		params.put("zsl", getString(c.getZsl(), ""));
		params.put("lj", getString(c.getLj(), ""));
		params.put("dj", getString(c.getDj(), ""));
		params.put("bzsj", getString(c.getBzsj(), ""));
		params.put("djdw", getString(c.getDjdw(), ""));
		params.put("je", getString(c.getJe(), ""));
		params.put("kl", getString(c.getKl(), ""));
		params.put("bb", getString(c.getBb(), ""));
		params.put("shuil", getString(c.getShuil(), ""));
		params.put("ph", getString(c.getPh(), ""));
		params.put("cbdj", getString(c.getCbdj(), ""));
		params.put("jsdj", getString(c.getJsdj(), ""));
		params.put("zrje", getString(c.getZrje(), ""));
		params.put("zdr", getString(c.getZdr(), ""));
		params.put("cx", getString(c.getCx(), ""));
		params.put("xm", getString(c.getXm(), ""));
		params.put("dt", getString(c.getDt(), ""));
		params.put("qyph", getString(c.getQyph(), ""));
		params.put("jgfsxh", getString(c.getJgfsxh(), ""));
		params.put("djbz", // JHHS按XSD提交
				getString(c.getDjbz().equals("JHHS")?"XSD":c.getDjbz(), ""));
		params.put("cxdh", getString(c.getCxdh(), ""));
		params.put("xzhl", getString(c.getXzhl(), "0"));
		params.put("updj", getString(c.getUpdj(), ""));
		params.put("zsp", getString(c.getZsp(), ""));
		params.put("ckjj", getString(c.getCkjj(), ""));
		params.put("ndj", getString(c.getNdj(), ""));
		params.put("partcode", getString(c.getPartcode(), ""));
		params.put("thyy", getString(c.getThyy(), ""));
		params.put("packet", getString(c.getPacket(), ""));
		params.put("pje", getString(c.getPje(), "0"));
		params.put("boxid", getString(c.getBoxid(), ""));
		params.put("phh", getString(c.getPhh(), ""));
		params.put("notzx", getString(c.getNotzx(), ""));
		params.put("tjp", getString(c.getTjp(), ""));
		params.put("zzp", getString(c.getZzp(), ""));
		params.put("zzdh", getString(c.getZzdh(), ""));
		params.put("fzsl", getString(c.getFzsl(), "0"));
		params.put("jlgg", getString(c.getJlgg(), ""));
		params.put("flmc", getString(c.getFlmc(), ""));
		params.put("zje", getString(c.getZje(), ""));
		// btbz carries the remark text, or empty on rows without a header.
		params.put("btbz", s == null ? "" : s.getBznr());
		// xtbz is empty when there is no header or no receipt text. Otherwise it is the receipt
		// text and the payment text joined by a comma, for example "R,P".
		params.put("xtbz", s == null ? "" : s.getSknr().equals("") ? ""
				: (s.getSknr() + "," + s.getZfnr()));
		params.put("tms", variables + "");
		params.put("option", "scsj");
		params.put("wgbz", getString(c.getWgbz(), ""));
		params.put("jhbz", getString(c.getJhbz(), ""));
		params.put("pcdh", getString(c.getPcdh(), ""));
		params.put("pcwg", getString(c.getPcwg(), ""));
		params.put("hth", getString(c.getHth(), ""));
		params.put("ysfy", s == null ? "" : s.getFynr());
		params.put("zffy", s == null ? "" : s.getZffy());
		params.put("prtnum", s == null ? "" : s.getDycs());
		// This second put of hth replaces the row's value, so the value sent is the header's
		// contract number, or empty on rows without a header.
		params.put("hth", s == null ? "" : s.getHth());
		params.put("ch", s == null ? "" : s.getCh());
		params.put("psl", getString(c.getPsl(), "0"));
		params.put("cusbh", getString(c.getCusbh(), ""));
		params.put("cuspm", getString(c.getCuspm(), ""));
		// ddbh falls back to the row's own number when the order number is null, the text null or
		// empty.
		params.put("ddbh",
				getString(c.getDdbh(), "").equals("") ? c.getDh() : getString(
						c.getDdbh(), ""));
		params.put("phmx", getString(c.getPhmx(), ""));
		params.put("sj", getString(c.getSj(), ""));
		params.put("byr", getString(c.getByr(), ""));
		params.put("thsl", c.getThsl()+"");
		// allowqyph is sent as "1" when the row has none.
		params.put("allowqyph", getString(c.getAllowqyph(), "1"));
		return params;
	}

	/**
	 * getString(null, "0") gives "0", getString("NULL", "") gives "", and getString(5, "") gives
	 * "5". The comparison lowercases with the China locale.
	 */
	private static String getString(Object value, String def) {
		return value == null ? def : ("" + value).toLowerCase(Locale.CHINA)
				.equals("null") ? def : value + "";
	}

	/**
	 * Most fields go in without null guards; getProduct() and getKwbh() must not be null. bznr is
	 * sent under both bznr and btbz.
	 */
	private static Map<String, String> paramsJHHS(XSD c, int docType,
			String bznr, Sysset s, String xtbz, String ysfy, String djbz,
			int boxid) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uni", c.getUni());
		params.put("zh", c.getZh());
		params.put("hh", c.getHh() + "");
		params.put("dh", c.getDh());
		params.put("rq", c.getRq());
		params.put("ddbh", c.getDdbh());
		params.put("hth", c.getHth());
		params.put("zllx", c.getZllx());
		params.put("khbh", c.getKhbh());
		params.put("kwbh", c.getKwbh().getLbcode());
		params.put("kwmx", c.getKwmx());
		params.put("cpbh", c.getProduct().getCpbh());
		params.put("cusbh", c.getProduct().getCusbh() == null ? "" : c
				.getProduct().getCusbh());
		params.put("cuspm", c.getProduct().getCuspm() == null ? "" : c
				.getProduct().getCuspm());
		params.put("hsgx", c.getProduct().getHsgx() + "");
		params.put("hsgx1", c.getProduct().getHsgx1() + "");
		params.put("sl2", c.getSl2() + "");
		params.put("sl", c.getSl() + "");
		params.put("zsl", c.getZsl() + "");
		params.put("wgsl", c.getWgsl() + "");
		params.put("thsl", c.getThsl() + "");
		params.put("cxsl", c.getCxsl() + "");
		params.put("lj", c.getLj() + "");
		params.put("dj", c.getDj() + "");
		params.put("bzsj", c.getBzsj() + "");
		params.put("djdw", c.getDjdw() + "");
		params.put("je", c.getJe() + "");
		params.put("kl", c.getKl() + "");
		params.put("bb", c.getBb());
		params.put("hl", c.getHl() + "");
		params.put("shuil", c.getShuil());
		params.put("ph", c.getPh());
		params.put("cbdj", c.getCbdj() + "");
		params.put("ckjj", c.getCkjj() + "");
		params.put("ndj", c.getNdj() + "");
		params.put("jsdj", c.getJsdj() + "");
		params.put("zrje", c.getZrje() + "");
		params.put("zdr", c.getZdr());
		params.put("xgr", c.getXgr());
		params.put("shr", c.getShr());
		params.put("cx", c.getCx() + "");
		params.put("xm", c.getXm());
		params.put("xd", c.getXd() + "");
		params.put("dt", c.getDt());
		params.put("qyph", c.getQyph() + "");
		params.put("jgfsxh", c.getJgfsxh());
		params.put("djbz", djbz);
		params.put("cxdh", c.getCxdh());
		params.put("xzhl", c.getXzhl());
		params.put("updj", c.getUpdj());
		params.put("zsp", c.getZsp() + "");
		params.put("partcode", c.getPartcode() + "");
		params.put("jhrq", c.getJhrq());
		params.put("shrq", c.getShrq());
		params.put("pagnum", c.getPagnum() + "");
		params.put("hsr", c.getHsr());
		params.put("wgbz", c.getWgbz() + "");
		params.put("jhbz", c.getJhbz() + "");
		params.put("sgdj", c.getSgdj() + "");
		params.put("packet", c.getPacket() + "");
		params.put("pje", c.getPje());
		params.put("boxid", c.getBoxid());
		params.put("fdkl", c.getFdkl());
		params.put("phh", c.getPhh() + "");
		params.put("partdh", c.getPartdh());

		params.put("zzp", c.getZzp() + "");
		params.put("tjp", c.getTjp() + "");
		params.put("zzdh", c.getZzdh());
		params.put("notzx", c.getNotzx() + "");
		params.put("fzsl", c.getFzsl());
		params.put("bssl", c.getBssl() + "");
		params.put("jlgg", c.getJlgg());
		params.put("nozk", c.getNozk() + "");
		params.put("bszr", c.getBszr() + "");
		params.put("khdh", c.getKhdh());
		params.put("flmc", c.getFlmc());
		params.put("fromtype", c.getFromtype() + "");
		params.put("vth", c.getVth() + "");
		params.put("cusmc", c.getCusmc());
		params.put("ddsl", c.getDdsl() + "");
		params.put("allowqyph", c.getAllowqyph() + "");
		params.put("fzdj", c.getFzdj() + "");
		params.put("fzje", c.getFzje() + "");
		params.put("czje", c.getCzje() + "");
		params.put("cpuni", c.getProduct().getUni());
		params.put("ddrq", c.getDdrq());
		params.put("sjthsl", c.getSjthsl() + "");// 退货数量
		params.put("thyy", c.getThyy());// 退货原因
		params.put("fph", c.getFph());// 发票号
		params.put("fprq", c.getFprq());// 发票日期
		params.put("yjdh", c.getYjdh());
		params.put("bcdd", c.getBcdd() + "");// 补差订单

		params.put("bznr", bznr);
		params.put("btbz", bznr);
		params.put("xtbz", xtbz);
		params.put("zje", c.getZje()+"");
		params.put("ysfy", ysfy);
		params.put("phmx", c.getPhmx());
		// docType adds type-specific keys. Types 7 and 8 send boxid as zboxid, 24 sends it as tms,
		// and any other type gets no option key at all.
		switch (docType) {
		case 7:
			params.put("zboxid", boxid + "");
			params.put("option", "fjhs");
			// Only type 7 sends the JQH setting value as imei, or empty when the setting is null.
			params.put("imei", s == null ? "" : s.getcValue());
			break;
		case 8:
			params.put("zboxid", boxid + "");
			params.put("option", "jhhs");
			break;
		case 4:
			params.put("option", "cgth");
			break;
		case 24:
			params.put("tms", boxid + "");
			params.put("option", "jsjt");
			break;
		}
		return params;
	}

	/**
	 * Sends photo records with their binary parts under the txcj command. The text is built by
	 * hand instead of through getjson.
	 */
	public static String SC(List<Txcj> txcj, List<byte[]> bytetype,
			final Context context, String option) {
		StringBuilder txcj_ticheng;
		String scsj = "";
		List<String> scsjss = new ArrayList<String>();
		for (Txcj c : txcj) {
			txcj_ticheng = new StringBuilder();
			txcj_ticheng.append('[');
			txcj_ticheng.append("{foxginandroid:");
			// Keys here are quoted, unlike getjson output. A missing client sends empty khuni and
			// khbh.
			txcj_ticheng.append("[{").append("\"uni\":\"").append(c.getUni())
					.append("\",");
			txcj_ticheng.append("\"dt\":\"").append(c.getDt()).append("\",");
			txcj_ticheng.append("\"khuni\":\"").append(c.getClient() == null ? "" : c.getClient().getUni())
					.append("\",");
			txcj_ticheng.append("\"bznr\":\"").append(c.getBznr()).append("\",");
			txcj_ticheng.append("\"zdr\":\"").append(c.getZdr()).append("\",");
			// xset, yset, xd and type are written without quotes, so they go out as bare values.
			txcj_ticheng.append("\"xset\":").append(c.getXset()).append(',');
			txcj_ticheng.append("\"yset\":").append(c.getYset()).append(',');
			txcj_ticheng.append("\"xd\":").append(c.getXd()).append(',');
			txcj_ticheng.append("\"dh\":\"").append(c.getDh()).append("\",");
			txcj_ticheng.append("\"khbh\":\"").append(c.getClient() == null ? "" : c.getClient().getKhbh())
					.append("\",");
			txcj_ticheng.append("\"rq\":\"").append(c.getRq()).append("\",");
			txcj_ticheng.append("\"type\":").append(c.getType());
			txcj_ticheng.append("}]");
			// The option block already closes both brackets, so no trailing comma has to be
			// removed.
			txcj_ticheng.append(",foxginoption:[{option:\"txcj\",zt:\"" + option
					+ "\"}]}]");
			scsjss.add(txcj_ticheng.toString());
		}
		// When no port is found, nothing is sent and the empty reply is returned.
		IPPost port = WIFIOrGPRS.getNameOrPort(context, false, 0);
		if (port != null) {
			scsj = UpdateConn.getsocketConn(port, "txcj", scsjss, bytetype);
			// Only an exact "1" counts as success and marks the records through
			// SetCameraService.updateStatus; any other reply leaves them as they were.
			if (scsj.equals("1")) {
				SetCameraService.updateStatus(txcj);
			}
		}
		return scsj;
	}
}
