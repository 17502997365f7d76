/*
 * Caches the launcher-add switch read from the Settings.Global key "newly_app_add_to_launcher" and
 * keeps it current. The first call to getAppInstallSwitch reads and parses the setting, then
 * registers one AppInstallSwitchObserver. That observer's onValueChanged rewrites the same cached
 * field.
 */
package unnamed

import android.content.ContentResolver
import android.provider.Settings
import com.hihonor.servicecore.utils.Logger

class AppInstallSwitchManager {

    private var appInstallSwitch: Boolean? = null
    private var settingObserver: SettingsGlobalObserver<String>? = null

    /**
     * Maps only the exact strings "true" and "false". Null or any other text, such as "1", yields
     * null.
     */
    private fun parseSwitchValue(value: String?): Boolean? {
        return when (value) {
            "true" -> true
            "false" -> false
            else -> null
        }
    }

    fun getAppInstallSwitch(): Boolean? {
        // A null cache means the setting is unread or unparsable, so such a value is reread on
        // every call. The null check in registerSettingObserver keeps this to one observer.
        if (appInstallSwitch == null) {
            val swicthValue = Settings.Global.getString(
                AppGlobals.context.contentResolver, "newly_app_add_to_launcher"
            )
            Logger.d(TAG, "getAppInstallSwitch=$swicthValue")
            appInstallSwitch = parseSwitchValue(swicthValue)
            registerSettingObserver()
        }
        return appInstallSwitch
    }

    private fun registerSettingObserver() {
        if (settingObserver == null) {
            val appContext = AppGlobals.context
            settingObserver = AppInstallSwitchObserver(appContext.contentResolver).apply {
                observe("newly_app_add_to_launcher", "true", "true")
            }
        }
    }

    inner class AppInstallSwitchObserver(resolver: ContentResolver) : SettingsGlobalObserver<String>(resolver) {
        override fun onValueChanged(t: String?) {
            Logger.i(TAG, "onSettingChangedValue AppInstallSwitch=$t")
            appInstallSwitch = parseSwitchValue(t)
        }
    }

    companion object {
        private const val TAG = "AppInstallSwitchManager"
    }
}
