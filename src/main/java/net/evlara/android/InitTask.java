/*
 * Sets QueryParams' debug flag from the value given at construction. It then starts DeviceIds'
 * advertising-id lookup with a null listener and ignores any result.
 */
package net.evlara.android;

import android.content.Context;

import net.evlara.android.device.DeviceIds;
import net.evlara.android.request.QueryParams;

/**
 * Stores the debug flag before any activation builds its query, and starts the advertising-id
 * lookup so that the id can be cached by then.
 */
class InitTask implements Runnable {
	private final Context context;
	private final boolean isDebug;

	InitTask(Context context, boolean isDebug) {
		this.context = context;
		this.isDebug = isDebug;
	}

	@Override
	public void run() {
		QueryParams.setDebugMode(isDebug);
		DeviceIds.getGoogleAdId(context, null);
	}
}
