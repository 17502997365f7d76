package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 扩展业务信息
 */
@JsonClass(generateAdapter = true)
public data class ExtBizInfo(
  /**
   * 角标显示标志
   */
  @Json(name = "cornerShowFlag")
  val cornerShowFlag: String?,
  /**
   * 图标角标文本
   */
  @Json(name = "cornerText")
  val cornerText: String?,
  /**
   * 分类code
   */
  @Json(name = "categoryCode")
  val categoryCode: String?,
  /**
   * 分类类型
   */
  @Json(name = "categoryType")
  val categoryType: String?,
)
