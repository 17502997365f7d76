/*
 * Wraps a list of LogSkitShowJson actions into one request body, filling osVersion from the
 * device's Android release string unless the caller supplies one.
 */
package com.hihonor.feed.net.model

import android.os.Build
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogSkitShowRequest(
    @Json(name = "osVersion") val osVersion: String = Build.VERSION.RELEASE,
    @Json(name = "actions") val actions: List<LogSkitShowJson>,
    @Json(name = "machineType") val machineType: Int? = null,
    @Json(name = "uuidType") val uuidType: Int? = null
) : BaseRequest()
