/*
 * A row of the operation table. The key combines id, location and relativeId, so one id can have
 * several rows. activityInfo holds raw JSON text.
 */
package com.hihonor.servicecore.reddot.model.database.model

import androidx.room.Entity

@Entity(tableName = "operation", primaryKeys = ["id", "location", "relativeId"])
data class OperationEntity(
    val id: String,
    val location: String,
    val relativeId: String,
    val activityInfo: String?,
    val exposureCount: Int,
    val clickStatus: Int,
    val expireTime: Long,
    val exposureTime: Long,
    val sortIndex: Int
)
