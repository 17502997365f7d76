/*
 * Contract for querying and setting whether a menu is hidden.
 */
package unnamed

interface Hideable {

    fun isMenuHidden(): Boolean

    fun hideMenu(value: Boolean = true)
}
