/*
 * Holds an app's optional id, name, icon URL and package name, mapped by Moshi under JSON keys
 * with the same names.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BelongAppInfo(
    @Json(name = "id") val id: String?,
    @Json(name = "appName") val appName: String?,
    @Json(name = "appIconUrl")val appIconUrl: String?,
    @Json(name = "packageName")val packageName: String?
)
