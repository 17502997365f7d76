/*
 * Holds one card's configuration within a permanent set. Every field is a nullable string
 * defaulting to null, so any subset of them may be supplied.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 卡片在永久集合中的配置信息
 * @param cardId 卡片id
 * @param cardSetId 卡片永久集合id
 * @param newCardAnimationEnabled 是否启用新卡片动画
 * @param weight 卡片权重
 * @param reportInfo 透传信息
 */
@JsonClass(generateAdapter = true)
data class PermanentSetJson(
    @Json(name = "cardId")
    val cardId: String? = null,
    @Json(name = "cardSetId")
    val cardSetId: String? = null,
    @Json(name = "newCardAnimationEnabled")
    val newCardAnimationEnabled: String? = null,
    @Json(name = "weight")
    val weight: String? = null,
    @Json(name = "reportInfo")
    val reportInfo: String? = null,
) {
    /**
     * Joins the two ids inside braces. For example, cardId "a" with a null cardSetId gives {a,
     * null}.
     */
    fun formatCardIds(): String {
        return "{$cardId, $cardSetId}"
    }

    override fun toString(): String {
        return "PermanentSetJson(cardId=$cardId, cardSetId=$cardSetId, " +
                "newCardAnimationEnabled=$newCardAnimationEnabled, " +
                "weight=$weight, reportInfo=$reportInfo)"
    }
}
