package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.CxfsInterface;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.GGYS;
import com.selnonia.model.Product;
import com.selnonia.model.XSD;
import com.selnonia.model.Zxd;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a query and update service over the newxsd, newxsd_db, djph and zxd tables. Every method
 * opens its database through getDB and closes it in finally. Exceptions are printed and the
 * default or partly filled result is returned.
 */
public class CGDDService extends GetSQLdatebase implements Variables,CxfsInterface{


    /**
     * 到库房进行分货
     * @param _path
     * @return
     */
    public List<XSD> findXSDFJHS(String _path) {
        List<XSD> xsds = new ArrayList<XSD>();
        // This joins newxsd_db to the CPZL table whose name ends with _path, limited to orders
        // present in newxsd. It returns one row per cpbh, with sl2 and sl summed from newxsd_db.
        String sql = "select sum(newxsd.sl2) as sl2,sum(newxsd.sl) as sl,c.pm as pm,c.hsgx as hsgx,c.hsgx1 as hsgx1" +
                ",c.qttm as qttm,c.dw as dw,c.dw2 as dw2,c.uni as cpuni,c.cpbh as cpbh,c.gg as gg,c.ys as ys" +
                ",c.cd as cd,c.bzgg as bzgg from newxsd_db as newxsd,CPZL" + _path + " as c where newxsd.cpbh = c.cpbh and newxsd.ddbh in" +
                "(select ddbh from newxsd) group by newxsd.cpbh";
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = getDB();
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                XSD xsd = new XSD();
                Product p = new Product();
                p.setUni(cursor.getString(cursor.getColumnIndex("cpuni")));
                p.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
                p.setPm(cursor.getString(cursor.getColumnIndex("pm")));
                p.setTm(cursor.getString(cursor.getColumnIndex("qttm")));
                p.setDw(cursor.getString(cursor.getColumnIndex("dw")));
                p.setDw2(cursor.getString(cursor.getColumnIndex("dw2")));
                p.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
                p.setHsgx1(cursor.getDouble(cursor.getColumnIndex("hsgx1")));
                p.setYs(cursor.getString(cursor.getColumnIndex("ys")));
                p.setGg(cursor.getString(cursor.getColumnIndex("gg")));
                p.setCd(cursor.getString(cursor.getColumnIndex("cd")));
                p.setBzgg(cursor.getString(cursor.getColumnIndex("bzgg")));

                // zsl, thsl and wgsl come from newxsd, not newxsd_db. Each call runs its own
                // query, so every product row costs three extra lookups.
                xsd.setZsl(findXSD_db(p.getCpbh(), "zsl"));
                xsd.setThsl(findXSD_db(p.getCpbh(), "thsl"));
                xsd.setWgsl(findXSD_db(p.getCpbh(), "wgsl"));
                xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2")));
                xsd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
                xsd.setProduct(p);
                xsds.add(xsd);

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before the database it was read from.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return xsds;
    }

    public double findsl(String sls,String cpbh,String ddbh){
        // sls is spliced into the SQL both as the summed column and as its alias, so it must be a
        // column name. No matching rows gives a NULL sum, which reads back as 0.
        String sql = "select sum("+sls+") as "+sls+" from newxsd_db where ddbh = ? and cpbh = ?";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        double sl = 0.0;
        try {
            db = getDB();
            cursor = db.rawQuery(sql, new String[]{ddbh, cpbh});
            while(cursor.moveToNext()){
                sl = cursor.getDouble(cursor.getColumnIndex(sls));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
            if(db!=null)
                db.close();
        }
        return sl;
    }

    public String findString(String sls,String cpbh,String ddbh,String tbname) {
        return findString(sls, cpbh, ddbh, tbname, "ddbh");
    }
    public String findString(String sls,String cpbh,String ddbh,String tbname,String whereddbh){
        // sls, tbname and whereddbh are spliced into the SQL text and must be identifiers. ddbh is
        // bound to the whereddbh column.
        String sql = "select "+sls+" as "+sls+" from "+tbname+" where "+whereddbh+" = ? and cpbh = ?";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String sl ="";
        try {
            db = getDB();
            cursor = db.rawQuery(sql, new String[]{ddbh, cpbh});
            // If several rows match, the last one read wins. No match leaves "".
            while(cursor.moveToNext()){
                sl = cursor.getString(cursor.getColumnIndex(sls));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
            if(db!=null)
                db.close();
        }
        return sl;
    }
    public String findDJPH(String cpbh,String dh){
        String sql = "select * from djph where dh = ? and cpbh = ?";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        StringBuilder sl = new StringBuilder("[");
        try {
            db = getDB();
            cursor = db.rawQuery(sql, new String[]{dh,cpbh});
            while(cursor.moveToNext()){
                sl.append("{");
                sl.append("ph:\"").append(cursor.getString(cursor.getColumnIndex("ph"))).append("\",");
                sl.append("sl2:").append(cursor.getDouble(cursor.getColumnIndex("sl2"))).append(",");
                sl.append("sl:").append(cursor.getDouble(cursor.getColumnIndex("sl"))).append("},");
            }
            // This drops the trailing comma after the last object. With no rows only "[" is
            // present, so nothing is removed and the result is "[]". Example row:
            // {ph:"A1",sl2:2.0,sl:3.0}. Keys are unquoted, and numbers print through
            // Double.toString.
            if (sl.toString().length() > 1)
                sl.delete(sl.toString().length()-1,sl.toString().length());
            sl.append("]");
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            if(cursor!=null)
                cursor.close();
            if(db!=null)
                db.close();
        }
        return sl.toString();
    }
    public String findDJPHSCSJ(String cpbh,String dh){
        String sql = "select * from djph where dh = ? and cpbh = ?";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        StringBuilder sl = new StringBuilder("");
        try {
            db = getDB();
            cursor = db.rawQuery(sql, new String[]{dh,cpbh});
            while(cursor.moveToNext()){
                // Each row becomes ph + "| |" + sl2 + "p" + sl + ";", for example "A1| |2.0p3.0;".
                // Every entry, including the last, ends with ";", and no rows gives "".
                sl.append(cursor.getString(cursor.getColumnIndex("ph")))
                        .append("| |")
                        .append(cursor.getDouble(cursor.getColumnIndex("sl2")))
                        .append("p")
                        .append(cursor.getDouble(cursor.getColumnIndex("sl")))
                        .append(";");
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            if(cursor!=null)
                cursor.close();
            if(db!=null)
                db.close();
        }
        return sl.toString();
    }
    public List<GGYS> findListPH(String cpbh,String dh){
        String sql = "select * from djph where dh = ? and cpbh = ?";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<GGYS> ggyss = new ArrayList<GGYS>();
        try {
            db = getDB();
            cursor = db.rawQuery(sql, new String[]{dh,cpbh});
            while(cursor.moveToNext()){
                GGYS ggys = new GGYS();
                ggys.setGg(cursor.getString(cursor.getColumnIndex("ph")));
                // sl2 is read with getInt here, while sl stays a double.
                ggys.setSl2(cursor.getInt(cursor.getColumnIndex("sl2")));
                ggys.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
                ggyss.add(ggys);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            if(cursor!=null)
                cursor.close();
            if(db!=null)
                db.close();
        }
        return ggyss;
    }
    /**
     * 到仓库进行汇总
     * @param _path
     * @return
     */
    public List<XSD> findXSDFJHSQH(String _path){
        List<XSD> xsds = new ArrayList<XSD>();
        // This is the complement of findXSDFJHS. It keeps only products in newxsd that have no
        // newxsd_db row for any order listed in newxsd, and returns one XSD per cpbh.
        String sql = "select sum(newxsd.zsl) as zsl,sum(newxsd.thsl) as thsl,sum(newxsd.wgsl) as wgsl,sum(newxsd.sl2) as sl2" +
                ",sum(newxsd.sl) as sl,c.pm as pm,c.hsgx as hsgx,c.hsgx1 as hsgx1,c.qttm as qttm,c.dw as dw,c.dw2 as dw2" +
                ",c.uni as cpuni,c.cpbh as cpbh,c.bzgg as bzgg,c.cd as cd,c.ys as ys" +
                ",c.gg as gg from newxsd,CPZL"+_path+" as c where newxsd.cpbh = c.cpbh and newxsd.cpbh not in" +
                "(select cpbh from newxsd_db where ddbh in (select ddbh from newxsd)) group by newxsd.cpbh";
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = getDB();
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                XSD xsd = new XSD();
                Product p = new Product();
                p.setUni(cursor.getString(cursor.getColumnIndex("cpuni")));
                p.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
                p.setPm(cursor.getString(cursor.getColumnIndex("pm")));
                p.setTm(cursor.getString(cursor.getColumnIndex("qttm")));
                p.setDw(cursor.getString(cursor.getColumnIndex("dw")));
                p.setDw2(cursor.getString(cursor.getColumnIndex("dw2")));
                p.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
                p.setHsgx1(cursor.getDouble(cursor.getColumnIndex("hsgx1")));
                p.setBzgg(cursor.getString(cursor.getColumnIndex("bzgg")));
                p.setCd(cursor.getString(cursor.getColumnIndex("cd")));
                p.setYs(cursor.getString(cursor.getColumnIndex("ys")));
                p.setGg(cursor.getString(cursor.getColumnIndex("gg")));
                xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("zsl")));
                xsd.setThsl(cursor.getDouble(cursor.getColumnIndex("thsl")));
                xsd.setWgsl(cursor.getDouble(cursor.getColumnIndex("wgsl")));
                // Products selected here have no newxsd_db rows, so no sl2/sl has been recorded
                // for them yet.
                xsd.setSl2(0.0);
                xsd.setSl(0.0);
                xsd.setProduct(p);
                xsds.add(xsd);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return xsds;
    }

    /**
     * 得到不同统计中的数据
     * @param cpuni
     * @param tj
     * @return
     */
    public double findXSD_db(String cpuni,String tj){
        double sj = 0;
        // The parameter is compared with the cpbh column, and callers pass a cpbh. With the WHERE
        // on cpbh, the GROUP BY yields at most one row, and the result is 0 when there is none. tj
        // is spliced into the SQL and must be a column name.
        String sql = "select sum(newxsd."+tj+") as "+tj+" from newxsd where cpbh = ? group by newxsd.cpbh";
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try{
            db = getDB();
            cursor = db.rawQuery(sql,new String[]{cpuni});
            if(cursor.moveToNext()){
                sj = cursor.getDouble(cursor.getColumnIndex(tj));
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
            if(db!=null){
                db.close();
            }
        }
        return sj;
    }

    /**
     * 根据条件得出实收量
     * @param khbh
     * @param cpbh
     * @param djbz
     * @param datetime
     * @param fjbz        1：单独得到某天的数据，0：到某天的所有数据
     * @return
     */
    public double[] findXSDZSL(String khbh,String cpbh,String djbz,String datetime,int fjbz){
        String sql = "";
        double[] zsl = {0d,0d};
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try{
            db = getDB();
            if(djbz.equals("JHHS")){
                switch (fjbz){
                    case 0:
                        // hsgx is not aggregated, so SQLite takes it from one of the matching
                        // rows. fjbz 0 covers every rq up to and including datetime, and fjbz 1
                        // covers that rq only.
                        sql = "select sum(sl2) as sl2,sum(sl) as sl,sum(wgsl) as wgsl,sum(thsl) as thsl,hsgx from newxsd_db " +
                                "where khbh = ? AND cpbh = ? AND rq <= ?";
                        break;
                    case 1:
                        sql = "select sum(sl2) as sl2,sum(sl) as sl,sum(wgsl) as wgsl,sum(thsl) as thsl,hsgx from newxsd_db " +
                                "where khbh = ? AND cpbh = ? AND rq = ?";
                        break;
                    default:
                        break;
                }
                cursor = db.rawQuery(sql,new String[]{khbh,cpbh,datetime});
            }else{
                // For any djbz other than JHHS, the totals come from newxsd filtered by djbz, with
                // no date filter and no wgsl/thsl adjustment.
                sql = "select sum(sl2) as sl2,sum(sl) as sl from newxsd " +
                        "where khbh = ? AND cpbh = ? and djbz = ?";
                cursor = db.rawQuery(sql,new String[]{khbh,cpbh,djbz});
            }

            if(cursor.moveToNext()){
                // An aggregate query with no GROUP BY always returns one row. When nothing
                // matches, the sums are NULL and getDouble reads them as 0, so the result is {0,
                // 0}.
                Double sl2 = cursor.getDouble(cursor.getColumnIndex("sl2"));
                Double sl = cursor.getDouble(cursor.getColumnIndex("sl"));
                if(djbz.equals("JHHS")) {
                    Double wgsl = cursor.getDouble(cursor.getColumnIndex("wgsl"));
                    Double thsl = cursor.getDouble(cursor.getColumnIndex("thsl"));
                    // When no sl2 quantity was summed, the whole wgsl/thsl adjustment is applied
                    // to sl alone, with no split by hsgx.
                    if (sl2 == 0) {
                        sl = sl - wgsl + thsl;
                    } else {
                        Double hsgx = cursor.getDouble(cursor.getColumnIndex("hsgx"));
                        if(hsgx > 0){
                            // Worked example: wgsl = 25 and hsgx = 12 give wgslbig = 2 and
                            // wgslsmall = 1. thsl = 13 gives thslbig = 1 and thslsmall = 1. So sl2
                            // changes by -2 + 1 and sl by -1 + 1. The whole multiples of hsgx move
                            // sl2, and only the remainders move sl.
                            int wgslbig = (int) (wgsl / hsgx);
                            Double wgslsmall = wgsl - (wgslbig * hsgx);
                            int thslbig = (int) (thsl / hsgx);
                            Double thslsmall = thsl - (thslbig * hsgx);
                            sl2 = sl2 - wgslbig + thslbig;
                            sl = sl - wgslsmall + thslsmall;
                        }else{
                            sl = sl - wgsl + thsl;
                        }
                    }
                }
                // The result is always {sl2, sl}. It stays {0, 0} if the query throws.
                zsl = new double[]{sl2,sl};

            }


        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
            if(db!=null){
                db.close();
            }
        }

        return zsl;
    }

    public int findXSDOput(String khbh,String cpbh,String djbz){
        // This counts the rows of the customer and product whose djbz is anything other than the
        // given one.
        String sql = "select count(*) as counts from newxsd where khbh = ? AND cpbh = ? and djbz <> ?";
        int zsl = 0;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getDB();
            cursor = db.rawQuery(sql,new String[]{khbh,cpbh,djbz});
            if(cursor.moveToNext()) {
                zsl = cursor.getInt(cursor.getColumnIndex("counts"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            if(cursor!=null)
                cursor.close();
            if(db!=null)
                db.close();
        }
        return zsl;
    }


    public static int saveZxd(Zxd zxd){
        int fanhui = 0;
        // This is an upsert: it updates first and inserts only when no row matched cpuni, ddbh and
        // xh.
        fanhui = updateZxd(zxd);
        if(fanhui <= 0) {
            ContentValues values = new ContentValues();
            values.put("uni", zxd.getUni());
            values.put("cpuni", zxd.getCpuni());
            values.put("xh", zxd.getXh());
            values.put("sl2", zxd.getSl2());
            values.put("sl", zxd.getSl());
            values.put("ddbh", zxd.getDdbh());
            values.put("dt", zxd.getDt());
            SQLiteDatabase db = null;
            try {
                db = getDB();
                // An all-zero entry is not inserted, but it still reports 1 as if it had been
                // saved.
                if(zxd.getSl2() == 0 && zxd.getSl() == 0){
                    fanhui = 1;
                }else {
                    // insert returns the new row id, or -1 on failure, narrowed to int.
                    fanhui = (int) db.insert("zxd", null, values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                if (db != null) {
                    db.close();
                }
            }
        }
        return fanhui;
    }
    public static int updateZxd(Zxd zxd){
        ContentValues values = new ContentValues();
        values.put("sl2", zxd.getSl2());
        values.put("sl", zxd.getSl());
        values.put("dt", zxd.getDt());
        values.put("xh", zxd.getXh());
        int fanhui = 0;
        SQLiteDatabase db = null;
        try {
            db = getDB();
            // xh is bound as text through string concatenation. The return value is the number of
            // rows changed, and 0 lets saveZxd insert.
            fanhui = db.update("zxd", values, "cpuni = ? and ddbh = ? and xh = ?",
                    new String[] {zxd.getCpuni(),zxd.getDdbh(),zxd.getXh()+""});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return fanhui;
    }
    public static int updateXH(int xh,String dh,boolean _isXG){
        ContentValues values = new ContentValues();
        if(_isXG){
            values.put("xh", xh);
        }else{
            values.put("xh", 0);
        }

        int fanhui = 0;
        SQLiteDatabase db = null;
        try {
            db = getDB();
            // With _isXG, rows of order dh still at xh 0 are moved to the given xh. Without it,
            // rows at the given xh are reset to 0.
            if(_isXG) {
                fanhui = db.update("zxd", values, "xh = 0 and ddbh = ?",
                        new String[]{dh});
            }else{
                fanhui = db.update("zxd", values, "xh = "+xh+" and ddbh = ?",
                        new String[]{dh});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return fanhui;
    }

    public static void  deleteZxd(){
        SQLiteDatabase db = null;
        try {
            db = getDB();
            // A null WHERE clause removes every row in zxd, across all orders.
            db.delete("zxd", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public static int deleteZxd(Zxd zxd){
        int fanhui = 0;
        SQLiteDatabase db = null;
        try {
            db = getDB();
            // xh is written into the SQL as a number. cpuni and ddbh are bound.
            fanhui = db.delete("zxd", "xh = "+zxd.getXh()+" and cpuni = ? and ddbh = ?",
                    new String[] {zxd.getCpuni(),zxd.getDdbh()});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (db != null) {
                db.close();
            }
        }
        return fanhui;
    }

    public List<Zxd> findzxd(String cpuni, String ddbh) {
        // The grouping yields one entry per xh, with sl2 and sl summed, and the highest xh comes
        // first. uni and dt are bare columns, so SQLite takes them from one row of each group.
        String sql = "select uni,cpuni,xh,sum(sl2) as sl2,sum(sl) as sl,ddbh,dt from zxd where cpuni = ? and ddbh = ? group by xh order by xh desc";
        List<Zxd> zxds = new ArrayList<Zxd>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getDB();
            cursor = db.rawQuery(sql,new String[]{cpuni,ddbh});
            while(cursor.moveToNext()){
                Zxd zxd = new Zxd();
                zxd.setCpuni(cursor.getString(cursor.getColumnIndex("cpuni")));
                zxd.setDdbh(cursor.getString(cursor.getColumnIndex("ddbh")));
                zxd.setDt(cursor.getString(cursor.getColumnIndex("dt")));
                zxd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
                zxd.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2")));
                zxd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
                zxd.setXh(cursor.getInt(cursor.getColumnIndex("xh")));
                zxds.add(zxd);
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
            if(db!=null){
                db.close();
            }
        }
        return zxds;
    }

    public List<Zxd> findzxd(String cpuni,String ddbh,int xh){
        // Filtering on one xh and grouping by it returns at most one entry.
        String sql = "select uni,cpuni,xh,sum(sl2) as sl2,sum(sl) as sl,ddbh,dt from zxd where cpuni = ? and ddbh = ? and xh = "+xh+" group by xh";
        List<Zxd> zxds = new ArrayList<Zxd>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getDB();
            cursor = db.rawQuery(sql,new String[]{cpuni,ddbh});
            while(cursor.moveToNext()){
                Zxd zxd = new Zxd();
                zxd.setCpuni(cursor.getString(cursor.getColumnIndex("cpuni")));
                zxd.setDdbh(cursor.getString(cursor.getColumnIndex("ddbh")));
                zxd.setDt(cursor.getString(cursor.getColumnIndex("dt")));
                zxd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
                zxd.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2")));
                zxd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
                zxd.setXh(cursor.getInt(cursor.getColumnIndex("xh")));
                zxds.add(zxd);
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
            if(db!=null){
                db.close();
            }
        }
        return zxds;
    }
}
