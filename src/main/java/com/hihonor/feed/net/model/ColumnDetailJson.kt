/*
 * Holds one column entry with a title, an abstract and an InfosJson, each nullable, and implements
 * java.io.Serializable.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ColumnDetailJson(
    @Json(name = "contentTitle")
    val contentTitle: String?,
    @Json(name = "contentAbstract")
    val contentAbstract: String?,
    @Json(name = "info")
    val info: InfosJson?
): Serializable
