/*
 * Callback given to DeviceIds.getGoogleAdId; the tests wait for its onSuccess.
 */
package net.evlara.android.listener;

public interface GoogleIdListener {
	void onSuccess();

	void onFailure();
}
