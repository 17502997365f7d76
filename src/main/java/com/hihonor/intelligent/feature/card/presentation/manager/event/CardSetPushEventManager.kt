/*
 * Applies a pushed card set to the ordered map that the permanent-card registry holds, where each
 * stack key maps to its card list. onPushNotify is the entry point. It reads the notification
 * fields, finds the local cards matching anchorCardId and cardId, and prunes a copy of the push
 * list with updatePushDataToPermanent. When anchorLessSwitch is on and no local anchor exists, the
 * set is added as a new entry through findInsertIndex and insertPushResourceToPermanent; otherwise
 * a matching local entry is replaced by refreshDataWithPushResource. Both paths pass the rebuilt
 * map to refreshLocalCacheDataAndDB and store anchorCardId_weight_cardId under the card set id in
 * a multi-process MMKV file.
 */
package com.hihonor.intelligent.feature.card.presentation.manager.event

import unnamed.CardSetPushState
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.job.IGetPermanentCardSetCallBack
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.formatPermanents
import com.hihonor.intelligent.feature.card.presentation.manager.opreate.BaseCardOperateEventManager
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.StackPermanentManager
import com.hihonor.servicecore.utils.Logger
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.CardHelperUtils
import unnamed.CardSetNotifyEventManager
import unnamed.DependencyRegistry2
import unnamed.EventBusHolder
import unnamed.LoadPermanentCardSetJobInfo
import unnamed.PermanentUseCase
import unnamed.PermanentValidator
import unnamed.StackViewUtils
import unnamed.copyMap
import unnamed.markCardSetInactive
import unnamed.withEntryInserted

/**
 * 处理卡集推送通知，把推送的卡集数据更新到常驻卡数据中
 */
class CardSetPushEventManager : BaseCardOperateEventManager() {
    /**
     * Each constructed instance registers itself with the event bus; getInstance always returns
     * the instance held by InstanceHolder, which is built when that object is first accessed.
     */
    init {
        //注册EventBUS。
        EventBusHolder.getManager().register(this)
    }

    companion object {
        private const val TAG = "CardSetPushEventManager"

        fun getInstance(): CardSetPushEventManager {
            return InstanceHolder.getInstance()
        }
    }

    object InstanceHolder {
        val MANAGER: CardSetPushEventManager = CardSetPushEventManager()
        fun getInstance(): CardSetPushEventManager {
            return MANAGER
        }
    }


    /**
     * 根据本地数据整理推送的卡集数据
     * @param pushDataList push返回数据
     */
    fun updatePushDataToPermanent(
        pushDataList: MutableList<IPermanent>,
        anchorCardId: String,
        localAnchorCard: IPermanent?,
        cardId: String,
        orderedStackCardsMap: LinkedHashMap<IPermanent, List<IPermanent>>?,
    ) {
        // Without a local map there is nothing to compare against, so the push list is left
        // unfiltered.
        if (orderedStackCardsMap.isNullOrEmpty()) {
            return
        }
        // Rejected push cards are collected and removed after the loop, because removing them
        // inside forEach would modify the list being iterated.
        val needToDeleteCards = mutableListOf<IPermanent>()
        pushDataList.forEach { pushCard ->
            if (pushCard.cardId() == anchorCardId) {
                // 推送结果里的 anchorCard 标记为居中卡，并设为常驻卡
                if (pushCard is Permanent) {
                    // Only Permanent instances can be flagged; a push card of another IPermanent
                    // type that matches anchorCardId is kept unchanged.
                    pushCard.isAnchorCard = 1
                    pushCard.cardSetStatus = 1
                    pushCard.isPermanentCard = true
                }
            } else if (localAnchorCard != null && pushCard.cardId() == cardId) {
                // This is the conflict case: the local card with the same cardId belongs to a
                // different set or to none. If both sit in the same non-blank set, the push card
                // is kept untouched.
                if (pushCard.cardSetId() != localAnchorCard.cardSetId() || localAnchorCard.cardSetId()
                        .isNullOrBlank()
                ) {
                    // 本地 localPushCard 不是常驻卡且权重低于推送卡时，把它从所在卡集的列表里删除；否则丢弃该推送卡
                    if (localAnchorCard.isPermanentCard() == false) {
                        // Reached only when isPermanentCard() is exactly false; a null result
                        // skips the weight check and drops the push card. Weights are strings, and
                        // a null or non-numeric weight counts as 0. Example: local "3" and push
                        // "5" gives 3 < 5, so the local card leaves its stack; local "5" and push
                        // "5" drops the push card.
                        val localPushCardWeight = localAnchorCard.weight()?.toIntOrNull() ?: 0
                        val pushCardWeight = pushCard.weight()?.toIntOrNull() ?: 0
                        if (localPushCardWeight < pushCardWeight) {
                            Logger.d(
                                TAG, "CardSetPushDataUpdate updatePushDataToPermanent " +
                                        "localPusCardWeight < pushCardWeight " +
                                        "localPushCard = ${StackViewUtils.toSimpleString(localAnchorCard)}"
                            )
                            (orderedStackCardsMap.entries.firstOrNull {
                                // The local card is removed from the list of the first key that
                                // shares its stack id, and only if that list is mutable; otherwise
                                // nothing is removed, but the push card is still kept.
                                it.key.getStackId() == localAnchorCard.getStackId()
                            }?.value as? MutableList<IPermanent>)?.remove(localAnchorCard)
                            return@forEach
                        }
                    }
                    Logger.d(
                        TAG, "CardSetPushDataUpdate updatePushDataToPermanent " +
                                "localPusCardWeight >= pushCardWeight " +
                                "localPushCard = ${StackViewUtils.toSimpleString(localAnchorCard)}"
                    )
                    // Here the local card is permanent or weighs at least as much as the push
                    // card, so the local placement wins.
                    needToDeleteCards.add(pushCard)
                }
            } else {
                // 推送卡已存在于本地其他卡集里时丢弃该推送卡
                val existCard = orderedStackCardsMap.values.flatten()
                    .firstOrNull { it.cardId() == pushCard.cardId() && it.cardSetId() != pushCard.cardSetId() }
                // Any other push card, including the cardId card when no local match was passed,
                // is dropped if the same cardId already sits in a different set anywhere in the
                // local map.
                if (existCard != null) {
                    needToDeleteCards.add(pushCard)
                }
            }
        }

        // The caller's list is changed in place; onPushNotify passes a copy, so the notification's
        // own list keeps all its items.
        pushDataList.removeAll(needToDeleteCards)
        Logger.d(
            TAG, "CardSetPushDataUpdate updatePushDataToPermanent " +
                    "needToDeleteCard = ${CardHelperUtils.joinPermanents(needToDeleteCards)}" +
                    ", pushResource = ${CardHelperUtils.joinPermanents(pushDataList)}"
        )
    }

    /**
     * 计算 realPosition 要插入到的位置，realPosition < 0 表示要插到某个元素前面，realPosition > 0 表示要插到某个元素后面。
     * 特别地，realPosition == 0 表示要插到最顶部
     */
    fun findInsertIndex(
        realPosition: Int,
        filteredValues: List<IPermanent?>?,
        orderedStackCardsMap: LinkedHashMap<IPermanent, List<IPermanent>>?
    ): Int {
        // Converts the signed position into an index into filteredValues. Positive values are
        // 1-based (2 gives 1), and 0 is the top. Negative values count from the end: with 3
        // filtered keys, -1 gives 3, -2 gives 2, -4 gives 0 and -5 gives -1.
        val indexForFilteredValue: Int = when {
            realPosition > 0 -> realPosition - 1
            realPosition == 0 -> 0
            else -> realPosition + (filteredValues?.size ?: 0) + 1
        }
        Logger.d(TAG, "CardSetPushDataUpdate findInsertIndex realPosition = $indexForFilteredValue")
        val filteredSize = filteredValues?.size ?: 0
        // Clamps the index: an empty list always gives 0, a value below zero becomes 0, and a
        // value above the size becomes -1. An index equal to the size is kept, but getOrNull then
        // returns null, so position -1 with 3 keys ends as -1 below.
        val indexForFilteredValue1 = when {
            filteredSize == 0 -> 0
            indexForFilteredValue in 0..filteredSize -> indexForFilteredValue
            indexForFilteredValue < 0 -> 0
            else -> -1
        }
        val cardForFilteredListInsertIndex =
            filteredValues?.getOrNull(indexForFilteredValue1)
        val insertIndexForOriginalValue =
            if (cardForFilteredListInsertIndex != null) {
                // The filtered keys are looked up in the full map's key order. The result is -1
                // when the key is absent, the map is null or the filtered slot is null.
                orderedStackCardsMap?.keys?.indexOf(cardForFilteredListInsertIndex) ?: -1
            } else {
                -1
            }

        Logger.i(
            TAG, "CardSetPushDataUpdate insertPushResourceToPermanent " +
                    "indexForFilteredValue = $indexForFilteredValue1, " +
                    "filteredSize = $filteredSize, cardForFilteredListInsertIndex = " +
                    "${StackViewUtils.toSimpleString(cardForFilteredListInsertIndex)} " +
                    "insertIndexForOriginalValue = $insertIndexForOriginalValue"
        )
        return insertIndexForOriginalValue
    }

    /**
     * 把CardSetPushData的数据插入到原数据。要根据position判断是在哪个位置插入
     * 根据 position 和 filteredValues 找到合适的插入位置。例如如果 filteredValues 是 [A,B,D],
     * 指定在 B 后插入 C，那么在新的list里就是 [A,B,C,D]。要插到 B 后面，但是根据 filteredValues 判断，C 应该插到 index=2 的位置，
     * 如果直接按 position 算的话，index=2 是 D 位置。故在有 filteredValues 的情况下，可直接根据 filteredValues 锁定插入位置的现有元素，
     * 然后根据 orderedStackCardsMap 的 keys 找到这个元素对应的 index，进而插入。
     */
    fun insertPushResourceToPermanent(
        orderedStackCardsMap: LinkedHashMap<IPermanent, List<IPermanent>>?,
        filteredValues: List<IPermanent?>?,
        pushStackItems: List<IPermanent>,
        position: Int,
        anchorCardId: String,
        cardId: String,
        loadCardUseCase: PermanentUseCase
    ) {
        // A push list with no Permanent item whose isAnchorCard() is true aborts the insert before
        // anything is written.
        val anchorCard =
            pushStackItems.firstOrNull { it.isAnchorCard() } as? Permanent ?: return
        // The result of markCardSetInactive becomes the map key, while anchorCard itself is what
        // updateOperateTable edits and saves.
        val newKey = anchorCard.markCardSetInactive() as? IPermanent ?: return

        val insertIndexForOriginalValue =
            findInsertIndex(position, filteredValues, orderedStackCardsMap)
        // A found index inserts at that key's position. An index of -1 with position below -1 puts
        // the set first; this happens only when filteredValues is empty or null or the key is
        // missing, e.g. an empty list with position -3. Everything else, such as position -1 with
        // 3 filtered keys, appends the set.
        val tempMap = when {
            // 有插入的位置
            insertIndexForOriginalValue >= 0 -> {
                orderedStackCardsMap?.withEntryInserted(
                    insertIndexForOriginalValue,
                    newKey,
                    pushStackItems.toMutableList()
                )
            }
            // 插在第一个位置
            position < -1 -> {
                orderedStackCardsMap?.withEntryInserted(
                    0,
                    newKey,
                    pushStackItems.toMutableList()
                )
            }
            // 插在最后
            else -> {
                // This branch changes orderedStackCardsMap itself, so the appended entry is also
                // counted by updateOperateTable below.
                orderedStackCardsMap?.apply {
                    this[newKey] = pushStackItems.toMutableList()
                }
            }
        }
        // A null map leaves the cache untouched, yet the operate-table and MMKV steps below still
        // run.
        tempMap?.let { refreshLocalCacheDataAndDB(it, loadCardUseCase) }
        // Receives the caller's map, not tempMap, along with the raw position so that cardIndex
        // can reflect the branch taken above.
        updateOperateTable(
            insertIndexForOriginalValue,
            anchorCard,
            position,
            orderedStackCardsMap,
            loadCardUseCase
        )
        newKey.cardSetId()?.run {
            // The stored value is anchorCardId_weight_cardId, with an empty middle when the anchor
            // has no weight, e.g. A1_30_C7. The key is the card set id, so a later push for the
            // same set overwrites the value.
            val anchorCardIdValue =
                anchorCardId + "_" + (anchorCard.weight
                    ?: "") +
                        "_" + cardId
            val mmkv =
                MMKV.mmkvWithID(
                    "CARD_SET_PUSH_ANCHOR_CARD_ID_FILE",
                    MMKV.MULTI_PROCESS_MODE
                )
            mmkv.encode(this, anchorCardIdValue)
            Logger.d(
                TAG, "CardSetPushDataUpdate mmkv key = %s, value = %s",
                this,
                anchorCardIdValue
            )
        }

    }

    /**
     * 重新刷新本地数据和DB
     */
    fun refreshDataWithPushResource(
        orderedStackCardsMap: LinkedHashMap<IPermanent, List<IPermanent>>?,
        pushStackItems: List<IPermanent>,
        cardSetId: String,
        anchorCardId: String,
        cardId: String,
        localAnchorCard: IPermanent,
        loadCardUseCase: PermanentUseCase
    ) {
        val clonedOrderedStackCardsMap =
            orderedStackCardsMap?.copyMap()
        // The map is rebuilt in the original iteration order, so a replaced entry keeps its slot.
        val updatedValue =
            LinkedHashMap<IPermanent, List<IPermanent>>()
        clonedOrderedStackCardsMap?.forEach {
            val isSameCardId = it.key.cardId() == localAnchorCard.cardId()
            val isSameCardSetId =
                it.key.cardSetId() == localAnchorCard.cardSetId() && !it.key.cardSetId().isNullOrBlank()
            // An entry is replaced when its key has the local anchor's cardId or shares its
            // non-blank card set id; blank set ids never match, so loose cards are not swept in.
            if (isSameCardId || isSameCardSetId) {
                // The new key comes from the first push item that has a card set id, which need
                // not be the anchor.
                val needToUpdateCard =
                    pushStackItems.firstOrNull { !it.cardSetId().isNullOrBlank() }
                val newKey =
                    (needToUpdateCard as? Permanent)?.markCardSetInactive()
                // If no push item qualifies, the method returns before refreshing or writing MMKV,
                // so local data stays as it was.
                if (newKey == null) {
                    Logger.e(TAG, "CardSetPushDataUpdate refreshDataWithPushResource newKey is null")
                    return
                }
                // distinct() drops duplicate push items according to the items' equals.
                val finalValue =
                    pushStackItems.toMutableList().distinct().toMutableList()
                updatedValue[newKey] = finalValue
            } else {
                updatedValue[it.key] = it.value
            }
        }
        Logger.d(
            TAG,
            "CardSetPushDataUpdate refreshDataWithPushResource updatedValue = " + updatedValue.formatPermanents()
        )
        refreshLocalCacheDataAndDB(updatedValue, loadCardUseCase)
        // Here the middle segment of the stored value is the first push item's weight. It is empty
        // when the list is empty or the weight is null.
        val realAnchorId = pushStackItems.firstOrNull()?.weight() ?: ""
        //更新mmkv的数据
        val mmkv =
            MMKV.mmkvWithID(
                "CARD_SET_PUSH_ANCHOR_CARD_ID_FILE",
                MMKV.MULTI_PROCESS_MODE
            )
        val anchorCardExtInfo = anchorCardId + "_" +
                realAnchorId + "_" + cardId
        mmkv.encode(cardSetId, anchorCardExtInfo)
        Logger.d(
            TAG, "CardSetPushDataUpdate mmkv key = %s, value = %s",
            cardSetId,
            anchorCardExtInfo
        )
    }

    /**
     * 刷新本地缓存数据和DB
     * @param value 刷过数据的列表
     */
    fun refreshLocalCacheDataAndDB(
        value: LinkedHashMap<IPermanent, List<IPermanent>>,
        loadCardUseCase: PermanentUseCase
    ) {
        // The callback only returns the prepared map, so the job receives exactly this ordering.
        val loadPermanentCardSetAndPostDataJob =
            LoadPermanentCardSetJobInfo("push_stack_view_insert_anchor_card", object :
                IGetPermanentCardSetCallBack {
                override suspend fun getPermanentCardSet(scope: CoroutineScope): LinkedHashMap<IPermanent, List<IPermanent>> {
                    return value
                }
            })
        Logger.d(
            TAG, "CardSetPushDataUpdate updatedValue = %s",
            value.formatPermanents()
        )
        // The job is submitted before reportCardSetChange runs. The change report gets a map whose
        // lists are mutable copies.
        DependencyRegistry2.forPermanentCard().executeCollapseCardJob(loadPermanentCardSetAndPostDataJob)
        //重置本地缓存数据和DB
        loadCardUseCase.reportCardSetChange(LinkedHashMap(value.mapValues { it.value.toMutableList() }), "updatePushDataToPermanent") {
            // Passed as the callback of reportCardSetChange; it hands StackPermanentManager the
            // keys in the map's order.
            StackPermanentManager.getInstance()
                .updateOrderedStackCardsMap(value.keys.toMutableList())
        }
    }

    /**
     * 更新操作表
     */
    fun updateOperateTable(
        index: Int,
        anchorCard: Permanent?,
        realPosition: Int,
        orderedStackCardsMap: LinkedHashMap<IPermanent, List<IPermanent>>?,
        loadCardUseCase: PermanentUseCase
    ) {
        // This tag marks the saved anchor as one added by a card set push.
        anchorCard?.operateDesc = "permanent_operate_add_card_set_push"
        // cardIndex mirrors the insert branches. It is -2 for an append (no index, position -1 or
        // above) and -1 for putting the set first (no index, position below -1); otherwise it is
        // the found key index. Example: index -1 with position -3 gives -1.
        val cardIndex = when {
            index == -1 && realPosition >= -1 -> -2
            index == -1 && realPosition < -1 -> -1
            else -> index
        }
        anchorCard?.cardIndex = cardIndex
        // Collects the ids of every card in the map that passes hasValidCardId and is flagged
        // permanent; the result is null when the map is null.
        anchorCard?.operateCardIds = (
            orderedStackCardsMap?.values?.flatten()?.mapNotNullTo(ArrayList<String>()) { permanentInfo ->
                if (CardHelperUtils.hasValidCardId(permanentInfo) &&
                    permanentInfo.isPermanentCard() == true
                ) {
                    permanentInfo.cardId()
                } else null
            }
        )
        Logger.i(
            TAG, "CardSetPushDataUpdate updateOperateTable operateCards = ${
                StackViewUtils.toSimpleString(anchorCard)
            }"
        )
        if (anchorCard != null) {
            // The save runs on a new IO scope and is not awaited, so this method returns before
            // the card is written and any failure is not seen here.
            CoroutineScope(Dispatchers.IO).launch {
                loadCardUseCase.updateCards(listOf(anchorCard))
            }
        }
    }

    /**
     * 推送回调
     */
    fun onPushNotify(notifyInfo: CardSetNotifyEventManager.NotifyInfo) {
        //使用推送卡集
        val pushStackItem = notifyInfo.cardSetInfo ?: return
        // The received flag is set before the remaining required fields are checked, so it stays
        // set even when the push is then ignored for a missing field.
        CardSetPushState.setReceiveCardSetPush(true)
        // The copy is what gets pruned and inserted, which leaves notifyInfo.cardSetInfo
        // unchanged.
        val cloneList = pushStackItem.toMutableList()
        val anchorCardId = notifyInfo.anchorCardId ?: return
        val cardId = notifyInfo.cardId ?: return
        val cardSetId = notifyInfo.cardSetId ?: return
        val position = notifyInfo.position ?: return
        val anchorLessSwitch = notifyInfo.anchorLessSwitch ?: false
        //获取当前的数据
        val orderedStackCardsMap =
            DependencyRegistry2
                .forPermanentCard()
                .initPermanents().value

        //查找本地的anchorCard
        val localAnchorCard =
            orderedStackCardsMap?.values?.flatten()?.firstOrNull {
                // Takes the first match across all stacks in map order; later duplicates are
                // ignored.
                it.cardId() == anchorCardId
            }
        val localPushCard =
            orderedStackCardsMap?.values?.flatten()?.firstOrNull {
                it.cardId() == cardId
            }
        // The local card matching cardId, not the anchor, is passed as the localAnchorCard
        // argument. The weight check therefore compares the pushed card with its local copy.
        updatePushDataToPermanent(
            cloneList,
            anchorCardId,
            localPushCard,
            cardId,
            orderedStackCardsMap
        )
        //本地没有该anchorCard。且anchorLess为true，插入到队列
        if (anchorLessSwitch && localAnchorCard == null) {
            //本地的数据
            val filteredValue = orderedStackCardsMap
                ?.filter {
                    // Only keys that are valid permanents or belong to a permanent card set are
                    // counted, so the pushed position is measured against these keys alone.
                    PermanentValidator.isValidPermanent(it.key)
                            || PermanentEventManager.instance.isPermanentCardSet(it.key).first
                }?.keys?.toList()
            insertPushResourceToPermanent(
                orderedStackCardsMap,
                filteredValue,
                cloneList,
                position,
                anchorCardId,
                cardId,
                permanentUseCase.get()
            )
            // The insert path ends here; the checks below apply only when a local anchor exists or
            // the switch is off.
            return
        }
        // A non-blank cardGroupId other than the literal string "null" marks the anchor as a DIY
        // card, and the push leaves such a card alone.
        if (localAnchorCard?.cardGroupId().isNullOrBlank() == false &&
            localAnchorCard?.cardGroupId() != "null"
        ) {
            Logger.d(simpleClassName, "CardSetPushDataUpdate localAnchorCard is DIY card")
            return
        }
        //本地的居中卡属于其他卡集，我们也不使用推荐
        val isOtherCardSetAnchorCard =
            localAnchorCard?.cardSetStatus() == 0 ||
                    (localAnchorCard?.getStackId() != cardSetId && !localAnchorCard?.getStackId()
                        .isNullOrBlank() && localAnchorCard?.isAnchorCard() != true)

        Logger.d(
            simpleClassName,
            "CardSetPushDataUpdate localAnchorCard = %s",
            StackViewUtils.toSimpleString(localAnchorCard)
        )
        // The push is skipped when the local anchor has cardSetStatus 0, or when it sits in a
        // different non-blank stack without being an anchor. A null local anchor evaluates to
        // false here and is handled by the next check.
        if (isOtherCardSetAnchorCard) {
            Logger.d(
                simpleClassName,
                "CardSetPushDataUpdate localAnchorCard is in other CardSet but not anchorCard"
            )
            return
        }
        // With the switch off and no local anchor there is no entry to attach the set to, so
        // nothing changes.
        if (localAnchorCard == null) {
            Logger.d(
                simpleClassName,
                "CardSetPushDataUpdate no localAnchorCard anchorLessSwitch = false"
            )
            return
        }

        // Replaces the local anchor's entry, and every entry sharing its set, with the pruned push
        // list.
        refreshDataWithPushResource(
            orderedStackCardsMap,
            cloneList,
            cardSetId,
            anchorCardId,
            cardId,
            localAnchorCard,
            permanentUseCase.get()
        )

    }
}
