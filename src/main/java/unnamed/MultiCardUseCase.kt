/*
 * Turns card query responses into the ordered list of multi-card entries shown to the user, and
 * sends tracking events about them. getMultiCardResponse queries the repository with the origin
 * card list, the display type and the permanent service list. fromResponse then drops weather
 * cards, filters scene cards by operation permission and caches origin cards that did not come
 * back. It then either rebuilds multiCardList through toMultiCardInfoList or refreshes card data
 * inside the existing entries. Rejected card keys are gathered per result code and reported as
 * filter and failed-exposure events; originManager keeps per-service counts and the origin list
 * between calls.
 */
package unnamed

import com.hihonor.intelligent.operation.OperationCardManager
import android.annotation.SuppressLint
import com.hihonor.assistant.cardmgrsdk.model.CardInfo
import com.hihonor.assistant.cardmgrsdk.model.CardsResponse
import com.hihonor.assistant.cardstack.IDisplayCardChangeListener
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.intelligent.feature.multi.scene.data.multi.MultiCardInfoData
import com.hihonor.intelligent.feature.multi.scene.data.multi.MultiCardResponse
import com.hihonor.intelligent.feature.multi.scene.data.multi.SceneCardInfoData
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.extension.screenDirection
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the last built entry list in multiCardList between calls. It relies on originManager for
 * per-service counts and for the origin list that is sent with each query and restored after a
 * memory trim.
 */
class MultiCardUseCase(
    private val repository: CardRepository4,
    private val originManager: MultiCardOriginManager
) {
    companion object {
        private const val TAG = "MultiCardUseCase"

        /**
         * Sent as the display type argument of repository.queryCards; getDisplayType picks one of
         * the two.
         */
        const val DISPLAY_TYPE_NORMAL = "normal"
        const val DISPLAY_TYPE_LARGE = "large"

        /**
         * A threshold of 2. A card with a related card needs at least this many sceneCardInfo
         * entries, or cardRvDescMap entries, to stay valid.
         */
        const val SIZE_MORE_THAN_ONE: Int = 2

        /**
         * Compared with MultiCardInfoData.cardDisplayType in isValidCard. Type 0 is handled there
         * as a native card, and any value not listed counts as invalid.
         */
        const val DISPLAY_TYPE_JS = 1
        const val DISPLAY_TYPE_WIDGET = 2
        const val DISPLAY_TYPE_PAGE_CARD = 3

        /**
         * Same string as the literal used in isValidNativeCard. A card's key is recorded under it
         * when the card lacks the size entries it needs.
         */
        const val CODE_INVALID_NATIVE_CARD_LARGE = "440015"

    }

    /**
     * Either replaced wholesale when a rebuild happens or has its entries updated in place. Its
     * size is compared with the valid list to decide on a rebuild. Copy-on-write iteration runs
     * over a snapshot, so the forEach loops in fromResponse see a fixed list.
     */
    private val multiCardList = CopyOnWriteArrayList<MultiCardInfoData>()

    /**
     * Tracking for the whole input is sent first, then the input is cut to its first 19 cards.
     * Each card in order adds at most one entry, and cards are skipped when their key is already
     * built, when a card from their position onward names them as related, or when a built entry
     * already holds them as its related card.
     */
    fun toMultiCardInfoList(requestId: String, newInfoList: List<CardInfo>): MutableList<MultiCardInfoData> {
        DebugLogUtils.logDebug("%s toCardDataList newInfoList size= %s", "HIBOARD_SCENE_DATA", newInfoList.size)
        val list = ArrayList<MultiCardInfoData>()
        if (newInfoList.isEmpty()) {
            reportSceneCardEvent(usedSceneNumber = 0)
            ServiceCallTracker.instance.reportSceneEmpty("PRIMARY_YOU_MAY_LIKE")
        } else {
            reportSceneCards(newInfoList)
            reportNonSceneCards(newInfoList)
        }
        val invalidCardsMap = mutableMapOf<String, MutableList<String>>()
        var mNewInfoList = newInfoList
        // 只保留前19张卡片，其余记为无效
        if (newInfoList.size > 19) {
            mNewInfoList = newInfoList.subList(0, 19)
            // removeAll drops every element equal to one of the kept 19, so with 21 cards only
            // keys 20 and 21 are recorded, unless one of them equals a kept card.
            val invalidCard = newInfoList.toMutableList()
            invalidCard.removeAll(mNewInfoList)
            invalidCardsMap.addInvalidCardCode("430005", invalidCard.mapTo(ArrayList<String>()) { it.getCardKey() })
        }
        Logger.i(TAG, "HIBOARD_SCENE_DATA toCardDataList newInfoList size= ${mNewInfoList.size}")
        var index = 0
        for (cardInfo in mNewInfoList) {
            val cardKey = cardInfo.getCardKey()

            // Only keys of entries that were actually added count here, so a second card with the
            // key of a rejected card is tried again.
            val infoCardKeys = list.map { it.cardId }
            if (cardKey in infoCardKeys) {
                DebugLogUtils.logInfo("%s has exist in List %s", "HIBOARD_SCENE_DATA", cardKey)
            } else {
                // The untruncated list is passed, so a card beyond the first 19 that names this
                // card as related still makes it skipped. The index matches in both lists because
                // mNewInfoList is a prefix.
                val isBefore = hasRelateCardBefore(cardKey, index, newInfoList)
                if (isBefore || isRelateCardOf(cardKey, list)) {
                    Logger.i(TAG, "HIBOARD_SCENE_DATA toCardDataList %s isRelateCard", cardKey)
                } else {
                    // The returned entry may be built from the related card instead of this one.
                    // Null means both were rejected and their reasons are already in
                    // invalidCardsMap.
                    handleCardInfo(requestId, cardInfo, invalidCardsMap)?.run {
                        Logger.d(TAG, "HIBOARD_SCENE_DATA handleCardInfo ${cardId}/${serviceName} is add to list")
                        list.add(this)
                    }
                }
            }
            index++
        }
        // Each code is tracked once with its key list rendered by toString. Failed exposure is
        // then reported against newInfoList, so cards cut off by the 19 limit are found too.
        if (invalidCardsMap.isNotEmpty()) {
            for (key in invalidCardsMap.keys) {
                val cardIds = invalidCardsMap[key]
                TrackHelper.getInstance().trackCardFilterEvent(cardIds.toString(), key)
                reportExposureFail(cardIds, newInfoList, key)
            }
        }
        Logger.i(TAG, "HIBOARD_SCENE_DATA toCardDataList: $list")
        return list
    }

    /**
     * For each key, only the first card with that key is used, and only if it carries "hosBizInfo"
     * extra data, from which the operation resource is built. Keys with no such card are passed
     * over, and a null or empty list does nothing.
     */
    private fun reportExposureFail(cardIdList: List<String>?, cardInfo: List<CardInfo>, code: String) {
        if (cardIdList.isNullOrEmpty()) return
        cardIdList.forEach {
            cardInfo.find { card -> card.getCardKey() == it }?.run {
                val hosBizInfo = this.getExtraData("hosBizInfo")
                if (hosBizInfo != null) {
                    Logger.d(TAG, "%s ExposureFail cardId\uff1a%s code\uff1a%s", "HIBOARD_SCENE_DATA", this.getCardKey(), code)
                    val operationResource = HosGlobal.createOperationResource(hosBizInfo)
                    TrackHelper.getInstance().recordFailedExposure(operationResource, code)
                }
            }
        }
    }

    /**
     * Appends to the existing list for a code, or stores the given list object itself as a new
     * entry. An empty list is never stored for a new code, so every stored list is non-empty.
     * Callers pass a fresh list because the map keeps it.
     */
    private fun MutableMap<String, MutableList<String>>.addInvalidCardCode(
        spec: String,
        value: MutableList<String>
    ) {
        val cardIds = this[spec]?.apply { addAll(value) } ?: value
        if (cardIds.isNotEmpty()) {
            this[spec] = cardIds
        }
    }

    private fun reportSceneCardEvent(resultCode: String = "PRIMARY_YOYO_SUGGEST", requestId: String = "", serviceId: String = "", usedSceneNumber: Int, extraInfo: String = "") {
        // A blank code falls back to the default, so an empty first scene parameter is still
        // tracked under the default code.
        val resultCodeFinal = if (resultCode.isBlank()) "PRIMARY_YOYO_SUGGEST" else resultCode
        TrackHelper.getInstance().trackSceneCardIds(resultCodeFinal, requestId, serviceId, usedSceneNumber, extraInfo)
    }

    /**
     * Counts cards whose business is not exactly "scene" and sends the count with a bracketed key
     * list. If every card is a scene card, a count of 0 with "[]" is still sent.
     */
    private fun reportNonSceneCards(newInfoList: List<CardInfo>) {
        val otherCardList = ArrayList<String>()
        var otherCardNumber = 0
        newInfoList.forEach {
            if (it.business != "scene") {
                otherCardList.add(it.getCardKey())
                otherCardNumber++
            }
        }
        TrackHelper.getInstance().trackCardCount(otherCardNumber, otherCardList.toString())
    }

    /**
     * Scene cards with fewer than 5 parameters are ignored. Params [a, b, c, d, e] give a call
     * report of a, b with desc "(d, e)", plus a scene event with result code a, request id b,
     * service id c, count 1 and extra "[d]". If no card qualifies, one empty report and a
     * zero-count event are sent instead.
     */
    private fun reportSceneCards(newInfoList: List<CardInfo>) {
        var isSceneCardRet = false
        newInfoList.forEach {
            if (it.business == "scene") {
                it.getSceneCardParams().let { params ->
                    if (params.size < 5) return@forEach
                    isSceneCardRet = true
                    val desc = String.format("(%s, %s)", params[3], params[4])
                    ServiceCallTracker.instance.reportSceneCards(params[0], params[1], desc)
                    val toMutableList = mutableListOf<String>()
                    toMutableList.add(params[3])
                    // The list always holds exactly one element here, so str is always the
                    // bracketed params[3].
                    val str = if (toMutableList.size > 0) toMutableList.toString() else ""
                    reportSceneCardEvent(params[0], params[1], params[2], 1, str)
                }
            }
        }
        if (!isSceneCardRet) {
            ServiceCallTracker.instance.reportSceneEmpty("PRIMARY_YOYO_SUGGEST")
            reportSceneCardEvent(usedSceneNumber = 0)
        }
    }

    /**
     * Parses the card's scene JSON and adds the card only when a serviceId is present and
     * OperationCardManager accepts clientId (defaulting to "PRIMARY_YOYO_SUGGEST"), serviceId,
     * serviceName and cardId (empty when missing). Each accepted card increments originManager's
     * count for its serviceId. Any exception is logged and the card is left out.
     */
    fun checkCardValidate(cards: ArrayList<CardInfo>, card: CardInfo) {
        try {
            val cardInfoData = card.getSceneCardInfo()
            if (cardInfoData != null) {
                val sceneCardInfoData = MoshiUtils.fromJson(cardInfoData, SceneCardInfoData::class.java)
                val clientId = sceneCardInfoData?.clientId ?: "PRIMARY_YOYO_SUGGEST"
                val serviceId = sceneCardInfoData?.serviceId
                if (sceneCardInfoData != null && serviceId != null) {
                    Logger.d(TAG, "HIBOARD_SCENE_DATA checkCardValidate before clientId=%s, after=%s, serviceId=%s",
                        sceneCardInfoData.clientId,clientId, serviceId)
                    val hasPermission = OperationCardManager.checkOperationCardValidate(clientId, serviceId, sceneCardInfoData.serviceName ?: "", sceneCardInfoData.cardId ?: "")
                    if (hasPermission) {
                        Logger.d(TAG, "HIBOARD_SCENE_DATA checkCardValidate success, serviceName=${sceneCardInfoData.serviceName}")
                        originManager.increment(serviceId)
                        cards.add(card)
                    } else {
                        Logger.w(TAG, "HIBOARD_SCENE_DATA checkCardValidate false, cardId=%s, serviceId=%s, serviceName=%s",card.getCardKey(),serviceId,sceneCardInfoData.serviceName)
                    }
                } else {
                    Logger.e(TAG, "HIBOARD_SCENE_DATA checkCardValidate serviceId null, sceneCardInfo=$sceneCardInfoData")
                }
            } else {
                Logger.e(TAG, "HIBOARD_SCENE_DATA checkCardValidate sceneCardInfo is null, cardId=${card.getCardKey()}")
            }
        } catch (e: Exception) {
            Logger.e(TAG, "HIBOARD_SCENE_DATA checkCardValidate error=${e}")
        }
    }

    /**
     * 筛选有效卡片信息
     */
    fun filterValidCards(infos: List<CardInfo>): List<CardInfo> {
        // Non-scene cards pass unchanged, and scene cards go through checkCardValidate; input
        // order is kept.
        val validCards = ArrayList<CardInfo>()
        infos.forEach { card ->
            if (card.business == "scene") {
                checkCardValidate(validCards, card)
            } else {
                validCards.add(card)
            }
        }
        return validCards
    }

    /**
     * Returns true when any built entry's related card has this cardId. This keeps a card that
     * already sits inside another entry from getting an entry of its own.
     */
    private fun isRelateCardOf(input: String, list: List<MultiCardInfoData>): Boolean {
        var ret = false
        val safeList = ListUtils.asSafeList(list)
        for (card in safeList) {
            val relateCardId = card.relateCardInfoData?.cardId
            if (relateCardId != null && relateCardId == input) {
                ret = true
                break
            }
        }
        return ret
    }

    /**
     * Scans from startIndex to the end of the list, so it checks the card itself and every later
     * card. It returns true if a relation's relatedId or its related card's key equals cardKey.
     * For [A, B] where B relates to A, A is skipped at index 0 and B is handled at index 1.
     */
    private fun hasRelateCardBefore(cardKey: String, startIndex: Int, cardInfos: List<CardInfo>): Boolean {
        var isRelateCard = false
        for (i in startIndex until cardInfos.size) {
            val cardRelation = cardInfos[i].getCardRelation()
            if (cardRelation != null) {
                if (cardKey == cardRelation.relatedId) {
                    isRelateCard = true
                    break
                } else {
                    val relateCardKey = cardRelation.getRelateCardInfo()?.getCardKey()
                    if (cardKey == relateCardKey) {
                        isRelateCard = true
                        break
                    }
                }
            }
        }
        return isRelateCard
    }

    /**
     * The main card is kept when its display-type check passes and it is not a rejected gallery
     * card. The check is told whether handleRelateCard returned a related card. Otherwise the
     * entry is rebuilt from the related card without checking it again, and null is returned only
     * when there is none.
     */
    private fun handleCardInfo(requestId: String, info: CardInfo, invalidCardsMap: MutableMap<String, MutableList<String>>): MultiCardInfoData? {
        var cardInfoData = MultiCardInfoData.createMultiCardInfoData(info, requestId)
        // With no permanent manager, the business id list is empty.
        val businessIds = SceneServiceLocator.permanentManager?.permanentServiceListForMulti
            ?: emptyList()
        val relateCard = handleRelateCard(cardInfoData, businessIds, invalidCardsMap)
        // Because of short-circuiting, the gallery check and its "440018" record run only when
        // isValidCard passed.
        val isValidCardCacheData = isValidCard(cardInfoData, businessIds, relateCard != null, invalidCardsMap)
                && !cardInfoData.isInvalidGalleryCard(invalidCardsMap)
        if (!isValidCardCacheData) {
            if (relateCard != null) {
                cardInfoData = MultiCardInfoData.createMultiCardInfoData(relateCard, requestId)
            } else {
                Logger.i(TAG, "HIBOARD_SCENE_DATA master card & relate card all invalid")
                return null
            }
        }
        return cardInfoData
    }

    /**
     * Applies only to native (type 0) cards whose business is "Gallery". The first URI that
     * contains the gallery provider string, or does not end in .jpg, .png or .webp, records the
     * key and returns true. "photo.JPG" passes and "photo.gif" fails, while a null galleryInfo
     * gives false.
     */
    private fun MultiCardInfoData.isInvalidGalleryCard(invalidCardsMap: MutableMap<String, MutableList<String>>):Boolean {
        if (this.cardDisplayType == 0 && this.business == "Gallery") {
            val galleryInfo = this.galleryInfo
            galleryInfo?.values?.forEach {imageUri ->
                val isImage = imageUri.isImageFile()
                if (imageUri.indexOf("com.android.gallery3d.provider") != -1 || !isImage ) {
                    Logger.i(TAG, "HIBOARD_SCENE_DATA gallery remove ${this.getLogCardId()}")
                    invalidCardsMap.addInvalidCardCode("440018", mutableListOf(this.cardInfo.getCardKey()))
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only the suffix is checked, ignoring case, so "a.png?w=1" is not treated as an image.
     */
    private fun String.isImageFile():Boolean {
        val lowerCaseUrl = this.lowercase()
        return (lowerCaseUrl.endsWith(".jpg")
                || lowerCaseUrl.endsWith(".png")
                || lowerCaseUrl.endsWith(".webp"))
    }

    /**
     * 处理查询响应
     */
    @SuppressLint("NewApi")
    private suspend fun fromResponse(
        response: CardsResponse,
        originList: List<CardInfo>,
        requestId: String
    ): MultiCardResponse {
        // Removal notices and the count reset come before filterValidCards, which increments
        // counts again for each accepted scene card.
        OperationCardManager.notifyRemoveSceneCard("PRIMARY_YOYO_SUGGEST")
        OperationCardManager.notifyRemoveSceneCard("YOYO_SUGGEST")
        originManager.clearCounts()
        // Weather cards are removed before everything else, so they are never validated, cached or
        // counted.
        val cards = response.cardInfoList.filter {
            !DataTools.isWeatherCard(it)
        }
        val newInfoList = cards.toMutableList()
        newInfoList.forEach {cardInfo ->
            val infoBusiness = cardInfo.getBusinessKey()
            val comparedFlag = cardInfo.comparedFlag
            val updateTime = cardInfo.updateTime
            val exposureDuration = cardInfo.exposureDuration
            val relateId = cardInfo.getCardRelation()?.relatedId
            val relation = cardInfo.getCardRelation()?.relateType ?: -1
            val remoteView = cardInfo.cardRemoteViews?.hashCode()
            Logger.i(TAG, "HIBOARD_SCENE_DATA Response card requestId=$requestId business is $infoBusiness comparedFlag=$comparedFlag updateTime=$updateTime, exposeDuration=$exposureDuration relateId= $relateId relation=$relation remoteView=$remoteView")
        }
        val validList: List<CardInfo> = filterValidCards(newInfoList)
        if (validList.size < newInfoList.size) {
            Logger.i(TAG, "HIBOARD_SCENE_DATA ${newInfoList.size - validList.size} card has filtered by valid check")
        }
        // 不在有效列表中的原始卡片加入缓存
        originList.forEach {
            // An origin card counts as returned when a valid card has the same business and
            // business id. Each unmatched origin card is cached as an entry tagged with this
            // requestId.
            if (validList.find { card -> card.business == it.business && card.getBusinessId() == it.getBusinessId() } == null) {
                MultiCardInfoData.createMultiCardInfoData(it, requestId).let { infoData ->
                    CardCacheManager.instance.addCard(infoData)
                }
            }
        }
        // Only sizes are compared, so a same-sized list with different cards is rebuilt only if
        // response.isCardListChange() reports it.
        val isCardListChange = validList.size != multiCardList.size
        // trimMemory状态处理
        val isTrimMemory = StatusParams.pendingRefresh.getAndSet(false)
        // The pending-refresh flag was reset by getAndSet above, so it is consumed even when the
        // first branch rebuilds instead of the recovery branch.
        Logger.i(TAG, "HIBOARD_SCENE_DATA isCardListChange= ${response.isCardListChange()}  isFilterSizeChange:$isCardListChange, isTrimMemory=$isTrimMemory")
        // 是否刷新列表
        val newMultiCardInfoList = when {
            // 卡片列表或过滤列表大小变化时，刷新列表
            response.isCardListChange() || isCardListChange -> toMultiCardInfoList(requestId, validList)
            // 没有变化，无需重建
            !isTrimMemory -> {
                // Without a change or trim, only the same tracking that toMultiCardInfoList would
                // send is sent here. The null result selects the in-place update below.
                if (validList.isEmpty()) {
                    reportSceneCardEvent(usedSceneNumber = 0)
                    ServiceCallTracker.instance.reportSceneEmpty("PRIMARY_YOU_MAY_LIKE")
                } else {
                    reportSceneCards(validList)
                    reportNonSceneCards(validList)
                }
                null
            }
            // trimMemory状态，从原始数据恢复列表
            else -> {
                // originManager still holds the previous response's list here, because
                // replaceCardList runs only at the end.
                Logger.i(TAG, "HIBOARD_SCENE_DATA isTrimMemory data recovery")
                toMultiCardInfoList(requestId, originManager.getOriginCardList())
            }
        }
        // 刷新列表（一致直接替换）
        if (newMultiCardInfoList != null) {
            // An empty rebuilt list empties multiCardList, and that empty list is still returned
            // as a non-null result.
            multiCardList.clear()
            multiCardList.addAll(newMultiCardInfoList)
        } else {
            // 原始数据直接遍历更新
            multiCardList.forEach { device ->
                newInfoList.find { card -> card.getCardKey() == device.cardId }?.let {
                    // Matching uses newInfoList, which includes scene cards rejected by
                    // filterValidCards, so existing entries still receive their latest data.
                    device.cardInfo = it
                    device.resetLocalExposeDuration()
                }
                device.relateCardInfoData?.let { relateDevice ->
                    newInfoList.find { card -> card.getCardKey() == relateDevice.cardId }?.let {
                        relateDevice.cardInfo = it
                        // New data for the related card also resets the exposure of the entry that
                        // owns it.
                        device.resetLocalExposeDuration()
                    }
                }
            }
            // 替换exposureDuration 为最新
            newInfoList.forEach { cardInfo ->
                multiCardList.find { it.cardId == cardInfo.getCardKey() }?.let {
                    // Entries are matched again by key here. With duplicate keys in the response,
                    // this pass leaves the last matching card on the entry, while the loop above
                    // used the first.
                    it.cardInfo = cardInfo
                    it.resetLocalExposeDuration()
                }
            }
        }
        // The valid list becomes the origin list for the next query, so each query sends the cards
        // accepted by the one before it.
        originManager.replaceCardList(validList)
        return MultiCardResponse(newMultiCardInfoList)
    }



    /**
     * 判断卡片信息是否有效
     */
    private fun isValidCard(data: MultiCardInfoData, bizId: List<String>, hasValidLeftCard: Boolean, invalidCardsMap: MutableMap<String, MutableList<String>>): Boolean {
        // Returns true for a valid card. Type 0 uses the native check, 1 and 2 use the JS/widget
        // check, and 3 needs an instance id; other types fail without recording a code.
        val cardInfo = data.cardInfo
        val invalidType = data.cardDisplayType
        val invalid = when (invalidType) {
            0 -> isValidNativeCard(cardInfo, hasValidLeftCard, invalidCardsMap)
            DISPLAY_TYPE_JS, DISPLAY_TYPE_WIDGET -> isValidJsOrWidgetCard(data, hasValidLeftCard, bizId, invalidCardsMap)
            DISPLAY_TYPE_PAGE_CARD -> hasInstanceId(data)
            else -> false
        }
        Logger.d(TAG, "HIBOARD_SCENE_DATA isValidCard DisplayType=${cardInfo.getCardDisplayType()}, invalid=$invalid")
        return invalid
    }

    private fun hasInstanceId(data: MultiCardInfoData): Boolean {
        // A missing first scene entry, dynamic info or instance id, or an empty id, gives false
        // and records no code.
        return data.sceneCardInfo.firstOrNull()?.dynamicInfo?.instanceId?.isNotEmpty() ?: false
    }

    /**
     * 新版js卡/小组件，判断是否有两样卡
     */
    private fun isValidJsOrWidgetCard(data: MultiCardInfoData, hasValidLeftCard: Boolean, bizIds: List<String>, invalidCardsMap: MutableMap<String, MutableList<String>>): Boolean {
        // Without a related card, an entry sized NavigationSize.NORMAL must exist and pass
        // DataTools.isSceneCardValid. A missing entry records CODE_INVALID_NATIVE_CARD_LARGE and a
        // failed check records "20002". With a related card, validity depends only on having at
        // least 2 entries, so one entry records CODE_INVALID_NATIVE_CARD_LARGE.
        val business = data.cardInfo.getBusinessKey()
        var isValid = true
        if (!hasValidLeftCard) {
            val sceneCardInfo = data.sceneCardInfo
            val find = sceneCardInfo.find { it.size == NavigationSize.NORMAL.value }
            DebugLogUtils.logDebug("%s isValidJsOrWidgetCard find= %s", "HIBOARD_SCENE_DATA", find)
            if (find == null) {
                Logger.w(TAG, "HIBOARD_SCENE_DATA isValidJsOrWidgetCard: not found sceneCardInfo for $business, size=normal")
                invalidCardsMap.addInvalidCardCode(CODE_INVALID_NATIVE_CARD_LARGE, mutableListOf(data.cardInfo.getCardKey()))
                return false
            } else {
                val params = data.cardInfo.getSceneCardParams()
                val cardValid = DataTools.isSceneCardValid(data.cardDisplayType, params, find, bizIds)
                if (!cardValid) {
                    Logger.w(TAG, "HIBOARD_SCENE_DATA isValidJsOrWidgetCard: false, card=$business")
                    invalidCardsMap.addInvalidCardCode("20002", mutableListOf(data.cardInfo.getCardKey()))
                    return false
                }
            }
        } else {
            val sizeRet = data.sceneCardInfo.size >= SIZE_MORE_THAN_ONE
            DebugLogUtils.logDebug("%s isValidJsOrWidgetCard sizeRet= %s", "HIBOARD_SCENE_DATA", sizeRet)
            if (sizeRet) {
                data.sceneCardInfo.forEach {
                    val params = data.cardInfo.getSceneCardParams()
                    DataTools.isSceneCardValid(data.cardDisplayType, params, it, bizIds)
                }
                DebugLogUtils.logDebug("%s isValidJsOrWidgetCard result= %s", "HIBOARD_SCENE_DATA", isValid)
            } else {
                Logger.w(TAG, "HIBOARD_SCENE_DATA isValidJsOrWidgetCard result=false, sizeRet < $SIZE_MORE_THAN_ONE")
                invalidCardsMap.addInvalidCardCode(CODE_INVALID_NATIVE_CARD_LARGE, mutableListOf(data.cardInfo.getCardKey()))
                isValid = false
            }
        }
        Logger.i(TAG, "HIBOARD_SCENE_DATA isValidJsOrWidgetCard: $business, hasValidLeftCard: $hasValidLeftCard, ret= $isValid")
        return isValid
    }


    /**
     * 原生卡片的校验
     */
    private fun isValidNativeCard(cardInfo: CardInfo, hasValidLeftCard: Boolean, invalidCardsMap: MutableMap<String, MutableList<String>>): Boolean {
        // With a size map, a card that has a related card needs at least 2 map entries, and one
        // without needs a non-null "2x4" value; a failure records "440015". Without a map, a card
        // with a related card fails with "440016", and one without is valid only if it has remote
        // views, else "440017". For example, {"2x4": d} alone is valid, but the same map with a
        // related card fails.
        val cardKey = cardInfo.getCardKey()
        var isValid = false
        val cardRcDescMap = cardInfo.getCardRvDescMap()
        if (cardRcDescMap != null) {
            DebugLogUtils.logDebug("%s CardRcDesMap= %s", "HIBOARD_SCENE_DATA", cardRcDescMap)
            if (hasValidLeftCard) {
                isValid = cardRcDescMap.size >= SIZE_MORE_THAN_ONE
            } else {
                cardRcDescMap["2x4"]?.let {
                    isValid = true
                }
            }
            if (!isValid) {
                invalidCardsMap.addInvalidCardCode("440015", mutableListOf(cardInfo.getCardKey()))
            }
        } else {
            if (hasValidLeftCard) {
                DebugLogUtils.logDebug("%s isValidCard null CardRvDescMap", "HIBOARD_SCENE_DATA")
                invalidCardsMap.addInvalidCardCode("440016",  mutableListOf(cardInfo.getCardKey()))
            } else {
                DebugLogUtils.logDebug("%s isValidCard not multi card CardRvDescMap", "HIBOARD_SCENE_DATA")
                isValid = cardInfo.cardRemoteViews != null
                if (!isValid) {
                    invalidCardsMap.addInvalidCardCode("440017",  mutableListOf(cardInfo.getCardKey()))
                }
            }
        }

        Logger.d(TAG, "HIBOARD_SCENE_DATA card:$cardKey, hasValidLeftCard: $hasValidLeftCard is valid native card= $isValid")
        return isValid
    }

    /**
     * Kotlin groups this as (pad and display mode 1) or tablet characteristic. The result is large
     * when that holds and multi-line is not shown, or when the tablet screen direction is 2. A
     * tablet showing multi-line in another direction gets normal.
     */
    private fun getDisplayType(): String {
        val displayType = if (DeviceConfig.isPadDevice && DisplayModeHelper.getDisplayMode() == 1 || DeviceConfig.isTabletCharacteristic) {
            DISPLAY_TYPE_LARGE
        } else {
            DISPLAY_TYPE_NORMAL
        }
        // 平板横屏
        val isTabletLandscape = DeviceConfig.isTabletCharacteristic && AppContext2.getGlobalContext().screenDirection() == 2
        return when {
            (displayType == DISPLAY_TYPE_LARGE && !DeviceConfig.isShowMultiLine()) || isTabletLandscape -> DISPLAY_TYPE_LARGE
            else -> DISPLAY_TYPE_NORMAL
        }
    }

    /**
     * 清除所有卡片
     */

    suspend fun clearAllCards() {
        // Only the origin list is cleared; multiCardList keeps its entries until the next
        // response, which is queried with an empty origin list.
        originManager.replaceCardList(emptyList())
    }

    /**
     * 判断卡片是否能被移除
     */
    suspend fun isCardRemovable(data: MultiCardInfoData): Boolean {
        // The result is whatever repository.saveCard returns for the entry's card info.
        return repository.saveCard(data.cardInfo)
    }

    suspend fun countCards(infoList: List<CardInfo>): Int {
        return repository.countCards(infoList)
    }

    /**
     * Entries collected from the first item get cardSize from their relateKey. A scene entry whose
     * sized service id originManager does not report as repeated gets its count decremented and a
     * removal notice. Every collected card is removed from originManager, then the second list's
     * card infos go to saveCards, whose result is returned.
     */
    suspend fun deleteCard(cards: Pair<CardItem2?, List<RelatableItem>>): Boolean {
        val toMultiCardInfoData = { item: CardItem2? -> item?.collectCards()?.mapNotNull {
            (it.relatedItem as? MultiCardInfoData)?.apply { cardSize = it.relateKey }
        } }
        // Items whose relatedItem is not a MultiCardInfoData are dropped without notice.
        val to3List = { item: List<RelatableItem> -> item.mapNotNull { (it.relatedItem as? MultiCardInfoData)?.cardInfo } }
        val multiCardData = toMultiCardInfoData(cards.first)
        val deleteCardData = to3List(cards.second)
        multiCardData?.forEach {
            it.cardInfo.let { card ->
                val size = it.cardSize
                Logger.d(TAG, "delete card: ${card.getCardKey()}, size: ${size}")
                if (it.isScene && !originManager.isRepeated(it.getServiceId(size))) {
                    originManager.decrement(it.getServiceId(size))
                    OperationCardManager.notifyRemoveOperationCard("PRIMARY_YOYO_SUGGEST", it.getServiceId(size))
                }
                originManager.removeCard(card)
            }
        }
        return repository.saveCards(ArrayList(deleteCardData))
    }

    suspend fun deleteCardInfos(cardInfos: List<MultiCardInfoData>): Boolean {
        // Only the card infos are passed, in a new ArrayList; an empty input still reaches the
        // repository.
        return repository.updateCards(ArrayList(cardInfos.map { it.cardInfo }))
    }

    suspend fun removeCardInfo(data: MultiCardInfoData): Boolean {
        // Only the CardInfo is forwarded; entry-level state such as cardSize is not passed.
        return repository.updateCard(data.cardInfo)
    }

    suspend fun updateCardInfo(data: MultiCardInfoData): Boolean {
        return repository.deleteCard(data.cardInfo)
    }

    suspend fun registerCardChangeListener(listener: IDisplayCardChangeListener) {
        // The listener is handed straight to the repository; nothing is kept here.
        repository.registerDisplayListener(listener)
    }

    suspend fun saveCards(data: MultiCardInfoData) {
        // The single card info is wrapped in a new one-element list for the repository.
        repository.removeCards(mutableListOf(data.cardInfo))
    }

    /**
     * Builds the query from the origin list, a copy of the permanent service list and the display
     * type. A fresh UUID tags the entries and cached cards from this call. A null repository
     * result sends a zero-count scene event and a null-response report, then returns a null list,
     * the same shape as an unchanged refresh.
     */
    suspend fun getMultiCardResponse(): MultiCardResponse {
        val originList = originManager.getOriginCardList()
        val widGroupList = SceneServiceLocator.permanentManager?.permanentServiceListForMulti ?: emptyList()
        val toTypedArray = ArrayList<String>(widGroupList)
        val displayType = getDisplayType()
        Logger.i(TAG, "HIBOARD_SCENE_DATA displayMode=$displayType, widgetList size=${toTypedArray.size}")
        // 请求id
        val requestId = generateUuid()
        val cardsResponse = repository.queryCards(originList, displayType, toTypedArray)
        return cardsResponse?.run {
            fromResponse(this, originList, requestId)
        } ?: run {
            Logger.e(TAG, "HIBOARD_SCENE_DATA getMultiResponse exception")
            reportSceneCardEvent(usedSceneNumber = 0)
            ServiceCallTracker.instance.reportResponseNull("PRIMARY_YOYO_SUGGEST")
            MultiCardResponse(null)
        }
    }

    /**
     * Random UUID string, one per query.
     */
    private fun generateUuid(): String {
        return UUID.randomUUID().toString()
    }
}
