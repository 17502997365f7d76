/*
 * Wraps one required card identifier string and returns it through ICardId.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.hihonor.intelligent.contract.card.permanent.ICardId
import com.squareup.moshi.JsonClass

/**
 * 卡片 ID 模型
 */
@JsonClass(generateAdapter = true)
data class CardId(
    val cardId: String
) : ICardId {
    override fun cardId(): String = cardId
}
