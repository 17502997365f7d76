/*
 * Watches one Settings.Secure key and tells subclasses whether its value matches a chosen open
 * value. register stores the key, open value and default, subscribes to the key's URI and, unless
 * notifyOnSubscribe is false, runs onChange at once. Each onChange reads the key with the getter
 * that matches the open value's class. It then passes the raw value to notifyValue and the match
 * result to onValueChanged.
 */
package unnamed

import android.content.ContentResolver
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.hihonor.servicecore.utils.Logger

/**
 * 监听 Settings.Secure 中指定 key 的变化，并与打开值比较
 */
abstract class SettingsSecureObserver2<T : Any>(
    private val resolver: ContentResolver,
    private val notifyOnSubscribe: Boolean = true,
) : ContentObserver(
    Looper.myLooper()?.let {
        /**
         * The handler is bound to the constructing thread's looper; on a thread without a looper,
         * null is passed instead.
         */
        Handler(it)
    },
),
    Register<T> {

    companion object {
        private const val TAG = "SettingsSecureObserver"
    }

    /**
     * 存设置KEY
     */
    private var settingKey: String? = null

    /**
     * 打开值
     */
    private var openValue: T? = null

    /**
     * 默认值
     */
    private var defaultValue: T? = null

    /**
     * 当前值
     */
    private var currentValue: T? = null

    override fun register(
        keySetting: String,
        openValue: T,
        defaultValue: T?,
    ) {
        // The default is stored before the private register runs, because that call may trigger
        // onChange at once and read it.
        this.defaultValue = defaultValue
        register(keySetting, openValue)
    }

    /**
     * @param keySetting 注册监听的 Key 值
     * @param openValue 视为打开状态的值
     */
    private fun register(keySetting: String, openValue: T) {
        settingKey = keySetting
        this.openValue = openValue

        resolver.registerContentObserver(
            Settings.Secure.getUriFor(keySetting),
            false,
            this,
        )

        if (notifyOnSubscribe) {
            onChange(true)
        }
    }

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)

        // Until register sets an open value, nothing is read and currentValue keeps its previous
        // value.
        openValue?.let { value ->
            when (value::class) {
                String::class -> {
                    currentValue = Settings.Secure.getString(resolver, settingKey) as T?
                }

                // For an Int open value, a missing default falls back to 0, so an unset key reads
                // as the given default or 0; Float and Long do the same with 0f and 0L.
                Int::class -> {
                    currentValue =
                        Settings.Secure.getInt(resolver, settingKey, (
                            defaultValue as Int? ?: 0
                            )) as T
                }

                Float::class -> {
                    currentValue =
                        Settings.Secure.getFloat(resolver, settingKey, (
                            defaultValue as Float? ?: 0f
                            )) as T?
                }

                Long::class -> {
                    currentValue =
                        Settings.Secure.getLong(resolver, settingKey, (
                            defaultValue as Long? ?: 0L
                            )) as T?
                }

                else -> {
                    // Other types leave currentValue unchanged, but notifyValue and onValueChanged
                    // below are still called.
                    Logger.i(TAG, "onChange openValue type not recognized")
                }
            }
        }
        Logger.i(TAG, "onChange mKeySetting:$settingKey mValue:$currentValue")
        notifyValue(currentValue)
        onValueChanged(currentValue == openValue)
    }

    open fun isAtOpenValue(): Boolean {
        return currentValue == openValue
    }

    abstract fun onValueChanged(value: Boolean)

    /**
     * Called with each value read, before onValueChanged; subclasses that need the raw value override it.
     */
    open fun notifyValue(value: T?) {}

    open fun unregister() {
        resolver.unregisterContentObserver(this)
    }
}
