package com.selnonia.service;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnonia.interfaces.CxfsInterface;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Part;
import com.selnonia.model.Product;
import com.selnonia.model.XSD;
import com.selnonia.utils.CPZLTJ;

import java.util.ArrayList;
import java.util.List;

public class CGDDService extends GetSQLdatebase implements Variables, CxfsInterface
{

    /**
     * 查询XSD
     */
    public List<XSD> findXSD(String content, String uni, int type, String cpbh, int mouldetype, String khbh, String dh, int djbz, Context context)
    {
        List<XSD> xsds = new ArrayList<XSD>();
        String sql = "";
        // values bound to the "?" placeholders of the chosen query
        String[] args = null;
        switch (type)
        {
            case 1:
                sql = "select newxsd.*," +
                        "main.bzgg as bzgg," +
                        "main.pm as pm," +
                        "main.qttm as qttm," +
                        "main.tm as tm," +
                        "main.dw as dw," +
                        "main.dw2 as dw2," +
                        "main.gg as gg," +
                        "main.ys as ys," +
                        "main.cd as cd," +
                        "main.ysmx as ysmx," +
                        "main.ggmx as ggmx," +
                        "main.hsgx as hsgx," +
                        "main.hsgx1 as hsgx1," +
                        "main.dw1 as dw1," +
                        "main.uni as cpuni," +
                        "main.qyph as qyph," +
                        "main.kwbh as cpkwbh " +
                        "from newxsd,CPZL" + uni + " as main " +
                        "where newxsd.cpbh = main.cpbh and " + "(" + CPZLTJ.getCPzl(content, context) + ")";
                switch (mouldetype)
                {
                    case 7:
                        sql += " group by cpbh";
                        break;
                    default:
                        break;
                }
                break;

            case 2:
                sql = "select newxsd_db.*,c.bzgg as bzgg," +
                        "c.pm as pm," +
                        "c.qttm as qttm," +
                        "c.tm as tm," +
                        "c.dw as dw," +
                        "c.dw2 as dw2," +
                        "c.gg as gg," +
                        "c.ys as ys," +
                        "c.cd as cd," +
                        "c.ysmx as ysmx," +
                        "c.ggmx as ggmx," +
                        "c.hsgx as hsgx," +
                        "c.hsgx1 as hsgx1," +
                        "c.dw1 as dw1," +
                        "c.uni as cpuni," +
                        "c.qyph as qyph," +
                        "c.kwbh as cpkwbh " +
                        "from newxsd_db,CPZL" + uni + " as c " +
                        "where newxsd_db.cpbh = c.cpbh and newxsd_db.uni = ? and newxsd_db.djbz = 'JHHS' and newxsd_db.ddbh = ?";
                args = new String[]{cpbh, dh};
                break;

            case 3:
                sql = "select newxsd_db.*,c.bzgg as bzgg," +
                        "c.pm as pm," +
                        "c.qttm as qttm," +
                        "c.tm as tm," +
                        "c.dw as dw," +
                        "c.dw2 as dw2," +
                        "c.gg as gg," +
                        "c.ys as ys," +
                        "c.cd as cd," +
                        "c.ysmx as ysmx," +
                        "c.ggmx as ggmx," +
                        "c.hsgx as hsgx," +
                        "c.hsgx1 as hsgx1," +
                        "c.dw1 as dw1," +
                        "c.uni as cpuni," +
                        "c.qyph as qyph," +
                        "c.kwbh as cpkwbh " +
                        "from newxsd_db,CPZL" + uni + " as c " +
                        "where newxsd_db.cpbh = c.cpbh and newxsd_db.djbz = 'JHHS' and newxsd_db.dh = ? order by newxsd_db.dt desc";
                args = new String[]{dh};
                break;

            case 4:
                sql = "select n.*,c.bzgg as bzgg," +
                        "c.pm as pm," +
                        "c.qttm as qttm," +
                        "c.tm as tm," +
                        "c.dw as dw," +
                        "c.dw2 as dw2," +
                        "c.gg as gg," +
                        "c.ys as ys," +
                        "c.cd as cd," +
                        "c.ysmx as ysmx," +
                        "c.ggmx as ggmx," +
                        "c.hsgx as hsgx," +
                        "c.hsgx1 as hsgx1," +
                        "c.dw1 as dw1," +
                        "c.uni as cpuni," +
                        "c.qyph as qyph," +
                        "c.kwbh as cpkwbh " +
                        "from newxsd_db as n,CPZL" + uni + " as c " +
                        "where n.cpbh = c.cpbh and n.djbz = 'JHHS' and (n.zsl-n.wgsl+n.thsl)-((n.sl2 * n.hsgx)+n.sl) == 0 and n.ddbh = ? order by n.hh desc";
                args = new String[]{dh};
                break;

            case 5:
                sql = "select newxsd.*,c.bzgg as bzgg," +
                        "c.pm as pm," +
                        "c.qttm as qttm," +
                        "c.tm as tm," +
                        "c.dw as dw," +
                        "c.dw2 as dw2," +
                        "c.gg as gg," +
                        "c.ys as ys," +
                        "c.cd as cd," +
                        "c.ysmx as ysmx," +
                        "c.ggmx as ggmx," +
                        "c.hsgx as hsgx," +
                        "c.hsgx1 as hsgx1," +
                        "c.dw1 as dw1," +
                        "c.uni as cpuni," +
                        "c.qyph as qyph," +
                        "c.kwbh as cpkwbh " +
                        "from newxsd_db as newxsd,CPZL" + uni + " as c " +
                        "where newxsd.cpbh = c.cpbh  and (newxsd.zsl-newxsd.wgsl+newxsd.thsl)-((newxsd.sl2 * newxsd.hsgx)+newxsd.sl) < 0 and newxsd.ddbh = ? order by newxsd.hh desc";
                args = new String[]{dh};
                break;

            case 6:
                sql = "select newxsd.*,c.bzgg as bzgg," +
                        "c.pm as pm," +
                        "c.qttm as qttm," +
                        "c.tm as tm," +
                        "c.dw as dw," +
                        "c.dw2 as dw2," +
                        "c.gg as gg," +
                        "c.ys as ys," +
                        "c.cd as cd," +
                        "c.ysmx as ysmx," +
                        "c.ggmx as ggmx," +
                        "c.hsgx as hsgx," +
                        "c.hsgx1 as hsgx1," +
                        "c.dw1 as dw1," +
                        "c.uni as cpuni," +
                        "c.qyph as qyph," +
                        "c.kwbh as cpkwbh " +
                        "from newxsd_db as newxsd,CPZL" + uni + " as c " +
                        "where newxsd.cpbh = c.cpbh  and (newxsd.zsl-newxsd.wgsl+newxsd.thsl)-((newxsd.sl2 * newxsd.hsgx)+newxsd.sl) > 0 and newxsd.ddbh = ? order by newxsd.hh desc";
                args = new String[]{dh};
                break;

            case 7:
                switch (djbz)
                {
                    case 0:
                    case 1:
                        sql = "select newxsd.*,c.bzgg as bzgg," +
                                "c.pm as pm," +
                                "c.tm as tm," +
                                "c.qttm as qttm," +
                                "c.dw as dw," +
                                "c.dw2 as dw2," +
                                "c.gg as gg," +
                                "c.ys as ys," +
                                "c.cd as cd," +
                                "c.ysmx as ysmx," +
                                "c.ggmx as ggmx," +
                                "c.hsgx as hsgx," +
                                "c.hsgx1 as hsgx1," +
                                "c.dw1 as dw1," +
                                "k.khmc,k.lxkh," +
                                "c.uni as cpuni," +
                                "sum(oldsl) as oldsl_1, " +
                                "sum(oldsl2) as oldsl_2," +
                                "sum(zsl) as oldzsl," +
                                "c.qyph as qyph," +
                                "c.kwbh as cpkwbh " +
                                "from newxsd,CPZL" + uni + " as c," +
                                "KHZL" + uni + " as k " +
                                "where newxsd.cpbh = c.cpbh and newxsd.khbh = ? and c.cpbh = ? and newxsd.khbh = k.khbh";
                        args = new String[]{khbh, cpbh};
                        break;
                    case 2:
                        sql = "select newxsd.*,c.bzgg as bzgg," +
                                "c.pm as pm," +
                                "c.tm as tm," +
                                "c.qttm as qttm," +
                                "c.dw as dw," +
                                "c.dw2 as dw2," +
                                "c.gg as gg," +
                                "c.ys as ys," +
                                "c.cd as cd," +
                                "c.ysmx as ysmx," +
                                "c.ggmx as ggmx," +
                                "c.hsgx as hsgx," +
                                "c.hsgx1 as hsgx1," +
                                "c.dw1 as dw1," +
                                "p.lbname as khmc," +
                                "c.uni as cpuni," +
                                "sum(oldsl) as oldsl_1, " +
                                "sum(oldsl2) as oldsl_2," +
                                "sum(zsl) as oldzsl," +
                                "c.qyph as qyph," +
                                "c.kwbh as cpkwbh " +
                                "from newxsd,CPZL" + uni + " as c," +
                                uni + "part as p " +
                                "where newxsd.cpbh = c.cpbh and newxsd.khbh = ? and c.cpbh = ? and newxsd.khbh = p.lbcode";
                        args = new String[]{khbh, cpbh};
                        break;
                }
                break;

            case 8:

                switch (djbz)
                {
                    case 0:
                    case 1:
                        sql = "select newxsd.*,k.khmc,k.lxkh,sum(newxsd.oldsl) as newoldsl," +
                                "sum(newxsd.oldsl2) as newoldsl2," +
                                "sum(newxsd.sl) as newsl," +
                                "sum(newxsd.sl2) as newsl2," +
                                "sum(newxsd.zsl-newxsd.wgsl+newxsd.thsl) as newzsl," +
                                "c.bzgg as bzgg," +
                                "c.dw as dw," +
                                "c.dw2 as dw2," +
                                "c.pm as pm," +
                                "c.tm as tm," +
                                "c.qttm as qttm," +
                                "c.gg as gg," +
                                "c.ys as ys," +
                                "c.cd as cd," +
                                "c.ysmx as ysmx," +
                                "c.ggmx," +
                                "c.hsgx as hsgx," +
                                "c.hsgx1 as hsgx1," +
                                "c.dw1 as dw1," +
                                "c.uni as cpuni," +
                                "c.qyph as qyph," +
                                "c.kwbh as cpkwbh " +
                                "from KHZL" + uni + " as k,newxsd," +
                                "CPZL" + uni + " as c " +
                                "where newxsd.khbh = k.khbh and c.cpbh = newxsd.cpbh and newxsd.cpbh = ? group by newxsd.khbh";
                        args = new String[]{cpbh};
                        break;
                    case 2:
                        sql = "select newxsd.*,p.lbname as khmc,sum(newxsd.oldsl) as newoldsl," +
                                "sum(newxsd.oldsl2) as newoldsl2," +
                                "sum(newxsd.sl) as newsl," +
                                "sum(newxsd.sl2) as newsl2," +
                                "sum(newxsd.zsl-newxsd.wgsl+newxsd.thsl) as newzsl," +
                                "c.bzgg as bzgg," +
                                "c.dw as dw," +
                                "c.dw2 as dw2," +
                                "c.pm as pm," +
                                "c.tm as tm," +
                                "c.qttm as qttm," +
                                "c.gg as gg," +
                                "c.ys as ys," +
                                "c.cd as cd," +
                                "c.ysmx as ysmx," +
                                "c.ggmx as ggmx," +
                                "c.hsgx as hsgx," +
                                "c.hsgx1 as hsgx1," +
                                "c.dw1 as dw1," +
                                "c.uni as cpuni," +
                                "c.qyph," +
                                "c.kwbh as cpkwbh " +
                                "from " + uni + "part as p,newxsd," +
                                "CPZL" + uni + " as c " +
                                "where newxsd.khbh = p.lbcode and c.cpbh = newxsd.cpbh and newxsd.cpbh = ? group by newxsd.khbh";
                        args = new String[]{cpbh};
                        break;
                }

                break;

            case 9:
                sql = "select * from newxsd where cpbh in (select cpbh from newxsd_db where ddbh in(select ddbh from newxsd) group by cpbh) and khbh in (select khbh from newxsd_db where ddbh in(select ddbh from newxsd) group by khbh)";
                break;

            case 10:
                sql = "select newxsd.*," +
                        "c.bzgg as bzgg," +
                        "c.pm as pm," +
                        "c.qttm as qttm," +
                        "c.tm as tm," +
                        "c.dw as dw," +
                        "c.dw2 as dw2," +
                        "c.gg as gg," +
                        "c.ys as ys," +
                        "c.cd as cd," +
                        "c.ysmx as ysmx," +
                        "c.ggmx as ggmx," +
                        "c.hsgx as hsgx," +
                        "c.hsgx1 as hsgx1," +
                        "c.dw1 as dw1," +
                        "c.uni as cpuni," +
                        "c.qyph as qyph," +
                        "c.kwbh as cpkwbh " +
                        "from newxsd,CPZL" + uni + " as c " +
                        "where newxsd.cpbh = c.cpbh and newxsd.djbz = 'FJHS' order by newxsd.dt desc";
                break;

            case 11:
                sql = "select newxsd.*,c.bzgg as bzgg," +
                        "c.pm as pm," +
                        "c.qttm as qttm," +
                        "c.tm as tm," +
                        "c.dw as dw," +
                        "c.dw2 as dw2," +
                        "c.gg as gg," +
                        "c.ys as ys," +
                        "c.cd as cd," +
                        "c.ysmx as ysmx," +
                        "c.ggmx as ggmx," +
                        "c.hsgx as hsgx," +
                        "c.hsgx1 as hsgx1," +
                        "c.dw1 as dw1," +
                        "c.uni as cpuni," +
                        "c.qyph as qyph," +
                        "c.kwbh as cpkwbh " +
                        "from newxsd,CPZL" + uni + " as c " +
                        "where newxsd.cpbh = c.cpbh " +
                        " and " +
                        " newxsd.uni not in" +
                        "(select uni from newxsd_db where ddbh = ?) order by newxsd.hh desc";
                args = new String[]{dh};
                break;

            case 12:
                sql = "select newxsd.*,c.bzgg as bzgg," +
                        "c.pm as pm," +
                        "c.qttm as qttm," +
                        "c.tm as tm," +
                        "c.dw as dw," +
                        "c.dw2 as dw2," +
                        "c.gg as gg," +
                        "c.ys as ys," +
                        "c.cd as cd," +
                        "c.ysmx as ysmx," +
                        "c.ggmx as ggmx," +
                        "c.hsgx as hsgx," +
                        "c.hsgx1 as hsgx1," +
                        "c.dw1 as dw1," +
                        "c.uni as cpuni," +
                        "c.qyph as qyph," +
                        "c.kwbh as cpkwbh " +
                        "from newxsd_db as newxsd,CPZL" + uni + " as c " +
                        "where newxsd.cpbh = c.cpbh  and (newxsd.zsl-newxsd.wgsl+newxsd.thsl)-((newxsd.sl2 * newxsd.hsgx)+newxsd.sl) > 0" +
                        " order by newxsd.hh desc";
                break;

            case 13:
                sql = "select newxsd_db.*,c.bzgg as bzgg," +
                        "c.pm as pm," +
                        "c.tm as tm," +
                        "c.qttm as qttm," +
                        "c.dw as dw," +
                        "c.dw2 as dw2," +
                        "c.gg as gg," +
                        "c.ys as ys," +
                        "c.cd as cd," +
                        "c.ysmx as ysmx," +
                        "c.ggmx as ggmx," +
                        "c.hsgx as hsgx," +
                        "c.hsgx1 as hsgx1," +
                        "c.dw1 as dw1," +
                        "c.uni as cpuni," +
                        "c.kwbh as cpkwbh," +
                        "sum(zxd.sl2) as sl2_1,sum(zxd.sl) as sl_1," +
                        "c.qyph as qyph " +
                        "from CPZL" + uni + " as c,zxd,newxsd_db " +
                        "where newxsd_db.cpbh = c.cpbh and newxsd_db.djbz = 'JHHS' and newxsd_db.ddbh = ? " +
                        "and zxd.xh = " + djbz + " and zxd.cpuni = c.uni group by zxd.cpuni order by newxsd_db.dt";
                args = new String[]{dh};
                break;

        }

        Cursor cursor = null;
        SQLiteDatabase db = null;
        try
        {
            db = getDB();
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext())
            {
                XSD xsd = new XSD();
                Product p = new Product();
                switch (type)
                {
                    case 9:
                        xsd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
                        break;
                    default:
                        p.setUni(cursor.getString(cursor.getColumnIndex("cpuni")));
                        p.setQttm(cursor.getString(cursor.getColumnIndex("qttm")));
                        p.setTm(cursor.getString(cursor.getColumnIndex("tm")));
                        p.setDw(cursor.getString(cursor.getColumnIndex("dw")));
                        p.setDw2(cursor.getString(cursor.getColumnIndex("dw2")));
                        p.setDw1(cursor.getString(cursor.getColumnIndex("dw1")));
                        p.setGg(cursor.getString(cursor.getColumnIndex("gg")));
                        p.setYs(cursor.getString(cursor.getColumnIndex("ys")));
                        p.setCd(cursor.getString(cursor.getColumnIndex("cd")));
                        p.setYsmx(cursor.getString(cursor.getColumnIndex("ysmx")));
                        p.setGgmx(cursor.getString(cursor.getColumnIndex("ggmx")));
                        p.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
                        p.setHsgx1(cursor.getDouble(cursor.getColumnIndex("hsgx1")));
                        p.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
                        p.setKwbh(cursor.getString(cursor.getColumnIndex("cpkwbh")));
                        p.setPm(cursor.getString(cursor.getColumnIndex("pm")));
                        p.setBzgg(cursor.getString(cursor.getColumnIndex("bzgg")));
                        xsd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
                        break;
                }
                xsd.setZh(cursor.getString(cursor.getColumnIndex("zh")));
                xsd.setHh(cursor.getInt(cursor.getColumnIndex("hh")));
                xsd.setPhh(cursor.getInt(cursor.getColumnIndex("phh")));
                xsd.setDh(cursor.getString(cursor.getColumnIndex("dh")));
                xsd.setPartdh(cursor.getString(cursor.getColumnIndex("partdh")));
                xsd.setPhmx(cursor.getString(cursor.getColumnIndex("phmx")));
                xsd.setKhdh(cursor.getString(cursor.getColumnIndex("khdh")));
                xsd.setRq(cursor.getString(cursor.getColumnIndex("rq")));
                xsd.setDdbh(cursor.getString(cursor.getColumnIndex("ddbh")));
                xsd.setHth(cursor.getString(cursor.getColumnIndex("hth")));
                xsd.setZllx(cursor.getString(cursor.getColumnIndex("zllx")));
                xsd.setKhbh(cursor.getString(cursor.getColumnIndex("khbh")));
                xsd.setKwbh(new Part("", "", cursor.getString(cursor.getColumnIndex("kwbh"))));
                xsd.setKwmx(cursor.getString(cursor.getColumnIndex("kwmx")));
                p.setCpbh(cursor.getString(cursor.getColumnIndex("cpbh")));
                p.setCusbh(cursor.getString(cursor.getColumnIndex("cusbh")));
                p.setCuspm(cursor.getString(cursor.getColumnIndex("cuspm")));
                p.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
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

                switch (type)
                {
                    case 1:
                        xsd.setSl2(0);
                        xsd.setSl(0);
                        xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("zsl")));
                        xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("oldsl")));
                        xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("oldsl2")));
                        break;
                    case 7:
                        xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("oldsl_1")));
                        xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("oldsl_2")));
                        xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2")));
                        xsd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
                        xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("oldzsl")));
                        xsd.setKhmc(cursor.getString(cursor.getColumnIndex("khmc")));
                        switch (djbz)
                        {
                            case 0:
                            case 1:
                            {
                                int lxkh = cursor.getInt(cursor.getColumnIndex("lxkh"));
                                switch (lxkh)
                                {
                                    case 1:
                                        xsd.setKhmc(xsd.getCusmc());
                                        break;

                                }
                            }
                            break;
                        }

                        break;
                    case 8:
                        xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("newoldsl2")));
                        xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("newoldsl")));
                        xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("newzsl")));
                        xsd.setKhmc(cursor.getString(cursor.getColumnIndex("khmc")));
                        xsd.setKhbh(cursor.getString(cursor.getColumnIndex("khbh")));
                        xsd.setSl(cursor.getDouble(cursor.getColumnIndex("newsl")));
                        xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("newsl2")));
                        switch (djbz)
                        {
                            case 0:
                            case 1:
                            {
                                int lxkh = cursor.getInt(cursor.getColumnIndex("lxkh"));
                                switch (lxkh)
                                {
                                    case 1:
                                        xsd.setKhmc(xsd.getCusmc());
                                        break;
                                }
                            }
                            break;
                        }
                        break;
                    case 11:
                        xsd.setSl2(0);
                        xsd.setSl(0);
                        xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("zsl")));
                        xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("oldsl")));
                        xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("oldsl2")));
                        break;
                    case 12:
                        xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("newsl2")));
                        xsd.setSl(cursor.getDouble(cursor.getColumnIndex("newsl")));
                        break;
                    case 13:
                        xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2_1")));
                        xsd.setSl(cursor.getDouble(cursor.getColumnIndex("sl_1")));
                        break;
                    default:
                        xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2")));
                        xsd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
                        xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("zsl")));
                        xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("oldsl")));
                        xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("oldsl2")));
                        break;
                }

                xsd.setProduct(p);

                xsds.add(xsd);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }

            if (db != null)
            {
                db.close();
            }
        }
        return xsds;
    }

}
