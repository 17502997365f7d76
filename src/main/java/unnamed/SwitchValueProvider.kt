/*
 * Resolves string settings by key from the latest switch snapshot held in SwitchManager's
 * LiveData.
 */
package unnamed

import com.hihonor.intelligent.switches.domain.model.Switches

/**
 * 配置值解析实现类
 * 从远程开关配置中读取值，未配置时返回默认值
 */
class SwitchValueProvider : StringResolver {
    override fun resolveString(switchKey: String, defaultValue: String): String {
        val localValue = defaultValue
        // An empty LiveData, before any switches have loaded, yields the default.
        val switches = SwitchManager.switchesLiveData.value ?: return localValue
        return switches.switchState(switchKey) ?: localValue
    }
}
