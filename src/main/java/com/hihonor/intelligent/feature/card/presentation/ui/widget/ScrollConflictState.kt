package com.hihonor.intelligent.feature.card.presentation.ui.widget

/**
 * Whether a recommend card's own scrollable child holds the current gesture (set on touch down
 * when the finger lands on it, cleared when the gesture goes back to the board).
 */
object ScrollConflictState {
    @Volatile
    var isChildScrolling: Boolean = false
        private set

    fun setChildScrolling(scrolling: Boolean) {
        isChildScrolling = scrolling
    }
}
