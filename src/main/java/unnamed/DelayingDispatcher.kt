/*
 * Sealed dispatcher whose delay and invokeOnTimeout forward to the DelayScheduler implementations,
 * chosen explicitly through super<DelayScheduler>.
 */
package unnamed

public sealed class DelayingDispatcher : MainDispatcherBase(), DelayScheduler {

    override suspend fun delay(timeMillis: Long) {
        return super<DelayScheduler>.delay(timeMillis)
    }

    override fun invokeOnTimeout(
        timeMillis: Long,
        block: Runnable,
        context: CoroutineContextBase
    ): ChildHandle {
        return super<DelayScheduler>.invokeOnTimeout(timeMillis, block, context)
    }
}
