/*
 * Wraps an array of client id strings for JSON. Arrays compare by identity, so equals, hashCode
 * and toString are written to use the array's contents instead.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model.recommend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RecommendPermanentRequest(
    @Json(name = "clientIdList")
    val clientIdList: Array<String>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so null or any other class is unequal.
        if (RecommendPermanentRequest::class.java != other?.javaClass) return false

        other as RecommendPermanentRequest

        if (!clientIdList.contentEquals(other.clientIdList)) return false

        return true
    }

    override fun hashCode(): Int {
        return clientIdList.contentHashCode()
    }

    override fun toString(): String {
        return "RecommendPermanentRequest(clientIdList=${clientIdList.contentToString()})"
    }
}
