/*
 * Keeps an ordered list of card views and a list of card groups in step while cards are added,
 * removed, replaced and rotated. Most mutating methods are synchronized on the manager. The lists
 * are synchronized wrappers, and iterations mostly run over snapshots or copies. cardItemList
 * fixes the order of card views, while each CardGroup holds its own items. fixFirstCardPosition
 * realigns the head of cardItemList with the first group after removals. flattenCards and
 * updateCardInfoLists derive the three secondary lists from these two, and replaceCardGroups
 * rebuilds both from scratch, giving each view a level.
 */
package unnamed

import android.text.TextUtils
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

class CardListManager {

    /**
     * Card views in display order. Group title views created by replaceCardGroups are never placed
     * here, only inside their groups.
     */
    val cardItemList = Collections.synchronizedList(mutableListOf<HiBoardItemView>())
    val groupList = Collections.synchronizedList(mutableListOf<CardGroup>())
    /**
     * Filled only by updateCardInfoLists, with copy() of each view in cardItemList.
     */
    val cardInfoList = Collections.synchronizedList(mutableListOf<HiBoardItemView>())
    val groupInfoList = Collections.synchronizedList(mutableListOf<HiBoardItemView>())
    /**
     * Rewritten by every flattenCards call and handed out as the live list, so callers holding it
     * see later rewrites.
     */
    val flattenedCards = Collections.synchronizedList(mutableListOf<HiBoardItemView>())
    /**
     * Set to true by addCard, addCardItem, clearAll, removeCard, replaceCardGroups, replaceItem,
     * rollNext and rollPre. Nothing in this class sets it back to false.
     */
    val changedFlag = AtomicBoolean(false)

    @Synchronized
    fun addCard(cardEntity: CardPresenter, viewType: AdRenderType): Boolean {
        changedFlag.set(true)
        val groupId = cardEntity.cardInfo?.cardId
        HiBoardSceneLogger.debugData("add card groupId= " + groupId)
        val cardItemView = HiBoardItemView(viewType)
        cardItemView.bindCardEntity(cardEntity)
        return addCardItem(cardItemView)
    }

    @Synchronized
    fun addCardItem(itemView: HiBoardItemView): Boolean {
        changedFlag.set(true)
        val cardEntity = itemView.getCardEntity() ?: return false

        val groupId = cardEntity.cardInfo?.cardId
        HiBoardSceneLogger.debugData("add card item groupId= " + groupId)

        // An empty or null cardId never matches, so such a card always starts a new group.
        val cardGroup = groupList.firstOrNull {
            !TextUtils.isEmpty(groupId) && it.groupId == groupId
        }

        if (cardGroup != null) {
            // Read before the insertion at index 0, so it names the item that was first until now.
            val firstItem = cardGroup.peekFirstVisibleItem()
            cardGroup.addItem(itemView, 0)
            if (groupList.indexOf(cardGroup) != 0) {
                var position = -1
                var index = 0
                var shouldInsert = false
                for (item in ListUtils.snapshot(this.cardItemList)) {
                    if (item.cardName == firstItem?.cardName) {
                        position = index
                        shouldInsert = true
                        break
                    }
                    index++
                }
                HiBoardSceneLogger.infoData("add item position= $position")
                if (!shouldInsert) {
                    this.cardItemList.add(itemView)
                    return true
                }
                this.cardItemList.add(position, itemView)
                return true
            } else {
                HiBoardSceneLogger.infoData("add item at first for find group")
                this.cardItemList.add(0, itemView)
            }
            return true
        }

        HiBoardSceneLogger.infoData("add item at first for new group")
        val sceneType = cardEntity.cardInfo?.viewType
        HiBoardSceneLogger.debugData("add card sourceType= " + sceneType)
        val cardGroup1 = CardGroup(groupId, cardEntity.title)
        cardGroup1.setItems(listOf(itemView))
        // viewType 1 puts the new view and group at the front of both lists, and 2 puts them at
        // the end. For any other value, including null, neither list changes but true is still
        // returned.
        when (sceneType) {
            1 -> {
                this.cardItemList.add(0, itemView)
                groupList.add(0, cardGroup1)
                return true
            }

            2 -> {
                this.cardItemList.add(itemView)
                groupList.add(cardGroup1)
                return true
            }
        }
        return true
    }

    @Synchronized
    fun clearAll() {
        changedFlag.set(true)
        HiBoardSceneLogger.infoData("clear")
        this.cardItemList.clear()
        this.groupList.clear()
        this.flattenedCards.clear()
        this.cardInfoList.clear()
        this.groupInfoList.clear()
    }

    /**
     * With a non-empty groupId, matches by group id. Otherwise returns the first group that holds
     * a card with cardId. Search runs in groupList order and is not synchronized.
     */
    fun findGroup(groupId: String?, cardId: String?): CardGroup? {
        groupList.forEach {
            val result =
                if (TextUtils.isEmpty(groupId)) it.findCardById(cardId) != null
                else it.groupId == groupId
            if (result) {
                return it
            }
        }
        return null
    }

    /**
     * Compares permanent card ids over a copy of cardItemList. A view without a permanent yields
     * null and matches only when permanent.cardId() is also null.
     */
    fun findItemViewByPermanent(permanent: IPermanent): HiBoardItemView? {
        val items = ArrayList(this.cardItemList)
        var result: HiBoardItemView? = null
        for (item in items) {
            val cardId = item.getPermanent()?.cardId()
            if (cardId == permanent.cardId()) {
                result = item
                break
            }
        }
        DebugLogUtils.logDebug(
            "%s findItemViewByPermanent cardId=%s, result=%s",
            "HIBOARD_SCENE_HAG",
            permanent.cardId(),
            result
        )
        return result
    }

    /**
     * Moves the first view named like the first group's first visible item to index 0. Example:
     * [A, B, C] with that item named C becomes [C, A, B]. Nothing happens if either list is empty,
     * names already agree, or no view matches.
     */
    fun fixFirstCardPosition() {
        if (groupList.isEmpty() || cardItemList.isEmpty()) {
            return
        }
        val firstCard = groupList[0].peekFirstVisibleItem()
        val firstCardItemView = cardItemList[0]
        if (firstCard?.cardName != firstCardItemView.cardName) {
            var firstCardItem: HiBoardItemView? = null
            for (item in cardItemList) {
                if (item.cardName == firstCard?.cardName) {
                    firstCardItem = item
                    break
                }
            }
            if (firstCardItem != null) {
                if (cardItemList.remove(firstCardItem)) {
                    HiBoardSceneLogger.infoData("fix first card position: " + firstCardItem.cardName)
                    cardItemList.add(0, firstCardItem)
                }
            }
        }
    }

    @Synchronized
    fun flattenCards(): MutableList<HiBoardItemView> {

        val result = arrayListOf<HiBoardItemView>()
        val groups = ListUtils.snapshot(groupList)
        groups.forEach {
            it.copyItemsTo(result)
        }
        this.flattenedCards.clear()
        this.flattenedCards.addAll(result)
        return this.flattenedCards
    }

    @Synchronized
    fun removeCard(cardEntity: CardPresenter): Boolean {
        changedFlag.set(true)
        val groupId = cardEntity.cardInfo?.cardId
        HiBoardSceneLogger.debugData("remove card cardType= " + cardEntity.cardInfo?.cardScene + ", groupId= " + groupId + ", ")

        val cardItemToRemove = cardItemList.firstOrNull {
            it.getCardEntity()?.cardInfo?.cardScene == cardEntity.cardInfo?.cardScene
        }

        val success = cardItemToRemove?.let {
            cardItemList.remove(it)
        } ?: false
        HiBoardSceneLogger.debugData("remove card from cardItemList ret= " + success)
        var retSuccess = false
        var retGroup: CardGroup? = null
        for (group in ListUtils.snapshot(this.groupList)) {
            // A group is skipped unless its id equals groupId or both ids are empty. Example:
            // groupId "g1" checks only groups with id "g1".
            if (!(TextUtils.isEmpty(groupId) && TextUtils.isEmpty(group.groupId)) && group.groupId != groupId) {
                continue
            }
            val removeCardSource = group.findCardById(cardEntity.cardInfo?.cardScene)
            if (removeCardSource != null) {
                retSuccess = group.removeItem(removeCardSource)
                retGroup = group
                break
            }
        }

        HiBoardSceneLogger.debugData("remove card from fullGroupList ret= " + retSuccess)
        // Drops the group if it became empty, then realigns the head of cardItemList with the new
        // first group.
        removeEmptyGroup(retGroup)
        fixFirstCardPosition()
        val ret = success && retSuccess
        HiBoardSceneLogger.errorData("remove ret = $ret")
        return ret
    }

    @Synchronized
    fun removeItemView(itemView: HiBoardItemView): Boolean {
        HiBoardSceneLogger.debugData("remove itemView")
        return removeCard(itemView.getCardEntity() ?: return false)
    }

    /**
     * Accepts null for the case where no group held the removed card.
     */
    fun removeEmptyGroup(group: CardGroup?) {
        if (group != null) {
            val afterGroupSize = group.getItemCount()
            HiBoardSceneLogger.debugData("remove after group size= " + afterGroupSize)
            if (afterGroupSize == 0) {
                groupList.remove(group)
            }
        }
    }

    @Synchronized
    fun replaceCardGroups(cardGroups: List<CardGroup2?>) {
        HiBoardSceneLogger.debugData("replace size=" + cardGroups.size)
        changedFlag.set(true)

        val replacingGroups: MutableList<CardGroup2?> = ArrayList<CardGroup2?>(cardGroups)
        val newCardList = arrayListOf<HiBoardItemView>()
        val newGroupList = arrayListOf<CardGroup>()

        // True when the last non-empty group had several cards. It decides whether a following
        // single card gets rowHeightDp48 or gapDp16.
        var prevGroupHasMuiltCard = false
        var i = 0
        for (group in replacingGroups) {
            if (group == null) {
                HiBoardSceneLogger.errorData("replace group is null")
                return
            }
            val cardSize = group.cardCount
            HiBoardSceneLogger.debugData("group size: $cardSize")
            if (cardSize > 1) {
                val cardsOfGroup = arrayListOf<HiBoardItemView>()
                val hasTitle = !TextUtils.isEmpty(group.title)
                if (hasTitle) {
                    HiBoardSceneLogger.debugData("add group title")
                    // The title view has no card entity and is added only to the group's items,
                    // never to newCardList.
                    val groupTitle = HiBoardItemView(AdRenderType.DEFAULT)
                    groupTitle.setCardKey(group.key)
                    // The title of the very first group uses cardMarginDp8, and later titles use
                    // iconSizeDp22.
                    val marginDp = if (i == 0) {
                        ViewParams.cardMarginDp8
                    } else {
                        ViewParams.iconSizeDp22
                    }
                    groupTitle.setLevel(marginDp)
                    cardsOfGroup.add(groupTitle)
                }
                // Walks cards.size, while the branch was chosen by cardCount.
                for (j in 0 until group.cards.size) {
                    val cardSource = group.cards[j]
                    val cardView = HiBoardItemView(cardSource.cardInfo.cardMode)
                    newCardList.add(cardView)
                    cardsOfGroup.add(cardView)
                    HiBoardSceneLogger.debugData("add card in group")
                    cardView.bindCardEntity(cardSource)
                    // The first card sits under the title with cardMarginDp8, or at 0 when the
                    // group is first and untitled, or rowHeightDp48 otherwise. Later cards use
                    // cardMarginDp8.
                    if (j == 0) {
                        var levelDp = 0
                        when {
                            hasTitle -> levelDp = ViewParams.cardMarginDp8
                            i == 0 -> levelDp = 0
                            else -> levelDp = ViewParams.rowHeightDp48
                        }
                        cardView.setLevel(levelDp)
                    } else {
                        cardView.setLevel(ViewParams.cardMarginDp8)
                    }
                }
                val cardGroup = CardGroup(group.key, group.title)
                cardGroup.setItems(cardsOfGroup)
                newGroupList.add(cardGroup)
                prevGroupHasMuiltCard = true
            } else if (cardSize == 1) {
                HiBoardSceneLogger.debugData("add single card")
                val cardSource = group.cards[0]
                val cardView = HiBoardItemView(cardSource.cardInfo.cardMode)
                newCardList.add(cardView)
                cardView.bindCardEntity(cardSource)
                var levelDp = 0
                // Level 0 at index 0. Otherwise rowHeightDp48 after a multi-card group, else
                // gapDp16.
                if (i == 0) {
                    levelDp = 0
                } else {
                    levelDp = if (prevGroupHasMuiltCard) ViewParams
                        .getRowHeightDp48() else ViewParams.gapDp16
                }
                cardView.setLevel(levelDp)
                val cardGroup = CardGroup(group.key, group.title)
                cardGroup.setItems(listOf(cardView))
                newGroupList.add(cardGroup)
                prevGroupHasMuiltCard = false
            }

            i++
        }

        cardItemList.clear()
        cardItemList.addAll(newCardList)

        groupList.clear()
        groupList.addAll(newGroupList)
    }

    /**
     * Not synchronized. Rebinds the first list view whose cardName equals the old cardScene, then
     * separately the first matching card in the groups. Returns the rebound list view, or null if
     * none matched.
     */
    fun replaceItem(cardEntity: CardPresenter, newCard: CardPresenter): HiBoardItemView? {
        HiBoardSceneLogger.debugData("replaceItem start")
        HiBoardSceneLogger.debugData("replaceItem by found card by cardEntity old= " + cardEntity.cardInfo?.cardLayout + ", new= " + newCard.cardInfo?.cardLayout)
        changedFlag.set(true)
        val item = cardItemList.firstOrNull {
            cardEntity.cardInfo?.cardScene == it.cardName
        }
        if (item != null) {
            HiBoardSceneLogger.debugData("replaceItem by close  " + cardEntity.cardInfo?.cardScene)
            item.bindCardEntity(newCard)
        }
        val groupId = cardEntity.cardInfo?.cardId
        HiBoardSceneLogger.debugData("replaceItem by cardEntity " + groupId + ", " + cardEntity.cardInfo?.cardScene)
        for (group in ListUtils.snapshot(this.groupList)) {
            HiBoardSceneLogger.debugData("replaceItem by group " + group + " ")
            // An empty groupId lets every group be searched, and the loop stops at the first group
            // holding the card.
            if (!TextUtils.isEmpty(groupId) && groupId != group.groupId) continue
            HiBoardSceneLogger.debugData("replaceItem found card by cardEntity111")
            val cardSource = group.findCardById(cardEntity.cardInfo?.cardScene)
            HiBoardSceneLogger.debugData("replaceItem found card by cardEntity222 " + cardSource?.hashCode())
            if (cardSource == null) {
                HiBoardSceneLogger.errorData("replaceItem Not found card with groupId= " + group.groupId)
            } else {
                var beforeReplaned: String? =
                    cardSource.getCardEntity()?.cardInfo?.cardLayout
                HiBoardSceneLogger.debugData("replaceItem by found card by cardEntity old= " + beforeReplaned + ", new= " + newCard.cardInfo?.cardLayout)
                cardSource.bindCardEntity(newCard)
                var afterReplaned: String? = cardSource.getCardEntity()?.cardInfo?.cardLayout
                HiBoardSceneLogger.debugData("replaceItem after= " + afterReplaned)
                break
            }
        }
        // Only logs each group and changes nothing.
        for (group in ListUtils.snapshot(this.groupList)) {
            HiBoardSceneLogger.debugData("replaceItem by group " + group + " ")
        }
        HiBoardSceneLogger.debugData("replaceItem end")
        return item
    }

    /**
     * Not synchronized, unlike flattenCards. groupInfoList holds copies of grouped items in group
     * order, title views included.
     */
    fun updateCardInfoLists() {
        this.cardInfoList.clear()
        val items = ListUtils.snapshot(cardItemList).map {
            it.copy()
        }
        this.cardInfoList.addAll(items)
        this.groupInfoList.clear()
        val itemsInGroup = arrayListOf<HiBoardItemView>()
        for (group in ListUtils.snapshot(this.groupList)) {
            group.copyItemsTo(itemsInGroup)
        }
        val groupItems = itemsInGroup.map {
            it.copy()
        }
        this.groupInfoList.addAll(groupItems)
    }

    /**
     * Called after rollNext has rotated the list, so firstNativeCardItem is the new head. In the
     * first group whose id matches (or in any group when the id is empty) where selectGroupForNext
     * succeeds, the group is moved to the end of groupList. If the group owns the new head, it is
     * told to moveToFront instead. Only the first such group is handled.
     */
    fun rollGroup(firstVisibleItem: HiBoardItemView) {
        val groupId = firstVisibleItem.getCardId()
        val firstNativeCardItem = ListUtils.first(this.cardItemList)
        for (group in ListUtils.snapshot(this.groupList)) {
            if (TextUtils.isEmpty(groupId) || groupId == group.groupId) {
                val selected = selectGroupForNext(group, firstVisibleItem)
                if (selected != null) {
                    if (TextUtils.isEmpty(selected.groupId) || firstNativeCardItem?.cardId != selected.groupId) {
                        HiBoardSceneLogger.debugData("rollNext with Group")
                        this.groupList.remove(selected)
                        this.groupList.add(selected)
                    } else {
                        selected.moveToFront(firstNativeCardItem)
                    }
                    return
                } else {
                    continue
                }
            } else {
                continue
            }
        }
    }

    @Synchronized
    fun rollNext(): Boolean {
        changedFlag.set(true)
        HiBoardSceneLogger.infoData("rollNext")
        if (cardItemList.size < 2) {
            return false
        }
        val firstVisibleItem = ListUtils.first(cardItemList)
        cardItemList.remove(firstVisibleItem)
        cardItemList.add(firstVisibleItem)

        rollGroup(firstVisibleItem)
        return true
    }

    @Synchronized
    fun rollPre(): Boolean {
        changedFlag.set(true)
        HiBoardSceneLogger.infoData("rollPre")
        val size = cardItemList.size
        if (size < 2) {
            return false
        } else {
            val firstCard = ListUtils.first(cardItemList)
            val nextFirstCard = cardItemList[size - 1]
            cardItemList.remove(nextFirstCard)
            cardItemList.add(0, nextFirstCard)
            val nextFirstGroupId = nextFirstCard?.getCardId()
            for (i in groupList.size - 1 downTo 0) {
                val group = groupList[i]
                HiBoardSceneLogger.debugData("rollPre index= " + i + ", groupId= " + group.groupId)
                if (TextUtils.isEmpty(nextFirstGroupId) || nextFirstGroupId == group.groupId) {
                    val selected = selectGroupForPrev(group, nextFirstCard)
                    if (selected != null) {
                        if (TextUtils.isEmpty(selected.groupId) || selected.groupId != firstCard?.cardId) {
                            HiBoardSceneLogger.debugData("rollPre with group")
                            groupList.remove(selected)
                            groupList.add(0, selected)
                        }
                        return true
                    } else {
                        continue
                    }
                } else {
                    continue
                }
            }
        }
        return true
    }

    /**
     * Non-null only when the group reports that it removed the view.
     */
    fun selectGroupForNext(
        group: CardGroup,
        item: HiBoardItemView
    ): CardGroup? = if (!group.removeItemView(item)) null else group

    /**
     * Non-null only when the group reports that it rolled the view back.
     */
    fun selectGroupForPrev(
        group: CardGroup,
        item: HiBoardItemView
    ): CardGroup? = if (!group.rollItemToPrevious(item)) null else group
}
