/*
 * Picks the delay scheduler once at load: DispatcherHolder.delayDispatcher only when the flag is
 * on and it is present and a DelayScheduler, else DefaultDelayScheduler.
 */
package unnamed

private val isDelayEnabled = getBooleanOrDefault("kotlinx.coroutines.main.delay", false)
val mainDispatcher: DelayScheduler = initMainDispatcher()

private fun initMainDispatcher(): DelayScheduler {
    if (!isDelayEnabled) return DefaultDelayScheduler
    val factories = DispatcherHolder.delayDispatcher
    if (!isMissing(factories)) {
        return factories as? DelayScheduler ?: DefaultDelayScheduler
    }
    return DefaultDelayScheduler
}
