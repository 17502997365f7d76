/*
 * Contract for a suspending handler that receives a scope and optional LoadAppTaskInfo.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

public interface SuspendHandler {
    public abstract suspend fun handle(coroutineScope: CoroutineScope, dialogInfo: LoadAppTaskInfo?)
}
