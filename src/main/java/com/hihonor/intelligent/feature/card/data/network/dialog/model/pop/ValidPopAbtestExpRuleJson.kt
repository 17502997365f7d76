/*
 * Holds an experiment group id, an experiment id and a policy, each optional and null when the
 * JSON omits it.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopAbtestExpRuleJson(
    @Json(name = "expGroupId") val expGroupId: String? = null,
    @Json(name = "expId") val expId: String? = null,
    @Json(name = "policy") val policy: ValidPopPolicyJson? = null
)
