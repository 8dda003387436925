package net.evlara.android.activate;

import net.evlara.android.listener.ImeiListener;
import net.evlara.android.log.Logger;

class ImeiCallback implements ImeiListener {
	final ActivateTask task;

	ImeiCallback(ActivateTask task) {
		this.task = task;
	}

	/**
	 * This only logs, so a missing IMEI never fails activation.
	 */
	public void onFailure() {
		Logger.error("get imei failed");
	}

	@Override
	public void onSuccess() {

	}
}
