/*
 * Room table row for a fast-app entry, also converted to and from JSON by Moshi.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

/**
 * Keyed by serviceId. serviceId and categoryId are the only non-nullable fields, and the JSON
 * adapter enforces that.
 */
@Entity(tableName = "fast_apps")
@JsonClass(generateAdapter = true)
data class FastAppEntity(
    @PrimaryKey
    val serviceId: String,
    val serviceUid: String?,
    val recallChannel: String?,
    val picIconSmallUrl: String?,
    val cornerMarkUrl: String?,
    val serviceName: String?,
    val categoryId: String,
    val brandName: String?,
    val actionlist: String?,
    var algoId: String?,
    var reqId: String?,
    var algoTraceId: String?,
    var multiChannel: String?
)
