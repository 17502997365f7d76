/*
 * Watches one Settings.Secure integer and tells subclasses whether it equals an expected value.
 * observe stores the default, then register records the key and expected value, registers this
 * observer on the key's URI and calls onChange at once. onSettingChanged therefore fires with the
 * current state before any real change.
 */
package unnamed

import android.content.ContentResolver
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.hihonor.servicecore.utils.Logger

/**
 * Change callbacks are delivered through a Handler on the constructing thread's looper, or with no
 * handler when that thread has none.
 */
abstract class SettingsSecureObserver
    (private val resolver: ContentResolver) : ContentObserver(Looper.myLooper()?.let { Handler(it) }),
    SettingsObserver {

    /**
     * keySetting对应的值
     */
    private var currentValue = 0

    /**
     * 当设置项不存在时返回的默认值
     */
    private var defaultValue = RANGE_INIT_VALUE

    /**
     * 期望值
     */
    private var expectedValue = RANGE_INIT_VALUE

    /**
     * 要监听的设置项
     */
    private var keySetting: String? = null

    companion object {
        /**
         * 监听值的起始值
         */
        const val RANGE_INIT_VALUE = 1
    }
    fun observe(keySetting: String, expectedValue: Int, defaultValue: Int) {
        this.defaultValue = defaultValue
        register(keySetting, expectedValue)
    }
    private fun register(keySetting: String, expectedValue: Int) {
        this.keySetting = keySetting
        this.expectedValue = expectedValue
        registerSettingObserver(resolver, Settings.Secure.getUriFor(keySetting), false, this)
        onChange(true)
    }
    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        // defaultValue is used when the setting is absent. With default 0 and expected 1, a
        // missing key reports false.
        currentValue = Settings.Secure.getInt(resolver, keySetting, defaultValue)
        Logger.i("SettingsSecureObserver", "onChange mKeySetting:$keySetting mValue:$currentValue")
        onSettingChanged(isExpectedValue())
    }
    fun isExpectedValue(): Boolean {
        return currentValue == expectedValue
    }
}
