/*
 * Moshi model pairing a nullable space code with nullable launch info; each defaults to null when
 * its JSON key is missing.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.suggest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrainBusinessUnitApp(
    @Json(name = "spaceCode")
    var spaceCode: String? = null,
    @Json(name = "launchInfo")
    val launchInfo: BrainLaunchInfo? = null
)
