/*
 * Maps the nested "parameters" JSON object onto the IParameters contract. Each of the four
 * nullable properties is bound to the JSON key of the same name, and each getter simply returns
 * its property.
 */
package com.hihonor.intelligent.contract.fastserviceapp

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi resolves this type through the class named ParametersJsonJsonAdapter, whose key list must
 * match these four properties.
 */
@JsonClass(generateAdapter = true)
data class ParametersJson(
    @field:Json(name = "appId")
    val appId: String?,
    @field:Json(name = "type")
    val type: String?,
    @field:Json(name = "path")
    val path: String?,
    @field:Json(name = "key")
    val key: String?
) : IParameters {
    override fun appId(): String? {
        return appId
    }

    override fun type(): String? {
        return type
    }

    override fun path(): String? {
        return path
    }

    override fun key(): String? {
        return key
    }
}
