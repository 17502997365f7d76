package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * H5参数
 */
@JsonClass(generateAdapter = true)
public data class H5Param(
  /**
   * 应用名称
   */
  @Json(name = "appName")
  val appName: String?,
  /**
   * 深度链接
   */
  @Json(name = "deepLink")
  val deepLink: String?,
)
