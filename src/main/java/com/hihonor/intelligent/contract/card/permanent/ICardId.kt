package com.hihonor.intelligent.contract.card.permanent

/**
 * Minimal contract for anything that reports a distributed card id as a non-null string.
 */
interface ICardId {
    /**
     * dist card id
     */
    fun cardId(): String
}
