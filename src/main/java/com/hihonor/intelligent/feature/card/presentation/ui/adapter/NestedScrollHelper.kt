/*
 * Bridges RecyclerView scroll hooks to shared singletons: card offset and animation state come
 * from the main menu manager, and nested scrolling goes to the permanent manager's listener.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.adapter

import androidx.recyclerview.widget.ScrollHelper
import unnamed.DependencyRegistry2
import unnamed.MainMenuManager

internal class NestedScrollHelper : ScrollHelper {
    override val cardOffsetY: Float
        get() = MainMenuManager.instance.getCardOffsetY()

    /**
     * Returns 0 when no nested scroll listener is registered.
     */
    override fun nestedScrollBy(dy: Int): Int {
        return DependencyRegistry2.permanentManager.getPermanentNestScrollListener()
            ?.nestedScrollByA(dy) ?: 0
    }

    override fun scrollIfNecessary(): Boolean {
        return MainMenuManager.instance.isAnimating()
    }
}
