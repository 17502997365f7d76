/*
 * Pushes configuration changes tagged with ConfigChangeSourceFrom flags, slide state with its
 * offset, and HiBoard mode jumps to implementers such as FloorAdapter.
 */
package com.hihonor.intelligent.contract.base

import android.content.res.Configuration
import unnamed.SlideState

interface IHiBoardStatusController {
    /**
     * 主离辅配置信息发生变化
     */
    fun dispatchConfigurationChangedEvent(newConfig: Configuration, @ConfigChangeSourceFrom sourceFrom: Int)

    /**
     * 滑动状态发生变化
     */
    fun dispatchSlideStateChangedEvent(state: SlideState, slideOffset: Float)

    /**
     * 切换 HiBoard 模式
     */
    fun dispatchJumpHiBoardMode(fromSource: String, cardId: String, @ConfigChangeSourceFrom sourceFrom: Int) {
        // The default forwards source and card id to a helper with an empty body and drops
        // sourceFrom, so the jump does nothing unless an implementer overrides it.
        JumpDispatchHelper.jumpHiBoardMode(fromSource, cardId)
    }

    object JumpDispatchHelper {
        // 默认实现，不做任何处理
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun jumpHiBoardMode(fromSource: String, cardId: String) {
        }
    }
}
