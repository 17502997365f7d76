package com.hihonor.intelligent.feature.floor.data.network.model

import unnamed.ea1
import unnamed.ga1

/**
 * The only field is a nullable String with a null default, so a missing key leaves it null.
 */
@ga1(generateAdapter = true)
internal data class SearchHotWordJson(
    @ea1(name = "configSwitch") val configSwitch: String? = null,
)
