/*
 * Builds the main coroutine dispatcher once, on first access, from the highest-priority dispatcher
 * factory. The factories come from either the fast loader or the standard ServiceLoader.
 */
package unnamed

import java.util.ServiceLoader

/**
 * Loads the main dispatcher from the available dispatcher factories.
 */
@PublishedApi
internal object MainDispatcherLoader {

    private val fastServiceLoader = systemProp("kotlinx.coroutines.fast.service.loader", true)

    @JvmField
    val dispatcher: MainCoroutineDispatcher = loadMainDispatcher()

    private fun loadMainDispatcher(): MainCoroutineDispatcher {
       return try {
            val factories = if (fastServiceLoader) {
                FastServiceLoader.loadMainDispatcherFactory()
            } else {
                ServiceLoader.load(DispatcherFactory::class.java, DispatcherFactory::class.java.classLoader)
                    .iterator().asSequence().toList()
            }
            // All factories go to tryCreateDispatcher. An empty list, a null result or any
            // throwable during loading falls back to createMissingDispatcher.
            factories.maxByOrNull { it.loadPriority }?.tryCreateDispatcher(factories)
                ?: createMissingDispatcher()
        } catch (e: Throwable) {
            // Service loader can throw an exception as well
            createMissingDispatcher(e)
        }
    }
}
