/*
 * Moshi-mapped holder for an untyped algoInfo value, with a helper that parses JSON text into it.
 */
package com.hihonor.intelligent.feature.multi.scene.data.common

import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReportHAOperateContent(
    @Json(name = "algoInfo")
    val algoInfo: Any? = null
) {
    companion object {
        /**
         * Null input returns null without calling MoshiUtils.
         */
        fun fromJson(json: String?): ReportHAOperateContent? {
            return if (json != null) MoshiUtils.fromJson(json, ReportHAOperateContent::class.java) else null
        }
    }
}
