/*
 * Takes its context either from the constructor or from the completion. The wrapped continuation
 * is computed lazily once and replaced by EmptyContinuation on release.
 */
package unnamed

/**
 * Continuation base that caches the continuation intercepted by the context's interceptor
 * and releases it again.
 */
internal abstract class InterceptableContinuation(
    completion: Continuation<Any?>?,
    private val _context:CoroutineContextBase?
) : BaseContinuation(completion) {
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    /**
     * Throws NullPointerException when neither the constructor argument nor the completion
     * supplied a context.
     */
    override val context: CoroutineContextBase
        get() = _context!!

    /**
     * Marked transient so that serializing the continuation skips the cached wrapper.
     */
    @Transient
    private var intercepted: Continuation<Any?>? = null

    fun intercepted(): Continuation<Any?> {
        // On the first call, asks the context's interceptor to wrap this continuation, or uses
        // this object itself when the context has no interceptor. The result is stored, so later
        // calls return the same object.
        return intercepted
            ?: ((context[ContinuationInterceptor] as ContinuationInterceptor?)?.interceptContinuation(this)
            ?: this)
            .also { intercepted = it }
    }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        // Only a wrapper created by an interceptor is handed back to it. After release the field
        // holds EmptyContinuation, which intercepted() then returns.
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = EmptyContinuation
    }
}
