/*
 * Report parameters held in private immutable fields and read through explicit getters. Equality
 * covers all seven fields, and hashCode combines the same seven fields. @JsonClass tells Moshi to
 * use a dedicated adapter class.
 */
package com.hihonor.intelligent.feature.recommend.dialog.domain.model

import com.squareup.moshi.JsonClass

/**
 * RecommendDialog上报参数
 */
@JsonClass(generateAdapter = true)
class RecommendDialogResult(
    
    private val reportId: String, // 上报Id
    
    private val reportType: Int, // 上报场景类型
    
    private val reportEventId: String, // 上报事件点
    
    private val popApp: Int,
    
    private val popType: Int,
    
    private val reportStatus: Int, // 上报状态
    
    private val reportFailCode: String // 上报失败码
) {
    
    /**
     * Quotes reportId and reportEventId but prints reportFailCode without quotes.
     */
    override fun toString(): String {
        return "RecommendDialogResult(" +
                "reportId='" + reportId + '\'' +
                ", reportType=" + reportType +
                ", reportEventId='" + reportEventId + '\'' +
                ", popApp=" + popApp +
                ", popType=" + popType +
                ", reportStatus=" + reportStatus +
                ", reportFailCode=" + reportFailCode +
                ')'
    }
    
    fun getPopApp(): Int {
        return popApp
    }
    
    fun getPopType(): Int {
        return popType
    }
    
    fun getReportEventId(): String {
        return reportEventId
    }
    
    fun getReportFailCode(): String {
        return reportFailCode
    }
    
    fun getReportId(): String {
        return reportId
    }
    
    /**
     * Two results are equal only when every one of the seven fields matches; a same-instance check
     * returns early.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecommendDialogResult) return false
        if (reportId != other.reportId) return false
        if (reportType != other.reportType) return false
        if (reportEventId != other.reportEventId) return false
        if (popApp != other.popApp) return false
        if (popType != other.popType) return false
        if (reportStatus != other.reportStatus) return false
        if (reportFailCode != other.reportFailCode) return false
        return true
    }
    
    fun getReportStatus(): Int {
        return reportStatus
    }
    
    fun getReportType(): Int {
        return reportType
    }
    
    /**
     * Folds the fields in declaration order with multiplier 31. Ints enter directly, and strings
     * enter through their hashCode. Because it uses the same fields as equals, equal results hash
     * alike. Overflow simply wraps around.
     */
    override fun hashCode(): Int {
        var result = reportId.hashCode()
        result = 31 * result + reportType
        result = 31 * result + reportEventId.hashCode()
        result = 31 * result + popApp
        result = 31 * result + popType
        result = 31 * result + reportStatus
        result = 31 * result + reportFailCode.hashCode()
        return result
    }
}
