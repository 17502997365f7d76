/*
 * Wraps one CardInfo and serves per-size card details. Its string extras are parsed on demand into
 * a list of SceneCardInfoData records, and each per-size getter converts the size with
 * NavigationSize.toCode, picks the record with that size and otherwise falls back to the first
 * record. The init block derives the update type and the reload and recreate flags from
 * comparedFlag. getPermanent builds a ScenePermanent and caches it, and getCapsuleData later reads
 * that cache for dynamic cards. Exposure and click state lives in private fields, while
 * close-switch, exposure and menu reports are written back into cardInfo.extras. Lazy values read
 * cardInfo once, on first access, without locking.
 */
package com.hihonor.intelligent.feature.multi.scene.data.multi

import android.annotation.SuppressLint
import android.text.TextUtils
import android.widget.RemoteViews
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hihonor.assistant.cardmgrsdk.model.CardInfo
import com.hihonor.assistant.cardmgrsdk.model.CardRvDesc
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.multi.scene.data.card.ScenePermanent
import com.hihonor.intelligent.feature.multi.scene.data.common.AlgoInfo
import com.hihonor.intelligent.feature.multi.scene.data.common.CardIconInfo
import com.hihonor.intelligent.feature.multi.scene.data.common.ReportHAOperateContent
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.RomUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.squareup.moshi.Types
import unnamed.AppContext
import unnamed.CardIdResolver
import unnamed.DataTools
import unnamed.DebugLogUtils
import unnamed.DynamicCardManager
import unnamed.ExposeConfig
import unnamed.FeedbackData
import unnamed.NavigationSize
import unnamed.UpdateType
import unnamed.YoyoFrameworkUtils
import unnamed.getBusinessKey
import unnamed.getCardKey
import unnamed.getCardRelation
import unnamed.getCardRvDescMap

/**
 * 多智能体最小数据单元
 *
 * **核心功能**：
 * - **卡片信息管理**：封装 CardInfo 并提供便捷访问
 * - **容器化支持**：支持单卡片和多卡片组合场景
 * - **类型适配**：适配 Widget/Js/动态 卡片类型
 * - **更新类型管理**：跟踪卡片更新状态和变化类型
 *
 * @property cardInfo 卡片信息对象，包含卡片的基础数据
 * @property cardRequestId 卡片请求ID，用于追踪卡片来源
 * @property isComposeCard 是否为容器卡片，默认为 false
 */
@SuppressLint("MoshiDetector")
data class MultiCardInfoData private constructor(
    var cardInfo: CardInfo,
    val cardRequestId: String,
    val isComposeCard: Boolean = false
) : CardIdResolver {

    // 卡片尺寸
    var cardSize: String? = null

    // 卡片点击或长按时候的时间
    private var clickOrLongPressedTime: Long = 0L

    override fun getClickOrLongPressedTime(): Long = clickOrLongPressedTime

    override fun setClickOrLongPressedTime(updateCardClickTime: Long) {
        clickOrLongPressedTime = updateCardClickTime
    }

    // 卡片暴露时长
    private var exposeDuration: Long = 0

    override fun getExposeDuration(): Long = exposeDuration

    /**
     * Also stores the same value in lastExposeDuration, which nothing else writes, so
     * getLastExposeDuration reports this value as a decimal string.
     */
    override fun setExposeDuration(exposeDuration: Long) {
        this.exposeDuration = exposeDuration
        lastExposeDuration = exposeDuration
    }

    // 标识是否被点击或者长按过
    private var clickOrLongPressed: Boolean = false

    override fun isClickOrLongPressed(): Boolean = clickOrLongPressed

    override fun setClickOrLongPressed(clicked: Boolean) {
        clickOrLongPressed = clicked
    }
    private var lastExposeDuration: Long = 0L
    /**
     * Running total added to by setLocalExposeDuration and cleared only by
     * resetLocalExposeDuration. getCardExposeInfo adds it to the daily duration for this app's own
     * package.
     */
    private var localExposeDuration: Long = 0

    // 卡片是否不在提示
    private var neverShowAgain: Boolean = false
    /**
     * Holds the result of the most recent getPermanent call, null included. getCapsuleData reads
     * it for dynamic cards, so for those cards a permanent must be built first.
     */
    private var permanent: IPermanent? = null
    var relateCardInfoData: MultiCardInfoData? = null

    // 卡片更新类型
    private var newUpdateType: UpdateType = UpdateType.NO_CHANGE

    /**
     * 卡片是否需要重新加载 Url 的标记，仅 js 类型卡片有效
     */
    var needLoadUrl: Boolean = false

    /**
     * 卡片 Widget 是否需要重新创建的标记，仅 Widget 类型卡片有效
     */
    var needRecreateWidget: Boolean = false
    /**
     * Empty until setFeedBack receives a feedback with a non-zero resId; it then holds that id as
     * a string.
     */
    var feedbackData: String = ""

    //封装getCardRvDescMap方法
    var cardRvDescMap: Map<String, CardRvDesc>? = cardInfo.getCardRvDescMap()

    //容器内的单卡集合
    val composeMultiCardList: MutableList<MultiCardInfoData> = mutableListOf()

    /**
     * A getter, so it reads cardInfo.extras on every access and sees values put there later by
     * setCloseSwitch, eachExposureDuration or menuOperate.
     */
    private val extras: Map<String, String>?
        get() = cardInfo.extras

    // 业务自定义的附加数据
    private val extrasMap: HashMap<String, Any> by lazy(LazyThreadSafetyMode.NONE) { hashMapOf() }
    /**
     * Parses the JSON list stored under KEY_CARD_INFO_LIST with Gson. A missing key gives null,
     * and a JSON that parses to null gives an empty list. The result is computed once and returned
     * by getComposeCards.
     */
    private val composeCardsInfo by lazy(LazyThreadSafetyMode.NONE) {
        cardInfo.extras[KEY_CARD_INFO_LIST]?.let { compose ->
            Gson().fromJson<List<CardInfo>>(compose, object : TypeToken<List<CardInfo>>() {}.type) ?: emptyList()
        } ?: run {
            Logger.i(TAG, "HIBOARD_SCENE_GALLERY null composeCards")
            return@lazy null
        }
    }

    /**
     * Empty string when the extras have no composeStyle entry. Returned as is by composeStyle.
     */
    private val style by lazy(LazyThreadSafetyMode.NONE) { cardInfo.extras["composeStyle"] ?: "" }
    private val hosBizInfo by lazy(LazyThreadSafetyMode.NONE) { cardInfo.getExtraData("hosBizInfo") }
    /**
     * Built once from hosBizInfo. Callers go through operationResource, which also returns null
     * when hosBizInfo is empty.
     */
    private val resource: OperationResource? by lazy(LazyThreadSafetyMode.NONE) {
        hosBizInfo?.let {
            Logger.d(TAG, "%s hosBizInfo：%s", "HIBOARD_SCENE_DATA", it)
            HosGlobal.createOperationResource(it)
        } ?: run {
            Logger.i(TAG, "HIBOARD_SCENE_DATA null hosBizInfo")
            null
        }
    }
    /**
     * The second member of isNeedInterceptClickEvent's result is used as an index into the recall
     * list. An index out of range, a null result or a null operationResource all give null.
     */
    private val resourceRecallType: String? by lazy(LazyThreadSafetyMode.NONE) {
        operationResource?.let { operation ->
            operation.isNeedInterceptClickEvent()?.let {
                operation.recallList.recallList.getOrNull(it.second)?.recallType
            }
        }
    }

    /**
     * Decodes the IMAGE_URI extra as a String-to-String map with Moshi. A missing key or a parse
     * exception gives null. A JSON that decodes to null gives an empty map instead, so callers can
     * tell "no entry" apart from "entry with nothing in it".
     */
    private val imageUrlMap by lazy(LazyThreadSafetyMode.NONE) {
        cardInfo.extras["IMAGE_URI"]?.let {
            DebugLogUtils.logDebug("%s Gallery info: %s", "HIBOARD_SCENE_GALLERY", it)
            val type = Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                String::class.java
            )
            val map: Map<String, String>? = try {
                MoshiUtils.fromJson<Map<String, String>?>(it, type) ?: mutableMapOf()
            } catch (e: Exception) {
                Logger.e(TAG, "HIBOARD_SCENE_GALLERY error Gallery info: ${e.message}")
                null
            }
            map
        } ?: run {
            Logger.i(TAG, "HIBOARD_SCENE_GALLERY null Gallery info")
            null
        }
    }

    /**
     * 场景业务卡片信息
     */
    val sceneCardInfo: List<SceneCardInfoData> by lazy(LazyThreadSafetyMode.NONE) {
        // Display type 0 yields a record only for compose cards, so a plain native card has an
        // empty list and every per-size getter returns an empty string or null. Type 3 on a
        // non-compose card always takes the single record, even when info.isMultiCard is set. For
        // example, a compose card of raw type 3 with isMultiCard true gets sceneMultiCardInfo.
        if (cardInfo.cardDisplayType == 0) {
            DebugLogUtils.logDebug("%s sceneCardInfoDataList is null due to displayType=%s", "HIBOARD_SCENE_DATA", 0)
            if (isComposeCard) {
                cardInfo.extras?.let { SceneCardInfo(map = it).sceneCardInfo?.let { sceneInfoData -> listOf(sceneInfoData) } } ?: mutableListOf()
            } else {
                mutableListOf()
            }
        } else {
            cardInfo.extras?.let { extras ->
                val info = SceneCardInfo(map = extras)
                val displayType = cardInfo.cardDisplayType
                val sceneCard = info.sceneCardInfo
                Logger.d(TAG, "HIBOARD_SCENE_DATA cardDisplayType: $displayType, sceneCardInfoData: ${sceneCard?.dynamicInfo}")
                // Reads the raw cardInfo.cardDisplayType, not the derived cardDisplayType, so
                // compose cards never take this branch.
                if (cardInfo.cardDisplayType == 3 && !isComposeCard) {
                    info.sceneCardInfo?.let { sceneCardData -> listOf(sceneCardData) } ?: mutableListOf()
                } else if (info.isMultiCard) {
                    info.sceneMultiCardInfo ?: mutableListOf()
                } else {
                    info.sceneCardInfo?.let { sceneInfoData -> listOf(sceneInfoData) } ?: mutableListOf()
                }
            } ?: run {
                Logger.e(TAG, "HIBOARD_SCENE_DATA sceneCardInfoDataList is null due to null extras")
                mutableListOf()
            }
        }
    }

    // 根据对比标记确定更新类型，以及是否需要重新加载 Url 或重建 Widget
    init {
        // This block must stay below the declarations of needLoadUrl, needRecreateWidget and
        // newUpdateType. Kotlin runs initializers in declaration order, so moving it above them
        // would let their defaults overwrite what is set here. It reads cardInfo.cardDisplayType
        // directly, not cardDisplayType, so for compose cards the flags follow the raw
        // display type.
        when (cardInfo.comparedFlag) {
            // For example, comparedFlag 1 on a JS card (type 2) sets needLoadUrl to true, leaves
            // needRecreateWidget false, and marks the update as CHANGE.
            1 -> {
                if (cardInfo.cardDisplayType == 2) {
                    needLoadUrl = true
                }
                if (cardInfo.cardDisplayType == 1) {
                    needRecreateWidget = true
                }
                newUpdateType = UpdateType.CHANGE
            }

            // Flags 2 and 3 only mark widget cards (type 1) for recreation. A JS card keeps
            // needLoadUrl false and only the update type changes.
            2 -> {
                if (cardInfo.cardDisplayType == 1) {
                    needRecreateWidget = true
                }
                newUpdateType = UpdateType.ANIMATION
            }

            3 -> {
                if (cardInfo.cardDisplayType == 1) {
                    needRecreateWidget = true
                }
                newUpdateType = UpdateType.SILENT
            }

            else -> {
                // Covers 0 and any unknown flag. Neither reload flag is set in this case.
                newUpdateType = UpdateType.NO_CHANGE
            }
        }
    }

    /**
     * 构造 Permanent 对象
     *
     * @param cardSize 当前显示的卡片尺寸
     * @return 构建好的 Permanent 对象
     */
    private fun createPermanent(cardSize: String): IPermanent? {
        // The size is converted to its code first, so that getRealCardId below receives the
        // normalized name its lookup expects. An empty sceneCardInfo returns null before any
        // permanent is built.
        val widgetName = NavigationSize.toCode(cardSize)
        // 根据 size 找到匹配的 SceneCardInfoData，找不到默认第一个
        val sceneCardInfoData = sceneCardInfo.find {
            it.size == widgetName
        } ?: sceneCardInfo.getOrNull(0) ?: return null

        // Switches on the derived cardDisplayType, unlike init. A compose card whose widgetType
        // maps to -1, or a native card (0), therefore gets null.
        return when (cardDisplayType) {
            // Widget 卡片
            1 -> {
                // Widget permanents take their package, version and class from widgetInfo.
                // sceneCardId is the card key, while cardId is the record's own id for this size.
                ScenePermanent(
                    cardId = getRealCardId(widgetName),
                    serviceId = sceneCardInfoData.serviceId,
                    type = "2",
                    sceneId = sceneCardInfoData.sceneId,
                    size = sceneCardInfoData.size,
                    serviceName = sceneCardInfoData.serviceName,
                    showPackageName = sceneCardInfoData.widgetInfo?.showPackageName,
                    versionCode = sceneCardInfoData.widgetInfo?.versionCode,
                    pstate = sceneCardInfoData.pState,
                    minVersion = sceneCardInfoData.widgetInfo?.minVersion,
                    minAndroidApiLevel = sceneCardInfoData.widgetInfo?.minAndroidApiLevel,
                    className = sceneCardInfoData.widgetInfo?.showClassName,
                    cardName = sceneCardInfoData.cardName,
                    sceneCardId = cardId,
                    cardInfoSize = cardSize
                )
            }

            // Js 卡片
            2 -> {
                // JS permanents also carry the card's jsCardData as message and this entry's
                // request id as renderRequestId.
                ScenePermanent(
                    cardId = getRealCardId(widgetName),
                    serviceId = sceneCardInfoData.serviceId,
                    type = "3",
                    sceneId = sceneCardInfoData.sceneId,
                    size = sceneCardInfoData.size,
                    serviceName = sceneCardInfoData.serviceName,
                    showPackageName = sceneCardInfoData.jsInfo?.showPackageName,
                    showUrl = sceneCardInfoData.jsInfo?.showUrl,
                    versionCode = sceneCardInfoData.jsInfo?.versionCode,
                    rpkDownloadUrl = sceneCardInfoData.jsInfo?.rpkDownloadUrl,
                    pstate = sceneCardInfoData.pState,
                    minPlatformVersion = sceneCardInfoData.jsInfo?.minPlatformVersion,
                    message = cardInfo.jsCardData,
                    cardName = sceneCardInfoData.cardName,
                    renderRequestId = cardRequestId,
                    sceneCardId = cardId,
                    cardInfoSize = cardSize
                )
            }

            // 动态卡片
            3 -> {
                // The instanceId set here is what getCapsuleData later uses to fetch dynamic extra
                // data.
                ScenePermanent(
                    cardId = getRealCardId(widgetName),
                    serviceId = sceneCardInfoData.serviceId,
                    type = "-1",
                    sceneId = sceneCardInfoData.sceneId,
                    size = sceneCardInfoData.size,
                    cardName = sceneCardInfoData.cardName,
                    instanceId = sceneCardInfoData.dynamicInfo?.instanceId,
                    sceneCardId = cardId,
                    cardInfoSize = cardSize
                )
            }

            else -> null
        }
    }

    /**
     * 过滤并转换map（保留以当前卡片 id 开头的 key，size_12 转为 1x2，其余转为 2x4）
     */
    private fun filterAndTransformMap(map: Map<String, CardRvDesc>): Map<String, CardRvDesc> {
        // Keeps only keys that start with this card's key, then renames each key by the part after
        // "size_". A key with no "size_" keeps its whole text as that part, which then maps to
        // "2x4". For example, "<key>size_12" becomes "1x2" and "<key>size_24" becomes "2x4". When
        // several keys map to the same name, mapKeys keeps the later one.
        val cardId = this.cardId
        return map.filterKeys { it.startsWith(cardId) }
            .mapKeys { (key, _) ->
                val sizePart = key.substringAfter(DELIMITER_SIZE)
                convertSizePart(sizePart)
            }
    }

    /**
     * 转换尺寸部分的key
     */
    private fun convertSizePart(sizePart: String): String {
        // Only the exact part "12" maps to "1x2"; every other value becomes "2x4".
        return if (sizePart == COMPOSE_SIZE_1X2) "1x2" else "2x4"
    }

    /**
     * 获取卡片曝光信息
     */
    private fun getCardExposeInfo(exposeInfoData: ExposeThresholdInfo): ExposeConfig? {
        // For this app's own package the daily duration includes the local total. For example,
        // expoDurPerDay 3000 plus a local 500 gives 3500, and 500 is passed as the third value.
        // The second package uses the server values only. Any other package, or a null one, gives
        // null and is left out of exposeInfo.
        return when (exposeInfoData.pkg) {
            AppContext.application.packageName -> {
                val durationPerDay = exposeInfoData.expoDurPerDay + localExposeDuration
                ExposeConfig(exposeInfoData.expoThreshold, durationPerDay, localExposeDuration)
            }

            "com.hihonor.android.launcher" -> ExposeConfig(exposeInfoData.expoThreshold, exposeInfoData.expoDurPerDay)
            else -> null
        }
    }

    /**
     * 获取 [sceneCardInfo] 集合中第一个不为空的 Size，默认 2x4
     */
    private fun getFirstAdapterCardType(): String {
        // NavigationSize.toSize turns the record's size code back into a display size for
        // getPermanent. That call also replaces the cached permanent as a side effect.
        val firstSize = sceneCardInfo.firstOrNull { !it.size.isNullOrEmpty() }?.size
        val cardSize = if (firstSize != null) NavigationSize.toSize(firstSize) else "2x4"
        return getPermanent(cardSize)?.adapterCardType() ?: ""
    }

    /**
     * Like the other per-size getters below, it looks up the record for the size code, falls back
     * to the first record, and returns null or "" when the list is empty or the field is missing.
     */
    override fun getJsInfo(cardViewSize: String): SceneCardJsInfoData? {
        val widgetName = NavigationSize.toCode(cardViewSize)
        return (sceneCardInfo.find { it.size == widgetName } ?: sceneCardInfo.firstOrNull())?.jsInfo
    }

    /**
     * Elements are non-null, so this is the first record. The value is false when the list is
     * empty or that record has no jsInfo.
     */
    override val renderCallbackAbility: Boolean
        get() = sceneCardInfo.find { it != null }?.jsInfo?.renderCallbackAbility ?: false

    /**
     * Every call rebuilds the permanent and overwrites the cache, even when the result is null.
     */
    override fun getPermanent(cardViewSize: String): IPermanent? {
        return createPermanent(cardViewSize).also {
            permanent = it
        }
    }

    /**
     * The size is compared exactly as given, without NavigationSize.toCode, so the caller must pass an
     * already normalized name. Any other value falls back to the first entry's cardId, and then to
     * the card key.
     */
    override fun getRealCardId(cardViewSize: String?): String {
        return when (cardDisplayType) {
            1, 2, 3 -> {
                val widgetName = cardViewSize
                // 根据 size 找到匹配的 SceneCardInfoData，找不到默认第一个
                val sceneCardInfoData = sceneCardInfo.find {
                    it.size == widgetName
                } ?: sceneCardInfo.firstOrNull()

                sceneCardInfoData?.cardId ?: cardInfo.getCardKey()
            }

            else -> cardInfo.getCardKey()
        }
    }

    /**
     * With anonymized logging, non-scene cards log their business value instead of a card id. A
     * null size defaults to NavigationSize.NORMAL.value.
     */
    override fun getLogCardId(cardViewSize: String?): String? {
        if (BuildConfigEx.isAnonLog()) {
            return if (isScene) {
                getRealCardId(cardViewSize ?: NavigationSize.NORMAL.value)
            } else {
                business
            }
        }

        return getRealCardId(cardViewSize ?: NavigationSize.NORMAL.value)
    }

    override fun getCardName(cardViewSize: String?): String {
        val widgetName = NavigationSize.toCode(cardViewSize)
        return (sceneCardInfo.find { it.size == widgetName } ?: sceneCardInfo.firstOrNull())?.cardName ?: ""
    }

    override fun getSceneName(cardViewSize: String?): String {
        val widgetName = NavigationSize.toCode(cardViewSize)
        return (sceneCardInfo.find { it.size == widgetName } ?: sceneCardInfo.firstOrNull())?.sceneName ?: ""
    }

    override fun getClientId(cardViewSize: String?): String {
        val widgetName = NavigationSize.toCode(cardViewSize)
        return (sceneCardInfo.find { it.size == widgetName } ?: sceneCardInfo.firstOrNull())?.clientId ?: ""
    }

    override fun getSceneId(cardViewSize: String?): String {
        val widgetName = NavigationSize.toCode(cardViewSize)
        return (sceneCardInfo.find { it.size == widgetName } ?: sceneCardInfo.firstOrNull())?.sceneId ?: ""
    }

    /**
     * Same lookup as the overridden getters, but declared here rather than on the interface.
     */
    fun getSceneNo(cardViewSize: String?): String {
        val widgetName = NavigationSize.toCode(cardViewSize)
        return (sceneCardInfo.find { it.size == widgetName } ?: sceneCardInfo.firstOrNull())?.sceneNo ?: ""
    }

    override val aliasBusinessId: String
        get() {
            return cardInfo.extras["aliasBusiness"] ?: ""
        }

    /**
     * The card key. filterAndTransformMap uses it as the prefix that decides which RemoteViews
     * entries belong to this card.
     */
    override val cardId: String
        get() {
            return cardInfo.getCardKey()
        }

    /**
     * Reads the in-memory map filled by setExtra. It is kept apart from cardInfo.extras and is not
     * written into the CardInfo.
     */
    fun getExtra(key: String): Any? {
        return extrasMap[key]
    }

    override fun setExtra(key: String, value: Any) {
        extrasMap[key] = value
    }

    override fun getServiceId(cardViewSize: String?): String {
        val widgetName = NavigationSize.toCode(cardViewSize)
        return (sceneCardInfo.find { it.size == widgetName } ?: sceneCardInfo.firstOrNull())?.serviceId ?: ""
    }

    /**
     * Ignores size and always uses the first record.
     */
    override val serviceName: String
        get() {
            return sceneCardInfo.firstOrNull()?.serviceName ?: ""
        }

    override fun getCpId(cardViewSize: String?): String {
        val widgetName = NavigationSize.toCode(cardViewSize)
        return (sceneCardInfo.find { it.size == widgetName } ?: sceneCardInfo.firstOrNull())?.cpId ?: ""
    }

    override fun getCpName(cardViewSize: String?): String {
        val widgetName = NavigationSize.toCode(cardViewSize)
        return (sceneCardInfo.find { it.size == widgetName } ?: sceneCardInfo.firstOrNull())?.cpName ?: ""
    }

    override fun getBrandName(cardViewSize: String?): String {
        val widgetName = NavigationSize.toCode(cardViewSize)
        return (sceneCardInfo.find { it.size == widgetName } ?: sceneCardInfo.firstOrNull())?.brandName ?: ""
    }

    /**
     * Returns widgetInfo's class whatever the display type, so JS and dynamic records usually give
     * "".
     */
    override fun getShowClassName(cardViewSize: String?): String {
        DebugLogUtils.logDebug("HIBOARD_SCENE_DATA getShowClassName card:%s displayType=%s, size=%s", cardId, cardDisplayType, cardViewSize)
        val widgetName = NavigationSize.toCode(cardViewSize)
        return (sceneCardInfo.find { it.size == widgetName } ?: sceneCardInfo.firstOrNull())?.widgetInfo?.showClassName ?: ""
    }

    /**
     * The package source follows the derived display type: jsInfo for 2, widgetInfo for 1, and ""
     * for dynamic, native or unknown types.
     */
    override fun getShowPackageName(cardViewSize: String?): String {
        val widgetName = NavigationSize.toCode(cardViewSize)
        return (sceneCardInfo.find { it.size == widgetName } ?: sceneCardInfo.firstOrNull())?.let {
            when (cardDisplayType) {
                2 -> it.jsInfo?.showPackageName
                1 -> it.widgetInfo?.showPackageName
                3 -> null
                else -> null
            }
        } ?: ""
    }

    /**
     * 安全设置预留字段：关闭所有提示/开启所有提示
     *
     * @param closeSwitch 关闭提示开关
     */
    override fun setCloseSwitch(closeSwitch: Boolean) {
        // Stored as "1" or "0" in cardInfo.extras, so the value travels with the CardInfo itself.
        cardInfo.extras.put("closeSwitch", if (closeSwitch) "1" else "0")
        Logger.d(TAG, "closeSwitch=$closeSwitch extras=${cardInfo.extras} ")
    }

    override val isPermissionCard: Boolean
        get() {
            return with(DataTools) { cardInfo.isPermissionCard() }
        }

    /**
     * Native cards always report "-2". A null size takes the first non-empty type among the
     * records. A given size with no matching record uses the first record's type, or "" if it has
     * none.
     */
    override fun getType(cardViewSize: String?): String {
        Logger.d(TAG, "HIBOARD_SCENE_DATA getType size=$cardViewSize sceneInfo = $sceneCardInfo")
        return if (cardDisplayType == 0) {
            "-2"
        } else {
            cardViewSize?.let {
                val widgetName = NavigationSize.toCode(it)
                (sceneCardInfo.find { info -> info.size == widgetName } ?: sceneCardInfo.firstOrNull())
                    ?.type
                    ?: ""
            } ?: getFirstType()
        }
    }

    override fun getRefreshPolicy(cardViewSize: String?): RefreshPolicy? {
        val widgetName = NavigationSize.toCode(cardViewSize)
        return (sceneCardInfo.find { it.size == widgetName } ?: sceneCardInfo.firstOrNull())?.refreshPolicy
    }

    /**
     * 获取 [sceneCardInfo] 集合中第一个不为空的 Type，默认空字符串
     */
    private fun getFirstType(): String {
        return sceneCardInfo.find { !it.type.isNullOrEmpty() }?.type ?: ""
    }

    /**
     * Decoded again on each access. The icon is kept only when it has a non-null type and a
     * non-empty icon string.
     */
    override val cardIcon: CardIconInfo?
        get() {
            return extras?.get("cardIcon")?.let {
                MoshiUtils.fromJson<CardIconInfo>(it, CardIconInfo::class.java)?.let { icon ->
                    if (icon.type != null && !icon.icon.isNullOrEmpty()) icon else null
                }
            }
        }

    /**
     * Decodes the expoDurPerDays extra as a list of ExposeThresholdInfo and keys each accepted
     * config by package. Entries whose package getCardExposeInfo rejects are dropped. If two
     * entries share a package, the later one wins.
     */
    override fun exposeInfo(): Map<String, ExposeConfig> {
        val expoConfigMap = HashMap<String, ExposeConfig>()
        extras?.get("expoDurPerDays")?.let {
            val typeName =
                Types.newParameterizedType(
                    MutableList::class.java,
                    ExposeThresholdInfo::class.java
                )
            val exposeInfoList = MoshiUtils.fromJson<List<ExposeThresholdInfo>>(it, typeName) ?: mutableListOf()
            exposeInfoList.forEach { exposeInfoData ->
                getCardExposeInfo(exposeInfoData)?.let { exposeConfig ->
                    expoConfigMap[exposeInfoData.pkg ?: return@forEach] = exposeConfig
                }
            }
        }
        // An empty map is still returned; only a warning is logged.
        if (expoConfigMap.isEmpty()) {
            Logger.w(TAG, "HIBOARD_SCENE_DATA ${cardInfo.getBusinessKey()} exposeInfoList is empty")
        }
        return expoConfigMap
    }

    override fun getLastExposeDuration(): String {
        return lastExposeDuration.toString()
    }

    /**
     * Adds rather than assigns. For example, calls with 200 and then 300 leave 500 until
     * resetLocalExposeDuration.
     */
    override fun setLocalExposeDuration(exposeDuration: Long) {
        localExposeDuration += exposeDuration
    }

    fun resetLocalExposeDuration() {
        localExposeDuration = 0
    }

    fun getNeverShowAgain(): Boolean {
        return neverShowAgain
    }

    override fun setNeverShowAgain(neverShowAgain: Boolean) {
        this.neverShowAgain = neverShowAgain
    }

    /**
     * The pkg argument is not used; every call adds to cardInfo.exposureDuration.
     */
    override fun addExposeDurationToCardInfo(pkg: String?, exposeDuration: Long) {
        cardInfo.exposureDuration += exposeDuration
        DebugLogUtils.logDebug("%s cardType:%s addExposeDurationToCardInfo now is:%s", "HIBOARD_SCENE_EXPOSURE", cardInfo.getCardKey(), cardInfo.exposureDuration)
    }

    override val requestId: String
        get() {
            return cardRequestId
        }

    /**
     * Chain: reportHAOperateContent extra, then its algoInfo, then AlgoInfo.parse, then JSON text.
     * A null at any step gives null, and any exception is logged and also gives null.
     */
    override val algoInfo: String?
        get() {
            return try {
                val extras = extras
                val haContent = extras?.get("reportHAOperateContent")
                Logger.d(TAG, "HIBOARD_SCENE_DATA haContent= $haContent")
                AlgoInfo.parse(ReportHAOperateContent.fromJson(haContent)?.algoInfo)?.toJsonString().also {
                    Logger.d(TAG, "HIBOARD_SCENE_DATA algoInfo= $it")
                }
            } catch (e: Exception) {
                Logger.e(TAG, "HIBOARD_SCENE_DATA getAlgoInfo exception=$e")
                null
            }
        }

    /**
     * Turns an empty recall type into null, so callers only have to check for null.
     */
    override fun getRecallType(): String? {
        return resourceRecallType.takeIf {
            !it.isNullOrEmpty()
        }
    }

    /**
     * Returns the old flag and stores the new one. For example, if needLoadUrl is true, a call
     * with false returns true and clears the flag, so the reload is acted on once.
     */
    override fun getAndSetNeedLoadUrl(value: Boolean): Boolean {
        return needLoadUrl.also {
            needLoadUrl = value
        }
    }

    override fun getAndSetWidgetRecreateFlag(value: Boolean): Boolean {
        return needRecreateWidget.also {
            needRecreateWidget = value
        }
    }

    /**
     * A null feedback or resId 0 is ignored, and any earlier feedbackData stays.
     */
    override fun setFeedBack(feedback: FeedbackData?) {
        if (null == feedback || feedback.resId == 0) return
        DebugLogUtils.logDebug("%s feedback reason:%s,reasonId:%s", "SCENE_MENU", feedback.reason, feedback.resId)
        feedbackData = feedback.resId.toString()
    }

    override val galleryInfo: Map<String, String>?
        get() {
            return imageUrlMap
        }

    /**
     * currentDisplaySize is also written by menuOperate; whichever call runs last decides the
     * stored value.
     */
    override fun eachExposureDuration(eachExposureDuration: String, currentDisplaySize: String) {
        cardInfo.extras.put("eachExposureDuration", eachExposureDuration)
        cardInfo.extras.put("currentDisplaySize", currentDisplaySize)
    }

    /**
     * A null menuOperate or userRemoveReason leaves any value already in extras untouched, while
     * currentDisplaySize is always overwritten.
     */
    override fun menuOperate(menuOperate: String?, userRemoveReason: String?, currentDisplaySize: String) {
        menuOperate?.let { cardInfo.extras.put("menuOperate", it) }
        userRemoveReason?.let { cardInfo.extras.put("userRemoveReason", it) }
        cardInfo.extras.put("currentDisplaySize", currentDisplaySize)
    }

    override fun getInitRemoveReason(): String {
        return extras?.get("removeReasons") ?: ""
    }

    /**
     * removeReasons is a comma-separated list of string resource ids, resolved in another
     * package's context. For example, "123,abc,,0" keeps only 123: "abc" fails to parse and
     * becomes 0, the empty piece is dropped, and all zeros are filtered out.
     */
    override fun getRemoveReason(): List<FeedbackData> {
        val reason = extras?.get("removeReasons") ?: ""
        if (reason == "") {
            DebugLogUtils.logDebug("SCENE_MENU reason is empty")
            return listOf()
        }
        // Without that package's context no reasons can be resolved, so an empty list is returned.
        val hyperCtx = AppContext.createPackageContext(AppContext.getGlobalContext(), "com.hihonor.assistant") ?: return listOf()
        val names = mutableListOf<FeedbackData>()
        val arrayStr = reason.split(",").filterNot { TextUtils.isEmpty(it) }.map {
            try {
                it.toInt()
            } catch (e: Exception) {
                Logger.e(TAG, "get string error", e)
                0
            }
        }.filterNot { it == 0 }
        // An id that fails to resolve is logged and skipped, so the result can be shorter than the
        // id list.
        arrayStr.forEach {
            try {
                val res = hyperCtx.getString(it)
                names.add(FeedbackData(it, res))
            } catch (e: Throwable) {
                Logger.e(TAG, e)
            }
        }
        return names
    }

    override val YOYOCardType: String
        get() {
            return when (isScene) {
                true -> "1"
                false -> "0"
            }
        }

    /**
     * 添加容器内的单卡数据
     */
    fun addComposeMultiCard(card: MultiCardInfoData) {
        // Entries are appended with no duplicate check, in call order.
        composeMultiCardList.add(card)
    }

    fun getComposeCards(): List<CardInfo>? {
        return composeCardsInfo
    }

    override val composeStyle: String
        get() {
            return style
        }

    /**
     * Returns a constant, the largest Int, for every card.
     */
    fun getCardWeight(): Int {
        return Int.MAX_VALUE
    }

    override val businessId: String
        get() {
            return cardInfo.businessId
        }

    override val business: String
        get() {
            return cardInfo.business
        }

    /**
     * Null when hosBizInfo is null or empty. Otherwise it is the lazily built resource, which can
     * itself be null.
     */
    override val operationResource: OperationResource?
        get() {
            return if (hosBizInfo != null && hosBizInfo?.isNotEmpty() == true) {
                resource
            } else {
                null
            }
        }

    override val widgetPackage: String
        get() {
            return cardInfo.widgetPackage ?: ""
        }

    /**
     * Widget cards give "2" and JS cards "3", the same codes createPermanent uses as their types.
     * Other display types give "".
     */
    override val refreshType: String
        get() {
            return when (cardDisplayType) {
                1 -> "2"
                2 -> "3"
                else -> ""
            }
        }

    /**
     * A null map is ignored and the previous map stays. Until the first update, cardRvDescMap
     * holds the unfiltered map read from cardInfo.
     */
    fun updateCardRvDescMap(map: Map<String, CardRvDesc>?) {
        if (map != null) {
            val filteredMap = filterAndTransformMap(map)
            cardRvDescMap = filteredMap
            Logger.d(TAG, " cardRvDescMap size : ${filteredMap.size}")
        }
    }

    /**
     * Keys whose RemoteViews is null are still included. An empty result is turned into null.
     */
    override fun getRemoteViewMap(): Map<String, RemoteViews?>? {
        val remoteViewMap = mutableMapOf<String, RemoteViews?>()
        cardRvDescMap?.let {
            it.keys.forEach { key ->
                val value = it.get(key)?.remoteViews
                remoteViewMap.put(key, value)
            }
        }
        return if (remoteViewMap.isEmpty()) null else remoteViewMap
    }

    override fun getCapsuleData(size: String?): Any? {
        // This switches on the raw cardInfo.cardDisplayType, not cardDisplayType.
        when (cardInfo.cardDisplayType) {
            0 -> {
                // The size is used directly as a map key, so after updateCardRvDescMap only "1x2"
                // or "2x4" can match.
                val remoteViews = getRemoteViewMap()?.get(size)
                val isRom8 = RomUtils.isRom8()
                if (isRom8 && remoteViews != null) {
                    val result = YoyoFrameworkUtils.getHnExtraData(remoteViews)
                    Logger.d(TAG, "HIBOARD_SCENE_ICON getCapsuleData, RemoteView success: $result")
                    return result
                }
                Logger.d(TAG, "%s getCapsuleData, fail isRemoteViewEx: %s, remoteViews: %s", "HIBOARD_SCENE_ICON", isRom8, remoteViews)
            }

            3 -> {
                Logger.d(TAG, "HIBOARD_SCENE_ICON getCapsuleData, Dynamic success")
                // Relies on the permanent cached by the last getPermanent call. It gives null if
                // none was built or the cache is not a ScenePermanent.
                return (permanent as? ScenePermanent)?.instanceId?.let {
                    DynamicCardManager.instance.getExtra(it)
                }
            }
        }

        return null
    }

    override fun getUpdateType(): UpdateType {
        return newUpdateType
    }

    fun getRelateType(): Int {
        // -1 when the CardInfo has no relation.
        return cardInfo.getCardRelation()?.relateType ?: -1
    }

    // 容器卡类型映射为卡片展示类型：Widget -> 1，Js -> 2，原生 -> 0
    private fun mapToCardViewType(composeType: Int): Int {
        // For example, widgetType "10" maps to 2 and "3" maps to 1. A missing or non-numeric
        // widgetType is read as 0, which matches no compose type and maps to -1.
        return when (composeType) {
            COMPOSE_TYPE_WIDGET -> 1
            COMPOSE_TYPE_JS -> 2
            COMPOSE_TYPE_NATIVE -> 0
            else -> COMPOSE_TYPE_INVALID
        }
    }

    /**
     * Compose cards derive their type from the first record's widgetType, so an empty
     * sceneCardInfo makes them -1. With -1, createPermanent returns null and getRealCardId falls
     * back to the card key.
     */
    override val cardDisplayType: Int
        get() {
            return if (isComposeCard) {
                mapToCardViewType(
                    sceneCardInfo.getOrNull(0)?.widgetType?.toIntOrNull() ?: 0
                )
            } else {
                cardInfo.cardDisplayType
            }
        }

    /**
     * Fallback order: the non-blank cardInfo title, then the first record's title, then that
     * record's cardName, then "".
     */
    override val cardTitle: String
        get() {
            val sceneCardInfo = sceneCardInfo.firstOrNull()
            val title = cardInfo.title.takeIf { it.isNullOrBlank().not() }
                ?: sceneCardInfo?.title.orEmpty()

            return title.takeIf { it.isBlank().not() }?.also {
                DebugLogUtils.logDebug("%s getCardTitle sceneCardInfo title:%s  cardInfo title:%s", "SCENE_MENU", sceneCardInfo?.title, cardInfo.title)
            } ?: sceneCardInfo?.cardName.orEmpty().also {
                DebugLogUtils.logDebug("%s getCardTitle cardName:%s", "SCENE_MENU", sceneCardInfo?.cardName)
            }
        }

    /**
     * Native cards give "-2". Any other type builds a permanent, either for the given size or for
     * the first sized record, and that permanent replaces the cached one.
     */
    override fun adapterCardType(cardViewSize: String?): String {
        if (cardDisplayType == 0) {
            return "-2"
        }
        cardViewSize?.let {
            return getPermanent(it)?.adapterCardType() ?: ""
        } ?: run {
            return getFirstAdapterCardType()
        }
    }

    override val isScene: Boolean
        get() {
            return cardInfo.business == "scene"
        }

    companion object {
        private const val TAG = "MultiCardInfoData"

        // 大小卡分割标识
        private const val COMPOSE_SIZE_1X2 = "12"

        // 容器卡和主端交互的类型标识-数据
        private const val COMPOSE_TYPE_INVALID = -1
        /**
         * Codes received in a compose record's widgetType; mapToCardViewType converts them to the
         * display types used here.
         */
        private const val COMPOSE_TYPE_JS = 10
        private const val COMPOSE_TYPE_WIDGET = 3
        private const val COMPOSE_TYPE_NATIVE = 20000
        /**
         * The extras key that holds the JSON list of child CardInfo objects for a compose card.
         */
        private const val KEY_CARD_INFO_LIST = "cardInfoList"

        // 容器卡和主端交互的类型标识-存储
        private const val DELIMITER_SIZE = "size_"

        /**
         * 创建 MultiCardInfoData 实例的工厂方法
         *
         * @param cardInfo 卡片信息对象
         * @param requestId 请求ID，用于追踪卡片来源
         * @param isComposeCard 是否为容器卡片，默认为 false
         * @return MultiCardInfoData 实例
         */
        fun createMultiCardInfoData(
            cardInfo: CardInfo,
            requestId: String,
            isComposeCard: Boolean = false
        ): MultiCardInfoData {
            // The only way to create an instance, because the constructor is private.
            return MultiCardInfoData(cardInfo, requestId, isComposeCard)
        }
    }
}
