/*
 * Request item with a module code, an integer module status and a source object, all three
 * required.
 */
package com.hihonor.intelligent.feature.minepage.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
  data class ModuleListRequest(
    @param:Json(name = "moduleCode")
    val moduleCode: String,
    @param:Json(name = "moduleStatus")
    val moduleStatus: Int,
    @param:Json(name = "source")
    val source: SourceRequest
)
