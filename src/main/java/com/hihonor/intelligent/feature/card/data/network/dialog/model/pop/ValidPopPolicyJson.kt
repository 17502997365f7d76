/*
 * Describes one policy entry from JSON: an optional code, an optional name and an optional list of
 * config values, all defaulting to null.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopPolicyJson(
  @Json(name = "expConfCode")
  val expConfCode: String? = null,
  @Json(name = "expConfName")
  val expConfName: String? = null,
  @Json(name = "expConfValues")
  val expConfValues: List<ValidPopExpConfValuesJson>? = null
)
