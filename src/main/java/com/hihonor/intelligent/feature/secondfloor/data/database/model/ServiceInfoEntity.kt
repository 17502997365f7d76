package com.hihonor.intelligent.feature.secondfloor.data.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 功能描述：精选服务
 *
 */
@Entity(tableName = "featured_services")
@JsonClass(generateAdapter = true)
data class ServiceInfoEntity(
    @PrimaryKey
    val serviceId: String,
    var serviceName: String?,
    val picIconSmallUrl: String?,
    val cornerMarkUrl: String?,
    var brandName: String?,
    @Json(name = "actionlist")
    val skipUrls: String?,
    val id: String?,
    val weight: String? = null,
    var clientId: String? = null,
    val categoryId: String? = null,
    val pState: String? = null
)
