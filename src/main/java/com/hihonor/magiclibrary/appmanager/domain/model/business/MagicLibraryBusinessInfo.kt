/*
 * Holds the optional ad payload of a business info object; it is null when absent.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.business

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MagicLibraryBusinessInfo(
    @Json(name = "adInfo") val adInfo: MagicLibraryAdInfo? = null
)
