package unnamed

import java.util.LinkedHashMap

/**
 * 事件统计管理类
 */
interface EventTracker3 {

    /**
     * 上报事件接口
     *
     * @param eventType 事件类型
     * @param eventId 事件id
     * @param params 事件上报参数
     */
    fun trackEvent(eventType: Int, eventId: String, params: LinkedHashMap<String, String>)
}
