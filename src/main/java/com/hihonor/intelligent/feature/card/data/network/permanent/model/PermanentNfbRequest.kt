/*
 * Carries a request body that holds an optional array of card id beans under the key cardIds.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermanentNfbRequest(
    @Json(name = "cardIds")
    val cardIds: Array<PermanentNfbCardIdsBean>?
) {
    /**
     * Overridden because a data class would otherwise compare the array by reference.
     * contentEquals compares the elements in order and treats two null arrays as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as PermanentNfbRequest

        return cardIds.contentEquals(other.cardIds)
    }

    /**
     * Hashes the array's contents so that requests equal under equals also hash alike; a null
     * array hashes to 0.
     */
    override fun hashCode(): Int {
        return cardIds.contentHashCode()
    }

    override fun toString(): String {
        return "PermanentNfbRequest(cardIds=${cardIds?.contentToString()})"
    }

}
