/*
 * Request body for the valid-pop query, serialized by a Moshi-generated adapter from three integer
 * switches and an array of pop types. Array uses identity equality, so equals, hashCode and
 * toString compare, hash and print popTypeList by content.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class QueryValidPopRequest(
    @Json(name = "privacySwitch")
    val privacySwitch: Int,

    @Json(name = "ueoSwitch")
    val ueoSwitch: Int,

    @Json(name = "popApp")
    val popApp: Int,

    @Json(name = "popTypeList")
    val popTypeList: Array<Int>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so a subclass instance never equals this one.
        if (javaClass != other?.javaClass) return false

        other as QueryValidPopRequest

        if (privacySwitch != other.privacySwitch) return false
        if (ueoSwitch != other.ueoSwitch) return false
        if (popApp != other.popApp) return false
        if (!popTypeList.contentEquals(other.popTypeList)) return false

        return true
    }

    override fun hashCode(): Int {
        // Mirrors equals field by field so equal requests hash alike: switches 1, 0, 2 give 963
        // before the array's content hash is added as 31*963 + hash.
        var result = privacySwitch
        result = 31 * result + ueoSwitch
        result = 31 * result + popApp
        result = 31 * result + popTypeList.contentHashCode()
        return result
    }

    override fun toString(): String =
        "QueryValidPopRequest(" +
            "privacySwitch=$privacySwitch, " +
            "ueoSwitch=$ueoSwitch, " +
            "popApp=$popApp, " +
            "popTypeList=${popTypeList.contentToString()}" +
            ")"
}
