/*
 * Carries four nullable strings, each mapped to a JSON key of the same name, all handled by one
 * string adapter.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JsParam(@Json(name = "minPlatformVersion")
    val minPlatformVersion: String?,
    
    @Json(name = "showPackageName")
    val showPackageName: String?,
    
    @Json(name = "showUrl")
    val showUrl: String?,
    
    @Json(name = "versionCode")
    val versionCode: String?)
