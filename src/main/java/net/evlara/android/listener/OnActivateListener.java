package net.evlara.android.listener;

/**
 * onActivated fires when activation is already stored locally.
 */
public interface OnActivateListener {
    /**
     * 激活成功
     */
    void onActivateSuccess(String byId);

    /**
     * 激活失败
     */
    void onActivateFail(String byId);

    /**
     * 应用已经激活了
     */
    void onActivated();
}
