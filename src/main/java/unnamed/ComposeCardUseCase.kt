/*
 * Builds the multi-card list from a card query, and handles deleting, saving and updating those
 * cards through CardRepository4. getMultiCardResponse reads the cards MultiCardOriginManager holds
 * and queries the repository with them, a display mode and the permanent service list.
 * fromResponse then drops weather cards and rejected scene cards, caches original cards the answer
 * no longer contains, and either rebuilds multiCardInfoList through toCardDataList or refreshes
 * its entries in place. Scene validation increments per-service counts in originManager, and card
 * building gathers filter codes in a map that is reported once the list is built. fromResponse
 * clears the counts before validating and replaces the origin list only at its end.
 */
package unnamed

import com.hihonor.intelligent.operation.OperationCardManager
import android.annotation.SuppressLint
import com.hihonor.assistant.cardmgrsdk.model.CardInfo
import com.hihonor.assistant.cardmgrsdk.model.CardsResponse
import com.hihonor.assistant.cardstack.IDisplayCardChangeListener
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.feature.multi.scene.data.multi.MultiCardInfoData
import com.hihonor.intelligent.feature.multi.scene.data.multi.MultiCardResponse
import com.hihonor.intelligent.feature.multi.scene.data.multi.SceneCardInfoData
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.extension.screenDirection
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Its only own state is multiCardInfoList; the origin card list and the per-service counts live in
 * originManager, and persistence goes through the repository.
 */
class ComposeCardUseCase(
    private val repository: CardRepository4,
    private val originManager: MultiCardOriginManager
) {

    /**
     * Last list built by fromResponse. Its size is compared with the number of valid cards to
     * force a rebuild, and when no rebuild happens its entries are updated in place rather than
     * replaced. As a CopyOnWriteArrayList, a loop over it walks a snapshot, so clear and addAll
     * made meanwhile do not disturb a running iteration.
     */
    private val multiCardInfoList = CopyOnWriteArrayList<MultiCardInfoData>()

    /**
     * 从服务端返回的卡片列表中更新originManager和multiCardInfoList
     * */
    @SuppressLint("NewApi")
    private suspend fun fromResponse(
        response: CardsResponse,
        originalInfoList: List<CardInfo>,
        requestId: String,
    ): MultiCardResponse? {
        // Notifies the operation manager for both scene ids, then clears originManager's
        // per-service counts. The increments that checkCardValidate makes during filterSceneCards
        // below then count only this response's accepted scene cards.
        OperationCardManager.notifyRemoveSceneCard("PRIMARY_YOYO_SUGGEST")
        OperationCardManager.notifyRemoveSceneCard("YOYO_SUGGEST")
        originManager.clearCounts()
        val responseCards = response.cardInfoList
        Logger.i(TAG, "$LOG_PRE origin card size ${responseCards?.size}")

        // Weather cards are dropped first; the logging, validation and in-place updates below all
        // work on this list.
        val nonWeatherCards = response.cardInfoList.filterNot {
            DataTools.isWeatherCard(it)
        }

        val responseCardList = nonWeatherCards.toList()
        // 打印服务端返回的卡片信息
        responseCardList.forEach {
            val business = it.getBusinessKey()
            val compareFlag = it.comparedFlag
            val updateTime = it.updateTime
            val exposeDuration = it.exposureDuration
            val relateBusinessId = it.getCardRelation()?.relateCardInfo?.let { info ->
                info.getBusinessKey()
            }
            val relation = it.getCardRelation()?.relateType ?: -1
            val remoteViews = it.cardRemoteViews?.hashCode()
            val displayType = it.cardDisplayType
            val composeStyle = it.extras["composeStyle"]
            Logger.i(
                TAG,
                "$LOG_PRE Response card requestId=$requestId business is $business comparedFlag=$compareFlag " +
                    "updateTime=$updateTime, exposeDuration=$exposeDuration " +
                    "relateBusinessId= $relateBusinessId relation=$relation remoteView=$remoteViews " +
                    "displayType= $displayType style $composeStyle"
            )
        }

        // Scene cards pass only if their scene JSON yields a service id and the operation manager
        // accepts them; other business types pass unchanged, so the logged difference counts
        // rejected scene cards.
        val validCardList = filterSceneCards(responseCardList)
        if (validCardList.size < responseCardList.size) {
            Logger.i(
                TAG,
                "$LOG_PRE ${responseCardList.size - validCardList.size} card " +
                    "has filtered by valid check"
            )
        }

        // 找出本地原始卡片中不在最新服务端列表里的卡片, 并增加到缓存中
        for (card in originalInfoList) {
            // Matching is by the pair business and businessId, so a local card whose scene entry
            // failed validation also counts as missing and is cached with this call's requestId.
            if (!validCardList.any {
                    (it.business == card.business &&
                        it.businessId == card.businessId)
                }) {
                val needAdd = MultiCardInfoData.createMultiCardInfoData(
                    card,
                    requestId = requestId
                )
                CardCacheManager.instance.addCard(needAdd)
            }
        }

        // 过滤后的卡片数量与本地缓存数量不一致
        val isFilterSizeChange = validCardList.size != multiCardInfoList.size

        // getAndSet consumes the pending-refresh flag, so each time the flag is set the recovery
        // rebuild runs at most once.
        val isTrimMemory = StatusParams.pendingRefresh.getAndSet(false)
        Logger.i(
            TAG,
            "$LOG_PRE isCardListChange= ${response.isCardListChange}  " +
                "isFilterSizeChange:$isFilterSizeChange, isTrimMemory=$isTrimMemory"
        )
        // Example: 5 valid cards against 4 entries kept from the last build force a full rebuild,
        // even when the response says the list is unchanged.
        var newCards: MutableList<MultiCardInfoData>? = null
        // There are three outcomes. A changed list or a size mismatch rebuilds from the valid
        // cards. A consumed trim flag rebuilds from the list originManager still holds, which this
        // call replaces only at its end. Otherwise nothing is rebuilt and only the reporting runs
        // here, since toCardDataList does that reporting itself in the rebuild paths.
        if (response.isCardListChange || isFilterSizeChange) {
            // 有新增卡片，跟本地同步一遍
            newCards = toCardDataList(requestId, validCardList)
        } else {
            // 没有新增卡片
            if (isTrimMemory) {
                // 内存裁剪后需要恢复卡片数据
                Logger.i(TAG, "$LOG_PRE isTrimMemory data recovery")
                newCards = toCardDataList(requestId, originManager.getOriginCardList())
            } else {
                if (validCardList.isEmpty()) {
                    trackSceneCard(sceneCardSize = 0)
                    ServiceCallTracker.reportSceneEmpty("PRIMARY_YOU_MAY_LIKE")
                } else {
                    reportSceneCards(validCardList)
                    trackNonSceneCards(validCardList)
                }
            }
        }

        // 更新multiCardInfoList
        if (newCards != null) {
            // A rebuild replaces the whole list, so entries and any local state they carried are
            // dropped.
            multiCardInfoList.clear()
            multiCardInfoList.addAll(newCards)
        } else {
            // Without a rebuild, each entry whose card key matches a response card takes that card
            // and resets its local exposure duration. A related card found by key updates the
            // related data and resets the owning entry's duration. Matching uses responseCardList,
            // which still includes scene cards that failed validation.
            for (multiCardInfoData in multiCardInfoList) {
                val newCardInfo = responseCardList.firstOrNull {
                    multiCardInfoData.cardId == it.getCardKey()
                }
                if (newCardInfo != null) {
                    multiCardInfoData.cardInfo = newCardInfo
                    multiCardInfoData.resetLocalExposeDuration()
                }
                multiCardInfoData.relateCardInfoData?.let { relateInfoData ->
                    val newRelateInfo = responseCardList.firstOrNull {
                        relateInfoData.cardId == it.getCardKey()
                    }
                    if (newRelateInfo != null) {
                        relateInfoData.cardInfo = newRelateInfo
                        multiCardInfoData.resetLocalExposeDuration()
                    }
                }
            }
            // A second pass from the response side: for each response card, the first entry with
            // that card id is refreshed again.
            responseCardList.forEach {
                multiCardInfoList.firstOrNull {
                    card ->
                    card.cardId == it.getCardKey()
                }?.let {
                        card ->
                    card.cardInfo = it
                    card.resetLocalExposeDuration()
                }
            }
        }

        // 更新originManager
        originManager.replaceCardList(validCardList)

        // The origin list was replaced just above, after any rebuild, so the trim-recovery path
        // reads the previous call's list. The stored list has no weather or rejected scene cards.
        // newCards is null when no rebuild happened, and then the response carries no list.
        return MultiCardResponse(newCards)
    }

    // 计算显示模式
    private fun computeDisplayMode(): String {
        // && binds tighter than ||, so this reads (pad device and display mode equal to the pad
        // mode) or tablet characteristic. A tablet-characteristic device is therefore in
        // compact-window mode whatever its display mode.
        val isPadCompWindowMode =
            DeviceConfig.isPadDevice && FoldDeviceManager.getDisplayMode() == ToolbarHelper.padMode ||
                DeviceConfig.isTabletCharacteristic
        val isPhonePortCompMode =
            DeviceConfig.isTabletCharacteristic &&
                AppContext2.getGlobalContext().screenDirection() == 2

        // Example: tablet characteristic true and isShowMultiLine false gives large. With
        // multi-line shown, large still results when screenDirection returns 2; otherwise the
        // result is normal.
        return if ((isPadCompWindowMode && !DeviceConfig.isShowMultiLine()) || isPhonePortCompMode) {
            "large"
        } else {
            "normal"
        }
    }

    /**
     * 获取卡片数据
     * */
    suspend fun getMultiCardResponse(): MultiCardResponse {
        // The held origin list is sent with the query and also passed to fromResponse, which
        // caches any of these cards missing from the answer.
        val originalCardList = originManager.getOriginCardList()
        val compose = SceneServiceLocator.permanentManager?.permanentServiceListForMulti
            ?: emptyList()
        val composeList = ArrayList(compose)
        val displayMode = computeDisplayMode()
        Logger.i(TAG, "$LOG_PRE displayMode=$displayMode, widgetList size=${composeList.size}")

        // A fresh UUID per query tags every card data built or cached from this response.
        val requestId = generateRequestId()
        // fromResponse always returns a response object, so the failure branch below runs only
        // when queryCards returns null.
        repository.queryCards(originalCardList, displayMode, composeList)?.let {
            fromResponse(it, originalCardList, requestId)
        }?.let {
            return it
        }
        Logger.e(TAG, "$LOG_PRE getMultiResponse exception")
        trackSceneCard(sceneCardSize = 0)
        // 上报调用失败
        ServiceCallTracker.reportResponseNull("PRIMARY_YOYO_SUGGEST")
        return MultiCardResponse(null)
    }

    /**
     * Empties originManager's list only; multiCardInfoList and the per-service counts are left as
     * they are.
     */
    suspend fun clearOriginCards() {
        originManager.replaceCardList(emptyList())
    }

    suspend fun saveMultiCard(cardInfoData: MultiCardInfoData): Boolean {
        return repository.saveCard(cardInfoData.cardInfo)
    }

    suspend fun countMultiCards(cardList: List<CardInfo>): Int {
        return repository.countCards(cardList)
    }

    fun generateRequestId(): String {
        return UUID.randomUUID().toString()
    }

    suspend fun updateMultiCard(cardInfoData: MultiCardInfoData): Boolean {
        return repository.updateCard(cardInfoData.cardInfo)
    }

    suspend fun deleteMultiCard(cardInfoData: MultiCardInfoData): Boolean {
        return repository.deleteCard(cardInfoData.cardInfo)
    }

    /**
     * Cards to delete come in two parts: the first item's collected cards and the relatable items
     * of the second element. In both, only MultiCardInfoData items are kept, and each takes its
     * item's relateKey as its cardSize before use.
     */
    suspend fun deleteCards(pairs: Pair<CardItem2?, List<RelatableItem>>): Boolean {
        val originCardList = pairs.first?.let {
            it.collectCards()
        }?.mapNotNull {
            (it.relatedItem as? MultiCardInfoData)?.also { data ->
                data.cardSize = it.relateKey
            }
        }
        val deleteList = pairs.second.mapNotNull {
            (it.relatedItem as? MultiCardInfoData)?.also { data ->
                data.cardSize = it.relateKey
            }.also { item ->
                DebugLogger.logDebug(TAG, "$LOG_PRE delete card size: ${item?.cardSize}")
            }
        }.toMutableList()

        // Origin bookkeeping runs only when the first item yields cards; otherwise only the second
        // element's cards are passed on.
        if (!originCardList.isNullOrEmpty()) {
            // Example: deleting a partnerCard of size 1x2 also deletes every 1x2 card in the
            // origin group that is not a partnerCard. Each such card gets the relation-removal
            // reason in its extras.
            val isPartnerCardExists = deleteList.any {
                it.cardInfo.type == "partnerCard" &&
                    it.cardSize == "1x2"
            }

            originCardList.forEachIndexed { _, multiCardInfoData ->
                val cardInfo = multiCardInfoData.cardInfo
                val cardSize = multiCardInfoData.cardSize
                if (isPartnerCardExists && cardInfo.type != "partnerCard" &&
                    cardSize == "1x2"
                ) {
                    cardInfo.extras["userRemoveReason"] = "relationRemove"
                    deleteList.add(multiCardInfoData)
                    Logger.i(
                        TAG,
                        "$LOG_PRE add delete partner cardId: ${cardInfo.getCardKey()}, " +
                            "size: $cardSize cardName=${cardInfo.title}"
                    )
                }
                Logger.d(
                    TAG,
                    "$LOG_PRE delete card cardId: ${cardInfo.getCardKey()}, " +
                        "size: $cardSize cardName=${cardInfo.title}"
                )

                // For a scene card whose service id is not repeated, the service count is
                // decremented and the operation manager is told, under the default scene id, that
                // the service was removed. Every origin card is then removed from originManager,
                // scene or not.
                if (multiCardInfoData.isScene &&
                    !originManager.isRepeated(
                        multiCardInfoData.getServiceId(cardSize)
                    )
                ) {
                    originManager.decrement(multiCardInfoData.getServiceId(cardSize))
                    OperationCardManager.notifyRemoveOperationCard(
                        sceneId = "PRIMARY_YOYO_SUGGEST",
                        serviceId = multiCardInfoData.getServiceId(cardSize)
                    )
                }
                originManager.removeCard(cardInfo)
            }
        }

        // The whole delete list, including the partner-related additions, goes to the repository
        // in one saveCards call.
        return repository.saveCards(ArrayList(deleteList.map { it.cardInfo }))
    }

    suspend fun updateMultiCards(multiCardList: List<MultiCardInfoData>): Boolean {
        return repository.updateCards(ArrayList(multiCardList.map { multiCards -> multiCards.cardInfo }))
    }

    suspend fun registerDisplayListener(displayCardChangeListener: IDisplayCardChangeListener) {
        repository.registerDisplayListener(displayCardChangeListener)
    }

    suspend fun removeMultiCards(cardInfoData: MultiCardInfoData) {
        repository.removeCards(mutableListOf(cardInfoData.cardInfo))
    }

    // 校验场景卡片，校验通过的加入列表
    private fun checkCardValidate(validList: ArrayList<CardInfo>, cardInfo: CardInfo) {
        // Any exception is caught, so one malformed scene card is skipped instead of failing the
        // whole filter. A card is added only if its scene JSON parses to data with a service id
        // and the operation manager accepts its client id, service id, name and card id. A missing
        // client id falls back to the default scene id, and acceptance increments that service's
        // count in originManager.
        try {
            val sceneCardInfo = cardInfo.sceneCardInfo
            if (sceneCardInfo == null) {
                Logger.e(TAG, "$LOG_PRE checkCardValidate sceneCardInfo is null, cardId=${cardInfo.getCardKey()}")
                return
            }
            val sceneData = MoshiUtils.fromJson(sceneCardInfo, SceneCardInfoData::class.java)
            val clientId = sceneData?.clientId ?: "PRIMARY_YOYO_SUGGEST"
            val serviceId = sceneData?.serviceId
            if (sceneData == null || serviceId == null) {
                Logger.e(TAG, "$LOG_PRE checkCardValidate serviceId null, sceneCardInfo=$sceneData")
                return
            }
            Logger.d(
                TAG,
                "$LOG_PRE checkCardValidate before clientId=%s, after=%s, serviceId=%s",
                sceneData.clientId,
                clientId,
                serviceId
            )
            if (OperationCardManager.checkOperationCardValidate(
                    clientId,
                    serviceId,
                    sceneData.serviceName ?: "",
                    sceneData.cardId ?: ""
                )
            ) {
                Logger.d(TAG, "$LOG_PRE checkCardValidate success, serviceName=${sceneData.serviceName}")
                originManager.increment(serviceId)
                validList.add(cardInfo)
                return
            }
            Logger.w(
                TAG,
                "$LOG_PRE checkCardValidate false, cardId=%s, serviceId=%s, serviceName=%s",
                cardInfo.getCardKey(),
                serviceId,
                sceneData.serviceName
            )
        } catch (e: Exception) {
            Logger.e(TAG, "$LOG_PRE checkCardValidate error=$e")
        }
    }

    // 过滤掉校验不通过的场景卡片
    private fun filterSceneCards(cards: List<CardInfo>): List<CardInfo> {
        // Input order is kept; non-scene cards always pass, and scene cards pass only through
        // checkCardValidate.
        val validList = ArrayList<CardInfo>()
        for (cardInfo in cards) {
            if (cardInfo.business == "scene") {
                checkCardValidate(validList, cardInfo)
                continue
            }
            validList.add(cardInfo)
        }
        return validList
    }

    /**
     * Returns data only when its compose-style validator accepts it and the gallery check does not
     * drop it; because of &&, the gallery check is skipped once the style check fails. The gallery
     * check records its own rejection in reportCardMap.
     */
    fun handleCardInfo(
        requestId: String,
        item: CardInfo,
        reportCardMap: MutableMap<String, MutableList<String>>
    ): MultiCardInfoData? {
        val cardInfoData = MultiCardInfoData.createMultiCardInfoData(
            item,
            requestId = requestId
        )

        if (isEffectCard(
                cardInfoData,
                SceneServiceLocator.permanentManager?.permanentServiceListForMulti
                    ?: emptyList(),
                reportCardMap
            ) && !shouldRemoveGalleryCard(cardInfoData, reportCardMap)
        ) {
            return cardInfoData
        } else {
            Logger.w(
                TAG,
                "$LOG_PRE handleCardInfo ${cardInfoData.getLogCardId()} not valid!"
            )
            return null
        }
    }

    private fun isEffectCard(
        cardInfoData: MultiCardInfoData,
        composeList: List<String>,
        reportCardMap: MutableMap<String, MutableList<String>>,
    ): Boolean {
        val composeStyle = cardInfoData.composeStyle
        Logger.i(
            TAG,
            "$LOG_PRE isEffectCard ${cardInfoData.cardInfo.getBusinessKey()} composeStyle $composeStyle"
        )
        // Only the three known compose styles can pass; any other style, null included, yields
        // false.
        return when (composeStyle) {
            "isolate" -> {
                ISOLATE_VALIDATOR.isValid(cardInfoData, composeList, reportCardMap)
            }

            "team" -> {
                TEAM_VALIDATOR.isValid(cardInfoData, composeList, reportCardMap)
            }

            "intent" -> {
                INTENT_VALIDATOR.isValid(cardInfoData, composeList, reportCardMap)
            }

            else -> false
        }
    }

    private fun shouldRemoveGalleryCard(
        cardInfoData: MultiCardInfoData,
        reportCardMap: MutableMap<String, MutableList<String>>
    ): Boolean {
        // Only gallery cards with display type 0 are checked. Any value that contains the gallery
        // provider authority, or does not end in an accepted image extension, marks the card
        // invalid, and its key is then recorded under the gallery filter code.
        if (cardInfoData.cardDisplayType == 0 &&
            cardInfoData.business == "Gallery"
        ) {
            var invalidCard = false
            cardInfoData.galleryInfo?.values?.forEach {
                val isImageFile = isImageFile(it)
                if (it.indexOf("com.android.gallery3d.provider") == -1 && isImageFile
                ) {
                } else {
                    invalidCard = true
                    return@forEach
                }
            }
            if (invalidCard) {
                Logger.i(TAG, "$LOG_PRE gallery remove ${cardInfoData.getLogCardId()}")
                addMapEntries(reportCardMap, "440018", mutableListOf(cardInfoData.cardInfo.getCardKey()))
                return true
            }
        }
        return false
    }

    /**
     * Case-insensitive suffix test: photo.JPG passes, while photo.gif or a URL with a query string
     * after .png does not.
     */
    private fun isImageFile(url: String): Boolean {
        val lowerCaseUrl = url.lowercase()
        return lowerCaseUrl.endsWith(".jpg") || lowerCaseUrl.endsWith(".png") ||
            lowerCaseUrl.endsWith(".webp")
    }

    /**
     * True when any card in the list relates to cardId, either by relatedId or by the key of its
     * embedded related card; index is only logged.
     */
    private fun isRelateCard(
        cardId: String,
        index: Int,
        originInfoList: List<CardInfo>
    ): Boolean {
        Logger.d(TAG, "isRelateCard index $index")
        return originInfoList.any {
            val relation = it.getCardRelation() ?: return@any false
            if (cardId == relation.relatedId) {
                return@any true
            }
            if (cardId == relation.relateCardInfo?.let { info -> info.getCardKey() }) {
                return@any true
            }

            return@any false
        }
    }

    /**
     * True when a card already built into resultList carries cardId as its related card.
     */
    private fun hasRelateCardId(
        cardId: String,
        resultList: List<MultiCardInfoData>
    ): Boolean {
        return resultList.reversed().any { it.relateCardInfoData?.cardId == cardId }
    }

    /**
     * Appends to an existing list in place. A new key is stored only for a non-empty list, and the
     * given list object itself becomes the map value. Example: an absent key with an empty list
     * leaves the map unchanged.
     */
    private fun addMapEntries(
        map: MutableMap<String, MutableList<String>>,
        key: String,
        entries: MutableList<String>
    ) {
        val existList = map[key]
        val entryList = if (existList != null) {
            existList.addAll(entries)
            existList
        } else {
            entries
        }
        if (entryList.isEmpty()) {
            return
        }
        map[key] = entryList
    }

    /**
     * Reports the incoming cards and keeps at most the first 19. It then builds card data in
     * response order, skipping duplicates and cards that serve as another card's relation, and
     * finally reports every filter code gathered.
     */
    private fun toCardDataList(
        requestId: String,
        originInfoList: List<CardInfo>
    ): MutableList<MultiCardInfoData> {
        var newInfoList = originInfoList
        DebugLogger.logDebug("%s toCardDataList newInfoList size= %s", LOG_PRE, originInfoList.size)

        val resultList = mutableListOf<MultiCardInfoData>()

        // 上报卡片
        if (originInfoList.isEmpty()) {
            trackSceneCard(sceneCardSize = 0)
            ServiceCallTracker.reportSceneEmpty("PRIMARY_YOU_MAY_LIKE")
        } else {
            reportSceneCards(originInfoList)
            trackNonSceneCards(originInfoList)
        }

        val reportCardMap = mutableMapOf<String, MutableList<String>>()
        // 剔除超量返回的卡片
        if (originInfoList.size > 19) {
            // Example: 25 cards keep indexes 0 to 18, and the other 6 keys go under the overflow
            // code. removeAll compares by equality, so a surplus card equal to a kept one is not
            // reported.
            val filterList = originInfoList.subList(0, 19)
            newInfoList = filterList
            val filterLeftList = originInfoList.toMutableList()
            filterLeftList.removeAll(filterList)

            val filterLeftCardIdList = mutableListOf<String>()
            filterLeftList.forEach {
                filterLeftCardIdList.add(it.getCardKey())
            }
            addMapEntries(reportCardMap, "430005", filterLeftCardIdList)
        }

        Logger.i(
            TAG,
            "$LOG_PRE toCardDataList" + " newInfoList size=${originInfoList.size}, ${newInfoList.size}"
        )
        // 优先添加接口返回排序的最新卡&关联卡
        newInfoList.forEachIndexed { index, originInfo ->
            val cardId = originInfo.getCardKey()
            // 判断是否是重复的卡片
            val isExist = resultList.toList().map {
                it.cardId
            }.contains(cardId)
            // When card keys repeat, only the first occurrence is built.
            if (isExist) {
                DebugLogger.logInfo("%s has exist in List %s", LOG_PRE, cardId)
                return@forEachIndexed
            }

            // 判断是否是属于关联卡片
            val isRelate = isRelateCard(cardId, index, originInfoList)
            // Relations are checked against the full incoming list, not the capped one, so a card
            // related from a card beyond the first 19 is still skipped.
            if (isRelate || hasRelateCardId(cardId, resultList)) {
                Logger.i(TAG, "$LOG_PRE toCardDataList %s isRelateCard", cardId)
                return@forEachIndexed
            }
            val cardData = handleCardInfo(requestId, originInfo, reportCardMap)
            cardData?.let {
                Logger.d(
                    TAG,
                    "$LOG_PRE handleCardInfo ${it.cardId}/${it.serviceName}" +
                        " is add to list"
                )
                resultList.add(it)
            }
        }
        // 上报调用失败的
        if (reportCardMap.isNotEmpty()) {
            // Each code's key list goes to the filter event tracker and then, card by card, to the
            // failed-exposure record.
            reportCardMap.keys.forEach {
                val errorCardList = reportCardMap[it]
                TrackHelper.getInstance().trackCardFilterEvent(errorCardList.toString(), it)
                reportExposureFail(errorCardList, originInfoList, it)
            }
        }
        Logger.i(
            TAG,
            "$LOG_PRE toCardDataList: $resultList"
        )
        return resultList
    }

    // 曝光失败上报
    private fun reportExposureFail(
        errorCardList: MutableList<String>?,
        recommendCards: List<CardInfo>,
        errorCode: String
    ) {
        // Only cards found by key in the incoming list that carry that extra get a failed-exposure
        // record; the others are skipped without a log.
        if (errorCardList.isNullOrEmpty()) {
            return
        }
        errorCardList.forEach {
            val errorCard = recommendCards.firstOrNull { card ->
                card.getCardKey() == it
            }
            errorCard?.getExtraData("hosBizInfo")?.let { hosBizInfo ->
                Logger.d(
                    TAG,
                    "%s ExposureFail cardId：%s code：%s",
                    LOG_PRE,
                    errorCard.getCardKey(),
                    errorCode
                )
                val resource: OperationResource? = HosGlobal.createOperationResource(hosBizInfo)
                TrackHelper.getInstance().recordFailedExposure(resource, errorCode)
            }
        }
    }

    /**
     * Counts non-scene cards, duplicates included, and sends the count with the list of their
     * keys.
     */
    private fun trackNonSceneCards(cards: List<CardInfo>) {
        val nonSceneCards = cards.filterNot { it.business == "scene" }
        val nonSceneCardNames = nonSceneCards.map { it.getCardKey() }

        val total = nonSceneCards.count()
        val list = nonSceneCardNames.toString()
        TrackHelper.getInstance().trackCardCount(total, list)
    }

    // 客户端场景卡片上报
    private fun trackSceneCard(
        recommendSource: String = "PRIMARY_YOYO_SUGGEST",
        cardType: String = "",
        cardTypeDetail: String = "",
        sceneCardSize: Int,
        sceneCities: String = ""
    ) {
        // A blank source falls back to the default scene id, so a call that passes only the size
        // reports under that id.
        val cardId = if (recommendSource.isBlank()) {
            "PRIMARY_YOYO_SUGGEST"
        } else {
            recommendSource
        }
        TrackHelper.getInstance().trackSceneCardIds(
            cardId,
            cardType,
            cardTypeDetail,
            sceneCardSize,
            sceneCities
        )
    }

    // 场景卡片上报
    private fun reportSceneCards(cards: List<CardInfo>) {
        // 展示场景卡片
        val sceneCards = cards.filter { it.business == "scene" }
        var isSceneEmpty = true

        sceneCards.forEach { sceneCard ->
            val sceneCardParams = sceneCard.getSceneCardParams()
            // Scene cards need at least five parameters. Entries 0 and 1 are reported as given,
            // entry 2 is the type detail, and entries 3 and 4 form the city text. Example:
            // parameters a, b, c, x, y report "(x, y)" to the service tracker and "[x]" to the
            // scene tracker.
            if (sceneCardParams.size < 5) {
                return@forEach
            }

            val cityName = String.format("(%s, %s)", sceneCardParams.getOrNull(3), sceneCardParams.getOrNull(4))
            ServiceCallTracker.reportSceneCards(
                sceneCardParams.getOrNull(0) ?: "",
                sceneCardParams.getOrNull(1) ?: "",
                cityName
            )

            val cityList = mutableListOf(sceneCardParams.getOrNull(3) ?: "")
            val cities: String? = if (cityList.size > 0) {
                cityList.toString()
            } else {
                ""
            }
            trackSceneCard(
                sceneCardParams.getOrNull(0) ?: "",
                sceneCardParams.getOrNull(1) ?: "",
                sceneCardParams.getOrNull(2) ?: "",
                1,
                cities ?: ""
            )
            isSceneEmpty = false
        }

        // The empty report is sent whenever no scene card had five parameters, not only when there
        // were no scene cards.
        if (isSceneEmpty) {
            // 上报空卡片
            ServiceCallTracker.reportSceneEmpty("PRIMARY_YOYO_SUGGEST")
            trackSceneCard(sceneCardSize = 0)
        }
    }

    companion object {
        private const val TAG = "ComposeCardUseCase"
        private const val LOG_PRE = "HIBOARD_SCENE_DATA"
        private val ISOLATE_VALIDATOR = IsolateCardValidator
        // The team and intent styles' own validators stand nowhere; their cards are checked as
        // isolate ones are (a master with its related card, or a single card).
        private val TEAM_VALIDATOR = IsolateCardValidator
        private val INTENT_VALIDATOR = IsolateCardValidator
    }
}
