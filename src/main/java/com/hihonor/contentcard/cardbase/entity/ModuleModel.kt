/*
 * Moshi model for one module: its moduleCode and the cards it contains, in order.
 */
package com.hihonor.contentcard.cardbase.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ModuleModel(
    @Json(name = "moduleCode")
    val moduleCode: String,
    @Json(name = "cardList")
    val cardList: List<CardInfo>
)
