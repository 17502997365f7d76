/*
 * A value together with a query for whether it has been initialized yet.
 */
package unnamed

interface Lazy<out T : Any?> {
    val value: T
    fun isInitialized(): Boolean
}
