/*
 * Combines coroutine contexts while treating CopyableContextElement specially. A copyable element
 * on the left merges with the right-hand element of the same key through withElement; otherwise it
 * is kept or copied, depending on a flag. withDefaultDispatcher builds on mergeContexts and adds
 * the IO dispatcher when no interceptor is present. The frame helpers walk caller frames to the
 * nearest ThreadLocalContinuation and update its thread context.
 */
package unnamed

fun CoroutineContextBase.plusContext(
    addedContext: CoroutineContextBase
): CoroutineContextBase {
    // Without copyable elements on the added side, plain + is enough. Otherwise the merge runs
    // without copying this context's own copyable elements, because the flag is false.
    return if (!addedContext.hasCopyableElements()) {
        this + addedContext
    } else {
        mergeContexts(this, addedContext, false)
    }
}

fun CoroutineScopeBase.withDefaultDispatcher(context: CoroutineContextBase): CoroutineContextBase {
    // Passing true copies every copyable element of the scope context that has no counterpart in
    // context.
    val combined = mergeContexts(coroutineContext, context, true)
    // ioDispatcher is added only when the merged context has no ContinuationInterceptorBase
    // element and is not the dispatcher object itself.
    return if (combined !== dispatcherHolder.ioDispatcher && combined[ContinuationInterceptorBase] == null) combined + dispatcherHolder.ioDispatcher else combined
}

/**
 * Updates the thread context of the nearest [ThreadLocalContinuation] caller frame,
 * but only when the context carries a [SelfKeyedContextElement].
 */
fun ContinuationBase<*>.updateCallerThreadContext(
    context: CoroutineContextBase,
    oldValue: Any?
): ThreadLocalContinuation<*>? {
    if (this !is CallerFrame) return null

    if (context[SelfKeyedContextElement.Instance] == null) return null
    val frame = findCallerThreadLocalFrame()
    frame?.updateThreadContext(context, oldValue)
    return frame
}

/**
 * Walks up the caller frames to the nearest [ThreadLocalContinuation]; gives up at an [ExcludedFrame].
 */
fun CallerFrame.findCallerThreadLocalFrame() : ThreadLocalContinuation<*>? {
    // Each pass checks for ExcludedFrame before it steps to the caller, so the receiver itself is
    // never returned even if it is a ThreadLocalContinuation. The walk ends with null at a frame
    // with no caller.
    var current: CallerFrame? = this
    do {
        if (current is ExcludedFrame) return null
        current = current?.callerFrame ?: return null
    } while (current !is ThreadLocalContinuation<*>)
    return current as? ThreadLocalContinuation<*>
}

fun CoroutineContextBase.hasCopyableElements(): Boolean = fold(false, CopyableElementPredicate)

val CoroutineContextBase.coroutineName: String?
    get() = null

fun mergeContexts(
    originalContext: CoroutineContextBase,
    appendContext: CoroutineContextBase,
    copyableElementsCopy: Boolean
): CoroutineContextBase {
    val originalHasCopyable = originalContext.hasCopyableElements()
    val appendHasCopyable = appendContext.hasCopyableElements()
    // When neither side has copyable elements, the special handling is skipped and plain + is
    // used.
    if (!originalHasCopyable && !appendHasCopyable) {
        return originalContext + appendContext
    }
    var rightWithoutCopyable = appendContext
    // Each copyable key found on the right is removed from rightWithoutCopyable, so the right-hand
    // element is not added a second time below.
    val mergedContext = originalContext.fold<CoroutineContextBase>(NullContext) { acc, element ->
        when {
            element is CopyableContextElement -> {
                val newElement = rightWithoutCopyable[element.key]
                if (newElement != null) {
                    rightWithoutCopyable = rightWithoutCopyable.minusKey(element.key)
                    acc + element.withElement(newElement)
                } else {
                    acc + if (copyableElementsCopy) element.copyElement() else element
                }

            } else -> {
                acc + element
            }
        }
    }

    // Whatever is left on the right is appended, and its copyable elements are copied. For
    // example, left {A(K1, copyable), B} and right {A'(K1), C(K2, copyable)} give
    // A.withElement(A'), B, C.copyElement().
    return mergedContext + (if (appendHasCopyable) {
        rightWithoutCopyable.fold<CoroutineContextBase>(
            NullContext,
            CopyableElementFolder
        )
    } else {
        rightWithoutCopyable
    })
}
