package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher

abstract class MainDispatcherBase : CoroutineDispatcher() {
    /**
     * Returns a description to be used by [toString] or `null` if it is not available.
     */
    fun toStringInternalImpl(): String? {
        val main = Dispatchers.Main
        // Compared by identity, so only the main dispatcher object itself or its immediate variant
        // gets a named description.
        if (this === main) return "Dispatchers.Main"
        else try {
            if (this === main.immediate) return "Dispatchers.Main.immediate"
        } catch (e: UnsupportedOperationException) {
            // ignore, not supported
        }
        return null
    }


    /**
     * Returns the dispatcher describable via [toStringInternalImpl] or its class name
     * with hex address otherwise.
    */
    override fun toString(): String =
        toStringInternalImpl() ?: "${this::class.java.simpleName}@${Integer.toHexString(System.identityHashCode(this))}"

    /**
     * Returns the immediate variant of this main dispatcher.
     */
    abstract fun restrictedImmediate(): MainDispatcherBase


    /**
     * The same instance is returned for any valid value, so no further limit is applied.
     */
    override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        checkParallelism(parallelism)
        // just check the parameter
        return this
    }
}
