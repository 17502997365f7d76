/*
 * Moshi model for an experiment, in which expId must be passed while policyId and extInfo default
 * to null when omitted.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ExperimentJson(
  @Json(name = "expId")
  val expId: String?,
  @Json(name = "policyId")
  val policyId: String? = null,
  @Json(name = "extInfo")
  val extInfo: String? = null
) : Serializable
