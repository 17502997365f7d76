/*
 * Turns board card lists from CardMgrRepositoryImpl into CardContainer2 results. Each public load
 * method fetches a list, stores it in SceneCardManager2 as the baseline for the next comparison
 * and sends tracking reports. It then picks a full rebuild (handleReset) or a partial update
 * (handleUpdate), or lets handleChanges compare old and new lists to choose between them. Each
 * card becomes a CardPresenter through getCardEntity, whose callback may fire later, so the
 * builders count CountDownLatch instances down in those callbacks and block the calling thread
 * with timeouts. Cards that fail to build or have no view are gathered per filter code and
 * reported through TrackHelper2.
 */
package unnamed

import com.hihonor.intelligent.operation.OperationCardManager
import android.text.TextUtils
import com.hihonor.assistant.cardmgrsdk.model.CardInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object CardListProcessor {

    /**
     * Shared, object-wide list passed as the id list to getBoardCardListByMode by
     * loadCardsByDisplayMode; nothing in this object adds to it or clears it.
     */
    val boardCardIds: ArrayList<String> = ArrayList()

    /**
     * Builds the groups for one sessionId bucket into cardContainer and counts resultLatch down
     * once when done, even if some cards timed out. Ids of cards whose presenter came back null go
     * into failIds.
     */
    private fun buildCardGroup(
        entry: Map.Entry<String?, List<CardInfo>>,
        cardContainer: CardContainer2,
        permanentCardList: List<String>,
        failIds: MutableList<String>,
        resultLatch: CountDownLatch)
    {
        val time1 = System.currentTimeMillis()
        HiBoardSceneLogger.debugData("buildCardGroup sessionId= " + entry.key)
        // A null, empty or whitespace-only session key means the cards are not grouped: each built
        // card gets its own CardGroup2.
        if (TextUtils.isEmpty(entry.key) || TextUtils.isEmpty(entry.key?.trim())) {
            // One count per card, because getCardEntity may deliver its result on a later callback
            // instead of before it returns.
            val latch = CountDownLatch(entry.value.size)
            entry.value.forEach { cardInfo: CardInfo ->
                getCardEntity(cardInfo, permanentCardList) { cardItem: CardPresenter? ->
                    if (cardItem != null) {
                        // Standalone cards have their cardId cleared before they are put into a
                        // single-card group.
                        cardItem.cardInfo.cardId = null
                        val cardGroup2 = CardGroup2(1)
                        cardGroup2.cards.add(cardItem)
                        cardContainer.cardGroups.add(cardGroup2)
                    } else { // 兜底逻辑：card为空，则把卡片上报为filter集合
                        failIds.add(CardIdUtil.getCardId(cardInfo))
                    }
                    latch.countDown()
                    HiBoardSceneLogger.debugData("buildCardGroup size=" + latch.count)
                }
            }
            // Blocks for at most 10 seconds. Cards whose callbacks arrive later are still added to
            // the container, but only after this method has returned.
            waitLatch(latch, "buildCardGroup1", 10L)
        } else {
            // A real session key gathers all of the session's built cards into this one shared
            // group.
            val cardGroup = CardGroup2(1)
            val latch = CountDownLatch(entry.value.size)
            entry.value.forEach { cardInfo: CardInfo ->
                getCardEntity(cardInfo, permanentCardList) { cardItem: CardPresenter? ->
                    if (cardItem != null) {
                        cardGroup.cards.add(cardItem)
                    } else { // 兜底逻辑：card为空，则把卡片上报为filter集合
                        failIds.add(CardIdUtil.getCardId(cardInfo))
                    }
                    latch.countDown()
                }
            }
            waitLatch(latch, "buildCardGroup2", 10L)
            // An empty group is dropped, for example when every card in the session failed, so the
            // container never holds a zero-card group.
            if (cardGroup.getCardCount() > 0) {
                cardContainer.cardGroups.add(cardGroup)
            }
        }
        // Counted down after the per-session wait, so handleReset's latch tracks finished
        // sessions, not finished cards.
        resultLatch.countDown()
        val time2 = System.currentTimeMillis()
        HiBoardSceneLogger.debugData("buildCardGroup duration= " + (time2 - time1))
    }

    //检查运营位上报：并根据结果过滤
    private fun checkOperationCards(cardInfos: List<CardInfo>): List<CardInfo> {
        val ret: MutableList<CardInfo> = ArrayList()
        for (cardInfo in cardInfos) {
            if ("scene" == cardInfo.business) {
                val sceneCardInfo = SceneCardMapper.toSceneCardInfo(cardInfo)
                Logger.d(
                    "CMUtils",
                    "checkOperationCardValidate sceneId = %s  clientId = %s  serviceId= %s",
                    sceneCardInfo.imageUrl,
                    sceneCardInfo.cardSource,
                    sceneCardInfo.cardLink
                )
                val beforeClientId = sceneCardInfo.cardSource
                // A scene card without a cardSource is checked under the default client id.
                val afterClientId = beforeClientId ?: "PRIMARY_YOYO_SUGGEST"
                Logger.d(
                    "CMUtils",
                    "checkOperationCardValidate before clientId:%s  after:%s",
                    beforeClientId,
                    afterClientId
                )
                val serviceId = sceneCardInfo.cardLink.toString()
                // A scene card is kept only when OperationCardManager accepts it (checkOperationCardValidate).
                // Cards that are not scene cards are always kept, and the input order is
                // preserved.
                if (OperationCardManager.checkOperationCardValidate(
                        afterClientId,
                        serviceId,
                        sceneCardInfo.cardImage ?: "",
                        sceneCardInfo.cardLayout ?: ""
                    )
                ) {
                    Logger.d(
                        "CMUtils",
                        "checkOperationCardValidate is add success sceneId = %s  clientId = %s  serviceId= %s",
                        sceneCardInfo.imageUrl,
                        sceneCardInfo.cardSource,
                        sceneCardInfo.cardLink
                    )
                    ret.add(cardInfo)
                }
            } else {
                HiBoardSceneLogger.debugData("checkOperationCardValidate is not scene")
                ret.add(cardInfo)
            }
        }
        return ret
    }

    /**
     * Waits up to timeout seconds and only logs whether the latch reached zero. The caller carries
     * on either way, so results that arrive late are simply missing from what it returns.
     */
    private fun waitLatch(latch: CountDownLatch, method: String, timeout: Long) {
        val result = latch.await(timeout, TimeUnit.SECONDS)
        if (result) {
            HiBoardSceneLogger.debugData("$method complete before ${timeout}s")
        } else {
            HiBoardSceneLogger.errorData("$method timeout ${timeout}s")
        }
    }

    /**
     * Sets presenter flags from comparedFlag: 2 marks it exposed, 3 hides it, and 1 marks it
     * clicked only when cardDisplayType is also 2. Any other value leaves the presenter unchanged.
     * It returns the same instance it was given.
     */
    private fun fillCardEntity(cardInfo: CardInfo, cardItem: CardPresenter): CardPresenter {
        if (cardInfo.comparedFlag == 2) {
            cardItem.isExposed = true
        } else if (cardInfo.comparedFlag == 3) {
            cardItem.isVisible = false
        } else if (cardInfo.comparedFlag == 1
            && cardInfo.cardDisplayType == 2
        ) {
            HiBoardSceneLogger.debugData("fillCardEntity needLoadUrl is true")
            cardItem.isClicked = true
        }
        return cardItem
    }

    //获取APP卡片 JS卡片 元服务卡片数据
    private fun getCardEntity(
        cardInfo: CardInfo,
        permanentCardList: List<String>,
        callback: (CardPresenter?) -> Unit
    ) {
        // The result goes only to callback, with null meaning the card is rejected. JS and WIDGET
        // cards pass it on through resultCallback, while every other mode calls it directly before
        // returning.
        val sceneCardInfo = SceneCardMapper.toSceneCardInfo(cardInfo)
        when (sceneCardInfo.cardMode) {
            AdRenderType.JS -> {
                val cardIdSegment = CardIdUtil.getCardContentIds(cardInfo)
                // The segments at indices 0, 3 and 4 are read below, so a card id with fewer than
                // five segments is rejected right away.
                if (cardIdSegment.size < 5) {
                    callback.invoke(null)
                    return
                }
                // Nullable because toLongSafely may return null, and that value is passed on
                // unchanged to isValidHagCard.
                var versionCode: Long? = 0L
                try {
                    versionCode = NumberUtils.toLongSafely(sceneCardInfo.cardSubtitle)
                } catch (e: NumberFormatException) {
                    HiBoardSceneLogger.errorData("getCardEntity minPlatformVersion " + e.message)
                }
                val isValidHagCard = SceneCardMapper.isValidHagCard(
                    versionCode,
                    sceneCardInfo.cardNote ?: "",
                    sceneCardInfo.iconUrl,
                    sceneCardInfo.cardSummary,
                    sceneCardInfo.cardSubLabel,
                    cardIdSegment[0],
                    cardIdSegment[3],
                    cardIdSegment[4]
                )
                // A card whose cardLayout already appears in the permanent list is reported as
                // filtered and then rejected below, even if it is otherwise valid.
                val exitsInPermanent = permanentCardList.contains(sceneCardInfo.cardLayout)
                if (exitsInPermanent) { // 当前卡片叠加过滤掉
                    CardActionHelper.reportFilterByApp(
                        cardIdSegment[0],
                        String.format("(%s, %s)", cardIdSegment[3], cardIdSegment[4]),
                        "EXIST_IN_PERMANENT"
                    )
                }
                // Either reason rejects the card. The log records both flags so the cause can be
                // told apart.
                if (exitsInPermanent || !isValidHagCard) {
                    HiBoardSceneLogger.infoData(
                        "getCardEntity cardId=" + sceneCardInfo.cardLayout +
                                " exitsInPermanent=" + exitsInPermanent +
                                " isValidHagCard=" + isValidHagCard
                    )
                    callback.invoke(null)
                    return
                }
                // The caller's callback is not called here. It is stored on sceneCardInfo, so it
                // runs only when the presenter uses resultCallback, and the callers' latches
                // depend on that.
                sceneCardInfo.resultCallback = UnaryFunction<CardPresenter, UnitObject> { callback(it); UnitObject }
                CardPresenter(sceneCardInfo).apply {
                    fillCardEntity(cardInfo, this)
                    needsPreLoadCard()
                }
            }

            // Same flow as the JS branch, but validated with isValidWidgetCard, and the version
            // comes from cardSummary with a null parse result turned into 0.
            AdRenderType.WIDGET -> {
                val cardIdSegment = CardIdUtil.getCardContentIds(cardInfo)
                if (cardIdSegment.size < 5) {
                    callback.invoke(null)
                    return
                }
                var versionCode = 0L
                try {
                    versionCode = NumberUtils.toLongSafely(sceneCardInfo.cardSummary) ?: 0
                } catch (e: java.lang.NumberFormatException) {
                    HiBoardSceneLogger.errorData("getCardEntity versionCode " + e.message)
                }
                val isValidWidgetCard = SceneCardMapper.isValidWidgetCard(
                    sceneCardInfo.cardNote ?: "",
                    sceneCardInfo.iconUrl ?: "",
                    sceneCardInfo.buttonText ?: "",
                    versionCode,
                    cardIdSegment[0],
                    cardIdSegment[3],
                    cardIdSegment[4]
                )
                val exitsInPermanent = permanentCardList.contains(sceneCardInfo.cardLayout)
                if (exitsInPermanent) { // 当前卡片叠加过滤掉
                    CardActionHelper.reportFilterByApp(
                        cardIdSegment[0],
                        String.format("(%s, %s)", cardIdSegment[3], cardIdSegment[4]),
                        "EXIST_IN_PERMANENT"
                    )
                }
                if (exitsInPermanent || !isValidWidgetCard) {
                    HiBoardSceneLogger.infoData(
                        "getCardEntity cardId=" + sceneCardInfo.cardLayout +
                                " exitsInPermanent=" + exitsInPermanent +
                                " isValidWidgetCard=" + isValidWidgetCard
                    )
                    callback.invoke(null)
                    return
                }
                sceneCardInfo.resultCallback = UnaryFunction<CardPresenter, UnitObject> { callback(it); UnitObject }
                CardPresenter(sceneCardInfo).apply {
                    fillCardEntity(cardInfo, this)
                    needsPreLoadCard()
                }
            }

            else -> {
                // For all other render modes the presenter is built and handed back at once, so
                // the callback never sees null here.
                CardPresenter(sceneCardInfo).apply {
                    fillCardEntity(cardInfo, this)
                    needsPreLoadCard()
                    callback.invoke(this)
                }
            }
        }
    }

    //全量刷新 实时卡片
    fun loadCards(sdkServiceSDK: CardMgrRepositoryImpl): CardContainer2 {
        val cardListResult = sdkServiceSDK.getBoardCardListLegacy()
        return if (cardListResult == null) {
            CardContainer2(3)
        } else {
            val list = cardListResult.cardInfoList ?: emptyList()

            // The stored list is replaced before deciding, so the next load compares against this
            // response.
            SceneCardManager2.getInstance().replaceCardInfos(list)

            HiBoardSceneLogger.infoData("isCardListChange: ${cardListResult.isCardListChange}, response size: ${list.size}")
            list.forEach { card ->
                HiBoardSceneLogger.debugData("RemoteViews card type is ${CardIdUtil.getCardId(card)} comparedFlag=${card.comparedFlag} exposeDuration=${card.exposureDuration}")
            }

            trackCards(list)

            // A changed list rebuilds all groups. An unchanged one only refreshes cards whose
            // comparedFlag is 2 or 3.
            if (cardListResult.isCardListChange) {
                handleReset(list, emptyList())
            } else {
                handleUpdate(list, emptyList())
            }
        }
    }

    //全量刷新 实时卡片
    fun loadCardsByDisplayMode(sdkServiceSDK: CardMgrRepositoryImpl): CardContainer2 {
        val displayMode = getDisplayMode()
        val original = SceneCardManager2.getInstance().getCardInfos()
        HiBoardSceneLogger.infoData("original1 list size: " + original.size + ", display mode: " + displayMode)
        // Sends a copy of the stored list together with the shared boardCardIds, so the request
        // cannot change the stored list.
        val cardListResult = sdkServiceSDK.getBoardCardListByMode(ArrayList(original), displayMode, boardCardIds)
        // A null response yields CardContainer2(3) and leaves the stored list untouched.
        return if (cardListResult == null) {
            CardContainer2(3)
        } else {
            val list = cardListResult.cardInfoList ?: emptyList()

            SceneCardManager2.getInstance().replaceCardInfos(list)

            HiBoardSceneLogger.infoData("isCardListChange: ${cardListResult.isCardListChange}, response size: ${list.size}")
            list.forEach { card ->
                HiBoardSceneLogger.debugData("RemoteViews card type is ${CardIdUtil.getCardId(card)} comparedFlag=${card.comparedFlag} exposeDuration=${card.exposureDuration}")
            }

            trackCards(list)

            if (cardListResult.isCardListChange) {
                handleReset(list, emptyList())
            } else {
                handleUpdate(list, emptyList())
            }
        }
    }

    //刷新上报集合的实时卡片
    fun loadPermanentCards(
        sdkServiceSDK: CardMgrRepositoryImpl,
        permanentCardList: List<String>
    ): CardContainer2 {
        val displayMode = getDisplayMode()
        val original = SceneCardManager2.getInstance().getCardInfos()
        HiBoardSceneLogger.infoData("original2 list size: " + original.size + ", display mode: " + displayMode)
        permanentCardList.toMutableList().forEach { widget ->
            DebugLogUtils.logDebug("%s widget: %s", "HIBOARD_SCENE_DATA", widget)
        }
        val cardListResult = sdkServiceSDK.getBoardCardListByMode(ArrayList(original), displayMode, ArrayList(permanentCardList))
        if (cardListResult == null) {
            // A null response is reported and tracked as an empty scene before the early return.
            CardActionHelper.reportResponseNull("PRIMARY_YOYO_SUGGEST")
            trackScene()

            return CardContainer2(3)
        }

        // 0、筛选出有视图的卡片
        val filterCardList = cardListResult.cardInfoList?.asSequence()?.filter { cardInfo: CardInfo ->

            hasCardView(cardInfo)
        }?.toList() ?: emptyList()

        // Collects filtered card ids by filter code. It is filled here and in the handle methods,
        // then reported once by them.
        val emptyCardIds = mutableMapOf<String, MutableList<String>>()
        // 2、无视图卡片id检测及上报
        filterCardList.let {
            // 获取被移除掉的卡片列表
            val allCardList = cardListResult.cardInfoList?.toMutableList()
            // Ids of cards removed by hasCardView, for example all [A, B, C] against kept [A, C]
            // gives B's id.
            val invalidCardIds = diffCardIds(allCardList, it)
            invalidCardIds?.let { id ->
                putCardIds(emptyCardIds, "20002", id)
            }
        }
        //移除EMPTY之前的所有上报状态
        OperationCardManager.notifyRemoveSceneCard("PRIMARY_YOYO_SUGGEST")
        OperationCardManager.notifyRemoveSceneCard("YOYO_SUGGEST")
        //2、检查上报
        val newCardList = checkOperationCards(filterCardList)

        HiBoardSceneLogger.infoData("isCardListChange: ${cardListResult.isCardListChange}, response size: ${filterCardList.size}   newCardList.size:${newCardList.size}")
        // An empty result after filtering still goes through the change check below. It is
        // reported here as an empty scene.
        if (newCardList.isEmpty()) {
            CardActionHelper.reportSceneEmpty("PRIMARY_YOYO_SUGGEST")
            trackScene()
        } else {
            trackSceneCardInfos(newCardList)
            trackCards(newCardList)
        }
        // True when checkOperationCards dropped at least one card, which forces the change path
        // even if the service reported no change.
        val isFilterSizeChange: Boolean = newCardList.size != filterCardList.size

        Logger.i(
            "CMUtils",
            "HIBOARD_SCENE_DATA CM getCardInfoVersion2 isCardListChange= " + cardListResult.isCardListChange + "  isFilterSizeChange:" + isFilterSizeChange
        )
        return if (cardListResult.isCardListChange || isFilterSizeChange) {
            // handleChanges indexes both lists by position, so it is used only when the stored and
            // new lists have the same size; otherwise a full reset runs.
            val isCardSizeChange = isCardSizeChanged(original, newCardList)
            HiBoardSceneLogger.infoData("isCardSizeChange=$isCardSizeChange")
            val container =
                if (isCardSizeChange) handleReset(
                    newCardList,
                    permanentCardList,
                    emptyCardIds
                ) else handleChanges(
                    original,
                    newCardList,
                    permanentCardList,
                    emptyCardIds
                )

            // The baseline is replaced only on this path. When nothing changed, the old stored
            // list stays and CardContainer2(2) is returned.
            SceneCardManager2.getInstance().replaceCardInfos(newCardList)
            container
        } else
            CardContainer2(2)
    }

    //替换采用新的数据集合
    fun loadPermanentCardsV3(
        sdkServiceSDK: CardMgrRepositoryImpl,
        permanentCardList: List<String>
    ): CardContainer2 {
        val displayMode = getDisplayMode()
        val original = SceneCardManager2.getInstance().getCardInfos()
        HiBoardSceneLogger.infoData("original3 list size: " + original.size + ", display mode: " + displayMode)
        permanentCardList.toMutableList().forEach { widget ->
            DebugLogUtils.logDebug("%s widget: %s", "HIBOARD_SCENE_DATA", widget)
        }
        val cardListResult = sdkServiceSDK.getBoardCardListByMode(ArrayList(original), displayMode, ArrayList(permanentCardList))
        if (cardListResult == null) {
            CardActionHelper.reportResponseNull("PRIMARY_YOYO_SUGGEST")
            trackScene()
            return CardContainer2(3)
        }

        // 0、筛选出有视图的卡片
        val filterCardList = cardListResult.cardInfoList?.asSequence()?.filter { cardInfo: CardInfo ->
            hasCardView(cardInfo)
        }?.toList() ?: emptyList()

        val emptyCardIds = mutableMapOf<String, MutableList<String>>()
        // 2、无视图卡片id检测及上报
        filterCardList.let {
            // 获取被移除掉的卡片列表
            val allCardList = cardListResult.cardInfoList?.toMutableList()
            val invalidCardIds = diffCardIds(allCardList, it)
            invalidCardIds?.let { id -> putCardIds(emptyCardIds, "20002", id) }
        }
        //移除EMPTY之前的所有上报状态
        OperationCardManager.notifyRemoveSceneCard("PRIMARY_YOYO_SUGGEST")
        OperationCardManager.notifyRemoveSceneCard("YOYO_SUGGEST")
        //2、检查上报
        val newCardList = checkOperationCards(filterCardList)

        HiBoardSceneLogger.infoData("isCardListChange: " + cardListResult.isCardListChange + ", response size: " + filterCardList.size + "  newCardList.size:" + newCardList.size)
        if (newCardList.isEmpty()) {
            CardActionHelper.reportSceneEmpty("PRIMARY_YOYO_SUGGEST")
            trackScene()
        } else {
            trackSceneCardInfos(newCardList)
            trackCards(newCardList)
        }

        val isFilterSizeChange: Boolean = newCardList.size != filterCardList.size
        Logger.i(
            "CMUtils",
            "HIBOARD_SCENE_DATA CM getCardInfoVersion3 isCardListChange= " + cardListResult.isCardListChange + "  isFilterSizeChange:" + isFilterSizeChange
        )
        val container: CardContainer2 = if (cardListResult.isCardListChange || isFilterSizeChange) {
            val isCardSizeChange = isCardSizeChanged(original, newCardList)
            HiBoardSceneLogger.infoData("isCardSizeChange1=$isCardSizeChange")
            if (isCardSizeChange) handleReset(
                newCardList,
                permanentCardList,
                emptyCardIds
            ) else handleChanges(
                original,
                newCardList,
                permanentCardList,
                emptyCardIds
            )
        } else CardContainer2(2)

        // Runs after the container is built, so handleChanges above still compared against the
        // previous list.
        SceneCardManager2.getInstance().replaceCardInfos(newCardList)
        return container
    }

    /**
     * 获取当前展示模式
     * @return 展示模式
     */
    private fun getDisplayMode(): String {
        return if (DeviceConfig.isApiBelow33) {
            if (DeviceConfig.isPadDevice
                && FoldDeviceManager.getDisplayMode() == ToolbarHelper.getBigScreenDisplayMode()
            ) {
                "large"
            } else if (DeviceConfig.isTabletCharacteristic) {
                "large"
            } else {
                "normal"
            }
        } else {
            if (DeviceConfig.isPadDevice
                && FoldDeviceManager.getDisplayMode() == ToolbarHelper.getBigScreenDisplayMode()
            ) {
                "large"
            } else if (DeviceConfig.isTabletCharacteristic) {
                "large"
            } else {
                "normal"
            }
        }
    }

    /**
     * Returns the ids of cards in allCardList that are not in newCardList, matched by CardInfo
     * equality, or null when allCardList is null. A card id repeated in the input appears once per
     * remaining card.
     */
    private fun diffCardIds(
        allCardList: MutableList<CardInfo>?, newCardList: List<CardInfo>
    ): MutableList<String>? {
        return if (allCardList == null) {
            null
        } else {
            // Works on a copy so that removeAll does not change the caller's list.
            allCardList.toMutableList()?.let {
                it.removeAll(newCardList)
                val cardIds: MutableList<String> = ArrayList()
                it.forEach { card ->
                    cardIds.add(CardIdUtil.getCardId(card))
                }
                cardIds
            }
        }
    }

    /**
     * Walks the new list by position and rebuilds everything at the first position whose card id
     * differs or whose new comparedFlag is 1. Otherwise it only updates. Precondition: oldCards
     * has at least as many entries as newCards, which the callers ensure by checking for equal
     * sizes first.
     */
    private fun handleChanges(
        oldCards: List<CardInfo>,
        newCards: List<CardInfo>,
        permanentCardList: List<String>,
        emptyCardIds: MutableMap<String, MutableList<String>>
    ): CardContainer2 {
        var hasChange = false
        val size = newCards.size
        for (i in 0 until size) {
            val newCard = newCards[i]
            val oldCard = oldCards[i]
            if (CardIdUtil.getCardId(newCard) != CardIdUtil.getCardId(oldCard)) {
                HiBoardSceneLogger.debugData("card type change for same position: new type: ${CardIdUtil.getCardId(newCard)}, old type: ${CardIdUtil.getCardId(oldCard)}")
                hasChange = true
                break
            } else {
                // 检查 comparedFlag 是否为 COMPARED_FLAG_CHANGE (1)
                if (newCard.comparedFlag == 1) {
                    HiBoardSceneLogger.debugData("card compare flag is COMPARED_FLAG_CHANGE, type=" + CardIdUtil.getCardId(newCard))
                    hasChange = true
                    break
                }
            }
        }
        return if (hasChange) {
            handleReset(newCards, permanentCardList, emptyCardIds)
        } else {
            handleUpdate(newCards, permanentCardList, emptyCardIds)
        }
    }

    /**
     * Builds a container from scratch. Weather cards are dropped, the rest are bucketed by
     * sessionId in first-seen order, and each bucket becomes groups through buildCardGroup.
     */
    private fun handleReset(
        newCards: List<CardInfo>,
        permanentCardList: List<String>,
        emptyCardIds: MutableMap<String, MutableList<String>> = mutableMapOf<String, MutableList<String>>()
    ): CardContainer2 {
        HiBoardSceneLogger.debugData("handleReset")
        // CardContainer2(0) marks a full result, unlike the 1 used for partial updates and the 2
        // used for no change.
        val newState = CardContainer2(0)
        // 过滤天气卡片
        val filterList = newCards.asSequence().filter { cardInfo: CardInfo ->
            "weather-1000" != CardIdUtil.getCardId(
                cardInfo
            ) }.toList()
        //按名单分组
        val filterMap = LinkedHashMap<String?, MutableList<CardInfo>>()
        filterList.forEach  { cardInfo ->
            val key = cardInfo.sessionId
            // The LinkedHashMap keeps the buckets in the order their first card appeared, and a
            // null sessionId is a bucket of its own.
            val leaf = filterMap[key] ?: mutableListOf<CardInfo>().also {
                filterMap[key] = it
            }
            leaf.add(cardInfo)
        }
        HiBoardSceneLogger.debugData("handleReset filterList.size=" + filterMap.size)
        // One count per session bucket, because buildCardGroup counts it down once per entry.
        val filterLatch = CountDownLatch(filterMap.size)
        val cardIds = mutableListOf<String>()
        // buildCardGroup runs its buckets one after another on this thread, each waiting up to 10
        // seconds for its own cards.
        filterMap.entries.forEach {entry ->
            buildCardGroup(entry, newState, permanentCardList, cardIds, filterLatch)
        }
        // Cards that failed to build are filed under their own filter code next to the no-view ids
        // gathered by the caller.
        putCardIds(emptyCardIds, "440019", cardIds)
        if (emptyCardIds.isNotEmpty()) {
            emptyCardIds.keys.forEach {
                // Sends one filter event per code, with the id list in list toString form, for
                // example "[a, b]".
                TrackHelper2.getInstance().trackCardFilterEvent(emptyCardIds[it].toString(), it)
            }
        }
        // Each bucket already counted down after its own wait, so this 15 second wait seldom
        // blocks for long.
        waitLatch(filterLatch, "handleReset", 15L)
        return newState
    }

    /**
     * Builds presenters only for cards whose comparedFlag is 2 or 3 and returns them in cardItems
     * under CardContainer2(1). If no card qualifies it returns CardContainer2(2) and builds
     * nothing.
     */
    private fun handleUpdate(
        newCards: List<CardInfo>,
        permanentCardList: List<String>,
        emptyCardIds: MutableMap<String, MutableList<String>> = mutableMapOf<String, MutableList<String>>()
    ): CardContainer2 {
        HiBoardSceneLogger.debugData("handleUpdate")
        val filterList = newCards.asSequence().filter { cardInfo ->
            cardInfo.comparedFlag == 2 || cardInfo.comparedFlag == 3
        }.toList()
        val needUpdateCount = filterList.count()
        HiBoardSceneLogger.infoData("need update card count= $needUpdateCount")
        if (needUpdateCount == 0) {
            return CardContainer2(2)
        }
        val filterLatch = CountDownLatch(needUpdateCount)
        val newState = CardContainer2(1)
        val cardIds = mutableListOf<String>()
        filterList.forEach { cardInfo ->
            getCardEntity(cardInfo, permanentCardList) {
                if (it != null) {
                    // Presenters are added in callback order, which need not match the order of
                    // the input list.
                    newState.cardItems.add(it)
                } else { // 兜底逻辑：card为空，则把卡片上报为filter集合
                    cardIds.add(CardIdUtil.getCardId(cardInfo))
                }
                filterLatch.countDown()
            }
        }

        putCardIds(emptyCardIds, "440019", cardIds)
        if (emptyCardIds.isNotEmpty()) {
            emptyCardIds.keys.forEach {
                TrackHelper2.getInstance().trackCardFilterEvent(emptyCardIds[it].toString(), it)
            }
        }
        waitLatch(filterLatch, "handleReset", 15L)
        return newState
    }

    /**
     * Weather cards always count as having a view. Any other card needs an applicable RemoteViews,
     * JS info on a device where isSgCardSupported is true, or non-blank widget info.
     */
    private fun hasCardView(cardInfo: CardInfo): Boolean {
        val cardId = CardIdUtil.getCardId(cardInfo)
        if ("weather-1000" == cardId) {
            HiBoardSceneLogger.debugData("Is weather card")
            return true
        }
        val hasRemoteView = cardInfo.cardRemoteViews != null
                && SceneCardMapper.isRemoteViewApplicable(cardId, cardInfo.cardRemoteViews)
        val hasJSCard = isSgCardSupported()
                && !cardInfo.jsInfo.isNullOrBlank()
        val hasWidgetCard = !cardInfo.widgetInfo.isNullOrBlank()
        val hasView = hasRemoteView || hasJSCard || hasWidgetCard
        HiBoardSceneLogger.debugData("${cardId} hasView= $hasView")
        return hasView
    }

    /**
     * A null list counts as size 0, so null and empty compare as equal.
     */
    private fun isCardSizeChanged(
        oldList: List<CardInfo>?,
        newList: List<CardInfo>?
    ): Boolean {
        val oldSize = oldList?.size ?: 0
        val newSize = newList?.size ?: 0

        return oldSize != newSize
    }

    /**
     * Appends cardIds to the list already stored under cardFilter. With no list stored yet, it
     * stores cardIds itself, not a copy, and only if it is non-empty, so a filter code never maps
     * to an empty list it created.
     */
    private fun putCardIds(
        emptyCardIds: MutableMap<String, MutableList<String>>,
        cardFilter: String,
        cardIds: MutableList<String>
    ) {
        emptyCardIds[cardFilter]?.let {
            it.addAll(cardIds)
            emptyCardIds[cardFilter] = it
        } ?: kotlin.run {
            if (cardIds.isNotEmpty()) {
                emptyCardIds[cardFilter] = cardIds
            }
        }
    }

    /**
     * 上报trackScene
     */
    private fun trackScene(sceneId: String = "PRIMARY_YOYO_SUGGEST", cardIds: String = "",
                   sceneInfo: String = "", isUpdate: Int = 0, newCardId: String = "")
    {
        // A blank sceneId falls back to the default scene id.
        val id = if (sceneId.isBlank()) { "PRIMARY_YOYO_SUGGEST" }
            else { sceneId }
        // Sends "1" only while the slide state is STATE_SLIDE_IN and "0" for any other state.
        val slideState = if (StatusParams2.slideStatus == SlideState.STATE_SLIDE_IN) { "1" }
            else { "0" }
        TrackHelper2.getInstance().trackSceneCards(id, cardIds, sceneInfo, isUpdate, newCardId, slideState)
    }

    /**
     * 上报trackCards
     *         卡片实例
     */
    private fun trackCards(cardInfoList: List<CardInfo>) {
        // Counts only cards that are neither scene cards nor the weather card. The count always
        // equals the size of the id list sent with it.
        var cardCount = 0
        val cardIds: MutableList<String> = ArrayList()
        for (card in cardInfoList) {
            if ("scene" == card.business || "weather-1000" == CardIdUtil.getCardId(card)
            ) {
                continue
            }
            cardIds.add(CardIdUtil.getCardId(card))
            cardCount++
        }
        TrackHelper2.getInstance().trackCardCount(cardCount, cardIds.toString())
    }

    /**
     * Reports and tracks each scene card whose id has at least five segments. If no such card is
     * found, the list is reported as an empty scene, even when it held other cards.
     */
    private fun trackSceneCardInfos(newCardList: List<CardInfo>) {
        var isSceneCard = false
        for (cardInfo in newCardList) {
            HiBoardSceneLogger.debugData("RemoteViews card type is ${CardIdUtil.getCardId(cardInfo)} comparedFlag=${cardInfo.comparedFlag} exposeDuration=${cardInfo.exposureDuration}")
            if (cardInfo.business == "scene") {
                val cardIdSegment = CardIdUtil.getCardContentIds(cardInfo)
                if (cardIdSegment.size < 5) {
                    continue
                }
                CardActionHelper.reportSceneCards(
                    cardIdSegment[0],
                    cardIdSegment[1],
                    String.format("(%s, %s)", cardIdSegment[3], cardIdSegment[4])
                )

                //trackScenes
                val cardIds: MutableCollection<String?> = ArrayList<String?>()
                cardIds.add(cardIdSegment[3])
                // Segments 0, 1 and 2 go in as the scene id, card ids and scene info, and segment
                // 3 wrapped as a one-element list, for example "[x]", goes in as newCardId.
                trackScene(
                    cardIdSegment[0],
                    cardIdSegment[1],
                    cardIdSegment[2],
                    1,
                    if (!cardIds.isEmpty()) cardIds.toString() else ""
                )
                // Set only after a card has been reported, so cards skipped for having too few
                // segments do not stop the empty-scene report.
                isSceneCard = true
            }
        }

        if (!isSceneCard) {
            CardActionHelper.reportSceneEmpty("PRIMARY_YOYO_SUGGEST")
            //trackScene
            trackScene(
                "PRIMARY_YOYO_SUGGEST",
                "",
                "",
                0,
                ""
            )
        }
    }
}
