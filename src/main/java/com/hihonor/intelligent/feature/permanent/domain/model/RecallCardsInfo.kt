/*
 * Holds one recalled card's id, optional operation resource and position in the recall list, and
 * returns them through the IRecallCardsInfo accessors; Moshi serializes it with a generated
 * adapter.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.contract.permanent.IRecallCardsInfo

import com.squareup.moshi.JsonClass

/**
 * 说明 : 召回卡片信息
 */
@JsonClass(generateAdapter = true)
data class RecallCardsInfo(
    val cardId: String,
    val recallOR: OperationResource?,
    val recallListIndex: Int
) : IRecallCardsInfo {
    override fun cardId(): String = cardId

    override fun recallOR(): OperationResource? = recallOR

    override fun recallListIndex(): Int = recallListIndex
}
