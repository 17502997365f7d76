/*
 * Keeps one UiOperateCache per unwrapped Context, keyed by weak references so that a Context can
 * still be collected; its dead entry is pruned later. getOrCreateConfig finds or creates the
 * entry, and for an Application it registers this object for component callbacks.
 * resolveColumnCount sends each column query through that per-context cache. A configuration
 * change clears the cached entries, while low memory drops the whole map. The map is a plain
 * mutable map with no locking.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration

import java.lang.ref.WeakReference

internal object ContextConfigManager: DeviceLayoutHelper2(), ComponentCallbacks {

    /**
     * Lookups compare referents with ==, not the keys, so each lookup walks every entry. An entry
     * whose referent was collected stays until refreshContexts or removeStaleContexts drops it.
     */
    private val contextConfigs = mutableMapOf<WeakReference<Context>, UiOperateCache>()

    @Suppress("NestedBlockDepth")
    fun refreshContexts(context: Context) {
        val targetContext = unwrapContext(context)
        // Removal waits until the loop ends, so the map is never changed while it is being
        // iterated.
        val contextsToRemove = ArrayList<WeakReference<Context>>()
        val iterator = contextConfigs.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            when (entry.key.get()) {
                null -> contextsToRemove.add(entry.key)
                // Entries for the target and for any Application are cleared but kept, so later
                // queries recompute into the same cache object.
                targetContext, is Application -> entry.value.clearAll()
            }
        }
        contextsToRemove.forEach { contextConfigs.remove(it) }
    }

    @Suppress("NestedBlockDepth")
    fun removeStaleContexts(context: Context) {
        val targetContext = unwrapContext(context)
        val contextsToRemove = ArrayList<WeakReference<Context>>()
        val iterator = contextConfigs.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            when (entry.key.get()) {
                // Unlike refreshContexts, this removes the target's entry outright instead of
                // clearing it.
                null, targetContext -> contextsToRemove.add(entry.key)
            }
        }

        contextsToRemove.forEach { contextConfigs.remove(it) }
    }

    /**
     * Peels off ContextWrapper layers until it reaches an Activity, an Application or a
     * non-wrapper, so that every wrapper around one Activity maps to one entry. A null input falls
     * back to the global context.
     */
    @Suppress("NestedBlockDepth")
    fun unwrapContext(context: Context?): Context {
        var currentContext = context
        if (currentContext != null)  {
            while (currentContext is ContextWrapper
                && currentContext !is Activity && currentContext !is Application
            ) {
                currentContext = currentContext.baseContext
            }
        }
        if (currentContext == null) {
            currentContext = AppContextHolder.globalContext
        }
        return currentContext
    }

    fun getOrCreateConfig(context: Context?): DeviceLayoutHelper2 {
        val targetContext = unwrapContext(context)

        val iterator = contextConfigs.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.key.get() == targetContext) {
                return entry.value
            }
        }

        val helper = UiOperateCache()
        contextConfigs[WeakReference(targetContext)] = helper
        // Unregistering first keeps repeated calls from adding this object twice. Only an
        // Application registers it, so configuration and low-memory events arrive at the app
        // level.
        if (targetContext is Application) {
            targetContext.unregisterComponentCallbacks(this)
            targetContext.registerComponentCallbacks(this)
        }
        return helper
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        AppLogger.log("application configurationIsChanged")
        // With the global context as the target, its entry and all Application entries are
        // cleared, and collected entries are pruned.
        refreshContexts(AppContextHolder.globalContext)
    }

    override fun onLowMemory() {
        contextConfigs.clear()
    }

    /**
     * Delegates to the cache for this context, which is created on first use.
     */
    override fun resolveColumnCount(context: Context?): Int {
        return getOrCreateConfig(context).resolveColumnCount(context)
    }
}
