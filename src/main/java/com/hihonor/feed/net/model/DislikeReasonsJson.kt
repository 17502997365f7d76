/*
 * Holds one negative-feedback reason as an optional name and id, marked Serializable and given a
 * generated Moshi adapter.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
public data class DislikeReasonsJson(
  /**
   * 负反馈 label
   */
  @Json(name = "name")
  public val name: String?,
  /**
   * 负反馈 id
   */
  @Json(name = "id")
  public val id: String?,
) : Serializable
