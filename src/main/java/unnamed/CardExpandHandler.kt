/*
 * Defines how a card container queries expand state and height bounds, forwards swipes and
 * offsets, and resets it.
 */
package unnamed

import android.view.ViewGroup

interface CardExpandHandler {

    fun isAnimating(): Boolean

    fun getMinHeight(): Int?

    fun getMaxHeight(): Int?

    fun canExpand(): Boolean

    fun isExpanded(): Boolean

    fun isCollapsed(): Boolean

    fun dispatchSwipe(card: ViewGroup, height: Int): Boolean

    fun applyOffset(offset: Float, card: ViewGroup)

    fun reset()
}
