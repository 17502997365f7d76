/*
 * Request body that carries service id strings, with an empty list when none are given.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SendServiceIdListRequest (
    @Json(name = "serviceIdList")
    val serviceIdList:List<String> = ArrayList()
)
