/*
 * Room row in table rapid_apps_new, keyed by serviceId, that Moshi also reads and writes as JSON.
 * Only serviceId and categoryId are non-null, and actionlist keeps the action list as unparsed
 * JSON text.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

@Entity(tableName = "rapid_apps_new")
@JsonClass(generateAdapter = true)
data class RapidFastAppEntity(
    @PrimaryKey
    val serviceId: String,
    val picIconSmallUrl: String?,
    val cornerMarkUrl: String?,
    val serviceName: String?,
    val categoryId: String,
    val brandName: String?,
    val algoTraceId: String?,
    val algoId: String?,
    val brief: String?,
    val adaptUserType: String?,
    val pState: String?,
    val actionlist: String?
)
