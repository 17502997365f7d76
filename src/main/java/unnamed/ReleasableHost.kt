/*
 * Declares an optional release hook whose default body does nothing.
 */
package unnamed

interface ReleasableHost {
    fun release() {}
}
