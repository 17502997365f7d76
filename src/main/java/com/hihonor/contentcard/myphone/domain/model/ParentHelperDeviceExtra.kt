/*
 * The app usage list and the switch flag default to null, but modelId has no default, so the JSON
 * must contain it.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParentHelperDeviceExtra(
    @Json(name = "appUsageItemList")
    val appUsageItemList: List<SmartSpaceAppUsageInfo>? = null,

    @Json(name = "isAppUsageSwitch")
    val isAppUsageSwitch: Boolean? = null,

    @Json(name = "modelId")
    val modelId: Int,
)
