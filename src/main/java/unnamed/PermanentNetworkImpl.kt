/*
 * Fetches the resident card list and card-set data from a remote card API, turns the JSON beans
 * into Permanent objects, and uploads subscriptions, feedback and the user's own card list. The
 * main path starts with remoteAnchorCards, which returns the card snapshot. remoteCardSetIds then
 * takes that snapshot, requests card sets, keeps at most anchorCardNum of them by weight and tags
 * the matching snapshot cards. mergeCardSets adds the group ids that were not chosen and passes
 * the list to remoteCardSetCards, which fetches the cards inside those sets and builds the result.
 * Snapshot objects are changed in place along this path, and tracking reports run in coroutines
 * that are not awaited.
 */
package unnamed

import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.data.network.permanent.model.CardSubscribeRequestBean
import com.hihonor.intelligent.feature.card.data.network.permanent.model.CardSubscribeServiceCardBean
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentJson
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentNfbCardIdsBean
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentNfbRequest
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentRequest
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentSetCardIdsBean
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentSetCardJson
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentSetCardSet
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentSetCardsRequest
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentSetJson
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentSetRequest
import com.hihonor.intelligent.feature.card.data.network.permanent.model.UploadMyPermanentRequest
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.PermanentCardSetInfo
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NumberUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * Holds no mutable state of its own; everything a call needs arrives as arguments, and the
 * snapshot lists passed in are read and partly modified.
 */
class PermanentNetworkImpl(private val cardRetrofitService: PermanentCardApi) {

    companion object {
        private const val TAG: String = "PermanentNetworkImpl"
        /**
         * Sent as the count of every listCardSet request built in remoteCardSetIds.
         */
        private const val PERMANENT_SET_CARD_IDS_DEFAULT_COUNT: Int = -1
        /**
         * Compared against response.code as a string, so any other code, including a null one,
         * counts as failure.
         */
        private const val RESPONSE_SUCCESS_CODE: String = "1"
        /**
         * Checked only in remoteCardSetCards, where this code returns the cached anchors instead
         * of null.
         */
        private const val RESPONSE_SERVICE_LIMIT_CODE: String = "503"
    }

    /**
     * Returns null on a non-success code, on any exception, or when the response has no data. The
     * finally block resets the tab index to 0 on every exit, so the index read for the request
     * applies to one call only.
     */
    open suspend fun remoteAnchorCards(): List<IPermanent>? {
        // 1 when DeviceConfig.isApiBelow33() is true, otherwise 0. cardSubscribe, cardUnSubscribe
        // and uploadMyPermanents derive the same flag the same way.
        val isOpenService: Int = if (DeviceConfig.isApiBelow33()) 1 else 0
        // Read before the request so the value that is sent is the same one that gets cleared
        // after a success.
        val isFirst = HiBoardLocalSp.instance.firstGetCardList
        try {
            // Starts the timing pair. The end call below runs only when listCards returns, so an
            // exception leaves the pair open.
            reportNetHa(true)
            val response: ResponseTemplate<List<PermanentJson>> =
                cardRetrofitService.listCards(
                    PermanentRequest(
                        50,
                        isFirst,
                        isOpenService,
                        HiBoardState.getTabIndex()
                    )
                )
            reportNetHa(false)
            Logger.i(
                TAG,
                "remotePermanentCards response code " + response.code
            )
            // Runs before the code check, so failed responses are tracked as well.
            reportCardsTrack(response)

            if (RESPONSE_SUCCESS_CODE != response.code) {
                return null
            }
            // Cleared only after a success code, so a failed first attempt is sent again as first
            // on the next call.
            if (isFirst == 1) {
                HiBoardLocalSp.instance.firstGetCardList = 0 // 第一次获取成功
            }
            // Every card mapped from the response is marked as a permanent card before filtering.
            val permanentSnapshot = response.data
                ?.map {
                    val perm = it.toPermanent()
                    perm.isPermanentCard = true
                    perm
                }
                ?.filter {
                    // Empty card sets and op-shielded cards are always kept. Only the remaining
                    // cards must pass isCardEnabled.
                    if (!it.isEmptyCardSet() && !it.isOpShielded()) {
                        CardHelperUtils.isCardEnabled(it)
                    } else {
                        Logger.i(TAG, "remotePermanentCards card is set $it")
                        true
                    }
                }
            // Logs only when the response had data.
            permanentSnapshot?.let { Logger.d(TAG, CardHelperUtils.joinPermanents(it)) }
            return permanentSnapshot
        } catch (e: Throwable) {
            // Only this exception path posts true on the card_load_finish channel; the null return
            // for a failure code above does not.
            LiveEventBus.get("card_load_finish", Boolean::class.java).post(true)
            Logger.e(TAG, e)
            return null
        } finally {
            HiBoardState.setTabIndex(0)
        }
    }

    /**
     * Chooses which card sets to fetch, then delegates to mergeCardSets. With no anchor slots or
     * no cardSetIds it skips the set request and merges with an empty map, so only the cardGroupId
     * sets are fetched. A failure code from the set request also falls through to an empty-map
     * merge. Only an exception returns null.
     */
    open suspend fun remoteCardSetIds(
        anchorCardNum: Int,
        cardGroupId: List<String>,
        cardSetIds: List<String>,
        permanentSnapshot: List<IPermanent>,
        permanentCacheAnchor: List<IPermanent>,
        emptyCardSetIds: List<String>,
        collectHaFun: (() -> Unit)?
    ): List<IPermanent>? {
        try {
            if (anchorCardNum > 0 && cardSetIds.isNotEmpty()) {
                val response: ResponseTemplate<List<PermanentSetJson>> =
                    cardRetrofitService.listCardSet(
                        PermanentSetRequest(
                            count = PERMANENT_SET_CARD_IDS_DEFAULT_COUNT,
                            cardIds = cardSetIds.map {
                                PermanentSetCardIdsBean(it)
                            })
                    )

                // Tracks the set response before its code is checked.
                reportCardSetTrack(response)

                if (RESPONSE_SUCCESS_CODE != response.code) {
                    Logger.i(TAG, "remote permanentSet is fail")
                    // 获取卡片集合失败不需要阻塞流程去执行下一步
                    return mergeCardSets(
                        cardGroupId, hashMapOf(), permanentSnapshot, permanentCacheAnchor
                    )
                }

                // Keyed by cardSetId; its size is the count of chosen sets that is compared with
                // anchorCardNum.
                val cardSets = HashMap<String, PermanentSetCardSet>()

                // 按weight降序排序
                val sortedData = response.data?.let { data ->
                    data.sortedByDescending { it.weight?.toIntOrNull() ?: 0 }
                }

                // sortedData ranks sets by weight parsed with toIntOrNull, so a null or
                // non-numeric weight counts as 0. The sort is stable, so weights "5", "x", "3"
                // come out as "5", "3", "x".
                Logger.d("debugCardSetId", sortedData.toString())

                // return@loop leaves the run block and ends the whole iteration, while
                // return@sortedData only skips the current element, like continue.
                run loop@{
                    sortedData?.forEachIndexed sortedData@{ index, it ->
                        // 集合个数超标 记录与上报失败
                        if (cardSets.size >= anchorCardNum) {
                            // Once the cap is reached, every element from the current index to the
                            // end is reported in one batch. For example, with anchorCardNum 2 and
                            // five sets whose first two are accepted, elements 2 to 4 are
                            // reported. Skipped elements never count toward the cap.
                            reportAnchorCardSetFailTrack(
                                sortedData.subList(
                                    index,
                                    sortedData.size
                                ), permanentSnapshot
                            )
                            Logger.i(
                                TAG,
                                "remote permanentSet size " + cardSets.size + ", num " + anchorCardNum
                            )
                            return@loop
                        }

                        val cardId = it.cardId

                        // 空卡片跳过
                        if (cardId.isNullOrEmpty()) {
                            Logger.i(TAG, "remote permanentSet cardId is null or empty")
                            return@sortedData
                        }

                        // May be null; a null id is not contained in either list, so it passes
                        // both checks below.
                        val cardSetId = it.cardSetId

                        // 重复跳过
                        if (emptyCardSetIds.contains(cardSetId)) {
                            Logger.i(
                                TAG,
                                "remote permanentSet cardSetId and cardGroupId is same"
                            )
                            return@sortedData
                        }

                        // 存在实体卡相同cardSetId
                        if (cardGroupId.contains(cardSetId)) {
                            // A set id that is also a group id is kept only when the snapshot has
                            // a card whose cardId equals that id and that already carries a
                            // non-blank cardSetId. Otherwise the set is skipped.
                            val value =
                                permanentSnapshot.firstOrNull {
                                    it.cardId() == cardSetId
                                }?.takeIf { permanent ->
                                    !permanent.cardSetId().isNullOrBlank()
                                }
                            if (value == null) {
                                Logger.i(
                                    TAG,
                                    "remote permanentSet cardSetId $cardSetId exist emptyCardSetIds"
                                )
                                return@sortedData
                            }
                        }

                        Logger.d(TAG, "card weight ${it.weight}")

                        (permanentSnapshot.find { permanent ->
                            permanent.cardId() == it.cardId
                        } as? Permanent)?.let { p ->
                            collectHaFun?.invoke()

                            // Only a snapshot entry that is a Permanent is changed in place, and
                            // collectHaFun runs once for each such match just before. This happens
                            // before the duplicate check below, so a later entry with the same set
                            // id still updates its card.
                            p.cardSetId = it.cardSetId
                            p.isAnchorCard = 1

                            p.newCardAnimationEnabled = it.newCardAnimationEnabled
                            p.weight = it.weight
                        }

                        // The first entry for a set id wins, and that is the highest-weighted one
                        // because of the sort. For example, two entries with set "A" keep only the
                        // earlier one, and entries with a null or empty set id are never stored.
                        if (!cardSets.containsKey(cardSetId) && !cardSetId.isNullOrEmpty()) {
                            cardSets[cardSetId] = PermanentSetCardSet(cardId = it.cardId, cardSetId = it.cardSetId)
                        } else {
                            Logger.i(
                                TAG,
                                "remote permanentSet cardSetId $cardId exist"
                            )
                        }
                    }
                }

                // The chosen sets go forward even when the loop stopped early at the cap.
                return mergeCardSets(
                    cardGroupId,
                    cardSets,
                    permanentSnapshot,
                    permanentCacheAnchor
                )
            } else {
                // Used when anchorCardNum is 0 or less or cardSetIds is empty; no set request is
                // made.
                val cardSets = HashMap<String, PermanentSetCardSet>()
                return mergeCardSets(
                    cardGroupId,
                    cardSets,
                    permanentSnapshot,
                    permanentCacheAnchor
                )
            }
        } catch (e: Throwable) {
            Logger.e(TAG, e)
            return null
        }
    }

    /**
     * Builds the request only from entries that are Permanent, with a null serviceId sent as an
     * empty string. A cardIndex of -1 is sent as 1 and any other value as 0. Returns true only on
     * the success code, and false on any exception.
     */
    open suspend fun cardSubscribe(
        cardIndex: Int, permanentCacheAnchor: List<IPermanent>
    ): Boolean {
        return try {
            val isOpenService: Int = if (DeviceConfig.isApiBelow33()) 1 else 0

            val cardSubscribeRequest = CardSubscribeRequestBean(
                subType = "screen",
                serviceCardVos = permanentCacheAnchor.mapNotNull {
                    (it as? Permanent)?.let { permanent ->
                        CardSubscribeServiceCardBean(permanent.cardId(), permanent.serviceId() ?: "")
                    }
                },
                cardIndex = if (-1 == cardIndex) 1 else 0,
                onlyBindWithDevice = isOpenService
            )

            // The outcome depends only on the response code; the response data is ignored.
            val response = cardRetrofitService.subscribeCard(cardSubscribeRequest)

            Logger.i(TAG, "card subscribe result " + response.code)
            RESPONSE_SUCCESS_CODE == response.code
        } catch (e: Throwable) {
            Logger.e(TAG, e.message)
            false
        }
    }

    /**
     * Sends the same card list as cardSubscribe, without cardIndex, to dismissCardSubscribe.
     * Returns false on any exception.
     */
    open suspend fun cardUnSubscribe(permanentCacheAnchor: List<IPermanent>): Boolean {
        return try {
            val isOpenService: Int = if (DeviceConfig.isApiBelow33()) 1 else 0
            val cardSubscribeRequest = CardSubscribeRequestBean(
                subType = "screen",
                serviceCardVos = permanentCacheAnchor.mapNotNull {
                    (it as? Permanent)?.let { permanent ->
                        CardSubscribeServiceCardBean(permanent.cardId(), permanent.serviceId() ?: "")
                    }
                },
                onlyBindWithDevice = if (isOpenService == 1) 1 else 0
            )

            val response = cardRetrofitService.dismissCardSubscribe(cardSubscribeRequest)

            Logger.i(TAG, "card unSubscribe result " + response.code)
            RESPONSE_SUCCESS_CODE == response.code
        } catch (e: Throwable) {
            Logger.e(TAG, e.message)
            false
        }
    }

    /**
     * Sends only cards that pass hasValidCardId and are Permanent instances. When none remain it
     * returns false without making a request.
     */
    suspend fun uploadPermanentSetNfb(permanentSnapshot: List<IPermanent>): Boolean {
        try {
            val nfbRequestBeans = permanentSnapshot.mapNotNull {
                val bean: PermanentNfbCardIdsBean? = if (CardHelperUtils.hasValidCardId(it)) {
                    (it as? Permanent)?.let { permanent ->
                        PermanentNfbCardIdsBean(permanent.cardId)
                    }
                } else {
                    Logger.i(TAG, "uploadPermanentSetNfb not real card $it")
                    null
                }
                bean
            }.toTypedArray()
            // An empty array here means every snapshot card was filtered out, or the snapshot
            // itself was empty.
            if (nfbRequestBeans.isEmpty()) {
                return false
            }
            val response = cardRetrofitService.sendNfb(PermanentNfbRequest(nfbRequestBeans))
            return RESPONSE_SUCCESS_CODE == response.code
        } catch (e: Throwable) {
            // Only the exception message is logged.
            Logger.e(TAG,"uploadPermanentSetNfb error: %s", e.message)
            return false
        }
    }

    /**
     * Recomputes isEmptyCardSet for each cardSetId group in place, then uploads the whole snapshot
     * in its original order. Returns true only on the success code.
     */
    open suspend fun uploadMyPermanents(permanentSnapshot: List<IPermanent>): Boolean {
        Logger.d(TAG, CardHelperUtils.joinPermanents(permanentSnapshot))
        try {
            val isOpenService: Int = if (DeviceConfig.isApiBelow33()) 1 else 0

            // 按cardSetId分组
            permanentSnapshot.groupBy { it.cardSetId() }.forEach { entry ->
                val groupKey = entry.key
                // Cards whose cardSetId is null or empty keep their current flag. For example, if
                // group "A" has one valid permanent card and one other card, both get 0; if group
                // "B" has no valid permanent card, all of its cards get 1.
                if (!groupKey.isNullOrEmpty()) {
                    val group = entry.value
                    // A card counts only if it is flagged permanent and also passes
                    // hasValidCardId.
                    val hasPermanentCard = group.any { it.isPermanentCard() && CardHelperUtils.hasValidCardId(it) }

                    group.forEach {
                        (it as? Permanent)?.isEmptyCardSet = when (hasPermanentCard) {
                            true -> 0   // 实体卡 → 0
                            false -> 1  // 无实体卡 → 1
                        }
                    }
                }
            }

            // Runs after the flag pass, so every in-place change is finished before the upload
            // beans are built.
            val response = cardRetrofitService.uploadMyCards(
                UploadMyPermanentRequest(
                    cardIds = permanentSnapshot.map { iPermanent: IPermanent ->
                        (iPermanent as Permanent).toUploadBean()
                    },
                    isBindWithDevice = isOpenService
                )
            )

            Logger.i(TAG, "uploadMyPermanents: result " + response.code)
            return RESPONSE_SUCCESS_CODE == response.code
        } catch (e: Throwable) {
            Logger.e(TAG, e)
            return false
        }
    }

    /**
     * Orders the cards by the weight of their set, using the snapshot's set ids ranked by
     * cardSetsMap weight. For example, snapshot sets A (weight 2) and B (weight 5) give the order
     * [B, A]. Cards in sets A, C and B then become C, B, A, because an id that is not in the list
     * has indexOf -1 and sorts first. Returns null when cards is null, and leaves the order
     * unchanged when no snapshot card has a set id.
     */
    private fun sortCardsByCardSetOrder(
        permanentSnapshot: List<IPermanent>,
        cardSetsMap: Map<String, PermanentCardSetInfo>,
        cards: List<PermanentJson>?
    ): List<PermanentJson>? {
        // A weight that is missing or fails NumberUtils.toIntSafely ranks as 0. If a set id
        // appears more than once, indexOf uses its first position.
        val sortedIds = permanentSnapshot
            .mapNotNull { permanent ->
                val cardSetId = permanent.cardSetId()
                when {
                    // The literal text "null" is treated the same as a missing id.
                    cardSetId.isNullOrEmpty() ||
                                    cardSetId.equals("null", ignoreCase = true) ->
                        return@mapNotNull null

                    else ->
                        Pair(cardSetId, NumberUtils.toIntSafely(cardSetsMap[cardSetId]?.weight) ?: 0)
                }
            }.takeIf { it.isNotEmpty() }
             ?.sortedByDescending { it.second }
             ?.map { it.first }

        // 没有可排序的卡片集合时保持原顺序
        return cards?.let { row ->
            sortedIds?.let { ids ->
                row.sortedWith { a, b -> ids.indexOf(a.cardSetId).compareTo(ids.indexOf(b.cardSetId)) }
            } ?: row
        }
    }

    /**
     * Returns a copy of permanentCacheAnchor on the service-limit code, null on any other failure
     * code, and the built list on success. Request errors and processing errors are caught
     * separately, but both return null.
     */
    private suspend fun remoteCardSetCards(
        cardSetData: List<PermanentSetCardSet>,
        permanentSnapshot: List<IPermanent>,
        permanentCacheAnchor: List<IPermanent>
    ): List<IPermanent>? {
        // An empty set list returns null without making a request.
        if (cardSetData.isEmpty()) {
            Logger.i(TAG, "remoteListCardSetCards cardSet is empty")
            return null
        }

        // Assigned inside the try; the catch returns, so response is always set when processing
        // starts.
        val response: ResponseTemplate<PermanentSetCardJson>
        try {
            val request = PermanentSetCardsRequest(cardSets = cardSetData)

            response = cardRetrofitService.listCardSetCards(request)
        } catch (e: Throwable) {
            Logger.e(TAG, e)
            return null
        }

        try {
            reportCardSetCardsTrack(response)

            // toMutableList returns a new list, so the caller's cache list is not shared with the
            // result.
            if (RESPONSE_SERVICE_LIMIT_CODE == response.code) {
                Logger.i(TAG, "remoteListCardSetCards is current limited")
                return permanentCacheAnchor.toMutableList()
            }
            if (RESPONSE_SUCCESS_CODE != response.code) {
                Logger.i(TAG, "remoteListCardSetCards is fail")
                // 获取卡片集合内卡片失败不需要阻塞流程去执行下一步
                return null
            }

            val data: PermanentSetCardJson? = response.data
            // These id lists are used for the contains and indexOf lookups below.
            val permanentCardId = CardUtils.instance.getCardIds(permanentSnapshot)
            val permanentCacheAnchorCardId = CardUtils.instance.getCardIds(permanentCacheAnchor)

            // 记录已添加的卡片id，用于过滤重复卡片
            val filterCardSetDataKey = ArrayList<String>()

            // Keeps response order. Sets with a null id are skipped, and a later set with the same
            // id overwrites the earlier one.
            val cardSetsMap = LinkedHashMap<String, PermanentCardSetInfo>()
            data?.cardSets?.forEach { cardSet ->
                cardSet.cardSetId ?: run {
                    return@forEach
                }
                cardSetsMap[cardSet.cardSetId] = cardSet.toPermanentCardSetInfo()
            }

            // Cards arrive ordered by set weight before they are classified, so when a card id
            // repeats, the first occurrence in the weight order is the one kept.
            val cardsCache = sortCardsByCardSetOrder(
                permanentSnapshot,
                cardSetsMap,
                data?.cardList
            )
            // Cards that fail a check are collected here and reported below as types "3" and "4".
            val failCardSetRemote = ArrayList<IPermanent>()
            val failCardSetAnchor = ArrayList<IPermanent>()

            // Each card takes one of three paths. A card whose id is in the snapshot must match
            // the snapshot's set id. A new id is added as a non-permanent card. An id already
            // added by an earlier card is collected as a failure.
            val permanentRemoteAnchor = cardsCache
                ?.mapNotNull {
                    var permanent: Permanent? = null
                    if (permanentCardId.contains(it.cardId)) {
                        val permanentCard = permanentSnapshot.find { c ->
                            it.cardId == c.cardId()
                        } as? Permanent

                        // Both set ids empty counts as a match. A non-empty snapshot id must equal
                        // the remote id ignoring case. A snapshot with an empty id against a
                        // remote id that is not empty fails. For example, "abc" against "ABC" is
                        // kept, while "" against "X" goes to failCardSetRemote.
                        var hasPermanentCard = false;
                        when {
                            permanentCard?.cardSetId.isNullOrEmpty() && it.cardSetId.isNullOrEmpty()-> {
                                hasPermanentCard = true
                            }
                            permanentCard?.cardSetId.isNullOrEmpty().not() -> {
                                hasPermanentCard = it.cardSetId.equals(permanentCard?.cardSetId, ignoreCase = true)
                            }
                        }
                        if (hasPermanentCard) {
                            // The new object comes from the remote JSON, but takes its anchor flag
                            // and click and exposure stats from the snapshot card.
                            permanent = it.toPermanent()
                            permanent.isPermanentCard = true
                            permanent.isAnchorCard = permanentCard?.isAnchorCard
                            permanent.clickNum = permanentCard?.cardClickNum
                            permanent.exposureNum = permanentCard?.cardExposureNum
                            permanent.exposureAndClickTime = permanentCard?.cardExposureAndClickTime

                            permanent.newCardAnimationEnabled =
                                cardSetsMap[it.cardSetId]?.newCardAnimationEnabled
                            permanent.weight = cardSetsMap[it.cardSetId]?.weight

                            // Recording the id sends a later card with the same id to the failure
                            // path.
                            if (permanent.cardId.isNullOrEmpty().not()) {
                                filterCardSetDataKey.add(permanent.cardId)
                            }

                            // Writes the remote commercial fields and the set weight and animation
                            // flag back into the snapshot object, so the caller's snapshot changes
                            // too.
                            permanentCard?.let { card ->
                                card.commercial = permanent.commercial
                                card.stick = permanent.stick
                                card.commercialWeight = permanent.commercialWeight
                                card.frequencyCtrlInfoList = permanent.frequencyCtrlInfoList

                                card.newCardAnimationEnabled =
                                    cardSetsMap[it.cardSetId]?.newCardAnimationEnabled
                                card.weight = cardSetsMap[it.cardSetId]?.weight
                            }
                        } else {
                            // 实体卡保存的cardSetId与远程不一致
                            failCardSetRemote.add(it.toPermanent())
                        }
                    } else if (!filterCardSetDataKey.contains(it.cardId)) {
                        // 过滤重复id卡片
                        permanent = it.toPermanent()
                        permanent.isPermanentCard = false

                        permanent.isAnchorCard = 0

                        // The stats come from the cache anchor at the position where the id first
                        // appears in the id list. getOrNull yields null when that position is out
                        // of range, and the copy is then skipped.
                        if (permanentCacheAnchorCardId.contains(it.cardId)) {
                            val cardClickNum =
                                permanentCacheAnchor.getOrNull(
                                    permanentCacheAnchorCardId.indexOf(it.cardId)
                                )

                            cardClickNum?.let { card ->
                                permanent.clickNum = card.cardClickNum
                                permanent.exposureNum = card.cardExposureNum
                                permanent.exposureAndClickTime =
                                    card.cardExposureAndClickTime
                            }
                        }

                        // Both values are null when the card's set id is not in cardSetsMap.
                        permanent.newCardAnimationEnabled =
                            cardSetsMap[it.cardSetId]?.newCardAnimationEnabled
                        permanent.weight = cardSetsMap[it.cardSetId]?.weight

                        if (permanent.cardId.isNullOrEmpty().not()) {
                            filterCardSetDataKey.add(permanent.cardId)
                        }
                    } else {
                        // 远程卡片集内返回实体卡与远程卡片id重复
                        failCardSetAnchor.add(it.toPermanent())
                    }

                    // Failure paths leave this null, so mapNotNull drops them from the result.
                    permanent
                }?.toMutableList() ?: ArrayList()

            // Both reports are called on every success, even when the lists are empty.
            CardTrackUtils.reportCardSetFailTrackEvent(failCardSetRemote, "3")
            CardTrackUtils.reportCardSetFailTrackEvent(failCardSetAnchor, "4")

            Logger.d(TAG, CardHelperUtils.joinPermanents(permanentRemoteAnchor))

            return permanentRemoteAnchor
        } catch (e: Throwable) {
            Logger.e(TAG, e)
            return null
        }
    }

    /**
     * Uses the same request as remoteCardSetCards, but has no service-limit branch and does no
     * snapshot matching. Returns null on a failure code, on an exception, or when the response has
     * no card list.
     */
    suspend fun remotePushCardSetCards(cardSetData: List<PermanentSetCardSet>): List<IPermanent>? {
        if (cardSetData.isEmpty()) {
            Logger.i(TAG, "remotePushCardSetCards cardSet is empty")
            return null
        }

        val response: ResponseTemplate<PermanentSetCardJson>
        try {
            val request = PermanentSetCardsRequest(cardSets = cardSetData)

            response = cardRetrofitService.listCardSetCards(request)
        } catch (e: Throwable) {
            Logger.e(TAG, e)
            return null
        }

        try {
            reportCardSetCardsTrack(response)
            if (RESPONSE_SUCCESS_CODE != response.code) {
                Logger.i(TAG, "remoteListCardSetCards is fail")
                // 获取卡片集合内卡片失败不需要阻塞流程去执行下一步
                return null
            }

            // The set info collected below provides each card's weight and animation flag.
            val data: PermanentSetCardJson? = response.data
            val cacheCards = data?.cardSets
            val cardsCache = data?.cardList

            // Sets with a null id are skipped, and a later duplicate id overwrites the earlier
            // one.
            val cardSetsMap = LinkedHashMap<String, PermanentCardSetInfo>()
            cacheCards?.forEach { cardSet ->
                cardSet.cardSetId ?: run {
                    return@forEach
                }
                cardSetsMap[cardSet.cardSetId] = cardSet.toPermanentCardSetInfo()
            }

            return cardsCache?.map {
                it.toPermanent().apply {
                    // Only cards whose id equals the first requested set's non-blank cardId become
                    // anchor and permanent. For example, with a first cardId of "c1" and returned
                    // cards c1 and c2, only c1 is flagged.
                    if (it.cardId == cardSetData.getOrNull(0)?.cardId && it.cardId.isNullOrBlank().not()) {
                        isAnchorCard = 1
                        isPermanentCard = true
                    }
                    weight = cardSetsMap[it.cardSetId]?.weight
                    newCardAnimationEnabled = cardSetsMap[it.cardSetId]?.newCardAnimationEnabled
                }
            }
        } catch (e: Throwable) {
            Logger.e(TAG, e)
            return null
        }
    }

    /**
     * Builds the request list with the chosen sets first, in HashMap iteration order rather than
     * weight order. The group ids that are not already keys follow, each with a null cardId. For
     * example, groups [G1, A] with chosen key A give [A with its cardId, G1 with no cardId].
     */
    private suspend fun mergeCardSets(
        cardGroupId: List<String>,
        cardSet: HashMap<String, PermanentSetCardSet>,
        permanentSnapshot: List<IPermanent>,
        permanentCacheAnchor: List<IPermanent>
    ): List<IPermanent>? {
        val permanentsSetCardGroupId: List<PermanentSetCardSet> = cardGroupId.map {
            PermanentSetCardSet(cardSetId = it, null)
        }.filter { tag ->
            !cardSet.keys.any { it == tag.cardSetId }
        }

        Logger.d(TAG, "$permanentsSetCardGroupId ${cardSet.values}")

        val cardSetData: List<PermanentSetCardSet> =
            mutableListOf<PermanentSetCardSet>().apply {
                addAll(cardSet.values)
                addAll(permanentsSetCardGroupId)
            }

        return remoteCardSetCards(
            cardSetData,
            permanentSnapshot,
            permanentCacheAnchor
        )
    }

    /**
     * Launches a new coroutine on Dispatchers.Default and does not wait for it. It reports, as
     * type "1", the cards from the given list whose id belongs to one of the overflow sets;
     * remoteCardSetIds passes its snapshot here.
     */
    private fun reportAnchorCardSetFailTrack(
        data: List<PermanentSetJson>,
        permanentCacheAnchor: List<IPermanent>
    ) {
        CoroutineScope(Dispatchers.Default).launch {
            val cardIds = data.mapNotNull { it.cardId }
            CardTrackUtils.reportCardSetFailTrackEvent(
                permanentCacheAnchor.filter { cardIds.contains(it.cardId()) },
                "1"
            )
        }
    }

    /**
     * Fire-and-forget report of type "2" with the formatted ids of each set. Missing data gives an
     * empty list, and a null JSON result is sent as an empty string.
     */
    private fun reportCardSetTrack(response: ResponseTemplate<List<PermanentSetJson>>) {
        CoroutineScope(Dispatchers.Default).launch {
            val idString = response.data?.map {
                it.formatCardIds()
            } ?: emptyList()

            CardTrackUtils.reportStageEvent(
                response.code,
                "2",
                MoshiUtils.toJson(idString) ?: ""
            )
        }
    }

    /**
     * Fire-and-forget report of type "3" with the response's card ids grouped by set. A null JSON
     * result is sent as an empty string.
     */
    private fun reportCardSetCardsTrack(response: ResponseTemplate<PermanentSetCardJson>) {
        CoroutineScope(Dispatchers.Default).launch {
            CardTrackUtils.reportStageEvent(
                response.code,
                "3",
                MoshiUtils.toJson(response.data?.groupCardIdsBySetId()) ?: ""
            )
        }
    }

    /**
     * Fire-and-forget report of type "1" with the non-blank card ids from the list response.
     */
    private fun reportCardsTrack(response: ResponseTemplate<List<PermanentJson>>) {
        CoroutineScope(Dispatchers.Default).launch {
            val idString = response.data?.mapNotNull {
                it.cardId?.takeIf { id ->
                    id.isNotBlank()
                }
            } ?: emptyList()
            CardTrackUtils.reportStageEvent(
                response.code,
                "1",
                MoshiUtils.toJson(idString) ?: ""
            )
        }
    }

    /**
     * The start and end calls use the same id and key strings, so they pair up as one timing. Only
     * the end call adds the region and type parameters.
     */
    private fun reportNetHa(start: Boolean) {
        if (start) {
            AnalyticsDelegate.trackStartHa(1, "880502108", "PERMANENT_NET_KEY")
        } else {
            val params = linkedMapOf<String, String>()
            params["region"] = "net_permanent"
            params["type"] = "minus_home_resident_list_rtt"
            AnalyticsDelegate.trackEndHa(1, "880502108", "PERMANENT_NET_KEY", params)
        }
    }
}
