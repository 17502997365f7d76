/*
 * Watches one Settings.Global key and reads its value using the same type as the open value. Each
 * read goes to subclasses through onValueChanged and to onEnabledChanged, which gets whether the
 * value equals the open value. Callers start it with observe or registerSetting, which store the
 * key and open value, register the content observer and, by default, read the value once right
 * away. unregister stops further updates.
 */
package unnamed

import android.content.ContentResolver
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings

import com.hihonor.servicecore.utils.Logger

/**
 * Change callbacks run on a Handler for the constructing thread's Looper, or with no Handler when
 * that thread has none.
 */
abstract class SettingsGlobalObserver<T : Any>(
    resolver: ContentResolver,
    private val mNotifyOnRegister: Boolean = true
) : ContentObserver(if (Looper.myLooper() != null) Handler(Looper.myLooper()!!) else null),
    ValueObserver<T?> {
    protected val mResolver: ContentResolver = resolver
    private var mKeySetting: String? = null
    private var mDefaultValue: T? = null
    private var mOpenValue: T? = null
    private var mValue: T? = null

    open fun observe(keySetting: String, openValue: T, def: T) {
        this.mDefaultValue = def
        registerSetting(keySetting, openValue)
    }

    fun registerSetting(settingsKey: String?, closeValue: T?) {
        this.mKeySetting = settingsKey
        mOpenValue = closeValue
        AndroidUtil3.registerObserver(
            mResolver,
            Settings.Global.getUriFor(settingsKey), false, this
        )
        // The immediate read loads the current value, so mValue and both callbacks are set without
        // waiting for a change.
        if (mNotifyOnRegister) {
            onChange(true)
        }
    }

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        // The read type follows the runtime type of mOpenValue. With a null open value nothing is
        // read, and the previous mValue, null at first, is reported again.
        if (mOpenValue != null) {
            if (mOpenValue is String) {
                mValue = Settings.Global.getString(
                    mResolver,
                    mKeySetting
                ) as T?
            } else if (mOpenValue is Int) {
                // A missing numeric setting falls back to mDefaultValue, or to 1 when
                // registerSetting was called without observe; strings have no fallback and read as
                // null.
                mValue = Settings.Global.getInt(
                    mResolver, mKeySetting, (if (mDefaultValue != null) mDefaultValue else 1) as Int
                ) as T
            } else if (mOpenValue is Float) {
                mValue = Settings.Global.getFloat(
                    mResolver, mKeySetting, (if (mDefaultValue != null) mDefaultValue else 1.0f) as Float
                ) as T
            } else if (mOpenValue is Long) {
                mValue = Settings.Global.getLong(
                    mResolver, mKeySetting, (if (mDefaultValue != null) mDefaultValue else 1L) as Long
                ) as T
            } else {
                Logger.i(
                    "SettingsGlobalObserver",
                    ("SettingsGlobalObserver onChange openValue type not recognized")
                )
            }
        }
        Logger.i("SettingsGlobalObserver", "SettingsGlobalObserver onChange mKeySetting:$mKeySetting mValue:$mValue")
        onValueChanged(mValue)
        // Both onValueChanged and onEnabledChanged run on every change, including the first read.
        onEnabledChanged(mValue == mOpenValue)
    }

    abstract override fun onValueChanged(value: T?)

    fun unregister() {
        mResolver.unregisterContentObserver(this)
    }

    companion object
}
