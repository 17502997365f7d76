/*
 * Turns an executor into a dispatcher, unwrapping one that already carries a dispatcher instead of
 * wrapping it again.
 */
package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

fun Executor.toDispatcher(): BaseDispatcher2 =
    (this as? DispatcherExecutor)?.dispatcher ?: ExecutorDispatcher(this)

fun ExecutorService.toServiceDispatcher(): ExecutorServiceDispatcher =
    ExecutorDispatcher(this)
