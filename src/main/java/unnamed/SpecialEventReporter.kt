package unnamed

import android.os.Bundle

/**
 * Callers may omit extras; it defaults to null when not given.
 */
interface SpecialEventReporter {
    /**
     * 特殊上报
     *
     * @param card 服务卡片
     * @param eventType 具体事件类型
     * @param extras 扩展字段
     */
    fun reportSpecialEvent(
        card: ServiceCard,
        eventType: EventType,
        extras: Bundle? = null
    )
}
