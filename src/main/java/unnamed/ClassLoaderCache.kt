/*
 * Keeps one ModuleRuntime per class loader in a concurrent map of weak references; a cleared
 * reference makes the next lookup build and publish a new runtime.
 */
@file:JvmName("ClassLoaderCache")

package unnamed

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

@JvmField
val CACHE: ConcurrentMap<ClassLoaderKey, WeakReference<ModuleRuntime>> = ConcurrentHashMap()

fun Class<*>.getOrCreateClassLoaderScope(): ModuleRuntime {
    val classLoader = classLoaderOf(this)
    val key = ClassLoaderKey(classLoader)

    var existing = CACHE[key]

    if (existing != null) {
        val cached = existing.get()
        if (cached != null) return cached
        CACHE.remove(key, existing)
    }

    val scope = ModuleRuntime.create(classLoader)
    try {
        // Loops until this thread's scope is stored or another thread's live scope is found; the
        // two-argument remove drops only the cleared reference that was seen, never a newer entry.
        while (true) {
            existing = CACHE.putIfAbsent(key, WeakReference<ModuleRuntime>(scope))
            if (existing == null) return scope

            val other = existing.get()
            if (other != null) return other
            CACHE.remove(key, existing)
        }
    } finally {
        // the key no longer holds the loader once the lookup is done
        key.loader = null
    }
}
