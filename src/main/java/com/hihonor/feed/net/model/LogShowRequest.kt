/*
 * Request body carrying a list of LogShowJson actions; osVersion defaults to the device's Android
 * release and machineType to null when omitted.
 */
package com.hihonor.feed.net.model

import android.os.Build
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogShowRequest(
    @Json(name = "osVersion")
    val osVersion: String = Build.VERSION.RELEASE,
    @Json(name = "actions")
    val actions: List<LogShowJson>,
    @Json(name = "machineType")
    val machineType: Int? = null,
) : BaseRequest()
