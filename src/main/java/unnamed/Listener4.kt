/*
 * Single-method callback that accepts a SearchDetailHolder.
 */
package unnamed

interface Listener4 {
    fun accept(searchDetailHolder: SearchDetailHolder)
}
