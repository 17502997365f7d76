/*
 * A Room row in table cold_fast_apps that can also be serialized with a generated Moshi adapter.
 * serviceId is the primary key, so no two rows can share it. position and categoryId must always
 * be present, while every other column may be null.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.squareup.moshi.JsonClass

@Entity(tableName = "cold_fast_apps")
@JsonClass(generateAdapter = true)
data class ColdFastAppEntity(
    @PrimaryKey
    val serviceId: String,
    val serviceUid: String?,
    val position: Int,
    val recallChannel: String?,
    val picIconSmallUrl: String?,
    val cornerMarkUrl: String?,
    val serviceName: String?,
    val categoryId: String,
    val brandName: String?,
    val actionList: String?,
    val algoId: String?,
    val reqId: String?,
    val algoTraceId: String?,
    val multiChannel: String?
)
