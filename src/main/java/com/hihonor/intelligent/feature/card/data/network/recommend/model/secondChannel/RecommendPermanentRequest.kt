package com.hihonor.intelligent.feature.card.data.network.recommend.model.secondChannel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 请求体对象
 *
 * @property clientIdList Array<String> clientId 列表
 */
@JsonClass(generateAdapter = true)
data class RecommendPermanentRequest(
    /**
     * clientId 列表
     */
    @Json(name = "clientIdList")
    val clientIdList: Array<String>
) {
    /**
     * Override equals for comparing two instances
     * @param other objects need be compared
     * @return isEquals
     */
    override fun equals(other: Any?): Boolean {
        // Equal references short-circuit the check, and any other class is never equal.
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RecommendPermanentRequest

        // Arrays use identity equality, so the generated data-class equals would treat equal lists
        // as different. This compares the elements instead.
        if (!clientIdList.contentEquals(other.clientIdList)) return false

        return true
    }

    /**
     * Override hashcode for adapt to the override rule of equals function
     * @return hashcode of the instance
     */
    override fun hashCode(): Int {
        // Content-based, to match equals. Equal arrays must give equal hash codes.
        return clientIdList.contentHashCode()
    }
}
