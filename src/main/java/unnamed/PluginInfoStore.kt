package unnamed

import android.content.Context
import android.content.SharedPreferences

object PluginInfoStore {

    /**
     * Stays null until init runs; before that, reads return null and writes are silently dropped.
     */
    private var preferences: SharedPreferences? = null

    /**
     * 初始化方法，获取SharePreference实例
     *
     * @param context 任意实现类
     */
    fun init(context: Context) {
        preferences = context.getSharedPreferences("PLUGIN_INFO", Context.MODE_PRIVATE)
    }

    /**
     * 获取存储信息
     *
     * @param key 根据Key返回对应的String值
     * @return String值
     */
    fun getString(key: String, default: String? = ""): String? {
        // The default is returned only for a missing key; before init the result is null whatever
        // the default.
        return preferences?.getString(key, default)
    }

    /**
     * 存储key-value信息
     *
     * @param key 根据Key存储对应的String值
     * @param value 需要存储的string值
     */
    fun putString(key: String, value: String?) {
        preferences?.edit()?.putString(key, value)?.apply()
    }

    /**
     * 移除key-value信息
     *
     * @param key 根据key移除对应的value
     */
    fun remove(key: String) {
        preferences?.edit()?.remove(key)?.apply()
    }
}
