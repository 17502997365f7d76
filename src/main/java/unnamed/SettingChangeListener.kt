/*
 * Callback for an on/off setting, plus a default helper that registers a ContentObserver and
 * tolerates null arguments and registration failures.
 */
package unnamed

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import com.hihonor.servicecore.utils.LogUtils

fun interface SettingChangeListener {
    /**
     * 配置变更回调
     *
     * @param enabled 配置的值，是否启用
     */
    fun onSettingChanged(enabled: Boolean)

    fun registerObserver(
        resolver: ContentResolver?,
        uri: Uri?,
        notifyForDescendants: Boolean,
        observer: ContentObserver?,
    ) {
        // If any argument is null, registration is skipped without logging.
        if (resolver == null || uri == null || observer == null) {
            return
        }
        // Failures are logged with the URI and swallowed, so the caller never receives an
        // exception.
        try {
            resolver.registerContentObserver(uri, notifyForDescendants, observer)
        } catch (e: SecurityException) {
            LogUtils.e("registerContentObserver failed. uri:$uri")
        } catch (e: Exception) {
            LogUtils.e("registerContentObserver failed for exception, uri:$uri")
        }
    }
}
