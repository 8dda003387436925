/*
 * Reads the advertising id through reflection on the Play services identifier client.
 * getAdvertisingIdInfo is called, getId is read from its Info result, and the id is stored in
 * DeviceIds.googleAdId before the listener hears success. A null id stores an empty string and
 * reports failure. Any thrown error, such as a missing class, is swallowed and the listener is not
 * called.
 */
package net.evlara.android.device;

import android.content.Context;

import java.lang.reflect.Method;

import net.evlara.android.listener.GoogleIdListener;

final class GoogleAdIdTask implements Runnable {
	final Context context;
	final GoogleIdListener listener;

	GoogleAdIdTask(Context context, GoogleIdListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void run() {
		try {
			// Looks up the advertising id through reflection
			Class<?> cls = Class
					.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
			Method method = cls.getDeclaredMethod("getAdvertisingIdInfo",
					Context.class);
			// The target object is ignored for a static method, so passing the class here is
			// harmless.
			Object adInfo = method.invoke(cls, this.context);

			cls = Class
					.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info");
			method = cls.getDeclaredMethod("getId");
			Object objId = method.invoke(adInfo);
			if (objId != null) {
				DeviceIds.googleAdId = objId.toString();
				if (this.listener != null) {
					this.listener.onSuccess();
				}
			} else {
				DeviceIds.googleAdId = "";
				if (this.listener != null)
					this.listener.onFailure();
			}
		} catch (Throwable t) {
		}
	}
}
