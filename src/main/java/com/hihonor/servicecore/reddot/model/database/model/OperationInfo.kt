/*
 * The domain form of an operation, with activityInfo already parsed. exposureCount and clickStatus
 * are var, so they can change in place. Moshi serializes it through the generated
 * OperationInfoJsonAdapter.
 */
package com.hihonor.servicecore.reddot.model.database.model

import com.hihonor.servicecore.reddot.bean.ActivityInfo
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OperationInfo(
    val id: String,
    val location: String,
    val relativeId: String,
    val activityInfo: ActivityInfo?,
    var exposureCount: Int,
    var clickStatus: Int,
    val expireTime: Long,
    val exposureTime: Long,
    val sortIndex: Int
)
