/*
 * A context element base that returns the key it was constructed with.
 */
package unnamed

public abstract class KeyedElement(private val key: ContextKey<*>) : ContextElement {
    override fun getKey(): ContextKey<*> = key
}
