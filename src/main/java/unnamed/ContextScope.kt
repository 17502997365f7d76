package unnamed

/**
 * A [CoroutineScope] backed by the given [context].
 */
public class ContextScope(private val context: CoroutineContextBase) : CoroutineScope {

    /**
     * Returns the context of this scope.
     */
    override val coroutineContext: CoroutineContextBase
        get() = context

    /**
     * Returns a [String] representation of the object.
     */
    override fun toString(): String = "CoroutineScope(coroutineContext=$coroutineContext)"
}
