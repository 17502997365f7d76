/*
 * Holds the oaid, honorOaid and deviceMode values that AlgorithmAndTopicAdvertiseRequest can
 * carry; all three are required and have no defaults.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceInfo(
    @Json(name = "oaid")
    val oaid: String,
    @Json(name = "honorOaid")
    val honorOaid: String,
    @Json(name = "deviceMode")
    val deviceMode: Int
)
