/*
 * Keeps one process-wide manager that queues an initialization task, and queues an activation task
 * when the app holds the INTERNET permission. If a private preference already records activation,
 * no task is queued and the listener is told directly. Both sendActivate variants route through
 * activate, and the listener may be null.
 */
package net.evlara.advertiser;

import android.content.Context;
import android.content.SharedPreferences;

import net.evlara.advertiser.log.Logger;
import net.evlara.advertiser.config.Settings;
import net.evlara.advertiser.task.ActivateTask;
import net.evlara.advertiser.util.PermissionUtil;
import net.evlara.advertiser.util.TaskExecutor;
import net.evlara.advertiser.listener.OnActivateListener;

public class AdvertiserManager {

    /**
     * Name of the private preferences file read by activate; the activation flag key below lives
     * in it.
     */
    public static final String advertiserFile = "adverfile";

    public static final String IS_ACTIVE = "isactivite";

    /** 上下文 */
    private Context context;

    private static AdvertiserManager instance;

    private static boolean initialized = false;

    private static boolean initRunning = false;

    private static boolean activateRunning = false;

    private static boolean activationChecked = false;

    private AdvertiserManager(Context context) {
        // Holding the application context keeps the singleton from retaining a shorter-lived
        // context such as an activity.
        this.context = context.getApplicationContext();
    }


    /**
     * 调用激活
     */
    private void activate(OnActivateListener list) {
        boolean hasPermission = PermissionUtil.hasInternetPermission(context);
        if (hasPermission) {
            SharedPreferences p = context.getSharedPreferences(advertiserFile, Context.MODE_PRIVATE);
            // A missing key reads as false, so a fresh install goes to the activation task.
            Boolean isActivate = p.getBoolean(IS_ACTIVE, false);
            if (!isActivate) {
                TaskExecutor.execute(new ActivateTask(context, list));
            } else {
                if (list != null) {
                    list.onActivated();
                }
            }
        } else {
            // Without the permission nothing is queued and the listener gets no callback.
            Logger.logMessage(Settings.getLogTag(), "No permission of INTERNET");
        }
    }

    /**
     * 唯一获得实例的入口
     *
     * @return 唯一实例
     */
    public static AdvertiserManager getInstance(Context context) {
        if (context != null) {
            if (instance == null) {
                // Only the first non-null context is kept; later calls ignore their argument.
                instance = new AdvertiserManager(context);
            }
            return instance;
        } else {
            throw new NullPointerException("Context must not be null");
        }
    }

    /**
     * 初始化
     */
    public void init(boolean isFree) {
        try {
            TaskExecutor.execute(new InitTask(context, isFree));
        } catch (Throwable t) {
            Logger.logThrowable(t);
        }
    }

    /**
     * 激活
     */
    public void sendActivate() {
        activate(null);
    }

    /**
     * 做激活调用
     *
     * @param listener 回调接口.
     */
    public void sendActivate(OnActivateListener listener) {
        activate(listener);
    }

    /**
     * 是否输出调试日志
     */
    public void setEnableDebugLog(boolean debug) {
        Logger.setDebugEnabled(debug);
    }

}
