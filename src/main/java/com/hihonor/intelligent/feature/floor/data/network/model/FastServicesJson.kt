package com.hihonor.intelligent.feature.floor.data.network.model

import unnamed.ea1
import unnamed.ga1

/**
 * Both fields are nullable Strings with null defaults, so either key may be missing.
 */
@ga1(generateAdapter = true)
internal data class FastServicesJson(
    @ea1(name = "position") val position: String? = null,
    @ea1(name = "owner") val owner: String? = null,
)
