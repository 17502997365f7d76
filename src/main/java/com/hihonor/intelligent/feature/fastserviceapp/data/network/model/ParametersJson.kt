/*
 * Carries the appId, type, path and key strings of a parameters object, each nullable. Each
 * matching AppLinkSource accessor returns its value unchanged.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.AppLinkSource

@JsonClass(generateAdapter=true)
data class ParametersJson(
    @field:Json(name = "appId")
    val appId: String?,
    @field:Json(name = "type")
    val type: String?,
    @field:Json(name = "path")
    val path: String?,
    @field:Json(name = "key")
    val key: String?,
) : AppLinkSource {
    override fun appId(): String? = appId

    override fun key(): String? = key

    override fun path(): String? = path

    override fun type(): String? = type
}
