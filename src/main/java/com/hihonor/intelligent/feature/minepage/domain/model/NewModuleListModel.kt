/*
 * Describes a listed module by its required code and sort position, plus an optional name and an
 * optional SourceModel that are null when omitted.
 */
package com.hihonor.intelligent.feature.minepage.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class NewModuleListModel(
    @Json(name = "moduleCode")
    val moduleCode: String,
    @Json(name = "moduleName")
    val moduleName: String? = null,
    @Json(name = "sortPosition")
    val sortPosition: Int,
    @Json(name = "source")
    val source: SourceModel? = null
)
