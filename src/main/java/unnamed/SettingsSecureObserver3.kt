/*
 * Watches one Settings.Secure integer key and tells the subclass, through onSettingChanged,
 * whether the key's value equals the open value. Registering stores the key, subscribes to its
 * URI, then runs onChange once, so state and listener are set right away.
 */
package unnamed

import android.content.ContentResolver
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings

import com.hihonor.servicecore.utils.LogUtils

abstract class SettingsSecureObserver3(
    private val resolver: ContentResolver,
) : ContentObserver(Looper.myLooper()?.let { Handler(it) }),
    SettingChangeListener {
    private var keySetting: String? = null
    private var openValue: Int = 1
    private var defaultValue: Int = 1
    // Starts at 0, so with the default open value of 1, isEnabled is false until the first
    // onChange.
    private var mValue = 0

    private fun registerInner(keySetting: String, openValue: Int) {
        this.keySetting = keySetting
        this.openValue = openValue
        registerObserver(
            resolver, Settings.Secure.getUriFor(
                keySetting
            ), false, this
        )
        onChange(true)
    }

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        // A missing key reads defaultValue. With both defaults at 1, an absent key counts as
        // enabled.
        mValue = Settings.Secure.getInt(resolver, keySetting, defaultValue)
        LogUtils.i("SettingsSecureObserver onChange mKeySetting:${keySetting} mValue:$mValue")
        onSettingChanged(mValue == openValue)
    }


    fun register(keySetting: String, openValue: Int) {
        registerInner(keySetting, openValue)
    }


    fun register(keySetting: String, openValue: Int, defaultValue: Int) {
        // Set before registerInner so the immediate onChange read already uses it.
        this.defaultValue = defaultValue
        registerInner(keySetting, openValue)
    }

    fun isEnabled() = mValue == openValue

    fun unregister() {
        resolver.unregisterContentObserver(this)
    }
}
