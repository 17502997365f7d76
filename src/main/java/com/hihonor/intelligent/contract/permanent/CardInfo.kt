package com.hihonor.intelligent.contract.permanent

/**
 * The card part of a permanent card's data.
 */
interface CardInfo {
    fun type(): String?
    fun cardId(): String?
    fun size(): String?
    fun packageName(): String?
    fun appName(): String?
    fun minVersion(): Long
    fun cardName(): String?

    /**
     * A card's adapter type is its type followed by "0".
     */
    fun adapterCardType(): String? = type() + "0"
}
