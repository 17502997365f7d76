/*
 * Pairs an effectiveRange string with a list of package-name entries; JSON may omit either,
 * leaving it null.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IconReplaceStrategyBean(@Json(name = "effectiveRange") val effectiveRange: String?,
    @Json(name = "pkgList") val pkgList: List<IconReplacePkgNameBean>?)
