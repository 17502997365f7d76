/*
 * Declares a factory that turns a constructor lambda into a typed Reference.
 */
package unnamed

interface DeferredFactory {
    fun <T : Any> deferredOf(ctor: () -> T): Reference<T>
}
