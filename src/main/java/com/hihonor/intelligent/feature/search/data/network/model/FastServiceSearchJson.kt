/*
 * Holds one search result entry as parsed from JSON. Every property is nullable, so a key missing
 * from the input leaves null instead of failing construction. Nested links, cards and categories
 * are kept as lists whose elements may themselves be null. Each @Json name equals its property
 * name and matches the keys that FastServiceSearchJsonJsonAdapter reads and writes.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FastServiceSearchJson(
    @Json(name = "picIconSmallUrl")
    val picIconSmallUrl: String?,
    @Json(name = "serviceId")
    val serviceId: String?,
    @Json(name = "serviceName")
    val serviceName: String?,
    @Json(name = "recallType")
    val recallType: Int?,
    @Json(name = "id")
    val id: Int?,
    @Json(name = "serviceKey")
    val serviceKey: String?,
    @Json(name = "sort")
    val sort: List<String>?,
    @Json(name = "cardType")
    val cardType: Int?,
    @Json(name = "pkgName")
    val pkgName: String?,
    @Json(name = "keyWord")
    val keyWord: String?,
    @Json(name = "cornerMarkUrl")
    val cornerMarkUrl: String?,
    @Json(name = "linkList")
    val linkList: List<SearchLinkListJson?>?,
    @Json(name = "brandName")
    val brandName: String?,
    @Json(name = "cardList")
    val cardList: List<SearchCardListJson?>?,
    @Json(name = "categories")
    val categories: List<CategoriesJson?>?
)
