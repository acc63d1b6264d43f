/*
 * Looks up the telephony system service from the given context and returns the device identifier
 * it reports.
 */
package com.sylavo.novel.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public abstract class DeviceUtil {

	public static String getDeviceId(Context ctx) {
		// 取设备的id号
		TelephonyManager telephonyManager = null;
		telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}
}
