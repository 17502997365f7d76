/*
 * Builds analytics event property maps for card exposure, click, feedback, menu, scene, recall,
 * render and failure events, and hands each map to AnalyticsDelegate under a fixed event code.
 * Public track methods build an insertion-ordered LinkedHashMap of string values. Shared helpers
 * append common groups of fields: fillCardInfo, putMultiIntentProperty, putRecallInfo and
 * addLandingInfo. Page identity (tp_id, tp_name) comes from a lazily created MainPageCardConfig
 * held by the single instance that getInstance returns. Some methods launch on a new
 * default-dispatcher coroutine scope and return at once, while the rest report on the caller's
 * thread.
 */
package unnamed

import android.os.Bundle
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.feature.multi.scene.data.common.AlgoInfo
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.Optional

/**
 * TrackHelper
 * 埋点调用类
 */
class TrackHelper private constructor() {
    /**
     * 延时加载配置
     */
    private val trackInfoLazy = lazy { MainPageCardConfig() }

    /**
     * trackOpenWayExposure
     * 卡片的曝光
     *
     * @param openWay 打开方式
     */
    fun trackOpenWayExposure(openWay: String) {
        // Insertion order of this map is the order the keys go out. Reading tpInfo here creates
        // the page config on first use.
        val eventMap = LinkedHashMap<String, String>()
        eventMap["tp_id"] = tpInfo.cardCode
        eventMap["tp_name"] = tpInfo.pageName
        eventMap["floor"] = "1"
        // The caller's openWay string is passed through unchanged as yoyo_event_type.
        eventMap["yoyo_event_type"] = openWay
        AnalyticsDelegate.trackEvent(0, "880501107", eventMap)
        //发送一个延时消息
        LiveEventBus
            .get("eventBusMainExposure", Boolean::class.java)
            .postDelay(true, 300L)
    }

    /**
     * trackSceneFloorStatus --- 埋点上报，场景楼层状态
     */
    fun trackSceneFloorStatus(sceneFloorStatus: String) {
        // Same shape as the open-way exposure, but it carries state instead of floor and
        // yoyo_event_type, and it then posts the same delayed bus message.
        val eventMap = LinkedHashMap<String, String>()
        eventMap["tp_id"] = tpInfo.cardCode
        eventMap["tp_name"] = tpInfo.pageName
        eventMap["state"] = sceneFloorStatus
        AnalyticsDelegate.trackEvent(0, "880501132", eventMap)
        //发送一个延时消息
        LiveEventBus
            .get("eventBusMainExposure", Boolean::class.java)
            .postDelay(true, 300L)
    }

    /**
     * trackYOYOCMCardEvent --- 埋点上报 YOYO卡片 信息
     *
     * @param eventType       eventType
     * @param stackStatus     yoyo_stack_status
     * @param card            card
     * @param isGroup         isGroup
     * @param needUpDownCount needUpDownCount
     * @param queryAppId      queryAppId
     * @param qeVer           qe_ver
     * @param qeClick         qe_click
     * @param cardViewSize    cardViewSize
     */
    fun trackYoyoCardEvent(
        eventType: String,
        stackStatus: String,
        card: RelatableItem? = null,
        isGroup: Boolean? = null,
        needUpDownCount: Boolean? = null,
        queryAppId: Int? = null,
        qeVer: String? = null,
        qeClick: String? = null,
        cardViewSize : String
    ) {
        // Every card-derived field falls back to "" when card is null, so the event is still sent
        // with only event_type and yoyo_stack_status filled.
        val eventInfo = LinkedHashMap<String, String>()
        eventInfo["event_type"] = eventType
        eventInfo["yoyo_stack_status"] = stackStatus
        // Optional.map also yields empty when the getter returns null, so a null card name becomes
        // "" just like a null card.
        eventInfo["card_name"] = Optional.ofNullable(card)
            .map<String> { card1: RelatableItem -> card1.getCardName(cardViewSize) }
            .orElse("")
        eventInfo["service_id"] = Optional.ofNullable(card)
            .map<String> { card1: RelatableItem -> card1.getServiceId(cardViewSize) }
            .orElse("")
        // card_size is added only when both card and relateKey are non-null. It is coded from
        // relateKey, not from cardViewSize.
        if (card != null) {
            val relateKey = card.relateKey
            if (relateKey != null) {
                eventInfo["card_size"] = formatCardSize(relateKey)
            }
        }

        eventInfo["card_id"] = Optional.ofNullable(card)
            .map { obj: RelatableItem -> obj.cardId }
            .orElse("")
        eventInfo["service_name"] = Optional.ofNullable(card)
            .map { obj: RelatableItem -> obj.serviceName }
            .orElse("")
        // All three are needed. If any is null, no multi_intent_property key is written.
        if (isGroup != null && needUpDownCount != null && card != null) {
            // 多意图分组属性追加
            putMultiIntentProperty(isGroup, needUpDownCount, eventInfo, card)
        }
        eventInfo["yoyo_type"] = Optional.ofNullable(card)
            .map { obj: RelatableItem -> obj.YOYOCardType }
            .orElse("")
        // Only eventType "1" counts as exposure, and only exposure lets putRecallInfo write
        // recall_code.
        val isExpose = eventType == "1"
        if (card != null) {
            putRecallInfo(card, eventInfo, isExpose, queryAppId)
        }

        //YOYO状态上报
        if (card != null) {
            // Landing fields appear only when eventType is "1" and the card type for this size is
            // "2" with a non-empty package name.
            addLandingInfo(card, eventType, eventInfo, cardViewSize)
        }

        // qe 上报qe信息
        if (qeVer != null) {
            // The qe fields are skipped only on null. An empty string is still written.
            eventInfo["qe_ver"] = qeVer
        }
        if (qeClick != null) {
            eventInfo["qe_click"] = qeClick
        }
        // This event goes through trackEvent, while feedback, menu and scene-card events use
        // trackEventWithCode.
        AnalyticsDelegate.trackEvent(
            0,
            "880501112",
            eventInfo
        )
    }

    /**
     * trackYOYOCMCardFeedBack --- 埋点上报 YOYO卡片 反馈信息
     *
     * @param cmCarInfo          cmCarInfo
     * @param sceneOperationType sceneOperationType
     * @param hasDown            hasDown
     * @param needUpDownCountNew needUpDownCountNew
     * @param cardViewSize       卡片尺寸key
     */
    fun trackCardFeedback(
        cmCarInfo: RelatableItem?,
        sceneOperationType: String,
        hasDown: Boolean,
        needUpDownCountNew: Boolean,
        cardViewSize : String
    ) {
        // A null card reports nothing, and no follow-up scene operation is sent either.
        if (cmCarInfo == null) {
            return
        }
        val eventInfo = LinkedHashMap<String, String>()
        // A null uuid is sent as an empty string.
        val uuid = HnInterceptorUtil.getHaUuid(AppContext.getGlobalContext())
        eventInfo["uuid"] = uuid ?: ""
        eventInfo["tp_id"] = tpInfo.cardCode
        eventInfo["tp_name"] = tpInfo.pageName
        eventInfo["floor"] = "1"
        eventInfo["scene_operation_type"] = sceneOperationType
        // fillCardInfo writes the card, service and scene id and name fields. The hasDown flag
        // only reaches its log line.
        fillCardInfo(cmCarInfo,eventInfo,hasDown,cardViewSize)
        eventInfo["card_type"] = Optional.ofNullable(cmCarInfo)
            .map { card: RelatableItem -> card.getType(cardViewSize) }
            .orElse("")
        // card_size is the coded form of cardViewSize, for example NavigationSize.toCode("2x4").
        eventInfo["card_size"] = formatCardSize(cardViewSize)
        eventInfo["slot_id"] = cmCarInfo.getClientId(cardViewSize)
        eventInfo["cp_id"] = Optional.ofNullable(cmCarInfo)
            .map { card: RelatableItem -> card.getCpId(cardViewSize) }
            .orElse("")
        eventInfo["cp_name"] = Optional.ofNullable(cmCarInfo)
            .map { card: RelatableItem -> card.getCpName(cardViewSize) }
            .orElse("")
        eventInfo["app_name"] = cmCarInfo.getBrandName(cardViewSize)
        eventInfo["package_name"] = cmCarInfo.getShowPackageName(cardViewSize)
        // 处理algo_info相关属性
        val algoInfo = AlgoInfo.parse(cmCarInfo.algoInfo)
        // The three algo fields appear only when parsing succeeds. A null sub-field inside the
        // parsed info becomes "".
        if (algoInfo != null) {
            Logger.d("TrackHelper", "trackYOYOCmCardFeedBack AlgoInfo=%s", algoInfo)
            eventInfo["exp_group_id"] = Optional.ofNullable(algoInfo.algoGroupId).orElse("")
            eventInfo["algo_id"] = Optional.ofNullable(algoInfo.algoId).orElse("")
            eventInfo["algo_trace_id"] = Optional.ofNullable(algoInfo.algoTraceId).orElse("")
        }
        // 复用multi_intent_property：0-单意图 ，1-多意图对端，2-多意图主端
        putMultiIntentProperty(hasDown, needUpDownCountNew, eventInfo, cmCarInfo)
        // isExpose is false, so recall_code is never written for feedback, though recall_types
        // still can be.
        putRecallInfo(cmCarInfo, eventInfo, false)
        AnalyticsDelegate.trackEventWithCode(
            0,
            "880501122",
            eventInfo
        )
        // Operation type "9" stops after the feedback event, so no scene-operation event follows.
        if ("9" == sceneOperationType) {
            return
        }
        // Scene cards get a second event: input type "2" maps to scene_operation_type "3", with an
        // empty expose time and no recall code.
        if (cmCarInfo.isScene) {
            trackSceneOperation("2", cmCarInfo,"",null,null,null,cardViewSize)
        }
    }


    /**
     * trackSceneOperation --- 场景卡片操作埋点上报
     */
    fun trackSceneOperation(
        type: String,
        cardEntity: RelatableItem,
        exposeTime: String = "",
        queryAppId: Int? = null,
        resultCode: Int? = null,
        actionData: String? = null,
        cardViewSize : String
    ) {
        // Non-scene cards report nothing from this method.
        if (!cardEntity.isScene) {
            return
        }
        var operationType = ""
        // Input types map as "0"→"2", "1"→"1", "2"→"3" and "11"→"11". Any other type leaves
        // scene_operation_type as "" but still sends the event.
        when (type) {
            "0" -> operationType = "2"
            "1" -> operationType = "1"
            "2" -> operationType = "3"
            "11" -> operationType = "11"
        }
        val eventInfo = LinkedHashMap<String, String>()
        eventInfo["scene_operation_type"] = operationType
        eventInfo["cp_id"] = cardEntity.getCpId(cardViewSize)
        eventInfo["cp_name"] = cardEntity.getCpName(cardViewSize)
        // Only input type "0" (mapped to "2") carries exposure_duration. trackSceneCardEvent turns
        // a null expose time into "0".
        if ("2" == operationType) {
            eventInfo["exposure_duration"] = exposeTime
        }
        eventInfo["slot_id"] = cardEntity.getClientId(cardViewSize)
        // recall_code is written only for input type "1" and only when queryAppId is non-null.
        putRecallInfo(
            cardEntity,
            eventInfo,
            "1" == operationType,
            queryAppId
        )
        // result_code and action_data belong only to operation "11". For any other type they are
        // dropped, even when given.
        if (resultCode != null && "11" == operationType) {
            eventInfo["result_code"] = resultCode.toString()
        }
        if (!actionData.isNullOrEmpty() && "11" == operationType) {
            eventInfo["action_data"] = actionData
        }
        //YOYO状态上报
        addLandingInfo(cardEntity, operationType, eventInfo, cardViewSize)
        // addLandingInfo was given the mapped operation type, so landing fields can appear only
        // for input type "1", which maps to "1".
        AnalyticsDelegate.trackEvent(
            0,
            "880501118",
            eventInfo
        )
    }

    /**
     * trackMenuClick --- 菜单项点击埋点上报
     *
     * @param menuData 菜单项数据
     */
    fun trackMenuClick(menuCode : String?, cardEntity: RelatableItem?, menuAction : String?,menuData: MenuData, cardViewSize : String) {
        // Without a card the menu click is not reported at all.
        if (cardEntity == null) {
            return
        }
        val eventInfo = LinkedHashMap<String, String>()
        val uuid = HnInterceptorUtil.getHaUuid(AppContext.getGlobalContext())
        eventInfo["uuid"] = uuid ?: ""
        // Card fields are inserted before the page fields, so they lead the ordered map.
        fillCardInfo(cardEntity, eventInfo,menuData.isMultiView,cardViewSize)
        eventInfo["tp_id"] = tpInfo.cardCode
        eventInfo["tp_name"] = tpInfo.pageName
        eventInfo["floor"] = "1"
        // Null menu code or action is sent as "".
        eventInfo["menu_name"] = menuCode ?: ""
        eventInfo["menu_type"] = menuAction ?: ""
        eventInfo["card_type"] = cardEntity.getType(cardViewSize)
        eventInfo["card_size"] = formatCardSize(cardViewSize)
        eventInfo["app_name"] = cardEntity.getBrandName(cardViewSize)
        eventInfo["package_name"] = cardEntity.getShowPackageName(cardViewSize)
        eventInfo["slot_id"] = cardEntity.getClientId(cardViewSize)
        eventInfo["cp_id"] = cardEntity.getCpId(cardViewSize)
        eventInfo["cp_name"] = cardEntity.getCpName(cardViewSize)
        // menuData.isMultiView and isDepend decide whether and how multi_intent_property is set.
        putMultiIntentProperty(menuData.isMultiView, menuData.isDepend, eventInfo, cardEntity)
        AnalyticsDelegate.trackEventWithCode(
            0,
            "880501108",
            eventInfo
        )
    }

    /**
     * 埋点上报时，为单意图和多意图统一填充cards相关属性值
     *
     * @param cardInfo    卡片实体类
     * @param eventInfo   待上报埋点属性map
     * @param isMultiCard 是否为多意图卡片
     * @param cardViewSize 卡片尺寸key
     */
    fun fillCardInfo(cardInfo: RelatableItem, eventInfo: MutableMap<String, String>, isMultiCard: Boolean,cardViewSize : String) {
        // isMultiCard is used only in this log message. It does not change any field below.
        Logger.d("TrackHelper", "dealWithEncrypt isMultiCard=$isMultiCard")
        // card_id is looked up with the coded size, while every other getter below receives the
        // raw cardViewSize.
        eventInfo["card_id"] = Optional
            .ofNullable(cardInfo)
            .map{cardEntity ->
                cardEntity.getRealCardId(formatCardSize(cardViewSize))
            }
            .orElse("")
        eventInfo["card_name"] = Optional.ofNullable(cardInfo)
            .map{ card : RelatableItem ->
                card.getCardName(cardViewSize)
            }
            .orElse("")
        // These four fields are written directly, with no empty-string fallback.
        eventInfo["service_id"] = cardInfo.getServiceId(cardViewSize)
        eventInfo["service_name"] = cardInfo.serviceName
        eventInfo["scene_id"] = cardInfo.getSceneId(cardViewSize)
        eventInfo["scene_name"] = cardInfo.getSceneName(cardViewSize)
    }

    /**
     * 根据卡片的isMultiView，枚举卡片尺寸
     */
    fun getCardSizeKey(isMultiCard: Boolean ) : String {
        // true gives the code for "2x2", and false gives the code for "2x4". Callers use the
        // result as the size key for getRealCardId.
        return if(isMultiCard){
            NavigationSize.toCode("2x2")
        }else{
            NavigationSize.toCode("2x4")
        }
    }

    /**
     * 格式化卡片大小
     */
    fun formatCardSize(cardSize : String) : String {
        // Every card_size value in this class goes through this single conversion.
        return NavigationSize.toCode(cardSize)
    }

    /**
     * yoyo状态参数拼接
     *
     * @param relates      卡片
     * @param eventType    事件类型
     * @param eventInfo    待上报埋点属性map
     * @param cardViewSize 卡片尺寸key
     */
    private fun addLandingInfo(relates: RelatableItem, eventType: String?, eventInfo: LinkedHashMap<String, String>, cardViewSize : String) {
        // Only eventType "1" can add landing info, and card type "3" is always excluded.
        val cardType = relates.getType(cardViewSize)
        if (eventType != "1" || cardType == "3") {
            return
        }
        // Only card type "2" yields a package name. Any other type ends with "" and returns below,
        // so in practice the fields need eventType "1" plus type "2".
        val showPackageName: String = if (cardType == "2") {
            relates.getShowPackageName(cardViewSize)
        } else {
            ""
        }
        if (showPackageName.isEmpty()) {
            return
        }
        eventInfo["dist_pkg"] = showPackageName
        // media_pkg is this app's own package name from the global context.
        eventInfo["media_pkg"] = AppContext.getGlobalContext().packageName
        eventInfo["landing_page"] = "1"
    }


    /**
     * 埋点数据中设置召回相关信息
     *
     * @param cardEntity 卡片
     * @param eventInfo  待上报埋点属性map
     * @param isExpose   是否为曝光
     * @param queryAppId 召回码
     */
    fun putRecallInfo(cardEntity: RelatableItem, eventInfo: LinkedHashMap<String, String>, isExpose: Boolean,queryAppId: Int? = null) {
        // Both a non-null queryAppId and an exposure are required. For example, queryAppId 7 on a
        // click writes nothing.
        if (queryAppId != null && isExpose) {
            eventInfo["recall_code"] = queryAppId.toString()
        }
        // recall_types is written regardless of isExpose, and is skipped when null or empty.
        val recallType = cardEntity.getRecallType()
        if (!recallType.isNullOrEmpty()) {
            eventInfo["recall_types"] = recallType
        }
    }

    /**
     * server recall cards tracking
     *
     * @param cardEntity   cardEntity
     * @param cardViewSize cardViewSize
     * @param dealType     action_local
     * @param actionType   action_event
     * @param queryAppId   queryAppId
     */
    fun trackRecallServiceCard(
        cardEntity: RelatableItem,
        cardViewSize : String,
        dealType: Int,
        actionType: Int,
        queryAppId: Int?
    ) {
        val eventInfo = LinkedHashMap<String, String>()
        // dealType and actionType are sent as decimal strings under action_local and action_event.
        eventInfo["action_local"] = dealType.toString()
        eventInfo["action_event"] = actionType.toString()
        // A null queryAppId is sent as an empty extra.
        val extraString = queryAppId?.toString() ?: ""
        eventInfo["extra"] = extraString
        eventInfo["card_id"] = cardEntity.cardId
        // flatMap with ofNullable turns a null service id into "".
        eventInfo["service_id"] = Optional.ofNullable(cardEntity)
            .flatMap { card: RelatableItem -> Optional.ofNullable(card.getServiceId(cardViewSize)) }
            .orElse(""
            )
        Logger.d(
            "TrackHelper",
            "recallServiceCardCenterAppTracker-- eventMap==$eventInfo"
        )
        // Reported through trackEvent, after the whole map has been logged.
        AnalyticsDelegate.trackEvent(
            0,
            "880501171",
            eventInfo
        )
    }

    /**
     * 多意图场景埋点上报
     */
    fun reportMultiScene() {
        // Runs on a new scope from the default dispatcher and returns at once. This is the only
        // event here sent with first argument 1.
        CoroutineScope(DispatcherHolder.getDefaultDispatcher()).launch {
            AnalyticsDelegate.trackEvent(1, "880504010014",
                linkedMapOf("scene_type" to "1"))
        }
    }

    /**
     * Derives a card code and a service code for the caller's card and reports them as task "H00".
     */
    fun trackH00Event(
        mCmCarInfo: RelatableItem?,
        isHasDown: Boolean?,
        miniCardSizeStr: String?,
    ) {
        // A null size string defaults to "2x4", but only for the service-id lookup. The card id
        // uses getCardSizeKey instead.
        val cardSize = miniCardSizeStr ?: "2x4"
        // With isHasDown true and a card, this is getRealCardId(code of "2x2"). With isHasDown set
        // but no card it is "". With isHasDown null it stays null.
        val DrmCode = isHasDown?.let { mCmCarInfo?.getRealCardId(getCardSizeKey(it)) ?: "" }
        // A null card or a null or empty service id makes serviceCode fall back to DrmCode.
        // Otherwise the service id is read a second time.
        val serviceCode = if (mCmCarInfo?.getServiceId(cardSize).isNullOrEmpty()) {
            DrmCode
        } else {
            mCmCarInfo?.getServiceId(cardSize)
        }
        TaskReportUtil.reportTask(
            "1",
            "H00",
            serviceCode,
            DrmCode,
            null,
            null
        )
    }

    /**
     * 多意图子卡片分组属性追加
     */
    fun putMultiIntentProperty(
        isMultiView: Boolean,
        isDepend: Boolean,
        eventInfo: MutableMap<String, String>,
        RelatableItem: RelatableItem
    ) {
        // Nothing is written unless isMultiView is true. A non-dependent multi view gives "2". A
        // dependent one follows relateType: 1 gives "1", -1 gives "0", and any other value writes
        // no key.
        if (isMultiView && !isDepend) {
            eventInfo["multi_intent_property"] = "2"
        }
        if (isMultiView && isDepend) {
            when (RelatableItem.relateType) {
                1 -> eventInfo["multi_intent_property"] = "1"
                -1 -> eventInfo["multi_intent_property"] = "0"
            }
        }
    }

    /**
     * 曝光数据打包
     *
     * @param card            卡片
     * @param isMultiCard     是否为小卡片
     * @param index           卡片位置
     * @param needUpDownCount needUpDownCount
     * @param miniCardSizeStr 卡片尺寸key
     */
    fun toTrackCardJson(card: RelatableItem, isMultiCard: Boolean, index: Int, needUpDownCount: Boolean, miniCardSizeStr: String): JSONObject {
        // Any exception from put is logged, and the object built so far is returned instead of
        // failing the caller.
        val jsonObject = JSONObject()
        try {
            // The id uses needUpDownCount to pick the "2x2" or "2x4" code, while the service and
            // scene getters use miniCardSizeStr.
            jsonObject.put("id", card.getRealCardId(getCardSizeKey(needUpDownCount)))
            jsonObject.put("isScene", card.isScene)
            jsonObject.put("sourceType", 0)
            // A multi card is labelled "S", otherwise "M".
            jsonObject.put("cardSize", if (isMultiCard) "S" else "M")
            jsonObject.put("serviceId", card.getServiceId(miniCardSizeStr))
            jsonObject.put("sceneId", card.getSceneId(miniCardSizeStr))
            jsonObject.put("sceneName", card.getSceneName(miniCardSizeStr))
            // trackCardsEvent gives a main card and its mini card the same index.
            jsonObject.put("index", index)
            val recallType = card.getRecallType()
            if (!recallType.isNullOrEmpty()) {
                jsonObject.put("recall_types", recallType)
            }
        } catch (exception: Exception) {
            Logger.e("TrackHelper", "toTrackCardsJSON failed because " + exception.message)
        }
        return jsonObject
    }

    /**
     * trackSceneCardEvent --- 场景卡片事件埋点上报
     *
     * @param eventType       卡片曝光、卡片点击、卡片新点击事件的标识
     * @param exposeTime      exposeTime
     * @param cardEntity      card
     * @param isGroup         isGroup
     * @param needUpDownCount needUpDownCount
     * @param queryAppId      queryAppId
     * @param qeVer           qe_ver
     * @param qeClick         qe_click
     * @param cardViewSize    cardViewSize
     */
    fun trackSceneCardEvent(
        eventType: String,
        exposeTime: String?,
        cardEntity: RelatableItem?,
        isGroup: Boolean,
        needUpDownCount: Boolean,
        queryAppId: Int? = null,
        qeVer: String? = null,
        qeClick: String? = null,
        cardViewSize: String
    ) {
        // The trailing string is passed as the first format argument, so it fills the leading %s.
        Logger.d(
            "TrackHelper",
            "%s trackCardEvent eventType=$eventType exposeTime=$exposeTime",
            "HIBOARD_SCENE_EXPOSURE"
        )
        // 当前埋点主要针对场景卡片处理
        if (cardEntity == null || !cardEntity.isScene) {
            // Null or non-scene cards produce neither the scene-operation event nor this event.
            return
        }
        // Every event type except "2" first emits a scene-operation event. For example, "0"
        // becomes operation "2" with exposure_duration "0" when exposeTime is null.
        if (eventType != "2") {
            trackSceneOperation(
                eventType,
                cardEntity,
                exposeTime ?: "0", //null当0处理
                queryAppId,
                null,
                null,
                cardViewSize
            )
        }
        // The second event is built independently, with its own uuid lookup.
        val eventInfo = LinkedHashMap<String, String>()
        val uuid = HnInterceptorUtil.getHaUuid(AppContext.getGlobalContext())
        eventInfo["uuid"] = uuid ?: ""
        fillCardInfo(cardEntity, eventInfo,isGroup,cardViewSize)
        eventInfo["card_type"] = cardEntity.getType(cardViewSize)
        eventInfo["card_size"] = formatCardSize(cardViewSize)
        // Here exposure_duration is skipped for a null or empty time rather than sent as "0".
        if (!exposeTime.isNullOrEmpty()) {
            eventInfo["exposure_duration"] = exposeTime
        }
        eventInfo["app_name"] = cardEntity.getBrandName(cardViewSize)
        eventInfo["package_name"] = cardEntity.getShowPackageName(cardViewSize)
        eventInfo["event_type"] = eventType
        eventInfo["slot_id"] = cardEntity.getClientId(cardViewSize)
        eventInfo["cp_id"] = Optional.ofNullable(cardEntity)
            .map{cardEntity -> cardEntity.getCpId(cardViewSize) }
            .orElse("")
        eventInfo["cp_name"] = Optional.ofNullable(cardEntity)
            .map{cardEntity -> cardEntity.getCpName(cardViewSize) }
            .orElse("")

        // qe 上报qe信息
        if (qeVer != null) {
            eventInfo["qe_ver"] = qeVer
        }
        if (qeClick != null) {
            eventInfo["qe_click"] = qeClick
        }

        // 处理algo_info相关属性
        val algoInfo = AlgoInfo.parse(cardEntity.algoInfo)
        if (algoInfo != null) {
            Logger.d(
                "TrackHelper",
                "eventType=$eventType AlgoInfo=%s",
                algoInfo
            )
            eventInfo["exp_group_id"] = Optional.ofNullable(algoInfo.algoGroupId).orElse("")
            eventInfo["algo_id"] = Optional.ofNullable(algoInfo.algoId).orElse("")
            eventInfo["algo_trace_id"] = Optional.ofNullable(algoInfo.algoTraceId).orElse("")
        }
        // ab_event_type is "2" for click-type "1" and "7" for exposure-type "0". Other types omit
        // it.
        if ("1" == eventType) {
            eventInfo["ab_event_type"] = "2"
        } else if ("0" == eventType) {
            eventInfo["ab_event_type"] = "7"
        }

        //YOYO状态上报
        addLandingInfo(cardEntity, eventType, eventInfo, cardViewSize)

        // 追加多意图分组属性
        putMultiIntentProperty(isGroup, needUpDownCount, eventInfo, cardEntity)
        // recall_code is added only when eventType is "1" and queryAppId is non-null.
        putRecallInfo(cardEntity, eventInfo, eventType == "1", queryAppId)
        AnalyticsDelegate.trackEventWithCode(
            0,
            "880501116",
            eventInfo
        )
    }

    fun recordFailedExposure(operationResource: OperationResource?, eventCode: String) {
        // A null resource, or one that is not a download recommendation, records nothing.
        if (operationResource?.isDownloadRecommend() != true) {
            return
        }
        // Sends actionName FAILED_EXPOSURE with actionData holding a JSON object whose only key is
        // code.
        var cardBundle = Bundle()
        var detailJson = JSONObject()
        detailJson.put("code", eventCode)
        cardBundle.putString("actionName", "FAILED_EXPOSURE")
        cardBundle.putString("actionData", detailJson.toString())
        // operationResource is non-null here because the check above returned on null.
        operationResource.recordSpecialEvent(cardBundle)
    }

    /**
     * 曝光失败 埋点上报
     */

    fun trackCardExposureFail(failCardList: List<RelatableItem>) {
        val cardList = failCardList
        // An empty list returns before any coroutine is launched.
        if (cardList.isEmpty()) return
        CoroutineScope(DispatcherHolder.getDefaultDispatcher()).launch {
            // List.toString formats the ids, so two cards give a string like "[a, b]".
            val cardIds = cardList.map { it.cardId }.toString()
            val errorCode = "440019"
            // One aggregate filter event is sent first, then each card's resource gets its own
            // failed-exposure record with the same code.
            trackCardFilterEvent(cardIds, errorCode)
            cardList.forEachIndexed { index, card ->
                Logger.d(
                    "TrackHelper",
                    "HIBOARD_SCENE_DATA exposureFail cardId=${card.cardId}, code=$errorCode"
                )
                recordFailedExposure(card.operationResource, errorCode)
            }
        }
    }

    /**
     * 卡片过滤埋点上报
     */

    fun trackCardFilterEvent(cardIds: String, errorCode: String) {
        val eventInfo = LinkedHashMap<String, String>()
        val uuid = HnInterceptorUtil.getHaUuid(AppContext.getGlobalContext())
        eventInfo["uuid"] = uuid ?: ""
        eventInfo["card_ids"] = cardIds
        eventInfo["error_code"] = errorCode
        Logger.d("TrackHelper", "trackCardFilterEvent: $eventInfo")
        AnalyticsDelegate.trackEventWithCode(
            0,
            "880501136",
            eventInfo
        )
    }

    /**
     * trackCardsEvent --- 在 JS 曝光接口调用时，埋点上报 Center 卡片信息
     *
     * @param cardList 发送卡片信息
     */
    fun trackCardsEvent(cardList: List<CardItem2>) {
        // The coroutine iterates the list returned by ListUtils.copyList, taken before launch,
        // rather than reading cardList later.
        val cardsCopy = ListUtils.copyList(cardList)
        CoroutineScope(DispatcherHolder.getDefaultDispatcher()).launch {
            val cardsJsonArray = JSONArray()
            // Each item adds its main card entry, plus a second entry for a related mini card. For
            // example, with a mini card both entries get index 0 and size key "2x2", and the main
            // one is "S". Without one there is one "M" entry with "2x4".
            cardsCopy.forEachIndexed { index, r ->
                var originCard = r.getCardInfo()
                val cmCardCenterAppBeanMiniCard = r.getRelateCard()
                var needUpDownCount = cmCardCenterAppBeanMiniCard != null
                var sizeKey = if (cmCardCenterAppBeanMiniCard == null) {
                    "2x4"
                }else {
                    "2x2"
                }
                cardsJsonArray.put(toTrackCardJson(originCard,needUpDownCount,index,needUpDownCount,sizeKey))
                //记录小卡
                if (cmCardCenterAppBeanMiniCard != null) {
                    cardsJsonArray.put(toTrackCardJson(cmCardCenterAppBeanMiniCard,true,index,true,sizeKey))
                }
            }
            // 填充至eventMap中并上报
            val eventInfo = LinkedHashMap<String, String>()
            val uuid = HnInterceptorUtil.getHaUuid(AppContext.getGlobalContext())
            eventInfo["uuid"] = uuid ?: ""
            // The whole array is serialized into the single cards property.
            val cardListStr = cardsJsonArray.toString()

            eventInfo["cards"] = cardListStr
            AnalyticsDelegate.trackEventWithCode(
                0,
                "880501144",
                eventInfo
            )
        }

    }

    /**
     * 场景信息埋点
     *
     * @param slotId        slotId
     * @param sceneId       sceneId
     * @param sceneName     sceneName
     * @param sceneCardSize sceneCardSize
     * @param cardIds       cardIds
     */
    fun trackSceneCardIds(
        slotId: String, sceneId: String,
        sceneName: String, sceneCardSize: Int, cardIds: String
    ) {
        // token holds the same uuid the other events send.
        val eventInfo = LinkedHashMap<String, String>()
        val token = HnInterceptorUtil.getHaUuid(AppContext.getGlobalContext())
        eventInfo["uuid"] = token ?: ""
        eventInfo["slot_id"] = slotId
        eventInfo["scene_id"] = sceneId
        eventInfo["scene_name"] = sceneName
        // The scene card count is sent as a decimal string.
        eventInfo["card_count"] = sceneCardSize.toString()
        eventInfo["card_ids"] = cardIds
        AnalyticsDelegate.trackEventWithCode(
            0,
            "880501126",
            eventInfo
        )
    }

    /**
     * 卡片总数
     *
     * @param cardCount cardCount
     * @param cardIds   cardIds
     */
    fun trackCardCount(cardCount: Int, cardIds: String) {
        // Same uuid and card_ids shape as the scene id event, without the slot and scene fields.
        val eventInfo = LinkedHashMap<String, String>()
        val token = HnInterceptorUtil.getHaUuid(AppContext.getGlobalContext())
        eventInfo["uuid"] = token ?: ""
        eventInfo["card_count"] = cardCount.toString()
        eventInfo["card_ids"] = cardIds
        AnalyticsDelegate.trackEventWithCode(
            0,
            "880501137",
            eventInfo
        )
    }

    /**
     * trackJsCards --- 埋点 JS 卡卡片信息
     *
     * @param cardEntity         cardEntity
     * @param yoyoJsStatus       yoyoJsStatus
     * @param jsCardMsg          jsCardMsg
     * @param renderFailedReason renderFailedReason
     * @param size               卡片尺寸
     */
    fun trackJsCards(
        cardEntity: RelatableItem, yoyoJsStatus: String?,
        jsCardMsg: String?,
        renderFailedReason: String?,
        size : String
    ) {
        // Built and reported on the default dispatcher, so this returns before the event is sent.
        CoroutineScope(DispatcherHolder.getDefaultDispatcher()).launch {
            val eventInfo = LinkedHashMap<String, String>()
            // Unlike the other events, this one carries hos_uuid from getSystemId instead of the
            // uuid.
            val hoiId = HnInterceptorUtil.getSystemId(AppContext.getGlobalContext())
            eventInfo["hos_uuid"] = hoiId ?: ""
            // card_id is keyed by relateKey, and card_size is the raw size string, not its coded
            // form.
            eventInfo["card_id"] = cardEntity.getRealCardId(cardEntity.relateKey)
            eventInfo["card_name"] = cardEntity.getCardName(size)
            eventInfo["card_size"] = size
            eventInfo["service_id"] = cardEntity.getServiceId(size)
            eventInfo["service_name"] = cardEntity.serviceName
            eventInfo["scene_id"] = cardEntity.getSceneId(size)
            eventInfo["scene_name"] = cardEntity.getSceneName(size)
            eventInfo["app_name"] = cardEntity.getBrandName(size)
            eventInfo["slot_id"] = cardEntity.getClientId(size)
            eventInfo["package_name"] = cardEntity.getShowPackageName(size)
            // Null status, message or reason are each sent as "".
            eventInfo["yoyo_js_status"] = yoyoJsStatus ?: ""
            eventInfo["msg"] = jsCardMsg ?: ""
            eventInfo["render_failed_reason"] = renderFailedReason ?: ""
            AnalyticsDelegate.trackEventWithCode(
                0,
                "880503030004",
                eventInfo
            )
        }
    }

    /**
     * Reports a card's result code and action data along with its card, service and provider
     * fields.
     */
    fun trackCardResult(cardEntity: RelatableItem, resultCode: Int?, actionData: String?, cardViewSize : String) {
        val eventInfo = LinkedHashMap<String, String>()
        val token = HnInterceptorUtil.getHaUuid(AppContext.getGlobalContext())
        eventInfo["uuid"] = token ?: ""
        // Both card_id and card_size use the coded size, while the other getters take the raw
        // cardViewSize.
        eventInfo["card_id"] = cardEntity.getRealCardId(NavigationSize.toCode(cardViewSize))
        eventInfo["card_name"] = cardEntity.getCardName(cardViewSize)
        eventInfo["card_size"] = NavigationSize.toCode(cardViewSize)
        eventInfo["service_id"] = cardEntity.getServiceId(cardViewSize)
        eventInfo["service_name"] = cardEntity.serviceName
        // result_code is omitted when null, but action_data is always present, as "" when null.
        if (null != resultCode) {
            eventInfo["result_code"] = resultCode.toString()
        }
        eventInfo["action_data"] = actionData ?: ""
        eventInfo["slot_id"] = cardEntity.getClientId(cardViewSize)
        eventInfo["cp_id"] = cardEntity.getCpId(cardViewSize)
        eventInfo["cp_name"] = cardEntity.getCpName(cardViewSize)
        // Scene cards are sent as "0" and all other cards as "1".
        eventInfo["is_scene"] = if (cardEntity.isScene) "0" else "1"
        AnalyticsDelegate.trackEventWithCode(
            0,
            "880501146",
            eventInfo
        )
    }

    /**
     * Each read returns the lazy value. The first read creates the MainPageCardConfig, and
     * Kotlin's default lazy is synchronized.
     */
    private val tpInfo: MainPageCardConfig
        get() = trackInfoLazy.value


    /**
     * The holder's instance is created when the holder object is first accessed, which happens on
     * the first getInstance call.
     */
    private object SingletonHolder {
        val instance = TrackHelper()
    }

    companion object {
        /**
         * The constructor is private, so this is the only way to obtain the shared instance.
         */
        fun getInstance(): TrackHelper {
            return SingletonHolder.instance
        }
    }
}
