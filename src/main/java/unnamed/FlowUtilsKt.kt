/*
 * Two flow helpers: one collects any flow into UnitEmitter, the other starts collecting in the
 * given scope and returns the Job used to cancel it.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

public suspend fun Flow<*>.emitUnit(): Unit = collect(UnitEmitter)

public fun <T> Flow<T>.launchCollect(scope: CoroutineScope): Job = scope.launch { collect() }
