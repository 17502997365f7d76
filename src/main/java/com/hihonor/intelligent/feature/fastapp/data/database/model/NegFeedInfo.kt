/*
 * Holds one negative-feedback record as four nullable strings that Moshi maps to the JSON keys
 * resourceType, sourceType, dataId and adid, so any subset of those keys, including none, yields a
 * valid instance.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * NegFeedInfo
 * Negative feedback info
 */
@JsonClass(generateAdapter = true)
data class NegFeedInfo(@Json(name = "resourceType")
                                val resourceType: String?,
                                @Json(name = "sourceType")
                                val sourceType: String?,
                                @Json(name = "dataId")
                                val dataId: String?,
                                @Json(name = "adid")
                                val adid: String?) {

    /**
     * The text labels sourceType as dataChannelType and adid as adId, so log output uses those
     * names rather than the property names or the JSON keys.
     */
    override fun toString(): String {
        return "NegFeedInfo(resourceType=$resourceType, " +
                "dataChannelType=$sourceType, " +
                "dataId=$dataId, " +
                "adId=$adid)"
    }
}
