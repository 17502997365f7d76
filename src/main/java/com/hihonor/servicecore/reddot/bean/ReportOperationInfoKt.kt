/*
 * Copies each field of a parsed ReportOperationInfo one to one into a new ReportOperationEntity
 * from the database model.
 */
@file:JvmName("ReportOperationInfoKt")

package com.hihonor.servicecore.reddot.bean

import com.hihonor.servicecore.reddot.model.database.model.ReportOperationEntity

fun ReportOperationInfo.toReportOperationEntity(): ReportOperationEntity {
    return ReportOperationEntity(
        activityId = activityId,
        activityType = activityType,
        activityLocation = activityLocation,
        reportTime = reportTime,
        relativeId = relativeId,
    )
}
