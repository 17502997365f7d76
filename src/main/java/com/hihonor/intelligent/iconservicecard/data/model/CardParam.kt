/*
 * Holds a cardType string and optional JsParam2, WidgetParam2 and NativeParam2 objects, all
 * defaulting to null. The JSON key for the widget object is widgetPara.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.JsParam2
import unnamed.NativeParam2
import unnamed.WidgetParam2

@JsonClass(generateAdapter = true)
data class CardParam(
    @Json(name = "cardType") val cardType: String? = null,
    
    @Json(name = "jsParam") val jsParam: JsParam2? = null,
    
    @Json(name = "widgetPara") val widgetPara: WidgetParam2? = null,
    
    @Json(name = "nativeParam") val nativeParam: NativeParam2? = null
)
