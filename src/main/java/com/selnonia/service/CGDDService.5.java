package com.selnonia.service;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.CxfsInterface;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Cgdd;
import com.selnonia.model.Part;
import com.selnonia.model.Product;
import com.selnonia.model.XSD;

/**
 * Reads purchase-order (cgdd) and sales-order (newxsd) rows from SQLite, joining each with a
 * product table whose name is "CPZL" followed by the cpzlDb suffix.
 */
public class CGDDService extends GetSQLdatebase implements Variables, CxfsInterface {
    /**
     * 用订单的uni查询，查不到时返回传入的订单
     */
    public Cgdd find(Cgdd cgdd,String cpzlDb) {
        // The table suffix is concatenated because SQLite cannot bind table names as parameters;
        // only uni is bound through "?". Product columns are aliased so getColumnIndex can find
        // them by plain name.
        String sql="select cgdd.*,c.pm as pm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.ys as ys,c.gg as gg,c.cd as cd from cgdd,CPZL"+cpzlDb+" as c where uni = ?";
        Cursor cursor=null;
        SQLiteDatabase sqLiteDatabase=null;
        try {
            sqLiteDatabase=getDB();
            cursor=sqLiteDatabase.rawQuery(sql,new String[]{cgdd.getUni()});
            // Only the first matching row is read; any further rows are ignored.
            if (cursor.moveToNext()){
                // A new object replaces the argument, so none of the caller's field values carry
                // over. If a later column read throws, this half-filled object is what gets
                // returned, not the argument.
                cgdd=new Cgdd();
               //读取产品信息
                Product product=new Product();
                // getColumnIndex returns -1 for a column the cursor lacks, and reading index -1
                // throws. That lands in the catch below.
                product.setUni(cursor.getString(cursor.getColumnIndex("cpuni")));
                product.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
                product.setDw(cursor.getString(cursor.getColumnIndex("dw")));
                product.setDw2(cursor.getString(cursor.getColumnIndex("dw2")));
                product.setCd(cursor.getString(cursor.getColumnIndex("cd")));
                product.setGg(cursor.getString(cursor.getColumnIndex("gg")));
                product.setYs(cursor.getString(cursor.getColumnIndex("ys")));
                product.setTm(cursor.getString(cursor.getColumnIndex("tm")));
                product.setPm(cursor.getString(cursor.getColumnIndex("pm")));
                cgdd.setProduct(product);
                cgdd.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
                // For SQL NULL, getInt and getDouble yield 0 while getString yields null. An empty
                // column therefore reads as zero for numeric fields.
                cgdd.setZsl(cursor.getInt(cursor.getColumnIndex("zsl")));
                cgdd.setWgsl(cursor.getDouble(cursor.getColumnIndex("wgsl")));
                cgdd.setThsl(cursor.getDouble(cursor.getColumnIndex("thsl")));
                cgdd.setBb(cursor.getString(cursor.getColumnIndex("bb")));
                cgdd.setBssl(cursor.getDouble(cursor.getColumnIndex("bssl")));
                cgdd.setBszr(cursor.getDouble(cursor.getColumnIndex("bszr")));
                cgdd.setBzsj(cursor.getDouble(cursor.getColumnIndex("bzsj")));
                cgdd.setCbdj(cursor.getDouble(cursor.getColumnIndex("cbdj")));
                cgdd.setCkjj(cursor.getDouble(cursor.getColumnIndex("ckjj")));
                cgdd.setCusbh(cursor.getString(cursor.getColumnIndex("cusbh")));
                cgdd.setCuspm(cursor.getString(cursor.getColumnIndex("cuspm")));
                cgdd.setCx(cursor.getString(cursor.getColumnIndex("cx")));
                cgdd.setCxdh(cursor.getString(cursor.getColumnIndex("cxdh")));
                cgdd.setDdbh(cursor.getString(cursor.getColumnIndex("ddbh")));
                cgdd.setDh(cursor.getString(cursor.getColumnIndex("dh")));
                cgdd.setDj(cursor.getDouble(cursor.getColumnIndex("dj")));
                cgdd.setDjbz(cursor.getString(cursor.getColumnIndex("djbz")));
                cgdd.setDjdw(cursor.getInt(cursor.getColumnIndex("djdw")));
                cgdd.setDt(cursor.getString(cursor.getColumnIndex("dt")));
                cgdd.setFdkl(cursor.getDouble(cursor.getColumnIndex("fdkl")));
                cgdd.setFlmc(cursor.getString(cursor.getColumnIndex("flmc")));
                cgdd.setFzsl(cursor.getDouble(cursor.getColumnIndex("fzsl")));
                cgdd.setHh(cursor.getInt(cursor.getColumnIndex("hh")));
                cgdd.setHl(cursor.getDouble(cursor.getColumnIndex("hl")));
                cgdd.setHth(cursor.getString(cursor.getColumnIndex("hth")));
                cgdd.setJe(cursor.getDouble(cursor.getColumnIndex("je")));
                cgdd.setJgfsxh(cursor.getString(cursor.getColumnIndex("jgfsxh")));
                cgdd.setJhbz(cursor.getInt(cursor.getColumnIndex("jhbz")));
                cgdd.setJhrq(cursor.getString(cursor.getColumnIndex("jhrq")));
                cgdd.setJlgg(cursor.getString(cursor.getColumnIndex("jlgg")));
                cgdd.setJsdj(cursor.getDouble(cursor.getColumnIndex("jsdj")));
                cgdd.setKhbh(cursor.getString(cursor.getColumnIndex("khbh")));
                cgdd.setKhdh(cursor.getString(cursor.getColumnIndex("khdh")));
                cgdd.setKl(cursor.getDouble(cursor.getColumnIndex("kl")));
                cgdd.setKwbh(cursor.getString(cursor.getColumnIndex("kwbh")));
                cgdd.setKwmx(cursor.getString(cursor.getColumnIndex("kwmx")));
                cgdd.setLj(cursor.getDouble(cursor.getColumnIndex("lj")));
                cgdd.setNdj(cursor.getDouble(cursor.getColumnIndex("ndj")));
                cgdd.setNozk(cursor.getString(cursor.getColumnIndex("nozk")));
                cgdd.setPacket(cursor.getString(cursor.getColumnIndex("packet")));
                cgdd.setPagnum(cursor.getInt(cursor.getColumnIndex("pagnum")));
                cgdd.setPartcode(cursor.getString(cursor.getColumnIndex("partcode")));
                cgdd.setPartdh(cursor.getString(cursor.getColumnIndex("partdh")));
                cgdd.setPh(cursor.getString(cursor.getColumnIndex("ph")));
                cgdd.setPhh(cursor.getInt(cursor.getColumnIndex("phh")));
                cgdd.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
                cgdd.setRq(cursor.getString(cursor.getColumnIndex("rq")));
                cgdd.setSgdj(cursor.getString(cursor.getColumnIndex("sgdj")));
                cgdd.setShr(cursor.getString(cursor.getColumnIndex("shr")));
                cgdd.setShrq(cursor.getString(cursor.getColumnIndex("shrq")));
                cgdd.setShuil(cursor.getDouble(cursor.getColumnIndex("shuil")));
                cgdd.setSl(cursor.getInt(cursor.getColumnIndex("sl")));
                cgdd.setSl2(cursor.getInt(cursor.getColumnIndex("sl2")));
                cgdd.setTjp(cursor.getString(cursor.getColumnIndex("tjp")));
                cgdd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
                cgdd.setUpdj(cursor.getString(cursor.getColumnIndex("updj")));
                cgdd.setVth(cursor.getString(cursor.getColumnIndex("vth")));
                cgdd.setWgbz(cursor.getInt(cursor.getColumnIndex("wgbz")));
                cgdd.setXd(cursor.getString(cursor.getColumnIndex("xd")));
                cgdd.setXgr(cursor.getString(cursor.getColumnIndex("xgr")));
                cgdd.setXm(cursor.getString(cursor.getColumnIndex("xm")));
                cgdd.setXzhl(cursor.getString(cursor.getColumnIndex("xzhl")));
                cgdd.setZdr(cursor.getString(cursor.getColumnIndex("zdr")));
                cgdd.setZh(cursor.getString(cursor.getColumnIndex("zh")));
                cgdd.setZllx(cursor.getString(cursor.getColumnIndex("zllx")));
                cgdd.setZrje(cursor.getDouble(cursor.getColumnIndex("zrje")));
                cgdd.setZsp(cursor.getString(cursor.getColumnIndex("zsp")));
                cgdd.setOldsl2(cursor.getInt(cursor.getColumnIndex("oldsl2")));
                cgdd.setOldsl(cursor.getInt(cursor.getColumnIndex("oldsl")));
                cgdd.setPhmx(cursor.getString(cursor.getColumnIndex("phmx")));
                // Returning from inside try still runs the finally block, so the cursor and
                // database are closed before the caller gets the object.
                return cgdd;
            }

        }catch(Exception e){
            // The exception is only printed. A caller cannot tell a failed read from a missing
            // row.
            e.printStackTrace();
        }finally {
            // The cursor is closed before its database.
            if(cursor!=null){
                cursor.close();
            }
            if(sqLiteDatabase!=null){
                // The handle from getDB() is closed after every lookup, so each call opens its
                // own.
                sqLiteDatabase.close();
            }
        }
        // With no matching row, this is the argument exactly as passed in.
        return cgdd;
    }

    /**
     * 根据销售订单的 uni查询销售订单
     * @param xsds
     * @param cpzlDb  产品表
     * @return
     */
    public XSD find(XSD xsds,String cpzlDb){
        // The uni column is qualified because the product table also has one. That column is
        // aliased to cpuni, so the plain "uni" read below gets the order's value.
        String sql= "select newxsd.*,c.pm as pm,c.qttm as qttm,c.dw as dw,c.dw2 as dw2,c.uni as cpuni from newxsd,CPZL"+cpzlDb+" as c where newxsd.uni = ?";
        Cursor cursor=null;
        SQLiteDatabase sqLiteDatabase=null;
        // Stays null when no row matches or the read fails before a row is found. The caller gets
        // null, not the argument.
        XSD xsd=null;
        try {
            sqLiteDatabase=getDB();
            cursor=sqLiteDatabase.rawQuery(sql,new String[]{xsds.getUni()});
            if(cursor.moveToNext()){
                xsd=new XSD();
                Product p=new Product();
                p.setPm(cursor.getString(cursor.getColumnIndex("pm")));
                p.setDw(cursor.getString(cursor.getColumnIndex("dw")));
                p.setDw2(cursor.getString(cursor.getColumnIndex("dw2")));
               // cpbh, cusbh, cuspm and hsgx are not selected from the product table. They come
               // from the order row through newxsd.*.
               p.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
               p.setCusbh(cursor.getString(cursor.getColumnIndex("cusbh")));
               p.setCuspm(cursor.getString(cursor.getColumnIndex("cuspm")));
               p.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
               p.setUni(cursor.getString(cursor.getColumnIndex("cpuni")));
                xsd.setProduct(p);
                xsd.setQttm(cursor.getString(cursor.getColumnIndex("qttm")));
                xsd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
                xsd.setZh(cursor.getString(cursor.getColumnIndex("zh")));
                xsd.setHh(cursor.getInt(cursor.getColumnIndex("hh")));
                xsd.setPhh(cursor.getInt(cursor.getColumnIndex("phh")));
                xsd.setDh(cursor.getString(cursor.getColumnIndex("dh")));
                xsd.setPartdh(cursor.getString(cursor.getColumnIndex("partdh")));
                xsd.setKhdh(cursor.getString(cursor.getColumnIndex("khdh")));
                xsd.setRq(cursor.getString(cursor.getColumnIndex("rq")));
                xsd.setDdbh(cursor.getString(cursor.getColumnIndex("ddbh")));
                xsd.setHth(cursor.getString(cursor.getColumnIndex("hth")));
                xsd.setZllx(cursor.getString(cursor.getColumnIndex("zllx")));
                xsd.setKhbh(cursor.getString(cursor.getColumnIndex("khbh")));
                // Only the third Part constructor argument comes from the row; the other two are
                // always empty strings.
                xsd.setKwbh(new Part("","",cursor.getString(cursor.getColumnIndex("kwbh"))));
                xsd.setKwmx(cursor.getString(cursor.getColumnIndex("kwmx")));
                xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2")));
                xsd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
                xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("zsl")));
                xsd.setWgsl(cursor.getDouble(cursor.getColumnIndex("wgsl")));
                xsd.setThsl(cursor.getDouble(cursor.getColumnIndex("thsl")));
                xsd.setCxsl(cursor.getDouble(cursor.getColumnIndex("cxsl")));
                xsd.setLj(cursor.getDouble(cursor.getColumnIndex("lj")));
                xsd.setDj(cursor.getDouble(cursor.getColumnIndex("dj")));
                xsd.setBzsj(cursor.getDouble(cursor.getColumnIndex("bzsj")));
                xsd.setSgdj(cursor.getDouble(cursor.getColumnIndex("sgdj")));
                xsd.setDjdw(cursor.getInt(cursor.getColumnIndex("djdw")));
                xsd.setJe(cursor.getDouble(cursor.getColumnIndex("je")));
               xsd.setKl(cursor.getDouble(cursor.getColumnIndex("kl")));
                xsd.setBb(cursor.getString(cursor.getColumnIndex("bb")));
                xsd.setHl(cursor.getDouble(cursor.getColumnIndex("hl")));
                // Here shuil, fdkl and fzsl are read as strings. find(Cgdd) reads the same columns
                // as doubles.
                xsd.setShuil(cursor.getString(cursor.getColumnIndex("shuil")));
                xsd.setPh(cursor.getString(cursor.getColumnIndex("ph")));
                xsd.setCbdj(cursor.getDouble(cursor.getColumnIndex("cbdj")));
                xsd.setJsdj(cursor.getDouble(cursor.getColumnIndex("jsdj")));
                xsd.setZrje(cursor.getDouble(cursor.getColumnIndex("zrje")));
                xsd.setZdr(cursor.getString(cursor.getColumnIndex("zdr")));
                xsd.setXgr(cursor.getString(cursor.getColumnIndex("xgr")));
                xsd.setShr(cursor.getString(cursor.getColumnIndex("shr")));
                xsd.setCx(cursor.getInt(cursor.getColumnIndex("cx")));
                xsd.setXm(cursor.getString(cursor.getColumnIndex("xm")));
               xsd.setXd(cursor.getInt(cursor.getColumnIndex("xd")));
                xsd.setDt(cursor.getString(cursor.getColumnIndex("dt")));
                xsd.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
                xsd.setJgfsxh(cursor.getString(cursor.getColumnIndex("jgfsxh")));
                xsd.setDjbz(cursor.getString(cursor.getColumnIndex("djbz")));
                xsd.setCxdh(cursor.getString(cursor.getColumnIndex("cxdh")));
                xsd.setXzhl(cursor.getString(cursor.getColumnIndex("xzhl")));
                xsd.setUpdj(cursor.getString(cursor.getColumnIndex("updj")));
                xsd.setZsp(cursor.getInt(cursor.getColumnIndex("zsp")));
                xsd.setTjp(cursor.getInt(cursor.getColumnIndex("tjp")));
                xsd.setNozk(cursor.getInt(cursor.getColumnIndex("nozk")));
                xsd.setZzp(cursor.getInt(cursor.getColumnIndex("zzp")));
                xsd.setZzdh(cursor.getString(cursor.getColumnIndex("zzdh")));
                xsd.setPartcode(cursor.getString(cursor.getColumnIndex("partcode")));
                xsd.setCkjj(cursor.getDouble(cursor.getColumnIndex("ckjj")));
                xsd.setNdj(cursor.getDouble(cursor.getColumnIndex("ndj")));
                xsd.setJhrq(cursor.getString(cursor.getColumnIndex("jhrq")));
                xsd.setShrq(cursor.getString(cursor.getColumnIndex("shrq")));
                xsd.setPagnum(cursor.getInt(cursor.getColumnIndex("pagnum")));
                xsd.setHsr(cursor.getString(cursor.getColumnIndex("hsr")));
                xsd.setWgbz(cursor.getInt(cursor.getColumnIndex("wgbz")));
                xsd.setJhbz(cursor.getInt(cursor.getColumnIndex("jhbz")));
                xsd.setPacket(cursor.getInt(cursor.getColumnIndex("packet")));
                xsd.setPje(cursor.getString(cursor.getColumnIndex("pje")));
               xsd.setBoxid(cursor.getString(cursor.getColumnIndex("boxid")));
                xsd.setFdkl(cursor.getString(cursor.getColumnIndex("fdkl")));
                xsd.setNotzx(cursor.getInt(cursor.getColumnIndex("notzx")));
                xsd.setFzsl(cursor.getString(cursor.getColumnIndex("fzsl")));
                xsd.setBssl(cursor.getDouble(cursor.getColumnIndex("bssl")));
                xsd.setJlgg(cursor.getString(cursor.getColumnIndex("jlgg")));
                xsd.setBszr(cursor.getDouble(cursor.getColumnIndex("bszr")));
                xsd.setFlmc(cursor.getString(cursor.getColumnIndex("flmc")));
                xsd.setFromtype(cursor.getInt(cursor.getColumnIndex("fromtype")));
                xsd.setVth(cursor.getInt(cursor.getColumnIndex("vth")));
                xsd.setCusmc(cursor.getString(cursor.getColumnIndex("cusmc")));
                xsd.setDdsl(cursor.getDouble(cursor.getColumnIndex("ddsl")));
                xsd.setAllowqyph(cursor.getInt(cursor.getColumnIndex("allowqyph")));
                xsd.setFzdj(cursor.getDouble(cursor.getColumnIndex("fzdj")));
                xsd.setFzje(cursor.getDouble(cursor.getColumnIndex("fzje")));
                xsd.setCzje(cursor.getDouble(cursor.getColumnIndex("czje")));
                xsd.setDdrq(cursor.getString(cursor.getColumnIndex("ddrq")));
                xsd.setSjthsl(cursor.getDouble(cursor.getColumnIndex("sjthsl")));
                xsd.setThyy(cursor.getString(cursor.getColumnIndex("thyy")));
                xsd.setFph(cursor.getString(cursor.getColumnIndex("fph")));
                xsd.setFprq(cursor.getString(cursor.getColumnIndex("fprq")));
                xsd.setYjdh(cursor.getString(cursor.getColumnIndex("yjdh")));
                xsd.setBcdd(cursor.getInt(cursor.getColumnIndex("bcdd")));
                // The column names differ from the field names: oldsl fills oldsmallsl and oldsl2
                // fills oldbigsl.
                xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("oldsl")));
                xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("oldsl2")));
                // As in find(Cgdd), the finally block closes the cursor and database before this
                // value reaches the caller.
                return xsd;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
            if(sqLiteDatabase!=null){
                sqLiteDatabase.close();
            }
        }
        return xsd;
    }

    /**
     * 只拼出查询语句，不执行，始终返回null
     * @param dh
     * @param cpzlDb  产品表
     * @return
     */
    public XSD findXSDBT(String dh,String cpzlDb) {
        // Matches order rows to products by cpbh and drops every newxsd uni already listed in
        // newxsd_db under that ddbh. Results are ordered by hh, highest first. dh is inserted into
        // the SQL text inside single quotes rather than bound as a parameter.
        String sql="select newxsd.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.uni as cpuni from newxsd,CPZL"+cpzlDb+
                " as c where newxsd.cpbh = c.cpbh  and  newxsd.uni not in(select uni from newxsd_db where ddbh = '"+dh+"') order by newxsd.hh desc";
        return null;
    }
}
