/*
 * Describes one device as read from JSON, with every field optional and defaulting to null,
 * including a nested ParentHelperDeviceExtra.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SmartSpaceDeviceInfo(
    /* 设备ID */
    @Json(name = "devId") val devId: String? = null,
    /* 设备名称 */
    @Json(name = "devName") val devName: String? = null,
    /* 设备类型 */
    @Json(name = "devType") val devType: Int? = null,
    /* 家庭ID */
    @Json(name = "familyId") val familyId: String? = null,
    /* 是否在线 */
    @Json(name = "isOnline") val isOnline: Boolean? = null,
    /* 设备地址 */
    @Json(name = "address") val address: String? = null,
    /* 图标地址 */
    @Json(name = "icon") val icon: String? = null,
    /* 设备附属信息 */
    @Json(name = "parentHelperDeviceExtra") val parentHelperDeviceExtra: ParentHelperDeviceExtra? = null
)
