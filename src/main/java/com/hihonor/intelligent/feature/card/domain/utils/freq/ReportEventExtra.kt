package com.hihonor.intelligent.feature.card.domain.utils.freq

import hiboard.Json
import hiboard.JsonClass

/**
 * target must be non-null, while params may be null.
 */
@JsonClass(generateAdapter = true)
internal data class ReportEventExtra(
    @field:Json(name = "target") val target: String,
    @field:Json(name = "params") val params: String?
)
