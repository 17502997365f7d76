/*
 * Holds the optional serviceList of UniformModel items from a JSON response; the list is null when
 * the key is absent.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceResponseJson(
    @param:Json(name = "serviceList") var serviceList: List<UniformModel>? = null
)
