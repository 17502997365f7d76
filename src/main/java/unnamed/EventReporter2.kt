package unnamed

import java.util.LinkedHashMap

/**
 * Parameters come as a LinkedHashMap, so iterating them keeps insertion order.
 */
interface EventReporter2 {
    /**
     * 上报事件
     * @param eventName 事件名称
     * @param params 参数
     */
    fun report(eventName: String, params: LinkedHashMap<String, String>)
}
