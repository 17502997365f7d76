/*
 * Builds analytics event maps for sport cards and hands them to the content-card track manager,
 * and skips the send whenever that manager is null. Card exposure takes two calls: startExpose
 * stores a wall-clock start time and card type for a list position, and a later endExpose for the
 * same position turns them into a duration and reports it. The other methods build and send a map
 * in one call, mostly with fixed tp_id and module_id values. The maps are insertion-ordered, so
 * keys keep the order they were set in.
 */
package unnamed

import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.contract.IContentCardTrackManager
import com.hihonor.servicecore.utils.Logger

object SportHealthTracker {

    /**
     * Per-position state shared by startExpose and endExpose; the flag is set true on start and
     * false on end.
     */
    private val exposedFlags = HashMap<Int, Boolean>()
    private val exposeStartTimes = HashMap<Int, Long>()
    private val exposeCardTypes = HashMap<Int, String>()

    /**
     * 获取内容卡片埋点管理器
     * @return 埋点管理器，可能为空
     */
    fun getTrackManager(): IContentCardTrackManager? {
        return ContentCardClient.instance.trackManager
    }

    /**
     * 设置曝光标记以及曝光开始时间记录
     * @param position 曝光位置
     */
    fun startExpose(
        position: Int,
        cardType: String?,
    ) {
        Logger.d("MySportTrackHelper MY_SPORT",
            "MY_SPORT startExpose position=$position, cardType=$cardType")
        exposedFlags[position] = true
        // Without a card type no start time is recorded, so the matching endExpose logs and
        // returns without reporting.
        if (cardType != null) {
            exposeStartTimes[position] = System.currentTimeMillis()
            exposeCardTypes[position] = cardType
        }
    }

    /**
     * 曝光结束数据上报
     * @param position 曝光位置
     * @param isMSE 为true时按运动状态上报卡片名称
     */
    fun endExpose(position: Int, isMSE: Boolean) {
        val cardType = exposeCardTypes[position]
        exposedFlags[position] = false
        // The start time is removed but the card type stays, so a second endExpose without a new
        // startExpose reports nothing.
        val startTime = exposeStartTimes.remove(position)
        if (cardType == null || startTime == null) {
            Logger.i(
                "MySportTrackHelper MY_SPORT",
                "endExpose position=%s, cardType=%s, startTime=%s",
                position,
                cardType,
                startTime
            )
            return
        }
        // Example: a start at 10000 ms and an end at 12500 ms report a duration of 2500; a
        // non-positive result, which can happen if the wall clock moves back, is dropped.
        val exposeDuration = System.currentTimeMillis() - startTime
        if (exposeDuration <= 0) {
            Logger.i(
                "MySportTrackHelper MY_SPORT",
                "endExpose position=%s, cardType=%s, duration=%s",
                position, cardType, exposeDuration
            )
            return
        }
        val map = linkedMapOf<String, String>()
        map["tp_id"] = "A04"
        map["module_id"] = "sport_module"
        // A known title is used as card_name unless isMSE is set; with isMSE or an unknown type,
        // the mapped status code and its text are sent instead, and the text falls back to empty.
        val status = ErrorCodeMapper.toErrorCode(SportHealthStateHelper.currentStatus)
        val cardName = CardTitleMapper.getCardTitle(cardType)
        if (cardName != null) {
            if (isMSE) {
                map["status"] = status.toString()
                map["card_name"] = ErrorCodeMapper.toErrorText(status) ?: ""
            } else {
                map["card_name"] = cardName
            }
        } else {
            map["status"] = status.toString()
            map["card_name"] = ErrorCodeMapper.toErrorText(status) ?: ""
        }
        // Index is the raw position here, while trackSecondExposure sends it one-based.
        map["index"] = position.toString()
        map["event_type"] = "0"
        map["exposure_duration"] = exposeDuration.toString()
        Logger.d(
            "MySportTrackHelper MY_SPORT",
            "endExpose position=%s, cardName=%s, cardType=%s, duration=%s, map=%s",
            position,
            cardName,
            cardType,
            exposeDuration,
            map
        )
        getTrackManager()?.onEvent("CARD_CLICK_EXPOSE", 0, map)
    }

    /**
     * 点击事件数据上报
     * @param cardType 卡片类型
     */
    fun trackClickEvent(
        cardType: String,
        distResult: Boolean,
        position: Int,
        status: String?= null,
        isMSE: Boolean? = false,
    ) {
        val map = linkedMapOf<String, String>()
        map["tp_id"] = "A04"
        map["module_id"] = "sport_module"
        // Same card-name rule as endExpose, but the status comes from the caller rather than the
        // current sport state.
        val cardName = CardTitleMapper.getCardTitle(cardType)
        if (cardName != null) {
            if (isMSE == true) {
                map["status"] = status.toString()
                map["card_name"] = ErrorCodeMapper.toErrorText(status) ?: ""
            } else {
                map["card_name"] = cardName
            }
        } else{
            map["status"] = status.toString()
            map["card_name"] = ErrorCodeMapper.toErrorText(status) ?: ""
        }
        Logger.d("MySportTrackHelper MY_SPORT", "trackClickEvent cardType:%s, cardName:%s", cardType,
            cardName)
        map["index"] = position.toString()
        // A non-null caller status is always written, even when a title was used for card_name.
        if (status != null) {
            map["status"] = status
        }
        map["dist_pkg"] = "com.hiboard.health"
        // dist_result is 1 or 0 from distResult, and event_type is 1 here where exposures use 0.
        map["dist_result"] = if (distResult) "1" else "0"
        map["event_type"] = "1"
        Logger.d("MySportTrackHelper MY_SPORT", "trackClickEvent position=%s, cardType=%s, map=%s", position,
            cardType, map)
        getTrackManager()?.onEvent("CARD_CLICK_EXPOSE", 0, map)
    }

    // 卡片二次曝光
    fun trackSecondExposure(
        isClick: Boolean,
        position: Int,
        cardType: Int,
        distResult: Boolean,
        exposureDuration: Long
    ) {
        Logger.d("MySportTrackHelper MY_SPORT", "dataType: %s", cardType)
        val map = linkedMapOf<String, String>()
        map["tp_id"] = "A07"
        map["module_id"] = "sport_module"
        // The numeric card type is looked up as text; card_name is left out when no title matches.
        val cardName = CardTitleMapper.getCardTitle(cardType.toString())
        cardName?.let { map["card_name"] = it }
        // Index is sent one-based here: position 0 becomes 1.
        map["index"] = (position + 1).toString()
        map["dist_pkg"] = "com.hiboard.health"
        // Clicks are sent whatever exposureDuration holds; exposures with a non-positive duration
        // are logged and dropped.
        if (isClick) {
            if (distResult) {
                map["dist_result"] = "1"
            } else {
                map["dist_result"] = "0"
            }
            map["event_type"] = "1"
        } else {
            if (exposureDuration <= 0) {
                Logger.i(
                    "MySportTrackHelper MY_SPORT",
                    "secondExposureAndClickEvent exposureTime = %s",
                    exposureDuration
                )
                return
            }
            map["exposure_duration"] = exposureDuration.toString()
            map["event_type"] = "0"
        }
        getTrackManager()?.onEvent("CARD_CLICK_EXPOSE", 0, map)
    }

    /**
     * 二级页曝光数据上报
     * @param exposureTime 页面显示开始时间
     */
    fun trackDetailExposure(exposureTime: Long) {
        val map = linkedMapOf<String, String>()
        map["tp_id"] = "A07"
        // exposureTime must be a System.currentTimeMillis start time; the resulting duration is
        // not checked for sign here.
        map["exposure_duration"] = (System.currentTimeMillis() - exposureTime).toString()
        getTrackManager()?.onEvent("DETAIL_PAGE_EXPOSE", 0, map)
    }

    /**
     * 请求hos事件数据上报
     * @param id 请求id
     * @param requestType 请求类型
     * @param stage 请求阶段
     * @param code 状态码
     */
    fun trackHosRequest(id: String?, requestType: String, stage: Int, code: Int?= null) {
        val map = linkedMapOf<String, String>()
        // Request type 7 is reported under the memory module as request type 1; any other value is
        // sent as given under the sport module.
        if (requestType == "7") {
            map["module_id"] = "memory_module"
            map["request_type"] = "1"
        } else {
            map["module_id"] = "sport_module"
            map["request_type"] = requestType
        }
        id?.let { map["request_id"] = it }
        map["stage"] = stage.toString()
        // A null id or code is left out of the map rather than sent as empty.
        code?.let { map["code"] = it.toString() }
        Logger.d("MySportTrackHelper MY_SPORT", "trackHosRequest map=%s", map)
        getTrackManager()?.onEvent("REQUEST_DATA_FROM_HOS", 1, map)
    }


    /**
     * 二级页操作数据上报
     */
    fun trackDetailOperate() {
        val map = linkedMapOf<String, String>()
        map["tp_id"] = "A07"
        map["gesture_event"] = "3"
        getTrackManager()?.onEvent("DETAIL_PAGE_OPERATE", 0, map)
    }

    /**
     * 二级页分享点击数据上报
     */
    fun trackShareClick() {
        val map = linkedMapOf<String, String>()
        map["tp_id"] = "A07"
        map["btn_name"] = "share"
        getTrackManager()?.onEvent("DETAIL_PAGE_CLICK", 0, map)
    }

    /**
     * 卡片曝光上报
     */
    fun trackExposeRecord(recordMap: Map<String, String>) {
        val map = linkedMapOf<String, String>()
        // Caller entries go in first, so the fixed tp_id, module_id and event_type overwrite any
        // same-named keys in recordMap.
        map.putAll(recordMap)
        map["tp_id"] = "A07"
        map["module_id"] = "sport_module"
        map["event_type"] = "0"
        Logger.d("MySportTrackHelper MY_SPORT", "MY_SPORT endExpose cardName=%s, duration=%s, map=%s", map["card_name"], map["exposure_duration"], map)
        getTrackManager()?.onEvent("CARD_CLICK_EXPOSE", 0, map)
    }
}
