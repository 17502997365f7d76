/*
 * Satisfies CardSizeChangeManager with logging only. Add and remove write a debug line and store
 * nothing. cardSizeListeners logs and returns the public mockList instance itself, so it returns
 * whatever callers have put into that list.
 */
package com.hihonor.intelligent.feature.mainpage.presentation

import android.util.Log

import com.hihonor.intelligent.contract.card.ui.CardSizeChangeListener
import com.hihonor.intelligent.contract.card.ui.CardSizeChangeManager

class MainPageCardSizeChangeManager : CardSizeChangeManager {
    val mockList = ArrayList<CardSizeChangeListener>()
    override fun cardSizeListeners(): List<CardSizeChangeListener> {
        Log.d("CardSizeChangeManager", "cardSizeListeners")
        return mockList
    }

    override fun addCardSizeChangeListener(listener: CardSizeChangeListener) {
        Log.d("CardSizeChangeManager", "addCardSizeChangeListener")
    }

    override fun removeCardSizeChangeListener(listener: CardSizeChangeListener) {
        Log.d("CardSizeChangeManager", "removeCardSizeChangeListener")
    }
}
