/*
 * Pairs an optional agrInfos list of AMSSignInfoBean entries with an optional deviceInfo object;
 * either may be absent or null.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AMSSaveWithoutLoginRequest(
    @Json(name = "agrInfos")
    val signInfo: List<AMSSignInfoBean>?,
    @Json(name = "deviceInfo")
    val deviceInfo: AMSDeviceInfoBean?
)
