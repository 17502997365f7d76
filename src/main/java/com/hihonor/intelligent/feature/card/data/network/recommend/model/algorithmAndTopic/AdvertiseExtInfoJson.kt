/*
 * Holds the optional nested dpRelativeCardInfo object from the JSON key of that name, null when
 * absent.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdvertiseExtInfoJson(
    @Json(name = "dpRelativeCardInfo") val dpRelativeCardInfo: AdvertiseDpRelativeCardInfoJson? = null
)
