/*
 * Describes a negative-feedback request for one piece of content, carrying the chosen reasons, the
 * click time and page context. The JSON names come from the @Json annotations, and properties with
 * defaults may be left out of the constructor call.
 */
package com.hihonor.feed.net.model

import android.os.Build
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.InfoIdJson

/**
 * osVersion defaults to the running device's Build.VERSION.RELEASE, read when the object is
 * constructed. sceneCode defaults to a fixed string rather than null, so a caller must pass null
 * explicitly to leave it empty.
 */
@JsonClass(generateAdapter = true)
public data class DislikeRequest(
  /**
   * 内容唯一标识
   */
  @Json(name = "infoId")
  public val infoId: InfoIdJson,
  /**
   * CP ID
   */
  @Json(name = "cpId")
  public val cpId: String,
  /**
   * 频道 ID
   */
  @Json(name = "categoryId")
  public val categoryId: String,
  /**
   * 负反馈理由集合
   */
  @Json(name = "dislikeReasons")
  public val dislikeReasons: List<DislikeReasonsJson>,
  /**
   * 点击负反馈的毫秒数时间戳
   */
  @Json(name = "eventTime")
  public val eventTime: Long,
  /**
   * 个性化推荐开关，1=不开启，0=开启
   */
  @Json(name = "offPersonalRec")
  public val offPersonalRec: Int?,
  /**
   * feeds 0 ：平板 1：手机
   */
  @Json(name = "machineType")
  public val machineType: Int?,
  /**
   * 设备操作系统版本号
   */
  @Json(name = "osVersion")
  public val osVersion: String = Build.VERSION.RELEASE,
  /**
   * 用户session
   */
  @Json(name = "sessionId")
  public val sessionId: String? = null,
  /**
   * 一级频道ID，用于标识客户端展示的页签ID
   */
  @Json(name = "rootCategoryId")
  public val rootCategoryId: String? = null,
  /**
   * 场景码
   */
  @Json(name = "sceneCode")
  public val sceneCode: String? = "honorBoard",
  /**
   * 业务策略
   */
  @Json(name = "bizStrategies")
  public val bizStrategies: List<BizStrategyiesJson>? = null,
  /**
   * 业务策略摘要，bizStrategies 和 bizStrategiesDigest 二选一
   */
  @Json(name = "bizStrategiesDigest")
  public val bizStrategiesDigest: String? = null,
) : BaseRequest()
