package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 协议变更通知内容查询请求
 *
 * @property queryInfoList 要查询的通知
 */
@JsonClass(generateAdapter = true)
data class AMSChangeNoticeRequest(
  @Json(name = "queryInfoList")
  val queryInfoList: List<AMSNoticeInfoBean>,
)
