/*
 * Contract that reports a card's version code and rpk reference; either may be null.
 */
package com.hihonor.intelligent.contract.permanent

interface ICardVersion {

    fun versionCode(): String?

    fun cardRpk(): String?
}
