/*
 * Models a response object whose optional "list" key holds SearchDefaultWordJson entries, with
 * null when the key is absent.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchDefaultJson(
    @Json(name = "list") val searchDefaultList: List<SearchDefaultWordJson>? = null
)
