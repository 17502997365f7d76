/*
 * Data holder with three required non-null strings, serialized by a generated Moshi adapter.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DelActivityInfo(
    val activityId: String,
    val activityType: String,
    val delReason: String
)
