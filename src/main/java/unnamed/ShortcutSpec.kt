/*
 * Describes a shortcut by a required tag and an optional name.
 */
package unnamed

interface ShortcutSpec {
    fun shortcutTag(): String
    fun shortcutName(): String?
}
