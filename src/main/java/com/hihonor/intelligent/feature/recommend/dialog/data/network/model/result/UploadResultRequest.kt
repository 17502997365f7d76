/*
 * Carries one result report: string and integer identifiers plus a nested
 * UploadResultReportInfoRequest for the extra information. Every property is non-null. equals and
 * hashCode compare all six fields, and the nested object is compared through its own equals.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.result

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *
 * @param reportId String 上报id
 * @param reportType Int 上报类型
 * @param reportEventId String 上报事件id
 * @param reportExtraInfo UploadResultReportInfoRequest 上报扩展信息
 * @param reportStatus Int 上报状态
 * @param reportFailCode String 上报失败code
 * */

@JsonClass(generateAdapter = true)
public class UploadResultRequest(
	@Json(name = "reportId") public val reportId: String,
	@Json(name = "reportType") public val reportType: Int,
	@Json(name = "reportEventId") public val reportEventId: String,
	@Json(name = "reportExtraInfo") public val reportExtraInfo: UploadResultReportInfoRequest,
	@Json(name = "reportStatus") public val reportStatus: Int,
	@Json(name = "reportFailCode") public val reportFailCode: String,
) {
    public override fun toString(): String = "UploadResultRequest(reportId=$reportId" +
            ", reportType=$reportType, reportEventId=$reportEventId, reportExtraInfo=$reportExtraInfo" +
            ", reportStatus=$reportStatus, reportFailCode=$reportFailCode)"

    /**
     * Int fields are added directly because an Int's hash is its own value; every other field is
     * mixed in with the usual multiply-by-31 step, in declaration order.
     */
    public override fun hashCode(): Int {
        var result = reportId.hashCode()
        result = 31 * result + reportType
        result = 31 * result + reportEventId.hashCode()
        result = 31 * result + reportExtraInfo.hashCode()
        result = 31 * result + reportStatus
        result = 31 * result + reportFailCode.hashCode()
        return result
    }

    public override fun equals(other: Any?): Boolean {
        this === other && return true
        // Requires the exact same runtime class, so an instance of any other type, or null, is
        // never equal.
        if (other?.javaClass != UploadResultRequest::class.java) return false

        other as UploadResultRequest

        if (reportId != other.reportId) return false
        if (reportType != other.reportType) return false
        if (reportEventId != other.reportEventId) return false
        if (reportExtraInfo != other.reportExtraInfo) return false
        if (reportStatus != other.reportStatus) return false
        if (reportFailCode != other.reportFailCode) return false
        return true
    }
}
