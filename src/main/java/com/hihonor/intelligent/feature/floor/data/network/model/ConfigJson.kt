package com.hihonor.intelligent.feature.floor.data.network.model

import unnamed.ea1
import unnamed.ga1

/**
 * Every field is nullable and defaults to null, so a response missing any key still produces an
 * instance.
 */
@ga1(generateAdapter = true)
internal data class ConfigJson(
    @ea1(name = "infoFlow") val infoFlow: InfoFlowJson? = null,
    @ea1(name = "fastServices") val fastServices: List<FastServicesJson>? = null,
    @ea1(name = "searchHotWord") val searchHotWord: SearchHotWordJson? = null,
    @ea1(name = "agCardAppBlacklist") val agCardAppBlacklist: List<String>? = null,
    @ea1(name = "floorDataVoList") val floorDataVoList: List<FloorItemJson>? = null
)
