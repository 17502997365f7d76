/*
 * Carries one required module code string. It is a plain class, so it has no data-class equality
 * or copy.
 */
package com.hihonor.intelligent.feature.minepage.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class InvalidModuleModel(
        @Json(name = "moduleCode")
        val moduleCode: String)
