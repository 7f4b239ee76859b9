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

public class CGDDService extends GetSQLdatebase implements Variables,
		CxfsInterface {

	/**
	 * 查询 cgthxsd 明细，count 决定查询语句和字段映射
	 */
	public List<XSD> findCGTH(String content, String uni, int count,String cpbh,int variables,String khbh,String dh,int djbz,Context context) {
		List<XSD> xsds = new ArrayList<XSD>();
		String sql = "";
		String[] args = null;
		switch (count) {
			case 1:
				sql = "select cgthxsd.*,main.pm as pm,main.qttm as qttm,main.tm as tm,main.dw as dw," +
						"main.dw2 as dw2,main.gg as gg,main.ys as ys,main.cd as cd,main.ysmx as ysmx,main.ggmx as ggmx,main.hsgx as hsgx,main.uni as cpuni,main.qyph as qyph from cgthxsd,CPZL"+uni+" as main " +
						"where cgthxsd.cpbh = main.cpbh and (" +CPZLTJ.getCPzl(content, context)+")";
				switch (variables) {
					case 7:
						sql+=" group by cpbh";
						break;
	
					default:
						break;
				}
				break;
			case 2:
				sql = "select cgthxsd_db.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
						"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
						"c.qyph as qyph from cgthxsd_db,CPZL"+uni+" as c where cgthxsd_db.cpbh = c.cpbh and cgthxsd_db.uni = ? and cgthxsd_db.djbz = 'JHHS' and cgthxsd_db.ddbh = ?";
				args = new String[]{String.valueOf(cpbh), String.valueOf(dh)};
				break;
			case 3:
				sql = "select cgthxsd_db.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
						"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
						"c.qyph as qyph from cgthxsd_db,CPZL"+uni+" as c where cgthxsd_db.cpbh = c.cpbh and cgthxsd_db.ddbh = ? order by cgthxsd_db.dt desc";
				args = new String[]{String.valueOf(dh)};
				break;
			case 4:
				sql = "select n.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
						"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
						"c.qyph as qyph from cgthxsd_db as n,CPZL"+uni+" as c " + 
						"where n.cpbh = c.cpbh and n.djbz = 'JHHS' and (n.zsl-n.wgsl+n.thsl)-((n.sl2 * n.hsgx)+n.sl) == 0 and n.ddbh = ?" + 
						" order by n.hh desc";
				args = new String[]{String.valueOf(dh)};
				break;
			case 5:
				sql = "select cgthxsd.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
						"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
						"c.qyph as qyph from newxsd_db as cgthxsd,CPZL"+uni+" as c " + 
						"where cgthxsd.cpbh = c.cpbh "+ 
						" and (cgthxsd.zsl-cgthxsd.wgsl+cgthxsd.thsl)-((cgthxsd.sl2 * cgthxsd.hsgx)+cgthxsd.sl) < 0 and cgthxsd.ddbh = ?" + 
						" order by cgthxsd.hh desc";
				args = new String[]{String.valueOf(dh)};
				break;
			case 6:
				sql = "select cgthxsd.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
						"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
						"c.qyph as qyph from newxsd_db as cgthxsd,CPZL"+uni+" as c " + 
						"where cgthxsd.cpbh = c.cpbh "+ 
						" and (cgthxsd.zsl-cgthxsd.wgsl+cgthxsd.thsl)-((cgthxsd.sl2 * cgthxsd.hsgx)+cgthxsd.sl) > 0 and cgthxsd.ddbh = ?" + 
						" order by cgthxsd.hh desc";
				args = new String[]{String.valueOf(dh)};
				break;
			case 7:
				switch (djbz) {
					case 0:
					case 1:
						sql = "select cgthxsd.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
								"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
								"c.qyph as qyph,k.khmc,k.lxkh,sum(oldsl) as oldsl_1, sum(oldsl2) as oldsl_2,sum(zsl) as oldzsl"+
								" from cgthxsd,CPZL"+uni+" as c,KHZL"+uni+" as k where cgthxsd.cpbh = c.cpbh and cgthxsd.khbh = ?"+
								" and c.cpbh = ? and cgthxsd.khbh = k.khbh";
						args = new String[]{String.valueOf(khbh), String.valueOf(cpbh)};
						break;
					case 2:
						sql = "select cgthxsd.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
								"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
								"c.qyph as qyph,p.lbname as khmc,sum(oldsl) as oldsl_1, sum(oldsl2) as oldsl_2,sum(zsl) as oldzsl"+ 
								" from cgthxsd,CPZL"+uni+" as c,"+uni+"part as p where cgthxsd.cpbh = c.cpbh and cgthxsd.khbh = ?"+ 
								" and c.cpbh = ? and cgthxsd.khbh = p.lbcode";
						args = new String[]{String.valueOf(khbh), String.valueOf(cpbh)};
						break;
	
					default:
						break;
				}
	
				break;
			case 8:
				switch (djbz) {
					case 0:
					case 1:
						sql = "select cgthxsd.*,k.khmc,k.lxkh,sum(cgthxsd.oldsl) as newoldsl,sum(cgthxsd.oldsl2) as newoldsl2,sum(cgthxsd.sl) as newsl," +
								"sum(cgthxsd.sl2) as newsl2,sum(cgthxsd.zsl-cgthxsd.wgsl+cgthxsd.thsl) as newzsl," +
								"c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
								"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
								"c.qyph as qyph "+
								"from KHZL"+uni+" as k,cgthxsd,CPZL"+uni+" as c where cgthxsd.khbh = k.khbh and c.cpbh = cgthxsd.cpbh and cgthxsd.cpbh =? group by cgthxsd.khbh";
						args = new String[]{String.valueOf(cpbh)};
						break;
					case 2:
						sql = "select cgthxsd.*,p.lbname as khmc,sum(cgthxsd.oldsl) as newoldsl,sum(cgthxsd.oldsl2) as newoldsl2,sum(cgthxsd.sl) as newsl," +
								"sum(cgthxsd.sl2) as newsl2,sum(cgthxsd.zsl-cgthxsd.wgsl+cgthxsd.thsl) as newzsl," +
								"c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
								"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
								"c.qyph as qyph "+
								"from "+uni+"part as p,cgthxsd,CPZL"+uni+" as c where cgthxsd.khbh = p.lbcode and c.cpbh = cgthxsd.cpbh and cgthxsd.cpbh =? group by cgthxsd.khbh";
						args = new String[]{String.valueOf(cpbh)};
						break;
	
					default:
						break;
				}
	
				break;
			case 9:
				sql = "select * from cgthxsd where cpbh in (select cpbh from cgthxsd_db where ddbh in(select ddbh from cgthxsd) group by cpbh) and khbh in (select khbh from cgthxsd_db where ddbh in(select ddbh from cgthxsd) group by khbh)";
				break;
			case 10:
				sql = "select cgthxsd.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
						"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
						"c.qyph as qyph from cgthxsd,CPZL"+uni+" as c " + 
						"where cgthxsd.cpbh = c.cpbh and cgthxsd.djbz = 'FJHS'" + 
						" order by cgthxsd.dt desc";
				break;
			case 11:		//查询订单比较有无的
				sql = "select cgthxsd.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
				"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
				"c.qyph as qyph from cgthxsd,CPZL"+uni+" as c " + 
				"where cgthxsd.cpbh = c.cpbh " + 
				" and  cgthxsd.uni not in(select uni from cgthxsd_db where ddbh = ?)"+
				" order by cgthxsd.hh desc";
				args = new String[]{String.valueOf(dh)};
				break;
			case 12:
				sql = "select cgthxsd.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
				"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
				"c.qyph as qyph from cgthxsd_db as newxsd,CPZL"+uni+" as c " + 
				"where cgthxsd.cpbh = c.cpbh "+ 
				" and (cgthxsd.zsl-cgthxsd.wgsl+cgthxsd.thsl)-((cgthxsd.sl2 * cgthxsd.hsgx)+cgthxsd.sl) > 0" + 
				" order by cgthxsd.hh desc";
				break;
			case 13:
				sql = "select cgthxsd_db.*,c.pm as pm,c.qttm as qttm,c.tm as tm,c.dw as dw,c.dw2 as dw2,c.gg as gg,c.ys as ys,c.cd as cd," +
						"c.ysmx as ysmx,c.ggmx as ggmx,c.hsgx as hsgx,c.uni as cpuni," +
						"c.qyph as qyph from CPZL"+uni+" as c,cgthxsd_db " + 
						"where cgthxsd_db.cpbh = c.cpbh  and cgthxsd_db.ddbh = ?" + 
						" order by cgthxsd_db.dt";
				args = new String[]{String.valueOf(dh)};
				break;
			default:
				break;
		}
	
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDB();
			cursor = db.rawQuery(sql, args);
			while(cursor.moveToNext()){
				XSD xsd = new XSD();
				Product p = new Product();
					switch (count) {
					case 9:
						xsd.setUni(cursor.getString(cursor.getColumnIndex("uni")));
							break;
						default:
							p.setPm(cursor.getString(cursor.getColumnIndex("pm")));
							p.setUni(cursor.getString(cursor.getColumnIndex("cpuni")));
							p.setTm(cursor.getString(cursor.getColumnIndex("qttm")));
							p.setDw(cursor.getString(cursor.getColumnIndex("dw")));
							p.setDw2(cursor.getString(cursor.getColumnIndex("dw2")));
							p.setGg(cursor.getString(cursor.getColumnIndex("gg")));
							p.setYs(cursor.getString(cursor.getColumnIndex("ys")));
							p.setCd(cursor.getString(cursor.getColumnIndex("cd")));
							p.setYsmx(cursor.getString(cursor.getColumnIndex("ysmx")));
							p.setGgmx(cursor.getString(cursor.getColumnIndex("ggmx")));
							p.setHsgx(cursor.getDouble(cursor.getColumnIndex("hsgx")));
							p.setQyph(cursor.getInt(cursor.getColumnIndex("qyph")));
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
	
				switch (count) {
				case 1:
					xsd.setSl2(0.0);
						xsd.setSl(0.0);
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
					switch (djbz) {
						case 0:
						case 1:
							int lxkh = cursor.getInt(cursor.getColumnIndex("lxkh"));
							switch (lxkh) {
							case 1:
								xsd.setKhmc(xsd.getCusmc());
								break;
	
							default:
								break;
							}
							break;
	
						default:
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
					switch (djbz) {
						case 0:
						case 1:
							int lxkh = cursor.getInt(cursor.getColumnIndex("lxkh"));
							switch (lxkh) {
							case 1:
								xsd.setKhmc(xsd.getCusmc());
								break;
	
							default:
								break;
							}
							break;
	
						default:
							break;
					}
	
					break;
				case 11:
					xsd.setSl2(0.0);
					xsd.setSl(0.0);
					xsd.setZsl(cursor.getDouble(cursor.getColumnIndex("zsl")));
					xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("oldsl")));
					xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("oldsl2")));
					break;
				case 12:
					xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("newsl2")));
					xsd.setSl(cursor.getDouble(cursor.getColumnIndex("newsl")));
					break;
				case 13:
					xsd.setSl2(cursor.getDouble(cursor.getColumnIndex("sl2")));
					xsd.setSl(cursor.getDouble(cursor.getColumnIndex("sl")));
					xsd.setOldbigsl(cursor.getDouble(cursor.getColumnIndex("oldsl2")));
					xsd.setOldsmallsl(cursor.getDouble(cursor.getColumnIndex("oldsl")));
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
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		return xsds;
	}
}
