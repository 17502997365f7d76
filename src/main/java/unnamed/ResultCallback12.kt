/*
 * Receives the resulting ShortcutSpec, which may be null.
 */
package unnamed

interface ResultCallback12 {
    fun onResult(shortcut: ShortcutSpec?)
}
