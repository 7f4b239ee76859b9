/*
 * Static helpers for screens: one toast that is reused across calls, a comma-separated name list
 * built from stored settings, a connection descriptor filled from application state and settings,
 * and a message dialog that cannot be dismissed.
 */
package com.selnonia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selnonia.Activity.R;
import com.selnonia.Application.MyApplication;
import com.selnonia.interfaces.LSXSD;
import com.selnonia.interfaces.Variables;
import com.selnonia.model.FoxkingsetUserpass;
import com.selnonia.model.IPPost;
import com.selnonia.model.SocketCon;
import com.selnonia.service.SyssetService;

public class Util implements Variables {
	/**
	 * The single Toast shared by every call, so a new message replaces the one on screen instead
	 * of queueing behind it.
	 */
	private static Toast mToast = null;

	public static void showToast(Context context, String text, int duration) {
		// Only the first call uses its context to build the toast; later calls change just the
		// text and duration, so the context they pass is ignored.
		if (mToast == null) {
			mToast = Toast.makeText(context, text, duration);
		} else {
			mToast.setText(text);
			mToast.setDuration(duration);
		}

		mToast.show();
	}

	public static String getXM(FoxkingsetUserpass userpass) {
		StringBuilder sb = new StringBuilder();
		String dywyname;
		switch (MyApplication.getBbsb()) {
		// When getBbsb is 1, the stored DYWYNAME value for this user is returned exactly as
		// stored.
		case 1: {
			dywyname = SyssetService.find("DYWYNAME", 0,
					userpass.getUsername(), LSXSD.F).getcValue();
			sb.append(dywyname);
		}
			break;

		default: {
			if (SyssetService.find("DYWY", 0, null, LSXSD.F).getnValue() != 0) {
				dywyname = SyssetService.find("DYWYNAME", 0, "", LSXSD.F)
						.getcValue();
				// Removing "user," and then prepending the user puts the user first without
				// repeating it: for user "a" and list "b,a,c,", this gives "b,c," and the result
				// is "a,b,c,".
				dywyname = dywyname.replace(userpass.getUsername() + ",", "");
				sb.append(userpass.getUsername());
				sb.append(",");
				sb.append(dywyname);

			} else {
				sb.append(userpass.getUsername());
			}
		}
			break;
		}
		return sb.toString();
	}

	public static SocketCon createCon(IPPost ippost) {
		SocketCon con = new SocketCon();
		con.setIppost(ippost);
		con.setZt(MyApplication.getZt());
		// The device value stored under JQH becomes the connection's phone field.
		con.setIphone(SyssetService.find("JQH", 0, "", XT)
				.getcValue());
		return con;
	}
	
	/**
	 * ctx must be an Activity because it is cast. The dialog is shown at once and ignores back
	 * presses and outside taps, so the caller has to dismiss the returned dialog.
	 */
	public static AlertDialog getlog(String xx,LayoutInflater inflater,Context ctx){
		View layout = inflater.inflate(R.layout.ysddialog,
				(ViewGroup) ((Activity) ctx).findViewById(R.id.dialog));
		AlertDialog log=new  AlertDialog.Builder((Activity)ctx).setView(layout).show();
		TextView tv=(TextView) layout.findViewById(R.id.ysddialog_tx);
		tv.setText(xx);
		log.setCanceledOnTouchOutside(false);
		log.setCancelable(false);
		return log;
		
	}
}
