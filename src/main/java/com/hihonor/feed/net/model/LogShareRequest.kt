/*
 * Request body for share logs: wraps LogShareJson actions, defaults osVersion to the device's
 * Android release, and leaves machineType optional.
 */
package com.hihonor.feed.net.model

import android.os.Build
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogShareRequest(
        @Json(name = "actions")
        val actions: List<LogShareJson>,
        @Json(name = "osVersion")
        val osVersion: String = Build.VERSION.RELEASE,
        @Json(name = "machineType")
        val machineType: Int? = null,
) : BaseRequest()
