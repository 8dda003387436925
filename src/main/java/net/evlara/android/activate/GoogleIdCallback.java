/*
 * Listener that ActivateTask gives to DeviceIds: a failed advertising id lookup is only logged,
 * and success does nothing.
 */
package net.evlara.android.activate;

import net.evlara.android.listener.GoogleIdListener;
import net.evlara.android.log.Logger;

class GoogleIdCallback implements GoogleIdListener {
	final ActivateTask task;

	GoogleIdCallback(ActivateTask task) {
		this.task = task;
	}

	@Override
	public void onFailure() {
		Logger.error("get google id failed");
	}

	@Override
	public void onSuccess() {

	}
}
