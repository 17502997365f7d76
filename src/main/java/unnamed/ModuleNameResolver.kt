/*
 * Finds the Java module name of a continuation's class through reflection. The first call looks up
 * Class.getModule, Module.getDescriptor and ModuleDescriptor.name and caches the three methods. If
 * any lookup throws, a shared fallback is cached instead, and every later call then returns null
 * without trying again.
 */
package unnamed

internal object ModuleNameResolver {
    /**
     * getModuleName compares against this by identity to tell that the reflection lookup failed.
     */
    private val FALLBACK_REFLECTION = ModuleReflection(null, null, null)

    private var cachedReflection: ModuleReflection? = null

    private class ModuleReflection(
        val getModuleMethod: java.lang.reflect.Method?,
        val getDescriptorMethod: java.lang.reflect.Method?,
        val getNameMethod: java.lang.reflect.Method?
    )

    /**
     * Returns null for the fallback. It also returns null when the class sits in an unnamed
     * module, whose descriptor is null.
     */
    fun getModuleName(continuation: BaseContinuation): String? {
        val reflection = cachedReflection ?: resolveReflection(continuation)
        return if (reflection === FALLBACK_REFLECTION) {
            null
        } else {
            val module = reflection.getModuleMethod?.invoke(continuation.javaClass)
                ?: return null
            val descriptor = reflection.getDescriptorMethod?.invoke(module)
                ?: return null
            reflection.getNameMethod?.invoke(descriptor) as? String
        }
    }

    private fun resolveReflection(continuation: BaseContinuation): ModuleReflection {
        return try {
            val getModuleMethod = Class::class.java.getDeclaredMethod("getModule")
            val moduleClass = continuation.javaClass.classLoader.loadClass("java.lang.Module")
            val getDescriptorMethod = moduleClass.getDeclaredMethod("getDescriptor")
            val moduleDescriptorClass = continuation.javaClass.classLoader.loadClass("java.lang.module.ModuleDescriptor")
            val getNameMethod = moduleDescriptorClass.getDeclaredMethod("name")
            val result = ModuleReflection(getModuleMethod, getDescriptorMethod, getNameMethod)
            cachedReflection = result
            result
        } catch (e: Exception) {
            cachedReflection = FALLBACK_REFLECTION
            FALLBACK_REFLECTION
        }
    }
}
