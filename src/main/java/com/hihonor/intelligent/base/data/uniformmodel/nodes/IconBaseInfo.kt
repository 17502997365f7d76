package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 图标基础信息
 */
@JsonClass(generateAdapter = true)
public data class IconBaseInfo(
  /**
   * 开发者信息
   */
  @Json(name = "cpId")
  val cpId: String?,
  /**
   * P态值
   */
  @Json(name = "pState")
  val pState: String?,
  /**
   * 服务ID
   */
  @Json(name = "serviceId")
  val serviceId: String?,
  /**
   * 服务唯一标识
   */
  @Json(name = "serviceUId")
  val serviceUId: String?,
  /**
   * 标签集合
   */
  @Json(name = "tags")
  val tags: List<String>?,
  @Json(name = "categoryInfo")
  val categoryInfo: CategoryInfo?,
)
