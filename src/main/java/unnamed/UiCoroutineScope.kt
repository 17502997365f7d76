/*
 * Process-wide CoroutineScope singleton whose context is empty, so it carries no dispatcher or Job
 * of its own.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope

object UiCoroutineScope : CoroutineScope {
    /**
     * Lets Java callers reach the object through a static getter.
     */
    @JvmStatic
    val instance: UiCoroutineScope
        get() = this

    override val coroutineContext: CoroutineContext
        get() = EmptyCoroutineContext

}
