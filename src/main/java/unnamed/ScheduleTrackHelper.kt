/*
 * Builds tracking event maps for schedule cards, card detail pages and data requests and sends
 * them through the content card client's track manager, skipping silently when that manager is
 * null. Exposure is stateful: startExpose stores a flag, start time and card type per position in
 * shared maps, and endExpose reads them back to report how long the card was shown. The other
 * methods are stateless and report a single click, exposure, operation or request event built from
 * their arguments.
 */
package unnamed

import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.contract.IContentCardTrackManager
import com.hihonor.servicecore.utils.Logger

import java.util.HashMap
import java.util.LinkedHashMap

object ScheduleTrackHelper {
    private val TAG = "ScheduleTrackHelper"

    private val EVENT_ID_CARD_CLICK_EXPOSE = "CARD_CLICK_EXPOSE"

    /**
     * Read from ContentCardClient on every access, not cached.
     */
    val trackManager: IContentCardTrackManager?
        get() = ContentCardClient.instance.trackManager

    // 曝光状态, key为位置
    private val exposedFlags =
        HashMap<Int, Boolean>()

    // 存储曝光开始时间，便于在结束时计算区间
    private val exposeStartTimes =
        HashMap<Int, Long?>()

    // 存储曝光卡片类型，便于在结束时计算区间上报曝光事件
    private val exposeCardTypes =
        HashMap<Int, String?>()

    /**
     * 卡片曝光时调用
     */
    fun startExpose(position: Int, cardType: String?) {
        Logger.d(TAG, "MY_SCHEDULE startExpose position=$position, cardType=$cardType")
        exposedFlags[position] = true
        if (cardType != null) {
            // Without a card type no start time is stored, so the matching endExpose has nothing
            // to report and only logs.
            exposeStartTimes[position] = System.currentTimeMillis()
            exposeCardTypes[position] = cardType
        }
    }

    /**
     * 卡片曝光结束时调用
     */
    fun endExpose(position: Int) {
        val cardType =
            exposeCardTypes[position]
        // 设置曝光状态为 false
        exposedFlags[position] = false
        // 获取并移除开始时间
        val startTime =
            exposeStartTimes.remove(position)
        if (cardType != null && startTime != null) {
            val duration = System.currentTimeMillis() - startTime
            // Duration is in wall-clock milliseconds, e.g. a start at 1000 and an end at 4500
            // reports "3500". A zero or negative value is logged and not sent.
            if (duration > 0) {
                val eventMap =
                    LinkedHashMap<String, String>()
                eventMap["tp_id"] = "A04"
                eventMap["module_id"] = "schedule_module"
                val exposeCardName = ScheduleLabelMapper.getLabelForCode(cardType)
                // card_name is left out when the label mapper has no label for the code.
                if (exposeCardName != null) {
                    eventMap["card_name"] = exposeCardName
                }
                eventMap["index"] = position.toString()
                eventMap["event_type"] = "0"
                // 曝光时长
                eventMap["exposure_duration"] = duration.toString()
                Logger.d(
                    TAG,
                    "MY_SCHEDULE endExpose position=%s, cardName=%s, cardType=%s, duration=%s, map=%s",
                    position,
                    exposeCardName,
                    cardType,
                    duration,
                    eventMap
                )
                trackManager?.onEvent(EVENT_ID_CARD_CLICK_EXPOSE, 0, eventMap)
            } else {
                Logger.i(
                    TAG,
                    "MY_SCHEDULE endExpose position=%s, cardType=%s, duration=%s",
                    position,
                    cardType,
                    duration
                )
            }
        } else {
            Logger.i(
                TAG,
                "MY_SCHEDULE endExpose position=%s, cardType=%s, startTime=%s",
                position,
                cardType,
                startTime
            )
        }
    }

    /**
     * 点击事件上报
     * @param cardType 卡片类型
     * @param distSuccess 是否分发成功
     */
    fun trackClickEvent(cardType: String, distSuccess: Boolean, distPackage: String = "com.hihonor.calendar") {
        val eventMap = LinkedHashMap<String, String>()
        // index here comes from the card span size for the card type, not from a list position.
        val position = CardTypeMapper2.getCardSpanSize(cardType)
        eventMap["tp_id"] = "A04"
        eventMap["module_id"] = "schedule_module"
        val cardName = ScheduleLabelMapper.getLabelForCode(cardType)
        if (cardName != null) {
            eventMap["card_name"] = cardName
        }
        Logger.d(
            TAG,
            "MY_SCHEDULE trackClickEvent cardType:%s cardName:%s",
            cardType,
            cardName
        )
        eventMap["index"] = position.toString()
        eventMap["dist_pkg"] = distPackage
        // dist_result is "1" for a successful distribution and "0" otherwise; event_type "1" marks
        // a click, while exposure events use "0".
        if (distSuccess) {
            eventMap["dist_result"] = "1"
        } else {
            eventMap["dist_result"] = "0"
        }
        eventMap["event_type"] = "1"
        Logger.d(
            TAG,
            "MY_SCHEDULE trackClickEvent position=%s, cardType=%s, map=%s",
            position,
            cardType,
            eventMap
        )
        trackManager?.onEvent(EVENT_ID_CARD_CLICK_EXPOSE, 0, eventMap)
    }

    fun requestHosEvent(requestId: String, requestType: String, cardTypes: String? = null, memoryCardType: String? = null) {
        val eventMap =
            LinkedHashMap<String, String>()
        eventMap["request_id"] = requestId
        // A memory card type forces the memory module and request type "3", ignoring requestType.
        if (memoryCardType != null) {
            eventMap["module_id"] = "memory_module"
            eventMap["request_type"] = "3"
        } else {
            eventMap["module_id"] = "schedule_module"
            eventMap["request_type"] = requestType
        }
        // A non-blank cardTypes marks a second request: stage becomes "1" and the types are sent
        // as code; otherwise stage is "0" with no code.
        if (cardTypes.isNullOrBlank()) {
            eventMap["stage"] = "0"
        } else {
            // 二次请求
            eventMap["stage"] = "1"
            eventMap["code"] = cardTypes
        }
        Logger.d("ScheduleModule", "ScheduleTrackHelper requestHosEvent eventMap %s", eventMap)
        // Request events use their own event ID and pass 1 as the second argument, unlike the 0
        // used by card events.
        trackManager?.onEvent(EVENT_ID_REQUEST_DATA_FROM_HOS, 1, eventMap)
    }

    /**
     * 二次点击上报
     * @param isDistribution true上报分发结果，false上报曝光时长
     * @param position 卡片坐标
     * @param cardName 卡片名称
     * @param distSuccess 分发结果，true成功
     */
    fun secondExposureAndClickEvent(isDistribution: Boolean,
                                      position: Int,
                                      cardName: String,
                                      distSuccess: Boolean,
                                      exposureTime: Long) {
        val eventMap =
            LinkedHashMap<String, String>()
        eventMap["tp_id"] = "A09"
        eventMap["card_name"] = cardName
        Logger.d(TAG, "position:%s", position)
        // The reported index is one-based, so position 0 is sent as "1".
        eventMap["index"] = (position + 1).toString()
        eventMap["module_id"] = "schedule_module"
        eventMap["dist_pkg"] = "com.hihonor.calendar"
        if (isDistribution) {
            if (distSuccess) {
                eventMap["dist_result"] = "1"
            } else {
                eventMap["dist_result"] = "0"
            }
            eventMap["event_type"] = "1"
        } else {
            // In exposure mode a non-positive exposureTime ends the call without sending anything;
            // exposureTime is ignored in distribution mode.
            if (exposureTime <= 0) {
                Logger.i(
                    TAG,
                    "MY_SCHEDULE secondExposureAndClickEvent exposureTime = %s",
                    exposureTime
                )
                return
            }
            eventMap["exposure_duration"] = exposureTime.toString()
            eventMap["event_type"] = "0"
        }
        Logger.d("ScheduleModule", "ScheduleTrackHelper secondExposureAndClickEvent eventMap = $eventMap")
        trackManager?.onEvent(EVENT_ID_CARD_CLICK_EXPOSE, 0, eventMap)
    }


    /**
     * 详情停留时长
     * @param startTime 开始进入详情页时间
     */
    fun detailPageExpose(startTime: Long) {
        // 详情曝光
        val eventMap =
            LinkedHashMap<String, String>()
        eventMap["tp_id"] = "A09"
        // Duration runs from the caller's startTime to now in milliseconds, e.g. entering at 2000
        // and reporting at 9000 sends "7000".
        val exposureDuration = (System.currentTimeMillis() - startTime).toString()
        eventMap["exposure_duration"] = exposureDuration
        trackManager?.onEvent(EVENT_ID_DETAIL_PAGE_EXPOSE, 0, eventMap)
    }


    fun detailPageOperate() {
        // 详情操作
        val eventMap =
            LinkedHashMap<String, String>()
        eventMap["tp_id"] = "A09"
        eventMap["gesture_event"] = "3"
        // gesture_event "3" and btn_name "share" are fixed values; these detail-page events carry
        // no card or position fields.
        trackManager?.onEvent(EVENT_ID_DETAIL_PAGE_OPERATE, 0, eventMap)
    }


    fun detailPageShareClick() {
        // 详情分享点击
        val eventMap =
            LinkedHashMap<String, String>()
        eventMap["tp_id"] = "A09"
        eventMap["btn_name"] = "share"
        trackManager?.onEvent(EVENT_ID_DETAIL_PAGE_CLICK, 0, eventMap)
    }

    /**
     * Declared last, but they are set when the object initializes, before any method can read
     * them.
     */
    private val EVENT_ID_DETAIL_PAGE_EXPOSE = "DETAIL_PAGE_EXPOSE"
    private val EVENT_ID_DETAIL_PAGE_OPERATE = "DETAIL_PAGE_OPERATE"
    private val EVENT_ID_DETAIL_PAGE_CLICK = "DETAIL_PAGE_CLICK"
    private val EVENT_ID_REQUEST_DATA_FROM_HOS = "REQUEST_DATA_FROM_HOS"
}
