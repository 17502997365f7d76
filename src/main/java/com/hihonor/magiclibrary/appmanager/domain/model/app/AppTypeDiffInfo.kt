/*
 * Pairs a required uniqueId with a diff flag and an optional BizAppTypeBody; clone() is a shallow
 * Object.clone copy that shares diffInfo.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.app

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppTypeDiffInfo(
    @Json(name = "uniqueId") val uniqueId: String,
    @Json(name = "hasDiff") val hasDiff: Boolean = false,
    @Json(name = "diffInfo") var diffInfo: BizAppTypeBody? = null
) : Cloneable {
  public override fun clone(): AppTypeDiffInfo {
    return super.clone() as AppTypeDiffInfo
  }
}
