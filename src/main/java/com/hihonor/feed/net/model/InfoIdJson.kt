package com.hihonor.feed.net.model

import java.io.Serializable

import recall.eg2
import recall.gg2

/**
 * Both ids are nullable, so JSON missing either field still deserializes.
 */
@gg2(generateAdapter = true)
data class InfoIdJson(
    @eg2(name = "groupId") val groupId: String?,
    @eg2(name = "itemId") val itemId: String?
) : Serializable
