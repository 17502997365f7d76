package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * 配置获取方式
 */
interface ObserveConfigStore {
    /**
     * 实时监听字符串配置
     *
     * @param key 配置的键名
     * @param lifecycleOwner 生命周期所有者
     */
    fun getObserveConfigStringValue(key: String,lifecycleOwner: LifecycleOwner? = null,observer: Observer<String>)

    /**
     * 获取配置项值
     *
     * @param key 配置的键名
     * @return 配置值
     */
    fun getConfigString(key: String): String?

    /**
     * 异步获取配置项值
     *
     * @return 配置值
     */
    suspend fun fetchConfigStringAsync(): String?

    /**
     * 获取配置项值
     *
     * @param key 配置的键名
     * @return 配置值对象
     */
    fun <T : Any> getConfigObject(key: String): T?
}
