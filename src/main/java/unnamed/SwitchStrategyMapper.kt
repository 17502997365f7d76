/*
 * Maps SwitchStrategyJson to SwitchStrategy, returning null when switchKey is null; the last two
 * arguments are always null and 0.
 */
package unnamed

import com.hihonor.intelligent.appconfig.data.network.model.SwitchStrategyJson

/**
 * 开关策略映射器
 */

fun SwitchStrategyJson.toSwitchStrategy(): SwitchStrategy? {
    val requiredSwitchKey = switchKey ?: return null

    return SwitchStrategy(
        switchKey = requiredSwitchKey,
        switchValue = switch,
        frequency = frequency,
        timing = timing,
        priority = priority,
        null,
        0
    )
}
