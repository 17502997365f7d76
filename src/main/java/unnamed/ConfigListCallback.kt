/*
 * Adapts a listener that takes only a config list to the two-argument list-and-version function
 * type, so callers can pass a version that is then dropped.
 */
package unnamed

import com.hihonor.hm.remoteconfig.entity.ConfigItem

/**
 * 配置列表回调类
 * 将 (List<ConfigItem>) -> Unit 类型的监听器适配为 (List<ConfigItem>, Int) -> Unit，配置版本号不传给监听器。
 */
internal class ConfigListCallback(
    private val listener: (List<ConfigItem>) -> Unit
) : ((List<ConfigItem>, Int) -> Unit) {

    /**
     * 直接调用包装的监听器
     */
    override fun invoke(configList: List<ConfigItem>, configVersion: Int) {
        this.notifyConfigList(configList, configVersion)
    }

    private fun notifyConfigList(configList: List<ConfigItem>, configVersion: Int) {
        listener(configList)
    }
}
