package com.hihonor.intelligent.feature.scene2.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 卡片信息
 *
 */
@JsonClass(generateAdapter = true)
data class CMCardInfo(
    @Json(name = "brandName") val brandName: String? = null,
    @Json(name = "cardId") val cardId: String? = null,
    @Json(name = "cardName") val cardName: String? = null,
    @Json(name = "cardSize") val cardSize: String? = null,
    @Json(name = "jsInfo") val jsInfo: CMCardJsInfo? = null,
    @Json(name = "widgetInfo") val widgetInfo: CMCardWidgetInfo? = null,
    @Json(name = "serviceId") val serviceId: String? = null,
    @Json(name = "serviceName") val serviceName: String? = null,
    @Json(name = "size") val size: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "pState") val pState: String? = null,
    @Json(name = "clientId") val clientId: String? = null,
    @Json(name = "sceneId") val sceneId: String? = null,
    @Json(name = "sceneName") val sceneName: String? = null,
    @Json(name = "cpId") val cpId: String? = null,
    @Json(name = "cpName") val cpName: String? = null,
    @Json(name = "appName") val appName: String? = null,
    @Json(name = "refreshPolicy") val refreshPolicy: RefreshPolicy? = null,
)
