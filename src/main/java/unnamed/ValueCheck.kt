/*
 * Adds a validity check to a Provider of values.
 */
package unnamed

interface ValueCheck<T> : Provider<T> {
    fun isValid(): Boolean
}
