/*
 * Holds pop information parsed by Moshi: base info, a list of resource entries, a report id string
 * and an abtestExpRule object, each null when its key is missing.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopInfoJson(
    @Json(name = "baseInfo")
    val baseInfo: ValidPopBaseInfoJson? = null,
    @Json(name = "resources")
    val resources: List<ValidPopResourcesJson>? = null,
    @Json(name = "reportId")
    val reportId: String? = null,
    @Json(name = "abtestExpRule")
    val abtestExpRule: ValidPopAbtestExpRuleJson? = null
)
