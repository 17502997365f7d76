/*
 * Groups five optional nested sections of a card, each a separate model with its own adapter. Any
 * section missing from the JSON stays null.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardInfo(
    @Json(name = "cardBaseInfo") val cardBaseInfo: CardBaseInfo?,
    @Json(name = "belongAppInfo") val belongAppInfo: BelongAppInfo?,
    @Json(name = "cardParam") val cardParam: CardParam?,
    @Json(name = "presentInfo") val presentInfo: PresentInfo?,
    @Json(name = "cardMenuInfo") val cardMenuInfo: CardMenuInfo?,
)
