/*
 * Models a JSON object of card, service and display fields, each property bound to the key named
 * in its @Json annotation. cardId and serviceId are the only non-null parameters without defaults,
 * so every instance, including one parsed by the generated Moshi adapter, must carry both. Every
 * other field is optional and null when absent, and the nested menuList holds RecommendMenusJson
 * entries.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.secondChannel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendPermanentJson(
    @Json(name = "cardId") val cardId: String,
    @Json(name = "serviceId") val serviceId: String,
    @Json(name = "cpId") val cpId: String? = null,
    @Json(name = "cardName") val cardName: String? = null,
    @Json(name = "brief") val brief: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "size") val size: String? = null,
    @Json(name = "brandName") val brandName: String? = null,
    @Json(name = "appName") val appName: String? = null,
    @Json(name = "jsInfo") val jsInfo: RecommendJsInfoJson? = null,
    @Json(name = "serviceKey") val serviceKey: String? = null,
    @Json(name = "menuList") val menuList: List<RecommendMenusJson>? = null,
    @Json(name = "serviceName") val serviceName: String? = null,
    @Json(name = "cpName") val cpName: String? = null,
    @Json(name = "sourceType") val sourceType: String? = null,
    @Json(name = "widgetInfo") val widgetInfo: RecommendWidgetInfoJson? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "sourceId") val sourceId: String? = null
)
