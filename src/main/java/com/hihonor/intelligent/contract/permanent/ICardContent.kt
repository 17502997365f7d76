/*
 * Contract that exposes a card's class name and its content as plain strings.
 */
package com.hihonor.intelligent.contract.permanent

interface ICardContent {

    fun className(): String


    fun content(): String
}
