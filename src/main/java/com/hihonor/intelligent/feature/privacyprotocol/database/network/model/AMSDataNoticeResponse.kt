/*
 * Holds the list found under chgNoticeInfoList in a notice response, and bases value equality on
 * that list alone.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * common bean for response of notice
 * @property noticeInfoList data list of notice
 */
@JsonClass(generateAdapter = true)
class AMSDataNoticeResponse<T>(
    @Json(name = "chgNoticeInfoList") val noticeInfoList: List<T>,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // T is erased at runtime, so a star projection is needed here, and responses with equal
        // lists are equal whatever their type argument.
        if (other !is AMSDataNoticeResponse<*>) return false

        if (noticeInfoList != other.noticeInfoList) return false

        return true
    }

    override fun hashCode(): Int {
        return noticeInfoList.hashCode()
    }

    override fun toString(): String {
        return "AMSDataNoticeResponse(noticeInfoList=$noticeInfoList)"
    }
}
