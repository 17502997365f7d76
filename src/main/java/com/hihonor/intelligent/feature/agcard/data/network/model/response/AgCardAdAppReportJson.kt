/*
 * Holds the string fields of one ad entry for JSON binding, each mapped by @Json to the key of the
 * same name. Every field is nullable and defaults to null, so any key may be absent.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Because generateAdapter is true, this class is paired with AgCardAdAppReportJsonJsonAdapter,
 * whose constructor lookup must track these parameters.
 */
@JsonClass(generateAdapter = true)
data class AgCardAdAppReportJson(
    @Json(name = "adUnitId") val adUnitId: String? = null,
    @Json(name = "adId") val adId: String? = null,
    @Json(name = "adRequestId") val adRequestId: String? = null,
    @Json(name = "adType") val adType: String? = null,
    @Json(name = "mediaId") val mediaId: String? = null,
    @Json(name = "mediaRequestId") val mediaRequestId: String? = null,
    @Json(name = "channelInfo") val channelInfo: String? = null,
    @Json(name = "extraJson") val extraJson: String? = null,
    @Json(name = "impId") val impId: String? = null,
    @Json(name = "creativeTemplateId") val creativeTemplateId: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "expirationTime") val expirationTime: String? = null,
    @Json(name = "promoteTarget") val promoteTarget: String? = null
)
