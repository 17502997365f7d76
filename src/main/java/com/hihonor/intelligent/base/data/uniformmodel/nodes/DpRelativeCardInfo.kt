/*
 * Pairs a CardBaseInfo with a CardParam. Both are nullable, so either may be absent from the JSON.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DpRelativeCardInfo (
    @Json(name = "cardBaseInfo") val cardBaseInfo: CardBaseInfo?,
    @Json(name = "cardParam") val cardParam: CardParam?
)
