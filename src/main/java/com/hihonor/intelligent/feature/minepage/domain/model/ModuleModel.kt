/*
 * Holds one module entry: a required moduleCode plus sourceId and moduleAttr, which default to
 * null when omitted.
 */
package com.hihonor.intelligent.feature.minepage.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ModuleModel(
    @Json(name = "moduleCode")
    val moduleCode: String,
    @Json(name = "sourceId")
    val sourceId: String? = null,
    @Json(name = "moduleAttr")
    val moduleAttr: ModuleAttrModel? = null
)
