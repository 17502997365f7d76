package com.hihonor.servicecore.reddot.model.database.model

import androidx.room.Entity

/**
 * 红点上报记录表
 */
@Entity(tableName = "report_operation", primaryKeys = ["activityId", "activityLocation", "relativeId"])
data class ReportOperationEntity(
    val activityId: String,
    val activityType: String,
    val activityLocation: String,
    val reportTime: String,
    val relativeId: String,
)
