/*
 * Experiment rule with a group id and a configuration code, both optional strings that default to
 * null when absent.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermanentAbTestExpRuleJson(
    @Json(name = "expGroupId") val expGroupId: String? = null,

    @Json(name = "expConfCode") val expConfCode: String? = null
)
