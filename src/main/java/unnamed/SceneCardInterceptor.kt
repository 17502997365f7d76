/*
 * Reorders scene cards before display so that a recently selected push card comes first, and sets
 * lazyNote's isEnabled focus flag. intercept drives the sequence: it clears hasSwapCard, runs
 * sortCards, which uses findCardWithIndex, moveCardToFront and sortLastUpdateItem, and then calls
 * shouldEnableFocus. shouldEnableFocus reads hasSwapCard, so it depends on sorting having run
 * first. lazyNote's cached card is reset once it is matched or once it is older than six seconds.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

internal class SceneCardInterceptor {

    /**
     * Set only by moveCardToFront when a card actually moves, and cleared at the start of each
     * intercept, so it reflects the latest call only.
     */
    var hasSwapCard = false

    private fun shouldEnableFocus(list: List<CardItem2>): Boolean {
        if (hasSwapCard) {
            Logger.d("NotifySceneCardInterceptor", "HIBOARD_SCENE_DATA NotifySceneCardInterceptor enableFocusAnimation false, hasSwapCard")
            return false
        }
        val firstInputCard: CardItem2? = list.firstOrNull()
        // toList copies the shared scene list, so the head is read from a snapshot rather than
        // from the live list.
        val firstSceneCard: CardItem2? = SceneDataHolder.getInstance().sceneList.toList().firstOrNull()
        val isSameCard = firstInputCard != null && firstSceneCard != null && firstSceneCard.isSameLayout(firstInputCard)
        Logger.d(
            "NotifySceneCardInterceptor",
            "HIBOARD_SCENE_DATA NotifySceneCardInterceptor isSameCard=$isSameCard"
        )
        // Focus is enabled when the leading cards share a layout and the incoming leader is either
        // not selected or equal to the scene leader; a missing card on either side disables it.
        var enableFocus = isSameCard && (firstInputCard?.isSelected() != true || firstSceneCard == firstInputCard)
        Logger.d(
            "NotifySceneCardInterceptor",
            "HIBOARD_SCENE_DATA NotifySceneCardInterceptor enableFocus=$enableFocus"
        )
        return enableFocus
    }

    private fun sortCards(l: SceneStateSnapshot): List<CardItem2> {
        // With the panel open, the list is returned unsorted and the cached card is left in place.
        if (l.sceneStateCode == PanelAction.OPEN) {
            Logger.i("NotifySceneCardInterceptor", "HIBOARD_SCENE_DATA sortCard but current is open state, return")
            return l.sceneNoteList
        }
        var targetList = l.sceneNoteList
        val cachePair = SceneViewModel.getInstance().lazyNote.currentCard
        if (cachePair != null) {
            val cacheCard = cachePair
            val cacheTime = cacheCard.timestamp
            val diffTime = System.currentTimeMillis() - cacheTime
            Logger.d("NotifySceneCardInterceptor", "HIBOARD_SCENE_DATA NotifySceneCardInterceptor select card time is $diffTime")
            // a selected card older than 6 seconds is dropped instead of being moved to the front
            if (diffTime > 6_000L) {
                SceneViewModel.getInstance().lazyNote.reset("NotifySceneCardInterceptor sortCard more than 6000")
                Logger.i("NotifySceneCardInterceptor", "HIBOARD_SCENE_DATA NotifySceneCardInterceptor select card time is more 6000")
            } else {
                // For example, with list [A, B, C] and the cached cardId found among C's collected
                // cards, the pair is (C, 2); moveCardToFront returns [C, A, B], and the update
                // item's scene cards are reordered to match.
                val sortPair = findCardWithIndex(targetList, cacheCard)
                var find: CardItem2? = sortPair?.component1()
                var findIndex = sortPair?.component2() ?: -1
                Logger.d(
                    "NotifySceneCardInterceptor",
                    "HIBOARD_SCENE_DATA NotifySceneCardInterceptor sortCard find=$find, findIndex=$findIndex"
                )
                val sortList = moveCardToFront(targetList, find, findIndex)
                if (sortList != null) {
                    targetList = sortList
                    // sortList is non-null only when a card moved, so first() is the moved card.
                    sortLastUpdateItem(sortList.first(), l.lastUpdateItem)
                }
            }
        }
        return targetList
    }

    private fun moveCardToFront(
        list: List<CardItem2>,
        find: CardItem2?,
        findIndex: Int
    ): MutableList<CardItem2>? {
        if (find == null) return null

        // A found card clears the cache even at index 0, where the order is unchanged, null is
        // returned and no swap is recorded.
        SceneViewModel.getInstance().lazyNote.reset("NotifySceneCardInterceptor sortCard")
        if (findIndex > 0) {
            Logger.d(
                "NotifySceneCardInterceptor",
                "HIBOARD_SCENE_DATA NotifySceneCardInterceptor sortFindCard findIndex=$findIndex"
            )
            // The input is copied, so the snapshot's sceneNoteList keeps its order.
            val moveList = list.toMutableList()
            moveList.removeAt(findIndex)
            moveList.add(0, find)
            hasSwapCard = true
            return moveList
        }
        return null
    }

    private fun sortLastUpdateItem(
        firstCard: CardItem2,
        updateItem: UpdateItem
    ) {
        val sceneNoteCard = updateItem.sceneNote
        // Scene cards are matched by equal collectCards lists and the first match wins; no match
        // or a null sceneNote leaves the update item unchanged.
        val updateFirstSceneNoteCard = sceneNoteCard?.sceneCards?.firstOrNull {
            it.collectCards() == firstCard.collectCards()
        }
        if (updateFirstSceneNoteCard != null) {
            Logger.d("NotifySceneCardInterceptor", "HIBOARD_SCENE_DATA NotifySceneCardInterceptor sortLastUpdateItem")
            val sortList = sceneNoteCard?.sceneCards?.toMutableList()
            sortList?.remove(updateFirstSceneNoteCard)
            sortList?.add(0, updateFirstSceneNoteCard)
            // Writing the reordered list back keeps the update item's first card equal to the
            // leader of the list that intercept returns.
            sortList?.let { sceneNoteCard?.updateSceneCards(it) }
        }
    }

    fun intercept(params: SceneStateSnapshot): ItemSource {
        hasSwapCard = false
        val list = sortCards(params)
        SceneViewModel.getInstance().lazyNote.isEnabled = shouldEnableFocus(list)
        if (hasSwapCard) {
            Logger.i("NotifySceneCardInterceptor", "HIBOARD_SCENE_DATA hasSwapCard in notifyInterceptor, newList:")
            logSceneCards("NotifySceneCardInterceptor, HIBOARD_SCENE_DATA", list)
        }
        return ItemListHolder(list)
    }

    private fun findCardWithIndex(
        list: List<CardItem2>,
        cardInfo: SceneNotifyData.PushCardInfo
    ): Pair<CardItem2, Int>? {
        // Cards are scanned in order, and the first one whose collected real card ids contain
        // cardId is returned with its index; null means no card carries that id.
        list.forEachIndexed { index, card ->
            val cardIds = card.collectCards().map { it.getRealCardId() }
            if (cardInfo.cardId in cardIds) {
                return card to index
            }
        }
        return null
    }

}
