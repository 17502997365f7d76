/*
 * Recall record with non-null parts: a card id, its OperationResource and a list index.
 */
package com.hihonor.intelligent.contract.permanent

import com.hihonor.hos.api.operation.OperationResource

interface IRecallCardsInfo {

    fun cardId(): String
    fun recallOR(): OperationResource
    fun recallListIndex(): Int
}
