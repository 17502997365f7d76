/*
 * Four JSON sections kept untyped, so each is stored in whatever shape it arrives; a missing one
 * stays null.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigJson(

    @Json(name = "infoFlow") val infoFlow: Any?,

    @Json(name = "fastServices") val fastServices: Any?,

    @Json(name = "searchHotWord") val searchHotWord: Any?,

    @Json(name = "floorDataVoList") val floorDataVoList: Any?
)
