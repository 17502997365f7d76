/*
 * Holds one operation report as five non-null strings, serialized by a generated Moshi adapter
 * that requires every field.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReportOperationInfo(
    val activityId: String,
    val activityType: String,
    val activityLocation: String,
    val reportTime: String,
    val relativeId: String,
)
