/*
 * Builds analytics events for card-stream actions and passes each to SceneLog.logScene as a client
 * id, an event category, an event name and, for some events, a map of extra string fields. The
 * methods share no state and can be called in any order. The yoyo reports pass an empty client id,
 * the CallResponse reports take the id from the caller, and the four card-gesture reports take it
 * from the card's source.
 */
package unnamed

/**
 * 卡片流[卡片]行为上报
 */
object CardActionHelper {

    /**
     * Extra-field key used by the scene-cards, gesture and filter reports; the gesture reports
     * store a "(layout, link)" pair under it.
     */
    private const val KEY_CARDS = "cards"
    private const val KEY_SCENE_ID = "scene_id"

    /**
     * 悠悠指引已关闭
     */
    fun reportCloseYoyo() {
        SceneLog.logScene("", "Operation", "CLOSE_YOYO")
    }

    /**
     * 悠悠指引已打开
     */
    fun reportOpenYoyo() {
        SceneLog.logScene("", "Operation", "OPEN_YOYO")
    }

    /**
     * 卡片分组为空
     */
    fun reportCardGroupEmpty(clientId: String, sceneId: String) {
        val eventExt = mutableMapOf<String, String>()
        // Only the scene id goes into the extras, so CARD_GROUP_EMPTY differs from SCENE_CARDS by
        // having no cards field.
        eventExt[KEY_SCENE_ID] = sceneId
        SceneLog.logScene(clientId, "CallResponse", "CARD_GROUP_EMPTY", eventExt)
    }

    /**
     * 调用查询响应为空
     */
    fun reportResponseNull(clientId: String) {
        SceneLog.logScene(clientId, "CallResponse", "RESPONSE_NULL")
    }

    /**
     * 调用场景为空
     */
    fun reportSceneEmpty(clientId: String) {
        SceneLog.logScene(clientId, "CallResponse", "SCENE_EMPTY")
    }

    /**
     * 调用场景卡片
     */
    fun reportSceneCards(clientId: String, sceneId: String, cards: String) {
        val eventExt = mutableMapOf<String, String>()
        eventExt[KEY_SCENE_ID] = sceneId
        // The cards value is passed through exactly as the caller formatted it.
        eventExt[KEY_CARDS] = cards
        SceneLog.logScene(clientId, "CallResponse", "SCENE_CARDS", eventExt)
    }

    /**
     * 调用客户端未接入
     */
    fun reportClientNotExist(clientId: String) {
        SceneLog.logScene(clientId, "CallResponse", "CLIENT_NOT_EXIST")
    }

    /**
     * 卡片被点击
     */
    fun reportCardClick(card: CardPresenter?) {
        // A null card or null cardInfo gives empty strings for all three values, so the event is
        // still logged rather than skipped.
        val clientId = card?.cardInfo?.cardSource ?: ""
        val cardKey: String = card?.cardInfo?.cardLayout ?: ""
        val cardLink: String = card?.cardInfo?.cardLink ?: ""
        val eventExt = mutableMapOf<String, String>()
        eventExt["service_type"] = "card"
        // With layout "weather" and link "open" the field becomes "(weather, open)"; with a null
        // card it is "(, )".
        eventExt[KEY_CARDS] = String.format("(%s, %s)", cardKey, cardLink)
        SceneLog.logScene(clientId, "Operation", "CLICK", eventExt)
    }

    /**
     * 卡片移除被点击
     */
    fun reportCardDelete(card: CardPresenter?) {
        // Same extraction and extras as reportCardClick; only the event name DELETE differs.
        val clientId = card?.cardInfo?.cardSource ?: ""
        val cardKey: String = card?.cardInfo?.cardLayout ?: ""
        val cardLink: String = card?.cardInfo?.cardLink ?: ""
        val eventExt = mutableMapOf<String, String>()
        eventExt["service_type"] = "card"
        eventExt[KEY_CARDS] = String.format("(%s, %s)", cardKey, cardLink)
        SceneLog.logScene(clientId, "Operation", "DELETE", eventExt)
    }

    /**
     * 卡片翻转被触发
     */
    fun reportCardFlip(card: CardPresenter?) {
        // Same extraction as the other gesture reports, logged under the event name FLIP_CARD.
        val clientId = card?.cardInfo?.cardSource ?: ""
        val cardKey: String = card?.cardInfo?.cardLayout ?: ""
        val cardLink: String = card?.cardInfo?.cardLink ?: ""
        val eventExt = mutableMapOf<String, String>()
        eventExt["service_type"] = "card"
        eventExt[KEY_CARDS] = String.format("(%s, %s)", cardKey, cardLink)
        SceneLog.logScene(clientId, "Operation", "FLIP_CARD", eventExt)
    }

    /**
     * 卡片长按被触发
     */
    fun reportCardLongPress(card: CardPresenter?) {
        val clientId = card?.cardInfo?.cardSource ?: ""
        val cardKey: String = card?.cardInfo?.cardLayout ?: ""
        val cardLink: String = card?.cardInfo?.cardLink ?: ""
        val eventExt = mutableMapOf<String, String>()
        eventExt["service_type"] = "card"
        eventExt[KEY_CARDS] = String.format("(%s, %s)", cardKey, cardLink)
        SceneLog.logScene(clientId, "Operation", "LONG_PRESS", eventExt)
    }

    /**
     * 使用筛选器过滤事件
     */
    fun reportFilterByApp(clientId: String, cards: String, filterType: String) {
        val eventExt = mutableMapOf<String, String>()
        eventExt["service_type"] = "card"
        eventExt[KEY_CARDS] = cards
        // The caller's filterType becomes the event name under the FilterByApp category, so each
        // filter type is logged as its own event.
        SceneLog.logScene(clientId, "FilterByApp", filterType, eventExt)
    }
}
