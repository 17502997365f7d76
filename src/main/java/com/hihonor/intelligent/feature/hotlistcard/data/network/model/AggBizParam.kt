/*
 * Carries twelve optional values, among them privacySwitch, several strings, a Long timestamp, a
 * string list and a DeviceInfoJson, each mapped to the JSON key of the same name and defaulting to
 * null. All are read-only vals, so an instance gets its values only through its constructor, which
 * AggBizParamJsonAdapter calls when reading.
 */
package com.hihonor.intelligent.feature.hotlistcard.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AggBizParam(
    @Json(name = "privacySwitch") val privacySwitch: Int? = null,
    @Json(name = "oaid") val oaid: String? = null,
    @Json(name = "honorOaid") val honorOaid: String? = null,
    @Json(name = "lastInvokeTime") val lastInvokeTime: Long? = null,
    @Json(name = "currentRule") val currentRule: String? = null,
    @Json(name = "thirdPartyList") val thirdPartyList: List<String>? = null,
    @Json(name = "sourceType") val sourceType: Int? = null,
    @Json(name = "lastBoardId") val lastBoardId: String? = null,
    @Json(name = "deviceMode") val deviceMode: String? = null,
    @Json(name = "regionCode") val regionCode: String? = null,
    @Json(name = "cardFlag") val cardFlag: String? = null,
    @Json(name = "deviceInfo") val deviceInfo: DeviceInfoJson? = null
)
