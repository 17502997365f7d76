/*
 * Holds one card set's settings as four nullable strings that all default to null. Moshi can then
 * build it from JSON that supplies any subset of them, through PermanentCardSetInfoJsonAdapter.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermanentCardSetInfo(
    val cardSetId: String? = null,
    val cardSetStatus: String? = null,
    val newCardAnimationEnabled: String? = null,
    val weight: String? = null
) {
    override fun toString(): String {
        return "PermanentCardSetInfo(" +
                "cardSetId=$cardSetId, " +
                "cardSetStatus=$cardSetStatus, " +
                "newCardAnimationEnabled=$newCardAnimationEnabled, " +
                "weight=$weight" +
                ")"
    }
}
