/*
 * Maps a red-dot config to state: redDotSwitch becomes visibility, and showInterval becomes the
 * invalidation time.
 */
package unnamed

import com.hihonor.intelligent.feature.hotlistcard.data.network.model.RedDotConfigJson

/**
 * 扩展函数：红点配置转换
 */
fun RedDotConfigJson.toRedDotState(): RedDotState {
    return RedDotState(
        isVisible = redDotSwitch,
        invalidateTime = showInterval
    )
}
