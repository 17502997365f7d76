/*
 * Coroutine context key for ThreadLocalElement; keys are equal when they wrap the same
 * ThreadLocal.
 */
package unnamed

data class ThreadLocalKey(val threadLocal: ThreadLocal<*>) : CoroutineContext.Key<ThreadLocalElement<*>>
