/*
 * Writes service-call scene logs through SceneLog.logScene. Each log carries the client id, an
 * event name and a type, and some also carry extra fields in an insertion-ordered map.
 */
package unnamed

/**
 * 服务调用追踪日志工具
 */
object ServiceCallTracker {
    /**
     * Gives Java callers a static accessor that returns this same object.
     */
    @JvmStatic
    val instance: ServiceCallTracker
        get() = this


    /**
     * 按应用过滤
     */
    fun reportFilterByApp(clientId: String, cards: String, filterType: String) {
        val eventExt = LinkedHashMap<String, String>()
        eventExt["service_type"] = "card"
        eventExt["cards"] = cards
        SceneLog.logScene(clientId, "FilterByApp", filterType, eventExt)
    }

    /**
     * 场景下的卡片列表
     */
    fun reportSceneCards(clientId: String, sceneId: String, cards: String) {
        val eventExt = LinkedHashMap<String, String>()
        eventExt["scene_id"] = sceneId
        eventExt["cards"] = cards
        SceneLog.logScene(clientId, "CallResponse", "SCENE_CARDS", eventExt)
    }

    /**
     * 响应数据为空
     */
    fun reportResponseNull(clientId: String) {
        SceneLog.logScene(clientId, "CallResponse", "RESPONSE_NULL")
    }

    /**
     * 场景为空
     */
    fun reportSceneEmpty(clientId: String) {
        SceneLog.logScene(clientId, "CallResponse", "SCENE_EMPTY")
    }
}
