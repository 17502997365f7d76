/*
 * This is an immutable Moshi-serializable value whose three nullable properties all default to
 * null, so any key may be missing.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class RedDotRequest(
  /**
   * 包名
   */
  @Json(name = "appPkgName")
  public val appPkgName: String? = null,
  @Json(name = "privacySwitch")
  public val privacySwitch: Int? = null,
  @Json(name = "ueoSwitch")
  public val ueoSwitch: Int? = null
)
