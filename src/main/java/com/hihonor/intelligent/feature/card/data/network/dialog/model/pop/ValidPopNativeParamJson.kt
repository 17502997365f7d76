/*
 * Holds one optional serviceKey string read from JSON, which is null when the key is absent.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopNativeParamJson(
  @Json(name = "serviceKey")
  val serviceKey: String? = null
)
