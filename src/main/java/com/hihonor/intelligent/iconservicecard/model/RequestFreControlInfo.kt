/*
 * Wraps a FreqCtrFilterParam list that defaults to empty when the JSON omits it.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RequestFreControlInfo(
    @Json(name = "freqCtrFilterParam")
    val freqCtrFilterParam: List<FreqCtrFilterParam> = emptyList(),
)
