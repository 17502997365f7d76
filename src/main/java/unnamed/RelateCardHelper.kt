/*
 * Decides whether a card's related card may be shown, returning the related CardInfo when it is
 * valid and null otherwise. handleRelateCard drops weather cards, builds a MultiCardInfoData for
 * the related card and dispatches on its display type to isValidRelateCardInfo, isValidRelateCard
 * or isDynamicCardValid. Along the way it sets or clears relateCardInfoData on the source card.
 * The validators record rejected card ids under an error-code key in filterCardIdsMap through
 * addCardIdsToMap, so the caller's map builds up across calls.
 */
package unnamed

import com.hihonor.assistant.cardmgrsdk.model.CardAdditionInfo
import com.hihonor.assistant.cardmgrsdk.model.CardInfo
import com.hihonor.intelligent.feature.multi.scene.data.multi.MultiCardInfoData
import com.hihonor.servicecore.utils.Logger

/**
 * Mutates cardInfo: on success relateCardInfoData holds the related card's data, and most
 * rejections clear both it and cardRelation.relateCardInfo. Display types 1 and 2 leave
 * relateCardInfo in place, and an unknown display type changes neither field.
 */
fun handleRelateCard(
    cardInfo: MultiCardInfoData,
    permanentCardList: List<String>,
    filterCardIdsMap: MutableMap<String, MutableList<String>>
): CardInfo? {
    val cardRelation = cardInfo.cardInfo.getCardRelation()
    val relateCard = cardRelation?.relateCardInfo
    if (cardRelation == null || relateCard == null) {
        cardInfo.relateCardInfoData = null
        Logger.d("HIBOARD_SCENE_DATA handleRelateCard ${cardInfo.cardId} relateCard is null")
        return null
    }
    val relateType = cardRelation.relateType
    Logger.d("HIBOARD_SCENE_DATA handleRelateCard relateCard is ${cardRelation.relatedId}," +
        " relateType= $relateType")
    // Weather cards are rejected outright and unlinked from cardRelation, so later reads of
    // relateCardInfo see null.
    if (DataTools.isWeatherCard(relateCard)) {
        DebugLogUtils.logDebug("%s %s relateCard is weather", "HIBOARD_SCENE_DATA", cardInfo.cardId)
        cardRelation.relateCardInfo = null
        cardInfo.relateCardInfoData = null
        return null
    }
    // The related card's data reuses the parent card's cardRequestId.
    val relateCardInfoData =
        MultiCardInfoData.createMultiCardInfoData(relateCard, cardInfo.cardRequestId)
    val displayType = relateCardInfoData.cardDisplayType
    DebugLogUtils.logDebug("%s displayType= %s", "HIBOARD_SCENE_DATA", displayType)
    when (displayType) {
        // 原生卡片
        0 -> {
            // Native cards are judged on the related CardInfo's desc map, not on the scene card
            // list built above.
            val isValidRelateCard = isValidRelateCardInfo(cardRelation, relateCard, filterCardIdsMap)
            Logger.d("HIBOARD_SCENE_DATA handleRelateCard: ${relateCardInfoData.cardId}," +
                " relateType= ${cardRelation.relateType} isValidRelateCard= $isValidRelateCard")
            if (isValidRelateCard) {
                cardInfo.relateCardInfoData = relateCardInfoData
                return relateCard
            } else {
                DebugLogUtils.logDebug(
                    "%s cardId=%s relateCard descMapSize less than 2", "HIBOARD_SCENE_DATA", cardInfo.cardId)
                cardRelation.relateCardInfo = null
                cardInfo.relateCardInfoData = null
                return null
            }
        }
        // JS或Widget卡片
        1, 2 -> {
            // isValidRelateCard assigns or clears cardInfo.relateCardInfoData itself, which is why
            // this branch does not.
            return if (isValidRelateCard(cardInfo, relateCardInfoData, permanentCardList, filterCardIdsMap)) {
                relateCard
            } else null
        }
        // 动态卡片
        3 -> {
            // A dynamic card counts as valid only when its first scene card has a non-empty
            // instance id.
            val isValid = isDynamicCardValid(relateCardInfoData)
            Logger.d("HIBOARD_SCENE_DATA handleRelateCard: isValid dynamic card:$isValid")
            return if (isValid) {
                cardInfo.relateCardInfoData = relateCardInfoData
                relateCard
            } else {
                cardRelation.relateCardInfo = null
                cardInfo.relateCardInfoData = null
                null
            }
        }
        else -> {
            Logger.d("HIBOARD_SCENE_DATA handleRelateCard: ${relateCardInfoData.cardId}, error displayType")
            return null
        }
    }
}

/**
 * Returns false when the scene list is empty or any step in the chain is null.
 */
fun isDynamicCardValid(cardInfo: MultiCardInfoData): Boolean {
    return cardInfo.sceneCardInfo.firstOrNull()?.dynamicInfo?.instanceId?.isNotEmpty() ?: false
}

/**
 * Validates JS or widget related cards by relate type: type 0 needs at least two scene cards, and
 * type 1 needs a SMALL scene card that passes DataTools.isSceneCardValid. Any other relate type
 * returns false and records no error code.
 */
fun isValidRelateCard(
    cardInfo: MultiCardInfoData,
    relateInfo: MultiCardInfoData,
    permanentCardList: List<String>,
    filterCardIdsMap: MutableMap<String, MutableList<String>>
): Boolean {
    var isValidRelateCard = false
    when (relateInfo.getRelateType()) {
        // 独立关联
        0 -> {
            if (relateInfo.sceneCardInfo.size >= 2) {
                isValidRelateCard = true
                relateInfo.sceneCardInfo.forEach {
                    DataTools.isSceneCardValid(
                        relateInfo.cardDisplayType, relateInfo.cardInfo.getSceneCardParams(),
                        it, permanentCardList)
                }
            } else {
                isValidRelateCard = false
                addCardIdsToMap(filterCardIdsMap, "440015",
                    mutableListOf(relateInfo.cardId))
            }
        }
        // 依赖关联
        1 -> {
            // Only the first SMALL scene card is checked; a failing check records code 20002,
            // while having no SMALL card records 440015.
            val findCard = relateInfo.sceneCardInfo.firstOrNull {
                it.size == NavigationSize.SMALL.value
            }
            DebugLogUtils.logDebug(
                "%s isValidJsOrWidgetRelateCard find= %s", "HIBOARD_SCENE_DATA", findCard)
            if (findCard != null) {
                val isValid = DataTools.isSceneCardValid(
                    relateInfo.cardDisplayType, relateInfo.cardInfo.getSceneCardParams(),
                    findCard, permanentCardList)
                if (!isValid) {
                    isValidRelateCard = false
                    addCardIdsToMap(filterCardIdsMap, "20002",
                        mutableListOf(relateInfo.cardId))
                } else {
                    isValidRelateCard = true
                }
            } else {
                isValidRelateCard = false
                addCardIdsToMap(filterCardIdsMap, "440015",
                    mutableListOf(relateInfo.cardId))
            }
        }
        else -> {
        }
    }

    // Runs for every relate type, so an unknown type also clears any earlier relateCardInfoData.
    if (isValidRelateCard) {
        cardInfo.relateCardInfoData = relateInfo
    } else {
        cardInfo.relateCardInfoData = null
    }
    return isValidRelateCard
}

/**
 * 判断是否需要显示native跳转卡片
 * 根据示例卡片的数量判断native关联
 * 独立关联：示例至少2份，依赖关联：示例中有2*2卡片
 */
fun isValidRelateCardInfo(
    cardRelation: CardAdditionInfo.CardRelation, relateCard: CardInfo,
    filterCardIdsMap: MutableMap<String, MutableList<String>>): Boolean {
    var isValid = false
    when (cardRelation.relateType) {
        // 独立关联
        0 -> {
            DebugLogUtils.logDebug("%s handleRelateCard: INDEPENDENT_TYPE %s",
                "HIBOARD_SCENE_DATA", relateCard.getCardRvDescMap())
            val cardDescMap = relateCard.getCardRvDescMap()
            if (cardDescMap != null) {
                // A desc map with only one entry fails and records the card key under 440015,
                // while a null map records it under 440016 instead.
                isValid = (cardDescMap.size >= 2)
                if (!isValid) {
                    addCardIdsToMap(filterCardIdsMap, "440015",
                        mutableListOf(relateCard.getCardKey()))
                }
            } else {
                addCardIdsToMap(filterCardIdsMap, "440016",
                    mutableListOf(relateCard.getCardKey()))
            }
        }
        // 依赖关联
        1 -> {
            // 有2*2的关联卡片
            DebugLogUtils.logDebug("%s handleRelateCard: DEPENDENT_TYPE %s",
                "HIBOARD_SCENE_DATA", relateCard.getCardRvDescMap())
            val cardDescMap = relateCard.getCardRvDescMap()
            if (cardDescMap != null) {
                // A dependent relation only needs a non-null value under the 2x2 key, whatever the
                // size of the map.
                isValid = (cardDescMap["2x2"] != null)
                if (!isValid) {
                    addCardIdsToMap(filterCardIdsMap, "440015",
                        mutableListOf(relateCard.getCardKey()))
                }
            } else {
                addCardIdsToMap(filterCardIdsMap, "440016",
                    mutableListOf(relateCard.getCardKey()))
            }
        }
        else -> {
            // Unknown relate types are only logged, return false and leave filterCardIdsMap
            // untouched.
            Logger.i("HIBOARD_SCENE_DATA isValidNativeRelateCard: Exception cardRelation: ${cardRelation.relateType}")
        }
    }
    return isValid
}

/**
 * Appends cardIds to the list already stored under errorCode, or stores the passed list object
 * itself when the key is absent, so later appends change that same list. For example, two calls
 * under 440015 with A and then B leave [A, B] under that key.
 */
fun addCardIdsToMap(filterCardIdsMap: MutableMap<String, MutableList<String>>,
    errorCode: String, cardIds: MutableList<String>) {
    var errorCodeCardList = filterCardIdsMap[errorCode]
    if (errorCodeCardList == null) {
        errorCodeCardList = cardIds
    } else {
        errorCodeCardList.addAll(cardIds)
    }
    // An empty cardIds with no existing entry creates no key; with an existing entry, the same
    // list is stored again.
    if (errorCodeCardList.isNotEmpty()) {
        filterCardIdsMap[errorCode] = errorCodeCardList
    }
}
