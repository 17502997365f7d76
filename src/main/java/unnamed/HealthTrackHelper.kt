/*
 * Builds health-card analytics events, keyed by card position, and sends them through the
 * content-card track manager. Exposure timing keeps state. startExpose records a start time and a
 * card type for a position, and switchCard swaps types during an exposure. endExpose, also reached
 * through clearCard, turns the elapsed time into one A04 exposure event. That event is sent only
 * when both a start time and a type exist for the position, so the three maps must stay in step.
 * The other methods keep no state: each builds a fresh ordered map for a click, secondary-page or
 * request event and sends it at once.
 */
package unnamed

import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.contract.IContentCardTrackManager
import com.hihonor.servicecore.utils.Logger

object HealthTrackHelper {
    /**
     * Records whether each position is on screen. endExpose sets the flag to false rather than
     * removing it, and isExposed reads a missing key the same as false.
     */
    private val exposedFlags = HashMap<Int, Boolean>()
    /**
     * Holds the exposure start time in epoch millis for each position. It is removed when the
     * exposure is reported, so each start is reported at most once.
     */
    private val exposeStartTimes = HashMap<Int, Long>()
    /**
     * Holds the last known card type for each position. endExpose keeps it, so switchCard can
     * still compare the old type with the new one.
     */
    private val cardTypes = HashMap<Int, String>()

    fun startExpose(position: Int, cardType: String?) {
        Logger.d("HealthTrackHelper", "MY_HEALTH startExpose position=$position, cardType=$cardType")
        exposedFlags[position] = true
        // A null type marks the position exposed without starting a timer, so a later endExpose
        // for it reports nothing.
        if (cardType != null) {
            exposeStartTimes[position] = System.currentTimeMillis()
            cardTypes[position] = cardType
        }
    }

    fun endExpose(position: Int, isWidgetHasData: Boolean) {
        val cardType = cardTypes[position]
        exposedFlags[position] = false
        // The start time is removed rather than read, so a repeated endExpose for the same
        // position finds no start time and returns early.
        val startTime = exposeStartTimes.remove(position)
        if (cardType == null || startTime == null) {
            Logger.i(
                "HealthTrackHelper",
                "MY_HEALTH endExpose position=%s, cardType=%s, startTime=%s",
                position,
                cardType,
                startTime
            )
            return
        }
        val duration = System.currentTimeMillis() - startTime
        // Zero or negative durations are dropped, for example when the wall clock moves back
        // between start and end.
        if (duration <= 0) {
            Logger.i(
                "HealthTrackHelper",
                "MY_HEALTH endExpose position=%s, cardType=%s, duration=%s",
                position,
                cardType,
                duration
            )
            return
        }
        val eventMap = LinkedHashMap<String, String>()
        eventMap["tp_id"] = "A04"
        eventMap["module_id"] = "health_module"
        // The status is the current sport-health state mapped to an error code, and both branches
        // below use it.
        val status =
            ErrorCodeMapper.toErrorCode(SportHealthStateHelper.getCurrentCode())
        val cardName = CardNameMapper.getCardNameByKey(cardType)
        // A known card with widget data reports the status, with its error text as card_name. A
        // known card without data reports the card name and no status. An unknown type falls back
        // to the status and its error text.
        if (cardName != null) {
            if (isWidgetHasData) {
                eventMap["status"] = "$status"
                eventMap["card_name"] = ErrorCodeMapper.toErrorText(status) ?: ""
            } else {
                eventMap["card_name"] = cardName
            }
        } else {
            eventMap["status"] = "$status"
            eventMap["card_name"] = ErrorCodeMapper.toErrorText(status) ?: ""
        }
        eventMap["index"] = "$position"
        eventMap["event_type"] = "0"
        eventMap["exposure_duration"] = "$duration"
        Logger.d(
            "HealthTrackHelper",
            "MY_HEALTH endExpose position=%s, cardName=%s, cardType=%s, duration=%s, map=%s",
            position,
            cardName,
            cardType,
            duration,
            eventMap
        )
        // Nothing is sent when the client has no track manager; the same holds for every event in
        // this object.
        trackManager()?.onEvent("CARD_CLICK_EXPOSE", 0, eventMap)
    }

    fun switchCard(position: Int, newCardType: String, isWidgetHasData: Boolean) {
        val oldCardType = cardTypes[position]
        Logger.d(
            "HealthTrackHelper",
            "MY_HEALTH switchCard currentType= $oldCardType newCardType= $newCardType"
        )
        // When the type is unchanged and the card is exposed, the timer restarts only if endExpose
        // had already consumed it, so a running start time is kept.
        if (oldCardType == newCardType) {
            if (isExposed(position)) {
                if (exposeStartTimes[position] == null) {
                    exposeStartTimes[position] = System.currentTimeMillis()
                }
            }
        } else if (isExposed(position)) {
            // The old card's exposure is reported unless it was an empty placeholder or an unknown
            // type, and then timing starts for the new type.
            if (!isEmptyCard(oldCardType)) {
                endExpose(position, isWidgetHasData)
            }
            startExpose(position, newCardType)
        } else {
            // When the card is not exposed, any stale start time is dropped so it cannot inflate a
            // later duration.
            exposeStartTimes.remove(position)
        }
        // The new type is stored in every branch; in the exposed-switch branch startExpose has
        // already stored it.
        cardTypes[position] = newCardType
    }

    private fun isEmptyCard(isExpose: String?): Boolean {
        return isExpose == null
                || "EMPTY_ONE_CARD" == isExpose
                || "EMPTY_TWO_CARD" == isExpose
                || "EMPTY_THIRD_CARD" == isExpose
    }

    fun isExposed(position: Int): Boolean {
        val boolean = exposedFlags[position]
        return boolean ?: false
    }

    fun clearCard(position: Int, isWidgetHasData: Boolean) {
        // A pending exposure is reported first, while its type and start time still exist, and
        // then both are forgotten. The exposed flag is left false or absent.
        if (isExposed(position)) {
            endExpose(position, isWidgetHasData)
        }
        cardTypes.remove(position)
        exposeStartTimes.remove(position)
    }

    fun clearAll() {
        // Drops all state without reporting anything, so any open exposures are lost.
        exposedFlags.clear()
        exposeStartTimes.clear()
        cardTypes.clear()
    }

    fun trackClickEvent(
        cardType: Any,
        isClickCardName: Boolean? = null,
        index: Int,
        wearConnectStatus: String? = null,
        isWidgetResp: Boolean? = false
    ) {
        val eventMap = LinkedHashMap<String, String>()

        eventMap["tp_id"] = "A04"
        eventMap["module_id"] = "health_module"

        val cardName = CardNameMapper.getCardNameByKey(cardType)
        if (cardName != null) {
            eventMap["card_name"] = cardName

            // With a widget response, the card_name written above is replaced by the error text
            // for wearConnectStatus. status becomes the string "null" when wearConnectStatus is
            // null.
            if (isWidgetResp == true) {
                eventMap["status"] = "$wearConnectStatus"
                eventMap["card_name"] = ErrorCodeMapper.toErrorText(wearConnectStatus) ?: ""
            }
        } else {
            eventMap["status"] = "$wearConnectStatus"
            eventMap["card_name"] = ErrorCodeMapper.toErrorText(wearConnectStatus) ?: ""
        }
        Logger.d(
            "HealthTrackHelper",
            "MY_HEALTH trackClickEvent cardType:%s cardName:%s",
            cardType,
            cardName
        )

        eventMap["index"] = "$index"
        eventMap["dist_pkg"] = "com.hiboard.health"
        // dist_result is added only when the caller states whether the card name was clicked.
        if (isClickCardName != null) {
            eventMap["dist_result"] = if (isClickCardName) "1" else "0"
        }
        eventMap["event_type"] =
            "1"
        Logger.d("HealthTrackHelper", "MY_HEALTH trackClickEvent position=%s, cardType=%s, map=%s", index, cardType, eventMap)

        trackManager()?.onEvent(
            "CARD_CLICK_EXPOSE", 0, eventMap
        )
    }

    fun secondExposureAndClickEvent(
        cardType: Any,
        index: Int,
        isClickCardName: Boolean? = null,
        wearConnectStatus: String? = null,
        isClickEvent: Boolean = true,
        horExposureTime: Long = 0L
    ) {
        val eventMap = LinkedHashMap<String, String>()

        eventMap["tp_id"] = "A06"

        val cardName = CardNameMapper.getCardNameByKey(cardType)
        if (cardName != null) {
            eventMap["card_name"] = cardName
        }

        eventMap["module_id"] = "health_module"
        eventMap["dist_pkg"] = "com.hiboard.health"

        wearConnectStatus?.let { eventMap["status"] = it }
        // The index is sent one-based here, so position 0 becomes "1"; trackClickEvent sends it
        // unchanged.
        eventMap["index"] = "${index + 1}"

        if (isClickEvent) {
            isClickCardName?.let { eventMap["dist_result"] = if (it) "1" else "0" }
            eventMap["event_type"] = "1"
        } else {
            // Exposure events without a positive duration are dropped; click events have no such
            // check.
            if (horExposureTime <= 0) {
                Logger.i(
                    "HealthTrackHelper",
                    "MY_HEALTH secondExposureAndClickEvent exposureTime = %s",
                    horExposureTime
                )
                return
            }
            eventMap["exposure_duration"] = "$horExposureTime"
            eventMap["event_type"] = "0"
        }

        Logger.d("HealthTrackHelper", "MY_HEALTH secondExposureAndClickEvent eventMap = $eventMap")
        trackManager()?.onEvent(
            "CARD_CLICK_EXPOSE", 0, eventMap
        )
    }

    fun secondPullDownEvent() {
        val eventMap = LinkedHashMap<String, String>()

        eventMap["tp_id"] = "A06"
        eventMap["gesture_event"] = "3"

        Logger.d("HealthTrackHelper", "MY_HEALTH secondPullDownEvent map=%s", eventMap)

        trackManager()?.onEvent("DETAIL_PAGE_OPERATE", 0, eventMap)
    }

    fun secondExposureTimeEvent(secondExposureTime: Long) {
        val eventMap = LinkedHashMap<String, String>()

        eventMap["tp_id"] = "A06"
        // The argument is a start timestamp, not a duration: a start of 1000 with the clock now at
        // 4500 gives "3500". Negative results are not rejected.
        eventMap["exposure_duration"] = "${System.currentTimeMillis() - secondExposureTime}"

        Logger.d("HealthTrackHelper", "MY_HEALTH secondExposureTimeEvent map=%s", eventMap)

        trackManager()?.onEvent("DETAIL_PAGE_EXPOSE", 0, eventMap)
    }

    fun reportEndExpose(recordMap: Map<String, String>) {
        val eventMap = LinkedHashMap<String, String>()
        // Caller entries are copied first, so the fixed tp_id, module_id and event_type replace
        // any entries with the same keys in recordMap.
        eventMap.putAll(recordMap)
        eventMap["tp_id"] = "A06"
        eventMap["module_id"] = "health_module"
        eventMap["event_type"] = "0"

        Logger.d(
            "HealthTrackHelper",
            "MY_HEALTH endExpose cardName=%s, duration=%s, map=%s",
            eventMap["card_name"],
            eventMap["exposure_duration"],
            eventMap
        )
        trackManager()?.onEvent("CARD_CLICK_EXPOSE", 0, eventMap)
    }

    fun secondShareClickEvent() {
        val eventMap = LinkedHashMap<String, String>()

        eventMap["tp_id"] = "A06"
        eventMap["btn_name"] = "share"

        Logger.d("HealthTrackHelper", "MY_HEALTH secondShareClickEvent map=%s", eventMap)

        trackManager()?.onEvent("DETAIL_PAGE_CLICK", 0, eventMap)
    }

    fun trackHosRequest(
        hosId: String?,
        requestType: String,
        stage: Int, code: Int? = null
    ) {
        val eventMap = LinkedHashMap<String, String>()

        // Request type "6" is sent under memory_module with request_type "0"; any other value goes
        // to health_module unchanged.
        if (requestType == "6") {
            eventMap["module_id"] = "memory_module"
            eventMap["request_type"] = "0"
        } else {
            eventMap["module_id"] = "health_module"
            eventMap["request_type"] = requestType
        }
        hosId?.let { eventMap["request_id"] = it }
        eventMap["stage"] = "$stage"
        code?.let {
            eventMap["code"] = it.toString()
        }

        Logger.d("HealthTrackHelper", "MY_HEALTH trackHosRequest map=%s", eventMap)

        // Unlike the other events in this object, this one is sent with 1 as its second argument.
        trackManager()?.onEvent("REQUEST_DATA_FROM_HOS", 1, eventMap)
    }

    private fun trackManager(): IContentCardTrackManager? {
        return ContentCardClient.instance.trackManager
    }
}
