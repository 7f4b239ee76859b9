/*
 * Forwards any broadcast it receives to CameraTextActivity, reusing the incoming intent so that
 * its extras reach the activity.
 */
package com.selnonia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnonia.Activity.CameraTextActivity;

public class CameraReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		intent.setClass(context, CameraTextActivity.class);
		// A receiver's Context is not an activity, so starting one from it requires
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
