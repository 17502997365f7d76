/*
 * Builds key-value maps describing cards and card sets and sends them to EventTracker under fixed
 * event codes. Callers use the shared instance and call one track method per user action or
 * exposure. Most card methods start from fillEventMap, which adds the common card fields and, for
 * cards in a stack, a JSON summary of the stack from buildCardSetParam. The collapse_status field
 * is worked out from CardCollapseDispatcher and HiBoardState at the moment of the call.
 * trackCardOperation and trackCardMenu share one reused map, so each of them clears it before
 * filling it.
 */
package com.hihonor.intelligent.feature.card.presentation.helper

import android.annotation.SuppressLint
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.observer.CardCollapseDispatcher
import com.hihonor.intelligent.feature.card.data.network.permanent.model.CardTrackParam
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentSetTrackParam
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.StackPermanentManager
import com.hihonor.intelligent.feature.card.presentation.ui.widget.CardContainerLayout
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.toJson
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.CardSetNotifyEventManager
import unnamed.EventTracker
import unnamed.HiBoardState
import unnamed.DependencyRegistry2
import unnamed.TpInfo

/**
 * The constructor is private, so the only instance is the one reached through instance.
 */
class PermanentTrackHelper private constructor() {
    /**
     * This map is shared by trackCardOperation and trackCardMenu, which clear it first, so no keys
     * carry over from one call to the next.
     */
    private val trackParams: LinkedHashMap<String, String> = LinkedHashMap()

    /**
     * Supplies tp_id and tp_name whenever the caller's bind data has no tp_id; nothing in this
     * class assigns it after construction.
     */
    private var tpInfo: TpInfo = TpInfo()

    companion object {
        private const val TAG = "PermanentTrackHelper"
        val instance: PermanentTrackHelper get() = InstanceHolder.helper
    }

    /**
     * The holder object is initialized the first time instance is read, so the helper is created
     * lazily and once.
     */
    private object InstanceHolder {
        val helper = PermanentTrackHelper()
    }

    fun trackCardClickEvent(permanent: IPermanent) {
        val eventMap = LinkedHashMap<String, String>()
        // Because tp_id comes in through the bind-data argument, fillEventMap sets tp_id to "A01"
        // and leaves tp_name out.
        fillEventMap(permanent, eventMap, mapOf("tp_id" to "A01"))
        // The express_bind flag is added only for type "2" cards whose className starts with this
        // package prefix.
        if (permanent.type() == "2" && permanent.className().startsWith("com.hihonor.servicecardcenter.feature.express.presentation.widget.")) {
            eventMap["express_bind"] = StackPermanentManager.getInstance().expressHasBind
        }
        // The value is "0" only when the state is collapsed and isMineVisible is true. For
        // example, collapsed with mine hidden gives "1".
        eventMap.put(
            "collapse_status",
            if (CardCollapseDispatcher.isCollapseState && HiBoardState.isMineVisible()) {
                "0"
            } else {
                "1"
            },
        )
        eventMap["event_type"] = "7"
        EventTracker.trackEvent(0, "880501103", eventMap)
    }

    /**
     * Sends a card-operation event with event_type "2" and the common card fields, but without
     * card_source.
     */
    @SuppressLint("SuspiciousIndentation")
    fun trackCardOperation(permanent: IPermanent) {
        trackParams.clear()
        fillEventMap(permanent, trackParams)
        // fillEventMap always writes card_source, so this event has to remove it afterwards.
        trackParams.remove("card_source")
        trackParams.put("event_type", "2")
        trackParams.put(
            "collapse_status",
            if (CardCollapseDispatcher.isCollapseState) {
                if (HiBoardState.isMineVisible()) "0" else "1"
            } else {
                "1"
            },
        )
        EventTracker.trackEvent(0, "880501103", trackParams)
    }

    /**
     * Sends a menu event. menu_name and confirm_status are added only when they are non-null, and
     * menuType "1" adds the collapse, uid and channel fields.
     */
    fun trackCardMenu(
        permanent: IPermanent,
        menuName: String? = null,
        menuType: String,
        confirmStatus: String? = null,
        exposureBindData: Map<String, String>? = null,
    ) {
        trackParams.clear()
        fillEventMap(permanent, trackParams, exposureBindData)
        trackParams["menu_type"] = menuType
        menuName?.let { trackParams["menu_name"] = it }
        confirmStatus?.let { trackParams["confirm_status"] = it }
        // Under this condition service_key always ends up as "6", the nativeServiceType that was
        // just checked.
        if (permanent.type() == "1" &&
            permanent.nativeServiceType() == "6"
        ) {
            trackParams.put("service_key", permanent.nativeServiceType() ?: "")
        }
        if (menuType == "1") {
            trackParams.put(
                "collapse_status",
                if (CardCollapseDispatcher.isCollapseState) {
                    if (HiBoardState.isMineVisible()) "0" else "1"
                } else {
                    "1"
                },
            )
            trackParams.put("card_uid", permanent.cardUid() ?: "")
            trackParams.put("service_uid", permanent.serviceUid() ?: "")
            trackParams.put("channel_id", "002001001000")
        }

        // card_source is removed after all the other fields are set, so this event never carries
        // it, whatever fillEventMap wrote.
        trackParams.remove("card_source")

        EventTracker.trackEvent(0, "880501104", trackParams)

        // Every menu event is followed by this second, asynchronous event, which carries the same
        // menuType.
        removeCardHosUuidEvent(permanent, menuType)
    }

    fun removeCardHosUuidEvent(permanent: IPermanent, menuType: String) {
        // Runs on a new IO-dispatcher scope that nobody holds or cancels. The card fields are read
        // when the coroutine runs, not when this method is called.
        CoroutineScope(Dispatchers.IO).launch {
            val eventMap = LinkedHashMap<String, String>()
            eventMap["tp_id"] = tpInfo.tpId
            eventMap["floor"] = "3"
            eventMap["card_id"] = permanent.cardId()
            eventMap["card_name"] = permanent.cardName() ?: ""
            eventMap["card_type"] = permanent.type()
            eventMap["card_size"] = permanent.size()
            eventMap["service_id"] = permanent.serviceId() ?: ""
            eventMap["menu_type"] = menuType
            EventTracker.trackEventWithCode(0, "880501158", eventMap)
        }
    }

    /**
     * Sends an exposure event. Bind data that has a non-blank slot_id goes to a separate pair of
     * events; otherwise the event goes through trackPermanentEvent.
     */
    fun trackExposure(item: IPermanent, exposureBindData: Map<String, String>?) {
        val eventMap = LinkedHashMap<String, String>()
        fillEventMap(item, eventMap, exposureBindData, isExposure = true)

        // Copying the bind data after fillEventMap lets its values overwrite any common field with
        // the same key.
        exposureBindData?.forEach {
            eventMap.put(it.key, it.value)
        }

        if (item.type() == "2" && item.className().startsWith("com.hihonor.servicecardcenter.feature.express.presentation.widget.")) {
            eventMap.put("express_bind", StackPermanentManager.getInstance().expressHasBind)
        }

        // event_type defaults to "0" unless the bind data already supplied one.
        eventMap["event_type"] = eventMap["event_type"] ?: "0"
        // On this path two events are sent. The second carries only cp fields and
        // exposure_duration, which defaults to "0" when missing.
        if (!eventMap["slot_id"].isNullOrBlank()) {
            EventTracker.trackEventWithCode(0, "880501119", eventMap)
            val trackMap = LinkedHashMap<String, String>()
            trackMap["scene_operation_type"] = "5"
            trackMap["cp_id"] = eventMap["cp_id"] ?: ""
            trackMap["cp_name"] = eventMap["cp_name"] ?: ""
            trackMap["exposure_duration"] = eventMap["exposure_duration"] ?: "0"
            EventTracker.trackEvent(0, "880501118", trackMap) // 卡片在屏停留时长上报
        } else {
            // exp_group_id and policy_id are added only when the card has an AB test rule and the
            // matching value is non-null.
            eventMap.let {
                val abExpRuleInfo = item.cardAbTestExpRule()
                if (abExpRuleInfo != null) {
                    abExpRuleInfo.expGroupId()?.let { id ->
                        it["exp_group_id"] = id
                    }
                }
                val abTestExpRule = item.cardAbTestExpRule()
                if (abTestExpRule != null) {
                    abTestExpRule.expConfCode()?.let { id ->
                        it["policy_id"] = id
                    }
                }
                trackPermanentEvent(it)
            }
        }
    }

    /**
     * extra is sent as an empty string when it is null.
     */
    fun recallServiceCardCenterAppTracker(permanent: IPermanent, actionLocal: Int, actionEvent: Int, extra: Int?) {
        val eventMap = LinkedHashMap<String, String>()
        eventMap["action_local"] = actionLocal.toString()
        eventMap["action_event"] = actionEvent.toString()
        eventMap["extra"] = extra?.toString() ?: ""
        eventMap["card_id"] = permanent.cardId()
        eventMap["service_id"] = permanent.serviceId() ?: ""
        Logger.d(TAG, "recallServiceCardCenterAppTracker-- eventMap==$eventMap")
        EventTracker.trackEvent(0, "880501171", eventMap)
    }

    /**
     * Each missing push field is sent as an empty string, so every key is always present.
     */
    fun trackCardSetPushReport(cardSetPushReport: CardSetNotifyEventManager.CardSetPushId) {
        val eventMap = LinkedHashMap<String, String>()
        eventMap["stage"] = "13"
        eventMap["service_id"] = cardSetPushReport.serviceId ?: ""
        eventMap["card_id"] = cardSetPushReport.cardId ?: ""
        eventMap["msg_src"] = "CardSetPush"
        eventMap["type"] = "0"
        eventMap["report_info"] = cardSetPushReport.reportInfo ?: ""
        eventMap["batch_id"] = cardSetPushReport.batchId ?: ""
        EventTracker.trackEvent(0, "880501129", eventMap)
    }

    /**
     * card_list is a JSON array of id and name pairs in the same order as permanents, and
     * card_set_type is fixed to "diy".
     */
    fun trackDiyCardSetEvent(groupId: String, permanents: List<IPermanent>) {
        val cardParams = permanents.map { item: IPermanent ->
            CardTrackParam(
                cardId = item.cardId(),
                cardName = item.cardName() ?: "",
            )
        }
        val eventMap = linkedMapOf(
            "card_list" to cardParams.toJson(
                Types.newParameterizedType(
                    List::class.java,
                    CardTrackParam::class.java,
                ),
            ),
            "card_set_id" to groupId,
            "card_set_type" to "diy",
        )
        EventTracker.trackEvent(0, "880503010027", eventMap)
    }

    /**
     * Uses the same event code as trackDiyCardSetEvent, but the set type comes from the caller and
     * no card list is sent.
     */
    fun trackCardSetEvent(permanent: IPermanent, stackId: String, stackType: String) {
        val eventMap = linkedMapOf(
            "card_id" to permanent.cardId(),
            "card_set_id" to stackId,
            "card_set_type" to stackType,
        )
        EventTracker.trackEvent(0, "880503010027", eventMap)
    }

    /** A card dialog's button ([dialogTrackEventButtonId]) pressed for [permanent], as dialog [dialogTrackEventId]. */
    fun trackDialogEvent(permanent: IPermanent, dialogTrackEventId: String, dialogTrackEventButtonId: String) {
        val eventMap = LinkedHashMap<String, String>()
        eventMap["dialog_id"] = dialogTrackEventId
        eventMap["dialog_event"] = dialogTrackEventButtonId
        eventMap["card_id"] = permanent.cardId()
        eventMap["card_name"] = permanent.cardName() ?: ""
        eventMap["service_id"] = permanent.serviceId() ?: ""
        eventMap["service_name"] = permanent.serviceName() ?: ""
        EventTracker.trackEvent(0, "880501123", eventMap)
    }

    /**
     * action "show_menu" gives event_type "2" and leaves confirm_status out. Any other action,
     * null included, gives "8" and adds confirm_status when it is non-null.
     */
    fun trackCardSetMenuEvent(permanent: IPermanent, action: String? = null, confirmStatus: String? = null) {
        val eventMap = LinkedHashMap<String, String>()
        eventMap["tp_id"] = "A01"
        eventMap["floor"] = "3"
        eventMap["card_id"] = permanent.cardId()
        eventMap["card_name"] = permanent.cardName() ?: ""
        eventMap["card_type"] = permanent.type()
        eventMap["card_size"] = permanent.size()
        eventMap["service_id"] = permanent.serviceId() ?: ""
        eventMap["service_name"] = permanent.serviceName() ?: ""
        if (action == "show_menu") {
            eventMap["event_type"] = "2"
        } else {
            eventMap["event_type"] = "8"
        }
        if (confirmStatus != null && action != "show_menu") {
            eventMap["confirm_status"] = confirmStatus
        }
        eventMap["is_card_set"] = "1"
        val cardSetTrackParam = buildCardSetParam(permanent)
        var cardSetParamJson = ""
        // If serialization throws, the error is logged and card_set_param is sent as an empty
        // string.
        try {
            cardSetParamJson = MoshiUtils.getAdapter(PermanentSetTrackParam::class.java).toJson(cardSetTrackParam) ?: ""
        } catch (e: Exception) {
            Logger.e("MoshiUtils", "toJson,error Exception!$e")
        }
        eventMap["card_set_param"] = cardSetParamJson
        EventTracker.trackEvent(0, "880501103", eventMap)
    }

    /**
     * Returns null when there are no permanents, when no stack matches, or when anything throws.
     */
    fun buildCardSetParam(permanent: IPermanent): PermanentSetTrackParam? {
        // The map's keys identify stacks and its values hold their cards.
        val permanentMap = DependencyRegistry2.getPermanentManager().initPermanents().value
        if (permanentMap.isNullOrEmpty()) {
            Logger.e(TAG, "buildCardSetParam error: permanentMap is null or empty")
            return null
        }
        try {
            // A key matches by cardSetId when the stack type is "operation" and by cardGroupId
            // when it is "diy". Any other stack type matches nothing, which leads to the null
            // return below.
            val filteredMap = with(permanent) { getStackId() to getStackType() }.let { (stackId, stackType) ->
                LinkedHashMap<IPermanent, List<IPermanent>>().apply {
                    permanentMap.entries.forEach { entry ->
                        if ((stackType == "operation" && entry.key.cardSetId() == stackId) ||
                            (stackType == "diy" && entry.key.cardGroupId() == stackId)
                        ) {
                            put(entry.key, entry.value)
                        }
                    }
                }
            }

            // If several keys match, only the first in iteration order is used.
            val targetList = filteredMap.entries.firstOrNull()?.value

            if (targetList.isNullOrEmpty()) {
                Logger.e(TAG, "buildCardSetParam: Failure,targetList is null or empty")
                return null
            }
            // 过滤无效卡片
            val list = ArrayList<IPermanent>()
            // Items that are not Permanent are kept, because the safe cast gives null and null !=
            // false is true. Permanent items are kept only when isValidCard is true.
            targetList.forEach { item ->
                if ((item as? Permanent)?.isValidCard != false) {
                    list.add(item)
                }
            }
            // The position is 1-based and counts only valid cards. For example, a card at index 2
            // gives "3", and a card not found gives -1 + 1 = 0.
            val targetIndex = list.indexOfFirst { it: IPermanent ->
                permanent.cardId() == it.cardId()
            } + 1
            var cardList = ""
            // Unlike the position, the card list and cardSetNum use targetList, so they include
            // cards that were filtered out as invalid.
            val cardParams = targetList.map { item: IPermanent ->
                CardTrackParam(
                    cardId = item.cardId(),
                    cardName = item.cardName() ?: "",
                )
            }
            try {
                cardList = MoshiUtils.getAdapter<List<CardTrackParam>>(
                    Types.newParameterizedType(
                        List::class.java,
                        CardTrackParam::class.java,
                    ),
                ).toJson(cardParams) ?: ""
            } catch (e: Exception) {
                Logger.e("MoshiUtils", "toJson,error Exception!$e")
            }
            // cardClickCount becomes the text "null" when permanent is not a Permanent, because
            // the safe call yields null and toString is then called on null.
            return with(permanent) {
                PermanentSetTrackParam(
                    cardSetId = getStackId() ?: "",
                    cardSetType = getStackType() ?: "",
                    cardFramePosition = targetIndex.toString(),
                    cardClickCount = (permanent as? Permanent)?.clickNum.toString(),
                    cardSetNum = targetList.size.toString(),
                    cardSetList = cardList,
                    cardSetStatus = cardSetStatus().toString(),
                    isAnchorCard = if (isAnchorCard()&& getStackType() != "diy") {
                        "1"
                    } else {
                        "0"
                    }, // 是否推荐添加(1:是，0:否)
                    isOperateCard = if(isPermanentCard()){
                        "0"
                    }else{
                        "1"
                    } // 是否执行添加(1:是，0:否)
                )
            }
        } catch (e: Throwable) {
            Logger.e(TAG, "buildCardSetParam error: ${e.message}")
            return null
        }
    }

    /**
     * Overwrites any collapse_status already in the map and then sends the map under the same code
     * as the click and operation events.
     */
    fun trackPermanentEvent(eventMap: LinkedHashMap<String, String>) {
        Logger.d(TAG, "trackPermanentEvent: invoke")
        eventMap["collapse_status"] =
            if (CardCollapseDispatcher.isCollapseState) {
                if (HiBoardState.isMineVisible()) "0" else "1"
            } else {
                "1"
            }
        EventTracker.trackEvent(0, "880501103", eventMap)
    }

    /**
     * 卡片排序事件
     */
    fun trackStackDragMove(beforePos: Int, afterPos: Int, permanent: IPermanent) {
        // A drag that ends where it started sends nothing.
        if (beforePos == afterPos) {
            Logger.i(TAG, "trackStackDragMovePermanent: beforePos is the same as afterPos")
            return
        }
        val eventMap = linkedMapOf(
            "tp_id" to "A01",
            "card_id" to permanent.cardId(),
            "card_name" to (permanent.cardName() ?: ""),
            "card_set_id" to (permanent.getStackId() ?: ""),
            "card_set_type" to (permanent.getStackType() ?: ""),
            "old_position" to beforePos.toString(),
            "new_position" to afterPos.toString(),
        )
        EventTracker.trackEvent(0, "880503010028", eventMap)
    }

    /**
     * Merges only when the view's map is actually a LinkedHashMap; otherwise the call does
     * nothing. Keys in extra overwrite existing keys.
     */
    fun mergeExposureBindData(rootView: CardContainerLayout, extra: Map<String, String>) {
        @Suppress("UNCHECKED_CAST")
        (rootView.exposureBindData as? LinkedHashMap<String, String>)?.let {
            extra.forEach { (key, value) ->
                it[key] = value
            }
        }
    }

    /**
     * Writes into the caller's map rather than returning a new one, so later puts by the caller
     * win over these fields.
     */
    internal fun fillEventMap(
        permanent: IPermanent,
        eventMap: LinkedHashMap<String, String>,
        exposureBindData: Map<String, String>? = null,
        isExposure: Boolean = false,
    ) {
        // A tp_id in the bind data replaces tpInfo, and in that case tp_name is not written at
        // all.
        val tpId = exposureBindData?.get("tp_id")
        if (tpId != null) {
            eventMap.put("tp_id", tpId)
        } else {
            eventMap.put("tp_id", tpInfo.tpId)
            eventMap.put("tp_name", tpInfo.tpName)
        }
        eventMap.put("floor", "3")
        eventMap.put("card_id", permanent.cardId())
        eventMap.put("card_name", permanent.cardName() ?: "")
        eventMap.put("card_type", permanent.type())
        eventMap.put("card_size", permanent.size())
        eventMap.put("service_id", permanent.serviceId() ?: "")
        eventMap.put("service_name", permanent.serviceName() ?: "")
        eventMap.put("card_source", permanent.cardSource().toString())
        // The frequency-control, uid and channel fields are written only for exposure events.
        if (isExposure) {
            eventMap.put("frequency_control", permanent.isFrequencyControl.toString())
            eventMap.put("frequency_control_id", permanent.frequencyCtrlInfoList().toString())
            eventMap.put("card_uid", permanent.cardUid() ?: "")
            eventMap.put("service_uid", permanent.serviceUid() ?: "")
            eventMap.put("channel_id", "002001001000")
        }
        // A null or empty stack id marks the card as outside a set. Otherwise buildCardSetParam is
        // called, which scans every permanent, and any serialization error is logged and leaves
        // the field as an empty string.
        permanent.getStackId().let {
            if (it.isNullOrEmpty()) {
                eventMap.put("is_card_set", "0")
            } else {
                eventMap.put("is_card_set", "1")
                val cardSetTrackParam = buildCardSetParam(permanent)
                var cardSetParamJson = ""
                try {
                    cardSetParamJson = MoshiUtils.getAdapter(PermanentSetTrackParam::class.java).toJson(cardSetTrackParam) ?: ""
                } catch (e: Exception) {
                    Logger.e("MoshiUtils", "toJson,error Exception!$e")
                }
                eventMap.put("card_set_param", cardSetParamJson)
            }
        }
    }
}
