/*
 * A stateless context with no elements: lookups find nothing, folding returns the initial value
 * unchanged, adding another context yields that context, and removing a key leaves it as is.
 */
package unnamed

import java.io.Serializable
import unnamed.CoroutineContextBase.ContextElement
import unnamed.CoroutineContextBase.ContextKey

/**
 * Empty coroutine context.
 */
object EmptyCoroutineContext : CoroutineContextBase, Serializable {
    private const val serialVersionUID: Long = 0
    /**
     * Deserialization returns this same object, so identity checks against it keep working.
     */
    private fun readResolve(): Any = EmptyCoroutineContext

    public override fun <E : ContextElement> get(key: ContextKey<E>): E? = null
    public override fun <R> fold(initial: R, operation: (R, ContextElement)->R): R = initial
    public override fun plus(context: CoroutineContextBase): CoroutineContextBase = context
    public override fun minusKey(key: ContextKey<*>): CoroutineContextBase = this
    public override fun hashCode(): Int = 0
    public override fun toString(): String = "EmptyCoroutineContext"
}
