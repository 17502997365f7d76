/*
 * Models a JSON object whose optional "config" array becomes a nullable list of GroupInfoJson.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupConfigMetaJson(
    @Json(name = "config")
    val config: List<GroupInfoJson>? = null,
)
