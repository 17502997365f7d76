/*
 * Wraps full-screen entry events for sending. Unless JSON or the caller supplies them, osVersion
 * and machineType default at each construction to Build.VERSION.RELEASE and
 * DeviceType.getDeviceType().
 */
package com.hihonor.feed.net.model

import android.os.Build

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import unnamed.DeviceType

@JsonClass(generateAdapter = true)
data class LogEnterFullScreenRequest(
    @Json(name = "actions") val actions: List<LogEnterFullScreenJson>,
    @Json(name = "osVersion") val osVersion: String = Build.VERSION.RELEASE,
    @Json(name = "machineType") val machineType: Int? = DeviceType.getDeviceType()
) : BaseRequest()
