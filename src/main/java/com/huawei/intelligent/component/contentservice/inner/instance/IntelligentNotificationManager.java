/*
 * Wraps the system NotificationManager in a lazily created, process-wide instance so callers can
 * post notifications without fetching the service themselves. If the service lookup yields null,
 * posting is skipped with an error log.
 */
package com.huawei.intelligent.component.contentservice.inner.instance;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * 负责推送通知管理类
 */
@Keep
public class IntelligentNotificationManager {
    /**
     * tag
     */
    public static final String TAG = "IntelligentNotificationManager";

    /**
     * 单例实例
     */
    public static volatile IntelligentNotificationManager sInstance = null;

    public static final int DEFAULT_BASE_NOTIFICATION_ID = -700420;

    /**
     * 默认的notificationIndex
     */
    public static final int DEFAULT_NOTIFICATION_INDEX = 0;

    /**
     * Fetched once in the constructor from the application context and may be null.
     */
    public NotificationManager mNotificationManager;

    public IntelligentNotificationManager() {
        mNotificationManager =
                (NotificationManager) HiBoardAppUtils.getInstance().getAppContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 单例实例
     *
     * @return 实例
     */
    public static IntelligentNotificationManager getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads, and the second check stops two threads that both saw null from each
        // creating one.
        if (sInstance == null) {
            synchronized (IntelligentNotificationManager.class) {
                if (sInstance == null) {
                    sInstance = new IntelligentNotificationManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * notify
     *
     * @param notificationId notificationId
     * @param notification   notification
     */
    public void notify(int notificationId, Notification notification) {
        // Without the service the notification is dropped and nothing is thrown to the caller.
        if (mNotificationManager == null) {
            LogUtil.e(TAG, "notifyNotification mNotificationManager is null");
            return;
        }
        LogUtil.i(TAG, "notify notificationId");
        // Posting with an id that is already showing replaces that notification, as Android's
        // NotificationManager does.
        mNotificationManager.notify(notificationId, notification);
    }

    /**
     * get notificationManager
     *
     * @return notificationManager
     */
    public NotificationManager getNotificationManager() {
        // May return null if the service was unavailable at construction.
        return mNotificationManager;
    }
}
