/*
 * Reads device identifiers, keeping the MAC address and Android ID in static fields for later
 * calls. The MAC, Android ID and IMEI are read synchronously. The advertising id is read on a new
 * thread by GoogleAdIdTask, so an early call returns null. Only the advertising id getter can
 * return null; the others fall back to an empty string.
 */
package net.evlara.android.device;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

import net.evlara.android.listener.GoogleIdListener;
import net.evlara.android.listener.ImeiListener;
import net.evlara.android.util.NetworkUtils;
import net.evlara.android.util.StringUtils;

public class DeviceIds {
	/**
	 * Package-private so GoogleAdIdTask can write it; null until that task finishes, empty if it
	 * found no id.
	 */
	static String googleAdId;
	private static String macAddress;
	private static String imei;
	private static String androidId;

	public static String getMacAddress(Context context) {
		// An empty result is not kept, so the Wi-Fi lookup repeats on every call until it yields
		// an address.
		if ((macAddress == null) || (macAddress.length() == 0)) {
			macAddress = fetchMacAddress(context);
		}
		return macAddress != null ? macAddress : "";
	}

	public static String getGoogleAdId(Context context, GoogleIdListener listener) {
		String value = "";
		if (StringUtils.isNotEmpty(googleAdId)) {
			if (listener != null) {
				listener.onSuccess();
			}
			value = googleAdId;
		} else {
			value = fetchGoogleAdId(context, listener);
		}
		return value;
	}

	public static String getImei(Context context, ImeiListener listener) {
		String value = "";
		if (StringUtils.isNotEmpty(imei)) {
			if (listener != null) {
				listener.onSuccess();
			}
			value = imei;
		} else {
			value = fetchImei(context, listener);
		}
		return value;
	}

	public static String getAndroidId(Context context) {
		try {
			// A failed read yields an empty string, which is stored and returned from then on, so
			// it is not retried.
			if (androidId == null) {
				androidId = fetchAndroidId(context);
			}
			if (androidId != null) {
				return androidId;
			}
		} catch (Throwable t) {
		}
		return "";
	}

	private static String fetchGoogleAdId(Context context, GoogleIdListener listener) {
		// Each call made while no id is known starts another thread; the result is whatever the
		// field holds now, usually null on the first call.
		if (StringUtils.isEmpty(googleAdId)) {
			new Thread(new GoogleAdIdTask(context, listener)).start();
		}
		return googleAdId;
	}

	private static String fetchImei(Context context, ImeiListener listener) {
		String value = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			if (tm != null) {
				value = tm.getDeviceId();
				if (value != null) {
					value = value.trim();
					if (value.indexOf(" ") > -1) {
						value = value.replace(" ", "");
					}
					if (value.indexOf("-") > -1) {
						value = value.replace("-", "");
					}
					if (value.indexOf("\n") > -1) {
						value = value.replace("\n", "");
					}
					// Keeps only the text after a "MEID:" label. For example, "MEID: A1000000-12"
					// loses its space and dash, then its label, and becomes "a100000012", which is
					// kept at 10 characters; anything shorter counts as no IMEI.
					int i = value.indexOf("MEID:");
					if (i > -1) {
						value = value.substring(i + "MEID:".length());
					}
					value = value.trim();
					value = value.toLowerCase();
					if (value.length() < 10) {
						value = null;
					}
				} else {
					value = null;
				}
			} else {
				value = null;
			}
		} catch (Throwable t) {
		}

		if (StringUtils.isNotEmpty(value)) {
			if (listener != null) {
				listener.onSuccess();
			}
		} else {
			if (listener != null) {
				listener.onFailure();
			}
			value = "";
		}
		return value;
	}

	private static String fetchMacAddress(Context context) {
		String addr = "";
		try {
			if (NetworkUtils.canReadWifiInfo(context)) {
				WifiManager wifiManager = (WifiManager) context.getSystemService(
						Context.WIFI_SERVICE);
				addr = wifiManager.getConnectionInfo().getMacAddress();
				if (addr != null) {
					// Colons are stripped and letters lowercased, so "AA:BB:CC:00:11:22" becomes
					// "aabbcc001122".
					addr = addr.trim().replace(":", "").toLowerCase(Locale.ENGLISH);
				}
			}
		} catch (Throwable t) {
			addr = "";
		}
		return addr;
	}

	private static String fetchAndroidId(Context context) {
		try {
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (id != null) {
				return id.trim().toLowerCase();
			}
		} catch (Throwable t) {
		}
		return "";
	}
}
