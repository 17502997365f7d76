/*
 * Holds JS card fields as nullable properties that default to null and map to same-named JSON
 * keys; @JsonClass(generateAdapter = true) pairs it with SceneCardJsInfoDataJsonAdapter.
 */
package com.hihonor.intelligent.feature.multi.scene.data.multi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SceneCardJsInfoData(
  @Json(name = "showPackageName")
  val showPackageName: String? = null,
  @Json(name = "showUrl")
  val showUrl: String? = null,
  @Json(name = "rpkDownloadUrl")
  val rpkDownloadUrl: String? = null,
  @Json(name = "versionCode")
  val versionCode: String? = null,
  @Json(name = "minPlatformVersion")
  val minPlatformVersion: String? = null,
  @Json(name = "renderCallbackAbility")
  val renderCallbackAbility: Boolean? = null,
)
