package com.selnonia.utils;

import com.selnonia.interfaces.ContenItems;
import com.selnonia.model.Limitmount;
import com.selnonia.model.SKFS;
import com.selnonia.service.LimitService;

/**
 * 支付处理
 */
public class Pay implements ContenItems {
    /**
     * 获得printcode
     * 
     * @param skfs
     * @return
     */
    public static String code(SKFS skfs) {
        // Only ntype 4 and 5 map to a limit code. Other types look up an empty code.
        int zfzt = judgeZfzt(skfs);
        String limitcode = "";
        if (zfzt == 1) { // ZFB_ZFLX1
            limitcode = "ZFB_ZFLX1";
        } else if (zfzt == 2) {// WX_ZFLX1
            limitcode = "WX_ZFLX1";
        }
        Limitmount limit = LimitService.find(limitcode);
        return limit == null ? "" : limit.getCvalue();
    }

    /**
     * 支付标题
     * 
     * @return
     */
    public static String title() {
        return "示例公司销售单";
    }

    /**
     * 重新整理单号
     * 
     * @param dh
     * @return
     */
    public static String judgeDH(String dh) {
        // Appends the time from getDate(2) with '-', ':' and spaces removed, so the order number
        // has no separators.
        return dh + GetTime.getDate(2).replace("-", "").replace(":", "").replace(" ", "");
    }

    /**
     * 
     * 支付返回码
     * 
     */
    public static int judgeZfcode() {
        return 100;
    }

    /**
     * 支付撤销返回码
     * 
     * @return
     */
    public static int judgerevokecode() {
        return 102;
    }

    /**
     * 根据支付方式判断支付状态
     * 
     * @param skfs
     * @return
     */
    public static int judgeZfzt(SKFS skfs) {
        // ntype 5 gives 2 (WeChat), ntype 4 gives 1 (Alipay), and every other type gives 0.
        int zfzt = 0; // 0:空条码支付 1:支付宝支付 2:微信支付
        switch (skfs.getNtype()) {
        case 5:
            zfzt = 2;
            break;
        case 4:
            zfzt = 1;
            break;
        }
        return zfzt;
    }

    /**
     * 条码支付数据
     * 
     * @param zfzt
     *            支付状态(支付宝or微信)
     * @param zfcode
     *            支付返回码
     * @param dh
     *            单号
     * @param je
     *            支付金额
     * @param payCode
     *            支付编号
     * @param jqh
     * @param sbh
     * @param code
     *            printCode
     * @param title
     * @return
     */
    public static String payUTF(int zfzt, int zfcode, String dh, double je, String payCode, String jqh, String sbh,
            String code, String title) {
        // Nine comma-separated fields, then three \r. Values must not contain commas or the fields
        // shift. je prints through Double.toString, so 10 becomes "10.0".
        String utf = "%s,%s,%s,%s,%s,%s,%s,%s,%s\r\r\r";
        return String.format(utf, zfzt, zfcode, dh, je, payCode, jqh, sbh, code, title);
    }

    /**
     * 支付宝、微信条码撤销
     * 
     * @param zfzt
     *            支付状态(支付宝or微信)
     * @param zfcode
     * @param paycode
     *            服务器唯一码
     * @param je
     *            支付金额
     * @param dh
     *            单号
     * @param code
     *            printCode
     * @return String
     */
    public static String revokeUTF(int zfzt, int zfcode, String paycode, double je, String dh, String code) {
        // Field order differs from payUTF: paycode comes before the amount and the order number
        // before code.
        String utf = "%s,%s,%s,%s,%s,%s\r\r\r";
        return String.format(utf, zfzt, zfcode, paycode, je, dh, code);
    }

    /**
     * 条码撤销(支付宝，微信)
     * 
     * @param zfzt
     *            支付状态(支付宝 微信)
     * @param zfcode
     * @param paycode
     *            服务器唯一码
     * @param je
     *            金额
     * @param code
     *            printCode
     * @return String
     */
    public static String revoke_zfb_UTF(int zfzt, int zfcode, String paycode, double je, String code) {
        // Same as revokeUTF but without the order number.
        String utf = "%s,%s,%s,%s,%s\r\r\r";
        return String.format(utf, zfzt, zfcode, paycode, je, code);
    }
}
