/*
 * Reports whether this app holds the INTERNET or ACCESS_WIFI_STATE permission.
 */
package net.evlara.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class NetworkUtils {
	public static boolean hasInternetPermission(Context context) {
		return hasPermission(context, "android.permission.INTERNET");
	}

	public static boolean canReadWifiInfo(Context context) {
		return hasPermission(context, "android.permission.ACCESS_WIFI_STATE");
	}

	private static boolean hasPermission(Context context, String permission) {
		// Asks about the app's own package; the test turns INTERNET off by dropping it from that
		// package's requested permissions.
		return context.getPackageManager().checkPermission(permission,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}
}
