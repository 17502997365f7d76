/*
 * Removes deleted components from scene cards and preloads their views. delCardFromSceneCard
 * decides for each card whether it stays, is replaced by its next card, or is dropped by returning
 * null. delCardFromSceneNote and filterDelList apply it across a holder or a mutable list and
 * discard the nulls. preloadSceneCard loads each part of a card's triple through its adapter and
 * stops at the first failure.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * 根据删除组件信息，过滤场卡第N个组件的信息选择逻辑
 *
 * @return 新场卡/待保留组件
 */
fun delCardFromSceneCard(
    sceneCard: CardItem2,
    delPair: Pair<CardItem2?, List<RelatableItem>>
): CardItem2? {
    val (deleted, deletableList) = delPair
    val delSceneCard: List<String>? = if (deleted != null) deleted.getCardIdList() else null
    val realDelList = deletableList.map { it.cardId }
    // With no deleted scene card or no deletable items there is nothing to remove, so the same
    // instance is returned.
    if (delSceneCard == null || realDelList.isEmpty()) {
        // 无组件需要删除
        return sceneCard
    }
    val sceneCardIds = sceneCard.getCardIdList()
    // This is list equality, so order matters: ids [a, b] against [a, b] drop the card, while [b,
    // a] falls through to the intersection check.
    if (delSceneCard == sceneCardIds) {
        Logger.d(
            "ViewModelExtUtil",
            "HIBOARD_SCENE_DATA delCardFromSceneCard, remove this sceneCard, delSceneCard=%s",
            delSceneCard
        )
        // 指定场卡下的所有组件全部移除，删除场卡
        return null
    }

    // 遍历场卡下的组件，判断是否存在需要删除的场卡组件
    val realDeleteList = sceneCardIds.intersect(realDelList.toSet())
    if (realDeleteList.isNotEmpty()) {
        Logger.i(
            "ViewModelExtUtil",
            "HIBOARD_SCENE_DATA delCardFromSceneCard, current sceneCard=%s, delSceneCard=%s, realDelList=%s",
            sceneCardIds,
            delSceneCard,
            realDelList
        )
        // 下一张卡片未被删除时，用它替代当前场卡
        return sceneCard.getNextCard().takeIf {
            // A null next card, or one whose id is also being deleted, makes the result null, so
            // the card is dropped.
            !realDelList.contains(it?.getCardInfo()?.cardId)
        }
    }
    // 指定场卡下，无删除组件
    return sceneCard
}

fun delCardFromSceneNote(
    sceneNote: SceneCardHolder,
    delPair: Pair<CardItem2?, List<RelatableItem>>
): SceneCardHolder {
    val sceneCards = sceneNote.sceneCards
    if (sceneCards.isNullOrEmpty()) {
        return sceneNote
    }
    val realSceneCards = sceneCards.mapIndexedNotNull { _, it ->
        delCardFromSceneCard(it, delPair)
    }
    // Only sceneCards is set on the new holder, and an empty result still yields a holder with an
    // empty list.
    return SceneCardHolder().apply { this.sceneCards = realSceneCards }
}

fun filterDelList(originList: MutableList<CardItem2>, delPair: Pair<CardItem2?, List<RelatableItem>>) {
    val (delSceneCard, delList) = delPair
    val filterList = originList.mapIndexedNotNull { _, sceneCard ->
        delCardFromSceneCard(sceneCard, delPair)
    }
    val sceneCards = delSceneCard?.run { getCardKeyList() }
    val logDelList = delList.map { it.getLogCardId() }
    val beforeSize = originList.size
    val newSize = filterList.size
    Logger.i(
        "ViewModelExtUtil",
        "HIBOARD_SCENE_DATA filterDelList, " +
                "delSceneCard=$sceneCards, realDeleteList=$logDelList, beforeSize=$beforeSize newSize=$newSize"
    )
    // filterList is a separate list built before clearing, so the in-place replacement keeps the
    // caller's list reference.
    originList.clear()
    originList.addAll(filterList)
}

suspend fun preloadSceneCard(sceneCard: CardItem2): Boolean {
    val (card1x2, card2x2, card2x2Below) = sceneCard.toTriple()
    // The rule applies only to card1x2: with both 2x2 parts it is 1x2, with only card2x2 it is
    // 2x2, otherwise 2x4.
    val rule = when {
        card2x2Below != null && card2x2 != null -> "1x2"
        card2x2 != null -> "2x2"
        else -> "2x4"
    }
    card1x2?.run {
        // let returns Unit for a loaded view, so the elvis branch runs only when no adapter exists
        // or loadView gives null; it then returns false and skips the remaining parts.
        CardFactoryRegistry.getCardAdapter(this)?.loadView(this, rule)?.let {  }
            ?: run {
                Logger.w("ViewModelExtUtil", "HIBOARD_SCENE_DATA preloadSceneCard ${getLogCardId()} get view failed")
                return false
            }
    }
    card2x2?.run {
        CardFactoryRegistry.getCardAdapter(this)?.loadView(this, "2x2")?.let {  }
            ?: run {
                Logger.w("ViewModelExtUtil", "HIBOARD_SCENE_DATA preloadSceneCard ${getLogCardId()} get view failed")
                return false
            }
    }
    card2x2Below?.run {
        CardFactoryRegistry.getCardAdapter(this)?.loadView(this, "1x2")?.let {  }
            ?: run {
                Logger.w("ViewModelExtUtil", "HIBOARD_SCENE_DATA preloadSceneCard ${getLogCardId()} get view failed")
                return false
            }
    }
    // Also reached when all three parts are null.
    return true
}
