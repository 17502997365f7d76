/*
 * Request body carrying cardIds and isBindWithDevice; the latter is serialized under the key
 * onlyBindWithDevice and defaults to 0.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UploadMyPermanentRequest(
    @Json(name = "cardIds")
    val cardIds: Array<String>,
    @Json(name = "onlyBindWithDevice")
    val isBindWithDevice: Int? = 0
):Any() {
    /**
     * Arrays compare by identity, so cardIds is compared by content; isBindWithDevice is not
     * compared, so two requests that differ only there are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as UploadMyPermanentRequest
        if (!cardIds.contentEquals(other.cardIds)) return false
        return true
    }

    /**
     * Hashes only the content of cardIds, which keeps it consistent with equals.
     */
    override fun hashCode(): Int = cardIds.contentHashCode()

    override fun toString(): String =
            "UploadMyPermanentRequest(cardIds=${cardIds.contentToString()}, isBindWithDevice=$isBindWithDevice)"
}
