/*
 * Holds the three UniformModel lists of a search result, each defaulting to an empty list when not
 * given.
 */
package com.hihonor.intelligent.feature.search.domain.model

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchFullInfo(
    @field:Json(name = "quickService") val quickService: List<UniformModel>? = emptyList(),
    @field:Json(name = "miniGame") val miniGame: List<UniformModel>? = emptyList(),
    @field:Json(name = "permanentService") val permanentService: List<UniformModel>? = emptyList()
) {
    /**
     * True only when each list is null or has no elements.
     */
    val isAllEmpty: Boolean
        get() = quickService.isNullOrEmpty() && miniGame.isNullOrEmpty() && permanentService.isNullOrEmpty()
}
