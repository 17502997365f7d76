/*
 * Holds pop card parameters parsed by Moshi: the cardType key maps to type, and the js, native and
 * widget parameter objects each default to null when their key is absent.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopCardParamJson(
    @Json(name = "cardType")
    val type: String? = null,
    @Json(name = "jsParam")
    val jsParam: ValidPopJsParamJson? = null,
    @Json(name = "nativeParam")
    val nativeParam: ValidPopNativeParamJson? = null,
    @Json(name = "widgetParam")
    val widgetParam: ValidPopWidgetParamJson? = null
)
