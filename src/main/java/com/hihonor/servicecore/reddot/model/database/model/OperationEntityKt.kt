/*
 * Turns a stored operation row into OperationInfo by copying each column and parsing the
 * activityInfo JSON text into an ActivityInfo. A null column is passed to the parser as an empty
 * string.
 */
@file:JvmName("OperationEntityKt")

package com.hihonor.servicecore.reddot.model.database.model

import com.hihonor.servicecore.reddot.bean.ActivityInfo
import com.hihonor.servicecore.utils.MoshiUtils

fun OperationEntity.toDomainModel(): OperationInfo {
    return OperationInfo(
        id = id,
        location = location,
        relativeId = relativeId,
        activityInfo = MoshiUtils.fromJson(activityInfo?:"", ActivityInfo::class.java),
        exposureCount = exposureCount,
        clickStatus = clickStatus,
        expireTime = expireTime,
        exposureTime = exposureTime,
        sortIndex = sortIndex
    )
}
