/*
 * Groups device, location, parameter and access information into one mutable request object,
 * serialized by a generated Moshi adapter under those four member names.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MixFastAppRequestEntity(
        @Json(name = "deviceInfo")
        var deviceInfo: DevInfoFastApp?,
        @Json(name = "locationInfo")
        var locationInfo: LocInfoFastApp?,
        @Json(name = "paramInfo")
        var paramInfo: ParamInfoFastApp?,
        @Json(name = "accessInfo")
        var accessInfo: AccessInfo?
)
