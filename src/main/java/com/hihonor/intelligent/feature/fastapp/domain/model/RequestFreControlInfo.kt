/*
 * Wraps a list of FreqCtrFilterParam entries for Moshi JSON. The list defaults to empty.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestFreControlInfo(
    @Json(name = "freqCtrFilterParam")
    var freqCtrFilterParam: List<FreqCtrFilterParam> = emptyList()
)
