/*
 * Runs a coroutine block on the calling thread and blocks until it returns a result, picking an
 * event loop from the context's interceptor or from the thread's own loop.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

@Throws(InterruptedException::class)
public fun <T> runBlocking(context: CoroutineContext2 = EmptyCoroutineContext, block: Function2<CoroutineScope, Continuation<T>,Any>): T {
    var newContext: CoroutineContext2
    val currentThread = Thread.currentThread()
    var eventLoop: EventLoop?
    val interceptor = context.get(ContinuationInterceptor.Key)
    // With no interceptor, the thread's current event loop is added to the context, so the
    // coroutine is dispatched on it.
    if (interceptor == null) {
        eventLoop = ThreadEventLoop.instance.current()
        newContext = UiCoroutineScope.instance.withDefaultDispatcher(context.plus(eventLoop))
    } else {
        // An interceptor that is an EventLoop is kept only when shouldBeProcessedFromContext is
        // true; otherwise whatever ThreadEventLoop peek() returns is used, and that may be null.
        eventLoop = interceptor as? EventLoop
        eventLoop = when {
            eventLoop != null -> if (eventLoop.shouldBeProcessedFromContext()) eventLoop else null
            else -> null
            }
            ?: ThreadEventLoop.instance.peek()
        newContext = UiCoroutineScope.instance.withDefaultDispatcher(context)
    }
    val coroutine = BlockingEventLoopCoroutine<T>(newContext, currentThread, eventLoop)
    coroutine.start(CoroutineStart.DEFAULT, coroutine, block)
    // joinBlocking holds this thread until the coroutine completes, which is why the function
    // declares InterruptedException.
    return coroutine.joinBlocking()
}
