/*
 * Describes a sub-location with two nullable strings; both default to null, so either may be left
 * out of the JSON.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubLocation(
    /**
     * 可不传
     */
    @Json(name = "infoStreamSceneCode")
    val infoStreamSceneCode: String? = null,

    @Json(name = "categoryId")
    val categoryId: String? = null,
)
