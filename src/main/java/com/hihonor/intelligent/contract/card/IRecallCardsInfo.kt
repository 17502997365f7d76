/*
 * Links a card id with its recall list index and operation resource.
 */
package com.hihonor.intelligent.contract.card

import com.hihonor.hos.api.operation.OperationResource

interface IRecallCardsInfo {
    fun cardId(): String
    fun recallListIndex(): Int
    fun recallOR(): OperationResource
}
