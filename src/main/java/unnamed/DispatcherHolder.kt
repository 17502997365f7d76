/*
 * Gathers the coroutine dispatchers callers use into one object; IO, Unconfined and Default are
 * read once at init, while the delay and main dispatchers read Dispatchers.Main on each access.
 */
package unnamed

import kotlinx.coroutines.Dispatchers

/**
 * 统一的dispatcher入口
 *
 */
internal object DispatcherHolder {
    @JvmStatic
    val ioDispatcher = Dispatchers.IO
    val unconfinedDispatcher = Dispatchers.Unconfined
    @JvmStatic
    val defaultDispatcher = Dispatchers.Default
    @JvmStatic
    val delayDispatcher
        get() = Dispatchers.Main

    // Call forms of the dispatchers above, as the callers read them.
    @JvmName("defaultDispatcherCall")
    fun getDefaultDispatcher() = defaultDispatcher
    /**
     * The JvmName keeps this function apart from the property getter of the same JVM name, which
     * would otherwise clash.
     */
    @JvmName("ioDispatcherCall")
    fun getIoDispatcher() = ioDispatcher
    @JvmName("delayDispatcherCall")
    fun getDelayDispatcher() = delayDispatcher
    fun getDispatcher() = defaultDispatcher
    val mainDispatcher get() = Dispatchers.Main
}
