/*
 * Contract for nested scroll steps, conditional scrolling and a card's vertical offset.
 */
package androidx.recyclerview.widget

interface ScrollHelper {
    fun nestedScrollBy(dx: Int): Int

    fun scrollIfNecessary(): Boolean

    val cardOffsetY: Float
}
