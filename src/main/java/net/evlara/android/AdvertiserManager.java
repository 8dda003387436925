/*
 * Gives the app one shared manager that reports a one-time activation to a server. getInstance
 * must be called first with a non-null context. sendActivate then checks the INTERNET permission
 * and reads a flag from private shared preferences. If the flag is unset, it hands an ActivateTask
 * to TaskExecutor; if it is set, it calls the listener's onActivated at once. ActivateTask writes
 * that flag after a successful reply, so later calls skip the network.
 */
package net.evlara.android;

import android.content.Context;
import android.content.SharedPreferences;

import net.evlara.android.activate.ActivateTask;
import net.evlara.android.listener.OnActivateListener;
import net.evlara.android.log.Logger;
import net.evlara.android.util.NetworkUtils;
import net.evlara.android.util.TaskExecutor;

/**
 * 广而告之激活统计
 * 
 */
public class AdvertiserManager {
	public static final String advertiserFile = "adverfile";

	/**
	 * Preference key of the flag that ActivateTask sets to true once the server answers success
	 * with the message "ok".
	 */
	public static final String IS_ACTIVE = "isactivite";
	private static AdvertiserManager instance;
	private static boolean sendingActivation;
	private Context appContext;
	private static boolean initStarted = false;
	private static boolean logEnabled = false;
	private static boolean activateInProgress = false;

	private AdvertiserManager(Context context) {
		appContext = context.getApplicationContext();
	}

	private void activate(OnActivateListener listener) {
		if (NetworkUtils.hasInternetPermission(appContext)) {
			SharedPreferences preferences = appContext
					.getSharedPreferences(advertiserFile, Context.MODE_PRIVATE);
			boolean isActive = preferences.getBoolean(IS_ACTIVE, false);
			if (!isActive) {
				TaskExecutor.execute(new ActivateTask(appContext, listener));
			} else if (listener != null) {
				listener.onActivated();
			}

		} else {
			Logger.error("No permission of INTERNET");
		}
	}

	/**
	 * Creates the single instance lazily with no locking; later calls ignore their context and
	 * return the first instance.
	 */
	public static AdvertiserManager getInstance(Context context) {
		if (context == null) {
			throw new NullPointerException("Context must not be null");
		}

		if (instance == null) {
			instance = new AdvertiserManager(context);
		}
		return instance;
	}

	public void init(boolean isDebug) {
		try {
			TaskExecutor.execute(new InitTask(appContext, isDebug));
		} catch (Throwable e) {
			Logger.logException(e);
		}
	}

    /**
     * 发送激活统计到服务器
     */
	public void sendActivate() {
		activate(null);
	}

	/***
	 * 针对Activate结果由客户端做出相应的响应
	 */
	public void sendActivate(OnActivateListener listener) {
		activate(listener);
	}

    /***
     * 设置调试日志状态
     */
	public void setEnableDebugLog(boolean enable) {
		Logger.setEnabled(enable);
	}
}
