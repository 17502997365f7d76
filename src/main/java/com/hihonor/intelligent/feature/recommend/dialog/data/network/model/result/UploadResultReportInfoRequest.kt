/*
 * Holds the two integers sent as extra report information, with equality and hashing based on both
 * values.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.result

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *
 * @param popApp Int 场景应用id
 * @param popType Int 场景类型
 * */

@JsonClass(generateAdapter = true)
public class UploadResultReportInfoRequest(
	@Json(name = "popApp") public val popApp: Int,
	@Json(name = "popType") public val popType: Int,
) {
    public override fun toString(): String = "UploadResultReportInfoRequest(popApp=$popApp" +
            ", popType=$popType)"

    /**
     * Combines the two ids as 31 * popApp + popType; for example, popApp 2 and popType 3 give 65.
     */
    public override fun hashCode(): Int {
        val result = popApp.hashCode()
        return 31 * result + popType.hashCode()
    }

    public override fun equals(other: Any?): Boolean {
        this === other && return true
        other is UploadResultReportInfoRequest || return false
        if (popApp != other.popApp) return false
        if (popType != other.popType) return false
        return true
    }
}
