/*
 * Calls creator once, immediately, and wraps the captured value.
 */
package unnamed

object ValueProviderFactory: DeferredFactory {
    override fun <T: Any> deferredOf(creator: () -> T): ValueProvider<T> {
        val value = creator.invoke()
        return ValueProvider(value) { value }
    }
}
