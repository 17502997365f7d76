/*
 * Holds a card package name and its optional version code, exposes both through ICardVersion, and
 * is read and written as JSON by a Moshi adapter.
 */
package com.hihonor.intelligent.feature.quickengine.domain.model

import com.hihonor.intelligent.contract.permanent.ICardVersion

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardVersion(val cardRpk: String, var versionCode: String?) : ICardVersion {

    override fun cardRpk(): String? {
        return cardRpk
    }

    override fun versionCode(): String? {
        return versionCode
    }

    override fun toString(): String {
        return "CardState(cardRpk='$cardRpk',versionCode=$versionCode)"
    }
}
