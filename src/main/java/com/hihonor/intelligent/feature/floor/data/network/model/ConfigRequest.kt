package com.hihonor.intelligent.feature.floor.data.network.model

import unnamed.ea1
import unnamed.ga1

/**
 * The list is nullable and defaults to null, so a request can be built with no arguments.
 */
@ga1(generateAdapter = true)
internal data class ConfigRequest(
    @ea1(name = "types") val types: List<String>? = null,
)
