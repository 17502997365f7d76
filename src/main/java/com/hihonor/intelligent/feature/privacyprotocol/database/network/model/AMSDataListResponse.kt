package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * common bean for response of sign list or ver list
 * @property signInfoList data list of sign
 * @property verInfoList data list of version
 */
@JsonClass(generateAdapter = true)
class AMSDataListResponse<T, A>(
    @Json(name = "signInfoList") val signInfoList: List<T>?,
    @Json(name = "verInfoList") val verInfoList: List<A>?,
) {

    /**
     * Only the two lists are compared; T and A are erased and never checked, so any
     * AMSDataListResponse with equal lists matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is AMSDataListResponse<*, *>) return false

        if (signInfoList != other.signInfoList) return false
        if (verInfoList != other.verInfoList) return false

        return true
    }

    override fun hashCode(): Int {
        // A null list counts as 0, in line with equals treating two null lists as equal.
        var result = signInfoList?.hashCode() ?: 0
        result = 31 * result + (verInfoList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AMSDataListResponse(signInfo=$signInfoList, versionInfo=$verInfoList)"
    }
}
