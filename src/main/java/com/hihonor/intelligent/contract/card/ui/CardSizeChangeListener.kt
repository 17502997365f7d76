/*
 * Callback that receives a card size change as old and new integer sizes.
 */
package com.hihonor.intelligent.contract.card.ui

interface CardSizeChangeListener {

    fun onCardSizeChange(oldCardSize: Int, newCardSize: Int)
}
