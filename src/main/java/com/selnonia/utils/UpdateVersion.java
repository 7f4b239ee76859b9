/*
 * Brings the phone's local database schema up to the current app version, one numbered step at a
 * time. versionC reads the stored level from ggzt and jumps to the matching case of its switch. No
 * case ends in break, so control falls through every later case down to default, and all steps
 * from the stored level upward run in ascending order. Most steps rebuild one table through
 * GxsjSocket.updateUSER, using a create statement with the new column list and an insert that
 * copies rows from the _temp_ table of the same name, filling each new column with a constant.
 * When the switch finishes, versionCode is saved under GGZT; deleteView is a helper that steps 85
 * and 90 call for each account prefix.
 */
package com.selnonia.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.selnonia.Application.MyApplication;
import com.selnonia.AsyncTask.DownDh;
import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.CXFS;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.IPPost;
import com.selnonia.model.KHzlAsyncTaskModel;
import com.selnonia.model.SocketCon;
import com.selnonia.model.Sysset;
import com.selnonia.service.BillphotoService;
import com.selnonia.service.DBOpenHelper;
import com.selnonia.service.DhService;
import com.selnonia.service.ReportService;
import com.selnonia.service.SetCXFSService;
import com.selnonia.service.SetFkCXFSService;
import com.selnonia.service.SetKHZLService;
import com.selnonia.service.SetPDDServer;
import com.selnonia.service.SetXHXCXFSService;
import com.selnonia.service.SetXSLSService;
import com.selnonia.service.SoftwareService;
import com.selnonia.service.SyssetService;
import com.selnonia.service.XTUSERService;
import com.selnonia.socket.GxsjSocket;

import java.io.File;
import java.util.List;

/*
 * 
 * 此类为手机端负责版本升级的类
 * 当有新版本发布的时候，需要在下面添加该版本的升级sql语句
 * */
public class UpdateVersion implements Variables
{	

	/**
	 * Runs every migration step from the level in ggzt.getnValue() up to the last case, then
	 * records versionCode as the new GGZT level. f is the database file handed to each service,
	 * and dbname becomes the account on the shared SocketCon. swgl is passed on to deleteView, and
	 * context serves the toast, SetKHZLService and CreateView. Work before the try block (the
	 * DATABASEDB lookup, DBOpenHelper.onCreate, the WIFIOrGPRS lookup) can throw out of the
	 * method; anything thrown inside the switch is caught below.
	 */
	public static void versionC(String swgl,File f,final String dbname,final Context context,Sysset ggzt,int versionCode) throws Exception {
		
		// Holds the account prefixes, declared final and read by the per-account loops. Steps 47,
		// 48, 50 and 59 glue each prefix in front of a table name, so prefix "a" gives acpzlmain
		// and _temp_acpzlmain. Steps 80, 81, 85 and 90 pass each prefix to user lookups or
		// deleteView.
		final String [] dbName;
		//获取各账套的前缀,用于拼接表名
		Sysset sysset = SyssetService.find("DATABASEDB", 0, "", f);
		
		// A missing or empty DATABASEDB setting yields an empty array, so every per-account loop
		// runs zero times. Splitting the empty string would instead give one empty prefix and
		// touch the unprefixed tables.
		if(sysset==null||sysset.getcValue().equals("")){
			dbName=new String[0];
		}else{
			// split drops trailing empty strings, so "a;b;" gives two prefixes, a and b; an empty
			// piece in the middle, as in "a;;b", still yields an empty prefix.
			dbName=sysset.getcValue().split(";");
		}
		// Runs DBOpenHelper.onCreate on the file before any step and outside the try, so an
		// exception here reaches the caller instead of being swallowed by the catch below.
		DBOpenHelper dbs=new DBOpenHelper();
		dbs.onCreate(f);
		//此联系表的Servce
		SetCXFSService CXService = null; 
		// Picks the CXFS service that steps 54, 55, 57, 64, 65, 67 to 70, 73, 76 and 77 use:
		// SetXHXCXFSService when MyApplication.getBbsb() is 1, and SetFkCXFSService for any other
		// value.
		if(MyApplication.getBbsb()==1){
			CXService=new SetXHXCXFSService();
		}else{
			CXService=new SetFkCXFSService();
		}
		//获取手机当前的ip或者端口值
		IPPost ippost=WIFIOrGPRS.getNameOrPort(context,true,1);
		// One SocketCon is shared by the dh downloads of steps 56, 60 and 66. Its account is
		// dbname and its address comes from ippost, and each of those steps sets option "dh" and
		// the partcode on it before starting the task.
		final SocketCon con=new SocketCon();
		con.setZt(dbname);
		con.setIppost(ippost);
		try
		{
			// The stored level, cast to int, selects the entry point. Example: a level of 90 runs
			// 90, 91, 92 and 93 and then reaches default. A level that matches no case, such as
			// 41, 71 or 94, goes straight to default, so no step runs but GGZT is still
			// overwritten with versionCode.
			switch ((int) ggzt.getnValue()) {
			//本次是以语句来升级的,假如本次升级语句不为空,需要在case下面添加语句,依升版本的升序排列
			case 42:
				{
					// Step 42 rebuilds khzb with three extra columns, username, userpass and
					// jgfsxh, which the copy fills with empty strings for existing rows.
					String crTempT="create table if not exists khzb (khbh varchar(20),xset varchar(20),yset varchar(20),status varchar(20),khmc varchar(20),address varchar(20),lxr varchar(20),phone varchar(20),uni varchar(20),ywy varchar(20),zjm varchar(20),username varchar(20),userpass varchar(20),jgfsxh varchar(20))";
					String inserTempT="INSERT INTO khzb SELECT khbh,xset,yset,status,khmc,address,lxr,phone,uni,ywy,zjm,\"\",\"\",\"\" FROM _temp_khzb";
					GxsjSocket.updateUSER("khzb", crTempT, inserTempT, f);
				}
			case 43:
				{
					// Step 43 adds status and dh to imagedb; copied rows get status "1" and an
					// empty dh.
					String crTempT="create table if not exists imagedb (uni,dt,xd,khuni,ptype,bznr,zdr,xset,yset,image blob,status,dh)";
					String inserTempT="insert into imagedb select uni,dt,xd,khuni,ptype,bznr,zdr,xset,yset,image,\"1\",\"\" from _temp_imagedb";
					GxsjSocket.updateUSER("imagedb", crTempT, inserTempT, f);
				}
			case 44:
				{
					// Step 44 hands GetItem.create() to SoftwareService.transaction against f,
					// with no table rebuild.
					SoftwareService.transaction(GetItem.create(), f);
				}
			case 45:
				{
					// Step 45 selects status and dh from _temp_imagedb, columns present only once
					// step 43 has run. This is why the steps for one table work only in their
					// ascending order. khbh and rq are added empty.
					String crTempT="create table if not exists imagedb (uni,dt,xd,khuni,ptype,bznr,zdr,xset,yset,image blob,status,dh,khbh,rq)";
					String inserTempT="insert into imagedb select uni,dt,xd,khuni,ptype,bznr,zdr,xset,yset,image,status,dh,\"\",\"\" from _temp_imagedb";
					GxsjSocket.updateUSER("imagedb", crTempT, inserTempT, f);
				}
			case 46:
				{
					// Step 46 copies username, userpass and jgfsxh, added by step 42, and appends
					// khqy as an empty string.
					String crTempT="create table if not exists khzb (khbh varchar(20),xset varchar(20),yset varchar(20),status varchar(20),khmc varchar(20),address varchar(20),lxr varchar(20),phone varchar(20),uni varchar(20),ywy varchar(20),zjm varchar(20),username varchar(20),userpass varchar(20),jgfsxh varchar(20),khqy varchar(20))";
					String inserTempT="insert into khzb select khbh,xset,yset,status,khmc,address,lxr,phone,uni,ywy,zjm,username,userpass,jgfsxh,\"\" from _temp_khzb";
					GxsjSocket.updateUSER("khzb", crTempT, inserTempT, f);
				}
			case 47:
				{
					int num=dbName.length;
					// Runs once per prefix; with prefixes a and b it rebuilds akhzlminor from
					// _temp_akhzlminor and bkhzlminor from _temp_bkhzlminor.
					for(int i=0;i<num;i++){
						//dbName[i]为账套
						String bcName=dbName[i];
						String crTempT="create table if not exists "+bcName+"khzlminor (uni varchar primary key NOT NULL,lxr blob,lxdh blob,khdz blob,status int)";
						// Rows copied from the prefixed temp table get the text "0" in the new
						// status column.
						String inserTempT="insert into "+bcName+"khzlminor select uni,lxr,lxdh,khdz,\"0\" from _temp_"+bcName+"khzlminor";
						GxsjSocket.updateUSER(bcName+"khzlminor", crTempT, inserTempT, f);
					}
				}
			case 48:
				{
					int num=dbName.length;
					for(int i=0;i<num;i++){
						String bcName=dbName[i];
						// Step 48 appends eight columns, in_bpdj through zzmkc, to each prefixed
						// cpzlmain; the copy writes "0" into all eight.
						String crTempT="create table if not exists "+bcName+"cpzlmain (uni varchar primary key NOT NULL,cbdj varchar(20),cd varchar(20),ckjj varchar(20),ckjjdw varchar(20),cpbh varchar(20),cpuni varchar(20),dw varchar(20),dw2 varchar(20),gg varchar(20),bzgg varchar(20),hsgx varchar(20),ldj varchar(20),pm varchar(20),tm varchar(20),ys varchar(20),zmkc varchar(20),zmkc2 varchar(20),pym varchar(20),kwbh varchar(20),ysmx varchar(20),ggmx varchar(20),sequence varchar(20),dt  varchar(20),xd varchar(20),rep varchar(20),lbcode varchar(20),lbname varchar(20),dtm varchar(20),pp varchar(20),hsgx1 varchar(20),zdkc varchar(20),zgkc varchar(20),kcdw varchar(20),bzq varchar(20),thday varchar(20),thl varchar(20),zllx varchar(20),khbh varchar(20),khmc varchar(20),bznr varchar(20),kwmx varchar(20),qyph varchar(20),nosale varchar(20),tjsp varchar(20),packet varchar(20),hide varchar(20),season varchar(20),sm varchar(20),zzp varchar(20),zsp varchar(20),cxj varchar(20),cxjdw varchar(20),lowdj varchar(20),djdw varchar(20),wbm varchar(20),wbh varchar(20),setndj varchar(20),hidedt varchar(20),vlsize varchar(20),cl varchar(20),ldt varchar(20),csjhrq varchar(20),cxdh varchar(20),jhrq varchar(20),hidedate varchar(20),cpsm1 varchar(20),cpsm2 varchar(20),cpsm3 varchar(20),lowdjdw varchar(20),zppacket varchar(20),zldt varchar(20),gysdh varchar(20),qttm varchar(20),fzdw varchar(20),sxj varchar(20),ggjl varchar(20),djsm varchar(20),bdtm varchar(20),jfbl varchar(20),nozk varchar(20),keyword varchar(20),in_bpdj,in_lpdj,in_spdj,out_bpdj,out_lpdj,out_spdj,qmkc,zzmkc)";
						String inserTempT="insert into "+bcName+"cpzlmain select uni,cbdj,cd,ckjj,ckjjdw,cpbh,cpuni,dw,dw2,gg,bzgg,hsgx,ldj,pm,tm,ys,zmkc,zmkc2,pym,kwbh,ysmx,ggmx,sequence,dt ,xd,rep,lbcode,lbname,dtm,pp,hsgx1,zdkc,zgkc,kcdw,bzq,thday,thl,zllx,khbh,khmc,bznr,kwmx,qyph,nosale,tjsp,packet,hide,season,sm,zzp,zsp,cxj,cxjdw,lowdj,djdw,wbm,wbh,setndj,hidedt,vlsize,cl,ldt,csjhrq,cxdh,jhrq,hidedate,cpsm1,cpsm2,cpsm3,lowdjdw,zppacket,zldt,gysdh,qttm,fzdw,sxj,ggjl,djsm,bdtm,jfbl,nozk,keyword,\"0\",\"0\",\"0\",\"0\",\"0\",\"0\",\"0\",\"0\" from _temp_"+bcName+"cpzlmain";
						GxsjSocket.updateUSER(bcName+"cpzlmain", crTempT, inserTempT, f);
					}
				}
			case 49:
				{
					
					// Step 49 works out how many numbered xsls tables to visit from the XSLSDBNAME
					// setting.
					Sysset xslsname=SyssetService.find("XSLSDBNAME", 0, "xsls", f);
					String i="";
					try{
						// Keeps whatever follows the first four characters, so "xsls3" gives "3".
						// A null setting or null value throws here; the empty catch then leaves i
						// empty, and i becomes "0" below.
						i=xslsname.getcValue().substring(4);
					}catch (Exception e2) {
						
					}
					// An empty suffix, from a value of exactly four characters or from the catch,
					// means only the unnumbered xsls table is considered.
					if(i.equals("")){
						i="0";
					}
					// A suffix that isn't a whole number, such as "xslsA", makes parseInt throw.
					// Nothing here catches that exception, so it ends the whole upgrade in the
					// outer catch without saving GGZT.
					int num=Integer.parseInt(i);
					// The bound is inclusive: with num 3 the loop visits j from 0 to 3, giving
					// tables xsls, xsls1, xsls2 and xsls3, since j of 0 maps to no suffix.
					for(int j=0;j<=num;j++){
						// Only tables for which SetXSLSService.isFile reports true are rebuilt, so
						// gaps in the numbering are skipped.
						if(SetXSLSService.isFile("xsls"+(j==0?"":j), f)){
							String  crTempT="create table if not exists xsls"+(j==0?"":j)+" (uni varchar primary key NOT NULL,zllx varchar(20),khbh varchar(20),cpbh varchar(20),hsgx varchar(20),djdw varchar(20),dj varchar(20),sl varchar(20),rq varchar(20),cx varchar(20),dj1 varchar(20),sl1 varchar(20),rq1 varchar(20),cx1 varchar(20),dj2 varchar(20),sl2 varchar(20),rq2 varchar(20),cx2 varchar(20),dj3 varchar(20),sl3 varchar(20),rq3 varchar(20),cx3 varchar(20),dj4 varchar(20),sl4 varchar(20),rq4 varchar(20),cx4 varchar(20),xd varchar(20),dt varchar(20),jsdj varchar(20),jsdj1 varchar(20),jsdj2 varchar(20),jsdj3 varchar(20),jsdj4 varchar(20),kl varchar(20),kl1 varchar(20),kl2 varchar(20),kl3 varchar(20),kl4 varchar(20),cusbh varchar(20),cuspm varchar(20),cxj varchar(20),cxdh varchar(20),nosale varchar(20),sxj varchar(20),ndj varchar(20),psl varchar(20),pyjsl varchar(20),pyjje varchar(20))";
							// Appends ndj, psl, pyjsl and pyjje, all copied as "0".
							String inserTempT="insert into xsls"+(j==0?"":j)+" select uni,zllx,khbh,cpbh,hsgx,djdw,dj,sl,rq,cx,dj1,sl1,rq1,cx1,dj2,sl2,rq2,cx2,dj3,sl3,rq3,cx3,dj4,sl4,rq4,cx4,xd,dt,jsdj,jsdj1,jsdj2,jsdj3,jsdj4,kl,kl1,kl2,kl3,kl4,cusbh,cuspm,cxj,cxdh,nosale,sxj,\"0\",\"0\",\"0\",\"0\" from _temp_xsls"+(j==0?"":j);
							GxsjSocket.updateUSER("xsls"+(j==0?"":j), crTempT, inserTempT, f);
						}
					}
				}
			case 50:
				{ 
					int num=dbName.length;
					for(int i=0;i<num;i++){
						String bcName=dbName[i];
						// Step 50 appends packetdw to each prefixed cpzlmain, copying the eight
						// columns step 48 added and writing "0" for packetdw.
						String  crTempT="create table if not exists "+bcName+"cpzlmain (uni varchar primary key NOT NULL,cbdj varchar(20),cd varchar(20),ckjj varchar(20),ckjjdw varchar(20),cpbh varchar(20),cpuni varchar(20),dw varchar(20),dw2 varchar(20),gg varchar(20),bzgg varchar(20),hsgx varchar(20),ldj varchar(20),pm varchar(20),tm varchar(20),ys varchar(20),zmkc varchar(20),zmkc2 varchar(20),pym varchar(20),kwbh varchar(20),ysmx varchar(20),ggmx varchar(20),sequence varchar(20),dt  varchar(20),xd varchar(20),rep varchar(20),lbcode varchar(20),lbname varchar(20),dtm varchar(20),pp varchar(20),hsgx1 varchar(20),zdkc varchar(20),zgkc varchar(20),kcdw varchar(20),bzq varchar(20),thday varchar(20),thl varchar(20),zllx varchar(20),khbh varchar(20),khmc varchar(20),bznr varchar(20),kwmx varchar(20),qyph varchar(20),nosale varchar(20),tjsp varchar(20),packet varchar(20),hide varchar(20),season varchar(20),sm varchar(20),zzp varchar(20),zsp varchar(20),cxj varchar(20),cxjdw varchar(20),lowdj varchar(20),djdw varchar(20),wbm varchar(20),wbh varchar(20),setndj varchar(20),hidedt varchar(20),vlsize varchar(20),cl varchar(20),ldt varchar(20),csjhrq varchar(20),cxdh varchar(20),jhrq varchar(20),hidedate varchar(20),cpsm1 varchar(20),cpsm2 varchar(20),cpsm3 varchar(20),lowdjdw varchar(20),zppacket varchar(20),zldt varchar(20),gysdh varchar(20),qttm varchar(20),fzdw varchar(20),sxj varchar(20),ggjl varchar(20),djsm varchar(20),bdtm varchar(20),jfbl varchar(20),nozk varchar(20),keyword varchar(20),in_bpdj,in_lpdj,in_spdj,out_bpdj,out_lpdj,out_spdj,qmkc,zzmkc,packetdw)";
						String inserTempT="insert into "+bcName+"cpzlmain select uni,cbdj,cd,ckjj,ckjjdw,cpbh,cpuni,dw,dw2,gg,bzgg,hsgx,ldj,pm,tm,ys,zmkc,zmkc2,pym,kwbh,ysmx,ggmx,sequence,dt ,xd,rep,lbcode,lbname,dtm,pp,hsgx1,zdkc,zgkc,kcdw,bzq,thday,thl,zllx,khbh,khmc,bznr,kwmx,qyph,nosale,tjsp,packet,hide,season,sm,zzp,zsp,cxj,cxjdw,lowdj,djdw,wbm,wbh,setndj,hidedt,vlsize,cl,ldt,csjhrq,cxdh,jhrq,hidedate,cpsm1,cpsm2,cpsm3,lowdjdw,zppacket,zldt,gysdh,qttm,fzdw,sxj,ggjl,djsm,bdtm,jfbl,nozk,keyword,in_bpdj,in_lpdj,in_spdj,out_bpdj,out_lpdj,out_spdj,qmkc,zzmkc,\"0\" from _temp_"+bcName+"cpzlmain";
						GxsjSocket.updateUSER(bcName+"cpzlmain", crTempT, inserTempT, f);
					}
					// packetbt gains ddbh, empty for copied rows; this statement pair recurs
					// unchanged in step 59.
					String crTempT="create table if not exists packetbt(uni,hh,zh,dh,rq,zdr,shr,xgr,dt,xd,djbz,khbh,partcode,status,topz,psl,pyjje,pyjsl,partdh,shstr,shbz,fromtype, bznr,xtbz,prtnum,pagnum,ch,pcdh,xm,sj,ddbh)";
					String inserTempT="insert into packetbt select uni,hh,zh,dh,rq,zdr,shr,xgr,dt,xd,djbz,khbh,partcode,status,topz,psl,pyjje,pyjsl,partdh,shstr,shbz,fromtype, bznr,xtbz,prtnum,pagnum,ch,pcdh,xm,sj,\"\" from _temp_packetbt";
					GxsjSocket.updateUSER("packetbt", crTempT, inserTempT, f);
				}
			case 51:{
				
				// Step 51 adds PSL to xsd, "0" for copied rows.
				String  crTempT1="create table if not exists xsd (UNI varchar,HH int,DH Char,RQ Char,KHBH,KWBH,KWMX,CPBH,CPUNI,CUSBH,CUSPM,HSGX,SL2,SL,ZSL,LJ,DJ,BZSJ,DJDW,JE,KL,BB,SHUIL,PH,CBDJ,JSDJ,ZRJE,ZDR,CX,XM,DT,QYPH,JGFSXH,DJBZ,CXDH,XZHL,UPDJ,ZSP BIT,CKJJ,NDJ,PARTCODE,THYY,PHMX,JDR,PACKET,PJE,BOXID,PHH INt,NOTZX BIT,TJP,ZZP,ZZDH,FZSL,JLGG,FLMC,PM,TM,SLDW1,SLDW2,KHMC,STATUS,OLDBIGSL,OLDSMALLSL,LSRQ,WGBZ,JHBZ,PCDH,PCWG,HTH,BZXH,PSL)";
				String inserTempT1="insert into xsd select UNI,HH,DH,RQ,KHBH,KWBH,KWMX,CPBH,CPUNI,CUSBH,CUSPM,HSGX,SL2,SL,ZSL,LJ,DJ,BZSJ,DJDW,JE,KL,BB,SHUIL,PH,CBDJ,JSDJ,ZRJE,ZDR,CX,XM,DT,QYPH,JGFSXH,DJBZ,CXDH,XZHL,UPDJ,ZSP BIT,CKJJ,NDJ,PARTCODE,THYY,PHMX,JDR,PACKET,PJE,BOXID,PHH INt,NOTZX BIT,TJP,ZZP,ZZDH,FZSL,JLGG,FLMC,PM,TM,SLDW1,SLDW2,KHMC,STATUS,OLDBIGSL,OLDSMALLSL,LSRQ,WGBZ,JHBZ,PCDH,PCWG,HTH,BZXH,\"0\" from _temp_xsd";
				GxsjSocket.updateUSER("xsd", crTempT1, inserTempT1, f);
			}
			case 52:{
				// Step 52 adds cpuni to packet, filled with an empty string.
				String  crTempT1="create table if not exists packet(uni varchar primary key NOT NULL,zh,hh,dh,rq,zllx,khbh,kwbh,cpbh,hsgx,zdr,xgr,shr,xd,dt,partcode,djbz,psl,pyjdj,pyjdjdw,pyjsl,pyjje,partdh,ph,pagnum,cpuni)";
				String inserTempT1="insert into packet select uni,zh,hh,dh,rq,zllx,khbh,kwbh,cpbh,hsgx,zdr,xgr,shr,xd,dt,partcode,djbz,psl,pyjdj,pyjdjdw,pyjsl,pyjje,partdh,ph,pagnum,\"\" from _temp_packet";
				GxsjSocket.updateUSER("packet", crTempT1, inserTempT1, f);
				
			}
			case 53:{
				// Step 53 calls SetPDDServer.updatePDDBT with a null first argument and the
				// database file.
				SetPDDServer.updatePDDBT(null, f);
			}
			case 54:
				// Step 54 has no braces and no break, so after inserting CXFS rows of type 1 it
				// continues straight into step 55.
				CXService.Insert(1, XT);
			case 55: {
				// Both lists are read before SetCXFSService.delete(XT) runs, because the reads
				// must see the old rows. Insert(0) then adds rows, and each saved row's value and
				// checks are written back under its own type, 0 for the first list and 1 for the
				// second.
				List<CXFS> cpcxfss=SetCXFSService.getString(0, XT);
				List<CXFS> khcxfss=SetCXFSService.getString(1, XT);
				SetCXFSService.delete(XT);
				CXService.Insert(0, XT);
				for (CXFS cxfs : cpcxfss) {
					SetCXFSService.updateStringValue(cxfs.getValue(), 0,cxfs.getChecks(), XT);
				}
				for (CXFS cxfs : khcxfss) {
					SetCXFSService.updateStringValue(cxfs.getValue(), 1,cxfs.getChecks(), XT);
				}
			}
			case 56:{
				// With no network information, this step shows a toast and returns. Steps 57
				// onward and the GGZT save are then skipped, and the stored level stays at its old
				// value.
				if(ippost==null){
					Toast.makeText(context, "检测到您无网络,请开启!", Toast.LENGTH_SHORT).show();
					return;
				}
				// Drops dh and deletes its sysset entry, then recreates dh with the current column
				// list before DownDh is started with option "dh".
				DhService.drop("dh");
				//删除sysset中dh的值
				SyssetService.delete("dh",f);
				GxsjSocket.create("create table if not exists dh ([HH],[DH],[ZH],[DJBZ],[DJMC],[FROMTB],[TOPZ],[AUTOPZ],[KCLX],[KCDC],[KCTS],[DJTS],[ZKDC],[ZKLX],[XSLS],[CGLS],[SLDC],[ZEROSL],[TZNDJ],[REPDJ],[LASTKL],[SAVEASHH],[MLKW],[MLBB],[MLHL],[MLSHUIL],[MLJGFSXH],[ZSJGFSXH],[USJGFSXH],[GDFJXM],[KHDDSOURCE],[DJDC],[JSCBDJ],[ADDPH],[INACT],[PRTNUM],[SKDC],[PAYMENT],[DT],[PARTCODE],[FLMC],[MENUTYPE],[QYKL],[QYJSDJ],[QYZRJE],[QYBSSL],[REPAIRJE],[SAVEPDA],[SHSET])");
				// DownDh is built with f and the shared con, and option and partcode are set on
				// con before execute. Nothing here waits on the task, so later steps and the GGZT
				// save go ahead at once.
				DownDh downDh = new DownDh(f, con,null);
				con.setOption("dh");
				con.setPartcode(LSXSD.XZPARTCODE+"");
				// setOne(false) is the only setting the model gets before it is passed to execute.
				KHzlAsyncTaskModel model = new KHzlAsyncTaskModel();
				model.setOne(false);
				downDh.execute(model);
			}
			case 57: 
				{
					// Step 57 calls InsertDJ on the CXFS service picked above; steps 65, 67 to 70,
					// 73, 76 and 77 repeat this same call.
					CXService.InsertDJ(XT);
				}
			case 58:{
				// Step 58 adds KHDD to xsd as an empty string, carrying over PSL from step 51.
				String  crTempT1="create table if not exists xsd (UNI varchar,HH int,DH Char,RQ Char,KHBH,KWBH,KWMX,CPBH,CPUNI,CUSBH,CUSPM,HSGX,SL2,SL,ZSL,LJ,DJ,BZSJ,DJDW,JE,KL,BB,SHUIL,PH,CBDJ,JSDJ,ZRJE,ZDR,CX,XM,DT,QYPH,JGFSXH,DJBZ,CXDH,XZHL,UPDJ,ZSP BIT,CKJJ,NDJ,PARTCODE,THYY,PHMX,JDR,PACKET,PJE,BOXID,PHH INt,NOTZX BIT,TJP,ZZP,ZZDH,FZSL,JLGG,FLMC,PM,TM,SLDW1,SLDW2,KHMC,STATUS,OLDBIGSL,OLDSMALLSL,LSRQ,WGBZ,JHBZ,PCDH,PCWG,HTH,BZXH,PSL,KHDD)";
				String inserTempT1="insert into xsd select UNI,HH,DH,RQ,KHBH,KWBH,KWMX,CPBH,CPUNI,CUSBH,CUSPM,HSGX,SL2,SL,ZSL,LJ,DJ,BZSJ,DJDW,JE,KL,BB,SHUIL,PH,CBDJ,JSDJ,ZRJE,ZDR,CX,XM,DT,QYPH,JGFSXH,DJBZ,CXDH,XZHL,UPDJ,ZSP BIT,CKJJ,NDJ,PARTCODE,THYY,PHMX,JDR,PACKET,PJE,BOXID,PHH INt,NOTZX BIT,TJP,ZZP,ZZDH,FZSL,JLGG,FLMC,PM,TM,SLDW1,SLDW2,KHMC,STATUS,OLDBIGSL,OLDSMALLSL,LSRQ,WGBZ,JHBZ,PCDH,PCWG,HTH,BZXH,PSL,\"\" from _temp_xsd";
				GxsjSocket.updateUSER("xsd", crTempT1, inserTempT1, f);
			}
			case 59:
				{
					
					int num=dbName.length;
					for(int i=0;i<num;i++){
						String bcName=dbName[i];
						// Step 59 adds status to each prefixed cpzlmain, set to "1" for copied
						// rows, and carries over packetdw from step 50.
						String  crTempT="create table if not exists "+bcName+"cpzlmain (uni varchar primary key NOT NULL,cbdj varchar(20),cd varchar(20),ckjj varchar(20),ckjjdw varchar(20),cpbh varchar(20),cpuni varchar(20),dw varchar(20),dw2 varchar(20),gg varchar(20),bzgg varchar(20),hsgx varchar(20),ldj varchar(20),pm varchar(20),tm varchar(20),ys varchar(20),zmkc varchar(20),zmkc2 varchar(20),pym varchar(20),kwbh varchar(20),ysmx varchar(20),ggmx varchar(20),sequence varchar(20),dt  varchar(20),xd varchar(20),rep varchar(20),lbcode varchar(20),lbname varchar(20),dtm varchar(20),pp varchar(20),hsgx1 varchar(20),zdkc varchar(20),zgkc varchar(20),kcdw varchar(20),bzq varchar(20),thday varchar(20),thl varchar(20),zllx varchar(20),khbh varchar(20),khmc varchar(20),bznr varchar(20),kwmx varchar(20),qyph varchar(20),nosale varchar(20),tjsp varchar(20),packet varchar(20),hide varchar(20),season varchar(20),sm varchar(20),zzp varchar(20),zsp varchar(20),cxj varchar(20),cxjdw varchar(20),lowdj varchar(20),djdw varchar(20),wbm varchar(20),wbh varchar(20),setndj varchar(20),hidedt varchar(20),vlsize varchar(20),cl varchar(20),ldt varchar(20),csjhrq varchar(20),cxdh varchar(20),jhrq varchar(20),hidedate varchar(20),cpsm1 varchar(20),cpsm2 varchar(20),cpsm3 varchar(20),lowdjdw varchar(20),zppacket varchar(20),zldt varchar(20),gysdh varchar(20),qttm varchar(20),fzdw varchar(20),sxj varchar(20),ggjl varchar(20),djsm varchar(20),bdtm varchar(20),jfbl varchar(20),nozk varchar(20),keyword varchar(20),in_bpdj,in_lpdj,in_spdj,out_bpdj,out_lpdj,out_spdj,qmkc,zzmkc,packetdw,status)";
						String inserTempT="insert into "+bcName+"cpzlmain select uni,cbdj,cd,ckjj,ckjjdw,cpbh,cpuni,dw,dw2,gg,bzgg,hsgx,ldj,pm,tm,ys,zmkc,zmkc2,pym,kwbh,ysmx,ggmx,sequence,dt ,xd,rep,lbcode,lbname,dtm,pp,hsgx1,zdkc,zgkc,kcdw,bzq,thday,thl,zllx,khbh,khmc,bznr,kwmx,qyph,nosale,tjsp,packet,hide,season,sm,zzp,zsp,cxj,cxjdw,lowdj,djdw,wbm,wbh,setndj,hidedt,vlsize,cl,ldt,csjhrq,cxdh,jhrq,hidedate,cpsm1,cpsm2,cpsm3,lowdjdw,zppacket,zldt,gysdh,qttm,fzdw,sxj,ggjl,djsm,bdtm,jfbl,nozk,keyword,in_bpdj,in_lpdj,in_spdj,out_bpdj,out_lpdj,out_spdj,qmkc,zzmkc,packetdw,\"1\" from _temp_"+bcName+"cpzlmain";
						GxsjSocket.updateUSER(bcName+"cpzlmain", crTempT, inserTempT, f);
					}
					// This is the same packetbt create and copy as step 50, run again here.
					String crTempT="create table if not exists packetbt(uni,hh,zh,dh,rq,zdr,shr,xgr,dt,xd,djbz,khbh,partcode,status,topz,psl,pyjje,pyjsl,partdh,shstr,shbz,fromtype, bznr,xtbz,prtnum,pagnum,ch,pcdh,xm,sj,ddbh)";
					String inserTempT="insert into packetbt select uni,hh,zh,dh,rq,zdr,shr,xgr,dt,xd,djbz,khbh,partcode,status,topz,psl,pyjje,pyjsl,partdh,shstr,shbz,fromtype, bznr,xtbz,prtnum,pagnum,ch,pcdh,xm,sj,\"\" from _temp_packetbt";
					GxsjSocket.updateUSER("packetbt", crTempT, inserTempT, f);
				}
			case 60:
				{
					
					// Step 60 repeats the dh drop, recreate and download of step 56, but without
					// its network check.
					DhService.drop("dh");
					//删除sysset中dh的值
					SyssetService.delete("dh",f);
					GxsjSocket.create("create table if not exists dh ([HH],[DH],[ZH],[DJBZ],[DJMC],[FROMTB],[TOPZ],[AUTOPZ],[KCLX],[KCDC],[KCTS],[DJTS],[ZKDC],[ZKLX],[XSLS],[CGLS],[SLDC],[ZEROSL],[TZNDJ],[REPDJ],[LASTKL],[SAVEASHH],[MLKW],[MLBB],[MLHL],[MLSHUIL],[MLJGFSXH],[ZSJGFSXH],[USJGFSXH],[GDFJXM],[KHDDSOURCE],[DJDC],[JSCBDJ],[ADDPH],[INACT],[PRTNUM],[SKDC],[PAYMENT],[DT],[PARTCODE],[FLMC],[MENUTYPE],[QYKL],[QYJSDJ],[QYZRJE],[QYBSSL],[REPAIRJE],[SAVEPDA],[SHSET])");
					KHzlAsyncTaskModel model = new KHzlAsyncTaskModel();
					model.setOne(false);
					// Looper.prepare throws if the thread already has a Looper, hence the check.
					// It gives a thread without one a Looper before DownDh is built.
					if(Looper.myLooper()==null){
						Looper.prepare();
					}
					DownDh downDh = new DownDh(f, con,null);
					con.setOption("dh");
					con.setPartcode(LSXSD.XZPARTCODE+"");
					downDh.execute(model);
				}
				case 61:
				{	 
					// Step 61 adds phmx to cgdd_db and then to newxsd_db, both empty for copied
					// rows; the two rebuilds reuse crTempT and sTemp in turn.
					String crTempT ="create table if not exists cgdd_db (uni varchar primary key NOT NULL,zh varchar(20),hh int,dh varchar(20),rq varchar(20),ddbh varchar(20),hth varchar(20),zllx varchar(20),khbh varchar(20),kwbh varchar(20),kwmx varchar(20),cpbh varchar(20),cpuni varchar(20),cusbh varchar(20),cuspm varchar(20),hsgx varchar(20),sl2 varchar(20),sl varchar(20),zsl varchar(20),thsl varchar(20),wgsl varchar(20),lj varchar(20),dj varchar(20),bzsj varchar(20),djdw varchar(20),je varchar(20),kl varchar(20),bb varchar(20),hl varchar(20),shuil varchar(20),ph varchar(20),cbdj varchar(20),ckjj varchar(20),ndj varchar(20),jsdj varchar(20),zrje varchar(20),zdr varchar(20),xgr varchar(20),shr varchar(20),cx varchar(20),xm varchar(20),xd varchar(20),dt datetime,qyph varchar(20),jgfsxh varchar(20),djbz varchar(20),cxdh varchar(20),xzhl varchar(20),updj varchar(20),zsp varchar(20),partcode varchar(20),pagnum varchar(20),sgdj varchar(20),jhbz varchar(20),wgbz varchar(20),jhrq varchar(20),shrq varchar(20),packet varchar(20),pje varchar(20),fdkl varchar(20),phh varchar(20),partdh varchar(20),tjp varchar(20),fzsl varchar(20),bssl varchar(20),jlgg varchar(20),nozk varchar(20),bszr varchar(20),khdh varchar(20),flmc varchar(20),vth varchar(20),oldsl varchar(20), oldsl2 varchar(20),phmx varchar(20))";
					String sTemp = "insert into cgdd_db select uni,zh,hh,dh,rq,ddbh,hth,zllx,khbh,kwbh,kwmx,cpbh,cpuni,cusbh,cuspm,hsgx,sl2,sl,zsl,thsl,wgsl,lj,dj,bzsj,djdw,je,kl,bb,hl,shuil,ph,cbdj,ckjj,ndj,jsdj,zrje,zdr,xgr,shr,cx,xm,xd,dt,qyph,jgfsxh,djbz,cxdh,xzhl,updj,zsp,partcode,pagnum,sgdj,jhbz,wgbz,jhrq,shrq,packet,pje,fdkl,phh,partdh,tjp,fzsl,bssl,jlgg,nozk,bszr,khdh,flmc,vth,oldsl, oldsl2,\"\" from _temp_cgdd_db";
					GxsjSocket.updateUSER("cgdd_db", crTempT, sTemp, f);
					
					crTempT="create table if not exists newxsd_db (uni varchar primary key NOT NULL,[zh],[hh],[phh],[dh],[partdh],[khdh],[ddrq],[rq],[ddbh],[hth],[zllx],[khbh],[kwbh],[kwmx],[cpbh],[cusbh],[cuspm],[hsgx],[sl2],[sl],[zsl],[wgsl],[thsl],[cxsl],[lj],[dj],[bzsj],[sgdj],[djdw],[je],[kl],[bb],[hl],[shuil],[ph],[cbdj],[jsdj],[zrje],[zdr],[xgr],[shr],[cx],[xm],[xd],[dt],[qyph],[jgfsxh],[djbz],[cxdh],[sjthsl],[xzhl],[updj],[zsp],[tjp],[nozk],[zzp],[zzdh],[thyy],[partcode],[ckjj],[ndj],[jhrq],[shrq],[pagnum],[hsr],[wgbz],[jhbz],[fph],[fprq],[packet],[pje],[yjdh],[boxid],[fdkl],[notzx],[fzsl],[bssl],[jlgg],[bszr],[flmc],[fromtype],[bcdd],[vth],[cusmc],[ddsl],[allowqyph],[fzdj],[fzje],[czje],[oldsl],[oldsl2],[phmx])";
					sTemp = "insert into newxsd_db select uni,[zh],[hh],[phh],[dh],[partdh],[khdh],[ddrq],[rq],[ddbh],[hth],[zllx],[khbh],[kwbh],[kwmx],[cpbh],[cusbh],[cuspm],[hsgx],[sl2],[sl],[zsl],[wgsl],[thsl],[cxsl],[lj],[dj],[bzsj],[sgdj],[djdw],[je],[kl],[bb],[hl],[shuil],[ph],[cbdj],[jsdj],[zrje],[zdr],[xgr],[shr],[cx],[xm],[xd],[dt],[qyph],[jgfsxh],[djbz],[cxdh],[sjthsl],[xzhl],[updj],[zsp],[tjp],[nozk],[zzp],[zzdh],[thyy],[partcode],[ckjj],[ndj],[jhrq],[shrq],[pagnum],[hsr],[wgbz],[jhbz],[fph],[fprq],[packet],[pje],[yjdh],[boxid],[fdkl],[notzx],[fzsl],[bssl],[jlgg],[bszr],[flmc],[fromtype],[bcdd],[vth],[cusmc],[ddsl],[allowqyph],[fzdj],[fzje],[czje],[oldsl],[oldsl2],\"\" from _temp_newxsd_db";
					
					GxsjSocket.updateUSER("newxsd_db", crTempT, sTemp, f);
					
				}
			// Step 62 adds phmx, empty, to both pdd and tmppdd, which share one column layout.
			case 62:
				{
					//盘点单,存放盘点单的单头表
					String crTempT="create table if not exists pdd (uni varchar primary key NOT NULL,zh,hh,dh,rq,kwbh,cpbh,hsgx,qmkc,qmkcje,sjkc,sjkc2,sjkcje,sl,dj,je,zdr,xd,dt,xzhl,topz,partcode,phmx)";
					String sTemp="insert into pdd select uni,zh,hh,dh,rq,kwbh,cpbh,hsgx,qmkc,qmkcje,sjkc,sjkc2,sjkcje,sl,dj,je,zdr,xd,dt,xzhl,topz,partcode,\"\" from _temp_pdd";
					GxsjSocket.updateUSER("pdd", crTempT, sTemp, f);
					//暂存盘点单
					 crTempT="create table if not exists tmppdd (uni varchar primary key NOT NULL,zh,hh,dh,rq,kwbh,cpbh,hsgx,qmkc,qmkcje,sjkc,sjkc2,sjkcje,sl,dj,je,zdr,xd,dt,xzhl,topz,partcode,phmx)";
					sTemp="insert into tmppdd select uni,zh,hh,dh,rq,kwbh,cpbh,hsgx,qmkc,qmkcje,sjkc,sjkc2,sjkcje,sl,dj,je,zdr,xd,dt,xzhl,topz,partcode,\"\" from _temp_tmppdd";
					GxsjSocket.updateUSER("tmppdd", crTempT, sTemp, f);
				}
			// Step 63 adds bz to location, copied as an empty string.
			case 63:
				{
					//location定位表
					String crTempT="create table if not exists location (uni varchar primary key NOT NULL,ldt Datetime,xset varchar ,yset varchar,send integer,radius varchar,speed varchar,drift varchar,bz)";
					String sTemp="insert into location select uni,ldt,xset,yset,send,radius,speed,drift,\"\" from _temp_location";
					GxsjSocket.updateUSER("location", crTempT, sTemp, C);
				}
			// Step 64 inserts rows through ReportService.insert and then inserts the type 1 CXFS
			// rows again.
			case 64:
				{
					//上传报表的联系表
					ReportService.insert(XT);
					CXService.Insert(1, XT);
				}
			case 65:
				{
					CXService.InsertDJ(XT);
				}
			case 66:
				{
					// Step 66 is step 60 with ZSKW appended to the dh columns.
					DhService.drop("dh");
					//删除sysset中dh的值
					SyssetService.delete("dh",f);
					GxsjSocket.create("create table if not exists dh ([HH],[DH],[ZH],[DJBZ],[DJMC],[FROMTB],[TOPZ],[AUTOPZ],[KCLX],[KCDC],[KCTS],[DJTS],[ZKDC],[ZKLX],[XSLS],[CGLS],[SLDC],[ZEROSL],[TZNDJ],[REPDJ],[LASTKL],[SAVEASHH],[MLKW],[MLBB],[MLHL],[MLSHUIL],[MLJGFSXH],[ZSJGFSXH],[USJGFSXH],[GDFJXM],[KHDDSOURCE],[DJDC],[JSCBDJ],[ADDPH],[INACT],[PRTNUM],[SKDC],[PAYMENT],[DT],[PARTCODE],[FLMC],[MENUTYPE],[QYKL],[QYJSDJ],[QYZRJE],[QYBSSL],[REPAIRJE],[SAVEPDA],[SHSET],[ZSKW])");
					KHzlAsyncTaskModel model = new KHzlAsyncTaskModel();
					model.setOne(false);
					if(Looper.myLooper()==null){
						Looper.prepare();
					}
					DownDh downDh = new DownDh(f, con,null);
					con.setOption("dh");
					con.setPartcode(LSXSD.XZPARTCODE+"");
					downDh.execute(model);
				}
			// Levels 67, 68 and 69 all enter here. user gains ndj, set to "1" for copied rows, and
			// InsertDJ runs here and again in step 70 right after.
			case 69:
			case 68:
			case 67:
				{
					//创建用户表保存用户纬度
					String  crTempT="create table if not exists user (uni varchar primary key NOT NULL,usercode varchar,username varchar,systype varchar,sysname varchar,userforzl varchar,userphone varchar,ndj varchar)";
					String inserTempT="insert into user select uni,usercode,username,systype,sysname,userforzl,userphone,\"1\" from _temp_user";
					GxsjSocket.updateUSER("user", crTempT, inserTempT, f);
					CXService.InsertDJ(XT);
				}
			case 70:
				{
					CXService.InsertDJ(XT);
				}
			case 72:
				{
					// Step 72 adds SJ and BYR to xsd, both empty.
					String  crTempT1="create table if not exists xsd (UNI varchar,HH int,DH Char,RQ Char,KHBH,KWBH,KWMX,CPBH,CPUNI,CUSBH,CUSPM,HSGX,SL2,SL,ZSL,LJ,DJ,BZSJ,DJDW,JE,KL,BB,SHUIL,PH,CBDJ,JSDJ,ZRJE,ZDR,CX,XM,DT,QYPH,JGFSXH,DJBZ,CXDH,XZHL,UPDJ,ZSP BIT,CKJJ,NDJ,PARTCODE,THYY,PHMX,JDR,PACKET,PJE,BOXID,PHH INt,NOTZX BIT,TJP,ZZP,ZZDH,FZSL,JLGG,FLMC,PM,TM,SLDW1,SLDW2,KHMC,STATUS,OLDBIGSL,OLDSMALLSL,LSRQ,WGBZ,JHBZ,PCDH,PCWG,HTH,BZXH,PSL,KHDD,SJ,BYR)";
					String inserTempT1="insert into xsd select UNI,HH,DH,RQ,KHBH,KWBH,KWMX,CPBH,CPUNI,CUSBH,CUSPM,HSGX,SL2,SL,ZSL,LJ,DJ,BZSJ,DJDW,JE,KL,BB,SHUIL,PH,CBDJ,JSDJ,ZRJE,ZDR,CX,XM,DT,QYPH,JGFSXH,DJBZ,CXDH,XZHL,UPDJ,ZSP BIT,CKJJ,NDJ,PARTCODE,THYY,PHMX,JDR,PACKET,PJE,BOXID,PHH INt,NOTZX BIT,TJP,ZZP,ZZDH,FZSL,JLGG,FLMC,PM,TM,SLDW1,SLDW2,KHMC,STATUS,OLDBIGSL,OLDSMALLSL,LSRQ,WGBZ,JHBZ,PCDH,PCWG,HTH,BZXH,PSL,KHDD,\"\",\"\" from _temp_xsd";
					GxsjSocket.updateUSER("xsd", crTempT1, inserTempT1, f);
				}
			case 73:
				{
					CXService.InsertDJ(XT);
				}
			case 74: 
				{
					// Step 74 passes a column definition with a default, together with the table
					// name, to GxsjSocket.addTable instead of rebuilding cgdd_db.
					String where="status not null default 1";
					GxsjSocket.addTable("cgdd_db",where, f);
				}
			case 75:
				{
					// Step 75 adds ddsl to cgdd_db the same way, with a default of 0.
					String where="ddsl not null default 0";
					GxsjSocket.addTable("cgdd_db",where, f);
				}
			case 76: 
				{
					CXService.InsertDJ(XT);
				}
			case 77: 
				{
					CXService.InsertDJ(XT);
				}
			// Step 78 adds gdj to user, "0" for existing rows; step 85 later rebuilds user again
			// and sets gdj to "1".
			case 78: 
				{
					//创建用户表保存用户纬度
					String  crTempT="create table if not exists user (uni varchar primary key NOT NULL,usercode varchar,username varchar,systype varchar,sysname varchar,userforzl varchar,userphone varchar,ndj varchar,gdj varchar)";
					String inserTempT="insert into user select uni,usercode,username,systype,sysname,userforzl,userphone,ndj,\"0\" from _temp_user";
					GxsjSocket.updateUSER("user", crTempT, inserTempT, f);
				}
			case 79: {
				// Step 79 rebuilds every table named in xsds. xsdForeignKey[i] fills the slot
				// where the copy supplies KHBH, so both arrays must line up by index, and
				// xsdForeignKey must be at least as long as xsds.
				for (int i = 0; i < xsds.length; i++) {
					// cpbh now references cpzl(CPBH) with ON UPDATE CASCADE, so a changed product
					// code in cpzl carries into these rows when the database enforces foreign
					// keys. HSGX1 and SL1 are copied as "0" and SLDW3 as "".
					String  crTempT1="create table if not exists "+xsds[i]+" (UNI varchar,HH int,DH Char,RQ Char,"+xsdForeignKey[i]+",KWBH,KWMX,cpbh REFERENCES cpzl(CPBH) ON UPDATE CASCADE,CPUNI,CUSBH,CUSPM,HSGX,HSGX1,SL1,SL2,SL,ZSL,LJ,DJ,BZSJ,DJDW,JE,KL,BB,SHUIL,PH,CBDJ,JSDJ,ZRJE,ZDR,CX,XM,DT,QYPH,JGFSXH,DJBZ,CXDH,XZHL,UPDJ,ZSP BIT,CKJJ,NDJ,PARTCODE,THYY,PHMX,JDR,PACKET,PJE,BOXID,PHH INt,NOTZX BIT,TJP,ZZP,ZZDH,FZSL,JLGG,FLMC,PM,TM,SLDW1,SLDW2,SLDW3,KHMC,STATUS,OLDBIGSL,OLDSMALLSL,LSRQ,WGBZ,JHBZ,PCDH,PCWG,HTH,BZXH,PSL,KHDD,SJ,BYR)";
					String inserTempT1="insert into "+xsds[i]+" select UNI,HH,DH,RQ,KHBH,KWBH,KWMX,CPBH,CPUNI,CUSBH,CUSPM,HSGX,\"0\",\"0\",SL2,SL,ZSL,LJ,DJ,BZSJ,DJDW,JE,KL,BB,SHUIL,PH,CBDJ,JSDJ,ZRJE,ZDR,CX,XM,DT,QYPH,JGFSXH,DJBZ,CXDH,XZHL,UPDJ,ZSP BIT,CKJJ,NDJ,PARTCODE,THYY,PHMX,JDR,PACKET,PJE,BOXID,PHH INt,NOTZX BIT,TJP,ZZP,ZZDH,FZSL,JLGG,FLMC,PM,TM,SLDW1,SLDW2,\"\",KHMC,STATUS,OLDBIGSL,OLDSMALLSL,LSRQ,WGBZ,JHBZ,PCDH,PCWG,HTH,BZXH,PSL,KHDD,SJ,BYR from _temp_"+xsds[i];
					GxsjSocket.updateUSER(xsds[i], crTempT1, inserTempT1, f);
				}
			}
				
			case 80: {
				// Step 80 runs transactiondeleteDB for each prefix, using a SetKHZLService built
				// from the record that XTUSERService.finduseruni returns for that prefix.
				int num=dbName.length;
				for(int i=0;i<num;i++){
					FoxkingsetUserpass fu=XTUSERService.finduseruni(dbName[i]);
					SetKHZLService khzlService=new SetKHZLService(context, fu);
					khzlService.transactiondeleteDB(f);
				}
				//重建cpzl表并迁移原有数据
				String  crTempT="create table if not exists cpzl (uni varchar,cbdj varchar(20),cd varchar(20),ckjj varchar(20),ckjjdw varchar(20),cpbh varchar(20) primary key NOT NULL,cpuni varchar(20),dw varchar(20),dw2 varchar(20),dw1 varchar(20),gg varchar(20),bzgg varchar(20),hsgx varchar(20),ldj varchar(20),pm varchar(20),tm varchar(20),ys varchar(20),zmkc varchar(20),zmkc2 varchar(20),pym varchar(20),kwbh varchar(20),ysmx varchar(20),ggmx varchar(20),sequence varchar(20),dt varchar(20),xd varchar(20),rep varchar(20),lbcode varchar(20),lbname varchar(20),dtm varchar(20),pp varchar(20),hsgx1 varchar(20),zdkc varchar(20),zgkc varchar(20),kcdw varchar(20),bzq varchar(20),thday varchar(20),thl varchar(20),zllx varchar(20),khbh varchar(20),khmc varchar(20),bznr varchar(20),kwmx varchar(20),qyph varchar(20),nosale varchar(20),tjsp varchar(20),packet varchar(20),hide varchar(20),season varchar(20),sm varchar(20),zzp varchar(20),zsp varchar(20),cxj varchar(20),cxjdw varchar(20),lowdj varchar(20),djdw varchar(20),wbm varchar(20),wbh varchar(20),setndj varchar(20),hidedt varchar(20),vlsize varchar(20),cl varchar(20),ldt varchar(20),csjhrq varchar(20),cxdh varchar(20),jhrq varchar(20),hidedate varchar(20),cpsm1 varchar(20),cpsm2 varchar(20),cpsm3 varchar(20),lowdjdw varchar(20),zppacket varchar(20),zldt varchar(20),gysdh varchar(20),qttm varchar(20),fzdw varchar(20),sxj varchar(20),ggjl varchar(20),djsm varchar(20),bdtm varchar(20),jfbl varchar(20),nozk varchar(20),keyword varchar(20),in_bpdj,in_lpdj,in_spdj,out_bpdj,out_lpdj,out_spdj,qmkc,zzmkc,packetdw,status,cksj blob,cksjdw varchar(20),yhj blob,yhjdw varchar(20),lsj blob,lsjdw varchar(20),qtj1 blob,qtjdw1 varchar(20),qtj2 blob,qtjdw2 varhchar(20),qtj3 blob,qtjdw3 varchar(20),qtj4 blob,qtjdw4 varchar(20),qtj5 blob,qtjdw5 varchar(20),qtj6 blob,qtjdw6 varchar(20),ndj blob,ndjdw varchar(20))";
				// cpzl is keyed on cpbh, which the xsds tables reference; dw1 is copied empty and
				// hsgx1 as "0" rather than from any old value.
				String  inserTempT="insert into cpzl select uni,cbdj,cd,ckjj,ckjjdw,cpbh,cpuni,dw,dw2,\"\",gg,bzgg,hsgx,ldj,pm,tm,ys,zmkc,zmkc2,pym,kwbh,ysmx,ggmx,sequence,dt,xd,rep,lbcode,lbname,dtm,pp,\"0\",zdkc,zgkc,kcdw,bzq,thday,thl,zllx,khbh,khmc,bznr,kwmx,qyph,nosale,tjsp,packet,hide,season,sm,zzp,zsp,cxj,cxjdw,lowdj,djdw,wbm,wbh,setndj,hidedt,vlsize,cl,ldt,csjhrq,cxdh,jhrq,hidedate,cpsm1,cpsm2,cpsm3,lowdjdw,zppacket,zldt,gysdh,qttm,fzdw,sxj,ggjl,djsm,bdtm,jfbl,nozk,keyword,in_bpdj,in_lpdj,in_spdj,out_bpdj,out_lpdj,out_spdj,qmkc,zzmkc,packetdw,status,cksj,cksjdw,yhj,yhjdw,lsj,lsjdw,qtj1,qtjdw1,qtj2,qtjdw2,qtj3,qtjdw3,qtj4,qtjdw4,qtj5,qtjdw5,qtj6,qtjdw6,ndj,ndjdw from _temp_cpzl";
				
				GxsjSocket.updateUSER("cpzl", crTempT, inserTempT, f);
			}
			case 81:{
				// Step 81 repeats the per-prefix deletion of step 80 before rebuilding cpzl again.
				int num=dbName.length;
				for(int i=0;i<num;i++){
					FoxkingsetUserpass fu=XTUSERService.finduseruni(dbName[i]);
					SetKHZLService khzlService=new SetKHZLService(context, fu);
					khzlService.transactiondeleteDB(f);
				}
				//重建cpzl表并迁移原有数据
				String  crTempT="create table if not exists cpzl (uni varchar,cbdj varchar(20),cd varchar(20),ckjj varchar(20),ckjjdw varchar(20),cpbh varchar(20) primary key NOT NULL,cpuni varchar(20),dw varchar(20),dw2 varchar(20),dw1 varchar(20),gg varchar(20),bzgg varchar(20),hsgx varchar(20),ldj varchar(20),pm varchar(20),tm varchar(20),ys varchar(20),zmkc varchar(20),zmkc2 varchar(20),pym varchar(20),kwbh varchar(20),ysmx varchar(20),ggmx varchar(20),sequence varchar(20),dt varchar(20),xd varchar(20),rep varchar(20),lbcode varchar(20),lbname varchar(20),dtm varchar(20),pp varchar(20),hsgx1 varchar(20),zdkc varchar(20),zgkc varchar(20),kcdw varchar(20),bzq varchar(20),thday varchar(20),thl varchar(20),zllx varchar(20),khbh varchar(20),khmc varchar(20),bznr varchar(20),kwmx varchar(20),qyph varchar(20),nosale varchar(20),tjsp varchar(20),packet varchar(20),hide varchar(20),season varchar(20),sm varchar(20),zzp varchar(20),zsp varchar(20),cxj varchar(20),cxjdw varchar(20),lowdj varchar(20),djdw varchar(20),wbm varchar(20),wbh varchar(20),setndj varchar(20),hidedt varchar(20),vlsize varchar(20),cl varchar(20),ldt varchar(20),csjhrq varchar(20),cxdh varchar(20),jhrq varchar(20),hidedate varchar(20),cpsm1 varchar(20),cpsm2 varchar(20),cpsm3 varchar(20),lowdjdw varchar(20),zppacket varchar(20),zldt varchar(20),gysdh varchar(20),qttm varchar(20),fzdw varchar(20),sxj varchar(20),ggjl varchar(20),djsm varchar(20),bdtm varchar(20),jfbl varchar(20),nozk varchar(20),keyword varchar(20),in_bpdj,in_lpdj,in_spdj,out_bpdj,out_lpdj,out_spdj,qmkc,zzmkc,packetdw,status,cksj blob,cksjdw varchar(20),yhj blob,yhjdw varchar(20),lsj blob,lsjdw varchar(20),qtj1 blob,qtjdw1 varchar(20),qtj2 blob,qtjdw2 varhchar(20),qtj3 blob,qtjdw3 varchar(20),qtj4 blob,qtjdw4 varchar(20),qtj5 blob,qtjdw5 varchar(20),qtj6 blob,qtjdw6 varchar(20),ndj blob,ndjdw varchar(20),maincp varchar(20),maincpms varchar(20))";
				// cpzl gains maincp and maincpms, both empty, while dw1 and hsgx1 are now carried
				// over.
				String  inserTempT="insert into cpzl select uni,cbdj,cd,ckjj,ckjjdw,cpbh,cpuni,dw,dw2,dw1,gg,bzgg,hsgx,ldj,pm,tm,ys,zmkc,zmkc2,pym,kwbh,ysmx,ggmx,sequence,dt,xd,rep,lbcode,lbname,dtm,pp,hsgx1,zdkc,zgkc,kcdw,bzq,thday,thl,zllx,khbh,khmc,bznr,kwmx,qyph,nosale,tjsp,packet,hide,season,sm,zzp,zsp,cxj,cxjdw,lowdj,djdw,wbm,wbh,setndj,hidedt,vlsize,cl,ldt,csjhrq,cxdh,jhrq,hidedate,cpsm1,cpsm2,cpsm3,lowdjdw,zppacket,zldt,gysdh,qttm,fzdw,sxj,ggjl,djsm,bdtm,jfbl,nozk,keyword,in_bpdj,in_lpdj,in_spdj,out_bpdj,out_lpdj,out_spdj,qmkc,zzmkc,packetdw,status,cksj,cksjdw,yhj,yhjdw,lsj,lsjdw,qtj1,qtjdw1,qtj2,qtjdw2,qtj3,qtjdw3,qtj4,qtjdw4,qtj5,qtjdw5,qtj6,qtjdw6,ndj,ndjdw,\"\",\"\" from _temp_cpzl";
				GxsjSocket.updateUSER("cpzl", crTempT, inserTempT, f);
				}
			case 82:{
				// Step 82 adds THSL to every xsds table, "0" for copied rows, carrying over HSGX1,
				// SL1 and SLDW3 from step 79.
				for (int i = 0; i < xsds.length; i++) {
					String  crTempT1="create table if not exists "+xsds[i]+" (UNI varchar,HH int,DH Char,RQ Char,"+xsdForeignKey[i]+",KWBH,KWMX,cpbh REFERENCES cpzl(CPBH) ON UPDATE CASCADE,CPUNI,CUSBH,CUSPM,HSGX,HSGX1,SL1,SL2,SL,ZSL,LJ,DJ,BZSJ,DJDW,JE,KL,BB,SHUIL,PH,CBDJ,JSDJ,ZRJE,ZDR,CX,XM,DT,QYPH,JGFSXH,DJBZ,CXDH,XZHL,UPDJ,ZSP BIT,CKJJ,NDJ,PARTCODE,THYY,PHMX,JDR,PACKET,PJE,BOXID,PHH INt,NOTZX BIT,TJP,ZZP,ZZDH,FZSL,JLGG,FLMC,PM,TM,SLDW1,SLDW2,SLDW3,KHMC,STATUS,OLDBIGSL,OLDSMALLSL,LSRQ,WGBZ,JHBZ,PCDH,PCWG,HTH,BZXH,PSL,KHDD,SJ,BYR,THSL)";
					String inserTempT1="insert into "+xsds[i]+" select UNI,HH,DH,RQ,KHBH,KWBH,KWMX,CPBH,CPUNI,CUSBH,CUSPM,HSGX,HSGX1,SL1,SL2,SL,ZSL,LJ,DJ,BZSJ,DJDW,JE,KL,BB,SHUIL,PH,CBDJ,JSDJ,ZRJE,ZDR,CX,XM,DT,QYPH,JGFSXH,DJBZ,CXDH,XZHL,UPDJ,ZSP BIT,CKJJ,NDJ,PARTCODE,THYY,PHMX,JDR,PACKET,PJE,BOXID,PHH INt,NOTZX BIT,TJP,ZZP,ZZDH,FZSL,JLGG,FLMC,PM,TM,SLDW1,SLDW2,SLDW3,KHMC,STATUS,OLDBIGSL,OLDSMALLSL,LSRQ,WGBZ,JHBZ,PCDH,PCWG,HTH,BZXH,PSL,KHDD,SJ,BYR,\"0\" from _temp_"+xsds[i];
					GxsjSocket.updateUSER(xsds[i], crTempT1, inserTempT1, f);
					}
			}
			case 83:{
				// Step 83 adds dh to bzwcp as an empty string.
				String  crTempT1="create table if not exists bzwcp(puni varchar,cpbh,dj,sl,ysl,dh)";
				String inserTempT1="insert into bzwcp select puni,cpbh,dj,sl,ysl,\"\" from _temp_bzwcp";
				GxsjSocket.updateUSER("bzwcp", crTempT1, inserTempT1, f);
			}
			case 84:{
				// Step 84 adds FROMTYPE to every xsds table and stamps copied rows with "2".
				for (int i = 0; i < xsds.length; i++) {
					String  crTempT1="create table if not exists "+xsds[i]+" (UNI varchar,HH int,DH Char,RQ Char,"+xsdForeignKey[i]+",KWBH,KWMX,cpbh REFERENCES cpzl(CPBH) ON UPDATE CASCADE,CPUNI,CUSBH,CUSPM,HSGX,HSGX1,SL1,SL2,SL,ZSL,LJ,DJ,BZSJ,DJDW,JE,KL,BB,SHUIL,PH,CBDJ,JSDJ,ZRJE,ZDR,CX,XM,DT,QYPH,JGFSXH,DJBZ,CXDH,XZHL,UPDJ,ZSP BIT,CKJJ,NDJ,PARTCODE,THYY,PHMX,JDR,PACKET,PJE,BOXID,PHH INt,NOTZX BIT,TJP,ZZP,ZZDH,FZSL,JLGG,FLMC,PM,TM,SLDW1,SLDW2,SLDW3,KHMC,STATUS,OLDBIGSL,OLDSMALLSL,LSRQ,WGBZ,JHBZ,PCDH,PCWG,HTH,BZXH,PSL,KHDD,SJ,BYR,THSL,FROMTYPE)";
					String inserTempT1="insert into "+xsds[i]+" select UNI,HH,DH,RQ,KHBH,KWBH,KWMX,CPBH,CPUNI,CUSBH,CUSPM,HSGX,HSGX1,SL1,SL2,SL,ZSL,LJ,DJ,BZSJ,DJDW,JE,KL,BB,SHUIL,PH,CBDJ,JSDJ,ZRJE,ZDR,CX,XM,DT,QYPH,JGFSXH,DJBZ,CXDH,XZHL,UPDJ,ZSP BIT,CKJJ,NDJ,PARTCODE,THYY,PHMX,JDR,PACKET,PJE,BOXID,PHH INt,NOTZX BIT,TJP,ZZP,ZZDH,FZSL,JLGG,FLMC,PM,TM,SLDW1,SLDW2,SLDW3,KHMC,STATUS,OLDBIGSL,OLDSMALLSL,LSRQ,WGBZ,JHBZ,PCDH,PCWG,HTH,BZXH,PSL,KHDD,SJ,BYR,THSL,\"2\" from _temp_"+xsds[i];
					GxsjSocket.updateUSER(xsds[i], crTempT1, inserTempT1, f);
					}
			}
			// Step 85 rebuilds user with gdj forced to "1" for every copied row, then rebuilds
			// cpzl with pyszm empty, then rebuilds the per-prefix views.
			case 85:
				{
					//创建用户表保存用户纬度
					String  crTempT="create table if not exists user (uni varchar primary key NOT NULL,usercode varchar,username varchar,systype varchar,sysname varchar,userforzl varchar,userphone varchar,ndj varchar,gdj varchar)";
					String inserTempT="insert into user select uni,usercode,username,systype,sysname,userforzl,userphone,ndj,\"1\" from _temp_user";
					GxsjSocket.updateUSER("user", crTempT, inserTempT, f);
					//重建cpzl表并迁移原有数据
					crTempT="create table if not exists cpzl (uni varchar,cbdj varchar(20),cd varchar(20),ckjj varchar(20),ckjjdw varchar(20),cpbh varchar(20) primary key NOT NULL,cpuni varchar(20),dw varchar(20),dw2 varchar(20),dw1 varchar(20),gg varchar(20),bzgg varchar(20),hsgx varchar(20),ldj varchar(20),pm varchar(20),tm varchar(20),ys varchar(20),zmkc varchar(20),zmkc2 varchar(20),pym varchar(20),kwbh varchar(20),ysmx varchar(20),ggmx varchar(20),sequence varchar(20),dt varchar(20),xd varchar(20),rep varchar(20),lbcode varchar(20),lbname varchar(20),dtm varchar(20),pp varchar(20),hsgx1 varchar(20),zdkc varchar(20),zgkc varchar(20),kcdw varchar(20),bzq varchar(20),thday varchar(20),thl varchar(20),zllx varchar(20),khbh varchar(20),khmc varchar(20),bznr varchar(20),kwmx varchar(20),qyph varchar(20),nosale varchar(20),tjsp varchar(20),packet varchar(20),hide varchar(20),season varchar(20),sm varchar(20),zzp varchar(20),zsp varchar(20),cxj varchar(20),cxjdw varchar(20),lowdj varchar(20),djdw varchar(20),wbm varchar(20),wbh varchar(20),setndj varchar(20),hidedt varchar(20),vlsize varchar(20),cl varchar(20),ldt varchar(20),csjhrq varchar(20),cxdh varchar(20),jhrq varchar(20),hidedate varchar(20),cpsm1 varchar(20),cpsm2 varchar(20),cpsm3 varchar(20),lowdjdw varchar(20),zppacket varchar(20),zldt varchar(20),gysdh varchar(20),qttm varchar(20),fzdw varchar(20),sxj varchar(20),ggjl varchar(20),djsm varchar(20),bdtm varchar(20),jfbl varchar(20),nozk varchar(20),keyword varchar(20),in_bpdj,in_lpdj,in_spdj,out_bpdj,out_lpdj,out_spdj,qmkc,zzmkc,packetdw,status,cksj blob,cksjdw varchar(20),yhj blob,yhjdw varchar(20),lsj blob,lsjdw varchar(20),qtj1 blob,qtjdw1 varchar(20),qtj2 blob,qtjdw2 varhchar(20),qtj3 blob,qtjdw3 varchar(20),qtj4 blob,qtjdw4 varchar(20),qtj5 blob,qtjdw5 varchar(20),qtj6 blob,qtjdw6 varchar(20),ndj blob,ndjdw varchar(20),maincp varchar(20),maincpms varchar(20),pyszm varchar(20))";
					inserTempT="insert into cpzl select uni,cbdj,cd,ckjj,ckjjdw,cpbh,cpuni,dw,dw2,dw1,gg,bzgg,hsgx,ldj,pm,tm,ys,zmkc,zmkc2,pym,kwbh,ysmx,ggmx,sequence,dt,xd,rep,lbcode,lbname,dtm,pp,hsgx1,zdkc,zgkc,kcdw,bzq,thday,thl,zllx,khbh,khmc,bznr,kwmx,qyph,nosale,tjsp,packet,hide,season,sm,zzp,zsp,cxj,cxjdw,lowdj,djdw,wbm,wbh,setndj,hidedt,vlsize,cl,ldt,csjhrq,cxdh,jhrq,hidedate,cpsm1,cpsm2,cpsm3,lowdjdw,zppacket,zldt,gysdh,qttm,fzdw,sxj,ggjl,djsm,bdtm,jfbl,nozk,keyword,in_bpdj,in_lpdj,in_spdj,out_bpdj,out_lpdj,out_spdj,qmkc,zzmkc,packetdw,status,cksj,cksjdw,yhj,yhjdw,lsj,lsjdw,qtj1,qtjdw1,qtj2,qtjdw2,qtj3,qtjdw3,qtj4,qtjdw4,qtj5,qtjdw5,qtj6,qtjdw6,ndj,ndjdw,maincp,maincpms,\"\" from _temp_cpzl";
					GxsjSocket.updateUSER("cpzl", crTempT, inserTempT, f);
					int num=dbName.length;
					for(int i=0;i<num;i++){
						String bcName=dbName[i];
						// A result of -1 from deleteView for any prefix returns at once. Later
						// prefixes, the CXFS insert below, all later steps and the GGZT save are
						// then left undone.
						if(deleteView(f,bcName,ippost,context,swgl)==-1){
							return;
						}
					}
					// This step uses a plain SetCXFSService, not the one picked from getBbsb.
					SetCXFSService CXService1=new SetCXFSService();
					CXService1.Insert(1, XT);
				}
			// Levels 86 and 87 share this step, which adds NTYPE to skfs, copied as "0".
			case 87: 
			case 86: 
			{
				String  crTempT="create table if not exists skfs([UNI] varchar primary key NOT NULL,[KMBH],[KMMC],[XD],[DT],[JE],[ZPRQ],[DZRQ],[ZPH],[ZPBZNR],[INZPH],[INPASS],[ZRJE],[NOODD],[XGMC],[PROP],[NTYPE])";
				String  inserTempT="insert into skfs select [UNI],[KMBH],[KMMC],[XD],[DT],[JE],[ZPRQ],[DZRQ],[ZPH],[ZPBZNR],[INZPH],[INPASS],[ZRJE],[NOODD],[XGMC],[PROP],\"0\" from _temp_skfs";
				
				GxsjSocket.updateUSER("skfs", crTempT, inserTempT, f);
			}
			case 88:
				{
					// Step 88 adds ALLOWQYPH to every xsds table, "1" for copied rows.
					for (int i = 0; i < xsds.length; i++) {
						String  crTempT1="create table if not exists "+xsds[i]+" (UNI varchar,HH int,DH Char,RQ Char,"+xsdForeignKey[i]+",KWBH,KWMX,cpbh REFERENCES cpzl(CPBH) ON UPDATE CASCADE,CPUNI,CUSBH,CUSPM,HSGX,HSGX1,SL1,SL2,SL,ZSL,LJ,DJ,BZSJ,DJDW,JE,KL,BB,SHUIL,PH,CBDJ,JSDJ,ZRJE,ZDR,CX,XM,DT,QYPH,JGFSXH,DJBZ,CXDH,XZHL,UPDJ,ZSP BIT,CKJJ,NDJ,PARTCODE,THYY,PHMX,JDR,PACKET,PJE,BOXID,PHH INt,NOTZX BIT,TJP,ZZP,ZZDH,FZSL,JLGG,FLMC,PM,TM,SLDW1,SLDW2,SLDW3,KHMC,STATUS,OLDBIGSL,OLDSMALLSL,LSRQ,WGBZ,JHBZ,PCDH,PCWG,HTH,BZXH,PSL,KHDD,SJ,BYR,THSL,FROMTYPE,ALLOWQYPH)";
						String inserTempT1="insert into "+xsds[i]+" select UNI,HH,DH,RQ,KHBH,KWBH,KWMX,CPBH,CPUNI,CUSBH,CUSPM,HSGX,HSGX1,SL1,SL2,SL,ZSL,LJ,DJ,BZSJ,DJDW,JE,KL,BB,SHUIL,PH,CBDJ,JSDJ,ZRJE,ZDR,CX,XM,DT,QYPH,JGFSXH,DJBZ,CXDH,XZHL,UPDJ,ZSP BIT,CKJJ,NDJ,PARTCODE,THYY,PHMX,JDR,PACKET,PJE,BOXID,PHH INt,NOTZX BIT,TJP,ZZP,ZZDH,FZSL,JLGG,FLMC,PM,TM,SLDW1,SLDW2,SLDW3,KHMC,STATUS,OLDBIGSL,OLDSMALLSL,LSRQ,WGBZ,JHBZ,PCDH,PCWG,HTH,BZXH,PSL,KHDD,SJ,BYR,THSL,FROMTYPE,\"1\" from _temp_"+xsds[i];
						GxsjSocket.updateUSER(xsds[i], crTempT1, inserTempT1, f);
						}
				}
			case 89:
				{
					// Step 89 hands a complete create statement for cxkw to the two-argument
					// addTable, with no copy from an older table.
					String crTempT="create table if not exists cxkw(uni varchar,cpbh,kwbh,zmkc,dt,ph,ys,pzmkc)";
					GxsjSocket.addTable(crTempT, f);
				}
			case 90:
				{
					// Step 90 rebuilds the cpzl view for every prefix again and stops the whole
					// upgrade on the first -1, as in step 85.
					int num=dbName.length;
					for(int i=0;i<num;i++){
						String bcName=dbName[i];
						if(deleteView(f,bcName,ippost,context,swgl)==-1){
							return;
						}
					}
				}
			case 91:
				{
					// Step 91 adds ntype to cpzlphoto, "0" for copied rows.
					String crTempT="create table if not exists cpzlphoto (uni varchar primary key NOT NULL,cpbh REFERENCES cpzl(CPBH) ON UPDATE CASCADE,filename varchar(20),ms varchar(20),dt varchar(20),photo blob,ntype)";
					String inserTempT="insert into cpzlphoto select uni,cpbh,filename,ms,dt,photo,\"0\" from _temp_cpzlphoto";
					GxsjSocket.updateUSER("cpzlphoto", crTempT, inserTempT, f);
				}
			case 92:
				{
					// Step 92 delegates to BillphotoService.createBillPhoto with the database
					// file.
					BillphotoService.createBillPhoto(f);
				}
			case 93:
				{
					// Step 93 adds dvalue, bitvalue, longvalue and dt to limitmount, with bitvalue
					// "0" and the rest empty, then deletes the "limit" sysset entry.
					String  crTempT="create table if not exists limitmount (name varchar primary key NOT NULL,nvalue integer,cvalue varchar(200),dvalue,bitvalue,longvalue,dt)";
					String inserTempT="insert into limitmount select name,nvalue,cvalue,\"\",\"0\",\"\",\"\" from _temp_limitmount";
					GxsjSocket.updateUSER("limitmount", crTempT, inserTempT, f);
					SyssetService.delete("limit", f);
				}
			
			// Reached by falling through from step 93, or directly when the level has no case;
			// break only leaves the switch.
			default:
				break;
			}
			// Reached only when no step returned and nothing threw. For example, starting at level
			// 90 with versionCode 94, steps 90 to 93 run and GGZT becomes 94.
			SyssetConn.syssetSave("GGZT", versionCode, "", context, XT);
			
		}
		catch (Exception e)
		{
			// Any failing step ends the run here: later steps are skipped and GGZT keeps its old
			// value. Steps already applied are not undone by this method, and the caller returns
			// normally without seeing the error.
			e.printStackTrace();
		}
	}

	/**
	 * Drops the view named CPZL plus the prefix (prefix "a" gives CPZLa), then has
	 * CreateView.createView build it again. Any result other than -1 is reduced to 0, so callers
	 * see only -1 or 0; a result of 5 comes back as 0.
	 */
	private static int deleteView(final File f, final String uni, IPPost ippost, Context context, String swgl) {
		GxsjSocket.getdeleteView(f, "CPZL"+uni);
		// A fresh SocketCon is used rather than the shared one, so the option "cpzlview", the
		// prefix as username and swgl as account leave the dh settings on the shared con
		// unchanged.
		SocketCon con=new SocketCon();
		con.setIppost(ippost);
		con.setOption("cpzlview");
		con.setUsername(uni);
		con.setZt(swgl);
		int resultView = CreateView.createView(f, con, context);
		if(resultView!=-1){
			resultView=0;
		}
		return resultView;
	}
}
