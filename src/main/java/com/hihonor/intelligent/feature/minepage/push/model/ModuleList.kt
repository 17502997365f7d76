/*
 * Holds one optional moduleCode, which defaults to null when the key is absent.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ModuleList(
    @field:Json(name = "moduleCode") val moduleCode: String? = null,
)
