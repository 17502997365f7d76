package com.hihonor.intelligent.widget

import android.view.View

/**
 * A card list that can tell whether a card view in it is shown.
 */
interface CardShowChecker {
    fun isCardOnShow(view: View): Boolean
}
