/*
 * Holds four nullable properties read from the adFlag, appInfo, adAppReport and trackingURL JSON
 * keys; each one is null when its key is absent.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AgCardMaterialAppJson(
  @Json(name = "adFlag")
  val adFlag: String? = null,
  @Json(name = "appInfo")
  val appInfo: AgCardAppInfoJson? = null,
  @Json(name = "adAppReport")
  val adAppReport: AgCardAdAppReportJson? = null,
  @Json(name = "trackingURL")
  val trackingURL: AgCardAppTrackingUrlJson? = null,
)
