@file:JvmName("LaunchWithDefaultsKt")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches [block] in [scope]; a null [context] adds nothing to the scope's, and a null [start]
 * starts it at once (the defaults of CoroutineScope.launch).
 */
fun launchWithDefaults(
    scope: CoroutineScope,
    context: CoroutineContext? = null,
    start: CoroutineStart? = null,
    block: suspend CoroutineScope.() -> Unit
): Job = scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)

/** The same launch in this scope. */
@JvmName("launchWithDefaultsIn")
fun CoroutineScope.launchWithDefaults(
    context: CoroutineContext? = null,
    start: CoroutineStart? = null,
    block: suspend CoroutineScope.() -> Unit
): Job = launchWithDefaults(this, context, start, block)
