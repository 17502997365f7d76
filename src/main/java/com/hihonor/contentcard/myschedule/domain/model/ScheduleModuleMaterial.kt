/*
 * Wraps an optional list of material entries read from the materialList key, null when that key is
 * missing.
 */
package com.hihonor.contentcard.myschedule.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScheduleModuleMaterial(
    @Json(name = "materialList") val materialList: List<ScheduleMaterialList>? = null
)
