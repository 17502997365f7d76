/*
 * Reports whether the app may post notifications by asking NotificationManagerCompat with the
 * application held by AppContext.
 */
package unnamed

import androidx.core.app.NotificationManagerCompat

internal object NotificationChecker {
    /**
     * 检查是否允许显示通知
     *
     * @return true 如果允许显示通知，否则 false
     */
    fun isNotificationEnabled(): Boolean {
        return NotificationManagerCompat.from(AppContext.application).areNotificationsEnabled()
    }
}
