/*
 * Builds key-value maps that describe permanent cards and sends them to tracking sinks. Exposure
 * maps are attached to the card's container view. Long-press, menu-selection, pin-add and
 * first-floor scene events go to an injected ITrackerManager, and long-press also goes to
 * TrackReporter. commonTrackEvent adds the shared card fields. Recommend cards then get scene, CP,
 * slot, channel and uuid fields and a different event ID than ordinary cards. The long-press, menu
 * and pin methods all reuse one eventMap, which each clears before filling. billingSceneEvent
 * sends a separate billing event with its own map.
 */
package com.hihonor.intelligent.feature.permanent.presentation.card.helper

import com.hihonor.assistant.cardmgrsdk.model.promote.CardGroupInfo
import com.hihonor.assistant.cardmgrsdk.model.promote.SceneResourceInfo
import com.hihonor.intelligent.contract.DIAwareEx
import com.hihonor.intelligent.contract.card.IPermanent
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import com.hihonor.intelligent.feature.permanent.domain.model.Permanent
import com.hihonor.intelligent.feature.permanent.domain.model.PermanentTrackParams
import com.hihonor.intelligent.widget.CardContainerLayout
import com.hihonor.servicecore.utils.LogUtils
import org.kodein.di.DI
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import org.kodein.di.instance
import unnamed.AppContext
import unnamed.DIContextHolder
import unnamed.ProductConfig
import unnamed.TrackReporter
import unnamed.UuidUtils

/**
 * 埋点helper
 */
class PermanentTrackHelper private constructor() : DIAwareEx {
    /**
     * The holder object is initialised on first access to instance, so the single
     * PermanentTrackHelper is created lazily through class initialisation.
     */
    private object InstanceHolder {
        val INSTANCE = PermanentTrackHelper()
    }

    companion object {
        /**
         * 单例
         */
        val instance: PermanentTrackHelper
            get() = InstanceHolder.INSTANCE
    }

    /**
     * Resolved through the di property below. Every use goes through ?., so when it is null the
     * tracking call is skipped without error.
     */
    private val trackerManager: ITrackerManager? by instance()

    /**
     * Shared scratch map, cleared at the start of trackMenuLongClick, trackMenuSelectEvent and
     * reportPinAddTrack, and passed by reference to the tracker.
     */
    private val eventMap = LinkedHashMap<String, String>()

    private var permanentTrackParams = PermanentTrackParams()


    /**
     * 通用埋点
     */
    private fun commonTrackEvent(
        permanent: IPermanent,
        map: LinkedHashMap<String, String>
    ) {
        // Fields common to all card events, with floor fixed at "3". Null name and service values
        // become empty strings, so the map never holds nulls from these calls.
        map["tp_id"] = permanentTrackParams.tpId
        map["tp_name"] = permanentTrackParams.tpName
        map["floor"] = "3"
        map["card_id"] = permanent.cardId()
        map["card_name"] = permanent.name() ?: ""
        map["card_type"] = permanent.type()
        map["card_size"] = permanent.size()
        map["service_id"] = permanent.serviceId() ?: ""
        map["service_name"] = permanent.serviceName() ?: ""
    }

    /**
     * 曝光埋点
     */
    fun exposure(item: IPermanent, rootView: CardContainerLayout) {
        // A fresh map, not eventMap, so later clears of eventMap by the other methods cannot
        // change the map handed to rootView.
        val map = LinkedHashMap<String, String>()
        commonTrackEvent(item, map)
        //曝光
        map["event_type"] = "0"
        // Both branches end in setExposureBindData. Recommend cards differ only in the extra
        // scene, app, CP, slot, channel and uuid fields, while ordinary cards carry just the
        // common fields and event_type "0".
        if (item.isRecommendCard()) {
            map["scene_id"] = item.sceneId() ?: ""
            map["scene_name"] = item.sceneName() ?: ""
            map["app_name"] = item.appName() ?: ""
            map["package_name"] = item.packageName() ?: ""
            map["cp_id"] = item.cpId() ?: ""
            map["cp_name"] = item.cpName() ?: ""
            map["slot_id"] = "PRIMARY_FIRST_FLOOR"
            map["service_channel"] = item.fromSource()
            map["uuid"] = UuidUtils.getUuid(AppContext.getContext()) ?: ""
            rootView.setExposureBindData(map)
        } else {
            rootView.setExposureBindData(map)
        }
    }

    /**
     * 长按埋点
     */
    fun trackMenuLongClick(permanent: IPermanent) {
        // Clearing first keeps keys from an earlier event, such as menu_name or add_source, out of
        // this long-press map.
        eventMap.clear()
        commonTrackEvent(permanent, eventMap)
        //长按
        eventMap["event_type"] = "2"
        if (permanent.isRecommendCard()) {
            val cardId = permanent.cardId() ?: ""
            val serviceId = permanent.serviceId() ?: ""
            // Recommend cards are also reported to TrackReporter, with cards formatted as
            // "(cardId, serviceId)", for example "(c1, s1)". A null part prints as an empty
            // string.
            TrackReporter.report(
                "PRIMARY_FIRST_FLOOR",
                "Operation",
                "LONG_PRESS",
                mapOf(
                    "service_type" to "card",
                    "cards" to String.format("(%s, %s)", cardId, serviceId)
                )
            )
            eventMap["scene_id"] = permanent.sceneId() ?: ""
            eventMap["scene_name"] = permanent.sceneName() ?: ""
            eventMap["app_name"] = permanent.appName() ?: ""
            eventMap["package_name"] = permanent.packageName() ?: ""
            eventMap["slot_id"] = "PRIMARY_FIRST_FLOOR"
            eventMap["cp_id"] = permanent.cpId() ?: ""
            eventMap["cp_name"] = permanent.cpName() ?: ""
            eventMap["service_channel"] = permanent.fromSource()
            eventMap["uuid"] = UuidUtils.getUuid(AppContext.getContext()) ?: ""
            // Recommend cards use trackEventForUUID with ID 880501119. Other cards use trackEvent
            // with ID 880501103, without the uuid and scene fields.
            trackerManager?.trackEventForUUID(
                0,
                "880501119",
                eventMap
            )
        } else {
            trackerManager?.trackEvent(
                0,
                "880501103",
                eventMap
            )
        }
    }

    /**
     * menu中选择事件的埋点
     */
    fun trackMenuSelectEvent(
        permanent: IPermanent,
        menuName: String,
        menuType: String,
        sizeList: String?
    ) {
        eventMap.clear()
        commonTrackEvent(permanent, eventMap)
        eventMap["menu_name"] = menuName
        eventMap["menu_type"] = menuType

        //荐片推荐来源
        if (permanent.type() == "1" &&
            permanent.nativeServiceType() == "6") {
            eventMap["service_key"] = permanent.nativeServiceType() ?: ""
        }
        // sizeList is optional, and the key is left out of the map when it is null.
        sizeList?.let { eventMap["sizeList"] = it }
        if (permanent.isRecommendCard()) {
            eventMap["scene_id"] = permanent.sceneId() ?: ""
            eventMap["scene_name"] = permanent.sceneName() ?: ""
            eventMap["app_name"] = permanent.appName() ?: ""
            eventMap["package_name"] = permanent.packageName() ?: ""
            eventMap["slot_id"] = "PRIMARY_FIRST_FLOOR"
            eventMap["cp_id"] = permanent.cpId() ?: ""
            eventMap["cp_name"] = permanent.cpName() ?: ""
            eventMap["service_channel"] = permanent.fromSource()
            eventMap["uuid"] = UuidUtils.getUuid(AppContext.getContext()) ?: ""
            // Recommend-card menu events go out as 880501121 with uuid; the else branch sends
            // ordinary cards as 880501104.
            trackerManager?.trackEventForUUID(
                0,
                "880501121",
                eventMap
            )
            // A billing event with operation type "6" is sent only when a recommend card is
            // removed through menuRemove, and only after the menu event itself.
            if (menuName == "menuRemove") {
                billingSceneEvent("6", permanent)
            }
        } else {
            trackerManager?.trackEvent(
                0,
                "880501104",
                eventMap
            )
        }
    }

    /**
     * Pin添加埋点
     */
    fun reportPinAddTrack(permanent: Permanent) {
        // The billing event (type "7") uses its own map, so sending it before eventMap is cleared
        // does not affect the pin map.
        billingSceneEvent("7", permanent)//上报计费事件
        eventMap.clear()
        // commonTrackEvent is not called here, so tp_id, tp_name and floor are absent. The add_*
        // fields are fixed at "0", and card fields are read straight from the Permanent, including
        // serviceKey.
        eventMap["add_source"] = "0"
        eventMap["add_destination"] = "0"
        eventMap["add_result"] = "0"
        eventMap["uuid"] = UuidUtils.getUuid(AppContext.getContext()) ?: ""
        eventMap["card_type"] = permanent.type()
        eventMap["card_size"] = permanent.size()
        eventMap["card_id"] = permanent.cardId()
        eventMap["card_name"] = permanent.name() ?: ""
        eventMap["service_id"] = permanent.serviceId() ?: ""
        eventMap["service_name"] = permanent.serviceName() ?: ""
        eventMap["service_key"] = permanent.serviceKey ?: ""
        eventMap["scene_id"] = permanent.sceneId()
        eventMap["scene_name"] = permanent.sceneName() ?: ""
        eventMap["app_name"] = permanent.appName ?: ""
        eventMap["package_name"] = permanent.packageName() ?: ""
        eventMap["slot_id"] = "PRIMARY_FIRST_FLOOR"
        eventMap["cp_id"] = permanent.cpId() ?: ""
        eventMap["cp_name"] = permanent.cpName() ?: ""
        eventMap["service_channel"] = permanent.fromSource()
        trackerManager?.trackEventForUUID(
            0,
            "880501117",
            eventMap
        )
    }

    /**
     * 首页第一坑位上报荐片卡数据
     */
    fun trackFirstFloorYOYOData(
        info: SceneResourceInfo?,
        cardList: MutableList<out CardGroupInfo.Card>?,
        sceneSeq: Int
    ) {
        // Two strings are built in one pass. cardIdsSb gives comma-joined IDs such as "a,b" for
        // card_ids. cardIdsLog gives "(a, s1), (b, s2)" and is used only in the debug log.
        val cardIdsSb = StringBuilder()
        val cardIdsLog = StringBuilder()
        cardList?.let {
            for ((index, card) in it.withIndex()) {
                // The per-card debug line is written only when ProductConfig does not disable
                // logging.
                if (!ProductConfig.isLogDisabled()) {
                    LogUtils.d(
                        "trackFirstFloorYOYOData sceneId=%s sceneName=%s cardId=%s cardName=%s",
                        info?.sceneId,
                        info?.sceneName,
                        card.cardId,
                        card.cardName
                    )
                }
                // The first card gets no leading separator, and later cards are prefixed with ","
                // or ", " respectively.
                if (index == 0) {
                    cardIdsSb.append(card.cardId)

                    cardIdsLog.append("(")
                    cardIdsLog.append(card.cardId)
                    cardIdsLog.append(", ")
                    cardIdsLog.append(card.serviceId)
                    cardIdsLog.append(")")
                } else {
                    cardIdsSb.append(",")
                    cardIdsSb.append(card.cardId)

                    cardIdsLog.append(", ")
                    cardIdsLog.append("(")
                    cardIdsLog.append(card.cardId)
                    cardIdsLog.append(", ")
                    cardIdsLog.append(card.serviceId)
                    cardIdsLog.append(")")
                }
            }
        }
        val map = LinkedHashMap<String, String>()
        map["uuid"] = UuidUtils.getUuid(AppContext.getContext()) ?: ""
        map["slot_id"] = "PRIMARY_FIRST_FLOOR"
        // A null info yields empty scene_id and scene_name. sceneId is converted with toString.
        map["scene_id"] = info?.sceneId?.toString() ?: ""
        map["scene_name"] = info?.sceneName ?: ""
        map["scene_seq"] = sceneSeq.toString()
        map["card_ids"] = cardIdsSb.toString()
        // A null or empty list gives card_count "0" and empty card_ids, and the event is still
        // sent rather than skipped.
        if (cardList.isNullOrEmpty()) {
            map["card_count"] = "0"
        } else {
            map["card_count"] = cardList.size.toString()
        }
        if (!ProductConfig.isLogDisabled()) {
            LogUtils.d("FIRST_FLOOR sceneId=%s cardIds=%s", info?.sceneId, cardIdsLog.toString())
        }
        trackerManager?.trackEventForUUID(
            0,
            "880501126",
            map
        )
    }

    /**
     * 计费 荐片相关 场景事件
     */
    private fun billingSceneEvent(
        operationType: String, card: IPermanent
    ) {
        // Carries only the operation type and CP fields, in a map separate from eventMap, so it
        // can be called in the middle of filling eventMap.
        val feature = LinkedHashMap<String, String>()
        feature["scene_operation_type"] = operationType
        feature["cp_id"] = card.cpId() ?: ""
        feature["cp_name"] = card.cpName() ?: ""
        trackerManager?.trackEvent(
            0,
            "880501118",
            feature
        )
    }


    /**
     * The DI context comes from DIContextHolder, and no trigger is supplied.
     */
    override val diContext: DIContext<*>
        get() = DIContextHolder.context

    override val diTrigger: DITrigger?
        get() = null

    /**
     * di, diCore and diFloor cast the application context to DIAwareEx on first access. A context
     * that does not implement it throws ClassCastException at that point, including when
     * trackerManager is first resolved.
     */
    override val di: DI by lazy { (AppContext.getContext() as DIAwareEx).di }

    override val diCore: DI by lazy { (AppContext.getContext() as DIAwareEx).diCore }

    override val diFloor: DI by lazy { (AppContext.getContext() as DIAwareEx).diFloor }
}
