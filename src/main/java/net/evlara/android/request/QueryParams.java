/*
 * Builds the query string sent with activation requests. The constructor puts the advertising id,
 * MAC, IMEI, Android ID, package name, a debug flag, and fixed pid and sv values into a map.
 * toQueryString joins them as key=value pairs, encoding values with Uri.encode but leaving keys as
 * they are.
 */
package net.evlara.android.request;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.evlara.android.device.DeviceIds;

public class QueryParams {
	protected HashMap<String, String> params;
	private static boolean debugEnabled = false;

	public static void setDebugMode(boolean enable) {
		debugEnabled = enable;
	}

	public static boolean isDebugMode() {
		return debugEnabled;
	}

	public QueryParams(Context context) {
		this.params = new HashMap<String, String>();
		// This may still be null while GoogleAdIdTask is running its lookup in the background.
		setAdvertisingId(DeviceIds.getGoogleAdId(context, null));
		setMac(DeviceIds.getMacAddress(context));
		setImei(DeviceIds.getImei(context, null));
		setAndroidId(DeviceIds.getAndroidId(context));
		setPackageName(context.getPackageName());
		setDebugFlag(isDebugMode() ? "1" : "0");
		// pid is always "3" and sv is always "100", whatever device runs the code.
		setPid(Integer.toString(3));
		setSdkVersion(Integer.toString(100));
	}

	QueryParams setAdvertisingId(String advertisingId) {
		this.params.put("advertising_id", advertisingId);
		return this;
	}

	QueryParams setMac(String mac) {
		this.params.put("mac", mac);
		return this;
	}

	QueryParams setImei(String imei) {
		this.params.put("imei", imei);
		return this;
	}

	QueryParams setAndroidId(String androidId) {
		this.params.put("android_id", androidId);

		return this;
	}

	QueryParams setPackageName(String packageName) {
		this.params.put("package", packageName);
		return this;
	}

	QueryParams setDebugFlag(String flag) {
		this.params.put("debug", flag);
		return this;
	}

	QueryParams setPid(String pid) {
		this.params.put("pid", pid);
		return this;
	}

	QueryParams setSdkVersion(String sdkVersion) {
		this.params.put("sv", sdkVersion);
		return this;
	}

	public String toQueryString() {
		String str = "";
		// HashMap iteration order is unspecified, so the order of the pairs in the result is not
		// fixed.
		Iterator<Map.Entry<String, String>> iter = this.params.entrySet().iterator();
		try {
			StringBuilder sb = new StringBuilder();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				// The & goes before every pair but the first, so the eight pairs set by the
				// constructor give seven separators.
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(entry.getKey()).append("=")
						.append(Uri.encode(entry.getValue()));
			}
			str = sb.toString();
		} catch (Exception e) {
		}
		return str;
	}
}
