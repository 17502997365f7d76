/*
 * Declares a factory for built-ins loaders and finds its implementation through Java's
 * ServiceLoader with this interface's class loader. The lookup runs once, lazily, on the first a()
 * call.
 */
package unnamed

import java.util.ServiceLoader

interface BuiltInsLoader {
    fun a(
        storageManager: cw9,
        moduleDescriptor: cm6,
        fragments: Iterable<mz0>,
        nameEquivalenceMap: pp7,
        buildInAnnotation: ce,
        dynamicFlag: Boolean
    ): df7

    companion object {
        /**
         * PUBLICATION mode lets racing threads each run the lookup, but all of them get the first
         * stored result. Finding no provider throws IllegalStateException.
         */
        private val b: Lazy<BuiltInsLoader> =
            lazy(LazyThreadSafetyMode.PUBLICATION) {
                val serviceLoader = ServiceLoader.load(
                    BuiltInsLoader::class.java,
                    BuiltInsLoader::class.java.classLoader
                )

                serviceLoader.firstOrNull()
                    ?: error("No BuiltInsLoader implementation was found. Please ensure that the META-INF/services/ is not stripped from your application and that the Java virtual machine is not running under a security manager")
            }

        fun a(): BuiltInsLoader = b.value
    }
}
