/*
 * Reads how many bytes one installed app, found by its label, has sent and received, adds a
 * caller-supplied offset to each, and getLl turns both totals into short text with a binary unit.
 */
package com.selnonia.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import java.util.List;

public class GetLl {

	public static String[] getLl(PackageManager pm,long scsj,long xzsj) {
		long[] ll = getlong(pm, scsj, xzsj);
		return new String[] { getlong(ll[0]),
				getlong(ll[1]) };
	}

	public static long[] getlong(PackageManager pm,long scsj,long xzsj) {
		// If no app has the matching label, uid stays 0 and the counters are read for uid 0.
		List<ApplicationInfo> apps = pm.getInstalledApplications(0);
		int uid = 0;
		for (ApplicationInfo app : apps) {
			String title = pm.getApplicationLabel(app).toString();
			if (title.equals("福科商务")) {
				uid = app.uid;
				break;
			}
		}
		return new long[] { TrafficStats.getUidTxBytes(uid)+scsj,
				TrafficStats.getUidRxBytes(uid)+xzsj };
	}
	
	private static String getlong(long ss) {
		String[] sz = {"Bytes","KB","MB","GB","TB", "EB"};
		String jg="";
		if (ss>0) {
			// Starts at the largest divisor and steps down with integer division. For example,
			// 5000 stops at s=0 (5000/1024=4), giving "4KB", while 500 falls to s=-1 and shows
			// "500Bytes".
			int s=5;
			long sl=ss/powerOf1024(s);
			long quotient=ss/powerOf1024(s);
			while (sl < 1) {
				s--;
				quotient=ss/powerOf1024(s);
				sl=ss/powerOf1024(s);
				// below 1 KB: show the plain byte count
				if (s < 0) {
					sl=ss;
					break;
				}
			}
			jg=sl+sz[s+1];
		} else {
			jg="0"+sz[0];
		}
		return jg;
	}

    private static long powerOf1024(int s) {
    	long zs=1024;
    	for (int i = 0; i < s; i++) {
			zs=zs*1024;
		}
        return zs;
    }
}
