/*
 * Holds one area group parsed from JSON: its identifier, name, list of country or area codes and
 * description, each null when absent.
 */
package com.hihonor.batterycore.grs.biz.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GrsAreaGroupBean(
    @Json(name = "id")
    val id: String? = null,

    @Json(name = "name")
    val name: String? = null,

    @Json(name = "countriesOrAreas")
    val countriesOrAreas: List<String>? = null,

    @Json(name = "description")
    val description: String? = null
)
