/*
 * Holds four optional string fields of a JS parameter payload, each mapped to the JSON key of the
 * same name and null when that key is absent.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopJsParamJson(

    @Json(name = "versionCode")
    val versionCode: String? = null,

    @Json(name = "showPackageName")
    val showPackageName: String? = null,

    @Json(name="showUrl")
    val showUrl:String? = null,

    @Json(name = "minPlatformVersion")
    val minPlatformVersion: String? = null,

)
