package com.hihonor.intelligent.feature.floor.data.network.model

import unnamed.ea1
import unnamed.ga1

/**
 * All three values are kept as nullable Strings, including height, and each defaults to null.
 */
@ga1(generateAdapter = true)
internal data class InfoFlowJson(
    @ea1(name = "slideUpSwitch") val slideUpSwitch: String? = null,
    @ea1(name = "secondPageSwitch") val secondPageSwitch: String? = null,
    @ea1(name = "height") val height: String? = null,
)
