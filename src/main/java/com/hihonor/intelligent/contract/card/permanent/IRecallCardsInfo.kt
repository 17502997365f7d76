/*
 * Describes a recalled card: its operation resource, its id and its index in the recall list.
 */
package com.hihonor.intelligent.contract.card.permanent

import com.hihonor.hos.api.operation.OperationResource

public interface IRecallCardsInfo {
    public fun recallOR(): OperationResource?

    public fun cardId(): String

    public fun recallListIndex(): Int
}
