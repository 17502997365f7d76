/*
 * Builds analytics events for the memory module and sends them. Each method fills a fresh
 * LinkedHashMap, so keys go out in insertion order, and passes the map with a fixed event code to
 * AnalyticsDelegate.trackEvent. The exception is trackRequestData, which goes through the content
 * card track manager. Nothing is kept between calls. The only outside state is the AI privacy
 * window flag, read from MemoryMmkvManager each time an event that uses it is built.
 */
package unnamed

import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.contract.IContentCardTrackManager
import com.hihonor.intelligent.feature.memory.data.dataBase.MemoryDataEntity
import com.hihonor.servicecore.utils.Logger
import org.json.JSONObject

/**
 * Has no fields, so the one shared instance can be used from any caller without setup.
 */
class MemoryTrackHelper {

    companion object {
        @JvmStatic
        fun getInstance(): MemoryTrackHelper = instance

        /**
         * The instance is created eagerly with the companion. JvmName renames the Java getter so
         * it does not clash with the JvmStatic getInstance, and both return the same object.
         */
        @get:JvmName("instanceValue")
        val instance: MemoryTrackHelper = MemoryTrackHelper()
    }

    // 880501101, 入口曝光 A18
    fun trackSpExposure(exposureDuration: String, spId: String = "") {
        val mapEvent = LinkedHashMap<String, String>()

        mapEvent["tp_id"] = "A18"
        mapEvent["sp_id"] = spId
        // Sends "1" while the AI privacy window flag is set and "0" otherwise.
        mapEvent["status"] = if(MemoryMmkvManager.instance.isAiPrivacyWindow()) "1" else "0"
        mapEvent["exposure_duration"] = exposureDuration
        AnalyticsDelegate.trackEvent(0, "880501101", mapEvent)
    }

    // 880503010035 卡片事件 A04
    fun trackCardEvent(
        cardType:String,
        eventType: String,
        exposure_duration: String? = null,
        memory: MemoryDataEntity? = null,
    ) {
        val mapEvent = LinkedHashMap<String, String>()

        mapEvent["tp_id"] = "A04"
        mapEvent["position"] = "1"
        mapEvent["module_id"] = "memory_module"
        mapEvent["card_name"] = CardTypeMapper.instance.toDisplayTitle(cardType)
        mapEvent["event_type"] = eventType
        exposure_duration?.let {
            mapEvent["exposure_duration"] = it
        }

        // Guide cards get a status of "14" or "15" from the privacy flag instead of session data.
        // Other card types add session_id and extra only when memory is non-null, and leave out
        // extra when buildExposeExtras returns null.
        if (cardType != "GUIDE_CARD_VIEW") {
            memory?.let {
                mapEvent["session_id"] = it.sessionID
                buildExposeExtras(it)?.let { extra -> mapEvent["extra"] = extra }
            }
        } else {
            mapEvent["status"] = if(MemoryMmkvManager.instance.isAiPrivacyWindow()) "14" else "15"
        }

        Logger.d("MemoryTrackHelper", "My_Memory cardTrackEvent, cardType=$cardType, eventMap=$mapEvent")
        AnalyticsDelegate.trackEvent(0, "880503010035", mapEvent)
    }

    // 880503010047 错误上报
    fun trackErrorReport(errorCode: String, sessionId: String) {
        val mapEvent = LinkedHashMap<String, String>()

        mapEvent["error_code"] = errorCode
        mapEvent["session_id"] = sessionId
        AnalyticsDelegate.trackEvent(0, "880503010047", mapEvent)
    }

    // 880501101, 曝光事件 A15  A17
    fun trackExposure(
        sessionId: String?,
        status: String,
        exposeTime: String,
        isAltEvent: Boolean
    ) {

        val mapEvent = LinkedHashMap<String, String>()
        // The alternate event sends tp_id A17 with sp_id A16 and ignores the status argument. The
        // normal event sends A15 with sp_id A04 plus status.
        if (isAltEvent) {
            mapEvent["tp_id"] = "A17"
            mapEvent["sp_id"] = "A16"
        } else {
            mapEvent["tp_id"] = "A15"
            mapEvent["sp_id"] = "A04"
            mapEvent["status"] = status
        }
        // A null session id is sent as an empty string, so the key is always present.
        mapEvent["session_id"] = sessionId.orEmpty()
        mapEvent["exposure_time"] = exposeTime
        AnalyticsDelegate.trackEvent(0, "880501101", mapEvent)
    }

    // 按钮按压 A15 A17
    fun trackButtonClick(
        sessionId: String,
        btnName: String,
        extra: String? = null,
        isAltEvent: Boolean = false
    ) {
        val mapEvent = LinkedHashMap<String, String>()

        if (isAltEvent) {
            mapEvent["tp_id"] = "A17"
        } else {
            mapEvent["tp_id"] = "A15"
        }
        mapEvent["session_id"] = sessionId
        mapEvent["btn_name"] = btnName
        // Extra is left out when it is null or empty, so no blank field is sent.
        if (!extra.isNullOrEmpty()) {
            mapEvent["extra"] = extra
        }
        AnalyticsDelegate.trackEvent(0, "880501115", mapEvent)
    }

    // 滑动事件 A15
    fun trackSwipeEvent() {

        val mapEvent = LinkedHashMap<String, String>()
        mapEvent["tp_id"] = "A15"
        mapEvent["State_tag"] = "event_slide"
        AnalyticsDelegate.trackEvent(0, "880501114", mapEvent)
    }

    // 数据上报埋点 880503010046
    fun trackDataList(list: List<Map<String, Any?>>) {
        val mapEvent = LinkedHashMap<String, String>()
        mapEvent["module_id"] = "memory_module"
        // The list is flattened with Kotlin toString, so one map {a=1} is sent as "[{a=1}]".
        mapEvent["data_str"] = list.toString()
        AnalyticsDelegate.trackEvent(0, "880503010046", mapEvent)
    }


    // 数据请求端侧对接统计数据 880503010045
    fun trackDataRequestLink(
        stage: String,
        sessionId: String? = null,
        resultCode: String? = null,
        errorCode: String? = null,
        requestId: String? = null,
    ) {
        Logger.d("MemoryTrackHelper", "memoryDataRequestLinkTrackingEvent stage $stage")
        val mapEvent = LinkedHashMap<String, String>()

        // Each optional field is added only when it is non-null and non-empty, while stage is
        // always sent.
        sessionId?.takeIf { it.isNotEmpty() }?.let { mapEvent["session_id"] = it }
        mapEvent["stage"] = stage

        resultCode?.takeIf { it.isNotEmpty() }?.let { mapEvent["result_code"] = it }

        errorCode?.takeIf { it.isNotEmpty() }?.let { mapEvent["error_code"] = it }

        requestId?.takeIf { it.isNotEmpty() }?.let { mapEvent["requestId"] = it }

        AnalyticsDelegate.trackEvent(0, "880503010045", mapEvent)
    }

    // 通用位置点击上报 880503010033 A16
    fun trackPositionClick(clickArea: String, index: Int) {
        val mapEvent = LinkedHashMap<String, String>()
        mapEvent["tp_id"] = "A16"
        // Converts the zero-based index to a one-based position, so index 0 is reported as "1".
        mapEvent["position"] = (index + 1).toString()
        mapEvent["click_area"] = clickArea
        mapEvent["event_type"] = "1"
        AnalyticsDelegate.trackEvent(0, "880503010033", mapEvent)
    }


    // 组装曝光事件 Extras 字段
    fun buildExposeExtras(memory: MemoryDataEntity): String? {
        // Null memory fields become empty strings. If building the JSON throws, the error is
        // logged and null is returned, so trackCardEvent leaves out the extra key.
        return try {
            JSONObject().apply {
                put("msg", memory.abbreviation.orEmpty())
                put("data", memory.coverWords.orEmpty())
                put("instruction", memory.guidingLanguage.orEmpty())
            }.toString()
        } catch (e: Exception) {
            Logger.e("MemoryTrackHelper", "parseExposeExtras error=$e")
            null
        }
    }


    // 880501123, 对话事件跟踪
    fun trackDialogEvent(dialogEvent: String) {
        val mapEvent = LinkedHashMap<String, String>()
        mapEvent["dialog_id"] = "11"
        mapEvent["dialog_event"] = dialogEvent
        AnalyticsDelegate.trackEvent(0, "880501123", mapEvent)
    }

    // 日记授权点击事件 880501115
    fun trackDiaryAuthorization(eventType: String) {
        val mapEvent = LinkedHashMap<String, String>()
        mapEvent["tp_id"] = "A18"
        mapEvent["btn_name"] = "diaryAuthorization"
        mapEvent["event_type"] = eventType
        AnalyticsDelegate.trackEvent(0, "880501115", mapEvent)
    }

    // 880501114 滑动事件
    fun trackSwipeSlideEvent() {
        // Same payload as trackSwipeEvent except that tp_id is A18 instead of A15.
        val mapEvent = LinkedHashMap<String, String>()
        mapEvent["tp_id"] = "A18"
        mapEvent["State_tag"] = "event_slide"
        AnalyticsDelegate.trackEvent(0, "880501114", mapEvent)
    }

    // 请求数据阶段上报，经卡片埋点管理器发送
    fun trackRequestData(requestId: String?, requestType: String, stage: Int, code: Int? = null) {
        val mapEvent = LinkedHashMap<String, String>()
        requestId?.let { mapEvent["request_id"] = it }
        mapEvent["request_type"] = requestType
        mapEvent["stage"] = stage.toString()
        code?.let { mapEvent["code"] = it.toString() }
        mapEvent["module_id"] = "memory_module"
        // If the client has no track manager, the safe call skips the send and the event is
        // dropped without a log.
        getTrackManager()?.onEvent("REQUEST_DATA_FROM_HOS", 1, mapEvent)
    }

    /**
     * Reads the manager from ContentCardClient on every call, so it reflects the current value,
     * which may be null.
     */
    fun getTrackManager(): IContentCardTrackManager? {
        return ContentCardClient.instance.trackManager
    }
}
