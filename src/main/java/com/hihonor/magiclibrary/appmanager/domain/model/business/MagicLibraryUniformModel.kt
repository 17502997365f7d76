/*
 * Root model whose only field is the optional businessInfo object, which defaults to null.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.business

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MagicLibraryUniformModel(
    @Json(name = "businessInfo") val businessInfo: MagicLibraryBusinessInfo? = null
)
