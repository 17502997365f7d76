/*
 * Carries an optional messageInstanceId and an optional array of resourceTypes, with data-class
 * equality replaced so that the array counts by its elements.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BizCodeConditionStr(
    @Json(name = "messageInstanceId")
    val messageInstanceId: String? = null,
    @Json(name = "resourceTypes")
    val resourceTypes: Array<String>? = null
) {
    // The array is compared by its contents, not by identity.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BizCodeConditionStr

        if (messageInstanceId != other.messageInstanceId) return false
        if (resourceTypes != null) {
            if (other.resourceTypes == null) return false
            if (!resourceTypes.contentEquals(other.resourceTypes)) return false
        } else if (other.resourceTypes != null) return false

        return true
    }

    /**
     * Uses contentHashCode for the array so that equal contents give equal hashes, matching
     * equals; a null part contributes 0.
     */
    override fun hashCode(): Int {
        var result = messageInstanceId?.hashCode() ?: 0
        result = 31 * result + (resourceTypes?.contentHashCode() ?: 0)
        return result
    }
}
