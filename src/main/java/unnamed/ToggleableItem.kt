/*
 * Lets a list item report whether it is shown and give its optional title.
 */
package unnamed

interface ToggleableItem {
    fun isVisible(): Boolean
    fun getTitle(): String?
}
