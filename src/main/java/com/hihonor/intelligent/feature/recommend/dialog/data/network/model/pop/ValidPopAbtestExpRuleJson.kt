/*
 * Moshi model for an A/B experiment rule: group id, experiment id and nested policy each default
 * to null when absent.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopAbtestExpRuleJson(
    @Json(name = "expGroupId")
    val expGroupId: String? = null,
    @Json(name = "expId")
    val expId: String? = null,
    @Json(name = "policy")
    val policy: ValidPopPolicyJson? = null,
)
