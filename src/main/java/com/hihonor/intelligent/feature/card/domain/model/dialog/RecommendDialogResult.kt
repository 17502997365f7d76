/*
 * Holds the seven reported fields of a recommend dialog outcome as an immutable value. Its
 * hand-written toString, equals and hashCode each cover all seven properties, so two instances
 * built from the same values compare equal and hash alike.
 */
package com.hihonor.intelligent.feature.card.domain.model.dialog

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RecommendDialogResult(
    val reportId: String,
    val reportType: Int,
    val reportEventId: String,
    val popApp: Int,
    val popType: Int,
    val reportStatus: Int,
    val reportFailCode: String
) {
    override fun toString(): String {
        return "RecommendDialogResult(reportId='$reportId', reportType=$reportType, " +
            "reportEventId='$reportEventId', popApp=$popApp, popType=$popType, " +
            "reportStatus=$reportStatus, reportFailCode=$reportFailCode)"
    }

    /**
     * Compares field by field and returns false at the first mismatch. The identity check skips
     * all comparisons when both references are the same object.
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

    override fun hashCode(): Int {
        // Folds each property into the result with the multiplier 31, in the same order that
        // equals checks them, so equal objects always give equal hashes.
        var result = reportId.hashCode()
        result = result * 31 + reportType.hashCode()
        result = result * 31 + reportEventId.hashCode()
        result = result * 31 + popApp.hashCode()
        result = result * 31 + popType.hashCode()
        result = result * 31 + reportStatus.hashCode()
        result = result * 31 + reportFailCode.hashCode()
        return result
    }
}
