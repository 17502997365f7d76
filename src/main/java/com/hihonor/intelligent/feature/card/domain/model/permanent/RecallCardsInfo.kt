/*
 * Holds one recalled card as a value Moshi can serialize: its id, an optional OperationResource
 * and its position in the recall list. Each IRecallCardsInfo accessor returns its constructor
 * value unchanged.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.contract.card.permanent.IRecallCardsInfo
import com.squareup.moshi.JsonClass

/**
 * 召回卡片数据
 *
 * @property cardId 卡片id
 * @property recallOR 卡片的OR
 * @property recallListIndex 卡片在召回列表中的位置
 */
@JsonClass(generateAdapter = true)
data class RecallCardsInfo(
    val cardId: String,
    val recallOR: OperationResource?,
    val recallListIndex: Int,
) : IRecallCardsInfo {
    override fun cardId(): String = cardId

    override fun recallListIndex(): Int = recallListIndex

    override fun recallOR(): OperationResource? = recallOR
}
