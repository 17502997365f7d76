/*
 * Reads and writes Settings.Global string values through the global context's ContentResolver,
 * logging any failure instead of throwing it.
 */
package unnamed

import android.provider.Settings
import com.hihonor.servicecore.utils.Logger

object SettingUtils {

    /**
     * Returns null both for an unset key and for a read that throws.
     */
    fun getGlobalSetting(key: String): String? {
        return runCatching {
            Settings.Global.getString(AppContext.getGlobalContext().contentResolver, key)
        }.onFailure {
            Logger.e("SettingUtils", it)
        }.getOrNull()
    }

    /**
     * A write that throws is only logged, so callers get no sign that it failed.
     */
    fun putGlobalSetting(key: String, value: String) {
        runCatching {
            Settings.Global.putString(AppContext.getGlobalContext().contentResolver, key, value)
        }.onFailure {
            Logger.e("SettingUtils", it)
        }
    }

}
