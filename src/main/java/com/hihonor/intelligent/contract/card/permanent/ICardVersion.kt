/*
 * Exposes a card's nullable version code and its non-null RPK string.
 */
package com.hihonor.intelligent.contract.card.permanent

interface ICardVersion {
    /**
     * 卡片版本号
     */
    fun versionCode(): String?

    fun cardRpk(): String
}
