/*
 * Applies card add, move, delete and group-forming operations to an ordered map whose keys are the
 * entries shown on the permanent floor and whose values are the cards held by each entry. Callers
 * get a LinkedHashMap back and should use it in place of the map they passed in. Moves into a
 * group or set first remove the card from its old entry through tryDelete4PermanentMap, which
 * sends the work to delCardFromSet or delCardFromGroup depending on which binding the card
 * carries. Value lists are shared with the input map, and Permanent objects are changed in place,
 * so the caller's objects also see those edits.
 */
package com.hihonor.intelligent.feature.card.presentation.helper

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.servicecore.utils.Logger
import unnamed.CardHelperUtils
import unnamed.PermanentValidator
import unnamed.markCardSetActive
import unnamed.withEntryInserted

/**
 * The private constructor means the only instance is the one built by SingletonHolder and reached
 * through instance.
 */
class PermanentOperationHandleHelper private constructor() {
    companion object InstanceProvider {
        private const val TAG = "PermanentOperationHandleHelper"

        val instance: PermanentOperationHandleHelper
            get() = SingletonHolder.instance
    }

    /**
     * Inserts every Permanent in operateCardList as a standalone entry whose key is the card and
     * whose value lists only that card. Other IPermanent types are skipped by filterIsInstance.
     * Every card uses the same insertIndex.
     */
    fun addCards(
        operateCardList: List<IPermanent>,
        permanentMap: LinkedHashMap<IPermanent, MutableList<IPermanent>>,
        cardIndex: Int
    ): LinkedHashMap<IPermanent, MutableList<IPermanent>> {
        Logger.d(
            TAG,
            "addCard cardIndex $cardIndex operateCard :${CardHelperUtils.joinPermanents(operateCardList)}, permanentMap :${CardHelperUtils.joinPermanentMapEntries(permanentMap)}"
        )
        // -2 means append, so with 4 entries the index is 4. -1 means the front, index 0. Any
        // other value is passed to withEntryInserted unchanged.
        val insertIndex = when (cardIndex) {
            -2 -> { // 最后
                permanentMap.size
            }
            -1 -> { // 首张
                0
            }
            else -> {
                cardIndex
            }
        }
        // The copy keeps the caller's map untouched at the entry level, but the value lists are
        // the same list objects.
        val resultMap = LinkedHashMap<IPermanent, MutableList<IPermanent>>().apply {
            putAll(permanentMap)
        }
        operateCardList.filterIsInstance<Permanent>().forEach { permanent ->
            permanent.isPermanentCard = true
            // 普通卡片
            val finalPermanentMap = resultMap.withEntryInserted(insertIndex, permanent, mutableListOf<IPermanent>(permanent))
            // The map is cleared before putAll because putAll on a LinkedHashMap does not move
            // keys that already exist, so the new order from withEntryInserted would otherwise be
            // lost.
            resultMap.clear()
            resultMap.putAll(finalPermanentMap)
        }
        Logger.i(
            TAG, "addCard resultMap \n " +
                CardHelperUtils.joinPermanentMapEntries(resultMap)
        )
        return resultMap
    }

    /**
     * Moves operateCard into the entry whose key has targetGroupId. If no key matches, the input
     * map is returned unchanged.
     */
    fun addCardToGroup(
        operateCard: IPermanent,
        permanentMap: LinkedHashMap<IPermanent, MutableList<IPermanent>>,
        targetGroupId: String?,
        insertIndex: Int
    ): LinkedHashMap<IPermanent, MutableList<IPermanent>> {
        Logger.d(
            TAG,
            "addCardToGroup: operateCard = $operateCard, targetGroupId = $targetGroupId, insertIndex = $insertIndex" +
                ",permanentMap = ${CardHelperUtils.joinPermanentMapEntries(permanentMap)}"
        )
        val targetPermanentEntry = permanentMap.entries.find { it.key.cardGroupId() == targetGroupId }
        if (targetPermanentEntry == null) {
            Logger.i(TAG, "addCardToSet: Failure, targetPermanentEntry not found")
            return permanentMap
        }

        // 操作卡片移除
        val inTargetAlready = targetPermanentEntry.value.any { it.cardId() == operateCard.cardId() }
        // Deletion must run before the binding fields below are overwritten, because
        // tryDelete4PermanentMap picks the old set or group from operateCard's current ids. A card
        // already in the target is only reordered, not deleted.
        val deletedPermanentMap = if (inTargetAlready) permanentMap else tryDelete4PermanentMap(operateCard, permanentMap)
        (operateCard as? Permanent)?.apply {
            isPermanentCard = true
            cardGroupId = targetGroupId
            cardSetId = null
            extraData?.remove("extra_stackId")
        }

        // This list belongs to the input map and is changed in place.
        val cards = targetPermanentEntry.value
        if (inTargetAlready) cards.removeAll { it.cardId() == operateCard.cardId() }
        // The index is clamped to the list bounds, so with 3 remaining cards an insertIndex of 7
        // appends at 3 and -1 inserts at 0.
        val realIndex = insertIndex.coerceIn(0, cards.size)
        Logger.i(TAG, "addCardToGroup: insertRealIndex = $realIndex")
        cards.add(realIndex, operateCard)
        // Every key with targetGroupId gets the updated list. Permanent keys are replaced by a
        // copy with a new operateTime, so the returned key is a different object from the old one.
        val resultMap = deletedPermanentMap.map { (permanent, card) ->
            when (permanent.cardGroupId()) {
                targetGroupId -> {
                    permanent.extraData?.remove("extra_stack_anchor_card_id")
                    val changeKey = (permanent as? Permanent)?.copy(operateTime = System.currentTimeMillis()) ?: permanent
                    changeKey to cards
                }
                else -> permanent to card
            }
        }.toMap(LinkedHashMap())
        Logger.i(TAG, "addCardToGroup resultMap \n ${CardHelperUtils.joinPermanentMapEntries(resultMap)}")
        return resultMap
    }

    /**
     * Works like addCardToGroup but targets a card set: it matches keys by cardSetId, resets the
     * card's set-related flags, and places the card by counting valid cards only.
     */
    fun addCardToSet(
        operateCard: IPermanent,
        permanentMap: LinkedHashMap<IPermanent, MutableList<IPermanent>>,
        targetSetId: String?,
        insertIndex: Int,
        convertToGroupCardEnable: Boolean
    ): LinkedHashMap<IPermanent, MutableList<IPermanent>> {
        Logger.d(
            TAG,
            "addCardToSet: operateCard = $operateCard, targetSetId = $targetSetId" +
                ", permanentMap = ${CardHelperUtils.joinPermanentMapEntries(permanentMap)}"
        )
        val targetPermanentEntry = permanentMap.entries.find { it.key.cardSetId() == targetSetId }
        if (targetPermanentEntry == null) {
            Logger.i(TAG, "addCardToSet: Failure, targetPermanentEntry not found")
            return permanentMap
        }

        // 操作卡片移除
        val inTargetAlready = targetPermanentEntry.value.any { it.cardId() == operateCard.cardId() }
        val deletedPermanentMap = if (inTargetAlready) permanentMap else tryDelete4PermanentMap(operateCard, permanentMap)
        (operateCard as? Permanent)?.apply {
            cardSetId = targetSetId // 修改卡片的 setId 为目标 setId
            cardGroupId = null // 置空 groupId
            cardSetStatus = 1
            isEmptyCardSet = 0
            isAnchorCard = 0
            commercial = "0"
            frequencyCtrlInfoList = mutableListOf()
            extraData?.remove("extra_stackId")
        }

        // 更新目标Key的值并计算 insertRealIndex
        val cards = targetPermanentEntry.value
        if (inTargetAlready) cards.removeAll { it.cardId() == operateCard.cardId() }
        // The clamped value is a fallback, used when the loop below finds fewer than insertIndex +
        // 1 valid cards.
        var insertRealIndex = insertIndex.coerceIn(0, cards.size)
        var setIndex = -1
        // 定位第 insertIndex 张有效卡片所在的位置
        for ((index, iPermanent) in cards.withIndex()) {
            if (PermanentValidator.isValidPermanent(iPermanent)) {
                setIndex += 1
            }
            if (setIndex == insertIndex) {
                insertRealIndex = index
                break
            }
        }
        Logger.d(
            TAG,
            "addCardToSet: insertIndex = $insertRealIndex"
        )
        cards.add(insertRealIndex, operateCard)
        val resultMap = deletedPermanentMap.map { (permanent, card) ->
            when (permanent.cardSetId()) {
                targetSetId -> {
                    // 复制目标Key
                    val changeKey = (permanent as? Permanent)?.copy(operateTime = System.currentTimeMillis()) ?: permanent
                    // When enabled, the new key and every card in the set are passed through
                    // conversionCardSetToCardGroup before the entry is returned.
                    if (convertToGroupCardEnable) {
                        changeKey.conversionCardSetToCardGroup()
                        cards.forEach {
                            it.conversionCardSetToCardGroup()
                        }
                    }
                    changeKey to cards
                }
                else -> permanent to card
            }
        }.toMap(LinkedHashMap())
        Logger.i(TAG, "addCardToSet result \n ${CardHelperUtils.joinPermanentMapEntries(resultMap)}")
        return resultMap
    }

    /**
     * Returns the latest copy of a card by matching cardId against every card in every value list,
     * taking the first match. A card without a valid id, or with no match, comes back as itself.
     */
    fun findPermanentFromPermanentMap(permanent: IPermanent, permanentMap: Map<IPermanent, List<IPermanent>>): IPermanent {
        val isValidCardId = CardHelperUtils.hasValidCardId(permanent) // 校验卡片是否有效
        if (!isValidCardId) {
            return permanent
        }
        Logger.i(TAG, "findPermanentFromPermanentMap: Not found through original data,return self")
        // 根据 cardId 匹配 value 中的值，替换为最新数据
        return permanentMap.values.flatten().find { it.cardId() == permanent.cardId() } ?: run {
            Logger.i(TAG, "findPermanentFromPermanentMap: Not found through original data,return self")
            permanent
        }
    }

    /**
     * Removes only entries whose key cardId is one of the operated ids. Cards nested inside group
     * or set values are not examined. Entry order is kept.
     */
    fun delCard4PermanentFloor(
        operateCardList: List<IPermanent>,
        permanentMap: LinkedHashMap<IPermanent, MutableList<IPermanent>>
    ): LinkedHashMap<IPermanent, MutableList<IPermanent>> {
        val operateCardIds = operateCardList.map { it.cardId() }
        val keys = LinkedHashMap<IPermanent, MutableList<IPermanent>>()
        val result = permanentMap.filterNot { (k, _) -> operateCardIds.contains(k.cardId()) }
        keys.putAll(result)
        Logger.i(TAG, "delCard4PermanentFloor: result = ${CardHelperUtils.joinPermanentMapEntries(keys)}")
        return keys
    }

    /**
     * Removes cards from a group entry. A null or empty group id returns the input map unchanged.
     */
    fun delCardFromGroup(
        operateCardList: List<IPermanent>,
        permanentMap: LinkedHashMap<IPermanent, MutableList<IPermanent>>,
        targetGroupId: String?
    ): LinkedHashMap<IPermanent, MutableList<IPermanent>> {
        if (targetGroupId.isNullOrEmpty()) {
            Logger.i(TAG, "delCardFromSet: targetGroupId is null or empty")
            return permanentMap
        }
        val realOperateCardSize = operateCardList.size
        Logger.d(
            TAG,
            "delCardFromGroup --> operateCard size: $realOperateCardSize, " +
                "targetGroupId: $targetGroupId, permanentMap = ${CardHelperUtils.joinPermanentMapEntries(permanentMap)}"
        )
        // The operated cards lose their stack id and group binding before the entry is rebuilt, so
        // their state is cleared even when the map ends up unchanged.
        operateCardList.forEach { iPermanent ->
            iPermanent.extraData?.remove("extra_stackId")
            (iPermanent as? Permanent)?.apply {
                cardGroupId = null // 置空 groupId
                cardSetStatus = 0
            }
        }
        // Exactly one card removes just that card. Zero cards changes nothing. Two or more cards
        // drop the whole group entry, whatever cards it still holds.
        return when (realOperateCardSize) {
            1 -> {
                operateCardList.firstOrNull()?.let { cardDp ->
                    permanentMap.mapNotNull { (key, iPermanents) ->
                        when (key.cardGroupId()) {
                            targetGroupId -> {
                                key.extraData?.remove("extra_stack_anchor_card_id")
                                // key相同,值中排除cardDp
                                val filterPermanents = iPermanents.filter { it.cardId() != cardDp.cardId() }
                                // Result by remaining count. With none left, the entry is dropped
                                // through mapNotNull. With one left, that card becomes its own key
                                // and sole value, keeping targetGroupId as its stack id. With more
                                // left, the old key stays with the filtered list.
                                if (filterPermanents.isEmpty()) {
                                    null
                                } else if (filterPermanents.size == 1) {
                                    val newKey = filterPermanents.firstOrNull()?.apply {
                                        extraData?.put("extra_stackId", targetGroupId)
                                        (this as? Permanent)?.apply {
                                            cardGroupId = null // 置空 groupId
                                            cardSetStatus = 0
                                        }
                                    }
                                    newKey?.let { it to mutableListOf(it) }
                                } else {
                                    key to filterPermanents.toMutableList()
                                }
                            }
                            else -> key to iPermanents
                        }
                    }
                            .toMap(LinkedHashMap())
                } ?: return permanentMap
            }
            0 -> permanentMap
            else ->
                permanentMap.filterNot { it.key.cardGroupId() == targetGroupId }.toMap(LinkedHashMap())
        }.also {
            Logger.i(TAG, "delCardFromGroup resultMap \n ${CardHelperUtils.joinPermanentMapEntries(it)}")
        }
    }

    /**
     * The set version of delCardFromGroup, with the same 0, 1 and many rules. It also drops
     * remaining cards that lack a valid card id.
     */
    fun delCardFromSet(
        operateCardList: List<IPermanent>,
        permanentMap: LinkedHashMap<IPermanent, MutableList<IPermanent>>,
        targetSetId: String?
    ): LinkedHashMap<IPermanent, MutableList<IPermanent>> {
        if (targetSetId.isNullOrEmpty()) {
            Logger.i(TAG, "delCardFromSet: targetSetId is null or empty")
            return permanentMap
        }
        val realOperateCardSize = operateCardList.size
        Logger.d(
            TAG,
            "delCardFromSet --> operateCard size: $realOperateCardSize, " +
                "targetSetId: $targetSetId, currentPermanentMap = ${CardHelperUtils.joinPermanentMapEntries(permanentMap)}"
        )
        operateCardList.clearCardBindings()
        return when (realOperateCardSize) {
            1 -> {
                operateCardList.firstOrNull()?.let { cardDp ->
                    permanentMap.mapNotNull { (key, iPermanents) ->
                        when (key.cardSetId()) {
                            targetSetId -> {
                                val filterPermanents = iPermanents.filter {
                                    it.cardId() != cardDp.cardId() && CardHelperUtils.hasValidCardId(it)
                                }.toMutableList()
                                if (filterPermanents.isEmpty()) {
                                    null
                                } else if (filterPermanents.size == 1) {
                                    // A lone remaining card is turned back into a standalone
                                    // permanent card, with every set and group flag cleared and
                                    // targetSetId kept as its stack id.
                                    filterPermanents.firstOrNull()?.let { newKey ->
                                        (newKey as? Permanent)?.apply {
                                            isPermanentCard = true
                                            commercial = "0"
                                            cardGroupId = null // 置空 groupId
                                            cardSetId = null // 置空 setId
                                            cardSetStatus = 0
                                            isEmptyCardSet = null
                                            isAnchorCard = null
                                            extraData?.set("extra_stackId", targetSetId)
                                        }
                                        newKey to mutableListOf(newKey)
                                    }
                                } else {
                                    // When two or more cards remain, isEmptyCardSet is 0 if any of
                                    // them is a permanent card and 1 otherwise. For example, three
                                    // remaining cards that are all non-permanent each get 1.
                                    val emptyCardSet = if (filterPermanents.find { it.isPermanentCard() } != null) {
                                        0
                                    } else {
                                        1
                                    }
                                    filterPermanents.forEach { data ->
                                        (data as? Permanent)?.apply {
                                            this.isEmptyCardSet = emptyCardSet
                                        }
                                    }
                                    key to filterPermanents
                                }
                            }
                            else -> key to iPermanents
                        }
                    }.toMap(LinkedHashMap())
                } ?: return permanentMap
            }
            0 -> permanentMap
            else -> {
                permanentMap.filterNot { it.key.cardSetId() == targetSetId }.toMap(LinkedHashMap())
            }
        }.also {
            Logger.i(TAG, "delCardFromSet: resultMap \n ${CardHelperUtils.joinPermanentMapEntries(it)}")
        }
    }

    /**
     * This is a member extension, so it can only be called inside this class or with an instance
     * in scope. It resets the set, group, shield, empty-set and anchor fields on each Permanent in
     * the list.
     */
    fun List<IPermanent>.clearCardBindings() {
        forEach { i ->
            (i as? Permanent)?.apply {
                cardSetId = null
                cardGroupId = null
                cardSetStatus = 0
                opShielded = null
                isEmptyCardSet = null
                isAnchorCard = null
            }
        }
    }

    /**
     * Removes operateCard from wherever it currently sits. A set id takes priority over a group
     * id. A card with neither is removed as a top-level entry by cardId. A card with an empty id
     * leaves the map unchanged.
     */
    fun tryDelete4PermanentMap(
        operateCard: IPermanent,
        permanentMap: LinkedHashMap<IPermanent, MutableList<IPermanent>>
    ): LinkedHashMap<IPermanent, MutableList<IPermanent>> {
        val operateCardSetId = operateCard.cardSetId()
        val operateCardGroupId = operateCard.cardGroupId()
        Logger.i(TAG, "tryDelete4PermanentMap operateCardSetId $operateCardSetId operateCardGroupId $operateCardGroupId")
        // 判断operateCard在所处的 Entry
        return when {
            !operateCardSetId.isNullOrEmpty() -> {
                delCardFromSet(listOf(operateCard), permanentMap, operateCardSetId)
            }
            !operateCardGroupId.isNullOrEmpty() -> {
                delCardFromGroup(listOf(operateCard), permanentMap, operateCardGroupId)
            }
            operateCard.cardId().isNotEmpty() -> {
                permanentMap.filter { it.key.cardId() != operateCard.cardId() }.toMap(LinkedHashMap())
            }
            else -> permanentMap
        }
    }

    /**
     * Merges operateCard and targetPermanent into a new group under groupId. The entry keyed by
     * the target's cardId is replaced by an anchor key whose value lists both cards.
     */
    fun drag2GenerateCardGroup(
        operateCard: IPermanent,
        targetPermanent: IPermanent,
        groupId: String,
        index: Int,
        permanentMap: LinkedHashMap<IPermanent, MutableList<IPermanent>>
    ): LinkedHashMap<IPermanent, MutableList<IPermanent>> {
        val deletedPermanentMap = tryDelete4PermanentMap(operateCard, permanentMap)
        Logger.d(TAG, "drag2GenerateCardGroup deletedResultMap \n ${CardHelperUtils.joinPermanentMapEntries(deletedPermanentMap)}")
        // 将 operateCard 和 targetPermanent 进行合并成为一个集合,并与关联的其他卡片进行合并
        val groupCards = mutableListOf<IPermanent>()
        // 对目标集合卡片执行 逻辑处理
        val targetPermanentCopy = (targetPermanent as? Permanent)?.apply {
            cardGroupId = groupId
            isAnchorCard = 0
        } ?: targetPermanent
        groupCards.add(targetPermanentCopy)
        // 插入到 index 位置
        val realIndex = index.coerceIn(0, groupCards.size)
        // 对操作集合卡片执行 逻辑处理
        val operateCardCopy = (operateCard as? Permanent)?.apply {
            cardGroupId = groupId
            isAnchorCard = 0
        } ?: operateCard
        groupCards.add(realIndex, operateCardCopy)
        // A Permanent target supplies the anchor through markCardSetActive. Any other IPermanent
        // gets a new Permanent that carries the target's size and the group id.
        val anchorPermanent = (targetPermanent as? Permanent)?.markCardSetActive(groupId) ?: Permanent(
            size = targetPermanent.size(),
            cardGroupId = groupId
        )
        // The anchor records the target's cardId under extra_stack_anchor_card_id. addCardToGroup
        // and delCardFromGroup remove this key once the group changes.
        anchorPermanent.extraData?.set("extra_stack_anchor_card_id", targetPermanent.cardId())
        PermanentTrackHelper.instance.trackDiyCardSetEvent(groupId, groupCards)

        val resultMap = deletedPermanentMap.map { (permanent, card) ->
            when (permanent.cardId()) {
                targetPermanent.cardId() -> {
                    anchorPermanent to groupCards
                }
                else -> permanent to card
            }
        }.toMap(LinkedHashMap())
        Logger.i(TAG, "drag2GenerateCardGroup resultMap \n ${CardHelperUtils.joinPermanentMapEntries(resultMap)}")
        return resultMap
    }

    /**
     * The object is initialised the first time it is used, which builds the single helper instance
     * at that point.
     */
    object SingletonHolder {
        val instance: PermanentOperationHandleHelper = PermanentOperationHandleHelper()
    }
}
