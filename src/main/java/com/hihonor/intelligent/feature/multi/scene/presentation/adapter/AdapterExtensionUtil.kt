/*
 * Helpers for the scene card stacks held by HiBoardStackViewAdapter and HiBoardStackItem lists.
 * They match new cards to existing stack items, map card ids to stack view item ids, and build
 * cardId-to-cardViewSize maps. Most of them read CardItemView entries from collectCardViews and
 * compare cardEntity.cardId and cardViewSize between an old and a new list. They detect resized,
 * missing or updated cards, store shot views in ShotViewMap, and hand new non-narrow card views to
 * old ones by card id.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.adapter

import com.hihonor.intelligent.feature.multi.scene.presentation.item.CardItemView
import com.hihonor.servicecore.utils.Logger

import unnamed.CardItem2
import unnamed.isDisplayTypeNarrow
import unnamed.HiBoardStackItem
import unnamed.SceneStateController
import unnamed.ShotViewMap
import unnamed.UpdateType
import unnamed.collectCards
import unnamed.getCardIdPair
import unnamed.getCardIdList
import unnamed.getShotView
import unnamed.getStackCardIdList

/**
 * A null item gives an empty map; otherwise the result has zero to two entries.
 */
fun buildStackViewIdMap(item: HiBoardStackItem?): Map<String, String> {
    item ?: return emptyMap()
    val idMap = mutableMapOf<String, String>()
    val (largeId, smallId) = item.sceneCardInfo.getCardIdPair()

    val masterId = item.masterCardView?.hnStackViewItemViewId
    val secondaryId = item.secondaryCardView?.hnStackViewItemViewId
    // The small card id maps to the master view's item id and the large id to the secondary
    // view's; a pair is skipped if either side is null.
    if (masterId != null && smallId != null) {
        idMap[smallId] = masterId
    }
    if (largeId != null && secondaryId != null) {
        idMap[largeId] = secondaryId
    }
    return idMap
}

/**
 * 找到与新卡片匹配的StackViewAdapter项
 */
fun HiBoardStackViewAdapter.findStackItem(
    sceneCard: CardItem2
): HiBoardStackItem? {
    // Matching uses list equality, so id order matters, and the first match wins; a match that is
    // not a HiBoardStackItem becomes null.
    return stackViews?.firstOrNull {
        it?.getStackCardIdList() == sceneCard.getCardIdList()
    } as? HiBoardStackItem
}

fun remapCardIds(
    newCard: CardItem2,
    idMap: Map<String, String>
): Pair<String?, String?> {
    val (largeId, smallId) = newCard.getCardIdPair()
    val newSmall = smallId?.let { idMap[it] }
    // Ids missing from idMap give null; for example, with idMap {s=m}, a small id s becomes m and
    // the result is (null-or-mapped large, m).
    val newLarge = largeId?.let { idMap[largeId] }
    return Pair(newLarge, newSmall)
}

fun HiBoardStackViewAdapter.collectCardViewSizes(): Map<String, String> {
    try {
        // toMap keeps the last size when a cardId repeats.
        return stackViews
            .mapNotNull { it as? HiBoardStackItem }
            .flatMap { item ->
                item.collectCardViews()
                    .map { it.cardEntity.cardId to it.cardViewSize }
            }
            .toMap()
    } catch (throwable: Throwable) {
        // Any throwable while collecting is logged and turns into an empty map.
        Logger.e("AdapterExtensionUtil", "HIBOARD_SCENE_DATA getCardsInStackView error=$throwable")
        return emptyMap()
    }
}

/**
 * 判断旧卡片列表中是否存在在新卡片列表中缺失或cardViewSize不同的卡片
 */
fun hasCardSizeChanged(
    oldItemList: List<HiBoardStackItem>,
    newItemList: List<HiBoardStackItem>
): Boolean {
    // Sizes are compared only while the scene is open and the stack view is not computing layout;
    // a null stack view counts as not computing, and every other case returns false.
    if (SceneStateController.isOpen() && CardListAdapter.getStackView()?.isComputingLayout != true) {
        val sizeA = HashMap<String, String>()
        val sizeB = HashMap<String, String>()
        // 遍历oldItemList，收集所有cardId及其cardViewSize
        oldItemList.forEach { hiBoardStackItem ->
            hiBoardStackItem.collectCardViews().forEach { item ->
                sizeA[item.cardEntity.cardId] = item.cardViewSize
            }
        }
        // 遍历newItemList，收集所有cardId及其cardViewSize
        newItemList.forEach { hiBoardStackItem ->
            hiBoardStackItem.collectCardViews().forEach { item ->
                sizeB[item.cardEntity.cardId] = item.cardViewSize
            }
        }
        // 存在新列表中缺失或cardViewSize不同的旧卡片
        if (sizeA.any { (key, value) ->
                !sizeB.containsKey(key) || sizeB[key] != value
            }) {
            // Only old cards are checked, so old {a=2x2} against new {a=2x2, b=4x4} is false,
            // while against new {a=4x2} it is true.
            return true
        }
    }
    return false
}

/**
 * 卡片列表中是否存在updateType不为NO_CHANGE的卡片
 *
 * @param sceneCardList 场景卡片列表
 */
fun hasUpdatedCards(sceneCardList: List<CardItem2>): Boolean {
    // Stops at the first card with any collected card whose updateType is not NO_CHANGE; an empty
    // list gives false.
    sceneCardList.forEachIndexed { index, item ->
        val updated = item.collectCards()
            .firstOrNull { it.getUpdateType() != UpdateType.NO_CHANGE }
        if (updated != null) {
            return true
        }
    }
    return false
}

fun describe(itemViewList: List<CardItemView>): String {
    return buildString {
        // With more than one view, a leading newline puts every entry on its own line in the log
        // text.
        if (itemViewList.size > 1) {
            appendLine()
        }
        itemViewList.forEachIndexed { idx, item ->
            if (idx > 0) {
                appendLine()
            }
            // The remote view is looked up by relateKey and is null when the map or the entry is
            // absent.
            val remoteView = item.cardEntity.getRemoteViewMap()?.get(item.cardEntity.relateKey)
            append("cardItemViewHash=${item.hashCode()}, innerViewHash=${item.getChildAt(0)?.hashCode()}, " +
                "remoteViewHash=${remoteView?.hashCode()}, card=${item.cardEntity.getLogCardId()}/${item.cardEntity.serviceName}" +
                ", innerView=${item.getChildAt(0)}, remoteView=${remoteView}")
        }
    }

}

fun HiBoardStackViewAdapter.refreshMatchingCard(cardId: String, cardViewSize: String) {
    stackViews
        .mapNotNull { it as? HiBoardStackItem }
        .forEach {
            // An item with no view matching both cardId and size is skipped through
            // return@forEach.
            val matchedCard = it.collectCardViews().firstOrNull { item ->
                item.cardEntity.cardId == cardId && item.cardViewSize == cardViewSize
            } ?: return@forEach
            val shotView = getShotView(matchedCard)
            if (shotView != null) {
                ShotViewMap.getInstance().putShotView(cardId, cardViewSize, shotView)
            }
            // This return leaves the whole function after the first match, even when no shot view
            // was obtained.
            return
        }
}


/**
 * Whether a card that the old stack items show is missing from the new ones.
 */
fun hasCardDisappeared(oldItems: List<HiBoardStackItem>, newItems: List<HiBoardStackItem>): Boolean {
    val newIds = newItems.flatMap { it.sceneCardInfo.getCardIdList() }.toSet()
    // Cards added only in the new list are ignored, and an empty old list gives false.
    return oldItems.any { item -> item.sceneCardInfo.getCardIdList().any { it !in newIds } }
}

/**
 * 以cardId为键收集新列表中非窄屏的卡片视图，交给旧列表中的卡片视图替换内部视图。
 *
 * @param oldItemList 旧的卡片项列表
 * @param newItemList 新的卡片项列表
 */
fun linkCardItemViews(
    oldItemList: List<HiBoardStackItem>,
    newItemList: List<HiBoardStackItem>,
) {
    // Nothing is linked when either list is empty.
    if (oldItemList.isEmpty() || newItemList.isEmpty()) {
        return
    }
    val oldItems = oldItemList.toList()
    val newItems = newItemList.toList()
    val idMap = HashMap<String, CardItemView>()
    newItems.forEach { newItem ->
        newItem.collectCardViews().forEach {
            // Narrow-display views are excluded; when a cardId repeats, the last view wins.
            if (!it.cardEntity.isDisplayTypeNarrow) {
                idMap[it.cardEntity.cardId] = it
            }
        }
    }
    oldItems.forEach { oldItem ->
        oldItem.collectCardViews().forEach {
            // Each old view receives the whole map, keyed by cardId.
            it.replaceInnerWithShot(idMap)
        }
    }
}
