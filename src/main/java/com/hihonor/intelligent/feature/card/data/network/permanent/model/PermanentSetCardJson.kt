/*
 * Holds a response made of card sets and a flat card list, and can summarize that list as one
 * string of card ids per set.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermanentSetCardJson(
    @Json(name = "cardSets")
    val cardSets: List<PermanentCardSetsJson>? = null,
    @Json(name = "cardList")
    val cardList: List<PermanentJson>? = null
) {
    /**
     * Groups the card ids of [cardList] by card set id; each entry reads "cardSetId,[cardId, ...]".
     * Cards without a set id or a card id are skipped.
     */
    fun groupCardIdsBySetId(): List<String> {
        val cardSetList = mutableListOf<String>()
        val cardInfoMap = HashMap<String, MutableList<String?>>()

        cardList?.forEachIndexed { _, bean ->
            val cardSetId = bean.cardSetId ?: return@forEachIndexed
            if (cardSetId.isNotEmpty()) {
                val cardIds = cardInfoMap[cardSetId]
                if (cardIds != null) {
                    if (!bean.cardId.isNullOrEmpty()) {
                        cardIds.add(bean.cardId)
                    }
                } else {
                    // A set gets an entry only once it has a non-empty card id, so a set whose
                    // cards all lack ids yields no string; duplicate ids in a set are kept.
                    val newCardIds = mutableListOf<String?>()
                    if (!bean.cardId.isNullOrEmpty()) {
                        newCardIds.add(bean.cardId)
                        cardInfoMap[cardSetId] = newCardIds
                    }
                }
            }
        }

        // Entries follow HashMap order, not the order of the list. The list's toString gives the
        // bracket form, so set s1 with cards a and b yields "s1,[a, b]".
        for ((cardSetId, cardBeans) in cardInfoMap) {
            cardSetList.add("$cardSetId,$cardBeans")
        }

        return cardSetList
    }
}
