/*
 * Has the same success and failure callbacks as GoogleIdListener.
 */
package net.evlara.android.listener;

public interface ImeiListener {
	void onSuccess();

	void onFailure();
}
