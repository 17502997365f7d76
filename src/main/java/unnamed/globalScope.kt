@file:JvmName("GlobalScopeKt")

package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * One scope for the whole process, never cancelled; its coroutines run on the main thread, since
 * its callers build and measure views. A failing child does not cancel the others.
 */
private val processScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

fun globalScope(): CoroutineScope = processScope
