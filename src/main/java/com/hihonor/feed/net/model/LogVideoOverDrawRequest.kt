/*
 * Request body that carries a list of video-over-draw log actions, with the OS release and
 * `DeviceType.getDeviceType()` filled in as defaults when not given.
 */
package com.hihonor.feed.net.model

import android.os.Build
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.DeviceType

@JsonClass(generateAdapter = true)
data class LogVideoOverDrawRequest (
    @Json(name = "osVersion")
    val osVersion: String = Build.VERSION.RELEASE,

    @Json(name = "actions")
    val actions: List<LogVideoOverDrawJson>,

    @Json(name = "machineType")
    val machineType: Int? = DeviceType.getDeviceType()
) : BaseRequest() {

}
