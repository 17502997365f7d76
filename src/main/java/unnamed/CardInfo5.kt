/*
 * Read-only accessors for a card's position, label, icon URL, span size and status.
 */
package unnamed

interface CardInfo5 {
    fun getPosition(): Int

    fun getLabel(): String

    fun getIconUrl(): String

    fun getSpanX(): Int

    fun getSpanY(): Int

    fun getStatus(): Int
}
