/*
 * Builds the card-set home data: it turns a flat list of pinned, anchor and operations cards into
 * an ordered map from each card set (or standalone card) to the cards shown in it. Remote pinned
 * cards first have locally recorded user operations replayed over them, then take their strategy
 * fields and click/exposure counters from stored data. spliceCardSetAndGroup groups cards by card
 * group and card set id, getOperationsCards fetches operations cards locally or remotely, and
 * spliceCardSetsCards with checkCommercialValidAndSort enforces the per-set and overall card
 * limits and commercial frequency control. Repository writes are launched on Dispatchers.Default
 * and serialized through one Mutex, while the optional card filter is read at every filtering
 * step.
 */
package unnamed

import javax.inject.Provider
import android.annotation.SuppressLint
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.IPermanentSet
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Each repository is reached through its Provider at the point of use, so every public method
 * needs all three lateinit providers set first; reading one before assignment throws
 * UninitializedPropertyAccessException.
 */
class PermanentUseCase {
    /**
     * Provides the repository behind nearly every read and write here: snapshots, stored card
     * sets, recorded operations, remote queries, sort order and sync flags.
     */
    lateinit var permanentRepository: Provider<PermanentRepository2>
    lateinit var cardMessageRepository: Provider<CardRepository>
    lateinit var cardFreqCtrlRepository: Provider<CardFreqCtrlRepository>
    /**
     * Optional interception rule set by setCardFilter. While it is null, every
     * `cardFilter?.invoke(x) != false` check passes and every `== false` check fails, so with no
     * filter no card is blocked.
     */
    private var cardFilter: ((IPermanent) -> Boolean)? = null
    /**
     * Serializes the saveSets and setPermanentsEnabled pair in saveCardSetAndCards, so background
     * saves launched from several paths cannot interleave their two writes.
     */
    private val mutex = Mutex()

    companion object {}

    /**
     * Outcome of getPermanents and remotePermanents. Success carries the ordered map from card set
     * key to its cards, with isCache true when built from the local snapshot and false when built
     * from remote pinned cards.
     */
    sealed class Result2 {
        data class Success(
            val data: LinkedHashMap<IPermanent, MutableList<IPermanent>>,
            val isCache: Boolean
        ) : Result2()

        data class Error(val error: Throwable) : Result2()
    }

    /**
     * 向卡包插入被频控隐藏的商卡
     */
    private fun limitInsertionCommercialCards(
        cardIds: List<String>,
        hideCommercialCards: List<IPermanent>,
        finalCardNum: Int,
    ): HashMap<String, MutableList<IPermanent>> {
        // Result is keyed by cardSetId, and each list keeps the order of hideCommercialCards;
        // checkCommercialValidAndSort appends these lists to the matching card sets.
        val cardSetCommercialCards = HashMap<String, MutableList<IPermanent>>()
        // Nothing is inserted when the shown commercial ids already reach the whole-home
        // commercial limit, when there is no hidden card, or when the home already holds 50 cards.
        if (cardIds.size >= CardHelperUtils.wholeCommercialCardLimit ||
            hideCommercialCards.size <= 0 || finalCardNum >= 50
        ) {
            Logger.i(
                "PermanentUseCase",
                "getInsertionFreqCtrlCommercialCard finallyShowCommercialCardIds ${cardIds.size} wholeCommercialNum ${CardHelperUtils.wholeCommercialCardLimit} hideCommercialCards ${hideCommercialCards.size} finalCardNum $finalCardNum"
            )
            return cardSetCommercialCards
        }
        // Two caps bound the count. For example, with a limit of 5, 3 shown ids, finalCardNum 47
        // and four hidden cards, the first two are inserted and the third iteration stops because
        // 2 reaches 5 - 3.
        var totalInsertCardNum = 0
        for (iPermanent in hideCommercialCards) {
            if (finalCardNum + totalInsertCardNum >= 50) {
                break
            }
            if (totalInsertCardNum >= (CardHelperUtils.wholeCommercialCardLimit - cardIds.size)) {
                break
            }
            // A hidden card with no card set id has no set to go into, so it is skipped and does
            // not use up a slot.
            val cardSetId = iPermanent.cardSetId() ?: ""
            if (cardSetId.isEmpty()) {
                continue
            }
            // Inserted cards are flagged as frequency-controlled before grouping, and only cards
            // that are actually inserted are counted.
            iPermanent.isFrequencyControl = true
            totalInsertCardNum++
            val cardSetCommercialList = cardSetCommercialCards[cardSetId]
            if (cardSetCommercialList != null) {
                cardSetCommercialList.add(iPermanent)
            } else {
                cardSetCommercialCards[cardSetId] = mutableListOf(iPermanent)
            }
        }
        CardHelperUtils.joinPermanentMap(cardSetCommercialCards)
        return cardSetCommercialCards
    }

    /**
     * 查询本地卡包数据
     */
    suspend fun getCardSets(): List<IPermanentSet> {
        // A null result from the repository becomes an empty list, so callers never see null.
        val cardSets = permanentRepository.get().loadPermanentSets()
        return cardSets ?: emptyList()
    }

    /**
     * 获取服务端接口数据
     */
    private suspend fun getOperationsCards(
        isRequestPermanentCardSet: Boolean,
        permanentCard: MutableList<IPermanent>,
        cardSetCardGroup: LinkedHashMap<IPermanent, MutableList<IPermanent>>,
        hideCommercialCards: MutableList<IPermanent>,
        curCardNum: Int,
        finallyShowCommercialCardIds: MutableList<String>,
        isSingleFingerSlide: (() -> Unit)?
    ): Map<String, List<IPermanent>> {
        // Without a remote request, operations cards come from the stored permanents grouped by
        // card set id, and any card carrying frequency-control info is also added to
        // hideCommercialCards.
        if (!isRequestPermanentCardSet) {
            val operationsCards = HashMap<String, MutableList<IPermanent>>()
            val queryCards = permanentRepository.get().loadPermanents()
            groupPermanentsByCardSet(queryCards, hideCommercialCards, operationsCards)
            Logger.i("PermanentUseCase", "getOperationsCards local operationsCards \n ${CardHelperUtils.joinPermanentMap(operationsCards)}")
            return operationsCards
        }
        // The remote path builds two request lists: card set ids whose contents must be fetched,
        // and anchor card ids to query. remoteCurCardNum starts at the show limit and drops by one
        // for each card set id requested, so with a limit of 8 and two empty card sets, 6 is
        // passed on.
        val requestCardSetIds = mutableListOf<String>()
        val requestCardIds = mutableListOf<String>()
        var remoteCurCardNum = curCardNum
        // Works on a re-keyed copy in which empty card sets are flagged and filtered-out anchors
        // are replaced, while the original cardSetCardGroup is what later gets checked and
        // returned to the caller.
        val markedCardSetCardGroup = cardSetCardGroup.markEmptyCardSets()
        CardHelperUtils.joinPermanentMapEntries(markedCardSetCardGroup)
        // Each entry falls into exactly one case, checked in order: empty card set, card group,
        // standalone card, anchorless set holding active non-anchor cards, or an ordinary anchored
        // set. Duplicate card set ids are requested only once.
        markedCardSetCardGroup.forEach { (permanent, permanentCards) ->
            if (permanent.isEmptyCardSet()) {
                Logger.i("PermanentUseCase", "remoteCardSetCards acquire cardSetId is emptyCardSet")
                val cardSetId = permanent.cardSetId() ?: ""
                if (cardSetId.isNotEmpty() && !requestCardSetIds.contains(cardSetId)) {
                    requestCardSetIds.add(cardSetId)
                    remoteCurCardNum--
                }
                return@forEach
            }
            // Card groups are never requested remotely.
            if (!permanent.cardGroupId().isNullOrEmpty()) {
                Logger.i("PermanentUseCase", "remoteCardSetCards acquire cardSetId is cardGroup")
                return@forEach
            }
            // A standalone card is requested by its own card id only when its set status is 1, it
            // is an anchor, and the card filter does not reject it.
            if (permanent.cardSetId().isNullOrEmpty()) {
                Logger.i("PermanentUseCase", "remoteCardSetCards acquire cardSetId is permanent card")
                if (permanent.cardSetStatus() == 1 && permanent.isAnchorCard() && cardFilter?.invoke(
                        permanent
                    ) != false
                ) {
                    requestCardIds.add(permanent.cardId())
                }
                return@forEach
            }
            // A key with an empty card id but a set id is a set without an anchor; it is fetched
            // by set id only if one of its cards has status 1 and is not an anchor.
            if (permanent.cardId().isEmpty() && permanentCards.any {
                    it.cardSetStatus() == 1 && !it.isAnchorCard()
                }) {
                Logger.i("PermanentUseCase", "remoteCardSetCards acquire cardSetId is permanent card")
                val cardSetId = permanent.cardSetId() ?: ""
                if (cardSetId.isNotEmpty() && !requestCardSetIds.contains(cardSetId)) {
                    requestCardSetIds.add(cardSetId)
                    remoteCurCardNum--
                }
                return@forEach
            }
            // Any remaining anchored set is requested through its anchor card id, under the same
            // status, anchor and filter checks as standalone cards.
            if (permanent.cardSetStatus() == 1 && permanent.isAnchorCard() && cardFilter?.invoke(
                    permanent
                ) != false
            ) {
                requestCardIds.add(permanent.cardId())
            }
        }
        CardHelperUtils.joinPermanentMapEntries(cardSetCardGroup)
        // requestCards (the card group ids gathered by splicePermanentSetCards) is passed on as
        // the frequency-control info for the remote query.
        val operationsCards = remoteCardSetCards(
            remoteCurCardNum, requestCardSetIds, requestCardIds,
            permanentCard, hideCommercialCards, finallyShowCommercialCardIds, isSingleFingerSlide
        )
        CardHelperUtils.joinPermanentMapEntries(cardSetCardGroup)
        // Before the result is returned, this syncs the card set keys' cardSetCardIds and copies
        // stored click and exposure counters onto the new cards.
        checkCardSetCardsChange(cardSetCardGroup, operationsCards)
        // The save runs on a detached coroutine and is not awaited, so this method returns before
        // the stored card sets and enabled cards are written; the mutex orders it against other
        // saves.
        CoroutineScope(Dispatchers.Default).launch {
            saveCardSetAndCards(getCardSets(), permanentCard + operationsCards.values.flatten(), false)
        }
        Logger.i("PermanentUseCase", "getOperationsCards remote operationsCards \n ${CardHelperUtils.joinPermanentMap(operationsCards)}")
        return operationsCards
    }

    /**
     * Builds the home map from the local snapshot only, with isRequestPermanentCardSet false by
     * default so no remote query is made. A null snapshot and an empty map both produce Error with
     * the message "Empty data".
     */
    suspend fun getPermanents(isRequestPermanentCardSet: Boolean = false): Result2 {
        return try {
            val loadPermanentsSnapshot = permanentRepository.get().loadPermanentsSnapshot()
            val permanents =
                loadPermanentsSnapshot?.let { spliceCardSetAndGroup(isRequestPermanentCardSet,
                    it.toMutableList()) }
            // The snapshot is copied into a mutable list because spliceCardSetAndGroup and its
            // helpers mutate cards and lists.
            if (permanents.isNullOrEmpty()) {
                Result2.Error(Throwable("Empty data"))
            } else {
                Result2.Success(permanents, isCache = true)
            }
        } catch (e: Throwable) {
            Result2.Error(e)
        }.also {
            Logger.i(
                "PermanentUseCase",
                "getPermanents: complete, isSuccess = ${it is Result2.Success},cardSetSize = ${(it as? Result2.Success)?.data?.size}"
            )
        }
    }

    @SuppressLint("ListDetector")
    private fun playBackDeleteFromSet(
        finallyShowCommercialCardIds: MutableList<String>,
        cardIdOrCardSetId: String,
        operatePermanent: IPermanent,
        permanentList: MutableList<IPermanent>
    ) {
        // Precondition: finallyShowCommercialCardIds and permanentList are index-aligned, so the
        // position of an id is also the position of its card. An id that is not present leaves
        // both lists untouched.
        if (!finallyShowCommercialCardIds.contains(cardIdOrCardSetId)) {
            Logger.i(
                "PermanentUseCase",
                "playBackPermanentCards delete_from_set local permanent not exist cardId ${operatePermanent.cardId()} or cardSetId ${operatePermanent.getStackId()}"
            )
            return
        }
        val anchorCardId = operatePermanent.getStackId()
        // An anchor card that belongs to a stack keeps its slot: the card is replaced by its card
        // set marked active and the id slot takes the stack id. This branch casts to Permanent and
        // throws ClassCastException for any other IPermanent.
        if (operatePermanent.isAnchorCard() && !anchorCardId.isNullOrEmpty()) {
            val permanentIndex = finallyShowCommercialCardIds.indexOf(cardIdOrCardSetId)
            permanentList[permanentIndex] =
                (operatePermanent as Permanent).markCardSetActive()
            finallyShowCommercialCardIds[permanentIndex] = anchorCardId
        } else {
            // The card is removed by the id's index before the id itself, because once the id is
            // removed its index can no longer be found.
            permanentList.removeAt(finallyShowCommercialCardIds.indexOf(cardIdOrCardSetId))
            finallyShowCommercialCardIds.remove(cardIdOrCardSetId)
        }
    }

    private fun playBackCardFromGroupMove(
        finallyShowCommercialCardIds: MutableList<String>,
        operatePermanent: IPermanent,
        permanentList: MutableList<IPermanent>
    ) {
        // If the moved card is already listed, it is detached in place from any set or group and
        // made a standalone permanent card; the return inside apply ends the method, so the add
        // below runs only when no Permanent with that card id exists.
        val permanent = permanentList.find { it.cardId() == operatePermanent.cardId() }
        (permanent as? Permanent)?.apply {
            cardSetId = null
            cardGroupId = null
            cardSetStatus = 0
            isAnchorCard = if (operatePermanent.isAnchorCard()) 1 else 0
            isPermanentCard = true
            return
        }
        // The id slot for a newly added card is its card id, or its stack id when the card id is
        // empty; if both are missing nothing is added, which keeps the two lists the same length.
        val cardGroupId = operatePermanent.cardId().takeIf { operatePermanent.cardId().isNotEmpty() }
            ?: operatePermanent.getStackId()
        if (cardGroupId.isNullOrEmpty()) {
            return
        }
        permanentList.add(operatePermanent)
        finallyShowCommercialCardIds.add(cardGroupId)
    }

    private fun playBackCardFromCardSetMove(
        finallyShowCommercialCardIds: MutableList<String>,
        operatePermanent: IPermanent,
        permanentList: MutableList<IPermanent>
    ) {
        // Same flow as playBackCardFromGroupMove, except an existing card takes its set id, group
        // id and set status from the recorded operation instead of being detached.
        val permanent = permanentList.find { it.cardId() == operatePermanent.cardId() }
        (permanent as? Permanent)?.apply {
            cardSetId = operatePermanent.cardSetId()
            cardGroupId = operatePermanent.cardGroupId()
            cardSetStatus = operatePermanent.cardSetStatus()
            isAnchorCard = if (operatePermanent.isAnchorCard()) 1 else 0
            isPermanentCard = true
            return
        }
        val cardGroupId = operatePermanent.cardId().takeIf { operatePermanent.cardId().isNotEmpty() }
            ?: operatePermanent.getStackId()
        if (cardGroupId.isNullOrEmpty()) {
            return
        }
        permanentList.add(operatePermanent)
        finallyShowCommercialCardIds.add(cardGroupId)
    }

    private fun playBackDelete(
        finallyShowCommercialCardIds: MutableList<String>,
        cardIdOrCardSetId: String,
        permanentList: MutableList<IPermanent>,
        operatePermanent: IPermanent
    ) {
        // Removes the card and its id at the same index; a missing id is only logged.
        if (!finallyShowCommercialCardIds.contains(cardIdOrCardSetId)) {
            Logger.i(
                "PermanentUseCase",
                "playBackPermanentCards delete local permanent not exist cardId ${operatePermanent.cardId()} or cardSetId ${operatePermanent.getStackId()}"
            )
            return
        }
        permanentList.removeAt(finallyShowCommercialCardIds.indexOf(cardIdOrCardSetId))
        finallyShowCommercialCardIds.remove(cardIdOrCardSetId)
    }

    private suspend fun handlePermanentOperateAddPlayback(
        finallyShowCommercialCardIds: MutableList<String>,
        cardIdOrCardSetId: String,
        operatePermanent: IPermanent,
        permanentList: MutableList<IPermanent>
    ) {
        // Re-adding a card that is already shown only refreshes its set, group, anchor and status
        // fields; getOrNull and the safe cast leave the lists unchanged when the slot is missing
        // or not a Permanent.
        if (finallyShowCommercialCardIds.contains(cardIdOrCardSetId)) {
            Logger.i(
                "PermanentUseCase",
                "playBackPermanentCards add local permanent exist cardId ${operatePermanent.cardId()} or cardStackId ${operatePermanent.cardSetId()}"
            )
            val permanentIndex = finallyShowCommercialCardIds.indexOf(cardIdOrCardSetId)
            (permanentList.getOrNull(permanentIndex) as? Permanent)?.apply {
                cardSetId = operatePermanent.cardSetId()
                cardGroupId = operatePermanent.cardGroupId()
                isAnchorCard = if (operatePermanent.isAnchorCard()) 1 else 0
                cardSetStatus = operatePermanent.cardSetStatus()
            }
            return
        }
        // -2 追加到末尾，-1 插入到开头，其余按记录位置插入
        val cardIndex = operatePermanent.cardIndex
        Logger.i(
            "PermanentUseCase",
            "playBackPermanentCards add cardIndex $cardIndex, cardIdOrCardSetId $cardIdOrCardSetId"
        )
        // For example, with ids [a, b, c], cardIndex -2 gives [a, b, c, x] and -1 gives [x, a, b,
        // c].
        when (cardIndex) {
            -2 -> {
                finallyShowCommercialCardIds.add(cardIdOrCardSetId)
                permanentList.add(operatePermanent)
            }

            -1 -> {
                finallyShowCommercialCardIds.add(0, cardIdOrCardSetId)
                permanentList.add(0, operatePermanent)
            }

            else -> {
                // The recorded id list of the operation is preferred, and the repository black
                // list is used only when the operation has none.
                val blackList = operatePermanent.operateRecordCardIds ?: cardMessageRepository.get().getBlackList()
                val isValueAndOrderSame = ListCompareUtils.allPairwise(blackList, finallyShowCommercialCardIds) { first, second ->
                    first == second
                }
                Logger.i("PermanentUseCase", "playBackPermanentCards add isValueAndOrderSame $isValueAndOrderSame")
                // A recorded index is used only if the recorded list matches the current ids pair
                // by pair and the index is within 0..size. For example, with [a, b, c], index 1
                // gives [a, x, b, c] and index 3 appends, while index 4 or any mismatch falls back
                // to appending.
                if (isValueAndOrderSame && cardIndex != null && cardIndex in 0..finallyShowCommercialCardIds.size) {
                    finallyShowCommercialCardIds.add(cardIndex, cardIdOrCardSetId)
                    permanentList.add(cardIndex, operatePermanent)
                } else {
                    finallyShowCommercialCardIds.add(cardIdOrCardSetId)
                    permanentList.add(operatePermanent)
                }
            }
        }
    }

    /**
     * 商卡操作消息回播处理
     */
    private suspend fun playBackOperationsCards(
        operationsCard: MutableList<IPermanent>,
        hideCommercialCards: MutableList<IPermanent>
    ): HashMap<String, MutableList<IPermanent>> {
        // Removes from the queried operations cards every card already present in the non-durable
        // stored permanents, then groups the rest by card set id. The caller's operationsCard list
        // is mutated.
        val cardSetCardMap = HashMap<String, MutableList<IPermanent>>()
        val permanentList = permanentRepository.get().fetchPermanents(false)
        val finallyShowCommercialCardIds =
            operationsCard.map { it.cardId() }.toMutableList()

        // The filter lambda shrinks operationsCard and the id list together by the same index,
        // keeping them aligned; duplicate ids are removed one per matching stored card, first
        // occurrence first.
        val showPermanents = permanentList.filter {
            val isExist = finallyShowCommercialCardIds.contains(it.cardId())
            if (isExist) {
                operationsCard.removeAt(finallyShowCommercialCardIds.indexOf(it.cardId()))
                finallyShowCommercialCardIds.remove(it.cardId())
            }
            isExist
        }
        // Stored permanents that duplicate a returned operations card are reported with code 6.
        CardTrackUtils.reportCardSetFailTrackEvent(showPermanents, "6")
        // The full stored list, not just the matches, goes to the background validity check with
        // expired-time deletion enabled.
        checkAndReportNfb(permanentList, true)
        // Grouping also collects cards with frequency-control info into hideCommercialCards; cards
        // without a card set id are dropped from the map.
        groupPermanentsByCardSet(operationsCard, hideCommercialCards, cardSetCardMap)
        return cardSetCardMap
    }

    /**
     * 本地操作记录回播处理
     */
    private suspend fun playBackPermanentCards(permanentList: MutableList<IPermanent>, localOperatePermanent: List<IPermanent>) {
        // Replays the durable operation records, in the order given, over permanentList, mutating
        // it in place so that it reflects local edits not yet reflected remotely.
        if (localOperatePermanent.isEmpty()) {
            Logger.i("PermanentUseCase", "playBackPermanentCards: localOperatePermanent is null or empty")
            return
        }
        // The id list is built from the card id or, when that is empty, the stack id, and every
        // playback helper relies on it staying index-aligned with permanentList.
        val finallyShowCommercialCardIds = permanentList.mapNotNull { item ->
            val cardId = item.cardId().takeIf { item.cardId().isNotEmpty() }
            cardId ?: item.getStackId()?.takeIf { it.isNotEmpty() }
        }.toMutableList()
        localOperatePermanent.forEachIndexed { _, operatePermanent ->
            val cardIdOrCardSetId = with(operatePermanent) { cardId().ifEmpty { getStackId() ?: "" } }
            Logger.i("PermanentUseCase", "playBackPermanentCards: operateDesc = ${operatePermanent.operateDesc()} cardIdOrCardSetId = $cardIdOrCardSetId")
            // Dispatch is by operateDesc string; an unrecognised operation is only logged and
            // leaves both lists unchanged.
            when (operatePermanent.operateDesc()) {
                "card_to_card_set_move", "card_to_card_group_move", "card_set_or_group_exchange_move" ->
                    playBackCardFromCardSetMove(finallyShowCommercialCardIds, operatePermanent, permanentList)

                "card_from_card_set_move", "card_from_card_group_move" ->
                    playBackCardFromGroupMove(finallyShowCommercialCardIds, operatePermanent, permanentList)

                "card_from_set_delete" -> playBackDeleteFromSet(finallyShowCommercialCardIds, cardIdOrCardSetId, operatePermanent, permanentList)
                "card_from_group_delete", "card_delete",
                "card_group_delete", "card_set_delete", "smart_space_card_delete" ->
                    playBackDelete(finallyShowCommercialCardIds, cardIdOrCardSetId, permanentList, operatePermanent)

                "recommend_dialog_add",
                "permanent_operate_add_card_set_push",
                "smart_space_add",
                "drag_card_set_add",
                "center_server_add" -> {
                    handlePermanentOperateAddPlayback(
                        finallyShowCommercialCardIds,
                        cardIdOrCardSetId,
                        operatePermanent,
                        permanentList
                    )
                }

                "card_move" -> recoverPermanentMoveOperate(operatePermanent, finallyShowCommercialCardIds, permanentList, cardIdOrCardSetId)
                else -> Logger.i("PermanentUseCase", "playBackPermanentCards ${operatePermanent.operateDesc()} local permanent unknown operate")
            }
        }
    }

    /**
     * 恢复本地卡片移动操作
     */
    private fun recoverPermanentMoveOperate(
        operatePermanent: IPermanent,
        finallyShowCommercialCardIds: MutableList<String>,
        permanentList: MutableList<IPermanent>,
        cardIdOrCardSetId: String
    ) {
        // A move with no recorded id order cannot be replayed and is ignored.
        val operateOriginCardIds = operatePermanent.operateRecordCardIds
        if (operateOriginCardIds.isNullOrEmpty()) {
            return
        }
        // 回播卡片组和现有卡片组能匹配时按记录顺序重排
        if (ListCompareUtils.haveSameElements(operateOriginCardIds, finallyShowCommercialCardIds)) {
            // Both lists are sorted by each id's position in the recorded order, so they stay
            // aligned; any id absent from the record gets -1 and sorts first. For example, record
            // [c, a, b] turns [a, b, c] into [c, a, b].
            permanentList.sortWith { first, second ->
                operateOriginCardIds.indexOf(first.cardId().ifEmpty { first.getStackId() ?: "" }) -
                    operateOriginCardIds.indexOf(second.cardId().ifEmpty { second.getStackId() ?: "" })
            }
            finallyShowCommercialCardIds.sortWith { first, second ->
                operateOriginCardIds.indexOf(first) - operateOriginCardIds.indexOf(second)
            }
        }
        // After any reordering, the moved card takes every layout and strategy field from the
        // record, including empty-set, shielded, anchor flags, set card ids, weight and animation
        // setting.
        if (finallyShowCommercialCardIds.contains(cardIdOrCardSetId)) {
            val permanentIndex = finallyShowCommercialCardIds.indexOf(cardIdOrCardSetId)
            (permanentList.getOrNull(permanentIndex) as? Permanent)?.apply {
                cardGroupId = operatePermanent.cardGroupId()
                cardSetId = operatePermanent.cardSetId()
                cardSetStatus = operatePermanent.cardSetStatus()
                isEmptyCardSet = if (operatePermanent.isEmptyCardSet()) 1 else 0
                opShielded = if (operatePermanent.isOpShielded()) 1 else 0
                isAnchorCard = if (operatePermanent.isAnchorCard()) 1 else 0
                cardSetCardIds = operatePermanent.getPermanentCardSetCardIds()
                weight = operatePermanent.weight()
                newCardAnimationEnabled = operatePermanent.newCardAnimationEnabled()
            }
        } else {
            Logger.i("PermanentUseCase", "recoverPermanentMoveOperate localCardIdOrCardSetIdList no container cardIdOrCardSetId")
        }
    }

    /**
     * 获取服务端接口数据
     */
    private suspend fun remoteCardSetCards(
        maxCardSetNum: Int, requestCardSetIds: List<String>, requestCardIds: List<String>,
        permanentCard: List<IPermanent>, hideCommercialCards: MutableList<IPermanent>,
        cardFreqCtrlInfo: List<String>, isSingleFingerSlide: (() -> Unit)?
    ): HashMap<String, MutableList<IPermanent>> {
        // Child or teenager accounts and a disabled recommend switch both set sort order 1 and
        // return an empty map, so only local cards are shown.
        if (AccountFacade.isChild() || AccountFacade.isTeenager()) {
            Logger.i("PermanentUseCase", "remoteCardSetCards child or teenage mode")
            permanentRepository.get().setSortOrder(1)
            return HashMap()
        }
        // The recommend-switch check runs only for accounts that passed the child and teenager
        // check.
        if (!CardHelperUtils.getRecommendSwitchStatsIsOn()) {
            Logger.i("PermanentUseCase", "remoteCardSetCards recommend switch state is off")
            permanentRepository.get().setSortOrder(1)
            return HashMap()
        }
        // Extra anchor ids come from a multi-process MMKV file: the text after the last underscore
        // of each stored value, skipping ids already requested.
        val anchorCardInfo = MMKV.mmkvWithID(
            "CARD_SET_PUSH_ANCHOR_CARD_ID_FILE",
            MMKV.MULTI_PROCESS_MODE
        ).toMap()?.map {
            it.value.toString().split("_").last()
        }?.filter {
            !requestCardIds.contains(it)
        }
        // The extra ids are appended to the caller's list only when it is actually a MutableList;
        // getOperationsCards passes one, so its requestCardIds grows here.
        anchorCardInfo?.let { (requestCardIds as? MutableList<String>)?.addAll(it) }
        // A null or empty query result returns an empty map from this method via the non-local
        // return inside run.
        val localInfo = permanentRepository.get().queryPermanents(
            maxCardSetNum, requestCardSetIds, requestCardIds, permanentCard, cardFreqCtrlInfo,
            isSingleFingerSlide
        ).takeIf { !it.isNullOrEmpty() } ?: run {
            Logger.i("PermanentUseCase", "remoteCardSetCards card is empty")
            return HashMap()
        }
        // Cards that are already stored locally are dropped before grouping, so a card is not
        // shown twice.
        val operationsCards = playBackOperationsCards(localInfo, hideCommercialCards)
        CardHelperUtils.joinPermanentMap(operationsCards)
        return operationsCards
    }

    /**
     * 获取远端常驻卡数据，无数据时取本地缓存
     */
    suspend fun remotePermanents(): Result2 {
        return try {
            // A null pinned list falls back to the cached snapshot through getPermanents, while a
            // non-null list, even an empty one, goes through remote analysis.
            val pinnedPermanent = permanentRepository.get().getPinnedPermanents()

            // Remote results are marked isCache = false; the fallback keeps getPermanents' own
            // Success or Error.
            val showCommercialCardMap = pinnedPermanent?.let {
                val showCard = analyzeRemoteAnchorCards(it)

                Result2.Success(showCard, isCache = false)
            } ?: run {
                // Exceptions thrown here are caught by getPermanents itself, so only failures
                // before or during analysis reach the catch below.
                getPermanents()
            }
            showCommercialCardMap
        } catch (e: Throwable) {
            Result2.Error(e)
        }
    }

    /**
     * 补全卡包size，有stackId的卡包置为非激活状态
     */
    private fun LinkedHashMap<IPermanent, MutableList<IPermanent>>.normalizeCardSetMap(): LinkedHashMap<IPermanent, MutableList<IPermanent>> {
        // Builds a new map in the original order instead of changing keys in place, because
        // replacing a key object in a LinkedHashMap would need removal and reinsertion.
        val processMap = linkedMapOf<IPermanent, MutableList<IPermanent>>()

        forEach { (cardSet, cards) ->
            tidyUpSize(cardSet, cards)

            // Keys without a stack id are kept as they are; stacked keys are cast to Permanent and
            // replaced by their inactive form.
            if (cardSet.getStackId().isNullOrBlank()) {
                processMap[cardSet] = cards
            } else {
                processMap[(cardSet as Permanent).markCardSetInactive()] = cards
            }
        }
        CardHelperUtils.joinPermanentMapEntries(processMap)
        return processMap
    }

    /**
     * 保存卡包卡片数据
     */
    private suspend fun saveCardSetAndCards(
        permanentSet: List<IPermanentSet>, permanentCard: List<IPermanent>,
        isJoinCardStudy: Boolean
    ) {
        // Both writes run under the lock, and saveSets completes before the enabled cards are
        // written.
        mutex.withLock {
            permanentRepository.get().saveSets(permanentSet)
            permanentRepository.get().setPermanentsEnabled(permanentCard, isJoinCardStudy)
        }
    }

    /**
     * 拼接卡包与卡片数据
     */
    private fun splicePermanentSetCards(
        permanentCard: List<IPermanent>, cardSetCardGroup: LinkedHashMap<IPermanent, MutableList<IPermanent>>,
        permanentCardSetIds: MutableList<String>
    ): Int {
        CardHelperUtils.joinPermanents(permanentCard)
        val permanentCardGroupIdCardMap = hashMapOf<String, IPermanent>()
        val permanentCardSetIdCardMap = hashMapOf<String, IPermanent>()
        // Counts every card that is neither op-shielded nor an empty card set; shielded cards are
        // reported with code 2 but are still grouped below.
        var permanentCardNum = 0
        // Input order decides grouping: the first card seen with a group id or an active set id
        // becomes the key that later cards join.
        for (permanentCardChange in permanentCard) {
            if (permanentCardChange.isOpShielded()) {
                Logger.i("PermanentUseCase", "splicePermanentSetCard permanent card $permanentCardChange isOpShielded")
                CardTrackUtils.reportCardSetFailTrackEvent(mutableListOf(permanentCardChange), "2")
            } else if (!permanentCardChange.isEmptyCardSet()) {
                permanentCardNum += 1
            } else {
                Logger.i("PermanentUseCase", "splicePermanentSetCard permanent card $permanentCardChange isEmptyCardSet")
            }
            // A blank group id becomes null, and null is never stored as a key in the group map,
            // so cards without a group always take the set path.
            val cardGroupId = permanentCardChange.cardGroupId()?.takeIf { id -> id.isNotEmpty() }
            // Group path: a card joins the list of the first card of its group. If that first card
            // has no entry yet, a new entry keyed by it is created holding both cards, and the
            // first card takes the second's size when its own is empty.
            if (permanentCardGroupIdCardMap.containsKey(cardGroupId)) {
                val spliceCardGroup = cardSetCardGroup[permanentCardGroupIdCardMap[cardGroupId]]
                if (spliceCardGroup != null) {
                    spliceCardGroup.add(permanentCardChange)
                } else {
                    permanentCardGroupIdCardMap[cardGroupId]?.let { card ->
                        val cards = mutableListOf<IPermanent>().also {
                            it.add(card)
                            it.add(permanentCardChange)
                            if (card.realSize().isEmpty() && permanentCardChange.realSize()
                                    .isNotEmpty()
                            ) {
                                (card as? Permanent)?.size = permanentCardChange.realSize()
                            }
                        }
                        cardSetCardGroup[card] = cards
                    } ?: run {
                        cardGroupId?.let { permanentCardGroupIdCardMap[it] = permanentCardChange }
                        cardSetCardGroup[permanentCardChange] = mutableListOf(permanentCardChange)
                    }
                }
            } else {
                // A card counts as a set member only when it has a set id and status 1, so dormant
                // sets never merge; a card with neither group nor active set becomes its own key
                // with a one-element list.
                val cardSetIdId = permanentCardChange.cardSetId().takeIf { id -> id.isNullOrEmpty().not() && permanentCardChange.cardSetStatus() == 1 }
                if (permanentCardSetIdCardMap.containsKey(cardSetIdId)) {
                    val spliceCardSet = cardSetCardGroup[permanentCardSetIdCardMap[cardSetIdId]]
                    if (spliceCardSet != null) {
                        spliceCardSet.add(permanentCardChange)
                    } else {
                        permanentCardSetIdCardMap[cardSetIdId]?.let { card ->
                            val cards = listOf(card, permanentCardChange)
                            if (card.realSize().isEmpty() && permanentCardChange.realSize()
                                    .isNotEmpty()
                            ) {
                                (card as? Permanent)?.size = permanentCardChange.realSize()
                            }
                            cardSetCardGroup[card] = cards.toMutableList()
                        } ?: run {
                            cardSetIdId?.let { permanentCardSetIdCardMap[it] = permanentCardChange }
                            cardSetCardGroup[permanentCardChange] = mutableListOf(permanentCardChange)
                        }
                    }
                } else {
                    cardSetCardGroup[permanentCardChange] = mutableListOf(permanentCardChange)
                }
            }
            // Only the first card of each group is registered, so later members never replace the
            // group key.
            if (cardGroupId != null && !permanentCardGroupIdCardMap.containsKey(cardGroupId)) {
                permanentCardGroupIdCardMap[cardGroupId] = permanentCardChange
            }
            // Card set keys are tracked separately so that an anchor card can take over the set
            // key from a non-anchor member seen earlier.
            val cardCardSetId = permanentCardChange.cardSetId().takeIf { id ->
                !id.isNullOrEmpty() && permanentCardChange.cardSetStatus() == 1
            }
            if (cardCardSetId.isNullOrEmpty()) {
                continue
            }
            // For example, for [x (set S, non-anchor), y (set S, anchor)], x makes entry x:[x] and
            // registers S, y is appended to give x:[x, y], and then, because x is not an anchor
            // but y is, S maps to y and setEntryAt receives x's position, y and the list [x, y].
            if (permanentCardSetIdCardMap.containsKey(cardCardSetId)) {
                val isPermanentCardSet = permanentCardSetIdCardMap[cardCardSetId]
                if (isPermanentCardSet != null) {
                    // If the current key is already an anchor, or the new card is not one, the key
                    // is left as it is.
                    if (isPermanentCardSet.isAnchorCard() || !permanentCardChange.isAnchorCard()) {
                        Logger.i("PermanentUseCase", "splicePermanentSetCard permanent card set $isPermanentCardSet anchor")
                    } else {
                        permanentCardSetIdCardMap[cardCardSetId] = permanentCardChange
                        val cardSetCards = cardSetCardGroup[isPermanentCardSet] ?: mutableListOf()
                        cardSetCardGroup.setEntryAt(
                            cardSetCardGroup.keys.indexOf(isPermanentCardSet),
                            permanentCardChange,
                            cardSetCards
                        )
                    }
                } else {
                    Logger.i("PermanentUseCase", "splicePermanentSetCard permanentCardSetIdCardMap $cardCardSetId does not exist card")
                }
            } else {
                permanentCardSetIdCardMap[cardCardSetId] = permanentCardChange
            }
        }
        // Card group ids are handed back through the output list; the card set ids are not added
        // to it.
        permanentCardSetIds.addAll(permanentCardGroupIdCardMap.keys)
        return permanentCardNum
    }

    /**
     * 获取卡包与卡片数据
     */
    private suspend fun spliceCardSetAndGroup(
        isRequestPermanentCardSet: Boolean, permanentCard: MutableList<IPermanent>,
        isSingleFingerSlide: (() -> Unit)? = null
    ): LinkedHashMap<IPermanent, MutableList<IPermanent>> {

        // The show limit caps how many card sets may receive operations cards; getOperationsCards
        // reduces it by one for each set it requests.
        val maxCardSetNum = CardHelperUtils.showCardLimit
        Logger.i("PermanentUseCase", "splicePermanentSet: isRequestPermanentCardSet $isRequestPermanentCardSet maxCardSetNum $maxCardSetNum")
        // An empty input returns an empty map without touching the repositories.
        if (permanentCard.isEmpty()) {
            Logger.i("PermanentUseCase", "splicePermanentSet: permanentCard is empty")
            return linkedMapOf()
        }

        val requestCards = mutableListOf<String>()
        val cardSetCardGroup = linkedMapOf<IPermanent, MutableList<IPermanent>>()
        val hideCommercialCards = ArrayList<IPermanent>()
        // cardSetCardGroup and requestCards are filled here as outputs; permanentCardNum is the
        // count of local cards that are not shielded and not empty sets.
        val permanentCardNum = splicePermanentSetCards(permanentCard, cardSetCardGroup, requestCards)
        CardHelperUtils.joinPermanentMapEntries(cardSetCardGroup)
        // At 50 or more local cards, operations cards are fetched before returning and reported
        // with code 5. The result shows only local cards.
        if (permanentCardNum >= 50) {
            Logger.i("PermanentUseCase", "splicePermanentSetCard permanentCardNum $permanentCardNum surpass 50")
            val exceedOperationsCards = getOperationsCards(isRequestPermanentCardSet, permanentCard, cardSetCardGroup, hideCommercialCards, maxCardSetNum, requestCards, isSingleFingerSlide)
            CardTrackUtils.reportCardSetFailTrackEvent(exceedOperationsCards.values.flatten(), "5")
            return cardSetCardGroup.normalizeCardSetMap()
        }
        // hideCommercialCards collects the frequency-controlled cards found while fetching
        // operations cards, and the repository then reports which of their ids are currently
        // frequency-controlled.
        val operationsCards = getOperationsCards(
            isRequestPermanentCardSet, permanentCard, cardSetCardGroup, hideCommercialCards,
            maxCardSetNum, requestCards, isSingleFingerSlide
        )
        CardHelperUtils.joinPermanents(hideCommercialCards)
        val commercialFreqCtrlCardIds = cardFreqCtrlRepository.get().queryCardIds(hideCommercialCards)
        // Returns the spliced map; the apply block only passes it to joinPermanentMapEntries
        // before returning.
        return spliceCardSetsCards(cardSetCardGroup, permanentCardNum, operationsCards,
            commercialFreqCtrlCardIds, maxCardSetNum).apply {
            CardHelperUtils.joinPermanentMapEntries(this)
        }
    }

    /**
     * 卡包卡片拼接
     */
    private fun spliceCardSetCard(
        permanentCard: IPermanent, cardSets: List<IPermanent>, showCards: MutableList<IPermanent>,
        permanentCardNum: Int, commercialFreqCtrlCardIds: List<String>,
        hideCommercialCards: MutableList<IPermanent>
    ): Int {
        // showCardNum is the set's card count before splicing, and all later limits measure from
        // it and not from the growing list.
        val showCardNum = showCards.size
        // The set's size comes from the anchor; when that is empty, the first accepted operations
        // card supplies it and later cards must match.
        var cardSetSize = permanentCard.realSize()
        var cardSetOperationsCardNum = 0
        val commercialCards = mutableListOf<IPermanent>()
        val invalidCommercialCards = mutableListOf<IPermanent>()

        for ((index, operationsCard) in cardSets.withIndex()) {
            (operationsCard as? Permanent)?.simpleString()
            // Shielded cards are reported with code 2 and never shown.
            if (operationsCard.isOpShielded()) {
                CardTrackUtils.reportCardSetFailTrackEvent(mutableListOf(operationsCard), "2")
                Logger.i("PermanentUseCase", "spliceCardSetCard: operationsCard $operationsCard isOpShielded")
                continue
            }
            // A card whose size differs from the established set size is skipped.
            if (cardSetSize.isNotEmpty() && operationsCard.size() != cardSetSize) {
                Logger.i("PermanentUseCase", "spliceCardSetCard operationsCard $operationsCard size ${operationsCard.size()} and anchor card size $cardSetSize not the same")
                continue
            }
            // Cards already shown in the set are skipped by card id, so duplicates are not added.
            if (showCards.any { it.cardId() == operationsCard.cardId() }) {
                Logger.i("PermanentUseCase", "spliceCardSetCard: card is exist $operationsCard")
                continue
            }
            // 频控校验 + 行为频控校验
            val actionFreqCtrlInvalid = cardFilter?.invoke(operationsCard) == false

            // A commercial card is blocked when its id is frequency-controlled or the card filter
            // rejects it. Filter rejections are reported with code 2, while id-based blocks are
            // reported with code 7 and kept as candidates for later insertion.
            if (operationsCard.commercial() == 1 && (commercialFreqCtrlCardIds.contains(operationsCard.cardId()) || actionFreqCtrlInvalid)) {
                Logger.i("PermanentUseCase", "spliceCardSetCard operationsCard $operationsCard commercial freq ctrl invalidOperationsCard $actionFreqCtrlInvalid")
                if (actionFreqCtrlInvalid) {
                    CardTrackUtils.reportCardSetFailTrackEvent(mutableListOf(operationsCard), "2")
                } else {
                    if (commercialFreqCtrlCardIds.contains(operationsCard.cardId())) {
                        CardTrackUtils.reportCardSetFailTrackEvent(mutableListOf(operationsCard), "7")
                        commercialCards.add(operationsCard)
                    }
                }
                continue
            }
            // The first accepted card fixes the set size when the anchor has none.
            if (cardSetSize.isEmpty()) {
                (permanentCard as? Permanent)?.size = operationsCard.size()
                cardSetSize = operationsCard.size()
            }

            // 判断锚点卡是否有下发运营策略
            if (permanentCard.newCardAnimationEnabled().isNullOrBlank() || permanentCard.weight().isNullOrBlank()) {
                (permanentCard as? Permanent)?.newCardAnimationEnabled = operationsCard.newCardAnimationEnabled()
                (permanentCard as? Permanent)?.weight = operationsCard.weight()
            }

            // Only non-commercial cards count toward the set and home limits; accepted commercial
            // cards are shown without increasing the count.
            if (operationsCard.commercial() != 1) {
                cardSetOperationsCardNum++
            }
            showCards.add(operationsCard)
            // For example, with 7 cards already shown, the third counted operations card makes 7 +
            // 3 reach 10 and stops the loop; with 48 home cards, the second counted card reaches
            // 50. Each increment is checked at once, so the sum never passes 10.
            if (showCardNum + cardSetOperationsCardNum >= 10 || permanentCardNum + cardSetOperationsCardNum >= 50) {
                Logger.i("PermanentUseCase", "spliceCardSetCard: cardSetPermanentCardNum $showCardNum currentCardNum $permanentCardNum cardSetOperationsCardNum $cardSetOperationsCardNum")
                // Of the cards after the stop point, eligible commercial cards (not
                // frequency-controlled and not filtered out) are set aside as extra candidates,
                // and all others are reported with code 5.
                val exceedCard = cardSets.safeSubList(index + 1, cardSets.size).filter {
                    if (it.commercial() == 1 && !commercialFreqCtrlCardIds.contains(it.cardId())
                        && cardFilter?.invoke(it) != false
                    ) {
                        invalidCommercialCards.add(it)
                        return@filter false
                    }
                    true
                }
                CardTrackUtils.reportCardSetFailTrackEvent(exceedCard, "5")
                break
            }
        }
        CardHelperUtils.joinPermanents(invalidCommercialCards)
        CardHelperUtils.joinPermanents(commercialCards)
        // Extra commercial candidates are ordered by weight, highest first; a missing or
        // unparsable weight counts as 0.
        if (invalidCommercialCards.size > 1) {
            invalidCommercialCards.sortWith(compareByDescending { it.weight()?.toFloatOrNull() ?: 0f })
        }
        // Up to 10 - showCardNum of them are appended, skipping any already shown.
        invalidCommercialCards.safeSubList(0, 10 - showCardNum).forEach {
            if (showCards.contains(it)) {
                Logger.i("PermanentUseCase", "spliceCardSetCard add commercialCards exist card $it")
                return@forEach
            }
            showCards.add(it)
        }
        // Frequency-controlled commercial cards sort by descending weight, with ties kept in their
        // original order by the index key.
        commercialCards.sortWith(
            compareBy<IPermanent>({ -(it.weight()?.toFloatOrNull() ?: 0f) }, { card ->
                commercialCards.indexOfFirst { it.cardId() == card.cardId() }
            })
        )
        // The count taken, 10 minus counted operations cards minus the starting size, is never
        // negative, because the loop stops once their sum reaches 10. These cards go into the list
        // the caller passes in.
        hideCommercialCards.addAll(commercialCards.take(10 - cardSetOperationsCardNum - showCardNum))
        CardHelperUtils.joinPermanents(invalidCommercialCards)
        CardHelperUtils.joinPermanents(commercialCards)
        return cardSetOperationsCardNum
    }

    /**
     * 卡包拼接
     */
    private fun spliceCardSetsCards(
        cardSetCardGroup: LinkedHashMap<IPermanent, MutableList<IPermanent>>,
        permanentCardNum: Int,
        operationsCards: Map<String, List<IPermanent>>,
        commercialFreqCtrlCardIds: List<String>, maxCardSetNum: Int
    ): LinkedHashMap<IPermanent, MutableList<IPermanent>> {
        // With no operations cards, the set map is only normalized: sizes are filled and stacked
        // keys are made inactive.
        if (operationsCards.isEmpty()) {
            Logger.i("PermanentUseCase", "spliceCardSetsCards permanentSetCards is empty")
            return cardSetCardGroup.normalizeCardSetMap()
        }

        // Running counters: currentCardNum starts at the local card count and grows by the
        // non-commercial operations cards added; currentCardSetNum counts the sets that actually
        // received any.
        val spliceCards = linkedMapOf<IPermanent, MutableList<IPermanent>>()
        var currentCardSetNum = 0
        var currentCardNum = permanentCardNum
        var cardSetOperationsCardNum = 0
        val hideCommercialCards = ArrayList<IPermanent>()
        val finallyShowCommercialCardIds = mutableListOf<IPermanent>()
        // Every branch puts each set into spliceCards in the original order, so the output
        // preserves the grouping order.
        for ((cardSet, cards) in cardSetCardGroup) {
            // Entries without a set id, such as standalone cards and card groups, get no
            // operations cards; groups get an inactive key, while standalone cards keep theirs.
            if (cardSet.cardSetId().isNullOrEmpty()) {
                Logger.i("PermanentUseCase", "spliceCardSetsCards setCard cardSetId is null,card is $cardSet")
                // This filter also sets isFrequencyControl on every card whose id is
                // frequency-controlled, and it keeps the commercial cards that are neither
                // frequency-controlled nor filtered out; the same filter follows every branch.
                hideCommercialCards += cards.filter { card ->
                    if (commercialFreqCtrlCardIds.contains(card.cardId())) {
                        card.isFrequencyControl = true
                    }
                    card.commercial() == 1 && !commercialFreqCtrlCardIds.contains(card.cardId()) && cardFilter?.invoke(card) != false
                }
                tidyUpSize(cardSet, cards)
                if (!(cardSet.cardGroupId().isNullOrBlank())) {
                    spliceCards[(cardSet as Permanent).markCardSetInactive()] = cards
                } else {
                    spliceCards[cardSet] = cards
                }
                continue
            }
            // Status 0 is logged as dormancy; such sets are kept but receive no operations cards.
            if (cardSet.cardSetStatus() == 0) {
                Logger.i("PermanentUseCase", "spliceCardSetsCards setCard is dormancy, card $cardSet")
                hideCommercialCards += cards.filter { card ->
                    if (commercialFreqCtrlCardIds.contains(card.cardId())) {
                        card.isFrequencyControl = true
                    }
                    card.commercial() == 1 && !commercialFreqCtrlCardIds.contains(card.cardId()) && cardFilter?.invoke(card) != false
                }
                tidyUpSize(cardSet, cards)
                spliceCards[(cardSet as Permanent).markCardSetInactive()] = cards
                continue
            }
            // The operations cards for this set are looked up by its set id; a set with none gets
            // an empty list.
            val operationsCard = operationsCards[cardSet.cardSetId()] as? MutableList<IPermanent> ?: mutableListOf()
            // Once the number of sets that received operations cards reaches maxCardSetNum, later
            // sets get none, and their operations cards are reported with code 5.
            if (currentCardSetNum >= maxCardSetNum) {
                Logger.i("PermanentUseCase", "spliceCardSetsCards card set num exceed $maxCardSetNum")
                CardTrackUtils.reportCardSetFailTrackEvent(operationsCard, "5")
                hideCommercialCards += cards.filter { card ->
                    if (commercialFreqCtrlCardIds.contains(card.cardId())) {
                        card.isFrequencyControl = true
                    }
                    card.commercial() == 1 && !commercialFreqCtrlCardIds.contains(card.cardId()) && cardFilter?.invoke(card) != false
                }
                tidyUpSize(cardSet, cards)
                spliceCards[(cardSet as Permanent).markCardSetInactive()] = cards
                continue
            }

            val cardSetCards = cards.toMutableList()
            CardHelperUtils.joinPermanents(cardSetCards)
            val cardSetCardNum = cardSetCards.size
            // A set already holding 10 or more cards receives no operations cards.
            if (cardSetCardNum >= 10) {
                Logger.i("PermanentUseCase", "splicePermanentSetCard card set num exceed $cardSetCardNum")
                CardTrackUtils.reportCardSetFailTrackEvent(operationsCard, "5")
                hideCommercialCards += cardSetCards.filter { card ->
                    if (commercialFreqCtrlCardIds.contains(card.cardId())) {
                        card.isFrequencyControl = true
                    }
                    card.commercial() == 1 && !commercialFreqCtrlCardIds.contains(card.cardId()) && cardFilter?.invoke(card) != false
                }
                tidyUpSize(cardSet, cardSetCards)
                spliceCards[(cardSet as Permanent).markCardSetInactive()] = cardSetCards
            } else if (currentCardNum >= 50) {
                Logger.i("PermanentUseCase", "splicePermanentSetCard card num exceed $currentCardNum")
                val exceedCards = operationsCard.filter {
                    it.commercial() == 1 && !commercialFreqCtrlCardIds.contains(it.cardId()) && cardFilter?.invoke(it) != false
                }
                exceedCards.sortedWith(compareByDescending { it.weight()?.toFloatOrNull() ?: 0f }).toMutableList()
                    .safeSubList(0, 10 - cardSetCardNum)
                    .let {
                        CardTrackUtils.reportCardSetFailTrackEvent(operationsCard - it.toSet(), "5")
                        cardSetCards.addAll(it)
                    }
                hideCommercialCards += cardSetCards.filter { card ->
                    if (commercialFreqCtrlCardIds.contains(card.cardId())) {
                        card.isFrequencyControl = true
                    }
                    card.commercial() == 1 && !commercialFreqCtrlCardIds.contains(card.cardId()) && cardFilter?.invoke(card) != false
                }
                tidyUpSize(cardSet, cardSetCards)
                spliceCards[(cardSet as Permanent).markCardSetInactive()] = cardSetCards
            } else {
                // The normal path splices into a copy of the set's cards, and frequency-controlled
                // commercial candidates go into finallyShowCommercialCardIds.
                val singleCardSetOperationsCardNum = spliceCardSetCard(
                    cardSet, operationsCard, cardSetCards, currentCardNum, commercialFreqCtrlCardIds,
                    finallyShowCommercialCardIds
                )
                hideCommercialCards += cardSetCards.filter { card ->
                    if (commercialFreqCtrlCardIds.contains(card.cardId())) {
                        card.isFrequencyControl = true
                    }
                    card.commercial() == 1 && !commercialFreqCtrlCardIds.contains(card.cardId()) && cardFilter?.invoke(card) != false
                }
                tidyUpSize(cardSet, cardSetCards)
                spliceCards[(cardSet as Permanent).markCardSetInactive()] = cardSetCards

                // A set that received only commercial cards does not use up a set slot and does
                // not add to the card count.
                if (singleCardSetOperationsCardNum > 0) {
                    cardSetOperationsCardNum += singleCardSetOperationsCardNum
                    currentCardNum += singleCardSetOperationsCardNum
                    currentCardSetNum++
                }
            }
        }
        CardHelperUtils.joinPermanentMapEntries(spliceCards)
        // 按stick从小到大稳定排序
        if (finallyShowCommercialCardIds.size > 1) {
            // The candidates are stably sorted by ascending stick value, so [1, 0, 1] becomes [0,
            // 1, 1] and equal values keep their order.
            finallyShowCommercialCardIds.sortWith(compareBy { it.stick() })
        }
        // The collected commercial cards go in as the list to rank, the stick-sorted
        // frequency-controlled candidates as the cards that may be inserted, and the repository's
        // frequency-controlled ids as the ids excluded from pinned ordering.
        checkCommercialValidAndSort(
            sortCommercialCards = hideCommercialCards,
            hideCommercialCards = finallyShowCommercialCardIds,
            finallyShowCommercialCardIds = commercialFreqCtrlCardIds,
            spliceCards = spliceCards,
            curCommercialCardNum = currentCardNum,
            curSpliceCardSetOperationCardNum = cardSetOperationsCardNum,
        )
        CardHelperUtils.joinPermanentMapEntries(spliceCards)
        return spliceCards
    }

    /**
     * 请求锚点卡包数据
     */
    private suspend fun analyzeRemoteAnchorCards(
        remoteCards: MutableList<IPermanent>,
    ): LinkedHashMap<IPermanent, MutableList<IPermanent>> {
        // 卡包与锚点卡回播处理
        val localOperatePermanent = permanentRepository.get().fetchPermanents(true)
        // The durable operation records are replayed first, so every later merge sees the locally
        // edited layout.
        playBackPermanentCards(remoteCards, localOperatePermanent)

        // key: cardId，为空时取stackId
        val cardSets = permanentRepository.get().loadPermanentSets()
        // Stored card sets are indexed by card id, or by stack id when the card id is empty,
        // matching how remote cards are looked up below.
        val cardSetMap = mutableMapOf<String?, IPermanentSet>()

        cardSets?.forEach {
            cardSetMap[it.cardId().takeIf { cardId ->
                    !cardId.isNullOrEmpty()
                } ?: it.getStackId()] = it
        }
        // Cached snapshot cards are indexed by card id and supply the click and exposure counters.
        val cacheCards = permanentRepository.get().loadPermanentsSnapshot()
        val cacheCardMap = mutableMapOf<String?, IPermanent>()
        cacheCards?.forEach { cacheCardMap[it.cardId()] = it }

        // Only Permanent instances are enriched; other IPermanent implementations pass through
        // unchanged.
        remoteCards.forEach { mergedOperatePermanent ->
            if (mergedOperatePermanent !is Permanent) {
                return@forEach
            }
            val mergePermanentId = mergedOperatePermanent.cardId().takeIf { mergedOperatePermanent.cardId().isNotEmpty() }
            val targetPermanentId = mergePermanentId ?: mergedOperatePermanent.getStackId()

            // The stored set always supplies its card ids, but weight and animation setting are
            // filled only where the remote card has none.
            cardSetMap[targetPermanentId]?.apply {
                mergedOperatePermanent.cardSetCardIds = getPermanentCardSetCardIds()

                if(mergedOperatePermanent.weight.isNullOrEmpty()) mergedOperatePermanent.weight = weight()
                if(mergedOperatePermanent.newCardAnimationEnabled.isNullOrEmpty()) mergedOperatePermanent.newCardAnimationEnabled = newCardAnimationEnabled()
            }

            // Counters are copied from the cached card with the same card id, so they carry over
            // to the rebuilt map.
            cacheCardMap[mergedOperatePermanent.cardId()]?.apply {
                mergedOperatePermanent.clickNum = cardClickNum
                mergedOperatePermanent.exposureNum = cardExposureNum
                mergedOperatePermanent.exposureAndClickTime = cardExposureAndClickTime
            }
        }
        Logger.i("PermanentUseCase", "playBackPermanentCards local operate permanent response deal data num ${remoteCards.size}")

        // The callback passed to the remote query sets this flag when invoked, and that triggers a
        // save even when no operations were replayed.
        var needShowCardSet = false
        val saveCardSet: () -> Unit = {
            needShowCardSet = true
        }

        val spliceCards =
            spliceCardSetAndGroup(true, remoteCards, saveCardSet)
        // The save is launched without being awaited; cards are written with isJoinCardStudy true
        // only when local operations were replayed.
        if (localOperatePermanent.isNotEmpty() || needShowCardSet) {
            CoroutineScope(Dispatchers.Default).launch {
                saveCardSetAndCards(getCardSets(), remoteCards, localOperatePermanent.isNotEmpty())
            }
        }
        // When the remote list is empty after playback, card_load_finish is posted as true on
        // LiveEventBus.
        if(remoteCards.isEmpty()){
            LiveEventBus.get("card_load_finish", Boolean::class.java).post(true)
        }
        return spliceCards
    }

    suspend fun checkPermanentCards(permanentCardChanges: List<IPermanent>?): Boolean {
        // Null or empty input returns false without calling the repository.
        if (permanentCardChanges.isNullOrEmpty()) {
            return false
        }
        // The validity decision is made by the repository's isValidPermanents.
        return permanentRepository.get().isValidPermanents(permanentCardChanges)
    }

    /**
     * 检查卡包卡片变化并同步卡包卡片ID列表
     */
    private suspend fun checkCardSetCardsChange(
        cardSetCardGroup: LinkedHashMap<IPermanent, MutableList<IPermanent>>,
        permanentSetCardMap: HashMap<String, MutableList<IPermanent>>
    ) {
        // The stored permanents, grouped by set id, are the baseline that each remote set is
        // compared with; cards with frequency info are not collected here because the hidden list
        // is null.
        val oldPermanentSetCards = HashMap<String, MutableList<IPermanent>>()
        val oldPermanentCards = permanentRepository.get().loadPermanents()
        groupPermanentsByCardSet(oldPermanentCards, null, oldPermanentSetCards)
        CardHelperUtils.joinPermanentMap(oldPermanentSetCards)

        // For each remote set, its card ids are compared with the stored ids using
        // ListCompareUtils.haveSameElements; a set with no stored cards is compared against an
        // empty list.
        permanentSetCardMap.forEach { (cardSetId, permanentCards) ->
            val cardSetCardIds = CardUtils.getCardIds(permanentCards).toList()
            val oldCardSetCardIds = oldPermanentSetCards[cardSetId]?.let { CardUtils.getCardIds(it).toList() } ?: mutableListOf()
            val isValueSame =
                ListCompareUtils.haveSameElements(cardSetCardIds, oldCardSetCardIds)
            Logger.i(
                "PermanentUseCase",
                "checkChangeAndSaveSerCard permanentSetCardMap and oldPermanentSetCards isValueSame = $isValueSame, cardSetId $cardSetId"
            )
            val getCardSet = cardSetCardGroup.keys.find {
                cardSetId == it.cardSetId()
            } as? Permanent
            // When membership is unchanged, each remote card takes the stored click and exposure
            // counters of the stored card with the same card id.
            if (isValueSame) {
                val oldCards = oldPermanentSetCards[cardSetId] ?: mutableListOf()
                if (oldCards.isEmpty()) return@forEach
                permanentCards.forEach { card ->
                    oldCards.find {
                        it.cardId() == card.cardId()
                    }?.let { oldCard ->
                        (card as? Permanent)?.apply {
                            clickNum = oldCard.cardClickNum
                            exposureNum = oldCard.cardExposureNum
                            exposureAndClickTime = oldCard.cardExposureAndClickTime
                        }
                    }
                }
                // With unchanged membership, the key's card id order is written only when it has
                // none, which keeps a user-set order.
                if (getCardSet?.cardSetCardIds.isNullOrEmpty() && getCardSet != null) {
                    getCardSet.cardSetCardIds = cardSetCardIds
                }
            } else {
                // Changed membership always overwrites the key's card id order with the remote
                // order.
                getCardSet?.cardSetCardIds = cardSetCardIds
            }
            // The original id order is always refreshed from the remote order;
            // checkCommercialValidAndSort falls back on it when sorting.
            getCardSet?.originalCardSetCardIds = cardSetCardIds
        }
    }

    /**
     * Fills an empty size from the first card in the list that has one, but only for Permanent; if
     * no card has a size, the size is set to null.
     */
    private fun tidyUpSize(card: IPermanent, cards: List<IPermanent>) {
        if (card.size().isEmpty()) {
            (card as? Permanent)?.size = cards.find { it.size().isNotEmpty() }?.size()
        }
    }

    private fun checkCommercialValidAndSort(
        sortCommercialCards: ArrayList<IPermanent>, hideCommercialCards: MutableList<IPermanent>,
        finallyShowCommercialCardIds: List<String>, spliceCards: LinkedHashMap<IPermanent, MutableList<IPermanent>>,
        curCommercialCardNum: Int, curSpliceCardSetOperationCardNum: Int,
    ) {
        // Starts from the home card count built up by spliceCardSetsCards, and each commercial
        // card kept below adds one more.
        var currentSpliceCommercialCardNum = curCommercialCardNum
        var spliceCardSetOperationCardNum = 0
        CardHelperUtils.joinPermanents(sortCommercialCards)
        CardHelperUtils.joinPermanents(hideCommercialCards)
        // 是否需要下线商卡，根据权重和商卡上限进行判断
        val sortedCommercialCards = sortCommercialCards.sortedWith(
            compareBy({
                it.commercial() == 1 && it.stick() == 1
            }, {
                -(it.weight()?.toFloatOrNull() ?: 0f)
            })
        )
        CardHelperUtils.joinPermanents(sortedCommercialCards)
        // The ranking puts cards that are not pinned commercial (commercial with stick 1) first,
        // then higher weight first. For example, A(3, unpinned), B(5, pinned), C(1, unpinned) rank
        // as A, C, B, and only the first wholeCommercialCardLimit ids stay eligible.
        val topWeightsFiveCards = sortedCommercialCards.toMutableList()
            .safeSubList(0, CardHelperUtils.wholeCommercialCardLimit).map { it.cardId() }
        Logger.i("PermanentUseCase", "checkCommercialValidAndSort: wholeCommercialNum ${CardHelperUtils.wholeCommercialCardLimit} finallyShowCommercialCardIds = %s", topWeightsFiveCards)

        // First pass: within each set, non-permanent commercial cards outside the eligible ids are
        // removed and reported with code 8, and home and per-set caps may drop more.
        for ((_, cards) in spliceCards) {
            val cardSetAllCards = cards.toMutableList()
            val cardSetCommercialCards =
                cardSetAllCards.filter { it.commercial() == 1 && !it.isPermanentCard() } // 卡包内商卡列表

            // Starts as the number of cards in the set other than non-permanent commercial ones,
            // and each commercial card kept below adds one.
            var commercialCardNumInCardSet =
                cardSetAllCards.size - cardSetCommercialCards.size

            for (thisCard in cardSetCommercialCards) {
                if (!topWeightsFiveCards.contains(thisCard.cardId())) {
                    // 不在展示范围内的商卡不展示、埋点上报
                    cardSetAllCards.remove(thisCard)
                    CardTrackUtils.reportCardSetFailTrackEvent(mutableListOf(thisCard), "8")
                    continue
                }
                // spliceCardSetOperationCardNum starts at 0, so if no operations cards were
                // counted during splicing, every eligible commercial card is reported with code 8
                // here but kept.
                if (spliceCardSetOperationCardNum >= curSpliceCardSetOperationCardNum) {
                    CardTrackUtils.reportCardSetFailTrackEvent(mutableListOf(thisCard), "8")
                    continue
                }
                // With 10 or more counted cards in the set, the last non-permanent commercial card
                // is removed and reported.
                if (commercialCardNumInCardSet >= 10) {
                    cardSetAllCards.removeLastIf { it.commercial() == 1 && !it.isPermanentCard() }?.let {
                        CardTrackUtils.reportCardSetFailTrackEvent(mutableListOf(it), "8")
                    }
                    continue
                }
                // 处理首页层面的卡片数量限制
                currentSpliceCommercialCardNum++
                commercialCardNumInCardSet++
                if (currentSpliceCommercialCardNum > 50) {
                    // Above 50 home cards, the last non-permanent commercial card in the set is
                    // removed and the counters roll back; if none can be removed, the operations
                    // counter is bumped instead.
                    val removedCard = cardSetAllCards.removeLastIf { it.commercial() == 1 && !it.isPermanentCard() }
                    if (removedCard == null) {
                        spliceCardSetOperationCardNum++
                        continue
                    }
                    currentSpliceCommercialCardNum--
                    commercialCardNumInCardSet--
                    CardTrackUtils.reportCardSetFailTrackEvent(mutableListOf(removedCard), "8")
                }
            }

            cards.clear()
            cards.addAll(cardSetAllCards)
        }
        CardHelperUtils.joinPermanentMapEntries(spliceCards)
        // Frequency-controlled candidates are then inserted by set id, within the remaining
        // whole-home commercial and 50-card room.
        val cardSetInsertCommercialCards =
            limitInsertionCommercialCards(topWeightsFiveCards, hideCommercialCards, currentSpliceCommercialCardNum)
        var spliceCardSetCardNum = 0
        // Second pass: trims ordinary operations cards once the counted total reaches the splice
        // count, appends inserted commercial cards, then reorders each set.
        for ((cardSet, cards) in spliceCards) {
            val cardSetId = cardSet.cardSetId()
            // Until the running total reaches curSpliceCardSetOperationCardNum, every card is kept
            // and ordinary ones are counted; after that, only permanent or commercial cards
            // survive.
            val cardSetAllCards = cards.filter { card ->
                if (spliceCardSetOperationCardNum + spliceCardSetCardNum >= curSpliceCardSetOperationCardNum) {
                    card.isPermanentCard() || card.commercial() == 1
                } else {
                    if (!card.isPermanentCard() && card.commercial() != 1) {
                        spliceCardSetCardNum++
                    }
                    true
                }
            }.toMutableList()
            if (!cardSetId.isNullOrEmpty() && cardSetInsertCommercialCards.keys.contains(cardSetId)) {
                cardSetAllCards.addAll(cardSetInsertCommercialCards[cardSetId] ?: mutableListOf())
            }

            cards.clear()
            val oldCardSetCardIds = cardSet.getPermanentCardSetCardIds()
            val originalCardSetCardIds = cardSet.getPermanentOriginalCardSetCardIds()
            val cardSetCardIds = CardUtils.getCardIds(cardSetAllCards).toList()
            // A key with no stored id order counts as changed.
            val isValueSame = if (oldCardSetCardIds != null) {
                ListCompareUtils.haveSameElements(oldCardSetCardIds, cardSetCardIds)
            } else false
            CardHelperUtils.joinPermanents(cardSetAllCards)

            // Pinned commercial cards whose ids are not in the given id list are split off and
            // placed first, ordered by descending weight.
            val (frequencyControlWithStick, allNonFrequencyControl) = cardSetAllCards.partition {
                it.commercial() == 1 && it.stick() == 1 && it.cardId() !in finallyShowCommercialCardIds
            }

            // With unchanged membership, the remaining cards follow the stored order and fall back
            // to the original order. Ids found in neither get -1 and sort to the front.
            val mixedCards = if (isValueSame) {
                // 置顶商卡排在前面
                val finalResultCards = frequencyControlWithStick.sortedWith(compareByDescending { it.weight()?.toFloatOrNull() ?: 0f })
                val sortedAllNonFrequencyControl = allNonFrequencyControl.sortedWith(compareBy { card ->
                    val index = oldCardSetCardIds?.indexOf(card.cardId()) ?: -1
                    if (index >= 0) index else originalCardSetCardIds?.indexOf(card.cardId()) ?: -1
                })

                finalResultCards + sortedAllNonFrequencyControl
            } else {
                val frequencyControlWithStickSorted = frequencyControlWithStick.sortedWith(compareByDescending { it.weight()?.toFloatOrNull() ?: 0f })
                // With changed membership, only the original order is used, and ids absent from it
                // again sort first.
                val sortAllNonFrequencyControl = allNonFrequencyControl.sortedWith(compareBy { card ->
                    originalCardSetCardIds?.indexOf(card.cardId()) ?: -1
                })

                frequencyControlWithStickSorted + sortAllNonFrequencyControl
            }

            CardHelperUtils.joinPermanents(mixedCards)
            cards.addAll(mixedCards)
        }
    }

    /**
     * 按卡包ID分组卡片，有频控信息的卡片加入隐藏商卡列表
     */
    private fun groupPermanentsByCardSet(
        sourceCards: List<IPermanent>,
        hideCommercialCards: MutableList<IPermanent>?,
        operationsCards: HashMap<String, MutableList<IPermanent>>
    ) {
        // Frequency-controlled cards are collected even when they have no set id; pass null to
        // skip collecting.
        sourceCards.forEach { permanent ->
            if (permanent.frequencyCtrlInfoList().isNotEmpty()) {
                hideCommercialCards?.add(permanent)
            }
            val cardSetId = permanent.cardSetId()
            // Only cards with a set id are grouped, appended in source order under that id.
            if (cardSetId.isNullOrEmpty()) {
                return@forEach
            }
            val cards = operationsCards[cardSetId]
            if (cards == null) {
                operationsCards[cardSetId] = mutableListOf(permanent)
            } else {
                cards.add(permanent)
            }
        }
    }

    /**
     * Returns a re-keyed copy in the same order: entries without a set id are unchanged,
     * anchorless sets get their empty flag computed, and a set whose anchor the card filter
     * rejects gets a replacement key.
     */
    private fun LinkedHashMap<IPermanent, MutableList<IPermanent>>.markEmptyCardSets(): LinkedHashMap<IPermanent, MutableList<IPermanent>> {
        val processMap = linkedMapOf<IPermanent, MutableList<IPermanent>>()

        forEach { (cardSet, cards) ->
            if (cardSet.cardSetId().isNullOrEmpty()) {
                // Standalone cards and card groups pass through unchanged.
                processMap[cardSet] = cards
                return@forEach
            }
            // 无锚点卡的卡包：根据是否含有有效常驻卡标记空卡包
            if (cardSet.cardId().isEmpty()) {
                // An anchorless set counts as empty unless it holds a permanent card that
                // CardValidator accepts; the flag is written only on Permanent keys.
                val hasValidCard = cards.any { card ->
                    card.isPermanentCard() && CardValidator.isValidCard(card)
                }
                (cardSet as? Permanent)?.isEmptyCardSet = if (hasValidCard) 0 else 1
                processMap[cardSet] = cards
                return@forEach
            }
            // With no filter, or when the filter accepts the anchor, the entry is kept as it is.
            if (cardFilter?.invoke(cardSet) != false) {
                processMap[cardSet] = cards
                return@forEach
            }
            // 锚点卡被拦截时，改用激活状态的卡包作为key
            val hasValidCard = cards.any { card ->
                card.isPermanentCard() &&
                    CardValidator.isValidCard(card) &&
                    card.cardId() != cardSet.cardId()
            }
            // A Permanent key becomes its active card set form; any other key is rebuilt as a
            // non-permanent Permanent carrying the same size, group, set and status, and it counts
            // as empty unless another valid permanent card remains.
            val processedCardSet = (cardSet as? Permanent)?.markCardSetActive() ?: Permanent(
                size = cardSet.size(),
                cardGroupId = cardSet.cardGroupId(),
                cardSetId = cardSet.cardSetId(),
                cardSetStatus = cardSet.cardSetStatus(),
                isEmptyCardSet = if (hasValidCard) 0 else 1,
                isPermanentCard = false
            )
            processMap[processedCardSet] = cards
        }

        return processMap
    }

    /**
     * 清空本地数据
     */
    suspend fun deleteOperatePermanent() {
        // The two calls run in this order, each awaited: auto-sync is set to true and then back to
        // false.
        permanentRepository.get().setAutoSync(true)
        permanentRepository.get().setAutoSync(false)
    }

    suspend fun deleteOperatePermanents(cardOperateTypes: String, operationsCards: List<IPermanent>) {
        // An add request deletes the matching stored delete records, and any other request deletes
        // the matching stored add records; matching is by cardKey.
        val isAdd = isAddOperate(cardOperateTypes)
        val operateCardKeys = operationsCards.map { it.cardKey }
        // Only durable operation records are scanned.
        val localOperatePermanent = permanentRepository.get().fetchPermanents(true).filter {
            val operateDesc = it.operateDesc()
            if (isAdd) {
                isDeleteOperate(operateDesc)
            } else {
                isAddOperate(operateDesc)
            }
        }
        // Each match calls deleteBefore with that record's operate time, so a single match may
        // remove several records.
        localOperatePermanent.forEach {
            if (operateCardKeys.contains(it.cardKey)) {
                permanentRepository.get().deleteBefore(it.operateTime())
            }
        }
    }

    /**
     * 强制同步排序
     */
    suspend fun refreshCardSets() {
        // Sort order 3 is requested here; remoteCardSetCards sets 1 when recommendations are
        // disabled.
        permanentRepository.get().setSortOrder(3)
    }

    /**
     *设置拦截条件
     */
    fun setCardFilter(callback: ((IPermanent) -> Boolean)) {
        // Replaces any earlier filter; it takes effect on the next splice, because every check
        // reads the field when it runs.
        this.cardFilter = callback
    }

    /**
     * 卡包卡片上报变更
     */
    fun reportCardSetChange(cardSetCardMap: LinkedHashMap<IPermanent, MutableList<IPermanent>>, source: String, callBack: () -> Unit) {
        // Saves on a detached Default-dispatcher coroutine and then runs the callback on that same
        // background coroutine, so the callback runs after both writes finish but not on the
        // caller's thread.
        CoroutineScope(Dispatchers.Default).launch {
            Logger.i("PermanentUseCase", "reportCardSetChange source $source")
            saveCardSetAndCards(getCardSets(), cardSetCardMap.values.flatten(), true)
            callBack()
        }
    }

    /**
     * 查询卡包下所有卡片
     */
    suspend fun getCardSetPermanents(cardSetId: String, cardId: String): List<IPermanent> {
        // Delegates the lookup by set id and card id directly to the repository.
        return permanentRepository.get().findPermanents(cardSetId, cardId)
    }

    suspend fun getRepositoryPermanents(isDurable: Boolean): List<IPermanent> {
        // isDurable selects between the two stored sets: true returns the operation records
        // replayed by playback, false returns the stored permanents used for duplicate checks.
        return permanentRepository.get().fetchPermanents(isDurable)
    }

    suspend fun updateCards(cards: List<IPermanent>) {
        // Delegates to removePermanents, which the NFB check calls when cards are neither synced
        // nor in expired-time mode.
        permanentRepository.get().removePermanents(cards)
    }

    /**
     * 根据卡片Id删除卡片
     */
    fun deleteCardByCardId(cardId: String) {
        // The removal is launched and not awaited, so the card may still be present right after
        // this returns.
        CoroutineScope(Dispatchers.Default).launch { permanentRepository.get().removePermanent(cardId) }
    }

    /**
     * 推荐卡探索提示卡有效性校验&上报&删除过期
     */
    fun checkAndReportNfb(nfbCards: List<IPermanent>, isExpiredUploadTime: Boolean) {
        // Runs in the background. Logged-out users always count as not synced; synced cards only
        // turn auto-sync off.
        CoroutineScope(Dispatchers.Default).launch {
            val isUp =
                if (!AccountFacade.isLoggedIn()) false else permanentRepository.get().isPermanentsSynced(nfbCards)
            if (isUp) {
                permanentRepository.get().setAutoSync(false)
            } else {
                // Without expired-time mode, unsynced cards are passed to updateCards; otherwise
                // old records are trimmed by age.
                if (!isExpiredUploadTime) {
                    updateCards(nfbCards)
                } else {
                    val currentTimeMillis = System.currentTimeMillis()
                    nfbCards.forEach {
                        // For example, with a retention of 1000 ms, a card operated 1500 ms ago
                        // triggers deleteBefore at its operate time, while one from 500 ms ago is
                        // kept.
                        if (currentTimeMillis - it.operateTime() > CardRefreshUtils.retentionTime) {
                            permanentRepository.get().deleteBefore(it.operateTime())
                        }
                    }
                }
            }
        }
    }

    /**
     * 检查卡片是否存在
     */
    suspend fun checkCardsExist(cards: List<IPermanent>): Boolean {
        // A null repository answer counts as false.
        return permanentRepository.get().containsPermanents(cards) == true
    }

    /**
     * 获取指定卡片列表
     */
    fun getCardsByKey(filter: Any?): List<IPermanent> {
        // The filter is passed through unchanged, and this call is not suspending.
        return permanentRepository.get().toPermanentList(filter)
    }

    /**
     * operateDesc is passed to the repository as an Int code, and a null answer counts as false.
     */
    suspend fun updateCardsByType(operateDesc: Int, cards: List<IPermanent>): Boolean = permanentRepository.get().hasPermanentsInGroup(operateDesc, cards) == true
}
