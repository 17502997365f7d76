/*
 * Copies orderId and weight unchanged into the domain OperationInfo; nulls are kept, not replaced
 * with defaults.
 */
@file:JvmName("OperationInfoJsonKt")

package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.hihonor.intelligent.feature.cardshelf.domain.model.OperationInfo

fun OperationInfoJson.toDomainModel(): OperationInfo {
    return OperationInfo(
        orderId = orderId,
        weight = weight
    )
}
