/*
 * Converts a stored report-operation row into a ReportOperationInfo, copying all five fields by
 * name; JvmName sets the class name Java callers use.
 */
@file:JvmName("ReportOperationEntityKt")

package com.hihonor.servicecore.reddot.model.database.model

import com.hihonor.servicecore.reddot.bean.ReportOperationInfo

/**
 * ReportOperationEntity to ReportOperationInfo
 */
fun ReportOperationEntity.toReportOperationInfo(): ReportOperationInfo {
    return ReportOperationInfo(
        activityId = activityId,
        activityType = activityType,
        activityLocation = activityLocation,
        reportTime = reportTime,
        relativeId = relativeId
    )
}
