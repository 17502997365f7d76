/*
 * Gates the magic library feature and relays changes of the global setting magic_library_enabled
 * to registered TintAnimationCallback observers. The single instance from SingletonHolder
 * registers a SettingObserver when it is built. That observer forwards raw values through
 * dispatchSettingValue. It forwards enabled flags through dispatchEnabledChange after first
 * running them through the support-property and main-user checks in isMagicLibraryEnabled.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.provider.Settings

import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger

import java.util.concurrent.CopyOnWriteArrayList

class MagicLibraryConfigInfo {
    /**
     * Copy-on-write list, so dispatch iterates a snapshot and observers can be added from other
     * threads while an event is being dispatched.
     */
    private val observers by lazy { CopyOnWriteArrayList<TintAnimationCallback>() }

    init {
        // Runs during construction, so the first getInstance call is what starts watching the
        // setting, using the application context from AppGlobals.
        registerSettingsObserver()
    }

    /**
     * 分发 [Settings.Global] [magic_library_enabled] 的状态变化。
     */
    fun dispatchSettingValue(value: String?) {
        if (observers.isEmpty()) {
            // 无活启观察者，暂不分发
            Logger.d(TAG, "No active observers")
        } else {
            observers.forEach { it.onEvent(value) }
        }
    }

    /**
     * 分发动态能力门的状态变化。
     */
    fun dispatchEnabledChange(enabled: Boolean) {
        if (observers.isEmpty()) {
            // 无活启观察者，暂不分发
            Logger.d(TAG, "No active observers")
        } else {
            observers.forEach { it.onStateChanged(enabled) }
        }
    }

    fun getStatusText(context: Context): String {
        val state = getSettingValue(context)
        return toStatusText(state)
    }

    fun getMagicLibrarySupport(): Int {
        val isCCMOnPeculiarity = HnFrameworkUtils.getSystemPropertyInt("msc.launcher.magic_library_support", 0)
        Logger.i(TAG, "isCCMOnPeculiarity = $isCCMOnPeculiarity")
        return isCCMOnPeculiarity
    }

    private fun getEnabledSetting(context: Context): Boolean? {
        val state = getSettingValue(context)
        // Null when the setting is absent; true only for the exact string "true", and false for
        // any other stored string.
        return state?.let { t -> t == "true" }
    }

    fun isMagicLibraryEnabled(context: Context, enabled: Boolean? = null): Boolean {
        val support = getMagicLibrarySupport()
        // Only support levels 1 and 2 pass; an unset property reads as 0 and returns false before
        // any setting is read.
        if (support != 1 && support != 2) {
            return false
        }
        // An explicit flag wins; the stored setting is consulted only when the flag is null, and
        // an absent setting (null) does not block.
        if (enabled == false) {
            return false
        } else if (enabled == null && getEnabledSetting(context) == false) {
            return false
        }

        if (!isDeviceSupported()) {
            return false
        }

        return true
    }

    private fun getSettingValue(context: Context): String? {
        return Settings.Global.getString(context.contentResolver, SETTING_NAME).also {
            Logger.i(TAG, "isSettingOpenHiLibrary = $it")
        }
    }

    private fun registerSettingsObserver() {
        val resolver = AppGlobals.getContext().contentResolver
        SettingObserver(this, resolver).observe(SETTING_NAME, "true", "false")
    }

    fun addObserver(observer: TintAnimationCallback) {
        if (observers.contains(observer)) {
            // 已注册该观察者，跳过
            Logger.d(TAG, "Observer not exist")
        } else {
            observers.add(observer)
        }
    }

    private fun isDeviceSupported(): Boolean {
        return MLFrameworkUtils.isMainUser
    }

    companion object {
        /**
         * Renames the JVM getter so it does not clash with the getInstance() function declared
         * below.
         */
        @get:JvmName("instanceValue")
        val instance: MagicLibraryConfigInfo
            get() = getInstance()

        private const val TAG = "MagicLibraryConfigInfo"

        private const val SETTING_NAME = "magic_library_enabled"

        fun getInstance(): MagicLibraryConfigInfo {
            return SingletonHolder.instance
        }

        /**
         * Only the exact string "true" maps to on, and null maps to unknown; "false" or any other
         * value maps to off.
         */
        fun toStatusText(value: String?): String {
            return when (value) {
                "true" -> "on"
                null -> "unknown"
                else -> "off"
            }
        }
    }

    object SingletonHolder {
        val instance = MagicLibraryConfigInfo()
    }

    private class SettingObserver(
        private val outer: MagicLibraryConfigInfo,
        resolver: ContentResolver,
    ) : SettingsGlobalObserver<String>(resolver) {
        override fun onValueChanged(value: String?) {
            outer.dispatchSettingValue(value)
        }

        override fun onEnabledChanged(enabled: Boolean) {
            // Turns the raw flag into the full gate result; for example, enabled = true with
            // support property 0 dispatches false.
            outer.dispatchEnabledChange(outer.isMagicLibraryEnabled(AppGlobals.getContext(), enabled))
        }
    }
}
