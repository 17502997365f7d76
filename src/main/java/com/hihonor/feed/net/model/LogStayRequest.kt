/*
 * Wraps a batch of LogStayJson actions in a BaseRequest and fills the OS version and machine type
 * from the device unless they are passed in.
 */
package com.hihonor.feed.net.model

import android.os.Build
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.DeviceType

@JsonClass(generateAdapter = true)
data class LogStayRequest(
        @Json(name = "osVersion")
        val osVersion: String = Build.VERSION.RELEASE,
        @Json(name = "actions")
        val actions: List<LogStayJson>,
        @Json(name = "machineType")
        val machineType: Int? = DeviceType.getDeviceType()
) : BaseRequest()
