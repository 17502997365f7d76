/*
 * Singleton content observer for the global themed_icon_enabled setting that keeps currentStatus
 * in step with it and logs each real change. onChange reacts only to that URI while notifyEnabled
 * is true. It returns early when the stored value equals the new one, and otherwise refreshes and
 * logs. The handler uses the looper of the thread that first touches the object, or is null when
 * that thread has none.
 */
package unnamed

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.hihonor.servicecore.utils.Logger

/**
 * 主题化图标开关值状态监听器
 */
object ThemedIconObserver : ContentObserver(Looper.myLooper()?.let { Handler(it) }) {
    private const val TAG = "ThemedIconEnabledObserver"
    val defaultStatus = "0"
    private const val maxCount = 100
    var currentStatus: String = "2"
    var notifyEnabled = true
    val themedIconUri: Uri = Settings.Global.getUriFor("themed_icon_enabled")

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        if (themedIconUri == uri && notifyEnabled) {
            val newStatus = Settings.Global.getString(globalContext.contentResolver,
                "themed_icon_enabled")
            // This early return skips the reset below, so notifyEnabled stays as it was.
            if (currentStatus == newStatus) {
                Logger.i(TAG,
                    "onChange -> same status, no need notify changed")
                return
            }
            refreshStatus()
            notifyThemedIconChanged()
        }
        // Other paths re-enable notifications, so setting notifyEnabled to false suppresses only
        // the next change.
        notifyEnabled = true
    }

    fun notifyThemedIconChanged() {
        Logger.i(TAG, "onThemedIconChanged -> currentThemedIconStatus = $currentStatus")
    }

    fun refreshStatus() {
        currentStatus =
            Settings.Global.getString(globalContext.contentResolver,
                "themed_icon_enabled")
    }
}
