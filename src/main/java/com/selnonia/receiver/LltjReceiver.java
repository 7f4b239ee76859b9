/*
 * On each broadcast, reads the stored LLTJSC and LLTJXZ values and the JSR day from SyssetService,
 * and passes the two values to GetLl.getlong to get a new pair. If today is past the effective JSR
 * day, the pair is recomputed from zero baselines instead. Both results are saved back through
 * SyssetConn under the same keys.
 */
package com.selnonia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.format.Time;

import com.selnonia.db.SyssetConn;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.Sysset;
import com.selnonia.service.SyssetService;
import com.selnonia.utils.GetLl;

public class LltjReceiver extends BroadcastReceiver implements Variables {

	@Override
	public void onReceive(Context context, Intent intent) {
		Sysset sysset = SyssetService.find("JSR", XT);
		PackageManager pm = context.getPackageManager();
		Sysset lltjssc = SyssetService.find("LLTJSC", XT);
		Sysset lltjsxz = SyssetService.find("LLTJXZ", XT);
		long[] ll = GetLl
				.getlong(pm, lltjssc == null ? 0L : lltjssc.getnValue(), lltjsxz == null ? 0L : lltjsxz
						.getnValue());
		// Past the JSR day, the stored values are ignored and 0L, 0L is passed. For example, with
		// JSR 15 on the 16th, getTime returns false and this branch runs.
		if (!getTime(sysset)) {
			ll = GetLl.getlong(pm, 0L, 0L);
		}
		SyssetConn
				.syssetSave("LLTJSC", ll[0], "", context, XT);
		SyssetConn
				.syssetSave("LLTJXZ", (int) ll[1], "", context, XT);
	}

	// 检查结算日
	private boolean getTime(Sysset sysset) {
		// Returns true while today's day of month is on or before the JSR day, with that day
		// capped at the length of the current month.
		Time t1 = new Time();
		t1.setToNow();
		int day = t1.monthDay;
		int year = t1.year;
		int maxday;
		int month = t1.month + 1;
		if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)// 闰年
		{
			if (month == 2)
				maxday = 29;
			else {
				// Gives 31 days to odd months before August (1, 3, 5, 7) and to even months from
				// August on (8, 10, 12), and 30 days to the rest.
				if ((month < 8) == (month % 2 == 1))
					maxday = 31;
				else
					maxday = 30;
			}
		} else// 平年
		{
			if (month == 2)
				maxday = 28;
			else {
				if ((month < 8) == (month % 2 == 1))
					maxday = 31;
				else
					maxday = 30;
			}
		}
		long jsr;
		if (sysset == null) {
			// With no JSR setting the cap is the month length, so the result is always true. A
			// setting of 30 in a 28-day February also becomes 28, so it is true every day of that
			// month.
			jsr = (31 > maxday ? maxday : 31);
		} else {
			jsr = (sysset.getnValue() > maxday ? maxday : sysset.getnValue());
		}
		return jsr >= day;
	}

}
