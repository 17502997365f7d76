/*
 * Carries the item id, cpId, class, source and report types of a report request. osVersion
 * defaults to the device's Android release, read each time an instance is constructed.
 */
package com.hihonor.feed.net.model

import android.os.Build
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.InfoIdJson

@JsonClass(generateAdapter = true)
data class ReportRequest(
    @Json(name = "infoId") val infoId:InfoIdJson,
    @Json(name = "cpId") val cpId:String,
    @Json(name = "infoClass") val infoClass:String,
    @Json(name = "reportFrom") val reportFrom:String,
    @Json(name = "reportTypes") val reportTypes:List<ReportTypeJson>,
    @Json(name = "osVersion") val osVersion:String = Build.VERSION.RELEASE
):BaseRequest()
