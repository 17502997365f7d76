/*
 * Wraps a single card id string, exposed through ICardId and serialized by a generated Moshi
 * adapter.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import com.hihonor.intelligent.contract.permanent.ICardId
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardId(
    val cardId: String
) : ICardId {
    override fun cardId() = cardId
}
