package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * User-specified name of coroutine.
 *
 * @param name user-defined coroutine name.
 */
public data class CoroutineName(
    /**
     * User-defined coroutine name.
     */
    val name: String
) : KeyedElement(Key) {
    /**
     * Key of [CoroutineName] instances.
     */
    public companion object Key : CoroutineContext.Key<CoroutineName>

    /**
     * Returns a string representation of the object.
     */
    override fun toString(): String = "CoroutineName($name)"
}
