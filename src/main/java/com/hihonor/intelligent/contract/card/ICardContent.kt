/*
 * Describes a card's content as a string paired with a class name.
 */
package com.hihonor.intelligent.contract.card

interface ICardContent {
    fun content(): String
    fun className(): String
}
