/*
 * Reads set-product (套装) records from the SQLite tables packet and packetbt and marks packetbt
 * documents as sent. It joins them with the xsd detail rows, a sales-history table, and a per-user
 * product table whose name is CPZL followed by userpass.getUni(). Each method opens its own
 * connection with getDB(), runs one query, and maps each row into Product or Packet objects;
 * Packet objects are filled through Dbgain using column names paired with string values. Cursor
 * and database are closed in finally, and exceptions are printed and swallowed, so callers see an
 * empty list, 0 or false instead. Setting status to 1 in updateStatus removes a document from the
 * status = 0 branches of find(dh, false) and findPacketbt when dh is null.
 */
package com.selnonia.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.Packet;
import com.selnonia.model.Product;
import com.selnonia.model.XSD;
import com.selnonia.model.XSLS;
import com.bravedex.Dbgain;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//包装
public class SetPacketService extends GetSQLdatebase {
    /**
     * 修改已送状态
     */
    public static int updateStatus(String uni) {
        // Stays 0 when getDB or update throws, so a 0 result can mean either no matching row or a
        // failure.
        int fanhui = 0;
        SQLiteDatabase mDatabase = null;
        try {
            mDatabase = getDB();
            ContentValues values = new ContentValues();
            values.put("status", 1);
            // uni is inserted into the IN list as raw SQL, so the caller passes one or more values
            // already written as SQL literals and separated by commas: the document numbers (dh)
            // SCSJ.getScPacket just sent. Rows set to status 1 drop out of the status = 0 queries
            // in find and findPacketbt.
            fanhui = mDatabase.update("packetbt", values, "DH IN (" + uni + ")", new String[] {});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mDatabase != null) {
                // Every method here opens a fresh connection and closes it before returning, so no
                // database handle outlives a call.
                mDatabase.close();
            }
        }
        return fanhui;
    }

    /**
     * 查询单据明细中的套装产品
     */
    public static List<Product> find(String dh, String khbh, String bddh, String xslsname, FoxkingsetUserpass userpass) {
        List<Product> newproduct = new ArrayList<>();
        Cursor mCursor = null;
        SQLiteDatabase mDatabase = null;
        try {
            mDatabase = getDB();
            // The CASE yields d per detail line. packet = 0 gives '0'. packet = 1 with zppacket =
            // 1 gives '1' only when that xsd line has zsp = 1. packet = 1 with any other zppacket
            // gives '1'. Any other packet value gives NULL, which fails x.d = '1'. Example: packet
            // 1, zppacket 1, zsp 0 gives '0' and drops the line. The cpzl columns get cpzl_
            // aliases because packet.* brings its own uni, cpbh and hsgx. An empty xslsname falls
            // back to the table xsls.
            String sql = "select cpzl.uni as cpzl_cpuni,cpzl.hsgx as cpzl_hsgx,cpzl.dw as cpzl_dw,cpzl.dw2 as cpzl_dw2," + "cpzl.pm as cpzl_pm," + "cpzl.cpbh as cpzl_cpbh,cpzl.tm as cpzl_tm," + "cpzl.bzgg as cpzl_bzgg,cpzl.gg as cpzl_gg," + "cpzl.cd as cpzl_cd," + "cpzl.ys as cpzl_ys,cpzl.in_bpdj as cpzl_in_bpdj," + "cpzl.in_lpdj as cpzl_in_lpdj,cpzl.in_spdj as cpzl_in_spdj," + "cpzl.packetdw as cpzl_packetdw," + "x.sl as x_sl,x.sl2 as x_sl2,x.zsl as x_zsl,xsls.psl as xsls_psl,xsls.pyjsl as xsls_pyjsl," + "xsls.pyjje as xsls_pyjje,packet.* " + "from (" + "select cpzl.cpbh,xsd.sl,xsd.sl2,xsd.zsl," + "(case when cpzl.packet = 0 then '0' when cpzl.packet = 1 then (case when cpzl.zppacket = 1 then (case when xsd.zsp = 1 then '1' else '0' end)" + "else '1' end) end) as d from CPZL" + userpass.getUni() + " as cpzl,xsd " + "where xsd.cpbh = cpzl.cpbh and xsd.dh = ?" + ")as x left join CPZL" + userpass.getUni() + " as cpzl " + "on x.cpbh = cpzl.cpbh " + "left join " + (xslsname.equals("") ? "xsls" : xslsname) + " as xsls " + "on xsls.cpbh = x.cpbh and xsls.khbh = ? " + "left join packet " + "on packet.cpbh = x.cpbh and packet.dh = ? " + "where x.d = '1'";
            // Bind order follows the three ? in the SQL text: dh for xsd.dh, khbh for xsls.khbh,
            // then bddh for packet.dh.
            mCursor = mDatabase.rawQuery(sql, new String[] { dh, khbh, bddh });
            while (mCursor.moveToNext()) {
                Product product = new Product();
                product.setPm(mCursor.getString(mCursor.getColumnIndex("cpzl_pm")));
                product.setTm(mCursor.getString(mCursor.getColumnIndex("cpzl_tm")));
                product.setHsgx(mCursor.getDouble(mCursor.getColumnIndex("cpzl_hsgx")));
                product.setCpbh(mCursor.getString(mCursor.getColumnIndex("cpzl_cpbh")));
                product.setBzgg(mCursor.getString(mCursor.getColumnIndex("cpzl_bzgg")));
                product.setGg(mCursor.getString(mCursor.getColumnIndex("cpzl_gg")));
                product.setCd(mCursor.getString(mCursor.getColumnIndex("cpzl_cd")));
                product.setYs(mCursor.getString(mCursor.getColumnIndex("cpzl_ys")));
                product.setDw2(mCursor.getString(mCursor.getColumnIndex("cpzl_dw2")));
                product.setDw(mCursor.getString(mCursor.getColumnIndex("cpzl_dw")));
                product.setIn_bpdj(mCursor.getDouble(mCursor.getColumnIndex("cpzl_in_bpdj")));
                product.setIn_lpdj(mCursor.getDouble(mCursor.getColumnIndex("cpzl_in_lpdj")));
                product.setIn_spdj(mCursor.getDouble(mCursor.getColumnIndex("cpzl_in_spdj")));
                product.setPacketdw(mCursor.getInt(mCursor.getColumnIndex("cpzl_packetdw")));
                product.setUni(mCursor.getString(mCursor.getColumnIndex("cpzl_cpuni")));
                // xsls is a left join, so a product with no history row for khbh still yields a
                // Product; its XSLS values come from NULL columns.
                XSLS xsls = new XSLS();
                xsls.setPsl(mCursor.getDouble(mCursor.getColumnIndex("xsls_psl")));
                xsls.setPyjsl(mCursor.getDouble(mCursor.getColumnIndex("xsls_pyjsl")));
                xsls.setPyjje(mCursor.getDouble(mCursor.getColumnIndex("xsls_pyjje")));
                product.setXsls(xsls);
                XSD xsd = new XSD();
                xsd.setSl(mCursor.getDouble(mCursor.getColumnIndex("x_sl")));//订货数量
                xsd.setSl2(mCursor.getDouble(mCursor.getColumnIndex("x_sl2")));//赠送数量
                xsd.setZsl(mCursor.getDouble(mCursor.getColumnIndex("x_zsl")));//总数量
                product.setXsd(xsd);
                // The two arrays are index-aligned: value i is read from the packet.* column named
                // by entry i. A name added here must exist as a selected column.
                String[] listpacketName = new String[]{"uni","zh","hh","dh","rq","zllx","khbh","kwbh","cpbh","hsgx","zdr","xgr","shr","xd","dt","partcode","djbz","psl","pyjdj","pyjdjdw","pyjsl","pyjje","partdh","ph","pagnum","cpuni"};
                String[] listpagets = new String[listpacketName.length];
                for(int i=0;i<listpacketName.length;i++){
                    // Every value is read as a string whatever the column type, and a product
                    // without a packet row for bddh gets NULL here from the left join.
                    listpagets[i] = mCursor.getString(mCursor.getColumnIndex(listpacketName[i]));
                }
                Packet pack = (Packet) Dbgain.getfind(Packet.class, listpacketName, listpagets);
                product.setPack(pack);
                newproduct.add(product);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            if (mDatabase != null) {
                mDatabase.close();
            }
        }
        return newproduct;
    }

    /**
     * 查询销售历史不为零的产品
     */
    public static List<Product> find(String khbh, String xslsname, FoxkingsetUserpass userpass) {
        // Lists every product with non-zero sales history for customer khbh, starting from the
        // fixed table xsls.
        List<Product> newproduct = new ArrayList<>();
        Cursor mCursor = null;
        SQLiteDatabase mDatabase = null;
        try {
            mDatabase = getDB();
            // A history row is kept if either psl or pyjje is non-zero. Example: psl 0, pyjje 5 is
            // kept, while psl 0, pyjje 0 is dropped. The left join keeps history rows whose cpbh
            // has no product, leaving the product fields NULL.
            String sql = "select cpzl.uni as cpuni,cpzl.hsgx as hsgx,cpzl.dw as dw,cpzl.dw2 as dw2," + "cpzl.pm as pm," + "cpzl.cpbh as cpbh,cpzl.tm as tm," + "cpzl.bzgg as bzgg,cpzl.gg as gg," + "cpzl.cd as cd," + "cpzl.ys as ys,cpzl.in_bpdj as in_bpdj," + "cpzl.in_lpdj as in_lpdj,cpzl.in_spdj as in_spdj," + "cpzl.packetdw as packetdw," + "xsls.psl as psl,xsls.pyjsl as pyjsl,xsls.pyjje as pyjje " + "from xsls left join CPZL" + userpass.getUni() + " as cpzl " + "on cpzl.cpbh = xsls.cpbh " + "where xsls.khbh = ? and (xsls.psl <> 0.0 or xsls.pyjje <> 0.0)";
            mCursor = mDatabase.rawQuery(sql, new String[] { khbh });
            while (mCursor.moveToNext()) {
                Product product = new Product();
                product.setPm(mCursor.getString(mCursor.getColumnIndex("pm")));//产品名称
                product.setTm(mCursor.getString(mCursor.getColumnIndex("tm")));//条码
                product.setHsgx(mCursor.getDouble(mCursor.getColumnIndex("hsgx")));//换算公式
                product.setCpbh(mCursor.getString(mCursor.getColumnIndex("cpbh")));//产品编码
                product.setBzgg(mCursor.getString(mCursor.getColumnIndex("bzgg")));//包装规格
                product.setGg(mCursor.getString(mCursor.getColumnIndex("gg")));//规格
                product.setCd(mCursor.getString(mCursor.getColumnIndex("cd")));//产地
                product.setYs(mCursor.getString(mCursor.getColumnIndex("ys")));//颜色
                product.setDw2(mCursor.getString(mCursor.getColumnIndex("dw2")));//包装单位
                product.setDw(mCursor.getString(mCursor.getColumnIndex("dw")));//最小单位
                product.setIn_bpdj(mCursor.getDouble(mCursor.getColumnIndex("in_bpdj")));//批发报价
                product.setIn_lpdj(mCursor.getDouble(mCursor.getColumnIndex("in_lpdj")));//零售报价
                product.setIn_spdj(mCursor.getDouble(mCursor.getColumnIndex("in_spdj")));//上次报价
                product.setPacketdw(mCursor.getInt(mCursor.getColumnIndex("packetdw")));//包装单位代号
                product.setUni(mCursor.getString(mCursor.getColumnIndex("cpuni")));//cpzl_uni

                XSLS xsls = new XSLS();
                xsls.setPsl(mCursor.getDouble(mCursor.getColumnIndex("psl")));
                xsls.setPyjsl(mCursor.getDouble(mCursor.getColumnIndex("pyjsl")));
                xsls.setPyjje(mCursor.getDouble(mCursor.getColumnIndex("pyjje")));
                product.setXsls(xsls);
                newproduct.add(product);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            if (mDatabase != null) {
                mDatabase.close();
            }
        }
        return newproduct;
    }

    /**
     * 查询已定的产品
     */
    public static List<Product> findPacket(String khbh, String xslsname, FoxkingsetUserpass userpass) {
        List<Product> newproduct = new ArrayList<>();
        Cursor mCursor = null;
        SQLiteDatabase mDatabase = null;
        try {
            mDatabase = getDB();
            // The only ? is packet.dh, so the argument named khbh is bound to a document number.
            // The sales table is joined on the packet row's own khbh. xslsname is spliced in as
            // given, with no fallback when it is empty.
            String sql = "Select cpzl.hsgx as cpzl_hsgx,cpzl.dw as dw,cpzl.dw2 as dw2," + "cpzl.pm as pm," + "cpzl.cpbh as cpzl_cpbh,cpzl.tm as tm," + "cpzl.bzgg as bzgg,cpzl.gg as gg," + "cpzl.cd as cd," + "cpzl.ys as ys,cpzl.in_bpdj as in_bpdj," + "cpzl.in_lpdj as in_lpdj,cpzl.in_spdj as in_spdj," + "cpzl.packetdw as packetdw," + "packet.*,xsls.psl as xsls_psl,xsls.pyjsl as xsls_pyjsl,xsls.pyjje as xsls_pyjje " + "From MAIN.[packet] left join CPZL" + userpass.getUni() + " as cpzl " + "on cpzl.cpbh = packet.cpbh " + "left join " + xslsname + " as xsls " + "on xsls.cpbh = packet.cpbh and xsls.khbh = packet.khbh " + "where packet.dh = ?";
            mCursor = mDatabase.rawQuery(sql, new String[] { khbh });
            while (mCursor.moveToNext()) {
                Product product = new Product();
                product.setPm(mCursor.getString(mCursor.getColumnIndex("pm")));//产品名称
                product.setTm(mCursor.getString(mCursor.getColumnIndex("tm")));//条码
                product.setHsgx(mCursor.getDouble(mCursor.getColumnIndex("cpzl_hsgx")));//换算公式
                product.setCpbh(mCursor.getString(mCursor.getColumnIndex("cpzl_cpbh")));//产品编码
                product.setBzgg(mCursor.getString(mCursor.getColumnIndex("bzgg")));//包装规格
                // Unlike the detail query, cpzl.uni is not selected, so Product.uni is never set
                // by this method.
                product.setGg(mCursor.getString(mCursor.getColumnIndex("gg")));//规格
                product.setCd(mCursor.getString(mCursor.getColumnIndex("cd")));//产地
                product.setYs(mCursor.getString(mCursor.getColumnIndex("ys")));//颜色
                product.setDw2(mCursor.getString(mCursor.getColumnIndex("dw2")));//包装单位
                product.setDw(mCursor.getString(mCursor.getColumnIndex("dw")));//最小单位
                product.setIn_bpdj(mCursor.getDouble(mCursor.getColumnIndex("in_bpdj")));//批发报价
                product.setIn_lpdj(mCursor.getDouble(mCursor.getColumnIndex("in_lpdj")));//零售报价
                product.setIn_spdj(mCursor.getDouble(mCursor.getColumnIndex("in_spdj")));//上次报价
                product.setPacketdw(mCursor.getInt(mCursor.getColumnIndex("packetdw")));//包装单位代号
                XSLS xsls = new XSLS();
                xsls.setPsl(mCursor.getDouble(mCursor.getColumnIndex("xsls_psl")));
                xsls.setPyjsl(mCursor.getDouble(mCursor.getColumnIndex("xsls_pyjsl")));
                xsls.setPyjje(mCursor.getDouble(mCursor.getColumnIndex("xsls_pyjje")));
                product.setXsls(xsls);
                // Same index-aligned name/value pairing as the detail query, but without cpuni.
                String[] listpacketName = new String[]{"uni","zh","hh","dh","rq","zllx","khbh","kwbh","cpbh","hsgx","zdr","xgr","shr","xd","dt","partcode","djbz","psl","pyjdj","pyjdjdw","pyjsl","pyjje","partdh","ph","pagnum"};
                String[] listpagetValue = new String[listpacketName.length];
                for (int i=0;i<listpacketName.length;i++){
                    listpagetValue[i] = mCursor.getString(mCursor.getColumnIndex(listpacketName[i]));
                }
                Packet pack = (Packet) Dbgain.getfind(Packet.class, listpacketName, listpagetValue);
                product.setPack(pack);
                newproduct.add(product);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            if (mDatabase != null) {
                mDatabase.close();
            }
        }
        return newproduct;
    }

    /**
     * Has three modes. If _isBT is true, dh is matched against packetbt.ddbh through a join. If dh
     * is null, it returns packet rows of every packetbt document still at status 0. Otherwise it
     * returns packet rows whose dh equals dh.
     */
    public static List<Packet> find(String dh, boolean _isBT) {
        List<Packet> packets = new ArrayList<>();
        Cursor mCursor = null;
        SQLiteDatabase mDatabase = null;
        Packet pack = null;
        try {
            mDatabase = getDB();
            String sql = "";
            if (_isBT) {
                sql = "select * from packet,packetbt " + "where packet.dh = packetbt.dh and packetbt.ddbh = ?";
            } else if (dh == null) {
                sql = "select * from packet " + "where packet.dh in(select dh from packetbt where status = 0)";
            } else {
                sql = "select * from packet " + "where packet.dh  = ?";
            }

            // The argument array must match the placeholder count: the null-dh query has no ?, so
            // it gets an empty array, while both other modes bind dh once.
            if (dh == null && !_isBT) {
                mCursor = mDatabase.rawQuery(sql, new  String[]{});
            } else {
                mCursor = mDatabase.rawQuery(sql, new String[] { dh });
            }
            while (mCursor.moveToNext()) {
                // Dbgain.getClass supplies the object to fill. Each column's name and string value
                // are passed with it, and the returned object is carried into the next call. In
                // join mode select * also passes packetbt's columns, and a name present in both
                // tables is passed once per table.
                Object obj = Dbgain.getClass(Packet.class);
                for(int i=0;i<mCursor.getColumnNames().length;i++){
                    obj = Dbgain.getfind(Packet.class, mCursor.getColumnNames()[i], mCursor.getString(mCursor.getColumnIndex(mCursor.getColumnNames()[i])), obj);
                }
                pack = (Packet) obj;
                packets.add(pack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            if (mDatabase != null) {
                mDatabase.close();
            }
        }
        return packets;
    }

    /**
     * Mirrors find(dh, _isBT) over packetbt alone. With _isBt, dh is a ddbh value; with dh null,
     * it returns unsent rows (status 0); otherwise it matches packetbt.dh.
     */
    public static List<Packet> findPacketbt(String dh, boolean _isBt) {
        List<Packet> packets = new ArrayList<>();
        Cursor mCursor = null;
        SQLiteDatabase mDatabase = null;
        Packet pack = null;
        try {
            mDatabase = getDB();
            String sql = "";
            if (_isBt) {
                sql = "select * from packetbt where ddbh = ?";
                mCursor = mDatabase.rawQuery(sql, new String[]{dh});
            } else {
                if (dh == null) {
                    sql = "select * from packetbt where status = 0";
                    mCursor = mDatabase.rawQuery(sql, new String[]{});
                } else {
                    sql = "select * from packetbt where dh = ?";
                    mCursor = mDatabase.rawQuery(sql, new String[]{dh});
                }
            }
            while (mCursor.moveToNext()) {
                Object obj = Dbgain.getClass(Packet.class);
                // The field map is fetched for every row and passed to the Dbgain.getfind overload
                // that takes it, instead of the class.
                HashMap<String, Field> field = Dbgain.getField(Packet.class);
                for(int j=0;j<mCursor.getColumnNames().length;j++){
                    obj = Dbgain.getfind(field, mCursor.getColumnNames()[j], mCursor.getString(mCursor.getColumnIndex(mCursor.getColumnNames()[j])), obj);
                }
                pack = (Packet) obj;
                packets.add(pack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            if (mDatabase != null) {
                mDatabase.close();
            }
        }
        return packets;
    }

    /**
     * 	查询单据明细中是否有套装
     * 
     * @param dh单号
     * @param userpass
     * @return 有套装：true，没有或出错：false
     */
    public static boolean isPacket(String dh, FoxkingsetUserpass userpass) {
        Cursor mCursor = null;
        SQLiteDatabase mDatabase = null;
        // Uses the same d rule as the detail query. Sorting d descending puts any '1' line first,
        // so only the first row has to be read. Example: detail lines giving '0', '1', '0' return
        // the '1' row first, and the result is true.
        String sql = "select (case when cpzl.packet = 0 then '0' " + "when cpzl.packet = 1 then (case when cpzl.zppacket = 1 then (case when xsd.zsp = 1 then '1' else '0' end)" + "else '1' end) end) as d from CPZL" + userpass.getUni() + " as cpzl,xsd " + "where xsd.cpbh = cpzl.cpbh and xsd.dh = ? " + " order by d desc";
        try {
            mDatabase = getDB();
            mCursor = mDatabase.rawQuery(sql, new String[] { dh });
            if (mCursor.moveToNext()) {
                // The text '1' is read through getInt, so it compares as the number 1.
                int d = mCursor.getInt(mCursor.getColumnIndex("d"));
                if (d == 1) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // A document with no detail lines, or none whose cpbh matches the product table,
                // returns false.
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The returns inside try still run the finally block, so cursor and database are
            // closed on every path.
            return false;
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
            if (mDatabase != null) {
                mDatabase.close();
            }
        }
    }
}
