package com.hihonor.intelligent.feature.minepage.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *  Module Refresh RequestBody Data Class
 *
 */
@JsonClass(generateAdapter = true)
data class RefreshDataRequest(
    @Json(name = "moduleList")
    val moduleList: List<ModuleListRequest>,
)
