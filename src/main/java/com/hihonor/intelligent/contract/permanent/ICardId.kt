/*
 * Contract for anything that can report a non-null card identifier string.
 */
package com.hihonor.intelligent.contract.permanent

interface ICardId {

    fun cardId(): String
}
