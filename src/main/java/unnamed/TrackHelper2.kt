/*
 * Builds analytics events for cards, scenes, menus and page openings as ordered string maps and
 * passes each to AnalyticsDelegate under a fixed event code. The single instance is reached
 * through getInstance, and page code and name come from a MainPageConfig built on first use. Null
 * card text is sent as an empty string, and fillCardInfo and putDistributionInfo add the shared
 * card keys. Several card methods also send a second event through trackSceneOperation, which only
 * removable cards get past.
 */
package unnamed

import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TrackHelper2 private constructor() {

    /**
     * Built on the first getTpInfo call rather than at construction; Kotlin's default lazy is
     * synchronized, so concurrent first calls share one MainPageConfig.
     */
    private val tpInfoLazy = lazy { MainPageConfig() }

    /**
     * The JVM initializes this holder only when getInstance first touches it, so the instance is
     * created lazily and only once.
     */
    private object SingletonHolder {
        val trackerInstance = TrackHelper2()

        fun getInstance() = trackerInstance
    }

    companion object {
        private const val TAG = "TrackHelper"

        fun getInstance(): TrackHelper2 {
            return SingletonHolder.getInstance()
        }
    }

    internal fun getTpInfo(): MainPageConfig {
        return tpInfoLazy.value
    }

    /**
     *
     * 880501118 yoyo卡片运营端曝光/点击/触发埋点
     */
    private fun trackSceneOperation(
        eventType: String,
        cardInfo: SceneCardInfo2,
        exposureTime: String="",
    ) {
        // Non-removable cards produce no operation event; trackSceneClick relies on this check
        // because it does not test removable itself.
        if (!cardInfo.removable) {
            return
        }
        // Input codes are remapped before sending: "0" becomes "2", "1" stays "1", "2" becomes
        // "3", and any other value is sent as an empty type.
        val eventTypeSend = when (eventType) {
            "0" -> "2"
            "1" -> "1"
            "2" -> "3"
            else -> ""
        }
        val valueMap = LinkedHashMap<String, String>()

        valueMap["scene_operation_type"] = eventTypeSend

        valueMap["cp_id"] = cardInfo.logoUrl ?: ""
        valueMap["cp_name"] = cardInfo.coverUrl ?: ""

        // Duration is attached only for the remapped type "2", i.e. an input of "0";
        // trackCardEvent("0", "1500", card) sends exposure_duration 1500 here.
        if (eventTypeSend == "2") {
            valueMap["exposure_duration"] = exposureTime
        }
        valueMap["slot_id"] = cardInfo.cardSource ?: ""
        // The remapped code is passed on, so distribution keys can appear only when the input was
        // "1".
        putDistributionInfo(cardInfo, eventTypeSend, valueMap)

        AnalyticsDelegate.trackEvent(0, "880501118", valueMap)
    }

    /**
     *
     * 880501108 yoyo菜单点击埋点
     */
    fun trackMenuClick(
        key: String?,
        cardInfo: SceneCardInfo2?,
        keyType: String?
    ) {
        // A null card sends nothing; a null key or keyType is sent as an empty string.
        if (cardInfo == null) {
            return
        }
        val valueMap = LinkedHashMap<String, String>()
        // A null analytics id sends the uuid key empty rather than leaving it out, so the key set
        // stays fixed.
        valueMap["uuid"] = HnInterceptorUtil.getHaUuid(AppContext.getGlobalContext()) ?: ""
        fillCardInfo(cardInfo, valueMap)

        valueMap["tp_id"] = getTpInfo().pageCode

        valueMap["tp_name"] = getTpInfo().pageName

        // The floor is fixed at "1" in every page-level event of this class.
        valueMap["floor"] = "1"

        valueMap["menu_name"] = key ?: ""

        valueMap["menu_type"] = keyType ?: ""

        valueMap["card_type"] = cardInfo.cardNote ?: ""

        valueMap["card_size"] = cardInfo.cardBadge ?: ""

        valueMap["app_name"] = cardInfo.cardKey ?: ""

        valueMap["package_name"] = cardInfo.cardLabel ?: ""

        valueMap["slot_id"] = cardInfo.cardSource ?: ""

        valueMap["cp_id"] = cardInfo.logoUrl ?: ""

        valueMap["cp_name"] = cardInfo.coverUrl ?: ""


        AnalyticsDelegate.trackEventWithCode(0, "880501108", valueMap)
    }

    /**
     *
     * 880501116 yoyo卡片曝光时长埋点
     */
    fun trackCardEvent(
        eventType: String,
        exposureTime: String?,
        cardInfo: SceneCardInfo2?,
        qeVer: String? = null,
        qeClick: String? = null
    ) {
        HiBoardSceneLogger.debugExposure("trackCardEvent eventType=$eventType exposeTime=$exposureTime")
        // Nothing is sent for a null or non-removable card, neither the operation event nor the
        // exposure event.
        if (cardInfo == null || !cardInfo.removable) {
            return
        }
        // Type "2" skips the operation event; other types send it first, with a null exposure time
        // passed as "0".
        if (eventType != "2") {
            trackSceneOperation(eventType, cardInfo, exposureTime ?:"0")
        }
        val valueMap = LinkedHashMap<String, String>()
        valueMap["uuid"] = HnInterceptorUtil.getHaUuid(AppContext.getGlobalContext()) ?: ""
        fillCardInfo(cardInfo, valueMap)

        valueMap["card_type"] = cardInfo.cardNote ?: ""

        valueMap["card_size"] = cardInfo.cardBadge ?: ""

        // A null or empty duration leaves the key out of this event, whereas the operation event
        // above receives "0" for null.
        if (!exposureTime.isNullOrEmpty()) {
            valueMap["exposure_duration"] = exposureTime
        }
        valueMap["app_name"] = cardInfo.cardKey ?: ""

        valueMap["package_name"] = cardInfo.cardLabel ?: ""

        valueMap["event_type"] = eventType

        valueMap["slot_id"] = cardInfo.cardSource ?: ""
        valueMap["cp_id"] = cardInfo.logoUrl ?: ""
        valueMap["cp_name"] = cardInfo.coverUrl ?: ""
        // The experiment keys are added only when given, so callers that omit them send a shorter
        // map.
        qeVer?.let {
            valueMap["qe_ver"] = it
        }
        qeClick?.let {
            valueMap["qe_click"] = it
        }
        // The raw event type is used here, so distribution keys follow an input of "1" directly.
        putDistributionInfo(cardInfo, eventType, valueMap)
        AnalyticsDelegate.trackEventWithCode(0, "880501116", valueMap)
    }

    fun trackCardFilterEvent(cardIds: String, errorCode: String) {
        val valueMap = LinkedHashMap<String, String>()
        valueMap["uuid"] = HnInterceptorUtil.getHaUuid(AppContext.getGlobalContext()) ?: ""
        valueMap["card_ids"] = cardIds
        valueMap["error_code"] = errorCode
        // The full map, uuid included, is written to the debug log before sending.
        Logger.d(TAG, "trackCardFilterEvent: $valueMap")
        AnalyticsDelegate.trackEventWithCode(0, "880501136", valueMap)
    }

    fun trackCards(cards: String) {
        val valueMap = LinkedHashMap<String, String>()
        valueMap["uuid"] = HnInterceptorUtil.getHaUuid(AppContext.getGlobalContext()) ?: ""
        valueMap["cards"] = cards
        AnalyticsDelegate.trackEventWithCode(0, "880501144", valueMap)
    }

    fun trackSceneCards(
        slotId: String,
        sceneId: String,
        sceneName: String,
        secnceCount: Int,
        cardIds: String,
        pageState: String? = null
    ) {
        val valueMap = LinkedHashMap<String, String>()
        valueMap["uuid"] = HnInterceptorUtil.getHaUuid(AppContext.getGlobalContext()) ?: ""
        valueMap["slot_id"] = slotId
        valueMap["scene_id"] = sceneId
        valueMap["scene_name"] = sceneName
        // The count is sent as decimal text and is not checked against the ids listed in cardIds.
        valueMap["card_count"] = secnceCount.toString()
        valueMap["card_ids"] = cardIds
        pageState?.let {
            valueMap["page_state"] = it
        }
        AnalyticsDelegate.trackEventWithCode(0, "880501126", valueMap)
    }

    fun trackCardCount(cardCount: Int, cardIds: String) {
        val valueMap = LinkedHashMap<String, String>()
        valueMap["uuid"] = HnInterceptorUtil.getHaUuid(AppContext.getGlobalContext()) ?: ""
        valueMap["card_count"] = cardCount.toString()
        valueMap["card_ids"] = cardIds
        AnalyticsDelegate.trackEventWithCode(0, "880501137", valueMap)
    }

    fun trackOpenWay(openWay: String) {
        val valueMap = LinkedHashMap<String, String>()

        valueMap["tp_id"] = getTpInfo().pageCode

        valueMap["tp_name"] = getTpInfo().pageName

        valueMap["floor"] = "1"

        valueMap["yoyo_event_type"] = openWay

        AnalyticsDelegate.trackEvent(0, "880501107", valueMap)

        // After the event, true is posted on the "eventBusMainExposure" channel with a 300 ms
        // delay, so subscribers receive it after this method has returned.
        LiveEventBus.get("eventBusMainExposure", Boolean::class.java)
            .postDelay(true, 300L)
    }


    fun trackCardSwitch(
        newCard: SceneCardInfo2?,
        oldCardId: String,
        cardName: String?,
        cardLink: String?
    ) {
        // Old-card keys come from the arguments and next-card keys from newCard; a null newCard
        // sends next_card_id, next_card_name, scene_id, scene_name and slot_id as empty strings.
        val valueMap = LinkedHashMap<String, String>()
        valueMap["uuid"] = HnInterceptorUtil.getHaUuid(AppContext.getGlobalContext()) ?: ""
        valueMap["card_id"] = oldCardId
        valueMap["card_name"] = cardName ?: ""
        valueMap["service_id"] = cardLink ?: ""
        valueMap["next_card_id"] = newCard?.cardLayout ?: ""
        valueMap["next_card_name"] = newCard?.cardName ?: ""
        valueMap["scene_id"] = newCard?.imageUrl ?: ""
        valueMap["scene_name"] = newCard?.cardTag ?: ""
        valueMap["slot_id"] = newCard?.cardSource ?: ""

        AnalyticsDelegate.trackEventWithCode(0, "880501140", valueMap)
    }

    fun trackYoyoStack(
        eventType: String,
        stackStatus: String,
        cardPresenter: CardPresenter? = null,
        qeVer: String? = null,
        qeClick: String? = null
    ) {
        val valueMap = LinkedHashMap<String, String>()
        valueMap["event_type"] = eventType

        valueMap["yoyo_stack_status"] = stackStatus
        // With no presenter or no card info, yoyo_type is sent empty and no distribution keys are
        // added.
        valueMap["yoyo_type"] = cardPresenter?.cardInfo?.statusCode ?: ""

        qeVer?.let {
            valueMap["qe_ver"] = it
        }
        qeClick?.let {
            valueMap["qe_click"] = it
        }
        if (cardPresenter != null) {
            cardPresenter.cardInfo?.let { putDistributionInfo(it, eventType, valueMap) }
        }
        AnalyticsDelegate.trackEvent(0, "880501112", valueMap)
    }

    fun trackSceneStatus(
        sceneInfo: SceneCardInfo2?,
        sceneOperationType: String
    ) {
        if (sceneInfo == null) {
            return
        }

        val valueMap = LinkedHashMap<String, String>()
        valueMap["uuid"] = HnInterceptorUtil.getHaUuid(AppContext.getGlobalContext()) ?: ""

        valueMap["tp_id"] = getTpInfo().pageCode

        valueMap["tp_name"] = getTpInfo().pageName

        valueMap["floor"] = "1"

        valueMap["scene_operation_type"] = sceneOperationType

        fillCardInfo(sceneInfo, valueMap)

        // card_type here comes from cardScene, whereas the card and menu events take cardNote.
        valueMap["card_type"] = sceneInfo.cardScene

        valueMap["card_size"] = sceneInfo.cardBadge ?: ""


        valueMap["slot_id"] = sceneInfo.cardSource ?: ""

        valueMap["cp_id"] = sceneInfo.logoUrl ?: ""

        valueMap["cp_name"] = sceneInfo.coverUrl ?: ""


        valueMap["app_name"] = sceneInfo.cardKey ?: ""

        valueMap["package_name"] = sceneInfo.cardLabel ?: ""

        AnalyticsDelegate.trackEventWithCode(0, "880501122", valueMap)

        // Type "9" ends after the scene event; any other type also sends an operation event with
        // input "2", which is remapped to "3" and carries no duration.
        if (sceneOperationType == "9") return
        if (sceneInfo.removable) {
            trackSceneOperation("2", sceneInfo)
        }
    }

    fun trackSceneClick(sceneInfo: SceneCardInfo2?, sceneOperationType: String) {
        if (sceneInfo == null) {
            return
        }
        val valueMap = LinkedHashMap<String, String>()
        valueMap["uuid"] = HnInterceptorUtil.getHaUuid(AppContext.getGlobalContext()) ?: ""
        valueMap["tp_id"] = getTpInfo().pageCode
        valueMap["tp_name"] = getTpInfo().pageName
        valueMap["floor"] = "1"
        valueMap["scene_operation_type"] = sceneOperationType
        fillCardInfo(sceneInfo, valueMap)
        valueMap["card_type"] = sceneInfo.cardScene
        valueMap["card_size"] = sceneInfo.cardBadge ?: ""

        valueMap["slot_id"] = sceneInfo.cardSource ?: ""
        valueMap["cp_id"] = sceneInfo.logoUrl ?: ""
        valueMap["cp_name"] = sceneInfo.coverUrl ?: ""
        valueMap["app_name"] = sceneInfo.cardKey ?: ""
        valueMap["package_name"] = sceneInfo.cardLabel ?: ""
        AnalyticsDelegate.trackEventWithCode(0, "880501122", valueMap)
        // Same "9" rule as trackSceneStatus, but the removable check happens only inside
        // trackSceneOperation.
        if (sceneOperationType == "9") return

        trackSceneOperation("2", sceneInfo)


    }

    /**
     * 异步上报场景埋点
     */
    fun reportScene() {
         // Each call creates a new scope on Dispatchers.IO and returns at once, so the event is
         // recorded off the calling thread.
         CoroutineScope(Dispatchers.IO).launch {
             AnalyticsDelegate.trackEvent(1, "880504010014", linkedMapOf("scene_type" to "0"))
         }
    }

    /**
     * Writes the six id and name keys shared by menu, exposure and scene events; card_id takes
     * cardLayout as is, and the other five turn null into empty.
     */
    private fun fillCardInfo(cardInfo: SceneCardInfo2, valueMap: MutableMap<String, String>) {
        valueMap["card_id"] = cardInfo.cardLayout
        valueMap["card_name"] = cardInfo.cardName ?: ""

        valueMap["service_id"] = cardInfo.cardLink ?: ""
        valueMap["service_name"] = cardInfo.cardImage ?: ""

        valueMap["scene_id"] = cardInfo.imageUrl ?: ""
        valueMap["scene_name"] = cardInfo.cardTag ?: ""
    }

    /**
     * 点击分发卡片时补充分发包名、媒体包名和落地页参数
     */
    private fun putDistributionInfo(
        cardInfo: SceneCardInfo2,
        eventType: String,
        valueMap: LinkedHashMap<String, String>,
    ) {
        // Keys are added only for event type "1" on a card whose cardNote is "2" and whose
        // cardLabel is not empty; e.g. cardNote "2" and cardLabel "a.b" add dist_pkg a.b,
        // media_pkg set to this app's package name, and landing_page 1. Every other case leaves
        // the map unchanged.
        if (eventType == "1" && cardInfo.cardNote != "3") {
            if (cardInfo.cardNote == "2") { // 分发卡片
                val distPkg = cardInfo.cardLabel ?: ""
                if (distPkg.isEmpty()) return
                valueMap["dist_pkg"] = distPkg
                // 指媒体端
                valueMap["media_pkg"] = AppContext.getGlobalContext().packageName
                //营销落地页
                valueMap["landing_page"] = "1"
            } else {
                return
            }
        }
    }
}
