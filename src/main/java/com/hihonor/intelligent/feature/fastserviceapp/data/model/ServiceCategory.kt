/*
 * Serves as both a Moshi JSON model and a Room row in featured_service_category, keyed by
 * serviceCategoryCode. The JSON key serviceList maps to featuredServiceList. With no column
 * annotation, Room names that column after the property, not after the JSON key.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Entity(tableName = "featured_service_category")
@JsonClass(generateAdapter = true)
data class ServiceCategory(
    @Json(name = "serviceCategoryCode")
    @PrimaryKey
    val serviceCategoryCode: String,
    @Json(name = "categoryType")
    val categoryType: Int?,
    @Json(name = "serviceCategoryName")
    val serviceCategoryName: String?,
    @Json(name = "serviceCategoryType")
    val serviceCategoryType: String?,
    @Json(name = "serviceList")
    val featuredServiceList: List<FeaturedService>?
)
