/*
 * Turns booth responses into scene card containers for the PRIMARY_YOU_MAY_LIKE client.
 * getCardInfoVersion3 gets the booth list, from the repository or from a local JSON file when the
 * hook flag is on, and filterFavoriteCard copies out that client's scenes. handleBoothResponse
 * then runs handleSceneCardInfo once per scene and waits on a latch for all callbacks before
 * sorting the groups into a CardContainer2. handleSceneCardInfo compares each scene's cards with
 * those stored in SceneCardManager2 and, when they changed, filters them through filterValidCards
 * and builds a one-card group with buildCardGroup. SceneCardManager2's scene infos, scene cards,
 * preload cards and timestamps carry state from one call to the next.
 */
package unnamed

import android.os.Build
import com.hihonor.intelligent.operation.OperationCardManager
import androidx.annotation.RequiresApi
import com.hihonor.assistant.cardmgrsdk.model.promote.BoothResourceInfo
import com.hihonor.assistant.cardmgrsdk.model.promote.CardGroupInfo
import com.hihonor.assistant.cardmgrsdk.model.promote.SceneResourceInfo
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.squareup.moshi.Types
import java.io.File
import java.lang.reflect.ParameterizedType
import java.util.SortedSet
import java.util.TreeSet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object SceneCardSync {

    /**
     * Asks SceneCardManager2 for the scene's next card entity and wraps it as the only card of a
     * new CardGroup2(2). onComplete runs exactly once, from inside the manager's callback, with
     * null when no entity comes back.
     */
    fun buildCardGroup(sceneId: String, onComplete: (CardGroup2?) -> Unit) {
        HiBoardSceneLogger.debugData("buildCardGroup id= $sceneId")
        SceneCardManager2.getInstance().getNextCardEntity(sceneId) { cardEntity: CardPresenter? ->
            cardEntity?.let { cardPresenter ->
                HiBoardSceneLogger.infoData(
                    "buildCardGroup preload SUCCESS = sceneId= $sceneId, sceneName= ${cardPresenter.cardInfo.cardTag}, cardId= ${cardPresenter.cardInfo.cardId}"
                )
                val cardGroup = CardGroup2(2)
                cardGroup.cards.add(cardPresenter)
                onComplete(cardGroup)
            } ?: run {
                HiBoardSceneLogger.errorData("buildCardGroup preload FAILED = $sceneId")
                onComplete(null)
            }
        }
    }

    /**
     * Sizes are compared first, and then each new id is looked up in the old list. Old [A, B] and
     * new [B, C] give true because C is missing. Order is ignored, so [A, B] against [B, A] gives
     * false, and because only new-in-old is checked, old [A, B] against new [A, A] also gives
     * false.
     */
    fun isCardListChanged(oldList: List<CardGroupInfo.Card>, newList: List<CardGroupInfo.Card>): Boolean {
        HiBoardSceneLogger.debugData("isCardListChanged oldList size = ${oldList.size} newList size = ${newList.size}")
        if (oldList.size != newList.size) return true
        return newList.any { newCard -> oldList.firstOrNull { it.cardId == newCard.cardId } == null }
    }

    /**
     * When errorCode already has a list, cardIds are appended to that list in place. Otherwise the
     * caller's cardIds list itself becomes the map value, so later merges under the same code
     * append into that list. An empty cardIds with no existing entry leaves the map without that
     * key.
     */
    fun mergeCardIds(
        errorMap: MutableMap<String, MutableList<String>>,
        errorCode: String,
        cardIds: MutableList<String>
    ) {
        val existingList = errorMap[errorCode]
        // With an existing list, targetList is that list even when cardIds is empty, so the put
        // below always keeps a code that is already present.
        val targetList = existingList?.apply { addAll(cardIds) } ?: cardIds
        if (targetList.isNotEmpty()) {
            errorMap[errorCode] = targetList
        }
    }

    /**
     * A blank clientId, including one made only of spaces, is replaced by the default before
     * tracking, so the tracker never receives a blank client.
     */
    fun reportCardEvent(
        clientId: String = "PRIMARY_YOU_MAY_LIKE",
        sceneId: String = "",
        sceneName: String = "",
        cardCount: Int,
        invalidCards: String = ""
    ) {
        val safeClientId = if (clientId.isBlank()) "PRIMARY_YOU_MAY_LIKE" else clientId
        TrackHelper2.getInstance().trackSceneCards(safeClientId, sceneId, sceneName, cardCount, invalidCards)
    }

    /**
     * Builds two forms of the card list. For cards (A, s1) and (B, s2), stringBuilder gives "(A,
     * s1), (B, s2)" and cardIdsList.toString() gives "[A, s1]"-style bracketed ids, here "[A, B]".
     */
    fun reportSceneCards(cards: List<CardGroupInfo.Card>, info: SceneResourceInfo) {
        val stringBuilder = StringBuilder()
        val cardIdsList = ArrayList<String>()
        cards.forEachIndexed { index, card ->
            DebugLogUtils.d(
                "%s handleSceneCardInfo sceneId=%s sceneName=%s cardId=%s cardName=%s",
                "HIBOARD_SCENE_DATA",
                info.sceneId,
                info.sceneName,
                card.cardId,
                card.cardName
            )
            cardIdsList.add(card.cardId)
            // The first card has no leading ", " so the joined text has no separator before its
            // first pair.
            if (index == 0) {
                stringBuilder.append("(").append(card.cardId).append(", ").append(card.serviceId).append(")")
            } else {
                stringBuilder.append(", (").append(card.cardId).append(", ").append(card.serviceId).append(")")
            }
        }

        CardActionHelper.reportSceneCards("PRIMARY_YOU_MAY_LIKE", info.sceneId.toString(), stringBuilder.toString())

        // 场景卡片总数及卡片ID列表
        reportCardEvent(
            info.clientId, info.sceneId.toString(), info.sceneName,
            cards.size, if (cardIdsList.size > 0) cardIdsList.toString() else ""
        )
    }

    /**
     * A card is kept only when it is not a permanent card and passes the check for its type. Type
     * "3" goes to the HAG check and type "2" to the widget check, and any other type fails both
     * and is dropped. The input order is kept.
     */
    fun filterValidCards(cardList: List<CardGroupInfo.Card>, permanentCardId: List<String>): List<CardGroupInfo.Card> {
        val validCardList = ArrayList<CardGroupInfo.Card>()
        cardList.forEach { card ->
            val minPlatformVersion = try {
                // Null when jsInfo or its minPlatformVersion is null. A non-numeric value is
                // logged and becomes 0.
                card.jsInfo?.minPlatformVersion?.toLong()
            } catch (exception: NumberFormatException) {
                HiBoardSceneLogger.errorData("filterList minPlatformVersion ${exception.message}")
                0L
            }
            val cardType = card.type.toString()
            val showPackageName = card.jsInfo?.showPackageName
            val versionCode = card.jsInfo?.versionCode
            val showUrl = card.jsInfo?.showUrl
            val isValidHagCard = if (cardType == "3") {
                SceneCardMapper.isValidHagCard(
                    minPlatformVersion, cardType, showPackageName,
                    versionCode, showUrl, "PRIMARY_YOU_MAY_LIKE", card.cardId, card.serviceId
                )
            } else false

            val widgetPackageName = card.widgetInfo?.showPackageName ?: ""
            val widgetVersionCode = try {
                // A missing widgetInfo or minVersion gives 0, and a non-numeric minVersion is
                // logged and also gives 0.
                card.widgetInfo?.minVersion?.toLong() ?: 0L
            } catch (exception: NumberFormatException) {
                HiBoardSceneLogger.errorData("filterList versionCode ${exception.message}")
                0L
            }
            val widgetClassName = card.widgetInfo?.showClassName ?: ""
            val isValidWidgetCard = if (cardType == "2") {
                SceneCardMapper.isValidWidgetCard(
                    cardType, widgetPackageName, widgetClassName, widgetVersionCode,
                    "PRIMARY_YOU_MAY_LIKE", card.cardId, card.serviceId
                )
            } else false

            // 已存在于常驻卡片中的卡片被过滤
            val exitsInPermanent = permanentCardId.contains(card.cardId)
            // Only cards already in the permanent list are reported here. Cards that fail the type
            // checks are collected by the caller under code "20002".
            if (exitsInPermanent) {
                CardActionHelper.reportFilterByApp(
                    "PRIMARY_YOU_MAY_LIKE", String.format("(%s, %s)", card.cardId, card.serviceId),
                    "EXIST_IN_PERMANENT"
                )
            }
            HiBoardSceneLogger.infoData("filterList type=$cardType isValidHagCard=$isValidHagCard isValidWidgetCard=$isValidWidgetCard exitsInPermanent=$exitsInPermanent")
            if (!exitsInPermanent && (isValidHagCard || isValidWidgetCard)) {
                validCardList.add(card)
            }
        }
        return validCardList
    }

    @RequiresApi(Build.VERSION_CODES.N)
    suspend fun getCardInfoVersion3(repository: CardFeedbackRepository, permanentCardId: List<String>): CardContainer2 {
        // Logs each permanent id on a copy of the list, so logging cannot touch the caller's list.
        permanentCardId.toMutableList().forEach {
            HiBoardSceneLogger.debugData("getCardInfoVersion3 permanent card id: $it")
        }
        val isHookData = BuildConfigEx.isOpenYoYoHook()
        HiBoardSceneLogger.debugData("getCardInfoVersion3 isHookData:$isHookData")
        val response = if (isHookData) {
            HiBoardSceneLogger.debugData("getCardInfoVersion3 hookData")
            readFavoriteCardFile()
        } else {
            HiBoardSceneLogger.debugData("getCardInfoVersion3 sdkData")
            repository.getBoothCards(permanentCardId)
        }
        // Runs before the response is checked, so the client's scene card is removed on every
        // call, whether or not data arrives.
        OperationCardManager.notifyRemoveSceneCard("PRIMARY_YOU_MAY_LIKE")
        if (response == null) {
            HiBoardSceneLogger.errorData("getCardInfoVersion3 response is null")
            CardActionHelper.reportResponseNull("PRIMARY_YOU_MAY_LIKE")
        } else {
            // handleBoothResponse's container is returned directly. If it were null, the let would
            // yield null and the run branch below would also execute, so that log and report are
            // not limited to a missing client.
            filterFavoriteCard(response)?.let { info ->
                handleBoothResponse(info, permanentCardId)?.let { return it }
            } ?: run {
                HiBoardSceneLogger.debugData("getCardInfoVersion3 response don't contains favorite cards")
                CardActionHelper.reportClientNotExist("PRIMARY_YOU_MAY_LIKE")
            }
        }
        // Every path that does not return a container from handleBoothResponse ends here.
        return buildEmptyResult()
    }

    /**
     * Reports a zero card count and returns the same codes handleBoothResponse uses for an empty
     * scene list. It returns 4 and clears the stored scene infos and card groups when scenes
     * existed before, and 2 when the scene count was already 0.
     */
    fun buildEmptyResult(): CardContainer2 {
        reportCardEvent(cardCount = 0)
        return if (SceneCardManager2.getInstance().getSceneCount() != 0) {
            HiBoardSceneLogger.infoData("getCardInfoVersion3 scene size change to 0")
            SceneCardManager2.getInstance().clearSceneInfos()
            SceneCardManager2.getInstance().clearCardGroups()
            CardContainer2(4)
        } else {
            HiBoardSceneLogger.debugData("getCardInfoVersion3 scene size still 0")
            CardContainer2(2)
        }
    }

    /**
     * Picks the first entry whose clientId matches. It returns null when there is none or when its
     * resourceInfoList is empty. Otherwise it returns new BoothResourceInfo, SceneResourceInfo and
     * CardGroupInfo objects, so the response's card lists are not filtered in place. Fields such
     * as extras and iconGroupInfo are assigned by reference.
     */
    fun filterFavoriteCard(response: List<BoothResourceInfo>): BoothResourceInfo? {
        val resourceInfo = response.find { it.clientId == "PRIMARY_YOU_MAY_LIKE" }
        return if (resourceInfo != null && resourceInfo.resourceInfoList.isNotEmpty()) {
            val newFavoriteCard = BoothResourceInfo()
            newFavoriteCard.clientId = resourceInfo.clientId
            newFavoriteCard.extras = resourceInfo.extras

            val newSceneResources = resourceInfo.resourceInfoList.map { oldScene ->
                SceneResourceInfo().apply {
                    clientId = oldScene.clientId
                    sceneName = oldScene.sceneName
                    weight = oldScene.weight
                    sceneNo = oldScene.sceneNo
                    sceneDesc = oldScene.sceneDesc
                    carouselInterval = oldScene.carouselInterval
                    extras = oldScene.extras
                    iconGroupInfo = oldScene.iconGroupInfo
                    interactivityType = oldScene.interactivityType
                    type = oldScene.type
                    sceneId = oldScene.sceneId

                    val cardGroupInfo = CardGroupInfo().apply {
                        // A scene without cardGroupInfo gets an empty groupId.
                        this.groupId = oldScene.cardGroupInfo?.groupId ?: ""
                        // Only cards that checkOperationCardValidate accepts are kept. The list
                        // stays null when the scene has no cardGroupInfo.
                        this.cards = oldScene.cardGroupInfo?.cards?.filter { card ->
                            OperationCardManager.checkOperationCardValidate(
                                "PRIMARY_YOU_MAY_LIKE", card.serviceId, card.serviceName, card.cardId
                            )
                        }
                    }
                    this.cardGroupInfo = cardGroupInfo
                }
            }
            // Scenes are never dropped here, so the count matches the source list even when a
            // scene's cards are all filtered out.
            newFavoriteCard.resourceInfoList = newSceneResources
            HiBoardSceneLogger.errorData("newFavoriteCard size =${newFavoriteCard.resourceInfoList.size}")
            newFavoriteCard
        } else {
            HiBoardSceneLogger.errorData("filterCardData is empty")
            null
        }
    }

    /**
     * First handles an empty scene list, comparing it with the previous scene count, and otherwise
     * processes each scene. It returns 2 when nothing changed and the sorted container when
     * anything did. isUpdate and index are written from the per-scene callbacks, so their final
     * values depend on which callbacks finished before the latch wait ends.
     */
    fun handleBoothResponse(response: BoothResourceInfo, permanentCardId: List<String>): CardContainer2? {
        var isUpdate = false
        var index = 0
        val preSceneSize = SceneCardManager2.getInstance().getSceneCount()
        val currSceneSize = response.resourceInfoList.size
        if (currSceneSize == 0) {
            CardActionHelper.reportSceneEmpty("PRIMARY_YOU_MAY_LIKE")
        }
        // 场景数量变为0
        if (preSceneSize != 0 && currSceneSize == 0) {
            HiBoardSceneLogger.infoData("scene size change to 0")
            // 清除卡组
            SceneCardManager2.getInstance().clearSceneInfos()
            SceneCardManager2.getInstance().clearCardGroups()
            // 卡片上报
            reportCardEvent(cardCount = 0)
            return CardContainer2(4)
        }
        if (preSceneSize == 0 && currSceneSize == 0) {
            // 卡片上报
            reportCardEvent(cardCount = 0)
            return CardContainer2(2)
        }
        // One count per scene, and every branch of the callback counts down once, so the wait ends
        // when all scenes have answered or after 10 seconds.
        val latch = CountDownLatch(currSceneSize)
        val invalidCards = mutableMapOf<String, MutableList<String>>()
        val resultCard = CardContainer2(4)
        // Groups are ordered by WeightComparator. A group that the comparator rates equal to one
        // already in the set is not added, as with any TreeSet.
        val cardGroupSet: SortedSet<CardGroup2> = TreeSet(WeightComparator())
        // Scene infos are rebuilt from this response. Scenes whose callback yields no group are
        // removed again in the null branch below.
        SceneCardManager2.getInstance().clearSceneInfos()
        response.resourceInfoList.forEach { sceneResource ->
            val startTime = System.currentTimeMillis()
            HiBoardSceneLogger.infoData(
                "dealResponse sceneId=${sceneResource.sceneId}, sceneName=${sceneResource.sceneName}, weight=${sceneResource.weight}"
            )
            SceneCardManager2.getInstance().setSceneInfoEntry(sceneResource.sceneId.toString(), sceneResource)
            // 卡片构建
            SceneCardSync.handleSceneCardInfo(sceneResource, permanentCardId, invalidCards) { cardGroup ->
                HiBoardSceneLogger.infoData("dealResponse completed sceneId= ${sceneResource.sceneId}, sceneName=${sceneResource.sceneName} result=${cardGroup?.hashCode().toString()}")
                cardGroup?.let {
                    it.label = sceneResource.sceneId.toString()
                    // The scene weight is stored on the group as selectedIndex.
                    it.selectedIndex = sceneResource.weight
                    cardGroupSet.add(cardGroup)
                    // Unchanged scenes get groups with expanded set to false in
                    // handleSceneCardInfo, so only other groups can mark the result as updated
                    // here.
                    if (cardGroup.expanded) {
                        isUpdate = true
                    }
                    index += 1
                } ?: run {
                    // When a scene yields no group, its preload card, if one remains, is recorded
                    // under "440019" before the scene info is dropped.
                    SceneCardManager2.getInstance().peekPreloadCard(sceneResource.sceneId.toString())?.let {
                        SceneCardSync.mergeCardIds(invalidCards, "440019", mutableListOf(it.cardId))
                    }
                    SceneCardManager2.getInstance().removeSceneInfo(sceneResource.sceneId.toString())
                }
                latch.countDown()
            }
            HiBoardSceneLogger.debugData("dealResponse duration=${(System.currentTimeMillis() - startTime)}")
        }
        // 卡片过滤上报
        if (invalidCards.isNotEmpty()) {
            // This runs before the latch wait, so it reports only the ids merged by callbacks that
            // have already finished. Each error code is sent with its id list in bracketed form.
            invalidCards.keys.forEach {
                TrackHelper2.getInstance().trackCardFilterEvent(invalidCards[it].toString(), it)
            }
        }
        // 等待结果返回
        if (latch.await(10L, TimeUnit.SECONDS)) {
            HiBoardSceneLogger.debugData("dealResponse complete before 10s")
        } else {
            HiBoardSceneLogger.errorData("dealResponse timeout 10s")
        }
        HiBoardSceneLogger.infoData("dealResponse cardGroupSet size = ${cardGroupSet.size}")
        //有序cardGroupSet加入容器
        cardGroupSet.forEach {
            HiBoardSceneLogger.infoData("dealResponse sceneId=${it.label}")
            resultCard.addCardGroup(it)
        }
        // A change in the number of scenes counts as an update. With 3 scenes before and 2 groups
        // built, index 2 ≠ 3, so the container is returned even if no group is expanded.
        if (preSceneSize != index) {
            isUpdate = true
        }
        if (!isUpdate) {
            DebugLogUtils.d("%s all scenes not changed", "HIBOARD_SCENE_DATA")
            return CardContainer2(2)
        }
        return resultCard
    }

    /**
     * onComplete is called exactly once on every path. Invalid ids go into the shared invalidCards
     * map, and SceneCardManager2's cards for the scene are replaced only when the list changed and
     * at least one card is valid.
     */
    fun handleSceneCardInfo(
        sceneInfo: SceneResourceInfo,
        permanentCardId: List<String>,
        invalidCards: MutableMap<String, MutableList<String>>,
        onComplete: (CardGroup2?) -> Unit
    ) {
        // A null or empty card list skips all processing. It is reported as an empty group with a
        // zero card count and completes with null.
        sceneInfo.cardGroupInfo.cards.takeIf { !it.isNullOrEmpty() }?.let { cardList: List<CardGroupInfo.Card> ->
            reportSceneCards(cardList, sceneInfo)
            // 根据卡片间隔更新容器
            if (sceneInfo.interactivityType == 1) {
                // carouselInterval is taken as seconds, so 5 is stored as 5000 ms. Scenes with
                // other interactivity types have their timestamp removed.
                SceneCardManager2.getInstance().setTimestamp(
                    sceneInfo.sceneId.toString(), sceneInfo.carouselInterval * 1000L
                )
            } else {
                SceneCardManager2.getInstance().removeTimestamp(sceneInfo.sceneId.toString())
            }
            HiBoardSceneLogger.debugData("handleSceneCardInfo ${sceneInfo.sceneName} ${sceneInfo.sceneId}")
            // 卡片与现场景卡片判断 -> 相同：构建容器结果回调； 不同：重新构建卡片
            val isCardChange = isCardListChanged(
                SceneCardManager2.getInstance().getSceneCards(sceneInfo.sceneId.toString()), cardList
            )
            HiBoardSceneLogger.debugData("handleSceneCardInfo card changed: $isCardChange")
            val sceneIdStr = sceneInfo.sceneId.toString()
            if (isCardChange) {
                // 卡片处理
                val validCardList = filterValidCards(cardList, permanentCardId)
                // The invalid ids are the input cards minus the valid ones, matched by equals, and
                // are recorded under "20002". For [A, B, C] with B valid, A and C are recorded.
                mergeCardIds(invalidCards, "20002", cardList.toMutableList().also { invalidCardList ->
                    invalidCardList.removeAll(validCardList)
                }.map { it.cardId }.toMutableList())
                HiBoardSceneLogger.debugData("handleSceneCardInfo validCardList validCardList size= ${validCardList.size}")
                if (validCardList.isNotEmpty()) {
                    HiBoardSceneLogger.debugData("handleSceneCardInfo validCardList key= $sceneIdStr")
                    // The full unfiltered list is stored as the scene's cards, so the next
                    // isCardListChanged call compares against what the server sent, not against
                    // the valid subset. The valid cards become the preload list, and old preload
                    // info is cleared before buildCardGroup takes the next entity.
                    SceneCardManager2.getInstance().setSceneCards(sceneIdStr, cardList)
                    SceneCardManager2.getInstance().setPreloadCards(sceneIdStr, validCardList)
                    SceneCardManager2.getInstance().clearPreloadInfo(sceneIdStr)
                    buildCardGroup(sceneIdStr, onComplete)
                } else {
                    HiBoardSceneLogger.debugData("handleSceneCardInfo no valid card!!!")
                    onComplete(null)
                }
            } else {
                HiBoardSceneLogger.debugData("handleSceneCardInfo scene not change")
                // An unchanged scene reuses the current entity rather than building a new one.
                // expanded is false so that it alone does not make handleBoothResponse report an
                // update.
                SceneCardManager2.getInstance().getCardEntity(sceneIdStr)?.let { cardEntity ->
                    val cardGroup = CardGroup2(2)
                    cardGroup.addCard(cardEntity)
                    cardGroup.expanded = false
                    onComplete(cardGroup)
                } ?: run {
                    HiBoardSceneLogger.debugData("handleSceneCardInfo card not found!!!")
                    onComplete(null)
                }
            }
        } ?: run {
            CardActionHelper.reportCardGroupEmpty("PRIMARY_YOU_MAY_LIKE", sceneInfo.sceneId.toString())
            reportCardEvent(
                sceneInfo.clientId, sceneInfo.sceneId.toString(), sceneInfo.sceneName, 0
            )
            onComplete(null)
        }
    }

    /**
     * Reads favourite_card.json from the app's files directory and parses it as a
     * List<BoothResourceInfo> with Moshi. A missing file, a read error, a parse error or a null
     * parse result, which the !! turns into an exception, is logged and returns null. When
     * filesDir is null the path becomes the file name after a bare separator.
     */
    fun readFavoriteCardFile(): List<BoothResourceInfo>? {
        return runCatching {
            (AppContext.getGlobalContext().filesDir?.absolutePath ?: "").let { path ->
                val file = File(path + File.separator + "favourite_card.json")
                file.bufferedReader().use {
                    val response = it.readText()
                    val type: ParameterizedType =
                        Types.newParameterizedType(List::class.java, BoothResourceInfo::class.java)
                    MoshiUtils.fromJson<List<BoothResourceInfo>>(response ?: "[]", type)
                }!!
            }
        }.onFailure {
            HiBoardSceneLogger.errorData("hookResponse exception: $it")
        }.getOrNull()
    }
}
