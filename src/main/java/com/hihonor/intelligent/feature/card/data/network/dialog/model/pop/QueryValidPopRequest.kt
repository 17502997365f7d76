/*
 * Request body carrying three integer switches and an array of pop types, mapped to JSON by its
 * Moshi adapter. Because popTypeList is an array, equals and hashCode are both based on its
 * contents, so equal requests also hash alike in sets and maps.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QueryValidPopRequest(
    @Json(name = "privacySwitch") val privacySwitch: Int,
    @Json(name = "ueoSwitch") val ueoSwitch: Int,
    @Json(name = "popApp") val popApp: Int,
    @Json(name = "popTypeList") val popTypeList: Array<Int>
) {
    // Arrays are compared by content, not by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so an instance of a subclass never equals this one.
        if (javaClass != other?.javaClass) return false
        other as QueryValidPopRequest
        if (privacySwitch != other.privacySwitch) return false
        if (ueoSwitch != other.ueoSwitch) return false
        if (popApp != other.popApp) return false
        if (!popTypeList.contentEquals(other.popTypeList)) return false
        return true
    }

    /**
     * Folds each field in with factor 31, in the same order that equals checks them; arrays [1,2]
     * and [1,2] give the same contentHashCode.
     */
    override fun hashCode(): Int {
        var result = privacySwitch.hashCode()
        result = result * 31 + ueoSwitch.hashCode()
        result = result * 31 + popApp.hashCode()
        result = result * 31 + popTypeList.contentHashCode()
        return result
    }
}
