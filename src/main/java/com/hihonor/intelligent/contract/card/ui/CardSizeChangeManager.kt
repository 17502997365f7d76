/*
 * Registry for card size listeners, with add, remove and a read of the current listeners.
 */
package com.hihonor.intelligent.contract.card.ui

interface CardSizeChangeManager {
    fun addCardSizeChangeListener(cardSizeChangeListener: CardSizeChangeListener)

    fun removeCardSizeChangeListener(cardSizeChangeListener: CardSizeChangeListener)

    fun cardSizeListeners(): List<CardSizeChangeListener>
}
