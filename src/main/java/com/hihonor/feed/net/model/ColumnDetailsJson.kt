/*
 * Holds a column's name and code, its list of ColumnDetailJson entries and a category id, all
 * nullable; it implements java.io.Serializable.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ColumnDetailsJson(
    @Json(name = "columnName")
    val columnName: String?,
    @Json(name = "columnCode")
    val columnCode: String?,
    @Json(name = "columnDetailList")
    val columnDetailList: List<ColumnDetailJson>?,
    @Json(name = "categoryId")
    val categoryId: String?
): Serializable
