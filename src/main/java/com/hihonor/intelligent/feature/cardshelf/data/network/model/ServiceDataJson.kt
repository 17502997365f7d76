/*
 * Response model pairing remaining resource items with a service list read from the JSON key
 * serviceList; both are null when absent.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceDataJson(
    @Json(name = "remainResourceItems")
    val remainResourceItems: List<ResourceItems>? = null,
    @Json(name = "serviceList")
    val list: List<UniformModel>? = null
)
