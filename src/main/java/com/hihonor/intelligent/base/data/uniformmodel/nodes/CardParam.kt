/*
 * Holds the four JSON fields that CardParamJsonAdapter reads and writes. All are nullable with no
 * defaults, so absent keys end up null.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardParam (
    @Json(name = "cardType") val cardType: Int?,
    @Json(name = "jsParam") val jsParam: JsParam?,
    @Json(name = "nativeParam") val nativeParam: NativeParamOfBanner?,
    @Json(name = "widgetParam") val widgetParam: WidgetParam?
)
