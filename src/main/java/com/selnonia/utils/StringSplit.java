/*
 * Turns fee (`Fy`) and payment (`SKFS`) records into delimited strings. `splitFY` writes each
 * nonzero fee with its paid amount and its payment list. `splitSKFS` first runs each payment
 * through `getyf`, which sets aside part of the payment against fees still owed, changing both the
 * fees' paid amounts and the payment's remaining amount. It then writes only what is left of each
 * payment.
 */
package com.selnonia.utils;

import com.selnonia.interfaces.ContenItems;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Fy;
import com.selnonia.model.SKFS;

import java.util.List;

/**
 * 字符串拆分
 */
public class StringSplit implements Variables, ContenItems {
    //终端数据拆分付款方式
    public static String splitFY(List<SKFS> skfss,List<Fy> fys){
        StringBuilder sb = new StringBuilder();
        if (fys != null) {
            for (Fy fy : fys) {
                // Fees with a zero amount are left out entirely.
                if(fy.getJe() != 0){
                    sb.append(fy.getFjbh()).append('[')
                    .append(fy.getJe()).append("]")
                    .append(fy.isDd()?1:0).append("#").append(fy.getYdje()).append("#");
                    // A null payment list gives an empty field, but the '%' record end is still
                    // written.
                    sb.append(fy.getSkfss() == null ? "" : splitSKFSS(fy.getSkfss())).append('%');
                }
            }
        }
        return sb.toString();
    }
    
    public static String splitSKFSS(List<SKFS> skfss){
        StringBuilder sb = new StringBuilder();
        for (SKFS skfs : skfss) {
            // Zero-amount payments are skipped.
            if (skfs.getJe() != 0) {
                sb.append(skfs.getKmbh().trim()).append('[');
                sb.append(skfs.getJe()).append(';');
                sb.append(skfs.getZph().trim()).append(';');
                // Writes an empty last field before closing the entry with "],".
                sb.append("").append("],");
            }
        }
        return sb.toString();
    }
    /**
     * 付款方式
     * @param skfss
     * @param fys
     * @param variables
     * 销售方式类型，为2或4时金额取负
     * @return
     */
    public static String splitSKFS(List<SKFS> skfss,List<Fy> fys,int variables) {
        StringBuilder sb = new StringBuilder();
        for (SKFS skfs : skfss) {
            if (skfs.getJe() != 0) {
               // May lower `skfs.getJe()`, so the following check sees the amount left after fees
               // are covered.
               getyf(skfs, fys);
            }
            // A payment that the fees absorb completely drops to 0 and is left out of the output.
            if (skfs.getJe() != 0) {
                sb.append(skfs.getKmbh().trim()).append('[');
                // Sale types 2 and 4 write the amount negated; all others write it as is.
                switch (variables) {
                    case 2:
                    case 4:
                        sb.append(-skfs.getJe()).append(';');
                        break;
                    default:
                        sb.append(skfs.getJe()).append(';');
                        break;
                }
                sb.append(skfs.getZph().trim() + ";" + skfs.getPaycode().trim()).append(';');
                // Each entry is stamped with the current time from `GetTime.getDate(0)` and ends
                // with "]:".
                sb.append(GetTime.getDate(0)).append("]:");
            }
        }
        return sb.toString();
    }
    /**
     * 把支付金额与费用单进行冲销
     * @param skfs
     * @param fys
     * @return
     */
    private static double getyf(SKFS skfs, List<Fy> fys){
        // Fees are handled in list order. Take a fee of -100 with 30 paid: a payment of 50 gives
        // 30+50-100 < 0, so the fee becomes 80 paid and the payment drops to 0. A payment of 100
        // instead covers the 70 owed, leaves 30 for the next fee and sets the fee to 100 paid.
        double je = skfs.getJe();
        if(fys != null && fys.size() != 0){
            for(Fy fy : fys){
                 // The fee's absolute amount is used, so negative fees are treated as amounts owed
                 // too.
                 if(Math.abs(fy.getJe()) - fy.getYdje() > 0){//有未付的金额
                     if(fy.getYdje() + je - Math.abs(fy.getJe()) >= 0){
                         double bcje = Math.abs(fy.getJe()) - fy.getYdje();//本次付给此费用的金额
                         je = fy.getYdje() + je - Math.abs(fy.getJe());
                         fy.setYdje(Math.abs(fy.getJe()));
                         skfs.setJe(je);
                         SKFS newskfs = new SKFS();
                         newskfs.setZph(skfs.getZph());
                         newskfs.setZprq(skfs.getZprq());
                         newskfs.setKmbh(skfs.getKmbh());
                         newskfs.setKmmc(skfs.getKmmc());
                         // In the fully paid case, the new record carries the part taken from
                         // this payment, what the fee still owed.
                         newskfs.setJe(bcje);//本次付款金额
                         fy.setSkfs(newskfs);
                     }else{
                         fy.setYdje(fy.getYdje() + je);
                         SKFS newskfs = new SKFS();
                         newskfs.setJe(je);//付款金额
                         newskfs.setZph(skfs.getZph());
                         newskfs.setZprq(skfs.getZprq());
                         newskfs.setKmbh(skfs.getKmbh());
                         newskfs.setKmmc(skfs.getKmmc());
                         fy.setSkfs(newskfs);
                         je = 0;
                         skfs.setJe(je);
                         break;
                     }
                 }
            }
        }else{
            // With no fees, the payment is returned untouched.
            return je;
        }
        return je;
    }
}
