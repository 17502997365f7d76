/*
 * Moshi request for more home-shelf fast services; bizDomain and deviceInfo are required, while
 * the category, page number and size, space info and the resourceItems list, whose entries may be
 * null, all default to null.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req

import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedMoreRemainService
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeShelfFastServiceMoreReq(
    @Json(name = "bizDomain") val bizDomain: String,
    @Json(name = "privacySwitch") val privacySwitch: Int? = null,
    @Json(name = "categoryCode") val categoryCode: String? = null,
    @Json(name = "deviceInfo") val deviceInfo: DeviceInfoReq,
    @Json(name = "pageNum") val pageNum: Int? = null,
    @Json(name = "pageSize") val pageSize: Int? = null,
    @Json(name = "spaceInfo") val spaceInfo: SpaceInfoReq? = null,
    @Json(name = "resourceItems") val resourceItems: List<FeaturedMoreRemainService?>? = null
)
