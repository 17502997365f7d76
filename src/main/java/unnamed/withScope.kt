package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/** Runs [block] on [context] and returns its result, suspending the caller until it is done. */
suspend fun <T> withScope(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
    withContext(context, block)

/** The dispatcher for CPU work that the switches' use case runs on. */
val dispatcherDefault: CoroutineDispatcher
    get() = DispatcherHolder.defaultDispatcher
