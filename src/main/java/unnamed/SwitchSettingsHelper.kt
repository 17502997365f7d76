package unnamed

import android.content.Context
import android.provider.Settings

/**
 * 封装 Android 系统 Settings.System 中的 Switch 设置操作
 *
 * 基于 Settings.System 的开关 key-value 对进行读写操作。
 * 所有操作均不涉及多线程，同步执行。
 */
object SwitchSettingsHelper {

    /**
     * 根据开关 key 将对应的状态设置为 2
     *
     * @param context 上下文
     * @param switchKey 开关对应的 Settings 的 key
     */
    fun onSwitchChanged(context: Context, switchKey: String) {

        // Only these two switch keys lead to a write; any other switchKey changes nothing.
        if(switchKey == "hiboard_recommendationSwitch"){
            setSwitchValue(context, "hiboard.recommend.status", 2)
        }

        if(switchKey == "nosBetterSwitch"){
            setSwitchValue(context, "hiboard.improve.status", 2)
        }

    }

    /**
     * 读取指定开关的当前值
     *
     * @param context 上下文
     * @param switchKey 开关对应的 Settings 的 key
     * @return 开关值；读取失败返回 null
     */
    fun getSwitchValue(context: Context, switchKey: String): Int? {
        // Settings.System.getInt throws when the key is absent or not an integer; that case
        // returns null instead of a default.
        return try {
            Settings.System.getInt(context.contentResolver, switchKey)
        } catch (e: Exception) {
            e.message
            null
        }
    }

    /**
     * 设置指定开关的值
     *
     * @param context 上下文
     * @param switchKey 开关对应的 Settings 的 key
     * @param value 要设置的值
     */
    fun setSwitchValue(context: Context, switchKey: String, value: Int) {
        // Any exception from putInt, such as a SecurityException, is swallowed, so callers get no
        // sign of failure.
        try {
            Settings.System.putInt(context.contentResolver, switchKey, value)
        } catch (e: Exception) {
            e.message
        }
    }
}
