package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 未登录前版本查询请求
 *
 * @property agrType 协议类型数组
 * @property obtainVersion 是否获取版本
 */
@JsonClass(generateAdapter = true)
data class AMSQueryWithoutLoginRequest(
  @Json(name = "agrInfos")
  val agrType: List<VersionArgInfoBean>,
  @Json(name = "obtainVersion")
  val obtainVersion: Boolean,
)
