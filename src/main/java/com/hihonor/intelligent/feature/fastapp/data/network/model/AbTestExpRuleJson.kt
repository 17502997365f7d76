/*
 * Holds one A/B test rule from JSON: a required group id and an optional policy.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AbTestExpRuleJson(
    @Json(name = "expGroupId") val expGroupId: String,
    @Json(name = "policy") val policy: PolicyExpJson?
)
