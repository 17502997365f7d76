/*
 * Moshi model for the top-level payload: an ordered list of modules.
 */
package com.hihonor.contentcard.cardbase.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ListModuleModel(
    @Json(name = "moduleList")
    val moduleList: List<ModuleModel>
)
