/*
 * A coroutine context element that serves as its own key, so looking up the object in a context
 * returns the object itself.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

object SelfKeyedContextElement :
    CoroutineContext.Element,
    CoroutineContext.Key<SelfKeyedContextElement> {
    override val key: CoroutineContext.Key<*>
        get() = SelfKeyedContextElement
}
