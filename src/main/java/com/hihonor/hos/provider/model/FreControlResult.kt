/*
 * A mutable JSON record read and written through Moshi's generated adapter. Only `trigger` is
 * non-null, so it is the one field that must appear in the JSON. The six string fields are
 * nullable and may be absent or null.
 */
package com.hihonor.hos.provider.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FreControlResult(
    @Json(name = "identifies")
    var identifies: String?,
    @Json(name = "trigger")
    var trigger: Boolean,
    @Json(name = "frequencyCtrlId")
    var frequencyCtrlId: String?,
    @Json(name = "frequencyCtrlFlag")
    var frequencyCtrlFlag: String?,
    @Json(name = "frequencyCtrlType")
    var frequencyCtrlType: String?,
    @Json(name = "uniqueId")
    var uniqueId: String?,
    @Json(name = "extra")
    var extra: String?
)
