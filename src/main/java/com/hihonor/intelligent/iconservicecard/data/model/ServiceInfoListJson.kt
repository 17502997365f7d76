/*
 * Response wrapper holding a nullable list of Services read from serviceInfoList.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ServiceInfoListJson(
    @Json(name = "serviceInfoList")
    val serviceInfoList: List<Services>?
)
