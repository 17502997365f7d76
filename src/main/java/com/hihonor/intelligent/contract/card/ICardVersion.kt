/*
 * Exposes a card's rpk value and its version code, both as strings.
 */
package com.hihonor.intelligent.contract.card

interface ICardVersion {

    fun cardRpk(): String

    fun versionCode(): String
}
