package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 扩展参数
 */
@JsonClass(generateAdapter = true)
public data class ExtParam(
  @Json(name = "brain")
  val brain: Brain?,
)
