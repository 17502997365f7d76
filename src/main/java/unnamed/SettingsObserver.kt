/*
 * Interface whose default method registers a ContentObserver only when the resolver, uri and
 * observer are all non-null, and logs instead of throwing on failure; implementers supply
 * onSettingChanged.
 */
package unnamed

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import com.hihonor.servicecore.utils.Logger

interface SettingsObserver {
    fun registerSettingObserver(contentResolver: ContentResolver?, uri: Uri?, notifyForDescendants: Boolean, contentObserver: ContentObserver?) {
        if (contentResolver != null && uri != null && contentObserver != null) {
            // Security and other failures are logged with the uri and swallowed, so callers get no
            // signal that registration failed.
            try {
                contentResolver.registerContentObserver(uri, notifyForDescendants, contentObserver)
            } catch (e: SecurityException) {
                Logger.e("SettingsObserver registerContentObserver failed. uri:$uri")
            } catch (e: Exception) {
                Logger.e("SettingsObserver registerContentObserver failed for exception, uri:$uri")
            }
        }
    }

    fun onSettingChanged(enable: Boolean)
}
