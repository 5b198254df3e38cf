/*
 * Starts the biker-location upload service and the pending-orders polling service whenever this
 * receiver gets a broadcast. Each one is started only if the activity manager does not already
 * list it as running, so repeated broadcasts do not send duplicate start requests.
 */
package com.galsavik.homedelivery.services;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galsavik.homedelivery.utils.WebxCommon;

/**
 * Starts the location upload and pending orders services when they are not already running.
 */

public class Autostart extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent)
	{
		if (!isMyServiceRunning(context,UploadBikerLocationService.class.getName()))
		{
			Intent serviceIntent = new Intent(context, UploadBikerLocationService.class);
			context.startService(serviceIntent);
		}
		if (!isMyServiceRunning(context,GetPendingOrdersService.class.getName()))
		{
			Intent serviceIntent = new Intent(context, GetPendingOrdersService.class);
			context.startService(serviceIntent);
		}
	}
	private boolean isMyServiceRunning(Context context,String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for the whole running-service list. The match is on the fully
		// qualified class name, and the first matching entry ends the scan with true.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
		{
			if (className.equals(service.service.getClassName()))
			{
				WebxCommon.getInstance().showLog("Autostart","started");
				return true;
			}
		}
		return false;
	}
}
