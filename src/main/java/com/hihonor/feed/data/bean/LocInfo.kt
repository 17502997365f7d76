/*
 * Describes a location entry with nine optional fields, all null by default, which
 * LocInfoJsonAdapter reads and writes under keys named after the properties.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocInfo(
    val locType: String? = null,
    val locIndex: Int? = null,
    val locKey: String? = null,
    val rowIndex: String? = null,
    val colIndex: String? = null,
    val freshStart: String? = null,
    val freshEnd: String? = null,
    val interval: Int? = null,
    val maxCount: Int? = null,
)
