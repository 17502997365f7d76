/*
 * Moshi model wrapping one nullable report-info object, which defaults to null when its key is
 * absent.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.suggest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrainLaunchInfo(
    @Json(name = "reportInfo")
    val reportInfo: BrainReportInfo? = null
)
