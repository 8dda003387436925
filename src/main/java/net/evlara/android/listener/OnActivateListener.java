/*
 * Callbacks for an activation attempt: success, failure with a message, or already activated.
 */
package net.evlara.android.listener;

public interface OnActivateListener {
    /**
     * 激活成功
     */
    void onActivateSuccess(String message);

    /**
     * 激活失败
     */
    void onActivateFail(String message);

    /**
     * 应用已经激活了
     */
    void onActivated();
}
