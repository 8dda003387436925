package net.evlara.android.activate;

import net.evlara.android.listener.ImeiListener;
import net.evlara.android.log.Logger;

class ImeiCallback implements ImeiListener {
	final ActivateTask task;

	ImeiCallback(ActivateTask task) {
		this.task = task;
	}

	/**
	 * This reports failure to the caller's listener, yet the activation request is still sent
	 * afterwards.
	 */
	public void onFailure() {
		if (this.task.listener != null) {
			this.task.listener.onActivateFail("get imei failed");
		}
		Logger.error("get imei failed");
	}

	@Override
	public void onSuccess() {

	}
}
