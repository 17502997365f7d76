/*
 * Describes one row of the Room table recent_fast_apps, also serializable by Moshi; serviceId is
 * the primary key, so the table holds at most one row per service.
 */
package com.hihonor.intelligent.contract.fastserviceapp

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Entity(tableName = "recent_fast_apps")
data class RecentFastAppEntity(
    @PrimaryKey
    val serviceId: String,
    var clickTime: String,
    var clickSource: String?,
    val picIconSmallUrl: String?,
    val cornerMarkUrl: String?,
    val serviceName: String?,
    val categoryId: String,
    val brandName: String?,
    val actionlist: String?,
)
