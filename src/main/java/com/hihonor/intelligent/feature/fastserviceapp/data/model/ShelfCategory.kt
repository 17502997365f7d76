/*
 * Describes a shelf category as both a Room row in table featured_shelf_category and a Moshi JSON
 * object with an adapter. Two JSON keys differ from their property names: iconServiceList fills
 * iconFeaturedServiceList, and listingServiceList fills listingFeaturedServiceList.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * shelfCategoryCode is both the primary key and the only non-null field, so the Room row and the
 * JSON object share the same required identifier.
 */
@Entity(tableName = "featured_shelf_category")
@JsonClass(generateAdapter = true)
public data class ShelfCategory(
    @PrimaryKey
    @Json(name = "shelfCategoryCode")
    public val shelfCategoryCode: String,
    @Json(name = "categoryType")
    public val categoryType: Int?,
    @Json(name = "enableStatus")
    public val enableStatus: String?,
    @Json(name = "iconServiceList")
    public var iconFeaturedServiceList: List<FeaturedService>?,
    @Json(name = "listingServiceList")
    public val listingFeaturedServiceList: List<FeaturedService>?,
    @Json(name = "shelfCategoryDisplayName")
    public val shelfCategoryDisplayName: String?,
    @Json(name = "shelfCategoryName")
    public val shelfCategoryName: String?,
    @Json(name = "shelfCategoryType")
    public val shelfCategoryType: String?,
    @Json(name = "shelfType")
    public val shelfType: String?,
    @Json(name = "weight")
    public val weight: String?
)
